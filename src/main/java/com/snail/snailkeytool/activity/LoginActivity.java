/*
 * Signs the user in with QQ or Sina Weibo, collects the access token, open id, expiry, display
 * name and avatar URL, and passes them to the shared LoginTool singleton, which reports back
 * through the LoginResult callbacks. For Weibo, the LoginButton's OAuth result reaches
 * AuthListener, which stores the token fields and asks UsersAPI for the profile; mUserInfoListener
 * then stores the name and avatar and posts MSG_WEIBO_LOGIN. For QQ, a click goes through doLogin
 * either to LoginTool.autoLogin or to qqLogin, whose listener stores the token and then fetches
 * the nickname and avatar before posting MSG_QQ_LOGIN. SDK and LoginTool callbacks talk to the
 * screen only through LoginDialogHandler messages, and the pieces of one login wait in shared
 * fields between steps, so the token fields must be set before the profile message is handled.
 */
package com.snail.snailkeytool.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.widget.LoginButton;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.snail.util.AppLog;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends SwipeBackBaseActivity implements LoginTool.LoginResult {
    
    private Tencent mTencent;
    
    private LoginButton mWeiboLoginButton;
    private UsersAPI mUsersAPI;
    
    /**
     * Weibo credentials copied from the OAuth bundle in AuthListener.onComplete and read later by
     * the MSG_WEIBO_LOGIN branch of the handler.
     */
    private String mWeiboToken, mWeiboOpenId;
    /**
     * QQ credentials set in BaseUiListener.onComplete and read later by the MSG_QQ_LOGIN branch of
     * the handler.
     */
    private String mQQOpenId, mQQToken, mQQExpiredTime;
    private String mWeiboExpiredTime;
    
    /**
     * Shared by both flows: whichever profile callback ran last decides the name sent to
     * LoginTool.
     */
    private String mLoginName;
    
    private AuthListener mLoginListener = new AuthListener();
    
    /**
     * Receives the UsersAPI.show reply; an empty response does nothing at all, so the progress
     * overlay is not hidden in that case.
     */
    private RequestListener mUserInfoListener = new RequestListener() {  
        @Override  
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {  
                User user = User.parse(response);
                if (user != null) {
                    mLoginName = user.name;
                    mLoginPhotoPath = user.profile_image_url;
                    // Handing off to the handler delays the local login until the message is
                    // processed, after mLoginName and mLoginPhotoPath are set.
                    mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_WEIBO_LOGIN);
                } else {
                    Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
                }
            }  
    }  
      
    @Override  
    public void onWeiboException(WeiboException e) {
        // Hides the overlay that AuthListener showed before requesting the profile.
        mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
        ErrorInfo info = ErrorInfo.parse(e.getMessage());  
        Toast.makeText(getApplicationContext(), info.toString(), Toast.LENGTH_SHORT).show();  
    }  
};  
    
    private LoginDialogHandler mLoginDialogHandler;
    private RelativeLayout mLoadingLayout;
    private ImageView mBackImageView;

    /**
     * Shared avatar URL, written by the Weibo profile callback and by the QQ profile callback when
     * it gets a non-empty URL.
     */
    private String mLoginPhotoPath;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initUI runs before the handler exists, which is why it calls hideProgressBar directly
        // instead of posting a message.
        initUI();
        // Created on the thread running onCreate, so handleMessage and every view change or finish
        // it triggers run on that thread's Looper.
        mLoginDialogHandler = new LoginDialogHandler();
        
        WeiboAuth.AuthInfo authInfo = new WeiboAuth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // The LoginButton starts Weibo OAuth itself when tapped and reports to mLoginListener.
        mWeiboLoginButton.setWeiboAuthInfo(authInfo, mLoginListener );
        
        //start for QQ
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        
        //end for QQ
        
        LoginTool.getInstance(getApplicationContext()).registerLoginResult(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so LoginTool stops calling loginSuccess or loginFail on a destroyed
        // activity.
        LoginTool.getInstance(getApplicationContext()).unregisterLoginResult(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Weibo button, which needs it to finish single sign-on.
        callSinaWeiboLoginButtonOnActivityResult(requestCode, resultCode, data);
    }
    
    private void initUI() {
        mLoadingLayout = (RelativeLayout) findViewById(R.id.load_progress); 
        hideProgressBar();
        findViewById(R.id.id_qq_login).setOnClickListener(mOnClickListener);
        mWeiboLoginButton = (LoginButton)findViewById(R.id.id_weibo_login);
        mBackImageView =  (ImageView) findViewById(R.id.back_image);
        startAnimation();
    }
    
    private void startAnimation() {
        // Scales the background from 140% to 100% of its size around its centre; for example a 100
        // px wide image starts at 140 px and shrinks back to 100 px over 5000 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1f,  
                1.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,  
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(5000);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Keeps the final 100% scale after the animation ends instead of jumping back.
        scaleAnimation.setFillAfter(true);
        mBackImageView.startAnimation(scaleAnimation);
    }
    
    /**
    * Activity在运行过程中，如果调用了SsoHandler，则需要在Activity的onActivityResult方法中调用SsoHandler方法。登录新浪微博按钮回调函数
    * @see {@link Activity#onActivityResult}
    * @param requestCode
    * @param resultCode
    * @param data
    */
    public void callSinaWeiboLoginButtonOnActivityResult(int requestCode, int resultCode,
    Intent data) {
        // instanceof is false for null, so nothing is forwarded while the button has not been
        // found.
        if (mWeiboLoginButton instanceof LoginButton) {
            AppLog.d("---callSinaWeiboLoginButtonOnActivityResult---");
            mWeiboLoginButton.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    private void qqLogin() {
        // The token handling lives in BaseUiListener.onComplete; this override only fills the
        // empty doComplete hook.
        IUiListener loginListener = new BaseUiListener() {
            @Override
            protected void doComplete(JSONObject values) {
            }
        };
        if (mTencent != null) {
            // An interactive login starts only when no valid session exists; the overlay is shown
            // first and is hidden again by the listener's error, cancel or failure paths.
            if (!mTencent.isSessionValid()) {
                AppLog.d("---start qq login---");
                mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_SHOW_PROGRESSBAR);
                mTencent.login(this, "get_user_info,get_simple_userinfo,get_user_profile,"
                + "get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,"
                + "get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", loginListener);
            } else {
                // Logs out and calls itself again, so the recursion ends only once isSessionValid
                // reports false after logout.
                mTencent.logout(this);
                qqLogin();
            }
        }
    }
    
    /**
     * Argument order matches LoginTool.doWeiboLogin: token, uid, expiry, name, icon.
     */
    private void weiboLoginToLocal(String access_token, String uid, String expires_in, String userName, String user_icon) {
        LoginTool.getInstance(getApplicationContext()).doWeiboLogin(access_token, uid, expires_in,userName,user_icon);
    }
    
    
    private class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // Reads the fields by name from the OAuth bundle; keys absent from the bundle give
            // null.
            mLoginName = values.getString("userName");
            mWeiboOpenId = values.getString("uid");
            mWeiboExpiredTime = values.getString("expires_in");
            mWeiboToken = values.getString("access_token");
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            // The profile request is made only for a parsed, still-valid token; otherwise nothing
            // further happens and no overlay is shown.
            if (accessToken != null && accessToken.isSessionValid()) {
                mUsersAPI = new UsersAPI(accessToken);
                // The uid must be a decimal string, as UsersAPI.show takes it as a long.
                long uid = Long.parseLong(accessToken.getUid());  
                mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_SHOW_PROGRESSBAR);
                mUsersAPI.show(uid, mUserInfoListener);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            System.out.println(e);
        }

        @Override
        public void onCancel() {
            System.out.println("error");
        }
    }
    
    private class BaseUiListener implements IUiListener {

        /**
         * Hook called at the end of every onComplete, including when the response is null;
         * subclasses override it.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(getApplicationContext(), R.string.qq_auth_failure, Toast.LENGTH_SHORT).show();
            mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
        }

        @Override
        public void onComplete(Object o) {
            // A null response skips token parsing, so no profile request, toast or overlay change
            // follows.
            JSONObject response = (JSONObject) o;
            if (response != null) {
                try {
                    mQQToken = response.getString("access_token");
                    mQQExpiredTime = response.getString("expires_in");
                    mQQOpenId = response.getString("openid");
                    AppLog.d("---qq token received---");
                    // Runs only after all three token fields parsed; any missing key jumps to the
                    // catch and leaves the remaining fields unchanged.
                    getQQLoginUserInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
                    Toast.makeText(getApplicationContext(), R.string.qq_auth_failure, Toast.LENGTH_SHORT).show();
                }
            }
            doComplete(response);
        }

        @Override
        public void onCancel() {
            AppLog.d("BaseUIListener onCancel");
            mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
        }
    }
    
    private void getQQLoginUserInfo() {
        // ready() shows its own toast when the session or open id is missing, and nothing is
        // requested then.
        if(ready()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                    mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
                    Toast.makeText(getApplicationContext(), R.string.qq_auth_failure, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(Object response) {
                    if (response != null) {
                        JSONObject jsonObject = (JSONObject) response;
                        try {
                            String photoPath = jsonObject.getString("figureurl_qq_1");
                            String nickName = jsonObject.getString("nickname");
                            // An empty avatar URL keeps whatever mLoginPhotoPath already held.
                            if (!TextUtils.isEmpty(photoPath)) {
                                mLoginPhotoPath = photoPath;
                            }
                            // The nickname is stored unconditionally, replacing any Weibo name
                            // from an earlier flow.
                            mLoginName = nickName;
                            AppLog.d("---qq user info == " + mLoginName);
                            mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_QQ_LOGIN);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
                            Toast.makeText(getApplicationContext(), R.string.qq_auth_failure, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onCancel() {
                }
            };
            // The profile request reuses the token held by the Tencent instance after login.
            UserInfo info = new UserInfo(this, mTencent.getQQToken());
            info.getUserInfo(listener);
        }
    }
    
    public void qqLoginToLocal(String qqToken, String qqUid,String expires_in, String userName, String user_icon) {
        // LoginTool.doQQLogin takes the open id before the token, the reverse order of this
        // method's first two parameters.
        LoginTool.getInstance(getApplicationContext()).doQQLogin(qqUid,qqToken, expires_in,userName,user_icon);
    }

    private void showProgressBar() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }
    
    private void hideProgressBar() {
        mLoadingLayout.setVisibility(View.GONE);
    }
    
    private boolean ready() {
        // Both conditions are needed: a valid session plus a known open id for the user.
        boolean ready = mTencent.isSessionValid()
                && mTencent.getOpenId() != null;
        if (!ready)
            Toast.makeText(getApplicationContext(), "login and get openId first, please!",
                    Toast.LENGTH_SHORT).show();
        return ready;
    }
    
    /**
     * Routes work posted from SDK and LoginTool callbacks onto the thread that created it; each
     * what value selects one action and unknown values are ignored.
     */
    private class LoginDialogHandler extends Handler {

        private static final int MSG_SHOW_PROGRESSBAR = 0x00;
        private static final int MSG_HIDE_PROGRESSBAR = 0x01;
        private static final int MSG_CLOSE_ACTIVITY = 0x02;
        private static final int MSG_QQ_LOGIN = 0x3;
        private static final int MSG_WEIBO_LOGIN = 0x4;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_SHOW_PROGRESSBAR:
                showProgressBar();
                break;
            case MSG_HIDE_PROGRESSBAR:
                hideProgressBar();
                break;
            case MSG_CLOSE_ACTIVITY:
                finish();
                break;
            case MSG_QQ_LOGIN:
                // Reads the shared fields at handling time, so they reflect the latest values
                // written before this message ran.
                qqLoginToLocal(mQQToken, mQQOpenId, mQQExpiredTime,mLoginName, mLoginPhotoPath);
                break;
            case MSG_WEIBO_LOGIN:
                weiboLoginToLocal(mWeiboToken, mWeiboOpenId, mWeiboExpiredTime, mLoginName, mLoginPhotoPath);
                break;
            default:
                break;
            }
        }
    }
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; each branch passes the login type string used
            // as the prefix of the stored key in doLogin.
            switch (v.getId()) {
            case R.id.id_qq_login:
                doLogin("qq");
                break;
            case R.id.id_weibo_login:
                doLogin("weibo");
                break;
            default:
                break;
            }
        }
    };
    
    private void doLogin(String loginType) {
        // A stored "<type>_seq" value, such as "qq_seq", means a previous
        // login exists and auto login is tried; otherwise only QQ starts an interactive login
        // here, while Weibo relies on its LoginButton.
        SharedPreferences seqSpf = getApplicationContext().getSharedPreferences("Auto_Login_Info", MODE_PRIVATE);
        // The empty default makes a missing key and a stored empty value behave the same, both
        // meaning no previous login.
        String localSeq = seqSpf.getString(loginType + "_seq", "");
        if (TextUtils.isEmpty(localSeq)) {
            if ("qq".equals(loginType)) {
                qqLogin();
            }
        } else {
            // The overlay stays visible until LoginTool calls loginSuccess or loginFail.
            mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_SHOW_PROGRESSBAR);
            LoginTool.getInstance(getApplicationContext()).autoLogin(true, loginType);
        }
    }

    @Override
    public void loginSuccess(boolean isAutoLogin) {
        // Both messages go to the same handler in this order, so the overlay is hidden before the
        // activity finishes.
        mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
        mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_CLOSE_ACTIVITY);
    }

    @Override
    public void loginFail() {
        // Only hides the overlay; the activity stays open so the user can try again.
        mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
    }

    @Override
    public void logout() {
    }
}
