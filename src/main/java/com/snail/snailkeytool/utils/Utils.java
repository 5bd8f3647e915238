/*
 * Groups unrelated static helpers: building a GET query string, toasts, date strings, dp-to-pixel
 * conversion, and reads from the package manager and telephony service. None keeps state, so they
 * can be called in any order wherever a Context is at hand.
 */
package com.snail.snailkeytool.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 该类包含一些使用的工具函数
 */
public class Utils {

	public static final int PAGE_SIZE = 10; // 分页大小

	// 日期时间格式
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"; 

	/**
	 * 追加参数列表到地址中，仅用于get请求。
	 * @param url
	 * @param params
	 * @return
	 */
	public static String attachParametersForGet(String url, Map<String, Object> params) {
		// Stays null when the map is null or empty, which is how the return line knows to give
		// back url unchanged. Example: url "a" with entries x=1 and y=2 gives "a?x=1&y=2", in the
		// map's iteration order; values go through toString without encoding, so a null value
		// throws NullPointerException.
		StringBuilder sb = null;

		if (params != null && !params.isEmpty()) {			
			Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
			sb = new StringBuilder("?");
			while(iter.hasNext()) {
				Map.Entry<String, Object> entry = iter.next();
				String key = entry.getKey();
				Object value = entry.getValue();
				// append param
				sb.append(key).append("=").append(value.toString());
				// Checking for a further entry before appending avoids a trailing "&".
				if (iter.hasNext()) {
					sb.append("&");
				}
			}
		}

		return (sb != null) ? (url + sb.toString()) : url;
	}
	
	public static void showToast(Context paramContext, int paramResID) {
		Toast.makeText(paramContext, paramResID, Toast.LENGTH_SHORT).show();
	}
	
	public static void showToast(Context paramContext, String paramString) {
		Toast.makeText(paramContext, paramString, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 把2014-06-11 14:26:39这样的格式拆分成2014-06-11并舍弃14:26:39
	 * @param giftDate
	 * @return
	 */
	public static String splitGiftDate(String giftDate) {
		// Keeps the text before the first space: "d t" gives "d", a string with no space comes
		// back whole, and a leading space gives an empty string.
		String[] parts = giftDate.split(" ");
		return parts[0];
	}
	
	/**
	 * 获取当前日期
	 */
	public static String getDateNow() {
		// java日历对象
		Calendar calendar = Calendar.getInstance();
		// Date对象,注意这个日期类是java.util包下的
		Date date = calendar.getTime();
		// 返回java.lang.String类型
		return DateFormat.format("yyyy-MM-dd", date).toString();
	}
	
	/**
	 *  获取昨天日期
	 */
	public static String getDatePre() {
		// java日历对象
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls month and year as needed, so on the first of a month this yields the
		// last day of the previous month.
		calendar.add(Calendar.DATE, -1);
		Date date = calendar.getTime();
		// 返回java.lang.String类型
		return DateFormat.format("yyyy-MM-dd", date).toString();
	}
	
	/**
     * 根据手机的分辨率dip 转成px
  */
  public static int dip2px(Context context, float dpValue) {
      final float scale = context.getResources().getDisplayMetrics().density;
      // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 11dp gives 16.5
      // + 0.5 = 17.0, so 17.
      return (int) (dpValue * scale + 0.5f);
  }
  
  /**
	 * 获取应用版本名字
	 * @param mContext
	 * @return
	 */
	public static String getAppVersionName(Context mContext) {
		String verName = "";
		try {
			// Any failure is swallowed and an empty versionName becomes "", so callers always get
			// a non-null string.
			PackageInfo pi = mContext.getPackageManager().getPackageInfo("com.snail.snailkeytool", 0);
			verName = pi.versionName;
			if (TextUtils.isEmpty(verName)) {
				verName = "";
			}
		} catch (Exception e) {
		}

		return verName;
	}
	
	/**
	 * 获取应用版本号
	 * @param context
	 * @return
	 */
	public static int getVerCode(Context context) {
		// Stays -1 when the package lookup fails, so -1 marks an unknown version code.
		int verCode = -1;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			verCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}
	
	public static String getAllApps(Context context) {
		/*返回包含所有包的信息。*/
		
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		PackageManager pManager = context.getPackageManager();
		// 获取手机内所有应用
		StringBuilder strName = new StringBuilder();
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = paklist.get(i);
			// 判断是否为非系统预装的应用程序
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				apps.add(pak);
			}
		}
		
		for (PackageInfo packageInfo : apps) {
			strName.append(
					pManager.getApplicationLabel(packageInfo.applicationInfo)
							.toString()).append(",");
		}

		Snail_Log.i("apps~~~",strName.toString());
		return strName.toString();
	}
	
	public static String getDiviceId(Context context) {
		//获取IMEI（手机串号）-设置手机唯一标识 
		TelephonyManager tpm =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		return tpm.getDeviceId(); 
	}
	
}
