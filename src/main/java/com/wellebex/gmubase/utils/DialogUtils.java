package com.wellebex.gmubase.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.wellebex.hybrid.manager.HybridCore;

/**
 * 行情服务器下发的公告：保存待显示内容，在当前页面弹出对话框后清空
 */
public class DialogUtils {

	private static DialogUtils sInstance = null;

	private String mMsgContent;

	private DialogUtilsHandler mHandler;

	public interface DialogUtilsHandler {
		void dialogContentReceive(String content);
	}

	public static synchronized DialogUtils getInstance() {
		if (sInstance == null) {
			sInstance = new DialogUtils();
		}
		return sInstance;
	}

	public String getMsgContent() {
		return mMsgContent;
	}

	public void setMsgContent(String content) {
		mMsgContent = content;
	}

	public DialogUtilsHandler getDialogUtilsHandler() {
		return mHandler;
	}

	public void setDialogUtilsHandler(DialogUtilsHandler handler) {
		mHandler = handler;
	}

	/**
	 * 在当前页面显示公告，显示后内容即被取走
	 */
	public void openDialog(final String content) {
		final Activity activity = HybridCore.getInstance().getPageManager().getCurrentActivity();
		if (activity == null || TextUtils.isEmpty(content)) {
			return;
		}
		mMsgContent = null;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!activity.isFinishing()) {
					new AlertDialog.Builder(activity).setTitle("公告").setMessage(content)
							.setPositiveButton("确定", null).show();
				}
			}
		});
	}
}
