/*
 * Drives a personal bank-card binding screen. It reads the bind request from the "jsondata"
 * argument and shows the holder's details. As the card number is typed, it looks up the issuing
 * bank, and when that lookup's queryFlag is "1" it requires a branch picked through province, city
 * and a paged branch dialog. Most network callbacks report back by posting numbered messages to
 * mHandler, which makes the view changes. Submitting validates the form, the password keyboard and
 * the SMS code, re-queries the card's bank, and only then posts the bind from message 202. The
 * response starts the UPPayAssistEx plugin, sets an activity result, shows a toast or swaps in
 * FailFragment.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import com.landania.pay.listener.NoDoubleClickListener;
import com.landania.pay.listener.Sdk_ResponseListener;
import com.landania.pay.model.BankCode_FileName;
import com.landania.pay.model.SMSCheckEntity;
import com.landania.pay.model.Sdk_BankBranchEntity;
import com.landania.pay.model.Sdk_BankList;
import com.landania.pay.model.Sdk_BindCardEntity;
import com.landania.pay.model.Sdk_BindCardSuccessEntity;
import com.landania.pay.model.Sdk_BindCardSureEntity;
import com.landania.pay.model.Sdk_CardInfoEntity;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.model.Sdk_ProvinceCity;
import com.landania.pay.util.CommonViewFunc;
import com.landania.pay.util.ConstantValue;
import com.landania.pay.util.Sdk_HttpTool;
import com.landania.pay.util.Tool;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人绑卡
 */
public class BindCardPriFragment extends Fragment {
	/**
	 * Set in onCreateView from getActivity(). Every resource lookup by name, every toast and every
	 * dialog in this class goes through it, so it must be assigned before onViewCreated and the
	 * handler run, and the fragment lifecycle calls onCreateView first.
	 */
	private Activity mActivity;
	// 二次验证框控件
	private TextView tvRealName, tvIdCode, tv_bindcard_xiugai;
	/**
	 * Secure trade-password field. InitGuardEdit configures it with the request's random value,
	 * encryptOnly validates it, getOutput1 supplies payStr, and onDestroyView releases it.
	 */
	private PassGuardEdit pgePay;
	/**
	 * etBindMode holds a label rather than the code: its text decides whether the protocol row is
	 * shown and whether the agreement must be ticked on submit. tv_bindcard_bank_name is an
	 * EditText despite its prefix, and it shows the bank name when no icon drawable is known.
	 */
	private EditText etMobile, etBankAcc, etBindMode, tv_bindcard_bank_name,
			etSms;
	private ImageView iv_bindcard_bank_icon, cmbc_backBtn;

	private Button btnSubmit, btnSendSmsCheck;
	private LinearLayout llProtocol, ll_cardbind_pwd, ll_cardbind_sms;
	private ImageView btnCreateAccountCheck;
	private RelativeLayout rlCreateAccountAgreeIv, rlCreateAccountAgreeTv;
	private TextView tvShow1, tvShow2, tvResetPWD;
	// 语音框控件
	private RelativeLayout rl_yuyin;
	private TextView tv_yuyin;
	private View pwdAdaptationView;

	/**
	 * Request state shared across callbacks: phoneNumber is the mobile sent with the bind,
	 * cardbindphone the one sent with SMS and voice code requests, bankNo and bankName come from
	 * the card lookup, strSms is the typed code, random is the cipher key from the request, and
	 * bindMode "0" or "1" picks the bind endpoint.
	 */
	private String phoneNumber, bindMode, tnHao, bankNo, strSms, random,
			cardbindphone;

	/**
	 * Countdown value for the SMS button. Message 10 decrements it before displaying it and
	 * message 9 resets it to 60.
	 */
	private int time = 60;

	// 分支行查询
	private LinearLayout ll_withdrawcash_city, ll_withdrawcash_kaihujigou;
	private EditText edBindCardProvince, edBindCardCity;
	private TextView tvBranch;

	// 修改内容
	private boolean isXiugai = false;

	/**
	 * Flipped by the agreement checkbox row and reset to false each time the view is created;
	 * checkIsAgree reads it when a 充值绑卡 bind is submitted.
	 */
	private boolean isAgree = false;

	/**
	 * Encrypted password output, filled only when pwdFlag is "0" and sent as tradePwd; it stays
	 * empty when the password row is hidden.
	 */
	private String payStr = "";

	/**
	 * Raw argument JSON. It is kept so message 1106 can parse the province list and city map from
	 * it, and so ResetPwdFragment receives the same data.
	 */
	String jsondata = "";

	/**
	 * Starts as an empty entity so its getters can be called even without a "jsondata" argument;
	 * onCreateView replaces it with the parsed request.
	 */
	private Sdk_BindCardEntity bindCardEntity = new Sdk_BindCardEntity();
	/**
	 * Cleared on every card-number edit and set again only by a successful lookup in messages 201
	 * or 202.
	 */
	private String bankName = "";

	// 分支行控件初始化====begin======
	private ArrayList<Sdk_BankList> listB;

	/**
	 * Branch paging state: currentPage is 1-based and sent with each query, totalPage comes from
	 * the branch response and bounds the next and last buttons, and pageSize 10 is sent as the
	 * page length.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	private int currentPageSize = 20;
	private int totalPage = 0;

	/**
	 * openBranchmdialog is never assigned here; showSearchBranchDialog keeps its dialog in a local
	 * variable instead.
	 */
	private Dialog openBranchmdialog;
	// 分支行名称关键字
	private String keyword = "";

	// 省份城市
	private String pcode, cityId;
	/**
	 * A single popup reference shared by both popWindowContact overloads; each call replaces it,
	 * and each item click dismisses whichever popup is current.
	 */
	private PopupWindow pWindowAdress;
	/**
	 * listP holds provinces parsed in message 1106, mapC maps a province id to that province's
	 * city map, and listC is the city list initCity builds from mapC for the chosen province.
	 */
	private ArrayList<Sdk_ProvinceCity> listP;
	private ArrayList<Sdk_ProvinceCity> listC;
	private HashMap<String, Object> mapC;
	private Sdk_AreaAdapter areaAdapter;
	private ListView drop_down_contact_lv;

	/**
	 * currentProvince is remembered so that picking a city can rewrite both fields at once through
	 * setEdit.
	 */
	private String currentProvince, currentCity;
	/**
	 * The branch chosen in the branch dialog. Its bankCde is sent as openbranch, and when
	 * queryFlag is "1" submit refuses to proceed while it is null or empty.
	 */
	private Sdk_BankBranchEntity bankBranchEntity = new Sdk_BankBranchEntity();

	// 全部分支行数据
	private List<Sdk_BankBranchEntity> Sdk_BankBranchEntityList = new ArrayList<Sdk_BankBranchEntity>();

	/**
	 * Recreated each time showSearchBranchDialog opens; message 1108 pushes a new page of results
	 * into it.
	 */
	private Sdk_OpenBranchAdapter openBranchAdapter;

	private AutoListView lstv;

	/**
	 * These page controls live in the branch dialog and are assigned in showSearchBranchDialog.
	 * Messages 15 and 1108 change their enabled state, and message 15 opens the dialog first so
	 * they exist by then.
	 */
	private TextView queryTextView;
	private TextView shouyeTextView;
	private TextView shangyiyeTextView;
	private TextView xiayiyeTextView;
	private TextView dangqianyeTextView;
	private TextView moyeTextView;

	// 是否支持见证开户
	private String pwdFlag = "0";
	/**
	 * "1" means the detected bank needs a branch chosen before binding. Message 201 sets it from
	 * the card lookup, with "2" treated as "0".
	 */
	private String queryFlag = "0";

	/**
	 * 界面消息处理
	 */
	Handler mHandler = new Handler() {
		// Background callbacks send a code and this switch does the view work on the handler's
		// thread. Codes 6 to 10 drive the SMS button, 12 is the general toast using msg.obj as
		// text, 13, 114 and 115 end a bind, 15 and 1108 show branch results, 201 to 203 show the
		// detected bank, and 1106 and 1107 show or hide the branch section.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 6:// 初始化发送短信
				// The button is disabled as soon as a send starts, and it stays disabled through
				// the countdown, so a second countdown thread cannot be started from it.
				btnSendSmsCheck.setEnabled(false);
				btnSendSmsCheck.setText("正在获取验证");
				break;
			case 7:// 发送短信成功
				Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
				// 开启定时任务
				btnSendSmsCheck.setText("60秒");
				// Starts a thread that sends message 10 sixty times, one second apart, and then
				// message 9. With time at 60 the label goes 59秒, 58秒 and so on down to 0秒, and
				// then returns to 发送验证码.
				timeOneMinute();
				break;
			case 8:// 获取验证码失败
				// The sender puts the server's retMsg in msg.obj, but this case shows a fixed text
				// and only restores the button.
				Toast.makeText(mActivity, "获取短信验证码出错，请您再试一次！",
						Toast.LENGTH_LONG).show();
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			case 9:// 重新刷新获取验证码的时候，重发还原

				// Resetting here lets the next countdown start again from 60. A failed send also
				// arrives here, so the button is enabled again without any countdown.
				time = 60;
				btnSendSmsCheck.setText("发送验证码");
				btnSendSmsCheck.setEnabled(true);
				break;
			case 10:// 修改获取验证码的时间
				// Pre-decrement, so the first tick after "60秒" shows "59秒".
				btnSendSmsCheck.setText(String.valueOf(--time) + "秒");
				break;
			case 12:// 提示
				// toString is called on msg.obj, so each sender of this code sets obj before
				// sending.
				Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
				break;
			case 13:
				// 绑卡成功，跳转银联支付
				tnHao = PayMainActivity.bindCardSuccessEntity.getCkhOrderId();
				String mMode = Tool.getPropertiesURL(mActivity, "UPPAY_MODE");
				// Hands the order number and mode to the payment plugin, which starts its own
				// activity through mActivity.
				UPPayAssistEx.startPayByJAR(mActivity, PayActivity.class, null,
						null, tnHao, mMode);
				break;
			case 15:// 分支行查询
				// An empty result list gives a toast asking for province and city instead of
				// opening an empty dialog.
				if (Sdk_BankBranchEntityList.size() == 0) {
					Message msgfail = new Message();
					msgfail.what = 12;
					msgfail.obj = "请根据省份城市查询开户机构";
					mHandler.sendMessage(msgfail);
				} else {
					// The dialog is opened first because it creates the page controls that the
					// lines below update.
					showSearchBranchDialog(mActivity, Sdk_BankBranchEntityList);
					dangqianyeTextView.setText(String
							.valueOf(currentPage)
							+ "/"
							+ String.valueOf(totalPage));
					// The four checks run in order. With totalPage 3 and currentPage 1, first and
					// previous end up disabled and next and last enabled; a totalPage of 1
					// disables all four.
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
			case 1102: // 下拉加载成功，刷新结果
				lstv.onRefreshComplete();
				lstv.setResultSize(Sdk_BankBranchEntityList.size());
				openBranchAdapter
						.setSdk_BankBranchEntityList(Sdk_BankBranchEntityList);
				openBranchAdapter.notifyDataSetChanged();
				break;
			case 1103: // 上拉加载成功，加载结果
				lstv.onLoadComplete();
				lstv.setResultSize(Sdk_BankBranchEntityList.size());
				openBranchAdapter
						.setSdk_BankBranchEntityList(Sdk_BankBranchEntityList);
				openBranchAdapter.notifyDataSetChanged();
				break;
			case 1105: // 下拉加载取消
				lstv.onRefreshComplete();
				break;
			case 1104: // 上拉加载取消
				lstv.onLoadComplete();
				break;
			case 114:// 绑卡成功，返回结果
				// Reached only when the bind succeeded without an order number. The server's
				// context text goes back to the activity as the result before it finishes.
				setResultAnswer(PayMainActivity.bindCardSuccessEntity
						.getContext());
				mActivity.finish();
				break;
			// Reached for bind failures whose code is neither PERR nor MERR, with the full
			// response JSON in msg.obj. The activity's title bar text changes, and FailFragment
			// replaces the content container, receiving that JSON and a fixed transName as
			// arguments.
			case 115:// 绑卡失败页面跳转
				// 改标题栏的字
				TextView cmbc_titletTxtView = (TextView) mActivity
						.findViewById(getResources()
								.getIdentifier("cmbc_titletTxtView", "id",
										mActivity.getPackageName()));
				cmbc_titletTxtView.setText("交易失败");
				Bundle bundle = new Bundle();
				bundle.putString("jsondata", (String) msg.obj);
				bundle.putString("transName", "个人绑卡失败！");
				FailFragment failFragment = new FailFragment();
				failFragment.setArguments(bundle);
				FragmentTransaction ft = mActivity.getFragmentManager()
						.beginTransaction();
				// The container id is resolved by name at run time; ResetPwdFragment is placed
				// into the same container.
				ft.replace(getResources().getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()), failFragment);
				ft.commit();
				break;
			case 201:// 显示卡号识别出的银行
				// msg.obj carries the parsed lookup result from getBankNameByCardNo, which sends
				// this code only when retCode is "0000".
				Sdk_CardInfoEntity cardInfoEntity = (Sdk_CardInfoEntity) msg.obj;
				bankName = cardInfoEntity.getBankName();
				bankNo = cardInfoEntity.getBankCode();

				// getBankNameImg gives a drawable name for this bank code or null. With a name,
				// the icon replaces the text field; with null, the bank name is shown as text
				// instead.
				String bank_icon_id = BankCode_FileName.getBankNameImg(cardInfoEntity
						.getBankCode());
				if (bank_icon_id != null) {
					tv_bindcard_bank_name.setVisibility(View.GONE);
					iv_bindcard_bank_icon.setVisibility(View.VISIBLE);
					iv_bindcard_bank_icon
							.setImageResource(
                                    mActivity.getResources().
                                    getIdentifier(bank_icon_id, "drawable", mActivity.getPackageName()));
				} else {
					tv_bindcard_bank_name.setVisibility(View.VISIBLE);
					iv_bindcard_bank_icon.setVisibility(View.GONE);
					tv_bindcard_bank_name.setText(bankName);
				}

				// A queryFlag of "2" is rewritten to "0", so only "1" shows the branch section.
				// For example, "2" becomes "0" and message 1107 hides the section.
				if("2".equals(cardInfoEntity.getQueryFlag())){
					cardInfoEntity.setQueryFlag("0");
				}
				
				// queryFlag is stored before the show or hide message, so a later submit knows
				// whether a branch pick is required.
				if (cardInfoEntity.getQueryFlag().equals("1")) {
					queryFlag = cardInfoEntity.getQueryFlag();
					mHandler.sendEmptyMessage(1106);
				} else {
					queryFlag = cardInfoEntity.getQueryFlag();
					mHandler.sendEmptyMessage(1107);
				}

				break;
			case 202:// 提交时识别出银行后继续绑卡

				 // Same icon-or-name display as message 201, but queryFlag is left as the
				 // typed-number lookup set it.
				 Sdk_CardInfoEntity cardInfoEntityforsubmit = (Sdk_CardInfoEntity)
				 msg.obj; 
				 bankName = cardInfoEntityforsubmit.getBankName(); bankNo =
				 cardInfoEntityforsubmit.getBankCode();
				
				 String bank_icon_id2 =
				 BankCode_FileName.getBankNameImg(cardInfoEntityforsubmit
				 .getBankCode()); if (bank_icon_id2 != null) {
				 tv_bindcard_bank_name.setVisibility(View.GONE);
				 iv_bindcard_bank_icon.setVisibility(View.VISIBLE);
				 iv_bindcard_bank_icon
				 .setImageResource(
				 mActivity.getResources().
				 getIdentifier(bank_icon_id2, "drawable", mActivity.getPackageName()));
				 } else { tv_bindcard_bank_name.setVisibility(View.VISIBLE);
				 iv_bindcard_bank_icon.setVisibility(View.GONE);
				 tv_bindcard_bank_name.setText(bankName); }
				
				 // Continues the submit with the bank just looked up; this is the only place the
				 // bind request is posted from.
				 ToSubmitTobindCard(bankName, bankNo);
				
				
				break;
			case 203:// 清除银行id和银行名称
				// Every card edit starts here. The icon becomes INVISIBLE, so it keeps its space,
				// while the name field is removed, so no bank from an earlier number stays
				// visible.
				iv_bindcard_bank_icon.setVisibility(View.INVISIBLE);
				tv_bindcard_bank_name.setVisibility(View.GONE);
				break;
			// 设置所属城市
			case 1106:
				// The province list and city map are re-parsed from the original argument JSON
				// each time the section is shown; the lookup response does not supply them.
				ll_withdrawcash_city.setVisibility(View.VISIBLE);
				ll_withdrawcash_kaihujigou.setVisibility(View.VISIBLE);
				listP = (ArrayList<Sdk_ProvinceCity>) Tool.getListP(jsondata);

				mapC = (HashMap<String, Object>) Tool.getMapC(jsondata);
				break;
			// 隐藏城市等
			case 1107:
				// Also sent once from onViewCreated, so the branch section starts hidden.
				ll_withdrawcash_city.setVisibility(View.GONE);
				ll_withdrawcash_kaihujigou.setVisibility(View.GONE);
				break;

			// Used for later pages and keyword searches. The dialog is already open, so only the
			// page label, the adapter data and the page buttons are refreshed.
			case 1108:
				// 分支行查询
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
			default:
				break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		// Layouts and ids are resolved by name through getIdentifier, so a renamed resource gives
		// id 0 and the lookup fails at run time rather than at build time.
		View view = inflater.inflate(getResources().getIdentifier(
				"cmbc_card_bind_fragment", "layout", mActivity.getPackageName()), null);

		if (getArguments() != null) {
			Bundle data = getArguments();
			// Without "jsondata" the entity stays empty, and bindMode, random and pwdFlag keep
			// their field defaults, so pwdFlag stays "0".
			if (data.containsKey("jsondata")) {
				jsondata = data.getString("jsondata");
				// fastjson maps the JSON keys onto Sdk_BindCardEntity; bankNo, bindMode, random
				// and pwdFlag are copied out of it for use by later steps.
				bindCardEntity = JSON.parseObject(jsondata,
						Sdk_BindCardEntity.class);
				bankNo = bindCardEntity.getBankNo();
				bindMode = bindCardEntity.getBindMode();
				random = bindCardEntity.getRandomForEnc();
				pwdFlag = bindCardEntity.getPwdFlag();
			}
		}

		return view;
	}

	@Override
	public void onViewCreated(View mView, Bundle savedInstanceState) {
		// Views are bound by resource name. The password field is set up right after these
		// bindings, using random from onCreateView, before any listener is attached.
		tvRealName = (TextView) mView.findViewById(getResources().getIdentifier("tv_bindcard_name", "id", mActivity.getPackageName()));
		tvIdCode = (TextView) mView.findViewById(getResources().getIdentifier("tv_bindcard_id", "id", mActivity.getPackageName()));
		etMobile = (EditText) mView.findViewById(getResources().getIdentifier("tv_bindcard_phonenumber", "id", mActivity.getPackageName()));
		iv_bindcard_bank_icon = (ImageView) mView.findViewById(getResources().getIdentifier("iv_bindcard_bank_icon", "id", mActivity.getPackageName()));
		tv_bindcard_bank_name = (EditText) mView.findViewById(getResources().getIdentifier("tv_bindcard_bank_name", "id", mActivity.getPackageName()));
		etBankAcc = (EditText) mView.findViewById(getResources().getIdentifier("ed_bindcard_cardnum", "id", mActivity.getPackageName()));
		btnSubmit = (Button) mView.findViewById(getResources().getIdentifier("btn_bindcard_sure", "id", mActivity.getPackageName()));
		btnCreateAccountCheck = (ImageView) mView.findViewById(getResources().getIdentifier("btn_card_bind_check_iv", "id", mActivity.getPackageName()));
		llProtocol = (LinearLayout) mView.findViewById(getResources().getIdentifier("ll_card_bind_protocol", "id", mActivity.getPackageName()));
		rlCreateAccountAgreeIv = (RelativeLayout) mView.findViewById(getResources().getIdentifier("rl_card_bind_check", "id", mActivity.getPackageName()));
		rlCreateAccountAgreeTv = (RelativeLayout) mView.findViewById(getResources().getIdentifier("rl_card_bind_check_tv", "id", mActivity.getPackageName()));
		tvShow1 = (TextView) mView.findViewById(getResources().getIdentifier("tv_card_bind_check", "id", mActivity.getPackageName()));
		tvShow2 = (TextView) mView.findViewById(getResources().getIdentifier("tv_card_bind_info", "id", mActivity.getPackageName()));
		etBindMode = (EditText) mView.findViewById(getResources().getIdentifier("tv_bindcard_bindMode", "id", mActivity.getPackageName()));

		ll_cardbind_pwd = (LinearLayout) mView.findViewById(getResources().getIdentifier("ll_cardbind_pwd", "id", mActivity.getPackageName()));
		ll_cardbind_sms = (LinearLayout) mView.findViewById(getResources().getIdentifier("ll_cardbind_sms", "id", mActivity.getPackageName()));
		pgePay = (PassGuardEdit) mView.findViewById(getResources().getIdentifier("pge_cardbind_pay", "id", mActivity.getPackageName()));
		tvResetPWD = (TextView) mView.findViewById(getResources().getIdentifier("tvResetPWD", "id", mActivity.getPackageName()));
		pwdAdaptationView = (View) mView.findViewById(getResources().getIdentifier("pwdAdaptationView",  "id", mActivity.getPackageName()));
		etSms = (EditText) mView.findViewById(getResources().getIdentifier("et_cardbindsms_check", "id", mActivity.getPackageName()));
		btnSendSmsCheck = (Button) mView.findViewById(getResources().getIdentifier("btn_cardbindsms_check", "id", mActivity.getPackageName()));

		// 初始化密码控件
		InitGuardEdit(pgePay, random);

		tv_bindcard_xiugai = (TextView) mView.findViewById(getResources().getIdentifier("tv_bindcard_xiugai", "id", mActivity.getPackageName()));
		rl_yuyin = (RelativeLayout) mView.findViewById(getResources().getIdentifier("rl_cardbind_yuyin", "id", mActivity.getPackageName()));
		tv_yuyin = (TextView) mView.findViewById(getResources().getIdentifier("tv_cardbind_yuyin", "id", mActivity.getPackageName()));
		// The back button belongs to the activity's title bar, so it is found through mActivity
		// rather than through this fragment's view.
		cmbc_backBtn = (ImageView) mActivity.findViewById(mActivity
				.getResources().getIdentifier("cmbc_backBtn", "id", mActivity.getPackageName()));

		// ======================分支行begin===========================
		tvRealName.setText(bindCardEntity.getClientName());
		tvIdCode.setText(bindCardEntity.getIdCode());
		// Shows the masked mobile. The full number from getMobile appears only after
		// tv_bindcard_xiugai is tapped.
		etMobile.setText(bindCardEntity.getMobileStar().toString());// 「电话号码」
		etMobile.setVisibility(View.VISIBLE);

		// 分支行查询控件
		ll_withdrawcash_city = (LinearLayout) mView
				.findViewById(getResources().getIdentifier("ll_withdrawcash_city", "id", mActivity.getPackageName()));
		ll_withdrawcash_kaihujigou = (LinearLayout) mView
				.findViewById(getResources().getIdentifier("ll_withdrawcash_kaihujigou", "id", mActivity.getPackageName()));

		tvBranch = (TextView) mView.findViewById(getResources().getIdentifier("tv_withdrawcash_openbranch", "id", mActivity.getPackageName()));

		edBindCardProvince = (EditText) mView
				.findViewById(getResources().getIdentifier("ed_withdrawcash_province", "id", mActivity.getPackageName()));
		edBindCardCity = (EditText) mView.findViewById(getResources().getIdentifier("ed_withdrawcash_city", "id", mActivity.getPackageName()));

		// 分支行的省份选择，弹出省份列表
		edBindCardProvince.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View arg0) {
				// Shows listP, which exists only after message 1106 has run. Clearing tvBranch
				// forces a new branch pick whenever the province is reopened.
				popWindowContact(getResources().getIdentifier("cmbc_drop_down", "layout", mActivity.getPackageName()), listP, "province");
				tvBranch.setText("");
			}
		});
		// 处理分支行查询的点击事件
		tvBranch.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
				// Province and city must both be chosen before a branch query. The query starts
				// again from page 1.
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
				} else {// 可以发起查询分支行的请求
					// 处理分支行数据
					keyword = "";
					// Clearing keyword and resetting to page 1 makes the first query return all
					// branches of the city. Request code 1101 routes the result to message 15,
					// which opens the dialog.
					currentPage = 1;
					searchsearchBankBranch(pcode, cityId, keyword, currentPage,
							1101);// 发起查询分支行的请求
				}
			}
		});

		// 分支行的城市选择，弹出城市列表
		edBindCardCity.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View arg0) {
				// The city popup opens only once initCity has built listC from a picked province;
				// the empty branches simply do nothing.
				if (listC == null || listC.size() == 0) {
				} else if (edBindCardProvince.getText().equals("")
						|| edBindCardProvince.getText().equals(null)) {
				} else {// 可以弹出城市框
					// The stored branch results are cleared so branches of the previous city are
					// not carried over.
					Sdk_BankBranchEntityList.clear();
					popWindowContact(getResources().getIdentifier("cmbc_drop_down", "layout", mActivity.getPackageName()),
							listC, "city");
				}
			}
		});

		// ======================分支行end===========================
		// 是否支持见证开户
		if (pwdFlag.equals("0")) {// 0：支持见证
			// With pwdFlag "0" the password row is shown, and submit then requires encryptOnly to
			// pass.
			ll_cardbind_pwd.setVisibility(View.VISIBLE);
		} else {
			ll_cardbind_pwd.setVisibility(View.GONE);
		}

		// 默认隐藏分支行信息
		mHandler.sendEmptyMessage(1107);

		// Converts the request's bindMode code to its label. A request that already names a mode
		// locks the field below, and the mode picker is attached only when the mode is unset.
		String bm = Tool.getBindModeString(bindCardEntity.getBindMode());
		etBindMode.setText(bm);
		Tool.setColorTextCheckCardBind(mActivity, tvShow1);

		// A set mode means not null, not empty and not the literal string "null"; the opposite
		// test later decides whether the picker is attached.
		if (bindCardEntity.getBindMode() != null
				&& !"".equals(bindCardEntity.getBindMode())
				&& !"null".equals(bindCardEntity.getBindMode())) {
			etBindMode.setEnabled(false);// 因为有值了，所以不能够弹出了
		}

		// 实时监控
		etBankAcc.addTextChangedListener(new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {

        }

        @Override
         public void afterTextChanged(Editable edt) {
            // Any edit clears bankName and bankNo first. Submit then fails with 银行卡号错误 until a
            // lookup for the current text succeeds.
            String temp = edt.toString();

            bankName = "";
            bankNo = "";

            // 发送一个更新银行控件的消息
            mHandler.sendEmptyMessage(203);// 将初始状态设置为隐藏
            if (!temp.equals("")) {
                // Only 16 to 19 characters trigger a lookup. For example, 18 digits send a
                // request, while 15 or 20 digits just hide the branch section.
                if (temp.length() >= 16 && temp.length() <= 19) {
                    // Each keystroke that lands in range posts a new lookup, and each successful
                    // answer sends its own message 201.
                    getBankNameByCardNo(temp);
                } else {
                    // 要显示银行卡号，且银行卡号要在16-19位，其余要隐藏
                    mHandler.sendEmptyMessage(1107);
                }
            } else {
                // 要隐藏银行卡号等
                mHandler.sendEmptyMessage(1107);
            }
        }
    });

        // The mobile stays locked until tv_bindcard_xiugai enables editing.
        etMobile.setEnabled(false);// 手机号不能修改

        // 提交绑卡
        btnSubmit.setOnClickListener(new NoDoubleClickListener() {

            // The checks run in this order: network, mobile, card text, a length of at least 16, a
            // bank found by lookup, a chosen mode, then the edited phone, the branch, the
            // password, the SMS code and the agreement. The button is made unclickable at the
            // start and every early exit makes it clickable again. On success the method shows the
            // progress dialog and re-queries the bank; the bind itself is posted later from
            // message 202.
            private void toBindCard() {
                btnSubmit.setClickable(false);//按钮不能够再使用
                if (!Tool.isConnectedNow(mActivity)) {
                    Message msg = new Message();
                    msg.what = 12;
                    msg.obj = "当前无网络，请您联网！";
                    mHandler.sendMessage(msg);
                    btnSubmit.setClickable(true);
                } else {
                    if (etMobile.getText() == null
                            || "".equals(etMobile.getText().toString())) {
                        Message msg1 = new Message();
                        msg1.what = 12;
                        msg1.obj = "您还没有输入手机号";
                        mHandler.sendMessage(msg1);
                        btnSubmit.setClickable(true);
                    } else {
                        String BankAcc = etBankAcc.getText().toString();
                        if (BankAcc.equals("")) {
                            Message msg = new Message();
                            msg.what = 12;
                            msg.obj = "你还没有输入银行卡号";
                            mHandler.sendMessage(msg);
                            btnSubmit.setClickable(true);
                        } else if (BankAcc.length() < 16) {
                            Message msg = new Message();
                            msg.what = 12;
                            msg.obj = "你正确输入输入银行卡号，卡号至少为16位";
                            mHandler.sendMessage(msg);
                            btnSubmit.setClickable(true);
                        } else if (bankNo.equals("") || bankName == null) {
                            Message msg = new Message();
                            msg.what = 12;
                            msg.obj = "银行卡号错误";
                            mHandler.sendMessage(msg);
                            btnSubmit.setClickable(true);
                        } else if (etBankAcc.getText() == null
                                || "".equals(etBankAcc.getText().toString())) {
                            Message msg2 = new Message();
                            msg2.what = 12;
                            msg2.obj = "您还没有输入银行卡号";
                            mHandler.sendMessage(msg2);
                            btnSubmit.setClickable(true);
                        } else if (etBindMode.getText() == null
                                || "".equals(etBindMode.getText().toString())) {
                            Message msg3 = new Message();
                            msg3.what = 12;
                            msg3.obj = "您还没有选择绑定模式";
                            mHandler.sendMessage(msg3);
                            btnSubmit.setClickable(true);
                        } else {
                            // After the edit link is used, the typed mobile must have at least 11
                            // characters; otherwise the unmasked mobile from the request is used.
                            if (isXiugai) {
                                phoneNumber = etMobile.getText().toString()
                                        .trim();
                                if (phoneNumber == null) {
                                    Message msgphone = new Message();
                                    msgphone.what = 12;
                                    msgphone.obj = "请输入手机号";
                                    mHandler.sendMessage(msgphone);
                                    btnSubmit.setClickable(true);
                                    return;
                                }
                                if (phoneNumber.length() < 11) {
                                    Message msgphone = new Message();
                                    msgphone.what = 12;
                                    msgphone.obj = "请输入正确手机号";
                                    mHandler.sendMessage(msgphone);
                                    btnSubmit.setClickable(true);
                                    return;
                                }
                            } else {
                                phoneNumber = bindCardEntity.getMobile();
                            }

                            // For a bank with queryFlag "1", both a branch entity with a bankCde
                            // and a non-empty branch name are needed. Changing province or city
                            // clears the name, which forces a new pick.
                            if (queryFlag.equals("1")) {//需要查询分支行
                                if (bankBranchEntity.getBankCde() == null
                                        || bankBranchEntity.getBankCde()
                                        .equals("")) {
                                    Message msgbranch = new Message();
                                    msgbranch.what = 12;
                                    msgbranch.obj = "请点击查询分支机构";
                                    mHandler.sendMessage(msgbranch);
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
                            // durl is built and logged here, but the bind is posted to the URL
                            // that ToSubmitTobindCard builds again.
                            String durl = "";

                            // The password here, and the SMS code and agreement below, are checked
                            // again in ToSubmitTobindCard just before the request is posted.
                            if (pwdFlag.equals("0")) {// 支持见证开户
                                if (!encryptOnly(pgePay)) {
                                    btnSubmit.setClickable(true);
                                    return;
                                } else {
                                    payStr = pgePay.getOutput1();
                                }
                            } else {// 不支持见证开户
                                payStr = "";
                            }

                            strSms = etSms.getText().toString();
                            // 判断输入的验证码是否正确
                            if (!notNullSmsCheck()) {
                                // 判断验证码不正确
                                btnSubmit.setClickable(true);// 按钮可以点击
                            } else {// 可以开始绑卡
                                // bindMode "0" and "1" map to different bind endpoints; only mode
                                // "1" showing the 充值绑卡 label needs the agreement ticked.
                                if ("0".equals(bindMode)) {
                                    durl = Tool
                                            .getPropertiesURL(
                                                    mActivity,
                                                    "URL")
                                            + "netTradePlatform/trans/doCardBindForPrivateClient.json";
                                } else if ("1".equals(bindMode)) {
                                    // 充值绑卡需要同意用户协议
                                    if ("充值绑卡".equals(etBindMode.getText()
                                            .toString())) {
                                        // 判断是否同意补充用户协议
                                        if (!checkIsAgree(Tool.protocol_czdk)) {
                                            btnSubmit.setClickable(true);// 按钮可以点击
                                            return;
                                        }
                                    }
                                    durl = Tool
                                            .getPropertiesURL(
                                                    mActivity,
                                                    "URL")
                                            + "netTradePlatform/trans/doCardBindForPrivateClientBindMode1.json";
                                }

                                // 进入绑卡时，开启绑卡提交服务
                                if (!Tool.isConnectedNow(mActivity)) {
                                    Message msgfail = new Message();
                                    msgfail.what = 12;
                                    msgfail.obj = "当前无网络，请您联网！";
                                    mHandler.sendMessage(msgfail);
                                    btnSubmit.setClickable(true);// 按钮可以点击
                                } else {
                                    Tool.showLog("绑卡url=" + durl);

                                    // 进行绑卡提交
                                    showDialog(mActivity, "绑卡中，请稍候！");
                                    // 给静态字段赋值
                                    PayMainActivity.isback = true;

                                    // The progress dialog stays up across the second lookup. On
                                    // success that lookup sends message 202, which continues the
                                    // bind; on failure it hides the dialog and makes the button
                                    // clickable again.
                                    String bankAcc = etBankAcc.getText()
                                            .toString();
                                    getBankNameByCardNoForSubmit(bankAcc);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onNoDoubleClick(View arg0) {
                toBindCard();
            }
        });

        btnSendSmsCheck.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {// arg0
                // 获取手机号码，—— 界面上有电话号码
                cardbindphone = "";
                // Chooses the number the code goes to: a typed number of at least 11 characters in
                // edit mode, otherwise the request's mobile. The result is kept in cardbindphone,
                // which the voice button reuses.
                if (isXiugai) {
                    cardbindphone = etMobile.getText().toString().trim();
                    if (cardbindphone == null) {
                        Toast.makeText(mActivity, "请输入手机号",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (cardbindphone.length() < 11) {
                        Toast.makeText(mActivity, "请输入正确手机号",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    cardbindphone = bindCardEntity.getMobile();
                }

                // The last argument is the issueMode sent to the server: "0" here for a text
                // message, "1" for the voice request.
                SMSCheckEntity entity = new SMSCheckEntity(
                        bindCardEntity.getSecuNo(), bindCardEntity.getUsrId(),
                        bindCardEntity.getToken(), bindCardEntity.getOrderId(),
                        bindCardEntity.getBussNo(),
                        bindCardEntity.getFundAcc(), cardbindphone,
                        bindCardEntity.getTransCode(), "0");
                // The voice row is shown as soon as the request is sent, whether or not the send
                // later succeeds.
                sendSmsCheckRequest(entity);

                // 在此显示语音接收栏
                rl_yuyin.setVisibility(View.VISIBLE);
            }
        });

        // 绑卡未收到短信验证码，发送语音验证码
        tv_yuyin.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
                // Uses cardbindphone as the last tap on the SMS button left it, so the voice call
                // goes to the same number as the text.
                if (!Tool.isConnectedNow(mActivity)) {
                    Message msg = new Message();
                    msg.what = 12;
                    msg.obj = "当前无网络，请您联网！";
                    mHandler.sendMessage(msg);
                } else {
                    // 发送语音验证码给银行
                    String durl = Tool.getPropertiesURL(mActivity
                            .getApplicationContext(), "URL") + "netTradePlatform/trans/sendMsgCode.json";
                    Tool.showLog("绑卡发送语音url=" + durl);
                    showDialog(mActivity, "发送语音验证码，请稍候！");
                    // Same endpoint and fields as the SMS request, with issueMode "1".
                    SMSCheckEntity entity = new SMSCheckEntity(
                            bindCardEntity.getSecuNo(), bindCardEntity
                            .getUsrId(), bindCardEntity.getToken(),
                            bindCardEntity.getOrderId(), bindCardEntity
                            .getBussNo(), bindCardEntity.getFundAcc(),
                            cardbindphone, bindCardEntity.getTransCode(),
                            "1");
                 NameValuePair[] parametersBody1 = null;
					parametersBody1 = new NameValuePair[] {
							new NameValuePair("secuNo", entity.getSecuNo()),
							new NameValuePair("usrId", entity.getUsrId()),
							new NameValuePair("token", entity.getToken()),
							new NameValuePair("orderId", entity.getOrderId()),
							new NameValuePair("bussNo", entity.getBussNo()),
							new NameValuePair("mobile", entity.getMobile()),
							new NameValuePair("transCode", entity.getTransCode()),
							new NameValuePair("fundAcc", entity.getFundAcc()),
							new NameValuePair("issueMode", entity.getIssueMode()), };
                    Sdk_HttpTool.doPost(durl, parametersBody1,
                            new Sdk_ResponseListener() {
                                @Override
                                public void onSuccess(String t) {
                                    hideDialog(mActivity);
                                    // A null body, an empty one or the text "null" counts as a
                                    // timeout. The toast and button reset run through
                                    // runOnUiThread.
                                    if (t != null && !"null".equals(t)
                                            && !"".equals(t)) {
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
                                        // retCode "0000" shows a fixed notice; any other code
                                        // shows the server's retMsg, which is empty if the body
                                        // could not be parsed.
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
                                                Toast.makeText(mActivity,
                                                        "网络超时，请重试！", Toast.LENGTH_LONG)
                                                        .show();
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

        //修改预留信息，这地方应该是修改手机号
        tv_bindcard_xiugai.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {// arg0
                // A one-way switch: after the first tap the mobile stays editable and the link is
                // hidden for the rest of this view's life.
                if (isXiugai) {
                } else {
                    isXiugai = true;
                    etMobile.setEnabled(true);
                    etMobile.requestFocus();
                    InputMethodManager imm = (InputMethodManager) etMobile
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    etMobile.setText(bindCardEntity.getMobile());
                    // 将光标的位置放大尾部，光标默认是放在首部
                    int pos = 11; // 光标移到尾部
                    // Index 11 places the cursor after an 11-character mobile.
                    etMobile.setSelection(pos);

                    tv_bindcard_xiugai.setVisibility(View.GONE);
                }
            }
        });

        tvResetPWD.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View arg0) {
                // 重置密码，相当于忘记密码
                ResetPwdFragment resetPwdFragment = new ResetPwdFragment();
                Bundle data = new Bundle();
                data.putString("jsondata", jsondata);
                data.putInt("transFlag", 103);
                resetPwdFragment.setArguments(data);
                FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
                ft.replace(getResources().getIdentifier("main_layout_375930324",
						"id", mActivity.getPackageName()), resetPwdFragment);
                ft.commit();
            }
        });

        // 标题栏返回按钮
        cmbc_backBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View arg0) {
                // Result code 3 is set when the user leaves with the back button; a successful
                // bind without an order number sets result code 1 instead.
                mActivity.setResult(3);
                mActivity.finish();
            }
        });

        if (bindCardEntity.getBindMode() == null
                || "".equals(bindCardEntity.getBindMode())
                || "null".equals(bindCardEntity.getBindMode())) {
            // Attached only when the request left the mode unset, so a preset mode cannot be
            // changed.
            etBindMode.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // 绑卡模式，点击弹出提现绑卡和充值绑卡两个选项
                    List<Sdk_ProvinceCity> modes = new ArrayList<Sdk_ProvinceCity>();
                    // Each option's id becomes bindMode and its name is written into etBindMode;
                    // 充值绑卡 is listed first.
                    Sdk_ProvinceCity pc = new Sdk_ProvinceCity("0", "提现绑卡");
                    Sdk_ProvinceCity pc1 = new Sdk_ProvinceCity("1", "充值绑卡");
                    modes.add(pc1);
                    modes.add(pc);
                    popWindowContact(getResources().getIdentifier("cmbc_drop_down", "layout", mActivity.getPackageName()), modes, null, "bindMode");
                }
            });
        }

        // 绑卡模式的对象改变事件
        etBindMode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("info", " onTextChanged   s=" + s);
                // Only the two exact labels toggle the protocol row; any other text leaves its
                // visibility unchanged.
                if ("提现绑卡".equals(s.toString())) {
                    Log.i("info",
                            "----------------------------hide--------------------------------");
                    llProtocol.setVisibility(View.GONE);
                    tvShow2.setVisibility(View.GONE);
                }
                if ("充值绑卡".equals(s.toString())) {
                    Log.i("info",
                            "----------------------------show--------------------------------");
                    llProtocol.setVisibility(View.VISIBLE);
                    tvShow2.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("info", "afterTextChanged     s=" + s.toString());
            }
        });

        rlCreateAccountAgreeIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View arg0) {
                // 同意用户协议
                if (isAgree == false) {
                    isAgree = true;
                    btnCreateAccountCheck.setImageResource(mActivity
                            .getResources()
                            .getIdentifier(
                                    "cmbc_check_box_selected",
                                    "drawable", mActivity.getPackageName()));
                } else if (isAgree == true) {
                    isAgree = false;
                    btnCreateAccountCheck.setImageResource(mActivity
                            .getResources().getIdentifier("cmbc_check_box_unselected",
                                    "drawable", mActivity.getPackageName()));
                }
            }
        });

        // Reset whenever the view is created, so the agreement must be ticked again after
        // returning to this screen.
        isAgree = false;
        btnCreateAccountCheck.setImageResource(mActivity
                .getResources().getIdentifier("cmbc_check_box_unselected",
                        "drawable", mActivity.getPackageName()));

        rlCreateAccountAgreeTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 跳转到网页协议
                String URL = Tool.getPropertiesURL(
                        mActivity,
                        "URL")
                        + "netTradePlatform/protocol/"
                        + bindCardEntity.getTransCode()
                        + "_"
                        + bindCardEntity.getSecuNo()
                        + ".htm";
                Intent intent = new Intent(mActivity,
                        AgreeSdkActivity.class);
                intent.putExtra("agreeurl", URL);
                mActivity.startActivity(intent);
            }
        });

        // 根据绑卡模式显示协议
        if ("1".equals(bindCardEntity.getBindMode())) {
            // Initial protocol visibility follows the request's bindMode. The etBindMode watcher
            // was attached after the label was set, so it did not fire for the initial text.
            llProtocol.setVisibility(View.VISIBLE);
            tvShow2.setVisibility(View.VISIBLE);
        } else if ("0".equals(bindCardEntity.getBindMode())) {
            llProtocol.setVisibility(View.GONE);
            tvShow2.setVisibility(View.GONE);
        }
        super.onViewCreated(mView, savedInstanceState);
    }

    /**
     * 根据银行卡卡号判断出所属银行，如果银行支持快捷版则显示银行图标，否则显示银行名称；
     *
     * @param bankAcc
     */
    private synchronized void getBankNameByCardNo(String bankAcc) {
        if (!Tool.isConnectedNow(mActivity)) {
            hideDialog(mActivity);
            Message msgfail = new Message();
            msgfail.what = 12;
            msgfail.obj = "当前无网络，请您联网！";
            mHandler.sendMessage(msgfail);
        } else {
            // 查询银行卡属于哪个银行的业务
            NameValuePair[] parametersBody = {
                    new NameValuePair("bankAcc", bankAcc),
                    new NameValuePair("bindMode", "1")};

            // The lookup always sends bindMode "1", whatever mode the user chose.
            String url = Tool.getPropertiesURL(mActivity, "URL")
                    + "netTradePlatform/trans/queryBankInfoAction.json";
            Sdk_HttpTool.doPost(url, parametersBody,
                    new Sdk_ResponseListener() {
                        @Override
                        public void onSuccess(String t) {
                            // 获取返回中的银行卡卡号后，把支持识别的数据显示在 界面上
                            hideDialog(mActivity); 
                            // 给界面上的内容赋值
                            Sdk_CardInfoEntity cardInfoEntity = JSON.parseObject(
                                    t, Sdk_CardInfoEntity.class);
                             // Only retCode "0000" updates the screen through message 201. Any
                             // other code is ignored and the bank fields stay cleared, and onFail
                             // does nothing here.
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

    /**
     * 根据银行卡卡号判断出所属银行，如果银行支持快捷版则显示银行图标，否则显示银行名称； 用于提交时的判断开户行
     *
     * @param bankAcc
     */
    private void getBankNameByCardNoForSubmit(String bankAcc) {
        // The offline path also makes the submit button clickable again, because toBindCard left
        // it unclickable before calling this.
        if (!Tool.isConnectedNow(mActivity)) {
            hideDialog(mActivity);
            Message msgfail = new Message();
            msgfail.what = 12;
            msgfail.obj = "当前无网络，请您联网！";
            mHandler.sendMessage(msgfail);
            btnSubmit.setClickable(true);// 按钮可以点击
        } else {
            // 查询银行卡属于哪个银行的业务
            NameValuePair[] parametersBody = {
                    new NameValuePair("bankAcc", bankAcc),
                    new NameValuePair("bindMode", "1")};

            String url = Tool.getPropertiesURL(mActivity, "URL")
                    + "netTradePlatform/trans/queryBankInfoAction.json";
            Sdk_HttpTool.doPost(url, parametersBody,
                    new Sdk_ResponseListener() {
                        @Override
                        public void onSuccess(String t) {
                            // 获取返回中的银行卡卡号后，把支持识别的数据显示在 界面上
                            // 给界面上的内容赋值
                            Sdk_CardInfoEntity cardInfoEntity = JSON.parseObject(
                                    t, Sdk_CardInfoEntity.class);
                            // "0000" continues through message 202 and leaves the progress dialog
                            // up until the bind response hides it. Other codes make the button
                            // clickable, toast code:message and hide the dialog.
                            if (cardInfoEntity.getRetCode().equals("0000")) {
                                Message msg = new Message();
                                msg.what = 202;
                                msg.obj = cardInfoEntity;
                                mHandler.sendMessage(msg);
                            } else {
                                // 当银行卡号查询开户行出错时，按钮是可以点击的
                                btnSubmit.setClickable(true);
                                Message msgfail = new Message();
                                msgfail.what = 12;
                                msgfail.obj = cardInfoEntity.getRetCode()
                                        + ":" + cardInfoEntity.getRetMsg();
                                mHandler.sendMessage(msgfail);
                                hideDialog(mActivity);
                            }
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            // 当银行卡号查询开户行出错时，按钮是可以点击的
                            btnSubmit.setClickable(true);// 按钮可以点击
                            hideDialog(mActivity);
                            Message msgFail = new Message();
                            msgFail.what = 12;
                            msgFail.obj = code + ":" + msg;
                            mHandler.sendMessage(msgFail);
                        }
                    });
        }
    }

    /**
     * Reads strSms, so the caller must copy it from etSms first. For example, "12345" fails with
     * 验证码输入错误 and "123456" passes; longer codes are not rejected.
     */
    private boolean notNullSmsCheck() {
        boolean flag = false;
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
            flag = true;
        }
        return flag;
    }

    /**
     * 查询支行的接口
     *
     * @param pcode
     * @param cityId
     * @param keyword
     * @param cPage
     * @param request
     */
    private void searchsearchBankBranch(String pcode, String cityId,
                                        String keyword, int cPage, final int request) {
        // city and province are the ids picked in the popups, bankNo comes from the card lookup,
        // and an empty keyword asks for every branch of the city.
        NameValuePair[] parametersBody = {
                new NameValuePair("secuNo", bindCardEntity.getSecuNo()),
                new NameValuePair("usrId", bindCardEntity.getUsrId()),
                new NameValuePair("token", bindCardEntity.getToken()),
                new NameValuePair("city", cityId),
                new NameValuePair("province", pcode),
                new NameValuePair("bankNo", bankNo),
                new NameValuePair("keyword", keyword),
                new NameValuePair("currentPage", String.valueOf(cPage)),
                new NameValuePair("pageSize", String.valueOf(pageSize)),};
        String url = "";
        url = Tool
                .getPropertiesURL(mActivity, "URL")
                + "netTradePlatform/trans/fetchOrganForWeb.json";
        Tool.showLog("durl=" + url);
        // Request code 1101 marks the first query, whose result opens the dialog through message
        // 15; other codes, such as 1108 from the dialog, refresh the dialog that is already open.
        if (request == 1101) {
            showDialog(mActivity, "正在获取分支机构列表，请稍候！");
        } else {
            showDialog(mActivity, "正在查询分支机构列表，请稍候！");
        }
        Sdk_HttpTool.doPost(url, parametersBody, new Sdk_ResponseListener() {

            @Override
            public void onSuccess(String t) {

                hideDialog(mActivity);

                Tool.showLog("分支机构=" + t);
                try {
                    JSONObject info = new JSONObject(t);// JSONObject，可以从中获取键值对;
                    // Each value is updated only when its key is present; a response without
                    // totalPage keeps the previous page count.
                    if (info.has("currentPageSize")) {
                        currentPageSize = info.getInt("currentPageSize");
                    }

                    if (info.has("totalPage")) {
                        totalPage = info.getInt("totalPage");
                    }// 设置currentPageSize，totalPage

                    // A response without "organs" changes nothing and opens no dialog. An empty
                    // array gives a toast and keeps the previous results.
                    if (!info.has("organs")) {
                    } else {
                        JSONArray organsArray = info.getJSONArray("organs");
                        if (organsArray == null || organsArray.length() <= 0) {
                            Message msgfail = new Message();
                            msgfail.what = 12;
                            msgfail.obj = "没有您要查询的机构信息";
                            mHandler.sendMessage(msgfail);
                        } else {
                            // The list is replaced rather than appended to, so each page shows
                            // only its own rows.
                            Sdk_BankBranchEntityList.clear();// 清空数据
                            for (int i = 0; i < organsArray.length(); i++) {// 分支机构的数据
                                // Each field is copied only when present and is trimmed; a missing
                                // key leaves that field unset on the entity.
                                Sdk_BankBranchEntity BankBranchEntityTemp = new Sdk_BankBranchEntity();
                                JSONObject Sdk_BankBranchEntityinfo = (JSONObject) organsArray
                                        .get(i);

                                if (Sdk_BankBranchEntityinfo.has("bankCde")) {
                                    // 分支机构银行代号
                                    BankBranchEntityTemp
                                            .setBankCde(Sdk_BankBranchEntityinfo
                                                    .getString("bankCde").trim());
                                }
                                if (Sdk_BankBranchEntityinfo.has("mainBankCde")) {
                                    BankBranchEntityTemp
                                            .setMainBankCde(Sdk_BankBranchEntityinfo
                                                    .getString("mainBankCde")
                                                    .trim());
                                }
                                if (Sdk_BankBranchEntityinfo.has("bankCityCde")) {
                                    BankBranchEntityTemp
                                            .setBankCityCde(Sdk_BankBranchEntityinfo
                                                    .getString("bankCityCde")
                                                    .trim());
                                }
                                if (Sdk_BankBranchEntityinfo.has("bankProvCde")) {
                                    BankBranchEntityTemp
                                            .setBankProvCde(Sdk_BankBranchEntityinfo
                                                    .getString("bankProvCde")
                                                    .trim());
                                }
                                if (Sdk_BankBranchEntityinfo.has("bankBchNam")) {
                                    BankBranchEntityTemp
                                            .setBankBchNam(Sdk_BankBranchEntityinfo
                                                    .getString("bankBchNam")
                                                    .trim());
                                }
                                if (Sdk_BankBranchEntityinfo.has("txt1")) {
                                    BankBranchEntityTemp
                                            .setTxt1(Sdk_BankBranchEntityinfo
                                                    .getString("txt1").trim());
                                }
                                if (Sdk_BankBranchEntityinfo
                                        .has("fatherBankCde")) {
                                    // 支机构分支行父行号
                                    BankBranchEntityTemp
                                            .setFatherBankCde(Sdk_BankBranchEntityinfo
                                                    .getString(
                                                            "fatherBankCde")
                                                    .trim());
                                }
                                Sdk_BankBranchEntityList
                                        .add(BankBranchEntityTemp);
                            }// 循环用于取出数据

                            if (request == 1101) {
                                mHandler.sendEmptyMessage(15);
                            } else {
                                mHandler.sendEmptyMessage(1108);
                            }

                        }

                    }

                } catch (JSONException e) {
                    // A JSON error is only printed; the progress dialog has already been hidden at
                    // this point.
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

    private void ToSubmitTobindCard(String bankName, String bankNo) {

        String bankAcc = etBankAcc.getText().toString();
        // payStr and strSms are read into the request here, before the checks below re-read them,
        // so the posted values are the ones toBindCard set.
        Sdk_BindCardSureEntity sureEntity = new Sdk_BindCardSureEntity(
                bindCardEntity.getSecuNo(), bindCardEntity.getUsrId(),
                bindCardEntity.getToken(), bindCardEntity.getOrderId(),
                bindCardEntity.getBussNo(), bankNo, bankAcc, "123456",
                bankName, bindCardEntity.getClientName(),
                bindCardEntity.getRandomForEnc(),
                bindCardEntity.getTransCode(), bindCardEntity.getFundAcc(),
                phoneNumber, bindMode, payStr, strSms,
                bankBranchEntity.getBankCde());

        NameValuePair[] parametersBody = null;

        // channel is the fixed value "1401", and openbranch is the picked branch's bankCde, which
        // stays unset when no branch was needed.
        parametersBody = new NameValuePair[]{
                new NameValuePair("secuNo", sureEntity.getSecuNo()),
                new NameValuePair("usrId", sureEntity.getUsrId()),
                new NameValuePair("token", sureEntity.getToken()),
                new NameValuePair("orderId", sureEntity.getOrderId()),
                new NameValuePair("bussNo", sureEntity.getBussNo()),
                new NameValuePair("bankNo", sureEntity.getBankNo()),
                new NameValuePair("bankAcc", bankAcc),
                new NameValuePair("cardPwd", sureEntity.getCardPwd()),
                new NameValuePair("bankName", sureEntity.getBankName()),
                new NameValuePair("clientName", sureEntity.getClientName()),
                new NameValuePair("channel", "1401"),
                new NameValuePair("randomForEnc",
                        sureEntity.getRandomForEnc()),
                new NameValuePair("transCode", sureEntity.getTransCode()),
                new NameValuePair("fundAcc", sureEntity.getFundAcc()),
                new NameValuePair("mobile", sureEntity.getMobile()),
                new NameValuePair("bindMode", sureEntity.getBindMode()),
                new NameValuePair("tradePwd", sureEntity.getTradePwd()),
                new NameValuePair("messageCode", sureEntity.getMessageCode()),
                new NameValuePair("openbranch", bankBranchEntity.getBankCde()) // 支行信息：银行cde
        };

        String url = "";
        // Repeats the password check, and below the SMS and agreement checks, so the bind is not
        // posted if the fields changed while the bank lookup ran.
        if (pwdFlag.equals("0")) {// 支持见证开户
            if (!encryptOnly(pgePay)) {
                btnSubmit.setClickable(true); // 设置按钮重新可以点击
                return;
            } else {
                payStr = pgePay.getOutput1();
            }
        }

        strSms = etSms.getText().toString();
        // 判断输入的验证码是否正确
        if (!notNullSmsCheck()) {
            // 判断验证码不正确
            btnSubmit.setClickable(true);// 按钮可以点击
        } else {// 可以开始绑卡
            if ("0".equals(bindMode)) {
                url = Tool.getPropertiesURL(mActivity, "URL") + "netTradePlatform/trans/doCardBindForPrivateClient.json";
            } else if ("1".equals(bindMode)) {
                // 充值绑卡需要同意用户协议
                if ("充值绑卡".equals(etBindMode.getText().toString())) {
                    // 判断是否同意补充用户协议
                    if (!checkIsAgree(Tool.protocol_czdk)) {
                        btnSubmit.setClickable(true);// 按钮可以点击
                        return;
                    }
                }
                url = Tool.getPropertiesURL(mActivity, "URL") + "netTradePlatform/trans/doCardBindForPrivateClientBindMode1.json";
            }

            Sdk_HttpTool.doPost(url, parametersBody,
                    new Sdk_ResponseListener() {

                        @Override
                        public void onSuccess(String t) {
                            // The button becomes clickable whatever the outcome. The parsed entity
                            // is stored statically so that messages 13 and 114 can read it.
                            btnSubmit.setClickable(true);
                            hideDialog(mActivity);
                            PayMainActivity.bindCardSuccessEntity = JSON
                                    .parseObject(t,
                                            Sdk_BindCardSuccessEntity.class);
                            // A null parse result is reported as a timeout and nothing else
                            // happens.
                            if (PayMainActivity.bindCardSuccessEntity == null) {
                                Message msgfail = new Message();
                                msgfail.what = 12;
                                msgfail.obj = "网络超时，请重试！";
                                mHandler.sendMessage(msgfail);
                                return;
                            }
                            tnHao = PayMainActivity.bindCardSuccessEntity
                                    .getCkhOrderId();
                            Tool.showLog("CardBindSuccessJson="
                                    + t.toString());

                            // Type "S" means success. For other types, PERR and MERR codes just
                            // toast so the user can correct the form; any other code opens
                            // FailFragment with the raw response.
                            if (!"S".equals(PayMainActivity.bindCardSuccessEntity
                                    .getType())) {
                                // 绑卡失败
                                Sdk_FailureEntity failureEntity = JSON.parseObject(
                                        t, Sdk_FailureEntity.class);

                                if (ConstantValue.PERR.equals(failureEntity
                                        .getRetCode())
                                        || ConstantValue.MERR
                                        .equals(failureEntity
                                                .getRetCode())) {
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
                                // 绑卡成功
                                if ("".equals(tnHao)) {// 没有银联订单号，直接返回结果
                                    // An empty order number ends through message 114 with an
                                    // activity result; any other value, including null, goes to
                                    // message 13 and the payment plugin.
                                    mHandler.sendEmptyMessage(114);

                                } else {// 跳转银联支付
                                    mHandler.sendEmptyMessage(13);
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
                            mHandler.sendMessage(msgfail);
                        }
                    });
        }
    }

    // 绑卡申请发送绑卡短信验证码
    public void sendSmsCheckRequest(SMSCheckEntity entity) {
        // Sends the SMS code request for the given entity; the button state is then driven
        // entirely by messages 6 to 10.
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
            // Message 6 disables the button before the request, so repeated taps cannot start
            // overlapping sends.
            mHandler.sendEmptyMessage(6);

            showDialog(mActivity, "发送验证码，请稍候！");

            NameValuePair[] parametersBody1 = {
                    new NameValuePair("secuNo", entity.getSecuNo()),
                    new NameValuePair("usrId", entity.getUsrId()),
                    new NameValuePair("token", entity.getToken()),
                    new NameValuePair("orderId", entity.getOrderId()),
                    new NameValuePair("bussNo", entity.getBussNo()),
                    new NameValuePair("mobile", entity.getMobile()),
                    new NameValuePair("transCode", entity.getTransCode()),
                    new NameValuePair("fundAcc", entity.getFundAcc()),
                    new NameValuePair("issueMode", entity.getIssueMode()),};
            Sdk_HttpTool.doPost(durl, parametersBody1,
                    new Sdk_ResponseListener() {
                        @Override
                        public void onSuccess(String t) {
                            hideDialog(mActivity);
                            if (t != null && !"null".equals(t)
                                    && !"".equals(t)) {
                                String retCode = "";
                                String retMsg = "";
                                try {
                                    JSONObject jo = new JSONObject(t);
                                    retCode = jo.getString("retCode");
                                    retMsg = jo.getString("retMsg");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // "0000" starts the countdown through message 7; any other code
                                // goes to message 8, which restores the button.
                                if ("0000".equals(retCode)) {
                                    mHandler.sendEmptyMessage(7);
                                } else {
                                    Message message = new Message();
                                    message.what = 8;
                                    message.obj = retMsg;
                                    mHandler.sendMessage(message);
                                }
                            } else {
                                // An empty body shows a toast and then message 9 restores the
                                // button and resets the countdown.
                                Message msgfail = new Message();
                                msgfail.what = 12;
                                msgfail.obj = "当前无网络，请您联网！";
                                mHandler.sendMessage(msgfail);
                                mHandler.sendEmptyMessage(9);
                            }
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            // On failure a toast is shown and the SMS button is restored by
                            // message 9.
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

    // 60秒，短信验证码获取的时间
    private void timeOneMinute() {
        // The thread only posts to mHandler and is never stopped, so it keeps ticking for its full
        // 60 seconds even after the view is gone.
        new Thread() {
            public void run() {
                try {
                    for (int i = 0; i < 60; i++) {
                        sleep(1000);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(10);// 执行获取验证码的时间
                        }
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(9);// 60秒时间到，重发刷新发送验证码
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 密码键盘的加密
     *
     * @param openAccountPay
     * @return
     */
    public boolean encryptOnly(PassGuardEdit openAccountPay) {
        // A null field or a getOutput3() result of 0 fails first, then fewer than 6 characters,
        // then checkMatch. Every failure shows the same toast, and true is returned only when all
        // three checks pass.
        int nRet = 0;
        boolean flag = false;

        if (openAccountPay == null || openAccountPay.getOutput3() == 0) {
            Message msgfail = new Message();
            msgfail.what = 12;
            msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
            mHandler.sendMessage(msgfail);
            return flag;
        }

        nRet = openAccountPay.getInputLength();
        if (nRet < 6) {
            Message msgfail = new Message();
            msgfail.what = 12;
            msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
            mHandler.sendMessage(msgfail);
        } else {// 6位以上
            boolean isCheckMatch1 = openAccountPay.checkMatch();
            if (!isCheckMatch1) {
                Message msgfail = new Message();
                msgfail.what = 12;
                msgfail.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
                mHandler.sendMessage(msgfail);
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 显示交易中对话框
     *
     * @param activity
     * @param msg
     */
    void showDialog(Activity activity, String msg) {
        // Callers may be on any thread, because the work is posted with runOnUiThread.
        // PayMainActivity keeps a single loading dialog, so an existing one is dismissed before
        // the new one is shown; it ignores the back key but closes on an outside touch.
        final String msg1 = msg;
        final Activity activity1 = activity;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PayMainActivity.dialogLoading != null) { // 把原来的隐藏了，再创建新的
                    PayMainActivity.dialogLoading.dismiss();
                    PayMainActivity.dialogLoading = null;
                }
                PayMainActivity.dialogLoading = new DialogLoading(activity1,
                        msg1);
                PayMainActivity.dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
                PayMainActivity.dialogLoading.setCancelable(false);
                PayMainActivity.dialogLoading.setCanceledOnTouchOutside(true);
                PayMainActivity.dialogLoading.show();
            }
        });
    }

    /**
     * 隐藏交易中对话框
     *
     * @param activity
     */
    void hideDialog(Activity activity) {
        // Blocks the calling thread for one second, then dismisses and clears the shared dialog on
        // the UI thread. Clearing it lets the next showDialog skip the dismiss.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PayMainActivity.dialogLoading != null) {
                    PayMainActivity.dialogLoading.dismiss();
                    PayMainActivity.dialogLoading = null;
                }
            }
        });
    }

    /**
     * The input regex admits one letter or digit per key. The match pattern needs a run of digits
     * followed by a letter, or a run of letters followed by a digit, then any letters or digits.
     * For example, "a1bcde" and "12ab34" fit, while "abcdef" and "123456" do not.
     */
    public void InitGuardEdit(PassGuardEdit guardEdit, String random) {
        // 设置手机安全键盘是否需要点击确定按钮
        guardEdit.setButtonPress(true);
        // 设置手机安全键盘的字符输入正则表达式。
        guardEdit.setInputRegex("[0-9a-zA-Z]");
        // 设置手机安全键盘输出字符的正则表达式。
        guardEdit
                .setMatchRegex("(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}");
        // 设置手机安全键盘的符号键盘不显示
        guardEdit.setSymbolKeyboardDisplay(false);
        // The key, cipher and keyboard callbacks are set before initPassGuardKeyBoard runs.
        SetGuardEditOther(guardEdit);
        // 初始化安全键盘
        guardEdit.initPassGuardKeyBoard();
    }

    private void SetGuardEditOther(PassGuardEdit guardEdit) {
        // The public key and its signature come from the properties file; the cipher key is the
        // random value from this bind request.
        guardEdit.setPublicKey(0, Tool.getPropertiesURL(mActivity,
                "RSA_PUBLIC_KEY"), Tool.getPropertiesURL(mActivity,
                "RSA_PUBLIC_KEY_SIG")); // 设置密码控件加密公钥
        guardEdit.setEncrypt(true);
        guardEdit.setCipherKey(random);
        guardEdit.setIsBlankSpace(false);

        guardEdit.setKeyBoardShowAction(showAction);
        guardEdit.setKeyBoardHideAction(hideAction);
    }

    /**
     * These callbacks are created when the fragment is constructed, but they read
     * pwdAdaptationView only when the keyboard shows or hides, which happens after onViewCreated
     * has bound it.
     */
    final doAction showAction = new doAction() {
        // 显示键盘响应事件
        @Override
        public void doActionFunction() {
            pwdAdaptationView.setVisibility(View.VISIBLE);
        }
    };

    final doAction hideAction = new doAction() {
        // 隐藏键盘响应事件
        @Override
        public void doActionFunction() {
            pwdAdaptationView.setVisibility(View.GONE);
        }
    };

    @Override
    public void onDestroyView() {
		// Releases the secure keyboard; nulling the field makes any later call skip the release.
		if (pgePay != null) {
			pgePay.destory();
			pgePay = null;
		}
        super.onDestroyView();
    }

    /**
     * 传数据回activity
     *
     * @param context
     */
    public void setResultAnswer(String context) {
        // Result code 1 with the server's context text under "context"; the caller finishes the
        // activity afterwards.
        Intent intent = new Intent();
        intent.putExtra("context", context);
        mActivity.setResult(1, intent);
    }

    /**
     * 绑卡模式下拉框
     *
     * @param viewId
     */
    private void popWindowContact(int viewId, final List<Sdk_ProvinceCity> list,
                                  List<Sdk_BankList> bankList, final String which) {
        // Used only by the bind-mode picker. The popup is created here only when which is
        // "bindMode"; the reference comparison matches because the caller passes that same string
        // literal.
        View view = LayoutInflater.from(getActivity()).inflate(viewId, null);
        if (which == "bindMode") {
            int width = etBindMode.getWidth();
            // 创建弹出式窗口
            pWindowAdress = new PopupWindow(view, width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        drop_down_contact_lv = (ListView) view.findViewById(getResources()
                .getIdentifier("drop_down_lv", "id", mActivity.getPackageName()));// 得到窗口中的布局对象
        if (bankList == null) {
            areaAdapter = new Sdk_AreaAdapter(mActivity, list);
            drop_down_contact_lv.setAdapter(areaAdapter);
        }

        // 点击下拉项时，回显到文本框
        drop_down_contact_lv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {

                        // Sets bindMode from the option's id first, then the label, which fires
                        // the etBindMode watcher and toggles the protocol row.
                        bindMode = ((Sdk_ProvinceCity) list
                                .get(position)).getId();

                        pWindowAdress.dismiss();

                        etBindMode.setText(((Sdk_ProvinceCity) list
                                .get(position)).getName());

                    }
                });

        // 使其聚集，要想监听菜单里控件的事件就必须要调用此方法
        pWindowAdress.setFocusable(true);
        // 设置背景
        pWindowAdress.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        pWindowAdress.setOutsideTouchable(true);
        // 刷新状态
        pWindowAdress.update();

        pWindowAdress.showAsDropDown(etBindMode);
    }

    /**
     * 省份城市下拉框
     *
     * @param viewId
     * @param list
     * @param which
     */
    private void popWindowContact(int viewId, List<Sdk_ProvinceCity> list,
                                  final String which) {
        // Serves both the province and the city fields; which selects the anchor, the width and
        // the item-click behaviour.
        View view = LayoutInflater.from(mActivity).inflate(
                viewId, null);

        if (which == "city") {
            int width = edBindCardCity.getWidth();
            // 创建弹出式窗口
            pWindowAdress = new PopupWindow(view, width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            int width = edBindCardProvince.getWidth();
            // 创建弹出式窗口
            pWindowAdress = new PopupWindow(view, width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ListView drop_down_contact_lv = (ListView) view.findViewById(getResources()
                .getIdentifier("drop_down_lv", "id", mActivity.getPackageName()));// 得到窗口中的布局对象

        Sdk_AreaAdapter areaAdapter = new Sdk_AreaAdapter(mActivity, list);
        drop_down_contact_lv.setAdapter(areaAdapter);

        // 点击下拉项时，回显到文本框
        drop_down_contact_lv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        if (which == "province") {
                            // A province pick stores its id, rebuilds listC through initCity and
                            // empties the city text, so a city of the previous province cannot
                            // remain selected.
                            pcode = listP.get(position).getId();

                            currentProvince = listP.get(position)
                                    .getName();

                            initCity(pcode);

                            setEdit(currentProvince, "");

                            pWindowAdress.dismiss();
                        } else if (which == "city") {

                            // A city pick stores its id and clears tvBranch, so a new branch query
                            // is needed before submit.
                            currentCity = listC.get(position).getName();
                            cityId = listC.get(position).getId();
                            tvBranch.setText("");

                            pWindowAdress.dismiss();

                            setEdit(currentProvince, currentCity);
                        }
                    }
                });

        // 使其聚集，要想监听菜单里控件的事件就必须要调用此方法
        pWindowAdress.setFocusable(true);
        // 设置背景
        pWindowAdress.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        pWindowAdress.setOutsideTouchable(true);
        // 刷新状态
        pWindowAdress.update();
        if (which == "province") {
            pWindowAdress.showAsDropDown(edBindCardProvince);
        } else if (which == "city") {
            pWindowAdress.showAsDropDown(edBindCardCity);
        }
    }

    /**
     * 查看是否同意协议
     *
     * @param protocol
     * @return
     */
    protected boolean checkIsAgree(String protocol) {
        // Returns false and toasts the protocol name when the box is not ticked; submit then makes
        // its button clickable again.
        if (isAgree == false) {
            Message msgfail = new Message();
            msgfail.what = 12;
            msgfail.obj = "您尚未浏览并同意《" + protocol + "》";
            mHandler.sendMessage(msgfail);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 设置省份城市的值
     *
     * @param currentProvince2
     * @param currentCity2
     */
    private void setEdit(String currentProvince2, String currentCity2) {
        edBindCardProvince.setText(currentProvince2);
        edBindCardCity.setText(currentCity2);
    }

    /**
     * 初始化城市数据列表
     *
     * @param pcode
     */
    private void initCity(String pcode) {
        // mapC is filled by message 1106; the chosen province's city map is converted to the list
        // the city popup shows.
        Object object = mapC.get(pcode);
        Tool.showLog("绑卡 城市初始化===" + object.toString());
        Map<String, String> mapCity = (Map<String, String>) object;
        listC = (ArrayList<Sdk_ProvinceCity>) Tool
                .map2List(mapCity);
    }

    private void showSearchBranchDialog(Context mContext, final List<Sdk_BankBranchEntity> Sdk_BankBranchEntityList) {
        // A new dialog is built each time message 15 arrives, and the page-control fields are
        // reassigned to its views. The content view is sized to 300 by 500 dp.
        final Dialog mDialog = new Dialog(mContext, mContext.getResources()
                .getIdentifier("cmbc_mApplyDialogStyle", "style", mActivity.getPackageName()));

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(
                mContext.getResources().getIdentifier("cmbc_branch_select_dilog",
                        "layout", mContext.getPackageName()), null);
        // 点击外部不取消
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setContentView(mView);

        ViewGroup.LayoutParams lp = mView.getLayoutParams();

        lp.width = CommonViewFunc.dip2px(
                mContext, 300.0F); // 宽度
        lp.height = CommonViewFunc.dip2px(
                mContext, 500.0F); // 高度
        mView.setLayoutParams(lp);

        ImageView cancelImageView = (ImageView) mView.findViewById(mContext
                .getResources().getIdentifier("cancelImageView", "id", mContext.getPackageName()));
        TextView clearTextView = (TextView) mView.findViewById(mContext
                .getResources().getIdentifier("clearTextView", "id", mContext.getPackageName()));
        queryTextView = (TextView) mView.findViewById(mContext
                .getResources().getIdentifier("queryTextView", "id", mContext.getPackageName()));

        final EditText et_inputETxt = (EditText) mView.findViewById(mContext
                .getResources().getIdentifier("et_inputETxt", "id", mContext.getPackageName()));

        shouyeTextView = (TextView) mView.findViewById(mContext
                .getResources().getIdentifier("shouyeTextView", "id", mContext.getPackageName()));
        shangyiyeTextView = (TextView) mView.findViewById(mContext
                .getResources().getIdentifier("shangyiyeTextView", "id", mContext.getPackageName()));
        dangqianyeTextView = (TextView) mView.findViewById(mContext
                .getResources().getIdentifier("dangqianyeTextView", "id", mContext.getPackageName()));
        xiayiyeTextView = (TextView) mView.findViewById(mContext
                .getResources().getIdentifier("xiayiyeTextView", "id", mContext.getPackageName()));
        moyeTextView = (TextView) mView.findViewById(mContext
                .getResources().getIdentifier("moyeTextView", "id", mContext.getPackageName()));

        // 分支行列表
        final ListView cmbc_ListView = (ListView) mView.findViewById(mContext
                .getResources().getIdentifier("cmbc_ListView", "id", mContext.getPackageName()));

        // Each new dialog gets a fresh adapter, which message 1108 later refills.
        openBranchAdapter = new Sdk_OpenBranchAdapter(mActivity,
                Sdk_BankBranchEntityList, getResources().getIdentifier(
                "cmbc_drop_down_item", "layout", mActivity.getPackageName()));
        cmbc_ListView.setAdapter(openBranchAdapter);

        // 取消的监听事件
        cancelImageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View arg0) {
                mDialog.dismiss();
            }
        });
        // 清空
        clearTextView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View arg0) {
                et_inputETxt.setText("");
            }
        });
        // 关键字查询
        queryTextView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View arg0) {
                if (et_inputETxt.getText().toString().equals("")) {
                    Message msgfail = new Message();
                    msgfail.what = 12;
                    msgfail.obj = "请输入查询关键字";
                    mHandler.sendMessage(msgfail);
                } else {// 可以发送查询请求
                    // A keyword search starts again from page 1 and keeps the keyword for later
                    // paging.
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
                // 第一页
                currentPage = 1;
                // The buttons are set right after the query is posted, from the page just chosen,
                // and message 1108 sets them again when the results arrive.
                searchsearchBankBranch(pcode, cityId, keyword,
                        currentPage, 1108);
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

        // 上一页
        shangyiyeTextView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View arg0) {
                // 上一页
                if (currentPage > 1) {
                    // Held at 1, so on page 1 the same page is fetched again.
                    currentPage = currentPage - 1;
                }
                searchsearchBankBranch(pcode, cityId, keyword,
                        currentPage, 1108);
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

        // 下一页
        xiayiyeTextView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View arg0) {
                // 下一页
                if (currentPage < totalPage) {
                    // Held at totalPage. For example, on page 3 of 3 page 3 is fetched again and
                    // next and last are disabled.
                    currentPage = currentPage + 1;
                }
                searchsearchBankBranch(pcode, cityId, keyword,
                        currentPage, 1108);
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
                // 末页
                currentPage = totalPage;
                // Uses totalPage from the latest response; for example, a totalPage of 5 fetches
                // page 5 and enables first and previous.
                searchsearchBankBranch(pcode, cityId, keyword,
                        currentPage, 1108);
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

        // 点击列表项，获取选中的数据
        cmbc_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg3) {

                // The picked entity becomes the branch whose bankCde submit sends, and its name
                // fills tvBranch, which submit also requires to be non-empty.
                bankBranchEntity = (Sdk_BankBranchEntity) adapterView
                        .getAdapter().getItem(position);
                tvBranch.setText(bankBranchEntity.getBankBchNam() + "");
                mDialog.dismiss();
            }
        });
        // 弹出框
        mDialog.show();
    }
}
