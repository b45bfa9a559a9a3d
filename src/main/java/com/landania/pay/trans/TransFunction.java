/*
 * Every account, card, funding and trade call follows the same flow: check connectivity, show a
 * blocking progress dialog, post the caller's string as one form field to an endpoint under the
 * configured base URL, then open PayMainActivity with the result. On success the raw response text
 * is passed on unchanged. A "type" extra picks the screen: an operation-specific code when the
 * parsed response's type is "S", otherwise 115. On a transport failure the code and message are
 * wrapped in a serialized Sdk_FailureEntity and sent with type 115. All calls share one
 * loading-dialog field, so their show and hide calls affect each other.
 */
package com.landania.pay.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.landania.pay.listener.Sdk_ResponseListener;
import com.landania.pay.model.Sdk_BindCardCompanyEntity;
import com.landania.pay.model.Sdk_BindCardEntity;
import com.landania.pay.model.Sdk_CardUnbindEntity;
import com.landania.pay.model.Sdk_CheckInCompanyEntity;
import com.landania.pay.model.Sdk_CheckInPersonalEntity;
import com.landania.pay.model.Sdk_CreateAccountCompanyEntity;
import com.landania.pay.model.Sdk_CreateAccountPersonalEntity;
import com.landania.pay.model.Sdk_CreatePasswordEntity;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.model.Sdk_RechargeEntity;
import com.landania.pay.model.Sdk_TransApplyEntity;
import com.landania.pay.model.Sdk_TransferByClientEntity;
import com.landania.pay.model.Sdk_WithDrawCashEntity;
import com.landania.pay.ui.DialogLoading;
import com.landania.pay.ui.PayMainActivity;
import com.landania.pay.util.Sdk_HttpTool;
import com.landania.pay.util.Tool;

import org.apache.commons.httpclient.NameValuePair;

/**
 * 所有的服务都到这里来调用。
 */
public class TransFunction implements TransInterface {
	/**
	 * The single dialog shared by every call. showDialog replaces it and hideDialog clears it,
	 * both on the UI thread. If two requests overlap, the second showDialog dismisses the first
	 * dialog, and whichever response arrives first dismisses the dialog still showing.
	 */
	DialogLoading dialogLoading;

	/**
	 * Personal account opening. On success PayMainActivity gets type 101, or 115 if the response
	 * type is not "S". Every outcome uses request code 0, so the caller's onActivityResult cannot
	 * tell success from failure by request code alone.
	 */
	@Override
	public void openAccount(final Activity activity, String value) {
		// When Tool.isConnectedNow reports no connection, the method only shows a long toast and
		// returns. No dialog appears, nothing is posted, and no activity is started, so the caller
		// gets no activity result.
		if (!Tool.isConnectedNow(activity)) {
			Toast.makeText(activity, "当前无网络，请您联网！", Toast.LENGTH_LONG).show();
			return;
		}
		// This log shows only the configured base URL, not the full endpoint the request goes to.
		Tool.showLog(" 个人开户 =" + Tool.getPropertiesURL(activity.getApplicationContext(), "URL"));
		// The dialog is shown before the post starts, so it covers the whole time the request is
		// in flight. The matching hideDialog is called first in both callbacks.
		showDialog(activity, "正在开户，请稍等 ！");

		// The whole request body is one form field named "context" carrying the caller's value
		// exactly as given. Any encoding or signing of the payload must already be done by the
		// caller.
		NameValuePair[] value1 = new NameValuePair[1];
		value1[0] = new NameValuePair("context", value);

		Tool.showLog("个人开户：" + value);
		Sdk_HttpTool.doPost(
				Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
						+ "netTradePlatform/trans/createAccountByCust.json", value1, new Sdk_ResponseListener() {

					// The dialog is hidden before the response is parsed. The raw response text,
					// not the parsed object, is what PayMainActivity receives under "jsondata".
					@Override
					public void onSuccess(String data) {
						Tool.showLog("正在进行个人开户:" + data);
						hideDialog(activity);
						// The parsed entity is used only for its type field. Every other field
						// reaches the next screen only inside the raw JSON string.
						Sdk_CreateAccountPersonalEntity result = JSON.parseObject(data,
								Sdk_CreateAccountPersonalEntity.class);
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						b.putString("jsondata", data);
						// The constant is on the left, so a missing or null type is treated as
						// failure (115) rather than throwing. Only the exact value "S" selects the
						// operation screen.
						if (!"S".equals(result.getType())) {
							Tool.showLog("解密失败，进入失败界面");
							b.putInt("type", 115);
						} else {
							Tool.showLog("进入开户页面");
							b.putInt("type", 101);
						}
						intent.putExtras(b);
						// Request code 0 marks this flow for the caller, whichever type was
						// chosen.
						activity.startActivityForResult(intent, 0);
					}

					// Transport-level failure. The server's reply is not parsed here; a failure
					// entity is built locally so PayMainActivity still gets a "jsondata" string in
					// the same JSON form.
					@Override
					public void onFail(String resCode, String resMsg) {
						hideDialog(activity);
						Tool.showLog("解密失败，进入失败界面");
						Sdk_FailureEntity FailureEntity = new Sdk_FailureEntity();
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						// The message joins code and text with a comma after a fixed prefix. For
						// example, resCode "500" and resMsg "timeout" give "错误代码:500,timeout".
						FailureEntity.setRetMsg("错误代码:" + resCode + "," + resMsg);
						String jsondata = JSON.toJSONString(FailureEntity);
						b.putString("jsondata", jsondata);
						b.putInt("type", 115);
						// The "title" extra is set only on this transport-failure path. A type of
						// 115 reached through a non-"S" response carries no title.
						b.putInt("title", 115);
						intent.putExtras(b);
						activity.startActivityForResult(intent, 0);
					}
				});
	}

	/**
	 * Company account opening posts to the same endpoint as personal opening. It differs only in
	 * the entity class used to read the type, the success screen (102) and the request code (1).
	 */
	@Override
	public void openCompanyAccount(final Activity activity, String value) {
		if (!Tool.isConnectedNow(activity)) {
			Toast.makeText(activity, "当前无网络，请您联网！", Toast.LENGTH_LONG).show();
			return;
		}
		Tool.showLog(" 公司开户 =" + Tool.getPropertiesURL(activity.getApplicationContext(), "URL"));
		showDialog(activity, "正在开户，请稍等 ！");
		NameValuePair[] value1 = new NameValuePair[1];
		value1[0] = new NameValuePair("context", value);

		Sdk_HttpTool.doPost(
				Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
						+ "netTradePlatform/trans/createAccountByCust.json", value1, new Sdk_ResponseListener() {
					@Override
					public void onSuccess(String data) {
						Tool.showLog("正在进行公司开户:" + data);
						hideDialog(activity);
						Sdk_CreateAccountCompanyEntity result = JSON.parseObject(data,
								Sdk_CreateAccountCompanyEntity.class);
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						b.putString("jsondata", data);
						if (!"S".equals(result.getType())) {
							Tool.showLog("解密失败，进入失败界面");
							b.putInt("type", 115);
						} else {
							Tool.showLog("进入公司开户页面");
							b.putInt("type", 102);
						}
						intent.putExtras(b);
						activity.startActivityForResult(intent, 1);
					}

					@Override
					public void onFail(String resCode, String resMsg) {
						hideDialog(activity);
						Tool.showLog("解密失败，进入失败界面");
						Sdk_FailureEntity FailureEntity = new Sdk_FailureEntity();
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						FailureEntity.setRetMsg("错误代码:" + resCode + "," + resMsg);
						String jsondata = JSON.toJSONString(FailureEntity);
						b.putString("jsondata", jsondata);
						b.putInt("type", 115);
						b.putInt("title", 115);
						intent.putExtras(b);
						activity.startActivityForResult(intent, 1);
					}

				});
	}

	/**
	 * Private-client card binding. Success opens type 103, and every outcome comes back under
	 * request code 2.
	 */
	@Override
	public void bindCard(final Activity activity, String value) {
		// This stdout print runs before the connectivity check, so it appears even when no request
		// is sent.
		System.out.println("request param===================");
		if (!Tool.isConnectedNow(activity)) {
			Toast.makeText(activity, "当前无网络，请您联网！", Toast.LENGTH_LONG).show();
			return;
		}
		Tool.showLog("绑定银行卡（对私）=" + Tool.getPropertiesURL(activity.getApplicationContext(), "URL"));
		showDialog(activity, "正在进行对私绑卡");
		NameValuePair[] value1 = new NameValuePair[1];
		value1[0] = new NameValuePair("context", value);
		Sdk_HttpTool.doPost(
				Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
						+ "netTradePlatform/trans/cardBindForPrivateClient.json", value1,
				new Sdk_ResponseListener() {

					@Override
					public void onSuccess(String data) {
						Tool.showLog("正在进行对私绑卡:" + data);
						hideDialog(activity);
						Sdk_BindCardEntity BindCardEntity = JSON.parseObject(data, Sdk_BindCardEntity.class);
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						b.putString("jsondata", data);
						// The type is checked the same way as in the other flows: anything but
						// "S", including null, routes to 115 with the server's raw text still
						// attached.
						if (!"S".equals(BindCardEntity.getType())) {
							Tool.showLog("解密失败，进入失败界面");
							b.putInt("type", 115);
						} else {
							Tool.showLog("进入绑卡页面");
							b.putInt("type", 103);
						}
						intent.putExtras(b);
						activity.startActivityForResult(intent, 2);
					}

					@Override
					public void onFail(String resCode, String resMsg) {
						hideDialog(activity);
						Tool.showLog("解密失败，进入失败界面");
						Sdk_FailureEntity FailureEntity = new Sdk_FailureEntity();
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						FailureEntity.setRetMsg("错误代码:" + resCode + "," + resMsg);
						String jsondata = JSON.toJSONString(FailureEntity);
						b.putString("jsondata", jsondata);
						b.putInt("type", 115);
						b.putInt("title", 115);
						intent.putExtras(b);
						activity.startActivityForResult(intent, 2);
					}

				});
	}

	/**
	 * Corporate card binding. Success opens type 104. Its request code is 9, not the next number
	 * after bindCard's 2, so callers must match on 9.
	 */
	@Override
	public void bindCardCompany(final Activity activity, String value) {
		if (!Tool.isConnectedNow(activity)) {
			Toast.makeText(activity, "当前无网络，请您联网！", Toast.LENGTH_LONG).show();
			return;
		}
		// Unlike the opening calls, this log includes the full endpoint path.
		Tool.showLog("绑定银行卡（对公）="
				+ Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
				+ "netTradePlatform/trans/cardBindForCorpClient.json");
		showDialog(activity, "正在进行对公绑卡");

		NameValuePair[] value1 = new NameValuePair[1];
		value1[0] = new NameValuePair("context", value);

		Sdk_HttpTool.doPost(
				Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
						+ "netTradePlatform/trans/cardBindForCorpClient.json", value1, new Sdk_ResponseListener() {

					@Override
					public void onSuccess(String data) {
						Tool.showLog("正在进行对公绑卡:" + data);
						hideDialog(activity);
						Sdk_BindCardCompanyEntity result = JSON.parseObject(data, Sdk_BindCardCompanyEntity.class);
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						b.putString("jsondata", data);
						if (!"S".equals(result.getType())) {
							Tool.showLog("解密失败，进入失败界面");
							b.putInt("type", 115);
						} else {
							Tool.showLog("进入绑卡页面");
							b.putInt("type", 104);
						}
						intent.putExtras(b);
						activity.startActivityForResult(intent, 9);
					}

					@Override
					public void onFail(String resCode, String resMsg) {
						hideDialog(activity);
						Tool.showLog("解密失败，进入失败界面");
						Sdk_FailureEntity FailureEntity = new Sdk_FailureEntity();
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						FailureEntity.setRetMsg("错误代码:" + resCode + "," + resMsg);
						String jsondata = JSON.toJSONString(FailureEntity);
						b.putString("jsondata", jsondata);
						b.putInt("type", 115);
						b.putInt("title", 115);
						intent.putExtras(b);
						activity.startActivityForResult(intent, 9);
					}

				});
	}

	/**
	 * Card unbinding. Success opens type 105 and both outcomes use request code 3.
	 */
	@Override
	public void notBindCard(final Activity activity, String value) {
		if (!Tool.isConnectedNow(activity)) {
			Toast.makeText(activity, "当前无网络，请您联网！", Toast.LENGTH_LONG).show();
			return;
		}
		Tool.showLog("银行卡解绑="
				+ Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
				+ "netTradePlatform/trans/unbindCardOnLine.json");
		showDialog(activity, "正在进行银行卡解绑");
		NameValuePair[] value1 = new NameValuePair[1];
		value1[0] = new NameValuePair("context", value);

		Sdk_HttpTool.doPost(
				Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
						+ "netTradePlatform/trans/unbindCardOnLine.json", value1, new Sdk_ResponseListener() {

					@Override
					public void onSuccess(String data) {
						Tool.showLog("正在进行银行卡解绑:" + data);
						hideDialog(activity);
						Sdk_CardUnbindEntity result = JSON.parseObject(data, Sdk_CardUnbindEntity.class);
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						b.putString("jsondata", data);
						if (!"S".equals(result.getType())) {
							Tool.showLog("解密失败，进入失败界面");
							b.putInt("type", 115);

						} else {
							Tool.showLog("进入绑卡页面");
							b.putInt("type", 105);
						}
						intent.putExtras(b);
						activity.startActivityForResult(intent, 3);
					}

					@Override
					public void onFail(String resCode, String resMsg) {
						hideDialog(activity);
						Tool.showLog("解密失败，进入失败界面");
						Sdk_FailureEntity FailureEntity = new Sdk_FailureEntity();
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						FailureEntity.setRetMsg("错误代码:" + resCode + "," + resMsg);
						String jsondata = JSON.toJSONString(FailureEntity);
						b.putString("jsondata", jsondata);
						b.putInt("type", 115);
						b.putInt("title", 115);
						intent.putExtras(b);
						activity.startActivityForResult(intent, 3);

					}

				});
	}

	/**
	 * Recharge. Success opens type 106 and both outcomes use request code 4.
	 */
	@Override
	public void reCharge(final Activity activity, String value) {
		// This stdout print runs before the connectivity check, so it appears even when no request
		// is sent.
		System.out.println("str=============");
		if (!Tool.isConnectedNow(activity)) {
			Toast.makeText(activity, "当前无网络，请您联网！", Toast.LENGTH_LONG).show();
			return;
		}
		Tool.showLog("充值=" + Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
				+ "netTradePlatform/trans/rechargeOnLine.json");
		showDialog(activity, "正在进行充值");
		NameValuePair[] value1 = new NameValuePair[1];
		value1[0] = new NameValuePair("context", value);

		Sdk_HttpTool.doPost(Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
				+ "netTradePlatform/trans/rechargeOnLine.json", value1, new Sdk_ResponseListener() {

					@Override
					public void onSuccess(String data) {
						Tool.showLog("正在进行充值:" + data);
						hideDialog(activity);
						// Despite its name, this variable holds the parsed recharge response on
						// the success path. Only its type is read.
						Sdk_RechargeEntity FailureEntity = JSON.parseObject(data, Sdk_RechargeEntity.class);
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						b.putString("jsondata", data);
						if (!"S".equals(FailureEntity.getType())) {
							Tool.showLog("解密失败，进入失败界面");
							b.putInt("type", 115);
						} else {
							Tool.showLog("进入充值页面");
							b.putInt("type", 106);
						}
						intent.putExtras(b);
						activity.startActivityForResult(intent, 4);
					}

					@Override
					public void onFail(String resCode, String resMsg) {
						hideDialog(activity);
						Tool.showLog("解密失败，进入失败界面");
						Sdk_FailureEntity FailureEntity = new Sdk_FailureEntity();

						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						FailureEntity.setRetMsg("错误代码:" + resCode + "," + resMsg);
						String jsondata = JSON.toJSONString(FailureEntity);
						b.putString("jsondata", jsondata);
						b.putInt("type", 115);
						b.putInt("title", 115);
						intent.putExtras(b);
						activity.startActivityForResult(intent, 4);

					}
				});
	}

	/**
	 * Cash withdrawal. Success opens type 110 and both outcomes use request code 8.
	 */
	@Override
	public void drawCash(final Activity activity, String value) {
		if (!Tool.isConnectedNow(activity)) {
			Toast.makeText(activity, "当前无网络，请您联网！", Toast.LENGTH_LONG).show();
			return;
		}
		Tool.showLog("提现 =" + Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
				+ "netTradePlatform/trans/withdrawCashApplyByCust.json");
		showDialog(activity, "正在进行提现交易");
		NameValuePair[] value1 = new NameValuePair[1];
		value1[0] = new NameValuePair("context", value);

		Sdk_HttpTool.doPost(
				Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
						+ "netTradePlatform/trans/withdrawCashApplyByCust.json",
				value1, new Sdk_ResponseListener() {

					@Override
					public void onSuccess(String data) {
						Tool.showLog("正在进行提现交易 :" + data);
						hideDialog(activity);
						// As in recharge, the variable named FailureEntity holds the parsed
						// withdrawal response, and only its type decides the screen.
						Sdk_WithDrawCashEntity FailureEntity = JSON.parseObject(data, Sdk_WithDrawCashEntity.class);
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						b.putString("jsondata", data);
						if (!"S".equals(FailureEntity.getType())) {
							Tool.showLog("解密失败，进入失败界面");
							b.putInt("type", 115);

						} else {
							Tool.showLog("进入提现交易页面");
							b.putInt("type", 110);
						}
						intent.putExtras(b);
						activity.startActivityForResult(intent, 8);
					}

					@Override
					public void onFail(String resCode, String resMsg) {
						hideDialog(activity);
						Tool.showLog("解密失败，进入失败界面");
						Sdk_FailureEntity FailureEntity = new Sdk_FailureEntity();

						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						FailureEntity.setRetMsg("错误代码:" + resCode + "," + resMsg);
						String jsondata = JSON.toJSONString(FailureEntity);
						b.putString("jsondata", jsondata);
						b.putInt("type", 115);
						b.putInt("title", 115);
						intent.putExtras(b);
						activity.startActivityForResult(intent, 8);

					}
				});
	}

	/**
	 * Password setup. Unlike the other flows, a successful response picks between two screens, and
	 * both outcomes use request code 275.
	 */
	@Override
	public void createPassword(final Activity activity, String value) {
		if (!Tool.isConnectedNow(activity)) {
			Toast.makeText(activity, "当前无网络，请您联网！", Toast.LENGTH_LONG).show();
			return;
		}
		Tool.showLog("设置密码 =" + Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
				+ "netTradePlatform/trans/createPassword.json");
		showDialog(activity, "正在进行密码设置");
		NameValuePair[] value1 = new NameValuePair[1];
		value1[0] = new NameValuePair("context", value);

		Sdk_HttpTool.doPost(
				Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
						+ "netTradePlatform/trans/createPassword.json", value1, new Sdk_ResponseListener() {

					@Override
					public void onSuccess(String data) {
						Tool.showLog("正在进行密码设置:" + data);
						hideDialog(activity);
						Sdk_CreatePasswordEntity result = JSON.parseObject(data, Sdk_CreatePasswordEntity.class);
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						b.putString("jsondata", data);
						if (!"S".equals(result.getType())) {
							Tool.showLog("解密失败，进入失败界面");
							b.putInt("type", 115);

						} else {
							Tool.showLog("进入密码设置页面");
							// An empty reprName selects 112; any other value selects 122. Because
							// "".equals(null) is false, a response with reprName absent also gives
							// 122.
							if ("".equals(result.getReprName())) {
								b.putInt("type", 112);
							} else {
								b.putInt("type", 122);
							}

						}
						intent.putExtras(b);
						// 275 is the shared request code for both password screens and the failure
						// screen.
						activity.startActivityForResult(intent, 275);
					}

					@Override
					public void onFail(String resCode, String resMsg) {
						hideDialog(activity);
						Tool.showLog("解密失败，进入失败界面");
						Sdk_FailureEntity FailureEntity = new Sdk_FailureEntity();

						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						FailureEntity.setRetMsg("错误代码:" + resCode + "," + resMsg);
						String jsondata = JSON.toJSONString(FailureEntity);
						b.putString("jsondata", jsondata);
						b.putInt("type", 115);
						b.putInt("title", 115);
						intent.putExtras(b);
						activity.startActivityForResult(intent, 275);

					}
				});
	}

	/**
	 * Customer trade application. Success opens type 113, and request code 277 is used for both
	 * outcomes.
	 */
	@Override
	public void transApply(final Activity activity, String value) {
		if (!Tool.isConnectedNow(activity)) {
			Toast.makeText(activity, "当前无网络，请您联网！", Toast.LENGTH_LONG).show();
			return;
		}
		Tool.showLog(
				"客户发起交易 =" + Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
						+ "netTradePlatform/trans/transApplyByCust.json");
		showDialog(activity, "正在发起客户交易");
		NameValuePair[] value1 = new NameValuePair[1];
		value1[0] = new NameValuePair("context", value);

		Sdk_HttpTool.doPost(
				Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
						+ "netTradePlatform/trans/transApplyByCust.json",
				value1, new Sdk_ResponseListener() {

					@Override
					public void onSuccess(String data) {
						Tool.showLog("正在发起客户交易:" + data);
						hideDialog(activity);
						Sdk_TransApplyEntity result = JSON.parseObject(data, Sdk_TransApplyEntity.class);
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						b.putString("jsondata", data);
						if (!"S".equals(result.getType())) {
							Tool.showLog("解密失败，进入失败界面");
							b.putInt("type", 115);

						} else {
							Tool.showLog("进入发起客户交易页面");
							b.putInt("type", 113);
						}
						intent.putExtras(b);
						activity.startActivityForResult(intent, 277);
					}

					@Override
					public void onFail(String resCode, String resMsg) {
						hideDialog(activity);
						Tool.showLog("解密失败，进入失败界面");
						Sdk_FailureEntity FailureEntity = new Sdk_FailureEntity();
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						FailureEntity.setRetMsg("错误代码:" + resCode + "," + resMsg);
						String jsondata = JSON.toJSONString(FailureEntity);
						b.putString("jsondata", jsondata);
						b.putInt("type", 115);
						b.putInt("title", 115);
						intent.putExtras(b);
						activity.startActivityForResult(intent, 277);
					}
				});
	}

	/**
	 * Builds and shows a new non-titled loading dialog with the given text, always on the UI
	 * thread through runOnUiThread. The window feature has to be requested before show(), which is
	 * why it is set first.
	 */
	void showDialog(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Any dialog still open from an earlier call is dismissed first, so at most one
				// loading dialog is tracked at a time.
				if (dialogLoading != null) {
					dialogLoading.dismiss();
					dialogLoading = null;
				}
				dialogLoading = new DialogLoading(activity, text);
				dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogLoading.setCancelable(false);
				// Touch-outside cancelling is turned on after setCancelable(false). Whatever
				// combined effect the two calls have on this dialog depends on this order.
				dialogLoading.setCanceledOnTouchOutside(true);
				dialogLoading.show();
			}
		});
	}

	/**
	 * Blocks the calling thread, whatever thread delivers the HTTP callback, for one second. It
	 * then dismisses and clears the shared dialog on the UI thread, so the dialog stays up at
	 * least one second after the response arrives.
	 */
	void hideDialog(final Activity activity) {
		// An interruption only cuts the wait short. The stack trace is printed and the dismissal
		// below still runs.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// Dismissal is posted rather than run directly, because the callback that calls this
		// method may not be on the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The null check makes a second hide, or a hide after another call has already
				// cleared the field, a no-op.
				if (dialogLoading != null) {
					dialogLoading.dismiss();
					dialogLoading = null;
				}
			}
		});
	}

	/**
	 * Passes the value straight to Tool.setServerSetting. There is no connectivity check, dialog
	 * or activity launch here.
	 */
	@Override
	public void SelectRunServer(Activity activity, String value) {
		Tool.setServerSetting(activity, value);
	}

	/**
	 * Order payment via client transfer. The same number, 116, serves as both the success type and
	 * the request code for every outcome.
	 */
	@Override
	public void PaymentOrder(final Activity activity, String value) {
		if (!Tool.isConnectedNow(activity)) {
			Toast.makeText(activity, "当前无网络，请您联网！", Toast.LENGTH_LONG).show();
			return;
		}
		Tool.showLog("订单支付 =" + Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
				+ "netTradePlatform/trans/transferByClient.json");
		showDialog(activity, "正在进行订单支付交易");
		NameValuePair[] value1 = new NameValuePair[1];
		value1[0] = new NameValuePair("context", value);

		Sdk_HttpTool.doPost(
				Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
						+ "netTradePlatform/trans/transferByClient.json",
				value1, new Sdk_ResponseListener() {

					@Override
					public void onSuccess(String data) {
						Tool.showLog("正在进行订单支付交易:" + data);
						hideDialog(activity);
						// Another variable named FailureEntity that actually holds the parsed
						// success response; only its type is read.
						Sdk_TransferByClientEntity FailureEntity = JSON.parseObject(data,
								Sdk_TransferByClientEntity.class);
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						b.putString("jsondata", data);
						if (!"S".equals(FailureEntity.getType())) {
							Tool.showLog("解密失败，进入失败界面");
							b.putInt("type", 115);

						} else {
							// The log here prints a fixed tag instead of a description or the URL.
							Tool.showLog("TRANSFER_BY_CLIENT_URL");
							b.putInt("type", 116);
						}
						intent.putExtras(b);
						activity.startActivityForResult(intent, 116);
					}

					@Override
					public void onFail(String resCode, String resMsg) {
						hideDialog(activity);
						Tool.showLog("解密失败，进入失败界面");
						Sdk_FailureEntity FailureEntity = new Sdk_FailureEntity();

						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						FailureEntity.setRetMsg("错误代码:" + resCode + "," + resMsg);
						String jsondata = JSON.toJSONString(FailureEntity);
						b.putString("jsondata", jsondata);
						b.putInt("type", 115);
						b.putInt("title", 115);
						intent.putExtras(b);
						activity.startActivityForResult(intent, 116);
					}
				});
	}

	/**
	 * Returns a fixed string literal with no lookup, so it changes only when this source changes.
	 */
	@Override
	public String getBuildVersion() {
		return "CMBCSCT-1.1-20160920-1";
	}

	/**
	 * Private-client check-in shares its endpoint with checkInForPub. What makes them different is
	 * the entity class used to read the type and the codes: type and request code 118 here.
	 */
	@Override
	public void checkInForPri(final Activity activity, String value) {
		if (!Tool.isConnectedNow(activity)) {
			Toast.makeText(activity, "当前无网络，请您联网！", Toast.LENGTH_LONG).show();
			return;
		}
		Tool.showLog("客户签约(对私) =" + Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
				+ "netTradePlatform/trans/checkInByCust.json");
		showDialog(activity, "正在进行客户签约(对私)交易");
		NameValuePair[] value1 = new NameValuePair[1];
		value1[0] = new NameValuePair("context", value);

		Sdk_HttpTool.doPost(
				Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
						+ "netTradePlatform/trans/checkInByCust.json",
				value1, new Sdk_ResponseListener() {

					@Override
					public void onSuccess(String data) {
						Tool.showLog("正在进行客户签约(对私)交易:" + data);
						hideDialog(activity);
						// The parsed check-in response is read only for its type, whatever the
						// variable is called.
						Sdk_CheckInPersonalEntity FailureEntity = JSON.parseObject(data,
								Sdk_CheckInPersonalEntity.class);
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						b.putString("jsondata", data);
						if (!"S".equals(FailureEntity.getType())) {
							Tool.showLog("解密失败，进入失败界面");
							b.putInt("type", 115);

						} else {
							Tool.showLog("CHECK_IN_URL");
							b.putInt("type", 118);
						}
						intent.putExtras(b);
						activity.startActivityForResult(intent, 118);
					}

					@Override
					public void onFail(String resCode, String resMsg) {
						hideDialog(activity);
						Tool.showLog("解密失败，进入失败界面");
						Sdk_FailureEntity FailureEntity = new Sdk_FailureEntity();

						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						FailureEntity.setRetMsg("错误代码:" + resCode + "," + resMsg);
						String jsondata = JSON.toJSONString(FailureEntity);
						b.putString("jsondata", jsondata);
						b.putInt("type", 115);
						b.putInt("title", 115);
						intent.putExtras(b);
						activity.startActivityForResult(intent, 118);
					}
				});
	}

	/**
	 * Corporate-client check-in, posting to the same endpoint as the private one. Success type and
	 * request code are both 119.
	 */
	@Override
	public void checkInForPub(final Activity activity, String value) {
		if (!Tool.isConnectedNow(activity)) {
			Toast.makeText(activity, "当前无网络，请您联网！", Toast.LENGTH_LONG).show();
			return;
		}
		Tool.showLog("客户签约(对公) =" + Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
				+ "netTradePlatform/trans/checkInByCust.json");
		showDialog(activity, "正在进行客户签约(对公)交易");
		NameValuePair[] value1 = new NameValuePair[1];
		value1[0] = new NameValuePair("context", value);

		Sdk_HttpTool.doPost(
				Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
						+ "netTradePlatform/trans/checkInByCust.json",
				value1, new Sdk_ResponseListener() {

					@Override
					public void onSuccess(String data) {
						Tool.showLog("正在进行客户签约(对公)交易:" + data);
						hideDialog(activity);
						Sdk_CheckInCompanyEntity FailureEntity = JSON.parseObject(data,
								Sdk_CheckInCompanyEntity.class);
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						b.putString("jsondata", data);
						if (!"S".equals(FailureEntity.getType())) {
							Tool.showLog("解密失败，进入失败界面");
							b.putInt("type", 115);

						} else {
							Tool.showLog("CHECK_IN_URL");
							b.putInt("type", 119);
						}
						intent.putExtras(b);
						activity.startActivityForResult(intent, 119);
					}

					@Override
					public void onFail(String resCode, String resMsg) {
						hideDialog(activity);
						Tool.showLog("解密失败，进入失败界面");
						Sdk_FailureEntity FailureEntity = new Sdk_FailureEntity();

						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						FailureEntity.setRetMsg("错误代码:" + resCode + "," + resMsg);
						String jsondata = JSON.toJSONString(FailureEntity);
						b.putString("jsondata", jsondata);
						b.putInt("type", 115);
						b.putInt("title", 115);
						intent.putExtras(b);
						activity.startActivityForResult(intent, 119);
					}
				});
	}

	/**
	 * Client information update. Success type and request code are both 107.
	 */
	@Override
	public void clientInfoUpdate(final Activity activity, String value) {
		if (!Tool.isConnectedNow(activity)) {
			Toast.makeText(activity, "当前无网络，请您联网！", Toast.LENGTH_LONG).show();
			return;
		}
		Tool.showLog("客户信息修改 =" + Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
				+ "netTradePlatform/trans/clientInfoUpdate.json");
		showDialog(activity, "正在进行客户信息修改交易");

		NameValuePair[] value1 = new NameValuePair[1];
		value1[0] = new NameValuePair("context", value);

		Sdk_HttpTool.doPost(
				Tool.getPropertiesURL(activity.getApplicationContext(), "URL")
						+ "netTradePlatform/trans/clientInfoUpdate.json",
				value1, new Sdk_ResponseListener() {

					@Override
					public void onSuccess(String data) {
						Tool.showLog("正在进行客户信息修改交易:" + data);
						hideDialog(activity);
						// The response is parsed with the corporate check-in entity class. Only
						// getType is read, so any response with a "type" field routes correctly.
						Sdk_CheckInCompanyEntity result = JSON.parseObject(data, Sdk_CheckInCompanyEntity.class);
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						b.putString("jsondata", data);
						if (!"S".equals(result.getType())) {
							Tool.showLog("解密失败，进入失败界面");
							b.putInt("type", 115);
						} else {
							Tool.showLog("CLOENT_INFO_UPDATE_URL");
							b.putInt("type", 107);
						}
						intent.putExtras(b);
						// 107 is also the request code on the failure path below, so callers
						// distinguish outcomes by the "type" extra, not the request code.
						activity.startActivityForResult(intent, 107);
					}

					@Override
					public void onFail(String resCode, String resMsg) {
						hideDialog(activity);
						Tool.showLog("解密失败，进入失败界面");
						Sdk_FailureEntity FailureEntity = new Sdk_FailureEntity();
						Intent intent = new Intent(activity, PayMainActivity.class);
						Bundle b = new Bundle();
						FailureEntity.setRetMsg("错误代码:" + resCode + "," + resMsg);
						String jsondata = JSON.toJSONString(FailureEntity);
						b.putString("jsondata", jsondata);
						b.putInt("type", 115);
						b.putInt("title", 115);
						intent.putExtras(b);
						activity.startActivityForResult(intent, 107);
					}
				});

	}
}
