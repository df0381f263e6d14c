/*
 * Creates one location client for the whole app at startup and attaches a listener that writes
 * every non-null fix into preferences under ads, lat and lon, which screens such as MainActivity
 * read back later. The client is a public field, so activities can register their own listeners on
 * the same instance and start it; this class never starts it.
 */
package com.example.didihelp;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.example.didihelp.util.PreferencesUtils;

/**
 * 应用：共享定位客户端，保存最近一次定位
 */
public class DidihelpApplication extends Application {

	public LocationClient mLocationClient;
	private Activity mActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new MyLocationListener());
	}

	/**
	 * 记下登录界面，司机主界面打开后将其关闭
	 */
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * 定位结果存到本地：地址 ads、纬度 lat、经度 lon
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, so the stored values remain those of the last fix received.
			if (location == null) {
				return;
			}
			PreferencesUtils.setStringPreferences(getApplicationContext(), "ads", location.getAddrStr());
			// Coordinates are stored as their decimal text form.
			PreferencesUtils.setStringPreferences(getApplicationContext(), "lat", location.getLatitude() + "");
			PreferencesUtils.setStringPreferences(getApplicationContext(), "lon", location.getLongitude() + "");
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
