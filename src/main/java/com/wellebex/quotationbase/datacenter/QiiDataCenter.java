package com.wellebex.quotationbase.datacenter;

import android.content.Context;
import android.os.Handler;

import com.wellebex.message.HsCommMessage;
import com.wellebex.message.HsCommRecord;
import com.wellebex.message.fields.HsCommSequenceItem;
import com.wellebex.message.fields.HsFieldItem;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.INetworkResponse;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 行情数据中心：请求经ConnectionManager发往行情服务器（业务3），应答在接收线程上解析，
 * 以QiiDataCenterMessage（带请求时的userInfo）发给调用方的Handler：
 * 实时行情3001、排行5001、代码查询2003。列表应答不为null（可以为空），请求里为null的证券跳过。
 * 会话就绪前的请求由会话排队，就绪后发出；没有连接时不发应答。
 * 分时、K线、明细、板块、推送、F10和HTTP行情服务的方法尚未接入，不发应答。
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
	static final int FIELD_SORT_KEY = 20040;
	static final int FIELD_SORT_DIRECTION = 20041;
	static final int FIELD_OFFSET = 20042;
	static final int FIELD_COUNT = 20043;
	static final int FIELD_SPECIAL_MARKER_FILTER = 20044;
	static final int FIELD_KEYWORD = 20050;

	private Context mContext;

	QiiDataCenter(Context context) {
		mContext = context;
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
	}

	@Override
	public void loadTrends(Stock stk, int type, int count, Handler requestHandler, Object userInfo) {
	}

	@Override
	public void load5DayTrends(Stock stock, int type, int count, Handler requestHandler, Object userInfo) {
	}

	@Override
	public void loadStockTick(Stock stk, int startIndex, int offset, Handler requestHandler, Object userInfo) {
	}

	@Override
	public void loadShangHaiSharesBalance(Stock[] shangHaiStocks, int[] stk_fields, String svrCtx, String opt, Handler requestHandler, Object userInfo) {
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
	}

	@Override
	public void loadBlockRankingStocksData(BlockItem blockItem, int sortId, int type, QWQuoteBase.SORT column, int direction, int urgent, int[] custom_columns, Handler handler, Object userInfo) {
	}

	@Override
	public void loadUnderlyingCode(Stock source, Handler handler, Object userInfo) {
	}

	@Override
	public void loadUnderlyingCode(Stock[] source, Handler handler, Object userInfo) {
	}

	@Override
	public void loadKline(Stock stk, long stime, long etime, int cycday, int offset, Handler requestHandler, Object userInfo, int directNmae) {
	}

	@Override
	public void loadKline(Stock stk, long stime, long etime, int cycday, int offset, Handler requestHandler, Object userInfo) {
	}

	@Override
	public void LoadFundFlow(Stock stock, Handler requestHandler) {
	}

	@Override
	public void loadNewFurtureContractInfo(Stock stcok, Handler requestHandler) {
	}

	@Override
	public void addSubscriber(Handler subcriber, Stock stock, int qiiDataCenterDataType, String returnDataFormat) {
	}

	@Override
	public void removeSubscriber(Handler subscriber, Stock stock, int qiiDataCenterDataType, String returnDataFormat) {
	}

	@Override
	public void loadF10StockInfo(Stock stock, Handler requestHandler, long userInfo) {
	}

	@Override
	public void loadF10StockInfoTitleList(Stock stock, Handler requestHandler) {
	}

	@Override
	public void loadNewUSStockCompanyInfo(Stock stock, Handler requestHandler, long userinfo) {
	}

	@Override
	public void loadNewUSStockFinance(Stock stock, String finance_date, int finance_data, int finance_main, Handler requestHandler, long date) {
	}

	@Override
	public HashMap<String, String> parserUSStockCompanyInfo(Stock stock, JSONObject companyinfo) {
		return new HashMap<String, String>();
	}

	@Override
	public ArrayList<HashMap<String, String>> parserUSStockCompanyFinace(Stock stock, JSONObject finance) {
		return new ArrayList<HashMap<String, String>>();
	}

	@Override
	public void loadFundNetWorthData(Stock stock, Handler requestHandle) {
	}
}
