package com.snail.snailkeytool.common;

/**
 * 主界面推荐类型
 *
 */
public class RecommendLayoutType {

	/** 一图*/
	public static final String ONE_PIC = "1";

	/** 三图*/
	public static final String THREE_PICS = "2";

	/** 专题 */
	public static final String SPECIAL = "3";

	/** 小组*/
	public static final String GROUP = "4";

}
