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

import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * K线图：上方蜡烛图和各条收盘价均线（周期取视图模型的MA_PARAM），下方成交量柱。
 * 左右拖动翻看，窗口左边还剩的根数报给onLeftDataChanged（调用方据此取更早的K线，到达后dataAdded保持画面不动）；
 * 长按出十字光标（onFocus/onUnFocus），单击切到横屏。setdatesIndexPattern给出的日期（yyyyMMdd）在K线下方标出买卖点。
 */
public class QwKlineView extends View {

	public interface IKlineEvent {
		void onFocus(int index, KlineViewModel model, QwKlineView view);

		void onUnFocus(KlineViewModel model, QwKlineView view);

		void onLeftDataChanged(int left, KlineViewModel model, QwKlineView view);

		void onKlineModeChanged(int mode);
	}

	public interface ISwitchtoLandscape {
		void clickToLandScape();
	}

	/** 副图指标 */
	public enum TechnicalIndicatorType {
		VOMLUME, MACD, KDJ, RSI, BOLL, WR, BIAS, ASI, VR, DMA, PSY, OBV, CCI
	}

	/**
	 * Bars per screen; bar width is the price rect width / 60.
	 */
	private static final int VISIBLE_COUNT = 60;

	private KlineViewModel mModel;
	private IKlineEvent mKlineEvent;
	private ISwitchtoLandscape mSwitchtoLandscape;
	private TechnicalIndicatorType mTechnicalIndicatorType = TechnicalIndicatorType.VOMLUME;
	private List<String> mPatternDates = new ArrayList<String>();
	private boolean mShowLeftPrices, mShowLeftVolume, mEnableTouch, mShowFocusLine = true, mShowBjTime;
	/** 窗口第一根的下标；-1为还没有数据，数据到达后显示最近的一屏 */
	private int mStart = -1;
	private int mFocusIndex = -1;
	private float mScrollRest;
	private float mTop, mBottom;
	private final Rect mUpRect = new Rect();
	private final Rect mDownRect = new Rect();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector mGesture;

	public QwKlineView(Context context) {
		this(context, null);
	}

	public QwKlineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
		setMinimumHeight((int) (200 * getResources().getDisplayMetrics().density));
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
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
				} else if (Math.abs(dx) > Math.abs(dy)) {
					getParent().requestDisallowInterceptTouchEvent(true);
					// Pixels become bars and the fractional rest is kept, so slow drags still
					// move. E.g. bar width 5, dx 7: 1 bar, 0.4 carried. A rightward drag gives
					// negative dx and moves to earlier bars.
					mScrollRest += dx / barWidth();
					int bars = (int) mScrollRest;
					mScrollRest -= bars;
					scrollBars(bars);
				}
				return true;
			}
		});
	}

	public void setData(KlineViewModel model) {
		mModel = model;
		invalidate();
	}

	/** 在前面插入了count根更早的K线：窗口随之后移，画面不动 */
	public void dataAdded(int count) {
		// With no window yet, fixStart will show the latest screen instead.
		if (mStart >= 0) {
			mStart += count;
		}
	}

	public void setdatesIndexPattern(String[] dates) {
		// Matched against String.valueOf(item.getDate()), so the entries must have exactly that
		// form.
		mPatternDates = dates == null ? new ArrayList<String>() : Arrays.asList(dates);
	}

	public void setShowLeftPrices(boolean show) {
		mShowLeftPrices = show;
	}

	public void setShowLeftVolume(boolean show) {
		mShowLeftVolume = show;
	}

	public void setKlineEvent(IKlineEvent event) {
		mKlineEvent = event;
	}

	public void setISwitchtoLandscapeImple(ISwitchtoLandscape switchtoLandscape) {
		mSwitchtoLandscape = switchtoLandscape;
	}

	public void setEnableTouch(boolean enable) {
		mEnableTouch = enable;
	}

	public void setShowFocusLine(boolean show) {
		mShowFocusLine = show;
	}

	public void setIsShowBjTime(boolean show) {
		mShowBjTime = show;
	}

	public TechnicalIndicatorType getTechnicalIndicatorType() {
		return mTechnicalIndicatorType;
	}

	public void setTechnicalIndicatorType(TechnicalIndicatorType type) {
		mTechnicalIndicatorType = type;
		invalidate();
	}

	public Rect getUpRect() {
		return mUpRect;
	}

	public Rect getDownRect() {
		return mDownRect;
	}

	public int getfocusX() {
		// Returns 0 when nothing is focused.
		return mFocusIndex < 0 ? 0 : (int) barX(mFocusIndex);
	}

	public int getfocusY() {
		if (mFocusIndex < 0) {
			return 0;
		}
		// Moves the model's cursor to the focused bar; callers see setIndex changed after this
		// call.
		mModel.setIndex(mFocusIndex);
		return (int) priceY(mModel.getClosePrice());
	}

	private int size() {
		return mModel == null ? 0 : mModel.getDataSize();
	}

	private float barWidth() {
		// Math.max keeps the width positive before layout.
		return Math.max(1, mUpRect.width()) / (float) VISIBLE_COUNT;
	}

	private float barX(int index) {
		return mUpRect.left + (index - mStart + 0.5f) * barWidth();
	}

	private float priceY(float price) {
		return mTop <= mBottom ? mUpRect.centerY() : mUpRect.top + (mTop - price) * mUpRect.height() / (mTop - mBottom);
	}

	/** 没有窗口或窗口越界时显示最近的一屏 */
	private void fixStart() {
		// The window starts at most at size - 60; with fewer than 60 bars it starts at 0.
		if (mStart < 0 || mStart > Math.max(0, size() - VISIBLE_COUNT)) {
			mStart = Math.max(0, size() - VISIBLE_COUNT);
		}
	}

	/** 窗口向更早（bars为负）或更近移动 */
	private void scrollBars(int bars) {
		fixStart();
		// Clamped between the oldest bar and the latest full screen. The new start (bars left of
		// the window) goes to onLeftDataChanged.
		int start = Math.max(0, Math.min(size() - VISIBLE_COUNT, mStart + bars));
		// No event is sent when the window does not move.
		if (bars == 0 || start == mStart || start < 0) {
			return;
		}
		mStart = start;
		invalidate();
		if (mKlineEvent != null) {
			mKlineEvent.onLeftDataChanged(mStart, mModel, this);
		}
	}

	private void focusAt(float x) {
		if (size() == 0) {
			return;
		}
		fixStart();
		int index = mStart + (int) ((x - mUpRect.left) / barWidth());
		// Clamped to the visible bars, and to the last existing bar when fewer than 60 are left.
		mFocusIndex = Math.max(mStart, Math.min(Math.min(size(), mStart + VISIBLE_COUNT) - 1, index));
		getParent().requestDisallowInterceptTouchEvent(true);
		invalidate();
		if (mKlineEvent != null) {
			mKlineEvent.onFocus(mFocusIndex, mModel, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnableTouch) {
			// With touch disabled, the default View handling applies.
			return super.onTouchEvent(event);
		}
		mGesture.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_MOVE && mFocusIndex >= 0) {
			focusAt(event.getX());
		}
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mFocusIndex >= 0) {
			mFocusIndex = -1;
			invalidate();
			if (mKlineEvent != null) {
				mKlineEvent.onUnFocus(mModel, this);
			}
		}
		return true;
	}

	/** 上方价格区和下方成交量区 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float dp = getResources().getDisplayMetrics().density;
		int gap = (int) (mPaint.getTextSize() + 4 * dp);
		// The top band (text + 3dp) holds the MA legend. The price area ends at 72% of the height
		// minus the gap, and the gap holds the date labels.
		mUpRect.set((int) dp, (int) (mPaint.getTextSize() + 3 * dp), w - (int) dp, (int) ((h - gap) * 0.72f));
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
		int size = size();
		if (size == 0) {
			// Reset so that data arriving later opens on the latest screen.
			mStart = -1;
			return;
		}
		fixStart();
		int end = Math.min(size, mStart + VISIBLE_COUNT);
		int[] periods = mModel.MA_PARAM;
		// The max starts at -Float.MAX_VALUE so any price raises it.
		mTop = -Float.MAX_VALUE;
		mBottom = Float.MAX_VALUE;
		// Starts at 1 so the volume scale never divides by zero.
		long maxVol = 1;
		for (int i = mStart; i < end; i++) {
			mModel.setIndex(i);
			mTop = Math.max(mTop, mModel.getMaxPrice());
			mBottom = Math.min(mBottom, mModel.getMinPrice());
			for (int period : periods) {
				float ma = mModel.getMA(periods, period, i);
				// MA values of 0 or less are treated as missing and stay out of the range and the
				// lines.
				if (ma > 0) {
					mTop = Math.max(mTop, ma);
					mBottom = Math.min(mBottom, ma);
				}
			}
			maxVol = Math.max(maxVol, (long) mModel.getTotalDealAmount());
		}
		float half = barWidth() * 0.35f;
		for (int i = mStart; i < end; i++) {
			mModel.setIndex(i);
			float open = mModel.getOpenPrice(), close = mModel.getClosePrice();
			// Red when close >= open, green otherwise.
			int color = close >= open ? QWColorUtils.COLOR_RED : QWColorUtils.COLOR_GREEN;
			float x = barX(i);
			mPaint.setColor(color);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawLine(x, priceY(mModel.getMaxPrice()), x, priceY(mModel.getMinPrice()), mPaint);
			// The body is at least 1px tall, so open == close still shows.
			canvas.drawRect(x - half, priceY(Math.max(open, close)), x + half, Math.max(priceY(Math.min(open, close)), priceY(Math.max(open, close)) + 1), mPaint);
			// Volume bars scale to the largest volume in the window.
			canvas.drawRect(x - half, mDownRect.bottom - mModel.getTotalDealAmount() * mDownRect.height() / maxVol, x + half, mDownRect.bottom, mPaint);
			StockKline.Item item = mModel.getStockDatas().get(i);
			if (mPatternDates.contains(String.valueOf(item.getDate()))) {
				mPaint.setColor(0xFFFF8F2D);
				// The marker goes below the bar's low but stays inside the price rect.
				canvas.drawCircle(x, Math.min(mUpRect.bottom - half, priceY(mModel.getMinPrice()) + 2 * half), half, mPaint);
			}
		}
		// 各条均线及其图例（窗口最后一根的值）
		mPaint.setTextAlign(Paint.Align.LEFT);
		float legendX = mUpRect.left;
		for (int k = 0; k < periods.length; k++) {
			Path path = new Path();
			boolean started = false;
			for (int i = mStart; i < end; i++) {
				float ma = mModel.getMA(periods, periods[k], i);
				if (ma <= 0) {
					continue;
				}
				if (started) {
					path.lineTo(barX(i), priceY(ma));
				} else {
					path.moveTo(barX(i), priceY(ma));
					started = true;
				}
			}
			// Colours repeat when there are more periods than colours.
			int color = QWColorUtils.MA_COLOR[k % QWColorUtils.MA_COLOR.length];
			mPaint.setColor(color);
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			// The legend shows each MA at the last visible bar.
			String legend = "MA" + periods[k] + ":" + QWFormatUtils.formatPrice(mModel.getStock(), mModel.getMA(periods, periods[k], end - 1)) + " ";
			canvas.drawText(legend, legendX, textH, mPaint);
			legendX += mPaint.measureText(legend);
		}
		mPaint.setColor(Color.GRAY);
		if (mShowLeftPrices) {
			canvas.drawText(QWFormatUtils.formatPrice(mModel.getStock(), mTop), mUpRect.left + 2 * dp, mUpRect.top + textH, mPaint);
			canvas.drawText(QWFormatUtils.formatPrice(mModel.getStock(), mBottom), mUpRect.left + 2 * dp, mUpRect.bottom - 2 * dp, mPaint);
		}
		if (mShowLeftVolume) {
			canvas.drawText(QWFormatUtils.formatBigNumber(maxVol), mDownRect.left + 2 * dp, mDownRect.top + textH, mPaint);
		}
		// Dates of the first and last visible bars.
		canvas.drawText(mModel.getDateTimeStr(mStart), mUpRect.left, mUpRect.bottom + textH + dp, mPaint);
		mPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(mModel.getDateTimeStr(end - 1), mUpRect.right, mUpRect.bottom + textH + dp, mPaint);
		mPaint.setTextAlign(Paint.Align.LEFT);
		if (mFocusIndex >= 0 && mShowFocusLine) {
			mPaint.setColor(Color.DKGRAY);
			canvas.drawLine(getfocusX(), mUpRect.top, getfocusX(), mDownRect.bottom, mPaint);
			canvas.drawLine(mUpRect.left, getfocusY(), mUpRect.right, getfocusY(), mPaint);
		}
	}
}
