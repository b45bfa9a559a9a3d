/*
 * Hosts a payment screen that reads an int "type" and a "jsondata" string from the launching
 * intent, shows a fragment chosen by that type, and shows a two-page banner that advances itself.
 * A background thread posts message 5 to mHandler every five seconds, and mHandler moves the
 * ViewPager on the UI thread. The page listener keeps the indicator dots and currentIndex in step.
 * onActivityResult reads "pay_result": success returns a result and finishes, while fail or cancel
 * call requestPhone. requestPhone posts to the server and sends its outcome back through mHandler
 * as a toast (12) or a failure fragment (116 or 117).
 */
package com.landania.pay.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.landania.pay.adapter.Cmbc_AdAdapter;
import com.landania.pay.listener.Sdk_ResponseListener;
import com.landania.pay.model.Sdk_BindCardEntity;
import com.landania.pay.model.Sdk_BindCardSuccessEntity;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.model.Sdk_RequestPhoneSmsEntity;
import com.landania.pay.model.Sdk_RequestPhoneSuccessEntity;
import com.landania.pay.util.ConstantValue;
import com.landania.pay.util.Sdk_HttpTool;
import com.landania.pay.util.Tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayMainActivity extends Activity {

	/**
	 * Public static, so every instance shares it; on a "success" pay_result its getContext()
	 * becomes the "context" extra of the result.
	 */
	public static Sdk_BindCardSuccessEntity bindCardSuccessEntity = new Sdk_BindCardSuccessEntity();
	/**
	 * Replaced in requestPhone by the parsed resend response; message 116 reads its
	 * getMobileStar(), and requestPhone sends 116 only after assigning it.
	 */
	public static Sdk_RequestPhoneSuccessEntity phoneSuccessEntity = new Sdk_RequestPhoneSuccessEntity();
	/**
	 * Selects the fragment in init; the default 0 matches no case, so the container stays empty.
	 */
	private int type = 0;
	/**
	 * Passed unchanged to every fragment under the "jsondata" key, and also parsed in init for the
	 * platform and company names.
	 */
	private String jsondata = "";
	private ImageView cmbc_backBtn;
	private TextView cmbc_titletTxtView;
	private ViewPager cmbc_vp_viewPager;
	private LinearLayout cmbc_points;
	private Bitmap bm1;
	private Bitmap bm2;
	private Cmbc_AdAdapter adAdapter;
	private List<Bitmap> bs;
	private Bitmap on;
	private Bitmap off;
	/**
	 * Index of the lit dot; viewPagerChange also treats it as the current page to pick the next
	 * one.
	 */
	private int currentIndex;
	private ImageView[] points;
	public static Boolean isback;
	private LinearLayout companyAndFlat;
	/**
	 * Assigned only for type 103; requestPhone builds the resend parameters from it.
	 */
	private Sdk_BindCardEntity bindCardEntity;
	/**
	 * Volatile because the banner thread reads it off the UI thread while onDestroy writes it on
	 * the UI thread.
	 */
	private volatile boolean destroyed;
    private Activity mActivity;
	/**
	 * One static dialog for all instances; showDialog and hideDialog replace or dismiss it only
	 * inside runOnUiThread.
	 */
	public static DialogLoading dialogLoading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Layouts and ids are resolved by name through getIdentifier against getPackageName(), so
		// the host package must provide resources with these exact names.
		setContentView(getResources().getIdentifier("cmbc_activity_main", "layout", getPackageName()));
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("type")) {
				type = intent.getIntExtra("type", 0);
			}
			if (intent.hasExtra("jsondata")) {
				jsondata = intent.getStringExtra("jsondata");
			}
		}
		initAd();
		companyAndFlat = (LinearLayout) findViewById(getResources().getIdentifier("ll_company_and_flatform", "id", getPackageName()));
		cmbc_backBtn = (ImageView) findViewById(getResources().getIdentifier("cmbc_backBtn", "id", getPackageName()));
		cmbc_titletTxtView = (TextView) findViewById(getResources().getIdentifier("cmbc_titletTxtView", "id", getPackageName()));
		cmbc_backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 3 marks leaving through the title-bar button; onKeyDown keeps the
				// hardware back key from closing the screen.
				setResult(3);
				finish();
			}
		});
		// Runs last because it needs companyAndFlat and the title view found above.
		init(type, jsondata);
	}

	private void initAd() {
		cmbc_vp_viewPager = (ViewPager) findViewById(getResources().getIdentifier("cmbc_vp_viewPager", "id", this.getPackageName()));
		// The dot bitmaps are decoded before initPoints, which uses them to draw the dots.
		on = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("cmbc_point_1", "drawable", this.getPackageName()));
		off = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("cmbc_point_2", "drawable", this.getPackageName()));
		initViewPager();
		initPoints();
		viewPager5sChange();
	}

	private void viewPager5sChange() {
		// Sleeps before each send, so the first advance comes five seconds after creation; an
		// interrupt ends the loop.
		new Thread() {
			public void run() {
				try {
					// Posts message 5 every 5000 ms until ConstantValue.isRunning is false or this
					// activity is destroyed.
					while (ConstantValue.isRunning && !destroyed) {
						this.sleep(5000);
						mHandler.sendEmptyMessage(5);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void initViewPager() {
		InputStream isone = getResources().openRawResource(getResources().getIdentifier("cmbc_shouye", "drawable", this.getPackageName()));
		bm1 = Tool.readBitMap(isone);
		InputStream istwo = getResources().openRawResource(getResources().getIdentifier("cmbc_guanli", "drawable", this.getPackageName()));
		bm2 = Tool.readBitMap(istwo);
		bs = new ArrayList<Bitmap>();
		// bm2 is added first, so page 0 shows the cmbc_guanli image and page 1 shows cmbc_shouye.
		bs.add(bm2);
		bs.add(bm1);
		adAdapter = new Cmbc_AdAdapter(this, bs);
		cmbc_vp_viewPager.setAdapter(adAdapter);
		// onPageSelected fires for swipes and for setCurrentItem calls alike, so the dots follow
		// both.
		cmbc_vp_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				setPointColor(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
		try {
			isone.close();
			istwo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initPoints() {
		cmbc_points = (LinearLayout) findViewById(getResources().getIdentifier("cmbc_points", "id", this.getPackageName()));
		// Exactly two dots, one for each of the two pages in bs; both share one 10x10 pixel
		// LayoutParams with 6-pixel side margins.
		points = new ImageView[2];
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
		lp.setMargins(6, 0, 6, 0);
		for (int i = 0; i < points.length; i++) {
			points[i] = new ImageView(this);
			points[i].setLayoutParams(lp);
			points[i].setImageBitmap(off);
			cmbc_points.addView(points[i]);
		}
		currentIndex = 0;
		// Page 0 is shown first, so dot 0 starts lit.
		points[currentIndex].setImageBitmap(on);
	}

	/**
	 * 更新当前页对应的指示点
	 */
	private void setPointColor(int position) {
		// Out-of-range or repeated positions change nothing. For example, moving from 1 to 0
		// lights dot 0, dims dot 1 and sets currentIndex to 0.
		if (position < 0 || position > bs.size() - 1 || currentIndex == position) {
			return;
		}
		points[position].setImageBitmap(on);
		points[currentIndex].setImageBitmap(off);
		currentIndex = position;
	}

	Timer timer = new Timer();
	/**
	 * Created on the UI thread during construction, so handleMessage runs there; the banner thread
	 * and the network callbacks post here so that only this thread touches views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 5:
				// The pager advances only once initViewPager has assigned it and before destroy.
				if (cmbc_vp_viewPager != null && !destroyed) {
					viewPagerChange();
				}
				break;
				case 12:
					// msg.obj carries the text set by requestPhone: no network, a response that
					// parsed to null, or the onFail message.
					Toast.makeText(mActivity,msg.obj.toString(),Toast.LENGTH_LONG).show();
					break;
				case 116:
					//返回成功
					cmbc_titletTxtView.setText("支付遇到问题");
					// Sent only when the resend response type is "S"; the masked phone number from
					// phoneSuccessEntity goes into the context text, and fastjson serialises the
					// entity for FailFragment.
					Sdk_FailureEntity failureEntity = new Sdk_FailureEntity();
					failureEntity.setRetMsg("绑卡失败！");
					failureEntity.setContext("		请查收"+phoneSuccessEntity.getMobileStar()+"手机收到的短信按短信指定金额进行线下转账(柜台、网银、手机银行均可),进而完成相应银行卡的绑定操作。"+ "\n" +
							"		未绑定前，如需更换其他银行卡，可直接重新发起绑卡操作。");
					String jsondata = JSON.toJSONString(failureEntity);
					Bundle uupaydata = new Bundle();
					uupaydata.putString("jsondata", jsondata);
					uupaydata.putString("transName", "个人绑卡失败！");
					FailFragment uupayfailFragment = new FailFragment();
					uupayfailFragment.setArguments(uupaydata);
					changeFragment(uupayfailFragment);
					break;
			case 117:
				//返回失败
				String errorMsg="";
				// msg.obj is the raw response; if it fails to parse or has no retMsg, errorMsg
				// stays empty and the context is the error prefix alone.
				try {
					JSONObject object = new JSONObject((String)msg.obj);
					if (object.has("retMsg")) {
						errorMsg = (String) object.get("retMsg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				cmbc_titletTxtView.setText("支付遇到问题");
				Sdk_FailureEntity fe = new Sdk_FailureEntity();
				fe.setRetMsg("绑卡失败！");
				fe.setContext("错误:"+errorMsg);
				String jsondata1 = JSON.toJSONString(fe);
				Bundle uupaydata1 = new Bundle();
				uupaydata1.putString("jsondata", jsondata1);
				uupaydata1.putString("transName", "个人绑卡失败！");
				FailFragment failFragment = new FailFragment();
				failFragment.setArguments(uupaydata1);
				changeFragment(failFragment);
				break;

			default:
				break;
			}
			// Passes every message, handled or not, on to the base Handler.
			super.handleMessage(msg);
		}
	};

	/**
	 * Wraps over the two pages: from 1 it returns to 0, and from 0 it goes to 1.
	 */
	public void viewPagerChange() {
		if (currentIndex == 1) {
			cmbc_vp_viewPager.setCurrentItem(0);
		} else {
			cmbc_vp_viewPager.setCurrentItem((currentIndex + 1));
		}
	}

	private void init(int type, String jsondata) {
		// 判断是否显示公司和平台信息
		try {
			// An empty or malformed jsondata, or a missing key, throws here; the block below is
			// skipped, the layout's own visibility remains, and the switch still runs.
			JSONObject jsonObject = new JSONObject(jsondata);
			String p2pPlatName = jsonObject.getString("p2pPlatName");
			String companyName = jsonObject.getString("companyName");
			// Either name being non-empty shows the block and fills both fields, even if one of
			// them is empty.
			if ((p2pPlatName != null && !"".equals(p2pPlatName)) || (companyName != null && !"".equals(companyName))) {
				companyAndFlat.setVisibility(View.VISIBLE);
				EditText platNameET = (EditText) findViewById(getResources().getIdentifier("et_platform_name", "id", this.getPackageName()));
				platNameET.setText(p2pPlatName);
				EditText cpNameET = (EditText) findViewById(getResources().getIdentifier("et_company_name", "id", this.getPackageName()));
				cpNameET.setText(companyName);
			} else {
				companyAndFlat.setVisibility(View.GONE);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// 开始显示对应的界面
		Bundle data = new Bundle();
		// Every fragment gets the same unparsed jsondata; only case 103 also parses it into an
		// entity here.
		data.putString("jsondata", jsondata);
		// Each listed type sets a title and replaces the container's fragment; values not listed,
		// such as 108, leave the title and container untouched.
		switch (type) {
		case 101:
			cmbc_titletTxtView.setText("个人开户");
			OpenAccountPriFragment accountPriFragment = new OpenAccountPriFragment();
			accountPriFragment.setArguments(data);
			changeFragment(accountPriFragment);
			break;
		case 102:
			cmbc_titletTxtView.setText("单位开卡");
			OpenAccountPubFragment accountPubFragment = new OpenAccountPubFragment();
			accountPubFragment.setArguments(data);
			changeFragment(accountPubFragment);
			break;
		case 103:
			// The only case that fills bindCardEntity, which a later fail or cancel result needs
			// for requestPhone.
			bindCardEntity = JSON.parseObject(jsondata, Sdk_BindCardEntity.class);
			cmbc_titletTxtView.setText("银行卡绑定(对私)");
			BindCardPriFragment bindCardPriFragment = new BindCardPriFragment();
			bindCardPriFragment.setArguments(data);
			changeFragment(bindCardPriFragment);
			break;
		case 104:
			cmbc_titletTxtView.setText("银行卡绑定(对公)");
			BindCardPubFragment bindCardPubFragment = new BindCardPubFragment();
			bindCardPubFragment.setArguments(data);
			changeFragment(bindCardPubFragment);
			break;
		case 105:
			cmbc_titletTxtView.setText("银行卡解绑");
			UnbindCardFragment unbindCardFragment = new UnbindCardFragment();
			unbindCardFragment.setArguments(data);
			changeFragment(unbindCardFragment);
			break;
		case 106:
			cmbc_titletTxtView.setText("充值");
			RechargeFragment rechargeFragment = new RechargeFragment();
			rechargeFragment.setArguments(data);
			changeFragment(rechargeFragment);
			break;
		case 107:
			cmbc_titletTxtView.setText("客户信息修改");
			ClientInfoUpdateFragment clientInfoUpdateFragment = new ClientInfoUpdateFragment();
			clientInfoUpdateFragment.setArguments(data);
			changeFragment(clientInfoUpdateFragment);
			break;
		case 110:
			cmbc_titletTxtView.setText("提现");
			DrawCashFragment drawCashFragment = new DrawCashFragment();
			drawCashFragment.setArguments(data);
			changeFragment(drawCashFragment);
			break;
		case 112:
			cmbc_titletTxtView.setText("密码设置(对私)");
			CreatePasswordPriFragment createPasswordFragment = new CreatePasswordPriFragment();
			createPasswordFragment.setArguments(data);
			changeFragment(createPasswordFragment);
			break;
		case 113:
			cmbc_titletTxtView.setText("客户发起交易");
			TransApplyFragment transApplyFragment = new TransApplyFragment();
			transApplyFragment.setArguments(data);
			changeFragment(transApplyFragment);
			break;
		case 115:
			// Hides the company block whatever the JSON contained.
			companyAndFlat.setVisibility(View.GONE);
			cmbc_titletTxtView.setText("交易失败");
			FailFragment failFragment = new FailFragment();
			failFragment.setArguments(data);
			changeFragment(failFragment);
			break;
		case 116:
			cmbc_titletTxtView.setText("订单支付");
			TransferByClientFragment byClientFragment = new TransferByClientFragment();
			byClientFragment.setArguments(data);
			changeFragment(byClientFragment);
			break;
		case 118:
			cmbc_titletTxtView.setText("客户签约(对私)");
			CheckInPriFragment checkInPriFragment = new CheckInPriFragment();
			checkInPriFragment.setArguments(data);
			changeFragment(checkInPriFragment);
			break;
		case 119:
			cmbc_titletTxtView.setText("客户签约(对公)");
			CheckInPubFragment checkInPubFragment = new CheckInPubFragment();
			checkInPubFragment.setArguments(data);
			changeFragment(checkInPubFragment);
			break;
		case 122:
			cmbc_titletTxtView.setText("密码设置(对公)");
			CreatePasswordPubFragment passwordPubFragment = new CreatePasswordPubFragment();
			passwordPubFragment.setArguments(data);
			changeFragment(passwordPubFragment);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null data intent is handled; pay_result is compared ignoring case, and any
		// other value is passed on to super without further action.
		if (data != null) {
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				Tool.showLog("UUPAYsuccess");
				// Result code 1 with the shared success context, then finish; fail and cancel both
				// ask the server to resend the SMS.
				setResultAnswer(bindCardSuccessEntity.getContext());
				finish();
			} else if (str.equalsIgnoreCase("fail")) {
				Tool.showLog("UUPAYfail");
				requestPhone();
			} else if (str.equalsIgnoreCase("cancel")) {
				Tool.showLog("UUPAYCANCEL");
				requestPhone();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void requestPhone() {
		final Message msgfail = new Message();

		// With no connection the dialog is dismissed and message 12 shows a toast; no request is
		// made.
		if (!Tool.isConnectedNow(PayMainActivity.this)) {
			hideDialog(mActivity);
			msgfail.what = 12;
			msgfail.obj="当前无网络，请您联网！";
			mHandler.sendMessage(msgfail);
		} else {
			// Base address comes from the "URL" property, with the resend path appended.
			String url = Tool.getPropertiesURL(mActivity.getApplicationContext(), "URL") + "netTradePlatform/trans/messageResendByCust.json";
			Tool.showLog("绑卡发送验证码url="+url);
			Sdk_RequestPhoneSmsEntity entity = new Sdk_RequestPhoneSmsEntity(bindCardEntity.getOrderId(),bindCardEntity.getFundAcc(),bindCardEntity.getSecuNo(),bindCardEntity.getToken(),bindCardEntity.getTransCode(),bindCardEntity.getTransDate(),bindCardEntity.getTransTime(),bindCardEntity.getUsrId());
			// transDate and transTime are sent as empty strings, even though the entity carries
			// values for them.
			NameValuePair[] nameValuePairList = new NameValuePair[] {
					new NameValuePair("secuNo", entity.getSecuNo()),
					new NameValuePair("usrId", entity.getUsrId()),
					new NameValuePair("token", entity.getToken()),
					new NameValuePair("orderId", entity.getOrderId()),
					new NameValuePair("fundAcc", entity.getFundacc()),
					new NameValuePair("transCode", entity.getTransCode()),
					new NameValuePair("transDate", ""),
					new NameValuePair("transTime", ""),
					new NameValuePair("channel", "1401"),
			};
			// Outcome routing: a null parse sends 12, type "S" sends 116, and anything else sends
			// 117 with the raw response.
			Sdk_HttpTool.doPost(url, nameValuePairList, new Sdk_ResponseListener() {
				@Override
				public void onSuccess(String response) {
					// Each callback dismisses the loading dialog before posting its message, so
					// the dialog is gone before the next screen or toast.
					hideDialog(mActivity);
					phoneSuccessEntity = JSON.parseObject(response, Sdk_RequestPhoneSuccessEntity.class);
					if (phoneSuccessEntity == null) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = "网络超时，请重试！";
						mHandler.sendMessage(msg);
						return;
					}
					if("S".equals(phoneSuccessEntity.getType())){
						//返回成功
						mHandler.sendEmptyMessage(116);
					}else{
						//返回失败
						Message msg = new Message();
						msg.what = 117;
						msg.obj=response;
						mHandler.sendMessage(msg);
					}
				}

				@Override
				public void onFail(String errcode, String errmsg) {
					hideDialog(mActivity);
					Message msg = new Message();
					msg.what = 12;
					msg.obj = "错误:" + errmsg;
					mHandler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * 关闭dialog
	 * @param activity
	 */
	void hideDialog(Activity activity){
		// Sleeps one second on whatever thread calls it, then posts the dismissal to the UI
		// thread; clearing the static reference lets showDialog create a fresh dialog.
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
	 * 打开dialog
	 * @param activity
	 */
	void showDialog(final Activity activity, final String msg){
	    activity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            // Any earlier dialog is dismissed first, so at most one is open through this
	            // field.
	            if (dialogLoading != null) {
	                dialogLoading.dismiss();
	                dialogLoading = null;
	            }
	            dialogLoading = new DialogLoading(activity, msg);
	            // requestWindowFeature must be called before the dialog shows its content, so it
	            // comes before show().
	            dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            //设置不可通过返回键取消
	            dialogLoading.setCancelable(false);
	            //设置触摸对话框外可取消
	            dialogLoading.setCanceledOnTouchOutside(true);
	            dialogLoading.show();
	        }
	    });
	}


	/**
	 * Sets result code 1 with the "context" extra but does not finish; the caller in
	 * onActivityResult finishes.
	 */
	public void setResultAnswer(String context) {
		Intent intent = new Intent();
		intent.putExtra("context", context);
		mActivity.setResult(1, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns false without calling super, which skips the default back handling, so the
			// hardware back key does not leave the screen.
			return false;// note that here you may handle the keyCode
		} else
			return super.onKeyDown(keyCode, keyEvent);
	}

	private void changeFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(getResources().getIdentifier("main_layout_375930324", "id", this.getPackageName()), fragment);
		// commitAllowingStateLoss lets handler-driven swaps go through after onSaveInstanceState
		// instead of throwing, at the cost of the change possibly not being restored.
		ft.commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		// Set first so that the banner thread stops at its next check and any message 5 already
		// delivered is ignored; removeMessages drops the ones still queued.
		destroyed = true;
		mHandler.removeMessages(5);
		// isRecycled checks make repeated recycling harmless; the four decoded bitmaps are freed
		// here.
		if (on != null && !on.isRecycled()) {
			on.recycle();
		}
		if (off != null && !off.isRecycled()) {
			off.recycle();
		}
		if (bm1 != null && !bm1.isRecycled()) {
			bm1.recycle();
		}
		if (bm2 != null && !bm2.isRecycled()) {
			bm2.recycle();
		}
		super.onDestroy();
	}
}
