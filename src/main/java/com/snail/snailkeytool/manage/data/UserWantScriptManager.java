/*
 * Posts a request for scripts for a game at a given pixel and OS type. The reply is parsed into an
 * entity, but saveData keeps nothing from it.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.topic.YdlBoardAttentions;

public class UserWantScriptManager extends AbsDataManager {
    private static UserWantScriptManager mWantScriptManager;

    public static UserWantScriptManager getInstance() {
        if (mWantScriptManager == null) {
            mWantScriptManager = new UserWantScriptManager();
        }
        return mWantScriptManager;
    }


    public void userWantScript(int gameId, String gameName, String pixel, String osType) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl("http://www.appserver.example/cloudlevel/mobile/assistant/reqPixel");
        ent.setmReqType(CallBackInfo.RequestType.POST);
        // Prefixing with an empty string turns the int game id into its decimal text, so 12 is
        // sent as "12".
        ent.addPostParam("IGameId", "" + gameId);
        ent.addPostParam("SGame", gameName);
        ent.addPostParam("CPixel", pixel);
        ent.addPostParam("COsType", osType);
        YdlBoardAttentions ac = new YdlBoardAttentions();
        ac.setBaseJsonKey("http://www.appserver.example/cloudlevel/mobile/assistant/reqPixel");
        ent.setmResEntity(ac);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    /**
     * Nothing from the reply is stored, so repeated requests leave no state in this manager.
     */
    @Override
    protected void saveData(BaseJsonEntity base) {

    }
}
