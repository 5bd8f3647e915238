/*
 * Hosts four tabbed pages in a ViewPager with a sliding tab strip, opening on the tab index passed
 * to newInstance. The inner pager adapter creates each page fragment from its position. The enum's
 * order has to match the title order for the right fragment to sit under each title.
 */
package com.snail.snailkeytool.Fragment.consultation;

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

public class InformationFragment extends BaseFragment {

    public static InformationFragment newInstance(int page) {
        InformationFragment pageFragment = new InformationFragment();
        Bundle bundle = new Bundle();
        // The start tab is stored as a fragment argument so it is kept when the fragment is
        // recreated; onViewCreated reads it with 0 as the default.
        bundle.putInt("page", page);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consultation, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int pageNum = getArguments().getInt("page", 0);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(pageNum);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabs.setTextColorResource(R.color.actionbar_background);
        tabs.setSelectTextColorResource(R.color.tab_indicator_bg);
        tabs.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        tabs.setViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Titles are in the same order as InformationClassify: recommend, strategy, evaluating,
         * group.
         */
        private final String[] TITLES = {"推荐", "攻略", "评测", "小组"};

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
            // The position is matched against each enum ordinal, 0 to 3, and any other position
            // falls back to RecommendFragment.
            Fragment f = position == InformationClassify.recommend.ordinal() ? RecommendFragment.newInstance(position) :
                    position == InformationClassify.strategy.ordinal() ? StrategyFragment.newInstance(position) :
                            position == InformationClassify.evaluating.ordinal() ? EvaluatingFragment.newInstance(position) :
                                    position == InformationClassify.group.ordinal() ? GroupFragment.newInstance(position) : RecommendFragment.newInstance(position);
            return f;
        }
    }

    /**
     * Each constant's ordinal is its tab's position in the pager.
     */
    enum InformationClassify {
        recommend, strategy, evaluating, group
    }
}
