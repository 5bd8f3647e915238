/*
 * Shows comments with avatar, nickname, text, time and like count, and lets each comment be liked
 * once on this device. Like state is kept in the "information_shared_preferences" file under
 * "comment_set_good_" plus the comment id. getView reads that key to pick a filled or white heart,
 * and the click handler reads it again before writing it, raising the shown count and reporting
 * the like through CommentManager.
 */
package com.snail.snailkeytool.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.consultation.YdlCommentEntity;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.manage.data.CommentManager;
import com.snail.snailkeytool.utils.DateUtils;
import com.snail.snailkeytool.utils.PreferencesUtils;
import com.snail.weight.CornerImageViewCircle;

import java.util.List;

public class CommentListViewAdapter extends BaseAdapter {

	/**
	 * Shared by the inflater, image loader, resources and preferences calls below.
	 */
	private Context context;
	private List<YdlCommentEntity.YdlCommentVO> commentList;
    private LayoutInflater inflate;

	public CommentListViewAdapter(Context context, List<YdlCommentEntity.YdlCommentVO> commentList) {
		this.context = context;
		this.commentList = commentList;
        inflate = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return commentList.size();
	}

	public Object getItem(int position) {
		// Returns the boxed position, not the comment object.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final YdlCommentEntity.YdlCommentVO commentData = commentList.get(position);
		// Captured as final so the click listener uses this row's id even after the view is
		// recycled.
		final long commentId = commentData.getNId();
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflate.inflate(R.layout.activity_common_item, null);
			holder.common_num = (TextView) convertView.findViewById(R.id.common_num);
			holder.iv_icon = (CornerImageViewCircle) convertView.findViewById(R.id.iv_icon);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!TextUtils.isEmpty(commentData.getUserIcon())){
			// Avatar values that start with "http" (which also matches https) are used as they
			// are; other values are appended to a fixed host prefix with no separator added.
			if (commentData.getUserIcon().startsWith("http")) {
				ImageLoaderManager.getInstace()
						.getImageLoader(context)
						.displayImage(commentData.getUserIcon(), holder.iv_icon);
			} else {
				ImageLoaderManager.getInstace()
						.getImageLoader(context)
						.displayImage("http://res.example" + commentData.getUserIcon(), holder.iv_icon);
			}
		} else {
			// Cancelling the pending load and clearing the image stops a recycled row from
			// showing, or later getting, the previous comment's avatar.
			ImageLoaderManager.getInstace().getImageLoader(context).cancelDisplayTask(holder.iv_icon);
			holder.iv_icon.setImageDrawable(null);
		}
		if(!TextUtils.isEmpty(commentData.getNickname())){
			holder.tv_title.setText(commentData.getNickname());
		} else {
			// Empty values blank the field, so stale text from a recycled row is not left behind.
			holder.tv_title.setText("");
		}
		if(!TextUtils.isEmpty(commentData.getSCommentInfo())){
			holder.tv_content.setText(commentData.getSCommentInfo());
		} else {
			holder.tv_content.setText("");
		}
		// The approval count is a boxed value and may be null; in that case "0" is shown.
		if(commentData.getIApproval() != null) {
			holder.common_num.setText(commentData.getIApproval() + "");
		} else {
			holder.common_num.setText("0");
		}

		if(!TextUtils.isEmpty(commentData.getDTime())){
			// The full date string is parsed to a date first and then formatted by
			// returnDateChineseString.
			holder.tv_time.setText(DateUtils.returnDateChineseString(DateUtils.returnDateFromFullDateString(commentData.getDTime())));
		} else {
			holder.tv_time.setText("");
		}

		// A missing key reads as false, so a comment counts as unliked until it is tapped on this
		// device.
		boolean isLiked = PreferencesUtils.getBooleanPreference(context,
				"information_shared_preferences", "comment_set_good_" + commentId, false);
		if (isLiked) {
			Drawable heart = context.getResources().getDrawable(R.drawable.heart_icon);
			// setCompoundDrawables uses the drawable's bounds, so without setBounds the heart
			// would be drawn with zero size.
			heart.setBounds(0, 0, heart.getIntrinsicWidth(), heart.getIntrinsicHeight());
			holder.common_num.setCompoundDrawables(heart, null, null, null);
		} else {
			Drawable heart = context.getResources().getDrawable(R.drawable.heart_icon_white);
			heart.setBounds(0, 0, heart.getIntrinsicWidth(), heart.getIntrinsicHeight());
			holder.common_num.setCompoundDrawables(heart, null, null, null);
		}
		// A new listener is set on each bind and replaces the one from the row's previous comment.
		holder.common_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				// Reading the flag again here makes a second tap do nothing, even though the row
				// has not been rebound since the first tap.
				boolean isLiked = PreferencesUtils.getBooleanPreference(context,
						"information_shared_preferences", "comment_set_good_" + commentId, false);
				if (!isLiked && !TextUtils.isEmpty(tv.getText().toString())) {
					PreferencesUtils.setBooleanPreference(context,
							"information_shared_preferences", "comment_set_good_" + commentId, true);
					// The new count comes from the label text, e.g. "12" becomes "13"; the
					// empty-text check above skips parsing an empty label.
					int likeCount = Integer.parseInt(tv.getText().toString()) + 1;
					tv.setText(likeCount + "");
					Drawable heart = context.getResources().getDrawable(R.drawable.heart_icon);
					heart.setBounds(0, 0, heart.getIntrinsicWidth(), heart.getIntrinsicHeight());
					tv.setCompoundDrawables(heart, null, null, null);
					// Reported only after the local flag and label are updated, so the row shows
					// the like at once.
					CommentManager.getInstance().setGoodTopic(commentId);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views in the view tag.
	 */
	private class ViewHolder {
		CornerImageViewCircle iv_icon;
		TextView tv_title;
		TextView tv_content;
		TextView tv_time;
		TextView common_num;
	}
}
