/*
 * Shows one stock in landscape with one chart at a time: intraday trend, five-day trend,
 * candlesticks at several periods, fund net value or level-2, all stacked in one frame container.
 * Results from the data center arrive as messages on mHandler and the other handlers, which merge
 * them into view models that the chart views draw. A QWTimer tick re-requests realtime, ticks and
 * whichever chart is showing, and mStopRefreshing mutes the handlers while the activity is paused.
 * Touch focus on a chart fills the focus info bar and hides the tab bar. The chosen tab is saved
 * to AppConfig, and onInitPage restores it.
 */
package com.wellebex.stockdetaillandscapegmu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFundNetWorth;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TickViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.QWStockInfoLandscapeWidget;
import com.wellebex.quotewidget.widget.Qii5DayTrendLandscapeWidget;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFocusInfoWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiKlineLandscapeWidget;
import com.wellebex.quotewidget.widget.QiiLevel2LandscapeWidget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.QiiTrendLandscapeWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwFundNetWorthTouchableView;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each chart kind gets at most one view, created on first use and added once to mChartContainer;
 * switching tabs only hides the old mCurrentContentView and shows the new one. The activity is
 * also the QWTimer callback for periodic refresh and the candlestick view's listener for focus,
 * left-edge paging and mode changes.
 */
public class QiiQuoteStockLandscapeActivity extends GMUBaseActivity implements QWTimer.ITimerCallback,QwKlineView.IKlineEvent {
    /**
     * Style JSON taken from the intent's GmuConfig. Colours are read from it through
     * GmuConfig.getGmuStyleColorValue, which these call sites treat as returning Integer.MIN_VALUE
     * for an absent key. When the bundle has no config it stays null and applyStyleConfig does
     * nothing.
     */
    private JSONObject mGmuStyleConfig;
    /**
     * The "quoteChart" array from the config. Each entry lists "markets" and "chart" names, and
     * stockQuoteChartInit uses it to pick the tabs. When it is null, only the default trend and
     * five-day tabs are added.
     */
    private JSONArray mGumQuoteChartArray;

    /**
     * Read from the intent's "stock_key" extra. Every data request and every formatter call uses
     * it, so it must be set before any load method runs.
     */
    private Stock mStock;
    private QWStockInfoLandscapeWidget mRealtimeWidget;
    private QiiTrendLandscapeWidget mTrendWidget;
    private Qii5DayTrendLandscapeWidget m5DayTrendWidget;
    private QiiKlineLandscapeWidget mKlineView;
    private QiiFundNetWorthWidget mFundNetWorthView;
    FundNetWorthViewModel mFundNetWorthViewModel;
    private QiiButtonGroupHasBG mQuoteBar;
    private QiiFocusInfoWidget mFocusInfoWiddget;
    private FrameLayout mChartContainer;

    /**
     * Latest realtime snapshot, written by both realtime branches (3001 and 4001). It is copied
     * into the trend and tick view models, and onTimer reads its trade status.
     */
    protected Realtime mStockRealtime;
    /**
     * True from onPause until onResume, and every handler drops its messages while it is set.
     * onResume also reads it to tell a return from pause apart from the first start.
     */
    protected boolean mStopRefreshing;
    /**
     * Created in onInitPage before any request is sent. The realtime branches call it without a
     * null check, so it must exist before loadRealtime or the level-1 subscription can deliver.
     */
    private KlineViewModel mKlineViewModel;
    /**
     * mTrendViewModel is created in onInitPage and refilled by each intraday trend message.
     * m5DayTrendViewModel is created on the first five-day message and stays null until then.
     */
    private TrendViewModel mTrendViewModel, m5DayTrendViewModel;
    
    /**
     * Set only through the level-2 widget's landspaceCallback. Once it is set, every intraday
     * trend message is also pushed into it.
     */
    private QiiLevel2LandscapeWidget mLevel2LandscapeWidget;

    /**
     * Obtained in onInitPage before the saved tab is restored. The load methods use it without a
     * null check.
     */
    private IDataCenter mDataCenter;
    private QiiLevel2Widget mLevel2View;

    private ImageView mBackButtonImage;
    /**
     * The single chart view currently visible in mChartContainer. hideCurrentContentView and
     * showCurrentContentView act only on this reference.
     */
    private View mCurrentContentView;
    /**
     * GmuConfig passed in the intent. Its style gives mGmuStyleConfig, its JSON gives the
     * quoteChart array, and the realtime branches read the name and code colours from it.
     */
    private GmuConfig config;
    /**
     * Candlestick period after QWQuoteBase.getKlinePeroid has adjusted it for the stock. It is
     * sent with each kline request and is part of the refresh tag "refreshKline" + mPeroid.
     */
    private int mPeroid;
    /**
     * Shares per trading hand, used to turn volumes into hands. It starts at 1, and each realtime
     * message replaces it while clamping values of zero or below back to 1, so the focus handlers
     * never divide by zero.
     */
    private float mHand;
    private int peroid;

    /**
     * haveLevel2 decides whether a LEVEL2 chart entry adds a tab. level1IsSubs chooses a push
     * subscription on mLevel1Handler instead of polling loadRealtime.
     */
    private boolean haveLevel2 = false;
    private boolean level1IsSubs = false;
    /**
     * Level-2 state passed in by the intent. doLevel2 looks it up again with
     * QuoteUtils.checkLevelLogin only while it is 0, and haveToBuy sets it to 2.
     */
    private int mCurrentLevel2Status;
    /**
     * Set when a left-edge page of older bars is requested and cleared when a kline message is
     * applied, so scrolling cannot start a second page request while one is pending.
     */
    private boolean mIsKlineDataLoading;
    private boolean mContinueUse;
    private Context mContext;
    /**
     * Filled by applyStyleConfig. The two Booleans select the tab text colour in
     * showStockQuoteChartValue and handleMinutesKLine, and the two strings are colour strings for
     * Color.parseColor.
     */
    private Boolean isUseCustomTabMenuStyle = false;
    private Boolean isUseCustomTabMenuColor = false;
    private String customTabMenuColorValue = "#000000";
    private String customTabMenuColorValue2 = "#000000";

    /**
     * The "gmu" preferences hold "klinecount", the moving-average lengths "kline_1" to "kline_6",
     * "dates" and "showdog". Several methods reopen them before reading, so this field always
     * refers to the same file.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private Qw5DayTrendViewTouchable m5DayTrendView;
    private QwTrendViewTouchable mTrendView;
    private boolean isLogin = true;
    private GmuConfig mainGmuConfig;

    /**
     * Tick paging state. flagRefreshTickData allows one more page request, and it is set again
     * only when a tick response arrives whose size differs from flagSize. stockTickDataCount is
     * the number of ticks asked for: it starts at 400, grows by 400 per page, and the timer
     * refresh keeps using the grown count.
     */
    private Boolean flagRefreshTickData = true;
    private int flagSize = 0;
    private int stockTickDataCount = 400;

    /**
     * Name under which this screen is registered.
     */
    public static String getGMUName() {
        return "stock_detail";
    }

    /**
     * Receives the pushed level-1 realtime (4001) when level1IsSubs is set. It does the same work
     * as the 3001 branch of mHandler. Returning false lets Handler.handleMessage run as well,
     * which the plain Handler built here leaves empty.
     */
    Handler mLevel1Handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive after finish, while paused, or without a payload are ignored.
            if (!isFinishing() && !mStopRefreshing && msg != null && msg.obj != null) {
                QiiDataCenterMessage dataCenterMessgae = (QiiDataCenterMessage) msg.obj;
                if (msg.what == 4001) {
                    Realtime realtime = dataCenterMessgae.getMessageData(null);
                    if (mStock != null) {
                        // The previous close is stored on the stock itself because the focus
                        // handlers compute change and colour against mStock.getPreClosePrice().
                        mStock.setPreClosePrice(realtime.getPreClosePrice());
                    }

                    mStockRealtime = realtime;
                    // Both chart models get the new snapshot before the widgets are updated. This
                    // call has no null check, which is why onInitPage creates the models before
                    // subscribing.
                    mKlineViewModel.setRealtime(realtime);
                    mTrendViewModel.setRealtime(realtime);
                    RealtimeViewModel vm = new RealtimeViewModel();
                    vm.setRealtime(realtime);

                    int stockNameColor = config.getStyleColor("stockNameColor");
                    int stockCodeColor = config.getStyleColor("stockCodeColor");
                    // For US stocks the hand size comes from getPerHandAmount and only the plain
                    // trend view is redrawn. For all other stocks it comes from getStocksPerHand,
                    // and the trend widget also gets the realtime model for its side panel.
                    if (QWQuoteBase.isUsStock(mStock)) {
                        mRealtimeWidget.setViewModel(vm, stockNameColor, stockCodeColor);

                        if (mTrendView != null) {
                            mTrendView.invalidate();
                        }

                        mHand = vm.getPerHandAmount();
                    } else {
                        mHand = vm.getStocksPerHand();
                        mRealtimeWidget.setViewModel(vm, stockNameColor, stockCodeColor);

                        if (mTrendWidget != null) {
                            mTrendWidget.setRealtimeViewModel(vm);
                        }
                    }


                    // A reported hand size of 0 would otherwise make every later volume division
                    // produce Infinity or NaN.
                    if (mHand <= 0) {
                        mHand = 1;
                    }
                }
            }
            return false;
        }
    });

    /**
     * Shared by the chart container and every tab button. All clicks go through onViewClick.
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onViewClick(v);
        }
    };

    /**
     * Saves the candlestick mode in AppConfig under "qii_kline_mode", so the mode survives between
     * screens. getKlineMode returns 0 when nothing is stored; a stored value must be an integer
     * string, because parseInt throws otherwise.
     */
    private QiiKlineLandscapeWidget.IKlineLandscapeWidget mIKlineViewInterface = new QiiKlineLandscapeWidget.IKlineLandscapeWidget() {
        @Override
        public int getKlineMode() {
            String klineModeStr = AppConfig.getConfig("qii_kline_mode");
            if (!TextUtils.isEmpty(klineModeStr)) {
                return Integer.parseInt(klineModeStr);
            }
            return 0;
        }

        @Override
        public void saveKlineMode(String mode) {
            AppConfig.setConfig("qii_kline_mode", mode);
        }
    };

    /**
     * Main result handler for requests made with mHandler. It dispatches on msg.what: intraday
     * trend 6001, five-day trend 6007, realtime 3001, kline 6002, ticks 6005 and fund net value
     * 86666. trendLoaded belongs to this one handler, so only the first five-day message replaces
     * the whole five-day set.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        private Boolean trendLoaded = false;

        @Override
        public boolean handleMessage(Message msg) {
            if (!isFinishing() && !mStopRefreshing && msg != null && msg.obj != null) {
                QiiDataCenterMessage dataCenterMessgae = (QiiDataCenterMessage) msg.obj;
                // Intraday trend. If the held data has the same crc and starts at a different time
                // than the response, the response is treated as an increment: the last held point
                // is dropped and the new points are appended. Otherwise the whole set is replaced.
                // Example: held points start at 930 and a same-crc response starts at 1005, so the
                // held tail point is removed and the response items are appended.
                if (msg.what == 6001) {
                    StockTrend.Data trendData = dataCenterMessgae.getMessageData(null);
                    if (mTrendViewModel == null) {
                        mTrendViewModel = new TrendViewModel();
                        mTrendViewModel.setStock(mStock);
                    }
                    mTrendViewModel.setRealtime(mStockRealtime);
                    if (mTrendViewModel.getTrends() != null && mTrendViewModel.getTrends().getCrc() == trendData.getCrc()) {
                        int todayDatetime = mTrendViewModel.getTrendItem(0).getTime();
                        int addition = trendData.getItems().get(0).getTime();
                        if (todayDatetime != addition)
                        {
                            mTrendViewModel.getTrends().getItems().remove(mTrendViewModel.getTrendsCount() - 1);
                            mTrendViewModel.getTrends().getItems().addAll(trendData.getItems());
                        } else {
                            mTrendViewModel.setTrends(trendData);
                        }
                    } else {
                        mTrendViewModel.setTrends(trendData);
                    }

                    // US stocks, indexes, HK stocks and blocks draw into the plain touch trend view,
                    // as showTrend makes it. Other stocks use the widget that also carries the ticks.
                    if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock) || QWQuoteBase.isHKStock(mStock) || QWQuoteBase.isBlock(mStock)) {
                    	if (mTrendView != null) {
                            mTrendView.setTrendViewModel(mTrendViewModel);
                            mTrendView.invalidate();
                        }
					} else {
						if (mTrendWidget != null) {
                            mTrendWidget.setTrendViewModel(mTrendViewModel);
                            mTrendWidget.invalidate();
                        }
					}

                    
                    // When the level-2 landscape widget is showing, it draws the same intraday
                    // data.
                    if( mLevel2LandscapeWidget != null)
                    {
                    	mLevel2LandscapeWidget.setTrendViewModel(mTrendViewModel);
                    	mLevel2LandscapeWidget.invalidate();
                    }
                

                } else if (msg.what == 6007) {
                    StockTrend.Data data = (StockTrend.Data) dataCenterMessgae.getMessageData(null);
                    if (m5DayTrendViewModel == null) {
                        m5DayTrendViewModel = new TrendViewModel();
                        m5DayTrendViewModel.setStock(mStock);
                    }

                    // The realtime is refreshed on every message, even when the data itself is not
                    // taken.
                    m5DayTrendViewModel.setRealtime(mStockRealtime);

                    if (!trendLoaded) {
                        trendLoaded = true;
                        m5DayTrendViewModel.setTrends(data);
                        if (m5DayTrendView != null) {
                            m5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
                            m5DayTrendView.invalidate();
                        }
                    } else
                    {
                        // later refreshes only replace today's part of the 5-day chart
                        replaceTodayTrendFor5DayTrend();
                    }
                } else if (msg.what == 3001) {
                    Realtime realtime = dataCenterMessgae.getMessageData(null);
                    if (mStock != null) {
                        mStock.setPreClosePrice(realtime.getPreClosePrice());
                    }

                    mStockRealtime = realtime;
                    mKlineViewModel.setRealtime(realtime);
                    mTrendViewModel.setRealtime(realtime);
                    RealtimeViewModel vm = new RealtimeViewModel();
                    vm.setRealtime(realtime);

                    int stockNameColor = config.getStyleColor("stockNameColor");
                    int stockCodeColor = config.getStyleColor("stockCodeColor");
                    if (QWQuoteBase.isUsStock(mStock)) {
                        mRealtimeWidget.setViewModel(vm, stockNameColor, stockCodeColor);
                        if (mTrendView != null) {
                            mTrendView.invalidate();
                        }

                        mHand = vm.getPerHandAmount();
                    } else {
                        mHand = vm.getStocksPerHand();
                        mRealtimeWidget.setViewModel(vm, stockNameColor, stockCodeColor);

                        if (mTrendWidget != null) {
                            mTrendWidget.setRealtimeViewModel(vm);
                        }
                    }


                    if (mHand <= 0) {
                        mHand = 1;
                    }



                } else if (msg.what == 6002) {
                    StockKline.Data data = (StockKline.Data) dataCenterMessgae.getMessageData(null);
                    ArrayList<StockKline.Item> list = data.getKlineDatas();
                    // refreshKline tags its requests with this exact string, so the user info is
                    // the only thing that marks a response as a refresh.
                    String key = "refreshKline" + mPeroid;

                    ArrayList<StockKline.Item> datas = mKlineViewModel.getStockDatas();
                    int addCount = 0;
                    // Nothing held yet, so the response is used as it stands: an initial load with
                    // addCount 0.
                    if (datas == null || datas.size() == 0) {
                    } else {
                        // An empty response while data is held changes nothing. Returning true
                        // marks the message handled.
                        if (list == null || list.size() == 0) {
                            return true;
                        } else if (list.size() > 0) {
                            // Outside a refresh, the same last bar date as held means no new bar arrived.
                            if (!key.equals(dataCenterMessgae.getUserInfo())
                                    && list.get(list.size() - 1).date == datas.get(datas.size() - 1).date) {
                                return true;
                            } else if (key.equals(dataCenterMessgae.getUserInfo())) {
                                // refresh: replace the last bar with the new ones
                                datas.remove(datas.size() - 1);
                                datas.addAll(list);
                                addCount = 0;
                                // In a refresh the last held bar is replaced by the returned bars.
                                // Example: 300 held bars and 3 returned give 299 + 3 = 302 bars.
                                list = datas;
                            } else if (list != null && list.size() != 0
                                    && datas.get(0).date != list.get(0).date) {
                                // older bars loaded: prepend them
                                addCount = list.size();

                                // Older bars are inserted in front. Example: 200 held and 100
                                // older returned give addCount 100 and 300 bars, and
                                // dataAdded(100) passes that shift to the view.
                                datas.addAll(0, list);
                                list = datas;
                            } else {
                                addCount = 0;
                                list = datas;
                            }


                        }
                    }
                    // The moving-average lengths are read again on every kline message, so
                    // settings changed elsewhere take effect on the next response. "klinecount"
                    // (default "3") chooses how many of kline_1 to kline_6 are used, with defaults
                    // 5, 10, 30, 5, 5, 5. Any other count leaves the current parameters unchanged.
                    sharedPreferences = getActivity().getSharedPreferences("gmu", Activity.MODE_PRIVATE);
                    if (sharedPreferences.getString("klinecount", "3").equals("1")) {
                        int[] params = new int[1];
                        params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
                        mKlineViewModel.setMA_PARAM(params);
                    } else if (sharedPreferences.getString("klinecount", "3").equals("2")) {
                        int[] params = new int[2];
                        params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
                        params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
                        mKlineViewModel.setMA_PARAM(params);
                    } else if (sharedPreferences.getString("klinecount", "3").equals("3")) {
                        int[] params = new int[3];
                        params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
                        params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
                        params[2] = Integer.parseInt(sharedPreferences.getString("kline_3", "30"));
                        mKlineViewModel.setMA_PARAM(params);
                    } else if (sharedPreferences.getString("klinecount", "3").equals("4")) {
                        int[] params = new int[4];
                        params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
                        params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
                        params[2] = Integer.parseInt(sharedPreferences.getString("kline_3", "30"));
                        params[3] = Integer.parseInt(sharedPreferences.getString("kline_4", "5"));
                        mKlineViewModel.setMA_PARAM(params);
                    } else if (sharedPreferences.getString("klinecount", "3").equals("5")) {
                        int[] params = new int[5];
                        params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
                        params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
                        params[2] = Integer.parseInt(sharedPreferences.getString("kline_3", "30"));
                        params[3] = Integer.parseInt(sharedPreferences.getString("kline_4", "5"));
                        params[4] = Integer.parseInt(sharedPreferences.getString("kline_5", "5"));
                        mKlineViewModel.setMA_PARAM(params);
                    } else if (sharedPreferences.getString("klinecount", "3").equals("6")) {
                        int[] params = new int[6];
                        params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
                        params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
                        params[2] = Integer.parseInt(sharedPreferences.getString("kline_3", "30"));
                        params[3] = Integer.parseInt(sharedPreferences.getString("kline_4", "5"));
                        params[4] = Integer.parseInt(sharedPreferences.getString("kline_5", "5"));
                        params[5] = Integer.parseInt(sharedPreferences.getString("kline_6", "5"));
                        mKlineViewModel.setMA_PARAM(params);
                    }

                    // list is either the raw response on an initial load or the merged held list,
                    // which the model gets back after the in-place edits.
                    mKlineViewModel.setStockDatas(list);
                    if (mKlineView != null) {
                        mKlineView.dataAdded(addCount);
                        mKlineView.invalidateKlineView();
                    }

                    // Clearing the flag lets the next onLeftDataChanged request another page.
                    mIsKlineDataLoading = false;
                } else if (msg.what == 6005) {
                    DealDetails dealDetails = (DealDetails) dataCenterMessgae.getMessageData(null);
                    int length = dealDetails.getDealDetails().size();
                    TickViewModel tickViewModel = new TickViewModel();
                    tickViewModel.setDealDetailsData(dealDetails);
                    tickViewModel.setStock(mStock);
                    tickViewModel.setRealtime(mStockRealtime);
                    if (mTrendWidget != null) {
                        mTrendWidget.setTickViewModel(tickViewModel);
                    }

                    // A change in size means new ticks arrived, so one more page may be requested
                    // from the list's scroll listener.
                    if (flagSize != length) {
                        flagSize = length;

                        flagRefreshTickData = true;
                    }
                    // Only for responses not tagged "dealdetail" (the paging request is untagged),
                    // and only when more than 400 ticks came back and the count equals the number
                    // requested, the list selection is moved to row 400. Example: after paging to
                    // 800, an 800-tick response sets the selection to row 400.
                    if( length> 400 && !"dealdetail".equals(dataCenterMessgae.getUserInfo()))
                    {
	                    if( stockTickDataCount == length)
	                    {
	                    	mTrendWidget.getTradeDetailList().setSelection(400);
	                    }
                    }

                } else if (msg.what == 86666) {
                    // Fund net value data is handed to the net-value widget as JSON for it to
                    // parse.
                    JSONObject jsonObject = (JSONObject) dataCenterMessgae.getMessageData(new JSONObject());
                    mFundNetWorthView.parserFundNetWorth(jsonObject);
                }


            }
            return false;
        }
    });

    /**
     * Receives today's trend requested by replaceTodayTrendFor5DayTrend. It first merges the data
     * into mTrendViewModel the same way the 6001 branch of mHandler does, then replaces the last
     * day of the five-day list with it.
     */
    protected Handler mReplaceTodayTrendFor5DayTrendHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!isFinishing() && !mStopRefreshing) {
                if (msg != null && msg.obj != null) {
                    QiiDataCenterMessage dataCenterMessgae = (QiiDataCenterMessage) msg.obj;
                    StockTrend.Data todayTrendData = (StockTrend.Data) dataCenterMessgae.getMessageData(null);
                    // A null or empty response leaves both models as they were.
                    if (todayTrendData == null || todayTrendData.getItems().size() == 0) {
                        return true;
                    }
                    if (msg.what == 6001) {
                        if (mTrendViewModel.getTrends() != null && mTrendViewModel.getTrends().getCrc() == todayTrendData.getCrc()) {
                            int todayDatetime = mTrendViewModel.getTrendItem(0).getTime();
                            int addition = todayTrendData.getItems().get(0).getTime();
                            if (todayDatetime != addition)
                            {
                                mTrendViewModel.getTrends().getItems().remove(mTrendViewModel.getTrendsCount() - 1);
                                mTrendViewModel.getTrends().getItems().addAll(todayTrendData.getItems());
                            } else {
                                mTrendViewModel.setTrends(todayTrendData);
                            }
                        } else {
                            mTrendViewModel.setTrends(todayTrendData);
                        }

                        // The five-day model's own list is edited in place and then set back at
                        // the end.
                        ArrayList<StockTrend.Item> previousDatas = m5DayTrendViewModel.getTrends().getItems();
                        int currentMinute = previousDatas.size();
                        int previousMinute = previousDatas.size();
                        // One trading day's length in minutes, from the session table of the
                        // intraday model.
                        int minutes = computeTimes(mTrendViewModel);
                        // index where today's points start in the 5-day list
                        int oneDayMinute = 0;
                        // oneDayMinute becomes the start index of the last day: the largest
                        // multiple of a day's minutes that is still below the list size. Example:
                        // 240 minutes a day and 1100 points give 240, 480, 720 and then 960, where
                        // 140 points remain, so today starts at 960.
                        while (currentMinute > minutes) {
                            oneDayMinute += minutes;
                            currentMinute -= minutes;
                        }

                        // On an increment (same crc, different first time) the last five-day point
                        // is replaced by the new points. Otherwise every point from the end back
                        // to oneDayMinute is removed and today's full intraday list is appended.
                        // Removal runs backwards so the indices still to be removed do not shift.
                        // Example: 1100 points and a start of 960 remove indices 1099 to 960.
                        if (mTrendViewModel.getTrends().getCrc() == todayTrendData.getCrc()) {
                            int todayDatetime = mTrendViewModel.getTrendItem(0).getTime();
                            int addition = todayTrendData.getItems().get(0).getTime();
                            if (todayDatetime != addition)
                            {
                                previousDatas.remove(m5DayTrendViewModel.getTrendsCount() - 1);
                                previousDatas.addAll(todayTrendData.getItems());
                            } else {
                                for (int index = previousMinute - 1; index >= oneDayMinute; index--) {
                                    previousDatas.remove(index);
                                }
                                previousDatas.addAll(mTrendViewModel.getTrends().getItems());
                            }
                        } else {
                            for (int i = previousMinute - 1; i >= oneDayMinute; i--) {
                                previousDatas.remove(i);
                            }
                            previousDatas.addAll(mTrendViewModel.getTrends().getItems());
                        }

                        // Both models keep the response's crc, so the next loadTrendData or
                        // replace request sends a matching crc.
                        m5DayTrendViewModel.getTrends().setCrc(todayTrendData.getCrc());
                        mTrendViewModel.getTrends().setCrc(todayTrendData.getCrc());
                        m5DayTrendViewModel.getTrends().setItems(previousDatas);

                        if (m5DayTrendView != null) {
                            m5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
                            m5DayTrendView.invalidate();
                        }

                    }
                }
            }
            return false;
        }
    });


    /**
     * Focus listener for the five-day view. For the touched point it fills the focus bar with
     * time, price, change, average and per-point volume, and hides the tab bar while a point is
     * held.
     */
    private Qw5DayTrendViewTouchable.ITrendEvent m5DayTrendEvent = new Qw5DayTrendViewTouchable.ITrendEvent() {
        @Override
        public void onFocus(int focusIndex, TrendViewModel vm, Qw5DayTrendViewTouchable view) {
            StockTrend.Item item = vm.getTrendItem(focusIndex);
            if (item != null) {
                if (!mFocusInfoWiddget.isShown()) {
                    mFocusInfoWiddget.setVisibility(View.VISIBLE);
                    mQuoteBar.setVisibility(View.GONE);
                }

                // The change is measured against the previous close that the realtime branches
                // stored on mStock.
                float closePrice = mStock.getPreClosePrice();

                float price = item.getPrice();

                float dif = price - closePrice;

                // A "+" is added only for rises; zero and falls use formatPercent's text
                // unchanged. Example: price 10.5 and previous close 10 give a dif of 0.5 and a
                // ratio of 0.05.
                String increase = QWFormatUtils.formatPercent(dif / closePrice);
                if (dif > 0) {
                    increase = "+" + QWFormatUtils.formatPercent(dif / closePrice);
                }

                float wavg = item.getWavg();

                int minuteCount = countTradeMinutes(m5DayTrendViewModel);

                float vol;
                // the first point of each day carries its own volume
                if (focusIndex == 0 || (focusIndex % minuteCount == 0)) {
                    vol = item.getVol();
                } else {
                    vol = item.getVol() - vm.getTrendItem(focusIndex - 1).getVol();
                }

                // Volume is turned into hands by dividing by mHand. US and HK stocks multiply back
                // and keep share counts. Example: mHand 100 and 5000 shares give 50, but a US
                // stock still shows 5000.
                vol = vol / mHand;
                if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isHKStock(mStock)) {
                    vol = vol * mHand;
                }
                String volume = QWFormatUtils.formatStockVolume(mStock, vol);


                int color = ColorUtils.getColor(wavg, closePrice);
                // The five-day date digits are read as yyyyMMdd: characters 4–5 give the month and
                // the rest gives the day, joined as "MM-dd". formatShortTime then adds a colon to
                // the time.
                String f = "" + vm.getTrendItem(focusIndex).getDay5TrendDipPlayDate();
                String date2 = f.substring(4, 6) + "-" + f.substring(6, f.length());
                String mm_dd_HH_mm = date2 + " " + formatShortTime("" + vm.getTrendItem(focusIndex).getTime());

                // For US stocks whose main config sets localTimeZone to CCT, the label is moved
                // from exchange time (GMT-4 when the summer-time flag is positive, GMT-5
                // otherwise) to GMT+8. If parsing fails, the unconverted label is kept.
                if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {
                    try {
                        JSONObject config = mainGmuConfig.getConfig();
                        if (config.has("localTimeZone") && config.getString("localTimeZone").equals("CCT")) {
                            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");
                            try {
                                Date date = sdf1.parse(mm_dd_HH_mm);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(date);

                                TimeZone timeZoneTarget = null;
                                if (QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0) {
                                    timeZoneTarget = TimeZone.getTimeZone("GMT-4");
                                } else {
                                    timeZoneTarget = TimeZone.getTimeZone("GMT-5");
                                }
                                TimeZone timeZoneTransform = TimeZone.getTimeZone("GMT+8");

                                mm_dd_HH_mm = dateTransformBetweenTimeZone(cal.getTime(), sdf1, timeZoneTarget, timeZoneTransform);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // index where the last (current) day starts
                int todayStartIndex = 0;
                int dayMinutes = countTradeMinutes(m5DayTrendViewModel);
                ArrayList<StockTrend.Item> allItems = m5DayTrendViewModel.getTrends().getItems();
                for (int remaining = allItems.size(); remaining > dayMinutes + 1; remaining -= dayMinutes) {
                    todayStartIndex += dayMinutes;
                }

                String[] labels = new String[]{
                        focusIndex >= todayStartIndex && focusIndex <= allItems.size()
                                ? formatTime("" + vm.getTrendItem(focusIndex).getTime()) : mm_dd_HH_mm,
                        "价格", "涨跌", "均价", "成交量"};

                // For indexes the fourth label is replaced and that value is drawn in a fixed
                // colour instead of the average-price colour.
                if (QWQuoteBase.isIndex(mStock)) {
                    labels[3] = "领先";
                    color = 0xFFFF8F2D;
                }
                mFocusInfoWiddget.setLabels(labels);

                // Slot 0 is null because the first label already carries the time. values, labels
                // and colors line up by index.
                String[] values = new String[]{null, QWFormatUtils.formatPrice(mStock, price), increase,
                        QWFormatUtils.formatPrice(mStock, wavg), volume};

                int upDownColor = ColorUtils.getColor(price, closePrice);
                int[] colors = new int[]{0, upDownColor, upDownColor, color, Color.BLACK};
                mFocusInfoWiddget.setValues(values, colors);
            }
        }

        // Releasing the touch restores the tab bar in place of the focus bar.
        @Override
        public void onUnFocus(TrendViewModel vm, Qw5DayTrendViewTouchable view) {
            if (mFocusInfoWiddget.isShown()) {
                mFocusInfoWiddget.setVisibility(View.GONE);
                mQuoteBar.setVisibility(View.VISIBLE);
            }
        }

        // Adds up the trading minutes of every session, with times written as HHmm integers.
        // Example: 930–1130 and 1300–1500 give 120 + 120 = 240. A session that crosses midnight,
        // 2100–0230, gives (24−21)·60 + 2·60 − 0 + 30 = 330. An empty model gives 0.
        private int countTradeMinutes(TrendViewModel vm) {
            int times = 0;
            if (vm != null && vm.getTrendsCount() != 0) {
                for (TradeTime tradeTime : vm.getOpenCloseTime()) {
                    int closeTime = tradeTime.getCloseTime();
                    int openTime = tradeTime.getOpenTime();
                    if (closeTime < openTime)
                    {
                        // session runs past midnight
                        int hour = 24 - (openTime / 100);
                        int miniute = closeTime / 100 * 60;
                        int min = hour * 60 + miniute;

                        int closePoint = closeTime % 100;
                        int openPoint = openTime % 100;


                        times += min - openPoint + closePoint;
                    } else {
                        int moreTimes = (closeTime / 100 - openTime / 100);
                        moreTimes = moreTimes * 60;
                        times += moreTimes;
                        times += closeTime % 100 - openTime % 100;
                    }
                }
            }
            return times;
        }

        // Puts a colon before the last two digits, so "935" becomes "9:35". Strings of one or two
        // digits are prefixed with "00:" instead, so "45" becomes "00:45".
        private String formatShortTime(String time) {
            String str;
            if (time.length() > 2) {
                StringBuilder dateTime = new StringBuilder(time);
                str = dateTime.insert(dateTime.length() - 2, ":").toString();
            } else {
                str = "00:" + time;
            }

            return str;
        }

        // Always inserts a colon before the last two digits, so the input needs at least two
        // characters. Like the date label above, the result is moved to GMT+8 for US stocks when
        // localTimeZone is CCT.
        private String formatTime(String time) {
            StringBuilder dateTime = new StringBuilder(time);
            String str = dateTime.insert(dateTime.length() - 2, ":").toString();
            if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {
                try {
                    JSONObject config = mainGmuConfig.getConfig();
                    if (config.has("localTimeZone")) {
                        if (config.getString("localTimeZone").equals("CCT")) {
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            Date date = null;
                            try {
                                date = sdf1.parse(str);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(date);

                                TimeZone timeZoneTarget = null;
                                if (QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0) {
                                    timeZoneTarget = TimeZone.getTimeZone("GMT-4");
                                } else {
                                    timeZoneTarget = TimeZone.getTimeZone("GMT-5");
                                }
                                TimeZone timeZoneTransform = TimeZone.getTimeZone("GMT+8");

                                String timeStr = dateTransformBetweenTimeZone(cal.getTime(), sdf1, timeZoneTarget, timeZoneTransform);
                                str = timeStr;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return str;
        }
    };

    /**
     * Focus listener for the intraday trend, used by both the plain trend view and the trend
     * widget. It builds a five-column focus bar for the touched minute.
     */
    private QwTrendViewTouchable.ITrendEvent mTrendEvent = new QwTrendViewTouchable.ITrendEvent() {
        @Override
        public void onFocus(int focusIndex, TrendViewModel vm, QwTrendViewTouchable view) {


        // For US stocks with localTimeZone CCT, the "HH:mm" label is shifted from exchange time to
        // GMT+8 the same way the five-day labels are.
        String focusIndexDate = vm.getTime(focusIndex);
            if(mainGmuConfig != null && QWQuoteBase.isUsStock(mStock))
            {
                try {
                    JSONObject config = mainGmuConfig.getConfig();
                    if(config.has("localTimeZone"))
                    {
                        if(config.getString("localTimeZone").equals("CCT")) {
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            long time = 0;
                            try {
                                time = sdf1.parse(focusIndexDate).getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Date curDate = new Date(time);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(curDate);

                            TimeZone timeZoneTarget = null;
                            if (QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0) {
                                timeZoneTarget = TimeZone.getTimeZone("GMT-4");
                            } else {
                                timeZoneTarget = TimeZone.getTimeZone("GMT-5");
                            }
                            TimeZone timeZoneTransform = TimeZone.getTimeZone("GMT+8");

                            String timeStr = dateTransformBetweenTimeZone(cal.getTime(), sdf1, timeZoneTarget, timeZoneTransform);
                            focusIndexDate = timeStr;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            Log.d("jdoe","focusIndexDate---" + focusIndexDate);
            StockTrend.Item item = vm.getTrendItem(focusIndex);
            if (item != null) {
                if (!mFocusInfoWiddget.isShown()) {
                    mFocusInfoWiddget.setVisibility(View.VISIBLE);
                    mQuoteBar.setVisibility(View.GONE);
                }




                // Per-minute volume is the difference from the previous point, because the feed
                // adds volume up through the day; the first point uses its own value. Example:
                // 12000 and 11000 give 1000, which is 10 hands when mHand is 100. US and HK stocks
                // keep shares.
                float preClosePrice = mStock.getPreClosePrice();
                float price = item.getPrice();
                float vol = item.getVol();
                float volPrev;
                if (focusIndex == 0) {
                    volPrev = 0;
                } else {
                    volPrev = vm.getTrendItem(focusIndex - 1).getVol();
                }


                float showVol = vol - volPrev;
                showVol = showVol / mHand;
                if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isHKStock(mStock)) {
                    showVol = showVol * mHand;
                }


                float wavg = item.getWavg();


                String priceStr = QWFormatUtils.formatPrice(mStock, price);

                float dif = price - preClosePrice;
                // Change ratio against the previous close. Example: price 9.8 and previous close
                // 10 give −0.02, formatted without an added "+".
                float up_down = dif / preClosePrice;
                String increase = QWFormatUtils.formatPercent(up_down);
                if (dif > 0) {
                    increase = "+" + QWFormatUtils.formatPercent(up_down);
                }


                String wavgStr = QWFormatUtils.formatPrice(mStock, wavg);
                String volStr = QWFormatUtils.formatStockVolume(mStock, showVol);
                int upDownColor = ColorUtils.getColor(price, preClosePrice);
                int wavgColor = ColorUtils.getColor(wavg, preClosePrice);

                if (!TextUtils.isEmpty(focusIndexDate)) {
                    Log.d("jdoe","focusIndex---" + focusIndex);
                }

                String[] labels = new String[]{focusIndexDate, "价格", "涨跌", "均价", "成交"};




                // As in the five-day view, indexes get a different fourth label and a fixed colour
                // for the average value.
                if (QWQuoteBase.isIndex(mStock)) {
                    labels[3] = "领先";
                    wavgColor = 0xFFFF8F2D;
                }

                mFocusInfoWiddget.setLabels(labels);



                String[] values = new String[]{null, priceStr, increase, wavgStr, volStr};
                int[] colors = new int[]{0, upDownColor, upDownColor, wavgColor, Color.BLACK};
                mFocusInfoWiddget.setValues(values, colors);

            }
        }

        @Override
        public void onUnFocus(TrendViewModel vm, QwTrendViewTouchable view) {
            if (mFocusInfoWiddget.isShown()) {
                mFocusInfoWiddget.setVisibility(View.GONE);
                mQuoteBar.setVisibility(View.VISIBLE);
            }

        }
    };


    /**
     * Focus listener for the fund net value chart. It shows the point's date and its unit net
     * value. The colour comes from ColorUtils.getColor with two equal inputs, giving the same
     * colour it uses for an unchanged price.
     */
    private QwFundNetWorthTouchableView.IFundNetWorthEvent mIFundNetWorthEvent = new QwFundNetWorthTouchableView.IFundNetWorthEvent() {
        @Override
        public void onFocus(int focusIndex, FundNetWorthViewModel model, QwFundNetWorthTouchableView view) {
            StockFundNetWorth.Item item = model.getFundNetWorthItem(focusIndex);
            if (item != null) {
                if (!mFocusInfoWiddget.isShown()) {
                    mFocusInfoWiddget.setVisibility(View.VISIBLE);
                    mQuoteBar.setVisibility(View.GONE);
                }

                String date = model.getDateString(focusIndex);
                String[] labels = new String[2];
                labels[0] = date;
                labels[1] = "净值";

                mFocusInfoWiddget.setLabels(labels);

                String price = QWFormatUtils.formatPrice(mStock, item.getUnitNetValue());
                String[] values = new String[]{null, price};
                int color = ColorUtils.getColor(1.0f, 1.0f);
                int[] colors = new int[]{0, color};
                mFocusInfoWiddget.setValues(values, colors);

            }
        }

        @Override
        public void onUnFocus(FundNetWorthViewModel model, QwFundNetWorthTouchableView view) {
            if (mFocusInfoWiddget.isShown()) {
                mFocusInfoWiddget.setVisibility(View.GONE);
                mQuoteBar.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Opens the "gmu" preferences early because loadKlineData reads sharedPreferences without
     * reopening them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        sharedPreferences = getActivity().getSharedPreferences("gmu", Activity.MODE_PRIVATE);
    }

    /**
     * Left empty; onInitPage sets the layout itself.
     */
    @Override
    protected void onSetContentView(Context self, ViewGroup parentViewContainer) {
    }

    /**
     * The order matters. The layout must be set before getIntentData looks up the realtime widget.
     * mQuoteBar must be found before applyStyleConfig gives it a background. The view models and
     * mDataCenter must exist before the saved tab is clicked, because that click loads chart data
     * at once.
     */
    @Override
    public void onInitPage() {
        mainGmuConfig = GmuManager.getInstance().getMainGmuConfig();

        setContentView(R.layout.hlsdlg_activity_qii_stock_landscape);

        getIntentData();

        mQuoteBar = (QiiButtonGroupHasBG) findViewById(R.id.qii_quote_bar);
        applyStyleConfig();
        LinearLayout mMainlayout = (LinearLayout) findViewById(R.id.StockDetailLandscapeMainBg);

        mKlineViewModel = new KlineViewModel(mStock);
        mTrendViewModel = new TrendViewModel();

        mChartContainer = (FrameLayout) findViewById(R.id.quote_widget);
        mChartContainer.setOnClickListener(mOnClickListener);

        if(isUseCustomTabMenuStyle) {
            mQuoteBar.setCustomTabMenuStyleEffective(true);
        }
        mQuoteBar.setOnButtonClick(mOnClickListener);

        // Adds the tab buttons for this stock's market before any tab is selected.
        stockQuoteChartInit();

        mFocusInfoWiddget = (QiiFocusInfoWidget) findViewById(R.id.qii_quote_focus_info);
        // The back arrow lives in the realtime widget and closes this screen.
        mBackButtonImage = (ImageView) mRealtimeWidget.getBackButton();
        mBackButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mHand = 1;
        mDataCenter = DataCenterFactory.getDataCenter(this);

        // With a subscription, realtime is pushed to mLevel1Handler under tag "level1". Otherwise
        // one request is made now, and onTimer repeats it.
        if (!level1IsSubs) {
            loadRealtime();
        } else {
            IDataCenter dataCenter = DataCenterFactory.getDataCenter(this, mStock);
            if (dataCenter != null) {
                dataCenter.addSubscriber(mLevel1Handler, mStock, 4001, "level1");
            }
        }

        // Trend and ticks are requested whatever tab is restored, so the side data is ready when
        // the trend tab is shown.
        loadTrendData();
        loadDealDetail();


        // restore the chart tab last used
        int FINAL_TRENDOK = R.id.hlsdlg_qii_bar_trend_button;
        String trendOrKmode = AppConfig.getConfig("trendOrKMode");
        if (TextUtils.isEmpty(trendOrKmode)) {
        } else if (trendOrKmode.equals("day")) {
            FINAL_TRENDOK = R.id.hlsdlg_qii_bar_kline_period_day_button;
        } else if (trendOrKmode.equals("week")) {
            FINAL_TRENDOK = R.id.hlsdlg_qii_bar_kline_period_week_button;
        } else if (trendOrKmode.equals("month")) {
            FINAL_TRENDOK = R.id.hlsdlg_qii_bar_kline_period_month_button;
        } else if (trendOrKmode.equals("trend")) {
            FINAL_TRENDOK = R.id.hlsdlg_qii_bar_trend_button;
        } else if (trendOrKmode.equals("5daytrend")) {
            FINAL_TRENDOK = R.id.hlsdlg_qii_bar_5daytrend_button;
        } else if (trendOrKmode.equals("trend1")) {
            FINAL_TRENDOK = R.id.hlsdlg_qii_bar_kline_period_minute_1_button;
        } else if (trendOrKmode.equals("trend5")) {
            FINAL_TRENDOK = R.id.hlsdlg_qii_bar_kline_period_minute_5_button;
        } else if (trendOrKmode.equals("trend15")) {
            FINAL_TRENDOK = R.id.hlsdlg_qii_bar_kline_period_minute_15_button;
        } else if (trendOrKmode.equals("trend30")) {
            FINAL_TRENDOK = R.id.hlsdlg_qii_bar_kline_period_minute_30_button;
        } else if (trendOrKmode.equals("trend60")) {
            FINAL_TRENDOK = R.id.hlsdlg_qii_bar_kline_period_minute_60_button;
        } else if (trendOrKmode.equals("netvalue")) {
            FINAL_TRENDOK = R.id.hlsdlg_qii_bar_fund_net_worth_button;
        }

        View tListContentsItemTemp = mQuoteBar.findViewById(FINAL_TRENDOK);

        if (tListContentsItemTemp != null) {
            tListContentsItemTemp.performClick();
        } else {
            mQuoteBar.selectTabItem(0);
        }

        // Integer.MIN_VALUE marks a colour missing from the style. The background then keeps the
        // layout's colour, and the tab bar falls back to white.
        int backColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "backgroundColor");
        int QiiButtonGroupColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "tabViewBackgroundColor");

        if (backColor != Integer.MIN_VALUE) {
            mMainlayout.setBackgroundColor(backColor);
            mFocusInfoWiddget.setBackgroundColor(backColor);
        }
        if (QiiButtonGroupColor != Integer.MIN_VALUE) {
            mQuoteBar.setBackgroundColor(QiiButtonGroupColor);
        } else {
            mQuoteBar.setBackgroundColor(Color.parseColor("#ffffff"));
        }

    }

    /**
     * Stops the handlers and the timer, saves the candlestick indicator choice for the next
     * showKline, and drops the level-1 subscription.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mStopRefreshing = true;
        QWTimer.getInstance().remove(this);
        if (mKlineView != null) {
            String mode = mKlineView.getTechnicalIndicatorType().toString();
            AppConfig.setConfig("kline_technical_indicator_type", mode);
        }
        if (level1IsSubs) {
            IDataCenter dataCenter = DataCenterFactory.getDataCenter(this, mStock);
            if (dataCenter != null) {
                dataCenter.removeSubscriber(mLevel1Handler, mStock, 4001, "level1");
            }
        }
    }

    /**
     * mStopRefreshing is true only after an onPause, so the level-1 subscription is added back
     * only when onPause removed it. The first start relies on the subscription made in onInitPage.
     */
    @Override
    protected void onResume() {
        super.onResume();
        QWTimer.getInstance().register(this);
        if (level1IsSubs && mStopRefreshing) {
            IDataCenter dataCenter = DataCenterFactory.getDataCenter(this, mStock);
            if (dataCenter != null) {
                dataCenter.addSubscriber(mLevel1Handler, mStock, 4001, "level1");
            }
        }
        mStopRefreshing = false;
    }

    /**
     * Copies the launch extras into fields. The realtime header shows at most four properties:
     * longer arrays are cut to their first four, and a missing array gives four default labels.
     * config.getConfig() is called without a null check, so callers must pass
     * "bundle_key_gmu_config".
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mStock = (Stock) bundle.get("stock_key");
            config = (GmuConfig) bundle.get("bundle_key_gmu_config");
            if (config != null) {
                mGmuStyleConfig = config.getStyle();
            }
            peroid = bundle.getInt("kline_period_type", -1);
            haveLevel2 = bundle.getBoolean("level2_config");
            level1IsSubs = bundle.getBoolean("level1IsSubs");
            mCurrentLevel2Status = bundle.getInt("level2_process_status");
            mContinueUse = bundle.getBoolean("level2_continue_use");
            mRealtimeWidget = (QWStockInfoLandscapeWidget) findViewById(R.id.realtime_widget);
            String[] protertys = bundle.getStringArray("bundle_key_up_information");
            if (protertys != null) {
                String[] newProtertys;
                if (protertys.length > 4) {
                    newProtertys = Arrays.copyOf(protertys, 4);
                } else {
                    newProtertys = protertys;
                }
                mRealtimeWidget.setDisplayProperty(newProtertys);
            } else {
                mRealtimeWidget.setDisplayProperty(new String[]{"成交量", "成交额", "换手率", "昨收"});
            }
            JSONObject jsonObject = config.getConfig();

            if (jsonObject != null && jsonObject.has("quoteChart")) {
                try {
                    mGumQuoteChartArray = jsonObject.getJSONArray("quoteChart");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads an int extra under the lowercased key. A value stored as another type, such as the
     * String "12", makes the cast throw ClassCastException and is then parsed from its text,
     * giving 12. A missing key gives defaultValue.
     */
    public int getIntegerProperty(String propertyKey, int defaultValue) {
        int value;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            propertyKey = propertyKey.toLowerCase(Locale.getDefault());
            Integer object;
            try {
                object = (Integer) extras.get(propertyKey);
            } catch (ClassCastException e) {
                object = Integer.parseInt(extras.get(propertyKey).toString());
            }
            if (object != null) {
                value = object;
            } else {
                value = defaultValue;
            }
        } else {
            value = defaultValue;
        }
        return value;
    }

    @Override
    public void setScreenOritention() {
        // This screen is fixed to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Always asks for the newest stockTickDataCount ticks with tag "dealdetail". The tag tells the
     * 6005 branch that this is a routine refresh and not a page request.
     */
    private void loadDealDetail() {
        mDataCenter.loadStockTick(mStock, 0, stockTickDataCount, mHandler, "dealdetail");
    }

    private void loadRealtime() {
        mDataCenter.loadRealtime(mStock, mHandler, null);
    }

    /**
     * Sends the time of the last held point and the held crc, so the 6001 branch can tell an
     * increment from a full set. With nothing held, both are 0.
     */
    private void loadTrendData() {
        int crc = 0;
        int maxTime = 0;
        if (mTrendViewModel != null && mTrendViewModel.getTrends() != null) {
            maxTime = mTrendViewModel.getTrendItem(mTrendViewModel.getTrendsCount() - 1).getTime();
            crc = mTrendViewModel.getTrends().getCrc();
        }
        mDataCenter.loadTrends(mStock, maxTime, crc, mHandler, null);
    }

    private void loadFundNetWorthData() {
        if (mStock != null) {
            mDataCenter.loadFundNetWorthData(mStock, mHandler);
        }
    }

    /**
     * Requests enough bars for the longest of all six moving averages, whatever "klinecount" is:
     * at least 200, otherwise twice the longest. Example: lengths 5, 10, 30, 5, 5, 5 ask for 200
     * bars; a kline_3 of 150 asks for 300. The zero date and time ask for the newest bars.
     */
    private void loadKlineData() {
        if (mStock != null) {
            int max = 0;
            int[] maParam = new int[6];
            maParam[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
            maParam[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
            maParam[2] = Integer.parseInt(sharedPreferences.getString("kline_3", "30"));
            maParam[3] = Integer.parseInt(sharedPreferences.getString("kline_4", "5"));
            maParam[4] = Integer.parseInt(sharedPreferences.getString("kline_5", "5"));
            maParam[5] = Integer.parseInt(sharedPreferences.getString("kline_6", "5"));

            // load enough bars for the longest moving average
            max = maParam[0];
            for (int i = 0; i < maParam.length; i++) {
                if (maParam[i] > max) {
                    max = maParam[i];
                }
            }
            if (max < 200) {
                mDataCenter.loadKline(mStock, 0, 0, mPeroid, 200, mHandler, null);
            } else {
                mDataCenter.loadKline(mStock, 0, 0, mPeroid, 2 * max, mHandler, null);
            }
        }
    }

    @Override
    public void setTimerInterval() {
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }

    @Override
    public void onTimer() {
        // When realtime, trend and candlesticks are all loaded and the trade status equals 5, the
        // tick does nothing.
        if (mStockRealtime != null && mTrendViewModel.getTrends() != null && mKlineViewModel.getStockDatas() != null && mStockRealtime.getTradeStatus() == 5) {
            return;
        }
        // Realtime is polled only when it is not pushed. Ticks are reloaded on every tick, but
        // candlesticks only while their view is on screen.
        if (!level1IsSubs) {
            loadRealtime();
        }
        loadDealDetail();
        if(mKlineView != null && mKlineView.isShown()){
            refreshKline();
        }

        // The same market test as showTrend decides which trend view is checked for visibility, so
        // only a visible chart is refreshed.
        if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock) || QWQuoteBase.isHKStock(mStock) || QWQuoteBase.isBlock(mStock)) {
            if(mTrendView != null && mTrendView.isShown()) {
                loadTrendData();
            }
            if(m5DayTrendView != null && m5DayTrendView.isShown()) {
                load5DayTrendData();
            }
        } else {
            if (mTrendWidget != null && mTrendWidget.isShown()) {
                loadTrendData();
            }
            if (m5DayTrendView != null && m5DayTrendView.isShown()) {
                load5DayTrendData();
            }
        }
    }

    /**
     * Every click sends "stock_landscape_switch_chart", even a click on the chart area that
     * matches no tab. A tab click then shows its chart, saves the choice through
     * setReturnQiiQuoteStocckActivityParams and reports "stock_detail_switch_chart" with stock
     * code, market and chart type to both analytics tools. The chart is switched before the try
     * block, so a failing analytics call cannot undo the switch.
     */
    protected void onViewClick(View v) {
        int id = v.getId();



        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent("stock_landscape_switch_chart", null);
        }

        sharedPreferences = getActivity().getSharedPreferences("gmu", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        if (R.id.hlsdlg_qii_bar_kline_period_day_button == id) {
            // The day tab writes "showdog" = "show"; the week and minute tabs write "notshow", and
            // the remaining tabs leave it as it is.
            editor.putString("showdog", "show");
            editor.commit();
            showKline(QWQuoteBase.KLinePeroid.PEROID_DAY);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_DAY, id, mContinueUse);

            try
            {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("stockCode", mStock.getStockCode());
                    params.put("marketCode", mStock.getMarketType());
                    params.put("chartType", "KLINEDAY");
                    InformationCollection.getInstance().sendEvent("stock_detail_switch_chart", params);
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("stockCode", mStock.getStockCode());
                params.put("marketCode", mStock.getMarketType());
                params.put("chartType", "KLINEDAY");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", params);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        } else if (R.id.hlsdlg_qii_bar_kline_period_week_button == id) {
            editor.putString("showdog", "notshow");
            editor.commit();
            showKline(QWQuoteBase.KLinePeroid.PEROID_WEEK);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_WEEK, id, mContinueUse);


            try
            {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("stockCode", mStock.getStockCode());
                    params.put("marketCode", mStock.getMarketType());
                    params.put("chartType", "KLINEWEEK");
                    InformationCollection.getInstance().sendEvent("stock_detail_switch_chart", params);
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("stockCode", mStock.getStockCode());
                params.put("marketCode", mStock.getMarketType());
                params.put("chartType", "KLINEWEEK");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", params);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        } else if (R.id.hlsdlg_qii_bar_kline_period_month_button == id) {
            showKline(QWQuoteBase.KLinePeroid.PEROID_MONTH);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_MONTH, id, mContinueUse);

            try
            {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("stockCode", mStock.getStockCode());
                    params.put("marketCode", mStock.getMarketType());
                    params.put("chartType", "KLINEMONTH");
                    InformationCollection.getInstance().sendEvent("stock_detail_switch_chart", params);
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("stockCode", mStock.getStockCode());
                params.put("marketCode", mStock.getMarketType());
                params.put("chartType", "KLINEMONTH");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", params);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        } else if (R.id.hlsdlg_qii_bar_kline_period_minute_1_button == id) {
            editor.putString("showdog", "notshow");
            editor.commit();

            showKline(QWQuoteBase.KLinePeroid.PEROID_1MIN);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_1MIN, R.id.hlsdlg_qii_bar_kline_period_minute_1_button, mContinueUse);



            try
            {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("stockCode", mStock.getStockCode());
                    params.put("marketCode", mStock.getMarketType());
                    params.put("chartType", "KLINE1MIN");
                    InformationCollection.getInstance().sendEvent("stock_detail_switch_chart", params);
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("stockCode", mStock.getStockCode());
                params.put("marketCode", mStock.getMarketType());
                params.put("chartType", "KLINE1MIN");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", params);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        } else if (R.id.hlsdlg_qii_bar_kline_period_minute_5_button == id) {
            editor.putString("showdog", "notshow");
            editor.commit();
            showKline(QWQuoteBase.KLinePeroid.PEROID_5MIN);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_5MIN, R.id.hlsdlg_qii_bar_kline_period_minute_5_button, mContinueUse);


            try
            {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("stockCode", mStock.getStockCode());
                    params.put("marketCode", mStock.getMarketType());
                    params.put("chartType", "KLINE5MIN");
                    InformationCollection.getInstance().sendEvent("stock_detail_switch_chart", params);
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("stockCode", mStock.getStockCode());
                params.put("marketCode", mStock.getMarketType());
                params.put("chartType", "KLINE5MIN");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", params);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        } else if (R.id.hlsdlg_qii_bar_kline_period_minute_60_button == id) {
            editor.putString("showdog", "notshow");
            editor.commit();
            showKline(QWQuoteBase.KLinePeroid.PEROID_60MIN);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_60MIN, R.id.hlsdlg_qii_bar_kline_period_minute_60_button, mContinueUse);



            try
            {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("stockCode", mStock.getStockCode());
                    params.put("marketCode", mStock.getMarketType());
                    params.put("chartType", "KLINE60MIN");
                    InformationCollection.getInstance().sendEvent("stock_detail_switch_chart", params);
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("stockCode", mStock.getStockCode());
                params.put("marketCode", mStock.getMarketType());
                params.put("chartType", "KLINE60MIN");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", params);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        } else if (R.id.hlsdlg_qii_bar_kline_period_minute_15_button == id) {
            editor.putString("showdog", "notshow");
            editor.commit();
            showKline(QWQuoteBase.KLinePeroid.PEROID_15MIN);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_15MIN, R.id.hlsdlg_qii_bar_kline_period_minute_15_button, mContinueUse);



            try
            {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("stockCode", mStock.getStockCode());
                    params.put("marketCode", mStock.getMarketType());
                    params.put("chartType", "KLINE15MIN");
                    InformationCollection.getInstance().sendEvent("stock_detail_switch_chart", params);
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("stockCode", mStock.getStockCode());
                params.put("marketCode", mStock.getMarketType());
                params.put("chartType", "KLINE15MIN");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", params);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        } else if (R.id.hlsdlg_qii_bar_kline_period_minute_30_button == id) {
            editor.putString("showdog", "notshow");
            editor.commit();
            showKline(QWQuoteBase.KLinePeroid.PEROID_30MIN);
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_30MIN, R.id.hlsdlg_qii_bar_kline_period_minute_30_button, mContinueUse);



            try
            {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("stockCode", mStock.getStockCode());
                    params.put("marketCode", mStock.getMarketType());
                    params.put("chartType", "KLINE30MIN");
                    InformationCollection.getInstance().sendEvent("stock_detail_switch_chart", params);
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("stockCode", mStock.getStockCode());
                params.put("marketCode", mStock.getMarketType());
                params.put("chartType", "KLINE30MIN");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", params);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        } else if (R.id.hlsdlg_qii_bar_trend_button == id) {
            // Trend tabs save period -1 because no candlestick period applies.
            showTrend();
            setReturnQiiQuoteStocckActivityParams(true, -1, id, mContinueUse);




            try
            {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("stockCode", mStock.getStockCode());
                    params.put("marketCode", mStock.getMarketType());
                    params.put("chartType", "TRENDLINE");
                    InformationCollection.getInstance().sendEvent("stock_detail_switch_chart", params);
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("stockCode", mStock.getStockCode());
                params.put("marketCode", mStock.getMarketType());
                params.put("chartType", "TRENDLINE");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", params);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        } else if (R.id.hlsdlg_qii_bar_5daytrend_button == id) {
            show5DayTrend();
            setReturnQiiQuoteStocckActivityParams(true, -1, id, mContinueUse);



            try
            {
                if (InformationCollection.getInstance() != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("stockCode", mStock.getStockCode());
                    params.put("marketCode", mStock.getMarketType());
                    params.put("chartType", "TRENDLINE5DAY");
                    InformationCollection.getInstance().sendEvent("stock_detail_switch_chart", params);
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("stockCode", mStock.getStockCode());
                params.put("marketCode", mStock.getMarketType());
                params.put("chartType", "TRENDLINE5DAY");
                BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_chart", params);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        } else if (R.id.hlsdlg_qii_bar_fund_net_worth_button == id) {
            showFundNetWorthTouchableView();
            setReturnQiiQuoteStocckActivityParams(true, -1, id, mContinueUse);
        } else if (R.id.hlsdlg_qii_bar_level2_button == id) {
            doLevel2();
            setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_LEVEL2, id, mContinueUse);
        }
    }
    
	public String getTime(Date mydate , DateFormat dFormat){
		return dFormat.format(mydate);
		
	}

    /**
     * Moves the instant by zone2's raw offset minus zone1's raw offset and formats it with sdf in
     * sdf's own zone, so the printed wall time shifts by that difference. Example: "09:30" shifted
     * from GMT-5 to GMT+8 moves by 5 + 8 = 13 hours and prints "22:30". Raw offsets ignore
     * daylight saving, which is why callers choose GMT-4 or GMT-5 themselves.
     */
    public String dateTransformBetweenTimeZone(Date d, DateFormat sdf,
                                               TimeZone zone1, TimeZone zone2) {
        Long targetTime = d.getTime() - zone1.getRawOffset()
                + zone2.getRawOffset();
        return getTime(new Date(targetTime), sdf);
    }
    
    
    /**
     * Both branches create the five-day view once, attach the focus listener and request data.
     * Only US stocks and indexes also set the local-time flag from localTimeZone. The model bound
     * here is null until the first five-day message arrives, and the 6007 branch binds it then.
     */
    private void show5DayTrend() {
        hideCurrentContentView();

        if (!QWQuoteBase.isUsStock(mStock) && !QWQuoteBase.isIndex(mStock)) {
            if (m5DayTrendView == null) {
                m5DayTrendView = new Qw5DayTrendViewTouchable(this);
                m5DayTrendView.setShowMorePrice(true);
                mChartContainer.addView(m5DayTrendView);
                m5DayTrendView.setTrendEvent(m5DayTrendEvent);
            }
            load5DayTrendData();
            m5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
            m5DayTrendView.invalidate();
            mCurrentContentView = m5DayTrendView;
        } else {
            if (m5DayTrendView == null) {
                m5DayTrendView = new Qw5DayTrendViewTouchable(this);

                m5DayTrendView.setShowMorePrice(true);

                mChartContainer.addView(m5DayTrendView);
                if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {
                    try {
                        JSONObject config = mainGmuConfig.getConfig();
                        if (config.has("localTimeZone") && config.getString("localTimeZone").equals("CCT")) {
                            m5DayTrendView.setIsShowBjTime(true);
                        }else {
                            m5DayTrendView.setIsShowBjTime(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                	m5DayTrendView.setIsShowBjTime(false);
				}
                m5DayTrendView.setTrendEvent(m5DayTrendEvent);
            }
            load5DayTrendData();
            m5DayTrendView.setTrendViewModel(m5DayTrendViewModel);
            m5DayTrendView.invalidate();
            mCurrentContentView = m5DayTrendView;
        }
        
        
        

        showCurrentContentView();
    }

    private void load5DayTrendData() {
        if (m5DayTrendView != null) {
        }

        // Always asks for the full five-day set. After the first answer, mHandler uses each later
        // answer only to trigger the today-only replacement.
        mDataCenter.load5DayTrends(mStock, 0, 0, mHandler,null);

    }


    /**
     * Realtime and ticks are refreshed whenever the trend tab is opened. US stocks, indexes, HK
     * stocks and blocks use the plain touch view; every other stock uses the widget that also
     * carries the tick list. The 6001 branch uses the same test to choose its target.
     */
    private void showTrend() {
        if (!level1IsSubs) {
            loadRealtime();
        }
        loadDealDetail();
        hideCurrentContentView();

        int TitleBackColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "quoteLandscapeViewBackButtonColor");
        int TabViewTextColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "tabViewTextColor");
        int TableCellHighlightedColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "tableCellHighlightedColor");
        int InfoBackgroundColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "infoBackgroundColor");


        if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock) || QWQuoteBase.isHKStock(mStock) || QWQuoteBase.isBlock(mStock)) {
        	
        	if (mTrendView == null) {
        		mTrendView = new QwTrendViewTouchable(this);
        		mChartContainer.addView(mTrendView);
        		
        		if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {
        			try {
        				JSONObject config = mainGmuConfig.getConfig();
        				if (config.has("localTimeZone") && config.getString("localTimeZone").equals("CCT")) {
        					mTrendView.setIsShowBjTime(true);
        				}else {
        					mTrendView.setIsShowBjTime(false);
        				}
        			} catch (JSONException e) {
        				e.printStackTrace();
        			}
        		}else {
        			mTrendView.setIsShowBjTime(false);
        		}
        		mTrendView.setTrendEvent(mTrendEvent);
        	}
            loadTrendData();
            mTrendView.setTrendViewModel(mTrendViewModel);
            mTrendView.setShowMorePrice(true);
            mTrendView.invalidate();
            mCurrentContentView = mTrendView;
		}else {
	        if (mTrendWidget == null) {
	            mTrendWidget = new QiiTrendLandscapeWidget(this, TitleBackColor, TabViewTextColor, TableCellHighlightedColor, InfoBackgroundColor);
	            // The widget's tab title comes from "bidOfferTitle" in mGmuConfig; optString gives
	            // an empty string when the key is missing.
	            JSONObject jsonObject = mGmuConfig.getConfig();
	            if (jsonObject != null) {
	                String bidOfferTitle = jsonObject.optString("bidOfferTitle");
	                mTrendWidget.setTabbarTitle(bidOfferTitle);
	            }


	            mTrendWidget.getTrendView().setShowFutureMidTime(true);
	            mTrendWidget.getTrendView().setShowMorePrice(true);

	            mChartContainer.addView(mTrendWidget);
	            mTrendWidget.setTrendEvent(mTrendEvent);
	            mTrendWidget.setmOnTradeDetailScrollListener(new QiiTrendWidget.OnTradeDetailScrollListener() {
	                @Override
	                public void stopscroll() {

	                }

	                @Override
	                public void startscroll() {
	                    // scrolled to the top of the tick list: load 400 more ticks
	                    if(mTrendWidget != null && mTrendWidget.getTradeDetailList() != null && mTrendWidget.getTradeDetailList().getFirstVisiblePosition() == 0)
	                    {
	                        if(flagRefreshTickData)
	                        {
	                            flagRefreshTickData = false;
	                            stockTickDataCount += 400;

	                            if(mDataCenter != null && mStock != null) {
	                                mDataCenter.loadStockTick(mStock,0, stockTickDataCount, mHandler,null);
	                            }
	                        }
	                    }
	                }
	            });
	        }
	        loadTrendData();
	        mTrendWidget.setTrendViewModel(mTrendViewModel);
	        mTrendWidget.invalidate();
	        mCurrentContentView = mTrendWidget;
        }
        

        showCurrentContentView();
    }

    /**
     * Maps the tab period to the stock's period and creates the candlestick widget on first use.
     * The "dates" preference has its first two characters dropped and is split on "<>" to give the
     * date pattern. The indicator type saved in onPause is restored with valueOf.
     */
    private void showKline(int peroid) {
        mPeroid = QWQuoteBase.getKlinePeroid(mStock, peroid);
        hideCurrentContentView();
        if (mKlineView == null) {
            mKlineView = new QiiKlineLandscapeWidget(this, mGmuStyleConfig);

            if(!sharedPreferences.getString("dates","").equals("")){
                String dateInfo = sharedPreferences.getString("dates","").substring(2,sharedPreferences.getString("dates","").length());
                String[] splitArr = dateInfo.split("<>");
                mKlineView.getKlineView().setdatesIndexPattern(splitArr);
            }
            if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {
                try {
                    JSONObject config = mainGmuConfig.getConfig();
                    if (config.has("localTimeZone") && config.getString("localTimeZone").equals("CCT")) {
                        mKlineView.getKlineView().setIsShowBjTime(true);
                    }else {
                        mKlineView.getKlineView().setIsShowBjTime(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                mKlineView.getKlineView().setIsShowBjTime(false);
            }


            mKlineView.setInterface(mIKlineViewInterface);
            mChartContainer.addView(mKlineView);
            mKlineView.setKlineEvent(this);

            String tti = AppConfig.getConfig("kline_technical_indicator_type");
            if (!TextUtils.isEmpty(tti)) {
                QwKlineView.TechnicalIndicatorType technicalIndicatorType = QwKlineView.TechnicalIndicatorType.valueOf(tti);
                mKlineView.setTechnicalIndicatorType(technicalIndicatorType);
            }
        }
        // On every switch the moving-average lengths are applied and the held bars are cleared, so
        // the next 6002 message counts as an initial load for the new period.
        mCurrentContentView = mKlineView;
        sharedPreferences = getActivity().getSharedPreferences("gmu", Activity.MODE_PRIVATE);
        if (sharedPreferences.getString("klinecount", "3").equals("1")) {
            int[] params = new int[1];
            params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
            mKlineViewModel.setMA_PARAM(params);
        } else if (sharedPreferences.getString("klinecount", "3").equals("2")) {
            int[] params = new int[2];
            params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
            params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
            mKlineViewModel.setMA_PARAM(params);
        } else if (sharedPreferences.getString("klinecount", "3").equals("3")) {
            int[] params = new int[3];
            params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
            params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
            params[2] = Integer.parseInt(sharedPreferences.getString("kline_3", "30"));
            mKlineViewModel.setMA_PARAM(params);
        } else if (sharedPreferences.getString("klinecount", "3").equals("4")) {
            int[] params = new int[4];
            params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
            params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
            params[2] = Integer.parseInt(sharedPreferences.getString("kline_3", "30"));
            params[3] = Integer.parseInt(sharedPreferences.getString("kline_4", "5"));
            mKlineViewModel.setMA_PARAM(params);
        } else if (sharedPreferences.getString("klinecount", "3").equals("5")) {
            int[] params = new int[5];
            params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
            params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
            params[2] = Integer.parseInt(sharedPreferences.getString("kline_3", "30"));
            params[3] = Integer.parseInt(sharedPreferences.getString("kline_4", "5"));
            params[4] = Integer.parseInt(sharedPreferences.getString("kline_5", "5"));
            mKlineViewModel.setMA_PARAM(params);
        } else if (sharedPreferences.getString("klinecount", "3").equals("6")) {
            int[] params = new int[6];
            params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
            params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
            params[2] = Integer.parseInt(sharedPreferences.getString("kline_3", "30"));
            params[3] = Integer.parseInt(sharedPreferences.getString("kline_4", "5"));
            params[4] = Integer.parseInt(sharedPreferences.getString("kline_5", "5"));
            params[5] = Integer.parseInt(sharedPreferences.getString("kline_6", "5"));
            mKlineViewModel.setMA_PARAM(params);
        }

        mKlineViewModel.setStockDatas(null);
        mKlineView.setVisibility(View.VISIBLE);
        loadKlineData();
        mKlineView.setViewModel(mKlineViewModel);
        mKlineView.invalidateKlineView();
        // Adjusted prices are offered only for mainland stocks that are not indexes, and
        // "disableAdjustedPrice" set to true turns them off.
        boolean mSupportAdjustedPrice = (QWQuoteBase.getStockCategory(mStock) == QWQuoteBase.StockCategory.CN_STOCK) && !QWQuoteBase.isIndex(mStock);
        try {
            if (mGmuConfig.getConfig().has("disableAdjustedPrice") && mGmuConfig.getConfig().getBoolean("disableAdjustedPrice")) {
                mSupportAdjustedPrice = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mKlineView.showKlineModeView(mSupportAdjustedPrice);
        showCurrentContentView();
    }

    @Override
    public void onFocus(int i, KlineViewModel klineViewModel, QwKlineView qwKlineView) {
        if (i < klineViewModel.getDataSize() && i >= 0) {
            if (!mFocusInfoWiddget.isShown()) {
                mFocusInfoWiddget.setVisibility(View.VISIBLE);
                mQuoteBar.setVisibility(View.GONE);
            }

            String focusIndexDate = klineViewModel.getDateTimeStr(i);
            if(mainGmuConfig != null && QWQuoteBase.isUsStock(mStock))
            {
                try {
                    JSONObject config = mainGmuConfig.getConfig();
                    if(config.has("localTimeZone"))
                    {
                        if(config.getString("localTimeZone").equals("CCT")) {
                            SimpleDateFormat sdf1;
                            // A date string that contains a double space also holds a time, so it
                            // is parsed as "yyyyMMdd  HH:mm"; otherwise it is parsed as a date
                            // only. Either way it is moved to GMT+8 for US stocks when
                            // localTimeZone is CCT.
                            if(focusIndexDate.contains("  "))
                            {
                                sdf1 = new SimpleDateFormat("yyyyMMdd  HH:mm");
                            }
                            else
                            {
                                sdf1 = new SimpleDateFormat("yyyyMMdd");
                            }

                            Date date = null;
                            try {
                                date = sdf1.parse(focusIndexDate);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(date);

                                TimeZone timeZoneTarget=null;
                                if (QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0 ) {
                                    timeZoneTarget = TimeZone.getTimeZone("GMT-4");
                                }else {
                                    timeZoneTarget = TimeZone.getTimeZone("GMT-5");
                                }
                                TimeZone timeZoneTransform = TimeZone.getTimeZone("GMT+8");

                                String timeStr = dateTransformBetweenTimeZone(cal.getTime(), sdf1, timeZoneTarget, timeZoneTransform);
                                focusIndexDate = timeStr;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            String[] labels = new String[]{focusIndexDate, "开","高","低", "收", "幅","量"};
            mFocusInfoWiddget.setLabels(labels);

            klineViewModel.setIndex(i);
            String vol;
            // US and HK volumes are shown as reported; other stocks are divided by mHand. Futures
            // then overwrite the volume with formatBigNumber of the raw amount.
            if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isHKStock(mStock)) {
                vol = QWFormatUtils.formatStockVolume(mStock, klineViewModel.getTotalDealAmount());
            } else {
                vol = QWFormatUtils.formatStockVolume(mStock, klineViewModel.getTotalDealAmount() / mHand);
            }
            double nextPrice = klineViewModel.getClosePrice();
            // For the first bar (i of 0), the bar's own close is the reference.
            if (i > 0) {
                klineViewModel.setIndex(i - 1);
                nextPrice = klineViewModel.getClosePrice();
            }
            klineViewModel.setIndex(i);
            if (QWQuoteBase.isFuture(mStock)){
                vol = QWFormatUtils.formatBigNumber(klineViewModel.getTotalDealAmount());
                if (klineViewModel.getSettlement(i - 1) > 0.00001) {
                    nextPrice = klineViewModel.getSettlement(i - 1);
                }
            }
            String[] values = new String[]{null, QWFormatUtils.formatPrice(mStock, klineViewModel.getOpenPrice()),
                    QWFormatUtils.formatPrice(mStock, klineViewModel.getMaxPrice()),
                    QWFormatUtils.formatPrice(mStock, klineViewModel.getMinPrice()),
                    QWFormatUtils.formatPrice(mStock, klineViewModel.getClosePrice()),
                    klineViewModel.getUpDownPercentStr(),
                    vol};
            int[] colors = new int[]{0, QWColorUtils.getColor(klineViewModel.getOpenPrice(), nextPrice),
                    QWColorUtils.getColor(klineViewModel.getMaxPrice(), nextPrice),
                    QWColorUtils.getColor(klineViewModel.getMinPrice(), nextPrice),
                    QWColorUtils.getColor(klineViewModel.getClosePrice(), nextPrice),
                    QWColorUtils.getColor(klineViewModel.getClosePrice(), nextPrice),
                    QWColorUtils.CHAR_COLOR};
            mFocusInfoWiddget.setValues(values, colors);
        }
    }

    @Override
    public void onUnFocus(KlineViewModel klineViewModel, QwKlineView qwKlineView) {
        if (mFocusInfoWiddget.isShown()) {
            mFocusInfoWiddget.setVisibility(View.GONE);
            mQuoteBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLeftDataChanged(int i, KlineViewModel klineViewModel, QwKlineView qwKlineView) {
        if (i >= 100) {
            return;
        }
        if (mIsKlineDataLoading) {
            return;
        }
        mIsKlineDataLoading = true;

        // near the left edge: load older bars before the first one
        ArrayList<StockKline.Item> datas = mKlineViewModel.getStockDatas();
        if (datas != null && datas.size() != 0) {
            StockKline.Item data = datas.get(0);
            mDataCenter.loadKline(mStock, data.getDate(), data.getTime(), mPeroid, 100, mHandler,null);
        }
    }

    @Override
    public void onKlineModeChanged(int mode) {
        sharedPreferences = getActivity().getSharedPreferences("gmu", Activity.MODE_PRIVATE);
        if (sharedPreferences.getString("klinecount", "3").equals("1")) {
            int[] params = new int[1];
            params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
            mKlineViewModel.setMA_PARAM(params);
        } else if (sharedPreferences.getString("klinecount", "3").equals("2")) {
            int[] params = new int[2];
            params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
            params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
            mKlineViewModel.setMA_PARAM(params);
        } else if (sharedPreferences.getString("klinecount", "3").equals("3")) {
            int[] params = new int[3];
            params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
            params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
            params[2] = Integer.parseInt(sharedPreferences.getString("kline_3", "30"));
            mKlineViewModel.setMA_PARAM(params);
        } else if (sharedPreferences.getString("klinecount", "3").equals("4")) {
            int[] params = new int[4];
            params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
            params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
            params[2] = Integer.parseInt(sharedPreferences.getString("kline_3", "30"));
            params[3] = Integer.parseInt(sharedPreferences.getString("kline_4", "5"));
            mKlineViewModel.setMA_PARAM(params);
        } else if (sharedPreferences.getString("klinecount", "3").equals("5")) {
            int[] params = new int[5];
            params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
            params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
            params[2] = Integer.parseInt(sharedPreferences.getString("kline_3", "30"));
            params[3] = Integer.parseInt(sharedPreferences.getString("kline_4", "5"));
            params[4] = Integer.parseInt(sharedPreferences.getString("kline_5", "5"));
            mKlineViewModel.setMA_PARAM(params);
        } else if (sharedPreferences.getString("klinecount", "3").equals("6")) {
            int[] params = new int[6];
            params[0] = Integer.parseInt(sharedPreferences.getString("kline_1", "5"));
            params[1] = Integer.parseInt(sharedPreferences.getString("kline_2", "10"));
            params[2] = Integer.parseInt(sharedPreferences.getString("kline_3", "30"));
            params[3] = Integer.parseInt(sharedPreferences.getString("kline_4", "5"));
            params[4] = Integer.parseInt(sharedPreferences.getString("kline_5", "5"));
            params[5] = Integer.parseInt(sharedPreferences.getString("kline_6", "5"));
            mKlineViewModel.setMA_PARAM(params);
        }

        mKlineViewModel.setStockDatas(null);
        loadKlineData();
    }

    private void doCheckLevel2Auth() {
        QuoteUtils.level2UserAuth(this, mLevel2View, mStock);
    }

    /**
     * Exact mode cuts the stock's code type to its first two dot-separated parts when it has three
     * or more, so "A.B.C" becomes "A.B", then compares it with the uppercased market ignoring
     * case. Prefix mode checks whether the code type begins with the uppercased market. Empty
     * market strings never match, and a null array returns false.
     */
    private boolean checkQuoteMarketExist(JSONArray markets, boolean needCheckExactMatch) throws JSONException {
        if (markets != null) {
            int marketSize = markets.length();
            String stockCodeTpye = mStock.getCodeType();
            for (int j = 0; j < marketSize; j++) {
                String market = (String) markets.get(j);
                market = market.toUpperCase();
                if (needCheckExactMatch) {
                    String[] splitArr = stockCodeTpye.split("\\.");
                    if (splitArr.length >= 3) {
                        stockCodeTpye = splitArr[0] + "." + splitArr[1];
                    }
                    if (!TextUtils.isEmpty(market) && stockCodeTpye.equalsIgnoreCase(market)) {
                        return true;
                    }
                } else {
                    if (!TextUtils.isEmpty(market) && stockCodeTpye.startsWith(market)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Entries whose markets match exactly win; only when none does is a prefix match tried. The
     * first entry that matches supplies the tabs. Any JSON error ends the search, and if nothing
     * matched the default trend and five-day tabs are added.
     */
    private void stockQuoteChartInit() {
        if (mGumQuoteChartArray != null) {
            int chartSize = mGumQuoteChartArray.length();
            boolean hasShown = false;
            // exact market match first, then prefix match; any error stops the search
            try {
                for (int i = 0; i < chartSize; i++) {
                    JSONObject chartMarketArray = (JSONObject) mGumQuoteChartArray.get(i);
                    JSONArray markets = chartMarketArray.getJSONArray("markets");
                    boolean exist = checkQuoteMarketExist(markets, true);
                    if (!exist) {
                        continue;
                    }
                    hasShown = true;
                    filter(chartMarketArray);
                    break;
                }
                if (!hasShown) {
                    for (int i = 0; i < chartSize; i++) {
                        JSONObject chartMarketArray = (JSONObject) mGumQuoteChartArray.get(i);
                        JSONArray markets = chartMarketArray.getJSONArray("markets");
                        boolean exist = checkQuoteMarketExist(markets, false);
                        if (exist) {
                            hasShown = true;
                            filter(chartMarketArray);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!hasShown) {
                showStockQuoteChartValue("");
            }
        } else {
            showStockQuoteChartValue("");
        }
    }

    /**
     * Adds one tab per "chart" name in order. Then, if both "extraTitle" and "extraChart" are
     * present, minute candlestick tabs are added after them.
     */
    private void filter(JSONObject quoteChartItem) throws JSONException {
        JSONArray chart = quoteChartItem.getJSONArray("chart");
        if (chart != null) {
            int size = chart.length();
            for (int i = 0; i < size; i++) {
                showStockQuoteChartValue((String) chart.get(i));
            }
        }
        if (quoteChartItem.has("extraTitle") && quoteChartItem.has("extraChart")) {
            String title = quoteChartItem.getString("extraTitle");
            JSONArray chartArray = quoteChartItem.getJSONArray("extraChart");
            handleMinutesKLine(title, chartArray);
        }
    }

    /**
     * Looks for each minute period in the array's JSON text, in upper or lower case, and adds its
     * tab in the fixed order 1, 5, 15, 30, 60 minutes. An empty array adds nothing.
     */
    public void handleMinutesKLine(String title,JSONArray chartArray){
        int COLOR_1 = Color.parseColor("#666666");
        int COLOR_2 = Color.parseColor("#ffffff");
        // With the underline style and a selected-text colour, that colour marks the selected tab.
        // Otherwise the selected tab gets a rounded background filled with
        // customTabMenuColorValue2.
        if (isUseCustomTabMenuStyle && isUseCustomTabMenuColor){
            COLOR_2 = Color.parseColor(customTabMenuColorValue);
        }else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(GmuUtils.dip2px(QiiQuoteStockLandscapeActivity.this, 14f));
            gradientDrawable.setColor(Color.parseColor(customTabMenuColorValue2));
            mQuoteBar.setGradientDrawable(gradientDrawable);
        }

        if (COLOR_2 == Integer.MIN_VALUE) {
            COLOR_2 = 0XFFe81f1f;
        }
        if (chartArray.length() != 0){
            String str = chartArray.toString();
            if (str.contains("KLINE1MIN") || str.contains("kline1min")){
                mQuoteBar.addButton(R.string.hlsdlg_qii_kline_period_minute_1, R.id.hlsdlg_qii_bar_kline_period_minute_1_button, R.style.hlsdlg_qii_quote_bar_nomal_value, COLOR_2, COLOR_1);
            }if (str.contains("KLINE5MIN") || str.contains("kline5min")){
                mQuoteBar.addButton(R.string.hlsdlg_qii_kline_period_minute_5, R.id.hlsdlg_qii_bar_kline_period_minute_5_button, R.style.hlsdlg_qii_quote_bar_nomal_value, COLOR_2, COLOR_1);
            }
            if (str.contains("KLINE15MIN") || str.contains("kline15min")){
                mQuoteBar.addButton(R.string.hlsdlg_qii_kline_period_minute_15, R.id.hlsdlg_qii_bar_kline_period_minute_15_button, R.style.hlsdlg_qii_quote_bar_nomal_value, COLOR_2, COLOR_1);
            }
            if (str.contains("KLINE30MIN") || str.contains("kline30min")){
                mQuoteBar.addButton(R.string.hlsdlg_qii_kline_period_minute_30, R.id.hlsdlg_qii_bar_kline_period_minute_30_button, R.style.hlsdlg_qii_quote_bar_nomal_value, COLOR_2, COLOR_1);
            }
            if (str.contains("KLINE60MIN") || str.contains("kline60min")){
                mQuoteBar.addButton(R.string.hlsdlg_qii_kline_period_minute_60, R.id.hlsdlg_qii_bar_kline_period_minute_60_button, R.style.hlsdlg_qii_quote_bar_nomal_value, COLOR_2, COLOR_1);
            }
        }
    }

    /**
     * An empty name adds both the trend and the five-day tabs. Other names are matched ignoring
     * case, except "LEVEL2", which must match exactly and also needs haveLevel2. "NetValue" adds a
     * tab only for funds, and unknown names add nothing.
     */
    private void showStockQuoteChartValue(String quoteChartValue) {
        int COLOR_1 = Color.parseColor("#666666");
        int COLOR_2 = Color.parseColor("#ffffff");

        if (isUseCustomTabMenuStyle && isUseCustomTabMenuColor){
            COLOR_2 = Color.parseColor(customTabMenuColorValue);
        }else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(GmuUtils.dip2px(QiiQuoteStockLandscapeActivity.this, 14f));
            gradientDrawable.setColor(Color.parseColor(customTabMenuColorValue2));
            mQuoteBar.setGradientDrawable(gradientDrawable);
        }


        if (COLOR_2 == Integer.MIN_VALUE) {
            COLOR_2 = 0XFFe81f1f;
        }
        if (TextUtils.isEmpty(quoteChartValue)) {
            mQuoteBar.addButton(R.string.hlsdlg_qii_trend, R.id.hlsdlg_qii_bar_trend_button, R.style.hlsdlg_qii_quote_bar_nomal_value, COLOR_2, COLOR_1);
            mQuoteBar.addButton(R.string.hlsdlg_qii_5daytrend, R.id.hlsdlg_qii_bar_5daytrend_button, R.style.hlsdlg_qii_quote_bar_nomal_value, COLOR_2, COLOR_1);
        } else if ("TrendLine".equalsIgnoreCase(quoteChartValue)) {
            mQuoteBar.addButton(R.string.hlsdlg_qii_trend, R.id.hlsdlg_qii_bar_trend_button, R.style.hlsdlg_qii_quote_bar_nomal_value, COLOR_2, COLOR_1);
        } else if ("TRENDLINE5DAY".equalsIgnoreCase(quoteChartValue)) {
            mQuoteBar.addButton(R.string.hlsdlg_qii_5daytrend, R.id.hlsdlg_qii_bar_5daytrend_button, R.style.hlsdlg_qii_quote_bar_nomal_value, COLOR_2, COLOR_1);
        } else if ("KLineDay".equalsIgnoreCase(quoteChartValue)) {
            mQuoteBar.addButton(R.string.hlsdlg_qii_kline_period_day, R.id.hlsdlg_qii_bar_kline_period_day_button, R.style.hlsdlg_qii_quote_bar_nomal_value, COLOR_2, COLOR_1);
        } else if ("KLineWeek".equalsIgnoreCase(quoteChartValue)) {
            mQuoteBar.addButton(R.string.hlsdlg_qii_kline_period_week, R.id.hlsdlg_qii_bar_kline_period_week_button, R.style.hlsdlg_qii_quote_bar_nomal_value, COLOR_2, COLOR_1);
        } else if ("KLineMonth".equalsIgnoreCase(quoteChartValue)) {
            mQuoteBar.addButton(R.string.hlsdlg_qii_kline_period_month, R.id.hlsdlg_qii_bar_kline_period_month_button, R.style.hlsdlg_qii_quote_bar_nomal_value, COLOR_2, COLOR_1);
        } else if ("NetValue".equalsIgnoreCase(quoteChartValue)) {
            if (QWQuoteBase.isFund(mStock)) {
                mQuoteBar.addButton(R.string.hlsdlg_qii_fund_net_worth, R.id.hlsdlg_qii_bar_fund_net_worth_button, R.style.hlsdlg_qii_quote_bar_nomal_value, COLOR_2, COLOR_1);
            }
        } else if ("LEVEL2".equals(quoteChartValue) && haveLevel2) {
            mQuoteBar.addButton(R.string.hlsdlg_qii_level_2, R.id.hlsdlg_qii_bar_level2_button, R.style.hlsdlg_qii_quote_bar_nomal_value, COLOR_2, COLOR_1);
        }
    }

    private void hideCurrentContentView() {
        if (mCurrentContentView != null) {
            mCurrentContentView.setVisibility(View.GONE);
        }
    }

    private void showCurrentContentView() {
        if (mCurrentContentView != null) {
            mCurrentContentView.setVisibility(View.VISIBLE);
        }
    }





    /**
     * Saves the last tab in AppConfig. "trendOrKMode" is what onInitPage reads to restore it;
     * "isFromLandScape" and "mPeroidFromLandScape" are written for whoever reads them later. Any
     * id not listed, such as the trend or level-2 tab, is saved as "trend".
     */
    public void setReturnQiiQuoteStocckActivityParams(Boolean backToMainStockActivity, int peroid, int id, boolean mContinueUse) {
        AppConfig.setConfig("isFromLandScape", backToMainStockActivity + "");
        AppConfig.setConfig("mPeroidFromLandScape", peroid + "");

        if (id == R.id.hlsdlg_qii_bar_kline_period_day_button) {
            AppConfig.setConfig("trendOrKMode", "day");
        } else if (id == R.id.hlsdlg_qii_bar_kline_period_week_button) {
            AppConfig.setConfig("trendOrKMode", "week");
        } else if (id == R.id.hlsdlg_qii_bar_kline_period_month_button) {
            AppConfig.setConfig("trendOrKMode", "month");
        } else if (id == R.id.hlsdlg_qii_bar_kline_period_minute_1_button) {
            AppConfig.setConfig("trendOrKMode", "trend1");
        } else if (id == R.id.hlsdlg_qii_bar_kline_period_minute_5_button) {
            AppConfig.setConfig("trendOrKMode", "trend5");
        } else if (id == R.id.hlsdlg_qii_bar_kline_period_minute_15_button) {
            AppConfig.setConfig("trendOrKMode", "trend15");
        } else if (id == R.id.hlsdlg_qii_bar_kline_period_minute_30_button) {
            AppConfig.setConfig("trendOrKMode", "trend30");
        } else if (id == R.id.hlsdlg_qii_bar_kline_period_minute_60_button) {
            AppConfig.setConfig("trendOrKMode", "trend60");
        } else if (id == R.id.hlsdlg_qii_bar_5daytrend_button) {
            AppConfig.setConfig("trendOrKMode", "5daytrend");
        } else if (id == R.id.hlsdlg_qii_bar_fund_net_worth_button) {
            AppConfig.setConfig("trendOrKMode", "netvalue");
        } else {
            AppConfig.setConfig("trendOrKMode", "trend");
        }
    }


    /**
     * Same session arithmetic as countTradeMinutes in the five-day focus listener: HHmm ranges
     * summed in minutes, with sessions past midnight counted across it. Example: 930–1130 plus
     * 1300–1500 gives 240.
     */
    private int computeTimes(TrendViewModel vm) {
        int times = 0;

        if (vm != null && vm.getTrendsCount() != 0) {
            for (TradeTime tradeTime : vm.getOpenCloseTime()) {
                int closeTime = tradeTime.getCloseTime();
                int openTime = tradeTime.getOpenTime();
                if (closeTime < openTime)
                {
                    // session runs past midnight
                    int hour = 24 - (openTime / 100);
                    int miniute = closeTime / 100 * 60;
                    int min = hour * 60 + miniute;

                    int closePoint = closeTime % 100;
                    int openPoint = openTime % 100;


                    times += min - openPoint + closePoint;
                } else {
                    int moreTimes = (closeTime / 100 - openTime / 100);
                    moreTimes = moreTimes * 60;
                    times += moreTimes;
                    times += closeTime % 100 - openTime % 100;
                }
            }
        }
        return times;
    }

    /**
     * Requests today's trend with the intraday model's last time and crc, like loadTrendData, but
     * the reply goes to mReplaceTodayTrendFor5DayTrendHandler so it can also be spliced into the
     * five-day list.
     */
    public void replaceTodayTrendFor5DayTrend() {
        int crc = 0;
        int maxTime = 0;
        if (mTrendViewModel != null && mTrendViewModel.getTrends() != null) {
            maxTime = mTrendViewModel.getTrendItem(mTrendViewModel.getTrendsCount() - 1).getTime();
            crc = mTrendViewModel.getTrends().getCrc();
        }
        mDataCenter.loadTrends(mStock, maxTime, crc, mReplaceTodayTrendFor5DayTrendHandler,null);
    }

    /**
     * Asks for up to 100 bars starting at the second-to-last held bar, or at the only bar when
     * just one is held, and tags the request so the 6002 branch treats it as a refresh. Example:
     * 300 held bars request from index 298. With nothing held, a full initial load is made
     * instead.
     */
    public void refreshKline(){
        if (mKlineViewModel != null) {
            ArrayList<StockKline.Item> datas = mKlineViewModel.getStockDatas();
            if (datas != null && datas.size() != 0) {
                int lastIndex = datas.size()-1;
                if (lastIndex > 0){
                    --lastIndex;
                }
                StockKline.Item data = datas.get(lastIndex);
                String key = "refreshKline"+mPeroid;
                mDataCenter.loadKline(mStock, data.getDate(), data.getTime(), mPeroid, 100, mHandler,key,2);
            }else {
                loadKlineData();
            }
        }
    }

    /**
     * The widget is made once. Net value data is requested only then, and only when the widget
     * says it needs it; later visits just show the existing view.
     */
    void showFundNetWorthTouchableView() {
        hideCurrentContentView();

        if (mFundNetWorthView == null) {
            mFundNetWorthView = new QiiFundNetWorthWidget(this);
            mFundNetWorthView.setViewType(true);
            mFundNetWorthView.setIsDrawAxisInside(true);
            mFundNetWorthView.setStock(mStock);
            mChartContainer.addView(mFundNetWorthView);
            mFundNetWorthView.setFundNetWorthEvent(mIFundNetWorthEvent);

            if (mFundNetWorthView.isNeedLoadFundNetWorthData()) {
                loadFundNetWorthData();
            }
        }
        mCurrentContentView = mFundNetWorthView;
        showCurrentContentView();
    }

    /**
     * Hides every chart and resolves the level-2 state when it is still 0. When mContinueUse is
     * set, the data is shown directly. Otherwise states 1, 2 and 3 switch the widget's display,
     * and state 2 also starts the authorisation check.
     */
    private void doLevel2() {
        hideCurrentContentView();

        if (mKlineView != null && mKlineView.isShown()) {
            mKlineView.setVisibility(View.GONE);
        }

        if (mTrendView != null && mTrendView.isShown()) {
            mTrendView.setVisibility(View.GONE);
        }

        if (mKlineView != null && mKlineView.isShown()) {
            mKlineView.setVisibility(View.GONE);
        }

        if (mFundNetWorthView != null && mFundNetWorthView.isShown()) {
            mFundNetWorthView.setVisibility(View.GONE);
        }

        if (mCurrentLevel2Status == 0) {
            mCurrentLevel2Status = QuoteUtils.checkLevelLogin(this);
        }

        if (mLevel2View == null) {
            mLevel2View = new QiiLevel2Widget(this);
            mChartContainer.addView(mLevel2View);
            mLevel2View.setVisibility(View.VISIBLE);
            mLevel2View.setInterface(mLevel2Func);
        }

        mCurrentContentView = mLevel2View;

        if (mContinueUse) {
            mLevel2View.showLevel2Data(mStock);
        } else if (mCurrentLevel2Status == 1) {
            mLevel2View.changeLevel2WidgetShow(mCurrentLevel2Status, "");
        } else if (mCurrentLevel2Status == 2) {
            mLevel2View.changeLevel2WidgetShow(mCurrentLevel2Status, "");
            doCheckLevel2Auth();
        }else if (mCurrentLevel2Status == 3) {
            mLevel2View.changeLevel2WidgetShow(mCurrentLevel2Status, "");
        }
        showCurrentContentView();
    }

    /**
     * Callbacks from the level-2 widget. They open the purchase page, move to state 2 and re-check
     * authorisation, apply style colours, and take over the chart area with the landscape widget.
     */
    private QiiLevel2Widget.ILevel2Widget mLevel2Func = new QiiLevel2Widget.ILevel2Widget() {
        @Override
        public void enterBuyLevel2Page(Context context, String gmuConfig) {
            GmuManager.getInstance().openGmu(context, gmuConfig);
        }

        @Override
        public void haveToBuy() {
            mCurrentLevel2Status = 2;
            mLevel2View.changeLevel2WidgetShow(mCurrentLevel2Status, "");
            doCheckLevel2Auth();
        }

        @Override
        public void haveToRenew() {
            mLevel2View.changeLevel2WidgetShow(mCurrentLevel2Status, "");
            doCheckLevel2Auth();
        }

        @Override
        public void updateWidgetColor(QiiLevel2Widget widget) {
            // Bid and offer list colours come from the style. tabViewBackgroundColor is passed as
            // the cell highlight colour.
            int color_text = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "infoTextColor");
            int color_phead = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "bidListBackgroundColor");
            int color_phead_cell = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "bidListHighlightColor");

            int color_ahead = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "offerListBackgroundColor");
            int color_ahead_cell = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "offerListHighlightColor");
            int TableCellHighlightedColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "tabViewBackgroundColor");

            widget.setTheme(color_phead, color_ahead, color_phead_cell, color_ahead_cell, TableCellHighlightedColor, color_text);
        }

        @Override
        public void updateInfoColor(TextView right, TextView left, TextView warn) {
            int fieldValueColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "stockFieldValueColor");
            int infoTipsColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "infoTipsColor");
            int infoBackgroundColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "infoBackgroundColor");

            // Only text views that are currently visible get recoloured.
            if (right != null && right.getVisibility() == View.VISIBLE) {
                right.setTextColor(fieldValueColor);
            }
            if (left != null && left.getVisibility() == View.VISIBLE) {
                left.setTextColor(fieldValueColor);
            }
            if (warn != null && warn.getVisibility() == View.VISIBLE) {
                warn.setTextColor(infoTipsColor);
            }
        }

        @Override
        public void order() {

        }

        @Override
        public void login() {

        }

        @Override
        public void renew() {

        }

        // The landscape widget becomes the visible content and mLevel2LandscapeWidget. Trend data
        // is then reloaded, so the 6001 branch pushes it into the widget.
        @Override
        public void landspaceCallback(QiiLevel2LandscapeWidget landspaceWidget) {
            mCurrentContentView = landspaceWidget;
            mLevel2LandscapeWidget = landspaceWidget;
            showCurrentContentView();
            loadTrendData();
        }

        @Override
        public void continueUse(boolean continueUse) {
            mContinueUse = continueUse;
        }

        @Override
        public boolean isStockDetailLandscapeActivity() {
            return true;
        }
    };

    /**
     * With the "underline" tab style, the custom style is used, plus a selected-text colour if one
     * is given. Any other style, or none, looks for "tabViewSelectedLineColor" and gives the
     * selected tab a rounded 14dp background in that colour. It must run after mQuoteBar is found
     * and before the tabs are added, because the tab methods read these flags.
     */
    protected void applyStyleConfig() {
        if (mGmuStyleConfig != null) {
            if (mGmuStyleConfig.has("tabMenuStyle")) {
                try {
                    String tabMenuStyle = mGmuStyleConfig.getString("tabMenuStyle");
                    if (tabMenuStyle.equals("underline")) {
                        isUseCustomTabMenuStyle = true;
                        if (mGmuStyleConfig.has("tabViewSelectedTextColor")) {
                            isUseCustomTabMenuColor = true;
                            customTabMenuColorValue = mGmuStyleConfig.getString("tabViewSelectedTextColor");
                        }
                    }else {
                        if (mGmuStyleConfig.has("tabViewSelectedLineColor")){
                            isUseCustomTabMenuColor = true;
                            customTabMenuColorValue2 = mGmuStyleConfig.getString("tabViewSelectedLineColor");
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setCornerRadius(GmuUtils.dip2px(QiiQuoteStockLandscapeActivity.this, 14f));
                            gradientDrawable.setColor(Color.parseColor(customTabMenuColorValue2));
                            mQuoteBar.setGradientDrawable(gradientDrawable);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    if (mGmuStyleConfig.has("tabViewSelectedLineColor")){
                        isUseCustomTabMenuColor = true;
                        customTabMenuColorValue2 = mGmuStyleConfig.getString("tabViewSelectedLineColor");
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(GmuUtils.dip2px(QiiQuoteStockLandscapeActivity.this, 14f));
                        gradientDrawable.setColor(Color.parseColor(customTabMenuColorValue2));
                        mQuoteBar.setGradientDrawable(gradientDrawable);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
