/*
 * Requests the resources of one script by GET, sending the script id as iSId and the type string
 * as cSType, with this manager as its callback. The newest response is kept in mResource. Each
 * save replaces the previous value whichever id it was requested for, so only one script's
 * resources are held at a time.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.script.Resource;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ResourceDataManager extends AbsDataManager {

    private static ResourceDataManager mResourceDataManager;
    private Resource mResource;

    public static ResourceDataManager getInstance() {
        if( mResourceDataManager == null ) {
            mResourceDataManager = new ResourceDataManager();
        }
        return mResourceDataManager;
    }

    /**
     * Not an override of the paged loadData; the two values become the only query parameters.
     */
    public void loadData(int iSId, String cSType) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("iSId", iSId);
        map.put("cSType", cSType);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.server.example/cloudlevel/mobile/assistant/resource", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        Resource resource = new Resource();
        resource.setBaseJsonKey("http://www.server.example/cloudlevel/mobile/assistant/resource");
        ent.setmResEntity(resource);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        mResource = (Resource) base;
    }
}
