package com.hs.net.hopesspecial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.dialoggmu.R;
import com.wellebex.dialoggmu.dialog.CommonDialogActivity;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.network.HttpManager;
import com.wellebex.gmubase.widget.CommonSplashActivity;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.AnalyticsCollector;
import stubserver.FrameworkService;
import stubserver.NoticeServer;
import stubserver.StubHttpServer;
import stubserver.VersionServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Notice dialog, online update check and usage analytics, from the start against the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

	/**
	 * Runs after every test, including those that stop StubHttpServer, so published notices and
	 * releases never reach the next test.
	 */
	@After
	public void restore() throws Exception {
		NoticeServer.clear();
		VersionServer.reset();
		AppRunner.startServers();
	}

	@Test
	public void mainScreenShowsTheServersNoticeOnceForMode1() throws Exception {
		// Target "*" publishes to every app. The test name ties mode "1" to being shown once.
		NoticeServer.publish("*", "n1", "1", "系统公告", "今晚22:00停机维护", null);
		Activity dialog = AppRunner.start();
		assertTrue(dialog instanceof CommonDialogActivity);
		assertEquals(List.of("系统公告", "今晚22:00停机维护"), AppRunner.texts(dialog));
		dialog.findViewById(R.id.close_dialog).performClick();
		assertTrue(dialog.isFinishing());

		// The second start lands on the main screen because the closed mode-1 notice is not shown
		// again.
		assertTrue(AppRunner.start() instanceof GMUActivity);
	}

	@Test
	public void tapOnTheNoticeOpensItsLink() throws Exception {
		NoticeServer.publish("hopesspecial", "n2", "0", "新功能", "点击查看", "gmu://web?startPage=info.html");
		Activity dialog = AppRunner.start();
		dialog.findViewById(R.id.text_dialog).performClick();
		assertTrue(dialog.isFinishing());
		assertTrue(AppRunner.follow(dialog) instanceof FragmentWrapperActivity);
	}

	@Test
	public void tapOnANoticeLinkThatNoAppOpensClosesTheDialog() throws Exception {
		NoticeServer.publish("hopesspecial", "n2", "0", "新功能", "点击查看", "weixin://dl/business");
		Activity dialog = AppRunner.start();
		// With checkActivities(true), starting an intent that no activity resolves throws, so the
		// weixin link has no handler here. The dialog must still finish.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		dialog.findViewById(R.id.text_dialog).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void noNoticeNoDialog() throws Exception {
		// Only another app's notice exists, so none is shown.
		NoticeServer.publish("other_app", "n3", "0", "别的应用", "不应显示", null);
		assertTrue(AppRunner.start() instanceof GMUActivity);
	}

	@Test
	public void versionBelowMinimumShowsTheForcedUpdateAlert() throws Exception {
		// Latest 1.2.0 with minimum 1.1.0. The installed 1.0.0 (see
		// equalVersionGoesStraightToMain) is below the minimum, so the alert cannot be cancelled.
		VersionServer.release(VersionServer.APP_ID, "1.2.0", "1.1.0");
		Activity splash = AppRunner.start();
		assertTrue(splash instanceof CommonSplashActivity);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("当前版本过低", shadowOf(alert).getTitle().toString());
		assertEquals("更新介绍：\n1.2.0版本更新", shadowOf(alert).getMessage().toString());
		assertEquals("立即更新", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertFalse(shadowOf(alert).isCancelable());
	}

	@Test
	public void versionBelowLatestAsksAndLaterGoesOn() throws Exception {
		// Minimum 1.0.0 equals the installed version and only the latest is newer, so the update
		// is optional and the negative button goes on.
		VersionServer.release(VersionServer.APP_ID, "1.1.0", "1.0.0");
		Activity splash = AppRunner.start();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(AppRunner.follow(splash) instanceof GMUActivity);
	}

	@Test
	public void equalVersionGoesStraightToMain() throws Exception {
		VersionServer.release(VersionServer.APP_ID, "1.0.0", "1.0.0");
		assertTrue(AppRunner.start() instanceof GMUActivity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The splash must not wait forever: a reply without data, one without min_version, and no server. */
	@Test
	public void everyVersionReplyReachesTheSplash() throws Exception {
		// No release at all: the reply carries no data.
		VersionServer.forget(VersionServer.APP_ID);
		assertTrue(AppRunner.start() instanceof GMUActivity);

		// A null minimum makes a reply without min_version. No alert shows, even though 1.1.0 is
		// newer.
		VersionServer.release(VersionServer.APP_ID, "1.1.0", null);
		assertTrue(AppRunner.start() instanceof GMUActivity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The server stops before the splash is built, so neither this notice nor a version reply
		// arrives. The splash must still move on.
		NoticeServer.publish("*", "n4", "0", "公告", "服务器停止后不显示", null);
		AppRunner.freshApp();
		StubHttpServer.stop();
		Activity splash = Robolectric.buildActivity(CommonSplashActivity.class).setup().get();
		assertTrue(AppRunner.follow(splash) instanceof GMUActivity);
	}

	@Test
	public void openingPagesTabsAndACrashSendEventsTheCollectorHolds() throws Exception {
		// Cleared so that only this test's events are checked.
		AnalyticsCollector.clear();
		Activity main = AppRunner.start();
		main.findViewById(com.wellebex.gmubase.R.id.TabButton4).performClick();
		// An uncaught exception on another thread must be reported as
		// APP_UNCAUGHT_EXCEPTION_HANDLED. join comes before settle, so the event is already
		// raised.
		Thread crash = new Thread() {
			@Override
			public void run() {
				throw new IllegalStateException("boom");
			}
		};
		crash.start();
		crash.join();
		AppRunner.settle();
		List<String> seen = new ArrayList<String>();
		for (com.alibaba.fastjson.JSONObject e : AnalyticsCollector.events()) {
			// Each event becomes type:pageId:mode:eventId. Absent fields print as "null".
			seen.add(e.getString("type") + ":" + e.getString("pageId") + ":" + e.getString("mode") + ":" + e.getString("eventId"));
			assertEquals(VersionServer.APP_ID, e.getString("appKey"));
		}
		// containsAll rather than equals, because other events may arrive too.
		assertTrue(seen.toString(), seen.containsAll(List.of("RUNTIME:AppOpen:0:null", "CLIENT:null:null:null",
				"PAGE:main:0:null", "PAGE:web:0:null", "INCIDENT:null:null:enter_web",
				"INCIDENT:null:null:APP_UNCAUGHT_EXCEPTION_HANDLED")));
	}

	/** HttpManager.asyncPost as the cloud my-stock download calls it (EditMyStockFragment.loadCloudMyStocks). */
	@Test
	public void serviceCallAnswersFromTheServersState() throws Exception {
		AppRunner.start();
		FrameworkService.saveMyStocks("u100", "600570", "1", "00700", "2");
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A copy is kept because the looper recycles the dispatched Message once
				// handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
		HttpManager.asyncPost(null, "download_mystocks_30002_false", "30002", new JSONObject().put("hsid", "u100"), handler, null);
		// Without hsid the server answers error_no -3, which is still delivered as what 1024.
		HttpManager.asyncPost(null, "download_mystocks_30002_false", "30002", new JSONObject(), handler, null);
		AppRunner.settle();
		// With the server stopped, the third call fails and is delivered as what 1025.
		StubHttpServer.stop();
		HttpManager.asyncPost(null, "download_mystocks_30002_false", "30002", new JSONObject().put("hsid", "u100"), handler, null);
		AppRunner.settle();

		assertEquals(3, got.size());
		String replies = "";
		// The two replies may come in either order, so their texts are joined and searched.
		for (Message m : got.subList(0, 2)) {
			assertEquals(1024, m.what);
			HttpManager.MessageObj obj = (HttpManager.MessageObj) m.obj;
			assertEquals("30002", obj.getmFuncID());
			replies += obj.getMessageData(new JSONObject());
		}
		assertTrue(replies, replies.contains("{\"stock_code\":\"600570\",\"stock_type\":\"1\"},{\"stock_code\":\"00700\",\"stock_type\":\"2\"}"));
		assertTrue(replies, replies.contains("\"error_no\":\"-3\""));
		assertEquals(1025, got.get(2).what);
	}
}
