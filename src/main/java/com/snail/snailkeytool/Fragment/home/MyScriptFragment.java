package com.snail.snailkeytool.Fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.AIPlayApp;
import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.Fragment.user.LoginDialogFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.activity.ScriptInfoActivity;
import com.snail.snailkeytool.adapter.MyScriptAdapter;
import com.snail.snailkeytool.bean.home.MyScript;
import com.snail.snailkeytool.bean.script.DownloadCode;
import com.snail.snailkeytool.bean.script.Resource;
import com.snail.snailkeytool.bean.share.YtShareData;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.imp.IPurchaseResult;
import com.snail.snailkeytool.manage.PurchaseResultManager;
import com.snail.snailkeytool.manage.data.AbsDataManager;
import com.snail.snailkeytool.manage.data.DeleteMyscriptDataManager;
import com.snail.snailkeytool.manage.data.MyScriptDataManager;
import com.snail.snailkeytool.manage.data.ResourceDataManager;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.utils.Constants;
import com.snail.snailkeytool.utils.DownFileTools;
import com.snail.snailkeytool.utils.NetworkUtils;
import com.snail.snailkeytool.utils.PixelUtils;
import com.snail.snailkeytool.utils.ShareTool;
import com.snail.snailkeytool.utils.Utils;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.snail.snailkeytool.utils.purchase.PurchaseTool;
import com.snail.tools.ToolsService;
import com.snail.util.HttpTool;
import com.snail.weight.LoadingDialog;
import com.snail.weight.UpPullExpandListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的脚本：已购买的脚本
 *
 */
public class MyScriptFragment extends BaseFragment implements LoginTool.LoginResult, CallBackInfo, ExpandableListView.OnGroupClickListener, MyScriptAdapter.ScriptAction,
		DownFileTools.DownloadFileCallback, UpPullExpandListView.UpPullExpandListViewRefreshCallback, PurchaseTool.CreateOrderResult, IPurchaseResult, LoadingDialog.SetFalseInterface {
	/** 用户登录后，从网络拿到的脚本数据 */
	private List<MyScript.MyScriptData> mMyscriptDatas = new ArrayList<MyScript.MyScriptData>();
	/** 刷新listview */
	private UpPullExpandListView mUpPullExpandListView;
	/** 脚本适配器 */
	private MyScriptAdapter mMyScriptAdapter;
	/** Ai脚本引擎服务 */
	private ToolsService mToolsService;
	/** 上一次点击（展开）的group */
	private int lastClick = -1;
	/** 获取的下载码 */
	private String mDownloadCode;
	/** 当前正在操作的脚本数据 */
	private MyScript.MyScriptData mCurrentScriptData;
	/** 下载进度条 */
	private LoadingDialog mLoadingDialog;
	/** 脚本数量 */
	private TextView mTxtScriptNum;
	private AIPlayApp mAIPlayApp;

	/**
	 * 获取脚本实例对象
	 * @return	脚本对象【Fragment】
	 */
	public static MyScriptFragment newInstance() {
		MyScriptFragment fragment = new MyScriptFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_myscript, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI(view);
		loadData();
		initAction();
		// 检查登录的状态
		checkStatus();
	}

	/**
	 * 初步展示界面UI元素
	 * 
	 * @param view
	 */
	private void initUI(View view) {
		mAIPlayApp = (AIPlayApp) getActivity().getApplication();
		mToolsService = mAIPlayApp.getToolsService();
		mUpPullExpandListView = (UpPullExpandListView) view.findViewById(R.id.upPullExpandListview);
		mMyScriptAdapter = new MyScriptAdapter(mUpPullExpandListView, mMyscriptDatas);

        // 脚本数量标题
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.myscript_title, null);
		mTxtScriptNum = (TextView)headView.findViewById(R.id.myscript_num);
		mUpPullExpandListView.addHeaderView(headView, null, false);
		mUpPullExpandListView.setOnUpPullListener(this);
		mUpPullExpandListView.removeFooterView();
	}

	/**
	 * 检查登录的状态
	 */
	public void checkStatus() {
		if (TextUtils.isEmpty(UserDataManager.getInstance().getOpenId())) {
			// 未登录状态：应该提示用户去登录界面
			statusUnlogin();
		} else {
			statusLogin();
		}
	}

	/**
	 * 用户已登录:获取用户数据
	 */
	private void loadData() {
		MyScriptDataManager.getInstance().registerCallBackInfo(this);
		MyScript myScript = MyScriptDataManager.getInstance().getMyScript();
		if (myScript != null && myScript.getList() != null && myScript.getList().getData() != null) {
			mMyscriptDatas.clear();
			mMyscriptDatas.addAll(myScript.getList().getData());
			if (!MyScriptDataManager.getInstance().hasMore()) {
				mUpPullExpandListView.removeFooterView();
			}
		} else {
			MyScriptDataManager.getInstance().loadData(Constants.PAGE_SIZE, 1);
		}
	}

	/**
	 * 删除脚本
	 * @param myScriptData 脚本数据
	 */
	private void deleteScript(MyScript.MyScriptData myScriptData) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			DeleteMyscriptDataManager.getInstance().deleteScript(myScriptData.getiScriptId());
		}
	}

	/**
	 * 设置列表的选择模式、适配器和监听
	 */
	private void initAction() {
		mUpPullExpandListView.setGroupIndicator(null);
		mUpPullExpandListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		mUpPullExpandListView.setMultiChoiceModeListener(new ChoiceModeListener());
		mUpPullExpandListView.setItemsCanFocus(false);
		mUpPullExpandListView.setAdapter(mMyScriptAdapter);
		mUpPullExpandListView.setOnGroupClickListener(this);
		mMyScriptAdapter.setScriptAction(this);
		mTxtScriptNum.setText(String.format(getResources().getString(R.string.myscript_num), mMyscriptDatas.size()));

		LoginTool.getInstance(getActivity()).registerLoginResult(this);
	}

	/**
	 * 用户已登录
	 */
	private void statusLogin() {
		mUpPullExpandListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 用户未登录
	 */
	private void statusUnlogin() {
		mUpPullExpandListView.setVisibility(View.GONE);
	}

	/**
	 * 从脚本进入引擎：跳转至主页
	 */
	private void goHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		getActivity().startActivity(intent);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LoginTool.getInstance(getActivity()).unregisterLoginResult(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		MyScriptDataManager.getInstance().unregisterCallBackInfo(this);
		ResourceDataManager.getInstance().unregisterCallBackInfo(this);
		PurchaseTool.getInstance().unRegisterCreateOrderCallback(this);
		PurchaseResultManager.getInstance().unRegisterPurchaseResultInterface(this);
	}

	@Override
	public void loginSuccess(boolean isAutoLogin) {
		statusLogin();
		// 用户登录后加载数据
		MyScriptDataManager.getInstance().loadData(Constants.PAGE_SIZE, 1);
		mMyScriptAdapter.notifyDataSetChanged();
	}

	@Override
	public void loginFail() {

	}

	@Override
	public void logout() {
		statusUnlogin();
	}

	@Override
	public void onError(CallBackInfo.ERRORTYPE e, BaseJsonEntity base) {
		if (base.getBaseJsonKey().equals("http://www.scripts.example/cloudlevel/mobile/assistant/user/notifyInvalid")) {
			Toast.makeText(getActivity(), "报告失败", Toast.LENGTH_SHORT).show();
		} else if (base.getBaseJsonKey().equals("http://www.scripts.example/cloudlevel/mobile/assistant/user/downloadCode")
				|| base.getBaseJsonKey().equals("http://www.server.example/cloudlevel/mobile/assistant/resource")) {
			downloadFail();
		}
	}

	@Override
	public void onCallBack(BaseJsonEntity base) {
		if (base != null && !TextUtils.isEmpty(base.getCode()) && base.getCode().equals(MsgCode.SUCCESS)) {
			if (base.getBaseJsonKey().equals("http://www.server.example/cloudlevel/mobile/assistant/user/myscript")) {
				List<MyScript.MyScriptData> datas = MyScriptDataManager.getInstance().getMyScript().getList().getData();
				if (datas != null) {
					if (datas.isEmpty() || datas.get(0) != null) {
						mMyscriptDatas.clear();
						mMyscriptDatas.addAll(datas);

						mMyScriptAdapter.notifyDataSetChanged();
						mTxtScriptNum.setText(String.format(getResources().getString(R.string.myscript_num), mMyscriptDatas.size()));
						if (!MyScriptDataManager.getInstance().hasMore()) {
							mUpPullExpandListView.removeFooterView();
						}
					}
				}
			} else if (base.getBaseJsonKey().equals("http://www.server.example/cloudlevel/mobile/assistant/resource")) {
				final Resource resource = (Resource) base;
				startDownload(resource);
			} else if (base.getBaseJsonKey().equals("http://www.scripts.example/cloudlevel/mobile/assistant/user/downloadCode")) {
				DownloadCode downloadCode = (DownloadCode) base;
				mDownloadCode = downloadCode.getVal();
				if (TextUtils.isEmpty(mDownloadCode)) {
					downloadFail();
				} else {
					ResourceDataManager.getInstance().registerCallBackInfo(this);
					ResourceDataManager.getInstance().loadData(mCurrentScriptData.getiScriptId(), mCurrentScriptData.getcPixel());
				}
			} else if (base.getBaseJsonKey().equals("http://www.scripts.example/cloudlevel/mobile/assistant/user/notifyInvalid")) {
				Toast.makeText(getActivity(), "报告成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void startDownload(final Resource resource) {
		DownFileTools downFileTools = new DownFileTools(this);
		// 1. 添加主脚本下载链接到下载队列
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("downloadCode", mDownloadCode);
		String lurUrl = Utils.attachParametersForGet("http://www.scripts.example" + mCurrentScriptData.getcLuaPath(), map);
		downFileTools.addTask(lurUrl);
		// 2. 添加资源文件下载链接
		List<Resource.ResoureData> resoureDatas = resource.getList().getData();
		for (Resource.ResoureData resoureData : resoureDatas) {
			String url = "http://res.scripts.example/" + resoureData.getCPath();
			downFileTools.addTask(url);
		}
		// 3. 开始下载
		downFileTools.startDownload();
	}

	/**
	 * 获取下载码
	 */
	private void getDownloadCode() {
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("scriptId", mCurrentScriptData.getiScriptId());
		String url = Utils.attachParametersForGet("http://www.scripts.example/cloudlevel/mobile/assistant/user/downloadCode", map);
		ent.setmReqUrl(url);
		ent.setmReqType(CallBackInfo.RequestType.GET);
		DownloadCode downloadCode = new DownloadCode();
		downloadCode.setBaseJsonKey("http://www.scripts.example/cloudlevel/mobile/assistant/user/downloadCode");
		ent.setmResEntity(downloadCode);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}

	@Override
	public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {

		if (lastClick == -1) {
			mUpPullExpandListView.expandGroup(groupPosition);
		}
		if (lastClick != -1 && lastClick != groupPosition) {
			mUpPullExpandListView.collapseGroup(lastClick);
			mUpPullExpandListView.expandGroup(groupPosition);
		} else if (lastClick == groupPosition) {
			if (mUpPullExpandListView.isGroupExpanded(groupPosition)) {
				mUpPullExpandListView.collapseGroup(groupPosition);
			} else {
				mUpPullExpandListView.expandGroup(groupPosition);
			}
		}

		lastClick = groupPosition;
		return true;
	}

	@Override
	public void onClickDelete(MyScript.MyScriptData myScriptData) {
		deleteScript(myScriptData);
	}

	@Override
	public void onClickRun(MyScript.MyScriptData myScriptData) {
		HashMap<String, String> map = new HashMap<>();
		// 事件分类id
		map.put("ScriptId", myScriptData.getiScriptId() + "");
		// 事件分类名称
		map.put("ScriptName", myScriptData.getsScriptName());
		MobclickAgent.onEvent(getActivity(), "脚本播放", map);
		if (!myScriptData.getcEffective()) {
			Toast.makeText(getActivity(), "该脚本已失效，请先续费!", Toast.LENGTH_SHORT).show();
		} else if (!myScriptData.getcPixel().equals(String.format("%dx%d", PixelUtils.getScreenHeight(), PixelUtils.getScreenWidth()))) {
			// 脚本的分辨率和手机的一致才允许运行
			Toast.makeText(getActivity(), "你播放的脚本不适合该手机的分辨率", Toast.LENGTH_SHORT).show();
		} else {
			mLoadingDialog = LoadingDialog.newInstance(this);
			mLoadingDialog.show(getChildFragmentManager(), "lodding");
			mCurrentScriptData = myScriptData;
			getDownloadCode();
		}
	}

	@Override
	public void onClickRenew(MyScript.MyScriptData myScriptData) {
		// 创建续费订单，并收起当前展开的group
        PurchaseTool.getInstance().registerCreateOrderCallback(this);
        PurchaseResultManager.getInstance().registerPurchaseResultInterface(this);
		PurchaseTool.getInstance().createOrder(myScriptData.getiGId(), String.valueOf(myScriptData.getiScriptId()));
        mUpPullExpandListView.collapseGroup(lastClick);
	}

	@Override
	public void onClickReport(MyScript.MyScriptData myScriptData) {
		// 报告脚本
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gameId", myScriptData.getiGId());
		map.put("scriptId", myScriptData.getiScriptId());
		String url = Utils.attachParametersForGet("http://www.scripts.example/cloudlevel/mobile/assistant/user/notifyInvalid", map);
		ent.setmReqUrl(url);
		ent.setmReqType(CallBackInfo.RequestType.POST);
		BaseJsonEntity entity = new BaseJsonEntity();
		entity.setBaseJsonKey("http://www.scripts.example/cloudlevel/mobile/assistant/user/notifyInvalid");
		ent.setmResEntity(entity);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}

	@Override
	public void onClickDetail(MyScript.MyScriptData myScriptData) {
		Intent intent = new Intent(getActivity(), ScriptInfoActivity.class);
		intent.putExtra("scriptId", myScriptData.getiScriptId());
		intent.putExtra("script_status","1");
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onClickShare(MyScript.MyScriptData myScriptData) {
		// 创建需要分享出去的数据
		YtShareData ytShareData = new YtShareData();
		String shareTargetUrl = "http://www.scripts.example/mobile/index.html?scriptId=" + myScriptData.getiScriptId();
		ytShareData.setShareTargetUrl(shareTargetUrl);
		ytShareData.setShareText(myScriptData.getsScriptDesc());
		ytShareData.setShareTitle(myScriptData.getsScriptName());
		ytShareData.setShareImageUrl("http://res.scripts.example/" + myScriptData.getcPicPath().getTitlePic()[0]);
		ShareTool.getInstance().doShare(getActivity(), ytShareData);
	}

	@Override
	public void downloadSuccess() {
		// 1. 关闭下载进度条
		if (mLoadingDialog != null && mLoadingDialog.isVisible()) {
			mLoadingDialog.dismiss();
		}
		// 2. 进入手机桌面（先于运行，悬浮窗授权界面才不被桌面盖住）
		goHome();
		// 3. 运行脚本
		mToolsService.requestStartPlay("", HttpTool.LUR_BUFF, 1, 1);
	}

	@Override
	public void downloadFail() {
		// 1. 关闭下载进度条（失败可能先于进度条显示到来，关闭也排在显示之后）
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		// 2. 提示下载失败
		Toast.makeText(getActivity(), "download fail", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 上拉加载更多数据
	 */
	@Override
	public void onRefreshOfUpPullListView() {
		AbsDataManager.LoadStatus loadStatus = MyScriptDataManager.getInstance().loadMoreData(Constants.PAGE_SIZE);
		switch (loadStatus) {
		case NO_MORE:
			mUpPullExpandListView.setNoMoreData();
			break;
		case FAIL:
			mUpPullExpandListView.setRefreshingFailure();
			break;
		case LODDING:
			mUpPullExpandListView.setIsRefreshing();
			break;
		}
	}

	@Override
	public void noNeedPurchase(String gameId, String scriptIds) {
		int scriptId = Integer.parseInt(scriptIds);
		for (int index = 0; index < mMyscriptDatas.size(); index++) {
			MyScript.MyScriptData data = mMyscriptDatas.get(index);
			if (data.getiScriptId().equals(scriptId)) {
				Toast.makeText(getActivity(), R.string.continue_buy_success, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		loadData();
		mMyScriptAdapter.notifyDataSetChanged();
	}

	@Override
	public void needPurchase(String requestParams, String orderNo) {
		PurchaseFragment purchaseFragment = PurchaseFragment.newInstance(requestParams, orderNo);
		purchaseFragment.show(getChildFragmentManager(), "dialog");
	}

	@Override
	public void createOrderNoLogin(String gameId, String scriptIds) {
		LoginDialogFragment loginDialogFragment = LoginDialogFragment.newInstance();
		loginDialogFragment.show(getChildFragmentManager(), "login");
	}

	@Override
	public void createOrderFail(String gameId, String scriptIds) {
		int scriptId = Integer.parseInt(scriptIds);
		for (int index = 0; index < mMyscriptDatas.size(); index++) {
			MyScript.MyScriptData data = mMyscriptDatas.get(index);
			if (data.getiScriptId().equals(scriptId)) {
				Toast.makeText(getActivity(), R.string.continue_buy_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public void purchaseSuccess(String gameId, String scriptIds) {
		Toast.makeText(getActivity(), R.string.purchase_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void purchaseFail(String gameId, String scriptIds) {
		Toast.makeText(getActivity(), R.string.purchase_fail, Toast.LENGTH_SHORT).show();
	}

	class ChoiceModeListener implements AbsListView.MultiChoiceModeListener {
		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
			// 列表位置含头部和展开的子项，需换算成group；子项不勾选
			long packed = mUpPullExpandListView.getExpandableListPosition(position);
			if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
				return;
			}
			MyScript.MyScriptData data = mMyscriptDatas.get(ExpandableListView.getPackedPositionGroup(packed));
			data.setChecked(!data.isChecked());
			mMyScriptAdapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), checked + " | " + position, Toast.LENGTH_SHORT).show();
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			for (int index = 0; index < mMyScriptAdapter.getGroupCount(); index++) {
				mMyscriptDatas.get(index).setChecked(false);
			}
            mMyScriptAdapter.setDeleteStatus(true);
			MenuInflater inflater = getActivity().getMenuInflater();
			inflater.inflate(R.menu.delete, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			case R.id.action_delete:
				for (MyScript.MyScriptData data : mMyscriptDatas) {
					if (data.isChecked())
						deleteScript(data);
				}
				break;
			default:
				break;
			}
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
            mMyScriptAdapter.setDeleteStatus(false);
        }
	}

	@Override
	public void setFalse() {

	}
}
