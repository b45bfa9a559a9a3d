/*
 * Shows the member stocks of one market block (sector) as a sortable, pageable ranking table, with
 * the block's name, rise/flat/fall counts, latest price and change percent above it. onInitPage
 * reads the input parameters and binds the views, so it must run before onResume, which uses
 * mBlockItem and the data center. onResume requests the block realtime and one ranking page; both
 * answers come back through mHandler, which sends them by message code to processBlockRealtime or
 * processBlockRankingData. Timer ticks, header sort clicks and pull-to-refresh gestures set
 * mRequestResource and change the window fields mBegin, sort_type and mOrderType before they
 * request the list again.
 */
package com.wellebex.stockdetailgmu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.IGMUPage;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListBodyWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableRefreshListWidget;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.stockdetailgmu.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情版块成份股排行
 */
public class QiiQuoteBlockRankStockFragment extends GMUBaseFragment implements QWTimer.ITimerCallback,IGMUPage {

    /**
     * 区分请求哪一块数据
     */
    private enum RequestResource {
        /**
         * Set before each list request so that processBlockRankingData and onTimer can tell which
         * action caused the current data; only General, Sort, TurnPage and TimeRefresh are
         * assigned in this class.
         */
        General, Sort, TurnPage, TimeRefresh, HandRefresh, SwitchMarket
    }

    /**
     * 带刷新功能的 行情列表
     */
    private QwScrollTableRefreshListWidget scrollTableRefreshView = null;

    /**
     * Obtained in onInitPage and used by loadRealtime, so onResume must come after onInitPage.
     */
    private IDataCenter mDataCenter;
    private TextView mBlockNameTV, mRiseCountTV, mFlatCountTV, mFallCountTV, mPercentTV,
            mNewPriceTV;
    // 排行榜类型
    private int mSortIndex;
    /**
     * Rows from the latest ranking response; the timer refresh re-requests exactly these stocks,
     * and an item click copies them into the shared stock list for the detail page.
     */
    private List<RealtimeViewModel> mBlockRealtimeViewModels = null;// 保存后的数据

    /**
     * Sort direction sent with every ranking request and shown on the matching header; a header
     * click replaces it with the value the header reports.
     */
    private int mOrderType = 1;
    private QWQuoteBase.SORT sort_type = QWQuoteBase.SORT.PRICE_CHANGE_PERCENT; // 排序字段
    /**
     * Index of the first row of the requested window; paging moves it by 20 and a sort change
     * resets it to 0.
     */
    private int mBegin = 0;
    /**
     * Each page asks for 30 rows while paging steps by 20, so neighbouring pages share 10 rows.
     */
    private int mRequestCount = 30;
    private boolean canTurnPage = true;

    /**
     * The counts show "--" unless the input parameters supply them; nothing else in the class
     * updates them.
     */
    private String mRise = "--", mFall = "--", mFlat = "--";

    // gmu的样式配置属性
    private JSONObject mGmuStyleConfig = null;
    private JSONObject mGmuPConfig = null;

    // scrollTableList 相关
    /**
     * 排行榜滚动行情列表
     **/
    private QwScrollTableListWidget mScrollTableListView;

    /**
     * Built in refreshScrollTable from sort field, order, request source and start index, and
     * passed with the timer request as its tag.
     */
    private String mCurrentSortFlag; // 当前请求是否要返回的标记keysort

    private boolean showMarketFlag = false;
    private boolean showBusiFlag = false;

    /**
     * 当前刷新的数据对应的ID
     */
    private RequestResource mRequestResource = RequestResource.General;

    private LinearLayout mBlockRankStockMainBg;

    // 块，成份股，详情
    private BlockItem mBlockItem;
    // activity
    private Context mContext;

    /**
     * Name under which this page is registered as a GMU.
     */
    public static String getGMUName()
    {
        return "block_rank";
    }

    /**
     * 设置页面gmu的Style样式属性
     */
    private void setBlockRankStockGmuStyleConfigInfo() {
        // With no style configuration the layout's own colours stay in place.
        if (mGmuStyleConfig != null) {
            // 页面背景
            int blockRankStockMainBgC = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig,
                    "backgroundColor");
            mBlockRankStockMainBg.setBackgroundColor(blockRankStockMainBgC);
            // 版块名称字体颜色
            int blockRankStockNameC = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig,
                    "stockNameColor");
            mBlockNameTV.setTextColor(blockRankStockNameC);

        }

    }

    /**
     * 获取传递的参数
     *
     * @param params
     */
    private void getParam(JSONObject params) {
        // Every key is optional; a field whose key is absent keeps the BlockItem default, and each
        // count also copies into the header string shown in onInitPage.
        if (params != null) {
            mBlockItem = new BlockItem();
            // All reads share one try block, so a JSONException on one key skips the keys read
            // after it.
            try {
                if (params.has("stockCode")) {
                    mBlockItem.setStockCode(params.getString("stockCode"));
                }
                if (params.has("stockName")) {
                    mBlockItem.setStockName(params.getString("stockName"));
                }
                if (params.has("stocktype")) {
                    mBlockItem.setCodeType(params.getString("stocktype"));
                }
                if (params.has("fallCount")) {
                    mBlockItem.setFallCount(params.getString("fallCount"));
                    mFall = mBlockItem.getFallCount();
                }
                if (params.has("flatCount")) {
                    mBlockItem.setFlatCount(params.getString("flatCount"));
                    mFlat = mBlockItem.getFlatCount();
                }
                if (params.has("riseCount")) {
                    mBlockItem.setRiseCount(params.getString("riseCount"));
                    mRise = mBlockItem.getRiseCount();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The style part is used later by setBlockRankStockGmuStyleConfigInfo; the config flag
        // showSpecialTags becomes showBusiFlag, which is passed with each table content update.
        if (mGmuConfig != null) {
            mGmuStyleConfig = mGmuConfig.getStyle();
            mGmuPConfig = mGmuConfig.getConfig();
            if (mGmuPConfig != null&&mGmuPConfig.has("showSpecialTags")) {
               try {
                   showBusiFlag =mGmuPConfig.getBoolean("showSpecialTags");
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
        }

    }

    /**
     * @return 排行榜 表头
     */
    private List<RankHeader> getScrollTalbleRankColumnHeaders() {
        // Fallback header text colour, used when no GMU config exists.
        int headTxtBg = 0x80000000;
        if (mGmuConfig != null)
        {
             headTxtBg = mGmuConfig.getStyleColor("headerTextColor");
        }

        List<RankHeader> scrollTableColumns = new ArrayList<RankHeader>();

        // 名称/代码 无排序
        scrollTableColumns
                .add(new RankHeader(
                        4098,
                        "\u540d\u79f0/\u4ee3\u7801", "",
                        true, false,
                        QWQuoteBase.SORT.NO, -1, headTxtBg));

        // 名称/代码 无排序
        scrollTableColumns
                .add(new RankHeader(
                        4097,
                        "\u540d\u79f0/\u4ee3\u7801", "",
                        true, false,
                        QWQuoteBase.SORT.NO, -1, headTxtBg));

        // 现价 无排序
        scrollTableColumns.add(new RankHeader(
                4099,
                "\u73b0\u4ef7", "",
                false, false,
                QWQuoteBase.SORT.NO, -1, headTxtBg));

        // 涨跌幅 可排序
        scrollTableColumns.add(new RankHeader(
                4116,
                "\u6da8\u8dcc\u5e45", "",
                false, true,
                QWQuoteBase.SORT.PRICE_CHANGE_PERCENT, -1, headTxtBg));

        // 涨跌 无排序
        scrollTableColumns
                .add(new RankHeader(
                        4117,
                        "\u6da8\u8dcc",
                        "", false, false,
                        QWQuoteBase.SORT.NO, -1, headTxtBg));

        // 成交量 无排序
        scrollTableColumns
                .add(new RankHeader(
                        4119,
                        "\u6210\u4ea4\u91cf", "",
                        false, false,
                        QWQuoteBase.SORT.NO, -1, headTxtBg));

        // 换手率
        scrollTableColumns
                .add(new RankHeader(
                        4115,
                        "\u6362\u624b\u7387", "",
                        false, false,
                        QWQuoteBase.SORT.NO, -1, headTxtBg));
        // Looks up the active sort key by mSortIndex and marks the first header whose key matches
        // with the current order; if no header matches, every header keeps -1. The list is rebuilt
        // on each call, so each ranking response gets fresh headers.
        int sortKey = QWQuoteBase.getSortKeys()[mSortIndex];
        for (int k = 0; k < scrollTableColumns.size(); k++) {
            RankHeader header = scrollTableColumns.get(k);
            int key = header.key;
            if (sortKey == key) {
                header.setAscending(mOrderType);
                break;
            }
        }
        return scrollTableColumns;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(inflater.getContext(),R.layout.hlsdg_activity_qii_quote_block_stocks_ranking, null);
    }

    @Override
    protected void onInitPage() {
        // Must run first: setTitle and every later step read mBlockItem and the style config that
        // getParam sets.
        getParam(mInputParam);
        mContext = getActivity();
        setTitle(mBlockItem.getStockName());
        // 整个页面
        mBlockRankStockMainBg = (LinearLayout) findViewById(R.id.BlockRankStockMainBg);
        // 块名
        mBlockNameTV = (TextView) findViewById(R.id.quote_block_name);
        // 上涨个数
        mRiseCountTV = (TextView) findViewById(R.id.quote_rise_count);
        // 持平个数
        mFlatCountTV = (TextView) findViewById(R.id.quote_flat_count);
        // 下跌个数
        mFallCountTV = (TextView) findViewById(R.id.quote_fall_count);
        // 涨跌幅
        mPercentTV = (TextView) findViewById(R.id.quote_updown_percent);
        // 最新价
        mNewPriceTV = (TextView) findViewById(R.id.quote_new_price);
        // 设置样式
        setBlockRankStockGmuStyleConfigInfo();

        // Turn-paging is switched off on the table because paging is done through the
        // pull-to-refresh listener set up below.
        List<RankHeader> headerList = getScrollTalbleRankColumnHeaders();
        // 排行榜 带头的列表
        mScrollTableListView = (QwScrollTableListWidget) findViewById(R.id.combining_table_view);

        // 设置行情列表 listView 不要加 转页功能
        mScrollTableListView.setTurnPage(false);
        mScrollTableListView
                .setScrollTableTitle(QuoteUtils.ScrollTableBusinessType.Rank,
                        headerList);
        mScrollTableListView
                .setScrollTableTitleSortOnClickListener(scrollTableTitleSortOnClickListener);
        // 表格点击
        mScrollTableListView.setScrollTableListItemOnClickListener(mListViewOnItemClickListener);
        mScrollTableListView.setScrollTableDefaultData(QuoteUtils.ScrollTableBusinessType.Block, headerList, false, false);
        // 设置表格的GMUStyle样式
        QuoteGmuUtils.setScollTableViewGmuStyle(mScrollTableListView, mGmuConfig);
        // 设置滚动刷新监听器
        setScrollTableRefreshListener();
        // 下拉刷新的行情列表
        scrollTableRefreshView = mScrollTableListView.getScrollTableRefreshView();
        // Held for loadRealtime; the ranking loaders fetch the data center again on each call.
        mDataCenter = DataCenterFactory.getDataCenter(getActivity());

        // Fills the header from the input parameters; price and percent stay empty until the first
        // realtime message.
        mBlockNameTV.setText(mBlockItem.getStockName());
        mRiseCountTV.setText(""+mRise);
        mFlatCountTV.setText(""+mFlat);
        mFallCountTV.setText(""+mFall);
        mRiseCountTV.setTextColor(0xffd61100);
        mFallCountTV.setTextColor(0xff2d8133);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts as a General request, which also allows timer refreshes again if the
        // last request was a page turn.
        mRequestResource = RequestResource.General;
        loadRealtime();
        loadRankingStocksData();
        // Registered here and removed in onPause, so timer ticks only arrive while the page is
        // resumed.
        QWTimer.getInstance().register(this);

    }

    /**
     * 加载主动态
     */
    private void loadRealtime() {
        // Replies come back to mHandler as message code 3001.
        mDataCenter.loadRealtime(mBlockItem,
                mHandler, null);
    }

    @Override
    public void onPause() {
        // Unregisters before the superclass pauses, so no tick can start a request on a paused
        // page.
        QWTimer.getInstance().remove(this);
        super.onPause();
    }

    // handler
    Handler mHandler = new Handler(new Handler.Callback() {

        // Messages that arrive after the fragment is detached are dropped so that they do not
        // touch views that are gone.
        @Override
        public boolean handleMessage(Message msg) {
            // 防止异步消息,更新已经结束的界面
            if (QiiQuoteBlockRankStockFragment.this == null
                    || !QiiQuoteBlockRankStockFragment.this.isAdded()) {
                return false;
            }
            // Only messages that carry a QiiDataCenterMessage are handled; unknown codes are
            // ignored but still return true.
            if (msg != null && msg.obj != null) {
                QiiDataCenterMessage messageData = (QiiDataCenterMessage) msg.obj;
                switch (msg.what) {
                    case 3001: // 版块实时数据
                        processBlockRealtime(messageData);
                        break;
                    // Both 5001 and 8001 carry a list of Realtime rows and are processed the same
                    // way; 5001 is not tagged in this class.
                    case 5001:
                    case 8001: // 成份股排行数据
                        processBlockRankingData(messageData);
                        break;
                }
            }
            return true;
        }
    });

    protected void changeSecondTitle(Realtime realtime) {
        // Builds a subtitle of the form "[status]  date  H:MM:SS [ timezone]" from the realtime
        // timestamp and the market's trade date.
        long timestamp = realtime.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // The timestamp divided by 1000 is read as HHMMSS digits: 93015000 gives "93015", then ":"
        // four from the end gives "9:3015", then ":" two from the end gives "9:30:15". Values up
        // to 1000 show "00:00:00".
        if (timestamp > 1000) {
            stringBuilder.insert(0, timestamp / 1000);
            // Pads to five digits so that both colon positions exist; 5000 gives "00005", which
            // becomes "0:00:05".
            while (stringBuilder.length() < 5) {
                stringBuilder.insert(0, "0");
            }
            stringBuilder.insert(stringBuilder.length() - 4, ":");
            stringBuilder.insert(stringBuilder.length() - 2, ":");
        } else {
            stringBuilder.append("00:00:00");
        }
        stringBuilder.insert(0, "  ");

        long tradeDate = QWQuoteBase.getMarketTypeTradeDate(mBlockItem);
        // The trade date is prepended only when it is positive; its first four digits are removed
        // and a slash goes after the next two, so an eight-digit value shows its last four digits
        // as two pairs.
        if (0L < tradeDate) {
            stringBuilder.insert(0, tradeDate);
            stringBuilder.delete(0, 4);
            stringBuilder.insert(2, "/");
            stringBuilder.insert(0, "  ");

            String tradeStatusName = QuoteGmuUtils
                    .getTradeStatusName(realtime.getTradeStatus());
            // The trade status name is only added when a trade date is shown.
            if (!TextUtils.isEmpty(tradeStatusName)) {
                stringBuilder.insert(0, tradeStatusName);
            }

        }
        // US stocks also get their market's time zone appended.
        if (QWQuoteBase.isUsStock(mBlockItem)) {
            stringBuilder.append(" ");
            stringBuilder.append(QWQuoteBase.getMarketTypeTimeZone(mBlockItem
                    .getCodeType()));
        }
        // The page may have no header bar, in which case the subtitle is skipped.
        if(getHeader()!=null) {
            getHeader().setSecondTitle(stringBuilder.toString());
        }
    }

    /**
     * 处理版块实时数据
     */
    private void processBlockRealtime(QiiDataCenterMessage messageData) {
        // Wraps the single realtime record in a view model so the price can be formatted for the
        // stock and the change percent read from the model.
        Realtime realtime = messageData.getMessageData(null);
        RealtimeViewModel realtimeViewModel = new RealtimeViewModel();
        String comlexCodeType = QWQuoteBase.getDisplayCode(realtime.getStock());
        realtimeViewModel.setStockCodeTypeComplexShow(comlexCodeType);
        realtimeViewModel.setRealtime(realtime);
        // 涨跌颜色判断
        float newPrice = realtime.getNewPrice();
        float prevClose = realtime.getPreClosePrice();
        // One colour, chosen from latest price against previous close, is shared by the price and
        // percent texts.
        int priceColor = ColorUtils.getColor(newPrice, prevClose);
        // 最新价
        mNewPriceTV.setText(QWFormatUtils.formatPrice(realtimeViewModel.getStock(), newPrice));
        mNewPriceTV.setTextColor(priceColor);
        // 涨幅比例
        mPercentTV.setText(realtimeViewModel.getPriceChangePercent());
        mPercentTV.setTextColor(priceColor);
        changeSecondTitle(realtime);
    }

    /**
     * 处理排行榜数据
     */
    private void processBlockRankingData(QiiDataCenterMessage messageData) {
        // Each Realtime row becomes a view model that carries its display code, and the table
        // receives the new list.
        List<Realtime> realtimes = messageData.getMessageData(null);
        List<RealtimeViewModel> realtimeViewModels = new ArrayList<RealtimeViewModel>();
        int len = realtimes.size();
        for (int k = 0; k < len; k++) {
            Realtime realtimeItem = realtimes.get(k);
            RealtimeViewModel realtimeViewModelItem = new RealtimeViewModel();
            String comlexCodeType = QWQuoteBase.getDisplayCode(realtimeItem.getStock());
            realtimeViewModelItem.setStockCodeTypeComplexShow(comlexCodeType);
            realtimeViewModelItem.setRealtime(realtimeItem);
            realtimeViewModels.add(realtimeViewModelItem);
        }
        // Timer refreshes pass false for the fourth table argument and every other request source
        // passes true; the headers are rebuilt either way.
        if (mRequestResource != RequestResource.TimeRefresh) {
            // 数据处理表格
            mScrollTableListView.setScrollTableContent(
                    QuoteUtils.ScrollTableBusinessType.Rank, realtimeViewModels,
                    getScrollTalbleRankColumnHeaders(), true, showMarketFlag, showBusiFlag);
        } else {
            mScrollTableListView.setScrollTableContent(
                    QuoteUtils.ScrollTableBusinessType.Rank, realtimeViewModels,
                    getScrollTalbleRankColumnHeaders(), false, showMarketFlag, showBusiFlag);
        }
        // Ends any pull-to-refresh indicator that a page turn started.
        scrollTableRefreshView.onRefreshComplete();
        // Stored last, so the timer and item clicks only see a list that is already on screen.
        this.mBlockRealtimeViewModels = realtimeViewModels;

    }

    /**
     * 加载排行榜
     */
    protected void loadRankingStocksData() {
        // Asks the data center for mRequestCount rows from mBegin, sorted by sort_type and
        // mOrderType; the reply reaches mHandler.
        IDataCenter api = DataCenterFactory.getDataCenter(getActivity());
        // 自己请求数据 直接行情中心 获取数据
        api.loadBlockRankingStocksData(mBlockItem, mBegin,
                mRequestCount, sort_type, mOrderType, mHandler,
                null);
        Log.v("Time:", "-------" + System.currentTimeMillis());

    }

    @Override
    public void onTimer() {
        // Ticks are skipped while the last request was a page turn, and they stay skipped until a
        // sort click or onResume sets another source.
        if (mRequestResource != RequestResource.TurnPage) {
            mRequestResource = RequestResource.TimeRefresh;
            refreshScrollTable();
        }
    }

    @Override
    public void setTimerInterval() {
        // The tick interval comes from the quote module's refresh time setting.
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }

    /**
     * 定时刷新当前列表中已显示的股票
     */
    private void refreshScrollTable() {
        // Before the first ranking response there is nothing to refresh.
        if (mBlockRealtimeViewModels == null || mBlockRealtimeViewModels.size() == 0) {
            return;
        }
        int length = mBlockRealtimeViewModels.size();

        // Collects the stocks of the rows now shown, in display order, so the timer request
        // updates the same stocks instead of a fresh page window.
        Stock[] stocks = new Stock[length];
        int i = 0;
        for (RealtimeViewModel realtimeModel : mBlockRealtimeViewModels) {
            stocks[i] = realtimeModel.getStock();
            i++;
        }
        // Here mRequestResource is always TimeRefresh, because onTimer sets it right before this
        // call.
        mCurrentSortFlag = sort_type.toString() + mOrderType + mRequestResource.toString()
                + mBegin;
        IDataCenter api = DataCenterFactory.getDataCenter(getActivity());
        // Sorted by the current field and order; the reply reaches mHandler and goes through
        // processBlockRankingData.
        api.loadRankingStocksData(stocks, sort_type, mOrderType, mHandler,
                mCurrentSortFlag);
    }


    /**
     * 点击列表回调
     */
    private QwScrollTableListContentWidget.ScrollTableListItemOnClickListener mListViewOnItemClickListener = new QwScrollTableListContentWidget.ScrollTableListItemOnClickListener() {

        @Override
        public void itemOnClick(Stock stock) {
            // 排行榜列表
            if (stock != null) {
                // 赋值给详情页使用
                ArrayList<Stock> stocks = new ArrayList<>();
                // Copies every stock of the current list into the shared stock list, so the detail
                // page can work with the whole ranking, not only the tapped stock.
                for (RealtimeViewModel realtimeViewModel : mBlockRealtimeViewModels){
                    stocks.add(realtimeViewModel.getStock());
                }
                ApplicationTool.getInstance().setStockLists(stocks);
                JSONObject inputParam = new JSONObject();
                try {
                    inputParam.put("stockCode", stock.getStockCode());
                    inputParam.put("stockName", stock.getStockName());
                    inputParam.put("stocktype", stock.getCodeType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Opens the stock detail GMU with the tapped stock's code, name and type under the
                // same keys getParam reads.
                GmuManager.getInstance().openGmu(QiiQuoteBlockRankStockFragment.this.getActivity(), "gmu://stock_detail", inputParam, null);
            }

        }
    };

    /**
     * 表头 点击 回调
     */
    private QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener scrollTableTitleSortOnClickListener = new QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener() {

        @Override
        public void changeSort(QWQuoteBase.SORT sortType, int mAscending) {
            // A header reports -1 when it is not sortable, so those clicks are ignored.
            if (mAscending != -1) {
                sort_type = sortType;
                mOrderType = mAscending;
                // A new sort always restarts at the first row, and the Sort source makes the reply
                // render with the fourth table argument set to true.
                mBegin = 0;
                mScrollTableListView.clearScrollTableHeader(mContext);
                mRequestResource = RequestResource.Sort;

                loadRankingStocksData();
            }
        }
    };

    private void setScrollTableRefreshListener() {
         // Also assigns scrollTableRefreshView, which onInitPage reads again after this call.
         scrollTableRefreshView = mScrollTableListView.getScrollTableRefreshView();
        if (scrollTableRefreshView != null) {
            scrollTableRefreshView
                    .setOnRefreshListener(new QwRefreshListBodyWidget.OnRefreshListener() {

                        @Override
                        public void onRefresh() {
                            boolean isPullToRefresh = scrollTableRefreshView
                                    .isPullToRefreshEnabled();
                            int currentMode = scrollTableRefreshView.getCurrentMode();
                            // Gestures are only acted on while pull-to-refresh is enabled; other
                            // modes do nothing.
                            if (isPullToRefresh) {
                                switch (currentMode) {
                                    // Mode 1 is pull-down, which moves the window back by 20 and
                                    // clamps it at 0: a start of 40 becomes 20 and a start of 10
                                    // becomes 0.
                                    case 1:
                                        // 下拉显示上一屏
                                        if (mBegin >= 20) {
                                            mBegin = mBegin
                                                    - 20;
                                        } else {
                                            mBegin = 0;
                                        }
                                        mRequestResource = RequestResource.TurnPage;
                                        loadRankingStocksData();
                                        break;
                                    // Mode 2 is pull-up, which moves the window forward by 20, for
                                    // example from 0 to 20, while canTurnPage is true.
                                    case 2:
                                        // 上拉显示下一屏
                                        if (canTurnPage) {
                                            mBegin = mBegin
                                                    + 20;
                                            mRequestResource = RequestResource.TurnPage;
                                            loadRankingStocksData();
                                        } else {
                                            // 不能翻页,结束刷新状态
                                            scrollTableRefreshView.onRefreshComplete();
                                        }
                                        break;

                                }
                            }

                        }
                    });
        }
    }
}
