/*
 * Keeps one cached, paged list of the user's own scripts and refreshes it from the server.
 * loadData sends a GET request with this manager set as its callback. saveData replaces the cache
 * when page 1 arrives and appends later pages, then re-sorts everything by days. loadMoreData
 * combines the cached page info with currentRequestPageNum so each next page is asked for only
 * once while it is outstanding. Purchase callbacks from the two purchase singletons reload page 1,
 * which replaces the whole cache.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.home.MyScript;
import com.snail.snailkeytool.imp.IPurchaseResult;
import com.snail.snailkeytool.manage.PurchaseResultManager;
import com.snail.snailkeytool.utils.Utils;
import com.snail.snailkeytool.utils.purchase.PurchaseTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyScriptDataManager extends AbsDataManager implements IPurchaseResult,PurchaseTool.CreateOrderResult {

    private static MyScriptDataManager mMyScriptDataManager;
    private MyScript mMyScript;

    /**
     * Page number of the last request sent, or -1 when none is pending. -1 never equals a real
     * page, so the first loadMoreData is never blocked.
     */
    private int currentRequestPageNum = -1;

    /**
     * The constructor is private, so only getInstance builds the object, which keeps the purchase
     * and order callbacks registered just once.
     */
    private MyScriptDataManager() {
        PurchaseResultManager.getInstance().registerPurchaseResultInterface(this);
        PurchaseTool.getInstance().registerCreateOrderCallback(this);
    }

    public static MyScriptDataManager getInstance() {
        if( mMyScriptDataManager == null ) {
            mMyScriptDataManager = new MyScriptDataManager();
        }
        return mMyScriptDataManager;
    }

    @Override
    public void loadData(int number ,int currentPage) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<>();
        map.put("number", number);
        map.put("currentPage", currentPage);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.server.example/cloudlevel/mobile/assistant/user/myscript",map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        MyScript banner = new MyScript();
        banner.setBaseJsonKey("http://www.server.example/cloudlevel/mobile/assistant/user/myscript");
        ent.setmResEntity(banner);
        ent.setmCall(this);
        task.doDownLoad(ent);
        // Recorded after the request is queued so that loadMoreData can tell this page is already
        // in flight.
        currentRequestPageNum = currentPage;
    }

    public LoadStatus loadMoreData(int number){

        LoadStatus loadStatus = LoadStatus.LODDING;
        if( mMyScript != null && mMyScript.getList() != null && mMyScript.getList().getPage() != null ) {
            YdlPage page = mMyScript.getList().getPage();
            // Example: requested page 2 of 5 gives start 3. If 3 was the last page sent, nothing
            // new is asked for and LODDING is returned; otherwise page 3 is requested.
            if( page.getITotalPageCount() > page.getIRequestPageNum() ){
                int start = page.getIRequestPageNum() + 1;
                if( start != currentRequestPageNum){
                    loadData(number,start);
                }else{
                    loadStatus = LoadStatus.LODDING;
                }
            }else {
                loadStatus = LoadStatus.NO_MORE;
            }
        }else {
            // With no cached page info it starts over from page 1 with 10 items, ignoring number.
            loadData(10,1);
        }
        return loadStatus;
    }

    public MyScript getMyScript(){
        return mMyScript;
    }

    /**
     * True while the cached last page is below the total count. It reads the cache directly, so it
     * needs a page-1 response to have been saved first.
     */
    public boolean hasMore(){
        return  mMyScript.getList().getPage().getIRequestPageNum() <
                mMyScript.getList().getPage().getITotalPageCount();
    }

    /**
     * Removes only the first entry whose id matches, then passes the edited cache to the inherited
     * notifyAll overload that takes the entity (not Object.notifyAll). It notifies even when
     * nothing matched.
     */
    public void deleteMyScript(int scriptId){
        Iterator<MyScript.MyScriptData> iter = mMyScript.getList().getData().iterator();
        while (iter.hasNext()){
            MyScript.MyScriptData myScriptData = iter.next();
            if( myScriptData.getiScriptId() == scriptId ){
                iter.remove();
                break;
            }
        }
        notifyAll(mMyScript);
    }

    @Override
    public void onError(CallBackInfo.ERRORTYPE errorType, BaseJsonEntity base) {
        // A failed page is no longer in flight, so the next loadMoreData asks for it again.
        currentRequestPageNum = -1;
        super.onError(errorType, base);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        MyScript myScript = (MyScript) base;
        YdlPage page = myScript.getList().getPage();
        // Page 1 replaces the whole cache. A null data list, or one whose first element is null,
        // is swapped for an empty list so later appends and sorting have a list to work on.
        if(page.getIRequestPageNum() == 1){
            List<MyScript.MyScriptData> datas = myScript.getList().getData();
            if( datas == null || ( !datas.isEmpty() && datas.get(0) == null )){
                myScript.getList().setData(new ArrayList<MyScript.MyScriptData>());
            }
            mMyScript = myScript;
        }else {
            // A later page that arrives while no page 1 is cached is dropped, since there is
            // nothing to append it to.
            if (mMyScript == null){
                return;
            }
            // The page info is taken from the newest response so loadMoreData computes the next
            // page from it.
            mMyScript.getList().setPage(myScript.getList().getPage());
            mMyScript.getList().getData().addAll(myScript.getList().getData());
        }
        // The whole merged list is re-sorted after each save, so appended items move in among
        // earlier ones instead of staying at the end.
        Collections.sort(mMyScript.getList().getData(),new ComparatorList());
    }

    /**
     * Orders scripts by remaining days, descending.
     */
    private class ComparatorList implements Comparator<MyScript.MyScriptData> {
        /**
         * Returns 1 when the first item has fewer days, so larger day counts come first. If either
         * side is null, the pair counts as equal.
         */
        @Override
        public int compare(MyScript.MyScriptData myScriptData, MyScript.MyScriptData myScriptData2) {

            int ret = 0;
            if (myScriptData != null && myScriptData2 != null) {

                if (myScriptData.getDays() < myScriptData2.getDays()) {
                    ret = 1;
                } else if (myScriptData.getDays() > myScriptData2.getDays()) {
                    ret = -1;
                }
            }
            return ret;
        }
    }

    @Override
    public void purchaseSuccess(String gameId, String scriptIds) {
        // A finished purchase reloads page 1 with 10 items, which replaces the cache in saveData.
        loadData(10, 1);
    }

    @Override
    public void purchaseFail(String gameId, String scriptIds) {

    }

    @Override
    public void noNeedPurchase(String gameId, String scriptIds) {
        // Same reload as purchaseSuccess.
        loadData(10, 1);
    }

    /********************************************************************************************************************************************************
     * 购买 - PurchaseTool.CreateOrderResult实现------------------------------------------------------------------------------------------------------------
     ********************************************************************************************************************************************************/

    @Override
    public void needPurchase(String requestParams, String orderNo) {
    }

    @Override
    public void createOrderNoLogin(String gameId, String scriptIds) {

    }

    @Override
    public void createOrderFail(String gameId, String scriptIds) {

    }
}
