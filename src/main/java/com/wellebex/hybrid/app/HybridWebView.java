package com.wellebex.hybrid.app;

import android.content.Context;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebViewClient;

/**
 * Cordova的WebView，公开其WebViewClient以便页面设置请求拦截
 */
public class HybridWebView extends org.apache.cordova.CordovaWebView {

	/**
	 * Assigned in makeWebViewClient, which HybridView calls while building the view. Null before
	 * that.
	 */
	public HybridWebViewClient viewClient;

	public HybridWebView(Context context) {
		super(context);
	}

	@Override
	public CordovaWebViewClient makeWebViewClient(CordovaInterface cordova) {
		viewClient = new HybridWebViewClient(cordova, this);
		return viewClient;
	}
}
