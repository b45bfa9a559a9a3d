package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.quotewidget.item.StockFundNetWorth;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;

/**
 * 基金净值走势图：按日期的单位净值折线，上下标最高、最低净值，下方标首末日期。
 * 长按出十字光标并随手指移动（onFocus），抬手取消（onUnFocus），单击交给ISwitchtoLandscape。
 */
public class QwFundNetWorthTouchableView extends View {

	public interface IFundNetWorthEvent {
		void onFocus(int index, FundNetWorthViewModel viewModel, QwFundNetWorthTouchableView view);

		void onUnFocus(FundNetWorthViewModel viewModel, QwFundNetWorthTouchableView view);
	}

	private final Rect mUpRect = new Rect();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector mGesture;
	private FundNetWorthViewModel mViewModel;
	private IFundNetWorthEvent mEvent;
	QiiFundNetWorthWidget.ISwitchtoLandscape mSwitchtoLandscape;
	boolean mEnableTouch = true;
	boolean mShowFocusLine = true;
	boolean mDrawAxisInside;
	private int mFocusIndex = -1;
	private float mTop, mBottom;

	public QwFundNetWorthTouchableView(Context context) {
		super(context);
		mPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A tap only switches to landscape while no cross line is shown.
				if (mFocusIndex < 0 && mSwitchtoLandscape != null) {
					mSwitchtoLandscape.clickToLandScape();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				focusAt(e.getX());
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (mFocusIndex >= 0) {
					focusAt(e2.getX());
				}
				// Drags are consumed only while focused, so a plain drag still reaches the parent.
				return mFocusIndex >= 0;
			}
		});
	}

	public void setViewModel(FundNetWorthViewModel viewModel) {
		mViewModel = viewModel;
		invalidate();
	}

	public void setFundNetWorthEvent(IFundNetWorthEvent event) {
		mEvent = event;
	}

	/**
	 * Counts by probing items until one comes back null; a null model counts as 0. It runs on
	 * every draw and every focus move, so the cost grows with the list.
	 */
	private int count() {
		int count = 0;
		while (mViewModel != null && mViewModel.getFundNetWorthItem(count) != null) {
			count++;
		}
		return count;
	}

	/**
	 * X at the centre of the item's slot, e.g. width 300 with 10 items puts index 0 at left + 15.
	 * Math.max keeps an empty list from dividing by zero.
	 */
	public float getCorrectFundNetWorthX(int index) {
		return mUpRect.left + (index + 0.5f) * mUpRect.width() / Math.max(1, count());
	}

	/**
	 * If the range is flat or not yet computed (before the first draw), every value maps to the
	 * vertical centre.
	 */
	public float getCorrectFundNetWorthY(float value) {
		if (mTop <= mBottom) {
			return mUpRect.centerY();
		}
		return mUpRect.top + (mTop - value) * mUpRect.height() / (mTop - mBottom);
	}

	public Rect getUpRect() {
		return mUpRect;
	}

	private void focusAt(float x) {
		int count = count();
		if (count == 0) {
			return;
		}
		// X maps to a slot clamped to [0, count - 1], so a touch outside the rect focuses the
		// nearest end item.
		mFocusIndex = Math.max(0, Math.min(count - 1, (int) ((x - mUpRect.left) * count / Math.max(1, mUpRect.width()))));
		// Keeps the parent from taking over the rest of the gesture while the cross line follows
		// the finger.
		getParent().requestDisallowInterceptTouchEvent(true);
		invalidate();
		if (mEvent != null) {
			mEvent.onFocus(mFocusIndex, mViewModel, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnableTouch) {
			return false;
		}
		mGesture.onTouchEvent(event);
		int action = event.getAction();
		// Once a long press has set a focus, moves keep it under the finger.
		if (action == MotionEvent.ACTION_MOVE && mFocusIndex >= 0) {
			focusAt(event.getX());
		}
		// Release or cancel clears the focus and reports onUnFocus once.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mFocusIndex >= 0) {
			mFocusIndex = -1;
			invalidate();
			if (mEvent != null) {
				mEvent.onUnFocus(mViewModel, this);
			}
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float dp = getResources().getDisplayMetrics().density;
		// The bottom band holds the date labels (text height + 6dp); the other sides keep a 1dp
		// margin.
		mUpRect.set((int) dp, (int) dp, w - (int) dp, h - (int) (mPaint.getTextSize() + 6 * dp));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float dp = getResources().getDisplayMetrics().density;
		float textH = mPaint.getTextSize();
		canvas.drawColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(0xFFDDDDDD);
		canvas.drawRect(mUpRect, mPaint);
		for (int i = 1; i < 4; i++) {
			float y = mUpRect.top + mUpRect.height() * i / 4f;
			canvas.drawLine(mUpRect.left, y, mUpRect.right, y, mPaint);
		}
		int count = count();
		if (count == 0) {
			return;
		}
		mTop = Float.MIN_VALUE;
		mBottom = Float.MAX_VALUE;
		for (int i = 0; i < count; i++) {
			float value = mViewModel.getFundNetWorthItem(i).getUnitNetValue();
			mTop = Math.max(mTop, value);
			mBottom = Math.min(mBottom, value);
		}
		// Pad is 10% of the range but at least 1% of the top, so a flat series still gets a band.
		// E.g. 1.00–1.20 gives pad 0.02 and axis 0.98–1.22.
		float pad = Math.max((mTop - mBottom) * 0.1f, mTop * 0.01f);
		// The unpadded extremes are kept for the max/min labels.
		float max = mTop, min = mBottom;
		mTop += pad;
		mBottom -= pad;
		Path path = new Path();
		for (int i = 0; i < count; i++) {
			StockFundNetWorth.Item item = mViewModel.getFundNetWorthItem(i);
			float x = getCorrectFundNetWorthX(i), y = getCorrectFundNetWorthY(item.getUnitNetValue());
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		mPaint.setColor(0xFF2B6BD9);
		mPaint.setStrokeWidth(1.5f * dp);
		canvas.drawPath(path, mPaint);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.GRAY);
		float inset = mDrawAxisInside ? 2 * dp : 0;
		// The max label sits below its line and the min label above its own, so both stay inside
		// the rect.
		canvas.drawText(QWFormatUtils.format(4, max), mUpRect.left + inset, getCorrectFundNetWorthY(max) + textH, mPaint);
		canvas.drawText(QWFormatUtils.format(4, min), mUpRect.left + inset, getCorrectFundNetWorthY(min) - 2 * dp, mPaint);
		canvas.drawText(mViewModel.getDateString(0), mUpRect.left, mUpRect.bottom + textH + 2 * dp, mPaint);
		String last = mViewModel.getDateString(count - 1);
		canvas.drawText(last, mUpRect.right - mPaint.measureText(last), mUpRect.bottom + textH + 2 * dp, mPaint);
		// The bound check covers data that shrank after the focus was set.
		if (mFocusIndex >= 0 && mFocusIndex < count && mShowFocusLine) {
			mPaint.setColor(Color.DKGRAY);
			float x = getCorrectFundNetWorthX(mFocusIndex), y = getCorrectFundNetWorthY(mViewModel.getFundNetWorthItem(mFocusIndex).getUnitNetValue());
			canvas.drawLine(x, mUpRect.top, x, mUpRect.bottom, mPaint);
			canvas.drawLine(mUpRect.left, y, mUpRect.right, y, mPaint);
		}
	}
}
