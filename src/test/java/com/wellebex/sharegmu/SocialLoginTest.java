package com.wellebex.sharegmu;

import android.app.Activity;

import com.hs.net.hopesspecial.AppRunner;
import com.hs.net.hopesspecial.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.wellebex.sharegmu.JSAPI.LightJSAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;

/** JS social.login and social.isAppInstalled from the started app, against the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

	/** Requests to hosts other than loopback (the platforms' user APIs): recorded, and sent to a closed loopback port. */
	private final List<String> platform = new CopyOnWriteArrayList<String>();
	private final ProxySelector saved = ProxySelector.getDefault();
	private final Recorder js = new Recorder();
	private Activity main;

	@Before
	public void start() throws Exception {
		main = AppRunner.start();
		LightJSAPI.setPluginCallback(js);
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if ("127.0.0.1".equals(uri.getHost())) {
					return List.of(Proxy.NO_PROXY);
				}
				platform.add(uri.toString());
				return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
	}

	@After
	public void restore() {
		ProxySelector.setDefault(saved);
	}

	private void call(String method, String type) throws Exception {
		LightJSAPI.class.getMethod(method, JSONObject.class).invoke(new LightJSAPI(), new JSONObject().put("type", type));
	}

	@Test
	public void weixinLoginEndsCancelledUnlessWeChatGrantsACode() throws Exception {
		ShareTest.install("com.tencent.mm");
		call("login", "weixin");
		assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.lastReq).scope);
		Activity entry = AppRunner.follow(main);
		assertTrue(entry instanceof WXEntryActivity);
		assertTrue(entry.isFinishing());
		assertEquals(List.of(), platform);

		WXAPIFactory.setNextAnswer(0, "code42");
		call("login", "weixin");
		assertTrue(AppRunner.follow(main).isFinishing());
		assertTrue(platform.get(0), platform.get(0).startsWith("https://api.weixin.qq.com/sns/oauth2/access_token?"
				+ "appid=wxstubappid&secret=wxstubsecret&code=code42&"));
		assertEquals(List.of(), js.replies);
	}

	@Test
	public void qqAndWeiboLoginAskTheUserApiWithTheGrantedToken() throws Exception {
		call("login", "qq");
		call("login", "weibo");
		AppRunner.settle();
		assertEquals(List.of(), platform);

		Tencent.setNextLogin(new JSONObject().put("openid", "o1").put("access_token", "t1"));
		call("login", "qq");
		SsoHandler.setNextAuth("t2", "u2");
		call("login", "weibo");
		AppRunner.settle();
		assertEquals(List.of("https://graph.qq.com/user/get_user_info?openid=o1&access_token=t1&appid=100000001",
				"https://api.weibo.com/2/users/show.json?access_token=t2&uid=u2"), platform);
	}

	@Test
	public void isAppInstalledAsksThePackageManager() throws Exception {
		for (String type : new String[] { "qq", "weibo", "weixin" }) {
			call("isAppInstalled", type);
		}
		ShareTest.install("com.tencent.mobileqq");
		ShareTest.install("com.sina.weibo");
		ShareTest.install("com.tencent.mm");
		for (String type : new String[] { "qq", "weibo", "weixin" }) {
			call("isAppInstalled", type);
		}
		assertEquals(List.of("S{\"status\":\"false\"}", "S{\"status\":false}", "S{\"status\":false}",
				"S{\"status\":\"true\"}", "S{\"status\":true}", "S{\"status\":true}"), js.replies);
	}
}
