package com.wellebex.quotationbase.utils;

import android.app.Activity;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.datacenter.ConnectionManager;

/**
 * 行情页面创建、回到前台时检查应用是否刚从后台回来：是则补建行情服务器的会话
 */
public class BackgroundCheck {

	public static void onCreate(Activity activity) {
		check(activity);
	}

	public static void onResume(Activity activity) {
		check(activity);
	}

	private static void check(Activity activity) {
		// A null activity does nothing. Sessions are re-created only while isAppBacked is 0.
		if (activity != null && GmuManager.isAppBacked == 0) {
			ConnectionManager.getInstance(activity).createNecessarySession();
		}
	}
}
