/*
 * Issues GET requests for a board's topic list, its attention count and follow or unfollow
 * actions, all built the same way: query parameters go into a map, Utils.attachParametersForGet
 * builds the URL, and a fresh response entity tagged with the endpoint as its base JSON key is
 * handed to TaskManager with this manager as the callback. Only responses tagged with the topics
 * key are kept, in mYdlTopic, and that stored page info drives the paging overload of loadData.
 * The two loading flags are raised when a topic or attention request starts and both cleared on
 * any callback or error. One shared instance comes from getInstance.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.topic.YdlBoardAttentions;
import com.snail.snailkeytool.bean.topic.YdlTopic;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Package com.snail.snailkeytool.manage.data
 * 帖子管理类
 */
public class GroupTopicManager extends AbsDataManager {

	/**
	 * Created on the first getInstance call and returned on every later one.
	 */
	private static GroupTopicManager mGroupManager;
	/**
	 * Null until a topics response is saved. Its page info decides whether the paging loadData
	 * sends anything.
	 */
	private YdlTopic mYdlTopic;
	/** 是否是加载第一页 */
	private boolean isLoadFirstPage = false;
	/** 是否是加载其他页 */
	private boolean isLoadOtherPage = false;


	/**
	 * 只提供一个入口，不让相应修改
	 */
	public static GroupTopicManager getInstance(){
		if(mGroupManager == null){
			mGroupManager = new GroupTopicManager();
		}
		return mGroupManager;
	}

	public YdlTopic getmYdlTopic() {
		return mYdlTopic;
	}

	public boolean isLoadFirstPage() {
		return isLoadFirstPage;
	}

	public void setLoadFirstPage(boolean isLoadFirstPage) {
		this.isLoadFirstPage = isLoadFirstPage;
	}

	public boolean isLoadOtherPage() {
		return isLoadOtherPage;
	}

	public void setLoadOtherPage(boolean isLoadOtherPage) {
		this.isLoadOtherPage = isLoadOtherPage;
	}

	/**
	 * 请求数据
	 */
	public void loadData(long boardId){
		// Marks a first-page load as in progress. The flags stay set until onCallBack or onError
		// clears them.
		isLoadFirstPage = true;
		isLoadOtherPage = false;
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("boardId", boardId);
		map.put("number", Utils.PAGE_SIZE);
		// Always starts at page 1 with Utils.PAGE_SIZE entries, whatever was loaded before.
		map.put("currentPage", 1);
		ent.setmReqUrl(Utils.attachParametersForGet("http://api.gamehub.example/cloudlevel/mobile/bbs/topics", map));
		ent.setmReqType(CallBackInfo.RequestType.GET);
		// saveData matches on this base JSON key to decide that the response is a topic list worth
		// keeping.
		YdlTopic topic = new YdlTopic();
		topic.setBaseJsonKey("http://api.gamehub.example/cloudlevel/mobile/bbs/topics");
		ent.setmResEntity(topic);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}

	/**
	 * 请求数据
	 */
	public void loadData(int number, long boardId){
		// Sends only when a page is stored and its requested page number lies between 1 and the
		// total minus one. For example, stored page 2 of 5 asks for page 3, while page 5 of 5,
		// page 0 or no stored topic sends nothing and leaves the flags untouched.
		if(mYdlTopic != null && mYdlTopic.getList().getPage()!=null && mYdlTopic.getList().getPage().getIRequestPageNum() < mYdlTopic.getList().getPage().getITotalPageCount() && mYdlTopic.getList().getPage().getIRequestPageNum() > 0){
			isLoadFirstPage = false;
			isLoadOtherPage = true;
			TaskManager task = new TaskManager();
			ParametersEntity ent = new ParametersEntity();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("boardId", boardId);
			// number sets the page size for this request, unlike the first-page overload, which
			// uses Utils.PAGE_SIZE.
			map.put("number", number);
			map.put("currentPage", mYdlTopic.getList().getPage().getIRequestPageNum() + 1);
			ent.setmReqUrl(Utils.attachParametersForGet("http://api.gamehub.example/cloudlevel/mobile/bbs/topics", map));
			ent.setmReqType(CallBackInfo.RequestType.GET);
			YdlTopic topic = new YdlTopic();
			topic.setBaseJsonKey("http://api.gamehub.example/cloudlevel/mobile/bbs/topics");
			ent.setmResEntity(topic);
			ent.setmCall(this);
			task.doDownLoad(ent);
		}
	}

	/**
	 * 查询版块关注数量
	 */
	public void getAttentionNumber(long boardId){
		// Raises the first-page flag just like a topic load, so isLoadFirstPage also reads true
		// while the attention count is being fetched.
		isLoadFirstPage = true;
		isLoadOtherPage = false;
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("boardId", boardId);
		ent.setmReqUrl(Utils.attachParametersForGet("http://api.gamehub.example/cloudlevel/mobile/bbs/getAttentions", map));
		ent.setmReqType(CallBackInfo.RequestType.GET);
		// The attention, follow and unfollow requests all use YdlBoardAttentions, each tagged with
		// its own endpoint key. saveData stores none of them.
		YdlBoardAttentions boardAttentions = new YdlBoardAttentions();
		boardAttentions.setBaseJsonKey("http://api.gamehub.example/cloudlevel/mobile/bbs/getAttentions");
		ent.setmResEntity(boardAttentions);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}

	/**
	 * 关注板块
	 */
	public void focusBoard(long boardId){
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("boardId", boardId);
		ent.setmReqUrl(Utils.attachParametersForGet("http://api.gamehub.example/cloudlevel/mobile/bbs/user/attBoard", map));
		ent.setmReqType(CallBackInfo.RequestType.GET);
		YdlBoardAttentions boardAttentions = new YdlBoardAttentions();
		boardAttentions.setBaseJsonKey("http://api.gamehub.example/cloudlevel/mobile/bbs/user/attBoard");
		ent.setmResEntity(boardAttentions);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}

	/**
	 * 取消关注
	 */
	public void unfocusBoard(long boardId){
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("boardId", boardId);
		ent.setmReqUrl(Utils.attachParametersForGet("http://api.gamehub.example/cloudlevel/mobile/bbs/user/unAttBoard", map));
		ent.setmReqType(CallBackInfo.RequestType.GET);
		YdlBoardAttentions boardAttentions = new YdlBoardAttentions();
		boardAttentions.setBaseJsonKey("http://api.gamehub.example/cloudlevel/mobile/bbs/user/unAttBoard");
		ent.setmResEntity(boardAttentions);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}

	@Override
	protected void saveData(BaseJsonEntity baseInfo) {
		if(baseInfo != null){
			// Only the topics key is kept. Each new page replaces the stored one outright, so
			// mYdlTopic holds the most recently received page and its paging numbers rather than
			// an accumulated list.
			if ("http://api.gamehub.example/cloudlevel/mobile/bbs/topics".equals(baseInfo.getBaseJsonKey())) {
				mYdlTopic = (YdlTopic) baseInfo;
			}
		}
	}

	@Override
	public void onError(CallBackInfo.ERRORTYPE errorType, BaseJsonEntity info) {
		// 把所有的请求状态设置为false。
		super.onError(errorType, info);
		// Both flags are cleared after the base error handling, for every request type, including
		// follow and unfollow.
		isLoadFirstPage = false;
		isLoadOtherPage = false;
	}

	@Override
	public void onCallBack(BaseJsonEntity info) {
		// 把所有的请求状态设置为false。
		super.onCallBack(info);
		// Any successful callback clears both flags, even one for a follow, unfollow or attention
		// request.
		isLoadFirstPage = false;
		isLoadOtherPage = false;
	}
}
