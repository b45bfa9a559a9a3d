package com.wellebex.quotationbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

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

	/**
	 * 页面配置的市场筛选（config "marketFilter": [{title, markets:[市场类型前缀]}]），
	 * 每项为{title, markets（逗号分隔）}；没有配置时为null
	 */
	public static ArrayList<HashMap<String, String>> getMarketFilterParser(GmuConfig gmuConfig) {
		JSONArray filters = gmuConfig == null || gmuConfig.getConfig() == null ? null
				: gmuConfig.getConfig().optJSONArray("marketFilter");
		if (filters == null) {
			return null;
		}
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < filters.length(); i++) {
			JSONObject filter = filters.optJSONObject(i);
			JSONArray markets = filter == null ? null : filter.optJSONArray("markets");
			if (markets != null) {
				StringBuilder joined = new StringBuilder();
				for (int k = 0; k < markets.length(); k++) {
					joined.append(k == 0 ? "" : ",").append(markets.optString(k));
				}
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("title", filter.optString("title"));
				item.put("markets", joined.toString());
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * 市场筛选里的全部市场；没有配置时为null（不限市场）
	 */
	public static String[] getMarketFilterParserToArray(GmuConfig gmuConfig) {
		ArrayList<HashMap<String, String>> filters = getMarketFilterParser(gmuConfig);
		if (filters == null || filters.isEmpty()) {
			return null;
		}
		ArrayList<String> markets = new ArrayList<String>();
		for (HashMap<String, String> filter : filters) {
			for (String market : filter.get("markets").split(",")) {
				if (market.length() > 0 && !markets.contains(market)) {
					markets.add(market);
				}
			}
		}
		return markets.toArray(new String[0]);
	}

	/**
	 * 按市场类型前缀（逗号分隔，""为全部）筛选，返回新列表
	 */
	public static ArrayList<RealtimeViewModel> filterMarketWithRealtimeViewModels(String markets, ArrayList<RealtimeViewModel> models) {
		if (models == null) {
			return null;
		}
		ArrayList<RealtimeViewModel> list = new ArrayList<RealtimeViewModel>();
		for (RealtimeViewModel model : models) {
			Stock stock = model.getStock();
			if (markets == null || markets.length() == 0) {
				list.add(model);
			} else if (stock != null && stock.getCodeType() != null) {
				for (String market : markets.split(",")) {
					if (market.length() > 0 && stock.getCodeType().startsWith(market)) {
						list.add(model);
						break;
					}
				}
			}
		}
		return list;
	}
}
