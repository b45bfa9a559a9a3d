package com.wellebex.hybrid.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查权限是否已授予
 */
public class PermissionsChecker {

	private final Context mContext;

	public PermissionsChecker(Context context) {
		// Only the application context is kept, so the checker does not hold an activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * 是否缺少其中任一权限
	 */
	public boolean lacksPermissions(String... permissions) {
		for (String permission : permissions) {
			// This returns at the first denied permission. An empty list counts as nothing
			// missing.
			if (mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
				return true;
			}
		}
		return false;
	}
}
