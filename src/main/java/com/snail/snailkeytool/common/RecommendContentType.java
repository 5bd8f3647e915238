package com.snail.snailkeytool.common;

/**
 *  资讯推荐类型
 *
 */
public class RecommendContentType {

	/** 游戏*/
	public static final String GAME = "1";

	/** 评测 */
	public static final String EVALUATING = "2";

	/** 攻略*/
	public static final String STRATEGY = "3";

	/** 专题 */
	public static final String SPECIAL = "4";

	/** 小组 */
	public static final String GROUP = "5";

}
