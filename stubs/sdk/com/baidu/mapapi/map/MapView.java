// Stand-in for the Baidu map SDK's MapView (not the real SDK): an empty FrameLayout where the map
// would be drawn, holding the BaiduMap that keeps the map's state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap mMap = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getBackground() == null) {
			setBackgroundColor(0xFFE9E5DC);
		}
	}

	public BaiduMap getMap() {
		return mMap;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** Drops map animations still pending. */
	public void onDestroy() {
		mMap.destroy();
	}
}
