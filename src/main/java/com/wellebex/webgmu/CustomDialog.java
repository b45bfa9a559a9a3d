package com.wellebex.webgmu;

import android.app.Dialog;
import android.content.Context;

/**
 * 列表对话框（布局custom_dialog），子类在initViews中填充列表
 */
public abstract class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.custom_dialog);
		initViews();
	}

	public abstract void initViews();

	public void closeDialog() {
		dismiss();
	}
}
