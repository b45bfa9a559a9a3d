/*
 * Shows a confirmation page for a client-initiated transfer and submits it with an SMS or voice
 * verification code and a trade password entered through a guarded, encrypting keyboard field. The
 * order data arrives as a JSON string argument, is parsed once in onCreateView, and then fills the
 * labels and feeds every request built in onViewCreated. Network callbacks report back by posting
 * numbered messages to mHandler, which shows toasts, runs the 60-second resend countdown, finishes
 * the host activity on success, or swaps in a failure page. The flags contentShowing, isSuccess
 * and the static isback are shared between the handler, the countdown thread and setResultAnswer,
 * which turns them into the activity's result code.
 */
package com.landania.pay.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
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
import com.landania.pay.model.SMSCheckEntity;
import com.landania.pay.model.Sdk_DoTransferByClientInEntity;
import com.landania.pay.model.Sdk_DoTransferByClientOutEntity;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.model.Sdk_TransferByClientEntity;
import com.landania.pay.util.ConstantValue;
import com.landania.pay.util.Sdk_HttpTool;
import com.landania.pay.util.Tool;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户发起交易确认页面
 */
public class TransferByClientFragment extends Fragment {
	/**
	 * Views are resolved by resource name through getIdentifier rather than generated id
	 * constants, so each name must exist in the layout or the field stays null.
	 */
	private TextView tvOrder;
	private TextView tvAmt;
	private TextView tvFundAcc;
	private TextView tvBank;
	private TextView clientNameTV;
	private TextView otherAccNameTV;
	/**
	 * Each of the three fee slots has a name row, an amount row and their two text views; a slot
	 * is shown only when its fee value is present.
	 */
	private LinearLayout feeName1LinearLayout;
	private LinearLayout fee1LinearLayout;
	private TextView feeName1TextView;
	private TextView fee1TextView;
	
	private LinearLayout feeName2LinearLayout;
	private LinearLayout fee2LinearLayout;
	private TextView feeName2TextView;
	private TextView fee2TextView;
	
	private LinearLayout feeName3LinearLayout;
	private LinearLayout fee3LinearLayout;
	private TextView feeName3TextView;
	private TextView fee3TextView;
	
	private TextView tvResetPWD;
	private TextView summaryTV;
	private EditText etSms;
	private PassGuardEdit pgePay;
	private Button btnSendSmsCheck;
	private Button btnSubmit;
	private View pwdAdaptationView;
	private RelativeLayout rl_yuyin;
	private TextView tv_yuyin;
	private ImageView cmbc_backBtn;
	
	private Activity mActivity;
	/**
	 * Parsed from the jsondata argument and read throughout onViewCreated and its click handlers
	 * without a null check, so callers must always supply that argument.
	 */
	private Sdk_TransferByClientEntity transferByClientEntity;
	/**
	 * Written by the submit callback and read later by handler case 114, so the success message
	 * must follow the assignment.
	 */
	private Sdk_DoTransferByClientOutEntity transferByClientOutEntity;

	/**
	 * Kept as the raw JSON so the reset-password page can be opened with the same order data.
	 */
	String jsondata = "";
	/**
	 * Server-issued value used as the cipher key of the password field; it must be assigned before
	 * InitGuardEdit runs.
	 */
	private String random;
	/**
	 * Only read by checkIsAgree; nothing in this class sets it to true.
	 */
	private boolean isAgree = false;
	/**
	 * Cleared once the page leaves (success, failure page or result set) so the countdown thread
	 * stops sleeping and finishes at once.
	 */
	private boolean contentShowing = true;
	private boolean isSuccess = false;
	/**
	 * Seconds left in the resend countdown; decremented by handler case 10 and reset to 60 by case
	 * 9.
	 */
	private int time = 60;
	/**
	 * Static, so the value is shared by every instance of this fragment; set to true just before a
	 * transfer is submitted and read by setResultAnswer to pick the result code.
	 */
	public static Boolean isback;
	private String strSms;
	private DialogLoading dialogLoading;
	/**
	 * Holds the password field's output taken just before submitting; it becomes the tradePwd
	 * request parameter.
	 */
	private String payStr = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		// The layout is inflated by name without a parent, so container layout parameters are not
		// applied to the root view.
		View view = inflater.inflate(mActivity.getResources()
				.getIdentifier("cmbc_transfer_by_client_fragment", "layout",
						mActivity.getPackageName()), null);

		// Without a jsondata key the entity stays null and onViewCreated would fail on its first
		// line.
		if (getArguments() != null) {
			Bundle b = getArguments();
			if (b.containsKey("jsondata")) {
				jsondata = b.getString("jsondata");
				transferByClientEntity = JSON.parseObject(jsondata,
						Sdk_TransferByClientEntity.class);
			}
		}
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Taken first because InitGuardEdit, a few steps below, hands this value to the password
		// field as its cipher key.
		random = transferByClientEntity.getRandomForEnc();
		tvOrder = (TextView) view.findViewById(mActivity.getResources()
				.getIdentifier("tv_trans_apply_orderId", "id",
						mActivity.getPackageName()));
		tvAmt = (TextView) view.findViewById(mActivity.getResources()
				.getIdentifier("tv_trans_apply_amt", "id",
						mActivity.getPackageName()));
		tvFundAcc = (TextView) view.findViewById(mActivity.getResources()
				.getIdentifier("tv_trans_apply_fundAcc", "id",
						mActivity.getPackageName()));
		tvBank = (TextView) view.findViewById(mActivity.getResources()
				.getIdentifier("tv_trans_apply_targFundAcc", "id",
						mActivity.getPackageName()));
		clientNameTV = (TextView) view.findViewById(mActivity.getResources()
				.getIdentifier("clientNameTV", "id",
						mActivity.getPackageName()));
		otherAccNameTV = (TextView) view.findViewById(mActivity.getResources()
				.getIdentifier("otherAccNameTV", "id",
						mActivity.getPackageName()));
		feeName1LinearLayout = (LinearLayout) view.findViewById(mActivity.getResources()//fee
				.getIdentifier("feeName1LinearLayout", "id",
						mActivity.getPackageName()));
		feeName2LinearLayout = (LinearLayout) view.findViewById(mActivity.getResources()//fee
				.getIdentifier("feeName2LinearLayout", "id",
						mActivity.getPackageName()));
		feeName3LinearLayout = (LinearLayout) view.findViewById(mActivity.getResources()//fee
				.getIdentifier("feeName3LinearLayout", "id",
						mActivity.getPackageName()));
		fee1LinearLayout = (LinearLayout) view.findViewById(mActivity.getResources()//fee
				.getIdentifier("fee1LinearLayout", "id",
						mActivity.getPackageName()));
		fee2LinearLayout = (LinearLayout) view.findViewById(mActivity.getResources()//fee
				.getIdentifier("fee2LinearLayout", "id",
						mActivity.getPackageName()));
		fee3LinearLayout = (LinearLayout) view.findViewById(mActivity.getResources()//fee
				.getIdentifier("fee3LinearLayout", "id",
						mActivity.getPackageName()));
		feeName1TextView = (TextView) view.findViewById(mActivity.getResources()//fee
				.getIdentifier("feeName1TextView", "id",
						mActivity.getPackageName()));
		feeName2TextView = (TextView) view.findViewById(mActivity.getResources()//fee
				.getIdentifier("feeName2TextView", "id",
						mActivity.getPackageName()));
		feeName3TextView = (TextView) view.findViewById(mActivity.getResources()//fee
				.getIdentifier("feeName3TextView", "id",
						mActivity.getPackageName()));
		fee1TextView = (TextView) view.findViewById(mActivity.getResources()//fee
				.getIdentifier("fee1TextView", "id",
						mActivity.getPackageName()));
		fee2TextView = (TextView) view.findViewById(mActivity.getResources()//fee
				.getIdentifier("fee2TextView", "id",
						mActivity.getPackageName()));
		fee3TextView = (TextView) view.findViewById(mActivity.getResources()//fee
				.getIdentifier("fee3TextView", "id",
						mActivity.getPackageName()));
		tvResetPWD = (TextView) view.findViewById(mActivity.getResources()
				.getIdentifier("tvResetPWD", "id",
						mActivity.getPackageName()));
		// Looked up in the activity, not in this fragment's view, because the back button sits in
		// the host's title bar.
		cmbc_backBtn = (ImageView) mActivity.findViewById(mActivity.getResources()
				.getIdentifier("cmbc_backBtn", "id", mActivity.getPackageName()));
		// A fee slot appears only when its amount is neither null nor empty; for example fee1 =
		// "2.00" with feeName1 = "手续费" shows both rows, while fee1 = "" hides both. The fee name
		// is then assumed non-null too.
		if(transferByClientEntity.getFee1()!=null&&!transferByClientEntity.getFee1().equals("")){//fee
			feeName1LinearLayout.setVisibility(View.VISIBLE);
			fee1LinearLayout.setVisibility(View.VISIBLE);
			feeName1TextView.setText(transferByClientEntity.getFeeName1().toString());
			fee1TextView.setText(transferByClientEntity.getFee1().toString());
		}else{
			feeName1LinearLayout.setVisibility(View.GONE);
			fee1LinearLayout.setVisibility(View.GONE);
		}
		if(transferByClientEntity.getFee2()!=null&&!transferByClientEntity.getFee2().equals("")){//fee
			feeName2LinearLayout.setVisibility(View.VISIBLE);
			fee2LinearLayout.setVisibility(View.VISIBLE);
			feeName2TextView.setText(transferByClientEntity.getFeeName2().toString());
			fee2TextView.setText(transferByClientEntity.getFee2().toString());
		}else{
			feeName2LinearLayout.setVisibility(View.GONE);
			fee2LinearLayout.setVisibility(View.GONE);
		}
		if(transferByClientEntity.getFee3()!=null&&!transferByClientEntity.getFee3().equals("")){//fee
			feeName3LinearLayout.setVisibility(View.VISIBLE);
			fee3LinearLayout.setVisibility(View.VISIBLE);
			feeName3TextView.setText(transferByClientEntity.getFeeName3().toString());
			fee3TextView.setText(transferByClientEntity.getFee3().toString());
		}else{
			feeName3LinearLayout.setVisibility(View.GONE);
			fee3LinearLayout.setVisibility(View.GONE);
		}
		summaryTV = (TextView) view.findViewById(mActivity.getResources()
				.getIdentifier("summaryTV", "id",
						mActivity.getPackageName()));
		pgePay = (PassGuardEdit) view.findViewById(mActivity.getResources()
				.getIdentifier("pge_trans_apply_pay", "id",
						mActivity.getPackageName()));
		etSms = (EditText) view.findViewById(mActivity.getResources()
				.getIdentifier("et_sms_check", "id", mActivity.getPackageName()));
		btnSendSmsCheck = (Button) view.findViewById(mActivity.getResources()
				.getIdentifier("btn_sms_check", "id",
						mActivity.getPackageName()));
		btnSubmit = (Button) view.findViewById(mActivity.getResources()
				.getIdentifier("btn_trans_apply_sure", "id",
						mActivity.getPackageName()));
		rl_yuyin = (RelativeLayout) view.findViewById(mActivity.getResources()
				.getIdentifier("rl_trans_apply_yuyin", "id",
						mActivity.getPackageName()));
		tv_yuyin = (TextView) view.findViewById(mActivity.getResources()
				.getIdentifier("tv_trans_apply_yuyin", "id",
						mActivity.getPackageName()));
		//密码框
		InitGuardEdit(pgePay, random);
		pwdAdaptationView = view.findViewById(mActivity.getResources()
				.getIdentifier("pwdAdaptationView", "id",
						mActivity.getPackageName()));
		
		tvOrder.setText(transferByClientEntity.getOrderId());
		// The amount is reformatted by Tool.decimalFormat for display only; the raw value from the
		// entity is what gets submitted.
		String amt = Tool.decimalFormat(transferByClientEntity.getAmt());
		tvAmt.setText(amt);
		tvFundAcc.setText(transferByClientEntity.getFundAcc());
		tvBank.setText(transferByClientEntity.getTargFundAcc());
		clientNameTV.setText(transferByClientEntity.getClientName());
		otherAccNameTV.setText(transferByClientEntity.getOtherAccName());
		summaryTV.setText(transferByClientEntity.getSummary());
		btnSendSmsCheck.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View arg0) {
				// Issue mode "0" asks the send-code service for a text message; the voice handler
				// below sends the same fields with "1".
				SMSCheckEntity smsCheckEntity=new SMSCheckEntity(transferByClientEntity.getSecuNo(), transferByClientEntity.getUsrId(), transferByClientEntity.getToken(),
						transferByClientEntity.getOrderId(), null, transferByClientEntity.getFundAcc(), null, transferByClientEntity.getTransCode(),"0");
				sendSmsCheckRequest(smsCheckEntity);
				// The voice-code option is revealed only after a text code has been requested
				// once.
				rl_yuyin.setVisibility(View.VISIBLE);
			}
		});

		tv_yuyin.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// Without a network a toast is posted and no request is made, leaving the dialog
				// and the send button untouched.
				if (Tool.isConnectedNow(mActivity) == false) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "当前无网络，请您联网！";
					mHandler.sendMessage(msg);
				} else {
					Tool.showLog("开户发送语音url="
							+ Tool.getPropertiesURL(mActivity
									.getApplicationContext(), "URL")
							+ "netTradePlatform/trans/sendMsgCode.json");
					// The loading dialog is opened before the request and closed by hideDialog in
					// both callbacks.
					showDialog(mActivity, "发送语音验证码，请稍候！");
					// 发送语音验证码
					SMSCheckEntity smsCheckEntity = new SMSCheckEntity(
							transferByClientEntity.getSecuNo(), transferByClientEntity.getUsrId(),
							transferByClientEntity.getToken(), transferByClientEntity
									.getOrderId(), null, transferByClientEntity
									.getFundAcc(), null,
							transferByClientEntity.getTransCode(), "1");
					NameValuePair[] data = { new NameValuePair("secuNo",
							smsCheckEntity.getSecuNo()),
							new NameValuePair("usrId", smsCheckEntity
									.getUsrId()),
							new NameValuePair("token", smsCheckEntity
									.getToken()),
							new NameValuePair("orderId", smsCheckEntity
									.getOrderId()),
							new NameValuePair("bussNo", smsCheckEntity.getBussNo()),
							new NameValuePair("mobile", smsCheckEntity.getMobile()),
							new NameValuePair("transCode", smsCheckEntity.getTransCode()),
							new NameValuePair("fundAcc", smsCheckEntity.getFundAcc()),
							new NameValuePair("issueMode", smsCheckEntity	.getIssueMode()) };

					String durl = Tool.getPropertiesURL(mActivity.getApplicationContext(), "URL")
							+ "netTradePlatform/trans/sendMsgCode.json";
					Sdk_HttpTool.doPost(durl, data,
							new Sdk_ResponseListener() {
								@Override
								public void onSuccess(String t) {
									hideDialog(mActivity);
									// A null, empty or literal "null" body is treated as a
									// timeout: the toast and the re-enabled send button are done
									// on the UI thread via runOnUiThread.
									if (t != null
											&& !"null".equals(t)
											&& !"".equals(t)) {
										Tool.showLog("time t=" + t);
										String speakretCode = "";
										String speakretMsg = "";
										// If the body is not valid JSON the exception is only
										// printed, both strings stay empty and the toast below
										// shows the empty message.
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
										// Only the code "0000" counts as success; any other code
										// shows the server's retMsg instead of the fixed prompt.
										if ("0000".equals(speakretCode)) {
											msgfail.obj = "您的手机将在60秒内收到95568的电话，请接听";
										} else {
											msgfail.obj = speakretMsg;
										}
										mHandler.sendMessage(msgfail);
									} else {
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

		btnSubmit.setClickable(true);
		btnSubmit.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// Clickability is turned off to block a second submission while this one is
				// validated or in flight; every exit path below turns it back on.
				btnSubmit.setClickable(false);
				// 判断网络是否可以连接
				if (Tool.isConnectedNow(mActivity) == false) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "当前无网络，请您联网！";
					mHandler.sendMessage(msg);
					btnSubmit.setClickable(true);
				} else {
					strSms = etSms.getText().toString();
					// Checks run in order: SMS code first, then the password field, and only when
					// both pass is a request built.
					if (notNullSmsCheck()) {
						if (encryptOnly(pgePay)==false) {
							btnSubmit.setClickable(true);
							return;
						}
						// The password is read from the guard field only after encryptOnly has
						// accepted it.
						payStr = pgePay.getOutput1();
						showDialog(mActivity, "发起客户交易中，请稍候！");
						// Marking isback here makes setResultAnswer report 1 or 2 instead of 3
						// once a reply arrives.
						isback = true;
						// The second field (bussNo) is sent as an empty string, and the frozen
						// flag is passed to the entity but not put into the request parameters
						// below.
						Sdk_DoTransferByClientInEntity inBean = new Sdk_DoTransferByClientInEntity(transferByClientEntity
								.getSecuNo(), transferByClientEntity.getUsrId(), transferByClientEntity.getToken(),
								transferByClientEntity.getOrderId(), "", payStr, strSms,
								transferByClientEntity.getFundAcc(), transferByClientEntity.getTargFundAcc(), transferByClientEntity
								.getAmt(), transferByClientEntity.getFrozenFlag());
						NameValuePair[] data = {
								new NameValuePair("secuNo", inBean.getSecuNo()),
								new NameValuePair("usrId", inBean.getUsrId()),
								new NameValuePair("token", inBean.getToken()),
								new NameValuePair("orderId", inBean
										.getOrderId()),
								new NameValuePair("bussNo", inBean.getBussNo()),
								new NameValuePair("tradePwd", inBean.getTradePwd()),
								new NameValuePair("channel", "1401"),
								new NameValuePair("messageCode", inBean.getMessageCode()),
								new NameValuePair("fundAcc", inBean.getFundAcc()),
								new NameValuePair("targFundAcc", inBean.getTargFundAcc()),
								new NameValuePair("amt", inBean.getAmt()) };
						String durl = Tool.getPropertiesURL(mActivity, "URL")
						+ "netTradePlatform/trans/doTransferByClient.json";
						Tool.showLog("durl=" + durl);
						Sdk_HttpTool.doPost(durl, data,
								new Sdk_ResponseListener() {
									@Override
									public void onSuccess(String t) {
										btnSubmit.setClickable(true);
										hideDialog(mActivity);
										// The body is parsed as the output entity; a null result
										// (for example from an empty body) is reported as a
										// timeout and nothing else happens.
										transferByClientOutEntity = JSON.parseObject(t,
												Sdk_DoTransferByClientOutEntity.class);
										if (transferByClientOutEntity == null) {
											Message msgEmpty = new Message();
											msgEmpty.what = 12;
											msgEmpty.obj = "网络超时，请重试！";
											mHandler.sendMessage(msgEmpty);
											return;
										}
										Tool.showLog("OpenAccountCompanySuccessJson"
												+ "=" + t.toString());
										// Type "S" means success and leads to handler case 114,
										// which sets the result and closes the activity.
										if ("S".equals(transferByClientOutEntity.getType())) {
											mHandler.sendEmptyMessage(114);
										} else {
											// On any other type the same body is reparsed as a
											// failure entity to read retCode and retMsg.
											Sdk_FailureEntity failureEntity = JSON
													.parseObject(
															t,
															Sdk_FailureEntity.class);
											// A retCode equal to PERR or MERR keeps the user on
											// this page with a toast, so they can correct the
											// input and retry; any other failure code opens the
											// failure page through case 115 with the raw body.
											if (ConstantValue.PERR.equals(failureEntity
													.getRetCode())
													|| ConstantValue.MERR
															.equals(failureEntity
																	.getRetCode())) {
												isSuccess = false;
												Message msg = new Message();
												msg.what = 12;
												msg.obj = failureEntity
														.getRetMsg();
												mHandler.sendMessage(msg);
											} else {
												Message mes = new Message();
												mes.what = 115;
												mes.obj = t;
												mHandler
														.sendMessage(mes);
											}
										}
									}

									@Override
									public void onFail(String code, String msg) {
										btnSubmit.setClickable(true);
										hideDialog(mActivity);
										Message msgfail = new Message();
										msgfail.what = 12;
										msgfail.obj = code + ":" + msg;
										mHandler
												.sendMessage(msgfail);
									}

								});
					}else{
						btnSubmit.setClickable(true);
						return;
					}
				}
			}

			// Reads strSms, which the click handler copies from the text field just before calling
			// this. Example: "12345" has length 5 and fails with the wrong-code toast; "" fails
			// with the not-entered toast; "123456" passes.
			private boolean notNullSmsCheck() {
				boolean flag = false;
				if (etSms.getText() != null && !"".equals(strSms)) {
					if(strSms.length()<6){
						Message msg = new Message();
						msg.what = 12;
						msg.obj = "验证码输入错误";
						mHandler.sendMessage(msg);
					}else {
						flag = true;
					}
				} else {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "您还没有输入短信验证码！";
					mHandler.sendMessage(msg);
				}
				return flag;
			}
		});
		
		tvResetPWD.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
				// Opens the reset-password page in the host's main container, passing the same
				// order JSON and transFlag 116; the transaction is not added to the back stack.
				ResetPwdFragment resetPwdFragment = new ResetPwdFragment();
				Bundle bundleparam=new Bundle();
				bundleparam.putString("jsondata", jsondata);
				bundleparam.putInt("transFlag", 116);
				resetPwdFragment.setArguments(bundleparam);
				FragmentManager fragmentManager = mActivity.
						getFragmentManager();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction.replace(mActivity.getResources().getIdentifier(
						"main_layout_375930324", "id", mActivity.getPackageName()),
						resetPwdFragment);
				transaction.commit();
			}
		});
		cmbc_backBtn.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
				// Leaving by the back button always returns result code 3 with no data.
				mActivity.setResult(3);
				mActivity.finish();
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Returns true when isAgree is set; otherwise posts a toast naming the document given in args
	 * and returns false.
	 */
	protected boolean checkIsAgree(String args) {
		boolean flag = true;
		if (!isAgree) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "您尚未浏览并同意《" + args + "》";
			mHandler.sendMessage(msgfail);
			flag = false;
		}
		return flag;
	}

	/**
	 * Created on the thread that constructs the fragment, so messages posted from network
	 * callbacks or the countdown thread are handled there and may touch views. Codes 6 to 10 drive
	 * the send button, 12 shows msg.obj as a toast, 114 and 115 end the page.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6: // 点击获取验证码
				btnSendSmsCheck.setEnabled(false);
				btnSendSmsCheck.setText("正在获取验证");
				break;
			// A successful send starts the countdown; the label shows "60秒" first and each later
			// tick of case 10 lowers it by one.
			case 7: // 获取验证码成功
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

			case 9: // 60秒倒计时完
				time = 60;
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;

			case 10: // 倒计时
				// Pre-decrement means the first tick shows 59秒 and the sixtieth shows 0秒, after
				// which case 9 restores 60 and re-enables the button.
				btnSendSmsCheck.setText(--time + "秒");
				break;

			case 12:
				Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
				break;
			// isSuccess is set before setResultAnswer so the result code is 1 (isback is already
			// true from the submit).
			case 114:
				contentShowing = false;
				isSuccess = true;
				setResultAnswer(transferByClientOutEntity.getContext());
				mActivity.finish();
				break;
			// The host's title is changed and the failure page replaces this one in the main
			// container, receiving the raw reply JSON and a fixed heading.
			case 115:
				contentShowing = false;
				TextView tv_title = (TextView) mActivity
				.findViewById(mActivity.getResources().getIdentifier(
						"cmbc_titletTxtView", "id", mActivity.getPackageName()));
				tv_title.setText("交易失败");
				Bundle b=new Bundle();
				b.putString("jsondata", (String) msg.obj);
				b.putString("transName", "订单支付失败！");
				FailFragment failFragment=new FailFragment();
				failFragment.setArguments(b);
				FragmentManager fragmentManager = mActivity.getFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
	    		transaction.replace(mActivity.getResources().getIdentifier(
						"main_layout_375930324", "id", mActivity.getPackageName()), failFragment);
	    		transaction.commit();
				break;
			}
		}
	};

	/**
	 * Sends sixty tick messages a second apart and then one reset message. If contentShowing turns
	 * false partway, the remaining iterations skip both the sleep and the tick, so the reset
	 * arrives immediately.
	 */
	private void timeOneMinute() {
		new Thread() {
			@Override
			public void run() {
				try {
					for (int i = 0; i < 60; i++) {
						if (contentShowing) {
						Thread.sleep(1000);
						// mHandler is a field initialised at construction and not reassigned in
						// this class, so these checks pass whenever the thread runs.
						if (mHandler != null) {
							mHandler.sendEmptyMessage(10);
						}
					}}
					if (mHandler != null) {
						mHandler.sendEmptyMessage(9);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * Requests a verification code for the given entity. Message 6 disables the send button first;
	 * a "0000" reply leads to 7 (countdown), any other reply to 8 (button re-enabled), and an
	 * empty reply or failure to a toast plus 9 (button reset).
	 */
	public void sendSmsCheckRequest(SMSCheckEntity inBean) {
		if (Tool.isConnectedNow(mActivity) == false) {
			// With no network the dialog is closed even though this method has not opened one yet;
			// hideDialog tolerates a missing dialog.
			hideDialog(mActivity);
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "当前无网络，请您联网！";
			mHandler.sendMessage(msgfail);
		} else {
			Tool.showLog("绑卡发送验证码url="+Tool.getPropertiesURL(mActivity
					.getApplicationContext(), "URL")
					+ "netTradePlatform/trans/sendMsgCode.json");
			mHandler.sendEmptyMessage(6);
			showDialog(mActivity, "发送验证码，请稍候！");
			NameValuePair[] data = {
					new NameValuePair("secuNo", inBean.getSecuNo()),
					new NameValuePair("usrId", inBean.getUsrId()),
					new NameValuePair("token", inBean.getToken()),
					new NameValuePair("orderId", inBean.getOrderId()),
					new NameValuePair("bussNo", inBean.getBussNo()),
					new NameValuePair("mobile", inBean.getMobile()),
					new NameValuePair("transCode", inBean.getTransCode()),
					new NameValuePair("fundAcc", inBean.getFundAcc()),
					new NameValuePair("issueMode", inBean.getIssueMode()) };
			String durl = Tool.getPropertiesURL(mActivity.getApplicationContext(), "URL")
					+ "netTradePlatform/trans/sendMsgCode.json";
			Sdk_HttpTool.doPost(durl, data, new Sdk_ResponseListener() {
				@Override
				public void onSuccess(String t) {
					hideDialog(mActivity);
					if (t != null && !"null".equals(t) && !"".equals(t)) {
						String retCode = "";
						// A parse failure leaves retCode empty, which is then handled like any
						// non-"0000" reply through message 8.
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
	 * Returns true only when the field exists, getOutput3 is non-zero, at least 6 characters were
	 * entered and checkMatch passes; each failing check posts the same format toast and returns
	 * false.
	 */
	public boolean encryptOnly(PassGuardEdit pgePay) {
		if(pgePay==null||pgePay.getOutput3()==0){
			Message  msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msgfail);
			return false;
		}else if(pgePay.getInputLength()<6){
			Message  msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msgfail);
			return false;
		}else{
			boolean isCheckMatch=pgePay.checkMatch();
			if(isCheckMatch==false){
				Message  msgfail = new Message();
				msgfail.what = 12;
				msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
				mHandler.sendMessage(msgfail);
				return false;
			}else{
				return true;
			}
		}
	}

	/**
	 * Replaces any dialog already showing, so at most one loading dialog is held in dialogLoading.
	 * It ignores the back key but can be dismissed by touching outside it.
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
	 * Pauses the calling thread for one second before dismissing, so the dialog stays visible at
	 * least that long after a reply; the dismissal itself is posted to the UI thread.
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
	 * Keys are limited to letters and digits, and the match pattern demands at least one digit and
	 * one letter in the leading run: "abc123" fits, "123456" does not. The other settings must be
	 * applied before initPassGuardKeyBoard.
	 */
	public void InitGuardEdit(PassGuardEdit pge, String random) {
		pge.setButtonPress(true);// 设置button点击效果
		pge.setInputRegex("[0-9a-zA-Z]");// 控制输入
		pge.setMatchRegex("(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}");// 匹配是否符合密码要求规则
		pge.setSymbolKeyboardDisplay(false);
		SetGuardEditOther(pge);
		pge.initPassGuardKeyBoard();
	}

	private void SetGuardEditOther(PassGuardEdit pge) {
		// The encryption key and its signature are read from the properties file under fixed
		// names; the field then encrypts with the server-issued random value as cipher key.
		pge.setPublicKey(0, Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY"), Tool
						.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY_SIG"));
		pge.setEncrypt(true);
		pge.setCipherKey(random);
		pge.setIsBlankSpace(false);
		pge.setKeyBoardShowAction(showAction);
		pge.setKeyBoardHideAction(hideAction);
	}

	/**
	 * Shown while the guarded keyboard is open so the layout can make room for it, and hidden
	 * again when it closes.
	 */
	final doAction showAction = new doAction() {
		public void doActionFunction() {
			pwdAdaptationView.setVisibility(View.VISIBLE);
		}
	};
	final doAction hideAction = new doAction() {
		public void doActionFunction() {
			pwdAdaptationView.setVisibility(View.GONE);
		}
	};


	/**
	 * Sets the activity result with the server context as the "context" extra. With isback true
	 * the code is 1 when isSuccess is true, else 2; with isback false it is 3. It also stops the
	 * countdown via contentShowing.
	 */
	public void setResultAnswer(String context) {
		Intent intent=new Intent();
		intent.putExtra("context", context);
		if(contentShowing){
			contentShowing=false;
		}
		// isback is a Boolean object unboxed here, so it must have been assigned before this runs.
		if(isback){
			if(isSuccess){
				mActivity.setResult(1, intent);
			}else{
				mActivity.setResult(2, intent);
			}
		}else{
			mActivity.setResult(3, intent);
		}
		
	}
	@Override
	public void onDestroyView() {
		// The guard field is released and cleared when the view is torn down, so it cannot be used
		// after onDestroyView.
		if (pgePay != null) {
			pgePay.destory();
			pgePay = null;
		}
		super.onDestroyView();
	}
}
