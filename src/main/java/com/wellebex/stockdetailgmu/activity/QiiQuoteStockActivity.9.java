package com.wellebex.stockdetailgmu.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.Qii5DayTrendWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股详情gmu
 */
public class QiiQuoteStockActivity extends QiiStockBaseActivity implements
		QwKlineView.IKlineEvent,
		QWTimer.ITimerCallback, XScrollView.IXScrollViewListener,
		QwTrendViewTouchable.ISwitchtoLandscape, Qw5DayTrendViewTouchable.ISwitchtoLandscape,QwKlineView.ISwitchtoLandscape,QiiFundNetWorthWidget.ISwitchtoLandscape {



	private XScrollView mXScrollView;



	protected QiiFundNetWorthWidget mFundNetWorthView;
	protected FrameLayout mChartContainer;

	protected QwKlineView mKlineView;
	protected KlineViewModel mKlineViewModel;

	protected Qii5DayTrendWidget m5DayTrendView;
	protected TrendViewModel mTrendViewModel;
	protected QwTrendViewTouchable mQwTrendView;
	protected Qw5DayTrendViewTouchable mQw5DayTrendView;
	protected TrendViewModel m5DayTrendViewModel;

	protected int mPeroid;
	protected QiiTrendWidget mTrendView;
	protected IDataCenter mDataCenter;
	protected Stock mStock;

	private GmuConfig mainGmuConfig;

	private SharedPreferences sharedPreferences;

	/**
	 * When true, every chart is created with its focus line turned off.
	 */
	private boolean isOutsideFocusLine = false;

	/**
	 * 个股详情GMU自定义样式数据接口
	 */
	private JSONObject mGmuStyleObj;


	/**
	 * 是否正在滑动成交明细
	 */
	private boolean mInTradeDetail = false;

	/**
	 * 显示分时
	 */
	private void showTrend() {
		if (mKlineView != null) {
			mKlineView.setVisibility(View.GONE);
		}
		if (mQw5DayTrendView != null) {
			mQw5DayTrendView.setVisibility(View.GONE);
		}

		if (m5DayTrendView != null) {
			m5DayTrendView.setVisibility(View.GONE);
		}
		if (mFundNetWorthView != null) {
			mFundNetWorthView.setVisibility(View.GONE);
		}

		// US, HK, index and block securities use the plain touchable trend view. Everything else
		// uses the widget that wraps a trend view plus a bid/offer list and trade detail.
		if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock) || QWQuoteBase.isHKStock(mStock) || QWQuoteBase.isBlock(mStock) ) {

			if (mQwTrendView == null) {
				mQwTrendView = new QwTrendViewTouchable(this);
				mChartContainer.addView(mQwTrendView);

				if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {
					try {
						JSONObject gmuConfigObj = mainGmuConfig.getConfig();
						// Only a "localTimeZone" of exactly "CCT" turns on Beijing-time axis
						// labels. If the key is missing or holds any other value, they stay off. A
						// JSONException leaves the view's own default.
						if (gmuConfigObj.has("localTimeZone") && (gmuConfigObj.getString("localTimeZone")).equals("CCT")) {
							mQwTrendView.setIsShowBjTime(true);
						} else {
							mQwTrendView.setIsShowBjTime(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					mQwTrendView.setIsShowBjTime(false);
				}
				mQwTrendView.setIsDrawAxisInside(true);
				mQwTrendView.setTrendEvent(mTrendEvent);
				mQwTrendView.setISwitchtoLandscapeImple(this);
				if (isOutsideFocusLine) {
					mQwTrendView.setShowFocusLine(false);
				}else{
					mQwTrendView.setShowFocusLine(true);
				}

			}

			mQwTrendView.setVisibility(View.VISIBLE);
			mQwTrendView.setTrendViewModel(mTrendViewModel);

		} else {

			if (mTrendView == null) {
				int tabviewTvSelectBgC = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,"quoteLandscapeViewBackButtonColor");
				int tabviewTvBgC = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,"tabViewTextColor");
				int mainBg = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,"tableCellHighlightedColor");
				int navBg = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,
						"infoBackgroundColor");
				mTrendView  = new QiiTrendWidget(this,tabviewTvSelectBgC,tabviewTvBgC,mainBg,navBg);
				mTrendView.setIsDrawAxisInside(true);
				// This reads mGmuConfig, not mainGmuConfig. An empty string from optString gives
				// an empty tab title.
				JSONObject tmpconfig = mGmuConfig.getConfig();
				if (tmpconfig != null) {
					String tabbartitle = tmpconfig.optString("bidOfferTitle");
					mTrendView.setTabbarTitle(tabbartitle);
				}
				mChartContainer.addView(mTrendView);
				mTrendView.setTrendEvent(mTrendEvent);
				mTrendView.getmQwTrendView().setISwitchtoLandscapeImple(this);

				// This first call is always overridden by the isOutsideFocusLine branch that
				// follows.
				mTrendView.getmQwTrendView().setShowFocusLine(false);
				if (isOutsideFocusLine) {
					mTrendView.getmQwTrendView().setShowFocusLine(false);
				}else{					
					mTrendView.getmQwTrendView().setShowFocusLine(true);
				}

				// While the user is scrolling the trade detail, pull-to-refresh on the outer
				// scroll view is turned off. This stops the refresh gesture from taking the
				// vertical drag. Refresh is turned back on when scrolling stops.
				mTrendView.setmOnTradeDetailScrollListener(new QiiTrendWidget.OnTradeDetailScrollListener() {

					@Override
					public void startscroll() {
						mInTradeDetail = true;
						if(mXScrollView!=null){
							mXScrollView.setPullRefreshEnable(false);
						}

					}

					@Override
					public void stopscroll() {
						mInTradeDetail = false;
						if(mXScrollView!=null){
							mXScrollView.setPullRefreshEnable(true);
						}
					}

				});

			}

			mTrendView.setVisibility(View.VISIBLE);
			mTrendView.setTrendViewModel(mTrendViewModel);
			// The bid/offer list is hidden every time this chart is shown, not only when it is
			// first built.
			if (mTrendView.getBidOfferList() != null) {
				mTrendView.getBidOfferList().setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 显示五日分时
	 */
	private void show5DayTrend() {
		if (mKlineView != null) {
			mKlineView.setVisibility(View.GONE);
		}

		if (mQwTrendView != null) {
			mQwTrendView.setVisibility(View.GONE);
		}

		if (mTrendView != null) {
			mTrendView.setVisibility(View.GONE);
		}
		if (mFundNetWorthView != null) {
			mFundNetWorthView.setVisibility(View.GONE);
		}

		if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock) || QWQuoteBase.isHKStock(mStock) || QWQuoteBase.isBlock(mStock) ) {
			if (mQw5DayTrendView == null) {
				mQw5DayTrendView = new Qw5DayTrendViewTouchable(this);
				mChartContainer.addView(mQw5DayTrendView);

				if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {
					try {
						JSONObject gmuConfigObj = mainGmuConfig.getConfig();
						if (gmuConfigObj.has("localTimeZone") && (gmuConfigObj.getString("localTimeZone")).equals("CCT")) {
							mQw5DayTrendView.setIsShowBjTime(true);
						} else {
							mQw5DayTrendView.setIsShowBjTime(false);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else{
					mQw5DayTrendView.setIsShowBjTime(false);
				}
				mQw5DayTrendView.setIsDrawAxisInside(true);
				mQw5DayTrendView.setTrendEvent(m5DayTrendEvent);
				mQw5DayTrendView.setISwitchtoLandscapeImple(this);

				if (isOutsideFocusLine) {
					mQw5DayTrendView.setShowFocusLine(false);
				}else{
					mQw5DayTrendView.setShowFocusLine(true);
				}
			}
			mQw5DayTrendView.setVisibility(View.VISIBLE);
			// 5-day data is requested on every show. The model is attached afterward so the view
			// is bound to the shared 5-day model.
			load5DayTrendData();
			mQw5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
		}
		else {
			if (m5DayTrendView == null) {
				m5DayTrendView = new Qii5DayTrendWidget(this);
				m5DayTrendView.setIsDrawAxisInside(true);
				mChartContainer.addView(m5DayTrendView);
				m5DayTrendView.setTrendEvent(m5DayTrendEvent);
				m5DayTrendView.getmQwTrendView().setISwitchtoLandscapeImple(this);

				if (isOutsideFocusLine) {
					m5DayTrendView.getmQwTrendView().setShowFocusLine(false);
				}else{
					m5DayTrendView.getmQwTrendView().setShowFocusLine(true);
				}

			}
			m5DayTrendView.setVisibility(View.VISIBLE);
			load5DayTrendData();

			if (m5DayTrendView.getBidOfferList() != null) {
				m5DayTrendView.getBidOfferList().setVisibility(View.GONE);
			}
			m5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
		}
	}

	/**
	 * 显示k线
	 */
	private void showKline() {
		// -1 means no period has been chosen yet, so the view falls back to daily bars.
		if (-1 == mPeroid) {
			mPeroid = QWQuoteBase.KLinePeroid.PEROID_DAY;
		}
		int peroid;

		// The period sent to the data center is the stored one as resolved for this stock, and may
		// differ from mPeroid.
		peroid = QWQuoteBase.getKlinePeroid(mStock, mPeroid);

		if (mKlineView == null) {
			mKlineView = new QwKlineView(this);
			if(!sharedPreferences.getString("dates", "").equals("")){
				// The stored "dates" string has two leading characters that are dropped before it
				// is split on "<>". A non-empty value shorter than two characters makes substring
				// throw.
				String str = sharedPreferences.getString("dates", "").substring(2, sharedPreferences.getString("dates", "").length());
				String[] indexdates = str.split("<>");
				mKlineView.setdatesIndexPattern(indexdates);
			}
			mKlineView.setShowLeftPrices(true);
			mKlineView.setShowLeftVolume(true);
			mChartContainer.addView(mKlineView);

			mKlineView.setData(mKlineViewModel);

			if (mainGmuConfig!=null &&  QWQuoteBase.isUsStock(mStock)) {
				try {
					JSONObject gmuConfigObj = mainGmuConfig.getConfig();
					if (gmuConfigObj.has("localTimeZone") && (gmuConfigObj.getString("localTimeZone")).equals("CCT")) {
						mKlineView.setIsShowBjTime(true);
					} else {
						mKlineView.setIsShowBjTime(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				mKlineView.setIsShowBjTime(false);
			}
			mKlineView.setKlineEvent(this);
			mKlineView.setISwitchtoLandscapeImple(this);
			mKlineView.setEnableTouch(true);
			setKlineTechType();
			if (isOutsideFocusLine) {
				mKlineView.setShowFocusLine(false);
			}else{
				mKlineView.setShowFocusLine(true);
			}
		}

		if (mTrendView != null) {
			mTrendView.setVisibility(View.GONE);
		}
		if (m5DayTrendView != null) {
			m5DayTrendView.setVisibility(View.GONE);
		}

		if (mQwTrendView != null) {
			mQwTrendView.setVisibility(View.GONE);
		}
		if (mQw5DayTrendView != null) {
			mQw5DayTrendView.setVisibility(View.GONE);
		}
		if (mFundNetWorthView != null) {
			mFundNetWorthView.setVisibility(View.GONE);
		}
		// The number of moving-average lines comes from "klinecount", "1" to "6", with "3" as the
		// default. Any other value leaves the model's current periods unchanged.
		if (sharedPreferences.getString("klinecount", "3").equals("1")) {
			int[] MA_PARAM = { Integer.parseInt(sharedPreferences.getString("kline_1", "5")
				)};
			mKlineViewModel.setMA_PARAM(MA_PARAM);
		} else if (sharedPreferences.getString("klinecount", "3").equals("2")) {
			int[] MA_PARAM = { Integer.parseInt(sharedPreferences.getString("kline_1", "5")
				), Integer.parseInt(sharedPreferences.getString("kline_2", "10"))
				};
			mKlineViewModel.setMA_PARAM(MA_PARAM);
		}else if (sharedPreferences.getString("klinecount", "3").equals("3")) {
			int[] MA_PARAM = { Integer.parseInt(sharedPreferences.getString("kline_1", "5")
				), Integer.parseInt(sharedPreferences.getString("kline_2", "10")
						), Integer.parseInt(sharedPreferences.getString("kline_3", "30"))
				};
			mKlineViewModel.setMA_PARAM(MA_PARAM);
		}else if (sharedPreferences.getString("klinecount", "3").equals("4")) {
			int[] MA_PARAM = { Integer.parseInt(sharedPreferences.getString("kline_1", "5")
				), Integer.parseInt(sharedPreferences.getString("kline_2", "10")
						), Integer.parseInt(sharedPreferences.getString("kline_3", "30")),
						Integer.parseInt(sharedPreferences.getString("kline_4", "5"))
				};
			mKlineViewModel.setMA_PARAM(MA_PARAM);
		}else if (sharedPreferences.getString("klinecount", "3").equals("5")) {
			int[] MA_PARAM = { Integer.parseInt(sharedPreferences.getString("kline_1", "5")
				), Integer.parseInt(sharedPreferences.getString("kline_2", "10")
						), Integer.parseInt(sharedPreferences.getString("kline_3", "30")),
						Integer.parseInt(sharedPreferences.getString("kline_4", "5")),
						Integer.parseInt(sharedPreferences.getString("kline_5", "5"))
				};
			mKlineViewModel.setMA_PARAM(MA_PARAM);
		}else if (sharedPreferences.getString("klinecount", "3").equals("6")) {
			int[] MA_PARAM = { Integer.parseInt(sharedPreferences.getString("kline_1", "5")
				), Integer.parseInt(sharedPreferences.getString("kline_2", "10")
						), Integer.parseInt(sharedPreferences.getString("kline_3", "30")),
						Integer.parseInt(sharedPreferences.getString("kline_4", "5")),
						Integer.parseInt(sharedPreferences.getString("kline_5", "5")),
						Integer.parseInt(sharedPreferences.getString("kline_6", "5"))
				};
			mKlineViewModel.setMA_PARAM(MA_PARAM);
		}

		// Old bars are cleared before the new load, so bars from another period or stock are not
		// drawn while the new data arrives.
		mKlineViewModel.setStockDatas(null);

		mKlineView.setVisibility(View.VISIBLE);
		mKlineView.invalidate();
		loadKlineData(peroid);

	}

	/**
	 * 显示基金净值
	 */
	private void showFundNetWorth() {
		// Only views currently shown are hidden here. The 5-day touchable view is not hidden,
		// unlike in the other show methods.
		if (mKlineView != null && mKlineView.isShown()) {
			mKlineView.setVisibility(View.GONE);
		}
		if (mTrendView != null && mTrendView.isShown()) {
			mTrendView.setVisibility(View.GONE);
		}

		if (m5DayTrendView != null && m5DayTrendView.isShown()) {
			m5DayTrendView.setVisibility(View.GONE);
		}
		if (mQwTrendView != null && mQwTrendView.isShown()) {
			mQwTrendView.setVisibility(View.GONE);
		}
		// The widget is built and added once and reused after that. Data is reloaded on every
		// call.
		if (mFundNetWorthView == null) {
			mFundNetWorthView = new QiiFundNetWorthWidget(this);
			mChartContainer.addView(mFundNetWorthView);

			mFundNetWorthView.setViewType(true);
			mFundNetWorthView.setStock(mStock);
			mFundNetWorthView.setIsDrawAxisInside(true);
			mFundNetWorthView.setVisibility(View.VISIBLE);
			mFundNetWorthView.setFundNetWorthEvent(mIFundNetWorthEvent);
			mFundNetWorthView.setISwitchtoLandscapeImple(this);
			//设置可以接收QiiFundNetWorthTouchableView的点击或滚动事件
			mFundNetWorthView.setEnableTouch(true);

			if (isOutsideFocusLine) {
				mFundNetWorthView.setShowFocusLine(false);
			}else{
				mFundNetWorthView.setShowFocusLine(true);
			}
		}

		loadFundNetWorthData();

	}


	/**
	 * 加载分时数据
	 */
	private void loadTrendData() {
		int mindate = 0, crc = 0;

		// Incremental load: pass the time and CRC of the last cached point, so the data center can
		// send only newer points. With no cached points, 0/0 asks for the full day.
		if (mTrendViewModel != null && mTrendViewModel.getTrends() != null && mTrendViewModel.getTrendsCount() > 0) {
			if (mTrendViewModel.getTrendItem(mTrendViewModel.getTrendsCount() - 1) != null){
				mindate = mTrendViewModel.getTrendItem(mTrendViewModel.getTrendsCount() - 1).getTime();
				crc = mTrendViewModel.getTrends().getCrc();
			}
		}
		mDataCenter.loadTrends(mStock, mindate, crc, mHandler,null);
	}

	/**
	 * 加载5日分时数据
	 */
	private void load5DayTrendData() {
		int mindate = 0, crc = 0;
		// Both values stay 0 either way, so a full 5-day load is always requested rather than an
		// incremental one.
		if (m5DayTrendView != null) {
			mindate = 0;
			crc = 0;
		}
		mDataCenter.load5DayTrends(mStock, mindate, crc, mHandler,null);
	}

	/**
	 * 加载k线数据
	 */
	private void loadKlineData(int peroid) {
		if (mStock != null) {
			// All six periods are read here, whatever "klinecount" says, so the request is sized
			// for every stored period. Any stored value that is not an integer throws
			// NumberFormatException.
			int[] MA_PARAM = {Integer.parseInt(sharedPreferences.getString("kline_1", "5")
				), Integer.parseInt(sharedPreferences.getString("kline_2", "10")
						), Integer.parseInt(sharedPreferences.getString("kline_3", "30")),
						Integer.parseInt(sharedPreferences.getString("kline_4", "5")),
						Integer.parseInt(sharedPreferences.getString("kline_5", "5")),
						Integer.parseInt(sharedPreferences.getString("kline_6", "5"))
			};
			int max = MA_PARAM[0];		
			for(int i = 0; i < MA_PARAM.length; i++){
				if(MA_PARAM[i] > max){
					max = MA_PARAM[i];
				}

			}

			// The requested bar count is at least 200, and twice the longest moving-average period
			// above that. Periods 5, 10 and 30 request 200; a longest period of 250 requests 500.
			if(max < 200){
				max = 200;
			}else{
				max = max*2;
			}

			mDataCenter.loadKline(mStock, 0L, 0L, peroid, max,mHandler,null);
		}
	}

	/**
	 * 加载基金净值数据
	 */
	private void loadFundNetWorthData() {
		if (mStock != null) {
			mDataCenter.loadFundNetWorthData(mStock, mFundFlowHandler);
		}

	}


	/**
	 * 计算各交易时段合计的分钟数
	 */

	private int computeTimes(TrendViewModel mTrendViewModel) {
		int times = 0;

		// A null model or one with no trend points counts as zero minutes, and the session list is
		// not read.
		if (mTrendViewModel == null || mTrendViewModel.getTrendsCount() == 0) {

			return 0;
		}

		List<TradeTime> TimesTemp = mTrendViewModel.getOpenCloseTime();

		for (TradeTime temp : TimesTemp) {
			if (temp.getCloseTime() < temp.getOpenTime()) {
				// Session that wraps past midnight (close earlier than open): minutes from open to
				// 24:00 plus minutes from 00:00 to close. E.g. open 2130, close 0400 gives
				// (24-21)*60 + 4*60 - 30 + 0 = 390.
				times = times + ((24 - temp.getOpenTime() / 100) * 60 + (temp.getCloseTime() / 100) * 60)
				- (temp.getOpenTime() % 100)
				+ (temp.getCloseTime() % 100);

			} else {
				// Same-day session: hour difference in minutes plus minute difference, which may
				// be negative. E.g. open 0930, close 1130 gives 2*60 + 0 = 120; open 1300, close
				// 1500 gives 120, so the two sessions sum to 240.
				times = times + ((temp.getCloseTime() / 100 - (temp.getOpenTime() / 100)) * 60 ) + ((temp.getCloseTime() % 100 - (temp.getOpenTime() % 100)));
			}

		}
		return times;
	}

}
