/*
 * Top-level counterpart of YdlCommentList for YdlEvaluatingData: it pairs a YdlPage with a List of
 * records, and both are stored as given and null until set. Because it is top-level, it can be
 * created with new directly.
 */
package com.snail.snailkeytool.bean.consultation;

import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class YdlEvaluatingList {
	private YdlPage page;
	private List<YdlEvaluatingData> data;

	public YdlPage getPage() {
		return page;
	}

	public void setPage(YdlPage page) {
		this.page = page;
	}

	public List<YdlEvaluatingData> getData() {
		return data;
	}

	public void setData(List<YdlEvaluatingData> data) {
		this.data = data;
	}
}
