/*
 * Fetches evaluating entries for one device identifier and keeps the latest response. loadData
 * builds a GET URL with cImei as its only parameter, tags a new YdlEvaluatingEntity with the
 * endpoint key and hands it to TaskManager with this manager as callback. saveData then stores the
 * result in mYdlEvaluatingEntity, which the getter exposes and the setter can overwrite.
 * getInstance hands out one shared instance created on first use.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.consultation.YdlEvaluatingEntity;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据管理
 * @Package com.snail.snailkeytool.manage.data
 *
 */
public class GuessLikeEvaluatingManager extends AbsDataManager {

    private static GuessLikeEvaluatingManager guessLikeEvaluatingManager;

    /**
     * Null until the first response or a setter call. Each later response replaces it.
     */
    private YdlEvaluatingEntity mYdlEvaluatingEntity;

    public YdlEvaluatingEntity getmYdlEvaluatingEntity() {
        return mYdlEvaluatingEntity;
    }

    public void setmYdlEvaluatingEntity(YdlEvaluatingEntity mYdlEvaluatingEntity) {
        this.mYdlEvaluatingEntity = mYdlEvaluatingEntity;
    }

    /**
     * 只提供一个入口，不让相应修改
     */
    public static GuessLikeEvaluatingManager getInstance() {
        if (guessLikeEvaluatingManager == null) {
            guessLikeEvaluatingManager = new GuessLikeEvaluatingManager();
        }
        return guessLikeEvaluatingManager;
    }

    /**
     * 请求数据
     */
    public void loadData(String cImei) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<String, Object>();
        // The identifier is the request's only query parameter, so repeated calls with the same
        // value build the same URL.
        map.put("cImei", cImei);
        ent.setmReqUrl(Utils.attachParametersForGet("http://api.gamehub.example/cloudlevel/mobile/smart/guesslike/evaluating",
                map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        YdlEvaluatingEntity evaluatingEntity = new YdlEvaluatingEntity();
        evaluatingEntity.setBaseJsonKey("http://api.gamehub.example/cloudlevel/mobile/smart/guesslike/evaluating");
        ent.setmResEntity(evaluatingEntity);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity baseInfo) {
        // Every response replaces the stored entity, with no key check and no merging of earlier
        // results.
        mYdlEvaluatingEntity = (YdlEvaluatingEntity) baseInfo;
    }
}
