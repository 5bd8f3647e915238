/*
 * Shows the user agreement with a pre-checked consent box; confirming while it is checked records
 * that first use is over and opens MainActivity, while cancelling just closes the screen.
 */
package com.snail.snailkeytool.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.snail.snailkeytool.R;

public class AgreeLawActivity extends Activity {
	private TextView mOkButton;
	private TextView mCancelButton;
	private CheckBox mAgreeCheck;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_law_declare);
		
		initViews();
	}
	private void initViews() {
		mOkButton = (TextView) findViewById(R.id.bottom_right_button);
		mCancelButton = (TextView) findViewById(R.id.user_cancle_button);
		mAgreeCheck = (CheckBox) findViewById(R.id.user_is_agree);
		// Starts checked; unticking it makes the confirm button show a toast instead of moving on.
		mAgreeCheck.setChecked(true);
		mOkButton.setOnClickListener(mClickListener);
		mCancelButton.setOnClickListener(mClickListener);
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bottom_right_button:// 确定按钮
				jumpToMainPage();
				break;
			case R.id.user_cancle_button:// 取消按钮
				finish();
				break;
			}			
		}
	};
	
	private void jumpToMainPage() {
		// 页面跳转而后消失
		if (mAgreeCheck.isChecked()) {
			// The flag is saved before MainActivity starts, and this launch still tells
			// MainActivity it is a first use through the isFirstUser extra.
			setFirstUseFlag();
			Intent intent = new Intent(AgreeLawActivity.this, MainActivity.class);
			intent.putExtra("isFirstUser", true);
			startActivity(intent);
			// Finishing removes the agreement screen from the back stack, so Back from
			// MainActivity does not return to it.
			finish();
		} else {
			Toast.makeText(getApplicationContext(), R.string.agree_xieyi, Toast.LENGTH_SHORT).show();
		}		
	}
	
	private void setFirstUseFlag() {
		// 下次以后就不是第一次使用了
		SharedPreferences pref = getSharedPreferences("system_config", MODE_PRIVATE);// 设置为私有权限
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("first_user", false);
		// commit writes synchronously, so the flag is stored before the next activity runs.
		editor.commit();
	}
}
