/*
 * Requests suggested games for one device identifier and keeps the most recent answer. loadData
 * puts cImei into the query map, builds the GET URL through Utils.attachParametersForGet and
 * passes a new GuessLikeGame, tagged with the endpoint as its base JSON key, to TaskManager with
 * this manager as the callback. saveData replaces guessLikeGame with each result, which the getter
 * returns and the setter can override. A single shared instance is created lazily by getInstance.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.game.GuessLikeGame;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据管理
 * @Package com.snail.snailkeytool.manage.data
 *
 */
public class GuessLikeGameManager extends AbsDataManager{

    private static GuessLikeGameManager mGuessLikeManager;
    /**
     * Null until the first response or a setGuessLikeGame call.
     */
    private GuessLikeGame guessLikeGame;

    public GuessLikeGame getGuessLikeGame() {
        return guessLikeGame;
    }

    public void setGuessLikeGame(GuessLikeGame guessLikeGame) {
        this.guessLikeGame = guessLikeGame;
    }

    /**
     * 只提供一个入口，不让相应修改
     */
    public static GuessLikeGameManager getInstance(){
        if(mGuessLikeManager == null){
            mGuessLikeManager = new GuessLikeGameManager();
        }
        return mGuessLikeManager;
    }

    /**
     * 请求数据
     */
    public void loadData(String cImei){
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cImei", cImei);
        ent.setmReqUrl(Utils.attachParametersForGet("http://api.gamehub.example/cloudlevel/mobile/smart/guessGames", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        // A new entity is made per request, so a response never writes into the one currently held
        // by guessLikeGame.
        GuessLikeGame guessLikeGame = new GuessLikeGame();
        guessLikeGame.setBaseJsonKey("http://api.gamehub.example/cloudlevel/mobile/smart/guessGames");
        ent.setmResEntity(guessLikeGame);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity baseInfo) {
        // Overwrites the previous result each time, without checking the base JSON key.
        guessLikeGame = (GuessLikeGame) baseInfo;
    }
}
