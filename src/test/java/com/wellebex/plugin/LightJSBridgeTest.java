package com.wellebex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.frameworkgmu.GMUActivity;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The JS bridge as the 资讯 tab's page script uses it: cordova.exec → LightJSBridgePlugin → the JSAPI
 * class of the action's prefix → the reply {info:{error_code..}, data}.
 */
@RunWith(RobolectricTestRunner.class)
public class LightJSBridgeTest {

	private Activity main;
	private CordovaWebView web;

	@Before
	public void openInfoTab() throws Exception {
		main = AppRunner.start();
		((GMUActivity) main).switchTab(3);
		AppRunner.settle();
		web = AppRunner.webView();
		AppRunner.pageLoaded(web);
	}

	private JSONObject call(String action, String args) throws Exception {
		String reply = AppRunner.js(web, action, args);
		// The first character of the bridge's reply is dropped; the rest parses as the JSON reply
		// object.
		return new JSONObject(reply.substring(1));
	}

	private static String code(JSONObject reply) {
		// The code is read as a string: "0" is success, and failures are five-digit codes such as
		// "10000".
		return reply.optJSONObject("info").optString("error_code");
	}

	@Test
	public void nativeWritesAndReadsData() throws Exception {
		assertEquals("0", code(call("native.writeData", "{\"key\":\"color\",\"value\":\"red\"}")));
		assertEquals("red", call("native.readData", "{\"key\":\"color\"}").getJSONObject("data").getString("result"));
	}

	@Test
	public void nativeGetSystemInfoAnswersTheDevice() throws Exception {
		JSONObject data = call("native.getSystemInfo", "{}").getJSONObject("data");
		assertEquals("Android", data.getString("platform"));
		assertEquals("1.0.0", data.getString("version"));
		assertEquals(android.os.Build.MODEL, data.getString("model"));
		assertTrue(data.getString("UDID").length() > 0);
	}

	@Test
	public void headSetTitleChangesTheTitleBar() throws Exception {
		assertEquals("0", code(call("head.setTitle", "{\"title\":\"行情快讯\"}")));
		AppRunner.settle();
		assertTrue(AppRunner.texts(main).contains("行情快讯"));
	}

	@Test
	public void consoleOpensTheDebugConsoleAndShowsLogs() throws Exception {
		AppRunner.js(web, "console.open", "{\"adjustScope\":\"Default\",\"console\":\"file:///android_asset/www/info.html\"}");
		AppRunner.js(web, "console.log", "{\"level\":\"WARN\",\"log\":\"行情延迟\"}");
		AppRunner.settle();
		List<CordovaWebView> views = new ArrayList<CordovaWebView>();
		collect(main.getWindow().getDecorView(), views);
		// The decor tree holds exactly two CordovaWebViews, the tab page and the console, so the
		// console is whichever one is not the page.
		CordovaWebView console = views.get(views.indexOf(web) == 0 ? 1 : 0);
		ShadowWebView shadow = shadowOf(console);
		assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("javascript:LightJSBridge.showConsole("));
		assertTrue(shadow.getLastLoadedUrl().contains("行情延迟"));
	}

	private static void collect(View view, List<CordovaWebView> out) {
		// The search does not descend into a CordovaWebView, so views nested inside one are not
		// collected.
		if (view instanceof CordovaWebView) {
			out.add((CordovaWebView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void systemSetSoftInputMode() throws Exception {
		assertEquals("0", code(call("system.setSoftInputMode", "{\"mode\":\"pan\"}")));
		// softInputMode also carries state bits, so only the adjust bits are compared.
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
				main.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
	}

	@Test
	public void unknownOrAbsentApisGetTheNotFoundReply() throws Exception {
		// no such prefix, no such method on a known class, a prefix whose class is not in the app, no prefix
		for (String action : new String[] { "nosuch.api", "native.nosuch", "native.showDialog", "ping" }) {
			JSONObject reply = call(action, "{}");
			// The action is the failure message, so a failing case names itself.
			assertEquals(action, "10000", code(reply));
			assertEquals("不支持或未集成的API:" + action, reply.getJSONObject("info").getString("error_extinfo"));
		}
	}

	@Test
	public void badArgumentsGetTheirErrorReplies() throws Exception {
		// A missing key gives 10002 on readData and setBackgroundColor but 10001 on openURL. An
		// unknown key or an unopenable scheme gives 10004.
		assertEquals("10002", code(call("native.readData", "{}")));
		assertEquals("10004", code(call("native.readData", "{\"key\":\"never_written\"}")));
		assertEquals("10001", code(call("system.openURL", "{}")));
		assertEquals("10004", code(call("system.openURL", "{\"url\":\"nosuchscheme://x\"}")));
		assertEquals("10002", code(call("head.setBackgroundColor", "{}")));
	}
}
