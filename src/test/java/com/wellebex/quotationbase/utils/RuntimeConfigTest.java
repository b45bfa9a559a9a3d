package com.wellebex.quotationbase.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.quotewidget.item.Stock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local my-stocks list: "type-code" entries, comma-joined, one list for guests and one for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeConfigTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private RuntimeConfig config;

	@Before
	public void fresh() throws Exception {
		AppRunner.freshApp();
		config = new RuntimeConfig(app);
	}

	@Test
	public void parsesWhatItSerialisesAndKnowsAStockByCodeAndMarket() {
		config.saveMyStock("XSHG-600570,XSHE-000001", false);
		// A new stock goes to the front of the list. Adding one already present by code and market
		// returns false and changes nothing.
		assertTrue(config.addMyStock(new Stock("600519", "XSHG.ESA")));
		assertFalse(config.addMyStock(new Stock("600570", "XSHG.ESA")));
		assertArrayEquals(new String[] { "XSHG-600519", "XSHG-600570", "XSHE-000001" }, config.getMyStock());
		// Only the market before the first dot is compared, so "XSHE.ESA.M" matches "XSHE-000001".
		// "XSHG.MRI" does not match because the market differs.
		assertTrue(config.existMyStock(new Stock("000001", "XSHE.ESA.M")));
		assertFalse(config.existMyStock(new Stock("000001", "XSHG.MRI")));
		assertTrue(config.existMyStockThirdPart(new Stock("600570", "XSHG.ESA"), new String[] { "恒生电子=XSHG.ESA=600570" }));
	}

	@Test
	public void anEmptiedListStaysEmptyAndEmptySavesKeepTheListButCountAsSaved() {
		assertFalse(config.isSavedMyStocksToConfig());
		// An empty save leaves the list as it is but still marks the list as saved.
		config.saveMyStock("", false);
		assertTrue(config.isSavedMyStocksToConfig());
		config.saveMyStock("XSHG-600570", false);
		config.saveMyStock("", false);
		assertArrayEquals(new String[] { "XSHG-600570" }, config.getMyStock());
		config.deleteMyStock(new Stock("600570", "XSHG.ESA"));
		// Deleting the last entry leaves one empty string, not an empty array.
		assertArrayEquals(new String[] { "" }, config.getMyStock());
		assertFalse(config.existMyStock(new Stock("600570", "XSHG")));
	}

	@Test
	public void guestsAndTheLoggedInUserKeepTheirOwnLists() {
		config.saveMyStock("XSHG-600570", false);
		// Setting id, phone and token switches to the logged-in user's list, which starts empty.
		AppConfig.setConfig(AppConfig.CONFIG_KEY_HSID, "h1");
		AppConfig.setConfig(AppConfig.CONFIG_KEY_PHONE_NO, "13800000000");
		AppConfig.setConfig(AppConfig.CONFIG_KEY_USER_TOKEN, "t1");
		assertArrayEquals(new String[] { "" }, config.getMyStock());
		config.saveMyStock("XSHE-000001", false);
		config.addMyStock(new Stock("600519", "XSHG.ESA"));
		assertArrayEquals(new String[] { "XSHG-600519", "XSHE-000001" }, config.getMyStock());
		// Removing only the id is enough to bring back the guest list.
		AppConfig.deleteConfig(AppConfig.CONFIG_KEY_HSID);
		assertArrayEquals(new String[] { "XSHG-600570" }, config.getMyStock());
	}
}
