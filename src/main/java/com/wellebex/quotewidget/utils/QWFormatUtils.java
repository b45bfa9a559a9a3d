package com.wellebex.quotewidget.utils;

import com.wellebex.quotewidget.item.Stock;

import java.util.Locale;

/**
 * 行情数值的显示格式
 */
public class QWFormatUtils {

	/**
	 * 价格按市场的价格精度显示，0为“--”
	 */
	public static String formatPrice(Stock stock, float price) {
		if (price == 0) {
			return "--";
		}
		return String.format(Locale.US, "%." + precision(stock) + "f", price);
	}

	public static int precision(Stock stock) {
		return QWQuoteBase.getPricePrecision(stock == null ? null : stock.getCodeType());
	}

	/**
	 * 正数带“+”号
	 */
	public static String formatSigned(double value, int precision) {
		return (value > 0 ? "+" : "") + String.format(Locale.US, "%." + precision + "f", value);
	}

	/**
	 * 大数以“万”“亿”为单位，如123456789为“1.23亿”
	 */
	public static String formatBigNumber(double value) {
		double abs = Math.abs(value);
		if (abs >= 1e8) {
			return String.format(Locale.US, "%.2f亿", value / 1e8);
		} else if (abs >= 1e4) {
			return String.format(Locale.US, "%.2f万", value / 1e4);
		}
		return String.format(Locale.US, "%.0f", value);
	}
}
