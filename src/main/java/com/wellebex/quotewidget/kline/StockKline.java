package com.wellebex.quotewidget.kline;

import java.util.ArrayList;

/**
 * K线：按时间先后排列的K线柱。日线及以上周期的time为0，分钟线的time为该柱结束的HHmm；
 * 成交量为股数，结算价只有期货有。
 */
public class StockKline {

	public static class Item {
		/**
		 * date is public, so it can also be changed directly.
		 */
		public long date;
		/**
		 * 0 for daily and longer periods. For minute bars it is the bar's end as HHmm, e.g. 1000
		 * for the 30-minute bar ending at 10:00.
		 */
		private long time;
		private float openPrice;
		private float highPrice;
		private float lowPrice;
		private float closePrice;
		private long volume;
		private double money;
		private float settlement;

		public Item(long date, long time, float open, float high, float low, float close, long volume, double money, float settlement) {
			this.date = date;
			this.time = time;
			this.openPrice = open;
			this.highPrice = high;
			this.lowPrice = low;
			this.closePrice = close;
			this.volume = volume;
			this.money = money;
			this.settlement = settlement;
		}

		public long getDate() {
			return date;
		}

		public long getTime() {
			return time;
		}

		public float getOpenPrice() {
			return openPrice;
		}

		public float getHighPrice() {
			return highPrice;
		}

		/**
		 * Only high, low and close have setters. Open, volume, money and settlement are fixed at
		 * construction.
		 */
		public void setHighPrice(float highPrice) {
			this.highPrice = highPrice;
		}

		public float getLowPrice() {
			return lowPrice;
		}

		public void setLowPrice(float lowPrice) {
			this.lowPrice = lowPrice;
		}

		public float getClosePrice() {
			return closePrice;
		}

		public void setClosePrice(float closePrice) {
			this.closePrice = closePrice;
		}

		public long getVolume() {
			return volume;
		}

		public double getMoney() {
			return money;
		}

		public float getSettlement() {
			return settlement;
		}
	}

	public static class Data {
		/**
		 * Never null. There is no setter, so bars are added to the list the getter returns.
		 */
		private ArrayList<Item> klineDatas = new ArrayList<Item>();

		public ArrayList<Item> getKlineDatas() {
			return klineDatas;
		}
	}
}
