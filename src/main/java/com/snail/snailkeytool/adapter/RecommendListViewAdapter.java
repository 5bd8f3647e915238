/*
 * Feeds a multi-layout recommendation list in which each element's numeric content type and
 * comma-separated picture list choose one of four row layouts. Types 2 and 3 use a one-picture
 * layout, or a multi-picture layout when three or more pictures are given; type 4 uses a special
 * layout and type 5 a group layout. getView reuses a recycled row only when getTagType and isMatch
 * show its holder fits the new item; otherwise initViewHolder inflates a fresh layout. A date
 * header is drawn on a row unless its day key is at least the previous row's, so each row depends
 * on its neighbour above.
 */
package com.snail.snailkeytool.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.consultation.YdlRecommandEntity;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.utils.DateUtils;
import com.snail.weight.CornerImageViewCircle;
import com.snail.weight.NoScrollGridView;

import java.util.List;

public class RecommendListViewAdapter extends BaseAdapter {

	/**
	 * Used for the image loader and for the localized weekday text.
	 */
	private Context									context;
	private List<YdlRecommandEntity.YdlRecommandData>						strategyList;
	private LayoutInflater	inflate;

	public RecommendListViewAdapter(Context context, List<YdlRecommandEntity.YdlRecommandData> strategyList) {
		this.context = context;
		this.strategyList = strategyList;
		inflate = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return strategyList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the data element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The previous element is read only to decide whether this row shows a date header.
		YdlRecommandEntity.YdlRecommandData recommendData = strategyList.get(position);
		YdlRecommandEntity.YdlRecommandData preRecommendData = null;
		if (position - 1 >= 0) {
			preRecommendData = strategyList.get(position - 1);
		}
		String currentItemDate = recommendData.getDTime();
		String preItemDate = null;
		if (null != preRecommendData) {
			preItemDate = preRecommendData.getDTime();
		}

		String contentType = recommendData.getCContentType();
		// Only types 2, 3, 4 and 5 have a layout and a binding branch in this class.
		int curContentTypeInt = Integer.parseInt(contentType);
		String[] imageUrls = null;
		// A value such as "a,b,c" yields three paths and picks the multi-picture layout for types
		// 2 and 3; an empty value leaves imageUrls null and picks the one-picture layout.
		if (!TextUtils.isEmpty(recommendData.getCPic())) {
			imageUrls = recommendData.getCPic().split(",");
		}

		// Fresh holders are made on every call, and only the one matching this row's layout gets
		// filled, either by initViewHolder or from the recycled view's tag.
		ViewHolderSpecial viewHolderSpecial = new ViewHolderSpecial();
		ViewHolderOnePic viewHolderOnePic = new ViewHolderOnePic();
		ViewHolderThreePics viewHolderWithPics = new ViewHolderThreePics();
		ViewHolderGroup viewHolderGroup = new ViewHolderGroup();

		if (convertView == null) {
			convertView = initViewHolder(curContentTypeInt, viewHolderOnePic, viewHolderWithPics, viewHolderSpecial,
					viewHolderGroup, convertView, imageUrls);
		} else {
			Object tag = convertView.getTag();
			// Tag codes use their own numbering: 1 one-picture, 2 multi-picture, 3 special, 4
			// group, independent of the content type values.
			String preContentType = getTagType(tag);
			int preContentTypeInt = Integer.parseInt(preContentType);
			// A recycled row is reused only when it already has the layout this item needs,
			// because the tag is cast straight to that holder class.
			if (isMatch(curContentTypeInt, preContentTypeInt, imageUrls)) {
				switch (curContentTypeInt) {
				case 2:
				case 3:
					if (imageUrls != null && imageUrls.length >= 3) {
						if (imageUrls.length >= 3) {
							viewHolderWithPics = (ViewHolderThreePics) convertView.getTag();
						}
					} else {
						viewHolderOnePic = (ViewHolderOnePic) convertView.getTag();
					}
					break;
				case 4:
					viewHolderSpecial = (ViewHolderSpecial) convertView.getTag();
					break;
				case 5:
					viewHolderGroup = (ViewHolderGroup) convertView.getTag();
					break;
				}
			} else {
				convertView = initViewHolder(curContentTypeInt, viewHolderOnePic, viewHolderWithPics, viewHolderSpecial,
						viewHolderGroup, convertView, imageUrls);
			}
		}
		// Binding phase: each branch writes only into the holder selected above.
		switch (curContentTypeInt) {
		case 2:
		case 3:

			if (imageUrls != null && imageUrls.length >= 3) {
				// multi-picture items get no content filled in
				if (imageUrls.length >= 3) {
					if (curContentTypeInt == 2) {
					}
				}
			} else {
				if (curContentTypeInt == 2) {
					// The header is hidden when this row's day key is at least the previous row's,
					// and shown for the first row or when the key drops. In a list sorted newest
					// first, keys 101, 101, 100 give headers on rows 0 and 2.
					if (preRecommendData != null
							&& (Long.parseLong(DateUtils.returnDateShortString(DateUtils
							.returnDateFromFullDateString(currentItemDate))) >= Long.parseLong(DateUtils
							.returnDateShortString(DateUtils.returnDateFromFullDateString(preItemDate))))) {
						viewHolderOnePic.date_title_layout.setVisibility(View.GONE);
					} else {
						viewHolderOnePic.date_title_layout.setVisibility(View.VISIBLE);
						viewHolderOnePic.tv_date.setText(DateUtils.returnDateStringWithDot(DateUtils
								.returnDateFromFullDateString(recommendData.getDTime())));
						viewHolderOnePic.tv_day_of_week.setText(DateUtils.returnDayInWeekText(DateUtils
								.returnDateFromFullDateString(recommendData.getDTime()), context));

					}
					// Any value other than exactly "1" hides the badge; the else branch matters
					// because recycled rows keep their old visibility.
					if (!TextUtils.isEmpty(recommendData.getCMark()) && "1".equals(recommendData.getCMark())) {// 显示火爆标志
						viewHolderOnePic.iv_hot.setVisibility(View.VISIBLE);
					} else {
						viewHolderOnePic.iv_hot.setVisibility(View.GONE);
					}
					// Type 2 titles get the review prefix and type 3 titles below get the guide
					// prefix; the rest of the binding is the same.
					viewHolderOnePic.tv_title.setText("【评测】" + recommendData.getSTitle());
					viewHolderOnePic.tv_source.setText(recommendData.getSDesc());
					if (imageUrls != null && !TextUtils.isEmpty(imageUrls[0])) {
						// Only the first picture is shown, and no separator is added between host
						// and path.
						ImageLoaderManager.getInstace().getImageLoader(context)
								.displayImage("http://cdn.gamesite.example" + imageUrls[0], viewHolderOnePic.iv_icon);
					}
				} else {
					// The same date-header rule as for type 2.
					if (preRecommendData != null
							&& (Long.parseLong(DateUtils.returnDateShortString(DateUtils
									.returnDateFromFullDateString(currentItemDate))) >= Long.parseLong(DateUtils
									.returnDateShortString(DateUtils.returnDateFromFullDateString(preItemDate))))) {
						viewHolderOnePic.date_title_layout.setVisibility(View.GONE);
					} else {
						viewHolderOnePic.date_title_layout.setVisibility(View.VISIBLE);
						viewHolderOnePic.tv_date.setText(DateUtils.returnDateStringWithDot(DateUtils
								.returnDateFromFullDateString(recommendData.getDTime())));
						viewHolderOnePic.tv_day_of_week.setText(DateUtils.returnDayInWeekText(DateUtils
								.returnDateFromFullDateString(recommendData.getDTime()), context));

					}
					if (!TextUtils.isEmpty(recommendData.getCMark()) && "1".equals(recommendData.getCMark())) {// 显示火爆标志
						viewHolderOnePic.iv_hot.setVisibility(View.VISIBLE);
					} else {
						viewHolderOnePic.iv_hot.setVisibility(View.GONE);
					}
					viewHolderOnePic.tv_title.setText("【攻略】" + recommendData.getSTitle());
					viewHolderOnePic.tv_source.setText(recommendData.getSDesc());
					if (imageUrls != null && !TextUtils.isEmpty(imageUrls[0])) {
						ImageLoaderManager.getInstace().getImageLoader(context)
								.displayImage("http://cdn.gamesite.example" + imageUrls[0], viewHolderOnePic.iv_icon);
					}
				}
			}
			break;
		case 4:
			// Special rows use the same date-header rule as the others.
			if (preRecommendData != null
					&& (Long.parseLong(DateUtils.returnDateShortString(DateUtils
							.returnDateFromFullDateString(currentItemDate))) >= Long.parseLong(DateUtils
							.returnDateShortString(DateUtils.returnDateFromFullDateString(preItemDate))))) {
				viewHolderSpecial.date_title_layout.setVisibility(View.GONE);
			} else {
				viewHolderSpecial.date_title_layout.setVisibility(View.VISIBLE);
				viewHolderSpecial.tv_date.setText(DateUtils.returnDateStringWithDot(DateUtils
						.returnDateFromFullDateString(recommendData.getDTime())));
				viewHolderSpecial.tv_day_of_week.setText(DateUtils.returnDayInWeekText(
						DateUtils.returnDateFromFullDateString(recommendData.getDTime()), context));
			}
			// Special rows show title and description with no prefix and their first picture in
			// iv_image.
			viewHolderSpecial.tv_title.setText(recommendData.getSTitle());
			viewHolderSpecial.tv_source.setText(recommendData.getSDesc());
			if (imageUrls != null && !TextUtils.isEmpty(imageUrls[0])) {
				ImageLoaderManager.getInstace().getImageLoader(context)
						.displayImage("http://cdn.gamesite.example" + imageUrls[0], viewHolderSpecial.iv_image);
			}
			break;
		case 5:
			if (preRecommendData != null
					&& (Long.parseLong(DateUtils.returnDateShortString(DateUtils
							.returnDateFromFullDateString(currentItemDate))) >= Long.parseLong(DateUtils
							.returnDateShortString(DateUtils.returnDateFromFullDateString(preItemDate))))) {
				viewHolderGroup.date_title_layout.setVisibility(View.GONE);
			} else {
				viewHolderGroup.date_title_layout.setVisibility(View.VISIBLE);
				viewHolderGroup.tv_date.setText(DateUtils.returnDateStringWithDot(DateUtils
						.returnDateFromFullDateString(recommendData.getDTime())));
				viewHolderGroup.tv_day_of_week.setText(DateUtils.returnDayInWeekText(
						DateUtils.returnDateFromFullDateString(recommendData.getDTime()), context));
			}
			viewHolderGroup.tv_title.setText(recommendData.getSTitle());
			viewHolderGroup.tv_source.setText(recommendData.getSDesc());
			if (imageUrls != null && !TextUtils.isEmpty(imageUrls[0])) {
				// Group head pictures may be absolute URLs, used as given, or relative paths that
				// get the CDN host prefixed.
				if (imageUrls[0].startsWith("http")) {
					ImageLoaderManager.getInstace().getImageLoader(context)
							.displayImage(imageUrls[0], viewHolderGroup.iv_head_image);
				} else {
					ImageLoaderManager.getInstace().getImageLoader(context)
							.displayImage("http://cdn.gamesite.example" + imageUrls[0], viewHolderGroup.iv_head_image);
				}
			}
			break;
		}
		return convertView;
	}

	/**
	 * 得到ViewHolder的类型
	 * 
	 * @param tag
	 *            ViewHolder
	 */
	private String getTagType(Object tag) {
		String preContentType = null;
		// Maps the holder class back to a tag code so isMatch can compare it with the new item's
		// content type.
		if (tag instanceof ViewHolderSpecial) {
			preContentType = "3";
		} else if (tag instanceof ViewHolderOnePic) {
			preContentType = "1";
		} else if (tag instanceof ViewHolderThreePics) {
			preContentType = "2";
		} else if (tag instanceof ViewHolderGroup) {
			preContentType = "4";
		}
		return preContentType;
	}

	/**
	 * 当前缓存中的对象是否匹配当前数据
	 */
	private boolean isMatch(int curContentTypeInt, int preContentTypeInt, String[] imageUrls) {
		// For example, content type 4 with a recycled special row (tag code 3) matches, while the
		// same row for type 5 does not, so getView inflates a group layout.
		boolean match = false;
		switch (curContentTypeInt) {
		case 2:
		case 3:
			// Types 2 and 3 split on picture count: three or more need tag code 2, and fewer need
			// tag code 1.
			if (imageUrls != null && imageUrls.length >= 3) {
				if (imageUrls.length >= 3 && preContentTypeInt == 2) {
					match = true;
				}
			} else {
				if (preContentTypeInt == 1) {
					match = true;
				}
			}
			break;
		case 4:
			if (preContentTypeInt == 3) {
				match = true;
			}
			break;
		case 5:
			if (preContentTypeInt == 4) {
				match = true;
			}
			break;
		}
		return match;
	}

	/**
	 * 初始化ViewHolder
	 */
	private View initViewHolder(int curContentTypeInt, ViewHolderOnePic viewHolderOnePic,
			ViewHolderThreePics viewHolderWithPics, ViewHolderSpecial viewHolderSpecial, ViewHolderGroup viewHolderGroup,
			View convertView, String[] imageUrls) {
		// The holders passed in are filled in place and set as the new view's tag, which lets
		// getView bind through the same holder object it passed in.
		switch (curContentTypeInt) {
		case 2:
		case 3:
			if (imageUrls != null && imageUrls.length >= 3) {
				if (imageUrls.length >= 3) {
					convertView = inflate.inflate(R.layout.fragment_recommand_item_normal_with_more_pic, null);
					viewHolderWithPics.date_title_layout = (RelativeLayout) convertView
							.findViewById(R.id.date_title_layout);
					viewHolderWithPics.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
					viewHolderWithPics.tv_day_of_week = (TextView) convertView.findViewById(R.id.tv_day_of_week);
					viewHolderWithPics.gv_images = (NoScrollGridView) convertView.findViewById(R.id.gv_images);
					viewHolderWithPics.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
					viewHolderWithPics.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					convertView.setTag(viewHolderWithPics);
				}
			} else {
				// Fewer than three pictures, including none, gives the single-icon layout, the
				// only one with a hot badge view.
				convertView = inflate.inflate(R.layout.fragment_recommand_item_normal, null);
				viewHolderOnePic.date_title_layout = (RelativeLayout) convertView.findViewById(R.id.date_title_layout);
				viewHolderOnePic.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				viewHolderOnePic.tv_day_of_week = (TextView) convertView.findViewById(R.id.tv_day_of_week);
				viewHolderOnePic.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				viewHolderOnePic.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
				viewHolderOnePic.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolderOnePic.iv_hot = (ImageView) convertView.findViewById(R.id.iv_hot);
				convertView.setTag(viewHolderOnePic);
			}
			break;
		case 4:
			convertView = inflate.inflate(R.layout.fragment_recommand_item_special, null);
			viewHolderSpecial.date_title_layout = (RelativeLayout) convertView.findViewById(R.id.date_title_layout);
			viewHolderSpecial.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolderSpecial.tv_day_of_week = (TextView) convertView.findViewById(R.id.tv_day_of_week);
			viewHolderSpecial.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			viewHolderSpecial.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
			viewHolderSpecial.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(viewHolderSpecial);
			break;
		case 5:
			convertView = inflate.inflate(R.layout.fragment_recommand_item_group, null);
			viewHolderGroup.date_title_layout = (RelativeLayout) convertView.findViewById(R.id.date_title_layout);
			viewHolderGroup.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolderGroup.tv_day_of_week = (TextView) convertView.findViewById(R.id.tv_day_of_week);
			viewHolderGroup.iv_head_image = (CornerImageViewCircle) convertView.findViewById(R.id.iv_head_image);
			viewHolderGroup.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
			viewHolderGroup.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(viewHolderGroup);
			break;
		}
		return convertView;
	}

	/**
	 * Each of the four holders carries the shared date header, date, weekday, title and source
	 * views plus its layout's own image view.
	 */
	private class ViewHolderSpecial {
		RelativeLayout	date_title_layout;
		TextView		tv_date;
		TextView		tv_day_of_week;
		ImageView		iv_image;
		TextView		tv_source;
		TextView		tv_title;
	}

	private class ViewHolderOnePic {
		RelativeLayout	date_title_layout;
		TextView		tv_date;
		TextView		tv_day_of_week;
		ImageView		iv_icon;
		ImageView		iv_hot;
		TextView		tv_source;
		TextView		tv_title;
	}

	private class ViewHolderThreePics {
		RelativeLayout	date_title_layout;
		TextView		tv_date;
		TextView		tv_day_of_week;
		NoScrollGridView	gv_images;
		TextView		tv_source;
		TextView		tv_title;
	}

	/**
	 * Group rows show their head picture in a CornerImageViewCircle.
	 */
	private class ViewHolderGroup {
		RelativeLayout			date_title_layout;
		TextView				tv_date;
		TextView				tv_day_of_week;
		CornerImageViewCircle	iv_head_image;
		TextView				tv_source;
		TextView				tv_title;
	}

}
