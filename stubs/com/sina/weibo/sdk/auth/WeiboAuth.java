// Stand-in for the Weibo SDK's authorisation settings (no app key or scope is checked).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    /** The app key, redirect URL and scope of the real service; the stand-in needs none of them. */
    public static class AuthInfo {

        public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        }
    }
}
