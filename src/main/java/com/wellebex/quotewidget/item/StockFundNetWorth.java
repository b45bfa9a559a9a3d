package com.wellebex.quotewidget.item;

/**
 * 基金净值：每个交易日一条，日期为“yyyy-MM-dd HH:mm:ss”
 */
public class StockFundNetWorth {

	public static class Item {
		/**
		 * The date is kept as the given string, in the format noted on the class.
		 */
		private String date;
		private float unitNetValue;

		public Item(String date, float unitNetValue) {
			this.date = date;
			this.unitNetValue = unitNetValue;
		}

		public String getDate() {
			return date;
		}

		public float getUnitNetValue() {
			return unitNetValue;
		}
	}
}
