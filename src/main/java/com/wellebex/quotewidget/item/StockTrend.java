package com.wellebex.quotewidget.item;

import java.util.ArrayList;

/**
 * 分时走势：一分钟一个点，时间为该分钟结束的HHmm（如0931），最后一点是正在进行的分钟，价格即最新价；
 * 成交量为累计量。五日分时的点带交易日yyyyMMdd。crc标识当天的走势，增量请求时带上。
 */
public class StockTrend {

	public static class Item {
		private int time;
		private float price;
		private float wavg;
		/**
		 * Cumulative volume. The volume within one minute is this point's vol minus the previous
		 * point's, e.g. 1500 - 1200 = 300.
		 */
		private long vol;
		private int date;

		public Item(int time, float price, float wavg, long vol, int date) {
			this.time = time;
			this.price = price;
			this.wavg = wavg;
			this.vol = vol;
			this.date = date;
		}

		public int getTime() {
			return time;
		}

		public float getPrice() {
			return price;
		}

		public float getWavg() {
			return wavg;
		}

		public long getVol() {
			return vol;
		}

		public int getDay5TrendDipPlayDate() {
			return date;
		}
	}

	public static class Data {
		/**
		 * Identifies the day's trend, and is sent back on incremental requests.
		 */
		private int crc;
		/**
		 * Starts as an empty list. The setter can replace it, including with null.
		 */
		private ArrayList<Item> items = new ArrayList<Item>();

		public int getCrc() {
			return crc;
		}

		public void setCrc(int crc) {
			this.crc = crc;
		}

		public ArrayList<Item> getItems() {
			return items;
		}

		public void setItems(ArrayList<Item> items) {
			this.items = items;
		}
	}
}
