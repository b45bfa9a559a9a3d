/*
 * Stand-in for the JPush SDK (cn.jpush.android.service.JPushMessageReceiver): receives the
 * cn.jpush.android.intent.RECEIVE_MESSAGE broadcast JPushInterface sends after a tag or alias
 * operation and hands its JPushMessage to onTagOperatorResult / onAliasOperatorResult.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ArrayList<String> tags = intent.getStringArrayListExtra("tags");
		JPushMessage message = new JPushMessage(intent.getIntExtra("sequence", 0), 0, intent.getStringExtra("alias"),
				tags == null ? null : new HashSet<>(tags));
		if (tags != null) {
			onTagOperatorResult(context, message);
		} else {
			onAliasOperatorResult(context, message);
		}
	}

	public void onTagOperatorResult(Context context, JPushMessage message) {
	}

	public void onCheckTagOperatorResult(Context context, JPushMessage message) {
	}

	public void onAliasOperatorResult(Context context, JPushMessage message) {
	}
}
