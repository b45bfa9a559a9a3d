package com.wellebex.gmubase.widget;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.wellebex.hybrid.api.IHybridPage;

/**
 * 承载无容器Fragment页面的Activity：创建bundle_key_fragment_class指定的Fragment放入内容区
 */
public class FragmentWrapperActivity extends GMUBaseActivity {

	private Fragment mFragment;

	@Override
	protected void onSetContentView(Context context, ViewGroup container) {
		Bundle extras = getIntent().getExtras();
		// With no fragment class, nothing is added and the activity stays empty.
		if (extras == null || !extras.containsKey("bundle_key_fragment_class")) {
			return;
		}
		try {
			// The class needs a public no-arg constructor; any failure closes the activity.
			mFragment = (Fragment) Class.forName(extras.getString("bundle_key_fragment_class")).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		// Input params already in the extras take priority over mInputParam.
		if (!extras.containsKey("bundle_key_gmu_input_params") && mInputParam != null) {
			extras.putString("bundle_key_gmu_input_params", mInputParam.toString());
		}
		mFragment.setArguments(extras);
		if (mFragment instanceof IHybridPage) {
			((IHybridPage) mFragment).setPageId(mPageId + ".fragment");
		}
		// Allowing state loss keeps the add from throwing after state has been saved.
		getFragmentManager().beginTransaction().add(container.getId(), mFragment).commitAllowingStateLoss();
	}

	@Override
	protected void onInitPage() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mFragment != null) {
			// Results sent to the activity are passed on to the hosted fragment.
			mFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
