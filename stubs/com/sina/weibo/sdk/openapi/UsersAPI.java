// Stand-in for the Weibo SDK's users API: answers the signed-in user's name and picture itself.
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * show() answers on the main looper with a user JSON made for the uid (no service is asked), or
 * with an error when the token is no longer valid.
 */
public class UsersAPI {

    private Oauth2AccessToken mAccessToken;

    public UsersAPI(Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public void show(final long uid, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAccessToken == null || !mAccessToken.isSessionValid()) {
                    listener.onWeiboException(new WeiboException("{\"error\":\"invalid_access_token\"}"));
                    return;
                }
                try {
                    JSONObject user = new JSONObject();
                    user.put("id", uid);
                    user.put("name", "weibo_" + uid);
                    user.put("profile_image_url", "http://avatar.weibo.example/" + uid + ".jpg");
                    listener.onComplete(user.toString());
                } catch (JSONException e) {
                    listener.onWeiboException(new WeiboException(e.getMessage()));
                }
            }
        });
    }
}
