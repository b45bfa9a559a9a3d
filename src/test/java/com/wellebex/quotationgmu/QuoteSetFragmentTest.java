package com.wellebex.quotationgmu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.quotationgmu.adapter.QiiListPreference;
import com.wellebex.quotewidget.utils.QWTimer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The quote settings page stores the refresh intervals and the level-1 push switch. */
@RunWith(RobolectricTestRunner.class)
public class QuoteSetFragmentTest {
	private int ticks;

	/**
	 * setTimerInterval is left empty, so the 10-second period checked below can only come from
	 * what the settings page stored.
	 */
	private final QWTimer.ITimerCallback counter = new QWTimer.ITimerCallback() {
		@Override
		public void onTimer() {
			ticks++;
		}

		@Override
		public void setTimerInterval() {
		}
	};

	/** Taps the entry at index on the preference's own list. */
	private static void choose(PreferenceFragment settings, String key, int index) {
		QiiListPreference preference = (QiiListPreference) settings.findPreference(key);
		ListView list = (ListView) preference.getView(null, (ListView) settings.getView().findViewById(android.R.id.list));
		// Position is one more than the index while the id is the index itself: choose(…, 2)
		// clicks position 3 with id 2.
		list.performItemClick(null, index + 1, index);
	}

	@Test
	public void storesANewWifiIntervalWhichTheTimerUsesAfterLeaving() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With Wi-Fi as the active network, the Wi-Fi refresh setting is the one the timer
		// follows.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Activity main = AppRunner.start();
		GmuManager.getInstance().openGmu(main, "gmu://quote_settings");
		ActivityController<FragmentWrapperActivity> page = Robolectric
				.buildActivity(FragmentWrapperActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		PreferenceFragment settings = (PreferenceFragment) page.get().getFragmentManager().getFragments().get(0);

		// The third Wi-Fi entry stores 10, as the assertion below checks.
		choose(settings, "qii_settings_quote_refresh_time_wifi", 2);
		choose(settings, "qii_settings_quote", 1);
		assertEquals(10, app.getSharedPreferences("pref_user_info", Context.MODE_PRIVATE).getInt("qii_settings_quote_refresh_time_wifi", 0));
		assertEquals("open", AppConfig.getConfig("LEVEL1_SUBS"));

		// The ticks below are counted from here, so the period they show is the one in force after
		// the page is left.
		page.pause();
		QWTimer.getInstance().register(counter);
		// No tick at 9 seconds and one at 10 shows the period is exactly the stored 10 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(0, ticks);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, ticks);
		// Removing the callback keeps the shared timer from ticking it after this test.
		QWTimer.getInstance().remove(counter);
	}
}
