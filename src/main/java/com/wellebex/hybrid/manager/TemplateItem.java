package com.wellebex.hybrid.manager;

import android.os.Bundle;

/**
 * 页面模板：模板名对应的页面类名及附加参数
 */
public class TemplateItem {

	private final String mClassname;

	/**
	 * The bundle starts empty and is returned by reference, so callers fill it in place.
	 */
	private final Bundle mBundle = new Bundle();

	public TemplateItem(String classname) {
		mClassname = classname;
	}

	public String getClassname() {
		return mClassname;
	}

	public Bundle getBundle() {
		return mBundle;
	}
}
