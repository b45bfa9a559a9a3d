package com.wellebex.gmubase.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：Base64互转、读取gmu图标、下载、截屏
 */
public class ImageTool {

	public static Bitmap base64ToBitmap(String base64) {
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		// Returns null when the decoded bytes are not an image; malformed Base64 text throws
		// instead.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality value.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 压缩为JPEG后转Base64，质量逐步降低直到不超过100KB
	 */
	public static String compressImageBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps 90, 80, … 10 and stops at 10 even if still over 100KB. The limit is on
		// JPEG bytes: the Base64 text is about 4/3 larger, so 100KB becomes about 137KB.
		while (out.size() > 100 * 1024 && quality > 10) {
			// Each try starts from an empty buffer.
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 读取assets/gmu/gmu_icon/下的图标，找不到时返回null
	 */
	public static Bitmap getImageFromGmuIconFolder(Context context, String name) {
		try {
			// The name has no extension: "home" reads gmu/gmu_icon/home.png.
			InputStream input = context.getAssets().open(String.format("gmu/gmu_icon/%s.png", name));
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap getImageFromUrl(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connect and read each wait up to 10s. A timeout is an IOException and reaches the
		// caller. A non-image response gives null.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream input = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 当前界面截图
	 */
	public static Bitmap getScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Before layout the size is 0, and createBitmap would throw for it.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		// 4 bytes per pixel: 1080×1920 needs about 8.3MB.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
