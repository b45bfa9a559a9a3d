package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.utils.QWFormatUtils;

/**
 * 实时行情的视图模型：列表显示用的价格、涨跌和市值
 */
public class RealtimeViewModel extends ViewModel {
	private String mStockCodeTypeComplexShow;

	public void setStockCodeTypeComplexShow(String show) {
		mStockCodeTypeComplexShow = show;
	}

	/**
	 * 带市场缩写的显示代码，如“600570.SS”
	 */
	public String getStockCodeTypeComplexShow() {
		return mStockCodeTypeComplexShow;
	}

	public float getNewPrice() {
		return mRealtime == null ? 0 : mRealtime.getNewPrice();
	}

	public float getPreClosePrice() {
		return mRealtime == null ? 0 : mRealtime.getPreClosePrice();
	}

	/**
	 * 没有成交价或昨收价时无涨跌
	 */
	public boolean hasPrice() {
		return getNewPrice() != 0 && getPreClosePrice() != 0;
	}

	public float getPriceChange() {
		return hasPrice() ? getNewPrice() - getPreClosePrice() : 0;
	}

	public float getPriceChangePercentValue() {
		return hasPrice() ? getPriceChange() * 100 / getPreClosePrice() : 0;
	}

	/**
	 * 总市值（元）：最新价 × 总股本
	 */
	public double getMarketValue() {
		return mRealtime == null ? 0 : (double) getNewPrice() * mRealtime.getTotalShares();
	}

	public String getPriceChangePercent() {
		return hasPrice() ? QWFormatUtils.formatSigned(getPriceChangePercentValue(), 2) + "%" : "--";
	}

	public String getPriceChangeStr() {
		return hasPrice() ? QWFormatUtils.formatSigned(getPriceChange(), QWFormatUtils.precision(getStock())) : "--";
	}

	public String getTotalMarketValue() {
		return getMarketValue() == 0 ? "--" : QWFormatUtils.formatBigNumber(getMarketValue());
	}
}
