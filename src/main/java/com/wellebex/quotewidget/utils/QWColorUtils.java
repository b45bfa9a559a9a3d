package com.wellebex.quotewidget.utils;

/**
 * 行情颜色：涨红、跌绿、平白（与gmubase的ColorUtils同一套红绿），焦点框文字色和各条均线的颜色
 */
public class QWColorUtils {
	public static final int COLOR_RED = 0xFFE81F1F;
	public static final int COLOR_GREEN = 0xFF1BA51B;
	public static final int COLOR_WHITE = 0xFFFFFFFF;
	public static final int CHAR_COLOR = 0xFF333333;
	// MA1…MA6
	public static final int[] MA_COLOR = { 0xFFF5A623, 0xFF4A90E2, 0xFFD0021B, 0xFF7ED321, 0xFF9013FE, 0xFF50E3C2 };

	/**
	 * 按涨跌额取色：正红、负绿、零白
	 */
	public static int getColor(double change) {
		return getColor(change, 0);
	}

	/**
	 * 价格与基准（昨收、前一根K线收盘）比较取色
	 */
	public static int getColor(double price, double base) {
		// Equal values give white. NaN compares false both ways, so NaN also gives white.
		if (price > base) {
			return COLOR_RED;
		} else if (price < base) {
			return COLOR_GREEN;
		}
		return COLOR_WHITE;
	}
}
