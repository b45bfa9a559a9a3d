package com.wellebex.quotewidget.item;

/**
 * 一笔成交：时间HHmmssSSS、成交价、成交量（股），方向0为卖出成交、1为买入成交
 */
public class StockTickItem {
	/**
	 * Time of day as HHmmssSSS, e.g. 93001500 is 09:30:01.500.
	 */
	private long minutes;
	private float price;
	private long totalVolume;
	private int tradeFlag;

	public StockTickItem(long minutes, float price, long totalVolume, int tradeFlag) {
		this.minutes = minutes;
		this.price = price;
		this.totalVolume = totalVolume;
		this.tradeFlag = tradeFlag;
	}

	public long getMinutes() {
		return minutes;
	}

	public float getPrice() {
		return price;
	}

	public long getTotalVolume() {
		return totalVolume;
	}

	public int getTradeFlag() {
		return tradeFlag;
	}
}
