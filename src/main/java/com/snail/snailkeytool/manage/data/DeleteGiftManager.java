/*
 * Removes a gift package for the user by POSTing its gSqNo to the removespree endpoint, with this
 * manager as the callback. The reply is parsed into a plain BaseJsonEntity keyed by the URL.
 * saveData keeps nothing, so no local gift data is changed here.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;

/**
 * 
 * ClassName : DeleteGiftManager <br/>
 * Description: 删除礼包 <br/>
 */
public class DeleteGiftManager extends AbsDataManager
{

    private static DeleteGiftManager mDeleteGiftManager;


    public static DeleteGiftManager getInstance()
    {
        if (mDeleteGiftManager == null)
        {
            mDeleteGiftManager = new DeleteGiftManager();
        }
        return mDeleteGiftManager;
    }


    
    /**
     * Each call builds its own request and TaskManager, so deleting several gifts sends one
     * request per call.
     */
    public void loadData(String gSqNo)
    {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();

        ent.setmReqUrl("http://www.assistant.example/cloudlevel/mobile/assistant/user/removespree");
        ent.addPostParam("gSqNo", gSqNo);
        ent.setmReqType(CallBackInfo.RequestType.POST);
        BaseJsonEntity baseJsonEntity = new BaseJsonEntity();
        baseJsonEntity.setBaseJsonKey("http://www.assistant.example/cloudlevel/mobile/assistant/user/removespree");
        ent.setmResEntity(baseJsonEntity);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity base)
    {

    }
}
