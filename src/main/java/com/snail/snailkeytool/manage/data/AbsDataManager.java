/*
 * Base for singleton managers that start a network request and pass its result on to UI listeners.
 * Each subclass passes itself as the request callback. The response arrives in onCallBack, which
 * hands a successful entity to the subclass's saveData and then forwards the entity to every
 * registered CallBackInfo. Errors skip saveData and go straight to the listeners. The listener set
 * is a plain HashSet, so registration is meant to happen on the main thread.
 */
package com.snail.snailkeytool.manage.data;

import android.os.Looper;
import android.text.TextUtils;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.bean.consultation.YdlRecommandEntity.YdlRecommandData;
import com.snail.snailkeytool.common.MsgCode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class AbsDataManager implements CallBackInfo {

    /**
     * Listeners are held until explicitly unregistered. Duplicates are ignored, and notification
     * order is unspecified.
     */
    protected HashSet<CallBackInfo> mCallBackInfoList = new HashSet<CallBackInfo>();

    /**
     * Result of a "load more" request: no further pages, failure, or a request is in flight.
     */
    public enum LoadStatus {
        NO_MORE, FAIL, LODDING;
    }

    public void registerCallBackInfo(CallBackInfo callBackInfo) {
        assert Thread.currentThread() == Looper.getMainLooper().getThread();
        mCallBackInfoList.add(callBackInfo);
    }

    public void unregisterCallBackInfo(CallBackInfo callBackInfo) {
        assert Thread.currentThread() == Looper.getMainLooper().getThread();
        mCallBackInfoList.remove(callBackInfo);
    }

    /**
     * Errors are forwarded unchanged. Nothing is saved, so the manager keeps whatever data it had
     * before.
     */
    @Override
    public void onError(CallBackInfo.ERRORTYPE errorType, BaseJsonEntity base) {
        if (!mCallBackInfoList.isEmpty()) {
            Iterator<CallBackInfo> iterator = mCallBackInfoList.iterator();
            while (iterator.hasNext()) {
                CallBackInfo callBackInfo = iterator.next();
                callBackInfo.onError(errorType, base);
            }
        }
    }

    @Override
    public void onCallBack(BaseJsonEntity base) {
        // Data is saved only for a non-null entity whose code equals MsgCode.SUCCESS. Listeners
        // are notified in every case, including a failure code or a null entity.
        if (base != null && !TextUtils.isEmpty(base.getCode())
                && base.getCode().equals(MsgCode.SUCCESS)) {
            saveData(base);
        }
        notifyAll(base);
    }

    /**
     * saveData has already run at this point, so listeners reading the manager's getters see the
     * new data.
     */
    protected void notifyAll(BaseJsonEntity base) {
        if (!mCallBackInfoList.isEmpty()) {
            Iterator<CallBackInfo> iterator = mCallBackInfoList.iterator();
            while (iterator.hasNext()) {
                CallBackInfo callBackInfo = iterator.next();
                callBackInfo.onCallBack(base);
            }
        }
    }

    /**
     * Default no-ops. Each subclass overrides the form its endpoint uses.
     */
    public void loadData() {
    }

    public void loadData(int number, int currentPage) {
    }

    private boolean hasSpecial(List<YdlRecommandData> dataList) {
        for (YdlRecommandData data : dataList) {
            if (!TextUtils.isEmpty(data.getCContentType()) && "4".equals(data.getCContentType())) {
                return true;
            }
        }
        return false;
    }

    private List<YdlRecommandData> setFirstSpecialToTop(List<YdlRecommandData> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return dataList;
        }

        List<YdlRecommandData> tempDataList = new ArrayList<YdlRecommandData>(dataList);

        YdlRecommandData tempData = null;
        for (YdlRecommandData data : tempDataList) {
            if (!TextUtils.isEmpty(data.getCContentType()) && "4".equals(data.getCContentType())) {
                tempData = data;
                tempDataList.remove(data);
                break;
            }
        }

        if (tempData != null) {
            dataList.clear();
            dataList.add(tempData);
            dataList.addAll(tempDataList);
        }

        return dataList;
    }

    /**
     * Called only with a successful, non-null response entity, before listeners are notified.
     */
    protected abstract void saveData(BaseJsonEntity base);
}
