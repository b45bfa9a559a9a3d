package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.List;

/**
 * 分时（或五日分时）的视图模型：走势点、各点的时间“HH:mm”和证券的交易时段
 */
public class TrendViewModel extends ViewModel {
	private StockTrend.Data mTrends;

	public StockTrend.Data getTrends() {
		return mTrends;
	}

	public void setTrends(StockTrend.Data trends) {
		mTrends = trends;
	}

	public int getTrendsCount() {
		// Null data and a null item list both count as no points.
		return mTrends == null || mTrends.getItems() == null ? 0 : mTrends.getItems().size();
	}

	/** 第index点，超出范围时为null */
	public StockTrend.Item getTrendItem(int index) {
		return index < 0 || index >= getTrendsCount() ? null : mTrends.getItems().get(index);
	}

	/** 第index点的时间，如“09:31”；超出范围时为空串 */
	public String getTime(int index) {
		StockTrend.Item item = getTrendItem(index);
		if (item == null) {
			return "";
		}
		// The time is an HHmm integer: 931 prints as "09:31".
		return String.format("%02d:%02d", item.getTime() / 100, item.getTime() % 100);
	}

	public List<TradeTime> getOpenCloseTime() {
		// Uses mStock, which the base class fills from the first quote when no stock was set.
		return QWQuoteBase.getOpenCloseTradeTime(mStock);
	}
}
