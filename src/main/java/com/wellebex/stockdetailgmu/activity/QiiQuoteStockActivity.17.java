package com.wellebex.stockdetailgmu.activity;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.StockPageManager;
import com.wellebex.quotationbase.consts.QuoteKeys;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.widget.Qii5DayTrendWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiLevel1Widget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.QiiStockMoneyFlowWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.R;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stock detail screen: drives realtime, tick, trend, five-day trend, fund flow and level1/level2
 * order-book views from one data center, refreshed by the shared QWTimer through onTimer.
 */
public class QiiQuoteStockActivity extends QiiStockBaseActivity implements
        QwKlineView.IKlineEvent, QWTimer.ITimerCallback, XScrollView.IXScrollViewListener, QwTrendViewTouchable.ISwitchtoLandscape, Qw5DayTrendViewTouchable.ISwitchtoLandscape, QwKlineView.ISwitchtoLandscape, QiiFundNetWorthWidget.ISwitchtoLandscape {

    protected Stock mStock;

    /**
     * datacenter
     */
    protected IDataCenter mDataCenter;

    /**
     * kline view
     */
    protected KlineViewModel mKlineViewModel;

    /**
     * stock realtime
     */
    protected Realtime mStockRealtime;

    /**
     * trend view widget
     */
    protected QiiTrendWidget mTrendView;
    protected QwTrendViewTouchable mQwTrendView;

    protected Qii5DayTrendWidget m5DayTrendView;
    protected Qw5DayTrendViewTouchable mQw5DayTrendView;

    protected int mLevel = 1;

    /**
     * level1 view
     */
    protected QiiLevel1Widget mLevel1View;

    /**
     * money flow
     */
    protected QiiStockMoneyFlowWidget mFundFlowWidget;

    /**
     * period
     */
    protected int mPeroid;

    public static boolean mContinueUse = false;

    /**
     * level title 是否使用自定义内容
     */
    private boolean mUseCustomTitleContent = false;

    protected GestureDetector mGestureDetector;

    protected int mGetDataKind = 1;

    protected boolean mActivityOpenning;

    int mLevelStatus = 0;

    //Level2View
    protected QiiLevel2Widget mLevel2View;
    protected ImageView mLevelChangeBtn;
    protected LinearLayout mLevelTitle;
    protected TextView mLevelTitleBuy;
    protected TextView mLevelTitleSell;
    protected FrameLayout mLevelDateWidget;
    private GmuConfig mainGmuConfig;
    private boolean mInTradeDetail = false;
    private Rect mTradeDetailListViewRect;
    private SharedPreferences sharedPreferences;
    /**
     * GMU样式配置
     */
    private JSONObject mGmuStyleObj;
    //Xscroll
    private XScrollView mXScrollView;
    private int stockTickDataBeginPosition = 0;//position
    private int stockTickDataCount = 400;//每页数量
    private Boolean flagRefreshTickData = true;

    //美股 港股的 盘后数据
    protected RelativeLayout mClosemarketforusrl;
    protected TextView mClosemarketforustv;
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI thread via onTimer; realtime data is requested only when no level1
            // subscription is active, while ticks, trends and fund flow are still polled each
            // tick.
            realtimeRefresh(!level1subscriberFlag);
        }
    };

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
                mDataCenter.loadStockTick(mStock, stockTickDataBeginPosition, stockTickDataCount, mHandler, null);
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
                        // from level1 the button only relabels to level2 and records status "2".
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
}
