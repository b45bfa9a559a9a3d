package com.wellebex.stockdetailgmu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotationgmu.QuoteScreen;
import com.wellebex.stockdetailgmu.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.quote.QuoteMarketData;
import stubserver.quote.QuoteStubServer;

/** A block's stocks (gmu://block_stocks), opened by tapping a block on the 板块 tab. */
@RunWith(RobolectricTestRunner.class)
public class QiiQuoteBlockRankStockFragmentTest {
	/**
	 * Members of 软件服务 as (code, market) pairs, the form QuoteScreen.ranked takes.
	 */
	private static final String[] SOFTWARE = { "600570", "XSHG", "300059", "XSHE", "002415", "XSHE" };

	private Activity page;
	private QwScrollTableListWidget members;

	@Before
	public void open() throws Exception {
		QuoteScreen.clock(0);
		Activity main = QuoteScreen.tab(1);
		QwScrollTableListWidget blocks = QuoteScreen.table(main);
		// Opens the block by its row index on the 板块 tab, wherever ranking puts it.
		QuoteScreen.tapRow(blocks, QuoteScreen.column(QuoteScreen.rows(blocks), 0).indexOf("软件服务"));
		page = AppRunner.follow(main);
		members = QuoteScreen.table(page);
	}

	@After
	public void clock() {
		QuoteStubServer.setNow(null);
	}

	private List<String> names() {
		return QuoteScreen.column(QuoteScreen.rows(members), 0);
	}

	@Test
	public void showsTheBlockAndItsMembersRankedByChangeAndAMemberOpensTheStockPage() throws Exception {
		assertNotNull(QuoteScreen.page(page, QiiQuoteBlockRankStockFragment.class));
		assertEquals("软件服务", ((TextView) page.findViewById(R.id.quote_block_name)).getText().toString());
		int rising = 0;
		for (int i = 0; i < SOFTWARE.length; i += 2) {
			QuoteMarketData.Snap p = QuoteMarketData.snapshot(QuoteMarketData.find(SOFTWARE[i], SOFTWARE[i + 1]));
			// Only a last price strictly above the previous close counts as rising; an unchanged
			// stock counts neither way.
			rising += p.last > p.preClose ? 1 : 0;
		}
		assertEquals(String.valueOf(rising), ((TextView) page.findViewById(R.id.quote_rise_count)).getText().toString());
		assertEquals(QuoteScreen.ranked(true, SOFTWARE), names());

		QuoteScreen.clock(900);
		QuoteScreen.tick();
		// After the clock moves and the timer ticks, the order is recomputed from the new prices
		// and must still match.
		assertEquals(QuoteScreen.ranked(true, SOFTWARE), names());

		List<String> first = QuoteScreen.rows(members).get(0);
		QuoteScreen.tapRow(members, 0);
		// The stock page title is "name(code)", built from the tapped row's first two columns.
		assertEquals(first.get(0) + "(" + first.get(1) + ")", QuoteScreen.stockPageTitle(page));
	}

	@Test
	public void pullingUpShowsTheMembersFromTwentyOnAndPullingDownThePageBefore() throws Exception {
		QuoteScreen.pull(members, false);
		// The block has only three members, so the page from the twentieth on is empty.
		assertEquals(0, names().size());
		QuoteScreen.pull(members, true);
		assertEquals(QuoteScreen.ranked(true, SOFTWARE), names());
	}
}
