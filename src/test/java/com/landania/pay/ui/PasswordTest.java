package com.landania.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;

import stubserver.PayPlatform;

public class PasswordTest extends PayScreens {

	@Test
	public void personalPasswordIsSetWithTheSentCode() throws Exception {
		// The same job shows the personal or the company form, depending on the account.
		PayMainActivity pay = open("createPassword", "{\"fundAcc\":\"9559000000000002\"}");
		assertEquals("密码设置(对私)", text(pay, "cmbc_titletTxtView"));
		assertEquals("李四", text(pay, "tv_create_password_clientName"));
		type(pay, "et_sms_check", sms(pay, "btn_sms_check"));
		type(pay, "pge_create_password_pay", "pri234");
		type(pay, "pge_create_password_affirm", "pri234");
		v(pay, "rl_create_password_check").performClick();
		tap(pay, "btn_create_password_submit", pay::isFinishing);
		assertEquals(1, shadowOf(pay).getResultCode());
		// The password typed on the screen must arrive on the platform as set.
		assertEquals("pri234", PayPlatform.account("9559000000000002", "pwd"));
	}

	@Test
	public void companyPasswordIsSetWithTheSentCode() throws Exception {
		PayMainActivity pay = open("createPassword", "{\"fundAcc\":\"9559000000000003\"}");
		assertEquals("密码设置(对公)", text(pay, "cmbc_titletTxtView"));
		assertEquals("王建国", text(pay, "tv_create_password_company_reprName"));
		type(pay, "et_sms_check", sms(pay, "btn_sms_check"));
		type(pay, "pge_create_password_company_pay", "pub234");
		type(pay, "pge_create_password_company_affirm", "pub234");
		v(pay, "rl_create_password_company_check").performClick();
		tap(pay, "btn_create_password_company_submit", pay::isFinishing);
		assertEquals(1, shadowOf(pay).getResultCode());
		assertEquals("pub234", PayPlatform.account("9559000000000003", "pwd"));
	}

	@Test
	public void forgottenPasswordIsResetAndTheScreenComesBack() throws Exception {
		PayMainActivity pay = open("transApply", "{\"fundAcc\":\"9559000000000002\",\"amt\":\"1.00\"}");
		// The reset link on the pay screen starts the reset flow in place, with the order kept.
		v(pay, "tvResetPWD").performClick();
		// step one sets the keyboards up with the platform's key
		until(() -> v(pay, "passwordPayText") != null && ((TextView) v(pay, "passwordPayText")).getFilters().length > 0);
		assertEquals("李四", text(pay, "fundAccNameTextView"));
		assertEquals("密码重置", text(pay, "cmbc_titletTxtView"));
		type(pay, "idCodeEditText", "310101198805120511");
		type(pay, "mobileEditText", "13900139000");
		// The reset flow's first send reveals the submit part. Its code goes to the mobile number
		// typed, so it is looked up by number and not by order id.
		tap(pay, "btnSendSmsCheckFirst", () -> v(pay, "btnSubmit").isShown());
		type(pay, "messageCodeEditText", PayPlatform.smsTo("13900139000"));
		type(pay, "passwordPayText", "new345");
		type(pay, "passwordAffirmText", "new345");
		// After the reset the flow returns to the pay screen it started from and does not close.
		tap(pay, "btnSubmit", () -> v(pay, "tv_trans_apply_orderId") != null);
		assertEquals("客户发起交易", text(pay, "cmbc_titletTxtView"));
		assertEquals("new345", PayPlatform.account("9559000000000002", "pwd"));
	}
}
