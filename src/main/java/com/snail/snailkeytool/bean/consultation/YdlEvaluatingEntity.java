/*
 * Extends BaseJsonEntity with a single YdlEvaluatingList that holds a page block and its
 * YdlEvaluatingData records; the list is null until setList is called.
 */
package com.snail.snailkeytool.bean.consultation;

import com.snail.Info.BaseJsonEntity;

public class YdlEvaluatingEntity extends BaseJsonEntity {
	private YdlEvaluatingList list;

	public YdlEvaluatingList getList() {
		return list;
	}

	public void setList(YdlEvaluatingList list) {
		this.list = list;
	}
}
