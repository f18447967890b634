/*
 * Converts dp to pixels with the display density, taken either from the application instance or
 * from a given context, and reads the installed package's version name and code.
 */
package com.evnevik.player.module.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.evnevik.player.module.common.BobaVideoApplication;

public class AppUtils {
	/**
	 * Rounds density × dp to the nearest int, so 10 dp at density 1.5 gives 15 px.
	 */
	public static int dpToPx(int dp) {
		return Math
				.round(BobaVideoApplication.getInstance().getResources()
						.getDisplayMetrics().density * dp);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	public static int dpToPxWithContext(Context context, int dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results, so 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5.0, which casts to 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取当前客户端的版本和渠道
	 */
	public static String[] getAppVersion() {
		// If the package lookup throws, all three slots stay null and the array is still returned;
		// when it succeeds, slot 2 is always the fixed text 360.
		String[] version = new String[3];
		try {
			PackageInfo packageInfo = BobaVideoApplication.getInstance().getPackageManager()
					.getPackageInfo(BobaVideoApplication.getInstance().getPackageName(), 0);
			String versionName = packageInfo.versionName;
			int versionCode = packageInfo.versionCode;
			version[0] = versionName;
			version[1] = versionCode + "";
			version[2] = "360";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
}
