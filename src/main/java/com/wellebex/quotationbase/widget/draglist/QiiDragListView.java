package com.wellebex.quotationbase.widget.draglist;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.wellebex.mystockgmu.R;

/**
 * 可拖动排序的列表：按住行上的拖动把手上下移动，经过的行与之交换位置
 */
public class QiiDragListView extends ListView {
	private DragListAdapter mAdapter;
	private int mDragPosition = INVALID_POSITION;

	public QiiDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(DragListAdapter adapter) {
		mAdapter = adapter;
		super.setAdapter(adapter);
	}

	/**
	 * Maps the adapter position to a child index. The x and y are list coordinates, so they are
	 * shifted by the row's offset before testing the handle's hit rect, which is relative to the
	 * handle's parent.
	 */
	private boolean onHandle(int position, int x, int y) {
		View row = getChildAt(position - getFirstVisiblePosition());
		View handle = row == null ? null : row.findViewById(R.id.dragId);
		if (handle == null) {
			return false;
		}
		Rect rect = new Rect();
		handle.getHitRect(rect);
		return rect.contains(x - row.getLeft(), y - row.getTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A drag starts only when the DOWN lands on a row's drag handle. Returning true takes the
		// rest of the gesture from the rows, so it becomes neither a click nor a scroll.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mAdapter != null) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION && onHandle(position, (int) ev.getX(), (int) ev.getY())) {
				mDragPosition = position;
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Swaps with each row the finger enters, then follows it. Dragging from row 2 to row 5
			// makes three neighbour exchanges: 2↔3, 3↔4, 4↔5.
			if (position != INVALID_POSITION && position != mDragPosition) {
				mAdapter.exchange(mDragPosition, position);
				mDragPosition = position;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mDragPosition = INVALID_POSITION;
		}
		// Every event of a drag is consumed, so the list does not scroll under the finger.
		return true;
	}
}
