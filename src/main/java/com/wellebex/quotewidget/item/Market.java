package com.wellebex.quotewidget.item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 市场信息（行情服务器2002功能的应答），连同各交易类型一起序列化保存
 */
public class Market implements Serializable {
	/**
	 * Market is saved with Java serialization. Changing this id makes previously saved market info
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String marketCode;
	private String marketName;
	private int marketDate;
	private int tradeDate;
	private int summerTimeFlag;
	private int timezone;
	private int pricePrecision;
	private String timeZoneCode;
	/**
	 * Delay of the market's quotes, in minutes.
	 */
	private int marketDelayMins;
	private String marketMicAbbr;
	/**
	 * The list is written along with the market, so TypeItem and TradeTime must stay Serializable.
	 */
	private ArrayList<TypeItem> typeItems;

	/**
	 * 交易类型，如“XSHG.ESA”
	 */
	public static class TypeItem implements Serializable {
		/**
		 * Changing this id makes saved type items unreadable, just as for Market.
		 */
		private static final long serialVersionUID = 1L;

		private String marketTypeCode;
		private String marketTypeName;
		private int priceUnit;
		private int pricePrecision;
		private int tradeDate;
		private String marketMicAbbr;
		private ArrayList<TradeTime> tradeTimes;

		public void setMarketTypeCode(String marketTypeCode) {
			this.marketTypeCode = marketTypeCode;
		}

		public void setMarketTypeName(String marketTypeName) {
			this.marketTypeName = marketTypeName;
		}

		public int getPriceUnit() {
			return priceUnit;
		}

		public void setPriceUnit(int priceUnit) {
			this.priceUnit = priceUnit;
		}

		public int getPricePrecision() {
			return pricePrecision;
		}

		public void setPricePrecision(int pricePrecision) {
			this.pricePrecision = pricePrecision;
		}

		public int getTradeDate() {
			return tradeDate;
		}

		public void setTradeDate(int tradeDate) {
			this.tradeDate = tradeDate;
		}

		public void setMarketMicAbbr(String marketMicAbbr) {
			this.marketMicAbbr = marketMicAbbr;
		}

		public ArrayList<TradeTime> getTradeTimes() {
			return tradeTimes;
		}

		public void setTradeTimes(ArrayList<TradeTime> tradeTimes) {
			this.tradeTimes = tradeTimes;
		}
	}

	public String getMarketCode() {
		return marketCode;
	}

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public void setMarketDate(int marketDate) {
		this.marketDate = marketDate;
	}

	public void setTradeDate(int tradeDate) {
		this.tradeDate = tradeDate;
	}

	public int getSummerTimeFlag() {
		return summerTimeFlag;
	}

	public void setSummerTimeFlag(int summerTimeFlag) {
		this.summerTimeFlag = summerTimeFlag;
	}

	public void setTimezone(int timezone) {
		this.timezone = timezone;
	}

	public void setPricePrecision(int pricePrecision) {
		this.pricePrecision = pricePrecision;
	}

	public String getTimeZoneCode() {
		return timeZoneCode;
	}

	public void setTimeZoneCode(String timeZoneCode) {
		this.timeZoneCode = timeZoneCode;
	}

	public int getMarketDelayMins() {
		return marketDelayMins;
	}

	public void setMarketDelayMins(int marketDelayMins) {
		this.marketDelayMins = marketDelayMins;
	}

	public String getMarketMicAbbr() {
		return marketMicAbbr;
	}

	public void setMarketMicAbbr(String marketMicAbbr) {
		this.marketMicAbbr = marketMicAbbr;
	}

	public void setTypeItems(ArrayList<TypeItem> typeItems) {
		this.typeItems = typeItems;
	}
}
