package com.landania.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.landania.pay.model.Sdk_BankBranchEntity;
import com.landania.pay.model.Sdk_BankList;
import com.landania.pay.model.Sdk_ProvinceCity;
import com.landania.pay.trans.TransFunction;
import com.landania.pay.util.ConstantValue;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayPlatform;
import com.hs.net.hopesspecial.AppRunner;

/** Drives the pay SDK's screens as a user does, from the intent TransFunction starts PayMainActivity with. */
@RunWith(RobolectricTestRunner.class)
public abstract class PayScreens {

	/**
	 * Log output is switched off and the servers start once per class; tests that stop a server
	 * start them again.
	 */
	@BeforeClass
	public static void startPlatform() throws Exception {
		ConstantValue.setLogIsShow(false);
		AppRunner.startServers();
	}

	/** Calls a TransFunction job as MSSCTJsBridge does, then opens the screen it starts. */
	protected PayMainActivity open(String job, String message) throws Exception {
		// A bare host activity receives the startActivityForResult the job makes.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Jobs are called by name through reflection, so each must be a public method taking
		// (Activity, String). Exceptions they throw arrive wrapped in InvocationTargetException.
		TransFunction.class.getMethod(job, Activity.class, String.class).invoke(new TransFunction(), host, message);
		// The job may start the screen later, so the test waits until it has been started.
		until(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
		Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
		return screen(intent);
	}

	protected static PayMainActivity screen(Intent intent) {
		PayMainActivity pay = Robolectric.buildActivity(PayMainActivity.class, intent).setup().get();
		// Idled so work posted during creation has run before the test looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return pay;
	}

	/** The order's fields as the screen got them. */
	protected static com.alibaba.fastjson.JSONObject order(Activity pay) {
		// The screen gets the order as JSON in the "jsondata" extra.
		return JSON.parseObject(pay.getIntent().getStringExtra("jsondata"));
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T v(Activity a, String id) {
		// Views are found by resource name, and the result is null when the view is not in the
		// current layout; some wait conditions rely on that.
		return (T) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	protected static String text(Activity a, String id) {
		return ((TextView) v(a, id)).getText().toString();
	}

	protected static void type(Activity a, String id, String text) {
		((TextView) v(a, id)).setText(text);
	}

	/** Taps a view and waits until the platform has answered and the screen has shown the answer. */
	protected static void tap(Activity a, String id, BooleanSupplier done) {
		// Cleared first, so a condition on the latest toast only sees toasts from this tap.
		ShadowToast.reset();
		// performClick would also fire on a hidden view, so visibility is checked to make sure a
		// user could tap it.
		assertTrue(id + " is shown", v(a, id).isShown());
		v(a, id).performClick();
		until(done);
	}

	/** Sends the SMS code and returns the one the platform "sent". */
	protected static String sms(Activity a, String button) {
		// The code is looked up by the order's id. The wait needs both the stored code and the
		// success toast.
		String orderId = order(a).getString("orderId");
		tap(a, button, () -> PayPlatform.smsCode(orderId) != null && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		return PayPlatform.smsCode(orderId);
	}

	/** Sends the SMS code (when smsButton is given), types it and the password, then submits until the screen closes. */
	protected static void confirm(PayMainActivity pay, String smsButton, String smsField, String pwdField, String submit) {
		if (smsButton != null) {
			type(pay, smsField, sms(pay, smsButton));
		}
		// Every screen here uses the same password, abc123.
		type(pay, pwdField, "abc123");
		tap(pay, submit, pay::isFinishing);
	}

	/**
	 * Picks 广东 / 广州市 in the drop-downs, asks for the branches, turns to page 2 of the platform's list and picks its
	 * first branch; returns the branch's name.
	 */
	protected static String branch(PayMainActivity pay, String province, String city, String branch) {
		pick(pay, province, "广东");
		pick(pay, city, "广州市");
		tap(pay, branch, () -> ShadowDialog.getLatestDialog() != null
				&& v(ShadowDialog.getLatestDialog(), pay, "dangqianyeTextView") != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView page = v(dialog, pay, "dangqianyeTextView");
		// The platform's list has three pages; the branch is taken from page 2, so paging is
		// exercised too.
		assertEquals("1/3", page.getText().toString());
		v(dialog, pay, "xiayiyeTextView").performClick();
		until(() -> "2/3".equals(page.getText().toString()));
		ListView list = v(dialog, pay, "cmbc_ListView");
		// A null view is passed because only the position matters to the list's listener.
		list.performItemClick(null, 0, 0);
		return ((Sdk_BankBranchEntity) list.getItemAtPosition(0)).getBankBchNam();
	}

	/** Opens a drop-down and taps the item with this text. */
	protected static void pick(Activity a, String field, String item) {
		v(a, field).performClick();
		// Idled so the popup is showing before its list is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(a.getResources().getIdentifier("drop_down_lv", "id", a.getPackageName()));
		for (int i = 0; i < list.getCount(); i++) {
			if (item.equals(((Sdk_ProvinceCity) list.getItemAtPosition(i)).getName())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Fails with the missing item's name instead of leaving the field empty.
		throw new AssertionError(item + " not offered");
	}

	/** Opens the bank index dialog and taps the bank with this name. */
	protected static void pickBank(Activity a, String field, String bank) {
		tap(a, field, () -> ShadowDialog.getLatestDialog() != null && v(ShadowDialog.getLatestDialog(), a, "cmbcBankListView") != null);
		ListView groups = v(ShadowDialog.getLatestDialog(), a, "cmbcBankListView");
		for (int g = 0; g < groups.getCount(); g++) {
			// Each group row holds its own nested list of banks, so the row is built here to reach
			// that list.
			ListView banks = (ListView) groups.getAdapter().getView(g, null, groups)
					.findViewById(a.getResources().getIdentifier("sonListView", "id", a.getPackageName()));
			for (int i = 0; i < banks.getCount(); i++) {
				if (bank.equals(((Sdk_BankList) banks.getItemAtPosition(i)).getBankName())) {
					banks.performItemClick(null, i, i);
					shadowOf(Looper.getMainLooper()).idle();
					return;
				}
			}
		}
		throw new AssertionError(bank + " not offered");
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T v(Dialog d, Activity a, String id) {
		return (T) d.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	protected static boolean toast() {
		return ShadowToast.getTextOfLatestToast() != null;
	}

	protected static void until(BooleanSupplier condition) {
		// Polls every 20 ms for up to 15 s, idling the main looper each turn so posted callbacks
		// and platform answers get handled.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The last toast goes into the message, because the screens report most failures as a
			// toast.
			assertTrue("timed out, last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
