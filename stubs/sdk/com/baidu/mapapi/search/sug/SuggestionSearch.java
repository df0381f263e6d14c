// Stand-in for the Baidu search SDK's SuggestionSearch (not the real SDK): suggests the gazetteer's
// places of the city whose name or address holds the keyword; answers on the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Gazetteer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener mListener;
	private boolean mDestroyed;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		mListener = listener;
	}

	/** An empty keyword matches nothing. */
	public void requestSuggestion(SuggestionSearchOption option) {
		if (mDestroyed) {
			return;
		}
		String keyword = option == null || option.mKeyword == null ? "" : option.mKeyword.trim();
		List<SuggestionInfo> found = new ArrayList<SuggestionInfo>();
		if (!keyword.isEmpty()) {
			for (PoiInfo p : Gazetteer.places()) {
				if (Gazetteer.inCity(p, option.mCity)
						&& (p.name.contains(keyword) || p.address.contains(keyword))) {
					SuggestionInfo info = new SuggestionInfo();
					info.key = p.name;
					info.city = p.city;
					info.district = district(p);
					info.pt = p.location;
					found.add(info);
				}
			}
		}
		final SuggestionResult result = found.isEmpty()
				? new SuggestionResult(ERRORNO.RESULT_NOT_FOUND, null)
				: new SuggestionResult(ERRORNO.NO_ERROR, found);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetSuggestionResult(result);
				}
			}
		});
	}

	/** No answers after this, not even those already on their way. */
	public void destroy() {
		mDestroyed = true;
		mHandler.removeCallbacksAndMessages(null);
	}

	// The district is the part of the address after the city up to its 区 or 县, e.g. 金水区.
	private static String district(PoiInfo p) {
		String a = p.address;
		int from = p.city != null && a.contains(p.city) ? a.indexOf(p.city) + p.city.length() : 0;
		for (int i = from; i < a.length(); i++) {
			char c = a.charAt(i);
			if (c == '区' || c == '县') {
				return a.substring(from, i + 1);
			}
		}
		return "";
	}
}
