/*
 * Manual test screen for Weibo SSO login. onCreate calls initData before initweibologin because
 * AuthInfo is built from the app key that initData loads. A login click starts authorization. The
 * result Intent is passed to authorizeCallBack in onActivityResult, which lets AuthListener run.
 * On a valid token, the listener fetches users/show on a background thread and prints the reply.
 */
package com.wellebex.sharegmu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.network.HttpManager;
import com.wellebex.sharegmu.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiBoLoginTestActivity extends Activity {

	private Button loginButton = null;
	private Button loginoutButton = null;

	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	/**
	 * Stays null when the config lacks a non-empty weibo_appKey.
	 */
	private String WEIBO_APPKEY = null;
	private String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	private JSONObject mAppIdConfig = null;
	/**
	 * Comma-separated list of permissions passed to AuthInfo.
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,invitation_write";
	private Oauth2AccessToken mAccessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wbtestll);

		// 初始化控件
		loginButton = (Button) findViewById(R.id.loginbutton);
		loginoutButton = (Button) findViewById(R.id.logoutbutton);

		initData();
		initweibologin();

		// 设置监听事件
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSsoHandler.authorize(new AuthListener());
			}

		});

	}

	private void initweibologin() {
		// Reads WEIBO_APPKEY, so initData must already have run, as onCreate ensures.
		mAuthInfo = new AuthInfo(WeiBoLoginTestActivity.this, WEIBO_APPKEY,
				REDIRECT_URL, SCOPE);
		mSsoHandler = new SsoHandler(WeiBoLoginTestActivity.this);
	}

	/*
	 * 初始化AppId配置
	 */
	public void initData() {
		GmuConfig gmuconfig = GmuManager.getInstance().parseGmuConfig("share", null, null);
		mAppIdConfig = gmuconfig.getConfig();
		try {
			if (mAppIdConfig.has("weibo_appKey")
					&& mAppIdConfig.getString("weibo_appKey").length() > 0) {
				WEIBO_APPKEY = mAppIdConfig.getString("weibo_appKey");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Starts as an empty token that onSuccess replaces.
		mAccessToken = new Oauth2AccessToken();
	}

	/**
	 * 微博SSO授权认证的回调 当SSO授权认证完成后，需要在该Activity的onActiviyResult()中调用mSsoHandler
	 * .authorizeCallBack() 后， 该回调才会被执行。
	 * 
	 * @see {@link Activity#onActivityResult}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			// Needed for AuthListener to be called after SSO returns, as the comment above
			// explains.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	class AuthListener implements WbAuthListener {
		@Override
		public void onSuccess(Oauth2AccessToken values) {
			mAccessToken = values;

			// An invalid session is ignored, so no user-info request is made.
			if (mAccessToken.isSessionValid()) {
				String accessToken = mAccessToken.getToken();
				String uid = mAccessToken.getUid();

				getUserInfo(accessToken, uid);

			}
		}

		@Override
		public void cancel() {
		}

		@Override
		public void onFailure(WbConnectErrorMessage errorMessage) {
		}
	}

	public void getUserInfo(String accessToken, String uid) {
		// The token and uid are appended without URL encoding.
		final String url = "https://api.weibo.com/2/users/show.json?access_token="
				+ accessToken + "&uid=" + uid;

		// The request runs on a new thread so the blocking syncGet stays off the UI thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				JSONObject resut = (JSONObject) HttpManager.syncGet(url);
				System.out.println("hjy--x" + resut);

			}
		});

		thread.start();
	}

}
