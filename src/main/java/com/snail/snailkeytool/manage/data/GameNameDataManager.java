/*
 * Downloads the full list of game names with a GET to the gameNameList endpoint and keeps the
 * parsed GameName as the latest result. loadData runs the inherited loadData first, then sends the
 * request with this manager as the callback. getGameName returns null until the first reply has
 * been saved.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.game.GameName;

public class GameNameDataManager extends AbsDataManager {

    private GameName mGameName;
    private static GameNameDataManager mGameNameDataManager;

    public static GameNameDataManager getInstance()
    {
        if (mGameNameDataManager == null)
        {
            mGameNameDataManager = new GameNameDataManager();
        }
        return mGameNameDataManager;
    }

    @Override
    public void loadData() {
        super.loadData();
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl("http://www.assistant.example/cloudlevel/mobile/assistant/gameNameList");
        ent.setmReqType(CallBackInfo.RequestType.GET);
        GameName gameName = new GameName();
        gameName.setBaseJsonKey("http://www.assistant.example/cloudlevel/mobile/assistant/gameNameList");
        ent.setmResEntity(gameName);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }


    public GameName getGameName() {
        return mGameName;
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        // Each saved reply replaces the previous list as a whole.
        mGameName = (GameName) base;
    }
}
