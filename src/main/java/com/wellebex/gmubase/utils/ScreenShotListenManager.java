package com.wellebex.gmubase.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * 监听截屏：媒体库新增的图片路径含screenshot时回调
 */
public class ScreenShotListenManager {

	public interface OnScreenShotListener {
		void onShot(String imagePath);
	}

	private final Context mContext;
	private OnScreenShotListener mListener;
	private long mStartTime;
	private String mLastPath;
	/**
	 * The handler is on the main looper, so handleChange and the listener run on the main thread.
	 */
	private final ContentObserver mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
		@Override
		public void onChange(boolean selfChange) {
			handleChange();
		}
	};

	private ScreenShotListenManager(Context context) {
		mContext = context;
	}

	public static ScreenShotListenManager newInstance(Context context) {
		return new ScreenShotListenManager(context);
	}

	public void setListener(OnScreenShotListener listener) {
		mListener = listener;
	}

	public void startListen() {
		mStartTime = System.currentTimeMillis();
		// true also reports changes to single image URIs under this one.
		mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
	}

	/**
	 * The observer stays registered until this is called.
	 */
	public void stopListen() {
		mContext.getContentResolver().unregisterContentObserver(mObserver);
	}

	private void handleChange() {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = null;
		try {
			// Newest first. Only the first row is checked.
			cursor = mContext.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.DATE_ADDED }, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}
			String path = cursor.getString(0);
			// DATE_ADDED is in seconds. It is scaled to ms to compare with mStartTime: 1700000000
			// → 1700000000000.
			long added = cursor.getLong(1) * 1000;
			// The 1s slack covers DATE_ADDED being cut to whole seconds. The path match ignores
			// case. mLastPath drops repeated notifications for the same file.
			if (path != null && added >= mStartTime - 1000 && path.toLowerCase().contains("screenshot")
					&& !path.equals(mLastPath) && mListener != null) {
				mLastPath = path;
				mListener.onShot(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
