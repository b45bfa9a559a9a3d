package com.wellebex.mystockgmu.JSAPI;

import static org.junit.Assert.assertEquals;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.frameworkgmu.GMUActivity;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** mystock.add / delete / list as the 资讯 tab's page script calls them through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class LightJSAPITest {
	private CordovaWebView web;

	private JSONObject call(String action, String args) throws Exception {
		// Replies start with a one-character status ('S' or 'F'), which is stripped before the
		// JSON is parsed.
		return new JSONObject(AppRunner.js(web, action, args).substring(1));
	}

	private String list() throws Exception {
		return call("mystock.list", "{}").getJSONObject("data").getJSONArray("result").toString();
	}

	@Test
	public void listsAddsAndDeletesTheUsersStocks() throws Exception {
		((GMUActivity) AppRunner.start()).switchTab(3);
		AppRunner.settle();
		web = AppRunner.webView();
		AppRunner.pageLoaded(web);
		// The list reports codeType without the ".ESA" suffix that add and delete are passed.
		assertEquals("[{\"stockCode\":\"600570\",\"codeType\":\"XSHG\"},{\"stockCode\":\"600000\",\"codeType\":\"XSHG\"},"
				+ "{\"stockCode\":\"000001\",\"codeType\":\"XSHE\"},{\"stockCode\":\"300059\",\"codeType\":\"XSHE\"},"
				+ "{\"stockCode\":\"00700\",\"codeType\":\"XHKG\"}]", list());

		assertEquals("success", call("mystock.add", "{\"stockCode\":\"600519\",\"codeType\":\"XSHG.ESA\"}").getJSONObject("data").getString("result"));
		// The added stock appears first and the deleted one is gone. The other stocks keep their
		// order.
		call("mystock.delete", "{\"stockCode\":\"600570\",\"codeType\":\"XSHG.ESA\"}");
		assertEquals("[{\"stockCode\":\"600519\",\"codeType\":\"XSHG\"},{\"stockCode\":\"600000\",\"codeType\":\"XSHG\"},"
				+ "{\"stockCode\":\"000001\",\"codeType\":\"XSHE\"},{\"stockCode\":\"300059\",\"codeType\":\"XSHE\"},"
				+ "{\"stockCode\":\"00700\",\"codeType\":\"XHKG\"}]", list());

		// An add without codeType is refused with error code 10000.
		JSONObject refused = call("mystock.add", "{\"stockCode\":\"600519\"}");
		assertEquals("10000", refused.getJSONObject("info").getString("error_code"));
	}
}
