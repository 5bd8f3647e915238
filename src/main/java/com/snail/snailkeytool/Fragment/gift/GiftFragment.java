/*
 * Hosts three gift tabs in a ViewPager driven by a PagerSlidingTabStrip, opening on the tab index
 * passed to newInstance. The pager uses the child fragment manager with a
 * FragmentStatePagerAdapter, so the tab pages are nested in this fragment and can be destroyed and
 * recreated as the user swipes.
 */
package com.snail.snailkeytool.Fragment.gift;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.Fragment.home.MineFragment;
import com.snail.snailkeytool.R;
import com.snail.weight.PagerSlidingTabStrip;

public class GiftFragment extends BaseFragment {

	private ViewPager mViewPager;

	public static GiftFragment newInstance(int page) {
		GiftFragment fragment = new GiftFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("page", page);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gift, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// A missing page argument falls back to the first tab, index 0.
		int pageNum = getArguments().getInt("page", 0);

		mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
		PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(pagerAdapter);
		// ViewPager clamps an out-of-range index, so for example 5 lands on the last tab, index 2.
		mViewPager.setCurrentItem(pageNum);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		tabs.setTextColorResource(R.color.actionbar_background);
		tabs.setSelectTextColorResource(R.color.tab_indicator_bg);
		tabs.setTypeface(Typeface.DEFAULT, 0);
		tabs.setViewPager(mViewPager);

	}

	/**
	 * Only works after onViewCreated; before that mViewPager is null.
	 */
	public void changePage(int page) {
		mViewPager.setCurrentItem(page);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class PagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Titles match getItem by index, so reordering one requires reordering the other.
		 */
		private final String[] TITLES = { "推荐", "全部礼包", "我的礼包" };

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {

			BaseFragment fragment;

			switch (position) {
				case 0:
					fragment = RecommendFragment.newInstance();
					break;
				case 1:
					fragment = AllGiftFragment.newInstance();
					break;
				case 2:
					fragment = MyGiftFragment.newInstance();
					break;
				// getCount returns 3, so the pager only asks for positions 0 to 2 and never
				// reaches this branch itself.
				default:
					fragment = MineFragment.newInstance();
					break;
			}

			return fragment;
		}

	}


}
