package com.wellebex.gmubase.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 防界面劫持：页面转入后台时检查前台是否为本应用、桌面或系统界面
 */
public class AntiHijackingUtil {

	private static AntiHijackingUtil sInstance = null;

	private final Context mContext;

	private AntiHijackingUtil(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized AntiHijackingUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AntiHijackingUtil(context);
		}
		return sInstance;
	}

	/**
	 * 前台为本应用、桌面或无法判断时返回true
	 */
	public boolean checkActivity() {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return true;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				continue;
			}
			if (process.processName.startsWith(mContext.getPackageName()) || isHome(process.processName)) {
				return true;
			}
			return process.processName.startsWith("android") || process.processName.startsWith("com.android");
		}
		return true;
	}

	private boolean isHome(String processName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : mContext.getPackageManager().queryIntentActivities(intent, 0)) {
			if (processName.startsWith(info.activityInfo.packageName)) {
				return true;
			}
		}
		return false;
	}
}
