package com.wellebex.quotationbase.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;



import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.hs.net.hopesspecial.AppRunner;

import stubserver.quote.QuoteStubServer;

/** The data center from DataCenterFactory, over loopback to the quote stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QiiDataCenterTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final List<Message> replies = new ArrayList<Message>();
	/**
	 * Each message is copied with Message.obtain(msg), because the looper recycles the original
	 * after handleMessage returns.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(Message.obtain(msg));
		}
	};

	@Before
	public void freshConnection() throws Exception {
		AppRunner.freshApp();
	}

	@After
	public void restore() throws Exception {
		// The stub server's state is static and shared across tests, so it is reset here.
		// startServers() also restarts it after a test that stopped it.
		QuoteStubServer.setNow(null);
		QuoteStubServer.setLevel2Granted(false);
		QuoteStubServer.holdLogins(false);
		AppRunner.startServers();
	}

	private Message await(int count) throws InterruptedException {
		// Polls for at most 250 × 20 ms ≈ 5 s, idling the main looper so posted replies are
		// delivered. The count must then match exactly, so an extra reply fails too.
		for (int i = 0; i < 250 && replies.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(count, replies.size());
		return replies.get(count - 1);
	}

	private IDataCenter loggedIn() throws InterruptedException {
		IDataCenter dc = DataCenterFactory.getDataCenter(app);
		// The first request connects and logs in, and its reply shows the session is up. The list
		// is cleared so each test counts its replies from 1.
		dc.loadRealtime(new Stock("600570", "XSHG"), handler, null);
		await(1);
		replies.clear();
		return dc;
	}

	private static <T> T data(Message msg) {
		// The cast is unchecked, and the caller's declared type decides T.
		return ((QiiDataCenterMessage) msg.obj).getMessageData(null);
	}

	@Test
	public void connectsLogsInAndLoadsMarketInfoAndNotice() throws Exception {
		File ext = new File(app.getFilesDir(), "ext");
		new File(ext, "gmu").mkdirs();
		FileWriter notice = new FileWriter(new File(ext, "gmu/notice.gmu"));
		notice.write("{\"config\":{\"showNotice\":\"true\"}}");
		notice.close();
		// mGmuFilePath is a static field set through reflection, so notice.gmu is read from this
		// test's directory (with a trailing "/").
		Field path = GmuManager.class.getDeclaredField("mGmuFilePath");
		path.setAccessible(true);
		path.set(null, ext.getAbsolutePath() + "/");
		// Cleared so that the market map and user level asserted below can only come from this
		// login.
		QWQuoteBase.sMarketTypeMap.clear();
		AppConfig.setConfig("user_level", "");

		loggedIn();
		SharedPreferences quota = app.getSharedPreferences("quota", Context.MODE_PRIVATE);
		// The notice and the market-map file are written off the main thread; this polls for up to
		// 100 × 20 ms = 2 s.
		for (int i = 0; i < 100 && (quota.getString("notice", null) == null
				|| !new File(app.getFilesDir(), "quote_market_type_map.dat").exists()); i++) {
			Thread.sleep(20);
		}
		assertEquals("1", AppConfig.getConfig("user_level"));
		assertEquals(1000, QWQuoteBase.getPriceUnit("XSHG.ESA"));
		assertEquals(3, QWQuoteBase.getPricePrecision("XHKG.ES"));
		// Close time is HHMM: the first session of XSHG.ESA ends at 11:30.
		assertEquals(1130, QWQuoteBase.getOpenCloseTradeTime(new Stock("600570", "XSHG.ESA")).get(0).getCloseTime());
		assertEquals("SS", QWQuoteBase.getAbbreviationMarketType("XSHG.ESA"));
		assertTrue(new File(app.getFilesDir(), "quote_market_info.dat").exists());
		assertTrue(quota.getString("notice", ""), quota.getString("notice", "").startsWith("行情服务已连接"));
	}

	@Test
	public void levelTwoOnlyWhenGranted() throws Exception {
		QuoteStubServer.setLevel2Granted(true);
		loggedIn();
		assertEquals("2", AppConfig.getConfig("user_level"));
	}

	@Test
	public void requestSentBeforeLoginIsAnsweredAfterIt() throws Exception {
		// Logins are held so the session stays CONNECTING. The early request must wait and then be
		// answered with its user info "early".
		QuoteStubServer.holdLogins(true);
		IDataCenter dc = DataCenterFactory.getDataCenter(app);
		dc.loadRealtime(new Stock("600000", "XSHG"), handler, "early");
		// Leaves time for a reply that would wrongly arrive before login.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(replies.isEmpty());
		IH5Session session = ConnectionManager.getInstance(app).getSession("free", "XSHG");
		assertEquals(IH5Session.SessionStatus.CONNECTING, session.getStatus());
		QuoteStubServer.holdLogins(false);
		Realtime realtime = data(await(1));
		assertEquals("early", ((QiiDataCenterMessage) replies.get(0).obj).getUserInfo());
		assertEquals("浦发银行", realtime.getName());
		assertEquals(IH5Session.SessionStatus.INITIATED, session.getStatus());
	}

	@Test
	public void realtimeOfTwoStocksCarriesTheServersPrices() throws Exception {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		// Calendar months are 0-based, hence the MARCH constant. The clock reads 10:30:02 Shanghai
		// time.
		c.set(2024, Calendar.MARCH, 6, 10, 30, 2);
		QuoteStubServer.setNow(c.getTimeInMillis());
		IDataCenter dc = loggedIn();
		// The null entry is skipped: three asked, two answered, and input order is kept.
		dc.loadListRealtime(new Stock[] { new Stock("600570", "XSHG"), null, new Stock("00700", "XHKG.ES") }, handler, "two");
		Message msg = await(1);
		assertEquals(3001, msg.what);
		ArrayList<Realtime> list = data(msg);
		assertEquals(2, list.size());
		assertEquals("XSHG-600570", QWQuoteBase.serializeStock(list.get(0)));
		assertEquals("XHKG-00700", QWQuoteBase.serializeStock(list.get(1)));
		assertEquals(QuoteStubServer.lastPrice("600570", "XSHG"), list.get(0).getNewPrice(), 0.0001);
		assertEquals(QuoteStubServer.lastPrice("00700", "XHKG"), list.get(1).getNewPrice(), 0.0001);
		// The timestamp is HHMMSSmmm: 103000000 is 10:30:00.000.
		assertEquals(103000000, list.get(0).getTimestamp());
		assertEquals(2, list.get(0).getTradeStatus());
		assertTrue(list.get(0).getHighPrice() >= list.get(0).getNewPrice());
	}

	private static float change(Realtime r) {
		return (r.getNewPrice() - r.getPreClosePrice()) / r.getPreClosePrice();
	}

	@Test
	public void rankingOfAMarketComesInTheAskedOrderAndPage() throws Exception {
		// a fixed trading moment: on some days two stocks close at the same change, and ties go by code both ways
		QuoteStubServer.setNow(AppRunner.at(10, 30, 2));
		IDataCenter dc = loggedIn();
		String[] markets = { "XSHG.ESA", "XSHE.ESA" };
		// Start 0 with count 0 returns the whole market: all 7 stocks, ordered by the last
		// argument (1 gives the "desc" order).
		dc.loadRankingStocksData(markets, 0, 0, QWQuoteBase.SORT.PRICE_CHANGE_PERCENT, 1, handler, "desc");
		ArrayList<Realtime> desc = data(await(1));
		assertEquals(5001, replies.get(0).what);
		assertEquals(7, desc.size());
		for (int i = 1; i < desc.size(); i++) {
			assertTrue(change(desc.get(i - 1)) >= change(desc.get(i)));
			assertTrue(desc.get(i).getCodeType().contains(".ESA"));
		}
		dc.loadRankingStocksData(markets, 0, 0, QWQuoteBase.SORT.PRICE_CHANGE_PERCENT, 0, handler, "asc");
		ArrayList<Realtime> asc = data(await(2));
		// Ascending is the exact reverse, so desc[0] is asc[6] of 7.
		assertEquals(desc.get(0).getCode(), asc.get(6).getCode());
		// Start 2 with count 3 is a page of the descending list: desc[2] to desc[4].
		dc.loadRankingStocksData(markets, 2, 3, QWQuoteBase.SORT.PRICE_CHANGE_PERCENT, 1, handler, "page");
		ArrayList<Realtime> page = data(await(3));
		assertEquals(3, page.size());
		assertEquals(desc.get(2).getCode(), page.get(0).getCode());
		assertEquals(desc.get(4).getCode(), page.get(2).getCode());
		// The extra 0x10 argument narrows the list to 4 stocks, highest price first.
		dc.loadRankingStocksData(markets, 0, 0, QWQuoteBase.SORT.NEW_PRICE, 1, 0x10, handler, "sh2hk");
		ArrayList<Realtime> sh2hk = data(await(4));
		assertEquals(4, sh2hk.size());
		assertEquals("600519", sh2hk.get(0).getCode());
	}

	@Test
	public void rankingOfGivenStocksSortsOnlyThem() throws Exception {
		IDataCenter dc = loggedIn();
		// The null entry is skipped (4 asked, 3 answered); order 0 sorts ascending, so 600000
		// comes first.
		Stock[] mine = { new Stock("600519", "XSHG"), null, new Stock("000001", "XSHE"), new Stock("600000", "XSHG") };
		dc.loadRankingStocksData(mine, QWQuoteBase.SORT.NEW_PRICE, 0, handler, "mine");
		ArrayList<Realtime> list = data(await(1));
		assertEquals(3, list.size());
		assertEquals("600000", list.get(0).getCode());
		assertEquals("XSHE-000001", QWQuoteBase.serializeStock(list.get(1)));
		assertEquals("600519", list.get(2).getCode());
	}

	@Test
	public void searchFindsByCodePrefixAndByName() throws Exception {
		IDataCenter dc = loggedIn();
		// The fourth argument comes back unchanged as the reply's user info.
		dc.queryStocks("600", 0, handler, "600", 0);
		ArrayList<Stock> byCode = data(await(1));
		assertEquals("600", ((QiiDataCenterMessage) replies.get(0).obj).getUserInfo());
		assertEquals(3, byCode.size());
		for (Stock s : byCode) {
			assertTrue(s.getStockCode().startsWith("600"));
		}
		assertEquals("恒生电子", byCode.get(0).getStockName());
		dc.loadRealtime(byCode.get(0), handler, null);
		assertEquals(((Realtime) data(await(2))).getPreClosePrice(), byCode.get(0).getPreClosePrice(), 0.0001);
		dc.queryStocks("平安", 0, handler, "平安", 0);
		ArrayList<Stock> byName = data(await(3));
		assertEquals(2, byName.size());
		// Restricting to XSHE leaves one of the two 平安 matches.
		dc.queryStocks("平安", new String[] { "XSHE" }, handler, "平安", 0);
		ArrayList<Stock> inSz = data(await(4));
		assertEquals(1, inSz.size());
		assertEquals("XSHE.ESA.M", inSz.get(0).getCodeType());
	}

	@Test
	public void withTheServerDownNothingArrivesAndNothingThrows() throws Exception {
		// The server is restarted in restore().
		QuoteStubServer.stop();
		IDataCenter dc = DataCenterFactory.getDataCenter(app);
		for (int i = 0; i < 3; i++) {
			dc.loadListRealtime(new Stock[] { new Stock("600570", "XSHG") }, handler, null);
			dc.loadRankingStocksData(new String[] { "XSHG" }, 0, 10, QWQuoteBase.SORT.NEW_PRICE, 1, handler, null);
			dc.queryStocks("600", 0, handler, null, 0);
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(replies.isEmpty());
		// The session may be absent or stuck in any state except INITIATED.
		assertFalse(ConnectionManager.getInstance(app).getSession("free", "XSHG") != null
				&& ConnectionManager.getInstance(app).getSession("free", "XSHG").getStatus() == IH5Session.SessionStatus.INITIATED);
	}
}
