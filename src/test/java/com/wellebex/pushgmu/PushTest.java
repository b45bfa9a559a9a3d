package com.wellebex.pushgmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.push.HsPushInterface;

import cn.jpush.android.api.JPushInterface;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Push from the start (push.gmu and JPUSH_APPKEY in the app): the main screen starts it and stops it on
 * finish; the push.* JS API from the 资讯 page's script through the bridge; notification taps open the
 * page they name.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The success value of js(): the code, one space, then the data as JSON.
	 */
	private static final String OK = "0 {\"result\":\"success\"}";

	/**
	 * Tab pages are tagged "<GMUActivity>.<title><index>", so this is tab 3.
	 */
	private static final String INFO_TAB = GMUActivity.class.getName() + ".资讯3";

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private CordovaWebView web;

	/** The 资讯 tab's page, whose script calls the JS bridge. */
	private void openInfoPage() throws Exception {
		((GMUActivity) PageManager.getInstance().getCurrentActivity()).switchTab(3);
		AppRunner.settle();
		web = AppRunner.webView();
		AppRunner.pageLoaded(web);
	}

	/** The reply to a push.* call from the page's script: its error code, then its data. */
	private String js(String action, String args) throws Exception {
		// The reply's first character is dropped before parsing, as in the bridge test.
		JSONObject reply = new JSONObject(AppRunner.js(web, action, args).substring(1));
		// A reply without data reads as "<code> null", for example "10001 null".
		return reply.getJSONObject("info").getString("error_code") + " " + reply.opt("data");
	}

	/** The tag of the page the main screen shows (its tab pages are tagged <GMUActivity>.<title><index>). */
	private static String page() {
		Object page = PageManager.getInstance().getCurrentPage();
		// A page that is not a Fragment compares by String.valueOf, so no page at all reads as
		// "null".
		return page instanceof Fragment ? ((Fragment) page).getTag() : String.valueOf(page);
	}

	@Test
	public void mainScreenStartsJPushAndFinishStopsIt() throws Exception {
		Activity main = AppRunner.start();
		assertTrue(GmuManager.getInstance().getPushManager() instanceof HLJPUSHManager);
		assertFalse(HLPushManager.isStop());
		main.finish();
		AppRunner.settle();
		// isStop turns true only after finish() has been followed by settle().
		assertTrue(HLPushManager.isStop());
		assertTrue(main.isFinishing());
	}

	@Test
	public void getRegistrationIdAnswersTheId() throws Exception {
		AppRunner.start();
		openInfoPage();
		String id = JPushInterface.getRegistrationID(app());
		assertFalse(id.isEmpty());
		assertEquals("0 {\"registrationID\":\"" + id + "\"}", js("push.getRegistrationID", "{}"));
	}

	@Test
	public void addedTagsAreTheTagsGetTagsAnswers() throws Exception {
		AppRunner.start();
		openInfoPage();
		// Three tags are sent and the empty one is dropped, so getTags answers two.
		assertEquals(OK, js("push.addTags", "{\"tags\":[\"sh600570\",\"\",\"vip\"]}"));
		// substring(2) strips the "0 " prefix so the data parses as JSON.
		JSONArray tags = new JSONObject(js("push.getTags", "{}").substring(2)).getJSONArray("tags");
		assertEquals(2, tags.length());
		assertTrue(tags.toString(), tags.toString().contains("sh600570") && tags.toString().contains("vip"));
		assertEquals(OK, js("push.deleteTags", "{\"tags\":[\"vip\"]}"));
		assertEquals("0 {\"tags\":[\"sh600570\"]}", js("push.getTags", "{}"));
	}

	@Test
	public void emptyAliasDeletesItAndEmptyTagsCleanThem() throws Exception {
		AppRunner.start();
		openInfoPage();
		assertEquals(OK, js("push.setAlias", "{\"alias\":\"u1001\"}"));
		assertEquals("u1001", app().getSharedPreferences("jpush_stub", 0).getString("alias", null));
		assertEquals(OK, js("push.setAlias", "{\"alias\":\"\"}"));
		// An empty alias removes the stored alias rather than storing "", so the read falls back
		// to null.
		assertNull(app().getSharedPreferences("jpush_stub", 0).getString("alias", null));

		js("push.addTags", "{\"tags\":[\"a\",\"b\"]}");
		// A list holding only an empty tag clears every tag, not just a tag named "".
		assertEquals(OK, js("push.deleteTags", "{\"tags\":[\"\"]}"));
		assertEquals("0 {\"tags\":[]}", js("push.getTags", "{}"));
		// A missing tags argument gives 10001 with no data, on both add and delete.
		assertEquals("10001 null", js("push.addTags", "{}"));
		assertEquals("10001 null", js("push.deleteTags", "{}"));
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
		// A message, a notification without url, and a notification with null extras must neither
		// switch pages nor start an activity.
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
		// The tap's target waits under "jumpto" in the "gmu" preferences and is blanked once the
		// start has followed it.
		assertEquals("", app().getSharedPreferences("gmu", 0).getString("jumpto", null));
	}

	/** The start with HSPUSH_APPKEY in place of JPUSH_APPKEY: the second push service. */
	private static Activity startWithSecondPushService() throws Exception {
		// The package metadata must be edited before start(), because the push service is chosen
		// from these keys at start.
		Bundle meta = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
		meta.remove("JPUSH_APPKEY");
		meta.putString("HSPUSH_APPKEY", "hspush_stub_appkey");
		return AppRunner.start();
	}

	@Test
	public void secondPushServiceStartsOnLoopbackAndStopsOnFinish() throws Exception {
		Activity main = startWithSecondPushService();
		assertTrue(GmuManager.getInstance().getPushManager() instanceof HLJXPUSHManager);
		// The second service is pointed at a loopback server, so no outside host is contacted.
		assertTrue(app().getSharedPreferences("hspush_stub", 0).getString("m1Server", "").startsWith("http://127.0.0.1:"));
		assertFalse(HLPushManager.isStop());
		main.finish();
		AppRunner.settle();
		assertTrue(HLPushManager.isStop());
	}

	@Test
	public void secondPushServiceAnswersEveryCall() throws Exception {
		startWithSecondPushService();
		openInfoPage();
		String id = app().getSharedPreferences("hspush_stub", 0).getString("registrationId", "");
		assertFalse(id.isEmpty());
		assertEquals("0 {\"registrationID\":\"" + id + "\"}", js("push.getRegistrationID", "{}"));
		// it keeps no tags or alias: each such call fails, and says so
		assertEquals("10004 null", js("push.setAlias", "{\"alias\":\"u1001\"}"));
		// Even the empty alias, which deletes on the first service, fails here with 10004.
		assertEquals("10004 null", js("push.setAlias", "{\"alias\":\"\"}"));
		assertEquals("10004 null", js("push.addTags", "{\"tags\":[\"vip\"]}"));
		assertEquals("10004 null", js("push.getTags", "{}"));
		assertEquals("10004 null", js("push.deleteTags", "{\"tags\":[\"vip\"]}"));
		assertEquals("10004 null", js("push.deleteTags", "{\"tags\":[]}"));
	}

	@Test
	public void secondPushServiceTapOpensThePageItNames() throws Exception {
		startWithSecondPushService();
		HsPushInterface.getInstall(app()).deliverNotification("{\"url\":\"gmu://web?startPage=info.html\"}");
		AppRunner.settle();
		assertEquals(INFO_TAB, page());
	}
}
