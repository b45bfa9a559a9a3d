package com.wellebex.gmubase.widget;

import com.wellebex.gmubase.manager.IGMUPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment形式的GMU页面基类
 */
public abstract class GMUBaseFragment extends PageBaseFragment implements IGMUPage {

	@Override
	public Map<String, String> outputParams() {
		// A new mutable map per call; subclasses add to it, as CommonWebFragment adds "url".
		return new HashMap<String, String>();
	}

	@Override
	public void closeGmu() {
		close();
	}

	@Override
	public void hideGmu() {
		// Not attached means no FragmentManager, so nothing is hidden.
		if (getFragmentManager() != null) {
			// Hide keeps the fragment and its state; only its view is hidden.
			getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onInitPage() {
	}
}
