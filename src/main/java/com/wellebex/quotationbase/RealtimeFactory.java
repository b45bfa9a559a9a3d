package com.wellebex.quotationbase;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWQuoteBase;

/**
 * 由显示代码（如“600570.SS”）建一条空的实时行情：代码和由市场缩写换回的市场类型，其余待填
 */
public class RealtimeFactory {

	public static Realtime getRealtime(String displayCode) {
		Realtime realtime = new Realtime();
		// Splits at the last dot: "600570.SS" gives code "600570" and abbreviation "SS". With no
		// dot the whole string is the code and no code type is set; null gives a null code.
		int dot = displayCode == null ? -1 : displayCode.lastIndexOf('.');
		realtime.setCode(dot < 0 ? displayCode : displayCode.substring(0, dot));
		if (dot >= 0) {
			realtime.setCodeType(QWQuoteBase.convertAbbreviationMarketType(displayCode.substring(dot + 1)));
		}
		return realtime;
	}
}
