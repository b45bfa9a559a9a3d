/*
 * Base Activity for hybrid pages. onCreate derives a page id, reads from the intent whether the
 * page stays cached, registers with the PageManager from HybridCore, and installs a BaseLayout
 * whose header buttons are wired to the current page. Fragments such as BaseFragment reach the
 * header, footer and status-bar settings through this activity. finish and onDestroy unregister
 * the activity, and finish also unregisters the fragment pages it hosts. getHeader and getFooter
 * work only after onCreate has built the layout.
 */
package com.wellebex.hybrid.page;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.hybrid.layout.BaseLayout;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.utils.ResUtil;

public class BaseActivity extends Activity implements IHybridPage {

	/**
	 * Root view built in onCreate and null before it; the status-bar setters skip their work while
	 * it is null.
	 */
	private BaseLayout layout;

	protected String mPageId = null;

	protected boolean mIsCached = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An id set earlier by a subclass or setPageId is kept; otherwise the id is the class name
		// followed by what ResUtil.getID returns for that name.
		if (TextUtils.isEmpty(mPageId)) {
			mPageId = this.getClass().getName()
					+ ResUtil.getID(this, this.getClass().getName());
		}

		/* 是否保持页面实例不被销毁 */
		Bundle arguments = getIntent().getExtras();
		// A missing extras bundle or a missing key both fall back to caching, so only an explicit
		// false in bundle_key_need_cache turns caching off.
		if (arguments != null) {
			if (arguments.containsKey("bundle_key_need_cache")) {
				mIsCached = arguments
						.getBoolean("bundle_key_need_cache");
			} else {
				mIsCached = true;
			}
		} else {
			mIsCached = true;
		}

		HybridCore.getInstance().getPageManager()
				.pushPage(this, mPageId, mIsCached);

		// requestFeature must run before setContentView, so the layout is installed last; the
		// listeners need the layout, so BaseLayout is built before setTitleButtonClickListener.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		layout = new BaseLayout(this, null);
		setTitleButtonClickListener();
		setContentView(layout);
	}

	/**
	 * Wires the five header buttons the same way. Each click disables the button and forwards to
	 * the matching callback of the page PageManager reports as current, which may be a fragment
	 * rather than this activity. The button is re-enabled 300 ms later, so rapid repeated taps are
	 * not delivered twice. Nothing is wired when the PageManager is null.
	 */
	protected void setTitleButtonClickListener() {
		final PageManager pageMng = HybridCore.getInstance().getPageManager();
		if (pageMng != null) {
			getHeader().getBackBtn().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							v.setEnabled(false);
							Object curPage = pageMng.getCurrentPage();
							if (curPage != null
									&& curPage instanceof IHybridPage) {
								((IHybridPage) curPage).onBackButtonClicked(v);
							}
							v.postDelayed(new Runnable() {
								@Override
								public void run() {
									v.setEnabled(true);

								}
							}, 300);
						}
					});
			getHeader().getLeftBtn1().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							v.setEnabled(false);
							Object curPage = pageMng.getCurrentPage();
							if (curPage != null
									&& curPage instanceof IHybridPage) {
								((IHybridPage) curPage).onLeft1ButtonClicked(v);
							}
							v.postDelayed(new Runnable() {
								@Override
								public void run() {
									v.setEnabled(true);

								}
							}, 300);
						}
					});
			getHeader().getLeftBtn2().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							v.setEnabled(false);
							Object curPage = pageMng.getCurrentPage();
							if (curPage != null
									&& curPage instanceof IHybridPage) {
								((IHybridPage) curPage).onLeft2ButtonClicked(v);
							}
							v.postDelayed(new Runnable() {
								@Override
								public void run() {
									v.setEnabled(true);

								}
							}, 300);
						}
					});
			getHeader().getRightBtn1().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							v.setEnabled(false);
							Object curPage = pageMng.getCurrentPage();
							if (curPage != null
									&& curPage instanceof IHybridPage) {
								((IHybridPage) curPage).onRight1ButtonClicked(v);
							}
							v.postDelayed(new Runnable() {
								@Override
								public void run() {
									v.setEnabled(true);

								}
							}, 300);
						}
					});
			getHeader().getRightBtn2().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							v.setEnabled(false);
							Object curPage = pageMng.getCurrentPage();
							if (curPage != null
									&& curPage instanceof IHybridPage) {
								((IHybridPage) curPage).onRight2ButtonClicked(v);
							}
							v.postDelayed(new Runnable() {
								@Override
								public void run() {
									v.setEnabled(true);

								}
							}, 300);
						}
					});
		}
	}

	/**
	 * When SingletonManagerApplication.isNeedRestartAPPNow is false, the flag is set and an alarm
	 * is scheduled to fire the app's launch intent 800 ms later in a new, cleared task. The
	 * process then exits at once; otherwise the back button visibility is refreshed.
	 */
	protected void onResume() {
		super.onResume();
		if (SingletonManagerApplication.isNeedRestartAPPNow == false) {
			SingletonManagerApplication.isNeedRestartAPPNow = true;
			Intent intent = getBaseContext()
					.getPackageManager()
					.getLaunchIntentForPackage(
							getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent restartIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, intent,
					PendingIntent.FLAG_IMMUTABLE);
			AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC,
					System.currentTimeMillis() + 800L,
					restartIntent); // 800毫秒后重启应用
			System.exit(0);
		}
		restoreBackButton();
	}

	/**
	 * Shows the back button only when the PageManager reports it can go back, and leaves it
	 * untouched when no manager exists.
	 */
	public void restoreBackButton() {
		PageManager pageManager = HybridCore.getInstance().getPageManager();
		if (pageManager != null) {
			boolean showBackButton = pageManager.canGoBack();
			getHeader().getBackBtn().setVisibility(
					showBackButton ? View.VISIBLE : View.GONE);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * 返回基础布局
	 */
	public BaseLayout getBaseLayout() {
		return this.layout;
	}

	public void setSystemBarTint(boolean btint) {
		if (layout != null)
			layout.setSystemBarTint(btint);
	}

	public void setImmersiveMode(boolean bimmer) {
		if (layout != null)
			layout.setImmersiveMode(bimmer);
	}

	public void setStausBarColor(int color) {
		if (layout != null)
			layout.setStausBarColor(color);
	}

	public NavBarLayout getHeader() {
		return this.layout.getHeader();
	}

	public LinearLayout getFooter() {
		return this.layout.getFooter();
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		getHeader().setTitle(title);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public boolean isCached() {
		return mIsCached;
	}

	/**
	 * Keeps the PageManager in step with the flag: true registers the page again under mPageId,
	 * false removes it.
	 */
	@Override
	public void setCached(boolean isCached) {
		mIsCached = isCached;

		if (mIsCached) {
			HybridCore.getInstance().getPageManager()
					.pushPage(this, mPageId, isCached);
		} else {
			HybridCore.getInstance().getPageManager().popPage(this);
		}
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
		Activity activity = getActivity();
		activity.finish();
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
	protected void onDestroy() {
		super.onDestroy();
		HybridCore.getInstance().getPageManager().popPage(this);
	}

	/**
	 * After unregistering itself, walks the page list from the end and unregisters each fragment
	 * page hosted by this activity, so none outlive it in the manager. Counting down keeps the
	 * indices still to visit valid if popPage removes entries.
	 */
	@Override
	public void finish() {
		super.finish();
		HybridCore.getInstance().getPageManager().popPage(this);

		PageManager pageMng = HybridCore.getInstance().getPageManager();
		if (pageMng != null) {
			for (int i = pageMng.getPageCount() - 1; i >= 0; --i) {
				Object page = pageMng.getPageAt(i);
				if (page instanceof Fragment && page instanceof IHybridPage
						&& ((Fragment) page).getActivity() == BaseActivity.this) {
					HybridCore.getInstance().getPageManager()
							.popPage((IHybridPage) page);
				}
			}
		}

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
	 * System back goes to the same handler as the header back button and super is not called, so
	 * the PageManager decides what back does.
	 */
	@Override
	public void onBackPressed() {
		onBackButtonClicked(getHeader().getBackBtn());
	}
}
