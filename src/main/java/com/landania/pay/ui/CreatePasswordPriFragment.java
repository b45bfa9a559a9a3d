/*
 * Collects a new trade password twice through encrypting PassGuardEdit fields, plus an SMS or
 * voice code and an agreement checkbox, and posts them to the doCreatePassword endpoint.
 * onCreateView parses the "jsondata" argument into createPasswordEntity. That entity supplies the
 * account, token and order fields for every request, the header texts, and the random cipher key,
 * so it must be set before onViewCreated runs. Network callbacks report back by posting numbered
 * messages to mHandler. The handler toggles the send button, shows toasts, drives the countdown,
 * finishes the activity with a result code, or swaps in a FailFragment. contentShowing is shared
 * between the UI and the countdown thread.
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
import com.landania.pay.model.Sdk_CreatePasswordEntity;
import com.landania.pay.model.Sdk_CreatePasswordSuccessEntity;
import com.landania.pay.model.Sdk_CreatePasswordSureEntity;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.util.ConstantValue;
import com.landania.pay.util.Sdk_HttpTool;
import com.landania.pay.util.Tool;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置交易密码
 * */
public class CreatePasswordPriFragment extends Fragment{
	/**
	 * Static, so it is shared by every instance; the submit path sets it true before posting, and
	 * setResultAnswer reads it to choose result code 3 versus 1 or 2.
	 */
	public static Boolean isback;
	/**
	 * The countdown thread sleeps and posts ticks only while this is true; the success and failure
	 * messages set it false so the loop runs out without waiting.
	 */
	private boolean contentShowing = true;
	private TextView tvKind;
	private TextView tvClientName;
	private TextView tvIdCode;
	private TextView tvMobile;
	private PassGuardEdit pgePay;
	private PassGuardEdit pgeAffirm;
	private EditText etSms;
	private Button btnSendSmsCheck;
	private Button btnSubmit;
	/**
	 * Seconds left shown on the send button: message 10 pre-decrements it and message 9 resets it
	 * to 60, so after the "60秒" label the first tick shows 59.
	 */
	private int time = 60;
	private RelativeLayout rlCreateAccountAgreeIv,rlCreateAccountAgreeTv,rl_yuyin;
	private ImageView btnCreateAccountCheck;
	/**
	 * Toggled by the checkbox row; checkIsAgree blocks submission while it is false.
	 */
	private boolean isAgree = false;
	private Activity mActivity;
	private DialogLoading dialogLoading;
	private String strSms;
	private TextView tvShow1,tv_yuyin;
	private Sdk_CreatePasswordSuccessEntity createPasswordSuccessEntity;

	/**
	 * Becomes true only when the server answers with type "S"; setResultAnswer uses it to pick
	 * result 1 over 2.
	 */
	private boolean isSuccess = false;
	/**
	 * Holds output1 of the pay field after encryptDouble succeeds and is posted as tradePwd.
	 */
	private String payStr = ""; // 交易密码
	String jsondata = "";
	/**
	 * Starts as an empty entity, so onViewCreated has an object to read even when no "jsondata"
	 * argument was given.
	 */
	private Sdk_CreatePasswordEntity createPasswordEntity = new Sdk_CreatePasswordEntity();
	/**
	 * Taken from getRandomForEnc and handed to setCipherKey on both password fields; it stays null
	 * when no "jsondata" argument is present.
	 */
	private String random;
	/**
	 * Shown while the secure keyboard is up and hidden when it closes, through showAction and
	 * hideAction.
	 */
	private View pwdAdaptationView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		// The layout is looked up by name at runtime in the host package and inflated with no
		// parent; the ids, drawables and titles below are resolved the same way.
		View view = inflater.inflate(getResources().getIdentifier("cmbc_create_password_pri_fragment", "layout", mActivity.getPackageName()), null);

		if (getArguments() != null) {
			Bundle data = getArguments();
			if (data.containsKey("jsondata")) {
				jsondata = data.getString("jsondata");
				// fastjson maps the argument JSON onto the entity, whose getters feed the labels
				// and every request body.
				createPasswordEntity = JSON.parseObject(jsondata,
						Sdk_CreatePasswordEntity.class);
				random = createPasswordEntity.getRandomForEnc();
			}
		}
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		tvKind = (TextView) view.findViewById(getResources().getIdentifier("tv_create_password_transName", "id", mActivity.getPackageName()));
		tvClientName = (TextView) view
		.findViewById(getResources().getIdentifier("tv_create_password_clientName", "id", mActivity.getPackageName()));
		tvIdCode = (TextView) view
		.findViewById(getResources().getIdentifier("tv_create_password_idCode", "id", mActivity.getPackageName()));
		tvMobile = (TextView) view
		.findViewById(getResources().getIdentifier("tv_create_password_mobile", "id", mActivity.getPackageName()));
		pgePay = (PassGuardEdit) view
		.findViewById(getResources().getIdentifier("pge_create_password_pay", "id", mActivity.getPackageName()));
		pgeAffirm = (PassGuardEdit) view
		.findViewById(getResources().getIdentifier("pge_create_password_affirm", "id", mActivity.getPackageName()));

		etSms = (EditText) view.findViewById(getResources().getIdentifier("et_sms_check", "id", mActivity.getPackageName()));
		btnSendSmsCheck = (Button) view.findViewById(getResources().getIdentifier("btn_sms_check", "id", mActivity.getPackageName()));
		btnSubmit = (Button) view.findViewById(getResources().getIdentifier("btn_create_password_submit", "id", mActivity.getPackageName()));
		rlCreateAccountAgreeIv = (RelativeLayout) view.findViewById(getResources().getIdentifier("rl_create_password_check", "id", mActivity.getPackageName()));
		btnCreateAccountCheck = (ImageView) view.findViewById(getResources().getIdentifier("btn_create_password_check_iv", "id", mActivity.getPackageName()));
		rlCreateAccountAgreeTv = (RelativeLayout) view.findViewById(getResources().getIdentifier("rl_create_password_check_tv", "id", mActivity.getPackageName()));
		tvShow1 = (TextView) view.findViewById(getResources().getIdentifier("tv_password_check", "id", mActivity.getPackageName()));

		rl_yuyin = (RelativeLayout) view.findViewById(getResources().getIdentifier("rl_create_password_yuyin", "id", mActivity.getPackageName()));
		tv_yuyin =  (TextView) view.findViewById(getResources().getIdentifier("tv_create_password_yuyin", "id", mActivity.getPackageName()));
		pwdAdaptationView = view.findViewById(getResources().getIdentifier("pwdAdaptationView", "id", mActivity.getPackageName()));
		
		// Both fields get the same regexes and cipher key; this must follow the findViewById calls
		// because the keyboard hooks touch pwdAdaptationView.
		InitGuardEdit(pgePay,random);
		InitGuardEdit(pgeAffirm,random);

		tvKind.setText(createPasswordEntity.getTransName());
		tvClientName.setText(createPasswordEntity.getClientName());
		tvIdCode.setText(createPasswordEntity.getIdCode());
		tvMobile.setText(createPasswordEntity.getMobile());

		Tool.setColorTextCheck(mActivity, tvShow1);

		// Each tap flips isAgree and swaps the checkbox drawable to match, so the image always
		// mirrors the flag.
		rlCreateAccountAgreeIv.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				if (!isAgree) {
					isAgree = true;
					btnCreateAccountCheck.setImageResource(mActivity.getResources().getIdentifier("cmbc_check_box_selected", "drawable", mActivity.getPackageName()));
				} else {
					isAgree = false;
					btnCreateAccountCheck.setImageResource(mActivity.getResources().getIdentifier("cmbc_check_box_unselected", "drawable", mActivity.getPackageName()));
				}

			}
		});

		rlCreateAccountAgreeTv.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// 点击 查看
				String URL = Tool.getPropertiesURL(mActivity, "URL") + "netTradePlatform/protocol/" + createPasswordEntity.getTransCode() + "_" + createPasswordEntity.getSecuNo() + ".htm";
				Intent intent = new Intent(mActivity, AgreeSdkActivity.class);
				intent.putExtra("agreeurl", URL);
				mActivity.startActivity(intent);
			}

		});

		// Requests a text-message code with issueMode "0", then reveals the row offering the voice
		// alternative.
		btnSendSmsCheck.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View view) {

				// 发送验证码
				SMSCheckEntity smsCheckEntity = new SMSCheckEntity(
						createPasswordEntity.getSecuNo(), createPasswordEntity.getUsrId(),
						createPasswordEntity.getToken(), createPasswordEntity.getOrderId(),
						createPasswordEntity.getBussNo(), createPasswordEntity.getFundAcc(),
						createPasswordEntity.getMobile(), createPasswordEntity.getTransCode(), "0");
				sendSmsCheckRequest(smsCheckEntity);
				rl_yuyin.setVisibility(View.VISIBLE);
			}
		});

		// 语音验证请求
		tv_yuyin.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (Tool.isConnectedNow(mActivity)) {

					Tool.showLog("绑卡发送语音url=" + Tool.getPropertiesURL(mActivity.getApplicationContext(),
							"URL") + "netTradePlatform/trans/sendMsgCode.json");
					showDialog(mActivity, "发送语音验证码，请稍候！");
					
					SMSCheckEntity smsCheckEntity = new SMSCheckEntity(
							createPasswordEntity.getSecuNo(), createPasswordEntity.getUsrId(),
							createPasswordEntity.getToken(), createPasswordEntity.getOrderId(),
							createPasswordEntity.getBussNo(), createPasswordEntity.getFundAcc(),
							createPasswordEntity.getMobile(), createPasswordEntity.getTransCode(), "1");
					NameValuePair[] parametersBody = {
							new NameValuePair("secuNo", smsCheckEntity.getSecuNo()),
							new NameValuePair("usrId", smsCheckEntity.getUsrId()),
							new NameValuePair("token", smsCheckEntity.getToken()),
							new NameValuePair("orderId", smsCheckEntity.getOrderId()),
							new NameValuePair("bussNo", smsCheckEntity.getBussNo()),
							new NameValuePair("mobile", smsCheckEntity.getMobile()),
							new NameValuePair("transCode", smsCheckEntity.getTransCode()),
							new NameValuePair("fundAcc",smsCheckEntity.getFundAcc()),
							new NameValuePair("issueMode", smsCheckEntity.getIssueMode())
					};
						
					Sdk_HttpTool.doPost(Tool.getPropertiesURL(mActivity.getApplicationContext(), "URL") + "netTradePlatform/trans/sendMsgCode.json",
							parametersBody,
							new Sdk_ResponseListener() {

								@Override
								public void onSuccess(String t) {
									hideDialog(mActivity);

									// A body that is null, the literal "null" or empty counts as
									// missing.
									if (t != null && !"null".equals(t) && !"".equals(t)) {
										Tool.showLog("time t=" + t);
										String retCode = "";
										String retMsg = "";
										// If parsing fails, retCode stays empty, so the code falls
										// through to the branch that shows retMsg.
										try {
											JSONObject jo = new JSONObject(t);
											retCode = jo.getString("retCode");
											retMsg = jo.getString("retMsg");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										Message msgfail = new Message();
										msgfail.what = 12;
										if ("0000".equals(retCode)) {
											msgfail.obj = "您的手机将在60秒内收到95568的电话，请接听";
										} else {
											msgfail.obj = retMsg;
										}
										mHandler.sendMessage(msgfail);
									} else {
										// The send button is reset through runOnUiThread, since
										// the Toast and the button changes must run on the UI
										// thread.
										mActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(mActivity, "网络超时，请重试！", Toast.LENGTH_LONG).show();
												btnSendSmsCheck.setText("发送验证码");
												btnSendSmsCheck.setEnabled(true);
											}
										});
									}

								}

								@Override
								public void onFail(String error, String msg) {
								    hideDialog(mActivity);
									Message msgfail = new Message();
									msgfail.what = 12;
									msgfail.obj = error + ":" + msg;
									mHandler.sendMessage(msgfail);

								}
							});
				} else {
					Message msgfail = new Message();
					msgfail.what = 12;
					msgfail.obj = "当前无网络，请您联网！";
					mHandler.sendMessage(msgfail);
				}
			}

		});
		
		// Click-ability works as a guard against double submission: it is cleared on tap and
		// restored on every early exit and in both network callbacks.
		btnSubmit.setClickable(true) ;
		btnSubmit.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				// Checks run in order: agreement, network, SMS code, then password validation and
				// encryption; each failure restores the button and stops.
				btnSubmit.setClickable(false);
				
				// 非空校验 设置交易密码
				if (!checkIsAgree(Tool.protocol_sfxy)) {
					btnSubmit.setClickable(true);
				}else if (!Tool.isConnectedNow(mActivity)) {
					Message msgfail = new Message();
						msgfail.what = 12;
						msgfail.obj = "当前无网络，请您联网！";mHandler.sendMessage(msgfail);
						btnSubmit.setClickable(true);
				} else {
					// strSms must be read before notNullSmsCheck, which validates this field value
					// and not the EditText.
					strSms = etSms.getText().toString();
					// 短信非空校验

					if (!notNullSmsCheck()) {
						btnSubmit.setClickable(true);
					} else {
						// encryptDouble works on both password fields together; false means the
						// input was rejected, and payStr is read only after it passes.
						boolean ecrypt=Tool.encryptDouble(mActivity,pgePay,pgeAffirm);
						if(!ecrypt){
							btnSubmit.setClickable(true);
						}else{
							String durl = Tool.getPropertiesURL(mActivity, "URL") + "netTradePlatform/trans/doCreatePassword.json";
							Tool.showLog("durl=" + durl);
							showDialog(mActivity, "正在修改密码，请稍候！");
							payStr = pgePay.getOutput1();

							// Setting isback before the request makes setResultAnswer later return
							// 1 or 2 instead of 3.
							isback = true;

							Sdk_CreatePasswordSureEntity createPasswordSureEntity = new Sdk_CreatePasswordSureEntity(
									createPasswordEntity.getSecuNo(), createPasswordEntity.getUsrId(),
									createPasswordEntity.getToken(), createPasswordEntity.getOrderId(),
									createPasswordEntity.getBussNo(), createPasswordEntity.getClientName(),
									createPasswordEntity.getIdCode(), createPasswordEntity.getMobile(),
									payStr, strSms,
									createPasswordEntity.getIdType(), createPasswordEntity.getFundAcc());

							NameValuePair[] parametersBody = {
									new NameValuePair("secuNo", createPasswordSureEntity.getSecuNo()),
									new NameValuePair("usrId", createPasswordSureEntity.getUsrId()),
									new NameValuePair("token", createPasswordSureEntity.getToken()),
									new NameValuePair("orderId", createPasswordSureEntity.getOrderId()),
									new NameValuePair("bussNo", createPasswordSureEntity.getBussNo()),
									new NameValuePair("tradePwd", createPasswordSureEntity.getTradePwd()),
									new NameValuePair("channel", "1401"),
									new NameValuePair("messageCode",createPasswordSureEntity.getMessageCode()),
									new NameValuePair("idType", createPasswordSureEntity.getIdType()),
									new NameValuePair("fundAcc", createPasswordSureEntity.getFundAcc())
							};
							Sdk_HttpTool.doPost(durl,
									parametersBody,
									new Sdk_ResponseListener() {

										@Override
										public void onSuccess(String t) {
											btnSubmit.setClickable(true);
											hideDialog(mActivity);
											// A body that fastjson cannot turn into an entity
											// yields null and is reported as a timeout.
											createPasswordSuccessEntity = JSON.parseObject(
													t, Sdk_CreatePasswordSuccessEntity.class);
											Tool.showLog("CardBindSuccessJson=" + t);
											if (createPasswordSuccessEntity == null) {
												Message msgfail = new Message();
												msgfail.what = 12;
												msgfail.obj = "网络超时，请重试！";
												mHandler.sendMessage(msgfail);
												return;
											}

											// Type "S" goes to message 114, which finishes with a
											// result. Otherwise a PERR or MERR retCode only toasts
											// the message and keeps the form open for another try.
											// Any other code sends the raw JSON to message 115,
											// the failure page.
											if ("S".equals(createPasswordSuccessEntity
													.getType())) {
												mHandler.sendEmptyMessage(114);

											} else {
												Sdk_FailureEntity failureEntity = JSON.parseObject(t, Sdk_FailureEntity.class);
												if(ConstantValue.PERR.equals(failureEntity.getRetCode())||ConstantValue.MERR.equals(failureEntity.getRetCode())){
													isSuccess = false;
													Message msg = new Message();
													msg.what = 12;
													msg.obj = failureEntity.getRetMsg();
													mHandler.sendMessage(msg);
												}else{
													Message msg = new Message();
													msg.what = 115;
													msg.obj = t;
													mHandler.sendMessage(msg);
												}

											}
										}

										@Override
										public void onFail(String error, String msg) {
											btnSubmit.setClickable(true);
											hideDialog(mActivity);
											
											Message msgfail = new Message();
											msgfail.what = 12;
											msgfail.obj = error + ":"+ msg;
											mHandler.sendMessage(msgfail);
										}

									});
						}
					}
				}
		

			}
		});
		
		super.onViewCreated(view, savedInstanceState);
	}

	private boolean notNullSmsCheck() {
		// Rejects an empty code first, then anything under six characters: "12345" has length 5
		// and gives "验证码输入错误", while "123456" passes.
		if ((etSms.getText() == null) || ("".equals(strSms))) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "您还没有输入短信验证码！";
			mHandler.sendMessage(msgfail);
			return false;
		} else if (strSms.length() < 6) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "验证码输入错误";
			mHandler.sendMessage(msgfail);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 发送CheckRequest
	 * 
	 * @param smsCheckEntity
	 */
	public void sendSmsCheckRequest(SMSCheckEntity smsCheckEntity) {
		// Message 6 disables the send button before the post. A "0000" retCode then posts 7 to
		// start the countdown, any other code posts 8 to re-enable the button, and an empty body
		// or a failure toasts and posts 9 to reset it.
		if (Tool.isConnectedNow(mActivity)) {
			Tool.showLog("绑卡发送验证码url=" + Tool.getPropertiesURL(mActivity.getApplicationContext(),
					"URL") + "netTradePlatform/trans/sendMsgCode.json");
			mHandler.sendEmptyMessage(6);
			showDialog(mActivity, "发送验证码，请稍候！");
			NameValuePair[] parametersBody = {
					new NameValuePair("secuNo", smsCheckEntity.getSecuNo()),
					new NameValuePair("usrId", smsCheckEntity.getUsrId()),
					new NameValuePair("token", smsCheckEntity.getToken()),
					new NameValuePair("orderId", smsCheckEntity.getOrderId()),
					new NameValuePair("bussNo", smsCheckEntity.getBussNo()),
					new NameValuePair("mobile", smsCheckEntity.getMobile()),
					new NameValuePair("transCode", smsCheckEntity.getTransCode()),
					new NameValuePair("fundAcc",smsCheckEntity.getFundAcc()),
					new NameValuePair("issueMode", smsCheckEntity.getIssueMode())
			};
				
			Sdk_HttpTool.doPost(Tool.getPropertiesURL(mActivity.getApplicationContext(), "URL") + "netTradePlatform/trans/sendMsgCode.json",
					parametersBody,
					new Sdk_ResponseListener() {

						@Override
						public void onSuccess(String t) {
							hideDialog(mActivity);

							if (t != null && !"null".equals(t) && !"".equals(t)) {
								String retCode = "";
								try {
									JSONObject jo = new JSONObject(t);
									retCode = jo.getString("retCode");
									jo.getString("retMsg");
								} catch (JSONException e) {
									e.printStackTrace();
								}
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
						public void onFail(String error, String msg) {
							hideDialog(mActivity);
							Message msgfail = new Message();
							msgfail.what = 12;
							msgfail.obj = error + ":" + msg;
							mHandler.sendMessage(msgfail);
							mHandler.sendEmptyMessage(9);
						}
					});
		} else {
			// Offline, message 6 was never sent, so the button stays enabled and only a toast is
			// shown.
			hideDialog(mActivity);
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "当前无网络，请您联网！";
			mHandler.sendMessage(msgfail);
		}

	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment; every
	 * view change requested by background callbacks and the countdown thread passes through here.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				btnSendSmsCheck.setEnabled(false);
				btnSendSmsCheck.setText("正在获取验证");
				break;

			case 7:
				Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
				// 倒计时60秒
				btnSendSmsCheck.setText("60秒");
				timeOneMinute();
				break;

			case 9:
				time = 60;
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;

			case 10:
				// The pre-decrement means the label shows the new value: with time at 60, the
				// first tick displays "59秒".
				btnSendSmsCheck.setText(String.valueOf(--time) + "秒");
				break;

			case 8:
				Toast.makeText(mActivity, "获取短信验证码出错，请您再试一次！", Toast.LENGTH_LONG).show();
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;

			case 12:
				Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;

			case 114:
				// setResultAnswer runs before finish so the host activity gets the result code and
				// the server's context string.
				contentShowing = false;
				isSuccess = true;
				setResultAnswer(createPasswordSuccessEntity.getContext());
				mActivity.finish();				
				break;

            case 115:
			
				contentShowing = false;
				// The title view is looked up in the activity, not this fragment's view, because
				// it sits outside the fragment layout.
				TextView mhtextView =(TextView) mActivity.findViewById(getResources().getIdentifier("cmbc_titletTxtView", "id", mActivity.getPackageName()));
				mhtextView.setText("交易失败");		
				Bundle data = new Bundle();
				data.putString("jsondata", (String) msg.obj);
				data.putString("transName", "设置密码失败！(对私)");
				FailFragment failFragment = new FailFragment();
				failFragment.setArguments(data);
				FragmentTransaction ft = mActivity.getFragmentManager()
						.beginTransaction();
				// The container is replaced with a FailFragment that receives the raw server JSON
				// under "jsondata", the same key this fragment reads.
				ft.replace(getResources().getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()),
						failFragment);
				ft.commit();
				break;
				
			}
		}
	};

	/**
	 * 发送后1分钟内
	 */
	private void timeOneMinute() {
		// Exactly 60 iterations run. While contentShowing is true, each one sleeps a second and
		// posts a tick, taking time from 60 to 0. Once it turns false, the rest skip the sleep, so
		// the loop ends at once. Message 9 then resets the button either way.
		Thread thread = new Thread() {
			public void run() {
				try {
					int i = 0;
					while (i < 60) {
						if (contentShowing == true) {
							Thread.sleep(1000);
							if (mHandler != null) {
								mHandler.sendEmptyMessage(10);
							}
						}
						i = i + 1;
					}
					if (mHandler != null) {
						mHandler.sendEmptyMessage(9);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();

	}



	/**
	 * Validates one field with the same message on every failure: a null field or zero output3,
	 * fewer than six characters, or a failed checkMatch against the match regex.
	 */
	public boolean encryptOnly(PassGuardEdit openAccountPay) {
		if (openAccountPay == null || openAccountPay.getOutput3() == 0) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msgfail);
		} else if (openAccountPay.getInputLength() < 6) {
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
				return true;
			}
		}
		return false;
	}

	/**
	 * Any dialog already showing is dismissed first, so at most one loading dialog is held in
	 * dialogLoading at a time.
	 */
	void showDialog(final Activity activity, final String msg) {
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

	/**
	 * Waits one second on the calling thread, then dismisses the dialog on the UI thread and
	 * clears the reference.
	 */
	void hideDialog(final Activity activity) {
		try {
			Thread.sleep(1000);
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
	
	/**
	 * The input regex allows only letters and digits per key. The match regex needs both a letter
	 * and a digit: "abc123" matches through the letters-then-digit branch plus the trailing class,
	 * while "123456" matches neither branch. The keyboard is initialised only after all settings
	 * are applied.
	 */
	public void InitGuardEdit(PassGuardEdit guardEdit,String random) {
		guardEdit.setButtonPress(true);
		guardEdit.setInputRegex("[0-9a-zA-Z]");
		guardEdit.setMatchRegex("(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}");
		guardEdit.setSymbolKeyboardDisplay(false);
		
		SetGuardEditOther(guardEdit);
		guardEdit.initPassGuardKeyBoard();
	}
	
	private void SetGuardEditOther(PassGuardEdit guardEdit) {
		// The RSA public key and its signature come from the properties read by
		// Tool.getPropertiesURL; setCipherKey uses the random value parsed in onCreateView, so
		// that value must be set first.
		guardEdit.setPublicKey(0,Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY"), Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY_SIG"));
		guardEdit.setEncrypt(true);
		guardEdit.setCipherKey(random);
		guardEdit.setIsBlankSpace(false);
		// 设置密码键盘动画
		guardEdit.setKeyBoardShowAction(showAction);
		guardEdit.setKeyBoardHideAction(hideAction);
	}
	
	/**
	 * These field initialisers run before any lifecycle method, so both actions exist when
	 * SetGuardEditOther registers them.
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
	 * Result codes: isback true with isSuccess gives 1, isback true without success gives 2, and
	 * isback false gives 3; the answer JSON travels as the "context" extra in every case.
	 */
	public void setResultAnswer(String answerJson) {
		Intent intent = new Intent();
		intent.putExtra("context", answerJson);
		if (contentShowing) {
			contentShowing = false;
		}
		if (isback) { // 点击完成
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
	 * 校验用户是否同意协议
	 * */
	protected boolean checkIsAgree(String protocolName) {
		// A refusal posts a toast naming the protocol and returns false, so the caller stops
		// before any network work.
		if (!isAgree) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "您尚未浏览并同意《" + protocolName + "》";
			mHandler.sendMessage(msgfail);
			return false;
		}
		return true;
	}
	@Override
	public void onDestroyView() {
		// pgePay is released through destory and nulled before the view hierarchy goes away.
		if (pgePay != null) {
			pgePay.destory();
			pgePay = null;
		}
		super.onDestroyView();
	}
}
