package com.wellebex.hybrid.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;

import com.wellebex.hybrid.utils.PermissionCallBack;
import com.wellebex.hybrid.utils.PermissionsChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：通过一个无界面的Fragment请求，结果回调PermissionCallBack
 */
public class PermissionsHelper {

	private static final String TAG_FRAGMENT = "hybrid_permissions";

	/**
	 * Manifest中声明的危险权限
	 */
	public static String[] getPermisson(Activity activity) {
		List<String> result = new ArrayList<String>();
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String permission : info.requestedPermissions) {
					try {
						PermissionInfo pi = pm.getPermissionInfo(permission, 0);
						// The base bits are masked because protectionLevel also carries flag bits.
						// Only dangerous permissions need a runtime grant.
						if ((pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
							result.add(permission);
						}
					} catch (PackageManager.NameNotFoundException e) {
						// 自定义权限
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the result is an empty array.
			e.printStackTrace();
		}
		return result.toArray(new String[result.size()]);
	}

	public static void checkPermission(Activity activity, PermissionCallBack callBack) {
		checkPermission(activity, getPermisson(activity), callBack);
	}

	public static void checkPermission(Activity activity, String[] permissions, PermissionCallBack callBack) {
		List<String> lacks = new ArrayList<String>();
		PermissionsChecker checker = new PermissionsChecker(activity);
		for (String permission : permissions) {
			if (checker.lacksPermissions(permission)) {
				lacks.add(permission);
			}
		}
		// Nothing missing, including an empty input, reports success at once with an empty Bundle
		// that has no "denied" key.
		if (lacks.isEmpty()) {
			if (callBack != null) {
				callBack.onSucessed(new Bundle());
			}
			return;
		}
		RequestFragment fragment = new RequestFragment();
		fragment.mPermissions = lacks.toArray(new String[lacks.size()]);
		fragment.mCallBack = callBack;
		// The fragment has no view and is found by tag. commitAllowingStateLoss still commits
		// after state is saved.
		activity.getFragmentManager().beginTransaction().add(fragment, TAG_FRAGMENT).commitAllowingStateLoss();
	}

	public static class RequestFragment extends Fragment {

		String[] mPermissions;

		PermissionCallBack mCallBack;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The fields are not in the arguments Bundle, so a recreated fragment sees null here
			// and removes itself without calling back.
			if (mPermissions == null) {
				getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
				return;
			}
			// Results come back to this fragment's onRequestPermissionsResult, and the request
			// code is not checked there.
			requestPermissions(mPermissions, 1);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			ArrayList<String> denied = new ArrayList<String>();
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					denied.add(permissions[i]);
				}
			}
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("denied", denied);
			if (mCallBack != null) {
				// Empty grantResults counts as failure even though denied is empty.
				if (denied.isEmpty() && grantResults.length > 0) {
					mCallBack.onSucessed(bundle);
				} else {
					mCallBack.onFailed(bundle);
				}
			}
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}
}
