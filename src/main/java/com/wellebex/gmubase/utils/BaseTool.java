package com.wellebex.gmubase.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 版本号、日期等基础工具
 */
public class BaseTool {

	public static String getAppVersionNumber(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 比较"1.2.3"形式的版本号：小于0表示a比b旧，0相等，大于0表示a较新
	 */
	public static long compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long va = i < pa.length ? parse(pa[i]) : 0;
			long vb = i < pb.length ? parse(pb[i]) : 0;
			if (va != vb) {
				return va - vb;
			}
		}
		return 0;
	}

	private static long parse(String part) {
		try {
			return Long.parseLong(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String getDateByCalendar(Calendar calendar) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
	}
}
