package com.snail.snailkeytool.manage.data;

import android.content.Context;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.user.YdlInterestGroup;
import com.snail.snailkeytool.utils.Utils;
import com.snail.snailkeytool.utils.login.LoginTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 兴趣话题圈
 * 
 */

public class InterestGroupManager extends AbsDataManager implements LoginTool.LoginResult{
	
	private static InterestGroupManager mInterestGroupManager;
	
	private YdlInterestGroup mInterestGroup;
	
	/**
	 * This holds the page number of the latest request, and -1 means nothing has been requested
	 * yet or the latest request failed. Being static, it is shared by every instance.
	 */
	private static int mCurrentRequestPageNum = -1;
	
	public static InterestGroupManager getInstance(){
		if(mInterestGroupManager==null){
			mInterestGroupManager = new InterestGroupManager();
		}
		
		return mInterestGroupManager;
	}
	
	public void registerLoginTool(Context context){
		LoginTool.getInstance(context).registerLoginResult(this);
	}
	
	public YdlInterestGroup getInterestGroup(){
		return mInterestGroup;
	}
	
	@Override
	public void loadData(){
		super.loadData();
	}
	
	@Override
	public void loadData(int number, int currentPage) {
		super.loadData(number, currentPage);
		// The page is recorded before the request goes out, so loadMoreData can tell that this
		// page is already in flight.
		mCurrentRequestPageNum = currentPage;
		
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("number", number);
		map.put("currentPage", currentPage);
		ent.setmReqUrl(Utils.attachParametersForGet(
				"http://www.gamehub.example/cloudlevel/mobile/bbs/user/interestBoards", map));
		ent.setmReqType(CallBackInfo.RequestType.GET);
		YdlInterestGroup interestGroup = new YdlInterestGroup();
		interestGroup.setBaseJsonKey(
				"http://www.gamehub.example/cloudlevel/mobile/bbs/user/interestBoards");
		ent.setmResEntity(interestGroup);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}
	
	/**
	 * This returns NO_MORE only once the stored page has reached the total, and LODDING otherwise.
	 * A request is sent only if the wanted page is not already the latest one requested.
	 */
	public LoadStatus loadMoreData() {
		LoadStatus ls;
		if (mInterestGroup == null || mInterestGroup.getList() == null || mInterestGroup.getList().getPage() == null) {
			// With no page info stored, the first page is requested only if nothing has been
			// requested yet or the latest request failed. Otherwise the caller just waits.
			if (1 > mCurrentRequestPageNum) {
				loadData(Utils.PAGE_SIZE, 1);
			}
			
			ls = LoadStatus.LODDING;
		} else {
			YdlPage ydlPage = mInterestGroup.getList().getPage();
			if (ydlPage.getITotalPageCount() <= ydlPage.getIRequestPageNum()) {
				ls = LoadStatus.NO_MORE;
			} else {
				int nextRequestPageNum = ydlPage.getIRequestPageNum() + 1;
				// Example: stored page 2 and latest requested 3 means page 3 is pending, so no
				// second request is sent.
				if (nextRequestPageNum == mCurrentRequestPageNum) {
					ls = LoadStatus.LODDING;
				} else {
					loadData(Utils.PAGE_SIZE, nextRequestPageNum);
					ls = LoadStatus.LODDING;
				}
			}
		}
		
		return ls;
	}
	
	public boolean haveMore() {
		// Before any page info arrives, this reports that more data is available.
		if (mInterestGroup == null || mInterestGroup.getList() == null || mInterestGroup.getList().getPage() == null) {
			return true;
		} else {
			YdlPage ydlPage = mInterestGroup.getList().getPage();
			if (ydlPage.getIRequestPageNum() < ydlPage.getITotalPageCount()) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	
	@Override
	public void onError(CallBackInfo.ERRORTYPE errorType, BaseJsonEntity base) {
		// A failed page is no longer in flight, so the next loadMoreData asks for it again.
		mCurrentRequestPageNum = -1;
		super.onError(errorType, base);
	}

	@Override
	protected void saveData(BaseJsonEntity base) {
		YdlInterestGroup tempEntity = (YdlInterestGroup) base;
		
		if (tempEntity.getList() != null && tempEntity.getList().getPage() != null) {
			YdlPage ydlPage = tempEntity.getList().getPage();
			
			// Page 1 replaces everything. Any other page replaces the page info and appends its
			// items. A response without page info is ignored.
			if (ydlPage.getIRequestPageNum() == 1) {
				mInterestGroup = (YdlInterestGroup) base;
			} else {
				mInterestGroup.getList().setPage(((YdlInterestGroup) base).getList().getPage());
				mInterestGroup.getList().getData().addAll(((YdlInterestGroup) base).getList().getData());
			}
		}
	}

	@Override
	public void loginSuccess(boolean isAutoLogin) {
	}

	@Override
	public void loginFail() {
	}

	/**
	 * The cached groups are the signed-out user's, so they are dropped and the next user's are
	 * requested afresh.
	 */
	@Override
	public void logout() {
		mInterestGroup = null;
		mCurrentRequestPageNum = -1;
	}

}
