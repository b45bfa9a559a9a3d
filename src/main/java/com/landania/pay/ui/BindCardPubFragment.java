/*
 * Runs the screen where a company client binds a corporate bank account. onCreateView parses the
 * arguments JSON into the entity, bank lists and encryption random, and onViewCreated fills the
 * read-only client fields and wires every listener. When the chosen bank's queryFlag is "1", the
 * user must also pick a province, a city and a branch, found by a paged server search. Submission
 * can also need an encrypted trade password, then posts the request. Network callbacks never touch
 * views directly; they post codes to mHandler, which shows toasts, pages the branch list, finishes
 * with a result code or swaps in the failure screen. Selection state (bankNo, queryFlag, pcode,
 * cityId, bankBranchEntity, the branch list and the page counters) is shared between the
 * listeners, the popups and the search callback.
 */
package com.landania.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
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
import com.landania.pay.adapter.Sdk_BanksAdapter;
import com.landania.pay.adapter.Sdk_OpenBranchAdapter;
import com.landania.pay.adapter.Sdk_bankIndexInfoListAdapter;
import com.landania.pay.listener.NoDoubleClickListener;
import com.landania.pay.listener.Sdk_BankInforListener;
import com.landania.pay.listener.Sdk_ResponseListener;
import com.landania.pay.model.BankIndexInfoEntity;
import com.landania.pay.model.SMSCheckEntity;
import com.landania.pay.model.Sdk_BankBranchEntity;
import com.landania.pay.model.Sdk_BankList;
import com.landania.pay.model.Sdk_BindCardCompanyEntity;
import com.landania.pay.model.Sdk_BindCardCompanySuccessEntity;
import com.landania.pay.model.Sdk_BindCardCompanySureEntity;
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
 * Extends the framework android.app.Fragment, so every fragment swap here goes through the
 * activity's getFragmentManager() and replaces the content of the same container view.
 */
public class BindCardPubFragment extends Fragment {

	private TextView tvClientName;// 单位客户号
	private TextView tvCompanyIdCode;// 单位证件号
	private TextView tvReprName;// 法人名称
	private TextView tvReprIdType;// 法人证件类型
	private TextView tvReprIdCode;// 法人证件号
	private TextView tvFundAcc;// 资金账号
	private TextView tvRealName;// 实际操作人姓名
	private TextView tvIdCode;// 实际操作人身份证号
	private EditText etBankName;// 银行名称
	private EditText etBankAcc;// 对公账号
	private TextView tvBranch;// 开户机构
	private EditText etClientName;// 账户名称
	private TextView tvResetPWD;// 重置密码
	private Button btnSubmit;// 提交
	private ImageView btnCreateAccountCheck;
	/**
	 * Holds the password widget's getOutput1() when pwdFlag is "0", and an empty string otherwise;
	 * it is passed into the confirm entity as the trade password.
	 */
	private String payStr = "";
	private PassGuardEdit pgePay;
	/**
	 * Raw arguments JSON; message 1106 reads the province and city data from it again, and the
	 * reset-password screen receives it unchanged.
	 */
	String jsondata = "";
	/**
	 * Starts as an empty instance and is replaced only when the arguments carry a "jsondata" key,
	 * so the getters below never run on null.
	 */
	private Sdk_BindCardCompanyEntity bindCardCompanyEntity = new Sdk_BindCardCompanyEntity();
	private Sdk_BindCardCompanySuccessEntity bindCardCompanySuccessEntity;
	/**
	 * bankNo starts from the arguments and is overwritten by each bank pick; random is the
	 * encryption random handed to the password widget as its cipher key.
	 */
	private String bankNo, random;
	/**
	 * Cleared on success, on failure and in setResultAnswer; the countdown thread in timeOneMinute
	 * reads it before each tick.
	 */
	private boolean contentShowing = true;// 设置生命周期控制
	private DialogLoading dialogLoading;
	private AutoListView lstv;
	private PopupWindow pWindowAdress;
	ArrayList<Sdk_BankList> listB = null;
	private ArrayList<BankIndexInfoEntity> bankIndexInfoList;
	private Sdk_bankIndexInfoListAdapter bankIndexInfoListAdapter;
	/**
	 * currentPage is 1-based and pageSize 10 is the size asked of the server; currentPageSize and
	 * totalPage are overwritten from each branch-search response when those keys are present.
	 */
	private int currentPage = 1, pageSize = 10, currentPageSize = 20,
			totalPage = 0;
	/**
	 * queryFlag "1" means the chosen bank needs a branch, which submission then checks; pwdFlag
	 * "0" means the password row is shown and the password is required.
	 */
	private String keyword = "", queryFlag = "0", pwdFlag = "";// 银行列表的查询参数
	/**
	 * Ids of the chosen province and city, set in the area popup and sent as "province" and "city"
	 * in the branch search.
	 */
	private String pcode, cityId;
	/**
	 * Static, so its value is shared by every instance; set to true on submit and read by
	 * setResultAnswer to choose between codes 1/2 and 3.
	 */
	public static Boolean isback;
	private Activity mActivity;
	private EditText edBindCardProvince, edBindCardCity;// 开户省，市
	private LinearLayout ll_withdrawcash_city, ll_withdrawcash_kaihujigou,
			ll_cardbind_pwd;
	private String currentProvince, currentCity;// 当前选择的省市
	/**
	 * Maps a province id to that province's city map; it is filled by message 1106 and read by
	 * initCity.
	 */
	private HashMap<String, Object> mapC;
	private ArrayList<Sdk_ProvinceCity> listP;
	private ArrayList<Sdk_ProvinceCity> listC;
	private ImageView cmbc_backBtn;
	private View pwdAdaptationView;
	/**
	 * Every network callback routes its UI work through this handler by message code, so views are
	 * only changed inside handleMessage.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Plain error toast; msg.obj must be non-null, because toString() is called on it.
			case 12: // 交易错误信息提示
				Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
				break;
			// isSuccess has to be true before setResultAnswer runs, so that, with isback already
			// set on submit, the activity result is 1.
			case 114: // 交易成功，返回结果并关闭界面
				contentShowing = false;
				isSuccess = true;
				setResultAnswer(bindCardCompanySuccessEntity.getContext());
				mActivity.finish();
				break;
			// The title bar belongs to the activity, so it is looked up there. FailFragment then
			// replaces this screen and receives the raw response JSON plus a fixed title.
			case 115: // 交易异常处理，跳转到失败界面
				contentShowing = false;
				TextView app_header = (TextView) mActivity
						.findViewById(getResources().getIdentifier(
								"cmbc_titletTxtView", "id",
								mActivity.getPackageName()));
				app_header.setText("交易失败");
				Bundle failBundle = new Bundle();
				failBundle.putString("jsondata", (String) msg.obj);
				failBundle.putString("transName", "单位绑卡失败！");
				FailFragment failFragment = new FailFragment();
				failFragment.setArguments(failBundle);
				android.app.FragmentManager fm = mActivity.getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(
						getResources().getIdentifier("main_layout_375930324",
								"id", mActivity.getPackageName()),
						failFragment);
				ft.commit();
				break;
			// The province list and city map come from the original arguments JSON, not from a new
			// request, so they are rebuilt each time a branch-requiring bank is picked.
			case 1106: // 加载银行卡省市开户银行信息
				ll_withdrawcash_city.setVisibility(View.VISIBLE);
				ll_withdrawcash_kaihujigou.setVisibility(View.VISIBLE);
				listP = (ArrayList<Sdk_ProvinceCity>) Tool.getListP(jsondata);
				mapC = (HashMap<String, Object>) Tool.getMapC(jsondata);
				break;
			// Also sent once at the end of onViewCreated, so the province, city and branch rows
			// start hidden until a bank with queryFlag "1" is chosen.
			case 1107: // 隐藏省市及开户机构
				ll_withdrawcash_city.setVisibility(View.GONE);
				ll_withdrawcash_kaihujigou.setVisibility(View.GONE);
				break;
			case 1108: // 加载查询开户机构的列表,刷新列表
				// Needs showSearchBranchDialog to have run, because the page labels and
				// openBranchAdapter are created there; message 15 opens the dialog before any page
				// request can send 1108.
				dangqianyeTextView.setText(currentPage + "/" + totalPage);

				openBranchAdapter
						.setSdk_BankBranchEntityList(Sdk_BankBranchEntityList);
				openBranchAdapter.notifyDataSetChanged();

				// Only enables or disables, never resets all four buttons. For page 1 of 3, first
				// and previous go off and next and last go on; for page 3 of 3, first and previous
				// go on and next and last keep the state the click handler gave them.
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
			// Reached only from a branch search made with request 1101, after the list has been
			// refilled.
			case 15:
				// 打开选择开户机构弹出框
				if (Sdk_BankBranchEntityList.size() == 0) {
					Message msgfail = new Message();
					msgfail.what = 12;
					msgfail.obj = "请根据省份城市查询开户机构";
					mHandler.sendMessage(msgfail);
				} else {
					showSearchBranchDialog(mActivity, Sdk_BankBranchEntityList);
					// Same button rules as message 1108, applied to the dialog that was just
					// built.
					dangqianyeTextView.setText(currentPage + "/" + totalPage);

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

				}
				break;
			default:
				break;
			}
		}
	};
	private RelativeLayout rl_yuyin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity is cached here because the later methods, the popups and the network
		// callbacks all resolve resources and post dialogs through it.
		mActivity = getActivity();

		// Inflating with a null root means the layout root's own layout parameters are not applied
		// against the container.
		View view = inflater.inflate(getResources().getIdentifier(
				"cmbc_card_bind_company_fragment", "layout",
				mActivity.getPackageName()), null);
		if (getArguments() != null) {
			Bundle data = getArguments();
			// Without this key the entity stays empty, so bankNo and random remain null and
			// pwdFlag stays empty, which hides the password row.
			if (data.containsKey("jsondata")) {
				jsondata = data.getString("jsondata");
				bindCardCompanyEntity = JSON.parseObject(jsondata,
						Sdk_BindCardCompanyEntity.class);

				bankNo = bindCardCompanyEntity.getBankNo();
				random = bindCardCompanyEntity.getRandomForEnc();
				pwdFlag = bindCardCompanyEntity.getPwdFlag();

				// The two lists are pulled out of the same JSON as strings with org.json and then
				// parsed into typed lists with fastjson; a missing key leaves that list null.
				String banklist, bankIndexInfoListStr;
				try {
					JSONObject objectbankList = new JSONObject(jsondata);
					if (objectbankList.has("bankList")) {
						banklist = objectbankList.getString("bankList");
						Tool.showLog(banklist);
						listB = (ArrayList<Sdk_BankList>) JSON.parseArray(
								banklist, Sdk_BankList.class);
					}
					if (objectbankList.has("bankIndexInfoList")) {
						bankIndexInfoListStr = objectbankList
								.getString("bankIndexInfoList");
						Tool.showLog(bankIndexInfoListStr);
						bankIndexInfoList = (ArrayList<BankIndexInfoEntity>) JSON
								.parseArray(bankIndexInfoListStr,
										BankIndexInfoEntity.class);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return view;
	}

	@Override
	public void onViewCreated(View view,
								 Bundle savedInstanceState) {
		// Views are resolved by resource name through getIdentifier under the activity's package,
		// not through generated ids, which is why each lookup repeats the package name.
		tvClientName = (TextView) view.findViewById(getResources().getIdentifier("tv_bindcardcompany_clientName",
				"id",
				mActivity.getPackageName()));
		tvCompanyIdCode = (TextView) view.findViewById(getResources().getIdentifier("tv_bindcardcompany_idCode",
				"id",
				mActivity.getPackageName()));
		tvReprName = (TextView) view.findViewById(getResources().getIdentifier("tv_bindcardcompany_reprName",
				"id",
				mActivity.getPackageName()));
		tvReprIdType = (TextView) view.findViewById(getResources().getIdentifier("tv_bindcardcompany_reprIdTypeName",
				"id",
				mActivity.getPackageName()));
		tvReprIdCode = (TextView) view.findViewById(getResources().getIdentifier("tv_bindcardcompany_reprIdCode",
				"id",
				mActivity.getPackageName()));
		tvFundAcc = (TextView) view.findViewById(getResources().getIdentifier("ed_bindcardcompany_fundAcc",
				"id",
				mActivity.getPackageName()));
		tvRealName = (TextView) view.findViewById(getResources().getIdentifier("ed_bindcardcompany_actorName",
				"id",
				mActivity.getPackageName()));
		tvIdCode = (TextView) view.findViewById(getResources().getIdentifier("ed_bindcardcompany_actorIdCode",
				"id",
				mActivity.getPackageName()));
		etBankName = (EditText) view.findViewById(getResources().getIdentifier("et_bindcardcompany_bankName",
				"id",
				mActivity.getPackageName()));
		etBankAcc = (EditText) view.findViewById(getResources().getIdentifier("et_bindcardcompany_bankAcc",
				"id",
				mActivity.getPackageName()));
		etClientName = (EditText) view.findViewById(getResources().getIdentifier("et_bindcardcompany_accName",
				"id",
				mActivity.getPackageName()));

		btnSubmit = (Button) view.findViewById(getResources().getIdentifier("btn_bindcardcompany_sure",
				"id",
				mActivity.getPackageName()));
		pgePay = (PassGuardEdit) view.findViewById(getResources().getIdentifier("pge_card_bind_company_pay",
				"id",
				mActivity.getPackageName()));
		tvResetPWD = (TextView) view.findViewById(getResources().
													getIdentifier("tvResetPWD",
															"id",
															mActivity.getPackageName()));
		pwdAdaptationView = view.findViewById(getResources().
				getIdentifier("pwdAdaptationView",
						"id",
						mActivity.getPackageName()));
		
		// The back button lives in the activity's own layout, so it is looked up from mActivity
		// and not from the fragment view.
		cmbc_backBtn = (ImageView) mActivity.findViewById(mActivity.
				getResources().
				getIdentifier("cmbc_backBtn",
						"id",
						mActivity.getPackageName()));
		// 银行机构和省市
		ll_withdrawcash_city = (LinearLayout) view.findViewById(getResources().
																getIdentifier("ll_withdrawcash_city",
																		"id",
																		mActivity.getPackageName()));
		ll_withdrawcash_kaihujigou = (LinearLayout) view.findViewById(getResources().
				getIdentifier("ll_withdrawcash_kaihujigou",
						"id",
						mActivity.getPackageName()));
		edBindCardProvince = (EditText) view.findViewById(getResources().
				getIdentifier("ed_withdrawcash_province",
						"id",
						mActivity.getPackageName()));

		edBindCardCity = (EditText) view.findViewById(getResources().
				getIdentifier("ed_withdrawcash_city",
						"id",
						mActivity.getPackageName()));

		tvBranch = (TextView) view.findViewById(getResources().
				getIdentifier("tv_withdrawcash_openbranch",
						"id",
						mActivity.getPackageName()));

		ll_cardbind_pwd = (LinearLayout) view.findViewById(getResources().
				getIdentifier("ll_cardbind_pwd",
						"id",
						mActivity.getPackageName()));

		// 密码控件初始化
		InitGuardEdit(pgePay, random);
		// Any pwdFlag other than "0" hides the row, and submission then sends an empty password.
		if (pwdFlag.equals("0")) {
			ll_cardbind_pwd.setVisibility(View.VISIBLE);
		} else {
			ll_cardbind_pwd.setVisibility(View.GONE);
		}

		tvClientName.setText(bindCardCompanyEntity.getClientName());
		tvCompanyIdCode.setText(bindCardCompanyEntity.getIdCode());
		tvReprName.setText(bindCardCompanyEntity.getReprName());
		tvReprIdType.setText(bindCardCompanyEntity.getReprIdTypeName());
		tvReprIdCode.setText(bindCardCompanyEntity.getReprIdCode());
		tvFundAcc.setText(bindCardCompanyEntity.getFundAcc());
		tvRealName.setText(bindCardCompanyEntity.getActorName());
		tvIdCode.setText(bindCardCompanyEntity.getActorIdCode());
		etBankName.setText(bindCardCompanyEntity.getBankName());
		// A preset value locks the field. The server may send the literal text "null", which is
		// treated as absent, so a bankName of "null" leaves the field editable and, below,
		// clickable for bank selection.
		if (!("".equals(bindCardCompanyEntity.getBankName())
				|| "null".equals(bindCardCompanyEntity.getBankName()) || null == bindCardCompanyEntity
					.getBankName())) {
			etBankName.setEnabled(false);
		}
		etBankAcc.setText(bindCardCompanyEntity.getBankAcc());
		if (!("".equals(bindCardCompanyEntity.getBankAcc())
				|| "null".equals(bindCardCompanyEntity.getBankAcc()) || null == bindCardCompanyEntity
					.getBankAcc())) {
			etBankAcc.setEnabled(false);
		}
		etClientName.setText(bindCardCompanyEntity.getAccName());
		if (!("".equals(bindCardCompanyEntity.getAccName())
				|| "null".equals(bindCardCompanyEntity.getAccName()) || null == bindCardCompanyEntity
					.getAccName())) {
			etClientName.setEnabled(false);
		}

		// 未预置银行时才可选择银行
		if (bindCardCompanyEntity.getBankName() == null
				|| "".equals(bindCardCompanyEntity.getBankName())
				|| "null".equals(bindCardCompanyEntity.getBankName())) {
			// Opens the grouped bank picker, which sets bankNo, the bank name and queryFlag.
			etBankName.setOnClickListener(new NoDoubleClickListener() {
						@Override
						public void onNoDoubleClick(View v) {
							Tool.showLog("xianshi banklist-----------bankName="
									+ bindCardCompanyEntity.getBankName());

							showSelectBankDialog(bankIndexInfoList,mActivity);
						}
			});
		}
		
		// A new province makes any earlier branch invalid, so the branch list and branch text are
		// cleared before the popup opens.
		edBindCardProvince.setOnClickListener(new NoDoubleClickListener() {

			@Override

			public void onNoDoubleClick(View arg0) {
				Sdk_BankBranchEntityList.clear();
				popWindowContact(getResources().getIdentifier("cmbc_drop_down", "layout", mActivity.getPackageName()),
						listP,
						"province");
				tvBranch.setText("");
			}
		});

		// The search needs both ids, so the province and city fields are checked in that order and
		// the first empty one gets a prompt.
		tvBranch.setOnClickListener(new NoDoubleClickListener() {

			@Override

			public void onNoDoubleClick(View arg0) {
				// 未选择开户省份

				if (edBindCardProvince.getText().toString().equals("")) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "请选择开户省份";
					mHandler.sendMessage(msg);
				}

				// 未选择开户城市
				else if (edBindCardCity.getText().toString().equals("")) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "请选择开户城市";
					mHandler.sendMessage(msg);
				} else {
					// Opening the branch list always starts with no keyword, on page 1. Request
					// code 1101 makes the result open the dialog through message 15 instead of
					// refreshing a page.
					keyword = "";
					currentPage = 1;
					searchsearchBankBranch(pcode, cityId, keyword, currentPage,
							1101);
				}
			}

		});

		// listC is filled only by initCity after a province pick, so the city popup cannot open
		// before a province has been chosen.
		edBindCardCity.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {

				if (listC != null && listC.size() != 0) {

					// 选择开户省份为空
					if (edBindCardProvince.getText().equals("")
							|| edBindCardProvince.getText().equals(null)) {

					} else {

						// Changing the city also clears the branch list and the shown branch name.
						Sdk_BankBranchEntityList.clear();
						popWindowContact(getResources().getIdentifier("cmbc_drop_down", "layout", mActivity.getPackageName()),
								listC,
								"city");
						tvBranch.setText("");
					}
				}
			}
		});
		// Queued rather than run inline, so the rows are hidden after this method returns.
		mHandler.sendEmptyMessage(1107);
		// Replaces this screen with the reset-password screen, passing the same arguments JSON and
		// transFlag 104.
		tvResetPWD.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View arg0) {
				ResetPwdFragment resetPwdFragment = new ResetPwdFragment();
				Bundle data = new Bundle();
				data.putString("jsondata", jsondata);
				data.putInt("transFlag", 104);
				resetPwdFragment.setArguments(data);
				android.app.FragmentManager fm = mActivity.getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(
						getResources().getIdentifier("main_layout_375930324",
								"id", mActivity.getPackageName()),
						resetPwdFragment);
				ft.commit();
			}
		});
		
		// On click the button is made unclickable, and every early exit and both network callbacks
		// make it clickable again, so only one bind request is pending at a time.
		btnSubmit.setClickable(true);

		btnSubmit.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				btnSubmit.setClickable(false);
				// Checks run in a fixed order: network, bank name, account number, account name,
				// then the password if required, then the branch if required; only the first
				// failure is reported.
				if (!Tool.isConnectedNow(mActivity)) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "当前无网络，请您联网！";
					mHandler.sendMessage(msg);
					btnSubmit.setClickable(true);
				} else if (etBankName.getText() == null
						|| "".equals(etBankName.getText().toString())) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "请选择银行";
					mHandler.sendMessage(msg);
					btnSubmit.setClickable(true);
				} else if (etBankAcc.getText() == null
						|| "".equals(etBankAcc.getText().toString())) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "请输入对公账号";
					mHandler.sendMessage(msg);
					btnSubmit.setClickable(true);
				} else if (etClientName.getText() == null
						|| "".equals(etClientName.getText().toString())) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "请输入账号名称";
					mHandler.sendMessage(msg);
					btnSubmit.setClickable(true);
				} else {
					if (pwdFlag.equals("0")) {
						// encryptOnly posts its own error toast, so a failed check here only
						// re-enables the button and returns.
						if (!encryptOnly(pgePay)) {
							btnSubmit.setClickable(true);
							return;
						}
						payStr = pgePay.getOutput1();
					} else {
						payStr = "";
					}
					// For banks that need a branch, both a bank code from the chosen branch and
					// non-empty branch text are required; both failures show the same prompt.
					if (queryFlag.equals("1")) {
						if (bankBranchEntity.getBankCde() == null
								|| bankBranchEntity.getBankCde().equals("")) {

							Message msg = new Message();
							msg.what = 12;
							msg.obj = "请点击查询分支机构";
							mHandler.sendMessage(msg);
							btnSubmit.setClickable(true);
							return;
						}

						else if (tvBranch.getText().toString().equals("")) {

							Message msg = new Message();
							msg.what = 12;
							msg.obj = "请点击查询分支机构";
							mHandler.sendMessage(msg);
							btnSubmit.setClickable(true);
							return;

						}
					}
						
					// The loading dialog is shown only once the branch checks have passed.
					showDialog(mActivity, "绑卡中，请稍候！");
						// Marks that a submission happened, so setResultAnswer reports 1 or 2
						// instead of the abandon code 3.
						isback = true;
						boolean tradeFlag = false;
						String bankName = etBankName.getText().toString();
						String bankAcc = etBankAcc.getText().toString();
						String accName = etClientName.getText().toString();

						// bankNo is the field as last set by a bank pick or the arguments, not a
						// value read from the view.
						Sdk_BindCardCompanySureEntity sdk_BindCardCompanySureEntity = new Sdk_BindCardCompanySureEntity(
								bindCardCompanyEntity.getSecuNo(),
								bindCardCompanyEntity.getUsrId(),
								bindCardCompanyEntity.getToken(),
								bindCardCompanyEntity.getOrderId(),
								bindCardCompanyEntity.getBussNo(),
								bindCardCompanyEntity.getFundAcc(), bankNo,
								bankAcc, bindCardCompanyEntity.getTransCode(),
								accName,bindCardCompanyEntity.getRandomForEnc(),
								payStr, bankName);
						NameValuePair[] parametersBody;
						// Thirteen form fields in a fixed order. The channel is a fixed literal,
						// and bankCde comes from bankBranchEntity, which is still the default
						// instance made at field declaration when no branch was picked.
						parametersBody = new NameValuePair[13];
						parametersBody[0] = new NameValuePair("secuNo",
								sdk_BindCardCompanySureEntity.getSecuNo());
						parametersBody[1] = new NameValuePair("usrId",
								sdk_BindCardCompanySureEntity.getUsrId());
						parametersBody[2] = new NameValuePair("token",
								sdk_BindCardCompanySureEntity.getToken());
						parametersBody[3] = new NameValuePair("orderId",
								sdk_BindCardCompanySureEntity.getOrderId());
						parametersBody[4] = new NameValuePair("bussNo",
								sdk_BindCardCompanySureEntity.getBussNo());
						parametersBody[5] = new NameValuePair("tradePwd",
								sdk_BindCardCompanySureEntity.getTradePwd());
						parametersBody[6] = new NameValuePair("fundAcc",
								sdk_BindCardCompanySureEntity.getFundAcc());
						parametersBody[7] = new NameValuePair("channel",
								"1401");
						parametersBody[8] = new NameValuePair("transCode",
								sdk_BindCardCompanySureEntity.getTransCode());
						parametersBody[9] = new NameValuePair("bankNo",
								sdk_BindCardCompanySureEntity.getBankNo());
						parametersBody[10] = new NameValuePair("bankAcc",
								sdk_BindCardCompanySureEntity.getBankAcc());
						parametersBody[11] = new NameValuePair("accName",
								sdk_BindCardCompanySureEntity.getAccName());
						parametersBody[12] = new NameValuePair("bankCde",
								bankBranchEntity.getBankCde());
						tradeFlag = true;
						// The base address is read from the properties entry "URL", and the
						// endpoint path is appended to it.
						String url = Tool.getPropertiesURL(mActivity, "URL")
								+ "netTradePlatform/trans/doCardBindForCorpClient.json";

						if (tradeFlag) {
							Sdk_HttpTool.doPost(
									url,
									parametersBody,
									new Sdk_ResponseListener() {

										@Override
										public void onSuccess(String t) {
											// The button and loading dialog are reset before
											// parsing, so every outcome below leaves the screen
											// usable.
											btnSubmit.setClickable(true);
											hideDialog(mActivity);
											bindCardCompanySuccessEntity = JSON
													.parseObject(
															t,
															Sdk_BindCardCompanySuccessEntity.class);
											// A response that parses to null is reported as a
											// timeout, and nothing else happens.
											if (bindCardCompanySuccessEntity == null) {
												Message msgfail = new Message();
												msgfail.what = 12;
												msgfail.obj = "网络超时，请重试！";
												mHandler.sendMessage(msgfail);
												return;
											}

											Tool.showLog("CardBindSuccessJson="
													+ t.toString());
											// Type "S" means success, which goes through message
											// 114 to set the result and close the activity.
											if ("S"
													.equals(bindCardCompanySuccessEntity
															.getType())) { // 交易处理成功，返回结果
												mHandler.sendEmptyMessage(114);
											} else {
												Sdk_FailureEntity failureEntity = JSON
														.parseObject(
																t,
																Sdk_FailureEntity.class);

												// PERR and MERR codes keep the user on this screen
												// with the server message as a toast; any other
												// failure code sends the raw response to the failure
												// screen through message 115.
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
													// 服务器处理异常交易，跳转到失败界面
													Message msg = new Message();
													msg.what = 115;
													msg.obj = t;
													mHandler.sendMessage(msg);

												}
											}

										}

										@Override
										public void onFail(String code, String msg) {
											// Transport failures show "code:msg" as a toast and
											// leave the form as it was.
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

		// Leaving by the back button reports result 3 without any request.
		cmbc_backBtn.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View arg0) {
				mActivity.setResult(3);
				mActivity.finish();
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Set true by message 114 and false on PERR or MERR failures; setResultAnswer uses it to
	 * choose between codes 1 and 2.
	 */
	private boolean isSuccess = false;

	/**
	 * 选择银行弹出框
	 * 
	 * @param bankIndexInfoList
	 * @param mContext
	 */
	private void showSelectBankDialog(
			final ArrayList<BankIndexInfoEntity> bankIndexInfoList,
			final Activity mContext) {

		// Builds a new dialog on each call, with a style looked up by name; touching outside does
		// not close it, so only the cancel image or a pick dismisses it.
		final Dialog mDialog = new Dialog(mContext, mContext.getResources().
				getIdentifier("cmbc_mApplyDialogStyle",
				"style",
				mActivity.getPackageName()));

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(mContext.getResources().
										getIdentifier("cmbc_bank_select_dilog", 
												"layout",
												mContext.getPackageName()),
				null);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(mView);

		// The inflated view has layout params only after setContentView attaches it, so the 300 by
		// 500 dp size, converted to pixels, has to be set after that call.
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		lp.width = CommonViewFunc.dip2px(mContext, 300);
		lp.height = CommonViewFunc.dip2px(mContext, 500);
		mView.setLayoutParams(lp);
		ImageView cancelImageView = (ImageView) mView.findViewById(mContext
				.getResources().getIdentifier("cancelImageView", "id",
						mContext.getPackageName()));

		ListView cmbcBankListView = (ListView) mView.findViewById(mContext
				.getResources().getIdentifier("cmbcBankListView", "id",
						mContext.getPackageName()));

		cancelImageView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
				mDialog.dismiss();
			}
		});

		// 节点显示
		bankIndexInfoListAdapter = new Sdk_bankIndexInfoListAdapter(mContext,
				bankIndexInfoList, mContext.getResources().
										getIdentifier("cmbc_bank_select_parent_item", 
												"layout",
												mContext.getPackageName()),
				new Sdk_BankInforListener() {

					@Override
					public void onItemClickAdapter(
							Sdk_BankList sdk_BankListClick) {

						// A pick updates bankNo, the bank name and queryFlag, and then shows the
						// branch rows (1106) or hides them (1107) according to the bank's
						// queryFlag.
						bankNo = sdk_BankListClick.getBankNo();
						etBankName.setText(sdk_BankListClick.getBankName());
						if (sdk_BankListClick.getQueryFlag().equals("1")) {

							queryFlag = sdk_BankListClick.getQueryFlag();
							mHandler.sendEmptyMessage(1106);
						} else {		
							queryFlag = sdk_BankListClick.getQueryFlag();
							mHandler.sendEmptyMessage(1107);
						}
						mDialog.dismiss();

					}
				});
		cmbcBankListView.setAdapter(bankIndexInfoListAdapter);
		mDialog.show();
	}

	/**
	 * 获取验证码
	 * 
	 * @param sdk_SMSCheckEntity
	 */
	public void sendSmsCheckRequest(final SMSCheckEntity sdk_SMSCheckEntity) {
		// 无网络情况下提示用户联网
		if (!Tool.isConnectedNow(mActivity)) {
			hideDialog(mActivity);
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
			// Nine form fields, all taken from the SMS entity passed in.
			NameValuePair[] parametersBody = {
					new NameValuePair("secuNo", sdk_SMSCheckEntity.getSecuNo()),
					new NameValuePair("usrId", sdk_SMSCheckEntity.getUsrId()),
					new NameValuePair("token", sdk_SMSCheckEntity.getToken()),
					new NameValuePair("orderId",
							sdk_SMSCheckEntity.getOrderId()),
					new NameValuePair("bussNo", sdk_SMSCheckEntity.getBussNo()),
					new NameValuePair("mobile", sdk_SMSCheckEntity.getMobile()),
					new NameValuePair("transCode",
							sdk_SMSCheckEntity.getTransCode()),
					new NameValuePair("fundAcc",
							sdk_SMSCheckEntity.getFundAcc()),
					new NameValuePair("issueMode",
							sdk_SMSCheckEntity.getIssueMode()) };
			Sdk_HttpTool.doPost(
					Tool.getPropertiesURL(mActivity.getApplicationContext(),
							"URL") + "netTradePlatform/trans/sendMsgCode.json",
					parametersBody, new Sdk_ResponseListener() {
						@Override
						public void onSuccess(String t) {
							hideDialog(mActivity);
							// A null, empty or literal "null" response body is reported with the
							// same text as having no network.
							if (t != null && !("null".equals(t))
									&& !("".equals(t))) {
								JSONObject jo;
								String retCode = "";
								// If parsing fails, retCode stays empty, and that counts as a
								// failed send below.
								try {
									jo = new JSONObject(t);
									retCode = jo.getString("retCode");
									String retMsg = jo.getString("retMsg");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// 按返回码通知发送结果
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

	/**
	 * 按时间倒计时
	 */
	private void timeOneMinute() {
		// Background thread with sixty iterations; while contentShowing is true each one sleeps a
		// second and posts code 10, so a full run lasts about sixty seconds and then posts code 9.
		new Thread() {
			@Override
			public void run() {
				try {
					for (int i = 0; i < 60; i++) {
						if (contentShowing) {
							sleep(1000);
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
	 * 交易密码验证
	 */
	public boolean encryptOnly(final PassGuardEdit openAccountPay) {
		// Returns true only if all three checks pass; each failure posts the same format message
		// and returns false at once.
		boolean isTrue = false;

		// A null widget, or getOutput3() returning 0, fails before the length is read.
		if (openAccountPay == null || openAccountPay.getOutput3() == 0) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msgfail);
			return isTrue;
		}
		// 密码校验，失败时返回false
		if (openAccountPay.getInputLength() < 6) {
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msgfail);
			return isTrue;
		} else {
			// The pattern set in InitGuardEdit, applied to the whole input, needs at least one
			// letter and one digit: "ab12cd" fits it and "123456" does not.
			boolean isCheckMatch1 = openAccountPay.checkMatch();
			if (!isCheckMatch1) {
				Message msgfail = new Message();
				msgfail.what = 12;
				msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
				mHandler.sendMessage(msgfail);
				return isTrue;
			}
		}
		isTrue = true;
		return isTrue;
	}

	/*
	 * 弹出dialog
	 */
	void showDialog(final Activity activity, final String msg) {

		// Runs on the UI thread and dismisses any loading dialog still showing first, so the field
		// only ever tracks one.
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

	/*
	 * 取消dialog
	 */
	void hideDialog(final Activity activity) {
		// The calling thread is paused for one second before the dismissal is posted to the UI
		// thread.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The null check lets this run when no dialog is showing, as on the no-network
				// path.
				if (dialogLoading != null) {
					dialogLoading.dismiss();
					dialogLoading = null;
				}

			}
		});

	}

	/**
	 * 初始化EditView
	 * 
	 * @param openAccountPay
	 * @param randomForEnc
	 */
	public void InitGuardEdit(final PassGuardEdit openAccountPay,
			String randomForEnc) {
		// 开启自定义键盘
		openAccountPay.setButtonPress(true);
		// 输入内容过滤，只允许输入字母和数字
		openAccountPay.setInputRegex("[0-9a-zA-Z]");
		// 密码格式较验，须为数字和字母的组合
		openAccountPay
				.setMatchRegex("(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}");
		// The symbol keyboard is turned off to match the input filter, which accepts letters and
		// digits only.
		openAccountPay.setSymbolKeyboardDisplay(false);
		// The key, encryption and keyboard callbacks are set before initPassGuardKeyBoard() is
		// called.
		SetGuardEditOther(openAccountPay);
		openAccountPay.initPassGuardKeyBoard();
	}

	/**
	 * Reads the public key and its signature from the properties file. The cipher key comes from
	 * the random field and not from a parameter; onViewCreated passes that same field to
	 * InitGuardEdit.
	 */
	private void SetGuardEditOther(PassGuardEdit openAccountPay) {

		// 设置密码控件公钥参数
		openAccountPay.setPublicKey(0,
				Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY"),
				Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY_SIG"));
		// 开启加密
		openAccountPay.setEncrypt(true);
		// 初始化控件加密参数，加密时传入的随机数
		openAccountPay.setCipherKey(random);
		// Blank spaces are not allowed in the password input.
		openAccountPay.setIsBlankSpace(false);

		// 键盘显示时触发并传入第一个事件
		openAccountPay.setKeyBoardShowAction(showAction);
		// 键盘隐藏时触发并传入第二个事件
		openAccountPay.setKeyBoardHideAction(hideAction);
	}

	/**
	 * Field initializers only build the callbacks; pwdAdaptationView is read when the keyboard
	 * shows or hides, which is after onViewCreated has set it.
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
	 * The "context" extra is always attached. isback must be non-null here; its only caller,
	 * message 114, runs after submission set it to true. Codes: submitted and succeeded gives 1,
	 * submitted and failed gives 2, never submitted gives 3.
	 */
	public void setResultAnswer(String contextStr) {
		Intent intent = new Intent();
		intent.putExtra("context", contextStr);
		if (contentShowing) {
			contentShowing = false; // 设置标记位为false
		}
		if (isback) {// 从输入密码到支付结果界面返回
			if (isSuccess) {
				mActivity.setResult(1, intent); // 当交易成功时，返回码为1
			} else {
				mActivity.setResult(2, intent); // 当交易失败时，返回码为2
			}
		} else {// 从密码输入界面返回
			mActivity.setResult(3, intent); // 当放弃交易时，返回码为3
		}
	}

	/**
	 * Replaced by the row picked in the branch dialog; until then it is the default instance,
	 * whose bank code the submit check rejects when a branch is needed.
	 */
	private Sdk_BankBranchEntity bankBranchEntity = new Sdk_BankBranchEntity();
	/**
	 * One shared list: cleared when the province or city changes, refilled by each non-empty
	 * search, and handed to openBranchAdapter, so the dialog shows whatever the last search
	 * stored.
	 */
	private List<Sdk_BankBranchEntity> Sdk_BankBranchEntityList = new ArrayList<Sdk_BankBranchEntity>();// 查询到的开户机构列表

	/**
	 * Bank dropdown anchored under the bank name field, with the same width; a pick sets bankNo,
	 * the bank name and queryFlag in the same way as the grouped bank picker.
	 */
	private void popWindowContact(int id, List<Sdk_BankList> bankList) {

		// 获取窗口布局
		final View view = LayoutInflater.from(mActivity).inflate(
				id, null);

		// getWidth() is read when the popup is built from a click, when the field has already been
		// laid out.
		int width1 = etBankName.getWidth();

		// 设置宽高
		pWindowAdress = new PopupWindow(view, width1,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 获取view上的控件对象
		ListView drop_down_contact_lv = (ListView) view.findViewById(getResources().
				getIdentifier("drop_down_lv",
						"id",
						mActivity.getPackageName()));

		// 设置适配器
		Sdk_BanksAdapter banksAdapter = new Sdk_BanksAdapter(mActivity,
				bankList);
		drop_down_contact_lv.setAdapter(banksAdapter);
		drop_down_contact_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Sdk_BankList sdk_banklist = bankList.get(position);

						bankNo = bankList.get(position).getBankNo();

						pWindowAdress.dismiss();
						etBankName.setText(bankList.get(position)
								.getBankName());
						if (sdk_banklist.getQueryFlag().equals("1")) {

							queryFlag = sdk_banklist.getQueryFlag();
							mHandler.sendEmptyMessage(1106);
						} else {

							queryFlag = sdk_banklist.getQueryFlag();
							mHandler.sendEmptyMessage(1107);
						}
					}
				});

		// 控制popuWindow的touch等事件
		pWindowAdress.setFocusable(true);
		// Setting a background drawable together with outside-touchable is the usual way to make a
		// PopupWindow close on outside touches on older platform versions.
		pWindowAdress.setBackgroundDrawable(new BitmapDrawable());
		pWindowAdress.setOutsideTouchable(true);
		pWindowAdress.update();
		pWindowAdress.showAsDropDown(etBankName);
	}

	/**
	 * which is compared with ==, so callers must pass the literals "province" or "city"; string
	 * literals are interned, but text with the same characters built at runtime would not match.
	 */
	private void popWindowContact(int id,
			List<Sdk_ProvinceCity> sdk_ProvinceCityList, final String which) {

		// 获取窗口布局
		final View view = LayoutInflater.from(mActivity).inflate(
				id, null);

		if (which == "city") {

			int width2 = edBindCardCity.getWidth();
			// 设置宽高
			pWindowAdress = new PopupWindow(view, width2,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		} else {
			int width1 = edBindCardProvince.getWidth();
			// 设置宽高
			pWindowAdress = new PopupWindow(view, width1,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// 获取view上的控件对象
		ListView drop_down_contact_lv = (ListView) view.findViewById(getResources().
				getIdentifier("drop_down_lv",
						"id",
						mActivity.getPackageName()));

		// 设置适配器
		Sdk_AreaAdapter areaAdapter = new Sdk_AreaAdapter(mActivity,
				sdk_ProvinceCityList);
		drop_down_contact_lv.setAdapter(areaAdapter);
		drop_down_contact_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// A province pick stores its id and name, loads that province's cities
						// into listC, and clears the city text through setEdit with an empty city.
						if (which == "province") {
							pcode = listP.get(position).getId();// 选中的省Code
							currentProvince = listP.get(position).getName();// 选中的省
							initCity(pcode);
							setEdit(currentProvince, "");
							pWindowAdress.dismiss();
						} else if (which == "city") {

							// A city pick reads listC, which the city listener only opens once it
							// is non-empty.
							currentCity = listC.get(position).getName();
							cityId = listC.get(position).getId();
							pWindowAdress.dismiss();
							setEdit(currentProvince, currentCity);

						}

					}
				});

		// 控制popuWindow的touch等事件
		pWindowAdress.setFocusable(true);
		pWindowAdress.setBackgroundDrawable(new BitmapDrawable());
		pWindowAdress.setOutsideTouchable(true);

		pWindowAdress.update();
		// 显示在某个控件下面
		if (which == "province") {

			pWindowAdress.showAsDropDown(edBindCardProvince);

		} else if (which == "city") {

			pWindowAdress.showAsDropDown(edBindCardCity);

		}
	}

	/*
	 * 通过省市级银联代码，关键字查询银行机构
	 */

	private void searchsearchBankBranch(String pcode, String cityId,
			String keyword, int currentPage, final int request) {

		// Nine form fields; currentPage and pageSize are sent as decimal strings, e.g. page 2 with
		// size 10 gives "2" and "10".
		NameValuePair[] parametersBody = {
				new NameValuePair("secuNo", bindCardCompanyEntity.getSecuNo()),
				new NameValuePair("usrId", bindCardCompanyEntity.getUsrId()),
				new NameValuePair("token", bindCardCompanyEntity.getToken()),
				new NameValuePair("city", cityId),
				new NameValuePair("province", pcode),
				new NameValuePair("bankNo", bankNo),
				new NameValuePair("keyword", keyword),
				new NameValuePair("currentPage", String.valueOf(currentPage)),
				new NameValuePair("pageSize", String.valueOf(pageSize)) };

		String durl = Tool.getPropertiesURL(mActivity, "URL")
				+ "netTradePlatform/trans/fetchOrganForWeb.json";

		Tool.showLog("durl=" + durl);

		// The request code only changes the loading text here; it decides below whether the result
		// opens the dialog or refreshes it.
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
					// Paging totals are taken from the response only when present, so a reply
					// without totalPage keeps the previous value.
					if (info.has("currentPageSize"))
						currentPageSize = info.getInt("currentPageSize");
					if (info.has("totalPage"))
						totalPage = info.getInt("totalPage");
					if (info.has("organs")) {

						JSONArray organsArray = info.getJSONArray("organs");

						// An empty organs array gives a toast and leaves the list and the dialog
						// untouched.
						if (organsArray == null || organsArray.length() <= 0) {
							Message msgfail = new Message();
							msgfail.what = 12;
							msgfail.obj = "没有您要查询的机构信息";
							mHandler.sendMessage(msgfail);
						} else {
							// The list is cleared only once results arrived, then rebuilt with
							// each field trimmed and only the keys present set; a reply with
							// totalPage 3 and two organs leaves two entries and shows "1/3" on
							// page 1.
							Sdk_BankBranchEntityList.clear();

							for (int i = 0; i < organsArray.length(); i++) {
								Sdk_BankBranchEntity BankBranchEntityTemp = new Sdk_BankBranchEntity();
								JSONObject Sdk_BankBranchEntityinfo = (JSONObject) organsArray
										.get(i);
								if (Sdk_BankBranchEntityinfo.has("bankCde"))
									BankBranchEntityTemp
											.setBankCde(Sdk_BankBranchEntityinfo
													.getString("bankCde").trim());
								if (Sdk_BankBranchEntityinfo.has("mainBankCde"))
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

								Sdk_BankBranchEntityList
										.add(BankBranchEntityTemp);
							}

							// Request 1101 comes from the branch field and opens the dialog
							// through message 15; any other request code refreshes the open dialog
							// through 1108.
							if (1101 == request) {
								mHandler.sendEmptyMessage(15);
							} else {
								mHandler.sendEmptyMessage(1108);
							}
						}
					}
				} catch (JSONException e) {
					// A malformed reply is only logged; the loading dialog was already hidden
					// above.
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(String code, String msg) {
				hideDialog(mActivity);
				Message msgfail = new Message();
				msgfail.what = 12;
				msgfail.obj = msg;
				mHandler.sendMessage(msgfail);
			}
		});
	}

	/**
	 * Always writes both fields, so a province pick with an empty city also clears the city shown.
	 */
	private void setEdit(String currentProvince, String currentCity) {

		edBindCardProvince.setText(currentProvince);
		edBindCardCity.setText(currentCity);

	}

	/**
	 * Needs mapC to have been filled by message 1106 and to contain pcode, because toString() is
	 * called on the looked-up value right away.
	 */
	private void initCity(String pcode) {

		Object object = mapC.get(pcode);
		Tool.showLog("绑卡 城市初始化===" + object.toString());
		Map<String, String> mapCity = (Map<String, String>) object;

		// Tool.map2List turns the city map into the list the city popup shows.
		listC = (ArrayList<Sdk_ProvinceCity>) Tool.map2List(mapCity);

	}

	/**
	 * Kept as fields because the handler sets the page label and the button states after each
	 * search; they are reassigned each time a new branch dialog is built.
	 */
	private TextView shouyeTextView, shangyiyeTextView, dangqianyeTextView,
			xiayiyeTextView, moyeTextView;

	private Sdk_OpenBranchAdapter openBranchAdapter;

	/**
	 * Builds a new branch dialog on each call and replaces openBranchAdapter; the list passed in
	 * is the shared field, so later searches update it in place.
	 */
	private void showSearchBranchDialog(
			final Context mContext, final List<Sdk_BankBranchEntity> Sdk_BankBranchEntityList) {


		final Dialog mDialog = new Dialog(mContext,
				mContext.getResources().getIdentifier("cmbc_mApplyDialogStyle",
												"style", 
												mActivity.getPackageName()));

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(mContext.getResources()
									.getIdentifier("cmbc_branch_select_dilog",
													"layout",
													mContext.getPackageName())
				,
				null);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(mView);

		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		lp.width = CommonViewFunc.dip2px(mContext, 300);
		lp.height = CommonViewFunc.dip2px(mContext, 500);
		mView.setLayoutParams(lp);

		ImageView cancelImageView = (ImageView) mView.findViewById(mContext
				.getResources().getIdentifier("cancelImageView", "id",
						mContext.getPackageName()));
		TextView clearTextView = (TextView) mView.findViewById(mContext
				.getResources().getIdentifier("clearTextView", "id",
						mContext.getPackageName()));
		TextView queryTextView = (TextView) mView.findViewById(mContext
				.getResources().getIdentifier("queryTextView", "id",
						mContext.getPackageName()));
		final EditText et_inputETxt = (EditText) mView.findViewById(mContext
				.getResources().getIdentifier("et_inputETxt", "id",
						mContext.getPackageName()));
		shouyeTextView = (TextView) mView.findViewById(mContext.getResources()
				.getIdentifier("shouyeTextView", "id",
						mContext.getPackageName()));
		shangyiyeTextView = (TextView) mView.findViewById(mContext
				.getResources().getIdentifier("shangyiyeTextView", "id",
						mContext.getPackageName()));
		dangqianyeTextView = (TextView) mView.findViewById(mContext
				.getResources()
				.getIdentifier("dangqianyeTextView", "id",
						mContext.getPackageName()));
		xiayiyeTextView = (TextView) mView.findViewById(mContext.getResources()
				.getIdentifier("xiayiyeTextView", "id",
						mContext.getPackageName()));
		moyeTextView = (TextView) mView.findViewById(mContext.getResources()
				.getIdentifier("moyeTextView", "id", mContext.getPackageName()));

		ListView cmbc_ListView = (ListView) mView.findViewById(mContext
				.getResources().getIdentifier("cmbc_ListView", "id",
						mContext.getPackageName()));
		openBranchAdapter = new Sdk_OpenBranchAdapter(mActivity,
				Sdk_BankBranchEntityList,
				getResources().getIdentifier("cmbc_drop_down_item",
												"layout",
												mActivity.getPackageName()));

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

		// A keyword search always restarts at page 1 and keeps the keyword for later page clicks.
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
					searchsearchBankBranch(pcode, cityId, keyword, currentPage,
							1108);
				}
			}
		});

		// Button states are set at once from the totalPage of the previous reply, before this
		// request answers; message 1108 applies the rules again on the new reply.
		shouyeTextView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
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

		// Never goes below page 1. From page 2 of 3 it moves to page 1, turns first and previous
		// off and turns next and last on.
		shangyiyeTextView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
				if (currentPage > 1)
					currentPage = currentPage - 1;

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

		// Never goes past totalPage. From page 2 of 3 it moves to page 3, turns next and last off
		// and turns first and previous on.
		xiayiyeTextView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
				if (currentPage < totalPage)
					currentPage = currentPage + 1;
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

		// Jumps straight to the last known page; next and last are always turned off, and first
		// and previous only when that page is above 1.
		moyeTextView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {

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
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				// The row is taken from the adapter, so it is the same object held in the shared
				// list; its bank code is what submission checks and sends.
				bankBranchEntity = (Sdk_BankBranchEntity) adapterView
						.getAdapter().getItem(position);

				tvBranch
						.setText(String.valueOf(bankBranchEntity.getBankBchNam()));

				mDialog.dismiss();
			}
		});

		mDialog.show();
	}
	
	@Override
	public void onDestroyView() {
		// The password widget is released and the field set to null before the view goes away, and
		// only when the widget exists.
		if(pgePay != null) {
			pgePay.destory();
			pgePay = null;
		}
		super.onDestroyView();
	}
}
