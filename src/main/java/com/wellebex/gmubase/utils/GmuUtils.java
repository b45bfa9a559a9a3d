package com.wellebex.gmubase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * GMU通用工具
 */
public class GmuUtils {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 读取图标：以"/"开头为文件绝对路径，否则为assets下的相对路径；读取失败返回null
	 */
	public static Drawable getDrawable(Context context, String path) {
		try {
			InputStream input = path.startsWith("/") ? new FileInputStream(path) : context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 普通、按下（选中）两种颜色的背景
	 */
	public static StateListDrawable createSelector(int normalColor, int pressedColor) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressedColor));
		drawable.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(pressedColor));
		drawable.addState(new int[] {}, new ColorDrawable(normalColor));
		return drawable;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
