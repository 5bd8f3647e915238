/*
 * Loads the current user's profile with a GET request and exposes the last parsed result through
 * getUserInfo.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.user.YdlUserInfo;

public class UserInfoManager extends AbsDataManager {
    private static UserInfoManager mUserInfoManager;

    public static UserInfoManager getInstance() {
        if (mUserInfoManager == null) {
            mUserInfoManager = new UserInfoManager();
        }
        return mUserInfoManager;
    }

    private YdlUserInfo mUserInfo;

    /**
     * Returns null until a first reply has been saved, so callers must check before use.
     */
    public YdlUserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    public void loadData() {
        // Runs the base class loadData before building the request.
        super.loadData();
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl("http://www.appserver.example/cloudlevel/mobile/assistant/user/info");
        ent.setmReqType(CallBackInfo.RequestType.GET);
        YdlUserInfo userInfo = new YdlUserInfo();
        userInfo.setBaseJsonKey("http://www.appserver.example/cloudlevel/mobile/assistant/user/info");
        ent.setmResEntity(userInfo);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        // Replaces any earlier profile, so a reload after the user changes shows the new data.
        mUserInfo = (YdlUserInfo) base;
    }
}
