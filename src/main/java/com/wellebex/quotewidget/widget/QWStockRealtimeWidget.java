package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

/**
 * 个股行情快照：左侧最新价、涨跌额和涨跌幅，右侧上排字段；下排字段在其下方，可点击展开收起（setIsOpenOnclick）。
 * 字段以显示名给出（如“开盘”“换手率”，配置里的COL_名称经getFieldValue换成显示名），没有的值为“--”。
 */
public class QWStockRealtimeWidget extends LinearLayout {

	public interface StockRelatedBlockI {
		void goToStockRelatedBlock();
	}

	private final String[] mUp, mDown;
	private final TextView[] mUpValues, mDownValues;
	private final TextView mPrice, mChange, mChangePercent;
	private final LinearLayout mDownLayout, mRelatedBlockLayout;
	private final boolean mShowPrice;
	private int mNameColor = 0xFF8E8E8E, mValueColor = 0xFF333333;
	private RealtimeViewModel mViewModel;
	private StockRelatedBlockI mStockRelatedBlockI;

	/**
	 * The up fields sit right of the price in cols columns; the down fields use cols + 1 columns
	 * across the full width.
	 */
	public QWStockRealtimeWidget(Context context, String[] up, String[] down, int cols, boolean isOpenRelatedBlock, boolean showPrice) {
		super(context);
		setOrientation(VERTICAL);
		mUp = up == null ? new String[0] : up;
		mDown = down == null ? new String[0] : down;
		mShowPrice = showPrice;
		LinearLayout top = new LinearLayout(context);
		LinearLayout priceLayout = new LinearLayout(context);
		priceLayout.setOrientation(VERTICAL);
		priceLayout.setGravity(Gravity.CENTER);
		mPrice = text(context, 26);
		mChange = text(context, 13);
		mChangePercent = text(context, 13);
		LinearLayout changes = new LinearLayout(context);
		changes.addView(mChange);
		changes.addView(mChangePercent);
		mChangePercent.setPadding(dp(8), 0, 0, 0);
		priceLayout.addView(mPrice);
		priceLayout.addView(changes);
		// GONE, not INVISIBLE, so the space is not kept when the price is hidden.
		priceLayout.setVisibility(showPrice ? VISIBLE : GONE);
		// The price takes weight 1 and the grid takes weight cols, so each up column is as wide as
		// the price block.
		top.addView(priceLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mUpValues = new TextView[mUp.length];
		top.addView(grid(context, mUp, mUpValues, cols), new LayoutParams(0, LayoutParams.WRAP_CONTENT, cols));
		addView(top);
		mDownValues = new TextView[mDown.length];
		mDownLayout = grid(context, mDown, mDownValues, cols + 1);
		addView(mDownLayout);
		mRelatedBlockLayout = new LinearLayout(context);
		mRelatedBlockLayout.setGravity(Gravity.RIGHT);
		TextView related = text(context, 12);
		related.setText("所属板块 >");
		related.setTextColor(0xFF2B6BD9);
		mRelatedBlockLayout.addView(related);
		mRelatedBlockLayout.setVisibility(isOpenRelatedBlock ? VISIBLE : GONE);
		mRelatedBlockLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mStockRelatedBlockI != null) {
					mStockRelatedBlockI.goToStockRelatedBlock();
				}
			}
		});
		addView(mRelatedBlockLayout);
		setPadding(dp(8), dp(6), dp(8), dp(6));
	}

	/** 配置的字段名（COL_…）对应的显示名 */
	public static String getFieldValue(String field) {
		return QWQuoteBase.sortNametoChineseName(field);
	}

	private int dp(float value) {
		// Truncates: 8 dp at density 2.625 gives 21 px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	private static TextView text(Context context, int sp) {
		TextView view = new TextView(context);
		// Sizes are in dp, so the user's font scale does not enlarge them.
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
		view.setSingleLine(true);
		return view;
	}

	private LinearLayout grid(Context context, String[] names, TextView[] values, int cols) {
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < names.length; i++) {
			// Every cols names start a new row.
			if (i % cols == 0) {
				row = new LinearLayout(context);
				grid.addView(row);
			}
			LinearLayout cell = new LinearLayout(context);
			TextView name = text(context, 12);
			name.setText(names[i]);
			values[i] = text(context, 12);
			values[i].setPadding(dp(3), 0, 0, 0);
			cell.addView(name);
			cell.addView(values[i]);
			row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Pad a short last row with empty weighted views so its cells keep the same width. For
		// example, 5 names in 3 columns leave 2 cells in the last row, which gets 1 spacer; a full
		// row gets none.
		for (int i = names.length % cols; row != null && i > 0 && i < cols; i++) {
			row.addView(new View(context), new LayoutParams(0, 1, 1));
		}
		return grid;
	}

	public void setStockFieldNameColor(int color) {
		// Integer.MIN_VALUE means keep the current color; a new color shows at the next
		// initTextValueAndColor.
		if (color != Integer.MIN_VALUE) {
			mNameColor = color;
		}
	}

	public void setStockFieldValueColor(int color) {
		if (color != Integer.MIN_VALUE) {
			mValueColor = color;
		}
	}

	public void setIsOpenOnclick(boolean open) {
		if (open) {
			// The down fields start collapsed, and each click toggles them.
			mDownLayout.setVisibility(GONE);
			// Calls super, which bypasses the override below, so this listener replaces any
			// earlier one.
			super.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDownLayout.setVisibility(mDownLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
				}
			});
		}
	}

	/** 点击只用于展开收起，另设的监听不取代它 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		// Once any listener is set, later calls are ignored.
		if (!hasOnClickListeners()) {
			super.setOnClickListener(l);
		}
	}

	public LinearLayout getStockRelatedBlockBtnLayout() {
		return mRelatedBlockLayout;
	}

	public void setStockRelatedBlockI(StockRelatedBlockI stockRelatedBlockI) {
		mStockRelatedBlockI = stockRelatedBlockI;
	}

	public void setRealtimeViewModel(ViewModel viewModel) {
		// Any other model type is dropped, and every field then shows "--".
		mViewModel = viewModel instanceof RealtimeViewModel ? (RealtimeViewModel) viewModel : null;
		initTextValueAndColor();
	}

	/** 按当前行情（没有时为“--”）填写各个值并着色 */
	public void initTextValueAndColor() {
		Realtime realtime = mViewModel == null ? null : mViewModel.getRealtime();
		Stock stock = mViewModel == null ? null : mViewModel.getStock();
		float preClose = realtime == null ? 0 : realtime.getPreClosePrice();
		int color = realtime == null ? mValueColor : QWColorUtils.getColor(realtime.getNewPrice(), preClose);
		// COLOR_WHITE from getColor is shown in the configured value color instead.
		if (color == QWColorUtils.COLOR_WHITE) {
			color = mValueColor;
		}
		mPrice.setText(realtime == null ? "--" : QWFormatUtils.formatPrice(stock, realtime.getNewPrice()));
		mChange.setText(realtime == null ? "--" : QWFormatUtils.formatPrice(stock, mViewModel.getPriceChange()));
		mChangePercent.setText(realtime == null ? "--" : mViewModel.getPriceChangePercent());
		mPrice.setTextColor(color);
		mChange.setTextColor(color);
		mChangePercent.setTextColor(color);
		fill(mUp, mUpValues, realtime, stock, preClose);
		fill(mDown, mDownValues, realtime, stock, preClose);
	}

	private void fill(String[] names, TextView[] values, Realtime realtime, Stock stock, float preClose) {
		for (int i = 0; i < names.length; i++) {
			((TextView) ((LinearLayout) values[i].getParent()).getChildAt(0)).setTextColor(mNameColor);
			float price = realtime == null ? 0 : price(names[i], realtime);
			// Only positive prices are shown as prices. A price of 0 falls to value(), which gives
			// "--" for price names.
			if (price > 0) {
				values[i].setText(QWFormatUtils.formatPrice(stock, price));
				int color = QWColorUtils.getColor(price, preClose);
				values[i].setTextColor(color == QWColorUtils.COLOR_WHITE ? mValueColor : color);
			} else {
				values[i].setText(realtime == null ? "--" : value(names[i], realtime));
				values[i].setTextColor(mValueColor);
			}
		}
	}

	/** 价格类字段的值，其他字段为0 */
	private static float price(String name, Realtime r) {
		// startsWith lets longer names that start with these words match. "52周最高" is tested
		// exactly; it does not start with "最高".
		if (name.startsWith("开盘")) {
			return r.getOpenPrice();
		} else if (name.startsWith("最高")) {
			return r.getHighPrice();
		} else if (name.startsWith("最低")) {
			return r.getLowPrice();
		} else if (name.startsWith("昨收")) {
			return r.getPreClosePrice();
		} else if (name.equals("52周最高")) {
			return r.getHigh52Week();
		} else if (name.equals("52周最低")) {
			return r.getLow52Week();
		} else if (name.startsWith("昨结")) {
			return r.getPrevSettlement();
		} else if (name.equals("最新价") || name.equals("现价")) {
			return r.getNewPrice();
		}
		return 0;
	}

	private String value(String name, Realtime r) {
		// Not null here, because realtime came from this model.
		RealtimeViewModel vm = mViewModel;
		if (name.equals("换手率")) {
			return vm.getChangedHandRatio();
		} else if (name.equals("成交额")) {
			return vm.getTotalMoneyStr();
		} else if (name.equals("成交量") || name.equals("总手")) {
			return vm.getTotalVolumeStr();
		} else if (name.equals("内盘")) {
			return vm.getInside();
		} else if (name.equals("外盘")) {
			return vm.getOutside();
		} else if (name.equals("市盈率")) {
			return vm.getPE();
		} else if (name.equals("流通市值")) {
			return vm.getCirculationMarketValue();
		} else if (name.equals("总市值") || name.equals("市值")) {
			return vm.getTotalMarketValue();
		} else if (name.equals("振幅")) {
			return vm.getAmplitude();
		} else if (name.equals("涨家数")) {
			return vm.getRiseCount();
		} else if (name.equals("跌家数")) {
			return vm.getFallCount();
		} else if (name.equals("平家数")) {
			return vm.getFlatCount();
		} else if (name.equals("总家数")) {
			// The sum of the raw counts, not taken through the model.
			return String.valueOf(r.getRiseCount() + r.getFlatCount() + r.getFallCount());
		} else if (name.equals("持仓量")) {
			return vm.getFuturesAmount();
		} else if (name.equals("日增仓")) {
			return vm.getFuturesAmountDelta();
		} else if (name.equals("现手")) {
			return vm.getCurrent();
		} else if (name.equals("每手")) {
			// The raw per-hand value, without the fallback to 1 that getStocksPerHand applies.
			return String.valueOf(r.getStocksPerHand());
		} else if (name.equals("涨跌幅")) {
			return vm.getPriceChangePercent();
		} else if (name.equals("涨跌额")) {
			return QWFormatUtils.formatPrice(vm.getStock(), vm.getPriceChange());
		}
		// Unknown names show "--".
		return "--";
	}
}
