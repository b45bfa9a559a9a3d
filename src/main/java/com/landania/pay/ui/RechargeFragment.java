/*
 * Drives a recharge confirmation screen: it parses the order passed as the "jsondata" argument,
 * shows its amount, bank, order number and up to three fee rows, and collects an SMS or voice code
 * plus a transaction password typed on a PassGuardEdit keyboard. Each network reply arrives in an
 * Sdk_ResponseListener callback, and most of them report back by posting numbered messages to
 * mHandler. The handler updates the send-code button, runs the 60-second countdown, shows toasts,
 * and either finishes the activity or swaps in FailFragment. A loading dialog is shown before each
 * request and dismissed in both callbacks of that request. setResultAnswer maps the outcome to an
 * activity result code of 1, 2 or 3.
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
import android.view.ViewStub;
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
import com.landania.pay.model.SMSCheckEntity;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.model.Sdk_ReChargeSuccessEntity;
import com.landania.pay.model.Sdk_RechargeEntity;
import com.landania.pay.model.Sdk_RechargeSureEntity;
import com.landania.pay.util.ConstantValue;
import com.landania.pay.util.Sdk_HttpTool;
import com.landania.pay.util.Tool;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by an activity whose own layout holds cmbc_backBtn, cmbc_titletTxtView and the
 * main_layout_375930324 container, because those views are looked up on the activity rather than
 * on this fragment's view.
 */
public class RechargeFragment extends Fragment {
	private Activity mActivity;
	private TextView tvBank, tvBankAcc, tvOrder, tvAmt, tvKind;
	private Button btnSubmit;
	private PassGuardEdit pgePay;
	/**
	 * Cipher key taken from the order entity and handed to the password keyboard by
	 * SetGuardEditOther.
	 */
	private String random;
	
	private ViewStub vsPersonalMessage;
	private ImageView ivPersonalMessage;
	
	String jsondata = "";// 前段传送过来的Json字符串
	private boolean isShowPersonalMessage = false;// 是否显示个人信息
	private boolean isFirstClickPersonalMessage = true;// 是否为首次点击个人信息图标
	private boolean contentShowing = true;// 判断当前页面是否显示
	private Sdk_RechargeEntity rechargeEntity;// 充值请求实体类
	private Sdk_ReChargeSuccessEntity reChargeSuccessEntity; // 充值成功实体类
	private Button btnSendSmsCheck; // 发送短信验证码
	private String strSms; // 短信验证码
	private RelativeLayout rl_yuyin;// 语音验证码布局
	private TextView tv_yuyin;// 语音验证码按钮
	/**
	 * Static, so one value is shared by every instance of this fragment; it is set to true just
	 * before the recharge request is sent, and setResultAnswer reads it to choose result 3 or
	 * result 1/2.
	 */
	public static Boolean isback; // 判断是否已提交充值请求
	private boolean isSuccess = false; // 判断交易是否成功

	private ImageView cmbc_backBtn;
	
	/**
	 *  修改充值密码
	 */
	private TextView tvResetPWD;
	
	/**
	 * 弹出框
	 */
	private DialogLoading dialogLoading = null;
	
	/**
	 * 60秒的默认值
	 */
	private int time = 60;

	/**
	 *   		费用  费用明称  包括收费的容和数额.
	 */
	private TextView tv_feiyongmingcheng1;
	private TextView tv_feiyong1;
	
	private TextView tv_feiyongmingcheng2;
	private TextView tv_feiyong2;
	
	private TextView tv_feiyongmingcheng3;
	private TextView tv_feiyong3;
	
	/**
	 * Each fee slot has separate containers for its name and its amount, so a name can show
	 * without an amount or the reverse; onViewCreated hides each container whose value is null.
	 */
	private LinearLayout layout_feiyong1;
	private LinearLayout layout_feiyong2;
	private LinearLayout layout_feiyong3;
	
	private LinearLayout layout_feiyongmingcheng1;
	private LinearLayout layout_feiyongmingcheng2;
	private LinearLayout layout_feiyongmingcheng3;
	
	/**
	 * Holds the keyboard's getOutput1 result taken on submit, which is sent as the tradePwd
	 * parameter.
	 */
	private String payStr = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every view and drawable in this class is resolved by name through getIdentifier with
		// this activity's package name, so the layout and id names used below must exist in the
		// host package.
		mActivity = this.getActivity();
		View view = inflater.inflate(getResources().getIdentifier(
				"cmbc_recharge_fragment", "layout", mActivity.getPackageName()), null);

		// rechargeEntity stays null when there are no arguments or no "jsondata" key, and
		// onViewCreated dereferences it at once, so callers must always supply this key.
		if (getArguments() != null) {
			Bundle data = getArguments();
			if (data.containsKey("jsondata")) {
				jsondata = data.getString("jsondata");
				rechargeEntity = JSON.parseObject(jsondata,
						Sdk_RechargeEntity.class);
			}
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Must be read before InitGuardEdit runs below, because SetGuardEditOther passes this
		// value to the keyboard as its cipher key.
		random = rechargeEntity.getRandomForEnc();

		// 个人信息布局
		vsPersonalMessage = (ViewStub) view.findViewById(
				getResources().getIdentifier("vs_personal_message", "id",
						mActivity.getPackageName()));

		ivPersonalMessage = (ImageView) view
				.findViewById(getResources().getIdentifier(
				"iv_recharge_personalmessage_image", "id",
						mActivity.getPackageName()));

		tvBank = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_recharge_bank", "id",
						mActivity.getPackageName()));
		tvBankAcc = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_recharge_cardnumber", "id",
						mActivity.getPackageName()));
		tvOrder = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_recharge_order", "id",
						mActivity.getPackageName()));
		tvKind = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_recharge_kind", "id",
						mActivity.getPackageName()));
		tvAmt = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_recharge_money", "id",
						mActivity.getPackageName()));
		btnSubmit = (Button) view.findViewById(getResources()
				.getIdentifier("btn_recharge_sure", "id",
						mActivity.getPackageName()));

		pgePay = (PassGuardEdit) view.findViewById(getResources()
				.getIdentifier("pge_recharge_pay", "id",
						mActivity.getPackageName()));
		/**
		 * 忘记密码点击事件
		 */
		tvResetPWD = (TextView) view.findViewById(getResources()
				.getIdentifier("tvResetPWD", "id",
						mActivity.getPackageName()));
		
		tv_feiyongmingcheng1 = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_recharge_feiyongmingcheng1", "id",
						mActivity.getPackageName()));
		tv_feiyong1 = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_recharge_feiyong1", "id",
						mActivity.getPackageName()));
		
		tv_feiyongmingcheng2 = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_recharge_feiyongmingcheng2", "id",
						mActivity.getPackageName()));
		tv_feiyong2 = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_recharge_feiyong2", "id",
						mActivity.getPackageName()));
		
		tv_feiyongmingcheng3 = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_recharge_feiyongmingcheng3", "id",
						mActivity.getPackageName()));
		tv_feiyong3 = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_recharge_feiyong3", "id",
						mActivity.getPackageName()));
		
		/**
		 * 费用布局
		 */
		layout_feiyongmingcheng1 = (LinearLayout) view.findViewById(getResources()
				.getIdentifier("layout_recharge_feiyongmingcheng1", "id",
						mActivity.getPackageName()));
		layout_feiyong1 = (LinearLayout) view.findViewById(getResources()
				.getIdentifier("layout_recharge_feiyong1", "id",
						mActivity.getPackageName()));
		
		layout_feiyongmingcheng2 = (LinearLayout) view.findViewById(getResources()
				.getIdentifier("layout_recharge_feiyongmingcheng2", "id",
						mActivity.getPackageName()));
		layout_feiyong2 = (LinearLayout) view.findViewById(getResources()
				.getIdentifier("layout_recharge_feiyong2", "id",
						mActivity.getPackageName()));
		
		layout_feiyongmingcheng3 = (LinearLayout) view.findViewById(getResources()
				.getIdentifier("layout_recharge_feiyongmingcheng3", "id",
						mActivity.getPackageName()));
		layout_feiyong3 = (LinearLayout) view.findViewById(getResources()
				.getIdentifier("layout_recharge_feiyong3", "id",
						mActivity.getPackageName()));

		// Looked up on the activity instead of on the fragment view, since the back button belongs
		// to the host's title bar.
		cmbc_backBtn = (ImageView) mActivity.findViewById(mActivity
				.getResources().getIdentifier("cmbc_backBtn", "id",
						mActivity.getPackageName()));
		
		// The same rule applies to all three slots: a non-null value shows its container with the
		// text, and null hides it. Amounts get the 元 suffix, so fee "2.00" shows as "2.00元". The
		// same six values are later sent unchanged in the recharge request.
		if (rechargeEntity.getFeeName1() != null) {
			layout_feiyongmingcheng1.setVisibility(View.VISIBLE);
			tv_feiyongmingcheng1.setText(rechargeEntity.getFeeName1());
		}else {
			layout_feiyongmingcheng1.setVisibility(View.GONE);
		}
		if (rechargeEntity.getFee1() != null) {
			layout_feiyong1.setVisibility(View.VISIBLE);
			tv_feiyong1.setText(rechargeEntity.getFee1() + "元");
		}else {
			layout_feiyong1.setVisibility(View.GONE);
		}
		if (rechargeEntity.getFeeName2() != null) {
			layout_feiyongmingcheng2.setVisibility(View.VISIBLE);
			tv_feiyongmingcheng2.setText(rechargeEntity.getFeeName2());
		}else {
			layout_feiyongmingcheng2.setVisibility(View.GONE);
		}
		if (rechargeEntity.getFee2() != null) {
			layout_feiyong2.setVisibility(View.VISIBLE);
			tv_feiyong2.setText(rechargeEntity.getFee2() + "元");
		}else {
			layout_feiyong2.setVisibility(View.GONE);
		}
		if (rechargeEntity.getFeeName3() != null) {
			layout_feiyongmingcheng3.setVisibility(View.VISIBLE);
			tv_feiyongmingcheng3.setText(rechargeEntity.getFeeName3());
		}else {
			layout_feiyongmingcheng3.setVisibility(View.GONE);
		}
		if (rechargeEntity.getFee3() != null) {
			layout_feiyong3.setVisibility(View.VISIBLE);
			tv_feiyong3.setText(rechargeEntity.getFee3() + "元");
		}else {
			layout_feiyong3.setVisibility(View.GONE);
		}

		// Runs after random is set and before any listener is wired, so the keyboard is fully
		// configured before the user can type.
		InitGuardEdit(pgePay, random);
		btnSendSmsCheck = (Button) view.findViewById(getResources()
				.getIdentifier("btn_sms_check", "id",
						mActivity.getPackageName()));
		// etSms is declared near the end of the class but assigned here. notNullSmsCheck reads it
		// on submit.
		etSms = (EditText) view.findViewById(getResources()
				.getIdentifier("et_sms_check", "id",
						mActivity.getPackageName()));
		rl_yuyin = (RelativeLayout) view.findViewById(getResources()
				.getIdentifier("rl_recharge_yuyin", "id",
						mActivity.getPackageName()));
		tv_yuyin = (TextView) view.findViewById(getResources()
				.getIdentifier("tv_recharge_yuyin", "id",
						mActivity.getPackageName()));
		// Shown and hidden by showAction and hideAction whenever the password keyboard opens or
		// closes.
		pwdAdaptationView = view.findViewById(getResources().getIdentifier("pwdAdaptationView", "id", mActivity.getPackageName()));
		
		tvKind.setText(rechargeEntity.getTransName());
		// The amount is reformatted by Tool.decimalFormat and then given the 元 suffix.
		String amt = Tool.decimalFormat(rechargeEntity.getAmt());
		tvAmt.setText(amt + "元");
		
		tvBank.setText(rechargeEntity.getBankName());
		tvBankAcc.setText(rechargeEntity.getBankAcc());
		tvOrder.setText(rechargeEntity.getOrderId());

		// Requests a text code with issueMode "0" and a null mobile. The voice-code row becomes
		// visible only once this button has been pressed.
		btnSendSmsCheck.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
					SMSCheckEntity entity = new SMSCheckEntity(
							rechargeEntity.getSecuNo(),
							rechargeEntity.getUsrId(), rechargeEntity.getToken(),
							rechargeEntity.getOrderId(),rechargeEntity.getBussNo(),
							rechargeEntity.getFundAcc(), null, rechargeEntity.getTransCode(),
							"0");
					sendSmsCheckRequest(entity);
					rl_yuyin.setVisibility(View.VISIBLE);

			}
		});
		
		//返回
		cmbc_backBtn.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View arg0) {
				// Result 3 is the same code setResultAnswer reports when no recharge was
				// submitted.
				mActivity.setResult(3);
				mActivity.finish();
			}
		});
		
		/**
		 * 忘记密码
		 */
		tvResetPWD.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View arg0) {
				// Replaces this fragment in the main_layout_375930324 container with
				// ResetPwdFragment, passing on the same jsondata plus transFlag 106. No back-stack
				// entry is added.
				ResetPwdFragment  resetPwdFragment = new ResetPwdFragment();
				Bundle data = new Bundle();
				data.putString("jsondata", jsondata);
				data.putInt("transFlag", 106);
				resetPwdFragment.setArguments(data);
				
				FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
				ft.replace(getResources().getIdentifier("main_layout_375930324", "id",
						mActivity.getPackageName()), resetPwdFragment);
				ft.commit();
			}
		});
		
		tv_yuyin.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// Voice-code request built inline with issueMode "1". Unlike sendSmsCheckRequest,
				// it posts neither message 6 nor the countdown, so the send button is left as it
				// is.
				if (!Tool.isConnectedNow(mActivity)) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "当前无网络，请您联网！";
					mHandler.sendMessage(msg);
				} else {
					Tool.showLog("开户发送语音url="
							+ Tool.getPropertiesURL(mActivity.getApplicationContext(),
									"URL") + "netTradePlatform/trans/sendMsgCode.json");
					showDialog(mActivity, "发送语音验证码，请稍候！");
					SMSCheckEntity entity = new SMSCheckEntity(
							rechargeEntity.getSecuNo(),
							rechargeEntity.getUsrId(), rechargeEntity.getToken(),
							rechargeEntity.getOrderId(),rechargeEntity.getBussNo(),
							rechargeEntity.getFundAcc(), null, rechargeEntity.getTransCode(),
							"1");
					NameValuePair[] parametersBody = {
							new NameValuePair("secuNo", entity.getSecuNo()),
							new NameValuePair("usrId", entity.getUsrId()),
							new NameValuePair("token", entity.getToken()),
							new NameValuePair("orderId", entity.getOrderId()),
							new NameValuePair("bussNo", entity.getBussNo()),
							new NameValuePair("mobile", entity.getMobile()),
							new NameValuePair("transCode", entity.getTransCode()),
							new NameValuePair("fundAcc", entity.getFundAcc()),
							new NameValuePair("issueMode", entity.getIssueMode()), };
					Sdk_HttpTool.doPost(Tool.getPropertiesURL(
							mActivity.getApplicationContext(), "URL")
							+ "netTradePlatform/trans/sendMsgCode.json", parametersBody,
							new Sdk_ResponseListener() {

								@Override
								public void onSuccess(String t) {
									hideDialog(mActivity);
									// A null body, the text "null" or an empty body counts as no
									// reply. If parsing throws, whichever of speakretCode and
									// speakretMsg was not yet read stays "", so a reply without
									// retCode falls into the else branch.
									if (t != null && !"null".equals(t)&& !"".equals(t)) {
										Tool.showLog("time t=" + t);
										String speakretCode = "";
										String speakretMsg = "";
										try {
											JSONObject jo = new JSONObject(t);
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
											msgfail.obj = "您的手机将在60秒内收到95568的电话，请接听";
										} else {
											msgfail.obj = speakretMsg;
										}
										mHandler.sendMessage(msgfail);
									} else {
										// This branch touches views directly, so it switches to
										// the UI thread itself rather than posting to mHandler. It
										// restores the send button's text and enabled state.
										mActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(mActivity,
														"网络超时，请重试！", Toast.LENGTH_LONG).show();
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
									// The toast text joins the failure code and message with a
									// colon.
									msgfail.obj = code + ":" + msg;
									mHandler.sendMessage(msgfail);
								}
							});

				}

			}
		});

		ivPersonalMessage.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Toggles the personal-info panel and swaps the icon. A ViewStub inflates its
				// layout the first time it is made visible, so initViewPersonalMessage must run
				// after setVisibility. isFirstClickPersonalMessage limits it to one run.
				if (isShowPersonalMessage) {// 已经显示
					isShowPersonalMessage = false;
					ivPersonalMessage
							.setImageResource(mActivity.getResources().getIdentifier(
									"sdk_personal_message_on", "drawable",
									mActivity.getPackageName()));
					vsPersonalMessage.setVisibility(View.GONE);
				} else {// 未显示
					isShowPersonalMessage = true;
					ivPersonalMessage
							.setImageResource(mActivity.getResources().getIdentifier(
									"sdk_personal_message_off", "drawable",
									mActivity.getPackageName()));
					vsPersonalMessage.setVisibility(View.VISIBLE);
					if (isFirstClickPersonalMessage) {// 第一次点击
						isFirstClickPersonalMessage = false;
						initViewPersonalMessage();
					}
				}
			}

			// The TextViews exist only after the stub is inflated, so they are found through the
			// activity and filled once with the client name, ID number and mobile.
			private void initViewPersonalMessage() {
				// 个人信息部分
				TextView tvRealName = (TextView) mActivity.findViewById(
						getResources().getIdentifier("tv_recharge_name", "id",
								mActivity.getPackageName()));
				TextView tvIdCode = (TextView) mActivity.findViewById(
						getResources().getIdentifier("tv_recharge_id", "id",
								mActivity.getPackageName()));
				TextView tvMobile = (TextView) mActivity.findViewById(
						getResources().getIdentifier("tv_recharge_phonenumber",
								"id", mActivity.getPackageName()));

				tvRealName.setText(rechargeEntity.getClientName());// 客户姓名
				tvIdCode.setText(rechargeEntity.getIdCode());// 身份证
				tvMobile.setText(rechargeEntity.getMobile());// 手机号
			}
		});

		// Clickability guards against a second submit while a request is in flight. It is cleared
		// on entry and restored on every early return and at the start of both callbacks.
		btnSubmit.setClickable(true);
		btnSubmit.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				btnSubmit.setClickable(false);
				//网络判断
				if (!Tool.isConnectedNow(mActivity)) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "当前无网络，请您联网！";
					mHandler.sendMessage(msg);
					btnSubmit.setClickable(true);
				} else {
					// strSms must be read here, before notNullSmsCheck, which validates this field
					// value.
					strSms = etSms.getText().toString();
					if (!notNullSmsCheck()) {
						btnSubmit.setClickable(true);
						return;
					}
					// encryptOnly posts its own toast on failure, so this branch only re-enables
					// the button.
					boolean pay = encryptOnly(pgePay);
					if (!pay) {
						btnSubmit.setClickable(true);
						return;
					}
					payStr = pgePay.getOutput1();
					showDialog(mActivity, "充值中，请稍候！");
					
					// Set before the request goes out, so setResultAnswer reports 1 or 2 instead
					// of 3 once a submit has been attempted, whatever the reply.
					isback = true;
					
					Sdk_RechargeSureEntity entity = new Sdk_RechargeSureEntity(
							rechargeEntity.getSecuNo(),
							rechargeEntity.getUsrId(), rechargeEntity.getToken(),
							rechargeEntity.getOrderId(),rechargeEntity.getBussNo(),
							payStr, rechargeEntity.getFundAcc(),
							rechargeEntity.getTransCode(), strSms,
							rechargeEntity.getFeeName1(),
							rechargeEntity.getFee1(),
							rechargeEntity.getFeeName2(),
							rechargeEntity.getFee2(),
							rechargeEntity.getFeeName3(),
							rechargeEntity.getFee3());
					
					// 充值请求参数
					NameValuePair[] parametersBody = { new NameValuePair("secuNo", entity.getSecuNo()),
							new NameValuePair("usrId", entity.getUsrId()),
							new NameValuePair("token", entity.getToken()), 
							new NameValuePair("orderId", entity.getOrderId()), 
							new NameValuePair("bussNo", entity.getBussNo()), 
							new NameValuePair("tradePwd", entity.getTradePwd()),
							new NameValuePair("fundAcc", entity.getFundAcc()), 
							new NameValuePair("channel", "1401"), 
							new NameValuePair("transCode", entity.getTransCode()), 
							new NameValuePair("messageCode", entity.getMessageCode()),
							new NameValuePair("feeName1",entity.getFeeName1()),
							new NameValuePair("fee1",entity.getFee1()),
							new NameValuePair("feeName2",entity.getFeeName2()),
							new NameValuePair("fee2",entity.getFee2()),
							new NameValuePair("feeName3",entity.getFeeName3()),
							new NameValuePair("fee3",entity.getFee3())
							 };
					// The base address comes from the "URL" entry read by Tool.getPropertiesURL,
					// and the endpoint path is appended to it.
					String durl = Tool.getPropertiesURL(mActivity,
							"URL")
							+ "netTradePlatform/trans/doRechargeOnLine.json";
					Tool.showLog("durl=" + durl);
					Sdk_HttpTool.doPost(durl,
							parametersBody, new Sdk_ResponseListener() {
								@Override
								public void onSuccess(String t) {
									btnSubmit.setClickable(true);
									hideDialog(mActivity);// 隐藏弹出框
									
									// The reply is stored in a field because message 114 later
									// reads its context from reChargeSuccessEntity. A null parse
									// result is reported as a timeout.
									reChargeSuccessEntity = JSON
											.parseObject(
													t,
													Sdk_ReChargeSuccessEntity.class);
									Tool.showLog("OpenAccountCompanySuccessJson=" + t);
									if (reChargeSuccessEntity == null) {
										Message msg = new Message();
										msg.what = 12;
										msg.obj = "网络超时，请重试！";
										mHandler.sendMessage(msg);
										return;
									}

									// Type "S" goes to message 114. Any other type is parsed again
									// as a failure entity. A PERR or MERR retCode shows retMsg and
									// keeps the user on this screen; any other code posts 115 with
									// the raw reply, so FailFragment receives the full JSON.
									if (!"S"
											.equals(reChargeSuccessEntity
													.getType())) {
										Sdk_FailureEntity failureEntity = JSON
												.parseObject(
														t,
														Sdk_FailureEntity.class);
										/**
										 * PERR、MERR 只提示错误信息，其他失败进入失败页面
										 */
										if (ConstantValue.PERR
												.equals(failureEntity
														.getRetCode())
												|| ConstantValue.MERR
														.equals(failureEntity
																.getRetCode())) {
											isSuccess = false;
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
								public void onFail(String code, String msg) {
									btnSubmit.setClickable(true);
									hideDialog(mActivity);// 隐藏弹出框
									Message msgfail = new Message();
									msgfail.what = 12;
									msgfail.obj = code + ":" + msg;
									mHandler.sendMessage(msgfail);
								}
							});
				}
			}

			// Rejects an empty code, then any code shorter than six characters. For example,
			// "12345" is refused while "123456" and "1234567" pass, because there is no upper
			// limit or digit check.
			private boolean notNullSmsCheck() {
				boolean result = true;
				if (etSms.getText() == null || "".equals(strSms)) {
					result = false;
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "您还没有输入短信验证码！";
					mHandler.sendMessage(msg);
				} else if (strSms.length() < 6) {
					result = false;
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "验证码输入错误";
					mHandler.sendMessage(msg);
				}
				return result;
			}
		});
		// The superclass call comes after all views and listeners are set up.
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * 密码键盘输入是否正确的检验函数
	 * 
	 * @param openAccountPay
	 */
	public boolean encryptOnly(PassGuardEdit openAccountPay) {
		// Runs three checks in order, each posting the same toast: the keyboard is null or
		// getOutput3 returns 0; getInputLength is below 6; checkMatch fails the match regex set in
		// InitGuardEdit. The first failing check decides the result, and the later ones are
		// skipped.
		boolean result = true;
		if (openAccountPay == null || openAccountPay.getOutput3() == 0) {
			result = false;
			Message msg = new Message();
			msg.what = 12;
			msg.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msg);
		} else {
			if (openAccountPay.getInputLength() < 6) {
				result = false;
				Message msg = new Message();
				msg.what = 12;
				msg.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
				mHandler.sendMessage(msg);
			} else {
				// 第二重判断，数字和字母的验证
				boolean isCheckMatch1 = openAccountPay.checkMatch();

				if (!isCheckMatch1) {
					result = false;
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
					mHandler.sendMessage(msg);
				}
			}
		}
		return result;
	}

	/**
	 * A background thread sends up to 60 tick messages (10) one second apart and then message 9.
	 * While contentShowing is false, a loop pass neither sleeps nor ticks, so after the screen is
	 * left the loop ends almost at once and posts 9. Starting from time 60, the ticks show 59秒
	 * down to 0秒, and then 9 resets time to 60.
	 */
	private void timeOneMinute() {
		Thread thread = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 60; i++) {
						if (contentShowing) {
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
			}
		};
		thread.start();
	}

	/**
	 * Posts 6 first to disable the button. A retCode of "0000" posts 7, which shows a toast and
	 * starts the countdown; any other code posts 8; an empty reply or a failure posts a toast and
	 * 9. When offline it only hides the dialog and posts a toast, leaving the button untouched.
	 */
	public void sendSmsCheckRequest(SMSCheckEntity entity) {
		if (!Tool.isConnectedNow(mActivity)) {
			hideDialog(mActivity);// 隐藏弹出框
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "当前无网络，请您联网！";
			mHandler.sendMessage(msgfail);
		} else {
			Tool.showLog("绑卡发送验证码url="
					+ Tool.getPropertiesURL(mActivity.getApplicationContext(),
							"URL") + "netTradePlatform/trans/sendMsgCode.json");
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
					new NameValuePair("issueMode", entity.getIssueMode()), };
			Sdk_HttpTool.doPost(Tool.getPropertiesURL(
					mActivity.getApplicationContext(), "URL")
					+ "netTradePlatform/trans/sendMsgCode.json", parametersBody,
					new Sdk_ResponseListener() {

						@Override
						public void onSuccess(String t) {
							hideDialog(mActivity);// 隐藏弹出框
							// If the JSON cannot be parsed, retCode stays "" and the reply is
							// treated as failure 8. retMsg is read but not used.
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
						public void onFail(String code, String msg) {
							hideDialog(mActivity);// 隐藏弹出框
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
	 * A Handler built with no Looper argument binds to the Looper of the thread that constructs
	 * the fragment, so messages posted from the response callbacks are handled there. Codes: 6, 7,
	 * 8, 9 and 10 drive the send button, 12 shows obj as a toast, 114 ends with success and 115
	 * opens FailFragment.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				btnSendSmsCheck.setEnabled(false);
				btnSendSmsCheck.setText("正在获取验证");
				break;
			case 7:
				Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
				// time is still 60 here, so the first tick of message 10 shows 59秒.
				btnSendSmsCheck.setText("60秒");
				// 60秒
				timeOneMinute();
				break;
			case 8:
				Toast.makeText(mActivity, "获取短信验证码出错，请您再试一次！", Toast.LENGTH_LONG)
						.show();
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			case 10:
				// The pre-decrement shows the value after the tick: 60 becomes 59 on the first
				// message.
				btnSendSmsCheck.setText((--time) + "秒");
				break;
			case 9:
				// Resetting to 60 lets the next countdown start from a full minute.
				time = 60;
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			// isSuccess is set before setResultAnswer, so with isback already true the activity
			// gets result 1 and the context string. Clearing contentShowing stops a running
			// countdown from ticking.
			case 114:
				contentShowing = false;
				isSuccess = true;
				setResultAnswer(reChargeSuccessEntity.getContext());
				mActivity.finish();
				break;
			// The host title changes to the failure wording, and the raw failure JSON from msg.obj
			// becomes FailFragment's jsondata in the same container used by the reset-password
			// flow.
			case 115:
				contentShowing = false;
				// 充值失败，切换到失败页面
				TextView titlettView = (TextView) mActivity.findViewById(
						getResources().getIdentifier("cmbc_titletTxtView", "id",
								mActivity.getPackageName()));
				titlettView.setText("交易失败");
				Bundle data = new Bundle();
				data.putString("jsondata", (String) msg.obj);
				data.putString("transName", "充值失败！");
				FailFragment failFragment = new FailFragment();
				failFragment.setArguments(data);

				FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
				ft.replace(getResources().getIdentifier("main_layout_375930324", "id",
						mActivity.getPackageName()), failFragment);
				ft.commit();
				break;
			case 12:
				Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

	/**
	 * Runs on the UI thread and dismisses any current dialog first, so only one loading dialog is
	 * referenced at a time. Back presses cannot cancel it.
	 */
	void showDialog(final Activity activity, final String msg) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// 判断前一个弹出框的状态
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
	 * Blocks the calling thread for one second before posting the dismissal to the UI thread. The
	 * null check makes a second call harmless.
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
	 * 初始化控件
	 * 
	 * @param guardEdit
	 * @param random
	 */
	public void InitGuardEdit(PassGuardEdit guardEdit, String random) {
		// 初始化
		guardEdit.setButtonPress(true);
		// 允许输入的字符
		guardEdit.setInputRegex("[0-9a-zA-Z]");
		// 设置安全键盘属性
		guardEdit.setMatchRegex("(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}");
		// The input regex limits each key to a letter or digit. The match regex needs a run of one
		// kind followed by the other, so "abc123" and "1a" fit while "abcdef" and "123456" do not;
		// encryptOnly applies it through checkMatch.
		guardEdit.setSymbolKeyboardDisplay(false);
		// Keys and callbacks must be set before initPassGuardKeyBoard, which is called last.
		SetGuardEditOther(guardEdit);
		// 刷新
		guardEdit.initPassGuardKeyBoard();

	}

	/**
	 * The public key and its signature come from the "RSA_PUBLIC_KEY" and "RSA_PUBLIC_KEY_SIG"
	 * properties. The cipher key is the random value read in onViewCreated, so this must run after
	 * that assignment.
	 */
	private void SetGuardEditOther(PassGuardEdit guardEdit) {
		guardEdit.setPublicKey(0, Tool.getPropertiesURL(mActivity,
				"RSA_PUBLIC_KEY"), Tool.getPropertiesURL(mActivity,
				"RSA_PUBLIC_KEY_SIG"));
		guardEdit.setEncrypt(true);
		guardEdit.setCipherKey(random);
		// 空格设置
		guardEdit.setIsBlankSpace(false);
		guardEdit.setKeyBoardShowAction(showAction);
		guardEdit.setKeyBoardHideAction(hideAction);
	}

	/**
	 * Assigned in onViewCreated. The keyboard callbacks below toggle it.
	 */
	private View pwdAdaptationView;
        /**
         * Built when the fragment is constructed, but it only reads pwdAdaptationView when the
         * keyboard opens, which happens after onViewCreated has assigned the view.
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

	private EditText etSms;

	/**
	 * Releases the keyboard and sets the result with a "context" extra. If isback and isSuccess
	 * are both true the result is 1; if isback is true and isSuccess false it is 2; if isback is
	 * false it is 3.
	 */
	public void setResultAnswer(String context) {
		Intent intent = new Intent();
		intent.putExtra("context", context);
		if(pgePay != null){
			pgePay.destory();
			pgePay = null;
		}
		// Clearing contentShowing makes a running countdown stop sleeping and ticking.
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
		// The null check skips a second destory call when setResultAnswer has already released and
		// cleared the keyboard.
		if(pgePay != null){
			pgePay.destory();
			pgePay = null;
		}
		super.onDestroyView();
	}
}
