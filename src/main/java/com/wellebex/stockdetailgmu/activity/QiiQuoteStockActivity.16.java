package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.StockFinalInfoViewModel;
import com.wellebex.quotewidget.viewmodel.StockMeansInfoViewModel;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFocusInfoPorlraitWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoFinalsWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoMeansWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.R;
import com.wellebex.stockdetailgmu.adapter.QiiInfoDataListAdapter;
import com.wellebex.stockdetailgmu.bean.InfoParserTools;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements
        QwKlineView.IKlineEvent, QWTimer.ITimerCallback,
        XScrollView.IXScrollViewListener,
        QwTrendViewTouchable.ISwitchtoLandscape,
        Qw5DayTrendViewTouchable.ISwitchtoLandscape,
        QwKlineView.ISwitchtoLandscape,
        QiiFundNetWorthWidget.ISwitchtoLandscape {

    protected TextView mCommonLoadingMoreTV;
    protected View mCommonLoadingMoreUpLine;
    protected Context mContext;
    private QiiFocusInfoPorlraitWidget mFocusInfoWidget;
    private FrameLayout mFocuslineFl;
    private float mHand;
    protected ListView mInfoListView;
    protected QiiButtonGroupHasBG mQuoteBar;
    protected LinearLayout mRefreshLoadingPb;
    protected Stock mStock;
    protected QiiStockInfoFinalsWidget mStockFinalWidget;
    protected QiiStockInfoMeansWidget mStockMeansWidget;
    private TextView mTextMa10;
    private TextView mTextMa30;
    private TextView mTextMa5;
    private GmuConfig mainGmuConfig;
    private boolean isOutsideFocusLine = false;

    protected int mPeroid;

    protected InfoParserTools.InfoType mCurrentInfoType = null;// 当前的资讯类型
    protected enum InfoRequestStatus {
        InitRequest, switchRequest, LoadingMoreRequest
    }
    // 当前的请求状态（是初始请求未切换分页、还是已切到新闻或者已经新闻分页请求状态）
    protected InfoRequestStatus mCurrentInfoRequestStatus =
            InfoRequestStatus.InitRequest;
    protected ArrayList<QiiInfoListDetails> mNewsList =
            null;
    protected ArrayList<QiiInfoListDetails> mNoticeList =
            null;
    protected ArrayList<QiiInfoListDetails> mStudyReportList =
            null;
    protected StockFinalInfoData mFinals = null;
    protected StockMeansInfoData mMeans = null;
    protected QiiInfoDataListAdapter mAdapter = null;
    protected String mStartId = "0";
    private String mNoticeStartId = "0";
    private String mStudyReportStartId = "0";

    private TextView mFocusVLine;
    private TextView mFocusVDLine;
    private TextView mFocusHLine;
    private TextView mFocusTextLine;
    private JSONObject mGmuStyleObj;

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
        // Colours follow the label order set above: date and volume stay black, and high and low
        // are each coloured against the previous close. The low entry is placed in the slot whose
        // label is "收", so close and low text are in swapped colour slots.
        int[] colors = {
                Color.BLACK,
                QWColorUtils.getColor(model.getOpenPrice(), preClose),
                QWColorUtils.getColor(model.getMaxPrice(), preClose),
                Color.BLACK,
                QWColorUtils.getColor(model.getMinPrice(), preClose),
                QWColorUtils.getColor(model.getClosePrice(), preClose),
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
    protected IDataCenter mDataCenter;
    private boolean mIsKlineDataLoading;
    protected KlineViewModel mKlineViewModel;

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
}
