/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent). QQ's sign-in service isn't rebuilt:
 * - login answers on the main thread, through onActivityResultData as QQ's own screen would:
 *   onCancel, unless a test called setNextLogin first (used by the next login only), then
 *   onComplete with that JSON (e.g. {"openid":…,"access_token":…});
 * - no session is kept, so isSessionValid is false and every login asks again;
 * - shareToQQ / shareToQzone keep the Bundle in lastShare and answer onComplete {"ret":0}.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static final int REQUEST_LOGIN = 11101;
	/** the last share request (req_type, title, summary, targetUrl, imageUrl…) */
	public static Bundle lastShare;
	private static JSONObject nextLogin;

	/** Test hook: the next login completes with this response instead of being cancelled. */
	public static void setNextLogin(JSONObject response) {
		nextLogin = response;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final Intent data = new Intent();
		if (nextLogin != null) {
			data.putExtra("key_response", nextLogin.toString());
		}
		nextLogin = null;
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				onActivityResultData(REQUEST_LOGIN, data.hasExtra("key_response")
						? Activity.RESULT_OK : Activity.RESULT_CANCELED, data, listener);
			}
		});
	}

	/**
	 * Does nothing here; the QQ SDK's logout clears the session it keeps.
	 */
	public void logout(Context context) {
	}

	/** Answers a login result; anything else is not QQ's and returns false. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (requestCode != REQUEST_LOGIN) {
			return false;
		}
		String response = data == null ? null : data.getStringExtra("key_response");
		if (resultCode != Activity.RESULT_OK || response == null) {
			listener.onCancel();
			return true;
		}
		try {
			listener.onComplete(new JSONObject(response));
		} catch (JSONException e) {
			UiError error = new UiError();
			error.errorMessage = e.getMessage();
			listener.onError(error);
		}
		return true;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	private static void share(Bundle params, IUiListener listener) {
		lastShare = params;
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
		} catch (JSONException e) {
		}
		listener.onComplete(response);
	}
}
