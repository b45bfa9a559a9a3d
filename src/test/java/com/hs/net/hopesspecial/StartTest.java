package com.hs.net.hopesspecial;

import android.app.Activity;

import com.wellebex.frameworkgmu.GMUActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainScreenWithFiveTabs() throws Exception {
		// With no notice or update pending, the first screen is exactly GMUActivity, not a
		// subclass.
		Activity main = AppRunner.start();
		assertEquals(GMUActivity.class, main.getClass());
		List<String> texts = AppRunner.texts(main);
		// The five tab labels must all appear among the screen's texts.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("自选", "板块", "沪港通", "资讯", "设置")));
		// the first tab's title bar survives the other tabs' preloading
		assertEquals("自选股", ((GMUActivity) main).getHeader().getTitle().toString());
	}
}
