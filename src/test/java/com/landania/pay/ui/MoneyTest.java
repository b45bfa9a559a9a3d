package com.landania.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayPlatform;
import stubserver.StubHttpServer;
import com.hs.net.hopesspecial.AppRunner;

/**
 * Each test reads balances from PayPlatform before opening the screen and compares against those,
 * so it does not depend on what earlier tests left in the account.
 */
public class MoneyTest extends PayScreens {
	private static final String ACC = "9559000000000001";

	@Test
	public void rechargeRaisesTheBalance() throws Exception {
		BigDecimal before = balance(ACC);
		PayMainActivity pay = open("reCharge", "{\"fundAcc\":\"" + ACC + "\",\"amt\":\"100.50\",\"transName\":\"充值\"}");
		assertEquals("充值", text(pay, "cmbc_titletTxtView"));
		assertEquals("6222020200001234", text(pay, "tv_recharge_cardnumber"));
		confirm(pay, "btn_sms_check", "et_sms_check", "pge_recharge_pay", "btn_recharge_sure");
		// Result code 1 means the screen finished after a successful trade; the failure page ends
		// with 2 instead.
		assertEquals(1, shadowOf(pay).getResultCode());
		// BigDecimal.equals compares scale as well as value, so the platform must keep two
		// decimals: 100.00 + 100.50 = 200.50 matches "200.50" but not "200.5".
		assertEquals(before.add(new BigDecimal("100.50")), balance(ACC));
	}

	@Test
	public void aSmsSendToAnUnreachablePlatformFailsAtOnceAndCanBeSentAgain() throws Exception {
		PayMainActivity pay = open("reCharge", "{\"fundAcc\":\"" + ACC + "\",\"amt\":\"1.00\"}");
		// With the server down the send must fail at once with the network toast, and not wait for
		// a timeout.
		StubHttpServer.stop();
		try {
			tap(pay, "btn_sms_check", () -> "504:网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			// The button must come back enabled and keep its first label, so a failed send leaves
			// the user able to send again.
			until(() -> v(pay, "btn_sms_check").isEnabled());
			assertEquals("发送验证码", text(pay, "btn_sms_check"));
		} finally {
			// Restarted in finally so the second send below, and the later tests, reach the
			// platform even if an assertion above fails.
			AppRunner.startServers();
		}
		type(pay, "et_sms_check", sms(pay, "btn_sms_check")); // the second send reaches the platform
	}

	@Test
	public void withdrawalLowersTheBalanceByAmountAndFees() throws Exception {
		BigDecimal before = balance(ACC);
		PayMainActivity pay = open("drawCash", "{\"fundAcc\":\"" + ACC + "\",\"amt\":\"30.00\",\"transName\":\"提现\"}");
		assertEquals("提现", text(pay, "cmbc_titletTxtView"));
		assertEquals("2.00元", text(pay, "tv_withdrawcash_feiyong1"));
		// A branch has to be picked before the submit is accepted.
		String branch = branch(pay, "ed_withdrawcash_province", "ed_withdrawcash_city", "tv_withdrawcash_openbranch");
		assertEquals(branch, text(pay, "tv_withdrawcash_openbranch"));
		// Withdrawal has no SMS step, so a null button skips sending and typing the code.
		confirm(pay, null, null, "pge_withdrawcash_pay", "btn_withdrawcash_sure");
		assertEquals(1, shadowOf(pay).getResultCode());
		// Amount plus the fee shown on the screen leaves the account: 30.00 + 2.00 = 32.00.
		assertEquals(before.subtract(new BigDecimal("32.00")), balance(ACC));
	}

	@Test
	public void transferMovesMoneyToTheOtherAccount() throws Exception {
		// Both sides are read first, so the test checks that 12.34 leaves one account and arrives
		// in the other.
		BigDecimal from = balance(ACC), to = balance("9559000000000002");
		PayMainActivity pay = open("PaymentOrder", "{\"fundAcc\":\"" + ACC
				+ "\",\"targFundAcc\":\"9559000000000002\",\"amt\":\"12.34\",\"summary\":\"货款\"}");
		assertEquals("李四", text(pay, "otherAccNameTV"));
		confirm(pay, "btn_sms_check", "et_sms_check", "pge_trans_apply_pay", "btn_trans_apply_sure");
		assertEquals(1, shadowOf(pay).getResultCode());
		assertEquals(from.subtract(new BigDecimal("12.34")), balance(ACC));
		assertEquals(to.add(new BigDecimal("12.34")), balance("9559000000000002"));
	}

	@Test
	public void applyPaysTheOrder() throws Exception {
		BigDecimal before = balance(ACC);
		PayMainActivity pay = open("transApply", "{\"fundAcc\":\"" + ACC
				+ "\",\"amt\":\"5.00\",\"transName\":\"投标\",\"businName\":\"稳盈一号\"}");
		assertEquals("稳盈一号", text(pay, "tv_trans_apply_businName"));
		confirm(pay, "btn_sms_check", "et_sms_check", "pge_trans_apply_pay", "btn_trans_apply_sure");
		assertEquals(1, shadowOf(pay).getResultCode());
		assertEquals(before.subtract(new BigDecimal("5.00")), balance(ACC));
	}

	@Test
	public void badAmountOrShortBalanceShowsTheFailurePage() throws Exception {
		// A negative amount is refused when the screen opens, before any SMS or password step.
		assertEquals("交易金额有误", text(open("reCharge", "{\"fundAcc\":\"" + ACC + "\",\"amt\":\"-1\"}"), "tv_failure_content"));
		// The amount exceeds the balance, so the refusal only comes from the platform after SMS
		// and password.
		PayMainActivity pay = open("PaymentOrder", "{\"fundAcc\":\"" + ACC + "\",\"targFundAcc\":\"9559000000000002\",\"amt\":\"99999999\"}");
		type(pay, "et_sms_check", sms(pay, "btn_sms_check"));
		type(pay, "pge_trans_apply_pay", "abc123");
		tap(pay, "btn_trans_apply_sure", () -> v(pay, "tv_failure_content") != null);
		assertEquals("订单支付失败！", text(pay, "tv_failure_content"));
		assertEquals("可用余额不足", text(pay, "tv_failure_wholecontent"));
	}

	/**
	 * Read straight from the platform, never from what the screen shows.
	 */
	private static BigDecimal balance(String fundAcc) {
		return new BigDecimal(PayPlatform.account(fundAcc, "balance"));
	}
}
