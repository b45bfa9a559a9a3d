package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏设置：内容延伸到透明状态栏下（由BaseLayout的状态栏占位视图着色）
 */
public class SystemBarSetting {

	public static void setSystemBar(Activity activity, View content, int color) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (content != null) {
			content.setBackgroundColor(color);
		}
	}
}
