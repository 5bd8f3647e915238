/*
 * Keeps one shared, growing list of forum boards fetched page by page over HTTP GET. loadData()
 * asks for page 1 and loadData(int) asks for the page after the last one merged, each passing this
 * manager as the download callback. saveData replaces the stored board on page 1 and appends later
 * pages to it. The two flags mark the request in flight until onCallBack or onError clears them.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.topic.YdlBoard;
import com.snail.snailkeytool.utils.Constants;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class InformationGroupManager extends AbsDataManager {
	
	private static InformationGroupManager mGroupManager;
	
	private boolean isLoadFirstPage = false;// 是否正在加载首页
	
	private boolean isLoadOtherPage = false;// 是否正在加载后续页面
	
	private YdlBoard mYdlBoard;
	
	/**
	 * Created lazily on the first call and then reused, so every caller shares one board and one
	 * pair of flags.
	 */
	public static InformationGroupManager getInstance(){
		if(mGroupManager==null){
			mGroupManager = new InformationGroupManager();
		}
		
		return mGroupManager;
	}
	
	public YdlBoard getmYdlBoard(){
		return mYdlBoard;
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
		// Page 1 uses the fixed group page size, while later pages take their size from the
		// caller.
		map.put("number", Constants.PAGE_SIZE_FOR_GROUP_BOARD);
		map.put("currentPage", 1);
		ent.setmReqUrl(Utils.attachParametersForGet(
				"http://www.gamehub.example/cloudlevel/mobile/bbs/boards", map));
		ent.setmReqType(CallBackInfo.RequestType.GET);
		YdlBoard board = new YdlBoard();
		board.setBaseJsonKey(
				"http://www.gamehub.example/cloudlevel/mobile/bbs/boards");
		ent.setmResEntity(board);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}

	public void loadData(int number) {
		// Nothing is sent until a first page has been stored, so loadData() must run first.
		if(mYdlBoard!=null&&mYdlBoard.getList().getPage()!=null){
			if(mYdlBoard.getList().getPage().getIRequestPageNum()<mYdlBoard.getList().getPage().getITotalPageCount()&&
					mYdlBoard.getList().getPage().getIRequestPageNum()>0){// 不是非法分页号且当前页小于总页数
				isLoadFirstPage = false;
				isLoadOtherPage = true;
				
				TaskManager task = new TaskManager();
				ParametersEntity ent = new ParametersEntity();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("number", number);
				// Asks for the page after the one last merged. If page 2 of 5 is stored, page 3 is
				// requested; at page 5 of 5, or at page 0, nothing is sent.
				map.put("currentPage", mYdlBoard.getList().getPage().getIRequestPageNum()+1);
				ent.setmReqUrl(Utils.attachParametersForGet(
						"http://www.gamehub.example/cloudlevel/mobile/bbs/boards", map));
				ent.setmReqType(CallBackInfo.RequestType.GET);
				YdlBoard board = new YdlBoard();
				board.setBaseJsonKey(
						"http://www.gamehub.example/cloudlevel/mobile/bbs/boards");
				ent.setmResEntity(board);
				ent.setmCall(this);
				task.doDownLoad(ent);
			}	
		}		
	}

	@Override
	protected void saveData(BaseJsonEntity base) {
		if(base!=null){
			// A response whose page number is not 1 is merged into the stored board. Page 1, or
			// any page arriving while nothing is stored, replaces the board.
			if(mYdlBoard!=null&&((YdlBoard)base).getList().getPage().getIRequestPageNum()!=1){
				YdlBoard tempYdlBoard = (YdlBoard)base;
				if(tempYdlBoard!=null
						&&tempYdlBoard.getList().getData()!=null
						&&tempYdlBoard.getList().getData().size()>0){
					// An empty later page leaves the page number unchanged, so the next
					// loadData(int) asks for that same page again.
					mYdlBoard.getList().getPage().setIRequestPageNum(tempYdlBoard.getList().getPage().getIRequestPageNum());
					mYdlBoard.getList().getPage().setITotalPageCount(tempYdlBoard.getList().getPage().getITotalPageCount());
					mYdlBoard.getList().getData().addAll(tempYdlBoard.getList().getData());
				}
				
			}else{
				mYdlBoard = (YdlBoard)base;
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
		
		isLoadFirstPage = false;
		isLoadOtherPage = false;
	}
	

}
