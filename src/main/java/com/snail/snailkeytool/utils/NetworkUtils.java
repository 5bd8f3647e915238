package com.snail.snailkeytool.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.snail.snailkeytool.R;

/**
 * @ClassName: NetworUtils
 * @Description: 描述-- 网络工具类
 */
public class NetworkUtils {

	/**
	 * 字段描述 网络连接类型--无网络
	 */
	public static final int NETWORN_NONE = 0;

	/**
	 * 字段描述 网络连接类型--wifi
	 */
	public static final int NETWORN_WIFI = 1;

	/**
	 * 字段描述 网络连接类型--mobile
	 */
	public static final int NETWORN_MOBILE = 2;

	/***
	 * @Description 描述---获取当前网络状态
	 * @param context
	 * @return 0：无网络 1：WIFI网络 2：移动网络
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi is checked first, so NETWORN_WIFI wins when both networks are usable; like mobile,
		// it counts only when it is both available and connected.
		if (mWifi != null) {
			if (mWifi.isAvailable() && mWifi.isConnected()) {
				return NETWORN_WIFI;
			}
		}

		// Mobile network
		NetworkInfo mMobileNetworkInfo = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mMobileNetworkInfo != null) {
			// Mobile counts only when it is both available and connected.
			if (mMobileNetworkInfo.isAvailable()
					&& mMobileNetworkInfo.isConnected()) {
				return NETWORN_MOBILE;
			}
		}
		// Also returned when the device reports neither network type and both lookups give null.
		return NETWORN_NONE;
	}

	/***
	 * @Description 描述---判断是否可以访问网络，如果没有可用的网络，则会Toast提示
	 * @param context
	 * @return true:可以连接网络 false：不可以连接网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A toast appears only when there is no manager or no active network; an active network
		// that is not available returns false without a toast.
		if (connectivity == null) {
			showToast(context, R.string.network_not_connected);
		} else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info == null) {
				showToast(context, R.string.network_not_connected);
			} else {
				if (info.isAvailable()) {
					result = true;
				}
			}
		}
		return result;
	}

	/***
	 * @Description 描述---判断是否还可以访问网络，如果没有可用的网络，则不提示Toast
	 * @param context
	 * @return true:可以连接网络 false：不可以连接网络
	 */
	public static boolean isNetworkAvailableNoTip(final Context context) {
		boolean result = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				result = true;
			}
		}
		return result;
	}

	public static void showToast(Context paramContext, int paramResID) {
		Toast.makeText(paramContext, paramResID, Toast.LENGTH_SHORT).show();
	}

}
