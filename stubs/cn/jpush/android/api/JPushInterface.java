/*
 * Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface). The push service isn't rebuilt:
 * the app's registration id, stopped flag, alias and tags are kept in its SharedPreferences
 * "jpush_stub", and the app gets the broadcasts the service sends (limited to its own package):
 * - init makes the registration id the first time and broadcasts ACTION_REGISTRATION_ID;
 * - each tag or alias call applies the change and broadcasts cn.jpush.android.intent.RECEIVE_MESSAGE
 *   (sequence, code 0, the alias or the tags now held), which JPushMessageReceiver hands on as a
 *   JPushMessage;
 * - test hooks deliverMessage / deliverNotification send what the service sends when a custom
 *   message or a notification arrives and when the user taps it; nothing arrives while stopped.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
	private static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		if (getRegistrationID(context).isEmpty()) {
			String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			prefs(context).edit().putString("registrationId", id).apply();
			send(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
		}
	}

	/** "" until init has run */
	public static String getRegistrationID(Context context) {
		return prefs(context).getString("registrationId", "");
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).apply();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).apply();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	public static void setAlias(Context context, int sequence, String alias) {
		prefs(context).edit().putString("alias", alias).apply();
		send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra("sequence", sequence).putExtra("alias", alias));
	}

	public static void deleteAlias(Context context, int sequence) {
		prefs(context).edit().remove("alias").apply();
		send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra("sequence", sequence));
	}

	public static void setTags(Context context, int sequence, Set<String> tags) {
		keepTags(context, sequence, new HashSet<>(tags));
	}

	public static void addTags(Context context, int sequence, Set<String> tags) {
		Set<String> held = tags(context);
		held.addAll(tags);
		keepTags(context, sequence, held);
	}

	public static void deleteTags(Context context, int sequence, Set<String> tags) {
		Set<String> held = tags(context);
		held.removeAll(tags);
		keepTags(context, sequence, held);
	}

	public static void cleanTags(Context context, int sequence) {
		keepTags(context, sequence, new HashSet<String>());
	}

	public static void getAllTags(Context context, int sequence) {
		keepTags(context, sequence, tags(context));
	}

	/** Test hook: a custom message arrives (ACTION_MESSAGE_RECEIVED); extras is a JSON string or null. */
	public static void deliverMessage(Context context, String message, String extras) {
		if (!isPushStopped(context)) {
			Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_MESSAGE, message);
			send(context, extras == null ? intent : intent.putExtra(EXTRA_EXTRA, extras));
		}
	}

	/**
	 * Test hook: a notification arrives (ACTION_NOTIFICATION_RECEIVED) and, if tapped, the user opens
	 * it (ACTION_NOTIFICATION_OPENED); extras is a JSON string such as {"url":"gmu://mystock"} or null.
	 * Returns the notification id, 0 when push is stopped.
	 */
	public static int deliverNotification(Context context, String extras, boolean tapped) {
		if (isPushStopped(context)) {
			return 0;
		}
		int id = prefs(context).getInt("notificationId", 0) + 1;
		prefs(context).edit().putInt("notificationId", id).apply();
		Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED).putExtra(EXTRA_NOTIFICATION_ID, id);
		if (extras != null) {
			intent.putExtra(EXTRA_EXTRA, extras);
		}
		send(context, intent);
		if (tapped) {
			send(context, new Intent(intent).setAction(ACTION_NOTIFICATION_OPENED));
		}
		return id;
	}

	private static void keepTags(Context context, int sequence, Set<String> tags) {
		prefs(context).edit().putStringSet("tags", tags).apply();
		send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra("sequence", sequence)
				.putStringArrayListExtra("tags", new ArrayList<>(tags)));
	}

	private static Set<String> tags(Context context) {
		return new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
	}

	private static void send(Context context, Intent intent) {
		context.sendBroadcast(intent.setPackage(context.getPackageName()));
	}
}
