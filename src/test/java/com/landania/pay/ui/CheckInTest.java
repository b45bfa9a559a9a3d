package com.landania.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import stubserver.PayPlatform;

public class CheckInTest extends PayScreens {

	@Test
	public void personalCheckInOpensTheAccountWithItsCard() throws Exception {
		// The check-in order already carries the name, id type and mobile. The screen asks for the
		// rest.
		PayMainActivity pay = open("checkInForPri", "{\"clientName\":\"吴十\",\"idType\":\"1\",\"mobile\":\"13744445555\"}");
		assertEquals("客户签约(对私)", text(pay, "cmbc_titletTxtView"));
		type(pay, "et_openaccount_id", "440301199002150041");
		type(pay, "etBankAcc", "6222020099998888");
		until(() -> v(pay, "ll_withdrawcash_city").isShown());
		// This screen uses its own ids for the province, city and branch fields.
		branch(pay, "edBindCardProvince", "edBindCardCity", "tvBranch");
		// The confirming password is typed before the agreement box and the SMS step.
		type(pay, "pge_openaccount_affirm", "abc123");
		v(pay, "rl_create_account_check").performClick();
		confirm(pay, "btn_sms_check", "et_sms_check", "pge_openaccount_pay", "btn_openaccount_submit");
		assertEquals(1, shadowOf(pay).getResultCode());
		String fundAcc = fundAcc(pay);
		assertEquals("吴十", PayPlatform.account(fundAcc, "clientName"));
		assertEquals("6222020099998888", PayPlatform.account(fundAcc, "cards"));
	}

	@Test
	public void companyCheckInOpensTheAccountWithItsBankAccount() throws Exception {
		PayMainActivity pay = open("checkInForPub", "{\"clientType\":\"0\",\"clientName\":\"南山物流有限公司\","
				+ "\"idCode\":\"91440300MA5D00001K\",\"reprName\":\"郑一\",\"reprIdCode\":\"330102197707070069\","
				+ "\"actorName\":\"冯二\",\"actorIdCode\":\"310104198511200056\",\"mobile\":\"13866667777\"}");
		assertEquals("客户签约(对公)", text(pay, "cmbc_titletTxtView"));
		pickBank(pay, "et_bindcardcompany_bankName", "工商银行");
		branch(pay, "ed_withdrawcash_province", "ed_withdrawcash_city", "tv_withdrawcash_openbranch");
		type(pay, "et_bindcardcompany_bankAcc", "0200009876543210");
		type(pay, "et_bindcardcompany_accName", "南山物流有限公司");
		type(pay, "pge_opencompanyaccount_affirm", "abc123");
		v(pay, "rl_create_account_check").performClick();
		confirm(pay, "btn_sms_check", "et_sms_check", "pge_opencompanyaccount_pay", "btn_open_account_company_submit");
		assertEquals(1, shadowOf(pay).getResultCode());
		String fundAcc = fundAcc(pay);
		assertEquals("郑一", PayPlatform.account(fundAcc, "reprName"));
		assertEquals("0200009876543210", PayPlatform.account(fundAcc, "cards"));
	}

	@Test
	public void clientInfoUpdateChangesTheMobile() throws Exception {
		PayMainActivity pay = open("clientInfoUpdate", "{\"fundAcc\":\"9559000000000004\",\"operFlag\":\"0\",\"mobile\":\"13500135999\"}");
		assertEquals("更换手机号", text(pay, "tvOperFlag"));
		// The old mobile is shown masked, and the order's new mobile replaces it.
		assertEquals("135****5000", text(pay, "tvOldMobile"));
		// This screen reuses the card-bind layout's ids for the SMS, password and confirm views.
		confirm(pay, "btn_cardbindsms_check", "et_cardbindsms_check", "pge_card_bind_company_pay", "btn_bindcardcompany_sure");
		assertEquals(1, shadowOf(pay).getResultCode());
		assertEquals("13500135999", PayPlatform.account("9559000000000004", "mobile"));
	}

	private static String fundAcc(PayMainActivity pay) {
		// The new fund account is read from the "context" JSON in the result intent.
		return JSON.parseObject(shadowOf(pay).getResultIntent().getStringExtra("context")).getString("fundAcc");
	}
}
