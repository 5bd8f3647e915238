/*
 * Loads a paged list of evaluation articles and builds up the pages in mYdlEvaluatingEntity.
 * loadData() fetches page 1 with Utils.PAGE_SIZE entries, and loadData(number) asks for the page
 * after the stored one while more remain. saveData either replaces the stored entity, for page 1
 * or when nothing is stored, or appends a later page's data and copies its paging numbers. The two
 * flags mark which kind of load is in progress: they are set when a request is sent, and both are
 * cleared on any callback or error.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.consultation.YdlEvaluatingEntity;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据管理
 * @Package com.snail.snailkeytool.manage.data
 *
 */
public class InformationEvaluatingManager extends AbsDataManager {
    private static InformationEvaluatingManager mEvaluatingManager;

    /**
     * Holds every page merged so far. Its page info records the last page merged and the total
     * page count, which loadData(number) reads to pick the next page.
     */
    private YdlEvaluatingEntity mYdlEvaluatingEntity;
    /** 是否是加载第一页 */
    private boolean isLoadFirstPage = false;
    /** 是否是加载其他页 */
    private boolean isLoadOtherPage = false;

    public static InformationEvaluatingManager getInstance(){
        if(mEvaluatingManager == null){
            mEvaluatingManager = new InformationEvaluatingManager();
        }
        return mEvaluatingManager;
    }

    public YdlEvaluatingEntity getmYdlEvaluatingEntity() {
        return mYdlEvaluatingEntity;
    }

    public boolean isLoadFirstPage() {
        return isLoadFirstPage;
    }
    public boolean isLoadOtherPage() {
        return isLoadOtherPage;
    }

    /**
     * 请求数据
     */
    @Override
    public void loadData(){
        // Marks a first-page load. The flags remain set until onCallBack or onError resets them.
        isLoadFirstPage = true;
        isLoadOtherPage = false;
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("number", Utils.PAGE_SIZE);
        // Always requests page 1, which saveData treats as a reset rather than a page to append.
        map.put("currentPage", 1);
        ent.setmReqUrl(Utils.attachParametersForGet("http://api.gamehub.example/cloudlevel/mobile/assistant/third/evaluate", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        YdlEvaluatingEntity evaluatingEntity = new YdlEvaluatingEntity();
        evaluatingEntity.setBaseJsonKey("http://api.gamehub.example/cloudlevel/mobile/assistant/third/evaluate");
        ent.setmResEntity(evaluatingEntity);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }
    public void loadData(int number){
        // Needs a stored entity with valid paging. For example, after page 3 of 4 this asks for
        // page 4, while after page 4 of 4, or with page number 0, nothing is sent and the flags
        // stay as they were.
        if(mYdlEvaluatingEntity != null && mYdlEvaluatingEntity.getList().getPage()!=null &&
                mYdlEvaluatingEntity.getList().getPage().getIRequestPageNum()<mYdlEvaluatingEntity.getList().getPage().getITotalPageCount() &&
                mYdlEvaluatingEntity.getList().getPage().getIRequestPageNum() > 0){
            isLoadFirstPage = false;
            isLoadOtherPage = true;
            TaskManager task = new TaskManager();
            ParametersEntity ent = new ParametersEntity();
            Map<String, Object> map = new HashMap<String, Object>();
            // number sets the page size for this request only; loadData() uses Utils.PAGE_SIZE
            // instead.
            map.put("number", number);
            map.put("currentPage", mYdlEvaluatingEntity.getList().getPage().getIRequestPageNum() + 1);
            ent.setmReqUrl(Utils.attachParametersForGet("http://api.gamehub.example/cloudlevel/mobile/assistant/third/evaluate", map));
            ent.setmReqType(CallBackInfo.RequestType.GET);
            YdlEvaluatingEntity evaluatingEntity = new YdlEvaluatingEntity();
            evaluatingEntity.setBaseJsonKey("http://api.gamehub.example/cloudlevel/mobile/assistant/third/evaluate");
            ent.setmResEntity(evaluatingEntity);
            ent.setmCall(this);
            task.doDownLoad(ent);
        }
    }

    @Override
    protected void saveData(BaseJsonEntity baseInfo) {
        if(baseInfo != null){
            // A response for any page other than 1 is merged when something is already stored. A
            // page 1 response, or any response when nothing is stored, replaces everything.
            if(mYdlEvaluatingEntity!= null && ((YdlEvaluatingEntity) baseInfo).getList().getPage().getIRequestPageNum() != 1){
                YdlEvaluatingEntity tempYdlEvaluatingEntity = (YdlEvaluatingEntity) baseInfo;
                // An empty or missing data list is dropped without touching the stored page
                // numbers. For example, with page 2 stored and an empty page 3 response, the next
                // loadData(number) asks for page 3 again.
                if(tempYdlEvaluatingEntity != null && tempYdlEvaluatingEntity.getList().getData() != null && tempYdlEvaluatingEntity.getList().getData().size() > 0){
                    // Copying the page numbers forward is what lets the next loadData(number) ask
                    // for the following page. For example, stored page 1 of 4 plus a page 2
                    // response leaves page 2 of 4 with both pages' data.
                    mYdlEvaluatingEntity.getList().getPage().setIRequestPageNum(tempYdlEvaluatingEntity.getList().getPage().getIRequestPageNum());
                    mYdlEvaluatingEntity.getList().getPage().setITotalPageCount(tempYdlEvaluatingEntity.getList().getPage().getITotalPageCount());
                    mYdlEvaluatingEntity.getList().getData().addAll(tempYdlEvaluatingEntity.getList().getData());
                }
            }else {
                mYdlEvaluatingEntity = (YdlEvaluatingEntity) baseInfo;
            }
        }
    }

    @Override
    public void onError(CallBackInfo.ERRORTYPE errorType, BaseJsonEntity info) {
        //把所有的请求状态设置为false。
        super.onError(errorType, info);
        // Both flags are cleared after the base error handling, whichever load had failed.
        isLoadFirstPage = false;
        isLoadOtherPage = false;
    }

    @Override
    public void onCallBack(BaseJsonEntity info) {
        // 把所有的请求状态设置为false。
        super.onCallBack(info);
        // Clears both flags once the base callback handling has run, so a finished load of either
        // kind reads as idle.
        isLoadFirstPage = false;
        isLoadOtherPage = false;
    }
}
