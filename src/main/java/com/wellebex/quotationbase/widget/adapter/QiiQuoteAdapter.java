package com.wellebex.quotationbase.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 折叠栏里的行情列表：名称/代码、最新价、涨跌幅，价格按涨跌着色。额度行只显示名称和当日余额（亿元），不可点
 */
public class QiiQuoteAdapter extends BaseAdapter {
	private final Context mContext;
	private ArrayList<RealtimeViewModel> mViewModels = new ArrayList<RealtimeViewModel>();
	private boolean mBalance;

	public QiiQuoteAdapter(Context context) {
		mContext = context;
	}

	public void setViewModels(List<RealtimeViewModel> viewModels, boolean balance) {
		// The list is copied, so later changes to the caller's list or subList only show after the
		// next call.
		mViewModels = new ArrayList<RealtimeViewModel>(viewModels);
		mBalance = balance;
		notifyDataSetChanged();
	}

	/** 当前各行的证券 */
	public ArrayList<Stock> getStocks() {
		ArrayList<Stock> stocks = new ArrayList<Stock>();
		for (RealtimeViewModel model : mViewModels) {
			stocks.add(model.getStock());
		}
		return stocks;
	}

	@Override
	public int getCount() {
		return mViewModels.size();
	}

	@Override
	public ViewModel getItem(int position) {
		return mViewModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabled rows give no item clicks and no pressed state.
		return !mBalance;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled across both modes. Each branch therefore sets text, color and percent
		// visibility itself.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.hlqb_widget_qii_quote_list_item, null);
		}
		RealtimeViewModel model = mViewModels.get(position);
		Stock stock = model.getStock();
		TextView code = (TextView) convertView.findViewById(R.id.stock_code);
		TextView price = (TextView) convertView.findViewById(R.id.stock_price);
		TextView percent = (TextView) convertView.findViewById(R.id.quote_updown_percent);
		((TextView) convertView.findViewById(R.id.stock_name)).setText(stock.getStockName());
		if (mBalance) {
			code.setText("当日余额");
			// Formatted with the stock's price precision and shown in units of 亿.
			price.setText(QWFormatUtils.formatPrice(stock, model.getNewPrice()) + "亿");
			price.setTextColor(QWColorUtils.CHAR_COLOR);
			percent.setVisibility(View.GONE);
		} else {
			// The color comes from the new price against the previous close and is shared by price
			// and percent.
			int color = QWColorUtils.getColor(model.getNewPrice(), model.getPreClosePrice());
			code.setText(QWQuoteBase.getDisplayCode(stock));
			price.setText(QWFormatUtils.formatPrice(stock, model.getNewPrice()));
			price.setTextColor(color);
			percent.setText(model.getPriceChangePercent());
			percent.setTextColor(color);
			percent.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
