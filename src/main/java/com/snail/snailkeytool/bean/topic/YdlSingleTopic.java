/*
 * Wraps exactly one topic record, reusing YdlTopic's topic type instead of a list and a page.
 */
package com.snail.snailkeytool.bean.topic;

import com.snail.Info.BaseJsonEntity;

public class YdlSingleTopic extends BaseJsonEntity {
	private YdlTopic.YdlBbsTopicVO item;

	public YdlTopic.YdlBbsTopicVO getItem() {
		return item;
	}

	public void setItem(YdlTopic.YdlBbsTopicVO item) {
		this.item = item;
	}

}
