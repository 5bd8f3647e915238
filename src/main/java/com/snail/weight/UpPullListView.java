/*
 * ListView with a footer text row whose attachment is tracked in hasFooter. It registers itself as
 * its own scroll listener and calls a callback when scrolling stops with the last row in view,
 * which is the footer while it is attached. Setters change the footer text to no more data,
 * refreshing or failure, and setNoData hides it.
 */
package com.snail.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelrito.youtui.R;

public class UpPullListView extends ListView implements AbsListView.OnScrollListener {

    private Context context;
    private LayoutInflater inflate;
    private RelativeLayout footerLayout;
    private TextView footer_text;
    private UpPullListViewRefreshCallback listener;

    private int lastItem;
    /**
     * Kept in step by addFooterView and removeFooterView, so repeated adds attach the view once
     * and repeated removes detach it once.
     */
    private boolean hasFooter = false;

    public UpPullListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UpPullListView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        init();
    }

    public UpPullListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
        init();
    }

    public void init() {
        inflate = LayoutInflater.from(context);
        footerLayout = (RelativeLayout) inflate.inflate(R.layout.up_pull_listview_footer, null);
        footer_text = (TextView) footerLayout.findViewById(R.id.footer_text);
        this.addFooterView();
        // A listener set later through setOnScrollListener replaces this one and stops the
        // load-more trigger.
        this.setOnScrollListener(this);
    }

    public void setOnUpPullListener(UpPullListViewRefreshCallback listener) {
        this.listener = listener;
    }
    
    public boolean isHasFooter() {
        return hasFooter;
    }

    public void setNoMoreData() {
        footer_text.setText(R.string.no_more_data);
    }

    public void setNoData() {
        // Hides only the text; the footer row stays attached, and later text setters do not make
        // it visible again.
        footer_text.setVisibility(View.GONE);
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
            this.addFooterView(footerLayout, null, false);
        }
        hasFooter = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Each idle stop at the bottom calls the listener again, so the callback must cope with a
        // load already in progress. After removeFooterView, reaching the last data row triggers it
        // instead.
        if (lastItem == this.getAdapter().getCount() - 1 && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (listener != null) {
                listener.onRefreshOfUpPullListView();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 5 with 6 visible gives 10.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    public interface UpPullListViewRefreshCallback {
        public void onRefreshOfUpPullListView();
    }
}
