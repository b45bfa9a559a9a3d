package com.wellebex.mystockgmu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 自选股列表：名称、代码、业务标志、信号标记（B/S）、现价和可切换的第三列（点击切换到下一个字段）
 */
public class QiiQuoteMyStockAdapter extends BaseAdapter {

	public interface MyStockVarFieldChange {
		void changeVarField(int curField);
	}

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<RealtimeViewModel> mRealtimes;
	private MyStockVarFieldChange mVarFieldChange;
	private String[] mVarField;
	/**
	 * Index into mVarField of the field shown in the third column.
	 */
	private int mCurrentFlag = 0;
	private boolean mShowSpecialTags = true;
	/**
	 * MIN_VALUE means no colour is configured, and the layout's own colour is kept.
	 */
	private int mStockNameColor = Integer.MIN_VALUE;
	private int mStockCodeColor = Integer.MIN_VALUE;
	private HashMap<String, IndexPattern> mIndexPatterns;
	private String mPattern;

	public QiiQuoteMyStockAdapter(Context context, Activity activity) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setMyStockVarFieldChangeOnClickListener(MyStockVarFieldChange listener) {
		mVarFieldChange = listener;
	}

	public void setStyle(JSONObject style) {
		mStockNameColor = GmuConfig.getGmuStyleColorValue(style, "stockNameColor");
		mStockCodeColor = GmuConfig.getGmuStyleColorValue(style, "stockCodeColor");
	}

	public void setConfig(JSONObject config) {
		if (config != null && config.has("showSpecialTags")) {
			mShowSpecialTags = config.optBoolean("showSpecialTags");
		}
	}

	public void setVarField(String[] varField) {
		mVarField = varField;
	}

	public void setCurrentFlag(int currentFlag) {
		mCurrentFlag = currentFlag;
	}

	public void setRealtimes(ArrayList<RealtimeViewModel> realtimes) {
		mRealtimes = realtimes;
		notifyDataSetChanged();
	}

	/**
	 * 信号：键为“代码+指标名”，只标记当前指标的信号
	 */
	public void setIndexPattern(HashMap<String, IndexPattern> patterns, String pattern) {
		mIndexPatterns = patterns;
		mPattern = pattern;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mRealtimes == null ? 0 : mRealtimes.size();
	}

	@Override
	public RealtimeViewModel getItem(int position) {
		return mRealtimes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 第三列：涨跌幅、涨跌额或总市值，涨的带“+”号
	 */
	private String varFieldText(RealtimeViewModel model, boolean hasPrice) {
		// No fields, or an index past the end, gives "", which falls through to the change-percent
		// text.
		String field = mVarField != null && mCurrentFlag < mVarField.length ? mVarField[mCurrentFlag] : "";
		// Market value does not depend on today's price, so it is shown even when hasPrice is
		// false.
		if ("COL_MARKET_VALUE".equals(field)) {
			return model.getTotalMarketValue();
		} else if (!hasPrice) {
			return "--";
		}
		// Only a rise gets "+"; zero and falls get no added sign.
		String sign = model.getPriceChange() > 0 ? "+" : "";
		if ("COL_PRICE_CHANGE".equals(field)) {
			return sign + QWFormatUtils.formatPrice(model.getStock(), model.getPriceChange());
		}
		return sign + model.getPriceChangePercent();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hlms_qii_quote_my_stock_adapter, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.stock_name);
			holder.code = (TextView) convertView.findViewById(R.id.stock_code);
			holder.entrust = (TextView) convertView.findViewById(R.id.stock_entrust);
			holder.price = (TextView) convertView.findViewById(R.id.stock_price);
			holder.varField = (TextView) convertView.findViewById(R.id.VarField);
			holder.varFieldBg = convertView.findViewById(R.id.varfield_bg_img);
			holder.busi1 = (TextView) convertView.findViewById(R.id.MyStockBusiIcon1);
			holder.busi2 = (TextView) convertView.findViewById(R.id.MyStockBusiIcon2);
			// Colours are set only when a row is inflated. Call setStyle before rows are built,
			// because recycled rows keep the colours they were given.
			if (mStockNameColor != Integer.MIN_VALUE) {
				holder.name.setTextColor(mStockNameColor);
			}
			if (mStockCodeColor != Integer.MIN_VALUE) {
				holder.code.setTextColor(mStockCodeColor);
			}
			holder.varFieldBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moves to the next field and wraps: with 3 fields, index 2 goes to 0.
					// mCurrentFlag itself changes only through setCurrentFlag.
					if (mVarFieldChange != null && mVarField != null && mVarField.length > 0) {
						mVarFieldChange.changeVarField((mCurrentFlag + 1) % mVarField.length);
					}
				}
			});
			// Holder and stock use separate tag keys so both can sit on the same row view.
			convertView.setTag(R.id.mystock_key1, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.mystock_key1);
		}

		RealtimeViewModel model = getItem(position);
		Stock stock = model.getStock();
		// Set on every bind because a recycled row shows a different stock.
		convertView.setTag(R.id.mystock_key2, stock);
		String name = stock == null ? null : stock.getStockName();
		holder.name.setText(TextUtils.isEmpty(name) ? "--" : name);
		holder.code.setText(QWQuoteBase.getDisplayCode(stock));
		if (mShowSpecialTags) {
			// When tags are off, both flag views are hidden so a recycled row loses its old flags.
			QWQuoteBase.setBusiFlag(mContext.getResources(), holder.busi1, holder.busi2, stock, false);
		} else {
			holder.busi1.setVisibility(View.GONE);
			holder.busi2.setVisibility(View.GONE);
		}

		// With no stock or no pattern map, no B/S marker is shown.
		IndexPattern pattern = stock == null || mIndexPatterns == null ? null
				: mIndexPatterns.get(stock.getStockCode() + mPattern);
		if (pattern != null) {
			holder.entrust.setVisibility(View.VISIBLE);
			// Only "1" counts as buy; any other value shows as sell.
			boolean buy = "1".equals(pattern.entrust_bs);
			holder.entrust.setText(buy ? "B" : "S");
			holder.entrust.setBackgroundResource(buy ? R.drawable.hlms_entrust_b : R.drawable.hlms_entrust_s);
		} else {
			holder.entrust.setVisibility(View.GONE);
		}

		int color = ColorUtils.getColor(model.getNewPrice(), model.getPreClosePrice());
		holder.price.setTextColor(color);
		// Change and percent need both prices. Without them the third column shows "--" on the
		// neutral colour.
		boolean hasPrice = model.getNewPrice() != 0 && model.getPreClosePrice() != 0;
		holder.price.setText(model.getNewPrice() == 0 ? "--" : QWFormatUtils.formatPrice(stock, model.getNewPrice()));
		holder.varField.setText(varFieldText(model, hasPrice));
		holder.varFieldBg.setBackgroundColor(hasPrice ? color : ColorUtils.COLOR_NORMAL);
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView code;
		TextView entrust;
		TextView price;
		TextView varField;
		View varFieldBg;
		TextView busi1;
		TextView busi2;
	}
}
