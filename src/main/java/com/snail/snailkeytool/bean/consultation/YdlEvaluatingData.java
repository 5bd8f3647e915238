/*
 * Adds a Long NEvaluatingId to the eight String fields inherited from YdlData; this class is the
 * element type of YdlEvaluatingList.data.
 */
package com.snail.snailkeytool.bean.consultation;

import com.snail.snailkeytool.bean.YdlData;

public class YdlEvaluatingData extends YdlData {
	private Long NEvaluatingId;

	public Long getNEvaluatingId() {
		return NEvaluatingId;
	}

	public void setNEvaluatingId(Long nEvaluatingId) {
		NEvaluatingId = nEvaluatingId;
	}
	
}
