package com.wellebex.mystockgmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.widget.NavigationFragment;
import com.wellebex.hybrid.manager.PageManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SignalServer;
import stubserver.quote.QuoteStubServer;

/** Buy/sell signals from the start against the signal stand-in: marks on my stocks, the settings page, the history page. */
@RunWith(RobolectricTestRunner.class)
public class SignalTest {
	/**
	 * Code and market pairs, flattened. These are the same five stocks as the tab's defaults,
	 * saved for each user before start.
	 */
	private static final String[] DEFAULTS = { "600570", "XSHG", "600000", "XSHG", "000001", "XSHE", "300059", "XSHE", "00700", "XHKG" };

	private Activity main;

	@Before
	public void clock() {
		MyStockScreen.moveClock(0);
	}

	@After
	public void realClock() {
		QuoteStubServer.setNow(null);
	}

	/** What the signal server answers the user. */
	private static JSONObject server(String path, String user) throws Exception {
		// The signal server listens locally on port 18080. Each call is a form POST with user_id.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/fstock.front/fstock/analytics/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("user_id=" + user).getBytes("UTF-8"));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** Logs the user in through the login API of a web page (the 资讯 tab), then shows my stocks again. */
	private void login(String uid) throws Exception {
		((GMUActivity) main).switchTab(3);
		AppRunner.settle();
		AppRunner.pageLoaded(AppRunner.webView());
		AppRunner.js(AppRunner.webView(), "user.login", "{\"uid\":\"" + uid + "\"}");
		AppRunner.settle();
		((GMUActivity) main).switchTab(0);
		AppRunner.settle();
	}

	/** Starts, logs the user in and taps the signal entry of my stocks: the signal pages. */
	private NavigationFragment openSignals(String uid) throws Exception {
		// Saving the user's stocks before start means the list is known when the login happens.
		SignalServer.saveStocks(uid, DEFAULTS);
		main = AppRunner.start();
		login(uid);
		MyStockScreen.fragment(main).findViewById(R.id.rela_dog).performClick();
		AppRunner.follow(main);
		return (NavigationFragment) PageManager.getInstance().getCurrentPage();
	}

	private static void tab(NavigationFragment navi, int index) throws Exception {
		((ViewGroup) navi.getContentView().findViewById(com.wellebex.gmubase.R.id.titlelayout)).getChildAt(index).performClick();
		AppRunner.settle();
	}

	@Test
	public void myStocksShowTheServersUncheckedCountAndMarksAndATapOpensTheSignalPages() throws Exception {
		SignalServer.saveStocks("m1", DEFAULTS);
		main = AppRunner.start();
		final List<String> asked = new ArrayList<String>();
		// While logged out, tapping the signal entry must send exactly one open-login broadcast
		// and open no signal page.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				asked.add(intent.getAction());
			}
		}, new IntentFilter("qii.openlogin.Action"));
		MyStockFragment mystock = MyStockScreen.fragment(main);
		mystock.findViewById(R.id.rela_dog).performClick();
		AppRunner.settle();
		assertEquals(1, asked.size());
		assertFalse(PageManager.getInstance().getCurrentPage() instanceof NavigationFragment);

		login("m1");
		String count = server("getUnCheckNum.json", "m1").getJSONObject("data").getString("count");
		assertTrue(Integer.parseInt(count) > 0);
		// The badge must show the server's unchecked count.
		assertEquals(count, MyStockScreen.text(mystock.getContentView(), R.id.text_num_dog));
		JSONArray marks = server("getIndexPattern.json", "m1").getJSONArray("data");
		Map<String, String> kdj = new HashMap<String, String>();
		for (int i = 0; i < marks.length(); i++) {
			JSONObject m = marks.getJSONObject(i);
			if (m.getString("index_pattern").equals("kdj")) {
				// Only kdj marks are expected on the rows. An entrust_bs of "1" is shown as B, and
				// anything else as S.
				kdj.put(m.getString("prod_code"), m.getString("entrust_bs").equals("1") ? "B" : "S");
			}
		}
		ListView list = MyStockScreen.list(main);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(View.VISIBLE, row.findViewById(R.id.stock_entrust).getVisibility());
			// The row's code is cut at its first '.' to match the server's prod_code.
			assertEquals(kdj.get(MyStockScreen.text(row, R.id.stock_code).split("\\.")[0]), MyStockScreen.text(row, R.id.stock_entrust));
		}

		mystock.findViewById(R.id.rela_dog).performClick();
		AppRunner.follow(main);
		NavigationFragment navi = (NavigationFragment) PageManager.getInstance().getCurrentPage();
		assertTrue(navi.getCurrentFragment() instanceof DogSettingFragment);
		// Opening the signal pages resets the server's unchecked count to 0.
		assertEquals("0", server("getUnCheckNum.json", "m1").getJSONObject("data").getString("count"));
		navi.getBackBtn().performClick();
		AppRunner.settle();
		// Back must return to the same fragment instance, not a new one.
		assertSame(mystock, PageManager.getInstance().getCurrentPage());
	}

	@Test
	public void theSettingsPageSavesThePickedPatternOnTheServerWhenItHides() throws Exception {
		NavigationFragment navi = openSignals("s1");
		DogSettingFragment settings = (DogSettingFragment) navi.getCurrentFragment();
		assertEquals("KDJ", MyStockScreen.text(settings.getContentView(), R.id.text_selected));
		// relas_9 picks the pattern the server stores as "hhzx".
		settings.findViewById(R.id.relas_9).performClick();
		assertEquals("黄昏之星", MyStockScreen.text(settings.getContentView(), R.id.text_selected));

		// Switching tabs hides the settings page, which starts the save. The server is polled up
		// to 20 times because the save arrives asynchronously.
		tab(navi, 1);
		String held = null;
		for (int i = 0; i < 20 && !"hhzx".equals(held); i++) {
			AppRunner.settle();
			held = server("getSignal.json", "s1").getJSONObject("data").getString("index_pattern");
		}
		assertEquals("hhzx", held);
	}

	/** The history page as shown: a header's text, or a row's "name pattern buy/sell". */
	private static List<String> history(NavigationFragment navi) throws Exception {
		tab(navi, 1);
		DogHistoryFragment page = (DogHistoryFragment) navi.getCurrentFragment();
		ListView list = (ListView) page.findViewById(R.id.list);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			// Header rows have text_head and item rows do not. Item rows are read as "name pattern
			// buy/sell".
			shown.add(v.findViewById(R.id.text_head) != null ? MyStockScreen.text(v, R.id.text_head)
					: MyStockScreen.text(v, R.id.text_item) + " " + MyStockScreen.text(v, R.id.text_item_zhibiao) + " "
							+ MyStockScreen.text(v, R.id.text_item_buy));
		}
		return shown;
	}

	/**
	 * Matches the yyyy-MM-dd text of a header row.
	 */
	private static final String DAY = "\\d{4}-\\d\\d-\\d\\d";

	/** The server's signals of a day (yyyy-MM-dd; null: all) as the history page shows them. */
	private static List<String> rows(JSONArray signals, String day) throws Exception {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < signals.length(); i++) {
			JSONObject s = signals.getJSONObject(i);
			// The server's create_date is yyyyMMdd, so the hyphens are removed from day before
			// comparing.
			if (day == null || s.getString("create_date").equals(day.replace("-", ""))) {
				// Every expected row names KDJ, the pattern selected by default.
				rows.add(s.getString("stock_name") + " KDJ " + (s.getString("entrust_bs").equals("1") ? "买入" : "卖出"));
			}
		}
		return rows;
	}

	@Test
	public void theHistoryPageListsTheServersSignals() throws Exception {
		List<String> shown = history(openSignals("h1"));
		List<String> rows = rows(server("getPiStock.json", "h1").getJSONArray("data"), null);
		assertTrue(rows.size() > 0);
		// The first row must be a header. Headers are then removed and both lists sorted, so only
		// the contents are compared here.
		assertTrue(shown.get(0).matches(DAY));
		shown.removeIf(s -> s.matches(DAY));
		Collections.sort(rows);
		Collections.sort(shown);
		assertEquals(rows, shown);
	}

	@Test
	public void signalsTheServerListsStockByStockComeUnderOneHeaderPerDateNewestFirst() throws Exception {
		List<String> shown = history(openSignals("g1"));
		JSONArray signals = server("getPiStock.json", "g1").getJSONArray("data");
		List<String> serverDates = new ArrayList<String>();
		for (int i = 0; i < signals.length(); i++) {
			String d = signals.getJSONObject(i).getString("create_date");
			// Turns yyyyMMdd into yyyy-MM-dd.
			serverDates.add(d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6));
		}
		// Keeps the distinct dates, newest first. String order works because the date text is
		// fixed-width digits.
		List<String> dates = new ArrayList<String>(new TreeSet<String>(serverDates).descendingSet());
		// the server's list goes stock by stock, so its dates are not in order
		List<String> sorted = new ArrayList<String>(serverDates);
		sorted.sort(Collections.reverseOrder());
		// Makes sure the server's dates are not already in order, so the page's header order
		// cannot simply be copied from them.
		assertNotEquals(sorted, serverDates);

		List<String> headers = new ArrayList<String>(shown);
		headers.removeIf(s -> !s.matches(DAY));
		assertEquals(dates, headers);
		for (String d : dates) {
			List<String> expected = rows(signals, d);
			int at = shown.indexOf(d);
			// The rows under each header must equal that day's server signals, in server order.
			assertEquals(d, expected, shown.subList(at + 1, at + 1 + expected.size()));
		}
	}
}
