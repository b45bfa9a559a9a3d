package com.wellebex.quotewidget.utils;

import com.wellebex.quotewidget.item.Stock;

import java.util.Locale;

/**
 * 行情数字格式：价格按品种的价格精度，百分比两位小数，大数以“万”“亿”为单位
 */
public class QWFormatUtils {

	/**
	 * 保留decimals位小数
	 */
	public static String format(int decimals, float value) {
		// Locale.US keeps a dot as the decimal mark, e.g. format(2, 3.14159f) gives "3.14".
		return String.format(Locale.US, "%." + decimals + "f", value);
	}

	/**
	 * 按证券品种的价格精度（市场信息里的小数位数）格式化价格
	 */
	public static String formatPrice(Stock stock, float price) {
		// Without a stock, two decimals are used.
		return format(stock == null ? 2 : QWQuoteBase.getPricePrecision(stock.getCodeType()), price);
	}

	/**
	 * 比例转百分数，如0.0123为“1.23%”
	 */
	public static String formatPercent(float ratio) {
		// Results of x/0 or 0/0 show as a placeholder instead of "NaN" or "Infinity".
		if (Float.isNaN(ratio) || Float.isInfinite(ratio)) {
			return "--";
		}
		return format(2, ratio * 100) + "%";
	}

	/**
	 * 大数：不到一万原样取整，万以上为“x.xx万”，亿以上为“x.xx亿”
	 */
	public static String formatBigNumber(float value) {
		float abs = Math.abs(value);
		// The absolute value picks the unit, so negatives scale the same way: -123456 gives
		// "-12.35万".
		if (abs >= 1e8f) {
			return format(2, value / 1e8f) + "亿";
		} else if (abs >= 1e4f) {
			return format(2, value / 1e4f) + "万";
		}
		return format(0, value);
	}

	/**
	 * 成交量：期货为手（合约张数），其余按大数格式加单位“手”（美股、港股为“股”）
	 */
	public static String formatStockVolume(Stock stock, float volume) {
		// US and HK stocks use "股" and everything else uses "手". The volume number itself is not
		// converted.
		String unit = QWQuoteBase.isUsStock(stock) || QWQuoteBase.isHKStock(stock) ? "股" : "手";
		return formatBigNumber(volume) + unit;
	}
}
