package com.wellebex.webresourceupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebResourceResponse;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.manager.GmuManager;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import stubserver.H5ResourceServer;

/**
 * Offline H5 resources: a web page's requests to the H5 resource server are served from the local copy
 * (files/webresource/&lt;widgetID&gt;/), downloaded on first use; the cache stays within maxCacheSize and
 * native.clearWidget drops a widget. The WebView engine's requests are made as it makes them, through
 * the page's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineResourceTest {

	/**
	 * Only URLs under this root followed by a widgetID are candidates for a local copy.
	 */
	private static final String ROOT = "http://127.0.0.1:18080/h5/widget/";

	private Activity main;
	private CordovaWebView web;

	@Before
	public void openWebPage() throws Exception {
		main = AppRunner.start();
		assertEquals(0, GmuManager.getInstance().openGmu(main, "gmu://web?startPage=info.html"));
		AppRunner.follow(main);
		web = AppRunner.webView();
		AppRunner.pageLoaded(web);
	}

	/** What the page gets for url: the body, or null when the request goes to the network as usual. */
	private String request(String url) throws Exception {
		// This is how the WebView engine asks; null means load from the network as usual.
		WebResourceResponse response = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, url);
		return response == null ? null : new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static File local(String widget, String path) {
		// Local copies live under files/webresource/<widgetID>/<path>.
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "webresource/" + widget + "/" + path);
	}

	@Test
	public void pageOfTheH5ServerIsServedFromTheLocalCopyAfterTheFirstDownload() throws Exception {
		H5ResourceServer.put("fund", "index.html", "<h3>基金</h3>");
		H5ResourceServer.put("fund", "css/fund.css", "h3{}");
		// The server may already have been asked at start, so the test counts from here.
		int before = H5ResourceServer.requests("fund", "index.html");
		assertEquals("<h3>基金</h3>", request(ROOT + "fund/index.html?v=1"));
		// The query string differs but the local copy answers: one download for both.
		assertEquals("<h3>基金</h3>", request(ROOT + "fund/index.html?v=2"));
		assertEquals(before + 1, H5ResourceServer.requests("fund", "index.html"));
		assertTrue(local("fund", "index.html").isFile());
		assertEquals("h3{}", request(ROOT + "fund/css/fund.css"));
		// Nested paths are kept under the widget's folder.
		assertTrue(local("fund", "css/fund.css").isFile());
	}

	@Test
	public void localCopyStaysUntilClearWidgetDropsIt() throws Exception {
		H5ResourceServer.put("bond", "index.html", "v1");
		assertEquals("v1", request(ROOT + "bond/index.html"));
		H5ResourceServer.put("bond", "index.html", "v2");
		// The server now holds v2, but the local copy is still served with no freshness check.
		assertEquals("v1", request(ROOT + "bond/index.html"));

		// Here a reply starting with "S" means success.
		assertTrue(AppRunner.js(web, "native.clearWidget", "{\"widgetID\":\"bond\"}").startsWith("S"));
		assertFalse(local("bond", "index.html").exists());
		// Once cleared, the next request downloads again and gets v2.
		assertEquals("v2", request(ROOT + "bond/index.html"));
	}

	@Test
	public void requestsOutsideTheServersWidgetsOrThatItCannotAnswerGoToTheNetwork() throws Exception {
		// not a widget resource
		assertNull(request("http://127.0.0.1:18080/news.html"));
		// A widget folder with no file name is not served locally.
		assertNull(request(ROOT + "fund/"));
		// a widget file the server does not hold: no local copy is left behind
		assertNull(request(ROOT + "news/nosuch.js"));
		assertFalse(local("news", "nosuch.js").exists());
		// A failed download leaves neither the file nor its .tmp.
		assertFalse(local("news", "nosuch.js.tmp").exists());
	}

	@Test
	public void cacheKeepsWithinMaxCacheSizeDroppingTheLeastRecentlyUsedWidget() throws Exception {
		// 400 × 1024 ASCII 'x' is 409600 bytes per widget. Two widgets (819200) fit in 1 MiB
		// (1048576); three (1228800) do not.
		String big = new String(new char[400 * 1024]).replace('\0', 'x');
		for (String widget : new String[] { "w1", "w2", "w3" }) {
			H5ResourceServer.put(widget, "a.js", big);
		}
		// The limit is given in MB: 1 here.
		assertTrue(AppRunner.js(web, "native.setMaxCacheSize", "{\"maxCacheSize\":1}").startsWith("S"));
		request(ROOT + "w1/a.js");
		// The pauses keep the use times distinct, so the least recently used widget is clear.
		Thread.sleep(20);
		request(ROOT + "w2/a.js");
		Thread.sleep(20);
		// Using w1 again leaves w2 as the least recently used.
		request(ROOT + "w1/a.js");
		Thread.sleep(20);
		// 1.2 MB > 1 MB: w2, used least recently, goes
		request(ROOT + "w3/a.js");
		// w3, whose download went over the limit, is kept.
		assertTrue(local("w1", "a.js").exists());
		assertFalse(local("w2", "a.js").exists());
		assertTrue(local("w3", "a.js").exists());
	}

	@Test
	public void widgetsOfTheConfiguredPagesArePreDownloadedAtStart() throws Exception {
		// web.gmu's page "news" starts at the H5 server's widget "news"
		for (int i = 0; i < 50 && !local("news", "news.css").exists(); i++) {
			// Waits up to 50 × 100 ms = 5 s for the download started at launch.
			Thread.sleep(100);
		}
		assertTrue(local("news", "index.html").isFile());
		assertTrue(local("news", "news.css").isFile());
	}
}
