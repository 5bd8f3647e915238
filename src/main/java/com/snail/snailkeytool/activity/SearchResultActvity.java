/*
 * Shows script search results for a query carried by an ACTION_SEARCH intent, whether it starts
 * the activity or reaches a running instance. Each such intent sets the title to the query and
 * asks SearchScriptDataManager to load scripts for that query and the screen size. The reply comes
 * back through onCallBack and refills the list that SearchScriptAdapter shows.
 */
package com.snail.snailkeytool.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.adapter.SearchScriptAdapter;
import com.snail.snailkeytool.bean.script.SearchScript;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.data.SearchScriptDataManager;
import com.snail.snailkeytool.utils.PixelUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActvity extends SwipeBackBaseActivity implements CallBackInfo {
    /** 显示搜索请求结果的ListView */
    private ListView mListView;
    /** 搜索请求结果的Adapter */
    private SearchScriptAdapter mSearchScriptAdapter;
    /** 搜索请求返回的 数据 */
    private List<SearchScript.SearchScriptData> mSearchScriptDatas = new ArrayList<SearchScript.SearchScriptData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayShowHomeEnabled(false);
        setContentView(R.layout.activity_search_result);
        initUI();
        // Handles the launching intent; later intents come through onNewIntent.
        doSearchQuery(getIntent());
    }

    private void initUI() {
        mListView = (ListView)findViewById(R.id.listview);
        mSearchScriptAdapter = new SearchScriptAdapter(mSearchScriptDatas);
        mListView.setAdapter(mSearchScriptAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the passed intent directly, since getIntent() keeps returning the original one
        // unless setIntent is called.
        doSearchQuery(intent);
    }

    /**
     * 处理搜索请求
     * 
     * @param intent
     *            intent
     */
    private void doSearchQuery(Intent intent) {
        if (intent == null) {
            return;
        }
        final String queryAction = intent.getAction();
        // Intents with any other action, or none, are ignored.
        if (Intent.ACTION_SEARCH.equals(queryAction)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            setTitle(query);
            SearchScriptDataManager.getInstance().registerCallBackInfo(SearchResultActvity.this);
            // The size is sent as height x width, e.g. 1920x1080 for a 1080 by 1920 portrait
            // screen.
            SearchScriptDataManager.getInstance().loadData(query, String.format("%dx%d", PixelUtils.getScreenHeight(), PixelUtils.getScreenWidth()));
        }
    }

    @Override
    public void onError(ERRORTYPE e, BaseJsonEntity base) {

    }

    @Override
    public void onCallBack(BaseJsonEntity base) {
        // Replies that are null or lack the success code leave the current list unchanged.
        if (base == null || TextUtils.isEmpty(base.getCode()) || !base.getCode().equals(MsgCode.SUCCESS)) {
            return;
        }
        // SearchScriptDataManager is the only manager this class registers with, so a successful
        // reply is handled as a SearchScript.
        SearchScript searchScript = (SearchScript)base;
        List<SearchScript.SearchScriptData> data = searchScript.getList().getData();
        // An empty list or one whose first entry is non-null replaces the current results, so a
        // new query shows only its own.
        if (data.size() <= 0 || data.get(0) != null) {
            mSearchScriptDatas.clear();
            mSearchScriptDatas.addAll(searchScript.getList().getData());
            mSearchScriptAdapter.notifyDataSetChanged();
        }
    }
}
