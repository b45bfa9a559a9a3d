/*
 * Shows one stock's quote snapshot above a scroll table of the blocks related to it. onInitPage
 * reads the stock and style config from the "extraParams" bundle, sets the title and builds the
 * snapshot widget. onResume starts a background snapshot load and posts a delayed runnable that
 * sets up the table and requests the related blocks. It also registers with QWTimer, whose ticks
 * call onRefresh to repeat those loads. Every reply arrives in mHandler. Message 8002 turns the
 * related list into the filtered mBlockItems and requests their quotes. Message 3001 is routed by
 * its userInfo tag to either the stock snapshot parser or the block table parser, which relies on
 * mBlockItems keeping the same order as the quotes it requested.
 */
package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget;
import com.wellebex.stockdetailgmu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股详情（含关联板块）
 */
public class QiiQuoteStockRelatedBlockActivity extends QiiStockBaseActivity implements QWTimer.ITimerCallback, XScrollView.IXScrollViewListener {
    /**
     * Set in onInitPage. Every load passes mHandler, so each reply comes back through
     * handleMessage rather than as a return value.
     */
    private IDataCenter mDataCenter;

    /**
     * Upper-part field labels for the snapshot widget. Both arrays must be filled by
     * showDefaultRealtime or showGmuRealtime before initRealtimeWidget passes them to the widget
     * constructor.
     */
    private String[] upInfomation = null;
    private String[] downInfomation = null;
    private boolean DEBUG = true;

    /**
     * Taken from the "stock" entry of the extraParams bundle. The title, load and parse methods
     * all dereference it, so it must be non-null before onResume starts loading.
     */
    private Stock mStock;

    /**
     * Row models for the related-block table. stocksSnapshotDataParser replaces this list on each
     * "stocks_snapshot" reply.
     */
    private List<RealtimeViewModel> mStockRelatedBlockViewModes = new ArrayList<RealtimeViewModel>();

    private QWStockRealtimeWidget mRealtimeWidget;//静态版块

    private ViewModel mRealtimeViewModel;

    private XScrollView mXScrollView;
    private LinearLayout mContainerView;

    /**
     * When non-null, each entry carries "markets" and "fields" arrays that showGmuRealtime reads.
     * When null, the default labels are used.
     */
    private JSONArray mGumReportFormArray;

    /**
     * Latest snapshot of the stock, null until the first "stock_snapshot" reply. onTimer and
     * setBizFlags read it.
     */
    protected Realtime mStockRealtime;

    /**
     * lastRefreshTime is not read anywhere in the code shown.
     */
    private long lastRefreshTime;

    /**
     * Index into QWQuoteBase.getSortKeys(). The header whose key equals that sort key gets
     * mOrderType as its ascending flag. Both fields default to 0.
     */
    private int mSortIndex;


    private int mOrderType;

    private String mRightItemAction = "";
    private String mLeftItemAction = "";
    /**
     * Related blocks kept after filtering the 8002 reply. Their order matches the array sent to
     * loadListRealtime, so stocksSnapshotDataParser updates them by position. While null or empty,
     * each load asks for the related list again.
     */
    private ArrayList<BlockItem> mBlockItems;

    /**
     * onResume replaces this task with one that loads only the stock snapshot.
     */
    private AsyncTask mLoadDataTask = new AsyncTask() {
        @Override
        protected Object doInBackground(Object[] params) {
            loadRealtimeAndRelatedBlockData();
            return null;
        }
    };

    /**
     * Called both by the scroll view listener and by the timer through mRefreshRunnable. The loads
     * run on the calling thread, and their results come back through mHandler.
     */
    @Override
    public void onRefresh() {
        loadRealtimeAndRelatedBlockData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public Boolean computeScrollVerticalDistance() {
        return true;
    }

    /**
     * Called on every stock snapshot reply. It stops both indicators and stamps the refresh time,
     * even when the reply holds no data.
     */
    private void onLoad() {
        mXScrollView.stopRefresh();
        mXScrollView.stopLoadMore();
        mXScrollView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Produces month-day plus a 24-hour time with seconds. The pattern uses only digits, so
        // the fixed locale keeps the output stable.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date());
    }

    private void setBizFlags() {
        // Uses the intent stock until a snapshot has arrived, then switches to the stock carried
        // by the snapshot.
        Stock stock = mStock;
        if (mStockRealtime != null)
            stock = mStockRealtime.getStock();
        ArrayList<String> flags = QWQuoteBase.getBizFlags(stock);
        setBizFlags(flags);
    }

    /**
     * 设置业务标识
     *
     * @param bizFlags
     */
    public void setBizFlags(ArrayList<String> bizFlags) {
        // Integer.MIN_VALUE serves as a "no colour" sentinel, which makes addFlag fall back to the
        // drawable background.
        setBizFlags(bizFlags, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * 设置业务标识
     */
    public void setBizFlags(ArrayList<String> bizFlags, int color1, int color2) {

        // Removes every child except the last. addFlag inserts at index 0, so earlier flags always
        // sit in front of that final child and are cleared here before the new flags are added.
        LinearLayout secondTitleContainer = getHeader().getTitleView().getSecondTitleViewContainer();
        while (secondTitleContainer.getChildCount() > 1) {
            secondTitleContainer.removeViewAt(0);
        }

        // An empty or null list leaves only the kept child and does not change the container's
        // visibility.
        if ((bizFlags == null) || (bizFlags.size() == 0)) {
            return;
        }

        for (int i = 0; i < bizFlags.size(); i++) {
            // Even positions get color1 and odd positions get color2, so three flags get color1,
            // color2, color1. Each flag is inserted at index 0, so the last flag in the list is
            // shown first.
            int itemColor = (i % 2 == 0) ? color1 : color2;
            addFlag(bizFlags.get(i), itemColor);
        }

        secondTitleContainer.setVisibility(View.VISIBLE);
    }

    private void addFlag(String flag, int bgcolor) {

        // An empty flag adds no view, but the caller's index still advances, which shifts the
        // colour pattern for the flags after it.
        if (TextUtils.isEmpty(flag))
            return;

        TextView tv = new TextView(getActivity());
        tv.setText(flag);
        tv.setGravity(Gravity.CENTER);

        // Clearing the resource first drops any drawable before the solid colour is applied.
        if (bgcolor != Integer.MIN_VALUE) {
            tv.setBackgroundResource(0);
            tv.setBackgroundColor(bgcolor);
        } else {
            tv.setBackgroundResource(R.drawable.hlsdg_business_icon);
        }

        tv.setIncludeFontPadding(false);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        getHeader().getTitleView().getSecondTitleViewContainer().addView(tv, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Looked up in mDelayLoadRelatedBlockWidget and null until that runnable has run.
     * stocksSnapshotDataParser writes rows into it.
     */
    private QwScrollTableListWidget mStockRelatedBlockScollTable;//关联板块滚动表格


    /**
     * Sets mXScrollView and mContainerView, which onInitPage reads to find frame_container.
     */
    @Override
    protected void onSetContentView(Context context, ViewGroup root) {

        mLayout.getContent().addView(initScrollView(context));
    }

    private LinearLayout mFrameContainer;

    @Override
    protected void onInitPage() {

        // The stock and the GMU config both come only from this bundle. Without the bundle, mStock
        // stays null.
        Bundle bundle = this.getIntent().getBundleExtra("extraParams");
        if (bundle != null) {
            Stock stock = (Stock) bundle.getSerializable("stock");
            if (stock != null)
                mStock = stock;

            mGmuConfig = (GmuConfig) bundle.getParcelable("bundle_key_gmu_config");
        }

        mContext = this;

        setPrimaryTitle();

        // Must be found before initRealtimeWidget, which adds the snapshot widget into this
        // container.
        mFrameContainer = (LinearLayout) mXScrollView.findViewById(R.id.frame_container);

        mDataCenter = DataCenterFactory.getDataCenter(QiiQuoteStockRelatedBlockActivity.this);

        initRealtimeWidget();
    }

    /**
     * 初始化自定义滚动条
     */
    View initScrollView(Context ctx) {
        // Inflated with no parent. The caller adds the returned view to the layout content.
        mContainerView = (LinearLayout) View.inflate(ctx, R.layout.hlsdg_activity_quote_stock_related_block_scrollview, null);
        mXScrollView = (XScrollView) mContainerView.findViewById(R.id.scroll_view);
        // Pull refresh, load more and auto load are all off, so repeated loading comes from the
        // timer calling onRefresh.
        mXScrollView.setPullRefreshEnable(false);
        mXScrollView.setPullLoadEnable(false);
        mXScrollView.setAutoLoadEnable(false);
        mXScrollView.setIXScrollViewListener(this);
        mXScrollView.setRefreshTime(getTime());
        // This layout supplies frame_container and combining_table_view, which are looked up
        // later.
        mXScrollView.setViewByRes(R.layout.hlsdg_activity_quote_stock_related_stock);

        if (mGmuConfig != null) {
            int nBgColor = mGmuConfig.getStyleColor("backgroundColor");
            mContainerView.setBackgroundColor(nBgColor);
        }
        return mContainerView;
    }


    private void setPrimaryTitle() {

        if (mStock != null) {
            String stockName = mStock.getStockName();
            // A ten-character name becomes its first seven characters plus "..", nine characters
            // in all. Names of eight characters or fewer are kept whole, and a null or empty name
            // becomes "".
            if (!TextUtils.isEmpty(stockName) && stockName.length() > 8) {
                stockName = stockName.substring(0, 7) + "..";
            } else if (TextUtils.isEmpty(stockName)) {
                stockName = "";
            }
            String title = stockName + "(" + QWQuoteBase.getDisplayCode(mStock) + ")";

            setTitle(title);
        }
    }


    /**
     * 初始化静态版块
     * 请求成功后设值
     */
    private void initRealtimeWidget() {
        // Picks where the labels come from: the report-form config when present, otherwise the
        // defaults.
        if (mGumReportFormArray == null) {
            showDefaultRealtime();
        } else {
            showGmuRealtime();
        }

        // The label arrays must already be set here because the constructor takes them. Inserting
        // at index 0 places the widget above the table in the frame container.
        QWStockRealtimeWidget widget = new QWStockRealtimeWidget(this, upInfomation, downInfomation, 2, false, true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        widget.setLayoutParams(params);
        mFrameContainer.addView(widget, 0);
        mRealtimeWidget = widget;

        //设置主题颜色
        if (mGmuConfig != null) {
            int keyColor = mGmuConfig.getStyleColor("stockFieldNameColor");
            int valColor = mGmuConfig.getStyleColor("stockFieldValueColor");

            //设置模版配置颜色
            mRealtimeWidget.setStockFieldNameColor(keyColor);
            mRealtimeWidget.setStockFieldValueColor(valColor);
        }
        // Runs after the colour setters so the initial text picks up any configured colours.
        mRealtimeWidget.initTextValueAndColor();
    }

    /**
     * 获取滚动表格的列集合
     *
     * @return
     */
    private List<RankHeader> getScrollTalbleRankColumnHeaders() {

        /*滚动表格列头比较特殊，需要获取到字体颜色，
         */
        int headTxtBg = Integer.MIN_VALUE;
        if (mGmuConfig != null) {
            headTxtBg = mGmuConfig.getStyleColor("headerTextColor");
        }

        List<RankHeader> scrollTableColumns = new ArrayList<RankHeader>();
        // Four columns with keys 4133, 4134, 4135 and 4137. Only the two percentage columns carry
        // sort fields.
        scrollTableColumns.add(new RankHeader(4133, "关联板块", "", true, false, QWQuoteBase.SORT.NO, -1, headTxtBg));
        scrollTableColumns.add(new RankHeader(4134, "涨跌幅", "", false, false,
                QWQuoteBase.SORT.PRICE_CHANGE_PERCENT, -1, headTxtBg));
        scrollTableColumns.add(new RankHeader(4135, "领涨股", "", false, false, QWQuoteBase.SORT.NO, -1, headTxtBg));
        scrollTableColumns.add(new RankHeader(4137, "涨跌幅", "", false, false,
                QWQuoteBase.SORT.BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT, -1, headTxtBg));

        //初始化默认排序值
        int sortKey = QWQuoteBase.getSortKeys()[mSortIndex];
        for (int k = 0; k < scrollTableColumns.size(); k++) {
            RankHeader tool = scrollTableColumns.get(k);
            int key = tool.key;
            if (sortKey == key) {
                tool.setAscending(mOrderType);
                break;
            }
        }

        return scrollTableColumns;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new task is created on each resume because an AsyncTask instance can execute only
        // once. This one loads only the stock snapshot.
        mLoadDataTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                mDataCenter.loadRealtime(mStock, mHandler, "stock_snapshot");
                return null;
            }
        };
        mLoadDataTask.execute();


        //滚动表格延迟加载
        mFrameContainer.postDelayed(mDelayLoadRelatedBlockWidget, 20);


        // Paired with remove in onPause, so timed refreshes happen only while the activity is
        // resumed.
        QWTimer.getInstance().register(this);


    }

    Runnable mDelayLoadRelatedBlockWidget = new Runnable() {
        @Override
        public void run() {
            mStockRelatedBlockScollTable = (QwScrollTableListWidget) mFrameContainer.findViewById(R.id.combining_table_view);

            List<RankHeader> headerList = getScrollTalbleRankColumnHeaders();
            mStockRelatedBlockScollTable.setTurnPage(false);
            // The same header list is passed to both the title and the default data calls so their
            // columns match.
            mStockRelatedBlockScollTable.setScrollTableTitle(QuoteUtils.ScrollTableBusinessType.Block, headerList);
            //set表头点击监听事件
            mStockRelatedBlockScollTable.setScrollTableTitleSortOnClickListener(null);
            //设置列表的初始行点击事件
            mStockRelatedBlockScollTable.setScrollTableListItemOnClickListener(mListViewOnItemClickListener);
            //设置表格的默认显示数据
            mStockRelatedBlockScollTable.setScrollTableDefaultData(QuoteUtils.ScrollTableBusinessType.Block, headerList, false, false);

            //设置表格的gmu样式
            QuoteGmuUtils.setScollTableViewGmuStyle(mStockRelatedBlockScollTable, mGmuConfig);

            /*添加由于scrollview滚动造成的上下错位拦截*/
            mStockRelatedBlockScollTable.getmScrollTableListHeadWidget().mMoveableTitleHsv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            mStockRelatedBlockScollTable.getmScrollTableListContentWidget().getQwScrollTableHorizontalScrollView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;//这里返回true，代表会拦截事件，事件不会再向上传递。
                }
            });


            // With no cached blocks, it fetches the related list, whose reply is message 8002.
            // Otherwise it requests quotes for the cached blocks tagged "stocks_snapshot", which
            // is the same branch used in loadRealtimeAndRelatedBlockData.
            if(mBlockItems == null || mBlockItems.size() == 0){
                mDataCenter.loadStockRelatedBlocks(mStock, mHandler, null);

            }else {
                try {
                    BlockItem[] stockblocks = new BlockItem[mBlockItems.size()];
                    mBlockItems.toArray(stockblocks);

                    mDataCenter.loadListRealtime(stockblocks, mHandler, "stocks_snapshot");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void loadRealtimeAndRelatedBlockData() {

        // The "stock_snapshot" tag routes the reply to stockSnapshotDataParser.
        mDataCenter.loadRealtime(mStock, mHandler, "stock_snapshot");

        if(mBlockItems == null || mBlockItems.size() == 0){
            mDataCenter.loadStockRelatedBlocks(mStock, mHandler, null);
        }else {
            try {
                BlockItem[] stockblocks = new BlockItem[mBlockItems.size()];
                mBlockItems.toArray(stockblocks);

                mDataCenter.loadListRealtime(stockblocks, mHandler, "stocks_snapshot");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    //判断当前行情类型,list不为空时,判断行情市场数组中的市场编号跟要处理的行情编号是否一致
    private boolean checkQuoteMarketExist(JSONArray markets) throws JSONException {
        // Returns true at the first non-empty market that, once upper-cased, is a prefix of the
        // stock's code type. For example, "ab" matches the code type "AB01". mStock must be
        // non-null. A market entry that is not a String throws ClassCastException.
        boolean isExist = false;

        if (markets != null) {
            int len = markets.length();
            String codeType = mStock.getCodeType();

            for (int marketItem = 0; marketItem < len; marketItem++) {
                String market = (String) markets.get(marketItem);
                market = market.toUpperCase();
                if (!TextUtils.isEmpty(market) && codeType.startsWith(market)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * 使用默认的字段名称填充静态版块的上半部分和下半部分
     */
    private void showDefaultRealtime() {
        // Label table indexed by position. The upper part takes indexes 0, 4, 5, 10, 2 and 23,
        // which are 开盘, 最高, 最低, 换手率, 成交量 and 量比. The lower part takes eighteen labels.
        String[ ] cotent = {"开盘", "昨收", "成交量", "总市值", "最高", "最低", "市盈率", "每股收益", "52周最高","52周最低", "换手率","流通市值",
                "成交额", "振幅" ,"涨家数", "平家数", "跌家数", "内盘", "外盘","现手","日增", "昨结", "持仓","量比","涨停","跌停","均价","加权均价",
                "委比", "委差","流通股","总股本","市净率"};

        // Labels are only set before the widget exists. Once it is built, later calls leave them
        // unchanged.
        if (mRealtimeWidget == null) {
            upInfomation = new String[]{cotent[0], cotent[4], cotent[5], cotent[10], cotent[2], cotent[23]};

            downInfomation = new String[]{cotent[10], cotent[26], cotent[2], cotent[12], cotent[3], cotent[11],
                    cotent[23], cotent[13], cotent[17], cotent[18], cotent[24], cotent[25], cotent[28],
                    cotent[29], cotent[30], cotent[31], cotent[6], cotent[32]};
        }
    }

    //使用默认配置的fields
    private void showGmuRealtime() {
        // Scans every report entry, and an entry whose markets match the stock fills both label
        // arrays from its fields.
        int len = mGumReportFormArray.length();
        boolean isExist = false;

        for (int reportItem = 0; reportItem < len; reportItem++) {
            try {
                JSONObject reportObj = (JSONObject) mGumReportFormArray.get(reportItem);
                //判断当前行情的市场类型是否在当前列表数据中
                JSONArray reportMarkes = reportObj.getJSONArray("markets");
                isExist = checkQuoteMarketExist(reportMarkes);
                if (isExist) {
                    JSONArray reportFields = reportObj.getJSONArray("fields");
                    if (reportFields != null) {
                        int length = reportFields.length();
                        // The first four fields go to the upper part and the rest to the lower
                        // part, so ten fields give four and six. With fewer than four fields, the
                        // array size is negative and throws, which the catch below turns into a
                        // stop.
                        upInfomation = new String[4];
                        downInfomation = new String[length - 4];

                        //解析上半部分
                        for (int fieldItem = 0; fieldItem < 4; fieldItem++) {
                            String field = (String) reportFields.get(fieldItem);
                            // Each configured field key is turned into its display label by
                            // QWStockRealtimeWidget.getFieldValue.
                            String fieldValue = QWStockRealtimeWidget.getFieldValue(field);
                            upInfomation[fieldItem] = fieldValue;
                        }
                        //解析下半部分
                        for (int fieldItem = 0; fieldItem < length - 4; fieldItem++) {
                            String field = (String) reportFields.get(fieldItem + 4);
                            String fieldValue = QWStockRealtimeWidget.getFieldValue(field);
                            downInfomation[fieldItem] = fieldValue;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        // Without a match, the default labels are used.
        if (!isExist) {
            //校验容错
            showDefaultRealtime();
        }
    }

    /**
     * 滚动表格的list条目点击事件
     */
    private QwScrollTableListContentWidget.ScrollTableListItemOnClickListener mListViewOnItemClickListener = new QwScrollTableListContentWidget.ScrollTableListItemOnClickListener() {

        @Override
        public void itemOnClick(Stock stock) {

            if (stock != null) {
                if((mBlockItems != null) && (mBlockItems.size() > 0)) {
                    for (int k = 0; k<mBlockItems.size();k++) {
                        BlockItem item = mBlockItems.get(k);
                        String code = item.getStockCode();
                        if ((!TextUtils.isEmpty(code)) && (code.equals(stock.getStockCode()))) {
                            JSONObject blockJsonObj = new JSONObject();

                            try {
                                blockJsonObj.put("stockCode",code);
                                blockJsonObj.put("stockName",item.getStockName());
                                blockJsonObj.put("stocktype",item.getCodeType());
                                blockJsonObj.put("fallCount",item.getFallCount());
                                blockJsonObj.put("flatCount",item.getFlatCount());
                                blockJsonObj.put("riseCount",item.getRiseCount());
                                blockJsonObj.put("special_market",item.getSpecialMarker());
                                blockJsonObj.put("pre_close_price",item.getPreClosePrice());
                                blockJsonObj.put("pageid",getPageId());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs even if a put above threw, in which case the JSON carries only
                            // the fields added before the failure.
                            GmuManager.getInstance().openGmu(QiiQuoteStockRelatedBlockActivity.this, "gmu://block_stocks", blockJsonObj, null);
                        }

                    }
                }
            }
        }
    };

    private Stock getIntentStock() {
        Bundle bundle = getIntent().getExtras();
        return (bundle == null) ? null : (Stock) bundle.get("stock_key");
    }

    @Override
    public void onPause() {
        super.onPause();
        QWTimer.getInstance().remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setTimerInterval() {
        // The timer interval follows QuoteUtils.getRefreshTime(), so the refresh period is
        // whatever that returns.
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }


    /**
     * Builds the second title as trade status, date, time and, for US stocks, a time-zone suffix.
     */
    protected void changeSecondTitle(Realtime realtime) {

        long timestamp = realtime.getTimestamp();

        StringBuilder stringBuilder = new StringBuilder();


        if (timestamp > 1000) {
            stringBuilder.append(timestamp / 1000);
            while (stringBuilder.length() < 5) {
                stringBuilder.insert(0, "0");
            }
            // Worked example: a timestamp of 93015000 gives 93015 after dividing by 1000. The
            // insert four places from the end gives "9:3015", and the insert two places from the
            // end gives "9:30:15". Shorter quotients are first padded with leading zeros to five
            // digits, so 500 becomes "0:05:00". Values of 1000 and below fall to the fixed
            // "00:00:00" text instead.
            stringBuilder.insert(stringBuilder.length() - 4, ":");
            stringBuilder.insert(stringBuilder.length() - 2, ":");
        } else {
            stringBuilder.append("00:00:00");
        }

        // Two spaces separate the time from the date that may be put in front of it.
        stringBuilder.insert(0, "  ");

        long tradeDate = QWQuoteBase.getMarketTypeTradeDate(mStock);

        //交易日期
        if (0L < tradeDate) {/*拼接交易时间*/
            // The trade date's digits go in front and the first four are deleted. For an
            // eight-digit value 12345678, this leaves "56/78" before the time.
            stringBuilder.insert(0, tradeDate);
            stringBuilder.delete(0, 4);
            stringBuilder.insert(2, "/");
            stringBuilder.insert(0, "  ");

            //交易状态
            String tradeStatusName = QuoteGmuUtils.getTradeStatusName(realtime
                    .getTradeStatus());
            // The trade status name is added only when a trade date exists and the name is
            // non-empty.
            if(!TextUtils.isEmpty(tradeStatusName)){
                stringBuilder.insert(0, tradeStatusName);
            }
        }

        // Only US stocks get the time zone of their code type appended.
        if (QWQuoteBase.isUsStock(mStock)) {//美股时区
            stringBuilder.append(" ").append(
                    QWQuoteBase.getMarketTypeTimeZone(mStock.getCodeType()));
        }

        getHeader().setSecondTitle(stringBuilder.toString());
    }

    /**
     * Lets the timer callback run onRefresh on the UI thread.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        public void run() {
            QiiQuoteStockRelatedBlockActivity.this.onRefresh();
        }
    };

    public void onTimer() {
        // Refreshes unless the latest snapshot's trade status equals 5. It also refreshes before
        // any snapshot has arrived.
        if ((mStockRealtime == null) || (mStockRealtime.getTradeStatus() != 5))
            runOnUiThread(mRefreshRunnable);
    }


    /**
     * Built in a field initializer, so it is bound to the looper of the thread that creates the
     * activity.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Replies are dropped once the activity is finishing or when the message carries no
            // object.
            if ((QiiQuoteStockRelatedBlockActivity.this == null) || (QiiQuoteStockRelatedBlockActivity.this.isFinishing()) || (msg == null) || (msg.obj == null)) {
                return false;
            } else {

                QiiDataCenterMessage dataMessage = (QiiDataCenterMessage) msg.obj;
                // What 3001 does depends on userInfo. The "stocks_snapshot" tag carries the
                // related-block list; a null or "stock_snapshot" tag carries this stock's own snapshot.
                if (msg.what == 3001) {
                    Object userInfo = dataMessage.getUserInfo();

                    // Any non-null tag other than "stock_snapshot" is handled only when it equals
                    // "stocks_snapshot". A null tag goes to the stock snapshot parser like
                    // "stock_snapshot".
                    if(userInfo != null && !"stock_snapshot".equals(userInfo)){
                        String userInfos = (String)userInfo;
                        if ((!TextUtils.isEmpty(userInfos)) && ("stocks_snapshot".equals(userInfos))){
                            stocksSnapshotDataParser(dataMessage);
                        }
                    }else {
                        stockSnapshotDataParser(dataMessage);
                    }

                } else if (msg.what == 8002) {
                        // Builds a fresh mBlockItems from the related-block reply before asking
                        // for their quotes.
                        List<RealtimeViewModel>  stockRelatedBlockViewModes = new ArrayList<RealtimeViewModel>();
                        ArrayList<Realtime> realtimes = null;

                        realtimes = dataMessage.getMessageData(realtimes);
                        if (realtimes != null) {
                            int len = realtimes.size();
                            mBlockItems = new ArrayList<>();

                            for (int k = 0; k < len; k++) {
                                Realtime realtimeItem = realtimes.get(k);
                                RealtimeViewModel realtimeViewModelItem = new RealtimeViewModel();
                                //deal with complex
                                String comlexCodeType = QWQuoteBase.getDisplayCode(realtimeItem.getStock());
                                realtimeViewModelItem.setStockCodeTypeComplexShow(comlexCodeType);

                                realtimeViewModelItem.setRealtime(realtimeItem);

                                BlockItem blockItem = new BlockItem();
                                blockItem.setCodeType(realtimeItem.getCodeType());
                                blockItem.setStockCode(realtimeItem.getCode());
                                blockItem.setSpecialMarker(realtimeItem.getSpecialMarker());
                                blockItem.setStockName(realtimeItem.getName());
                                blockItem.setPreClosePrice(realtimeItem.getPreClosePrice());
                                blockItem.setRiseCount(realtimeViewModelItem.getRiseCount());
                                blockItem.setFallCount(realtimeViewModelItem.getFallCount());
                                blockItem.setFlatCount(realtimeViewModelItem.getFlatCount());


                                // Keeps only blocks that are not block indexes and share the
                                // stock's category. For example, five results with two index
                                // blocks leave at most three.
                                if(!QWQuoteBase.isBlockIndex(blockItem) && QWQuoteBase.getStockCategory(mStock)
                                        == QWQuoteBase.getStockCategory(blockItem)){
                                    mBlockItems.add(blockItem);
                                    stockRelatedBlockViewModes.add(realtimeViewModelItem);
                                }

                            }

                            BlockItem[] stockblocks = null;
                            try {
                                // The view models and block items are added together, so the array
                                // size equals mBlockItems' size.
                                stockblocks = new BlockItem[stockRelatedBlockViewModes.size()];
                                mBlockItems.toArray(stockblocks);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //加载关联板块的行情数据
                            mDataCenter.loadListRealtime(stockblocks, mHandler, "stocks_snapshot");

                        }

                }

            }
            // Returning false lets the Handler's own handleMessage run too, and the plain Handler
            // does nothing there.
            return false;
        }
    });

    private void stockSnapshotDataParser(QiiDataCenterMessage dataMessage) {
        // The refresh indicators stop even when the reply holds no data.
        onLoad();
        Realtime realtime = null;
        realtime = dataMessage.getMessageData(realtime);
        if (realtime != null) {
            mStockRealtime = realtime;
            changeSecondTitle(realtime);
            setBizFlags();

            String stockName = mStockRealtime.getName();
            if (!TextUtils.isEmpty(stockName)) {
                // The fresh name is written back to mStock so setPrimaryTitle shows it.
                mStock.setStockName(stockName);
                setPrimaryTitle();
            }

            // mStock's previous close price is replaced by the snapshot's value.
            mStock.setPreClosePrice(realtime.getPreClosePrice());
            mRealtimeViewModel = new RealtimeViewModel();
            mRealtimeViewModel.setRealtime(realtime);
            mRealtimeWidget.setRealtimeViewModel(mRealtimeViewModel);
        }
    }

    private void stocksSnapshotDataParser(QiiDataCenterMessage dataMessage) {
        // The row list is rebuilt from scratch on each reply, so rows never accumulate across
        // refreshes.
        mStockRelatedBlockViewModes = new ArrayList<RealtimeViewModel>();
        ArrayList<Realtime> realtimes = null;
        realtimes = dataMessage.getMessageData(realtimes);
        if (realtimes != null) {
            int len = realtimes.size();

            for (int k = 0; k < len; k++) {
                Realtime realtimeItem = realtimes.get(k);
                RealtimeViewModel realtimeViewModelItem = new RealtimeViewModel();
                //deal with complex
                String comlexCodeType = QWQuoteBase.getDisplayCode(realtimeItem.getStock());
                realtimeViewModelItem.setStockCodeTypeComplexShow(comlexCodeType);
                realtimeViewModelItem.setRealtime(realtimeItem);

                try{
                    // Relies on reply position k matching mBlockItems position k. An out-of-range
                    // index is caught, and the row is still added.
                    mBlockItems.get(k).setRiseCount(realtimeViewModelItem.getRiseCount());
                    mBlockItems.get(k).setFallCount(realtimeViewModelItem.getFallCount());
                    mBlockItems.get(k).setFlatCount(realtimeViewModelItem.getFlatCount());
                }catch (Exception e){
                    e.printStackTrace();
                }

                mStockRelatedBlockViewModes.add(realtimeViewModelItem);
            }
            // Headers are rebuilt on each reply so the table keeps the current sort marking.
            mStockRelatedBlockScollTable.setScrollTableContent(QuoteUtils.ScrollTableBusinessType.Block, mStockRelatedBlockViewModes,
                    getScrollTalbleRankColumnHeaders(), false, false,true);
        }
    }


}
