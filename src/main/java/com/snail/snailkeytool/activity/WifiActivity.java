/*
 * Sets up a Tools helper on creation, runs its initLogin and sends an HTTP GET for the current
 * user through HttpConnectionFactory, with this activity as the callback. tools.destroy is called
 * in onDestroy. The login and logout helpers run the blocking Tools calls on new threads and log a
 * result that is not a success under the tag "Demo".
 */
package com.snail.snailkeytool.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.julyice.main.ui.http.HttpCallBack;
import cn.julyice.main.ui.http.HttpConnectionFactory;
import cn.julyice.main.ui.http.ResultSet;
import cn.julyice.main.ui.http.Tools;

import com.aspire.platform.android.log.Logger;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.utils.Snail_Log;

public class WifiActivity extends BaseActivity  implements HttpCallBack{
	Logger logger = Logger.getInstance();
	Tools tools = null;
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			default:
				break;
			}
		}
		
	};
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Tools must exist before initLogin and the request, and onDestroy relies on it being set.
		tools = new Tools(this);
		tools.initLogin();
		this.requestCurrentUser();
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		tools.destroy(this);
	}

	
	/**
	 * 获取当前用户信息
	 */
	private void requestCurrentUser(){
		HttpConnectionFactory.newInstance().doGetForHttpClient(this, 1000, "http://203.0.113.10:10117/ccatstep/rest/getcmccuser?channel=cmcc", WifiActivity.this,null);
	}
	@Override
	public void httpCallBack(int requestId, int requestCode, String response) {
		
		switch(requestId){
		
		
		}
		
	}
	

	/**
	 * 
	 * 登录接口
	 */
	private void doLogin(final String ssid,final String phone,final String pwd,final boolean ramdonPwd) {

		Thread loginRunnable = new Thread() {
			@Override
			public void run() {
				try {
					
					
					
					// Runs on its own thread so the main thread is not blocked. A failed result is
					// only logged.
					ResultSet loginset = tools.doLogin(ssid, phone, pwd, ramdonPwd);
					if(!loginset.isSuccess()){
						
						Snail_Log.i("Demo", loginset.toString());
						
					}
					
					
					
				} catch (Exception e) {
					
					
				}
			}
		};
		loginRunnable.start();

	}

	/**
	 * logout
	 */
	private void doLogout(final String ssid) {
		Thread logoutRunnable = new Thread() {
			@Override
			public void run() {
				try {

					// Like doLogin, only a result that is not a success is logged, and exceptions
					// end the thread quietly.
					ResultSet loginset = tools.logout(ssid);
					if(!loginset.isSuccess()){
						
						Snail_Log.i("Demo", loginset.toString());
						
					}

				} catch (Exception e) {



				}
			}
		};
		logoutRunnable.start();
	}

}
