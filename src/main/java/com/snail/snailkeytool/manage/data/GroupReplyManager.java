/*
 * Loads the replies for a bbs topic page by page, and also sends endorse and count-info requests
 * for a topic, with this manager as the callback for all of them. Only replies responses are
 * stored: saveData matches the entity's base JSON key against the replies URL, so the other two
 * responses pass through without changing mYdlReply. isLoadFirstPage and isLoadOtherPage mark
 * which kind of replies request is running. Both are cleared on every callback or error, whichever
 * request it came from.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.topic.YdlApprovalReply;
import com.snail.snailkeytool.bean.topic.YdlBoardAttentions;
import com.snail.snailkeytool.bean.topic.YdlReply;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class GroupReplyManager extends AbsDataManager {
	private static GroupReplyManager mGroupManager;
	/**
	 * The loadData methods set exactly one of these when a replies request goes out.
	 */
	private boolean isLoadFirstPage = false;
	private boolean isLoadOtherPage = false;
	/**
	 * Holds only the latest replies page, and each saved page replaces it.
	 */
	private YdlReply mYdlReply;

	public static GroupReplyManager getInstance() {
		if (mGroupManager == null) {
			mGroupManager = new GroupReplyManager();
		}
		return mGroupManager;
	}

	public YdlReply getmYdlReply() {
		return mYdlReply;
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
	 * Starts over at page 1 with Utils.PAGE_SIZE. Call this for a topic before the paged overload,
	 * because that overload reads its page number from mYdlReply.
	 */
	public void loadData(long topicId) {
		isLoadFirstPage = true;
		isLoadOtherPage = false;
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("topicId", topicId);
		map.put("number", Utils.PAGE_SIZE);
		map.put("currentPage", 1);
		ent.setmReqUrl(Utils.attachParametersForGet("http://www.gamehelper.example/cloudlevel/mobile/bbs/replies", map));
		ent.setmReqType(CallBackInfo.RequestType.GET);
		YdlReply reply = new YdlReply();
		reply.setBaseJsonKey("http://www.gamehelper.example/cloudlevel/mobile/bbs/replies");
		ent.setmResEntity(reply);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}

	public void loadData(int number,long topicId) {
		// Sends nothing unless a page is stored and its number is above 0 and below the total. For
		// example, page 2 of 4 asks for page 3, while page 4 of 4 sends nothing.
		if (mYdlReply != null && mYdlReply.getList().getPage() != null) {
			if (mYdlReply.getList().getPage().getIRequestPageNum() < mYdlReply
					.getList().getPage().getITotalPageCount()&&mYdlReply.getList().getPage().getIRequestPageNum()>0) {
				isLoadFirstPage = false;
				isLoadOtherPage = true;
				TaskManager task = new TaskManager();
				ParametersEntity ent = new ParametersEntity();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("topicId", topicId);
				map.put("number", number);
				map.put("currentPage", mYdlReply.getList().getPage()
						.getIRequestPageNum() + 1);
				ent.setmReqUrl(Utils.attachParametersForGet(
						"http://www.gamehelper.example/cloudlevel/mobile/bbs/replies", map));
				ent.setmReqType(CallBackInfo.RequestType.GET);
				YdlReply reply = new YdlReply();
				reply.setBaseJsonKey("http://www.gamehelper.example/cloudlevel/mobile/bbs/replies");
				ent.setmResEntity(reply);
				ent.setmCall(this);
				task.doDownLoad(ent);
			}
		}
	}

	/**
	 * The response is a YdlBoardAttentions whose key differs from the replies URL, so saveData
	 * ignores it.
	 */
	public void setGoodTopic(long topicId) {
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("topicId", topicId);
		ent.setmReqUrl(Utils.attachParametersForGet("http://www.gamehelper.example/cloudlevel/mobile/bbs/user/endorse", map));
		ent.setmReqType(CallBackInfo.RequestType.GET);
		YdlBoardAttentions boardAttentions = new YdlBoardAttentions();
		boardAttentions
				.setBaseJsonKey("http://www.gamehelper.example/cloudlevel/mobile/bbs/user/endorse");
		ent.setmResEntity(boardAttentions);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}

	public void getApprovalReply(long topicId) {
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("topicId", topicId);
		ent.setmReqUrl(Utils.attachParametersForGet("http://www.gamehelper.example/cloudlevel/mobile/bbs/getTopicCountInfo", map));
		ent.setmReqType(CallBackInfo.RequestType.GET);
		// This response is not stored either, because its key is the count-info URL.
		YdlApprovalReply approvalReply = new YdlApprovalReply();
		approvalReply.setBaseJsonKey("http://www.gamehelper.example/cloudlevel/mobile/bbs/getTopicCountInfo");
		ent.setmResEntity(approvalReply);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}

	@Override
	protected void saveData(BaseJsonEntity base) {
		if (base != null
				&& "http://www.gamehelper.example/cloudlevel/mobile/bbs/replies".equals(base
						.getBaseJsonKey())) {
			mYdlReply = (YdlReply) base;
		}
	}

	@Override
	public void onError(CallBackInfo.ERRORTYPE e, BaseJsonEntity base) {
		// The parent handling runs before the flags are cleared, so it still sees which page was
		// requested.
		super.onError(e, base);
		isLoadFirstPage = false;
		isLoadOtherPage = false;
	}

	@Override
	public void onCallBack(BaseJsonEntity base) {
		// As in onError, the flags are cleared only after the parent handling has run with them
		// still set.
		super.onCallBack(base);
		isLoadFirstPage = false;
		isLoadOtherPage = false;
	}
}
