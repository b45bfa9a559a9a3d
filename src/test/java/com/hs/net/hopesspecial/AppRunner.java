package com.hs.net.hopesspecial;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellebex.application.base.CommonApplication;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.widget.CommonSplashActivity;
import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.logingmu.LoginWebGmuFragment;
import com.wellebex.quotationbase.datacenter.ConnectionManager;
import com.wellebex.quotationbase.datacenter.QiiSessionItem;

import org.apache.cordova.CordovaWebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a device would: stand-in servers, the launcher activity, and every
 * activity it starts, up to the main screen. Shared by the launcher and the tests.
 */
public final class AppRunner {

	private AppRunner() {
	}

	/** Statics the framework keeps, reset so that each test starts a fresh app. */
	private static final String[][] STATICS = {
			{ "com.wellebex.hybrid.manager.HybridCore", "instance" },
			{ "com.wellebex.hybrid.manager.HybridApplication", "instance" },
			{ "com.wellebex.hybrid.manager.PageManager", "mInstance" },
			{ "com.wellebex.gmubase.manager.GmuManager", "mInstance", "mMainGmuConfig", "mMainGmuConfigBack", "mGmuFilePath",
					"isBuryingOver", "isPreLoadOver", "mIsPermissionSuccess" },
			{ "com.wellebex.gmubase.buryingPoint.BuryingPointTool", "instance" },
			{ "com.wellebex.onlineupdate.OnlineUpdateManager", "mInstance" },
			{ "com.wellebex.application.CrashHandler", "sInstance" },
			{ "com.wellebex.gmubase.utils.DialogUtils", "sInstance" },
			{ "com.wellebex.gmubase.network.NetworkManager", "sInstance" },
			{ "com.wellebex.gmubase.utils.AntiHijackingUtil", "sInstance" },
			{ "com.wellebex.webresourcespace.WebResourceSpaceManager", "sInstance" },
			{ "com.wellebex.h5update.H5ResourceUpdateSessionManager", "sInstance" },
			{ "com.wellebex.safekeyboardgmu.JSAPI.LightJSAPI", "mPluginCallback", "sit" },
			{ "com.wellebex.quotationbase.datacenter.DataCenterFactory", "sDataCenter" },
			{ "com.wellebex.quotationbase.datacenter.ConnectionManager", "mInstance" },
			{ "com.wellebex.quotewidget.utils.QWTimer", "sInstance" },
			{ "com.wellebex.quotationbase.utils.ApplicationTool", "sInstance" },
			{ "com.wellebex.paygmu.alipay.AlipayManager", "instance" },
			{ "com.wellebex.paygmu.wxpay.WxpayManager", "instance" },
			{ "com.wellebex.pushgmu.HLPushManager", "mContext", "mHLPushManager" },
			{ "com.wellebex.push.HsPushInterface", "sInstance" },
	};

	/** A fresh framework on the Application Robolectric made for this test, with the stand-in servers up. */
	public static void freshApp() throws Exception {
		startServers();
		if (ConnectionManager.sQiiSessionItemMaps != null) {
			for (QiiSessionItem item : ConnectionManager.sQiiSessionItemMaps.values()) {
				item.destroy();
			}
		}
		for (String[] entry : STATICS) {
			Class<?> cls = Class.forName(entry[0]);
			for (int i = 1; i < entry.length; i++) {
				Field f = cls.getDeclaredField(entry[i]);
				f.setAccessible(true);
				f.set(null, f.getType() == boolean.class ? (Object) false : null);
			}
		}
		// the app's in-memory data (runtime config) ends with its process
		for (String name : new String[] { "sAppData", "sDataSets" }) {
			Field f = Class.forName("com.wellebex.hybrid.utils.DataCache").getDeclaredField(name);
			f.setAccessible(true);
			((java.util.Map<?, ?>) f.get(null)).clear();
		}
		setStatic("com.wellebex.gmubase.manager.GmuManager", "mGmuAssetsPath", "gmu");
		setStatic("com.wellebex.gmubase.manager.GmuManager", "isAppBacked", -1);
		setStatic("com.wellebex.pushgmu.HLPushManager", "PUSH_KIND", -1);
		setStatic("com.wellebex.push.HsPushInterface", "sRegistrationID", "");
		CommonApplication.getInstance().init();
		// a new process has no OpenAPI token (its class needs the framework up)
		setStatic("com.wellebex.quotationbase.datacenter.OpenAPIManager", "sToken", null);
		localPathsToThisApp();
		// the buy/sell-point server (prefs "gmu" url, which the code defaults to a fixed host) is this machine's stand-in
		RuntimeEnvironment.getApplication().getSharedPreferences("gmu", 0).edit().putString("url", "http://127.0.0.1:18080/fstock.front").commit();
		grantManifestPermissions();
	}

	/**
	 * AppConfig fixes the local web folder, and MoreShareWidget its screenshot on external storage, in final
	 * statics when they are first loaded; Robolectric gives each test new folders, so point them at this test's.
	 */
	private static void localPathsToThisApp() throws Exception {
		String local = RuntimeEnvironment.getApplication().getFilesDir().getAbsoluteFile() + "/data/";
		Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
		String[][] paths = { { "QII_LOCAL_PATH", "" }, { "QII_CHANNEL_PATH", "channel/info.json" },
				{ "QII_INTER_CENTER_PATH", "center/discovery.json" }, { "QII_INTER_CENTER_DEFAULT_PATH", "center/inter_default.json" } };
		for (String[] path : paths) {
			Field f = AppConfig.class.getField(path[0]);
			unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), local + path[1]);
		}
		Field shot = Class.forName("com.wellebex.sharegmu.widget.MoreShareWidget").getDeclaredField("MORE_IMAGE_PATH");
		unsafe.putObject(unsafe.staticFieldBase(shot), unsafe.staticFieldOffset(shot),
				Environment.getExternalStorageDirectory().getAbsolutePath() + "/shot_more_share.png");
	}

	/** Stops the stand-in servers this class loader started. */
	private static final Runnable STOP_SERVERS = () -> {
		stubserver.StubHttpServer.stop();
		stubserver.quote.QuoteStubServer.stop();
	};

	/**
	 * Starts the stand-in servers in this sandbox. Robolectric gives each test configuration (e.g. GraphicsMode)
	 * its own class loader, with its own server statics: the servers another one started hold the ports, so stop
	 * them first. Tests start the servers only through here.
	 */
	public static void startServers() throws Exception {
		Object other = System.getProperties().get("apprunner.servers");
		if (other != STOP_SERVERS && other instanceof Runnable) {
			((Runnable) other).run();
		}
		System.getProperties().put("apprunner.servers", STOP_SERVERS);
		stubserver.StubHttpServer.start();
		stubserver.quote.QuoteStubServer.start();
	}

	private static void setStatic(String cls, String name, Object value) throws Exception {
		Field f = Class.forName(cls).getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static void grantManifestPermissions() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
	}

	/** Starts the launcher activity and follows the activities it opens; returns the last one. */
	public static Activity start() throws Exception {
		freshApp();
		Activity splash = Robolectric.buildActivity(CommonSplashActivity.class).setup().get();
		return follow(splash);
	}

	/** Runs the main looper and background work until quiet, then builds each activity that was started. */
	public static Activity follow(Activity from) throws Exception {
		Activity current = from;
		for (int round = 0; round < 20; round++) {
			settle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(current).getNextStartedActivity();
			}
			if (next == null || next.getComponent() == null) {
				break;
			}
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			// the device turns as the manifest tells for the activity (a landscape page)
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0);
			boolean land = info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			if (land != (RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
				RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
			controller.windowFocusChanged(true);
			current = controller.get();
		}
		settle();
		return current;
	}

	/** Follows from the page that asked to the login page, logs a user in through its JS bridge and follows back. */
	public static void logIn(Activity from) throws Exception {
		Activity login = follow(from);
		if (!(PageManager.getInstance().getCurrentPage() instanceof LoginWebGmuFragment)) {
			throw new AssertionError("not the login page: " + PageManager.getInstance().getCurrentPage());
		}
		js(webView(), "user.login", "{\"uid\":\"13911112222\",\"mobile\":\"13911112222\",\"token\":\"tk-9\"}");
		follow(login);
	}

	/** The page that opened another comes to the front again, as when the other one finishes. */
	public static void toFront(Activity page) throws InterruptedException {
		Instrumentation device = ShadowInstrumentation.getInstrumentation();
		device.callActivityOnPause(page);
		device.callActivityOnStop(page);
		device.callActivityOnRestart(page);
		device.callActivityOnStart(page);
		device.callActivityOnResume(page);
		settle();
	}

	/** Lets posted work (the main looper's clock moves on as the time waited) and background threads (network, quote session) finish. */
	public static void settle() throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long start = System.currentTimeMillis();
		long quietSince = start;
		while (true) {
			// posted work due within this step counts too: the main looper's clock moves on as the time waited
			long next = main.getNextScheduledTaskTime().toMillis();
			boolean busy = !main.isIdle() || (next > 0 && next <= SystemClock.uptimeMillis() + 20);
			main.idleFor(Duration.ofMillis(20));
			long now = System.currentTimeMillis();
			if (busy) {
				quietSince = now;
			}
			// quiet for 400 ms: the background work has had its answer posted
			if (now - quietSince >= 400 || now - start >= 3000) {
				return;
			}
			Thread.sleep(20);
		}
	}

	/** 2024-03-06 (a Wednesday) at hh:mm:ss in Shanghai. */
	public static long at(int hh, int mm, int ss) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		c.clear();
		c.set(2024, Calendar.MARCH, 6, hh, mm, ss);
		return c.getTimeInMillis();
	}

	/** The texts the screen shows, in layout order. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts a view (e.g. a dialog's decor view) shows, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the screen into target/screens/<name>.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** The Cordova view of the current page when it is a web page, else null. */
	public static CordovaWebView webView() {
		Object page = PageManager.getInstance().getCurrentPage();
		return page instanceof CommonWebFragment ? (CordovaWebView) ((CommonWebFragment) page).getWebView() : null;
	}

	/** The URL the Cordova view was told to load (javascript: calls aside). */
	public static String loadedUrl(CordovaWebView view) throws Exception {
		Field f = CordovaWebView.class.getDeclaredField("loadedUrl");
		f.setAccessible(true);
		return (String) f.get(view);
	}

	/** What the WebView engine reports once the page has loaded (Robolectric's WebView loads nothing). */
	public static void pageLoaded(CordovaWebView view) throws Exception {
		String url = loadedUrl(view);
		shadowOf((WebView) view).getWebViewClient().onPageStarted(view, url, null);
		shadowOf((WebView) view).getWebViewClient().onPageFinished(view, url);
		settle();
	}

	private static int sCallbackSeq = 0;

	/**
	 * Calls the JS bridge as a page's cordova.exec does (gap_init prompt for the bridge secret,
	 * _cordovaNative.exec, then polling retrieveJsMessages) and returns the reply to this call:
	 * "S"/"F" (success/failure) followed by its payload, or null when none came. A null action calls
	 * nothing and waits again for the reply to the previous call (an answer that comes later, e.g. after a scan).
	 */
	public static String js(CordovaWebView view, String action, String args) throws Exception {
		JsPromptResult init = new JsPromptResult(result -> { });
		view.getWebChromeClient().onJsPrompt(view, loadedUrl(view), "", "gap_init:0", init);
		int secret = Integer.parseInt(init.getStringResult());
		Object api = shadowOf((WebView) view).getJavascriptInterface("_cordovaNative");
		Method exec = api.getClass().getMethod("exec", int.class, String.class, String.class, String.class, String.class);
		Method poll = api.getClass().getMethod("retrieveJsMessages", int.class, boolean.class);
		exec.setAccessible(true);
		poll.setAccessible(true);
		String id = "LightJSBridge" + (action == null ? sCallbackSeq : ++sCallbackSeq);
		String messages = action == null ? null : (String) exec.invoke(api, secret, "LightJSBridge", action, id, "[" + (args == null ? "" : args) + "]");
		for (int i = 0; i < 50; i++) {
			String reply = reply(messages, id);
			if (reply != null) {
				return reply;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			messages = (String) poll.invoke(api, secret, false);
		}
		return null;
	}

	/** Every reply the bridge has queued for the page since the last poll (calls that answer more than once), as js() gives it. */
	public static List<String> jsReplies(CordovaWebView view) throws Exception {
		JsPromptResult init = new JsPromptResult(result -> { });
		view.getWebChromeClient().onJsPrompt(view, loadedUrl(view), "", "gap_init:0", init);
		Object api = shadowOf((WebView) view).getJavascriptInterface("_cordovaNative");
		Method poll = api.getClass().getMethod("retrieveJsMessages", int.class, boolean.class);
		poll.setAccessible(true);
		String messages = (String) poll.invoke(api, Integer.parseInt(init.getStringResult()), false);
		List<String> out = new ArrayList<String>();
		while (messages != null && messages.length() > 0 && !messages.equals("*")) {
			int sp = messages.indexOf(' ');
			int len = Integer.parseInt(messages.substring(0, sp));
			String msg = messages.substring(sp + 1, sp + 1 + len);
			messages = messages.substring(sp + 1 + len);
			out.add(msg.charAt(0) + msg.split(" ", 3)[2]);
		}
		return out;
	}

	/** Finds the result for callbackId in the bridge's packed messages ("<len> <S|F><keep><status> <id> <payload>"). */
	private static String reply(String messages, String callbackId) {
		while (messages != null && messages.length() > 0 && !messages.equals("*")) {
			int sp = messages.indexOf(' ');
			int len = Integer.parseInt(messages.substring(0, sp));
			String msg = messages.substring(sp + 1, sp + 1 + len);
			messages = messages.substring(sp + 1 + len);
			String[] parts = msg.split(" ", 3);
			if (parts.length == 3 && parts[1].equals(callbackId)) {
				return msg.charAt(0) + parts[2];
			}
		}
		return null;
	}
}
