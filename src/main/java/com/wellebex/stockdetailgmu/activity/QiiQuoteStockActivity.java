package com.wellebex.stockdetailgmu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget;
import com.wellebex.quotewidget.widget.Qii5DayTrendWidget;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFocusInfoPorlraitWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiLevel1Widget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.QiiStockInfoFinalsWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoMeansWidget;
import com.wellebex.quotewidget.widget.QiiStockMoneyFlowWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwScrollNavigateView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.IFaisStockBaseActivityCallback;
import com.wellebex.stockdetailgmu.IStockDetailGMUCallback;
import com.wellebex.stockdetailgmu.adapter.QiiInfoDataListAdapter;
import com.wellebex.stockdetailgmu.bean.InfoParserTools;
import java.util.ArrayList;

import org.json.JSONArray;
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
	 * Static flag shared across instances, not reset when a new page opens.
	 */
	public static boolean mContinueUse = false;
	protected PopupWindow mKLineMinutesPopupWindow;					// KLine图上的浮动层popWin
	protected ListView mKLineMinutesListView;							// popWin上的列表
	private JSONArray mKLineMinutes;									// kline列表里的点击kline对应的时间

	protected boolean mActivityOpenning;
	protected Context mContext;
	protected IDataCenter mDataCenter;

	protected GestureDetector mGestureDetector;

	protected Qii5DayTrendWidget m5DayTrendView;
	protected QiiTrendWidget mTrendView;
	protected QiiFundNetWorthWidget mFundNetWorthView;
	protected QiiStockMoneyFlowWidget mFundFlowWidget;
	protected QiiLevel2Widget mLevel2View;

	protected QwKlineView mKlineView;
	protected QiiLevel1Widget mLevel1View;
	protected QiiButtonGroupHasBG mQuoteBar;
	protected QwScrollNavigateView mScrollNavigateView;
	protected Qw5DayTrendViewTouchable mQw5DayTrendView;
	protected QwTrendViewTouchable mQwTrendView;

	protected int mLeadingType;
	protected int mPeroid;
	private float mHand;

	protected KlineViewModel mKlineViewModel;
	protected ViewModel mRealtimeViewModel;
	protected TrendViewModel mTrendViewModel;
	protected TrendViewModel m5DayTrendViewModel;

	protected Stock mStock;
	// 股票基本信息
	protected Realtime mStockRealtime;

	/**
	 * Default lets the page pick one of the info sources; F10 and Url force one source and None
	 * hides the info area.
	 */
	protected StockInfoType mStockInfoType = StockInfoType.Default;

	protected InfoParserTools.InfoType mCurrentInfoType = null;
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
	/** 股票市场flag */
	protected ArrayList<String> mStockSpecialMarketFlags = null;

	private JSONArray mGumQuoteChartArray;
	private JSONArray mGumReportFormArray;
	private JSONObject mGmuStyleObj;

	protected StockDetailBottomBar mBottomBar = null;

	protected LinearLayout mLevelTitle;
	protected TextView mLevelTitleBuy;
	protected TextView mLevelTitleSell;
	protected ImageView mLevelChangeBtn;
	private boolean isOutsideFocusLine = false;

	private Rect mTradeDetailListViewRect;

	protected IFaisStockBaseActivityCallback fansimGMUCallback = null;
	private boolean mUseCustomTitleContent = false;
	private boolean mCanShowCustomStockInfoContent = false;
	private String[] mCustomStockInfoContent = null;
	private boolean configurationStockInfo = false;
	protected boolean mStopRefreshing = false;

	// 是否订阅价格到推送层
	private Boolean level1subscriberFlag = false;
	protected Boolean mHasLevel2Service = true;
	protected int mGetDataKind = 1;
	private boolean mInTradeDetail = false;

	private int stockTickDataBeginPosition = 0;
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

	/** 请求数据的状态 */
	protected InfoRequestStatus mCurrentInfoRequestStatus = InfoRequestStatus.InitRequest;
	/** 当前资料的页码 */
	protected int mCurrentInfoSplitePage = 1;

	protected ArrayList<QiiInfoListDetails> mNewsList = null;
	protected ArrayList<QiiInfoListDetails> mNoticeList = null;
	protected ArrayList<QiiInfoListDetails> mStudyReportList = null;
	protected StockFinalInfoData mFinals = null;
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
	private boolean mHasBottomView = false;
	private ImageView img_delete_dog;
	private RelativeLayout rela_trend_dog;
	private TextView textview_trend_dog;
	private TextView img_buy_info;
	private int HALF_SCREEN_WIDTH ;
	private String[] dates;
	private int percentwin = 0;
	private String buy_cnt = "";
	private SharedPreferences sharedPreferences;
	private LinearLayout usinfo_contentll;
	private LinearLayout usinfo_1_viewstub;
	private LinearLayout usinfo_2_viewstub;
	private LinearLayout furture_info_subview;
	float DP;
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
	
	protected  RelativeLayout mClosemarketforusrl;
	protected TextView mClosemarketforustv;
	protected QWStockRealtimeWidget mRealtimeWidget;

	protected ListView mInfoListView;
	protected QiiAccordionWidget mIndexLeadAccordion;
	protected TextView mCommonLoadingMoreTV;
	protected View mCommonLoadingMoreUpLine;
	protected LinearLayout mRefreshLoadingPb;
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
	private ViewStub fundFlowViewStub;
	private LinearLayout qii_stock_fund_flow_stub_identify;
	
	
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

}
