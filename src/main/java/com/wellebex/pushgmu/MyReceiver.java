/*
 * Receives push broadcasts and routes them by action: registration, custom-message,
 * notification-received and rich-push events are handed whole to the static HLPushReceiveCallBack
 * via onResult. A notification tap whose extras hold an http "url" opens it in the current
 * activity through GmuManager. Otherwise a tap goes to onAction when the app process is
 * foreground, or brings the app up after saving the target under "jumpto" in the "gmu"
 * preferences. Two app-specific actions mirror these: one stores a registration ID, the other
 * handles a tap with its own extra key. setCallBack must run before events can be forwarded.
 */
package com.wellebex.pushgmu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.wellebex.gmubase.Interface.HLPushReceiveCallBack;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.push.HsPushInterface;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private String tag = "PUSH.Receiver";
    /**
     * Static, so it outlives individual receiver instances and the last callback set handles every
     * broadcast.
     */
    private static HLPushReceiveCallBack mRC;
    public static void setCallBack(HLPushReceiveCallBack rc) {
        mRC = rc;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras is ignored entirely, not even logged as unhandled.
        if (bundle != null) {
            Log.d(tag, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Log.d(tag, "[MyReceiver] 接收Registration Id : " + regId);
                // The whole bundle is forwarded; the callback reads the ID from it itself.
                if (mRC != null){
                    mRC.onResult(bundle);
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Log.d(tag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                if (mRC!= null){
                    mRC.onResult(bundle);
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Log.d(tag, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Log.d(tag, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                if (mRC != null){
                    mRC.onResult(bundle);
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Log.d(tag, "[MyReceiver] 用户点击打开了通知");

                // Stays null when the extra is not valid JSON, which skips URL routing below but
                // still reaches the foreground check.
                JSONObject extraJson= null;
                String jumpTo = "";
                try {
                    // A missing extra defaults to "{}", giving an empty object and an empty jumpTo
                    // instead of a parse error.
                    extraJson = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}"));
                    jumpTo = extraJson.optString("url");
                } catch (JSONException e) {
                    Log.d(tag, "推送中不含gmu协议！");
                }
                try {
                    Activity currentA =PageManager.getInstance().getCurrentActivity();
                    // URL routing runs only for a non-empty "url": with no current activity the
                    // app is restarted; an http or https link opens directly and ends handling;
                    // other values fall through.
                    if (extraJson != null&&!TextUtils.isEmpty(jumpTo)) {
                        if (currentA == null) {
                            startMainActivity(context, jumpTo);
                            return;
                        }
                        if (jumpTo.startsWith("http")) {
                            GmuManager.getInstance().openGmu(currentA, jumpTo);
                            return;
                        } else if (jumpTo.startsWith("www.")) {
                            Log.e(tag, "[MyReceiver] 用户设置了错误的协议头：www，网页必须以http或https开头！");
                        } else if (jumpTo.startsWith("gmu")) {
                        }
                    }
                    // With no URL and no current activity, isTopActivity(null) returns false and
                    // resumeCurrentActivity(null, ...) throws on getIntent, so the catch below
                    // restarts the app instead.
                    if (isTopActivity(currentA)) {
                        if (mRC != null) {
                            mRC.onAction(bundle);
                        }
                    } else {
                        resumeCurrentActivity(currentA, jumpTo);
                    }
                } catch (java.lang.NullPointerException e){
                    startMainActivity(context, jumpTo);
                }

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                LogUtils.d(tag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

                if (mRC != null){
                    mRC.onResult(bundle);
                }
            } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Connection changes are only logged; nothing is forwarded.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                LogUtils.w(tag, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else if ("android.intent.action.Wellebex.REGISTRATION".equals(intent.getAction())){
                // Stores the ID with HsPushInterface; the registered callback is not notified for
                // this action.
                String regId = bundle.getString("shared_m1_register_id");
                HsPushInterface.setRegistrationID(regId);
                LogUtils.d(tag, "[MyReceiver] 接收Registration Id : " + regId);
            } else if("android.intent.action.WellebexPush".equals(intent.getAction())){
                LogUtils.d(tag, "[jx MyReceiver] 用户点击打开了通知");
                JSONObject extraJson= null;
                String jumpTo = "";
                try {
                    String extra = bundle.getString("intent_notification_extra");
                    // Unlike the push tap, an absent or empty extra ends handling here, so no
                    // foreground check or relaunch happens.
                    if (TextUtils.isEmpty(extra)){
                        Log.d(tag, "不是url内容！");
                        return;
                    }
                    // A parse failure leaves extraJson null, so only the foreground check below
                    // runs.
                    extraJson = new JSONObject(extra);
                    jumpTo = extraJson.optString("url");
                } catch (JSONException e) {
                    Log.d(tag, "推送中不含gmu协议！");
                }
                try {
                    Activity currentA = PageManager.getInstance().getCurrentActivity();
                    if (extraJson != null&&!TextUtils.isEmpty(jumpTo)) {
                        if (currentA == null) {
                            startMainActivity(context, jumpTo);
                            return;
                        }
                        if (jumpTo.startsWith("http")) {
                            GmuManager.getInstance().openGmu(currentA, jumpTo);
                            return;
                        } else if (jumpTo.startsWith("www.")) {
                            Log.e(tag, "[MyReceiver] 用户设置了错误的协议头：www，网页必须以http或https开头！");
                        } else if (jumpTo.startsWith("gmu")) {
                        }
                    }
                    if (isTopActivity(currentA)) {
                        if (mRC != null) {
                            mRC.onAction(bundle);
                        }
                    } else {
                        resumeCurrentActivity(currentA, jumpTo);
                    }
                } catch (java.lang.NullPointerException e){
                    startMainActivity(context, jumpTo);
                }
            } else {
                // Any other action with extras is just logged.
                Log.d(tag, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }
    }

    // 打印所有的 intent extra 数据
    private String printBundle(Bundle bundle) {
        // Builds one line per extra, reading the notification ID as int and the connection flag as
        // boolean, because getString returns null for values of another type, and expands the JSON
        // extra into one line per inner key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)){
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else  if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }else  if (key.equals(JPushInterface.EXTRA_EXTRA)){
                // An empty extra string is logged and left out of the result.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(tag, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(tag, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }

        }
        return sb.toString();
    }

    //判断当前是否在前台界面
    private boolean isTopActivity(Activity activity){
        // Answers by process, not by activity: true only when a running process whose name equals
        // the package has foreground importance; a null activity or an empty process list yields
        // false.
        boolean isTop = false;
        if (activity!=null){
            String packageName = activity.getPackageName();
            ActivityManager am = (ActivityManager)activity.getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if(list.size()==0){
                return isTop;
            }
            for (RunningAppProcessInfo process : list){
                if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(packageName)){
                    isTop = true;
                    break;
                }
            }
        }
        return isTop;
    }
    //重新启动App，并保存待跳转的地址
    private void startMainActivity(Context context, String jumpTo){
        // Uses the package's launcher intent, so the app starts from its entry activity rather
        // than the one that was open.
        Intent startintent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is required when starting an activity from a receiver's non-activity context;
        // CLEAR_TASK with it discards the existing task.
        startintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SharedPreferences sp = context.getSharedPreferences("gmu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("jumpto",jumpTo);
        // apply writes to disk later, but the in-memory value is already set when the activity is
        // started on the next line.
        editor.apply();
        context.startActivity(startintent);
    }
    //App状态在后台，恢复并启动
    private void resumeCurrentActivity(Activity activity,String jumpTo){
        // Turns the current activity's intent into a MAIN/LAUNCHER intent; setFlags replaces any
        // flags it already carried, and the same "jumpto" value is saved before starting it.
        Intent startintent = activity.getIntent();
        startintent.addCategory(Intent.CATEGORY_LAUNCHER);
        startintent.setAction(Intent.ACTION_MAIN);
        startintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SharedPreferences sp = activity.getSharedPreferences("gmu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("jumpto",jumpTo);
        editor.apply();
        activity.startActivity(startintent);
    }
}
