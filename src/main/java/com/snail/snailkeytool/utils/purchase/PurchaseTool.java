/*
 * Asks the server to evaluate an order for a game's scripts and passes the verdict to every
 * registered CreateOrderResult listener. createOrder posts the script ids and tags the response
 * entity with a key of the request URL, game id and script ids joined by colons. onCallBack and
 * onError recognise their own responses by that URL prefix and split the key to recover the ids.
 * The response code and value pick one of four message ids, which callBackCreateOrderResult maps
 * to a listener method. Listeners live in the single shared instance, so they must be registered
 * before createOrder answers.
 */
package com.snail.snailkeytool.utils.purchase;

import android.util.Log;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.script.OrderInfo;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.PurchaseResultManager;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 执行购买操作的工具类
 */
public class PurchaseTool implements CallBackInfo {

	/**
	 * Message ids used only inside this class to choose which listener method
	 * callBackCreateOrderResult calls; they just need to be distinct.
	 */
	private static final int MSG_CREATE_ORDER_FAIL = 0;// 评估价格失败
	private static final int MSG_CREATE_ORDER_NO_NEED_PURCHASE = 1;// 不需要购买
	private static final int MSG_CREATE_ORDER_NEED_PURCHASE = 2;// 判断为需要购买
	private static final int MSG_CREATE_ORDER_NOT_LOGIN = 3;// 评估价格时，用户没有登陆

	/**
	 * Shared instance created on the first getInstance call; the listener set belongs to it.
	 */
	private static PurchaseTool mPurchaseTool;

	public static PurchaseTool getInstance() {
		if (mPurchaseTool == null) {
			mPurchaseTool = new PurchaseTool();
		}
		return mPurchaseTool;
	}

	/**
	 * Being a set, registering the same callback twice keeps one entry, so it is notified once per
	 * result.
	 */
	private HashSet<CreateOrderResult> mCreateOrderResults = new HashSet<CreateOrderResult>();

	/**
	 * 注册评估结果回调
	 */
	public void registerCreateOrderCallback(CreateOrderResult callback) {
		mCreateOrderResults.add(callback);
	}

	/**
	 * 解除注册评估结果的回调
	 */
	public void unRegisterCreateOrderCallback(CreateOrderResult callback) {
		mCreateOrderResults.remove(callback);
	}

	/**
	 * 发送评估订单，结果通过CreateOrderResult回调通知
	 */
	public void createOrder(int gameid, String scriptids) {
		// A new TaskManager per request; the answer comes back through onCallBack or onError on
		// this object.
		TaskManager task = new TaskManager();
		ParametersEntity ent = new ParametersEntity();
		ent.setmReqUrl("https://www.store.example/cloudlevel/mobile/order/create");
		// 请求类型为POST
		ent.setmReqType(CallBackInfo.RequestType.POST);
		ent.addPostParam("sGoods", scriptids);
		// Makes this object the receiver of onCallBack and onError for the request.
		ent.setmCall(this);
		// 返回实体类
		OrderInfo orderInfo = new OrderInfo();
		// 该key为任务管理器自定义的标识，附带gameId与scriptIds
		orderInfo.setBaseJsonKey("https://www.store.example/cloudlevel/mobile/order/create" + ":" + gameid + ":"
				+ scriptids);
		// The OrderInfo is the entity handed back to onCallBack, which is why it can be cast to
		// OrderInfo there.
		ent.setmResEntity(orderInfo);
		task.doDownLoad(ent);
	}

	/**
	 * 评估价格的回调，转成对外的CreateOrderResult接口 msgId 是这些MSG_CREATE_ORDER_XXX中的任一个
	 * requestData,orderNo:只有在需要购买时才会传值
	 */
	private void callBackCreateOrderResult(int msgId, String gameId,
			String scriptIds, String requestData, String orderNo) {
		Log.d("purchase", "---purchase call back msgId == " + msgId);
		// Set iteration order is unspecified, so listeners must not depend on being called in any
		// order.
		Iterator<CreateOrderResult> iter = mCreateOrderResults.iterator();
		while (iter.hasNext()) {
			CreateOrderResult co = iter.next();
			switch (msgId) {
			case MSG_CREATE_ORDER_FAIL:
				co.createOrderFail(gameId, scriptIds);
				break;
			case MSG_CREATE_ORDER_NO_NEED_PURCHASE:
				co.noNeedPurchase(gameId, scriptIds);
				break;
			case MSG_CREATE_ORDER_NEED_PURCHASE:
				// Only this case passes the order data; the game and script ids are not given to
				// needPurchase.
				co.needPurchase(requestData, orderNo);
				break;
			case MSG_CREATE_ORDER_NOT_LOGIN:
				co.createOrderNoLogin(gameId, scriptIds);
				break;
			}
		}
	}

	@Override
	public void onError(ERRORTYPE e, BaseJsonEntity entity) {
		if (entity.getBaseJsonKey()
				.startsWith("https://www.store.example/cloudlevel/mobile/order/create")) {
			String[] strs = entity.getBaseJsonKey().split(":");
			// Listeners hear of the failure first, then the overall purchase is reported as
			// failed.
			callBackCreateOrderResult(MSG_CREATE_ORDER_FAIL, strs[2], strs[3],
					null, null);
			// 评估价格失败，同时购买失败
			PurchaseResultManager.getInstance().sendPurchaseResult(false,
					strs[2], strs[3]);
		}
	}

	@Override
	public void onCallBack(BaseJsonEntity entity) {
		if (entity.getBaseJsonKey()
				.startsWith("https://www.store.example/cloudlevel/mobile/order/create")) {
			String[] strs = entity.getBaseJsonKey().split(":");
			OrderInfo orderInfo = (OrderInfo) entity;
			// A SUCCESS code means evaluation worked, and its value decides between free and paid.
			String code = orderInfo.getCode();
			// 判断是否需要购买，或是登录异常
			if (MsgCode.SUCCESS.equals(code)) {
				String result = orderInfo.getVal();
				// Only the exact string "false" means free; any other value, null included, is
				// treated as needing purchase and reads the order item.
				if ("false".equals(result)) {// 不需要购买
					callBackCreateOrderResult(
							MSG_CREATE_ORDER_NO_NEED_PURCHASE, strs[2], strs[3],
							null, null);
				} else {// 需要购买
					String requestData = orderInfo.getItem().getRequestParams();
					String orderNo = orderInfo.getItem().getOrderNo();
					callBackCreateOrderResult(MSG_CREATE_ORDER_NEED_PURCHASE,
							strs[2], strs[3], requestData, orderNo);
				}
				return;
			} else if ("5119".equals(code)) {// 未登录
				callBackCreateOrderResult(MSG_CREATE_ORDER_NOT_LOGIN, strs[2],
						strs[3], null, null);
				// Each handled case returns, so only codes other than SUCCESS and 5119 reach the
				// failure callback below; unlike onError, that path does not notify
				// PurchaseResultManager.
				return;
			}
			// 除以上外，都当作价格评估失败处理
			callBackCreateOrderResult(MSG_CREATE_ORDER_FAIL, strs[2], strs[3],
					null, null);
		}

	}

	/**
	 * 执行购买流程的回调
	 */
	public interface CreateOrderResult {
		/**
		 * 需要进行购买，requestData,orderNo为创建订单返回的数据
		 */
		void needPurchase(String requestData, String orderNo);

		/**
		 * 免费
		 */
		void noNeedPurchase(String gameId, String scriptIds);

		/**
		 * 评估失败
		 */
		void createOrderFail(String gameId, String scriptIds);

		/**
		 * 评估价格时，用户没有登录
		 */
		void createOrderNoLogin(String gameId, String scriptIds);
	}

}
