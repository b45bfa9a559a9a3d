package com.wellebex.stockdetailgmu.activity;

import static com.hs.net.hopesspecial.AppRunner.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.Qii5DayTrendWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.quote.QuoteStubServer;

/** The stock page opened from the main screen by gmu://stock_detail, against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QiiQuoteStockActivityTest {
	private Activity main;
	private QiiQuoteStockActivity page;

	@Before
	public void open() throws Exception {
		// The clock is fixed before the app starts, so the first load already sees 10:30:02.
		QuoteStubServer.setNow(at(10, 30, 2));
		main = AppRunner.start();
		page = open("600570");
	}

	@After
	public void restore() {
		// Clears the fixed clock so it does not carry into the next test.
		QuoteStubServer.setNow(null);
	}

	private QiiQuoteStockActivity open(String code) throws Exception {
		GmuManager.getInstance().openGmu(main, "gmu://stock_detail?stockCode=" + code + "&stocktype=XSHG.ESA");
		return (QiiQuoteStockActivity) AppRunner.follow(main);
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) throws Exception {
		Field f = QiiQuoteStockActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(page);
	}

	private static String price(double value) {
		// %.2f follows the default locale, like the text it is compared with.
		return String.format("%.2f", value);
	}

	private void click(int id) throws Exception {
		page.findViewById(id).performClick();
		AppRunner.settle();
	}

	@Test
	public void showsTheServersQuoteAndTheTrendOfTheDay() throws Exception {
		double last = QuoteStubServer.lastPrice("600570", "XSHG.ESA");
		List<String> texts = AppRunner.texts(page);
		assertTrue(texts.toString(), texts.contains("恒生电子(600570.SS)"));
		assertTrue(texts.toString(), texts.contains(price(last)));
		TrendViewModel trend = field("mTrendViewModel");
		// One point a minute from 9:30 to 10:30 inclusive makes 61; point 60 is the newest.
		assertEquals(61, trend.getTrendsCount());
		assertEquals(price(last), price(trend.getTrendItem(60).getPrice()));
		float preClose = trend.getStock().getPreClosePrice();
		// The change shown is last minus the previous close.
		assertTrue(texts.toString(), texts.contains(price(last - preClose)));
	}

	@Test
	public void quoteFollowsTheServerOnTheTimer() throws Exception {
		QuoteStubServer.setNow(at(11, 0, 0));
		// Ten seconds of looper time let the refresh timer fire after the clock moved to 11:00.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		AppRunner.settle();
		assertTrue(AppRunner.texts(page).contains(price(QuoteStubServer.lastPrice("600570", "XSHG.ESA"))));
		TrendViewModel trend = field("mTrendViewModel");
		// 9:30 to 11:00 inclusive makes 91 points.
		assertEquals(91, trend.getTrendsCount());
	}

	/** With level-1 pushes on, a page opened afterwards gets each new quote pushed, before any timer tick. */
	@Test
	public void levelOnePushUpdatesTheQuote() throws Exception {
		// Set before the second page opens; the page from @Before opened without it.
		AppConfig.setConfig("LEVEL1_SUBS", "open");
		page = open("600000");
		QuoteStubServer.setNow(at(10, 40, 0));
		// Only settle(), no idleFor, so the new price can only have come by push, not from the
		// timer.
		AppRunner.settle();
		assertTrue(AppRunner.texts(page).contains(price(QuoteStubServer.lastPrice("600000", "XSHG.ESA"))));
	}

	@Test
	public void pullToRefreshReloadsTheQuote() throws Exception {
		QuoteStubServer.setNow(at(10, 45, 0));
		XScrollView scroll = field("mXScrollView");
		long down = SystemClock.uptimeMillis();
		// The finger goes down at y 50 and moves 40 px per step to y 450, a 400 px pull.
		scroll.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int step = 1; step <= 10; step++) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, 100, 50 + step * 40, 0));
		}
		scroll.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 100, 450, 0));
		AppRunner.settle();
		assertTrue(AppRunner.texts(page).contains(price(QuoteStubServer.lastPrice("600570", "XSHG.ESA"))));
		TrendViewModel trend = field("mTrendViewModel");
		// 9:30 to 10:45 inclusive makes 76 points.
		assertEquals(76, trend.getTrendsCount());
	}

	/** A long press on the trend shows that minute in the focus bar instead of the chart tabs; letting go brings the tabs back. */
	@Test
	public void longPressOnTheTrendShowsTheFocusBar() throws Exception {
		QiiTrendWidget trendWidget = field("mTrendView");
		QwTrendViewTouchable chart = trendWidget.getmQwTrendView();
		TrendViewModel trend = field("mTrendViewModel");
		float x = chart.getCorrectTrendX(30), y = chart.getHeight() / 3f;
		long down = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling 100 ms past the long-press timeout lets the long press fire while the finger
		// stays down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		View focus = page.findViewById(R.id.qii_quote_focus_info);
		assertTrue(focus.isShown());
		assertFalse(page.findViewById(R.id.qii_quote_bar).isShown());
		List<String> texts = AppRunner.texts(focus);
		assertEquals(trend.getTime(30), texts.get(0));
		assertEquals("价格 " + price(trend.getTrendItem(30).getPrice()), texts.get(1));
		// Lifting the finger must hide the focus bar at once, with no settle.
		chart.dispatchTouchEvent(MotionEvent.obtain(down, down + 900, MotionEvent.ACTION_UP, x, y, 0));
		assertFalse(focus.isShown());
		assertTrue(page.findViewById(R.id.qii_quote_bar).isShown());
	}

	private static void longPress(View view, float x) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, view.getHeight() / 3f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
	}

	private TextView focusCell(int index) {
		return (TextView) ((ViewGroup) page.findViewById(R.id.qii_quote_focus_info)).getChildAt(index);
	}

	/** Focus bar faults: the K-line's close and low each take their own colour, and a 5-day day's first minute shows lots. */
	@Test
	public void focusBarValuesOfTheKlineAndTheFiveDayTrend() throws Exception {
		click(R.id.hlsdg_qii_bar_kline_period_day_button);
		KlineViewModel kline = field("mKlineViewModel");
		QwKlineView view = field("mKlineView");
		List<StockKline.Item> bars = kline.getStockDatas();
		int index = bars.size() - 1;
		// Walks back to a bar that closes above the previous close yet has its low below it, so
		// close and low take different colours. There must be such a bar after bar 0, or index-1
		// goes below zero.
		while (!(bars.get(index).getClosePrice() > bars.get(index - 1).getClosePrice() && bars.get(index).getLowPrice() < bars.get(index - 1).getClosePrice())) {
			index--;
		}
		// The up rect holds 60 bars and the last 60 are shown. With 200 bars, index 198 falls in
		// slot 58, pressed at left + 58.5 × barWidth.
		float barWidth = view.getUpRect().width() / 60f;
		longPress(view, view.getUpRect().left + (index - (bars.size() - 60) + 0.5f) * barWidth);
		assertEquals("收 " + price(bars.get(index).getClosePrice()), focusCell(4).getText().toString());
		assertEquals(QWColorUtils.COLOR_RED, focusCell(4).getCurrentTextColor());
		assertEquals(QWColorUtils.COLOR_GREEN, focusCell(5).getCurrentTextColor());
		// Lifting the finger ends the long press before the tab is switched.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

		click(R.id.hlsdg_qii_bar_5daytrend_button);
		Qii5DayTrendWidget fiveDay = field("m5DayTrendView");
		TrendViewModel trend = field("m5DayTrendViewModel");
		longPress(fiveDay.getmQwTrendView(), fiveDay.getmQwTrendView().getCorrectTrendX(0));
		// The first minute's volume is divided by 100 before it is formatted, as the focus bar
		// shows it in lots.
		assertEquals("成交量 " + QWFormatUtils.formatStockVolume(trend.getStock(), trend.getTrendItem(0).getVol() / 100f), focusCell(4).getText().toString());
	}

	/** Fault: the 五档 beside the trend shows the book of the newest quote, not the one before. */
	@Test
	public void bidOfferBookFollowsTheNewestQuote() throws Exception {
		QuoteStubServer.setNow(at(11, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		AppRunner.settle();
		List<String> book = AppRunner.texts(page.findViewById(com.wellebex.quotewidget.R.id.quote_bid_offer_view));
		// Three texts per row: 买1 at 15, its price at 16.
		assertEquals("买1", book.get(15));
		assertEquals(price(QuoteStubServer.lastPrice("600570", "XSHG.ESA")), book.get(16));
	}

	@Test
	public void minuteKlineIsPickedFromThePopup() throws Exception {
		click(R.id.hlsdg_qii_bar_kline_period_minutes_button);
		ListView minutes = field("mKLineMinutesListView");
		assertTrue(minutes.isShown());
		assertEquals("5分", minutes.getAdapter().getItem(1));
		// getView builds a fresh row for position 1; the click goes by position.
		minutes.performItemClick(minutes.getAdapter().getView(1, null, minutes), 1, 1);
		AppRunner.settle();
		KlineViewModel kline = field("mKlineViewModel");
		int last = kline.getDataSize() - 1;
		assertTrue(kline.getDataSize() > 0);
		// Five-minute bars: at 10:30:02 the newest is 1035 and the one before it 1030.
		assertEquals(1035, kline.getStockDatas().get(last).getTime());
		assertEquals(1030, kline.getStockDatas().get(last - 1).getTime());
		assertEquals("5分", ((TextView) page.findViewById(R.id.hlsdg_qii_bar_kline_period_minutes_button)).getText().toString());
	}

	@Test
	public void dayKlineHasBarsWithMovingAverages() throws Exception {
		click(R.id.hlsdg_qii_bar_kline_period_day_button);
		KlineViewModel kline = field("mKlineViewModel");
		QwKlineView view = field("mKlineView");
		assertTrue(view.isShown());
		assertEquals(200, kline.getDataSize());
		int last = kline.getDataSize() - 1;
		float sum = 0;
		for (int i = last - 4; i <= last; i++) {
			sum += kline.getStockDatas().get(i).getClosePrice();
		}
		// MA5 of the last bar is the mean of the last five closes, within 1e-3.
		assertEquals(sum / 5, kline.getMA(kline.MA_PARAM, 5, last), 1e-3);
		assertEquals(20240306, kline.getStockDatas().get(last).getDate());
	}

	/** Dragging towards older bars loads the hundred before the first, once, and the averages of the first bars then reach back into them. */
	@Test
	public void klinePagingPrependsOlderBarsAndTheAveragesFollow() throws Exception {
		click(R.id.hlsdg_qii_bar_kline_period_day_button);
		KlineViewModel kline = field("mKlineViewModel");
		QwKlineView view = field("mKlineView");
		StockKline.Item first = kline.getStockDatas().get(0);
		// Prepending 100 bars moves bar 199 to 299; its MA30 must not change.
		float lastMa = kline.getMA(kline.MA_PARAM, 30, 199);
		// Bar 0 has fewer than five closes up to it, so its MA5 is 0.
		assertEquals(0, kline.getMA(kline.MA_PARAM, 5, 0), 0);
		// Dragging from an eighth of the width to near the right edge moves towards older bars.
		drag(view, view.getWidth() / 8, view.getWidth() - 10);
		AppRunner.settle();
		assertEquals(300, kline.getDataSize());
		List<StockKline.Item> bars = kline.getStockDatas();
		for (int i = 1; i < bars.size(); i++) {
			assertTrue("dates ascend at " + i, bars.get(i).getDate() > bars.get(i - 1).getDate());
		}
		// The old first bar now sits at 100, behind the 100 older ones.
		assertEquals(first.getDate(), bars.get(100).getDate());
		assertEquals(lastMa, kline.getMA(kline.MA_PARAM, 30, 299), 1e-3);
		float sum = 0;
		// MA5 at 100 takes bars 96 to 100, four of them from the new page.
		for (int i = 96; i <= 100; i++) {
			sum += bars.get(i).getClosePrice();
		}
		assertEquals(sum / 5, kline.getMA(kline.MA_PARAM, 5, 100), 1e-3);
	}

	/** A finger dragging across the middle of view. */
	public static void drag(View view, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// Ten moves, 10 ms apart, each a tenth of the way.
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void ticksListEndsWithTheServersLastTrade() throws Exception {
		QiiTrendWidget trend = field("mTrendView");
		click(com.wellebex.quotewidget.R.id.hlsdlg_qii_bar_deal_detail_button);
		ListView list = trend.getTradeDetailList();
		assertTrue(list.isShown());
		int count = list.getAdapter().getCount();
		// The list holds at most 400 ticks.
		assertTrue("ticks " + count, count > 0 && count <= 400);
		StockTickItem lastTick = (StockTickItem) list.getAdapter().getItem(count - 1);
		assertEquals(price(QuoteStubServer.lastPrice("600570", "XSHG.ESA")), price(lastTick.getPrice()));
		View row = list.getAdapter().getView(count - 1, null, list);
		// The last tick's time follows the fixed clock, 10:30.
		assertEquals("10:30", ((TextView) row.findViewById(com.wellebex.quotewidget.R.id.quote_deal_time)).getText().toString());
	}

	/** Touching the ticks list while it shows its first row asks for 400 more. */
	@Test
	public void ticksLoadFourHundredMoreFromTheTop() throws Exception {
		QiiTrendWidget trend = field("mTrendView");
		click(com.wellebex.quotewidget.R.id.hlsdlg_qii_bar_deal_detail_button);
		ListView list = trend.getTradeDetailList();
		assertEquals(400, list.getAdapter().getCount());
		list.setSelection(0);
		AppRunner.settle();
		assertEquals(0, list.getFirstVisiblePosition());
		long down = SystemClock.uptimeMillis();
		// The down goes to the list in its own coordinates, the move to the page in window
		// coordinates, 10 px lower.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		int[] at = new int[2];
		list.getLocationInWindow(at);
		page.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, at[0] + 10, at[1] + 20, 0));
		AppRunner.settle();
		assertEquals(721, trend.getTradeDetailList().getAdapter().getCount());
	}

	/** The level-1 widget loads its stock's book itself: bid 1 at the last price, offer 1 one step above. */
	@Test
	public void levelOneWidgetShowsTheFiveLevelBook() throws Exception {
		double last = QuoteStubServer.lastPrice("600570", "XSHG.ESA");
		View level1 = field("mLevel1View");
		assertTrue(level1.isShown());
		List<String> texts = AppRunner.texts(level1);
		// Three texts per row: 卖1 at 12 with last + 0.01, 买1 at 15 with the last price.
		assertEquals("买1", texts.get(15));
		assertEquals(price(last), texts.get(16));
		assertEquals("卖1", texts.get(12));
		assertEquals(price(last + 0.01), texts.get(13));
	}

	/** The title's right button takes a stock on and off my stocks, telling the my-stocks tab, which then lists it. */
	@Test
	public void addButtonPutsTheStockOnTheMyStocksTab() throws Exception {
		page = open("600519");
		final List<String> broadcasts = new ArrayList<String>();
		LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getAction());
			}
		}, new IntentFilter("qii.change.my.stock.list.Action"));
		Stock stock = new Stock("600519", "XSHG.ESA");
		View add = page.getHeader().getRightBtn1();
		assertTrue(add.isShown());
		assertFalse(ApplicationTool.getInstance().getRuntimeConfig(page).existMyStock(stock));
		add.performClick();
		assertTrue(ApplicationTool.getInstance().getRuntimeConfig(page).existMyStock(stock));
		add.performClick();
		assertFalse(ApplicationTool.getInstance().getRuntimeConfig(page).existMyStock(stock));
		add.performClick();
		AppRunner.settle();
		// Each of the three clicks sends one broadcast, adding or removing alike.
		assertEquals(3, broadcasts.size());
		// The my-stocks tab does not list the stock while the stock page is open.
		assertFalse(AppRunner.texts(main).contains("贵州茅台"));
		page.finish();
		// Twelve seconds after the page closes, the tab has listed the stock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		AppRunner.settle();
		assertTrue(AppRunner.texts(main).toString(), AppRunner.texts(main).contains("贵州茅台"));
	}

	@Test
	public void bottomMenuOpensItsActionForThisStock() throws Exception {
		View item = null;
		for (View v : page.getFooter().getTouchables()) {
			// The item is found by its tag, the URL with %stockCode still in it; below, the code
			// has been filled in.
			if ("gmu://web?startPage=info.html&stockCode=%stockCode".equals(v.getTag())) {
				item = v;
			}
		}
		assertNotNull(item);
		item.performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(next);
		String extras = String.valueOf(next.getExtras());
		assertTrue(extras, extras.contains("\"inputParams\":{\"startPage\":\"info.html\",\"stockCode\":\"600570\"}"));
	}

	@Test
	public void flingOpensTheNextStockOfTheList() throws Exception {
		ArrayList<Stock> list = new ArrayList<Stock>();
		list.add(new Stock("600570", "XSHG.ESA"));
		list.add(new Stock("600000", "XSHG.ESA"));
		// The list order decides the next stock: from 600570 it is 600000.
		ApplicationTool.getInstance().setStockLists(list);
		int width = page.getWindow().getDecorView().getWidth();
		long down = SystemClock.uptimeMillis();
		// A swipe from right to left over nearly the whole width, in 40 ms.
		page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width - 5, 300, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, width / 2, 300, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 5, 300, 0));
		QiiQuoteStockActivity next = (QiiQuoteStockActivity) AppRunner.follow(page);
		// The page finishes once the next stock opens.
		assertTrue(page.isFinishing());
		page = next;
		assertTrue(AppRunner.texts(next).toString(), AppRunner.texts(next).contains("浦发银行(600000.SS)"));
	}
}
