/*
 * Reports the installed apps to the server by POSTing the given package-name string and cImei to
 * the installGames endpoint. The reply is parsed into a plain BaseJsonEntity keyed by that URL and
 * delivered through this manager's callback. saveData is empty, so nothing from the reply is kept
 * here.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;

/**
 *  ClassName : CommitAppManager
 *  Description: 该接口是用来将安装的应用列表信息提交给服务器
 */
public class CommitAppManager extends AbsDataManager{

    private static CommitAppManager mCommitAppManager;

    public static CommitAppManager getInstance()
    {
        if (mCommitAppManager == null)
        {
            mCommitAppManager = new CommitAppManager();
        }
        return mCommitAppManager;
    }

    /**
     * 提交app信息
     * @param packageNames
     */
    public void loadData(String packageNames,String cImei)
    {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl("http://www.assistant.example/cloudlevel/mobile/smart/installGames");
        ent.addPostParam("games", packageNames);
        ent.addPostParam("cImei", cImei);
        ent.setmReqType(CallBackInfo.RequestType.POST);
        BaseJsonEntity baseJsonEntity = new BaseJsonEntity();
        baseJsonEntity.setBaseJsonKey("http://www.assistant.example/cloudlevel/mobile/smart/installGames");
        ent.setmResEntity(baseJsonEntity);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {

    }
}
