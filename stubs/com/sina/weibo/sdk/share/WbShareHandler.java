/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.share.WbShareHandler): "installed" means the
 * package manager knows com.sina.weibo; shareMessage keeps a message that passes checkArgs in
 * lastMessage (the app asks for no answer).
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
	public static WeiboMultiMessage lastMessage;
	private final Activity activity;

	public WbShareHandler(Activity activity) {
		this.activity = activity;
	}

	public void registerApp() {
	}

	public boolean isWbAppInstalled() {
		try {
			activity.getPackageManager().getPackageInfo("com.sina.weibo", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
		if (message.checkArgs()) {
			lastMessage = message;
		}
	}
}
