/*
 * Backs an expandable list of new gifts: each group row shows a game logo, game and gift names, a
 * remaining/total count and a claim button, and expanding it reveals one child row with the gift's
 * content, usage text and start--end range. Group and child views both read the same element of
 * the shared list by group position, and each row caches its views in a holder stored as the
 * view's tag, so findViewById runs only on first inflation. Button taps are passed, with the
 * item's spree id, to the ClickCallBack given to the constructor.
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

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.gift.NewGift;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.manage.data.UserDataManager;

import java.util.List;

public class NewGiftAdapter extends BaseExpandableListAdapter {

	/**
	 * Held by reference, so changes the caller makes to this list appear only after the adapter is
	 * notified.
	 */
	private List<NewGift.NewGiftData>	mNewGiftDatas;
	private ClickCallBack		mCallBack;

	public NewGiftAdapter(List<NewGift.NewGiftData> newGifts, ClickCallBack callBack) {
		mNewGiftDatas = newGifts;
		mCallBack = callBack;
	}

	@Override
	public int getGroupCount() {
		return mNewGiftDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the intro row, so getChild and getChildView ignore
		// childPosition.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mNewGiftDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mNewGiftDatas.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With one child per group this is always 0; ids are plain positions, which is why
		// hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_gift, null);
			viewHolder = new GroupViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.newgift_icon);
			viewHolder.gameName = (TextView) convertView.findViewById(R.id.newgift_game_name);
			viewHolder.giftName = (TextView) convertView.findViewById(R.id.newgift_name);
			viewHolder.giftNum = (TextView) convertView.findViewById(R.id.newgift_num);
			viewHolder.isGetGift = (Button) convertView.findViewById(R.id.newgift_get);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		// Final so the click listener below captures this row's item, not whatever the recycled
		// view showed before.
		final NewGift.NewGiftData data = mNewGiftDatas.get(groupPosition);
		// The logo path from the item is appended to a fixed CDN host prefix.
		ImageLoaderManager.getInstace().getImageLoader(parent.getContext())
				.displayImage("http://cdn.gamesite.example/" + data.getSLogoUrl(), viewHolder.icon, ImageLoaderManager.game_option);
		viewHolder.gameName.setText(data.getGameName());
		viewHolder.giftName.setText(data.getName());
		// Negative remaining counts are shown as 0; for example, left -3 of 100 renders "0/100"
		// and takes the sold-out branch below.
		int num = data.getLeftNum();
		if (num < 0)
			num = 0;
		viewHolder.giftNum.setText(num + "/" + data.getTotalNum());

		// True only when the clamped count is 0, and this branch wins regardless of login or claim
		// state.
		if (String.valueOf(num).equals("0")) {
			viewHolder.isGetGift.setText(R.string.new_gift_no_receive);
			viewHolder.isGetGift.setBackgroundResource(R.drawable.btn_gift_none_selector);
		} else {
			// With no openId in UserDataManager the button shows the get state without consulting
			// the item's flag.
			if (TextUtils.isEmpty(UserDataManager.getInstance().getOpenId())) {
				viewHolder.isGetGift.setText(R.string.new_gift_get);
				viewHolder.isGetGift.setBackgroundResource(R.drawable.btn_gift_get_selector);
			} else {
				// Once an openId exists, a true flag keeps the get state and a false flag switches
				// to the already-got text and background.
				if (data.isGetFlag()) {
					viewHolder.isGetGift.setText(R.string.new_gift_get);
					viewHolder.isGetGift.setBackgroundResource(R.drawable.btn_gift_get_selector);
				} else {
					viewHolder.isGetGift.setText(R.string.new_gift_already_get);
					viewHolder.isGetGift.setBackgroundResource(R.drawable.btn_gift_geted_selector);
				}
			}
		}

		// A new listener is attached on every bind so a recycled row reports the current item's
		// spree id; it fires in every button state, including sold out.
		viewHolder.isGetGift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallBack.onButtonClick(data.getSpreeId());
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_gift_intro, null);
			viewHolder = new ChildViewHolder();
			viewHolder.giftIntroContent = (TextView) convertView.findViewById(R.id.newgift_intro_content);
			viewHolder.giftIntroUse = (TextView) convertView.findViewById(R.id.newgift_intro_use);
			viewHolder.giftIntroDeadline = (TextView) convertView.findViewById(R.id.newgift_intro_deadline);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

		// Reads the same element as its group, matching getChild.
		NewGift.NewGiftData data = mNewGiftDatas.get(groupPosition);
		viewHolder.giftIntroContent.setText(data.getSContent());
		viewHolder.giftIntroUse.setText(data.getSUseMethod());
		// Start and end times are joined as "start--end" with no reformatting.
		viewHolder.giftIntroDeadline.setText(data.getDStarttime() + "--" + data.getDEndtime());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private static class GroupViewHolder {
		public Button	isGetGift;
		public ImageView	icon;
		public TextView	giftName;
		public TextView	gameName;
		public TextView	giftNum;
	}

	private static class ChildViewHolder {
		public TextView	giftIntroContent;
		public TextView	giftIntroUse;
		public TextView	giftIntroDeadline;
	}

	/**
	 * Receives the spree id of the row whose button was tapped; the adapter does nothing else on
	 * tap.
	 */
	public interface ClickCallBack {
		void onButtonClick(Integer id);
	}

}
