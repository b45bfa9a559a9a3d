/*
 * Shows a confirmation screen for one client-information change: a phone number change, a client
 * name change or an account authorization, chosen by the operFlag read from the "jsondata"
 * argument. It collects an SMS or voice verification code and a trade password from the secure
 * keyboard, then posts them to the server. onCreateView parses the argument into
 * clientInfoUpdateEntity and random, and onViewCreated depends on both, so they must run in that
 * order. Network callbacks report back by posting numbered messages to mHandler, which shows
 * toasts, runs the send-button countdown and either finishes the activity with a result or swaps
 * in a failure fragment. dialogLoading, contentShowing, isSuccess and the static isback are shared
 * by these paths and by setResultAnswer.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.cmbc.passguard.doAction;

import com.alibaba.fastjson.JSON;
import com.landania.pay.listener.NoDoubleClickListener;
import com.landania.pay.listener.Sdk_ResponseListener;
import com.landania.pay.model.ClientInfoUpdateEntity;
import com.landania.pay.model.ClientInfoUpdateSureEntity;
import com.landania.pay.model.SMSCheckEntity;
import com.landania.pay.model.Sdk_BindCardCompanySuccessEntity;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.util.ConstantValue;
import com.landania.pay.util.Sdk_HttpTool;
import com.landania.pay.util.Tool;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfoUpdateFragment extends Fragment {
	private View pwdAdaptationView;
	// 密码控件
	private PassGuardEdit pgePay;
	private Activity mActivity;
	private LinearLayout updatemobileLLY;
	private LinearLayout authorTypeLLY;
	private LinearLayout updateIDLLY;
	private LinearLayout updateID_PUB_LLY;
	private TextView tvFundAcc;
	private TextView tvOperFlag;
	private TextView tvOldMobile;
	private TextView tvMobile;
	private TextView tvAuthorType;
	private TextView tvClientName;
	private TextView tvOldClientName;
	private Button btnSubmit;
	private ImageView cmbc_backBtn;
	private DialogLoading dialogLoading;
	/**
	 * Static, so the value outlives this fragment instance; it is set true once a submit request
	 * is about to be sent, and setResultAnswer reads it to choose the activity result code.
	 */
	public static Boolean isback;
	private TextView tvResetPWD;
	/** 音频按钮 **/
	private TextView tv_yuyin;
	private RelativeLayout rl_yuyin;// 整个bar
	/**
	 * Cipher key taken from getRandomForEnc in onCreateView and handed to the password edit
	 * through InitGuardEdit and SetGuardEditOther.
	 */
	private String random;
	/** 获取验证码按钮 **/
	private Button btnSendSmsCheck;
	private EditText etSms;
	private String strSms;
	/**
	 * Read by the countdown thread on every tick; cleared by messages 114 and 115 and by
	 * setResultAnswer, which makes any running countdown loop stop sleeping and finish.
	 */
	private boolean contentShowing = true; // while the content is showing
	private boolean isSuccess = false;
	private Sdk_BindCardCompanySuccessEntity bindCardCompanySuccessEntity;
	/**
	 * Encrypted password from getOutput1, filled only after encryptOnly passes and sent as the
	 * tradePwd field.
	 */
	private String payStr = "";
	String jsondata = "";
	private ClientInfoUpdateEntity clientInfoUpdateEntity = new ClientInfoUpdateEntity();
	/**
	 * Seconds left on the send button: message 10 decrements it and message 9 puts it back to 60.
	 */
	private int time = 60;
	/**
	 * Selects the screen variant: "0" phone change, "6" client name change, "4" account
	 * authorization. It stays "0" when no "jsondata" argument is given.
	 */
	private String operFlag = "0";
	private String clientType = "1";
	private String authorType = "100";// 100 开通，其余关闭
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity=getActivity();
		View view = inflater.inflate(
				getResources().getIdentifier("cmbc_client_info_update_fragment",
						"layout", mActivity.getPackageName()), null);
		// Without arguments, or without a "jsondata" key, the default empty entity and the field
		// defaults stay in use.
		if(getArguments()!=null){
			Bundle bundle=getArguments();
			if(bundle.containsKey("jsondata")){
				jsondata=bundle.getString("jsondata");
				clientInfoUpdateEntity=JSON.parseObject(jsondata,ClientInfoUpdateEntity.class);
				random=clientInfoUpdateEntity.getRandomForEnc();
				operFlag=clientInfoUpdateEntity.getOperFlag();
			}
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		tvFundAcc = (TextView) view.findViewById(getResources().getIdentifier(
				"tvFundAcc", "id", mActivity.getPackageName()));
		tvFundAcc.setText(clientInfoUpdateEntity.getFundAcc());
		tvOperFlag = (TextView) view.findViewById(getResources().getIdentifier(
				"tvOperFlag", "id", mActivity.getPackageName()));
		authorTypeLLY=(LinearLayout) view.findViewById(getResources().getIdentifier("authorTypeLLY", "id", mActivity.getPackageName()));
		updatemobileLLY=(LinearLayout) view.findViewById(getResources().getIdentifier("updatemobileLLY", "id", mActivity.getPackageName()));
		updateIDLLY= (LinearLayout) view.findViewById(getResources().getIdentifier("updateIDLLY", "id", mActivity.getPackageName()));
		// Only the branch that matches looks up its own text views, so the views of the other two
		// variants stay null. Any other operFlag value leaves the label unset and the three
		// sections as inflated.
		if(operFlag.equals("0")){
			tvOperFlag.setText("更换手机号");
			updatemobileLLY.setVisibility(View.VISIBLE);
			updateIDLLY.setVisibility(View.GONE);
			authorTypeLLY.setVisibility(View.GONE);
			tvOldMobile = (TextView) view.findViewById(getResources().getIdentifier(
					"tvOldMobile", "id", mActivity.getPackageName()));
			tvMobile = (TextView) view.findViewById(getResources().getIdentifier(
					"tvMobile", "id", mActivity.getPackageName()));
			tvOldMobile.setText(clientInfoUpdateEntity.getOldMobile());
			tvMobile.setText(clientInfoUpdateEntity.getMobile());		
		}else if(operFlag.equals("6")){
			tvOperFlag.setText("客户名称修改");
			updatemobileLLY.setVisibility(View.GONE);
			updateIDLLY.setVisibility(View.VISIBLE);
			authorTypeLLY.setVisibility(View.GONE);
			tvClientName = (TextView) view.findViewById(getResources().getIdentifier(
					"tvClientName", "id", mActivity.getPackageName()));
			tvOldClientName = (TextView) view.findViewById(getResources().getIdentifier(
					"tvOldClientName", "id", mActivity.getPackageName()));
			tvOldClientName.setText(clientInfoUpdateEntity.getOldClientName());
			tvClientName.setText(clientInfoUpdateEntity.getClientName());
		}else if(operFlag.equals("4")){
			tvOperFlag.setText("账户授权");
			updatemobileLLY.setVisibility(View.GONE);
			updateIDLLY.setVisibility(View.GONE);
			authorTypeLLY.setVisibility(View.VISIBLE);
			tvAuthorType = (TextView) view.findViewById(getResources().getIdentifier(
					"tvAuthorType", "id", mActivity.getPackageName()));
			authorType= clientInfoUpdateEntity.getAuthorType();
			// Example: authorType "100" shows "开通 代提现"; any other value, such as "0", shows "关闭
			// 代提现".
			if(authorType.equals("100")){
				tvAuthorType.setText("开通 代提现");
			}else{tvAuthorType.setText("关闭 代提现");}
		}
		btnSubmit = (Button) view.findViewById(getResources().getIdentifier(
				"btn_bindcardcompany_sure", "id", mActivity.getPackageName()));
		pgePay = (PassGuardEdit) view.findViewById(getResources().getIdentifier(
				"pge_card_bind_company_pay", "id", mActivity.getPackageName()));
		tvResetPWD = (TextView) view.findViewById(getResources().getIdentifier(
				"tvResetPWD", "id", mActivity.getPackageName()));
		pwdAdaptationView = view.findViewById(getResources().getIdentifier(
				"pwdAdaptationView", "id", mActivity.getPackageName()));

		// The back button is looked up in the activity's layout, not in this fragment's view.
		cmbc_backBtn = (ImageView) mActivity.findViewById(mActivity.getResources()
				.getIdentifier("cmbc_backBtn", "id", mActivity.getPackageName()));
		btnSendSmsCheck = (Button) view.findViewById(getResources().getIdentifier(
				"btn_cardbindsms_check", "id", mActivity.getPackageName()));
		etSms = (EditText) view.findViewById(getResources().getIdentifier(
				"et_cardbindsms_check", "id", mActivity.getPackageName()));
		rl_yuyin = (RelativeLayout) view.findViewById(getResources()
				.getIdentifier("rl_cardbind_yuyin", "id",
						mActivity.getPackageName()));
		tv_yuyin = (TextView) view.findViewById(getResources().getIdentifier(
				"tv_cardbind_yuyin", "id", mActivity.getPackageName()));

		// 初始化安全及软键盘
		InitGuardEdit(pgePay, random);

		tvFundAcc.setText(clientInfoUpdateEntity.getFundAcc());

		/** 忘记密码 **/
		tvResetPWD.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View arg0) {
				// Passes the same jsondata on, with transFlag 107, and replaces whatever fragment
				// sits in the shared container, so this screen is left behind.
				ResetPwdFragment resetPwdFragment = new ResetPwdFragment();
				Bundle bundle = new Bundle();
				bundle.putString("jsondata", jsondata);
				bundle.putInt("transFlag", 107);
				resetPwdFragment.setArguments(bundle);
				FragmentTransaction fragmentTransaction = mActivity
						.getFragmentManager().beginTransaction();
				fragmentTransaction.replace(
						getResources().getIdentifier("main_layout_375930324",
								"id", mActivity.getPackageName()),
						resetPwdFragment);
				fragmentTransaction.commit();
			}
		});

		/** 获取短信验证码 **/
		btnSendSmsCheck.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				// The ninth argument, "0", is the issueMode sent to the server. The mobile number
				// is taken from getOldMobileReal, so the code goes to the number on record, not
				// the new one.
				SMSCheckEntity entity = new SMSCheckEntity(
						clientInfoUpdateEntity.getSecuNo(),
						clientInfoUpdateEntity.getUsrId(),
						clientInfoUpdateEntity.getToken(),
						clientInfoUpdateEntity.getOrderId(),
						clientInfoUpdateEntity.getBussNo(),
						clientInfoUpdateEntity.getFundAcc(),
						clientInfoUpdateEntity.getOldMobileReal(),
						clientInfoUpdateEntity.getTransCode(),
						"0");
				// 发送短信（默认发短信）
				sendSmsCheckRequest(entity);
				// 音频按钮点击后出现
				rl_yuyin.setVisibility(View.VISIBLE);
			}
		});

		/** 发送语音验证码 **/
		tv_yuyin.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Uses the same endpoint and fields as sendSmsCheckRequest but with issueMode "1".
				// No countdown is started and the send button is not disabled; the outcome is only
				// shown as a toast.
				if (!Tool.isConnectedNow(mActivity)) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "当前无网络，请您联网！";
					mHandler.sendMessage(msg);
				} else {
					Tool.showLog("绑卡发送语音url="
							+ Tool.getPropertiesURL(
									mActivity.getApplicationContext(), "URL")
							+ "netTradePlatform/trans/sendMsgCode.json");
					showDialog(mActivity, "发送语音验证码，请稍候！");
					SMSCheckEntity entity = new SMSCheckEntity(
							clientInfoUpdateEntity.getSecuNo(),
							clientInfoUpdateEntity.getUsrId(),
							clientInfoUpdateEntity.getToken(),
							clientInfoUpdateEntity.getOrderId(),
							clientInfoUpdateEntity.getBussNo(),
							clientInfoUpdateEntity.getFundAcc(),
							clientInfoUpdateEntity.getOldMobileReal(),
							clientInfoUpdateEntity.getTransCode(),
							"1");
					final NameValuePair[] parametersBody = {
							new NameValuePair("secuNo", entity
									.getSecuNo()),
							new NameValuePair("usrId", entity
									.getUsrId()),
							new NameValuePair("token", entity
									.getToken()),
							new NameValuePair("orderId", entity
									.getOrderId()),
							new NameValuePair("bussNo", entity
									.getBussNo()),
							new NameValuePair("mobile", entity
									.getMobile()),
							new NameValuePair("transCode", entity
									.getTransCode()),
							new NameValuePair("fundAcc", entity
									.getFundAcc()),
							new NameValuePair("issueMode", entity
									.getIssueMode()) };
					Sdk_HttpTool.doPost(
							Tool.getPropertiesURL(
									mActivity.getApplicationContext(), "URL")
									+ "netTradePlatform/trans/sendMsgCode.json",
							parametersBody, new Sdk_ResponseListener() {
								@Override
								public void onSuccess(String t) {
									hideDialog(mActivity);
									// A null body, the literal text "null" or an empty body is
									// treated as a timeout, not as a server reply.
									if (t != null && !"null".equals(t)
											&& !"".equals(t)) {
										Tool.showLog("time t=" + t);
										String speakretCode = "";
										String speakretMsg = "";
										// If the JSON is malformed or lacks retCode, speakretCode
										// stays empty, so the else branch below shows speakretMsg,
										// which may also still be empty.
										try {
											JSONObject jo = new JSONObject(t);
											speakretCode = jo.getString("retCode");
											speakretMsg = jo.getString("retMsg");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										Message msgfail = new Message();
										msgfail.what = 12;
										if ("0000".equals(speakretCode)) {
											msgfail.obj = "您的手机将在60秒内收到95568的电话，请接听";
										} else {
											msgfail.obj = speakretMsg;
										}
										mHandler.sendMessage(msgfail);
									} else {
										// Runs on the UI thread because it touches views directly
										// instead of going through mHandler.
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
		/**
		 * 确定按钮
		 */
		btnSubmit.setClickable(true);
		btnSubmit.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// The button stays unclickable during validation and the request. Every early exit
				// below turns it back on, and both response callbacks do the same.
				btnSubmit.setClickable(false);
				if (!Tool.isConnectedNow(mActivity)) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "当前无网络，请您联网！";
					mHandler.sendMessage(msg);
					btnSubmit.setClickable(true);
				} else {
					// Must be read before notNullSmsCheck, which checks this field, not the
					// EditText's current text.
					strSms = etSms.getText().toString();
					// 判断空
					if (!notNullSmsCheck()) {
						btnSubmit.setClickable(true);
						// 密码输入的合法性校验
					} else if (!encryptOnly(pgePay)) {
						btnSubmit.setClickable(true);
					} else {
						// Read only after encryptOnly has accepted the length and the pattern.
						payStr = pgePay.getOutput1();
						
						if(operFlag.equals("0")){showDialog(mActivity, "手机号修改中，请稍候！");}
						else if(operFlag.equals("6")){showDialog(mActivity, "证件信息修改中，请稍候！");}	
						else if(operFlag.equals("4")){showDialog(mActivity, "账户授权中，请稍候！");}
						isback = true;
						// The SMS code is not part of this entity; it is added to the request
						// below from strSms.
						ClientInfoUpdateSureEntity entity = new ClientInfoUpdateSureEntity(
								clientInfoUpdateEntity.getSecuNo(),
								clientInfoUpdateEntity.getUsrId(),
								clientInfoUpdateEntity.getToken(),
								clientInfoUpdateEntity.getOrderId(),
								clientInfoUpdateEntity.getFundAcc(),
								clientInfoUpdateEntity.getTransCode(),
								clientInfoUpdateEntity.getRandomForEnc(),payStr);
						final NameValuePair[] parametersBody = {
								new NameValuePair("secuNo", entity
										.getSecuNo()),
								new NameValuePair("usrId", entity
										.getUsrId()),
								new NameValuePair("token", entity
										.getToken()),
								new NameValuePair("orderId", entity
										.getOrderId()),
								new NameValuePair("tradePwd", entity
										.getTradePwd()),
								new NameValuePair("fundAcc", entity
										.getFundAcc()),
								new NameValuePair("channel",
										"1401"),
								new NameValuePair("transCode",
										entity.getTransCode()),
								new NameValuePair("messageCode", strSms), };
						String url = Tool.getPropertiesURL(mActivity, "URL")
								+ "netTradePlatform/trans/doUpdateClientInfoByCust.json";
						Sdk_HttpTool.doPost(url, parametersBody,
								new Sdk_ResponseListener() {
									@Override
									public void onSuccess(String t) {
										btnSubmit.setClickable(true);
										hideDialog(mActivity);
										// A body that fastjson parses to null is reported as a
										// timeout, and the method returns before any result
										// handling.
										bindCardCompanySuccessEntity = JSON
												.parseObject(
														t,
														Sdk_BindCardCompanySuccessEntity.class);
										if (bindCardCompanySuccessEntity == null) {
											Message msgfail = new Message();
											msgfail.what = 12;
											msgfail.obj = "网络超时，请重试！";
											mHandler.sendMessage(msgfail);
											return;
										}
										Tool.showLog("CardBindSuccessJson="
												+ t.toString());
										// Type "S" goes to message 114, which finishes with a
										// result. Otherwise the body is parsed again as a failure:
										// a retCode other than PERR and MERR goes to message 115
										// with the raw JSON, while PERR or MERR only shows retMsg
										// and keeps this screen open for another try.
										if (!"S"
												.equals(bindCardCompanySuccessEntity
														.getType())) {
											Sdk_FailureEntity failureEntity = JSON
													.parseObject(
															t,
															Sdk_FailureEntity.class);
											if (!ConstantValue.PERR
													.equals(failureEntity
															.getRetCode())
													&& !ConstantValue.MERR
															.equals(failureEntity
																	.getRetCode())) {
												Message msg = new Message();
												msg.what = 115;
												msg.obj = t;
												mHandler.sendMessage(msg);
											} else {
												isSuccess = false;
												Message msg = new Message();
												msg.what = 12;
												msg.obj = failureEntity
														.getRetMsg();
												mHandler.sendMessage(msg);
											}
										} else {
											mHandler.sendEmptyMessage(114);
										}
									}

									@Override
									public void onFail(String code, String msg) {
										btnSubmit.setClickable(true);
										hideDialog(mActivity);
										Message msgfail = new Message();
										msgfail.what = 12;
										msgfail.obj = (code + ":" + msg);
										mHandler.sendMessage(msgfail);
									}
								});
					}
				}
			}
		});

		cmbc_backBtn.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View arg0) {
				// Result code 3 is the same code setResultAnswer uses when isback is false.
				mActivity.setResult(3);
				mActivity.finish();
			}
		});
		
		
		super.onViewCreated(view, savedInstanceState);
	}
	/**
	 * Message codes: 6 disables the send button, 7 reports success and starts the countdown, 8
	 * reports a send error, 9 resets the countdown and the button, 10 shows one tick, 12 shows
	 * msg.obj as a toast, 114 finishes with a result and 115 shows the failure fragment.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// Pre-decrement: after 7 has set "60秒", the first tick shows "59秒", and the
				// sixtieth shows "0秒" just before message 9.
				btnSendSmsCheck.setText(--time + "秒");
				break;
			case 9:
				// Reset here so that the next countdown again starts from 60.
				time = 60;
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			case 7:
				Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
				btnSendSmsCheck.setText("60秒");
				timeOneMinute();
				break;
			case 8:
				Toast.makeText(mActivity, "获取短信验证码出错，请您再试一次！", Toast.LENGTH_LONG)
						.show();
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			case 6:
				btnSendSmsCheck.setEnabled(false);
				btnSendSmsCheck.setText("正在获取验证");
				break;
			// 提示信息
			case 12:
				Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
				break;
			case 114:
				// isSuccess is set before setResultAnswer is called, so with isback already true
				// the activity gets result 1 and the success context.
				contentShowing = false;
				isSuccess = true;
				setResultAnswer(bindCardCompanySuccessEntity.getContext());
				mActivity.finish();
				break;
			case 115:
				// Stops any running countdown and retitles the host activity before the failure
				// fragment replaces this one in the shared container.
				contentShowing = false;
				TextView tv = (TextView) mActivity.findViewById(getResources()
						.getIdentifier("cmbc_titletTxtView", "id",
								mActivity.getPackageName()));
				tv.setText("交易失败");
				Bundle b = new Bundle();
				b.putString("jsondata", (String) msg.obj);
				b.putString("transName", "客户信息修改失败！");
				FailFragment failFragment = new FailFragment();
				failFragment.setArguments(b);
				FragmentTransaction fragmentTransaction = mActivity
						.getFragmentManager().beginTransaction();
				fragmentTransaction.replace(
						getResources().getIdentifier("main_layout_375930324",
								"id", mActivity.getPackageName()),
						failFragment);
				fragmentTransaction.commit();
				break;
			}
		};
	};
	/**
	 * 密码键盘弹出时显示适配视图，收起时隐藏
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
	 * Sends message 6 first so the button is disabled while waiting, then shows the loading
	 * dialog. retCode "0000" leads to 7 and the countdown, any other code to 8, and a blank body
	 * or a failure to a toast plus 9, which re-enables the button.
	 */
	public void sendSmsCheckRequest(SMSCheckEntity entity) {
		if (!Tool.isConnectedNow(mActivity)) {
			hideDialog(mActivity);
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "当前无网络，请您联网！";
			mHandler.sendMessage(msgfail);
		} else {
			Tool.showLog("绑卡发送验证码url="
					+ Tool.getPropertiesURL(mActivity.getApplicationContext(),
							"URL")
					+ "netTradePlatform/trans/sendMsgCode.json");
			mHandler.sendEmptyMessage(6);
			showDialog(mActivity, "发送验证码，请稍候！");
			final NameValuePair[] parametersBody = {
					new NameValuePair("secuNo", entity.getSecuNo()),
					new NameValuePair("usrId", entity.getUsrId()),
					new NameValuePair("token", entity.getToken()),
					new NameValuePair("orderId", entity.getOrderId()),
					new NameValuePair("bussNo", entity.getBussNo()),
					new NameValuePair("mobile", entity.getMobile()),
					new NameValuePair("transCode",
							entity.getTransCode()),
					new NameValuePair("fundAcc", entity.getFundAcc()),
					new NameValuePair("issueMode",
							entity.getIssueMode()) };
			Sdk_HttpTool.doPost(
					Tool.getPropertiesURL(mActivity.getApplicationContext(),
							"URL")
							+ "netTradePlatform/trans/sendMsgCode.json", parametersBody,
					new Sdk_ResponseListener() {
						@Override
						public void onSuccess(String t) {
							hideDialog(mActivity);
							if (t != null && !"null".equals(t) && !"".equals(t)) {
								String retCode = "";
								try {
									JSONObject jo = new JSONObject(t);
									retCode = jo.getString("retCode");
									// The message text is read only to check that it exists; if it
									// is missing, the exception comes after retCode is already
									// set, so the "0000" check still applies.
									jo.getString("retMsg");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if ("0000".equals(retCode)) {
									// 成功
									mHandler.sendEmptyMessage(7);
								} else {
									// 失败
									mHandler.sendEmptyMessage(8);
								}
							} else {
								// A blank response is reported as having no network, and the
								// button is reset.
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

	/**
	 * 按键倒计时1分钟
	 */
	private void timeOneMinute() {
		// Runs 60 iterations; each one sleeps a second and posts 10 only while contentShowing is
		// true. Once the flag is cleared, the remaining iterations pass without sleeping and 9 is
		// posted at once.
		new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 60; i++) {
						if (contentShowing) { // update TextView
							sleep(1000);
							if (mHandler != null) {
								mHandler.sendEmptyMessage(10);
							}
						}
					}
					if (mHandler != null) {
						mHandler.sendEmptyMessage(9);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Returns true only when the edit exists, getOutput3 is non-zero, at least six characters were
	 * typed and checkMatch accepts them. Each failure posts the same format toast and returns
	 * false.
	 */
	public boolean encryptOnly(PassGuardEdit openAccountPay) {
		boolean flag = false;
		if (null != openAccountPay && 0 != openAccountPay.getOutput3()) {
			if (openAccountPay.getInputLength() < 6) {
				Message msgfail = new Message();
				msgfail.what = 12;
				msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
				mHandler.sendMessage(msgfail);
			} else {
				boolean isCheckMatch = openAccountPay.checkMatch();
				if (!isCheckMatch) {
					Message msgfail = new Message();
					msgfail.what = 12;
					msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
					mHandler.sendMessage(msgfail);
				} else {
					flag = true;
				}
			}
		} else {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msgfail);
		}
		return flag;
	}

	/**
	 * Built on the UI thread; any dialog still shown is dismissed first, so dialogLoading always
	 * refers to the newest one. It cannot be cancelled with the back key.
	 */
	void showDialog(final Activity activity, final String msg) {
		activity.runOnUiThread(new Runnable() {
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

	/**
	 * Sleeps one second on the calling thread before dismissing, which holds up the rest of every
	 * callback that calls it, including the messages posted after it.
	 */
	void hideDialog(Activity activity) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (dialogLoading != null) {
					dialogLoading.dismiss();
					dialogLoading = null;
				}
			}
		});
	}

	/**
	 * 键盘初始化
	 * 
	 * @param guardEdit
	 * @param random
	 */
	public void InitGuardEdit(PassGuardEdit guardEdit, String random) {
		// Sets up the password edit; it is called from onViewCreated with pgePay and the cipher
		// key parsed from the arguments.
		guardEdit.setButtonPress(true);
		// 密码输入类型
		guardEdit.setInputRegex("[0-9a-zA-Z]");
		// 密码校验类型（同时满足数字和字母）
		guardEdit.setMatchRegex("(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}");
		guardEdit.setSymbolKeyboardDisplay(false);
		SetGuardEditOther(guardEdit);

		// 初始化键盘
		guardEdit.initPassGuardKeyBoard();
	}

	private void SetGuardEditOther(PassGuardEdit guardEdit) {
		// Both the public key and its signature come from the properties read by
		// Tool.getPropertiesURL, under these two keys.
		guardEdit.setPublicKey(
				0,
				Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY"),
				Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY_SIG"));
		guardEdit.setEncrypt(true);
		guardEdit.setCipherKey(random);
		guardEdit.setIsBlankSpace(false);
		guardEdit.setKeyBoardShowAction(showAction);
		guardEdit.setKeyBoardHideAction(hideAction);
	}
	/**
	 * Result codes: isback true with isSuccess gives 1, isback true without it gives 2, and isback
	 * false gives 3. The intent carries the server's context text under "context".
	 */
	public void setResultAnswer(String context) {
		Intent intent = new Intent();
		intent.putExtra("context", context);
		// Clearing the flag stops any countdown thread from posting more ticks.
		if (contentShowing) {
			contentShowing = false; // the showing view has been released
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
	 * Expects strSms to have just been read from etSms. Example: "" gives "您还没有输入短信验证码！", "12345"
	 * gives "验证码输入错误", and "123456" passes.
	 */
	private boolean notNullSmsCheck() {
		boolean flag = false;
		if (etSms.getText() != null && !"".equals(strSms)) {
			if (strSms.length() < 6) {
				Message msgfail = new Message();
				msgfail.what = 12;
				msgfail.obj = "验证码输入错误";
				mHandler.sendMessage(msgfail);
			} else {
				flag = true;
			}
		} else {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "您还没有输入短信验证码！";
			mHandler.sendMessage(msgfail);
		}
		return flag;
	}

	@Override
	public void onDestroyView() {
		// Releases the secure edit when the view goes away and clears the field, so a second call
		// does nothing.
		if (pgePay != null) {
			pgePay.destory();
			pgePay = null;
		}
		super.onDestroyView();
	}

}
