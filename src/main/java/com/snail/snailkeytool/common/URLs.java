/*
 * Holds the app's server addresses as string constants: a base host plus one fixed path per
 * endpoint the client calls, under /cloudlevel/mobile for forum, assistant, comment, smart and
 * order requests. Every constant below RES_URL is BASE_URL followed by a path, and LoginConstants
 * builds its login URLs the same way. Since each value is a static final String formed only from
 * literals, Java treats it as a compile-time constant and copies it into the classes that use it.
 * A changed host therefore takes effect there only after those classes are recompiled.
 */
package com.snail.snailkeytool.common;

/**
 * URL_SHARE_GIFT and URL_SHARE_SCRIPT end with "=", so callers append an id directly; for example,
 * URL_SHARE_SCRIPT + 42 gives BASE_URL + "/mobile/index.html?scriptId=42". Some constants share a
 * path: URL_GET_GIFT equals URL_MY_GIFT, and URL_MY_SCRIPT equals URL_DELETE_MYSCRIPT. These pairs
 * cannot be told apart by comparing URL strings.
 */
public class URLs {

	public static  final String HOST = "10.207.0.10:80";
	/**
	 * Every path appended to this value starts with "/", so it must not end with a slash. For
	 * example, BASE_URL + "/cloudlevel/mobile/bbs/replies" yields exactly one slash between host
	 * and path. Changing this value moves all endpoints at once, including the login URLs in
	 * LoginConstants.
	 */
	public static  final String BASE_URL = "http://www.gamehub.example";
	/**
	 * Has no trailing slash, while RES_URL below is the same address with one. A relative path
	 * appended to BASE_URL_IMG therefore needs a leading slash, and one appended to RES_URL must
	 * not have one.
	 */
	public static  final String BASE_URL_IMG = "http://res.gamehub.example";

	//资源地址
	public static final String RES_URL = "http://res.gamehub.example/";


	/** 获取兴趣小组 */
	public static final String URL_INTEREST_GROUP = BASE_URL+"/cloudlevel/mobile/bbs/user/interestBoards";

	/**
	 * The path has no /user/ segment, unlike URL_ADD_REPLY, whose path is
	 * /cloudlevel/mobile/bbs/user/reply. The two differ only in that segment and the plural, so
	 * editing one does not change the other.
	 */
	public static final String URL_REPLY = BASE_URL + "/cloudlevel/mobile/bbs/replies";

	/** 设置好人  */
	public static final String URL_SET_GOOD = BASE_URL + "/cloudlevel/mobile/bbs/user/endorse";

	/** 获取认同评论数 */
	public static final String URL_GET_APPROVAL_REPLY = BASE_URL +"/cloudlevel/mobile/bbs/getTopicCountInfo";

    /** 获取资源列表 */
    public static final String URL_RESOURCE = BASE_URL + "/cloudlevel/mobile/assistant/resource";
	/** 获取轮播图 */
	public static final String URL_BANNER = BASE_URL + "/cloudlevel/mobile/assistant/activity";

	/** 获取推荐脚本*/
	public static final String URL_HOT_SCRIPT = BASE_URL + "/cloudlevel/mobile/assistant/rec/game";

	/** 获取最新应用*/
	public static final String URL_NEW_GAME = BASE_URL + "/cloudlevel/mobile/assistant/latestGames";

	/** 获取最新脚本 */
	public static final String URL_NEW_SCRIPT = BASE_URL + "/cloudlevel/mobile/assistant/latestScripts";
	/** 获取脚本分类 */
	public static final String URL_CATEGORY_TYPE = BASE_URL + "/cloudlevel/mobile/assistant/gameCategory";
	/** 获取脚本列表 */
	public static final String URL_SCRIPT_LIST = BASE_URL + "/cloudlevel/mobile/assistant/script";

    /** 获取礼包列表 */
    public static final String URL_MY_GIFT =  BASE_URL + "/cloudlevel/mobile/assistant/user/spree";
    /** 获取最新礼包列表 */
    public static final String URL_NEW_GIFT =  BASE_URL + "/cloudlevel/mobile/assistant/spree/last";
    //需要登陆用户获取礼包列表
    public static final String URL_NEW_GIFT_LOGIN =  BASE_URL + "/cloudlevel/mobile/assistant/user/spree/last";

	//提交已安装游戏
	public static final String URL_COMMIT_APPS =  BASE_URL + "/cloudlevel/mobile/smart/installGames";

	//获取热门礼包
	public static final String URL_GET_HOT_GIFT =  BASE_URL + "/cloudlevel/mobile/assistant/rec/spree";

	//获取礼包具体信息
	public static final String URL_SPREES =  BASE_URL + "/cloudlevel/mobile/assistant/getSpreesByGame";
	/**
	 * Same path as URL_SPREES with /user inserted after /assistant, the same pairing seen in
	 * URL_NEW_GIFT and URL_NEW_GIFT_LOGIN (/spree/last versus /user/spree/last). A caller picks
	 * one path of each pair, so a change to the shared part of the path must be made in both
	 * constants to keep them in step.
	 */
	public static final String URL_SPREES_LOGIN =  BASE_URL + "/cloudlevel/mobile/assistant/user/getSpreesByGame";

	//领取礼包
	public static final String URL_GET_GIFT =  BASE_URL + "/cloudlevel/mobile/assistant/user/spree";

	//删除礼包
	public static final String URL_DELETE_MY_GIFT =  BASE_URL + "/cloudlevel/mobile/assistant/user/removespree";

	//分享链接
	public static final String URL_SHARE_GIFT =  BASE_URL + "/mobile/gift.html?sId=";

	//获取礼包日期
	public static final String URL_GET_GIFT_DATE =  BASE_URL + "/cloudlevel/mobile/assistant/spree/date/list";
	/**
	 * This path, /spree/date, is a prefix of URL_GET_GIFT_DATE, which adds /list, so the two
	 * differ only by that suffix. URL_GET_GIFT_BY_DATE_SECTION on the next line uses a separate
	 * /spree/period path.
	 */
	public static final String URL_GET_GIFT_BY_DATE =  BASE_URL + "/cloudlevel/mobile/assistant/spree/date";
	public static final String URL_GET_GIFT_BY_DATE_SECTION =  BASE_URL + "/cloudlevel/mobile/assistant/spree/period";

	//获取分辨率
	public static final String URL_PIXEL =  BASE_URL + "/cloudlevel/mobile/assistant/pixel";

	//需要用户获取我的脚本列表
	public static final String URL_LOGIN_SCRIPT_LIST =  BASE_URL + "/cloudlevel/mobile/assistant/user/script";

	//我的脚本列表
	public static final String URL_MY_SCRIPT =  BASE_URL + "/cloudlevel/mobile/assistant/user/myscript";

	//删除我的脚本
	public static final String URL_DELETE_MYSCRIPT =  BASE_URL + "/cloudlevel/mobile/assistant/user/myscript";

	// 获取礼包轮播图
	public static final String URL_GIFT_BANNER = BASE_URL + "/cloudlevel/mobile/assistant/giftBanner";

	//share script
	public static final String URL_SHARE_SCRIPT =  BASE_URL + "/mobile/index.html?scriptId=";

	//提交反馈
	public static final String URL_ADD_FEEDBACK =  BASE_URL + "/cloudlevel/mobile/assistant/feedback";

	//获取分类列表
	public static final String URL_CATEGORY_LIST =  BASE_URL + "/cloudlevel/mobile/assistant/gameList";

	//获取游戏名列表
	public static final String URL_GAMENAME_LSIT =  BASE_URL + "/cloudlevel/mobile/assistant/gameNameList";

	//请求脚本
	public static final String URL_USER_WANT_THE_SCRIPT =  BASE_URL + "/cloudlevel/mobile/assistant/reqPixel";

	/*** 通知已失效 */
	public static final String URL_NOTIFY_INVALID =  BASE_URL + "/cloudlevel/mobile/assistant/user/notifyInvalid";

	//获取关注人数
	public static final String URL_FOCUS_NUM =  BASE_URL + "/cloudlevel/mobile/bbs/getAttentions";

	//关注版块
	public static final String URL_FOCUS_BOARD =  BASE_URL + "/cloudlevel/mobile/bbs/user/attBoard";

	//取消关注
	public static final String URL_UNFOCUS_BOARD =  BASE_URL + "/cloudlevel/mobile/bbs/user/unAttBoard";

	//评测
	public static final String GET_INFORMATION_EVALUATING =  BASE_URL + "/cloudlevel/mobile/assistant/third/evaluate";
	//攻略
	public static final String GET_INFORMATION_STRATEGY =  BASE_URL + "/cloudlevel/mobile/assistant/third/strategy";
	//推荐
	public static final String GET_INFORMATION_RECOMMAND =  BASE_URL + "/cloudlevel/mobile/assistant/third/news";
	//获取版块
	public static final String GET_INFORMATION_BOARDS =  BASE_URL + "/cloudlevel/mobile/bbs/boards";

	//上传下载码
	public static final String URL_DOWNLOAD_CODE =  BASE_URL + "/cloudlevel/mobile/assistant/user/downloadCode";

	//发表评论
	public static final String URL_COMMENT =  BASE_URL + "/cloudlevel/mobile/comment/user/create";

	//获取用户信息，包括签到信息
	public static final String URL_USER_INFO =  BASE_URL + "/cloudlevel/mobile/assistant/user/info";

	//获取游戏信息
	public static final String URL_GAMEINFO = BASE_URL + "/cloudlevel/mobile/assistant/gameinfo";
	//获取脚本信息
	public static final String URL_SCRIPTINFO = BASE_URL + "/cloudlevel/mobile/assistant/scriptInfo";

	//获取评论列表
	public static final String URL_COMMENT_LIST = BASE_URL + "/cloudlevel/mobile/comment/list";

	//提交赞同
	public static final String URL_COMMENT_ENDORSE = BASE_URL + "/cloudlevel/mobile/comment/user/endorse";

	//获取帖子列表
	public static final String URL_TOPICS = BASE_URL + "/cloudlevel/mobile/bbs/topics";

	//搜索游戏
	public static final String URL_SEARCH_GAME = BASE_URL + "/cloudlevel/mobile/assistant/searchGame";

	//新游推荐列表
	public static final String URL_GUESS_LIKE_GAME = BASE_URL + "/cloudlevel/mobile/smart/guessGames";

	//新游推荐评测
	public static final String URL_GUESS_LIKE_EVALUATING = BASE_URL + "/cloudlevel/mobile/smart/guesslike/evaluating";

	//新游推荐攻略
	public static final String URL_GUESS_LIKE_STRATEGY = BASE_URL + "/cloudlevel/mobile/smart/guesslike/strategy";

	//add thread
	public static final String URL_ADD_TOPIC = BASE_URL + "/cloudlevel/mobile/bbs/user/addTopic";

	//add reply
	public static final String URL_ADD_REPLY = BASE_URL + "/cloudlevel/mobile/bbs/user/reply";

	//搜索脚本
	public static final String URL_SEARCH_SCTIPR = BASE_URL + "/cloudlevel/mobile/assistant/searchScript";

	/** 轮播图推荐信息 */
	public static final String URL_INFORMATION_RECOMMEND = BASE_URL + "/cloudlevel/mobile/assistant/rec/info";

	/** 检查应用更新 */
	public static final String URL_CHECK_UPDATE = BASE_URL + "/cloudlevel/mobile/assistant/package";

	/** 创建游戏订单 */
	public static final String URL_CREATE_ORDER = BASE_URL + "/cloudlevel/mobile/order/create";


}
