package com.wellebex.hybrid.api;

import android.app.Activity;
import android.view.View;

/**
 * Hybrid页面接口，Activity和Fragment页面都实现它，由PageManager统一管理
 */
public interface IHybridPage {

	Activity getActivity();

	boolean isCached();

	void setCached(boolean isCached);

	boolean isEnableAnimation();

	String getPageId();

	void setPageId(String pageId);

	void close();

	boolean isPage();

	void setIsPage(boolean is);

	Object onMessage(String id, Object param);

	/**
	 * Handlers matching NavBarLayout's back, left 1/2 and right 1/2 buttons.
	 */
	void onBackButtonClicked(View v);

	void onLeft1ButtonClicked(View v);

	void onLeft2ButtonClicked(View v);

	void onRight1ButtonClicked(View v);

	void onRight2ButtonClicked(View v);
}
