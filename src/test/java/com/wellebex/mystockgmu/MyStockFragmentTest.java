package com.wellebex.mystockgmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.network.HttpManager;
import com.wellebex.keyboardgmu.activity.QiiQuoteStockSearchActivity;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.quote.QuoteStubServer;

/** The my-stocks tab from the start, against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyStockFragmentTest {
	/**
	 * These are the first-start list in display order. CODES holds the same stocks by index, and
	 * assertServerPrices pairs the two that way.
	 */
	private static final List<String> DEFAULTS = Arrays.asList("恒生电子", "浦发银行", "平安银行", "东方财富", "腾讯控股");
	private static final String[][] CODES = { { "600570", "XSHG" }, { "600000", "XSHG" }, { "000001", "XSHE" }, { "300059", "XSHE" },
			{ "00700", "XHKG" } };

	private Activity main;

	@Before
	public void start() throws Exception {
		// Fixes the quote server's clock before the app starts, so the first quotes come from a
		// known moment.
		MyStockScreen.moveClock(0);
	}

	@After
	public void clock() {
		QuoteStubServer.setNow(null);
	}

	private void assertServerPrices() {
		List<String[]> rows = MyStockScreen.rows(main);
		for (int i = 0; i < CODES.length; i++) {
			// Half a cent of tolerance allows for the shown price being rounded to two decimals.
			// The stock name serves as the failure message.
			assertEquals(rows.get(i)[0], QuoteStubServer.lastPrice(CODES[i][0], CODES[i][1]), Double.parseDouble(rows.get(i)[2]), 0.005);
		}
	}

	@Test
	public void listsTheDefaultStocksWithServerPricesAndEachTickMovesThem() throws Exception {
		main = AppRunner.start();
		assertEquals(DEFAULTS, MyStockScreen.names(main));
		assertServerPrices();
		assertTrue(AppRunner.texts(main).containsAll(Arrays.asList("上证指数", "深证成指", "创业板指")));
		String before = MyStockScreen.rows(main).get(0)[2];

		MyStockScreen.moveClock(60);
		MyStockScreen.tick();
		assertServerPrices();
		// Sixty seconds later the server gives the first stock a different price, so an unchanged
		// cell means no refresh arrived.
		assertNotEquals(before, MyStockScreen.rows(main).get(0)[2]);
	}

	private double[] changes() {
		List<String[]> rows = MyStockScreen.rows(main);
		double[] changes = new double[rows.size()];
		for (int i = 0; i < changes.length; i++) {
			// The third column shows a percentage such as "1.23%", and the sign is dropped before
			// parsing.
			changes[i] = Double.parseDouble(rows.get(i)[3].replace("%", ""));
		}
		return changes;
	}

	@Test
	public void theChangeHeaderSortsDescendingThenAscendingThenNotAndQuotesKeepComing() throws Exception {
		main = AppRunner.start();
		// The header cycles through three states: descending, ascending, then the saved order.
		MyStockScreen.fragment(main).findViewById(R.id.varfield_head).performClick();
		AppRunner.settle();
		double[] desc = changes();
		for (int i = 1; i < desc.length; i++) {
			assertTrue(Arrays.toString(desc), desc[i - 1] >= desc[i]);
		}
		MyStockScreen.fragment(main).findViewById(R.id.varfield_head).performClick();
		AppRunner.settle();
		double[] asc = changes();
		for (int i = 1; i < asc.length; i++) {
			assertTrue(Arrays.toString(asc), asc[i - 1] <= asc[i]);
		}
		MyStockScreen.fragment(main).findViewById(R.id.varfield_head).performClick();
		AppRunner.settle();
		assertEquals(DEFAULTS, MyStockScreen.names(main));

		// After the sort cycle, refreshes must still bring server prices.
		MyStockScreen.moveClock(60);
		MyStockScreen.tick();
		assertServerPrices();
	}

	@Test
	public void tappingTheThirdColumnShowsTheNextField() throws Exception {
		main = AppRunner.start();
		ListView list = MyStockScreen.list(main);
		// Reads the percentage before switching the column. Afterwards the same cell shows the
		// amount.
		double percent = Double.parseDouble(MyStockScreen.rows(main).get(0)[3].replace("%", ""));
		list.getChildAt(0).findViewById(R.id.varfield_bg_img).performClick();
		AppRunner.settle();
		assertEquals("涨跌额", MyStockScreen.text(MyStockScreen.fragment(main).getContentView(), R.id.varfield_head));
		double price = Double.parseDouble(MyStockScreen.rows(main).get(0)[2]);
		// The amount is derived from price and percentage. At price 10.00 and +5%, the previous
		// close is 10 / 1.05 = 9.524, so the amount is 0.476.
		assertEquals(price - price / (1 + percent / 100), Double.parseDouble(MyStockScreen.rows(main).get(0)[3]), 0.01);
	}

	@Test
	public void theMarketFilterShowsOneMarketUntilTheListChanges() throws Exception {
		main = AppRunner.start();
		MyStockScreen.fragment(main).findViewById(R.id.stock_name_container).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView markets = (ListView) popup.getContentView();
		// Entry 2 of the popup holds the market with one default stock. The count is in
		// parentheses.
		assertEquals("港股(1)", markets.getAdapter().getItem(2));
		markets.performItemClick(null, 2, 2);
		assertEquals(Arrays.asList("腾讯控股"), MyStockScreen.names(main));

		// A list-change broadcast resets the filter, and all stocks show again.
		LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("qii.change.my.stock.list.Action"));
		AppRunner.settle();
		assertEquals(DEFAULTS, MyStockScreen.names(main));
	}

	@Test
	public void longPressMovesAStockToTheTopOrDeletesItAfterConfirming() throws Exception {
		main = AppRunner.start();
		ListView list = MyStockScreen.list(main);
		// Calls the listener directly with position 2, the third row. Moving it to the top puts it
		// first.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gototop).performClick();
		AppRunner.settle();
		assertEquals(Arrays.asList("平安银行", "恒生电子", "浦发银行", "东方财富", "腾讯控股"), MyStockScreen.names(main));

		// Deleting needs the dialog's confirm button. The saved config then matches the screen
		// order as "MARKET-CODE" entries.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delet).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.todo_btn).performClick();
		AppRunner.settle();
		assertEquals(Arrays.asList("平安银行", "浦发银行", "东方财富", "腾讯控股"), MyStockScreen.names(main));
		assertEquals("XSHE-000001,XSHG-600000,XSHE-300059,XHKG-00700",
				String.join(",", new RuntimeConfig(main).getMyStock()));
	}

	/** Taps the login bar and logs in on the login page; back on the tab, the next refresh. */
	private void logIn() throws Exception {
		MyStockScreen.fragment(main).findViewById(R.id.mystock_loginLL).performClick();
		AppRunner.logIn(main);
		// One refresh after returning from the login page loads the user's own list.
		MyStockScreen.tick();
	}

	@Test
	public void theLoginBarLeadsToTheUsersOwnListAndComesBackAfterTheLogout() throws Exception {
		main = AppRunner.start();
		View bar = MyStockScreen.fragment(main).findViewById(R.id.mystock_loginLL);
		assertTrue(bar.isShown());
		logIn();
		assertFalse(bar.isShown());
		// This user has no stocks on the server, so the tab shows none after login.
		assertEquals(0, MyStockScreen.names(main).size());

		((GMUActivity) main).switchTab(3);
		AppRunner.settle();
		// Logs out through the JS bridge on tab 3's page. Back on tab 0, one refresh restores the
		// login bar and the defaults.
		AppRunner.js(AppRunner.webView(), "user.logout", "{}");
		((GMUActivity) main).switchTab(0);
		MyStockScreen.tick();
		assertTrue(bar.isShown());
		assertEquals(DEFAULTS, MyStockScreen.names(main));
	}

	/** RuntimeConfig.saveMyStock(list, true), as the tab saves a logged-in user's change: the user's list, and the cloud's. */
	@Test
	public void aLoggedInUsersChangeGoesToTheUsersListAndUpToTheCloud() throws Exception {
		main = AppRunner.start();
		logIn();
		RuntimeConfig config = new RuntimeConfig(main);
		// Each add puts the new stock first, so the list reads 000001, 600570. Moving row 1 to the
		// top gives 600570, 000001.
		config.addMyStock(new Stock("600570", "XSHG.ESA"));
		config.addMyStock(new Stock("000001", "XSHE.ESA"));
		MyStockScreen.tick();
		ListView list = MyStockScreen.list(main);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gototop).performClick();
		AppRunner.settle();
		assertEquals(Arrays.asList("恒生电子", "平安银行"), MyStockScreen.names(main));
		assertEquals("XSHG-600570,XSHE-000001", String.join(",", config.getMyStock()));

		final List<Object> replies = new ArrayList<Object>();
		// Asks the server with request 30002 for the list stored under this hsid. Finding the same
		// order there shows the change reached the cloud.
		HttpManager.sendPost("30002", new JSONObject().put("hsid", "13911112222"), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(msg.obj);
			}
		});
		AppRunner.settle();
		assertTrue(replies.toString(), replies.toString().contains("\"stock_code\":\"600570\",\"stock_type\":\"XSHG\"},{\"stock_code\":\"000001\""));
	}

	@Test
	public void anEmptyListShowsThePlaceholderThatOpensSearch() throws Exception {
		// The config is written before start, so the fragment's first load finds no stocks.
		new RuntimeConfig(RuntimeEnvironment.getApplication()).saveMyStocksToConfig("");
		main = AppRunner.start();
		assertEquals(0, MyStockScreen.rows(main).size());
		MyStockScreen.fragment(main).findViewById(R.id.stockempty_icon).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(QiiQuoteStockSearchActivity.class.getName(), next.getComponent().getClassName());
	}
}
