/*
 * Posts a new topic to a forum board and parses the response as a YdlSingleTopic. Through
 * AbsDataManager, the result goes straight to registered listeners without being cached.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.topic.YdlSingleTopic;

public class AddTopicManager extends AbsDataManager {
    private static AddTopicManager mAddTopicManager;

    public static AddTopicManager getInstance() {
        if (mAddTopicManager == null) {
            mAddTopicManager = new AddTopicManager();
        }
        return mAddTopicManager;
    }

    /**
     * 添加主题帖功能
     *
     * @param boardId 版面id
     * @param content 回复内容
     */
    public void addTopic(long boardId, String content) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl("http://www.assistant-api.example/cloudlevel/mobile/bbs/user/addTopic");
        ent.setmReqType(CallBackInfo.RequestType.POST);
        // The long board id is sent as its decimal text, so 7 becomes "7".
        ent.addPostParam("boardId", boardId + "");
        ent.addPostParam("content", content);
        // The entity type chosen here decides how the response body is parsed. Listeners receive
        // this YdlSingleTopic instance.
        YdlSingleTopic resEntity = new YdlSingleTopic();
        resEntity.setBaseJsonKey("http://www.assistant-api.example/cloudlevel/mobile/bbs/user/addTopic");
        ent.setmResEntity(resEntity);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    /**
     * Nothing is stored. Listeners read the topic from the entity passed to them.
     */
    @Override
    protected void saveData(BaseJsonEntity base) {

    }
}
