package com.snail.weight;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for an InfinitePagerAdapter. setCurrentItem(int) and getCurrentItem() use the index
 * of the real page; the pager starts in the middle of the loop so it can be swiped both ways.
 */
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item) {
        int realCount = getRealCount();
        if (realCount == 0) {
            super.setCurrentItem(item);
            return;
        }
        int current = super.getCurrentItem();
        // Stay in the loop round that is showing, unless the pager is still in the first round.
        int round = current < realCount ? getAdapter().getCount() / 2 / realCount : current / realCount;
        super.setCurrentItem(round * realCount + item % realCount);
    }

    @Override
    public int getCurrentItem() {
        int realCount = getRealCount();
        return realCount == 0 ? super.getCurrentItem() : super.getCurrentItem() % realCount;
    }

    private int getRealCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) adapter).getRealCount();
        }
        return 0;
    }
}
