/*
 * List adapter that shows saved stocks as rows of name and display code. setDatas replaces the
 * backing list and refreshes the view. setTextColor must run before rows are first inflated,
 * because colours are applied only when a row view is created. Rows are recycled through a
 * ViewHolder kept under a separate tag key.
 */
package com.wellebex.mystockgmu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

public class QiiQuoteMyStockSimpleAdapter extends BaseAdapter {
	private Context mContext;
	private Activity mActivity;
	private ArrayList<Stock> mStocks;
	private LayoutInflater mInflater;
	/**
	 * Both colours stay 0 until setTextColor is called.
	 */
	private int mStockColor;
	private int mStokCodeColor;

	public QiiQuoteMyStockSimpleAdapter(Context context, Activity activity) {
		mContext = context;
		mActivity = activity;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected void updaterRealtimes() {
		notifyDataSetChanged();
	}

	public void setDatas(ArrayList<Stock> stocks) {
		 mStocks = stocks;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mStocks == null ? 0 : mStocks.size();
	}

	@Override
	public Stock getItem(int position) {
		// Positions past the end return null instead of throwing.
		return mStocks != null && mStocks.size() > position ? mStocks.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = mInflater.inflate(R.layout.hlms_qii_quote_my_stock_simple_adapter, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.name = (TextView) v.findViewById(R.id.stock_name);
			viewHolder.code = (TextView) v.findViewById(R.id.stock_code);
			// Colours are set only here, on first inflation, so a later setTextColor does not
			// recolour rows that are already recycled.
			viewHolder.name.setTextColor(mStockColor);
			viewHolder.code.setTextColor(mStokCodeColor);
			// The holder goes under a keyed tag so the plain tag stays free for the row's Stock.
			v.setTag(R.id.mystock_key1, viewHolder);
		}

		ViewHolder holder = (ViewHolder) v.getTag(R.id.mystock_key1);
		Stock stock = null;
		if (mStocks != null && mStocks.size() > position) {
			stock = mStocks.get(position);
		}

		// With no stock for this position, a recycled row keeps the text it already had.
		if (stock != null) {
			String stockname = stock.getStockName();
			// The literal text "null" counts as missing, so both it and an empty name show "--".
			if (TextUtils.isEmpty(stockname) || stockname.equals("null")) {
				stockname = "--";
			}
			holder.name.setText(stockname);
			holder.code.setText(QWQuoteBase.getDisplayCode(stock));
		}
		// Callers of getTag() on the row get its Stock, or null when the position has none.
		v.setTag(stock);
		return v;
	}

	private static class ViewHolder {
		private TextView name;
		private TextView code;
	}

	public void setTextColor(int stockcolor, int stockcodecolor) {
		mStockColor = stockcolor;
		mStokCodeColor = stockcodecolor;
	}
}
