/*
 * Fetches a page of the latest scripts with a GET request and keeps only the newest response. The
 * request passes number and currentPage as query parameters and registers this manager as its
 * callback. The cached value can also be set directly through setNewScript, and the next saved
 * response overwrites it. The no-argument loadData does nothing.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.home.NewScript;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class NewScriptManager extends AbsDataManager {

    private static NewScriptManager mNewScriptManager;
    private NewScript mNewScript;

    public static NewScriptManager getInstance() {
        if( mNewScriptManager == null ) {
            mNewScriptManager = new NewScriptManager();
        }
        return mNewScriptManager;
    }

    public void setNewScript(NewScript newScript){
        mNewScript = newScript;
    }

    public NewScript getNewScript(){
        return mNewScript;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadData(int number ,int currentPage) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<>();
        map.put("number", number);
        map.put("currentPage", currentPage);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.server.example/cloudlevel/mobile/assistant/latestScripts",map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        NewScript newScript = new NewScript();
        newScript.setBaseJsonKey("http://www.server.example/cloudlevel/mobile/assistant/latestScripts");
        ent.setmResEntity(newScript);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        // Each response replaces the cache, so only the last page received is kept.
        mNewScript = (NewScript) base;
    }

}
