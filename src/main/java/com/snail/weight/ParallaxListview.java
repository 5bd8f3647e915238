package com.snail.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * A list whose header image stretches when the list is pulled down past its top, and springs
 * back to its height on release. init(Context) makes the list its own scroll listener, so
 * subclasses can override onScroll and onScrollStateChanged.
 */
public class ParallaxListview extends ListView implements AbsListView.OnScrollListener {

    private static final long RESTORE_DURATION = 300;

    private ImageView mImageView;
    /** Height of the image when not stretched; -1 until setViewsBounds measures it */
    private int mImageViewHeight = -1;
    /** Height the image may stretch to */
    private int mMaxImageViewHeight = -1;

    public ParallaxListview(Context context) {
        super(context);
    }

    public ParallaxListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Context context) {
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        setOnScrollListener(this);
    }

    public void setParallaxImageView(ImageView imageView) {
        mImageView = imageView;
    }

    /**
     * Takes the image's current height as its rest height; it may stretch to zoomRatio times that.
     * Call once the image is laid out.
     */
    public void setViewsBounds(double zoomRatio) {
        if (mImageView == null || mImageViewHeight > 0) {
            return;
        }
        mImageViewHeight = mImageView.getHeight();
        mMaxImageViewHeight = (int) (mImageViewHeight * zoomRatio);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // A pull down at the top (deltaY < 0) stretches the image instead of over-scrolling.
        if (isTouchEvent && deltaY < 0 && mImageView != null && mImageViewHeight > 0) {
            int height = getImageHeight();
            if (height < mMaxImageViewHeight) {
                setImageHeight(Math.min(mMaxImageViewHeight, height - deltaY / 2));
                return true;
            }
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mImageView != null && mImageViewHeight > 0 && getImageHeight() > mImageViewHeight) {
            restoreImageHeight();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void restoreImageHeight() {
        ValueAnimator animator = ValueAnimator.ofInt(getImageHeight(), mImageViewHeight);
        animator.setDuration(RESTORE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setImageHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * The height last asked for, which may not be laid out yet.
     */
    private int getImageHeight() {
        int height = mImageView.getLayoutParams().height;
        return height > 0 ? height : mImageView.getHeight();
    }

    private void setImageHeight(int height) {
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        params.height = height;
        mImageView.setLayoutParams(params);
    }
}
