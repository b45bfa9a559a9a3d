package com.wellebex.quotationbase.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.widget.adapter.QiiQuoteAdapter;
import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;

/**
 * 折叠栏：标题栏（点标题折叠或展开，点“更多”回调IOnOpenMoreClickListener）和下面的行情列表（列表在外层ScrollView里按全高显示）
 */
public class QiiAccordionWidget extends LinearLayout {

	public interface IOnOpenMoreClickListener {
		void onClick(TabItem.ActionPage actionPage, QiiAccordionWidget accordionWidget);
	}

	private TabItem.WidgetItem mWidgetItem;
	private final ListView mListView;
	private final QiiQuoteAdapter mAdapter;
	private IOnOpenMoreClickListener mOnOpenMoreClickListener;

	public QiiAccordionWidget(Context context, GmuConfig gmuConfig) {
		super(context);
		setOrientation(VERTICAL);
		View.inflate(context, R.layout.hlqb_widget_qii_quote_item, this);
		mListView = new ListView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// An AT_MOST spec with a huge height makes the list measure every row, so it shows
				// at full height inside a ScrollView. The >> 2 keeps the size inside MeasureSpec's
				// size bits, since the top two bits hold the mode.
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
		};
		mAdapter = new QiiQuoteAdapter(context);
		mListView.setAdapter(mAdapter);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Integer.MIN_VALUE marks "no color configured", which falls back to opaque white.
		int cellBackground = gmuConfig == null ? Integer.MIN_VALUE : gmuConfig.getStyleColor("tableCellBackgroundColor");
		mListView.setBackgroundColor(cellBackground == Integer.MIN_VALUE ? 0xffffffff : cellBackground);
		findViewById(R.id.titlelayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Folding hides the list and turns the arrow by -90 degrees. Unfolding restores
				// both.
				boolean fold = mListView.getVisibility() == VISIBLE;
				mListView.setVisibility(fold ? GONE : VISIBLE);
				findViewById(R.id.image_hide).setRotation(fold ? -90 : 0);
			}
		});
		findViewById(R.id.more_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnOpenMoreClickListener != null) {
					// Passes the page from the item given to setConfig.
					mOnOpenMoreClickListener.onClick(mWidgetItem.actionPage, QiiAccordionWidget.this);
				}
			}
		});
	}

	public void setConfig(TabItem.WidgetItem widgetItem) {
		mWidgetItem = widgetItem;
		((TextView) findViewById(R.id.title)).setText(widgetItem.name);
		// Hiding the title bar also removes the fold control, so such a list cannot be folded.
		findViewById(R.id.titlelayout).setVisibility(widgetItem.showTitle ? VISIBLE : GONE);
		findViewById(R.id.more_button).setVisibility(widgetItem.hasMore ? VISIBLE : GONE);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	public void setOnOpenMoreClickListener(IOnOpenMoreClickListener listener) {
		mOnOpenMoreClickListener = listener;
	}

	/** 沪港通/深港通额度行（名称和当日余额，不可点） */
	public void setShOrSz2HkRealtimeViewModels(ArrayList<RealtimeViewModel> viewModels) {
		// Balance rows are disabled in the adapter, so item clicks do not fire for them.
		mAdapter.setViewModels(viewModels, true);
	}

	/** 行情列表，最多显示配置的displayCount行（0为不限） */
	public void setRealtimeViewModels(ArrayList<RealtimeViewModel> viewModels, String className) {
		int count = mWidgetItem == null || mWidgetItem.display == null ? 0 : mWidgetItem.display.displayCount;
		// For example, a displayCount of 5 with 8 models shows the first 5. The adapter copies the
		// subList view.
		mAdapter.setViewModels(count > 0 && viewModels.size() > count ? viewModels.subList(0, count) : viewModels, false);
	}
}
