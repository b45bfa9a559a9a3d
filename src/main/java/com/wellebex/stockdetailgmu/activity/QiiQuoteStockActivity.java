package com.wellebex.stockdetailgmu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.wellebex.URLWrapper.URLWrapper;
import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.StockPageManager;
import com.wellebex.quotationbase.consts.QuoteKeys;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QIINotificationHelper;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.item.StockFundNetWorth;
import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.StockFinalInfoViewModel;
import com.wellebex.quotewidget.viewmodel.StockMeansInfoViewModel;
import com.wellebex.quotewidget.viewmodel.TickViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget;
import com.wellebex.quotewidget.widget.Qii5DayTrendWidget;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFocusInfoPorlraitWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiLevel1Widget;
import com.wellebex.quotewidget.widget.QiiLevel2LandscapeWidget;
import com.wellebex.quotewidget.widget.QiiLevel2PortraitWidget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.QiiStockInfoFinalsWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoMeansWidget;
import com.wellebex.quotewidget.widget.QiiStockMoneyFlowWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwFundNetWorthTouchableView;
import com.wellebex.quotewidget.widget.QwKlineView.TechnicalIndicatorType;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwScrollNavigateView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.IFaisStockBaseActivityCallback;
import com.wellebex.stockdetailgmu.IStockDetailGMUCallback;
import com.wellebex.stockdetailgmu.InScorllViewListView;
import com.wellebex.stockdetailgmu.R;
import com.wellebex.stockdetailgmu.adapter.QiiInfoDataListAdapter;
import com.wellebex.stockdetailgmu.adapter.QuoteNewUSInfoListAdapter;
import com.wellebex.stockdetailgmu.bean.InfoParserTools.InfoType;
import com.wellebex.stockdetailgmu.bean.InfoParserTools;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: QiiQuoteStockActivity Description: 行情详情页面
 * 
 */
public class QiiQuoteStockActivity extends QiiStockBaseActivity implements QwKlineView.IKlineEvent,
		QWTimer.ITimerCallback, XScrollView.IXScrollViewListener, QwTrendViewTouchable.ISwitchtoLandscape,
		Qw5DayTrendViewTouchable.ISwitchtoLandscape, QwKlineView.ISwitchtoLandscape,
		QiiFundNetWorthWidget.ISwitchtoLandscape {

	/**
	 * Static and shared by every instance of this page, so its contents outlive a single activity.
	 */
	public static ArrayList<String> mMarketFilterArray = new ArrayList<String>();

	
	/** 请求网络数据的各种状态 */
	protected enum InfoRequestStatus {
		/** 首次发出数据请求 */
		InitRequest,
		/** 在横竖屏之间进行切换，完成重新请求 */
		switchRequest,
		/** 加载更多按钮被点击，正在加载前一页数据 */
		LoadingMoreRequest
	}

	/** 多页面信息加载类型 */
	enum StockInfoType {
		/* 默认为雷达咨询，F10，三种选择中的其中一种 */
		Default,
		/* 指定在本地F10 */
		F10,
		/* 指定用URL */
		Url,
		/* 不显示信息 */
		None
	}
    /**
     * Static, so the value is shared by every instance of this page. onResume clears it whenever
     * AppConfig.checkLoginAuth fails.
     */
    public static boolean mContinueUse = false;
	protected PopupWindow mKLineMinutesPopupWindow;					// KLine图上的浮动层popWin
	protected ListView mKLineMinutesListView;							// popWin上的列表
	private JSONArray mKLineMinutes;									// kline列表里的点击kline对应的时间

	protected boolean mActivityOpenning;
	protected Context mContext;

    /**
     * datacenter
     */
    protected IDataCenter mDataCenter;

	protected GestureDetector mGestureDetector;

	protected Qii5DayTrendWidget m5DayTrendView;

    /**
     * trend view widget
     */
    protected QiiTrendWidget mTrendView;
	protected QiiFundNetWorthWidget mFundNetWorthView;

    /**
     * money flow
     */
    protected QiiStockMoneyFlowWidget mFundFlowWidget;

    //Level2View
    protected QiiLevel2Widget mLevel2View;

	protected QwKlineView mKlineView;

    /**
     * level1 view
     */
    protected QiiLevel1Widget mLevel1View;
	protected QiiButtonGroupHasBG mQuoteBar;
	protected QwScrollNavigateView mScrollNavigateView;
	protected Qw5DayTrendViewTouchable mQw5DayTrendView;
	protected QwTrendViewTouchable mQwTrendView;

	protected int mLeadingType;

    /**
     * period
     */
    protected int mPeroid;

    /**
     * Lot size of the current stock, never below 1 once a realtime reply has been handled.
     */
    private float mHand;

    /**
     * kline view
     */
    protected KlineViewModel mKlineViewModel;
	protected ViewModel mRealtimeViewModel;
	protected TrendViewModel mTrendViewModel;
	protected TrendViewModel m5DayTrendViewModel;

	/**
	 * 股票的基本信息
	 */
	protected Stock mStock;

    /**
     * stock realtime
     */
    protected Realtime mStockRealtime;

	/**
	 * Default lets the page pick one of the info sources; F10 and Url force one source and None
	 * hides the info area.
	 */
	protected StockInfoType mStockInfoType = StockInfoType.Default;

    protected InfoParserTools.InfoType mCurrentInfoType = null;// 当前的资讯类型
	/**
	 * Quote level in use, starting at level 1 until Level-2 service is confirmed.
	 */
	protected int mLevel = 1;
	/** 股票基础资料形态 */
	protected JSONArray mGmuQuoteStockInfoViewJsonArray = null;
	/** 股票基础资料形态中的Object */
	protected JSONObject mGmuQuoteStockInfoViewJsonObject = null;
	/** GMU回调 */
	protected IStockDetailGMUCallback mGMUCallback = null;

    /**
     * Stays null until the first realtime reply. That reply computes the flags once.
     */
    protected ArrayList<String> mStockSpecialMarketFlags = null;

	private JSONArray mGumQuoteChartArray;
	private JSONArray mGumReportFormArray;

	/**
	 * 个股详情GMU自定义样式数据接口
	 */
	private JSONObject mGmuStyleObj;

	protected StockDetailBottomBar mBottomBar = null;

	protected LinearLayout mLevelTitle;
	protected TextView mLevelTitleBuy;
	protected TextView mLevelTitleSell;
	protected ImageView mLevelChangeBtn;

	/**
	 * When true, every chart is created with its focus line turned off.
	 */
	private boolean isOutsideFocusLine = false;

	private Rect mTradeDetailListViewRect;

	protected IFaisStockBaseActivityCallback fansimGMUCallback = null;

    /**
     * level title 是否使用自定义内容
     */
    private boolean mUseCustomTitleContent = false;
    private boolean mCanShowCustomStockInfoContent = false; // 是否是自定义股票资料URL或F10
	private String[] mCustomStockInfoContent = null;
	private boolean configurationStockInfo = false;

    /**
     * 是否禁止数据中心的刷新
     */
    protected boolean mStopRefreshing = false;

    /**
     * Set to true only when a level-1 push subscription is registered in onResume. While it is
     * true, onResume skips loadRealtime().
     */
    private Boolean level1subscriberFlag = false;
	protected Boolean mHasLevel2Service = true;

    /**
     * Used with mLevel: when this is 2 and mLevel is 2, realtime replies skip the widget refresh.
     */
    protected int mGetDataKind = 1;


	/**
	 * 是否正在滑动成交明细
	 */
	private boolean mInTradeDetail = false;
    private int stockTickDataBeginPosition = 0;//position
	/**
	 * The tick detail request starts at position 0 and fetches up to 400 records per request.
	 */
	private int stockTickDataCount = 400;
	private Boolean flagRefreshTickData = true;
	private int flagSize = 0;

	private QiiDataCenterMessage subsDataMessage = null;

	/**
	 * Each run re-requests realtime data, passing true only while the price is not subscribed to
	 * the push layer, so the flag decides whether this refresh does the work itself or defers to
	 * pushed updates.
	 */
	private Runnable mRefreshRunnable = new Runnable() {
		public void run() {
			realtimeRefresh(!level1subscriberFlag);
		}
	};
    // 当前的请求状态（是初始请求未切换分页、还是已切到新闻或者已经新闻分页请求状态）
    protected InfoRequestStatus mCurrentInfoRequestStatus =
            InfoRequestStatus.InitRequest;
	/** 当前资料的页码 */
	protected int mCurrentInfoSplitePage = 1;

    //资讯
    protected ArrayList<QiiInfoListDetails> mNewsList = null;
    //公告
    protected ArrayList<QiiInfoListDetails> mNoticeList = null;
    //研报
    protected ArrayList<QiiInfoListDetails> mStudyReportList = null;
    // 财务指标
    protected StockFinalInfoData mFinals = null;
    // 主营构成
    protected StockMeansInfoData mMeans = null;

	protected QiiInfoDataListAdapter mAdapter = null;
	/**
	 * Starting id "0" is the first request; later pages continue from the id returned.
	 */
	protected String mStartId = "0";

	protected String[] upInfomation = null;
	protected String[] downInfomation = null;
	private Boolean isUseCustomTabMenuStyle = false;
	private Boolean isUseCustomTabMenuColor = false;
	private String customTabMenuColorValue = "#000000";
	private String customTabMenuColorValue2 = "#000000";
	private int mIndexRiseCount = 0;
	private int mIndexFallCount = 0;
	/**
	 * -1 means no Shanghai index price has been received yet; real prices are positive.
	 */
	private double mSHIndexPreClosePrice = -1;
	private double mSHIndexNewPrice = -1;

    /**
     * Controls whether realtime replies also request the exchange index price for the bottom bar.
     */
    private boolean mHasBottomView = false;
	private ImageView img_delete_dog;
	private RelativeLayout rela_trend_dog;
    //指标名和买卖点
    private TextView textview_trend_dog;
	private TextView img_buy_info;
	private int HALF_SCREEN_WIDTH ;
	private String[] dates;

    //买点胜率
    private int percentwin = 0;
    //买点次数
    private String buy_cnt = "";
    /**
     * onResume reads this without a null check, so it must be assigned before onResume first runs.
     */
    private SharedPreferences sharedPreferences;
	private LinearLayout usinfo_contentll;
	private LinearLayout usinfo_1_viewstub;
	private LinearLayout usinfo_2_viewstub;
	private LinearLayout furture_info_subview;

    /**
     * Density factor used to scale dp values into pixels for the flag margin and corner radius.
     */
    float DP;
    /**
     * Used in onResume to clear "dates" when the buy/sell point overlay is turned off.
     */
    SharedPreferences.Editor editor;
	
	protected LinearLayout containerView;
	
	/** 横竖屏Chart的父View */
	protected FrameLayout mChartContainer;
	
	protected LinearLayout mFrameContainer;
	/**
	 * 股票消息
	 */
	protected TextView mStockF10InfoView;

	/**
	 * A股F10信息
	 */
	protected WebView mCustomStockInfoView;

	/**
	 * 美股F10信息
	 */
	protected WebView mUsStockInfoView;

	protected int mChartId;

	protected ImageView mDetailDiv1;
	protected ImageView mDetailDiv2;
	protected ImageView mDetailDiv3;
	protected ImageView mDetailDivbig1;
	protected ImageView mDetailDivbig2;
	private GmuConfig mainGmuConfig;

    //美股 港股的 盘后数据
    protected RelativeLayout mClosemarketforusrl;
	protected TextView mClosemarketforustv;
    /** 行情上方快照 */
    protected QWStockRealtimeWidget mRealtimeWidget;

	protected ListView mInfoListView;
	protected QiiAccordionWidget mIndexLeadAccordion;
	protected TextView mCommonLoadingMoreTV;
	protected View mCommonLoadingMoreUpLine;
	protected LinearLayout mRefreshLoadingPb;
    //Xscroll
    private XScrollView mXScrollView;

	protected QiiStockInfoFinalsWidget mStockFinalWidget; // 财务指标View
	protected QiiStockInfoMeansWidget mStockMeansWidget; // 利润分配表View
	protected FrameLayout mLevelDateWidget;

	private FrameLayout mFocuslineFl;

	private GradientDrawable mBizFlagBorder;
	/**
	 * Integer.MIN_VALUE marks a colour that has not been set, so any real configured colour can be
	 * told apart from the default.
	 */
	private int mBizFlagBorderColor = Integer.MIN_VALUE;
	private int mBizFlagBgColor = Integer.MIN_VALUE;
	private int mBizFlagTextColor = Integer.MIN_VALUE;

	// 获取屏幕大小的类
	private DisplayMetrics mDisplayM;
	private TextView mTextMa5;
	private TextView mTextMa10;
	private TextView mTextMa30;
	private TextView mFocusHLine;
	private TextView mFocusVLine;
	private TextView mFocusVDLine;
	private TextView mFocusTextLine;
	private QiiFocusInfoPorlraitWidget mFocusInfoWidget;
	
	private boolean mIsKlineDataLoading;
	
	private QWStockRealtimeWidget.StockRelatedBlockI mStockRelatedBlockI = new QWStockRealtimeWidget.StockRelatedBlockI() {
		@Override
		public void goToStockRelatedBlock() {
			Bundle extraParams = new Bundle();
			extraParams.putParcelable("bundle_key_gmu_config", mGmuConfig);
			extraParams.putSerializable("stock", mStock);
			// Fund products never open the related-block page; the bundle is still built but
			// unused for them.
			if (Stock.ProductType.PRODUCT_FUND != mStock.getProductType()) {
				Intent intent = new Intent();
				intent.setClass(QiiQuoteStockActivity.this, QiiQuoteStockRelatedBlockActivity.class);
				intent.putExtra("extraParams", extraParams);
				startActivity(intent);
			}
		}
	};
	
	String stockCodeFansi = "";
	String productNameFansi = "";
	String deviceIdFansi = "";
	/**
	 * Fixed query suffix appended to a URL, kept as one literal so its parameters stay in this
	 * order.
	 */
	String suffix = "&tg=_blank&n=1&h=0";
	private int FansiInfoInitHeightOffset = 10;

	private BroadcastReceiver mLevel2CheckStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the level2_check_sucess action, spelled as the sender sends it, triggers the
			// level-2 subscription; the Level-2 widget is built once and reused on later
			// broadcasts.
			if (intent != null && intent.getAction().equals("level2_check_sucess")) {
				/** 发送level2请求 */
				subscribeforlevel2(mStock);
				// On first success the widget is created, added to mLevelDateWidget and themed
				// from the GMU style object; later broadcasts only subscribe again and pass the
				// transaction data.
				if (mLevel2View == null) {
					mLevel2View = new QiiLevel2Widget(QiiQuoteStockActivity.this);
					mLevelDateWidget.addView(mLevel2View);
					mLevel2View.setVisibility(View.VISIBLE);
					mLevel2View.setInterface(mLevel2Interface);
					int textc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoTextColor");
					int buybgc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "bidListBackgroundColor");
					int databchangec = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "bidListHighlightColor");
					int sellbgc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "offerListBackgroundColor");
					int dataschangc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "offerListHighlightColor");
					int titlebgc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "tabViewBackgroundColor");
					mLevel2View.setTheme(buybgc, sellbgc, databchangec, dataschangc, titlebgc, textc);
				}
				mLevel2View.setTranscation(mIranscation);
			}
		}
	};
    private ViewStub fundFlowViewStub = null;
    private LinearLayout qii_stock_fund_flow_stub_identify = null;
	
	
	protected Handler mFundFlowHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// The activity reference is never null inside its own handler; the real guards are
			// isFinishing and mStopRefreshing, which drop replies that arrive after the page
			// closes or refreshing is paused, so views are not touched afterwards.
			if (QiiQuoteStockActivity.this == null || QiiQuoteStockActivity.this.isFinishing()
					|| mStopRefreshing) {
				return false;
			}
			// Only QiiDataCenterMessage payloads are handled; any other message falls through and
			// returns false, leaving it for other handling.
			if (msg != null && msg.obj != null && msg.obj instanceof QiiDataCenterMessage) {
				QiiDataCenterMessage dataMessage = (QiiDataCenterMessage) msg.obj;
				// 86666：基金历史净值数据
				if (msg.what == 86666) {
					// The empty object is passed in and the returned value replaces it, so the
					// result is whatever getMessageData yields and may differ from the object
					// passed.
					JSONObject result = new JSONObject();
					result = dataMessage.getMessageData(result);
					mFundNetWorthView.setVisibility(View.VISIBLE);
					mFundNetWorthView.parserFundNetWorth(result);
				// 86667：个股资金流向数据
				} else if (msg.what == 86667) {
					JSONObject result = new JSONObject();
					result = dataMessage.getMessageData(result);
					// A reply carrying the RequestNetworkException key is a failed request and is
					// skipped, so the widget keeps its previous data instead of being cleared.
					if (result != null && !result.has("RequestNetworkException")) {
						String key = QWQuoteBase.getDisplayCode(mStock);
						// The per-stock rows are keyed by the display code of the current stock,
						// while the column names sit under "fields"; both come from data.fundflow,
						// and optJSONObject returns null when a level is absent, so the chained
						// call needs both levels present.
						JSONArray fundFlowDatas = result.optJSONObject("data").optJSONObject("fundflow")
								.optJSONArray(key);
						JSONArray fundFlowFields = result.optJSONObject("data").optJSONObject("fundflow")
								.optJSONArray("fields");
						// The fund flow widget may not have been created yet, for example while
						// its stub is not inflated, so data arriving early is dropped.
						if(mFundFlowWidget!=null) {
							mFundFlowWidget.setMoneyFlowData(fundFlowDatas, fundFlowFields);
						}
					}
				}
			}
			return false;
		}
	});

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
				// jump to row 400, the boundary of the newly loaded part. Timer refreshes (tagged
				// "dealdetail") keep the user's scroll position.
				if(currentSize > 400 && stockTickDataCount == currentSize && !"dealdetail".equals(dataMessage.getUserInfo())){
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

    /**
     * Message codes 2343 and 2344 both carry an error string in msg.obj from InfoParserTools; any
     * other code is passed to the default handling.
     */
    Handler infoParserHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 2343:
            case 2344:// 解析出错
                String str = (String) msg.obj;
                parserInfoError(str);
                break;
            }
            super.handleMessage(msg);
        }
    };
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
				doLevel2();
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

	private Qw5DayTrendViewTouchable.ITrendEvent m5DayTrendEvent = new Qw5DayTrendViewTouchable.ITrendEvent() {
		// Inserts a colon two characters from the end of an HHmm time, and for US stocks may shift
		// it into GMT+8. Input shorter than 2 characters throws StringIndexOutOfBoundsException,
		// unlike diviedTime2.
		private String diviedTime(String orginalTime){

			String date, datastart,dataend;
			int flagIndex = orginalTime.length() - 2;
			datastart = orginalTime.substring(0,flagIndex);
			dataend = orginalTime.substring(flagIndex, orginalTime.length());
			date = datastart+(":")+dataend;

			if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {
				JSONObject gmuConfig;

				try {
					gmuConfig = mainGmuConfig.getConfig();
					if(gmuConfig.has("localTimeZone") && gmuConfig.getString("localTimeZone").equals("CCT")){

					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
						Date datesdf = null;
						try {
							datesdf = sdf.parse(date);

							Calendar rightNow = Calendar.getInstance();
							rightNow.setTime(datesdf);

							TimeZone srcTimeZone;
							if(QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0){
								srcTimeZone = TimeZone.getTimeZone("GMT-4");
							}else{
								srcTimeZone = TimeZone.getTimeZone("GMT-5");
							}
							TimeZone destTimeZone = TimeZone.getTimeZone("GMT+8");

							date = dateTransformBetweenTimeZone( rightNow.getTime(),sdf ,srcTimeZone,destTimeZone);

						} catch (ParseException e) {
							e.printStackTrace();
						}
				}} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return date;
		}
		// Formats an HHmm time as HH:mm
		private String diviedTime2(String orginalTime) {
			String date, datastart,dataend;
			if(orginalTime.length()>2){
				int flagIndex = orginalTime.length() - 2;
				datastart = orginalTime.substring(0,flagIndex);
				dataend = orginalTime.substring(flagIndex, orginalTime.length());
				date = datastart+":"+dataend;
			}else{
				// Times of one or two digits only carry minutes, so "5" becomes "00:5" with no
				// zero padding.
				date = "00:"+orginalTime;
			}

			return date;
		}
		// Returns the total trading minutes in one day by summing every open/close pair, with
		// times given as HHmm integers. It returns 0 when the model is null or has no trend
		// points.
		private int computeTimes(TrendViewModel trendViewModel) {
			int i = 0;
			if(trendViewModel != null && trendViewModel.getTrendsCount() != 0){
				List<TradeTime> openCloseTimeList = trendViewModel.getOpenCloseTime();
				for (Iterator<TradeTime> iterator = openCloseTimeList.iterator(); iterator
						.hasNext(); ) {
					TradeTime tradeTime = iterator.next();
					int closetime = tradeTime.getCloseTime();
					int opentime = tradeTime.getOpenTime();

                    /*24小时制*/
					if(closetime < opentime){
						// A session that runs past midnight is counted on a 24-hour wrap. For
						// example, open 2130 and close 0200 gives (24-21)*60 + 2*60 - 30 + 0 = 270
						// minutes.
						i += (24 - opentime /100) * 60 + (closetime/100) * 60;
						i -= opentime%100;
						i += closetime%100;
					}else{
						// For a same-day session, whole hours and leftover minutes are summed
						// separately. For example, 0930 to 1130 gives 2*60 + 0 = 120 minutes.
						i += (closetime /100 - opentime /100) * 60;
						i += (closetime %100 - opentime %100);
					}
				}
			}
			return i;
		}
		@Override
		public void onUnFocus(TrendViewModel trendViewModel, Qw5DayTrendViewTouchable trendView) {
			hideFocusInfoWin();
		}
		@Override
		public void onFocus(int index, TrendViewModel trendViewModel,Qw5DayTrendViewTouchable trendView) {
			StockTrend.Item focusItem = trendViewModel.getTrendItem(index);
			if(focusItem != null) {
				showFocusInfoWin();
				float preClose = mStock.getPreClosePrice();
				float price = focusItem.getPrice();
                /*
                    右侧价格上涨/下跌幅度
                 */
				float inval = price - preClose;
				// fPercent is a ratio such as 0.02 for a 2% rise. When preClose is 0, the float
				// division gives Infinity or NaN rather than throwing.
				float fPercent = inval / preClose;
				String percent = QWFormatUtils.formatPercent(fPercent);

				float wavg  = focusItem.getWavg();
				int static_5dayTimeforDay = computeTimes(m5DayTrendViewModel);
                /*成交量*/
                float volume = 0f;
                /*表头取当前成交量*/
				if (index == 0 || index%static_5dayTimeforDay ==0 ){
					volume = focusItem.getVol() / mHand;
				}else{
                    volume=( focusItem.getVol() - trendViewModel.getTrendItem(index - 1).getVol() )/ mHand;
                }


				// The per-point volume above was divided by mHand. US and Hong Kong stocks
				// multiply it back, so they show shares rather than lots.
				if(QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isHKStock(mStock)){
					volume = volume * mHand;
				}
				String volumeStr = QWFormatUtils.formatStockVolume(mStock, volume);
				int inval2 = ColorUtils.getColor(wavg, preClose);
				String date1 = "" + trendViewModel.getTrendItem(index).getDay5TrendDipPlayDate();
				// The display date is expected as yyyyMMdd digits, and only MM-dd is kept. For
				// example, 20240105 becomes "01-05". A string shorter than 6 characters throws
				// StringIndexOutOfBoundsException.
				date1 = date1.substring(4, 6) + "-" + date1.substring(6, date1.length());
				String time = ""+trendViewModel.getTrendItem(index).getTime();
				String date = date1+" "+diviedTime2(time);

				// When the config asks for local time "CCT", US times are shifted from US Eastern
				// (GMT-4 in summer time, otherwise GMT-5) to GMT+8. If parsing fails, the
				// unshifted text is kept.
				if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {
					JSONObject gmuConfig;
					try {
						gmuConfig = mainGmuConfig.getConfig();
						if(gmuConfig.has("localTimeZone") && gmuConfig.getString("localTimeZone").equals("CCT")){
							SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
							try {

								Date datesdf = sdf.parse(date);
								Calendar rightNow = Calendar.getInstance();
								rightNow.setTime(datesdf);
								TimeZone srcTimeZone;
								if(QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0){
									srcTimeZone = TimeZone.getTimeZone("GMT-4");
								}else{
									srcTimeZone = TimeZone.getTimeZone("GMT-5");
								}
								TimeZone destTimeZone = TimeZone.getTimeZone("GMT+8");
								date =dateTransformBetweenTimeZone( rightNow.getTime(),sdf ,srcTimeZone,destTimeZone);

							} catch (ParseException e) {
								e.printStackTrace();
							}
						}} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// This finds the index where the last day's points begin by stepping back one
				// day's length at a time. A remaining count of up to looptimes+1 counts as the
				// last day, because a day's points include both endpoints. Points from that day on
				// show only the time, without a date.
				int index2 = 0;
				int looptimes = computeTimes(m5DayTrendViewModel);
				ArrayList<StockTrend.Item> items = m5DayTrendViewModel.getTrends().getItems();
				int count2=items.size();
				// If looptimes is 0 and there are more than 1 item, the count never shrinks and
				// this loop never ends.
				while (count2>looptimes+1) {
					index2 += looptimes;
					count2 = count2 - looptimes;
				}
				if (index >= index2 && index <= items.size()) {
					date = diviedTime("" + trendViewModel.getTrendItem(index).getTime());
				}
				String[] sLabels = new String[5];
				sLabels[0] = "";
				sLabels[1] = "价格";
				sLabels[2] = "涨跌";
				sLabels[3] = "均价";
				sLabels[4] ="成交量";
				// For an index, the third row shows "领先" in fixed orange instead of the average
				// price color.
				if(QWQuoteBase.isIndex(mStock)){
					sLabels[3] = "领先";
					inval2 = 0xffff8f2d;

				}
				mFocusInfoWidget.setLabels(sLabels);
				String[] sValues = new String[5];
				sValues[0] = date;
				sValues[1] = QWFormatUtils.formatPrice(mStock, price);
				sValues[2] = percent;
				sValues[3] = QWFormatUtils.formatPrice(mStock, wavg);
				sValues[4] = volumeStr;
				int inval1 = ColorUtils.getColor(price, preClose);
				int[] nValueColors = new int[]{0xff000000, inval1,
						inval1, inval2, 0xff000000};
				mFocusInfoWidget.setValues(sValues, nValueColors);
				int xIndex = (int)trendView.getCorrectTrendX(index);
				int yPrice = (int)trendView.getCorrectTrendY(price);
                Rect upRect = trendView.getUpRect();
                Rect downRect = trendView.getDownRect();
				// The crosshair lines are placed by margins inside a FrameLayout. The vertical
				// line spans the top of the view to the upper chart's bottom. The dashed line runs
				// from the lower chart's top down to 1px above the bottom.
				if(isOutsideFocusLine){
					FrameLayout.LayoutParams vLineLayoutParams = new FrameLayout.LayoutParams(mFocusVLine.getLayoutParams());
					vLineLayoutParams.setMargins(xIndex, 0, 0,trendView.getHeight()-upRect.bottom);
					mFocusVLine.setLayoutParams(vLineLayoutParams);
	                FrameLayout.LayoutParams vLinedLayoutParams = new FrameLayout.LayoutParams(mFocusVDLine.getLayoutParams());
	                vLinedLayoutParams.setMargins(xIndex, downRect.top, 0,1);
	                mFocusVDLine.setLayoutParams(vLinedLayoutParams);
	                FrameLayout.LayoutParams lLineLayoutParams = new FrameLayout.LayoutParams(mFocusHLine.getLayoutParams());
                    lLineLayoutParams.setMargins(upRect.left, yPrice, trendView.getWidth() - upRect.right, 0);
	                mFocusHLine.setLayoutParams(lLineLayoutParams);
	                // 价格
	                mFocusTextLine.setText(QWFormatUtils.formatPrice(mStock,price));
	                // 价格标签要做简单的偏移
	                int textMarginTop = QWResUtil.dip2px(mFocusTextLine.getContext(), 7.0f);
					FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(mFocusTextLine.getLayoutParams());
					// The price label is right-aligned to the upper chart and lifted by 7dp so
					// that it sits centered on the horizontal line.
					textLayoutParams.setMargins(upRect.right - mFocusTextLine.getWidth(), yPrice - textMarginTop, 0, 0);
					mFocusTextLine.setLayoutParams(textLayoutParams);
					// 隐藏均线
					hideMa();
				}
			}
		}
	};

    private QwFundNetWorthTouchableView.IFundNetWorthEvent mIFundNetWorthEvent = new QwFundNetWorthTouchableView.IFundNetWorthEvent() {

        @Override
        public void onUnFocus(FundNetWorthViewModel fundNetWorthViewModel, QwFundNetWorthTouchableView trendView) {
            hideFocusInfoWin();
        }

        @Override
        public void onFocus(int index, FundNetWorthViewModel fundNetWorthViewModel, QwFundNetWorthTouchableView trendView) {
            StockFundNetWorth.Item focusItem = fundNetWorthViewModel.getFundNetWorthItem(index);
            if (focusItem != null) {
                showFocusInfoWin();
                String date = fundNetWorthViewModel.getDateString(index);
                String[] sLabels = new String[2];
                sLabels[0] = "";
                sLabels[1] = "净值";
                mFocusInfoWidget.setLabels(sLabels);
                String[] sValues = new String[2];
                sValues[0] = date;
                sValues[1] = QWFormatUtils.formatPrice(mStock,focusItem.getUnitNetValue());
                // The two equal arguments give the neutral color, because net worth has no
                // previous close to compare against.
                int inval1 = ColorUtils.getColor(1.0f, 1.0f);
                int[] nValueColors = new int[]{0xff000000, inval1};
                mFocusInfoWidget.setValues(sValues, nValueColors);
                int xIndex = (int)trendView.getCorrectFundNetWorthX(index);
                int yPrice = (int)trendView.getCorrectFundNetWorthY(focusItem.getUnitNetValue());
                Rect upRect = trendView.getUpRect();
                // Both rectangles come from getUpRect, so the dashed line starts at the top of the
                // upper chart.
                Rect downRect = trendView.getUpRect();
                if(isOutsideFocusLine){
                    FrameLayout.LayoutParams vLineLayoutParams = new FrameLayout.LayoutParams(mFocusVLine.getLayoutParams());
                    vLineLayoutParams.setMargins(xIndex, 0, 0,trendView.getHeight()-upRect.bottom);
                    mFocusVLine.setLayoutParams(vLineLayoutParams);
                    FrameLayout.LayoutParams vLinedLayoutParams = new FrameLayout.LayoutParams(mFocusVDLine.getLayoutParams());
                    vLinedLayoutParams.setMargins(xIndex, downRect.top, 0,1);
                    mFocusVDLine.setLayoutParams(vLinedLayoutParams);
                    FrameLayout.LayoutParams lLineLayoutParams = new FrameLayout.LayoutParams(mFocusHLine.getLayoutParams());
                    lLineLayoutParams.setMargins(upRect.left, yPrice, trendView.getWidth() - upRect.right, 0);
                    mFocusHLine.setLayoutParams(lLineLayoutParams);
                    // 价格
                    mFocusTextLine.setText(QWFormatUtils.formatPrice(mStock, focusItem.getUnitNetValue()));
                    // 价格标签要做简单的偏移
                    int textMarginTop = QWResUtil.dip2px(mFocusTextLine.getContext(), 7.0f);
                    FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(mFocusTextLine.getLayoutParams());
                    textLayoutParams.setMargins(upRect.right - mFocusTextLine.getWidth(), yPrice - textMarginTop, 0, 0);
                    mFocusTextLine.setLayoutParams(textLayoutParams);
                    // 隐藏均线
                    hideMa();
                }
            }
        }
    };


    /**
     * A horizontal fling switches to the previous or next stock. It needs to be mostly horizontal,
     * with a vertical drift of at most 100px, a travel of at least HALF_SCREEN_WIDTH, and a speed
     * above 1000 px/s.
     */
    protected GestureDetector.OnGestureListener mGestureChangeActivityListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float
                velocityX, float velocityY) {
            // Flings that are mostly vertical are consumed here so they do not switch stocks.
            if (Math.abs(velocityX) < Math.abs(velocityY)) {
                return true;
            }
            float movedy = e1.getY() - e2.getY();
            if (Math.abs(movedy) > 100) {
                return false;
            }
            float movedis = e1.getX() - e2.getX();
            if (Math.abs(movedis) < HALF_SCREEN_WIDTH) {
                return false;
            }
            if (velocityX > 1000) {
                Stock stock = getPrevStock();
                // When the list wraps back to the same stock, nothing is started.
                if (mStock.equals(stock)) {
                    return false;
                }
                return startActivity(stock, true);
            }
            if (velocityX < -1000) {
                Stock stock = getNextStock();
                if (mStock.equals(stock)) {
                    return false;
                }
                return startActivity(stock, false);
            }
            // A horizontal fling slower than 1000 px/s in either direction is still consumed.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float
                distanceX, float distanceY) {
            // All scrolls are consumed, so none reach other handlers through this listener.
            return true;
        }
    };

    static {
        mMarketFilterArray.add("XSHG.ESA");
        mMarketFilterArray.add("XSHG.ESA.M");
        mMarketFilterArray.add("XSHE.ESA");
        mMarketFilterArray.add("XSHE.ESA.M");
        mMarketFilterArray.add("XSHE.ESA.NEEQ");
        mMarketFilterArray.add("XSHE.ESA.SMSE");// 中小板
        mMarketFilterArray.add("XSHE.ESA.GEM");
    }

    public static String getGMUName() {
        return "stock_detail";
    }
    @Override
    public void clickToLandScape() {
        switchToStockLandspace();
    }
    private void updateAddMyStockButtonStatus() {
        try {
            // Hiding the button through config takes precedence over every other rule, and it also
            // skips the add or delete icon logic below.
            if (mGmuConfig.getConfig().has("isHiddenAddStockBtn") && mGmuConfig.getConfig().getBoolean("isHiddenAddStockBtn")) {
                getHeader().getRightBtn1().setVisibility(View.GONE);
                return;
            }
            // unsupportMystockMarkets 不支持自选的市场，按市场名称前缀匹配
            if (mainGmuConfig != null && mainGmuConfig.getConfig() != null) {
                JSONArray unsupportmarket = mainGmuConfig.getConfig().optJSONArray("unsupportMystockMarkets");
                if (unsupportmarket != null) {
                    for (int i = 0, size = unsupportmarket.length(); i < size; i++) {
                        String market = unsupportmarket.optString(i);
                        // A stock is unsupported when its code type starts with any configured
                        // market string. If it matches, the method returns before the button is
                        // made visible, so the button keeps whatever state it already had. An
                        // empty string in the array matches every code type.
                        if (mStock != null && mStock.getCodeType().startsWith(market)) {
                            return;
                        }
                    }
                }
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Only reached when the button is neither hidden by config nor blocked by market. The text
        // is cleared so that only the background drawable shows.
        getHeader().getRightBtn1().setText(null);
        getHeader().getRightBtn1().setVisibility(View.VISIBLE);
        RuntimeConfig runtimeConfig = ApplicationTool.getInstance().getRuntimeConfig(getApplicationContext());
        // 有第三方自选股回调时，按回调提供的自选股判断
        if (fansimGMUCallback != null) {

            String[] stocks = fansimGMUCallback.getMyStocksData();

            // The length check keeps an empty list from being passed to the membership lookup.
            // That case is treated the same as "not in my stocks".
            if (stocks != null && stocks.length != 0&&mStock != null) {
                if (runtimeConfig.existMyStockThirdPart(mStock, stocks)) {
                    getHeader().getRightBtn1().setBackgroundResource(R.drawable.hlsdg_qii_quote_detail_delete);
                } else {
                    getHeader().getRightBtn1().setBackgroundResource(R.drawable.hlsdg_qii_quote_detail_add);
                }
            }else{
                getHeader().getRightBtn1().setBackgroundResource(R.drawable.hlsdg_qii_quote_detail_add);
            }
        } else {
            // 其他情况按 runtimeconfig 规则判断
            if (mStock != null && runtimeConfig.existMyStock(mStock)) {
                getHeader().getRightBtn1().setBackgroundResource(R.drawable.hlsdg_qii_quote_detail_delete);
            } else {
                getHeader().getRightBtn1().setBackgroundResource(R.drawable.hlsdg_qii_quote_detail_add);
            }
        }


    }

    @Override
    public Boolean computeScrollVerticalDistance() {
        return true;
    }

    View initScrollView(Context context) {
        containerView = (LinearLayout) View.inflate(context,
                R.layout.hlsdg_qii_neeq_quote_stock_refresh_scroll_view, null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(-1,
                -1));
        mXScrollView = (XScrollView) containerView
                .findViewById(R.id.scroll_view);
        rela_trend_dog = (RelativeLayout) containerView
                .findViewById(R.id.rela_trend_dog);
        textview_trend_dog = (TextView) containerView
                .findViewById(R.id.textview_trend_dog);
        img_buy_info = (TextView) containerView.findViewById(R.id.img_buy_info);
        img_delete_dog = (ImageView) containerView
                .findViewById(R.id.img_delete_dog);
        // Only pull-to-refresh is used; load-more and auto-load stay off, which is why onLoadMore
        // is empty.
        mXScrollView.setPullRefreshEnable(true);
        mXScrollView.setPullLoadEnable(false);
        mXScrollView.setAutoLoadEnable(false);
        mXScrollView.setIXScrollViewListener(this);
        // mStockRealtime may not be loaded yet at this point. The label is refreshed again in
        // onLoad once data arrives.
        mXScrollView.setRefreshTime(getTime(mStockRealtime));
        mXScrollView.setViewByRes(R.layout.hlsdg_activity_qii_stock);
        sharedPreferences = context.getSharedPreferences("gmu",
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        img_delete_dog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rela_trend_dog.setVisibility(View.GONE);
            }
        });

        // This is a one-shot flag. If it reads "show", the banner is displayed once and the flag
        // is written back to "notshow", so it does not appear again on the next entry. A missing
        // key defaults to "notshow" and hides the banner.
        if (sharedPreferences.getString("ISSHOW_INDEX_BTN", "notshow").equals(
                "show")) {
            rela_trend_dog.setVisibility(View.VISIBLE);
            editor.putString("ISSHOW_INDEX_BTN", "notshow");
            // commit() writes synchronously, so the flag is already persisted before the view is
            // returned.
            editor.commit();
        } else {
            rela_trend_dog.setVisibility(View.GONE);
        }
        return containerView;
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Ends both refresh states and stamps the header with the latest realtime timestamp.
     */
    private void onLoad() {
        mXScrollView.stopRefresh();
        mXScrollView.stopLoadMore();

        mXScrollView.setRefreshTime(getTime(mStockRealtime));
    }

    private String getTime(Realtime realtime) {
        return createRealtimeTimestampString(realtime, false);
    }

    @Override
    public void onCreate(Bundle saveStateBundle) {
        super.onCreate(saveStateBundle);
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup root) {
        // The scroll view must be inflated here, before onInitPage. onInitPage looks up child
        // views and calls containerView.setBackgroundColor, which depend on this layout being
        // attached.
        mLayout.getContent().addView(initScrollView(this));
        mainGmuConfig = GmuManager.getInstance().getMainGmuConfig();
    }

    private QiiLevel2Widget.ILevel2Widget mLevel2Interface = new QiiLevel2Widget.ILevel2Widget() {
        @Override
        public void login() {
            String urls = AppConfig.getLoginUrl();
            // The device UUID is appended as a query parameter, and the result is passed to the
            // login GMU as its start page. This assumes the login URL has no query string of its
            // own.
            urls = urls + "?device_uid=" + AppConfig.getDeviceUUID();
            try {
                try {
                    JSONObject param = new JSONObject();
                    param.put("startPage", urls);
                    GmuManager.getInstance().openGmu(getActivity(),
                            "gmu://login", param, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void haveToBuy() {
            // Status 2 is set before the auth check so the widget shows the checking state while
            // the check runs. haveToRenew follows the same sequence.
            mLevelStatus = 2;
            mLevel2View.changeLevel2WidgetShow(mLevelStatus, "");
            doCheckLevel2Auth();
        }

        @Override
        public void order() {
            // 去订购
            GmuManager.getInstance()
                    .openGmu(
                            QiiQuoteStockActivity.this,
                            getString(com.hs.net.hopesspecial.R.string.hlsdg_shop_root) + "apps/level2/index.html");
        }

        @Override
        public void haveToRenew() {
            mLevelStatus = 2;
            mLevel2View.changeLevel2WidgetShow(mLevelStatus, "");
            doCheckLevel2Auth();
        }

        @Override
        public void renew() {
            GmuManager.getInstance()
                    .openGmu(
                            QiiQuoteStockActivity.this,
                            getString(com.hs.net.hopesspecial.R.string.hlsdg_shop_root) + "apps/level2/index.html");
        }

        @Override
        public void landspaceCallback(
                QiiLevel2LandscapeWidget level2LandspaceWidget) {
        }

        @Override
        public void continueUse(boolean iscontinueUse) {
            // This is a static field, so the choice is shared by every instance of this activity.
            mContinueUse = iscontinueUse;
        }

        @Override
        public void updateInfoColor(TextView info1, TextView info2, TextView info3) {
            int fontC = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "stockFieldValueColor");
            int info2txtC = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoTipsColor");

            // The result is discarded, so the info background color is not applied here.
            GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoBackgroundColor");
            if (info1 != null && info1.getVisibility() == View.VISIBLE) {
                info1.setTextColor(fontC);
            }
            if (info2 != null && info2.getVisibility() == View.VISIBLE) {
                info2.setTextColor(fontC);

            }
            if (info3 != null && info3.getVisibility() == View.VISIBLE) {
                info3.setTextColor(info2txtC);
            }
        }

        @Override
        public void updateWidgetColor(QiiLevel2Widget Level2Widget) {
            int textc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoTextColor");
            int buybgc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "bidListBackgroundColor");
            int databchangec = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "bidListHighlightColor");

            int sellbgc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "offerListBackgroundColor");
            int dataschangc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "offerListHighlightColor");
            int titlebgc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "tabViewBackgroundColor");
            Level2Widget.setTheme(buybgc, sellbgc, databchangec, dataschangc, titlebgc, textc);


        }

        @Override
        public boolean isStockDetailLandscapeActivity() {
            return false;
        }

        @Override
        public void enterBuyLevel2Page(Context context, String purchaseUrl) {
            GmuManager.getInstance().openGmu(context, purchaseUrl);
        }
    };

    /**
     * Level-2 display state. It is set to 2 before a re-check of Level-2 authorization.
     */
    int mLevelStatus = 0;// level2的显示状态

    private boolean haveLevel2 = false;

    public QiiLevel2PortraitWidget.ITranscation mIranscation = new QiiLevel2PortraitWidget.ITranscation() {

        @Override
        public void subcriber() {
            IDataCenter dataCenter = DataCenterFactory.getDataCenter(
                    QiiQuoteStockActivity.this, mStock);
            // level2
            if (dataCenter != null) {

                // Level-2 data is subscribed under the id 4002 with the tag "level2". unsubcriber
                // must use the same handler, stock, id and tag, or the subscription will not be
                // removed.
                dataCenter.addSubscriber(mLevel2Handler, mStock,
                        4002, "level2");
            }
        }

        @Override
        public void unsubcriber() {
            IDataCenter dataCenter = DataCenterFactory.getDataCenter(
                    QiiQuoteStockActivity.this, mStock);
            if (dataCenter != null) {
                dataCenter.removeSubscriber(mLevel2Handler, mStock,
                        4002, "level2");
            }
        }

    };

    // 自定义的底部bar点击事件
    private View.OnClickListener onCustomActionBottomBarItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view tag holds an action string. Any "%stockCode" in it is replaced with the
            // current stock code before the GMU-wide parameter substitution and opening. This
            // assumes the tag is a String and that mStock is set.
            String action = (String) v.getTag();
            action = action.replace("%stockCode", mStock.getStockCode());
            action = GmuManager.getInstance().replaceParamsForString(action);
            GmuManager.getInstance().openGmu(mContext, action);
        }
    };

    @Override
    protected void onInitPage() {

        // At this point mContext is the host activity, so the shared preferences and style are
        // read through it. Later it is switched to this instance.
        mContext = getActivity();
        sharedPreferences = mContext.getSharedPreferences("gmu",
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mGmuStyleObj = mGmuConfig.getStyle();
        DP = getResources().getDisplayMetrics().density;

        // The stock must be parsed from the input parameters first. The data center, the kline
        // view model and the button status checks below all read mStock.
        getStockFromGmuInputParam(mInputParam);
        mQuoteBar = (QiiButtonGroupHasBG) findViewById(R.id.qii_quote_bar);
        applyCustomGmuConfig();
        applyCustomStyleConfig();
        int nBgColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "backgroundColor");
        containerView.setBackgroundColor(nBgColor);

        // 获取业务回调
        Object object = GmuManager.getInstance().getGMUCallback(getGMUName());
        if (object instanceof IStockDetailGMUCallback) {
            mGMUCallback = (IStockDetailGMUCallback) object;
        }
        if (mGMUCallback != null) {
            mUseCustomTitleContent = mGMUCallback.useCustomTitleContent();
        }
        setPrimaryTitle();
        register();
        // From here on mContext refers to this activity, and the bottom-bar click handler and the
        // footer view use it.
        mContext = this;
        mPeroid = -1;
        mHand = 1;
        mChartId = R.id.hlsdg_qii_bar_trend_button;

        // Level-2 is enabled only when the app config value is "true", ignoring case. Any other
        // value, including a missing one, disables it.
        if ("true".equalsIgnoreCase(AppConfig.getConfig("enableLevel2"))) {
            mHasLevel2Service = true;
        } else {
            mHasLevel2Service = false;
        }

        // 图表容器
        mFrameContainer = (LinearLayout) findViewById(R.id.frame_container);

        mChartContainer = (FrameLayout) findViewById(R.id.quote_widget);
        // 注册图表点击事件
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v, v.getId());
            }
        };
        mChartContainer.setOnClickListener(onClickListener);

        if (isUseCustomTabMenuStyle) {
            mQuoteBar.setCustomTabMenuStyleEffective(true);
        }
        mQuoteBar.setOnButtonClick(onClickListener);
        usinfo_contentll = (LinearLayout) findViewById(R.id.usstock_info);
        usinfo_1_viewstub = (LinearLayout) findViewById(R.id.usinfo_1_viewstub);
        usinfo_2_viewstub = (LinearLayout) findViewById(R.id.usinfo_2_viewstub);
        mClosemarketforusrl = (RelativeLayout) findViewById(R.id.closemarket_for_usrl);
        mClosemarketforustv = (TextView) findViewById(R.id.closemarket_for_ustv);
        mClosemarketforusrl.setVisibility(View.GONE);

        mDisplayM = getResources().getDisplayMetrics();
        // Half the screen width in pixels, with integer division. For example, a width of 1080
        // gives 540.
        HALF_SCREEN_WIDTH = mDisplayM.widthPixels / 2;
        mDataCenter = DataCenterFactory.getDataCenter(this, mStock);
        mKlineViewModel = new KlineViewModel(mStock);
        mKlineViewModel.setStock(mStock);
        mFocusInfoWidget = (QiiFocusInfoPorlraitWidget) findViewById(R.id.qii_quote_focus_info);

        mDetailDiv1 = (ImageView) findViewById(R.id.quote_detail_div1);
        mDetailDivbig1 = (ImageView) findViewById(R.id.quote_detail_divbig1);
        mDetailDiv2 = (ImageView) findViewById(R.id.quote_detail_div2);
        mDetailDivbig2 = (ImageView) findViewById(R.id.quote_detail_divbig2);
        mDetailDiv3 = (ImageView) findViewById(R.id.quote_detail_div3);
        int headerBgColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "headerBackgroundColor");
        // Integer.MIN_VALUE marks a style color that is not configured. In that case the divider
        // views keep their layout colors.
        if (headerBgColor != Integer.MIN_VALUE) {
            mDetailDiv1.setBackgroundColor(headerBgColor);
            mDetailDivbig1.setBackgroundColor(headerBgColor);
            mDetailDiv2.setBackgroundColor(headerBgColor);
            mDetailDivbig2.setBackgroundColor(headerBgColor);
            mDetailDiv3.setBackgroundColor(headerBgColor);
        }
        // The external focus-line views are looked up only when this flag is set. Otherwise those
        // fields stay null.
        if (isOutsideFocusLine) {
            mFocuslineFl = (FrameLayout) findViewById(R.id.focusline_rect);
            mFocusHLine = (TextView) findViewById(R.id.focus_hline);
            mFocusVLine = (TextView) findViewById(R.id.focus_vline);
            mFocusVDLine = (TextView) findViewById(R.id.focus_vdownline);
            mFocusTextLine = (TextView) findViewById(R.id.focus_textline);
            mTextMa5 = (TextView) findViewById(R.id.focus_ma5);
            mTextMa10 = (TextView) findViewById(R.id.focus_ma10);
            mTextMa30 = (TextView) findViewById(R.id.focus_ma30);
        }
        String levelstring = AppConfig.getRuntimeConfig("userlevelstatus");
        // An empty value or the literal "null" means level 1. Any other value must parse as an
        // integer, or Integer.valueOf throws NumberFormatException.
        if (levelstring.equals("") || levelstring.equals("null")) {
            mLevel = 1;
        } else {
            mLevel = Integer.valueOf(levelstring);
        }
        inintFansiF10RequestParams();
        mLevelDateWidget = (FrameLayout) findViewById(R.id.qii_widget_level_main);
        // 更新加我自选按钮状态
        updateAddMyStockButtonStatus();
        showRealtime();
        showTrend();
        // 添加绘图  添加K线图
        stockQuoteChartInit();
        // 添加内外盘数据
        setBidOfferDataTitles();
        showStockInfoWidget();

        mQuoteBar.findViewById(mChartId);

        if (mGMUCallback != null) {
            mGMUCallback.notifyStockInfo(mStock);
            // 设置自定义底部
            View bottomView = mGMUCallback.getFooterView(mContext);
            LinearLayout baseFooterView = getFooter();
            // The default footer is replaced only when the callback supplies a view and a footer
            // exists. mHasBottomView records that the replacement happened.
            if (bottomView != null && baseFooterView != null) {
                baseFooterView.removeAllViews();
                baseFooterView.addView(bottomView);
                mHasBottomView = true;
            }
        }
    }


	private void initStockFundFlow() {
		fundFlowViewStub = (ViewStub) findViewById(R.id.qii_stock_fund_flow_stub);
		if (fundFlowViewStub != null) {
			// A ViewStub can be inflated only once; the inflated layout is kept so it is not
			// inflated a second time.
			if (qii_stock_fund_flow_stub_identify == null) {
				qii_stock_fund_flow_stub_identify = (LinearLayout) fundFlowViewStub
						.inflate();
			}
			String txt = mContext.getResources().getString(
					R.string.hlsdg_qii_fund_flow);
			TextView fundFlowtitletv = (TextView) findViewById(R.id.qii_quote_fund_flow_bar);
			fundFlowtitletv.setText(txt);

			if (mGmuConfig != null) {
				int textColor = mGmuConfig.getStyleColor("textColor");
				// Integer.MIN_VALUE from getStyleColor means no textColor was configured, so the
				// default colors stay.
				if (textColor != Integer.MIN_VALUE) {
					// This sets a static field, so the color applies to every money flow widget
					// instance, not only this one.
					QiiStockMoneyFlowWidget.COLOR_TEXT = textColor;
					fundFlowtitletv.setTextColor(textColor);
				}
			}

			mFundFlowWidget = (QiiStockMoneyFlowWidget) findViewById(R.id.qii_quote_fund_flow_widget);
			mDataCenter.LoadFundFlow(mStock, mFundFlowHandler);
		}
	}
	private void setPrimaryTitle(){
		if (!mUseCustomTitleContent) {
			if (mInputParam != null && mInputParam.has("title"))
				setTitle(mInputParam.optString("title", ""));
			else {
				String stockName = mStock.getStockName();
				String title = stockName + "("
						+ QWQuoteBase.getDisplayCode(mStock) + ")";
				super.setTitle(title);
				//每次更新title,都需要做titleView的宽度检查
				if (getHeader().getCustomTitleView() == null || !getHeader().getCustomTitleView().isShown()) {
					if (getHeader().getTitleView() != null) {
						TextView textView = getHeader().getTitleView()
								.getTitleLabel();
						titleSizeAdjust(textView, title);
					}
				}
			}
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The title is re-applied when focus is gained because the label's measured width,
			// which the size adjustment needs, is only known after layout.
			setPrimaryTitle();
		}
	}


	/**
	 * 按title宽度调整字体大小并设置title
	 */
	public void titleSizeAdjust(TextView textView, String title) {
		TextPaint textPaint = textView.getPaint();
		String text = title;
		float textsize = textPaint.getTextSize();
		float width = textView.getMeasuredWidth();
		// Before layout the measured width is 0; the text is then set without resizing.
		if (width != 0) {
			float textwidth = textPaint.measureText(text);
			// Resizing starts only when the text is more than 2px wider than the label.
			if (width < textwidth - 2) {
				int lenth = text.length();
				// Estimate of the text width if every character were one text size wide. Wide
				// characters such as CJK bring the estimate close to the measured width; narrow
				// ones leave it much larger.
				float fulllenth = lenth * textsize;
				// The ratio of estimate to measured width picks the scale factor. E.g. 10 chars at
				// 40px give an estimate of 400; with a measured width of 200 the ratio is over
				// 1.8, so for a 150px label the size becomes 150/10*1.8 = 27px.
				if (fulllenth > textwidth * 1.8) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width
							/ lenth * 1.8f);
				} else if (fulllenth > textwidth * 1.7) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width
							/ lenth * 1.7f);
				} else if (fulllenth > textwidth * 1.6) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width
							/ lenth * 1.6f);
				} else if (fulllenth > textwidth * 1.5) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width
							/ lenth * 1.5f);
				} else if (fulllenth > textwidth * 1.1) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width
							/ lenth * 1.1f);
				} else {
					// When the estimate exceeds the measured width by less than one text size, the
					// size is reduced only slightly, by that excess spread over the characters.
					if (fulllenth - textwidth < textsize) {
						textView.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX, textsize
								- (fulllenth - textwidth) / lenth
						);
					} else {
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width
								/ lenth);
					}
				}
			}
		}
		textView.setText(text);
	}

	private void getStockFromGmuInputParam(JSONObject params) {
		mStock = new Stock();
		mStock.setStockCode("600570");
		mStock.setStockName("示例科技");
		mStock.setCodeType("XSHG.ESA.M");
		if (params != null) {
			// The caller's params fully replace the fallback stock; fields absent from params stay
			// unset rather than keeping the fallback values.
			mStock = new Stock();
			try {
				if (params.has("stockCode")) {
					mStock.setStockCode(params.getString("stockCode"));
				}
				if (params.has("stockName")) {
					mStock.setStockName(params.getString("stockName"));
				}
				if (params.has("stocktype")) {
					mStock.setCodeType(params.getString("stocktype"));
				}
				// Keys are applied in order stocktype, codeType, special_market, so when several
				// are present the last one present wins as the code type.
				if (params.has("codeType")) {
					mStock.setCodeType(params.getString("codeType"));
				}
				if (params.has("special_market")) {
					mStock.setCodeType(params.getString("special_market"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/***
	 * 应用样式配置
	 */
	protected void applyCustomStyleConfig() {
		// mGmuStyleObj is dereferenced here before the null check further down, so this method
		// expects a non-null style object.
		if (mGmuStyleObj.has("tabMenuStyle")) {
			try {
				if (mGmuStyleObj.getString("tabMenuStyle").equals("underline")) {
					isUseCustomTabMenuStyle = true;
					if (mGmuStyleObj.has("tabViewSelectedTextColor")) {
						isUseCustomTabMenuColor = true;
						customTabMenuColorValue = mGmuStyleObj
								.getString("tabViewSelectedTextColor");
					}
				} else {
					if (mGmuStyleObj.has("tabViewSelectedLineColor")) {
						isUseCustomTabMenuColor = true;
						customTabMenuColorValue2 = mGmuStyleObj
								.getString("tabViewSelectedLineColor");
						GradientDrawable gradientDrawable = new GradientDrawable();
						gradientDrawable.setCornerRadius(GmuUtils.dip2px(
								mContext, 14));
						gradientDrawable.setColor(Color
								.parseColor(customTabMenuColorValue2));
						mQuoteBar.setGradientDrawable(gradientDrawable);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			// This runs regardless of tabMenuStyle, so a selected line color is applied even when
			// no tabMenuStyle is configured.
			if (mGmuStyleObj.has("tabViewSelectedLineColor")) {
				isUseCustomTabMenuColor = true;
				customTabMenuColorValue2 = mGmuStyleObj
						.getString("tabViewSelectedLineColor");
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setCornerRadius(GmuUtils.dip2px(mContext,
						14));
				gradientDrawable.setColor(Color
						.parseColor(customTabMenuColorValue2));
				mQuoteBar.setGradientDrawable(gradientDrawable);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mGmuStyleObj != null && mGmuStyleObj.has("stockTagsStyle")) {
			try {
				JSONObject tagstyle = mGmuStyleObj.getJSONObject("stockTagsStyle");
				if (tagstyle.has("borderColor")) {
					String borderColor = tagstyle.getString("borderColor");
					// Color.parseColor throws IllegalArgumentException for a malformed string,
					// which this JSONException handler does not catch.
					mBizFlagBorderColor = Color.parseColor(borderColor);
				}
				if (tagstyle.has("backgroundColor")) {
					String backgroundColor = tagstyle.getString("backgroundColor");
					mBizFlagBgColor = Color.parseColor(backgroundColor);
				}
				if (tagstyle.has("textColor")) {
					String textColor = tagstyle.getString("textColor");
					mBizFlagTextColor = Color.parseColor(textColor);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	
	/***
	 * 应用定制配置
	 */
	 protected void applyCustomGmuConfig() {
		Object object = GmuManager.getInstance().getGMUCallback(
                "stock_detail");
		if (object instanceof IFaisStockBaseActivityCallback) {
			object = (IFaisStockBaseActivityCallback) object;
			fansimGMUCallback = (IFaisStockBaseActivityCallback) object;
		}
		if (fansimGMUCallback != null) {
			JSONArray tmp = fansimGMUCallback.getStockInfoUrlViews();
			//优先使用fansimGMUCallback提供的资料配置
			if (tmp != null) {
				mGmuQuoteStockInfoViewJsonArray = tmp;
			}
		}
	
		JSONObject gmuConfigObj = null;
		if (mGmuConfig != null) {
			gmuConfigObj = mGmuConfig.getConfig();
			// Without a config object the bottom bar, report form and quote chart settings are all
			// left unset.
			if (gmuConfigObj == null)
				return;
			try {
				if (gmuConfigObj.has("reportForm")) {
					mGumReportFormArray = gmuConfigObj.getJSONArray("reportForm");
				}
				if (gmuConfigObj.has("quoteChart")) {
					mGumQuoteChartArray = gmuConfigObj.getJSONArray("quoteChart");
				}

				// Stock info from the GMU callback, set above, takes precedence over the
				// "stockInfo" array in the config.
				if (gmuConfigObj.has("stockInfo") && mGmuQuoteStockInfoViewJsonArray == null) { // 优先使用gmucallback给的内容
					mGmuQuoteStockInfoViewJsonArray = gmuConfigObj.getJSONArray("stockInfo");
				}

				try {
					// 获取 具体的 mGmuQuoteStockInfoViewJsonObject
					if (mGmuQuoteStockInfoViewJsonArray != null) {
						int size = mGmuQuoteStockInfoViewJsonArray.length();
						for (int i = 0; i < size; i++) {
							JSONObject tmp = mGmuQuoteStockInfoViewJsonArray.getJSONObject(i);
							if (tmp != null) {
								JSONArray customMarkets = null;
								if (tmp.has("markets"))
									customMarkets = tmp.getJSONArray("markets");
								if (customMarkets != null) {
									// The first stock info entry whose markets include the current
									// market wins; later matching entries are ignored.
									if (checkQuoteMarketExist(customMarkets, false)) { // 定制且包含当前市场,取第一个匹配上的，后面的忽略
										mCanShowCustomStockInfoContent = true;
										mGmuQuoteStockInfoViewJsonObject = tmp;
										break;
									}
								}
							} else {
								//遇到空项则停止查找
								mCanShowCustomStockInfoContent = false;
								break;
							}
						}

						if (mGmuQuoteStockInfoViewJsonObject != null) {
							// A missing "type" key throws here and the catch below falls back to
							// Default.
							switch (mGmuQuoteStockInfoViewJsonObject.get("type").toString().toLowerCase()) {
								case "f10":
									mStockInfoType = StockInfoType.F10;
									break;
								case "custom":
									mStockInfoType = StockInfoType.Url;
									break;
								case "none":
									mStockInfoType = StockInfoType.None;
									break;
								default:
									mStockInfoType = StockInfoType.Default;
									break;
							}
						} else {
							mStockInfoType = StockInfoType.Default;
						}
					}
				} catch (Exception e) {
					mStockInfoType = StockInfoType.Default;
					e.printStackTrace();
				}


				if (gmuConfigObj.has("bottomMenu")) {
					mBottomBar = new StockDetailBottomBar(this);
					// 每项含 market 市场列表和 menus 菜单列表
					JSONArray bottomMenuJSONArray = gmuConfigObj.getJSONArray("bottomMenu");

					if(bottomMenuJSONArray.length() > 0) {
						boolean interrcept = false;
						ArrayList<String> marketTypeList = new ArrayList<>(2);
						//先比对具体的市场
						for (int i=0; i<bottomMenuJSONArray.length(); i++) {
							JSONObject element = bottomMenuJSONArray.getJSONObject(i);
							JSONArray marketTypeJSONArray = element.getJSONArray("market");
							marketTypeList.clear();
							for(int j=0; j<marketTypeJSONArray.length(); j++) {
								marketTypeList.add((String)marketTypeJSONArray.get(j));
							}
							for(int j=0; j< marketTypeList.size(); j++) {
								if(mStock.getCodeType().equalsIgnoreCase(marketTypeList.get(j))) {
									interrcept = true;
									// From here on bottomMenuJSONArray holds the matched entry's
									// menus, not the market entries, so the fuzzy pass below only
									// runs while it still holds the original list.
									bottomMenuJSONArray = element.getJSONArray("menus");
									break;
								}
							}
							if(interrcept) {
								break;
							}
						}
						//匹配不到 再模糊匹配
						if(!interrcept) {
							// Fuzzy match uses the part of the code type before the first dot,
							// e.g. "XSHG.ESA.M" gives "XSHG", so a menu entry listing only the
							// exchange still matches.
							String type = mStock.getCodeType().split("\\.")[0];
							boolean interrcept2 = false;
							for(int i=0; i<bottomMenuJSONArray.length(); i++) {
								JSONObject element = bottomMenuJSONArray.getJSONObject(i);
								JSONArray marketTypeJSONArray = element.getJSONArray("market");
								marketTypeList.clear();
								for(int j=0; j<marketTypeJSONArray.length(); j++) {
									marketTypeList.add((String)marketTypeJSONArray.get(j));
								}
								for(int j=0; j<marketTypeList.size(); j++) {
									if(type.equalsIgnoreCase(marketTypeList.get(j))) {
										interrcept2 = true;
										bottomMenuJSONArray = element.getJSONArray("menus");
										break;
									}
								}
								if(interrcept2) {
									break;
								}
							}
							//仍然匹配不到 直接返回
							if(!interrcept2) {
								// With no market match no bottom bar is added to the footer, and
								// anything after this point in the method is skipped as well.
								return;
							}
						}
						LinearLayout bottomContainerLinearLayout = new LinearLayout(this);
						// Weight sum equals the menu count, and each custom item takes weight 1,
						// so items share the width evenly; separators take a fixed 1dp width and
						// no weight.
						bottomContainerLinearLayout.setWeightSum(bottomMenuJSONArray.length());
						bottomContainerLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								GmuUtils.dip2px(this, 48)));

						for(int i=0; i<bottomMenuJSONArray.length(); i++) {
							JSONObject elementJSONObject = bottomMenuJSONArray.getJSONObject(i);
							String title = "";
							String icon = "";
							String action = "";
							String type = "";
							if (elementJSONObject.has("type")) {
								type = elementJSONObject.getString("type");
							}
							// 未配置 type 时按 custom 处理
							if (!elementJSONObject.has("type") || type.equals("custom")) {
								if (elementJSONObject.has("title")) {
									title = elementJSONObject.getString("title");
								}
								if (elementJSONObject.has("icon")) {
									icon = elementJSONObject.getString("icon");
								}
								if (elementJSONObject.has("action")) {
									action = elementJSONObject.getString("action");
								}
								LinearLayout elementLinearLayout = new LinearLayout(this);
								int bottomMenuBackgroundColor = mGmuConfig.getStyleColor("bottomMenuBackgroundColor", Color.parseColor("#ffffff"));
								elementLinearLayout.setBackgroundColor(bottomMenuBackgroundColor);
								elementLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
										0,
										LinearLayout.LayoutParams.MATCH_PARENT,
										1.0f
										));
								elementLinearLayout.setGravity(Gravity.CENTER);
								if (!TextUtils.isEmpty(action)) {
									elementLinearLayout.setTag(action);
									elementLinearLayout.setOnClickListener(onCustomActionBottomBarItemClickListener);
								}
								if (!TextUtils.isEmpty(title)) {
									TextView textView = new TextView(this);
									textView.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.MATCH_PARENT
											));
									textView.setText(title);
									textView.setGravity(Gravity.CENTER);
									textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
									int bottomMenuTextColor = mGmuConfig.getStyleColor("bottomMenuTextColor", Color.parseColor("#333333"));
									textView.setTextColor(bottomMenuTextColor);
									elementLinearLayout.addView(textView);
									if (!TextUtils.isEmpty(icon)) {
										//加载本地图片
										try {
											// Icons are read from the app assets as
											// gmu/gmu_icon/<icon>.png; a missing file throws
											// IOException and the item keeps its text without an
											// icon.
											InputStream input = getActivity().getApplicationContext().getAssets().open(String.format("gmu/gmu_icon/%s.png" , icon));
											Drawable img = new BitmapDrawable(null,BitmapFactory.decodeStream(input));
											if(img != null ) {
												int width = GmuUtils.dip2px(this, 20);
												int height = GmuUtils.dip2px(this, 20);
												img.setBounds(0, 0, width, height);
												textView.setCompoundDrawables(img, null, null, null);
												textView.setCompoundDrawablePadding(GmuUtils.dip2px(this, 12));
											}
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
								bottomContainerLinearLayout.addView(elementLinearLayout);
								// A separator follows every custom item except the last position
								// in the list, so if the last item is not custom the row ends with
								// a separator.
								if(i != bottomMenuJSONArray.length()-1) {
									View view = new View(this);
									view.setLayoutParams(new LinearLayout.LayoutParams(GmuUtils.dip2px(this, 1), LinearLayout.LayoutParams.MATCH_PARENT));
									int bottomMenuSeperatorLineColor = mGmuConfig.getStyleColor("bottomMenuSeperatorLineColor", Color.parseColor("#c1c1c1"));
									view.setBackgroundColor(bottomMenuSeperatorLineColor);
									bottomContainerLinearLayout.addView(view);
								}
							}
						}
						mBottomBar.addView(bottomContainerLinearLayout);
					}
					getFooter().addView(mBottomBar);
				}
			} catch (JSONException e) {
				
			} catch (Exception e) {
				
			}
		}
	}

	public void handleMinutesKLine(String title, JSONArray valueSJsonArray) {
		mKLineMinutes = valueSJsonArray;
		int tabviewTvSelectBgC = getResources().getColor(
				R.color.hlsdg_white_c);
		// Unselected text color; the selected color is white unless both custom tab style and
		// custom color are configured.
		int tabviewTvBgC = getResources().getColor(
				R.color.hlsdg_app_navi_bar_font_color);
		if (mGmuStyleObj != null) {// 定制了样式
		}
		if (isUseCustomTabMenuStyle && isUseCustomTabMenuColor) {
			tabviewTvSelectBgC = Color.parseColor(customTabMenuColorValue);
		} else {
			// Without a custom underline color, the selected tab gets a rounded background in
			// customTabMenuColorValue2, which defaults to black.
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setCornerRadius(GmuUtils.dip2px(mContext, 14));
			gradientDrawable.setColor(Color
					.parseColor(customTabMenuColorValue2));
			mQuoteBar.setGradientDrawable(gradientDrawable);
		}
		mQuoteBar
				.addButton(title, R.id.hlsdg_qii_bar_kline_period_minutes_button, R.style.hlsdg_qii_quote_bar_nomal_value, tabviewTvSelectBgC, tabviewTvBgC);
		mQuoteBar
				.setHasPopDownEffectIndex(R.id.hlsdg_qii_bar_kline_period_minutes_button);
	}

	private void stockQuoteChartInit() {
		if (mGumQuoteChartArray == null) {
			// quoteChart 没有配置
			showStockQuoteChartValue("");
		} else {
			// 遍历市场 显示对应市场的报价图
			int chItem = 0;
			boolean isExist = false;
			int len = mGumQuoteChartArray.length();
			try {
				for (chItem = 0; chItem < len; chItem++) {
					JSONObject quoteChartObj = (JSONObject) mGumQuoteChartArray
							.get(chItem);
					JSONArray quoteChartMarket = quoteChartObj
							.getJSONArray("markets");
					// First pass looks for a market match with the flag set to true; only when
					// that fails does the second pass retry with false.
					if (checkQuoteMarketExist(quoteChartMarket, true)) {
						isExist = true;
						filter(quoteChartObj);
						break;
					}
				}
				if (!isExist) {
					for (chItem = 0; chItem < len; chItem++) {
						JSONObject quoteChartObj = (JSONObject) mGumQuoteChartArray
								.get(chItem);
						JSONArray quoteChartMarket = quoteChartObj
								.getJSONArray("markets");
						if (checkQuoteMarketExist(quoteChartMarket, false)) {
							isExist = true;
							filter(quoteChartObj);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Also reached when an exception stops the search, so the chart value is shown with an
			// empty string instead.
			if (!isExist) { // 没有找到市场
				showStockQuoteChartValue("");
			}
		}
	}

	private void filter(JSONObject quoteChartObj) throws JSONException {
		JSONArray quoteChartChart = quoteChartObj.getJSONArray("chart");
		if (quoteChartChart != null) {
			int length = quoteChartChart.length();
			for (int chartItem = 0; chartItem < length; chartItem++) {
				// Each chart entry must be a string; any other type throws ClassCastException,
				// which the caller's catch handles.
				String charts = (String) quoteChartChart
						.get(chartItem);
				showStockQuoteChartValue(charts);
			}
		}
		// The extra minute K-line button is added only when both extraTitle and extraChart are
		// present.
		if(quoteChartObj.has("extraTitle") && quoteChartObj.has("extraChart")) {
			String title = quoteChartObj.getString("extraTitle");
			JSONArray valueSJsonArray = quoteChartObj.getJSONArray("extraChart");
			handleMinutesKLine(title, valueSJsonArray);
		}
	}

    /**
     * 判断当前股票的市场是否在配置的市场列表中
     */
    private boolean checkQuoteMarketExist(JSONArray markets, boolean optimization) throws JSONException {
        if (markets != null) {
            int len = markets.length();
            String codeType = mStock.getCodeType();
            // Shanghai and Shenzhen codes are renamed to exchange-code form, so a market list must
            // use "XSHG"/"XSHE" to match them.
            if (codeType.equals("SS")) {
                codeType = "XSHG";
            } else if (codeType.equals("SZ")) {
                codeType = "XSHE";
            }
            for (int i = 0; i < len; i++) {
                // Every entry must be a string; any other type throws a ClassCastException that
                // reaches the caller.
                String market = (String) markets.get(i);
                // Entries are upper-cased but codeType is not, so the prefix match at the last
                // branch only works when codeType is already upper case.
                market = market.toUpperCase();
                if (optimization) {
                    // 只比较前两段市场类型
                    String[] values = codeType.split("\\.");
                    if (values.length >= 3) {
                        codeType = values[0] + "." + values[1];
                    }
                    // Optimization mode needs a case-insensitive exact match of the two-segment
                    // type.
                    if (!TextUtils.isEmpty(market) && codeType.equalsIgnoreCase(market)) {
                        return true;
                    }
                } else if (!TextUtils.isEmpty(market) && codeType.startsWith(market)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showStockQuoteChartValue(String tabTypes) {
        int tabviewTvSelectBgC = getResources().getColor(R.color.hlsdg_white_c);
        int tabviewTvBgC = getResources().getColor(R.color.hlsdg_app_navi_bar_font_color);
		// With both custom flags set, only the selected text colour changes. Otherwise the bar
		// gets a 14dp rounded background in the second custom colour.
		if(isUseCustomTabMenuStyle && isUseCustomTabMenuColor){
			tabviewTvSelectBgC = Color.parseColor(customTabMenuColorValue);
		}else{
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setCornerRadius(GmuUtils.dip2px(mContext, 14.0F));
			gradientDrawable.setColor(Color.parseColor(customTabMenuColorValue2));
			mQuoteBar.setGradientDrawable(gradientDrawable);
		}

        // An empty tab type yields the four default buttons: trend, day, week and month. A single
        // recognised name, compared ignoring case, yields one button, and an unrecognised name
        // yields none.
        if (TextUtils.isEmpty(tabTypes)) {
            mQuoteBar.addButton(R.string.hlsdg_qii_trend,
                    R.id.hlsdg_qii_bar_trend_button,
                    R.style.hlsdg_qii_quote_bar_nomal_value, tabviewTvSelectBgC, tabviewTvBgC);

            mQuoteBar.addButton(R.string.hlsdg_qii_kline_period_day,
                    R.id.hlsdg_qii_bar_kline_period_day_button,
                    R.style.hlsdg_qii_quote_bar_nomal_value, tabviewTvSelectBgC, tabviewTvBgC);
            mQuoteBar.addButton(R.string.hlsdg_qii_kline_period_week,
                    R.id.hlsdg_qii_bar_kline_period_week_button,
                    R.style.hlsdg_qii_quote_bar_nomal_value, tabviewTvSelectBgC, tabviewTvBgC);
            mQuoteBar.addButton(R.string.hlsdg_qii_kline_period_month,
                    R.id.hlsdg_qii_bar_kline_period_month_button,
                    R.style.hlsdg_qii_quote_bar_nomal_value, tabviewTvSelectBgC, tabviewTvBgC);
        } else if ("TrendLine".equalsIgnoreCase(tabTypes)) {
            mQuoteBar.addButton(R.string.hlsdg_qii_trend,
                    R.id.hlsdg_qii_bar_trend_button,
                    R.style.hlsdg_qii_quote_bar_nomal_value, tabviewTvSelectBgC, tabviewTvBgC);
        } else if ("TRENDLINE5DAY".equalsIgnoreCase(tabTypes)) {

            mQuoteBar.addButton(R.string.hlsdg_qii_5daytrend,
                    R.id.hlsdg_qii_bar_5daytrend_button,
                    R.style.hlsdg_qii_quote_bar_nomal_value, tabviewTvSelectBgC, tabviewTvBgC);
        } else if ("KLineDay".equalsIgnoreCase(tabTypes)) {
            mQuoteBar.addButton(R.string.hlsdg_qii_kline_period_day,
                    R.id.hlsdg_qii_bar_kline_period_day_button,
                    R.style.hlsdg_qii_quote_bar_nomal_value, tabviewTvSelectBgC, tabviewTvBgC);
        } else if ("KLineWeek".equalsIgnoreCase(tabTypes)) {
            mQuoteBar.addButton(R.string.hlsdg_qii_kline_period_week,
                    R.id.hlsdg_qii_bar_kline_period_week_button,
                    R.style.hlsdg_qii_quote_bar_nomal_value, tabviewTvSelectBgC, tabviewTvBgC);
        } else if ("KLineMonth".equalsIgnoreCase(tabTypes)) {
            mQuoteBar.addButton(R.string.hlsdg_qii_kline_period_month,
                    R.id.hlsdg_qii_bar_kline_period_month_button,
                    R.style.hlsdg_qii_quote_bar_nomal_value, tabviewTvSelectBgC, tabviewTvBgC);
        } else if ("NetValue".equalsIgnoreCase(tabTypes)) {
            mQuoteBar.addButton(R.string.hlsdg_qii_fund_net_worth,
                    R.id.hlsdg_qii_bar_fund_net_worth_button,
                    R.style.hlsdg_qii_quote_bar_nomal_value, tabviewTvSelectBgC, tabviewTvBgC);
        }
        // Integer.MIN_VALUE is the "not configured" result, so the bar keeps its own background
        // then.
        int tabviewBgC = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "tabViewBackgroundColor");
        if (tabviewBgC != Integer.MIN_VALUE) {
            mQuoteBar.setTabBackgroundColor(tabviewBgC);
        }
    }

 
    private void showIndexLeadStocks() {
        if (mStockRealtime != null) {
            ArrayList<Realtime> realtimes = null;
            if(mStockRealtime != null){
                // 7: 领跌
                if (mLeadingType == 7){
                    realtimes = mStockRealtime.getFallLeading();
                }else {
                    realtimes = mStockRealtime.getRiseLeading();
                }
            }
            if (realtimes != null) {
                ArrayList<RealtimeViewModel> viewModels = new ArrayList<RealtimeViewModel>();
                for (Realtime stockRealtime : realtimes) {
                    RealtimeViewModel viewModel = new RealtimeViewModel();
                    viewModel.setRealtime(stockRealtime);
                    viewModels.add(viewModel);
                }

                // The accordion is built and wired only once; later calls just refresh its data
                // below.
                if (mIndexLeadAccordion == null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TabItem.WidgetItem item = new TabItem.WidgetItem();
                    item.display = new TabItem.Display();
                    // The list shows at most 10 rows, with no title and no "more" link.
                    item.display.displayCount = 10;
                    item.hasMore = false;
                    item.showTitle = false;
                    item.display.displayType = "list";
                    mIndexLeadAccordion = new QiiAccordionWidget(this, mGmuConfig);
                    mIndexLeadAccordion.setConfig(item);
                    // With no leaders, the navigation view is hidden and the accordion is never
                    // added to the container.
                    if (viewModels.size() == 0) {
                        mScrollNavigateView.setVisibility(View.GONE);
                        return;
                    }else {

                        mFrameContainer.addView(mIndexLeadAccordion, params);
                    }

                    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            Adapter adapter = parent.getAdapter();
                            ViewModel viewmodel = (ViewModel) adapter.getItem(position);
                            if (viewmodel != null) {
                                // The whole visible list is handed to ApplicationTool, so the
                                // opened stock page can move between these stocks. Rows that fail
                                // to yield a stock are skipped, not fatal.
                                ArrayList<Stock> stocks = new ArrayList<Stock>();
                                int len = adapter.getCount();
                                for (int i = 0; i < len; i++) {
                                    try{
                                        stocks.add(((ViewModel) adapter.getItem(i)).getStock());
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                }
                                ApplicationTool.getInstance().setStockLists(stocks);
                                StockPageManager.openStockPage(QiiQuoteStockActivity.this, viewmodel.getStock(), null, false);
                            }
                        }

                    };
                    mIndexLeadAccordion.setOnItemClickListener(onItemClickListener);
                }

                mIndexLeadAccordion.setRealtimeViewModels(viewModels, "");
            }
        }
    }

    /**
     * All three conditions must hold: an HK or CN stock, not an index and not a fund, and
     * "enableQuoteReportDetail" set to true. A missing or non-boolean flag counts as false.
     */
    public static boolean isHkHsStock(Stock stock, JSONObject mgmu) {

        boolean isOpen;
        isOpen  = false;
        if(mgmu!=null){
            if( mgmu.has("enableQuoteReportDetail")){
                try {
                    isOpen = mgmu.getBoolean("enableQuoteReportDetail");
                } catch (JSONException e) {
                    isOpen  = false;
                    e.printStackTrace();
                }
            }
        }

        return (QWQuoteBase.StockCategory.HK_STOCK == QWQuoteBase.getStockCategory(stock) ||
                QWQuoteBase.StockCategory.CN_STOCK == QWQuoteBase.getStockCategory(stock))
                && !QWQuoteBase.isIndex(stock) && !QWQuoteBase.isFund(stock) && isOpen;
    }

    private void showRealtime() {
        // A configured report form takes priority. showGmuRealtime itself falls back to the
        // defaults when no entry matches the market.
        if (mGumReportFormArray == null) {
            showDefaultRealtime();
        } else {
            showGmuRealtime();
        }

        boolean isOpenRelatedBlock = false;

        // The related-block entry is enabled only when there are lower-row fields and the stock is
        // not a fund.
        if(downInfomation.length>0){

            if (!QWQuoteBase.isFund(mStock) ) {
                isOpenRelatedBlock = true;
            }else{
                isOpenRelatedBlock = false;
            }
        }

        QWStockRealtimeWidget widget = new QWStockRealtimeWidget(this, upInfomation, downInfomation, 3,
                isOpenRelatedBlock, Boolean.valueOf(true));

        // Funds never show the related-block button, whatever the flag above says.
        if (Stock.ProductType.PRODUCT_FUND == mStock.getProductType()) {
            widget.getStockRelatedBlockBtnLayout().setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        widget.setLayoutParams(params);
        // Index 0 places the snapshot above everything already in the container.
        mFrameContainer.addView(widget, 0);
        mRealtimeWidget = widget;

        // Field colours come from the GMU style only when a config exists; otherwise the widget
        // keeps its own.
        if (mGmuConfig != null) {
            int keyColor = mGmuConfig.getStyleColor("stockFieldNameColor");
            int valColor = mGmuConfig.getStyleColor("stockFieldValueColor");
            mRealtimeWidget.setStockFieldNameColor(keyColor);
            mRealtimeWidget.setStockFieldValueColor(valColor);
        }
        // Runs after the colours are set, so the initial texts pick them up.
        mRealtimeWidget.initTextValueAndColor();

        if(isOpenRelatedBlock){
            mRealtimeWidget.setIsOpenOnclick(true);
            mRealtimeWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // intentionally empty
                }
            });
            // Clicks are routed through mStockRelatedBlockI; the empty listener only makes the
            // widget clickable.
            mRealtimeWidget.setStockRelatedBlockI(mStockRelatedBlockI);
        }
    }



    /**
     * Labels are assigned only while no snapshot widget exists, so once it is built the rows no
     * longer change here. The checks run in order (US, future, fund, HK, then everything else), so
     * the first match wins.
     */
    private void showDefaultRealtime() {
        if (QWQuoteBase.isUsStock(mStock)) {
            if(mRealtimeWidget==null){
                upInfomation = new String[] {
                        "开盘", "最高", "换手率", "成交额",
                        "最低", "量比" };
                downInfomation = new String[] {
                        "昨收", "内盘", "市盈率", "成交量", "52周最高", "振幅",
                        "外盘", "市净率", "总市值", "52周最低"};
            }

        } else if(QWQuoteBase.isFuture(mStock)){
            if(mRealtimeWidget ==null){
                upInfomation = new String[] {
                        "开盘", "最高", "持仓量", "成交量",
                        "最低", "日增仓" };
                downInfomation = new String[] {
                        "昨收", "振幅", "内盘", "成交额", "涨停", "昨结",
                        "均价", "外盘", "量比", "跌停"};
            }
        }else if(QWQuoteBase.isFund(mStock)){
            if(mRealtimeWidget==null){
                upInfomation = new String[] {
                        "开盘", "最高", "净值", "成交量",
                        "最低", "溢价率" };
                // Funds have no lower row, which also turns off the related block in showRealtime.
                downInfomation = new String[] {};
            }
        }else if (QWQuoteBase.isHk(mStock)) {
            if(mRealtimeWidget==null){
                if (QWQuoteBase.isIndex(mStock)) {
                    upInfomation = new String[] {
                            "开盘", "最高", "涨家数", "成交额",
                            "最低", "跌家数" };
                    downInfomation = new String[] {
                            "昨收", "成交量", "振幅", "平家数",
                            "总家数" };
                } else {
                    upInfomation = new String[] {
                            "开盘", "最高", "换手率", "成交额",
                            "最低", "量比" };
                    downInfomation = new String[] {
                            "昨收", "内盘", "市盈率", "成交量", "52周最高", "振幅",
                            "外盘", "市净率", "总市值", "52周最低","每手"};
                }
            }
        } else {
            if(mRealtimeWidget==null){
                if (QWQuoteBase.isIndex(mStock)) {
                    upInfomation = new String[] {
                            "开盘", "最高", "涨家数", "成交额",
                            "最低", "跌家数" };
                    downInfomation = new String[] {
                            "昨收", "成交量", "振幅", "平家数",
                            "总家数" };
                } else {
                    upInfomation = new String[] {
                            "开盘", "最高", "换手率", "成交额",
                            "最低", "量比" };
                    downInfomation = new String[] {
                            "昨收", "内盘", "市盈率", "流通市值", "涨停", "振幅",
                            "外盘", "成交量", "总市值", "跌停" };
                }
            }

        }
    }

    /**
     * The first entry whose markets match the stock wins, and the loop stops there. Literal "null"
     * entries are skipped.
     */
    private void showGmuRealtime() {
        boolean isExist = true;
        int len = mGumReportFormArray.length();
        for (int i = 0; i < len; i++) {
            try {

                Object tmp = mGumReportFormArray.get(i);
                if (tmp != null) {
                    if (tmp.toString().equals("null")) {
                        continue;
                    }
                    JSONObject reportObj = (JSONObject) tmp;
                    JSONArray reportMarkes = reportObj.getJSONArray("markets");
                    isExist = checkQuoteMarketExist(reportMarkes, false);
                    if (isExist) {
                        JSONArray reportFields = reportObj.getJSONArray("fields");
                        if (reportFields != null) {
                            int length = reportFields.length();
                            // Up to six fields fill only the upper row and leave the lower row
                            // empty.
                            if (length <= 6) {
                                upInfomation = new String[length];
                                for (int j = 0; j < length; j++) {
                                    String field = (String) reportFields.get(j);
                                    String fieldValue = QWStockRealtimeWidget.getFieldValue(field);
                                    upInfomation[j] = fieldValue;
                                }
                                downInfomation = new String[] {};
                            } else {
                                // Longer lists split six and rest: 9 fields give 6 upper and 3
                                // lower.
                                upInfomation = new String[6];
                                for (int j = 0; j < 6; j++) {
                                    String field = (String) reportFields.get(j);
                                    String fieldValue = QWStockRealtimeWidget.getFieldValue(field);
                                    upInfomation[j] = fieldValue;
                                }

                                downInfomation = new String[length - 6];
                                for (int j = 0; j < length - 6; j++) {
                                    String field = (String) reportFields.get(j + 6);
                                    String fieldValue = QWStockRealtimeWidget.getFieldValue(field);
                                    downInfomation[j] = fieldValue;
                                }
                            }
                        }
                        break;
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // Falls back to the built-in labels when the last checked entry did not match.
        if (!isExist) {
            showDefaultRealtime();
        }
    }

    /**
     * 切换到横屏个股页面
     */
    private void switchToStockLandspace() {

        // These keys are what the landscape page reads to restore the period, the Level-2 state,
        // the upper-row labels and the Level-1 subscription state.
        Bundle bundle = new Bundle();
        bundle.putBoolean("level2_config",haveLevel2);
        bundle.putInt("level2_process_status",mLevelStatus);
        // mContinueUse is static, so its value is shared by every instance of this page.
        bundle.putBoolean("level2_continue_use",mContinueUse);
        bundle.putInt("kline_period_type", mPeroid);
        bundle.putSerializable("stock_key", mStock);
        bundle.putParcelable("bundle_key_gmu_config", mGmuConfig);
        bundle.putStringArray("bundle_key_up_information", upInfomation);
        /** 传递是否订阅过一级行情 */
        bundle.putBoolean("level1IsSubs",level1subscriberFlag);
        // open full screen page
        GmuManager.getInstance().openGmu(this, "gmu://stockdetaillandscape", null, bundle);
    }

    protected void onViewClick(View v, int status) {
        int itemId = v.getId();
        // Each chart button sets mPeroid and mChartId, saves the mode under "trendOrKMode" in
        // AppConfig, and sends the same "stock_detail_switch_chart" event to both trackers, with
        // chartType naming the chart.
        if (R.id.hlsdg_qii_bar_kline_period_day_button == itemId) { // 日线
            mPeroid = QWQuoteBase.KLinePeroid.PEROID_DAY;
            mChartId = itemId;
            // "showdog" is saved as "show" only for the daily K-line; the week, month and minute
            // periods save "notshow". It is committed before showKline runs.
            editor.putString("showdog", "show");
            editor.commit();
            showKline();
            // The mode string saved here is the one the minute handlers set as "trend1" …
            // "trend60", and the trend, 5-day and fund buttons set as "trend", "5daytrend" and
            // "netvalue".
            AppConfig.setConfig("trendOrKMode", "day");
            try {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> properties = new HashMap<String, String>();
                    properties.put("stockCode", mStock.getStockCode());
                    properties.put("marketCode", mStock.getMarketType());
                    properties.put("chartType", "KLINEDAY");
                    InformationCollection.getInstance().sendEvent(
                            "stock_detail_switch_chart", properties);
                }
                HashMap<String, String> itemMap = new HashMap<String, String>();
                itemMap.put("stockCode", mStock.getStockCode());
                itemMap.put("marketCode", mStock.getMarketType());
                itemMap.put("chartType", "KLINEDAY");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", itemMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (R.id.hlsdg_qii_bar_kline_period_week_button == itemId) { // 周线
            mPeroid = QWQuoteBase.KLinePeroid.PEROID_WEEK;
            editor.putString("showdog", "notshow");
            editor.commit();
            showKline();
            mChartId = itemId;
            AppConfig.setConfig("trendOrKMode", "week");
            try {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> properties = new HashMap<String, String>();
                    properties.put("stockCode", mStock.getStockCode());
                    properties.put("marketCode", mStock.getMarketType());
                    properties.put("chartType", "KLINEWEEK");
                    InformationCollection.getInstance().sendEvent(
                            "stock_detail_switch_chart", properties);
                }
                HashMap<String, String> itemMap = new HashMap<String, String>();
                itemMap.put("stockCode", mStock.getStockCode());
                itemMap.put("marketCode", mStock.getMarketType());
                itemMap.put("chartType", "KLINEWEEK");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", itemMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (R.id.hlsdg_qii_bar_kline_period_month_button == itemId) { // 月线
            mChartId = itemId;
            mPeroid = QWQuoteBase.KLinePeroid.PEROID_MONTH;
            editor.putString("showdog", "notshow");
            editor.commit();
            showKline();
            AppConfig.setConfig("trendOrKMode", "month");
            try {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> properties = new HashMap<String, String>();
                    properties.put("stockCode", mStock.getStockCode());
                    properties.put("marketCode", mStock.getMarketType());
                    properties.put("chartType", "KLINEMONTH");
                    InformationCollection.getInstance().sendEvent(
                            "stock_detail_switch_chart", properties);
                }
                HashMap<String, String> itemMap = new HashMap<String, String>();
                itemMap.put("stockCode", mStock.getStockCode());
                itemMap.put("marketCode", mStock.getMarketType());
                itemMap.put("chartType", "KLINEMONTH");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", itemMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (R.id.hlsdg_qii_bar_trend_button == itemId) { // 分时
            mChartId = itemId;
            showTrend();
            loadTrendData();
            // -1 marks that no K-line period is active while a trend chart shows; this branch also
            // calls loadTrendData itself, and the 5-day branch does not.
            mPeroid = -1;
            AppConfig.setConfig("trendOrKMode", "trend");
            try {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> properties = new HashMap<String, String>();
                    properties.put("stockCode", mStock.getStockCode());
                    properties.put("marketCode", mStock.getMarketType());
                    properties.put("chartType", "TRENDLINE");
                    InformationCollection.getInstance().sendEvent(
                            "stock_detail_switch_chart", properties);
                }
                HashMap<String, String> itemMap = new HashMap<String, String>();
                itemMap.put("stockCode", mStock.getStockCode());
                itemMap.put("marketCode", mStock.getMarketType());
                itemMap.put("chartType", "TRENDLINE");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", itemMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (R.id.hlsdg_qii_bar_5daytrend_button == itemId) { // 5日分时
            mChartId = itemId;
            show5DayTrend();
            mPeroid = -1;
            AppConfig.setConfig("trendOrKMode", "5daytrend");
            try {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> properties = new HashMap<String, String>();
                    properties.put("stockCode", mStock.getStockCode());
                    properties.put("marketCode", mStock.getMarketType());
                    properties.put("chartType", "TRENDLINE5DAY");
                    InformationCollection.getInstance().sendEvent(
                            "stock_detail_switch_chart", properties);
                }
                HashMap<String, String> itemMap = new HashMap<String, String>();
                itemMap.put("stockCode", mStock.getStockCode());
                itemMap.put("marketCode", mStock.getMarketType());
                itemMap.put("chartType", "TRENDLINE5DAY");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", itemMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (R.id.hlsdg_qii_bar_kline_period_minutes_button == itemId) { // 分钟K线
            // The popup is built lazily on the first tap of the minutes button; activeKLineMinutes
            // only builds it when the field is still null, so later taps reuse the same window and
            // list.
            if(mKLineMinutesPopupWindow == null){
                activeKLineMinutes();
            }
            // A second tap while the popup is open does nothing here; the popup is focusable and
            // outside-touchable, so that tap dismisses it instead of reopening it.
            if(!mKLineMinutesPopupWindow.isShowing()){
                TextView singleButton = mQuoteBar.getButtonTextView(itemId);
                // Status 1 swaps in the up arrow while the list is open; the dismiss listener sets
                // it back to the black down arrow only if the button still shows its default
                // label.
                changeIcon(singleButton, 1);
                if(this != null)
                    mKLineMinutesPopupWindow.showAsDropDown(singleButton, -6, 16);
            }
        } else if (R.id.hlsdg_qii_bar_fund_net_worth_button == itemId) { //基金净值
            // The fund net worth branch leaves mPeroid as it was and sends no tracking event.
            showFundNetWorth();
            mChartId = itemId;
            AppConfig.setConfig("trendOrKMode", "netvalue");
        } else if (R.id.hlsdg_qii_bar_level2_button == itemId) { // 二档
            // For the level-2 branch the event is sent with null properties and no chart is shown
            // here; only the period and chart id change.
            mPeroid = QWQuoteBase.KLinePeroid.PEROID_LEVEL2;
            mChartId = itemId;
            if(InformationCollection.getInstance() != null){
                InformationCollection.getInstance().sendEvent("stock_detail_switch_level",null);
            }
        }
        // Any button other than the minutes button resets that button's arrow to status 2 and
        // clears the pop-down flag, so a minute period picked earlier no longer looks active once
        // another chart is chosen.
        if (itemId != R.id.hlsdg_qii_bar_kline_period_minutes_button) {
            TextView singleButton = mQuoteBar
                    .getButtonTextView(R.id.hlsdg_qii_bar_kline_period_minutes_button);
            // getButtonTextView may return null when the bar has no minutes button, so the reset
            // is skipped in that case.
            if (singleButton != null) {
                changeIcon(singleButton, 2);
                mQuoteBar.setIsPopDownItemClick(false);
            }
        }
    }

    /**
     * Status picks the arrow drawable: 0 is the white down arrow shown after a minute period is
     * chosen, 1 is the white up arrow while the list is open, 2 is the black down arrow for the
     * idle state. Any other value leaves d1 null and setBounds throws.
     */
    public void changeIcon(TextView view, int status) {
        Drawable d1 = null;
        if (status == 0) {
            d1 = getResources().getDrawable(R.drawable.hlsdg_trendwhitearrowdown);
        } else if (status == 1) {
            d1 = getResources().getDrawable(R.drawable.hlsdg_trendwhitearrowup);
        } else if (status == 2) {
            d1 = getResources().getDrawable(R.drawable.hlsdg_trendblackarrowdown);
        }
        // These bounds are replaced, because setCompoundDrawablesWithIntrinsicBounds resets the
        // drawable to its intrinsic size.
        d1.setBounds(0, 0, 2, 2);
        view.setCompoundDrawablePadding(6);
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, d1, null);
    }

    /**
     * The five minute handlers differ only in period, label and mode string. Each writes the
     * period, puts the short label on the minutes button with the white down arrow, saves "trendN"
     * and "showdog"=notshow, then redraws. Each expects the bar to have a minutes button, because
     * singleButton is not null-checked.
     */
    public void perform1MinuteKLineClickEvent() {
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_1MIN;
        TextView singleButton = mQuoteBar
                .getButtonTextView(R.id.hlsdg_qii_bar_kline_period_minutes_button);
        singleButton.setText("1分");
        changeIcon(singleButton, 0);
        AppConfig.setConfig("trendOrKMode", "trend1");
        editor.putString("showdog", "notshow");
        editor.commit();
        showKline();
    }

    public void perform5MinuteKLineClickEvent() {
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_5MIN;
        TextView singleButton = mQuoteBar
                .getButtonTextView(R.id.hlsdg_qii_bar_kline_period_minutes_button);
        singleButton.setText("5分");
        changeIcon(singleButton, 0);
        AppConfig.setConfig("trendOrKMode", "trend5");
        editor.putString("showdog", "notshow");
        editor.commit();
        showKline();
    }

    public void perform15MinuteKLineClickEvent() {
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_15MIN;
        TextView singleButton = mQuoteBar
                .getButtonTextView(R.id.hlsdg_qii_bar_kline_period_minutes_button);
        singleButton.setText("15分");
        changeIcon(singleButton, 0);
        AppConfig.setConfig("trendOrKMode", "trend15");
        editor.putString("showdog", "notshow");
        editor.commit();
        showKline();
    }

    public void perform30MinuteKLineClickEvent() {
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_30MIN;
        TextView singleButton = mQuoteBar
                .getButtonTextView(R.id.hlsdg_qii_bar_kline_period_minutes_button);
        singleButton.setText("30分");
        changeIcon(singleButton, 0);
        AppConfig.setConfig("trendOrKMode", "trend30");
        editor.putString("showdog", "notshow");
        editor.commit();
        showKline();
    }

    public void perform60MinuteKLineClickEvent() {
        mPeroid = QWQuoteBase.KLinePeroid.PEROID_60MIN;
        TextView singleButton = mQuoteBar
                .getButtonTextView(R.id.hlsdg_qii_bar_kline_period_minutes_button);
        singleButton.setText("60分");
        changeIcon(singleButton, 0);
        AppConfig.setConfig("trendOrKMode", "trend60");
        editor.putString("showdog", "notshow");
        editor.commit();
        showKline();
    }

    private void activeKLineMinutes() {
        if(mKLineMinutesPopupWindow == null){

            mKLineMinutesListView = new ListView(this);
            // The list is laid out 58dp wide, but the popup below is created 48dp wide, and the
            // popup's width is what bounds the visible menu.
            mKLineMinutesListView.setLayoutParams(new ViewGroup.LayoutParams(GmuUtils.dip2px(this, 58), ViewGroup.LayoutParams.WRAP_CONTENT));
            mKLineMinutesListView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
            mKLineMinutesListView.setDividerHeight(1);

            GradientDrawable gone = new GradientDrawable();
            gone.setStroke(2, Color.parseColor("#cccccc"));
            gone.setCornerRadius(6);
            gone.setColor(Color.parseColor("#ffffff"));
            mKLineMinutesListView.setBackgroundDrawable(gone);


            ArrayList<String> mKLineMinutesArray = new ArrayList<String>();
            // The menu shows only the periods named in mKLineMinutes. The array is matched as one
            // JSON string, so an entry counts in either all upper or all lower case, and the order
            // of items is always 1, 5, 15, 30, 60 minutes. An empty array gives an empty list;
            // mKLineMinutes must be set before the first tap, or length() throws.
            if(mKLineMinutes.length()!=0){
                String temp = mKLineMinutes.toString();
                if(temp.contains("KLINE1MIN") || temp.contains("kline1min"))
                {
                    mKLineMinutesArray.add("1分");
                }
                if(temp.contains("KLINE5MIN") || temp.contains("kline5min"))
                {
                    mKLineMinutesArray.add("5分");
                }
                if(temp.contains("KLINE15MIN") || temp.contains("kline15min"))
                {
                    mKLineMinutesArray.add("15分");
                }
                if(temp.contains("KLINE30MIN") || temp.contains("kline30min"))
                {
                    mKLineMinutesArray.add("30分");
                }
                if(temp.contains("KLINE60MIN") || temp.contains("kline60min"))
                {
                    mKLineMinutesArray.add("60分");
                }
            }

            final KLineMinutesAdapter mKLineMinutesAdapter = new KLineMinutesAdapter(this, mKLineMinutesArray);
            mKLineMinutesListView.setAdapter(mKLineMinutesAdapter);

            mKLineMinutesPopupWindow = new PopupWindow(mKLineMinutesListView,
                    GmuUtils.dip2px(this, 48),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mKLineMinutesPopupWindow.setFocusable(true);
            mKLineMinutesPopupWindow.setOutsideTouchable(true);

            // An empty BitmapDrawable background goes with setOutsideTouchable so that a touch
            // outside the popup closes it on older platform versions, where a popup with no
            // background ignores outside touches.
            mKLineMinutesPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mKLineMinutesPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    TextView singleButton = mQuoteBar
                            .getButtonTextView(R.id.hlsdg_qii_bar_kline_period_minutes_button);
                    // The arrow goes back to the idle look only while the button still shows the
                    // default minutes label; once a period like "5分" is chosen, the perform method
                    // has already set the white down arrow, and that arrow must stay.
                    if(singleButton.getText().toString().equals(getResources().getString(R.string.hlsdg_qii_kline_period_minutes))){
                        changeIcon(singleButton, 2);
                    }
                }
            });
            mKLineMinutesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup is dismissed and the pop-down flag set before the period is
                    // applied, so the bar sees this change as coming from the drop-down rather
                    // than from a plain button tap.
                    mKLineMinutesPopupWindow.dismiss();
                    mQuoteBar.setIsPopDownItemClick(true);
                    // The adapter items are the same labels added in activeKLineMinutes, so these
                    // string compares must match "1分" … "60分" exactly; a label with no match sends
                    // the event without a chartType and changes no chart.
                    String temp = (String) mKLineMinutesAdapter.getItem(position);
                    HashMap<String, String> event = new HashMap<String, String>();
                    event.put("stockCode", mStock.getStockCode());
                    event.put("marketCode", mStock.getMarketType());
                    if(temp.equals("1分")){
                        event.put("chartType", "KLINE1MIN");
                        perform1MinuteKLineClickEvent();
                    }else if(temp.equals("5分")){
                        event.put("chartType", "KLINE5MIN");
                        perform5MinuteKLineClickEvent();
                    }else if(temp.equals("15分")){
                        event.put("chartType", "KLINE15MIN");
                        perform15MinuteKLineClickEvent();
                    }else if(temp.equals("30分")){
                        event.put("chartType", "KLINE30MIN");
                        perform30MinuteKLineClickEvent();
                    }else if(temp.equals("60分")){
                        event.put("chartType", "KLINE60MIN");
                        perform60MinuteKLineClickEvent();
                    }
                    // Tracking failures are caught and printed so that a broken analytics call
                    // never stops the chart switch that already happened above.
                    try {
                        if (InformationCollection.getInstance() != null) {
                            InformationCollection.getInstance().sendEvent("stock_detail_switch_chart", event);
                        }
                        BuryingPointTool.getInstance().appEventBuryingPoint(QiiQuoteStockActivity.this,"stock_detail_switch_chart", event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * This toggles the stock in the watch list. With the third-party callback, membership is
     * checked against that callback's list and the callback alone does the change; otherwise
     * RuntimeConfig stores it, a local "qii.change.my.stock.list.Action" broadcast tells other
     * screens, and an optional callback and both trackers are told. The button state is refreshed
     * either way.
     */
    private void onAddMyStockClick(){
        RuntimeConfig rtc = ApplicationTool.getInstance().getRuntimeConfig(getApplicationContext());
        if(fansimGMUCallback != null){
            // A null mStock falls to the add branch, so the add callback or addMyStock may be
            // handed null.
            if (mStock != null && rtc.existMyStockThirdPart(mStock,fansimGMUCallback.getMyStocksData())) {
                fansimGMUCallback.onDelStock(mStock);
                QIINotificationHelper.showMessage(QiiQuoteStockActivity.this, "自选股已删除");
            }else{
                fansimGMUCallback.onAddMyStock(mStock);
                QIINotificationHelper.showMessage(QiiQuoteStockActivity.this, "自选股已添加");
            }
        }else {
            if (mStock != null && rtc.existMyStock(mStock)) {
                rtc.deleteMyStock(mStock);
                Intent sIntent = new Intent("qii.change.my.stock.list.Action");
                LocalBroadcastManager.getInstance(this).sendBroadcast(sIntent);
                if(mGMUCallback != null)
                    mGMUCallback.onDelStock(mStock);

                try {
                    HashMap<String, String> itemMap = new HashMap<String, String>();
                    itemMap.put("stockCode", mStock.getStockCode());
                    itemMap.put("marketCode", mStock.getMarketType());
                    BuryingPointTool.getInstance().appEventBuryingPoint(getActivity(), "stock_detail_mystock_del", itemMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (InformationCollection.getInstance() != null) {
                        HashMap<String, String> properties = new HashMap<String, String>();
                        properties.put("stockCode", mStock.getStockCode());
                        properties.put("marketCode", mStock.getMarketType());
                        InformationCollection.getInstance().sendEvent("stock_detail_mystock_del", properties);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                rtc.addMyStock(mStock);
                Intent sIntent = new Intent("qii.change.my.stock.list.Action");
                LocalBroadcastManager.getInstance(this).sendBroadcast(sIntent);
                if(mGMUCallback != null)
                    mGMUCallback.onAddMyStock(mStock);
                try {
                    HashMap<String, String> itemMap = new HashMap<String, String>();
                    itemMap.put("stockCode", mStock.getStockCode());
                    itemMap.put("marketCode", mStock.getMarketType());
                    BuryingPointTool.getInstance().appEventBuryingPoint(getActivity(), "stock_detail_mystock_add", itemMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (InformationCollection.getInstance() != null) {
                        HashMap<String, String> properties = new HashMap<String, String>();
                        properties.put("stockCode", mStock.getStockCode());
                        properties.put("marketCode", mStock.getMarketType());
                        InformationCollection.getInstance().sendEvent("stock_detail_mystock_add", properties);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        updateAddMyStockButtonStatus();
    }

    /**
     * While level 2 is shown (mLevel 2 with its widget present), realtime quotes are not requested
     * here; any other state, including level 2 with no widget yet, loads them into mHandler.
     */
    private void loadRealtime() {
        if(mLevel != 2 || mLevel2View == null) {
            mDataCenter.loadRealtime(mStock, mHandler, null);
        }
    }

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

    private void parserFurtureInfo(JSONObject result) {
        try {
            // If the future info view was never set, nothing is parsed.
            if (furture_info_subview == null) {
                return;
            }
            final TextView mHlsdg_futureinfo_value_contract_abbr;
            final TextView mHlsdg_futureinfo_value_contract_code;
            final TextView mHlsdg_futureinfo_value_exchange_code;
            final TextView mHlsdg_futureinfo_value_contract_type;
            final TextView mHlsdg_futureinfo_value_contract_multiplier;
            final TextView mHlsdg_futureinfo_value_price_unit;
            final TextView mHlsdg_futureinfo_value_littlest_changeunit;
            final TextView mHlsdg_futureinfo_value_changepct_limit;
            final TextView mHlsdg_futureinfo_value_contract_month;
            final TextView mHlsdg_futureinfo_value_exchange_date;
            final TextView mHlsdg_futureinfo_value_lasttrading_date;
            final TextView mHlsdg_futureinfo_value_lasttradingtime_desc;
            final TextView mHlsdg_futureinfo_value_deliverydate_desc;
            final TextView mHlsdg_futureinfo_value_lastdelivery_date;
            final TextView mHlsdg_futureinfo_value_delivery_grades;
            final TextView mHlsdg_futureinfo_value_min_marginratio;
            final TextView mHlsdg_futureinfo_value_trading_commission;
            final TextView mHlsdg_futureinfo_value_settprice_desc;
            final TextView mHlsdg_futureinfo_value_delisettprice_desc;
            final TextView mHlsdg_futureinfo_value_delivery_method;
            final TextView mHlsdg_futureinfo_value_contract_introduction;

            JSONObject resultJSONObect;

            mHlsdg_futureinfo_value_contract_abbr = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_contract_abbr);
            mHlsdg_futureinfo_value_contract_code = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_contract_code);
            mHlsdg_futureinfo_value_exchange_code = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_exchange_code);
            mHlsdg_futureinfo_value_contract_type = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_contract_type);
            mHlsdg_futureinfo_value_contract_multiplier = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_contract_multiplier);

            mHlsdg_futureinfo_value_price_unit = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_price_unit);
            mHlsdg_futureinfo_value_littlest_changeunit = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_littlest_changeunit);
            mHlsdg_futureinfo_value_changepct_limit = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_changepct_limit);
            mHlsdg_futureinfo_value_contract_month = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_contract_month);
            mHlsdg_futureinfo_value_exchange_date = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_exchange_date);

            mHlsdg_futureinfo_value_lasttrading_date = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_lasttrading_date);
            mHlsdg_futureinfo_value_lasttradingtime_desc = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_lasttradingtime_desc);
            mHlsdg_futureinfo_value_deliverydate_desc = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_deliverydate_desc);
            mHlsdg_futureinfo_value_lastdelivery_date = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_lastdelivery_date);
            mHlsdg_futureinfo_value_delivery_grades = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_delivery_grades);

            mHlsdg_futureinfo_value_min_marginratio = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_min_marginratio);
            mHlsdg_futureinfo_value_trading_commission = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_trading_commission);
            mHlsdg_futureinfo_value_settprice_desc = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_settprice_desc);
            mHlsdg_futureinfo_value_delisettprice_desc = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_delisettprice_desc);
            mHlsdg_futureinfo_value_delivery_method = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_delivery_method);

            mHlsdg_futureinfo_value_contract_introduction = (TextView) furture_info_subview
                    .findViewById(R.id.hlsdg_futureinfo_value_contract_introduction);

            JSONArray resultJSONArray;

            // Only the first element of "data" is used. A missing or empty array leaves the views
            // as they were.
            if (result != null && result.has("data")) {// 不为空才能解析
                resultJSONArray = result.getJSONArray("data");
                if (resultJSONArray == null || resultJSONArray.length() <= 0) {
                    return;
                }
                resultJSONObect = (JSONObject) resultJSONArray.get(0);

                mHlsdg_futureinfo_value_contract_abbr.setText(resultJSONObect
                        .optString("contract_abbr", ""));
                mHlsdg_futureinfo_value_contract_code.setText(resultJSONObect
                        .optString("contract_code", ""));
                // The exchange and contract type codes are shown as display names. The delivery
                // method is mapped further down.
                mHlsdg_futureinfo_value_exchange_code
                        .setText(exchangeNameMap(resultJSONObect.optString(
                                "exchange_code", "")));
                mHlsdg_futureinfo_value_contract_type
                        .setText(contractTypeMap(resultJSONObect.optString(
                                "contract_type", "")));
                mHlsdg_futureinfo_value_contract_multiplier
                        .setText(resultJSONObect.optString(
                                "contract_multiplier", ""));
                mHlsdg_futureinfo_value_price_unit.setText(resultJSONObect
                        .optString("price_unit", ""));

                mHlsdg_futureinfo_value_littlest_changeunit
                        .setText(resultJSONObect.optString(
                                "littlest_changeunit", ""));
                mHlsdg_futureinfo_value_changepct_limit.setText(resultJSONObect
                        .optString("changepct_limit", ""));
                mHlsdg_futureinfo_value_contract_month.setText(resultJSONObect
                        .optString("contract_month", ""));
                mHlsdg_futureinfo_value_exchange_date.setText(resultJSONObect
                        .optString("exchange_date", ""));

                mHlsdg_futureinfo_value_lasttrading_date
                        .setText(resultJSONObect.optString("lasttrading_date",
                                ""));
                mHlsdg_futureinfo_value_lasttradingtime_desc
                        .setText(resultJSONObect.optString(
                                "lasttradingtime_desc", ""));
                mHlsdg_futureinfo_value_deliverydate_desc
                        .setText(resultJSONObect.optString(
                                "deliverydate_desc", ""));
                mHlsdg_futureinfo_value_lastdelivery_date
                        .setText(resultJSONObect.optString("lastdelivery_date",
                                ""));
                mHlsdg_futureinfo_value_delivery_grades
                        .setText(resultJSONObect
                                .optString("delivery_grades", ""));
                // 非空时追加百分号
                String min_marginratio_value = resultJSONObect.optString(
                        "min_marginratio", "");
                // The percent sign is added only to a non-empty value, so a missing ratio stays
                // blank instead of showing "%".
                if (!TextUtils.isEmpty(min_marginratio_value)) {
                    min_marginratio_value = min_marginratio_value + "%";
                }
                mHlsdg_futureinfo_value_min_marginratio
                        .setText(min_marginratio_value);
                mHlsdg_futureinfo_value_trading_commission
                        .setText(resultJSONObect.optString(
                                "trading_commission", ""));

                mHlsdg_futureinfo_value_settprice_desc
                        .setText(resultJSONObect.optString("settprice_desc",
                                ""));
                mHlsdg_futureinfo_value_delisettprice_desc
                        .setText(resultJSONObect.optString(
                                "delisettprice_desc", ""));
                mHlsdg_futureinfo_value_delivery_method
                        .setText(deliveryMethodMap(resultJSONObect.optString(
                                "delivery_method", "")));
                mHlsdg_futureinfo_value_contract_introduction
                        .setText(resultJSONObect.optString(
                                "contract_introduction", ""));

            }

        } catch (JSONException e) {
            // A JSON error stops filling partway through, and fields already set keep their new
            // text.
            e.printStackTrace();
        }
    }

    /**
     * Code 1 and code 2 map to the two delivery-method labels. Empty input gives "". Any other
     * code is returned unchanged.
     */
    public String deliveryMethodMap(String num) {
        if (TextUtils.isEmpty(num))
            return "";
        if ("1".equals(num))
            num = "实物交割";
        else if ("2".equals(num))
            num = "现金结算";
        return num;
    }

    /**
     * Maps numeric exchange codes to exchange display names. Empty input gives "". Unknown codes
     * are returned as they came.
     */
    public String exchangeNameMap(String num) {
        if (TextUtils.isEmpty(num))
            return "";
        if ("10".equals(num))
            num = "上海期货交易所";
        else if ("13".equals(num))
            num = "大连商品交易所";
        else if ("15".equals(num))
            num = "郑州商品交易所";
        else if ("20".equals(num))
            num = "中国金融期货交易所";
        else if ("31".equals(num))
            num = "台湾期货交易所";
        else if ("32".equals(num))
            num = "香港期货交易所";
        else if ("33".equals(num))
            num = "新加坡交易所";
        else if ("34".equals(num))
            num = "大阪证券交易所";
        else if ("35".equals(num))
            num = "韩国证券期货交易所";
        else if ("36".equals(num))
            num = "伦敦国际金融期货和期权交易所";
        else if ("37".equals(num))
            num = "伦敦金属交易所";
        else if ("38".equals(num))
            num = "纽约商业交易所";
        else if ("39".equals(num))
            num = "芝加哥期货交易所";
        else if ("40".equals(num))
            num = "芝加哥商业交易所";
        else if ("41".equals(num))
            num = "纽约期货交易所";
        else if ("43".equals(num))
            num = "纽约商品交易所";
        else if ("44".equals(num))
            num = "伦敦洲际交易所";
        else if ("51".equals(num))
            num = "芝加哥国际货币市场芝加哥国际货币市场";
        return num;

    }

    /**
     * Codes 1 to 4 map to the contract-type labels. Empty input gives "". Other codes pass through
     * unchanged.
     */
    public String contractTypeMap(String num) {
        if (TextUtils.isEmpty(num))
            return "";
        if ("1".equals(num))
            num = "商品期货";
        else if ("2".equals(num))
            num = "货币期货";
        else if ("3".equals(num))
            num = "利率期货";
        else if ("4".equals(num))
            num = "股指期货";

        return num;

    }

    public void setBizFlags(ArrayList<String> bizFlags) {
        // Both alternating colors are the same, so every flag gets one background color.
        setBizFlags(bizFlags, 0xff5971dd, 0xff5971dd);
    }

    /**
     * 填充业务标识，奇偶位置交替使用两种背景色
     */
    public void setBizFlags(ArrayList<String> bizFlags, int color1, int color2) {
        LinearLayout secondTitleContainer = getHeader().getTitleView()
                .getSecondTitleViewContainer();
        // The container keeps its last child and drops everything before it. addFlag inserts each
        // flag at index 0, so this loop clears the flags from an earlier call and leaves the
        // original second-title view in place. Inserting at 0 also means the last flag in the list
        // ends up leftmost.
        while (secondTitleContainer.getChildCount() > 1) {
            secondTitleContainer.removeViewAt(0);
        }

        if (bizFlags == null || bizFlags.size() == 0)
            return;
        for (int i = 0; i < bizFlags.size(); i++) {
            // Even positions use color1 and odd positions use color2. The one-argument overload
            // passes the same color twice, so all its flags look alike.
            int i1 = i % 2 == 0 ? color1 : color2;
            addFlag(bizFlags.get(i), i1);
        }
        secondTitleContainer.setVisibility(View.VISIBLE);
    }

    private void addFlag(String flag, int bgcolor) {
        if (TextUtils.isEmpty(flag)) {
            return;
        }
        TextView tv = new TextView(getActivity());
        tv.setText(flag);
        tv.setGravity(Gravity.CENTER);
        // Integer.MIN_VALUE marks a color that is unset. With both a background and a border
        // color, every flag shares one lazily built drawable. That drawable fills with
        // mBizFlagBgColor, not with bgcolor.
        if (bgcolor != Integer.MIN_VALUE
                && mBizFlagBorderColor != Integer.MIN_VALUE) {
            tv.setBackgroundResource(0);
            if (mBizFlagBorder == null) {
                mBizFlagBorder = new GradientDrawable();
                mBizFlagBorder.setStroke(2, mBizFlagBorderColor);
                mBizFlagBorder.setColor(mBizFlagBgColor);
                mBizFlagBorder.setCornerRadius(1 * DP);
            }
            tv.setBackgroundDrawable(mBizFlagBorder);
        } else if (bgcolor != Integer.MIN_VALUE
                && mBizFlagBorderColor == Integer.MIN_VALUE) {
            tv.setBackgroundResource(0);
            tv.setBackgroundColor(bgcolor);
        } else if (mBizFlagBorderColor != Integer.MIN_VALUE) {
            if (mBizFlagBorder == null) {
                mBizFlagBorder = new GradientDrawable();
                mBizFlagBorder.setStroke(1, mBizFlagBorderColor);
                mBizFlagBorder.setCornerRadius(2);
            }
            tv.setBackgroundDrawable(mBizFlagBorder);
        } else {
            tv.setBackgroundResource(R.drawable.hlsdg_business_icon);
        }
        tv.setIncludeFontPadding(false);
        tv.setPadding(1, 0, 1, 0);
        // Text is white unless mBizFlagTextColor has been set.
        if (mBizFlagTextColor == Integer.MIN_VALUE) {
            tv.setTextColor(0xffffffff);
        } else {
            tv.setTextColor(mBizFlagTextColor);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is 2dp. DP is the multiplier that turns dp into pixels.
        lp.setMargins((int) (2 * DP), 0, 0, 0);
        tv.setLayoutParams(lp);
        getHeader().getTitleView().getSecondTitleViewContainer()
                .addView(tv, 0);
    }

    public void replaceTodayTrendFor5DayTrend() {
        if (mTrendViewModel == null || mTrendViewModel.getTrends() == null) {
            // With no cached trend, the load starts from scratch with 0 as both the date and the
            // crc.
            mDataCenter.loadTrends(mStock, 0, 0, mReplaceTodayTrendFor5DayTrendHandler, null);
        } else {
            int minDate = 0;
            int crc = 0;
            // Otherwise it passes the time of the last cached item and the trend crc, so only
            // newer points need to come back. An empty cache still sends 0 and 0.
            if (mTrendViewModel.getTrendsCount() > 0) {
                minDate = mTrendViewModel.getTrendItem(
                        mTrendViewModel.getTrendsCount() - 1).getTime();
                crc = mTrendViewModel.getTrends().getCrc();
            }
            mDataCenter.loadTrends(mStock, minDate, crc, mReplaceTodayTrendFor5DayTrendHandler, null);
        }
    }

    /**
     * Handles a realtime reply from the data center. Every path returns false.
     */
    private boolean setStockRealtime(QiiDataCenterMessage dataMessage) {
        // onLoad runs first so a pull-to-refresh ends even when the reply carries no data.
        onLoad();
        Realtime realtimeObj = null;
        realtimeObj = dataMessage.getMessageData(realtimeObj);
        Object userinfo = dataMessage.getUserInfo();
        // The "SHINDEXPRICE" user info tags the Shanghai index quote requested for the bottom bar.
        // That quote only updates the bottom prices and never replaces this stock's own realtime.
        if (userinfo != null && userinfo.equals("SHINDEXPRICE")) {
            mSHIndexPreClosePrice = realtimeObj.getPreClosePrice();
            mSHIndexNewPrice = realtimeObj.getNewPrice();
            setBottomData(new double[] { mSHIndexPreClosePrice,
                    mSHIndexNewPrice });
        } else {
            if (realtimeObj != null) {
                mStockRealtime = realtimeObj;
                changeSecondTitle(realtimeObj);
                String stockName = mStockRealtime.getName();
                if (!TextUtils.isEmpty(stockName)) {
                    mStock.setStockName(stockName);
                    setPrimaryTitle();
                }
                if (mTrendViewModel != null) {
                    mTrendViewModel.setRealtime(mStockRealtime);
                }
                mStock.setPreClosePrice(realtimeObj.getPreClosePrice());
                // For US stocks, trade status 5 fills and shows the close-market panel.
                if (QWQuoteBase.isUsStock(mStock)) {// 如果是美股
                    if (realtimeObj.getTradeStatus() == 5) {
                        setUsStockCloseMarketData(mStockRealtime);
                        mClosemarketforusrl.setVisibility(View.VISIBLE);
                    }
                } else if ("1A0001".equals(mStock.getStockCode())
                        || "000001".equals(mStock.getStockCode())
                        || "2A01".equals(mStock.getStockCode())
                        || "399005".equals(mStock.getStockCode())
                        || "399006".equals(mStock.getStockCode())
                        || mStock.getProductType() == Stock.ProductType.PRODUCT_INDEX) {
                    showIndexLeadStocks();
                    mIndexRiseCount = mStockRealtime.getRiseCount();
                    mIndexFallCount = mStockRealtime.getFallCount();
                    setBottomData(new int[] { mIndexRiseCount, mIndexFallCount });
                } else if (QWQuoteBase.isBlock(mStock)) {
                    showIndexLeadStocks();
                    mIndexRiseCount = mStockRealtime.getRiseCount();
                    mIndexFallCount = mStockRealtime.getFallCount();
                    setBottomData(new int[] { mIndexRiseCount, mIndexFallCount });
                } else if (mTrendView != null) {
                    RealtimeViewModel trendRealtime = new RealtimeViewModel();
                    trendRealtime.setRealtime(realtimeObj);
                    mTrendView.setRealtimeViewModel(trendRealtime);
                }

                RealtimeViewModel viewModel = new RealtimeViewModel();
                viewModel.setRealtime(realtimeObj);
                if (QWQuoteBase.isUsStock(mStock)) {// 如果是美股
                    // Lot size comes from a different getter for US stocks.
                    mHand = viewModel.getPerHandAmount();
                } else {
                    mHand = viewModel.getStocksPerHand();
                }
                // mHand is kept at least 1, so a missing or zero lot size never leaves it at 0.
                if (mHand <= 0) {
                    mHand = 1;
                }

                // In level-2 pull mode with a level-2 view present, the method returns here. The
                // realtime widget and business flags are then not refreshed from this reply.
                if (mGetDataKind == 2
                        && mLevel == 2 && mLevel2View != null) {
                    return false;
                }
                mRealtimeViewModel = new RealtimeViewModel();
                mRealtimeViewModel.setRealtime(realtimeObj);
                mRealtimeWidget.setRealtimeViewModel(mRealtimeViewModel);

                // Business flags are computed once per activity. Later replies skip this because
                // mStockSpecialMarketFlags is no longer null. mStock is replaced by the view
                // model's stock before the flags are derived.
                if (mStockSpecialMarketFlags == null) {
                    if (mRealtimeViewModel != null) {
                        mStock = mRealtimeViewModel.getStock();
                    }
                    mStockSpecialMarketFlags = QWQuoteBase
                            .getBizFlags(mStock);
                    setBizFlags(mStockSpecialMarketFlags);

                }
            }
            // The bottom bar loads the exchange index price only for code types matching these
            // substrings, and only when the stock is not one of the index codes. Matching uses
            // contains, so "XSHG.M" also covers "XSHG.MRI".
            if (mHasBottomView) {
                String tmp = mStock.getCodeType();
                if (!TextUtils.isEmpty(tmp)
                        && (tmp.contains("XSHG.ESB")
                                || tmp.contains("XSHG.MRI")
                                || tmp.contains("XSHG.M")
                                || tmp.contains("XSHG.EU")
                                || tmp.contains("XSHG.D")
                                || tmp.contains("XSHE.ESB")
                                || tmp.contains("XSHE.MRI")
                                || tmp.contains("XSHE.M") || tmp
                                    .contains("XSHE.D"))
                        && (!("1A0001".equals(mStock.getStockCode())
                                || "000001".equals(mStock.getStockCode())
                                || "2A01".equals(mStock.getStockCode())
                                || "399005".equals(mStock.getStockCode())
                                || "399006".equals(mStock.getStockCode()) || mStock
                                    .getProductType() == Stock.ProductType.PRODUCT_INDEX))) {
                    // Shanghai stocks load the Shanghai index and every other stock loads the
                    // Shenzhen one.
                    if (QWQuoteBase.isSSStock(mStock)) {// 上海
                        loadSHIndexPrice();
                    } else {
                        loadSZIndexPrice();// 深圳
                    }
                }
            }
        }
        return false;
    }

    /**
     * Formats the current device time through BaseTool.getDateByCalendar.
     */
    public String getNowDate() {
        Calendar cal = Calendar.getInstance();
        return BaseTool.getDateByCalendar(cal);
    }

    /**
     * Registers for real-time data, may start the buy/sell point request, restores the chart tab
     * after a landscape round trip, and registers the timer and swipe gesture. The order matters:
     * mStopRefreshing is reset only after the data source is chosen.
     */
    @Override
    public void onResume() {
        super.onResume();

        // When AppConfig has a "LEVEL1_SUBS" value, it decides on its own and the GMU config is
        // never read. Any value other than "open" leaves level1subscriberFlag false, so quotes
        // fall back to loadRealtime().
        if (AppConfig.getConfig("LEVEL1_SUBS") != null) {
            if (AppConfig.getConfig("LEVEL1_SUBS").equals("open")) {
                level1subscriberFlag = true;
                // 4001 and the "level1" tag are passed to the data center as they stand. A null
                // data center means nothing is subscribed, but the flag is still true, so
                // loadRealtime() is skipped.
                IDataCenter iDataCenter = DataCenterFactory.getDataCenter(this, mStock);
                if (iDataCenter != null) {
                    iDataCenter
                            .addSubscriber(mLevel1Handler, mStock, 4001, "level1");
                }
            }
        } else {
            if (mGmuConfig != null && mGmuConfig.getConfig() != null) {
                try {
                    // Only the entry "1" in realtimeSubscribedLevel turns on the level-1
                    // subscription. An empty or missing array leaves the flag false.
                    if (mGmuConfig.getConfig().has("realtimeSubscribedLevel")
                            && mGmuConfig.getConfig().getJSONArray("realtimeSubscribedLevel").length() > 0) {
                        for (int i = 0; i < mGmuConfig.getConfig().getJSONArray("realtimeSubscribedLevel").length(); i++) {
                            if (mGmuConfig.getConfig().getJSONArray("realtimeSubscribedLevel").get(i).toString()
                                    .equals("1")) {
                                level1subscriberFlag = true;
                                IDataCenter iDataCenter = DataCenterFactory.getDataCenter(this, mStock);
                                if (iDataCenter != null) {
                                    iDataCenter.addSubscriber(mLevel1Handler, mStock, 4001,
                                            "level1");
                                }
                                // Stops at the first "1" so a duplicate entry does not register
                                // mLevel1Handler twice.
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed array is only logged. The flag keeps whatever value it had, so a
                    // failure before any match falls through to loadRealtime().
                    e.printStackTrace();
                }
            }
        }

        // Polling and the level-1 push are alternatives, so quotes are loaded here only when no
        // subscription was set up.
        if (!level1subscriberFlag) {
            loadRealtime();
        }
        mStopRefreshing = false;

        if (!AppConfig.checkLoginAuth(this)) {
            mContinueUse = false;
        }
        //增加形态选股的买卖点
        if (sharedPreferences.getString("isshowdog", "on").equals("on")) {

            // The network request runs in doInBackground, away from the UI thread. All view
            // updates are kept in onPostExecute, which runs on the UI thread.
            new AsyncTask<String, Void,
                    Void>() {
                @Override
                protected Void doInBackground(String... params) {

                    // The five indicator keys (kdj, macd, rsi, ma, boll) query the index history
                    // endpoint. Every other key, including the candle patterns, queries the
                    // pattern history endpoint. The default key is "kdj".
                    if (sharedPreferences.getString("selected", "kdj").equals("kdj") ||
                            sharedPreferences.getString("selected", "kdj").equals("macd") ||
                            sharedPreferences.getString("selected", "kdj").equals("rsi") ||
                            sharedPreferences.getString("selected", "kdj").equals("ma") ||
                            sharedPreferences.getString("selected", "kdj").equals("boll")) {
                        doPostIndex(sharedPreferences.getString("url", "http://203.0.113.10:8080/fstock.front")
                                + "/fstock/analytics/getIndexHis.json");
                    } else {
                        doPost(sharedPreferences.getString("url", "http://203.0.113.10:8080/fstock.front")
                                + "/fstock/analytics/getPatternHis.json");
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    // Nothing is drawn unless the request produced a count and a non-zero win
                    // rate. A real 0% rate is therefore shown the same as no data.
                    if (!buy_cnt.equals("") && percentwin != 0) {
                        //卖点形态
                        if (sharedPreferences.getString("selected", "kdj").equals("hhzx")
                                || sharedPreferences.getString("selected", "kdj").equals("wygd")
                                || sharedPreferences.getString("selected", "kdj").equals("szwy")) {
                            // The keys hhzx, wygd and szwy are treated as sell patterns: an "S"
                            // badge on the second background.
                            img_buy_info.setText("S");
                            img_buy_info.setBackgroundResource(R.drawable.buy_info_bg_2);
                            if (sharedPreferences.getString("selected", "kdj").equals("hhzx")) {
                                textview_trend_dog.setText("黄昏之星形态今日出现卖点，历史出现" + buy_cnt + "次，5日胜率" + percentwin + "%");

                                String str10 = "乌云盖顶形态今日出现卖点，历史出现";
                                String str11 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt;
                                String str12 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt + "次，5日胜率";
                                String str13 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt + "次，5日胜率" + percentwin + "%";
                                SpannableStringBuilder spanStr2 = new SpannableStringBuilder(textview_trend_dog.getText().toString());
                                ForegroundColorSpan span1 = new ForegroundColorSpan(0xFF32a647);
                                ForegroundColorSpan span2 = new ForegroundColorSpan(0xFF000000);
                                ForegroundColorSpan span3 = new ForegroundColorSpan(0xFF000000);
                                // Offsets 10 to 12 colour the two characters at those positions.
                                // For a four-character pattern name plus "形态今日出现" that is "卖点".
                                // For example, "黄昏之星形态今日出现卖点" has 12 characters, and "卖点" sits at
                                // indices 10 and 11.
                                spanStr2.setSpan(span1, 10, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The black spans use the lengths of the prefix strings as
                                // offsets. They line up with the displayed text only while that
                                // text has the same length as these strings up to each point.
                                spanStr2.setSpan(span2, str10.length(), str11.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanStr2.setSpan(span3, str12.length(), str13.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textview_trend_dog.setText(spanStr2);
                            } else if (sharedPreferences.getString("selected", "kdj").equals("wygd")) {
                                textview_trend_dog.setText("乌云盖顶形态今日出现卖点，历史出现" + buy_cnt + "次，5日胜率" + percentwin + "%");

                                String str10 = "乌云盖顶形态今日出现卖点，历史出现";
                                String str11 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt;
                                String str12 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt + "次，5日胜率";
                                String str13 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt + "次，5日胜率" + percentwin + "%";
                                SpannableStringBuilder spanStr2 = new SpannableStringBuilder(textview_trend_dog.getText().toString());
                                ForegroundColorSpan span1 = new ForegroundColorSpan(0xFF32a647);
                                ForegroundColorSpan span2 = new ForegroundColorSpan(0xFF000000);
                                ForegroundColorSpan span3 = new ForegroundColorSpan(0xFF000000);
                                spanStr2.setSpan(span1, 10, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanStr2.setSpan(span2, str10.length(), str11.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanStr2.setSpan(span3, str12.length(), str13.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textview_trend_dog.setText(spanStr2);
                            } else {
                                textview_trend_dog.setText("三只乌鸦形态今日出现卖点，历史出现" + buy_cnt + "次，5日胜率" + percentwin + "%");

                                String str10 = "乌云盖顶形态今日出现卖点，历史出现";
                                String str11 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt;
                                String str12 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt + "次，5日胜率";
                                String str13 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt + "次，5日胜率" + percentwin + "%";
                                SpannableStringBuilder spanStr2 = new SpannableStringBuilder(textview_trend_dog.getText().toString());
                                ForegroundColorSpan span1 = new ForegroundColorSpan(0xFF32a647);
                                ForegroundColorSpan span2 = new ForegroundColorSpan(0xFF000000);
                                ForegroundColorSpan span3 = new ForegroundColorSpan(0xFF000000);
                                spanStr2.setSpan(span1, 10, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanStr2.setSpan(span2, str10.length(), str11.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanStr2.setSpan(span3, str12.length(), str13.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textview_trend_dog.setText(spanStr2);
                            }
                        } else {
                            //早晨之星
                            if (sharedPreferences.getString("selected", "kdj").equals("zczx")) {
                                // zczx, sgcx and hsb are buy patterns: a "B" badge, with red
                                // (0xFFff0000) for the buy/sell word.
                                img_buy_info.setText("B");
                                img_buy_info.setBackgroundResource(R.drawable.buy_info_bg);
                                textview_trend_dog.setText("早晨之星形态今日出现买点，历史出现" + buy_cnt + "次，5日胜率" + percentwin + "%");

                                String str10 = "乌云盖顶形态今日出现卖点，历史出现";
                                String str11 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt;
                                String str12 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt + "次，5日胜率";
                                String str13 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt + "次，5日胜率" + percentwin + "%";
                                SpannableStringBuilder spanStr2 = new SpannableStringBuilder(textview_trend_dog.getText().toString());
                                ForegroundColorSpan span1 = new ForegroundColorSpan(0xFFff0000);
                                ForegroundColorSpan span2 = new ForegroundColorSpan(0xFF000000);
                                ForegroundColorSpan span3 = new ForegroundColorSpan(0xFF000000);
                                spanStr2.setSpan(span1, 10, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanStr2.setSpan(span2, str10.length(), str11.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanStr2.setSpan(span3, str12.length(), str13.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textview_trend_dog.setText(spanStr2);
                            } else if (sharedPreferences.getString("selected", "kdj").equals("sgcx")) {
                                img_buy_info.setText("B");
                                img_buy_info.setBackgroundResource(R.drawable.buy_info_bg);
                                textview_trend_dog.setText("曙光初现形态今日出现买点，历史出现" + buy_cnt + "次，5日胜率" + percentwin + "%");

                                String str10 = "乌云盖顶形态今日出现卖点，历史出现";
                                String str11 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt;
                                String str12 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt + "次，5日胜率";
                                String str13 = "乌云盖顶形态今日出现卖点，历史出现" + buy_cnt + "次，5日胜率" + percentwin + "%";
                                SpannableStringBuilder spanStr2 = new SpannableStringBuilder(textview_trend_dog.getText().toString());
                                ForegroundColorSpan span1 = new ForegroundColorSpan(0xFFff0000);
                                ForegroundColorSpan span2 = new ForegroundColorSpan(0xFF000000);
                                ForegroundColorSpan span3 = new ForegroundColorSpan(0xFF000000);
                                spanStr2.setSpan(span1, 10, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanStr2.setSpan(span2, str10.length(), str11.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanStr2.setSpan(span3, str12.length(), str13.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textview_trend_dog.setText(spanStr2);
                            } else if (sharedPreferences.getString("selected", "kdj").equals("hsb")) {
                                img_buy_info.setText("B");
                                img_buy_info.setBackgroundResource(R.drawable.buy_info_bg);
                                textview_trend_dog.setText("红三兵形态今日出现买点，历史出现" + buy_cnt + "次，5日胜率" + percentwin + "%");

                                String str10 = "红三兵形态今日出现买点，历史出现";
                                String str11 = "红三兵形态今日出现买点，历史出现" + buy_cnt;
                                String str12 = "红三兵形态今日出现买点，历史出现" + buy_cnt + "次，5日胜率";
                                String str13 = "红三兵形态今日出现买点，历史出现" + buy_cnt + "次，5日胜率" + percentwin + "%";
                                SpannableStringBuilder spanStr2 = new SpannableStringBuilder(textview_trend_dog.getText().toString());
                                ForegroundColorSpan span1 = new ForegroundColorSpan(0xFFff0000);
                                ForegroundColorSpan span2 = new ForegroundColorSpan(0xFF000000);
                                ForegroundColorSpan span3 = new ForegroundColorSpan(0xFF000000);
                                // The offsets are 9 to 11 because the pattern name has three
                                // characters instead of four. For example, "红三兵形态今日出现买点" has 11
                                // characters.
                                spanStr2.setSpan(span1, 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanStr2.setSpan(span2, str10.length(), str11.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanStr2.setSpan(span3, str12.length(), str13.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textview_trend_dog.setText(spanStr2);
                            } else {
                                //指标的买卖点
                                if (sharedPreferences.getString("ISSHOW_INDEX_BTN_BUY", "buy").equals("buy")) {
                                    img_buy_info.setText("B");
                                    img_buy_info.setBackgroundResource(R.drawable.buy_info_bg);
                                    if (sharedPreferences.getString("selected", "kdj").equals("kdj")) {
                                        textview_trend_dog.setText("KDJ指标今日出现买点，历史出现" + buy_cnt + "次，胜率" + percentwin + "%");
                                    } else if (sharedPreferences.getString("selected", "kdj").equals("macd")) {
                                        textview_trend_dog.setText("MACD指标今日出现买点，历史出现" + buy_cnt + "次，胜率" + percentwin + "%");
                                    } else if (sharedPreferences.getString("selected", "kdj").equals("rsi")) {
                                        textview_trend_dog.setText("RSI指标今日出现买点，历史出现" + buy_cnt + "次，胜率" + percentwin + "%");
                                    } else if (sharedPreferences.getString("selected", "kdj").equals("ma")) {
                                        textview_trend_dog.setText("MA指标今日出现买点，历史出现" + buy_cnt + "次，胜率" + percentwin + "%");
                                    } else if (sharedPreferences.getString("selected", "kdj").equals("boll")) {
                                        textview_trend_dog.setText("BOLL指标今日出现买点，历史出现" + buy_cnt + "次，胜率" + percentwin + "%");
                                    }

                                } else {
                                    img_buy_info.setText("S");
                                    img_buy_info.setBackgroundResource(R.drawable.buy_info_bg_2);
                                    if (sharedPreferences.getString("selected", "kdj").equals("kdj")) {
                                        textview_trend_dog.setText("KDJ指标今日出现卖点，历史出现" + buy_cnt + "次，胜率" + percentwin + "%");
                                    } else if (sharedPreferences.getString("selected", "kdj").equals("macd")) {
                                        textview_trend_dog.setText("MACD指标今日出现卖点，历史出现" + buy_cnt + "次，胜率" + percentwin + "%");
                                    } else if (sharedPreferences.getString("selected", "kdj").equals("rsi")) {
                                        textview_trend_dog.setText("RSI指标今日出现卖点，历史出现" + buy_cnt + "次，胜率" + percentwin + "%");
                                    } else if (sharedPreferences.getString("selected", "kdj").equals("ma")) {
                                        textview_trend_dog.setText("MA指标今日出现卖点，历史出现" + buy_cnt + "次，胜率" + percentwin + "%");
                                    } else if (sharedPreferences.getString("selected", "kdj").equals("boll")) {
                                        textview_trend_dog.setText("BOLL指标今日出现卖点，历史出现" + buy_cnt + "次，胜率" + percentwin + "%");
                                    }
                                }
                                // These offset strings use the lowercase key and "买点", while the
                                // displayed text uses the uppercase name and may say "卖点". The
                                // offsets still match because upper and lower case have the same
                                // length and "买点" and "卖点" have the same length. For example, with
                                // "kdj", str8 has 3 + 8 = 11 characters, so span1 covers indices 9
                                // to 11. A key not among the five leaves the text unchanged, but
                                // the spans are still applied.
                                String str8 = sharedPreferences.getString("selected", "kdj") + "指标今日出现买点";
                                String str9 = sharedPreferences.getString("selected", "kdj") + "指标今日出现买点，历史出现";
                                String str10 = sharedPreferences.getString("selected", "kdj") + "指标今日出现买点，历史出现" + buy_cnt;
                                String str11 = sharedPreferences.getString("selected", "kdj") + "指标今日出现买点，历史出现" + buy_cnt + "次，胜率";
                                String str12 = sharedPreferences.getString("selected", "kdj") +
                                        "指标今日出现买点，历史出现" + buy_cnt + "次，胜率" + percentwin + "%";
                                SpannableStringBuilder spanStr2 = new SpannableStringBuilder(textview_trend_dog.getText().toString());

                                ForegroundColorSpan span1;
                                if (sharedPreferences.getString("ISSHOW_INDEX_BTN_BUY", "buy").equals("buy")) {
                                    span1 = new ForegroundColorSpan(0xFFff0000);
                                } else {
                                    // Sell uses green (#32a647), the same colour as the pattern
                                    // sell spans.
                                    span1 = new ForegroundColorSpan(Color.parseColor("#32a647"));
                                }
                                ForegroundColorSpan span2 = new ForegroundColorSpan(0xFF000000);
                                ForegroundColorSpan span3 = new ForegroundColorSpan(0xFF000000);
                                spanStr2.setSpan(span1, str8.length() - 2, str8.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanStr2.setSpan(span2, str9.length(), str10.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanStr2.setSpan(span3, str11.length(), str12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textview_trend_dog.setText(spanStr2);
                            }
                        }
                    }
                }

            }.execute("");
        } else {
            // When the overlay is off, the stored "dates" are cleared. commit() writes
            // synchronously on the UI thread.
            editor.putString("dates", "");
            editor.commit();
        }

        // mHasBottomView is only ever set to true here, never reset.
        if (getFooter() != null && getFooter().getVisibility() == View.VISIBLE) {
            mHasBottomView = true;
        }
        // This branch runs only when returning from landscape. The flag is cleared first so a
        // later resume does not replay the restore.
        if (!TextUtils.isEmpty(AppConfig.getConfig("isFromLandScape"))
                && AppConfig.getConfig("isFromLandScape").equals("true")) {
            AppConfig.setConfig("isFromLandScape", "false");

            // mPeroidFromLandScape must hold an integer string. A missing or non-numeric value
            // throws from parseInt.
            mPeroid = Integer.parseInt(AppConfig.getConfig("mPeroidFromLandScape"));

            // The intraday trend tab is the default when trendOrKMode is empty or not recognised.
            mChartId = R.id.hlsdg_qii_bar_trend_button;

            String trendOrKMode = AppConfig.getConfig("trendOrKMode");
            if (!TextUtils.isEmpty(trendOrKMode)) {
                if (trendOrKMode.equals("day")) {
                    mChartId = R.id.hlsdg_qii_bar_kline_period_day_button;
                } else if (trendOrKMode.equals("week")) {
                    mChartId = R.id.hlsdg_qii_bar_kline_period_week_button;
                } else if (trendOrKMode.equals("month")) {
                    mChartId = R.id.hlsdg_qii_bar_kline_period_month_button;
                } else if (trendOrKMode.equals("trend")) {
                    mChartId = R.id.hlsdg_qii_bar_trend_button;
                } else if (trendOrKMode.equals("5daytrend")) {
                    mChartId = R.id.hlsdg_qii_bar_5daytrend_button;
                } else if (trendOrKMode.equals("trend1")) {
                    mChartId = R.id.hlsdg_qii_bar_kline_period_minutes_button;
                } else if (trendOrKMode.equals("trend5")) {
                    mChartId = R.id.hlsdg_qii_bar_kline_period_minutes_button;
                } else if (trendOrKMode.equals("trend15")) {
                    mChartId = R.id.hlsdg_qii_bar_kline_period_minutes_button;
                } else if (trendOrKMode.equals("trend30")) {
                    mChartId = R.id.hlsdg_qii_bar_kline_period_minutes_button;
                } else if (trendOrKMode.equals("trend60")) {
                    mChartId = R.id.hlsdg_qii_bar_kline_period_minutes_button;
                } else if (trendOrKMode.equals("netvalue")) {
                    mChartId = R.id.hlsdg_qii_bar_fund_net_worth_button;
                }
            }

            View chartId = mQuoteBar.findViewById(mChartId);
            if (chartId != null) {
                // Clicking the tab goes through the normal tab handling. For minute modes it also
                // opens the period popup, which is dismissed next.
                chartId.performClick();
                if (trendOrKMode.equals("trend1") || trendOrKMode.equals("trend5")
                        || trendOrKMode.equals("trend15") || trendOrKMode.equals("trend30")
                        || trendOrKMode.equals("trend60")) {
                    // The click is marked as coming from a drop-down item before the popup is
                    // dismissed and the period is chosen.
                    mQuoteBar.setIsPopDownItemClick(true);
                    if (mKLineMinutesPopupWindow != null) {
                        mKLineMinutesPopupWindow.dismiss();
                    }

                    if (trendOrKMode.equals("trend1")) {
                        perform1MinuteKLineClickEvent();
                    } else if (trendOrKMode.equals("trend5")) {
                        perform5MinuteKLineClickEvent();
                    } else if (trendOrKMode.equals("trend15")) {
                        perform15MinuteKLineClickEvent();
                    } else if (trendOrKMode.equals("trend30")) {
                        perform30MinuteKLineClickEvent();
                    } else if (trendOrKMode.equals("trend60")) {
                        perform60MinuteKLineClickEvent();
                    }
                }
            } else {
                // If the chosen tab view is not in the bar, the first tab is selected instead.
                mQuoteBar.selectTabItem(0);
            }
        } else {
            // On a normal resume the mode is reset to "trend", so a later landscape switch starts
            // from that mode unless it is changed again. Setup is run 20 ms later through
            // mLevelDateWidget.postDelayed.
            AppConfig.setConfig("trendOrKMode", "trend");
            mLevelDateWidget.postDelayed(mDelayedRunnableForInit, 20);
        }

        // Registers this page for QWTimer callbacks on every resume.
        QWTimer.getInstance().register(this);
        setKlineTechType();
        try {
            // Swipe-to-switch-stock is enabled unless disableSwipSwitchStock is present and true.
            // mGmuConfig is dereferenced here without the null check used above.
            if (!mGmuConfig.getConfig().has("disableSwipSwitchStock")
                    || !mGmuConfig.getConfig().getBoolean("disableSwipSwitchStock")) {
                registerGestureChangeActivity();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        updateAddMyStockButtonStatus();
    }


	/**
	 * Only the news, notice and study-report tabs show an error prompt. The other info types
	 * ignore parse errors.
	 */
	protected void parserInfoError(String obj) {
		if(InfoParserTools.InfoType.News == mCurrentInfoType
				|| InfoParserTools.InfoType.Notice == mCurrentInfoType
				|| InfoParserTools.InfoType.StudyReport == mCurrentInfoType)
		{
			loadingExceptionDataClew(obj);
		}
		else if(InfoParserTools.InfoType.Means == mCurrentInfoType)
		{
				
		}
		else if(InfoParserTools.InfoType.Finals == mCurrentInfoType)
		{
				
		}

	}

	@Override
	public void onPause(){
		super.onPause();
		mStopRefreshing = true;
		QWTimer.getInstance().remove(this);
		if(mLevel1View != null) {
		}

		if(mLevel2View != null) {
			unSubscribeforlevel2(mStock);
			mIranscation.unsubcriber();
		}

		// A "LEVEL1_SUBS" app setting takes precedence. The GMU "realtimeSubscribedLevel" list is
		// read only when that setting is absent.
		if(AppConfig.getConfig("LEVEL1_SUBS")!= null) {
			if(AppConfig
					.getConfig("LEVEL1_SUBS").equals("open")){
				IDataCenter dataCenter = DataCenterFactory.getDataCenter(this, mStock);
				if(dataCenter != null) {
					dataCenter.removeSubscriber(mLevel1Handler, mStock,
							4001, "level1");
				}
			}
		}else {
			if (mGmuConfig != null && mGmuConfig.getConfig() != null){
				try {
					if (mGmuConfig.getConfig().has("realtimeSubscribedLevel") && mGmuConfig.getConfig().getJSONArray("realtimeSubscribedLevel").length() > 0) {
						for (int i = 0; i<mGmuConfig.getConfig().getJSONArray("realtimeSubscribedLevel").length();i++) {
							if (mGmuConfig.getConfig().getJSONArray("realtimeSubscribedLevel").get(i).toString().equals("1")) {
								IDataCenter dataCenter = DataCenterFactory.getDataCenter(this, mStock);
								if (dataCenter != null) {
									dataCenter.removeSubscriber(mLevel1Handler, mStock,
											4001, "level1");
								}
							}
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Chooses the K-line indicator from the app config, limited to the indicators the user has
	 * turned on. valueOf throws if the configured name is not a TechnicalIndicatorType constant.
	 */
	private void setKlineTechType() {
		String typeValue = AppConfig
				.getConfig("kline_technical_indicator_type");
		if (!TextUtils.isEmpty(typeValue) && null != mKlineView) {
			ArrayList<String> mKline = new ArrayList<String>();
			String strblock= sharedPreferences.getString("mKlineList", "");//已保存的技术指标列表
			String mKlineListBoolean= sharedPreferences.getString("mKlineListBoolean", "");//已保存的技术指标开关列表

			String str1= "成交量";//默认的第一个模块
			String str2= "MACD";//默认的第二个模块
			String str3= "KDJ";//默认的第三个模块
			String str4= "RSI";//默认的第四个模块
			String str5= "BOLL";//默认的第五个模块
			String str6= "W%R";//默认的第六个模块
			String str7= "BIAS";//默认的第七个模块
			String str8= "ASI";//默认的第八个模块
			String str9= "VR";//默认的第九个模块
			String str10= "DMA";//默认的第十个模块
			String str11= "PSY";//默认的第十一个模块
			String str12= "OBV";//默认的第十二个模块
			String str13= "CCI";//默认的第十三个模块


			String str1_fix= "true";//默认的第一个模块
			String str2_fix= "true";//默认的第二个模块
			String str3_fix= "true";//默认的第三个模块
			String str4_fix= "true";//默认的第四个模块
			String str5_fix= "true";//默认的第五个模块
			String str6_fix= "true";//默认的第六个模块
			String str7_fix= "true";//默认的第七个模块
			String str8_fix= "true";//默认的第八个模块
			String str9_fix= "true";//默认的第九个模块
			String str10_fix= "true";//默认的第十个模块
			String str11_fix= "true";//默认的第十一个模块
			String str12_fix= "true";//默认的第十二个模块
			String str13_fix= "true";//默认的第十三个模块
			String[] technicals = new String[]{str1,str2,str3,str4,str5,str6,str7,str8,str9,str10,str11,str12,str13};
			String[] ss = new String[]{str1_fix, str2_fix, str3_fix, str4_fix, str5_fix, str6_fix,
					str7_fix, str8_fix, str9_fix, str10_fix, str11_fix, str12_fix, str13_fix};
			// Saved settings apply only when the on/off list is present. Without it, the
			// configured type is used as it is.
			if (!"".equals(mKlineListBoolean)) {
				if (!"".equals(strblock)) {
					// Both saved strings drop their first two characters and are split on "<>".
					// Entry i of the on/off list matches entry i of the name list, so the two
					// lists must stay the same length and order.
					technicals = strblock
							.substring(2,strblock.length())
							.split("<>");
				}

				if (!"".equals(mKlineListBoolean)) {
					String[] technicalsBoolean = mKlineListBoolean
							.substring(2,mKlineListBoolean.length())
							.split("<>");
					for (int i = 0; i < technicalsBoolean.length; i++) {
						if (technicalsBoolean[i].equals("true")) {
							mKline.add(technicals[i]);
						}
					}
				}

					 {
					 // If the configured indicator is switched off or missing, the chart falls
					 // back to volume. "WR" is checked against its list label "W%R".
					 if (!mKline.contains(typeValue)) {	//没有包含技術指標
						 if(typeValue.equals("WR"))//WR 在列表中显示为 W%R
						 {
							 if (!mKline.contains("W%R")) {//包含技术模块,但是又不包含W%R
								 mKlineView.setTechnicalIndicatorType(TechnicalIndicatorType.valueOf("VOMLUME"));//默认是成交量
							 }
							 else {

								 mKlineView.setTechnicalIndicatorType(TechnicalIndicatorType.valueOf(typeValue));//默认是当前的值
							 }
						 }
						 else {
							 mKlineView.setTechnicalIndicatorType(TechnicalIndicatorType.valueOf("VOMLUME"));//默认是成交量
						 }
					 }
					 else {
						mKlineView.setTechnicalIndicatorType(TechnicalIndicatorType.valueOf(typeValue));//默认是当前的值
					 }
				 }
			}
			else
			{
				mKlineView.setTechnicalIndicatorType(TechnicalIndicatorType
						.valueOf(typeValue));
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy(), which releases the level-2 status receiver
		// registered on this context.
		if(mLevel2CheckStatusReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mLevel2CheckStatusReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Builds the second-title text from the quote timestamp and the market trade date. The
	 * isNeedOtherInformation flag adds the trade status name in front.
	 */
	public String createRealtimeTimestampString(Realtime realtime, boolean isNeedOtherInformation) {
		StringBuilder stringBuilder = new StringBuilder();


		if(null != realtime) {
			long timestamp = realtime.getTimestamp();

			// A timestamp of 1000 or less, or a null realtime, shows "00:00:00". Shorter values are
			// padded with leading zeros to five digits before the colons go in.
			if (timestamp > 1000) {
				if (10000 <= timestamp && 999999 >= timestamp) {
					stringBuilder.append(timestamp);
				} else {
					stringBuilder.append(timestamp / 1000);
				}
				while (stringBuilder.length() < 5) {
					stringBuilder.insert(0, "0");
				}
				// Insert the two colons from the right, so the last six digits become HH:mm:ss.
				// Example: 93015000 / 1000 = 93015, giving "9:30:15". A five- or six-digit
				// timestamp is taken as HHmmss as it stands; any other value above 1000 is divided
				// by 1000 first.
				stringBuilder.insert(stringBuilder.length() - 4, ":");
				stringBuilder.insert(stringBuilder.length() - 2, ":");
			} else {
				stringBuilder.append("00:00:00");
			}
		}else{
			stringBuilder.append("00:00:00");
		}
		stringBuilder.insert(0,"  ");
		long tradeDate = QWQuoteBase.getMarketTypeTradeDate(mStock);

		// Without a positive trade date, the result is only the leading spaces and the time, and
		// no status name is added.
		if (0 < tradeDate)
		{
			// The trade date is assumed to be eight digits, yyyyMMdd. Dropping the first four
			// gives MMdd, and the slash at index 2 gives MM/dd. Example: 20240315 becomes "03/15
			// 09:30:15", the shape the "MM/dd HH:mm:ss" parser below expects.
			stringBuilder.insert(0, tradeDate);
			stringBuilder.delete(0,4);
			stringBuilder.insert(2, "/");

			if (mainGmuConfig !=null && QWQuoteBase.isUsStock(mStock))
			{
				try {
					JSONObject gmuConfigObj =mainGmuConfig.getConfig();
					if (gmuConfigObj.has("localTimeZone")
							&& gmuConfigObj.getString("localTimeZone").equals("CCT"))
					{
						//如果是CCT，时间显示 转为北京时间显示
						SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
						long timeStart= 0;
						try {
							// If parsing fails, timeStart stays 0 and the conversion runs from the
							// epoch instead of the quote time.
							timeStart= sdf.parse(stringBuilder.toString()).getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}

						Date date = new Date(timeStart);
						Calendar rightNow = Calendar.getInstance();
						rightNow.setTime(date);



						TimeZone srcTimeZone ;
						// The source offset is GMT-4 when the market's summer time flag is set,
						// otherwise GMT-5. Both are fixed offsets with no daylight rules of their
						// own.
						if(QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType())>0)
						{
							srcTimeZone = TimeZone.getTimeZone("GMT-4");
						}
						else
						{
							srcTimeZone = TimeZone.getTimeZone("GMT-5");
						}



						TimeZone destTimeZone = TimeZone.getTimeZone("GMT+8");//中国北京标准时间

						String reStr = dateTransformBetweenTimeZone(rightNow.getTime(),sdf,srcTimeZone,destTimeZone);


						// The converted text replaces everything built so far, so with "CCT" no
						// market time zone name is appended.
						stringBuilder.delete(0,stringBuilder.length());
						stringBuilder.insert(0,reStr);



					}
					else
					{
						// Without the "CCT" setting, the time stays in market time and the
						// market's time zone name follows it.
						stringBuilder.append(" ");
						stringBuilder.append(QWQuoteBase.getMarketTypeTimeZone(mStock.getCodeType()));
					}

				}
				catch (JSONException jSONException)
				{
					jSONException.printStackTrace();
				}

			}

			// The status name and two spaces are put in front, so the result reads "status  MM/dd
			// HH:mm:ss".
			if(isNeedOtherInformation) {
				stringBuilder.insert(0,"  " );
				String tradeStatusName = realtime != null
						? QuoteGmuUtils.getTradeStatusName(realtime.getTradeStatus()) : null;
				if (!TextUtils.isEmpty(tradeStatusName)) {
					stringBuilder.insert(0,tradeStatusName);
				}
			}
		}
		return stringBuilder.toString();
	}
	/**
	 * A custom title set elsewhere turns this off, so quote updates do not overwrite it.
	 */
	protected void changeSecondTitle(Realtime realtime){
		if(!mUseCustomTitleContent){
			if (realtime != null && realtime.getStock() != null) {
				if (QWQuoteBase.isHk(realtime.getStock()) || QWQuoteBase.isUsStock(realtime.getStock())) {

					int delaymins = QWQuoteBase
							.getDelayMins(realtime.getMarketValue());

					// A delay of 0 from getDelayMins still shows a fixed 15-minute delay for HK
					// and US quotes.
					if (delaymins != 0) {

						getHeader()
								.setSecondTitle(
										createRealtimeTimestampString(realtime, true)
												+ "(延时" + delaymins+ "分"
												+ ")");

					} else {
						getHeader().setSecondTitle(createRealtimeTimestampString(realtime, true) + "(延时15分)");
					}

				}else {
					getHeader().setSecondTitle(
							createRealtimeTimestampString(realtime, true));
				}
			}
		}
	}




	/**
	 * 获取自选出资讯tab值。
	 * */
	private ArrayList<RankHeader> getStockInfoColumnHeaderList(JSONArray infoJSONArray) {

		// change news and notice title color from theme color
		int headTxtBg = Integer.MIN_VALUE;
		int selectedTxtBg = Integer.MIN_VALUE;
		if (mGmuConfig != null) {
			headTxtBg = getResources().getColor(
					R.color.hlsdg_app_navi_bar_font_color);
			selectedTxtBg = mGmuConfig
					.getStyleColor("tabViewSelectedTextColor");
		}
		ArrayList<RankHeader> myStockColumnHeader;
		if (QWQuoteBase.isIndex(mStock)) {
			myStockColumnHeader = getIndexInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);
		} else if (QWQuoteBase.isUsStock(mStock)) {
			myStockColumnHeader = getUsStockInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);
		} else if (QWQuoteBase.isHKStock(mStock)) {
			myStockColumnHeader = getHkStockInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);
		}else if (QWQuoteBase.isFuture(mStock)) {
			myStockColumnHeader = getFuturesStockInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);
		}
		else if (QWQuoteBase.isBond(mStock)) {
			myStockColumnHeader = getBondStockInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);
		}
		else if (QWQuoteBase.isFund(mStock)){
			myStockColumnHeader = getFundStockInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);
		}
		else if  (QWQuoteBase.isNeeqBlock(mStock)) {
			myStockColumnHeader = getNEEQStockInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);
		}
		else if(QWQuoteBase.isBlock(mStock)){
			myStockColumnHeader = getBlockInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);

		}	else {
			myStockColumnHeader = new ArrayList<RankHeader>();
			String s_news,s_notice,s_study_report,s_means,s_finals,s_fund;
			// A null array gives the default tab set. A non-null array keeps its order and
			// duplicates, skips unknown names, and an empty array gives no tabs.
			if (infoJSONArray==null){
				s_news = getString(R.string.hlsdg_my_stock_navigate_bar_news);
				s_notice = getString(R.string.hlsdg_my_stock_navigate_bar_notice);
				s_study_report = getString(R.string.hlsdg_my_stock_navigate_bar_study_report);
				s_means = getString(R.string.hlsdg_qii_quote_hk_company_info);
				s_finals = getString(R.string.hlsdg_stock_info_finals);
				s_fund = getString(R.string.hlsdg_stock_info_fund);
				myStockColumnHeader.add(new RankHeader(s_news,
						"29", headTxtBg, selectedTxtBg));
				myStockColumnHeader.add(new RankHeader(s_fund,
						"19", headTxtBg, selectedTxtBg));
				myStockColumnHeader.add(new RankHeader(s_notice,
						"31", headTxtBg, selectedTxtBg));
				myStockColumnHeader.add(new RankHeader(s_study_report,
						"32", headTxtBg, selectedTxtBg));
				myStockColumnHeader.add(new RankHeader(s_means,
						"4", headTxtBg, selectedTxtBg));
				myStockColumnHeader.add(new RankHeader(s_finals,
						"5", headTxtBg, selectedTxtBg));
			}else {
				try {
					if (infoJSONArray.length()>0) {
						for (int i =0;i<infoJSONArray.length();i++){
							String value = infoJSONArray.getString(i);
							if (value.equalsIgnoreCase("finance")) {
								s_finals = getString(R.string.hlsdg_stock_info_finals);
								myStockColumnHeader.add(new RankHeader(s_finals,
										"5", headTxtBg, selectedTxtBg));
							} else if (value.equalsIgnoreCase("companyinfo")) {
								s_means = getString(R.string.hlsdg_qii_quote_hk_company_info);
								myStockColumnHeader.add(new RankHeader(s_means,
										"4", headTxtBg, selectedTxtBg));
							}else if (value.equalsIgnoreCase("faisf10")){
								String s_F10 = getString(R.string.hlsdg_activity_title_f10);
								myStockColumnHeader.add(new RankHeader(s_F10,
										"20", headTxtBg, selectedTxtBg));
							}else if (value.equalsIgnoreCase("fundflow")){
								s_fund = getString(R.string.hlsdg_stock_info_fund);
								myStockColumnHeader.add(new RankHeader(s_fund,
										"19", headTxtBg, selectedTxtBg));
							}else if (value.equalsIgnoreCase("news")) {
								s_news = getString(R.string.hlsdg_my_stock_navigate_bar_news);
								myStockColumnHeader.add(new RankHeader(s_news,
										"29", headTxtBg, selectedTxtBg));
							}else if (value.equalsIgnoreCase("report")) {
								s_study_report = getString(R.string.hlsdg_my_stock_navigate_bar_study_report);
								myStockColumnHeader.add(new RankHeader(s_study_report,
										"32", headTxtBg, selectedTxtBg));
							}else if (value.equalsIgnoreCase("notice")) {
								s_notice = getString(R.string.hlsdg_my_stock_navigate_bar_notice);
								myStockColumnHeader.add(new RankHeader(s_notice,
										"31", headTxtBg, selectedTxtBg));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return myStockColumnHeader;
	}

	private ArrayList<RankHeader> getIndexInfoColumnHeaderList(int headTxtBg,int selectedTxtBg,JSONArray infoJSONArray)
	{
		String stockcode = mStock.getStockCode();
		String display = QWQuoteBase.getDisplayCode(mStock);
		ArrayList<RankHeader> myStockColumnHeader= new ArrayList<RankHeader>();
		// Only these named indices, or any PRODUCT_INDEX, get rise and fall tabs. Other indices
		// get an empty list.
		if ("2a01".equalsIgnoreCase(stockcode)
				|| "1a0001".equalsIgnoreCase(stockcode)
				|| "399006".equalsIgnoreCase(stockcode)
				|| "000001.SS".equals(display)
				|| "000002.SS".equals(display)
				|| "000003.SS".equals(display)
				|| mStock.getProductType() == Stock.ProductType.PRODUCT_INDEX) {
			String riseText = getString(R.string.hlsdg_qii_quote_index_lead_rise_stocks);
			String fallText = getString(R.string.hlsdg_qii_quote_index_lead_fall_stocks);
			if (infoJSONArray == null) {
				myStockColumnHeader.add(new RankHeader(riseText,
						"6", headTxtBg, selectedTxtBg));
				myStockColumnHeader.add(new RankHeader(fallText,
						"7", headTxtBg, selectedTxtBg));
			} else {
				try {
					if (infoJSONArray.length()>0) {
						for (int i = 0; i < infoJSONArray.length(); i++) {
							String value = infoJSONArray.getString(i);
							if (value.equalsIgnoreCase("riselist")) {
								myStockColumnHeader.add(new RankHeader(riseText,
										"6", headTxtBg, selectedTxtBg));
							} else if (value.equalsIgnoreCase("falllist")) {
								myStockColumnHeader.add(new RankHeader(fallText,
										"7", headTxtBg, selectedTxtBg));
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return myStockColumnHeader;
	}

	private ArrayList<RankHeader> getUsStockInfoColumnHeaderList(int headTxtBg,int selectedTxtBg,JSONArray infoJSONArray)
	{
		ArrayList<RankHeader> myStockColumnHeader= new ArrayList<RankHeader>();
		// These US tab labels are fixed Chinese text, not string resources, so they do not follow
		// the app language.
		String newtext="新闻";String finalstext="财务";String zltext ="资料";
		if (infoJSONArray == null) {
			myStockColumnHeader.add(new RankHeader(
					newtext, "25", headTxtBg,
					selectedTxtBg));
			myStockColumnHeader.add(new RankHeader(finalstext,
					"8", headTxtBg, selectedTxtBg));
			myStockColumnHeader.add(new RankHeader(zltext,
					"14", headTxtBg, selectedTxtBg));
		}else {
			try {
				if (infoJSONArray.length()>0) {
					for (int i = 0; i < infoJSONArray.length(); i++) {
						String value = infoJSONArray.getString(i);
						if (value.equalsIgnoreCase("finance")) {
							myStockColumnHeader.add(new RankHeader(finalstext,
									"8", headTxtBg, selectedTxtBg));
						} else if (value.equalsIgnoreCase("companyinfo")) {
							myStockColumnHeader.add(new RankHeader(zltext,
									"14", headTxtBg, selectedTxtBg));
						} else if (value.equalsIgnoreCase("news")) {
							myStockColumnHeader.add(new RankHeader(
									newtext, "25", headTxtBg,
									selectedTxtBg));
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return myStockColumnHeader;
	}

	private ArrayList<RankHeader> getHkStockInfoColumnHeaderList(int headTxtBg,int selectedTxtBg,JSONArray infoJSONArray)
	{
		ArrayList<RankHeader> myStockColumnHeader= new ArrayList<RankHeader>();

		// With no config, HK stocks get only the company info tab. The FAIS tabs appear only when
		// they are listed.
		if (infoJSONArray==null){
			String s_A0 = getString(R.string.hlsdg_qii_quote_hk_company_info);
			myStockColumnHeader
					.add(new RankHeader(
							s_A0,
							"10",
							headTxtBg, selectedTxtBg));
		}else {
			try {
				if (infoJSONArray.length()>0) {
					for (int i = 0; i < infoJSONArray.length(); i++) {
						String value = infoJSONArray.getString(i);
						if (value.equalsIgnoreCase("faisf10")) {
							String s_F10 = getString(R.string.hlsdg_activity_title_f10);
							myStockColumnHeader
									.add(new RankHeader(
											s_F10,
											"20",
											headTxtBg, selectedTxtBg));
						} else if (value.equalsIgnoreCase("faisreport")) {
							String s_study_report = getString(R.string.hlsdg_my_stock_navigate_bar_study_report);
							myStockColumnHeader.add(new RankHeader(s_study_report,
									"28", headTxtBg, selectedTxtBg));
						} else if (value.equalsIgnoreCase("faisnotice")) {
							String s_notice = getString(R.string.hlsdg_my_stock_navigate_bar_notice);
							myStockColumnHeader.add(new RankHeader(s_notice,
									"27", headTxtBg, selectedTxtBg));
						} else if (value.equalsIgnoreCase("faisnews")) {
							String s_news = getString(R.string.hlsdg_my_stock_navigate_bar_news);
							myStockColumnHeader.add(new RankHeader(s_news,
									"26", headTxtBg, selectedTxtBg));
						} else if (value.equalsIgnoreCase("companyinfo")) {
							String s_A0 = getString(R.string.hlsdg_qii_quote_hk_company_info);
							myStockColumnHeader.add(new RankHeader(s_A0,
									"10", headTxtBg, selectedTxtBg));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return myStockColumnHeader;
	}

	/**
	 * A null array means no configuration and yields the default futures tab; an array without
	 * "futureinfo" yields an empty list. Each matching entry adds a tab, so duplicates produce
	 * duplicate tabs.
	 */
	private ArrayList<RankHeader> getFuturesStockInfoColumnHeaderList(int headTxtBg, int selectedTxtBg, JSONArray infoJSONArray) {

		ArrayList<RankHeader>  myStockColumnHeader	= new ArrayList<RankHeader>();
		if (infoJSONArray == null){
			String showName = getString(R.string.hlsdg_qii_quote_futures_contract_info);
			myStockColumnHeader.add(new RankHeader(showName,"11", headTxtBg,selectedTxtBg));
		}else{
			try {
				if(infoJSONArray.length() > 0){
					for(int i = 0; i < infoJSONArray.length(); i++){
						if(infoJSONArray.getString(i).equalsIgnoreCase("futureinfo")) {
							String showName = getString(R.string.hlsdg_qii_quote_futures_contract_info);
							myStockColumnHeader.add(new RankHeader(showName, "11", headTxtBg, selectedTxtBg));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return myStockColumnHeader;
	}

	/**
	 * Same rules as the futures list: null gives the default bond tab (id "12"), and matches are
	 * case-insensitive and repeated per occurrence.
	 */
	private ArrayList<RankHeader> getBondStockInfoColumnHeaderList(int headTxtBg, int selectedTxtBg,JSONArray infoJSONArray) {

		ArrayList<RankHeader>  myStockColumnHeader	= new ArrayList<RankHeader>();
		if (infoJSONArray == null){
			String showName = getString(R.string.hlsdg_qii_quote_bond_info);
			myStockColumnHeader.add(new RankHeader(showName,"12", headTxtBg,selectedTxtBg));
		}else{
			try {
				if(infoJSONArray.length() > 0){
					for(int i = 0; i < infoJSONArray.length(); i++){
						if(infoJSONArray.getString(i).equalsIgnoreCase("bondinfo")) {
							String showName = getString(R.string.hlsdg_qii_quote_bond_info);
							myStockColumnHeader.add(new RankHeader(showName, "12", headTxtBg, selectedTxtBg));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return myStockColumnHeader;
	}

	/**
	 * Tabs follow the order of the configured names; a null array gives only the fund info tab (id
	 * "13"), not the notice or F10 tabs.
	 */
	private ArrayList<RankHeader> getFundStockInfoColumnHeaderList(int headTxtBg, int selectedTxtBg, JSONArray infoJSONArray) {

		ArrayList<RankHeader>  myStockColumnHeader	= new ArrayList<RankHeader>();

		if (infoJSONArray == null){
			String showName = getString(R.string.hlsdg_qii_quote_fund_info);
			myStockColumnHeader.add(new RankHeader(showName,"13", headTxtBg,selectedTxtBg));
		}else{
			try {
				if(infoJSONArray.length() > 0){
					for(int i = 0; i < infoJSONArray.length(); i++){
						String value = infoJSONArray.getString(i);
						if(value.equalsIgnoreCase("faisfundnotice")) {
							String showName1 = getString(R.string.hlsdg_qii_quote_fund_notice);
							myStockColumnHeader.add(new RankHeader(showName1, "22", headTxtBg, selectedTxtBg));
						}else if(value.equalsIgnoreCase("faisfundf10")){
							String showName2 = getString(R.string.hlsdg_qii_quote_fund_F10);
							myStockColumnHeader.add(new RankHeader(showName2, "23", headTxtBg, selectedTxtBg));
						}else if(value.equalsIgnoreCase("fundinfo")){
							String showName = getString(R.string.hlsdg_qii_quote_fund_info);
							myStockColumnHeader.add(new RankHeader(showName,"13", headTxtBg,selectedTxtBg));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return myStockColumnHeader;
	}

	/**
	 * The default order for a null array is news, fund flow, notice, company info, finance; the
	 * F10 (id "20") and report (id "3") tabs only appear when configured.
	 */
	private ArrayList<RankHeader> getNEEQStockInfoColumnHeaderList(int headTxtBg, int selectedTxtBg, JSONArray infoJSONArray) {

		ArrayList<RankHeader>  myStockColumnHeader	= new ArrayList<RankHeader>();

		if (infoJSONArray == null){
			String s_news = getString(R.string.hlsdg_my_stock_navigate_bar_news);
			String s_notice = getString(R.string.hlsdg_my_stock_navigate_bar_notice);
			String s_means = getString(R.string.hlsdg_qii_quote_hk_company_info);
			String s_finals = getString(R.string.hlsdg_stock_info_finals);
			String s_fund = getString(R.string.hlsdg_stock_info_fund);
			myStockColumnHeader.add(new RankHeader(s_news,"1", headTxtBg,selectedTxtBg));
			myStockColumnHeader.add(new RankHeader(s_fund,"19", headTxtBg,selectedTxtBg));

			myStockColumnHeader.add(new RankHeader(s_notice,"2", headTxtBg,selectedTxtBg));
			myStockColumnHeader.add(new RankHeader(s_means,"4", headTxtBg,selectedTxtBg));
			myStockColumnHeader.add(new RankHeader(s_finals,"5", headTxtBg,selectedTxtBg));
		}else{
			try {
				if(infoJSONArray.length() > 0){
					for(int i = 0; i < infoJSONArray.length(); i++){
						String value = infoJSONArray.getString(i);
						if(value.equalsIgnoreCase("finance")) {
							String s_finals = getString(R.string.hlsdg_stock_info_finals);
							myStockColumnHeader.add(new RankHeader(s_finals,"5", headTxtBg,selectedTxtBg));
						}else if(value.equalsIgnoreCase("companyinfo")){
							String s_means = getString(R.string.hlsdg_qii_quote_hk_company_info);
							myStockColumnHeader.add(new RankHeader(s_means,"4", headTxtBg,selectedTxtBg));
						}else if(value.equalsIgnoreCase("faisf10")){
							String s_F10 = getString(R.string.hlsdg_activity_title_f10);
							myStockColumnHeader.add(new RankHeader(s_F10,"20", headTxtBg,selectedTxtBg));
						}else if(value.equalsIgnoreCase("fundflow")){
							String s_fund = getString(R.string.hlsdg_stock_info_fund);
							myStockColumnHeader.add(new RankHeader(s_fund,"19", headTxtBg,selectedTxtBg));
						}else if(value.equalsIgnoreCase("notice")){
							String s_notice = getString(R.string.hlsdg_my_stock_navigate_bar_notice);
							myStockColumnHeader.add(new RankHeader(s_notice,"2", headTxtBg,selectedTxtBg));
						}else if(value.equalsIgnoreCase("news")){
							String s_news = getString(R.string.hlsdg_my_stock_navigate_bar_news);
							myStockColumnHeader.add(new RankHeader(s_news,"1", headTxtBg,selectedTxtBg));
						}else if(value.equalsIgnoreCase("report")){
							String s_study_report = getString(R.string.hlsdg_my_stock_navigate_bar_study_report);
							myStockColumnHeader.add(new RankHeader(s_study_report,"3", headTxtBg,selectedTxtBg));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return myStockColumnHeader;
	}


	/**
	 * 设置自定义的资讯信息
	 */
	private ArrayList<RankHeader> getCustomStockInfoColumnHeaderList(JSONObject  customStockInfo) {

		// Returns null when there is no config or no stock, but an empty list when custom content
		// is disabled or parsing fails; callers can tell these apart.
		ArrayList<RankHeader>  myStockColumnHeader	= null;
		if (customStockInfo != null && mStock != null) {
			myStockColumnHeader	= new ArrayList<RankHeader>();

			try{
				if(mCanShowCustomStockInfoContent){
					// Integer.MIN_VALUE stays as the colour when mGmuConfig is null, so RankHeader
					// receives it unchanged.
					int headTxtBg = Integer.MIN_VALUE;
					int selectedTxtBg = Integer.MIN_VALUE;
					if(mGmuConfig != null){
						headTxtBg = mGmuConfig.getStyleColor("tabViewTextColor");
						selectedTxtBg = mGmuConfig.getStyleColor("tabViewSelectedTextColor");
					}
					if(customStockInfo.has("sources")){

						try{
							JSONArray contents = customStockInfo.getJSONArray("sources");
							if(contents != null){
								String originalstr;
								int size = contents.length();
								// The array is sized to every source, so entries without a "url"
								// key stay null and indexes line up with the header ids ""+i; a
								// later reader must tolerate null slots.
								mCustomStockInfoContent = new String[size];//for customStockInfo
								String[] UrlValues = null;
								if(mInputParam != null){
									String customUrls = mInputParam.optString("customUrls", "");
									if(!TextUtils.isEmpty(customUrls)){
										customUrls = URLDecoder.decode(customUrls, "UTF-8");
										// customUrls is URL-decoded before splitting on commas, so
										// commas encoded inside a single URL become separators and
										// shift every later index.
										UrlValues = customUrls.split(",");
									}
								}
								for(int i = 0; i < size; i++){
									JSONObject tmp = contents.getJSONObject(i);
									// A null entry stops the loop, so later sources get neither a
									// header nor a URL.
									if(tmp == null)
										break;
									if(tmp.has("title")){
										// The header id is the source's position in the array,
										// which is also its slot in mCustomStockInfoContent;
										// reordering sources changes both together.
										myStockColumnHeader.add(new RankHeader(tmp.getString("title"), ""+i, headTxtBg,selectedTxtBg));
									}
									if(tmp.has("url")){
										// urls passed in the input parameters take precedence over the configured ones
										if(UrlValues != null && i < UrlValues.length)
											originalstr = UrlValues[i];
										else
											originalstr = tmp.getString("url");
										// Placeholders are substituted after the URL source is
										// chosen, so both input-parameter URLs and configured URLs
										// may use (#stockCode) and (#codeType); the stock is
										// non-null here because of the outer check.
										if(originalstr.contains("(#stockCode)"))
											originalstr = originalstr.replace("(#stockCode)",mStock.getStockCode());
										if(originalstr.contains("(#codeType)"))
											originalstr = originalstr.replace("(#codeType)",mStock.getCodeType());
										mCustomStockInfoContent[i] = originalstr;//for customStockInfo
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if(customStockInfo.has("info")) {
						// The "info" branch marks the tab set as configuration-driven and shows
						// the info stub; it is only reached when "sources" is absent, so "sources"
						// wins if both keys are present.
						configurationStockInfo = true;
						LinearLayout stubStockInfo = (LinearLayout)findViewById(R.id.qii_stock_info_stub);
						stubStockInfo.setVisibility(View.VISIBLE);
						// This replaces the list built above, so the result comes entirely from
						// getStockInfoColumnHeaderList for the "info" array.
						myStockColumnHeader	= getStockInfoColumnHeaderList(customStockInfo.getJSONArray("info"));

					}
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		return myStockColumnHeader;
	}

	/**
	 * The "riselist" name maps to id "6" and "falllist" to id "7"; the local names down_str and
	 * up_str are the reverse of the strings they hold, so go by the resource ids.
	 */
	private ArrayList<RankHeader> getBlockInfoColumnHeaderList(int headTxtBg, int selectedTxtBg,JSONArray infoJSONArray) {

		ArrayList<RankHeader>  myStockColumnHeader	= new ArrayList<RankHeader>();
		String down_str = this.getString(R.string.hlsdg_qii_quote_index_lead_rise_stocks);
		String up_str = this.getString(R.string.hlsdg_qii_quote_index_lead_fall_stocks);

		if (infoJSONArray == null){
			myStockColumnHeader.add(new RankHeader(down_str,"6", headTxtBg,selectedTxtBg));
			myStockColumnHeader.add(new RankHeader(up_str,"7", headTxtBg,selectedTxtBg));
		}else{
			try {
				if(infoJSONArray.length() > 0){
					for(int i = 0; i < infoJSONArray.length(); i++){
						String value = infoJSONArray.getString(i);
						if(value.equalsIgnoreCase("riselist")) {
							myStockColumnHeader.add(new RankHeader(down_str,"6", headTxtBg,selectedTxtBg));
						}else if(value.equalsIgnoreCase("falllist")){
							myStockColumnHeader.add(new RankHeader(up_str,"7", headTxtBg,selectedTxtBg));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return myStockColumnHeader;
	}

    public void performFirstClick(String key) {
        int tabType = Integer.parseInt(key);
        ArrayList<QiiInfoListDetails> infoModel = null;
        StockFinalInfoData finals = null;
        StockMeansInfoData means = null;
        if (mStockInfoType == StockInfoType.F10) {
            loadF10StockInfo(tabType);
        } else if (mStockInfoType == StockInfoType.Url && !configurationStockInfo) {
            if (mCustomStockInfoContent == null)
                return;
            showCustomStockInfo(mCustomStockInfoContent[tabType]);
        } else {
            switch (tabType) {
                case 1:
                    mCurrentInfoRequestStatus = InfoRequestStatus.switchRequest;
                    mCurrentInfoType = InfoType.News;
                    mRequestFuncNum = "20103001";
                    infoModel = mNewsList;
                    changeInfoView();
                    break;
                case 2:
                    mCurrentInfoRequestStatus = InfoRequestStatus.switchRequest;
                    mCurrentInfoType = InfoType.Notice;
                    mRequestFuncNum = "notices";
                    infoModel = mNoticeList;
                    changeInfoView();
                    break;
                case 3:
                    mCurrentInfoRequestStatus = InfoRequestStatus.switchRequest;
                    mCurrentInfoType = InfoType.StudyReport;
                    mRequestFuncNum = "20103004";
                    infoModel = mStudyReportList;
                    changeInfoView();
                    break;
                case 4:
                    mCurrentInfoType = InfoType.Means;
                    mRequestFuncNum = "20101002,20101004,20101005,20101011";
                    means = mMeans;
                    changeMeanView();
                    break;
                case 5:
                    mCurrentInfoType = InfoType.Finals;
                    mRequestFuncNum = "20101009,20101010";
                    finals = mFinals;
                    changeFinalView();
                    break;
                case 6:
                    mCurrentInfoType = InfoType.other;
                    mLeadingType = 6;
                    showIndexLeadStocks();
                    break;
                case 7:
                    mCurrentInfoType = InfoType.other;
                    mLeadingType = 7;
                    showIndexLeadStocks();
                    break;
                case 25:
                    try {
                        mCurrentInfoType = InfoType.usNews;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_h5_quotes_root) + "apps/v3_xin_wen_zi_xun/index.html?stock_code=" + QWQuoteBase.getDisplayCode(mStock) + "&secu_market=us";
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 8:
                    try {
                        mCurrentInfoType = InfoType.usFinals;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_usinfo_root) + "info.html?stock_code=" + QWQuoteBase.getDisplayCode(mStock) + "&info_type=1";
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 19:
                    try {
                        mCurrentInfoType = InfoType.HSh5FundFlow;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_fundflow_root) + "index.html#/fundflow?stock_code=" + QWQuoteBase.getDisplayCode(mStock);
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 9:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(9);
                    break;
                case 10:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(10);
                    break;

                case 11:
                    try {
                        mCurrentInfoType = InfoType.other;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_usinfo_root) + "info.html?stock_code=" + QWQuoteBase.getDisplayCode(mStock) + "&info_type=2";
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 12:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(12);
                    break;

                case 13:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(13);
                    break;
                case 14:
                    try {
                        mCurrentInfoType = InfoType.usCompCanyinfo;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_usinfo_root) + "info.html?stock_code=" + QWQuoteBase.getDisplayCode(mStock) + "&info_type=0";
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 20:
                    if (QWQuoteBase.isHKStock(mStock)) {
                        mCurrentInfoType = InfoType.FansiF10;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_h5_quotes_root) + "apps/minfo/hkf10.html?s=" + stockCodeFansi + "&p=" + productNameFansi + "&u=" + deviceIdFansi + suffix;
                        if (mCustomStockInfoView != null) {
                            mCustomStockInfoView.setVisibility(View.INVISIBLE);
                        }
                        showFansiRelatedInfo(url);

                    } else {
                        mCurrentInfoType = InfoType.FansiF10;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_h5_quotes_root) + "apps/minfo/f10.html?s=" + stockCodeFansi + "&p=" + productNameFansi + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(url);
                    }

                    break;

                case 23:

                    try {
                        mCurrentInfoType = InfoType.FansiFundF10;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_h5_quotes_root) + "apps/minfo/jjf10.html?s=" + stockCodeFansi + "&p=" + productNameFansi + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(url);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;
                case 22:
                    try {
                        mCurrentInfoType = InfoType.FansiFundNotice;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_h5_quotes_root) + "apps/minfo/jjgonggao.html?s=" + stockCodeFansi + "&p=" + productNameFansi + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;

                case 26:
                    try {
                        mCurrentInfoType = InfoType.FansiNews;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_h5_quotes_root) + "apps/minfo/hknews.html?s=" + stockCodeFansi + "&p=" + productNameFansi + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;

                case 27:
                    try {
                        mCurrentInfoType = InfoType.FansiNotice;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_h5_quotes_root) + "apps/minfo/hkgonggao.html?s=" + stockCodeFansi + "&p=" + productNameFansi + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;

                case 28:
                    try {
                        mCurrentInfoType = InfoType.FansiStudyReport;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_h5_quotes_root) + "apps/minfo/hkyanbao.html?s=" + stockCodeFansi + "&p=" + productNameFansi + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;

                case 29:
                    try {

                        mCurrentInfoType = InfoType.HSh5News;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_h5_quotes_root) + "apps/v3_xin_wen_zi_xun/index.html?stock_code=" + QWQuoteBase.getDisplayCode(mStock);
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 31:
                    try {
                        mCurrentInfoType = InfoType.HSh5Notice;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_h5_quotes_root) + "apps/v3_xin_wen_zi_xun/index.html?stock_code=" + QWQuoteBase.getDisplayCode(mStock) + "&info_type=notice";
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 32:
                    try {
                        mCurrentInfoType = InfoType.HSh5Study;
                        String url = getString(com.hs.net.hopesspecial.R.string.hlsdg_h5_quotes_root) + "apps/v3_xin_wen_zi_xun/index.html?stock_code=" + QWQuoteBase.getDisplayCode(mStock) + "&info_type=report";
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    mCurrentInfoRequestStatus = InfoRequestStatus.switchRequest;
                    mCurrentInfoType = InfoType.News;
                    mRequestFuncNum = "20103001";

                    changeInfoView();
                    break;
            }
            try {
                String infoType = "";
                if (tabType == 6) {
                    infoType = "RISELIST";
                } else if (tabType == 7) {
                    infoType = "FALLLIST";
                } else if (tabType == 25) {
                    infoType = "NEWS";
                } else if (tabType == 8) {
                    infoType = "FINANCE";
                } else if (tabType == 4) {
                    infoType = "COMPANYINFO";
                } else if (tabType == 20) {
                    infoType = "F10";
                } else if (tabType == 28) {
                    infoType = "REPORT";
                } else if (tabType == 27) {
                    infoType = "NOTICE";
                } else if (tabType == 26) {
                    infoType = "NEWS";
                } else if (tabType == 10) {
                    infoType = "COMPANYINFO";
                } else if (tabType == 11) {
                    infoType = "FUTUREINFO";
                } else if (tabType == 12) {
                    infoType = "FUTUREINFO";
                } else if (tabType == 22) {
                    infoType = "NOTICE";
                } else if (tabType == 23) {
                    infoType = "F10";
                } else if (tabType == 13) {
                    infoType = "COMPANYINFO";
                } else if (tabType == 5) {
                    infoType = "FINANCE";
                } else if (tabType == 4) {
                    infoType = "COMPANYINFO";
                } else if (tabType == 20) {
                    infoType = "F10";
                } else if (tabType == 19) {
                    infoType = "FUNDFLOW";
                } else if (tabType == 2) {
                    infoType = "NOTICE";
                } else if (tabType == 1) {
                    infoType = "NEWS";
                } else if (tabType == 3) {
                    infoType = "REPORT";
                } else if (tabType == 29) {
                    infoType = "NEWS";
                } else if (tabType == 31) {
                    infoType = "NOTICE";
                } else if (tabType == 32) {
                    infoType = "REPORT";
                }


                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stockCode", mStock.getStockCode());
                    map.put("marketCode", mStock.getMarketType());
                    map.put("infoType", infoType);
                    BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_info", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                InformationCollection informationCollection = InformationCollection.getInstance();
                if (informationCollection != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stockCode", mStock.getStockCode());
                    map.put("marketCode", mStock.getMarketType());
                    map.put("infoType", infoType);
                    informationCollection.sendEvent("stock_detail_switch_info", map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 没有缓存数据时请求, 否则直接展示缓存数据
            if (!QWQuoteBase.isIndex(mStock) &&!QWQuoteBase.isUsStock(mStock)) {
                if ((infoModel == null) && (finals == null) && (means == null)
                        && ((InfoType.News == mCurrentInfoType)
                        || (InfoType.Notice == mCurrentInfoType)
                        || (InfoType.StudyReport == mCurrentInfoType)
                        || (InfoType.Means == mCurrentInfoType) || (InfoType.Finals == mCurrentInfoType))) {
                    mCurrentInfoSplitePage = 1;
                    sendInfoRequest();
                } else if ((InfoType.News == mCurrentInfoType) || (InfoType.Notice == mCurrentInfoType)
                        || (InfoType.StudyReport == mCurrentInfoType)) {
                    if (infoModel.size() < 5) {
                        closeLoadingMoreDataClew();
                    } else {
                        loadingMoreDataClew();
                    }
                    showInfoView(infoModel);
                } else if (InfoType.Means == mCurrentInfoType) {
                    showStockMeansInfoView(means, false);
                } else if (InfoType.Finals == mCurrentInfoType) {
                    showStockFinalsInfoView(finals);

                }

            }
        }

    }

    protected void showUsHkIndexFundBondStockInfo(final int type) {

        getHeader().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        if (type == 8 || type == 14 || type == 11) {
            if (usinfo_contentll != null) {
                usinfo_contentll.setVisibility(View.VISIBLE);
            }
            if (type == 8) {
                mDataCenter.loadNewUSStockFinance(mStock, "", -1, 12, mHandler, 0L);
                usinfo_1_viewstub.setVisibility(View.VISIBLE);
                usinfo_2_viewstub.setVisibility(View.GONE);
            }

            if (type == 14) {
                mDataCenter.loadNewUSStockCompanyInfo(mStock, mHandler, 0L);
                usinfo_2_viewstub.setVisibility(View.VISIBLE);
                usinfo_1_viewstub.setVisibility(View.GONE);
            }
            if (type == 11) {
                mDataCenter.loadNewFurtureContractInfo(mStock, mHandler);
                ViewStub furtureinfoViewStub = (ViewStub) findViewById(R.id.furtureinfo);
                if (furture_info_subview == null) {

                    furture_info_subview = (LinearLayout) furtureinfoViewStub.inflate();
                }
            }

        } else {
            if (usinfo_contentll != null) {
                usinfo_contentll.setVisibility(View.GONE);

            }
            if (mUsStockInfoView == null) {
                mUsStockInfoView = new WebView(this);
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                if (Build.VERSION.SDK_INT < 17) {
                    mUsStockInfoView
                            .removeJavascriptInterface("searchBoxJavaBridge_");
                    mUsStockInfoView
                            .removeJavascriptInterface("accessibilityTraversal");
                    mUsStockInfoView.removeJavascriptInterface("accessibility");
                }
                WebSettings webSettings = mUsStockInfoView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setSavePassword(false);

                try {
                    if (Build.VERSION.SDK_INT >= 16) {
                        Class<?> clazz = mUsStockInfoView.getSettings().getClass();
                        Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                        if (method != null) {
                            method.invoke(mUsStockInfoView.getSettings(), true);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                mUsStockInfoView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        String checkProductName = QuoteUtils.getProdctType(type);

                        String ordNum = mStock.getStockCode();
                        // 债券代码需要带上交易所前缀
                        if (QWQuoteBase.isBond(mStock)) {
                            String codeType = mStock.getCodeType();
                            if (!TextUtils.isEmpty(codeType)) {
                                if (codeType.startsWith("XSHG")) {
                                    ordNum = "sh" + ordNum;
                                } else {
                                    ordNum = "sz" + ordNum;
                                }
                            }
                        }
                        mUsStockInfoView.loadUrl("javascript:setQueryString('" + escapeJsString(ordNum) + "','" + escapeJsString(checkProductName) + "')");

                        int backgroundColor = mGmuConfig.getStyleColor("backgroundColor");
                        int textColor = mGmuConfig.getStyleColor("stockNameColor");
                        if (backgroundColor != Integer.MIN_VALUE && textColor != Integer.MIN_VALUE) {
                            String jsBg = "<style> body {background: #" + Integer.toHexString(backgroundColor).substring(2) + ";} .content{color: #" + Integer.toHexString(textColor).substring(2) + ";}</style>";
                            mUsStockInfoView.loadUrl("javascript:$('head').append('" + jsBg + "')");
                        }

                        super.onPageFinished(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if ("action://finishLoad".equals(url)) {

                        } else {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                        return true;
                    }

                });
                mFrameContainer.addView(mUsStockInfoView, params);
            }
            final String mUsStockInfoHome = "file:///android_asset/www/";
            mUsStockInfoView.loadUrl(mUsStockInfoHome + "cmpInfo.html");
        }


    }


    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) && c < 128) {
                sb.append(c);
            } else if (c == '.' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    protected void showCustomStockInfo(String path) {
        if (mCustomStockInfoView != null) {
            mFrameContainer.removeView(mCustomStockInfoView);
            mCustomStockInfoView = null;
        }

        mCustomStockInfoView = mCustomStockInfoViewCache.get(path);

        if (mCustomStockInfoView == null) {
            final ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mCustomStockInfoView = new WebView(this);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mCustomStockInfoView.removeJavascriptInterface("searchBoxJavaBridge_");
                mCustomStockInfoView.removeJavascriptInterface("accessibilityTraversal");
                mCustomStockInfoView.removeJavascriptInterface("accessibility");
            }

            WebSettings settings = mCustomStockInfoView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setSavePassword(false);

            try {
                if (Build.VERSION.SDK_INT >= 16) {
                    Class<?> clazz = mCustomStockInfoView.getSettings()
                            .getClass();
                    Method method = clazz.getMethod(
                            "setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class});
                    if (method != null) {
                        method.invoke(mCustomStockInfoView.getSettings(), false);
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            mCustomStockInfoView
                    .setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            boolean isOverrideUrlLoading = true;
                            if(url!=null&&url.startsWith("http://news.provider.example/")){
                                JSONObject jsonObject = new JSONObject();

                                try {
                                    jsonObject.put("startPage", url);
                                    GmuManager.getInstance().openGmu(QiiQuoteStockActivity.this, "gmu://web", jsonObject, null);
                                    return isOverrideUrlLoading;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // "android://.../<height>" reports the page content height in dp
                            if (url != null && url.startsWith("android://")) {
                                int temp = url.lastIndexOf("/");
                                String iframeHeight = url.substring(temp + 1, url.length());
                                int height = Integer.parseInt(iframeHeight);
                                height = GmuUtils.dip2px(QiiQuoteStockActivity.this, height);
                                params.height = height + FansiInfoInitHeightOffset;
                                mCustomStockInfoView.requestLayout();
                            } else {
                                if (url.startsWith("https://apps.cloud.example/apps/minfo")){
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("startPage", url);
                                        GmuManager.getInstance().openGmu(QiiQuoteStockActivity.this, "gmu://web", jsonObject, null);
                                        return isOverrideUrlLoading;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (!"action://finishLoad".equals(url)) {
                                    isOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
                                }
                            }
                            return isOverrideUrlLoading;
                        }

                    });


            mFrameContainer.addView(mCustomStockInfoView, params);
        }
            mCustomStockInfoView.loadUrl(path);
    }

    protected void showFansiStockInfo(String path) {
        if (mCustomStockInfoView != null) {
            mFrameContainer.removeView(mCustomStockInfoView);
            mCustomStockInfoView = null;
        }

        final ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
        mCustomStockInfoView = new WebView(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mCustomStockInfoView.removeJavascriptInterface("searchBoxJavaBridge_");
            mCustomStockInfoView.removeJavascriptInterface("accessibilityTraversal");
            mCustomStockInfoView.removeJavascriptInterface("accessibility");
        }

        WebSettings settings = mCustomStockInfoView.getSettings();
       int  height = GmuUtils.dip2px(this , 520f);
        params.height = height;
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
        }
        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);

        mCustomStockInfoView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });


        try {
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = mCustomStockInfoView.getSettings()
                        .getClass();
                Method method = clazz.getMethod(
                        "setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class});
                if (method != null) {
                    method.invoke(mCustomStockInfoView.getSettings(), false);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        mCustomStockInfoView
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);

                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        return super.shouldInterceptRequest(view, request);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            String url) {
                        try {

                            // "android://.../<height>" reports the page content height in dp
                            if (url.startsWith("android://")) {
                                int temp = url.lastIndexOf("/");
                                String iframeHeight = url.substring(temp + 1, url.length());
                                int height = Integer.parseInt(iframeHeight);
                                height= GmuUtils.dip2px(QiiQuoteStockActivity.this, height);
                                params.height = height+FansiInfoInitHeightOffset;
                                mCustomStockInfoView.requestLayout();

                            } else if (url.startsWith("androidnews://")) {
                                // restore the scheme colon after the first five characters if it is missing
                                int position = url.indexOf("/");
                                String s1;
                                if (url.substring(position + 2, url.length()).substring(5, 6).equals(":")) {
                                    s1 = url.substring(position + 2, url.length());
                                } else {
                                    s1 = url.substring(position + 2, url.length()).substring(0, 5) + ":" + url.substring(position + 2, url.length()).substring(5, url.substring(position + 2, url.length()).length());
                                }
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("startPage", s1);
                                GmuManager.getInstance().openGmu(QiiQuoteStockActivity.this, "gmu://web", jsonObject, null);
                            } else if (url.startsWith("https://apps.cloud.example/apps/minfo")){
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("startPage", url);
                                GmuManager.getInstance().openGmu(QiiQuoteStockActivity.this, "gmu://web", jsonObject, null);

                            } else {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("startPage", url);
                                jsonObject.put("showshare", true);
                                GmuManager.getInstance().openGmu(QiiQuoteStockActivity.this, "gmu://web", jsonObject, null);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public void onReceivedError(WebView view,
                                                WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                    }

                    @Override
                    public void onReceivedSslError(WebView view,
                                                   SslErrorHandler handler, SslError error) {
                        handler.cancel();
                    }
                });

        mFrameContainer.addView(mCustomStockInfoView, params);
        mCustomStockInfoView.setVisibility(View.VISIBLE);
            mCustomStockInfoView.loadUrl(path);
    }

    protected void loadF10StockInfoTitleList() {
        if (mDataCenter != null) {
           mDataCenter.loadF10StockInfoTitleList(mStock, mHandler);
        }
    }

    protected void loadF10StockInfo(int classifyType) {
        if (mDataCenter != null) {
			mDataCenter.loadF10StockInfo(mStock, mHandler, classifyType);
        }
    }

    protected void changeInfoView() {
        if(mInfoListView != null){
            clearInfoView();
            mInfoListView.setVisibility(View.VISIBLE);
            mStockMeansWidget.setVisibility(View.GONE);
            mStockFinalWidget.setVisibility(View.GONE);
            if(qii_stock_fund_flow_stub_identify!=null) {
                qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
            }
            if (mCustomStockInfoView != null) {
                mCustomStockInfoView.setVisibility(View.GONE);
            }
        }
    }

    private void clearInfoView(){
        mInfoListView.setAdapter(null);
        if(qii_stock_fund_flow_stub_identify != null){
            qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
        }
        if(mCustomStockInfoView != null){
            mCustomStockInfoView.setVisibility(View.GONE);
        }
    }

    protected void changeMeanView() {
        if (mStockMeansWidget != null) {
            mStockMeansWidget.setVisibility(View.VISIBLE);
        }
        if (mInfoListView != null) {
            mInfoListView.setVisibility(View.GONE);
        }
        if (mCommonLoadingMoreTV != null) {
            mCommonLoadingMoreTV.setVisibility(View.GONE);
        }
        if (mCommonLoadingMoreUpLine != null) {
            mCommonLoadingMoreUpLine.setVisibility(View.GONE);
        }
        if (mStockFinalWidget != null) {
            mStockFinalWidget.setVisibility(View.GONE);
        }
        if(qii_stock_fund_flow_stub_identify!=null) {
            qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
        }
        if (mCustomStockInfoView != null) {
            mCustomStockInfoView.setVisibility(View.GONE);
        }
    }

    protected void changeFinalView() {
        if (mStockFinalWidget != null) {
            mStockFinalWidget.setVisibility(View.VISIBLE);
        }
        if (mInfoListView != null) {
            mInfoListView.setVisibility(View.GONE);
        }
        if (mCommonLoadingMoreTV != null) {
            mCommonLoadingMoreTV.setVisibility(View.GONE);
        }
        if (mCommonLoadingMoreUpLine != null) {
            mCommonLoadingMoreUpLine.setVisibility(View.GONE);
        }
        if (mStockMeansWidget != null) {
            mStockMeansWidget.setVisibility(View.GONE);
        }
        if(qii_stock_fund_flow_stub_identify!=null) {
            qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
        }
        if (mCustomStockInfoView != null) {
            mCustomStockInfoView.setVisibility(View.GONE);
        }
    }


    public void inintFansiF10RequestParams(){
        stockCodeFansi  = mStock.getStockCode();
        productNameFansi = "YOUR_PRODUCT_NAME";
      deviceIdFansi = AppConfig.getRandomUUID();    }

    public void showFansiRelatedInfo(String url) {
        if(mCommonLoadingMoreTV != null){
            mCommonLoadingMoreTV.setVisibility(View.GONE);
        }
        if(mCommonLoadingMoreUpLine != null){
            mCommonLoadingMoreUpLine.setVisibility(View.GONE);
        }
        if(mInfoListView != null){
            mInfoListView.setVisibility(View.GONE);
        }
        if(mStockMeansWidget != null){
            mStockMeansWidget.setVisibility(View.GONE);
        }
        if(mStockFinalWidget != null){
            mStockFinalWidget.setVisibility(View.GONE);
        }
        if(qii_stock_fund_flow_stub_identify!=null) {
            qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
        }
        if(mRefreshLoadingPb != null){
            mRefreshLoadingPb.setVisibility(View.GONE);
        }
        if(usinfo_1_viewstub!=null){
            usinfo_1_viewstub.setVisibility(View.GONE);
        }
        if(usinfo_2_viewstub!=null){
            usinfo_2_viewstub.setVisibility(View.GONE);
        }
        showFansiStockInfo(url);
    }

    protected void changeFundFlowView() {
        if(qii_stock_fund_flow_stub_identify!=null) {
            qii_stock_fund_flow_stub_identify.setVisibility(View.VISIBLE);
        }
        initStockFundFlow();
        if(mCommonLoadingMoreTV != null){
            mCommonLoadingMoreTV.setVisibility(View.GONE);
        }
        if(mCommonLoadingMoreUpLine != null){
            mCommonLoadingMoreUpLine.setVisibility(View.GONE);
        }
        if(mInfoListView != null){
            mInfoListView.setVisibility(View.GONE);
        }
        if(mStockMeansWidget != null){
            mStockMeansWidget.setVisibility(View.GONE);
        }
        if(mStockFinalWidget != null){
            mStockFinalWidget.setVisibility(View.GONE);
        }
        if (mCustomStockInfoView != null) {
            mCustomStockInfoView.setVisibility(View.GONE);
        }
    }

    private void sendInfoRequest() {
        if (mCurrentInfoRequestStatus == InfoRequestStatus.InitRequest
                || mCurrentInfoRequestStatus == InfoRequestStatus.switchRequest) {
            if(mRefreshLoadingPb != null && mRefreshLoadingPb.getVisibility() == View.VISIBLE){
                mRefreshLoadingPb.setVisibility(View.GONE);
            }
            if(mRefreshLoadingPb != null){
                mRefreshLoadingPb.setVisibility(View.VISIBLE);
            }
            if (mCommonLoadingMoreTV != null) {
                mCommonLoadingMoreTV.setVisibility(View.GONE);
            }
            if (mCommonLoadingMoreUpLine != null) {
                mCommonLoadingMoreUpLine.setVisibility(View.GONE);
            }
        }

        String pathStr = QuoteUtils.QII_INFO_PATH_NEWS;
        if (InfoType.News == mCurrentInfoType || InfoType.Notice == mCurrentInfoType
                || InfoType.StudyReport == mCurrentInfoType) {

            if (mRequestFuncNum != null) {
                if (mRequestFuncNum.compareTo("notices") == 0) {
                    pathStr = QuoteUtils.QII_INFO_PATH_V3 + "/" + mRequestFuncNum;
                }
            }
        } else if (InfoType.Means == mCurrentInfoType) {
            pathStr = QuoteUtils.QII_INFO_PATH_QUERY;
        } else if (InfoType.Finals == mCurrentInfoType) {
            pathStr = QuoteUtils.QII_INFO_PATH_QUERY;
        }

        Object[] params = new Object[]{this, "getInfomation", mCurrentInfoSplitePage, QuoteUtils.LIST_ITEM_NUM, pathStr};
        new GetInfoDataAsyncTask(this).execute(params);
    }


    public HashMap<String, Object> getRequestHashmapParam_Info_V3() {
        LinkedHashMap<String, Object> params_info = new LinkedHashMap<String, Object>();
        params_info.put("page_no", mCurrentInfoSplitePage);
        params_info.put("page_count",
                QuoteUtils.LIST_ITEM_NUM);
        if (InfoType.Notice == mCurrentInfoType) {
            params_info.put("symbols",
                    QWQuoteBase.getDisplayCode(mStock));
        }
        return params_info;
    }

    @Override
    public HashMap<String, Object> getRequestHashmapParam_Info() {
        if (InfoType.Notice == mCurrentInfoType) {
            return getRequestHashmapParam_Info_V3();
        }
        LinkedHashMap<String, Object> params_info = new LinkedHashMap<String, Object>();
        params_info.put("function_id", mRequestFuncNum);
        params_info.put("page_no", mCurrentInfoSplitePage);
        params_info.put("page_count",
                QuoteUtils.LIST_ITEM_NUM);
        params_info.put("order",
                "time_desc");
        params_info.put("filter",
                "content");
        if (InfoType.News == mCurrentInfoType || InfoType.Notice == mCurrentInfoType
                || InfoType.StudyReport == mCurrentInfoType) {
            params_info
                    .put("prod_code", QWQuoteBase.getDisplayCode(mStock));
            if (mCurrentInfoType == InfoType.Notice) {
                params_info.put("start_id", mNoticeStartId);
            } else if (mCurrentInfoType == InfoType.StudyReport) {
                params_info.put("start_id", mStudyReportStartId);
            } else {
                params_info.put("start_id", mStartId);

            }
        } else if (InfoType.Means == mCurrentInfoType
                || InfoType.Finals == mCurrentInfoType) {
            params_info.put("en_prod_code",
                    QWQuoteBase.getDisplayCode(mStock));
        }
        return params_info;
    }

    @Override
    public void parserInfoResponse(String result, boolean flag) {
        if (TextUtils.isEmpty(result)) {
            closeProgressClew();
            noDataClew();
        } else {
            if (InfoType.News == mCurrentInfoType || InfoType.Notice == mCurrentInfoType
                    || InfoType.StudyReport == mCurrentInfoType) {
                parserInfoBaseResponse(result);
            } else if (InfoType.Means == mCurrentInfoType) {
                parserInfoMeanResponse(result);
            } else if (InfoType.Finals == mCurrentInfoType) {
                parserInfoFinalResponse(result);
            }

            closeProgressClew();
        }
    }

    private void noDataClew() {
        if (mCommonLoadingMoreTV != null) {
            mCommonLoadingMoreTV.setVisibility(View.VISIBLE);
            mCommonLoadingMoreTV.setEnabled(false);
            mCommonLoadingMoreTV.setFocusable(false);
            mCommonLoadingMoreTV.setText(getString(R.string.hlsdg_CommonLoadingNoDataLable));
        }
    }

    private void loadingExceptionDataClew(String error) {
        if (mCommonLoadingMoreTV != null) {
            mCommonLoadingMoreTV.setVisibility(View.VISIBLE);
            mCommonLoadingMoreUpLine.setVisibility(View.VISIBLE);
            mCommonLoadingMoreTV.setEnabled(false);
            mCommonLoadingMoreTV.setFocusable(false);
            mCommonLoadingMoreTV.setText(error);
        }
    }

    @Override
    public void onFocus(int x, KlineViewModel model, QwKlineView view) {
        // Ignores focus indices outside the loaded K-line data, so every later model.setIndex(x)
        // and getMA(..., x) call stays within range.
        if (x >= model.getDataSize() || x < 0) {
            return;
        }
        Log.w("333 mFocusIndex=", x + ",focusX=" + 1);
        showFocusInfoWin();

        String dateString = model.getDateTimeStr(x);
        // The time-zone conversion is tried only for US stocks with a loaded config; if the config
        // has no localTimeZone, or its value is not "CCT", the raw date string from the model is
        // shown unchanged.
        if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {
            try {
                JSONObject gmuConfigObj = mainGmuConfig.getConfig();
                if (gmuConfigObj.has("localTimeZone")) {
                    SimpleDateFormat sdf = null;
                    SimpleDateFormat sdfshowtime = null;
                    if (gmuConfigObj.getString("localTimeZone")
                            .equals("CCT")) {
                        // A double space marks an intraday timestamp ("yyyyMMdd  HH:mm"); without
                        // one the string is a plain day ("yyyyMMdd"). The display pattern keeps
                        // the same shape with slashes.
                        if (dateString.contains("  ")) {
                            sdf = new SimpleDateFormat("yyyyMMdd  HH:mm");
                            sdfshowtime = new SimpleDateFormat(
                                    "yyyy/MM/dd  HH:mm");
                        } else {
                            sdf = new SimpleDateFormat("yyyyMMdd");
                            sdfshowtime = new SimpleDateFormat("yyyy/MM/dd");
                        }
                        try {
                            Date date = sdf.parse(dateString);
                            Calendar rightNow = Calendar.getInstance();
                            rightNow.setTime(date);
                            TimeZone srcTimeZone;
                            // A positive summer-time flag for the market selects GMT-4, otherwise
                            // GMT-5, as the source zone; the result is shown in GMT+8, e.g.
                            // 20240102  09:30 at GMT-5 becomes 2024/01/02  22:30.
                            if (QWQuoteBase.getMarketTypeSummerTimeFlag(mStock
                                    .getCodeType()) > 0) {// 夏令时
                                srcTimeZone = TimeZone.getTimeZone("GMT-4");
                            } else {
                                srcTimeZone = TimeZone.getTimeZone("GMT-5");
                            }
                            TimeZone destTimeZone = TimeZone
                                    .getTimeZone("GMT+8");
                            dateString = dateTransformBetweenTimeZone(
                                    rightNow.getTime(), sdfshowtime,
                                    srcTimeZone, destTimeZone);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat sdf = null;
            SimpleDateFormat sdfshowtime = null;
            if (dateString.contains("  ")) {
                sdf = new SimpleDateFormat("yyyyMMdd  HH:mm");
                sdfshowtime = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
            } else {
                sdf = new SimpleDateFormat("yyyyMMdd");
                sdfshowtime = new SimpleDateFormat("yyyy/MM/dd");
            }
            try {
                Date date = sdf.parse(dateString);
                Calendar rightNow = Calendar.getInstance();
                rightNow.setTime(date);
                dateString = sdfshowtime.format(rightNow.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String[] labels = new String[7];
        labels[0] = "";
        labels[1] = "开";
        labels[2] = "高";
        labels[3] = "量";
        labels[4] = "收";
        labels[5] = "低";
        labels[6] = "幅";
        mFocusInfoWidget.setLabels(labels);

        model.setIndex(x);
        String volumeString = "";
        // US and Hong Kong volume is formatted as the raw total, while other markets divide by
        // mHand first, e.g. 150000 with mHand = 100 is formatted as 1500.
        if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isHKStock(mStock)) {
            volumeString = QWFormatUtils.formatStockVolume(mStock,
                    model.getTotalDealAmount());
        } else {
            volumeString = QWFormatUtils.formatStockVolume(mStock,
                    model.getTotalDealAmount() / mHand);
        }
        /*
         * 前收盘价的获取，如果x=0时，由于无法获取到之前的数据，则直接取当前的数据。如果x>0时，则将当前索引值-1，并获取前一天的收盘值。
         */
        float preClose = model.getClosePrice();
        // The bar before x supplies the previous close used to colour open, high, low, close and
        // change; at x = 0 there is no earlier bar, so the bar's own close is used and those
        // colours compare a price with itself.
        if (x > 0) {
            model.setIndex(x - 1);
            preClose = model.getClosePrice();
        }
        // Puts the model back on the focused bar after reading the previous close; every getter
        // below reads the bar selected here, so dropping this line would show the previous bar's
        // prices.
        model.setIndex(x);

        if (QWQuoteBase.isFuture(mStock)) {
            volumeString = QWFormatUtils
                    .formatBigNumber(model.getTotalDealAmount());
            // For futures, a positive settlement on the previous bar replaces the previous close
            // as the colour baseline; 1e-5 treats a float zero as "no settlement". This reads
            // index x - 1 even when x is 0.
            if (model.getSettlement(x - 1) > 1e-5) {
                preClose = model.getSettlement(x - 1);
            }
        }
        String[] values = new String[7];
        values[0] = dateString;
        values[1] = QWFormatUtils.formatPrice(mStock, model.getOpenPrice());
        values[2] = QWFormatUtils.formatPrice(mStock, model.getMaxPrice());
        values[3] = volumeString;
        values[4] = QWFormatUtils.formatPrice(mStock, model.getClosePrice());
        values[5] = QWFormatUtils.formatPrice(mStock, model.getMinPrice());
        values[6] = model
                .getUpDownPercentStr();
        // Colours follow the label order set above: date and volume stay black, and the prices
        // are each coloured against the previous close.
        int[] colors = {
                Color.BLACK,
                QWColorUtils.getColor(model.getOpenPrice(), preClose),
                QWColorUtils.getColor(model.getMaxPrice(), preClose),
                Color.BLACK,
                QWColorUtils.getColor(model.getClosePrice(), preClose),
                QWColorUtils.getColor(model.getMinPrice(), preClose),
                QWColorUtils.getColor(model.getClosePrice(), preClose) };

        mFocusInfoWidget.setValues(values, colors);

        int focusX = view.getfocusX();
        int focusY = view.getfocusY();
        Rect upRect = view.getUpRect();
        Rect downRect = view.getDownRect();
        // The cross-hair lines and MA texts are moved only when isOutsideFocusLine is set;
        // otherwise only the info widget is filled.
        if (isOutsideFocusLine) {
            FrameLayout.LayoutParams focusVLineParams = new FrameLayout.LayoutParams(
                    mFocusVLine.getLayoutParams());
            // The vertical line starts at focusX and its bottom margin stops it at the bottom of
            // the upper chart area.
            focusVLineParams.setMargins(focusX, 0, 0, view.getHeight()
                    - upRect.bottom);
            mFocusVLine.setLayoutParams(focusVLineParams);

            FrameLayout.LayoutParams focusVDLineParams = new FrameLayout.LayoutParams(
                    mFocusVDLine.getLayoutParams());
            focusVDLineParams.setMargins(focusX, downRect.top, 0, 1);
            mFocusVDLine.setLayoutParams(focusVDLineParams);

            FrameLayout.LayoutParams focusHLineParams = new FrameLayout.LayoutParams(
                    mFocusHLine.getLayoutParams());
            // Side margins match upRect so the horizontal line spans only the upper chart at
            // height focusY.
            focusHLineParams.setMargins(upRect.left, focusY, view
                    .getWidth()
                    - upRect.right, 0);
            mFocusHLine.setLayoutParams(focusHLineParams);

            mFocusTextLine.setText(QWFormatUtils.formatPrice(mStock,
                    model.getClosePrice()));

            // Raises the price label by 7dp so it sits centred on the horizontal line; its right
            // edge is aligned with upRect.right.
            int offset = QWResUtil.dip2px(mFocusTextLine.getContext(), 7.0F);

            FrameLayout.LayoutParams focusTextLineParams = new FrameLayout.LayoutParams(
                    mFocusTextLine.getLayoutParams());
            focusTextLineParams.setMargins(upRect.right
                    - mFocusTextLine.getWidth(), focusY - offset, 0, 0);
            mFocusTextLine.setLayoutParams(focusTextLineParams);

            showMa();
            // MA5
            mTextMa5.setText("MA"
                    + model.MA_PARAM[0]
                    + ": "
                    + QWFormatUtils.formatPrice(mStock,
                            model.getMA(model.MA_PARAM, model.MA_PARAM[0], x)));
            mTextMa5.setTextColor(QWColorUtils.MA_COLOR[0]);

            // MA10
            mTextMa10.setText("MA"
                    + model.MA_PARAM[1]
                    + ": "
                    + QWFormatUtils.formatPrice(mStock,
                            model.getMA(model.MA_PARAM, model.MA_PARAM[1], x)));
            mTextMa10.setTextColor(QWColorUtils.MA_COLOR[1]);

            // MA30
            mTextMa30.setText("MA"
                    + model.MA_PARAM[2]
                    + ": "
                    + QWFormatUtils.formatPrice(mStock,
                            model.getMA(model.MA_PARAM, model.MA_PARAM[2], x)));
            mTextMa30.setTextColor(QWColorUtils.MA_COLOR[2]);
        }
    }

    @Override
    public void onUnFocus(KlineViewModel mKlineModel, QwKlineView mKlineView) {
        hideFocusInfoWin();
    }

    @Override
    public void onLeftDataChanged(int left, KlineViewModel mKlineModel,
            QwKlineView mKlineView) {
        // Loads 100 more bars once fewer than 100 remain to the left. The flag stops repeated
        // requests while one is running; it is never cleared in this class.
        if (left < 100 && !mIsKlineDataLoading) {
            mIsKlineDataLoading = true;
            ArrayList<StockKline.Item> klineItems = mKlineViewModel
                    .getStockDatas();
            // The request is anchored on the oldest loaded bar's date and time; with no data
            // loaded, nothing is requested even though the loading flag is already set.
            if (klineItems != null && klineItems.size() != 0) {
                StockKline.Item item = klineItems.get(0);
                mDataCenter.loadKline(mStock, item.getDate(), item.getTime(),
                        mPeroid, 100, mHandler, null);
            }
        }

    }

    private void loadingMoreDataClew() {
        if (mCommonLoadingMoreTV != null) {
            mCommonLoadingMoreTV.setVisibility(View.VISIBLE);
            mCommonLoadingMoreUpLine.setVisibility(View.VISIBLE);
            mCommonLoadingMoreTV.setEnabled(true);
            mCommonLoadingMoreTV.setFocusable(true);
            mCommonLoadingMoreTV
                    .setText(getString(R.string.hlsdg_CommonLoadingMoreDataLable));
        }
    }

    /**
     * Unlike loadingMoreDataClew, this assumes both views exist.
     */
    private void closeLoadingMoreDataClew() {
        mCommonLoadingMoreTV.setVisibility(View.GONE);
        mCommonLoadingMoreUpLine.setVisibility(View.GONE);
    }

    public void parserInfoBaseResponse(String jsonStr) {
        ArrayList<QiiInfoListDetails> newsList = null;
        if (mInfoListView == null) {
            noDataClew();
        } else {
            ArrayList<QiiInfoListDetails> tmpnewsList = InfoParserTools
                    .parserInfo(QiiQuoteStockActivity.this, infoParserHandler, mCurrentInfoType, jsonStr,
                            getRequestHashmapParam_Info());
            newsList = buildInfoModel(tmpnewsList);
            showInfoView(newsList);
        }
    }

    /**
     * Stores the parsed page in the list for the current info type and returns what should be
     * displayed; a null result hides the info views.
     */
    private ArrayList<QiiInfoListDetails> buildInfoModel(ArrayList<QiiInfoListDetails> newsList) {
        ArrayList<QiiInfoListDetails> tmpnewsList = new ArrayList<QiiInfoListDetails>();
        /**
         * 将各类资讯分别放在不同的对象中:"InitRequest"为初始请求；否则为后面加载更多的请求
         */
        if (newsList == null) {
            hideInfoView();
            tmpnewsList = null;
        } else {
            // 返回条数不足一页时不再显示"加载更多"
            if (newsList.size() < 5) {
                closeLoadingMoreDataClew();
            } else {
                loadingMoreDataClew();
            }
            if (mCurrentInfoType == InfoParserTools.InfoType.News) {// 如果当前的类型是资讯,则将返回的数据加入到全局变量之中
                // News on the first request keeps the parsed list as is and does not update
                // mStartId; every other case copies rows through fillInfoModels, which also
                // records the paging id.
                if (mCurrentInfoRequestStatus == InfoRequestStatus.InitRequest) {// 初始请求
                    tmpnewsList = newsList;
                } else {// 正在进行分页加载
                    // The new list starts empty, so paging replaces mNewsList with only the latest
                    // page rather than appending to it.
                    fillInfoModels(tmpnewsList, newsList);

                }
                mNewsList = tmpnewsList;
            } else if (mCurrentInfoType == InfoParserTools.InfoType.Notice) {// 如果当前的类型是公告,则将返回的数据加入到全局变量之中
                fillInfoModels(tmpnewsList, newsList);
                mNoticeList = tmpnewsList;
            } else if (mCurrentInfoType == InfoParserTools.InfoType.StudyReport) {// 如果当前的类型是研报,则将返回的数据加入到全局变量之中
                fillInfoModels(tmpnewsList, newsList);
                mStudyReportList = tmpnewsList;
            }
        }
        return tmpnewsList;
    }

    private void hideInfoView() {
        if (mStockFinalWidget != null) {
            mStockFinalWidget.setVisibility(View.GONE);
        }
        if (mInfoListView != null) {
            mInfoListView.setVisibility(View.GONE);
        }
        noDataClew();
        mStockMeansWidget.setVisibility(View.GONE);
    }

    /**
     * Copies every row into tmpnewsList and takes the id of the last row as the next page's start
     * id for the current type. An empty id keeps the previous start id, and an empty input changes
     * nothing.
     */
    private void fillInfoModels(ArrayList<QiiInfoListDetails> tmpnewsList, ArrayList<QiiInfoListDetails> newsList) {
        int len = newsList.size();
        for (int fillItem = 0; fillItem < len; fillItem++) {
            QiiInfoListDetails details = newsList
                    .get(fillItem);
            // 获取startId
            if (fillItem == len - 1) {
                String recordId = details.getId();
                if (mCurrentInfoType == InfoParserTools.InfoType.Notice) {// 公告分页加载时的ID标识
                    if (!TextUtils.isEmpty(recordId)) {
                        mNoticeStartId = recordId;
                    }
                } else if (mCurrentInfoType == InfoParserTools.InfoType.StudyReport) {// 研报分页加载时的ID标识
                    if (!TextUtils.isEmpty(recordId)) {
                        mStudyReportStartId = recordId;
                    }
                } else {// 资讯分页加载时的ID标识
                    if (!TextUtils.isEmpty(recordId)) {
                        mStartId = recordId;
                    }
                }
            }
            tmpnewsList.add(details);
        }
    }

    private void showInfoView(ArrayList<QiiInfoListDetails> newsList) {
         if (newsList == null || mInfoListView == null) {
            noDataClew();
        } else {
            // A fresh adapter is built for each response, so the list shows only the rows passed
            // in here.
            mAdapter = new QiiInfoDataListAdapter(mContext, this);
            mAdapter.setGmuStyleConfig(mGmuStyleObj);
            int len = newsList.size();
            for (int m = 0; m < len; m++) {
                QiiInfoListDetails details = newsList
                        .get(m);
                String title = details.getTitle();
                String date = details.getDate();
                mAdapter.addItem(title, date, details);
            }
            mInfoListView
                    .setOnItemClickListener(mInfoListOnItemClickListener);
            mInfoListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // 设置list不要抢断焦点
            mInfoListView.setFocusable(false);
            // Fixes the list height to its children so the whole list lays out inside the scroll
            // view.
            QWResUtil.setListViewHeightBasedOnChildren(mInfoListView);
        }
    }

    public void parserInfoMeanResponse(String jsonStr) {
        StockMeansInfoData means = InfoParserTools.parserMeansInfo(
                infoParserHandler, mCurrentInfoType, jsonStr,
                QWQuoteBase.getDisplayCode(mStock));
        if (means == null) {
            hideStockMeansView();
        } else {
            mMeans = means;
            // true asks the means widget to parse the data it is given.
            showStockMeansInfoView(means, true);
        }
    }

    private void hideStockMeansView() {
        mStockFinalWidget.setVisibility(View.GONE);
        mInfoListView.setVisibility(View.GONE);
        noDataClew();
        mStockMeansWidget.setVisibility(View.GONE);
    }

    private void showStockMeansInfoView(StockMeansInfoData means,
            boolean needParser) {
        mStockMeansWidget.clearAllChildrenView();
        StockMeansInfoViewModel meansModel = new StockMeansInfoViewModel();
        // Means colours come from the GMU style object; the finals view below reads the same keys
        // from mGmuConfig instead.
        int mInfoTextColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj  ,
                "infoTextColor");
        int mSeperatorLineColor = GmuConfig.getGmuStyleColorValue(
                mGmuStyleObj, "seperatorLineColor");
        int mInfoTipsColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj,
                "infoTipsColor");
        mStockMeansWidget.setStockMeansInfoColor(mInfoTextColor,
                mSeperatorLineColor, mInfoTipsColor);
        meansModel.setMeansData(means);
        mStockMeansWidget.setStockMeansInfoData(meansModel, needParser);
    }

    private void parserInfoFinalResponse(String jsonStr) {
        StockFinalInfoData finals = InfoParserTools.parserFinalsInfo(
                infoParserHandler, mCurrentInfoType, jsonStr,
                QWQuoteBase.getDisplayCode(mStock));
        if (finals == null) {
            hideStockFinalsView();
        } else {
            mFinals = finals;
            showStockFinalsInfoView(finals);
        }
    }

    private void hideStockFinalsView() {
        mStockFinalWidget.setVisibility(View.GONE);
        mInfoListView.setVisibility(View.GONE);
        noDataClew();
        mStockMeansWidget.setVisibility(View.GONE);
    }

    private void showStockFinalsInfoView(StockFinalInfoData finals) {
        mStockFinalWidget.clearAllChildrenView();
        StockFinalInfoViewModel finalModel = new StockFinalInfoViewModel();
        int mInfoTextColor = mGmuConfig.getStyleColor("infoTextColor");
        int mSeperatorLineColor = mGmuConfig.getStyleColor("seperatorLineColor");
        int mInfoTipsColor = mGmuConfig.getStyleColor("infoTipsColor");
        mStockFinalWidget.setStockMeansInfoColor(mInfoTextColor,
                mSeperatorLineColor, mInfoTipsColor);
        finalModel.setFinalData(finals);
        mStockFinalWidget.setStockMeansInfoData(finalModel);
    }


    /**
     * The focus popup takes the quote bar's place while the user is touching the chart;
     * hideFocusInfoWin reverses this. Both check isShown first, so calling either twice is
     * harmless.
     */
    public void showFocusInfoWin() {
        if (!mFocusInfoWidget.isShown()) {
            mFocusInfoWidget.setVisibility(View.VISIBLE);
            if (isOutsideFocusLine && mFocuslineFl != null) {
                mFocuslineFl.setVisibility(View.VISIBLE);
            }
            mQuoteBar.setVisibility(View.GONE);

        }
    }

    public void hideFocusInfoWin() {
        if (mFocusInfoWidget.isShown()) {
            mFocusInfoWidget.setVisibility(View.GONE);
            if (isOutsideFocusLine && mFocuslineFl != null) {
                mFocuslineFl.setVisibility(View.GONE);
            }
            mQuoteBar.setVisibility(View.VISIBLE);

        }
    }

    public void showMa() {
        if (!mTextMa5.isShown()) {
            mTextMa5.setVisibility(View.VISIBLE);
        }
        if (!mTextMa10.isShown()) {
            mTextMa10.setVisibility(View.VISIBLE);
        }
        if (!mTextMa30.isShown()) {
            mTextMa30.setVisibility(View.VISIBLE);
        }
    }

    public void hideMa() {
        if (mTextMa5.isShown()) {
            mTextMa5.setVisibility(View.GONE);
        }
        if (mTextMa10.isShown()) {
            mTextMa10.setVisibility(View.GONE);
        }
        if (mTextMa30.isShown()) {
            mTextMa30.setVisibility(View.GONE);
        }
    }
    
    private void closeProgressClew() {
        if (mRefreshLoadingPb != null) {
            if (mRefreshLoadingPb.getVisibility() == View.VISIBLE) {
                mRefreshLoadingPb.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onKlineModeChanged(int mode) {
        // The MA periods come from preferences: "klinecount" picks how many entries (1 to 6,
        // default 3) and "kline_1".."kline_6" give each period; any other count leaves the
        // previous MA_PARAM in place.
        if (sharedPreferences.getString("klinecount", "3").equals("1")) {
            // Integer.parseInt throws NumberFormatException if a stored period is not a plain
            // integer, so these preferences must hold digit strings.
            int[] MA_PARAM = new int[]{Integer.parseInt(sharedPreferences.getString("kline_1", "5"))};//周期参数数组
            mKlineViewModel.setMA_PARAM(MA_PARAM);
        } else if (sharedPreferences.getString("klinecount", "3").equals("2")) {
            int[] MA_PARAM = new int[]{Integer.parseInt(sharedPreferences.getString("kline_1", "5")),
                    Integer.parseInt(sharedPreferences.getString("kline_2", "10"))};//周期参数数组
            mKlineViewModel.setMA_PARAM(MA_PARAM);
        } else if (sharedPreferences.getString("klinecount", "3").equals("3")) {
            // With default preferences this yields {5, 10, 30}.
            int[] MA_PARAM = new int[]{Integer.parseInt(sharedPreferences.getString("kline_1", "5")),
                    Integer.parseInt(sharedPreferences.getString("kline_2", "10")),
                    Integer.parseInt(sharedPreferences.getString("kline_3", "30"))};//周期参数数组
            mKlineViewModel.setMA_PARAM(MA_PARAM);
        } else if (sharedPreferences.getString("klinecount", "3").equals("4")) {
            int[] MA_PARAM = new int[]{Integer.parseInt(sharedPreferences.getString("kline_1", "5")),
                    Integer.parseInt(sharedPreferences.getString("kline_2", "10")),
                    Integer.parseInt(sharedPreferences.getString("kline_3", "30")),
                    Integer.parseInt(sharedPreferences.getString("kline_4", "5"))};//周期参数数组
            mKlineViewModel.setMA_PARAM(MA_PARAM);
        } else if (sharedPreferences.getString("klinecount", "3").equals("5")) {
            int[] MA_PARAM = new int[]{Integer.parseInt(sharedPreferences.getString("kline_1", "5")),
                    Integer.parseInt(sharedPreferences.getString("kline_2", "10")),
                    Integer.parseInt(sharedPreferences.getString("kline_3", "30")),
                    Integer.parseInt(sharedPreferences.getString("kline_4", "5")),
                    Integer.parseInt(sharedPreferences.getString("kline_5", "5"))};//周期参数数组
            mKlineViewModel.setMA_PARAM(MA_PARAM);
        } else if (sharedPreferences.getString("klinecount", "3").equals("6")) {
            int[] MA_PARAM = new int[]{Integer.parseInt(sharedPreferences.getString("kline_1", "5")),
                    Integer.parseInt(sharedPreferences.getString("kline_2", "10")),
                    Integer.parseInt(sharedPreferences.getString("kline_3", "30")),
                    Integer.parseInt(sharedPreferences.getString("kline_4", "5")),
                    Integer.parseInt(sharedPreferences.getString("kline_5", "5")),
                    Integer.parseInt(sharedPreferences.getString("kline_6", "5"))};//周期参数数组
            mKlineViewModel.setMA_PARAM(MA_PARAM);
        }
        // Old candles are dropped before reloading so the new MA periods are computed over freshly
        // loaded data, not mixed with the previous mode's series.
        mKlineViewModel.setStockDatas(null);
        // The stored period is mapped for this stock before loading, so the raw mPeroid is not
        // passed straight to the loader.
        int peroid = QWQuoteBase.getKlinePeroid(mStock, mPeroid);
        loadKlineData(peroid);
    }

    @Override
    public void onRefresh() {
        realtimeRefresh(true);
    }

    /**
     * 实时刷新
     *
     * @param needLoadRealtime 是否应该请求实时数据~
     */
    public void realtimeRefresh(Boolean needLoadRealtime) {
        // Trade status 5 skips every request and just ends the pull-to-refresh via onLoad, so a
        // stock in that state is never polled.
        if (mStockRealtime != null && mStockRealtime.getTradeStatus() == 5) {
            onLoad();
        } else {
            if (needLoadRealtime) {
                loadRealtime();
            }
            if (mLevel1View != null) {
                // Ticks are always requested from the same begin position with the current count,
                // so a larger count reloads the whole window rather than only appending.
                mDataCenter.loadStockTick(mStock, stockTickDataBeginPosition, stockTickDataCount, mHandler, "dealdetail");
            }
            // US stocks and indexes use the touchable trend views and get no fund-flow request;
            // other stocks use the widget versions plus fund flow.
            if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock)) {// 美股  分时，五日，资金流向，美股不一样
                // Trend data is fetched only while its view is on screen, so hidden tabs cost no
                // requests per timer tick.
                if (mQwTrendView != null && mQwTrendView.isShown()) {
                    loadTrendData();
                }
                if (mQw5DayTrendView != null && mQw5DayTrendView.isShown()) {
                    load5DayTrendData();
                }
            } else {// 非美股、非指数
                if (mTrendView != null && mTrendView.isShown()) {
                    loadTrendData();
                }

                if (m5DayTrendView != null && m5DayTrendView.isShown()) {
                    load5DayTrendData();
                }
                if (mFundFlowWidget != null) {
                    mDataCenter.LoadFundFlow(mStock, mFundFlowHandler);
                }
            }

        }
    }

    @Override
    public void onTimer() {
        runOnUiThread(mRefreshRunnable);
    }

    /**
     * 设置Timer刷新间隔
     */
    @Override
    public void setTimerInterval() {
        int refreshTime = QuoteUtils.getRefreshTime();
        QWTimer.getInstance().setTimerInteval(refreshTime);
    }

    /**
     * 启动新的个股页面
     *
     * @param stock
     * @return
     */
    protected boolean startActivity(Stock stock, boolean forward) {
        // The reset is posted before the check so the guard always clears 2 seconds after any
        // call, even one that was ignored.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivityOpenning = false;
            }
        }, 2000L);
        // mActivityOpenning blocks repeated opens, e.g. from fast swipes, until that 2 second
        // delay has passed.
        if (stock != null && !mActivityOpenning) {
            mActivityOpenning = true;

            LogUtils.d("startActivity", "startActivity code: " + stock.getStockCode());

            StockPageManager.openStockPage(this, stock, null, forward);

            // Block pages are opened on top of this one; for any other stock this page finishes so
            // detail pages do not pile up on the back stack.
            if (!QWQuoteBase.isBlock(stock)) {
                if (stock != null && !isFinishing()) {
                    finish();
                }


            }
            return true;
        }
        return false;
    }

    /**
     * 获取前一只股票
     *
     * @return
     */
    protected Stock getPrevStock() {
        return ApplicationTool.getInstance().getPrevStock(mStock);
    }

    /**
     * 获取下一只股票
     *
     * @return
     */
    protected Stock getNextStock() {
        return ApplicationTool.getInstance().getNextStock(mStock);
    }

    @Override
    protected void registerGestureChangeActivity() {
        mGestureDetector = new GestureDetector(this, mGestureChangeActivityListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures are consumed only when the global switch is on and the detector handled the
        // event; otherwise normal touch handling applies.
        if (QuoteKeys.USE_GESTURE && mGestureDetector != null && mGestureDetector.onTouchEvent(event))
            return true;
        else
            return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first; the work below only reacts to it and always returns the
        // children's result.
        boolean dis = super.dispatchTouchEvent(ev);

        // A left edge of 0 is taken to mean the list had not been laid out when measured, so the
        // rectangle is measured again on later events.
        if (mTradeDetailListViewRect == null || mTradeDetailListViewRect.left == 0) {
            mTradeDetailListViewRect = new Rect();
            if (mTrendView != null) {
                if (mTrendView.getTradeDetailList() != null) {
                    mTrendView.getTradeDetailList().getGlobalVisibleRect(mTradeDetailListViewRect);
                }
            }
        }


        if (mInTradeDetail && mTradeDetailListViewRect != null) {
            if (mTrendView != null) {
                if (mTrendView.getTradeDetailList() != null) {
                    //判断数据第一条时。拉动刷新

                    if (mTrendView.getTradeDetailList().getFirstVisiblePosition() == 0 && flagRefreshTickData) {
                        flagRefreshTickData = false;
                        stockTickDataCount += 400;
                        if (mDataCenter != null && mStock != null)
                            mDataCenter.loadStockTick(mStock, stockTickDataBeginPosition, stockTickDataCount, mHandler, null);
                    }
                }
            }
            // Touching outside the trade detail list leaves detail mode and hands pull-to-refresh
            // back to the scroll view.
            if (!mTradeDetailListViewRect.contains((int) ev.getX(), (int) ev.getY())) {

                if (mXScrollView != null) {
                    mXScrollView.setPullRefreshEnable(true);
                }

                mInTradeDetail = false;
            }
        }

        // The gesture detector is also fed here so swipes over children that consume touches can
        // still change the stock.
        if (mGestureDetector != null)
            onTouchEvent(ev);
        return dis;
    }

    private void register() {
        // Only the level2 check receiver is registered; filter1 is built but not used.
        IntentFilter filter1 = new IntentFilter("qii.change.stock.recommend.up.down.number.list.Action");
        IntentFilter filter2 = new IntentFilter("level2_check_sucess");
        LocalBroadcastManager.getInstance(this).registerReceiver(mLevel2CheckStatusReceiver, filter2);
    }

    /**
     * 判断是否显示 level2视图
     */
    private void doLevel2() {
        // Level2 applies only to stocks that are not US, Hong Kong or index, and only once the
        // container exists; level1 is removed first so only one order-book view is attached.
        if (!QWQuoteBase.isUsStock(mStock) && !QWQuoteBase.isHKStock(mStock) && !QWQuoteBase.isIndex(mStock) && mLevelDateWidget != null) {
            if (mLevel1View != null) {
                mLevelDateWidget.removeView(mLevel1View);
                this.mLevel1View = null;
            }
            if (mLevel2View != null && !mLevel2View.isShown()) {
                mLevel2View.setVisibility(View.VISIBLE);
                mLevel2View.setInterface(mLevel2Interface);
            }
            mLevelStatus = QuoteUtils.checkLevelLogin(QiiQuoteStockActivity.this);
            if (mLevel2View == null) {
                mLevel2View = new QiiLevel2Widget(this);
                mLevelDateWidget.addView(mLevel2View);
                mLevel2View.setVisibility(View.VISIBLE);
                mLevel2View.setInterface(mLevel2Interface);
            }
            // Continued use or a configured user level of "2" shows level2 data at once; otherwise
            // the view shows the login state, and only status 2 goes on to the permission check.
            if (mContinueUse || AppConfig.getConfig("user_level").equals("2")) {
                mLevel2View.showLevel2Data(mStock);
            } else {
                if (mLevelStatus == 1) {
                    mLevel2View.changeLevel2WidgetShow(mLevelStatus, "");
                } else if (mLevelStatus == 2) {
                    mLevel2View.changeLevel2WidgetShow(mLevelStatus, "");
                    doCheckLevel2Auth();
                } else if (mLevelStatus == 3) {
                    mLevel2View.changeLevel2WidgetShow(mLevelStatus, "");
                }
            }
        }
    }

    /**
     * 判断用户是否开通level2权限
     */
    private void doCheckLevel2Auth() {
        QuoteUtils.level2UserAuth(QiiQuoteStockActivity.this, mLevel2View, mStock);
    }

    /**
     * 设置Level1和Level2数据 的标题和切换按钮
     */
    private void setBidOfferDataTitles() {
        mLevelTitle = (LinearLayout) findViewById(R.id.ten_buy_sell_title);
        int bg = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "backgroundColor");
        int txtc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoTextColor");
        // Integer.MIN_VALUE marks a missing style color, in which case the layout's own background
        // is kept; the text color is applied without that check.
        if (bg != Integer.MIN_VALUE) {
            mLevelTitle.setBackgroundColor(bg);
        }
        mLevelTitleBuy = (TextView) findViewById(R.id.qii_widget_level_title_buy);
        mLevelTitleSell = (TextView) findViewById(R.id.qii_widget_level_title_sell);
        mLevelTitleBuy.setTextColor(txtc);
        mLevelTitleSell.setTextColor(txtc);
        mLevelChangeBtn = (ImageView) findViewById(R.id.qii_widget_level_title_imagebtn);
        try {
            GmuManager g = GmuManager.getInstance();
            GmuConfig mainGmuConfig = g.getMainGmuConfig();
            // The switch button stays active only when the main config has "enableLevel2" set
            // true; a missing key or false hides it.
            if (mainGmuConfig.getConfig().has("enableLevel2") && (!mainGmuConfig.getConfig().has("enableLevel2") || mainGmuConfig.getConfig().getBoolean("enableLevel2"))) {
                mLevelChangeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any level other than 1 goes back to level1 unless continued use is on;
                        // from level1 the button relabels to level2, records status "2" and shows level2.
                        if (mLevel != 1 && !mContinueUse) {
                            if (InformationCollection.getInstance() != null) {
                                InformationCollection.getInstance().closePage("level2", null);
                            }
                            mLevel = 1;
                            doLevel1();
                            loadRealtime();
                            if (mLevel1View != null) {
                                mDataCenter.loadStockTick(mStock, stockTickDataBeginPosition, stockTickDataCount, mHandler, null);
                            }
                            AppConfig.setRuntimeConfig("userlevelstatus", "1");
                        } else if (mLevel != 2) {
                            mLevelChangeBtn.setBackgroundResource(R.drawable.hlsdg_qii_level2_ten_imgbtn2);
                            mLevelTitleBuy.setText(getResources().getString(R.string.hlsdg_qii_level2_ten_title_buy));
                            mLevelTitleSell.setText(getResources().getString(R.string.hlsdg_qii_level2_ten_title_sell));
                            mLevel = 2;
                            AppConfig.setRuntimeConfig("userlevelstatus", "2");
                            doLevel2();
                        } else {
                            if (InformationCollection.getInstance() != null) {
                                InformationCollection.getInstance().closePage("level2", null);
                            }
                            mLevel = 1;
                            doLevel1();
                            loadRealtime();
                            if (mLevel1View != null) {
                                mDataCenter.loadStockTick(mStock, stockTickDataBeginPosition, stockTickDataCount, mHandler, null);
                            }
                            AppConfig.setRuntimeConfig("userlevelstatus", "1");

                        }

                    }
                });
            } else {
                mLevelChangeBtn.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Futures and NEEQ blocks never offer the level switch, even if config enables it.
        if (QWQuoteBase.isCommdityFuture(mStock) || QWQuoteBase.isFinanceFuture(mStock) || QWQuoteBase.isNeeqBlock(mStock))//期货、股转
        {

            mLevelChangeBtn.setVisibility(View.GONE);
        }
        // Hong Kong, US and index stocks get no order-book title at all, matching that doLevel1
        // and doLevel2 add nothing for them.
        if (QWQuoteBase.isHKStock(mStock) || QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock)) {
            mLevelTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否显示 level1视图
     */
    private void doLevel1() {
        if (!QWQuoteBase.isUsStock(mStock) && !QWQuoteBase.isHKStock(mStock) && !QWQuoteBase.isIndex(mStock) && mLevelDateWidget != null) {
            // Switching to level1 removes level2 so the container never holds both views.
            mGetDataKind = 1;
            if (mLevel2View != null) {
                mLevelDateWidget.removeView(mLevel2View);
                mLevel2View = null;
            }
            if (mLevel1View == null) {
                mLevelChangeBtn.setBackgroundResource(R.drawable.hlsdg_qii_level2_ten_imgbtn);
                if (QWQuoteBase.isFuture(mStock)) {
                    String text = getResources().getString(R.string.hlsdg_qii_level2_five_title_buy);
                    // Futures show only the first two characters of the five-level titles; the
                    // strings must be at least two characters long or substring throws.
                    mLevelTitleBuy.setText(text.substring(0, 2));
                    text = getResources().getString(R.string.hlsdg_qii_level2_five_title_sell);
                    mLevelTitleSell.setText(text.substring(0, 2));
                } else {
                    mLevelTitleBuy.setText(getResources().getString(R.string.hlsdg_qii_level2_five_title_buy));
                    mLevelTitleSell.setText(getResources().getString(R.string.hlsdg_qii_level2_five_title_sell));
                }
                mLevel1View = new QiiLevel1Widget(this, mStock);
                // The level1 view is attached only when a stock is set, yet mLevel1View is
                // assigned either way.
                if (mStock != null) {
                    int textc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoTextColor");
                    int buybgc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "bidListBackgroundColor");
                    int databchangec = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "bidListHighlightColor");
                    int sellbgc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "offerListBackgroundColor");
                    int dataschangc = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "offerListHighlightColor");
                    mLevel1View.setTheme(buybgc, sellbgc, databchangec, dataschangc, textc);
                    mLevelDateWidget.addView(mLevel1View);
                }
            }
        }
    }

    /**
     * 设置美股盘后数据
     *
     * @param rt
     */
    public void setUsStockCloseMarketData(Realtime rt) {
        if (mClosemarketforusrl != null) {

            if (mClosemarketforustv == null)
                mClosemarketforustv = (TextView) mClosemarketforusrl.findViewById(R.id.closemarket_for_ustv);
            if (mClosemarketforustv != null) {
                float cp = rt.getBeforeAfterPrice();
                // A non-positive after-hours price means there is no after-hours data.
                if (cp > 0) {
                    float closePrice = rt.getNewPrice();
                    float pricechange = cp - closePrice;
                    String percent = null;
                    // When the latest price is 0 the previous close becomes the base for color and
                    // percent, but the change stays against the latest price.
                    if (0 == closePrice)
                        closePrice = rt.getPreClosePrice();
                    if (closePrice != 0) {
                        // Percent is the change over the base, e.g. 10.5 against 10.0 gives 0.05.
                        percent = QWFormatUtils.formatPercent(pricechange / closePrice);
                    } else {
                        percent = "--";
                    }

                    int color = ColorUtils.getColor(cp, closePrice);
                    mClosemarketforustv.setTextColor(color);
                    mClosemarketforustv.setText("盘后" + "     " + QWFormatUtils.format(3, cp) + "     " + QWFormatUtils.format(3, pricechange) + "     " + percent);
                } else {
                    mClosemarketforustv.setTextColor(ColorUtils.getColor(0.0F, 0.0F));
                    mClosemarketforustv.setText("无盘后数据");
                }

            }
        }
    }

    /**
     * level2数据的订阅
     *
     * @param stock
     */
    public void subscribeforlevel2(Stock stock) {
        IDataCenter dataCenter = DataCenterFactory.getDataCenter(this, stock);
        // The level2 subscription uses message type 4001 and tag "level2"; unsubscribing must pass
        // the same handler, stock, type and tag to match it.
        dataCenter.addSubscriber(mLevel2Handler, stock, 4001, "level2");
    }

    public void unSubscribeforlevel2(Stock stock) {
        IDataCenter dataCenter = DataCenterFactory.getDataCenter(this, stock);
        dataCenter.removeSubscriber(mLevel2Handler, stock, 4001, "level2");
    }

    /**
     * 设置是否使用自定义的level标题内容
     */
    public void useCustomTitleContent(boolean use) {
        this.mUseCustomTitleContent = use;
    }

    @Override
    public void onRight1ButtonClicked(View v) {
        onAddMyStockClick();
    }


	/**
	 * 解析美股公司资料并填充到视图
	 */
	private void parserUSStockCompanyInfo(JSONObject result)
	{
		if (result != null)
		{
			if(usinfo_2_viewstub != null && result.has("data"))
			{
				String list_date = "";
				String secu_category = "";
				String listed_sector = "";
				String chi_name = "";
				String introduction = "";
				String country = "";
				String secu_market = "";
				try {
					String index=QWQuoteBase.getDisplayCode(mStock);
					// The company record is keyed by the display code of mStock. If that key is
					// missing, getJSONObject throws and no field is shown.
					JSONObject content = result.getJSONObject("data").getJSONObject(index);
					if(content != null)
					{
						if(content.has("list_date"))
						{
							// Only the first 10 characters of list_date are kept, so a value
							// shorter than 10 throws. The exception is caught below, which leaves
							// every field after it unfilled.
							list_date = content.getString("list_date").substring(0, 10);
						}							
						if(content.has("secu_category"))
							secu_category = content.getString("secu_category");
						if(content.has("listed_sector"))
							listed_sector = content.getString("listed_sector");
						if(content.has("chi_name"))
							chi_name = content.getString("chi_name");
						if(content.has("introduction"))
							introduction = content.getString("introduction");
						if(content.has("country"))
							country = content.getString("country");
						if(content.has("secu_market"))
							secu_market = content.getString("secu_market");
						//上市日期
						TextView shangshiriqi = (TextView) usinfo_2_viewstub.findViewById(R.id.shangshidate_value);
						// The date is cut at the first space, in case the 10-character prefix
						// still holds a time part.
						if(list_date.contains(" ")){
							String date=list_date.split(" ")[0];
							shangshiriqi.setText(date);
						}else shangshiriqi.setText(list_date);
						//证券类型
						TextView zhengquanleibie = (TextView) usinfo_2_viewstub.findViewById(R.id.zhengquanleixing_value);
						zhengquanleibie.setText(secu_category);
						//上市板块
						TextView shangshibankuai = (TextView) usinfo_2_viewstub.findViewById(R.id.shangshibankuai_value);
						shangshibankuai.setText(listed_sector);
						//公司中文名字
						TextView companychiname = (TextView) usinfo_2_viewstub.findViewById(R.id.company_name_value1);
						// When there is no Chinese name, the stock name is shown instead.
						if(TextUtils.isEmpty(chi_name))
						{
							chi_name = mStock.getStockName();
						}
						companychiname.setText(chi_name);
						//公司简介
						TextView gongsijianjie = (TextView) usinfo_2_viewstub.findViewById(R.id.company_intruduce_value);
						gongsijianjie.setText(introduction);
						//国家
						TextView countrytxt = (TextView) usinfo_2_viewstub.findViewById(R.id.country_value);
						countrytxt.setText(country);
						//交易市场
						TextView jiaoyishichang = (TextView) usinfo_2_viewstub.findViewById(R.id.jiaoyishichang_value);
						jiaoyishichang.setText(secu_market);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Fills the three financial tables (profit, cash flow, balance sheet) from the parsed entries.
	 * Each entry's "kind" selects its table, and the name array gives the row labels.
	 */
	private void parserUSStockFinance(JSONObject result)
	{
		ArrayList<HashMap<String,String>> datas = mDataCenter.parserUSStockCompanyFinace(mStock,result);
		String[] lirun_names={"总收入","毛利","营业利润","税前利润","营业净利润","净利润"};
		String[] xianjinliuliang_names={"经营性现金流量净额","投资性现金流量净额","筹资性现金流量净额","现金及现金等价物净增加额"};
		String[] zichanfuzhai_names={"现金","流动资产","资产总计","流动负债","长期负债","负债总计","所有者权益"};
		if(datas != null && datas.size() != 0)
		{
			if(usinfo_1_viewstub != null)
			{
				for(int i=0;i<datas.size();i++)
				{
					String kind = datas.get(i).get("kind");
					// A null "kind" in any entry would throw here, because nothing around this
					// call catches it.
					if(kind.equals("lirun"))
					{
						TextView enddate = (TextView) usinfo_1_viewstub.findViewById(R.id.title2);
						enddate.setText(datas.get(i).get("endDate"));
						InScorllViewListView lirunlist = (InScorllViewListView)usinfo_1_viewstub.findViewById(R.id.lirunbiao_list);
						QuoteNewUSInfoListAdapter adapter = new QuoteNewUSInfoListAdapter(mContext,datas.get(i),lirun_names);
						lirunlist.setAdapter(adapter);
					}
					else if(kind.equals("xianjinliuliang"))
					{
						TextView enddate = (TextView) usinfo_1_viewstub.findViewById(R.id.title4);
						enddate.setText(datas.get(i).get("endDate"));
						InScorllViewListView xianjin = (InScorllViewListView)usinfo_1_viewstub.findViewById(R.id.xianjinliuliang_list);
						QuoteNewUSInfoListAdapter adapter = new QuoteNewUSInfoListAdapter(mContext,datas.get(i),xianjinliuliang_names);
						xianjin.setAdapter(adapter);
					}
					else if(kind.equals("zichanfuzhai"))
					{
						TextView enddate = (TextView) usinfo_1_viewstub.findViewById(R.id.title6);
						enddate.setText(datas.get(i).get("endDate"));
						InScorllViewListView zichan = (InScorllViewListView)usinfo_1_viewstub.findViewById(R.id.zichanfuzhaibiao_list);
						QuoteNewUSInfoListAdapter adapter = new QuoteNewUSInfoListAdapter(mContext,datas.get(i),zichanfuzhai_names);
						zichan.setAdapter(adapter);
					}
				}
			}								
		}
	}

	

	/**
	 * 显示股票详情信息视图
	 */
	private void showStockInfoWidget()
	{
		HashMap<String, Object> tempMap = QWQuoteBase.getOtherStockTypeResult(mStock);
		boolean type = false;
		if(tempMap != null){
			// These casts assume that a non-null map always carries a Boolean "type" and an
			// Integer "flag". A missing key would throw.
			type = (Boolean)tempMap.get("type");
			int flag=(Integer) tempMap.get("flag");
		}
		if(mStockInfoType == StockInfoType.Default){
			if(!QWQuoteBase.isIndex(mStock)){
				if(type){
					View xscroller_empty = findViewById(R.id.xscrollerview_empty);
					if(xscroller_empty != null){
						xscroller_empty.setVisibility(View.GONE);
					}
				}else{
					LinearLayout temp = (LinearLayout)findViewById(R.id.qii_stock_info_stub);
					temp.setVisibility(View.VISIBLE);
				}
			}
		}else{
			LinearLayout temp = (LinearLayout)findViewById(R.id.qii_stock_info_stub);
			temp.setVisibility(View.GONE);	
		}

		// Integer.MIN_VALUE marks "no configured color", so the resource default is used instead.
		int bgcolor = Integer.MIN_VALUE;
		if(mGmuConfig != null)
		{
			bgcolor = mGmuConfig.getStyleColor("backgroundColor");   //获取背景颜色
		}
		if(bgcolor == Integer.MIN_VALUE) 
		{
			bgcolor = getResources().getColor(R.color.hlsdg_common_hsv_bg);
		}		

		mScrollNavigateView = (QwScrollNavigateView)findViewById(R.id.StockNavigageView);	

		if(isUseCustomTabMenuStyle){
			mScrollNavigateView.setCustomTabMenuStyleEffectiv(true);
			if(isUseCustomTabMenuColor){
				mScrollNavigateView.setCustomTabMenuColorValue(customTabMenuColorValue);
			}else{
				mScrollNavigateView.setCustomTabMenuColorValue(customTabMenuColorValue2);
			}
		}else{
			mScrollNavigateView.setCustomTabMenuColorValue(customTabMenuColorValue2);
		}
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(GmuUtils.dip2px(this.mContext,14));
		// The rounded tab background always uses customTabMenuColorValue2, even when a custom menu
		// color is in use.
		gradientDrawable.setColor(Color.parseColor(customTabMenuColorValue2));
		mScrollNavigateView.setGradientDrawable(gradientDrawable);
		mScrollNavigateView.resetBigPic();
		mScrollNavigateView.setBackgroundColor(bgcolor);
		mScrollNavigateView.setScroll(false); 
		mScrollNavigateView.setMaxItemOneLine(5,true);//每行最多5个Item
		mScrollNavigateView.setType("StockInfo"); 
		if(mStockInfoType == StockInfoType.F10)    
		{		
			mStockF10InfoView = (TextView)findViewById(R.id.qii_stock_f10info_tv);
			loadF10StockInfoTitleList();
			loadF10StockInfo(0);
		}
		// 是否显示个股详情
		else if(mStockInfoType == StockInfoType.Url)  
		{       
			if(mCanShowCustomStockInfoContent)
			{
				ArrayList<RankHeader> list = getCustomStockInfoColumnHeaderList(mGmuQuoteStockInfoViewJsonObject);
				if(mDetailDiv3 != null){
					mDetailDiv3.setVisibility(View.VISIBLE);
				}
				mScrollNavigateView.setColumnHeader(list);
				mScrollNavigateView.buildScrollNavigateView();
				mScrollNavigateView.setCommonColumnHeaderListener(commonColumnHeaderListener);
				if(mCustomStockInfoContent != null && mCustomStockInfoContent.length > 0)
				{
					// Only the first custom content entry is shown at first, and only when the
					// array is non-empty.
					showCustomStockInfo(mCustomStockInfoContent[0]);
				}
			}
			else{
				if(mDetailDiv3 != null){
					mDetailDiv3.setVisibility(View.GONE);
				}
			}
		}
		else if(mStockInfoType == StockInfoType.Default) 
		{
			ArrayList<RankHeader> list = getStockInfoColumnHeaderList(null);
			// If the only tab is the index info tab, the navigator and its divider are hidden.
			// buildScrollNavigateView still runs afterwards.
			if(list.size() == 1 && list.get(0).name.equals(getString(R.string.hlsdg_qii_quote_index_info)))
			{
				mScrollNavigateView.setVisibility(View.GONE);
				if(mDetailDiv3 != null){
					mDetailDiv3.setVisibility(View.GONE);
				}
			}
			else
			{
				mScrollNavigateView.setColumnHeader(list);
				if(mDetailDiv3 != null){
					mDetailDiv3.setVisibility(View.VISIBLE);
				}
			}
			mScrollNavigateView.buildScrollNavigateView(); 
			mScrollNavigateView.setCommonColumnHeaderListener(commonColumnHeaderListener);
		}
		else if(mStockInfoType == StockInfoType.None) 
		{
			mScrollNavigateView.setVisibility(View.GONE); 


			if(mDetailDivbig2 != null){
				mDetailDivbig2.setVisibility(View.GONE); 
			}
			if(mDetailDiv3 != null){
				mDetailDiv3.setVisibility(View.GONE);
			}
		}





		// mGmuConfig is dereferenced here without the null check used above, so it has to be
		// non-null by this point.
		QWQuoteBase.isOpenStockFundFlow(mGmuConfig.getConfig(),"stockInfo");		
		mRefreshLoadingPb = (LinearLayout)findViewById(R.id.CommonRefreshLoadingProgressBarLayout);
		mCommonLoadingMoreTV = (TextView)findViewById(R.id.CommonLoadingMoreTV);	
		mCommonLoadingMoreUpLine = (View)findViewById(R.id.CommonLoadingMoreUpLine);
		mCommonLoadingMoreTV.setOnClickListener(mLoadingMoreOnClickListener);

		mStockMeansWidget = (QiiStockInfoMeansWidget)findViewById(R.id.StockMeansView);
		mStockFinalWidget =(QiiStockInfoFinalsWidget)findViewById(R.id.StockFinalView);



		int listSelectBgC = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "tableCellHighlightedColor");		
		int listSpliteLineBgC = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "seperatorLineColor");
		mInfoListView =(ListView)findViewById(R.id.refresh_list);		

		// Each list color is applied only when the style object defines it. Otherwise the ListView
		// defaults stay in place.
		if(listSelectBgC!=Integer.MIN_VALUE)   
		{					
			ColorDrawable listSelectCd = new ColorDrawable() ;  
			listSelectCd.setColor(listSelectBgC);
			mInfoListView.setSelector(listSelectCd);   
		}
		
		if(listSpliteLineBgC!=Integer.MIN_VALUE)
		{
			ColorDrawable spliteLineCD = new ColorDrawable();
			spliteLineCD.setColor(listSpliteLineBgC);
			mInfoListView.setDivider(spliteLineCD);
			mInfoListView.setDividerHeight(GmuUtils.dip2px(mContext, 1));
		}
		//细节显示  首先显示第一个细节Item
		if(mScrollNavigateView.getColumnHeader()!=null && mScrollNavigateView.getColumnHeader().size()>0 && mScrollNavigateView.getColumnHeader().get(0)!=null)
		{
			String name = mScrollNavigateView.getColumnHeader().get(0).getValue();
			performFirstClick(name);	
		}
	}

	/*****************************************沪指*********************************************************/
	 private void loadSHIndexPrice (){
			if (mDataCenter != null){
				mDataCenter.loadSHIndexPrice (mHandler);
			}
		}	
	/**********************************************深指******************************************************/
	 private void loadSZIndexPrice (){
			if (mDataCenter != null){
				mDataCenter.loadSZIndexPrice (mHandler);
			}
		}
	 public void setBottomData(Object data){
		 
	 }
	//时间戳转化成不同时区的时间
	public String dateTransformBetweenTimeZone(Date inDate,DateFormat dateFormat,TimeZone inTimeZone,TimeZone outTimeZone){
		// Only the raw zone offsets are applied, so daylight saving is ignored. Example: 12:00
		// read as UTC+8 and written out as UTC-5 gives 12:00 - 8h + (-5h) = 23:00 of the previous
		// day.
		Long outTime=inDate.getTime()-inTimeZone.getRawOffset()+outTimeZone.getRawOffset();
		String outDate=getTime(new Date(outTime), dateFormat);
		return outDate;
	}
	public String getTime(Date date,DateFormat dateFormat) {
		String time=dateFormat.format(date);
		return time;
	}

	public void doPost(final String httpurl){
		

		// The product code sent below is the stock code, a dot, and the part of getCodeType()
		// before its first dot.
		String[] array = mStock.getCodeType().split("\\.");

		URLWrapper url = new URLWrapper(httpurl);
		// The numbers passed here are assumed to be the read and connect timeouts. The call
		// blocks, so it has to run off the UI thread.
		HttpURLConnection conn = url.openConnection("POST", 50000, 5000, null, null, true,
				null, true, true);
		try {
			conn.connect();
			// The request body is built from saved preferences: "user_id" defaults to empty and
			// the pattern name defaults to "kdj". This needs sharedPreferences and editor to be
			// set before doPost is called.
			String kk =  "user_id=" + sharedPreferences.getString("user_id", "") +
					"&en_prod_code=" + mStock.getStockCode() + "." + array[0] +
					"&en_pattern_name="+sharedPreferences.getString("selected", "kdj");
			PrintWriter writter = new PrintWriter(conn.getOutputStream());
			writter.write(new String(kk.getBytes(), "UTF-8"));
			writter.flush();
			writter.close();
			int requescode = conn.getResponseCode();
			// Only HTTP 200 is handled. Any other status is silently ignored, and IO failures are
			// only printed.
			if (requescode == HttpURLConnection.HTTP_OK) {
				InputStream ins = conn.getInputStream();
				BufferedReader reader = new BufferedReader (new InputStreamReader(ins, "UTF-8"));
				StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				String str = buffer.toString();
				try {
					if (!TextUtils.isEmpty(str)) {
						JSONObject jObj=new JSONObject(str);
						String success=jObj.getString("success");
						if("true".equals(success)) {
							JSONArray data = jObj.getJSONArray("data");
							if(data.length()>0) {
								buy_cnt=data.getJSONObject(0).get("cnt").toString();
								String win_cnt=data.getJSONObject(0).get("five_day_win_cnt").toString();
								// A zero count would make the division below meaningless, so
								// percentwin keeps its old value then. Example: cnt "20" and
								// five_day_win_cnt "13" give 13*100/20 = 65.0, rounded to 65.
								if(!buy_cnt.equals("0")) {
									Double test=Double.valueOf((Double.parseDouble(win_cnt)*100/Double.parseDouble(buy_cnt)));
									percentwin=(int)Math.round(test);
								}
								// Only the first element of "data" is read. Its dates are joined
								// into one string with a "<>" before each entry, e.g. ["d1","d2"]
								// becomes "<>d1<>d2", and that string is stored under "dates".
								dates = new String[data.getJSONObject(0).getJSONArray("dates").length()];
								StringBuffer Items_Str = new StringBuffer();
								for(int i=0;i<data.getJSONObject(0).getJSONArray("dates").length();i++) {
									dates[i]=data.getJSONObject(0).getJSONArray("dates").get(i).toString();
									String resultstr = dates[i];
									Items_Str.append("<>"+resultstr);
								}
								String mdates=Items_Str.toString();
								this.editor.putString("dates",mdates);
								this.editor.commit();
							}
							else {
								// An empty "data" array clears any previously stored dates. A
								// response whose "success" is not "true" leaves the stored value
								// untouched.
								this.editor.putString("dates","");
								this.editor.commit();
							}
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} catch (final IOException ie) {
			
			ie.printStackTrace();
		}
	}

    /**
     * Posts the user, stock and selected index, then stores the returned win rate
     * and the signal dates (joined with "<>") in the preferences.
     */
    public void doPostIndex(String url) {
        // Only the part of the code type before the first dot is sent, appended to the stock code
        // as "code.prefix".
        String [] b =mStock.getCodeType().split("\\.");
        URLWrapper urlWrapper = new URLWrapper(url);
        HttpURLConnection httpURLConnection = urlWrapper.openConnection("POST", 50000, 5000, null, null, true, null, true, true);
        try {
            httpURLConnection.connect();
            // The form body takes the user id (empty if none is stored) and the selected index
            // name, which falls back to "kdj" when no selection is stored.
            String kk ="user_id="+sharedPreferences.getString("user_id","") +"&en_prod_code="+mStock.getStockCode()+"."+b[0]+"&en_index_name="+sharedPreferences.getString("selected","kdj");
            PrintWriter printWriter = new PrintWriter(httpURLConnection.getOutputStream());
            printWriter.write(new String(kk.getBytes(),"UTF-8"));
            printWriter.flush();
            printWriter.close();
            // Any status other than 200 is ignored. The preferences and fields then keep their
            // previous values.
            if(httpURLConnection.getResponseCode()==200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader reader = new BufferedReader( new InputStreamReader(inputStream,"UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String liner = null;
                while((liner = reader.readLine())!= null)  {
                    buffer.append(liner);
                }
                final String str = buffer.toString();
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject jObj = new JSONObject(str);
                        String success =  jObj.getString(
                                "success");
                        // The success flag is compared as the string "true", so a missing or false
                        // flag leaves every stored value unchanged.
                        if ("true".equals(success)) {
                            JSONArray data = jObj.getJSONArray("data");
                            if (data.length() > 0){
                                buy_cnt = data.getJSONObject(0).get("buy_cnt").toString();
                                String win_cnt = data.getJSONObject(0).get("win_cnt").toString();
                                if (!buy_cnt.equals("0")) {
                                    // Win rate as a whole percent, e.g. win_cnt 7 of buy_cnt 12
                                    // gives 58.33, rounded to 58. When buy_cnt is "0", percentwin
                                    // keeps its earlier value so there is no division by zero.
                                    percentwin = (int) Math.round(Double.valueOf(Double.parseDouble(win_cnt) * 100 / Double.parseDouble(buy_cnt)));
                                }

                                // The dates field is resized to the count in this response, so it
                                // never holds entries from an earlier call.
                                dates=new String [data.getJSONObject(0).getJSONArray("dates").length()];
                                StringBuffer Items_Str = new StringBuffer();

                                for (int i=0;i<data.getJSONObject(0).getJSONArray("dates").length();i++)
                                {
                                    dates[i]= data.getJSONObject(0).getJSONArray("dates").get(i).toString();
                                    String resultstr = dates[i];
                                    // Every date, the first one included, is prefixed with "<>",
                                    // so ["a","b"] is stored as "<>a<>b". A reader that splits on
                                    // "<>" gets an empty first element.
                                    Items_Str.append("<>"+resultstr);
                                }

                                String mdates = Items_Str.toString();
                                editor.putString("dates", mdates);
                                editor.commit();
                            }
                            else{
                                // An empty data array clears the stored dates, so dates from an
                                // earlier stock or index are not shown again.
                                editor.putString("dates", "");
                                editor.commit();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds the current stock's code and code type to the parent's output parameters; mStock must
     * be set before this is called.
     */
    @Override
    public Map<String, String> outputParams() {
        Map<String, String> result = super.outputParams();
        result.put("stockCode", mStock.getStockCode());
        result.put("codeType", mStock.getCodeType());
        return result;
    }

    /**
     * Lists text items, one row per string; the list passed in is kept by reference and is not
     * copied.
     */
    private class KLineMinutesAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> datalist;
        public KLineMinutesAdapter(Context context , ArrayList<String> list) {
            this.datalist = list;
            mContext = context;
        }
        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int i) {
            return datalist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
        /**
         * Each call builds a new drawable, because one StateListDrawable instance should not be
         * the background of several rows at once.
         */
        StateListDrawable createSelector() {

            int highLightColor = Color.parseColor("#f2f2f2");
            int normalColor = Color.parseColor("#00ffffff");

            StateListDrawable colorStateList = new StateListDrawable();
            ColorDrawable highLight = new ColorDrawable(highLightColor);
            ColorDrawable normalDrawable = new ColorDrawable(normalColor);
            // States are matched in the order added, so the pressed entry has to come before the
            // plain enabled entry or it would never be picked.
            colorStateList.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, highLight);
            colorStateList.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
            colorStateList.addState(new int[]{}, normalDrawable);//默认

            return colorStateList;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused as they are; only the text and background are reset below.
            if(view ==null) {
                view = View.inflate(mContext , R.layout.hlsdg_quote_stock_kline_totalminutes_item,null);
            }
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(datalist.get(i));
            view.setBackgroundDrawable(createSelector());
            return view;
        }
    }

}
