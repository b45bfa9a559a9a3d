package com.wellebex.stockdetailgmu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QIINotificationHelper;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.IFaisStockBaseActivityCallback;
import com.wellebex.stockdetailgmu.IStockDetailGMUCallback;
import com.wellebex.stockdetailgmu.R;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements
        QwKlineView.IKlineEvent, QWTimer.ITimerCallback, XScrollView.IXScrollViewListener, QwTrendViewTouchable.ISwitchtoLandscape,
        Qw5DayTrendViewTouchable.ISwitchtoLandscape,
        QwKlineView.ISwitchtoLandscape, QiiFundNetWorthWidget.ISwitchtoLandscape{

    SharedPreferences.Editor editor;

    protected QiiButtonGroupHasBG mQuoteBar;
    protected PopupWindow mKLineMinutesPopupWindow;
    protected ListView mKLineMinutesListView;
    protected Stock mStock;
    protected IDataCenter mDataCenter;

    protected int mLevel = 1; // 1为1、5档，2为2档。

    protected QiiLevel2Widget mLevel2View;

    protected IStockDetailGMUCallback mGMUCallback = null;
    protected IFaisStockBaseActivityCallback fansimGMUCallback = null;
    protected int mPeroid, mChartId;
    private JSONArray mKLineMinutes;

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

}
