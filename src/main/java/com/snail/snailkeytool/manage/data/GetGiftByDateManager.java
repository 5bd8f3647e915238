/*
 * Loads gift packages one day at a time from dateList, three days per batch, and each day's
 * callback starts the request for the next day. The static requestCount counts every request sent
 * and is also the index of the next date, so dateList must be set before paging starts. Only
 * replies from the first batch are stored, under request numbers 1 to 3. loadMoreData and
 * haveMoreData compare requestCount with the number of dates to decide whether a batch can start.
 */
package com.snail.snailkeytool.manage.data;

import android.text.TextUtils;
import android.util.SparseArray;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.gift.NewGift;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 按日期获取礼包
 * ClassName : GetGiftByDateManager <br/>
 */
public class GetGiftByDateManager extends AbsDataManager {

    private static GetGiftByDateManager mGetGiftByDate;


    private static int requestCount = 0;

    private List<String> dateList = new ArrayList<String>();

    //以请求序号为key，每个礼包数据存放一天的所有游戏礼包
    private SparseArray<NewGift> newGiftSparseArray = new SparseArray<NewGift>();

    public static GetGiftByDateManager getInstance() {
        if (mGetGiftByDate == null) {
            mGetGiftByDate = new GetGiftByDateManager();
        }
        return mGetGiftByDate;
    }

    public SparseArray<NewGift> getNewGiftSparseArray() {
        return newGiftSparseArray;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    public void setNewGiftSparseArray(SparseArray<NewGift> newGiftSparseArray) {
        this.newGiftSparseArray = newGiftSparseArray;
    }

    /**
     * 按日期获取礼包
     *
     * @param date
     */
    public void loadData(String date) {
        requestCount++;
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("date", date);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.assistant.example/cloudlevel/mobile/assistant/spree/date", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        NewGift newGift = new NewGift();
        newGift.setBaseJsonKey("http://www.assistant.example/cloudlevel/mobile/assistant/spree/date");
        ent.setmResEntity(newGift);
        ent.setmCall(this);
        task.doDownLoad(ent);


    }

    public LoadStatus loadMoreData(int page) {
        if (newGiftSparseArray.size() == 0) {
            if (!dateList.isEmpty()) {
                // With nothing stored yet, the first load sends the date at the current count
                // without passing it through splitGiftDate.
                loadData(dateList.get(requestCount));
            }
            return LoadStatus.LODDING;
        }

        // The limit is the full size when it is a multiple of three, and otherwise the size
        // rounded down. For 7 dates the limit is 6: at 6 there is no more, at 4 or 5 a batch is
        // still running, and at 3 the date at index 3 starts a new batch.
        if (dateList.size() % 3 == 0) {
            if (dateList.size() == requestCount) {
                return LoadStatus.NO_MORE;
            } else if (requestCount % 3 != 0) {
                return LoadStatus.LODDING;
            } else {
                loadData(Utils.splitGiftDate(dateList.get(requestCount)));
                return LoadStatus.LODDING;
            }
        } else {
            if (dateList.size() - dateList.size() % 3 == requestCount) {
                return LoadStatus.NO_MORE;
            } else if (requestCount % 3 != 0) {
                return LoadStatus.LODDING;
            } else {
                loadData(Utils.splitGiftDate(dateList.get(requestCount)));
                return LoadStatus.LODDING;
            }
        }
    }

    public boolean haveMoreData() {
        // Returns false only when requestCount equals the date count rounded down to a multiple of
        // three, such as 6 for 7 dates or 9 for 9 dates.
        int dataListSize = dateList.size() - dateList.size() % 3;
        if (dateList.size() % 3 == 0) {
            if (dataListSize == requestCount) {
                return false;
            }

        } else {
            if (dataListSize == requestCount) {
                return false;
            }
        }
        return true;

    }

    @Override
    public void onCallBack(BaseJsonEntity base) {
        // Replaces the base callback entirely: it saves only replies whose code equals the success
        // code, then notifies every registered listener whatever the outcome.
        if (base != null && !TextUtils.isEmpty(base.getCode()) && base.getCode().equals(MsgCode.SUCCESS)) {
            saveData(base);
        }
        if (!mCallBackInfoList.isEmpty()) {
            for (Iterator<CallBackInfo> iterator = mCallBackInfoList.iterator(); iterator
                    .hasNext(); ) {
                CallBackInfo callBackInfo = iterator.next();
                callBackInfo.onCallBack(base);
            }
        }
        // 每批请求3天，本批未满时继续请求下一天
        if (requestCount % 3 != 0){
            // After the first request of a batch requestCount is 1, so index 1 is requested next;
            // at 3 the chain stops. A failed reply still chains.
            loadData(Utils.splitGiftDate(dateList.get(requestCount)));
        }
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        NewGift newGift = (NewGift) base;
        // The request number at save time, 1, 2 or 3, becomes the key, and replies after the first
        // batch are dropped.
        if (requestCount <= 3) {
            newGiftSparseArray.put(requestCount, newGift);
        }
    }
}
