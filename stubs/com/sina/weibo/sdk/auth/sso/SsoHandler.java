/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth.sso.SsoHandler). Weibo's sign-in service
 * isn't rebuilt: authorize answers on the main thread through authorizeCallBack, as Weibo's own
 * screen would: cancel(), unless a test called setNextAuth first (used by the next sign-in only),
 * then onSuccess with that token and uid.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
	private static final int REQUEST_SSO = 32973;
	private static String nextToken;
	private static String nextUid;
	private WbAuthListener listener;

	/** Test hook: the next sign-in succeeds with this token and uid instead of being cancelled. */
	public static void setNextAuth(String token, String uid) {
		nextToken = token;
		nextUid = uid;
	}

	/**
	 * The activity is ignored here; the Weibo SDK's handler uses it to start Weibo's sign-in.
	 */
	public SsoHandler(Activity activity) {
	}

	public void authorize(WbAuthListener authListener) {
		listener = authListener;
		final Intent data = new Intent().putExtra("access_token", nextToken).putExtra("uid", nextUid);
		final int resultCode = nextToken != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		nextToken = null;
		nextUid = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				authorizeCallBack(REQUEST_SSO, resultCode, data);
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_SSO || listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null) {
			listener.onSuccess(new Oauth2AccessToken(data.getStringExtra("access_token"), data.getStringExtra("uid")));
		} else {
			listener.cancel();
		}
	}
}
