// Stand-in for the Baidu search SDK's SuggestionResult (not the real SDK): places matching typed text.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

	public static class SuggestionInfo {
		public String key;
	}

	private final List<SuggestionInfo> mSuggestions;

	SuggestionResult(ERRORNO error, List<SuggestionInfo> suggestions) {
		super(error);
		mSuggestions = suggestions;
	}

	/** Null when nothing matched. */
	public List<SuggestionInfo> getAllSuggestions() {
		return mSuggestions;
	}
}
