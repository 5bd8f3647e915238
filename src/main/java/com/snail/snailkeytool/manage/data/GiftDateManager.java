/*
 * Fetches the gift date list with a GET and keeps the latest parsed GiftDate on the shared
 * instance for getGiftDate. The getter returns null until the first reply is saved, and
 * setGiftDate can replace the stored value.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.gift.GiftDate;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class GiftDateManager extends AbsDataManager {

    private static GiftDateManager mGiftDateManager;
    private GiftDate mGiftDate;

    /**
     * Lazily creates the one instance, so every caller reads the same saved date list.
     */
    public static GiftDateManager getInstance() {
        if (mGiftDateManager == null) {
            mGiftDateManager = new GiftDateManager();
        }
        return mGiftDateManager;
    }

    public GiftDate getGiftDate() {
        return mGiftDate;
    }

    public void setGiftDate(GiftDate mGiftDate) {
        this.mGiftDate = mGiftDate;
    }

    @Override
    public void loadData() {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        // The map stays empty, so the URL passes through attachParametersForGet with no parameters
        // to add.
        Map<String, Object> map = new HashMap<>();
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.gamehelper.example/cloudlevel/mobile/assistant/spree/date/list", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        GiftDate giftDate = new GiftDate();
        giftDate.setBaseJsonKey("http://www.gamehelper.example/cloudlevel/mobile/assistant/spree/date/list");
        ent.setmResEntity(giftDate);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        // Each reply replaces the previous date list rather than merging with it.
        mGiftDate = (GiftDate) base;
    }
}
