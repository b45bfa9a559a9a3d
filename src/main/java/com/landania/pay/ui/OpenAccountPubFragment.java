/*
 * Shows a company account-opening form, pre-filled from a JSON argument, and handles sending an
 * SMS code and submitting the form with two encrypted password entries. onCreateView parses the
 * "jsondata" argument into accountCompanyEntity, and onViewCreated reads that entity
 * unconditionally, so the argument must be supplied. onViewCreated binds the views, fills and
 * locks every field that arrives non-empty, and wires the click listeners. Network callbacks and
 * the countdown thread report through numbered messages to mHandler, which updates the SMS button,
 * shows toasts, and then either sets the activity result and finishes or swaps in FailFragment.
 * The fields isAgree, time, contentShowing and isSuccess, and the static isback, carry state
 * between these steps.
 */
package com.landania.pay.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.cmbc.passguard.doAction;

import com.alibaba.fastjson.JSON;
import com.landania.pay.adapter.Sdk_AreaAdapter;
import com.landania.pay.listener.NoDoubleClickListener;
import com.landania.pay.listener.Sdk_ResponseListener;
import com.landania.pay.model.SMSCheckEntity;
import com.landania.pay.model.Sdk_CreateAccountCompanyEntity;
import com.landania.pay.model.Sdk_CreateAccountCompanySuccessEntity;
import com.landania.pay.model.Sdk_CreateAccountCompanySureEntity;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.model.Sdk_ProvinceCity;
import com.landania.pay.util.ConstantValue;
import com.landania.pay.util.Sdk_HttpTool;
import com.landania.pay.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenAccountPubFragment extends Fragment {
	/**
	 * Raw JSON from the arguments; it stays empty when no "jsondata" key is given.
	 */
	String jsondata = "";

	/**
	 * Supplies the pre-fill values and request identifiers. The two dropdowns write the chosen
	 * type codes back into it, so submission sends the codes picked on screen.
	 */
	private Sdk_CreateAccountCompanyEntity accountCompanyEntity;
	/**
	 * Set by the submit callback's onSuccess and later read by handler case 114 to pass its
	 * context back to the caller.
	 */
	private Sdk_CreateAccountCompanySuccessEntity createAccountCompanySuccessEntity;

	private EditText etClientName;
	private EditText etCompanyIdCode;
	private EditText etReprName;
	private EditText etReprIdType;
	private EditText etReprIdCode;
	private EditText etRealName;
	private EditText etIdCode;
	private EditText etMobile;
	private EditText etSms;
	private ImageView btnCreateAccountCheck;
	private Button btnSendSmsCheck;
	private RelativeLayout rlCreateAccountAgreeIv;
	private RelativeLayout rlCreateAccountAgreeTv;
	private Button btnSubmit;
	private TextView tvShow1;
	private TextView tvIdTypeName;

	/**
	 * Shared by both dropdowns; each popup call replaces it, so item clicks dismiss the most
	 * recent popup.
	 */
	private PopupWindow pWindowAdress;

	/**
	 * Toggled by the agreement row and read by checkIsAgree before any submission.
	 */
	private boolean isAgree = false;
	/**
	 * Shown while an encrypted keyboard is up and hidden again by the guard edits' show and hide
	 * actions.
	 */
	private View pwdAdaptationView;
	private Activity mActivity;
	/**
	 * Cipher factor taken from the entity; SetGuardEditOther reads this field, not InitGuardEdit's
	 * parameter.
	 */
	private String random;

	// 一分钟倒计时定时器
	private boolean contentShowing = true;
	/**
	 * Becomes true only in handler case 114 and chooses result code 1 rather than 2 in
	 * setResultAnswer.
	 */
	private boolean isSuccess = false;
	/**
	 * Static, so one value is shared across instances; set true once a submission starts, and
	 * setResultAnswer returns code 3 while it is false.
	 */
	public static Boolean isback;
	/**
	 * Countdown value. Each message 10 decrements it before display, so 60 ticks show 59 down to
	 * 0, and message 9 resets it to 60.
	 */
	private int time = 60;
	/**
	 * Read from etSms just before validation, because notNullChekCreateAccountCompany checks this
	 * field rather than the view.
	 */
	private String strSms;

	/**
	 * At most one loading dialog exists; showDialog dismisses the previous one before creating a
	 * new one.
	 */
	private DialogLoading dialogLoading;
	// 交易加密控件
	private PassGuardEdit pgePay, pgeAffirm;
	/**
	 * Encrypted output of pgePay, taken after Tool.encryptDouble succeeds and posted as tradePwd.
	 */
	private String payStr = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached so the listeners and network callbacks use the same activity.
		mActivity = getActivity();
		// Layouts, ids and drawables are looked up by name with getIdentifier in the activity's
		// package, as is done throughout this class.
		View view = inflater.inflate(getResources().getIdentifier(
				"cmbc_open_companyaccount_fragment", "layout",
				mActivity.getPackageName()), null);
		if (getArguments() != null) {
			Bundle data = getArguments();
			if (data.containsKey("jsondata")) {
				jsondata = data.getString("jsondata");
				accountCompanyEntity = JSON.parseObject(jsondata,
						Sdk_CreateAccountCompanyEntity.class);
			}
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Must be read before InitGuardEdit runs, since SetGuardEditOther passes the random field
		// to setCipherKey.
		random = accountCompanyEntity.getRandomForEnc();
		pgePay = (PassGuardEdit) view.findViewById(getResources().getIdentifier(
				"pge_opencompanyaccount_pay", "id",
				mActivity.getPackageName()));
		pgeAffirm = (PassGuardEdit) view.findViewById(getResources()
				.getIdentifier("pge_opencompanyaccount_affirm", "id",
						mActivity.getPackageName()));
		etClientName = (EditText) view.findViewById(getResources()
				.getIdentifier("tv_opencompanyaccount_company_name", "id",
						mActivity.getPackageName()));
		etCompanyIdCode = (EditText) view.findViewById(getResources()
				.getIdentifier("tv_opencompanyaccount_company_id", "id",
						mActivity.getPackageName()));
		tvIdTypeName = (TextView) view.findViewById(getResources()
				.getIdentifier("tvIdTypeName", "id",
						mActivity.getPackageName()));
		etReprName = (EditText) view.findViewById(getResources().getIdentifier(
				"tv_opencompanyaccount_legal_person", "id",
				mActivity.getPackageName()));
		etReprIdType = (EditText) view.findViewById(getResources()
				.getIdentifier("tv_opencompanyaccount_kinds_certificate", "id",
						mActivity.getPackageName()));
		etReprIdCode = (EditText) view.findViewById(getResources()
				.getIdentifier("tv_opencompanyaccount_id", "id",
						mActivity.getPackageName()));
		etReprIdCode = (EditText) view.findViewById(getResources()
				.getIdentifier("tv_opencompanyaccount_id", "id",
						mActivity.getPackageName()));
		etRealName = (EditText) view.findViewById(getResources()
				.getIdentifier("et_open_account_company_opername", "id",
						mActivity.getPackageName()));
		etMobile = (EditText) view.findViewById(getResources().getIdentifier(
				"et_open_account_company_mobile", "id",
				mActivity.getPackageName()));

		etIdCode = (EditText) view.findViewById(getResources().getIdentifier(
				"et_open_account_company_operidcode", "id",
				mActivity.getPackageName()));

		btnSubmit = (Button) view.findViewById(getResources().getIdentifier(
				"btn_open_account_company_submit", "id",
				mActivity.getPackageName()));

		btnSendSmsCheck = (Button) view.findViewById(getResources()
				.getIdentifier("btn_sms_check", "id",
						mActivity.getPackageName()));
		btnCreateAccountCheck = (ImageView) view.findViewById(getResources()
				.getIdentifier("btn_create_account_check_iv", "id",
						mActivity.getPackageName()));
		rlCreateAccountAgreeIv = (RelativeLayout) view.findViewById(getResources()
				.getIdentifier("rl_create_account_check", "id",
						mActivity.getPackageName()));
		rlCreateAccountAgreeTv = (RelativeLayout) view.findViewById(getResources()
				.getIdentifier("rl_create_account_check_tv", "id",
						mActivity.getPackageName()));
		etSms = (EditText) view.findViewById(getResources().getIdentifier(
				"et_sms_check", "id", mActivity.getPackageName()));
		tvShow1 = (TextView) view.findViewById(getResources().getIdentifier(
				"tv_check", "id", mActivity.getPackageName()));
		pwdAdaptationView = view.findViewById(getResources().getIdentifier(
				"pwdAdaptationView", "id", mActivity.getPackageName()));

		// Both password edits get the same key, signature and cipher factor before any input is
		// typed.
		InitGuardEdit(pgePay, random);
		InitGuardEdit(pgeAffirm, random);

		// The mobile field shows the masked number from getMobileStar; later code swaps in
		// getMobile whenever the text contains "*".
		etClientName.setText(accountCompanyEntity.getClientName());
		etCompanyIdCode.setText(accountCompanyEntity.getIdCode());
		etReprName.setText(accountCompanyEntity.getReprName());
		etReprIdType.setText(accountCompanyEntity.getReprIdTypeName());
		etReprIdCode.setText(accountCompanyEntity.getReprIdCode());
		etRealName.setText(accountCompanyEntity.getActorName());
		etIdCode.setText(accountCompanyEntity.getActorIdCode());
		etMobile.setText(accountCompanyEntity.getMobileStar());

		// Each value that arrives non-null and non-empty is locked and given background -1, which
		// is the colour int for opaque white; empty or null values stay editable.
		if (!"".equals(accountCompanyEntity.getClientName())
				&& accountCompanyEntity.getClientName() != null) {
			etClientName.setEnabled(false);
			etClientName.setBackgroundColor(-1);
		}
		if (!"".equals(accountCompanyEntity.getIdCode())
				&& accountCompanyEntity.getIdCode() != null) {
			etCompanyIdCode.setEnabled(false);
			etCompanyIdCode.setText(accountCompanyEntity.getIdCode());
			etCompanyIdCode.setBackgroundColor(-1);
			etCompanyIdCode.setEnabled(false);
		}
		if (!"".equals(accountCompanyEntity.getReprName())
				&& accountCompanyEntity.getReprName() != null) {
			etReprName.setEnabled(false);
			etReprName.setBackgroundColor(-1);
		}
		// When a representative ID type code is present, the text is forced to the ID-card label,
		// which is also the only option the representative dropdown offers.
		if (!"".equals(accountCompanyEntity.getReprIdType())
				&& accountCompanyEntity.getReprIdType() != null) {
			etReprIdType.setText("身份证");
			etReprIdType.setEnabled(false);
			etReprIdType.setBackgroundColor(-1);
		}
		// A preset company ID type is locked with its server name. Otherwise a hint asks the user
		// to choose, and the tvIdTypeName click opens the dropdown.
		if (!"".equals(accountCompanyEntity.getIdType())
				&& accountCompanyEntity.getIdType() != null) {
			tvIdTypeName.setText(accountCompanyEntity.getIdTypeName());
			tvIdTypeName.setBackgroundColor(-1);
			tvIdTypeName.setEnabled(false);
		} else {
			tvIdTypeName.setHint("请选择机构证件类型");
		}
		if (!"".equals(accountCompanyEntity.getReprIdCode())
				&& accountCompanyEntity.getReprIdCode() != null) {
			etReprIdCode.setEnabled(false);
			etReprIdCode.setBackgroundColor(-1);
		}
		if (!"".equals(accountCompanyEntity.getActorName())
				&& accountCompanyEntity.getActorName() != null) {
			etRealName.setEnabled(false);
			etRealName.setBackgroundColor(-1);
		}
		if (!"".equals(accountCompanyEntity.getActorIdCode())
				&& accountCompanyEntity.getActorIdCode() != null) {
			etIdCode.setEnabled(false);
			etIdCode.setBackgroundColor(-1);
		}
		// The lock here checks the real number from getMobile, although the field shows the masked
		// one.
		if (!"".equals(accountCompanyEntity.getMobile())
				&& accountCompanyEntity.getMobile() != null) {
			etMobile.setEnabled(false);
			etMobile.setBackgroundColor(-1);
		}

		Tool.setColorTextCheck(mActivity, tvShow1);

		// Flips isAgree and swaps the checkbox drawable to match, so the image always reflects the
		// flag.
		rlCreateAccountAgreeIv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (!isAgree) {
					isAgree = true;
					btnCreateAccountCheck.setImageResource(mActivity
							.getResources().getIdentifier(
									"cmbc_check_box_selected", "drawable",
									mActivity.getPackageName()));
				} else {
					isAgree = false;
					btnCreateAccountCheck.setImageResource(mActivity
							.getResources().getIdentifier(
									"cmbc_check_box_unselected", "drawable",
									mActivity.getPackageName()));
				}
			}
		});

		// 点击协议文字跳转到协议界面
		rlCreateAccountAgreeTv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// For example, transCode "T1" and secuNo "S2" give the configured base URL
				// followed by "netTradePlatform/protocol/T1_S2.htm", which is passed to
				// AgreeSdkActivity.
				String URL = Tool.getPropertiesURL(mActivity, "URL") + "netTradePlatform/protocol/"
						+ accountCompanyEntity.getTransCode() + "_"
						+ accountCompanyEntity.getSecuNo() + ".htm";
				Intent i = new Intent(mActivity, AgreeSdkActivity.class);
				i.putExtra("agreeurl", URL);
				mActivity.startActivity(i);
			}
		});

		btnSendSmsCheck.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// An empty field shows a prompt. Text containing "*" is the masked number, so the
				// real number from the entity is sent with no length check. Any other text must be
				// exactly 11 characters.
				String strmobile = etMobile.getText().toString();
				if (strmobile == null) {
					Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (strmobile != null && strmobile.equals("")) {
						Toast.makeText(mActivity, "请输入手机号",
								Toast.LENGTH_SHORT).show();
					} else {
						if (strmobile.contains("*")) {
							strmobile = accountCompanyEntity.getMobile();
						} else {
							if (strmobile.length() < 11
									|| strmobile.length() > 11) {
								Toast.makeText(mActivity, "请输入正确手机号",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
						// 发送短信
						SMSCheckEntity entity = new SMSCheckEntity(
								accountCompanyEntity.getSecuNo(),
								accountCompanyEntity.getUsrId(),
								accountCompanyEntity.getToken(),
								accountCompanyEntity.getOrderId(), "", "",
								strmobile,
								accountCompanyEntity.getTransCode(),
								"0");
						// Countdown and button state are then driven by the messages that
						// sendSmsCheckRequest posts.
						sendSmsCheckRequest(entity);

					}
				}
			}
		});

		// The representative ID type list holds one entry with code "1"; the chosen code is stored
		// on the entity.
		etReprIdType.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				List<Sdk_ProvinceCity> listIdType = new ArrayList<Sdk_ProvinceCity>();
				listIdType.add(new Sdk_ProvinceCity("1", "身份证"));

				// 显示窗口
				popWindowContact(
						getResources().getIdentifier("cmbc_drop_down",
								"layout", mActivity.getPackageName()),
						listIdType);
			}
		});
		// 机构证件类型下拉列表
		tvIdTypeName.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// Codes "A" and "C" are the values that setIdType stores and that submission later
				// sends as idType.
				List<Sdk_ProvinceCity> listIdType = new ArrayList<Sdk_ProvinceCity>();
				listIdType.add(new Sdk_ProvinceCity("A", "组织机构代码"));
				listIdType.add(new Sdk_ProvinceCity("C", "社会信用代码"));
				// 显示窗口
				popWindowContactCompanyIdType(
						getResources().getIdentifier("cmbc_drop_down",
								"layout", mActivity.getPackageName()),
						listIdType);

			}
		});

		// Submission turns this off at its start and turns it back on at every early return and in
		// both network callbacks, so a second submit cannot start while one is pending.
		btnSubmit.setClickable(true);

		btnSubmit.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				btnSubmit.setClickable(false);

				// 判断是否阅读并同意协议
				if (!checkIsAgree(Tool.protocol_sfxy)) {
					btnSubmit.setClickable(true);
					return;
				}

				if (!Tool.isConnectedNow(mActivity)) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "当前无网络，请您联网！";
					mHandler.sendMessage(msg);
					btnSubmit.setClickable(true);
					return;
				} else {
					String mobile;
					// strSms is read here so the validation below sees the current code.
					strSms = etSms.getText().toString();
					if (!notNullChekCreateAccountCompany()) {
						btnSubmit.setClickable(true);
						return;
					}
					// 加密替换交易密码
					if (!Tool.encryptDouble(mActivity, pgePay,pgeAffirm)) {
						btnSubmit.setClickable(true);
						return;
					}
					payStr = pgePay.getOutput1();
					
					// Example: "138****0000" contains "*", so the entity's real number is used;
					// typed text is used as entered. Either way it must be 11 characters long.
					if (etMobile.getText().toString().contains("*")) {
						mobile = accountCompanyEntity.getMobile();
					} else {
						mobile = etMobile.getText().toString();
					}
					if (mobile.length() != 11) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = "输入手机号有误,请重新输入";
						mHandler.sendMessage(msg);
						btnSubmit.setClickable(true);
						return;
					}
					// Setting isback marks that a submission was attempted, so setResultAnswer
					// reports 1 or 2 instead of 3.
					showDialog(mActivity, "单位开户中，请稍候！");
					isback = true;
					String realName = etRealName.getText().toString();
					String idCode = etIdCode.getText().toString();
					String clientName = etClientName.getText().toString();
					String CompanyIdCode = etCompanyIdCode.getText().toString();
					String reprName = etReprName.getText().toString();
					String reprIdCode = etReprIdCode.getText().toString();
					// Names and codes come from the form text, while the type codes and
					// identifiers come from the entity. clientType "0" and channel "1401" below
					// are fixed constants.
					Sdk_CreateAccountCompanySureEntity deleteentity = new Sdk_CreateAccountCompanySureEntity(
							accountCompanyEntity.getSecuNo(),
							accountCompanyEntity.getUsrId(),
							accountCompanyEntity.getToken(),
							accountCompanyEntity.getOrderId(),
							accountCompanyEntity.getBussNo(),
							realName,
							idCode,
							"",
							mobile,
							payStr,
							strSms,
							accountCompanyEntity.getRandomForEnc(),
							clientName,
							CompanyIdCode,
							reprName,
							accountCompanyEntity.getReprIdType(),
							reprIdCode,
							accountCompanyEntity.getIdType(),
							accountCompanyEntity.getTransCode());
					// 数据
					NameValuePair[] parametersBody = {
							new NameValuePair(
									"secuNo",
									deleteentity.getSecuNo()),
							new NameValuePair("usrId", deleteentity
									.getUsrId()),
							new NameValuePair("token", deleteentity.getToken()),
							new NameValuePair("orderId", deleteentity
									.getOrderId()),
							new NameValuePair("bussNo", deleteentity
									.getBussNo()),
							new NameValuePair(
									"clientType", "0"),
							new NameValuePair("actorName", deleteentity
									.getActorName()),
							new NameValuePair("actorIdCode", deleteentity
									.getActorIdCode()),
							new NameValuePair("mobile",
									deleteentity.getMobile()),
							new NameValuePair("tradePwd", deleteentity.getTradePwd()),
							new NameValuePair("messageCode", deleteentity
									.getMessageCode()),
							new NameValuePair("messageTaskId", deleteentity
									.getMessageTaskId()),
							new NameValuePair("clientName", deleteentity
									.getClientName()),
							new NameValuePair("idCode", deleteentity
									.getIdCode()),
							new NameValuePair("channel", "1401"),
							new NameValuePair("reprName", deleteentity
									.getReprName()),
							new NameValuePair("reprIdType", deleteentity
									.getReprIdType()),
							new NameValuePair("reprIdCode", deleteentity
									.getReprIdCode()),
							new NameValuePair("idType", deleteentity
									.getIdType()),
							new NameValuePair("transCode", deleteentity
									.getTransCode()) };
					// 请求地址
					String durl = Tool.getPropertiesURL(mActivity, "URL")
							+ "netTradePlatform/trans/doCreateAccountByCust.json";
					Tool.showLog("durl=" + durl);
					// The outcome reaches the screen only through messages posted to mHandler.
					Sdk_HttpTool.doPost(durl, parametersBody,
							new Sdk_ResponseListener() {

								@Override
								public void onSuccess(String result) {
									// Each outcome re-enables the button and closes the dialog
									// first. hideDialog blocks this thread for one second before
									// the dialog is dismissed.
									btnSubmit.setClickable(true);
									hideDialog(mActivity);
									createAccountCompanySuccessEntity  =JSON.parseObject(
											result,
											Sdk_CreateAccountCompanySuccessEntity.class);
									// A body that fastjson parses to null is reported as a network
									// timeout, and the form stays on screen.
									if (createAccountCompanySuccessEntity == null) {
										Message msg = new Message();
										msg.what = 12;
										msg.obj = "网络超时，请重试！";
										mHandler.sendMessage(msg);
										return;
									}
									Tool.showLog("OpenAccountCompanySuccessJson="+ result.toString());
									// Type "S" means success and leads to case 114. Otherwise
									// retCode PERR or MERR only shows retMsg and keeps the form.
									// Any other code sends the raw JSON to case 115 to show the
									// failure page.
									if("S".equals(createAccountCompanySuccessEntity.getType())){
										mHandler.sendEmptyMessage(114);
									}else{
										Sdk_FailureEntity failureEntity = JSON.parseObject(result, Sdk_FailureEntity.class);
										if(ConstantValue.PERR.equals(failureEntity.getRetCode())||ConstantValue.MERR.equals(failureEntity.getRetCode())){
											isSuccess = false;
											Message msg = new Message();
											msg.what = 12;
											msg.obj = failureEntity.getRetMsg();
											mHandler.sendMessage(msg);
										}else{
											Message msg = new Message();
											msg.what = 115;
											msg.obj = result;
											mHandler.sendMessage(msg);
										}
									}
								}
								@Override
								public void onFail(String HttpFailureCode,String msg) {
									btnSubmit.setClickable(true);
									hideDialog(mActivity);
									Message msgfail = new Message();
									msgfail.what = 12;
									msgfail.obj = HttpFailureCode+":"+msg;
									mHandler.sendMessage(msgfail);
									
								}
							});

				}
			}

			// Checks the fields in display order and stops at the first empty one with its own
			// toast. The SMS code must have at least 6 characters, so "12345" is rejected and
			// "123456" passes.
			private boolean notNullChekCreateAccountCompany() {
				boolean flag = false;
				if (etClientName.getText() == null
						|| "".equals(etClientName.getText().toString())) {
					Toast.makeText(mActivity, "您还没有输入公司名称！", Toast.LENGTH_LONG)
							.show();
					return flag;
				} else if (etCompanyIdCode.getText() == null
						|| "".equals(etCompanyIdCode.getText().toString())) {
					Toast.makeText(mActivity, "您还没有输入组织机构代码！",
							Toast.LENGTH_LONG).show();
					return flag;
				} else if (etReprName.getText() == null
						|| "".equals(etReprName.getText().toString())) {
					Toast.makeText(mActivity, "您还没有输入法人姓名！", Toast.LENGTH_LONG)
							.show();
					return flag;
				} else if (etReprIdType.getText() == null
						|| "".equals(etReprIdType.getText().toString())) {
					Toast.makeText(mActivity, "您还没有输入法人证件类型！",
							Toast.LENGTH_LONG).show();
					return flag;
				} else if (etReprIdCode.getText() == null
						|| "".equals(etReprIdCode.getText().toString())) {
					Toast.makeText(mActivity, "您还没有输入法人证件号码！",
							Toast.LENGTH_LONG).show();
					return flag;
				} else if (etRealName.getText() == null
						|| "".equals(etRealName.getText().toString())) {
					Toast.makeText(mActivity, "您还没有输入真实姓名！", Toast.LENGTH_LONG)
							.show();
					return flag;
				} else if (etIdCode.getText() == null
						|| "".equals(etIdCode.getText().toString())) {
					Toast.makeText(mActivity, "您还没有输入证件号码！", Toast.LENGTH_LONG)
							.show();
					return flag;
				} else if (etMobile.getText() == null
						|| "".equals(etMobile.getText().toString())) {
					Toast.makeText(mActivity, "您还没有输入手机号码！", Toast.LENGTH_LONG)
							.show();
					return flag;
				} else if (etSms.getText() == null
						|| "".equals(strSms)) {
					Toast.makeText(mActivity, "您还没有输入短信验证码！",
							Toast.LENGTH_LONG).show();
					return flag;
				} else {
					if (strSms.length() < 6) {
						Toast.makeText(mActivity, "验证码输入错误", Toast.LENGTH_SHORT)
								.show();
						return flag;
					}
				}
				return true;
			}
		});
		// Called only after all listeners are wired.
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Returns isAgree; when it is false, the toast names the protocol inside Chinese title
	 * brackets.
	 */
	protected boolean checkIsAgree(String protocolName) {
		boolean flag = false;
		if (!isAgree) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "您尚未浏览并同意《" + protocolName + "》";
			mHandler.sendMessage(msgfail);
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 一分钟倒计时事件
	 */
	private void timeOneMinute() {
		// Runs 60 iterations. Each one sleeps one second and posts message 10 while contentShowing
		// is true. Once contentShowing turns false, the remaining iterations skip immediately and
		// message 9 resets the button at once. Started only by message 7.
		new Thread() {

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
		}.start();
	}

	/**
	 * Message codes: 6 disables the SMS button while sending; 7 starts the countdown; 8 and 9
	 * restore the button; 10 ticks; 12 toasts msg.obj; 114 ends with success; 115 shows the
	 * failure page.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 6:
				btnSendSmsCheck.setEnabled(false);
				btnSendSmsCheck.setText("正在获取验证");
				break;
			case 7:
				Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
				// The button shows "60" first; the following ticks show 59 through 0.
				btnSendSmsCheck.setText(60 + "秒");
				timeOneMinute();
				break;
			case 8:
				Toast.makeText(mActivity, "获取短信验证码出错，请您再试一次！",
						Toast.LENGTH_LONG).show();
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			case 9:
				time = 60;
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			case 10:
				// Pre-decrement, so the first tick after 60 shows 59.
				btnSendSmsCheck.setText(String.valueOf(--time) + "秒");
				break;
			case 12:
				Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
				break;
			// Stops the countdown, records success, hands the server context back to the caller,
			// then closes the activity.
			case 114:
				contentShowing = false;
				isSuccess = true;
				setResultAnswer(createAccountCompanySuccessEntity.getContext());
				mActivity.finish();
				break;
			case 115:
				contentShowing = false;
				// Retitles the activity header and replaces the container with FailFragment,
				// passing the raw failure JSON and a transaction name.
				TextView tv = (TextView) mActivity.findViewById(getResources()
						.getIdentifier("cmbc_titletTxtView", "id",
								mActivity.getPackageName()));
				tv.setText("交易失败");
				Bundle data = new Bundle();
				data.putString("jsondata", (String) msg.obj);
				data.putString("transName", "单位开户失败！");
				FailFragment fragment = new FailFragment();
				fragment.setArguments(data);
				FragmentTransaction ft = mActivity.getFragmentManager()
						.beginTransaction();
				ft.replace(getResources().getIdentifier(
						"main_layout_375930324", "id",
						mActivity.getPackageName()), fragment);
				ft.commit();
				break;
			}
		}
	};

	/**
	 * When offline, only a toast appears and the button stays enabled, because message 6 is never
	 * sent. When online, message 6 disables the button and a loading dialog covers the request.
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
					+ Tool.getPropertiesURL(
							mActivity.getApplicationContext(), "URL")
					+ "netTradePlatform/trans/sendMsgCodeWithMobile.json");
			mHandler.sendEmptyMessage(6);
			showDialog(mActivity, "发送验证码，请稍候！");
			// 数据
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
			// 请求地址
			String durl = Tool.getPropertiesURL(
					mActivity.getApplicationContext(), "URL")
					+ "netTradePlatform/trans/sendMsgCodeWithMobile.json";
			Sdk_HttpTool.doPost(durl, parametersBody,
					new Sdk_ResponseListener() {

						@Override
						public void onSuccess(String strResponse) {
							hideDialog(mActivity);
							// A null, "null" or empty body is reported as no network, and message 9
							// turns the send button back on.
							if (strResponse != null
									&& (!"null".equals(strResponse) && (!""
											.equals(strResponse)))) {
								// retCode stays "" when parsing fails or the key is missing, which
								// leads to message 8. A missing retMsg throws after retCode is
								// already set, so the code is still checked.
								String retCode = "";
								try {
									JSONObject jo = new JSONObject(strResponse);
									retCode = jo.getString("retCode");
									jo.getString("retMsg");

								} catch (JSONException e) {
									e.printStackTrace();
								}
								// "0000" starts the countdown through message 7; any other code
								// re-enables the button through message 8.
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
						public void onFail(String HttpFailureCode,String msg) {
							hideDialog(mActivity);
							// Message 9 re-enables the SMS button before the error toast.
							mHandler.sendEmptyMessage(9);
							Message msgfail = new Message();
							msgfail.what = 12;
							msgfail.obj = HttpFailureCode+":"+msg;
							mHandler.sendMessage(msgfail);
							
						}
					});

		}
	}

	// 显示法人证件类型下拉列表
	private void popWindowContact(int popWindow, final List<Sdk_ProvinceCity> list) {
		// The popup is as wide as etReprIdType and drops below it. A background drawable together
		// with setOutsideTouchable lets a touch outside close it.
		View pubwindow_view = LayoutInflater.from(mActivity).inflate(
				popWindow, null);
		int width = etReprIdType.getWidth();
		pWindowAdress = new PopupWindow(pubwindow_view, width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView drop_down_contact_lv = (ListView) pubwindow_view
				.findViewById(getResources().getIdentifier("drop_down_lv", "id",
						mActivity.getPackageName()));

		Sdk_AreaAdapter areaAdapter = new Sdk_AreaAdapter(mActivity, list);
		drop_down_contact_lv.setAdapter(areaAdapter);
		drop_down_contact_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The chosen item's id is stored with setReprIdType.
						accountCompanyEntity.setReprIdType(list.get(position).getId());
						pWindowAdress.dismiss();
						// The label is shown only after the code has been saved and the popup
						// dismissed.
						etReprIdType.setText(list.get(position).getName());
					}
				});
		pWindowAdress.setFocusable(true);
		pWindowAdress.setBackgroundDrawable(new BitmapDrawable());
		pWindowAdress.setOutsideTouchable(true);
		pWindowAdress.update();
		pWindowAdress.showAsDropDown(etReprIdType);
	}

	// 显示机构证件类型下拉列表
	private void popWindowContactCompanyIdType(int popWindow,
			final List<Sdk_ProvinceCity> list) {
		// Same construction as popWindowContact, but anchored to tvIdTypeName; the chosen code
		// goes to setIdType and the label to tvIdTypeName.
		View pubwindow_view = LayoutInflater.from(mActivity).inflate(
				popWindow, null);
		int width = tvIdTypeName.getWidth();
		pWindowAdress = new PopupWindow(pubwindow_view, width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView drop_down_contact_lv = (ListView) pubwindow_view
				.findViewById(getResources().getIdentifier("drop_down_lv", "id",
						mActivity.getPackageName()));
		Sdk_AreaAdapter aAdapter = new Sdk_AreaAdapter(mActivity, list);
		drop_down_contact_lv.setAdapter(aAdapter);
		drop_down_contact_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						pWindowAdress.dismiss();
						accountCompanyEntity.setIdType(list.get(position).getId());
						tvIdTypeName.setText(list.get(position).getName());
					}
				});
		pWindowAdress.setFocusable(true);
		pWindowAdress.setBackgroundDrawable(new BitmapDrawable());
		pWindowAdress.setOutsideTouchable(true);
		pWindowAdress.update();
		pWindowAdress.showAsDropDown(tvIdTypeName);

	}

	/**
	 * 开启加载框
	 */
	void showDialog(final Activity activity, final String msg) {
		// Runs on the UI thread, so it can be called from any thread. Any dialog still showing is
		// dismissed first, so only one stays visible.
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
	 * 关闭加载框
	 */
	void hideDialog(Activity activity) {
		// Blocks the calling thread for one second before posting the dismissal to the UI thread;
		// an interruption is only logged and the dismissal still happens.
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
	 * 初始化加密控件属性
	 * 
	 * @param guardEdit
	 *            密码输入控件
	 * @param random
	 *            随机因子
	 */
	public void InitGuardEdit(final PassGuardEdit guardEdit, String random) {
		// Each typed character must be a letter or digit, and the whole entry must contain both
		// kinds. For example, "abc123" and "1a" match, while "123456" and "abcdef" do not. The
		// other settings are applied before the keyboard is initialised.
		guardEdit.setButtonPress(true);
		guardEdit.setInputRegex("[0-9a-zA-Z]");
		guardEdit
				.setMatchRegex("(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}");
		// 不显示符号键盘
		guardEdit.setSymbolKeyboardDisplay(false);
		SetGuardEditOther(guardEdit);
		guardEdit.initPassGuardKeyBoard();
	}

	private void SetGuardEditOther(PassGuardEdit guardEdit) {
		// The public key and its signature come from the configured properties; the cipher key is
		// the random field set in onViewCreated.
		String key = Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY");
		String key_sig = Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY_SIG");
		// 设置公钥及其签名
		guardEdit.setPublicKey(0, key, key_sig);
		// 设置是否加密输出
		guardEdit.setEncrypt(true);
		// 设置随机因子
		guardEdit.setCipherKey(random);
		// 不过滤输入的空格
		guardEdit.setIsBlankSpace(false);
		// 获取焦点后键盘弹出如何通知客户端
		guardEdit.setKeyBoardShowAction(showAction);
		// 软键盘点击确定按钮隐藏时处理的逻辑
		guardEdit.setKeyBoardHideAction(hideAction);

	}

	/**
	 * Called when an encrypted keyboard is shown; it makes pwdAdaptationView visible.
	 */
	final doAction showAction = new doAction() {

		@Override
		public void doActionFunction() {
			// 获取焦点后键盘逻辑
			pwdAdaptationView.setVisibility(View.VISIBLE);

		}
	};
	/**
	 * Called when the encrypted keyboard is hidden by its confirm key; it removes
	 * pwdAdaptationView from the layout.
	 */
	final doAction hideAction = new doAction() {

		@Override
		public void doActionFunction() {
			// 软键盘点击确定按钮隐藏时处理的逻辑
			pwdAdaptationView.setVisibility(View.GONE);
		}
	};

	/**
	 * 页面回传数据
	 * 
	 * @param context
	 *            回传给调用方的数据
	 */
	public void setResultAnswer(String context) {
		// Result codes: isback and isSuccess give 1, isback alone gives 2, and no submission gives
		// 3; the data travels as the "context" extra. It also stops any running countdown. Case
		// 114, the caller shown here, sets isSuccess first, so it yields 1.
		Intent returnData = new Intent();
		returnData.putExtra("context", context);
		if (contentShowing) {
			contentShowing = false;
		}
		if (isback) {
			if (isSuccess) {
				mActivity.setResult(1, returnData);
			} else {
				mActivity.setResult(2, returnData);
			}
		} else {
			mActivity.setResult(3, returnData);
		}

	}

	@Override
	public void onDestroyView() {
		// Releases both password edits and nulls them, so a repeated call skips the release.
		if (pgePay != null) {
			pgePay.destory();
			pgePay = null;
		}
		if (pgeAffirm != null) {
			pgeAffirm.destory();
			pgeAffirm = null;
		}
		super.onDestroyView();
	}

}
