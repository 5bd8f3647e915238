/*
 * Fetches game search results for a keyword with a GET request and keeps the latest parsed reply
 * in a static field. loadData only starts the download, with this manager as the callback.
 * saveData overwrites the stored result later, so each finished search replaces the one before it.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.game.SearchGame;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class SearchGameDataManager extends AbsDataManager {
    private static SearchGameDataManager mSearchGameDataManager;
    /**
     * Static, so it is shared at class level rather than held by the single instance.
     */
    private static SearchGame mSearchGame;

    public static SearchGameDataManager getInstance() {
        if (mSearchGameDataManager == null) {
            mSearchGameDataManager = new SearchGameDataManager();
        }
        return mSearchGameDataManager;
    }

    public void loadData(String cKey) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<>();
        // attachParametersForGet appends the keyword to the URL as the cKey query parameter.
        map.put("cKey", cKey);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.appserver.example/cloudlevel/mobile/assistant/searchGame", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        SearchGame searchGame = new SearchGame();
        searchGame.setBaseJsonKey("http://www.appserver.example/cloudlevel/mobile/assistant/searchGame");
        ent.setmResEntity(searchGame);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        // The cast relies on the reply being the SearchGame entity created in loadData.
        mSearchGame = (SearchGame) base;
    }
}
