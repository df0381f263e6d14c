// Stand-in for the Baidu map SDK's MyLocationConfiguration (not the real SDK): how the
// my-location layer would be drawn.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	private final LocationMode mLocationMode;
	private final boolean mEnableDirection;
	private final BitmapDescriptor mCustomMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		mLocationMode = mode;
		mEnableDirection = enableDirection;
		mCustomMarker = customMarker;
	}
}
