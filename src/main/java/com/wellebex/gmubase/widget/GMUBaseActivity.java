package com.wellebex.gmubase.widget;

import com.wellebex.gmubase.manager.IGMUPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity形式的GMU页面基类
 */
public abstract class GMUBaseActivity extends PageBaseActivity implements IGMUPage {

	@Override
	public Map<String, String> outputParams() {
		// A new mutable map each call, so subclasses can add entries.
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
