package com.wellebex.keyboardgmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.page.BaseActivity;
import com.wellebex.keyboardgmu.activity.QiiQuoteStockSearchActivity;
import com.wellebex.mystockgmu.MyStockScreen;
import com.wellebex.quotationgmu.QuoteScreen;
import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Stock search, opened from the my-stocks tab, against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QiiQuoteStockSearchActivityTest {

	private Activity main;

	private ActivityController<QiiQuoteStockSearchActivity> open(Bundle args) throws Exception {
		main = AppRunner.start();
		if (args == null) {
			((BaseActivity) main).getHeader().getRightBtn1().performClick();
		} else {
			GmuManager.getInstance().openGmu(main, "gmu://search", null, args);
		}
		// The search activity is built from the intent the main screen started, then taken through
		// setup.
		return Robolectric.buildActivity(QiiQuoteStockSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	private static ListView list(Activity search) {
		return (ListView) search.findViewById(com.wellebex.quotewidget.R.id.hlkb_qw_stock_list);
	}

	/**
	 * Settles first so pending replies reach the list. Rows with no Stock are skipped.
	 */
	private static List<String> codes(Activity search) throws Exception {
		AppRunner.settle();
		List<String> codes = new ArrayList<String>();
		ListView list = list(search);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Stock stock = (Stock) list.getAdapter().getItem(i);
			if (stock != null) {
				codes.add(stock.getStockCode());
			}
		}
		return codes;
	}

	/** The row as the list draws it (only the rows above the keyboard are on screen). */
	private static android.view.View row(Activity search, int position) {
		ListView list = list(search);
		return list.getAdapter().getView(position, null, list);
	}

	private static void type(Activity search, String text) {
		((EditText) search.findViewById(com.wellebex.quotewidget.R.id.hlkb_qw_code_edit)).setText(text);
	}

	@Test
	public void typingSearchesTheQuoteServerAndAnAddedStockAppearsOnTheTab() throws Exception {
		ActivityController<QiiQuoteStockSearchActivity> search = open(null);
		type(search.get(), "600");
		// The expected order is the order of the results for "600".
		assertEquals(Arrays.asList("600570", "600000", "600519"), codes(search.get()));

		// Row 2 is 600519. Its add button puts it on the my-stocks tab.
		row(search.get(), 2).findViewById(R.id.hlkb_add_mystock_btn).performClick();
		// The search is torn down so the main screen's tab can refresh on tick. The new stock
		// comes first.
		search.pause().stop().destroy();
		MyStockScreen.tick();
		assertEquals("贵州茅台", MyStockScreen.names(main).get(0));
	}

	@Test
	public void clearingTheBoxBeforeTheReplyKeepsTheLateResultsOutOfTheHistory() throws Exception {
		ActivityController<QiiQuoteStockSearchActivity> search = open(null);
		type(search.get(), "600");
		// The box is emptied before the reply to "600" lands. The late results must neither show
		// nor be kept.
		type(search.get(), "");
		assertEquals(0, codes(search.get()).size());
	}

	@Test
	public void aPickOpensTheStockPageAndStaysInTheHistoryUntilCleared() throws Exception {
		ActivityController<QiiQuoteStockSearchActivity> search = open(null);
		type(search.get(), "600519");
		assertEquals(Arrays.asList("600519"), codes(search.get()));
		list(search.get()).performItemClick(row(search.get(), 0), 0, 0);
		assertEquals("贵州茅台(600519.SS)", QuoteScreen.stockPageTitle(search.get()));

		// An empty box shows the history, which still holds the pick.
		type(search.get(), "");
		assertEquals(Arrays.asList("600519"), codes(search.get()));
		row(search.get(), 1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.todo_btn).performClick();
		assertEquals(0, codes(search.get()).size());
		assertTrue(RecentSearchStocks.getRecentSearchStocks(search.get()).isEmpty());
	}

	@Test
	public void startedForAResultItReturnsThePickedStock() throws Exception {
		Bundle args = new Bundle();
		// With these two keys the search starts for a result.
		args.putInt("hl_key_request_code", 1);
		args.putInt("bundle_key_request_result_code", 1);
		ActivityController<QiiQuoteStockSearchActivity> search = open(args);
		type(search.get(), "600570");
		assertEquals(Arrays.asList("600570"), codes(search.get()));
		list(search.get()).performItemClick(row(search.get(), 0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(search.get()).getResultCode());
		Stock stock = (Stock) shadowOf(search.get()).getResultIntent().getSerializableExtra("stock");
		assertEquals("恒生电子", stock.getStockName());
		// A pick then returns the stock and opens no stock page.
		assertNull(shadowOf(search.get()).getNextStartedActivity());
	}
}
