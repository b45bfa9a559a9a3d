package com.landania.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landania.pay.model.Sdk_ProvinceCity;

import java.util.List;

/**
 * @方法说明：省份、城市（及绑卡模式）下拉列表适配器。
 */
public class Sdk_AreaAdapter extends BaseAdapter {
	private Context context;
	private List<Sdk_ProvinceCity> list;

	public Sdk_AreaAdapter(Context context, List<Sdk_ProvinceCity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Sdk_ProvinceCity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is only relabelled, so nothing else may be set per row without resetting
		// it here.
		if (convertView == null) {
			// Layout and id are looked up by name at runtime; getIdentifier gives 0 for a missing
			// name, and inflating 0 throws.
			convertView = View.inflate(context, context.getResources().getIdentifier("cmbc_drop_down_item", "layout", context.getPackageName()), null);
		}
		((TextView) convertView.findViewById(context.getResources().getIdentifier("drop_down_item_tv", "id", context.getPackageName())))
				.setText(list.get(position).getName());
		return convertView;
	}
}
