package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.StockMeansInfoData;

/**
 * 个股资料（主营构成）的视图模型
 */
public class StockMeansInfoViewModel extends ViewModel {
	private StockMeansInfoData mData;

	public void setMeansData(StockMeansInfoData data) {
		mData = data;
	}
}
