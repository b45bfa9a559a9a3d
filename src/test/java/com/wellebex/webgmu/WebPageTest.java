package com.wellebex.webgmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.pullrefresh.XPullRefreshView;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.page.BaseActivity;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Web pages: the 资讯 tab and gmu://web pages in the Cordova view, links from them, back and pull-to-refresh
 * that ask the page's script first (Robolectric runs no JS: the test answers as the injected LightJSBridge does).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	@Test
	public void infoTabShowsTheLocalPageWithTheWebGmuButtons() throws Exception {
		Activity main = AppRunner.start();
		((GMUActivity) main).switchTab(3);
		AppRunner.settle();
		assertTrue(PageManager.getInstance().getCurrentPage() instanceof WebGMUFragment);
		String url = AppRunner.loadedUrl(AppRunner.webView());
		assertTrue(url, url.startsWith("file://") && url.endsWith("/files/data/info.html"));
		assertTrue(AppRunner.texts(main).contains("刷新"));
	}

	private static Activity openWebPage(Activity main) throws Exception {
		assertEquals(0, GmuManager.getInstance().openGmu(main, "gmu://web?startPage=info.html"));
		Activity page = AppRunner.follow(main);
		AppRunner.pageLoaded(AppRunner.webView());
		return page;
	}

	@Test
	public void linksOpenGmuPagesAndOtherSchemesByIntent() throws Exception {
		Activity main = AppRunner.start();
		((GMUActivity) main).switchTab(3);
		AppRunner.settle();
		CordovaWebView web = AppRunner.webView();
		ShadowWebView shadow = shadowOf(web);
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "gmu://web?startPage=http://127.0.0.1:18080/news.html"));
		AppRunner.follow(main);
		assertEquals("http://127.0.0.1:18080/news.html", AppRunner.loadedUrl(AppRunner.webView()));

		Intent dial = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:10086")).addCategory(Intent.CATEGORY_BROWSABLE);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial, new ResolveInfo());
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.parse("tel:10086"), started.getData());
	}

	@Test
	public void aLinkedDocumentIsDownloadedAndHandedToAViewerAsAContentUri() throws Exception {
		Activity main = AppRunner.start();
		((GMUActivity) main).switchTab(3);
		AppRunner.settle();
		CordovaWebView web = AppRunner.webView();
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/infopages/report.pdf"));
		AppRunner.settle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("content://com.hs.net.hopesspecial.fileprovider/documents/report.pdf", started.getData().toString());
		assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void backAsksThePageFirst() throws Exception {
		Activity page = openWebPage(AppRunner.start());
		CordovaWebView web = AppRunner.webView();
		WebGMUFragment fragment = (WebGMUFragment) shadowOf(web).getJavascriptInterface("callnativemethod");
		((BaseActivity) page).getHeader().getBackBtn().performClick();
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("LightJSBridge.pageShouldBack()"));
		fragment.handleBackButtonEvent("false");
		AppRunner.settle();
		assertFalse(page.isFinishing());
		fragment.handleBackButtonEvent("true");
		AppRunner.settle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void pullToRefreshAsksThePageThenReloads() throws Exception {
		openWebPage(AppRunner.start());
		CordovaWebView web = AppRunner.webView();
		WebGMUFragment fragment = (WebGMUFragment) shadowOf(web).getJavascriptInterface("callnativemethod");
		fragment.enablePulldownRefresh("true");
		AppRunner.settle();
		View pull = web;
		while (!(pull instanceof XPullRefreshView)) {
			pull = (View) pull.getParent();
		}
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("handlePulldownRefreshEvent"));
		fragment.handlePulldownRefreshEvent("false");
		AppRunner.settle();
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}
}
