/*
 * Shows a fund transaction application for confirmation, then submits it once the user has entered
 * an SMS code and a trade password in a PassGuardEdit field. onCreateView parses the "jsondata"
 * argument into transApplyEntity. onViewCreated then reads that entity to fill the labels, set up
 * the password field with its encryption random factor and wire the buttons, so the argument must
 * be present before the view is created. Every network reply arrives on a listener callback and is
 * turned into a numbered message for mHandler. The handler changes the send button, shows toasts,
 * runs the 60-second countdown, and on the final outcome either swaps in FailFragment or sets the
 * activity result and finishes.
 */
package com.landania.pay.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.cmbc.passguard.doAction;

import com.alibaba.fastjson.JSON;
import com.landania.pay.listener.NoDoubleClickListener;
import com.landania.pay.listener.Sdk_ResponseListener;
import com.landania.pay.model.SMSCheckEntity;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.model.Sdk_TransApplyEntity;
import com.landania.pay.model.Sdk_TransApplySuccessEntity;
import com.landania.pay.model.Sdk_TransApplySureEntity;
import com.landania.pay.util.ConstantValue;
import com.landania.pay.util.Sdk_HttpTool;
import com.landania.pay.util.Tool;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易申请页面
 */
public class TransApplyFragment extends Fragment {

	// 基金交易-交易申请页面
	private Activity mActivity;
	/**
	 * Made visible by showAction when the password keyboard pops up and hidden by hideAction when
	 * it closes.
	 */
	private View pwdAdaptationView;
	private PassGuardEdit pgePay;

	private TextView tvOrder, tvKind, tvAmt, tvFundAcc, tvBank, tvAccName,
			tvTransferVol;

	// 短信部分
	private Button btnSendSmsCheck, btnSubmit;
	private EditText etSms;
	private TextView tv_yuyin, tvResetPWD;
	private RelativeLayout rl_yuyin;
	private ImageView cmbc_backBtn;

	/**
	 * Per-transaction random factor from transApplyEntity; it must be assigned before
	 * InitGuardEdit, because SetGuardEditOther passes it to setCipherKey.
	 */
	private String random;

	/**
	 * Raw argument JSON, kept so the reset-password link can hand it on to ResetPwdFragment
	 * unchanged.
	 */
	String jsondata = "";

	private Sdk_TransApplyEntity transApplyEntity;// 交易申请实体
	/**
	 * Filled by the submit reply, then read by handler case 114 for the context string returned to
	 * the caller.
	 */
	private Sdk_TransApplySuccessEntity transApplySuccessEntity;

	/**
	 * Read only by checkIsAgree, which reports the agreement as missing while this is false.
	 */
	private boolean isAgree = false;
	/**
	 * The countdown thread only sleeps and ticks while this is true; cases 114 and 115 clear it,
	 * so any remaining iterations pass at once and message 9 follows.
	 */
	private boolean contentShowing = true;
	private DialogLoading dialogLoading;

	/**
	 * Set true in case 114 before setResultAnswer runs, which makes it choose result code 1 rather
	 * than 2.
	 */
	private boolean isSuccess = false;

	/**
	 * Encrypted password text from getOutput1, read only after encryptOnly has passed.
	 */
	private String payStr = "";// 获取的密码信息
	private String strSms;// 短信验证码

	/**
	 * Static, so it is shared by every instance; submit sets it true, and setResultAnswer uses it
	 * to choose between codes 1 or 2 and code 3.
	 */
	public static Boolean isback;// 判断返回类型

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		// Resources are resolved by name in the host package at runtime throughout, so the host
		// app must ship a layout and ids with exactly these names.
		View v = inflater.inflate(getResources().getIdentifier(
				"cmbc_trans_apply_fragment", "layout",
				mActivity.getPackageName()), null);

		if (getArguments() != null) {
			Bundle bundle = getArguments();
			if (bundle.containsKey("jsondata")) {
				jsondata = bundle.getString("jsondata");

				// Parsed with fastjson; onViewCreated dereferences the result on its first line,
				// so the "jsondata" argument is required.
				transApplyEntity = JSON.parseObject(jsondata,
						Sdk_TransApplyEntity.class);
			}
		}

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Read first because InitGuardEdit below needs the random factor for the cipher key.
		random = transApplyEntity.getRandomForEnc();
		// 注册控件
		tvOrder = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_trans_apply_orderId", "id",
						mActivity.getPackageName()));
		tvKind = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_trans_apply_transName", "id",
						mActivity.getPackageName()));
		tvAmt = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_trans_apply_amt", "id",
						mActivity.getPackageName()));
		tvTransferVol = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_trans_apply_vol", "id",
						mActivity.getPackageName()));
		tvFundAcc = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_trans_apply_fundAcc", "id",
						mActivity.getPackageName()));
		tvBank = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_trans_apply_targFundAcc", "id",
						mActivity.getPackageName()));
		tvAccName = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_trans_apply_businName", "id",
						mActivity.getPackageName()));
		pgePay = (PassGuardEdit) view.findViewById(getResources()
				.getIdentifier("pge_trans_apply_pay", "id",
						mActivity.getPackageName()));

		etSms = (EditText) view.findViewById(getResources()
				.getIdentifier("et_sms_check", "id",
						mActivity.getPackageName()));
		btnSendSmsCheck = (Button) view.findViewById(getResources()
				.getIdentifier("btn_sms_check", "id",
						mActivity.getPackageName()));
		btnSubmit = (Button) view.findViewById(getResources()
				.getIdentifier("btn_trans_apply_sure", "id",
						mActivity.getPackageName()));

		rl_yuyin = (RelativeLayout) view.findViewById(getResources()
				.getIdentifier("rl_trans_apply_yuyin", "id",
						mActivity.getPackageName()));
		tv_yuyin = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_trans_apply_yuyin", "id",
						mActivity.getPackageName()));
		tvResetPWD = (TextView) view.findViewById(getResources()
				.getIdentifier("tvResetPWD", "id", mActivity.getPackageName()));

		// pwdAdaptationView is assigned only after this, which works because the keyboard actions
		// read that field when they fire, not when they are registered.
		InitGuardEdit(pgePay, random);
		pwdAdaptationView = view.findViewById(getResources()
				.getIdentifier("pwdAdaptationView", "id",
						mActivity.getPackageName()));

		tvOrder.setText(transApplyEntity.getOrderId());
		tvKind.setText(transApplyEntity.getTransName());
		// The amount goes through Tool.decimalFormat and gets a yuan suffix; the volume below is
		// shown raw with a shares suffix.
		String strAmt = Tool.decimalFormat(transApplyEntity.getAmt());
		tvAmt.setText(strAmt + "元");
		tvTransferVol.setText(transApplyEntity.getVol() + "份");
		tvFundAcc.setText(transApplyEntity.getFundAcc());
		tvBank.setText(transApplyEntity.getTargFundAcc());
		tvAccName.setText(transApplyEntity.getBusinName());

		// 标题栏返回按钮
		cmbc_backBtn = (ImageView) mActivity.findViewById(mActivity
				.getResources().getIdentifier("cmbc_backBtn", "id",
						mActivity.getPackageName()));

		// 获取短信验证码
		btnSendSmsCheck.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View view) {
				// issueMode "0" asks for a text message; the voice link below sends the same
				// fields with "1".
				SMSCheckEntity sMSCheckEntity = new SMSCheckEntity(
						transApplyEntity.getSecuNo(),
						transApplyEntity.getUsrId(),
						transApplyEntity.getToken(),
						transApplyEntity.getOrderId(), null,
						transApplyEntity.getFundAcc(), null,
						transApplyEntity.getTransCode(), "0");
				sendSmsCheckRequest(sMSCheckEntity);

				// The voice-code option stays hidden until the first SMS request has been made.
				rl_yuyin.setVisibility(View.VISIBLE);
			}
		});

		tv_yuyin.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// With no connection nothing is sent; message 12 only shows the toast.
				if (!Tool.isConnectedNow(mActivity)) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "当前无网络，请您联网！";
					mHandler.sendMessage(msg);
				} else {
					Tool.showLog("开户发送语音url="
							+ Tool.getPropertiesURL(
									mActivity.getApplicationContext(), "URL")
							+ "netTradePlatform/trans/sendMsgCode.json");
					showDialog(mActivity, "发送语音验证码，请稍候！");
					final SMSCheckEntity sMSCheckEntity = new SMSCheckEntity(
							transApplyEntity.getSecuNo(),
							transApplyEntity.getUsrId(),
							transApplyEntity.getToken(),
							transApplyEntity.getOrderId(), null,
							transApplyEntity.getFundAcc(), null,
							transApplyEntity.getTransCode(), "1");

					// Same nine fields as sendSmsCheckRequest; bussNo and mobile are passed as
					// null.
					NameValuePair[] parametersBody = {
							new NameValuePair("secuNo", sMSCheckEntity
									.getSecuNo()),
							new NameValuePair("usrId", sMSCheckEntity
									.getUsrId()),
							new NameValuePair("token", sMSCheckEntity
									.getToken()),
							new NameValuePair("orderId", sMSCheckEntity
									.getOrderId()),
							new NameValuePair("bussNo", sMSCheckEntity
									.getBussNo()),
							new NameValuePair("mobile", sMSCheckEntity
									.getMobile()),
							new NameValuePair("transCode", sMSCheckEntity
									.getTransCode()),
							new NameValuePair("fundAcc", sMSCheckEntity
									.getFundAcc()),
							new NameValuePair("issueMode", sMSCheckEntity
									.getIssueMode()) };

					// The voice request does not touch the send button or the countdown; it only
					// shows the loading dialog and reports through message 12.
					Sdk_HttpTool.doPost(Tool.getPropertiesURL(
							mActivity.getApplicationContext(), "URL")
							+ "netTradePlatform/trans/sendMsgCode.json",
							parametersBody, new Sdk_ResponseListener() {

								@Override
								public void onSuccess(String response) {
									hideDialog(mActivity);
									// The literal text "null" is treated the same as an empty
									// reply.
									if (response != null
											&& !"null".equals(response)
											&& !"".equals(response)) {
										Tool.showLog("time t=" + response);
										String speakretCode = "";
										String speakretMsg = "";
										try {
											JSONObject jo = new JSONObject(
													response);
											speakretCode = jo
													.getString("retCode");
											speakretMsg = jo.getString("retMsg");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										Message msgfail = new Message();
										msgfail.what = 12;
										// If the JSON cannot be parsed, both strings stay "", so
										// the else branch runs and the toast shows an empty
										// message.
										if ("0000".equals(speakretCode)) {
											msgfail.obj = "您的手机将在60秒内收到95568的电话，请接听";

										} else {
											msgfail.obj = speakretMsg;
										}

										mHandler.sendMessage(msgfail);
									} else {
										// This branch runs on the HTTP callback thread, so the
										// view updates are posted to the UI thread.
										mActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(mActivity, "网络超时，请重试！",
														Toast.LENGTH_LONG).show();
												btnSendSmsCheck.setText("发送验证码");
												btnSendSmsCheck.setEnabled(true);
											}
										});
									}

								}

								// Failure shows "code:msg", for example "500:error", and leaves
								// the send button as it was.
								@Override
								public void onFail(String code, String msg) {
									hideDialog(mActivity);
									Message msgfail = new Message();
									msgfail.what = 12;
									msgfail.obj = code + ":" + msg;
									mHandler.sendMessage(msgfail);
								}
							});
				}
			}
		});

		// Replaces the shared container with ResetPwdFragment, passing the same jsondata and
		// transFlag 113.
		tvResetPWD.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// 忘记交易密码，跳转到重置密码步骤一页面
				ResetPwdFragment rpf = new ResetPwdFragment();
				Bundle bundle = new Bundle();
				bundle.putString("jsondata", jsondata);
				bundle.putInt("transFlag", 113);
				rpf.setArguments(bundle);
				FragmentTransaction ft = mActivity.getFragmentManager()
						.beginTransaction();
				ft.replace(getResources().getIdentifier(
						"main_layout_375930324", "id",
						mActivity.getPackageName()), rpf);
				ft.commit();
			}
		});

		// The back button is found on the activity's title bar, not in this view; it reports
		// result 3 and closes the activity without calling setResultAnswer.
		cmbc_backBtn.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				mActivity.setResult(3);
				mActivity.finish();
			}
		});

		// 确定提交申请
		btnSubmit.setClickable(true);
		btnSubmit.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// Made unclickable at once to stop repeat submits; every early return and both
				// HTTP callbacks make it clickable again.
				btnSubmit.setClickable(false);
				if (!Tool.isConnectedNow(mActivity)) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "当前无网络，请您联网！";
					mHandler.sendMessage(msg);
					btnSubmit.setClickable(true);
				} else {
					strSms = etSms.getText().toString();
					// The checks run in order: network, SMS code length, then password format; the
					// encrypted password is read only after all of them pass.
					if (!notNullSmsCheck()) {// 不能为空且不能少于6位
						btnSubmit.setClickable(true);
						return;
					}
					if (!encryptOnly(pgePay)) {
						btnSubmit.setClickable(true);
						return;
					}
					payStr = pgePay.getOutput1();
					showDialog(mActivity, "发起客户交易中，请稍候！");

					// 判断返回结果
					TransApplyFragment.isback = true;

					// 请求加载
					Sdk_TransApplySureEntity entity = new Sdk_TransApplySureEntity(
							transApplyEntity.getSecuNo(),
							transApplyEntity.getUsrId(),
							transApplyEntity.getToken(),
							transApplyEntity.getOrderId(), "", payStr, strSms);
					// bussNo is sent as an empty string and channel as a fixed "1401".
					NameValuePair[] parametersBody = {
							new NameValuePair("secuNo", entity.getSecuNo()),
							new NameValuePair("usrId", entity.getUsrId()),
							new NameValuePair("token", entity.getToken()),
							new NameValuePair("orderId", entity.getOrderId()),
							new NameValuePair("bussNo", entity.getBussNo()),
							new NameValuePair("tradePwd", entity.getTradePwd()),
							new NameValuePair("channel", "1401"),
							new NameValuePair("messageCode",
									entity.getMessageCode()), };

					String durl = Tool.getPropertiesURL(mActivity, "URL")
							+ "netTradePlatform/trans/doTransApplyByCust.json";
					Tool.showLog("durl=" + durl);
					Sdk_HttpTool.doPost(durl, parametersBody,
							new Sdk_ResponseListener() {

								@Override
								public void onSuccess(String response) {
									btnSubmit.setClickable(true);
									hideDialog(mActivity);
									transApplySuccessEntity = null;
									try {
										// A reply fastjson cannot parse leaves the entity null,
										// which is shown as a timeout toast and returns without
										// changing the page.
										transApplySuccessEntity = JSON.parseObject(
												response,
												Sdk_TransApplySuccessEntity.class);
									} catch (com.alibaba.fastjson.JSONException e) {
										e.printStackTrace();
									}
									if (transApplySuccessEntity == null) {
										Message msg = new Message();
										msg.what = 12;
										msg.obj = "网络超时，请重试！";
										mHandler.sendMessage(msg);
										return;
									}
									Tool.showLog("OpenAccountCompanySuccessJson="
											+ response.toString());
									// Type "S" means success (message 114). Otherwise the reply is
									// parsed again as a failure entity: PERR or MERR only shows
									// retMsg and keeps the page open for another try, and any
									// other retCode opens FailFragment with the raw reply.
									if (!"S".equals(transApplySuccessEntity
											.getType())) {
										Sdk_FailureEntity failureEntity = JSON
												.parseObject(response,
														Sdk_FailureEntity.class);
										if (ConstantValue.PERR.equals(failureEntity
												.getRetCode())
												|| ConstantValue.MERR.equals(failureEntity
														.getRetCode())) {
											isSuccess = false;
											Message msg = new Message();
											msg.what = 12;
											msg.obj = failureEntity.getRetMsg();
											mHandler.sendMessage(msg);
										} else {
											// 跳转到失败页面
											Message msg = new Message();
											msg.what = 115;
											msg.obj = response;
											mHandler.sendMessage(msg);
										}
									} else {// 交易成功的页面
										mHandler.sendEmptyMessage(114);
									}
								}

								// Transport failure restores the button, hides the dialog and
								// shows "code:msg" without leaving the page.
								@Override
								public void onFail(String code, String msg) {
									btnSubmit.setClickable(true);
									hideDialog(mActivity);
									Message msgfail = new Message();
									msgfail.what = 12;
									msgfail.obj = code + ":" + msg;
									mHandler.sendMessage(msgfail);
								}
							});
				}
			}

			// Checks only emptiness and a minimum length of six characters: "12345" gives the
			// wrong-code toast and false, while "123456" or "1234567" pass.
			private boolean notNullSmsCheck() {
				boolean res = false;

				if (etSms.getText() == null || "".equals(strSms)) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "您还没有输入短信验证码！";
					mHandler.sendMessage(msg);
				} else {
					if (strSms.length() < 6) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = "验证码输入错误";
						mHandler.sendMessage(msg);
					} else {
						res = true;
					}
				}

				return res;
			}
		});

		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * @param name
	 *            协议名
	 */
	protected boolean checkIsAgree(String name) {
		// Returns false after a toast naming the agreement, for example "您尚未浏览并同意《X》" for name X.
		if (!isAgree) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "您尚未浏览并同意《" + name + "》";
			mHandler.sendMessage(msgfail);

			return false;
		}
		return true;
	}

	/**
	 * 倒计时
	 */
	private void timeOneMinute() {
		// A background thread posts message 10 sixty times at one-second intervals and then
		// message 9. With the button showing "60秒" from case 7, the first tick shows "59秒", the
		// sixtieth shows "0秒", and message 9 restores the label.
		new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 60; i++) {
						if (contentShowing) {
							Thread.sleep(1000);
							if (mHandler != null)
								mHandler.sendEmptyMessage(10);
						}
					}
					if (mHandler != null)
						mHandler.sendEmptyMessage(9);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Countdown value shared by the ticks; only case 9 resets it to 60.
	 */
	private int time = 60;
	/**
	 * Messages from the HTTP callbacks and the countdown thread are handled here on the looper of
	 * the thread that built the fragment. Codes: 6 disables sending, 7 starts the countdown, 8 and
	 * 9 re-enable sending, 10 ticks, 12 shows a toast, 114 succeeds and 115 fails.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:// 正在获取短信验证码
				btnSendSmsCheck.setEnabled(false);
				btnSendSmsCheck.setText("正在获取验证");
				break;
			case 7:// 短信验证码发送成功
				Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
				btnSendSmsCheck.setText("60秒");
				timeOneMinute();
				break;
			case 8:// 短信验证码发送失败
				Toast.makeText(mActivity, "获取短信验证码出错，请您再试一次！", Toast.LENGTH_LONG)
						.show();
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			case 9:// 倒计时结束
				time = 60;
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;

			case 10:// 倒计时进行中
				// Pre-decrement, so the first tick after 60 shows 59.
				btnSendSmsCheck.setText(--time + "秒");
				break;

			case 115:// 交易失败
				// 设置标题
				contentShowing = false;
				// The title view belongs to the activity, so it is looked up there rather than in
				// this fragment's view.
				TextView strHead = (TextView) mActivity.findViewById(getResources()
						.getIdentifier("cmbc_titletTxtView",
								"id", mActivity.getPackageName()));
				strHead.setText("交易失败");
				Bundle bundle = new Bundle();
				bundle.putString("jsondata", (String) msg.obj);
				bundle.putString("transName", "客户发起交易失败！");
				FailFragment fl = new FailFragment();
				fl.setArguments(bundle);
				FragmentTransaction ft = mActivity.getFragmentManager()
						.beginTransaction();
				ft.replace(getResources().getIdentifier(
						"main_layout_375930324", "id",
						mActivity.getPackageName()), fl);
				ft.commit();
				break;
			case 114:// 交易成功
				contentShowing = false;
				isSuccess = true;
				// With isback already true from submit and isSuccess just set, this yields result
				// code 1 with the reply's context string.
				setResultAnswer(transApplySuccessEntity.getContext());
				mActivity.finish();
				break;

			case 12:// 提示信息
				// Every sender of code 12 supplies a text obj; it is shown as a long toast.
				Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
				break;

			default:
				break;
			}
		}
	};

	// 获取短信验证码请求
	public void sendSmsCheckRequest(SMSCheckEntity entity) {
		// Offline, the dialog is hidden and a toast is shown; the button stays enabled because
		// message 6 is not sent.
		if (!Tool.isConnectedNow(mActivity)) {
			hideDialog(mActivity);
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "当前无网络，请您联网！";
			mHandler.sendMessage(msgfail);
		} else {
			Tool.showLog("绑卡发送验证码url="
					+ Tool.getPropertiesURL(mActivity.getApplicationContext(), "URL")
					+ "netTradePlatform/trans/sendMsgCode.json");
			// Message 6 turns off the send button. It is turned back on by message 8, or by
			// message 9 at the end of the countdown and after onFail or an empty response.
			mHandler.sendEmptyMessage(6);
			showDialog(mActivity, "发送验证码，请稍候！");

			NameValuePair[] parametersBody = {
					new NameValuePair("secuNo", entity.getSecuNo()),
					new NameValuePair("usrId", entity.getUsrId()),
					new NameValuePair("token", entity.getToken()),
					new NameValuePair("orderId", entity.getOrderId()),
					new NameValuePair("bussNo", entity.getBussNo()),
					new NameValuePair("mobile", entity.getMobile()),
					new NameValuePair("transCode", entity.getTransCode()),
					new NameValuePair("fundAcc", entity.getFundAcc()),
					new NameValuePair("issueMode", entity.getIssueMode()) };

			// retCode "0000" sends 7 (toast, "60秒", countdown), and any other code sends 8. A
			// reply that is not JSON leaves retCode "" and so also sends 8; retMsg is read but not
			// used.
			Sdk_HttpTool.doPost(Tool.getPropertiesURL(
					mActivity.getApplicationContext(), "URL")
					+ "netTradePlatform/trans/sendMsgCode.json", parametersBody,
					new Sdk_ResponseListener() {

						@Override
						public void onSuccess(String response) {
							hideDialog(mActivity);
							if (response != null && !"null".equals(response)
									&& !"".equals(response)) {
								String retCode = "";
								try {
									JSONObject jo = new JSONObject(response);
									retCode = jo.getString("retCode");
									jo.getString("retMsg");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if ("0000".equals(retCode)) {// 成功
									mHandler.sendEmptyMessage(7);
								} else {
									mHandler.sendEmptyMessage(8);
								}
							} else {
								// An empty reply shows the no-network toast, and message 9
								// re-enables the send button.
								Message msgfail = new Message();
								msgfail.what = 12;
								msgfail.obj = "当前无网络，请您联网！";
								mHandler.sendMessage(msgfail);
								mHandler.sendEmptyMessage(9);
							}

						}

						@Override
						public void onFail(String code, String msg) {
							hideDialog(mActivity);
							Message msgfail = new Message();
							msgfail.what = 12;
							msgfail.obj = code + ":" + msg;
							mHandler.sendMessage(msgfail);
							mHandler.sendEmptyMessage(9);
						}
					});
		}

	}

	// 只加密不解密
	public boolean encryptOnly(PassGuardEdit pgeEditPwd) {
		// Three checks in turn, each showing the same format toast and returning false: a zero
		// from getOutput3, fewer than six characters, and a failed checkMatch against the regex
		// set in InitGuardEdit. It does not read the ciphertext itself; the caller does.
		if (pgeEditPwd == null || pgeEditPwd.getOutput3() == 0) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msgfail);
			return false;
		}
		// 判断输入的正确性，如果合法则仅进行加密
		int pinTextMinLength = 6;
		if (pgeEditPwd.getInputLength() < pinTextMinLength) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msgfail);
			return false;
		}

		boolean isCheckMatch1 = pgeEditPwd.checkMatch();
		if (!isCheckMatch1) // 如果返回false
		{
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msgfail);
			return false;
		}

		return true;
	}

	// 请求加载中
	void showDialog(final Activity activity, final String msg) {
		// Runs on the UI thread, and any open dialog is dismissed first, so at most one loading
		// dialog is referenced at a time.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (dialogLoading != null) {
					dialogLoading.dismiss();
					dialogLoading = null;
				}
				dialogLoading = new DialogLoading(activity, msg);
				dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogLoading.setCancelable(false);
				dialogLoading.setCanceledOnTouchOutside(true);

				dialogLoading.show();
			}
		});
	}

	// 隐藏LoadDialog
	void hideDialog(Activity activity) {
		try {
			// Blocks the calling thread for one second before the dismiss is posted to the UI
			// thread, which is what lets the HTTP callbacks call it.
			java.lang.Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialogLoading != null) {
					dialogLoading.dismiss();
					dialogLoading = null;
				}
			}
		});
	}

	public void InitGuardEdit(PassGuardEdit passGuardEdits,
			final String random) {
		((PassGuardEdit) passGuardEdits).setButtonPress(true); // 打开按键弹起效果
		// Each typed character must be a digit or a letter; the match pattern then needs digits
		// followed by a letter or letters followed by a digit at the start, so "abc123" fits and
		// "abcdef" does not.
		passGuardEdits.setInputRegex("[0-9a-zA-Z]"); // 输入的过程中，只能输入数字和字母
		passGuardEdits
				.setMatchRegex("(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}"); // 密码必须为数字和字母的组合
		passGuardEdits.setSymbolKeyboardDisplay(false); // 不显示英文输入法中的符号键盘
		SetGuardEditOther(passGuardEdits);
		// Called last, after the regexes, the key and the keyboard actions have been set.
		passGuardEdits.initPassGuardKeyBoard();
	}

	private void SetGuardEditOther(PassGuardEdit passGuardEdits) {
		// The public key and its signature are read from the properties under RSA_PUBLIC_KEY and
		// RSA_PUBLIC_KEY_SIG.
		passGuardEdits.setPublicKey(00, Tool.getPropertiesURL(mActivity,
				"RSA_PUBLIC_KEY"), Tool.getPropertiesURL(mActivity,
				"RSA_PUBLIC_KEY_SIG"));// 设置密码控件的公钥
		passGuardEdits.setEncrypt(true);// 设置支持密码框加密参数
		passGuardEdits.setCipherKey(random); // 设置加密用的随机因子
		passGuardEdits.setIsBlankSpace(false); // 输入框不允许输入空格

		passGuardEdits.setKeyBoardShowAction(showAction); // 键盘弹出时的动作
		passGuardEdits.setKeyBoardHideAction(hideAction); // 键盘收缩时的动作

	}

	/**
	 * Created with the fragment, before any view exists; pwdAdaptationView is read only when the
	 * keyboard shows, by which time onViewCreated has assigned it.
	 */
	final doAction showAction = new doAction() {
		@Override
		public void doActionFunction() { // 完成键盘弹出时需要做的动作
			pwdAdaptationView.setVisibility(View.VISIBLE);
		}
	};

	final doAction hideAction = new doAction() {
		@Override
		public void doActionFunction() { // 完成键盘隐藏时需要做的动作

			pwdAdaptationView.setVisibility(View.GONE);

		}
	};

	/**
	 * Maps the outcome to a result code with the context string as an extra: isback true and
	 * isSuccess true gives 1, isback true and isSuccess false gives 2, and isback false gives 3.
	 * It also clears contentShowing so a running countdown stops ticking.
	 */
	public void setResultAnswer(String strAnser) {
		Intent intent = new Intent();
		intent.putExtra("context", strAnser);

		if (contentShowing) {
			contentShowing = false;
		}
		if (isback) {
			if (isSuccess) {
				mActivity.setResult(1, intent);
			} else {
				mActivity.setResult(2, intent);
			}
		} else {
			mActivity.setResult(3, intent);
		}
	}

	@Override
	public void onDestroyView() {
		// Releases the password field and nulls the reference, so a later call skips the release.
		if (null != pgePay) {
			pgePay.destory();// 释放密码控件对应的资源
			pgePay = null;
		}
		super.onDestroyView();
	}

}
