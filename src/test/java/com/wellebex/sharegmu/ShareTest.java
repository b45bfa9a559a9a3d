package com.wellebex.sharegmu;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.hs.net.hopesspecial.AppRunner;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ImageTool;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Share from the started app: gmu://share and JS social.share open the dialog with share.gmu's channels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	private static final String URL = "http://127.0.0.1:18080/news/1.html";

	private Activity main;

	@Before
	public void start() throws Exception {
		main = AppRunner.start();
		// lastReq is static, so it is cleared here, or a request left from an earlier test could
		// satisfy this one's assertions.
		WXAPIFactory.lastReq = null;
		// WeChat counts as installed in every test; Weibo and the rimet package are installed only
		// in the test that needs them.
		install("com.tencent.mm");
	}

	private Dialog share(String gmu) throws Exception {
		// openGmu answers 0 when the gmu opened; anything else fails here, before a dialog is
		// looked up.
		assertEquals(0, GmuManager.getInstance().openGmu(main, gmu));
		AppRunner.settle();
		// Whatever dialog showed last is taken as the share dialog, so a dialog opened after it
		// would be returned instead.
		return ShadowDialog.getLatestDialog();
	}

	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Taps the channel named name, as a finger on the dialog's grid does. */
	static void choose(Dialog dialog, String name) throws Exception {
		GridView grid = dialog.findViewById(R.id.share_gridView);
		for (int i = 0; i < grid.getCount(); i++) {
			// Each grid item is a map whose label sits under "itemText"; items without that key
			// never match.
			if (name.equals(((Map<?, ?>) grid.getItemAtPosition(i)).get("itemText"))) {
				// getChildAt(i) is the view at position i only while the grid's first visible
				// position is 0, that is, while every channel fits on screen.
				grid.performItemClick(grid.getChildAt(i), i, i);
				AppRunner.settle();
				return;
			}
		}
		fail("no channel " + name);
	}

	@Test
	public void gmuShareShowsTheConfiguredChannels() throws Exception {
		Dialog dialog = share("gmu://share?title=Hello&url=" + URL);
		assertTrue(dialog.isShowing());
		// The order is the dialog's reading order, with the heading first and 取消 last.
		assertEquals(List.of("分享到", "微信", "朋友圈", "QQ", "微博", "钉钉", "复制", "更多", "取消"),
				AppRunner.texts(dialog.getWindow().getDecorView()));
	}

	@Test
	public void weChatGetsAWebPageWithTitleAndUrl() throws Exception {
		choose(share("gmu://share?title=Hello&url=" + URL), "微信");
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		// Scene 0, not WXSceneTimeline, which 朋友圈 sends with below.
		assertEquals(0, req.scene);
		assertEquals("Hello", req.message.title);
		assertEquals(URL, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		// A thumbnail is sent even though the share names no image.
		assertTrue(req.message.thumbData.length > 0);
	}

	@Test
	public void theOtherChannelsHandTheirAppTheShare() throws Exception {
		install("com.sina.weibo");
		install("com.alibaba.android.rimet");
		String gmu = "gmu://share?title=Hello&content=Hi&url=" + URL;
		choose(share(gmu), "更多");
		// "更多" starts the activity from main, so it is read from main's shadow and not from the
		// dialog.
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, more.getAction());
		// Title and content are joined by one newline; with no content only the title would be
		// expected.
		assertEquals("Hello\nHi", more.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("content", ((Uri) more.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

		choose(share(gmu), "朋友圈");
		SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		assertEquals("Hello\nHi", moments.message.title);

		choose(share(gmu), "QQ");
		// QQ gets the title alone, without the content that 微信 朋友圈 and 微博 append.
		assertEquals("Hello", Tencent.lastShare.getString("title"));
		assertEquals(URL, Tencent.lastShare.getString("targetUrl"));

		choose(share(gmu), "微博");
		assertEquals("Hello\nHi", WbShareHandler.lastMessage.textObject.text);
		assertEquals(URL, WbShareHandler.lastMessage.mediaObject.actionUrl);

		choose(share(gmu), "钉钉");
		DDMediaMessage dd = DDShareApiFactory.lastReq.mMediaMessage;
		assertEquals("Hello", dd.mTitle);
		assertEquals(URL, ((DDWebpageMessage) dd.mMediaObject).mUrl);
	}

	@Test
	public void copyPutsTheUrlOnTheClipboard() throws Exception {
		choose(share("gmu://share?title=Hello&url=" + URL), "复制");
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void jsShareAnswersSuccessOnceTheDialogShows() throws Exception {
		CordovaWebView web = infoPage(main);
		String reply = AppRunner.js(web, "social.share", "{\"title\":\"JS\",\"url\":\"" + URL + "\",\"image\":\"share_logo\"}");
		// The reply's first character is dropped before it is parsed as JSON.
		assertEquals("success", new JSONObject(reply.substring(1)).getJSONObject("data").getString("result"));
		// The reply came before any channel was chosen, so the dialog is still open here.
		choose(ShadowDialog.getLatestDialog(), "微信");
		assertEquals("JS", ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.title);
	}

	/** The 资讯 tab's web page, ready for its script's calls. */
	static CordovaWebView infoPage(Activity main) throws Exception {
		((GMUActivity) main).switchTab(3);
		AppRunner.settle();
		CordovaWebView web = AppRunner.webView();
		AppRunner.pageLoaded(web);
		return web;
	}

	/** WeChat refuses a thumbnail over 32 KB: a big picture must be scaled down before it is sent. */
	@Test
	public void bigImageIsScaledUnderWeChatsThumbLimit() throws Exception {
		// Random pixels hardly compress. The raw bitmap is 400 × 400 × 4 = 640,000 bytes, so its
		// thumbnail stays over the limit unless it is scaled.
		Bitmap noise = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		// A fixed seed draws the same picture on every run.
		Random random = new Random(1);
		for (int y = 0; y < 400; y++) {
			for (int x = 0; x < 400; x++) {
				// Alpha is forced to 0xff so every pixel is opaque; nextInt(0xffffff) gives the
				// colour bits.
				noise.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
			}
		}
		JSONObject args = new JSONObject().put("title", "Big").put("url", URL)
				.put("image", "base64://" + ImageTool.bitmapToBase64(noise));
		assertEquals(0, GmuManager.getInstance().openGmu(main, "gmu://share", args, null));
		choose(ShadowDialog.getLatestDialog(), "微信");
		int thumb = ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.thumbData.length;
		// 32 * 1024 = 32,768 bytes, and an empty thumbnail also fails.
		assertTrue(thumb + " bytes", thumb > 0 && thumb <= 32 * 1024);
	}
}
