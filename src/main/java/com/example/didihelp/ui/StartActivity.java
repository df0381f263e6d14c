/*
 * Splash screen that starts a location request and, one second later, sends the user on to the
 * next screen. onCreate configures the application-wide LocationClient, starts it and asks for a
 * fix, then schedules a Runnable on a static Handler. The Runnable reads stored preferences to
 * choose Welcome, role selection, passenger main, driver main or login, and then finishes the
 * splash. Pressing back or destroying the activity removes that Runnable so the jump does not fire
 * afterwards.
 */
package com.example.didihelp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.didihelp.DidihelpApplication;
import com.example.didihelp.R;
import com.example.didihelp.ui.driver.DriverMainActivity;
import com.example.didihelp.util.PreferencesUtils;

/**
 * 启动界面
 */
public class StartActivity extends BaseActivity {

	private LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;// 定位模式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// The client is owned by the application object, so the options set below apply to the
		// shared instance rather than to one private to this screen.
		mLocationClient = ((DidihelpApplication) getApplication()).mLocationClient;
		// Options are applied before start() so that the first request made by requestLocation()
		// already uses them.
		initLocation();
		mLocationClient.start();
		mLocationClient.requestLocation();
		isClose();
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		int span = 0;
		option.setScanSpan(span);// 定位请求的间隔时间
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		
		option.setOpenGps(false);// 不打开GPS

		option.setLocationNotify(false);
		
		option.setIgnoreKillProcess(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Kept as a field so onDestroy and onKeyDown can remove exactly the callback that isClose
	 * posted.
	 */
	Runnable mStart = null;

	/**
	 * Static, so it outlives any single StartActivity instance; that is why mStart has to be
	 * removed explicitly instead of disappearing with the activity.
	 */
	private static Handler handler = new Handler() {
	};

	/**
	 * 启动1秒后按首次启动、角色和登录状态跳转
	 */
	private void isClose() {
		mStart = new Runnable() {
			@Override
			@SuppressLint("NewApi")
			public void run() {

				boolean isFirstIn = PreferencesUtils.getBooleanPreferences(
						getApplicationContext(), "is_first_in");
				if (!isFirstIn) {
					Intent intent = new Intent();
					intent.setClass(StartActivity.this, WelcomeActivity.class);
					StartActivity.this.startActivity(intent);
				} else {
					// curRole chooses the target: 0 goes to role selection, 1 goes to
					// MainActivity, and 2 depends on login state. Any other value starts nothing,
					// and the splash simply finishes.
					if (PreferencesUtils.getIntPreferences(
							getApplicationContext(), "curRole") == 0) {
						Intent intent = new Intent();
						intent.setClass(StartActivity.this,
								SelectRoleActivity.class);
						StartActivity.this.startActivity(intent);
					} else if (PreferencesUtils.getIntPreferences(
							getApplicationContext(), "curRole") == 1) {
						Intent intent = new Intent();
						intent.setClass(StartActivity.this, MainActivity.class);
						StartActivity.this.startActivity(intent);
					} else if (PreferencesUtils.getIntPreferences(
							getApplicationContext(), "curRole") == 2) {
						// Only the role-2 path checks islogin. For example, curRole 2 with islogin
						// false opens LoginActivity instead of DriverMainActivity.
						if (PreferencesUtils.getBooleanPreferences(
								getApplicationContext(), "islogin")) {
							Intent intent = new Intent();
							intent.setClass(StartActivity.this,
									DriverMainActivity.class);
							StartActivity.this.startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(StartActivity.this,
									LoginActivity.class);
							StartActivity.this.startActivity(intent);
						}
					}
				}
				// Reached on every branch, including the unmatched-role case, so the splash does
				// not stay on the back stack.
				StartActivity.this.finish();
			}
		};
		handler.postDelayed(mStart, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 静态 handler 上的跳转随界面一起取消，免得重建后跳转两次
		handler.removeCallbacks(mStart);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the pending jump before finishing; otherwise the delayed Runnable would
		// still open the next screen after the user had left.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handler.removeCallbacks(mStart);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
