// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): a sign-in token.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
	private String token = "";
	private String uid = "";

	public Oauth2AccessToken() {
	}

	public Oauth2AccessToken(String token, String uid) {
		this.token = token;
		this.uid = uid;
	}

	public boolean isSessionValid() {
		// Checks only that the token is non-empty; the Weibo SDK's check also requires an
		// unexpired expiry time.
		return !TextUtils.isEmpty(token);
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}
}
