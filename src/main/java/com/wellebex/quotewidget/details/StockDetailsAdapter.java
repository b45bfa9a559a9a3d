/*
 * Binds a list of key/value string maps to two-column stock detail rows, reusing each row's
 * TextViews through a holder stored as a view tag. For rows whose key names the high or low price,
 * the value is colored by comparing that price with the previous close, or with the previous
 * settlement for futures. Rows counting advancing, declining and unchanged issues get fixed red,
 * green and white values. These color rules only apply when a RealtimeViewModel is present.
 */
package com.wellebex.quotewidget.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.HashMap;
import java.util.List;

/**
 * 行情-个股详情页adapter
 */
public class StockDetailsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Rows are inflated from the grid layout only when this is true.
     */
    private Boolean isGridLayout;
    /**
     * Each map is read for its "key" and "value" entries, which become the two texts of a row.
     */
    private List<HashMap<String, String>> items;

    /**
     * Supplies the high, low, previous close and futures previous settlement prices used to pick
     * value colors.
     */
    private RealtimeViewModel viewModel;

    /**
     * Both text colors are applied only when non-zero, so 0 keeps the colors from the layout.
     */
    private int keyTextColor;

    private int valueTextColor;

    private static class ViewHolder {
        private TextView keyView;
        private TextView valueView;
    }

    @Override
    public final int getCount() {
        // items may be null, as getView also allows; no rows are reported then.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public final long getItemId(int arg0) {
        // The row id is just the position.
        return arg0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            if (isGridLayout) {
                convertView = inflater.inflate(R.layout.hlsdb_gridview_layout,
                        null);
            }

            holder = new ViewHolder();
            holder.keyView = (TextView) convertView
                    .findViewById(R.id.hlsdb_key);
            holder.valueView = (TextView) convertView
                    .findViewById(R.id.hlsdb_value);

            if (keyTextColor != 0) {
                holder.keyView.setTextColor(keyTextColor);
            }
            if (valueTextColor != 0) {
                holder.valueView.setTextColor(valueTextColor);
            }

            // The holder is stored under an id key, so it does not take the view's plain tag.
            convertView.setTag(R.id.hlsdb_stock_details_key, holder);
        } else {
            holder = (ViewHolder) convertView
                    .getTag(R.id.hlsdb_stock_details_key);
        }

        // Positions past the end of the list leave the recycled row's old texts in place.
        if (items != null && items.size() > position) {
            HashMap<String, String> map = items.get(position);
            holder.keyView.setText(map.get("key"));
            holder.valueView.setText(map.get("value"));
            //判断涨跌状态
            if (map.get("key").contains("最高") && viewModel != null) {
                // Futures are compared with the previous settlement and other products with the
                // previous close; QWColorUtils.getColor picks the color from that pair.
                if (viewModel.getStock().getProductType().equals(Stock.ProductType.PRODUCT_FURTURE)) {
                    holder.valueView.setTextColor(QWColorUtils.getColor(viewModel.getHighPrice(),
                            viewModel.getFuturesPrevSettlement()));
                } else {
                    holder.valueView.setTextColor(QWColorUtils.getColor(viewModel.getHighPrice(),
                            viewModel.getPreClosePrice()));
                }
            }
            if (map.get("key").contains("最低") && viewModel != null) {
                if (viewModel.getStock().getProductType().equals(Stock.ProductType.PRODUCT_FURTURE)) {
                    holder.valueView.setTextColor(QWColorUtils.getColor(viewModel.getLowPrice(),
                            viewModel.getFuturesPrevSettlement()));
                } else {
                    holder.valueView.setTextColor(QWColorUtils.getColor(viewModel.getLowPrice(),
                            viewModel.getPreClosePrice()));
                }
            }
            // Advancing counts are always red, declining green and unchanged white, with no price
            // comparison.
            if (map.get("key").contains("涨家数") && viewModel != null) {
                holder.valueView.setTextColor(QWColorUtils.COLOR_RED);

            }
            if (map.get("key").contains("跌家数") && viewModel != null) {
                holder.valueView.setTextColor(QWColorUtils.COLOR_GREEN);

            }
            if (map.get("key").contains("平家数") && viewModel != null) {
                holder.valueView.setTextColor(QWColorUtils.COLOR_WHITE);

            }
        }
        return convertView;
    }
}
