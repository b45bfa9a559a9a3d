package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.wellebex.gmubase.R;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.onlineupdate.IOnlineUpdateCallback;
import com.wellebex.onlineupdate.OnlineUpdateManager;

/**
 * 启动页：首次运行复制本地资源，检查权限和版本，然后打开gmu://main
 */
public class CommonSplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 已由启动页正常启动，BaseActivity无需重启应用
		SingletonManagerApplication.isNeedRestartAPPNow = true;
		setContentView(R.layout.common_splash);
		((TextView) findViewById(R.id.splash_version)).setText("V" + BaseTool.getAppVersionNumber(this));

		// AppConfig的静态初始化会创建GmuManager，须先于GmuManager.getInstance()加载
		AppConfig.getAppId();
		GmuManager.copyFilesFromAssets();
		GmuManager.getInstance().checkPermissions(this, new GmuManager.PermissionCheckCallback() {
			@Override
			public void receivePermissionCheckResult(boolean isSuccess) {
				// Refused permissions do not stop startup: after the notice, the version check
				// runs anyway.
				if (isSuccess) {
					checkVersion();
				} else {
					// It can't be cancelled, so OK is the only way on.
					new AlertDialog.Builder(CommonSplashActivity.this).setTitle(R.string.permissions_hint)
							.setMessage(R.string.permissions_hint_content).setCancelable(false)
							.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									checkVersion();
								}
							}).show();
				}
			}
		});
	}

	private void checkVersion() {
		OnlineUpdateManager.getInstance().setOnlineUpdateCallback(new IOnlineUpdateCallback() {
			@Override
			public void onOnlineUpdateResult(int result) {
				// Every result value leads to openMain. It is posted to the UI thread whatever
				// thread the callback comes from.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						openMain();
					}
				});
			}
		});
		OnlineUpdateManager.getInstance().checkApplicationVersion(this);
	}

	private void openMain() {
		// If the splash finished while waiting, no main page is opened.
		if (isFinishing()) {
			return;
		}
		GmuManager.getInstance().openGmu(this, "gmu://main");
		// The splash leaves the back stack once main is open.
		finish();
	}
}
