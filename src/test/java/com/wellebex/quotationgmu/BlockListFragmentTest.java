package com.wellebex.quotationgmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.quote.QuoteStubServer;

/** The 板块 tab (gmu://block_rank) from the start, against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BlockListFragmentTest {
	/**
	 * Code and type pairs, in the form ranked() takes.
	 */
	private static final String[] INDUSTRY = { "993001", "XBHS.HY", "993002", "XBHS.HY", "993003", "XBHS.HY" };
	private static final String[] CONCEPT = { "993101", "XBHS.GN", "993102", "XBHS.GN" };

	private Activity main;
	private QwScrollTableListWidget table;

	@Before
	public void start() throws Exception {
		// The server clock is fixed before the app starts, so the first load already sees
		// trading-time data.
		QuoteScreen.clock(0);
		main = QuoteScreen.tab(1);
		table = QuoteScreen.table(main);
	}

	@After
	public void clock() {
		// Restores the server's own clock for later tests.
		QuoteStubServer.setNow(null);
	}

	private List<String> names() {
		return QuoteScreen.column(QuoteScreen.rows(table), 0);
	}

	private List<Double> prices() {
		List<Double> prices = new ArrayList<Double>();
		// Rows read name, code, then values, so index 3 is the third value column.
		for (String price : QuoteScreen.column(QuoteScreen.rows(table), 3)) {
			prices.add(Double.parseDouble(price));
		}
		return prices;
	}

	private void assertServerPrices() {
		for (List<String> row : QuoteScreen.rows(table)) {
			// Only the code before the dot is used. The 0.005 tolerance allows for two-decimal
			// display.
			assertEquals(row.get(0), QuoteStubServer.lastPrice(row.get(1).split("\\.")[0], "XBHS"), Double.parseDouble(row.get(3)), 0.005);
		}
	}

	@Test
	public void tabsListTheirCategorysBlocksRankedByChangeRefreshedOnTheTimer() throws Exception {
		assertEquals(QuoteScreen.ranked(true, INDUSTRY), names());
		assertServerPrices();

		// The clock moves 600 s forward before the timer tick, so the refresh must pick up the new
		// prices and the new order.
		QuoteScreen.clock(600);
		QuoteScreen.tick();
		assertEquals(QuoteScreen.ranked(true, INDUSTRY), names());
		assertServerPrices();

		QuoteScreen.tap(main, "概念板块");
		assertEquals(QuoteScreen.ranked(true, CONCEPT), names());
	}

	@Test
	public void aSortableHeaderSortsDescendingThenAscendingAndTheNameHeaderDoesNothing() throws Exception {
		QuoteScreen.tap(main, "最新价");
		List<Double> descending = new ArrayList<Double>(prices());
		descending.sort(Collections.reverseOrder());
		assertEquals(3, descending.size());
		assertEquals(descending, prices());

		// The header text carries an arrow for the current direction. Tapping "最新价↓" flips the
		// sort to ascending.
		QuoteScreen.tap(main, "最新价↓");
		Collections.reverse(descending);
		assertEquals(descending, prices());

		// The name header does not sort, so the order and the arrow stay as they were.
		QuoteScreen.tap(main, "板块名称");
		assertEquals(descending, prices());
		assertNotNull(QuoteScreen.find(main, "最新价↑"));
	}

	@Test
	public void pullingUpOnALaterTabAsksTwentyMoreRowsForThatTabOnly() throws Exception {
		// Records only the calls made from here on. The page's own data center is swapped too.
		List<Object[]> requests = QuoteScreen.record("loadRankingStocksData", QuoteScreen.page(main, BlockListFragment.class));
		QuoteScreen.pull(table, false);
		QuoteScreen.pull(table, true);
		QuoteScreen.tap(main, "概念板块");
		QuoteScreen.pull(table, false);
		QuoteScreen.pull(table, false);
		QuoteScreen.tap(main, "行业板块");
		QuoteScreen.tap(main, "概念板块");
		QuoteScreen.pull(table, true);

		List<String> asked = new ArrayList<String>();
		for (Object[] args : requests) {
			asked.add(((String[]) args[0])[0] + " " + args[1] + "+" + args[2]);
		}
		// On the first tab a pull-up repeats the 30-row request. On the later tab each pull-up
		// adds 20 (30, 50, 70). That count survives switching away and back, and a pull-down
		// reloads it unchanged.
		assertEquals(QuoteScreen.names("XBHS.HY 0+30", "XBHS.HY 0+30", "XBHS.GN 0+30", "XBHS.GN 0+50", "XBHS.GN 0+70", "XBHS.HY 0+30",
				"XBHS.GN 0+70", "XBHS.GN 0+70"), asked);
	}

	/** A page opened with an empty "markets_block" input list shows the tabs and the first tab's blocks, as without it. */
	@Test
	public void anEmptyMarketsBlockInputShowsTheFirstTabsBlocks() throws Exception {
		// An empty array, not a missing key.
		GmuManager.getInstance().openGmu(main, "gmu://block_rank", new JSONObject().put("markets_block", new JSONArray()), null);
		Activity page = AppRunner.follow(main);
		assertNotSame(main, page);
		assertNotNull(QuoteScreen.find(page, "概念板块"));
		assertEquals(QuoteScreen.ranked(true, INDUSTRY), QuoteScreen.column(QuoteScreen.rows(QuoteScreen.table(page)), 0));
	}
}
