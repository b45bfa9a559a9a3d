package com.wellebex.stockdetailgmu.activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFocusInfoPorlraitWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiLevel2LandscapeWidget;
import com.wellebex.quotewidget.widget.QiiLevel2PortraitWidget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.IFaisStockBaseActivityCallback;
import com.wellebex.stockdetailgmu.IStockDetailGMUCallback;
import com.wellebex.stockdetailgmu.R;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stock detail screen: builds a pull-to-refresh scroll view around the quote layout, and wires up
 * the chart, Level-2 and my-stock button callbacks from the GMU style, the main GMU config and an
 * optional business callback.
 */
public class QiiQuoteStockActivity extends QiiStockBaseActivity implements QwKlineView.IKlineEvent, QWTimer.ITimerCallback,
        XScrollView.IXScrollViewListener, QwTrendViewTouchable.ISwitchtoLandscape, Qw5DayTrendViewTouchable.ISwitchtoLandscape, QwKlineView.ISwitchtoLandscape, QiiFundNetWorthWidget.ISwitchtoLandscape {

    public static boolean mContinueUse = false;
    public static ArrayList<String> mMarketFilterArray = new ArrayList<String>();
    float DP;
    protected Stock mStock;
    protected int mLevel = 1;
    protected Realtime mStockRealtime;
    protected Context mContext;
    protected FrameLayout mChartContainer;
    protected LinearLayout mFrameContainer;
    protected QiiButtonGroupHasBG mQuoteBar;
    protected int mChartId;
    protected LinearLayout containerView;

    protected IStockDetailGMUCallback mGMUCallback = null;

    protected IDataCenter mDataCenter;
    protected FrameLayout mLevelDateWidget;
    protected ImageView mDetailDiv1;
    protected ImageView mDetailDiv2;
    protected ImageView mDetailDiv3;
    protected ImageView mDetailDivbig1;
    protected ImageView mDetailDivbig2;
    private boolean isOutsideFocusLine = false;
    private FrameLayout mFocuslineFl;
    private TextView mFocusHLine, mFocusVLine, mFocusVDLine,
            mFocusTextLine;
    private TextView mTextMa5, mTextMa10, mTextMa30;
    private DisplayMetrics mDisplayM;
    private int HALF_SCREEN_WIDTH;
    private LinearLayout usinfo_contentll, usinfo_1_viewstub,
            usinfo_2_viewstub;
    protected RelativeLayout mClosemarketforusrl;
    protected TextView mClosemarketforustv;
    private TextView img_buy_info;
    private ImageView img_delete_dog;
    protected int mPeroid;
    private float mHand;
    protected KlineViewModel mKlineViewModel;

    private JSONObject mGmuStyleObj;
    protected IFaisStockBaseActivityCallback fansimGMUCallback = null;
    protected QiiLevel2Widget mLevel2View;
    private boolean mUseCustomTitleContent = false;
    protected Boolean mHasLevel2Service = true;
    private Boolean isUseCustomTabMenuStyle = false;
    private SharedPreferences sharedPreferences;
    private QiiFocusInfoPorlraitWidget mFocusInfoWidget;
    private GmuConfig mainGmuConfig;
    private XScrollView mXScrollView;
    private boolean mHasBottomView = false;
    private TextView textview_trend_dog;
    private RelativeLayout rela_trend_dog;
    SharedPreferences.Editor editor;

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
                            "gmu://hopeslogin", param, null);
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
                            "https://shop.example/apps/level2/index.html");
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
                            "https://shop.example/apps/level2/index.html");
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
}
