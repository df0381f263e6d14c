/*
 * Reads and writes single values in one private SharedPreferences file named by NAME. For missing
 * keys the getters return fixed defaults: an empty string, 0 or false.
 */
package com.example.didihelp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储
 */
public class PreferencesUtils {

	public static final String NAME = "didihelp";

	/**
	 * The preferences are fetched on every call rather than cached, so any Context can be passed.
	 */
	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getStringPreferences(Context context, String key) {
		return get(context).getString(key, "");
	}

	/**
	 * The setters use commit, which writes to disk synchronously on the calling thread.
	 */
	public static void setStringPreferences(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static int getIntPreferences(Context context, String key) {
		return get(context).getInt(key, 0);
	}

	public static void setIntPreferences(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}

	public static boolean getBooleanPreferences(Context context, String key) {
		return get(context).getBoolean(key, false);
	}

	public static void setBooleanPreferences(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}
}
