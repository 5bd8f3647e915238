/*
 * Builds a horizontally scrolling row of text tabs from a ViewPager's adapter and draws an
 * indicator bar, a full-width underline and dividers between tabs. setViewPager must come after
 * the pager has its adapter; it registers a TabFollower and fills mTabRow. As the pager scrolls,
 * TabFollower stores the page and fraction, scrolls the strip so the current tab stays near the
 * left edge, and invalidates so onDraw slides the indicator between neighbouring tabs. Page
 * selection recolours the tabs through applyTabLook, which the public styling setters also call.
 */
package com.snail.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.youtui.R;

/**
 * One text tab per page title of a ViewPager, with an indicator under the current tab. A tap on
 * a tab selects its page, and the strip follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Child i of this row is the tab for page i; showTab, onDraw and applyTabLook all index it
     * that way.
     */
    private LinearLayout mTabRow;
    /**
     * Set by setViewPager; the click listeners and TabFollower that read it exist only after that
     * call.
     */
    private ViewPager mPager;

    /**
     * Number of tabs built; it stays 0 until buildTabs, so showTab, onDraw and applyTabLook do
     * nothing before then.
     */
    private int mTabNumber;
    /**
     * Page the pager is scrolling from and how far, from 0 to 1, it has moved toward the next
     * page, as reported by onPageScrolled; onDraw interpolates the indicator from these two.
     */
    private int mScrollPosition;
    private float mScrollFraction;
    /**
     * Page whose tab gets mSelectedTabTextColor; during a swipe it can differ from
     * mScrollPosition.
     */
    private int mSelectedPosition;

    private Paint mFillPaint;
    private Paint mLinePaint;

    /**
     * Colors are ARGB; the underline and divider defaults are black with a low alpha.
     */
    private int mIndicatorColor = 0xFF666666;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    private int mIndicatorHeight = 8;
    private int mUnderlineHeight = 2;
    private int mDividerPadding = 12;
    private int mTabPadding = 24;
    /**
     * showTab scrolls so the target tab's left edge sits this many pixels from the strip's left
     * edge.
     */
    private int mScrollOffset = 52;
    /**
     * 0 means no background resource is set on the tabs.
     */
    private int mTabBackgroundResId = 0;
    /**
     * When true each tab gets width 0 and weight 1, so tabs share the row width equally; otherwise
     * each wraps its text. It only takes effect when tabs are built.
     */
    private boolean mShouldExpand = true;
    private boolean mTextAllCaps = true;

    /**
     * Given in sp and converted to pixels in the constructor; no styled attribute overrides it,
     * and applyTabLook applies it in pixels.
     */
    private int mTabTextSize = 15;
    private int mTabTextColor = 0xFF666666;
    private int mSelectedTabTextColor = 0xFF666666;
    /**
     * With null, TextView.setTypeface picks the default family in mTabTypefaceStyle.
     */
    private Typeface mTabTypeface = null;
    private int mTabTypefaceStyle = Typeface.NORMAL;

    /**
     * Last x passed to scrollTo, so showTab skips scrolling to where the strip already is.
     */
    private int mShownScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setFillViewport lets the row stretch to the strip's width when the tabs are narrower,
        // which weighted tabs need to fill it.
        setFillViewport(true);
        // HorizontalScrollView, as a ViewGroup, skips onDraw by default; this turns it on for the
        // indicator, underline and dividers.
        setWillNotDraw(false);

        mTabRow = new LinearLayout(context);
        mTabRow.setOrientation(LinearLayout.HORIZONTAL);
        mTabRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabRow);

        // Sizes above are in dp (text in sp) and are turned into pixels here.
        mIndicatorHeight = dpToPx(mIndicatorHeight);
        mUnderlineHeight = dpToPx(mUnderlineHeight);
        mDividerPadding = dpToPx(mDividerPadding);
        mTabPadding = dpToPx(mTabPadding);
        mScrollOffset = dpToPx(mScrollOffset);
        mTabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTabTextSize,
                getResources().getDisplayMetrics());

        // Each getter falls back to the pixel value already in the field when the XML omits the
        // attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        mIndicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, mIndicatorColor);
        mUnderlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, mUnderlineColor);
        mDividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, mDividerColor);
        mIndicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, mIndicatorHeight);
        mUnderlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, mUnderlineHeight);
        mDividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, mDividerPadding);
        mTabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, mTabPadding);
        mScrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, mScrollOffset);
        mTabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, mTabBackgroundResId);
        mShouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, mShouldExpand);
        mTextAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, mTextAllCaps);
        // The TypedArray goes back to the framework here and must not be read afterwards.
        a.recycle();

        mFillPaint = new Paint();
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        // Divider lines are 1dp wide.
        mLinePaint.setStrokeWidth(dpToPx(1));
    }

    /**
     * The int cast rounds down: 12dp at density 1.5 gives 18px, and 1dp at density 0.75 gives 0.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Builds one tab per page of the pager's adapter, which must be set before this call.
     */
    public void setViewPager(ViewPager pager) {
        // Tabs are built from the adapter's count and titles right away, so the adapter is a
        // precondition.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("set the pager's adapter before setViewPager");
        }
        mPager = pager;
        pager.addOnPageChangeListener(new TabFollower());
        buildTabs();
    }

    private void buildTabs() {
        mTabRow.removeAllViews();
        // The count is read once; tab i shows page title i, and a null title becomes empty text.
        mTabNumber = mPager.getAdapter().getCount();
        for (int i = 0; i < mTabNumber; i++) {
            CharSequence title = mPager.getAdapter().getPageTitle(i);
            addTitleTab(i, title == null ? "" : title.toString());
        }
        // The indicator and the selected colour start on the pager's current page, with no scroll
        // fraction.
        mScrollPosition = mPager.getCurrentItem();
        mScrollFraction = 0f;
        mSelectedPosition = mScrollPosition;
        // Styling runs after every tab exists, because applyTabLook walks children 0 to mTabNumber
        // - 1.
        applyTabLook();
        // Scroll to the current tab once the tabs have been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                showTab(mScrollPosition, 0);
            }
        });
    }

    /**
     * position is also the child index in mTabRow, so tabs are added in page order into an emptied
     * row.
     */
    private void addTitleTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only changes the page; TabFollower.onPageSelected then recolours the tabs.
                mPager.setCurrentItem(position);
            }
        });
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        LinearLayout.LayoutParams params = mShouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mTabRow.addView(tab, position, params);
    }

    /**
     * Sets every style field on every tab; the tab at mSelectedPosition gets mSelectedTabTextColor
     * and the others mTabTextColor.
     */
    private void applyTabLook() {
        for (int i = 0; i < mTabNumber; i++) {
            TextView tab = (TextView) mTabRow.getChildAt(i);
            if (mTabBackgroundResId != 0) {
                tab.setBackgroundResource(mTabBackgroundResId);
            }
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
            tab.setTypeface(mTabTypeface, mTabTypefaceStyle);
            tab.setAllCaps(mTextAllCaps);
            tab.setTextColor(i == mSelectedPosition ? mSelectedTabTextColor : mTabTextColor);
        }
    }

    /**
     * Moves the tab at position, shifted right by offset pixels, to mScrollOffset from the left
     * edge. Example: tab 3 with left 600, offset 40 and mScrollOffset 78 gives scrollX 562. The
     * first tab at rest scrolls to its own left edge without the offset, so it is not pushed
     * right.
     */
    private void showTab(int position, int offset) {
        // Covers calls made before any tabs exist and page indices beyond the tabs.
        if (mTabNumber == 0 || position >= mTabNumber) {
            return;
        }
        int newScrollX = mTabRow.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= mScrollOffset;
        }
        if (newScrollX != mShownScrollX) {
            mShownScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Edit-mode previews and a strip with no tabs draw nothing beyond the base view.
        if (isInEditMode() || mTabNumber == 0) {
            return;
        }
        final int height = getHeight();

        // The indicator moves from the current tab towards the next one as the pager scrolls.
        View currentTab = mTabRow.getChildAt(mScrollPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Example: moving from tab 2 (left 200, right 300) to tab 3 (left 300, right 450) at
        // fraction 0.4 gives left 240 and right 360. The last tab has no next tab, so its
        // indicator never slides.
        if (mScrollFraction > 0f && mScrollPosition < mTabNumber - 1) {
            View nextTab = mTabRow.getChildAt(mScrollPosition + 1);
            lineLeft += mScrollFraction * (nextTab.getLeft() - lineLeft);
            lineRight += mScrollFraction * (nextTab.getRight() - lineRight);
        }
        mFillPaint.setColor(mIndicatorColor);
        canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mFillPaint);

        // Drawn after the indicator, the underline covers the indicator's lowest mUnderlineHeight
        // pixels.
        mFillPaint.setColor(mUnderlineColor);
        // Spans the whole tab row, which can be wider than the visible strip.
        canvas.drawRect(0, height - mUnderlineHeight, mTabRow.getWidth(), height, mFillPaint);

        mLinePaint.setColor(mDividerColor);
        // One divider at the right edge of each tab except the last, inset mDividerPadding from
        // top and bottom.
        for (int i = 0; i < mTabNumber - 1; i++) {
            View tab = mTabRow.getChildAt(i);
            canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mLinePaint);
        }
    }

    /**
     * One TabFollower is registered per setViewPager call and keeps the strip in step with the
     * pager.
     */
    private class TabFollower implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Skips pages that have no tab, such as pages added to the adapter after buildTabs.
            if (position >= mTabNumber) {
                return;
            }
            mScrollPosition = position;
            mScrollFraction = positionOffset;
            // The scroll offset is the fraction times the current tab's width: fraction 0.5 over a
            // 160px tab scrolls 80px past its left edge.
            showTab(position, (int) (positionOffset * mTabRow.getChildAt(position).getWidth()));
            // Triggers onDraw so it reads the new position and fraction.
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the strip settles on the current page with no offset,
            // replacing the partial offset left by the last onPageScrolled.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                showTab(mPager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection can change before the scroll ends, so text colour follows this callback
            // and not mScrollPosition.
            mSelectedPosition = position;
            applyTabLook();
        }
    }

    /**
     * Takes a color resource id, not a color value, and recolours the existing tabs at once.
     */
    public void setTextColorResource(int resId) {
        mTabTextColor = getResources().getColor(resId);
        applyTabLook();
    }

    public void setSelectTextColorResource(int resId) {
        mSelectedTabTextColor = getResources().getColor(resId);
        applyTabLook();
    }

    /**
     * style is a Typeface style constant such as Typeface.BOLD; existing tabs update at once.
     */
    public void setTypeface(Typeface typeface, int style) {
        mTabTypeface = typeface;
        mTabTypefaceStyle = style;
        applyTabLook();
    }
}
