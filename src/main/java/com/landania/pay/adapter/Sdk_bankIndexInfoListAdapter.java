/*
 * Turns a list of index groups into list rows, each showing the group's index label above a nested
 * list of its banks; a tap on a nested bank is passed to the listener. Each call to getView builds
 * a new Sdk_BanksAdapter for the nested list, sizes that list with LvHeightUtil, and attaches a
 * click handler. View ids are looked up by name at runtime in the context's package. quit nulls
 * the context and empties the same list object the caller passed in, so getView must not run after
 * it.
 */
package com.landania.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landania.pay.listener.Sdk_BankInforListener;
import com.landania.pay.model.BankIndexInfoEntity;
import com.landania.pay.model.Sdk_BankList;
import com.landania.pay.util.LvHeightUtil;

import java.util.ArrayList;

/**
 * @方法说明：银行适配器。
 */
public class Sdk_bankIndexInfoListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<BankIndexInfoEntity> bankIndexInfoList;
	/**
	 * Layout inflated for each row; it must define views named tvShowIndex and sonListView, which
	 * getView looks up by name.
	 */
	private int ViewId;
	private final Sdk_BankInforListener mBankInforListener;
	public Sdk_bankIndexInfoListAdapter(Context context,
			ArrayList<BankIndexInfoEntity> bankIndexInfoList,int ViewId,
			Sdk_BankInforListener itemClickListener) {
		this.context = context;
		this.bankIndexInfoList = bankIndexInfoList;
		this.ViewId=ViewId;
		this.mBankInforListener=itemClickListener;
	}
	/**
	 * @方法说明：设置银行列表。
	 * @参数：@param bankIndexInfoList
	 * @返回：void
	 */
	public void setSdk_BankBranchEntityList(ArrayList<BankIndexInfoEntity> bankIndexInfoList){
		// Only swaps the reference and does not call notifyDataSetChanged, so the list view
		// refreshes only when the caller triggers it.
		this.bankIndexInfoList=bankIndexInfoList;
	}
	/**
	 * @方法说明：退出。
	 * @参数：
	 * @返回：void
	 */
	public void quit(){
		this.context=null;
		// The list is the caller's own object, so clearing it here also empties it for the caller.
		this.bankIndexInfoList.clear();
	}
	@Override
	public int getCount() {
		return bankIndexInfoList.size();
	}

	@Override
	public BankIndexInfoEntity getItem(int position) {
		return bankIndexInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids do not stay with an item when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					ViewId, null);
			// Ids are resolved by name with getIdentifier rather than through R, so these names
			// must exist in the row layout.
			viewHolder.tvShowIndex = (TextView) convertView
					.findViewById(context.getResources().getIdentifier("tvShowIndex", "id", context.getPackageName()));
			viewHolder.sonListView = (ListView) convertView.findViewById(context
					.getResources().getIdentifier("sonListView", "id", context.getPackageName()));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvShowIndex.setText(bankIndexInfoList.get(position).getIndex());
		// A new nested adapter is built on every bind, because a recycled row may now show a
		// different group.
		Sdk_BanksAdapter mSdk_BanksAdapter = new Sdk_BanksAdapter(context,
				bankIndexInfoList.get(position).getBankInfoList());
		viewHolder.sonListView.setAdapter(mSdk_BanksAdapter);
		// Keeps the nested list from taking focus away from the outer row.
		viewHolder.sonListView.setFocusable(false);
		// Runs after setAdapter so the height is measured from the new children; a list inside
		// another list would otherwise not show all its items.
		LvHeightUtil.setListViewHeightBasedOnChildren(viewHolder.sonListView);
		viewHolder.sonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This position is the index inside the nested list and shadows the outer one; the
				// cast expects the nested adapter's items to be Sdk_BankList.
				Sdk_BankList bankList=(Sdk_BankList) ((Adapter) parent.getAdapter()).getItem(position);
				mBankInforListener.onItemClickAdapter(bankList);
			}
		});
		return convertView;
	}
	/**
	 * Caches the two looked-up views on the row so a recycled row skips findViewById.
	 */
	class ViewHolder {
		private TextView tvShowIndex;
		private ListView sonListView;
	}
}
