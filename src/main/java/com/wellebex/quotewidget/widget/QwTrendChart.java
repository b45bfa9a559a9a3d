package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;

import java.util.List;

/**
 * 分时图和五日分时图共用的画法：上方价格线（蓝）和均价线（橙），以昨收为中轴，两侧标价格和涨跌幅；
 * 下方每分钟的成交量柱。长按出十字光标并随手指移动（onFocus），抬手取消（onUnFocus），单击切到横屏。
 */
abstract class QwTrendChart extends View {
	protected TrendViewModel mViewModel;
	private final int mDays;
	private boolean mDrawAxisInside;
	private boolean mShowFocusLine = true;
	protected boolean mShowBjTime;
	protected boolean mShowMorePrice;
	protected boolean mShowFutureMidTime;
	private int mFocusIndex = -1;
	private final Rect mUpRect = new Rect();
	private final Rect mDownRect = new Rect();
	private float mTop, mBottom;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector mGesture;

	QwTrendChart(Context context, AttributeSet attrs, int days) {
		super(context, attrs);
		// Number of day columns; the x axis holds this many days of minute slots.
		mDays = days;
		mPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
		setMinimumHeight((int) (200 * getResources().getDisplayMetrics().density));
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mFocusIndex < 0) {
					tapped();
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
				return mFocusIndex >= 0;
			}
		});
	}

	abstract void focused(int index);

	abstract void unfocused();

	abstract void tapped();

	public void setTrendViewModel(TrendViewModel viewModel) {
		mViewModel = viewModel;
		invalidate();
	}

	public void setIsDrawAxisInside(boolean inside) {
		mDrawAxisInside = inside;
	}

	public void setShowFocusLine(boolean show) {
		mShowFocusLine = show;
	}

	public void setIsShowBjTime(boolean show) {
		mShowBjTime = show;
	}

	public void setShowMorePrice(boolean show) {
		mShowMorePrice = show;
	}

	public void setShowFutureMidTime(boolean show) {
		mShowFutureMidTime = show;
	}

	public Rect getUpRect() {
		return mUpRect;
	}

	public Rect getDownRect() {
		return mDownRect;
	}

	/** 一天的分钟数（各交易时段之和） */
	private int minutesOfDay() {
		int minutes = 0;
		List<TradeTime> times = mViewModel == null ? null : mViewModel.getOpenCloseTime();
		for (int i = 0; times != null && i < times.size(); i++) {
			int open = times.get(i).getOpenTime(), close = times.get(i).getCloseTime();
			// Times are HHmm ints: 930–1130 gives 690 - 570 = 120. A session past midnight adds
			// 1440: 2100–230 gives -1110 + 1440 = 330.
			int span = (close / 100 * 60 + close % 100) - (open / 100 * 60 + open % 100);
			minutes += span < 0 ? span + 24 * 60 : span;
		}
		// With no sessions, 240 minutes are assumed.
		return minutes <= 0 ? 240 : minutes;
	}

	private int slots() {
		int count = mViewModel == null ? 0 : mViewModel.getTrendsCount();
		// At least a full session span per day, so a partial day draws from the left and leaves
		// room for the minutes to come. More points than that widen the axis.
		return Math.max(count, minutesOfDay() * mDays);
	}

	public float getCorrectTrendX(int index) {
		// X at the centre of the minute slot, e.g. 240px over 240 slots puts index 0 at left +
		// 0.5.
		return mUpRect.left + (index + 0.5f) * mUpRect.width() / slots();
	}

	public float getCorrectTrendY(float price) {
		if (mTop <= mBottom) {
			return mUpRect.centerY();
		}
		return mUpRect.top + (mTop - price) * mUpRect.height() / (mTop - mBottom);
	}

	private float preClose() {
		return mViewModel == null || mViewModel.getStock() == null ? 0 : mViewModel.getStock().getPreClosePrice();
	}

	private void focusAt(float x) {
		int count = mViewModel == null ? 0 : mViewModel.getTrendsCount();
		if (count == 0) {
			return;
		}
		// A touch over the still-empty part of the day focuses the latest point.
		int index = (int) ((x - mUpRect.left) * slots() / Math.max(1, mUpRect.width()));
		mFocusIndex = Math.max(0, Math.min(count - 1, index));
		getParent().requestDisallowInterceptTouchEvent(true);
		invalidate();
		focused(mFocusIndex);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGesture.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_MOVE && mFocusIndex >= 0) {
			focusAt(event.getX());
		}
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mFocusIndex >= 0) {
			mFocusIndex = -1;
			invalidate();
			unfocused();
		}
		// Always consumes the event.
		return true;
	}

	/** 上方价格区和下方成交量区 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float dp = getResources().getDisplayMetrics().density;
		int gap = (int) (mPaint.getTextSize() + 4 * dp);
		mUpRect.set((int) dp, (int) dp, w - (int) dp, (int) ((h - gap) * 0.72f));
		mDownRect.set(mUpRect.left, mUpRect.bottom + gap, mUpRect.right, h - (int) dp);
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
		canvas.drawRect(mDownRect, mPaint);
		for (int i = 1; i < 4; i++) {
			float y = mUpRect.top + mUpRect.height() * i / 4f;
			canvas.drawLine(mUpRect.left, y, mUpRect.right, y, mPaint);
		}
		for (int d = 1; d < mDays; d++) {
			float x = mUpRect.left + mUpRect.width() * d / (float) mDays;
			canvas.drawLine(x, mUpRect.top, x, mDownRect.bottom, mPaint);
		}
		int count = mViewModel == null ? 0 : mViewModel.getTrendsCount();
		float preClose = preClose();
		float dev = 0;
		long maxVol = 1;
		for (int i = 0; i < count; i++) {
			StockTrend.Item item = mViewModel.getTrendItem(i);
			// The axis is symmetric around the previous close, with a half height of the largest
			// deviation of price or average. E.g. close 10, high 10.3, low 9.8: axis 9.7–10.3,
			// labels ±3%.
			dev = Math.max(dev, Math.abs(item.getPrice() - preClose));
			// An average of 0 or less counts as missing.
			if (item.getWavg() > 0) {
				dev = Math.max(dev, Math.abs(item.getWavg() - preClose));
			}
			maxVol = Math.max(maxVol, volume(i));
		}
		// Flat or empty data gets ±1% of the previous close, or ±1 without one.
		if (dev <= 0) {
			dev = preClose > 0 ? preClose * 0.01f : 1;
		}
		mTop = preClose + dev;
		mBottom = preClose - dev;
		drawLine(canvas, count, false);
		drawLine(canvas, count, true);
		mPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < count; i++) {
			float x = getCorrectTrendX(i);
			// Bar colour compares with the previous price; the first bar compares with the
			// previous close.
			float up = i == 0 ? preClose : mViewModel.getTrendItem(i - 1).getPrice();
			mPaint.setColor(mViewModel.getTrendItem(i).getPrice() >= up ? QWColorUtils.COLOR_RED : QWColorUtils.COLOR_GREEN);
			float top = mDownRect.bottom - volume(i) * mDownRect.height() / (float) maxVol;
			// Each bar is at least 1px wide (0.5px each side).
			canvas.drawRect(x - Math.max(0.5f, mDownRect.width() / (2f * slots())), top, x + Math.max(0.5f, mDownRect.width() / (2f * slots())), mDownRect.bottom, mPaint);
		}
		// 价格和涨跌幅标在图内（或图外两侧）
		float inset = mDrawAxisInside ? 2 * dp : 0;
		drawLabel(canvas, QWFormatUtils.formatPrice(mViewModel == null ? null : mViewModel.getStock(), mTop), mUpRect.left + inset, mUpRect.top + textH, QWColorUtils.COLOR_RED, false);
		drawLabel(canvas, QWFormatUtils.formatPrice(mViewModel == null ? null : mViewModel.getStock(), mBottom), mUpRect.left + inset, mUpRect.bottom - 2 * dp, QWColorUtils.COLOR_GREEN, false);
		// Percentages need a positive previous close.
		if (preClose > 0) {
			drawLabel(canvas, QWFormatUtils.formatPercent(dev / preClose), mUpRect.right - inset, mUpRect.top + textH, QWColorUtils.COLOR_RED, true);
			drawLabel(canvas, QWFormatUtils.formatPercent(-dev / preClose), mUpRect.right - inset, mUpRect.bottom - 2 * dp, QWColorUtils.COLOR_GREEN, true);
		}
		drawTimeLabels(canvas, mUpRect.bottom + textH + dp);
		// The bound check covers data that shrank after the focus was set.
		if (mFocusIndex >= 0 && mFocusIndex < count && mShowFocusLine) {
			mPaint.setColor(Color.DKGRAY);
			float x = getCorrectTrendX(mFocusIndex), y = getCorrectTrendY(mViewModel.getTrendItem(mFocusIndex).getPrice());
			canvas.drawLine(x, mUpRect.top, x, mDownRect.bottom, mPaint);
			canvas.drawLine(mUpRect.left, y, mUpRect.right, y, mPaint);
		}
	}

	private long volume(int i) {
		long vol = mViewModel.getTrendItem(i).getVol();
		// Vol is taken as a running total: the difference from the previous point, or the raw
		// value when it dropped.
		if (i > 0 && vol >= mViewModel.getTrendItem(i - 1).getVol()) {
			vol -= mViewModel.getTrendItem(i - 1).getVol();
		}
		return vol;
	}

	private void drawLine(Canvas canvas, int count, boolean average) {
		Path path = new Path();
		boolean started = false;
		for (int i = 0; i < count; i++) {
			StockTrend.Item item = mViewModel.getTrendItem(i);
			float price = average ? item.getWavg() : item.getPrice();
			// Missing prices (0 or less) are skipped and the line joins across the gap.
			if (price <= 0) {
				continue;
			}
			float x = getCorrectTrendX(i), y = getCorrectTrendY(price);
			if (started) {
				path.lineTo(x, y);
			} else {
				path.moveTo(x, y);
				started = true;
			}
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		mPaint.setColor(average ? 0xFFFF8F2D : 0xFF2B6BD9);
		canvas.drawPath(path, mPaint);
		mPaint.setStrokeWidth(1);
	}

	private void drawLabel(Canvas canvas, String text, float x, float y, int color, boolean right) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(color);
		mPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
		canvas.drawText(text, x, y, mPaint);
		// Align goes back to LEFT, which other text draws rely on.
		mPaint.setTextAlign(Paint.Align.LEFT);
	}

	/** 一日为开盘、午间、收盘时间，五日为各交易日（MM-dd） */
	private void drawTimeLabels(Canvas canvas, float y) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.GRAY);
		if (mDays > 1) {
			// Each day's date comes from that column's first point; a yyyyMMdd value becomes
			// MM-dd.
			int perDay = Math.max(1, slots() / mDays);
			for (int d = 0; d < mDays; d++) {
				StockTrend.Item item = mViewModel == null ? null : mViewModel.getTrendItem(d * perDay);
				if (item != null && item.getDay5TrendDipPlayDate() > 0) {
					String date = String.valueOf(item.getDay5TrendDipPlayDate());
					mPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(date.substring(4, 6) + "-" + date.substring(6), mUpRect.left + mUpRect.width() * (d + 0.5f) / mDays, y, mPaint);
				}
			}
			mPaint.setTextAlign(Paint.Align.LEFT);
			return;
		}
		List<TradeTime> times = mViewModel == null ? null : mViewModel.getOpenCloseTime();
		if (times == null || times.isEmpty()) {
			return;
		}
		canvas.drawText(hhmm(times.get(0).getOpenTime()), mUpRect.left, y, mPaint);
		if (times.size() > 1) {
			mPaint.setTextAlign(Paint.Align.CENTER);
			// The middle label is the end of the first session / the start of the second.
			canvas.drawText(hhmm(times.get(0).getCloseTime()) + "/" + hhmm(times.get(1).getOpenTime()), mUpRect.centerX(), y, mPaint);
		}
		mPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(hhmm(times.get(times.size() - 1).getCloseTime()), mUpRect.right, y, mPaint);
		mPaint.setTextAlign(Paint.Align.LEFT);
	}

	private static String hhmm(int time) {
		// HHmm int to text, e.g. 930 gives "09:30".
		return String.format("%02d:%02d", time / 100, time % 100);
	}
}
