package com.wellebex.gmubase.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 首次进入页面的引导遮罩：全屏引导图，点击“知道了”按钮关闭；每张引导图只显示一次
 */
public class GuideUtil {

	private static GuideUtil sInstance = null;

	public static synchronized GuideUtil getInstance() {
		if (sInstance == null) {
			sInstance = new GuideUtil();
		}
		return sInstance;
	}

	public void initGuide(Activity activity, int guideResId, int iknowResId) {
		SharedPreferences sp = activity.getSharedPreferences("guide", Activity.MODE_PRIVATE);
		// The key is per guide image id, so each image shows at most once, whichever activity asks
		// for it.
		if (sp.getBoolean("shown_" + guideResId, false)) {
			return;
		}
		// The flag is saved before the overlay is built, so the guide counts as shown even if the
		// user never taps the button.
		sp.edit().putBoolean("shown_" + guideResId, true).apply();
		final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		final FrameLayout overlay = new FrameLayout(activity);
		ImageView guide = new ImageView(activity);
		guide.setScaleType(ImageView.ScaleType.FIT_XY);
		guide.setImageResource(guideResId);
		overlay.addView(guide, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		ImageView iknow = new ImageView(activity);
		iknow.setImageResource(iknowResId);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		overlay.addView(iknow, lp);
		iknow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the button is the only way the overlay is removed.
				decor.removeView(overlay);
			}
		});
		// A clickable overlay takes every touch, so the page underneath can't be used until the
		// button is tapped.
		overlay.setClickable(true);
		decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
