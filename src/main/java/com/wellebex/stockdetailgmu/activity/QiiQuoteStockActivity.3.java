package com.wellebex.stockdetailgmu.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget;
import com.wellebex.quotewidget.widget.QiiFocusInfoPorlraitWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiLevel1Widget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwScrollNavigateView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.R;
import com.wellebex.stockdetailgmu.bean.InfoParserTools;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quote detail screen for one stock: pushed level-1/level-2 quotes, tick detail, the intraday
 * trend focus window and info-list navigation.
 */
public class QiiQuoteStockActivity extends QiiStockBaseActivity implements QwKlineView.IKlineEvent, QWTimer.ITimerCallback,
		XScrollView.IXScrollViewListener, QwTrendViewTouchable.ISwitchtoLandscape, Qw5DayTrendViewTouchable.ISwitchtoLandscape,
		QwKlineView.ISwitchtoLandscape, QiiFundNetWorthWidget.ISwitchtoLandscape {

	protected IDataCenter mDataCenter;

	protected Stock mStock;
	protected Realtime mStockRealtime;
    private TextView mFocusVLine;
    private TextView mFocusVDLine;
    private TextView mFocusHLine;
    private TextView mFocusTextLine;
    private QiiFocusInfoPorlraitWidget mFocusInfoWidget;
	private float mHand;
	protected QWStockRealtimeWidget mRealtimeWidget;
	protected QiiLevel1Widget mLevel1View;
	protected QiiLevel2Widget mLevel2View;

	protected ImageView mLevelChangeBtn;
	protected TextView mLevelTitleBuy;
	protected TextView mLevelTitleSell;
	protected int mLevel = 1;

	private boolean isOutsideFocusLine = false;
	
	protected ViewModel mRealtimeViewModel;
	private Boolean level1subscriberFlag = false;// 1档订阅标志，默认进入一档为false
	protected int mGetDataKind = 1;// 数据接口获取方式：1，request方式；2，subscriber方式
	private int stockTickDataBeginPosition = 0;
	private int stockTickDataCount = 400;// 用户进入一档，获取tick数据条数
	private QiiDataCenterMessage subsDataMessage = null;

	/**
	 * Level-2 push handler; messages are dropped once mLevel is no longer 2 or the level-2 view is
	 * gone, so late pushes after a switch back to level 1 do not touch the level-2 view.
	 */
	Handler mLevel2Handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (mLevel != 2 || mLevel2View == null) {
				return false;
			}
			if (msg == null || !(msg.obj instanceof QiiDataCenterMessage)) {
				return false;
			}
			Realtime realtimeObj = null;
			// Any push that reaches this point marks data as arriving by subscription (2) rather
			// than by request (1).
			mGetDataKind = 2;
			QiiDataCenterMessage dataMessage = (QiiDataCenterMessage) msg.obj;

			if (msg.what == 4001) {// 处理行情数据
				realtimeObj = dataMessage.getMessageData(realtimeObj);
				try {
					mLevel2View.setRealtime(realtimeObj);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				onLoad();
				// mStockRealtime is replaced before the title and name are updated, so the reads
				// below see the new quote.
				mStockRealtime = realtimeObj;
				changeSecondTitle(realtimeObj);
				String stockName = mStockRealtime.getName();
				if (!TextUtils.isEmpty(stockName)) {
					mStock.setStockName(stockName);
					setPrimaryTitle();
				}
				// The trend focus window computes change and percent from this pre-close, so it
				// must follow every new realtime quote.
				mStock.setPreClosePrice(realtimeObj.getPreClosePrice());

				// A fresh view model is built per push, so the widget never shares state with the
				// previous quote.
				mRealtimeViewModel = new RealtimeViewModel();
				mRealtimeViewModel.setRealtime(realtimeObj);
				mRealtimeWidget.setRealtimeViewModel(mRealtimeViewModel);
			} else if (msg.what == 4003) {
				QiiDataCenterMessage dataMessage2 = (QiiDataCenterMessage) msg.obj;
				if (dataMessage2 != null) {
					DealDetails dd = null;
					dd = dataMessage2.getMessageData(dd);
					dd.getDealDetails();
					try {
						mLevel2View.setZhubiData(dd);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 4002) {
				QiiDataCenterMessage dataMessage2 = (QiiDataCenterMessage) msg.obj;
				if (dataMessage2 != null) {
					DealDetails dd = null;
					dd = dataMessage2.getMessageData(dd);
					dd.getDealDetails();

					try {
						mLevel2View.setZhubiData(dd);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 1009) {
				if (dataMessage != null) {
					String level = null;
					level = dataMessage.getMessageData(level);
					if (level != null && !level.contains("Level2")) {
						GmuUtils.showToast(mContext, "Level2 降权");
						if (InformationCollection.getInstance() != null) {// 关闭二档埋点
							InformationCollection.getInstance().closePage("level2", null);
						}
						// mLevel is reset before doLevel1 so this handler ignores any level-2
						// pushes that are still queued.
						mLevel = 1;
						doLevel1();	
						loadRealtime();
						if (mLevel1View != null) {
							mDataCenter.loadStockTick(mStock, stockTickDataBeginPosition, stockTickDataCount, mHandler, null);
						}
						// Stores the downgraded status in runtime config so other screens read
						// level 1 as well.
						AppConfig.setRuntimeConfig("userlevelstatus", "1");
					}
				}
			}
			return false;
		}
	});

	/**
	 * Level-1 push handler; the last message is kept so the delayed init can redraw from it
	 * without subscribing again.
	 */
	Handler mLevel1Handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg == null || !(msg.obj instanceof QiiDataCenterMessage)) {
				return false;
			}
			mGetDataKind = 2;
			QiiDataCenterMessage dataMessage = (QiiDataCenterMessage) msg.obj;
			subsDataMessage = dataMessage;
			if (msg.what == 4001) {// 处理行情数据
				setStockRealtime(dataMessage);

				if (mLevel1View != null) {
					// The tick count is reset to 400 on every push, in case another path has
					// changed it, so each refresh asks for the same window of ticks.
					stockTickDataCount = 400;
					mDataCenter.loadStockTick(mStock, stockTickDataBeginPosition, stockTickDataCount, mHandler, null);
				}
			}
			return false;
		}
	});

	protected InfoParserTools.InfoType mCurrentInfoType = null;
	Handler infoParserHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2343:
			case 2344:
				parserInfoError((String) msg.obj);
				break;

			}
			super.handleMessage(msg);
		}
	};

	private GmuConfig mainGmuConfig;
	Runnable mDelayedRunnableForInit = new Runnable() {

		@Override
		public void run() {
			// Only stocks other than commodity futures, finance futures and NEEQ blocks can show
			// the ten-level book; every other case falls back to level 1.
			if (mLevel != 1 && !QWQuoteBase.isCommdityFuture(mStock)
					&& !QWQuoteBase.isFinanceFuture(mStock)
					&& !QWQuoteBase.isNeeqBlock(mStock)) {// 客户端支持二档的股票
				mLevelChangeBtn
						.setBackgroundResource(R.drawable.hlsdg_qii_level2_ten_imgbtn2);
				mLevelTitleBuy.setText(getResources()
						.getString(R.string.hlsdg_qii_level2_ten_title_buy));
				mLevelTitleSell.setText(getResources()
						.getString(R.string.hlsdg_qii_level2_ten_title_sell));
			} else {// 客户端只支持一档的股票
				doLevel1();
			}

			loadTrendData();

			if (mLevel1View != null) {
				

				// With no level-1 subscription, one request fetches the quote.
				if (!level1subscriberFlag) {// 进入一档，获取一次行情数据
					 loadRealtime();
				} else {
					if (subsDataMessage != null) {// 一档push模式
						setStockRealtime(subsDataMessage);
					} else {
						// Removing before adding keeps mLevel1Handler registered only once for
						// code 4001 if init runs again.
						IDataCenter dataCenter = DataCenterFactory.getDataCenter(QiiQuoteStockActivity.this, mStock);
						if (dataCenter != null) {
							dataCenter.removeSubscriber(mLevel1Handler, mStock, 4001, "level1");// 先反注册
						}
						if (dataCenter != null) {
							dataCenter.addSubscriber(mLevel1Handler, mStock, 4001, "level1");// 再注册
						}
					}
				}
				
				if (mDataCenter != null && mStock != null) {
					mDataCenter.loadStockTick(mStock, stockTickDataBeginPosition, stockTickDataCount, mHandler, null);
				}
			}

		}

	};

	private String mNoticeStartId = "0";
	private String mStudyReportStartId = "0";

	private QwScrollNavigateView.CommonColumnHeaderListener commonColumnHeaderListener = new QwScrollNavigateView.CommonColumnHeaderListener() {
		@Override
		public void loadData(String value) {
			performFirstClick(value);
		}
	};

	protected Context mContext;
	private AdapterView.OnItemClickListener mInfoListOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long length) {
			QiiInfoListDetails details = (QiiInfoListDetails) view.getTag();
			if (details != null) {
				QuoteUtils.loadInfoListDetailsData(QiiQuoteStockActivity.this, details, true);
			}
		}
	};
	private View.OnClickListener mLoadingMoreOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			String title = "";
			String funcNo = "20103001";
			if (mCurrentInfoType == InfoParserTools.InfoType.News) {
				title = title + "新闻评论";
				funcNo = "20103001";
			} else if (mCurrentInfoType == InfoParserTools.InfoType.Notice) {
				title = title + "公司公告";
				funcNo = "notices";
			} else if (mCurrentInfoType == InfoParserTools.InfoType.StudyReport) {
				title = title + "研究报告";
				funcNo = "20103004";
			}
			Intent intent = new Intent();
			intent.putExtra("func_no", funcNo);
			intent.putExtra("title", title);
			intent.putExtra("info_type", 0);
			if (mStock != null) {
				intent.putExtra("stockcode", QWQuoteBase.getDisplayCode(mStock));
				intent.putExtra("stocktype", mStock.getCodeType());
			}
			intent.setClass(QiiQuoteStockActivity.this,
					QiiInfoListMoreActivity.class);
			QiiQuoteStockActivity.this.startActivity(intent);
		}
	};


	
	private QwTrendViewTouchable.ITrendEvent mTrendEvent = new QwTrendViewTouchable.ITrendEvent() {

		@Override
		public void onUnFocus(TrendViewModel viewModel,
				QwTrendViewTouchable trendView) {
			hideFocusInfoWin();
		}

		@Override
		public void onFocus(int focusIndex, TrendViewModel viewModel,
				QwTrendViewTouchable trendView) {
			StockTrend.Item focusItem = viewModel.getTrendItem(focusIndex);
			if (focusItem == null) {
				return;
			}
			showFocusInfoWin();

			// Percent = (price - preClose) / preClose; e.g. price 10.5 against preClose 10.0 gives
			// 0.05. A preClose of zero gives an infinite or NaN ratio.
			float preClose = mStock.getPreClosePrice();
			float price = focusItem.getPrice();
			float inval = price - preClose;

			String percent = QWFormatUtils.formatPercent(inval / preClose);
			
			float wavg = focusItem.getWavg();
			float volume;
			// Trend volumes are cumulative, so a point's own volume is the difference from the
			// previous point; the first point uses its total. Dividing by mHand turns shares into
			// lots.
			if (focusIndex == 0) {
				volume = focusItem.getVol() / mHand;
			} else {
				volume = (focusItem.getVol() - viewModel.getTrendItem(focusIndex - 1).getVol()) / mHand;
			}
			// US and Hong Kong volumes are multiplied back by mHand, so they stay in shares.
			if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isHKStock(mStock)) {//美股、港股多档单位转换
				volume = volume * mHand;
			}
			
			String volumeStr = QWFormatUtils.formatStockVolume(mStock, volume);

			int wavgColor = ColorUtils.getColor(wavg, preClose);
			String date = viewModel.getTime(focusIndex);
			if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {
				try {
					JSONObject gmuConfigObj = mainGmuConfig.getConfig();
					// Applies only to US stocks when the app is set to CCT: the HH:mm label is
					// moved from New York time to GMT+8.
					if (gmuConfigObj.has("localTimeZone")
							&& gmuConfigObj.getString("localTimeZone").equals("CCT")) {//判断本地时间段是否北京时间
						// 将时间文本解析为时间戳
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
						// If the label does not parse, timeStart stays 0 and the epoch moment is
						// converted instead.
						long timeStart = 0;
						try {
							timeStart = sdf.parse(date).getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Date  datemg = new Date(timeStart);
						Calendar rightNow = Calendar.getInstance();
						rightNow.setTime(datemg);
						TimeZone srcTimeZone;
						// A positive summer-time flag selects GMT-4, otherwise GMT-5; e.g. 09:30
						// becomes 21:30 in summer and 22:30 in winter.
						if(QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0 ){//夏令时
							srcTimeZone = TimeZone.getTimeZone("GMT-4");
						}else{
							srcTimeZone = TimeZone.getTimeZone("GMT-5");
						}
						TimeZone destTimeZone = TimeZone.getTimeZone("GMT+8");
						date=dateTransformBetweenTimeZone(rightNow.getTime(), sdf, srcTimeZone, destTimeZone);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			String[] labels = { "", "价格", "涨跌", "均价", "成交量" };
			// For an index the fourth label is changed from average price to the lead line, and
			// that value is drawn in a fixed orange.
			if(QWQuoteBase.isIndex(mStock)){
				labels[3]="领先";
				wavgColor = 0xFFFF8F2D;
			}
			mFocusInfoWidget.setLabels(labels);
			String[] values = { date, QWFormatUtils.formatPrice(mStock, price), percent, QWFormatUtils.formatPrice(mStock, wavg), volumeStr };
			int priceColor = ColorUtils.getColor(price, preClose);
			int[] colors = { Color.BLACK, priceColor, priceColor, wavgColor, Color.BLACK };
			mFocusInfoWidget.setValues(values, colors);

			int x = (int) trendView.getCorrectTrendX(focusIndex);
			int y = (int) trendView.getCorrectTrendY(price);
			Rect upRect = trendView.getUpRect();
			Rect downRect = trendView.getDownRect();
			// The lines are positioned so that the vertical line stops at upRect.bottom and starts
			// again at downRect.top, keeping out of the band between the price and volume charts.
			if (isOutsideFocusLine) {// 横竖线不伸入主图双击红线区
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((ViewGroup.LayoutParams) mFocusVLine.getLayoutParams());
				lp.setMargins(x, 0, 0, trendView.getHeight() - upRect.bottom);
				mFocusVLine.setLayoutParams(lp);
				FrameLayout.LayoutParams oLp = new FrameLayout.LayoutParams((ViewGroup.LayoutParams) mFocusVDLine.getLayoutParams());
				oLp.setMargins(x, downRect.top, 0, 1);
				mFocusVDLine.setLayoutParams(oLp);
				FrameLayout.LayoutParams hLp = new FrameLayout.LayoutParams((ViewGroup.LayoutParams) mFocusHLine.getLayoutParams());
				hLp.setMargins(upRect.left, y, trendView.getWidth() - upRect.right, 0);
				mFocusHLine.setLayoutParams(hLp);

				mFocusTextLine.setText(QWFormatUtils.formatPrice(mStock, price));
				int paddingTop = QWResUtil.dip2px(mFocusTextLine.getContext(), 7.0F);
				FrameLayout.LayoutParams txtLp = new FrameLayout.LayoutParams((ViewGroup.LayoutParams) mFocusTextLine.getLayoutParams());
				// The price label is right-aligned to the chart's right edge and raised 7dp so its
				// text centres on the horizontal line.
				txtLp.setMargins(upRect.right - mFocusTextLine.getWidth(), y - paddingTop, 0, 0);
				mFocusTextLine.setLayoutParams(txtLp);
				hideMa();
			}

		}
	};
	
    private Map<String, WebView> mCustomStockInfoViewCache = new HashMap<String, WebView>();
    

}
