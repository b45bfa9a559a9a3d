package com.wellebex.logingmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.manager.PageManager;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void explore() throws Exception {
		Activity main = AppRunner.start();
		System.out.println("pages " + PageManager.getInstance().getPageCount());
		int r = GmuManager.getInstance().openGmu(main, "gmu://navi_tab#dogset");
		System.out.println("open " + r);
		Activity page = AppRunner.follow(main);
		System.out.println("act " + page + " cur " + PageManager.getInstance().getCurrentPage() + " count " + PageManager.getInstance().getPageCount());
		CordovaWebView web = AppRunner.webView();
		System.out.println("url " + AppRunner.loadedUrl(web));
		AppRunner.pageLoaded(web);
		System.out.println("texts " + AppRunner.texts(page));
		System.out.println(AppRunner.js(web, "user.login", "{\"uid\":\"13800000000\",\"token\":\"t1\"}"));
		AppRunner.settle();
		Activity after = AppRunner.follow(page);
		System.out.println("after " + after + " fin " + page.isFinishing() + " cur " + PageManager.getInstance().getCurrentPage() + " count " + PageManager.getInstance().getPageCount());
		System.out.println("texts " + AppRunner.texts(after));
	}
}
