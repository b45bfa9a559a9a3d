package com.hs.net.hopesspecial;

import android.app.Activity;

import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.manager.PageManager;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric (its host here): mvn -q test -Dtest=AppLauncher
 * [-Dtab=&lt;index&gt;] [-Dgmu=&lt;url&gt;] [-Djs=&lt;action&gt;[,&lt;action&gt;..] -Dargs=&lt;json&gt;]. Prints what the main screen shows
 * and saves it as target/screens/main.png; -Dtab switches the main screen's tab, -Dgmu opens one more
 * page as a tap on a link does, -Djs calls the JS bridge on the current web page as its script does, each action with the same args.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Activity main = AppRunner.start();
		show(main, "main");
		if (given("tab")) {
			((GMUActivity) main).switchTab(Integer.parseInt(System.getProperty("tab")));
			AppRunner.settle();
			show(main, "tab");
		}
		Activity current = main;
		if (given("gmu")) {
			String gmu = System.getProperty("gmu");
			System.out.println("openGmu(" + gmu + ") = " + GmuManager.getInstance().openGmu(main, gmu));
			show(current = AppRunner.follow(main), "gmu");
		}
		CordovaWebView web = AppRunner.webView();
		if (web != null && given("js")) {
			AppRunner.pageLoaded(web);
			for (String action : System.getProperty("js").split(",")) {
				System.out.println("js " + action + " -> " + AppRunner.js(web, action, given("args") ? System.getProperty("args") : "{}"));
			}
			// a call may close the page (user.login on the login page): then show the page now on top
			Activity next = AppRunner.follow(current);
			show(next.isFinishing() ? PageManager.getInstance().getCurrentActivity() : next, "js");
		}
	}

	private static boolean given(String name) {
		String value = System.getProperty(name);
		return value != null && !value.isEmpty() && !value.startsWith("${");
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("== " + activity.getClass().getName());
		for (String text : AppRunner.texts(activity)) {
			System.out.println(text);
		}
		CordovaWebView web = AppRunner.webView();
		if (web != null) {
			System.out.println("web page: " + AppRunner.loadedUrl(web));
		}
		System.out.println("screen: " + AppRunner.screenshot(activity, name).getAbsolutePath());
	}
}
