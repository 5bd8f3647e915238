/*
 * Provides shared action bar behaviour for screens with a search button and a "more" popup:
 * subclasses give the menu resource and decide where to show the popup, while this class rebuilds
 * the popup list each time the options menu is created. It registers for login and share callbacks
 * with LoginTool and ShareTool in onCreate and unregisters them in onDestroy, and reports page
 * start and end to MobclickAgent in onResume and onPause. The popup's first row shows the nickname
 * or a not-logged-in label and is rewritten by loginSuccess and logout; the other rows open fixed
 * screens.
 */
package com.snail.snailkeytool.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.pelrito.youtui_template.YtTemplate;

import com.snail.snailkeytool.AIPlayApp;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.adapter.MoreListAdapter;
import com.snail.snailkeytool.manage.data.GameNameDataManager;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.utils.ShareTool;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.snail.tools.utils.Snail_Log;
import com.snail.util.AppLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMenuActivity extends BaseActivity implements LoginTool.LoginResult,
		ShareTool.SnailShareListener {

	/**
	 * Row positions in the popup list; they must match the order in which initPopupWindowView adds
	 * the names.
	 */
	private static final int POS_USER_CENTER = 0;// 用户中心
	private static final int POS_SHOPPING = 1;// 充值
	private static final int POS_LAW = 2;// 法律声明
	private static final int POS_FEEDBACK = 3;// 问题反馈
	private static final int POS_SETTING = 4;// 设置

	private List<String> mNameList;
	private MoreListAdapter mMoreListAdapter;
	private String mPhotoPath;
	private String mNickName;
	
	/**
	 * Set from getApplication in onCreate for subclasses to use.
	 */
	protected AIPlayApp mAIPlayApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAIPlayApp = (AIPlayApp) getApplication();
		LoginTool.getInstance(this).registerLoginResult(this);
		ShareTool.getInstance().registerSnailShareResult(this);
		YtTemplate.init(this);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        Snail_Log.d("classname", this.getLocalClassName());
        // The page is keyed by the local class name, so each subclass is tracked as its own page;
        // onPause ends the same key.
        MobclickAgent.onPageStart(this.getLocalClassName());
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getLocalClassName());
        MobclickAgent.onPause(this);
    }

	@Override
	protected void onDestroy() {
		// Releases the share template set up in onCreate with YtTemplate.init.
		YtTemplate.release(this);
		super.onDestroy();
		LoginTool.getInstance(this).unregisterLoginResult(this);
		ShareTool.getInstance().unregisterSnailShareResult(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(getMenuRes(), menu);
		// The popup view and list are rebuilt whenever the system creates the options menu,
		// reading the current nickname and icon each time.
		initPopupWindow();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_search:
			// 跳转到搜索页面
			// 先判断有没有游戏的名字列表，如果没有则去请求
			if (GameNameDataManager.getInstance().getGameName() == null) {
				GameNameDataManager.getInstance().loadData();
			}
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.menu_more:
			showPopupWindow();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Menu resource inflated in onCreateOptionsMenu; the search and more cases below fire only for
	 * items with the ids menu_search and menu_more.
	 */
	protected abstract int getMenuRes();

	/**
	 * Called when the more item is tapped; subclasses choose where to show mPopupWindow.
	 */
	protected abstract void showPopupWindow();
	
	protected PopupWindow mPopupWindow;

	protected void initPopupWindow() {
		initPopupWindowView();
		mPopupWindow = new PopupWindow(mPopupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		// A background drawable is set so that touches outside the focusable popup dismiss it.
		mPopupWindow.setBackgroundDrawable(new PaintDrawable());
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Picks the screen from the "Guest" flag, which defaults to true; the first tap clears the
	 * flag and opens LoginActivity, and while it stays false, taps open UserCenterActivity for a
	 * result with MainActivity.USER_CENTER.
	 */
	private void startLoginOrUserCenter() {
		SharedPreferences pref = getSharedPreferences("Auto_Login_Info", MODE_PRIVATE);
		boolean isGuest = pref.getBoolean("Guest", true);
		Intent intent = new Intent();
		if (isGuest) {
			// 未登录过则进入登录页
			intent.setClass(this, LoginActivity.class);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("Guest", false);
			editor.commit();
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			intent.setClass(this, UserCenterActivity.class);
			startActivityForResult(intent, MainActivity.USER_CENTER);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	}

	private View mPopupWindowView;
	private ListView mPopupListView;

	private void initPopupWindowView() {
		mPopupWindowView = LayoutInflater.from(this).inflate(R.layout.popup_more, null);
		mPopupListView = (ListView) mPopupWindowView.findViewById(R.id.popup_listview);

		// 显示个人中心的图片和昵称
		mNameList = new ArrayList<String>(5);
		mNickName = UserDataManager.getInstance().getNickName();
		mPhotoPath = UserDataManager.getInstance().getUserIcon();
		if (TextUtils.isEmpty(mNickName)) {
			mNameList.add("未登录");
		} else {
			mNameList.add(mNickName);
		}
		mNameList.add("充值");
		mNameList.add("法律声明");
		mNameList.add("问题反馈");
		mNameList.add("设置");

		mMoreListAdapter = new MoreListAdapter(mNameList);
		mMoreListAdapter.setUserIcon(mPhotoPath);
		mPopupListView.setAdapter(mMoreListAdapter);
		mPopupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case POS_USER_CENTER:// 个人中心
					startLoginOrUserCenter();
					break;
				case POS_SHOPPING:// 充值
					Toast.makeText(BaseMenuActivity.this, "该功能正在开发中", Toast.LENGTH_SHORT).show();
					break;
				case POS_LAW:// 法律声明
					Intent legalIntent = new Intent(BaseMenuActivity.this, LegalNoticesActivity.class);
					startActivity(legalIntent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case POS_FEEDBACK:// 问题反馈
					Intent feedbackIntent = new Intent(BaseMenuActivity.this, FeedbackActivity.class);
					startActivity(feedbackIntent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case POS_SETTING:// 设置
					Intent settingIntent = new Intent(BaseMenuActivity.this, SettingActivity.class);
					startActivity(settingIntent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				}
				// Runs after every branch, so the popup closes whatever row was tapped.
				mPopupWindow.dismiss();
			}
		});
	}

	@Override
	public void loginSuccess(boolean isAutoLogin) {
		AppLog.d("---BaseMenuActivity loginSuccess---");
		
		// 更新用户名称和头像
		mNickName = UserDataManager.getInstance().getNickName();
		mPhotoPath = UserDataManager.getInstance().getUserIcon();
		// Row 0 is replaced rather than appended so positions stay aligned with the POS_
		// constants; this list and its adapter are built by initPopupWindowView, called from
		// onCreateOptionsMenu.
		mNameList.remove(POS_USER_CENTER);
		mNameList.add(POS_USER_CENTER, mNickName);
		// 更新头像图片
		mMoreListAdapter.setUserIcon(mPhotoPath);
		mMoreListAdapter.notifyDataSetChanged();
	}

	@Override
	public void loginFail() {

	}

	@Override
	public void logout() {
		mNameList.remove(POS_USER_CENTER);
		mNameList.add(POS_USER_CENTER, "未登录");
		// 更新头像图片
		mMoreListAdapter.setUserIcon("");
		mMoreListAdapter.notifyDataSetChanged();
	}

	/**
	 * 分享成功回调方法
	 */
	@Override
	public void shareSuccess() {

	}

	/**
	 * 分享失败回调方法
	 */
	@Override
	public void shareFail() {

	}

	/**
	 * 分享取消回调方法
	 */
	@Override
	public void shareCancel() {

	}
}
