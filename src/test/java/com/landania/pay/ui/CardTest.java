package com.landania.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayPlatform;

public class CardTest extends PayScreens {
	/**
	 * Several tests bind cards to this account, so its card list grows.
	 */
	private static final String ACC = "9559000000000001";

	@Test
	public void personalCardShowsTheDerivedBankAndIsBound() throws Exception {
		PayMainActivity pay = open("bindCard", "{\"fundAcc\":\"" + ACC + "\",\"bindMode\":\"0\"}");
		assertEquals("张三", text(pay, "tv_bindcard_name"));
		EditText cardNo = v(pay, "ed_bindcard_cardnum");
		for (char c : "6222020012345678901".toCharArray()) {
			// Appending one digit at a time fires the lookup at each length.
			cardNo.append(String.valueOf(c)); // looks the bank up at 16, 17, 18 and 19 digits
		}
		ImageView icon = v(pay, "iv_bindcard_bank_icon");
		// The city row appears only after the lookup has found the bank.
		until(() -> v(pay, "ll_withdrawcash_city").isShown());
		assertEquals(pay.getResources().getIdentifier("cmbc_bank_2003", "drawable", pay.getPackageName()),
				shadowOf(icon.getDrawable()).getCreatedFromResId()); // 工商银行
		branch(pay, "ed_withdrawcash_province", "ed_withdrawcash_city", "tv_withdrawcash_openbranch");
		confirm(pay, "btn_cardbindsms_check", "et_cardbindsms_check", "pge_cardbind_pay", "btn_bindcard_sure");
		assertEquals(1, shadowOf(pay).getResultCode());
		assertTrue(Arrays.asList(PayPlatform.account(ACC, "cards").split(",")).contains("6222020012345678901"));
	}

	@Test
	public void aNewCityClearsThePickedBranchAndListsItsBranchesFromPageOne() throws Exception {
		PayMainActivity pay = open("bindCard", "{\"fundAcc\":\"" + ACC + "\",\"bindMode\":\"0\"}");
		type(pay, "ed_bindcard_cardnum", "6222020012345678901");
		until(() -> v(pay, "ll_withdrawcash_city").isShown());
		branch(pay, "ed_withdrawcash_province", "ed_withdrawcash_city", "tv_withdrawcash_openbranch"); // 广州市, page 2
		// A new city must clear the branch picked under the old city.
		pick(pay, "ed_withdrawcash_city", "深圳市");
		assertEquals("", text(pay, "tv_withdrawcash_openbranch"));
		// Kept so that the wait below can tell the new branch dialog apart from the old one.
		Dialog old = ShadowDialog.getLatestDialog();
		int pageId = pay.getResources().getIdentifier("dangqianyeTextView", "id", pay.getPackageName());
		tap(pay, "tv_withdrawcash_openbranch",
				() -> ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog().findViewById(pageId) != null);
		TextView page = (TextView) ShadowDialog.getLatestDialog().findViewById(pageId);
		assertEquals("1/2", page.getText().toString());
	}

	@Test
	public void rechargeBindingUnpaidOnUnionPayAsksForATransfer() throws Exception {
		PayMainActivity pay = open("bindCard", "{\"fundAcc\":\"" + ACC + "\",\"bindMode\":\"1\"}");
		// bindMode 1 is the recharge binding, which goes through UnionPay.
		type(pay, "ed_bindcard_cardnum", "6226220012345678");
		until(() -> v(pay, "iv_bindcard_bank_icon").isShown());
		v(pay, "rl_card_bind_check").performClick();
		type(pay, "et_cardbindsms_check", sms(pay, "btn_cardbindsms_check"));
		type(pay, "pge_cardbind_pay", "abc123");
		// Waits until the screen has launched UnionPay for a result.
		tap(pay, "btn_bindcard_sure", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		assertTrue(PayPlatform.account(ACC, "cards").contains("6226220012345678"));
		IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
		// Runs UnionPay and hands its result back to the screen, which removes the unpaid card.
		Activity unionPay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		shadowOf(pay).receiveResult(started.intent, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		until(() -> v(pay, "tv_failure_wholecontent") != null);
		assertEquals("个人绑卡失败！", text(pay, "tv_failure_content"));
		assertTrue(text(pay, "tv_failure_wholecontent").contains("请查收138****8000手机收到的短信"));
		assertTrue(!PayPlatform.account(ACC, "cards").contains("6226220012345678"));
	}

	@Test
	public void companyCardIsBoundToThePickedBank() throws Exception {
		// A company account, bound to a bank picked from the list rather than one derived from the
		// number.
		PayMainActivity pay = open("bindCardCompany", "{\"fundAcc\":\"9559000000000005\"}");
		assertEquals("恒信商贸有限公司", text(pay, "tv_bindcardcompany_clientName"));
		pickBank(pay, "et_bindcardcompany_bankName", "工商银行");
		branch(pay, "ed_withdrawcash_province", "ed_withdrawcash_city", "tv_withdrawcash_openbranch");
		type(pay, "et_bindcardcompany_bankAcc", "0200001234567890123");
		type(pay, "et_bindcardcompany_accName", "恒信商贸有限公司");
		confirm(pay, null, null, "pge_card_bind_company_pay", "btn_bindcardcompany_sure");
		assertEquals(1, shadowOf(pay).getResultCode());
		assertEquals("0200001234567890123", PayPlatform.account("9559000000000005", "cards"));
	}

	@Test
	public void unbindRemovesTheCard() throws Exception {
		PayMainActivity pay = open("notBindCard", "{\"fundAcc\":\"9559000000000004\"}");
		assertEquals("6217000010001234567", text(pay, "tv_notbind_cardnumber"));
		confirm(pay, "btn_sms_check", "et_sms_check", "pge_notbind_pay", "btn_card_unbind_submit");
		assertEquals(1, shadowOf(pay).getResultCode());
		assertEquals("", PayPlatform.account("9559000000000004", "cards"));
	}

	@Test
	public void cardNumberChecksStopTheBinding() throws Exception {
		Intent intent = open("bindCard", "{\"fundAcc\":\"" + ACC + "\",\"bindMode\":\"0\"}").getIntent();
		// Too short a number, then a bank the lookup does not know.
		String[][] cases = { { "622202001234567", "你正确输入输入银行卡号，卡号至少为16位" }, { "9999990012345678", "银行卡号错误" } };
		for (String[] c : cases) {
			// Each case gets a fresh screen from the same intent.
			PayMainActivity pay = screen(intent);
			type(pay, "ed_bindcard_cardnum", c[0]);
			Thread.sleep(1200); // the lookup's answer (none for an unknown bank)
			tap(pay, "btn_bindcard_sure", PayScreens::toast);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
	}
}
