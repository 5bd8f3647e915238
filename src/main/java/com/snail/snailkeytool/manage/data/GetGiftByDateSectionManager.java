/*
 * Loads gift lists for a list of dates in sections of three dates, and sends only one request at a
 * time. A caller fills dateList through setDateList. loadMoreData then picks the dates at indices
 * requestStartDate and requestEndDate, and loadData sends them as startDate and endDate in a GET.
 * saveData appends the returned gifts to newGiftDataList, clears isRequest and moves both indices
 * on by three. onError clears isRequest without moving them. The single shared instance keeps this
 * window between calls.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.gift.NewGift;
import com.snail.snailkeytool.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetGiftByDateSectionManager extends AbsDataManager {

    private static GetGiftByDateSectionManager mGetGiftByDateSection;


    private List<String> dateList = new ArrayList<>();
    private List<NewGift.NewGiftData> newGiftDataList = new ArrayList<>();

    /**
     * Window indices into dateList. The start is always the end plus two, so the first section
     * runs from index 2 down to index 0.
     */
    private int requestStartDate = 2;
    private int requestEndDate = 0;
    /**
     * Counts the requests sent minus the requests that failed.
     */
    public int requestCount = 0;
    /**
     * True while a request is out, so loadMoreData sends no second one.
     */
    private boolean isRequest = false;
    public static GetGiftByDateSectionManager getInstance() {
        if (mGetGiftByDateSection == null) {
            mGetGiftByDateSection = new GetGiftByDateSectionManager();
        }
        return mGetGiftByDateSection;
    }

    public List<NewGift.NewGiftData> getNewGiftDataList() {
        return newGiftDataList;
    }

    public void setNewGiftDataList(List<NewGift.NewGiftData> newGiftDataList) {
        this.newGiftDataList = newGiftDataList;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }



    public void loadData(String startDate, String endDate) {
        isRequest = true;
        requestCount++;
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<>();
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.gamehelper.example/cloudlevel/mobile/assistant/spree/period", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        NewGift newGift = new NewGift();
        newGift.setBaseJsonKey("http://www.gamehelper.example/cloudlevel/mobile/assistant/spree/period");
        ent.setmResEntity(newGift);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    /**
     * With a 4-date list and replies that bring gifts, the first call asks for indices 2 and 0.
     * After that reply is saved, indices 5 and 3 become min(5, 3) = 3 and 3. After that second
     * save requestEndDate is 6, which is past the size, so NO_MORE is returned.
     */
    public LoadStatus loadMoreData() {
        if (newGiftDataList.isEmpty()) {
            // An empty dateList sends nothing but still reports LODDING.
            if (!dateList.isEmpty() && !isRequest) {
                loadData(Utils.splitGiftDate(dateList.get(Math.min(requestStartDate, dateList.size() - 1))), Utils.splitGiftDate(dateList.get(requestEndDate)));
            }
            return LoadStatus.LODDING;
        }else {
            if (requestEndDate >= dateList.size()) {
                return LoadStatus.NO_MORE;
            }else if(!isRequest){
                // The last section may hold fewer than 3 dates
                loadData(Utils.splitGiftDate(dateList.get(Math.min(requestStartDate, dateList.size() - 1))), Utils.splitGiftDate(dateList.get(requestEndDate)));
                return LoadStatus.LODDING;
            }else {
                return LoadStatus.LODDING;
            }
        }
    }

    /**
     * Only the end index is checked, because the start is clamped to the last date when the list
     * runs out.
     */
    public boolean haveMoreData() {
        if (requestEndDate >= dateList.size()) {
            return false;
        }else {
            return true;
        }
    }

    @Override
    public void onError(CallBackInfo.ERRORTYPE errorType, BaseJsonEntity base) {
        // The failed section is requested again on the next load-more
        isRequest = false;
        requestCount--;
        super.onError(errorType, base);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        NewGift newGift = (NewGift) base;
        newGiftDataList.addAll(newGift.getList().getData());
        isRequest = false;
        // Dates are requested in sections of three
        requestStartDate +=3;
        requestEndDate +=3;
    }
}
