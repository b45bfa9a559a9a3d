package com.wellebex.mystockgmu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.refreshlist.QwGeneralRefreshListWidget;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import stubserver.quote.QuoteStubServer;

/** Test helper: the my-stocks tab as the user sees it. */
public final class MyStockScreen {
	/** A trading moment of the quote stand-in's clock. */
	public static final long TRADING = tradingTime();

	/**
	 * Builds the time in Asia/Shanghai so the result does not depend on the machine's zone.
	 * Milliseconds are zeroed so every run gets the same instant.
	 */
	private static long tradingTime() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		c.set(2024, Calendar.MARCH, 6, 10, 30, 2);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * Returns null when the fragment is not attached, and callers then fail on their first
	 * findViewById.
	 */
	public static MyStockFragment fragment(Activity main) {
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof MyStockFragment) {
				return (MyStockFragment) f;
			}
		}
		return null;
	}

	public static ListView list(Activity main) {
		// The refresh widget wraps the ListView that holds the rows.
		return ((QwGeneralRefreshListWidget) fragment(main).findViewById(R.id.refresh_list_myStock)).getRefreshableView();
	}

	/** Each row as {name, code, price, third column}, drawn by the list's adapter. */
	public static List<String[]> rows(Activity main) {
		ListView list = list(main);
		ListAdapter adapter = list.getAdapter();
		List<String[]> rows = new ArrayList<String[]>();
		// The adapter can be null before the first load, and the result is then an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.add(new String[] { text(row, R.id.stock_name), text(row, R.id.stock_code), text(row, R.id.stock_price),
					text(row, R.id.VarField) });
		}
		return rows;
	}

	public static List<String> names(Activity main) {
		List<String> names = new ArrayList<String>();
		for (String[] row : rows(main)) {
			names.add(row[0]);
		}
		return names;
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Lets the refresh timer tick once and the quote replies arrive. */
	public static void tick() throws InterruptedException {
		// Idles the main looper for exactly one refresh interval so the timer fires once. settle
		// then lets the replies arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(QuoteUtils.getRefreshTime()));
		AppRunner.settle();
	}

	public static void moveClock(int seconds) {
		// Multiplying by 1000L keeps the arithmetic in long. moveClock(60) gives TRADING + 60000.
		QuoteStubServer.setNow(TRADING + seconds * 1000L);
	}
}
