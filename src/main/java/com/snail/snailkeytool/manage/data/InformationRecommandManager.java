/*
 * Keeps one shared, growing list of recommended items fetched page by page over HTTP GET.
 * loadData() requests page 1 with the common page size. loadData(int) requests the next page only
 * once a first page is stored and more pages remain. saveData either replaces the stored entity or
 * appends a later page's items to it. The two flags tell callers which kind of request is in
 * flight until onCallBack or onError resets them.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.consultation.YdlRecommandEntity;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class InformationRecommandManager extends AbsDataManager {
	
	/**
	 * Lazily created single instance shared by every caller of getInstance.
	 */
	private static InformationRecommandManager mRecommandManager;
	
	private boolean isLoadFirstPage = false;// 是否正在加载首页
	
	private boolean isLoadOtherPage = false;// 是否正在加载后续页面
	
	/**
	 * Holds page 1 together with every later page merged into it; it stays null until a first
	 * response is saved.
	 */
	private YdlRecommandEntity mYdlRecommandEntity;
	
	public static InformationRecommandManager getInstance(){
		if(mRecommandManager==null){
			mRecommandManager = new InformationRecommandManager();
		}
		
		return mRecommandManager;
	}
	
	public YdlRecommandEntity getmYdlRecommandEntity(){
		return mYdlRecommandEntity;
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
		map.put("number", Utils.PAGE_SIZE);
		map.put("currentPage", 1);
		ent.setmReqUrl(Utils.attachParametersForGet(
				"http://www.gamehub.example/cloudlevel/mobile/assistant/rec/info", map));
		ent.setmReqType(CallBackInfo.RequestType.GET);
		YdlRecommandEntity recommandEntity = new YdlRecommandEntity();
		recommandEntity.setBaseJsonKey(
				"http://www.gamehub.example/cloudlevel/mobile/assistant/rec/info");
		ent.setmResEntity(recommandEntity);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}

	public void loadData(int number) {
		// Returns without a request when no page info is stored yet.
		if(mYdlRecommandEntity!=null&&mYdlRecommandEntity.getList().getPage()!=null){
			// With page 3 of 3 stored the condition fails and nothing more is loaded; with page 1
			// of 3 stored, page 2 is requested.
			if(mYdlRecommandEntity.getList().getPage().getIRequestPageNum()<mYdlRecommandEntity.getList().getPage().getITotalPageCount()
					&&mYdlRecommandEntity.getList().getPage().getIRequestPageNum()>0){// 不是非法分页号且当前页小于总页数
				isLoadFirstPage = false;
				isLoadOtherPage = true;
				
				TaskManager task = new TaskManager();
				ParametersEntity ent = new ParametersEntity();
				Map<String, Object> map = new HashMap<String, Object>();
				// Only later pages honour the caller's page size; page 1 always uses the common
				// size.
				map.put("number", number);
				map.put("currentPage", mYdlRecommandEntity.getList().getPage().getIRequestPageNum()+1);
				ent.setmReqUrl(Utils.attachParametersForGet(
						"http://www.gamehub.example/cloudlevel/mobile/assistant/rec/info", map));
				ent.setmReqType(CallBackInfo.RequestType.GET);
				YdlRecommandEntity recommandEntity = new YdlRecommandEntity();
				// The key is the bare endpoint, so every page of this list shares one key
				// regardless of its query parameters.
				recommandEntity.setBaseJsonKey(
						"http://www.gamehub.example/cloudlevel/mobile/assistant/rec/info");
				ent.setmResEntity(recommandEntity);
				ent.setmCall(this);
				task.doDownLoad(ent);
			}			
		}
		
	}

	@Override
	protected void saveData(BaseJsonEntity base) {
		if(base!=null){
			// The cast assumes every response handed here is a recommendation entity. Any page
			// other than 1 is merged once something is stored.
			if(mYdlRecommandEntity!=null&&((YdlRecommandEntity)base).getList().getPage().getIRequestPageNum()!=1){
				YdlRecommandEntity tempYdlRecommandEntity = (YdlRecommandEntity)base;
				if(tempYdlRecommandEntity!=null
						&&tempYdlRecommandEntity.getList().getData()!=null
						&&tempYdlRecommandEntity.getList().getData().size()>0){
					// Page number and total count are copied before the items are appended, and
					// only when the new page has items. This lets the next loadData(int) move on
					// to the following page.
					mYdlRecommandEntity.getList().getPage().setIRequestPageNum(tempYdlRecommandEntity.getList().getPage().getIRequestPageNum());
					mYdlRecommandEntity.getList().getPage().setITotalPageCount(tempYdlRecommandEntity.getList().getPage().getITotalPageCount());
					mYdlRecommandEntity.getList().getData().addAll(tempYdlRecommandEntity.getList().getData());
				}
				
			}else{
				// A page 1 response, or any response arriving while nothing is stored, becomes the
				// new stored entity and drops earlier pages.
				mYdlRecommandEntity = (YdlRecommandEntity)base;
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
		
		// The flags are cleared only after the base handling returns.
		isLoadFirstPage = false;
		isLoadOtherPage = false;
	}

}
