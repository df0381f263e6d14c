/*
 * Thin wrappers over android.util.Log that print only when BuildConfig.DEBUG is true.
 */
package com.example.didihelp.util;

import android.util.Log;

import com.example.didihelp.BuildConfig;

/**
 * 日志，仅调试版输出
 */
public class MyLog {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			// Prefixing "" turns a null msg into the text null before it reaches Log.
			Log.d(tag, "" + msg);
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, "" + msg);
		}
	}

	public static void w(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.w(tag, "" + msg);
		}
	}
}
