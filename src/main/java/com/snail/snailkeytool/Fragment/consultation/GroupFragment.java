/*
 * Shows discussion boards two per row in a pull-to-load list, fed by the shared
 * InformationGroupManager singleton. The fragment subscribes to that manager on attach and
 * unsubscribes on detach. Once the view exists, initData either reuses boards the manager already
 * holds or asks it for page one. A swipe refresh asks for page one again, and a pull-up asks for
 * the next page only while the last requested page is below the total. Each result arrives in
 * onCallBack, which replaces the list on page 1 and appends on later pages; tapping a cell opens
 * TopicActivity for that board.
 */
package com.snail.snailkeytool.Fragment.consultation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.activity.TopicActivity;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.topic.YdlBoard;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.manage.data.InformationGroupManager;
import com.snail.snailkeytool.utils.Constants;
import com.snail.snailkeytool.utils.NetworkUtils;
import com.snail.weight.UpPullListView;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseFragment implements CallBackInfo, SwipeRefreshLayout.OnRefreshListener, UpPullListView.UpPullListViewRefreshCallback {

    private UpPullListView lv_strategy;
    /**
     * Backing list owned by the fragment. The adapter is handed this same list reference, so
     * clearing and refilling it here changes what the adapter shows.
     */
    private List<YdlBoard.YdlBbsBoard> boardList = new ArrayList<YdlBoard.YdlBbsBoard>();
    private SwipeRefreshLayout swipeLayout;

    private BoardListViewAdapter boardAdapter;
    /**
     * Paging info taken from the most recent successful result.
     */
    private YdlPage page;

    public static GroupFragment newInstance(int position) {
        GroupFragment postsFragment = new GroupFragment();
        return postsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_strategy layout, which must contain lv_strategy and swipe_container
        // for initUI to find.
        return inflater.inflate(R.layout.fragment_strategy, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initUI must run first, because initData sets the adapter on lv_strategy, which initUI
        // looks up.
        initUI(view, savedInstanceState);
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister in onDetach. Between the two calls, the manager's results
        // reach onCallBack or onError.
        InformationGroupManager.getInstance().registerCallBackInfo(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        InformationGroupManager.getInstance().unregisterCallBackInfo(this);
    }

    private void initData() {

        // Cached boards from an earlier load are reused only when the manager holds a non-empty
        // list; otherwise page one is requested from the network.
        if (InformationGroupManager.getInstance().getmYdlBoard() != null && InformationGroupManager.getInstance().getmYdlBoard().getList().getData() != null && InformationGroupManager.getInstance().getmYdlBoard().getList().getData().size() > 0) {
            boardList.clear();
            boardList.addAll(InformationGroupManager.getInstance().getmYdlBoard().getList().getData());
            boardAdapter = new BoardListViewAdapter(boardList);
            lv_strategy.setAdapter(boardAdapter);
            // With one page or fewer in total there is nothing more to pull, so the load-more
            // footer is removed.
            if (InformationGroupManager.getInstance().getmYdlBoard().getList().getPage().getITotalPageCount() <= 1) {
                lv_strategy.removeFooterView();
            }
        } else {
            getFirstHttpData();
        }
    }

    private void getFirstHttpData() {
        // When offline, nothing is requested and the swipe spinner is stopped.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            InformationGroupManager.getInstance().loadData();
        } else {
            dismissRefreshingLayout();
        }
    }

    /**
     * Used for pull-up paging. The footer is put into its loading state before the request, or
     * shows failure at once when offline. The group board page size constant is passed to the
     * manager.
     */
    private void getOtherPageHttpData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            lv_strategy.setIsRefreshing();
            InformationGroupManager.getInstance().loadData(Constants.PAGE_SIZE_FOR_GROUP_BOARD);
        } else {
            lv_strategy.setRefreshingFailure();
        }
    }

    private void initUI(View view, Bundle savedInstanceState) {
        lv_strategy = (UpPullListView) view.findViewById(R.id.lv_strategy);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // Swipe gestures call onRefresh, and reaching the list end calls onRefreshOfUpPullListView
        // through the listener set below.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        lv_strategy.setOnUpPullListener(this);
        lv_strategy.setDivider(null);
    }

    @Override
    public void onRefreshOfUpPullListView() {
        // The next page is requested only when no swipe refresh is running and either nothing or
        // no page info is cached yet, or the last requested page is below the total. Example:
        // requested page 2 of 3 loads more, while page 3 of 3 does nothing.
        if (!swipeLayout.isRefreshing()
                && (InformationGroupManager.getInstance().getmYdlBoard() == null
                || InformationGroupManager.getInstance().getmYdlBoard().getList().getPage() == null
                || InformationGroupManager.getInstance().getmYdlBoard().getList().getPage().getIRequestPageNum() < InformationGroupManager.getInstance().getmYdlBoard().getList().getPage().getITotalPageCount())) {

            getOtherPageHttpData();
        }
    }

    /**
     * Adapter that packs two boards into each row, so row n shows boards 2n and 2n+1.
     */
    private class BoardListViewAdapter extends BaseAdapter {

        private List<YdlBoard.YdlBbsBoard> boards;
        private LayoutInflater inflate;

        public BoardListViewAdapter(List<YdlBoard.YdlBbsBoard> boards) {
            this.boards = boards;
            inflate = LayoutInflater.from(GroupFragment.this.getActivity());
        }


        // Two boards per row: number of rows is the item count halved, rounded up
        @Override
        public int getCount() {
            // Example: 5 boards give 5/2 + 1 = 3 rows, and the last row holds only board index 4.
            return boards.size() % 2 == 0 ? boards.size() / 2 : (boards.size() / 2 + 1);
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index, not a board object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int leftPosition,rightPosition;

            // Example: row 2 maps to boards 4 and 5.
            leftPosition = position * 2;
            rightPosition =  position * 2 + 1;

            final YdlBoard.YdlBbsBoard leftBoard = boards.get(leftPosition);
            final YdlBoard.YdlBbsBoard rightBoard;
            // With an odd count the last row has no right board. For 5 boards, row 2 has right
            // index 5, which equals the size, so rightBoard is null.
            if (rightPosition < boards.size()) {
                rightBoard = boards.get(rightPosition);
            } else {
                rightBoard = null;
            }

            ViewHolder holder;
            // A fresh row view is inflated, and its child views cached in a ViewHolder tag, only
            // when there is nothing to recycle; recycled views get the holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflate.inflate(R.layout.fragment_group_item, null);
                holder.iv_icon_left = (ImageView) convertView.findViewById(R.id.iv_icon_left);
                holder.tv_title_left = (TextView) convertView.findViewById(R.id.tv_title_left);
                holder.iv_icon_right = (ImageView) convertView.findViewById(R.id.iv_icon_right);
                holder.tv_title_right = (TextView) convertView.findViewById(R.id.tv_title_right);
                holder.left_layout = (LinearLayout) convertView.findViewById(R.id.left_layout);
                holder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (leftBoard != null) {
                // An icon is loaded only for a non-null, non-empty path, which is appended to a
                // fixed host prefix.
                if (leftBoard.getSIcon() != null && !"".equals(leftBoard.getSIcon())) {
                    ImageLoaderManager.getInstace().getImageLoader(GroupFragment.this.getActivity()).displayImage("http://images.example" + leftBoard.getSIcon(), holder.iv_icon_left);
                }

                if (leftBoard.getSName() != null) {
                    holder.tv_title_left.setText(leftBoard.getSName());
                }

                // The listener is set on every bind, so a recycled row opens the board it now
                // shows rather than the one it was first built for.
                holder.left_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToTopicActivity(leftBoard);
                    }
                });
            }

            // INVISIBLE rather than GONE keeps the right cell's space in the row.
            if (rightBoard == null) {
                holder.right_layout.setVisibility(View.INVISIBLE);
            } else {
                final YdlBoard.YdlBbsBoard rightBoardFinal = rightBoard;
                // Set VISIBLE again because a recycled row may have been hidden earlier as an odd
                // last row.
                holder.right_layout.setVisibility(View.VISIBLE);
                if (rightBoard.getSIcon() != null && !"".equals(rightBoard.getSIcon())) {
                    ImageLoaderManager.getInstace().getImageLoader(GroupFragment.this.getActivity()).displayImage("http://images.example" + rightBoard.getSIcon(), holder.iv_icon_right);
                }

                if (rightBoard.getSName() != null) {
                    holder.tv_title_right.setText(rightBoard.getSName());
                }

                holder.right_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToTopicActivity(rightBoardFinal);
                    }
                });
            }
            return convertView;
        }

        /**
         * Passes the board's id, name and picture to TopicActivity under the keys NId, SName and
         * SPic, then plays the slide-left transition.
         */
        private void goToTopicActivity(YdlBoard.YdlBbsBoard ydlBbsBoard) {
            Intent intent = new Intent(GroupFragment.this.getActivity(), TopicActivity.class);
            intent.putExtra("NId", ydlBbsBoard.getNId());
            intent.putExtra("SName", ydlBbsBoard.getSName());
            intent.putExtra("SPic", ydlBbsBoard.getSPic());
            GroupFragment.this.startActivity(intent);
            GroupFragment.this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

        private class ViewHolder {
            ImageView iv_icon_left;
            TextView tv_title_left;
            ImageView iv_icon_right;
            TextView tv_title_right;
            LinearLayout left_layout;
            LinearLayout right_layout;
        }
    }

    /**
     * Stops the swipe spinner only when it is showing. It is called on success, on failure and
     * when offline.
     */
    private void dismissRefreshingLayout() {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(ERRORTYPE error, BaseJsonEntity result) {
        // Any error stops both the swipe spinner and the load-more footer, whichever of them
        // started the request.
        dismissRefreshingLayout();
        lv_strategy.setRefreshingFailure();
    }

    @Override
    public void onCallBack(BaseJsonEntity result) {
        // The swipe spinner is stopped before any check, so it stops after every reply, whether or
        // not the result is used.
        dismissRefreshingLayout();

        if (result == null) {
            lv_strategy.setRefreshingFailure();
            return;
        }
        // A non-success code is treated as a failed load, and the list and adapter keep their
        // current contents.
        if (!MsgCode.SUCCESS.equals(result.getCode())) {
            lv_strategy.setRefreshingFailure();
            return;
        }

        // The cast requires results from this manager to be YdlBoard instances; any other type
        // throws ClassCastException.
        YdlBoard ydlBoard = (YdlBoard) result;

        List<YdlBoard.YdlBbsBoard> boards = ydlBoard.getList().getData();
        page = ydlBoard.getList().getPage();

        // An empty data list or missing page info changes nothing: the footer and the list are
        // both left as they were.
        if (boards != null && boards.size() != 0 && page != null) {
            // At the last page, where the requested page is at or above the total, the footer
            // reports no more data and is removed. Otherwise a footer is added back so the next
            // pull can load more. Example: page 3 of 3 removes it, and page 2 of 3 keeps it.
            if (page.getIRequestPageNum() >= page.getITotalPageCount()) {
                lv_strategy.setNoMoreData();
                if (lv_strategy.isHasFooter()) {
                    lv_strategy.removeFooterView();
                }
            } else {
                if (!lv_strategy.isHasFooter()) {
                    lv_strategy.addFooterView();
                }
            }
            // Page 1 replaces the list and installs a fresh adapter, as a swipe refresh does.
            // Later pages append to the list, which needs boardAdapter to have been set by page
            // 1 or by initData.
            if (page.getIRequestPageNum() == 1) {
                boardList.clear();
                boardList.addAll(boards);
                boardAdapter = new BoardListViewAdapter(boardList);
                lv_strategy.setAdapter(boardAdapter);
            } else {
                boardList.addAll(boards);
                boardAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // While the manager is fetching a later page, a swipe refresh is dropped and its spinner
        // stopped at once, so a first-page load is not started alongside it.
        if (InformationGroupManager.getInstance().isLoadOtherPage()) {
            swipeLayout.setRefreshing(false);
        } else {
            getFirstHttpData();
        }
    }
}
