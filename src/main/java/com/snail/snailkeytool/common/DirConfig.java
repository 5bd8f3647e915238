/*
 * Defines the app's folders on external storage, all under the storage root plus /snailkeytool,
 * fixed once at class load.
 */
package com.snail.snailkeytool.common;

import android.os.Environment;

public class DirConfig {

	/*** 根目录 */
	public static final String ROOT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/snailkeytool";

	/** 图片缓存路径 */
	public static final String IMAGE_CACHE_DIR = ROOT_PATH + "/ImageCache";

	/** 转换lur包路径 */
	public final static String LUR_PATH = ROOT_PATH + "/main";


	/**
	 * Repeats the /snailkeytool prefix of ROOT_PATH and ends with a slash, so file names can be
	 * appended directly.
	 */
	public final static String SO_PARENT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/snailkeytool/tessdata/";


}
