package com.wellebex.mystockgmu.JSAPI;

import static org.junit.Assert.assertEquals;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.JSAPI.IPluginCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** mystock.add / delete / list as a page's script calls them (the bridge hands each call its callback). */
@RunWith(RobolectricTestRunner.class)
public class LightJSAPITest {
	private final List<String> replies = new ArrayList<String>();

	private LightJSAPI api() {
		LightJSAPI api = new LightJSAPI();
		api.setPluginCallback(new IPluginCallback() {
			@Override
			public void sendSuccessInfoJavascript(JSONObject json) {
				replies.add(json.toString());
			}

			@Override
			public void sendSuccessInfoJavascript(JSONArray json) {
				replies.add(json.toString());
			}

			@Override
			public void sendFailInfoJavascript(JSONObject resultData, String errorCode, String errorMsg) {
				replies.add(errorCode + " " + errorMsg);
			}
		});
		return api;
	}

	private String last() {
		return replies.get(replies.size() - 1);
	}

	@Test
	public void listsAddsAndDeletesTheUsersStocks() throws Exception {
		AppRunner.start();
		api().list(new JSONObject());
		assertEquals("{\"result\":[{\"stockCode\":\"600570\",\"codeType\":\"XSHG\"},{\"stockCode\":\"600000\",\"codeType\":\"XSHG\"},"
				+ "{\"stockCode\":\"000001\",\"codeType\":\"XSHE\"},{\"stockCode\":\"300059\",\"codeType\":\"XSHE\"},"
				+ "{\"stockCode\":\"00700\",\"codeType\":\"XHKG\"}]}", last());

		api().add(new JSONObject("{\"stockCode\":\"600519\",\"codeType\":\"XSHG.ESA\"}"));
		assertEquals("{\"result\":\"success\"}", last());
		api().delete(new JSONObject("{\"stockCode\":\"600570\",\"codeType\":\"XSHG.ESA\"}"));
		api().list(new JSONObject());
		assertEquals("{\"result\":[{\"stockCode\":\"600519\",\"codeType\":\"XSHG.ESA\"},{\"stockCode\":\"600000\",\"codeType\":\"XSHG\"},"
				+ "{\"stockCode\":\"000001\",\"codeType\":\"XSHE\"},{\"stockCode\":\"300059\",\"codeType\":\"XSHE\"},"
				+ "{\"stockCode\":\"00700\",\"codeType\":\"XHKG\"}]}", last());

		api().add(new JSONObject("{\"stockCode\":\"600519\"}"));
		assertEquals("10000 stockCode或codeType不能为空", last());
	}
}
