/*
 * Binds a flat list of new scripts, one row per list element, each showing an icon, the game name
 * and the script name. Rows are recycled through a ViewHolder kept in the view's tag, so views are
 * looked up only when a row is first inflated.
 */
package com.snail.snailkeytool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.home.NewScript;
import com.snail.snailkeytool.manage.ImageLoaderManager;

import java.util.List;

public class NewScriptAdapter extends BaseAdapter {

	private List<NewScript.NewScripData>	mNewScriptDatas;

	public NewScriptAdapter(List<NewScript.NewScripData> newScripDatas) {
		mNewScriptDatas = newScripDatas;
	}

	@Override
	public int getCount() {
		return mNewScriptDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewScriptDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_script, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.newscript_icon);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.newscript_name);
			viewHolder.txtContent = (TextView) convertView.findViewById(R.id.newscript_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		NewScript.NewScripData data = mNewScriptDatas.get(position);

		// The icon URL is the CDN prefix, then the item's picture path, then "small.png", with no
		// separator added, so the path must supply any trailing slash itself.
		ImageLoaderManager.getInstace().getImageLoader(parent.getContext())
				.displayImage("http://cdn.gamesite.example/" + data.getCPicPath() + "small.png", viewHolder.icon, ImageLoaderManager.game_option);
		// The game name goes in the name field and the script name in the content field.
		viewHolder.txtName.setText(data.getSGame());
		viewHolder.txtContent.setText(data.getSName());

		return convertView;
	}

	private static class ViewHolder {
		public ImageView	icon;
		public TextView	txtName;
		public TextView	txtContent;
	}

}
