/*
 * Builds a paged first-use guide from the "picList" string extra. Each entry is parsed as a
 * drawable resource id and becomes the background of one inflated page with a matching indicator
 * dot. initViews creates pages and dots in step and then hands the finished page list to
 * GuidePagerAdapter, which only attaches and detaches those views. onPageSelected keeps one dot
 * lit, and the button on the last page hands over to AgreeLawActivity and closes the guide.
 */
package com.snail.snailkeytool.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.snail.snailkeytool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First-use guide: one full-screen page per picture in the "picList" extra (drawable ids as
 * strings), with a dot per page. The button on the last page opens the terms screen, which stores
 * the first-use flag.
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private List<String> picList;
	private List<View> pageViews = new ArrayList<View>();
	private ImageView[] dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teach_full_image_layout);
		// The extra must be present, because initViews calls size on this list without a null
		// check.
		picList = getIntent().getStringArrayListExtra("picList");
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		ViewGroup dotGroup = (ViewGroup) findViewById(R.id.viewGroup);
		int dotSize = getResources().getDimensionPixelSize(R.dimen.guide_dot_size);
		// One dot per picture, so dots and pageViews share indices with picList.
		dots = new ImageView[picList.size()];
		for (int i = 0; i < picList.size(); i++) {
			View page = inflater.inflate(R.layout.page_item, null);
			// Each entry must parse as an int resource id; a non-numeric entry throws
			// NumberFormatException here.
			page.findViewById(R.id.page_item_parent).setBackgroundResource(Integer.parseInt(picList.get(i)));
			View startButton = page.findViewById(R.id.page_item_btn);
			// Only the last page offers the way on.
			if (i == picList.size() - 1) {
				startButton.setVisibility(View.VISIBLE);
				startButton.setOnClickListener(this);
			} else {
				startButton.setVisibility(View.GONE);
			}
			pageViews.add(page);

			dots[i] = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			// Half a dot on each side, so neighbouring dots sit one dot width apart; for example,
			// a 10px dot gets 5px margins, giving a 10px gap.
			params.setMargins(dotSize / 2, 0, dotSize / 2, 0);
			dots[i].setLayoutParams(params);
			dotGroup.addView(dots[i]);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new GuidePagerAdapter());
		viewPager.setOnPageChangeListener(this);
		// The pager does not report its first page through onPageSelected, so the first dot is lit
		// by hand.
		onPageSelected(0);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(GuideActivity.this, AgreeLawActivity.class));
		// Finishing removes the guide from the back stack, so pressing back on the terms screen
		// does not return here.
		finish();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < dots.length; i++) {
			// For example, position 2 of four pages lights dot 2 and turns dots 0, 1 and 3 off.
			dots[i].setImageResource(i == position ? R.drawable.page_on : R.drawable.page_off);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are built once and reused; destroyItem detaches the same view object, so a
			// page is never attached twice at the same time.
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
