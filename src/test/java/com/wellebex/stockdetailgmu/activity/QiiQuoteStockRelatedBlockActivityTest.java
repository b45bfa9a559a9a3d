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
import android.widget.ListView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotationgmu.QuoteScreen;
import com.wellebex.stockdetailgmu.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.quote.QuoteStubServer;

/** The related-blocks page opened from the stock page's "所属板块" link. */
@RunWith(RobolectricTestRunner.class)
public class QiiQuoteStockRelatedBlockActivityTest {

	@Test
	public void showsTheStocksPriceAndItsBlocksAndARowTapOpensTheBlock() throws Exception {
		Activity main = AppRunner.start();
		GmuManager.getInstance().openGmu(main, "gmu://stock_detail?stockCode=600570&stocktype=XSHG.ESA");
		Activity stock = AppRunner.follow(main);
		QuoteScreen.tap(stock, "所属板块 >");
		Activity page = AppRunner.follow(stock);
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
}
