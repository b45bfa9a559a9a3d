/*
 * Builds a one-page quote screen. It picks one TabItem config from the input title and turns each
 * of its widget items into a QiiAccordionWidget, stacked in an XScrollView, then asks the
 * IDataCenter for each widget's data. Each widget is stored in mAccordionWidgetMap under its name
 * plus display class name, and that same string goes out as userInfo with every request, so
 * mHandler can route the reply back to its widget. A JSON stock-list reply triggers a second,
 * realtime request; realtime replies become RealtimeViewModels pushed into the matching widget.
 * While the page is visible, QWTimer ticks call onTimer, which reloads every widget.
 */
package com.wellebex.quotationgmu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;
import com.wellebex.quotationbase.widget.adapter.QiiQuoteAdapter;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 沪港通
 */
public class HuGangTongGmuFragment extends GMUBaseFragment implements XScrollView.IXScrollViewListener, QWTimer.ITimerCallback {

	/**
	 * tabItems.get(0)为当前页面的配置（沪港通或深港通）.
	 */
	private ArrayList<TabItem> tabItems;

	/**
	 * Keyed by widgetItem.name + display.className. Filled in createTabContent and read only in
	 * mHandler, so a reply whose userInfo matches no key is dropped.
	 */
	private HashMap<String, QiiAccordionWidget> mAccordionWidgetMap;

	private Context mContext;
	/**
	 * Set in onCreateContentView before any widget is created; loadData, the balance request and
	 * mHandler all depend on it being set.
	 */
	private IDataCenter mDataCenter;

	public static String getGMUName() {
		return "hugangtong";
	}

	/**
	 * 创建关闭了下拉刷新和上拉加载的ScrollView.
	 * 
	 * @param context
	 * @return
	 */
	XScrollView initScrollView(final Context context) {
		XScrollView scrollView = (XScrollView) View.inflate(context, R.layout.hlqg_qii_neeq_refresh_scroll_view, null);
		scrollView.setPullRefreshEnable(false);
		scrollView.setPullLoadEnable(false);
		scrollView.setAutoLoadEnable(false);
		scrollView.setIXScrollViewListener(this);
		// The refresh label shows the current time in the "MM-dd HH:mm:ss" pattern from getTime.
		scrollView.setRefreshTime(getTime());
		return scrollView;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must exist before the loop below, because createTabContent puts each widget into it.
		mAccordionWidgetMap = new HashMap<String, QiiAccordionWidget>();// 用来保存每个widget
		mContext = inflater.getContext();
		mDataCenter = DataCenterFactory.getDataCenter(mContext);
		final XScrollView scrollView = this.initScrollView(mContext);
		// 从本地加载上证和深圳的Config
		new QuoteGmuUtils(getActivity());
		TabItem tabItem = null;
		// A title starting with "沪港通" selects getShangHaiTongConfig. Any other title, including a
		// missing one (optString then gives ""), selects getShengangTongConfig.
		if (mInputParam.optString("title").startsWith("沪港通")) {
			tabItem = QuoteGmuUtils.getShangHaiTongConfig();
		} else {
			tabItem = QuoteGmuUtils.getShengangTongConfig();
		}
		final int pageCount = 1;
		// Holds exactly one entry here; onTimer reads index 0 and checks for a second one.
		tabItems = new ArrayList<TabItem>(pageCount);
		tabItems.add(tabItem);
		ArrayList<TabItem.WidgetItem> widgetItems = tabItem.widgetItems;
		if (widgetItems != null) {
			LinearLayout layoutTmp = new LinearLayout(mContext);
			layoutTmp.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, so widgets are separated by a 2 px gap.
			params0.bottomMargin = 2;
			int length = widgetItems.size();
			for (int i = 0; i < length; i++) {
				// Each createTabContent call also starts that widget's first data request.
				layoutTmp.addView(this.createTabContent(widgetItems.get(i), mContext), params0);
			}
			scrollView.setView(layoutTmp);
		}

		final int backgroundColor = mGmuConfig.getStyleColor("backgroundColor");
		// getStyleColor returns Integer.MIN_VALUE when no color is configured; the default
		// background is kept then.
		if (backgroundColor != Integer.MIN_VALUE) {
			scrollView.setBackgroundColor(backgroundColor);
		}
		// 延迟将scrollView滚动回顶部.
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		}, 150);
		// Together with the reset above, this puts the scroll position back to the top twice, 50
		// ms and 150 ms after posting.
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		}, 50);
		return scrollView;
	}

	@Override
	public void onVisible() {
		super.onVisible();
		// Registered only while visible; onInVisible removes it, so timed reloads stop when the
		// page is hidden.
		QWTimer.getInstance().register(this);
	}

	@Override
	public void onInVisible() {
		super.onInVisible();
		QWTimer.getInstance().remove(this);
	}

	/**
	 * Creates one widget, registers it in mAccordionWidgetMap, starts its load and wires both
	 * click handlers. The "more" handler does nothing when the widget has no ranklistParam.
	 */
	private QiiAccordionWidget createTabContent(final TabItem.WidgetItem widgetItem, Context context) {
		QiiAccordionWidget accordionWidget = new QiiAccordionWidget(context, mGmuConfig);
		accordionWidget.setConfig(widgetItem);
		// 用来load数据完毕的时候对应数据的View.
		mAccordionWidgetMap.put(widgetItem.name + widgetItem.display.className, accordionWidget);
		// The map entry is put before the request, so the asynchronous reply can find its widget.
		loadData(widgetItem);
		accordionWidget.setOnItemClickListener(mOnItemClickListener);
		accordionWidget.setOnOpenMoreClickListener(new QiiAccordionWidget.IOnOpenMoreClickListener() {
			@Override
			public void onClick(TabItem.ActionPage actionPage, QiiAccordionWidget accordionWidget) {
				TabItem.RanklistParam ranklistParam = widgetItem.dataSource.ranklistParam;
				if (ranklistParam != null) {
					String orderType = ranklistParam.orderType;
					String sortId = ranklistParam.sortId;
					int length = ranklistParam.markets.length;
					JSONArray marketArray = new JSONArray();
					for (int i = 0; i < length; i++) {
						marketArray.put(ranklistParam.markets[i]);
					}
					try {
						JSONObject inputObject = new JSONObject();
						// Only "blocklist" action pages also get the first market as
						// qii_sorting_block_market_type, which needs markets to be non-empty.
						if ("blocklist".equalsIgnoreCase(actionPage.name)) {
							inputObject.put("qii_sorting_block_market_type", ranklistParam.markets[0]);
						}
						inputObject.put("markets", marketArray);
						inputObject.put("sortId", sortId);
						inputObject.put("orderType", orderType);
						inputObject.put("specialMarker", ranklistParam.specialMarker);
						inputObject.put("title", widgetItem.name);
						// Opens the rank page with the same markets, sort and title the widget
						// itself uses.
						GmuManager.getInstance().openGmu(getActivity(), "gmu://stock_rank", inputObject, null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		return accordionWidget;
	}

	/**
	 * Chooses a request from the data source. With no action, only the two balance view class
	 * names with display type "custom" get a balance request. With action "getRankList", a ranking
	 * request is sent. Any other action sends nothing.
	 */
	private void loadData(final TabItem.WidgetItem widgetItem) {
		TabItem.DataSource dataSource = widgetItem.dataSource;
		String displayType = widgetItem.display.displayType;
		String className = widgetItem.display.className;
		// 返回后需要拿到对应的View来加载数据
		String userInfo = widgetItem.name + widgetItem.display.className;
		String action = null;

		if (dataSource != null) {
			action = dataSource.action;
		}

		if (TextUtils.isEmpty(action)) {
			// 没有action时，沪港通/深港通额度视图单独请求数据
			if ("custom".equals(displayType) && ("HLHGTBalanceView".equals(className) || "HLSGTBalanceView".equals(className))) {
				requestShangHaiSharesBalance(className, userInfo);
			}
		} else {
			if ("getRankList".equalsIgnoreCase(action)) {
				TabItem.RanklistParam ranklistParam = dataSource.ranklistParam;
				if (ranklistParam != null) {
					// Integer.parseInt throws NumberFormatException if count or specialMarker is
					// null or not numeric.
					int count = Integer.parseInt(ranklistParam.count);
					String orderType = ranklistParam.orderType;
					String sortId = ranklistParam.sortId;
					// "asc" gives 0 and "desc" gives 1, ignoring case (for example "DESC" → 1); an
					// empty or any other value keeps 0.
					int order = 0;
					if (!TextUtils.isEmpty(orderType)) {
						if (orderType.equalsIgnoreCase("asc")) {
							order = 0;
						} else if (orderType.equalsIgnoreCase("desc")) {
							order = 1;
						}
					}

					int specialMarker = Integer.parseInt(ranklistParam.specialMarker);
					String[] markets = ranklistParam.markets;
					QWQuoteBase.SORT sort = QWQuoteBase.getSortType(sortId);
					// Requests rows from index 0 up to count; the reply reaches mHandler carrying
					// userInfo.
					mDataCenter.loadRankingStocksData(markets, 0, count, sort, order, specialMarker, mHandler, userInfo);
				}
			}
		}
	}

	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
		return format.format(new Date());
	}

	@Override
	public void onRefresh() {
		// A manual refresh runs the same reload as a timer tick.
		onTimer();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onTimer() {
		if (tabItems != null) {
			// Reloads every widget of the first TabItem, then of a second one if one was added.
			for (TabItem.WidgetItem widgetItem : tabItems.get(0).widgetItems) {
				loadData(widgetItem);
			}
			if (tabItems.size() > 1) {
				for (TabItem.WidgetItem widgetItem : tabItems.get(1).widgetItems) {
					loadData(widgetItem);
				}
			}
		}
	}

	@Override
	public Boolean computeScrollVerticalDistance() {
		return true;
	}

	@Override
	public void setTimerInterval() {
		// The shared timer interval comes from QuoteUtils.getRefreshTime().
		QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
	}

	/** item点击事件。 跳转到个股详情界面 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Assumes the clicked list uses a QiiQuoteAdapter; any other adapter makes this cast
			// throw.
			QiiQuoteAdapter adapter = (QiiQuoteAdapter) parent.getAdapter();
			ViewModel model = adapter.getItem(position);
			if (model != null) {
				Stock stock = model.getStock();
				if (stock != null) {
					// The adapter's whole stock list is handed to ApplicationTool before the
					// detail page opens.
					ApplicationTool.getInstance().setStockLists(adapter.getStocks());
					JSONObject input = new JSONObject();
					try {
						// If a put fails, the exception is printed and the detail page still opens
						// with whatever fields were set.
						input.put("stockCode", stock.getStockCode());
						input.put("stockName", stock.getStockName());
						input.put("stocktype", stock.getCodeType());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					GmuManager.getInstance().openGmu(getActivity(), "gmu://stock_detail", input, null);

				}
			}
		}
	};

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// 请保持此判断在前面.
			if (HuGangTongGmuFragment.this == null || !isAdded()) {
				// Replies that arrive after the fragment is detached are not handled.
				return false;
			}
			if (msg.obj instanceof QiiDataCenterMessage) {// 处理各种报价数据
				QiiDataCenterMessage dataCenterMessage = (QiiDataCenterMessage) msg.obj;
				// Each Realtime is wrapped in a RealtimeViewModel; a null data list ends handling.
				ArrayList<Realtime> realtimes = dataCenterMessage.getMessageData(new ArrayList<Realtime>(0));
				if (realtimes == null) {
					return false;
				}
				ArrayList<RealtimeViewModel> realtimeViewModels = new ArrayList<RealtimeViewModel>(realtimes.size());
				for (int i = 0, size = realtimes.size(); i < size; i++) {
					Realtime realtime = realtimes.get(i);
					RealtimeViewModel realtimeViewModel = new RealtimeViewModel();
					realtimeViewModel.setRealtime(realtime);
					realtimeViewModels.add(realtimeViewModel);
				}
				// A userInfo containing "#" is split: the part before "#" is the map key and the
				// part after becomes className. For example, "AB#CD" gives key "AB" and className
				// "CD".
				String userInfoObj = (String) dataCenterMessage.getUserInfo();
				// userinfo中"#"之后的部分
				String className = "";
				// 如果包含"#"就把拿到的userinfo字符串拆分
				if (userInfoObj != null && userInfoObj.contains("#")) {
					className = userInfoObj.substring(userInfoObj.indexOf("#") + 1, userInfoObj.length());
					userInfoObj = userInfoObj.substring(0, userInfoObj.indexOf("#"));
				}
				// 开始匹配对应的View
				if (mAccordionWidgetMap.containsKey(userInfoObj)) {
					// Balance widgets take the list through setShOrSz2HkRealtimeViewModels; all
					// other widgets get setRealtimeViewModels with className.
					if (userInfoObj.endsWith("HLHGTBalanceView") || userInfoObj.endsWith("HLSGTBalanceView")) {// 沪港通和深港通返回数据的处理.
						mAccordionWidgetMap.get(userInfoObj).setShOrSz2HkRealtimeViewModels(realtimeViewModels);
					} else {
						mAccordionWidgetMap.get((String) dataCenterMessage.getUserInfo()).setRealtimeViewModels(realtimeViewModels, className);
					}

				}

			} else if (msg.obj instanceof JSONObject) {
				// Rank-list reply: content.stocklist entries become Stock objects. A stocktype of
				// 4353 gets code type "SS" and 4614 gets "SZ"; all others are dropped. Any parse
				// error is printed and the reply is ignored.
				JSONObject resultJSONMsg = (JSONObject) msg.obj;
				try {
					QWQuoteBase.getMarketTypeArray();
					JSONObject content = resultJSONMsg.getJSONObject("content");
					JSONArray optJSONArray = content.getJSONArray("stocklist");
					int length = optJSONArray.length();
					ArrayList<Stock> stocks = new ArrayList<Stock>(length);
					for (int i = 0; i < length; i++) {
						JSONObject myJsonObject = optJSONArray.getJSONObject(i);
						int marketInt = myJsonObject.getInt("stocktype");
						Stock stock = new Stock(myJsonObject.getString("stockcode"), myJsonObject.getString("stocktype"));
						if (4353 == marketInt) {
							stock.setCodeType("SS");
							stocks.add(stock);
						} else if (4614 == marketInt) {
							stocks.add(stock);
							stock.setCodeType("SZ");
						}
					}
					// The realtime request reuses the reply's userinfo, so its answer returns
					// through the QiiDataCenterMessage branch to the same widget.
					mDataCenter.loadListRealtime(stocks.toArray(new Stock[] {}), mHandler, resultJSONMsg.getString("userinfo"));

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return true;
		}
	});

	/**
	 * Requests a two-entry balance: "SH2HK"/"HK2SH" with "SS.M" and "XSHG" for HLHGTBalanceView,
	 * or "SZ2HK"/"HK2SZ" with "SZ.M" and "XSHE" for HLSGTBalanceView. Any other class name sends
	 * no request.
	 */
	public void requestShangHaiSharesBalance(String calssName, String userInfo) {
		int length = 2;
		Stock[] stockArr = new Stock[length];
		int[] stockStatusArr = new int[] { 0x5F, 0 };
		for (int i = 0; i < length; i++) {
			stockArr[i] = new Stock();
		}
		if ("HLHGTBalanceView".equals(calssName)) {
			stockArr[0].setStockCode("SH2HK");
			stockArr[1].setStockCode("HK2SH");
			stockArr[0].setCodeType("SS.M");
			stockArr[1].setCodeType("SS.M");
			mDataCenter.loadShangHaiSharesBalance(stockArr, stockStatusArr, null, "XSHG", mHandler, userInfo);
		} else if ("HLSGTBalanceView".equals(calssName)) {
			stockArr[0].setStockCode("SZ2HK");
			stockArr[1].setStockCode("HK2SZ");
			stockArr[0].setCodeType("SZ.M");
			stockArr[1].setCodeType("SZ.M");
			mDataCenter.loadShangHaiSharesBalance(stockArr, stockStatusArr, null, "XSHE", mHandler, userInfo);
		}
	}
}
