/*
 * Binds game search results to rows of search_game_item, reusing recycled rows through a tagged
 * ViewHolder. Each row loads the entry's title picture by joining its path to a fixed host prefix
 * and displaying it with ImageLoaderManager's game options. It then sets the game's name and
 * description.
 */
package com.snail.snailkeytool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.game.SearchGame;
import com.snail.snailkeytool.manage.ImageLoaderManager;

import java.util.List;

public class SearchGameAdapter extends BaseAdapter {
    /**
     * Kept by reference, so getCount and getItem read the list as it stands at call time.
     */
    private List<SearchGame.SearchGameData> mSearchGameDatas;
    public SearchGameAdapter(List<SearchGame.SearchGameData> mSearchGameDatas){
        this.mSearchGameDatas=mSearchGameDatas;
    }
    @Override
    public int getCount() {
        return mSearchGameDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mSearchGameDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.search_game_item, null);
            viewHolder = new ViewHolder();
            // The layout uses the script-row ids, so the icon is found under script_item_position.
            viewHolder.icon = (ImageView) view.findViewById(R.id.script_item_position);
            viewHolder.txtName = (TextView) view.findViewById(R.id.script_item_name);
            viewHolder.txtDesc = (TextView) view.findViewById(R.id.script_item_desc);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }
        SearchGame.SearchGameData searchGameData=mSearchGameDatas.get(i);
        // The picture path is always joined to the prefix with a separating slash; unlike the
        // avatar code elsewhere, there is no branch for values that already hold a full address.
        ImageLoaderManager.getInstace().getImageLoader(viewGroup.getContext()).displayImage("http://res.assets.example/"+searchGameData.getCTitlePic(),viewHolder.icon,ImageLoaderManager.game_option);
        viewHolder.txtName.setText(searchGameData.getSName());
        viewHolder.txtDesc.setText(searchGameData.getSDesc());
        return view;
    }

   private static class ViewHolder{
        public ImageView icon;
        public TextView txtName;
        public TextView txtDesc;
    }
}
