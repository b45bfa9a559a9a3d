package com.wellebex.quotationbase.widget;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;

/**
 * 折叠栏：一组证券的行情列表（个股页里为指数的领涨、领跌股）
 */
public class QiiAccordionWidget extends LinearLayout {
	private TabItem.WidgetItem mWidgetItem;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private ArrayList<RealtimeViewModel> mViewModels;

	public QiiAccordionWidget(Context context, GmuConfig gmuConfig) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setConfig(TabItem.WidgetItem widgetItem) {
		mWidgetItem = widgetItem;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setRealtimeViewModels(ArrayList<RealtimeViewModel> viewModels, String className) {
		mViewModels = viewModels;
	}
}
