/*
 * Fetches the gift banner with a GET that has no parameters, and keeps the latest parsed
 * GiftBanner on the shared instance for getGiftBanner. The getter returns null until a reply has
 * been saved or setGiftBanner is called.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.gift.GiftBanner;

public class GiftBannerManager extends AbsDataManager {

    private static GiftBannerManager mGiftBannerManager;
    private GiftBanner mGiftBanner;

    public static GiftBannerManager getInstance() {
        if (mGiftBannerManager == null) {
            mGiftBannerManager = new GiftBannerManager();
        }
        return mGiftBannerManager;
    }

    public GiftBanner getGiftBanner() {
        return mGiftBanner;
    }

    public void setGiftBanner(GiftBanner mGiftBanner) {
        this.mGiftBanner = mGiftBanner;
    }

    @Override
    public void loadData() {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl("http://www.gamehelper.example/cloudlevel/mobile/assistant/giftBanner");
        ent.setmReqType(CallBackInfo.RequestType.GET);
        GiftBanner banner = new GiftBanner();
        // The key is the request URL, which ties this reply entity to this endpoint.
        banner.setBaseJsonKey("http://www.gamehelper.example/cloudlevel/mobile/assistant/giftBanner");
        ent.setmResEntity(banner);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    /**
     * The paging arguments are ignored, because the banner comes back from the single request in
     * loadData().
     */
    @Override
    public void loadData(int number, int currentPage) {
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        // Each reply replaces the previous banner rather than merging with it.
        mGiftBanner = (GiftBanner) base;
    }
}
