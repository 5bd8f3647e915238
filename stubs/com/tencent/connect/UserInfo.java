// Stand-in for the QQ SDK's user-info call: answers a name and picture made for the signed-in openid.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers on the main looper; an error when the token holds no session. */
public class UserInfo {

    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mToken == null || mToken.getOpenId() == null || mToken.getAccessToken() == null) {
                    listener.onError(new UiError());
                    return;
                }
                String openId = mToken.getOpenId();
                JSONObject response = new JSONObject();
                try {
                    response.put("nickname", "qq_" + openId.substring(0, 8));
                    response.put("figureurl_qq_1", "http://avatar.qq.example/" + openId + "/40");
                } catch (JSONException e) {
                    listener.onError(new UiError());
                    return;
                }
                listener.onComplete(response);
            }
        });
    }
}
