/*
 * Standalone Alipay screen that inflates a layout with one pay button. A tap builds and signs an
 * order locally with OrderInfoUtil2_0, then runs PayTask.payV2 on a new thread. The result map is
 * posted to a handler that shows a success or failure toast. onInitPage relies on zhifuButton
 * having been assigned in onSetContentView, because it attaches the click listener to that button.
 */
package com.wellebex.paygmu.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.wellebex.R;
import com.wellebex.gmubase.widget.GMUBaseActivity;

import java.util.Map;

public class AlipayActivity extends GMUBaseActivity {

	//商户PID
	public static final String APPID = "YOUR_APP_ID";
	
	//商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	/**
	 * Message tag that lets the handler recognise the payment result posted from the worker
	 * thread.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private Button zhifuButton = null;
	private Handler alipayHandler = null;

	@Override
	protected void onSetContentView(Context context, ViewGroup parentView) {
		View getView = View.inflate(AlipayActivity.this,
				R.layout.alipaylayout, null);

		zhifuButton = (Button) getView.findViewById(R.id.alipayButton);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		mLayout.getContent().addView(getView, ll);

	}

	@Override
	protected void onInitPage() {

		// Created without a Looper argument, so messages are delivered on the thread that ran
		// onInitPage, and the toasts are shown from there.
		alipayHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					// Only a status equal to "9000" counts as success; any other status shows the
					// failure toast.
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						Toast.makeText(AlipayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						Toast.makeText(AlipayActivity.this, "支付失败" , Toast.LENGTH_SHORT).show();

					}
					break;
				}
				default:
					break;
				}
			};
		};

		zhifuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 订单
				Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID);
				String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
				//私钥
				String privateKey = RSA_PRIVATE;
				String sign = OrderInfoUtil2_0.getSign(params, privateKey);
				
				// The order parameters and the sign part are joined with "&". The string is final
				// so the runnable below can capture it.
				final String orderInfo = orderParam + "&" + sign;
				Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						PayTask alipay = new PayTask(AlipayActivity.this);
						Map<String, String> result = alipay.payV2(orderInfo, true);
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						alipayHandler.sendMessage(msg);
					}
				};
				// payV2 runs on this new thread, and its result reaches the screen only through
				// alipayHandler.sendMessage.
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}
		});
	}
}
