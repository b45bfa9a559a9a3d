package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.StockPageManager;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwScrollNavigateView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.R;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements
        QwKlineView.IKlineEvent, QWTimer.ITimerCallback, XScrollView.IXScrollViewListener,
        QwTrendViewTouchable.ISwitchtoLandscape,
        Qw5DayTrendViewTouchable.ISwitchtoLandscape,
        QwKlineView.ISwitchtoLandscape, QiiFundNetWorthWidget.ISwitchtoLandscape {

    public static boolean mContinueUse;
	protected Context mContext;
    protected int mPeroid;
    private JSONArray mGumReportFormArray;
    protected QiiAccordionWidget mIndexLeadAccordion;
    protected LinearLayout mFrameContainer;
    /** 行情上方快照 */
    protected QWStockRealtimeWidget mRealtimeWidget;
    private JSONObject mGmuStyleObj;
    protected QwScrollNavigateView mScrollNavigateView;
    protected int mLeadingType;
    protected QiiButtonGroupHasBG mQuoteBar;
    protected Stock mStock;
    protected Realtime mStockRealtime;
    private Boolean level1subscriberFlag = false;

    protected String[] upInfomation = null;
    protected String[] downInfomation = null;
    
	private Boolean isUseCustomTabMenuStyle = false;
	private Boolean isUseCustomTabMenuColor = false;

	private String customTabMenuColorValue = "#000000";
	private String customTabMenuColorValue2 = "#000000";

    int mLevelStatus = 0;
    private boolean haveLevel2 = false;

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

}
