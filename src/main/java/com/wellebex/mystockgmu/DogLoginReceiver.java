package com.wellebex.mystockgmu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellebex.gmubase.manager.UserManager;

/**
 * 登录、注销（UserManager发出的ONLOGINOUT广播）后，把当前用户的uid存为决策信号的user_id（"gmu"配置），注销后为空
 */
public class DogLoginReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String uid = UserManager.getUid();
		// After logout an empty string, not null, is stored, so the key always holds a string.
		// commit writes before onReceive returns.
		context.getSharedPreferences("gmu", Context.MODE_PRIVATE).edit().putString("user_id", uid == null ? "" : uid).commit();
	}
}
