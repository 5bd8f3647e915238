/*
 * Submits a user comment on a piece of content as a POST request. The parsed reply is not stored,
 * and both callback overrides pass straight through to the base class.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.consultation.YdlSingleComment;

public class WebActivityCommentManager extends AbsDataManager {
    private static WebActivityCommentManager mCommentManager;

    public static WebActivityCommentManager getInstance() {
        if (mCommentManager == null) {
            mCommentManager = new WebActivityCommentManager();
        }
        return mCommentManager;
    }

    /**
     * The three arguments are sent as the form fields contentId, contentType and commentInfo, with
     * the names kept in that exact case.
     */
    public void createComment(String contentId, String contentType, String commentInfo) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl("http://www.appserver.example/cloudlevel/mobile/comment/user/create");
        ent.setmReqType(CallBackInfo.RequestType.POST);
        ent.addPostParam("contentId", contentId);
        ent.addPostParam("contentType", contentType);
        ent.addPostParam("commentInfo", commentInfo);
        YdlSingleComment ac = new YdlSingleComment();
        ac.setBaseJsonKey("http://www.appserver.example/cloudlevel/mobile/comment/user/create");
        ent.setmResEntity(ac);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {

    }


    /**
     * Passes errors straight to the base class, so error handling stays the same as in the other
     * managers.
     */
    @Override
    public void onError(CallBackInfo.ERRORTYPE e, BaseJsonEntity base) {
        super.onError(e, base);
    }

    /**
     * Passes the reply straight to the base class, so the base handling, including any call to
     * saveData, still runs.
     */
    @Override
    public void onCallBack(BaseJsonEntity base) {
        super.onCallBack(base);
    }
}
