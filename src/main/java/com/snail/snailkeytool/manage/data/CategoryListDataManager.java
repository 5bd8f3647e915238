/*
 * Loads game lists per category page by page and merges the pages, keeping one CategoryList per
 * category id. Each request tags its response key with the category id, so saveData and onError
 * can recover the id by stripping the endpoint prefix. loadMoreData decides from the saved page
 * info and the last requested page whether to request the next page, report that nothing is left,
 * or wait for a request already in flight. onError clears the request record so the next
 * loadMoreData retries.
 */
package com.snail.snailkeytool.manage.data;

import android.util.SparseArray;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.home.CategoryList;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class CategoryListDataManager extends AbsDataManager {
    private static CategoryListDataManager mCategoryListDataManager;
    /**
     * Merged list per category id. Page 1 replaces the entry, and later pages are appended to it.
     */
    private SparseArray<CategoryList> mCategoryLists = new SparseArray<CategoryList>();
    /**
     * Last page number requested per category. It is cleared on error but not on success.
     */
    private SparseArray<Integer> mRequestPageNums = new SparseArray<Integer>();

    public static CategoryListDataManager getInstance() {
        if (mCategoryListDataManager == null) {
            mCategoryListDataManager = new CategoryListDataManager();
        }

        return mCategoryListDataManager;
    }

    public void putCategoryList(int type, CategoryList categoryList) {
        mCategoryLists.put(type, categoryList);
    }

    public CategoryList getCategoryList(int type) {
        return mCategoryLists.get(type);
    }

    /**
     * 加载列表
     *
     * @param categoryType
     */
    public void loadData(int number, int currentPage, int categoryType) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("number", number);
        map.put("currentPage", currentPage);
        map.put("categoryId", categoryType);

        ent.setmReqUrl(Utils.attachParametersForGet("http://www.assistant-api.example/cloudlevel/mobile/assistant/gameList", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        CategoryList categoryList = new CategoryList();
        // The key is the endpoint plus the category id. For category 5, the key ends in
        // "gameList5", and stripping the endpoint gives back 5.
        categoryList.setBaseJsonKey("http://www.assistant-api.example/cloudlevel/mobile/assistant/gameList" + categoryType);

        ent.setmResEntity(categoryList);
        ent.setmCall(this);
        task.doDownLoad(ent);

        // 记录下请求对应请求的页号
        mRequestPageNums.put(categoryType, currentPage);
    }

    /**
     * 加载更多
     *
     * @param number
     */
    public LoadStatus loadMoreData(int number, int categoryType) {
        // Worked cases. With nothing saved and no record, page 1 is requested. With a total of 3
        // pages and 2 loaded, page 3 is requested unless 3 is already recorded. With 3 of 3
        // loaded, the result is NO_MORE. Every other path returns LODDING, and FAIL is never
        // returned here.
        LoadStatus mRet;

        CategoryList categoryList = mCategoryLists.get(categoryType);
        YdlPage page = categoryList == null ? null : categoryList.getList().getPage();
        Integer currentRequestPageNum = mRequestPageNums.get(categoryType);

        if (categoryList == null || page == null) {
            // 没有列表时加载第一页
            if (currentRequestPageNum == null || currentRequestPageNum == 0) {
                loadData(Utils.PAGE_SIZE, 1, categoryType);
            }

            mRet = LoadStatus.LODDING;
        } else {
            if (page.getITotalPageCount() <= page.getIRequestPageNum()) {
                mRet = LoadStatus.NO_MORE;
            } else {
                // After a successful load, the record equals the loaded page number. The next page
                // is therefore different from the record and gets requested.
                int requestPageNum = page.getIRequestPageNum() + 1;

                // 请求未响应时不再加载
                if (currentRequestPageNum != null && requestPageNum == currentRequestPageNum) {
                    mRet = LoadStatus.LODDING;
                } else {
                    loadData(Utils.PAGE_SIZE, requestPageNum, categoryType);
                    mRet = LoadStatus.LODDING;
                }
            }
        }

        return mRet;
    }

    /**
     * 是否还有更多数据
     *
     * @return
     */
    public boolean haveMore(int categoryType) {
        // True when nothing is loaded yet or page info is missing. Otherwise it is true only while
        // the loaded page number is below the total page count.
        CategoryList categoryList = mCategoryLists.get(categoryType);

        return categoryList == null
                || categoryList.getList().getPage() == null
                || categoryList.getList().getPage().getIRequestPageNum() < categoryList.getList()
                .getPage().getITotalPageCount();
    }

    /**
     * The category id is parsed back from the response key, and its record is removed. This lets
     * loadMoreData request the same page again.
     */
    @Override
    public void onError(CallBackInfo.ERRORTYPE errorType, BaseJsonEntity base) {
        // 请求失败时清除记录的页号，加载更多时重新请求
        mRequestPageNums.remove(Integer.parseInt(base.getBaseJsonKey().replace("http://www.assistant-api.example/cloudlevel/mobile/assistant/gameList", "")));
        super.onError(errorType, base);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        // 为了加载更多，保存
        CategoryList categoryList = (CategoryList) base;
        YdlPage page = categoryList.getList().getPage();

        if (page != null) {
            // The response's val is used as the category id. A value of 0 means "not set", so the
            // id is parsed from the key instead.
            int categoryType = categoryList.getVal();

            // val为0时，从BaseJsonKey中获取列表类型
            if (categoryType == 0) {
                try {
                    String type = base.getBaseJsonKey().replace("http://www.assistant-api.example/cloudlevel/mobile/assistant/gameList", "");
                    categoryType = Integer.parseInt(type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A page-1 response replaces the stored list. A later page updates the page info and
            // appends its items to the stored list. If no list is stored, the later page is
            // dropped.
            if (page.getIRequestPageNum() == 1) {
                // 保存数据
                mCategoryLists.put(categoryType, categoryList);
            } else {
                CategoryList categoryList_old = mCategoryLists.get(categoryType);
                if (categoryList_old != null) {
                    categoryList_old.getList().setPage(categoryList.getList().getPage());
                    // 合并数据
                    categoryList_old.getList().getData()
                            .addAll(categoryList.getList().getData());
                }
            }
        }
    }
}
