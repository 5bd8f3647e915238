/*
 * Shows a paged list of evaluations, with a "guess you like" list in its header. Items come from
 * two singleton managers. The fragment registers with both for callbacks while it is attached, and
 * it first uses their cached entities before sending a request. onCallBack tells the two responses
 * apart by their base JSON key: one replaces the header list, and the other replaces or extends
 * the main list. Pulling up at the bottom loads the next page, and swipe-to-refresh reloads the
 * first page. Tapping an item with a URL opens WebActivity.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.activity.WebActivity;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.consultation.YdlEvaluatingData;
import com.snail.snailkeytool.bean.consultation.YdlEvaluatingEntity;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.manage.data.GuessLikeEvaluatingManager;
import com.snail.snailkeytool.manage.data.InformationEvaluatingManager;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.utils.Constants;
import com.snail.snailkeytool.utils.NetworkUtils;
import com.snail.snailkeytool.utils.Utils;
import com.snail.weight.ShowAllItemListView;
import com.snail.weight.UpPullListView;

import java.util.ArrayList;
import java.util.List;

public class EvaluatingFragment extends BaseFragment implements CallBackInfo, SwipeRefreshLayout.OnRefreshListener, UpPullListView.UpPullListViewRefreshCallback, AdapterView.OnItemClickListener {

    private UpPullListView lv_strategy;
    private SwipeRefreshLayout swipeLayout;
    private ShowAllItemListView mLikeListView;
    private EvaluatingListViewAdapter evaluatingAdapter;
    private EvaluatingListViewAdapter mLikeEvaluatingAdapter;
    /**
     * Both lists are handed to adapters by reference, so every clear/addAll must be followed by
     * notifyDataSetChanged or by a new adapter for the rows to update.
     */
    private List<YdlEvaluatingData> evaluatingList = new ArrayList<>();
    private List<YdlEvaluatingData> likeEvaluatingDataList = new ArrayList<>();
    /**
     * Page info from the latest main-list response. It is overwritten even when that response
     * carries no items.
     */
    private YdlPage page;
    private boolean isLogin;


    public static EvaluatingFragment newInstance(int position) {
        EvaluatingFragment fragment = new EvaluatingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_strategy, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (TextUtils.isEmpty(UserDataManager.getInstance().getOpenId())) {
            isLogin = false;
        } else {
            isLogin = true;
        }
        // initUI must run first because initData sets the adapter on lv_strategy. loadLikeData
        // fills likeEvaluatingDataList before initAction wraps that list in its adapter.
        initUI(view, savedInstanceState);
        initData();
        loadLikeData();
        initAction();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister calls in onDetach, so both managers deliver onCallBack and
        // onError here only while the fragment is attached.
        InformationEvaluatingManager.getInstance().registerCallBackInfo(this);
        GuessLikeEvaluatingManager.getInstance().registerCallBackInfo(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        InformationEvaluatingManager.getInstance().unregisterCallBackInfo(this);
        GuessLikeEvaluatingManager.getInstance().unregisterCallBackInfo(this);
    }

    /**
     * 加载热门评测的数据
     */
    private void initData() {
        // The cached entity is used only when it holds at least one item; an empty or missing list
        // triggers a fresh request instead.
        if (InformationEvaluatingManager.getInstance().getmYdlEvaluatingEntity() != null &&
                InformationEvaluatingManager.getInstance().getmYdlEvaluatingEntity().getList().getData() != null &&
                InformationEvaluatingManager.getInstance().getmYdlEvaluatingEntity().getList().getData().size() > 0) {
            evaluatingList.clear();
            evaluatingList.addAll(InformationEvaluatingManager.getInstance().getmYdlEvaluatingEntity().getList().getData());
            evaluatingAdapter = new EvaluatingListViewAdapter(evaluatingList);
            lv_strategy.setAdapter(evaluatingAdapter);
            // When the cached result has at most one page in total (for example 1), the footer is
            // removed because there is nothing more to load.
            if (InformationEvaluatingManager.getInstance().getmYdlEvaluatingEntity().getList().getPage().getITotalPageCount() <= 1) {
                lv_strategy.removeFooterView();
            }
        } else {
            getFirstHttpData();
        }
    }

    /**
     * 加载猜你喜欢的数据
     */
    private void loadLikeData() {
        YdlEvaluatingEntity evaluatingEntity = GuessLikeEvaluatingManager.getInstance().getmYdlEvaluatingEntity();
        // Unlike initData, an empty cached list still counts as cached, so no request is sent for
        // it.
        if (evaluatingEntity != null && evaluatingEntity.getList() != null && evaluatingEntity.getList().getData() != null) {
            // Cached data replaces the list. Otherwise a request is made, and onCallBack fills
            // the list later.
            likeEvaluatingDataList.clear();
            likeEvaluatingDataList.addAll(evaluatingEntity.getList().getData());
        } else {
            GuessLikeEvaluatingManager.getInstance().loadData(Utils.getDiviceId(getActivity()));
        }
    }

    private void getFirstHttpData() {
        // With no network no request is sent, and only the swipe spinner is stopped so it does not
        // stay visible.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            InformationEvaluatingManager.getInstance().loadData();
        } else {
            dismissRefreshingLayout();
        }
    }

    private void getOtherPageHttpData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The footer is put into its loading state before the next-page request; with no
            // network it shows a failure instead.
            lv_strategy.setIsRefreshing();
            InformationEvaluatingManager.getInstance().loadData(Utils.PAGE_SIZE);
        } else {
            lv_strategy.setRefreshingFailure();
        }
    }

    private void initUI(View view, Bundle savedInstanceState) {
        lv_strategy = (UpPullListView) view.findViewById(R.id.lv_strategy);
        // The header is added here, before initData sets any adapter, because ListView before API
        // 19 rejects addHeaderView after setAdapter.
        View headView = getLayoutInflater(savedInstanceState).inflate(R.layout.view_consultation_header, null);
        mLikeListView = (ShowAllItemListView) headView.findViewById(R.id.like_list);
        lv_strategy.addHeaderView(headView);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        lv_strategy.setOnUpPullListener(this);
        lv_strategy.setOnItemClickListener(this);

    }

    private void initAction() {
        // The adapter reads likeEvaluatingDataList directly, so onCallBack only needs to refill
        // the list and notify.
        mLikeEvaluatingAdapter = new EvaluatingListViewAdapter(likeEvaluatingDataList);
        mLikeListView.setAdapter(mLikeEvaluatingAdapter);
        mLikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header list has no header rows, so position indexes likeEvaluatingDataList
                // directly.
                YdlEvaluatingData data = likeEvaluatingDataList.get(position);
                if (!TextUtils.isEmpty(data.getCUrl())) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    // A non-empty local path is appended to a fixed resource host and used instead
                    // of CUrl; CUrl must still be non-empty for the tap to open anything.
                    if (TextUtils.isEmpty(data.getCUrlLocal())) {
                        intent.putExtra("url", data.getCUrl());
                    } else {
                        intent.putExtra("url", "http://res.appportal.example" + data.getCUrlLocal());
                    }
                    intent.putExtra("title", data.getSTitle());
                    intent.putExtra("nId", data.getNEvaluatingId());
                    intent.putExtra("type", Constants.TYPE_EVALUATING);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }


    @Override
    public void onRefreshOfUpPullListView() {
        // Ignored while a swipe refresh is running. The next page is requested when no entity or
        // page info is cached yet, or when the requested page is below the total. For example,
        // page 2 of 5 loads page 3, while page 5 of 5 does nothing.
        if (!swipeLayout.isRefreshing()) {
            if (InformationEvaluatingManager.getInstance().getmYdlEvaluatingEntity() == null ||
                    InformationEvaluatingManager.getInstance().getmYdlEvaluatingEntity().getList().getPage() == null ||
                    InformationEvaluatingManager.getInstance().getmYdlEvaluatingEntity().getList().getPage().getIRequestPageNum() <
                            InformationEvaluatingManager.getInstance().getmYdlEvaluatingEntity().getList().getPage().getITotalPageCount()) {
                getOtherPageHttpData();
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until the main list has items.
        if (evaluatingList == null || evaluatingList.size() <= 0) {
            return;
        }
        // getItemAtPosition is used because position counts the header row, which carries no item.
        YdlEvaluatingData evaluatingData = (YdlEvaluatingData) parent.getItemAtPosition(position);
        if (evaluatingData != null && !TextUtils.isEmpty(evaluatingData.getCUrl())) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            if (TextUtils.isEmpty(evaluatingData.getCUrlLocal())) {
                intent.putExtra("url", evaluatingData.getCUrl());
            } else {
                intent.putExtra("url", "http://res.appportal.example" + evaluatingData.getCUrlLocal());
            }
            intent.putExtra("title", evaluatingData.getSTitle());
            intent.putExtra("nId", evaluatingData.getNEvaluatingId());
            intent.putExtra("type", Constants.TYPE_EVALUATING);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    private void dismissRefreshingLayout() {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Called for both managers' requests, so a failure in the header list also marks the main
     * list's footer as failed.
     */
    @Override
    public void onError(ERRORTYPE errorType, BaseJsonEntity base) {
        // The swipe spinner is hidden and the footer shows the failure, as for a failed response.
        dismissRefreshingLayout();
        lv_strategy.setRefreshingFailure();
    }

    @Override
    public void onCallBack(BaseJsonEntity base) {
        // The swipe spinner is stopped for every response. A null response or a code other than
        // MsgCode.SUCCESS then marks the footer as failed and changes no list.
        dismissRefreshingLayout();
        if (base == null) {
            lv_strategy.setRefreshingFailure();
            return;
        }
        if (!MsgCode.SUCCESS.equals(base.getCode())) {
            lv_strategy.setRefreshingFailure();
            return;
        }
        // The base JSON key identifies which manager's request produced the response: this key
        // replaces the header list, and the next one updates the main list.
        if ("http://api.gamehub.example/cloudlevel/mobile/smart/guesslike/evaluating".equals(base.getBaseJsonKey())) {
            YdlEvaluatingEntity data = (YdlEvaluatingEntity) base;
            likeEvaluatingDataList.clear();
            // A response with null data leaves the header list empty.
            if (data.getList().getData() != null) {
                likeEvaluatingDataList.addAll(data.getList().getData());
            }
            mLikeEvaluatingAdapter.notifyDataSetChanged();
        } else if ("http://api.gamehub.example/cloudlevel/mobile/assistant/third/evaluate".equals(base.getBaseJsonKey())) {
            YdlEvaluatingEntity ydlEvaluatingEntity = (YdlEvaluatingEntity) base;
            List<YdlEvaluatingData> evaluations = ydlEvaluatingEntity.getList().getData();
            page = ydlEvaluatingEntity.getList().getPage();
            // A response with no items or no page info leaves both the list and the footer
            // unchanged.
            if (evaluations != null && evaluations.size() != 0 && page != null) {
                // When the requested page reaches the total (for example 3 of 3), the list is
                // marked as having no more data and the footer is dropped. Otherwise the footer is
                // restored so the next pull-up can load more.
                if (page.getIRequestPageNum() >= page.getITotalPageCount()) {
                    lv_strategy.setNoMoreData();
                    if(lv_strategy.isHasFooter()) {
                        lv_strategy.removeFooterView();
                    }
                } else {
                    if (!lv_strategy.isHasFooter()) {
                        lv_strategy.addFooterView();
                    }
                }
                // Page 1, as returned after a swipe refresh, replaces the list and rebinds a new
                // adapter; later pages, such as page 2 after a pull-up, are appended to the
                // existing list.
                if (page.getIRequestPageNum() == 1) {
                    evaluatingList.clear();
                    evaluatingList.addAll(evaluations);
                    evaluatingAdapter = new EvaluatingListViewAdapter(evaluatingList);
                    lv_strategy.setAdapter(evaluatingAdapter);
                } else {
                    evaluatingList.addAll(evaluations);
                    evaluatingAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // While the manager reports that another page is loading, the refresh stops at once
        // without sending a request.
        if (InformationEvaluatingManager.getInstance().isLoadOtherPage()) {
            swipeLayout.setRefreshing(false);
        } else {
            getFirstHttpData();
        }
    }


    /**
     * Serves both lists. It keeps a reference to the given list rather than a copy, and each item
     * id is its position.
     */
    private class EvaluatingListViewAdapter extends BaseAdapter {

        private List<YdlEvaluatingData> evaluations;
        private LayoutInflater inflate;

        public EvaluatingListViewAdapter(List<YdlEvaluatingData> list) {
            this.evaluations = list;
            inflate = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {

            return evaluations.size();
        }

        @Override
        public Object getItem(int position) {
            return evaluations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            YdlEvaluatingData evaluatingData = evaluations.get(position);
            // A new row view is inflated only when no recycled view is supplied. A recycled row
            // reuses the ViewHolder from its tag, and every field is set again below so that no
            // data from the previous row remains.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflate.inflate(R.layout.fragment_strategy_item, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each title is prefixed with the literal 【评测】 tag.
            holder.tv_title.setText("【评测】" + evaluatingData.getSTitle());
            holder.tv_source.setText(evaluatingData.getSSource());
            // The icon comes from CPic through the shared image loader and is set again on every
            // bind, so a recycled row does not keep the old image.
            ImageLoaderManager.getInstace().getImageLoader(getActivity())
                    .displayImage(evaluatingData.getCPic(), holder.iv_icon);
            return convertView;
        }

        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_source;
        }

    }

}
