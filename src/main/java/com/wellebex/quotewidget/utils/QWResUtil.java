package com.wellebex.quotewidget.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 尺寸换算和列表高度
 */
public class QWResUtil {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 is 4.5, giving 5px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 把列表设为其全部行的高度（放在ScrollView里时整表展开） */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// Without an adapter, the height is left unchanged.
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Before layout the width is 0, so items are measured unconstrained rather than at
			// zero width. Height is always unconstrained to get each row's natural height.
			item.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, listView.getWidth()), listView.getWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so n rows add n-1 divider heights. An empty adapter
		// gives height 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
