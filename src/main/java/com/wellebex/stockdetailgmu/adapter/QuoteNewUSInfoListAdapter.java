/*
 * Displays key/value rows in the order given by an array of keys, looking up each value in a map.
 * The constructor builds the row list once. getView reuses recycled views through a holder kept
 * under a keyed tag, fills in the key and value text, and shows a divider on every row except the
 * last.
 */
package com.wellebex.stockdetailgmu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.stockdetailgmu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class QuoteNewUSInfoListAdapter extends BaseAdapter {

	private class data {
		public String key;
		public String value;
	};

	private static class ViewHolder {
		private TextView key;
		private TextView value;
		private View divider;
	}

	private Context mContext;
	private ArrayList<data> mReportForms;
	/**
	 * Zero means no color override, so the layout's default text color is kept.
	 */
	private int mKeyC = 0;
	private int mValueC = 0;

	public QuoteNewUSInfoListAdapter(Context cxt,
			HashMap<String, String> reportForms, String[] enums) {
		mReportForms = new ArrayList<data>();
		mContext = cxt;
		// If any input is missing, the list stays empty and getCount returns 0.
		if (null == reportForms || enums == null || enums.length == 0) {
			return;
		}
		int size = enums.length;

		// Rows follow the order of the key array, and a key absent from the map gives a row with a
		// null value. For example, keys {"a","b"} with the map {a=1} give the rows (a,1) and
		// (b,null). Duplicate keys give duplicate rows.
		for (int i = 0; i < size; i++) {
			data tmp = new data();
			tmp.key = enums[i];
			tmp.value = reportForms.get(enums[i]);
			mReportForms.add(tmp);
		}
	}

	@Override
	public final int getCount() {
		return mReportForms.size();
	}

	@Override
	public final Object getItem(int position) {
		return mReportForms.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;

		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.hlsdg_usfinanceinfo_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.key = (TextView) view.findViewById(R.id.name);
			viewHolder.value = (TextView) view.findViewById(R.id.value);
			if (mKeyC != 0)
				viewHolder.key.setTextColor(mKeyC);
			if (mValueC != 0)
				viewHolder.value.setTextColor(mValueC);
			// The holder is stored under a resource-id key, which leaves the view's plain tag slot
			// free.
			view.setTag(R.id.hlsdg_stock_details_key, viewHolder);
		} else {
			viewHolder = (ViewHolder) view
					.getTag(R.id.hlsdg_stock_details_key);
		}

		// An out-of-range position returns the view unfilled instead of throwing.
		if (null == mReportForms || mReportForms.size() <= position)
			return view;

		// Any exception while binding is swallowed, and the view is returned as far as it was
		// filled.
		try {
			viewHolder.key.setText(mReportForms.get(position).key);
			viewHolder.value.setText(mReportForms.get(position).value);
			if (position != mReportForms.size() - 1) {
				viewHolder.divider.setVisibility(View.VISIBLE);
			} else {
				viewHolder.divider.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			return view;
		}
		return view;
	}
}
