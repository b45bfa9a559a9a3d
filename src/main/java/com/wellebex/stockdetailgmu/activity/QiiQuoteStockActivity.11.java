package com.wellebex.stockdetailgmu.activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.R;
import org.json.JSONException;

/**
 * 股票详情页，包括分时、k线（日/周/月）
 */
public class QiiQuoteStockActivity extends QiiStockBaseActivity implements QwKlineView.IKlineEvent,
        QWTimer.ITimerCallback, XScrollView.IXScrollViewListener, QwTrendViewTouchable.ISwitchtoLandscape,
        Qw5DayTrendViewTouchable.ISwitchtoLandscape, QwKlineView.ISwitchtoLandscape,
        QiiFundNetWorthWidget.ISwitchtoLandscape {
    /**
     * Static, so the value is shared by every instance of this page. onResume clears it whenever
     * AppConfig.checkLoginAuth fails.
     */
    public static boolean mContinueUse = false;

    protected FrameLayout mLevelDateWidget;
    protected QiiButtonGroupHasBG mQuoteBar;
    protected PopupWindow mKLineMinutesPopupWindow;

    protected Stock mStock;

    protected int mPeroid;
    protected int mChartId;

    /**
     * 是否禁止数据中心的刷新
     */
    protected boolean mStopRefreshing = false;

    /**
     * Set to true only when a level-1 push subscription is registered in onResume. While it is
     * true, onResume skips loadRealtime().
     */
    private Boolean level1subscriberFlag = false;

    private boolean mHasBottomView = false;

    //买点胜率
    private int percentwin = 0;
    private TextView img_buy_info;
    //指标名和买卖点
    private TextView textview_trend_dog;
    /**
     * onResume reads this without a null check, so it must be assigned before onResume first runs.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Used in onResume to clear "dates" when the buy/sell point overlay is turned off.
     */
    SharedPreferences.Editor editor;
    //买点次数
    private String buy_cnt = "";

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
}
