package com.wellebex.logingmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.gmubase.widget.NavigationFragment;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.page.BaseActivity;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The login page (gmu://login, login.gmu → the local login.html) and the user.* JS API: login gating
 * opens it, the page's script logs in through user.login and the app goes back to the page that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * The user passed to user.login; its uid and token are read back later.
	 */
	private static final String USER = "{\"uid\":\"13800000000\",\"token\":\"t-1\"}";

	/** The login page now on top, its page loaded; fails when another page is there. */
	private static CordovaWebView loginPage() throws Exception {
		assertTrue(PageManager.getInstance().getCurrentPage() instanceof LoginWebGmuFragment);
		CordovaWebView web = AppRunner.webView();
		assertTrue(AppRunner.loadedUrl(web), AppRunner.loadedUrl(web).contains("/files/data/login.html?device_uid="));
		AppRunner.pageLoaded(web);
		return web;
	}

	private static String code(String reply) throws Exception {
		// Replies carry one leading character before the JSON. The error code sits under info.
		return new JSONObject(reply.substring(1)).getJSONObject("info").getString("error_code");
	}

	@Test
	public void requireLoginPageShowsTheLoginPageAndLoginReturnsToThePageThatAsked() throws Exception {
		Activity main = AppRunner.start();
		// navi_tab.gmu's page "dogset" requires login
		assertEquals(-12, GmuManager.getInstance().openGmu(main, "gmu://navi_tab#dogset"));
		Activity login = AppRunner.follow(main);
		CordovaWebView web = loginPage();
		assertTrue(AppRunner.texts(login).contains("登录"));

		// Error code "0" from user.login. The login page then finishes and the main screen is
		// current again.
		assertEquals("0", code(AppRunner.js(web, "user.login", USER)));
		AppRunner.follow(login);
		assertTrue(login.isFinishing());
		assertSame(main, PageManager.getInstance().getCurrentActivity());

		((GMUActivity) main).switchTab(3);
		AppRunner.settle();
		CordovaWebView info = AppRunner.webView();
		JSONObject user = new JSONObject(AppRunner.js(info, "user.getInfo", "{}").substring(1)).getJSONObject("data").getJSONObject("result");
		assertEquals("13800000000", user.getString("uid"));
		assertEquals("t-1", user.getString("token"));
		assertEquals("0", code(AppRunner.js(info, "user.logout", "{}")));
		// After logout, getInfo answers 10002 instead of the user.
		assertEquals("10002", code(AppRunner.js(info, "user.getInfo", "{}")));
		// logged out, the page asks for login again
		assertEquals(-12, GmuManager.getInstance().openGmu(main, "gmu://navi_tab#dogset"));
	}

	@Test
	public void navigationTabHeldBackForLoginOpensAfterLogin() throws Exception {
		Activity main = AppRunner.start();
		GmuManager.getInstance().getMainGmuConfig().getConfig().put("requireLoginGmuArray", new JSONArray("[\"web\"]"));
		assertEquals(0, GmuManager.getInstance().openGmu(main, "gmu://navi_tab?title=资讯"));
		// the held-back first tab opened the login page over the navigation page
		Activity login = AppRunner.follow(main);
		// The navigation page is third from the top, below the pages the held-back tab opened.
		NavigationFragment navigation = (NavigationFragment) PageManager.getInstance().getPageAt(PageManager.getInstance().getPageCount() - 3);

		AppRunner.js(loginPage(), "user.login", USER);
		AppRunner.follow(login);
		assertTrue(login.isFinishing());
		// Login closes the login page and opens the held-back first tab inside the navigation
		// page.
		assertSame(navigation, PageManager.getInstance().getCurrentPage());
		CommonWebFragment tab = (CommonWebFragment) navigation.getCurrentFragment();
		assertTrue(AppRunner.loadedUrl((CordovaWebView) tab.getWebView()).endsWith("/info.html"));
	}

	@Test
	public void loginOpenedWithACallbackLoadsItInThePreviousWebPage() throws Exception {
		Activity main = AppRunner.start();
		assertEquals(0, GmuManager.getInstance().openGmu(main, "gmu://web?startPage=info.html"));
		Activity page = AppRunner.follow(main);
		CordovaWebView prev = AppRunner.webView();
		// The callback is URL-encoded into the gmu query. After login it loads in the web page
		// that opened login, not in a new page.
		String callback = "http://127.0.0.1:18080/h5/widget/news/index.html";
		GmuManager.getInstance().openGmu(page, "gmu://login?callbackMode=1&callback=" + java.net.URLEncoder.encode(callback, "UTF-8"));
		Activity login = AppRunner.follow(page);

		AppRunner.js(loginPage(), "user.login", USER);
		AppRunner.follow(login);
		assertEquals(callback, AppRunner.loadedUrl(prev));
		assertTrue(login.isFinishing());
	}

	@Test
	public void forcedLoginKeepsTheUserOnThePage() throws Exception {
		Activity main = AppRunner.start();
		GmuManager.getInstance().openGmu(main, "gmu://login#forced");
		Activity login = AppRunner.follow(main);
		loginPage();
		// A forced login hides the back button.
		assertFalse(((BaseActivity) login).getHeader().getBackBtn().isShown());
		// the back key, as the page's key listener passes it (Robolectric's WebView passes no keys)
		((LoginWebGmuFragment) PageManager.getInstance().getCurrentPage()).onBackButtonClicked(((BaseActivity) login).getHeader().getBackBtn());
		AppRunner.settle();
		assertFalse(login.isFinishing());
		// The back key shows a toast and keeps the page open. This toast text ends with a space,
		// unlike the main screen's.
		assertEquals("再按一次退出程序 ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setInfoWithSomeFieldsKeepsTheOthers() throws Exception {
		Activity main = AppRunner.start();
		((GMUActivity) main).switchTab(3);
		AppRunner.settle();
		CordovaWebView web = AppRunner.webView();
		AppRunner.js(web, "user.login", USER);
		// setInfo with only a nickname must keep the uid and token from login.
		assertEquals("0", code(AppRunner.js(web, "user.setInfo", "{\"nickname\":\"老张\"}")));
		JSONObject user = new JSONObject(AppRunner.js(web, "user.getInfo", "{}").substring(1)).getJSONObject("data").getJSONObject("result");
		assertEquals("13800000000", user.getString("uid"));
		assertEquals("t-1", user.getString("token"));
		assertEquals("老张", user.getString("nickname"));
	}
}
