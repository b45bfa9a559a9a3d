package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.StockFundNetWorth;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 基金净值走势的视图模型：按日期先后排列的净值
 */
public class FundNetWorthViewModel extends ViewModel {
	private ArrayList<StockFundNetWorth.Item> mItems = new ArrayList<StockFundNetWorth.Item>();

	public void setFundNetWorthItems(ArrayList<StockFundNetWorth.Item> items) {
		// May be null; the getters then return null and an empty string.
		mItems = items;
	}

	/** 第index个净值，超出范围时为null */
	public StockFundNetWorth.Item getFundNetWorthItem(int index) {
		return mItems == null || index < 0 || index >= mItems.size() ? null : mItems.get(index);
	}

	/** 第index个净值的日期“yyyy-MM-dd”，日期读不出时为空串 */
	public String getDateString(int index) {
		StockFundNetWorth.Item item = getFundNetWorthItem(index);
		Date date = item == null ? null : QWQuoteBase.getFundNetWorthTime(item.getDate());
		// Locale.US keeps the digits ASCII whatever the device locale is.
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}
}
