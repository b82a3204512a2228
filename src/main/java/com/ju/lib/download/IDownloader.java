/*
 * Defines the public download API: start a download from parameters and get its id, control it by
 * that id, register status listeners, and look up download records by id, url or tag.
 */
package com.ju.lib.download;

import com.ju.lib.download.core.DownloadData;

import java.util.List;

public interface IDownloader {

	long beginDownload(DownloadPara para);

	void removeDownload(long downloadId);

	int getDownloadStatus(long downloadId);

	void resumeDownload(long downloadId);

	void pauseDownload(long downloadId);

	void addDownloadListener(DownloadListener listener);

	void removeDownloadListener(DownloadListener listener);

	DownloadData getDownloadData(long downloadId);

	List<DownloadData> getDownloadData(String url);

	List<DownloadData> getAllDownloadData();

	List<DownloadData> getAllDownloadData(String tag);
}
