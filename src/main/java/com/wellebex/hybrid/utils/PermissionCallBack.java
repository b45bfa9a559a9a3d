package com.wellebex.hybrid.utils;

import android.os.Bundle;

/**
 * 权限申请结果回调
 */
public interface PermissionCallBack {

	/**
	 * Both outcomes get a bundle, so one listener object can handle either result.
	 */
	void onSucessed(Bundle bundle);

	void onFailed(Bundle bundle);
}
