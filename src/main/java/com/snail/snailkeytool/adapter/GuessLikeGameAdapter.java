/*
 * Binds guess-like game entries to rows showing a game picture and name. Child views are cached in
 * a holder kept in each row's tag, and each bind sets every field, so recycled rows show no stale
 * data.
 */
package com.snail.snailkeytool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.game.GuessLikeGame;
import com.snail.snailkeytool.manage.ImageLoaderManager;

import java.util.List;

public class GuessLikeGameAdapter extends BaseAdapter {

    private List<GuessLikeGame.GuessLikeGameData> guessLikeGameDatas;

    public GuessLikeGameAdapter(List<GuessLikeGame.GuessLikeGameData> guessLikeGameDatas){
        this.guessLikeGameDatas = guessLikeGameDatas;
    }

    @Override
    public int getCount() {
        return guessLikeGameDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the data object itself rather than the position.
        return guessLikeGameDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout parameters from the XML root are not applied.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.guess_like_game_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.like_item_icon);
            holder.txtName = (TextView) view.findViewById(R.id.like_item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        GuessLikeGame.GuessLikeGameData data = guessLikeGameDatas.get(i);
        // The picture path is appended directly to a fixed host prefix with no slash added, and
        // the image is loaded asynchronously with the game_option settings.
        ImageLoaderManager.getInstace().getImageLoader(viewGroup.getContext()).displayImage("http://res.example" + data.getgPic(), holder.icon, ImageLoaderManager.game_option);
        holder.txtName.setText(data.getgName());
        return view;
    }

    /**
     * Holds the icon and name views for reuse across binds.
     */
    private static class ViewHolder {
        public ImageView icon;
        public TextView txtName;
    }
}
