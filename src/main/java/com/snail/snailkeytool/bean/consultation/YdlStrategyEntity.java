/*
 * Extends BaseJsonEntity with one YdlStrategyList, stored as given and null until setList is
 * called, plus a set of String name constants.
 */
package com.snail.snailkeytool.bean.consultation;

import com.snail.Info.BaseJsonEntity;

public class YdlStrategyEntity extends BaseJsonEntity {
	/**
	 * Each constant is a property name of the strategy record with its first letter lowercased,
	 * for example "sTitle" for STitle. The eight constants cover NStrategyId and seven of the
	 * YdlData fields.
	 */
	public final static String FIELD_NSTRATEGYID = "nStrategyId";
	public final static String FIELD_SSOURCE = "sSource";
	public final static String FIELD_STITLE = "sTitle";
	public final static String FIELD_SAUTHOR = "sAuthor";
	public final static String FIELD_CPIC = "cPic";
	public final static String FIELD_CURL = "cUrl";
	public final static String FIELD_DTIME = "dTime";
	public final static String FIELD_SSKETCH = "sSketch";
	private YdlStrategyList list;

	public YdlStrategyList getList() {
		return list;
	}

	public void setList(YdlStrategyList list) {
		this.list = list;
	}
	
}
