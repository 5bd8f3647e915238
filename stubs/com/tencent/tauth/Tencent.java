// Stand-in for the QQ SDK's entry point: login() completes a sign-in made by the stand-in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * login() completes on the main looper with a new openid, access token and expiry; no account is
 * checked. The session is valid from then until it expires or logout() is called.
 */
public class Tencent {

    private static final long EXPIRES_IN_SECONDS = 7776000;

    private String mOpenId;

    private String mAccessToken;

    private long mExpiresTime;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return mAccessToken != null && System.currentTimeMillis() < mExpiresTime;
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        final String openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        final String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject response = new JSONObject();
                try {
                    response.put("openid", openId);
                    response.put("access_token", accessToken);
                    response.put("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
                } catch (JSONException e) {
                    listener.onError(new UiError());
                    return;
                }
                mOpenId = openId;
                mAccessToken = accessToken;
                mExpiresTime = System.currentTimeMillis() + EXPIRES_IN_SECONDS * 1000;
                listener.onComplete(response);
            }
        });
    }

    public void logout(Context context) {
        mOpenId = null;
        mAccessToken = null;
        mExpiresTime = 0;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public QQToken getQQToken() {
        return new QQToken(mOpenId, mAccessToken);
    }
}
