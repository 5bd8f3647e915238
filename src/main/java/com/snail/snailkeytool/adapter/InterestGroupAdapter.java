/*
 * Feeds a list view with one row per interest group, showing the group icon and name. Row views
 * are recycled through a holder kept in each view's tag. The icon comes from the shared image
 * loader, using a fixed resource host followed by the item's icon path. The adapter keeps the
 * caller's list by reference, so changes to that list appear once the list view is refreshed.
 */
package com.snail.snailkeytool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.user.YdlInterestGroup.InterestGroupData;
import com.snail.snailkeytool.manage.ImageLoaderManager;

import java.util.List;

public class InterestGroupAdapter extends BaseAdapter {
	private List<InterestGroupData> mInterestGroupDatas;
	public InterestGroupAdapter(List<InterestGroupData> interestGroupDatas){
		mInterestGroupDatas=interestGroupDatas;
	}
	@Override
	public int getCount() {
		// The count follows the live list size; a null list passed to the constructor throws here.
		return mInterestGroupDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mInterestGroupDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InterestGroupViewHolder holder;
		// Child views are inflated and looked up only for a new row. A recycled row reads its
		// holder back from the tag, so the tag must be set whenever a row is created.
		if(convertView==null){
			convertView=LayoutInflater.from(parent.getContext())
					.inflate(R.layout.user_interest_group_item,null);
			holder=new InterestGroupViewHolder();
			holder.iconView=(ImageView) convertView.findViewById(R.id.group_icon);
			holder.nameView=(TextView)convertView.findViewById(R.id.group_name);
			convertView.setTag(holder);
		}else{
			holder=(InterestGroupViewHolder)convertView.getTag();
		}
		InterestGroupData data=mInterestGroupDatas.get(position);
		// Every bind sets both the icon and the name, so a recycled row never keeps the previous
		// group's content.
		ImageLoaderManager.getInstace().getImageLoader(parent.getContext())
				.displayImage("http://res.example/"+data.getSIcon(),holder.iconView,ImageLoaderManager.game_option);
		holder.nameView.setText(data.getSName());
		return convertView;
	}
	private class InterestGroupViewHolder {
	    public ImageView iconView;
	    public TextView nameView;
	}

}
