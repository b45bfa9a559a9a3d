package com.wellebex.quotationbase.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 行情页面的加载框和提示
 */
public class QIINotificationHelper {
	private static ProgressDialog sProgressDialog;

	public static void showProgressDilalog(Activity activity, String message, boolean cancelable) {
		// Only one dialog is tracked in the static field. Dismissing first keeps the earlier
		// dialog from being lost and left on screen.
		dismissProgressDialog();
		// A finishing activity gets no dialog, and the field stays null.
		if (activity != null && !activity.isFinishing()) {
			sProgressDialog = ProgressDialog.show(activity, null, message == null ? "加载中..." : message, true, cancelable);
		}
	}

	public static void dismissProgressDialog() {
		if (sProgressDialog != null) {
			// Dismiss can throw once the owning window is gone. The reference is cleared either
			// way.
			try {
				sProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			sProgressDialog = null;
		}
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
