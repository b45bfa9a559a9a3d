package com.wellebex.quotationbase.datacenter;

import android.os.Handler;

import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 *
 * 本类为网络数据中心及各个功能数据类型的处理接口。
 *
 *
 */

public interface IDataCenter {
    /*********************市场相关接口********************************/
    /**
     * 请求单只股票的所属板块
     * @param stock 目标股票
     * @param handler
     * @param userInfo 用户自定义信息
     */
    public void loadStockRelatedBlocks(Stock stock,Handler handler,Object userInfo);
    /**
     * 请求单只股票单日分时走势图
     *
     * @param stk               品种码
     * @param type              数据类型
     * @param count             数据个数
     * @param requestHandler         回调Handler
     * @param userInfo          用户自定义信息
     */
    public void loadTrends(Stock stk, int type, int count, Handler requestHandler, Object userInfo);

    /**
     * Five-day counterpart of loadTrends, taking the same stock, type, count, handler and userInfo
     * arguments.
     */
    public void load5DayTrends(Stock stock, int type,int count, Handler requestHandler, Object userInfo);

    /**
     * 请求多只股票或者指数
     * @param stks 品种码
     * @param stk_fields 订阅字段
     * @param svrCtx
     * @param opt
     * @param requestHandler 回调函数
     * @param userInfo 用户自定义信息
     */
    public void loadListRealtime(Stock[] stks, int[] stk_fields, String svrCtx, String opt, Handler requestHandler, Object userInfo);
    /**
     * Single-stock form of loadListRealtime, with the same field list, svrCtx and opt parameters.
     */
    public void loadRealtime(Stock stock, int[] stk_fields, String svrCtx, String opt, Handler requestHandler, Object userInfo);


    /**
     * 请求股票买卖信息
     * @param stk
     * @param startIndex
     * @param offset
     * @param requestHandler
     * @param userInfo
     */
    public void loadStockTick(Stock stk, int startIndex, int offset,Handler requestHandler, Object userInfo);
    /**
     * Shorter overload that takes no field list, svrCtx or opt; which fields it requests is left
     * to the implementation.
     */
    public void loadRealtime(Stock stock, Handler requestHandler, Object userInfo);
    /**
     * List form of the shorter loadRealtime overload, with no field list, svrCtx or opt.
     */
    public void loadListRealtime(Stock[] stks, Handler requestHandler, Object userInfo);
    /**
     * Same parameter shape as loadListRealtime, restricted to the given Shanghai stocks.
     */
    public void loadShangHaiSharesBalance(Stock[] shangHaiStocks, int[] stk_fields, String svrCtx, String opt, Handler requestHandler, Object userInfo);

    /**
     * Ranks only the stocks passed in source by column and direction, rather than a whole market.
     */
    public void loadRankingStocksData(Stock[] source, QWQuoteBase.SORT column, int direction, Handler handler, Object userInfo);
    /**
     * Like the overload above, plus custom_columns for the fields to return or sort on.
     */
    public void loadRankingStocksData(Stock[] source, QWQuoteBase.SORT column, int direction, int[] custom_columns, Handler handler, Object userInfo);

    // 可设置按市场、排序字段、排序方向、偏移量、个数 自定义外红内绿
    public void loadRankingStocksData(String[] markets, int offset, int count, QWQuoteBase.SORT column, int direction, Handler handler, Object userInfo);

    // 根据紧急程度通过参数传递
    public void loadRankingStocksData(String[] markets, int offset, int count, QWQuoteBase.SORT column, int direction, int urgent, Handler handler, Object userInfo);

    // 根据自定义字段排序
    public void loadRankingStocksData(String[] markets, int offset, int count, QWQuoteBase.SORT column, int direction, int urgent, int[] custom_columns, Handler handler, Object userInfo);

    /**
     * 请求沪市/深市指数
     * @param requestHandler 回调Handler
     */
    public void loadSHIndexPrice(Handler requestHandler);
    /**
     * Shenzhen counterpart of loadSHIndexPrice; it also takes no userInfo.
     */
    public void loadSZIndexPrice(Handler requestHandler);

    /**
     * Requests the sub-blocks of the block identified by codefx.
     */
    public void loadSubBlockData(String codefx, Handler requestHandler, Object userInfo);

    /**
     * Code lookup by itemcode. count limits the results; note it comes last, after userInfo.
     */
    public void queryStocks(String itemcode, int fix, Handler requestHandler, Object userInfo, int count);
    /**
     * Same lookup, narrowed by the given category list instead of fix.
     */
    public void queryStocks(String itemcode,String categorys[], Handler handler, Object userInfo ,int count);

    /**
     * 获取市场数据
     * @param market
     * @param handler
     * @param userInfo 用户自定义信息
     */
    public void loadMarketData(String market, Handler handler, Object userInfo);

    /**
     * 获取要请求板块的内容
     * @param handler 成功回调函数
     * @param userInfo 用户自定义信息
     */
    public void loadBlockData(Handler handler, Object userInfo);

    /**
     * Ranks stocks inside one block; sortId and type are passed through unchanged with the block.
     */
    void loadBlockRankingStocksData(BlockItem blockItem, int sortId, int type, QWQuoteBase.SORT column, int direction, Handler handler, Object userInfo);
    /**
     * Adds urgent and custom_columns, matching the market-wide loadRankingStocksData overloads.
     */
    void loadBlockRankingStocksData(BlockItem blockItem, int sortId, int type, QWQuoteBase.SORT column, int direction, int urgent, int[] custom_columns, Handler handler, Object userInfo);

    /**
     * 获取个股的同股合约的代码列表
    */
    void loadUnderlyingCode(Stock source, Handler handler, Object userInfo);
    /**
     * Batch form of loadUnderlyingCode for several stocks in a single call.
     */
    void loadUnderlyingCode(Stock[] source, Handler handler, Object userInfo);

    /*********************K线走势相关接口********************************/
    /**
     * 请求K线走势
     *
     * @param stk               品种码
     * @param stime             开始时间（yyyyMMdd）
     * @param etime             结束时间(yyyyMMdd)
     * @param cycday            数据类型
     * @param offset            偏移量
     * @param requestHandler         回调函数
     */
    public void loadKline(Stock stk, long stime, long etime, int cycday, int offset, Handler requestHandler, Object userInfo,int directNmae);
    /**
     * Same request as the overload above without the trailing directNmae argument.
     */
    public void loadKline(Stock stk, long stime, long etime, int cycday, int offset, Handler requestHandler, Object userInfo);

    /**
     * 请求所有行业资金流向数据
     *
     * @param requestHandler 请求回调
     * @param stock 指定stock
     */
    public void LoadFundFlow(Stock stock, Handler requestHandler);
    /**
     * Takes only a stock and a handler, with no userInfo, like LoadFundFlow.
     */
    public void loadNewFurtureContractInfo(Stock stcok, Handler requestHandler);

    /**
     * 添加数据订阅者。
     * @param subcriber 订阅实例。
     * @param stock 订阅标的
     * @param qiiDataCenterDataType  订阅数据类型
     * @param returnDataFormat 返回数据格式
     */
    public void addSubscriber(Handler subcriber, Stock stock, int qiiDataCenterDataType, String returnDataFormat);

    /**
     * 移除数据订阅者。
     * @param subscriber 订阅实例。
     * @param stock 订阅标的
     * @param qiiDataCenterDataType  订阅数据类型
     * @param returnDataFormat 返回数据格式
     */
    public void removeSubscriber(Handler subscriber, Stock stock, int qiiDataCenterDataType, String returnDataFormat);

    /******************F10相关的接口**************************/

    /**
     * F10 的新接口
     * @param stock 股票
     * @param requestHandler 回调Handler
     * @param userInfo 用户信息
     */
    public void loadF10StockInfo(Stock stock, Handler requestHandler,long userInfo);

    /**
     * F10 请求所有标题的数据
     * @param stock 股票
     * @param requestHandler 回调Handler
     */
    public void loadF10StockInfoTitleList(Stock stock, Handler requestHandler);
    /******************新美股请求的接口**********************/
    public void loadNewUSStockCompanyInfo(Stock stock, Handler requestHandler, long userinfo);

    /**
     * The last argument is a long named date, unlike the Object userInfo used elsewhere in this
     * interface.
     */
    public  void loadNewUSStockFinance(Stock stock, String finance_date, int finance_data,int finance_main, Handler requestHandler, long date);
    /**
     * Synchronous parse of a company-info JSON into string pairs; no Handler is involved.
     */
    public HashMap<String , String> parserUSStockCompanyInfo(Stock stock, JSONObject companyinfo);
    /**
     * Synchronous parse of finance JSON into one map per row.
     */
    public ArrayList<HashMap<String, String>> parserUSStockCompanyFinace(Stock stock, JSONObject finance);

    /******************基金接口**********************/
    /**
     * 请求基金净值数据
     * @param stock 请求基金的Code和市场
     * @param requestHandle 回调Handler
     */
    public void loadFundNetWorthData(Stock stock, Handler requestHandle);

}
