/*
 * Drives a personal (private-customer) signing form. It reads a JSON bundle argument into the
 * sign-up entity, then prefills and locks the fields the platform already supplied. It then
 * collects name, ID, mobile, bank card, trade password and an SMS or voice code, and posts them
 * all to doCheckInByMobileCust.json. Typing a 16 to 19 character card number queries
 * queryBankInfoAction.json; when that reply's queryFlag is "1", province, city and branch rows
 * appear and a paged fetchOrganForWeb.json search must yield a chosen branch. Network callbacks
 * mostly report through numbered messages to mHandler, which shows toasts, runs the SMS countdown,
 * refreshes the branch dialog, and ends in an activity result or a swap to FailFragment.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.cmbc.passguard.doAction;

import com.alibaba.fastjson.JSON;
import com.landania.pay.adapter.Sdk_AreaAdapter;
import com.landania.pay.adapter.Sdk_OpenBranchAdapter;
import com.landania.pay.listener.NoDoubleClickListener;
import com.landania.pay.listener.Sdk_ResponseListener;
import com.landania.pay.model.BankCode_FileName;
import com.landania.pay.model.SMSCheckEntity;
import com.landania.pay.model.Sdk_BankBranchEntity;
import com.landania.pay.model.Sdk_BankList;
import com.landania.pay.model.Sdk_CardInfoEntity;
import com.landania.pay.model.Sdk_CheckInPersonalEntity;
import com.landania.pay.model.Sdk_CheckInPersonalSuccessEntity;
import com.landania.pay.model.Sdk_CheckInPersonalSureEntity;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.model.Sdk_ProvinceCity;
import com.landania.pay.util.CommonViewFunc;
import com.landania.pay.util.ConstantValue;
import com.landania.pay.util.RegexUtils;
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

/**对私签约
 */
public class CheckInPriFragment extends Fragment {

	// 证件类型	
	private Spinner idTypeSR;
	/**
	 * Trade password entry; at submit its getOutput1 value becomes the tradePwd parameter, and
	 * Tool.encryptDouble must return true for it together with pgeAffirm before validation passes.
	 */
	private PassGuardEdit pgePay;//交易密码框
	/**
	 * In this class the confirmation field is only set up like pgePay and passed to
	 * Tool.encryptDouble beside it.
	 */
	private PassGuardEdit pgeAffirm;//交易密码确认框
	private EditText etIdCode;
	private EditText etRealName;
	private EditText etMobile;
	private EditText etBankAcc;
	private Button btnSubmit;

	// 判断是否同意策略
	private ImageView btnCreateAccountCheck;
	private RelativeLayout rlCreateAccountAgreeIv;
	private RelativeLayout rlCreateAccountAgreeTv;
	/**
	 * Raw JSON from the "jsondata" argument; besides being parsed into checkInPersonalEntity it is
	 * handed to Tool.getListP and Tool.getMapC in message 1106 to build the province and city
	 * lists.
	 */
	String jsondata = "";
	/**
	 * Stays null until onCreateView finds a "jsondata" argument, yet nearly every handler below
	 * dereferences it.
	 */
	private Sdk_CheckInPersonalEntity checkInPersonalEntity;// 存储参数对象
	private Sdk_CheckInPersonalSuccessEntity checkInPersonalSuccessEntity;// 成功返回对象
	/**
	 * ID-type code sent as idType; "1", "m", "n" and "p" each pick a format check at submit, and
	 * an empty value stops validation with a prompt.
	 */
	private String cardTypeId = "1";
	/**
	 * Codes parallel to the card_type_name array shown in the spinner, so a spinner position
	 * indexes this array directly.
	 */
	private String[] cardTypeIds;
	/**
	 * Flipped by the agreement checkbox row; checkIsAgree rejects submission while it is false.
	 */
	private boolean isAgree = false;
	/**
	 * While true, the countdown thread sleeps one second per tick; once message 114, 115 or
	 * setResultAnswer sets it false, the remaining loop iterations do nothing and message 9 is
	 * posted at once.
	 */
	private boolean contentShowing = true;
	/**
	 * Read by setResultAnswer when a submit was started: true gives result code 1, false gives 2.
	 */
	private boolean isSuccess = false;// 签约是否成功
	private DialogLoading dialogLoading;
	private Button btnSendSmsCheck;
	private EditText etSms;

	private String random;
	private TextView tvShow1;

	/**
	 * Static, so shared by every instance; it turns true when the signing request starts, and
	 * setResultAnswer answers 3 while it is false.
	 */
	public static Boolean isback;
	/**
	 * Seconds left on the SMS button; message 10 decrements before displaying, so the first tick
	 * shows 59, and message 9 puts it back to 60.
	 */
	private int time = 60;// 计时器变量
	private String payStr = "";
	private String bankName = "";
	/**
	 * Bank code from the card lookup (message 201); every edit of the card field resets it to "",
	 * and it is sent as bankNo in both the branch search and the signing request.
	 */
	private String bankNo;
	private TextView tvBindMode;
	private ImageView iv_bindcard_bank_icon;
	private EditText tv_bindcard_bank_name;

	/**
	 * Becomes "1" when a card lookup says a branch must be chosen; submit then requires
	 * bankBranchEntity to carry a bankCde and tvBranch to show text.
	 */
	private String queryFlag = "0";
	// 开户机构
	private LinearLayout ll_withdrawcash_city;
	private LinearLayout ll_withdrawcash_kaihujigou;

	/**
	 * These five pager views are assigned in showSearchBranchDialog and stay null until the branch
	 * dialog has been built once, so messages 15 and 1108 depend on that order.
	 */
	private TextView dangqianyeTextView;// 当前页数
	private TextView shouyeTextView;// 首页
	private TextView moyeTextView;// 末页
	private TextView shangyiyeTextView;// 上一页
	private TextView xiayiyeTextView;// 下一页
	// 开户机构
	private TextView tvBranch;
	/**
	 * One-based page of branch results; first and last jump to the ends, while previous and next
	 * only move inside 1 to totalPage before querying.
	 */
	private int currentPage = 1;
	/**
	 * Branch rows requested per page, sent as the pageSize parameter.
	 */
	private int pageSize = 10;
	private int currentPageSize = 20;
	/**
	 * Page count from the latest branch reply; it bounds next and last and, when it is 1, disables
	 * all four pager views.
	 */
	private int totalPage = 0;
	/**
	 * Search text for the branch query; the branch row click resets it to "" and the dialog's
	 * query button sets it from the input box.
	 */
	private String keyword = "";
	/**
	 * Branches on the current page; searchsearchBankBranch refills this same list object, which
	 * also backs the branch adapter, and choosing a new province or city clears it.
	 */
	private List<Sdk_BankBranchEntity> Sdk_BankBranchEntityList = new ArrayList<Sdk_BankBranchEntity>();
	/**
	 * Chosen branch; it starts as an empty entity, so a required-branch check fails until a row in
	 * the branch dialog is picked, and its bankCde goes out with the signing request.
	 */
	private Sdk_BankBranchEntity bankBranchEntity = new Sdk_BankBranchEntity();
	private TextView edBindCardProvince;
	private TextView edBindCardCity;
	/**
	 * Province list, rebuilt from jsondata by message 1106 and indexed by position in the province
	 * popup.
	 */
	private ArrayList<Sdk_ProvinceCity> listP;// 省列表
	private ArrayList<Sdk_BankList> listB;
	/**
	 * Cities of the chosen province, built by initCity; the city field opens its popup only when
	 * this list is non-empty.
	 */
	private ArrayList<Sdk_ProvinceCity> listC;
	/**
	 * Province id to city data, built by message 1106; initCity casts each value to a map of
	 * strings.
	 */
	private HashMap<String, Object> mapC;
	private String currentProvince;
	private String currentCity;
	private String cityId;
	private Sdk_AreaAdapter areaAdapter;
	private ListView drop_down_contact_lv;
	/**
	 * Single popup reference reused by both popWindowContact overloads; each item click dismisses
	 * whichever window was created last.
	 */
	private PopupWindow pWindowAdress;
	/**
	 * Province id picked in the province popup; together with cityId it is sent as province and
	 * city in every branch search.
	 */
	private String pcode;
	private Activity mActivity;
	/**
	 * Id ("0" or "1") of the entry last picked in the bind-mode popup.
	 */
	private String bindMode;
	/**
	 * SMS code text, captured at the start of each submit because notNullChekCreateAccountPersonal
	 * validates this field rather than reading etSms itself.
	 */
	private String strSms;

	
	private RelativeLayout rl_yuyin;
	private TextView tv_yuyin;
	/**
	 * Spacer shown while the secure keyboard is visible and hidden when it closes, through
	 * showAction and hideAction.
	 */
	private View pwdAdaptationView;

	/**
	 * Built in showSearchBranchDialog; message 1108 pushes refreshed results into it, so it must
	 * exist before any paging or keyword query.
	 */
	private Sdk_OpenBranchAdapter openBranchAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resources are resolved by name at run time against the host package, so getIdentifier
		// yields 0 for a missing name; every view lookup in this class follows the same pattern.
		mActivity = getActivity();
		View view = inflater.inflate(mActivity.getResources().getIdentifier(
				"cmbc_check_in_pri_fragment", "layout", mActivity.getPackageName()), null);
		// 接收打包数据
		if (getArguments() != null) {
			Bundle bundle = getArguments();// 对象
			// onViewCreated dereferences the parsed entity on its first line, so a "jsondata"
			// argument is a precondition for showing this fragment.
			if (bundle.containsKey("jsondata")) {
				jsondata = bundle.getString("jsondata");
				checkInPersonalEntity = JSON.parseObject(jsondata,
						Sdk_CheckInPersonalEntity.class);
			}
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The session random is read first because both password fields use it as their cipher key
		// in InitGuardEdit below.
		random = checkInPersonalEntity.getRandomForEnc();
		pgePay = (PassGuardEdit) view.findViewById(mActivity.getResources().getIdentifier("pge_openaccount_pay", "id", mActivity.getPackageName()));
		pgeAffirm = (PassGuardEdit) view.findViewById(mActivity.getResources().getIdentifier("pge_openaccount_affirm", "id", mActivity.getPackageName()));
		// 证件类型
		idTypeSR = (Spinner) view.findViewById(mActivity.getResources().getIdentifier(
				"sr_id_type", "id", mActivity.getPackageName()));
		// Display names and codes come from two arrays that must have equal length and matching
		// order, since the spinner position picks the code.
		String[] cardTypeName = getResources().getStringArray(
				getResources().getIdentifier("card_type_name", "array",
						mActivity.getPackageName()));
		cardTypeIds = getResources().getStringArray(
				getResources().getIdentifier("card_type_id", "array",
						mActivity.getPackageName()));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				getResources().getIdentifier("cmbc_card_type_spinner_item",
						"layout", mActivity.getPackageName()), cardTypeName);
		adapter.setDropDownViewResource(getResources().getIdentifier(
				"cmbc_dropdown_style", "layout", mActivity.getPackageName()));
		idTypeSR.setAdapter(adapter);

		idTypeSR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the selected position, used directly as an index into cardTypeIds.
				cardTypeId = cardTypeIds[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Preselects the spinner from the platform ID type, treating null and "" alike as absent;
		// "1", "m", "n" and "p" map to positions 0 to 3, so for "n" the spinner shows position 2
		// and cardTypeId becomes "n". Any other code leaves the position as it is but is still
		// kept as cardTypeId.
		if (!"".equals(checkInPersonalEntity.getIdType())
				&& checkInPersonalEntity.getIdType() != null) {
			if ("1".equals(checkInPersonalEntity.getIdType())) {
				idTypeSR.setSelection(0);
			} else if ("m".equals(checkInPersonalEntity.getIdType())) {
				idTypeSR.setSelection(1);
			} else if ("n".equals(checkInPersonalEntity.getIdType())) {
				idTypeSR.setSelection(2);
			} else if ("p".equals(checkInPersonalEntity.getIdType())) {
				idTypeSR.setSelection(3);
			}

			cardTypeId = checkInPersonalEntity.getIdType();
		} else {
			// With no platform ID type the spinner starts on its first entry.
			idTypeSR.setVisibility(View.VISIBLE);
			idTypeSR.setSelection(0);
		}

		// 证件号码
		etIdCode = (EditText) view.findViewById(mActivity.getResources().getIdentifier("et_openaccount_id", "id", mActivity.getPackageName()));
		// When the platform supplied both ID type and number, both controls are locked, which also
		// makes the submit handler skip its format check on the number.
		if (!"".equals(checkInPersonalEntity.getIdCode())
				&& checkInPersonalEntity.getIdCode() != null
				&& !"".equals(checkInPersonalEntity.getIdType())
				&& checkInPersonalEntity.getIdType() != null) {
			etIdCode.setBackgroundColor(Color.WHITE);
			etIdCode.setEnabled(false);
			idTypeSR.setEnabled(false);
		}
		// 开户姓名
		etRealName = (EditText) view.findViewById(mActivity.getResources().getIdentifier("et_openaccount_name", "id", mActivity.getPackageName()));
		// 手机号码
		etMobile = (EditText) view.findViewById(mActivity.getResources().getIdentifier("et_openaccount_phone", "id", mActivity.getPackageName()));

		etBankAcc = (EditText) view.findViewById(mActivity.getResources().getIdentifier("etBankAcc", "id", mActivity.getPackageName()));
		// 提交按钮
		btnSubmit = (Button) view.findViewById(mActivity.getResources().getIdentifier("btn_openaccount_submit", "id", mActivity.getPackageName()));
		btnCreateAccountCheck = (ImageView) view.findViewById(mActivity.getResources().getIdentifier("btn_create_account_check_iv", "id", mActivity.getPackageName()));
		rlCreateAccountAgreeIv = (RelativeLayout) view.findViewById(mActivity.getResources().getIdentifier("rl_create_account_check", "id", mActivity.getPackageName()));
		rlCreateAccountAgreeTv = (RelativeLayout) view.findViewById(mActivity.getResources().getIdentifier("rl_create_account_check_tv", "id", mActivity.getPackageName()));
		btnSendSmsCheck = (Button) view.findViewById(mActivity.getResources().getIdentifier("btn_sms_check", "id", mActivity.getPackageName()));
		etSms = (EditText) view.findViewById(mActivity.getResources().getIdentifier("et_sms_check","id", mActivity.getPackageName()));
		tvShow1 = (TextView) view.findViewById(mActivity.getResources().getIdentifier("tv_check","id", mActivity.getPackageName()));
		tvBindMode = (TextView) view.findViewById(mActivity.getResources().getIdentifier("tvBindMode","id", mActivity.getPackageName()));

		iv_bindcard_bank_icon = (ImageView) view.findViewById(mActivity.getResources().getIdentifier(
						"iv_bindcard_bank_icon", "id", mActivity.getPackageName()));
		tv_bindcard_bank_name = (EditText) view.findViewById(mActivity.getResources().getIdentifier(
						"tv_bindcard_bank_name", "id", mActivity.getPackageName()));

		// 开户机构
		ll_withdrawcash_city = (LinearLayout) view.findViewById(mActivity.getResources()
						.getIdentifier("ll_withdrawcash_city", "id", mActivity.getPackageName()));
		ll_withdrawcash_kaihujigou = (LinearLayout) view
				.findViewById(mActivity.getResources().getIdentifier("ll_withdrawcash_kaihujigou", "id", mActivity.getPackageName()));
		rl_yuyin = (RelativeLayout) view.findViewById(mActivity.getResources().getIdentifier("rl_yuyin","id", mActivity.getPackageName()));
		tv_yuyin = (TextView) view.findViewById(mActivity.getResources().getIdentifier("tv_account_yuyin","id", mActivity.getPackageName()));

		edBindCardProvince = (TextView) view.findViewById(mActivity.getResources()
				.getIdentifier("edBindCardProvince", "id", mActivity.getPackageName()));
		edBindCardCity = (TextView) view.findViewById(mActivity.getResources().getIdentifier("edBindCardCity", "id", mActivity.getPackageName()));
		tvBranch = (TextView) view.findViewById(mActivity.getResources().getIdentifier("tvBranch", "id", mActivity.getPackageName()));

		pwdAdaptationView = (View) view.findViewById(mActivity.getResources()
				.getIdentifier("pwdAdaptationView", "id", mActivity.getPackageName()));

		InitGuardEdit(pgePay, random);
		InitGuardEdit(pgeAffirm, random);

		etIdCode.setText(checkInPersonalEntity.getIdCode());
		// 真实姓名
		etRealName.setText(checkInPersonalEntity.getClientName());

		// The masked mobile is displayed; the SMS, voice and submit handlers detect its "*" and
		// swap in the unmasked getMobile value.
		etMobile.setText(checkInPersonalEntity.getMobileStar());
		// tvBindMode
		if ((checkInPersonalEntity.getBindMode()).equals("0")) {
			tvBindMode.setText("提现绑卡");
			tvBindMode.setBackgroundColor(Color.WHITE);
			tvBindMode.setEnabled(false);
		} else if ((checkInPersonalEntity.getBindMode()).equals("1")) {
			tvBindMode.setText("充值绑卡");
			tvBindMode.setBackgroundColor(Color.WHITE);
			tvBindMode.setEnabled(false);
		} else {
			tvBindMode
					.setBackgroundResource(getResources()
							.getIdentifier("cmbc_inputtxt","drawable", mActivity.getPackageName()));
			tvBindMode.setEnabled(true);
		}

		// 判断平台接收来的数据
		if (!("").equals(checkInPersonalEntity.getClientName())
				&& checkInPersonalEntity.getClientName() != null) {
			etRealName.setBackgroundColor(Color.WHITE);
			etRealName.setEnabled(false);
		}
		if (!("").equals(checkInPersonalEntity.getMobile())
				&& checkInPersonalEntity.getMobile() != null) {
			etMobile.setBackgroundColor(Color.WHITE);
			etMobile.setEnabled(false);
		}
		// Branch rows start hidden; only a card lookup answering queryFlag "1" reveals them
		// through message 1106.
		mHandler.sendEmptyMessage(1107);

		// 协议显色
		Tool.setColorTextCheck(mActivity, tvShow1);
		tvBindMode.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// The popup lists id "1" before id "0", so position 0 is the recharge mode.
				List<Sdk_ProvinceCity> modes = new ArrayList<Sdk_ProvinceCity>();
				Sdk_ProvinceCity pc = new Sdk_ProvinceCity("0", "提现绑卡");

				Sdk_ProvinceCity pc1 = new Sdk_ProvinceCity("1", "充值绑卡");

				modes.add(pc1);
				modes.add(pc);
				// Passing null as the bank list makes popWindowContact install the area adapter
				// over these two modes.
				popWindowContact(mActivity.getResources().getIdentifier("cmbc_drop_down","layout", mActivity.getPackageName()), modes, null,
						"bindMode");

			}
		});
		// 设置单选框的单击事件
		rlCreateAccountAgreeIv
				.setOnClickListener(new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View v) {

						// Toggles isAgree and swaps the checkbox image to match it.
						if (!isAgree) {
							isAgree = true;
							btnCreateAccountCheck
									.setImageResource(mActivity
											.getResources()
											.getIdentifier(
													"cmbc_check_box_selected",
													"drawable",
													mActivity
															.getPackageName()));

						} else {
							isAgree = false;
							btnCreateAccountCheck
									.setImageResource(mActivity
											.getResources()
											.getIdentifier(
													"cmbc_check_box_unselected",
													"drawable",
													mActivity
															.getPackageName()));
						}
					}
				});

		rlCreateAccountAgreeTv
				.setOnClickListener(new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View v) {
						// The agreement page address joins the configured URL base with transCode
						// and secuNo; with transCode "T1" and secuNo "S1" the tail is
						// netTradePlatform/protocol/T1_S1.htm.
						String URL = Tool.getPropertiesURL(mActivity, "URL")
								+ "netTradePlatform/protocol/" // 查看协议网址
								+ checkInPersonalEntity.getTransCode()
								+ "_"
								+ checkInPersonalEntity.getSecuNo()
								+ ".htm";
						Intent intent = new Intent(mActivity,
								AgreeSdkActivity.class);
						intent.putExtra("agreeurl", URL);
						mActivity.startActivity(intent);
					}
				});
		// 点击获取短信验证按钮
		btnSendSmsCheck.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View view) {
				String strmobile = etMobile.getText().toString();
				if (strmobile == null) {
					Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT)
							.show();
				} else {
					//判断手机号是否有*
					if (strmobile.equals("")) {
						Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
	                    return;
					}
					
					// A masked value containing "*" means the platform number is used unchanged;
					// typed numbers must be exactly 11 characters, so a 10-character entry is
					// refused.
					if (strmobile.contains("*")) {
						strmobile = checkInPersonalEntity.getMobile();
					} else {
						if (strmobile.length() < 11 || strmobile.length() > 11) {
							Toast.makeText(mActivity, "请输入正确手机号", Toast.LENGTH_SHORT).show();
							return;
						}

					}

					// The last argument becomes issueMode: "0" from this SMS button, "1" from the
					// voice handler below.
					SMSCheckEntity smsCheckEntity = new SMSCheckEntity(
							checkInPersonalEntity.getSecuNo(),
							checkInPersonalEntity.getUsrId(),
							checkInPersonalEntity.getToken(),
							checkInPersonalEntity.getOrderId(),
							"",
							"",
							strmobile,
							checkInPersonalEntity.getTransCode(),
							"0");
					sendSmsCheckRequest(smsCheckEntity);
					// 语音按钮--发送语音验证码
					rl_yuyin.setVisibility(View.VISIBLE);
				}

			}

		});
		tv_yuyin.setOnClickListener(new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View v) {
						// Voice codes go through the same mobile checks as SMS but post directly
						// here with issueMode "1", without message 6 or the countdown.
						if (!Tool.isConnectedNow(mActivity)) {
							Message msg = new Message();
							msg.what = 12;
							msg.obj = "当前无网络，请您联网！";
							mHandler.sendMessage(msg);
						} else {
							
							String strmobile=etMobile.getText().toString();
							if (strmobile == null) {
								Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
							} else {
								//判断手机号是否有*
								if (strmobile.equals("")) {
									Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
				                    return;
								}
								
								if (strmobile.contains("*")) {
									strmobile = checkInPersonalEntity.getMobile();
								} else {
									
									if (strmobile.length() < 11 || strmobile.length() > 11) {
										Toast.makeText(mActivity, "请输入正确手机号", Toast.LENGTH_SHORT).show();
										return;
									}

								}
								Tool.showLog("开户发送语音url="
										+ Tool.getPropertiesURL(mActivity
												.getApplicationContext(), "URL")
										+ "netTradePlatform/trans/sendMsgCodeWithMobile.json");

								// 发送语音验证码--去后台发送语音验证码
								showDialog(mActivity, "发送语音验证码，请稍候！");
								SMSCheckEntity smsCheckEntity = new SMSCheckEntity(
										checkInPersonalEntity.getSecuNo(),
										checkInPersonalEntity.getUsrId(),
										checkInPersonalEntity.getToken(),
										checkInPersonalEntity.getOrderId(),
										"",
										"",
										strmobile,
										checkInPersonalEntity.getTransCode(),
										"1");

								// Same eight keys and values as sendSmsCheckRequest sends for this
								// form, apart from issueMode.
								org.apache.commons.httpclient.NameValuePair[] parametersBody = {
										new org.apache.commons.httpclient.NameValuePair(
												"secuNo", smsCheckEntity
														.getSecuNo()),
										new org.apache.commons.httpclient.NameValuePair(
												"usrId", smsCheckEntity
														.getUsrId()),
										new org.apache.commons.httpclient.NameValuePair(
												"token", smsCheckEntity
														.getToken()),
										new org.apache.commons.httpclient.NameValuePair(
												"orderId", smsCheckEntity
														.getOrderId()),
										new org.apache.commons.httpclient.NameValuePair(
												"bussNo", smsCheckEntity
														.getBussNo()),
										new org.apache.commons.httpclient.NameValuePair(
												"mobile", smsCheckEntity
														.getMobile()),
										new org.apache.commons.httpclient.NameValuePair(
												"transCode", smsCheckEntity
														.getTransCode()),

										new org.apache.commons.httpclient.NameValuePair(
												"issueMode", smsCheckEntity
														.getIssueMode()) };

								Sdk_HttpTool
										.doPost(
												Tool.getPropertiesURL(mActivity
														.getApplicationContext(),
														"URL")
														+ "netTradePlatform/trans/sendMsgCodeWithMobile.json",
												parametersBody,
												new Sdk_ResponseListener() {

													@Override
													public void onSuccess(
															String response) {
														hideDialog(mActivity);
														// An empty body, null or the literal text "null"
														// counts as a timeout; the toast and button reset
														// then run on the UI thread because they touch
														// views.
														if (response != null
																&& !"null"
																		.equals(response)
																&& !""
																		.equals(response)) {
															Tool.showLog("time t="
																	+ response);
															String speakretCode = "";
															String speakretMsg = "";
															// If parsing fails, speakretCode stays "" and the
															// reply falls to the else branch, which shows
															// whatever speakretMsg held when parsing stopped.
															try {
																JSONObject jo = new JSONObject(
																		response);
																speakretCode = jo
																		.getString("retCode");
																speakretMsg = jo
																		.getString("retMsg");

															} catch (JSONException e) {
																e
																		.printStackTrace();
															}

															Message msgfail = new Message();
															msgfail.what = 12;
															if ("0000"
																	.equals(speakretCode)) {
																// Only retCode "0000" shows the fixed incoming-call
																// notice; any other code shows the server's retMsg.
																msgfail.obj = "您的手机将在60秒内收到95568的电话，请接听";
															} else {
																msgfail
																		.obj = speakretMsg;
															}
															mHandler
																	.sendMessage(msgfail);

														} else {
															mActivity.runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	Toast
																			.makeText(
																					mActivity,
																					"网络超时，请重试！",
																					Toast.LENGTH_LONG)
																			.show();
																	btnSendSmsCheck
																			.setText("发送验证码");
																	btnSendSmsCheck
																			.setEnabled(true);
																}
															});
														}

													}

													@Override
													public void onFail(
															String code,
															String msg) {
														hideDialog(mActivity);
														// Transport failures show "code:msg" as a toast.
														Message msgfail = new Message();
														msgfail.what = 12;
														msgfail.obj = code
																+ ":" + msg;
														mHandler
																.sendMessage(msgfail);
													}
												});
							}
						}
					}
				});
		// 最后一步提交按钮设置
		btnSubmit.setClickable(true);
		btnSubmit.setOnClickListener(new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View v) {
						// Clicks stay disabled for the whole attempt; each early return below and
						// both network callbacks restore them, so any new exit path must do the
						// same.
						btnSubmit.setClickable(false);
						if (!Tool.isConnectedNow(mActivity)) {
							Message msg = new Message();
							msg.what = 12;
							msg.obj = "当前无网络，请您联网！";
							mHandler.sendMessage(msg);
							btnSubmit.setClickable(true);
						} else {
							// Read before validation, which checks strSms.
							strSms = etSms.getText().toString();
							// With queryFlag "1" a branch is mandatory: both the chosen entity's
							// bankCde and the branch label must be non-empty.
							if (queryFlag.equals("1")) {
								if (bankBranchEntity.getBankCde() == null
										|| bankBranchEntity.getBankCde()
												.equals("")) {
									Message msg = new Message();
									msg.what = 12;
									msg.obj = "请点击查询分支机构";
									mHandler.sendMessage(msg);
									btnSubmit.setClickable(true);
									return;
								}
								if (tvBranch.getText().toString().equals("")) {
									Message msg = new Message();
									msg.what = 12;
									msg.obj = "请点击查询分支机构";
									mHandler.sendMessage(msg);
									btnSubmit.setClickable(true);
									return;
								}
							}
							// Field checks run in a fixed order and post one toast for the first
							// failure.
							if (!notNullChekCreateAccountPersonal()) {
								btnSubmit.setClickable(true);
							} else {
								String bankAcc = etBankAcc.getText().toString();
								//若证件号码输入有误 可修改
								if (etIdCode.isEnabled()) {
										String tempCodeNum = etIdCode.getText().toString().trim();
										if ("1".equals(cardTypeId)) {
											if (!RegexUtils.checkIdCard(tempCodeNum)) {
												Toast.makeText(getActivity(),
														"请输入正确的身份证号", Toast.LENGTH_SHORT).show();
												btnSubmit.setClickable(true);
												return;
		
											}
										} else if ("m".equals(cardTypeId)
												|| "n".equals(cardTypeId)) {
											if (!RegexUtils.checkGangAoCard(tempCodeNum)) {
												Toast.makeText(getActivity(),
														"请输入正确的港澳通行证号码", Toast.LENGTH_SHORT).show();
												btnSubmit.setClickable(true);
												return;
											}
										} else if ("p".equals(cardTypeId)) {
											if (!RegexUtils.checkTaiWanCard(tempCodeNum)) {
												Toast.makeText(getActivity(),
														"请输入正确的台湾通行证号码", Toast.LENGTH_SHORT).show();
												btnSubmit.setClickable(true);
												return;
											}
										}
								}
		
								
								// Agreement acceptance is checked after the field and ID checks,
								// so an unticked box is reported only once those pass.
								if (!checkIsAgree(Tool.protocol_sfxy)) {
									btnSubmit.setClickable(true);
								} else {
									// Output of the pay password control, sent as tradePwd.
									payStr = pgePay.getOutput1();
									String mobile="";
									// Masked input is replaced with the platform's full number
									// before the length test, so a masked value always checks the
									// stored number.
									if(etMobile.getText().toString().contains("*")){
										mobile = checkInPersonalEntity
										.getMobile();
									}else{
										mobile = etMobile.getText().toString();
									}
									
									// Exactly 11 characters are required; trimming happens only
									// when the value goes into the request, so surrounding spaces
									// fail this test.
									if (mobile.length() != 11) {
										Message msg = new Message();
										msg.what = 12;
										msg.obj = "输入手机号有误,请重新输入";
										mHandler.sendMessage(msg);
										btnSubmit.setClickable(true);
									} else {
										showDialog(mActivity, "客户签约(对私)中，请稍候！");
										// From here on, setResultAnswer reports 1 or 2 instead of
										// 3.
										isback = true;
										// 真实姓名
										String realName = etRealName.getText()
												.toString();
										String idCode = etIdCode.getText()
												.toString();
										// The confirm entity only carries values into the
										// parameter list below; bankNo and bankAcc bypass it and
										// come from the field and the local.
										Sdk_CheckInPersonalSureEntity checkInPersonalSureEntity = new Sdk_CheckInPersonalSureEntity(
												checkInPersonalEntity
														.getSecuNo(),
												checkInPersonalEntity
														.getUsrId(),
												checkInPersonalEntity
														.getToken(),
												checkInPersonalEntity
														.getOrderId(),
												checkInPersonalEntity
														.getBussNo(),
												realName,
												cardTypeId,
												idCode,
												"",
												mobile.trim(),
												payStr,
												strSms,
												checkInPersonalEntity
														.getRandomForEnc(),
												checkInPersonalEntity
														.getTransCode(),
												bankBranchEntity.getBankCde());

										// Eighteen fixed slots; bussNo goes out empty, clientType
										// is "1", channel is "1401", and the rest mirror the
										// confirm entity, bankNo and the raw card text.
										org.apache.commons.httpclient.NameValuePair[] parametersBody = new org.apache.commons.httpclient.NameValuePair[18];
										parametersBody[0] = new org.apache.commons.httpclient.NameValuePair(
												"secuNo", checkInPersonalSureEntity
														.getSecuNo());
										parametersBody[1] = new org.apache.commons.httpclient.NameValuePair(
												"usrId", checkInPersonalSureEntity
														.getUsrId());
										parametersBody[2] = new org.apache.commons.httpclient.NameValuePair(
												"token", checkInPersonalSureEntity
														.getToken());
										parametersBody[3] = new org.apache.commons.httpclient.NameValuePair(
												"orderId", checkInPersonalSureEntity
														.getOrderId());
										parametersBody[4] = new org.apache.commons.httpclient.NameValuePair(
												"bussNo", "");
										parametersBody[5] = new org.apache.commons.httpclient.NameValuePair(
												"clientType", "1");

										parametersBody[6] = new org.apache.commons.httpclient.NameValuePair(
												"clientName", checkInPersonalSureEntity
														.getClientName());
										parametersBody[7] = new org.apache.commons.httpclient.NameValuePair(
												"idType", checkInPersonalSureEntity
														.getIdType());
										parametersBody[8] = new org.apache.commons.httpclient.NameValuePair(
												"idCode", checkInPersonalSureEntity
														.getIdCode());
										parametersBody[9] = new org.apache.commons.httpclient.NameValuePair(
												"mobile", checkInPersonalSureEntity
														.getMobile());
										parametersBody[10] = new org.apache.commons.httpclient.NameValuePair(
												"channel", "1401");
										parametersBody[11] = new org.apache.commons.httpclient.NameValuePair(
												"transCode", checkInPersonalSureEntity
														.getTransCode());
										parametersBody[12] = new org.apache.commons.httpclient.NameValuePair(
												"tradePwd", checkInPersonalSureEntity
														.getTradePwd());
										parametersBody[13] = new org.apache.commons.httpclient.NameValuePair(
												"messageCode",
												checkInPersonalSureEntity
														.getMessageCode());
										parametersBody[14] = new org.apache.commons.httpclient.NameValuePair(
												"randomForEnc",
												checkInPersonalSureEntity
														.getRandomForEnc());
										parametersBody[15] = new org.apache.commons.httpclient.NameValuePair(
												"bankCde", bankBranchEntity
														.getBankCde());
										parametersBody[16] = new org.apache.commons.httpclient.NameValuePair(
												"bankNo", bankNo);
										parametersBody[17] = new org.apache.commons.httpclient.NameValuePair(
												"bankAcc", bankAcc);
										String durl = Tool.getPropertiesURL(
												mActivity, "URL")
												+ "netTradePlatform/trans/doCheckInByMobileCust.json";
										Tool.showLog("durl=" + durl);
										Sdk_HttpTool.doPost(durl, parametersBody,
												new Sdk_ResponseListener() {

													@Override
													public void onSuccess(
															String response) {
														// Button and dialog are restored before the reply is
														// inspected, so every outcome leaves the form usable
														// again.
														btnSubmit.setClickable(true);
														hideDialog(mActivity);
														checkInPersonalSuccessEntity = JSON
																.parseObject(
																		response,
																		Sdk_CheckInPersonalSuccessEntity.class);
														// A reply fastjson cannot turn into an entity is
														// reported as a timeout and nothing else happens.
														if (checkInPersonalSuccessEntity == null) {
															Message msgfail = new Message();
															msgfail.what = 12;
															msgfail.obj = "网络超时，请重试！";
															mHandler.sendMessage(msgfail);
															return;
														}
														Tool.showLog("OpenAccountCompanySuccessJson="
																+ response
																		.toString());
														// Type "S" means signed: message 114 sets result 1
														// and closes the activity.
														if (!("S"
																.equals(checkInPersonalSuccessEntity
																		.getType()))) {
															
															Sdk_FailureEntity failureEntity = JSON
															.parseObject(response,
																	Sdk_FailureEntity.class);
															// PERR and MERR replies keep the user on the form
															// with the server message; any other failure code
															// replaces the screen with FailFragment through
															// message 115.
															if(ConstantValue.PERR.equals(failureEntity.getRetCode()) 						
																	|| ConstantValue.MERR.equals(failureEntity.getRetCode())
															){
																isSuccess = false;

																Message msg = new Message();
																msg.what = 12;
																msg.obj = failureEntity.getRetMsg();
																mHandler.sendMessage(msg);
															} else {
																Message msg = new Message();
																msg.what = 115;
																msg.obj = response;
																mHandler.sendMessage(msg);
															}
															
														} else {

															mHandler.sendEmptyMessage(114);

														}
													}

													@Override
													public void onFail(String code,
															String msg) {
														btnSubmit.setClickable(true);
														hideDialog(mActivity);
														Message msgfail = new Message();
														msgfail.what = 12;
														msgfail.obj = code + ":"
																+ msg;
														mHandler.sendMessage(msgfail);

													}
												});
									}
								}
                            }
						}
					}

					// Returns true only when every check passes: name, ID type, ID number, mobile,
					// bind mode, card number, a bank code from the lookup, Tool.encryptDouble,
					// then an SMS code of at least six characters. Each failing check posts one
					// toast and leaves flag false.
					private boolean notNullChekCreateAccountPersonal() {
						boolean flag = false;
						if ((etRealName.getText() != null)
								&& !("").equals(etRealName.getText().toString())) {

							if ("".equals(cardTypeId)) {
								Message msg = new Message();
								msg.what = 12;
								msg.obj = "请选择证件类型！";
								mHandler.sendMessage(msg);
							} else {

								// 第3步：证件号码

								if (etIdCode.getText() != null
										&& !("").equals(etIdCode.getText()
												.toString())) {
									if (etMobile.getText() != null
											&& !("").equals(etMobile.getText()
													.toString())) {
										if (tvBindMode.getText() != null
												&& !("").equals(tvBindMode
														.getText().toString())) {

											if (etBankAcc.getText() != null
													&& !("").equals(etBankAcc
															.getText()
															.toString())) {

												// bankNo cannot be null here: reaching this branch
												// needs card text, and any change to that text first
												// set bankNo to "", so "" means no lookup has
												// succeeded for the current number.
												if (bankNo.equals("")
														|| bankName == null) {
													Message msg = new Message();
													msg.what = 12;
													msg.obj = "银行卡号错误";
													mHandler.sendMessage(msg);
												} else {
													/***
													 * 交易密码控件加密
													 */
													if (Tool
															.encryptDouble(
																	mActivity,
																	pgePay,
																	pgeAffirm)) {
														// 没有输入短信验证码
														if (etSms.getText() == null
																|| ("")
																		.equals(strSms)) {
															Message msg = new Message();
															msg.what = 12;
															msg.obj = "您还没有输入短信验证码！";
															mHandler.sendMessage(msg);

														} else if ((strSms
																.length() < 6)) {
															// Codes shorter than six characters, such as
															// "12345", are refused here; longer ones pass
															// without further checks.
															Message msg = new Message();
															msg.what = 12;
															msg.obj = "验证码输入错误";
															mHandler.sendMessage(msg);
														} else {
															flag = true;

														}

													}
												}

											} else {
												Message msg = new Message();
												msg.what = 12;
												msg.obj = "你还没有输入银行卡号";
												mHandler.sendMessage(msg);
											}
										} else {
											Message msg = new Message();
											msg.what = 12;
											msg.obj = "您还没有选择绑定模式";
											mHandler.sendMessage(msg);
										}
									} else {
										Message msg = new Message();
										msg.what = 12;
										msg.obj = "您还没有输入手机号码！";
										mHandler.sendMessage(msg);
									}
								} else {
									Message msg = new Message();
									msg.what = 12;
									msg.obj = "您还没有输入证件号码！";
									mHandler.sendMessage(msg);
								}

							}

						} else {
							Message msg = new Message();
							msg.what = 12;
							msg.obj = "您还没有输入真实姓名！";
							mHandler.sendMessage(msg);
						}
						return flag;
					}
				});
		// 银行帅选功能
		etBankAcc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable edt) {
				// Every edit clears the known bank and hides its icon (203) before deciding;
				// lengths 16 to 19 query the bank and anything else hides the branch rows, so 15
				// characters give 1107 while 16 start a lookup.
				String temp = edt.toString();

				bankName = "";
				bankNo = "";
				mHandler.sendEmptyMessage(203);
				if (!temp.equals("")) {

					// 输入长度在16到19位之间时查询银行信息
					if (temp.length() >= 16 && temp.length() <= 19) {
						// Each keystroke inside the range sends a fresh lookup; only a reply with
						// retCode "0000" updates the bank through message 201.
						getBankNameByCardNo(temp);
					} else {
						mHandler.sendEmptyMessage(1107);
					}
				} else {
					mHandler.sendEmptyMessage(1107);
				}
			}
		});

		// 选择绑定省份
		edBindCardProvince.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Changing province empties the branch results and label, and the cleared label
				// blocks a branch-required submit until a branch is picked again.
				Sdk_BankBranchEntityList.clear();
				popWindowContact(mActivity.getResources().getIdentifier("cmbc_drop_down","layout", mActivity.getPackageName()), listP,
						"province");
				tvBranch.setText("");
			}
		});
		tvBranch.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// A search needs both province and city text; it always restarts at page 1 with no
				// keyword and flag 1101, which opens the dialog on success.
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
					keyword = "";
					currentPage = 1;
					searchsearchBankBranch(pcode, cityId, keyword, currentPage,
							1101);
				}
			}
		});
		edBindCardCity.setOnClickListener(new NoDoubleClickListener() {

					@Override
					public void onNoDoubleClick(View v) {
						// The city popup opens only once a province has produced a non-empty
						// listC; opening it also clears branch results and the branch label.
						if ((listC != null) && listC.size() != 0
								&& !edBindCardProvince.getText().equals("")
								&& !(edBindCardProvince.getText().equals(null))) {
							Sdk_BankBranchEntityList.clear();
							tvBranch.setText("");
							popWindowContact(mActivity.getResources()
									.getIdentifier("cmbc_drop_down", "layout",
											mActivity.getPackageName()), listC,
									"city");
						}
					}
				});

		super.onViewCreated(view, savedInstanceState);
	}

	protected boolean checkIsAgree(String protocolName) {

		// protocolName only names the agreement in the toast; the result mirrors isAgree.
		boolean success_point = true;
		if (!isAgree) {
			Message msgfail = new Message();

			msgfail.what = 12;
			msgfail.obj = "您尚未浏览并同意《" + protocolName + "》";
			mHandler.sendMessage(msgfail);
			success_point = false;
		}
		return success_point;
	}

	/**
	 * Bound to the Looper of the thread that constructs the fragment, so background callbacks post
	 * here to change views. Code 12 toasts msg.obj, 6 to 10 drive the SMS button, 15 and 1108 show
	 * or refresh branch pages, 201, 203, 1106 and 1107 track the card's bank and the branch rows,
	 * and 114 and 115 end the flow.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 15:
				// An empty result list opens nothing and asks the user to search by province and
				// city instead.
				if (Sdk_BankBranchEntityList.size() == 0) {
					Message msgfail = new Message();
					msgfail.what = 12;
					msgfail.obj = "请根据省份城市查询开户机构";
					mHandler.sendMessage(msgfail);
					break;
				}
				// The dialog must be built first because it assigns the pager views used just
				// below. For currentPage 1 and totalPage 3, first and previous are disabled and
				// next and last enabled; totalPage 1 disables all four.
				showSearchBranchDialog(mActivity, Sdk_BankBranchEntityList);

				dangqianyeTextView.setText(String.valueOf(currentPage) + "/"
						+ String.valueOf(totalPage));

				if (currentPage == 1) {
					shouyeTextView.setEnabled(false);
					shangyiyeTextView.setEnabled(false);
				}
				if (totalPage == 1) {
					shouyeTextView.setEnabled(false);
					shangyiyeTextView.setEnabled(false);
					xiayiyeTextView.setEnabled(false);
					moyeTextView.setEnabled(false);
				}

				if (currentPage > 1) {
					shouyeTextView.setEnabled(true);
					shangyiyeTextView.setEnabled(true);
				}

				if (currentPage < totalPage) {
					xiayiyeTextView.setEnabled(true);
					moyeTextView.setEnabled(true);
				}

				break;

			case 1107:
				ll_withdrawcash_city.setVisibility(View.GONE);
				ll_withdrawcash_kaihujigou.setVisibility(View.GONE);
				break;
			case 1108:
				// Refreshes the open dialog in place: the adapter receives the same list object
				// and is notified, then the pager states are recomputed as in message 15.
				dangqianyeTextView.setText(String.valueOf(currentPage) + "/"
						+ String.valueOf(totalPage));
				openBranchAdapter
						.setSdk_BankBranchEntityList(Sdk_BankBranchEntityList);
				openBranchAdapter.notifyDataSetChanged();

				if (currentPage == 1) {
					shouyeTextView.setEnabled(false);
					shangyiyeTextView.setEnabled(false);
				}
				if (totalPage == 1) {
					shouyeTextView.setEnabled(false);
					shangyiyeTextView.setEnabled(false);
					xiayiyeTextView.setEnabled(false);
					moyeTextView.setEnabled(false);
				}

				if (currentPage > 1) {
					shouyeTextView.setEnabled(true);
					shangyiyeTextView.setEnabled(true);
				}

				if (currentPage < totalPage) {
					xiayiyeTextView.setEnabled(true);
					moyeTextView.setEnabled(true);
				}

				break;
			case 114:
				// Stops the countdown from sleeping, then reports result 1 with the server context
				// before closing the activity.
				contentShowing = false;

				// 签约成功返回调用
				isSuccess = true;
				setResultAnswer(checkInPersonalSuccessEntity.getContext());
				mActivity.finish();
				break;
			case 115:
				// The failure screen receives the raw reply JSON under "jsondata"; the title view
				// is looked up in the activity, not in this fragment's view.
				contentShowing = false;
				((TextView) mActivity.findViewById(getResources()
						.getIdentifier("cmbc_titletTxtView", "id",
								mActivity.getPackageName())))
						.setText("交易失败");
				Bundle data = new Bundle();
				data.putString("jsondata", (String) msg.obj);
				data.putString("transName", "个人开户失败！");
				FragmentTransaction ft1 = mActivity.getFragmentManager().beginTransaction();
				FailFragment failFragment = new FailFragment();
				failFragment.setArguments(data);
				ft1.replace(getResources().getIdentifier("main_layout_375930324",
						"id", mActivity.getPackageName()),
						failFragment);
				ft1.commit();
				break;
			case 6:
				// Disables the button while the request runs; 7 starts the countdown, while 8 and
				// 9 re-enable the button.
				btnSendSmsCheck.setEnabled(false);
				btnSendSmsCheck.setText("正在获取验证");
				break;
			case 12:
				Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
				break;
			case 7:
				Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
				btnSendSmsCheck.setText("60秒");
				// The timer thread posts 10 sixty times and then 9.
				timeOneMinute();
				break;
			case 8:
				Toast.makeText(mActivity, "获取短信验证码出错，请您再试一次！",
						Toast.LENGTH_LONG).show();
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			// 计时结束，可重新发送
			case 9:
				time = 60;
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			// Pre-decrement: after "60秒" from message 7, the ticks show 59 down to 0.
			case 10:
				/**********************
				 * 倒计时计数
				 */
				btnSendSmsCheck.setText(--time + "秒");
				break;

			case 201:
				/***********************
				 * 通过卡号判断银行信息
				 */
				Sdk_CardInfoEntity cardInfoEntity = (Sdk_CardInfoEntity) msg.obj;
				// Stores the looked-up name and code that submit and branch search rely on; a
				// mapped icon is shown when BankCode_FileName knows the code, otherwise the name
				// appears as text.
				bankName = cardInfoEntity.getBankName();
				bankNo = cardInfoEntity.getBankCode();

				String bank_icon_id = BankCode_FileName.getBankNameImg(cardInfoEntity.getBankCode());
				if (bank_icon_id != null) {
					tv_bindcard_bank_name.setVisibility(View.GONE);
					iv_bindcard_bank_icon.setVisibility(View.VISIBLE);
					iv_bindcard_bank_icon.setImageResource(mActivity
							.getResources().getIdentifier(bank_icon_id,
									"drawable",
									mActivity.getPackageName()));
				} else {
					tv_bindcard_bank_name.setVisibility(View.VISIBLE);
					iv_bindcard_bank_icon.setVisibility(View.GONE);
					tv_bindcard_bank_name.setText(bankName);
				}
				// queryFlag "1" reveals the branch rows and loads province data; any other value
				// hides them, so whether a branch is required follows the last successful lookup.
				if (cardInfoEntity.getQueryFlag().equals("1")) {

					queryFlag = cardInfoEntity.getQueryFlag();

					mHandler.sendEmptyMessage(1106);
				} else {

					queryFlag = cardInfoEntity.getQueryFlag();
					mHandler.sendEmptyMessage(1107);
				}
				break;

			case 203:
				iv_bindcard_bank_icon.setVisibility(View.INVISIBLE);
				tv_bindcard_bank_name.setVisibility(View.GONE);
				break;
			case 1106:
				// Province and city data are re-read from jsondata on each reveal; listP and mapC
				// stay null until this runs.
				ll_withdrawcash_city.setVisibility(View.VISIBLE);
				ll_withdrawcash_kaihujigou.setVisibility(View.VISIBLE);

				// 省列表（市列表）
				listP = (ArrayList<Sdk_ProvinceCity>) Tool
						.getListP(jsondata);// 初始化省份
				mapC = (HashMap<String, Object>) Tool
						.getMapC(jsondata);

				break;
			default:
				break;
			}
		};
	};

	/****************************
	 * 通过银行卡号判断银行信息
	 */
	private void getBankNameByCardNo(String bankAcc) {

		// 判断是否有网络
		if (!Tool.isConnectedNow(mActivity)) {
			// Without a network the lookup is skipped, any loading dialog is removed and a toast
			// is shown.
			hideDialog(mActivity);

			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "当前无网络，请您联网！";
			mHandler.sendMessage(msgfail);
		} else {
			org.apache.commons.httpclient.NameValuePair[] parametersBody = {
					new org.apache.commons.httpclient.NameValuePair("bankAcc",
							bankAcc),
					new org.apache.commons.httpclient.NameValuePair("bindMode",
							"1") };
			String url = Tool.getPropertiesURL(mActivity, "URL")
					+ "netTradePlatform/trans/queryBankInfoAction.json";

			// Only retCode "0000" replies reach message 201; other codes and transport failures
			// leave bankNo "", so submit reports a card error.
			Sdk_HttpTool.doPost(url, parametersBody, new Sdk_ResponseListener() {

				@Override
				public void onSuccess(String response) {

					hideDialog(mActivity);

					Sdk_CardInfoEntity cardInfoEntity = JSON.parseObject(
							response, Sdk_CardInfoEntity.class);
					if (cardInfoEntity.getRetCode().equals("0000")) {
						Message msg = new Message();
						msg.what = 201;
						msg.obj = cardInfoEntity;
						mHandler.sendMessage(msg);

					}

				}

				@Override
				public void onFail(String code, String msg) {

				}
			});
		}
	}

	/******************************
	 * 60 秒定时器
	 */
	private void timeOneMinute() {

		new Thread() {

			public void run() {
				try {
					// Each of the 60 iterations sleeps a second and ticks only while
					// contentShowing holds; once it is false the loop runs out at once and message
					// 9 still fires.
					for (int i = 0; i < 60; i++) {
						if (contentShowing) {
							sleep(1000);// 线程暂停1秒，单位毫秒

							if (mHandler != null) {
								mHandler.sendEmptyMessage(10);// 10为倒计时标记
							}// 发送消息
						}
					}

					if (mHandler != null) {
						mHandler.sendEmptyMessage(9);// 9验证码可以发送标记
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();// 启动线程

	}

	// 银行卡发送手机验证码

	public void sendSmsCheckRequest(SMSCheckEntity smsCheckEntity) {
		// 判断是否有网络
		if (!Tool.isConnectedNow(mActivity)) {
			hideDialog(mActivity);
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "当前无网络，请您联网！";
			mHandler.sendMessage(msgfail);
		} else {
			Tool.showLog("绑卡发送验证码url="
					+ Tool.getPropertiesURL(mActivity
							.getApplicationContext(), "URL")
					+ "netTradePlatform/trans/sendMsgCodeWithMobile.json");
			// Message 6 disables the button before the request, so it cannot be pressed again
			// while the call runs.
			mHandler.sendEmptyMessage(6);
			// 发送短信验证码--去后台发送短信验证码
			showDialog(mActivity, "发送验证码，请稍候！");
			org.apache.commons.httpclient.NameValuePair[] parametersBody = {
					new org.apache.commons.httpclient.NameValuePair("secuNo",
							smsCheckEntity.getSecuNo()),
					new org.apache.commons.httpclient.NameValuePair("usrId",
							smsCheckEntity.getUsrId()),
					new org.apache.commons.httpclient.NameValuePair("token",
							smsCheckEntity.getToken()),
					new org.apache.commons.httpclient.NameValuePair("orderId",
							smsCheckEntity.getOrderId()),
					new org.apache.commons.httpclient.NameValuePair("bussNo",
							smsCheckEntity.getBussNo()),
					new org.apache.commons.httpclient.NameValuePair("mobile",
							smsCheckEntity.getMobile()),
					new org.apache.commons.httpclient.NameValuePair(
							"transCode", smsCheckEntity.getTransCode()),
					new org.apache.commons.httpclient.NameValuePair(
							"issueMode", smsCheckEntity.getIssueMode()) };

			Sdk_HttpTool.doPost(Tool.getPropertiesURL(mActivity
					.getApplicationContext(), "URL")
					+ "netTradePlatform/trans/sendMsgCodeWithMobile.json", parametersBody,
					new Sdk_ResponseListener() {

						@Override
						public void onSuccess(String response) {
							hideDialog(mActivity);
							if (response != null && !"null".equals(response)
									&& !"".equals(response)) {
								String retCode = "";
								try {
									JSONObject jo = new JSONObject(response);
									// retCode is assigned before retMsg is read, so a reply
									// without retMsg still keeps its code.
									retCode = jo.getString("retCode");
									jo.getString("retMsg");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// Success starts the countdown (7); any other code re-enables the
								// button (8).
								if ("0000".equals(retCode)) {
									// 发送验证码成功，按时间计时
									mHandler.sendEmptyMessage(7);

								} else {

									// 获取短信验证码出错，请您再试一次
									mHandler.sendEmptyMessage(8);
								}

							} else {

								// An empty or "null" body shows the no-network text and resets the
								// button through message 9.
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
							// Transport failure shows "code:msg" and re-enables the button.
							mHandler.sendEmptyMessage(8);
						}
					});

		}
	}

	void showDialog(final Activity activity, final String msg) {
		// Runs on the UI thread and replaces any open loading dialog, so at most one exists; the
		// back key does not cancel it but a touch outside does.
		activity.runOnUiThread(new Runnable() {
			public void run() {

				if (null != dialogLoading) {
					dialogLoading.dismiss();
					dialogLoading = null;
				}
				dialogLoading = new DialogLoading(activity, msg);
				dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogLoading.setCancelable(false);// 点击后退键不取消
				dialogLoading.setCanceledOnTouchOutside(true);// 点击外部取消
				dialogLoading.show();

			}
		});
	}

	void hideDialog(Activity activity) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Dismissal is posted to the UI thread and clears the reference, so the next showDialog
		// starts fresh.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (null != dialogLoading) {
					dialogLoading.dismiss();// 隐藏
					dialogLoading = null;
				}
			}
		});
	}

	// 绑定模式选择窗口
	private void popWindowContact(int id, List<Sdk_ProvinceCity> list,
			List<Sdk_BankList> list1, final String which) {
		View view = LayoutInflater.from(getActivity()).inflate(id, null);
		// Only "bindMode" creates a window here, sized to the bind-mode field; that is the value
		// this overload's single caller passes.
		if (which == "bindMode") {
			int w = tvBindMode.getWidth();
			pWindowAdress = new PopupWindow(view, w,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		drop_down_contact_lv = (ListView) view.findViewById(mActivity
				.getResources().getIdentifier("drop_down_lv", "id",
						mActivity.getPackageName()));
		// 绑定卡行
		if (list1 == null) {
			areaAdapter = new Sdk_AreaAdapter(mActivity, list);
			drop_down_contact_lv.setAdapter(areaAdapter);
		}
		drop_down_contact_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Keeps the picked id in bindMode and puts its label in the field.
				bindMode = list.get(arg2).getId();
				pWindowAdress.dismiss();
				tvBindMode.setText(list.get(arg2).getName());

			}
		});

		// Focusable, with a background and outside touch enabled, so a tap outside closes the
		// popup; it drops below the bind-mode field.
		pWindowAdress.setFocusable(true);
		pWindowAdress.setBackgroundDrawable(new BitmapDrawable());
		pWindowAdress.setOutsideTouchable(true);
		pWindowAdress.update();
		pWindowAdress.showAsDropDown(tvBindMode);
	}

	/**
	 * Configures a secure password field: only letters and digits can be typed, and the match rule
	 * needs at least one of each, so "abc123" matches while "123456" does not. These settings and
	 * SetGuardEditOther must all run before initPassGuardKeyBoard, which is called last.
	 */
	public void InitGuardEdit(PassGuardEdit passGuardEdit, String random) {
		// 按钮事件回调
		passGuardEdit.setButtonPress(true);
		// 输入正则限制
		passGuardEdit.setInputRegex("[0-9a-zA-Z]");
		// 匹配正则限制
		passGuardEdit
				.setMatchRegex("(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}");
		// 符号键盘是否显示
		passGuardEdit.setSymbolKeyboardDisplay(false);
		/***
		 * 加密控件其他属性设置
		 */
		SetGuardEditOther(passGuardEdit);
		// By this point SetGuardEditOther has set the public key, encryption, the random session
		// key and the keyboard callbacks.
		passGuardEdit.initPassGuardKeyBoard();
	}

	/***
	 * 加密控件其他属性设置
	 * 
	 * @param passGuardEdit
	 */
	private void SetGuardEditOther(final PassGuardEdit passGuardEdit) {

		// 设置公钥
		passGuardEdit.setPublicKey(0, Tool.getPropertiesURL(mActivity,
				"RSA_PUBLIC_KEY"), Tool.getPropertiesURL(mActivity,
				"RSA_PUBLIC_KEY_SIG"));
		// 使能加密模式
		passGuardEdit.setEncrypt(true);
		// 设置sessionKey
		passGuardEdit.setCipherKey(random);
		// 设置不允许空格
		passGuardEdit.setIsBlankSpace(false);
		// 设置键盘出现回调事件
		passGuardEdit.setKeyBoardShowAction(showAction);
		// 设置键盘消失回调事件
		passGuardEdit.setKeyBoardHideAction(hideAction);

	}

	/**
	 * Both callbacks are built with the fragment but run only after onViewCreated has assigned
	 * pwdAdaptationView; this one shows the spacer while the keyboard is up.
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
	 * Chooses the activity result: 1 after a successful submit, 2 after a submit that did not
	 * succeed, 3 when no submit was started; the server context travels as the "context" extra. It
	 * also stops the countdown from sleeping.
	 */
	public void setResultAnswer(String context) {

		Intent intent = new Intent();
		intent.putExtra("context", context);
		if (contentShowing) {
			contentShowing = false;
		}

		if (isback) {
			if (isSuccess) {
				// 成功返回
				mActivity.setResult(1, intent);
			} else {
				// 失败返回
				mActivity.setResult(2, intent);
			}
		} else {
			// 返回
			mActivity.setResult(3, intent);
		}

	}
	// 开户地点联动窗口

	private void popWindowContact(int id, List<Sdk_ProvinceCity> list, final String which) {
		// Province or city popup sized to its field; item positions index listP or listC directly,
		// so the list passed must be that same field.
		View view = LayoutInflater.from(mActivity).inflate(id, null);
		if (which == "city") {
			int w = edBindCardCity.getWidth();
			pWindowAdress = new PopupWindow(view, w,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			int w = edBindCardProvince.getWidth();
			pWindowAdress = new PopupWindow(view, w,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		ListView drop_down_contact_lv = (ListView) view.findViewById(mActivity
				.getResources().getIdentifier("drop_down_lv", "id",
						mActivity.getPackageName()));

		Sdk_AreaAdapter areaAdapter = new Sdk_AreaAdapter(mActivity, list);
		drop_down_contact_lv.setAdapter(areaAdapter);
		drop_down_contact_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Picking a province stores its id and name, loads its cities, and clears the city
				// text.
				if (which == "province") {
					pcode = listP.get(arg2).getId();
					currentProvince = listP.get(arg2).getName();
					initCity(pcode);

					setEdit(currentProvince, "");
					pWindowAdress.dismiss();
				} else if (which == "city") {

					// Picking a city stores its name and id for the branch search and shows both
					// names.
					currentCity = listC.get(arg2).getName();
					cityId = listC.get(arg2).getId();
					pWindowAdress.dismiss();

					setEdit(currentProvince, currentCity);

				}
			}
		});

		pWindowAdress.setFocusable(true);
		pWindowAdress.setBackgroundDrawable(new BitmapDrawable());
		pWindowAdress.setOutsideTouchable(true);
		pWindowAdress.update();
		// Anchors the popup under the field it fills.
		if (which == "province") {
			pWindowAdress.showAsDropDown(edBindCardProvince);
		} else if (which == "city") {
			pWindowAdress.showAsDropDown(edBindCardCity);
		}

	}

	/**
	 * Queries one page of branches for the given province, city, bank code and keyword; flag 1101
	 * opens the dialog through message 15 and any other flag refreshes it through 1108. The
	 * currentPage parameter shadows the field, so callers set the field first and pass it in.
	 */
	private void searchsearchBankBranch(String provinceCd, String cityCd,
			String keyword, int currentPage, final int flag) {
		org.apache.commons.httpclient.NameValuePair[] parametersBody = {
				new org.apache.commons.httpclient.NameValuePair("secuNo",
						checkInPersonalEntity.getSecuNo()),
				new org.apache.commons.httpclient.NameValuePair("usrId",
						checkInPersonalEntity.getUsrId()),
				new org.apache.commons.httpclient.NameValuePair("token",
						checkInPersonalEntity.getToken()),
				new org.apache.commons.httpclient.NameValuePair("city", cityCd),
				new org.apache.commons.httpclient.NameValuePair("province",
						provinceCd),
				new org.apache.commons.httpclient.NameValuePair("bankNo",
						bankNo),
				new org.apache.commons.httpclient.NameValuePair("keyword",
						keyword),
				new org.apache.commons.httpclient.NameValuePair("currentPage",
						String.valueOf(currentPage)),
				new org.apache.commons.httpclient.NameValuePair("pageSize",
						String.valueOf(pageSize)) };
		String durl = Tool.getPropertiesURL(mActivity, "URL")
				+ "netTradePlatform/trans/fetchOrganForWeb.json";
		Tool.showLog("durl=" + durl);
		if (1101 == flag) {
			showDialog(mActivity, "正在获取分支机构列表，请稍候！");
		} else {
			showDialog(mActivity, "正在查询分支机构列表，请稍候！");
		}
		Sdk_HttpTool.doPost(durl, parametersBody, new Sdk_ResponseListener() {

			@Override
			public void onSuccess(String response) {
				hideDialog(mActivity);
				Tool.showLog("分支机构=" + response);
				try {

					JSONObject info = new JSONObject(response);
					// Paging counters update from any reply that carries them, even one with no
					// branches.
					if (info.has("currentPageSize"))
						currentPageSize = info.getInt("currentPageSize");
					if (info.has("totalPage"))
						totalPage = info.getInt("totalPage");

					if (info.has("organs")) {
						JSONArray organsArray = info.getJSONArray("organs");
						// The list is replaced only when the page holds branches; an empty page
						// keeps the previous rows and shows a no-results toast instead.
						if (organsArray != null && organsArray.length() > 0) {

							Sdk_BankBranchEntityList.clear();

							for (int i = 0; i < organsArray.length(); i++) {
								Sdk_BankBranchEntity BankBranchEntityTemp = new Sdk_BankBranchEntity();
								JSONObject Sdk_BankBranchEntityinfo = (JSONObject) organsArray
										.get(i);

								// Each field is copied only when present, and it is trimmed.
								if (Sdk_BankBranchEntityinfo.has("bankCde"))
									BankBranchEntityTemp
											.setBankCde(Sdk_BankBranchEntityinfo
													.getString("bankCde")
													.trim());

								if (Sdk_BankBranchEntityinfo
										.has("mainBankCde"))
									BankBranchEntityTemp
											.setMainBankCde(Sdk_BankBranchEntityinfo
													.getString("mainBankCde")
													.trim());

								if (Sdk_BankBranchEntityinfo
										.has("bankCityCde"))
									BankBranchEntityTemp
											.setBankCityCde(Sdk_BankBranchEntityinfo
													.getString("bankCityCde")
													.trim());

								if (Sdk_BankBranchEntityinfo
										.has("bankProvCde"))
									BankBranchEntityTemp
											.setBankProvCde(Sdk_BankBranchEntityinfo
													.getString("bankProvCde")
													.trim());

								if (Sdk_BankBranchEntityinfo.has("bankBchNam"))
									BankBranchEntityTemp
											.setBankBchNam(Sdk_BankBranchEntityinfo
													.getString("bankBchNam")
													.trim());

								if (Sdk_BankBranchEntityinfo.has("txt1"))
									BankBranchEntityTemp
											.setTxt1(Sdk_BankBranchEntityinfo
													.getString("txt1").trim());

								if (Sdk_BankBranchEntityinfo
										.has("fatherBankCde"))
									BankBranchEntityTemp
											.setFatherBankCde(Sdk_BankBranchEntityinfo
													.getString("fatherBankCde")
													.trim());

								Sdk_BankBranchEntityList.add(BankBranchEntityTemp);

							}
							// Flag 1101 opens the dialog; any other flag refreshes the one already
							// open.
							if (1101 == flag) {
								mHandler.sendEmptyMessage(15);
							} else {
								mHandler.sendEmptyMessage(1108);
							}
						} else {
							Message msgfail = new Message();
							msgfail.what = 12;

							msgfail.obj = "没有您要查询的机构信息";
							mHandler.sendMessage(msgfail);
						}
					}

				} catch (JSONException e) {
					// A malformed reply stops processing at the bad element and posts no message.
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(String code, String msg) {
				// Failures show only the message text, without the code.
				hideDialog(mActivity);
				Message msgfail = new Message();
				msgfail.what = 12;
				msgfail.obj = msg;
				mHandler.sendMessage(msgfail);
			}

		});

	}

	// 开户地点联动数组加载方法
	private void initCity(String id) {
		// Looks up the province id in mapC from message 1106 and turns that city map into listC
		// through Tool.map2List.
		Object objC = mapC.get(id);
		Tool.showLog("绑卡 城市初始化===" + objC.toString());
		// 城市列表
		Map<String, String> mapCity = (Map<String, String>) objC;
		listC = (ArrayList<Sdk_ProvinceCity>) Tool.map2List(mapCity);

	}

	private void setEdit(String currentProvince2, String currentCity2) {

		// Sets both fields; the province popup passes "" for the city, so a stale city name
		// disappears.
		edBindCardProvince.setText(currentProvince2);
		edBindCardCity.setText(currentCity2);
	}

	private void showSearchBranchDialog(Context context, List<Sdk_BankBranchEntity> Sdk_BankBranchEntityList) {
		// Dialog content is inflated by resource name; its pager views are kept in fields for
		// messages 15 and 1108.
		final Dialog mDialog = new Dialog(context, context.getResources()
						.getIdentifier("cmbc_mApplyDialogStyle", "style", mActivity.getPackageName()));
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater
				.inflate(
						context.getResources()
								.getIdentifier("cmbc_branch_select_dilog",
						"layout", context.getPackageName()), null);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(mView);
		// Layout params are read after setContentView because the dialog's window gives mView
		// params when adding it, while a view inflated with a null parent has none. The size is
		// then fixed at 300 by 500 dp.
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		lp.width = CommonViewFunc.dip2px(context, 300);
		lp.height = CommonViewFunc.dip2px(context, 500);
		mView.setLayoutParams(lp);
		ImageView cancelImageView = (ImageView) mView
				.findViewById(context.getResources().getIdentifier(
						"cancelImageView", "id", context.getPackageName()));
		TextView clearTextView = (TextView) mView.findViewById(context
				.getResources().getIdentifier("clearTextView", "id",
						context.getPackageName()));
		TextView queryTextView = (TextView) mView.findViewById(context
				.getResources().getIdentifier("queryTextView", "id",
						context.getPackageName()));
		final EditText et_inputETxt = (EditText) mView
				.findViewById(context.getResources().getIdentifier(
						"et_inputETxt", "id", context.getPackageName()));
		shouyeTextView = (TextView) mView.findViewById(context.getResources()
				.getIdentifier("shouyeTextView", "id", context.getPackageName()));
		shangyiyeTextView = (TextView) mView.findViewById(context
				.getResources().getIdentifier("shangyiyeTextView", "id",
						context.getPackageName()));
		dangqianyeTextView = (TextView) mView.findViewById(context
				.getResources().getIdentifier("dangqianyeTextView", "id",
						context.getPackageName()));
		xiayiyeTextView = (TextView) mView.findViewById(context.getResources()
				.getIdentifier("xiayiyeTextView", "id", context.getPackageName()));
		moyeTextView = (TextView) mView.findViewById(context.getResources()
				.getIdentifier("moyeTextView", "id", context.getPackageName()));
		ListView cmbc_ListView = (ListView) mView.findViewById(context
				.getResources().getIdentifier("cmbc_ListView", "id",
						context.getPackageName()));
		// The adapter wraps the same list object that searches refill, so message 1108 only has to
		// notify it.
		openBranchAdapter = new Sdk_OpenBranchAdapter(mActivity,
				Sdk_BankBranchEntityList, getResources().getIdentifier(
						"cmbc_drop_down_item", "layout",
						mActivity.getPackageName()));
		cmbc_ListView.setAdapter(openBranchAdapter);
		cancelImageView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				mDialog.dismiss();
			}
		});

		clearTextView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				et_inputETxt.setText("");
			}
		});

		queryTextView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// An empty keyword is refused; a successful query restarts at page 1 with flag
				// 1108.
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

		shouyeTextView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// Pager clicks set their button states right away, and message 1108 recomputes
				// them when the page arrives.
				currentPage = 1;
				searchsearchBankBranch(pcode, cityId, keyword, currentPage,
						1108);
				shouyeTextView.setEnabled(false);
				shangyiyeTextView.setEnabled(false);
				if (currentPage < totalPage) {
					xiayiyeTextView.setEnabled(true);
					moyeTextView.setEnabled(true);
				} else {
					xiayiyeTextView.setEnabled(false);
					moyeTextView.setEnabled(false);
				}
			}
		});

		shangyiyeTextView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// Moves back only while above page 1; from page 2 of 2 it reloads page 1, disables
				// first and previous, and enables next and last.
				if (currentPage > 1) {
					currentPage -= 1;
				}
				searchsearchBankBranch(pcode, cityId, keyword, currentPage,
						1108);

				if (currentPage == 1) {
					shangyiyeTextView.setEnabled(false);
					shouyeTextView.setEnabled(false);
				}
				if (currentPage < totalPage) {
					xiayiyeTextView.setEnabled(true);
					moyeTextView.setEnabled(true);
				} else {
					xiayiyeTextView.setEnabled(false);
					moyeTextView.setEnabled(false);
				}
			}
		});

		xiayiyeTextView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// Moves forward only while below totalPage; from page 2 of 3 it loads page 3,
				// disables next and last, and enables first and previous.
				if (currentPage < totalPage) {
					currentPage += 1;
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

		moyeTextView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// Jumps straight to totalPage; first and previous stay enabled only when that page
				// is above 1.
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
		cmbc_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The tapped branch becomes the one submitted; its name fills the branch field,
				// which the submit check requires when queryFlag is "1".
				Sdk_BankBranchEntity bankBranchInfo = (Sdk_BankBranchEntity) arg0
						.getAdapter().getItem(arg2);
				bankBranchEntity = bankBranchInfo;
				tvBranch.setText(bankBranchInfo.getBankBchNam() + "");

				mDialog.dismiss();

			}
		});
		mDialog.show();
	}

	@Override
	public void onDestroyView() {
		// Both secure password controls are destroyed and dropped along with the view.
		if (null != pgePay) {
			pgePay.destory();
			pgePay = null;
		}
		if (null != pgeAffirm) {
			pgeAffirm.destory();
			pgeAffirm = null;
		}
		super.onDestroyView();
	}
}
