/*
 * Shows a quote for one security in landscape: a header with name, code, last price and percent
 * change, and a grid with one label-value cell per configured field key. setDisplayProperty must
 * run first, because it inflates the layout, fixes the column count and fills the header and grid
 * with "--" placeholders; until then the view fields are null and the other methods fail. Each
 * setViewModel call then writes the header from a RealtimeViewModel and rebuilds the grid, with
 * getContent turning every key into its value text. The grid reads the shared dataList and
 * keyTextColor fields through a new StockInfoAdapter on each refresh.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 横屏GridView行情控件
 */
public class QWStockInfoLandscapeWidget extends RelativeLayout {

	// 涨家数
	public static final String RISECOUNTKEY = "涨家数";
	// 平家数
	public static final String UNCHANGEDCOUNTKEY = "平家数";
	// 跌家数
	public static final String FALLCOUNTKEY = "跌家数";
	// 成交额
	public static final String TOTALMONEYKEY = "成交额";
	// 成交量
	public static final String VOLUMEKEY = "成交量";
	// 总市值
	public static final String TOTALVALUEKEY = "总市值";
	// 流通值
	public static final String CIRCULATIONVALUEKEY = "流通值";
	// 市盈率
	public static final String PEKEY = "市盈率";
	// 换手率
	public static final String TURNOVERRATEKEY = "换手率";
	// 最高价
	public static final String HIGHPRICEKEY = "最高";
	// 最低价
	public static final String LOWPRICEKEY = "最低";
	// 开盘
	public static final String OPENPRICEKEY = "开盘";
	// 昨收
	public static final String PREVCLOSEPRICEKEY = "昨收";
	// 振幅
	public static final String AMPLITUDEKEY = "振幅";
	// 52周高
	public static final String WEEK52HIGHKEY = "52周高";
	// 52周低
	public static final String WEEK52LOWKEY = "52周低";
	// 每股收益
	public static final String EPSKEY = "每股收益";

	// 现手
	public static final String CURRENTAMOUNT = "现手";
	// 持仓
	public static final String AMOUNT = "持仓";
	// 日增
	public static final String AMOUNTDELTA = "日增";
	// 内盘
	public static final String INSIDE = "内盘";
	// 外盘
	public static final String OUTSIDE = "外盘";
	// 昨结
	public static final String PRESETTLEMENT = "昨结";

	// 顶部股票名称
	private TextView stockNameView;
	// 顶部股票代码
	private TextView stockCodeView;
	// 顶部最新价
	private TextView lastPriceView;
	// 顶部涨跌幅
	private TextView updownPercentView;
	// GrideView的根布局
	private RelativeLayout rootLayout;
	// 展示item的gridviwe
	private GridView gridView;
	private Context context;
	// 用于展示的适配器
	private SimpleAdapter adapter = null;
	// 用于展示的数据源
	private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	// gridView每一列有多少个item
	private int itemsPerColumn = 1;
	// gridView有多少列
	private int numColumns;
	// 行情信息字段数组
	private String[] displayKeys;
	// Stock text color
	private int stockTextColor = 0xFF333333;
	// Key text color
	private int keyTextColor = 0xFF999999;

	public QWStockInfoLandscapeWidget(Context context) {
		this(context, null);
	}

	/**
	 * Builds no child views, so the widget stays empty until setDisplayProperty inflates the
	 * layout.
	 */
	public QWStockInfoLandscapeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (isInEditMode()) {
			return;
		}
	}

	/**
	 * 设置新的展示属性
	 * @param displayKeys 行情信息字段的数组
	 */
	public void setDisplayProperty(String[] displayKeys) {
		// Must be non-null, because initViews and refreshGrid read its length and entries.
		this.displayKeys = displayKeys;
		// Views come first because initTextValueAndColor writes to the header views and the grid.
		initViews(context);
		initTextValueAndColor();
	}

	/**
	 * 初始化View
	 * @param context 上下文
	 */
	private void initViews(Context context) {
		// With this widget as root, inflate attaches the layout to it and returns the widget
		// itself, so rootLayout is this same RelativeLayout.
		rootLayout = (RelativeLayout) View.inflate(context, R.layout.hlsdlg_landscape_gridview_layout_parent2,
				this);

		stockNameView = (TextView) rootLayout.findViewById(R.id.stock_name);
		stockCodeView = (TextView) rootLayout.findViewById(R.id.stock_code);
		lastPriceView = (TextView) rootLayout.findViewById(R.id.quote_last);
		updownPercentView = (TextView) rootLayout
				.findViewById(R.id.quote_updown_percent);

		gridView = (GridView) rootLayout.findViewById(R.id.landscapeGridview);
		// A transparent selector keeps tapped cells from showing a highlight.
		gridView.setSelector(android.R.color.transparent);
		// Ceiling division of the key count by itemsPerColumn; with itemsPerColumn at 1, as
		// nothing shown changes it, 7 keys give 7 % 1 == 0 and so 7 columns in a single row.
		numColumns = displayKeys.length % itemsPerColumn == 0 ? displayKeys.length
				/ itemsPerColumn : displayKeys.length / itemsPerColumn + 1;
		gridView.setNumColumns(numColumns);
	}

	/**
	 * 初始化every field value
	 */
	public void initTextValueAndColor() {
		stockNameView.setText("--");
		stockCodeView.setText("--");
		lastPriceView.setText("--");
		updownPercentView.setText("--");
		// Header text goes back to the normal colour here, so a colour set by an earlier
		// setViewModel call is dropped.
		stockNameView
				.setTextColor(getResources().getColor(R.color.hlsdlg_QW_quote_nomal_text_color));
		stockCodeView
				.setTextColor(getResources().getColor(R.color.hlsdlg_QW_quote_nomal_text_color));
		lastPriceView
				.setTextColor(getResources().getColor(R.color.hlsdlg_QW_quote_nomal_text_color));
		updownPercentView
				.setTextColor(getResources().getColor(R.color.hlsdlg_QW_quote_nomal_text_color));
		// The init path never reads the view model, so null is passed.
		refreshGrid(null, true);
	}

	/**
	 * 获取返回按钮 用于横屏返回竖屏
	 */
	public View getBackButton() {
		// Looked up in the inflated layout, so it is null before setDisplayProperty has run.
		return findViewById(R.id.landscape_back_button_image);
	}

	public void setStockCode(String displayCode) {
		// The next setViewModel call replaces this text with QWQuoteBase.getDisplayCode of the
		// stock.
		stockCodeView.setText(displayCode);
	}

	/**
	 * 通过viewModel初始化
	 * 
	 * @param viewModel 行情ViewModel数据
	 * @param stockNameColor stockName的自定义颜色，如果不设置该参数，传Integer的最小值
	 * @param keyTextColor key文本自定义颜色，如果不设置该参数，传Integer的最小值
	 */
	public void setViewModel(RealtimeViewModel viewModel, int stockNameColor,
			int keyTextColor) {
		// A null view model leaves every view as it was.
		if (viewModel != null) {
			Stock stock = viewModel.getStock();
			// 设置自定义字体颜色
			if (stockNameColor != Integer.MIN_VALUE) {
				this.stockTextColor = stockNameColor;
				stockNameView.setTextColor(stockNameColor);
				stockCodeView.setTextColor(stockNameColor);
			}
			// As with the name colour, Integer.MIN_VALUE keeps the current key colour; the
			// parameter shadows the field, so the write uses this.keyTextColor, which the adapter
			// reads when refreshGrid builds cells below.
			if (keyTextColor != Integer.MIN_VALUE) {
				this.keyTextColor = keyTextColor;
			}
			stockNameView.setText(stock.getStockName());
			stockCodeView.setText(QWQuoteBase.getDisplayCode(stock));
			// Trade status 7 or 21 takes the else branch, which shows the 停牌 label in grey instead
			// of a signed percent.
			if (7 != viewModel.getTradeStatus()
					&& 21 != viewModel.getTradeStatus()) {
				int color = QWColorUtils
						.getColor(viewModel.getPriceChange());
				// Any value containing a dash keeps its own text, so "-0.52" shows as "(-0.52)"
				// and the "--" placeholder as "(--)"; any other value gets a plus sign, so "0.52"
				// becomes "(+0.52)".
				if(viewModel.getPriceChangePercent().contains("-") || viewModel.getPriceChangePercent().contains("--")){
					updownPercentView.setText("("+viewModel.getPriceChangePercent()+")");
				}else{
					updownPercentView.setText("(+"+viewModel.getPriceChangePercent()+")");
				}
				updownPercentView.setTextColor(color);
			} else {
				updownPercentView.setText("(停牌)");
				updownPercentView.setTextColor(Color.parseColor("#999999"));
			}
			// The last price gets the price-change colour in both branches, including the 停牌 case.
			lastPriceView.setText(QWFormatUtils.formatPrice(stock, viewModel.getNewPrice()));
			int color = QWColorUtils.getColor(viewModel.getPriceChange());
			lastPriceView.setTextColor(color);
			// Runs after the key colour is stored, so the new cells pick it up.
			refreshGrid(viewModel,false);
		}
	}

	/**
	 * 刷新行情列表
	 * 
	 * @param viewModel
	 *            VIEWMODEL对象
	 */
	private void refreshGrid(RealtimeViewModel viewModel,boolean isInit) {
		// The init path clears the list first, so a repeated initTextValueAndColor call still
		// leaves one row per key.
		if(isInit){
			dataList.clear();
			for (int i = 0; i < displayKeys.length; i++) {
				HashMap<String,String> item = new HashMap<>();
				item.put("key",displayKeys[i]);
				item.put("value","--");
				dataList.add(item);
			}
		}else{
			dataList.clear();
			for (int i = 0; i < displayKeys.length; i++) {
				HashMap<String,String> item = new HashMap<>();
				item.put("key",displayKeys[i]);
				// An unknown key yields null from getContent, which the cell's TextView shows as
				// empty text.
				item.put("value", getContent(displayKeys[i], viewModel));
				dataList.add(item);
			}
		}
		// A new adapter is set on every refresh, over the same dataList instance that was just
		// refilled.
		StockInfoAdapter stockInfoAdapter = new StockInfoAdapter(context,dataList);
		gridView.setAdapter(stockInfoAdapter);
	}

	/**
	 * 通过key返回对应的field值
	 * 
	 * @param key
	 *            行情的每一个字段
	 * @param viewModel
	 *            该字段对应的ViewModel值
	 * @return 该字段的文本内容
	 */
	public String getContent(String key, RealtimeViewModel viewModel) {
		// viewModel must be non-null here; the stock is passed to QWFormatUtils.formatPrice for
		// every price field.
		Stock stock = viewModel.getStock();
		// The first branch that matches wins. The price keys match as prefixes, so the configured
		// names ("开盘价", "昨收价") find them; the 52-week and float keys match their constants too.
		if (key.startsWith(OPENPRICEKEY)) {
			return QWFormatUtils.formatPrice(stock, viewModel.getOpenPrice());
		} else if (key.startsWith(PREVCLOSEPRICEKEY)) {
			return QWFormatUtils.formatPrice(stock, viewModel.getPreClosePrice());
		} else if (key.equals(VOLUMEKEY)) {
			return viewModel.getTotalVolumeStr();
		} else if (key.equals(TOTALVALUEKEY)) {
			return viewModel.getTotalMarketValue();
		} else if (key.startsWith(HIGHPRICEKEY)) {
			// Reached by any key starting with 最高, such as "最高价"; "52周最高" does not start with it
			// and falls through to the 52-week branch.
			return QWFormatUtils.formatPrice(stock, viewModel.getHighPrice());
		} else if (key.startsWith(LOWPRICEKEY)) {
			return QWFormatUtils.formatPrice(stock, viewModel.getLowPrice());
		} else if (key.equals(PEKEY)) {
			return viewModel.getPE();
		} else if (key.equals(EPSKEY)) {
			return viewModel.getEPS();
		} else if (key.equals("52周最高") || key.equals(WEEK52HIGHKEY)) {
			return QWFormatUtils.formatPrice(stock, viewModel.get52WeekHighPrice());
		} else if (key.equals("52周最低") || key.equals(WEEK52LOWKEY)) {
			return QWFormatUtils.formatPrice(stock, viewModel.get52WeekLowPrice());
		} else if (key.equals(TURNOVERRATEKEY)) {
			return viewModel.getChangedHandRatio();
		} else if (key.equals("流通市值") || key.equals(CIRCULATIONVALUEKEY)) {
			return viewModel.getCirculationMarketValue();
		} else if (key.equals(TOTALMONEYKEY)) {
			return viewModel.getTotalMoneyStr();
		} else if (key.equals(AMPLITUDEKEY)) {
			return viewModel.getAmplitude();
		} else if (key.equals(RISECOUNTKEY)) {
			return viewModel.getRiseCount();
		} else if (key.equals(UNCHANGEDCOUNTKEY)) {
			return viewModel.getFlatCount();
		} else if (key.equals(FALLCOUNTKEY)) {
			return viewModel.getFallCount();
		} else if (key.equals(INSIDE)) {
			return viewModel.getInside();
		} else if (key.equals(OUTSIDE)) {
			return viewModel.getOutside();
		} else if (key.equals(CURRENTAMOUNT)) {
			return viewModel.getCurrent();
		} else if (key.equals(AMOUNTDELTA)) {
			return viewModel.getFuturesAmountDelta();
		} else if (key.equals(PRESETTLEMENT)) {
			return QWFormatUtils.formatPrice(stock, viewModel.getFuturesPrevSettlement());
		} else if (key.equals(AMOUNT)) {
			return viewModel.getFuturesAmount();
		} else {
			// Keys that match no branch give null, which shows as a blank value cell.
			return null;
		}
	}

	/**
	 * Non-static, so getView can read the widget's current keyTextColor.
	 */
	private class StockInfoAdapter extends BaseAdapter{
		private Context context;
		private List<Map<String,String>> items;

		public StockInfoAdapter(Context context, List<Map<String, String>> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored and each cell is inflated anew, so no state carries over
			// between positions.
			View myView = View.inflate(context,R.layout.hlsdlg_landscape_gridview_layout_gmu,null);
			final QiiAutoTextSizeView keyView = (QiiAutoTextSizeView) myView.findViewById(R.id.key);
			final QiiAutoTextSizeView valueView = (QiiAutoTextSizeView) myView.findViewById(R.id.value);
			// The cast holds because refreshGrid stores only HashMap entries.
			HashMap<String,String> item = (HashMap<String, String>) items.get(position);
			// keyTextColor starts at 0xFF999999 and setViewModel stores only non-sentinel values,
			// so this test always passes and every key gets that colour.
			if (keyTextColor != Integer.MIN_VALUE) {
				keyView.setTextColor(keyTextColor);
			}
			keyView.setText(item.get("key"));
			// Value text keeps the colour from the cell layout.
			valueView.setText(item.get("value"));
			return myView;
		}
	}
}
