package com.wellebex.stockdetailgmu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationgmu.QuoteScreen;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.stockdetailgmu.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A fund's "净值" chart tab draws the net worth the HTTP stand-in answers (86666). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FundNetWorthTest {

	/** A fund's info tab is the local page www/cmpInfo.html, told the fund's code and product once it has loaded. */
	@Test
	public void aFundsInfoTabIsTheLocalPageToldItsCode() throws Exception {
		Activity main = AppRunner.start();
		GmuManager.getInstance().openGmu(main, "gmu://stock_detail?stockCode=510050&stocktype=XSHG.EM.ETF");
		Activity page = AppRunner.follow(main);
		// The private field is read by name, so renaming it breaks this test.
		Field f = QiiQuoteStockActivity.class.getDeclaredField("mUsStockInfoView");
		f.setAccessible(true);
		WebView web = (WebView) f.get(page);
		assertTrue(web.isShown());
		assertEquals("file:///android_asset/www/cmpInfo.html", shadowOf(web).getLastLoadedUrl());
		String html = new String(page.getAssets().open("www/cmpInfo.html").readAllBytes(), "UTF-8");
		assertTrue(html.contains("function setQueryString(code, product)"));
		// The page-finished callback is run by hand; the code is only passed on after it.
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/www/cmpInfo.html");
		// The stock type XSHG.EM.ETF is passed as product 'fund'.
		assertEquals("javascript:setQueryString('510050','fund')", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aFundShowsItsNetWorthChart() throws Exception {
		Activity main = AppRunner.start();
		GmuManager.getInstance().openGmu(main, "gmu://stock_detail?stockCode=510050&stocktype=XSHG.EM.ETF");
		Activity page = AppRunner.follow(main);
		QuoteScreen.tap(page, "净值");
		Field f = QiiQuoteStockActivity.class.getDeclaredField("mFundNetWorthView");
		f.setAccessible(true);
		QiiFundNetWorthWidget chart = (QiiFundNetWorthWidget) f.get(page);
		assertTrue(chart.isShown());
		// The data is already loaded by the time the tab shows, so no further load is pending.
		assertTrue(!chart.isNeedLoadFundNetWorthData());
		AppRunner.screenshot(page, "fund_net_worth");
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		int line = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				int c = bitmap.getPixel(x, y);
				// A pixel counts as line when blue is over 150 and red under 120, wherever it lies
				// in the chart.
				line += Color.blue(c) > 150 && Color.red(c) < 120 ? 1 : 0;
			}
		}
		// More such pixels than half the width: a chart 1080 wide needs over 540.
		assertTrue("line pixels " + line, line > bitmap.getWidth() / 2);
		// The chart must sit inside quote_widget, not elsewhere on the page.
		assertEquals(page.findViewById(R.id.quote_widget), chart.getParent());
	}
}
