package com.wellebex.quotationgmu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.stockdetailgmu.activity.QiiQuoteStockActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import org.robolectric.RuntimeEnvironment;

import stubserver.quote.QuoteMarketData;
import stubserver.quote.QuoteStubServer;

/** Test helper: the quotation pages as the user sees and touches them, against the quote stand-in at a fixed trading moment. */
public final class QuoteScreen {
	/**
	 * The Shanghai time zone keeps the moment independent of the machine's zone.
	 */
	private static final long TRADING = trading();

	private static long trading() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		// 10:30:02 Shanghai time falls within the morning trading session.
		c.set(2024, Calendar.MARCH, 6, 10, 30, 2);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** The stand-in's clock, this many seconds after the trading moment. */
	public static void clock(int seconds) {
		// The long multiply avoids int overflow: seconds * 1000 as an int overflows past 2,147,483
		// s.
		QuoteStubServer.setNow(TRADING + seconds * 1000L);
	}

	/** From the start to the main screen's tab. */
	public static Activity tab(int index) throws Exception {
		Activity main = AppRunner.start();
		((GMUActivity) main).switchTab(index);
		AppRunner.settle();
		return main;
	}

	/** Lets the refresh timer tick once and the replies arrive. */
	public static void tick() throws InterruptedException {
		// Runs the main looper for one refresh period so the timer's posted refresh fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(QuoteUtils.getRefreshTime()));
		AppRunner.settle();
	}

	public static QwScrollTableListWidget table(Activity activity) {
		return (QwScrollTableListWidget) activity.findViewById(R.id.combining_table_view);
	}

	/** Each row's texts: name, code, then the column values. */
	public static List<List<String>> rows(QwScrollTableListWidget table) {
		ListView list = table.getmScrollTableListContentWidget();
		ListAdapter adapter = list.getAdapter();
		// A list with header or footer rows wraps its adapter. The wrapped adapter counts only
		// data rows, so row 0 is the first data row.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list), new ArrayList<String>()));
		}
		return rows;
	}

	public static List<String> column(List<List<String>> rows, int index) {
		List<String> column = new ArrayList<String>();
		for (List<String> row : rows) {
			column.add(row.get(index));
		}
		return column;
	}

	public static List<String> texts(View view, List<String> out) {
		// Hidden views and all their children are skipped, and so are empty texts. Row indexes
		// therefore count only shown, non-empty texts.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	public static void tapRow(QwScrollTableListWidget table, int position) throws InterruptedException {
		ListView list = table.getmScrollTableListContentWidget();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppRunner.settle();
	}

	/** Taps the shown view showing text (a header cell, a tab, "更多"). */
	public static void tap(Activity activity, String text) throws InterruptedException {
		tap(activity.getWindow().getDecorView(), text);
	}

	public static void tap(View root, String text) throws InterruptedException {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("no " + text);
		}
		((View) (view.hasOnClickListeners() ? view : view.getParent())).performClick();
		AppRunner.settle();
	}

	public static View find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first search that returns the first shown match, or null.
	 */
	public static View find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger pulling the list down (from its top) or up (from its bottom) and letting go. */
	public static void pull(QwScrollTableListWidget table, boolean down) throws InterruptedException {
		View view = table.getScrollTableRefreshView();
		// Lets layout run first so getHeight does not return 0.
		frame();
		long t = SystemClock.uptimeMillis();
		int h = view.getHeight();
		// Pulling down starts 5 px from the top and moves 600 px past the bottom. Pulling up
		// mirrors this from the bottom. Events are spaced 50 ms apart.
		float[] ys = down ? new float[] { 5, 100, h + 600, h + 600 } : new float[] { h - 5, h - 100, h - 600, h - 600 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
		}
		AppRunner.settle();
		frame();
	}

	/** Lets the next frame draw (layout after a change). */
	private static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** The names of these securities in the stand-in's order by change, highest first (or lowest). */
	public static List<String> ranked(boolean highestFirst, String... codeAndTypes) {
		List<QuoteMarketData.Sec> secs = new ArrayList<QuoteMarketData.Sec>();
		for (int i = 0; i < codeAndTypes.length; i += 2) {
			secs.add(QuoteMarketData.find(codeAndTypes[i], codeAndTypes[i + 1]));
		}
		// A sign of -1 reverses the comparison, putting the highest change first.
		final int sign = highestFirst ? -1 : 1;
		secs.sort(new Comparator<QuoteMarketData.Sec>() {
			@Override
			public int compare(QuoteMarketData.Sec a, QuoteMarketData.Sec b) {
				return sign * Double.compare(change(a), change(b));
			}
		});
		List<String> names = new ArrayList<String>();
		for (QuoteMarketData.Sec s : secs) {
			names.add(s.name);
		}
		return names;
	}

	/** The stand-in's change of a security now, as a fraction of its previous close. */
	public static double change(QuoteMarketData.Sec s) {
		QuoteMarketData.Snap p = QuoteMarketData.snapshot(s);
		// For example, last 10.5 and previous close 10 give 0.05.
		return (p.last - p.preClose) / p.preClose;
	}

	public static List<String> names(String... names) {
		return Arrays.asList(names);
	}

	/**
	 * Follows the page just opened from activity, which must be the stock page as the app's own gmu://stock_detail
	 * opens it, and returns the title it shows ("name(code)").
	 */
	public static String stockPageTitle(Activity from) throws Exception {
		Activity page = AppRunner.follow(from);
		if (!(page instanceof QiiQuoteStockActivity)) {
			throw new AssertionError("not the stock page: " + page.getClass().getName());
		}
		TextView title = ((QiiQuoteStockActivity) page).getHeader().getTitleView().getTitleLabel();
		// Returns null when the title label is not shown.
		return title.isShown() ? title.getText().toString() : null;
	}

	/** The accordion titled title on the 沪港通 tab. */
	public static QiiAccordionWidget accordion(View root, String title) {
		View view = find(root, title);
		// Walks up the parents to the enclosing accordion. Returns null when there is none.
		while (view != null && !(view instanceof QiiAccordionWidget)) {
			view = (View) view.getParent();
		}
		return (QiiAccordionWidget) view;
	}

	/** An accordion's list. */
	public static ListView list(QiiAccordionWidget accordion) {
		for (int i = 0; i < accordion.getChildCount(); i++) {
			if (accordion.getChildAt(i) instanceof ListView) {
				return (ListView) accordion.getChildAt(i);
			}
		}
		return null;
	}

	/** Each row's texts of an accordion's list. */
	public static List<List<String>> rows(QiiAccordionWidget accordion) {
		ListView list = list(accordion);
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list), new ArrayList<String>()));
		}
		return rows;
	}

	/** The page of this class among the activity's fragments. */
	public static <T> T page(Activity activity, Class<T> cls) {
		for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
		}
		return null;
	}

	/**
	 * Records the data center calls of this name that pages make from now on (each call's arguments), also those of
	 * the given page, which keeps the data center it got.
	 */
	public static List<Object[]> record(final String method, Object page) throws Exception {
		// Every call is forwarded to the real data center. An InvocationTargetException is
		// unwrapped so callers see the original exception.
		final IDataCenter real = DataCenterFactory.getDataCenter(RuntimeEnvironment.getApplication());
		final List<Object[]> calls = new ArrayList<Object[]>();
		Object proxy = Proxy.newProxyInstance(IDataCenter.class.getClassLoader(), new Class<?>[] { IDataCenter.class },
				(p, m, args) -> {
					if (m.getName().equals(method)) {
						calls.add(args);
					}
					try {
						return m.invoke(real, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
		// Replaces the factory's cached instance, so later getDataCenter calls return the
		// recording proxy.
		Field f = DataCenterFactory.class.getDeclaredField("sDataCenter");
		f.setAccessible(true);
		f.set(null, proxy);
		if (page != null) {
			// A page that already holds the real data center would bypass the proxy, so its
			// mDataCenter field is replaced too.
			f = page.getClass().getDeclaredField("mDataCenter");
			f.setAccessible(true);
			f.set(page, proxy);
		}
		return calls;
	}
}
