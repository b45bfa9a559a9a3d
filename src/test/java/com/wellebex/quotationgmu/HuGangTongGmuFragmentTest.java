package com.wellebex.quotationgmu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.wellebex.quotationbase.widget.QiiAccordionWidget;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.quote.QuoteStubServer;

/** The 沪港通 tab (gmu://hugangtong) from the start, against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HuGangTongGmuFragmentTest {
	/** The Shanghai A shares the stand-in marks as connect stocks (0x10). */
	static final String[] SH_CONNECT = { "600570", "XSHG", "600000", "XSHG", "600519", "XSHG", "601318", "XSHG" };

	private Activity main;

	@Before
	public void start() throws Exception {
		QuoteScreen.clock(0);
		main = QuoteScreen.tab(2);
	}

	@After
	public void clock() {
		QuoteStubServer.setNow(null);
	}

	private List<String> names(String title) {
		return QuoteScreen.column(QuoteScreen.rows(QuoteScreen.accordion(main.getWindow().getDecorView(), title)), 0);
	}

	private static String quota(String code) {
		// Two decimals plus 亿. For example, 123.456 shows as "123.46亿".
		return String.format("%.2f亿", QuoteStubServer.lastPrice(code, "SS.M"));
	}

	@Test
	public void showsBothQuotaRowsAndTheRankedListsAndAListedStockOpensItsPage() throws Exception {
		List<List<String>> rows = QuoteScreen.rows(QuoteScreen.accordion(main.getWindow().getDecorView(), "沪港通额度"));
		assertEquals(QuoteScreen.names("沪股通", "当日余额", quota("SH2HK")), rows.get(0));
		assertEquals(QuoteScreen.names("港股通(沪)", "当日余额", quota("HK2SH")), rows.get(1));
		assertEquals(QuoteScreen.ranked(true, SH_CONNECT), names("沪股通涨幅榜"));
		assertEquals(QuoteScreen.ranked(false, SH_CONNECT), names("沪股通跌幅榜"));
		assertEquals(QuoteScreen.ranked(true, "00700", "XHKG", "00005", "XHKG"), names("港股通涨幅榜"));

		QiiAccordionWidget falling = QuoteScreen.accordion(main.getWindow().getDecorView(), "沪股通跌幅榜");
		// The first row of the falling list is the lowest change. Its name and code form the
		// expected page title.
		List<String> lowest = QuoteScreen.rows(falling).get(0);
		ListView list = QuoteScreen.list(falling);
		// Clicks with a freshly built view of row 0, as a tap on that row would.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(lowest.get(0) + "(" + lowest.get(1) + ")", QuoteScreen.stockPageTitle(main));
	}
}
