package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题停靠在顶部的列表：适配器标明哪种行是分组标题，滚动时当前分组的标题画在列表顶部
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private View mPinnedView;
	private int mPinnedPosition = -1;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isPinned(int position) {
		ListAdapter adapter = getAdapter();
		return adapter instanceof PinnedSectionListAdapter
				&& ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the pinned header lands on top of the rows.
		super.dispatchDraw(canvas);
		int section = getFirstVisiblePosition();
		// Walk back from the first visible row to the nearest pinned row; if none is found,
		// section ends at -1 and nothing is drawn.
		while (section >= 0 && getAdapter() != null && section < getAdapter().getCount() && !isPinned(section)) {
			section--;
		}
		if (section < 0 || getAdapter() == null || section >= getAdapter().getCount()) {
			return;
		}
		// The header view is built only when the section changes. It is laid out by hand because
		// it is never added as a child.
		if (section != mPinnedPosition || mPinnedView == null) {
			mPinnedView = getAdapter().getView(section, null, this);
			mPinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
			mPinnedPosition = section;
		}
		// 下一个分组标题顶上来时把当前标题推上去
		int offset = 0;
		View next = getChildAt(1);
		// getChildAt(1) is the row at first visible position + 1.
		if (next != null && isPinned(getFirstVisiblePosition() + 1) && next.getTop() < mPinnedView.getHeight()) {
			// Example: a header 40 px high with the next header's top at 25 gives offset -15,
			// pushing it up.
			offset = next.getTop() - mPinnedView.getHeight();
		}
		canvas.save();
		canvas.translate(0, offset);
		mPinnedView.draw(canvas);
		canvas.restore();
	}
}
