package com.wellebex.scanninggmu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.scanninggmu.JSAPI.LightJSAPI;

import java.io.InputStream;
import java.util.List;

/**
 * 二维码扫描页：相机预览帧或相册图片用zxing识别。从JS打开时把结果交给回调并关闭，
 * 否则http链接作为页面打开，其它文字直接显示。
 */
public class ScanningGMUActivity extends GMUBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final int REQUEST_CODE_ALBUM = 1001;

	/**
	 * Static, so the last listener set outlives this page; it is used only when the page was
	 * opened from JS.
	 */
	private static IScanningGMUCallback mScanningResultCallback = null;

	Camera mCamera;
	private Camera.Size mPreviewSize;
	private SurfaceView mPreviewView;
	private View mViewfinderView;
	/** 扫描框在预览控件中的位置 */
	private Rect mFramingRect;
	/**
	 * Decoding runs on this thread so preview and UI stay responsive; results come back through
	 * mHandler.
	 */
	private HandlerThread mDecodeThread;
	private Handler mDecodeHandler;

	/**
	 * Runs on the main thread, so results from the decode thread arrive here as messages.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.decode_succeeded:
				handleDecode((String) msg.obj);
				break;
			case R.id.decode_failed:
				// A frame without a code requests the next single frame, so frames are decoded one
				// at a time.
				requestPreviewFrame();
				break;
			// An album image that fails only shows a toast; the preview loop keeps running on its
			// own.
			case R.id.decode_local_failed:
				Toast.makeText(ScanningGMUActivity.this, "未识别到二维码", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public static void setScanningResultCallback(IScanningGMUCallback callback) {
		mScanningResultCallback = callback;
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup container) {
		LayoutInflater.from(context).inflate(R.layout.scanning_gmu_activity, container, true);
	}

	@Override
	protected void onInitPage() {
		if (isStartFromJs()) {
			// JS打开时默认隐藏导航栏，navigationbarisShow为true时显示
			int visibility = mInputParam.optBoolean("navigationbarisShow", false) ? View.VISIBLE : View.GONE;
			getHeader().setVisibility(visibility);
			getBaseLayout().getfillEmptyPostionView().setVisibility(visibility);
		}
		mPreviewView = (SurfaceView) findViewById(R.id.scanninggmu_preview_view);
		mViewfinderView = findViewById(R.id.scanninggmu_viewfinder_view);
		mPreviewView.getHolder().addCallback(this);
		mPreviewView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, final int left, final int top, final int right, final int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Only size changes move the viewfinder; moves without resizing are ignored.
				if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
					// 布局过程中不能再改布局，放到布局完成之后
					v.post(new Runnable() {
						@Override
						public void run() {
							layoutViewfinder(right - left, bottom - top);
						}
					});
				}
			}
		});
		// 导航栏显示时用它的返回键
		findViewById(R.id.scanningBackbutton).setVisibility(getHeader().getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		findViewById(R.id.scanningBackbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.textalbum).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, REQUEST_CODE_ALBUM);
			}
		});
		// onPreviewFrame and onActivityResult post to mDecodeHandler, so it must be ready before
		// frames or album results arrive.
		mDecodeThread = new HandlerThread("scanning_decode");
		mDecodeThread.start();
		mDecodeHandler = new Handler(mDecodeThread.getLooper());
	}

	private boolean isStartFromJs() {
		// optString turns a JSON boolean true into "true", so both forms match.
		return mInputParam != null && "true".equals(mInputParam.optString(LightJSAPI.JSON_KEY_START_FROM_JS));
	}

	/**
	 * 按传入的比例（0~1）放置扫描框：sideLength为边长占宽度的比例，offsetX/offsetY为左上角占宽高的比例，未传时居中
	 */
	private void layoutViewfinder(int width, int height) {
		// optDouble gives NaN for a missing or non-numeric key, which selects the defaults below.
		double sideLength = mInputParam == null ? Double.NaN : mInputParam.optDouble("sideLength");
		double offsetX = mInputParam == null ? Double.NaN : mInputParam.optDouble("offsetX");
		double offsetY = mInputParam == null ? Double.NaN : mInputParam.optDouble("offsetY");
		// With width 1080 and no parameters: side is 756, left is 162, and top is (height - 756) /
		// 2.
		int side = (int) (width * (Double.isNaN(sideLength) ? 0.7d : sideLength));
		int left = Double.isNaN(offsetX) ? (width - side) / 2 : (int) (width * offsetX);
		int top = Double.isNaN(offsetY) ? (height - side) / 2 : (int) (height * offsetY);
		// These are preview-view pixels; getFramingRectInPreview maps them to camera-frame pixels.
		mFramingRect = new Rect(left, top, left + side, top + side);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(side, side);
		lp.leftMargin = left;
		lp.topMargin = top;
		mViewfinderView.setLayoutParams(lp);
	}

	/**
	 * 扫描框对应的预览帧区域。竖屏时预览画面顺时针旋转了90度：屏幕的y对应帧的x，屏幕的x对应帧的(高-y)
	 */
	private Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
		int width = mPreviewView.getWidth();
		int height = mPreviewView.getHeight();
		Rect rect = new Rect(0, 0, previewWidth, previewHeight);
		// Before layout, or before the viewfinder is placed, the whole frame is decoded.
		if (mFramingRect != null && width > 0 && height > 0) {
			// With a 1080x1920 view, a 1920x1080 frame and a box of (162,582,918,1338), this gives
			// (582,162,1338,918). If there is no overlap, intersect leaves the whole frame.
			rect.intersect(mFramingRect.top * previewWidth / height, previewHeight - mFramingRect.right * previewHeight / width,
					mFramingRect.bottom * previewWidth / height, previewHeight - mFramingRect.left * previewHeight / width);
		}
		return rect;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera = Camera.open();
			Camera.Parameters parameters = mCamera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous focus is set only when supported; otherwise the camera's default stays.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(parameters);
			}
			// Frames are decoded with this size, so it is read after the parameters are applied.
			mPreviewSize = mCamera.getParameters().getPreviewSize();
			// 90 degrees matches the portrait mapping in getFramingRectInPreview; changing one
			// means changing the other.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
			// Starts the one-frame loop. The next frame is requested only after a decode fails or
			// the result dialog closes.
			requestPreviewFrame();
		} catch (Exception e) {
			e.printStackTrace();
			// Releases a half-opened camera so a later attempt can open it again.
			closeCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	private void closeCamera() {
		if (mCamera != null) {
			// Cleared before stopPreview and release so no frame callback reaches a released
			// camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void requestPreviewFrame() {
		if (mCamera != null) {
			mCamera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Captured now so the decode thread works with values matching this frame.
		final Camera.Size size = mPreviewSize;
		final Rect rect = getFramingRectInPreview(size.width, size.height);
		mDecodeHandler.post(new Runnable() {
			@Override
			public void run() {
				// false means no horizontal flip; the crop is in frame coordinates.
				String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, rect.left, rect.top, rect.width(), rect.height(), false));
				mHandler.obtainMessage(text != null ? R.id.decode_succeeded : R.id.decode_failed, text).sendToTarget();
			}
		});
	}

	private static String decode(LuminanceSource source) {
		try {
			// Any zxing failure, including NotFoundException when no code is present, becomes
			// null.
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result does nothing.
		if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
			final Uri uri = data.getData();
			mDecodeHandler.post(new Runnable() {
				@Override
				public void run() {
					String text = decodeImage(uri);
					mHandler.obtainMessage(text != null ? R.id.decode_succeeded : R.id.decode_local_failed, text).sendToTarget();
				}
			});
		}
	}

	/**
	 * 识别相册图片，大图先缩小到边长约800像素
	 */
	private String decodeImage(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size, which is why the stream is opened twice.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// A 4000x3000 image gives 5; the decoder rounds down to a power of two, so it decodes
			// near 1000x750.
			options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 800);
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			// A file that is not an image gives a null bitmap; the exception is caught and
			// reported as no code.
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			return decode(new RGBLuminanceSource(width, height, pixels));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void handleDecode(String text) {
		playBeep();
		if (isStartFromJs()) {
			if (mScanningResultCallback != null) {
				mScanningResultCallback.scanResultCallback(text);
			}
			// With no callback set, the result is dropped but the page still closes.
			finish();
		} else if (text.startsWith("http")) {
			GmuManager.getInstance().openGmu(this, text);
		} else {
			// Not cancelable, so OK is the only way to resume scanning and the same code is not
			// shown again at once.
			new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestPreviewFrame();
				}
			}).setCancelable(false).show();
		}
	}

	private void playBeep() {
		MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Each beep gets its own player, which is released when playback ends.
					mp.release();
				}
			});
			player.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeCamera();
		// quit discards decode tasks still queued.
		mDecodeThread.quit();
	}
}
