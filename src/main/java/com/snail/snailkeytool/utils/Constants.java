package com.snail.snailkeytool.utils;

/**
 * App-wide constants.
 */
public class Constants {
    /**M 通知弹出提示间隔时间*/
    public static final long TOAST_DISPLAY_INTERVAL = 200;

    /** M 进度条通知栏显示标识符*/
	public static final int PROGRESSNOTIFY_FLAG = 1;
	/** M Home页,自动从网络请求和更新的日期天数*/
	public static final int REQUEST_DATES = 3;
	/** M 点赞列表显示请求的大小**/
	public static final int LIKE_SIZE = 8;
	/** M 请求加载脚本数量*/
	public static final int PAGE_SIZE = 10;
	/** M 新游戏脚本数量*/
	public static final int PAGE_NEW_SCRIPT_SIZE = 5;
	/** M 区域板块页面请求数量*/
	public static final int PAGE_SIZE_FOR_GROUP_BOARD = 20;
	/** M 显示字数限制*/
	public static final int TEXT_MAX = 20;
	/** M 系统信息存储使用名*/
	public interface STORE_SYSTEM_INFO {

		/** M 保存到偏好文件名称 */
		public static final String NAME_PREF = "system_config";
		/** M 首次使用时间 */
		public static final String FIRST_USER = "first_user";
	}
	
	/** M 图片BIG文件名**/
	public static final String PIC_BIG = "big.png";
	/** M 图片SMALL文件名**/
	public static final String PIC_SMALL = "small.png";

	/**
	 * Type codes are kept as strings, not ints, so compare them with equals().
	 */
	public static final String TYPE_EVALUATING = "2";
	public static final String TYPE_STRATEGY = "3";



	
	/** M 信息存储的键；*/
	public interface InformationPreferences {
		// M 信息存储
		public static final String SHOW_UPDATE_DIALOG_OR_NOT_FLAG = "show_update_dialog_or_not_";
		/**
		 * These keys end in an underscore, so each reads as a prefix that gets a suffix appended,
		 * not a complete key.
		 */
		public static final String TOPIC_SET_GOOD = "topic_set_good_";
		public static final String BOARD_FOCUS = "board_focus_";
		public static final String WANT_THE_GAME_SCRIPT = "want_the_game_script_";
		public static final String COMMENT_SET_GOOD = "comment_set_good_";

		/**
		 * Name of the preferences file that holds the keys above.
		 */
		public static final String SP_NAME = "information_shared_preferences";
	}
	
	/** M activity跳转返回请求码**/
	public interface ActivityResultCode {
		/**
		 * Request codes must stay distinct so onActivityResult can tell the two screens apart.
		 */
		public static final int ADD_TOPIC = 1;
		public static final int ADD_REPLY = 2;
	}
	
	/** M 完整日期格式**/
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** M 点号日期格式**/
	public static final String DATE_FORMAT_WITH_DOT = "yyyy.MM.dd";
	/** M 短日期格式**/
	public static final String DATE_FORMAT_SHORT = "yyyyMMdd";
	/** M 中文日期格式**/
	public static final String DATE_FORMAT_WITH_CHINESE_WORD = "MM月dd日HH:mm";
}
