/*
 * Holds the user data the server returns after a third-party login: one item whose nested object
 * carries nickname, user icon and openId strings. The outer accessors use the name LoginContent,
 * while the field itself is named item.
 */
package com.snail.snailkeytool.bean.user;

import com.snail.Info.BaseJsonEntity;

/**
 * 第三方登陆成功之后服务器返回的用户信息
 */
public class YdlBindLogin extends BaseJsonEntity{
    /**
     * Stays null until setLoginContent is called. YdlBindLoginContent is a non-static inner class,
     * so each instance needs an enclosing YdlBindLogin, as in outer.new YdlBindLoginContent().
     */
    private YdlBindLoginContent item;

    public YdlBindLoginContent getLoginContent() {
        return item;
    }

    public void setLoginContent(YdlBindLoginContent item) {
        this.item = item;
    }

    /**
     * 登陆信息内容
     */
	public class YdlBindLoginContent extends BaseJsonEntity {
		private String nickname;
		private String userIcon;
		private String openId;

		public String getNickname() {
			return nickname;
		}

		public String getUserIcon() {
			return userIcon;
		}

		public String getOpenId() {
			return openId;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setUserIcon(String userIcon) {
			this.userIcon = userIcon;
		}

		public void setOpenId(String openId) {
			this.openId = openId;
		}
	}
}
