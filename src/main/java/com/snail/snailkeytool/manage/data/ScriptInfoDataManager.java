/*
 * Caches script details in an int-keyed SparseArray. Entries come either from callers through
 * putScriptInfo or from saveData after loadData fetches one script by GET with this manager as its
 * callback. getScriptInfo returns the cached entry, or null when that id has none.
 */
package com.snail.snailkeytool.manage.data;

import android.util.SparseArray;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.script.ScriptInfo;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ScriptInfoDataManager extends AbsDataManager {

    private static ScriptInfoDataManager mScriptInfoDataManager;
    /**
     * Keyed by the item's own id, not by the scriptId that was requested.
     */
    private SparseArray<ScriptInfo> mScriptInfos = new SparseArray<ScriptInfo>();


    public static ScriptInfoDataManager getInstance() {
        if( mScriptInfoDataManager == null ) {
            mScriptInfoDataManager = new ScriptInfoDataManager();
        }
        return mScriptInfoDataManager;
    }

    public void putScriptInfo(int scriptId,ScriptInfo scriptInfo){
        mScriptInfos.put(scriptId, scriptInfo);
    }

    public ScriptInfo getScriptInfo(int scriptId){
        return mScriptInfos.get(scriptId);
    }

    public void loadData(int scriptId) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("scriptId", scriptId);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.server.example/cloudlevel/mobile/assistant/scriptInfo", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        ScriptInfo scriptInfo = new ScriptInfo();
        scriptInfo.setBaseJsonKey("http://www.server.example/cloudlevel/mobile/assistant/scriptInfo");
        ent.setmResEntity(scriptInfo);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        ScriptInfo scriptInfo = (ScriptInfo) base;
        ScriptInfo.ScriptInfoItem item = scriptInfo.getItem();
        if( item != null ){
            // Responses without an item are not cached, and a repeated id overwrites the earlier
            // entry.
            mScriptInfos.put(item.getIId(), scriptInfo);
        }
    }
}
