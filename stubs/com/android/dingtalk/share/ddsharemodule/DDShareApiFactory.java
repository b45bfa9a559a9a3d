/*
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): "installed" (and
 * "supports the API") means the package manager knows com.alibaba.android.rimet; sendReq keeps the
 * request in lastReq and answers true as sent.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public class DDShareApiFactory {
	public static SendMessageToDD.Req lastReq;

	public static IDDShareApi createDDShareApi(final Context context, String appId, boolean checkSignature) {
		return new IDDShareApi() {
			@Override
			public boolean isDDAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.alibaba.android.rimet", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean isDDSupportAPI() {
				return isDDAppInstalled();
			}

			@Override
			public boolean sendReq(SendMessageToDD.Req req) {
				if (!isDDAppInstalled() || req.mMediaMessage == null) {
					return false;
				}
				lastReq = req;
				return true;
			}
		};
	}
}
