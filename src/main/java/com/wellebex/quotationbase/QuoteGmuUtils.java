package com.wellebex.quotationbase;

import android.content.Context;

/**
 * 行情页面的本地配置
 */
public class QuoteGmuUtils {
	private Context mContext;

	public QuoteGmuUtils(Context context) {
		mContext = context;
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
		case 21:
			return "停牌";
		default:
			return "";
		}
	}
}
