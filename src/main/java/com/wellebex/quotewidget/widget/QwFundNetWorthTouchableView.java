package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;

/**
 * 基金净值走势图
 */
public class QwFundNetWorthTouchableView extends View {

	public interface IFundNetWorthEvent {
		void onFocus(int index, FundNetWorthViewModel viewModel, QwFundNetWorthTouchableView view);

		void onUnFocus(FundNetWorthViewModel viewModel, QwFundNetWorthTouchableView view);
	}

	private final Rect mUpRect = new Rect();

	public QwFundNetWorthTouchableView(Context context) {
		super(context);
	}

	public float getCorrectFundNetWorthX(int index) {
		return 0;
	}

	public float getCorrectFundNetWorthY(float value) {
		return 0;
	}

	public Rect getUpRect() {
		return mUpRect;
	}
}
