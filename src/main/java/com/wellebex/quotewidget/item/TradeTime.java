package com.wellebex.quotewidget.item;

import java.io.Serializable;

/**
 * 一个交易时段，开收市时间为HHmm
 */
public class TradeTime implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * HHmm as an int, e.g. 930 is 09:30 and 1500 is 15:00.
	 */
	private int openTime;
	private int closeTime;

	public TradeTime(int openTime, int closeTime) {
		this.openTime = openTime;
		this.closeTime = closeTime;
	}

	public int getOpenTime() {
		return openTime;
	}

	public int getCloseTime() {
		return closeTime;
	}
}
