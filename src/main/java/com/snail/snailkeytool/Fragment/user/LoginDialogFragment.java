/*
 * Runs a login dialog that signs the user in with QQ or Weibo and hands the resulting credentials
 * to LoginTool. For QQ, doLogin either asks LoginTool to auto-login from a stored sequence value
 * or runs the Tencent authorization; the token and openid are kept, then the nickname and avatar
 * are fetched, and MSG_QQ_LOGIN passes everything to LoginTool.doQQLogin. For Weibo, the SDK
 * LoginButton authorizes, AuthListener keeps the token fields and requests the user profile, and
 * mListener keeps the name and avatar before MSG_WEIBO_LOGIN calls doWeiboLogin. SDK callbacks
 * write the shared fields and post messages to LoginDialogHandler, which does the view work and
 * the LoginTool calls. LoginTool reports back through loginSuccess or loginFail while the fragment
 * is registered, from onCreateView until onDestroyView.
 */
package com.snail.snailkeytool.Fragment.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class LoginDialogFragment extends DialogFragment implements LoginTool.LoginResult{
    /**
     * Avatar URL and display name, shared by both login flows; the profile callbacks write them
     * and LoginDialogHandler reads them when it handles a login message.
     */
    private String mLoginPhotoPath;
    private String mLoginName;
    /**
     * The Weibo token, uid and expiry are taken from the authorization Bundle in
     * AuthListener.onComplete.
     */
    private String mWeiboToken;
    private String mWeiboOpenId;
    private String mWeiboExpiredTime;
    /**
     * The QQ token, expiry and openid are taken from the authorization response in
     * BaseUiListener.onComplete.
     */
    private String mQQToken;
    private String mQQOpenId;
    private String mQQExpiredTime;
    private Tencent mTencent;
    private LoginButton mWeiboLoginButton;
    //微博API
    private UsersAPI mUsersAPI;
    private Dialog mDialog;
    private LoginDialogHandler mLoginDialogHandler;
    private RelativeLayout mLoadingLayout;

    public static LoginDialogFragment newInstance() {
        LoginDialogFragment loginFragment = new LoginDialogFragment();
        return loginFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog =  super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog gets its content view, which
        // DialogFragment sets only after this method returns.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A Handler built without a Looper binds to the thread running onCreateDialog, so every
        // handleMessage call, and therefore every view change and dismiss, runs on that thread
        // whichever thread the SDK callback used.
        mLoginDialogHandler = new LoginDialogHandler();

        return mDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so LoginTool's results stop reaching this
        // fragment once its views are gone.
        LoginTool.getInstance(getActivity()).unregisterLoginResult(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, null);
        mLoadingLayout = (RelativeLayout) view.findViewById(R.id.load_progress);

        // The loading overlay starts hidden and is shown only while an authorization or profile
        // request is pending.
        hideProgressBar();

        view.findViewById(R.id.login_qq).setOnClickListener(mClickListener);
        view.findViewById(R.id.cancel_button).setOnClickListener(mClickListener);
        // The Weibo button handles its own click through the SDK, so only the QQ and cancel
        // buttons go through mClickListener.
        mWeiboLoginButton = (com.sina.weibo.sdk.widget.LoginButton)view.findViewById(R.id.login_weibo);
        mWeiboLoginButton.setmContext(getActivity());
        WeiboAuth.AuthInfo authInfo = new WeiboAuth.AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write");
        // mLoginListener is set by its field initializer when the fragment is constructed, so it
        // is already non-null here.
        mWeiboLoginButton.setWeiboAuthInfo(authInfo, mLoginListener);

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());

        // From here on, LoginTool delivers this dialog's loginSuccess and loginFail callbacks.
        LoginTool.getInstance(getActivity()).registerLoginResult(this);
        return  view;
    }

    /**
     * The host activity forwards its onActivityResult here so the Weibo LoginButton can finish an
     * authorization that returned through an activity result.
     */
    public void callSinaWeiboLoginButtonOnActivityResult(int requestCode, int resultCode, Intent data){
        // An instanceof test is false for null, so calls that arrive before onCreateView has found
        // the button do nothing.
        if(mWeiboLoginButton instanceof LoginButton){
            AppLog.d("---callSinaWeiboLoginButtonOnActivityResult---");
            mWeiboLoginButton.onActivityResult( requestCode,  resultCode,  data);
        }
    }

    /**
     * Message codes sent from SDK callbacks and LoginTool results; handling them here keeps the
     * progress overlay, dismiss and LoginTool calls on the Handler's thread.
     */
    private class LoginDialogHandler extends Handler{
        private static final int MSG_SHOW_PROGRESSBAR = 0;
        private static final int MSG_HIDE_PROGRESSBAR = 1;
        private static final int MSG_CLOSE_DIALOG = 2;
        private static final int MSG_QQ_LOGIN = 3;
        private static final int MSG_WEIBO_LOGIN = 4;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case MSG_SHOW_PROGRESSBAR:
                    showProgressBar();
                    break;
                case MSG_HIDE_PROGRESSBAR:
                    hideProgressBar();
                    break;
                case MSG_CLOSE_DIALOG:
                    mDialog.dismiss();
                    break;
                case MSG_QQ_LOGIN:
                    // The fields are read when the message is handled, so the values written
                    // before sendEmptyMessage are the ones passed on.
                    qqLoginToLocal(mQQToken, mQQOpenId, mQQExpiredTime, mLoginName, mLoginPhotoPath);
                    break;
                case MSG_WEIBO_LOGIN:
                    weiboLoginToLocal(mWeiboToken, mWeiboOpenId, mWeiboExpiredTime, mLoginName, mLoginPhotoPath);
                    break;
                default:
                    break;
            }
        }
    }

    private class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // This name is provisional: mListener replaces it with the profile name before the
            // login message is sent.
            mLoginName = values.getString("userName");
            mWeiboOpenId = values.getString("uid");
            mWeiboExpiredTime =  values.getString("expires_in");
            mWeiboToken = values.getString("access_token");
            final Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            // With a missing or expired token nothing further happens; the overlay was never shown
            // in this flow, so it needs no hiding.
            if (accessToken != null && accessToken.isSessionValid()) {
                mUsersAPI = new UsersAPI( accessToken);
                // Long.parseLong throws NumberFormatException if the uid is not a plain decimal
                // number.
                long uid = Long.parseLong(accessToken.getUid());
                // The progress overlay stays up until a request error, loginSuccess or loginFail
                // hides it.
                mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_SHOW_PROGRESSBAR);
                mUsersAPI.show(uid, mListener);
            }
        }

        /**
         * Authorization errors and cancels are ignored; the overlay has not been shown yet at that
         * point, so there is nothing to undo.
         */
        @Override
        public void onWeiboException(WeiboException e) {

        }

        @Override
        public void onCancel() {

        }
    }

    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String s) {
            // An empty response only hides the progress overlay.
            if (!TextUtils.isEmpty(s)) {
                User user = User.parse(s);
                // A null parse result counts as failure: the overlay is hidden and a toast is
                // shown instead of logging in.
                if(user != null){
                    mLoginName = user.name;
                    mLoginPhotoPath = user.profile_image_url;
                    mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_WEIBO_LOGIN);
                }else{
                    mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
                    Toast.makeText(getActivity().getApplicationContext(),
                            "获取用户信息失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
            // The exception message is parsed into an ErrorInfo so the toast shows the server's
            // error description.
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            Toast.makeText(getActivity().getApplicationContext(),
                    info.toString(), Toast.LENGTH_SHORT).show();

        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.login_qq:
                    // "qq" is also the prefix of the stored sequence key that doLogin checks.
                    doLogin("qq");
                    break;
                case R.id.cancel_button:
                    mDialog.dismiss();
                    break;
                default:break;
            }
        }
    };

    private AuthListener mLoginListener = new AuthListener();

    /**
     * QQ 登录授权回调
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object value) {
            // The cast assumes the SDK returns a JSONObject; any other type would throw
            // ClassCastException.
            JSONObject response = (JSONObject)value;

            if (response != null) {
                try {
                    mQQToken = response.getString("access_token");
                    mQQExpiredTime = response.getString("expires_in");
                    mQQOpenId = response.getString("openid");
                    AppLog.d("---qq token received---");
                    // The overlay stays up while the profile request runs; that request's
                    // callbacks hide it or lead to the login.
                    getQQLoginUserInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
                    Toast.makeText(getActivity().getApplicationContext(), R.string.qq_auth_failure, Toast.LENGTH_SHORT).show();
                }
            }

            // doComplete runs even when the response is null; both the base version and the one in
            // qqLogin are empty.
            doComplete(response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.qq_auth_failure, Toast.LENGTH_SHORT).show();
            mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
        }

        @Override
        public void onCancel() {
            AppLog.d("BaseUIListener onCancel");
            mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
        }
    }

    private void qqLogin(){
        if(mTencent != null){
            // An existing valid session is logged out and qqLogin re-entered, so the user goes
            // through authorization again instead of reusing the old session.
            if(!mTencent.isSessionValid()){
                IUiListener listener = new BaseUiListener(){
                    @Override
                    protected void doComplete(JSONObject values) {
                    }
                };
                AppLog.d("---start qq login---");
                // The overlay is shown before the authorization screen opens; BaseUiListener's
                // error and cancel paths hide it again.
                mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_SHOW_PROGRESSBAR);
                mTencent.login(getActivity(), "get_user_info,get_simple_userinfo" +
                        ",get_user_profile,get_app_friends,add_share,add_topic," +
                        "list_album,upload_pic,add_album,set_user_face,get_vip_info," +
                        "get_vip_rich_info,get_intimate_friends_weibo," +
                        "match_nick_tips_weibo", listener);
            }else {
                mTencent.logout(getActivity());
                qqLogin();
            }
        }
    }

    private void weiboLoginToLocal(String access_token, String uid, String expires_in, String userName, String user_icon){
        LoginTool.getInstance(getActivity().getApplicationContext()).doWeiboLogin
                (access_token, uid, expires_in, userName, user_icon);

    }

    /**
     * 检查 QQ 会话是否有效且已获取 openId
     * @return boolean 是否已就绪
     */
    private boolean ready() {
        // Both a valid session and a known openid are needed before the profile can be requested;
        // otherwise a toast is shown and false is returned.
        boolean ready = mTencent.isSessionValid()
                && mTencent.getOpenId() != null;
        if (!ready)
            Toast.makeText(getActivity().getApplicationContext(), "login and get openId first, please!",
                    Toast.LENGTH_SHORT).show();
        return ready;
    }

    private void getQQLoginUserInfo() {
        if (ready()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                    mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
                    Toast.makeText(getActivity().getApplicationContext(), R.string.qq_auth_failure, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(Object response) {
                    if (response != null) {
                        JSONObject jsonObject = (JSONObject) response;
                        try {
                            String photoPath = jsonObject.getString("figureurl_qq_1");
                            String nickName = jsonObject.getString("nickname");
                            // An empty avatar URL keeps the previous mLoginPhotoPath, while the
                            // nickname is always overwritten.
                            if(!TextUtils.isEmpty(photoPath)){
                                mLoginPhotoPath = photoPath;
                            }
                            mLoginName = nickName;
                            AppLog.d("---qq user info == " + mLoginName);
                            mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_QQ_LOGIN);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
                            Toast.makeText(getActivity().getApplicationContext(), R.string.qq_auth_failure, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // A cancelled profile request is ignored.
                @Override
                public void onCancel() {

                }
            };
            // The profile request uses the token held by the Tencent client, not the mQQToken
            // string kept above.
            UserInfo	mInfo = new UserInfo(getActivity(), mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    public void qqLoginToLocal(String token, String openId, String expiredTime, String nickName, String userIcon){
        // The argument order differs from this method's parameters: doQQLogin receives openId
        // first and token second.
        LoginTool.getInstance(getActivity().getApplicationContext()).doQQLogin(openId,
                token, expiredTime, nickName, userIcon);
    }

    /**
     * 发起登录请求
     * @param loginType String
     */
    private void doLogin(String loginType){
        // Sequence values are kept in the private "Auto_Login_Info" preferences under loginType +
        // "_seq", for example "qq_seq".
        SharedPreferences sp = getActivity().getApplicationContext().getSharedPreferences("Auto_Login_Info", Context.MODE_PRIVATE);
        String seq = sp.getString(loginType + "_seq", "");
        // With no stored value, only "qq" starts an interactive login; any other type does nothing
        // in this branch.
        if(TextUtils.isEmpty(seq)){
            if("qq".equals(loginType)){
                qqLogin();
            }
        }else{
            // With a stored value, the overlay is shown and LoginTool auto-logs in; its answer
            // comes back through loginSuccess or loginFail.
            mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_SHOW_PROGRESSBAR);
            LoginTool.getInstance(getActivity().getApplicationContext()).autoLogin(true, loginType);
        }
    }

    private void showProgressBar(){
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar(){
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void loginSuccess(boolean isAutoLogin) {
        // The two messages are handled in the order sent: the overlay is hidden, then the dialog
        // is dismissed.
        mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
        mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_CLOSE_DIALOG);
    }

    @Override
    public void loginFail() {
        // On failure the dialog stays open with the overlay hidden, so the user can try again or
        // cancel.
        mLoginDialogHandler.sendEmptyMessage(LoginDialogHandler.MSG_HIDE_PROGRESSBAR);
    }

    /**
     * Logout results need no handling in this dialog.
     */
    @Override
    public void logout() {

    }
}
