package com.wellebex.paygmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.hs.net.hopesspecial.AppRunner;
import com.hs.net.hopesspecial.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wellebex.R;
import com.wellebex.frameworkgmu.GMUActivity;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * trade.paySelect and trade.pay through the JS bridge from the 资讯 tab's page; the Alipay and WeChat
 * stand-ins answer cancelled unless the test sets success.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJSAPITest {
	/**
	 * The quotes are escaped so the order can sit as a string value inside the args JSON. Each
	 * \\\" in source becomes \" in the args text.
	 */
	private static final String WX_ORDER = "{\\\"appid\\\":\\\"wxapp\\\",\\\"partnerid\\\":\\\"1900\\\",\\\"prepayid\\\":\\\"wx201\\\","
			+ "\\\"noncestr\\\":\\\"n1\\\",\\\"timestamp\\\":\\\"1700000000\\\",\\\"package\\\":\\\"Sign=WXPay\\\",\\\"sign\\\":\\\"S\\\"}";
	private CordovaWebView web;

	@Before
	public void openInfoTab() throws Exception {
		((GMUActivity) AppRunner.start()).switchTab(3);
		AppRunner.settle();
		web = AppRunner.webView();
		AppRunner.pageLoaded(web);
	}

	@Test
	public void paySelectShowsBothChoicesAndATapAnswersItsChannel() throws Exception {
		// Buttons and channels pair by index: WeChat is "022" and Alipay is "021".
		int[] buttons = { R.id.wxpayButton, R.id.alipayButton };
		String[] channels = { "022", "021" };
		for (int i = 0; i < 2; i++) {
			// paySelect gives no direct reply. The answer comes after the tap, through jsReplies.
			assertNull(AppRunner.js(web, "trade.paySelect", "{}"));
			Dialog sheet = ShadowDialog.getLatestDialog();
			assertEquals("支付宝", ((Button) sheet.findViewById(R.id.alipayButton)).getText().toString());
			assertEquals("微信支付", ((Button) sheet.findViewById(R.id.wxpayButton)).getText().toString());
			sheet.findViewById(buttons[i]).performClick();
			assertFalse(sheet.isShowing());
			assertEquals(channels[i], data(only(AppRunner.jsReplies(web))).getString("channel_id"));
		}
	}

	@Test
	public void alipayAnswersCancelledThenPaidWhenAlipaySucceeds() throws Exception {
		// The env is preset to ONLINE, so reading SANDBOX afterwards shows that isSandBox:true
		// switched it.
		EnvUtils.env = EnvUtils.EnvEnum.ONLINE;
		String args = "{\"channel_id\":\"021\",\"orderInfo\":\"app_id=2016&biz_content=x&sign=s\",\"isSandBox\":true}";
		// A cancelled payment is reported as "1003". Once Alipay returns "9000", the reply is
		// "1001". The order text reaches PayTask unchanged.
		assertEquals("1003", data(AppRunner.js(web, "trade.pay", args)).getString("resultStatus"));
		assertEquals("app_id=2016&biz_content=x&sign=s", PayTask.lastOrder);
		assertEquals(EnvUtils.EnvEnum.SANDBOX, EnvUtils.env);
		PayTask.setNextResult("9000");
		assertEquals("1001", data(AppRunner.js(web, "trade.pay", args)).getString("resultStatus"));
	}

	@Test
	public void wechatPayAnswersThroughWXPayEntryActivity() throws Exception {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registers a package under this name before paying.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		assertEquals("1003", wxPay());
		assertEquals("wx201", ((PayReq) WXAPIFactory.lastReq).prepayId);
		assertEquals("Sign=WXPay", ((PayReq) WXAPIFactory.lastReq).packageValue);
		// A first argument of 0 makes the next answer "1001".
		WXAPIFactory.setNextAnswer(0, null);
		assertEquals("1001", wxPay());
	}

	private String wxPay() throws Exception {
		// A WeChat payment gives no direct reply. The reply comes once WXPayEntryActivity has run.
		assertNull(AppRunner.js(web, "trade.pay", "{\"channel_id\":\"022\",\"orderInfo\":\"" + WX_ORDER + "\"}"));
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		// WeChat starts it from its own process: declared and exported
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(answer, 0).activityInfo.exported);
		// The entry activity must finish right after setup.
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
		return data(only(AppRunner.jsReplies(web))).getString("resultStatus");
	}

	@Test
	public void missingFieldsOrAnotherChannelAnswer10000() throws Exception {
		// The three cases are a missing orderInfo, a missing channel_id, and channel "023". Each
		// must answer 'F' with error 10000.
		for (String args : new String[] { "{\"channel_id\":\"021\"}", "{\"orderInfo\":\"x\"}",
				"{\"channel_id\":\"023\",\"orderInfo\":\"x\"}" }) {
			String reply = AppRunner.js(web, "trade.pay", args);
			assertEquals(args, 'F', reply.charAt(0));
			assertEquals(args, "10000", new JSONObject(reply.substring(1)).getJSONObject("info").getString("error_code"));
		}
	}

	private static String only(List<String> replies) {
		// Exactly one reply must be queued, and the list is shown if not.
		assertEquals(replies.toString(), 1, replies.size());
		return replies.get(0);
	}

	private static JSONObject data(String reply) throws Exception {
		// 'S' marks success, and the JSON follows it.
		assertEquals(reply, 'S', reply.charAt(0));
		return new JSONObject(reply.substring(1)).getJSONObject("data");
	}
}
