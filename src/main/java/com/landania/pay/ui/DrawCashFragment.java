/*
 * Shows a cash-withdrawal confirmation screen filled from a JSON argument, takes an optional trade
 * password through a secure keyboard widget, lets the user pick a province, city and opening
 * branch when the server asks for one, then posts the withdrawal and reports the outcome to the
 * hosting activity. onCreateView parses the jsondata argument into withDrawCashEntity, and
 * onViewCreated reads that entity to bind views and wire listeners, so the argument must be
 * present. HTTP callbacks post Messages to mHandler, and the handler does the toasts, fragment
 * switches and dialog refreshes, keyed by msg.what. Branch lookup shares pcode, cityId, keyword,
 * currentPage, totalPage and Sdk_BankBranchEntityList between the paging dialog,
 * searchsearchBankBranch and the handler. A city can only be picked after a province, because
 * choosing the province builds listC.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.cmbc.passguard.doAction;

import com.alibaba.fastjson.JSON;
import com.landania.pay.adapter.Sdk_AreaAdapter;
import com.landania.pay.adapter.Sdk_OpenBranchAdapter;
import com.landania.pay.listener.NoDoubleClickListener;
import com.landania.pay.listener.Sdk_ResponseListener;
import com.landania.pay.model.SMSCheckEntity;
import com.landania.pay.model.Sdk_BankBranchEntity;
import com.landania.pay.model.Sdk_BankList;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.model.Sdk_ProvinceCity;
import com.landania.pay.model.Sdk_WithDrawCashEntity;
import com.landania.pay.model.Sdk_WithDrawCashSuccessEntity;
import com.landania.pay.model.Sdk_WithDrawCashSureEntity;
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
 * Views and layouts are found with getIdentifier by name against the activity package at runtime,
 * and getIdentifier returns 0 for a name it cannot find.
 */
public class DrawCashFragment extends Fragment{
	private Activity mActivity;
	/**
	 * Raw argument JSON. It is kept because Tool.getListP and Tool.getMapC parse it again, and the
	 * reset-password screen receives it unchanged.
	 */
	String jsondata = "";
	/**
	 * Set to false once a submit reply or a final outcome arrives.
	 */
	private boolean contentShowing = true;
	/**
	 * setResultAnswer reads this to choose result code 1 or 2. Only the success case of mHandler
	 * sets it to true.
	 */
	private boolean isSuccess = false;
	private Sdk_WithDrawCashEntity withDrawCashEntity;
	private Sdk_WithDrawCashSuccessEntity withDrawCashSuccessEntity;
	private DialogLoading dialogLoading;
	/**
	 * Static, so the value is shared by every instance. It is set to true when a submit starts,
	 * and setResultAnswer falls back to result 3 while it is false.
	 */
	public static Boolean isback;
	
	private TextView dangqianyeTextView;
	private EditText edBindCardCity;
	private EditText edBindCardProvince;
	private Button btnSubmit;
	private ImageView cmbc_backBtn;
	private LinearLayout layout_feiyongmingcheng1,layout_feiyong1,layout_feiyongmingcheng2,layout_feiyong2,layout_feiyongmingcheng3,layout_feiyong3;
	private LinearLayout ll_withdrawcash_kaihujigou;
	private PassGuardEdit pgePay;
	/**
	 * Maps a province id to its city map. It is filled from jsondata only when QueryFlag is "1",
	 * and initCity reads it.
	 */
	private HashMap<String, Object> mapC;
	/**
	 * Cities of the chosen province. initCity rebuilds the list on each province pick, and the
	 * city picker stays closed while the list is null or empty.
	 */
	private ArrayList<Sdk_ProvinceCity> listC;
	private ArrayList<Sdk_ProvinceCity> listP;
	private ArrayList<Sdk_BankList> listB;
	private String currentProvince;
	private String currentCity;
	/**
	 * Id of the chosen city, sent as the city parameter of each branch query together with pcode.
	 */
	private String cityId;
	private View pwdAdaptationView;   
	private PopupWindow pWindowAdress;
	/**
	 * Id of the chosen province. It is sent as the province parameter of the branch query and used
	 * as the key into mapC.
	 */
	private String pcode;
	private LinearLayout ll_withdrawcash_city;
	private PopupWindow openBranchpWindow;
	private TextView moyeTextView;
	private TextView shouyeTextView;
	private TextView shangyiyeTextView;
	private TextView xiayiyeTextView;
	private LinearLayout ll_cardbind_pwd;
	private TextView tv_feiyong1,tv_feiyong2;
	private TextView tv_feiyong3,tv_feiyongmingcheng1;
	private TextView tv_feiyongmingcheng2,tv_feiyongmingcheng3;
	/**
	 * The branch currently chosen. It is first seeded from the entity's open branch code and name,
	 * then replaced by a list pick, and its bank code is copied into the request on submit.
	 */
	private Sdk_BankBranchEntity bankBranchEntity=new Sdk_BankBranchEntity();
	/**
	 * One page of branch results. The dialog adapters show this same list object,
	 * searchsearchBankBranch clears and refills it in place, and the province and city pickers
	 * clear it.
	 */
	private List<Sdk_BankBranchEntity> Sdk_BankBranchEntityList=new ArrayList<Sdk_BankBranchEntity>();
	private Sdk_OpenBranchAdapter openBranchAdapter;
	/**
	 * Encrypted password output sent as tradePwd. It stays empty when no password is required.
	 */
	private String payStr="";
	/**
	 * Search text for branch queries. It stays empty for the form-driven lookup and is set from
	 * the dialog's query box.
	 */
	private String keyword="";
	private int currentPage=1;
	/**
	 * Sent as pageSize on every branch query. currentPageSize and totalPage are overwritten from
	 * each reply.
	 */
	private int pageSize=10;
	private int currentPageSize=20;
	private int totalPage=0;
	private TextView tv_quxian_xiugai;
	/**
	 * "0" means a password is required: the password row is shown and encryptOnly must pass before
	 * submit. onCreateView replaces this value with the entity's flag.
	 */
	private String pwdFlag = "0";
	private TextView tvResetPWD;
	private TextView tvOrder;//订单号
	private TextView tvRealName;//用户名
	private TextView tvFundAcc;//资金账号
	private	TextView tvBalance;//账户余额
	private TextView tvBank;//所属银行
	private TextView tvBankAcc;//银行卡号
	private TextView tvKind;//交易类型
	private TextView tvAmt;//金额
	private TextView tvTransferVol;
	private TextView tv_assgins_targFundAcc;
	private TextView tvBranch;
	private TextView tvProjectName;
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the fragment. Codes: 12 toasts msg.obj, 115 opens the failure page, 114 finishes on
	 * success, 15 opens the branch dialog, and 1108 refreshes the dialog list.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12:
				Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 115://取现失败
				contentShowing = false;
				// The title view belongs to the activity layout, not to this fragment's view.
				TextView tv = (TextView) mActivity.findViewById(getResources().getIdentifier("cmbc_titletTxtView", "id", mActivity.getPackageName()));
				tv.setText("交易失败");
				
				Bundle bundle = new Bundle();
        		bundle.putString("jsondata", (String)msg.obj);
        		bundle.putString("transName", "取现交易失败！");
        		// The raw server reply travels to FailFragment as jsondata, so the failure page
        		// can show the server's own details.
        		Fragment fragment2 = new FailFragment();
         		fragment2.setArguments(bundle);
         		FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
         		transaction.replace(getResources().getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()), fragment2);
         		transaction.commit();
				break;
			//交易成功
			case 114:
				contentShowing = false;
				isSuccess = true;
				// onSuccess assigns withDrawCashSuccessEntity before it sends 114, so the entity
				// is set here. setResultAnswer then puts its context into the result intent, with
				// result code 1 because isback and isSuccess are both true.
				setResultAnswer(withDrawCashSuccessEntity.getContext());
				mActivity.finish();
				break;
			case 15://选择开户分支机构
				// An empty list means no branches were loaded yet, so a toast asks for a query
				// instead of opening an empty dialog.
				if(Sdk_BankBranchEntityList.size()==0){
					Message msgfail = new Message();
					msgfail.what = 12;
					msgfail.obj = "请根据省份城市查询开户机构";
					mHandler.sendMessage(msgfail);
					break;
				}
				
				// The dialog must be shown first, because showSearchBranchDialog is what assigns
				// the page-button fields used just below.
				showSearchBranchDialog(mActivity, Sdk_BankBranchEntityList);
				// Page-button states follow currentPage and totalPage. Example: with page 1 of 3,
				// first and previous are disabled and next and last are enabled; with 1 of 1, all
				// four are disabled.
				dangqianyeTextView.setText(String.valueOf(currentPage)+"/"+String.valueOf(totalPage));
				if(currentPage==1){
					shouyeTextView.setEnabled(false);
					shangyiyeTextView.setEnabled(false);
				}
				if(totalPage==1){
					shouyeTextView.setEnabled(false);
					shangyiyeTextView.setEnabled(false);
					xiayiyeTextView.setEnabled(false);
					moyeTextView.setEnabled(false);
				}
				if(currentPage>1){
					shouyeTextView.setEnabled(true);
					shangyiyeTextView.setEnabled(true);
					
				}
				if(currentPage<totalPage){
					xiayiyeTextView.setEnabled(true);
					moyeTextView.setEnabled(true);
				}
				break;
			case 1108:
				dangqianyeTextView.setText(String.valueOf(currentPage)+"/"+String.valueOf(totalPage));
				
				// Reuses the adapter that showSearchBranchDialog created, so a 1108 reply needs
				// the dialog to have been opened once. The list object is the same one that was
				// refilled, and notifyDataSetChanged redraws it.
				openBranchAdapter.setSdk_BankBranchEntityList(Sdk_BankBranchEntityList);
				openBranchAdapter.notifyDataSetChanged();
				
				if(currentPage==1){
					shouyeTextView.setEnabled(false);
					shangyiyeTextView.setEnabled(false);
				}
				if(totalPage==1){
					shouyeTextView.setEnabled(false);
					shangyiyeTextView.setEnabled(false);
					xiayiyeTextView.setEnabled(false);
					moyeTextView.setEnabled(false);
				}
				if(currentPage>1){
					shouyeTextView.setEnabled(true);
					shangyiyeTextView.setEnabled(true);
				}
				if(currentPage<totalPage){
					xiayiyeTextView.setEnabled(true);
					moyeTextView.setEnabled(true);
				}
				
				
				break;
				
			default:
				break;
			}
			
		}
	};
	//软键盘展开监听回调
	final doAction showAction = new doAction() {

		@Override
		public void doActionFunction() {
			pwdAdaptationView.setVisibility(View.VISIBLE);
		}
	};
	//软键盘隐藏监听回调
	final doAction hideAction = new doAction() {

		@Override
		public void doActionFunction() {
			pwdAdaptationView.setVisibility(View.GONE);

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		
		View view = inflater.inflate(getResources().getIdentifier("cmbc_draw_cash_fragment", "layout", mActivity.getPackageName()), null);
		if (this.getArguments() != null) {
			Bundle data = getArguments();
			if (data.containsKey("jsondata")) {
				jsondata = data.getString("jsondata");
				withDrawCashEntity = JSON.parseObject(jsondata, Sdk_WithDrawCashEntity.class);
				// The entity's flag replaces the default "0", so the server decides whether a
				// password is asked.
				pwdFlag = withDrawCashEntity.getPwdFlag();
			}
		}

		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// The server-issued random must be read before InitGuardEdit runs below, because
		// SetGuardEditOther passes it to the widget as its cipher key.
		random = withDrawCashEntity.getRandomForEnc();

		tvOrder = (TextView) view
				.findViewById(getResources().getIdentifier("tv_withdrawcash_order", "id", mActivity.getPackageName()));
		tvRealName = (TextView) view
				.findViewById(getResources().getIdentifier("tv_withdrawcash_name", "id", mActivity.getPackageName()));
		tvFundAcc = (TextView) view.findViewById(
				getResources().getIdentifier("tv_withdrawcash_cashnumber", "id", mActivity.getPackageName()));
		tvBalance = (TextView) view.findViewById(
				getResources().getIdentifier("tv_withdrawcash_restofaccount", "id", mActivity.getPackageName()));
		tvBank = (TextView) view
				.findViewById(getResources().getIdentifier("tv_withdrawcash_bank", "id", mActivity.getPackageName()));
		tvBankAcc = (TextView) view.findViewById(
				getResources().getIdentifier("tv_withdrawcash_cardnumber", "id", mActivity.getPackageName()));
		tvKind = (TextView) view
				.findViewById(getResources().getIdentifier("tv_withdrawcash_kind", "id", mActivity.getPackageName()));
		tvAmt = (TextView) view
				.findViewById(getResources().getIdentifier("tv_withdrawcash_money", "id", mActivity.getPackageName()));
		btnSubmit = (Button) view
				.findViewById(getResources().getIdentifier("btn_withdrawcash_sure", "id", mActivity.getPackageName()));
		pgePay = (PassGuardEdit) view
				.findViewById(getResources().getIdentifier("pge_withdrawcash_pay", "id", mActivity.getPackageName()));
		
		ll_withdrawcash_city = (LinearLayout) view.findViewById(getResources().getIdentifier("ll_withdrawcash_city", "id", mActivity.getPackageName()));
		ll_withdrawcash_kaihujigou = (LinearLayout) view.findViewById(getResources().getIdentifier("ll_withdrawcash_kaihujigou", "id", mActivity.getPackageName()));
		
		tvBranch = (TextView) view.findViewById(getResources().getIdentifier("tv_withdrawcash_openbranch", "id", mActivity.getPackageName()));
		edBindCardProvince=(EditText) view.findViewById(getResources().getIdentifier("ed_withdrawcash_province", "id", mActivity.getPackageName()));
		edBindCardCity=(EditText) view.findViewById(getResources().getIdentifier("ed_withdrawcash_city", "id", mActivity.getPackageName()));
		
		tv_quxian_xiugai=(TextView) view.findViewById(getResources().getIdentifier("tv_quxian_xiugai", "id", mActivity.getPackageName()));
		//软键盘监听
		pwdAdaptationView = view.findViewById(getResources().getIdentifier("pwdAdaptationView", "id", mActivity.getPackageName()));
		// The back button lives in the activity layout, so it is found on mActivity and not on the
		// fragment view.
		cmbc_backBtn = (ImageView) mActivity.findViewById(mActivity.getResources().getIdentifier("cmbc_backBtn", "id", mActivity.getPackageName()));
		
		// QueryFlag "0" hides the city and branch rows. With "1", the branch row shows, and
		// IsHidden "1" keeps the city row invisible but still taking space and disables tvBranch
		// until the modify link is tapped. Any other value leaves both rows as the layout defines
		// them.
		if("0".equals(withDrawCashEntity.getQueryFlag())){//0：不查询，1：查询
			
			Tool.showLog("QueryFlag():0");
			ll_withdrawcash_city.setVisibility(View.GONE);
			ll_withdrawcash_kaihujigou.setVisibility(View.GONE);
			
		}else{
			if("1".equals(withDrawCashEntity.getQueryFlag())){//0：不查询，1：查询
				Tool.showLog("QueryFlag():1");
				
				if("1".equals(withDrawCashEntity.getIsHidden())){//0：不隐藏（显示），1：隐藏
					Tool.showLog("IsHidden():1");
					ll_withdrawcash_city.setVisibility(View.INVISIBLE);
					tvBranch.setEnabled(false);
					ll_withdrawcash_kaihujigou.setVisibility(View.VISIBLE);
				}else{
					Tool.showLog("IsHidden():0");
					ll_withdrawcash_city.setVisibility(View.VISIBLE);
					ll_withdrawcash_kaihujigou.setVisibility(View.VISIBLE);
					tv_quxian_xiugai.setVisibility(View.GONE);
				}
				// Prefills the branch from the entity, so a user who keeps the default branch can
				// submit without a lookup.
				tvBranch.setText(withDrawCashEntity.getOpenBranchName());
				bankBranchEntity.setBankCde(withDrawCashEntity.getOpenBranch());
				bankBranchEntity.setBankBchNam(withDrawCashEntity.getOpenBranchName());
				
				if("1".equals(withDrawCashEntity.getQueryFlag())){
					// Province and city data are parsed only in this branch. The pickers that read
					// listP and mapC sit in rows that are hidden when QueryFlag is "0".
					listP = (ArrayList<Sdk_ProvinceCity>) Tool.getListP(jsondata);
					mapC = (HashMap<String, Object>) Tool.getMapC(jsondata);
				}
				
			}
		}
		
		tv_feiyongmingcheng1 = (TextView) view
				.findViewById(getResources().getIdentifier("tv_withdrawcash_feiyongmingcheng1", "id", mActivity.getPackageName()));
		tv_feiyong1 = (TextView) view.findViewById(
				getResources().getIdentifier("tv_withdrawcash_feiyong1", "id", mActivity.getPackageName()));
		
		tv_feiyongmingcheng2= (TextView) view.findViewById(
				getResources().getIdentifier("tv_withdrawcash_feiyongmingcheng2", "id", mActivity.getPackageName()));
		tv_feiyong2 = (TextView) view.findViewById(
				getResources().getIdentifier("tv_withdrawcash_feiyong2", "id", mActivity.getPackageName()));
		tv_feiyongmingcheng3= (TextView) view.findViewById(
				getResources().getIdentifier("tv_withdrawcash_feiyongmingcheng3", "id", mActivity.getPackageName()));
		tv_feiyong3= (TextView) view.findViewById(
				getResources().getIdentifier("tv_withdrawcash_feiyong3", "id", mActivity.getPackageName()));
		
		
		layout_feiyongmingcheng1 = (LinearLayout) view.findViewById(
				getResources().getIdentifier("layout_withdrawcash_feiyongmingcheng1", "id", mActivity.getPackageName()));
		layout_feiyong1 = (LinearLayout) view.findViewById(
				getResources().getIdentifier("layout_withdrawcash_feiyong1", "id", mActivity.getPackageName()));
	
		layout_feiyongmingcheng2 = (LinearLayout) view.findViewById(
				getResources().getIdentifier("layout_withdrawcash_feiyongmingcheng2", "id", mActivity.getPackageName()));
		layout_feiyong2 = (LinearLayout) view.findViewById(
				getResources().getIdentifier("layout_withdrawcash_feiyong2", "id", mActivity.getPackageName()));
	
		layout_feiyongmingcheng3 = (LinearLayout) view.findViewById(
				getResources().getIdentifier("layout_withdrawcash_feiyongmingcheng3", "id", mActivity.getPackageName()));
		layout_feiyong3 = (LinearLayout) view.findViewById(
				getResources().getIdentifier("layout_withdrawcash_feiyong3", "id", mActivity.getPackageName()));
	
		tvResetPWD = (TextView) view
				.findViewById(getResources().getIdentifier("tvResetPWD", "id", mActivity.getPackageName()));

		
		// Each fee name row and fee amount row is shown only when its entity value is non-null,
		// and amounts get a currency suffix. For example, fee1 "2.00" is shown as "2.00元".
		if(withDrawCashEntity.getFeeName1()!=null){
			layout_feiyongmingcheng1.setVisibility(View.VISIBLE);
			tv_feiyongmingcheng1.setText(withDrawCashEntity.getFeeName1());	
		}else{
			layout_feiyongmingcheng1.setVisibility(View.GONE);
		}
		
		if(withDrawCashEntity.getFee1()!=null){
			layout_feiyong1.setVisibility(View.VISIBLE);
			tv_feiyong1.setText(withDrawCashEntity.getFee1()+"元");
		}else{
			layout_feiyong1.setVisibility(View.GONE);
		}
		
		
		if(withDrawCashEntity.getFeeName2()!=null){
			layout_feiyongmingcheng2.setVisibility(View.VISIBLE);
			tv_feiyongmingcheng2.setText(withDrawCashEntity.getFeeName2());	
		}else{
			layout_feiyongmingcheng2.setVisibility(View.GONE);
		}
		
		if(withDrawCashEntity.getFee2()!=null){
			layout_feiyong2.setVisibility(View.VISIBLE);
			tv_feiyong2.setText(withDrawCashEntity.getFee2()+"元");
		}else{
			layout_feiyong2.setVisibility(View.GONE);
		}
		
		
		if(withDrawCashEntity.getFeeName3()!=null){
			layout_feiyongmingcheng3.setVisibility(View.VISIBLE);
			tv_feiyongmingcheng3.setText(withDrawCashEntity.getFeeName3());	
		}else{
			layout_feiyongmingcheng3.setVisibility(View.GONE);
		}
		
		if(withDrawCashEntity.getFee3()!=null){
			layout_feiyong3.setVisibility(View.VISIBLE);
			tv_feiyong3.setText(withDrawCashEntity.getFee3()+"元");
		}else{
			layout_feiyong3.setVisibility(View.GONE);
		}
		
		ll_cardbind_pwd = (LinearLayout) view.findViewById(
				getResources().getIdentifier("ll_cardbind_pwd", "id", mActivity.getPackageName()));
		// The keyboard is initialised whatever pwdFlag is, and only the visibility of the password
		// row depends on the flag.
		InitGuardEdit(pgePay, random);
		if( pwdFlag.equals( "0" )){
			ll_cardbind_pwd.setVisibility(View.VISIBLE);
		}else{
			ll_cardbind_pwd.setVisibility(View.GONE);
		}
		tvOrder.setText(withDrawCashEntity.getOrderId());
		tvRealName.setText(withDrawCashEntity.getClientName());
		tvFundAcc.setText(withDrawCashEntity.getFundAcc());
		// Balance and amount go through Tool.decimalFormat before display, and the amount also
		// gets the currency suffix.
		String b = Tool.decimalFormat(withDrawCashEntity.getBalance());
		tvBalance.setText(b);
		tvBank.setText(withDrawCashEntity.getBankName());
		tvBankAcc.setText(withDrawCashEntity.getBankAcc());
		tvKind.setText(withDrawCashEntity.getTransName());

		String amt = Tool.decimalFormat(withDrawCashEntity.getAmt());
		tvAmt.setText(amt + "元");


		btnSubmit.setClickable(true);
		
		// Leaving by the back button reports result code 3 and closes the activity, so no
		// withdrawal is sent.
		cmbc_backBtn.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View arg0) {
				mActivity.setResult(3);
				mActivity.finish();
			}
		});		
		
		btnSubmit.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// The button stays unclickable while a request is running. Each early exit below
				// re-enables it, and so do onSuccess and onFail.
				btnSubmit.setClickable(false);
				if(!Tool.isConnectedNow(mActivity)){
    				Message msg = new Message();
    				msg.what = 12;
    				msg.obj = "当前无网络，请您联网！";
    				mHandler.sendMessage(msg);
    				btnSubmit.setClickable(true);
    				
    			}else{
    				
    				if(pwdFlag.equals("0")){
    					// encryptOnly posts its own toast when it fails, so this path only needs
    					// to re-enable the button and return.
    					if (!encryptOnly(pgePay)) {
    						btnSubmit.setClickable(true);
    						return;
    					}
    					payStr = pgePay.getOutput1();
    				}else{
    					payStr = "";
    				}
    				
    				// When a branch is required, an empty branch text blocks submit. Otherwise the
    				// chosen branch code overwrites the entity's open branch before the request is
    				// built.
    				if("1".equals(withDrawCashEntity.getQueryFlag())){
    					
    					Tool.showLog("1");
    					if(tvBranch.getText()==null||"".equals(tvBranch.getText().toString())){
    						Message msg = new Message();
        					msg.what = 12;
        					msg.obj = "请根据省份城市获取开户机构";
        					mHandler.sendMessage(msg);btnSubmit.setClickable(true);
        					return;
    					}
    					withDrawCashEntity.setOpenBranch(bankBranchEntity.getBankCde());
    				}
    				
    				// isback is set before the request, so any later setResultAnswer reports 1 or
    				// 2 instead of 3.
    				showDialog(mActivity, "提现中，请稍候！");
    				isback = true;
    				// messageCode is sent empty because this flow collects no SMS code.
    				Sdk_WithDrawCashSureEntity entity = new Sdk_WithDrawCashSureEntity(
    						withDrawCashEntity.getSecuNo(), withDrawCashEntity.getUsrId(),
    						withDrawCashEntity.getToken(), withDrawCashEntity.getOrderId(),
    						withDrawCashEntity.getBussNo(), payStr,
    						withDrawCashEntity.getTransCode(), "",//messagecode
    						withDrawCashEntity.getFundAcc(), withDrawCashEntity.getFeeName1(),
    						withDrawCashEntity.getFee1(), withDrawCashEntity.getFeeName2(),
    						withDrawCashEntity.getFee2(), withDrawCashEntity.getFeeName3(),
    						withDrawCashEntity.getFee3(), withDrawCashEntity.getOpenBranch());
    				// Field order matches the server's form parameters, and channel is the fixed
    				// value "1401".
    				final NameValuePair[] parametersBody = { 
    						new NameValuePair("secuNo", entity.getSecuNo()), 
    						new NameValuePair("usrId", entity.getUsrId()),
    						new NameValuePair("token", entity.getToken()),
    						new NameValuePair("orderId", entity.getOrderId()),
    						new NameValuePair("bussNo", entity.getBussNo()),
    						new NameValuePair("tradePwd", entity.getTradePwd()),
    						new NameValuePair("fundAcc", entity.getFundAcc()),
    						new NameValuePair("channel", "1401"),
    						new NameValuePair("transCode", entity.getTransCode()),
    						new NameValuePair("messageCode", entity.getMessageCode()),
    						new NameValuePair("feeName1", entity.getFeeName1()),
    						new NameValuePair("fee1", entity.getFee1()),
    						new NameValuePair("feeName2", entity.getFeeName2()),
    						new NameValuePair("fee2", entity.getFee2()),
    						new NameValuePair("feeName3", entity.getFeeName3()),
    						new NameValuePair("fee3", entity.getFee3()),
    						new NameValuePair("openBranch", entity.getOpenBranch()) };
    				String url = Tool.getPropertiesURL(mActivity, "URL") + "netTradePlatform/trans/doWithdrawCashApplyByCust.json";

    				
    				Tool.showLog("durl=" + url);
    				// In onSuccess, a reply that fastjson cannot map gives a timeout toast. Type
    				// "S" sends 114. Any other type is parsed as a failure: PERR or MERR codes
    				// only toast and keep the user on the page, and every other code sends 115
    				// with the raw reply.
    				Sdk_HttpTool.doPost(url, parametersBody, new Sdk_ResponseListener() {

    					@Override
    					public void onSuccess(String t) {
    						btnSubmit.setClickable(true);
    						hideDialog(mActivity);
    						contentShowing = false;
    						withDrawCashSuccessEntity = JSON.parseObject(t, Sdk_WithDrawCashSuccessEntity.class);
    						if (withDrawCashSuccessEntity == null) {
    							Message msgfail = new Message();
    							msgfail.what = 12;
    							msgfail.obj = "网络超时，请重试！";
    							mHandler.sendMessage(msgfail);
    							return;
    						}
    						Tool.showLog("withDrawCashSuccessEntity=" + t.toString());
    						if(!"S".equals(withDrawCashSuccessEntity.getType())){
    							Sdk_FailureEntity failureEntity = JSON.parseObject(t, Sdk_FailureEntity.class);
    							if(ConstantValue.PERR.equals(failureEntity.getRetCode())||(ConstantValue.MERR.equals(failureEntity.getRetCode()))){
    								isSuccess = false;
    								
    								Message msg=new Message();
    								msg.what=12;
    								msg.obj=failureEntity.getRetMsg();
    								mHandler.sendMessage(msg);
    								
    							}else{
    								Message msg=new Message();
    								msg.what=115;
    								msg.obj=t;
    								mHandler.sendMessage(msg);
    								
    							}
    						}else{//交易成功
    							mHandler.sendEmptyMessage(114);
    						}
    					}

    					
    					@Override
    					public void onFail(String code, String msg) {
    						// On transport failure the code and message are joined as "code:msg"
    						// for the toast, and the form stays editable.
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
		});

		// Swaps in ResetPwdFragment in the same container, passing the same jsondata and transFlag
		// 110.
		tvResetPWD.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View arg0) {
				Fragment fragment = new ResetPwdFragment();
				Bundle bundle = new Bundle();
				bundle.putString("jsondata", jsondata);
				bundle.putInt("transFlag", 110);

				fragment.setArguments(bundle);
				FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
				transaction.replace(
						getResources().getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()),
						fragment);
				transaction.commit();
			}
		});

		
		// Picking a province again clears the branch list and the branch text, so submit requires
		// a new branch lookup for the new area.
		edBindCardProvince.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View arg0) {
				Sdk_BankBranchEntityList.clear();
				popWindowContact(getResources().getIdentifier("cmbc_drop_down", "layout", mActivity.getPackageName()), listP,"province");
				tvBranch.setText("");
			}
		});
		
		
		edBindCardCity.setOnClickListener(new NoDoubleClickListener() {
			
			
			@Override
			public void onNoDoubleClick(View arg0) {
				// The city picker opens only after a province pick has built listC.
				if (listC != null && listC.size() != 0 && !edBindCardProvince.getText().equals("")
						&& !edBindCardProvince.getText().equals(null)) {
					
					Sdk_BankBranchEntityList.clear();
					popWindowContact(getResources().getIdentifier("cmbc_drop_down", "layout", mActivity.getPackageName()),
							listC,"city");
					tvBranch.setText("");
				}
			}
		});
		
		
		tvBranch.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// The branch query needs both a province and a city. The first empty field found
				// gets its own toast.
				if(edBindCardProvince.getText().toString().equals("")){
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "请选择开户省份";
					mHandler.sendMessage(msg);
					
				}else if(edBindCardCity.getText().toString().equals("")){
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "请选择开户城市";
					mHandler.sendMessage(msg);
				}else{
					//查询机构
					keyword="";
					currentPage=1;
					// keyword is cleared, so a fresh branch query from the form is never filtered
					// by the last dialog search. currentPage restarts from page 1, because the
					// last paging belonged to the earlier query.
					searchsearchBankBranch(pcode,cityId,keyword,currentPage,1101);
					
				}
			
			}
		});
		
		// Tapping the modify link shows the city row, enables tvBranch and hides the link itself,
		// which undoes the IsHidden "1" layout.
		tv_quxian_xiugai.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View arg0) {
				ll_withdrawcash_city.setVisibility(View.VISIBLE);
				tvBranch.setEnabled(true);
				tv_quxian_xiugai.setVisibility(View.GONE);
			}
		});
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * 获取分支机构
	 */
	public void getPopUpWindowOpenBranch(int ViewId,List<Sdk_BankBranchEntity> Sdk_BankBranchEntityList) {
		
		View view = LayoutInflater.from(mActivity).inflate(ViewId, null);
		
		int width = tvBranch.getWidth();
		
		openBranchpWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		ListView drop_down_contact_lv = (ListView) view.findViewById(getResources().getIdentifier("drop_down_lv", "id", mActivity.getPackageName()));
		
		Sdk_OpenBranchAdapter openBranchAdapter = new Sdk_OpenBranchAdapter(mActivity, Sdk_BankBranchEntityList, getResources().getIdentifier("cmbc_drop_down_item", "layout", mActivity.getPackageName()));
		drop_down_contact_lv.setAdapter(openBranchAdapter);
		drop_down_contact_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				Sdk_OpenBranchAdapter openBranchAdapter = (Sdk_OpenBranchAdapter) arg0.getAdapter();
				bankBranchEntity = openBranchAdapter.getItem(position);
				tvBranch.setText(bankBranchEntity.getBankBchNam());
				openBranchpWindow.dismiss();
				
			}
		});


		// Being focusable, having a background drawable and being outside-touchable together let a
		// tap outside close the window.
		openBranchpWindow.setFocusable(true);
		openBranchpWindow.setBackgroundDrawable(new BitmapDrawable());
		openBranchpWindow.setOutsideTouchable(true);
		openBranchpWindow.update();

		openBranchpWindow.showAsDropDown(tvBranch);
	}

	/**
	 * Uses one drop-down for both pickers. The which value picks the anchor field, the width and
	 * what a row click stores.
	 */
	private void popWindowContact(int viewId, List<Sdk_ProvinceCity> list, final String which) {

		View view = LayoutInflater.from(mActivity).inflate(viewId, null);

		int width = 0;

		if (which == "city") {
			width = edBindCardCity.getWidth();
			pWindowAdress = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			width = edBindCardProvince.getWidth();
			pWindowAdress = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		ListView drop_down_contact_lv = (ListView) view
				.findViewById(getResources().getIdentifier("drop_down_lv", "id", mActivity.getPackageName()));
		Sdk_AreaAdapter areaAdapter = new Sdk_AreaAdapter(mActivity, list);
		drop_down_contact_lv.setAdapter(areaAdapter);
		drop_down_contact_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (which == "province") {
					
					// A province pick stores its id and name, rebuilds listC for it and clears the
					// city field, so a city from the previous province cannot remain.
					pcode = listP.get(position).getId();
					currentProvince = listP.get(position).getName();
					
					initCity(pcode);
					
					setEdit(currentProvince, "");
					
					pWindowAdress.dismiss();
				} else if (which == "city") {
					// City rows index into listC, which was built by the latest province pick.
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
		pWindowAdress.update();
		if (which == "province") {
			pWindowAdress.showAsDropDown(edBindCardProvince);
		} else if (which == "city") {
			pWindowAdress.showAsDropDown(edBindCardCity);
		}

	}

	/**
	 * pcode must be a key of mapC, and its value must be a map of city entries that Tool.map2List
	 * turns into the city list.
	 */
	private void initCity(String pcode){
		Object o = mapC.get(pcode);
		Tool.showLog("绑卡 城市初始化==="+o.toString());
		Map<String,String> mapCity=(Map<String, String>) o;
		listC = (ArrayList<Sdk_ProvinceCity>) Tool.map2List(mapCity);
		
	}
	private void setEdit(String currentProvince,String currentCity) {
		edBindCardProvince.setText(currentProvince);
		edBindCardCity.setText(currentCity);
		
	}
	
	/**
	 * Checks run in order: a null widget or a getOutput3 of 0 fails first, then an input shorter
	 * than 6 characters, then checkMatch. Each failure posts the same format toast, and only a
	 * passing checkMatch returns true.
	 */
	public boolean encryptOnly(PassGuardEdit openAccountPay) {
		
		boolean flag = false;
		if (openAccountPay == null || openAccountPay.getOutput3()==0) {
			Message msg = new Message();
			msg.what = 12;
			msg.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
			mHandler.sendMessage(msg);
		
		} else {
			int len = openAccountPay.getInputLength();
			if (len < 6) {
				Message msg = new Message();
				msg.what = 12;
				msg.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
				mHandler.sendMessage(msg);
				
			} else {
				boolean isCheckMatch1 = openAccountPay.checkMatch();
				if (isCheckMatch1) {
					flag = true;
				} else {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "交易密码格式不对！ 最少6位且数字和字母的组合";
					mHandler.sendMessage(msg);
		
				}
			}
		}
		return flag;
	}

	/**
	 * Posts 6 before sending. On reply, a retCode of "0000" posts 7 and anything else posts 8,
	 * including a reply whose JSON cannot be parsed, because retCode then stays "". A null, "null"
	 * or empty reply gets the no-network toast.
	 */
	public void sendSmsCheckRequest(final SMSCheckEntity entity) {
		if (!Tool.isConnectedNow(mActivity)) {
			hideDialog(mActivity);
			Message msgfail = new Message();
			msgfail.what = 12;
			msgfail.obj = "当前无网络，请您联网！";
			mHandler.sendMessage(msgfail);
		} else {
			final String url = Tool.getPropertiesURL(mActivity.getApplicationContext(), "URL") + "netTradePlatform/trans/sendMsgCode.json";

			Tool.showLog("绑卡发送验证码url=" + url);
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
					new NameValuePair("issueMode", entity.getIssueMode()) };
			
			Sdk_HttpTool.doPost(url, parametersBody, new Sdk_ResponseListener() {

				@Override
				public void onSuccess(String t) {
					hideDialog(mActivity);
					if (t != null && !("null".equals(t)) && !"".equals(t)) {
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
     * Runs on the UI thread and dismisses any current loading dialog before making a new one, so
     * at most one is held in dialogLoading.
     */
    void showDialog(final Activity activity,final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != dialogLoading) {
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
     * Waits one second on the calling thread, then posts the dismissal to the UI thread. The null
     * check lets a repeated call do nothing.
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
                if (null != dialogLoading) {
                    dialogLoading.dismiss();
                    dialogLoading = null;
                }
            }
        });

    }
    
    /**
     * Server-issued random from the entity, passed to the password widget as its cipher key.
     */
    private String random;

/**
 * Input keys are limited to letters and digits, with the symbol keyboard off. SetGuardEditOther
 * must run before initPassGuardKeyBoard.
 */
public void InitGuardEdit(PassGuardEdit guardEdit, String random) {

	guardEdit.setButtonPress(true);
	guardEdit.setInputRegex("[0-9a-zA-Z]");
	// The match pattern needs a run of digits followed by a letter, or a run of letters followed
	// by a digit, before any further letters or digits. "abc123" fits it; "123456" and "abcdef" do
	// not.
	guardEdit.setMatchRegex("(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}");
	guardEdit.setSymbolKeyboardDisplay(false);
	SetGuardEditOther(guardEdit);
	guardEdit.initPassGuardKeyBoard();
	
}

private void SetGuardEditOther(PassGuardEdit guardEdit) {
	// The RSA public key and its signature come from properties through Tool.getPropertiesURL, and
	// encryption is switched on with the server random as cipher key.
	guardEdit.setPublicKey(0, Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY"), Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY_SIG"));
	guardEdit.setEncrypt(true);
	guardEdit.setCipherKey(random);
	guardEdit.setIsBlankSpace(false);
	guardEdit.setKeyBoardShowAction(showAction);
	guardEdit.setKeyBoardHideAction(hideAction);
}
	
	/**
	 * Result code 1 means a submit was sent and it succeeded, 2 means a submit was sent without
	 * success, and 3 means no submit was flagged. The context string is always put in the intent.
	 */
	public void setResultAnswer(String context) {
		Intent it = new Intent();
		it.putExtra("context", context);
		if (contentShowing) {
			contentShowing = false;
			
		}
		if (isback) {
			if (isSuccess)
				mActivity.setResult(1, it);
			else
				mActivity.setResult(2, it);
		} else {
			mActivity.setResult(3, it);
		}
	}
	
	
	
	/**
	 * request 1101 is the form lookup and answers with handler code 15, which opens the dialog;
	 * any other value answers with 1108, which refreshes it. currentPageSize and totalPage are
	 * taken from the reply when present.
	 */
	private void searchsearchBankBranch(String pcode, String cIdnew, String keyword,int currentPage,final int request) {
		
		final NameValuePair[] parametersBody = { 
				new NameValuePair("secuNo", withDrawCashEntity.getSecuNo()),
				new NameValuePair("usrId", withDrawCashEntity.getUsrId()), 
				new NameValuePair("token", withDrawCashEntity.getToken()), 
				new NameValuePair("city", cIdnew),
				new NameValuePair("province", pcode),
				new NameValuePair("bankNo", withDrawCashEntity.getBankNo()),
				new NameValuePair("keyword", keyword),
				new NameValuePair("currentPage", String.valueOf(currentPage)),
				new NameValuePair("pageSize", String.valueOf(pageSize)) 
				
		};

		String url = Tool.getPropertiesURL(mActivity, "URL") + "netTradePlatform/trans/fetchOrganForWeb.json";

		Tool.showLog("durl=" + url);
		if(1101 == request){
			showDialog(mActivity, "正在获取分支机构列表，请稍候！");
		}else{
			showDialog(mActivity, "正在查询分支机构列表，请稍候！");
		}
		
		Sdk_HttpTool.doPost(url, parametersBody, new Sdk_ResponseListener() {

			@Override
			public void onSuccess(String t) {
				hideDialog(mActivity);
				Tool.showLog("分支机构="+t);
				
				try {
					JSONObject info = new JSONObject(t);
					if (info.has("currentPageSize")) {
						currentPageSize=info.getInt("currentPageSize");
					}
					if (info.has("totalPage")) {
						totalPage=info.getInt("totalPage");
					}
					if (info.has("organs")) {
						JSONArray organsArray = info.getJSONArray("organs");
						// The list is replaced only when the reply has at least one organ, so an
						// empty page keeps the old rows and shows a toast instead. A reply without
						// organs posts nothing.
						if(organsArray!=null && organsArray.length()>0){
							Sdk_BankBranchEntityList.clear();
							for (int i = 0; i < organsArray.length(); i++) {
								Sdk_BankBranchEntity BankBranchEntityTemp=new Sdk_BankBranchEntity();
								JSONObject Sdk_BankBranchEntityinfo = (JSONObject) organsArray.get(i);
								// Each field is copied only if present, and it is trimmed. A JSON
								// error is only printed, and no message is posted for it.
								if (Sdk_BankBranchEntityinfo.has("bankCde")) {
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
								if (Sdk_BankBranchEntityinfo.has("bankBchNam")) {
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
							if(1101 == request){
								mHandler.sendEmptyMessage(15);
							}else{
								mHandler.sendEmptyMessage(1108);
							}
							
						}else{
							Message msgfail = new Message();
							msgfail.what = 12;
							msgfail.obj = "没有您要查询的机构信息";
							mHandler.sendMessage(msgfail);

						}
					}
					
				} catch (JSONException e) {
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
	 * Builds the branch search dialog at 300 by 500 dp. It assigns the page-button fields and
	 * openBranchAdapter that mHandler uses, and the adapter wraps the shared result list.
	 */
	private void showSearchBranchDialog(Context mContext, List<Sdk_BankBranchEntity> Sdk_BankBranchEntityList) {
		final Dialog mDialog = new Dialog(mContext, mContext.getResources()
				.getIdentifier("cmbc_mApplyDialogStyle", "style", mActivity.getPackageName()));
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(
				mContext.getResources().getIdentifier("cmbc_branch_select_dilog", "layout", mContext.getPackageName()),
				null);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(mView);

		// setContentView has already attached mView, so layout params exist here to resize.
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		lp.width = CommonViewFunc.dip2px(mContext, 300);
		
		lp.height = CommonViewFunc.dip2px(mContext, 500);
		mView.setLayoutParams(lp);

		ImageView cancelImageView = (ImageView) mView
				.findViewById(mContext.getResources().getIdentifier("cancelImageView", "id", mContext.getPackageName()));
		TextView clearTextView = (TextView) mView
				.findViewById(mContext.getResources().getIdentifier("clearTextView", "id", mContext.getPackageName()));
		TextView queryTextView = (TextView) mView
				.findViewById(mContext.getResources().getIdentifier("queryTextView", "id", mContext.getPackageName()));
		final EditText et_inputETxt = (EditText) mView
				.findViewById(mContext.getResources().getIdentifier("et_inputETxt", "id", mContext.getPackageName()));

		shouyeTextView = (TextView) mView
				.findViewById(mContext.getResources().getIdentifier("shouyeTextView", "id", mContext.getPackageName()));
		shangyiyeTextView = (TextView) mView.findViewById(
				mContext.getResources().getIdentifier("shangyiyeTextView", "id", mContext.getPackageName()));
		dangqianyeTextView = (TextView) mView.findViewById(
				mContext.getResources().getIdentifier("dangqianyeTextView", "id", mContext.getPackageName()));
		xiayiyeTextView = (TextView) mView
				.findViewById(mContext.getResources().getIdentifier("xiayiyeTextView", "id", mContext.getPackageName()));
		moyeTextView = (TextView) mView
				.findViewById(mContext.getResources().getIdentifier("moyeTextView", "id", mContext.getPackageName()));
		
		ListView cmbc_ListView = (ListView) mView
				.findViewById(mContext.getResources().getIdentifier("cmbc_ListView", "id", mContext.getPackageName()));
		
		openBranchAdapter = new Sdk_OpenBranchAdapter(mActivity, Sdk_BankBranchEntityList, getResources().getIdentifier("cmbc_drop_down_item", "layout", mActivity.getPackageName()));
		cmbc_ListView.setAdapter(openBranchAdapter);
		

		cancelImageView.setOnClickListener(new NoDoubleClickListener(){

			@Override
			public void onNoDoubleClick(View arg0) {
				mDialog.dismiss();
			}
			
		});
		//清空按钮
		clearTextView.setOnClickListener(new NoDoubleClickListener(){

			@Override
			public void onNoDoubleClick(View arg0) {
				et_inputETxt.setText("");
			}
			
		});
		//查询按钮
		queryTextView.setOnClickListener(new NoDoubleClickListener(){

			
			@Override
			public void onNoDoubleClick(View arg0) {
				// A query needs non-empty text. It restarts at page 1 and stores the text in
				// keyword, so later paging keeps the same filter.
				if (et_inputETxt.getText().toString().equals("")) {
					Message msgfail = new Message();
					msgfail.what = 12;
					msgfail.obj = "请输入查询关键字";
					mHandler.sendMessage(msgfail);
				} else {
					currentPage=1;
					keyword = et_inputETxt.getText().toString();
					searchsearchBankBranch(pcode, cityId, keyword, currentPage,1108);
				}
				
				
			}
			
		});
		//首页按钮
		shouyeTextView.setOnClickListener(new NoDoubleClickListener(){

			
			@Override
			public void onNoDoubleClick(View arg0) {
				
				// Button states are set right away from the totalPage of the previous reply.
				// Handler code 1108 applies them again once the new page arrives.
				currentPage=1;
				searchsearchBankBranch(pcode, cityId, keyword, currentPage,1108);
				shouyeTextView.setEnabled(false);
				shangyiyeTextView.setEnabled(false);
				if(currentPage<totalPage){
					xiayiyeTextView.setEnabled(true);
					moyeTextView.setEnabled(true);
				}else{
					xiayiyeTextView.setEnabled(false);
					moyeTextView.setEnabled(false);
				}
				
				
			}
			
		});
		shangyiyeTextView.setOnClickListener(new NoDoubleClickListener(){

			
			@Override
			public void onNoDoubleClick(View arg0) {
				// Previous stops at page 1. Example: page 2 of 3 becomes 1, which disables first
				// and previous and enables next and last.
				if(currentPage>1){
					currentPage=currentPage-1;
				}
				searchsearchBankBranch(pcode, cityId, keyword, currentPage,1108);
				if(currentPage==1){
					shangyiyeTextView.setEnabled(false);
					shouyeTextView.setEnabled(false);
				}
				if(currentPage<totalPage){
					xiayiyeTextView.setEnabled(true);
					moyeTextView.setEnabled(true);
				}else{
					xiayiyeTextView.setEnabled(false);
					moyeTextView.setEnabled(false);
				}
				
				
			}
			
		});
		
		xiayiyeTextView.setOnClickListener(new NoDoubleClickListener(){

			
			@Override
			public void onNoDoubleClick(View arg0) {
				
				// Next stops at totalPage. Example: page 2 of 3 becomes 3, which disables next and
				// last and enables first and previous.
				if(currentPage<totalPage){
					currentPage=currentPage+1;
				}
				searchsearchBankBranch(pcode, cityId, keyword, currentPage,1108);
				
				if(currentPage==totalPage){
					xiayiyeTextView.setEnabled(false);
					moyeTextView.setEnabled(false);
				}
				
				if(currentPage>1){
					shangyiyeTextView.setEnabled(true);
					shouyeTextView.setEnabled(true);
				}else{
					shangyiyeTextView.setEnabled(false);
					shouyeTextView.setEnabled(false);
				}
			}
			
		});
		
		moyeTextView.setOnClickListener(new NoDoubleClickListener(){

			
			@Override
			public void onNoDoubleClick(View arg0) {
				// Jumps to totalPage. With a totalPage of 1 this disables all four buttons.
				currentPage=totalPage;
				searchsearchBankBranch(pcode, cityId, keyword, currentPage,1108);
				xiayiyeTextView.setEnabled(false);
				moyeTextView.setEnabled(false);
				
				if(currentPage>1){
					shangyiyeTextView.setEnabled(true);
					shouyeTextView.setEnabled(true);
				}else{
					shangyiyeTextView.setEnabled(false);
					shouyeTextView.setEnabled(false);
				}
				
				
				
			}
			
		});
		
		cmbc_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {

				// The picked row becomes the submitted branch, and its name fills tvBranch, which
				// the submit check reads.
				bankBranchEntity = (Sdk_BankBranchEntity) adapterView.getAdapter().getItem(position);
				tvBranch.setText(bankBranchEntity.getBankBchNam() + "");

				mDialog.dismiss();

			}
		});
		
		mDialog.show();
	}

	@Override
	public void onDestroyView() {

		// Releases the password widget with the view and clears the field, so later code cannot
		// reach the released widget.
		if (pgePay != null) {
			pgePay.destory();
			pgePay = null;
		}
		super.onDestroyView();
	}

}
