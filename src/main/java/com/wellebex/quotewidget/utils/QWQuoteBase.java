/*
 * Static helpers that classify securities by code-type string, map sort-field names to enum
 * values, numeric keys and labels, and hold per-market settings. loadMarketType fills
 * marketTypeList from XML. loadMarketInfos deserializes sMarketItem and sMarketTypeMap and records
 * their file paths, and saveMarketInfos writes the maps back to those paths, so loading must come
 * first. Time zone, price unit, precision, trade times and delay are read from those maps, with
 * fixed defaults when an entry is missing. Other helpers turn code types and marker bits into flag
 * labels, format times, and convert Stock objects to and from strings.
 */
package com.wellebex.quotewidget.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.item.MarketTypeItem;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.TradeTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every member is static and there are no instance fields, so all callers share the lists and maps
 * below and see whatever the latest load call or direct assignment left in them.
 */
public class QWQuoteBase {
	// Key到Index的映射表
	private static String[] fieldKeys = {
			/* 0 */"COL_STOCK_CODE",
			/* 1 */"COL_STOCK_NAME",
			/* 2 */"COL_NEW_PRICE",/* 最新价 */
			/* 3 */"COL_OPEN_PRICE",/* 今开 */
			/* 4 */"COL_PRE_CLOSE_PRICE",/* 昨收 */
			/* 5 */"COL_AVERAGE_PRICE",/* 均价 */
			/* 6 */"COL_HIGH_PRICE",/* 最高 */
			/* 7 */"COL_LOW_PRICE",/* 最低 */
			/* 8 */"COL_AMPLITUDE",/* 振幅 */
			/* 9 */"COL_ENTRUST_RATIO",/* 委比 */
			/* 10 */"COL_ENTRUST_DIFF",/* 委差 */
			/* 11 */"COL_VOLUME_RATIO",/* 量比 */
			/* 12 */"COL_CHANGE_HAND_RATIO",/* 换手率 */
			/* 13 */"COL_PRICE_CHANGE_PERCENT",/* 涨跌幅 */
			/* 14 */"COL_BLOCK_PRICE_CHANGE_PERCENT",/* 板块涨跌幅 */
			/* 15 */"COL_PRICE_CHANGE",/* 涨跌额 */
			/* 16 */"COL_TOTAL_MONEY",/* 总成交金额 */
			/* 17 */"COL_TOTAL_VOLUME",/* 总成交量 */
			/* 18 */"COL_CURRENT",/* 现手 */
			/* 19 */"COL_TOTAL_HAND",/* 总手 */
			/* 20 */"COL_PE_RATIO",/* 市盈率 */
			/* 21 */"COL_RISE_SPEED",/* 涨速 */
			/* 22 */"COL_INSIDE",/* 内盘 */
			/* 23 */"COL_OUTSIDE",/* 外盘 */
			/* 24 */"COL_BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT",/* 领涨股票涨跌幅 */
			/* 25 */"COL_MARKET_VALUE",/* 总市值 */
			/* 26 */"COL_NETVALUE",/* 净值 */
			/* 27 */"COL_PREV_SETTLEMENT",
			/* 28 */"COL_NO"
	};
	// Text到Index的映射表
	private static String[] fieldTexts = { "代码",/* 0 */
			"名称",/* 1 */
			"现价", "开盘价", "昨收", "均价", "最高价", "最低价", "振幅", "委比", "委差", "量比", "换手率",
			"涨跌幅", "板块涨跌幅", "涨跌额", "总成交金额", "总成交量", "现手", "总手", "市盈率", "涨速", "内盘",
			"外盘", "领涨股涨跌幅", "市值", "净值", "昨结算", "COL_NO"
	};

	/**
	 * loadMarketType appends to this list and never clears it, so loading the same file twice
	 * keeps duplicate items. getDTKMarketType and getH5MarketType scan it in insertion order and
	 * return the first match.
	 */
	private static ArrayList<MarketTypeItem> marketTypeList = new ArrayList<MarketTypeItem>();// 市场类型映射列表

	/**
	 * 本地存放分时市场信息文件
	 */
	private static String marketInfoPath;
	/**
	 * 所有分时市场信息Map
	 */
	public static HashMap<String, Market> sMarketItem = new HashMap<String, Market>();
	
	/**
	 * 本地存放交易市场信息文件
	 */
	private static String marketTypeMapPath;
	/**
	 * 所有交易市场信息Map
	 */
	public static HashMap<String, Market.TypeItem> sMarketTypeMap = new HashMap<String, Market.TypeItem>();
	
	/**
	 * 可排序字段列表
	 * 
	 * @return
	 */
	public static int[] getSortKeys() {
		// A fresh array is built on each call, so a caller can reorder or overwrite it without
		// affecting later calls. The values are SORT_KEY ints, not SORT enum values.
		return new int[] { SORT_KEY.STOCK_CODE, SORT_KEY.STOCK_NAME,
				SORT_KEY.NEW_PRICE, SORT_KEY.OPEN_PRICE,
				SORT_KEY.PRE_CLOSE_PRICE, SORT_KEY.AVERAGE_PRICE,
				SORT_KEY.HIGH_PRICE, SORT_KEY.LOW_PRICE, SORT_KEY.AMPLITUDE,
				SORT_KEY.ENTRUST_RATIO, SORT_KEY.ENTRUST_DIFF,
				SORT_KEY.VOLUME_RATIO, SORT_KEY.CHANGE_HAND_RATIO,
				SORT_KEY.PRICE_CHANGE_PERCENT, SORT_KEY.PRICE_CHANGE,
				SORT_KEY.TOTAL_MONEY, SORT_KEY.TOTAL_VOLUME, SORT_KEY.CURRENT,
				SORT_KEY.TOTAL_HAND, SORT_KEY.PE_RATIO, SORT_KEY.RISE_SPEED,
				SORT_KEY.INSIDE, SORT_KEY.OUTSIDE, SORT_KEY.MARKET_VALUE,
				SORT_KEY.BLOCK_NAME, SORT_KEY.BLOCK_PRICE_CHANGE_PERCENT,
				SORT_KEY.BLOCK_RISK_LEADING_STOCK_NAME,
				SORT_KEY.BLOCK_RISK_LEADING_STOCK_CODE,
				SORT_KEY.BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT,
				SORT_KEY.PREV_SETTLEMENT, SORT_KEY.NO, SORT_KEY.EPS,
				SORT_KEY.BPS, SORT_KEY.FUND_NETVALUE, SORT_KEY.DEBT_FUND_VALUE,
				SORT_KEY.FIN_QUARTER, SORT_KEY.FIN_END_DATE,
				SORT_KEY.TOTAL_SHARES, SORT_KEY.CIRCULATION_AMOUNT,
				SORT_KEY.MIN5_CHGPCT, SORT_KEY.WAVG_PX };
	}

	/**
	 * 是否支持此排序字段展示
	 * 
	 * @param field
	 * @return
	 */
	public static boolean isSupportSort(String field) {
		// The name goes through getSortType and the result is looked up in getSortList by
		// identity. A null or unrecognized name falls back to PRICE_CHANGE_PERCENT, which is
		// listed, so it reports true. COL_STOCK_CODE maps to STOCK_CODE, which is not listed, so
		// it reports false.
		boolean isSupport = false;
		SORT sort = getSortType(field);
		SORT[] sorts = getSortList();
		for (SORT sortItem : sorts) {
			if (sort == sortItem) {
				isSupport = true;
				break;
			}
		}
		return isSupport;
	}

	/**
	 * Defines which SORT values isSupportSort accepts: adding a value here makes that column pass
	 * the check. A new array is returned each call.
	 */
	public static SORT[] getSortList() {
		return new SORT[] { SORT.NEW_PRICE, SORT.PRICE_CHANGE_PERCENT,
				SORT.PRICE_CHANGE, SORT.TOTAL_VOLUME, SORT.CHANGE_HAND_RATIO,
				SORT.CURRENT, SORT.TOTAL_MONEY, SORT.PRE_CLOSE_PRICE,
				SORT.FUND_NETVALUE, SORT.HIGH_PRICE, SORT.LOW_PRICE,
				SORT.OPEN_PRICE, SORT.PE_RATIO, SORT.MARKET_VALUE,
				SORT.PREV_SETTLEMENT,

				SORT.AMPLITUDE, SORT.VOLUME_RATIO,
				SORT.COL_SELL_PRICE, SORT.COL_SELL_VOLUME, };
	}

	/**
	 * 排序字段对应的整型值
	 */
	public static class SORT_KEY {
		/**
		 * These int codes are handed out by getSortKeys and sortNametoSortIntvalue. getSortKeys
		 * lists them in its own sequence, which does not follow their numeric order.
		 */
		public static final int AMPLITUDE = 4105;
		public static final int AVERAGE_PRICE = 4102;
		public static final int BLOCK_NAME = 4133;
		public static final int BLOCK_PRICE_CHANGE_PERCENT = 4134;
		public static final int BLOCK_RISK_LEADING_DISPLAY_CODE = 4145;
		public static final int BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT = 4137;
		public static final int BLOCK_RISK_LEADING_STOCK_CODE = 4136;
		public static final int BLOCK_RISK_LEADING_STOCK_NAME = 4135;
		public static final int BPS = 4198;
		public static final int CHANGE_HAND_RATIO = 4115;
		public static final int CIRCULATION_AMOUNT = 4209;
		public static final int CIRCULATION_VALUE = 4195;
		public static final int COL_SELL_PRICE = 4212;
		public static final int COL_SELL_VOLUME = 4213;
		public static final int CURRENT = 4120;
		public static final int DEBT_FUND_VALUE = 4199;
		public static final int DYN_PB_RATE = 4194;
		public static final int ENTRUST_DIFF = 4113;
		public static final int ENTRUST_RATIO = 4112;
		public static final int EPS = 4197;
		public static final int FIN_END_DATE = 4201;
		public static final int FIN_QUARTER = 4200;
		public static final int FUND_NETVALUE = 4160;
		public static final int FUND_PREMIUMRATE = 4161;
		public static final int FUTURES_AMOUNT = 4192;
		public static final int FUTURES_AMOUNTDELTA = 4193;
		public static final int HIGH_PRICE = 4103;
		public static final int INSIDE = 4130;
		public static final int LOW_PRICE = 4104;
		public static final int MARKET_VALUE = 4144;
		public static final int MIN5_CHGPCT = 4210;
		public static final int NEW_PRICE = 4099;
		public static final int NO = 4132;
		public static final int OPEN_PRICE = 4100;
		public static final int OUTSIDE = 4131;
		public static final int PE_RATIO = 4128;
		public static final int PREV_SETTLEMENT = 4196;
		public static final int PRE_CLOSE_PRICE = 4101;
		public static final int PRICE_CHANGE = 4117;
		public static final int PRICE_CHANGE_PERCENT = 4116;
		public static final int RISE_SPEED = 4129;
		public static final int STOCK_CODE = 4097;
		public static final int STOCK_NAME = 4098;
		public static final int TOTAL_HAND = 4121;
		public static final int TOTAL_MONEY = 4118;
		public static final int TOTAL_SHARES = 4208;
		public static final int TOTAL_VOLUME = 4119;
		public static final int VOLUME_RATIO = 4114;
		public static final int WAVG_PX = 4211;
	}

	/**
	 * 排序
	 */
	public static enum SORT {
		/**
		 * The methods here compare these values with == and never use their ordinals, so
		 * reordering the constants does not change any result in this class.
		 */
		STOCK_CODE,// 股票代码
		STOCK_NAME,// 股票名称
		NEW_PRICE,// 最新价
		OPEN_PRICE,// 今开
		PRE_CLOSE_PRICE,// 昨收
		AVERAGE_PRICE,// 均价
		HIGH_PRICE,// 最高价
		LOW_PRICE,// 最低价
		AMPLITUDE,// 振幅
		ENTRUST_RATIO,// 委比
		ENTRUST_DIFF,// 委差
		VOLUME_RATIO,// 量比
		CHANGE_HAND_RATIO,// 换手率
		PRICE_CHANGE_PERCENT,// 涨跌幅
		BLOCK_PRICE_CHANGE_PERCENT,// 板块涨跌幅
		PRICE_CHANGE,// 涨跌额
		TOTAL_MONEY,// 总成交金额
		TOTAL_VOLUME,// 总成交量
		CURRENT,// 现手
		TOTAL_HAND,// 总手
		PE_RATIO,// 市盈率
		RISE_SPEED,// 涨速
		INSIDE,// 内盘
		OUTSIDE,// 外盘
		BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT,// 领涨股票涨跌幅
		MARKET_VALUE,// 总市值
		FUND_NETVALUE,// 基金净值
		FUND_PREMIUMRATE,// 基金溢价率
		FUTURES_AMOUNT,// 持仓量
		FUTURES_AMOUNTDELTA,// 日增仓
		PREV_SETTLEMENT,// 昨结算
		EPS,// 基本每股收益
		BPS,// 每股净资产
		DEBT_FUND_VALUE,// 可转债转股价值
		DYN_PB_RATE,// 市净率
		CIRCULATION_VALUE,// 流通市值
		FIN_QUARTER,// 最新财报所属期间
		FIN_END_DATE,// 财报报表期
		TOTAL_SHARES,// 总股本
		CIRCULATION_AMOUNT,// 流通股本
		MIN5_CHGPCT,// 5分钟涨跌幅
		WAVG_PX,// 委托均价
		NO, COL_SELL_PRICE,// 卖价
		COL_SELL_VOLUME;// 卖量
	}

	/**
	 * 可排序字段:Key对应的功能名称
	 * 
	 * @param sort_type
	 * @return
	 */
	public static SORT getSortType(String sort_type) {
		// Names are matched ignoring case, and the first matching branch wins. A null or unmatched
		// name leaves the starting PRICE_CHANGE_PERCENT in place. COL_RISELEADSTOCK,
		// COL_DYN_PB_RATE and COL_CIRCULATION_VALUE all map to NO, which is not in getSortList.
		SORT sort = SORT.PRICE_CHANGE_PERCENT;
		if (sort_type == null) {
			sort = SORT.PRICE_CHANGE_PERCENT;
		} else if (sort_type.equalsIgnoreCase("COL_STOCK_CODE")) {
			sort = SORT.STOCK_CODE;
		} else if (sort_type.equalsIgnoreCase("COL_STOCK_NAME")) {
			sort = SORT.STOCK_NAME;
		} else if (sort_type.equalsIgnoreCase("COL_NEW_PRICE")) {
			sort = SORT.NEW_PRICE;
		} else if (sort_type.equalsIgnoreCase("COL_OPEN_PRICE")) {
			sort = SORT.OPEN_PRICE;
		} else if (sort_type.equalsIgnoreCase("COL_PRE_CLOSE_PRICE")) {
			sort = SORT.PRE_CLOSE_PRICE;
		} else if (sort_type.equalsIgnoreCase("COL_AVERAGE_PRICE")) {
			sort = SORT.AVERAGE_PRICE;
		} else if (sort_type.equalsIgnoreCase("COL_HIGH_PRICE")) {
			sort = SORT.HIGH_PRICE;
		} else if (sort_type.equalsIgnoreCase("COL_LOW_PRICE")) {
			sort = SORT.LOW_PRICE;
		} else if (sort_type.equalsIgnoreCase("COL_AMPLITUDE")) {
			sort = SORT.AMPLITUDE;
		} else if (sort_type.equalsIgnoreCase("COL_ENTRUST_RATIO")) {
			sort = SORT.ENTRUST_RATIO;
		} else if (sort_type.equalsIgnoreCase("COL_ENTRUST_DIFF")) {
			sort = SORT.ENTRUST_DIFF;
		} else if (sort_type.equalsIgnoreCase("COL_VOLUME_RATIO")) {
			sort = SORT.VOLUME_RATIO;
		} else if (sort_type.equalsIgnoreCase("COL_CHANGE_HAND_RATIO")) {
			sort = SORT.CHANGE_HAND_RATIO;
		} else if (sort_type.equalsIgnoreCase("COL_PRICE_CHANGE_PERCENT")) {
			sort = SORT.PRICE_CHANGE_PERCENT;
		} else if (sort_type.equalsIgnoreCase("COL_PRICE_CHANGE")) {
			sort = SORT.PRICE_CHANGE;
		} else if (sort_type.equalsIgnoreCase("COL_TOTAL_MONEY")) {
			sort = SORT.TOTAL_MONEY;
		} else if (sort_type.equalsIgnoreCase("COL_TOTAL_VOLUME")) {
			sort = SORT.TOTAL_VOLUME;
		} else if (sort_type.equalsIgnoreCase("COL_CURRENT")) {
			sort = SORT.CURRENT;
		} else if (sort_type.equalsIgnoreCase("COL_TOTAL_HAND")) {
			sort = SORT.TOTAL_HAND;
		} else if (sort_type.equalsIgnoreCase("COL_PE_RATIO")) {
			sort = SORT.PE_RATIO;
		} else if (sort_type.equalsIgnoreCase("COL_RISE_SPEED")
				|| sort_type.equalsIgnoreCase("COL_INSIDE")) {
			sort = SORT.RISE_SPEED;
		} else if (sort_type.equalsIgnoreCase("COL_OUTSIDE")) {
			sort = SORT.OUTSIDE;
		} else if (sort_type.equalsIgnoreCase("COL_MARKET_VALUE")) {
			sort = SORT.MARKET_VALUE;
		} else if (sort_type.equalsIgnoreCase("COL_NETVALUE")) {
			sort = SORT.FUND_NETVALUE;
		} else if (sort_type.equalsIgnoreCase("COL_PREMIUMRATE")) {
			sort = SORT.FUND_PREMIUMRATE;
		} else if (sort_type.equalsIgnoreCase("COL_FUTURESAMOUNT")) {
			sort = SORT.FUTURES_AMOUNT;
		} else if (sort_type.equalsIgnoreCase("COL_FUTURESAMOUNTDELTA")) {
			sort = SORT.FUTURES_AMOUNTDELTA;
		} else if (sort_type.equalsIgnoreCase("COL_RISELEADSTOCK")
				|| sort_type.equalsIgnoreCase("COL_DYN_PB_RATE")
				|| sort_type.equalsIgnoreCase("COL_CIRCULATION_VALUE")) {
			sort = SORT.NO;
		} else if (sort_type
				.equalsIgnoreCase("col_riseLeadStock_Price_change_percent")) {
			sort = SORT.BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT;
		} else if (sort_type.equalsIgnoreCase("COL_PREV_SETTLEMENT")) {
			sort = SORT.PREV_SETTLEMENT;
		} else if (sort_type.equalsIgnoreCase("COL_SELL_PRICE")) {
			sort = SORT.COL_SELL_PRICE;
		} else if (sort_type.equalsIgnoreCase("COL_SELL_VOLUME")) {
			sort = SORT.COL_SELL_VOLUME;
		}
		return sort;
	}

	/**
	 * 可排序字段:Key对应的功能key
	 * 
	 * @param sort_type
	 * @return
	 */
	public static SORT getSortTypeEx(String sort_type) {
		// Takes the lower-case field names instead of the COL_ names that getSortType reads, and
		// yields the same enum. For example px_change_rate gives PRICE_CHANGE_PERCENT, and so does
		// an unknown name, since that is also the starting value.
		SORT sort = SORT.PRICE_CHANGE_PERCENT;
		if (sort_type == null) {
			sort = SORT.PRICE_CHANGE_PERCENT;
		} else if (sort_type.equalsIgnoreCase("prod_code")) {
			sort = SORT.STOCK_CODE;// 股票代码
		} else if (sort_type.equalsIgnoreCase("prod_name")) {
			sort = SORT.STOCK_NAME;// 股票名称
		} else if (sort_type.equalsIgnoreCase("last_px")) {
			sort = SORT.NEW_PRICE;// 最新价
		} else if (sort_type.equalsIgnoreCase("open_px")) {
			sort = SORT.OPEN_PRICE;// 今开
		} else if (sort_type.equalsIgnoreCase("preclose_px")) {
			sort = SORT.PRE_CLOSE_PRICE;// 昨收
		} else if (sort_type.equalsIgnoreCase("avg_px")) {
			sort = SORT.AVERAGE_PRICE;// 均价
		} else if (sort_type.equalsIgnoreCase("high_px")) {
			sort = SORT.HIGH_PRICE;// 最高价
		} else if (sort_type.equalsIgnoreCase("low_px")) {
			sort = SORT.LOW_PRICE;// 最低价
		} else if (sort_type.equalsIgnoreCase("amplitude")) {
			sort = SORT.AMPLITUDE;// 振幅
		} else if (sort_type.equalsIgnoreCase("entrust_rate")) {
			sort = SORT.ENTRUST_RATIO;// 委比
		} else if (sort_type.equalsIgnoreCase("entrust_diff")) {
			sort = SORT.ENTRUST_DIFF;// 委差
		} else if (sort_type.equalsIgnoreCase("vol_ratio")) {
			sort = SORT.VOLUME_RATIO;// 量比
		} else if (sort_type.equalsIgnoreCase("turnover_ratio")) {
			sort = SORT.CHANGE_HAND_RATIO;// 换手率
		} else if (sort_type.equalsIgnoreCase("px_change_rate")) {
			sort = SORT.PRICE_CHANGE_PERCENT;// 涨跌幅
		} else if (sort_type.equalsIgnoreCase("px_change")) {
			sort = SORT.PRICE_CHANGE;// 涨跌额
		} else if (sort_type.equalsIgnoreCase("business_balance")) {
			sort = SORT.TOTAL_MONEY;// 总成交金额
		} else if (sort_type.equalsIgnoreCase("business_amount")) {
			sort = SORT.TOTAL_VOLUME;// 总成交量
		} else if (sort_type.equalsIgnoreCase("current_amount")) {
			sort = SORT.CURRENT;// 现手
		} else if (sort_type.equalsIgnoreCase("total_shares")) {
			sort = SORT.TOTAL_HAND;// 总手
		} else if (sort_type.equalsIgnoreCase("pe_rate")) {
			sort = SORT.PE_RATIO;// 市盈率
		} else if (sort_type.equalsIgnoreCase("business_amount_in")) {
			sort = SORT.RISE_SPEED;// 涨速
		} else if (sort_type.equalsIgnoreCase("business_amount_out")) {
			sort = SORT.OUTSIDE;// 外盘
		} else if (sort_type.equalsIgnoreCase("market_value")) {
			sort = SORT.MARKET_VALUE;// 总市值
		} else if (sort_type.equalsIgnoreCase("iopv")) {
			sort = SORT.FUND_NETVALUE;// 基金净值
		} else if (sort_type.equalsIgnoreCase("amount")) {
			sort = SORT.FUTURES_AMOUNT;// 持仓量
		} else if (sort_type.equalsIgnoreCase("amount_delta")) {
			sort = SORT.FUTURES_AMOUNTDELTA;// 日增仓
		} else if (sort_type.equalsIgnoreCase("rise_first_grp")
				|| sort_type.equalsIgnoreCase("dyn_pb_rate")
				|| sort_type.equalsIgnoreCase("circulation_value")) {
			sort = SORT.NO;// 不支持排序
		} else if (sort_type
				.equalsIgnoreCase("col_riseLeadStock_Price_change_percent")) {
			sort = SORT.BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT;// 领涨股票涨跌幅
		} else if (sort_type.equalsIgnoreCase("circulation_value")) {
			sort = SORT.PREV_SETTLEMENT;// 昨结算/昨收
		}
		return sort;
	}

	/**
	 * 可排序字段：Key对应的Intvalue
	 * 
	 * @param sortName
	 * @return
	 */
	public static int sortNametoSortIntvalue(String sortName) {
		// Unlike getSortType, a null name gives SORT_KEY.NO, while an unrecognized non-null name
		// keeps the PRICE_CHANGE_PERCENT default, so the two cases can be told apart. Matching
		// ignores case: col_new_price and COL_NEW_PRICE both give NEW_PRICE.
		int sortInt = SORT_KEY.PRICE_CHANGE_PERCENT;
		if (sortName == null) {
			sortInt = SORT_KEY.NO;
		} else if (sortName.equalsIgnoreCase("COL_STOCK_CODE")) {
			sortInt = SORT_KEY.STOCK_CODE;// 股票代码
		} else if (sortName.equalsIgnoreCase("COL_STOCK_NAME")) {
			sortInt = SORT_KEY.STOCK_NAME;// 股票名称
		} else if (sortName.equalsIgnoreCase("COL_NEW_PRICE")) {
			sortInt = SORT_KEY.NEW_PRICE;// 最新价
		} else if (sortName.equalsIgnoreCase("COL_OPEN_PRICE")) {
			sortInt = SORT_KEY.OPEN_PRICE;// 今开
		} else if (sortName.equalsIgnoreCase("COL_PRE_CLOSE_PRICE")) {
			sortInt = SORT_KEY.PRE_CLOSE_PRICE;// 昨收
		} else if (sortName.equalsIgnoreCase("COL_AVERAGE_PRICE")) {
			sortInt = SORT_KEY.AVERAGE_PRICE;// 均价
		} else if (sortName.equalsIgnoreCase("COL_HIGH_PRICE")) {
			sortInt = SORT_KEY.HIGH_PRICE;// 最高价
		} else if (sortName.equalsIgnoreCase("COL_LOW_PRICE")) {
			sortInt = SORT_KEY.LOW_PRICE;// 最低价
		} else if (sortName.equalsIgnoreCase("COL_DYN_PB_RATE")) {
			sortInt = SORT_KEY.DYN_PB_RATE; // 市净率
		} else if (sortName.equalsIgnoreCase("COL_AMPLITUDE")) {
			sortInt = SORT_KEY.AMPLITUDE;// 振幅
		} else if (sortName.equalsIgnoreCase("COL_ENTRUST_RATIO")) {
			sortInt = SORT_KEY.ENTRUST_RATIO;// 委比
		} else if (sortName.equalsIgnoreCase("COL_ENTRUST_DIFF")) {
			sortInt = SORT_KEY.ENTRUST_DIFF;// 委差
		} else if (sortName.equalsIgnoreCase("COL_VOLUME_RATIO")) {
			sortInt = SORT_KEY.VOLUME_RATIO;// 量比
		} else if (sortName.equalsIgnoreCase("COL_CHANGE_HAND_RATIO")) {
			sortInt = SORT_KEY.CHANGE_HAND_RATIO;// 换手率
		} else if (sortName.equalsIgnoreCase("COL_PRICE_CHANGE_PERCENT")) {
			sortInt = SORT_KEY.PRICE_CHANGE_PERCENT;// 涨跌幅
		} else if (sortName.equalsIgnoreCase("COL_PRICE_CHANGE")) {
			sortInt = SORT_KEY.PRICE_CHANGE;// 涨跌额
		} else if (sortName.equalsIgnoreCase("COL_TOTAL_MONEY")) {
			sortInt = SORT_KEY.TOTAL_MONEY;// 总成交金额
		} else if (sortName.equalsIgnoreCase("COL_TOTAL_VOLUME")) {
			sortInt = SORT_KEY.TOTAL_VOLUME;// 总成交量
		} else if (sortName.equalsIgnoreCase("COL_CURRENT")) {
			sortInt = SORT_KEY.CURRENT;// 现手
		} else if (sortName.equalsIgnoreCase("COL_TOTAL_HAND")) {
			sortInt = SORT_KEY.TOTAL_HAND;// 总手
		} else if (sortName.equalsIgnoreCase("COL_CIRCULATION_VALUE")) {
			sortInt = SORT_KEY.CIRCULATION_VALUE;// 流通市值
		} else if (sortName.equalsIgnoreCase("COL_PE_RATIO")) {
			sortInt = SORT_KEY.PE_RATIO;// 市盈率
		} else if (sortName.equalsIgnoreCase("COL_RISE_SPEED")) {
			sortInt = SORT_KEY.RISE_SPEED;// 涨速
		} else if (sortName.equalsIgnoreCase("COL_INSIDE")) {
			sortInt = SORT_KEY.INSIDE;// 内盘
		} else if (sortName.equalsIgnoreCase("COL_OUTSIDE")) {
			sortInt = SORT_KEY.OUTSIDE;// 外盘
		} else if (sortName.equalsIgnoreCase("COL_MARKET_VALUE")) {
			sortInt = SORT_KEY.MARKET_VALUE;// 总市值
		} else if (sortName.equalsIgnoreCase("COL_NETVALUE")) {
			sortInt = SORT_KEY.FUND_NETVALUE;// 基金净值
		} else if (sortName.equalsIgnoreCase("COL_PREMIUMRATE")) {
			sortInt = SORT_KEY.FUND_PREMIUMRATE;// 基金溢价率
		} else if (sortName.equalsIgnoreCase("COL_FUTURESAMOUNT")) {
			sortInt = SORT_KEY.FUTURES_AMOUNT;// 持仓量
		} else if (sortName.equalsIgnoreCase("COL_FUTURESAMOUNTDELTA")) {
			sortInt = SORT_KEY.FUTURES_AMOUNTDELTA;// 日增仓
		} else if (sortName.equalsIgnoreCase("COL_RISELEADSTOCK")) {
			sortInt = SORT_KEY.BLOCK_RISK_LEADING_STOCK_NAME;// 领涨股
		} else if (sortName
				.equalsIgnoreCase("COL_RISELEADSTOCK_PRICE_CHANGE_PERCENT")) {
			sortInt = SORT_KEY.BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT;// 领涨股涨跌幅
		} else if (sortName.equalsIgnoreCase("COL_PREV_SETTLEMENT")) {
			sortInt = SORT_KEY.PREV_SETTLEMENT;// 昨结算/昨收
		} else if (sortName.equalsIgnoreCase("COL_SELL_PRICE")) {
			sortInt = SORT_KEY.COL_SELL_PRICE;// 卖价
		} else if (sortName.equalsIgnoreCase("COL_SELL_VOLUME")) {
			sortInt = SORT_KEY.COL_SELL_VOLUME;// 卖量
		}
		return sortInt;
	}

	/**
	 * Key对应的功能名称
	 * 
	 * @param fieldName
	 * @return
	 */
	public static String sortNametoChineseName(String fieldName) {
		// Null or unmatched input falls back to 未知字段. COL_PRICE_CHANGE_PERCENT and
		// col_riseLeadStock_Price_change_percent both give 涨跌幅, so the label alone does not
		// identify the field.
		String name = "未知字段";
		if (fieldName == null) {
			name = "未知字段";
		} else if (fieldName.equalsIgnoreCase("COL_STOCK_CODE")) {
			name = "代码";// 股票代码
		} else if (fieldName.equalsIgnoreCase("COL_STOCK_NAME")) {
			name = "名称";// 股票名称
		} else if (fieldName.equalsIgnoreCase("COL_NEW_PRICE")) {
			name = "最新价";// 最新价
		} else if (fieldName.equalsIgnoreCase("COL_OPEN_PRICE")) {
			name = "开盘价";// 今开
		} else if (fieldName.equalsIgnoreCase("COL_PRE_CLOSE_PRICE")) {
			name = "昨收价";// 昨收
		} else if (fieldName.equalsIgnoreCase("COL_AVERAGE_PRICE")) {
			name = "均价";// 均价
		} else if (fieldName.equalsIgnoreCase("COL_HIGH_PRICE")) {
			name = "最高价";// 最高价
		} else if (fieldName.equalsIgnoreCase("COL_DYN_PB_RATE")) {
			name = "市净率"; // 市净率
		} else if (fieldName.equalsIgnoreCase("COL_LOW_PRICE")) {
			name = "最低价";// 最低价
		} else if (fieldName.equalsIgnoreCase("COL_AMPLITUDE")) {
			name = "振幅";// 振幅
		} else if (fieldName.equalsIgnoreCase("COL_ENTRUST_RATIO")) {
			name = "委比";// 委比
		} else if (fieldName.equalsIgnoreCase("COL_ENTRUST_DIFF")) {
			name = "委差";// 委差
		} else if (fieldName.equalsIgnoreCase("COL_VOLUME_RATIO")) {
			name = "量比";// 量比
		} else if (fieldName.equalsIgnoreCase("COL_CHANGE_HAND_RATIO")) {
			name = "换手率";// 换手率
		} else if (fieldName.equalsIgnoreCase("COL_PRICE_CHANGE_PERCENT")) {
			name = "涨跌幅";// 涨跌幅
		} else if (fieldName.equalsIgnoreCase("COL_PRICE_CHANGE")) {
			name = "涨跌额";// 涨跌额
		} else if (fieldName.equalsIgnoreCase("COL_TOTAL_MONEY")) {
			name = "成交额";// 总成交金额
		} else if (fieldName.equalsIgnoreCase("COL_TOTAL_VOLUME")) {
			name = "成交量";// 总成交量
		} else if (fieldName.equalsIgnoreCase("COL_CURRENT")) {
			name = "现手";// 现手
		} else if (fieldName.equalsIgnoreCase("COL_TOTAL_HAND")) {
			name = "总手";// 总手
		} else if (fieldName.equalsIgnoreCase("COL_PE_RATIO")) {
			name = "市盈率";// 市盈率
		} else if (fieldName.equalsIgnoreCase("COL_RISE_SPEED")) {
			name = "涨速";// 涨速
		} else if (fieldName.equalsIgnoreCase("COL_INSIDE")) {
			name = "内盘";// 内盘
		} else if (fieldName.equalsIgnoreCase("COL_OUTSIDE")) {
			name = "外盘";// 外盘
		} else if (fieldName.equalsIgnoreCase("COL_MARKET_VALUE")) {
			name = "总市值";// 总市值
		} else if (fieldName.equalsIgnoreCase("COL_NETVALUE")) {
			name = "净值";// 基金净值
		} else if (fieldName.equalsIgnoreCase("COL_PREMIUMRATE")) {
			name = "溢价率";// 基金溢价率
		} else if (fieldName.equalsIgnoreCase("COL_FUTURESAMOUNT")) {
			name = "持仓量";// 持仓量
		} else if (fieldName.equalsIgnoreCase("COL_FUTURESAMOUNTDELTA")) {
			name = "日增仓";// 日增仓
		} else if (fieldName.equalsIgnoreCase("COL_RISELEADSTOCK")) {
			name = "领涨股";// 领涨股
		} else if (fieldName
				.equalsIgnoreCase("col_riseLeadStock_Price_change_percent")) {
			name = "涨跌幅";// 领涨股涨跌幅
		} else if (fieldName.equalsIgnoreCase("COL_CIRCULATION_VALUE")) {
			name = "流通市值";// 流通市值
		} else if (fieldName.equalsIgnoreCase("COL_PREV_SETTLEMENT")) {
			name = "昨结算";// 昨结算/昨收
		} else if (fieldName.equalsIgnoreCase("COL_SELL_PRICE")) {
			name = "卖价";// 卖价
		} else if (fieldName.equalsIgnoreCase("COL_SELL_VOLUME")) {
			name = "卖量";// 卖量
		}
		return name;
	}

	/**
	 * Key对应的Index值
	 * 
	 * @param key
	 * @return
	 */
	public static int getFieldKeyIndex(String key) {
		// fieldKeys and fieldTexts are parallel arrays of 29 entries each, and the index found
		// here is used directly in fieldTexts, so any edit must keep both arrays in step. The
		// match is case-sensitive, a key not present leaves the result at 0, and key must not be
		// null; getFieldText checks that first.
		int res = 0;
		for (int i = 0; i < fieldKeys.length; i++) {
			if (key.equals(fieldKeys[i])) {
				res = i;
				break;
			}
		}
		return res;
	}

	/**
	 * Key对应的功能名称
	 * 
	 * @param key
	 * @return
	 */
	public static String getFieldText(String key) {
		// Null returns 未知字段 before any lookup. Otherwise the index from getFieldKeyIndex picks the
		// text. COL_HIGH_PRICE sits at index 6 and yields 最高价, while an unknown key falls to index
		// 0 and yields 代码.
		String result = "未知字段";
		if (key == null)
			return result;
		int index = getFieldKeyIndex(key);
		result = fieldTexts[index];
		return result;
	}

	/**
	 * 股票种类
	 * 
	 */
	public enum StockCategory {
		/**
		 * getStockCategory returns UNDEFINED for a null stock, for an empty code type, and when no
		 * dot-separated segment matches any group.
		 */
		NEEQ_STOCK,// 股转
		CN_STOCK,// 国内股票
		US_STOCK,// 美股
		HK_STOCK,// 港股
		FUTURE_STOCK,// 期货
		UNDEFINED,// 无效值
	}

	/**
	 * 根据标的类型 获得 分类别key
	 * 
	 * @param stock
	 * @return
	 */
	public static StockCategory getStockCategory(Stock stock) {
		// The code type is split on dots and each segment is tested group by group; the first
		// segment that matches any group decides the category. isNumericCode looks at the whole
		// code type, so an all-digit code type returns CN_STOCK on the first pass. XNAS.ES splits
		// into XNAS and ES, and XNAS gives US_STOCK. XHKG-M.DB splits into XHKG-M and DB, neither
		// of which equals a listed code, so it gives UNDEFINED.
		if (stock == null) {
			return StockCategory.UNDEFINED;
		} else {
			String codeType = stock.getCodeType();
			if (TextUtils.isEmpty(codeType)) {
				return StockCategory.UNDEFINED;
			} else {
				// 按“.”切分市场类型，逐段匹配市场编码
				String codeTypeSingments[] = codeType.split("\\.");
				for (int i = 0; i < codeTypeSingments.length; i++) {
					// 纯数字类型，或有等于 XSHG,XSHE,SS,SZ,XBHS（沪深板块）的切段
					if (isNumericCode(stock)
							|| codeTypeSingments[i].equalsIgnoreCase("XSHG")
							|| codeTypeSingments[i].equalsIgnoreCase("XSHE")
							|| codeTypeSingments[i].equalsIgnoreCase("SS")
							|| codeTypeSingments[i].equalsIgnoreCase("SZ")
							|| codeTypeSingments[i].equalsIgnoreCase("XBHS")) {
						return StockCategory.CN_STOCK;
					}
					// 如果前缀或者后缀 有相等于 XNAS,XNYS,XASE的切段
					else if (codeTypeSingments[i].equalsIgnoreCase("XNAS")
							|| codeTypeSingments[i].equalsIgnoreCase("XNYS")
							|| codeTypeSingments[i].equalsIgnoreCase("XASE")) {
						return StockCategory.US_STOCK;
					}
					// 如果前缀或者后缀 有相等于 XHKG,XBHK的切段
					else if (codeTypeSingments[i].equalsIgnoreCase("XHKG")
							|| codeTypeSingments[i].equalsIgnoreCase("XBHK")) {
						return StockCategory.HK_STOCK;
					} else if (codeTypeSingments[i].equalsIgnoreCase("NEEQ")) {
						return StockCategory.NEEQ_STOCK;
					} else if (codeTypeSingments[i].equalsIgnoreCase("CCFX")
							|| codeTypeSingments[i].equalsIgnoreCase("XSGE")
							|| codeTypeSingments[i].equalsIgnoreCase("XDCE")
							|| codeTypeSingments[i].equalsIgnoreCase("XZCE")
							|| codeTypeSingments[i].equalsIgnoreCase("XFCC")) {
						return StockCategory.FUTURE_STOCK;
					}
				}
			}
			return StockCategory.UNDEFINED;
		}
	}

	/**
	 * 读交易市场信息配置文件
	 * 
	 * @param fileName
	 */
	public static void loadMarketType(String fileName) {
		// If the file is missing, the error is printed and marketTypeList is left as it was. Each
		// typeTtem element must carry name, h5Value, dtkValue, desc and tag. If one is absent, or
		// dtkValue is not an integer, the exception ends the loop through the outer catch, and
		// items added before it stay in the list.
		FileInputStream in = null;
		try {
			in = new FileInputStream(fileName);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if (in != null) {
			try {
				Document doc = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder().parse(in);
				Element root = doc.getDocumentElement();

				// Matching elements are collected at any depth under the root, in document order.
				// Later lookups search the list in that same order.
				NodeList czces = root.getElementsByTagName("typeTtem");

				int czcesLen = czces.getLength();
				for (int i = 0; i < czcesLen; i++) {
					Node Node = czces.item(i);
					MarketTypeItem item = new MarketTypeItem();
					String name = Node.getAttributes().getNamedItem("name")
							.getNodeValue();
					String m_h5Value = Node.getAttributes()
							.getNamedItem("h5Value").getNodeValue();
					String m_dtkValue = Node.getAttributes()
							.getNamedItem("dtkValue").getNodeValue();
					// An empty dtkValue attribute leaves -2. This differs from the -1 that
					// getDTKMarketType returns for no match, so such an item is still found by its
					// h5Value.
					int dtkValue = -2;
					if (!TextUtils.isEmpty(m_dtkValue))
						dtkValue = Integer.valueOf(m_dtkValue);
					String desc = Node.getAttributes().getNamedItem("desc")
							.getNodeValue();
					String tag = Node.getAttributes().getNamedItem("tag")
							.getNodeValue();
					item.setName(name);
					item.setDtkValue(dtkValue);
					item.setH5Value(m_h5Value);
					item.setDesc(desc);
					item.setTag(tag);

					marketTypeList.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static void loadMarketInfos(String marketInfo, String marketType) {
		// Both paths are stored before either read, so saveMarketInfos writes to the same files
		// even if a read fails. A missing file leaves its map as it was. A file that exists but
		// cannot be read or cast also leaves the map unchanged, because the assignment happens
		// only after readObject and the cast succeed.
		marketInfoPath = marketInfo;
		marketTypeMapPath = marketType;
		try {
			File f = new File(marketInfoPath);
			if (f.exists()) {
				sMarketItem = (HashMap<String, Market>) new ObjectInputStream(
						new FileInputStream(marketInfoPath)).readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			File f = new File(marketTypeMapPath);
			if (f.exists()) {
				sMarketTypeMap = (HashMap<String, Market.TypeItem>) new ObjectInputStream(
						new FileInputStream(marketTypeMapPath)).readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each map is written with Java serialization to the path recorded by loadMarketInfos, in the
	 * form that method reads back. A null or empty map is skipped, so its file keeps its old
	 * content. The two writes are independent, so a failure in the first does not stop the second.
	 */
	public static void saveMarketInfos(Context mContext) {
		try {
			if (sMarketItem != null && !sMarketItem.isEmpty()) {
				ObjectOutputStream out = new ObjectOutputStream(
						new FileOutputStream(marketInfoPath));
				out.writeObject(sMarketItem);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (sMarketTypeMap != null && !sMarketTypeMap.isEmpty()) {
				ObjectOutputStream out = new ObjectOutputStream(
						new FileOutputStream(marketTypeMapPath));
				out.writeObject(sMarketTypeMap);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * get MarketTypeArray
	 * 
	 * @return
	 */
	public static ArrayList<MarketTypeItem> getMarketTypeArray() {
		// Returns the list itself, not a copy, so changes a caller makes are seen by
		// getDTKMarketType and getH5MarketType.
		return marketTypeList;
	}

	/**
	 * 从H5市场编码获得DTK市场编码
	 * 
	 * @param h5value
	 * @return 如果返回-1,代表未找到
	 */
	public static int getDTKMarketType(String h5value) {
		// Compares ignoring case and returns the dtkValue of the first item in load order. Null,
		// empty or unmatched input gives -1.
		int result = -1;
		if (h5value == null || h5value.isEmpty()) {
			return result;
		}
		int oneLen = marketTypeList.size();
		for (int one = 0; one < oneLen; one++) {
			MarketTypeItem item = marketTypeList.get(one);
			if (h5value.equalsIgnoreCase(item.getH5Value())) {
				result = item.getDtkValue();
				break;
			}
		}
		return result;
	}

	/**
	 * 从DTK市场编码获得H5市场编码
	 * 
	 * @param dtkvalue
	 * @return 如果返回null,代表未找到
	 */
	public static String getH5MarketType(int dtkvalue) {
		// The first item in load order whose dtkValue equals the argument wins, and its h5Value is
		// upper-cased, so an item loaded with h5Value xshg returns XSHG. An argument of -2 matches
		// items whose dtkValue attribute was empty.
		String result = null;
		int oneLen = marketTypeList.size();
		for (int one = 0; one < oneLen; one++) {
			MarketTypeItem item = marketTypeList.get(one);
			if (dtkvalue == item.getDtkValue()) {
				result = item.getH5Value().toUpperCase();
				break;
			}
		}
		return result;
	}

	/**
	 * 将市场缩写转换为市场编码
	 * 
	 * @param marketType
	 * @return
	 */
	public static String convertAbbreviationMarketType(String marketType) {
		// 如果传进来的是个市场缩写，那么转换过来，否则原样返回
		if (TextUtils.isEmpty(marketType)) {
			marketType = "";
			return marketType;
		}
		// The abbreviation comparison is case-sensitive. If a market's abbreviation is SH, input
		// SH returns that market's code, while sh is returned unchanged. Input that matches no
		// abbreviation also comes back unchanged.
		if (sMarketItem == null)
			return marketType;
		Set<String> keys = sMarketItem.keySet();
		Iterator<String> it = keys.iterator();
		// sMarketItem is a HashMap, so entries come in no fixed order. Markets with an empty
		// abbreviation are skipped.
		while (it.hasNext()) {
			Market m = sMarketItem.get(it.next());

			if (m != null) {
				String mCode = m.getMarketMicAbbr();
				if (TextUtils.isEmpty(mCode)) {
					continue;
				}
				if (marketType.equals(mCode)) {
					marketType = m.getMarketCode();
					return marketType;
				}
			}
		}
		return marketType;
	}

	/**
	 * 将股票marketType转为市场缩写
	 * 
	 * @param marketType
	 * @return 找不到市场缩写就返回""
	 */
	public static String getAbbreviationMarketType(String marketType) {
		// Only the text before the first dot is used as the key, upper-cased with the default
		// locale, so xhkg.es looks up XHKG. An unknown key, a null map or empty input gives the
		// empty string, and a market whose abbreviation is null returns that null.
		String outMarketType = "";
		if (sMarketItem == null)
			return outMarketType;
		if (TextUtils.isEmpty(marketType))
			return outMarketType;
		String type = marketType.split("\\.")[0];
		type = type.toUpperCase(Locale.getDefault());
		Market m = sMarketItem.get(type);
		if (m != null) {
			outMarketType = m.getMarketMicAbbr();
		}
		return outMarketType;

	}

	/**
	 * 转换为服务端支持的市场类型
	 * 
	 * @param marketType
	 * @return 找不到对应市场时返回""
	 */
	public static String getServiceSurpportMarketType(String marketType) {
		// The checks run in order. Input that is already a key of either map passes through
		// unchanged. Otherwise it is treated as an abbreviation and replaced by its market's code,
		// and anything else becomes the empty string. That last case differs from
		// convertAbbreviationMarketType, which returns unknown input unchanged. If either map is
		// null, the input is returned as is, even when empty.
		if (sMarketTypeMap == null || sMarketItem == null)
			return marketType;
		if (TextUtils.isEmpty(marketType)) {
			marketType = "";
			return marketType;
		}
		if (sMarketTypeMap.containsKey(marketType)
				|| sMarketItem.containsKey(marketType))
			return marketType;

		Set<String> keys = sMarketItem.keySet();
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			Market m = sMarketItem.get(it.next());

			if (m != null) {
				String mCode = m.getMarketMicAbbr();
				if (TextUtils.isEmpty(mCode)) {
					continue;
				}
				if (marketType.equals(mCode)) {
					marketType = m.getMarketCode();
					return marketType;
				}
			}
		}
		marketType = "";
		return marketType;
	}

	/**
	 * 获取证券所在市场的时区
	 * 
	 * @param marketType
	 * @return
	 */
	public static String getMarketTypeTimeZone(String marketType) {
		// The market key is the upper-cased text before the first dot, so xhkg.es and XHKG both
		// look up XHKG. EST is returned for empty input, for an unknown market, and when the
		// stored time zone code is null or empty.
		String result = "EST";
		if (marketType == null || marketType.length() == 0) {
			return result;
		}
		marketType = marketType.toUpperCase(Locale.getDefault());
		String market = marketType.split("\\.")[0];
		if (sMarketItem.containsKey(market)) {
			result = sMarketItem.get(market).getTimeZoneCode();
		}
		if (TextUtils.isEmpty(result)) {
			result = "EST";
		}
		return result;
	}

	/**
	 * 获取证券所在市场是否实行夏令时
	 * 
	 * @param marketType
	 * @return
	 */
	public static int getMarketTypeSummerTimeFlag(String marketType) {
		// Builds the key the same way as getMarketTypeTimeZone. Empty input or an unknown market
		// gives 1; otherwise the stored flag is returned unchanged.
		int result = 1;
		if (marketType == null || marketType.length() == 0) {
			return result;
		}
		marketType = marketType.toUpperCase(Locale.getDefault());
		String market = marketType.split("\\.")[0];
		if (sMarketItem.containsKey(market)) {
			result = sMarketItem.get(market).getSummerTimeFlag();
		}
		return result;
	}

	/**
	 * 获取证券所在市场的交易日信息
	 * 
	 * @param stock
	 * @return
	 */
	public static long getMarketTypeTradeDate(Stock stock) {
		// A null stock gives 0, the same value the string overload returns for every missing
		// entry.
		if (stock == null)
			return 0;
		return getMarketTypeTradeDate(stock.getCodeType());
	}

	/**
	 * 获取证券所在市场的交易日信息
	 * 
	 * @param codeType
	 * @return
	 */
	public static long getMarketTypeTradeDate(String codeType) {
		// Unlike the sMarketItem lookups, sMarketTypeMap is keyed by the whole upper-cased code
		// type, dots included, so XSHG.ES and XSHG are separate entries. Empty input, a null map
		// or a missing key returns 0.
		if (codeType == null || codeType.length() == 0) {
			return 0;
		}
		codeType = codeType.toUpperCase(Locale.getDefault());
		if (sMarketTypeMap == null || !sMarketTypeMap.containsKey(codeType))
			return 0;
		return sMarketTypeMap.get(codeType).getTradeDate();
	}

	/**
	 * 获取某市场价格基准单位
	 * 
	 * @param codeType
	 * @return
	 */
	public static int getPriceUnit(String codeType) {
		// Empty input returns 1, but a non-empty code type not found in sMarketTypeMap returns
		// 1000, so the two fallbacks differ. The key is the whole upper-cased code type, as in
		// getMarketTypeTradeDate.
		if (TextUtils.isEmpty(codeType)) {
			return 1;
		}
		int result = 1000;
		codeType = codeType.toUpperCase(Locale.getDefault());
		if (sMarketTypeMap.containsKey(codeType))
			result = sMarketTypeMap.get(codeType).getPriceUnit();
		return result;
	}

	/**
	 * 获取某市场价格基准单位
	 * 
	 * @param stock
	 * @return
	 */
	public static int getPriceUnit(Stock stock) {
		// A null stock returns 1, the same as the empty-code-type case of the string overload.
		if (stock == null) {
			return 1;
		}
		String codeType = stock.getCodeType();
		return getPriceUnit(codeType);
	}

	/**
	 * 获取某市场价格精度
	 * 
	 * @param codeType
	 * @return
	 */
	public static int getPricePrecision(String codeType) {
		// Empty input and an unknown code type both give 2; a known code type returns its stored
		// precision.
		if (TextUtils.isEmpty(codeType)) {
			return 2;
		}
		int result = 2;
		codeType = codeType.toUpperCase(Locale.getDefault());
		if (sMarketTypeMap.containsKey(codeType))
			result = sMarketTypeMap.get(codeType).getPricePrecision();
		return result;
	}

	/**
	 * 获取带市场缩写的股票显示代码
	 */
	public static String getDisplayCode(Stock stock) {
		// The market abbreviation is appended after a dot when there is one. Stock code 600000
		// with abbreviation SH gives 600000.SH; with no abbreviation the bare code is returned.
		if (stock == null) {
			return "";
		}
		String displayCode = stock.getStockCode();
		String marketCode = QWQuoteBase.getAbbreviationMarketType(stock
				.getCodeType());
		if (marketCode != null && !marketCode.isEmpty()) {
			displayCode += "." + marketCode;
		}
		return displayCode;
	}

	/**
	 * 判断标的是否是板块
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isBlock(Stock stock) {
		// The three prefixes are tested with startsWith, but BK may appear anywhere, so any code
		// type containing BK counts as a block. All tests are case-sensitive.
		String market = stock == null ? null : stock.getCodeType();
		if (stock != null && market != null) {
			if (market.startsWith("XBHS") || market.startsWith("XBUS")
					|| market.startsWith("XBHK") || market.contains("BK")) {
				return true;
			} else
				return false;
		}
		return false;
	}

	/**
	 * 判断标的是否是港股板块
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isHkBlock(Stock stock) {
		// The dot in XBHK. means a code type that is exactly XBHK does not match here, though
		// isBlock still accepts it.
		String market = stock == null ? null : stock.getCodeType();
		if (stock != null && market != null) {
			if (market.startsWith("XBHK.")) {
				return true;
			} else
				return false;
		}
		return false;
	}

	/**
	 * 判断标的是否是港股指数
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isHkIndex(Stock stock) {
		// A case-sensitive substring test, so XHKG-I.MRI matches at any position in the code type.
		String market = stock == null ? null : stock.getCodeType();
		if (stock != null && market != null) {
			if (market.contains("XHKG-I.MRI")) {
				return true;
			} else
				return false;
		}
		return false;
	}

	/**
	 * 判断标的是否是新三版板块
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isNeeqBlock(Stock stock) {
		// Looks for NEEQ in all capitals or neeq in all lower case as a substring; a mixed-case
		// form such as Neeq is not matched.
		if (stock != null) {
			String market = stock.getCodeType();
			if (stock != null && market != null) {
				if (market.contains("NEEQ") || market.contains("neeq")) {
					return true;
				} else
					return false;
			}
		}
		return false;
	}

	/**
	 * 判断标的是否是期货
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isFuture(Stock stock) {
		// Exchange codes are tested as prefixes, while FF. and FC. match anywhere. Those are the
		// same substrings isFinanceFuture and isCommdityFuture test, so any code type either of
		// them accepts is accepted here too.
		if (stock != null) {
			String market = stock.getCodeType();
			if (stock != null && market != null) {
				if (market.startsWith("CCFX") || market.contains("FF.")
						|| market.contains("FC.")
						|| market.startsWith("XSGE")
						|| market.startsWith("XDCE")
						|| market.startsWith("XZCE")
						|| market.startsWith("XFCC")) {
					return true;
				} else
					return false;
			}
		}
		return false;
	}


	/**
	 * 判断标的是否是沪深市场
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isHS(Stock stock) {
		// Narrower than the CN_STOCK branch of getStockCategory: an all-digit code type and an
		// XBHS segment both return false here. Segments are compared ignoring case, so xshg.es
		// returns true.
		if (stock == null)
			return false;
		String codeType = stock.getCodeType();

		if (TextUtils.isEmpty(codeType)) {
			return false;
		} else {
			// 按“.”切分市场类型，逐段匹配市场编码
			String codeTypeSingments[] = codeType.split("\\.");
			for (int i = 0; i < codeTypeSingments.length; i++) {
				// 如果有等于 XSHG,XSHE,SS,SZ 的切段
				if (codeTypeSingments[i].equalsIgnoreCase("XSHG")
						|| codeTypeSingments[i].equalsIgnoreCase("XSHE")
						|| codeTypeSingments[i].equalsIgnoreCase("SS")
						|| codeTypeSingments[i].equalsIgnoreCase("SZ")) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 判断标的是否是港股
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isHk(Stock stock) {
		// Only the first and last tests are prefixes. XHKG-I., XHKG-M and XHKG-G match anywhere,
		// so XHKG-M.DB is accepted here.
		if (stock != null) {
			String market = stock.getCodeType();
			if (stock != null && market != null) {
				if (market.startsWith("XHKG.") || market.contains("XHKG-I.")
						|| market.contains("XHKG-M") || market.contains("XHKG-G") || market.startsWith("HK")) {
					return true;
				} else
					return false;
			}
		}
		return false;
	}

	/**
	 * 判断市场类型是否为纯数字
	 * 
	 * @param stock
	 * @return
	 */
	static boolean isNumericCode(Stock stock) {
		// The pattern allows zero or more digits and matches() requires the whole string to fit,
		// so 12 matches, 12A does not, and an empty string would match. getStockCategory rules out
		// empty input before calling. The stock must be non-null.
		String codeType = stock.getCodeType();
		Pattern p = Pattern.compile("[0-9]*");
		if (codeType != null && p.matcher(codeType).matches()) {
			return true;
		}
		return false;
	}

	/**
	 * 判断标的是否是债券
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isBond(Stock stock) {
		// The whole code type is compared after upper-casing, so xshg.d counts and XSHG.D.X does
		// not. setBusiFlag and getBizFlags mark the same three values with 债.
		String type = stock == null ? null : stock.getCodeType();
		if (stock != null && type != null) {
			if (type.toUpperCase().equals("XSHG.D")
					|| type.toUpperCase().equals("XSHE.D")
					|| type.toUpperCase().equals("XHKG-M.DB")) {
				return true;
			} else
				return false;
		}
		return false;
	}

	/**
	 * 判断标的是否是基金或ETF
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isFund(Stock stock) {
		// Prefix tests on the upper-cased code type, so XSHG.EM.ETF and xshe.eu both count.
		String codeType = stock == null ? null : stock.getCodeType();
		if (stock != null && codeType != null) {
			if (codeType.toUpperCase().startsWith("XSHG.EU")
					|| codeType.toUpperCase().startsWith("XSHE.EU")
					|| codeType.toUpperCase().startsWith("XSHG.EM")
					|| codeType.toUpperCase().startsWith("XSHE.EM")) {
				return true;
			} else
				return false;
		}
		return false;
	}

	/**
	 * 判断是是否指数
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isIndex(Stock stock) {
		try {
			// Any code type containing .MRI after upper-casing counts. A null stock throws inside
			// the try; the exception is printed and the method returns false.
			String codeType = stock.getCodeType();
			if (codeType != null
					&& codeType.toUpperCase(Locale.getDefault()).contains(
							".MRI")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断是否为板块指数
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isBlockIndex(Stock stock) {
		// Only an exact match of XBHS.ZS after upper-casing returns true.
		boolean ret = false;
		if (stock != null) {
			String market = stock.getCodeType().toUpperCase(Locale.getDefault());
			if (!TextUtils.isEmpty(market) && "XBHS.ZS".equals(market)) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 是否是美股
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isUsStock(Stock stock) {
		// Follows getStockCategory's segment rules, so XNYS.ES is a US stock while a code type
		// whose first segment is XNYSX is not.
		return (QWQuoteBase.getStockCategory(stock) == QWQuoteBase.StockCategory.US_STOCK);
	}

	/**
	 * 判断标的是否是金融期货
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isFinanceFuture(Stock stock) {
		// A substring test for FF., so CCFX.FF followed by anything matches wherever it sits in
		// the code type.
		if (stock != null) {
			String market = stock.getCodeType();
			if (stock != null && market != null) {
				if (market.contains("FF.")) {
					return true;
				} else
					return false;
			}
		}
		return false;
	}

	/**
	 * 判断标的是否是商品期货
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isCommdityFuture(Stock stock) {
		// A substring test for FC.; a code type containing both FF. and FC. satisfies this method
		// and isFinanceFuture at the same time.
		if (stock != null) {
			String market = stock.getCodeType();
			if (stock != null && market != null) {
				if (market.contains("FC.")) {
					return true;
				} else
					return false;
			}
		}
		return false;
	}

	/**
	 * 是否开启标的资金流向或基础信息View
	 * 
	 * @param quoteSettings
	 * @param viewType
	 * @return
	 */
	public static boolean isOpenStockFundFlow(JSONObject quoteSettings,
			String viewType) {
		// viewType picks the settings key: StockInfo reads showStockInfoView, while StockFundFlow
		// and any other value read showStockFundFlow. A null settings object, a missing key, or a
		// value getBoolean cannot read leaves the result false.
		boolean isOpen = false;
		// 是否 显示资金流向
		String prefixTag = "showStockFundFlow";
		if ("StockFundFlow".equals(viewType)) {
			prefixTag = "showStockFundFlow";
		} else if ("StockInfo".equals(viewType)) {
			prefixTag = "showStockInfoView";
		}

		if (quoteSettings != null && quoteSettings.has(prefixTag)) {
			try {
				isOpen = quoteSettings.getBoolean(prefixTag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return isOpen;
	}

	/**
	 * 是否上海市场标的
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isSSStock(Stock stock) {
		// A case-sensitive substring test for XSHG on the raw code type.
		if (stock == null)
			return false;
		return stock.getCodeType().contains("XSHG");
	}

	/**
	 * 是否深圳市场标的
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isSZStock(Stock stock) {
		// A case-sensitive substring test for XSHE on the raw code type.
		if (stock == null)
			return false;
		return stock.getCodeType().contains("XSHE");
	}

	/**
	 * 是否香港市场标的
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isHKStock(Stock stock) {
		// Uses getStockCategory, so a dot-separated segment must equal XHKG or XBHK. This differs
		// from isHk's prefix and substring tests: XHKG-M.DB is true for isHk but false here.
		return (StockCategory.HK_STOCK == QWQuoteBase.getStockCategory(stock));
	}

	/**
	 * 用于某些Stock设置标志位
	 * 
	 * @param resources
	 * @param txv
	 * @param mStock
	 */
	public static void setMarketFlag(Resources resources, TextView txv,
			Stock mStock) {
		// Only the HK, US and futures categories show a badge. CN, NEEQ and UNDEFINED set the view
		// to GONE, so it takes no layout space.
		StockCategory stockCategory = getStockCategory(mStock);
		if (stockCategory == QWQuoteBase.StockCategory.HK_STOCK) {
			txv.setVisibility(View.VISIBLE);
			txv.setText("HK");
			txv.setBackgroundResource(R.drawable.hlqb_gmu_market_icon_hk);
		} else if (stockCategory == QWQuoteBase.StockCategory.US_STOCK) {
			txv.setVisibility(View.VISIBLE);
			txv.setText("US");
			txv.setBackgroundResource(R.drawable.hlqb_gmu_market_icon_us);
		} else if (stockCategory == QWQuoteBase.StockCategory.FUTURE_STOCK) {
			txv.setVisibility(View.VISIBLE);
			txv.setText("期");
			txv.setBackgroundResource(R.drawable.hlqb_gmu_market_icon_futrue);
		} else {
			txv.setVisibility(View.GONE);
		}
	}

	/**
	 * 用于某些Stock设置标志位
	 * 
	 */
	public static void setBusiFlag(Resources resources, TextView txv,
			TextView txv2, Stock stock, Boolean hideBase) {
		// Flags are collected in the fixed order 债, 基, 通, 融, 板 and only the first two are shown,
		// so that order decides which flags appear.
		if (stock == null) {
			txv.setVisibility(View.GONE);
			txv2.setVisibility(View.GONE);
		} else {
			List<String> flagList = new ArrayList<String>();
			String stockMarket = stock.getCodeType();

			// The marker is cast to int and tested bit by bit against SpecialMark. A marker of
			// 0x0014 has SM_SH2HK and SM_CRD_BUY set, so it adds 通 and then 融.
			int mSpecialMarker = (int) stock.getSpecialMarker();

			if (!TextUtils.isEmpty(stockMarket)
					&& ("XSHG.D".equalsIgnoreCase(stockMarket)
							|| "XSHE.D".equalsIgnoreCase(stockMarket) || "XHKG-M.DB"
								.equalsIgnoreCase(stockMarket))) {
				flagList.add("债");
			}
			// hideBase suppresses only 基. This fund test uses prefixes, while getBizFlags uses
			// exact values for the same flag.
			if (!hideBase
					&& (!TextUtils.isEmpty(stockMarket)
							&& (stockMarket.startsWith("XSHG.EU")
									|| stockMarket.startsWith("XSHG.EM")
									|| stockMarket.startsWith("XSHE.EU") || stockMarket
										.startsWith("XSHE.EM")))) {
				flagList.add("基");
			}
			if ((mSpecialMarker & SpecialMark.SM_SH2HK) != 0
					|| (mSpecialMarker & SpecialMark.SM_SH2HK_ONLY_SELL) != 0
					|| (mSpecialMarker & SpecialMark.SM_HK2SH) != 0
					|| (mSpecialMarker & SpecialMark.SM_HK2SH_ONLY_SELL) != 0) {
				flagList.add("通");
			}
			if ((mSpecialMarker & SpecialMark.SM_CRD_BUY) != 0
					|| (mSpecialMarker & SpecialMark.SM_CRD_SELL) != 0) {
				flagList.add("融");
			}
			if (QWQuoteBase.isBlock(stock)) {
				flagList.add("板");
			}
			// 债 needs an exact match of three values, none of which starts with a fund prefix, so
			// 债 and 基 never appear together. The list therefore holds at most four flags, all of
			// which these cases cover.
			switch (flagList.size()) {
			case 0:
				txv.setVisibility(View.GONE);
				txv2.setVisibility(View.GONE);
				break;
			case 1:
				txv.setVisibility(View.VISIBLE);
				txv2.setVisibility(View.GONE);
				txv.setText(flagList.get(0));
				break;
			case 2:
			case 3:
			case 4:
				txv.setVisibility(View.VISIBLE);
				txv2.setVisibility(View.VISIBLE);
				txv.setText(flagList.get(0));
				txv2.setText(flagList.get(1));
				break;
			}
		}

	}


	/**
	 * 获取开收市时间
	 * 
	 * @param stock
	 * @return
	 */
	public static List<TradeTime> getOpenCloseTradeTime(Stock stock) {
		// The key is the whole upper-cased code type. A null map, null stock, null or empty code
		// type, or missing entry all fall back to getDefaultTradeTimes.
		if (sMarketTypeMap == null)
			return getDefaultTradeTimes();
		if (stock == null || stock.getCodeType() == null)
			return getDefaultTradeTimes();
		String codeType = stock.getCodeType().toUpperCase(Locale.getDefault());
		if (TextUtils.isEmpty(codeType))
			return getDefaultTradeTimes();
		if (sMarketTypeMap.containsKey(codeType)) {
			return sMarketTypeMap.get(codeType).getTradeTimes();
		} else {
			return getDefaultTradeTimes();
		}
	}

	private static List<TradeTime> getDefaultTradeTimes() {
		// Times are HHMM integers for two sessions, 9:30 to 11:30 and 13:00 to 15:00. A new list
		// is built on every call, so a caller that changes it does not affect later calls.
		List<TradeTime> ret = new ArrayList<TradeTime>();
		ret.add(new TradeTime(930, 1130));
		ret.add(new TradeTime(1300, 1500));
		return ret;
	}

	/**
	 * 根据开收市时间计算总的交易时间(分钟)
	 * 
	 * @param inTimes
	 * @return
	 */
	public static int calculateOpenCloseTotalMinute(TradeTime[] inTimes) {
		// A null array returns 241 rather than a computed sum, while an empty array returns 0.
		// Null elements are skipped.
		int sumTime = 0;
		if (inTimes == null) {
			sumTime = 241;
		} else {
			for (int i = 0; i < inTimes.length; i++) {
				TradeTime one = inTimes[i];
				if (one != null) {
					if (one.getOpenTime() != -1 && one.getCloseTime() != -1) {
						// HHMM integers are turned into minutes before subtracting. For example,
						// 930 to 1130 gives 120, and the default sessions add up to 240. Sessions
						// with an open or close of -1 are skipped.
						int minute = (one.getCloseTime() / 100 * 60 + one.getCloseTime() % 100)
								- (one.getOpenTime() / 100 * 60 + one.getOpenTime() % 100);
						sumTime += minute;
					}
				}

			}
		}
		return sumTime;
	}

	/**
	 * 根据开收市时间计算总的交易时间(分钟)
	 * 
	 * @param tradeTime
	 * @return
	 */
	public static int calculateOpenCloseTotalMinute(List<TradeTime> tradeTime) {
		// Copies the list into an array and reuses the array overload. A null list gives 241, an
		// empty one gives 0, and null elements are skipped by that overload.
		int sumTime = 0;
		if (tradeTime == null) {
			sumTime = 241;
		} else {
			TradeTime[] inTimes = new TradeTime[tradeTime.size()];
			int pos = 0;
			for (TradeTime t : tradeTime) {
				inTimes[pos] = t;
				pos++;
			}
			sumTime = calculateOpenCloseTotalMinute(inTimes);
		}
		return sumTime;
	}

	/**
	 * 获得成交明细的时间格式
	 * 
	 * @param minuteDouble
	 *            时间数值，格式化为 XX:XX
	 * @return
	 */
	public static String getFormatClinchDealDetailsTime(float minuteDouble) {
		// The input divided by 60 gives the first field and the remainder after division by 60
		// gives the second, each truncated and padded to two digits, so 125 becomes 2 and 5 and is
		// formatted as 02:05. Only the last two integer digits are kept, so 6000 gives 100 and 0,
		// printed as 00:00.
		DecimalFormat dd = new DecimalFormat("00");
		dd.setMaximumIntegerDigits(2);
		StringBuilder timeStr = new StringBuilder();
		float mins = minuteDouble / 60;
		short min = (short) (int) mins;
		timeStr.append(dd.format(min));
		timeStr.append(":");
		float seconds = minuteDouble % 60;
		short second = (short) (int) seconds;
		timeStr.append(dd.format(second));
		return timeStr.toString();
	}

	/**
	 * 根据Stock类型 获得该Stock 辅助字段的信息（债 / 通 /基）
	 * 
	 */

	public static ArrayList<String> getBizFlags(Stock stock) {
		// A null stock returns null, not an empty list. Unlike setBusiFlag, the fund check
		// compares exact code types, there is no hideBase switch, the NEEQ trading types add their
		// own labels, and every collected flag is returned rather than only two.
		ArrayList<String> flagList = null;
		if (stock == null) {
			return flagList;
		} else {
			flagList = new ArrayList<String>();
			String stockMarket = stock.getCodeType();
			int mSpecialMarker = (int) stock.getSpecialMarker();

			if (!TextUtils.isEmpty(stockMarket)
					&& ("XSHG.D".equalsIgnoreCase(stockMarket)
							|| "XSHE.D".equalsIgnoreCase(stockMarket) || "XHKG-M.DB"
								.equalsIgnoreCase(stockMarket))) {
				flagList.add("债");
			}
			if (!TextUtils.isEmpty(stockMarket)
					&& ("XSHG.EU".equalsIgnoreCase(stockMarket)
							|| "XSHE.EU".equalsIgnoreCase(stockMarket)
							|| "XSHG.EM.ETF".equalsIgnoreCase(stockMarket)
							|| "XSHE.EM.LOF".equalsIgnoreCase(stockMarket)
							|| "XSHE.EM.ETF".equalsIgnoreCase(stockMarket) || "XSHG.EM.LOF"
								.equalsIgnoreCase(stockMarket))) {
				flagList.add("基");
			}
			if (!TextUtils.isEmpty(stockMarket)
					&& ("NEEQ.XYZR".equalsIgnoreCase(stockMarket))) {
				flagList.add("协议");
			}
			if (!TextUtils.isEmpty(stockMarket)
					&& ("NEEQ.ZSZR".equalsIgnoreCase(stockMarket))) {
				flagList.add("做市");
			}
			if (!TextUtils.isEmpty(stockMarket)
					&& ("NEEQ.LWTS".equalsIgnoreCase(stockMarket))) {
				flagList.add("两退");
			}

			if ((mSpecialMarker & SpecialMark.SM_SH2HK) != 0
					|| (mSpecialMarker & SpecialMark.SM_SH2HK_ONLY_SELL) != 0
					|| (mSpecialMarker & SpecialMark.SM_HK2SH) != 0
					|| (mSpecialMarker & SpecialMark.SM_HK2SH_ONLY_SELL) != 0) {
				flagList.add("通");
			}
			if ((mSpecialMarker & SpecialMark.SM_CRD_BUY) != 0
					|| (mSpecialMarker & SpecialMark.SM_CRD_SELL) != 0) {
				flagList.add("融");
			}
			if (QWQuoteBase.isBlock(stock)) {
				flagList.add("板");
			}

		}
		return flagList;
	}

	/**
	 * 根据行情数据创建Stock
	 * 
	 * @param realtime
	 * @return
	 */
	public static Stock createStock(Realtime realtime) {
		// Copies only code type, code and name; realtime must be non-null.
		Stock stock = new Stock();
		stock.setCodeType(realtime.getCodeType());
		stock.setStockCode(realtime.getCode());
		stock.setStockName(realtime.getName());
		return stock;
	}

	/**
	 * 解析“市场类型-代码”格式的字符串
	 * 
	 * @param str
	 * @return 无法解析时返回null
	 */
	public static Stock parseStock(String str) {
		// The split is at the last hyphen, so the code type may itself contain hyphens:
		// XHKG-M.DB-00001 gives code type XHKG-M.DB and code 00001. A leading hyphen makes
		// lastIndex 0 and returns null. ABC- also returns null, because split drops the trailing
		// empty piece and leaves one part. The literal null- is rejected before any split.
		Stock stock = null;
		if (str != null) {
			try {
				if (str.length() != 0 && !"null-".equals(str)) {
					String[] parts = str.split("-");
					int lastIndex = str.lastIndexOf("-");
					if (lastIndex > 0 && parts != null && parts.length >= 2) {
						String codeType = str.substring(0, lastIndex);
						String stockCode = str.substring(lastIndex + 1, str.length());
						stock = new Stock(stockCode, codeType);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return stock;
	}

	/**
	 * 解析“名称=市场类型=代码”格式的字符串
	 * 
	 * @param str
	 * @return 没有“=”时返回null
	 */
	public static Stock parserStockHasName(String str) {
		// The first equals sign ends the name and the last one starts the code, and everything
		// between them is the code type. N=XSHG.ES=600000 gives name N, code type XSHG.ES and code
		// 600000. A string with no equals sign returns null.
		int lastIndex = str.lastIndexOf("=");
		Stock stock;
		if (lastIndex == -1) {
			stock = null;
		} else {
			String stockCode = str.substring(lastIndex + 1, str.length());
			int firstIndex = str.indexOf("=");
			String stockName = str.substring(0, firstIndex);
			String codeType = str.substring(firstIndex + 1, lastIndex);
			stock = new Stock(stockCode, codeType);
			stock.setStockName(stockName);
		}
		return stock;
	}

	/**
	 * 序列化为“市场类型-代码”格式
	 * 
	 * @param stock
	 * @return
	 */
	public static String serializeStock(Stock stock) {
		// Produces marketType-code, the form parseStock reads back by splitting at the last
		// hyphen. A null stock gives null.
		if (stock == null)
			return null;
		return stock.getMarketType() + "-" + stock.getStockCode();
	}

	/**
	 * 序列化为“市场类型-代码”格式
	 * 
	 * @param realtime
	 * @return
	 */
	public static String serializeStock(Realtime realtime) {
		// Builds a temporary Stock with createStock so both overloads produce the same format.
		if (realtime == null)
			return null;
		Stock stock = createStock(realtime);
		return stock.getMarketType() + "-" + stock.getStockCode();
	}

	/**
	 * 解析基金净值时间
	 * 
	 * @param time
	 * @return 解析失败时返回null
	 */
	public static Date getFundNetWorthTime(String time) {
		// The text must fit yyyy-MM-dd HH:mm:ss and is read in the default time zone. Empty input
		// or a parse failure returns null. A new formatter is created on each call, so no
		// SimpleDateFormat instance is shared between callers.
		Date date = null;
		if (!TextUtils.isEmpty(time)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				date = format.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * 判断标的是否属于其他类型，返回 type(是否属于) 和 flag(类型标识)
	 * 
	 * @param stock
	 * @return
	 */
	public static HashMap getOtherStockTypeResult(Stock stock) {
		// The checks run in a fixed order, funds, bonds, futures, US and then HK, and the first
		// match sets flag, so XHKG-M.DB gets the bond flag 12 rather than the HK flag 10. Only the
		// fund and bond checks upper-case first. The map holds a Boolean under type and an Integer
		// under flag; both are false and 0 when nothing matches or the stock or its code type is
		// null.
		int flag = 0;
		boolean isOther = true;
		HashMap map = new HashMap();
		String codeType = stock == null ? null : stock.getCodeType();
		if (stock != null && codeType != null) {
			if (codeType.toUpperCase().equals("XSHG.EU")
					|| codeType.toUpperCase().equals("XSHE.EU")
					|| codeType.toUpperCase().equals("XSHG.EM.ETF")
					|| codeType.toUpperCase().equals("XSHE.EM.ETF")
					|| codeType.toUpperCase().equals("XSHG.EM.LOF")
					|| codeType.toUpperCase().equals("XSHE.EM.LOF")
					|| codeType.toUpperCase().equals("XSHE.EM.SF")) {
				flag = 13;
			} else if (codeType.toUpperCase().equals("XSHG.D")
					|| codeType.toUpperCase().equals("XSHE.D")
					|| codeType.toUpperCase().equals("XHKG-M.DB")) {
				flag = 12;
			} else if (codeType.startsWith("CCFX.FF.")
					|| codeType.contains("FF.") || codeType.contains("FC.")) {
				flag = 11;
			} else if (codeType.startsWith("XNAS.")
					|| codeType.startsWith("XNYS.")
					|| codeType.startsWith("XASE.")) {
				flag = 8;
			} else if (codeType.startsWith("XHKG")) {
				flag = 10;
			} else {
				isOther = false;
			}
		} else {
			isOther = false;
		}
		map.put("type", isOther);
		map.put("flag", flag);
		return map;
	}

	/**
	 * 标的特殊标志位
	 */

	public class SpecialMark {

		/** 沪港通 Start * */
		// 是否为沪港通可买标的
		public static final int SM_SH2HK = 0x0010;
		// 是否为沪港通仅可卖标的
		public static final int SM_SH2HK_ONLY_SELL = 0x0040;
		// 是否为港通可买股
		public static final int SM_HK2SH = 0x0020;
		// 是否为港通仅可卖标的
		public static final int SM_HK2SH_ONLY_SELL = 0x0080;
		/** 沪港通 End * */

		/** 融资融券 Start * */
		// 融资标的
		public static final int SM_CRD_BUY = 0x0004;
		// 融券标的
		public static final int SM_CRD_SELL = 0x0008;
		/** 融资融券 End * */

		// 退市风险警示
		public static final int SM_DELIST_WARNING = 0x0001;
		// 风险警示
		public static final int SM_RISK_WARNING = 0x0002;

		/**
		 * Each constant is a single bit, so one special marker can carry several at once and each
		 * is tested with a bitwise AND. setBusiFlag and getBizFlags read the SH2HK, HK2SH and CRD
		 * bits.
		 */
		public static final int SM_A_TARGET = 0x0400;

		// B股
		public static final int SM_B_TARGET = 0x0200;
	}

	/**
	 * 获取K线周期
	 * 
	 * @param stock
	 * @param peroid
	 * @return
	 */

	public static int getKlinePeroid(Stock stock, int peroid) {
		// peroid indexes the array directly: 0 gives 0, 1 to 9 give PEROID_1MIN through
		// PEROID_YEAR, and any value outside 0 to 9 throws ArrayIndexOutOfBoundsException. The
		// array is rebuilt on each call from the current field values, and the stock argument
		// plays no part.
		int[] intervalArray = { 0,
				KLinePeroid.PEROID_1MIN, KLinePeroid.PEROID_5MIN,
				KLinePeroid.PEROID_15MIN, KLinePeroid.PEROID_30MIN,
				KLinePeroid.PEROID_60MIN, KLinePeroid.PEROID_DAY,
				KLinePeroid.PEROID_WEEK, KLinePeroid.PEROID_MONTH,
				KLinePeroid.PEROID_YEAR };
		return intervalArray[peroid];

	}

	/**
	 * The fields are static but not final, so assigning one changes what getKlinePeroid returns on
	 * its next call. PEROID_LEVEL2 is not in that method's array.
	 */
	public static class KLinePeroid {
		// 1分钟级别
		public static int PEROID_1MIN = 1;
		// 5分钟级别
		public static int PEROID_5MIN = 2;
		// 15分钟级别
		public static int PEROID_15MIN = 3;
		// 30分钟级别
		public static int PEROID_30MIN = 4;
		// 60分钟级别
		public static int PEROID_60MIN = 5;
		// 日 K
		public static int PEROID_DAY = 6;
		// 周 K
		public static int PEROID_WEEK = 7;
		// 月 K
		public static int PEROID_MONTH = 8;
		// 年K
		public static int PEROID_YEAR = 9;
		// 二级周期
		public static int PEROID_LEVEL2 = 10;
	}

	/**
	 * 根据输入的String，返回对应的Typeface
	 * @param fontStr
	 * @return
	 */
	public static Typeface getTypefaceByString(String fontStr) {
		// 默认为正常字体
		Typeface currentTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);

		// An exact bold or italic matches ignoring case. The combined style needs both words in
		// lower case somewhere in the text, so bold_italic gives BOLD_ITALIC while BOLD_ITALIC
		// falls back to normal. fontStr must be non-null.
		String lowerFontStr = fontStr;
		if (lowerFontStr.equalsIgnoreCase("bold")) {
			currentTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
		} else if (lowerFontStr.equalsIgnoreCase("italic")) {
			currentTypeface = Typeface.defaultFromStyle(Typeface.ITALIC);
		} else if (lowerFontStr.contains("bold") && lowerFontStr.contains("italic")) {
			currentTypeface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
		}
		return currentTypeface;
	}

	/**
	 * 获取市场的延迟分钟数，未知市场返回0
	 * 
	 * @param marketType
	 * @return
	 */
	public static int getDelayMins(String marketType) {
		// The key is used exactly as given, without the upper-casing and dot-splitting that the
		// time zone lookup applies. A null map, empty input or unknown market gives 0.
		int result = 0;
		if (sMarketItem == null || TextUtils.isEmpty(marketType))
			return result;

		Market market = sMarketItem.get(marketType);
		if (market == null)
			return result;
		result = market.getMarketDelayMins();
		return result;

	}
	
	/**
	 * QUOTE_MARKET and QUOTE_TRADE list the same constants in the same order, so a given name has
	 * the same ordinal in both and valueOf accepts it in either.
	 */
	public  static enum QUOTE_MARKET {
		
		CCFX, CSSX, SGEX, XCFE, XDCE, XSGE, XINE, XSHE, XSHG, XSSC, XZCE, CGMH, DBHK, EOTC, HKME, HSXA, MEHK, SIGH, TOCP, UBSX, XCGS, XHKF, XHKG, SHSC, XGEM ,XIHK,XPST
		
	}
	
	public static enum QUOTE_TRADE{
		
		CCFX, CSSX, SGEX, XCFE, XDCE, XSGE, XINE, XSHE, XSHG, XSSC, XZCE, CGMH, DBHK, EOTC, HKME, HSXA, MEHK, SIGH, TOCP, UBSX, XCGS, XHKF, XHKG, SHSC, XGEM ,XIHK,XPST
		
	}
}
