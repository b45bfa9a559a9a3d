package com.wellebex.quotationbase.widget.draglist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.mystockgmu.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 编辑自选股的列表：每行可勾选、置顶、按住拖动排序。
 * 列表按引用持有，删除和置顶改的就是调用方的列表；selected与各行一一对应。
 */
public class DragListAdapter extends BaseAdapter {

	public interface ListViewItemOnTopInterface {
		boolean ontop(int position);
	}

	public interface onExchangeOrderListener {
		void onExchangeOrder();
	}

	private Context mContext;
	private ArrayList<Stock> mStocks;
	private TextView mDeleteTv;
	private TextView mSelectAllTv;
	private GmuConfig mGmuConfig;
	private ListViewItemOnTopInterface mOnTop;
	private onExchangeOrderListener mOnExchangeOrder;
	/**
	 * Must always have one entry per stock. A list change made anywhere but exchange needs
	 * setStocks or initData.
	 */
	public ArrayList<Boolean> selected = new ArrayList<Boolean>();
	/**
	 * Must equal the number of true entries in selected.
	 */
	public int selectCount = 0;

	public DragListAdapter(Context context, ArrayList<Stock> stocks, TextView deleteTv, TextView selectAllTv, GmuConfig gmuConfig) {
		mContext = context;
		mStocks = stocks;
		mDeleteTv = deleteTv;
		mSelectAllTv = selectAllTv;
		mGmuConfig = gmuConfig;
		initData();
	}

	/**
	 * 全部不选
	 */
	public void initData() {
		selected.clear();
		// A null list gives an empty selection.
		for (int i = 0; mStocks != null && i < mStocks.size(); i++) {
			selected.add(false);
		}
		selectCount = 0;
		updateButtons();
		notifyDataSetChanged();
	}

	public ArrayList<Stock> getStocks() {
		return mStocks;
	}

	public void setStocks(ArrayList<Stock> stocks) {
		mStocks = stocks;
		initData();
	}

	public void setOntopItem(ListViewItemOnTopInterface onTop) {
		mOnTop = onTop;
	}

	public void setOnExchangeOrderListener(onExchangeOrderListener listener) {
		mOnExchangeOrder = listener;
	}

	public void setDeleteBtnSelectColor(int normalColor, int selectedColor) {
		if (mDeleteTv != null) {
			mDeleteTv.setBackgroundDrawable(GmuUtils.createSelector(normalColor, selectedColor));
		}
	}

	/**
	 * 拖动中把from行换到to，勾选状态跟着走
	 */
	public void exchange(int from, int to) {
		// The same index or one out of range is ignored, and no callback is made.
		if (from == to || from < 0 || to < 0 || from >= getCount() || to >= getCount()) {
			return;
		}
		// Moves the row rather than swapping it. For example, from 0 to 2 on [A,B,C,D] gives
		// [B,C,A,D].
		mStocks.add(to, mStocks.remove(from));
		// The same move on selected keeps each check mark with its stock.
		selected.add(to, selected.remove(from));
		notifyDataSetChanged();
		if (mOnExchangeOrder != null) {
			mOnExchangeOrder.onExchangeOrder();
		}
	}

	private void updateButtons() {
		String delete = mContext.getString(R.string.hlms_keyboard_delete_bigspace);
		if (mDeleteTv != null) {
			mDeleteTv.setText(selectCount > 0 ? delete + "(" + selectCount + ")" : delete);
			mDeleteTv.setTextColor(mContext.getResources().getColor(selectCount > 0 ? R.color.hlms_red : R.color.stock_name_color));
		}
		if (mSelectAllTv != null) {
			// Switches to "cancel all" only when the list is non-empty and every row is checked.
			boolean all = selectCount > 0 && selectCount == selected.size();
			mSelectAllTv.setText(all ? R.string.hlms_allcancel : R.string.hlms_selectall);
		}
	}

	@Override
	public int getCount() {
		return mStocks == null ? 0 : mStocks.size();
	}

	@Override
	public Stock getItem(int position) {
		return mStocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hlms_widget_qii_item_list_element, parent, false);
			// The style color is applied only when a row is inflated. Recycled rows keep it
			// because it is the same for every row.
			int textColor = mGmuConfig == null ? Integer.MIN_VALUE : mGmuConfig.getStyleColor("stockNameColor");
			if (textColor != Integer.MIN_VALUE) {
				((TextView) convertView.findViewById(R.id.stock_name)).setTextColor(textColor);
			}
		}
		Stock stock = getItem(position);
		String name = stock.getStockName();
		((TextView) convertView.findViewById(R.id.stock_name)).setText(TextUtils.isEmpty(name) ? "--" : name);
		((TextView) convertView.findViewById(R.id.stock_code)).setText(QWQuoteBase.getDisplayCode(stock));
		ImageView delBtn = (ImageView) convertView.findViewById(R.id.delBtn);
		delBtn.setImageResource(selected.get(position) ? R.drawable.hlms_editstock_checkbox_e : R.drawable.hlms_editstock_checkbox);
		// The listener is set again on every bind, so a recycled row acts on its current position.
		delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean select = !selected.get(position);
				selected.set(position, select);
				selectCount += select ? 1 : -1;
				updateButtons();
				notifyDataSetChanged();
			}
		});
		convertView.findViewById(R.id.ontopId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnTop != null) {
					// The return value is not used here. Moving the row is left to mOnTop.
					mOnTop.ontop(position);
				}
			}
		});
		return convertView;
	}
}
