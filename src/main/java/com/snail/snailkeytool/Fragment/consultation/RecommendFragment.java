/*
 * Shows recommended items in a pull-to-load list fed by the shared InformationRecommandManager
 * singleton, and opens each tapped item in the screen for its content type. The fragment
 * subscribes to the manager on attach and unsubscribes on detach. initData reuses the manager's
 * cached items or asks for page one. A swipe refresh reloads page one, a pull-up loads the next
 * page while more remain, and onCallBack either replaces the list on page 1 or appends to it.
 * Group items open ReplyActivity with a topic built from the item, and other items with a URL open
 * WebActivity.
 */
package com.snail.snailkeytool.Fragment.consultation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.activity.ReplyActivity;
import com.snail.snailkeytool.activity.WebActivity;
import com.snail.snailkeytool.adapter.RecommendListViewAdapter;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.consultation.YdlRecommandEntity;
import com.snail.snailkeytool.bean.topic.YdlTopic;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.common.RecommendContentType;
import com.snail.snailkeytool.manage.data.InformationRecommandManager;
import com.snail.snailkeytool.utils.Constants;
import com.snail.snailkeytool.utils.Utils;
import com.snail.snailkeytool.utils.NetworkUtils;
import com.snail.weight.UpPullListView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements CallBackInfo, SwipeRefreshLayout.OnRefreshListener, UpPullListView.UpPullListViewRefreshCallback, AdapterView.OnItemClickListener {

    private UpPullListView lv_strategy;
    /**
     * Shared with the adapter, which is given this same list. onItemClick also indexes into it by
     * the clicked position.
     */
    private List<YdlRecommandEntity.YdlRecommandData> recommendList = new ArrayList<YdlRecommandEntity.YdlRecommandData>();
    private SwipeRefreshLayout swipeLayout;

    private RecommendListViewAdapter recommendAdapter;
    private YdlPage page;


    /**
     * Sent to ReplyActivity as the from extra.
     */
    private String TAG = "RecommendFragment";

    public static RecommendFragment newInstance(int position) {
        RecommendFragment postsFragment = new RecommendFragment();
        return postsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the group tab, so initUI finds the same list and swipe container
        // ids.
        return inflater.inflate(R.layout.fragment_strategy, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initUI(view, savedInstanceState);
        // initUI must run first so that lv_strategy exists before initData sets its adapter.
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister in onDetach. Between the two calls, the manager's results
        // reach onCallBack or onError.
        InformationRecommandManager.getInstance().registerCallBackInfo(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        InformationRecommandManager.getInstance().unregisterCallBackInfo(this);
    }

    private void initData() {

        // Reuses the manager's cached entries when it holds a non-empty list, and drops the footer
        // when they fit in one page; otherwise page one is fetched.
        if (InformationRecommandManager.getInstance().getmYdlRecommandEntity() != null && InformationRecommandManager.getInstance().getmYdlRecommandEntity().getList().getData() != null && InformationRecommandManager.getInstance().getmYdlRecommandEntity().getList().getData().size() > 0) {
            recommendList.clear();
            recommendList.addAll(InformationRecommandManager.getInstance().getmYdlRecommandEntity().getList().getData());
            recommendAdapter = new RecommendListViewAdapter(getActivity(), recommendList);
            lv_strategy.setAdapter(recommendAdapter);
            if (InformationRecommandManager.getInstance().getmYdlRecommandEntity().getList().getPage().getITotalPageCount() <= 1) {
                lv_strategy.removeFooterView();
            }
        } else {
            getFirstPageHttpData();
        }
    }

    private void getFirstPageHttpData() {
        // When offline, no request is sent and only the swipe spinner is cleared.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            InformationRecommandManager.getInstance().loadData();
        } else {
            dismissRefreshingLayout();
        }
    }

    private void getOtherPageHttpData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The footer enters its loading state before the request, and when offline it shows
            // failure at once. Paging here uses Utils.PAGE_SIZE.
            lv_strategy.setIsRefreshing();
            InformationRecommandManager.getInstance().loadData(Utils.PAGE_SIZE);
        } else {
            lv_strategy.setRefreshingFailure();
        }
    }

    private void initUI(View view, Bundle savedInstanceState) {
        lv_strategy = (UpPullListView) view.findViewById(R.id.lv_strategy);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        lv_strategy.setOnUpPullListener(this);
        // Taps on list items go to onItemClick.
        lv_strategy.setOnItemClickListener(this);

    }

    @Override
    public void onRefreshOfUpPullListView() {
        // Example: with page 1 of 4 requested, a pull-up loads more. With page 4 of 4, or during a
        // swipe refresh, nothing is requested.
        if (!swipeLayout.isRefreshing()
                && (InformationRecommandManager.getInstance().getmYdlRecommandEntity() == null
                || InformationRecommandManager.getInstance().getmYdlRecommandEntity().getList().getPage() == null
                || InformationRecommandManager.getInstance().getmYdlRecommandEntity().getList().getPage().getIRequestPageNum() < InformationRecommandManager.getInstance().getmYdlRecommandEntity().getList().getPage().getITotalPageCount())) {
            getOtherPageHttpData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (recommendList != null && recommendList.size() > 0) {
            YdlRecommandEntity.YdlRecommandData recommendData = recommendList.get(i);
            // Every non-group item with a non-empty URL opens WebActivity. A group item opens
            // ReplyActivity instead, and a non-group item without a URL does nothing.
            if (!RecommendContentType.GROUP.equals(recommendData.getCContentType()) && !TextUtils.isEmpty(recommendData.getCUrl())) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", recommendData.getCUrl());
                intent.putExtra("title", recommendData.getSTitle());
                intent.putExtra("nId", recommendData.getIContentId());
                // Only strategy and evaluating items carry a type extra.
                if (RecommendContentType.STRATEGY.equals(recommendData.getCContentType())) {
                    intent.putExtra("type", Constants.TYPE_STRATEGY);
                } else if (RecommendContentType.EVALUATING.equals(recommendData.getCContentType())) {
                    intent.putExtra("type", Constants.TYPE_EVALUATING);
                } else if (RecommendContentType.SPECIAL.equals(recommendData.getCContentType())) {
                }
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (RecommendContentType.GROUP.equals(recommendData.getCContentType())) {
                Intent intent = new Intent(getActivity(), ReplyActivity.class);
                intent.putExtra("NId", recommendData.getIContentId());
                intent.putExtra("STitle", recommendData.getSTitle());
                intent.putExtra("from", TAG);
                // No topic is fetched. A topic object is built from the recommendation's own
                // fields, with approval and reply counts set to 0 and the title also used as the
                // nickname, and it is passed as the Topic extra.
                YdlTopic ydlTopic = new YdlTopic();
                YdlTopic.YdlBbsTopicVO topic = ydlTopic.new YdlBbsTopicVO();
                topic.setDTime(recommendData.getDTime());
                topic.setIApproval(0);
                topic.setIReplay(0);
                topic.setNId(recommendData.getIContentId());
                topic.setSContent(recommendData.getSDesc());
                topic.setSTitle(recommendData.getSTitle());
                topic.setNickname(recommendData.getSTitle());
                topic.setUserIcon(recommendData.getCPic());
                intent.putExtra("Topic", topic);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }


    /**
     * Stops the swipe spinner only if it is running.
     */
    private void dismissRefreshingLayout() {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(ERRORTYPE error, BaseJsonEntity result) {
        // Any error stops both the swipe spinner and the load-more footer.
        dismissRefreshingLayout();
        lv_strategy.setRefreshingFailure();
    }

    @Override
    public void onCallBack(BaseJsonEntity result) {
        // The swipe spinner stops first, whatever the result.
        dismissRefreshingLayout();

        if (result == null) {
            lv_strategy.setRefreshingFailure();
            return;
        }
        // A non-success code leaves the list unchanged and shows a footer failure.
        if (!MsgCode.SUCCESS.equals(result.getCode())) {
            lv_strategy.setRefreshingFailure();
            return;
        }

        // The cast requires this manager's results to be YdlRecommandEntity instances; any other
        // type throws ClassCastException.
        YdlRecommandEntity ydlRecommandEntity = (YdlRecommandEntity) result;

        List<YdlRecommandEntity.YdlRecommandData> recommends = ydlRecommandEntity.getList().getData();
        page = ydlRecommandEntity.getList().getPage();

        // An empty data list or missing page info leaves both the footer and the list untouched.
        if (recommends != null && recommends.size() != 0 && page != null) {
            // Example: requested page 4 of 4 marks no more data and removes the footer, while page
            // 2 of 4 makes sure a footer is present for the next pull.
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
            // Page 1 replaces the list with a new adapter. Later pages append and rely on
            // recommendAdapter already being set.
            if (page.getIRequestPageNum() == 1) {
                recommendList.clear();
                recommendList.addAll(recommends);
                recommendAdapter = new RecommendListViewAdapter(getActivity(), recommendList);
                lv_strategy.setAdapter(recommendAdapter);
            } else {
                recommendList.addAll(recommends);
                recommendAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A swipe refresh during a later-page load is cancelled at once, so page one is not
        // requested on top of it.
        if (InformationRecommandManager.getInstance().isLoadOtherPage()) {
            swipeLayout.setRefreshing(false);
        } else {
            getFirstPageHttpData();
        }
    }
}
