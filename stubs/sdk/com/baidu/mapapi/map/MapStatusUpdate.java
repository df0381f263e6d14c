// Stand-in for the Baidu map SDK's MapStatusUpdate (not the real SDK): a requested map move.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final LatLng mTarget;
	private final float mZoom;

	MapStatusUpdate(LatLng target, float zoom) {
		mTarget = target;
		mZoom = zoom;
	}

	MapStatus applyTo(MapStatus status) {
		return new MapStatus(mTarget != null ? mTarget : status.target, mZoom);
	}
}
