// Stand-in for the Baidu location SDK's BDLocation (not the real SDK): one fix as LocationClient reports it.
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final double mLatitude;
	private final double mLongitude;
	private final String mAddrStr;
	private final String mCity;
	private final int mLocType;
	private final float mRadius;

	BDLocation(double latitude, double longitude, String addrStr, String city, int locType, float radius) {
		mLatitude = latitude;
		mLongitude = longitude;
		mAddrStr = addrStr;
		mCity = city;
		mLocType = locType;
		mRadius = radius;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getAddrStr() {
		return mAddrStr;
	}

	public String getCity() {
		return mCity;
	}

	public int getLocType() {
		return mLocType;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return mRadius;
	}
}
