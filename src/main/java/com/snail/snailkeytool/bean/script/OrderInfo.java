/*
 * Holds an order result: a string value plus one nested record with an order number and its
 * request parameters, all set and read through plain accessors that check nothing.
 */
package com.snail.snailkeytool.bean.script;

import com.snail.Info.BaseJsonEntity;

public class OrderInfo extends BaseJsonEntity {
	private String val;
	private OrderInfoData item;
	
	public String getVal() {
		return val;
	}
	public void setVal(String val) {
		this.val = val;
	}
	public OrderInfoData getItem() {
		return item;
	}
	public void setItem(OrderInfoData item) {
		this.item = item;
	}

	/**
	 * Static nested, so it can be built without an OrderInfo instance and attached with setItem.
	 */
	public static class OrderInfoData {
		private String orderNo;
		private String requestParams;

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getRequestParams() {
			return requestParams;
		}

		public void setRequestParams(String requestParams) {
			this.requestParams = requestParams;
		}
		
		
	}

}
