package com.wellebex.quotewidget.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.quotationbase.utils.QuoteUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The refresh timer ticks registered pages at the interval the quote settings give. */
@RunWith(RobolectricTestRunner.class)
public class QWTimerTest {
	private int ticks;

	private final QWTimer.ITimerCallback page = new QWTimer.ITimerCallback() {
		@Override
		public void onTimer() {
			ticks++;
		}

		@Override
		public void setTimerInterval() {
			// The period comes from QuoteUtils.getRefreshTime(), so it follows the stored setting
			// of the active network type.
			QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
		}
	};

	@Test
	public void ticksAtTheIntervalOfTheCurrentNetworkUntilRemoved() throws Exception {
		AppRunner.freshApp();
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("pref_user_info", Context.MODE_PRIVATE).edit()
				.putInt("qii_settings_quote_refresh_time_wifi", 3).putInt("qii_settings_quote_refresh_time_gsm", 20).commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		QWTimer.getInstance().register(page);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		// At a 3-second period, 7 seconds give ticks at 3 and 6.
		assertEquals(2, ticks);
		QWTimer.getInstance().remove(page);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		// After remove, another 7 seconds add no tick.
		assertEquals(2, ticks);

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		QWTimer.getInstance().register(page);
		// On mobile the period is 20 s: no tick at 19 s and the third at 20. The count carries on
		// from 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
		assertEquals(2, ticks);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(3, ticks);
		QWTimer.getInstance().remove(page);
	}
}
