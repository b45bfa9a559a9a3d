/*
 * Shows a card holder's details for unbinding a bank card, sends the verification-code and unbind
 * requests, and reports the outcome to the host activity. Card data arrives as a JSON argument, is
 * parsed in onCreateView and displayed in onViewCreated, which also wires every button. Requests
 * go out through Sdk_HttpTool, and their callbacks report back by sending numbered messages to
 * mHandler. mHandler updates the send button, shows toasts, finishes the activity on success or
 * swaps in a FailFragment. The flags contentShowing, isSuccess and the static isback are shared by
 * the handler, the countdown thread and setResultAnswer, which turns them into the activity's
 * result code.
 */
package com.landania.pay.ui;

import android.annotation.SuppressLint;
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
import com.landania.pay.model.Sdk_CardUnbindEntity;
import com.landania.pay.model.Sdk_CardUnbindSuccessEntity;
import com.landania.pay.model.Sdk_CardUnbindSureEntity;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.util.ConstantValue;
import com.landania.pay.util.Sdk_HttpTool;
import com.landania.pay.util.Tool;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class UnbindCardFragment extends Fragment {
	private TextView tvRealName, tvIdCode, tvMobile, tvBank, tvBankAcc,
			tvResetPWD;
	private Button btnSendSmsCheck, btnSubmit;
	private ImageView cmbc_backBtn;
	// 银行卡解绑
	private Sdk_CardUnbindEntity cardUnbindEntity;
	private Sdk_CardUnbindSuccessEntity cardUnbindSuccessEntity;
	private PassGuardEdit pgePay;
	/**
	 * Value from the card entity that becomes the password control's cipher key, so it must be set
	 * before InitGuardEdit runs.
	 */
	private String random;
	// 短信验证码
	private String strSms;
	private EditText etSms;
	private Activity mActivity;
	private DialogLoading dialogLoading;
	/**
	 * The raw argument JSON, kept so that the reset-password screen receives the same data this
	 * screen was given.
	 */
	String jsondata = "";
	// 默认是否同意
	private boolean isAgree = false;
	// Fragment是否在显示
	private boolean contentShowing=true;
	// 交易是否成功
	private boolean isSuccess = false;
	/**
	 * Set to true once an unbind request is sent, and read by setResultAnswer to pick result 1 or
	 * 2 instead of 3. Because it is static, its value is shared by every instance of this
	 * fragment.
	 */
	public static Boolean isback;
	// 60秒计时
	private int time = 60;
	/**
	 * Made visible while the password keyboard is up and hidden when the keyboard closes, through
	 * showAction and hideAction.
	 */
	private View pwdAdaptationView;
	private RelativeLayout rl_yuyin;
	private TextView tv_yuyin;
	// 密码框加密后的字符串
	private String payStr = "";


	public UnbindCardFragment() {

	}

	/**
	 * Looks the layout up by name through getIdentifier against the activity's package. When the
	 * arguments carry jsondata, it is stored and parsed into cardUnbindEntity. onViewCreated reads
	 * that entity without a null check, so the fragment must be created with this argument.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(
				getResources().getIdentifier(
						"cmbc_un_bind_card_fragment", "layout",
						mActivity.getPackageName()), null);
		if (getArguments() != null) {
			Bundle data = getArguments();
			if (data.containsKey("jsondata")) {
				jsondata = data.getString("jsondata");
				cardUnbindEntity = JSON.parseObject(jsondata,
						Sdk_CardUnbindEntity.class);
			}
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Read before any view setup because InitGuardEdit, called below, hands it to the password
		// control through SetGuardEditOther.
		random = cardUnbindEntity.getRandomForEnc();
		// 真实姓名
		tvRealName = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_notbind_name", "id",
						mActivity.getPackageName()));
		// 身份证
		tvIdCode = (TextView) view.findViewById(getResources().getIdentifier(
				"tv_notbind_id", "id", mActivity.getPackageName()));
		// 手机号码
		tvMobile = (TextView) view.findViewById(getResources().getIdentifier(
				"tv_notbind_phonenumber", "id", mActivity.getPackageName()));
		// 银行
		tvBank = (TextView) view.findViewById(getResources().getIdentifier(
				"tv_notbind_bank", "id", mActivity.getPackageName()));
		// 银行卡号
		tvBankAcc = (TextView) view.findViewById(getResources().getIdentifier(
				"tv_notbind_cardnumber", "id", mActivity.getPackageName()));
		// 提交
		btnSubmit = (Button) view
				.findViewById(getResources().getIdentifier(
						"btn_card_unbind_submit", "id",
						mActivity.getPackageName()));
		// 交易密码
		pgePay = (PassGuardEdit) view.findViewById(getResources()
				.getIdentifier("pge_notbind_pay", "id",
						mActivity.getPackageName()));
		// 重置密码
		tvResetPWD = (TextView) view
				.findViewById(getResources().getIdentifier("tvResetPWD", "id",
						mActivity.getPackageName()));

		// The show and hide actions read pwdAdaptationView only when the keyboard fires them, so
		// finding that view further down is early enough.
		InitGuardEdit(pgePay, random);
		// 短信验证码
		btnSendSmsCheck = (Button) view.findViewById(getResources()
				.getIdentifier("btn_sms_check", "id",
						mActivity.getPackageName()));
		etSms = (EditText) view.findViewById(getResources().getIdentifier(
				"et_sms_check", "id", mActivity.getPackageName()));
		rl_yuyin = (RelativeLayout) view
				.findViewById(getResources()
						.getIdentifier("rl_notbindcard_yuyin", "id",
								mActivity.getPackageName()));
		// The back button is looked up in the activity's own view tree, not in this fragment's
		// layout.
		cmbc_backBtn = (ImageView) mActivity.findViewById(mActivity
				.getResources().getIdentifier("cmbc_backBtn", "id",
						mActivity.getPackageName()));
		tv_yuyin = (TextView) view.findViewById(getResources().getIdentifier(
				"tv_notbindcard_yuyin", "id", mActivity.getPackageName()));

		pwdAdaptationView = (View) view.findViewById(getResources()
				.getIdentifier("pwdAdaptationView", "id",
						mActivity.getPackageName()));
		// 初始化数据用户名，银行卡号，银行
		tvRealName.setText(cardUnbindEntity.getClientName());
		tvIdCode.setText(cardUnbindEntity.getIdCode());
		tvMobile.setText(cardUnbindEntity.getMobile());
		tvBank.setText(cardUnbindEntity.getBankName());
		tvBankAcc.setText(cardUnbindEntity.getBankAcc());
		// Sends the code request with issueMode "0" and a null mobile, then makes rl_yuyin visible
		// so that the second code option appears after the first request.
		btnSendSmsCheck.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				SMSCheckEntity entity = new SMSCheckEntity(
						cardUnbindEntity.getSecuNo(),
						cardUnbindEntity.getUsrId(),
						cardUnbindEntity.getToken(),
						cardUnbindEntity.getOrderId(),
						cardUnbindEntity.getBussNo(),
						cardUnbindEntity.getFundAcc(), null,
						cardUnbindEntity.getTransCode(), "0");
				sendSmsCheckRequest(entity);
				rl_yuyin.setVisibility(View.VISIBLE);
			}

		});
		// Replaces the shared container with ResetPwdFragment, passing the same jsondata and
		// transFlag 105.
		tvResetPWD.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				ResetPwdFragment resetPwdFragment = new ResetPwdFragment();
				Bundle data = new Bundle();
				data.putString("jsondata", jsondata);
				data.putInt("transFlag", 105);
				resetPwdFragment.setArguments(data);
				FragmentTransaction ft = mActivity.getFragmentManager()
						.beginTransaction();
				ft.replace(
						getResources().getIdentifier("main_layout_375930324",
								"id", mActivity.getPackageName()),
						resetPwdFragment);
				ft.commit();
			}
		});
		// Leaving through the back button reports result 3 to the caller.
		cmbc_backBtn.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				mActivity.setResult(3);
				mActivity.finish();

			}
		});

		// Posts to the same endpoint with the same fields as sendSmsCheckRequest, but with
		// issueMode "1". It does not send message 6 and does not start the countdown, so the send
		// button's state is left alone.
		tv_yuyin.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {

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
					SMSCheckEntity entity = new SMSCheckEntity(
							cardUnbindEntity.getSecuNo(),
							cardUnbindEntity.getUsrId(),
							cardUnbindEntity.getToken(),
							cardUnbindEntity.getOrderId(),
							cardUnbindEntity.getBussNo(),
							cardUnbindEntity.getFundAcc(), null,
							cardUnbindEntity.getTransCode(), "1");
					NameValuePair[] parametersBody = new NameValuePair[] {
							new NameValuePair("secuNo", entity.getSecuNo()),
							new NameValuePair("usrId", entity.getUsrId()),
							new NameValuePair("token", entity.getToken()),
							new NameValuePair("orderId", entity.getOrderId()),
							new NameValuePair("bussNo", entity.getBussNo()),
							new NameValuePair("mobile", entity.getMobile()),
							new NameValuePair("transCode", entity
									.getTransCode()),
							new NameValuePair("fundAcc", entity.getFundAcc()),
							new NameValuePair("issueMode", entity.getIssueMode()) };
					Sdk_HttpTool.doPost(Tool.getPropertiesURL(
							mActivity.getApplicationContext(), "URL")
							+ "netTradePlatform/trans/sendMsgCode.json",
							parametersBody, new Sdk_ResponseListener() {

								@Override
								public void onSuccess(String t) {
									hideDialog(mActivity);
									// A body that is not valid JSON leaves both codes empty, so
									// the toast then shows the empty retMsg. Only retCode "0000"
									// shows the fixed notice.
									if (t != null && !"null".equals(t)
											&& !"".equals(t)) {
										Tool.showLog("time t=" + t);
										JSONObject jo;
										String speakretCode = "";
										String speakretMsg = "";
										try {
											jo = new JSONObject(t);
											speakretCode = jo
													.getString("retCode");
											speakretMsg = jo
													.getString("retMsg");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										Message msgfail = new Message();
										msgfail.what = 12;
										if ("0000".equals(speakretCode)) {
											msgfail.obj="您的手机将在60秒内收到95568的电话，请接听";
										} else {
											msgfail.obj=speakretMsg;
										}
										mHandler.sendMessage(msgfail);
									} else {
										// An empty or "null" body shows a timeout toast and puts
										// the send button back to its initial text and enabled
										// state.
										mActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(mActivity,"网络超时，请重试！", Toast.LENGTH_LONG).show();
												btnSendSmsCheck.setText("发送验证码");
												btnSendSmsCheck.setEnabled(true);
											}
										});
									}
								}

								@Override
								public void onFail(String code, String msg) {
									hideDialog(mActivity);
									Message msgfail = new Message();
									msgfail.what = 12;
									msgfail.obj=code+":"+msg;
									mHandler.sendMessage(msgfail);
								}
							});
				}
			}
		});
		// The button is made unclickable on each tap, and every early return and both callbacks
		// make it clickable again, so a second submit cannot go out while one is pending.
		btnSubmit.setClickable(true);
		btnSubmit.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				btnSubmit.setClickable(false);
				// Without network, the submit only toasts. Otherwise strSms is read from the view
				// first, because notNullSmsCheck tests the field rather than the view.
				if (!Tool.isConnectedNow(mActivity)) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "当前无网络，请您联网！";
					mHandler.sendMessage(msg);
					btnSubmit.setClickable(true);
				} else {
					// 获取用户输入的短信验证码
					strSms = etSms.getText().toString();
					// 判断用户输入的短信验证码是否为空
					if (!notNullSmsCheck()) {
						btnSubmit.setClickable(true);
						return;
					}
					// 判断用户交易密码是否为空
					if (!encryptOnly(pgePay)) {
						btnSubmit.setClickable(true);
						return;
					} else {
						// getOutput1 is taken only after encryptOnly has passed, and is sent as
						// tradePwd.
						payStr = pgePay.getOutput1();
						showDialog(mActivity, "银行卡解绑中，请稍候！");
						// Set before the request so that setResultAnswer later reports 1 or 2
						// rather than 3.
						isback = true;
						Sdk_CardUnbindSureEntity entity = new Sdk_CardUnbindSureEntity(
								cardUnbindEntity.getSecuNo(),
								cardUnbindEntity.getUsrId(),
								cardUnbindEntity.getToken(),
								cardUnbindEntity.getOrderId(),
								cardUnbindEntity.getBussNo(), payStr,
								cardUnbindEntity.getBankAcc(),
								cardUnbindEntity.getTransCode(),
								cardUnbindEntity.getFundAcc(), strSms);
						// 构造post所需的参数
						NameValuePair[] parametersBody = new NameValuePair[] {
								new NameValuePair("secuNo", entity.getSecuNo()),
								new NameValuePair("usrId", entity.getUsrId()),
								new NameValuePair("token", entity.getToken()),
								new NameValuePair("orderId", entity.getOrderId()),
								new NameValuePair("bussNo", entity.getBussNo()),
								new NameValuePair("tradePwd", entity.getTradePwd()),
								new NameValuePair("bankAcc", entity.getBankAcc()),
								new NameValuePair("channel", "1401"),
								new NameValuePair("transCode", entity.getTransCode()),
								new NameValuePair("fundAcc", entity.getFundAcc()),
								new NameValuePair("messageCode", entity.getMessageCode()) };
						// The endpoint is the "URL" property plus a fixed path, and the channel
						// parameter above is always "1401".
						String url = Tool.getPropertiesURL(mActivity, "URL")
								+ "netTradePlatform/trans/doUnbindCardOnLine.json";
						Tool.showLog("durl=" + url);
						Sdk_HttpTool.doPost(url, parametersBody,	new Sdk_ResponseListener() {
											@Override
											public void onSuccess(String t) {
												System.out.println("=============onSuccess===============");
												btnSubmit.setClickable(true);
												hideDialog(mActivity);
												// A null, "null" or empty body parses to null and
												// only shows a toast.
												cardUnbindSuccessEntity = JSON.parseObject(t,Sdk_CardUnbindSuccessEntity.class);
												if (cardUnbindSuccessEntity == null) {
													Message msgEmpty = new Message();
													msgEmpty.what = 12;
													msgEmpty.obj = "网络超时，请重试！";
													mHandler.sendMessage(msgEmpty);
													return;
												}
												Tool.showLog("cardUnbindSuccessEntity="+ t.toString());
												// Type "S" sends 114, which ends the activity.
												// Otherwise the body is parsed again as a failure. A
												// retCode equal to PERR or MERR only toasts and
												// keeps the user on this screen, while any other
												// retCode sends 115 with the raw body to open the
												// failure screen.
												if (!"S".equals(cardUnbindSuccessEntity.getType())) {
													System.out.println("=============11111===============");
													Sdk_FailureEntity failureEntity = JSON.parseObject(t, Sdk_FailureEntity.class);
													if (ConstantValue.PERR.equals(failureEntity.getRetCode())|| ConstantValue.MERR.equals(failureEntity.getRetCode())) {
														// 出现p/m错误，提示错误信息
														System.out.println("=============2222===============");
														isSuccess=false;
														Message msg = new Message();
														msg.what = 12;
														msg.obj = failureEntity.getRetMsg();
														mHandler.sendMessage(msg);
														
													} else {
														Message msg = new Message();
														msg.what = 115;
														msg.obj = t;
														mHandler.sendMessage(msg);
													}

												} else {
													mHandler.sendEmptyMessage(114);
												}
											}

											@Override
											public void onFail(String code,String msg) {
												System.out
														.println("=============onFail===============");
												// Toasts the code and message joined by a colon; for
												// example, code "500" with message "x" shows
												// "500:x".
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
			}
		});

		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Reads the strSms field, so the caller must copy the field from etSms first. Empty input
	 * prompts for a code, and input shorter than six characters is rejected: "12345" fails, while
	 * "123456" or anything longer passes.
	 */
	private boolean notNullSmsCheck() {
		boolean checkReuslt = false;
		if (etSms.getText() == null || "".equals(strSms)) {

			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "您还没有输入短信验证码！";
			mHandler.sendMessage(msgfail);
		} else if (strSms.length() < 6) {

			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "验证码输入错误";
			mHandler.sendMessage(msgfail);
		} else {
			checkReuslt = true;
		}
		return checkReuslt;
	}

	/**
	 * Returns true only when isAgree is set. Otherwise it toasts a message naming the protocol in
	 * book-title brackets.
	 */
	protected boolean checkIsAgree(String protocalname) {
		boolean checkIsAgreeResult = false;
		if (!isAgree) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "您尚未浏览并同意" + "《" + protocalname + "》";
			mHandler.sendMessage(msgfail);

		} else {
			checkIsAgreeResult = true;
		}
		return checkIsAgreeResult;
	}

	/**
	 * Runs on the thread that created the fragment, so background callbacks and the countdown
	 * thread change views only by sending codes here. Code 12 toasts msg.obj, and the other codes
	 * drive the send button, success or failure.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 获取短信验证码
			case 6:
				// Disables the send button while a code request is in flight.
				btnSendSmsCheck.setEnabled(false);
				btnSendSmsCheck.setText("正在获取验证");
				break;
			// Successful send: starts the countdown thread, with the label beginning at "60秒".
			case 7:
				Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
				btnSendSmsCheck.setText("60秒");
				timeOneMinute();
				break;
			case 8:
				Toast.makeText(mActivity, "获取短信验证码出错，请您再试一次！",
						Toast.LENGTH_LONG).show();
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			// End of countdown or a failed request: resets the seconds and re-enables the button.
			case 9:
				time = 60;
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			case 10:
				// Pre-decrement, so the first tick turns 60 into "59秒" and the sixtieth shows "0秒"
				// before message 9 restores it.
				btnSendSmsCheck.setText(String.valueOf(--time) + "秒");
				break;
			case 114:
				contentShowing=false;
				isSuccess=true;
				// cardUnbindSuccessEntity was filled by the submit callback before 114 was sent.
				// setResultAnswer sees isSuccess true here, so the caller gets result 1.
				setResultAnswer(cardUnbindSuccessEntity.getContext());
				mActivity.finish();
				break;
			// 解绑失败，跳转到失败界面
			case 115:
				contentShowing=false;
				((TextView) mActivity.findViewById(getResources()
						.getIdentifier("cmbc_titletTxtView", "id",
								mActivity.getPackageName()))).setText("交易失败");
				Bundle data = new Bundle();
				// The raw response body is passed on as jsondata for FailFragment to read.
				data.putString("jsondata", (String) msg.obj);
				data.putString("transName", "银行卡解绑失败！");
				FailFragment failFragment = new FailFragment();
				failFragment.setArguments(data);
				FragmentTransaction ft = mActivity.getFragmentManager()
						.beginTransaction();
				ft.replace(getResources().getIdentifier("main_layout_375930324",
						"id", mActivity.getPackageName()), failFragment);
				ft.commit();
				break;
			case 12:
				Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
				break;

			default:
				break;
			}
		};

	};

	/**
	 * Sends message 10 once a second, sixty times, then message 9. Each iteration sleeps and ticks
	 * only while contentShowing is true. After success or failure clears it, the remaining
	 * iterations skip the sleep, and message 9 follows at once.
	 */
	private void timeOneMinute() {
		new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 60; i++) 
					{
						if(contentShowing)
						{
							Thread.sleep(1000);
							if (mHandler!=null) {
								mHandler.sendEmptyMessage(10);
							}
						}
					}
					if (mHandler!=null) {
						mHandler.sendEmptyMessage(9);	
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 校验交易密码的长度和格式
	public boolean encryptOnly(PassGuardEdit openAccountPay) {
		// Passes only when getOutput3 is non-zero, the input length is at least six, and
		// checkMatch accepts the input. Each failing branch toasts the same format message.
		boolean isCheck = false;
		if (openAccountPay != null && openAccountPay.getOutput3() != 0) {
			int passtwolen = openAccountPay.getInputLength();
			if (passtwolen < 6) {

				Message msgfail = new Message();
				msgfail.what = 12;
				msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
				mHandler.sendMessage(msgfail);
			} else {
				boolean isCheckMatch1 = openAccountPay.checkMatch();
				if (!isCheckMatch1) {
					Message msgfail = new Message();
					msgfail.what = 12;
					msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
					mHandler.sendMessage(msgfail);
				} else {
					isCheck = true;
				}
			}
		} else {

			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msgfail);
		}
		return isCheck;
	}

	public void sendSmsCheckRequest(SMSCheckEntity entity) {
		// With no network, only the dialog is hidden and a toast shown. Message 6 is never sent,
		// so the button stays enabled.
		if (!Tool.isConnectedNow(mActivity)) {
			hideDialog(mActivity);
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "当前无网络，请您联网！";
			mHandler.sendMessage(msgfail);
		} else {
			Tool.showLog("解绑发送验证码url="
					+ Tool.getPropertiesURL(mActivity.getApplicationContext(),
							"URL") + "netTradePlatform/trans/sendMsgCode.json");
			// Message 6 disables the send button before the request; 7 (which starts the
			// countdown), 8 or 9 leads it back to an enabled state. An empty reply or onFail
			// shows a toast and then sends 9 to turn the button back on.
			mHandler.sendEmptyMessage(6);
			showDialog(mActivity, "发送验证码，请稍候！");
			NameValuePair[] parametersBody = new NameValuePair[] {
					new NameValuePair("secuNo", entity.getSecuNo()),
					new NameValuePair("usrId", entity.getUsrId()),
					new NameValuePair("token", entity.getToken()),
					new NameValuePair("orderId", entity.getOrderId()),
					new NameValuePair("bussNo", entity.getBussNo()),
					new NameValuePair("mobile", entity.getMobile()),
					new NameValuePair("transCode", entity.getTransCode()),
					new NameValuePair("fundAcc", entity.getFundAcc()),
					new NameValuePair("issueMode", entity.getIssueMode()) };
			Sdk_HttpTool.doPost(
					Tool.getPropertiesURL(mActivity.getApplicationContext(),
							"URL") + "netTradePlatform/trans/sendMsgCode.json",
					parametersBody, new Sdk_ResponseListener() {

						@Override
						public void onSuccess(String t) {
							hideDialog(mActivity);
							if (t != null && !"null".equals(t) && !"".equals(t)) {
								JSONObject jo;
								String retCode = "";
								@SuppressWarnings("unused")
								String retMsg = "";
								try {
									jo = new JSONObject(t);
									retCode = jo.getString("retCode");
									retMsg = jo.getString("retMsg");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Any other retCode, including the empty default left by a parse
								// failure, sends 8.
								if ("0000".equals(retCode)) {
									mHandler.sendEmptyMessage(7);
								} else {
									mHandler.sendEmptyMessage(8);
								}
							} else {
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

	// 加入dialog
	void showDialog(final Activity activity, final String msg) {

		// Works on the UI thread and dismisses any earlier dialog first, so at most one loading
		// dialog is held. The back key cannot cancel it, but a touch outside can.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (dialogLoading != null) {
					dialogLoading.dismiss();
					dialogLoading = null;
				}
				dialogLoading = new DialogLoading(activity, msg);
				dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogLoading.setCancelable(false);// 属性 :点击返回键不可取消
				dialogLoading.setCanceledOnTouchOutside(true);
				dialogLoading.show();

			}
		});
	}
	
	// dialog消失
	void hideDialog(final Activity context) {
		// The one-second pause blocks whichever thread calls this, before the dismissal is posted.
		// The null check lets repeated calls pass harmlessly.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialogLoading != null) {
					dialogLoading.dismiss();
					dialogLoading = null;
				}

			}
		});
	}

	// 初始化交易密码控件的属性
	public void InitGuardEdit(PassGuardEdit pge, String rand) {
		// Under the match rule, "abc123" fits as letters, then a digit, then the rest, while
		// "123456" has no letter and fails. checkMatch in encryptOnly applies this rule.
		pge.setButtonPress(true);
		// 可接受的输入类型是任意数字和任意字母
		pge.setInputRegex("[0-9a-zA-Z]");
		// 匹配规则是输入必须既有数字又有字母, {0,}表示输入长度无限制
		pge.setMatchRegex("(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}");
		pge.setSymbolKeyboardDisplay(false);
		// 设置其他属性
		SetGuardEditOther(pge);

		// Called last, after every input, match and encryption property has been set.
		pge.initPassGuardKeyBoard();
	}

	/**
	 * The public key and its signature come from the app properties, and the cipher key comes from
	 * the random field, which must already hold the entity's value.
	 */
	private void SetGuardEditOther(PassGuardEdit pge) {

		pge.setPublicKey(0, Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY"),
				Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY_SIG"));
		pge.setEncrypt(true);
		pge.setCipherKey(random);

		// 是否允许输入空格：
		pge.setIsBlankSpace(false);
		pge.setKeyBoardShowAction(showAction);
		pge.setKeyBoardHideAction(hideAction);
	}

	/**
	 * Handed to the password control as its keyboard show and hide callbacks, to toggle the spacer
	 * view.
	 */
	final doAction showAction = new doAction() {
		@Override
		public void doActionFunction() {
			pwdAdaptationView.setVisibility(View.VISIBLE);
		}
	};

	final doAction hideAction = new doAction() {
		@Override
		public void doActionFunction() {
			pwdAdaptationView.setVisibility(View.GONE);
		}
	};

	/**
	 * Picks the result code from the flags. After a submit with isback set, isSuccess true gives 1
	 * and false gives 2; when no submit was sent, it gives 3. The context text always travels as
	 * the "context" extra. Clearing contentShowing also stops a running countdown from ticking.
	 */
	public void setResultAnswer(String context) {
		Intent intent = new Intent();
		intent.putExtra("context", context);
		if (contentShowing) {
			contentShowing=false;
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

	/**
	 * Releases the password control and drops the reference before the view goes away.
	 */
	@Override
	public void onDestroyView() {
		if (pgePay != null) {
			pgePay.destory();
			pgePay = null;
		}
		super.onDestroyView();
	}
}
