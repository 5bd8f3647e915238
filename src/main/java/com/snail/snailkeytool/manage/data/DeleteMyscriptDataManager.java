/*
 * Deletes one of the user's scripts on the server and, when the reply is saved, removes the same
 * script from MyScriptDataManager. The script ID travels in the response key: deleteScript appends
 * it to the endpoint URL, and saveData strips that URL off and parses what is left. The two
 * methods must therefore use exactly the same prefix.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除我的脚本 (个人中心)
 * ClassName : DeleteMyscriptDataManager <br/>
 */
public class DeleteMyscriptDataManager extends AbsDataManager {

    private static DeleteMyscriptDataManager mDeleteMyscriptDataManager;


    public static DeleteMyscriptDataManager getInstance()
    {
        if (mDeleteMyscriptDataManager == null)
        {
            mDeleteMyscriptDataManager = new DeleteMyscriptDataManager();
        }
        return mDeleteMyscriptDataManager;
    }

    /**
     * 删除我的脚本
     * @param sctiptId
     */
    public void deleteScript(int sctiptId)
    {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String,Object> map =new HashMap<String,Object>();
        map.put("iSId",sctiptId);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.assistant.example/cloudlevel/mobile/assistant/user/myscript",map));
        // The ID goes in the query string as iSId, even though the request type is POST.
        ent.setmReqType(CallBackInfo.RequestType.POST);
        BaseJsonEntity entity = new BaseJsonEntity();
        // 脚本ID附在key后面，回调时据此找回要删除的脚本
        entity.setBaseJsonKey("http://www.assistant.example/cloudlevel/mobile/assistant/user/myscript"+sctiptId);
        ent.setmResEntity(entity);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        // For ID 42 the key ends in myscript42; removing the URL leaves "42", which is parsed back
        // to 42.
        String strId = base.getBaseJsonKey().replace("http://www.assistant.example/cloudlevel/mobile/assistant/user/myscript","");
        int scriptId = Integer.parseInt(strId);
        MyScriptDataManager.getInstance().deleteMyScript(scriptId);
    }
}
