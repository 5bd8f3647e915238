/*
 * Loads a game's gift lists page by page and keeps one NewGift per page in newGiftList, where
 * entry i holds page i + 1. loadData chooses the logged-in or the anonymous endpoint and sends
 * gameId, number and currentPage. It then records the page and game it asked for. loadMoreData and
 * haveMore read the entry for that recorded page to decide what to do next. saveData adds each
 * reply that carries page info.
 */
package com.snail.snailkeytool.manage.data;

import android.text.TextUtils;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.gift.NewGift;
import com.snail.snailkeytool.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftInfoManager extends AbsDataManager {
	private static GiftInfoManager mGiftInfoManager;
	private List<NewGift> newGiftList = new ArrayList<>();
	private int mRequestPageNums;
	private int mGameId;
	private static String URL_SPREES = "http://www.gamehelper.example/cloudlevel/mobile/assistant/getSpreesByGame";

	public static GiftInfoManager getInstance() {
		if (mGiftInfoManager == null) {
			mGiftInfoManager = new GiftInfoManager();
		}
		return mGiftInfoManager;
	}

	public List<NewGift> getNewGiftList() {
		return newGiftList;
	}

	public void setNewGiftList(List<NewGift> newGiftList) {
		this.newGiftList = newGiftList;
	}

	@Override
	public void loadData() {
	}

	public void loadData(int gameId, int number, int currentPage) {
		// An empty openId counts as logged out. URL_SPREES is static, so each call overwrites the
		// choice made by the last one.
		if (TextUtils.isEmpty(UserDataManager.getInstance().getOpenId())) {
			/**
			 * 未登录
 			 */
			URL_SPREES = "http://www.gamehelper.example/cloudlevel/mobile/assistant/getSpreesByGame";
		}else {
			/**
			 * 已登陆
			 */
			URL_SPREES = "http://www.gamehelper.example/cloudlevel/mobile/assistant/user/getSpreesByGame";
		}
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gameId", gameId);
		map.put("number", number);
		map.put("currentPage", currentPage);
		ent.setmReqUrl(Utils.attachParametersForGet(URL_SPREES, map));
		ent.setmReqType(CallBackInfo.RequestType.GET);
		NewGift newGift = new NewGift();
		// The key stays the anonymous URL for both endpoints.
		newGift.setBaseJsonKey("http://www.gamehelper.example/cloudlevel/mobile/assistant/getSpreesByGame");
		ent.setmResEntity(newGift);
		ent.setmCall(this);
		task.doDownLoad(ent);
		// Recorded as the page asked for. Until its entry exists in newGiftList, loadMoreData
		// treats that page as still on its way.
		mRequestPageNums = currentPage;
		mGameId = gameId;
	}

	/**
	 * Example: page 2 of 5 is stored and mRequestPageNums is 2, so this asks for page 3. A call
	 * made before page 3 arrives finds no third entry, and since mRequestPageNums is not 0 it only
	 * returns LODDING.
	 */
	public LoadStatus loadMoreData() {
		// The requested page may not have arrived yet
		NewGift newGift = mRequestPageNums > 0 && mRequestPageNums <= newGiftList.size()
				? newGiftList.get(mRequestPageNums -1) : null;
		YdlPage page = newGift == null ? null : newGift.getList().getPage();
		if (newGift == null || page == null) {
			// Zero means no page has been asked for yet, so the first page is fetched.
			if (mRequestPageNums == 0) {
				loadData(mGameId, Utils.PAGE_SIZE, 1);
			}
			return LoadStatus.LODDING;
		} else {
			if (page.getITotalPageCount() <= page.getIRequestPageNum()) {
				return LoadStatus.NO_MORE;
			} else {
				int requestPageNum = page.getIRequestPageNum() +1;
			if(requestPageNum == mRequestPageNums){
				return LoadStatus.LODDING;
			}else {
				loadData(mGameId, Utils.PAGE_SIZE, requestPageNum);
				return LoadStatus.LODDING;
			}
			}
		}
	}

	/**
	 * True while the last requested page is missing or has more pages after it. With page 3 of 3
	 * stored, it returns false.
	 */
	public boolean haveMore() {
		NewGift newGift = mRequestPageNums > 0 && mRequestPageNums <= newGiftList.size()
				? newGiftList.get(mRequestPageNums -1) : null;
		if (newGift == null || newGift.getList().getPage() == null ||  newGift.getList().getPage().getIRequestPageNum() < newGift.getList().getPage().getITotalPageCount() ) {
			return true;
		}else {
			return false;
		}
	}

	@Override
	protected void saveData(BaseJsonEntity base) {
		NewGift newGift = (NewGift) base;
		YdlPage ydlPage = newGift.getList().getPage();
		if (ydlPage != null) {
			// A first page starts the list again, so entry i stays page i + 1 of the latest game
			if (ydlPage.getIRequestPageNum() == 1) {
				newGiftList.clear();
			}
			newGiftList.add(newGift);
		}
	}

}
