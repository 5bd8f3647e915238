/*
 * Adds a load-more footer to the library's pinned-section list. init inflates the footer, attaches
 * it and makes the list its own scroll listener. onScroll records the last visible row; when
 * scrolling goes idle with that row at the adapter's last position, the callback fires. The three
 * text setters let the caller show the loading state in the footer.
 */
package com.snail.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelrito.youtui.R;

/**
 * Pins the current section header at the top (done by the library's list) and shows a footer row
 * that calls the listener when the list comes to rest with that footer as the last visible row.
 */
public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView implements
        AbsListView.OnScrollListener {

    /**
     * Kept for inflating the footer in init, which both constructors call after super.
     */
    private Context context;
    private LayoutInflater inflate;
    private RelativeLayout footerLayout;
    private TextView footer_text;
    /**
     * May stay null; the idle check then does nothing.
     */
    private UpPullListViewRefreshCallback listener;

    /**
     * Index of the last visible row, headers and footer included, from the latest onScroll.
     */
    private int lastItem;
    /**
     * Records whether footerLayout is attached, so repeated add or remove calls do nothing.
     */
    private boolean hasFooter = false;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        inflate = LayoutInflater.from(context);
        footerLayout = (RelativeLayout) inflate.inflate(R.layout.up_pull_listview_footer, null);
        footer_text = (TextView) footerLayout.findViewById(R.id.footer_text);
        // With the footer attached, getAdapter() returns the wrapped adapter whose count includes
        // the footer, which onScrollStateChanged compares against.
        this.addFooterView();
        // The library keeps this as a delegate behind its own scroll listener.
        this.setOnScrollListener(this);
    }

    public void setOnUpPullListener(UpPullListViewRefreshCallback listener) {
        this.listener = listener;
    }

    public void setNoMoreData() {
        footer_text.setText(R.string.no_more_data);
    }

    public void setIsRefreshing() {
        footer_text.setText(R.string.is_refreshing);
    }

    public void setRefreshingFailure() {
        footer_text.setText(R.string.refresh_failure);
    }

    public void removeFooterView() {
        if (hasFooter) {
            this.removeFooterView(footerLayout);
        }
        hasFooter = false;
    }

    public void addFooterView() {
        if (!hasFooter) {
            // false makes the footer unselectable; it carries no data object.
            this.addFooterView(footerLayout, null, false);
        }
        hasFooter = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: 20 data rows plus the footer give a count of 21; showing rows 14 to 20 sets
        // lastItem to 20, so stopping there fires the callback. An adapter must be set before
        // scrolling.
        if (lastItem == this.getAdapter().getCount() - 1 && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (listener != null) {
                listener.onRefreshOfUpPullListView();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last visible index is the first index plus the visible count minus one: first 14
        // with 7 visible gives 20.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    public interface PinnedSectionListAdapter extends
            de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter {
    }

    public interface UpPullListViewRefreshCallback {
        public void onRefreshOfUpPullListView();
    }
}
