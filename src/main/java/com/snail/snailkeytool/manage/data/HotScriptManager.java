/*
 * Requests the recommended game scripts with a plain GET and keeps the latest HotScript response.
 * loadData sets the endpoint URL directly, tags a new HotScript with the same endpoint as its base
 * JSON key and hands it to TaskManager with this manager as callback. saveData replaces mHotScript
 * with each result. getInstance creates one shared instance on first use.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.home.HotScript;

/**
 * @Package com.snail.snailkeytool.manage.data
 * 管理类
 */
public class HotScriptManager extends AbsDataManager {
	
	private static HotScriptManager mHotScriptManager;
	/**
	 * Null until the first response or a setHotScript call.
	 */
	private HotScript mHotScript;
	
	
	public static HotScriptManager getInstance(){
		if(mHotScriptManager == null){
			mHotScriptManager = new HotScriptManager();
		}
		return mHotScriptManager;
	}
	
	public void setHotScript(HotScript hotScript){
		mHotScript = hotScript;
	}
	
	public HotScript getHotScript(){
		return mHotScript;
	}

	@Override
	public void loadData() {
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		// The URL is set directly rather than through Utils.attachParametersForGet, as no query
		// parameters are added.
		ent.setmReqUrl("http://api.gamehub.example/cloudlevel/mobile/assistant/rec/game");
		ent.setmReqType(CallBackInfo.RequestType.GET);
		HotScript hotScript = new HotScript();
		hotScript.setBaseJsonKey("http://api.gamehub.example/cloudlevel/mobile/assistant/rec/game");
		ent.setmResEntity(hotScript);
		ent.setmCall(this);
		task.doDownLoad(ent);
	}

	@Override
	public void loadData(int number, int currentPage) {}

	@Override
	protected void saveData(BaseJsonEntity baseInfo) {
		// 保存数据
		mHotScript = (HotScript) baseInfo;
	}

}
