package com.wellebex.mystockgmu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.hybrid.page.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.quote.QuoteStubServer;

/** Edit my stocks, opened from the tab's left button. */
@RunWith(RobolectricTestRunner.class)
public class EditMyStockFragmentTest {

	/**
	 * Clears the quote server's clock after each test, so a time fixed here does not carry into
	 * later tests.
	 */
	@After
	public void clock() {
		QuoteStubServer.setNow(null);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for every position, so rows
			// scrolled out of view are read too.
			names.add(MyStockScreen.text(list.getAdapter().getView(i, null, list), R.id.stock_name));
		}
		return names;
	}

	/** A touch on the row's drag handle. */
	private static void touch(ListView list, int action, View row) {
		// Presses at the middle of the drag handle's width and of the row's height. The row's top
		// is in list coordinates, which is what the list's dispatchTouchEvent expects.
		View handle = row.findViewById(R.id.dragId);
		list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				handle.getLeft() + handle.getWidth() / 2, row.getTop() + row.getHeight() / 2, 0));
	}

	@Test
	public void deletesDragsAndMovesToTopAndTheTabShowsIt() throws Exception {
		MyStockScreen.moveClock(0);
		Activity main = AppRunner.start();
		((BaseActivity) main).getHeader().getLeftBtn1().performClick();
		ActivityController<FragmentWrapperActivity> edit = Robolectric
				.buildActivity(FragmentWrapperActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		ListView list = (ListView) edit.get().findViewById(R.id.MyStockEditList);

		// Starting from the five default stocks, deleting row 3 leaves four. Moving the new row 3
		// to the top puts the last stock first. Dragging row 1 onto row 2 then swaps those two.
		list.getChildAt(3).findViewById(R.id.delBtn).performClick();
		edit.get().findViewById(R.id.my_stock_edit_delete).performClick();
		AppRunner.settle();
		list.getChildAt(3).findViewById(R.id.ontopId).performClick();
		AppRunner.settle();
		touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(1));
		touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(2));
		touch(list, MotionEvent.ACTION_UP, list.getChildAt(2));
		List<String> edited = Arrays.asList("腾讯控股", "浦发银行", "恒生电子", "平安银行");
		assertEquals(edited, names(list));

		// The tab has to show the same order after the edit page is gone and one refresh has run.
		edit.pause().stop().destroy();
		MyStockScreen.tick();
		assertEquals(edited, MyStockScreen.names(main));
	}

	@Test
	public void selectAllAndDeleteEmptiesTheTab() throws Exception {
		Activity main = AppRunner.start();
		((BaseActivity) main).getHeader().getLeftBtn1().performClick();
		ActivityController<FragmentWrapperActivity> edit = Robolectric
				.buildActivity(FragmentWrapperActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		// Selecting all and then deleting must leave the tab with no rows and its empty view
		// shown.
		edit.get().findViewById(R.id.selectall).performClick();
		edit.get().findViewById(R.id.my_stock_edit_delete).performClick();
		edit.pause().stop().destroy();
		MyStockScreen.tick();
		assertEquals(0, MyStockScreen.rows(main).size());
		assertEquals(View.VISIBLE, MyStockScreen.fragment(main).findViewById(R.id.stockempty).getVisibility());
	}
}
