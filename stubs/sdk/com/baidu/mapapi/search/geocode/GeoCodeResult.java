// Stand-in for the Baidu search SDK's GeoCodeResult (not the real SDK): where an address lies.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	private final LatLng mLocation;

	GeoCodeResult(ERRORNO error, LatLng location) {
		super(error);
		mLocation = location;
	}

	/** Null when the address was not found. */
	public LatLng getLocation() {
		return mLocation;
	}
}
