/*
 * Shows the user's claimed gifts as an expandable list. Each gift is a group row with its game
 * logo, game and gift names, key code and a copy button. Each gift also has exactly one child row
 * with its content, usage, validity period and share and delete buttons. Copy and share clicks go
 * straight to the fragment through the ClickCallBack it implements, passing the clicked view's id
 * and the gift. Delete first opens a DeleteGiftDialog with the same callback, id and gift, shown
 * on the fragment's activity fragment manager, so the fragment must have an activity when delete
 * is pressed.
 */
package com.snail.snailkeytool.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.snailkeytool.Fragment.gift.DeleteGiftDialog;
import com.snail.snailkeytool.Fragment.gift.MyGiftFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.gift.MyGift.MyGiftData;
import com.snail.snailkeytool.manage.ImageLoaderManager;

import java.util.List;

public class MyGiftAdapter extends BaseExpandableListAdapter {
	private List<MyGiftData> mMyGiftDatas;

	/**
	 * Holds the same object as fragment, typed as the callback so the button listeners can report
	 * clicks through it.
	 */
	private ClickCallBack mCallBack;
	private MyGiftFragment fragment;
	private static final String TAG = "MyGiftAdapter";

	public MyGiftAdapter(List<MyGiftData> myGiftDatas, MyGiftFragment fragment) {
		mMyGiftDatas = myGiftDatas;
		mCallBack = fragment;
		this.fragment=fragment;
	}

	@Override
	public int getGroupCount() {
		return mMyGiftDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every gift has exactly one detail child, so the child position is always 0, and getChild
		// ignores it.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mMyGiftDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mMyGiftDatas.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are unique only within a group. Because hasStableIds returns false, the list view
		// does not treat them as stable across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_gift, null);
			holder = new GroupViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.mygift_icon);
			holder.gameName = (TextView) convertView
					.findViewById(R.id.mygift_game_name);
			holder.giftName = (TextView) convertView
					.findViewById(R.id.mygift_name);
			holder.giftCode = (TextView) convertView
					.findViewById(R.id.mygift_code);
			holder.giftCopy = (Button) convertView
					.findViewById(R.id.mygift_copy);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// Declared final so the copy listener below captures the gift this row is currently
		// showing.
		final MyGiftData data = mMyGiftDatas.get(groupPosition);
		// The logo URL is the host joined directly to the logo path, with no separator added here.
		ImageLoaderManager
				.getInstace()
				.getImageLoader(parent.getContext())
				.displayImage("http://res.example" + data.getLogoUrl(),
						holder.icon, ImageLoaderManager.game_option);
		holder.gameName.setText(data.getGameName());
		holder.giftName.setText(data.getName());
		// A null or empty code clears the text explicitly; otherwise a recycled row would keep the
		// previous gift's code.
		if (!TextUtils.isEmpty(data.getKeyCode())) {
			holder.giftCode.setText(data.getKeyCode());
		} else {
			holder.giftCode.setText("");
		}
		// A new listener is attached on every bind and replaces the old one. A recycled button
		// therefore reports the gift it now shows, not the gift it was created for.
		holder.giftCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCallBack.onButtonClick(view.getId(), data);
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		ChildViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_gift_intro, null);
			holder = new ChildViewHolder();
			holder.giftIntroContent = (TextView) convertView
					.findViewById(R.id.mygift_intro_content);
			holder.giftIntroUse = (TextView) convertView
					.findViewById(R.id.mygift_intro_use);
			holder.giftIntroDeadline = (TextView) convertView
					.findViewById(R.id.mygift_intro_deadline);
			holder.giftShare = (ImageView) convertView
					.findViewById(R.id.mygift_share);
			holder.giftDelete = (ImageView) convertView
					.findViewById(R.id.mygift_delete);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		final MyGiftData data = mMyGiftDatas.get(groupPosition);
		holder.giftIntroContent.setText(data.getContent());
		holder.giftIntroUse.setText(data.getUserMethod());
		// The get time and end time are joined by two dashes; a null value appears as the text
		// null through string concatenation.
		holder.giftIntroDeadline.setText(data.getGetTime() + "--"
				+ data.getEndtime());
		holder.giftShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCallBack.onButtonClick(view.getId(), data);
			}
		});
		holder.giftDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Delete is not reported directly. The dialog receives the callback, the button id
				// and the gift, and is added under TAG to the activity's fragment manager.
				DeleteGiftDialog.newInstance(mCallBack,view.getId(),data).show(fragment.getActivity().getFragmentManager(),TAG);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable; only their share and delete buttons respond to clicks.
		return false;
	}

	private static class ChildViewHolder {
	    public TextView giftIntroContent;
	    public TextView giftIntroUse;
	    public TextView giftIntroDeadline;
	    public ImageView giftShare;
	    public ImageView giftDelete;
	}

	private static class GroupViewHolder {
	    public ImageView icon;
	    public TextView gameName;
	    public TextView giftName;
	    public TextView giftCode;
	    public Button giftCopy;
	}

	/**
	 * Implemented by the fragment. The id is the clicked view's id, so one method can tell copy,
	 * share and delete apart.
	 */
	public static interface ClickCallBack {
		void onButtonClick(Integer id, MyGiftData data);
	}

}
