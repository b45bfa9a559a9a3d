package com.wellebex.gmubase.Interface;

import android.os.Bundle;

/**
 * 推送消息回调：onAction为用户点击通知，onResult为收到消息/通知/注册结果
 */
public interface HLPushReceiveCallBack {

	void onAction(Bundle data);

	void onResult(Bundle data);
}
