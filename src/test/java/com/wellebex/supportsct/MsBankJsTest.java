package com.wellebex.supportsct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.hs.net.hopesspecial.AppRunner;
import com.landania.pay.ui.PayMainActivity;
import com.landania.pay.ui.PayScreens;
import com.landania.pay.util.Tool;
import com.wellebex.JSAPI.IPluginCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** msbanksct.* as a page's script calls it: LightJSAPI → MSSCTJsBridge → TransFunction → PayMainActivity, and back. */
public class MsBankJsTest extends PayScreens {
	/** What the page's script gets: "ok <json>" or "<code> <msg> <json>". */
	private final List<String> js = new ArrayList<String>();
	/**
	 * The activity AppRunner.start returns. The bridge starts its screens from it, so screen() and
	 * back() read its shadow.
	 */
	private Activity page;

	private LightJSAPI api() throws Exception {
		page = AppRunner.start();
		// Drain the starts queued by the app's own start, so that screen() then sees only the
		// screen the tested call opens.
		while (shadowOf(page).getNextStartedActivityForResult() != null) {
			// the start's own activities, already followed
		}
		LightJSAPI api = new LightJSAPI();
		// Every reply is recorded as one string in js, so the assertions compare plain text.
		api.setPluginCallback(new IPluginCallback() {
			public void sendSuccessInfoJavascript(JSONObject json) {
				js.add("ok " + json);
			}

			public void sendSuccessInfoJavascript(JSONArray json) {
				js.add("ok " + json);
			}

			public void sendFailInfoJavascript(JSONObject resultData, String errorCode, String errorMsg) {
				js.add(errorCode + " " + errorMsg + " " + resultData);
			}
		});
		return api;
	}

	/** The screen the last call opened, and its result handed back to the page as Android does. */
	private PayMainActivity screen() {
		// The call may queue its screen after it returns, so wait until one is queued.
		until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
		// Peek rather than take: back() takes it later and needs its intent.
		return screen(shadowOf(page).peekNextStartedActivityForResult().intent);
	}

	private void back(PayMainActivity pay) {
		IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		// The result goes back under the intent the screen was started with, carrying the code and
		// data the screen set.
		shadowOf(page).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
	}

	@Test
	public void openedAccountReachesThePageScript() throws Exception {
		// "message" is itself a JSON string inside the object, not a nested object.
		api().openAccount(new JSONObject().put("message", "{\"clientName\":\"陈十一\",\"mobile\":\"13799990000\"}"));
		PayMainActivity pay = screen();
		type(pay, "et_openaccount_id", "330102197707070069");
		type(pay, "pge_openaccount_affirm", "abc123");
		v(pay, "rl_create_account_check").performClick();
		confirm(pay, "btn_sms_check", "et_sms_check", "pge_openaccount_pay", "btn_openaccount_submit");
		back(pay);
		assertEquals(1, js.size());
		// substring(3) drops the "ok " prefix the callback adds.
		JSONObject reply = new JSONObject(js.get(0).substring(3));
		// "context" is again a JSON string, so fundAcc needs a second parse.
		assertEquals("陈十一", stubserver.PayPlatform.account(JSON.parseObject(reply.getString("context")).getString("fundAcc"),
				"clientName"));
	}

	@Test
	public void everyJobsFailureReachesThePageScript() throws Exception {
		LightJSAPI api = api();
		api.selectRunServer(new JSONObject().put("server", "01"));
		// The chosen server is kept where Tool.getServerSetting reads it for this activity.
		assertEquals("01", Tool.getServerSetting(page));
		String[] jobs = { "openAccount", "openCompanyAccount", "bindCard", "bindCardCompany", "notBindCard", "reCharge",
				"drawCash", "createPassword", "transApply", "paymentOrder", "checkInForPri", "checkInForPub",
				"clientInfoUpdate" };
		for (String job : jobs) {
			// "{not json" cannot be parsed, so every job takes its failure path. Each job must be
			// a public method taking a JSONObject, or getMethod throws.
			LightJSAPI.class.getMethod(job, JSONObject.class).invoke(api, new JSONObject().put("message", "{not json"));
			PayMainActivity pay = screen();
			tap(pay, "btn_failure_back", pay::isFinishing);
			back(pay);
			// The last reply, because earlier jobs added theirs. job names the failing one in the
			// assertion message.
			assertEquals(job, "2 操作失败 {\"message\":\"报文解密失败\"}", js.get(js.size() - 1));
		}
		// Exactly one reply per job.
		assertEquals(jobs.length, js.size());
	}
}
