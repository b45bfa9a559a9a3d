package com.landania.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landania.pay.model.Sdk_BankBranchEntity;

import java.util.List;

/**
 * @方法说明：开户机构列表适配器。
 */
public class Sdk_OpenBranchAdapter extends BaseAdapter {
	private Context context;
	private List<Sdk_BankBranchEntity> list;
	/**
	 * The caller's row layout must hold a TextView named drop_down_item_tv, or the cast below
	 * fails on null.
	 */
	private int ViewId;

	public Sdk_OpenBranchAdapter(Context context, List<Sdk_BankBranchEntity> list, int ViewId) {
		this.context = context;
		this.list = list;
		this.ViewId = ViewId;
	}

	/**
	 * @方法说明：设置开户机构列表（翻页后调用，再 notifyDataSetChanged）。
	 */
	public void setSdk_BankBranchEntityList(List<Sdk_BankBranchEntity> list) {
		// Only the reference is replaced; the list is not copied or merged, and the view refreshes
		// only after notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Sdk_BankBranchEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout given to the constructor is used for every row.
			convertView = View.inflate(context, ViewId, null);
		}
		((TextView) convertView.findViewById(context.getResources().getIdentifier("drop_down_item_tv", "id", context.getPackageName())))
				.setText(list.get(position).getBankBchNam());
		return convertView;
	}
}
