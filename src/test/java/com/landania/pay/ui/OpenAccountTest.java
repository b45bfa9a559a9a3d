package com.landania.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayPlatform;

/**
 * Opening personal and company accounts through the screen, as the user fills it in.
 */
public class OpenAccountTest extends PayScreens {
	private static final String PERSON = "{\"clientName\":\"赵六\",\"idType\":\"1\",\"mobile\":\"13711112222\"}";

	@Test
	public void personalAccountOpensWithTheSentCode() throws Exception {
		PayMainActivity pay = open("openAccount", PERSON);
		assertEquals("个人开户", text(pay, "cmbc_titletTxtView"));
		assertEquals("赵六", text(pay, "et_openaccount_name"));
		// The phone shows only its first three and last four digits: 13711112222 becomes
		// 137****2222.
		assertEquals("137****2222", text(pay, "et_openaccount_phone"));
		// Tapping the agreement text starts AgreeSdkActivity; it loads the protocol page and its
		// back button finishes it.
		v(pay, "rl_create_account_check_tv").performClick();
		AgreeSdkActivity agreement = Robolectric.buildActivity(AgreeSdkActivity.class, shadowOf(pay).getNextStartedActivity())
				.setup().get();
		assertEquals("http://127.0.0.1:18080/netTradePlatform/protocol/P2P_0000001_.htm",
				shadowOf((WebView) v(agreement, "webview_agree_activity")).getLastLoadedUrl());
		v(agreement, "iv_agree_back").performClick();
		assertTrue(agreement.isFinishing());
		String code = sms(pay, "btn_sms_check");
		fill(pay, "110101198001010037", "abc123", "abc123", true);
		// Either choice differs from the code that was sent, so this code is always wrong.
		type(pay, "et_sms_check", code.equals("000000") ? "111111" : "000000");
		tap(pay, "btn_openaccount_submit", PayScreens::toast);
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		// A wrong code only shows a toast; the screen stays open for another try.
		assertFalse(pay.isFinishing());

		Thread.sleep(1100); // the submit button drops taps closer than 1 s
		type(pay, "et_sms_check", code);
		tap(pay, "btn_openaccount_submit", pay::isFinishing);
		assertEquals(1, shadowOf(pay).getResultCode());
		// The new account number comes back inside the "context" JSON of the result intent.
		String fundAcc = JSON.parseObject(shadowOf(pay).getResultIntent().getStringExtra("context")).getString("fundAcc");
		assertEquals("赵六", PayPlatform.account(fundAcc, "clientName"));
		assertEquals("110101198001010037", PayPlatform.account(fundAcc, "idCode"));
	}

	@Test
	public void aPassHolderWhoPicksThePassTypeOpensTheAccount() throws Exception {
		PayMainActivity pay = open("openAccount", PERSON); // id type 身份证, no id number
		((Spinner) v(pay, "sr_id_type")).setSelection(1); // 港澳居民来往内地通行证(香港)
		// Spinner selection callbacks are posted, so the looper is idled before the form is filled
		// under the new id type.
		shadowOf(Looper.getMainLooper()).idle();
		type(pay, "et_sms_check", sms(pay, "btn_sms_check"));
		fill(pay, "H12345678", "abc123", "abc123", true);
		tap(pay, "btn_openaccount_submit", pay::isFinishing);
		String fundAcc = JSON.parseObject(shadowOf(pay).getResultIntent().getStringExtra("context")).getString("fundAcc");
		// The second spinner entry is sent as idType "m", and "H12345678" has to pass the pass
		// check and not the identity card check.
		assertEquals("m", PayPlatform.account(fundAcc, "idType"));
		assertEquals("H12345678", PayPlatform.account(fundAcc, "idCode"));
	}

	@Test
	public void formChecksStopTheSubmit() throws Exception {
		// Opened once only to get the intent; each case builds a fresh screen from it, so no
		// input, ticked box or toast carries over.
		Intent intent = open("openAccount", PERSON).getIntent();
		// Each case holds the id, password, confirmation, agree flag (empty means not ticked) and
		// expected toast. The first id fails its check digit.
		String[][] cases = { { "110101198001010038", "abc123", "abc123", "1", "请输入正确的身份证号" },
				{ "440301199002150041", "abc123", "abc124", "1", "密码输入不一致" },
				{ "440301199002150041", "abc123", "abc123", "", "您尚未浏览并同意《中国民生银行市场通服务协议》" } };
		for (String[] c : cases) {
			PayMainActivity pay = screen(intent);
			fill(pay, c[0], c[1], c[2], !c[3].isEmpty());
			// The code is never checked here, because the form checks stop the submit first.
			type(pay, "et_sms_check", "123456");
			tap(pay, "btn_openaccount_submit", PayScreens::toast);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
			// The submit button stays visible, so the screen has not moved on.
			assertEquals(View.VISIBLE, v(pay, "btn_openaccount_submit").getVisibility());
		}
	}

	@Test
	public void companyAccountOpensWithTheSentCode() throws Exception {
		PayMainActivity pay = open("openCompanyAccount", "{\"clientType\":\"0\",\"clientName\":\"东方贸易有限公司\","
				+ "\"idCode\":\"91310000MA1FL0001X\",\"reprName\":\"钱七\",\"reprIdCode\":\"330102197707070069\","
				+ "\"actorName\":\"孙八\",\"actorIdCode\":\"310104198511200056\",\"mobile\":\"13822223333\"}");
		assertEquals("单位开卡", text(pay, "cmbc_titletTxtView"));
		assertEquals("东方贸易有限公司", text(pay, "tv_opencompanyaccount_company_name"));
		assertEquals("营业执照", text(pay, "tvIdTypeName"));
		type(pay, "et_sms_check", sms(pay, "btn_sms_check"));
		type(pay, "pge_opencompanyaccount_pay", "abc123");
		type(pay, "pge_opencompanyaccount_affirm", "abc123");
		v(pay, "rl_create_account_check").performClick();
		tap(pay, "btn_open_account_company_submit", pay::isFinishing);
		assertEquals(1, shadowOf(pay).getResultCode());
		String fundAcc = JSON.parseObject(shadowOf(pay).getResultIntent().getStringExtra("context")).getString("fundAcc");
		assertEquals("钱七", PayPlatform.account(fundAcc, "reprName"));
	}

	@Test
	public void theLegalPersonsPickedIdTypeIsSentAsHisAndNotTheCompanys() throws Exception {
		PayMainActivity pay = open("openCompanyAccount", "{\"clientType\":\"0\",\"clientName\":\"南方实业有限公司\","
				+ "\"idCode\":\"91440000MA1FL0002Y\",\"reprName\":\"周九\",\"reprIdType\":\"\",\"reprIdTypeName\":\"\","
				+ "\"reprIdCode\":\"440301199002150041\",\"actorName\":\"周九\",\"actorIdCode\":\"440301199002150041\","
				+ "\"mobile\":\"13822224444\"}");
		pick(pay, "tv_opencompanyaccount_kinds_certificate", "身份证");
		type(pay, "et_sms_check", sms(pay, "btn_sms_check"));
		type(pay, "pge_opencompanyaccount_pay", "abc123");
		type(pay, "pge_opencompanyaccount_affirm", "abc123");
		v(pay, "rl_create_account_check").performClick();
		tap(pay, "btn_open_account_company_submit", pay::isFinishing);
		String fundAcc = JSON.parseObject(shadowOf(pay).getResultIntent().getStringExtra("context")).getString("fundAcc");
		// The picked 身份证 goes out as the representative's "1", while the company's own idType
		// stays "b".
		assertEquals("1", PayPlatform.account(fundAcc, "reprIdType"));
		assertEquals("b", PayPlatform.account(fundAcc, "idType"));
	}

	@Test
	public void refusedOrderShowsTheFailurePage() throws Exception {
		// A message that is not JSON is refused by the platform, and the screen shows its error
		// code DERR with no order id row.
		PayMainActivity pay = open("openAccount", "{not json");
		assertEquals("交易失败", text(pay, "cmbc_titletTxtView"));
		assertEquals("报文解密失败", text(pay, "tv_failure_content"));
		assertEquals("DERR", text(pay, "tv_error_code"));
		assertFalse(v(pay, "rl_failure_orderid").isShown());
		tap(pay, "btn_failure_back", pay::isFinishing);
		// Closing the failure page returns code 2 and the platform's message under "msg".
		assertEquals(2, shadowOf(pay).getResultCode());
		assertEquals("报文解密失败", shadowOf(pay).getResultIntent().getStringExtra("msg"));
	}

	/**
	 * The agreement row toggles on each click, so it is clicked only once, and only on a fresh
	 * screen.
	 */
	private static void fill(PayMainActivity pay, String idCode, String pwd, String affirm, boolean agree) {
		type(pay, "et_openaccount_id", idCode);
		type(pay, "pge_openaccount_pay", pwd);
		type(pay, "pge_openaccount_affirm", affirm);
		if (agree) {
			v(pay, "rl_create_account_check").performClick();
		}
	}
}
