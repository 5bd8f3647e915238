/*
 * Builds a fixed five-row menu. Row 0 shows the user's avatar in a circular image view, loaded
 * from the URL given to setUserIcon. Rows 1 to 4 show a bundled drawable from drawableId. Row
 * names come from the constructor's list, which needs at least five entries because the row count
 * is fixed.
 */
package com.snail.snailkeytool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.weight.CornerImageViewCircle;

import java.util.List;

public class MoreListAdapter extends BaseAdapter {
	/**
	 * Holds the icons for rows 1 to 4 in order, since row n uses index n-1. For example, row 4
	 * shows drawableId[3].
	 */
	private int[] drawableId={R.drawable.shopping,R.drawable.law,R.drawable.feedback,R.drawable.set};
	private List<String> mNameList;
	private String mUserIcon;
	public MoreListAdapter(List<String> nameList){
		mNameList=nameList;
	}
	/**
	 * The new URL shows only when row 0 is next bound; nothing here triggers a redraw.
	 */
	public void setUserIcon(String userIcon){
		mUserIcon=userIcon;
	}
	@Override
	public int getCount() {
		// The count is fixed at five, one avatar row plus four drawable rows, whatever the size of
		// the name list.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return mNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext())
					.inflate(R.layout.more_activity_item,null);
			holder.iconView=(ImageView)convertView.findViewById(R.id.more_item_icon);
			holder.userIconView=(CornerImageViewCircle) convertView.findViewById(R.id.user_icon);
			holder.nameView=(TextView)convertView.findViewById(R.id.more_name);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		String name=mNameList.get(position);
		holder.nameView.setText(name);
		// Both icon views share one row layout, so each branch sets both visibilities. Without
		// this, a recycled row could show the avatar and a drawable together.
		if(position==0){
			holder.iconView.setVisibility(View.GONE);
			holder.userIconView.setVisibility(View.VISIBLE);
			ImageLoaderManager.getInstace().getImageLoader(parent.getContext())
					.displayImage(mUserIcon,holder.userIconView,ImageLoaderManager.user_option);
		}else{
			holder.userIconView.setVisibility(View.GONE);
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setImageResource(drawableId[position-1]);
		}
		return convertView;
	}

	private class ViewHolder{
	    public ImageView iconView;
	    public CornerImageViewCircle userIconView;
	    public TextView nameView;
	}

}
