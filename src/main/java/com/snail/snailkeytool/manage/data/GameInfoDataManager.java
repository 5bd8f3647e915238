/*
 * Fetches and caches detail records for games. loadData sends a GET with iGId to the gameinfo
 * endpoint. When the reply is saved, its GameInfo is cached under the ID read from the reply's
 * item, not the ID that was requested. putGameInfo lets callers store entries directly.
 * getmGameInfo reads the cache and returns null for an ID that has never been stored.
 */
package com.snail.snailkeytool.manage.data;

import android.util.SparseArray;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.game.GameInfo;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 *  每个游戏的详情信息
 * ClassName : GameInfoDataManager
 */
public class GameInfoDataManager extends AbsDataManager {

    private static GameInfoDataManager mGameInfoDataManager;

    // 以游戏ID为key
    private SparseArray<GameInfo> mGameInfos  = new SparseArray<GameInfo>();

    public static GameInfoDataManager getInstance()
    {
        if (mGameInfoDataManager == null)
        {
            mGameInfoDataManager = new GameInfoDataManager();
        }
        return mGameInfoDataManager;
    }

    public GameInfo getmGameInfo(int iGid) {
        return mGameInfos.get(iGid);
    }

    public void putGameInfo(int iGId,GameInfo mGameInfo){
        mGameInfos.put(iGId,mGameInfo);
    }


    /**
     * 获取游戏详情
     * @param iGId
     */
    public void loadData(int iGId)
    {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("iGId", iGId);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.assistant.example/cloudlevel/mobile/assistant/gameinfo", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        GameInfo gameInfo = new GameInfo();
        gameInfo.setBaseJsonKey("http://www.assistant.example/cloudlevel/mobile/assistant/gameinfo");
        ent.setmResEntity(gameInfo);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {

        // A reply without an item is not cached, so lookups for that game keep returning the
        // earlier entry or null. A new reply for the same ID replaces the old one.
        GameInfo gameInfo = (GameInfo) base;
        if(gameInfo.getItem() != null){
            int gameId = gameInfo.getItem().getIId();
            mGameInfos.put(gameId,gameInfo);
        }
    }
}
