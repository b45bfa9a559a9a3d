package com.wellebex.quotationbase.widget.scrolltable;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT_KEY;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动表格的行：固定列为名称和代码（可带市场、业务标记），其余每列按表头的字段显示行情值，价格和涨跌按涨跌着色。
 * 点一行回调itemOnClick(该行的证券)。
 */
public class QwScrollTableListContentWidget extends ListView implements AdapterView.OnItemClickListener {

	public interface ScrollTableListItemOnClickListener {
		void itemOnClick(Stock stock);
	}

	private final QwScrollTableListWidget mTable;
	private List<RealtimeViewModel> mViewModels = new ArrayList<RealtimeViewModel>();
	private final List<RankHeader> mColumns = new ArrayList<RankHeader>();
	private boolean mShowMarket;
	private boolean mShowBusi;
	private ScrollTableListItemOnClickListener mListener;

	private View.OnTouchListener mColumnsTouchListener;
	private View mColumnsScrollView;

	/**
	 * 表体各行可滚动列的水平滚动区：为它设的触摸监听先看各行的触摸，返回true时该行不横向滚动，
	 * 触摸交给列表（点行仍打开该行）
	 */
	public View getQwScrollTableHorizontalScrollView() {
		if (mColumnsScrollView == null) {
			// This view is never attached. It only keeps the listener given to setOnTouchListener,
			// which each Row then consults in onInterceptTouchEvent.
			mColumnsScrollView = new View(getContext()) {
				@Override
				public void setOnTouchListener(OnTouchListener l) {
					mColumnsTouchListener = l;
				}
			};
		}
		return mColumnsScrollView;
	}

	private final BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mViewModels.size();
		}

		@Override
		public Object getItem(int position) {
			return mViewModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only Row views are built here, so a recycled convertView can be cast and rebound.
			Row row = convertView == null ? new Row(getContext()) : (Row) convertView;
			row.bind(mViewModels.get(position));
			return row;
		}
	};

	QwScrollTableListContentWidget(Context context, QwScrollTableListWidget table) {
		super(context);
		mTable = table;
		setCacheColorHint(0);
		setAdapter(mAdapter);
		setOnItemClickListener(this);
	}

	void setScrollTableListItemOnClickListener(ScrollTableListItemOnClickListener listener) {
		mListener = listener;
	}

	void setContent(List<RealtimeViewModel> viewModels, List<RankHeader> headers, boolean showMarket, boolean showBusi) {
		// The caller's list is copied, so later changes to it do not reach the rows until the next
		// setContent.
		mViewModels = new ArrayList<RealtimeViewModel>(viewModels);
		mColumns.clear();
		if (headers != null) {
			for (RankHeader header : headers) {
				// Fixed headers are shown by the name/code block, so only non-fixed headers become
				// scrollable cells. Null headers leave no columns.
				if (!header.isFixed()) {
					mColumns.add(header);
				}
			}
		}
		mShowMarket = showMarket;
		mShowBusi = showBusi;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions beyond the models, such as a footer row, are ignored.
		if (mListener != null && position < mViewModels.size()) {
			mListener.itemOnClick(mViewModels.get(position).getStock());
		}
	}

	/** 一格的显示值 */
	static String cellText(RealtimeViewModel model, int key) {
		Stock stock = model.getStock();
		switch (key) {
		case SORT_KEY.NEW_PRICE:
			return QWFormatUtils.formatPrice(stock, model.getNewPrice());
		case SORT_KEY.PRE_CLOSE_PRICE:
			return QWFormatUtils.formatPrice(stock, model.getPreClosePrice());
		case SORT_KEY.OPEN_PRICE:
			return QWFormatUtils.formatPrice(stock, model.getOpenPrice());
		case SORT_KEY.HIGH_PRICE:
			return QWFormatUtils.formatPrice(stock, model.getHighPrice());
		case SORT_KEY.LOW_PRICE:
			return QWFormatUtils.formatPrice(stock, model.getLowPrice());
		case SORT_KEY.PRICE_CHANGE_PERCENT:
		case SORT_KEY.BLOCK_PRICE_CHANGE_PERCENT:
			return model.getPriceChangePercent();
		case SORT_KEY.PRICE_CHANGE:
			return QWFormatUtils.formatPrice(stock, model.getPriceChange());
		case SORT_KEY.TOTAL_VOLUME:
			return model.getTotalVolumeStr();
		case SORT_KEY.TOTAL_MONEY:
			return model.getTotalMoneyStr();
		case SORT_KEY.CHANGE_HAND_RATIO:
			return model.getChangedHandRatio();
		case SORT_KEY.AMPLITUDE:
			return model.getAmplitude();
		case SORT_KEY.CURRENT:
			return model.getCurrent();
		case SORT_KEY.MARKET_VALUE:
			return model.getTotalMarketValue();
		case SORT_KEY.CIRCULATION_VALUE:
			return model.getCirculationMarketValue();
		case SORT_KEY.PE_RATIO:
			return model.getPE();
		case SORT_KEY.EPS:
			return model.getEPS();
		case SORT_KEY.BLOCK_RISK_LEADING_STOCK_NAME:
			// If the block has no leader, the empty model has no realtime and the cell shows "--".
			return riseLeader(model).getRealtime() == null ? "--" : riseLeader(model).getRealtime().getName();
		case SORT_KEY.BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT:
			return riseLeader(model).getPriceChangePercent();
		default:
			return "--";
		}
	}

	/** 价格和涨跌按相对昨收的涨跌着色，其余为常规文字色 */
	static int cellColor(RealtimeViewModel model, int key) {
		switch (key) {
		case SORT_KEY.NEW_PRICE:
		case SORT_KEY.PRICE_CHANGE_PERCENT:
		case SORT_KEY.BLOCK_PRICE_CHANGE_PERCENT:
		case SORT_KEY.PRICE_CHANGE:
			return QWColorUtils.getColor(model.getNewPrice(), model.getPreClosePrice());
		case SORT_KEY.OPEN_PRICE:
			return QWColorUtils.getColor(model.getOpenPrice(), model.getPreClosePrice());
		case SORT_KEY.HIGH_PRICE:
			return QWColorUtils.getColor(model.getHighPrice(), model.getPreClosePrice());
		case SORT_KEY.LOW_PRICE:
			return QWColorUtils.getColor(model.getLowPrice(), model.getPreClosePrice());
		case SORT_KEY.BLOCK_RISK_LEADING_PRICE_CHANGE_PERCENT:
			return cellColor(riseLeader(model), SORT_KEY.PRICE_CHANGE_PERCENT);
		default:
			return QWColorUtils.CHAR_COLOR;
		}
	}

	/** 板块的领涨股：行情里领涨股的第一只，没有时为没有行情的模型 */
	static RealtimeViewModel riseLeader(RealtimeViewModel model) {
		RealtimeViewModel leader = new RealtimeViewModel();
		if (model.getRealtime() != null && model.getRealtime().getRiseLeading() != null
				&& !model.getRealtime().getRiseLeading().isEmpty()) {
			leader.setRealtime(model.getRealtime().getRiseLeading().get(0));
		}
		return leader;
	}

	/** 一行：固定的名称/代码格，和跟表头一起横向滚动的各列 */
	private class Row extends LinearLayout {
		final TextView name;
		final TextView code;
		final TextView market;
		final TextView busi1;
		final TextView busi2;
		final HorizontalScrollView scroll;
		final LinearLayout cells;

		Row(Context context) {
			super(context);
			// The row uses AbsListView.LayoutParams because it is a list item, with a fixed height
			// of 52 dp.
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, mTable.dp(52)));
			LinearLayout fixed = new LinearLayout(context);
			fixed.setOrientation(VERTICAL);
			fixed.setGravity(Gravity.CENTER_VERTICAL);
			fixed.setPadding(mTable.dp(10), 0, 0, 0);
			name = new TextView(context);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			name.setSingleLine();
			fixed.addView(name);
			LinearLayout codeLine = new LinearLayout(context);
			code = new TextView(context);
			code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			// Each tag call adds the view passed to it first and then its own tag, so the code
			// line reads code, market tag, busi1, busi2.
			market = tag(context, codeLine, code);
			busi1 = tag(context, codeLine, null);
			busi2 = tag(context, codeLine, null);
			fixed.addView(codeLine);
			// This width must equal the header's fixed cell (FIXED_WIDTH_DP), or the scrolling
			// columns would not line up with the header.
			addView(fixed, new LayoutParams(mTable.dp(QwScrollTableListWidget.FIXED_WIDTH_DP), LayoutParams.MATCH_PARENT));
			// Created through the table, so this row's columns scroll together with the header and
			// every other row.
			scroll = mTable.newColumnsScrollView(context);
			cells = new LinearLayout(context);
			scroll.addView(cells, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			addView(scroll, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// With no listener set, the row never intercepts, and its scroll view handles
			// horizontal drags itself.
			return mColumnsTouchListener != null && mColumnsTouchListener.onTouch(scroll, ev);
		}

		private TextView tag(Context context, LinearLayout line, TextView before) {
			if (before != null) {
				line.addView(before);
			}
			TextView tag = new TextView(context);
			tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			tag.setPadding(mTable.dp(2), 0, mTable.dp(2), 0);
			tag.setVisibility(GONE);
			line.addView(tag);
			return tag;
		}

		void bind(RealtimeViewModel model) {
			Stock stock = model.getStock();
			name.setText(stock.getStockName());
			name.setTextColor(mTable.mNameColor);
			String show = model.getStockCodeTypeComplexShow();
			code.setText(show != null ? show : stock.getStockCode());
			code.setTextColor(mTable.mCodeColor);
			if (mShowMarket) {
				QWQuoteBase.setMarketFlag(getResources(), market, stock);
			} else {
				market.setVisibility(GONE);
			}
			if (mShowBusi) {
				QWQuoteBase.setBusiFlag(getResources(), busi1, busi2, stock, false);
			} else {
				busi1.setVisibility(GONE);
				busi2.setVisibility(GONE);
			}
			// A recycled row may have been built for a different column count. Cells are trimmed
			// or added until there is exactly one per column, and existing cells are reused.
			while (cells.getChildCount() > mColumns.size()) {
				cells.removeViewAt(cells.getChildCount() - 1);
			}
			while (cells.getChildCount() < mColumns.size()) {
				cells.addView(mTable.newCell(getContext(), false));
			}
			for (int i = 0; i < mColumns.size(); i++) {
				TextView cell = (TextView) cells.getChildAt(i);
				cell.setText(cellText(model, mColumns.get(i).key));
				cell.setTextColor(cellColor(model, mColumns.get(i).key));
			}
			// Deferred until after layout, so that a new or recycled row's scroll view has its
			// content width when it is moved to the table's shared offset.
			scroll.post(new Runnable() {
				@Override
				public void run() {
					scroll.scrollTo(mTable.mScrollX, 0);
				}
			});
		}
	}
}
