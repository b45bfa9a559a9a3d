package com.wellebex.stockdetaillandscapegmu;

import static com.hs.net.hopesspecial.AppRunner.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.QiiKlineLandscapeWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.stockdetailgmu.activity.QiiQuoteStockActivity;
import com.wellebex.stockdetailgmu.activity.QiiQuoteStockActivityTest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.quote.QuoteStubServer;

/** The landscape charts page, opened by a tap on the stock page's chart, against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QiiQuoteStockLandscapeActivityTest {
	private QiiQuoteStockActivity stock;

	@Before
	public void tenThirty() {
		// Every test opens at 10:30:02 so the trend and the K-lines have a known length.
		QuoteStubServer.setNow(at(10, 30, 2));
	}

	private static QiiQuoteStockActivity open(String code, String type) throws Exception {
		Activity main = AppRunner.start();
		GmuManager.getInstance().openGmu(main, "gmu://stock_detail?stockCode=" + code + "&stocktype=" + type);
		return (QiiQuoteStockActivity) AppRunner.follow(main);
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
		// The tap goes to the inner trend view; the tap opens the landscape page only when it
		// reaches that chart.
		QiiTrendWidget trend = field(stock, "mTrendView");
		return tap(trend.getmQwTrendView());
	}

	private QiiQuoteStockLandscapeActivity tap(View chart) throws Exception {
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
		stock = open("600570", "XSHG.ESA");
		QiiQuoteStockLandscapeActivity land = tapChart();
		AppRunner.screenshot(land, "landscape");
		List<String> texts = AppRunner.texts(land);
		assertTrue(texts.toString(), texts.contains("恒生电子"));
		assertTrue(texts.toString(), texts.contains(price(QuoteStubServer.lastPrice("600570", "XSHG.ESA"))));
		TrendViewModel trend = field(land, "mTrendViewModel");
		// At 10:30:02 the trend has one point a minute from 09:30 to 10:30, both ends included: 61
		// points.
		assertEquals(61, trend.getTrendsCount());
		assertEquals("600570", trend.getStock().getStockCode());
		assertTrue(((View) field(land, "mTrendWidget")).isShown());
	}

	/** Back from the landscape page: it finishes, the device turns back and the stock page comes to the front again. */
	private void back(QiiQuoteStockLandscapeActivity land) throws Exception {
		land.findViewById(com.wellebex.quotewidget.R.id.landscape_back_button_image).performClick();
		assertTrue(land.isFinishing());
		// The landscape page turned the device, so the qualifier is set back to portrait before
		// the stock page returns.
		RuntimeEnvironment.setQualifiers("+port");
		AppRunner.toFront(stock);
	}

	/** Fault: the tab chosen in landscape is the stock page's tab on return, and the landscape page's again when it opens next. */
	@Test
	public void dayKlineChosenInLandscapeStaysTheTab() throws Exception {
		stock = open("600570", "XSHG.ESA");
		QiiQuoteStockLandscapeActivity land = tapChart();
		land.findViewById(R.id.hlsdlg_qii_bar_kline_period_day_button).performClick();
		AppRunner.settle();
		KlineViewModel landKline = field(land, "mKlineViewModel");
		// The day K-line is loaded 200 bars at a time, and the stock page must show the same 200
		// after return.
		assertEquals(200, landKline.getDataSize());
		back(land);
		KlineViewModel kline = field(stock, "mKlineViewModel");
		assertTrue(((View) field(stock, "mKlineView")).isShown());
		// The stock page's chosen chart id must be its own day button, not the landscape page's.
		assertEquals(com.wellebex.stockdetailgmu.R.id.hlsdg_qii_bar_kline_period_day_button, (int) (Integer) field(stock, "mChartId"));
		assertEquals(200, kline.getDataSize());
		land = tapChart();
		assertTrue(((View) field(land, "mKlineView")).isShown());
	}

	/** Fault: a Hong Kong stock's landscape trend (the plain trend view, as for indexes) follows the timer too. */
	@Test
	public void hongKongTrendFollowsTheTimer() throws Exception {
		stock = open("00700", "XHKG.ES");
		QiiQuoteStockLandscapeActivity land = tap((View) field(stock, "mQwTrendView"));
		TrendViewModel trend = field(land, "mTrendViewModel");
		assertEquals(61, trend.getTrendsCount());
		QuoteStubServer.setNow(at(11, 0, 0));
		// Ten seconds of looper time lets the refresh timer fire with the new 11:00 quote time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		AppRunner.settle();
		// At 11:00 the trend runs from 09:30 to 11:00 a minute a point: 91 points.
		assertEquals(91, trend.getTrendsCount());
	}

	/** Fault: with the day K-line shown, a timer refresh later the same day moves the last bar to the server's last price. */
	@Test
	public void dayKlinesLastBarFollowsTheServerOnTheTimer() throws Exception {
		stock = open("600570", "XSHG.ESA");
		QiiQuoteStockLandscapeActivity land = tapChart();
		land.findViewById(R.id.hlsdlg_qii_bar_kline_period_day_button).performClick();
		AppRunner.settle();
		int bars = ((KlineViewModel) field(land, "mKlineViewModel")).getStockDatas().size();
		QuoteStubServer.setNow(at(11, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		AppRunner.settle();
		List<StockKline.Item> after = ((KlineViewModel) field(land, "mKlineViewModel")).getStockDatas();
		// A refresh later the same day updates the last bar in place; no bar is added.
		assertEquals(bars, after.size());
		assertEquals(price(QuoteStubServer.lastPrice("600570", "XSHG.ESA")), price(after.get(after.size() - 1).getClosePrice()));
	}

	/** Fault: the month K-line's second bar (the whole history is held) colours its close against the first bar's close. */
	@Test
	public void secondBarOfTheHistoryComparesWithTheFirst() throws Exception {
		stock = open("600570", "XSHG.ESA");
		QiiQuoteStockLandscapeActivity land = tapChart();
		land.findViewById(R.id.hlsdlg_qii_bar_kline_period_month_button).performClick();
		AppRunner.settle();
		QwKlineView view = ((QiiKlineLandscapeWidget) field(land, "mKlineView")).getKlineView();
		// Two drags to the right scroll back to the start of the history, so the first bars are in
		// view.
		QiiQuoteStockActivityTest.drag(view, 10, view.getWidth() - 10);
		QiiQuoteStockActivityTest.drag(view, 10, view.getWidth() - 10);
		AppRunner.settle();
		KlineViewModel kline = field(land, "mKlineViewModel");
		List<StockKline.Item> bars = kline.getStockDatas();
		// The first month bar of the history must be loaded, or the second bar has no earlier one
		// to compare with.
		assertEquals(20100129, bars.get(0).getDate());
		long down = SystemClock.uptimeMillis();
		// With 60 bars across the chart, 1.5 slot widths from the left edge is the middle of the
		// second bar.
		float x = view.getUpRect().left + 1.5f * view.getUpRect().width() / 60f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, view.getHeight() / 3f, 0));
		// Holding past the long-press timeout, plus 100 ms margin, turns on the focus line over
		// the touched bar.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		// The close is the fifth child of the focus info row; a layout change there breaks this
		// lookup.
		TextView close = (TextView) ((ViewGroup) land.findViewById(R.id.qii_quote_focus_info)).getChildAt(4);
		assertEquals("收 " + price(bars.get(1).getClosePrice()), close.getText().toString());
		// The close is coloured against the previous bar's close, here the first bar's.
		assertEquals(QWColorUtils.getColor(bars.get(1).getClosePrice(), bars.get(0).getClosePrice()), close.getCurrentTextColor());
	}
}
