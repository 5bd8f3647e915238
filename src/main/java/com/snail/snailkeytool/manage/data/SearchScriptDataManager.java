/*
 * Searches scripts by keyword and screen pixel with a GET request, keeping the latest parsed reply
 * in a static field. The flow matches the game search: loadData starts the download with this
 * manager as the callback, and saveData replaces the stored result when a reply arrives.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.script.SearchScript;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class SearchScriptDataManager extends AbsDataManager {
    private static SearchScriptDataManager mSearchScriptDataManager;
    private static SearchScript mSearchScript;

    public static SearchScriptDataManager getInstance() {
        if (mSearchScriptDataManager == null) {
            mSearchScriptDataManager = new SearchScriptDataManager();
        }
        return mSearchScriptDataManager;
    }

    public void loadData(String cKey, String cPixel) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<>();
        map.put("cKey", cKey);
        // The pixel travels as the cPixel query parameter next to the cKey keyword, so the same
        // keyword sent with two pixels makes two different requests.
        map.put("cPixel", cPixel);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.appserver.example/cloudlevel/mobile/assistant/searchScript", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        SearchScript searchScript = new SearchScript();
        searchScript.setBaseJsonKey("http://www.appserver.example/cloudlevel/mobile/assistant/searchScript");
        ent.setmResEntity(searchScript);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        // Each reply overwrites the last one, so with overlapping searches the field holds
        // whichever reply finished last.
        mSearchScript = (SearchScript) base;
    }
}
