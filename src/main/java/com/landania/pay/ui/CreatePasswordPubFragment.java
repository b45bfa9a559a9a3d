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

public class CreatePasswordPubFragment extends Fragment{
	// 布局控件设置
	private  TextView 
		tvCompanyName, tvCompanyIdCode,
		tvReprName, tvReprIdType, tvReprIdCode, 
		tvMobile, tvClientName, tvIdCode,
		tvShow1;
	private DialogLoading dialogLoading;
	private boolean contentShowing = true;
	private PassGuardEdit pgePay,pgeAffirm;
	private EditText etSms;
	private String strSms,random;
	 /**
     * 发送短信验证码按钮
     */
    private Button btnSendSmsCheck;

    /**
     * 提交按钮
     */
    private Button btnSubmit;
	
	private RelativeLayout rlCreateAccountAgreeIv,rlCreateAccountAgreeTv;
	private ImageView btnCreateAccountCheck;
	private  Activity mActivity;
	private int time = 60;
	private boolean isAgree = false;
	private boolean isSuccess = false;
	private String payStr = "";
	public  static Boolean isback;
	String jsondata = "";
	//我第一个layout布局外的根容器
	private View pwdAdaptationView;
	//第一个语音
	private TextView tv_yuyin;
	private RelativeLayout rl_yuyin;
	// 获取上个页面的对象
	private Sdk_CreatePasswordEntity createPasswordEntity = new Sdk_CreatePasswordEntity();
	// 设置密码成功的对象
	private Sdk_CreatePasswordSuccessEntity createPasswordSuccessEntity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		 
		// 加载布局
		View view = inflater.inflate(mActivity.getResources().getIdentifier("cmbc_create_password_pub_fragment", "layout", mActivity.getPackageName()), null);
		// 接收bundle
		if (getArguments() != null) {
			Bundle data = getArguments();
			if (data.containsKey("jsondata")) {
				jsondata = data.getString("jsondata");

				// If "jsondata" is missing, the default empty entity is kept, so the text fields
				// below get whatever its getters return.
				createPasswordEntity = JSON.parseObject(jsondata,
						Sdk_CreatePasswordEntity.class);
				 random = createPasswordEntity.getRandomForEnc();
			}
		}

		return view;
	}
		
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// 初始化控件
		 tvCompanyName = (TextView) view.findViewById(mActivity.getResources()
					.getIdentifier("tv_create_password_company_clientName", "id", mActivity.getPackageName()));
			tvCompanyIdCode = (TextView) view.findViewById(mActivity.getResources()
					.getIdentifier("tv_create_password_company_idCode", "id", mActivity.getPackageName()));
			tvReprName = (TextView) view.findViewById(mActivity.getResources()
					.getIdentifier("tv_create_password_company_reprName", "id", mActivity.getPackageName()));
			tvReprIdType = (TextView) view.findViewById(mActivity.getResources()
					.getIdentifier("tv_create_password_company_reprIdType", "id", mActivity.getPackageName()));
			tvReprIdCode = (TextView) view.findViewById(mActivity.getResources()
					.getIdentifier("tv_create_password_company_reprIdCode", "id", mActivity.getPackageName()));
			tvMobile = (TextView) view.findViewById(mActivity.getResources()
					.getIdentifier("tv_create_password_company_mobile", "id", mActivity.getPackageName()));
			tvClientName = (TextView) view.findViewById(mActivity.getResources()
					.getIdentifier("tv_create_password_company_actorName", "id", mActivity.getPackageName()));
			tvIdCode = (TextView) view.findViewById(mActivity.getResources()
					.getIdentifier("tv_create_password_company_actorIdCode", "id", mActivity.getPackageName()));

			pgePay = (PassGuardEdit) view.findViewById(mActivity.getResources()
					.getIdentifier("pge_create_password_company_pay", "id", mActivity.getPackageName()));
			pgeAffirm = (PassGuardEdit) view.findViewById(mActivity.getResources()
					.getIdentifier("pge_create_password_company_affirm", "id", mActivity.getPackageName()));
			etSms = (EditText) view.findViewById(mActivity.getResources()
					.getIdentifier("et_sms_check", "id", mActivity.getPackageName()));
			 btnSendSmsCheck = (Button) view.findViewById(mActivity.getResources()
						.getIdentifier("btn_sms_check", "id", mActivity.getPackageName()));

			 btnSubmit = (Button) view.findViewById(mActivity.getResources()
						.getIdentifier("btn_create_password_company_submit", "id", mActivity.getPackageName()));
				
			 rlCreateAccountAgreeIv = (RelativeLayout) view.findViewById(mActivity.getResources()
						.getIdentifier("rl_create_password_company_check", "id", mActivity.getPackageName()));
			 btnCreateAccountCheck = (ImageView) view.findViewById(mActivity.getResources()
					 .getIdentifier("btn_create_password_company_check_iv", "id", mActivity.getPackageName()));
			rlCreateAccountAgreeTv = (RelativeLayout) view.findViewById(mActivity.getResources()
					.getIdentifier("rl_create_password_company_check_tv", "id", mActivity.getPackageName()));
			 tvShow1 = (TextView) view.findViewById(mActivity.getResources()
					 .getIdentifier("tv_password_company_check", "id", mActivity.getPackageName()));
			 // pwdAdaptationView must be looked up before InitGuardEdit, because the keyboard show
			 // and hide actions set its visibility.
			 pwdAdaptationView = view.findViewById(mActivity.getResources()
					 .getIdentifier("pwdAdaptationView", "id", mActivity.getPackageName()));
			
          // InitGuardEdit must run after random is read in onCreateView. Both fields share that
          // random, so their outputs are encrypted with the same cipher key.
          InitGuardEdit(pgePay,random);

    		InitGuardEdit(pgeAffirm,random);
		

		tvCompanyName.setText(createPasswordEntity.getClientName());
		tvCompanyIdCode.setText(createPasswordEntity.getIdCode());
		tvReprName.setText(createPasswordEntity.getReprName());
		tvReprIdType.setText(createPasswordEntity.getReprIdTypeName());
		tvReprIdCode.setText(createPasswordEntity.getReprIdCode());
		tvMobile.setText(createPasswordEntity.getMobile());
		tvClientName.setText(createPasswordEntity.getActorName());
		tvIdCode.setText(createPasswordEntity.getActorIdCode());

		Tool.setColorTextCheck(mActivity, tvShow1);

		rlCreateAccountAgreeIv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View arg0) {
				// Tapping toggles the agreement flag, and the checkbox image follows it. Submit
				// checks this flag through checkIsAgree.
				if(!isAgree){
					isAgree = true;
					btnCreateAccountCheck.setImageResource(mActivity.getResources().getIdentifier("cmbc_check_box_selected", "drawable", mActivity.getPackageName()));
				}else{
					isAgree = false;
					btnCreateAccountCheck.setImageResource(mActivity.getResources().getIdentifier("cmbc_check_box_unselected", "drawable", mActivity.getPackageName()));
				}
			}
		});

		/**
		 * 协议跳转页面
		 */
		rlCreateAccountAgreeTv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// The agreement page address is built from the transaction code and secuNo, for
				// example base + "netTradePlatform/protocol/T01_S9.htm".
				String URL = Tool.getPropertiesURL(mActivity, "URL") + "netTradePlatform/protocol/"
						+ createPasswordEntity.getTransCode()+"_"+ createPasswordEntity.getSecuNo()+".htm";
				Intent intent = new Intent(mActivity, AgreeSdkActivity.class);
				intent.putExtra("agreeurl", URL);
				mActivity.startActivity(intent); // 跳转条款页面
			}
		});

		/**
		 * 发送短信验证码
		 */
		btnSendSmsCheck.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				// Issue mode "0" is sent as issueMode in the SMS request.
				String issueModeFlag = "0";
				SMSCheckEntity entity = new SMSCheckEntity(
						createPasswordEntity.getSecuNo(), createPasswordEntity.getUsrId(),
						createPasswordEntity.getToken(), createPasswordEntity.getOrderId(),
						createPasswordEntity.getBussNo(), createPasswordEntity.getFundAcc(),
						createPasswordEntity.getMobile(), createPasswordEntity.getTransCode(),
						issueModeFlag);
				sendSmsCheckRequest(entity);
			}
		});
		btnSubmit.setClickable(true);
		/**
		 * 提交
		 */
		btnSubmit.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Submit stays unclickable until a request finishes or a check fails. Every exit
				// path below sets it clickable again; a new branch that skips this would leave the
				// button dead.
				CreatePasswordPubFragment.this.btnSubmit.setClickable(false);
				if (checkIsAgree(Tool.protocol_sfxy)) {					
					if (!Tool.isConnectedNow(mActivity)) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = "当前无网络，请您联网！";
						mHandler.sendMessage(msg);
						CreatePasswordPubFragment.this.btnSubmit.setClickable(true);
					}
					// 短信验证码是否为空
					else {
						strSms = etSms.getText().toString();						
						if (notNullSmsCheck()) {
							if (Tool.encryptDouble(mActivity, pgePay, pgeAffirm)){
								final String url = Tool.getPropertiesURL(
										mActivity, "URL") + "netTradePlatform/trans/doCreatePassword.json";
								Tool.showLog("durl=" + url);
								showDialog(mActivity,"正在修改密码，请稍候！");
								// The server receives only getOutput1 of the pay field, in
								// encrypted form. The affirm field is used only by
								// Tool.encryptDouble, which checks the two fields before this
								// point.
								payStr = pgePay.getOutput1();
								// isback is static, so it is shared by every instance.
								// setResultAnswer throws a NullPointerException on unboxing if no
								// submit has set it yet.
								isback = true;
								Sdk_CreatePasswordSureEntity entity = new Sdk_CreatePasswordSureEntity(
										createPasswordEntity.getSecuNo(), createPasswordEntity.getUsrId(),
										createPasswordEntity.getToken(), createPasswordEntity.getOrderId(),
										createPasswordEntity.getBussNo(), createPasswordEntity.getClientName(),
										createPasswordEntity.getIdCode(), createPasswordEntity.getMobile(),
										payStr, strSms, createPasswordEntity.getIdType(), createPasswordEntity.getFundAcc());
								NameValuePair[] parametersBody = { 
										new NameValuePair("secuNo", entity.getSecuNo()),
										new NameValuePair("usrId", entity.getUsrId()),
										new NameValuePair("token",entity.getToken()),
										new NameValuePair("orderId",entity.getOrderId()),
										new NameValuePair("bussNo",entity.getBussNo()),
										new NameValuePair("tradePwd",entity.getTradePwd()),
										new NameValuePair("channel", "1401"),
										new NameValuePair("messageCode",entity.getMessageCode()),
										new NameValuePair("idType",entity.getIdType()),
										new NameValuePair("fundAcc",entity.getFundAcc())};
								
									Sdk_HttpTool.doPost(url, parametersBody,
											new Sdk_ResponseListener() {
												@Override
												public void onSuccess(String t) {
													// These callbacks call hideDialog, which sleeps for
													// one second on the calling thread before dismissing
													// the dialog on the UI thread.
													CreatePasswordPubFragment.this.btnSubmit.setClickable(true);
													hideDialog(mActivity);
													// 设置返回参数
													createPasswordSuccessEntity = JSON
															.parseObject(
																	t,Sdk_CreatePasswordSuccessEntity.class);
													if (createPasswordSuccessEntity == null) {
														Message msgfail = new Message();
														msgfail.what = 12;
														msgfail.obj = "网络超时，请重试！";
														mHandler.sendMessage(msgfail);
														return;
													}
													Tool.showLog("createPasswordSuccessEntity=" + t.toString());
																
																// Any type other than "S" counts as failure. PERR
																// and MERR codes only show a toast and keep the user
																// on the form; every other code replaces this page
																// with FailFragment (message 115).
																if (!"S".equals(createPasswordSuccessEntity.getType())) {
																	Sdk_FailureEntity failureEntity = JSON.parseObject(t, Sdk_FailureEntity.class);
																	if(ConstantValue.PERR.equals(failureEntity.getRetCode()) ||ConstantValue.MERR.equals(failureEntity.getRetCode())){
																		isSuccess = false;
																		// 获取错误信息
																		Message msg = new Message();
																		msg.what = 12;
																		msg.obj = failureEntity.getRetMsg();
																		mHandler.sendMessage(msg);
																	}else{																		
																		Message msg = new Message();
                                                                 		msg.what = 115;
	                                                                 	msg.obj = t;// 密码校验结果
	                                                                 	mHandler.sendMessage(msg);
																	}
																} else {
																	mHandler.sendEmptyMessage(
																			114);
																}						
												}
												@Override
												public void onFail(
														String code,
														String msg) {
													CreatePasswordPubFragment.this.btnSubmit.setClickable(true);
													hideDialog(mActivity);
													Message msgfail = new Message();
													msgfail.what = 12;
													msgfail.obj = code + ":" + msg;
													mHandler.sendMessage(msgfail);
												}
											});

							} else {
								CreatePasswordPubFragment.this.btnSubmit.setClickable(true);
							}

						} else {
							CreatePasswordPubFragment.this.btnSubmit.setClickable(true);
						}
                 } 
				} else {
					CreatePasswordPubFragment.this.btnSubmit.setClickable(true);
				}
            }	
		});
		 super.onViewCreated(view, savedInstanceState);
	  
	}
	

	
	/**
	 * Returns false and shows a toast naming the agreement if the checkbox has not been ticked.
	 */
	protected boolean checkIsAgree(String sfxy) {
		boolean flag = true;
		if (!isAgree) {
			flag = false;
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "您尚未浏览并同意《"+sfxy+"》"; 
			mHandler.sendMessage(msgfail);
		}
		return flag;
	}

	
	/**
	 * 校验短信验证码是否为空，且不少于6位
	 */
	private boolean notNullSmsCheck() {
		if (etSms.getText() == null || "".equals(strSms)) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "您还没有输入短信验证码！"; 
			mHandler.sendMessage(msgfail);
			return false;
		} else{
			if(strSms.length() < 6){
				Message msgfail = new Message();
				msgfail.what = 12;
				msgfail.obj = "验证码输入错误"; 
				mHandler.sendMessage(msgfail);
				return false;
			} else{
				return true;
			}
		}
	}
	
	// 发送短信请求
	public void sendSmsCheckRequest(SMSCheckEntity entity) {

		if (!Tool.isConnectedNow(mActivity)) {
		hideDialog(mActivity);
		Message msgfail = new Message();
		msgfail.what = 12;
		msgfail.obj = "当前无网络，请您联网！";
		mHandler.sendMessage(msgfail);
		} else {
		String durl = Tool.getPropertiesURL(mActivity
		.getApplicationContext(), "URL")
		+ "netTradePlatform/trans/sendMsgCode.json";
		Tool.showLog("绑卡发送验证码url=" + durl);
		// 正在获取验证码
		mHandler.sendEmptyMessage(6);
		showDialog(mActivity,"发送验证码，请稍候！");
		NameValuePair[] parametersBody = {
		       new NameValuePair("secuNo", entity.getSecuNo()),
		       new NameValuePair("usrId", entity.getUsrId()), 
		       new NameValuePair("token",entity.getToken()),
		       new NameValuePair("orderId",entity.getOrderId()),
		       new NameValuePair("bussNo",entity.getBussNo()),
		       new NameValuePair("mobile",entity.getMobile()),
		       new NameValuePair("transCode", entity.getTransCode()),
		       new NameValuePair("fundAcc", entity.getFundAcc()),
		       new NameValuePair("issueMode", entity.getIssueMode())};
		Sdk_HttpTool.doPost(
		durl,
		parametersBody, new Sdk_ResponseListener() {
		@Override
	
		public void onSuccess(String t) {
		hideDialog(mActivity);
			// Responses that are empty, null or the text "null" are reported to the user as a lost
			// connection.
			if (t == null || "null".equals(t) || "".equals(t)) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "当前无网络，请您联网！";
			mHandler.sendMessage(msgfail);
			mHandler.sendEmptyMessage(9);
			} else {
			// 解析返回的数据
			String retcode = "";
			try {
			JSONObject jo = new JSONObject(t);
			retcode = jo.getString("retCode");
			jo.getString("retMsg");
			} catch (JSONException e) {
			e.printStackTrace();
			}
				// A body that is not JSON, or that has no retMsg, leaves retcode empty and is
				// treated as a send failure (message 8). Only "0000" starts the countdown.
				if ("0000".equals(retcode)) {
					mHandler.sendEmptyMessage(7);
				} else {
					mHandler.sendEmptyMessage(8);
				}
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
	 * 
	 * 获得短信验证码倒计时
	 */
	private void timeOneMinute() {
		new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 60; i++) {
						if (contentShowing) {
							Thread.sleep(1000);
							if(mHandler != null){
								mHandler.sendEmptyMessage(10);
							}
						}
					}
					if(mHandler != null){
						mHandler.sendEmptyMessage(9);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}


    /**
     * Handler created on the thread that builds the fragment, normally the main thread. Network
     * callbacks and the countdown thread post here so that all widget updates happen on that
     * thread. Message codes: 6, 7, 8 and 9 control the SMS button, 10 is a countdown tick, 12
     * shows msg.obj as a toast, 114 means success and 115 means failure.
     */
    Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 6:// 正在获取验证码
					btnSendSmsCheck.setEnabled(false);
					btnSendSmsCheck.setText("正在获取验证");
					break;
			case 7:// 发送验证码成功
					Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
					btnSendSmsCheck.setText("60秒");
					timeOneMinute();
					break;
			case 8:
					Toast.makeText(mActivity, "获取短信验证码出错，请您再试一次！",Toast.LENGTH_LONG).show();
					btnSendSmsCheck.setText("发送验证码");
					btnSendSmsCheck.setEnabled(true);
					break;
			case 9:
					time = 60;
					btnSendSmsCheck.setText("发送验证码");
					btnSendSmsCheck.setEnabled(true);
					break;
			// Each tick first decrements time and then shows it, so the label counts 59s, 58s,
			// down to 0s. The label starts at "60秒" from message 7.
			case 10:
					btnSendSmsCheck.setText(new StringBuilder(
		                    	String.valueOf(--time)).append("秒").toString());
                break;
			
			// Toast
			case 12:
				// Every sender of message 12 must set msg.obj, or this line throws a
				// NullPointerException.
				String message=msg.obj.toString();
				Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
				break;
			// Message 114 reads createPasswordSuccessEntity, which onSuccess sets before sending
			// this message.
			case 114:// 设置密码成功
				contentShowing = false;
			isSuccess = true;
			// 设置返回参数
			setResultAnswer(createPasswordSuccessEntity.getContext());
			mActivity.finish();
			
						break;
				case 115:
					// 设置密码失败
					contentShowing = false;
					// 找到标题的ID
					TextView titletTxtView = (TextView) mActivity.findViewById(getResources().getIdentifier("cmbc_titletTxtView","id", mActivity.getPackageName()));
					titletTxtView.setText("交易失败");
					Bundle result = new Bundle();
					result.putString("jsondata", (String) msg.obj);
					result.putString("transName","设置密码失败！（对公）");
					FailFragment failfragment = new FailFragment();
					failfragment.setArguments(result);
					FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
					transaction.replace(getResources().getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()),failfragment);
					transaction.commit();
					
					break;
								
			default:
				break;
			}
		};
	};
		
	// 密码键盘显示/隐藏时切换适配视图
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
	 * <校验交易密码格式>
	 * 
	 * @param openAccountPay
	 * @return
	 */
	public boolean encryptOnly(
			PassGuardEdit openAccountPay) {
		boolean isCheckMatch1;
		// A field counts as invalid when it is null, when getOutput3 is 0, when it has fewer than
		// 6 characters, or when it fails the match regex. All cases show the same toast.
		if (openAccountPay == null || openAccountPay.getOutput3() == 0) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msgfail);
			return false;
		}
		if (openAccountPay.getInputLength() < 6) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msgfail);
			return false;
		}
		isCheckMatch1 = openAccountPay.checkMatch();
		if (!isCheckMatch1) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj ="交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msgfail);
			return false;
		}
		

		return true;
	}		


	/**
	 * 过度Loading
	 * 
	 * @param activity
	 */
	void showDialog(final Activity activity, final String msg) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// 判断是否已经有实例，但是不是当前实例
				if (dialogLoading != null) {
					dialogLoading.dismiss();
					dialogLoading = null;
				}
				dialogLoading = new DialogLoading(activity,msg);
				dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogLoading.setCancelable(false);
				dialogLoading.setCanceledOnTouchOutside(true);
				dialogLoading.show();
			}
		});
	}

	/**
	 * 延时一秒后关闭加载框
	 * 
	 * @param activity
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

	
	//初始化密码键盘
	public void InitGuardEdit(PassGuardEdit guardEdit,String random){
		guardEdit.setButtonPress(true);
		guardEdit.setInputRegex("[0-9a-zA-Z]");
		guardEdit
				.setMatchRegex("(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}");
		guardEdit.setSymbolKeyboardDisplay(false);
		SetGuardEditOther(guardEdit);
		guardEdit.initPassGuardKeyBoard();
		
	}

	// 输入框其他设置
	private void SetGuardEditOther(PassGuardEdit guardEdit) {
		// Both keyboards encrypt on the device with the configured RSA key and the per-request
		// random from the arguments. If "jsondata" was absent, random is null when this runs.
		guardEdit.setPublicKey(0, Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY"), Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY_SIG"));
		// 客户端加密
		guardEdit.setEncrypt(true);
		guardEdit.setCipherKey(random);
		guardEdit.setIsBlankSpace(false);
		guardEdit.setKeyBoardShowAction(showAction);
		guardEdit.setKeyBoardHideAction(hideAction);
	}
	
	/**
	 * Result codes: 1 means submitted and successful, 2 means submitted but failed, 3 means no
	 * submit was attempted. Intent extra "context" carries the server's context value.
	 */
	public void setResultAnswer(String context) {
		Intent intent = new Intent();
		intent.putExtra("context", context);
		if (contentShowing) {
			contentShowing = false;
		}
		if (isback) {
			if (isSuccess) {
				mActivity.setResult(1, intent);
			} else {
				mActivity.setResult(2, intent); // 设置密码失败
			}
		} else {
			mActivity.setResult(3, intent);
		}		
	}
	

	@Override
	public void onDestroyView() {
		if(pgePay!=null){
			pgePay.destory();
			pgePay = null;
		}
		super.onDestroyView();
	}


}
