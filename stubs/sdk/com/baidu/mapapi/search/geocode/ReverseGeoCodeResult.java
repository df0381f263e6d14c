// Stand-in for the Baidu search SDK's ReverseGeoCodeResult (not the real SDK): the places around
// a point, nearest first.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

	private final List<PoiInfo> mPoiList;

	ReverseGeoCodeResult(ERRORNO error, List<PoiInfo> poiList) {
		super(error);
		mPoiList = poiList;
	}

	/** Null when nothing was found. */
	public List<PoiInfo> getPoiList() {
		return mPoiList;
	}
}
