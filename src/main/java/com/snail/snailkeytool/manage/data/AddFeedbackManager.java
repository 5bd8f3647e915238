/*
 * Posts user feedback text to the feedback endpoint. The response comes back to this manager
 * through AbsDataManager's callbacks and is forwarded unchanged to registered listeners, because
 * nothing is cached.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;

public class AddFeedbackManager extends AbsDataManager {
    private static AddFeedbackManager mAddFeedbackManager;

    public static AddFeedbackManager getInstance() {
        if (mAddFeedbackManager == null) {
            mAddFeedbackManager = new AddFeedbackManager();
        }
        return mAddFeedbackManager;
    }

    /**
     * Nothing is cached. Listeners get the raw response entity.
     */
    @Override
    protected void saveData(BaseJsonEntity base) {

    }

    /**
     * 添加反馈功能
     *
     * @param content
     */
    public void addFeedback(String content) {
        // The response entity's key is set to the same endpoint string as the request URL. Because
        // setmCall(this) is used, the result arrives in the inherited onCallBack or onError.
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl("http://www.assistant-api.example/cloudlevel/mobile/assistant/feedback");
        ent.setmReqType(CallBackInfo.RequestType.POST);
        ent.addPostParam("content", content);
        BaseJsonEntity resEntity = new BaseJsonEntity();
        resEntity.setBaseJsonKey("http://www.assistant-api.example/cloudlevel/mobile/assistant/feedback");
        ent.setmResEntity(resEntity);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

}
