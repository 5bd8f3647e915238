/*
 * ExpandableListView with a footer text row that registers itself as its own scroll listener. It
 * asks the callback to load more when scrolling goes idle with the last row in view. Footer text
 * setters report no more data, refreshing or failure.
 */
package com.snail.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelrito.youtui.R;

public class UpPullExpandListView extends ExpandableListView implements
        AbsListView.OnScrollListener {

    private Context context;
    private LayoutInflater inflate;
    private RelativeLayout footerLayout;
    private TextView footer_text;
    private UpPullExpandListViewRefreshCallback listener;

    private int lastItem;

    public UpPullExpandListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UpPullExpandListView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        init();
    }

    public UpPullExpandListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
        init();
    }

    public void init() {
        inflate = LayoutInflater.from(context);
        footerLayout = (RelativeLayout) inflate.inflate(R.layout.up_pull_listview_footer, null);
        footer_text = (TextView) footerLayout.findViewById(R.id.footer_text);
        this.addFooterView();
        // A listener set later through setOnScrollListener replaces this one, and the load-more
        // trigger then stops.
        this.setOnScrollListener(this);
    }

    public void setOnUpPullListener(UpPullExpandListViewRefreshCallback listener) {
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

    /**
     * Attached state is not tracked here; each call goes straight to the list.
     */
    public void removeFooterView() {
        this.removeFooterView(footerLayout);
    }

    public void addFooterView() {
        this.addFooterView(footerLayout, null, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count covers flattened rows, meaning groups, expanded children and the footer. For
        // example, 3 groups with one expanded to 4 children plus the footer make 8 rows, and
        // lastItem 7 triggers the callback on idle.
        if (lastItem == this.getAdapter().getCount() - 1 && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (listener != null) {
                listener.onRefreshOfUpPullListView();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * Fired each time scrolling stops at the bottom, so it can fire again on later idle stops
     * while the footer stays in view.
     */
    public interface UpPullExpandListViewRefreshCallback {
        public void onRefreshOfUpPullListView();
    }
}
