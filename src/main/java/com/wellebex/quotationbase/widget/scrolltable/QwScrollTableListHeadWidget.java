package com.wellebex.quotationbase.widget.scrolltable;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.List;

/**
 * 滚动表格的表头：第一个固定列（其后的固定列与它同列显示），其余列可横向滚动。点可排序的列时先降序、再点升序，
 * 回调changeSort(排序字段, 0升序/1降序)；点不能排序的列回调方向-1。排序列标上↓（降序）或↑（升序）：
 * 点过之后按点的状态，之前按表头里的方向。
 */
public class QwScrollTableListHeadWidget extends LinearLayout implements View.OnClickListener {

	public interface ScrollTableTitleSortOnClickListener {
		void changeSort(QWQuoteBase.SORT sort, int orderType);
	}

	public HorizontalScrollView mMoveableTitleHsv;
	private final QwScrollTableListWidget mTable;
	private final LinearLayout mMoveableTitles;
	private List<RankHeader> mHeaders;
	private ScrollTableTitleSortOnClickListener mListener;
	/**
	 * Integer.MIN_VALUE means no header has been clicked yet. Until then, arrows follow each
	 * header's own getAscending().
	 */
	private int mSortKey = Integer.MIN_VALUE;
	private int mOrder = -1;

	QwScrollTableListHeadWidget(Context context, QwScrollTableListWidget table) {
		super(context);
		mTable = table;
		mMoveableTitleHsv = table.newColumnsScrollView(context);
		mMoveableTitles = new LinearLayout(context);
		mMoveableTitleHsv.addView(mMoveableTitles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(mMoveableTitleHsv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	void setScrollTableTitleSortOnClickListener(ScrollTableTitleSortOnClickListener listener) {
		mListener = listener;
	}

	List<RankHeader> getHeaders() {
		return mHeaders;
	}

	private int order(RankHeader header) {
		if (mSortKey == Integer.MIN_VALUE) {
			return header.getAscending();
		}
		// After a click, only the clicked key shows an arrow. Every other header gets -1, which
		// means no arrow.
		return header.key == mSortKey ? mOrder : -1;
	}

	void setHeaders(List<RankHeader> headers) {
		clear();
		mHeaders = headers;
		if (headers == null) {
			return;
		}
		boolean hasFixed = false;
		for (RankHeader header : headers) {
			// Only the first fixed header is shown. It goes in at index 0, ahead of the scroll
			// view.
			if (header.isFixed() && hasFixed) {
				continue;
			}
			TextView cell = mTable.newCell(getContext(), header.isFixed());
			int order = order(header);
			cell.setText(header.name + (order == 1 ? "↓" : order == 0 ? "↑" : ""));
			cell.setTextColor(header.getColor() == Integer.MIN_VALUE ? Color.GRAY : header.getColor());
			cell.setTag(header);
			cell.setOnClickListener(this);
			if (header.isFixed()) {
				hasFixed = true;
				addView(cell, 0);
			} else {
				mMoveableTitles.addView(cell);
			}
		}
	}

	void clear() {
		mHeaders = null;
		mMoveableTitles.removeAllViews();
		// The last child is the scroll view that was added in the constructor. Only the fixed
		// cells before it are removed.
		while (getChildCount() > 1) {
			removeViewAt(0);
		}
	}

	/** 连同点过的排序状态一起清掉 */
	void reset() {
		clear();
		mSortKey = Integer.MIN_VALUE;
		mOrder = -1;
	}

	@Override
	public void onClick(View v) {
		RankHeader header = (RankHeader) v.getTag();
		int order = -1;
		if (header.isSortable()) {
			// Descending (1) becomes ascending (0), and any other state becomes descending. So the
			// first click on a column sorts descending, and a second click sorts ascending.
			order = order(header) == 1 ? 0 : 1;
			mSortKey = header.key;
			mOrder = order;
			// Rebuilt so that the arrow moves to the clicked column.
			setHeaders(mHeaders);
		}
		if (mListener != null) {
			// Non-sortable headers still notify, with the direction -1.
			mListener.changeSort(header.getSort(), order);
		}
	}
}
