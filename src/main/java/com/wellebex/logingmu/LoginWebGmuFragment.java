/*
 * Shows a login web page and decides where to go once the user has logged in. onCreateContentView
 * resolves the login URL and adds device_uid to it. It then moves the callback settings out of
 * mInputParam and sets startPage before deferring to the superclass. A UserManager login message
 * arriving in onMessage runs onLoginSuccess, which opens a target GMU, goes back, closes the
 * activity, or loads the callback URL according to callbackMode. When config mustForcedToLogin is
 * true, the back button only walks web history and is hidden when there is none, and two presses
 * within 2 s clear all pages and exit.
 */
package com.wellebex.logingmu;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.UserManager;
import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.gmubase.widget.NavigationFragment;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.page.BaseActivity;
import com.wellebex.webgmu.WebGMUFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录专用GMU，加载一个普通的网页<br>
 */
public class LoginWebGmuFragment extends WebGMUFragment{
	private static boolean isMenuFragment = false;
	private String callbackUrl = null;
	/**
	 * Used when the input params carry no callbackMode.
	 */
	private CallbackMode callbackMode = CallbackMode.CallbackOpenInNewWebView;
	/**
	 * Read from config "mustForcedToLogin"; when true, back never leaves this page except through
	 * the double-press exit.
	 */
	private Boolean mCanNotBack = false;

	
	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(mGmuConfig != null && mInputParam != null){
			try {
				String loginUrl = null;
				// Input params take precedence over static config; if neither has the key,
				// loginUrl stays null and startPage is set to null.
				if(mGmuConfig.getInputParams() != null && mGmuConfig.getInputParams().has("loginUrl"))
					loginUrl = mGmuConfig.getInputParams().getString("loginUrl");
				else if(mGmuConfig.getConfig() != null && mGmuConfig.getConfig().has("loginUrl"))
					loginUrl = mGmuConfig.getConfig().getString("loginUrl");
				
				// Stripped together with callbackMode and callback, so that mInputParam is left
				// with startPage as the page to load.
				mInputParam.remove("loginUrl");
				
				if(!TextUtils.isEmpty(loginUrl)){
					// The device id is appended as an extra query parameter; a URL ending in ?a=1
					// becomes ?a=1&device_uid=<uuid>.
					Uri.Builder builder = Uri.parse(loginUrl).buildUpon();
					builder.appendQueryParameter("device_uid", AppConfig.getDeviceUUID());
					loginUrl = builder.toString();
				}
				
				//登录成功后跳转规则
				if(mInputParam.has("callbackMode")){
					try {
						// The integer is an ordinal: 0 opens in this WebView, 1 in the previous
						// page's WebView, and 2 replaces the previous page's href.
						callbackMode = CallbackMode.values()[mInputParam.getInt("callbackMode")];
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mInputParam.remove("callbackMode");
				}
				if(mInputParam.has("callback")){
					try {
						callbackUrl = mInputParam.getString("callback");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mInputParam.remove("callback");
				}
				mInputParam.put("startPage", loginUrl);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

		if (mGmuConfig != null) {
			JSONObject config = mGmuConfig.getConfig();
			if (config != null && config.has("mustForcedToLogin")) {
				try {
					mCanNotBack = config.getBoolean("mustForcedToLogin");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
			
		return super.onCreateContentView(inflater, container, savedInstanceState);
	}

    @Override
    public void onResume() {
		super.onResume();

		// Hides back only when the WebView has no history to go back to.
		if (mCanNotBack) {
			if (mWebView == null || !mWebView.canGoBack()) {
				getHeader().getBackBtn().setVisibility(View.GONE);
            }
		}
    }

    @Override
    public Object onMessage(String key, Object data) {
    	// The login redirect runs before the superclass sees the message.
    	if(UserManager.USER_LOGIN_MESSAGE.equals(key)){
    		onLoginSuccess();
    	}
		Object ret = super.onMessage(key, data);

		if (mCanNotBack) {
			// Re-evaluated after each page load, because navigating inside the WebView changes
			// whether it can go back.
			if ("onPageFinished".equals(key)) {
				if (getHeader() != null) {
					if (mWebView != null && mWebView.canGoBack())
						getHeader().getBackBtn().setVisibility(View.VISIBLE);
					else
						getHeader().getBackBtn().setVisibility(View.GONE);
				}
			} else if ("onSinglePageFinished".equals(key)) {
				if (getHeader() != null) {
					if (mWebView != null && mWebView.canGoBack())
						getHeader().getBackBtn().setVisibility(View.VISIBLE);
					else
						getHeader().getBackBtn().setVisibility(View.GONE);
				}
			}
		}
    	
		return ret;
    }
    
	private void onLoginSuccess(){
		Bundle bundle = this.getArguments();
		Object prevPage = null;
    	// Starts at count-2 to skip the top page and walks down to the nearest fragment, or to an
    	// activity other than the current one; prevPage stays null if nothing matches.
    	for(int i = PageManager.getInstance().getPageCount() - 2; i >= 0; i--){
    		Object page = PageManager.getInstance().getPageAt(i);
    		if(page instanceof Fragment){
    			prevPage = page;
    			break;
    		}else if(page instanceof Activity && page != PageManager.getInstance().getCurrentActivity()){
    			prevPage = page;
    			break;
    		}
    	}
		// A target GMU in the arguments takes precedence over any callback URL.
		String targetGmuName = bundle.getString("targetGmuName");
		if (!TextUtils.isEmpty(targetGmuName)) {
			String targetPageId = bundle.getString("targetPageId");
			Bundle targetArguments = bundle.getBundle("targetArguments");
			JSONObject targetExtraParams = null;
			String targetExtraParamsStr = bundle.getString("targetExtraParams");
			if (!TextUtils.isEmpty(targetExtraParamsStr)) {
				try {
					targetExtraParams = new JSONObject(targetExtraParamsStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (targetExtraParams == null) {
				targetExtraParams = new JSONObject();
			}
			try {
				// Lets the target tell that it was opened right after login.
				targetExtraParams.put("isFromLoginWebPage", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The target opens only when at most two pages are stacked, e.g. this page plus one
			// below; otherwise this activity just finishes.
			if (PageManager.getInstance().getPageCount() <= 2)
				GmuManager.getInstance().openGmu(getActivity(), targetGmuName, targetPageId, targetExtraParams, targetArguments);
			getActivity().finish();
			// The page found earlier gets "onLoginSuccess", either directly as a
			// NavigationFragment or through its hosting GMUActivity.
			if (prevPage instanceof Fragment) {
				if (prevPage instanceof NavigationFragment)
					((NavigationFragment) prevPage).onMessage("onLoginSuccess", null);
				else if (((Fragment) prevPage).getActivity() instanceof GMUActivity) {
					((GMUActivity) ((Fragment) prevPage).getActivity()).onMessage("onLoginSuccess", null);
				}
			}
			else if ((Activity) prevPage instanceof GMUActivity) {
				((GMUActivity) (Activity) prevPage).onMessage("onLoginSuccess", null);
			}
		} else if (callbackUrl == null) {
			// 假如前页是一个公共Web界面，则返回前一页，否则关闭此界面
			if (prevPage instanceof CommonWebFragment) {
				PageManager.getInstance().back();
			} else {
				getActivity().finish();
			}
		} else {
			// Placeholders in the callback URL are filled in before it is used.
			callbackUrl = GmuManager.getInstance().replaceParamsForString(callbackUrl);
			switch (callbackMode) {
				case CallbackOpenInNewWebView:
					// location.replace swaps out the login page's history entry, so going back
					// does not return to the login form.
					getWebView().loadUrl(buildLocationReplaceScript(callbackUrl));
					break;
				case CallbackOpenInPrevWebView:
					// Loads the callback in the previous page's WebView and then pops this page;
					// if the previous page is neither type, only the back step happens.
					if (prevPage instanceof CommonWebFragment) {
						((CommonWebFragment) prevPage).getWebView().loadUrl(callbackUrl);
					} else if (prevPage instanceof NavigationFragment) {
						Fragment tmp = ((NavigationFragment) prevPage).getCurrentFragment();
						if (tmp instanceof WebGMUFragment) {
							((WebGMUFragment) tmp).getWebView().loadUrl(callbackUrl);;
						}
					}
					PageManager.getInstance().back();
					break;
				case CallbackReplaceHrefInPrevWebView:
					if (prevPage instanceof CommonWebFragment) {
						((CommonWebFragment) prevPage).getWebView().loadUrl(buildLocationReplaceScript(callbackUrl));;
						PageManager.getInstance().back();
					} else if (prevPage instanceof NavigationFragment) {
						Fragment tmp = ((NavigationFragment) prevPage).getCurrentFragment();
						if (tmp instanceof WebGMUFragment) {
							((WebGMUFragment) tmp).getWebView().loadUrl(buildLocationReplaceScript(callbackUrl));;
						}
						PageManager.getInstance().back();
					} else if (prevPage instanceof GMUBaseFragment || prevPage instanceof BaseActivity) {
						GmuManager.getInstance().openGmu(getActivity(), callbackUrl, null, null);
						getActivity().finish();
					}
					break;
				default:
					break;
			}
		}
	}
	
	private static String buildLocationReplaceScript(String url) {
		// JSONObject.quote wraps the URL in double quotes and escapes quotes and backslashes, so
		// it forms a valid JavaScript string literal.
		return "javascript:window.location.replace(" + JSONObject.quote(url) + ")";
	}
	
	/**
	 * Holds 0 or 1 and is armed by the first back press in forced-login mode.
	 */
	private int mBackKeyPressedTimes = 0;
	
	@Override
	public void onBackButtonClicked(View view) {
		// Without forced login, back behaves as it does in the superclass.
		if (!mCanNotBack) {
			super.onBackButtonClicked(view);
		} else  if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			if (getHeader() != null) {
				if (mWebView.canGoBack())
					getHeader().getBackBtn().setVisibility(View.VISIBLE);
				else
					getHeader().getBackBtn().setVisibility(View.GONE);
			}
		} else {
			// The first press shows a hint and arms the counter; a background thread resets it
			// after 2000 ms, so the second press must come within that window.
			if (mBackKeyPressedTimes == 0) {
				Toast.makeText(getActivity(), "再按一次退出程序 ", Toast.LENGTH_SHORT).show();
				mBackKeyPressedTimes = 1;
				new Thread() {
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						} finally {
							mBackKeyPressedTimes = 0;
						}
					}
				}.start();
			} else {
				// A second press inside the window clears the page stack and ends the process.
				PageManager.getInstance().clearAllPages();
				System.exit(0);
			}
		}
	}

    /**
	 * 登录成功后跳转方式
	 */
    enum CallbackMode{
    	/**
    	 *  在一个新的WebView中打开，default
    	 */
    	CallbackOpenInNewWebView,
    	/**
    	 * 在前页面的WebView中打开
    	 */
    	CallbackOpenInPrevWebView,
    	/**
    	 * 在前页面的WebView中替换href
    	 */
    	CallbackReplaceHrefInPrevWebView
    }
}
