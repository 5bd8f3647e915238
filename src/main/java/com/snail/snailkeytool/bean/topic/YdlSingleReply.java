/*
 * Wraps exactly one reply record, reusing YdlReply's reply type instead of a list and a page.
 */
package com.snail.snailkeytool.bean.topic;

import com.snail.Info.BaseJsonEntity;

public class YdlSingleReply extends BaseJsonEntity {
	private YdlReply.YdlBbsReplyVO item;

	public YdlReply.YdlBbsReplyVO getItem() {
		return item;
	}

	public void setItem(YdlReply.YdlBbsReplyVO item) {
		this.item = item;
	}

}
