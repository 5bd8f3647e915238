/*
 * Keeps one shared, growing list of strategy articles fetched page by page over HTTP GET. A first
 * loadData() call fetches page 1. Each later loadData(int) call fetches the page after the last
 * merged one while the stored page info shows more remain. saveData keeps the first page and folds
 * each non-empty later page into it. The two loading flags stay set from request until onCallBack
 * or onError.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.consultation.YdlStrategyEntity;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class InformationStrategyManager extends AbsDataManager {
	
	/**
	 * Single shared instance, built on the first getInstance call.
	 */
	private static InformationStrategyManager mStrategyManager;
	
	private boolean isLoadFirstPage = false;// 是否正在加载首页
	
	private boolean isLoadOtherPage = false;// 是否正在加载后续页面
	
	/**
	 * Null until the first response is saved; afterwards it carries all merged items plus the
	 * latest page number and total.
	 */
	private YdlStrategyEntity mYdlStrategyEntity;
	
	public static InformationStrategyManager getInstance(){
		if(mStrategyManager==null){
			mStrategyManager = new InformationStrategyManager();
		}
		
		return mStrategyManager;
	}
	
	public YdlStrategyEntity getmYdlStrategyEntity(){
		return mYdlStrategyEntity;
	}
	
	public boolean isLoadFirstPage(){
		return isLoadFirstPage;
	}
	
	public boolean isLoadOtherPage(){
		return isLoadOtherPage;
	}

	@Override
	public void loadData() {
		isLoadFirstPage = true;
		isLoadOtherPage = false;
		
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		Map<String, Object> map = new HashMap<String, Object>();
		// The first request always asks for currentPage 1 with the common page size.
		map.put("number", Utils.PAGE_SIZE);
		map.put("currentPage", 1);
		ent.setmReqUrl(Utils.attachParametersForGet(
				"http://www.gamehub.example/cloudlevel/mobile/assistant/third/strategy", map));
		ent.setmReqType(CallBackInfo.RequestType.GET);
		YdlStrategyEntity strategyEntity = new YdlStrategyEntity();
		strategyEntity.setBaseJsonKey(
				"http://www.gamehub.example/cloudlevel/mobile/assistant/third/strategy");
		ent.setmResEntity(strategyEntity);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}

	public void loadData(int number) {
		// Without a stored first page there is nothing to continue from, so the call does nothing.
		if(mYdlStrategyEntity!=null&&mYdlStrategyEntity.getList().getPage()!=null){
			if(mYdlStrategyEntity.getList().getPage().getIRequestPageNum()<mYdlStrategyEntity.getList().getPage().getITotalPageCount()
					&&mYdlStrategyEntity.getList().getPage().getIRequestPageNum()>0){// 不是非法分页号且当前页小于总页数
				isLoadFirstPage = false;
				isLoadOtherPage = true;
				
				TaskManager task = new TaskManager();
				ParametersEntity ent = new ParametersEntity();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("number", number);
				// With page 2 of 4 stored, this requests page 3. A stored page number of 0 or
				// below, or one reaching the total, sends nothing.
				map.put("currentPage", mYdlStrategyEntity.getList().getPage().getIRequestPageNum()+1);
				ent.setmReqUrl(Utils.attachParametersForGet(
						"http://www.gamehub.example/cloudlevel/mobile/assistant/third/strategy", map));
				ent.setmReqType(CallBackInfo.RequestType.GET);
				YdlStrategyEntity strategyEntity = new YdlStrategyEntity();
				// The response entity is keyed by the endpoint alone, without the paging
				// parameters.
				strategyEntity.setBaseJsonKey(
						"http://www.gamehub.example/cloudlevel/mobile/assistant/third/strategy");
				ent.setmResEntity(strategyEntity);
				ent.setmCall(this);
				task.doDownLoad(ent);
			}			
		}
		
	}

	@Override
	protected void saveData(BaseJsonEntity base) {
		if(base!=null){
			// A page 1 response replaces everything, which also happens to any page that arrives
			// before a first page is stored.
			if(mYdlStrategyEntity!=null&&((YdlStrategyEntity)base).getList().getPage().getIRequestPageNum()!=1){
				YdlStrategyEntity tempYdlStrategyEntity = (YdlStrategyEntity)base;
				if(tempYdlStrategyEntity!=null
						&&tempYdlStrategyEntity.getList().getData()!=null
						&&tempYdlStrategyEntity.getList().getData().size()>0){
					// Skipped when the new page has no items, so the stored page number stays
					// behind and that page is asked for again next time.
					mYdlStrategyEntity.getList().getPage().setIRequestPageNum(tempYdlStrategyEntity.getList().getPage().getIRequestPageNum());
					mYdlStrategyEntity.getList().getPage().setITotalPageCount(tempYdlStrategyEntity.getList().getPage().getITotalPageCount());
					mYdlStrategyEntity.getList().getData().addAll(tempYdlStrategyEntity.getList().getData());
				}
				
			}else{
				// The cast requires the response to be a strategy entity.
				mYdlStrategyEntity = (YdlStrategyEntity)base;
			}
		}		
	}
	
	@Override
	public void onError(CallBackInfo.ERRORTYPE e, BaseJsonEntity base) {
		super.onError(e, base);
		
		isLoadFirstPage = false;
		isLoadOtherPage = false;
	}

	@Override
	public void onCallBack(BaseJsonEntity base) {
		super.onCallBack(base);
		
		// Clearing both flags here lets callers start the next load once this response has been
		// handled.
		isLoadFirstPage = false;
		isLoadOtherPage = false;
	}

}
