package com.wellebex.quotationbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.quotationbase.datacenter.OpenAPIManager;

public class QuoteUtils {
	// 资讯服务（HTTP行情服务之下）：新闻、研报列表按function_id取；公告在V3下（/notices）；公司概况、财务用QUERY
	public static final String QII_INFO_PATH_NEWS = OpenAPIManager.AC_SERVER_BASE_URL + "info/v2/infolist";
	public static final String QII_INFO_PATH_V3 = OpenAPIManager.AC_SERVER_BASE_URL + "info/v3";
	public static final String QII_INFO_PATH_QUERY = OpenAPIManager.AC_SERVER_BASE_URL + "info/v2/query";
	// 个股页资讯列表每页条数
	public static final int LIST_ITEM_NUM = 10;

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
