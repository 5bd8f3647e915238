/*
 * Requests the recommended gift list with a GET carrying no parameters and keeps the latest
 * HotGift response. loadData passes an empty map through Utils.attachParametersForGet, tags a new
 * HotGift with the endpoint key and registers this manager as the callback. saveData replaces
 * mHotGift with each result. One shared instance comes from getInstance.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.gift.HotGift;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Package com.snail.snailkeytool.manage.data
 * 管理类
 */
public class HotGiftManager extends AbsDataManager {

	private static HotGiftManager mHotGiftManager;
	/**
	 * Null until the first response or a setHotGift call.
	 */
	private HotGift mHotGift;

	public static HotGiftManager getInstance(){
		if(mHotGiftManager == null){
			mHotGiftManager = new HotGiftManager();
		}
		return mHotGiftManager;
	}

	public HotGift getHotGift(){
		return mHotGift;
	}

	public void setHotGift(HotGift hotGift){
		mHotGift = hotGift;
	}

	/**
	 * 请求数据
	 */
	@Override
	public void loadData(){
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		// No entries are added, so the request sends no query parameters.
		Map<String, Object> map = new HashMap<String, Object>();
		ent.setmReqUrl(Utils.attachParametersForGet("http://api.gamehub.example/cloudlevel/mobile/assistant/rec/spree", map));
		ent.setmReqType(CallBackInfo.RequestType.GET);
		// The base JSON key set on this entity ties the response to the gift endpoint.
		HotGift hotGift = new HotGift();
		hotGift.setBaseJsonKey("http://api.gamehub.example/cloudlevel/mobile/assistant/rec/spree");
		ent.setmResEntity(hotGift);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}

	@Override
	protected void saveData(BaseJsonEntity baseInfo) {
		// 保存数据
		mHotGift = (HotGift) baseInfo;
	}
}
