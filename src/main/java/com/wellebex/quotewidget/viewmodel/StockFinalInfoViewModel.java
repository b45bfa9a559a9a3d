package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.StockFinalInfoData;

/**
 * 个股资料（财务指标）的视图模型
 */
public class StockFinalInfoViewModel extends ViewModel {
	private StockFinalInfoData mData;

	public void setFinalData(StockFinalInfoData data) {
		mData = data;
	}
}
