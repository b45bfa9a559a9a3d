package com.wellebex.gmubase.widget;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.gmubase.R;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.widget.FragmentGroup;
import com.wellebex.hybrid.widget.TabBarButton;
import com.wellebex.hybrid.widget.TabBarGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航页（navi_tab）：自己的导航栏（返回按钮，默认隐藏，由子页面启用；子页面标签）和子页面容器。
 * 子页面来自配置config.tab[{title,action}]，在容器中以非独立页面打开（不入页面栈），
 * 当前页面始终是导航页本身，返回时整体弹出
 */
public class NavigationFragment extends GMUBaseFragment implements FragmentGroup.ITabBarCallback {

	private Button mBackBtn;
	private TabBarGroup mTabBar;
	private View mTabHost;
	private JSONArray mTabs;
	private Fragment mCurrentFragment;
	/**
	 * -1 means no tab has been opened yet.
	 */
	private int mCurrentIndex = -1;
	/** 因需要登录(-12)没有打开的标签，登录成功后重新选中 */
	private int mLoginTabIndex = -1;

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View root = inflater.inflate(R.layout.hlgb_navigation_fr, container, false);
		mBackBtn = (Button) root.findViewById(R.id.back_button);
		mTabBar = (TabBarGroup) root.findViewById(R.id.titlelayout);
		mTabHost = root.findViewById(R.id.hlgb_hl_hybrid_tab_host);
		// 子页面按容器id放入Activity，多个导航页同时存在时id须唯一
		mTabHost.setId(View.generateViewId());
		return root;
	}

	@Override
	protected void onInitPage() {
		// With no config or no "tab" array, the bar stays empty.
		if (mGmuConfig == null || mGmuConfig.getConfig() == null) {
			return;
		}
		mTabs = mGmuConfig.getConfig().optJSONArray("tab");
		if (mTabs == null) {
			return;
		}
		int bgColor = mGmuConfig.getStyleColor("navigationbar", "backgroundColor");
		// Integer.MIN_VALUE means no color is configured.
		if (bgColor != Integer.MIN_VALUE) {
			mContentView.findViewById(R.id.header_layout).setBackgroundColor(bgColor);
		}
		int titleColor = mGmuConfig.getStyleColor("navigationbar", "titleColor");
		mTabBar.setOnCheckedChangeListener(this);
		for (int i = 0; i < mTabs.length(); i++) {
			TabBarButton button = new TabBarButton(getActivity());
			// beforeTabChange maps the checked id back to a child index, so each button needs its
			// own id.
			button.setId(View.generateViewId());
			button.setButtonDrawable((Drawable) null);
			button.setBackgroundDrawable(null);
			button.setGravity(Gravity.CENTER);
			button.setText(mTabs.optJSONObject(i).optString("title"));
			if (titleColor != Integer.MIN_VALUE) {
				button.setTextColor(titleColor);
			}
			final int index = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selecting through the group makes beforeTabChange decide whether the tab
					// opens.
					mTabBar.setChecked(index);
				}
			});
			// Weight 1 with width 0 gives every tab the same width.
			mTabBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// The first tab's page opens as soon as the page is set up.
		mTabBar.setChecked(0);
	}

	@Override
	public boolean beforeTabChange(int oldCheckedId, int newCheckedId) {
		int index = mTabBar.indexOfChild(mTabBar.findViewById(newCheckedId));
		// An unknown id or the current tab is refused, so a page is never opened twice.
		if (index < 0 || index == mCurrentIndex) {
			return false;
		}
		String action = mTabs.optJSONObject(index).optString("action");
		Bundle bundle = GmuManager.getInstance().getGmuBundle(action);
		// Opened as a cached child page, not a page of its own.
		bundle.putBoolean("bundle_key_is_page", false);
		bundle.putBoolean("bundle_key_need_cache", true);
		JSONObject extra = new JSONObject();
		try {
			extra.put("containerId", mTabHost.getId());
			// Child page ids are "<pageId>.<index>", for example "nav.2".
			extra.put("pageid", getPageId() + "." + index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int ret = GmuManager.getInstance().openGmu(getActivity(), action, extra, bundle);
		// -12 means login is needed; the tab is retried on onLoginSuccess.
		if (ret == -12) {
			mLoginTabIndex = index;
		}
		// On any non-zero result the change is refused and the current tab stays.
		if (ret != 0) {
			return false;
		}
		if (mCurrentFragment != null) {
			// The old page is hidden, not removed, so it keeps its state.
			getFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
		}
		mCurrentFragment = GmuManager.getInstance().getOnlyCreatePage();
		// Page and index change only after a successful open.
		mCurrentIndex = index;
		return true;
	}

	@Override
	public void afterTabChanged(FragmentGroup group) {
		for (int i = 0; i < mTabBar.getChildCount(); i++) {
			// Unselected tabs are dimmed to 60% opacity.
			mTabBar.getChildAt(i).setAlpha(i == mCurrentIndex ? 1f : 0.6f);
		}
	}

	public Button getBackBtn() {
		return mBackBtn;
	}

	/**
	 * 当前显示的子页面
	 */
	public Fragment getCurrentFragment() {
		return mCurrentFragment;
	}

	@Override
	public Object onMessage(String id, Object param) {
		// Cleared before retrying, so a second login message does nothing. A new -12 sets it
		// again.
		if ("onLoginSuccess".equalsIgnoreCase(id) && mLoginTabIndex >= 0) {
			int index = mLoginTabIndex;
			mLoginTabIndex = -1;
			mTabBar.setChecked(index);
		}
		return super.onMessage(id, param);
	}
}
