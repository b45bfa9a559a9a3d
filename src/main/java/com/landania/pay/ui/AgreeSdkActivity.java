package com.landania.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 协议页面：加载 Intent 中 agreeurl 的网页，标题栏显示网页标题。
 */
public class AgreeSdkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("cmbc_agree_activity", "layout", getPackageName()));
		final TextView tvTitle = (TextView) findViewById(getResources().getIdentifier("tv_title", "id", getPackageName()));
		findViewById(getResources().getIdentifier("iv_agree_back", "id", getPackageName())).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		WebView webView = (WebView) findViewById(getResources().getIdentifier("webview_agree_activity", "id", getPackageName()));
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				tvTitle.setText(title);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("agreeurl"));
	}
}
