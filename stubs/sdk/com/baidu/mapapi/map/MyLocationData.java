// Stand-in for the Baidu map SDK's MyLocationData (not the real SDK): the point the my-location
// layer would show.
package com.baidu.mapapi.map;

public class MyLocationData {

	/**
	 * Private in this stub; the SDK's MyLocationData exposes these values as public final fields.
	 */
	private final double mLatitude;
	private final double mLongitude;
	private final float mAccuracy;
	private final float mDirection;

	MyLocationData(double latitude, double longitude, float accuracy, float direction) {
		mLatitude = latitude;
		mLongitude = longitude;
		mAccuracy = accuracy;
		mDirection = direction;
	}

	public static class Builder {

		private double mLatitude;
		private double mLongitude;
		private float mAccuracy;
		private float mDirection;

		public Builder latitude(double latitude) {
			mLatitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			mLongitude = longitude;
			return this;
		}

		public Builder accuracy(float accuracy) {
			mAccuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			mDirection = direction;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(mLatitude, mLongitude, mAccuracy, mDirection);
		}
	}
}
