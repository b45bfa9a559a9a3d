/*
 * Stand-in for the UnionPay payment screen (com.unionpay.uppay.PayActivity). UnionPay isn't rebuilt:
 * the screen returns at once with extra pay_result = "cancel", "fail" when there is no order (tn),
 * or what a test set with setNextResult ("success", used by the next payment only).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PayActivity extends Activity {
	private static String nextResult;

	/** Test hook: the next payment answers this pay_result. */
	public static void setNextResult(String payResult) {
		nextResult = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = nextResult != null ? nextResult : "cancel";
		nextResult = null;
		if (TextUtils.isEmpty(getIntent().getStringExtra("tn"))) {
			result = "fail";
		}
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
