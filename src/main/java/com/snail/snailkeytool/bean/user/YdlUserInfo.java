/*
 * Holds the user-info response: a single item whose static nested class carries coin, points and
 * floating-script values.
 */
package com.snail.snailkeytool.bean.user;

import com.snail.Info.BaseJsonEntity;

/**
 * 用户信息
 *	用户签到信息
 *
 */
public class YdlUserInfo	extends	BaseJsonEntity {
	private UserInfoData item;

	public UserInfoData getItem() {
		return item;
	}

	public void setItem(UserInfoData item) {
		this.item = item;
	}

	public static class UserInfoData {

    	/**
    	 * Kept as strings, so a caller doing arithmetic must parse them and handle a null or
    	 * non-numeric value.
    	 */
    	private String coin; // 金币
    	private String goods; // 积分

    	private String script; // 悬浮脚本
    	public String getCoin() {
			return coin;
		}
		public void setCoin(String coin) {
			this.coin = coin;
		}
		public String getGoods() {
			return goods;
		}
		public void setGoods(String goods) {
			this.goods = goods;
		}

		public String getScript() {
			return script;
		}

		public void setScript(String script) {
			this.script = script;
		}
	}

}
