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
		String keyword = option.mKeyword.trim();
		List<SuggestionInfo> found = new ArrayList<SuggestionInfo>();
		if (!keyword.isEmpty()) {
			for (PoiInfo p : Gazetteer.places()) {
				if (Gazetteer.inCity(p, option.mCity)
						&& (p.name.contains(keyword) || p.address.contains(keyword))) {
					SuggestionInfo info = new SuggestionInfo();
					info.key = p.name;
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
				if (!mDestroyed) {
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
}
