// Stand-in for the QQ SDK's session token.
package com.tencent.connect.auth;

/**
 * Holds only the openid and access token given at construction, with no app id or expiry time,
 * unlike the SDK's token, which also carries both.
 */
public class QQToken {

    private final String mOpenId;

    private final String mAccessToken;

    public QQToken(String openId, String accessToken) {
        mOpenId = openId;
        mAccessToken = accessToken;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
