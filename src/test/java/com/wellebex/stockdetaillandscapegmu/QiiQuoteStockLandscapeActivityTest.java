package com.wellebex.stockdetaillandscapegmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.stockdetailgmu.activity.QiiQuoteStockActivity;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.quote.QuoteStubServer;

/** The landscape charts page, opened by a tap on the stock page's chart, against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QiiQuoteStockLandscapeActivityTest {
	private QiiQuoteStockActivity stock;

	@Before
	public void open() throws Exception {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		c.clear();
		c.set(2024, Calendar.MARCH, 6, 10, 30, 2);
		QuoteStubServer.setNow(c.getTimeInMillis());
		Activity main = AppRunner.start();
		GmuManager.getInstance().openGmu(main, "gmu://stock_detail?stockCode=600570&stocktype=XSHG.ESA");
		stock = (QiiQuoteStockActivity) AppRunner.follow(main);
	}

	@After
	public void restore() {
		QuoteStubServer.setNow(null);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** A tap on the stock page's trend chart. */
	private QiiQuoteStockLandscapeActivity tapChart() throws Exception {
		QiiTrendWidget trend = field(stock, "mTrendView");
		View chart = trend.getmQwTrendView();
		long down = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		return (QiiQuoteStockLandscapeActivity) AppRunner.follow(stock);
	}

	private static String price(double value) {
		return String.format("%.2f", value);
	}

	@Test
	public void chartTapOpensTheSameStocksTrendInLandscape() throws Exception {
		QiiQuoteStockLandscapeActivity land = tapChart();
		AppRunner.screenshot(land, "landscape");
		List<String> texts = AppRunner.texts(land);
		assertTrue(texts.toString(), texts.contains("恒生电子"));
		assertTrue(texts.toString(), texts.contains(price(QuoteStubServer.lastPrice("600570", "XSHG.ESA"))));
		TrendViewModel trend = field(land, "mTrendViewModel");
		assertEquals(61, trend.getTrendsCount());
		assertEquals("600570", trend.getStock().getStockCode());
		assertTrue(((View) field(land, "mTrendWidget")).isShown());
	}
}
