/*
 * Shows a preference screen of three list settings stored in the "pref_user_info" shared
 * preferences: a GSM refresh time, a WiFi refresh time and a quote-push switch. The row colors
 * come from the GmuConfig passed in the launching intent. The push switch's initial value comes
 * from the app config, or else from the stock_detail GMU config. Each time the fragment pauses,
 * QWTimer's interval is reloaded from QuoteUtils.getRefreshTime().
 */
package com.wellebex.quotationgmu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.IGMUPage;
import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.page.BasePreferenceFragment;
import com.wellebex.quotationbase.utils.BackgroundCheck;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationgmu.adapter.QiiListPreference;
import com.wellebex.quotewidget.utils.QWTimer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class QuoteSetFragment extends BasePreferenceFragment implements IGMUPage, IHybridPage {

	private GmuConfig gmuConfig;

	/**
	 * Values given to the push preference's setValue: 1000 for closed, 1001 for level-1 open.
	 */
	private int SUBS_LEVEL_CLOSE = 1000;
	private int SUBS_LEVEL1_OPEN = 1001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// BackgroundCheck.onCreate runs before the superclass onCreate; onVisible pairs it with
		// BackgroundCheck.onResume.
		BackgroundCheck.onCreate(getActivity());
		super.onCreate(savedInstanceState);
		// The file name must be set before the preferences are built, so their keys are read from
		// and saved to "pref_user_info".
		getPreferenceManager().setSharedPreferencesName("pref_user_info");
		getActivity().overridePendingTransition(R.anim.hlgb_slide_in_right, R.anim.hlgb_slide_out_left);

		// May be null when the intent lacks this extra; applyPreferenceStyle then leaves every row
		// unstyled.
		gmuConfig = getActivity().getIntent().getParcelableExtra("bundle_key_gmu_config");
		// Built after gmuConfig is read, because applyPreferenceStyle uses it.
		setPreferenceScreen(createPreferenceHierarchy());
	}

	private PreferenceScreen createPreferenceHierarchy() {
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
		QiiListPreference gsmPreference = new QiiListPreference(getActivity());
		gsmPreference.setEntries(R.array.gsm_time);
		gsmPreference.setEntryValues(R.array.gsm_time_value);
		gsmPreference.setKey("qii_settings_quote_refresh_time_gsm");
		gsmPreference.setSummary(R.string.qii_setting_quote_setting_GSM);
		applyPreferenceStyle(gsmPreference);
		root.addPreference(gsmPreference);
		root.addPreference(gsmPreference);
		QiiListPreference wifiPreference = new QiiListPreference(getActivity());
		wifiPreference.setEntries(R.array.wifi_time);
		wifiPreference.setEntryValues(R.array.wifi_time_value);
		wifiPreference.setKey("qii_settings_quote_refresh_time_wifi");
		wifiPreference.setSummary(R.string.qii_setting_quote_setting_WIFI);
		root.addPreference(wifiPreference);
		applyPreferenceStyle(wifiPreference);

		// 开关行情主推的设置
		QiiListPreference quotePreference = new QiiListPreference(getActivity());
		quotePreference.setEntries(R.array.quote_subs);
		quotePreference.setEntryValues(R.array.quote_subs_value);
		quotePreference.setKey("qii_settings_quote");
		quotePreference.setSummary("行情主推");

		root.addPreference(quotePreference);
		applyPreferenceStyle(quotePreference);

		// If the app config has LEVEL1_SUBS, the value "open" selects open and any other value
		// selects closed.
		if (AppConfig.getConfig("LEVEL1_SUBS") != null) {
			if (AppConfig.getConfig("LEVEL1_SUBS").equals("open")) {
				quotePreference.setValue(SUBS_LEVEL1_OPEN);
			} else {
				quotePreference.setValue(SUBS_LEVEL_CLOSE);
			}
		} else {
			// Without LEVEL1_SUBS, the stock_detail config's realtimeSubscribedLevel array
			// decides. The first element equal to "1" sets open and returns; otherwise the value
			// ends closed. For ["2","1"], i=0 sets closed and i=1 sets open and returns. A
			// JSONException leaves the value unset.
			try {
				if (GmuManager.getInstance().loadGmuConfig("stock_detail") != null && GmuManager.getInstance().loadGmuConfig("stock_detail").has("config") && GmuManager.getInstance().loadGmuConfig("stock_detail").getJSONObject("config").has("realtimeSubscribedLevel")) {
					if (GmuManager.getInstance().loadGmuConfig("stock_detail").getJSONObject("config").getJSONArray("realtimeSubscribedLevel").length() > 0) {
						for (int i = 0; i < GmuManager.getInstance().loadGmuConfig("stock_detail").getJSONObject("config").getJSONArray("realtimeSubscribedLevel").length(); i++) {
							if (GmuManager.getInstance().loadGmuConfig("stock_detail").getJSONObject("config").getJSONArray("realtimeSubscribedLevel").get(i).toString().equals("1")) {
								quotePreference.setValue(SUBS_LEVEL1_OPEN);
								return root;
							} else {
								quotePreference.setValue(SUBS_LEVEL_CLOSE);
							}
						}
					} else {
						quotePreference.setValue(SUBS_LEVEL_CLOSE);
					}
				} else {
					quotePreference.setValue(SUBS_LEVEL_CLOSE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return root;
	}

	/**
	 * Applies colors only when gmuConfig is non-null. Missing separator, header background and
	 * text colors fall back to resource colors; missing header text and cell colors keep the
	 * widget defaults.
	 */
	private void applyPreferenceStyle(QiiListPreference preference) {
		if (gmuConfig != null) {
			int headerTextColor = gmuConfig.getStyleColor("headerTextColor");
			if (headerTextColor != Integer.MIN_VALUE) {
				preference.setHeaderTextColor(headerTextColor);
			}
			int cellBackgroundColor = gmuConfig.getStyleColor("tableCellBackgroundColor");
			if (cellBackgroundColor != Integer.MIN_VALUE) {
				preference.setTableCellBackgroundColor(cellBackgroundColor);
			}
			int separatorColor = gmuConfig.getStyleColor("seperatorLineColor");
			if (separatorColor != Integer.MIN_VALUE) {
				ColorDrawable drawable = new ColorDrawable(separatorColor);
				preference.setSeperatorLineColor(drawable);
			} else {
				preference.setSeperatorLineColor((ColorDrawable) getResources().getDrawable(R.color.qii_app_accordion_background));
			}

			int headerBackgoundColor = gmuConfig.getStyleColor("tabViewBackgroundColor");
			if (headerBackgoundColor != Integer.MIN_VALUE) {
				preference.setHeaderBackgroundColor(headerBackgoundColor);
			} else {
				preference.setHeaderBackgroundColor(getResources().getColor(R.color.qii_app_accordion_background));
			}

			int textColor = gmuConfig.getStyleColor("textColor");
			if (textColor != Integer.MIN_VALUE) {
				preference.setTextColor(textColor);
			} else {
				preference.setTextColor(getResources().getColor(R.color.qii_quote_nomal_text_color));
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);

		ListView list = (ListView) getView().findViewById(android.R.id.list);
		// Removes the ListView's own dividers; each row gets its separator color from
		// applyPreferenceStyle.
		list.setDivider(null);
	}

	@Override
	public void closeGmu() {
	}

	@Override
	public void hideGmu() {
	}

	@Override
	public void onVisible() {
		super.onResume();
		BackgroundCheck.onResume(getActivity());
		try {
			if (gmuConfig != null) {
				// A configured backgroundColor becomes the window background; any exception here
				// is printed and ignored.
				int bgColor = gmuConfig.getStyleColor("backgroundColor");
				if (bgColor != Integer.MIN_VALUE) {
					ColorDrawable drawable = new ColorDrawable(bgColor);
					getActivity().getWindow().setBackgroundDrawable(drawable);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		// Runs on every pause, so the shared timer picks up the interval from
		// QuoteUtils.getRefreshTime().
		super.onPause();
		// 更新刷新间隔
		QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
	}

	@Override
	public Map<String, String> outputParams() {
		// Returns an empty map: this page passes no output values.
		return new HashMap<String, String>();
	}

	/**
	 * Sets or clears only FLAG_TRANSLUCENT_STATUS, keeping every other window flag.
	 */
	private static void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
