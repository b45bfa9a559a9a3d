package com.wellebex.quotationbase;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;

import java.io.InputStreamReader;

/**
 * 行情页面的本地配置：沪港通、深港通页的TabItem（assets/quote_tabs.json），滚动表格的GMU样式，交易状态名称
 */
public class QuoteGmuUtils {
	private static TabItem sShangHaiTongConfig;
	private static TabItem sShengangTongConfig;
	private Context mContext;

	public QuoteGmuUtils(Context context) {
		mContext = context;
		// Loaded once per process and shared by all instances. While sShangHaiTongConfig is still
		// null, each new instance with a context tries again.
		if (sShangHaiTongConfig == null && context != null) {
			try {
				InputStreamReader reader = new InputStreamReader(context.getAssets().open("quote_tabs.json"), "UTF-8");
				JsonObject tabs = new Gson().fromJson(reader, JsonObject.class);
				reader.close();
				// Shengangtong is set first, so it can be loaded while shanghaitong stays null; it
				// is then read again on the next try.
				sShengangTongConfig = new Gson().fromJson(tabs.get("shengangtong"), TabItem.class);
				sShangHaiTongConfig = new Gson().fromJson(tabs.get("shanghaitong"), TabItem.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static TabItem getShangHaiTongConfig() {
		return sShangHaiTongConfig;
	}

	public static TabItem getShengangTongConfig() {
		return sShengangTongConfig;
	}

	/**
	 * 样式里配置了的颜色（表头背景、单元格背景、分隔线、名称、代码）应用到表格，没有配置的保持默认
	 */
	public static void setScollTableViewGmuStyle(QwScrollTableListWidget table, GmuConfig gmuConfig) {
		// A null table or config leaves the table unchanged.
		if (table == null || gmuConfig == null) {
			return;
		}
		table.setStyleColors(gmuConfig.getStyleColor("headerBackgroundColor"), gmuConfig.getStyleColor("tableCellBackgroundColor"),
				gmuConfig.getStyleColor("seperatorLineColor"), gmuConfig.getStyleColor("stockNameColor"),
				gmuConfig.getStyleColor("stockCodeColor"));
	}

	/**
	 * 交易状态的名称，未知状态为空串
	 */
	public static String getTradeStatusName(int tradeStatus) {
		switch (tradeStatus) {
		case 0:
			return "未开盘";
		case 2:
			return "交易中";
		case 3:
			return "休市";
		case 5:
			return "已收盘";
		case 7:
		// Status 7 and status 21 both show as suspended.
		case 21:
			return "停牌";
		default:
			return "";
		}
	}
}
