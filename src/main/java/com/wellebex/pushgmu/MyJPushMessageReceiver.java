/*
 * Receives JPush tag and alias results and forwards each, with its sequence number and error code,
 * to HLJPUSHManager.onTagAliasCallback. That method matches the result to the request that sent
 * that number.
 */
package com.wellebex.pushgmu;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.wellebex.gmubase.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "JPUSH";
    @Override
    public void onTagOperatorResult(Context context,JPushMessage jPushMessage) {
        if(jPushMessage != null) {
            int sequence = jPushMessage.getSequence();
            LogUtils.i(TAG, "action - onTagOperatorResult, sequence:" + sequence+",tags:" + jPushMessage.getTags());
            // getTags() may be null for a result carrying no tags; its size is then logged as 0.
            LogUtils.i(TAG, "tags size:" + (jPushMessage.getTags() == null ? 0 : jPushMessage.getTags().size()) );
            HLJPUSHManager.onTagAliasCallback(sequence, jPushMessage.getErrorCode(), jPushMessage.getTags());
        }
        // The superclass is called whether or not the message was null.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context,JPushMessage jPushMessage) {
        // Check results are not forwarded; only the default handling runs.
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context,JPushMessage jPushMessage) {
        if(jPushMessage != null) {
            int sequence = jPushMessage.getSequence();
            LogUtils.i(TAG, "action - onAliasOperatorResult, sequence:" + sequence+",alias:" + jPushMessage.getAlias());
            Set<String> aliasSets = new HashSet<>();
            // The single alias goes into a one-element set so that both result kinds fit the same
            // callback signature. A null alias becomes a set holding null.
            aliasSets.add(jPushMessage.getAlias());
            HLJPUSHManager.onTagAliasCallback(sequence, jPushMessage.getErrorCode(), aliasSets);
        }
        super.onAliasOperatorResult(context, jPushMessage);
    }

}
