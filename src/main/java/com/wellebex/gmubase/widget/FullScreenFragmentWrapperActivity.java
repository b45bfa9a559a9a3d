package com.wellebex.gmubase.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 全屏（无标题栏）承载Fragment页面，用于广告页
 */
public class FullScreenFragmentWrapperActivity extends FragmentWrapperActivity {

	@Override
	protected void onSetContentView(Context context, ViewGroup container) {
		// Header and filler are hidden before the fragment is added, so it fills the screen.
		getHeader().setVisibility(View.GONE);
		getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
		super.onSetContentView(context, container);
	}
}
