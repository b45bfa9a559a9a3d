package com.wellebex.stockdetailgmu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotationgmu.QuoteScreen;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.stockdetailgmu.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.quote.QuoteMarketData;
import stubserver.quote.QuoteStubServer;

/** The related-blocks page opened from the stock page's "所属板块" link. */
@RunWith(RobolectricTestRunner.class)
public class QiiQuoteStockRelatedBlockActivityTest {

	/** Each block and its members (code, code type) in the quote stand-in. */
	private static final String[][] BLOCKS = { { "软件服务", "600570", "XSHG.ESA", "300059", "XSHE.ESA.GEM", "002415", "XSHE.ESA.SMSE" },
			{ "人工智能", "600570", "XSHG.ESA", "002415", "XSHE.ESA.SMSE" } };

	@After
	public void restore() {
		QuoteStubServer.setNow(null);
	}

	/** From the start: the stock page of 600570, then its "所属板块 >". */
	private static Activity open() throws Exception {
		Activity main = AppRunner.start();
		GmuManager.getInstance().openGmu(main, "gmu://stock_detail?stockCode=600570&stocktype=XSHG.ESA");
		Activity stock = AppRunner.follow(main);
		QuoteScreen.tap(stock, "所属板块 >");
		return AppRunner.follow(stock);
	}

	@Test
	public void showsTheStocksPriceAndItsBlocksAndARowTapOpensTheBlock() throws Exception {
		QuoteStubServer.setNow(AppRunner.at(10, 30, 2));
		Activity page = open();
		assertTrue(page instanceof QiiQuoteStockRelatedBlockActivity);
		List<String> texts = AppRunner.texts(page);
		assertTrue(texts.toString(), texts.contains(String.format("%.2f", QuoteStubServer.lastPrice("600570", "XSHG.ESA"))));
		assertTrue(texts.toString(), texts.contains("软件服务") && texts.contains("人工智能"));

		QwScrollTableListWidget table = (QwScrollTableListWidget) page.findViewById(R.id.combining_table_view);
		ListView rows = table.getmScrollTableListContentWidget();
		int index = QuoteScreen.column(QuoteScreen.rows(table), 0).indexOf("人工智能");
		View row = rows.getChildAt(index - rows.getFirstVisiblePosition());
		int[] at = new int[2];
		row.getLocationInWindow(at);
		float x = at[0] + row.getWidth() * 0.75f, y = at[1] + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppRunner.settle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(next);
		assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("\"stockName\":\"人工智能\""));
	}

	/** Under 领涨股 and the 涨跌幅 beside it: the block's member with the highest change and that change, coloured by it; again after a timer tick. */
	@Test
	public void eachBlockShowsItsRiseLeaderFollowingTheServerOnTheTimer() throws Exception {
		QuoteStubServer.setNow(AppRunner.at(10, 30, 2));
		Activity page = open();
		assertRiseLeaders(page);
		QuoteStubServer.setNow(AppRunner.at(14, 0, 0));
		QuoteScreen.tick();
		assertRiseLeaders(page);
	}

	/** A quote time shortly after midnight (00:05:00.000; the stand-in trades 09:30-16:00 only) reads 0:05:00 in the title. */
	@Test
	public void aTimeShortlyAfterMidnightReadsAsHoursMinutesAndSecondsInTheTitle() throws Exception {
		Activity page = open();
		Realtime realtime = new Realtime();
		realtime.setTimestamp(500000);
		((QiiQuoteStockRelatedBlockActivity) page).changeSecondTitle(realtime);
		String title = null;
		for (String text : AppRunner.texts(page)) {
			title = text.endsWith(" 0:05:00") ? text : title;
		}
		assertNotNull(AppRunner.texts(page).toString(), title);
	}

	private static void assertRiseLeaders(Activity page) {
		ListView rows = ((QwScrollTableListWidget) page.findViewById(R.id.combining_table_view)).getmScrollTableListContentWidget();
		for (String[] block : BLOCKS) {
			QuoteMarketData.Sec leader = null;
			for (int i = 1; i < block.length; i += 2) {
				QuoteMarketData.Sec member = QuoteMarketData.find(block[i], block[i + 1]);
				leader = leader == null || QuoteScreen.change(member) > QuoteScreen.change(leader) ? member : leader;
			}
			View row = null;
			for (int i = 0; i < rows.getChildCount(); i++) {
				row = QuoteScreen.find(rows.getChildAt(i), block[0]) != null ? rows.getChildAt(i) : row;
			}
			TextView name = (TextView) QuoteScreen.find(row, leader.name);
			List<String> texts = QuoteScreen.texts(row, new ArrayList<String>());
			assertNotNull(texts.toString(), name);
			assertEquals(x(QuoteScreen.find(page, "领涨股")), x(name));
			TextView percent = (TextView) ((ViewGroup) name.getParent()).getChildAt(((ViewGroup) name.getParent()).indexOfChild(name) + 1);
			assertEquals(texts.toString(), 100 * QuoteScreen.change(leader), Double.parseDouble(percent.getText().toString().replace("%", "")), 0.01);
			assertEquals(QWColorUtils.getColor(QuoteScreen.change(leader)), percent.getCurrentTextColor());
		}
	}

	private static int x(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[0];
	}
}
