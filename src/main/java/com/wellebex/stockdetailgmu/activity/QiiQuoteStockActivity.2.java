package com.wellebex.stockdetailgmu.activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.TickViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.Qii5DayTrendWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwScrollNavigateView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.R;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * 描述：个股
 */
public class QiiQuoteStockActivity extends QiiStockBaseActivity implements QwKlineView.IKlineEvent,
		QWTimer.ITimerCallback, XScrollView.IXScrollViewListener,
		QwTrendViewTouchable.ISwitchtoLandscape,
		Qw5DayTrendViewTouchable.ISwitchtoLandscape,
		QwKlineView.ISwitchtoLandscape,
		QiiFundNetWorthWidget.ISwitchtoLandscape {
	protected Qii5DayTrendWidget m5DayTrendView;
	protected TrendViewModel m5DayTrendViewModel;
	protected ImageView mDetailDiv3;
    private float mHand;
	private boolean mIsKlineDataLoading;
	protected QwKlineView mKlineView;
	protected KlineViewModel mKlineViewModel;
	protected Qw5DayTrendViewTouchable mQw5DayTrendView;
	protected QwTrendViewTouchable mQwTrendView;
	protected QwScrollNavigateView mScrollNavigateView;
	protected Stock mStock;
	protected TextView mStockF10InfoView;
	protected Realtime mStockRealtime;
	protected QiiTrendWidget mTrendView;
	protected TrendViewModel mTrendViewModel;
	private SharedPreferences sharedPreferences;
	protected boolean mStopRefreshing = false;
	/**
	 * Tick page size. It is compared with the received count to detect a full page.
	 */
	private int stockTickDataCount = 400;
    private Boolean flagRefreshTickData = true;
    private int flagSize = 0;

	/**
	 * Tab clicks in the F10 navigator load that tab's content through its key.
	 */
	private QwScrollNavigateView.CommonColumnHeaderListener commonColumnHeaderListener = new QwScrollNavigateView.CommonColumnHeaderListener() {
		@Override
		public void loadData(String value) {
			performFirstClick(value);
		}
	};

	protected Handler mHandler = new Handler(new Handler.Callback() {
		private Boolean isNeedReplaced = false;

		@Override
		public boolean handleMessage(Message msg) {
			// Any exception while applying a message is printed and dropped, so one bad message
			// does not stop later updates.
			try{
				// Messages are ignored once the activity is finishing, refreshing is stopped or
				// there is no payload.
				if (QiiQuoteStockActivity.this == null
					|| QiiQuoteStockActivity.this.isFinishing()
					|| mStopRefreshing || msg == null || msg.obj == null) {
				return false;
			}

			QiiDataCenterMessage dataMessage = (QiiDataCenterMessage) msg.obj;

			if (msg.what == 6001) { // 分时初始
				StockTrend.Data data = dataMessage.getMessageData(null);
				if (mTrendViewModel == null) {
					mTrendViewModel = new TrendViewModel();
					mTrendViewModel.setStock(mStock);
				}
				mTrendViewModel.setRealtime(mStockRealtime);
				// Incremental refresh needs an existing trend, a non-empty batch, matching crc and
				// a first item whose time differs from the stored first item. The last stored item
				// is removed before appending new items; in every other case the trend is replaced
				// outright.
				if(mTrendViewModel.getTrends() != null && data.getItems() != null
						&& data.getItems().size() != 0 &&
                        mTrendViewModel.getTrends().getCrc() == data.getCrc() &&
						mTrendViewModel.getTrendItem(0).getTime() != data.getItems().get(0).getTime()) {
                    //局部刷新
                    mTrendViewModel.getTrends().getItems().remove(mTrendViewModel.getTrendsCount() - 1);
                    mTrendViewModel.getTrends().getItems().addAll(data.getItems());
                } else {
					mTrendViewModel.setTrends(data);
				}

				if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock)  || QWQuoteBase.isHKStock(mStock)
						|| QWQuoteBase.isBlock(mStock)) {
					if(mQwTrendView == null) {
						showTrend();
					}
					mQwTrendView.setTrendViewModel(mTrendViewModel);
				}
				else {
					if(mTrendView == null) {
						showTrend();
					}
					mTrendView.setTrendViewModel(mTrendViewModel);
				}
			} else if (msg.what == 6007) { // 5日分时
				StockTrend.Data data = dataMessage.getMessageData(null);
				if (m5DayTrendViewModel == null) {
					m5DayTrendViewModel = new TrendViewModel();
					m5DayTrendViewModel.setStock(mStock);
				}
				m5DayTrendViewModel.setRealtime(mStockRealtime);
				// 读数据中心的缓存只会进入一次该方法
				if (!isNeedReplaced) {
					isNeedReplaced = true;
					m5DayTrendViewModel.setTrends(data);

					if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock) || QWQuoteBase.isHKStock(mStock)
							|| QWQuoteBase.isBlock(mStock)) {
						mQw5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
					} else {
						m5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
					}
				} else {
					replaceTodayTrendFor5DayTrend();
				}
			} else if(msg.what == 3001){
				setStockRealtime(dataMessage);

			} else if(msg.what == 6002){
				StockKline.Data pkData = dataMessage.getMessageData(null);

				ArrayList<StockKline.Item> nowData = pkData.getKlineDatas();
				ArrayList<StockKline.Item> curData = mKlineViewModel.getStockDatas();
				int kLenAD = 0;
				if (curData == null || curData.size() == 0) {
					curData = nowData;
				}
				else if (nowData != null && nowData.size() != 0 && curData.get(0).date != nowData.get(0).date) {
					kLenAD = nowData.size();
					curData.addAll(0, nowData);
				}
				// "klinecount" chooses how many moving-average periods (1 to 6) are read from
				// preferences. Any other value leaves the previous MA_PARAM in place. A
				// non-numeric stored period throws, and the catch below swallows it.
				if(sharedPreferences.getString("klinecount","3").equals("1")){
					int[] MA_PARAM = new int[]{Integer.parseInt(sharedPreferences.getString("kline_1","5"))};
					mKlineViewModel.setMA_PARAM(MA_PARAM);
				}else if(sharedPreferences.getString("klinecount","3").equals("2")){
					int[] MA_PARAM = new int[]{Integer.parseInt(sharedPreferences.getString("kline_1","5")) ,Integer.parseInt(sharedPreferences.getString("kline_2","10"))};
					mKlineViewModel.setMA_PARAM(MA_PARAM);
				}else if(sharedPreferences.getString("klinecount","3").equals("3")){
					int[] MA_PARAM = new int[]{Integer.parseInt(sharedPreferences.getString("kline_1","5")) ,Integer.parseInt(sharedPreferences.getString("kline_2","10")),Integer.parseInt(sharedPreferences.getString("kline_3","30"))};
					mKlineViewModel.setMA_PARAM(MA_PARAM);
				}else if(sharedPreferences.getString("klinecount","3").equals("4")){
					int[] MA_PARAM = new int[]{Integer.parseInt(sharedPreferences.getString("kline_1","5")) ,Integer.parseInt(sharedPreferences.getString("kline_2","10")),Integer.parseInt(sharedPreferences.getString("kline_3","30")),Integer.parseInt(sharedPreferences.getString("kline_4","5"))};
					mKlineViewModel.setMA_PARAM(MA_PARAM);
				}else if(sharedPreferences.getString("klinecount","3").equals("5")){
					int[] MA_PARAM = new int[]{Integer.parseInt(sharedPreferences.getString("kline_1","5")) ,Integer.parseInt(sharedPreferences.getString("kline_2","10")),Integer.parseInt(sharedPreferences.getString("kline_3","30")),Integer.parseInt(sharedPreferences.getString("kline_4","5")),Integer.parseInt(sharedPreferences.getString("kline_5","5"))};
					mKlineViewModel.setMA_PARAM(MA_PARAM);
				}else if(sharedPreferences.getString("klinecount","3").equals("6")){
					int[] MA_PARAM = new int[]{Integer.parseInt(sharedPreferences.getString("kline_1","5")) ,Integer.parseInt(sharedPreferences.getString("kline_2","10")),Integer.parseInt(sharedPreferences.getString("kline_3","30")),Integer.parseInt(sharedPreferences.getString("kline_4","5")),Integer.parseInt(sharedPreferences.getString("kline_5","5")),Integer.parseInt(sharedPreferences.getString("kline_6","5"))};
					mKlineViewModel.setMA_PARAM(MA_PARAM);
				}

				mKlineViewModel.setStockDatas(curData);

				if (mKlineView != null) {
					mKlineView.dataAdded(kLenAD);
					mKlineView.invalidate();
				}

				// Cleared only after the data is applied, so another load is not started while one
				// is pending.
				mIsKlineDataLoading = false;
			} else if(msg.what == 6005){
				DealDetails data = dataMessage.getMessageData(null);
				data.setStock(mStock);
				data.setPerHand(mHand);
				ArrayList<StockTickItem> items  = data.getDealDetails();
				int currentSize = items.size();
				TickViewModel tickViewModel = new TickViewModel();
				tickViewModel.setDealDetailsData(data);
				tickViewModel.setStock(mStock);
				tickViewModel.setRealtime(mStockRealtime);
				if(mTrendView != null){
					mTrendView.setTickViewModel(tickViewModel);
				}

				// A change in tick count re-arms the flag that allows the next tick request.
				if(flagSize != currentSize){
					flagSize = currentSize;
					flagRefreshTickData = true;
				}

				// Only when a full page of stockTickDataCount items over 400 arrives does the list
				// jump to row 400, the boundary of the newly loaded part.
				if(currentSize > 400 && stockTickDataCount == currentSize){
					mTrendView.getTradeDetailList().setSelection(400);
				}
			}else if(msg.what == 2006){
				ArrayList<HashMap<String,Object>> hashMapingList = dataMessage.getMessageData(new ArrayList<HashMap<String ,Object>>());
				ArrayList<RankHeader> rankHeaderArrayList = new ArrayList<RankHeader>();
				// Integer.MIN_VALUE marks that no configured color is available.
				int normalTx = Integer.MIN_VALUE;
				int selectedTx = Integer.MIN_VALUE;
				if (mGmuConfig != null) {
					normalTx = mGmuConfig.getStyleColor("tabViewTextColor");
					selectedTx = mGmuConfig.getStyleColor("tabViewSelectedTextColor");
				}
				int length = hashMapingList.size();
				// The F10 text view is shown only when at least one tab arrives; it is never
				// hidden here.
				if(length != 0){
					mStockF10InfoView.setVisibility(View.VISIBLE);
				}
				for(int i = 0; i < length; i++){
					String tabName = String.valueOf(hashMapingList.get(i).get("title"));
					// Concatenating with "" turns a missing "filepk" into the text "null" instead
					// of failing.
					String detailInfo = "" + hashMapingList.get(i).get("filepk");
					rankHeaderArrayList.add( new RankHeader(tabName, detailInfo, normalTx, selectedTx));
				}

				if(mScrollNavigateView == null){
					showStockInfoWidget();
				}
				// A single tab that is only the index info tab hides the tab strip and its
				// divider. Any other tab set is shown.
				if(rankHeaderArrayList.size() == 1
						&& rankHeaderArrayList.get(0).name.equals(getString(R.string.hlsdg_qii_quote_index_info))){
					mScrollNavigateView.setVisibility(View.GONE);
					if(mDetailDiv3 != null){
						mDetailDiv3.setVisibility(View.GONE);
					}
				} else {
					mScrollNavigateView.setColumnHeader(rankHeaderArrayList);
					if(mDetailDiv3 != null){
						mDetailDiv3.setVisibility(View.VISIBLE);
					}
				}
				mScrollNavigateView.buildScrollNavigateView();
				mScrollNavigateView.setCommonColumnHeaderListener(commonColumnHeaderListener);
			}else if(msg.what == 2007){
				ArrayList<String> companyInfo = dataMessage.getMessageData(new ArrayList<String>());
				if (companyInfo != null && companyInfo.size() != 0) {
					if (mStockF10InfoView == null) {
						mStockF10InfoView = (TextView) findViewById(R.id.qii_stock_f10info_tv);
					}
					mStockF10InfoView.setText(companyInfo.get(0));
				}
			}else if(msg.what == 66666){
				if(mScrollNavigateView == null){
					showStockInfoWidget();
				}
				JSONObject companyInfo = dataMessage.getMessageData(new JSONObject());
				parserUSStockCompanyInfo(companyInfo);

			} else if(msg.what == 66667) {
				if(mScrollNavigateView == null){
					showStockInfoWidget();
				}
				JSONObject financeInfo = dataMessage.getMessageData(new JSONObject());
				parserUSStockFinance(financeInfo);
			}else if(msg.what == 76666){
				JSONObject futureInfo = dataMessage.getMessageData(new JSONObject());
				parserFurtureInfo(futureInfo);
			}
			}catch (Exception e){
				e.printStackTrace();
			}

			// Always returns false, so no message is reported as handled.
			return false;
		}
	});

	/**
	 * Keeps the 5-day trend in step with intraday updates by replacing its last day with the
	 * current day's items.
	 */
	protected Handler mReplaceTodayTrendFor5DayTrendHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			if (QiiQuoteStockActivity.this.isFinishing()
					|| mStopRefreshing || msg == null || msg.obj == null) {
				return false;
			}
			QiiDataCenterMessage dataMessage = (QiiDataCenterMessage) msg.obj;
			StockTrend.Data data = dataMessage.getMessageData(null);
			// An empty trend batch is reported as handled and changes nothing.
			if (data == null || data.getItems().size() == 0) {
				return true;
			}
			ArrayList<StockTrend.Item> fiveToStockTrendItems = null;
			if (msg.what == 6001) { // 分时初始

				// Splicing needs today's intraday model, so nothing happens until the intraday
				// handler has created it.
				if (mTrendViewModel == null) {
					return false;
				}
                // With matching crc and a different first timestamp, the message is treated as a
                // continuation. The last stored minute is dropped and the new items are appended;
                // otherwise the whole trend is replaced.
                if(mTrendViewModel.getTrends() != null &&
                        mTrendViewModel.getTrends().getCrc() == data.getCrc() &&
                        mTrendViewModel.getTrendItem(0).getTime() != data.getItems().get(0).getTime()){
                    mTrendViewModel.getTrends().getItems().remove(mTrendViewModel.getTrendsCount() - 1);
                    mTrendViewModel.getTrends().getItems().addAll(data.getItems());
                } else {
                    mTrendViewModel.setTrends(data);
                }

				fiveToStockTrendItems = m5DayTrendViewModel.getTrends().getItems();
				int totalLength = fiveToStockTrendItems.size();//总分钟
				int dataLength = fiveToStockTrendItems.size();//daylength用来计算需要去除多少条数据
				int allLine = computeTimes(m5DayTrendViewModel);
				int flagPositon = 0;

                // Walks forward one trading day (allLine minutes) at a time until only the last
                // day is left, so flagPositon ends at the first index of the last day. Example:
                // 1200 items with allLine 241 stops at totalLength 236, flagPositon 964. An exact
                // multiple such as 482 stops at totalLength 241, flagPositon 241, so a full last
                // day is still treated as today.
                while(totalLength > allLine ) {
					flagPositon += allLine;
					totalLength -= allLine;
                }

                // Same incremental rule as the intraday model: with matching crc and a new first
                // timestamp, the last 5-day item is dropped and the new batch is appended. The l >
                // 0 guard keeps a list of one item from being emptied.
                if(mTrendViewModel.getTrends().getCrc() == data.getCrc() && mTrendViewModel.getTrendItem(0).getTime() != data.getItems().get(0).getTime()){
                    int l = m5DayTrendViewModel.getTrendsCount() - 1;
                    if(l > 0)
                        fiveToStockTrendItems.remove(l);
                    fiveToStockTrendItems.addAll(data.getItems());
                } else {
					// Removes from the end toward flagPositon so earlier indices stay valid while
					// deleting. Everything from the last day onward is replaced by the current
					// intraday trend.
					for (int i = dataLength - 1; i >= flagPositon; i--) {
						fiveToStockTrendItems.remove(i);
					}
					fiveToStockTrendItems.addAll(mTrendViewModel.getTrends().getItems());
				}

				//同步一下五日trend的crc
				m5DayTrendViewModel.getTrends().setCrc(data.getCrc());
                mTrendViewModel.getTrends().setCrc(data.getCrc());

				//放回整体数据中
				m5DayTrendViewModel.getTrends().setItems(fiveToStockTrendItems);

				//重新设置
				if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock) || QWQuoteBase.isHKStock(mStock)
						|| QWQuoteBase.isBlock(mStock)) {
					mQw5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
				} else {
					m5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
				}
			}

			return false;
		}
	});
}
