package com.wellebex.quotationbase.datacenter;

import android.content.Context;
import android.os.Handler;

import com.wellebex.message.HsCommMessage;
import com.wellebex.message.HsCommRecord;
import com.wellebex.message.fields.HsCommSequenceItem;
import com.wellebex.message.fields.HsFieldItem;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.INetworkResponse;
import com.wellebex.message.net.HsSessionManager;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 行情数据中心：请求经ConnectionManager发往行情服务器（业务3），应答在接收线程上解析，
 * 以QiiDataCenterMessage（带请求时的userInfo）发给调用方的Handler：
 * 实时行情3001、排行5001、代码查询2003、分时6001、五日分时6007、K线6002、成交明细6005、
 * 板块成份股排行8001、所属板块8002、F10标题2006和正文2007。列表应答不为null（可以为空），请求里为null的证券跳过。
 * 会话就绪前的请求由会话排队，就绪后发出；没有连接时不发应答。
 * 推送：addSubscriber向服务器订阅（4001请求带订阅类型和级别），服务器推送的4001行情、4002/4003逐笔成交
 * 发给订阅了该证券、该类型和级别的Handler，1009（当前级别）发给所有level2订阅者。
 * 资金流向、基金净值、美股资料和期货合约经OpenAPIManager从HTTP行情服务取JSON。
 */
public class QiiDataCenter implements IDataCenter {
	public static final int BIZ_QUOTE = 3;
	public static final int FUNC_QUERY_STOCKS = 2003;
	public static final int FUNC_REALTIME = 3001;
	public static final int FUNC_RANKING = 5001;

	static final int FIELD_STOCKS = 30100;
	static final int FIELD_MARKETS = 30101;
	static final int FIELD_CODE = 20018;
	static final int FIELD_NAME = 20019;
	static final int FIELD_CODE_TYPE = 20028;
	static final int FIELD_LAST_PX = 31;
	static final int FIELD_PRECLOSE_PX = 32;
	static final int FIELD_OPEN_PX = 33;
	static final int FIELD_HIGH_PX = 34;
	static final int FIELD_LOW_PX = 35;
	static final int FIELD_VOLUME = 36;
	static final int FIELD_MONEY = 37;
	static final int FIELD_CURRENT = 38;
	static final int FIELD_TIMESTAMP = 39;
	static final int FIELD_TRADE_STATUS = 40;
	static final int FIELD_SPECIAL_MARKER = 41;
	static final int FIELD_SHARES_PER_HAND = 42;
	static final int FIELD_TOTAL_SHARES = 43;
	static final int FIELD_CIRCULATION_SHARES = 44;
	static final int FIELD_RISE_COUNT = 45;
	static final int FIELD_FLAT_COUNT = 46;
	static final int FIELD_FALL_COUNT = 47;
	static final int FIELD_INSIDE = 48;
	static final int FIELD_OUTSIDE = 49;
	static final int FIELD_HIGH_52W = 50;
	static final int FIELD_LOW_52W = 51;
	static final int FIELD_EPS = 52;
	static final int FIELD_AMOUNT = 53;
	static final int FIELD_AMOUNT_DELTA = 54;
	static final int FIELD_PREV_SETTLEMENT = 55;
	static final int FIELD_SORT_KEY = 20040;
	static final int FIELD_SORT_DIRECTION = 20041;
	static final int FIELD_OFFSET = 20042;
	static final int FIELD_COUNT = 20043;
	static final int FIELD_SPECIAL_MARKER_FILTER = 20044;
	static final int FIELD_KEYWORD = 20050;
	static final int FIELD_TRADE_DATE = 75;
	static final int FIELD_BEGIN_TIME = 20060;
	static final int FIELD_CRC = 20061;
	static final int FIELD_MIN_TIME = 20062;
	static final int FIELD_WAVG_PX = 20063;
	static final int FIELD_PERIOD = 20064;
	static final int FIELD_DIRECTION = 20065;
	static final int FIELD_TRADE_DIRECTION = 20066;
	static final int FIELD_SUB_TYPE = 20067;
	static final int FIELD_SUB_LEVEL = 20068;
	static final int FIELD_SUB_FLAG = 20069;
	static final int FIELD_F10_TITLE = 20070;
	static final int FIELD_F10_FILEPK = 20071;
	static final int FIELD_F10_CONTENT = 20072;
	static final int FIELD_SETTLEMENT = 20073;
	static final int FIELD_ENTRUST_AMOUNT = 20074;
	static final int FIELD_TREND = 30110;
	static final int FIELD_CANDLE = 30111;
	static final int FIELD_TICK = 30112;
	static final int FIELD_F10_TITLES = 30113;
	static final int FIELD_F10_TEXTS = 30114;
	// 五档买卖盘（3001应答）：每档价格和委托量
	static final int FIELD_BID_GRP = 30115;
	static final int FIELD_OFFER_GRP = 30116;

	public static final int FUNC_F10_TITLES = 2006;
	public static final int FUNC_F10_TEXT = 2007;
	public static final int FUNC_SUBSCRIBE = 4001;
	public static final int FUNC_LEVEL = 1009;
	public static final int FUNC_TREND = 6001;
	public static final int FUNC_KLINE = 6002;
	public static final int FUNC_TICK = 6005;
	public static final int FUNC_5DAY_TREND = 6007;
	public static final int FUNC_BLOCK_RANKING = 8001;
	public static final int FUNC_RELATED_BLOCKS = 8002;

	// HTTP行情服务（OpenAPIManager.AC_SERVER_BASE_URL之下）
	static final String PATH_FUND_NET_WORTH = "quote/v1/fund/networth";
	static final String PATH_US_COMPANY_INFO = "quote/v1/us/companyinfo";
	static final String PATH_US_FINANCE = "quote/v1/us/finance";
	static final String PATH_FUTURE_CONTRACT = "quote/v1/future/contract";

	/** 一个推送订阅：Handler、证券、数据类型和级别 */
	private static class Subscriber {
		Handler handler;
		String code;
		String codeType;
		int type;
		String level;

		boolean sameStream(String code, String codeType, int type, String level) {
			return this.code.equals(code) && String.valueOf(this.codeType).equals(String.valueOf(codeType)) && this.type == type
					&& this.level.equals(level);
		}
	}

	private final ArrayList<Subscriber> mSubscribers = new ArrayList<Subscriber>();

	private Context mContext;

	QiiDataCenter(Context context) {
		mContext = context;
		HsSessionManager.setPushResponse(new INetworkResponse() {
			@Override
			public void handleMessage(IH5Session.MessageErrors result, HsCommMessage msg) {
				onPush(msg);
			}
		});
	}

	/**
	 * 解析应答体，返回null时不发消息
	 */
	private abstract static class Reply implements INetworkResponse {
		private Handler mHandler;
		private int mWhat;
		private Object mUserInfo;

		Reply(Handler handler, int what, Object userInfo) {
			mHandler = handler;
			mWhat = what;
			mUserInfo = userInfo;
		}

		abstract Object parse(HsCommRecord body);

		@Override
		public void handleMessage(IH5Session.MessageErrors result, HsCommMessage msg) {
			Object data = result == IH5Session.MessageErrors.SUCCESS ? parse(msg.getBodyRecord()) : null;
			if (data != null && mHandler != null) {
				QiiDataCenterMessage message = new QiiDataCenterMessage();
				message.setUserInfo(mUserInfo);
				message.setMessageData(data);
				mHandler.sendMessage(mHandler.obtainMessage(mWhat, message));
			}
		}
	}

	private static class RealtimeListReply extends Reply {
		RealtimeListReply(Handler handler, int what, Object userInfo) {
			super(handler, what, userInfo);
		}

		@Override
		Object parse(HsCommRecord body) {
			return parseRealtimes(body);
		}
	}

	private HsCommMessage newMessage(int funcId, String market) {
		return ConnectionManager.getInstance(mContext).createMessage(BIZ_QUOTE, funcId, 0, market);
	}

	private void send(HsCommMessage msg, String market, Reply reply) {
		ConnectionManager.getInstance(mContext).send(msg, reply, market);
	}

	/**
	 * 把非null的证券写进请求，返回第一只的市场类型
	 */
	private static String addStocks(HsCommRecord body, Stock[] stocks) {
		String market = null;
		HsCommSequenceItem seq = body.newSequenceField(FIELD_STOCKS);
		for (int i = 0; stocks != null && i < stocks.length; i++) {
			if (stocks[i] != null) {
				HsCommRecord record = seq.newRecord();
				record.setFieldValue(FIELD_CODE, stocks[i].getStockCode());
				record.setFieldValue(FIELD_CODE_TYPE, stocks[i].getCodeType());
				market = market == null ? stocks[i].getCodeType() : market;
			}
		}
		return market;
	}

	private static String addMarkets(HsCommRecord body, String[] markets) {
		HsCommSequenceItem seq = body.newSequenceField(FIELD_MARKETS);
		for (int i = 0; markets != null && i < markets.length; i++) {
			seq.newRecord().setFieldValue(FIELD_CODE_TYPE, markets[i]);
		}
		return markets != null && markets.length > 0 ? markets[0] : null;
	}

	private static ArrayList<HsCommRecord> records(HsCommRecord body, int fieldId) {
		ArrayList<HsCommRecord> list = new ArrayList<HsCommRecord>();
		HsFieldItem item = body.getItemByFieldId(fieldId);
		if (item instanceof HsCommSequenceItem) {
			HsCommSequenceItem seq = (HsCommSequenceItem) item;
			for (int i = 0; i < seq.getRecordCount(); i++) {
				list.add(seq.getRecord(i));
			}
		}
		return list;
	}

	/**
	 * 价格按市场的价格单位换算
	 */
	static ArrayList<Realtime> parseRealtimes(HsCommRecord body) {
		ArrayList<Realtime> list = new ArrayList<Realtime>();
		for (HsCommRecord r : records(body, FIELD_STOCKS)) {
			Realtime realtime = new Realtime();
			realtime.setCode(r.getStringValue(FIELD_CODE));
			realtime.setCodeType(r.getStringValue(FIELD_CODE_TYPE));
			realtime.setName(r.getStringValue(FIELD_NAME));
			float unit = QWQuoteBase.getPriceUnit(realtime.getCodeType());
			realtime.setNewPrice(r.getIntValue(FIELD_LAST_PX) / unit);
			realtime.setPreClosePrice(r.getIntValue(FIELD_PRECLOSE_PX) / unit);
			realtime.setOpenPrice(r.getIntValue(FIELD_OPEN_PX) / unit);
			realtime.setHighPrice(r.getIntValue(FIELD_HIGH_PX) / unit);
			realtime.setLowPrice(r.getIntValue(FIELD_LOW_PX) / unit);
			realtime.setTotalVolume(r.getInt64Value(FIELD_VOLUME));
			realtime.setTotalMoney(r.getInt64Value(FIELD_MONEY));
			realtime.setCurrentVolume(r.getInt64Value(FIELD_CURRENT));
			realtime.setTimestamp(r.getInt64Value(FIELD_TIMESTAMP));
			realtime.setTradeStatus(r.getIntValue(FIELD_TRADE_STATUS));
			realtime.setSpecialMarker(r.getInt64Value(FIELD_SPECIAL_MARKER));
			realtime.setStocksPerHand(r.getIntValue(FIELD_SHARES_PER_HAND));
			realtime.setTotalShares(r.getInt64Value(FIELD_TOTAL_SHARES));
			realtime.setCirculationShares(r.getInt64Value(FIELD_CIRCULATION_SHARES));
			realtime.setRiseCount(r.getIntValue(FIELD_RISE_COUNT));
			realtime.setFlatCount(r.getIntValue(FIELD_FLAT_COUNT));
			realtime.setFallCount(r.getIntValue(FIELD_FALL_COUNT));
			realtime.setInsideVolume(r.getInt64Value(FIELD_INSIDE));
			realtime.setOutsideVolume(r.getInt64Value(FIELD_OUTSIDE));
			realtime.setHigh52Week(r.getIntValue(FIELD_HIGH_52W) / unit);
			realtime.setLow52Week(r.getIntValue(FIELD_LOW_52W) / unit);
			realtime.setEps(r.getIntValue(FIELD_EPS) / unit);
			realtime.setFuturesAmount(r.getInt64Value(FIELD_AMOUNT));
			realtime.setFuturesAmountDelta(r.getInt64Value(FIELD_AMOUNT_DELTA));
			realtime.setPrevSettlement(r.getIntValue(FIELD_PREV_SETTLEMENT) / unit);
			ArrayList<HsCommRecord> bids = records(r, FIELD_BID_GRP), offers = records(r, FIELD_OFFER_GRP);
			if (!bids.isEmpty() || !offers.isEmpty()) {
				float[] bidPrices = new float[bids.size()], offerPrices = new float[offers.size()];
				long[] bidVolumes = new long[bids.size()], offerVolumes = new long[offers.size()];
				for (int i = 0; i < bids.size(); i++) {
					bidPrices[i] = bids.get(i).getIntValue(FIELD_LAST_PX) / unit;
					bidVolumes[i] = bids.get(i).getInt64Value(FIELD_ENTRUST_AMOUNT);
				}
				for (int i = 0; i < offers.size(); i++) {
					offerPrices[i] = offers.get(i).getIntValue(FIELD_LAST_PX) / unit;
					offerVolumes[i] = offers.get(i).getInt64Value(FIELD_ENTRUST_AMOUNT);
				}
				realtime.setBidOffer(bidPrices, bidVolumes, offerPrices, offerVolumes);
			}
			list.add(realtime);
		}
		return list;
	}

	/**
	 * 排序字段对应的整型值（QWQuoteBase.SORT_KEY里同名的常量），没有时按涨跌幅
	 */
	static int sortKey(QWQuoteBase.SORT column) {
		try {
			return QWQuoteBase.SORT_KEY.class.getField(column.name()).getInt(null);
		} catch (Exception e) {
			return QWQuoteBase.SORT_KEY.PRICE_CHANGE_PERCENT;
		}
	}

	private static void putStock(HsCommRecord body, Stock stock) {
		body.setFieldValue(FIELD_CODE, stock.getStockCode());
		body.setFieldValue(FIELD_CODE_TYPE, stock.getCodeType());
	}

	private static class TrendReply extends Reply {
		private float mUnit;

		TrendReply(Handler handler, int what, Object userInfo, Stock stock) {
			super(handler, what, userInfo);
			mUnit = QWQuoteBase.getPriceUnit(stock);
		}

		@Override
		Object parse(HsCommRecord body) {
			StockTrend.Data data = new StockTrend.Data();
			data.setCrc(body.getIntValue(FIELD_CRC));
			for (HsCommRecord r : records(body, FIELD_TREND)) {
				data.getItems().add(new StockTrend.Item(r.getIntValue(FIELD_MIN_TIME), r.getIntValue(FIELD_LAST_PX) / mUnit,
						r.getIntValue(FIELD_WAVG_PX) / mUnit, r.getInt64Value(FIELD_VOLUME), r.getIntValue(FIELD_TRADE_DATE)));
			}
			return data;
		}
	}

	static DealDetails parseTicks(HsCommRecord body, float unit) {
		DealDetails details = new DealDetails();
		for (HsCommRecord r : records(body, FIELD_TICK)) {
			details.getDealDetails().add(new StockTickItem(r.getInt64Value(FIELD_TIMESTAMP), r.getIntValue(FIELD_LAST_PX) / unit,
					r.getInt64Value(FIELD_CURRENT), r.getIntValue(FIELD_TRADE_DIRECTION)));
		}
		return details;
	}

	/**
	 * 订阅（flag 1）或退订（flag 0）一只证券某类型、某级别的推送；服务器不给该级别时不推送，并推送1009告知当前级别
	 */
	private void subscribe(Stock stock, int type, String level, int flag) {
		HsCommMessage msg = newMessage(FUNC_SUBSCRIBE, stock.getCodeType());
		if (msg != null) {
			HsCommRecord body = msg.getBodyRecord();
			addStocks(body, new Stock[] { stock });
			body.setUint32Value(FIELD_SUB_TYPE, type);
			body.setFieldValue(FIELD_SUB_LEVEL, level);
			body.setUint32Value(FIELD_SUB_FLAG, flag);
			send(msg, stock.getCodeType(), null);
		}
	}

	private void post(Handler handler, int what, Object data) {
		QiiDataCenterMessage message = new QiiDataCenterMessage();
		message.setMessageData(data);
		handler.sendMessage(handler.obtainMessage(what, message));
	}

	/**
	 * 推送报文：4001行情、4002/4003逐笔成交发给订阅了该证券、类型和级别的Handler；1009发给所有level2订阅者
	 */
	private void onPush(HsCommMessage msg) {
		HsCommRecord body = msg.getBodyRecord();
		int type = body.getIntValue(FIELD_SUB_TYPE);
		String level = body.getStringValue(FIELD_SUB_LEVEL);
		ArrayList<Subscriber> subs;
		synchronized (mSubscribers) {
			subs = new ArrayList<Subscriber>(mSubscribers);
		}
		if (msg.getFuncId() == FUNC_LEVEL) {
			for (Subscriber sub : subs) {
				if ("level2".equals(sub.level)) {
					post(sub.handler, FUNC_LEVEL, level);
				}
			}
		} else if (msg.getFuncId() == FUNC_SUBSCRIBE) {
			for (Realtime realtime : parseRealtimes(body)) {
				for (Subscriber sub : subs) {
					if (sub.sameStream(realtime.getCode(), realtime.getCodeType(), type, level)) {
						post(sub.handler, FUNC_SUBSCRIBE, realtime);
					}
				}
			}
		} else {
			String code = body.getStringValue(FIELD_CODE);
			String codeType = body.getStringValue(FIELD_CODE_TYPE);
			for (Subscriber sub : subs) {
				if (sub.sameStream(code, codeType, type, level)) {
					post(sub.handler, msg.getFuncId(), parseTicks(body, QWQuoteBase.getPriceUnit(codeType)));
				}
			}
		}
	}

	/**
	 * HTTP行情服务：先取令牌再GET，应答的JSON（出错时为{RequestNetworkException}）以what发给handler
	 */
	private void openApiGet(Handler handler, int what, Object userInfo, String path, Stock stock) {
		String url = OpenAPIManager.AC_SERVER_BASE_URL + path + (path.contains("?") ? "&" : "?") + "en_prod_code="
				+ QWQuoteBase.getDisplayCode(stock);
		OpenAPIManager.getInstance(mContext).getDataFromUrl(handler, what, userInfo, url, ConnectionManager.AC_AUTHORIZATION);
	}

	@Override
	public void loadRealtime(Stock stock, Handler requestHandler, Object userInfo) {
		HsCommMessage msg = stock == null ? null : newMessage(FUNC_REALTIME, stock.getCodeType());
		if (msg != null) {
			String market = addStocks(msg.getBodyRecord(), new Stock[] { stock });
			send(msg, market, new Reply(requestHandler, FUNC_REALTIME, userInfo) {
				@Override
				Object parse(HsCommRecord body) {
					ArrayList<Realtime> list = parseRealtimes(body);
					return list.isEmpty() ? null : list.get(0);
				}
			});
		}
	}

	@Override
	public void loadRealtime(Stock stock, int[] stk_fields, String svrCtx, String opt, Handler requestHandler, Object userInfo) {
		loadRealtime(stock, requestHandler, userInfo);
	}

	@Override
	public void loadListRealtime(Stock[] stks, Handler requestHandler, Object userInfo) {
		HsCommMessage msg = newMessage(FUNC_REALTIME, null);
		if (msg != null) {
			String market = addStocks(msg.getBodyRecord(), stks);
			send(msg, market, new RealtimeListReply(requestHandler, FUNC_REALTIME, userInfo));
		}
	}

	@Override
	public void loadListRealtime(Stock[] stks, int[] stk_fields, String svrCtx, String opt, Handler requestHandler, Object userInfo) {
		loadListRealtime(stks, requestHandler, userInfo);
	}

	@Override
	public void loadRankingStocksData(Stock[] source, QWQuoteBase.SORT column, int direction, Handler handler, Object userInfo) {
		loadRankingStocksData(source, column, direction, null, handler, userInfo);
	}

	/**
	 * 只对给定的证券排序，返回全部
	 */
	@Override
	public void loadRankingStocksData(Stock[] source, QWQuoteBase.SORT column, int direction, int[] custom_columns, Handler handler, Object userInfo) {
		HsCommMessage msg = newMessage(FUNC_RANKING, null);
		if (msg != null) {
			HsCommRecord body = msg.getBodyRecord();
			String market = addStocks(body, source);
			body.setUint32Value(FIELD_SORT_KEY, sortKey(column));
			body.setUint32Value(FIELD_SORT_DIRECTION, direction);
			send(msg, market, new RealtimeListReply(handler, FUNC_RANKING, userInfo));
		}
	}

	@Override
	public void loadRankingStocksData(String[] markets, int offset, int count, QWQuoteBase.SORT column, int direction, Handler handler, Object userInfo) {
		loadRankingStocksData(markets, offset, count, column, direction, 0, null, handler, userInfo);
	}

	@Override
	public void loadRankingStocksData(String[] markets, int offset, int count, QWQuoteBase.SORT column, int direction, int urgent, Handler handler, Object userInfo) {
		loadRankingStocksData(markets, offset, count, column, direction, urgent, null, handler, userInfo);
	}

	/**
	 * 按市场排行：direction为0升序、1降序；urgent为特殊标志位过滤（0不过滤）；返回offset起的count条
	 */
	@Override
	public void loadRankingStocksData(String[] markets, int offset, int count, QWQuoteBase.SORT column, int direction, int urgent, int[] custom_columns, Handler handler, Object userInfo) {
		HsCommMessage msg = newMessage(FUNC_RANKING, markets != null && markets.length > 0 ? markets[0] : null);
		if (msg != null) {
			HsCommRecord body = msg.getBodyRecord();
			String market = addMarkets(body, markets);
			body.setUint32Value(FIELD_SORT_KEY, sortKey(column));
			body.setUint32Value(FIELD_SORT_DIRECTION, direction);
			body.setUint32Value(FIELD_OFFSET, offset);
			body.setUint32Value(FIELD_COUNT, count);
			body.setUint32Value(FIELD_SPECIAL_MARKER_FILTER, urgent);
			send(msg, market, new RealtimeListReply(handler, FUNC_RANKING, userInfo));
		}
	}

	@Override
	public void queryStocks(String itemcode, int fix, Handler requestHandler, Object userInfo, int count) {
		queryStocks(itemcode, (String[]) null, requestHandler, userInfo, count);
	}

	/**
	 * 按代码前缀、名称或拼音首字母查询，categorys为限定的市场（null不限），count为0时由服务器定条数
	 */
	@Override
	public void queryStocks(String itemcode, String[] categorys, Handler handler, Object userInfo, int count) {
		HsCommMessage msg = newMessage(FUNC_QUERY_STOCKS, categorys != null && categorys.length > 0 ? categorys[0] : null);
		if (msg != null) {
			HsCommRecord body = msg.getBodyRecord();
			body.setFieldValue(FIELD_KEYWORD, itemcode);
			String market = categorys == null ? null : addMarkets(body, categorys);
			body.setUint32Value(FIELD_COUNT, count);
			send(msg, market, new Reply(handler, FUNC_QUERY_STOCKS, userInfo) {
				@Override
				Object parse(HsCommRecord reply) {
					ArrayList<Stock> stocks = new ArrayList<Stock>();
					for (HsCommRecord r : records(reply, FIELD_STOCKS)) {
						Stock stock = new Stock(r.getStringValue(FIELD_CODE), r.getStringValue(FIELD_CODE_TYPE));
						stock.setStockName(r.getStringValue(FIELD_NAME));
						stock.setPreClosePrice(r.getIntValue(FIELD_PRECLOSE_PX) / (float) QWQuoteBase.getPriceUnit(stock));
						stock.setSpecialMarker(r.getInt64Value(FIELD_SPECIAL_MARKER));
						stocks.add(stock);
					}
					return stocks;
				}
			});
		}
	}

	@Override
	public void loadStockRelatedBlocks(Stock stock, Handler handler, Object userInfo) {
		HsCommMessage msg = stock == null ? null : newMessage(FUNC_RELATED_BLOCKS, stock.getCodeType());
		if (msg != null) {
			putStock(msg.getBodyRecord(), stock);
			send(msg, stock.getCodeType(), new RealtimeListReply(handler, FUNC_RELATED_BLOCKS, userInfo));
		}
	}

	@Override
	public void loadTrends(Stock stk, int type, int count, Handler requestHandler, Object userInfo) {
		// 调用方传的是已有最后一点的时间HHmm和crc：crc相同时只回该时间起（含）的点，否则回全天
		HsCommMessage msg = stk == null ? null : newMessage(FUNC_TREND, stk.getCodeType());
		if (msg != null) {
			putStock(msg.getBodyRecord(), stk);
			msg.getBodyRecord().setUint32Value(FIELD_BEGIN_TIME, type);
			msg.getBodyRecord().setUint32Value(FIELD_CRC, count);
			send(msg, stk.getCodeType(), new TrendReply(requestHandler, FUNC_TREND, userInfo, stk));
		}
	}

	@Override
	public void load5DayTrends(Stock stock, int type, int count, Handler requestHandler, Object userInfo) {
		// type为截止的交易日yyyyMMdd（0为最近一个），count为crc
		HsCommMessage msg = stock == null ? null : newMessage(FUNC_5DAY_TREND, stock.getCodeType());
		if (msg != null) {
			putStock(msg.getBodyRecord(), stock);
			msg.getBodyRecord().setUint32Value(FIELD_TRADE_DATE, type);
			msg.getBodyRecord().setUint32Value(FIELD_CRC, count);
			send(msg, stock.getCodeType(), new TrendReply(requestHandler, FUNC_5DAY_TREND, userInfo, stock));
		}
	}

	@Override
	public void loadStockTick(Stock stk, int startIndex, int offset, Handler requestHandler, Object userInfo) {
		// 最新的第startIndex笔之前的offset笔，按时间先后排列
		HsCommMessage msg = stk == null ? null : newMessage(FUNC_TICK, stk.getCodeType());
		if (msg != null) {
			HsCommRecord body = msg.getBodyRecord();
			putStock(body, stk);
			body.setUint32Value(FIELD_OFFSET, startIndex);
			body.setUint32Value(FIELD_COUNT, offset);
			final float unit = QWQuoteBase.getPriceUnit(stk);
			send(msg, stk.getCodeType(), new Reply(requestHandler, FUNC_TICK, userInfo) {
				@Override
				Object parse(HsCommRecord reply) {
					return parseTicks(reply, unit);
				}
			});
		}
	}

	@Override
	public void loadShangHaiSharesBalance(Stock[] shangHaiStocks, int[] stk_fields, String svrCtx, String opt, Handler requestHandler, Object userInfo) {
		// 沪港通、深港通额度行（“SS.M”“SZ.M”），经opt给出的市场（XSHG、XSHE）的会话请求
		HsCommMessage msg = newMessage(FUNC_REALTIME, opt);
		if (msg != null) {
			addStocks(msg.getBodyRecord(), shangHaiStocks);
			send(msg, opt, new RealtimeListReply(requestHandler, FUNC_REALTIME, userInfo));
		}
	}

	@Override
	public void loadSHIndexPrice(Handler requestHandler) {
	}

	@Override
	public void loadSZIndexPrice(Handler requestHandler) {
	}

	@Override
	public void loadSubBlockData(String codefx, Handler requestHandler, Object userInfo) {
	}

	@Override
	public void loadMarketData(String market, Handler handler, Object userInfo) {
	}

	@Override
	public void loadBlockData(Handler handler, Object userInfo) {
	}

	@Override
	public void loadBlockRankingStocksData(BlockItem blockItem, int sortId, int type, QWQuoteBase.SORT column, int direction, Handler handler, Object userInfo) {
		loadBlockRankingStocksData(blockItem, sortId, type, column, direction, 0, null, handler, userInfo);
	}

	@Override
	public void loadBlockRankingStocksData(BlockItem blockItem, int sortId, int type, QWQuoteBase.SORT column, int direction, int urgent, int[] custom_columns, Handler handler, Object userInfo) {
		// sortId为起始位置，type为条数（调用方如此传），direction为0升序、1降序
		HsCommMessage msg = blockItem == null ? null : newMessage(FUNC_BLOCK_RANKING, blockItem.getCodeType());
		if (msg != null) {
			HsCommRecord body = msg.getBodyRecord();
			putStock(body, blockItem);
			body.setUint32Value(FIELD_SORT_KEY, sortKey(column));
			body.setUint32Value(FIELD_SORT_DIRECTION, direction);
			body.setUint32Value(FIELD_OFFSET, sortId);
			body.setUint32Value(FIELD_COUNT, type);
			body.setUint32Value(FIELD_SPECIAL_MARKER_FILTER, urgent);
			send(msg, blockItem.getCodeType(), new RealtimeListReply(handler, FUNC_BLOCK_RANKING, userInfo));
		}
	}

	@Override
	public void loadUnderlyingCode(Stock source, Handler handler, Object userInfo) {
	}

	@Override
	public void loadUnderlyingCode(Stock[] source, Handler handler, Object userInfo) {
	}

	@Override
	public void loadKline(Stock stk, long stime, long etime, int cycday, int offset, Handler requestHandler, Object userInfo, int directNmae) {
		// stime/etime是某根K线的日期yyyyMMdd和时间HHmm：不带方向（0）时取其前的offset根，方向2取其后的；
		// 都为0时取最近的offset根。cycday为QWQuoteBase.KLinePeroid的周期
		HsCommMessage msg = stk == null ? null : newMessage(FUNC_KLINE, stk.getCodeType());
		if (msg != null) {
			HsCommRecord body = msg.getBodyRecord();
			putStock(body, stk);
			body.setUint32Value(FIELD_PERIOD, cycday);
			body.setUint32Value(FIELD_TRADE_DATE, stime);
			body.setUint32Value(FIELD_MIN_TIME, etime);
			body.setUint32Value(FIELD_COUNT, offset);
			body.setUint32Value(FIELD_DIRECTION, directNmae);
			final float unit = QWQuoteBase.getPriceUnit(stk);
			send(msg, stk.getCodeType(), new Reply(requestHandler, FUNC_KLINE, userInfo) {
				@Override
				Object parse(HsCommRecord reply) {
					StockKline.Data data = new StockKline.Data();
					for (HsCommRecord r : records(reply, FIELD_CANDLE)) {
						data.getKlineDatas().add(new StockKline.Item(r.getIntValue(FIELD_TRADE_DATE), r.getIntValue(FIELD_MIN_TIME),
								r.getIntValue(FIELD_OPEN_PX) / unit, r.getIntValue(FIELD_HIGH_PX) / unit, r.getIntValue(FIELD_LOW_PX) / unit,
								r.getIntValue(FIELD_LAST_PX) / unit, r.getInt64Value(FIELD_VOLUME), r.getInt64Value(FIELD_MONEY),
								r.getIntValue(FIELD_SETTLEMENT) / unit));
					}
					return data;
				}
			});
		}
	}

	@Override
	public void loadKline(Stock stk, long stime, long etime, int cycday, int offset, Handler requestHandler, Object userInfo) {
		loadKline(stk, stime, etime, cycday, offset, requestHandler, userInfo, 0);
	}

	@Override
	public void LoadFundFlow(Stock stock, Handler requestHandler) {
		openApiGet(requestHandler, 86667, null, OpenAPIManager.AC_PATH_FUND_FLOW, stock);
	}

	@Override
	public void loadNewFurtureContractInfo(Stock stcok, Handler requestHandler) {
		openApiGet(requestHandler, 76666, null, PATH_FUTURE_CONTRACT, stcok);
	}

	@Override
	public void addSubscriber(Handler subcriber, Stock stock, int qiiDataCenterDataType, String returnDataFormat) {
		synchronized (mSubscribers) {
			for (Subscriber sub : mSubscribers) {
				if (sub.handler == subcriber && sub.sameStream(stock.getStockCode(), stock.getCodeType(), qiiDataCenterDataType, returnDataFormat)) {
					return;
				}
			}
			Subscriber sub = new Subscriber();
			sub.handler = subcriber;
			sub.code = stock.getStockCode();
			sub.codeType = stock.getCodeType();
			sub.type = qiiDataCenterDataType;
			sub.level = returnDataFormat;
			mSubscribers.add(sub);
		}
		subscribe(stock, qiiDataCenterDataType, returnDataFormat, 1);
	}

	@Override
	public void removeSubscriber(Handler subscriber, Stock stock, int qiiDataCenterDataType, String returnDataFormat) {
		boolean removed = false;
		boolean others = false;
		synchronized (mSubscribers) {
			for (Iterator<Subscriber> it = mSubscribers.iterator(); it.hasNext();) {
				Subscriber sub = it.next();
				if (sub.sameStream(stock.getStockCode(), stock.getCodeType(), qiiDataCenterDataType, returnDataFormat)) {
					if (sub.handler == subscriber) {
						it.remove();
						removed = true;
					} else {
						others = true;
					}
				}
			}
		}
		// 同一证券、类型和级别还有别的订阅者时服务器继续推送
		if (removed && !others) {
			subscribe(stock, qiiDataCenterDataType, returnDataFormat, 0);
		}
	}

	@Override
	public void loadF10StockInfo(Stock stock, Handler requestHandler, long userInfo) {
		// userInfo是标题列表里的filepk
		HsCommMessage msg = stock == null ? null : newMessage(FUNC_F10_TEXT, stock.getCodeType());
		if (msg != null) {
			putStock(msg.getBodyRecord(), stock);
			msg.getBodyRecord().setUint32Value(FIELD_F10_FILEPK, userInfo);
			send(msg, stock.getCodeType(), new Reply(requestHandler, FUNC_F10_TEXT, userInfo) {
				@Override
				Object parse(HsCommRecord reply) {
					ArrayList<String> texts = new ArrayList<String>();
					for (HsCommRecord r : records(reply, FIELD_F10_TEXTS)) {
						texts.add(r.getStringValue(FIELD_F10_CONTENT));
					}
					return texts;
				}
			});
		}
	}

	@Override
	public void loadF10StockInfoTitleList(Stock stock, Handler requestHandler) {
		HsCommMessage msg = stock == null ? null : newMessage(FUNC_F10_TITLES, stock.getCodeType());
		if (msg != null) {
			putStock(msg.getBodyRecord(), stock);
			send(msg, stock.getCodeType(), new Reply(requestHandler, FUNC_F10_TITLES, null) {
				@Override
				Object parse(HsCommRecord reply) {
					ArrayList<HashMap<String, Object>> titles = new ArrayList<HashMap<String, Object>>();
					for (HsCommRecord r : records(reply, FIELD_F10_TITLES)) {
						HashMap<String, Object> title = new HashMap<String, Object>();
						title.put("title", r.getStringValue(FIELD_F10_TITLE));
						title.put("filepk", r.getIntValue(FIELD_F10_FILEPK));
						titles.add(title);
					}
					return titles;
				}
			});
		}
	}

	@Override
	public void loadNewUSStockCompanyInfo(Stock stock, Handler requestHandler, long userinfo) {
		openApiGet(requestHandler, 66666, userinfo, PATH_US_COMPANY_INFO, stock);
	}

	@Override
	public void loadNewUSStockFinance(Stock stock, String finance_date, int finance_data, int finance_main, Handler requestHandler, long date) {
		// finance_date为报告期（空为最近一期），finance_data、finance_main原样传给服务
		openApiGet(requestHandler, 66667, date, PATH_US_FINANCE + "?finance_date=" + finance_date + "&finance_data=" + finance_data
				+ "&finance_main=" + finance_main, stock);
	}

	@Override
	public HashMap<String, String> parserUSStockCompanyInfo(Stock stock, JSONObject companyinfo) {
		return new HashMap<String, String>();
	}

	// 美股财务报表：服务返回的表名和科目，对应页面的类别（kind）和科目名
	private static final String[][] US_FINANCE_TABLES = {
			{ "income", "lirun", "total_revenue", "总收入", "gross_profit", "毛利", "operating_income", "营业利润", "pretax_income", "税前利润",
					"net_operating_income", "营业净利润", "net_income", "净利润" },
			{ "cashflow", "xianjinliuliang", "operating_cash_flow", "经营性现金流量净额", "investing_cash_flow", "投资性现金流量净额",
					"financing_cash_flow", "筹资性现金流量净额", "cash_increase", "现金及现金等价物净增加额" },
			{ "balance", "zichanfuzhai", "cash", "现金", "current_assets", "流动资产", "total_assets", "资产总计", "current_liabilities", "流动负债",
					"long_term_liabilities", "长期负债", "total_liabilities", "负债总计", "shareholder_equity", "所有者权益" } };

	/**
	 * 把{data:{<显示代码>:{income|cashflow|balance:{end_date, 科目…}}}}解析成每张表一个map：
	 * kind（lirun利润表、xianjinliuliang现金流量表、zichanfuzhai资产负债表）、endDate和中文科目名对应的值
	 */
	@Override
	public ArrayList<HashMap<String, String>> parserUSStockCompanyFinace(Stock stock, JSONObject finance) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		JSONObject data = finance == null ? null : finance.optJSONObject("data");
		JSONObject tables = data == null ? null : data.optJSONObject(QWQuoteBase.getDisplayCode(stock));
		for (int i = 0; tables != null && i < US_FINANCE_TABLES.length; i++) {
			String[] t = US_FINANCE_TABLES[i];
			JSONObject table = tables.optJSONObject(t[0]);
			if (table != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("kind", t[1]);
				map.put("endDate", table.optString("end_date"));
				for (int k = 2; k < t.length; k += 2) {
					map.put(t[k + 1], table.optString(t[k]));
				}
				list.add(map);
			}
		}
		return list;
	}

	@Override
	public void loadFundNetWorthData(Stock stock, Handler requestHandle) {
		openApiGet(requestHandle, 86666, null, PATH_FUND_NET_WORTH, stock);
	}
}
