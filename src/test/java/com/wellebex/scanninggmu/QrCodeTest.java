package com.wellebex.scanninggmu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.scanninggmu.JSAPI.LightJSAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** qrcode.gen / qrcode.scan and the scanning page, from the start; the camera gets its frames from the test. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

	private Activity main;

	/** What the JS side got: "S" + data or "F" + error code. */
	private final List<String> replies = new ArrayList<String>();

	@Before
	public void startApp() throws Exception {
		main = AppRunner.start();
	}

	private void js(String method, String args) throws Exception {
		LightJSAPI api = new LightJSAPI();
		api.setPluginCallback(new IPluginCallback() {
			public void sendSuccessInfoJavascript(JSONObject json) {
				replies.add("S" + json);
			}

			public void sendSuccessInfoJavascript(JSONArray json) {
				replies.add("S" + json);
			}

			public void sendFailInfoJavascript(JSONObject resultData, String errorCode, String errorMsg) {
				replies.add("F" + errorCode);
			}
		});
		LightJSAPI.class.getMethod(method, JSONObject.class).invoke(api, new JSONObject(args));
	}

	/** A code of the text as qrcode.gen answers it. */
	private Bitmap gen(String text) throws Exception {
		js("gen", new JSONObject().put("desc", text).put("size", "400").toString());
		byte[] png = Base64.decode(new JSONObject(replies.remove(replies.size() - 1).substring(1)).getString("result"), Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	private static int[] pixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	/** Opens the camera as the device does once the preview surface exists, and hands it an NV21 frame with the code in its middle. */
	private static void showToCamera(ScanningGMUActivity page, Bitmap code) {
		SurfaceView preview = (SurfaceView) page.findViewById(R.id.scanninggmu_preview_view);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		Camera.Size size = page.mCamera.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, 0, size.width * size.height, (byte) 0xff);
		int[] pixels = pixels(code);
		int left = (size.width - code.getWidth()) / 2;
		int top = (size.height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				frame[(top + y) * size.width + left + x] = (byte) pixels[y * code.getWidth() + x];
			}
		}
		shadowOf(page.mCamera).invokePreviewCallback(frame);
	}

	@Test
	public void genAnswersAPngOfTheText() throws Exception {
		Bitmap code = gen("恒生 QR 123");
		assertEquals(200, code.getWidth());
		RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels(code));
		assertEquals("恒生 QR 123", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}

	@Test
	public void scanOpensTheScanningPageAndAnswersTheCodeInAPreviewFrame() throws Exception {
		Bitmap code = gen("scan me 42");
		final List<Object> sounds = new ArrayList<Object>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(150, 0);
		});
		js("scan", "{\"title\":\"扫一扫\",\"sideLength\":0.8,\"offsetX\":0.1,\"offsetY\":0.2}");
		Activity page = AppRunner.follow(main);
		assertTrue(page instanceof ScanningGMUActivity);
		View frame = page.findViewById(R.id.scanninggmu_viewfinder_view);
		View preview = page.findViewById(R.id.scanninggmu_preview_view);
		assertEquals(Arrays.asList(preview.getWidth() / 10, preview.getHeight() / 5, preview.getWidth() * 8 / 10),
				Arrays.asList(frame.getLeft(), frame.getTop(), frame.getWidth()));
		showToCamera((ScanningGMUActivity) page, code);
		AppRunner.settle();
		assertEquals(Arrays.asList("S{\"result\":\"scan me 42\"}"), replies);
		assertEquals("the beep", 1, sounds.size());
		assertTrue(page.isFinishing());
	}

	@Test
	public void scanWithAFrameOutsideTheScreenAnswers10002() throws Exception {
		js("scan", "{\"sideLength\":2}");
		assertEquals(Arrays.asList("F10002"), replies);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void scanningPageOpensAnHttpLinkAsAPage() throws Exception {
		Bitmap code = gen("http://127.0.0.1:18080/h5/news.html");
		GmuManager.getInstance().openGmu(main, "gmu://scanning");
		ScanningGMUActivity page = (ScanningGMUActivity) AppRunner.follow(main);
		showToCamera(page, code);
		AppRunner.settle();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(FragmentWrapperActivity.class.getName(), next.getComponent().getClassName());
		GmuConfig config = next.getParcelableExtra("bundle_key_gmu_config");
		assertEquals("http://127.0.0.1:18080/h5/news.html", config.getInputParams().getString("startPage"));
	}

	@Test
	public void scanningPageShowsTheTextOfAnAlbumImage() throws Exception {
		File file = new File(main.getCacheDir(), "code.png");
		FileOutputStream out = new FileOutputStream(file);
		gen("会议室 3F").compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		GmuManager.getInstance().openGmu(main, "gmu://scanning");
		ScanningGMUActivity page = (ScanningGMUActivity) AppRunner.follow(main);
		page.findViewById(R.id.textalbum).performClick();
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		AppRunner.settle();
		assertEquals("会议室 3F", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(page.isFinishing());
	}
}
