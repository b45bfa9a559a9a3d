package com.wellebex.quotationbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.hs.net.hopesspecial.R;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.IUserOperationCallback;
import com.wellebex.quotationbase.datacenter.ConnectionManager;
import com.wellebex.quotationbase.datacenter.OpenAPIManager;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteUtils {
	// 资讯服务（HTTP行情服务之下）：新闻、研报列表按function_id取；公告在V3下（/notices）；公司概况、财务用QUERY
	public static final String QII_INFO_PATH_NEWS = OpenAPIManager.AC_SERVER_BASE_URL + "info/v2/infolist";
	public static final String QII_INFO_PATH_V3 = OpenAPIManager.AC_SERVER_BASE_URL + "info/v3";
	public static final String QII_INFO_PATH_QUERY = OpenAPIManager.AC_SERVER_BASE_URL + "info/v2/query";
	// 个股页资讯列表每页条数
	public static final int LIST_ITEM_NUM = 10;

	/** 滚动表格的业务：板块列表、排行 */
	public enum ScrollTableBusinessType {
		Block, Rank
	}

	/**
	 * 行情刷新间隔（秒），Wi-Fi和移动网络分别取行情设置（prefs "pref_user_info"）里的值，
	 * 没有设置时Wi-Fi为5秒、移动网络为10秒
	 */
	public static int getRefreshTime() {
		Context context = HybridCore.getInstance().getContext();
		SharedPreferences prefs = context.getSharedPreferences("pref_user_info", Context.MODE_PRIVATE);
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the mobile value is used, which defaults to 10 seconds.
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return prefs.getInt("qii_settings_quote_refresh_time_wifi", 5);
		}
		return prefs.getInt("qii_settings_quote_refresh_time_gsm", 10);
	}

	/**
	 * 页面配置里的市场筛选（config.marketFilter：[{title, markets:"XSHG,XSHE"}]），没有时为null
	 */
	public static ArrayList<HashMap<String, String>> getMarketFilterParser(GmuConfig config) {
		// A missing config, config JSON or "marketFilter" key gives null. An empty array gives an
		// empty list.
		JSONArray filters = config == null || config.getConfig() == null ? null : config.getConfig().optJSONArray("marketFilter");
		if (filters == null) {
			return null;
		}
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < filters.length(); i++) {
			JSONObject filter = filters.optJSONObject(i);
			// Entries that are not objects are skipped. Missing title or markets become "" through
			// optString.
			if (filter != null) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("title", filter.optString("title"));
				item.put("markets", filter.optString("markets"));
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * 市场筛选里的全部市场，没有配置时为null（不限市场）
	 */
	public static String[] getMarketFilterParserToArray(GmuConfig config) {
		ArrayList<HashMap<String, String>> filters = getMarketFilterParser(config);
		if (filters == null) {
			return null;
		}
		// Keeps first-seen order and drops repeats. For example, "XSHG,XSHE" and "XSHE,XSHG" give
		// {XSHG, XSHE}. Blank pieces are skipped, and an empty filter array gives an empty array,
		// not null.
		LinkedHashSet<String> markets = new LinkedHashSet<String>();
		for (HashMap<String, String> filter : filters) {
			for (String market : filter.get("markets").split(",")) {
				if (market.trim().length() > 0) {
					markets.add(market.trim());
				}
			}
		}
		return markets.toArray(new String[0]);
	}

	/**
	 * 市场类型以markets（逗号分隔）之一开头的行情；markets为空时全部
	 */
	public static ArrayList<RealtimeViewModel> filterMarketWithRealtimeViewModels(String markets, ArrayList<RealtimeViewModel> models) {
		ArrayList<RealtimeViewModel> list = new ArrayList<RealtimeViewModel>();
		for (RealtimeViewModel model : models) {
			String codeType = model.getStock() == null ? null : model.getStock().getCodeType();
			// A null or empty markets string accepts every model, even one without a stock or code
			// type.
			boolean match = markets == null || markets.length() == 0;
			for (String market : markets == null ? new String[0] : markets.split(",")) {
				// Matching is by prefix, so "XSHG" accepts any code type that starts with it. A
				// model without a code type never matches a non-empty filter.
				match |= codeType != null && market.length() > 0 && codeType.startsWith(market.trim());
			}
			if (match) {
				list.add(model);
			}
		}
		return list;
	}

	/**
	 * 资料页（www/cmpInfo.html）的品种名：12债券、13基金，其余为股票
	 */
	public static String getProdctType(int type) {
		// Every value other than 12 and 13, including 0, is treated as a stock.
		return type == 12 ? "bond" : type == 13 ? "fund" : "stock";
	}

	/**
	 * 在web页中打开资讯详情（设置hlqb_info_detail_url，带资讯的id和功能号；个股资讯再带证券代码）
	 */
	public static void loadInfoListDetailsData(Activity activity, QiiInfoListDetails details, boolean fromStockPage) {
		String url = activity.getString(R.string.hlqb_info_detail_url) + "?id=" + details.getId() + "&func_no=" + details.getFuncNo();
		if (fromStockPage) {
			// stock_code is added only when the page is opened from a stock page.
			url += "&stock_code=" + details.getStock_code();
		}
		try {
			GmuManager.getInstance().openGmu(activity, "gmu://web", new JSONObject().put("startPage", url), null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 二档状态：3已开通（行情服务登录时给了二档，user_level为2），否则1未登录、2已登录未开通
	 */
	public static int checkLevelLogin(Context context) {
		// user_level is compared as the string "2" and wins over the login check.
		if ("2".equals(AppConfig.getConfig("user_level"))) {
			return 3;
		}
		return AppConfig.checkLoginAuth(context) ? 2 : 1;
	}

	/**
	 * 检查二档权限：已开通时控件显示数据并广播level2_check_sucess（页面随即订阅二档推送），否则显示登录或开通；
	 * 已登录未开通时再向行情服务器登录一次，授权串给了二档（XSHGL2）就记下并重新检查
	 */
	public static void level2UserAuth(final Context context, final QiiLevel2Widget level2Widget, final Stock stock) {
		int status = checkLevelLogin(context);
		if (level2Widget != null) {
			// The widget is updated before the broadcast, so its state matches the status first.
			level2Widget.changeLevel2WidgetShow(status, "");
		}
		if (status == 3) {
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("level2_check_sucess"));
		}
		// A re-login is tried only for status 2 (logged in, not yet granted). Without a "free"
		// session nothing more happens.
		IH5Session session = status == 2 ? ConnectionManager.getInstance(context).getSession("free", null) : null;
		if (session != null) {
			// Empty user and password are passed. The session re-logs in with what it already
			// holds.
			session.loginByUser("", "", new IUserOperationCallback() {
				@Override
				public void onResponse(HashMap<String, String> hashMap, IH5Session ih5Session) {
					String authStr = hashMap == null ? null : hashMap.get("auth_string");
					// A null response or an auth string without XSHGL2 leaves user_level and the
					// widget unchanged.
					if (authStr != null && authStr.contains("XSHGL2")) {
						// Setting user_level before re-checking makes the recursive call see
						// status 3. It then broadcasts and stops instead of logging in again.
						AppConfig.setConfig("user_level", "2");
						// The re-check updates the widget, so it is posted to the main thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								level2UserAuth(context, level2Widget, stock);
							}
						});
					}
				}
			});
		}
	}
}
