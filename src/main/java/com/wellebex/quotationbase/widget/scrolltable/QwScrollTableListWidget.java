package com.wellebex.quotationbase.widget.scrolltable;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationgmu.R;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 滚动表格：上方表头，下方可下拉刷新、上拉加载的行情列表。首列（名称/代码）固定，其余各列在表头和每一行里横向滚动，
 * 滚动其中一处时其余的跟着滚到同一位置。
 */
public class QwScrollTableListWidget extends LinearLayout {
	static final int FIXED_WIDTH_DP = 110;
	static final int CELL_WIDTH_DP = 85;

	private final QwScrollTableListHeadWidget mScrollTableListHeadWidget;
	private final QwScrollTableListContentWidget mScrollTableListContentWidget;
	private final QwScrollTableRefreshListWidget mScrollTableRefreshView;
	private final Set<HorizontalScrollView> mScrollViews = Collections.newSetFromMap(new WeakHashMap<HorizontalScrollView, Boolean>());
	private final TextView mTurnPageFooter;
	private boolean mTurnPage;
	int mScrollX;
	int mNameColor = 0xff333333;
	int mCodeColor = 0xff999999;

	public QwScrollTableListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mScrollTableListHeadWidget = new QwScrollTableListHeadWidget(context, this);
		mScrollTableListContentWidget = new QwScrollTableListContentWidget(context, this);
		mScrollTableRefreshView = new QwScrollTableRefreshListWidget(context, mScrollTableListContentWidget);
		addView(mScrollTableListHeadWidget, new LayoutParams(LayoutParams.MATCH_PARENT, dp(36)));
		addView(mScrollTableRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mTurnPageFooter = new TextView(context);
		mTurnPageFooter.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
		mTurnPageFooter.setGravity(Gravity.CENTER);
		mTurnPageFooter.setTextColor(0xff999999);
		mTurnPageFooter.setText(R.string.hlqg_PullUpTurnPage);
		setStyleColors(0xfff5f5f5, 0xffffffff, 0xffe5e5e5, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	TextView newCell(Context context, boolean fixed) {
		TextView cell = new TextView(context);
		cell.setGravity(fixed ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
		cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		cell.setSingleLine();
		cell.setLayoutParams(new LayoutParams(dp(fixed ? FIXED_WIDTH_DP : CELL_WIDTH_DP), LayoutParams.MATCH_PARENT));
		cell.setPadding(fixed ? dp(10) : 0, 0, 0, 0);
		return cell;
	}

	/** 横向滚动的一组列：表头和每一行各一个，一处滚动时同步其余各处 */
	HorizontalScrollView newColumnsScrollView(Context context) {
		HorizontalScrollView view = new HorizontalScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				mScrollX = l;
				for (HorizontalScrollView other : mScrollViews.toArray(new HorizontalScrollView[0])) {
					if (other != this && other.getScrollX() != l) {
						other.scrollTo(l, 0);
					}
				}
			}
		};
		view.setHorizontalScrollBarEnabled(false);
		mScrollViews.add(view);
		return view;
	}

	/** 颜色为Integer.MIN_VALUE的项保持原样 */
	public void setStyleColors(int headerBackground, int cellBackground, int seperatorLine, int nameColor, int codeColor) {
		if (headerBackground != Integer.MIN_VALUE) {
			mScrollTableListHeadWidget.setBackgroundColor(headerBackground);
		}
		if (cellBackground != Integer.MIN_VALUE) {
			mScrollTableListContentWidget.setBackgroundColor(cellBackground);
		}
		if (seperatorLine != Integer.MIN_VALUE) {
			mScrollTableListContentWidget.setDivider(new ColorDrawable(seperatorLine));
			mScrollTableListContentWidget.setDividerHeight(1);
		}
		if (nameColor != Integer.MIN_VALUE) {
			mNameColor = nameColor;
		}
		if (codeColor != Integer.MIN_VALUE) {
			mCodeColor = codeColor;
		}
	}

	/** 能上拉翻页时列表末尾提示上拉加载更多 */
	public void setTurnPage(boolean turnPage) {
		if (turnPage != mTurnPage) {
			mTurnPage = turnPage;
			if (turnPage) {
				mScrollTableListContentWidget.addFooterView(mTurnPageFooter, null, false);
			} else {
				mScrollTableListContentWidget.removeFooterView(mTurnPageFooter);
			}
		}
	}

	public void setScrollTableTitle(QuoteUtils.ScrollTableBusinessType type, List<RankHeader> headers) {
		mScrollTableListHeadWidget.setHeaders(headers);
	}

	public void setScrollTableTitleSortOnClickListener(QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener listener) {
		mScrollTableListHeadWidget.setScrollTableTitleSortOnClickListener(listener);
	}

	public void setScrollTableListItemOnClickListener(QwScrollTableListContentWidget.ScrollTableListItemOnClickListener listener) {
		mScrollTableListContentWidget.setScrollTableListItemOnClickListener(listener);
	}

	/** 数据到来之前：表头和空列表 */
	public void setScrollTableDefaultData(QuoteUtils.ScrollTableBusinessType type, List<RankHeader> headers, boolean showMarket, boolean showBusi) {
		mScrollTableListHeadWidget.setHeaders(headers);
		mScrollTableListContentWidget.setContent(Collections.<RealtimeViewModel>emptyList(), headers, showMarket, showBusi);
	}

	/**
	 * 显示一批行情：表头被清掉或换了一组时重建表头；toTop为true时列表回到第一行（新的一页），否则保持位置（定时刷新）
	 */
	public void setScrollTableContent(QuoteUtils.ScrollTableBusinessType type, List<RealtimeViewModel> viewModels, List<RankHeader> headers,
			boolean toTop, boolean showMarket, boolean showBusi) {
		if (mScrollTableListHeadWidget.getHeaders() != headers) {
			mScrollTableListHeadWidget.setHeaders(headers);
		}
		mScrollTableListContentWidget.setContent(viewModels, headers, showMarket, showBusi);
		if (toTop) {
			mScrollTableListContentWidget.setSelection(0);
		}
	}

	/** 只清掉表头，行不动；新数据到来时按传入的表头重建，排序状态保留 */
	public void clearScrollTableHeader(Context context) {
		mScrollTableListHeadWidget.clear();
	}

	/** 清掉表头、排序状态和所有行 */
	public void clearScrollTableContentAllViews(Context context) {
		mScrollTableListHeadWidget.reset();
		mScrollTableListContentWidget.setContent(Collections.<RealtimeViewModel>emptyList(), null, false, false);
	}

	public QwScrollTableRefreshListWidget getScrollTableRefreshView() {
		return mScrollTableRefreshView;
	}

	public QwScrollTableListHeadWidget getmScrollTableListHeadWidget() {
		return mScrollTableListHeadWidget;
	}

	public QwScrollTableListContentWidget getmScrollTableListContentWidget() {
		return mScrollTableListContentWidget;
	}
}
