/*
 * Fetches the game category list with a single GET that has no parameters and keeps the latest
 * successful response for later reads through getmCategory. Results reach registered listeners
 * through AbsDataManager after the categories have been stored.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.home.CategoryType;

public class CategoryTypeDataManager extends AbsDataManager {
    private static CategoryTypeDataManager mCategoryDataManage;
    /**
     * Latest successful response, or whatever setmCategory put there.
     */
    private CategoryType mCategory;

    public static CategoryTypeDataManager getInstance() {
        if (mCategoryDataManage == null) {
            mCategoryDataManage = new CategoryTypeDataManager();
        }

        return mCategoryDataManage;
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        mCategory = (CategoryType) base;
    }

    public CategoryType getmCategory() {
        return mCategory;
    }

    public void setmCategory(CategoryType mCategory) {
        this.mCategory = mCategory;
    }

    /**
     * 加载游戏分类
     */
    @Override
    public void loadData() {
        // Only this no-argument form sends a request.
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl("http://www.assistant-api.example/cloudlevel/mobile/assistant/gameCategory");
        ent.setmReqType(CallBackInfo.RequestType.GET);
        CategoryType categoryType = new CategoryType();
        categoryType.setBaseJsonKey("http://www.assistant-api.example/cloudlevel/mobile/assistant/gameCategory");
        ent.setmResEntity(categoryType);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    /**
     * The paged form does nothing for categories.
     */
    @Override
    public void loadData(int number, int currentPage) {
    }
}
