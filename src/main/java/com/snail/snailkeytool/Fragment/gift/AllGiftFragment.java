/*
 * Shows every gift grouped under date headers in a pinned-section list, filled from shared
 * singleton managers. The date list comes from GiftDateManager, either cached or fetched, and its
 * response hands the dates to GetGiftByDateSectionManager and requests the first span. Each period
 * response rebuilds the rows through refreshItem, pulling up asks the section manager for the next
 * span, and tapping a claim button goes through GetGiftManager. All three managers report back to
 * onCallBack, which tells responses apart by their base JSON key; the fragment registers with them
 * while loading and unregisters in onDetach.
 */
package com.snail.snailkeytool.Fragment.gift;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.Fragment.user.LoginDialogFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.activity.WebActivity;
import com.snail.snailkeytool.adapter.AllGiftAdapter;
import com.snail.snailkeytool.bean.gift.GetGift;
import com.snail.snailkeytool.bean.gift.GiftDate;
import com.snail.snailkeytool.bean.gift.GiftDetailDialogFragment;
import com.snail.snailkeytool.bean.gift.NewGift;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.data.AbsDataManager;
import com.snail.snailkeytool.manage.data.GetGiftByDateManager;
import com.snail.snailkeytool.manage.data.GetGiftByDateSectionManager;
import com.snail.snailkeytool.manage.data.GetGiftManager;
import com.snail.snailkeytool.manage.data.GiftDateManager;
import com.snail.snailkeytool.utils.NetworkUtils;
import com.snail.snailkeytool.utils.Utils;
import com.snail.weight.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllGiftFragment extends BaseFragment implements
		CallBackInfo, AllGiftAdapter.ClickCallBack,
		PinnedSectionListView.UpPullListViewRefreshCallback, AdapterView.OnItemClickListener {

	private PinnedSectionListView listView;
	private AllGiftAdapter mAllGiftAdapter;
	/**
	 * Dates in the order they were received; refreshItem emits one section per date in this order.
	 */
	private List<String> mDateList = new ArrayList<>();
	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
	 * seeing the same list object.
	 */
	private List<AllGiftAdapter.Item> mItemList = new ArrayList<>();
	private List<NewGift.NewGiftData> mNewGiftDatas = new ArrayList<>();
	private SparseArray<NewGift> newGiftSparseArray = new SparseArray<>();
	/** 本页发出的领取还没有结果，共用的 GetGiftManager 的回复只由发出的页处理 */
	private boolean mIsGetGift;

	public static AllGiftFragment newInstance() {
		AllGiftFragment fragment = new AllGiftFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gift_all, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initUI must run before loadData, which may call setNoMoreData on listView; loadData runs
		// before initAction, so rows it adds to mItemList are already present when the adapter is
		// built over that list.
		initUI(view, savedInstanceState);// 初始化ui
		loadData();// 加载数据
		initAction();// 初始化事件
	}

	private void initUI(View view, Bundle savedInstanceState) {
		listView = (PinnedSectionListView) view.findViewById(R.id.listview);
	}

	private void initAction() {
		mAllGiftAdapter = new AllGiftAdapter(mItemList, this);
		listView.setAdapter(mAllGiftAdapter);
		listView.setOnUpPullListener(this);
		listView.setOnItemClickListener(this);
	}

	// 加载数据
	private void loadData() {
		// With no network nothing is loaded or registered, and the list stays empty.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			GiftDate giftDate = GiftDateManager.getInstance().getGiftDate();
			if (giftDate == null || giftDate.getList() == null || giftDate.getList().getData() == null) {
				// Registered before loadData so the date-list response reaches onCallBack, which
				// then starts the first section request.
				GiftDateManager.getInstance().registerCallBackInfo(this);
				GiftDateManager.getInstance().loadData();
			} else {
				mDateList.addAll(Arrays.asList(giftDate.getList().getData()));
			}

			List<NewGift.NewGiftData> newGiftDataList = GetGiftByDateSectionManager.getInstance().getNewGiftDataList();
			// When no section data is cached, the fragment only registers and waits; the section
			// request itself is started from the date-list branch of onCallBack.
			if(newGiftDataList == null || newGiftDataList.isEmpty()) {
				GetGiftByDateSectionManager.getInstance().registerCallBackInfo(this);
			}else {
				// Cached rows are shown at once; the adapter does not exist yet, so no notify is
				// needed here.
				mItemList.addAll(refreshItem(newGiftDataList, mDateList));
				if(!GetGiftByDateSectionManager.getInstance().haveMoreData()) {
					listView.setNoMoreData();
					listView.removeFooterView();
				}
			}
			// Registered whenever the network is up so claim responses reach onCallBack.
			GetGiftManager.getInstance().registerCallBackInfo(this);
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unregistering from all three singletons stops them calling back into a fragment with no
		// activity, which onCallBack needs for toasts and dialogs.
		GiftDateManager.getInstance().unregisterCallBackInfo(this);
		GetGiftByDateSectionManager.getInstance().unregisterCallBackInfo(this);
		GetGiftManager.getInstance().unregisterCallBackInfo(this);
	}

	@Override
	public void onButtonClick(NewGift.NewGiftData data) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {

			// Gift type "1" is claimed in place; any other type opens its link in WebActivity,
			// titled with the game name.
			if(data.getGiftType().equals("1")){
				// Set before the request so the claim branch of onCallBack accepts the reply;
				// other pages sharing GetGiftManager leave their own flag false.
				mIsGetGift = true;
				GetGiftManager.getInstance().loadData("" + data.getSpreeId());
			}else {
				openUrl(data.getGameName(), data.getGotoUrl());
			}
		}
	}

	@Override
	public void onError(ERRORTYPE errortype, BaseJsonEntity jsonData) {

	}

	@Override
	public void onCallBack(BaseJsonEntity jsonData) {
		// Only responses whose code equals MsgCode.SUCCESS, or 5119 for a claim, are handled; onError ignores failures.
		if (jsonData != null && !TextUtils.isEmpty(jsonData.getCode()) && (jsonData.getCode().equals(MsgCode.SUCCESS) || jsonData.getCode().equals(MsgCode.STATUS_ACCOUND_NOT_LOGIN))) {
			if ("http://www.gamehelper.example/cloudlevel/mobile/assistant/spree/date/list".equals(jsonData.getBaseJsonKey())) {
				 GiftDate giftDate = (GiftDate) jsonData;
				// Cleared before refilling so a repeated response does not duplicate dates. The
				// first request spans the third date (or the last, when there are fewer) to get(0).
				mDateList.clear();
				mDateList.addAll(Arrays.asList(giftDate.getList().getData()));
				// 加载更多的事件参数
				GetGiftByDateSectionManager.getInstance().setDateList(mDateList);
				// 请求前三天的
				GetGiftByDateSectionManager.getInstance().loadData(
						Utils.splitGiftDate(mDateList.get(Math.min(2, mDateList.size() - 1))), Utils.splitGiftDate(mDateList.get(0)));
			} else if ("http://www.assistant.example/cloudlevel/mobile/assistant/spree/date".equals(jsonData.getBaseJsonKey())) {

			} else if ("http://www.gamehelper.example/cloudlevel/mobile/assistant/spree/period".equals(jsonData.getBaseJsonKey())) {
				// The whole list is rebuilt from the manager's current gift list rather than
				// appended to, so earlier rows are redrawn, not duplicated.
				mItemList.clear();
				mItemList.addAll(refreshItem(GetGiftByDateSectionManager.getInstance().getNewGiftDataList(),mDateList));
				mAllGiftAdapter.notifyDataSetChanged();
				// Once the manager reports no more data, the footer is removed so pulling up no
				// longer requests.
				if(!GetGiftByDateSectionManager.getInstance().haveMoreData()) {
					listView.setNoMoreData();
					listView.removeFooterView();
				}
			} else if (mIsGetGift && "http://www.gamehelper.example/cloudlevel/mobile/assistant/user/spree".equals(jsonData.getBaseJsonKey())) {
				// Cleared first so a later reply to a claim sent from another page is ignored
				// here.
				mIsGetGift = false;
				// A not-logged-in code opens the login dialog instead of a result toast; only the
				// other codes are treated as a GetGift.
				if(jsonData.getCode().equals(MsgCode.STATUS_ACCOUND_NOT_LOGIN)){
					LoginDialogFragment.newInstance().show(getChildFragmentManager(), "dialog");
				}else{
					GetGift getGift =(GetGift)jsonData;
					if(getGift.isVal()) {
						Toast.makeText(getActivity(), getString(R.string.new_gift_get_success), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), getString(R.string.new_gift_get_failure), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public void onRefreshOfUpPullListView() {
		// 加载更多的事件
		GetGiftByDateSectionManager.getInstance().registerCallBackInfo(this);
		AbsDataManager.LoadStatus loadStatus = GetGiftByDateSectionManager.getInstance().loadMoreData();
		// NO_MORE removes the footer, FAIL marks it failed and LODDING shows it refreshing; the
		// new rows arrive later through the period branch of onCallBack.
		switch (loadStatus) {
			case NO_MORE:
				listView.setNoMoreData();
				listView.removeFooterView();
				break;
			case FAIL:
				listView.setRefreshingFailure();
				break;
			case LODDING:
				listView.setIsRefreshing();
				break;
			default:
				break;
		}
	}

	/**
	 * Reused result buffer: refreshItem clears and refills it on every call, so callers copy it
	 * into mItemList rather than keeping it.
	 */
	private List<AllGiftAdapter.Item> items = new ArrayList<AllGiftAdapter.Item>();
	private List<AllGiftAdapter.Item> tempList = new ArrayList<AllGiftAdapter.Item>();
	/**
	 * Builds requestCount * 3 sections, or one per date when the last section holds fewer, each a
	 * header row (type 1) followed by data rows (type 0) for gifts whose time equals that date.
	 * For example, a requestCount of 2 gives 6 headers, and a requestCount of 3 with 7 dates gives
	 * 7. A date with no gifts still gets a header, and a gift matching no date is left out.
	 */
	private List<AllGiftAdapter.Item> refreshItem(List<NewGift.NewGiftData> newGiftDatas, List<String> dates) {
		items.clear();
		for (int i = 0;i< Math.min(GetGiftByDateSectionManager.getInstance().requestCount * 3, dates.size()); i++) {

			AllGiftAdapter.Item section = new AllGiftAdapter.Item(AllGiftAdapter.Item.SECTION, dates.get(i), null);
			items.add(section);

			for(NewGift.NewGiftData data : newGiftDatas){
				// Every gift is compared against every date, and its time must equal the date
				// string exactly to be placed under it.
				if(data.getTime().equals(dates.get(i))){
					AllGiftAdapter.Item item = new AllGiftAdapter.Item(AllGiftAdapter.Item.ITEM, null, data);
					items.add(item);
				}
			}
		}

		return items;
	}

	/**
	 * Starts WebActivity with "title" and "url" extras and a left-push transition; both the button
	 * and item click paths use it.
	 */
	private void openUrl(String title, String url){
		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.setClass(getActivity(), WebActivity.class);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// Header rows carry null data, so taps on them are ignored.
			AllGiftAdapter.Item item = (AllGiftAdapter.Item) adapterView.getAdapter().getItem(i);
			if(item.data != null) {
				// Type "1" gifts show a detail dialog with content, usage and a "start-end"
				// validity range; other types open their link.
				if(item.data.getGiftType().equals("1")){
					GiftDetailDialogFragment.getInstance(item.data.getSContent(),
							item.data.getSUseMethod(), item.data.getDStarttime() + "-" + item.data.getDEndtime())
							.show(getChildFragmentManager(),"gift");
				}else {
					openUrl(item.data.getGameName(), item.data.getGotoUrl());
				}
			}
		}
	}
}
