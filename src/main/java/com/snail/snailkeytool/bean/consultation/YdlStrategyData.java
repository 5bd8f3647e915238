/*
 * Adds a Long NStrategyId to the fields inherited from YdlData; this class is the element type of
 * YdlStrategyList.data.
 */
package com.snail.snailkeytool.bean.consultation;

import com.snail.snailkeytool.bean.YdlData;

public class YdlStrategyData extends YdlData {
	private Long NStrategyId;

	public Long getNStrategyId() {
		return NStrategyId;
	}

	public void setNStrategyId(Long nStrategyId) {
		NStrategyId = nStrategyId;
	}
}
