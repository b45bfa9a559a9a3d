/*
 * Base fragment for hybrid pages hosted in a BaseActivity. onCreateView reads the caching, page
 * and preload flags from the arguments and registers the fragment with PageManager unless it is
 * preloaded or not a page. The header, footer and status bar belong to the host activity and are
 * reached through it. onResume, onPause and onHiddenChanged turn lifecycle and show/hide changes
 * into onVisible and onInVisible calls, and onVisible rewrites the shared header from this
 * fragment's saved title state.
 */
package com.wellebex.hybrid.page;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.manager.PageManager;

/**
 * Framgent基类，界面配置行为 返回按钮 onBackButtonClick
 */

public class BaseFragment extends Fragment implements IHybridPage {

	protected String mPageId = null;

	protected boolean mIsCached = true;

	/**
	 * False keeps the fragment out of PageManager registration and hide/show tracking.
	 */
	protected boolean mIsPage = true;

	/* title缓存，用于切换页面时恢复TitleBar */
	protected CharSequence mTitle;
	protected CharSequence mSecondTitle;

	/**
	 * Reset in each onCreateView so the first onResume after a view is created calls onVisible
	 * even if isVisible is still false.
	 */
	private boolean mIsFirstRun = true;

	/* 是否预加载 */
	private boolean mIsPreLoad = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view = super.onCreateView(inflater, container, bundle);

		Bundle arges = getArguments();
		// Each flag keeps its current value when its key is absent from the arguments.
		if (arges != null) {
			if (arges.containsKey("bundle_key_need_cache")) {
				mIsCached = arges.getBoolean("bundle_key_need_cache");
			}

			if (arges.containsKey("bundle_key_is_page")) {
				mIsPage = arges.getBoolean("bundle_key_is_page");
			}

			if (arges.containsKey("bundle_key_preload")) {
				mIsPreLoad = arges.getBoolean("bundle_key_preload");
			}
		}

		/* 非预加载[预加载的view只做展现用，不计入页面管理] */
		if (mIsPage && !mIsPreLoad) {
			HybridCore.getInstance().getPageManager()
					.pushPage(this, mPageId, mIsCached);
		}
		mIsFirstRun = true;
		return view;
	}

	@Override
	public void onDestroyView() {

		// Cached pages stay registered after their view is gone; only uncached pages are removed
		// here.
		if (!mIsCached) {
			HybridCore.getInstance().getPageManager().popPage(this);
		}

		super.onDestroyView();
	}

	public void restoreBackButton() {
		PageManager pageManager = HybridCore.getInstance().getPageManager();
		if (pageManager != null) {
			boolean showBackButton = pageManager.canGoBack();
			getHeader().getBackBtn().setVisibility(
					showBackButton ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Returns null when the host is not a BaseActivity; the other header, footer and status-bar
	 * methods here assume that host.
	 */
	public NavBarLayout getHeader() {
		if (getActivity() instanceof BaseActivity) {
			return ((BaseActivity) getActivity()).getHeader();
		}

		return null;
	}

	public void setSystemBarTint(boolean btint) {
		((BaseActivity) getActivity()).setSystemBarTint(btint);
	}

	public void setImmersiveMode(boolean bimmer) {
		((BaseActivity) getActivity()).setImmersiveMode(bimmer);
	}

	public void setStausBarColor(int color) {
		((BaseActivity) getActivity()).setStausBarColor(color);
	}

	public LinearLayout getFooter() {
		return ((BaseActivity) getActivity()).getFooter();
	}

	/**
	 * The title is kept in mTitle so onVisible can put it back when this fragment is shown again.
	 */
	public void setTitle(CharSequence title) {
		mTitle = title;
		getHeader().setTitle(title);
	}

	@Override
	public boolean isCached() {
		return mIsCached;
	}

	public boolean isPreLoad() {
		return mIsPreLoad;
	}

	public void setPreLoad(boolean isPreLoad) {
		this.mIsPreLoad = isPreLoad;
	}

	@Override
	public void setCached(boolean isCached) {
		mIsCached = isCached;
	}

	@Override
	public boolean isEnableAnimation() {
		return true;
	}

	@Override
	public String getPageId() {
		return mPageId;
	}

	@Override
	public void setPageId(String pageId) {
		mPageId = pageId;
	}

	@Override
	public void close() {
		FragmentManager fragmentManager = getActivity().getFragmentManager();
		FragmentTransaction trans = fragmentManager.beginTransaction();
		trans.remove(this);
		trans.commit();
	}

	@Override
	public boolean isPage() {
		return mIsPage;
	}

	@Override
	public void setIsPage(boolean is) {
		mIsPage = is;
	}

	@Override
	public Object onMessage(String id, Object param) {
		return null;
	}

	@Override
	public void onBackButtonClicked(View v) {
		PageManager tmp = HybridApplication.getInstance().getPageManager();
		if (tmp != null) {
			tmp.back();
		}
	}

	@Override
	public void onLeft1ButtonClicked(View v) {
	}

	@Override
	public void onLeft2ButtonClicked(View v) {
	}

	@Override
	public void onRight1ButtonClicked(View v) {
	}

	@Override
	public void onRight2ButtonClicked(View v) {
	}

	/**
	 * Several fragments share one header, so this restores the title, subtitle and back button
	 * from this fragment's state and hides and clears all four side buttons.
	 */
	public void onVisible() {
		/* Activity 不控制、fragment是manager的page、还是被缓存的 才做 */
		if (getActivity() instanceof BaseActivity
				&& PageManager.getInstance().isCachedPage(this)) {
			getHeader().setTitle(mTitle);
			getHeader().setSecondTitle(mSecondTitle);
			restoreBackButton();
			getHeader().getLeftBtn1().setVisibility(View.GONE);
			getHeader().getLeftBtn2().setVisibility(View.GONE);
			getHeader().getRightBtn1().setVisibility(View.GONE);
			getHeader().getRightBtn2().setVisibility(View.GONE);
			getHeader().getLeftBtn1().setText("");
			getHeader().getLeftBtn2().setText("");
			getHeader().getRightBtn1().setText("");
			getHeader().getRightBtn2().setText("");
		}
	}

	public void onInVisible() {
	}

	@Override
	public void onResume() {
		super.onResume();

		// A resumed fragment that is hidden leaves the header alone; only a first run or a visible
		// fragment rewrites it.
		if (mIsFirstRun || isVisible()) {
			onVisible();
			mIsFirstRun = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Uncached fragments get onInVisible on every pause, and visible ones do too.
		if (isVisible() || !mIsCached) {
			onInVisible();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding calls onInVisible before telling the manager, while showing updates the manager
		// first so restoreBackButton inside onVisible reads its new state.
		if (hidden) {
			onInVisible();

			if (mIsPage) {
				HybridCore.getInstance().getPageManager().hidePage(this);
			}
		} else {
			if (mIsPage) {
				HybridCore.getInstance().getPageManager().showPage(this);
			}

			onVisible();
		}
	}
}
