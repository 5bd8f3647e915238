/*
 * Posts a reply to a forum topic and parses the response as a YdlSingleReply. Through
 * AbsDataManager, the result goes straight to registered listeners without being cached.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.topic.YdlSingleReply;

public class AddReplyManager extends AbsDataManager {
    private static AddReplyManager mAddReplyManager;

    public static AddReplyManager getInstance() {
        if (mAddReplyManager == null) {
            mAddReplyManager = new AddReplyManager();
        }
        return mAddReplyManager;
    }

    /**
     * 添加回帖功能
     *
     * @param topicId 主题帖id
     * @param content 回复内容
     */
    public void addReply(long topicId, String content) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl("http://www.assistant-api.example/cloudlevel/mobile/bbs/user/reply");
        ent.setmReqType(CallBackInfo.RequestType.POST);
        // The long id is sent as its decimal text, so 42 becomes "42".
        ent.addPostParam("topicId", topicId + "");
        ent.addPostParam("content", content);
        // The entity type chosen here decides how the response body is parsed. Listeners receive
        // this YdlSingleReply instance.
        YdlSingleReply resEntity = new YdlSingleReply();
        resEntity.setBaseJsonKey("http://www.assistant-api.example/cloudlevel/mobile/bbs/user/reply");
        ent.setmResEntity(resEntity);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    /**
     * Nothing is stored. Listeners read the reply from the entity passed to them.
     */
    @Override
    protected void saveData(BaseJsonEntity base) {

    }
}
