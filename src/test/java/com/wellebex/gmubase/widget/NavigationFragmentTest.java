package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.view.ViewGroup;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.R;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.UserManager;
import com.wellebex.hybrid.manager.PageManager;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The navigation page (navi_tab): its tabs open child pages inside it.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationFragmentTest {

	private Activity main;

	@Before
	public void start() throws Exception {
		main = AppRunner.start();
	}

	/**
	 * Opens navi_tab from the main screen and returns its page. The open must report 0.
	 */
	private NavigationFragment openNavigation() throws Exception {
		assertEquals(0, GmuManager.getInstance().openGmu(main, "gmu://navi_tab?title=资讯"));
		AppRunner.follow(main);
		// the navigation page; a login page for a held-back tab may be over it
		int i = PageManager.getInstance().getPageCount() - 1;
		// Walks down from the top of the page stack, because a login page for a held-back tab can
		// sit above the navigation page. The loop relies on a NavigationFragment being somewhere
		// on the stack.
		while (!(PageManager.getInstance().getPageAt(i) instanceof NavigationFragment)) {
			i--;
		}
		return (NavigationFragment) PageManager.getInstance().getPageAt(i);
	}

	/**
	 * The tab strip is the titlelayout group, and index picks its child. It settles afterwards so
	 * the caller reads the tab after the switch.
	 */
	private static void tapTab(NavigationFragment navi, int index) throws Exception {
		((ViewGroup) navi.getView().findViewById(R.id.titlelayout)).getChildAt(index).performClick();
		AppRunner.settle();
	}

	private static String loadedUrl(Object page) throws Exception {
		return AppRunner.loadedUrl((CordovaWebView) ((CommonWebFragment) page).getWebView());
	}

	@Test
	public void tabsShowTheirPagesInsideTheNavigationPage() throws Exception {
		NavigationFragment navi = openNavigation();
		List<String> texts = AppRunner.texts(navi.getActivity());
		assertTrue(texts.contains("要闻"));
		assertTrue(texts.contains("公告"));
		CommonWebFragment first = (CommonWebFragment) navi.getCurrentFragment();
		assertTrue(loadedUrl(first).endsWith("/info.html"));
		assertTrue(first.isVisible());

		tapTab(navi, 1);
		CommonWebFragment second = (CommonWebFragment) navi.getCurrentFragment();
		// Each tab gets its own fragment. Switching hides the old one rather than replacing it, so
		// going back shows the same instance.
		assertNotSame(first, second);
		assertTrue(loadedUrl(second).endsWith("/info.html?type=notice"));
		assertTrue(first.isHidden());
		assertTrue(second.isVisible());

		tapTab(navi, 0);
		assertSame(first, navi.getCurrentFragment());
		assertTrue(first.isVisible());
		assertTrue(second.isHidden());
	}

	@Test
	public void tabHeldBackForLoginOpensOnLoginSuccess() throws Exception {
		GmuManager.getInstance().getMainGmuConfig().getConfig().put("requireLoginGmuArray", new JSONArray("[\"web\"]"));
		NavigationFragment navi = openNavigation();
		// With "web" pages requiring login and no user set, the first tab is held back, so no
		// child page is current yet.
		assertNull(navi.getCurrentFragment());

		// The uid is set before onLoginSuccess arrives so the held-back tab passes the login check
		// this time.
		UserManager.setUid("u1", false);
		navi.onMessage("onLoginSuccess", null);
		AppRunner.settle();

		assertTrue(loadedUrl(navi.getCurrentFragment()).endsWith("/info.html"));
	}
}
