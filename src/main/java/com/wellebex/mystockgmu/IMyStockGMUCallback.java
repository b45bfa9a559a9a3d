package com.wellebex.mystockgmu;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

/**
 * 自选股用到的规划接口
 */
public interface IMyStockGMUCallback {

    /* 提供sort的排序方式 */
    QWQuoteBase.SORT getSortType();

    /* 获取股票排序模式,用于自选股重排 */
    int getSortMode();

    /* 返回新的自选股列表 */
    void onMyStocksListChange(ArrayList<Stock> datas);

    /* 提供本地自选股数据集合 */
    String[] getMyStocksData();

    /* 从本地删除股票 */
    void delMyStocksData(ArrayList<Stock> data);
}
