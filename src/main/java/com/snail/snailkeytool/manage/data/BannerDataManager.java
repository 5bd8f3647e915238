/*
 * Requests one page of activity banners and keeps the latest successful response for later reads
 * through getBanner. Only the paged loadData sends a request. Results reach registered listeners
 * through AbsDataManager after the banner has been stored.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.home.Banner;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class BannerDataManager extends AbsDataManager {

    private static BannerDataManager mBannerDataManager;
    /**
     * Holds the latest successful response. Each new page replaces it wholesale rather than being
     * merged.
     */
    private Banner mBanner;

    public static BannerDataManager getInstance() {
        if (mBannerDataManager == null) {
            mBannerDataManager = new BannerDataManager();
        }

        return mBannerDataManager;
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        mBanner = (Banner) base;
    }

    /**
     * Lets callers seed or replace the stored banner without a request, for example with data they
     * already have.
     */
    public void setBanner(Banner banner) {
        mBanner = banner;
    }

    public Banner getBanner() {
        return mBanner;
    }

    /**
     * The no-argument form sends nothing. Callers must use the paged overload.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void loadData(int number, int currentPage) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("number", number);
        map.put("currentPage", currentPage);
        // Page size and page number are added to the GET URL by Utils.attachParametersForGet.
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.assistant-api.example/cloudlevel/mobile/assistant/activity", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);

        Banner banner = new Banner();
        banner.setBaseJsonKey("http://www.assistant-api.example/cloudlevel/mobile/assistant/activity");
        ent.setmResEntity(banner);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }
}
