/*
 * Lists the status codes the server returns as strings: "0" for success, 1000 to 1009 for general
 * errors, 1010 to 1017 for database errors, and 5119 for an account that is not logged in. Because
 * they are strings, a status must be compared with equals, since == on strings checks identity,
 * not content.
 */
package com.snail.snailkeytool.common;

public class MsgCode {

	/**通用状态码处理  */
	public static  String SUCCESS = "0";
	public static  final String UNKNOWN_ERROR = "1000";
	public static  final String POPEDOM_ERROR = "1001";
	public static  final String IP_POPEDOM_ERROR = "1002";
	public static  final String RES_OVER_TIME_ERROR = "1003";
	public static  final String VERIFY_CODE_ILLEGAL_ERROR = "1004";
	public static  final String PASSWORD_ILLEGAL_ERROR = "1005";
	public static  final String PARAMETER_ILLEGAL_ERROR = "1006";
	public static  final String LACK_OF_PARAMTER_ERROR = "1007";
	public static  final String STATUS_VALIDATE_ERROR = "1008";
	public static  final String RES_STORE_ERROR = "1009";


	/** 数据库操作 */
	public static  final String DB_OPERATION_ERROR = "1010";
	/**
	 * DB_OPERATION_ERROR (1010) heads the database group, and the specific database failures
	 * follow in order from 1011 to 1017.
	 */
	public static  final String DB_INSERT_ERROR = "1011";
	public static  final String DB_UPDATE_ERROR = "1012";
	public static  final String DB_DEL_ERROR = "1013";
	public static  final String DB_CONNECT_FAIL_ERROR = "1014";
	public static  final String DB_RESPONSE_OVERTIME_ERROR = "1015";
	public static  final String DB_HANDLE_OVERTIME_ERROR = "1016";
	public static  final String DB_CONNECT_ERROR = "1017";

	/** 未登录 */
	public static  final String STATUS_ACCOUND_NOT_LOGIN = "5119";
}
