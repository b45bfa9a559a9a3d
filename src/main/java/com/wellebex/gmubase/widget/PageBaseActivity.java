/*
 * Hosts a configurable page: onCreate puts a GMUBaseLayout into the base layout, reads the page
 * GmuConfig from the intent, styles the title bar from the main config with per-page overrides,
 * resolves transition animations, then runs the subclass hooks onSetContentView and onInitPage and
 * registers the soft-input adapter. The lifecycle methods report page open and close to the
 * analytics tools. They also track foreground and background transitions through the static
 * GmuManager.isAppBacked flag and the per-instance appState, notifying registered listeners.
 * Header buttons keep an action string in their tag, and clicks route it to GmuManager.openGmu or
 * a popup menu. A custom search header can replace the title view.
 */
package com.wellebex.gmubase.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.gmubase.Interface.IAPPStateListener;
import com.wellebex.gmubase.Interface.ISearchHeaderCallBack;
import com.wellebex.gmubase.R;
import com.wellebex.gmubase.adapter.GlobalLayoutForSoftInputDisplayedAdapter;
import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.AntiHijackingUtil;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ImageTool;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.bean.SparseParcelableArray;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.page.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply onSetContentView and onInitPage; onCreate calls each once, and only when
 * getIntent() is non-null.
 */
public abstract class PageBaseActivity extends BaseActivity {
	/**
	 * Parcelable read from the extra "bundle_key_gmu_config"; it stays null when that extra is
	 * absent, and save2GmuConfig writes into it.
	 */
	protected GmuConfig mGmuConfig;
	/**
	 * The "inputParams" section of mGmuConfig; it is re-read whenever save2GmuConfig changes the
	 * title.
	 */
	protected JSONObject mInputParam;
	/**
	 * Null until registerGestureChangeActivity runs; after that dispatchTouchEvent feeds every
	 * event to it first.
	 */
	protected GestureDetector mGestureDetector;
	/**
	 * Single receiver for forwarded onActivityResult calls; setting a new one replaces the old.
	 */
	protected IActivityEvent mIActivityEvent = null;
	protected GMUBaseLayout mLayout;
	/**
	 * Search header config, taken either from a navigation bar title of type "search" or from
	 * save2GmuConfig("search", ...).
	 */
	protected JSONObject searchJsonObject = null;
	/**
	 * Set to true when save2GmuConfig stores a non-null search config, which forces the custom
	 * search header even when a title or subtitle exists.
	 */
	private boolean mIsCustomForceCfg = false;

	/**
	 * 页面切换动画。动画id，0(默认动画),Integer.MIN_VALUE(不设动画),其它（用户自定义动画）
	 */
	private int animIn = 0;
	private int animOut = 0;
	/**
	 * Exit animation for the page being left, paired with animIn in pageIn; uses the same 0 /
	 * MIN_VALUE / id encoding.
	 */
	private int prepage_animOut = 0;
	/**
	 * Enter animation for the page returned to, paired with animOut in pageOut.
	 */
	private int nextpage_animIn = 0;
	/**
	 * Raw screen coordinates of the latest ACTION_DOWN that the gesture detector did not consume.
	 */
	private int mLastTouchDownY = 0;
	private int mLastTouchDownX = 0;
	/**
	 * Gets "click" when a non-input search header is tapped, and the full current text after each
	 * edit in input headers.
	 */
	private ISearchHeaderCallBack searchHeaderContentCallBack = null;
	/**
	 * Keyed by the caller's tag; SparseArray iterates in ascending key order, so listeners are
	 * notified in that order.
	 */
	private SparseArray<IAPPStateListener> APPStateListenerArray = null;
	/**
	 * Created once by registerInputDisplayAdapter; finish or onDestroy removes it from the view
	 * tree and clears it.
	 */
	private GlobalLayoutForSoftInputDisplayedAdapter mSoftInputAdapter = null;
	/**
	 * Count of startActivityForResult calls with a real request code that have not yet come back
	 * through onActivityResult.
	 */
	private int mStartedActivityCount;
	/**
	 * APP切换状态0：后台 1：前台
	 */
	private int appState = -1;
	/**
	 * 初始化Header的edittext
	 */
	private EditText searchInitEditText = null;
	/***
	 * 自定义header，初始化效果的组件
	 */
	private View customSerachInitHeader = null;

	/**
	 * Returns the config as read in onCreate, or as later changed by save2GmuConfig; null when the
	 * intent carried none.
	 */
	public final GmuConfig getGMUConfig() {
		return mGmuConfig;
	}

	public final JSONObject getGMUInputParam() {
		return mInputParam;
	}

	public GMUBaseLayout getmLayout() {
		return mLayout;
	}

	public void setmLayout(GMUBaseLayout mLayout) {
		this.mLayout = mLayout;
	}

	/**
	 * Called from onCreate right after super.onCreate; subclasses override it to allow other
	 * orientations.
	 */
	public void setScreenOritention() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 设置搜索头文件的内容回调
	 * 
	 * @param iSearchHeaderCallBack
	 */
	public void setSearchHeaderContentCallBack(ISearchHeaderCallBack iSearchHeaderCallBack) {
		// Only one callback is kept. Both search header variants read this field when an event
		// fires, so it may be set after the header is built.
		this.searchHeaderContentCallBack = iSearchHeaderCallBack;

	}

	/**
	 * 设置APP前后台状态监听
	 * 
	 * @param tag
	 * @param iAPPStateListener
	 */
	public void setAPPStateListener(int tag, IAPPStateListener iAPPStateListener) {
		// The array is created in onCreate before onSetContentView, and only when the intent is
		// not null. A call before then throws NullPointerException. Putting an existing tag
		// replaces the earlier listener.
		APPStateListenerArray.put(tag, iAPPStateListener);

	}

	/**
	 * 移除APP前后台状态监听
	 * 
	 * @param index
	 */
	public void removeAPPStateListener(int index) {
		// The argument is the tag passed to setAPPStateListener, not a position;
		// SparseArray.remove takes a key.
		APPStateListenerArray.remove(index);

	}

	/**
	 * 初始化配置自定Header
	 * 
	 * @param customSearchHearConfigJSONObject
	 */
	public void initCustomSearchHeader(JSONObject customSearchHearConfigJSONObject) {
		// With a null config these defaults give a hidden icon, a #eeeeee background and a
		// non-editable field with empty text.
		String icon = null;
		String backgroundColor = null;
		String placeholderText = "";
		String placeholderTextColor = null;
		String action = null;
		String type = "";
		if (customSearchHearConfigJSONObject != null) {
			icon = customSearchHearConfigJSONObject.optString("icon", "");
			backgroundColor = customSearchHearConfigJSONObject.optString("backgroundColor", "");
			placeholderText = customSearchHearConfigJSONObject.optString("placeholderText", "");
			placeholderTextColor = customSearchHearConfigJSONObject.optString("placeholderTextColor", "");
			action = customSearchHearConfigJSONObject.optString("action", "");
			type = customSearchHearConfigJSONObject.optString("type", "");
		}

		// Each call inflates a new view and overwrites both header fields.
		customSerachInitHeader = View.inflate(this, R.layout.hlgb_search_custom_init_header, null);
		searchInitEditText = (EditText) customSerachInitHeader.findViewById(R.id.searchInitEditText);
		ImageView searchInitImageView = (ImageView) customSerachInitHeader.findViewById(R.id.searchInitImageView);
		// Any type other than "input" (case-insensitive) makes the field non-focusable, so it acts
		// as a tappable button.
		if (!"input".equalsIgnoreCase(type)) {
			searchInitEditText.setFocusable(false);
			searchInitEditText.setFocusableInTouchMode(false);
		}

		/** 设置图标 */
		if (!TextUtils.isEmpty(icon)) {

			try {
				// The icon name becomes an asset path; for example "search" opens
				// gmu/gmu_icon/search.png. A missing asset throws IOException, which is logged,
				// and the image view keeps its layout default.
				InputStream input = getAssets().open(String.format("gmu/gmu_icon/%s.png", icon));
				BitmapDrawable bitmapDrawable;
				if (input != null) {
					bitmapDrawable = new BitmapDrawable(null, BitmapFactory.decodeStream(input));
					searchInitImageView.setImageDrawable(bitmapDrawable);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {// 隐藏图标
			searchInitImageView.setVisibility(View.GONE);
		}
		// GradientDrawable takes the radius in pixels. Color.parseColor throws
		// IllegalArgumentException for a malformed color string, and nothing here catches it.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(8f);
		if (!TextUtils.isEmpty(backgroundColor)) {
			gradientDrawable.setColor(Color.parseColor(backgroundColor));
		} else {
			gradientDrawable.setColor(Color.parseColor("#eeeeee"));
		}
		customSerachInitHeader.setBackgroundDrawable(gradientDrawable);
		// A non-input header shows the placeholder as real text. An input header shows it as a
		// hint, which disappears once the user types.
		if (!"input".equalsIgnoreCase(type)) {
			searchInitEditText.setText(placeholderText);
			if (!TextUtils.isEmpty(placeholderTextColor)) {
				searchInitEditText.setTextColor(Color.parseColor(placeholderTextColor));
			}
		} else {
			searchInitEditText.setHint(placeholderText);
			if (!TextUtils.isEmpty(placeholderTextColor)) {
				searchInitEditText.setHintTextColor(Color.parseColor(placeholderTextColor));
			}
		}

		// action is reassigned above, so a final copy is needed for the anonymous listener to
		// capture it.
		final String finalAction = action;
		if (!"input".equalsIgnoreCase(type)) {
			// A tap reports "click" to the callback first, then opens the configured action if one
			// is set.
			searchInitEditText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (searchHeaderContentCallBack != null) {
						searchHeaderContentCallBack.searchOnClick("click");
					}
					if (!TextUtils.isEmpty(finalAction)) {
						GmuManager.getInstance().openGmu(PageBaseActivity.this, finalAction);
					}
				}
			});
		} else {
			// Every edit reports the full current text, including an empty string after the field
			// is cleared.
			searchInitEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (searchHeaderContentCallBack != null) {
						searchHeaderContentCallBack.searchOnClick(s.toString());
					}
				}
			});
		}

		// Replaces the header's title area with the initial search view.
		getHeader().setCustomTitleView(customSerachInitHeader);
	}

	/**
	 * 搜索点击后，替换Header
	 */
	public void invokeCustomSearchHeader() {
		// Builds the active search header shown after the initial one is tapped; each call
		// inflates a fresh view.
		View customSerachHeader = View.inflate(this, R.layout.hlgb_search_custom_header_clicked, null);
		TextView cancelButton = ((TextView) customSerachHeader.findViewById(R.id.cancelButton));
		LinearLayout customSearchLL = ((LinearLayout) customSerachHeader.findViewById(R.id.customSearchLL));
		final ImageView searchImageView = (ImageView) customSerachHeader.findViewById(R.id.searchImageView);
		final EditText searchEditText = (EditText) customSerachHeader.findViewById(R.id.searchEditText);
		LinearLayout searchFrame = (LinearLayout) customSerachHeader.findViewById(R.id.searchFrame);
		// Copies the header's solid color so the new header matches. The cast requires a
		// ColorDrawable background, which setBackgroundColor in applyGmuConfigForTitleBar
		// provides.
		int color = ((ColorDrawable) getHeader().getBackground()).getColor();
		customSearchLL.setBackgroundColor(color);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(8f);
		gradientDrawable.setColor(Color.parseColor("#ffffff"));
		searchFrame.setBackgroundDrawable(gradientDrawable);
		// Cancel restores the default header, then toggles the keyboard that was shown when this
		// header opened.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recoverCustomSearchHeader();
				// 隐藏虚拟键盘
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (searchHeaderContentCallBack != null) {
					searchHeaderContentCallBack.searchOnClick(s.toString());
				}
				// The magnifier shows only while the field is empty, so it behaves like part of
				// the hint.
				if (TextUtils.isEmpty(s.toString())) {
					searchImageView.setVisibility(View.VISIBLE);
				} else {
					searchImageView.setVisibility(View.GONE);
				}
			}
		});

		// Converts 47dp to pixels; for example density 2.0 gives 94 px and 3.0 gives 141 px.
		float density = getResources().getDisplayMetrics().density;
		int height = (int) (47.0f * density);
		RelativeLayout.LayoutParams cshl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		getBaseLayout().setCustomHeader(customSerachHeader, cshl);

		// Focus is requested before the keyboard is toggled so that the keyboard attaches to the
		// search field.
		searchEditText.setFocusable(true);
		searchEditText.setFocusableInTouchMode(true);
		searchEditText.requestFocus();

		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 恢复Header
	 */
	public void recoverCustomSearchHeader() {
		// Delegates to the base layout; the cancel button of the active search header calls this.
		getBaseLayout().recoverDefaultHear();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The id is set before super.onCreate, so the base class already sees it. The generated
		// suffix keeps two instances of the same class apart.
		mPageId = this.getClass().getName() + ResUtil.generateId();
		super.onCreate(savedInstanceState);
		setScreenOritention();
		// mLayout must exist before the subclass hooks run, because they receive its content
		// container.
		mLayout = new GMUBaseLayout(this);
		mLayout.setActivity(this);
		getBaseLayout().getContent().addView(mLayout);
		SystemBarSetting.setSystemBar(this, findViewById(android.R.id.content), 0);
		// Uses the bundled back arrow; it is replaced further down when the asset top_back.png
		// exists.
		getHeader().getBackBtn().setText("");
		getHeader().getBackBtn().setBackgroundResource(R.drawable.hlgb_top_back);
		// getConfig is called on this below without a null check, so a main config must already be
		// loaded.
		GmuConfig mainGmuConfig = GmuManager.getInstance().getMainGmuConfig();

		// All remaining setup needs a non-null intent; without one, the subclass hooks never run
		// and the listener array stays null.
		Intent it = getIntent();
		if (it != null) {
			Bundle bunde = it.getExtras();
			if (bunde != null && bunde.containsKey("bundle_key_gmu_config")) {
				// mInputParam stays null when the extra is missing or holds null.
				mGmuConfig = (GmuConfig) bunde.getParcelable("bundle_key_gmu_config");
				if (mGmuConfig != null) {
					mInputParam = mGmuConfig.getByKey("inputParams");
				}
			}

			// The title bar is styled before the content hooks, so subclasses can override it in
			// onInitPage.
			applyGmuConfigForTitleBar();

			// 页面转场动画的关联
			JSONObject config = mainGmuConfig.getConfig();
			// Keys present in the page's input params override the main config one by one.
			setAnimStyle(config, mInputParam);
			// Applies the opening transition chosen by setAnimStyle just above.
			pageIn();

			// The listener array is created before the content hooks, so a page can register its
			// listeners in onInitPage.
			APPStateListenerArray = new SparseArray<IAPPStateListener>();
			// onSetContentView fills the layout before onInitPage runs, and the soft-input adapter
			// is registered after both.
			onSetContentView(this, mLayout.getContent());
			onInitPage();
			// 注册表单输入适配器 --- 主要是处理form表单页面和普通页面，在键盘弹出，输入框上移,加载框居中处的逻辑
			registerInputDisplayAdapter();

			// Checks the asset list first; when top_back.png exists it replaces the back button
			// drawable and clears the text.
			if (checkGmuIconExist("top_back")) {
				Drawable img = GmuUtils.getDrawable(getActivity(), GmuManager.getInstance().getGMUIconDirectory("top_back"));
				if (img != null) {
					getHeader().getBackBtn().setBackgroundDrawable(img);
					getHeader().getBackBtn().setText(null);
					getHeader().backButtonDrawableFileName = "top_back";
				}
			}

			// Analytics failures are swallowed so that they cannot stop page creation.
			try {
				String templateName = HybridCore.getInstance().getTemplateParser().getTemplateKeyName(this.getClass().getName());
				if (!TextUtils.isEmpty(templateName)) {
					BuryingPointTool.getInstance().appOpenPageBuryingPoint(this.getActivity(), templateName);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Chooses this page's enter animation from animIn and the previous page's exit from
	 * prepage_animOut. 0 means the default slide, Integer.MIN_VALUE means none (passed as 0), and
	 * anything else is a resource id. For example, animIn 0 with prepage_animOut MIN_VALUE slides
	 * in from the right while the previous page does not animate.
	 */
	public void pageIn() {
		if (animIn == 0) {
			if (prepage_animOut == 0) {
				overridePendingTransition(R.anim.hlgb_slide_in_right, R.anim.hlgb_slide_out_left);
			} else if (prepage_animOut == Integer.MIN_VALUE) {
				overridePendingTransition(R.anim.hlgb_slide_in_right, 0);
			} else {
				overridePendingTransition(R.anim.hlgb_slide_in_right, prepage_animOut);
			}
		} else if (animIn != Integer.MIN_VALUE) {
			if (prepage_animOut == 0) {
				overridePendingTransition(animIn, animOut);
			} else if (prepage_animOut == Integer.MIN_VALUE) {
				overridePendingTransition(animIn, 0);
			} else {
				overridePendingTransition(animIn, prepage_animOut);
			}
		} else if (animIn == Integer.MIN_VALUE) {
			if (prepage_animOut == 0) {
				overridePendingTransition(0, animOut);
			} else if (prepage_animOut == Integer.MIN_VALUE) {
				overridePendingTransition(0, 0);
			} else {
				overridePendingTransition(0, prepage_animOut);
			}
		}
	}

	/**
	 * Called from finish to pick the closing transition. When animOut is Integer.MIN_VALUE no
	 * branch matches, so no transition is overridden.
	 */
	public void pageOut() {
		if (animOut == 0) {
			if (nextpage_animIn == 0) {
				overridePendingTransition(R.anim.hlgb_slide_in_left, R.anim.hlgb_slide_out_right);
			} else if (nextpage_animIn == Integer.MIN_VALUE) {
				overridePendingTransition(0, R.anim.hlgb_slide_out_right);
			} else {
				overridePendingTransition(nextpage_animIn, R.anim.hlgb_slide_out_right);
			}
		} else if (animOut != Integer.MIN_VALUE) {
			// A custom animOut with a default nextpage_animIn passes animIn as the enter animation
			// of the page returned to.
			if (nextpage_animIn == 0) {
				overridePendingTransition(animIn, animOut);
			} else if (nextpage_animIn == Integer.MIN_VALUE) {
				overridePendingTransition(0, animOut);
			} else {
				overridePendingTransition(nextpage_animIn, animOut);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// openPage here pairs with closePage in onPause under the same mPageId.
		if (InformationCollection.getInstance() != null) {
			InformationCollection.getInstance().onResume(this);
			InformationCollection.getInstance().openPage(mPageId, null);
		}
		try {
			// isAppBacked is static and shared by all pages, and onStop sets it to 0 when the app
			// leaves the foreground. The first page to resume afterwards starts a new session id,
			// reports app open and client info, and sets it to 1 so other pages skip this.
			if (GmuManager.isAppBacked == 0) {
				GmuManager.isAppBacked = 1;
				// 重置SessionID
				BuryingPointTool.getInstance().sessionID = UUID.randomUUID().toString();
				// APP启动埋点
				BuryingPointTool.getInstance().appOpenBuryingPoint(this);
				// 客户端信息埋点
				BuryingPointTool.getInstance().appClientInfoBuryingPoint(this);
			}
			// appState starts at -1, so the first resume sends nothing. Listeners hear
			// onEnterForeground only after this instance's onStop found the app in the background
			// and set 0.
			if (appState == 0) {
				appState = 1;
				if (APPStateListenerArray != null && APPStateListenerArray.size() > 0) {
					for (int i = 0; i < APPStateListenerArray.size(); i++) {
						APPStateListenerArray.valueAt(i).onEnterForeground();
					}
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onPause() {
		// Analytics are closed before super.onPause, mirroring onResume, which opens them after
		// super.onResume.
		if (InformationCollection.getInstance() != null) {
			InformationCollection.getInstance().onPause(this);
			InformationCollection.getInstance().closePage(mPageId, null);
		}
		super.onPause();
	}

	@Override
	public void finish() {
		// pageOut runs after super.finish so that overridePendingTransition applies to the closing
		// transition.
		super.finish();
		pageOut();
		// Builds below API 16 only have the older removeGlobalOnLayoutListener. Clearing the
		// adapter here makes onDestroy skip its own removal.
		if (mLayout != null && mSoftInputAdapter != null) {
			if (Build.VERSION.SDK_INT < 16) {
				getBaseLayout().getViewTreeObserver().removeGlobalOnLayoutListener(mSoftInputAdapter);
			} else {
				getBaseLayout().getViewTreeObserver().removeOnGlobalLayoutListener(mSoftInputAdapter);
			}
			if (mSoftInputAdapter != null) {
				getSoftInputAdapter().hideSoftInputWindow();
				mSoftInputAdapter = null;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Shows a centered warning toast when the check fails; the text warns that the page on
		// screen does not belong to this app.
		boolean issafe = AntiHijackingUtil.getInstance(this).checkActivity();
		if (!issafe) {
			Toast toast = Toast.makeText(getApplicationContext(), "当前显示的不是本程序内的页面！请谨慎操作！", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		try {
			// If another page of the app is still in front (for example during navigation), the
			// app stays marked as foreground. Otherwise listeners hear onAPPEnterBackground and
			// the app close is reported.
			if (GmuManager.isAppForeground(this)) {
				GmuManager.isAppBacked = 1;
				appState = 1;

			} else {
				appState = 0;
				if (APPStateListenerArray != null && APPStateListenerArray.size() > 0) {
					for (int i = 0; i < APPStateListenerArray.size(); i++) {
						APPStateListenerArray.valueAt(i).onAPPEnterBackground();
					}
				}

				// The flag drops to 0 only once, so several pages stopping together report the
				// close just once.
				if (GmuManager.isAppBacked != 0) {
					GmuManager.isAppBacked = 0;
					// The close report runs on its own thread, away from the main thread, and its
					// exceptions are swallowed.
					Thread thread = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								BuryingPointTool.getInstance().appCloseBuryingPoint();
							} catch (Exception e) {
							}
						}
					});
					thread.start();
				}

			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Mirrors the page-open report in onCreate, using the same template key for this
			// class.
			String templateName = HybridCore.getInstance().getTemplateParser().getTemplateKeyName(this.getClass().getName());
			if (!TextUtils.isEmpty(templateName)) {
				BuryingPointTool.getInstance().appClosePageBuryingPoint(this.getActivity(), templateName);
			}
		} catch (Exception e) {
		}

		// Covers destruction without finish; after finish the adapter is already null and this
		// block is skipped.
		if (mLayout != null && mSoftInputAdapter != null) {
			if (Build.VERSION.SDK_INT >= 16) {
				getBaseLayout().getViewTreeObserver().removeOnGlobalLayoutListener(mSoftInputAdapter);
			} else {
				getBaseLayout().getViewTreeObserver().removeGlobalOnLayoutListener(mSoftInputAdapter);
			}
			mSoftInputAdapter = null;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The base class handles the result first, then the registered event receiver.
		if (mIActivityEvent != null) {
			mIActivityEvent.onActivityResult(requestCode, resultCode, data);
		}
		/**
		 * 计数器减一
		 */
		if (requestCode != -1) {
			// startActivity routes through startActivityForResult with -1, so only real requests
			// are counted.
			mStartedActivityCount--;
		}
	}

	public void setIActivityEvent(IActivityEvent iActivityEvent) {
		mIActivityEvent = iActivityEvent;
	}

	/**
	 * Lets a page component receive activity results without subclassing; there is one slot, set
	 * by setIActivityEvent.
	 */
	public static interface IActivityEvent {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * Layers title bar settings: hard defaults, then the main config, then the page config.
	 * getStyleColor returns Integer.MIN_VALUE for a missing key, so only keys that are present
	 * override.
	 */
	private void applyGmuConfigForTitleBar() {
		// 没有配置项时使用的默认值
		int mainbgColor = 0xFFFF0000;
		int maintitleColor = 0xFFFFFFFF;
		int maintitleButtonColor = 0xFFFFFFFF;
		int mainAlpha = 0xFF;
		GmuConfig mainGmuConfig = GmuManager.getInstance().getMainGmuConfig();
		if (mainGmuConfig != null) {
			int clr = mainGmuConfig.getStyleColor("navigationbar", "backgroundColor");
			if (clr != Integer.MIN_VALUE) {
				mainbgColor = clr;
			}
			clr = mainGmuConfig.getStyleColor("navigationbar", "titleColor");
			if (clr != Integer.MIN_VALUE) {
				maintitleColor = clr;
			}

			clr = mainGmuConfig.getStyleColor("navigationbar", "titleButtonColor");
			if (clr != Integer.MIN_VALUE) {
				maintitleButtonColor = clr;
			}

			clr = mainGmuConfig.getStyleColor("navigationbar", "alpha");
			if (clr != Integer.MIN_VALUE) {
				mainAlpha = clr;
			}
		}

		if (mGmuConfig != null) {
			int clc = mGmuConfig.getStyleColor("navigationbar", "backgroundColor");
			if (clc != Integer.MIN_VALUE) {
				mainbgColor = clc;
			}
			clc = mGmuConfig.getStyleColor("navigationbar", "titleColor");
			if (clc != Integer.MIN_VALUE) {
				maintitleColor = clc;
			}

			clc = mGmuConfig.getStyleColor("navigationbar", "titleButtonColor");
			if (clc != Integer.MIN_VALUE) {
				maintitleButtonColor = clc;
			}

			clc = mGmuConfig.getStyleColor("navigationbar", "alpha");
			if (clc != Integer.MIN_VALUE) {
				mainAlpha = clc;
			}
		}

		getHeader().setBackgroundColor(mainbgColor);
		getHeader().setTitleColor(maintitleColor);
		getHeader().setButtonColor(maintitleButtonColor);
		// Maps alpha from 0..255 to 0..1; for example 0x80 (128) gives about 0.502.
		getHeader().setAlpha(mainAlpha * 1.0f / 0xff);

		// 设置background色
		int bkColor = mainGmuConfig.getStyleColor("standard", "backgroundColor");
		if (bkColor != Integer.MIN_VALUE) {
			mLayout.setBackgroundColor(bkColor);
		}

		// Stays true when there are no input params, so the search header is still considered.
		boolean isUseCustomTitleView = true;
		if (mInputParam != null) {
			String title = mInputParam.optString("title");
			// optString gives "" for a missing key, so the title then falls back to the intent
			// extra "bundle_key_gmu_title".
			if ((title == null || title.isEmpty())) {
				Bundle tmp = getIntent().getExtras();
				if (tmp != null && tmp.containsKey("bundle_key_gmu_title")) {
					title = tmp.getString("bundle_key_gmu_title");
				}
			}
			if (!TextUtils.isEmpty(title)) {
				setTitle(title);
			}

			String subtitle = mInputParam.optString("subtitle", "");
			getHeader().setSecondTitle(subtitle);
			// The custom title view is used only when both the title and the subtitle are empty.
			if (TextUtils.isEmpty(title) && TextUtils.isEmpty(subtitle)) {
				isUseCustomTitleView = true;
			} else {
				isUseCustomTitleView = false;
			}
		}

		JSONObject MainNavBar = mainGmuConfig.getNavigationBar();
		JSONObject navBar = null;
		if (mGmuConfig != null) {
			navBar = mGmuConfig.getNavigationBar();
		}
		// A page-level "show" wins over the main config's, and the header is visible by default.
		// The filler view below the header always matches its visibility.
		if (navBar != null && navBar.has("show")) {
			boolean bShow = navBar.optBoolean("show");
			getHeader().setVisibility(bShow ? View.VISIBLE : View.GONE);
			getBaseLayout().getfillEmptyPostionView().setVisibility(bShow ? View.VISIBLE : View.GONE);
		} else if (MainNavBar != null && MainNavBar.has("show")) {
			boolean bShow = MainNavBar.optBoolean("show");
			getHeader().setVisibility(bShow ? View.VISIBLE : View.GONE);
			getBaseLayout().getfillEmptyPostionView().setVisibility(bShow ? View.VISIBLE : View.GONE);
		} else {
			getHeader().setVisibility(View.VISIBLE);
			getBaseLayout().getfillEmptyPostionView().setVisibility(View.VISIBLE);
		}

		// 设置默认的沉浸模式
		if (Build.VERSION.SDK_INT > 18) {
			if (navBar != null && navBar.has("immersiveMode")) {
				boolean bimmersivemode = navBar.optBoolean("immersiveMode");
				setImmersiveMode(bimmersivemode);
			} else if (mainGmuConfig.getNavigationBar() != null && mainGmuConfig.getNavigationBar().has("immersiveMode")) {
				boolean bimmersivemode = mainGmuConfig.getNavigationBar().optBoolean("immersiveMode");
				setImmersiveMode(bimmersivemode);
			} else {
				setImmersiveMode(false);
			}

			// Tint stays disabled unless a config sets it to false, so by default the status bar
			// is black rather than the header color.
			boolean bDisableSystemBarTint = true;
			if (navBar != null && navBar.has("disableSystemBarTint")) {
				bDisableSystemBarTint = navBar.optBoolean("disableSystemBarTint");
			} else if (MainNavBar != null && MainNavBar.has("disableSystemBarTint")) {
				bDisableSystemBarTint = MainNavBar.optBoolean("disableSystemBarTint");
			}
			if (!bDisableSystemBarTint) {
				setStausBarColor(mainbgColor);
			} else {
				setStausBarColor(0xFF000000);
			}

		} else {
			// 低版本直接使用全屏沉浸模式
			setImmersiveMode(true);
		}

		// Buttons and the search header come only from the page's own navigation bar, never from
		// the main config.
		if (navBar != null) {
			// An icon takes precedence over a title. With neither set, the button keeps its
			// current state, but its tag is still set below.
			JSONObject leftBtnConfig = navBar.optJSONObject("left_item");
			if (leftBtnConfig != null) {
				Button btn = getHeader().getLeftBtn1();
				String icon = leftBtnConfig.optString("icon");
				if (TextUtils.isEmpty(icon)) {
					String text = leftBtnConfig.optString("title");
					if (!TextUtils.isEmpty(text)) {
						btn.setVisibility(View.VISIBLE);
						btn.setText(text);
					}
				} else {
					btn.setVisibility(View.VISIBLE);
					btn.setText("");
					try {
						if (icon.startsWith("base64://")) {
							Bitmap bitmap = ImageTool.base64ToBitmap(icon.substring("base64://".length()));
							Drawable drawable = new BitmapDrawable(bitmap);
							btn.setBackgroundDrawable(drawable);
							getHeader().leftButton1DrawableFileName = null;
						} else {
							InputStream input = getActivity().getApplicationContext().getAssets().open(String.format("gmu/gmu_icon/%s.png", icon));
							Drawable img = new BitmapDrawable(null, BitmapFactory.decodeStream(input));
							btn.setBackgroundDrawable(img);
							getHeader().leftButton1DrawableFileName = icon;
						}
					} catch (IOException e) {
						e.printStackTrace();
						// A missing asset hides the button instead of showing it without an image.
						btn.setVisibility(View.GONE);
					}
				}
				// The click handlers read this tag; optString gives "" when there is no action.
				btn.setTag(leftBtnConfig.optString("action"));

			}
			JSONObject rightBtnConfig = navBar.optJSONObject("right_item");
			if (rightBtnConfig != null) {
				Button btn = getHeader().getRightBtn1();
				String icon = rightBtnConfig.optString("icon");
				if (TextUtils.isEmpty(icon)) {
					String text = rightBtnConfig.optString("title");
					if (!TextUtils.isEmpty(text)) {
						btn.setVisibility(View.VISIBLE);
						btn.setText(text);
					}
				} else {
					btn.setVisibility(View.VISIBLE);
					btn.setText("");
					try {
						if (icon.startsWith("base64://")) {
							Bitmap bitmap = ImageTool.base64ToBitmap(icon.substring("base64://".length()));
							Drawable drawable = new BitmapDrawable(bitmap);
							btn.setBackgroundDrawable(drawable);
							getHeader().rightButton1DrawableFileName = null;
						} else {
							InputStream input = getActivity().getApplicationContext().getAssets().open(String.format("gmu/gmu_icon/%s.png", icon));
							Drawable img = new BitmapDrawable(null, BitmapFactory.decodeStream(input));
							btn.setBackgroundDrawable(img);
							getHeader().rightButton1DrawableFileName = icon;
						}
					} catch (IOException e) {
						e.printStackTrace();
						btn.setVisibility(View.GONE);
					}
				}
				btn.setTag(rightBtnConfig.optString("action"));
			}

			// 支持定制搜索头
			if (searchJsonObject == null) {
				try {
					JSONObject titleItem = navBar.optJSONObject("title");
					if (titleItem != null) {
						String typeValue = titleItem.optString("type", "");
						if (!TextUtils.isEmpty(typeValue) && "search".equals(typeValue)) {
							searchJsonObject = titleItem.optJSONObject("search");
							if (searchJsonObject != null && mGmuConfig != null && mGmuConfig.getStyle() != null) {
								// 取出styleNavigationConfig下的search配置补充到searchJsonObject
								JSONObject styleNavigationConfig = mGmuConfig.getStyle().optJSONObject("navigationbar");
								if (styleNavigationConfig != null) {
									JSONObject styleNavigationSearchConfig = styleNavigationConfig.optJSONObject("search");
									// Copies each style search key as a string, overwriting the
									// same key in searchJsonObject. When the style has no search
									// object, the exception raised here is caught below and the
									// merge is skipped.
									Iterator it = styleNavigationSearchConfig.keys();
									while (it.hasNext()) {
										String key = (String) it.next();
										String value = styleNavigationSearchConfig.optString(key, "");
										searchJsonObject.put(key, value);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// inputParams里没有title和subtitle时使用自定义搜索框样式，强制配置了搜索框时也直接使用
			if (isUseCustomTitleView || mIsCustomForceCfg) {
				dealCustomTitleView(searchJsonObject);
			}
		}
	}

	/**
	 * 处理搜索样式
	 */
	private void dealCustomTitleView(JSONObject searchJsonObject) {
		// A null config puts the header's default title view back.
		if (searchJsonObject != null) {
			if (getHeader() != null) {
				initCustomSearchHeader(searchJsonObject);
			}
		} else {
			if (getHeader() != null) {
				getHeader().recoverDefaultTitleView();
			}
		}
	}

	/**
	 * 左二按钮点击事件,在具体的加载GMU的页面收到通知
	 * 
	 * @param v
	 */
	@Override
	public void onLeft2ButtonClicked(View v) {
		// Opens whatever action the tag holds; onLeft1ButtonClicked uses this same path.
		if (v.getTag() != null) {
			String action = v.getTag().toString();
			GmuManager.getInstance().openGmu(getActivity(), action);
		}
	}

	@Override
	public void onLeft1ButtonClicked(View v) {
		onLeft2ButtonClicked(v);
	}

	@Override
	public void onRight1ButtonClicked(View v) {
		// Both right buttons share the routing in onRight2ButtonClicked.
		onRight2ButtonClicked(v);
	}

	/**
	 * 右二按钮点击事件,在具体的加载GMU的页面收到通知
	 * 
	 * @param v
	 */
	@Override
	public void onRight2ButtonClicked(View v) {
		if (v.getTag() != null) {
			String action = v.getTag().toString();
			if (!TextUtils.isEmpty(action) && (action.startsWith("gmu://") || action.startsWith("http"))) {
				GmuManager.getInstance().openGmu(getActivity(), action);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(action);
					String type = jsonObject.optString("type");
					if ("popMenus".equals(type)) {
						String position = jsonObject.optString("position");
						// Only type "popMenus" does anything, and reading the style here requires
						// mGmuConfig to be non-null.
						JSONObject style = mGmuConfig.getStyle().optJSONObject("popMenus");
						JSONArray items = jsonObject.optJSONArray("items");
						Bundle bundle = new Bundle();
						bundle.putString("position", position);
						bundle.putString("style", style != null ? style.toString() : "");
						bundle.putString("items", items != null ? items.toString() : "");
						// Red-point data is read from a second tag on the same button.
						bundle.putSparseParcelableArray("redPoints", (SparseParcelableArray) v.getTag(R.id.tag_red_point));
						MenuDialogFragment popUpMenu = new MenuDialogFragment();
						popUpMenu.setArguments(bundle);
						popUpMenu.show(getActivity().getFragmentManager(), "popMenus");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Called once from onCreate with mLayout's content container; the subclass adds its views to
	 * it.
	 */
	protected abstract void onSetContentView(Context context, ViewGroup container);

	/**
	 * 初始化页面，需要由自己指定ContentView，默认为程序框架<br>
	 * 1、比如GMU容器子窗口页面时，此时添加容器子窗口的Layout<br>
	 * 2、比如原生页面时，此时可以添加自己的LayoutInflater<br>
	 * 需要由具体实现类来完成。
	 */
	protected abstract void onInitPage();

	/**
	 * 是否允许从左侧拖拽切换页面
	 * 
	 * @return
	 */
	protected boolean startLeftActivity() {
		// Returning true consumes a rightward fling faster than 1000 px/s; by default nothing
		// happens.
		LogUtils.d(this.getClass().getName(), "startLeftActivity");
		return false;
	}

	/**
	 * 是否允许从右侧拖拽切换页面
	 * 
	 * @return
	 */
	protected boolean startRightActivity() {
		LogUtils.d(this.getClass().getName(), "startRightActivity");
		return false;
	}

	/**
	 * Only onFling can return true; every other callback declines, so ordinary touches pass
	 * through.
	 */
	protected GestureDetector.OnGestureListener mGestureChangeActivityListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			LogUtils.d(this.getClass().getName(), "GestureDetector.OnGestureListener, MotionEvent is : " + e1.getAction());
			boolean ret = false;

			// Mostly vertical flings are ignored. For example vx 1500 with vy 400 calls
			// startLeftActivity, and vx -800 calls neither.
			if (Math.abs(velocityX) < Math.abs(velocityY)) {
				return ret;
			}

			if (velocityX > 1000) {
				ret = startLeftActivity();
			} else if (velocityX < -1000) {
				ret = startRightActivity();
			}
			return ret;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	};

	/**
	 * Gesture paging is off until a subclass calls this.
	 */
	protected void registerGestureChangeActivity() {
		mGestureDetector = new GestureDetector(this, mGestureChangeActivityListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// When the detector consumes an event, super is skipped and child views never receive it.
		if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
			ret = true;
		} else {
			// Only down events that reach the views are recorded.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {// 如果是按下
				mLastTouchDownY = (int) ev.getRawY();
				mLastTouchDownX = (int) ev.getRawX();// 记录Touch Down事件的x、y坐标值
			}
			ret = super.dispatchTouchEvent(ev);
		}
		return ret;
	}

	public int getLastTouchDownX() {
		return mLastTouchDownX;
	}

	public int getLastTouchDownY() {
		return mLastTouchDownY;
	}

	private boolean checkGmuIconExist(String imageString) {
		String gmuIconFolder = "gmu/gmu_icon";
		try {
			// Lists the asset folder and needs an exact file name match including ".png"; a
			// listing error counts as not found.
			String[] iconlist = getAssets().list(gmuIconFolder);
			int i;
			int size = iconlist.length;
			for (i = 0; i < size; i++) {
				if (iconlist[i].equals(imageString + ".png")) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断是否有跳转
	 * 
	 * @return
	 */
	public boolean isStartedActivity() {
		// True while any counted request is still waiting for a result.
		return mStartedActivityCount != 0;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		/**
		 * 计数器加一
		 */
		if (requestCode != -1) {
			mStartedActivityCount++;
		}
	}

	/**
	 * 设置页面的转场动画
	 * 
	 * @param config
	 * @param inputparam
	 */
	private void setAnimStyle(JSONObject config, JSONObject inputparam) {
		// Both inputs null leaves every field at 0. Otherwise config values are read first and
		// input params override only the keys they contain. The string "null" maps to
		// Integer.MIN_VALUE (no animation), "" maps to 0 (default), and any other name is looked
		// up as an anim resource.
		if (config != null || inputparam != null) {
			String animInid = "";
			String animOutid = "";
			String animInid2 = "";
			String animOutid2 = "";

			if (config != null) {
				animInid = config.optString("anim_in");
				animOutid = config.optString("anim_out");
				animInid2 = config.optString("nextpage_anim_in");
				animOutid2 = config.optString("prepage_anim_out");
			}

			if (inputparam != null) {
				if (inputparam.has("anim_in")) {
					animInid = inputparam.optString("anim_in");
				}
				if (inputparam.has("anim_out")) {
					animOutid = inputparam.optString("anim_out");
				}
				if (inputparam.has("nextpage_anim_in")) {
					animInid2 = inputparam.optString("nextpage_anim_in");
				}
				if (inputparam.has("prepage_anim_out")) {
					animOutid2 = inputparam.optString("prepage_anim_out");
				}
			}

			if (animInid.equals("null")) {
				animIn = Integer.MIN_VALUE;
			} else if (animInid.equals("")) {
				animIn = 0;
			} else {
				animIn = ResUtil.getAnimId(this, animInid);
			}

			if (animOutid.equals("null")) {
				animOut = Integer.MIN_VALUE;
			} else if (animOutid.equals("")) {
				animOut = 0;
			} else {
				animOut = ResUtil.getAnimId(this, animOutid);
			}

			if (animInid2.equals("null")) {
				nextpage_animIn = Integer.MIN_VALUE;
			} else if (animInid2.equals("")) {
				nextpage_animIn = 0;
			} else {
				nextpage_animIn = ResUtil.getAnimId(this, animInid2);
			}

			if (animOutid2.equals("null")) {
				prepage_animOut = Integer.MIN_VALUE;
			} else if (animOutid2.equals("")) {
				prepage_animOut = 0;
			} else {
				prepage_animOut = ResUtil.getAnimId(this, animOutid2);
			}

		}
	}

	/**
	 * 获取适配当前Activity的softinput自适配
	 * 
	 * @return
	 */
	public GlobalLayoutForSoftInputDisplayedAdapter getSoftInputAdapter() {
		return mSoftInputAdapter;
	}

	/**
	 * 为当前Activity注册softinput自适配
	 */
	public void registerInputDisplayAdapter() {
		// Running it again does nothing. The listener goes on mLayout's view tree observer, and
		// only when mLayout exists.
		if (mSoftInputAdapter == null) {
			mSoftInputAdapter = new GlobalLayoutForSoftInputDisplayedAdapter(PageBaseActivity.this);
			if (mLayout != null) {
				// 注册表单输入适配器 --- 主要是处理form表单页面和普通页面，在键盘弹出，输入框上移,加载框居中处的逻辑
				mLayout.getViewTreeObserver().addOnGlobalLayoutListener(getSoftInputAdapter());
			}
		}
	}


	/**
	 * 对config进行赋值
	 * 
	 * @param key
	 *            配置项名称
	 * @param vaule
	 */
	public void save2GmuConfig(String key, Object vaule) {
		// Updates the page config only; nothing here reapplies the header. Values are cast as each
		// key needs: String for backgroundColor and alpha, Boolean for show, JSONObject for
		// search. Unknown keys are ignored.
		if (key == null) {
			Log.e("PageBaseActivity",key + " is null");
			return;
		}
		if(mGmuConfig == null){
			Log.e("PageBaseActivity","mGmuConfig is null");
			return;
		}
		// title is written under inputParams, and mInputParam is re-read so it reflects the
		// change.
		if ("title".equals(key)) {
			mGmuConfig.setStringValue("inputParams", "title", vaule);
			mInputParam = mGmuConfig.getByKey("inputParams");
		} else if ("backgroundColor".equals(key)) {
			mGmuConfig.setStringValue("style", "navigationbar", "backgroundColor", (String) vaule);
		} else if ("left_item".equals(key)) {
			mGmuConfig.setStringValue("navigationbar", "left_item", vaule);
		} else if ("right_item".equals(key)) {
			mGmuConfig.setStringValue("navigationbar", "right_item", vaule);
		} else if ("search".equals(key)) {
			searchJsonObject = (JSONObject) vaule;
			// A null value clears the forced search header along with the config.
			if (vaule == null) {
				mIsCustomForceCfg = false;
				searchJsonObject = null;
			} else {
				mIsCustomForceCfg = true;
				searchJsonObject = (JSONObject) vaule;
			}
		} else if ("alpha".equals(key)) {
			if (vaule != null) {
				mGmuConfig.setStringValue("style", "navigationbar", "alpha", (String) vaule);
			}
		} else if ("show".equals(key)) {
			if (vaule != null) {
				mGmuConfig.setStringValue("navigationbar", "show", (Boolean) vaule);
			}

		}

	}

	@Override
	public LinearLayout getFooter(){
		// Returns the footer of mLayout, not the base layout's.
		return mLayout.getFooter();
	}
}
