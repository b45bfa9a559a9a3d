package com.wellebex.hybrid.utils;

import android.util.Log;

/**
 * 框架日志工具
 */
public class LogUtils {

	public static void d(String tag, String format, Object... args) {
		// With no args the format is logged as it is, so a lone "%" in it cannot throw.
		Log.d(tag, args == null || args.length == 0 ? format : String.format(format, args));
	}
}
