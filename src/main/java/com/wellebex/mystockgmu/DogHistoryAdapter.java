/*
 * List adapter for a pinned-section list that shows date headers and signal rows from a list of
 * Bean values. Each Bean's type selects the layout: SECTION beans inflate a header showing their
 * text, and other beans inflate a row whose text is split on "<>" into stock name, indicator code
 * and a buy/sell flag. Section rows are reported as pinned so the list keeps the current date
 * header on top, and refresh swaps in a new list and redraws.
 */
package com.wellebex.mystockgmu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.quotewidget.widget.PinnedSectionListView;

import java.util.ArrayList;

public class DogHistoryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context context;
    private ArrayList<Bean> list;

    public ArrayList<Bean> getList() {
        return list;
    }

    /**
     * A null list is replaced by an empty one, so getCount and getItem never dereference null.
     */
    public void setList(ArrayList<Bean> arr) {
        if (arr != null)
            this.list = arr;
        else
            this.list = new ArrayList<Bean>();
    }

    public DogHistoryAdapter(Context ctx, ArrayList<Bean> arr) {
        setList(arr);
        context = ctx;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Bean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup viewGrop) {
        Bean bean = getItem(position);
        ViewHolder vh;

        if (converView == null) {
            vh = new ViewHolder();
            if (bean.type != DogHistoryFragment.SECTION) {
                converView = LayoutInflater.from(context).inflate(R.layout.item_view, null);
                vh.text_item = (TextView) converView.findViewById(R.id.text_item);
                vh.text_item_zhibiao = (TextView) converView.findViewById(R.id.text_item_zhibiao);
                vh.text_item_buy = (TextView) converView.findViewById(R.id.text_item_buy);
            } else {
                converView = LayoutInflater.from(context).inflate(R.layout.head_view, null);
                vh.text = (TextView) converView.findViewById(R.id.text_head);
            }
            converView.setTag(vh);
        } else {
            vh = (ViewHolder) converView.getTag();
        }

        if (bean.type != DogHistoryFragment.SECTION) {
            // Item text needs at least three '<>'-separated parts, e.g. "ABC<>macd<>1" shows ABC,
            // MACD and the buy label; fewer parts throw ArrayIndexOutOfBoundsException.
            String[] text_item = bean.text.split("<>");
            vh.text_item.setText(text_item[0]);

            // Maps lowercase indicator codes to display names; the last six codes map to Chinese
            // names.
            if (text_item[1].equals("kdj")) {
                vh.text_item_zhibiao.setText("KDJ");
            } else if (text_item[1].equals("macd")) {
                vh.text_item_zhibiao.setText("MACD");
            } else if (text_item[1].equals("rsi")) {
                vh.text_item_zhibiao.setText("RSI");
            } else if (text_item[1].equals("ma")) {
                vh.text_item_zhibiao.setText("MA");
            } else if (text_item[1].equals("boll")) {
                vh.text_item_zhibiao.setText("BOLL");
            } else if (text_item[1].equals("zczx")) {
                vh.text_item_zhibiao.setText("早晨之星");
            } else if (text_item[1].equals("sgcx")) {
                vh.text_item_zhibiao.setText("曙光初现");
            } else if (text_item[1].equals("hsb")) {
                vh.text_item_zhibiao.setText("红三兵");
            } else if (text_item[1].equals("hhzx")) {
                vh.text_item_zhibiao.setText("黄昏之星");
            } else if (text_item[1].equals("wygd")) {
                vh.text_item_zhibiao.setText("乌云盖顶");
            } else if (text_item[1].equals("szwy")) {
                vh.text_item_zhibiao.setText("三只乌鸦");
            }

            // Flag "1" means buy. Any other flag, including the "null" text the fragment writes
            // for a missing value, is decided by the pattern code: wygd, hhzx and szwy give sell,
            // zczx, sgcx and hsb give buy, and every other code gives sell.
            if (text_item[2].equals("1")) {
                vh.text_item_buy.setText("买入");
                vh.text_item_buy.setTextColor(Color.parseColor("#fa3e48"));
            } else {
                if (text_item[1].equals("wygd") || text_item[1].equals("hhzx") || text_item[1].equals("szwy")) {
                    vh.text_item_buy.setText("卖出");
                    vh.text_item_buy.setTextColor(Color.parseColor("#32a647"));
                } else if (text_item[1].equals("zczx") || text_item[1].equals("sgcx") || text_item[1].equals("hsb")) {
                    vh.text_item_buy.setText("买入");
                    vh.text_item_buy.setTextColor(Color.parseColor("#fa3e48"));
                } else {
                    vh.text_item_buy.setText("卖出");
                    vh.text_item_buy.setTextColor(Color.parseColor("#32a647"));
                }
            }
        } else {
            vh.text.setText(bean.text);
        }
        return converView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only SECTION rows pin, so the header of the visible date group stays at the top while
        // scrolling.
        return viewType == DogHistoryFragment.SECTION;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts; since getItemViewType returns bean.type, every type must be ITEM (0) or
        // SECTION (1) to stay below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    private class ViewHolder {
        TextView text;
        TextView text_item;
        TextView text_item_zhibiao;
        TextView text_item_buy;
    }

    public void refresh(ArrayList<Bean> arr) {
        setList(arr);
        notifyDataSetChanged();
    }
}
