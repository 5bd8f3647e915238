/*
 * Asks the server for the assistant package info from the settings screen by building a GET
 * request with cPId set to 0 and handing it to a new TaskManager, with this manager as the
 * callback. The reply is parsed into an ApkInfo keyed by the endpoint URL. saveData keeps nothing,
 * so the result reaches only the inherited callback dispatch.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.ApkInfo;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * ClassName : CheckUpdateForSettingManager
 * Description:在“设置”里面检查更新
 */
public class CheckUpdateForSettingManager extends AbsDataManager
{
    private static CheckUpdateForSettingManager mCheckUpdateManager;


    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static CheckUpdateForSettingManager getInstance()
    {
        if (mCheckUpdateManager == null)
        {
            mCheckUpdateManager = new CheckUpdateForSettingManager();
        }
        return mCheckUpdateManager;
    }

    public void checkUpdate()
    {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cPId", 0);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.assistant.example/cloudlevel/mobile/assistant/package", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        ApkInfo ac = new ApkInfo();
        ac.setBaseJsonKey("http://www.assistant.example/cloudlevel/mobile/assistant/package");
        ent.setmResEntity(ac);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }


    @Override
    protected void saveData(BaseJsonEntity base)
    {
    }
}
