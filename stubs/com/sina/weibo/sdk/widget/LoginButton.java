// Stand-in for the Weibo SDK's sign-in button: a click completes a sign-in made by the stand-in.
package com.sina.weibo.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

/**
 * A click hands the listener, on the main looper, a bundle with a new numeric uid, a new token and
 * "expires_in"; no account is checked and no authorisation screen is started.
 */
public class LoginButton extends Button {

    private WeiboAuthListener mAuthListener;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    /** The activity an authorisation screen would start from; the stand-in starts none. */
    public void setmContext(Context context) {
    }

    public void setWeiboAuthInfo(WeiboAuth.AuthInfo authInfo, WeiboAuthListener listener) {
        mAuthListener = listener;
    }

    /** No authorisation screen is started, so no result comes back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void signIn() {
        final WeiboAuthListener listener = mAuthListener;
        if (listener == null) {
            return;
        }
        final Bundle values = new Bundle();
        long bits = UUID.randomUUID().getMostSignificantBits();
        values.putString("uid", String.valueOf(1000000000L + Math.abs(bits % 9000000000L)));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "86400");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }
}
