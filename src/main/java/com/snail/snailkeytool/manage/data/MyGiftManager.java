/*
 * Collects the user's exchanged gifts as a list holding one response per page, in the order saved.
 * loadData(int, int) sends the GET and records the page number. loadMoreData and haveMore read the
 * list entry at that page's position to decide whether to fetch the next page. saveData restarts
 * the list on page 1 and appends otherwise. deleteMyGiftDataBySqNo removes one record from
 * whichever page holds it.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.gift.MyGift;
import com.snail.snailkeytool.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人兑换的礼品
 * 
 */

public class MyGiftManager extends AbsDataManager{
	
	private static MyGiftManager mMyGiftManager;
	
	private List<MyGift> myGiftList = new ArrayList<MyGift>();
	
	/**
	 * Page number of the latest request, 0 before any. It serves both as a list position and as a
	 * guard against requesting one page twice.
	 */
	private int mRequestPageNums;
	
	public static MyGiftManager getInstance(){
		if(mMyGiftManager==null){
			mMyGiftManager = new MyGiftManager();
		}
		
		return mMyGiftManager;
	}
	
	public List<MyGift> getMyGiftList() {
		return myGiftList;
	}

	/**
	 * Replaces the list reference itself; loadMoreData and haveMore then index into the new list.
	 */
	public void setMyGiftList(List<MyGift> myGiftList) {
		this.myGiftList = myGiftList;
	}

	/**
	 * Left empty, so the no-argument load sends nothing and loading starts from loadMoreData.
	 */
	@Override
	public void loadData(){
		
	}
	
	@Override
	public void loadData(int number, int currentPage) {
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("number", number);
		map.put("currentPage", currentPage);
		ent.setmReqUrl(Utils.attachParametersForGet(
				"http://www.gamehub.example/cloudlevel/mobile/assistant/user/spree", map));
		ent.setmReqType(CallBackInfo.RequestType.GET);
		MyGift myGift = new MyGift();
		myGift.setBaseJsonKey(
				"http://www.gamehub.example/cloudlevel/mobile/assistant/user/spree");
		ent.setmResEntity(myGift);
		ent.setmCall(this);
		task.doDownLoad(ent);
		
		mRequestPageNums = currentPage;
	}
	
	public LoadStatus loadMoreData() {
		LoadStatus ls;
		// 索引从0开始；尚无对应页数据时视为空
		MyGift myGift = (mRequestPageNums > 0 && mRequestPageNums <= myGiftList.size())
				? myGiftList.get(mRequestPageNums-1) : null;
		YdlPage ydlPage = myGift == null ? null : myGift.getList().getPage();
		if(myGift==null||ydlPage==null){
			// Only the very first call starts loading. If page 2 is requested but only one entry
			// is stored, the lookup finds nothing and the caller waits without a new request.
			if(mRequestPageNums==0){
				loadData(Utils.PAGE_SIZE, 1);
			}
			ls = LoadStatus.LODDING;
		}else{
			if(ydlPage.getITotalPageCount()<=ydlPage.getIRequestPageNum()){
				ls = LoadStatus.NO_MORE;
			}else{
				// If entry 2 reports page 2 of 3, this is 3. Since that differs from the recorded
				// 2, page 3 is requested.
				int nextRequestPageNum = ydlPage.getIRequestPageNum()+1;
				
				if(nextRequestPageNum==mRequestPageNums){// 准备加载的页码码与正在加载的页码码相同
					ls = LoadStatus.LODDING;
				}else{
					loadData(Utils.PAGE_SIZE, nextRequestPageNum);
					ls = LoadStatus.LODDING;
				}
			}
		}
		
		return ls;
	}
	
	public boolean haveMore() {
		// 索引从0开始；尚无对应页数据时视为空
		MyGift myGift = (mRequestPageNums > 0 && mRequestPageNums <= myGiftList.size())
				? myGiftList.get(mRequestPageNums-1) : null;
		YdlPage ydlPage = myGift == null ? null : myGift.getList().getPage();
		if(myGift==null||ydlPage==null){
			return true;
		}else{
			if(ydlPage.getIRequestPageNum()<ydlPage.getITotalPageCount()){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * 清除礼品兑换历史记录中某一条数据，返回值结果表明是否删除成功
	 */
	public boolean deleteMyGiftDataBySqNo(int sqNo) {
		boolean result = false;

		for (MyGift myGift : myGiftList) {
			// 是否删除成功，若删除成功则将删除结果返回
			for (MyGift.MyGiftData myGiftData : myGift.getList().getData()) {
				// Returning right after the removal keeps the for-each loop from advancing over
				// the changed list, which could throw ConcurrentModificationException. Only the
				// first matching record is removed.
				if (myGiftData.getSqNo() == sqNo) {
					myGift.getList().getData().remove(myGiftData);
					result = true;
					return result;
				}
			}
		}

		return result;
	}
	
	@Override
	protected void saveData(BaseJsonEntity base) {
		MyGift tempEntity = (MyGift)base;
		
		YdlPage ydlPage = tempEntity.getList().getPage();
		if(ydlPage!=null){
			// A first page drops every stored page before it is added; a response without page
			// info is discarded.
			if(ydlPage.getIRequestPageNum()==1){
				myGiftList.clear();
				myGiftList.add(tempEntity);
			}else{
				myGiftList.add(tempEntity);
			}		
		}		
	}

}
