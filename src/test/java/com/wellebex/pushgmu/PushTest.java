package com.wellebex.pushgmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.app.Fragment;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.push.HsPushInterface;
import com.wellebex.pushgmu.JSAPI.PushJSAPI;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Push from the start (push.gmu and JPUSH_APPKEY in the app): the main screen starts it and stops it on
 * finish; the push.* JS API through PushJSAPI as the bridge calls it; notification taps open the page
 * they name.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final String INFO_TAB = GMUActivity.class.getName() + ".资讯3";

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The reply to push.<method>(args) as the page's script gets it: "S"/"F" and the data or error code. */
	private static String js(String method, String args) throws Exception {
		final String[] reply = new String[1];
		PushJSAPI.setPluginCallback(new IPluginCallback() {
			public void sendSuccessInfoJavascript(JSONObject json) {
				reply[0] = "S" + json;
			}

			public void sendSuccessInfoJavascript(JSONArray json) {
				reply[0] = "S" + json;
			}

			public void sendFailInfoJavascript(JSONObject resultData, String errorCode, String errorMsg) {
				reply[0] = "F" + errorCode;
			}
		});
		PushJSAPI.class.getMethod(method, JSONObject.class).invoke(new PushJSAPI(), new JSONObject(args));
		AppRunner.settle();
		return reply[0];
	}

	/** The tag of the page the main screen shows (its tab pages are tagged <GMUActivity>.<title><index>). */
	private static String page() {
		Object page = PageManager.getInstance().getCurrentPage();
		return page instanceof Fragment ? ((Fragment) page).getTag() : String.valueOf(page);
	}

	@Test
	public void mainScreenStartsJPushAndFinishStopsIt() throws Exception {
		Activity main = AppRunner.start();
		assertTrue(GmuManager.getInstance().getPushManager() instanceof HLJPUSHManager);
		assertFalse(HLPushManager.isStop());
		main.finish();
		AppRunner.settle();
		assertTrue(HLPushManager.isStop());
		assertTrue(main.isFinishing());
	}

	@Test
	public void getRegistrationIdAnswersTheId() throws Exception {
		AppRunner.start();
		String id = JPushInterface.getRegistrationID(app());
		assertFalse(id.isEmpty());
		assertEquals("S{\"registrationID\":\"" + id + "\"}", js("getRegistrationID", "{}"));
	}

	@Test
	public void addedTagsAreTheTagsGetTagsAnswers() throws Exception {
		AppRunner.start();
		assertEquals("S{\"result\":\"success\"}", js("addTags", "{\"tags\":[\"sh600570\",\"\",\"vip\"]}"));
		JSONArray tags = new JSONObject(js("getTags", "{}").substring(1)).getJSONArray("tags");
		assertEquals(2, tags.length());
		assertTrue(tags.toString(), tags.toString().contains("sh600570") && tags.toString().contains("vip"));
		assertEquals("S{\"result\":\"success\"}", js("deleteTags", "{\"tags\":[\"vip\"]}"));
		assertEquals("S{\"tags\":[\"sh600570\"]}", js("getTags", "{}"));
	}

	@Test
	public void emptyAliasDeletesItAndEmptyTagsCleanThem() throws Exception {
		AppRunner.start();
		assertEquals("S{\"result\":\"success\"}", js("setAlias", "{\"alias\":\"u1001\"}"));
		assertEquals("u1001", app().getSharedPreferences("jpush_stub", 0).getString("alias", null));
		assertEquals("S{\"result\":\"success\"}", js("setAlias", "{\"alias\":\"\"}"));
		assertNull(app().getSharedPreferences("jpush_stub", 0).getString("alias", null));

		js("addTags", "{\"tags\":[\"a\",\"b\"]}");
		assertEquals("S{\"result\":\"success\"}", js("deleteTags", "{\"tags\":[\"\"]}"));
		assertEquals("S{\"tags\":[]}", js("getTags", "{}"));
		assertEquals("F10001", js("addTags", "{}"));
		assertEquals("F10001", js("deleteTags", "{}"));
	}

	@Test
	public void tappedNotificationOpensThePageItNames() throws Exception {
		AppRunner.start();
		JPushInterface.deliverNotification(app(), "{\"url\":\"gmu://web?startPage=info.html\"}", true);
		AppRunner.settle();
		assertEquals(INFO_TAB, page());
	}

	@Test
	public void messageOrNotificationWithoutUrlOpensNothing() throws Exception {
		AppRunner.start();
		String before = page();
		JPushInterface.deliverMessage(app(), "行情提醒", null);
		JPushInterface.deliverNotification(app(), "{\"title\":\"公告\"}", true);
		JPushInterface.deliverNotification(app(), null, true);
		AppRunner.settle();
		assertEquals(before, page());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void tapWhileTheAppIsClosedOpensThePageOnTheNextStart() throws Exception {
		AppRunner.freshApp();
		JPushInterface.deliverNotification(app(), "{\"url\":\"gmu://web?startPage=info.html\"}", true);
		AppRunner.follow(null);
		assertEquals(INFO_TAB, page());
		assertEquals("", app().getSharedPreferences("gmu", 0).getString("jumpto", null));
	}

	/** The start with HSPUSH_APPKEY in place of JPUSH_APPKEY: the second push service. */
	private static Activity startWithSecondPushService() throws Exception {
		Bundle meta = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
		meta.remove("JPUSH_APPKEY");
		meta.putString("HSPUSH_APPKEY", "hspush_stub_appkey");
		return AppRunner.start();
	}

	@Test
	public void secondPushServiceStartsOnLoopbackAndStopsOnFinish() throws Exception {
		Activity main = startWithSecondPushService();
		assertTrue(GmuManager.getInstance().getPushManager() instanceof HLJXPUSHManager);
		assertTrue(app().getSharedPreferences("hspush_stub", 0).getString("m1Server", "").startsWith("http://127.0.0.1:"));
		assertFalse(HLPushManager.isStop());
		main.finish();
		AppRunner.settle();
		assertTrue(HLPushManager.isStop());
	}

	@Test
	public void secondPushServiceAnswersEveryCall() throws Exception {
		startWithSecondPushService();
		String id = app().getSharedPreferences("hspush_stub", 0).getString("registrationId", "");
		assertFalse(id.isEmpty());
		assertEquals("S{\"registrationID\":\"" + id + "\"}", js("getRegistrationID", "{}"));
		// it keeps no tags or alias: each such call fails, and says so
		assertEquals("F10004", js("setAlias", "{\"alias\":\"u1001\"}"));
		assertEquals("F10004", js("setAlias", "{\"alias\":\"\"}"));
		assertEquals("F10004", js("addTags", "{\"tags\":[\"vip\"]}"));
		assertEquals("F10004", js("getTags", "{}"));
		assertEquals("F10004", js("deleteTags", "{\"tags\":[\"vip\"]}"));
		assertEquals("F10004", js("deleteTags", "{\"tags\":[]}"));
	}

	@Test
	public void secondPushServiceTapOpensThePageItNames() throws Exception {
		startWithSecondPushService();
		HsPushInterface.getInstall(app()).deliverNotification("{\"url\":\"gmu://web?startPage=info.html\"}");
		AppRunner.settle();
		assertEquals(INFO_TAB, page());
	}
}
