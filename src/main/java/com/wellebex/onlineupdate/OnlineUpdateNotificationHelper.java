package com.wellebex.onlineupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 版本更新提示对话框
 */
public class OnlineUpdateNotificationHelper {

	/**
	 * 只有一个按钮、不可取消的提示（强制更新）
	 */
	public static void alert(Activity activity, String msg, DialogInterface.OnClickListener listener, String title,
			String button) {
		// Back and outside taps do not close it; only the button does.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton(button, listener).show();
	}

	/**
	 * Also not cancelable, so it closes only through one of its two buttons.
	 */
	public static void confirm(Activity activity, String title, String msg, String ok,
			DialogInterface.OnClickListener okListener, String cancel, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton(ok, okListener).setNegativeButton(cancel, cancelListener).show();
	}
}
