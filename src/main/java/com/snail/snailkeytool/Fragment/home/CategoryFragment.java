/*
 * Two-pane category browser: a list of category types on the left and a paged list of games for
 * the selected type on the right. Both come from singleton data managers. Cached data is shown at
 * once; otherwise the fragment registers itself as a callback and requests the data, and
 * onCallBack tells the responses apart by their request key. mType holds the selected category id
 * and is used to drop list responses that arrive for any other category. Both registrations are
 * removed in onDetach.
 */
package com.snail.snailkeytool.Fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.activity.GameInfoActivity;
import com.snail.snailkeytool.adapter.CategoryListAdapter;
import com.snail.snailkeytool.adapter.CategoryTypeAdapter;
import com.snail.snailkeytool.bean.home.CategoryList;
import com.snail.snailkeytool.bean.home.CategoryType;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.data.AbsDataManager;
import com.snail.snailkeytool.manage.data.CategoryListDataManager;
import com.snail.snailkeytool.manage.data.CategoryTypeDataManager;
import com.snail.snailkeytool.utils.Utils;
import com.snail.weight.UpPullListView;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements CallBackInfo, AdapterView.OnItemClickListener, UpPullListView.UpPullListViewRefreshCallback {

    private ListView mTypeList;
    private UpPullListView mContentList;
    private CategoryTypeAdapter mCategoryTypeAdapter;
    private CategoryListAdapter mCategoryListAdapter;
    /**
     * Backing lists handed to the adapters in initUI; they are only cleared and refilled in place,
     * never reassigned, so the adapters keep pointing at them.
     */
    private List<CategoryType.CategoryTypeData> mCategoryDatas = new ArrayList<CategoryType.CategoryTypeData>();
    private List<CategoryList.CategoryListData> mCategoryListDatas = new ArrayList<CategoryList.CategoryListData>();
    /**
     * Id of the selected category; it stays 0 until a type list is available.
     */
    private int mType;

    public static CategoryFragment newInstance() {
        CategoryFragment categoryFragment = new CategoryFragment();
        return categoryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_category, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must run first because loadData may call removeFooterView on mContentList.
        // Adapters and listeners are attached only after the lists are filled.
        initUI(view);
        loadData();
        initAction();
    }

    private void initUI(View view) {
        mTypeList = (ListView) view.findViewById(R.id.category_type_list);
        mContentList = (UpPullListView) view.findViewById(R.id.category_content_list);
        mCategoryTypeAdapter = new CategoryTypeAdapter(mCategoryDatas);
        mCategoryListAdapter = new CategoryListAdapter(mCategoryListDatas);
    }

    private void loadData() {
        CategoryType categoryType = CategoryTypeDataManager.getInstance().getmCategory();
        // A missing or empty cached type list triggers a network load, and the result arrives in
        // onCallBack.
        if (categoryType == null || categoryType.getList() == null || categoryType.getList().getData().isEmpty()) {
            CategoryTypeDataManager.getInstance().registerCallBackInfo(this);
            CategoryTypeDataManager.getInstance().loadData();
        } else {
            mCategoryDatas.addAll(categoryType.getList().getData());
            // The first category becomes the initial selection.
            mType = mCategoryDatas.get(0).getIId();
            CategoryList categoryList = CategoryListDataManager.getInstance().getCategoryList(mType);
            if (categoryList == null) {
                CategoryListDataManager.getInstance().registerCallBackInfo(this);
                // The same PAGE_SIZE is passed to loadMoreData when later items are fetched.
                CategoryListDataManager.getInstance().loadData(Utils.PAGE_SIZE, 1, mType);
            } else {
                mCategoryListDatas.addAll(categoryList.getList().getData());
                // Once the manager reports no further pages for this category, the footer is
                // removed so no pull-up load is offered.
                if (!CategoryListDataManager.getInstance().haveMore(mType)) {
                    mContentList.removeFooterView();
                }
            }
        }
    }

    private void initAction() {
        mTypeList.setAdapter(mCategoryTypeAdapter);
        mContentList.setAdapter(mCategoryListAdapter);
        mTypeList.setOnItemClickListener(this);
        mContentList.setOnItemClickListener(this);
        mContentList.setOnUpPullListener(this);
    }


    @Override
    public void onError(ERRORTYPE errortype, BaseJsonEntity base) {
        mContentList.setRefreshingFailure();
    }

    @Override
    public void onCallBack(BaseJsonEntity base) {
        // Responses with a missing or non-success code are dropped silently; transport failures
        // reach onError instead.
        if (base == null || TextUtils.isEmpty(base.getCode()) || !base.getCode().equals(MsgCode.SUCCESS)){
            return;
        }

        if (base.getBaseJsonKey().equals("http://www.assistant-api.example/cloudlevel/mobile/assistant/gameCategory")){
            CategoryType type = (CategoryType) base;
            CategoryListDataManager.getInstance().registerCallBackInfo(this);
            // The first type of the fresh list becomes the selection, and its first page is
            // requested before the type adapter is refreshed.
            mType = type.getList().getData().get(0).getIId();
            CategoryListDataManager.getInstance().loadData(Utils.PAGE_SIZE, 1, mType);
            mCategoryDatas.clear();
            mCategoryDatas.addAll(type.getList().getData());
            mCategoryTypeAdapter.notifyDataSetChanged();
        }else if (base.getBaseJsonKey().startsWith("http://www.assistant-api.example/cloudlevel/mobile/assistant/gameList")){
            CategoryList list = (CategoryList) base;
            // getVal carries the category of the response. When it is 0, the id is taken from the
            // key suffix: a key ending in "7" gives "7" after the prefix is removed, which parses
            // to 7. A parse failure leaves type at 0.
            int type = list.getVal();
            if (type == 0) {
                // The category id is appended to the request key
                try {
                    String category = base.getBaseJsonKey().replace("http://www.assistant-api.example/cloudlevel/mobile/assistant/gameList", "");
                    type = Integer.parseInt(category);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Responses for a category that is no longer selected are ignored. The shown list is
            // copied from the manager's list for mType, not from the response object.
            if (type == mType) {
                mCategoryListDatas.clear();
                mCategoryListDatas.addAll(CategoryListDataManager.getInstance().getCategoryList(mType).getList().getData());
                if (!CategoryListDataManager.getInstance().haveMore(mType)) {
                    mContentList.removeFooterView();
                }
                // The adapter is set again after the footer may have been removed.
                mContentList.setAdapter(mCategoryListAdapter);
                mCategoryListAdapter.notifyDataSetChanged();
                mContentList.invalidate();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering stops either manager from calling back into a fragment that has left its
        // activity.
        CategoryTypeDataManager.getInstance().unregisterCallBackInfo(this);
        CategoryListDataManager.getInstance().unregisterCallBackInfo(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both lists, and the two are told apart by view id.
        switch (parent.getId()) {
            case R.id.category_type_list: {
                mCategoryTypeAdapter.setCurrentPosition(position);
                mCategoryTypeAdapter.notifyDataSetChanged();
                mCategoryListDatas.clear();
                // The old game list is cleared before the new category is looked up, so a stale
                // list is never shown under the new selection.
                mType = mCategoryDatas.get(position).getIId();
                CategoryList categoryList = CategoryListDataManager.getInstance().getCategoryList(mType);
                if (categoryList == null) {
                    CategoryListDataManager.getInstance().registerCallBackInfo(this);
                    CategoryListDataManager.getInstance().loadData(Utils.PAGE_SIZE, 1, mType);
                    // The footer is added back because an earlier category with no more pages may
                    // have removed it.
                    mContentList.addFooterView();
                } else {
                    mCategoryListDatas.addAll(categoryList.getList().getData());
                    if (!CategoryListDataManager.getInstance().haveMore(mType)) {
                        mContentList.removeFooterView();
                    }
                }
                mContentList.setAdapter(mCategoryListAdapter);
                mCategoryListAdapter.notifyDataSetChanged();
                mContentList.setIsRefreshing();
            }
            break;

            case R.id.category_content_list: {
                // The click position indexes mCategoryListDatas directly. Only positive ids open
                // the detail screen.
                int gameId = mCategoryListDatas.get(position).getiGId();
                if (gameId > 0) {
                    Intent intent = new Intent(getActivity(), GameInfoActivity.class);
                    // This literal matches BannerFragment.GAME_ID, the extra that GameInfoActivity
                    // is started with.
                    intent.putExtra("game_id", gameId);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onRefreshOfUpPullListView() {
        // Registers again before loading, so the next page's result reaches onCallBack.
        CategoryListDataManager.getInstance().registerCallBackInfo(this);
        AbsDataManager.LoadStatus loadStatus = CategoryListDataManager.getInstance().loadMoreData(Utils.PAGE_SIZE, mType);
        // The returned status drives the footer state: no more data, failure or loading; any other
        // status leaves the footer unchanged.
        switch (loadStatus) {
            case NO_MORE:
                mContentList.setNoMoreData();
                break;
            case FAIL:
                mContentList.setRefreshingFailure();
                break;
            case LODDING:
                mContentList.setIsRefreshing();
                break;
            default:
                break;
        }
    }
}
