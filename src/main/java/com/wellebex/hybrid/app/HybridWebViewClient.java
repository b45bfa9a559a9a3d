package com.wellebex.hybrid.app;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.IceCreamCordovaWebViewClient;

/**
 * Cordova的WebViewClient，增加请求拦截回调：页面可优先使用本地资源，或记录请求信息
 */
public class HybridWebViewClient extends IceCreamCordovaWebViewClient {

	/**
	 * 拦截请求，返回非null时使用返回的资源
	 */
	public interface DealShouldInterceptRequest {
		/**
		 * Return null to fall back to Cordova's own handling.
		 */
		WebResourceResponse dealShouldInterceptRequest(WebView view, String url);
	}

	/**
	 * 请求信息（请求头等）回调
	 */
	public interface InterceptRequestInfo {
		void dealInterceptRequestInfo(WebView view, WebResourceRequest request);
	}

	private DealShouldInterceptRequest mDealShouldInterceptRequest;
	private InterceptRequestInfo mInterceptRequestInfo;

	public HybridWebViewClient(CordovaInterface cordova, CordovaWebView view) {
		super(cordova, view);
	}

	public void setDealShouldInterceptRequestInstance(DealShouldInterceptRequest deal) {
		mDealShouldInterceptRequest = deal;
	}

	public void setDealInterceptRequestInfoInstance(InterceptRequestInfo info) {
		mInterceptRequestInfo = info;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		if (mInterceptRequestInfo != null) {
			// The info callback only observes. It cannot replace the response.
			mInterceptRequestInfo.dealInterceptRequestInfo(view, request);
		}
		return super.shouldInterceptRequest(view, request);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		if (mDealShouldInterceptRequest != null) {
			// A non-null response replaces Cordova's handling entirely. Null falls through to it.
			WebResourceResponse response = mDealShouldInterceptRequest.dealShouldInterceptRequest(view, url);
			if (response != null) {
				return response;
			}
		}
		return super.shouldInterceptRequest(view, url);
	}
}
