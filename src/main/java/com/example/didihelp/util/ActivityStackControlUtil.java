/*
 * Keeps a static list of activities so finishProgram can close them all at once; add also prunes
 * entries that are already finishing.
 */
package com.example.didihelp.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈管理，用于退出程序
 */
public class ActivityStackControlUtil {

	private static List<Activity> mActivityList = new ArrayList<Activity>();

	public static void add(Activity activity) {
		// 去掉已关闭的界面
		for (int i = mActivityList.size() - 1; i >= 0; i--) {
			if (mActivityList.get(i).isFinishing()) {
				mActivityList.remove(i);
			}
		}
		mActivityList.add(activity);
	}

	/**
	 * 关闭所有界面，退出程序
	 */
	public static void finishProgram() {
		for (Activity activity : mActivityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivityList.clear();
	}
}
