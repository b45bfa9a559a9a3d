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
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** qrcode.gen / qrcode.scan through the JS bridge, the scanning page and an image long press, from the start; the camera gets its frames from the test. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

	private Activity main;
	private CordovaWebView web;

	/** The app from its start, on the 资讯 tab's web page, whose script calls the bridge. */
	@Before
	public void startApp() throws Exception {
		main = AppRunner.start();
		((GMUActivity) main).switchTab(3);
		AppRunner.settle();
		web = AppRunner.webView();
		AppRunner.pageLoaded(web);
	}

	/** A code of the text as qrcode.gen answers it: the PNG in Base64. */
	private String gen(String text) throws Exception {
		// The size asked is "400", yet the test below expects the PNG to be 200 pixels wide.
		String reply = AppRunner.js(web, "qrcode.gen", new JSONObject().put("desc", text).put("size", "400").toString());
		return new JSONObject(reply.substring(1)).getJSONObject("data").getString("result");
	}

	private Bitmap genBitmap(String text) throws Exception {
		byte[] png = Base64.decode(gen(text), Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	private static int[] pixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Pixels come back row by row, with a stride equal to the width.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	/** Opens the camera as the device does once the preview surface exists, and hands it an NV21 frame with the code in its middle. */
	private static void showToCamera(ScanningGMUActivity page, Bitmap code) {
		SurfaceView preview = (SurfaceView) page.findViewById(R.id.scanninggmu_preview_view);
		// Calling surfaceCreated on the fake holder's callbacks makes the page open its camera,
		// since no real surface appears here.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		Camera.Size size = page.mCamera.getParameters().getPreviewSize();
		// NV21 holds width × height luminance bytes followed by half as many chroma bytes. A 640 ×
		// 480 preview needs 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Only the luminance plane is set, to white. The chroma half stays zero.
		Arrays.fill(frame, 0, size.width * size.height, (byte) 0xff);
		int[] pixels = pixels(code);
		// The code is centred, so it must be no larger than the preview or the indices below run
		// past the frame.
		int left = (size.width - code.getWidth()) / 2;
		int top = (size.height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				// The cast keeps the low byte of each ARGB pixel, its blue channel, which for a
				// black-and-white code is 0 or 0xff.
				frame[(top + y) * size.width + left + x] = (byte) pixels[y * code.getWidth() + x];
			}
		}
		shadowOf(page.mCamera).invokePreviewCallback(frame);
	}

	@Test
	public void genAnswersAPngOfTheText() throws Exception {
		Bitmap code = genBitmap("恒生 QR 123");
		assertEquals(200, code.getWidth());
		RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels(code));
		assertEquals("恒生 QR 123", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}

	@Test
	public void scanOpensTheScanningPageAndAnswersTheCodeInAPreviewFrame() throws Exception {
		Bitmap code = genBitmap("scan me 42");
		final List<Object> sounds = new ArrayList<Object>();
		// Every sound source is recorded and given a 150 ms duration so playback can proceed.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(150, 0);
		});
		// scan answers nothing at once. Its reply comes only after a code is read.
		assertNull(AppRunner.js(web, "qrcode.scan", "{\"title\":\"扫一扫\",\"sideLength\":0.8,\"offsetX\":0.1,\"offsetY\":0.2}"));
		Activity page = AppRunner.follow(main);
		assertTrue(page instanceof ScanningGMUActivity);
		View frame = page.findViewById(R.id.scanninggmu_viewfinder_view);
		View preview = page.findViewById(R.id.scanninggmu_preview_view);
		// sideLength and offsetX are fractions of the preview width, and offsetY of its height. On
		// a 1080 × 1920 preview the frame sits at left 108 and top 384, and is 864 wide.
		assertEquals(Arrays.asList(preview.getWidth() / 10, preview.getHeight() / 5, preview.getWidth() * 8 / 10),
				Arrays.asList(frame.getLeft(), frame.getTop(), frame.getWidth()));
		showToCamera((ScanningGMUActivity) page, code);
		AppRunner.settle();
		// js with no method reads the pending reply of the earlier scan.
		assertEquals("scan me 42", new JSONObject(AppRunner.js(web, null, null).substring(1)).getJSONObject("data").getString("result"));
		assertEquals("the beep", 1, sounds.size());
		// The page closes itself after answering.
		assertTrue(page.isFinishing());
	}

	@Test
	public void scanWithAFrameOutsideTheScreenAnswers10002() throws Exception {
		// A side twice the preview width cannot fit, so the call fails with 10002 and starts no
		// page.
		String reply = AppRunner.js(web, "qrcode.scan", "{\"sideLength\":2}");
		assertEquals("10002", new JSONObject(reply.substring(1)).getJSONObject("info").getString("error_code"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void scanningPageOpensAnHttpLinkAsAPage() throws Exception {
		// A scanned http link opens as a page of its own, whose startPage is the link.
		Bitmap code = genBitmap("http://127.0.0.1:18080/h5/news.html");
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
		genBitmap("会议室 3F").compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		GmuManager.getInstance().openGmu(main, "gmu://scanning");
		ScanningGMUActivity page = (ScanningGMUActivity) AppRunner.follow(main);
		page.findViewById(R.id.textalbum).performClick();
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked file comes back as the result of the ACTION_PICK request.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		AppRunner.settle();
		// An album image's text shows in a dialog and the page stays open, unlike after a camera
		// scan.
		assertEquals("会议室 3F", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(page.isFinishing());
	}

	@Test
	public void longPressOnACodeInTheWebPageRecognisesItAndOpensTheLink() throws Exception {
		String png = gen("http://127.0.0.1:18080/h5/news.html");
		AppRunner.js(web, "native.imageAction", "{\"image\":\"data:image/png;base64," + png + "\"}");
		AppRunner.settle();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(com.wellebex.webgmu.R.id.lv_dialog);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.add((String) list.getAdapter().getItem(i));
		}
		// The recognise item is looked up by its label rather than a fixed position.
		int recognise = items.indexOf("识别图中二维码");
		assertTrue(items.toString(), recognise >= 0);
		list.performItemClick(null, recognise, recognise);
		// Recognising a link opens a new page that loads it.
		AppRunner.follow(main);
		assertEquals("http://127.0.0.1:18080/h5/news.html", AppRunner.loadedUrl(AppRunner.webView()));
	}

	@Test
	public void shareOfALongPressedDataImageTheAppDidNotSaveDoesNothing() throws Exception {
		String png = gen("http://127.0.0.1:18080/h5/news.html");
		AppRunner.js(web, "native.imageAction", "{\"image\":\"data:image/png;base64," + png + "\"}");
		AppRunner.settle();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(com.wellebex.webgmu.R.id.lv_dialog);
		assertEquals("分享", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		AppRunner.settle();
		// A data: image the app did not save has nothing to share, so no share grid opens.
		assertNull(ShadowDialog.getLatestDialog().findViewById(com.wellebex.sharegmu.R.id.share_gridView));
	}
}
