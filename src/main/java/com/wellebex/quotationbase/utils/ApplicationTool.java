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
		mStockLists = stocks;
	}

	public RuntimeConfig getRuntimeConfig(Context context) {
		return new RuntimeConfig(context);
	}
}
