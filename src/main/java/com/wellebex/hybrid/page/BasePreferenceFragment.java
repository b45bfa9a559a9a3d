/*
 * Preference screen acting as an IHybridPage inside a BaseActivity and using that host's header
 * and footer. It never registers itself, since isPage is false and onCreateView adds nothing, yet
 * onDestroyView always removes it from PageManager. Hide and show changes reach the manager before
 * the header is refreshed. Its back-button rule is computed from the manager's page list instead
 * of canGoBack.
 */
package com.wellebex.hybrid.page;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.preference.PreferenceFragment;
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
 * 偏好视图
 * 
 */
public class BasePreferenceFragment extends PreferenceFragment implements
		IHybridPage {

	protected String mPageId = null;

	protected boolean mIsCached = true;

	/* title缓存，用于切换页面时恢复TitleBar */
	protected CharSequence mTitle;
	protected CharSequence mSecondTitle;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {

		View view = super.onCreateView(inflater, container, bundle);

		return view;
	}

	@Override
	public void onDestroyView() {

		// Removal happens whatever mIsCached holds.
		HybridCore.getInstance().getPageManager().removePage(this);

		super.onDestroyView();
	}

	/**
	 * Counts pages that are not hidden fragments. More than two shows the button, and fewer than
	 * two hides it. At exactly two, it shows when the entries at indices 0 and 1 of the full list,
	 * hidden ones included, have different container activities or are both fragments. Example: an
	 * activity plus one fragment inside it gives a count of 2 with the same container, and they
	 * are not both fragments, so the button is hidden.
	 */
	public void restoreBackButton() {
		PageManager pageManager = HybridCore.getInstance().getPageManager();
		if (pageManager != null) {

			int count = 0;
			for (int i = 0; i < pageManager.getPageCount(); i++) {
				Object page = pageManager.getPageAt(i);

				if (page instanceof Fragment && ((Fragment) page).isHidden()) {
					continue;
				}

				++count;
			}
			boolean showBackButton = false;
			
			if (count > 2) {
				showBackButton = true;

			} else if (count == 2) {
				Object page1 = pageManager.getPageAt(0);
				Object page2 = pageManager.getPageAt(1);

				boolean activityDifferent = pageManager
						.getContainerActivity(page1) != pageManager
						.getContainerActivity(page2);
				showBackButton = activityDifferent
						|| (page1 instanceof Fragment && page2 instanceof Fragment);
			}

			getHeader().getBackBtn().setVisibility(
					showBackButton ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Assumes the host is a BaseActivity; any other host fails the cast.
	 */
	public NavBarLayout getHeader() {
		return ((BaseActivity) getActivity()).getHeader();
	}

	public LinearLayout getFooter() {
		return ((BaseActivity) getActivity()).getFooter();
	}

	public void setTitle(CharSequence title) {
		mTitle = title;
		getHeader().setTitle(title);
	}

	@Override
	public boolean isCached() {
		return mIsCached;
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
		return false;
	}

	@Override
	public void setIsPage(boolean is) {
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

	public void onVisible() {
		getHeader().setTitle(mTitle);
		getHeader().setSecondTitle(mSecondTitle);
		restoreBackButton();
	}

	/**
	 * Unlike BaseFragment, this also hides the back button, which stays hidden until a visible
	 * page calls restoreBackButton.
	 */
	public void onInVisible() {
		getHeader().getBackBtn().setVisibility(View.GONE);
		getHeader().getLeftBtn1().setVisibility(View.GONE);
		getHeader().getLeftBtn2().setVisibility(View.GONE);
		getHeader().getRightBtn1().setVisibility(View.GONE);
		getHeader().getRightBtn2().setVisibility(View.GONE);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			HybridCore.getInstance().getPageManager().hidePage(this);
			onInVisible();
		} else {
			HybridCore.getInstance().getPageManager().showPage(this);
			onVisible();
		}
	}
}
