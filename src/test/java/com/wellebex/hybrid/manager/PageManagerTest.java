package com.wellebex.hybrid.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.R;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.NavigationFragment;
import com.wellebex.pushgmu.HLPushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Back navigation through PageManager, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class PageManagerTest {

	/** Turns System.exit into an exception the test sees; allows everything else. */
	private static class ExitTrap extends SecurityManager {
		/**
		 * The empty overrides grant every permission, so only System.exit is affected.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			// The status goes into the message so the test can check the exit code.
			throw new SecurityException("exit " + status);
		}
	}

	@After
	public void removeTrap() {
		// Runs after every test so later tests and the runner are not left with the trap.
		System.setSecurityManager(null);
	}

	@Test
	public void backPopsThePageAndItsWrapper() throws Exception {
		Activity main = AppRunner.start();
		GmuManager.getInstance().openGmu(main, "gmu://navi_tab?title=a");
		Activity page = AppRunner.follow(main);
		assertTrue(page instanceof FragmentWrapperActivity);
		assertTrue(PageManager.getInstance().getCurrentPage() instanceof NavigationFragment);

		// Back finishes the wrapper activity and makes the main screen current, which keeps
		// running.
		page.onBackPressed();

		assertTrue(page.isFinishing());
		assertSame(main, PageManager.getInstance().getCurrentActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void secondBackOnTheMainScreenWithinThreeSecondsExits() throws Exception {
		Activity main = AppRunner.start();
		// The first back on the main screen only shows a toast.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// 2900 ms is inside the three-second window, so the next press counts as the second.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		// Installed just before the press that should exit, so the exit surfaces as an exception.
		System.setSecurityManager(new ExitTrap());
		try {
			main.onBackPressed();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		}
		// the main screen was told to finish: with push on, it stops push first and would finish on the
		// next turn, which the exit forestalls
		assertTrue(HLPushManager.isStop());
	}

	@Test
	public void backAfterThreeSecondsAsksAgain() throws Exception {
		Activity main = AppRunner.start();
		main.onBackPressed();
		// A full 3000 ms closes the window, so the next press is a first press again.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Reset so the assertion below sees a newly shown toast.
		ShadowToast.reset();
		// Here an exit would be a failure, and the trap turns it into one.
		System.setSecurityManager(new ExitTrap());

		main.onBackPressed();

		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void childPagesOfANavigationPageAreNoStackEntries() throws Exception {
		Activity main = AppRunner.start();
		GmuManager.getInstance().openGmu(main, "gmu://navi_tab?title=a");
		Activity page = AppRunner.follow(main);
		NavigationFragment navi = (NavigationFragment) PageManager.getInstance().getCurrentPage();
		// Switching tabs must leave this count unchanged. The navigation page stays current, and
		// one back leaves it.
		int count = PageManager.getInstance().getPageCount();
		ViewGroup tabs = (ViewGroup) navi.getView().findViewById(R.id.titlelayout);
		tabs.getChildAt(1).performClick();
		AppRunner.settle();
		assertEquals(count, PageManager.getInstance().getPageCount());
		assertSame(navi, PageManager.getInstance().getCurrentPage());

		page.onBackPressed();

		assertTrue(page.isFinishing());
		assertSame(main, PageManager.getInstance().getCurrentActivity());
	}
}
