/*
 * Sends the iSid value as the iSId POST parameter to the user spree endpoint, with a GetGift
 * entity to hold the reply and this manager as the callback. saveData is empty, so no reply is
 * kept on this instance.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.gift.GetGift;

public class GetGiftManager extends AbsDataManager {

    private static GetGiftManager mGetGiftManager;

    public static GetGiftManager getInstance() {
        if (mGetGiftManager == null) {
            mGetGiftManager = new GetGiftManager();
        }
        return mGetGiftManager;
    }

    public void loadData(String iSid) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl("http://www.gamehelper.example/cloudlevel/mobile/assistant/user/spree");
        ent.addPostParam("iSId", iSid);
        ent.setmReqType(CallBackInfo.RequestType.POST);
        GetGift getGift = new GetGift();
        getGift.setBaseJsonKey("http://www.gamehelper.example/cloudlevel/mobile/assistant/user/spree");
        ent.setmResEntity(getGift);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    /**
     * Left empty, so a reply leaves no state behind and repeated calls don't affect each other
     * here.
     */
    @Override
    protected void saveData(BaseJsonEntity base) {
    }
}
