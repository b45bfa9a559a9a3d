/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). Alipay isn't rebuilt: payV2 keeps the
 * order string in lastOrder and answers resultStatus "6001" (user cancelled), unless a test called
 * setNextResult first (used by the next payment only), e.g. "9000" paid or "4000" failed.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	public static String lastOrder;
	private static String nextResult;

	/** Test hook: the next payV2 answers this resultStatus. */
	public static void setNextResult(String resultStatus) {
		nextResult = resultStatus;
	}

	public PayTask(Activity activity) {
	}

	public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
		lastOrder = orderInfo;
		Map<String, String> result = new HashMap<>();
		result.put("resultStatus", nextResult != null ? nextResult : "6001");
		result.put("result", "");
		result.put("memo", "");
		nextResult = null;
		return result;
	}
}
