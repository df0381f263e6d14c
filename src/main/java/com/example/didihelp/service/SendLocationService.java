/*
 * A start command creates the location client once, configured for GPS fixes with an address, and
 * starts it. The first fix stops the client and posts the user id, coordinates and address to the
 * server. When the request callback fires, whether it succeeded or not, a message to the handler
 * calls stopSelf, which leads to onDestroy stopping the client again.
 */
package com.example.didihelp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传司机位置：启动后定位一次，把位置发给服务器，然后停止
 */
public class SendLocationService extends Service {

	private LocationClient mLocationClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeat start commands reuse the existing client, so the listener is registered only once
		// and only start runs again.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.registerLocationListener(new MyLocationListener());
			LocationClientOption option = new LocationClientOption();
			option.setCoorType("bd09ll");// 百度经纬度
			option.setIsNeedAddress(true);
			option.setOpenGps(true);
			mLocationClient.setLocOption(option);
		}
		mLocationClient.start();
		// With NOT_STICKY, the system does not recreate the service to retry if the process is
		// killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}

	/**
	 * 上传位置
	 */
	private void sendLocation(BDLocation location) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", PreferencesUtils.getStringPreferences(getApplicationContext(), "id"));
		params.put("longitude", location.getLongitude() + "");
		params.put("latitude", location.getLatitude() + "");
		params.put("address", location.getAddrStr());
		new HttpClient().postRequest(jobCallback, params, Contants.SEND_LOCATION);
	}

	private JobCallback jobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			// Stopping goes through the handler, which was created on the main thread along with
			// the service, instead of happening directly in this callback.
			handler.obtainMessage(100).sendToTarget();
		}
	};

	// 上传结束（成功与否）即停止服务
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopSelf();
		}
	};

	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping the client first keeps later fixes from triggering a second upload.
			mLocationClient.stop();
			sendLocation(location);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
