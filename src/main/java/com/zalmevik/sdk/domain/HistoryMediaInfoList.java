/*
 * Holds one array of HistoryMediaInfo records, which stays null until setHistoryMediaInfos assigns
 * it.
 */
package com.zalmevik.sdk.domain;

public class HistoryMediaInfoList {
	private HistoryMediaInfo[] historyMediaInfos;

	public HistoryMediaInfo[] getHistoryMediaInfos() {
		return historyMediaInfos;
	}

	public void setHistoryMediaInfos(HistoryMediaInfo[] historyMediaInfos) {
		this.historyMediaInfos = historyMediaInfos;
	}

}
