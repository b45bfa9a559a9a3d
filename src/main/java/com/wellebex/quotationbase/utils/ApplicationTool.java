package com.wellebex.quotationbase.utils;

import android.content.Context;

import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;

/**
 * 行情页面共用的状态：当前浏览的股票列表（供详情页前后翻页）和本地自选股
 */
public class ApplicationTool {
	private static ApplicationTool sInstance;

	private ArrayList<Stock> mStockLists;

	public static synchronized ApplicationTool getInstance() {
		if (sInstance == null) {
			sInstance = new ApplicationTool();
		}
		return sInstance;
	}

	public void setStockLists(ArrayList<Stock> stocks) {
		// The list is kept by reference, so later changes the caller makes to it show up in
		// paging.
		mStockLists = stocks;
	}

	/** 列表里的前一只（第一只的前一只为最后一只）；不在列表里时为它自己 */
	public Stock getPrevStock(Stock stock) {
		return neighbour(stock, -1);
	}

	/** 列表里的后一只（最后一只的后一只为第一只）；不在列表里时为它自己 */
	public Stock getNextStock(Stock stock) {
		return neighbour(stock, 1);
	}

	private Stock neighbour(Stock stock, int step) {
		int index = mStockLists == null ? -1 : mStockLists.indexOf(stock);
		if (index < 0) {
			return stock;
		}
		// Adding the size before the modulo keeps the index non-negative when stepping back. For
		// example, index 0 with step -1 in 5 items gives (0 - 1 + 5) % 5 = 4.
		return mStockLists.get((index + step + mStockLists.size()) % mStockLists.size());
	}

	public RuntimeConfig getRuntimeConfig(Context context) {
		return new RuntimeConfig(context);
	}
}
