// Stand-in for the Baidu map SDK's BaiduMap (not the real SDK): keeps the map status and the
// settings it is given; animateMapStatus moves the status as a pan would.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	// Until moved, the map shows the SDK's default view (Beijing).
	private MapStatus mStatus = new MapStatus(new LatLng(39.914935, 116.403119));
	private OnMapStatusChangeListener mStatusListener;
	private MyLocationConfiguration mLocationConfiguration;
	private MyLocationData mLocationData;
	private boolean mMyLocationEnabled;
	private boolean mDestroyed;

	BaiduMap() {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		mLocationConfiguration = configuration;
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		mLocationData = data;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusListener = listener;
	}

	/**
	 * Moves the map on the main looper: the listener gets start with the old status, then change
	 * and finish with the new one.
	 */
	public void animateMapStatus(final MapStatusUpdate update) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mDestroyed) {
					return;
				}
				MapStatus old = mStatus;
				mStatus = update.applyTo();
				mStatusListener.onMapStatusChangeStart(old);
				mStatusListener.onMapStatusChange(mStatus);
				mStatusListener.onMapStatusChangeFinish(mStatus);
			}
		});
	}

	void destroy() {
		mDestroyed = true;
		mHandler.removeCallbacksAndMessages(null);
	}
}
