/*
 * Feeds a list view with one row per new game, showing its title picture, name and description.
 * Rows are recycled through a holder kept in each view's tag. The image comes from the shared
 * image loader, using the fixed resource host followed by the item's title picture path.
 */
package com.snail.snailkeytool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.game.NewGame.NewGameData;
import com.snail.snailkeytool.manage.ImageLoaderManager;

import java.util.List;

public class NewGameAdapter extends BaseAdapter {
	private List<NewGameData> mNewGameDatas;
	public NewGameAdapter(List<NewGameData> newGameDatas){
		mNewGameDatas=newGameDatas;
	}
	@Override
	public int getCount() {
		// The count follows the list passed in, which the adapter keeps by reference; items added
		// to it appear once the list view is refreshed.
		return mNewGameDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewGameDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child lookups happen only for new rows; recycled rows read the holder back from the tag.
		if(convertView==null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_script, null);
			viewHolder = new ViewHolder();
			viewHolder.icon=(ImageView)convertView.findViewById(R.id.newscript_icon);
			viewHolder.txtName=(TextView)convertView.findViewById(R.id.newscript_name);
			viewHolder.txtContent=(TextView)convertView.findViewById(R.id.newscript_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// Every holder field is overwritten on each bind, so a recycled row never shows the
		// previous game's data.
		NewGameData data=mNewGameDatas.get(position);
		ImageLoaderManager.getInstace().getImageLoader(parent.getContext())
				.displayImage("http://res.example/"+data.getcTitlePic(), viewHolder.icon,ImageLoaderManager.game_option);
		viewHolder.txtName.setText(data.getsGName());
		viewHolder.txtContent.setText(data.getSDesc());
		return convertView;
	}
	private static class ViewHolder{
		public ImageView icon;
		public TextView txtName;
		public TextView txtContent;
	}

}
