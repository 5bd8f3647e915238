/*
 * Requests suggested strategy content for one device identifier and keeps the latest response.
 * loadData places cImei in a parameter map, lets Utils.attachParametersForGet build the GET URL,
 * and registers a fresh YdlStrategyEntity, tagged with the endpoint key, plus this manager as
 * callback with TaskManager. saveData replaces ydlStrategyEntity with whatever arrives, and the
 * getter and setter read or override that single stored value. getInstance creates one shared
 * instance on first use and reuses it.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.consultation.YdlStrategyEntity;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据管理
 * @Package com.snail.snailkeytool.manage.data
 *
 */
public class GuessLikeStrategyManager extends AbsDataManager{
    private static GuessLikeStrategyManager guessLikeStrategyManager;

    /**
     * Null until a response is saved or the setter is called.
     */
    private YdlStrategyEntity ydlStrategyEntity;

    public YdlStrategyEntity getYdlStrategyEntity() {
        return ydlStrategyEntity;
    }

    public void setYdlStrategyEntity(YdlStrategyEntity ydlStrategyEntity) {
        this.ydlStrategyEntity = ydlStrategyEntity;
    }

    /**
     * 只提供一个入口，不让相应修改
     */
    public static GuessLikeStrategyManager getInstance(){
        if(guessLikeStrategyManager == null){
            guessLikeStrategyManager = new GuessLikeStrategyManager();
        }
        return guessLikeStrategyManager;
    }

    /**
     * 请求数据
     */
    public void loadData(String cImei){
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cImei", cImei);
        ent.setmReqUrl(Utils.attachParametersForGet("http://api.gamehub.example/cloudlevel/mobile/smart/guesslike/strategy", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        // The response entity is created per request and tagged with the endpoint, so the base
        // JSON key identifies which request it belongs to.
        YdlStrategyEntity strategyEntity = new YdlStrategyEntity();
        strategyEntity.setBaseJsonKey("http://api.gamehub.example/cloudlevel/mobile/smart/guesslike/strategy");
        ent.setmResEntity(strategyEntity);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity baseInfo) {
        // No merging: each result fully replaces the previous one.
        ydlStrategyEntity = (YdlStrategyEntity) baseInfo;
    }
}
