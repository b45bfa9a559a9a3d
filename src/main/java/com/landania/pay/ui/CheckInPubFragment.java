/*
 * Collects and submits a company account-opening form: onCreateView parses the caller's jsondata
 * argument into a Sdk_CheckInCompanyEntity plus bank lists, and onViewCreated binds views looked
 * up by resource name, fills in and locks the fields the entity already supplies, and wires every
 * listener. The send-code, branch-search and submit flows each post form parameters through
 * Sdk_HttpTool.doPost and report mostly by sending numbered messages to mHandler, which shows
 * toasts, drives the resend countdown, updates the paging controls and handles the final outcome.
 * The chosen bank's queryFlag decides whether the province, city and branch rows appear and
 * whether a branch must be picked before submitting. Choosing a province builds the city list that
 * the city popup needs, and a branch search needs both a province and a city. Fields such as
 * currentPage, totalPage, keyword, the branch list and the loading dialog carry state between
 * these listeners and callbacks.
 */
package com.landania.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.cmbc.passguard.doAction;

import com.alibaba.fastjson.JSON;
import com.landania.pay.adapter.Sdk_AreaAdapter;
import com.landania.pay.adapter.Sdk_OpenBranchAdapter;
import com.landania.pay.adapter.Sdk_bankIndexInfoListAdapter;
import com.landania.pay.listener.NoDoubleClickListener;
import com.landania.pay.listener.Sdk_BankInforListener;
import com.landania.pay.listener.Sdk_ResponseListener;
import com.landania.pay.model.BankIndexInfoEntity;
import com.landania.pay.model.SMSCheckEntity;
import com.landania.pay.model.Sdk_BankBranchEntity;
import com.landania.pay.model.Sdk_BankList;
import com.landania.pay.model.Sdk_CheckInCompanyEntity;
import com.landania.pay.model.Sdk_CheckInCompanySureEntity;
import com.landania.pay.model.Sdk_CreateAccountCompanySuccessEntity;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.model.Sdk_ProvinceCity;
import com.landania.pay.util.CommonViewFunc;
import com.landania.pay.util.ConstantValue;
import com.landania.pay.util.Sdk_HttpTool;
import com.landania.pay.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View listeners, HTTP callbacks, the countdown thread and mHandler all read and write the fields
 * below, so a change to one flow can affect the others through this shared state.
 */
public class CheckInPubFragment extends Fragment {
	/**
	 * Static, so every instance shares it. The submit path sets it to true just before sending the
	 * request, and setResultAnswer unboxes it to choose between result codes 1 or 2 and code 3, so
	 * it must hold a value by then.
	 */
	public static Boolean isback;
	private PassGuardEdit pgePay;// password
	private PassGuardEdit pgeAffirm;// 确认密码
	private EditText etClientName;// 公司名称
	private EditText etCompanyIdCode;// 组织机构代码
	private EditText etReprName;// 法人姓名
	private EditText etReprIdType;// 法人证件类型
	private EditText etReprIdCode;// 法人证件号码
	private TextView tvBranch;// 开户机构
	private EditText etSms;// 短信验证码
	private EditText etRealName;// 真实姓名
	private EditText etMobile;// 手机号码
	private EditText etIdCode;// 证件号码
	private EditText etBankName;// 银行
	private EditText etBankAcc;// 对公账号
	private EditText etAccName;// 账号名称
	private TextView tvIdTypeName;// 机构证件类型
	private EditText edBindCardProvince, edBindCardCity;// 开户地址

	private LinearLayout ll_withdrawcash_city, ll_withdrawcash_kaihujigou; // 开户地址,开户机构
	private Button btnSubmit;// 提交按钮
	private Button btnSendSmsCheck;
	private RelativeLayout rlCreateAccountAgreeIv;// 公司开户协议复选框
	private RelativeLayout rlCreateAccountAgreeTv;// 公司开户协议
	/**
	 * Raw argument JSON kept after parsing, because handler message 1106 parses the province list
	 * and city map from it later.
	 */
	String jsondata = "";
	private DialogLoading dialogLoading;
	/**
	 * Toggled by the agreement checkbox listener and checked by checkIsAgree before a submit
	 * request may be sent.
	 */
	private boolean isAgree = false;
	private TextView tvShow1;// 协议文字
	private ImageView btnCreateAccountCheck;
	/**
	 * The countdown thread only sleeps and ticks while this is true; messages 114 and 115 set it
	 * to false, after which any remaining loop iterations finish at once.
	 */
	private boolean contentShowing = true;
	private Sdk_CheckInCompanyEntity checkInCompanyEntity;
	private Sdk_CreateAccountCompanySuccessEntity createAccountCompanySuccessEntity;
	/**
	 * Set to true only by message 114; setResultAnswer reads it to pick result code 1 or 2.
	 */
	private boolean isSuccess = false;
	private Activity mActivity;
	/**
	 * Seconds left on the resend countdown. Message 10 pre-decrements it before display, so the
	 * first tick shows 59, and message 9 restores it to 60.
	 */
	private int time = 60;
	/**
	 * Cipher key from the parsed entity; InitGuardEdit gives the same value to both password
	 * widgets.
	 */
	private String random;
	private String strSms;
	private PopupWindow pWindowAdress;
	private Sdk_OpenBranchAdapter openBranchAdapter;// 分支机构
	/**
	 * Filled from pgePay.getOutput1() on submit and sent as the tradePwd parameter.
	 */
	private String payStr = "";

	/**
	 * Starts as an empty entity and is replaced when a branch is picked in the branch dialog; its
	 * bankCde is always sent on submit and must be non-empty when queryFlag is "1".
	 */
	private Sdk_BankBranchEntity bankBranchEntity = new Sdk_BankBranchEntity();// 分支机构

	/**
	 * One list instance is shared by the branch adapter and the search callback, which clears and
	 * refills it in place; picking a new province or city also clears it.
	 */
	private List<Sdk_BankBranchEntity> Sdk_BankBranchEntityList = new ArrayList<Sdk_BankBranchEntity>();
	ArrayList<Sdk_BankList> listB = null;// 开户行列表
	private ArrayList<Sdk_ProvinceCity> listP;// 省列表
	private ArrayList<Sdk_ProvinceCity> listC; // 城市列表
	private HashMap<String, Object> mapC;
	private String currentProvince; // 当前的省
	private String pcode; // 省代码
	private String currentCity; // 当前的城市
	private String cityId; // 城市代码
	/**
	 * One-based page index of the branch search; the paging listeners change it before a search
	 * request is sent.
	 */
	private int currentPage = 1;
	/**
	 * Page size sent with every branch search request.
	 */
	private int pageSize = 10;
	/**
	 * Overwritten from the response's currentPageSize field when the field is present.
	 */
	private int currentPageSize = 20;
	/**
	 * Taken from the response's totalPage field; the paging buttons compare currentPage against
	 * it.
	 */
	private int totalPage = 0;
	private TextView shouyeTextView, shangyiyeTextView, dangqianyeTextView,
			xiayiyeTextView, moyeTextView;
	private String keyword = "";// 搜索关键字
	/**
	 * Copied from the chosen bank's queryFlag; "1" makes the branch rows visible and makes a
	 * branch selection mandatory on submit.
	 */
	private String queryFlag = "0";// 默认为0
	/**
	 * Seeded from the entity in onCreateView and overwritten when a bank is picked; it is sent
	 * both with branch searches and with the submit request.
	 */
	private String bankNo = "";// 银行编号
	/**
	 * Shown while the password keyboard is up and hidden when it closes, through showAction and
	 * hideAction.
	 */
	private View pwdAdaptationView;// 密码键盘弹出时显示的占位视图

	/**
	 * Source of the bank chooser dialog; it stays null when the argument JSON has no
	 * bankIndexInfoList key or fails to parse.
	 */
	private ArrayList<BankIndexInfoEntity> bankIndexInfoList;
	private Sdk_bankIndexInfoListAdapter bankIndexInfoListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because listeners, callbacks and the handler run later and need the host
		// activity for resources, toasts and results.
		mActivity = this.getActivity();
		// Layout and view ids are resolved by name at run time with getIdentifier, so renaming a
		// resource breaks the lookup without any compile error.
		View rootView = inflater.inflate(getResources().getIdentifier(
				"cmbc_check_in_pub_fragment", "layout", mActivity
						.getPackageName()), null);
		if (this.getArguments() != null) {
			Bundle bundle = this.getArguments();
			if (bundle.containsKey("jsondata")) {
				jsondata = bundle.getString("jsondata");
				// onViewCreated dereferences checkInCompanyEntity without a check, so the fragment
				// depends on arguments that contain jsondata.
				checkInCompanyEntity = JSON.parseObject(jsondata,
						Sdk_CheckInCompanyEntity.class);
				bankNo = checkInCompanyEntity.getBankNo();
				try {
					// The same string is parsed a second time with org.json only to pull out the
					// two nested arrays as JSON text for JSON.parseArray.
					JSONObject objectbankList = new JSONObject(jsondata);
					if (objectbankList.has("bankList")) {
						String banklist = objectbankList
								.getString("bankList");
						Tool.showLog(banklist);
						listB = (ArrayList<Sdk_BankList>) JSON.parseArray(
								banklist, Sdk_BankList.class);
					}
					if (objectbankList.has("bankIndexInfoList")) {
						String bankIndexInfoListStr = objectbankList
								.getString("bankIndexInfoList");
						Tool.showLog(bankIndexInfoListStr);
						bankIndexInfoList = (ArrayList<BankIndexInfoEntity>) JSON
								.parseArray(bankIndexInfoListStr,
										BankIndexInfoEntity.class);
					}
				} catch (JSONException e) {
					// On a parse error both lists keep their earlier values, null on a fresh
					// fragment, and the error is only printed.
					e.printStackTrace();
				}

			}
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Read before the password widgets are set up, because InitGuardEdit uses this value as
		// their cipher key.
		random = checkInCompanyEntity.getRandomForEnc();
		
		
		 //公司密码
        pgePay = (PassGuardEdit) view.findViewById(getResources().getIdentifier("pge_opencompanyaccount_pay", "id", mActivity.getPackageName()));
        //确认密码
        pgeAffirm = (PassGuardEdit) view.findViewById(getResources().getIdentifier("pge_opencompanyaccount_affirm", "id", mActivity.getPackageName()));
				
      //控件初始化
		etClientName = (EditText) view.findViewById(getResources()
				.getIdentifier("tv_opencompanyaccount_company_name", "id",
						mActivity.getPackageName()));
		etCompanyIdCode = (EditText) view.findViewById(getResources()
				.getIdentifier("tv_opencompanyaccount_company_id", "id",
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
		etRealName = (EditText) view
				.findViewById(getResources().getIdentifier(
						"et_open_account_company_opername", "id",
						mActivity.getPackageName()));
		etMobile = (EditText) view.findViewById(getResources().getIdentifier(
				"et_open_account_company_mobile", "id",
				mActivity.getPackageName()));
		etIdCode = (EditText) view.findViewById(getResources().getIdentifier(
				"et_open_account_company_operidcode", "id",
				mActivity.getPackageName()));
		tvIdTypeName = (TextView) view.findViewById(getResources()
				.getIdentifier("tvIdTypeName", "id", mActivity.getPackageName()));

		btnSubmit = (Button) view.findViewById(getResources().getIdentifier(
				"btn_open_account_company_submit", "id",
				mActivity.getPackageName()));
		btnSendSmsCheck = (Button) view.findViewById(getResources()
				.getIdentifier("btn_sms_check", "id", mActivity.getPackageName()));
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
				"tv_check", "id", mActivity.getPackageName()));// 协议链接
		etBankName = (EditText) view.findViewById(getResources().getIdentifier(
				"et_bindcardcompany_bankName", "id", mActivity.getPackageName())); // 选择开户银行

		etBankAcc = (EditText) view
				.findViewById(getResources().getIdentifier(
						"et_bindcardcompany_bankAcc", "id",
						mActivity.getPackageName()));
		etAccName = (EditText) view
				.findViewById(getResources().getIdentifier(
						"et_bindcardcompany_accName", "id",
						mActivity.getPackageName()));
		
		// 开户地址及开户机构
		
		ll_withdrawcash_city = (LinearLayout) view
				.findViewById(getResources().getIdentifier(
						"ll_withdrawcash_city", "id",
						mActivity.getPackageName()));
		ll_withdrawcash_kaihujigou = (LinearLayout) view
				.findViewById(getResources().getIdentifier(
						"ll_withdrawcash_kaihujigou", "id",
						mActivity.getPackageName()));
		
		edBindCardProvince = (EditText) view.findViewById(getResources()
				.getIdentifier("ed_withdrawcash_province", "id",
						mActivity.getPackageName()));
		edBindCardCity = (EditText) view.findViewById(getResources()
				.getIdentifier("ed_withdrawcash_city", "id",
						mActivity.getPackageName()));
		tvBranch = (TextView) view.findViewById(getResources().getIdentifier(
				"tv_withdrawcash_openbranch", "id", mActivity.getPackageName()));
		// Placeholder view whose visibility the keyboard show and hide actions toggle.
		pwdAdaptationView = view.findViewById(getResources().getIdentifier("pwdAdaptationView", "id",mActivity.getPackageName()));
		
		
		 //初始化GuardEdit控件
        InitGuardEdit(pgePay, random);
        // Both password widgets get identical settings and the same cipher key.
        InitGuardEdit(pgeAffirm, random);
				
		// 给控件赋值
		etClientName.setText(checkInCompanyEntity.getClientName());
		etCompanyIdCode.setText(checkInCompanyEntity.getIdCode());
		etReprName.setText(checkInCompanyEntity.getReprName());
		etReprIdType.setText(checkInCompanyEntity.getReprIdTypeName());
		etReprIdCode.setText(checkInCompanyEntity.getReprIdCode());
		etRealName.setText(checkInCompanyEntity.getActorName());
		etIdCode.setText(checkInCompanyEntity.getActorIdCode());
		etBankName.setText(checkInCompanyEntity.getBankName());
		etBankAcc.setText(checkInCompanyEntity.getBankAcc());
		etAccName.setText(checkInCompanyEntity.getAccName());
		// The masked number is displayed; the send-code and submit handlers swap in getMobile()
		// whenever the field text contains an asterisk.
		etMobile.setText(checkInCompanyEntity.getMobileStar());
		// Each field the server has already filled is locked with a white background and disabled;
		// null or empty values leave it editable.
		if (!"".equals(checkInCompanyEntity.getClientName())
				&& checkInCompanyEntity.getClientName() != null) {
			etClientName.setBackgroundColor(Color.WHITE);
			etClientName.setEnabled(false);
		}
		if (!"".equals(checkInCompanyEntity.getIdCode())
				&& checkInCompanyEntity.getIdCode() != null) {
			etCompanyIdCode.setBackgroundColor(Color.WHITE);
			etCompanyIdCode.setEnabled(false);
		}
		if (!"".equals(checkInCompanyEntity.getReprName())
				&& checkInCompanyEntity.getReprName() != null) {
			etReprName.setBackgroundColor(Color.WHITE);
			etReprName.setEnabled(false);
		}
		// Whatever non-empty reprIdType the entity carries, the field shows one fixed label, the
		// same one offered by the type popup.
		if (!"".equals(checkInCompanyEntity.getReprIdType())
				&& checkInCompanyEntity.getReprIdType() != null) {
			etReprIdType.setText("身份证");
			etReprIdType.setBackgroundColor(Color.WHITE);
			etReprIdType.setEnabled(false);
		}
		etReprIdType.setHint("请选证件类型");
		// Only the empty string skips this branch, so a null idType still locks the field.
		if (!"".equals(checkInCompanyEntity.getIdType())) {
			tvIdTypeName.setText(checkInCompanyEntity.getIdType());
			tvIdTypeName.setBackgroundColor(Color.WHITE);
			tvIdTypeName.setEnabled(false);
		}
		tvIdTypeName.setHint("请选择机构证件类型");
		if (!"".equals(checkInCompanyEntity.getReprIdCode())
				&& checkInCompanyEntity.getReprIdCode() != null) {
			etReprIdCode.setBackgroundColor(Color.WHITE);
			etReprIdCode.setEnabled(false);
		}
		if (!"".equals(checkInCompanyEntity.getActorName())
				&& checkInCompanyEntity.getActorName() != null) {
			etRealName.setBackgroundColor(Color.WHITE);
			etRealName.setEnabled(false);
		}
		if (!"".equals(checkInCompanyEntity.getActorIdCode())
				&& checkInCompanyEntity.getActorIdCode() != null) {
			etIdCode.setBackgroundColor(Color.WHITE);
			etIdCode.setEnabled(false);
		}
		if (!"".equals(checkInCompanyEntity.getMobile())
				&& checkInCompanyEntity.getMobile() != null) {
			etMobile.setBackgroundColor(Color.WHITE);
			etMobile.setEnabled(false);
		}
		// The bank fields also treat the literal text "null" as missing, matching the check that
		// decides whether the bank chooser is wired.
		if (!"".equals(checkInCompanyEntity.getBankName())
				&& !"null".equals(checkInCompanyEntity.getBankName())
				&& checkInCompanyEntity.getBankName() != null) {
			etBankName.setBackgroundColor(Color.WHITE);
			etBankName.setEnabled(false);
		}
		if (!"".equals(checkInCompanyEntity.getBankAcc())
				&& !"null".equals(checkInCompanyEntity.getBankAcc())
				&& checkInCompanyEntity.getBankAcc() != null) {
			etBankAcc.setBackgroundColor(Color.WHITE);
			etBankAcc.setEnabled(false);
		}
		if (!"".equals(checkInCompanyEntity.getAccName())
				&& !"null".equals(checkInCompanyEntity.getAccName())
				&& checkInCompanyEntity.getAccName() != null) {
			etAccName.setBackgroundColor(Color.WHITE);
			etAccName.setEnabled(false);
		}
		Tool.setColorTextCheck(mActivity, tvShow1);
		// Flips isAgree and swaps the checkbox image; submitting stays blocked until this reads
		// true.
		rlCreateAccountAgreeIv.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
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
		 //选择开户行
		 if(checkInCompanyEntity.getBankName()==null || "".equals(checkInCompanyEntity.getBankName()) || "null".equals(checkInCompanyEntity.getBankName())){
			// Only wired when the entity has no bank name, so a server-supplied bank cannot be
			// changed here.
			etBankName.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					Tool.showLog("xianshi banklist-----------bankName="+checkInCompanyEntity.getBankName());
			           showSelectBankDialog(bankIndexInfoList, mActivity);
				}
			});
		}
		
		rlCreateAccountAgreeTv.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				// Built as base URL plus transCode, an underscore and secuNo; with transCode T1
				// and secuNo S2 the page is netTradePlatform/protocol/T1_S2.htm.
				String URL = Tool.getPropertiesURL(mActivity, "URL")
						+ "netTradePlatform/protocol/" + checkInCompanyEntity.getTransCode() 
						+"_"+checkInCompanyEntity.getSecuNo()+".htm";
				Intent intent = new Intent(mActivity, AgreeSdkActivity.class);
				intent.putExtra("agreeurl", URL);
				mActivity.startActivity(intent);
			}
		});
		
		// 发送短信验证码
		btnSendSmsCheck.setOnClickListener(new NoDoubleClickListener() {
			// Validates the phone field, then sends the code request; the button is disabled
			// inside sendSmsCheckRequest through message 6.
			@Override
			public void onNoDoubleClick(View arg0) {
				// 发送短信之前 先检查 手机号
				String strmobile = etMobile.getText().toString();
				// getText().toString() on an EditText yields an empty string rather than null, so
				// the empty-string branch is the one that handles a blank field.
				if (strmobile == null) {
					Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT)
							.show();
				} else if (strmobile.equals("")) {
					Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT)
							.show();
				} else {
					// A masked number is replaced by the entity's full number with no length
					// check; typed numbers must be exactly 11 characters.
					if(strmobile.contains("*")){
						strmobile =checkInCompanyEntity.getMobile();
						}else{
							if (!(strmobile.length() >= 11 && strmobile.length() <= 11)) {
								Toast.makeText(mActivity, "请输入正确手机号",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
					// The request only reads secuNo, usrId, token, orderId, bussNo, mobile,
					// transCode, fundAcc and issueMode from this entity.
					SMSCheckEntity sms = new SMSCheckEntity(
							checkInCompanyEntity.getSecuNo(),
							checkInCompanyEntity.getUsrId(),
							checkInCompanyEntity.getToken(), checkInCompanyEntity.getOrderId(),
							"", "", strmobile,
							checkInCompanyEntity.getTransCode(), "0");
					sendSmsCheckRequest(sms);
				}
			}
		});

		// 法人证件类型
		etReprIdType.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// 调用下拉效果
				final List<Sdk_ProvinceCity> listIdType = new ArrayList<Sdk_ProvinceCity>();
				// The id "1" is stored on the entity as reprIdType when picked, while the field
				// shows the name.
				listIdType.add(new Sdk_ProvinceCity("1", "身份证"));
				int resource = getResources().getIdentifier("cmbc_drop_down",
						"layout", mActivity.getPackageName());
				popWindowContact(resource, listIdType);
			}
		});

		tvIdTypeName.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
				// 调用下拉效果
				final List<Sdk_ProvinceCity> listIdType = new ArrayList<Sdk_ProvinceCity>();
				// The picked id, "A" or "C", is stored on the entity as idType and later sent on
				// submit.
				listIdType.add(new Sdk_ProvinceCity("A", "组织机构代码"));
				listIdType.add(new Sdk_ProvinceCity("C", "社会信用代码"));
				int resource = getResources().getIdentifier("cmbc_drop_down",
						"layout", mActivity.getPackageName());
				popWindowContactCompanyIdType(resource, listIdType);
			}
		});
		edBindCardProvince.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
				// A new province makes earlier branch results and the shown branch stale, so both
				// are cleared before the popup opens.
				Sdk_BankBranchEntityList.clear();
				int resource = getResources().getIdentifier("cmbc_drop_down",
						"layout", mActivity.getPackageName());
				popWindowContactForAddress(resource, listP, "province");
				tvBranch.setText("");
			}
		});
		tvBranch.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
				// A branch search needs both a province code and a city id, so each missing one is
				// reported through message 12 instead.
				if (edBindCardProvince.getText().toString().equals("")) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "请选择开户省份";
					mHandler.sendMessage(msg);
				} else if (edBindCardCity.getText().toString().equals("")) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "请选择开户城市";
					mHandler.sendMessage(msg);
				} else {
					// Opening from the form clears any earlier keyword and starts again from
					// page 1.
					keyword = "";
					currentPage = 1;
					// Request code 1101 makes the success callback send message 15, which opens
					// the branch dialog on the first page of results.
					searchsearchBankBranch(pcode, cityId, keyword, currentPage,
							1101);
				}

			}
		});
		edBindCardCity.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
				// The city popup only opens after a province has been picked, because picking a
				// province is what fills listC through initCity.
				if (listC != null
						&& listC.size() != 0
						&& !(edBindCardProvince.getText().equals(""))
						&& !(edBindCardProvince.getText().equals(null))) {
					Sdk_BankBranchEntityList.clear();
					int resource = getResources().getIdentifier(
							"cmbc_drop_down", "layout",
							mActivity.getPackageName());
					popWindowContactForAddress(resource, listC, "city");
					tvBranch.setText("");
				}
			}
		});

		// Hides the city and branch rows until a bank whose queryFlag is "1" is chosen.
		mHandler.sendEmptyMessage(1107);
		// 提交
		btnSubmit.setClickable(true);
		// Each early return below restores clickability, and both network callbacks restore it
		// too, so the button is only blocked while a request is pending.
		btnSubmit.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Disabled first so a second tap cannot send a duplicate request while validation
				// or the HTTP call is running.
				btnSubmit.setClickable(false);
				if (!Tool.isConnectedNow(mActivity)) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "当前无网络，请您联网！";
					mHandler.sendMessage(msg);
					btnSubmit.setClickable(true);
					return;
				} else {
					// Read before the empty-field check because that check validates strSms rather
					// than the field.
					strSms = etSms.getText().toString();
					// 判断是否有空项
					if (notNullChekCreateAccountCompany() == false) {
						// The checks run in a fixed order and stop at the first failure, each
						// showing its own toast.
						btnSubmit.setClickable(true);
						return;
					} else if (Tool.encryptDouble(mActivity, pgePay,
							pgeAffirm) == false) {
						btnSubmit.setClickable(true);
						return;
					} else if (etBankName.getText() == null || "".equals(etBankName.getText().toString())) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = "请选择银行";
						mHandler.sendMessage(msg);
						btnSubmit.setClickable(true);
						return;
					} else if (etBankAcc.getText() == null || "".equals(etBankAcc.getText().toString())) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = "请输入对公账号";
						mHandler.sendMessage(msg);
						btnSubmit.setClickable(true);
						return;
					} else if (etClientName.getText() == null || "".equals(etClientName.getText().toString())) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = "请输入账号名称";
						mHandler.sendMessage(msg);
						btnSubmit.setClickable(true);
						return;
					} else {
						// When the bank requires a branch, both the picked branch code and the
						// displayed branch name must be non-empty.
						if (queryFlag.equals("1")) {
							if (bankBranchEntity.getBankCde() == null || bankBranchEntity.getBankCde().equals("")) {
								Message msg = new Message();
								msg.what = 12;
								msg.obj = "请点击查询分支机构";
								mHandler.sendMessage(msg);
								btnSubmit.setClickable(true);
								return;
							}else{
								if (tvBranch.getText().toString().equals("")) {
					     			Message msg = new Message();
					     			msg.what = 12;
					     			msg.obj = "请点击查询分支机构";
									mHandler.sendMessage(msg);
									btnSubmit.setClickable(true);
								     return;
								}
							}
						}
						
						// Only pgePay's output is sent; pgeAffirm takes part only through
						// Tool.encryptDouble above.
						payStr = pgePay.getOutput1();
						String mobile="";
						// Same masked-number rule as the send-code button: asterisks mean the
						// entity's full number is used.
						if(etMobile.getText().toString().contains("*")){
							mobile=checkInCompanyEntity.getMobile();
							}else{
								mobile=etMobile.getText().toString();
								}
						// Exactly 11 characters are required here, including for a number taken
						// from the entity.
						if (mobile.length() == 11) {
							if (checkIsAgree(Tool.protocol_sfxy)) {
								showDialog(mActivity, "单位开户中，请稍候！");
								// Set before the request so setResultAnswer later returns result
								// code 1 or 2 rather than 3.
								isback = true;
								String realName = etRealName.getText()
										.toString();
								String idCode = etIdCode.getText()
										.toString();
								String clientName = etClientName.getText().toString();
								String CompanyIdCode = etCompanyIdCode.getText().toString();
								String reprName = etReprName.getText().toString();
								String reprIdCode = etReprIdCode.getText().toString();
								String bankName = etBankName.getText().toString();
								String bankAcc = etBankAcc.getText().toString();
								// The account name sent is read from the company name field, not
								// from etAccName.
								String accName = etClientName.getText().toString();
								// Builds the request entity from form text plus entity values such
								// as the cipher key, reprIdType and idType, which the type popups
								// may have overwritten.
								final Sdk_CheckInCompanySureEntity checkInCSE = new Sdk_CheckInCompanySureEntity(
										checkInCompanyEntity.getSecuNo(),
										checkInCompanyEntity.getUsrId(),
										checkInCompanyEntity.getToken(), checkInCompanyEntity.getOrderId(),
										checkInCompanyEntity.getBussNo(),
										realName, idCode, "",
										mobile, payStr, strSms,
										checkInCompanyEntity.getRandomForEnc(), clientName, CompanyIdCode, reprName,
										checkInCompanyEntity.getReprIdType(), reprIdCode, checkInCompanyEntity.getIdType(),
										checkInCompanyEntity.getTransCode(), bankName, bankAcc, accName, bankNo);
									// The 24 slots map fields one to one; clientType "0" and
									// channel "1401" are fixed, and bankCde comes from the picked
									// branch, not from this entity.
									NameValuePair[] parametersBody = new NameValuePair[24];
									parametersBody[0] = new NameValuePair("secuNo", checkInCSE.getSecuNo());
									parametersBody[1] = new NameValuePair("usrId", checkInCSE.getUsrId());
									parametersBody[2] = new NameValuePair("token", checkInCSE.getToken());
									parametersBody[3] = new NameValuePair("orderId", checkInCSE.getOrderId());
									parametersBody[4] = new NameValuePair("bussNo", checkInCSE.getBussNo());
									parametersBody[5] = new NameValuePair("clientType", "0");
									parametersBody[6] = new NameValuePair("actorName", checkInCSE.getActorName());
									parametersBody[7] = new NameValuePair("actorIdCode", checkInCSE.getActorIdCode());
									parametersBody[8] = new NameValuePair("mobile", checkInCSE.getMobile());
									parametersBody[9] = new NameValuePair("tradePwd", checkInCSE.getTradePwd());
									parametersBody[10] = new NameValuePair("messageCode", checkInCSE.getMessageCode());
									parametersBody[11] = new NameValuePair("messageTaskId", checkInCSE.getMessageTaskId());
				 	  				parametersBody[12] = new NameValuePair("clientName",checkInCSE.getClientName());
				 	  				parametersBody[13] = new NameValuePair("idCode", checkInCSE.getIdCode());
				 	  				parametersBody[14] = new NameValuePair("channel","1401");
				 	  				parametersBody[15] = new NameValuePair("reprName", checkInCSE.getReprName());			
				 	    		    parametersBody[16] = new NameValuePair("reprIdType", checkInCSE.getReprIdType());	
				 	    		    parametersBody[17] = new NameValuePair("reprIdCode", checkInCSE.getReprIdCode());
				 	    		    parametersBody[18] = new NameValuePair("idType", checkInCSE.getIdType());	
				 	    		    parametersBody[19] = new NameValuePair("transCode", checkInCSE.getTransCode());
				 	    		    parametersBody[20] = new NameValuePair("bankNo", checkInCSE.getBankNo());	
				 	    		    parametersBody[21] = new NameValuePair("bankAcc", checkInCSE.getBankAcc());
				 	    		    parametersBody[22] = new NameValuePair("accName", checkInCSE.getAccName());
				 	    		    parametersBody[23] = new NameValuePair("bankCde", bankBranchEntity.getBankCde());
									String durl = Tool.getPropertiesURL(
											mActivity, "URL")
											+ "netTradePlatform/trans/doCreateAccountByCust.json";
									Tool.showLog("durl=" + durl);
										Sdk_HttpTool.doPost(durl,
												parametersBody,
												new Sdk_ResponseListener() {

													@Override
													public void onSuccess(
															String t) {
														// Re-enabled on every response so the form can be
														// resubmitted after a failure.
														btnSubmit
																.setClickable(true);
														hideDialog(mActivity);
														createAccountCompanySuccessEntity = JSON
																.parseObject(
																		t,
																		Sdk_CreateAccountCompanySuccessEntity.class);
														// A body that cannot be parsed into an entity is
														// reported as a timeout and nothing else happens.
														if (createAccountCompanySuccessEntity == null) {
															Message msgfail = new Message();
															msgfail.what = 12;
															msgfail.obj = "网络超时，请重试！";
															mHandler.sendMessage(msgfail);
															return;
														}
														Tool.showLog("OpenAccountCompanySuccessJson="
																+ t.toString());
														// Only type "S" counts as success and sends message
														// 114. For other types, the PERR and MERR return
														// codes just toast retMsg and keep the form, and any
														// other code sends the raw body with message 115 to
														// the failure screen.
														if (!"S".equals(createAccountCompanySuccessEntity
																.getType())) {
															Sdk_FailureEntity failureEntity = JSON.parseObject(
																	t,
																	Sdk_FailureEntity.class);
															if (ConstantValue.PERR
																	.equals(failureEntity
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
													public void onFail(
															String code,
															String msg) {
														// Transport failures show the code and message
														// joined by a colon and leave the form as it was.
														btnSubmit
																.setClickable(true);
														hideDialog(mActivity);
														Message msgfail = new Message();
														msgfail.what = 12;
														msgfail.obj = code
																+ ":"
																+ msg;
														mHandler.sendMessage(msgfail);
													}
												});
							} else {
								btnSubmit.setClickable(true);
							}
						} else {
							Message msg = new Message();
							msg.what = 12;
							msg.obj = "输入手机号有误,请重新输入";
							mHandler.sendMessage(msg);
							btnSubmit.setClickable(true);
							return;
						}
					}
				}
			}

			// 进行非空的检查
			private boolean notNullChekCreateAccountCompany() {
				// Each check toasts a message naming the field and returns false at the first
				// empty one; later fields are not examined.
				if (etClientName.getText() == null
						|| "".equals(etClientName.getText().toString())) {
					Toast.makeText(mActivity, "您还没有输入公司名称！",
							Toast.LENGTH_LONG).show();
					return false;
				}
				if (etCompanyIdCode.getText() == null
						|| "".equals(etCompanyIdCode.getText().toString())) {
					Toast.makeText(mActivity, "您还没有输入组织机构代码！",
							Toast.LENGTH_LONG).show();
					return false;
				}
				if (etReprName.getText() == null
						|| "".equals(etReprName.getText().toString())) {
					Toast.makeText(mActivity, "您还没有输入法人姓名！",
							Toast.LENGTH_LONG).show();
					return false;
				}
				if (etReprIdType.getText() == null
						|| "".equals(etReprIdType.getText()
								.toString())) {
					Toast.makeText(mActivity, "您还没有输入法人证件类型！",
							Toast.LENGTH_LONG).show();
					return false;
				}
				if (etReprIdCode.getText() == null
						|| "".equals(etReprIdCode.getText()
								.toString())) {
					Toast.makeText(mActivity, "您还没有输入法人证件号码！",
							Toast.LENGTH_LONG).show();
					return false;
				}
				if (etRealName.getText() == null
						|| "".equals(etRealName.getText()
								.toString())) {
					Toast.makeText(mActivity, "您还没有输入真实姓名！",
							Toast.LENGTH_LONG).show();
					return false;
				}
				if (etIdCode.getText() == null
						|| "".equals(etIdCode.getText().toString())) {
					Toast.makeText(mActivity, "您还没有输入证件号码！",
							Toast.LENGTH_LONG).show();
					return false;
				}
				
				if (etMobile.getText() == null
						|| "".equals(etMobile.getText()
								.toString())) {
					Toast.makeText(mActivity, "您还没有输入手机号码！",
							Toast.LENGTH_LONG).show();
					return false;
				}
				// Tests strSms, which the click handler read just before; a five-character code
				// such as 12345 passes the empty test but fails the length rule.
				if (etSms.getText() == null
						|| "".equals(strSms)) {
					Toast.makeText(mActivity, "您还没有输入短信验证码！",
							Toast.LENGTH_LONG).show();
					return false;
				}else {
					if (strSms.length() < 6) {
						Toast.makeText(mActivity,"验证码输入错误",Toast.LENGTH_SHORT).show();
						return false;
					}
				}
				return true;
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Builds the reminder from the agreement name passed in; returns false and queues a toast
	 * through message 12 when the box is unticked.
	 */
	protected boolean checkIsAgree(String t) {
		if (isAgree == false) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "您尚未浏览并同意" + "《" + t + "》";
			mHandler.sendMessage(msgfail);
			return false;
		} else
			return true;
	}

	/**
	 * 发送短信验证码后60秒倒计时提示语
	 */
	private void timeOneMinute() {
		// 开启线程倒计时
		new Thread() {

			// Runs off the UI thread and only posts messages, so every button update happens in
			// mHandler.
			@Override
			public void run() {
				try {
					// Sixty iterations of one second each send message 10 per tick, then message 9
					// re-enables the button; if contentShowing turns false, the remaining
					// iterations skip their sleep and the loop ends at once.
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
	 * 短信验证码发送请求
	 */
	public void sendSmsCheckRequest(SMSCheckEntity sms) {
		// Offline requests stop here with a toast; the button has not been disabled yet at this
		// point.
		if (!Tool.isConnectedNow(mActivity)) {
			hideDialog(mActivity);
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "当前无网络，请您联网！";
			mHandler.sendMessage(msgfail);
			return;
		}
		String durl = Tool.getPropertiesURL(mActivity.getApplicationContext(),
				"URL") + "netTradePlatform/trans/sendMsgCodeWithMobile.json";
		Tool.showLog("绑卡发送验证码url=" + durl);
		// Message 6 disables the button and shows the pending text before the request goes out.
		mHandler.sendEmptyMessage(6);
		showDialog(mActivity, "发送验证码，请稍候！");
		// Nine form fields are taken from the entity's getters in a fixed order.
		NameValuePair[] parametersBody = new NameValuePair[9];
		parametersBody[0] = new NameValuePair("secuNo", sms.getSecuNo());
		parametersBody[1] = new NameValuePair("usrId", sms.getUsrId());
		parametersBody[2] = new NameValuePair("token", sms.getToken());
		parametersBody[3] = new NameValuePair("orderId", sms.getOrderId());
		parametersBody[4] = new NameValuePair("bussNo", sms.getBussNo());
		parametersBody[5] = new NameValuePair("mobile", sms.getMobile());
		parametersBody[6] = new NameValuePair("transCode", sms.getTransCode());
		parametersBody[7] = new NameValuePair("fundAcc", sms.getFundAcc());
		parametersBody[8] = new NameValuePair("issueMode", sms.getIssueMode());

		Sdk_HttpTool.doPost(durl, parametersBody, new Sdk_ResponseListener() {

			@Override
			public void onSuccess(String t) {
				hideDialog(mActivity);
				// An empty body or the text "null" is treated as no network, and message 9
				// re-enables the button.
				if (t == null || "null".equals(t) || "".equals(t)) {
					Message msgfail = new Message();
					msgfail.what = 12;
					msgfail.obj = "当前无网络，请您联网！";
					mHandler.sendMessage(msgfail);
					mHandler.sendEmptyMessage(9);
					return;
				}
				// Stays empty if parsing fails, which then falls to the failure branch and message
				// 8.
				String retCode = "";
				try {
					JSONObject jo = new JSONObject(t);
					retCode = jo.getString("retCode");
					jo.getString("retMsg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only retCode "0000" sends message 7, which starts the countdown; any other code
				// restores the button through message 8.
				if ("0000".equals(retCode)) {
					// 短信验证码发送成功 开始倒计时
					mHandler.sendEmptyMessage(7);
				} else {
					// 发送失败
					mHandler.sendEmptyMessage(8);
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

	// 证件类型弹出下拉框
	private void popWindowContact(int layoutResId, final List<Sdk_ProvinceCity> list) {
		View pview = LayoutInflater.from(mActivity).inflate(layoutResId, null);
		// The popup is as wide as the field it drops down from.
		int pwidth = etReprIdType.getWidth();
		pWindowAdress = new PopupWindow(pview, pwidth, LayoutParams.WRAP_CONTENT);
		ListView drop_down_contact_lv = (ListView) pview.findViewById(getResources()
						.getIdentifier("drop_down_lv", "id", mActivity.getPackageName()));
		Sdk_AreaAdapter areaAdapter = new Sdk_AreaAdapter(
				mActivity, list);
		drop_down_contact_lv.setAdapter(areaAdapter);
		drop_down_contact_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The entity keeps the option id, which is sent on submit, while the field
						// shows the option name.
						checkInCompanyEntity.setReprIdType(list.get(position).getId());
						pWindowAdress.dismiss();
						etReprIdType.setText(list.get(position).getName());
					}
				});
		pWindowAdress.setFocusable(true);
		// A background drawable is set together with outside touch so tapping outside the popup
		// dismisses it.
		pWindowAdress.setBackgroundDrawable(new BitmapDrawable());
		pWindowAdress.setOutsideTouchable(true);
		// 设置popupwindow刷新状态
		pWindowAdress.update();
		// 连接在哪个控件的下端
		pWindowAdress.showAsDropDown(etReprIdType);
	}

	// 机构证件类型
	private void popWindowContactCompanyIdType(int layoutResId,
			final List<Sdk_ProvinceCity> list) {
		View pview = LayoutInflater.from(mActivity).inflate(layoutResId, null);
		// Same popup pattern as the representative ID type, anchored to tvIdTypeName instead.
		int pwidth = tvIdTypeName.getWidth();
		pWindowAdress = new PopupWindow(pview, pwidth, LayoutParams.WRAP_CONTENT);
		ListView drop_down_contact_lv = (ListView) pview.findViewById(getResources().getIdentifier("drop_down_lv", "id", mActivity.getPackageName()));
		Sdk_AreaAdapter areaAdapter = new Sdk_AreaAdapter(
				mActivity, list);
		drop_down_contact_lv.setAdapter(areaAdapter);
		drop_down_contact_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pWindowAdress.dismiss();
				// The chosen id replaces the entity's idType, which is sent as the idType
				// parameter on submit.
				checkInCompanyEntity.setIdType(list.get(position).getId());
				tvIdTypeName.setText(list.get(position).getName());

			}
		});
		pWindowAdress.setFocusable(true);
		pWindowAdress.setBackgroundDrawable(new BitmapDrawable());
		pWindowAdress.setOutsideTouchable(true);
		// 设置popupwindow刷新状态
		pWindowAdress.update();
		// 连接在哪个控件的下端
		pWindowAdress.showAsDropDown(tvIdTypeName);
	}

	/**
	 * Created with the no-argument constructor, so it delivers on the looper of the constructing
	 * thread; the HTTP callbacks and the countdown thread route widget changes through it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 6 to 10 drive the send-code button, 12 shows msg.obj as a toast, 114
			// and 115 end the submit flow, 15 and 1108 show branch results, and 1106 and 1107 show
			// or hide the address rows.
			switch (msg.what) {
			case 1106:
				// The province list and city map are parsed from jsondata only when a bank needing
				// a branch is chosen, and this must happen before the province popup or initCity
				// can use them.
				ll_withdrawcash_city.setVisibility(View.VISIBLE);
				ll_withdrawcash_kaihujigou.setVisibility(View.VISIBLE);
				listP = (ArrayList<Sdk_ProvinceCity>) Tool.getListP(jsondata);
				mapC = (HashMap<String, Object>) Tool.getMapC(jsondata);
				break;

			case 1107:
				
				// Hides the rows but keeps any earlier province, city or branch values.
				ll_withdrawcash_city.setVisibility(View.GONE);
				ll_withdrawcash_kaihujigou.setVisibility(View.GONE);
				break;
			case 6:
				// The button stays disabled until message 8 or 9 re-enables it.
				btnSendSmsCheck.setEnabled(false);
				btnSendSmsCheck.setText("正在获取验证");
				break;
			case 7:
				Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
				// Starts a new countdown thread; time still holds 60 from its start value or the
				// last message 9.
				btnSendSmsCheck.setText("60秒");
				timeOneMinute();
				break;
			case 8:
				Toast.makeText(mActivity, "获取短信验证码出错，请您再试一次！",
						Toast.LENGTH_LONG).show();
				// Restores the button immediately without a countdown.
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			case 9:
				// Resets the countdown so the next successful send starts again from 60.
				time = 60;
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			case 10:
				// Pre-decrement means time 60 becomes 59 and shows 59 on the first tick.
				btnSendSmsCheck.setText((--time) + "秒");
				break;
			case 12:
				// Every toast in this fragment goes through here with msg.obj as its text.
				Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
				break;
			case 114:// 单位开户交易成功
				// Stops the countdown, marks success, passes the response context back through
				// setResultAnswer, then closes the activity.
				contentShowing = false;
				isSuccess = true;
				setResultAnswer(createAccountCompanySuccessEntity
						.getContext());
				mActivity.finish();
				break;
			case 115:// 单位开户交易失败
				// Stops the countdown, retitles the activity and replaces the container with a
				// FailFragment that receives the raw response JSON.
				contentShowing = false;
				TextView OpenAccountCompanyFragmentTxt = (TextView) mActivity.findViewById(getResources().getIdentifier("cmbc_titletTxtView", "id", mActivity.getPackageName()));
				OpenAccountCompanyFragmentTxt.setText("交易失败");
				Bundle bundle = new Bundle();
				bundle.putString("jsondata", (String) msg.obj);
				bundle.putString("transName", "单位开户失败！");
				FailFragment failFragment = new FailFragment();
				failFragment.setArguments(bundle);
				FragmentTransaction fragmentTransaction = mActivity.getFragmentManager().beginTransaction();
				fragmentTransaction.replace(
						getResources().getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()),
						failFragment);
				fragmentTransaction.commit();
				break;
			case 15:
				// An empty list only produces a toast; return is used instead of break, so the
				// message ends here.
				if (Sdk_BankBranchEntityList.size() == 0) {
					Message msgfail = new Message();
					msgfail.what = 12;
					msgfail.obj = "请根据省份城市查询开户机构";
					mHandler.sendMessage(msgfail);
					return;
				} else {
					showSearchBranchDialog(mActivity, Sdk_BankBranchEntityList);
					// Each call opens a new dialog, which rebinds the paging views before their
					// text and enabled state are set.
					dangqianyeTextView.setText(String.valueOf(currentPage)
							+ "/" + String.valueOf(totalPage)); // 用于设置视图控件上面的文字等资源

					// 设置按钮 初始化 上一页 首页 不可用

					if (currentPage == 1) {
						// With currentPage 1 and totalPage 3, first and previous are disabled and
						// next and last are enabled by the checks below.
						shouyeTextView.setEnabled(false);
						shangyiyeTextView.setEnabled(false);
					}
					// 只有一页的情况下 设置全部翻页按钮不可用
					if (totalPage == 1) {
						// A single page disables all four paging buttons.
						shouyeTextView.setEnabled(false);
						shangyiyeTextView.setEnabled(false);
						xiayiyeTextView.setEnabled(false);
						moyeTextView.setEnabled(false);
					}
					// 当前页大于1， 设置首页 上一页可用
					if (currentPage > 1) {
						// Later checks win over earlier ones, since each only sets the buttons its
						// own condition covers.
						shouyeTextView.setEnabled(true);
						shangyiyeTextView.setEnabled(true);
					}
					// 当前页小于总页数， 设置下一页 末页可用
					if (currentPage < totalPage) {
						// Next and last are enabled only when pages remain after the current one.
						xiayiyeTextView.setEnabled(true);
						moyeTextView.setEnabled(true);
					}
					break;
				}
			case 1108:
				// Updates the already-open dialog; it depends on message 15 having created
				// openBranchAdapter and the paging views first.
				dangqianyeTextView.setText(String.valueOf(currentPage) + "/"
						+ String.valueOf(totalPage)); // 用于设置视图控件上面的文字等资源
				openBranchAdapter
						.setSdk_BankBranchEntityList(Sdk_BankBranchEntityList);
				openBranchAdapter.notifyDataSetChanged();
				// 设置按钮 初始化 上一页 首页 不可用
				if (currentPage == 1) {
					shouyeTextView.setEnabled(false);
					shangyiyeTextView.setEnabled(false);
				}
				// 只有一页的情况下 设置全部翻页按钮不可用
				if (totalPage == 1) {
					shouyeTextView.setEnabled(false);
					shangyiyeTextView.setEnabled(false);
					xiayiyeTextView.setEnabled(false);
					moyeTextView.setEnabled(false);
				}
				// 当前页大于1， 设置首页 上一页可用
				if (currentPage > 1) {
					shouyeTextView.setEnabled(true);
					shangyiyeTextView.setEnabled(true);
				}
				// 当前页小于总页数， 设置下一页 末页可用
				if (currentPage < totalPage) {
					xiayiyeTextView.setEnabled(true);
					moyeTextView.setEnabled(true);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Any earlier loading dialog is dismissed first, so at most one is referenced at a time; the
	 * work is posted to the UI thread so background callers can use it.
	 */
	void showDialog(final Activity parent, final String msg) {
		parent.runOnUiThread(new Runnable() {
			public void run() {
				if (dialogLoading != null) {
					dialogLoading.dismiss();
					dialogLoading = null;
				}
				dialogLoading = new DialogLoading(parent, msg);
				dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogLoading.setCancelable(false);
				dialogLoading.setCanceledOnTouchOutside(true);

				dialogLoading.show();
			}
		});
	}

	void hideDialog(final Activity parent) {
		try {
			// Blocks the calling thread for one second before posting the dismissal to the UI
			// thread.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Dismisses whichever dialog showDialog last stored and clears the reference.
		parent.runOnUiThread(new Runnable() {
			public void run() {
				if (dialogLoading != null) {
					dialogLoading.dismiss();
					dialogLoading = null;
				}
			}
		});
	}
	 /**
	  * The input rule accepts one letter or digit per key, and the match rule needs at least one
	  * digit and one letter, so under a whole-string match abc1 passes and abcd fails.
	  */
	 public void InitGuardEdit(PassGuardEdit guardEdit, String random) {
	        //长按按键时是否显示浮动放大图片
	        guardEdit.setButtonPress(true);
	        //设置输入框内容的输入规则
	        guardEdit.setInputRegex("[0-9a-zA-Z]");
	        //设置输入框内容的检测规则
	        guardEdit.setMatchRegex("(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}");
	 
	        //符号键盘是否显示
	        boolean isSymbolOn = false;
	        // Symbol keys are hidden, consistent with the letters-and-digits input rule.
	        guardEdit.setSymbolKeyboardDisplay(isSymbolOn);
	        
	        // Key, cipher and keyboard actions are applied before initPassGuardKeyBoard is called.
	        SetGuardEditOther(guardEdit);
	        guardEdit.initPassGuardKeyBoard();
	      
	    }
	 /**
	  * Reads the public key and its signature from configuration properties, enables encryption
	  * with the server-supplied random value as cipher key and attaches the keyboard show and hide
	  * actions.
	  */
	 private void SetGuardEditOther(PassGuardEdit guardEdit) {
	        //设置公钥及其签名，从配置中读取
	        guardEdit.setPublicKey(0, Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY"), Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY_SIG"));
	        
	        //开启加密并设置加密随机因子
	        guardEdit.setEncrypt(true);
	        guardEdit.setCipherKey(random);
	        guardEdit.setIsBlankSpace(false);
	 
	        guardEdit.setKeyBoardShowAction(showAction);
            guardEdit.setKeyBoardHideAction(hideAction);
	    }

	/**
	 * Shows the placeholder while the password keyboard is up.
	 */
	final doAction showAction = new doAction() {

        @Override
        public void doActionFunction() {
            pwdAdaptationView.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Hides the placeholder again when the keyboard closes.
     */
    final doAction hideAction = new doAction() {

        @Override
        public void doActionFunction() {
            pwdAdaptationView.setVisibility(View.GONE);

        }
    };
		 /**
		  * Result codes: isback true and isSuccess true gives 1, isback true and isSuccess false
		  * gives 2, and isback false gives 3; the Intent always carries the context string.
		  */
		 public void setResultAnswer(String context) {
				Intent intent = new Intent();
				intent.putExtra("context", context);
				if (contentShowing) {
					contentShowing = false;
				}
				if (isback) {// 判断 是调用sdk方 还是内部页面
					if (isSuccess) {// 判断是成功还是失败，给调用sdk方不同返回码
						mActivity.setResult(1, intent); // 成功
					} else {
						mActivity.setResult(2, intent);// 失败
					}
				} else {
					mActivity.setResult(3, intent);
				}
			}
	/**
	 * Both password widgets are destroyed and nulled when the view is torn down.
	 */
	@Override
	public void onDestroyView() {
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
	/**
	 * The which argument picks the anchor width, the item handler and the drop-down anchor; only
	 * "province" and "city" are handled.
	 */
	private void popWindowContactForAddress(int layoutResId, final List<Sdk_ProvinceCity> list, String which) {
		View pview = LayoutInflater.from(mActivity).inflate(layoutResId, null);
		if (which == "city") {
			int pwidth = edBindCardCity.getWidth();
			pWindowAdress = new PopupWindow(pview, pwidth, LayoutParams.WRAP_CONTENT);
		}else {
			int pwidth = edBindCardProvince.getWidth();
			pWindowAdress = new PopupWindow(pview, pwidth, LayoutParams.WRAP_CONTENT);
		}
		ListView drop_down_contact_lv = (ListView) pview.findViewById(getResources()
				.getIdentifier("drop_down_lv", "id", mActivity.getPackageName()));
		Sdk_AreaAdapter areaAdapter = new Sdk_AreaAdapter(
				mActivity, list);
		drop_down_contact_lv.setAdapter(areaAdapter);
		drop_down_contact_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a province stores its code and name, builds listC for the city popup and
				// blanks the city text so a stale city is not shown.
				if (which == "province") {
					pcode = listP.get(position).getId();
					currentProvince = listP.get(position).getName();
					initCity(pcode);
					setEdit(currentProvince, "");
					pWindowAdress.dismiss();
				}else if (which == "city") {
					// Picking a city stores the name and the id that branch searches send as the
					// city parameter.
					currentCity = listC.get(position).getName();
					cityId = listC.get(position).getId();
					pWindowAdress.dismiss();
					setEdit(currentProvince, currentCity);

				}
			}
		});
		pWindowAdress.setFocusable(true);
		pWindowAdress.setBackgroundDrawable(new BitmapDrawable());
		pWindowAdress.setOutsideTouchable(true);
		// 设置popupwindow刷新状态
		pWindowAdress.update();
		// 连接在哪个控件的下端
		if(which == "province"){
			pWindowAdress.showAsDropDown(edBindCardProvince);
		}else if (which == "city"){
			pWindowAdress.showAsDropDown(edBindCardCity);
		}
	}

	/**
	 * Writes both address fields at once; passing an empty city clears the city field.
	 */
	private void setEdit(String currentProvince, String currentCity) {
		edBindCardProvince.setText(currentProvince);
		edBindCardCity.setText(currentCity);
	}

	/**
	 * Looks up the city map for the given province code in mapC, filled by message 1106, and
	 * converts it into the list the city popup shows.
	 */
	private void initCity(String pcode) {

		// 取出该省份对应的城市map
		Object object = mapC.get(pcode);
		Tool.showLog("绑卡 城市初始化===" + object.toString());
		Map<String, String> mapCity = (Map<String, String>) object;

		// 将map转化为list
		listC = (ArrayList<Sdk_ProvinceCity>) Tool.map2List(mapCity);
	}

	/**
	 * Request code 1101 picks the first dialog text and makes a successful result send message 15
	 * to open the dialog; any other code, 1108 in this file, refreshes the open dialog through
	 * message 1108.
	 */
	private void searchsearchBankBranch(String pcode, String cityId,
			String keyword, int currentPage2, final int request) {
		NameValuePair[] parametersBody = new NameValuePair[9];
		parametersBody[0] = new NameValuePair("secuNo", checkInCompanyEntity.getSecuNo());
	    parametersBody[1] = new NameValuePair("usrId", checkInCompanyEntity.getUsrId());
	    parametersBody[2] = new NameValuePair("token", checkInCompanyEntity.getToken());
	    parametersBody[3] = new NameValuePair("city", cityId);
	    parametersBody[4] = new NameValuePair("province", pcode);
	    parametersBody[5] = new NameValuePair("bankNo", bankNo);//银行编号
	    parametersBody[6] = new NameValuePair("keyword", keyword);
	    parametersBody[7] = new NameValuePair("currentPage",
				String.valueOf(currentPage2));
	    // pageSize is always the fixed field value, while currentPage is the page passed in.
	    parametersBody[8] = new NameValuePair("pageSize", String.valueOf(pageSize));

		String durl = Tool.getPropertiesURL(mActivity, "URL")
				+ "netTradePlatform/trans/fetchOrganForWeb.json";
		Tool.showLog("durl=" + durl);
		if (1101 == request) {
			showDialog(mActivity, "正在获取分支机构列表，请稍候！");
		} else {
			showDialog(mActivity, "正在查询分支机构列表，请稍候！");
		}

		Sdk_HttpTool.doPost(durl, parametersBody, new Sdk_ResponseListener() {
			@Override
			public void onSuccess(String t) {
				hideDialog(mActivity);
				Tool.showLog("分支机构=" + t);
				try {
					JSONObject info = new JSONObject(t);
					
					// Only fields present in the response are copied, so a missing totalPage keeps
					// the previous value.
					if (info.has("currentPageSize")) {
						currentPageSize = info.getInt("currentPageSize");
					}
					if (info.has("totalPage")) {
						totalPage = info.getInt("totalPage");
					}
					if (info.has("organs")) {
						JSONArray organsArray = info.getJSONArray("organs");
						// An empty or missing result keeps the previous list and only shows a
						// toast.
						if (organsArray != null && organsArray.length() > 0) {
							// Cleared so the shared list holds only the page just fetched.
							Sdk_BankBranchEntityList.clear(); // 初始化这个列表

							for (int i = 0; i < organsArray.length(); i++) {
								Sdk_BankBranchEntity BankBranchEntityTemp = new Sdk_BankBranchEntity();
								JSONObject Sdk_BankBranchEntityinfo = (JSONObject) organsArray
										.get(i);
								if (Sdk_BankBranchEntityinfo.has("bankCde"))
								{
									// Each present field is trimmed before it is stored on the
									// entity.
									BankBranchEntityTemp.setBankCde(Sdk_BankBranchEntityinfo.getString("bankCde").trim());
								}
								if (Sdk_BankBranchEntityinfo.has("mainBankCde")) {
									BankBranchEntityTemp.setMainBankCde(Sdk_BankBranchEntityinfo.getString("mainBankCde").trim());
								}
								if (Sdk_BankBranchEntityinfo.has("bankCityCde")) {
									BankBranchEntityTemp.setBankCityCde(Sdk_BankBranchEntityinfo.getString("bankCityCde").trim());
								}
								if (Sdk_BankBranchEntityinfo.has("bankProvCde")) {
									BankBranchEntityTemp.setBankProvCde(Sdk_BankBranchEntityinfo.getString("bankProvCde").trim());
								}
								if (Sdk_BankBranchEntityinfo.has("bankBchNam")){
									BankBranchEntityTemp.setBankBchNam(Sdk_BankBranchEntityinfo.getString("bankBchNam").trim());
							    }
								if (Sdk_BankBranchEntityinfo.has("txt1")) {
									BankBranchEntityTemp.setTxt1(Sdk_BankBranchEntityinfo.getString("txt1").trim());
								}
								if (Sdk_BankBranchEntityinfo.has("fatherBankCde")) {
									BankBranchEntityTemp.setFatherBankCde(Sdk_BankBranchEntityinfo.getString("fatherBankCde").trim());
								}
								Sdk_BankBranchEntityList.add(BankBranchEntityTemp);
						     }
							// The request code passed in decides whether the dialog opens or only
							// refreshes.
							if (1101 == request) {
								mHandler.sendEmptyMessage(15);
							} else {
								mHandler.sendEmptyMessage(1108);
							}

						} else {
							Message msgfail = new Message();
							msgfail.what = 12;
							msgfail.obj = "没有您要查询的机构信息";
							mHandler.sendMessage(msgfail);
							return;
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(String code, String msg) {
				// Only the message text is shown, without the code.
				hideDialog(mActivity);
				Message msgfail = new Message();
				msgfail.what = 12;
				msgfail.obj = msg;
				mHandler.sendMessage(msgfail);
			}
		});

	}
	/**
	 * 展示银行列表供选择
	 * 
	 * @param bankIndexInfoList
	 * @param mContext
	 */
	private void showSelectBankDialog(final ArrayList<BankIndexInfoEntity> bankIndexInfoList, final Activity mContext) {
		// Each call builds a new dialog, sized to 300 by 500 dp through dip2px.
		final Dialog mDialog = new Dialog(mContext,mContext.getResources().getIdentifier("cmbc_mApplyDialogStyle","style",mActivity.getPackageName()));
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获取解析此xml是个view
		View mView = inflater.inflate(mContext.getResources().getIdentifier("cmbc_bank_select_dilog","layout",mContext.getPackageName()),null);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(mView);
		LayoutParams lp = mView.getLayoutParams();
		// 设置自定义对话框的宽和高
		lp.width = CommonViewFunc.dip2px(mContext, 300);
		lp.height = CommonViewFunc.dip2px(mContext, 500);
		mView.setLayoutParams(lp);

		ImageView cancelImageView = (ImageView) mView.findViewById(mContext.getResources().getIdentifier("cancelImageView", "id",mContext.getPackageName()));
		ListView cmbcBankListView = (ListView) mView.findViewById(mContext.getResources().getIdentifier("cmbcBankListView", "id",mContext.getPackageName()));
		cancelImageView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
				mDialog.dismiss();
			}
		});
		// Picking a bank stores its number and name, copies its queryFlag and sends 1106 or 1107
		// to show or hide the address and branch rows.
		bankIndexInfoListAdapter = new Sdk_bankIndexInfoListAdapter(mContext,bankIndexInfoList,mContext.getResources().getIdentifier("cmbc_bank_select_parent_item", "layout", mContext.getPackageName()), new Sdk_BankInforListener() {
					
					@Override
					public void onItemClickAdapter(Sdk_BankList bankList) {
						bankNo = bankList.getBankNo();//银行编号
						etBankName.setText(bankList.getBankName()); // 填写bankname
						if (bankList.getQueryFlag().equals("1")) {
							queryFlag = bankList.getQueryFlag();
							mHandler.sendEmptyMessage(1106);// 根据标识 是否查询分支机构
						} else {
							queryFlag = bankList.getQueryFlag();
							mHandler.sendEmptyMessage(1107);// 如果为0，隐藏开户机构，开户城市
						}
						mDialog.dismiss();
					}
				});
		cmbcBankListView.setAdapter(bankIndexInfoListAdapter);
		// Touching outside the dialog does not close it; only the cancel image or picking a bank
		// does.
		mDialog.show();

	}

	// 查询分支机构动态创建
	private void showSearchBranchDialog(final Context mContext,final List<Sdk_BankBranchEntity> Sdk_BankBranchEntityList) {
		// Each call builds a fresh dialog and rebinds the paging field views and
		// openBranchAdapter, which messages 15 and 1108 update later.
		final Dialog mDialog = new Dialog(mContext,mContext.getResources().getIdentifier("cmbc_mApplyDialogStyle", "style", mActivity.getPackageName()));
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获取解析此xml是个view
		View mView = inflater.inflate(mContext.getResources().getIdentifier("cmbc_branch_select_dilog","layout",mContext.getPackageName()), null);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(mView);
		LayoutParams lp = mView.getLayoutParams();
		// 设置自定义对话框的宽和高
		lp.width = CommonViewFunc.dip2px(mContext, 300);
		lp.height = CommonViewFunc.dip2px(mContext, 500);
		mView.setLayoutParams(lp);
		// 设置自定义对话框的布局控件
		ImageView cancelImageView = (ImageView) mView.findViewById(mContext.getResources().getIdentifier("cancelImageView", "id",mContext.getPackageName()));
		TextView clearTextView = (TextView) mView.findViewById(mContext.getResources().getIdentifier("clearTextView", "id",mContext.getPackageName()));
		TextView queryTextView = (TextView) mView.findViewById(mContext.getResources().getIdentifier("queryTextView", "id",mContext.getPackageName()));
		final EditText et_inputETxt = (EditText) mView.findViewById(mContext.getResources().getIdentifier("et_inputETxt", "id", mContext.getPackageName()));

		shouyeTextView = (TextView) mView.findViewById(mContext.getResources().getIdentifier("shouyeTextView", "id",mContext.getPackageName()));
		shangyiyeTextView = (TextView) mView.findViewById(mContext.getResources().getIdentifier("shangyiyeTextView","id",mContext.getPackageName()));
		dangqianyeTextView = (TextView) mView.findViewById(mContext.getResources().getIdentifier("dangqianyeTextView","id",mContext.getPackageName()));
		xiayiyeTextView = (TextView) mView.findViewById(mContext.getResources().getIdentifier("xiayiyeTextView", "id",mContext.getPackageName()));
		moyeTextView = (TextView) mView.findViewById(mContext.getResources().getIdentifier("moyeTextView", "id",mContext.getPackageName()));
		ListView cmbc_ListView = (ListView) mView.findViewById(mContext.getResources().getIdentifier("cmbc_ListView", "id",mContext.getPackageName()));
		// The adapter is given the shared branch list, which the search callback refills in place.
		openBranchAdapter = new Sdk_OpenBranchAdapter(mActivity, Sdk_BankBranchEntityList,getResources().getIdentifier("cmbc_drop_down_item", "layout", mActivity.getPackageName()));
		cmbc_ListView.setAdapter(openBranchAdapter);
		cancelImageView.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View arg0) {
				mDialog.dismiss();
			}
		});

		clearTextView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
				et_inputETxt.setText("");
			}
		});
		// A non-empty keyword restarts the search from page 1; this keyword is then reused by the
		// paging buttons.
		queryTextView.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View arg0) {
				if (et_inputETxt.getText().toString().equals("")) {
					Message msgfail = new Message();
					msgfail.what = 12;
					msgfail.obj = "请输入查询关键字";
					mHandler.sendMessage(msgfail);
				} else {
					currentPage = 1;
					keyword = et_inputETxt.getText().toString();
					searchsearchBankBranch(pcode, cityId, keyword,
							currentPage, 1108);
				}
			}
		});

		// 首页
		shouyeTextView.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View arg0) {
				// 设置按钮 初始化 上一页 首页 不可用
				currentPage = 1;
				// The buttons are set from the old totalPage straight away, before the response
				// arrives; message 1108 sets them again when it does.
				searchsearchBankBranch(pcode, cityId, keyword, currentPage,
						1108);
				shouyeTextView.setEnabled(false);
				shangyiyeTextView.setEnabled(false);
				// 当前页小于总页数， 设置下一页 末页可用
				if (currentPage < totalPage) {
					xiayiyeTextView.setEnabled(true);
					moyeTextView.setEnabled(true);
				} else {
					xiayiyeTextView.setEnabled(false);
					moyeTextView.setEnabled(false);
				}
			}
		});
		// 上一页
		shangyiyeTextView.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View arg0) {
				// Going back stops at page 1, so on page 1 the same page is fetched again.
				if (currentPage > 1) {
					currentPage--;
				}
				searchsearchBankBranch(pcode, cityId, keyword, currentPage,
						1108);
				if (currentPage == 1) {
					shangyiyeTextView.setEnabled(false);
					shouyeTextView.setEnabled(false);
				}
				// 当前页小于总页数， 设置下一页 末页可用
				if (currentPage < totalPage) {
					xiayiyeTextView.setEnabled(true);
					moyeTextView.setEnabled(true);
				} else {
					xiayiyeTextView.setEnabled(false);
					moyeTextView.setEnabled(false);
				}
			}
		});
		// 下一页
		xiayiyeTextView.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View arg0) {
				// Moving forward stops at totalPage; with currentPage 2 of 3 it becomes 3, and
				// next and last are then disabled.
				if (currentPage < totalPage) {
					currentPage++;
				}
				searchsearchBankBranch(pcode, cityId, keyword, currentPage,
						1108);
				if (currentPage == totalPage) {
					xiayiyeTextView.setEnabled(false);
					moyeTextView.setEnabled(false);
				}
				if (currentPage > 1) {
					shangyiyeTextView.setEnabled(true);
					shouyeTextView.setEnabled(true);
				} else {
					shangyiyeTextView.setEnabled(false);
					shouyeTextView.setEnabled(false);
				}
			}
		});
		// 末页
		moyeTextView.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View arg0) {
				// Jumps straight to totalPage, so with 5 pages it requests page 5 and enables
				// first and previous.
				currentPage = totalPage;
				searchsearchBankBranch(pcode, cityId, keyword, currentPage,
						1108);
				xiayiyeTextView.setEnabled(false);
				moyeTextView.setEnabled(false);
				if (currentPage > 1) {
					shangyiyeTextView.setEnabled(true);
					shouyeTextView.setEnabled(true);
				} else {
					shangyiyeTextView.setEnabled(false);
					shouyeTextView.setEnabled(false);
				}
			}
		});
		cmbc_ListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long arg3) {
						// The picked branch replaces bankBranchEntity, whose bankCde is sent on
						// submit, and its name fills the branch field.
						bankBranchEntity = (Sdk_BankBranchEntity) adapterView
								.getAdapter().getItem(position);
						tvBranch.setText(bankBranchEntity.getBankBchNam()
								+ "");
						mDialog.dismiss();
					}
				});
		mDialog.show();
	}
}
