/*
 * Shows the signed-in user's profile header (avatar, nickname, three counters) above a paged list
 * of interest groups, or a sign-in prompt when no open id is stored. onCreate builds the views,
 * registers this activity with the user-info and interest-group managers and the login tool, then
 * calls loadData to fill from cached manager data and start requests, and visibleUserInfoLayout to
 * switch between the two layouts. Replies come back through onCallBack and are told apart by their
 * request key. loginSuccess and logout rerun the same steps, and pulling up the list asks the
 * manager for the next page. onDestroy undoes all three registrations.
 */
package com.snail.snailkeytool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.adapter.InterestGroupAdapter;
import com.snail.snailkeytool.bean.user.YdlInterestGroup;
import com.snail.snailkeytool.bean.user.YdlUserInfo;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.manage.data.AbsDataManager;
import com.snail.snailkeytool.manage.data.InterestGroupManager;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.manage.data.UserInfoManager;
import com.snail.snailkeytool.utils.Utils;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.snail.util.AppLog;
import com.snail.weight.CornerImageViewCircle;
import com.snail.weight.UpPullListView;

import java.util.ArrayList;
import java.util.List;

public class UserCenterActivity extends SwipeBackBaseActivity implements CallBackInfo,LoginTool.LoginResult,UpPullListView.UpPullListViewRefreshCallback{
	private UpPullListView mListView;
	private TextView mPromptLoginView,mValueTextView,mScriptTextView,mGiftTextView;
	private View mListViewHeader;
	private LinearLayout mPersonalMoreInfoLayout;
	/**
	 * This same list instance is handed to the adapter in initAction, so any change to it must be
	 * followed by notifyDataSetChanged.
	 */
	private List<YdlInterestGroup.InterestGroupData> mInterestGroupDatas = new ArrayList<YdlInterestGroup.InterestGroupData>();
	private InterestGroupAdapter mInterestGroupAdapter;
	private YdlUserInfo.UserInfoData mUserInfoData;

	//视图元素
	private CornerImageViewCircle mUserIconView;
	private TextView mNickNameView;
	private RelativeLayout mHeaderImageLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		initUI();

		// Registration comes before loadData so that replies to the requests loadData starts can
		// reach this activity.
		UserInfoManager.getInstance().registerCallBackInfo(this);
		InterestGroupManager.getInstance().registerCallBackInfo(this);
		LoginTool.getInstance(this).registerLoginResult(this);

		loadData();
		// loadData runs first so that cached rows are already in the list when initAction builds
		// the adapter over it.
		visibleUserInfoLayout();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InterestGroupManager.getInstance().unregisterCallBackInfo(this);
		UserInfoManager.getInstance().unregisterCallBackInfo(this);
		LoginTool.getInstance(this).unregisterLoginResult(this);
	}

	private void initUI() {
		initActionBar();
		mListView = (UpPullListView) findViewById(R.id.user_list);
		mPromptLoginView = (TextView) findViewById(R.id.login_prompt);
		//添加头部View
		mListViewHeader = LayoutInflater.from(this).inflate(R.layout.view_user_header, null);
		mHeaderImageLayout = (RelativeLayout) findViewById(R.id.layout_header_image);
		// The signed-out background stays until visibleUserInfoLayout sets user_bg1 for a
		// signed-in user.
		if (! userIsLogin()) {
			mHeaderImageLayout.setBackgroundResource(R.drawable.user_bg_unlogin);
		}
		//添加头部内部的Items
		initUserBasicInfo();
		initUserMoreInfo();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private void initActionBar() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setIcon(R.drawable.ab_home);
		mActionBar.setTitle(R.string.personal_center);
	}

	private void initAction() {
		// The header is added before setAdapter because ListView on older platform versions
		// rejects headers added after an adapter is set.
		mListView.addHeaderView(mListViewHeader);
		mInterestGroupAdapter = new InterestGroupAdapter(mInterestGroupDatas);
		mListView.setAdapter(mInterestGroupAdapter);
		mListView.setOnUpPullListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		findViewById(R.id.personal_script_layout).setOnClickListener(mClickListener);
		findViewById(R.id.personal_gift_layout).setOnClickListener(mClickListener);
		findViewById(R.id.personal_value_layout).setOnClickListener(mClickListener);

	}

	private void loadData() {
		if (userIsLogin()) {
			// Cached user info is shown at once, and the fresh reply from the manager's loadData
			// replaces it later in onCallBack.
			YdlUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
			UserInfoManager.getInstance().loadData();
			disPlayUserInfo(userInfo);

			YdlInterestGroup interestGroup = InterestGroupManager.getInstance().getInterestGroup();
			// With a cached page the rows are copied and the footer is dropped when the manager
			// reports no further pages. With no cache, page 1 of size Utils.PAGE_SIZE is requested
			// instead.
			if (interestGroup != null && interestGroup.getList() != null && interestGroup.getList().getData() != null) {
				mInterestGroupDatas.addAll(interestGroup.getList().getData());
				if (!InterestGroupManager.getInstance().haveMore()) {
					mListView.removeFooterView();
				}
			} else {
				InterestGroupManager.getInstance().loadData(Utils.PAGE_SIZE, 1);
			}
		}
	}


	private void initUserBasicInfo() {
		mUserIconView = (CornerImageViewCircle) findViewById(R.id.user_icon);
		mNickNameView = (TextView) findViewById(R.id.nick_name);
		mUserIconView.setOnClickListener(mClickListener);
	}

	private void initUserMoreInfo() {
		mPersonalMoreInfoLayout = (LinearLayout) findViewById(R.id.person_info_layout);
		// All three included layouts reuse the ids personal_value, personal_text and
		// personal_icon, so each lookup goes through its own layout first.
		mValueTextView = (TextView) findViewById(R.id.personal_value_layout).findViewById(R.id.personal_value);
		mScriptTextView = (TextView) findViewById(R.id.personal_script_layout).findViewById(R.id.personal_value);
		mGiftTextView = (TextView) findViewById(R.id.personal_gift_layout).findViewById(R.id.personal_value);

		((TextView) findViewById(R.id.personal_value_layout).findViewById(R.id.personal_text)).setText(R.string.my_last_money);
		((TextView) findViewById(R.id.personal_script_layout).findViewById(R.id.personal_text)).setText(R.string.my_script_num);
		((TextView) findViewById(R.id.personal_gift_layout).findViewById(R.id.personal_text)).setText(R.string.my_gift_name);

		((ImageView) findViewById(R.id.personal_value_layout).findViewById(R.id.personal_icon)).setImageResource(R.drawable.user_value);
		((ImageView) findViewById(R.id.personal_script_layout).findViewById(R.id.personal_icon)).setImageResource(R.drawable.user_script);
		((ImageView) findViewById(R.id.personal_gift_layout).findViewById(R.id.personal_icon)).setImageResource(R.drawable.ab_gift);
	}

	private void visibleUserInfoLayout() {
		if (userIsLogin()) {
			// Nickname and avatar come from UserDataManager rather than from the user-info reply,
			// so they show even before that reply arrives.
			String nickName = UserDataManager.getInstance().getNickName();
			mNickNameView.setText(nickName);
			String userIcon = UserDataManager.getInstance().getUserIcon();
			ImageLoaderManager.getInstace().getImageLoader(this).displayImage(userIcon, mUserIconView, ImageLoaderManager.user_option);

			// Runs on every signed-in pass, which is onCreate and each loginSuccess.
			initAction();
			mPersonalMoreInfoLayout.setVisibility(View.VISIBLE);
			mPromptLoginView.setVisibility(View.GONE);
			mHeaderImageLayout.setBackgroundResource(R.drawable.user_bg1);
		} else {
			mUserIconView.setImageResource(R.drawable.default_head2);
			mNickNameView.setText(R.string.login_name);

			// The signed-out path clears the adapter, marks the list as empty and removes the
			// header, so only the sign-in prompt remains.
			mListView.setAdapter(null);//移除适配器
			mListView.setNoData();//设置没有数据
			mListView.removeHeaderView(mListViewHeader);//移除ListView的头部信息

			mPersonalMoreInfoLayout.setVisibility(View.GONE);
			mPromptLoginView.setVisibility(View.VISIBLE);
		}
	}

	private void disPlayUserInfo(YdlUserInfo userInfo) {
		if (userInfo != null && userInfo.getItem() != null) {
			mValueTextView.setText(userInfo.getItem().getCoin());
			mScriptTextView.setText(userInfo.getItem().getScript());
			mGiftTextView.setText(userInfo.getItem().getGoods());
		}
	}

	private boolean userIsLogin() {
		// Login state depends only on the stored open id. Both null and an empty string count as
		// signed out.
		String userId = UserDataManager.getInstance().getOpenId();
		return !TextUtils.isEmpty(userId);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.user_icon:
					// A tap on the avatar opens the login screen only when signed out. A signed-in
					// tap does nothing.
					if (! userIsLogin()) {
						Intent intent = new Intent(UserCenterActivity.this,LoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
					break;
				case R.id.personal_value_layout:
					// This entry only shows a toast and has no other action.
					Toast.makeText(UserCenterActivity.this,"该功能正在开发中",Toast.LENGTH_SHORT).show();
					break;
				case R.id.personal_script_layout:
					// The caller tells the two entries apart by result code. Both differ from
					// RESULT_CANCELED (0), which the system delivers on a back press.
					setResult(MainActivity.SCRIPT_CODE);//剧本设置
					finish();
					break;
				case R.id.personal_gift_layout:
					setResult(MainActivity.GIFT_CODE);//礼物显示
					finish();
					break;
			}
		}
	};

	@Override
	public void onRefreshOfUpPullListView() {
		// The manager reports a load status that is mapped onto the list footer. Any status other
		// than these three leaves the footer unchanged.
		AbsDataManager.LoadStatus loadStatus = InterestGroupManager.getInstance().loadMoreData();
		switch (loadStatus) {
			case NO_MORE:
				mListView.setNoMoreData();
				break;
			case FAIL:
				mListView.setRefreshingFailure();
				break;
			case LODDING:
				mListView.setIsRefreshing();
				break;
		}
	}

	@Override
	public void onError(ERRORTYPE e, BaseJsonEntity base) {

	}

	@Override
	public void onCallBack(BaseJsonEntity base) {
		try {
			// Only replies whose code equals MsgCode.SUCCESS are handled. A null or empty code, or
			// a failed request (onError is empty), changes nothing on screen.
			if (base != null && !TextUtils.isEmpty(base.getCode()) && base.getCode().equals(MsgCode.SUCCESS)) {
				// The reply's JSON key is the request address, and it decides which cast below is
				// used.
				if ("http://www.gamehub.example/cloudlevel/mobile/bbs/user/interestBoards".equals(base.getBaseJsonKey())) {
					YdlInterestGroup interestGroup = (YdlInterestGroup) base;
					List<YdlInterestGroup.InterestGroupData> interestGroupDatas = interestGroup.getList().getData();
					// Accepts an empty list, or one whose first item is not null; anything else
					// keeps the current rows. The rows become the manager's cache, which holds every
					// page loaded so far, where the reply holds only its own page.
					if (interestGroupDatas != null && (interestGroupDatas.isEmpty() || interestGroupDatas.get(0) != null)) {
						mInterestGroupDatas.clear();
						mInterestGroupDatas.addAll(InterestGroupManager.getInstance().getInterestGroup().getList().getData());
						mInterestGroupAdapter.notifyDataSetChanged();
					} else {
						AppLog.d("---request interest group no data---");
					}
					// The footer is removed whenever the manager reports no further pages, even
					// when the rows were left unchanged.
					if (!InterestGroupManager.getInstance().haveMore()) {
						mListView.removeFooterView();
					}
				} else if ("http://www.appserver.example/cloudlevel/mobile/assistant/user/info".equals(base.getBaseJsonKey())) {
					YdlUserInfo userInfo = (YdlUserInfo) base;
					disPlayUserInfo(userInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loginSuccess(boolean autoLogin) {
		try {
			// Same order as onCreate: data is loaded before the layout switch builds the adapter.
			loadData();
			visibleUserInfoLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loginFail() {

	}

	@Override
	public void logout() {
		try{
			// The signed-out user's rows are dropped, so the next user's are not added to them.
			mInterestGroupDatas.clear();
			// With the list emptied, the signed-out branch also detaches the adapter and header.
			visibleUserInfoLayout();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
