package com.wellebex.stockdetailgmu.activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.R;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements
        QwKlineView.IKlineEvent, QWTimer.ITimerCallback,
        XScrollView.IXScrollViewListener, QwTrendViewTouchable.ISwitchtoLandscape,
        Qw5DayTrendViewTouchable.ISwitchtoLandscape,
        QwKlineView.ISwitchtoLandscape,
        QiiFundNetWorthWidget.ISwitchtoLandscape {

    protected IDataCenter mDataCenter;


    protected Realtime mStockRealtime;

    protected int mLevel = 1;

    protected Stock mStock;

    protected ViewModel mRealtimeViewModel;

    /**
     * Stays null until the first realtime reply. That reply computes the flags once.
     */
    protected ArrayList<String> mStockSpecialMarketFlags = null;

    /**
     * Used with mLevel: when this is 2 and mLevel is 2, realtime replies skip the widget refresh.
     */
    protected int mGetDataKind = 1;

    protected QiiLevel2Widget mLevel2View;

    protected QiiTrendWidget mTrendView;

    protected TrendViewModel mTrendViewModel;


    private LinearLayout furture_info_subview;

    protected QWStockRealtimeWidget mRealtimeWidget;

    protected RelativeLayout mClosemarketforusrl;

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

    /**
     * Lot size of the current stock, never below 1 once a realtime reply has been handled.
     */
    private float mHand;

    public void setBizFlags(ArrayList<String> bizFlags) {
        // Both alternating colors are the same, so every flag gets one background color.
        setBizFlags(bizFlags, 0xff5971dd, 0xff5971dd);
    }

    /**
     * Density factor used to scale dp values into pixels for the flag margin and corner radius.
     */
    float DP;
    private GradientDrawable mBizFlagBorder;
    /**
     * These three colors start as Integer.MIN_VALUE, which addFlag reads as "not set".
     */
    private int mBizFlagBorderColor = Integer.MIN_VALUE;
    private int mBizFlagBgColor = Integer.MIN_VALUE;
    private int mBizFlagTextColor = Integer.MIN_VALUE;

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

    private int mIndexRiseCount = 0;

    private int mIndexFallCount = 0;

    /**
     * Starts at -1 until a Shanghai index price reply arrives.
     */
    private double mSHIndexPreClosePrice = -1;

    private double mSHIndexNewPrice = -1;

    /**
     * Controls whether realtime replies also request the exchange index price for the bottom bar.
     */
    private boolean mHasBottomView = false;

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
                    mTrendView.setRealtimeViewModel(mRealtimeViewModel);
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


}
