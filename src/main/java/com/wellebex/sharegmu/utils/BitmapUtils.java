package com.wellebex.sharegmu.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享用的图片工具
 */
public class BitmapUtils {

	/**
	 * 保存为PNG文件
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 转为PNG字节数组
	 */
	public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			// Recycled only after compress has finished writing, so the bytes are complete.
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	/**
	 * 缩小图片，直到其字节数组不超过maxSize KB
	 */
	public static Bitmap getZoomImage(Bitmap bitmap, int maxSize) {
		Bitmap zoom = bitmap;
		int size = bitmapToByteArray(zoom, false).length;
		// Also stops at 1 pixel wide or high, so an image that cannot shrink further is returned
		// even when over the limit.
		while (size > maxSize * 1024 && zoom.getWidth() > 1 && zoom.getHeight() > 1) {
			// 按超出的倍数缩小边长
			double scale = Math.sqrt(maxSize * 1024.0 / size);
			// When the image is already within the limit, the original bitmap itself is returned.
			zoom = Bitmap.createScaledBitmap(zoom, Math.max(1, (int) (zoom.getWidth() * scale)),
					Math.max(1, (int) (zoom.getHeight() * scale)), true);
			size = bitmapToByteArray(zoom, false).length;
		}
		return zoom;
	}
}
