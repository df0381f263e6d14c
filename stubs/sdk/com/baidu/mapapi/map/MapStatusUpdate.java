// Stand-in for the Baidu map SDK's MapStatusUpdate (not the real SDK): a requested map move.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final LatLng mTarget;

	MapStatusUpdate(LatLng target) {
		mTarget = target;
	}

	MapStatus applyTo() {
		return new MapStatus(mTarget);
	}
}
