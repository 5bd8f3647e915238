/*
 * Holds the signed-in user's id, nickname and icon in one shared instance made on the first
 * getInstance call. Nothing is saved, so values are null again after the process restarts.
 */
package com.snail.snailkeytool.manage.data;

/**
 * 当前登录用户的数据，只保存在内存中。openId不为空即为已登录
 */
public class UserDataManager {
    private String mOpenId;
    private String mNickName;
    private String mUserIcon;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static UserDataManager mUserDataManager;

    public static UserDataManager getInstance() {
        if (mUserDataManager == null) {
            mUserDataManager = new UserDataManager();
        }

        return mUserDataManager;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getUserIcon() {
        return mUserIcon;
    }

    public void setUserIcon(String userIcon) {
        mUserIcon = userIcon;
    }
}
