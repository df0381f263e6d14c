// Stand-in for the JPush client's JPushInterface (not the real SDK): nothing is pushed. The calls
// only keep state; a run delivers a push by sending MyReceiver the broadcast JPush would send.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private static boolean mInited;
	private static boolean mDebugMode;
	private static boolean mResumed;
	private static boolean mPushStopped;

	public static void init(Context context) {
		mInited = true;
	}

	public static void setDebugMode(boolean debugMode) {
		mDebugMode = debugMode;
	}

	public static void onResume(Context context) {
		mResumed = true;
	}

	public static void onPause(Context context) {
		mResumed = false;
	}

	public static void resumePush(Context context) {
		mPushStopped = false;
	}

	/** This install's id, made on first use and kept in the stand-in's own preferences. */
	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			id = newId();
			prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
		return id;
	}

	// 19 hex digits, the length of JPush registration ids.
	private static String newId() {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder("1");
		while (sb.length() < 19) {
			sb.append(Character.forDigit(random.nextInt(16), 16));
		}
		return sb.toString();
	}
}
