package com.wellebex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.frameworkgmu.GMUActivity;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * analytics.sendEvent from the 资讯 page's script: the event goes to InformationCollection, and every
 * call gets a reply.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJsTest {

	@Test
	public void sendEventRecordsTheEventAndEveryCallIsAnswered() throws Exception {
		Activity main = AppRunner.start();
		((GMUActivity) main).switchTab(3);
		AppRunner.settle();
		CordovaWebView web = AppRunner.webView();

		// Code "0" means the event was taken, and it must show in the InformationCollection log as
		// name and type.
		assertEquals("0", code(AppRunner.js(web, "analytics.sendEvent", "{\"event\":\"tap_news\"}")));
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InformationCollection")) {
			logged |= item.msg.contains("name=tap_news") && item.msg.contains("type=event");
		}
		assertTrue(logged);
		// A bad call still gets a reply: an empty event name gives 10002, a missing one 10004.
		assertEquals("10002", code(AppRunner.js(web, "analytics.sendEvent", "{\"event\":\"\"}")));
		assertEquals("10004", code(AppRunner.js(web, "analytics.sendEvent", "{}")));
	}

	private static String code(String reply) throws Exception {
		// The reply carries one leading character before its JSON, which is dropped here.
		return new JSONObject(reply.substring(1)).getJSONObject("info").getString("error_code");
	}
}
