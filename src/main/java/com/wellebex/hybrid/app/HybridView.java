package com.wellebex.hybrid.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 承载Cordova WebView的容器，作为其CordovaInterface：插件取得Activity、启动Activity并接收结果，
 * 页面事件（onPageStarted、onPageFinished、onReceivedError、exit等）转给IHybridViewListener
 */
public class HybridView extends FrameLayout implements CordovaInterface {

	public interface IHybridViewListener {
		Object onMessage(String id, Object data);
	}

	/**
	 * One cached pool shared by every HybridView and handed to plugins through getThreadPool.
	 */
	private static final ExecutorService sThreadPool = Executors.newCachedThreadPool();

	private final HybridWebView mWebView;
	private IHybridViewListener mListener;
	private CordovaPlugin mActivityResultCallback;

	public HybridView(Context context) {
		super(context);
		ConfigXmlParser parser = new ConfigXmlParser();
		// Parsing uses getActivity, which casts the context, so the context must be an Activity or
		// a ClassCastException is thrown.
		parser.parse(getActivity());
		mWebView = new HybridWebView(context);
		mWebView.init(this, mWebView.makeWebViewClient(this), mWebView.makeWebChromeClient(this),
				parser.getPluginEntries(), parser.getInternalWhitelist(), parser.getExternalWhitelist(),
				parser.getPreferences());
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public HybridWebView getWebView() {
		return mWebView;
	}

	public void setHybirdViewListener(IHybridViewListener listener) {
		mListener = listener;
	}

	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cleared before delivery, so each result reaches at most one plugin, once.
		CordovaPlugin callback = mActivityResultCallback;
		mActivityResultCallback = null;
		if (callback != null) {
			callback.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		// The hosting Activity must forward onActivityResult to this view for the plugin to
		// receive the result.
		mActivityResultCallback = command;
		getActivity().startActivityForResult(intent, requestCode);
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		mActivityResultCallback = plugin;
	}

	@Override
	public Activity getActivity() {
		return (Activity) getContext();
	}

	@Override
	public Object onMessage(String id, Object data) {
		return mListener != null ? mListener.onMessage(id, data) : null;
	}

	@Override
	public ExecutorService getThreadPool() {
		return sThreadPool;
	}
}
