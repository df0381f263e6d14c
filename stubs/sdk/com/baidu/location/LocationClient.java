// Stand-in for the Baidu location SDK's LocationClient (not the real SDK): a device whose position
// comes from the system properties didihelp.lat, didihelp.lng, didihelp.addr and didihelp.city.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption;
	private boolean mStarted;
	private boolean mPending;

	// Delivers one fix to every listener registered at that moment.
	private final Runnable mDeliver = new Runnable() {
		@Override
		public void run() {
			mPending = false;
			if (!mStarted) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mStarted = true;
		post();
	}

	/** Asks for a fix; only a started client answers. */
	public void requestLocation() {
		if (mStarted) {
			post();
		}
	}

	public void stop() {
		mStarted = false;
		mPending = false;
		mHandler.removeCallbacks(mDeliver);
	}

	// A start() followed by requestLocation() before the fix arrives gives one fix.
	private void post() {
		if (!mPending) {
			mPending = true;
			mHandler.post(mDeliver);
		}
	}

	// Read at each fix, so a run or test may move the device between fixes.
	private static BDLocation currentLocation() {
		double lat = Double.parseDouble(System.getProperty("didihelp.lat", "34.7466"));
		double lng = Double.parseDouble(System.getProperty("didihelp.lng", "113.6254"));
		String addr = System.getProperty("didihelp.addr", "河南省郑州市金水区花园路");
		String city = System.getProperty("didihelp.city", "郑州市");
		return new BDLocation(lat, lng, addr, city, BDLocation.TypeNetWorkLocation, 40f);
	}
}
