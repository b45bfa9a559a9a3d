/*
 * Builds a page fragment around a GmuConfig taken from saved state or arguments: onCreateView
 * settles the page id, wraps the subclass content view in a GMUBaseLayout and may start a guide
 * overlay chosen from the main app config. Each onVisible resets the header and restyles it from
 * the main config, then lets the page config override it field by field. It then starts
 * orientation tracking, either from a list supplied through setSupportScreenOrientationList or
 * from the config's supportScreenOrientation array, and onInVisible stops tracking and forces
 * portrait. Lifecycle callbacks report page open and close and app open and close to the tracking
 * tools, and they share the static GmuManager.isAppBacked flag to decide when the app has gone to
 * the background. save2GmuConfig and save2RemoveGmuConfig edit the config and the search fields
 * that the header pass reads, and header button taps treat the button tag as an action string.
 */
package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.gmubase.Interface.ISearchHeaderCallBack;
import com.wellebex.gmubase.R;
import com.wellebex.gmubase.adapter.GlobalLayoutForSoftInputDisplayedAdapter;
import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.GuideUtil;
import com.wellebex.gmubase.utils.ImageTool;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.bean.SparseParcelableArray;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.page.BaseActivity;
import com.wellebex.hybrid.page.BaseFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 页面基类
 * 子类需要实现onCreateContentView()和onInitPage()
 */
public abstract class PageBaseFragment extends BaseFragment {
	/**
	 * fragment根布局
	 */
	protected ViewGroup mContainer;
	/**
	 * 由子类onCreateContentView()创建的内容视图
	 */
	protected View mContentView;
	/**
	 * 配置
	 */
	protected GmuConfig mGmuConfig;
	/**
	 * gmu 配置的输入参数
	 */
	protected JSONObject mInputParam;
	protected GMUBaseLayout mLayout;
	/**
	 * Search title config. While it is null, applyGmuConfigForTitleBar fills it from the page
	 * config's title item. Once it is set, including through save2GmuConfig with key "search",
	 * that stored value is kept and is not read again.
	 */
	protected JSONObject searchJsonObject = null;
	/**
	 * Set when a search header is supplied through save2GmuConfig. It forces dealCustomTitleView
	 * to run even when a title or subtitle would otherwise suppress the search header.
	 */
	private boolean mIsCustomForceCfg = false;
	/**
	 * 第一次访问引导页
	 */
	private GuideUtil guideUtil = null;
	/**
	 * Passed to PageBaseActivity only when dealCustomTitleView builds a search header.
	 */
	private ISearchHeaderCallBack searchHeaderContentCallBack = null;

	/** 
	 * 角度监听是否处于启用状态
	 */
	private boolean mIsOrientationEventListenerValid = false;
	/** 角度回调*/
	public PhoneOrientationEventListener phoneOrientationEventListener = null;
	/**
	 * Orientation names the listener may switch to: "portrait", "landscape_left" and
	 * "landscape_right". Missing array entries are stored as "error", which matches none of them.
	 */
	private List<String> supportScreenOrientationList = new ArrayList<>(1);
	/**用来记录JSAPI使用的横竖屏（当不支持重力感应的时候）。*/
	public String screenOrientationFromJSAPI = null;
	/**用来记录JSAPI使用的横竖屏是否支持重力感应。*/
	public boolean supportScreenGravitySensorFromJSAPI = false;
	/**
	 * Read from the bundle_key_is_page entry and true when that entry is absent. It gates every
	 * header change and every visibility change made in this class.
	 */
	private boolean isPage = true;

	/**
	 * 提供给JSAPI方法来调用的，比如某个页面拥有JSAPI方法，该方法可以设置横竖屏参数
	 */
	public void setSupportScreenOrientationList(JSONArray supportScreenOrientationJSONArray) {
		// A null or empty array changes nothing, so earlier settings and the listener stay as they
		// were.
		if (supportScreenOrientationJSONArray != null && supportScreenOrientationJSONArray.length() > 0) {
			// The new list replaces the old one rather than adding to it.
			supportScreenOrientationList.clear();
			for(int i = 0;i<supportScreenOrientationJSONArray.length();i++){
				supportScreenOrientationList.add(supportScreenOrientationJSONArray.optString(i, "error"));
			}

			// The listener is created at most once and is shared with the config-array path in
			// onVisible.
			if(phoneOrientationEventListener == null){
				phoneOrientationEventListener = new PhoneOrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL);
				if (phoneOrientationEventListener.canDetectOrientation()) {
					phoneOrientationEventListener.enable();
				}else{
					System.out.println("角度旋转：手机不支持");
				}
			}
			// This flag is set only when the device can detect orientation, also when the config
			// path made the listener first. onVisible then takes the JSAPI path and skips the
			// config array.
			if (phoneOrientationEventListener.canDetectOrientation()) {
				supportScreenGravitySensorFromJSAPI = true;
			}
			// Besides enabling the listener, this sets mIsOrientationEventListenerValid, which the
			// direct enable() call above does not set.
			enablePhoneOrientationEventListener();
		}
	}

	public final GmuConfig getGMUConfig() {
		return mGmuConfig;
	}

	public final JSONObject getGMUInputParam() {
		return mInputParam;
	}

	/**
	 * Null until onCreateView has run.
	 */
	public View getContentView() {
		return mContentView;
	}

	public ViewGroup getContainer() {
		return mContainer;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// onDestroyView clears mContainer, so this early return only reuses a container that is
		// still alive, and a fresh view is built after the old one is destroyed.
		if (mContainer != null) {
			return mContainer;
		}

		// 配置
		if (savedInstanceState == null) {
			// With no saved state, the fragment arguments are used, so the first creation reads
			// the config from the arguments and a restore reads the bundle written by
			// onSaveInstanceState.
			savedInstanceState = getArguments();
		}
		if (savedInstanceState != null
				&& savedInstanceState
				.containsKey("bundle_key_gmu_config")) {
			mGmuConfig = savedInstanceState
					.getParcelable("bundle_key_gmu_config");
			if (mGmuConfig != null) {
				// mInputParam stays null when there is no config, which turns off the pageid
				// lookup and the title handling later on.
				mInputParam = mGmuConfig.getByKey("inputParams");
			}
		}
		//是否是页面
		if (savedInstanceState != null
				&& savedInstanceState
				.containsKey("bundle_key_is_page")) {
			isPage = savedInstanceState
					.getBoolean("bundle_key_is_page");
		}else{
			isPage = true;
		}
		setIsPage(isPage);
		// 设置Page属性
		if(mInputParam != null){
			// optString returns "" when pageid is missing, so the fallback below is used in that
			// case too.
			mPageId = mInputParam.optString("pageid");
		}
		if ((mPageId == null) || (mPageId.isEmpty())) {
			// The fallback id is the class name plus a generated suffix. It is used as the page
			// key for InformationCollection openPage and closePage.
			mPageId = getClass().getName() + ResUtil.generateId();
		}

		super.onCreateView(inflater, container, savedInstanceState);
		// 生成布局
		GMUBaseLayout layout = new GMUBaseLayout(getActivity());
		layout.setActivity(getActivity());
		mContainer = layout;
		// The subclass inflates its content against the layout's content area. The view is then
		// sized to fill that area and added to it explicitly.
		mContentView = onCreateContentView(inflater, layout.getContent(),
				savedInstanceState);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mContentView.setLayoutParams(lp);
		layout.getContent().addView(mContentView);

		// Runs after the content view is attached, so subclasses can already look up views through
		// findViewById here.
		onInitPage();

		// The guide decision is made from the main app config, not from this page's config.
		GmuConfig gmuConfig = GmuManager.getInstance().getMainGmuConfig();

		try {
			JSONObject config = gmuConfig.getConfig();
			if (config != null && config.has("enableGuidePage")) {
				// Each enableGuidePage entry is read as {gmuName, guideView}. The first entry
				// whose gmuName equals this page's template name and whose guideView is non-empty
				// starts the guide and ends the loop. A missing key makes getString throw, which
				// stops the scan.
				for (int i = 0; i < config.optJSONArray("enableGuidePage")
						.length(); i++) {
					String gmuName = config.optJSONArray("enableGuidePage")
							.optJSONObject(i).getString("gmuName");
					String guideView = config.optJSONArray("enableGuidePage")
							.optJSONObject(i).getString("guideView");
					if (getTemplateGMUName() != null && !getTemplateGMUName().equals("")
							&& getTemplateGMUName().equals(gmuName)) {
						if (!guideView.equals("")) {
							DisplayMetrics metrics = new DisplayMetrics();
							getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
							guideUtil = GuideUtil.getInstance();
							// A display height of exactly 1776 pixels selects the guide_1776
							// drawable, and any other height selects guide.
							if (metrics.heightPixels == 1776) {
								guideUtil.initGuide(getActivity(),
										R.drawable.guide_1776, R.drawable.iknow);
							} else {
								guideUtil.initGuide(getActivity(),
										R.drawable.guide, R.drawable.iknow);
							}
							break;
						}
					}
				}
			}
		} catch (JSONException e) {
			// A JSON error only skips the guide, and the container is still returned.
			e.printStackTrace();
		}

		return mContainer;
	}

	
	protected abstract View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);
	
	protected abstract void onInitPage();

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the config is written, under the same key that onCreateView reads it back from.
		outState.putParcelable("bundle_key_gmu_config", mGmuConfig);
	}

	// 根据配置设置标题栏
	private void applyGmuConfigForTitleBar() {
		// Runs only when the host is a BaseActivity. Header colors start from fixed defaults, are
		// overridden by the main app config and then by this page's config. Integer.MIN_VALUE from
		// getStyleColor means the value is not configured.
		if (getActivity() instanceof BaseActivity) {
			// ARGB defaults: opaque red background, white title and white buttons, with alpha 255
			// meaning fully opaque.
			int mainbgColor = 0xffff0000;
			int maintitleColor = 0xffffffff;
			int maintitleButtonColor = 0xffffffff;
			int mainAlpha = 255;

			GmuConfig maingmu = GmuManager.getInstance().getMainGmuConfig();
			if (maingmu != null){
				int clr = maingmu.getStyleColor("navigationbar", "backgroundColor");
				if (clr != Integer.MIN_VALUE) {
					mainbgColor = clr;
				}
				clr = maingmu.getStyleColor("navigationbar", "titleColor");
				if (clr != Integer.MIN_VALUE) {
					maintitleColor = clr;
				}
				clr = maingmu.getStyleColor("navigationbar", "titleButtonColor");
				if (clr != Integer.MIN_VALUE) {
					maintitleButtonColor = clr;
				}
				clr = maingmu.getStyleColor("navigationbar", "alpha");
				if (clr != Integer.MIN_VALUE) {
					mainAlpha = clr;
				}

			}
			
			// The page config overrides one field at a time. For example, if the main config sets
			// backgroundColor and the page sets only titleColor, the background comes from the
			// main config and the title color from the page.
			if(mGmuConfig!=null){
				int clc = mGmuConfig.getStyleColor("navigationbar","backgroundColor");
				if(clc!= Integer.MIN_VALUE){
					mainbgColor=clc;}
				clc= mGmuConfig.getStyleColor("navigationbar", "titleColor");
				if(clc!=Integer.MIN_VALUE){
					maintitleColor=clc;}
				clc= mGmuConfig.getStyleColor("navigationbar", "titleButtonColor");
				if(clc!=Integer.MIN_VALUE){
					maintitleButtonColor=clc;}
				clc=mGmuConfig.getStyleColor("navigationbar", "alpha");
				if(clc!=Integer.MIN_VALUE){
					mainAlpha= clc;}
			}
			getHeader().setBackgroundColor(mainbgColor);
			getHeader().setTitleColor(maintitleColor);
			getHeader().setButtonColor(maintitleButtonColor);
			// Alpha is configured on a 0–255 scale and applied on a 0–1 scale, so 128 becomes
			// about 0.502.
			getHeader().setAlpha(mainAlpha * 1.0f / 255.0f);

			JSONObject mainJobj = maingmu.getNavigationBar();
			JSONObject obj = null;
			if (mGmuConfig != null) {
				obj = mGmuConfig.getNavigationBar();
			}
			// Above API 18, immersive mode comes from the page nav bar, then from the main nav
			// bar, and is otherwise false. At API 18 or below it is always turned on.
			if (Build.VERSION.SDK_INT > 18) {
				if (obj != null && obj.has("immersiveMode")) {
					boolean isimmersiveMode = obj.optBoolean("immersiveMode");
					setImmersiveMode(isimmersiveMode);
				} else if (mainJobj != null && mainJobj.has("immersiveMode")) {
					boolean bimmersivemode = mainJobj.optBoolean("immersiveMode");
					setImmersiveMode(bimmersivemode);
				} else {
					setImmersiveMode(false);
				}
				
				boolean bDisableSystemBarTint;
				if (obj != null && obj.has("disableSystemBarTint")) {
					bDisableSystemBarTint = obj.optBoolean("disableSystemBarTint");
				}else if (mainJobj != null && mainJobj.has("disableSystemBarTint")) {
					bDisableSystemBarTint = mainJobj.optBoolean("disableSystemBarTint");
				}else{
					// When neither config sets disableSystemBarTint, it defaults to true, which
					// paints the status bar black. Setting it to false makes the status bar match
					// the header background.
					bDisableSystemBarTint = true;
				}
				
				if(!bDisableSystemBarTint){
					setStausBarColor(mainbgColor);// 设置与title同一颜色
				}else{
					setStausBarColor(0xff000000);
				}
			} else {
				setImmersiveMode(true);
			}
			// 设置标题栏
			// inputParam里面的title优先
			boolean isUseCustomTitleView = true;
			if (mInputParam != null) {
				// A title in inputParams wins. If it is empty, the bundle_key_gmu_title argument
				// is used instead. None of this runs when mInputParam is null.
				String title = mInputParam.optString("title");
				// inputParams中没有title时，使用参数中传入的标题
				if (title == null || title.isEmpty()) {
					Bundle bs = getArguments();
					if (bs != null
							&& bs.containsKey("bundle_key_gmu_title")) {
						title = bs.getString("bundle_key_gmu_title");
					}
				}
				if (!TextUtils.isEmpty(title)) {
					setTitle(title);
				}

				String subtitle = mInputParam.optString("subtitle", "");
				if (!TextUtils.isEmpty(subtitle)) {
					getHeader().setSecondTitle(subtitle);
				}
				
				if (!TextUtils.isEmpty(title)||!TextUtils.isEmpty(subtitle)) {
					isUseCustomTitleView = false;
				}
			}
			// Header visibility is changed only for pages. The page's "show" value beats the main
			// config's value, and the BaseActivity's fill view follows the header. When neither
			// config has "show", visibility is left unchanged.
			if (isPage) {
				// 设置"显示/不显示"
				if (obj != null && obj.has("show")) {
					boolean bShow = obj.optBoolean("show");
					getHeader().setVisibility(bShow ? View.VISIBLE : View.GONE);
					if (getActivity() instanceof BaseActivity) {
						((BaseActivity) getActivity()).getBaseLayout().getfillEmptyPostionView().setVisibility(bShow ? View.VISIBLE : View.GONE);
					}

				}else if(mainJobj != null && mainJobj.has("show")){
					boolean bShow = mainJobj.optBoolean("show");
					getHeader().setVisibility(bShow ? View.VISIBLE : View.GONE);
					if (getActivity() instanceof BaseActivity) {
						((BaseActivity) getActivity()).getBaseLayout().getfillEmptyPostionView().setVisibility(bShow ? View.VISIBLE : View.GONE);
					}
				}
			}

			if (obj != null) {
				// The same rule applies to all four button slots. With no icon, a non-empty title
				// becomes the button text and the background is cleared. With an icon, the image
				// is loaded from base64 data, from an http(s) URL asynchronously, or from a
				// bundled asset png.
				JSONObject leftBtnConfig = obj.optJSONObject("left_item");
				if (getHeader() != null && leftBtnConfig != null) {
					Button btn = getHeader().getLeftBtn1();
					String icon = leftBtnConfig.optString("icon");
					// If both icon and title are empty, the button's visibility and look are left
					// unchanged, but its tag is still set below.
					if (TextUtils.isEmpty(icon)) {
						String text = leftBtnConfig.optString("title");
						if (!TextUtils.isEmpty(text)) {
							btn.setVisibility(View.VISIBLE);
							btn.setText(text);
							btn.setBackgroundDrawable(null);
						}
					} else {
						// The text is cleared so only the image shows. An http(s) icon is fetched
						// by requestImageFromService into slot 1, and until the fetch finishes the
						// button keeps its current background.
						btn.setVisibility(View.VISIBLE);
						btn.setText("");
						try {
							// base64图片的代码
							if (icon.startsWith("base64://")) {
								String base64Code = icon.substring("base64://"
										.length());
								Bitmap ivbmp = ImageTool
										.base64ToBitmap(base64Code);
								Drawable img = new BitmapDrawable(ivbmp);
								btn.setBackgroundDrawable(img);
								getHeader().leftButton1DrawableFileName = null;
							} else if (icon.startsWith("http://")
									|| icon.startsWith("https://")) {
								// 从服务器获取图片
								requestImageFromService(icon, 1);
							} else {
								// 从GMU目录中读取图片
								InputStream is = getActivity()
										.getApplicationContext().getAssets()
										.open(String.format("gmu/gmu_icon/%s.png", icon));
								Drawable img = new BitmapDrawable(
										BitmapFactory.decodeStream(is));
								btn.setBackgroundDrawable(img);
								getHeader().leftButton1DrawableFileName = icon;
							}
						} catch (IOException e) {
							e.printStackTrace();
							// If the asset cannot be opened, the button is hidden instead of being
							// shown blank.
							btn.setVisibility(View.GONE);
						}

					}
					// The action string stored here is what the click handlers read back from the
					// tag.
					btn.setTag(leftBtnConfig.optString("action"));
				}

				// Second left slot. Same rules as above, with download slot 2 and
				// leftButton2DrawableFileName.
				JSONObject leftBtn2Config = obj.optJSONObject("left_item2");
				if (getHeader() != null && leftBtn2Config != null) {
					Button btn = getHeader().getLeftBtn2();
					String icon = leftBtn2Config.optString("icon");
					if (TextUtils.isEmpty(icon)) {
						String text = leftBtn2Config.optString("title");
						if (!TextUtils.isEmpty(text)) {
							btn.setVisibility(View.VISIBLE);
							btn.setText(text);
							btn.setBackgroundDrawable(null);
						}
					} else {
						btn.setVisibility(View.VISIBLE);
						btn.setText("");
						try {
							// base64图片的代码
							if (icon.startsWith("base64://")) {
								String base64Code = icon.substring("base64://"
										.length());
								Bitmap ivbmp = ImageTool
										.base64ToBitmap(base64Code);
								Drawable img = new BitmapDrawable(ivbmp);
								btn.setBackgroundDrawable(img);
								getHeader().leftButton2DrawableFileName = null;
							} else if (icon.startsWith("http://")
									|| icon.startsWith("https://")) {
								// 从服务器获取图片
								requestImageFromService(icon, 2);
							} else {
								// 从GMU目录中读取图片
								InputStream is = getActivity()
										.getApplicationContext().getAssets()
										.open(String.format("gmu/gmu_icon/%s.png", icon));
								Drawable img = new BitmapDrawable(
										BitmapFactory.decodeStream(is));
								btn.setBackgroundDrawable(img);
								getHeader().leftButton2DrawableFileName = icon;
							}
						} catch (IOException e) {
							e.printStackTrace();
							btn.setVisibility(View.GONE);
						}
					}
					btn.setTag(leftBtn2Config.optString("action"));
				}

				// First right slot, with download slot 3. Its action may be a URL or a JSON
				// popMenus description, handled in onRight1ButtonClicked.
				JSONObject rightBtnConfig = obj.optJSONObject("right_item");
				if (getHeader() != null && rightBtnConfig != null) {
					Button btn = getHeader().getRightBtn1();
					String icon = rightBtnConfig.optString("icon");
					if (TextUtils.isEmpty(icon)) {
						String text = rightBtnConfig.optString("title");
						if (!TextUtils.isEmpty(text)) {
							btn.setVisibility(View.VISIBLE);
							btn.setText(text);
							btn.setBackgroundDrawable(null);
						}
					} else {
						btn.setVisibility(View.VISIBLE);
						btn.setText("");
						try {
							// base64图片的代码
							if (icon.startsWith("base64://")) {
								String base64Code = icon.substring("base64://"
										.length());
								Bitmap ivbmp = ImageTool
										.base64ToBitmap(base64Code);
								Drawable img = new BitmapDrawable(ivbmp);
								btn.setBackgroundDrawable(img);
								getHeader().rightButton1DrawableFileName = null;
							} else if (icon.startsWith("http://")
									|| icon.startsWith("https://")) {
								// 从服务器获取图片
								requestImageFromService(icon, 3);
							} else {
								// 从GMU目录中读取图片
								InputStream is = getActivity()
										.getApplicationContext().getAssets()
										.open(String.format("gmu/gmu_icon/%s.png", icon));
								Drawable img = new BitmapDrawable(
										BitmapFactory.decodeStream(is));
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

				// Second right slot, with download slot 4 and onRight2ButtonClicked.
				JSONObject rightBtn2Config = obj.optJSONObject("right_item2");
				if (getHeader() != null && rightBtn2Config != null) {
					Button btn = getHeader().getRightBtn2();
					String icon = rightBtn2Config.optString("icon");
					if (TextUtils.isEmpty(icon)) {
						String text = rightBtn2Config.optString("title");
						if (!TextUtils.isEmpty(text)) {
							btn.setVisibility(View.VISIBLE);
							btn.setText(text);
							btn.setBackgroundDrawable(null);
						}
					} else {
						btn.setVisibility(View.VISIBLE);
						btn.setText("");
						try {
							// base64图片的代码
							if (icon.startsWith("base64://")) {
								String base64Code = icon.substring("base64://"
										.length());
								Bitmap ivbmp = ImageTool
										.base64ToBitmap(base64Code);
								Drawable img = new BitmapDrawable(ivbmp);
								btn.setBackgroundDrawable(img);
								getHeader().rightButton2DrawableFileName = null;
							} else if (icon.startsWith("http://")
									|| icon.startsWith("https://")) {
								// 从服务器获取图片
								requestImageFromService(icon, 4);
							} else {
								// 从GMU目录中读取图片
								InputStream is = getActivity()
										.getApplicationContext().getAssets()
										.open(String.format("gmu/gmu_icon/%s.png", icon));
								Drawable img = new BitmapDrawable(
										BitmapFactory.decodeStream(is));
								btn.setBackgroundDrawable(img);
								getHeader().rightButton2DrawableFileName = icon;
							}
						} catch (IOException e) {
							e.printStackTrace();
							btn.setVisibility(View.GONE);
						}
					}
					btn.setTag(rightBtn2Config.optString("action"));
				}

				// The config is read only while no search object is held, so a value set through
				// save2GmuConfig survives later header passes.
				if (searchJsonObject == null) {
					try {
						JSONObject titleItem = obj.optJSONObject("title");
						if (titleItem != null) {
							String typeValue = titleItem.optString("type", "");
							// Only a title item whose type is exactly "search" produces a search
							// header.
							if (!TextUtils.isEmpty(typeValue)
									&& "search".equals(typeValue)) {
								searchJsonObject = titleItem
										.optJSONObject("search");

								// 添加 整体style下search属性的颜色配置项
								if (searchJsonObject != null
										&& mGmuConfig != null
										&& mGmuConfig.getStyle() != null) {
									// Every key under style.navigationbar.search is copied into
									// the search object as a string, replacing any key with the
									// same name.
									JSONObject styleNavigationConfig = mGmuConfig
											.getStyle().optJSONObject(
													"navigationbar");
									if (styleNavigationConfig != null) {
										JSONObject styleNavigationSearchConfig = styleNavigationConfig
												.optJSONObject("search");
										Iterator<String> iterator = styleNavigationSearchConfig
												.keys();
										while (iterator.hasNext()) {
											String key = iterator.next();
											String value = styleNavigationSearchConfig
													.optString(key, "");
											searchJsonObject.put(key, value);
										}
									}
								}

							}
						}
					} catch (Exception e) {
						// Any failure while reading the search config is only printed, and
						// searchJsonObject may be left partly filled.
						e.printStackTrace();
					}
				}
				//mIsCustomForceCfg 主动修改配置有Search
				if(isUseCustomTitleView || mIsCustomForceCfg)
					dealCustomTitleView(searchJsonObject);
			}
		}
	}

	/**
	 * With a search object, a PageBaseActivity host builds the search header and receives the
	 * stored callback. With null, the default title view is restored. Both paths require a page
	 * with a header.
	 */
	private void dealCustomTitleView(JSONObject searchJsonObject){
		if (searchJsonObject != null) {
			if (getActivity() instanceof PageBaseActivity && isPage && getHeader() != null) {
				//构造search样式
				((PageBaseActivity) getActivity())
						.initCustomSearchHeader(searchJsonObject);
				((PageBaseActivity) getActivity())
						.setSearchHeaderContentCallBack(searchHeaderContentCallBack);
			}
		} else {
			if (isPage && getHeader() != null) {
				// 恢复默认标题视图
				getHeader().recoverDefaultTitleView();
			}
		}
	}

	public void setSearchHeaderContentCallBack(ISearchHeaderCallBack callBack) {
		this.searchHeaderContentCallBack = callBack;
	}

	/**
	 * Looks only inside the subclass content view, not the header, and returns null before
	 * onCreateView has run.
	 */
	public View findViewById(int id) {
		View result = null;
		if (mContentView != null) {
			result = mContentView.findViewById(id);
		}
		return result;
	}
	
	/**
	 * The template key for this class. The guide check and the page open and close tracking both
	 * use it.
	 */
	public String getTemplateGMUName() {
		return HybridCore.getInstance().getTemplateParser().getTemplateKeyName(getClass().getName());
	}

	@Override
	public void onDestroyView() {
		// Clearing mContainer makes the next onCreateView build a new layout instead of returning
		// this one.
		if (mContainer != null) {
			// 销毁资源
			mContainer.removeAllViews();
			mContainer = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The page-open event is sent only for classes that have a template name. Any exception is
		// ignored so that tracking cannot break creation.
		try {
			String pageName = HybridCore.getInstance().getTemplateParser()
					.getTemplateKeyName(getClass().getName());

			if (!TextUtils.isEmpty(pageName)) {
				BuryingPointTool.getInstance().appOpenPageBuryingPoint(
						getActivity(), pageName);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// 页面释放的时候，关闭软键盘
		if (getSoftInputAdapter() != null){
			getSoftInputAdapter().hideSoftInputWindow();
		}

		super.onDestroy();

		try {
			String pageName = HybridCore.getInstance().getTemplateParser()
					.getTemplateKeyName(getClass().getName());
			// The page-close event is sent after super.onDestroy, again only when a template name
			// exists, and failures are ignored.
			if (!TextUtils.isEmpty(pageName)) {
				BuryingPointTool.getInstance().appClosePageBuryingPoint(
						getActivity(), pageName);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opens the page under mPageId, which is paired with closePage in onPause.
		if (InformationCollection.getInstance() != null) {
			InformationCollection.getInstance().onResume(getActivity());
			InformationCollection.getInstance().openPage(mPageId,
					null);
		}
		try {
			// A flag value of 0 marks the app as backgrounded. The first resume that sees 0 sends
			// the app-open and client-info events and sets the flag to 1, so later resumes send
			// nothing until onStop resets it.
			if (GmuManager.isAppBacked == 0) {
				// app open
				GmuManager.isAppBacked = 1;
				BuryingPointTool.getInstance().appOpenBuryingPoint(
						getActivity());
				BuryingPointTool.getInstance().appClientInfoBuryingPoint(
						getActivity());
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// While the app is still in the foreground, the flag stays 1. Otherwise the first stop
			// that sees a non-zero flag sets it to 0 and sends app-close once, so further stops
			// send nothing until a resume sets it back.
			if (GmuManager.isAppForeground(getActivity())) {
				GmuManager.isAppBacked = 1;
			} else {
				if (GmuManager.isAppBacked != 0) {
					// app close
					GmuManager.isAppBacked = 0;
					// The close event is sent on a new thread, and any failure there is ignored.
					Thread th = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								BuryingPointTool.getInstance()
										.appCloseBuryingPoint();
							} catch (Exception e1) {
							}
						}
					});
					th.start();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (InformationCollection.getInstance() != null) {
			InformationCollection.getInstance().onPause(getActivity());
			InformationCollection.getInstance().closePage(mPageId, null);
		}
	}

	public void sendBroadcast(Intent intent) {
		// Broadcasts stay within the app process and are dropped when the fragment is detached.
		Activity act = getActivity();
		if (act != null) {
			LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
		}
	}

	// tag: action
	@Override
	public void onLeft2ButtonClicked(View v) {
		// The tag holds the action string set in applyGmuConfigForTitleBar, and GmuManager opens
		// it. onLeft1ButtonClicked delegates here, so both left buttons behave the same way.
		if (v.getTag() != null) {
			String action = v.getTag().toString();
			GmuManager.getInstance().openGmu(getActivity(), action);
		}
	}

	// tag: action
	@Override
	public void onLeft1ButtonClicked(View v) {
		onLeft2ButtonClicked(v);
	}

	// tag: action
	@Override
	public void onRight1ButtonClicked(View v) {
		if (v.getTag() != null) {
			String action = v.getTag().toString();
			if (!TextUtils.isEmpty(action)
					&& (action.startsWith("gmu://") || action.startsWith("http"))) {
				GmuManager.getInstance().openGmu(getActivity(), action);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(action);
					String type = jsonObject.optString("type");
					if ("popMenus".equals(type)) {
						String position = jsonObject.optString("position");
						JSONObject style = mGmuConfig.getStyle().optJSONObject("popMenus");
						JSONArray items = jsonObject.optJSONArray("items");
						Bundle bundle = new Bundle();
						bundle.putString("position",position);
						bundle.putString("style",style!=null?style.toString():"");
						// A missing style or missing items is passed as an empty string.
						bundle.putString("items",items!=null?items.toString():"");
						bundle.putSparseParcelableArray("redPoints", (SparseParcelableArray) v.getTag(R.id.tag_red_point));
						MenuDialogFragment popUpMenu = new MenuDialogFragment();
						popUpMenu.setArguments(bundle);
						popUpMenu.show(getActivity().getFragmentManager(), "popMenus");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The enter_pop_menus event with position navi_right_0 is sent for every non-URL
				// action, whether or not the JSON parsed or described a pop menu.
				try {
					if (InformationCollection.getInstance() != null) {
						HashMap<String, String> eventObject = new HashMap<String, String>();
						eventObject.put("position", "navi_right_0");
						InformationCollection.getInstance().sendEvent("enter_pop_menus", eventObject);
					}
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("position", "navi_right_0");
					BuryingPointTool.getInstance().appEventBuryingPoint(getActivity(), "enter_pop_menus", hashMap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// tag: action
	@Override
	public void onRight2ButtonClicked(View v) {
		// Same handling as onRight1ButtonClicked, except that the tracking position is
		// navi_right_1.
		if (v.getTag() != null) {
			String action = v.getTag().toString();
			if (!TextUtils.isEmpty(action)
					&& (action.startsWith("gmu://") || action.startsWith("http"))) {
				GmuManager.getInstance().openGmu(getActivity(), action);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(action);
					String type = jsonObject.optString("type");
					if ("popMenus".equals(type)) {
						String position = jsonObject.optString("position");
						JSONObject style = mGmuConfig.getStyle().optJSONObject("popMenus");
						JSONArray items = jsonObject.optJSONArray("items");
						Bundle bundle = new Bundle();
						bundle.putString("position",position);
						bundle.putString("style",style!=null?style.toString():"");
						bundle.putString("items",items!=null?items.toString():"");
						bundle.putSparseParcelableArray("redPoints", (SparseParcelableArray) v.getTag(R.id.tag_red_point));
						MenuDialogFragment popUpMenu = new MenuDialogFragment();
						popUpMenu.setArguments(bundle);
						popUpMenu.show(getActivity().getFragmentManager(), "popMenus");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					if (InformationCollection.getInstance() != null) {
						HashMap<String, String> eventObject = new HashMap<String, String>();
						eventObject.put("position", "navi_right_1");
						InformationCollection.getInstance().sendEvent("enter_pop_menus", eventObject);
					}
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("position", "navi_right_1");
					BuryingPointTool.getInstance().appEventBuryingPoint(getActivity(), "enter_pop_menus", hashMap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onVisible() {

		super.onVisible();
		// 设置标题
        if(isPage && getHeader() != null && !isPreLoad()) {
            getHeader().recoverDefaultTitleView();
        }
		
		// 应用配置更新当前页面
		if (isPage && !isPreLoad()) {
			applyGmuConfigForTitleBar();
		}
		

		// Once setSupportScreenOrientationList has set the JSAPI flag, only the listener is
		// re-enabled. Otherwise the config's supportScreenOrientation array is reloaded on every
		// visit.
		if (supportScreenGravitySensorFromJSAPI) {
			//动态调用JSAPI方法的时候执行
			enablePhoneOrientationEventListener();
		}else if(mGmuConfig != null && mGmuConfig.getConfig() != null){
			JSONArray supportScreenOrientationJSONArray = mGmuConfig.getConfig().optJSONArray("supportScreenOrientation");
			if(supportScreenOrientationJSONArray != null && supportScreenOrientationJSONArray.length() > 0){
				supportScreenOrientationList.clear();
				for(int i = 0;i<supportScreenOrientationJSONArray.length();i++){
					supportScreenOrientationList.add(supportScreenOrientationJSONArray.optString(i, "error"));
				}

				if(phoneOrientationEventListener == null){
					phoneOrientationEventListener = new PhoneOrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL);
					if (phoneOrientationEventListener.canDetectOrientation()) {
						phoneOrientationEventListener.enable();
					}else{
						System.out.println("角度旋转：手机不支持");
					}
				}
				enablePhoneOrientationEventListener();
			}
		}
		
		// When there is no usable listener, a fixed orientation recorded from JSAPI is applied
		// once instead.
		if(phoneOrientationEventListener == null || (phoneOrientationEventListener!=null&&!phoneOrientationEventListener.canDetectOrientation())){
			//原始模板配置的横竖屏无效了。要看JSAPI有没设置横竖屏。如果JSAPI有，需要强制执行横竖屏设置。
			if(screenOrientationFromJSAPI != null){
				changeScreenOrientation(screenOrientationFromJSAPI);
			}
		}
	}
	
	/**
	 * Converts device rotation in degrees into one of the three orientation names and switches to
	 * it only if that name is in supportScreenOrientationList.
	 */
	private class PhoneOrientationEventListener extends OrientationEventListener {
		public PhoneOrientationEventListener(Context context) {   
            super(context);   
        } 
  
        public PhoneOrientationEventListener(Context context, int rate) {   
            super(context, rate);   
        }   
  
        @Override    
        public void onOrientationChanged(int orientation) {    
            // Reported when the device lies roughly flat, and in that case it is ignored.
            if (orientation == ORIENTATION_UNKNOWN) {   
                return;    
            }    
              
            System.out.println("角度旋转：" + orientation);  

            //横屏  
            if (orientation >= 225 && orientation <= 315) {
                if(supportScreenOrientationList.contains("landscape_right")){
                	changeScreenOrientation("landscape_right");
                }
            } else if (orientation >= 45 && orientation <= 135) {
            	if(supportScreenOrientationList.contains("landscape_left")){
            		changeScreenOrientation("landscape_left");
                }
            }  
            //竖屏    
            else{
            	if(supportScreenOrientationList.contains("portrait")){
            		changeScreenOrientation("portrait");
                }
            }    
        }
	}

	/**
	 * landscape_left maps to reverse landscape and landscape_right to landscape. Any other name
	 * changes nothing.
	 */
	private void changeScreenOrientation(String screenOrientation){
		if ("portrait".equals(screenOrientation)) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if ("landscape_left".equals(screenOrientation)) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else if ("landscape_right".equals(screenOrientation)) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Acts only when the device can detect orientation, and then clears the valid flag.
	 */
	public void disablePhoneOrientationEventListener(){
		if(phoneOrientationEventListener != null && phoneOrientationEventListener.canDetectOrientation()){
			phoneOrientationEventListener.disable();
			mIsOrientationEventListenerValid = false;
		}
	}
	
	public void enablePhoneOrientationEventListener(){
		if(phoneOrientationEventListener != null && phoneOrientationEventListener.canDetectOrientation()){
			phoneOrientationEventListener.enable();
			mIsOrientationEventListenerValid = true;
		}
	}
	
	/**
	 * Reflects the last enable or disable call made through the two methods above.
	 */
	public boolean isPhoneOrientationEventListenerValid(){
		return mIsOrientationEventListenerValid;
	}

	
	
	@Override
	public void onInVisible() {
		// On leaving the page, tracking stops and portrait is requested before the base class
		// handles the change.
		disablePhoneOrientationEventListener();
		if (getActivity() != null) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		super.onInVisible();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The keyboard is closed only when the fragment is being hidden, not when it is shown.
		if(hidden){
			// 页面隐藏时，关闭软键盘
			if (getSoftInputAdapter() != null){
				getSoftInputAdapter().hideSoftInputWindow();
			}
		}
	}
	/**
	 * Returns null here. Subclasses can override it because it is public and not final.
	 */
	public View GetGuidePage(){
		return null;
	}
	
	/**
	 * Null unless the host is a PageBaseActivity, and callers in this class check for that.
	 */
	public GlobalLayoutForSoftInputDisplayedAdapter getSoftInputAdapter() {
		Activity father = getActivity();
		if (father instanceof PageBaseActivity) {
			return ((PageBaseActivity) father).getSoftInputAdapter();
		}

		return null;
	}

	/**
	 * 注册inputview 和 弹出view的dispatcher
	 */
	public void registerInputDisplayAdapter() {
		// Has no effect unless the host is a PageBaseActivity.
		if (getActivity() instanceof PageBaseActivity) {
			((PageBaseActivity)getActivity()).registerInputDisplayAdapter();
		}
	}

	/**
	 * Routes one named setting into the config. title and subtitle also refresh mInputParam,
	 * search sets or clears the forced search header, and null alpha or show values are ignored.
	 * Unknown keys do nothing. The value must be a String for backgroundColor and alpha, a Boolean
	 * for show and a JSONObject for search, or the cast throws.
	 */
	public void save2GmuConfig(String key, Object vaule){
		if(key==null){
			Log.e("PageBaseFragment", key+" is null");
		}else if(mGmuConfig==null){
			Log.e("PageBaseFragment", "mGmuConfig is null");
		}
		else if(key.equals("title")){
			mGmuConfig.setStringValue("inputParams", "title", vaule);
			mInputParam = mGmuConfig.getByKey("inputParams");
		}
		else if(key.equals("subtitle")){
			mGmuConfig.setStringValue("inputParams", "subtitle", vaule);
			mInputParam = mGmuConfig.getByKey("inputParams");
		}
		else if(key.equals("backgroundColor")){
			mGmuConfig.setStringValue("style", "navigationbar", "backgroundColor", (String)vaule);
		}else if(key.equals("left_item")){
			// Slots fill in order. The first left_item call fills left_item, the second fills
			// left_item2, and any later call overwrites left_item2.
			if(mGmuConfig.getStringValue("navigationbar", "left_item")==null){
				mGmuConfig.setStringValue("navigationbar", "left_item", vaule);
			}else{
				mGmuConfig.setStringValue("navigationbar", "left_item2", vaule);
			}
		}else if(key.equals("right_item")){
			if(mGmuConfig.getStringValue("navigationbar", "right_item")==null){
				mGmuConfig.setStringValue("navigationbar", "right_item", vaule);
			}else{
				mGmuConfig.setStringValue("navigationbar", "right_item2", vaule);
			}
		}
		else if(key.equals("search"))
		{
			// A null value drops the search header, so the next header pass falls back to the
			// config's own search item or the default title.
			if(vaule==null)
			{
				mIsCustomForceCfg=false;
				searchJsonObject = null;
			}//去除search 
			else
			{
				mIsCustomForceCfg=true;
				searchJsonObject = (JSONObject)vaule;
			}
		}
		else if(key.equals("alpha")){
			if(vaule!=null){
				mGmuConfig.setStringValue("style", "navigationbar", "alpha", (String)vaule);
			}
		}
		else if(key.equals("show")){
			if(vaule!=null){
				mGmuConfig.setStringValue("navigationbar", "show",(Boolean)vaule);
			}
		}
	}

	/**
	 * Mirrors save2GmuConfig without alpha and show. For left_item and right_item, the value is
	 * written into the second slot when that slot is set, and into the first slot otherwise.
	 */
	public void save2RemoveGmuConfig(String key, Object vaule){
		if(key==null){
			Log.e("PageBaseFragment", key+" is null");
		}else if(mGmuConfig==null){
			Log.e("PageBaseFragment", "mGmuConfig is null");
		}
		else if(key.equals("title")){
			mGmuConfig.setStringValue("inputParams", "title", vaule);
			mInputParam = mGmuConfig.getByKey("inputParams");
		}
		else if(key.equals("subtitle")){
			mGmuConfig.setStringValue("inputParams", "subtitle", vaule);
			mInputParam = mGmuConfig.getByKey("inputParams");
		}
		else if(key.equals("backgroundColor")){
			mGmuConfig.setStringValue("style", "navigationbar", "backgroundColor", (String)vaule);
		}else if(key.equals("left_item")){
			if(mGmuConfig.getStringValue("navigationbar", "left_item2")!=null){
				mGmuConfig.setStringValue("navigationbar", "left_item2", vaule);
			}else{
				mGmuConfig.setStringValue("navigationbar", "left_item", vaule);
			}
		}else if(key.equals("right_item")){
			if(mGmuConfig.getStringValue("navigationbar", "right_item2")!=null){
				mGmuConfig.setStringValue("navigationbar", "right_item2", vaule);
			}else{
				mGmuConfig.setStringValue("navigationbar", "right_item", vaule);
			}
		}
		else if(key.equals("search"))
		{
			if(vaule==null)
			{
				mIsCustomForceCfg=false;
				searchJsonObject = null;
			}//去除search 
			else
			{
				mIsCustomForceCfg=true;
				searchJsonObject = (JSONObject)vaule;
			}
		}
	}
	/**
	 * Downloads the icon on a new thread, builds a drawable and applies it on the UI thread.
	 * Location 1 and 2 are the left buttons, and 3 and 4 are the right buttons. Any other value
	 * applies nothing.
	 */
	public void requestImageFromService(final String icon,final int location){
		//要开辟子线程网络访问
        new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap ivbmp = ImageTool.getImageFromUrl(icon);
		    		final Drawable img;
		    		img= new BitmapDrawable(ivbmp);
		    		//要回到主线程工作
			    	Activity act = getActivity();
			    	// If the fragment is detached before the download finishes, the image is
			    	// dropped.
			    	if (act == null) {
			    		return;
			    	}
			    	act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(location==1){
								getHeader().getLeftBtn1().setBackgroundDrawable(img);
							}else if(location==2){
								getHeader().getLeftBtn2().setBackgroundDrawable(img);
							}else if(location==3){
								getHeader().getRightBtn1().setBackgroundDrawable(img);
							}else if(location==4){
								getHeader().getRightBtn2().setBackgroundDrawable(img);
							}
						}
					});

				} catch (IOException e) {
					// A failed download is only printed, and the button keeps its current
					// background.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
