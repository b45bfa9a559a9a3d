/*
 * Sends a form-encoded POST from a background thread and hands the result to a
 * Sdk_ResponseListener, while a second thread acts as a watchdog that calls onFail("504", ...)
 * after about 60 seconds. The two threads share the one-element outTimeFlag array: the path that
 * reports first sets it, and the other checks it before reporting. doPost returns at once, so the
 * callbacks run on these background threads, not on the caller's.
 */
package com.landania.pay.util;

import com.landania.pay.listener.Sdk_ResponseListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * HTTP辅助类
 * 
 */
public class Sdk_HttpTool {

	/**
	 * HTTP请求方法
	 * 
	 * @param url
	 *            请求的链接
	 * @param parametersBody
	 *            请求的参数
	 * @param sdk_ResponseListener
	 *            请求成功或失败时的回调
	 */
	@SuppressWarnings({ "deprecation" })
	public static void doPost(final String url,
			final NameValuePair[] parametersBody, final Sdk_ResponseListener sdk_ResponseListener) {
		// One flag per call, shared by its two threads: whichever sets it first wins, and the
		// other thread then does not report.
		final boolean[] outTimeFlag = { false };
		Map<String, String> params = new HashMap<String, String>();
		// The map only feeds the log lines: a repeated parameter name keeps its last value there,
		// while the request body still sends every pair. A null parametersBody throws here, before
		// either thread starts.
		for (int i = 0; i < parametersBody.length; ++i) { // 收集参数用于日志输出
			params.put(parametersBody[i].getName(), parametersBody[i].getValue());
		}

		// 启动超时线程
		new Thread(new Runnable() {
			public void run() {
				// Sixty one-second sleeps, so the timeout fires about 60 s after doPost; an
				// interrupt is only logged, and the countdown goes on.
				for (int i = 0; i < 60; i++) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Tool.showLog("outTimeFlag" + i);
					if (outTimeFlag[0]) {
						break;
					}
					if (i == 59) {
						if (!outTimeFlag[0]) {
							outTimeFlag[0] = true;
							Tool.showLog("outTimeFlag" + i);
							sdk_ResponseListener.onFail("504", "网络连接超时，请检查网络");
							Tool.showLog("outTimeFlag" + i+"网络连接超时，请检查网络");
						}
					}
				}
			}
		}).start();

		Tool.showLog("url:" + url);
		Tool.showLog("params:" + params.toString());
		new Thread(new Runnable() {
			public void run() {
				HttpClient cc = new HttpClient();
				PostMethod pm = new PostMethod(url);
				int status;
				// The connect timeout is 10 s and the manager's socket timeout is 60 s, so a slow
				// read can still be running when the watchdog reports; its later result is then
				// dropped by the flag check below.
				cc.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, 10000);
				cc.getHttpConnectionManager().getParams()
						.setConnectionTimeout(10000);
				cc.getHttpConnectionManager().getParams().setSoTimeout(60000);

				pm.setRequestBody(parametersBody);
				pm.setRequestHeader("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				pm.setRequestHeader(
						"User-Agent",
						"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.63");
				try {
					status = cc.executeMethod(pm);
					if (!outTimeFlag[0]) {
						if (status == 200) {
							InputStream inputStream = pm
									.getResponseBodyAsStream();
							BufferedReader br = new BufferedReader(
									new InputStreamReader(inputStream));
							StringBuffer stringBuffer = new StringBuffer();
							String str = "";
							// readLine drops line breaks, so a multi-line body arrives joined with
							// no separator; the bytes are decoded with the platform default
							// charset.
							while ((str = br.readLine()) != null) {
								stringBuffer.append(str);
							}
							String response = stringBuffer.toString();
							Tool.showLog(response);
							sdk_ResponseListener.onSuccess(response);
							outTimeFlag[0] = true;
						}else{
							// Any status other than 200, redirects included, goes to onFail with
							// the numeric status as the code.
							String response = "fail";
							Tool.showLog("取branchlist错误：" + response+"错误代码"+status);
							sdk_ResponseListener.onFail(status + "",
									"网络连接失败，请检查网络");
							outTimeFlag[0] = true;
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Client exceptions, timeouts among them, are reported with the same "504"
					// code the watchdog uses.
					if (!outTimeFlag[0]) {
						outTimeFlag[0] = true;
						Tool.showLog("请求异常：" + e);
						sdk_ResponseListener.onFail("504", "网络连接失败，请检查网络");
					}
				}
			}
		}).start();
	}

}
