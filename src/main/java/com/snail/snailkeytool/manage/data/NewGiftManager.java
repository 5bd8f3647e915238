/*
 * Pages through the newest gift packs without a login, appending each page response that carries
 * page info to newGiftList. loadData stores the requested page number. loadMoreData reads the list
 * entry for that page to decide whether the next page is needed, the pages are exhausted, or the
 * page is still on its way. haveMore answers the same question from the stored entry.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.gift.NewGift;
import com.snail.snailkeytool.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新礼包管理类
 */
public class NewGiftManager extends AbsDataManager {

    private static NewGiftManager mNewGiftManager;

    private List<NewGift> newGiftList = new ArrayList<NewGift>();


    /**
     * Last page number requested; 0 means nothing has been requested yet.
     */
    private int mRequestPageNums;

    public static NewGiftManager getInstance() {
        if( mNewGiftManager == null ) {
            mNewGiftManager = new NewGiftManager();
        }
        return mNewGiftManager;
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
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.server.example/cloudlevel/mobile/assistant/spree/last",map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        NewGift newGift = new NewGift();
        newGift.setBaseJsonKey("http://www.server.example/cloudlevel/mobile/assistant/spree/last");
        ent.setmResEntity(newGift);
        ent.setmCall(this);
        task.doDownLoad(ent);
        mRequestPageNums = currentPage;
    }

    public LoadStatus loadMoreData(){

        // With no request yet, index 0 is checked instead of -1, so an empty list falls through to
        // the page-1 request below.
        int num = 0;
        if( mRequestPageNums> 0 ){
            num = mRequestPageNums - 1;
        }
        // Example: mRequestPageNums 3 with 2 stored entries gives index 2, past the end, so
        // newGift is null and LODDING is returned while page 3 is outstanding.
        NewGift newGift = num < newGiftList.size() ? newGiftList.get(num) : null;
        YdlPage page = newGift != null ? newGift.getList().getPage() : null;
        LoadStatus loadStatus = LoadStatus.LODDING;
        if( newGift != null && page != null){
            if( page.getITotalPageCount() > page.getIRequestPageNum()){
                int start = page.getIRequestPageNum() + 1;
                // Prevents asking again for the page that was last sent.
                if( start != mRequestPageNums ){
                    loadData(Utils.PAGE_SIZE,start);
                }else{
                    loadStatus = LoadStatus.LODDING;
                }
            }else {
                loadStatus = LoadStatus.NO_MORE;
            }
        }else {
            if( mRequestPageNums == 0){
                loadData(Utils.PAGE_SIZE,1);
            }
            loadStatus = LoadStatus.LODDING;
        }
        return loadStatus;

    }
    /**
     * Reads the entry for the last requested page and returns true if that entry has no page info
     * or its page is below the total. It therefore depends on at least one request having been
     * made and saved.
     */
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
        // Entries without page info are skipped, since loadMoreData and haveMore read the page
        // info of stored entries.
        if( ydlPage != null){
            newGiftList.add(newGift);
        }

    }
}
