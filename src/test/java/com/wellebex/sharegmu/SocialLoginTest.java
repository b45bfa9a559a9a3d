package com.wellebex.sharegmu;

import android.app.Activity;

import com.hs.net.hopesspecial.AppRunner;
import com.hs.net.hopesspecial.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.apache.cordova.CordovaWebView;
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
	/**
	 * Read when the test object is built, before start() replaces it, so restore() puts back the
	 * selector that was in place before.
	 */
	private final ProxySelector saved = ProxySelector.getDefault();
	private Activity main;
	private CordovaWebView web;

	@Before
	public void start() throws Exception {
		main = AppRunner.start();
		web = ShareTest.infoPage(main);
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Loopback requests go direct, so the page and the share stubs keep working.
				if ("127.0.0.1".equals(uri.getHost())) {
					return List.of(Proxy.NO_PROXY);
				}
				platform.add(uri.toString());
				// Every other host is recorded first and then sent to loopback port 9, so the call
				// fails without going out.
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

	/** The page script's social.* call; the reply's data, or null when none came. */
	private String call(String method, String type) throws Exception {
		String reply = AppRunner.js(web, "social." + method, "{\"type\":\"" + type + "\"}");
		// As in ShareTest, the first character is dropped before parsing; no reply at all gives
		// null.
		return reply == null ? null : new JSONObject(reply.substring(1)).getString("data");
	}

	@Test
	public void weixinLoginEndsCancelledUnlessWeChatGrantsACode() throws Exception {
		ShareTest.install("com.tencent.mm");
		// With no answer set, WeChat grants nothing, so no reply comes and no token request is
		// made.
		assertNull(call("login", "weixin"));
		assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.lastReq).scope);
		Activity entry = AppRunner.follow(main);
		assertTrue(entry instanceof WXEntryActivity);
		assertTrue(entry.isFinishing());
		assertEquals(List.of(), platform);

		// An answer of 0 carrying a code makes the next login go on to ask for a token with that
		// code.
		WXAPIFactory.setNextAnswer(0, "code42");
		assertNull(call("login", "weixin"));
		assertTrue(AppRunner.follow(main).isFinishing());
		// Only the prefix is fixed, so the query may go on after code.
		assertTrue(platform.get(0), platform.get(0).startsWith("https://api.weixin.qq.com/sns/oauth2/access_token?"
				+ "appid=wxstubappid&secret=wxstubsecret&code=code42&"));
	}

	@Test
	public void qqAndWeiboLoginAskTheUserApiWithTheGrantedToken() throws Exception {
		assertNull(call("login", "qq"));
		assertNull(call("login", "weibo"));
		// Without a granted login, neither QQ nor Weibo asks its user API.
		assertEquals(List.of(), platform);

		Tencent.setNextLogin(new JSONObject().put("openid", "o1").put("access_token", "t1"));
		call("login", "qq");
		SsoHandler.setNextAuth("t2", "u2");
		call("login", "weibo");
		// The order follows the calls: QQ first, then Weibo.
		assertEquals(List.of("https://graph.qq.com/user/get_user_info?openid=o1&access_token=t1&appid=100000001",
				"https://api.weibo.com/2/users/show.json?access_token=t2&uid=u2"), platform);
	}

	@Test
	public void isAppInstalledAsksThePackageManager() throws Exception {
		// qq answers its status as the string "false" or "true", weibo and weixin as a JSON
		// boolean; the exact text is compared, so the two forms must stay apart.
		assertEquals("{\"status\":\"false\"}", call("isAppInstalled", "qq"));
		assertEquals("{\"status\":false}", call("isAppInstalled", "weibo"));
		assertEquals("{\"status\":false}", call("isAppInstalled", "weixin"));
		ShareTest.install("com.tencent.mobileqq");
		ShareTest.install("com.sina.weibo");
		ShareTest.install("com.tencent.mm");
		assertEquals("{\"status\":\"true\"}", call("isAppInstalled", "qq"));
		assertEquals("{\"status\":true}", call("isAppInstalled", "weibo"));
		assertEquals("{\"status\":true}", call("isAppInstalled", "weixin"));
	}
}
