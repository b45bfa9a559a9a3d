package com.wellebex.keyboardgmu;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.wellebex.gmubase.utils.SharedPreferencesManager;
import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The last ten picks of the stock search, newest first. */
@RunWith(RobolectricTestRunner.class)
public class RecentSearchStocksTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private void pick(String code) {
		// Only code and market type are given. The name is set from the code so every pick
		// differs.
		Stock stock = new Stock(code, "XSHG.ESA");
		stock.setStockName("N" + code);
		RecentSearchStocks.saveRecentSearchStock(app, stock);
	}

	private List<String> codes() {
		List<String> codes = new ArrayList<String>();
		for (Stock stock : RecentSearchStocks.getRecentSearchStocks(app)) {
			codes.add(stock.getStockCode());
		}
		return codes;
	}

	@Test
	public void keepsTheLastTenNewestFirstAndARepeatMovesToTheFront() {
		pick("600000");
		assertEquals(List.of("600000"), codes());
		for (int i = 1; i <= 10; i++) {
			// Writes 600001 to 600010. Eleven picks in all, so the oldest, 600000, drops out.
			pick(String.format("6000%02d", i));
		}
		// 600005 is already kept, so it moves to the front and the list stays at ten.
		pick("600005");
		List<String> codes = codes();
		assertEquals(List.of("600005", "600010", "600009", "600008", "600007", "600006", "600004", "600003", "600002", "600001"), codes);
	}

	@Test
	public void skipsEntriesThatAreNotFourFieldsAndClearsOnNull() {
		// An entry is four fields joined by "#=#". "broken" has one and the third entry has three,
		// so both are skipped. The fourth field becomes the special marker, 28 here.
		new SharedPreferencesManager(app).saveSharePreferStringArray("search_list",
				new String[] { "600570#=#恒生电子#=#XSHG.ESA#=#28", "broken", "600000#=#浦发银行#=#XSHG.ESA" });
		List<Stock> stocks = RecentSearchStocks.getRecentSearchStocks(app);
		assertEquals(1, stocks.size());
		assertEquals("恒生电子", stocks.get(0).getStockName());
		assertEquals(28, stocks.get(0).getSpecialMarker());
		// Saving null clears the whole history.
		RecentSearchStocks.saveRecentSearchStock(app, null);
		assertEquals(0, codes().size());
	}
}
