package com.wellebex.quotationgmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.quote.QuoteStubServer;

/** The stock ranking (gmu://stock_rank), opened by "更多" of a list on the 沪港通 tab. */
@RunWith(RobolectricTestRunner.class)
public class RankFragmentTest {
	private Activity page;
	private QwScrollTableListWidget table;

	@Before
	public void open() throws Exception {
		// The @After hook clears this clock with setNow(null) so it does not carry into other
		// tests.
		QuoteScreen.clock(0);
		// Tab 2 is the 沪港通 tab, which holds the 沪股通跌幅榜 list.
		Activity main = QuoteScreen.tab(2);
		QuoteScreen.tap(QuoteScreen.accordion(main.getWindow().getDecorView(), "沪股通跌幅榜"), "更多");
		page = AppRunner.follow(main);
		table = QuoteScreen.table(page);
	}

	@After
	public void clock() {
		QuoteStubServer.setNow(null);
	}

	private List<String> names() {
		return QuoteScreen.column(QuoteScreen.rows(table), 0);
	}

	@Test
	public void moreOpensTheRankingOfTheListsStocksInItsOrderAndARowOpensTheStockPage() throws Exception {
		assertNotNull(QuoteScreen.page(page, RankFragment.class));
		assertTrue(AppRunner.texts(page).contains("沪股通跌幅榜"));
		// Before any header tap, the ranking lists the list's stocks in the same order,
		// ranked(false, …).
		assertEquals(QuoteScreen.ranked(false, HuGangTongGmuFragmentTest.SH_CONNECT), names());
		assertNotNull(QuoteScreen.find(page, "涨跌幅↑"));

		List<String> second = QuoteScreen.rows(table).get(1);
		QuoteScreen.tapRow(table, 1);
		// The stock page title is the row's first column followed by its second in parentheses.
		assertEquals(second.get(0) + "(" + second.get(1) + ")", QuoteScreen.stockPageTitle(page));
	}

	@Test
	public void theChangeHeaderTurnsTheOrderAndPullingUpAsksTwentyMoreRows() throws Exception {
		List<Object[]> requests = QuoteScreen.record("loadRankingStocksData", QuoteScreen.page(page, RankFragment.class));
		QuoteScreen.tap(page, "涨跌幅↑");
		assertEquals(QuoteScreen.ranked(true, HuGangTongGmuFragmentTest.SH_CONNECT), names());
		QuoteScreen.pull(table, false);
		QuoteScreen.pull(table, true);

		List<String> asked = new ArrayList<String>();
		for (Object[] args : requests) {
			// Each call reads as "markets start+count field", then the fourth and fifth arguments.
			asked.add(Arrays.toString((String[]) args[0]) + " " + args[1] + "+" + args[2] + " " + args[3] + " " + args[4] + " " + args[5]);
		}
		// There are three requests, one for the header tap and one for each pull. Start stays 0
		// while the count grows from 30 to 50, so more rows are asked as a longer list from the
		// top.
		assertEquals(QuoteScreen.names("[XSHG] 0+30 PRICE_CHANGE_PERCENT 1 16", "[XSHG] 0+50 PRICE_CHANGE_PERCENT 1 16",
				"[XSHG] 0+50 PRICE_CHANGE_PERCENT 1 16"), asked);
	}
}
