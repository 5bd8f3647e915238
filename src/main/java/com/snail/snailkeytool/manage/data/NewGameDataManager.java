/*
 * Fetches one page of the latest games with a GET request and keeps only the most recent response.
 * loadData first calls the base class's loadData with the same arguments, then builds the request
 * with number and currentPage as query parameters and this manager as its callback. getNewGame
 * returns whatever response was stored last, or null before any.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.game.NewGame;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class NewGameDataManager extends AbsDataManager {

    private static NewGameDataManager mNewGameDataManager;
    private NewGame mNewGame;

    public static NewGameDataManager getInstance() {
        if( mNewGameDataManager == null ) {
            mNewGameDataManager = new NewGameDataManager();
        }
        return mNewGameDataManager;
    }

    public NewGame getNewGame(){
        return mNewGame;
    }

    @Override
    public void loadData(int number ,int currentPage) {
        super.loadData(number, currentPage);
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<>();
        map.put("number", number);
        map.put("currentPage", currentPage);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.server.example/cloudlevel/mobile/assistant/latestGames",map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        NewGame newGame = new NewGame();
        newGame.setBaseJsonKey("http://www.server.example/cloudlevel/mobile/assistant/latestGames");
        ent.setmResEntity(newGame);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        // No merging: a response for page 2 replaces page 1 entirely.
        mNewGame = (NewGame) base;
    }
}
