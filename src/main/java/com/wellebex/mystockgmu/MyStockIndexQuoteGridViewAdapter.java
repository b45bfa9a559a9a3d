/*
 * Supplies grid cells for a header row of index quotes. Each cell shows the latest price, the
 * percent change and a name, with price and change coloured by ColorUtils from the latest price
 * against the previous close. setData and setAlias only replace references; aliases replace stock
 * names only when their count equals the quote count.
 */
package com.wellebex.mystockgmu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.util.ArrayList;

/**
 * 自选股首页 - 头部指数行情块
 */
public class MyStockIndexQuoteGridViewAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports 0 and no cell is built.
     */
    private ArrayList<Realtime> data;
    private Context mContext;

    /**
     * Display names matched to quotes by position.
     */
    private String[] mAlias;

    public MyStockIndexQuoteGridViewAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<Realtime> data) {
        this.data = data;
    }

    public void setAlias(String[] alias) {
        this.mAlias = alias;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data != null ? data.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled cell is reused, and a new one is inflated only when there is none to reuse.
        if (view == null) {
            view = View.inflate(mContext, R.layout.hlms_qii_quote_my_stock_index_head_gridview_item, null);
        }

        /* 最新价 */
        TextView headIndexStockValue = (TextView) view.findViewById(R.id.head_index_stockvalue);
        /* 股票名称 */
        TextView headIndexStockName = (TextView) view.findViewById(R.id.head_index_stockname);
        /* 涨幅 */
        TextView headIndexAmplitude = (TextView) view.findViewById(R.id.head_index_amplitude);

        // Not null here, because getView is only called for positions below getCount, which is 0
        // without data.
        Realtime realtime = data.get(i);
        float newPrice = realtime.getNewPrice();
        String changePrecent = realtime.getPriceChangePrecent();
        float preClose = realtime.getPreClosePrice();
        int textColor = ColorUtils.getColor(newPrice, preClose);

        // With a latest price of 10.5, a previous close of 10.0 and a change of "5.00%", the cell
        // shows "+5.00%"; an equal or lower price leaves the server's text unchanged.
        if (newPrice > preClose) {
            changePrecent = "+" + changePrecent;
        }

        /* 最新价 */
        headIndexStockValue.setText(QWFormatUtils.formatPrice(realtime.getStock(), newPrice));
        headIndexStockValue.setTextColor(textColor);
        /* 涨幅 */
        headIndexAmplitude.setText(changePrecent);
        headIndexAmplitude.setTextColor(textColor);

        /* 自定义股票名称 */
        if (mAlias != null && mAlias.length == getCount()) {
            headIndexStockName.setText(mAlias[i]);
        } else {
            headIndexStockName.setText(realtime.getStock().getStockName());
        }

        return view;
    }
}
