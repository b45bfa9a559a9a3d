package com.wellebex.stockdetailgmu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationgmu.QuoteScreen;
import com.wellebex.quotewidget.widget.QwLoadingRequestListViewWidget;
import com.wellebex.stockdetailgmu.R;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stock page's info tabs against the HTTP stand-in's info store. */
@RunWith(RobolectricTestRunner.class)
public class StockInfoTabsTest {

	private static Activity open(String code, String type) throws Exception {
		Activity main = AppRunner.start();
		GmuManager.getInstance().openGmu(main, "gmu://stock_detail?stockCode=" + code + "&stocktype=" + type);
		return AppRunner.follow(main);
	}

	/**
	 * Depth-first search that returns the first ListView found under root, or null.
	 */
	private static ListView listIn(View root) {
		if (root instanceof ListView) {
			return (ListView) root;
		}
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
			ListView list = listIn(((android.view.ViewGroup) root).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	private static void ids(ListAdapter adapter, HashSet<String> into) {
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row's tag holds its info item, so the ids are read back from views the adapter
			// builds.
			into.add(((QiiInfoListDetails) adapter.getView(i, null, null).getTag()).getId());
		}
	}

	/** The first tab of a NEEQ stock lists its news; "more" pages through all of them, 15 at a time; an item opens its detail. */
	@Test
	public void newsTabListsTheServersNewsAndMorePagesThroughThem() throws Exception {
		Activity page = open("839999", "NEEQ.ESA");
		ListView list = (ListView) page.findViewById(R.id.refresh_list);
		assertTrue(list.isShown());
		// The tab shows 10 items, while the more page loads 15 at a time.
		assertEquals(10, list.getAdapter().getCount());
		QiiInfoListDetails first = (QiiInfoListDetails) list.getAdapter().getView(0, null, list).getTag();
		assertEquals("泉鑫股份发布经营情况简报", first.getTitle());
		assertEquals("839999.OC", first.getStock_code());

		page.findViewById(R.id.CommonLoadingMoreTV).performClick();
		Activity more = AppRunner.follow(page);
		assertTrue(more instanceof QiiInfoListMoreActivity);
		QwLoadingRequestListViewWidget widget = (QwLoadingRequestListViewWidget) more.findViewById(R.id.LoadingRequestWidget);
		ListView moreList = listIn(widget);
		// Pages of 15: 15, then 30, then 36 after the third load, where the last page holds only 6
		// items.
		assertEquals(15, moreList.getAdapter().getCount());
		QuoteScreen.tap(more, "加载更多");
		assertEquals(30, moreList.getAdapter().getCount());
		QuoteScreen.tap(more, "加载更多");
		HashSet<String> ids = new HashSet<String>();
		ids(moreList.getAdapter(), ids);
		assertEquals(36, moreList.getAdapter().getCount());
		// 36 distinct ids out of 36 rows means no page repeated an item of an earlier one.
		assertEquals(36, ids.size());
		// After the short last page the "加载更多" entry is gone.
		assertTrue(AppRunner.texts(more).toString(), !AppRunner.texts(more).contains("加载更多"));

		// Position and id are both 20; the 21st item lies on the second page.
		moreList.performItemClick(moreList.getAdapter().getView(20, null, moreList), 20, 20);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(next);
		String id = ((QiiInfoListDetails) moreList.getAdapter().getView(20, null, moreList).getTag()).getId();
		// The opened detail page must carry that item's id and the stock's code with its ".OC"
		// suffix.
		assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("detail.html?id=" + id + "&func_no=20103001&stock_code=839999.OC"));
	}

	/** The finance tab shows the server's per-share figures and balance sheet. */
	@Test
	public void financeTabShowsTheServersFigures() throws Exception {
		Activity page = open("600570", "XSHG.ESA");
		QuoteScreen.tap(page, "财务");
		View finals = page.findViewById(R.id.StockFinalView);
		assertTrue(finals.isShown());
		List<String> texts = AppRunner.texts(finals);
		// The expected EPS comes from the same query the page makes, so the test follows the
		// server's data rather than a copied value.
		String reply = com.wellebex.quotationbase.datacenter.OpenAPIManager.sendGet(com.wellebex.quotationbase.utils.QuoteUtils.QII_INFO_PATH_QUERY,
				"function_id=20101009&en_prod_code=600570.SS", com.wellebex.quotationbase.datacenter.ConnectionManager.AC_AUTHORIZATION);
		String eps = new org.json.JSONObject(reply).getJSONArray("data").getJSONObject(0).getJSONArray("20101009").getJSONObject(0)
				.getJSONArray("600570.SS").getJSONObject(0).getString("basic_eps");
		assertEquals(eps, texts.get(texts.indexOf("基本每股收益") + 1));
		// Balance-sheet amounts are shown scaled with the "亿" suffix.
		assertTrue(texts.toString(), texts.get(texts.indexOf("总资产") + 1).endsWith("亿"));
	}

	/** A market configured for F10 (stockInfo type f10) gets the data center's F10 titles as tabs; a tab shows its text. */
	@Test
	public void f10TabsShowTheQuoteServersTexts() throws Exception {
		Activity page = open("00700", "XHKG.ES");
		QuoteScreen.tap(page, "股本结构");
		android.widget.TextView f10 = (android.widget.TextView) page.findViewById(R.id.qii_stock_f10info_tv);
		assertTrue(f10.isShown());
		assertTrue(f10.getText().toString(), f10.getText().toString().startsWith("腾讯控股总股本"));
	}

	/** A market configured with custom sources shows each source's page, the stock's code put in its URL. */
	@Test
	public void customTabsOpenTheirUrlForTheStock() throws Exception {
		Activity page = open("300059", "XSHE.ESA.GEM");
		// The web view is a private field and is read by reflection, so renaming the field breaks
		// this test.
		java.lang.reflect.Field f = QiiQuoteStockActivity.class.getDeclaredField("mCustomStockInfoView");
		f.setAccessible(true);
		android.webkit.WebView web = (android.webkit.WebView) f.get(page);
		assertTrue(AppRunner.texts(page).contains("公司资料"));
		assertEquals("http://127.0.0.1:18080/infopages/h5quotes/apps/minfo/f10.html?s=300059&t=XSHE.ESA.GEM", shadowOf(web).getLastLoadedUrl());
	}

	/** An index's info tabs list the server's rise and fall leaders among its market's A shares. */
	@Test
	public void indexTabsListItsRiseAndFallLeaders() throws Exception {
		Activity page = open("000001", "XSHG.MRI");
		java.lang.reflect.Field f = QiiQuoteStockActivity.class.getDeclaredField("mIndexLeadAccordion");
		f.setAccessible(true);
		com.wellebex.quotationbase.widget.QiiAccordionWidget leaders = (com.wellebex.quotationbase.widget.QiiAccordionWidget) f.get(page);
		List<String> rising = QuoteScreen.column(QuoteScreen.rows(leaders), 0);
		QuoteScreen.tap(page, "领跌股");
		List<String> falling = QuoteScreen.column(QuoteScreen.rows(leaders), 0);
		// Four leaders each way; the falling list is the rising list reversed, best and worst
		// swapped.
		assertEquals(4, rising.size());
		assertEquals(rising.get(0), falling.get(3));
		assertEquals(rising.get(3), falling.get(0));
		// The first rising leader must be the top of the market's four A shares ranked by change.
		assertEquals(QuoteScreen.ranked(true, "600570", "XSHG.ESA", "600000", "XSHG.ESA", "600519", "XSHG.ESA", "601318", "XSHG.ESA").get(0),
				rising.get(0));
	}

	private static String webUrl(Activity page) throws Exception {
		java.lang.reflect.Field f = QiiQuoteStockActivity.class.getDeclaredField("mCustomStockInfoView");
		f.setAccessible(true);
		return shadowOf((android.webkit.WebView) f.get(page)).getLastLoadedUrl();
	}

	/** A US stock's finance tab opens the HTTP server's US info page for that stock (the tab is an H5 page, not the native 66667 tables). */
	@Test
	public void usFinanceTabOpensTheServersUsInfoPage() throws Exception {
		Activity page = open("AAPL", "XNAS.ES");
		QuoteScreen.tap(page, "财务");
		assertEquals("http://127.0.0.1:18080/infopages/usinfo/info.html?stock_code=AAPL.O&info_type=1", webUrl(page));
	}

	/** A futures contract's info tab opens the HTTP server's contract page for that contract. */
	@Test
	public void futuresInfoTabOpensTheServersContractPage() throws Exception {
		Activity page = open("IFL0", "CCFX.FF.IF");
		// No tap here: a futures contract's page loads its contract page at once.
		assertEquals("http://127.0.0.1:18080/infopages/usinfo/info.html?stock_code=IFL0.CFE&info_type=2", webUrl(page));
	}
}
