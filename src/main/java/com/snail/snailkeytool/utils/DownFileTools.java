/*
 * Downloads a queue of URLs one at a time: addTask appends, startDownload takes the first, and
 * each success callback starts the next until the queue is empty, then reports downloadSuccess
 * once. The instance hands itself to TaskManager as the callback, so taskList is the only state
 * linking one step to the next.
 */
package com.snail.snailkeytool.utils;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;

import java.util.LinkedList;

/**
 * 
 * 下载多个文件的时候，放到队列中，
 * 
 * 下载完一个在下载下一个。
 * 
 * 
 */
public class DownFileTools implements CallBackInfo {

    private LinkedList<String> taskList = new LinkedList<String>();
    private DownloadFileCallback mDownloadFileCallback;

    /**
     *
     * 构造函数
     *
     * @param downloadFileCallback
     *            下载完成后的回调
     */
    public DownFileTools(DownloadFileCallback downloadFileCallback) {
        this.mDownloadFileCallback = downloadFileCallback;
    }

    /**
     * 添加任务
     *
     * @param url
     *            url
     */
    public void addTask(String url) {
        taskList.add(url);
    }

    /**
     * 执行任务
     *
     * @return 队列中是否有任务
     */
    public boolean startDownload() {
        boolean hasTask = false;
        // With an empty queue nothing is requested and neither callback method fires, so the
        // caller has to act on the false return.
        if (taskList.isEmpty()) {
            hasTask = false;
        } else {
            hasTask = true;
            download(taskList.removeFirst());
        }
        return hasTask;
    }

    /**
     * 下载文件
     *
     */
    private void download(String url) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl(url);
        ent.setmReqType(RequestType.GETFILE);
        BaseJsonEntity resEntity = new BaseJsonEntity();
        ent.setmResEntity(resEntity);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    /**
     *
     * 接口，下载完成后的回调
     *
     */
    public interface DownloadFileCallback {
        /**
         * 下载所有文件成功
         */
        void downloadSuccess();

        /**
         * 下载文件失败
         */
        void downloadFail();
    }

    /**
     * A failure reports downloadFail and ends the chain; URLs still queued stay in taskList, and a
     * later startDownload resumes with them.
     */
    @Override
    public void onError(ERRORTYPE e, BaseJsonEntity base) {
        if (mDownloadFileCallback != null) {
            mDownloadFileCallback.downloadFail();
        }
    }

    @Override
    public void onCallBack(BaseJsonEntity base) {
        // Example: with three URLs queued, startDownload takes the first and the second and third
        // are taken here; once the third succeeds the queue is empty and downloadSuccess fires.
        if (taskList.isEmpty()) {
            if (mDownloadFileCallback != null) {
                mDownloadFileCallback.downloadSuccess();
            }
        } else {
            download(taskList.removeFirst());
        }
    }
}
