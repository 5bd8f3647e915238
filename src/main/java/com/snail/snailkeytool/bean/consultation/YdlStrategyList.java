/*
 * Top-level holder pairing a YdlPage with a List of YdlStrategyData. setData keeps the given list
 * reference rather than a copy, so later changes to that list show through getData().
 */
package com.snail.snailkeytool.bean.consultation;

import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class YdlStrategyList {
	private YdlPage page;
	private List<YdlStrategyData> data;

	public YdlPage getPage() {
		return page;
	}

	public void setPage(YdlPage page) {
		this.page = page;
	}

	public List<YdlStrategyData> getData() {
		return data;
	}

	public void setData(List<YdlStrategyData> data) {
		this.data = data;
	}
}
