/*
 * Shows one script's details and drives buying or renewing it. Details come from the
 * ScriptInfoDataManager cache or, when missing, from a load answered in onCallBack; the purchase
 * button stays disabled until showScriptInfo has stored the item, because createOrder reads its
 * game id. Orders go through PurchaseTool, whose callbacks open a payment dialog, report the
 * script as bought without payment, ask for login or report failure, and PurchaseResultManager
 * later reports how the payment ended. All callbacks are matched to this script and unregistered
 * in onDestroy.
 */
package com.snail.snailkeytool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.home.ContinueBuyConfirmFragment;
import com.snail.snailkeytool.Fragment.home.PurchaseFragment;
import com.snail.snailkeytool.Fragment.user.LoginDialogFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.script.ScriptInfo;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.imp.IPurchaseResult;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.manage.PurchaseResultManager;
import com.snail.snailkeytool.manage.data.ScriptInfoDataManager;
import com.snail.snailkeytool.utils.purchase.PurchaseTool;

/**
 * 脚本详情：显示脚本信息，购买或续费
 */
public class ScriptInfoActivity extends SwipeBackBaseActivity implements CallBackInfo, View.OnClickListener,
		PurchaseTool.CreateOrderResult, IPurchaseResult, ContinueBuyConfirmFragment.IContinueBuyConfirm {

	/** 脚本id */
	private int mScriptId;
	/** 购买状态：空为限免，"0"为未购买，其它为已购买 */
	private String mScriptStatus;
	/** 当前显示的脚本 */
	private ScriptInfo.ScriptInfoItem mScriptInfoItem;
	/** 本页发出的订单还没有结果 */
	private boolean mIsOrdering;

	private ImageView mIconView;
	private TextView mVersionView;
	private TextView mPixelView;
	private TextView mLastUpdateView;
	private ImageView[] mImageViews;
	private TextView mDescView;
	private Button mPurchaseButton;

	/**
	 * 第三方登陆Dialog
	 */
	private LoginDialogFragment loginDialogFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_scriptinfo);
		// Defaults to 0 when the extra is missing; it serves as the cache key, the load id and the
		// filter for every callback.
		mScriptId = getIntent().getIntExtra("scriptId", 0);
		// Null is allowed and means a free script, which isBought treats as not bought.
		mScriptStatus = getIntent().getStringExtra("script_status");
		initUI();
		initData();
	}

	private void initUI() {
		mIconView = (ImageView) findViewById(R.id.icon);
		mVersionView = (TextView) findViewById(R.id.script_info_version);
		mPixelView = (TextView) findViewById(R.id.script_info_pixel);
		mLastUpdateView = (TextView) findViewById(R.id.script_info_lastupdate);
		mImageViews = new ImageView[]{(ImageView) findViewById(R.id.script_info_image1),
				(ImageView) findViewById(R.id.script_info_image2),
				(ImageView) findViewById(R.id.script_info_image3),
				(ImageView) findViewById(R.id.script_info_image4)};
		mDescView = (TextView) findViewById(R.id.script_info_desc);
		mPurchaseButton = (Button) findViewById(R.id.script_info_purchase);
		mPurchaseButton.setOnClickListener(this);
		// 脚本信息到达之前没有游戏id，不能下单
		mPurchaseButton.setEnabled(false);
		showPurchaseStatus();
	}

	/**
	 * 有缓存直接显示，否则从网络获取
	 */
	private void initData() {
		// All three listeners are registered before the cache check, so a load started here or an
		// order placed later has a receiver.
		ScriptInfoDataManager.getInstance().registerCallBackInfo(this);
		PurchaseTool.getInstance().registerCreateOrderCallback(this);
		PurchaseResultManager.getInstance().registerPurchaseResultInterface(this);
		ScriptInfo scriptInfo = ScriptInfoDataManager.getInstance().getScriptInfo(mScriptId);
		if (scriptInfo != null) {
			showScriptInfo(scriptInfo.getItem());
		} else {
			// The answer arrives in onCallBack, which shows it only when its id matches mScriptId.
			ScriptInfoDataManager.getInstance().loadData(mScriptId);
		}
	}

	private void showScriptInfo(ScriptInfo.ScriptInfoItem item) {
		mScriptInfoItem = item;
		mActionBar.setTitle(item.getSName());
		mVersionView.setText(getString(R.string.apply_game_version, item.getCGameVersion()));
		mPixelView.setText(getString(R.string.apply_game_pixel, item.getCPixel()));
		mLastUpdateView.setText(getString(R.string.last_update, item.getDUpdateSync()));
		mDescView.setText(item.getSDesc());
		ScriptInfo.ScriptInfoPicPath picPath = item.getCPicPath();
		// Only the first title picture becomes the icon; without one the icon keeps its layout
		// default.
		if (picPath.getTitlePic() != null && picPath.getTitlePic().length > 0) {
			ImageLoaderManager.getInstace().getImageLoader(this).displayImage("http://res.scripts.example/" + picPath.getTitlePic()[0],
					mIconView, ImageLoaderManager.game_option);
		}
		// 截图按组依次填入四个位置，多余的位置隐藏
		int index = 0;
		if (picPath.getScriptPics() != null) {
			for (String[] group : picPath.getScriptPics()) {
				// Groups are read in order and stop at four slots; for example, groups of 3 and 2
				// fill slots 0 to 3 and drop the last picture, while a single picture fills slot 0
				// and the loop below hides slots 1 to 3.
				for (int i = 0; i < group.length && index < mImageViews.length; i++, index++) {
					mImageViews[index].setVisibility(View.VISIBLE);
					ImageLoaderManager.getInstace().getImageLoader(this).displayImage("http://res.scripts.example/" + group[i],
							mImageViews[index], ImageLoaderManager.screenshot_option);
				}
			}
		}
		for (; index < mImageViews.length; index++) {
			mImageViews[index].setVisibility(View.GONE);
		}
		// Enabled only now that mScriptInfoItem is set, which createOrder reads.
		mPurchaseButton.setEnabled(true);
	}

	/**
	 * 空和"0"以外的状态都表示已购买
	 */
	private boolean isBought() {
		// For example, null and "0" give false, while "1" gives true.
		return !TextUtils.isEmpty(mScriptStatus) && !"0".equals(mScriptStatus);
	}

	private void showPurchaseStatus() {
		mPurchaseButton.setText(isBought() ? R.string.continue_purchase : R.string.purchase);
	}

	private boolean isThisScript(String scriptIds) {
		// Compares the decimal form of the id with the callback's string, so id 42 matches only
		// "42".
		return String.valueOf(mScriptId).equals(scriptIds);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.script_info_purchase:
				if (isBought()) {
					// 已购买的脚本先确认续费
					ContinueBuyConfirmFragment continueBuyConfirmFragment = ContinueBuyConfirmFragment.newInstance();
					continueBuyConfirmFragment.setContinueBuyConfirmListener(this);
					continueBuyConfirmFragment.show(mFragmentManager, "continue_buy");
				} else {
					createOrder();
				}
				break;
		}
	}

	@Override
	public void callContinueBuyConfirm() {
		createOrder();
	}

	private void createOrder() {
		// Set before the request because needPurchase carries no script id; this flag is how that
		// callback tells this screen's order apart.
		mIsOrdering = true;
		PurchaseTool.getInstance().createOrder(mScriptInfoItem.getIGameId(), String.valueOf(mScriptId));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScriptInfoDataManager.getInstance().unregisterCallBackInfo(this);
		PurchaseTool.getInstance().unRegisterCreateOrderCallback(this);
		PurchaseResultManager.getInstance().unRegisterPurchaseResultInterface(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (loginDialogFragment != null) {
			loginDialogFragment.callSinaWeiboLoginButtonOnActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onError(ERRORTYPE errortype, BaseJsonEntity base) {
	}

	@Override
	public void onCallBack(BaseJsonEntity base) {
		if (base != null && MsgCode.SUCCESS.equals(base.getCode())
				&& "http://www.server.example/cloudlevel/mobile/assistant/scriptInfo".equals(base.getBaseJsonKey())) {
			ScriptInfo.ScriptInfoItem item = ((ScriptInfo) base).getItem();
			// The null check guards the unboxing, and an answer for a different script is ignored.
			if (item != null && item.getIId() != null && item.getIId() == mScriptId) {
				showScriptInfo(item);
			}
		}
	}

	@Override
	public void needPurchase(String requestData, String orderNo) {
		// 回调不带脚本id，只处理本页发出的订单
		if (mIsOrdering) {
			// Cleared before the dialog opens, so a later needPurchase for another screen's order
			// does not open a second dialog here.
			mIsOrdering = false;
			PurchaseFragment purchaseFragment = PurchaseFragment.newInstance(requestData, orderNo);
			purchaseFragment.show(mFragmentManager, "dialog");
		}
	}

	@Override
	public void noNeedPurchase(String gameId, String scriptIds) {
		if (isThisScript(scriptIds)) {
			mIsOrdering = false;
			// isBought is read before the status changes below, so a renewal and a first purchase
			// show different messages.
			Toast.makeText(this, isBought() ? R.string.continue_buy_success : R.string.buy_success, Toast.LENGTH_SHORT).show();
			// Any value other than empty or "0" counts as bought, so "1" switches the button text
			// to renewal.
			mScriptStatus = "1";
			showPurchaseStatus();
		}
	}

	@Override
	public void createOrderFail(String gameId, String scriptIds) {
		if (isThisScript(scriptIds)) {
			mIsOrdering = false;
			Toast.makeText(this, R.string.create_order_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void createOrderNoLogin(String gameId, String scriptIds) {
		if (isThisScript(scriptIds)) {
			mIsOrdering = false;
			// Kept in the field so onActivityResult can forward the Weibo login result to this
			// dialog.
			loginDialogFragment = LoginDialogFragment.newInstance();
			loginDialogFragment.show(mFragmentManager, "login");
		}
	}

	@Override
	public void purchaseSuccess(String gameId, String scriptId) {
		if (isThisScript(scriptId)) {
			Toast.makeText(this, R.string.purchase_success, Toast.LENGTH_SHORT).show();
			// A successful payment marks the script as bought, so the button shows renewal from
			// now on.
			mScriptStatus = "1";
			showPurchaseStatus();
		}
	}

	@Override
	public void purchaseFail(String gameId, String scriptId) {
		if (isThisScript(scriptId)) {
			Toast.makeText(this, R.string.purchase_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
