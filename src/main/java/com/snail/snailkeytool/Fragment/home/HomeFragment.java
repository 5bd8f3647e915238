/*
 * Shows three tabs in a ViewPager that opens on the page index passed to newInstance, with a
 * PagerSlidingTabStrip bound to the pager so tab titles come from the adapter. The nested
 * PagerAdapter creates each tab's fragment on demand through the child fragment manager.
 * changePage lets callers switch tabs once the view exists.
 */
package com.snail.snailkeytool.Fragment.home;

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
import com.snail.snailkeytool.R;
import com.snail.weight.PagerSlidingTabStrip;

/**
 * Hosts the three home tabs (category, recommend, my scripts) in a ViewPager with a sliding tab
 * strip.
 */
public class HomeFragment extends BaseFragment {

	private ViewPager mViewPager;

	public static HomeFragment newInstance(int page) {
		HomeFragment fragment = new HomeFragment();
		Bundle bundle = new Bundle();
		// Read back in onViewCreated with 0 as the fallback, so the fragment opens on the first
		// tab unless another index is given.
		bundle.putInt("page", page);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		int pageNum = getArguments().getInt("page", 0);

		mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// The child fragment manager keeps the tab fragments nested in this fragment, so they are
		// saved and destroyed along with it rather than with the activity.
		PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(pagerAdapter);
		// Set after the adapter is attached; for example, page 2 opens on the my-scripts tab.
		// ViewPager clamps an index outside 0..2 to that range.
		mViewPager.setCurrentItem(pageNum);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		tabs.setTextColorResource(R.color.actionbar_background);
		tabs.setSelectTextColorResource(R.color.tab_indicator_bg);
		tabs.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		// Bound last, so the strip takes its titles and current page from the pager as already
		// configured.
		tabs.setViewPager(mViewPager);
	}

	/**
	 * Valid only after onViewCreated, since mViewPager is null before then. Page 2 is my scripts.
	 */
	public void changePage(int page) {
		mViewPager.setCurrentItem(page);
	}

	class PagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Order must match the cases in getItem; my scripts stays at index 2.
		 */
		private final String[] TITLES = { "分类", "推荐", "我的脚本" };

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Any position outside 0..2 throws ArrayIndexOutOfBoundsException; getCount keeps the
			// pager within that range.
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {

			BaseFragment fragment;

			// Each call builds a new fragment; FragmentStatePagerAdapter itself saves and restores
			// the state of pages it destroys.
			switch (position) {
				case 0:
					fragment = CategoryFragment.newInstance();
					break;
				case 1:
					fragment = RecommendFragment.newInstance();
					break;
				case 2:
					fragment = MyScriptFragment.newInstance();
					break;
				default:
					fragment = MineFragment.newInstance();
					break;
			}

			return fragment;
		}

	}

}
