package com.wellebex.quotationbase.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.stockdetailgmu.bean.InfoParserTools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubHttpServer;

/** The HTTP quote services through OpenAPIManager (token, then GETs) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuoteOpenApiTest {
	/**
	 * Copies of every message the handler received, in arrival order. await counts these.
	 */
	private final List<Message> replies = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles msg once handleMessage returns, so a copy is kept to preserve
			// what and obj.
			replies.add(Message.obtain(msg));
		}
	};
	private IDataCenter dc;

	@Before
	public void marketsKnown() throws Exception {
		AppRunner.freshApp();
		dc = DataCenterFactory.getDataCenter(RuntimeEnvironment.getApplication());
		dc.loadRealtime(new Stock("600570", "XSHG"), handler, null);
		// Polls up to 250 times 20 ms, about 5 s, until the market list maps "XSHG.ESA" to "SS".
		// Later display codes such as "600570.SS" depend on that mapping.
		for (int i = 0; i < 250 && !"SS".equals(QWQuoteBase.getAbbreviationMarketType("XSHG.ESA")); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The warm-up reply is taken and cleared, so each test counts its own replies from 1.
		await(1);
		replies.clear();
	}

	/**
	 * Waits up to about 5 s for count replies. It fails unless exactly count arrived, then returns
	 * the latest one.
	 */
	private Message await(int count) throws InterruptedException {
		for (int i = 0; i < 250 && replies.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(count, replies.size());
		return replies.get(count - 1);
	}

	private static ArrayList<QiiInfoListDetails> news(int page) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("page_no", page);
		params.put("page_count", 10);
		// With 10 items per page, page 4 holding 6 means the list ends at 36 items: 3 full pages
		// plus 6.
		String result = OpenAPIManager.sendGet(QuoteUtils.QII_INFO_PATH_NEWS, "function_id=20103001&page_no=" + page
				+ "&page_count=10&order=time_desc&filter=content&prod_code=600570.SS&start_id=0", ConnectionManager.AC_AUTHORIZATION);
		return InfoParserTools.parserInfo(null, new Handler(Looper.getMainLooper()), InfoParserTools.InfoType.News, result, params);
	}

	@Test
	public void newsListOfAStockPageByPage() throws Exception {
		ArrayList<QiiInfoListDetails> first = news(1);
		assertEquals(10, first.size());
		assertTrue(first.get(0).getTitle(), first.get(0).getTitle().startsWith("恒生电子"));
		for (int i = 1; i < first.size(); i++) {
			// The comparison is strictly greater, so no two neighbouring items on the page may
			// share a date.
			assertTrue(first.get(i - 1).getDate().compareTo(first.get(i).getDate()) > 0);
		}
		ArrayList<QiiInfoListDetails> last = news(4);
		assertEquals(6, last.size());
		// Ids keep falling across pages, so page 4 starts after the last item of page 1.
		assertTrue(Long.parseLong(last.get(0).getId()) < Long.parseLong(first.get(9).getId()));
	}

	@Test
	public void fundFlowOfAStockThroughTheDataCenter() throws Exception {
		Stock stock = new Stock("600570", "XSHG.ESA");
		dc.loadRealtime(stock, handler, null);
		// The realtime turnover is fetched first because the fund-flow sum is checked against it.
		Realtime realtime = ((QiiDataCenterMessage) await(1).obj).getMessageData(null);
		dc.LoadFundFlow(stock, handler);
		Message msg = await(2);
		assertEquals(86667, msg.what);
		JSONObject flow = ((JSONObject) ((QiiDataCenterMessage) msg.obj).getMessageData(null)).getJSONObject("data").getJSONObject("fundflow");
		JSONArray fields = flow.getJSONArray("fields");
		JSONArray values = flow.getJSONArray(QWQuoteBase.getDisplayCode(stock));
		assertEquals(fields.length(), values.length());
		double total = 0;
		// Index 0 is skipped, and the remaining columns are summed.
		for (int i = 1; i < values.length(); i++) {
			total += values.getDouble(i);
		}
		// The tolerance is 0.1% of turnover. For example, a turnover of 1,000,000,000 allows a
		// difference of 1,000,000.
		assertEquals(realtime.getTotalMoney(), total, realtime.getTotalMoney() * 0.001);
	}

	@Test
	public void usFinanceParsedIntoTheThreeStatements() throws Exception {
		Stock apple = new Stock("AAPL", "XNAS.ES");
		dc.loadNewUSStockFinance(apple, "", -1, 12, handler, 0L);
		Message msg = await(1);
		assertEquals(66667, msg.what);
		ArrayList<HashMap<String, String>> tables = dc.parserUSStockCompanyFinace(apple, (JSONObject) ((QiiDataCenterMessage) msg.obj).getMessageData(null));
		assertEquals(3, tables.size());
		assertEquals("lirun", tables.get(0).get("kind"));
		assertTrue(Double.parseDouble(tables.get(0).get("净利润")) > 0);
		assertEquals("zichanfuzhai", tables.get(2).get("kind"));
		assertTrue(tables.get(2).get("endDate").endsWith("12-31 00:00:00"));
	}

	@Test
	public void aRequestWithoutAValidTokenGetsTheNetworkError() throws Exception {
		Field token = OpenAPIManager.class.getDeclaredField("sToken");
		token.setAccessible(true);
		// A token the server never issued makes the request answer with a RequestNetworkException
		// entry instead of data.
		token.set(null, "forged");
		dc.loadNewFurtureContractInfo(new Stock("IFL0", "CCFX.FF.IF"), handler);
		JSONObject reply = ((QiiDataCenterMessage) await(1).obj).getMessageData(null);
		assertTrue(reply.toString(), reply.has("RequestNetworkException"));
		// With no token held, the next request fetches a fresh one before its GET.
		token.set(null, null);
		dc.loadNewFurtureContractInfo(new Stock("IFL0", "CCFX.FF.IF"), handler);
		reply = ((QiiDataCenterMessage) await(2).obj).getMessageData(null);
		assertEquals("沪深主连", reply.getJSONArray("data").getJSONObject(0).getString("contract_abbr"));
	}

	/** The gateway restarted and forgot the app's token: the request that meets the 401 fails, the next one gets a new token. */
	@Test
	public void aTokenTheRestartedServerForgotFailsOnlyOneRequest() throws Exception {
		dc.loadNewFurtureContractInfo(new Stock("IFL0", "CCFX.FF.IF"), handler);
		await(1);
		// The restart drops the server's tokens while the client still holds its old one.
		StubHttpServer.stop();
		StubHttpServer.start();
		dc.loadNewFurtureContractInfo(new Stock("IFL0", "CCFX.FF.IF"), handler);
		JSONObject reply = ((QiiDataCenterMessage) await(2).obj).getMessageData(null);
		assertTrue(reply.toString(), reply.has("RequestNetworkException"));
		dc.loadNewFurtureContractInfo(new Stock("IFL0", "CCFX.FF.IF"), handler);
		reply = ((QiiDataCenterMessage) await(3).obj).getMessageData(null);
		assertEquals("沪深主连", reply.getJSONArray("data").getJSONObject(0).getString("contract_abbr"));
	}
}
