/*
 * Manual test screen for QQ login through the Tencent SDK. The login button reads qq_appId from
 * the "share" GMU config, creates a Tencent instance and starts login unless a session is already
 * valid. The SDK result comes back through onActivityResult into qqLoginListener. On completion,
 * the listener fetches user info on a background thread and prints it. Logout does nothing until a
 * login click has created mTencent.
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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginTestActivity extends Activity {

	private Button loginButton = null;
	private Button loginoutButton = null;

	private Tencent mTencent = null;
	/**
	 * Set only by a login click; onComplete reads it again, which works because login can only
	 * start after it was set.
	 */
	private JSONObject mAppIdConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qqtestll);

		// 初始化控件
		loginButton = (Button) findViewById(R.id.loginbutton);
		loginoutButton = (Button) findViewById(R.id.logoutbutton);

		// 设置监听事件
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					GmuConfig gmuconfig = GmuManager.getInstance().parseGmuConfig("share", null, null); 
					mAppIdConfig = gmuconfig.getConfig();
					// A missing or empty app id makes the click do nothing.
					if (mAppIdConfig.has("qq_appId") && mAppIdConfig.getString("qq_appId").length() > 0) {
						String qqID = mAppIdConfig.getString("qq_appId");
						mTencent = Tencent.createInstance(qqID,QQLoginTestActivity.this);
						// When the session is still valid, no login is started and qqLoginListener
						// is not called.
						if (!mTencent.isSessionValid()) {
							mTencent.login(QQLoginTestActivity.this,"get_simple_userinfo", qqLoginListener);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

		loginoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mTencent != null) {
					mTencent.logout(QQLoginTestActivity.this);
				}

			}

		});
	}

	// qqLoginListener
	private IUiListener qqLoginListener = new IUiListener() {
		@Override
		public void onCancel() {
			System.out.println("hjy--");
		}

		@Override
		public void onComplete(Object response) {
			System.out.println("hjy--onComplete");
			try {
				JSONObject jsonObject = ((JSONObject) response);
				final String openID = jsonObject.optString("openid");
				final String accessToken = jsonObject.optString("access_token");
				// getString throws if the key is absent, and the catch below swallows it, so no
				// request is made.
				final String appID = mAppIdConfig.getString("qq_appId");

				// The user-info request is made on a new thread so the blocking syncGet does not
				// run on the UI thread.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						String url = "https://graph.qq.com/user/get_user_info?openid=" + openID
								 + "&access_token=" + accessToken
								 + "&appid=" + appID;
						JSONObject resut = (JSONObject) HttpManager.syncGet(url);
						System.out.println("hjy--x" + resut);
						System.out.println("hjy--x" + resut.optString("figureurl_1"));

					}
				});

				thread.start();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError e) {
			System.out.println("hjy--"+"onError:" + " code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}
	};


	/**
	 * Implement in calling Activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without this forwarding, the login result never reaches qqLoginListener.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
	}

}
