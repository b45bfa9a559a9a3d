package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;

import org.json.JSONObject;

/**
 * 横屏K线控件：上方复权方式（不复权/前复权/后复权，showKlineModeView控制是否显示），下方可触摸的K线图。
 * 选中的复权方式经IKlineLandscapeWidget读取和保存，切换时通知IKlineEvent.onKlineModeChanged重新取数。
 */
public class QiiKlineLandscapeWidget extends LinearLayout {

	public interface IKlineLandscapeWidget {
		int getKlineMode();

		void saveKlineMode(String mode);
	}

	/** 下标即复权方式的值 */
	private static final String[] MODES = { "不复权", "前复权", "后复权" };

	private final QwKlineView mKlineView;
	private final QiiButtonGroup mModeView;
	private IKlineLandscapeWidget mInterface;
	private QwKlineView.IKlineEvent mKlineEvent;
	private int mMode;

	public QiiKlineLandscapeWidget(Context context, JSONObject style) {
		super(context);
		setOrientation(VERTICAL);
		inflate(context, R.layout.hlsdlg_qii_widget_kline_landscape, this);
		mKlineView = (QwKlineView) findViewById(R.id.quote_kline_view);
		mKlineView.setEnableTouch(true);
		mKlineView.setShowLeftPrices(true);
		mKlineView.setShowLeftVolume(true);
		mModeView = (QiiButtonGroup) findViewById(R.id.quote_kline_mode);
		int normal = GmuConfig.getGmuStyleColorValue(style, "tabViewTextColor");
		int select = GmuConfig.getGmuStyleColorValue(style, "tabViewSelectedTextColor");
		for (String mode : MODES) {
			mModeView.addButton(mode, View.NO_ID, R.style.hlsdlg_qii_quote_bar_nomal_value, normal, select);
		}
		mModeView.setOnButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The child index is the mode. This holds only while the three mode buttons are
				// the group's only children, in MODES order.
				int mode = mModeView.indexOfChild(v);
				// Tapping the current mode neither saves it nor reloads.
				if (mode == mMode) {
					return;
				}
				mMode = mode;
				if (mInterface != null) {
					// The mode is saved before listeners are told, so a reload started from
					// onKlineModeChanged sees the new value.
					mInterface.saveKlineMode(String.valueOf(mode));
				}
				if (mKlineEvent != null) {
					mKlineEvent.onKlineModeChanged(mode);
				}
			}
		});
	}

	/** 选中保存过的复权方式 */
	public void setInterface(IKlineLandscapeWidget klineInterface) {
		// klineInterface must not be null.
		mInterface = klineInterface;
		mMode = klineInterface.getKlineMode();
		// A saved value outside 0..2 selects no button. mMode still keeps it, so the next tap on
		// any button counts as a change.
		if (mMode >= 0 && mMode < MODES.length) {
			mModeView.select((TextView) mModeView.getChildAt(mMode));
		}
	}

	public void showKlineModeView(boolean show) {
		mModeView.setVisibility(show ? VISIBLE : GONE);
	}

	public QwKlineView getKlineView() {
		return mKlineView;
	}

	public void setKlineEvent(QwKlineView.IKlineEvent klineEvent) {
		mKlineEvent = klineEvent;
		mKlineView.setKlineEvent(klineEvent);
	}

	public void setViewModel(KlineViewModel viewModel) {
		mKlineView.setData(viewModel);
	}

	public void invalidateKlineView() {
		mKlineView.invalidate();
	}

	public void dataAdded(int count) {
		mKlineView.dataAdded(count);
	}

	public QwKlineView.TechnicalIndicatorType getTechnicalIndicatorType() {
		return mKlineView.getTechnicalIndicatorType();
	}

	public void setTechnicalIndicatorType(QwKlineView.TechnicalIndicatorType type) {
		mKlineView.setTechnicalIndicatorType(type);
	}
}
