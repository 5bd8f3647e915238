/*
 * Pages through the newest gift packs for a signed-in user, keeping each page response that has
 * page info as one entry of newGiftList, in arrival order. loadData records the page it asked for
 * in mRequestPageNums. loadMoreData reads the entry at that page minus one to decide whether to
 * ask for the next page, so a page is only examined after its response has been stored. Once
 * registerLoginTool has been called, logout empties the list so another user's pages are fetched
 * fresh.
 */
package com.snail.snailkeytool.manage.data;

import android.content.Context;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.gift.NewGift;
import com.snail.snailkeytool.utils.Utils;
import com.snail.snailkeytool.utils.login.LoginTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录状态下游戏最新礼包管理类
 */
public class NewGiftLoginManager extends AbsDataManager implements LoginTool.LoginResult {

    private static NewGiftLoginManager newGiftLoginManager;

    /**
     * One entry per stored page response; index i is read as page i + 1.
     */
    private List<NewGift> newGiftList = new ArrayList<NewGift>();

    /**
     * Last page number requested, 0 before any request.
     */
    private int mRequestPageNums;

    public static NewGiftLoginManager getInstance() {
        if( newGiftLoginManager == null ) {
            newGiftLoginManager = new NewGiftLoginManager();
        }
        return newGiftLoginManager;
    }

    /**
     * Must be called before logout can clear the cache; without it this manager gets no LoginTool
     * callbacks.
     */
    public void registerLoginTool(Context context) {
        LoginTool.getInstance(context).registerLoginResult(this);
    }

    public List<NewGift> getNewGiftList() {
        return newGiftList;
    }

    public void setNewGiftList(List<NewGift> newGiftList) {
        this.newGiftList = newGiftList;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadData(int number, int currentPage) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("number", number);
        map.put("currentPage", currentPage);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.server.example/cloudlevel/mobile/assistant/user/spree/last",map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        NewGift newGift = new NewGift();
        newGift.setBaseJsonKey("http://www.server.example/cloudlevel/mobile/assistant/user/spree/last");
        ent.setmResEntity(newGift);
        ent.setmCall(this);
        task.doDownLoad(ent);
        mRequestPageNums = currentPage;
    }

    public LoadStatus loadMoreData(){

        // Example: after page 2 is requested but before it is saved, the list holds 1 entry, so
        // the index check fails and newGift is null. LODDING is returned without a new request.
        // Once page 2 is saved, the entry at index 1 is read.
        NewGift newGift = mRequestPageNums > 0 && mRequestPageNums <= newGiftList.size()
                ? newGiftList.get(mRequestPageNums - 1) : null;
        YdlPage page = newGift != null ? newGift.getList().getPage() : null;
        LoadStatus loadStatus = LoadStatus.LODDING;
        if( newGift != null && page != null ){
            if( page.getITotalPageCount() > page.getIRequestPageNum()){
                int start = page.getIRequestPageNum() + 1;
                if( start != mRequestPageNums ){
                    // Example: stored page 2 of 4 gives start 3, which differs from the 2 last
                    // requested, so page 3 is asked for.
                    loadData(Utils.PAGE_SIZE,start);
                }else{
                    loadStatus = LoadStatus.LODDING;
                }
            }else {
                loadStatus = LoadStatus.NO_MORE;
            }
        }else {
            // Only the very first call, made before any request, starts page 1. Later calls that
            // find no stored entry wait on the outstanding request.
            if( mRequestPageNums == 0){
                loadData(Utils.PAGE_SIZE,1);
            }
            loadStatus = LoadStatus.LODDING;
        }
        return loadStatus;
    }
    public boolean haveMore(){
        NewGift newGift = newGiftList.get(mRequestPageNums - 1);
        return (newGift == null
                || newGift.getList().getPage() == null
                || newGift.getList().getPage().getIRequestPageNum() <
                newGift.getList().getPage().getITotalPageCount());
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        NewGift newGift = (NewGift) base;
        YdlPage ydlPage = newGift.getList().getPage();
        // Responses without page info are not stored, because loadMoreData and haveMore read the
        // page info of every entry they look up.
        if( ydlPage != null){
            newGiftList.add(newGift);
        }
    }

    @Override
    public void loginSuccess(boolean isAutoLogin) {
    }

    @Override
    public void loginFail() {
    }

    /** The cached pages hold the signed-out user's marks, so the next user's are requested afresh. */
    @Override
    public void logout() {
        newGiftList.clear();
    }
}
