/*
 * Callback contract for search screens covering category and history searches, title, history and
 * hot-list updates, clearing history and fragment status refresh.
 */
package com.zalmevik.tvui.listeners;

import com.zalmevik.sdk.domain.SearchSort;

import java.util.List;

public interface SearchResultListener {
	public void catrgorySearch(int type);
	public void historySearch();
	public void updateSearchTitle(List<SearchSort> list);
	public void updateHistory(String title);
	public void updateHotList(String title);
	public void canSearch(String title);
	public void updateFragmentStatus();
	public void clearhistorySearch();
}
