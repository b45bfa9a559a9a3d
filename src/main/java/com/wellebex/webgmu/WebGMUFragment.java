/*
 * Hosts a hybrid web page in a fragment. It builds a Cordova-based HybridView and configures its
 * WebView: user agent, zoom, cookies, cache, back key and background. Lifecycle messages from the
 * view arrive in onMessage, which drives the loading indicator, titles, injected bridge scripts,
 * login cookies and console logging. Page script calls back through the @JavascriptInterface
 * methods exposed as "callnativemethod"; these run off the main thread and post their UI work.
 * Header buttons and their badges are set by addLeftButton/addRightButton, updated by a local
 * broadcast, and dispatched by the click handlers according to the action's prefix. An optional
 * bottom-docked debug console shares a JSON log in the "webconsole" SharedPreferences, and request
 * hooks serve local resources and, when analysis is on, time each request on worker threads.
 */
package com.wellebex.webgmu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.network.NetWorlStateCallBack;
import com.wellebex.gmubase.network.NetworkManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ImageTool;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.utils.ScreenShotListenManager;
import com.wellebex.gmubase.widget.BadgeRedView;
import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.app.HybridView;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.page.BaseActivity;
import com.wellebex.webresourceupdate.WebResourceUpdateManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import com.wellebex.hybrid.app.HybridWebViewClient;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebGMUFragment extends CommonWebFragment implements HybridView.IHybridViewListener
{
	/**
	 * Created lazily by register() and then reused. onVisible registers it and onInVisible
	 * unregisters it, so badge broadcasts reach it only in between. The badge array mRedPointView
	 * is indexed 0 for right button 1, 1 for right button 2, 2 for left button 1 and 3 for left
	 * button 2; addRightButton, addLeftButton and onInVisible use the same mapping.
	 */
	private RedpointBroadcastReceiver redpointBroadcastReceiver;
	public class RedpointBroadcastReceiver extends BroadcastReceiver
	{
		/**
		 * Reads two app config keys on every broadcast. showbadgetype picks the mode, "show" or
		 * "hiden". showbadge names the target button by its view tag, the tag that
		 * addLeftButton/addRightButton set from their tag argument. Each of the four header
		 * buttons is checked on its own, so every visible button carrying that tag is updated.
		 */
		public void onReceive(Context context, Intent bIntent) 
    	{
			if(bIntent.getAction().equalsIgnoreCase("change.navi.redpoint"))
			{
				if(AppConfig.getConfig("showbadgetype")!=null && !TextUtils.isEmpty(AppConfig.getConfig("showbadgetype")))
				{
					if(AppConfig.getConfig("showbadgetype").equals("show"))
					{
						if(!TextUtils.isEmpty(AppConfig.getConfig("showbadge")))
						{
							if(getHeader().getRightBtn1().getVisibility()==View.VISIBLE && getHeader().getRightBtn1().getTag().toString().equals(AppConfig.getConfig("showbadge")))
							{
								// A badge is rebuilt only when its slot is empty or its badge is
								// not VISIBLE (0), so repeated "show" broadcasts do not stack
								// badges. A badge rebuilt here is a red "1" with red text,
								// whatever style addRightButton or addLeftButton first gave that
								// slot.
								if(mRedPointView[0] == null || mRedPointView[0].getVisibility() != 0)
								{
									mRedPointView[0] = new BadgeRedView(getActivity());
									mRedPointView[0].setBackground(3, Color.parseColor("#ff0000"));
									mRedPointView[0].setText("1");
									mRedPointView[0].setTextColor(Color.parseColor("#ff0000"));
									mRedPointView[0].setVisibility(View.VISIBLE);
									mRedPointView[0].setTargetView(getHeader().getRightBtn1());
								}
							} 
							
							if(getHeader().getRightBtn2().getVisibility()==View.VISIBLE && getHeader().getRightBtn2().getTag().toString().equals(AppConfig.getConfig("showbadge")))
							{
								if(mRedPointView[1] == null || mRedPointView[1].getVisibility() != 0)
								{
									mRedPointView[1] = new BadgeRedView(getActivity());
									mRedPointView[1].setBackground(3, Color.parseColor("#ff0000"));
									mRedPointView[1].setText("1");
									mRedPointView[1].setTextColor(Color.parseColor("#ff0000"));
									mRedPointView[1].setVisibility(View.VISIBLE);
									mRedPointView[1].setTargetView(getHeader().getRightBtn2());
								}
							}
							
							if(getHeader().getLeftBtn1().getVisibility()==View.VISIBLE && getHeader().getLeftBtn1().getTag().toString().equals(AppConfig.getConfig("showbadge")))
							{
								if(mRedPointView[2] == null || mRedPointView[2].getVisibility() != 0)
								{
									mRedPointView[2] = new BadgeRedView(getActivity());
									mRedPointView[2].setBackground(3, Color.parseColor("#ff0000"));
									mRedPointView[2].setText("1");
									mRedPointView[2].setTextColor(Color.parseColor("#ff0000"));
									mRedPointView[2].setVisibility(View.VISIBLE);
									mRedPointView[2].setTargetView(getHeader().getLeftBtn1());
								}
							}

							if(getHeader().getLeftBtn2().getVisibility()==View.VISIBLE && getHeader().getLeftBtn2().getTag().toString().equals(AppConfig.getConfig("showbadge")))
							{
								if(mRedPointView[3] == null || mRedPointView[3].getVisibility() != 0)
								{
									mRedPointView[3] = new BadgeRedView(getActivity());
									mRedPointView[3].setBackground(3, Color.parseColor("#ff0000"));
									mRedPointView[3].setText("1");
									mRedPointView[3].setTextColor(Color.parseColor("#ff0000"));
									mRedPointView[3].setVisibility(View.VISIBLE);
									mRedPointView[3].setTargetView(getHeader().getLeftBtn2());
								}
							}
						}						
					}
					else if(AppConfig.getConfig("showbadgetype")!=null && !TextUtils.isEmpty(AppConfig.getConfig("showbadgetype")) && AppConfig.getConfig("showbadgetype").equals("hiden"))
					{
						// Hiding only sets the existing badge to GONE and leaves the object in the
						// array. A later "show" broadcast therefore sees it as not visible and
						// replaces it with a new one.
						if(!TextUtils.isEmpty(AppConfig.getConfig("showbadge")))
						{
							if(getHeader().getRightBtn1().getVisibility()==View.VISIBLE && getHeader().getRightBtn1().getTag().toString().equals(AppConfig.getConfig("showbadge")))
							{
								if(mRedPointView[0] != null)
								{
									mRedPointView[0].setVisibility(View.GONE);
								}
							} 
							
							if(getHeader().getRightBtn2().getVisibility()==View.VISIBLE && getHeader().getRightBtn2().getTag().toString().equals(AppConfig.getConfig("showbadge")))
							{
								if(mRedPointView[1] != null )
								{
									mRedPointView[1].setVisibility(View.GONE);
								}
							}
							
							if(getHeader().getLeftBtn1().getVisibility()==View.VISIBLE && getHeader().getLeftBtn1().getTag().toString().equals(AppConfig.getConfig("showbadge")))
							{
								if(mRedPointView[2] != null)
								{
									mRedPointView[2].setVisibility(View.GONE);
								}
							}

							if(getHeader().getLeftBtn2().getVisibility()==View.VISIBLE && getHeader().getLeftBtn2().getTag().toString().equals(AppConfig.getConfig("showbadge")))
							{
								if(mRedPointView[3] != null)
								{
									mRedPointView[3].setVisibility(View.GONE);
								}
							}
						}	
					}
				}
							
			}	
    	}
    } 
	// 监视导航栏点的数组
	private BadgeRedView[] mRedPointView;
	/**
	 * Scratch values for the badge style read from the JSON passed to addLeftButton/addRightButton
	 * ("type", "badge", "backgroundColor"). Both methods reset them to "" before returning, so a
	 * later call without JSON gets the default red badge.
	 */
	private String pointtype;
	private String badge;
	private String backgroundColor;
	// 插件回调
	private static IPluginCallback mPluginCallback = null;

	/**
	 * Touch y in the drag handle's own coordinates, recorded on ACTION_DOWN; each ACTION_MOVE
	 * measures its offset from this point.
	 */
	private float pointY;
	/**
	 * Current console height in pixels. It is set by showConsole(adjustScope, url) and changed by
	 * dragging the handle, which clamps it between 0 and the screen height minus 92dp.
	 */
	private int move = 0;
	
	/**
	 * Static, so one callback is shared by every instance. debugWebPrint and the chrome client's
	 * onJsAlert forward evaluated results and script errors to it when it is set.
	 */
	public static void setPluginCallback(IPluginCallback pluginCallback) {
		mPluginCallback = pluginCallback;
	}
	
	/**
	 * Returns true only while the page WebView is scrolled to its top, that is, scrollY is 0 or
	 * below.
	 */
	@Override
	public Boolean computeScrollVerticalDistance() {
		if (mHybridView.getWebView().getScrollY() <= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	// 以下是处理html5拍照input
	private ValueCallback<Uri> uploadMessage;

	/**
	 * Pending file-chooser callbacks: uploadMessage serves the single-Uri openFileChooser
	 * overloads and uploadMessageAboveL serves onShowFileChooser. onActivityResult answers and
	 * clears whichever is pending when the FILE_CHOOSER_RESULT_CODE request returns.
	 */
	private ValueCallback<Uri[]> uploadMessageAboveL;
	private final static int FILE_CHOOSER_RESULT_CODE = 10000;

	private void openImageChooserActivity() 
	{
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
	}

	//以下是兼容Android 5.0方法
	/**
	 * 5.0以上才回调，需要单独适配5.0一下的版本
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) 
	{
		// Answers the 5.0+ callback once and clears it, because the WebView waits on an unanswered
		// callback. On cancel or a missing intent it passes null. When the result carries both
		// clip data and a data string, the single data-string Uri replaces the clip-data array, so
		// two clip items plus a data string yield one Uri.
		if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
			return;
		Uri[] results = null;
			if (resultCode == Activity.RESULT_OK && intent != null) 
			{   
				
				String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
			}
			uploadMessageAboveL.onReceiveValue(results);
			uploadMessageAboveL = null;
		
	}
	//结束5.0兼容
	
	private static final int NEWCONNECT = 0;
	/**
	 * Values that the network watcher set in onInitPage stores in mLastNetWorkStat: 0 after a
	 * connect and 1 after a disconnect.
	 */
	private static final int DISCONNECT = 1;
	private int mLastNetWorkStat = 0; 
	

	//以下是处理web console
	private RelativeLayout linear;
	/**
	 * The console is a second HybridView with its own WebView (mWebViewConsole), plus a 1dp
	 * divider (linearmidline) and an arrow handle (linearPic). showConsole() creates all three and
	 * adds them to the same RelativeLayout that holds the page.
	 */
	private HybridView mHybridViewConsole;
	private LinearLayout linearmidline;
	private LinearLayout linearPic;
	/**
	 * True between webloadJs wrapping a script in alert() and onJsAlert consuming that alert. It
	 * tells onJsAlert to log the alert text instead of treating it as a page alert. debugWebPrint
	 * clears it when the wrapped script failed.
	 */
	private Boolean flagAlert = false;

	/**
	 * Message codes for handler: COLSECONSOLE hides the console views; OPENCONSOLE builds the
	 * console if needed, sizes it and loads a URL.
	 */
	static private int COLSECONSOLE = 1;
	static private int OPENCONSOLE = 2;
	
	/**
	 * Network type captured in loadUrl when analysis is on. The request analyser records it as
	 * "wifi", or as "cellular" for any other value.
	 */
	private String mNetWorkType = "wifi";
	/**
	 * Per-page performance record. loadUrl resets it with one JSON array per resource type (css,
	 * html, image, javascript, video, other); the analyser threads append entries and store the
	 * whole object in runtime config.
	 */
	private JSONObject mPerformanceResult = null;
	
	/**
	 * Set from the "observeScreenShot" config flag in onCreateContentView. When true, onVisible
	 * starts a screenshot listener and onInVisible stops it.
	 */
	private Boolean observeScreenShot = false;
	private ScreenShotListenManager mScreenShotListenManager = null;
	
	/**
	 * Expects params to be JSON array text whose first object holds "log", and also "level" unless
	 * the text contains LOGINFO. Text containing LOGINFO, the marker webloadJs puts on script
	 * errors, is stored as an ERROR entry and sent to the plugin callback as
	 * {"result":[{"level":"ERROR","log":...}]}. Anything else is stored with its own level and
	 * shown in the console page. Nothing happens until showConsole() has created the console
	 * WebView, and the work is posted to that view.
	 */
	public void debugWebPrint(final String params) 
	{
		if (mWebViewConsole != null)
			mWebViewConsole.post(new Runnable() {
				@Override
				public void run() {
				
					SharedPreferences prefs = PageManager.getInstance()
							.getCurrentActivity()
							.getSharedPreferences("webconsole", 0);
					SharedPreferences.Editor editor = prefs.edit();

					if (params.contains("LOGINFO"))
					{
						if (flagAlert == true)
							flagAlert = false;

						// 将错误消息保存
						JSONArray jsonarray;
						try {
							jsonarray = new JSONArray(params);
							String log = jsonarray.getJSONObject(0).getString("log");
							String consolelog = consoleEntry("ERROR", log);
							// Appends to the stored log by cutting its closing bracket, so "[{A}]"
							// plus entry B becomes "[{A},B]". This relies on the stored value
							// being either "" or JSON array text; onPageStarted resets it to ""
							// for each page.
							if (consolelog.equals("") == false) {
								if ("".equals(prefs.getString("console", "")) == false) {
									String console = prefs.getString("console", "").substring(
											0,prefs.getString("console", "").length() - 1)+ "," + consolelog + "]";
									editor.putString("console", console);
									editor.commit();
								} else {
									editor.putString("console", "[" + consolelog + "]");
									editor.commit();
								}
							}
							
							JSONObject resultObject = new JSONObject();
							JSONObject resultOb = new JSONObject();
							JSONArray resultarray = new JSONArray();

							resultObject.put("level", "ERROR");
							resultObject.put("log", log);

							resultarray.put(resultObject);
							resultOb.put("result", resultarray);
							if (mPluginCallback != null) 
								mPluginCallback.sendSuccessInfoJavascript(resultOb);
						} catch (JSONException e) {
							e.printStackTrace();
						}					
					}
					
					else 
					{
						
						JSONArray jsonarray;
						try {
							jsonarray = new JSONArray(params);
							String log = jsonarray.getJSONObject(0).getString("log");
							String level = jsonarray.getJSONObject(0).getString("level");
							
							String consolelog = consoleEntry(level, log);
							if (consolelog.equals("") == false) {
								if ("".equals(prefs.getString("console", "")) == false) {
									String console = prefs.getString("console", "").substring(0,
													prefs.getString("console", "").length() - 1)
													+ "," + consolelog + "]";
									editor.putString("console", console);
									editor.commit();
								} else {
									editor.putString("console", "[" + consolelog + "]");
									editor.commit();
								}
							}	
							// Passes the whole parsed array to the console page's
							// LightJSBridge.showConsole. Every entry in params is therefore
							// displayed, although only the first one is stored.
							mWebViewConsole.loadUrl("javascript:LightJSBridge.showConsole(" + jsonarray.toString() +");");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
	}

	/**
	 * Builds one log entry as JSON text; for example, ("INFO", "hi") gives
	 * {"level":"INFO","log":"hi"}. The result is never empty, so the callers' empty checks only
	 * matter for entries they left as "".
	 */
	private String consoleEntry(String level, String log) throws JSONException
	{
		JSONObject entry = new JSONObject();
		entry.put("level", level);
		entry.put("log", log);
		return entry.toString();
	}

	/**
	 * Hides the console only once showConsole() has created it. The hiding goes through handler,
	 * so it runs on that handler's thread.
	 */
	public void debugWebHiden() 
	{
		if (linearmidline != null)
			handler.sendEmptyMessage(COLSECONSOLE);
	}

	/**
	 * Packs both arguments into a Bundle and sends OPENCONSOLE. The handler creates the console
	 * first if needed, then sizes it from adjustScope and loads url unless url is empty.
	 */
	public void debugWebOpen(String adjustScope, String url) 
	{
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("adjustScope", adjustScope);
		message.setData(bundle);
		message.what = OPENCONSOLE;
		handler.sendMessage(message);
	}

	/**
	 * Evaluates a script typed into the console. A script containing neither "console." nor
	 * "alert" is wrapped in alert(...) so its value surfaces through onJsAlert, and flagAlert is
	 * set so that alert is logged instead of shown. For example, "1+2" runs as alert(1+2) and logs
	 * "3". Every script runs inside try/catch, and errors go to console.nativeLog with the LOGINFO
	 * marker.
	 */
	public void webloadJs(final String js) 
	{
		mWebView.post(new Runnable() {
			@Override
			public void run() 
			{
				
				if ((js.contains("console.") == false) && (js.contains("alert") == false)) 
				{
					mWebView.loadUrl("javascript:try{alert("+ js+ ");}catch(e){console.nativeLog(\"LOGINFO\",e.message);};");
					flagAlert = true;
				}
				else
				{
					mWebView.loadUrl("javascript:try{"+ js+ ";}catch(e){console.nativeLog(\"LOGINFO\",e.message);};");
					flagAlert = false;
				}
					
			}
		});
	}
	
	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that constructs
	 * the fragment. OPENCONSOLE builds a new set of console views whenever they were never built
	 * or were hidden by COLSECONSOLE, and adds them to the layout again.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			if (msg.what == COLSECONSOLE)
			{
				linearPic.setVisibility(View.GONE);
				linearmidline.setVisibility(View.GONE);
				mHybridViewConsole.setVisibility(View.GONE);
			} 
			else if (msg.what == OPENCONSOLE) 
			{
				if (linearmidline == null || linearmidline.getVisibility() != View.VISIBLE)
					showConsole();
				
				showConsole(msg.getData().getString("adjustScope"), msg.getData().getString("url"));
			}
		}
	};
	
	
	/**
	 * Reads a whole asset file as UTF-8, sizing the buffer from available() and filling it with
	 * one read call. On an IOException it returns the empty string.
	 */
	private String readJs(String path)
	{
		
		String res = "";
		try 
		{
			InputStream in = getActivity().getAssets().open(path);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Builds the page view: a HybridView filling a RelativeLayout that becomes the pull-to-refresh
	 * content. It then applies the WebView settings, the extended user agent, the back-key
	 * listener and the background colour. The request hooks and chrome client are installed here,
	 * before any loadUrl, so requests and file-chooser calls from the first page already reach
	 * this fragment.
	 */
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle bundle) 
	{
		View view = super.onCreateContentView(inflater, container, bundle);
		CookieManager.getInstance().setAcceptCookie(true);
		WindowManager mWindowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);

		linear = new RelativeLayout(getActivity());

		//初始化红点数组
		mRedPointView = new BadgeRedView[4];
		
		mHybridView = new HybridView(getActivity());
		mWebView = mHybridView.getWebView();
		// Every resource request goes through dealShouldInterceptRequest, which may answer from
		// local files. The analysing hook is attached only if needAnalysis is already set at this
		// point.
		mHybridView.getWebView().viewClient.setDealShouldInterceptRequestInstance(dealShouldInterceptRequest);
		if(needAnalysis) 
		{
			mHybridView.getWebView().viewClient.setDealInterceptRequestInfoInstance(dealInterceptRequestInfo);
		}
		
		// Registers webResourceUpdateHandler, which only logs manifest and resource download
		// completions.
		WebResourceUpdateManager.getInstance().setWebResourceUpdateHandler(webResourceUpdateHandler);
		
		mWebView.setTag(mPageId);
		((CordovaWebView)mWebView).setWebChromeClient(new MyCordovaChromeClient(mHybridView, (CordovaWebView) mWebView));
		mHybridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		mHybridView.setBackgroundColor(Color.WHITE);
		mHybridView.setHybirdViewListener(this);
		linear.addView(mHybridView);
		mXPullRefreshView.setContentView(linear);
		
		// Exposes this fragment's @JavascriptInterface methods to page script as
		// window.callnativemethod. The scripts in onBackButtonClicked, fetchSubtitle and onRefresh
		// call back through that name.
		mWebView.addJavascriptInterface(this, "callnativemethod");
		// Text zoom is pinned at 100% so the system font size does not rescale pages. Pinch zoom
		// stays on, with the on-screen zoom buttons hidden.
		mWebView.getSettings().setTextZoom(100);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDisplayZoomControls(false);

        // Only disableWebCache and observeScreenShot are read here. With no config,
        // observeScreenShot keeps its false default.
        if(mGmuConfig!=null && mGmuConfig.getConfig()!=null)
        {
	    	if(mGmuConfig.getConfig().optBoolean("disableWebCache", false))
	    	{
	    		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    	}
	    	if(mGmuConfig.getConfig().optBoolean("observeScreenShot", false))
	    	{
	    		observeScreenShot = true;
	    	}
	    	else
	    	{
	    		observeScreenShot = false;
	    	}
        }
        
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        // Extends the default user agent with the device model, OS name and version, device id, a
        // fixed framework version and the screen size in pixels; a 1080x1920 display adds "
        // rt/1080*1920". showConsole() and the request analyser build the same string, and it is
        // also handed to WebResourceUpdateManager.
        StringBuffer ua = new StringBuffer(mWebView.getSettings().getUserAgentString());
		ua.append(" dev/"+Build.MODEL);
		ua.append(" sys/android");
		ua.append(" sysv/"+Build.VERSION.RELEASE);
		ua.append(" did/"+AppConfig.getDeviceUUID());
		ua.append(" fwv/1.0.0");
		ua.append(" rt/"+getActivity().getWindowManager().getDefaultDisplay().getWidth()+"*"+getActivity().getWindowManager().getDefaultDisplay().getHeight());
		ua.append(" (LightOS/Web)");
		
		mWebView.getSettings().setUserAgentString(ua.toString());
		WebResourceUpdateManager.getInstance().setUAString(ua.toString());
		
        // From API 21, mixed content and third-party cookies are blocked by default. Compatibility
        // mode and this cookie switch let HTTPS pages load HTTP resources and keep cookies set by
        // other hosts.
        if(Build.VERSION.SDK_INT >=  21)
        {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
		// Consumes only the BACK key's ACTION_UP, which goes through onBackButtonClicked so the
		// page script decides first. BACK's ACTION_DOWN and every other key return false and pass
		// on to the WebView.
		mWebView.setOnKeyListener(new View.OnKeyListener() 
		{
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				boolean result = true;
				if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) 
				{
					if (getHeader() != null)
					{
						onBackButtonClicked(getHeader().getBackBtn());
					}
				} 
				else
				{
					result = false;
				}
				return result;
			}
		});
		// Integer.MIN_VALUE is getStyleColor's "not set" result. The page's own backgroundColor
		// wins, then the main module's content backgroundColor; if neither is set, the WebView
		// keeps its default.
		if(mGmuConfig!=null && mGmuConfig.getStyleColor("backgroundColor") != Integer.MIN_VALUE)
		{
			mHybridView.getWebView().setBackgroundColor(mGmuConfig.getStyleColor("backgroundColor"));
		}
		else
		{
			GmuConfig mainGmuConfig = GmuManager.getInstance().getMainGmuConfig();
			if(mainGmuConfig != null)
			{
				int bgcolor = mainGmuConfig.getStyleColor("content", "backgroundColor");
				if(bgcolor != Integer.MIN_VALUE)
				{
					mHybridView.getWebView().setBackgroundColor(bgcolor);
				}
			}
		}
		return view;
	}
	
	// 两指触点的纵向间距
	private float spacing(MotionEvent event) {
	    float y = event.getY(0) - event.getY(1);
	    return y;
	}

	// 显示console界面
	public void showConsole() 
	{
		// Creates the console views but does not size or place them. showConsole(adjustScope, url)
		// must run afterwards, as the handler does, because it assigns the ids and layout rules.
		// The resize soft-input mode lets the layout shrink when the keyboard opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mHybridViewConsole = new HybridView(getActivity());
		mWebViewConsole = mHybridViewConsole.getWebView();
		// The console page gets its own callnativemethod object, which offers only deviceready.
		// When the console page reports ready, every stored log entry is replayed into it with one
		// showConsole call per entry.
		mWebViewConsole.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void deviceready(String enable) {
				if (mHybridViewConsole != null)
					mHybridViewConsole.getWebView().post(new Runnable() {
						@Override
						public void run() {
							SharedPreferences prefs = PageManager
									.getInstance().getCurrentActivity()
									.getSharedPreferences("webconsole", 0);
							if ("".equals(prefs.getString("console", "")) == false) {
								String console = prefs.getString("console", "");
								JSONArray jsonarray;
								try {
									jsonarray = new JSONArray(console);
									for (int i = 0; i < jsonarray.length(); i++) 
									{
										JSONObject jsonobject = jsonarray.getJSONObject(i);
										mWebViewConsole.loadUrl("javascript:LightJSBridge.showConsole([" + jsonobject.toString() + "]);");
									}
								} catch (JSONException e) 
								{
									e.printStackTrace();
								}
							}
						}
					});
			}
		}, "callnativemethod");

		// Same user agent extension as the page WebView, so the console page sees the same device
		// details.
		StringBuffer ua = new StringBuffer(mWebViewConsole.getSettings().getUserAgentString());
		ua.append(" dev/"+Build.MODEL);
		ua.append(" sys/android");
		ua.append(" sysv/"+Build.VERSION.RELEASE);
		ua.append(" did/"+AppConfig.getDeviceUUID());
		ua.append(" fwv/1.0.0");
		ua.append(" rt/"+getActivity().getWindowManager().getDefaultDisplay().getWidth()+"*"+getActivity().getWindowManager().getDefaultDisplay().getHeight());
		ua.append(" (LightOS/Web)");
		mWebViewConsole.getSettings().setUserAgentString(ua.toString());

		linearmidline = new LinearLayout(getActivity());
		linearmidline.setBackgroundColor(Color.parseColor("#d7d7d7"));

		linearPic = new LinearLayout(getActivity());

		linear.addView(linearPic);
		linear.addView(linearmidline);
		linear.addView(mHybridViewConsole);
	}

	//显示console界面
	public void showConsole(String adjustScope,String url) 
	{
		// Sets the console height from adjustScope. "Max" gives the screen height minus 92dp and
		// "Default" gives half the screen. Any other text is read as dp, truncated to an integer
		// and multiplied by density, so "150" at density 2 gives 300px; text that is not a number
		// gives 200px. The arrow handle is hidden only for numeric heights. adjustScope and url
		// must not be null.
		WindowManager mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

		int d_linearmidline = 1;
		int d_mHybridView = 2;

		RelativeLayout.LayoutParams webparams = null;
		// 初始控制台高度
		if (adjustScope.equalsIgnoreCase("Max")) 
		{
			linearPic.setVisibility(View.VISIBLE);
			move = mWindowManager.getDefaultDisplay().getHeight() - (int) (92 * getResources().getDisplayMetrics().density);
			webparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, mWindowManager.getDefaultDisplay().getHeight() - (int) (92 * getResources().getDisplayMetrics().density));
		} 
		else if (!adjustScope.equalsIgnoreCase("Default")) 
		{
			linearPic.setVisibility(View.GONE);
			try 
			{
				move = (int) (new Double(adjustScope).intValue() * getResources().getDisplayMetrics().density);
				webparams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, move);
			}
			catch (NumberFormatException n) 
			{
				move = 200;
				webparams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 200);
			}
		} 
		else 
		{
			linearPic.setVisibility(View.VISIBLE);
			move = mWindowManager.getDefaultDisplay().getHeight() / 2;
			webparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, mWindowManager.getDefaultDisplay().getHeight() / 2);
		}

		// Builds the vertical stack from the bottom up. The console (id 1, held in
		// d_linearmidline) is pinned to the bottom, the divider (id 2) sits above id 1, the page
		// HybridView fills the space above id 2, and the handle is centred above id 2. The drag
		// handler below repeats exactly these ids and rules.
		webparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mHybridViewConsole.setId(d_linearmidline);
		mHybridViewConsole.setLayoutParams(webparams);
		mHybridViewConsole.setBackgroundColor(Color.WHITE);
		// When a page finishes loading in the console view, the same bridge scripts as the main
		// page are injected and mInjectHybridJs is set. console.js matches no branch here, so an
		// empty script is evaluated in its place.
		mHybridViewConsole.setHybirdViewListener(new HybridView.IHybridViewListener() 
		{
			public Object onMessage(String id, Object data) 
			{
				if ("onPageFinished".equals(id) && mHybridViewConsole != null) 
				{
					WebView webViewConsole = mHybridViewConsole.getWebView();
					try {
						if(mGmuConfig.getConfig() == null || mGmuConfig.getConfig().has("injectHybridJs") == false || mGmuConfig.getConfig().getBoolean("injectHybridJs"))
						{
							for(int i=0 ; i<mJsToInject.length; i++)
							{
								String scriptStr = "";
								if(mJsToInject[i].equals("hybrid-API.js"))
								{
									scriptStr = JSFileConstants.HybridAPIJS; 
								}
								else if(mJsToInject[i].equals("lightJS.js"))
								{
									scriptStr = JSFileConstants.lightJS ;
								}
								else if(mJsToInject[i].equals("image-longPress.js"))
								{
									scriptStr = JSFileConstants.imageLongPress ;
								}
								
								// evaluateJavascript exists from API 19; older versions load the
								// script as a javascript: URL instead.
								if(Build.VERSION.SDK_INT >= 19)
								{
									webViewConsole.evaluateJavascript(scriptStr,null);
								}
								else
								{
									webViewConsole.loadUrl("javascript:" + scriptStr);
								}
							}
							mInjectHybridJs = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return null;
			}
		});
		if (url.equals("") == false)
			mHybridViewConsole.getWebView().loadUrl(url);

		// The divider is 1dp tall, for example 3px at density 3, and sits directly above the
		// console.
		RelativeLayout.LayoutParams relaparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (1 * getResources().getDisplayMetrics().density));
		relaparams.addRule(RelativeLayout.ABOVE, d_linearmidline);
		linearmidline.setLayoutParams(relaparams);
		linearmidline.setId(d_mHybridView);

		RelativeLayout.LayoutParams relaabove = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		relaabove.addRule(RelativeLayout.ABOVE, d_mHybridView);
		mHybridView.setLayoutParams(relaabove);

		linearPic.setBackgroundResource(R.drawable.arrow);

		RelativeLayout.LayoutParams relaparampic = new RelativeLayout.LayoutParams(
				(int) (40 * getResources().getDisplayMetrics().density),
				(int) (20 * getResources().getDisplayMetrics().density));
		relaparampic.addRule(RelativeLayout.ABOVE, d_mHybridView);
		relaparampic.addRule(RelativeLayout.CENTER_HORIZONTAL);
		linearPic.setLayoutParams(relaparampic);

		linearPic.setOnTouchListener(new View.OnTouchListener() 
		{
			// Dragging the arrow resizes the console. Moving the finger up gives a negative
			// deltaY, which grows move; moving down shrinks it. For example, move 960 with a delta
			// of -30 gives 990. The result is clamped to 0..screen height minus 92dp, which is
			// 1644 for a 1920px screen at density 3. Every MOVE rebuilds all four layout params,
			// and returning true keeps the gesture on the handle.
			public boolean onTouch(View v, MotionEvent event) {
				LinearLayout layout = (LinearLayout) v;

				int x = (int) event.getX();
				int y = (int) event.getY();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					pointY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float deltaY = event.getY() - pointY;

					move = move - (int) deltaY;
					if (move >= mWindowManager.getDefaultDisplay().getHeight()- (int) (92 * getResources().getDisplayMetrics().density))
						move = mWindowManager.getDefaultDisplay().getHeight()
								- (int) (92 * getResources().getDisplayMetrics().density);
					if (move <= 0)
						move = 0;

					RelativeLayout.LayoutParams webparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, move);
					webparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mHybridViewConsole.setId(d_linearmidline);
					mHybridViewConsole.setLayoutParams(webparams);

					RelativeLayout.LayoutParams relaparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (1 * getResources().getDisplayMetrics().density));
					relaparams.addRule(RelativeLayout.ABOVE, d_linearmidline);
					linearmidline.setLayoutParams(relaparams);
					linearmidline.setId(d_mHybridView);

					RelativeLayout.LayoutParams relaabove = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					relaabove.addRule(RelativeLayout.ABOVE, d_mHybridView);
					mHybridView.setLayoutParams(relaabove);

					RelativeLayout.LayoutParams relaparampic = new RelativeLayout.LayoutParams(
						(int) (40 * getResources().getDisplayMetrics().density),
						(int) (20 * getResources().getDisplayMetrics().density));
					relaparampic.addRule(RelativeLayout.ABOVE, d_mHybridView);
					relaparampic.addRule(RelativeLayout.CENTER_HORIZONTAL);
					linearPic.setLayoutParams(relaparampic);
					break;
				}
				return true;
			}
		});
	}

	@Override
	public void loadUrl(String url) 
	{
		// Does nothing more when FTPRequestIntercept handles the URL. Otherwise it resets the
		// performance buckets when analysis is on. PDF and Office documents go to donwloadFile
		// instead of the WebView. Any other URL is recorded in mUrl, reported to the loading
		// listener and loaded through HybridView.
		if(false == FTPRequestIntercept(url,mHybridView.getWebView()))
		{
			if(needAnalysis) 
			{
		    	mNetWorkType = NetworkManager.getInstance().checkNetworkType2();
		    	mPerformanceResult = new JSONObject();
		    	try {
		    		mPerformanceResult.put("css", new JSONArray());
					mPerformanceResult.put("html", new JSONArray());
					mPerformanceResult.put("image", new JSONArray());
					mPerformanceResult.put("javascript", new JSONArray());
					mPerformanceResult.put("video", new JSONArray());
					mPerformanceResult.put("other", new JSONArray());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			// The extension test is case-insensitive on the end of the URL. "A.PDF" is downloaded,
			// but a document URL followed by a query string, such as "a.pdf?v=1", is loaded as a
			// page.
			if (url.toLowerCase().endsWith(".pdf") || url.toLowerCase().endsWith(".doc") || url.toLowerCase().endsWith(".docx") || url.toLowerCase().endsWith(".xls") || url.toLowerCase().endsWith(".xlsx")) 
			{
				donwloadFile(url);
			} 
			else 
			{
				mUrl = url;
				// Updated under this fragment's lock, the same lock that the synchronized
				// isLoading takes.
				synchronized (this) 
				{
					if (mOnPageLoading != null)
						mOnPageLoading.onLoading(true);
					mIsLoading = true;
				}
				mHybridView.loadUrl(mUrl);	
			}			
		}

	}

	/**
	 * Opens a non-web URL with ACTION_VIEW only when some activity can handle it. If none can, or
	 * parsing or starting fails, nothing happens.
	 */
	public void loadOtherScheme(String url)
	{
		try
		{
			Uri content_url = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
			
			if(isIntentAvailable(getActivity(), intent))
			{
				startActivity(intent);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY, the filter
	 * startActivity applies to implicit intents.
	 */
	public boolean isIntentAvailable(Context context, Intent intent)
	{
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return resolveInfo.size() > 0;		
	}
 
	/**
	 * Asks the page before going back: LightJSBridge.pageShouldBack() decides, and its answer
	 * arrives in handleBackButtonEvent. If the bridge is not defined (ReferenceError), the answer
	 * is "true", so plain pages still go back. Any other script error answers "false", and the
	 * page stays.
	 */
	@Override
	public void onBackButtonClicked(View v) 
	{
		mHybridView.getWebView().loadUrl("javascript:try{window.callnativemethod.handleBackButtonEvent(LightJSBridge.pageShouldBack());}catch(e){if(e instanceof ReferenceError){window.callnativemethod.handleBackButtonEvent('true');}else{window.callnativemethod.handleBackButtonEvent('false');}}");
	}
	
	/**
	 * Reads document.subtitle through setSubtitle. A missing value or any script error is reported
	 * as the string 'undefined', which setSubtitle ignores.
	 */
	public void fetchSubtitle()
	{
		if(mHybridView!=null)
		{
			mHybridView.getWebView().loadUrl("javascript:try{window.callnativemethod.setSubtitle(document.subtitle);}catch(e){if(e instanceof ReferenceError){window.callnativemethod.setSubtitle('undefined');}else{window.callnativemethod.setSubtitle('undefined');}}");
		}
		
	}
	
	/**
	 * Called from page script off the main thread, so the header update is posted to the header
	 * view. The strings "undefined" and "null" and an empty string leave the current subtitle
	 * unchanged.
	 */
	@JavascriptInterface
	public void setSubtitle(final String subtitle)
	{
		if("undefined".equals(subtitle) || "null".equals(subtitle) || TextUtils.isEmpty(subtitle)) return;
		getHeader().post(new Runnable() 
		{
			@Override
			public void run() 
			{
				getHeader().setSecondTitle(subtitle);
			}
		});
	}
	
	/**
	 * Runs the back decision on the WebView's thread, and only while the fragment is visible. For
	 * "true", a page that bound Cordova's backbutton event receives that event; otherwise the base
	 * class performs the back. Any other value, "false" included, does nothing.
	 */
	@JavascriptInterface
	public void handleBackButtonEvent(final String result)
	{
		Log.d("js返回结果", "js返回结果" + result);
		mHybridView.getWebView().post(new Runnable() {
			@Override
			public void run() 
			{
				if (isVisible())
				{
					if (result.equals("true"))
					{
						CordovaWebView webview = mHybridView.getWebView();
						if (webview.isBackButtonBound())
						{
							webview.loadUrl("javascript:cordova.fireDocumentEvent('backbutton');");
						}
						else
						{
							if (getHeader() != null)
							{
								WebGMUFragment.super.onBackButtonClicked(getHeader().getBackBtn());
							}
						}
					}
					else if (result.equals("false"))
					{

					}
				}
			}
		});
	}
	
	
	/**
	 * Second half of onRefresh. "true" means the page defines LightJSBridge.onPulldownRefresh,
	 * which is called with a callback that ends the spinner through stopPulldownRefresh. Any other
	 * value reloads the page, and onPageFinished then stops the spinner.
	 */
	@JavascriptInterface
	public void handlePulldownRefreshEvent(final String result)
	{
		Log.d("webGmuFragment", "onPulldownRefresh=" + result);
		mHybridView.getWebView().post(new Runnable() {
			@Override
			public void run() 
			{
				if (result.equals("true"))
				{
					mWebView.loadUrl("javascript:try{LightJSBridge.onPulldownRefresh(function(){window.callnativemethod.stopPulldownRefresh();})}catch(e){console.log('no defined onPulldownRefresh() function.'); };");
				}
				else
				{
					mWebView.reload();
				}
			}
		});
	}
	
	/**
	 * Stops both the refresh and load-more indicators. The work is posted because page script
	 * calls this off the main thread.
	 */
	@JavascriptInterface
	public void stopPulldownRefresh()
	{
		Log.d("webGmuFragment", "stopPulldownRefresh=");
		mHybridView.getWebView().post(new Runnable() {
			@Override
			public void run() 
			{
				mXPullRefreshView.stopRefresh();
				mXPullRefreshView.stopLoadMore();
			}
		});
	}
	
	/**
	 * The colour string goes to setPullBackgroundColor, which ignores "undefined" and "null". The
	 * change lasts until a page with a different URL starts.
	 */
	@JavascriptInterface
	public void setPulldownRefreshBGColor(final String color)
	{
		Log.d("webGmuFragment", "setPulldownRefreshBGColor=" + color);
		mHybridView.getWebView().post(new Runnable() 
		{
			@Override
			public void run() {
				setPullBackgroundColor(color);
			}
		});
		
	}

  /**
   * Reloads at the page's request; the reload is posted because bridge calls arrive off the main
   * thread.
   */
  @JavascriptInterface
	public void reloadCurrentPage()
	{
		mHybridView.getWebView().post(new Runnable() 
		{
			@Override
			public void run() {
				mWebView.reload();
			}
		});
	}

	
	/**
	 * Only the exact strings "true" and "false" change pull-to-refresh.
	 * recoverPulldonwRfreshSwitch undoes the change when a different URL starts loading.
	 */
	@JavascriptInterface
	public void enablePulldownRefresh(final String enable)
	{
		Log.d("webGmuFragment", "enablePulldownRefresh=" + enable);
		mHybridView.getWebView().post(new Runnable() {
			
			@Override
			public void run() 
			{
				if("true".equals(enable))
				{
					setPullRefreshSwitch(true);
				}
				else if("false".equals(enable))
				{
					setPullRefreshSwitch(false);
				}
			}
		
		});
	}
	
	
	/**
	 * The page reports that its bridge is ready. The first call sends onPageAppear; after that,
	 * onVisible announces appearances instead.
	 */
	@JavascriptInterface
	public void deviceready(String enable)
	{
		Log.d("webGmuFragment", "deviceready=" + enable);
		mHybridView.getWebView().post(new Runnable() {
			@Override
			public void run() 
			{
				if(mIsFirstLoad)
				{
					mIsFirstLoad = false;
					notityPageAppear();
				}
			}
		});
	}
	
	/**
	 * Record whether the current page changed the pull view's background or its enable switch, so
	 * onPageStarted restores defaults only when the page did change them.
	 */
	private boolean mIsModifyPullBackgroundColor;
	private boolean mIsModifyPullSwitch;
	
	/**
	 * Resets the pull view to transparent, the value treated here as its default background.
	 */
	private void recoverBackgroundColor()
	{
		if(mIsModifyPullBackgroundColor)
		{
			mIsModifyPullBackgroundColor = false;
			mXPullRefreshView.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	/**
	 * Parsed with Color.parseColor, so the value must be #RRGGBB, #AARRGGBB or a colour name that
	 * method knows. Anything else throws IllegalArgumentException from this call.
	 */
	private void setPullBackgroundColor(String color)
	{
		//处理脚本返回undefined的情况
		if( color != null && !"undefined".equals(color) && !"null".equals(color) ){
			mIsModifyPullBackgroundColor = true;
			mXPullRefreshView.setBackgroundColor(Color.parseColor(color));
		}
		
	}

	/**
	 * Restores the enable state from mPullRefreshEnabled, the fragment's configured setting,
	 * rather than simply turning pull-to-refresh on.
	 */
	private void recoverPulldonwRfreshSwitch()
	{
		if(mIsModifyPullSwitch)
		{
			mIsModifyPullSwitch = false;
			mXPullRefreshView.setPullRefreshEnable(mPullRefreshEnabled);
		}
	}
	
	private void setPullRefreshSwitch(boolean on)
	{
		mIsModifyPullSwitch = true;
		mXPullRefreshView.setPullRefreshEnable(on);
	}
	
	/**
	 * A pull after a failed load retries mFailingUrl. Otherwise a probe script checks whether the
	 * page defines LightJSBridge.onPulldownRefresh and reports "true" or "false" to
	 * handlePulldownRefreshEvent. Any script error also reports "false", which reloads the page.
	 */
	@Override
	public void onRefresh() 
	{
		if(mFailingUrl != null)
		{
			mWebView.loadUrl(mFailingUrl);
		}
		else
		{
			mHybridView.getWebView().loadUrl("javascript:try{if (typeof(LightJSBridge) !== \"undefined\" && LightJSBridge.onPulldownRefresh != undefined ){window.callnativemethod.handlePulldownRefreshEvent(\"true\");}else{window.callnativemethod.handlePulldownRefreshEvent(\"false\");}}catch(e){window.callnativemethod.handlePulldownRefreshEvent(\"false\");}");
		}
	}

	/**
	 * Custom header-button state set by addLeftButton/addRightButton: a bitmap or title for
	 * display, and an action string that the click handlers prefer over the button's tag. The
	 * un-numbered fields belong to the first button of each side and the "2" fields to the second.
	 * removeLeftButton/removeRightButton set them back to null.
	 */
	private Bitmap mCustomLeftButtonBitmap;
	private String mCustomLeftButtonTitle;
	private String mCustomLeftButtonAction;

	private Bitmap mCustomLeftButtonBitmap2;
	private String mCustomLeftButtonTitle2;
	private String mCustomLeftButtonAction2;

	private Bitmap mCustomRightButtonBitmap;
	private String mCustomRightButtonTitle;
	private String mCustomRightButtonAction;

	private Bitmap mCustomRightButtonBitmap2;
	private String mCustomRightButtonTitle2;
	private String mCustomRightButtonAction2;

	/**
	 * URL of the page last seen starting. When onPageStarted sees a different URL, the pull-view
	 * changes the page made are undone.
	 */
	private String mCurNewUrl; 
	/**
	 * Set on each onPageStarted and read in onPageFinished to compute the load time, so a finish
	 * relies on a start having been seen first.
	 */
	private Calendar begin;

	/**
	 * True once bridge scripts have been injected. onVisible and onInVisible send
	 * onPageAppear/onPageDisappear only after that.
	 */
	private boolean mInjectHybridJs = false;

	/**
	 * True while a loading indicator is on screen. It stops processPageStartedAnimation from
	 * adding a second one, and the offline timer clears the indicator only while the flag is still
	 * set.
	 */
	private Boolean AddploadFlag = false;
	private ImageView imageView;
	private ImageView gifimageView;
	/**
	 * Lets deviceready send onPageAppear once per fragment.
	 */
	private boolean mIsFirstLoad = true;
	
	/**
	 * Time of the last onPause in milliseconds; 0 until the first pause.
	 */
	private long mResumePeriod = 0;

	/**
	 * Delay in milliseconds before the offline timer in onPageStarted removes the loading
	 * indicator.
	 */
	private int timeout = 1200;

	/**
	 * Dispatches HybridView events by id: onPageStarted, onPageFinished, onReceivedError, exit and
	 * onReceivedTitle. Nothing is handled while the fragment is not added to an activity, and
	 * every id also reaches the base class at the end.
	 */
	@Override
	public Object onMessage(String id, Object data) 
	{
		if(!isAdded())
		{
			return super.onMessage(id, data);
		}
		if ("onPageFinished".equals(id)) 
		{
			//计算页面加载时间
			DecimalFormat df =new DecimalFormat("0.000");
			// Load time in seconds since begin; 1234 ms prints as "1.234" with the 0.000 pattern.
			// It is stored as an INFO entry in the console log that onPageStarted cleared.
			double between=(Calendar.getInstance().getTimeInMillis()-begin.getTimeInMillis()) / 1000.0;
			//存入console记录
			String consolelog = "{\"level\":\"INFO\",\"log\":\"页面加载时间为"+df.format(between)+"秒\"}";
			if(consolelog.equals("") == false && getActivity() != null)
			{
					SharedPreferences prefs = getActivity().getSharedPreferences("webconsole", 0);
					if ("".equals(prefs.getString("console", "")) == false) 
					{	
					    String console = prefs.getString("console", "").substring(0,
								prefs.getString("console", "").length() - 1)	+ "," + consolelog + "]";
						
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("console", console);
						editor.commit();
					}
					else
					{
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("console", new StringBuilder().append("[").append(consolelog).append("]").toString());
						editor.commit();
					}	
			}
			
			//发送广播	    
			Intent complete = new Intent();
			// A local broadcast with action LIGHTVIEV_PREVIEW_COMPLETE announces the finished load
			// to receivers inside the app.
			complete.setAction("LIGHTVIEV_PREVIEW_COMPLETE");
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(complete);
			
			processPageFinishedAnimation();
			synchronized (this) 
			{
				if (mOnPageLoading != null)
					mOnPageLoading.onLoading(false);
				mIsLoading = false;
			}
			mXPullRefreshView.stopRefresh();
			mXPullRefreshView.stopLoadMore();
			
			WebView webView = mHybridView.getWebView();
			String titleNameString = webView.getTitle();
			
			// The WebView title is used only when custom titles are off, the URL does not contain
			// the title (as when the title is the address itself), and this fragment is a page. It
			// is saved into the module config even while the page is preloaded, and shown only
			// when it is not.
			if(isUseCustomTitle != true)
			{
				if(webView.getUrl() != null && !TextUtils.isEmpty(titleNameString) && !webView.getUrl().contains(titleNameString) && isUseCustomTitle != true && isPage())
				{	
					if(!isPreLoad())
					{
						setTitle(titleNameString);
					}
					save2GmuConfig("title", titleNameString);
				}
				
				fetchSubtitle();
			}
			try 
			{
				// Bridge scripts are injected in mJsToInject order after every finished load. A
				// missing config or a missing injectHybridJs key counts as enabled. console.js is
				// injected only when enableConsole is true; otherwise its name matches no branch
				// and an empty script is evaluated.
				if(mGmuConfig.getConfig() == null || mGmuConfig.getConfig().has("injectHybridJs") == false || mGmuConfig.getConfig().getBoolean("injectHybridJs"))
				{
					for(int i=0 ; i<mJsToInject.length; i++)
					{
						String scriptStr = "";
						if(mJsToInject[i].equals("hybrid-API.js"))
						{
							scriptStr = JSFileConstants.HybridAPIJS; 
						}
						else if(mJsToInject[i].equals("lightJS.js"))
						{
							scriptStr = JSFileConstants.lightJS ;
						}
						else if(mJsToInject[i].equals("image-longPress.js"))
						{
							scriptStr = JSFileConstants.imageLongPress ;
						}
						else if(mJsToInject[i].equals("console.js") && mGmuConfig.getConfig() != null && mGmuConfig.getConfig().has("enableConsole") && mGmuConfig.getConfig().getBoolean("enableConsole") )
						{
							scriptStr = JSFileConstants.Console ;
						}
						
						if(Build.VERSION.SDK_INT >= 19)
						{
							webView.evaluateJavascript(scriptStr,null);
						}
						else
						{
							webView.loadUrl("javascript:" + scriptStr);
						}
					}
					mInjectHybridJs = true;
				}
				
				// Unless remote injection is explicitly disabled, input params carrying
				// append_script cause a script element with that src to be appended to the
				// document body.
				if(mGmuConfig.getConfig() == null || mGmuConfig.getConfig().has("enableInjectRemoteScript") == false ||mGmuConfig.getConfig().getBoolean("enableInjectRemoteScript"))
				{
					if( mGmuConfig.getInputParams() != null && mGmuConfig.getInputParams().has("append_script") ){
						String jsFromServer = "var newscript = document.createElement(\"script\");";
						jsFromServer += "newscript.src=\"" + mGmuConfig.getInputParams().optString("append_script") + "\";";
						jsFromServer += "document.body.appendChild(newscript);" ;

						if(Build.VERSION.SDK_INT >= 19)
						{
							webView.evaluateJavascript(jsFromServer,null);
						}
						else
						{
							webView.loadUrl("javascript:" + jsFromServer);
						}
					}
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			// urlSchemeKey names another config key. If urlSchemeKey is "scheme" and config
			// "scheme" holds "abc", the page receives onAppJump({"scheme":"abc"}). The call is
			// posted with a one-second delay after the load finishes.
			if(TextUtils.isEmpty(AppConfig.getConfig("urlSchemeKey"))==false)
			{
				//延时通知页面应用跳转参数
				final JSONObject jsonob = new JSONObject();	
				try
				{
					jsonob.put(AppConfig.getConfig("urlSchemeKey"), AppConfig.getConfig(AppConfig.getConfig("urlSchemeKey")));
				}
				catch (JSONException e1) 
				{
				  e1.printStackTrace();
				}	
				mHybridView.getWebView().postDelayed(new Runnable() {
		            public void run() {
		            	mHybridView.getWebView().loadUrl("javascript:try{LightJSBridge.onAppJump(" + jsonob.toString()+");}catch(e){}");
		            }
		        }, 1000);
			}
			
		}
		else if ("onPageStarted".equals(id)) // 开始加载
		{	
		    //记录页面开始加载的时间
			begin = Calendar.getInstance();
			// Shows the loading indicator once the start time has been recorded for the load-time
			// log.
			processPageStartedAnimation();
			
			// Each new page starts with an empty console log, so later entries belong to this
			// page.
			SharedPreferences prefs = getActivity().getSharedPreferences("webconsole", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("console", "");
			editor.commit();
	
			// When offline, a one-shot timer removes the indicator after timeout (1200 ms) if it
			// is still shown. The removal is posted to the main looper because a TimerTask runs on
			// the timer's own thread.
			if (NetworkManager.getInstance().isNetworkConnected() == false) 
			{
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						if (AddploadFlag == true) {
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new Runnable() {
								@Override
								public void run() {
									processPageFinishedAnimation();
								}
							});
						}
					}

				};
				timer.schedule(task, timeout);
			}

			synchronized (this) 
			{
				if (mOnPageLoading != null)
					mOnPageLoading.onLoading(true);
				mIsLoading = true;
			}
			
			// The auth cookie is refreshed before each load. Without a login, only device_uid is
			// set. With one, auth_id, user_token and device_uid are packed by CookieUtils into a
			// JSON value under light.auth.
			if (AppConfig.checkLoginAuth(getActivity()) == false ) 
			{
				CookieManager.getInstance().setCookie( ".cookie-host.example", "device_uid=" + AppConfig.getDeviceUUID() );
			} 
			else 
			{
				String[] keys = new String[] { "auth_id", "user_token","device_uid" };
				String[] values = new String[] { AppConfig.getConfig("hsid"), AppConfig.getConfig("user_token"), AppConfig.getDeviceUUID() };

				final JSONObject cookieJsonobject = CookieUtils.setCookie(keys, values);
				CookieManager.getInstance().setCookie(".cookie-host.example","light.auth=" + cookieJsonobject.toString());
			}
			// The first start only records mUrl. A start with a URL different from the last one
			// undoes the page-made pull-view changes and records the new URL; a reload of the same
			// URL keeps them.
			if (mCurNewUrl == null) 
			{
				mCurNewUrl = mUrl;
			} 
			else if (mCurNewUrl != null && mCurNewUrl.equals((String) data) == false) 
			{
				recoverBackgroundColor();
				recoverPulldonwRfreshSwitch();
				mCurNewUrl = (String) data;
			}
			
			// The third-party warning is considered only for visible pages in a BaseActivity whose
			// config sets show3rdRedirectWarning to true.
			if(getActivity() instanceof BaseActivity && isVisible()==true)
			{
				try
				{					
					if(mGmuConfig!=null && mGmuConfig.getConfig()!=null && mGmuConfig.getConfig().has("show3rdRedirectWarning") && mGmuConfig.getConfig().getBoolean("show3rdRedirectWarning"))
					{
						show3rdRedirectWarning();
					}					
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if("onReceivedError".equals(id))
		{
			// A failed load ends the refresh indicators and the loading state. The loading
			// indicator itself is left in place.
			mXPullRefreshView.stopRefresh();
			mXPullRefreshView.stopLoadMore();
			synchronized (this) 
			{
				if (mOnPageLoading != null)
					mOnPageLoading.onLoading(false);
				mIsLoading = false;
			}
			
		}
		else if("exit".equals(id))
		{
			// Ends the loading state, then pops back through PageManager.back(0).
			synchronized (this) 
			{
				if (mOnPageLoading != null)
					mOnPageLoading.onLoading(false);
				mIsLoading = false;
			}
			PageManager.getInstance().back(0);
		}
		else if ("onReceivedTitle".equals(id) && isUseCustomTitle != true && isPage()) 
		{
			// Uses the same title rules as onPageFinished, without the URL check: a preloaded page
			// saves the title without showing it.
			if(!isPreLoad())
			{
				setTitle((String) data);
			}
			save2GmuConfig("title", (String) data);
		}

		return super.onMessage(id, data);
	}
	
	/**
	 * Adds one loading indicator over the page, chosen by config. With preload_icon it shows that
	 * asset from gmu/gmu_icon: a GIF through Glide, otherwise a PNG whose name may omit ".png".
	 * Without preload_icon it shows the rotating circle_loading drawable, unless
	 * disableShowLoading is "true". processPageFinishedAnimation removes the same choice using the
	 * same config tests.
	 */
	private void processPageStartedAnimation() 
	{
		if(AddploadFlag != true) {
			AddploadFlag = true;
			if (mGmuConfig != null && mGmuConfig.getConfig() != null && mGmuConfig.getConfig().has("preload_icon")) {
				gifimageView = new ImageView(getActivity());

				try {
					// 判断文件类型
					if (mGmuConfig.getConfig().getString("preload_icon").contains((CharSequence) ".gif")) {
						String gifPath = "file:///android_asset/gmu/gmu_icon/" + mGmuConfig.getConfig().getString("preload_icon");

						Glide.with(this).load(gifPath).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(gifimageView);

					} else {
						String gifPath;
						if (mGmuConfig.getConfig().getString("preload_icon").contains((CharSequence) ".png")) {
							gifPath = "file:///android_asset/gmu/gmu_icon/" + mGmuConfig.getConfig().getString("preload_icon");
						} else {
							gifPath = "file:///android_asset/gmu/gmu_icon/" + mGmuConfig.getConfig().getString("preload_icon") + ".png";
						}

						Glide.with(this).load(gifPath).into(gifimageView);
					}

					// GIFs keep their natural size as read by Movie. A PNG wider or taller than
					// 50dp is scaled to 50dp wide with its aspect ratio kept, so a 200x100px image
					// at density 2 (base 100px) becomes 100x50. Smaller images keep their size.
					try {
						FrameLayout.LayoutParams param = null;
						// 给图片设置大小
						if (mGmuConfig.getConfig().getString("preload_icon").contains((CharSequence) ".gif")) {
							InputStream inputReader = getActivity().getAssets().open("gmu/gmu_icon/" + mGmuConfig.getConfig().getString("preload_icon"));
							Movie mMovie = Movie.decodeStream(inputReader);
							param = new FrameLayout.LayoutParams(mMovie.width(), mMovie.height());
						} else {
							InputStream inputReader = null;
							if (mGmuConfig.getConfig().getString("preload_icon").contains((CharSequence) ".png")) {
								inputReader = getActivity().getAssets().open("gmu/gmu_icon/" + mGmuConfig.getConfig().getString("preload_icon"));
							} else {
								inputReader = getActivity().getAssets().open("gmu/gmu_icon/" + mGmuConfig.getConfig().getString("preload_icon") + ".png");
							}

							Bitmap image = BitmapFactory.decodeStream(inputReader);
							int originalWidth = image.getWidth();
							int originalHeight = image.getHeight();

							int width,height;

							width = originalWidth;
							height = originalHeight;

							int baseValue = GmuUtils.dip2px(getActivity(),50);
							if(originalWidth >= baseValue || originalHeight >= baseValue)
							{
								width = baseValue;
								height = (int)(((float)originalHeight)/originalWidth * baseValue);
							}

							param = new FrameLayout.LayoutParams(width, height);

						}

						param.gravity = Gravity.CENTER;
						gifimageView.setLayoutParams(param);
					} catch (IOException e) {
						e.printStackTrace();
					}

					mXPullRefreshView.addView(gifimageView);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				try {
					if (mGmuConfig == null || mGmuConfig.getConfig() == null || mGmuConfig.getConfig().has("disableShowLoading") == false || mGmuConfig.getConfig().getString("disableShowLoading").equals("true") == false) {
						imageView = new ImageView(getActivity());
						imageView.setImageResource(R.drawable.circle_loading);

						// 图片居中显示
						FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT);

						param.gravity = Gravity.CENTER;
						imageView.setLayoutParams(param);

						// The tip animation gets a linear interpolator so the spinner turns at
						// constant speed.
						Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(),R.anim.tip);
						LinearInterpolator lin = new LinearInterpolator();
						operatingAnim.setInterpolator(lin);
						if (operatingAnim != null) {
							imageView.startAnimation(operatingAnim);
						}

						mXPullRefreshView.addView(imageView);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Clears AddploadFlag first so the next start can show an indicator again. It then removes the
	 * indicator picked by the same config tests as processPageStartedAnimation.
	 */
	private void processPageFinishedAnimation() 
	{
		AddploadFlag = false;

		if(mGmuConfig != null && mGmuConfig.getConfig() != null && mGmuConfig.getConfig().has("preload_icon") )
		{
			mXPullRefreshView.removeView(gifimageView);
		}
		else
		{
			try 
			{
				if(mGmuConfig == null || mGmuConfig.getConfig() == null || mGmuConfig.getConfig().has("disableShowLoading") == false ||  mGmuConfig.getConfig().getString("disableShowLoading").equals("true") == false)
				{
					imageView.clearAnimation();
					mXPullRefreshView.removeView(imageView);
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}

	public void setTitle(String title)
	{
		if(title != null && "找不到网页".equals(title) != true && title.startsWith("http") != true && title.startsWith("https") != true)
		{
			Object curPage = HybridCore.getInstance().getPageManager().getCurrentPage();
			String pageid = mPageId;
			if(curPage instanceof IHybridPage)
			{
				pageid = ((IHybridPage)curPage).getPageId();
			}
			if(pageid.equals(mPageId))
			{
				if(mWebView != null && mWebView.getUrl() != null)
				{
					if(mWebView.getUrl().equals("http://" + title) == true
							|| mWebView.getUrl().equals("https://" + title) == true)
					{
						super.setTitle("");
						return;
					}
					else if(mWebView.getUrl().startsWith("file://") == true && 
							mWebView.getUrl().endsWith(title) == true)
					{
						super.setTitle("");
						return;
					}
				}
				super.setTitle(title);
			}
		}
	}
	
	/**
	 * Labels the first left button as a close button and shows it, or hides it; nothing happens
	 * without a header.
	 */
	public void showCloseButton(boolean isShow)
	{
		if(getHeader() != null)
		{
			if(isShow)
			{
		                getHeader().getLeftBtn1().setText("关闭");
				getHeader().getLeftBtn1().setVisibility(View.VISIBLE);
			}
			else
			{
				getHeader().getLeftBtn1().setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Sets the share label on the first right button in both cases, then shows or hides that
	 * button.
	 */
	public void showShareButton(boolean isShow)
	{
		if(getHeader() != null)
		{
                        getHeader().getRightBtn1().setText("分享");
			if(isShow)
			{
				getHeader().getRightBtn1().setVisibility(View.VISIBLE);
			}
			else
			{
				getHeader().getRightBtn1().setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Shows the redirect toast only while online and only when input params carry
	 * 3rdRedirectWhiteList. The host part of mUrl, taken before any "[" character, is compared
	 * with each entry as a substring, so an entry matches every host containing it. A match
	 * suppresses the toast, and so does any exception while parsing.
	 */
	public void show3rdRedirectWarning()
	{
		if(NetworkManager.getInstance().isNetworkConnected() == false)
		{
			return;
		}
		
		if(mGmuConfig != null 
				&& mGmuConfig.getInputParams() != null 
				&& mGmuConfig.getInputParams().has("3rdRedirectWhiteList"))
		{
			try
			{
				String authority = URI.create(mUrl.split("\\[")[0]).getAuthority();
				JSONArray jsonArray = mGmuConfig.getInputParams().getJSONArray("3rdRedirectWhiteList");
				for(int i=0;i<jsonArray.length();i++)
				{
					if(TextUtils.isEmpty(authority)==false && authority.contains(jsonArray.get(i).toString()))
					{
						return;
					}
				}
				Toast.makeText(getActivity(), "正在跳转第三方网站...", Toast.LENGTH_SHORT).show();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	public void onLeft1ButtonClicked(View view) 
	{
		String actionString;
		if(mCustomLeftButtonAction != null)
		{
			actionString = mCustomLeftButtonAction;
		}
		else
		{
			actionString = (String)view.getTag();
		}
		if(!TextUtils.isEmpty(actionString))
		{
			if(actionString.startsWith("http:")||actionString.startsWith("https://"))
			{
				mHybridView.getWebView().loadUrl(actionString);
			}
			else if(actionString.startsWith("gmu://"))
			{
				GmuManager.getInstance().openGmu(PageManager.getInstance().getCurrentActivity(), actionString, null, null);	
			}
			else if(actionString.startsWith("javascript:"))
			{
				mHybridView.getWebView().loadUrl(actionString);
			}
			informationCollect(actionString,"navi_left_0");
		}
		else
		{
			PageManager.getInstance().back();
		}
	}
	
	/**
	 * Same dispatch as onLeft1ButtonClicked, using the right-side custom action and reporting
	 * position navi_right_0. An empty action shares the page instead of going back.
	 */
	@Override
	public void onRight1ButtonClicked(View view) 
	{
		
		String actionString;
		if(mCustomRightButtonAction != null)
		{
			actionString = mCustomRightButtonAction;
		}
		else
		{
			actionString = (String)view.getTag();
		}
		if(!TextUtils.isEmpty(actionString))
		{
			if(actionString.startsWith("http:")||actionString.startsWith("https://"))
			{
				mHybridView.getWebView().loadUrl(actionString);
			}
			else if(actionString.startsWith("gmu://"))
			{
				GmuManager.getInstance().openGmu(PageManager.getInstance().getCurrentActivity(), actionString, null, null);	
			}
			else if(actionString.startsWith("javascript:"))
			{
				mHybridView.getWebView().loadUrl(actionString);
			}
			informationCollect(actionString,"navi_right_0");	
		}
		else
		{
			// Shares the title, the URL, an empty description and a bitmap of the visible part of
			// the WebView. The canvas is shifted by the scroll offset so the on-screen area is the
			// part drawn.
			String title = getHeader().getTitle().toString();  
			String url = mHybridView.getWebView().getUrl();  
			String desc  = "";
			//网页截图添加 
			Bitmap bmp = Bitmap.createBitmap(mHybridView.getWebView().getWidth(),
					mHybridView.getWebView().getHeight(), Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(bmp);
		    canvas.translate(-mHybridView.getWebView().getScrollX(), -mHybridView.getWebView().getScrollY());
		    mHybridView.getWebView().draw(canvas);
			
			try 
			{
				// The share component is looked up by reflection, so this module builds without
				// it. A missing class shows a toast, and any other reflection failure is ignored.
				Class clazz = Class.forName("com.wellebex.sharegmu.manager.ShareManager");
				Method getInstanceMethod = clazz.getMethod("getInstance");
				Object shareManagerInstance = getInstanceMethod.invoke(null);
				Method setShareParamsMethod = clazz.getMethod("setShareParams",
						Context.class, String.class, String.class, String.class, Bitmap.class);
				setShareParamsMethod.invoke(shareManagerInstance, getActivity(), title, url, desc,bmp);
				Method showShareDialogMethod = clazz.getMethod("showShareDialog");
				showShareDialogMethod.invoke(shareManagerInstance);
			} 
			catch (ClassNotFoundException e) 
			{
				Toast.makeText(getActivity(), "请加载分享组件才能进行分享", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			} 
			catch (Exception e) 
			{
				
			}
		}
	}
	
	
	private void informationCollect(String actionString,String position)
	{
		try
		  {
			if(InformationCollection.getInstance() != null )
			{
				HashMap<String,String > eventObject = new HashMap<String,String>();
				eventObject.put("position",position);
				if(actionString!=null && actionString.startsWith("http"))
				{
					eventObject.put("startpage",actionString);
					InformationCollection.getInstance().sendEvent("enter_web_external", eventObject);
				}
				else
				{
		        	URI uri = URI.create(actionString);
			        String gmuName = uri.getAuthority();
			        String gmuPageId = uri.getFragment();
			        
			        if(gmuPageId!=null && !TextUtils.isEmpty(gmuPageId))
			        {
			        	InformationCollection.getInstance().sendEvent("enter_"+gmuName+"_"+gmuPageId, eventObject );
			        }
			        else
			        {
			        	InformationCollection.getInstance().sendEvent("enter_"+gmuName, eventObject );
			        }
				}
		      }
					
		  	//发送埋点消息
				HashMap<String,String > hashMap = new HashMap<String,String>();
				hashMap.put("position",position);
				if(actionString!=null && actionString.startsWith("http"))
				{
					hashMap.put("startpage",actionString);
					BuryingPointTool.getInstance().appEventBuryingPoint(getActivity(), "enter_web_external",hashMap);
				}
				else
				{
					URI uri = URI.create(actionString);
			        String gmuName = uri.getAuthority();
			        String gmuPageId = uri.getFragment();
			        if(gmuPageId!=null && !TextUtils.isEmpty(gmuPageId))
			        {
			        	BuryingPointTool.getInstance().appEventBuryingPoint(getActivity(), "enter_"+gmuName+"_"+gmuPageId,hashMap);
			        }
			        else
			        {
			        	BuryingPointTool.getInstance().appEventBuryingPoint(getActivity(), "enter_"+gmuName,hashMap);
			        }
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}
	
	/**
	 * Installs a network watcher that records the latest state in mLastNetWorkStat. It then saves
	 * button descriptions into the module config. A close title goes on the left when there is a
	 * page to go back to and showCloseButton is set. A base64 share icon goes on the right when
	 * input params ask for showshare or, failing that, the config sets showShareButton.
	 */
	@Override
	protected void onInitPage() 
	{
		super.onInitPage();
		NetworkManager.getInstance().setNetWorkStatWatcher(new NetWorlStateCallBack(){

			@Override
			public void onConnect(String type) 
			{
				mLastNetWorkStat = 0;
			}

			@Override
			public void onDisConnect(String type) 
			{
				mLastNetWorkStat = 1;
			}
			
		});
		try
		{
			if( PageManager.getInstance().canGoBack() )
			{
				if(mGmuConfig!=null && mGmuConfig.getConfig()!=null && mGmuConfig.getConfig().has("showCloseButton") && mGmuConfig.getConfig().getBoolean("showCloseButton"))
				{
					JSONObject param = new JSONObject();
					try
					{
						param.putOpt("title", "关闭");
						save2GmuConfig("left_item", param);

					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
			if(mGmuConfig!=null && mGmuConfig.getInputParams()!=null && mGmuConfig.getInputParams().has("showshare") && mGmuConfig.getInputParams().getBoolean("showshare"))
			{
				//转换成base64进行传输
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.share);
				String iconBase64 = "base64://"+ImageTool.bitmapToBase64(bmp);
				JSONObject param = new JSONObject();
				try
				{	
					param.putOpt("icon", iconBase64);
					save2GmuConfig("right_item", param); 
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if(mGmuConfig!=null && mGmuConfig.getConfig()!=null && mGmuConfig.getConfig().has("showShareButton") && mGmuConfig.getConfig().getBoolean("showShareButton"))
			{
				//转换成base64进行传输
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.share);
				String iconBase64 = "base64://"+ImageTool.bitmapToBase64(bmp);
				JSONObject param = new JSONObject();
				try
				{	
					param.putOpt("icon", iconBase64);
					save2GmuConfig("right_item", param);
			
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
			}

		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Runs each time the page comes to the front. It applies navigationBarShow and registers the
	 * badge receiver. It fetches the subtitle, and announces onPageAppear once scripts were
	 * injected and the activity was not just started. It then sets the back button's visibility
	 * and starts the screenshot listener if configured.
	 */
	@Override
	public void onVisible()
	{
		super.onVisible();
		// Turns on hardware acceleration for the whole activity window every time this page
		// becomes visible.
		getActivity().getWindow().setFlags(
	            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
	            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		try 
		{
			if (mGmuConfig != null && mGmuConfig.getInputParams() != null && mGmuConfig.getInputParams().has("navigationBarShow")) 
			{
				if (mGmuConfig.getInputParams().getBoolean("navigationBarShow")) 
				{
					getHeader().setVisibility(View.VISIBLE);
					((PageBaseActivity)getActivity()).getBaseLayout().getfillEmptyPostionView().setVisibility(View.VISIBLE);
				}
				else
				{
					getHeader().setVisibility(View.GONE);
					((PageBaseActivity)getActivity()).getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		register();
		
		if(getActivity() instanceof BaseActivity)
		{
			if(isUseCustomTitle != true)
			{
				fetchSubtitle();
			}
			if(mInjectHybridJs && getActivity() instanceof PageBaseActivity && 
					((PageBaseActivity)getActivity()).isStartedActivity() != true)
			{	
				notityPageAppear();
			}
		}
		
		// The back button shows when either the WebView's history or the page stack can go back.
		if(mHybridView != null )
		{
			if(mHybridView.getWebView()!= null && mHybridView.getWebView().canGoBack() || PageManager.getInstance().canGoBack())
			{
				if(getHeader() != null)
				{
					getHeader().getBackBtn().setVisibility(View.VISIBLE);
				}
			}
			else
			{
				getHeader().getBackBtn().setVisibility(View.GONE);
				getHeader().getBackBtn().requestLayout();
			}
		}
		
		if(observeScreenShot == true)
		{
			// Each screenshot event makes a fresh capture of this activity through ImageTool
			// instead of reading imagePath. The compressed base64 image is sent to
			// LightJSBridge.onScreenShot, and the capture bitmap is recycled once encoded.
			mScreenShotListenManager = ScreenShotListenManager.newInstance(getActivity());
			mScreenShotListenManager.setListener(new ScreenShotListenManager.OnScreenShotListener(){

				@Override
				public void onShot(String imagePath) 
				{
					Bitmap source = ImageTool.getScreenShot(getActivity());
					
					String base64img = ImageTool.compressImageBase64(source);
					
					JSONObject data = new JSONObject();  
					try
					{
						data.put("screenShot", base64img);
						if(source != null)
						{
							source.recycle();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
					mHybridView.getWebView().loadUrl("javascript:try{LightJSBridge.onScreenShot(" + data.toString() + ");}catch(e){}");
				}
				
			});
			
			mScreenShotListenManager.startListen();
		}
	}
	
	/**
	 * Tells the page it is visible again; the script's try/catch makes this a no-op for pages
	 * without the bridge.
	 */
	private void notityPageAppear()
	{
		mHybridView.getWebView().loadUrl("javascript:try{LightJSBridge.onPageAppear();}catch(e){}");
	}
	
	/**
	 * Unregisters the badge receiver and hides all four badges. It may rewind the history, then
	 * sends onPageDisappear under the same conditions onVisible uses for onPageAppear. It stops
	 * the screenshot listener after the base class has run.
	 */
	@Override
	public void onInVisible()
	{
		if(redpointBroadcastReceiver != null)
		{
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(redpointBroadcastReceiver);
		}
		if(mRedPointView != null)
		{
			if(mRedPointView[0]!=null)
			{
				mRedPointView[0].setVisibility(View.GONE);
			}
			if(mRedPointView[1]!=null)
			{
				mRedPointView[1].setVisibility(View.GONE);
			}
			if(mRedPointView[2]!=null)
			{
				mRedPointView[2].setVisibility(View.GONE);
			}
			if(mRedPointView[3]!=null)
			{
				mRedPointView[3].setVisibility(View.GONE);
			}
		}
		try 
		{
			// When input params set noWebCache to "true", the WebView is rewound to its first
			// history entry while hidden. With 4 entries, goBackOrForward(-3) moves from the
			// newest to the first. Cache mode is switched to LOAD_CACHE_ELSE_NETWORK first, so
			// cached copies are used where present.
			if(mGmuConfig != null && mGmuConfig.getInputParams() != null && mGmuConfig.getInputParams().has("noWebCache") && mGmuConfig.getInputParams().getString("noWebCache").equals("true"))
			{
				if(mHybridView != null && mHybridView.getWebView() != null && mHybridView.getWebView().canGoBack())
				{
					mHybridView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
					WebBackForwardList mWebBackForwardList = mHybridView.getWebView().copyBackForwardList(); 
					int size = mWebBackForwardList.getSize();
					mHybridView.getWebView().goBackOrForward(-(size-1));
				}
			}
		} 
		catch (JSONException e) {
			e.printStackTrace();
		} 
		
		// onPageDisappear is sent only for pages that are not hidden by PageManager, have injected
		// scripts, and sit in an activity that was not just started. It is sent before
		// super.onInVisible runs.
		if(getActivity() instanceof BaseActivity && !PageManager.getInstance().isHiddenPage(this) && mInjectHybridJs && getActivity() instanceof PageBaseActivity 
				&& ((PageBaseActivity)getActivity()).isStartedActivity() != true)
		{
			mHybridView.getWebView().loadUrl("javascript:try{LightJSBridge.onPageDisappear();}catch(e){}");
		}
        super.onInVisible();
        
		if(observeScreenShot == true && mScreenShotListenManager != null)
		{
			mScreenShotListenManager.stopListen();
			mScreenShotListenManager = null;
		}
	}
	
	/**
	 * Tells the page how long the app was paused: the milliseconds since the last onPause, such as
	 * 5000 after a five-second pause. Before any pause mResumePeriod is 0, so the first resume
	 * passes the current epoch time.
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
		mHybridView.getWebView().loadUrl("javascript:try{LightJSBridge.onAppResume(" + (System.currentTimeMillis() - mResumePeriod) + ");}catch(e){}");
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		mResumePeriod = System.currentTimeMillis();
	}

	/**
	 * Every result goes to the HybridView first so Cordova plugins receive theirs. For the file
	 * chooser, a pending 5.0+ callback is answered by onActivityResultAboveL. Otherwise the legacy
	 * callback gets the single data Uri, or null on cancel or missing data, and is then cleared.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		mHybridView.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILE_CHOOSER_RESULT_CODE) 
		{
			if (null == uploadMessage && null == uploadMessageAboveL)
				return;
			Uri result = data == null || resultCode != Activity.RESULT_OK ? null: data.getData();
			if (uploadMessageAboveL != null) 
			{
				onActivityResultAboveL(requestCode, resultCode, data);
			} 
			else if (uploadMessage != null)
			{
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		}
	}

	/**
	 * Dismisses the image-click dialog before the base teardown, then lets the page WebView run
	 * its own destroy handling.
	 */
	@Override
	public void onDestroy()
	{
		WebImageClickManager.destoryDialog();
		super.onDestroy();
		if(mHybridView != null)
		{
			mHybridView.getWebView().handleDestroy();
		}
	}
	/**
	 * Fills the first free left slot: the first button if it is GONE, otherwise the second, which
	 * is overwritten even if already shown. A bitmap wins over a title. A non-empty tag becomes
	 * the button's tag, which the badge broadcast matches, and adds a badge styled from
	 * jsonobject. An empty tag stores the action string as the tag instead.
	 */
	public void addLeftButton(JSONObject jsonobject,String tag,String title,Bitmap bitmap,String actionString)
	{	
		if(jsonobject!=null)
		{
			pointtype = jsonobject.optString("type");
			badge = jsonobject.optString("badge");
			backgroundColor = jsonobject.optString("backgroundColor");
		}
		
		if(getHeader().getLeftBtn1().getVisibility() == View.GONE)
		{
			getHeader().getLeftBtn1().setVisibility(View.VISIBLE);
			mCustomLeftButtonTitle = title;
			mCustomLeftButtonBitmap = bitmap;
			mCustomLeftButtonAction = actionString;

			if(mCustomLeftButtonBitmap != null)
			{
			    BitmapDrawable bitmapDrawable = new BitmapDrawable(mCustomLeftButtonBitmap);
				getHeader().getLeftBtn1().setBackgroundDrawable(bitmapDrawable);
				getHeader().getLeftBtn1().setText(null);
			}
			else if(mCustomLeftButtonTitle != null)
			{
				getHeader().getLeftBtn1().setText(mCustomLeftButtonTitle);
				getHeader().getLeftBtn1().setBackgroundDrawable(null);
			}
			if(!TextUtils.isEmpty(tag))
			{
				getHeader().getLeftBtn1().setTag(tag);
				// A badge is created only when none is showing in this slot. By default it is a
				// 6dp badge showing "1" with setBackground(3, colour). Type "num" shows the badge
				// text in white on a 10dp badge with setBackground(10, colour). Type "dot" paints
				// the text in the background colour so it does not show, and no type paints it
				// red. At density 3 the default is 18px and a number badge 30px.
				if(mRedPointView[2] == null || mRedPointView[2].getVisibility() != 0)
				{
					mRedPointView[2] = new BadgeRedView(getActivity());
					mRedPointView[2].setHeight((int)(getResources().getDisplayMetrics().density * 6));
					mRedPointView[2].setWidth((int)(getResources().getDisplayMetrics().density * 6));
					if(!TextUtils.isEmpty(backgroundColor))
					{
						mRedPointView[2].setBackground(3, Color.parseColor(backgroundColor));
					}
					else
					{
						mRedPointView[2].setBackground(3, Color.parseColor("#ff0000"));
					}
					if(!TextUtils.isEmpty(badge) && !TextUtils.isEmpty(pointtype) && pointtype.equals("num"))
					{
						mRedPointView[2].setText(badge);
					}
					else
					{
						mRedPointView[2].setText("1");
					}	
					if(!TextUtils.isEmpty(pointtype))
					{
						if(pointtype.equals("num"))
						{
							if(!TextUtils.isEmpty(backgroundColor))
							{
								mRedPointView[2].setBackground(10, Color.parseColor(backgroundColor));
							}
							else
							{
								mRedPointView[2].setBackground(10, Color.parseColor("#ff0000"));
							}
							mRedPointView[2].setTextColor(Color.parseColor("#ffffff"));
							mRedPointView[2].setTextSize(5);
							mRedPointView[2].setHeight((int)(getResources().getDisplayMetrics().density * 10));
							mRedPointView[2].setWidth((int)(getResources().getDisplayMetrics().density * 10));
						}
						
						else if(pointtype.equals("dot"))
						{
							if(!TextUtils.isEmpty(backgroundColor))
							{
								mRedPointView[2].setTextColor(Color.parseColor(backgroundColor));
							}
							else
							{
								mRedPointView[2].setTextColor(Color.parseColor("#ff0000"));
							}
						}
					}
					else
					{
						mRedPointView[2].setTextColor(Color.parseColor("#ff0000"));
					}
					mRedPointView[2].setVisibility(0);
					mRedPointView[2].setTargetView(getHeader().getLeftBtn1());
				}
			}
			else
			{
				getHeader().getLeftBtn1().setTag(mCustomLeftButtonAction);
			}
			getHeader().getLeftBtn1().requestLayout();
		}
		else
		{
			getHeader().getLeftBtn2().setVisibility(View.VISIBLE);
			mCustomLeftButtonTitle2 = title;
			mCustomLeftButtonBitmap2 = bitmap;
			mCustomLeftButtonAction2 = actionString;
			if(mCustomLeftButtonBitmap2 != null)
			{
			    BitmapDrawable bitmapDrawable = new BitmapDrawable(mCustomLeftButtonBitmap2);
				getHeader().getLeftBtn2().setBackgroundDrawable(bitmapDrawable);
				getHeader().getLeftBtn2().setText(null);
				
			}
			else if(mCustomLeftButtonTitle2 != null)
			{
				getHeader().getLeftBtn2().setText(mCustomLeftButtonTitle2);
				getHeader().getLeftBtn2().setBackgroundDrawable(null);
			}
			
			if(!TextUtils.isEmpty(tag))
			{
				getHeader().getLeftBtn2().setTag(tag);
				if(mRedPointView[3] == null || mRedPointView[3].getVisibility() != 0)
				{
					mRedPointView[3] = new BadgeRedView(getActivity());
					mRedPointView[3].setHeight((int)(getResources().getDisplayMetrics().density * 6));
					mRedPointView[3].setWidth((int)(getResources().getDisplayMetrics().density * 6));
					if(!TextUtils.isEmpty(backgroundColor))
					{
						mRedPointView[3].setBackground(3, Color.parseColor(backgroundColor));
					}
					else
					{
						mRedPointView[3].setBackground(3, Color.parseColor("#ff0000"));
					}
					if(!TextUtils.isEmpty(badge) && !TextUtils.isEmpty(pointtype) && pointtype.equals("num"))
					{
						mRedPointView[3].setText(badge);
					}
					else
					{
						mRedPointView[3].setText("1");
					}	
					if(!TextUtils.isEmpty(pointtype))
					{
						if(pointtype.equals("num"))
						{
							if(!TextUtils.isEmpty(backgroundColor))
							{
								mRedPointView[3].setBackground(10, Color.parseColor(backgroundColor));
							}
							else
							{
								mRedPointView[3].setBackground(10, Color.parseColor("#ff0000"));
							}
							mRedPointView[3].setTextColor(Color.parseColor("#ffffff"));
							mRedPointView[3].setTextSize(5);
							mRedPointView[3].setHeight((int)(getResources().getDisplayMetrics().density * 10));
							mRedPointView[3].setWidth((int)(getResources().getDisplayMetrics().density * 10));
						}
						else if(pointtype.equals("dot"))
						{
							if(!TextUtils.isEmpty(backgroundColor))
							{
								mRedPointView[3].setTextColor(Color.parseColor(backgroundColor));
							}
							else
							{
								mRedPointView[3].setTextColor(Color.parseColor("#ff0000"));
							}
						}
					}
					else
					{
						mRedPointView[3].setTextColor(Color.parseColor("#ff0000"));
					}
					mRedPointView[3].setVisibility(0);
					mRedPointView[3].setTargetView(getHeader().getLeftBtn2());
				}
			}
			else
			{
				getHeader().getLeftBtn2().setTag(mCustomLeftButtonAction2);
			}
			getHeader().getLeftBtn2().requestLayout();
		}
		// Clears the badge scratch values so the next call starts from the defaults.
		pointtype = "";
		badge = "";
		backgroundColor = "";
	}
	
	/**
	 * Mirror of addLeftButton for the right side, using badge slots 0 and 1; the badge styling
	 * rules are the same.
	 */
	public void addRightButton(JSONObject jsonobject,String tag,String title,Bitmap bitmap,String actionString)
	{
		if(jsonobject!=null)
		{
			pointtype = jsonobject.optString("type");
			badge = jsonobject.optString("badge");
			backgroundColor = jsonobject.optString("backgroundColor");
		}

		
		if(getHeader().getRightBtn1().getVisibility() == View.GONE)
		{
			getHeader().getRightBtn1().setVisibility(View.VISIBLE);
			mCustomRightButtonTitle = title;
			mCustomRightButtonBitmap = bitmap;
			mCustomRightButtonAction = actionString;
			
			
			if(mCustomRightButtonBitmap != null)
			{
				BitmapDrawable bitmapDrawable = new BitmapDrawable(mCustomRightButtonBitmap);
				getHeader().getRightBtn1().setBackgroundDrawable(bitmapDrawable);
				getHeader().getRightBtn1().setText(null);
			}
			else if(mCustomRightButtonTitle != null)
			{
				getHeader().getRightBtn1().setText(mCustomRightButtonTitle);
				getHeader().getRightBtn1().setBackgroundDrawable(null);
			}
			if(!TextUtils.isEmpty(tag))
			{
				getHeader().getRightBtn1().setTag(tag);
				if(mRedPointView[0] == null || mRedPointView[0].getVisibility() != 0)
				{
					mRedPointView[0] = new BadgeRedView(getActivity());
					mRedPointView[0].setHeight((int)(getResources().getDisplayMetrics().density * 6));
					mRedPointView[0].setWidth((int)(getResources().getDisplayMetrics().density * 6));
					if(!TextUtils.isEmpty(backgroundColor))
					{
						mRedPointView[0].setBackground(3, Color.parseColor(backgroundColor));
					}
					else
					{
						mRedPointView[0].setBackground(3, Color.parseColor("#ff0000"));
					}
					if(!TextUtils.isEmpty(badge) && !TextUtils.isEmpty(pointtype) && pointtype.equals("num"))
					{
						mRedPointView[0].setText(badge);
					}
					else
					{
						mRedPointView[0].setText("1");
					}
					if(!TextUtils.isEmpty(pointtype))
					{
						if(pointtype.equals("num"))
						{
							if(!TextUtils.isEmpty(backgroundColor))
							{
								mRedPointView[0].setBackground(10, Color.parseColor(backgroundColor));
							}
							else
							{
								mRedPointView[0].setBackground(10, Color.parseColor("#ff0000"));
							}
							mRedPointView[0].setTextColor(Color.parseColor("#ffffff"));
							mRedPointView[0].setTextSize(5);
							mRedPointView[0].setHeight((int)(getResources().getDisplayMetrics().density * 10));
							mRedPointView[0].setWidth((int)(getResources().getDisplayMetrics().density * 10));
						}
						else if(pointtype.equals("dot"))
						{
							if(!TextUtils.isEmpty(backgroundColor))
							{
								mRedPointView[0].setTextColor(Color.parseColor(backgroundColor));
							}
							else
							{
								mRedPointView[0].setTextColor(Color.parseColor("#ff0000"));
							}
						}
					}
					else
					{
						mRedPointView[0].setTextColor(Color.parseColor("#ff0000"));
					}
					mRedPointView[0].setVisibility(0);
					mRedPointView[0].setTargetView(getHeader().getRightBtn1());
				}
			}
			else
			{
				getHeader().getRightBtn1().setTag(mCustomRightButtonAction);
			}
			getHeader().getRightBtn1().requestLayout();
		}
		else
		{
			getHeader().getRightBtn2().setVisibility(View.VISIBLE);
			mCustomRightButtonTitle2 = title;
			mCustomRightButtonBitmap2 = bitmap;
			mCustomRightButtonAction2 = actionString;
			

			if(mCustomRightButtonBitmap2 != null)
			{
				BitmapDrawable bitmapDrawable = new BitmapDrawable(mCustomRightButtonBitmap2);
				getHeader().getRightBtn2().setBackgroundDrawable(bitmapDrawable);
				getHeader().getRightBtn2().setText(null);
			}
			else if(mCustomRightButtonTitle2 != null)
			{
				getHeader().getRightBtn2().setText(mCustomRightButtonTitle2);
				getHeader().getRightBtn2().setBackgroundDrawable(null);
			}
			if(!TextUtils.isEmpty(tag))
			{
				getHeader().getRightBtn2().setTag(tag);
				if(mRedPointView[1] == null || mRedPointView[1].getVisibility() != 0)
				{
					mRedPointView[1] = new BadgeRedView(getActivity());
					mRedPointView[1].setHeight((int)(getResources().getDisplayMetrics().density * 6));
					mRedPointView[1].setWidth((int)(getResources().getDisplayMetrics().density * 6));
					if(!TextUtils.isEmpty(backgroundColor))
					{
						mRedPointView[1].setBackground(3, Color.parseColor(backgroundColor));
					}
					else
					{
						mRedPointView[1].setBackground(3, Color.parseColor("#ff0000"));
					}
					if(!TextUtils.isEmpty(badge) && !TextUtils.isEmpty(pointtype) && pointtype.equals("num"))
					{
						mRedPointView[1].setText(badge);
					}
					else
					{
						mRedPointView[1].setText("1");
					}
					if(!TextUtils.isEmpty(pointtype))
					{
						if(pointtype.equals("num"))
						{
							if(!TextUtils.isEmpty(backgroundColor))
							{
								mRedPointView[1].setBackground(10, Color.parseColor(backgroundColor));
							}
							else
							{
								mRedPointView[1].setBackground(10, Color.parseColor("#ff0000"));
							}
							mRedPointView[1].setTextColor(Color.parseColor("#ffffff"));
							mRedPointView[1].setTextSize(5);
							mRedPointView[1].setHeight((int)(getResources().getDisplayMetrics().density * 10));
							mRedPointView[1].setWidth((int)(getResources().getDisplayMetrics().density * 10));	
						}
						else if(pointtype.equals("dot"))
						{
							if(!TextUtils.isEmpty(backgroundColor))
							{
								mRedPointView[1].setTextColor(Color.parseColor(backgroundColor));
							}
							else
							{
								mRedPointView[1].setTextColor(Color.parseColor("#ff0000"));
							}
						}
					}
					else
					{
						mRedPointView[1].setTextColor(Color.parseColor("#ff0000"));
					}
					mRedPointView[1].setVisibility(0);
					mRedPointView[1].setTargetView(getHeader().getRightBtn2());
				}
			}
			else
			{
				getHeader().getRightBtn2().setTag(mCustomRightButtonAction2);
			}
			getHeader().getRightBtn2().requestLayout();
		}
		pointtype = "";
		badge = "";
		backgroundColor = "";
	}
	
	/**
	 * Unlike the first-button handlers, this one acts on any non-null action, even an empty one. A
	 * null action falls back to the base class rather than going back.
	 */
	public void onLeft2ButtonClicked(View v)
	{
		String actionString;
		if(mCustomLeftButtonAction2 != null)
		{
			actionString = mCustomLeftButtonAction2;
		}
		else
		{
			actionString = (String)v.getTag();
		}
		if(actionString != null)
		{
			if(actionString.startsWith("http:")||actionString.startsWith("https://"))
			{
				mHybridView.getWebView().loadUrl(actionString);
			}
			else if(actionString.startsWith("gmu://"))
			{
				GmuManager.getInstance().openGmu(PageManager.getInstance().getCurrentActivity(), actionString, null, null);	
			}
			else if(actionString.startsWith("javascript:"))
			{
				mHybridView.getWebView().loadUrl(actionString);
			}
			informationCollect(actionString,"navi_left_1");
		}
		else
		{
			super.onLeft2ButtonClicked(v);
		}
	}
	
	/**
	 * An action with an unknown prefix is passed to the base class and is still reported. A null
	 * action goes only to the base class.
	 */
	public void onRight2ButtonClicked(View v) 
	{
		
		String actionString;
		
		if(mCustomRightButtonAction2 != null)
		{
			actionString = mCustomRightButtonAction2;
		}
		else
		{
			actionString = (String)v.getTag();
		}
		if(actionString != null)
		{
			if(actionString.startsWith("http:")||actionString.startsWith("https://"))
			{
				mHybridView.getWebView().loadUrl(actionString);
			}
			else if(actionString.startsWith("gmu://"))
			{
				GmuManager.getInstance().openGmu(PageManager.getInstance().getCurrentActivity(), actionString, null, null);	
			}
			else if(actionString.startsWith("javascript:"))
			{
				mHybridView.getWebView().loadUrl(actionString);
			}
			else
			{
				super.onRight2ButtonClicked(v);
			}
			informationCollect(actionString,"navi_right_1");	
		}
		else
		{
			super.onRight2ButtonClicked(v);
		}
	}
	
	/**
	 * Removes the second left button if it is shown. Otherwise it hides the first only when that
	 * button has a tag, and leaves the tag in place.
	 */
	public void removeLeftButton()
	{
		if(getHeader().getLeftBtn2().getVisibility() == View.VISIBLE)
		{

			getHeader().getLeftBtn2().setVisibility(View.GONE);
			getHeader().getLeftBtn2().setText(null);
			getHeader().getLeftBtn2().setBackgroundDrawable(null);
			mCustomLeftButtonTitle2 = null;
			mCustomLeftButtonBitmap2 = null;
			mCustomLeftButtonAction2 = null;
			getHeader().getLeftBtn2().requestLayout();
		}
		else
		{
			String name = (String)getHeader().getLeftBtn1().getTag();
			if(name != null)
			{
				getHeader().getLeftBtn1().setVisibility(View.GONE);
				getHeader().getLeftBtn1().setText(null);
				getHeader().getLeftBtn1().setBackgroundDrawable(null);
				mCustomLeftButtonTitle = null;
				mCustomLeftButtonBitmap = null;
				mCustomLeftButtonAction = null;
			}
		}
	}
	
	/**
	 * Removes the second right button if it is shown, otherwise the first if it is shown; tags are
	 * left in place.
	 */
	public void removeRightButton()
	{
		if(getHeader().getRightBtn2().getVisibility() == View.VISIBLE)
		{
			getHeader().getRightBtn2().setVisibility(View.GONE);
			getHeader().getRightBtn2().setText(null);
			getHeader().getRightBtn2().setBackgroundDrawable(null);
			mCustomRightButtonTitle2 = null;
			mCustomRightButtonBitmap2 = null;
			mCustomRightButtonAction2 = null;		
			getHeader().getRightBtn2().requestLayout();
		}
		else if(getHeader().getRightBtn1().getVisibility() == View.VISIBLE)
		{
			getHeader().getRightBtn1().setVisibility(View.GONE);
			getHeader().getRightBtn1().setText(null);
			getHeader().getRightBtn1().setBackgroundDrawable(null);
			mCustomRightButtonTitle = null;
			mCustomRightButtonBitmap = null;
			mCustomRightButtonAction = null;	
			getHeader().getRightBtn1().requestLayout();
		}
	}
	
	public HybridView getHyBirdView()
	{
		return mHybridView;
	}
	
	/**
	 * Null until onCreateContentView has built the HybridView.
	 */
	@Override
	public WebView getWebView()
	{
		return mHybridView != null ? mHybridView.getWebView():null;
	}
	
	/**
	 * Adds the current URL's query parameters to the base class's output. Each "&"-separated pair
	 * is split on "=", so "a=1&b=x%20y&flag" gives a=1, b=x y and flag="". A value containing "="
	 * keeps only its part before the second "=", and a #fragment stays in the last value. The
	 * WebView must already have a URL.
	 */
	@Override
	public Map<String, String> outputParams()
	{
		Map<String, String> result = super.outputParams();
		String[] arr = getWebView().getUrl().split("\\?");
		if (arr.length > 1)
		{
			String[] params = arr[1].split("&");
			for (String param : params)
			{
				String[] kv = param.split("=");
				if (kv.length > 1)
				{
					result.put(kv[0], URLDecoder.decode(kv[1]));
				}
				else
				{
					result.put(kv[0], "");
				}
			}
		}
		return result;
	}
    
	private HybridView mHybridView ;
    
    /**
     * Bridge scripts injected in this order after each load. onMessage and the console listener
     * map each name to a JSFileConstants string.
     */
    String[] mJsToInject = {"hybrid-API.js","lightJS.js","image-longPress.js","console.js",};

	@Override
	public void setPageLoadingListener(CommonWebFragment.OnPageLoadingListener listener) 
	{
		super.setPageLoadingListener(listener);
	}

	/**
	 * Synchronized so the loading state is read under the same lock that onMessage and loadUrl use
	 * when they update it.
	 */
	@Override
	public synchronized boolean isLoading()
	{
		return super.isLoading();
	}

	/**
	 * Uses one receiver for the change.navi.redpoint action on the local broadcast manager, so
	 * badge updates come only from within the app's process.
	 */
	private void register()
	{
		if(redpointBroadcastReceiver == null)
		{
			redpointBroadcastReceiver = new RedpointBroadcastReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("change.navi.redpoint");
		// 已注册时先注销，避免重复显示时重复注册
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(redpointBroadcastReceiver);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(redpointBroadcastReceiver, filter);
	}
	
	/**
	 * Cordova chrome client for the page WebView that adds full-screen video, file choosers and
	 * console capture. It shares the fragment's webconsole log, flagAlert and file-chooser
	 * callbacks.
	 */
	class MyCordovaChromeClient extends CordovaChromeClient 
	{
		public MyCordovaChromeClient(CordovaInterface ctx, CordovaWebView app) {
			super(ctx, app);
		}
		   
		public MyCordovaChromeClient(CordovaInterface cordova) {
			super(cordova);
		}
		
		private View mCustomView;
		private WebChromeClient.CustomViewCallback mCustomViewCallback;
		
		/**
		 * Allows one custom view at a time: a second request is refused at once through its
		 * callback. The first is added full size to webgmuContentLayout while the page view is
		 * hidden. The screen then goes immersive, the tab bar status is set to 0, the header is
		 * hidden and the activity is forced to landscape.
		 */
		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) 
		{
			if(mCustomView !=null)
			{
				callback.onCustomViewHidden();
			}
			else
			{
				mCustomView = view;
				mCustomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				webgmuContentLayout.addView(mCustomView);
				mCustomViewCallback = callback;
				mXPullRefreshView.setVisibility(View.GONE);
				setImmersiveMode(true);
				if(mSetTabBarStatus != null)
				{
					//点击全屏时取消tabbar
					mSetTabBarStatus.setStatus(0); 
				}
				//隐藏标题栏
				getHeader().setVisibility(View.GONE);
				((PageBaseActivity)getActivity()).getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		/**
		 * Reverses onShowCustomView: shows the page and removes the custom view. It restores
		 * immersive mode, the tab bar and the header according to statusBar, mSetTabBarStatus and
		 * titlebarStatus, then forces portrait.
		 */
		@Override
		public void onHideCustomView() 
		{
			mXPullRefreshView.setVisibility(View.VISIBLE);	
			if(mCustomViewCallback != null)
			{
				 mCustomViewCallback.onCustomViewHidden();
			}
			mCustomView.setVisibility(View.GONE);
			webgmuContentLayout.removeView(mCustomView);
			mCustomViewCallback.onCustomViewHidden();
			mCustomView = null;
			if(statusBar == 0)
			     setImmersiveMode(false);
			if(mSetTabBarStatus != null)
			{
				mSetTabBarStatus.setStatus(1);
			}
			if(titlebarStatus == 0)
			{
				getHeader().setVisibility(View.VISIBLE);
				((PageBaseActivity)getActivity()).getBaseLayout().getfillEmptyPostionView().setVisibility(View.VISIBLE);
			}
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		/**
		 * Pre-5.0 chooser entry points. Both overloads store the single-Uri callback and open the
		 * image chooser, ignoring acceptType and capture.
		 */
		@Override
		public void openFileChooser(ValueCallback valueCallback,
				String acceptType) {
			uploadMessage = valueCallback;
			openImageChooserActivity();
		}
		@Override
		public void openFileChooser(ValueCallback<Uri> valueCallback,
				String acceptType, String capture) {
			 uploadMessage = valueCallback;
			 openImageChooserActivity();
		}
		//以下是支持最新sdk拍照
		@Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) 
		{
	        // Returning true tells the WebView that this client will answer filePathCallback,
	        // which onActivityResultAboveL does once the chooser returns.
	        uploadMessageAboveL = filePathCallback;
	        openImageChooserActivity();
	        return true;
	    }
		
		//以下是支持网页console
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage)
		{	
			// When enableConsole is true, page console messages join the webconsole log. LOG
			// becomes INFO and ERROR keeps its level; other levels such as WARNING leave the entry
			// empty and are dropped. The message then goes on to Cordova's handler.
			try {
					if((mGmuConfig.getConfig()!= null) && mGmuConfig.getConfig().has("enableConsole") && (mGmuConfig.getConfig().getBoolean("enableConsole") == true ))
					{
						String consolelog = "";
						if (consoleMessage.messageLevel().toString().equals("LOG"))
						{
							consolelog = consoleEntry("INFO", consoleMessage.message());
						}
						else if(consoleMessage.messageLevel().toString().equals("ERROR"))
							consolelog = consoleEntry(consoleMessage.messageLevel().toString(),
														consoleMessage.message());
						if (consolelog.equals("") == false)
						{			
							SharedPreferences prefs = PageManager.getInstance()
												.getCurrentActivity()
													.getSharedPreferences("webconsole", 0);
							if ("".equals(prefs.getString("console", "")) == false)
							{
								String console = prefs.getString("console", "").substring(0,
																	prefs.getString("console", "").length() - 1)
																	+ ","
																	+ consolelog + "]";

								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("console", console);
								editor.commit();
							} 
							else 
							{
									SharedPreferences.Editor editor = prefs.edit();
									editor.putString("console", "[" + consolelog + "]");
									editor.commit();
							}
						}
					}
				}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			return super.onConsoleMessage(consoleMessage);
		}
		//以下是支持JSAlert
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result)
		{
		
			// Only alerts raised by webloadJs, marked by flagAlert, are logged as INFO and sent to
			// the plugin callback. The alert is confirmed in every case. The method returns true
			// for those alerts and false for page alerts, and clears flagAlert after use.
			try 
				{
					if (flagAlert == true) 
					{
						String consolelog = consoleEntry("INFO", message);
						if (consolelog.equals("") == false) 
						{
							SharedPreferences prefs = PageManager.getInstance()
																.getCurrentActivity()
																	.getSharedPreferences("webconsole", 0);
							if ("".equals(prefs.getString("console", "")) == false)
							{
								String console = prefs.getString("console", "")
												   .substring(0,
														prefs.getString("console", "").length() - 1)
														+ "," + consolelog + "]";
							
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("console", console);
								editor.commit();
							} 
							else
							{
									SharedPreferences.Editor editor = prefs.edit();
									editor.putString("console", "[" + consolelog + "]");
									editor.commit();
							}
						}
						JSONObject resultObject = new JSONObject();
						JSONObject resultOb = new JSONObject();
						JSONArray resultarray = new JSONArray();

						resultObject.put("level", "INFO");
						resultObject.put("log", message);

						resultarray.put(resultObject);
						resultOb.put("result", resultarray);
						if (mPluginCallback != null)
								mPluginCallback.sendSuccessInfoJavascript(resultOb);
						}
		 
					} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				} 
		
				result.confirm();
				boolean tmpRET;
				if (flagAlert == true) 
				{
					flagAlert = false;
					tmpRET = true;
				} 
				else
				{
						tmpRET = false;
				}
			
			return tmpRET;
		}
	}
	
	//请求拦截，优先使用本地资源
	private HybridWebViewClient.DealShouldInterceptRequest dealShouldInterceptRequest = new HybridWebViewClient.DealShouldInterceptRequest()
	{
		// Serves a request from local files when WebResourceUpdateManager knows it. The result
		// list starts with an action. "useLocal" is followed by a MIME type and a File, served as
		// a UTF-8 response. "download" is followed by resource URL, widget id, file name and
		// folder; the file is downloaded on this request's thread, then the same useLocal check
		// runs. Every other case, a missing file, or asyncLoadEnabled set false returns null, so
		// the WebView loads normally.
		public android.webkit.WebResourceResponse dealShouldInterceptRequest(android.webkit.WebView view, String url) 
		{
			LogUtils.d("WebResourceUpdateManager","\n\n拦截到的地址==" + url);

            if(mGmuConfig!=null && mGmuConfig.getConfig()!=null)
			{
				boolean asyncLoadEnabled = mGmuConfig.getConfig().optBoolean("asyncLoadEnabled", true);

				if(!asyncLoadEnabled)
				{
					return null;
				}
			}


			//拦截获取本地文件
			List<Object> resultList = (List<Object>) WebResourceUpdateManager.getInstance().getMatchedUrlFromLocalFiles(url);
			if(resultList != null)
			{
				if("useLocal".equalsIgnoreCase((String)resultList.get(0)))	
				{
					String minetypeString =(String) resultList.get(1);
					File file = (File) resultList.get(2);
					if(!TextUtils.isEmpty(minetypeString) && file != null)
					{
						try
						{
							return new WebResourceResponse(minetypeString,"UTF-8",new FileInputStream(file));
						}
						catch(FileNotFoundException ex)
						{
							ex.printStackTrace();
						}
					}
					
				}
				else if("download".equalsIgnoreCase((String)resultList.get(0)))
				{
					
					String resourceURL = (String)resultList.get(1);
					String widgetID = (String)resultList.get(2);
					String targetFileName = (String)resultList.get(3);
					String distFolderPath = (String)resultList.get(4);
					
					
					List<Object> resultList2 = (List<Object>) WebResourceUpdateManager.getInstance().downWebResourceFromServerInCurrentThread(resourceURL, widgetID, targetFileName, distFolderPath);  
					if(resultList2 != null)
					{
						if("useLocal".equalsIgnoreCase((String)resultList2.get(0)))
						{
							String minetypeString =(String) resultList2.get(1);
							File file = (File) resultList2.get(2);
							if(!TextUtils.isEmpty(minetypeString) && file != null)
							{
								try
								{
									return new WebResourceResponse(minetypeString,"UTF-8",new FileInputStream(file));
								}
								catch(FileNotFoundException ex)
								{
									ex.printStackTrace();
								}
							}
						}
					}
				}
			}
			return null;
		}
	};
	
	
	/**
	 * Collects timing for each request on API 21+ when needAnalysis is on. Request headers are
	 * copied here. A new thread then requests the same URL again with HttpURLConnection and
	 * records path, network type, response headers, size, gzip, duration and a minification guess
	 * into mPerformanceResult.
	 */
	private HybridWebViewClient.InterceptRequestInfo  dealInterceptRequestInfo  = new HybridWebViewClient.InterceptRequestInfo()
	{	
		@Override
		public void dealInterceptRequestInfo(WebView view, WebResourceRequest request)
		{
			if(Build.VERSION.SDK_INT > 20)
			{
				if(!needAnalysis)return;

				final JSONObject performancej = new JSONObject();
				try 
				{
					JSONObject requestheaderj = new JSONObject();
					Map<String, String>  header = request.getRequestHeaders();
					// Only headers whose name and value are both non-empty are kept.
					Iterator<Map.Entry<String, String>> entries = header.entrySet().iterator();
					while (entries.hasNext()) 
					{
						Map.Entry<String, String> entry = entries.next();
					    String key = entry.getKey(); 
					    String value = entry.getValue(); 
					    if(TextUtils.isEmpty(key) == false && TextUtils.isEmpty(value) == false)
					    {
					    	requestheaderj.put(key, value);
					    }
					}
					if(requestheaderj != null)
					{
						performancej.put("requestHeader", requestheaderj);	
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				final String requesturl = request.getUrl().toString();

				new Thread(new Runnable() 
				{
		            @Override
		            public void run() 
		            {
		            	try
		                {
		            		// The measured duration covers connecting and opening the response
		            		// stream, not reading the body.
		            		long begintime = System.currentTimeMillis();
		            		String type = "";
		            		
		            		HttpURLConnection conn;
		            		URL url;
		            		
		            		url = new URL(requesturl);
		            		conn = (HttpURLConnection)url.openConnection();
		            		try 
		            		{
		                		StringBuffer ua = new StringBuffer(mWebView.getSettings().getUserAgentString());
		                		ua.append(" dev/"+Build.MODEL);
		                		ua.append(" sys/android");
		                		ua.append(" sysv/"+Build.VERSION.RELEASE);
		                		ua.append(" did/"+AppConfig.getDeviceUUID());
		                		ua.append(" fwv/1.0.0");
		                		ua.append(" rt/"+getActivity().getWindowManager().getDefaultDisplay().getWidth()+"*"+getActivity().getWindowManager().getDefaultDisplay().getHeight());
		                		ua.append(" (LightOS/Web)");
		                		conn.setRequestProperty ("User-Agent", ua.toString());

		            		} 
		            		catch (Exception e2) 
		            		{
		            			e2.printStackTrace();
		            		}
		            		
		            		conn.connect();
		
		                    
		                    JSONObject responseHeaderj;
		

		                    Map<String, List<String>> headers = conn.getHeaderFields();
		    				Iterator<Map.Entry<String, List<String>>> entries = headers.entrySet().iterator();	
	    					responseHeaderj = new JSONObject();
	    					
	    					performancej.put("path", url.getPath());

		    				if("wifi".equals(mNetWorkType))
		    				{
		    					performancej.put("networkType", mNetWorkType);
		    				}
		    				else
		    				{
		    					performancej.put("networkType", "cellular");
		    				}
		    				
		    				while(entries.hasNext())
		                    {
		                        Map.Entry<String, List<String>> entry = entries.next();
		                        String key = entry.getKey();
		                        List<String> value = entry.getValue();
		                        
		                        // The status line comes back under a null key and is stored as
		                        // "null". Multiple values are joined with commas, so two values a
		                        // and b become "a,b".
		                        if(key == null)
		                        {
		                            key = "null";
		                        }
		                        String values = "";
		                        if(value!=null)
		                        {
		                        	int size = value.size();
		                            for(int i = 0; i < size; ++i)
		                            {
		                                values += value.get(i);
		                                if(i != size - 1)
		                                {
		                                    values += ",";
		                                }
		                            }
		                        }
		                        responseHeaderj.put(key,values);
		                        
		                        // Integer.valueOf throws on a non-numeric length; the outer catch
		                        // then drops this whole record.
		                        if("Content-Length".equalsIgnoreCase(key) && TextUtils.isEmpty(values) == false)
		                        {
		                        	performancej.put("size", Integer.valueOf(values));
		                        }
		                        
		                        // gzip ends true only when a content-encoding header equals gzip.
		                        // Other headers set false only if nothing has set the key yet.
		                        if("content-encoding".equalsIgnoreCase(key) && TextUtils.isEmpty(values) == false)
		                        {
		                        	if("gzip".equalsIgnoreCase(values)) 
		                        	{	
		                        		performancej.put("gzip", true);
		                        	}	
		                        }
		                        else if(!performancej.has("gzip"))
		                        {
		                        	performancej.put("gzip", false);
		                        }
		                        
		                        // The type is chosen by substring in this order: "text/javascript;
		                        // charset=utf-8" gives javascript and "text/css" gives css.
		                        // Without a Content-Type header the type stays "", which matches
		                        // no bucket, so the record is not stored.
		                        if("Content-Type".equalsIgnoreCase(key) && TextUtils.isEmpty(values) == false)
		                        {
		                        	if(values.contains("css"))
		                        	{
		                        		type = "css";
		                        	}
		                        	else if(values.contains("html"))
		                        	{
		                        		type = "html";
		                        	}
		                        	else if(values.contains("image"))
		                        	{
		                        		type = "image";
		                        	}
		                        	else if(values.contains("javascript"))
		                        	{
		                        		type = "javascript";
		                        	}
		                        	else if(values.contains("video"))
		                        	{
		                        		type = "video";
		                        	}
		                        	else
		                        	{
		                        		type = "other";
		                        	}
		                        }

		                    }
		    				
		    				if(responseHeaderj != null)
		    				{
		    					performancej.put("responseHeader", responseHeaderj);
		    				}
		    				
		    				BufferedInputStream content = new BufferedInputStream(conn.getInputStream());

	
							long spendtime = System.currentTimeMillis() - begintime;
							
							performancej.put("duration", spendtime);
							
		    				// Image responses skip the body check and are never added to a bucket.
		    				// Other bodies are read in 100-char chunks until a newline appears. A
		    				// newline within the first 1000 characters read marks the file as not
		    				// compressed; a newline in the third chunk (300 characters) gives
		    				// compress false. No newline, or a later one, gives true.
		    				if (null != content && "image".equals(type) == false)
		                    {
			            		char []	buffer = new char[100];
								StringBuffer text = new StringBuffer(); 
								
								BufferedReader reader = new BufferedReader(new InputStreamReader(content));
								int len = 0;
								int len2 = 0;
								boolean hasReturn = false;
								
								while ((len = reader.read(buffer)) != -1) 
								{
									len2 += len;
									
									String line = String.valueOf(buffer);	
									if(line.contains("\n"))
									{
										if(len2 < 1001)
										{
											hasReturn = true;
										}
										break;
									}
								}
								if(hasReturn)
								{
									performancej.put("compress", false);
								}
								else
								{
									performancej.put("compress", true);
								}
								JSONArray typej = mPerformanceResult.optJSONArray(type);
								
								if(typej != null && performancej != null)
								{
									typej.put(performancej);
								}
								
								// After each record, the whole performance object with every
								// bucket so far is rewritten to the runtime config key web_perfor.
								AppConfig.setRuntimeConfig("web_perfor", mPerformanceResult.toString());
		                    }
		    				content.close();
		                    conn.disconnect();
		                    
		                } 
		                catch (Exception e) 
		            	{
		                   e.printStackTrace();
		                }
		            }
				}).start();
			}
		}
	};
	
	/*
	 * 网页资源更新回调
	 */
	private WebResourceUpdateManager.WebResourceUpdateHandler webResourceUpdateHandler = new WebResourceUpdateManager.WebResourceUpdateHandler() 
	{

		// Only logs; a finished update does not reload the page or change what
		// dealShouldInterceptRequest serves in this class.
		@Override
		public void onManifestFileFinished(String value)
		{
			LogUtils.d("WebResourceUpdateManager","resWEB---manifestfiledown---"+value);
		}

		@Override
		public void onWebResourceUpdateFinished(String resourceURL, String widgetID, String distFolderPath, String fileName)
		{
			LogUtils.d("WebResourceUpdateManager","resWEB---webresourcefiledown---resourceURL="+resourceURL+"    widgetID="+widgetID+"    distFolderPath="+distFolderPath+"    fileName="+fileName);		
		}
	};

}
