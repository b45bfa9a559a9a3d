package com.wellebex.safekeyboardgmu.utils;

import android.content.Context;
import android.content.res.Resources;

public class KeyboardUtil {

	/*
	 * 系统导航栏高度(px), 没有导航栏时为0
	 */
	public static int getNavigationBarHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static boolean isNumber(String str) {
		// Matches exactly one character: "5" is true, "55" and "" are false.
		return str.matches("[0-9]");
	}

	public static boolean isAlphabet(String str) {
		// Only ASCII letters, one character long.
		return str.matches("[a-zA-Z]");
	}

	/*
	 * 密码强度: 数字、字母、其他符号, 含几类即为几级(1-3)
	 */
	public static int checkPassword(String password) {
		int level = 0;
		if (password.matches(".*[0-9].*")) {
			level++;
		}
		if (password.matches(".*[a-zA-Z].*")) {
			level++;
		}
		// Anything that is not an ASCII digit or letter counts as a symbol, including spaces and
		// Chinese characters.
		if (password.matches(".*[^0-9a-zA-Z].*")) {
			level++;
		}
		// An empty password scores 0 and is raised to 1.
		return Math.max(level, 1);
	}

	public static String bytesToHexString(byte[] src) {
		StringBuilder sb = new StringBuilder();
		for (byte b : src) {
			// Two lowercase digits per byte: {0x0a, (byte) 0xff} gives "0aff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
