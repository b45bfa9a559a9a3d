package com.wellebex.hybrid.utils;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResUtil {

	public static int getID(Context context, String name) {
		// Looks up the name as type "id" in this app's package. Returns 0 when the name does not
		// exist.
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
