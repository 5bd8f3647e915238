/*
 * Shows a pull-to-refresh, page-by-page list of strategy articles, with a "guess-like" list of the
 * same item type embedded in its header. The fragment registers itself with two data-manager
 * singletons while attached, and both deliver results to the same onCallBack, which tells them
 * apart by the entity's JSON key. Setup runs in a fixed order: views, cached or fresh main data,
 * cached or fresh guess-like data, then the guess-like adapter. Tapping an item in either list
 * opens WebActivity with the same set of extras.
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
import com.snail.snailkeytool.bean.consultation.YdlStrategyData;
import com.snail.snailkeytool.bean.consultation.YdlStrategyEntity;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.manage.data.GuessLikeStrategyManager;
import com.snail.snailkeytool.manage.data.InformationStrategyManager;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.utils.Constants;
import com.snail.snailkeytool.utils.NetworkUtils;
import com.snail.snailkeytool.utils.Utils;
import com.snail.weight.ShowAllItemListView;
import com.snail.weight.UpPullListView;

import java.util.ArrayList;
import java.util.List;

public class StrategyFragment extends BaseFragment implements CallBackInfo,SwipeRefreshLayout.OnRefreshListener, UpPullListView.UpPullListViewRefreshCallback,AdapterView.OnItemClickListener{

    /**
     * Main list; its footer shows the load-more state and is added or removed depending on whether
     * more pages remain.
     */
    private UpPullListView lv_strategy;
    private SwipeRefreshLayout swipeLayout;
    private StrategyListViewAdapter strategyAdapter;
    /**
     * Backing list shared by reference with strategyAdapter, so it is changed in place and then
     * the adapter is notified.
     */
    private List<YdlStrategyData> strategiesList;
    private List<YdlStrategyData> likeStrategyList;
    /**
     * Page info from the most recent successful strategy-list callback.
     */
    private YdlPage page;
    /**
     * True when the user data manager holds a non-empty open id, checked once per view creation.
     */
    private boolean isLogin;

    /**
     * Sits inside the header view, so its rows are not rows of lv_strategy.
     */
    private ShowAllItemListView mLikeListView;
    private StrategyListViewAdapter mLikeStrategyAdapter;


    /**
     * Takes an index argument but builds a plain fragment with no arguments set.
     */
    public static StrategyFragment newInstance(int nIndex) {
        final StrategyFragment f = new StrategyFragment();
        return f;
    }

    /**
     * Lists are created here so the adapters and callbacks can always clear and refill them, never
     * replace them.
     */
    public StrategyFragment() {
        strategiesList = new ArrayList<YdlStrategyData>();
        likeStrategyList = new ArrayList<YdlStrategyData>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_strategy, null);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // An empty or null open id counts as logged out.
        if(TextUtils.isEmpty(UserDataManager.getInstance().getOpenId())){
            isLogin = false;
        }else{
            isLogin = true;
        }
        // Order matters: initUI must find lv_strategy before initData sets its adapter, and
        // loadLikeData fills likeStrategyList before initAction wraps it in an adapter.
        initUI(view, savedInstanceState);
        initData();
        loadLikeData();
        initAction();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both managers report to this fragment, so registration must pair with the unregister
        // calls in onDetach.
        InformationStrategyManager.getInstance().registerCallBackInfo(this);
        GuessLikeStrategyManager.getInstance().registerCallBackInfo(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        InformationStrategyManager.getInstance().unregisterCallBackInfo(this);
        GuessLikeStrategyManager.getInstance().unregisterCallBackInfo(this);
    }

    private void initData() {
        // Reuses the manager's cached first result, if it holds any items, so no request is made;
        // with one or fewer total pages the footer is removed because nothing more can load.
        if (InformationStrategyManager.getInstance().getmYdlStrategyEntity() != null &&
                InformationStrategyManager.getInstance().getmYdlStrategyEntity().getList().getData() != null &&
                InformationStrategyManager.getInstance().getmYdlStrategyEntity().getList().getData().size() > 0) {
            strategiesList.clear();
            strategiesList.addAll(InformationStrategyManager.getInstance().getmYdlStrategyEntity().getList().getData());
            strategyAdapter = new StrategyListViewAdapter(strategiesList);
            lv_strategy.setAdapter(strategyAdapter);
            if(InformationStrategyManager.getInstance().getmYdlStrategyEntity().getList().getPage().getITotalPageCount() <= 1){
                lv_strategy.removeFooterView();
            }
        } else {
            // No cached items, so the first page is requested and its result arrives in
            // onCallBack.
            getFirstHttpData();
        }
    }

    /**
     * Cached guess-like data replaces the list; otherwise a load is started, keyed by the device
     * id, and its result arrives in onCallBack.
     */
    private void loadLikeData() {
        YdlStrategyEntity strategyEntity = GuessLikeStrategyManager.getInstance().getYdlStrategyEntity();
        if (strategyEntity != null && strategyEntity.getList() != null &&
                strategyEntity.getList().getData() != null) {
            likeStrategyList.clear();
            likeStrategyList.addAll(strategyEntity.getList().getData());
        }else{
            GuessLikeStrategyManager.getInstance().loadData(Utils.getDiviceId(getActivity()));
        }
    }


    private void getFirstHttpData() {
        // When offline no request is made and only the swipe spinner is hidden.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            InformationStrategyManager.getInstance().loadData();
        } else {
            dismissRefreshingLayout();
        }
    }

    private void getOtherPageHttpData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Puts the footer in its loading state before the next-page request; offline it shows
            // the failure state instead.
            lv_strategy.setIsRefreshing();
            InformationStrategyManager.getInstance().loadData(Utils.PAGE_SIZE);
        } else {
            lv_strategy.setRefreshingFailure();
        }
    }

    private void initUI(View view, Bundle savedInstanceState) {
        lv_strategy = (UpPullListView) view.findViewById(R.id.lv_strategy);
        // The header carries the guess-like list and is added before any adapter is set on
        // lv_strategy.
        View headView = getLayoutInflater(savedInstanceState).inflate(R.layout.view_consultation_header, null);
        mLikeListView = (ShowAllItemListView) headView.findViewById(R.id.like_list);
        lv_strategy.addHeaderView(headView);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        lv_strategy.setOnUpPullListener(this);
        lv_strategy.setOnItemClickListener(this);
    }

    private void initAction() {
        mLikeStrategyAdapter = new StrategyListViewAdapter(likeStrategyList);
        mLikeListView.setAdapter(mLikeStrategyAdapter);
        mLikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes likeStrategyList directly because this inner list has no
                // header or footer rows.
                if(likeStrategyList != null && likeStrategyList.size() > 0){
                    YdlStrategyData entity = likeStrategyList.get(i);
                    if(!TextUtils.isEmpty(entity.getCUrl())){
                        Intent intent = new Intent(getActivity(),WebActivity.class);
                        // A non-empty local path is appended to a fixed resource host; otherwise
                        // the item's own URL is used. Items without a URL do nothing.
                        if(TextUtils.isEmpty(entity.getCUrlLocal())){
                            intent.putExtra("url", entity.getCUrl());
                        }else{
                            intent.putExtra("url", "http://res.app.example" + entity.getCUrlLocal());
                        }
                        intent.putExtra("title", entity.getSTitle());
                        intent.putExtra("nId", entity.getNStrategyId());
                        intent.putExtra("type", Constants.TYPE_STRATEGY);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }
        });
    }

    @Override
    public void onRefreshOfUpPullListView() {
        // A pull-to-refresh in progress blocks load-more, so the two requests do not overlap.
        if(swipeLayout.isRefreshing()){
            return;
        }
        // Loads more when nothing is cached, no page info exists, or the requested page is below
        // the total; for example page 2 of 5 loads page 3, while page 5 of 5 loads nothing.
        if(InformationStrategyManager.getInstance().getmYdlStrategyEntity() == null ||
                InformationStrategyManager.getInstance().getmYdlStrategyEntity().getList().getPage() == null ||
                InformationStrategyManager.getInstance().getmYdlStrategyEntity().getList().getPage().getIRequestPageNum()
                        < InformationStrategyManager.getInstance().getmYdlStrategyEntity().getList().getPage().getITotalPageCount()){
            getOtherPageHttpData();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Ignores taps while the main list is empty, which includes taps on the header.
        if(strategiesList == null || strategiesList.size() <= 0){
            return;
        }
        // getItemAtPosition accounts for the header offset, so position i is not an index into
        // strategiesList.
        YdlStrategyData entity = (YdlStrategyData) adapterView.getItemAtPosition(i);
        // header and footer rows carry no item
        if(entity != null && !TextUtils.isEmpty(entity.getCUrl())){
            Intent intent = new Intent(getActivity(),WebActivity.class);
            if(TextUtils.isEmpty(entity.getCUrlLocal())){
                intent.putExtra("url", entity.getCUrl());
            }else{
                intent.putExtra("url", "http://res.app.example" + entity.getCUrlLocal());
            }
            intent.putExtra("title", entity.getSTitle());
            intent.putExtra("nId", entity.getNStrategyId());
            intent.putExtra("type", Constants.TYPE_STRATEGY);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * One adapter class serves both lists; each instance keeps the list it was given and reads it
     * live.
     */
    private class StrategyListViewAdapter extends BaseAdapter {
        private List<YdlStrategyData> strategyList;
        private LayoutInflater inflate;

        public StrategyListViewAdapter(List<YdlStrategyData> mlist) {
            this.strategyList = mlist;
            inflate = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // Counts only data items; header and footer rows are added by the list view.
            return strategyList.size();
        }

        @Override
        public Object getItem(int i) {
            return strategyList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            YdlStrategyData entity = strategyList.get(i);
            // Rows are recycled: a new view and holder are inflated only when none is passed in,
            // and otherwise the holder is read from the tag.
            if (null == view) {
                holder = new ViewHolder();
                view = inflate.inflate(R.layout.fragment_strategy_item, null);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_source = (TextView) view.findViewById(R.id.tv_source);
                holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The title gets a fixed prefix ahead of the item's own title.
            holder.tv_title.setText("【攻略】" + entity.getSTitle());
            holder.tv_source.setText(entity.getSSource());
            ImageLoaderManager.getInstace().getImageLoader(getActivity()).displayImage(entity.getCPic(), holder.iv_icon);
            return view;
        }

        private class ViewHolder {
            TextView tv_title;
            TextView tv_source;
            ImageView iv_icon;
        }
    }

    private void dismissRefreshingLayout(){
        // Only stops the spinner when it is running, so callers may call this unconditionally.
        if(swipeLayout.isRefreshing()){
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(ERRORTYPE errortype, BaseJsonEntity baseJsonEntity) {
        dismissRefreshingLayout();
        lv_strategy.setRefreshingFailure();
    }

    @Override
    public void onCallBack(BaseJsonEntity baseJsonEntity) {
        // The spinner is stopped first for every outcome; null or non-success codes then mark the
        // footer as failed.
        dismissRefreshingLayout();
        if(baseJsonEntity == null){
            lv_strategy.setRefreshingFailure();
        }else if(!MsgCode.SUCCESS.equals(baseJsonEntity.getCode())){
            lv_strategy.setRefreshingFailure();
        } else if("http://www.gamehub.example/cloudlevel/mobile/assistant/third/strategy".equals(baseJsonEntity.getBaseJsonKey())){ //资讯--攻略的接口回调
            // Strategy-list result: the footer is updated first, then the data is applied; an
            // empty list or missing page info leaves the list unchanged.
            YdlStrategyEntity ydlStrategyEntity = (YdlStrategyEntity)baseJsonEntity;
            List<YdlStrategyData> strategies = ydlStrategyEntity.getList().getData();
            page = ydlStrategyEntity.getList().getPage();
            if(strategies != null && strategies.size() != 0 && page != null){

                // When the requested page reaches the total, for example page 3 of 3, the list is
                // marked as having no more data and the footer is removed; otherwise a missing
                // footer is added back.
                if(page.getIRequestPageNum() >= page.getITotalPageCount()){
                    lv_strategy.setNoMoreData();
                    if(lv_strategy.isHasFooter()){
                        lv_strategy.removeFooterView();
                    }
                }else{
                    if(!lv_strategy.isHasFooter()){
                        lv_strategy.addFooterView();
                    }
                }
                // Page 1 replaces the contents and sets a new adapter, as a pull-to-refresh does;
                // later pages are appended and the existing adapter is notified.
                if(page.getIRequestPageNum() == 1){
                    strategiesList.clear();
                    strategiesList.addAll(strategies);
                    strategyAdapter = new StrategyListViewAdapter(strategiesList);
                    lv_strategy.setAdapter(strategyAdapter);
                }else{
                    strategiesList.addAll(strategies);
                    strategyAdapter.notifyDataSetChanged();
                }
            }
        }else if("http://api.gamehub.example/cloudlevel/mobile/smart/guesslike/strategy".equals(baseJsonEntity.getBaseJsonKey())){
            //猜你喜欢加载成功
            YdlStrategyEntity data = (YdlStrategyEntity) baseJsonEntity;
            // Guess-like result: the list is cleared even if the new data is null, and the adapter
            // built in initAction redraws it.
            likeStrategyList.clear();
            if(data.getList().getData() != null){
                likeStrategyList.addAll(data.getList().getData());
            }
            mLikeStrategyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // While the manager is loading a later page, a pull-to-refresh only stops the spinner;
        // otherwise it reloads the first page, which then replaces the list in onCallBack.
        if(InformationStrategyManager.getInstance().isLoadOtherPage()){
            swipeLayout.setRefreshing(false);
        }else{
            getFirstHttpData();
        }
    }
}
