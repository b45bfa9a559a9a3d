package com.wellebex.dialoggmu.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.dialoggmu.R;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.IGMUPage;

import java.util.HashMap;
import java.util.Map;

/**
 * 公告对话框（gmu://dialog）：显示参数title、message，点击内容打开href链接，点击关闭按钮关闭
 */
public class CommonDialogActivity extends Activity implements IGMUPage {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hlgb_common_dialog_layout);
		final String href = getIntent().getStringExtra("href");
		((TextView) findViewById(R.id.dialog_title)).setText(getIntent().getStringExtra("title"));
		TextView message = (TextView) findViewById(R.id.text_dialog);
		message.setText(getIntent().getStringExtra("message"));
		if (!TextUtils.isEmpty(href)) {
			message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// gmu://和http(s)://由框架打开，其他链接交给系统
					if (GmuManager.getInstance().openGmu(CommonDialogActivity.this, href) != 0) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
						} catch (ActivityNotFoundException e) {
							// 没有可处理该链接的应用
						}
					}
					finish();
				}
			});
		}
		findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public Map<String, String> outputParams() {
		return new HashMap<String, String>();
	}

	@Override
	public void closeGmu() {
		finish();
	}

	@Override
	public void hideGmu() {
	}
}
