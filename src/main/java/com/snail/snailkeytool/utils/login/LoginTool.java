/*
 * Runs the app's account login and logout against a remote service and keeps the outcome in
 * SharedPreferences, in-memory holders and registered listeners. autoLogin, doQQLogin,
 * doWeiboLogin and logout each set the shared fields (login type, click and auto flags, nickname,
 * icon, URL) and pass a request to doLogin, which hands it to a TaskManager with this object as
 * callback. onCallBack and onError then read those same fields, so they must still describe the
 * request being answered. On success the type, seq and token are saved under keys prefixed by the
 * login type; on logout or failure they are cleared, and callbackLoginResult reports to each
 * LoginResult.
 */
package com.snail.snailkeytool.utils.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.snail.Info.AppMemery;
import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.user.YdlBindLogin;
import com.snail.snailkeytool.common.LoginConstants;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.util.AppLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginTool implements CallBackInfo {
	
	public interface LoginResult {
		void loginSuccess(boolean isAutoLogin);
		
		void loginFail();
		
		void logout();
	}
	
	private static LoginTool mLoginTool;
	
	private Context mContext;
	
	/**
	 * A set keeps each listener once; it is held until unregistered.
	 */
	private HashSet<LoginResult> mLoginResults;
	
	private String mURL = null;
	
	private List<NameValuePair> params;
	
	private boolean mLoginSuccess = false;
	
	private boolean mIsAutoLogin = false;
	
	/**
	 * True for logins the user started; mIsAutoLogin takes the opposite value, and onCallBack uses
	 * this flag to decide whether to store nickname and icon and whether to show the re-auth
	 * toast.
	 */
	private boolean mIsClickLogin = false;
	
	private String mLoginType;// 登录方式   qq qq登录。  weibo 微博登录
	
	private String mNickName;
	
	private String mUserIcon;
	
	/**
	 * Keeps the first Context passed to getInstance for the life of the singleton; later calls
	 * ignore their argument.
	 */
	private LoginTool(Context context) {
		mLoginResults = new HashSet<LoginTool.LoginResult>();
		mContext = context;
	}
	
	public static LoginTool getInstance(Context context) {
		if (mLoginTool == null) {
			mLoginTool = new LoginTool(context);
		}
		return mLoginTool;
	}
	
	public void registerLoginResult(LoginResult loginResult) {
		mLoginResults.add(loginResult);
	}
	
	public void unregisterLoginResult(LoginResult loginResult) {
		mLoginResults.remove(loginResult);
	}
	
	public boolean autoLogin(boolean isClickLogin, String loginType) {
		mLoginSuccess = false;
		mIsClickLogin = isClickLogin;
		if (mIsClickLogin) {
			mIsAutoLogin = false;
		} else {
			mIsAutoLogin = true;
		}
		SharedPreferences sp = mContext.getSharedPreferences("Auto_Login_Info", Context.MODE_PRIVATE);
		// 不传参数的话，去本地取
		if (TextUtils.isEmpty(loginType)) {
			loginType = sp.getString("type", "");
		}
		
		if (!TextUtils.isEmpty(loginType)) {
			AppMemery.getInstance().setmReqType(loginType);
			mLoginType = loginType;
			// The name and icon stored for this type are the ones kept on success.
			mNickName = sp.getString(mLoginType + "_nickname", "");
			mUserIcon = sp.getString(mLoginType + "_photopath", "");
			// The seq and token saved by saveAutoLoginInfoToLocal are sent back; after
			// clearAutoLoginInfo they are empty strings.
			String seq = sp.getString(mLoginType + "_seq", "");
			String token = sp.getString(mLoginType + "_token", "");
			AppLog.d("autoLogin mLoginType == " + mLoginType 
					+ ", seq == " + seq);
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("seq", seq));
			params.add(new BasicNameValuePair("token", token));
			mURL = "https://api.example/mobile/account/autoLogin";
			doLogin(params, false);
			return mLoginSuccess;
		}
		return false;
	}
	
	public boolean logout() {
		mLoginSuccess = false;
		mURL = "https://api.example/mobile/account/logout";
		doLogin(null, true);
		// Reads the type held in AppMemery so that the logout response clears the seq and token
		// stored under that type's keys.
		mLoginType = AppMemery.getInstance().getmReqType();
		return mLoginSuccess;
	}
	
	public boolean doQQLogin(String qqOpenId, String accessToken, String expiredTime, String nickname, String thumLogo) {
		mLoginSuccess = false;
		mIsAutoLogin = false;
		mIsClickLogin = true;
		mLoginType = "qq";
		// Nickname and icon are set before the checks below, so a false return on a missing
		// openId, token or expiry still leaves them replaced.
		mNickName = nickname;
		mUserIcon = thumLogo;
		if (TextUtils.isEmpty(qqOpenId)) {
			return mLoginSuccess;
		}
		if (TextUtils.isEmpty(accessToken)) {
			return mLoginSuccess;
		}
		if (TextUtils.isEmpty(expiredTime)) {
			return mLoginSuccess;
		}
		
		AppMemery.getInstance().setmReqType(mLoginType);
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", accessToken));
		params.add(new BasicNameValuePair("openId", qqOpenId));
		params.add(new BasicNameValuePair("expireIn", expiredTime));
		params.add(new BasicNameValuePair("nickname", nickname));
		params.add(new BasicNameValuePair("userIcon", thumLogo));
		mURL = "https://api.example/mobile/account/afterQQLogin";
		doLogin(params, false);
		return mLoginSuccess;
	}
	
	public boolean doWeiboLogin(String accessToken, String uid, String expiredTime, String nickname, String thumLogo) {
		mLoginSuccess = false;
		mIsAutoLogin = false;
		mIsClickLogin = true;
		mLoginType = "weibo";
		mNickName = nickname;
		mUserIcon = thumLogo;
		// Only uid is required here; an empty token or expiry is still sent.
		if (TextUtils.isEmpty(uid)) {
			return mLoginSuccess;
		}
		
		AppMemery.getInstance().setmReqType(mLoginType);
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", accessToken));
		params.add(new BasicNameValuePair("openId", uid));
		params.add(new BasicNameValuePair("expireIn", expiredTime));
		params.add(new BasicNameValuePair("nickname", nickname));
		params.add(new BasicNameValuePair("userIcon", thumLogo));
		mURL = "https://api.example/mobile/account/afterWeiboLogin";
		doLogin(params, false);
		return mLoginSuccess;
	}
	
	private void doLogin(List<NameValuePair> params, boolean isLogout) {
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		// The URL also becomes the response entity's base JSON key, which onCallBack and onError
		// compare with the logout URL to tell a logout reply from a login reply.
		ent.setmReqUrl(mURL);
		if (isLogout) {
			// Logout is a GET with no parameters and a plain BaseJsonEntity; login calls post
			// their pairs and expect a YdlBindLogin.
			ent.setmReqType(RequestType.GET);
			// logout不需要返回值
			BaseJsonEntity base = new BaseJsonEntity();
			base.setBaseJsonKey(mURL);
			ent.setmResEntity(base);
		} else {
			ent.setmReqType(RequestType.POST);
			if (params != null && params.size() > 0) {
				for (int i = 0; i < params.size(); i++) {
					ent.addPostParam(params.get(i).getName(),
							params.get(i).getValue());
				}
			}
			
			YdlBindLogin loginInfo = new YdlBindLogin();
			loginInfo.setBaseJsonKey(mURL);
			ent.setmResEntity(loginInfo);
		}
		ent.setmCall(this);
		task.doDownLoad(ent);
	}
	
	private void saveLoginNameAndUserIcon(String loginType, String nickName, String photoPath) {
		// Skipped when the type is empty, since the keys are built from it.
		if (!TextUtils.isEmpty(loginType)) {
			SharedPreferences sp = mContext.getSharedPreferences("Auto_Login_Info", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString(loginType + "_nickname", nickName);
			edit.putString(loginType + "_photopath", photoPath);
			edit.commit();
		}
	}

	private void saveCurrentLoginType(Context context, String loginType) {
		if (context == null || TextUtils.isEmpty(loginType)) {
			return;
		}
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("Auto_Login_Info",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("type", loginType);
		editor.commit();
	}
	
	private void clearAutoLoginInfo(Context context, String loginType) {
		clearUserDataInMemery();
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("Auto_Login_Info",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Only seq, token and the saved type are blanked; nickname and photo path stay, so a later
		// login of the same type can still fall back to them. Memory is cleared even when context
		// is null.
		edit.putString(loginType + "_seq", "");
		edit.putString(loginType + "_token", "");
		edit.putString("type", "");
		edit.commit();
	}
	
	private void clearUserDataInMemery() {
		// 清空内存中的数据
		AppMemery.getInstance().setmReqType("");
		AppMemery.getInstance().setOpenId("");
		AppMemery.getInstance().setToken("");
		AppMemery.getInstance().setSeq("");
		AppMemery.getInstance().setjSessionId("");
		UserDataManager.getInstance().setUserIcon("");
		UserDataManager.getInstance().setOpenId("");
		UserDataManager.getInstance().setNickName("");
	}
	
	private void saveAutoLoginInfoToLocal(Context context) {
		String seq = AppMemery.getInstance().getSeq();
		String loginType = AppMemery.getInstance().getmReqType();
		String token = AppMemery.getInstance().getToken();
		if (context == null) {
			return;
		}
		
		AppLog.d("---2. save auto login info to local seq == " + seq + ", loginType == " + loginType);
		if (TextUtils.isEmpty(loginType)) {
			return;
		}
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("Auto_Login_Info",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// An empty seq or token leaves the value already stored for this type untouched.
		if (!TextUtils.isEmpty(seq)) {
			editor.putString(loginType + "_seq", seq);
		}
		if (!TextUtils.isEmpty(token)) {
			editor.putString(loginType + "_token", token);
		}
		editor.commit();
	}
	
	/**
	 * An empty nickname or icon falls back to the one saved for the current login type.
	 */
	private void saveUserInfoToMemery(String nickName, String userIcon) {
		// Nothing reaches UserDataManager when no Context was kept.
		if (mContext != null) {
			SharedPreferences sp = mContext.getApplicationContext()
					.getSharedPreferences("Auto_Login_Info",
							Context.MODE_PRIVATE);
			if (TextUtils.isEmpty(nickName)) {
				nickName = sp.getString(mLoginType + "_nickname", "");
			}
			if (TextUtils.isEmpty(userIcon)) {
				userIcon = sp.getString(mLoginType + "_photopath", "");
			}
			
			AppLog.d("---login success nickName == " + nickName + ", userIcon == " + userIcon);
			
			UserDataManager.getInstance().setOpenId(AppMemery.getInstance().getOpenId());
			UserDataManager.getInstance().setNickName(nickName);
			UserDataManager.getInstance().setUserIcon(userIcon);
		}
	}
	
	@Override
	public void onError(ERRORTYPE e, BaseJsonEntity base) {
		AppLog.d("---onError base == " + base);
		// Any request error wipes the saved credentials for the current type. For logout the type
		// is nulled and listeners hear loginFail, since mLoginSuccess is still false; for a login
		// only the toast is shown and no listener is called.
		clearAutoLoginInfo(mContext, mLoginType);
		if ("https://api.example/mobile/account/logout".equals(base.getBaseJsonKey())) {
			mLoginType = null;
			callbackLoginResult();
		} else {
			Toast.makeText(mContext.getApplicationContext(), R.string.login_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCallBack(BaseJsonEntity base) {
		try {
			String codeStr = base.getCode();
			// A code that is not a number throws here and is caught below, so nothing is saved or
			// cleared and no listener is notified.
			int code = Integer.parseInt(codeStr);
			switch (code) {
			case LoginConstants.CODE_LOGIN_RESULT.LOGIN_SUCCESS:
				if ("https://api.example/mobile/account/logout".equals(base.getBaseJsonKey())) {
					clearAutoLoginInfo(mContext, mLoginType);
					mLoginType = null;
				} else {
					// The type is saved before seq and token; name and icon are written only for
					// click logins, since auto login read them from those same keys.
					saveCurrentLoginType(mContext, mLoginType);
					saveAutoLoginInfoToLocal(mContext);
					if (mIsClickLogin) {
						saveLoginNameAndUserIcon(mLoginType, mNickName, mUserIcon);
					}
					saveUserInfoToMemery(mNickName, mUserIcon);
				}
				mLoginSuccess = true;
				break;
			case LoginConstants.CODE_LOGIN_RESULT.TOKEN_OVER_DUE:
				clearAutoLoginInfo(mContext, mLoginType);
				// The re-authentication toast appears only for auto logins; click logins get no
				// toast here, though listeners still receive loginFail.
				if (!mIsClickLogin && mContext != null) {
					// 需要重新认证
					Toast.makeText(mContext, R.string.need_auth_login, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				clearAutoLoginInfo(mContext, mLoginType);
				// Other unmatched codes outside that range, e.g. 2001, show the server's own
				// message instead of the fixed text.
				if (code >= 1000 && code < 2000) {
					// 1000~1999 的错误码，提示统一的登录失败
					Toast.makeText(mContext.getApplicationContext(), R.string.login_fail, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext.getApplicationContext(), base.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// Reached for every parsed code, so listeners are told only after storage has been
			// updated.
			callbackLoginResult();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void callbackLoginResult() {
		Iterator<LoginResult> iter = mLoginResults.iterator();
		while (iter.hasNext()) {
			LoginResult loginResult = iter.next();
			// Success with a type means loginSuccess, passing whether it was automatic; success
			// after logout, where the type was set to null, means logout; every failure means
			// loginFail.
			if (mLoginSuccess) {
				if (!TextUtils.isEmpty(mLoginType)) {
					loginResult.loginSuccess(mIsAutoLogin);
				} else {
					loginResult.logout();
				}
			} else {
				if (!TextUtils.isEmpty(mLoginType)) {
					loginResult.loginFail();
				} else {
					// 退出登录失败
					loginResult.loginFail();
				}
			}
		}
	}

}
