package com.wellebex.quotationbase.datacenter;

import static com.hs.net.hopesspecial.AppRunner.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.quote.QuoteStubServer;

/** Trend, K-line, ticks, blocks, pushes and F10 through the data center, from the quote stand-in's price walk. */
@RunWith(RobolectricTestRunner.class)
public class QuoteDataTest {
	private final List<Message> replies = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(Message.obtain(msg));
		}
	};
	private final Stock stock = new Stock("600570", "XSHG.ESA");
	private IDataCenter dc;

	@Before
	public void loggedIn() throws Exception {
		AppRunner.freshApp();
		// All prices, times and dates below come from the stub clock fixed at 10:30:02 on
		// 20240306.
		QuoteStubServer.setNow(at(10, 30, 2));
		dc = DataCenterFactory.getDataCenter(RuntimeEnvironment.getApplication());
		// The login reply is left in the list, so a test's first reply is await(2).
		dc.loadRealtime(stock, handler, null);
		await(1);
	}

	@After
	public void restore() {
		QuoteStubServer.setNow(null);
		QuoteStubServer.setLevel2Granted(false);
	}

	private Message await(int count) throws InterruptedException {
		for (int i = 0; i < 250 && replies.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(count, replies.size());
		return replies.get(count - 1);
	}

	private static <T> T data(Message msg) {
		return ((QiiDataCenterMessage) msg.obj).getMessageData(null);
	}

	private Realtime realtime() throws InterruptedException {
		dc.loadRealtime(stock, handler, null);
		// Waits for one reply beyond those already received.
		return data(await(replies.size() + 1));
	}

	@Test
	public void trendOfTheDayEndsAtTheRealtimePrice() throws Exception {
		Realtime realtime = realtime();
		dc.loadTrends(stock, 0, 0, handler, null);
		// Three replies: login, realtime, trend.
		Message msg = await(3);
		assertEquals(6001, msg.what);
		StockTrend.Data trend = data(msg);
		ArrayList<StockTrend.Item> items = trend.getItems();
		// One point per minute from 09:31 to 10:31 inclusive: 61 points.
		assertEquals(61, items.size());
		assertEquals(931, items.get(0).getTime());
		StockTrend.Item last = items.get(60);
		assertEquals(1031, last.getTime());
		assertEquals(realtime.getNewPrice(), last.getPrice(), 0.0001);
		assertEquals(realtime.getTotalVolume(), last.getVol());
		assertTrue(last.getWavg() >= realtime.getLowPrice() && last.getWavg() <= realtime.getHighPrice());
	}

	@Test
	public void trendWithTheDaysCrcSendsOnlyThePointsFromTheLastOne() throws Exception {
		dc.loadTrends(stock, 0, 0, handler, null);
		StockTrend.Data first = data(await(2));
		QuoteStubServer.setNow(at(13, 2, 30));
		// With the day's crc, only points from 1031 on are sent. At 13:02:30 that is 10:31–11:30
		// (60) plus 13:01–13:03 (3).
		dc.loadTrends(stock, 1031, first.getCrc(), handler, "increment");
		StockTrend.Data increment = data(await(3));
		assertEquals(first.getCrc(), increment.getCrc());
		assertEquals(1031, increment.getItems().get(0).getTime());
		assertEquals(1303, increment.getItems().get(increment.getItems().size() - 1).getTime());
		assertEquals(60 + 3, increment.getItems().size());
		assertEquals(realtime().getNewPrice(), increment.getItems().get(increment.getItems().size() - 1).getPrice(), 0.0001);
		// a stale crc (another day's trend) gets the whole day again
		dc.loadTrends(stock, 1031, first.getCrc() + 1, handler, null);
		StockTrend.Data whole = data(await(5));
		assertEquals(931, whole.getItems().get(0).getTime());
		// The whole day: 09:31–11:30 (120) plus 13:01–13:03 (3).
		assertEquals(120 + 3, whole.getItems().size());
	}

	@Test
	public void fiveDayTrendHasFourWholeDaysAndTodaySoFar() throws Exception {
		dc.load5DayTrends(stock, 0, 0, handler, null);
		StockTrend.Data trend = data(await(2));
		ArrayList<StockTrend.Item> items = trend.getItems();
		// Four full days of 240 minutes each (120 morning + 120 afternoon) plus today's 61. The
		// weekend of 0302–0303 is absent between 0301 and 0304.
		assertEquals(4 * 240 + 61, items.size());
		assertEquals(20240229, items.get(0).getDay5TrendDipPlayDate());
		assertEquals(1500, items.get(239).getTime());
		assertEquals(20240301, items.get(240).getDay5TrendDipPlayDate());
		assertEquals(20240306, items.get(items.size() - 1).getDay5TrendDipPlayDate());
		assertEquals(realtime().getNewPrice(), items.get(items.size() - 1).getPrice(), 0.0001);
	}

	@Test
	public void dailyBarsThenTheHundredBeforeThem() throws Exception {
		Realtime realtime = realtime();
		dc.loadKline(stock, 0, 0, QWQuoteBase.KLinePeroid.PEROID_DAY, 200, handler, null);
		Message msg = await(3);
		assertEquals(6002, msg.what);
		ArrayList<StockKline.Item> bars = ((StockKline.Data) data(msg)).getKlineDatas();
		assertEquals(200, bars.size());
		StockKline.Item today = bars.get(199);
		assertEquals(20240306, today.getDate());
		assertEquals(realtime.getNewPrice(), today.getClosePrice(), 0.0001);
		assertEquals(realtime.getOpenPrice(), today.getOpenPrice(), 0.0001);
		assertEquals(realtime.getHighPrice(), today.getHighPrice(), 0.0001);
		assertEquals(realtime.getTotalVolume(), today.getVolume());
		// Yesterday's close must equal today's pre-close.
		assertEquals(realtime.getPreClosePrice(), bars.get(198).getClosePrice(), 0.0001);
		for (int i = 1; i < bars.size(); i++) {
			assertTrue(bars.get(i - 1).getDate() < bars.get(i).getDate());
		}
		StockKline.Item oldest = bars.get(0);
		// Passing the oldest bar's date and time pages backwards. The anchor itself is excluded.
		dc.loadKline(stock, oldest.getDate(), oldest.getTime(), QWQuoteBase.KLinePeroid.PEROID_DAY, 100, handler, null);
		ArrayList<StockKline.Item> before = ((StockKline.Data) data(await(4))).getKlineDatas();
		assertEquals(100, before.size());
		assertTrue(before.get(99).getDate() < oldest.getDate());
		assertEquals(oldest.getOpenPrice() > 0, true);
		// the day before the oldest bar is the last of the page: no gap, no overlap
		Calendar c = Calendar.getInstance();
		// The date is yyyyMMdd, so the month is shifted to Calendar's 0-based form.
		c.set((int) oldest.getDate() / 10000, (int) oldest.getDate() / 100 % 100 - 1, (int) oldest.getDate() % 100);
		// The expected previous trading day skips only Saturdays and Sundays.
		do {
			c.add(Calendar.DAY_OF_MONTH, -1);
		} while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
		assertEquals(c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH), before.get(99).getDate());
	}

	private static float closeAverage(ArrayList<StockKline.Item> bars, int from, int to) {
		float sum = 0;
		for (int i = from; i <= to; i++) {
			sum += bars.get(i).getClosePrice();
		}
		// Both ends are inclusive: to - from + 1 bars.
		return sum / (to - from + 1);
	}

	@Test
	public void movingAveragesFollowTheBarsAsOlderOnesArePrepended() throws Exception {
		dc.loadKline(stock, 0, 0, QWQuoteBase.KLinePeroid.PEROID_DAY, 200, handler, null);
		ArrayList<StockKline.Item> bars = ((StockKline.Data) data(await(2))).getKlineDatas();
		KlineViewModel model = new KlineViewModel(stock);
		model.setStockDatas(bars);
		// MA5 at bar 199 is the mean of closes 195–199.
		assertEquals(closeAverage(bars, 195, 199), model.getMA(model.MA_PARAM, 5, 199), 0.001);
		// Bar 28 has only 29 bars up to it, so MA30 there is 0.
		assertEquals(0, model.getMA(model.MA_PARAM, 30, 28), 0);
		StockKline.Item oldest = bars.get(0);
		dc.loadKline(stock, oldest.getDate(), oldest.getTime(), QWQuoteBase.KLinePeroid.PEROID_DAY, 100, handler, null);
		ArrayList<StockKline.Item> before = ((StockKline.Data) data(await(3))).getKlineDatas();
		// After prepending 100 bars, old index i becomes i + 100. MA30 at 128 spans 99–128, across
		// the join of the two pages.
		bars.addAll(0, before);
		model.setStockDatas(bars);
		assertEquals(closeAverage(bars, 99, 128), model.getMA(model.MA_PARAM, 30, 128), 0.001);
		model.setIndex(128);
		assertEquals(bars.get(128).getClosePrice(), model.getClosePrice(), 0);
		// The change is measured against the previous bar's close.
		assertEquals(percent(bars.get(127).getClosePrice(), bars.get(128).getClosePrice()), model.getUpDownPercentStr());
	}

	private static String percent(float base, float close) {
		return com.wellebex.quotewidget.utils.QWFormatUtils.formatPercent((close - base) / base);
	}

	@Test
	public void klinePagingAfterAnAnchorAndMinuteBarsAgreeWithTheTrend() throws Exception {
		// Today's 5-minute bars run 09:35–10:35, 13 bars at indices 17–29. Index 16 is yesterday's
		// 15:00 bar.
		dc.loadKline(stock, 0, 0, QWQuoteBase.KLinePeroid.PEROID_5MIN, 30, handler, null);
		ArrayList<StockKline.Item> bars = ((StockKline.Data) data(await(2))).getKlineDatas();
		assertEquals(30, bars.size());
		StockKline.Item last = bars.get(29);
		assertEquals(20240306, last.getDate());
		assertEquals(1035, last.getTime());
		assertEquals(1500, bars.get(16).getTime());
		assertEquals(20240305, bars.get(16).getDate());
		// refresh from the second-to-last bar with direction 2: only the bars after it
		StockKline.Item anchor = bars.get(28);
		// Direction 2 returns only bars after the anchor (10:30): the single 10:35 bar.
		dc.loadKline(stock, anchor.getDate(), anchor.getTime(), QWQuoteBase.KLinePeroid.PEROID_5MIN, 100, handler, "refreshKline2", 2);
		ArrayList<StockKline.Item> after = ((StockKline.Data) data(await(3))).getKlineDatas();
		assertEquals(1, after.size());
		assertEquals(1035, after.get(0).getTime());
		assertEquals(last.getClosePrice(), after.get(0).getClosePrice(), 0.0001);
		dc.loadTrends(stock, 0, 0, handler, null);
		ArrayList<StockTrend.Item> trend = ((StockTrend.Data) data(await(4))).getItems();
		assertEquals(trend.get(trend.size() - 1).getPrice(), last.getClosePrice(), 0.0001);
		// trend[4] is 09:35, the close of the first 5-minute bar (index 17).
		assertEquals(trend.get(4).getPrice(), bars.get(17).getClosePrice(), 0.0001);
	}

	@Test
	public void ticksEndAtTheRealtimeAndPageBackwards() throws Exception {
		Realtime realtime = realtime();
		dc.loadStockTick(stock, 0, 400, handler, null);
		Message msg = await(3);
		assertEquals(6005, msg.what);
		ArrayList<StockTickItem> ticks = ((DealDetails) data(msg)).getDealDetails();
		assertEquals(400, ticks.size());
		StockTickItem last = ticks.get(399);
		// Tick times share the realtime HHMMSSmmm form; dividing by 100000 gives HHMM.
		assertEquals(realtime.getTimestamp(), last.getMinutes());
		assertEquals(realtime.getNewPrice(), last.getPrice(), 0.0001);
		// The current volume is counted in hands, so multiplying by stocks per hand gives the
		// tick's shares.
		assertEquals(realtime.getCurrentVolume() * realtime.getStocksPerHand(), last.getTotalVolume());
		assertEquals(1030, last.getMinutes() / 100000);
		dc.loadStockTick(stock, 0, 800, handler, null);
		ArrayList<StockTickItem> more = ((DealDetails) data(await(4))).getDealDetails();
		// Asking for 800 yields only the 721 ticks the day has, starting at 09:30:00.000.
		assertEquals(721, more.size());
		assertEquals(93000000, more.get(0).getMinutes());
		assertEquals(last.getMinutes(), more.get(720).getMinutes());
		// The earlier 400 are the tail of the 721, so ticks[0] is more[721 - 400] = more[321].
		assertEquals(ticks.get(0).getMinutes(), more.get(321).getMinutes());
	}

	@Test
	public void blockMembersRankedAndAStocksBlocks() throws Exception {
		BlockItem block = new BlockItem("993001", "XBHS.HY");
		dc.loadBlockRankingStocksData(block, 0, 20, QWQuoteBase.SORT.PRICE_CHANGE_PERCENT, 1, handler, null);
		Message msg = await(2);
		assertEquals(8001, msg.what);
		List<Realtime> members = data(msg);
		assertEquals(3, members.size());
		for (int i = 1; i < members.size(); i++) {
			Realtime a = members.get(i - 1), b = members.get(i);
			assertTrue((a.getNewPrice() - a.getPreClosePrice()) / a.getPreClosePrice() >= (b.getNewPrice() - b.getPreClosePrice()) / b.getPreClosePrice());
		}
		// Start 1 with count 1 is the second member of the same descending order.
		dc.loadBlockRankingStocksData(block, 1, 1, QWQuoteBase.SORT.PRICE_CHANGE_PERCENT, 1, handler, null);
		List<Realtime> second = data(await(3));
		assertEquals(1, second.size());
		assertEquals(members.get(1).getCode(), second.get(0).getCode());
		dc.loadStockRelatedBlocks(new Stock("000001", "XSHE"), handler, null);
		msg = await(4);
		assertEquals(8002, msg.what);
		ArrayList<Realtime> blocks = data(msg);
		assertEquals(1, blocks.size());
		assertEquals("银行", blocks.get(0).getName());
		// The block has two members, counted once across rise, flat and fall.
		assertEquals(2, blocks.get(0).getRiseCount() + blocks.get(0).getFlatCount() + blocks.get(0).getFallCount());
	}

	@Test
	public void quotaRowsOfShanghaiHongKongConnect() throws Exception {
		Stock[] rows = { new Stock("SH2HK", "SS.M"), new Stock("HK2SH", "SS.M") };
		dc.loadShangHaiSharesBalance(rows, new int[] { 0x5F, 0 }, null, "XSHG", handler, "HLHGTBalanceView");
		ArrayList<Realtime> quota = data(await(2));
		// The quota rows come back under the same code as list realtime (3001).
		assertEquals(3001, replies.get(1).what);
		assertEquals(2, quota.size());
		assertEquals("沪股通", quota.get(0).getName());
		assertEquals("HK2SH", quota.get(1).getCode());
	}

	@Test
	public void pushArrivesAfterSubscribingAndStopsAfterUnsubscribing() throws Exception {
		dc.addSubscriber(handler, stock, 4001, "level1");
		Message first = await(2);
		assertEquals(4001, first.what);
		assertEquals("恒生电子", ((Realtime) data(first)).getName());
		QuoteStubServer.setNow(at(10, 31, 0));
		Realtime moved = data(await(3));
		assertEquals(103100000, moved.getTimestamp());
		dc.removeSubscriber(handler, stock, 4001, "level1");
		// Lets the unsubscribe reach the server before the clock moves, so no push for 10:32 may
		// arrive.
		Thread.sleep(300);
		QuoteStubServer.setNow(at(10, 32, 0));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, replies.size());
	}

	@Test
	public void levelTwoPushesOnlyWhenBought() throws Exception {
		dc.addSubscriber(handler, stock, 4002, "level2");
		Message refused = await(2);
		// 1009 is the refusal. Its text is checked not to contain "Level2".
		assertEquals(1009, refused.what);
		assertTrue(!((String) data(refused)).contains("Level2"));
		dc.removeSubscriber(handler, stock, 4002, "level2");
		QuoteStubServer.setLevel2Granted(true);
		dc.addSubscriber(handler, stock, 4002, "level2");
		Message all = await(3);
		// Once granted, the first reply (4003) carries 100 ticks. Later pushes (4002) carry only
		// new ticks, 2 after the clock moves by 10 s.
		assertEquals(4003, all.what);
		assertEquals(100, ((DealDetails) data(all)).getDealDetails().size());
		QuoteStubServer.setNow(at(10, 30, 12));
		Message fresh = await(4);
		assertEquals(4002, fresh.what);
		assertEquals(2, ((DealDetails) data(fresh)).getDealDetails().size());
		QuoteStubServer.setLevel2Granted(false);
		// Revoking while subscribed sends another 1009 without any new request.
		Message revoked = await(5);
		assertEquals(1009, revoked.what);
	}

	@Test
	public void f10TitlesThenText() throws Exception {
		dc.loadF10StockInfoTitleList(stock, handler);
		Message msg = await(2);
		assertEquals(2006, msg.what);
		ArrayList<HashMap<String, Object>> titles = data(msg);
		assertEquals(3, titles.size());
		assertEquals("股本结构", titles.get(1).get("title"));
		// filepk may arrive as a number or a string; concatenating with "" lets both parse.
		long filepk = Long.parseLong("" + titles.get(1).get("filepk"));
		dc.loadF10StockInfo(stock, handler, filepk);
		msg = await(3);
		assertEquals(2007, msg.what);
		ArrayList<String> text = data(msg);
		assertTrue(text.get(0), text.get(0).contains("总股本1900000000股"));
		assertNotEquals(0, filepk);
	}
}
