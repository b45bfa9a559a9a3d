/*
 * Manual test screen that starts a WeChat authorization request. Each login click rereads
 * wechat_appKey; the first click with a non-empty key creates and registers the IWXAPI, and later
 * clicks reuse it. If WeChat is not installed, a toast is shown and nothing is sent. Otherwise a
 * SendAuth request with scope "snsapi_userinfo" is sent. The response is not handled here, and the
 * logout button gets no listener.
 */
package com.wellebex.sharegmu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.sharegmu.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WxLoginTestActivity extends Activity {

	private Button loginButton = null;
	private Button loginoutButton = null;

	private JSONObject mAppIdConfig = null;

	private IWXAPI api = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxtestll);

		// 初始化控件
		loginButton = (Button) findViewById(R.id.loginbutton);
		loginoutButton = (Button) findViewById(R.id.logoutbutton);

		// 设置监听事件
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAppIdConfig = GmuManager.getInstance().parseGmuConfig("share", null, null)
						.getConfig();
				try {
					if (mAppIdConfig.has("wechat_appKey") && mAppIdConfig.getString("wechat_appKey").length() > 0) {
						String WX_APPID = mAppIdConfig.getString("wechat_appKey");
						// The API is created only once, so a later change to the app key has no
						// effect until the activity is recreated.
						if (api == null) {
							// 微信登录
							api = WXAPIFactory.createWXAPI(WxLoginTestActivity.this, WX_APPID, true);
							// 将该app注册到微信
							api.registerApp(WX_APPID);
						}

						if (!api.isWXAppInstalled()) {
							Toast.makeText(WxLoginTestActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
							return;

						}

						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						// WeChat returns the state value with its response, so a receiver can
						// match the reply to this request.
						req.state = "wx_login_duzun";
						api.sendReq(req);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}

}
