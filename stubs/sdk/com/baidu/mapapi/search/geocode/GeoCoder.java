// Stand-in for the Baidu search SDK's GeoCoder (not the real SDK): looks addresses and points up
// in the stand-in's gazetteer and posts the answer to the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.Gazetteer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

	private static final int MAX_POIS = 10;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;
	private boolean mDestroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	/** Finds the place of the city named, or addressed, as asked: an exact match first, then a partial one. */
	public void geocode(GeoCodeOption option) {
		String query = option.mAddress.trim();
		PoiInfo found = null;
		if (!query.isEmpty()) {
			List<PoiInfo> places = new ArrayList<PoiInfo>();
			for (PoiInfo p : Gazetteer.places()) {
				if (Gazetteer.inCity(p, option.mCity)) {
					places.add(p);
				}
			}
			for (PoiInfo p : places) {
				if (query.equals(p.name) || query.equals(p.address)) {
					found = p;
					break;
				}
			}
			for (int i = 0; found == null && i < places.size(); i++) {
				PoiInfo p = places.get(i);
				if (p.name.contains(query) || p.address.contains(query)) {
					found = p;
				}
			}
		}
		final GeoCodeResult result = found == null
				? new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null)
				: new GeoCodeResult(ERRORNO.NO_ERROR, found.location);
		post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetGeoCodeResult(result);
			}
		});
	}

	/** Lists the places nearest the point, nearest first. */
	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng point = option.mLocation;
		List<PoiInfo> places = Gazetteer.places();
		Collections.sort(places, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(point, a.location),
						DistanceUtil.getDistance(point, b.location));
			}
		});
		if (places.size() > MAX_POIS) {
			places = new ArrayList<PoiInfo>(places.subList(0, MAX_POIS));
		}
		final ReverseGeoCodeResult result = places.isEmpty()
				? new ReverseGeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null)
				: new ReverseGeoCodeResult(ERRORNO.NO_ERROR, places);
		post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetReverseGeoCodeResult(result);
			}
		});
	}

	/** No answers after this, not even those already on their way. */
	public void destroy() {
		mDestroyed = true;
		mHandler.removeCallbacksAndMessages(null);
	}

	private void post(final Runnable answer) {
		if (mDestroyed) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed) {
					answer.run();
				}
			}
		});
	}
}
