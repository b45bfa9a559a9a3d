package com.wellebex.gmubase.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.wellebex.gmubase.R;
import com.wellebex.gmubase.widget.pullrefresh.XPullRefreshView;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.hybrid.manager.HybridCore;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Web页面基类：下拉刷新容器中的WebView，加载inputParams.startPage（相对路径指本地web资源）
 */
public class CommonWebFragment extends GMUBaseFragment implements XScrollView.IXScrollViewListener {

	/**
	 * 页面加载状态回调
	 */
	public interface OnPageLoadingListener {
		void onLoading(boolean isLoading);
	}

	/**
	 * 底部Tab栏显示状态：0隐藏，1显示
	 */
	public interface TabBarStatusListener {
		void setStatus(int status);
	}

	protected WebView mWebView;
	protected WebView mWebViewConsole;
	protected XPullRefreshView mXPullRefreshView;
	protected ViewGroup webgmuContentLayout;
	protected String mUrl;
	protected String mFailingUrl;
	protected boolean mIsLoading = false;
	protected boolean mPullRefreshEnabled = false;
	protected boolean isUseCustomTitle = false;
	protected boolean needAnalysis = false;
	protected OnPageLoadingListener mOnPageLoading;
	protected TabBarStatusListener mSetTabBarStatus;
	protected int statusBar = 1;
	protected int titlebarStatus = 1;

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View root = inflater.inflate(R.layout.hlgb_web_gmu, container, false);
		webgmuContentLayout = (ViewGroup) root.findViewById(R.id.webgmu_content);
		mXPullRefreshView = new XPullRefreshView(getActivity());
		mXPullRefreshView.setPullRefreshEnable(mPullRefreshEnabled);
		mXPullRefreshView.setIXScrollViewListener(this);
		webgmuContentLayout.addView(mXPullRefreshView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		mWebView = new WebView(getActivity());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				setLoading(false);
				mXPullRefreshView.stopRefresh();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mFailingUrl = failingUrl;
			}
		});
		mXPullRefreshView.setContentView(mWebView);
		return root;
	}

	@Override
	protected void onInitPage() {
		if (mInputParam == null) {
			return;
		}
		String startPage = mInputParam.optString("startPage");
		if (!TextUtils.isEmpty(startPage)) {
			loadUrl(HybridCore.getInstance().getAbsolutePath(startPage));
		}
	}

	public WebView getWebView() {
		return mWebView;
	}

	public synchronized boolean isLoading() {
		return mIsLoading;
	}

	private synchronized void setLoading(boolean loading) {
		mIsLoading = loading;
		if (mOnPageLoading != null) {
			mOnPageLoading.onLoading(loading);
		}
	}

	public void setPageLoadingListener(OnPageLoadingListener listener) {
		mOnPageLoading = listener;
	}

	public void setTabBarStatusListener(TabBarStatusListener listener) {
		mSetTabBarStatus = listener;
	}

	public void loadUrl(String url) {
		String lower = url.toLowerCase();
		if (lower.endsWith(".pdf") || lower.endsWith(".doc") || lower.endsWith(".docx") || lower.endsWith(".xls")
				|| lower.endsWith(".xlsx")) {
			donwloadFile(url);
			return;
		}
		mUrl = url;
		mFailingUrl = null;
		setLoading(true);
		mWebView.loadUrl(url);
	}

	/**
	 * WebView不支持ftp地址：交给系统打开，返回true表示已处理
	 */
	protected boolean FTPRequestIntercept(String url, WebView view) {
		if (url == null || !url.toLowerCase().startsWith("ftp://")) {
			return false;
		}
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Cordova页面事件：记录加载失败的地址，下拉刷新时重新加载
	 */
	@Override
	public Object onMessage(String id, Object data) {
		if ("onPageStarted".equals(id)) {
			mFailingUrl = null;
		} else if ("onReceivedError".equals(id) && data instanceof JSONObject) {
			mFailingUrl = ((JSONObject) data).optString("url", null);
		}
		return super.onMessage(id, data);
	}

	@Override
	public Map<String, String> outputParams() {
		Map<String, String> result = super.outputParams();
		if (mUrl != null) {
			result.put("url", mUrl);
		}
		return result;
	}

	@Override
	public void onRefresh() {
		if (mFailingUrl != null) {
			mWebView.loadUrl(mFailingUrl);
		} else {
			mWebView.reload();
		}
	}

	@Override
	public void onLoadMore() {
		mXPullRefreshView.stopLoadMore();
	}

	@Override
	public Boolean computeScrollVerticalDistance() {
		return mWebView.getScrollY() <= 0;
	}

	/**
	 * 下载文档（pdf、doc、xls等）到缓存目录后交给系统打开
	 */
	public void donwloadFile(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String name = Uri.parse(url).getLastPathSegment();
					final File file = new File(getActivity().getExternalCacheDir(), name);
					InputStream in = new URL(url).openStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					String ext = MimeTypeMap.getFileExtensionFromUrl(url);
					final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// Another app reads the document through a content Uri that FileProvider serves.
							intent.setDataAndType(FileProvider.getUriForFile(getActivity(),
									getActivity().getPackageName() + ".fileprovider", file), mime);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							try {
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
