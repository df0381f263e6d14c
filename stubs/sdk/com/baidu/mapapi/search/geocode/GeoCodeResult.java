// Stand-in for the Baidu search SDK's GeoCodeResult (not the real SDK): where an address lies.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	private final String mAddress;
	private final LatLng mLocation;

	GeoCodeResult(ERRORNO error, String address, LatLng location) {
		super(error);
		mAddress = address;
		mLocation = location;
	}

	/** Null when the address was not found. */
	public LatLng getLocation() {
		return mLocation;
	}

	public String getAddress() {
		return mAddress;
	}
}
