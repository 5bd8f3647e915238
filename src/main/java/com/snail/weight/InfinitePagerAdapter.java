package com.snail.weight;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps an adapter so its pages repeat in a loop: page n shows page n % count of the wrapped
 * adapter. With no pages the count is 0.
 */
public class InfinitePagerAdapter extends PagerAdapter {
    /** Times the pages repeat; small enough that page offsets in pixels still fit an int */
    private static final int LOOP_COUNT = 1000;

    private PagerAdapter mAdapter;
    private OnInfinitePageChangListener mOnInfinitePageChangListener;
    private int mPrimaryPosition = -1;
    /**
     * The real position each page was made for; the count may have changed since. With one or two
     * real pages one page stands at two positions, so entries go with their pages, not on destroy.
     */
    private Map<Object, Integer> mRealPositions = new WeakHashMap<Object, Integer>();

    public InfinitePagerAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnInfinitePageChangListener(OnInfinitePageChangListener listener) {
        mOnInfinitePageChangListener = listener;
    }

    public int getRealCount() {
        return mAdapter.getCount();
    }

    @Override
    public int getCount() {
        return getRealCount() * LOOP_COUNT;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = mAdapter.instantiateItem(container, position % getRealCount());
        mRealPositions.put(object, position % getRealCount());
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mAdapter.destroyItem(container, mRealPositions.get(object), object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mAdapter.setPrimaryItem(container, position % getRealCount(), object);
        if (position != mPrimaryPosition) {
            mPrimaryPosition = position;
            if (mOnInfinitePageChangListener != null) {
                mOnInfinitePageChangListener.onPageChanged();
            }
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        mAdapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        mAdapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt when the data changes.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return mAdapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        mAdapter.restoreState(state, loader);
    }

    public interface OnInfinitePageChangListener {
        void onPageChanged();
    }
}
