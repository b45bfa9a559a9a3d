package com.wellebex.quotationbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellebex.hybrid.manager.HybridCore;

public class QuoteUtils {

	/**
	 * 行情刷新间隔（秒），Wi-Fi和移动网络分别取行情设置（prefs "pref_user_info"）里的值，
	 * 没有设置时Wi-Fi为5秒、移动网络为10秒
	 */
	public static int getRefreshTime() {
		Context context = HybridCore.getInstance().getContext();
		SharedPreferences prefs = context.getSharedPreferences("pref_user_info", Context.MODE_PRIVATE);
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return prefs.getInt("qii_settings_quote_refresh_time_wifi", 5);
		}
		return prefs.getInt("qii_settings_quote_refresh_time_gsm", 10);
	}
}
