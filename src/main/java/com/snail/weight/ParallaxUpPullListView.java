/*
 * ParallaxListview subclass with a footer text row that asks a listener to load more when
 * scrolling stops with the last row in view. onScroll records the last visible position, and
 * onScrollStateChanged compares it with the adapter count. That count includes the footer row, so
 * the trigger fires when the footer is the last visible row. Setters switch the footer text
 * between no-more-data, refreshing and failure strings.
 */
package com.snail.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelrito.youtui.R;

public class ParallaxUpPullListView extends ParallaxListview {

    private Context context;
    private LayoutInflater inflate;
    private RelativeLayout footerLayout;
    private TextView footer_text;
    private UpPullListView.UpPullListViewRefreshCallback listener;
    private int lastItem;
    /**
     * Tracks whether footerLayout is attached; init sets it to true through addFooterView.
     */
    private boolean hasFooter;

    public ParallaxUpPullListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
        init();
    }

    public ParallaxUpPullListView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        init();
    }

    public ParallaxUpPullListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void init() {
        inflate = LayoutInflater.from(context);
        footerLayout = (RelativeLayout) inflate.inflate(R.layout.up_pull_listview_footer, null);
        footer_text = (TextView) footerLayout.findViewById(R.id.footer_text);
        addFooterView();
    }

    public void setOnUpPullListener(UpPullListView.UpPullListViewRefreshCallback listener) {
        this.listener = listener;
    }
    
    public boolean isHasFooter() {
        return hasFooter;
    }

    public void setNoMoreData() {
        footer_text.setText(R.string.no_more_data);
    }

    public void setNoData() {
        footer_text.setVisibility(View.GONE);
    }

    public void setIsRefreshing() {
        footer_text.setText(R.string.is_refreshing);
    }

    public void setRefreshingFailure() {
        footer_text.setText(R.string.refresh_failure);
    }

    /**
     * No hasFooter check here, unlike UpPullListView, so every call goes straight to the list.
     */
    public void removeFooterView() {
        this.removeFooterView(footerLayout);
        hasFooter = false;
    }

    public void addFooterView() {
        // The footer is added with no data object and as not selectable.
        this.addFooterView(footerLayout, null, false);
        hasFooter = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // For example, 20 data rows plus the footer give a count of 21; with positions 12 to 20
        // visible, lastItem is 20, so going idle calls the listener. An adapter must be set before
        // scrolling, since getAdapter is dereferenced here.
        if (lastItem == this.getAdapter().getCount() - 1 && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (listener != null) {
                listener.onRefreshOfUpPullListView();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Position of the last visible row; for example, first 12 with 9 visible gives 20.
        lastItem = firstVisibleItem + visibleItemCount - 1;
        
        
    }

}
