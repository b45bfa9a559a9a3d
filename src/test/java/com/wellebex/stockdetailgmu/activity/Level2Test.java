package com.wellebex.stockdetailgmu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.stockdetailgmu.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.quote.QuoteStubServer;

/** The level-2 (ten-level) book behind the stock page's level switch: level 2 is bought, the quote server grants it. */
@RunWith(RobolectricTestRunner.class)
public class Level2Test {

	@After
	public void revoke() {
		QuoteStubServer.setLevel2Granted(false);
		QuoteStubServer.setNow(null);
	}

	private static Activity openAndSwitchToLevel2() throws Exception {
		Activity main = AppRunner.start();
		GmuManager.getInstance().openGmu(main, "gmu://stock_detail?stockCode=600570&stocktype=XSHG.ESA");
		Activity page = AppRunner.follow(main);
		View level = page.findViewById(R.id.qii_widget_level_title_imagebtn);
		assertTrue(level.isShown());
		level.performClick();
		AppRunner.settle();
		return page;
	}

	/** Taps the level-2 prompt's button that reads the text. */
	private static void tap(Activity page, String text) throws Exception {
		ArrayList<View> found = new ArrayList<View>();
		page.findViewById(R.id.qii_widget_level_main).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
				view.performClick();
			}
		}
		AppRunner.settle();
	}

	private static String price(double value) {
		return String.format("%.2f", value);
	}

	@Test
	public void withoutLevelTwoThePageOffersItAndShowsNoTenLevelBook() throws Exception {
		Activity page = openAndSwitchToLevel2();
		List<String> texts = AppRunner.texts(page.findViewById(R.id.qii_widget_level_main));
		assertTrue(texts.toString(), texts.contains("登录后可查看Level2十档行情") && texts.contains("登录"));
		assertFalse(texts.toString(), texts.contains("卖10") || texts.contains("买1"));
		assertEquals("买盘(十档)", ((android.widget.TextView) page.findViewById(R.id.qii_widget_level_title_buy)).getText().toString());
	}

	@Test
	public void afterTheLoginLevelTwoIsOfferedForSaleAndOpensOnceTheServerGrantsIt() throws Exception {
		Activity page = openAndSwitchToLevel2();
		tap(page, "登录");
		AppRunner.logIn(page);
		AppRunner.toFront(page);
		List<String> texts = AppRunner.texts(page.findViewById(R.id.qii_widget_level_main));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("您尚未开通Level2十档行情", "开通Level2", "我已开通")));

		tap(page, "我已开通");
		assertTrue(AppRunner.texts(page.findViewById(R.id.qii_widget_level_main)).contains("您尚未开通Level2十档行情"));
		tap(page, "开通Level2");
		AppRunner.follow(page);
		assertEquals("http://127.0.0.1:18080/infopages/shop/apps/level2/index.html", AppRunner.loadedUrl(AppRunner.webView()));

		QuoteStubServer.setLevel2Granted(true);
		tap(page, "我已开通");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		AppRunner.settle();
		assertEquals("卖10", AppRunner.texts(page.findViewById(R.id.qii_widget_level_main)).get(0));
	}

	@Test
	public void withLevelTwoGrantedTheTenLevelBookShowsTheServersOrders() throws Exception {
		QuoteStubServer.setLevel2Granted(true);
		QuoteStubServer.setNow(AppRunner.at(10, 30, 2));
		Activity page = openAndSwitchToLevel2();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		AppRunner.settle();
		double last = QuoteStubServer.lastPrice("600570", "XSHG.ESA");
		List<String> texts = AppRunner.texts(page.findViewById(R.id.qii_widget_level_main));
		assertNull(texts.toString(), texts.contains("登录") ? "prompt shown" : null);
		assertEquals("卖10", texts.get(0));
		assertEquals(price(last + 0.10), texts.get(1));
		assertEquals("买1", texts.get(30));
		assertEquals(price(last), texts.get(31));
		assertEquals("买10", texts.get(57));
		assertEquals(price(last - 0.09), texts.get(58));
	}
}
