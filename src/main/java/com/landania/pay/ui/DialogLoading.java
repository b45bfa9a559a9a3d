package com.landania.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 加载中对话框：转动的图标和提示文字。布局在 onCreate 中设置，调用方构造后还要 requestWindowFeature。
 */
public class DialogLoading extends Dialog {
	private String msg;

	public DialogLoading(Activity activity, String msg) {
		super(activity, activity.getResources().getIdentifier("cmbc_Dialog", "style", activity.getPackageName()));
		this.msg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String pkg = getContext().getPackageName();
		setContentView(getContext().getResources().getIdentifier("cmbc_loading_dialog", "layout", pkg));
		((TextView) findViewById(getContext().getResources().getIdentifier("tip", "id", pkg))).setText(msg);
		ImageView loadingImg = (ImageView) findViewById(getContext().getResources().getIdentifier("loadingImg", "id", pkg));
		loadingImg.startAnimation(AnimationUtils.loadAnimation(getContext(),
				getContext().getResources().getIdentifier("cmbc_dialog_loading", "anim", pkg)));
	}
}
