/*
 * Implements the downloader interface by handing every call to the shared download manager
 * singleton. beginDownload copies the caller's parameters into a new download record and marks it
 * idle. It then passes the record to the manager, which saves it, starts it and returns its id.
 * The other methods pass an id, url, tag or listener straight to the manager.
 */
package com.ju.lib.download;

import android.content.Context;

import com.ju.lib.download.core.DownloadData;
import com.ju.lib.download.core.DownloadManager;

import java.util.List;

public class HiDownloader implements IDownloader {
	private Context mContext = null;
	private DownloadManager mDownloadManager;

	public HiDownloader(Context context) {
		mContext = context;
		// All instances share one manager, because getInstance returns the singleton that was
		// created on first use.
		mDownloadManager = DownloadManager.getInstance(context);
	}

	@Override
	public long beginDownload(DownloadPara para) {
		DownloadData data = new DownloadData();
		data.setmUrl(para.getUrl());
		data.setmFileFolder(para.getFolder());
		data.setmFileName(para.getFileName());
		data.setMd5(para.getMd5());
		data.setTag(para.getTag());
		// The status is set before the manager saves the record and starts its task.
		data.setmStatus(DownloadData.TASK_STATUS_IDLE);// 设置初始状态为空闲
		long downloadID = mDownloadManager.begindownload(data);
		return downloadID;
	}

	@Override
	public void removeDownload(long downloadId) {
		mDownloadManager.removeDownload(downloadId);
	}

	@Override
	public int getDownloadStatus(long downloadId) {
		return mDownloadManager.getDownloadStatus(downloadId);
	}

	@Override
	public void resumeDownload(long downloadId) {
		mDownloadManager.resumeDownload(downloadId);
	}

	@Override
	public void pauseDownload(long downloadId) {
		mDownloadManager.pauseDownload(downloadId);
	}

	@Override
	public void addDownloadListener(DownloadListener listener) {
		mDownloadManager.addDownloadListener(listener);
	}

	@Override
	public void removeDownloadListener(DownloadListener listener) {
		mDownloadManager.removeDownloadListener(listener);
	}

	@Override
	public DownloadData getDownloadData(long downloadId) {
		return mDownloadManager.getDownloadData(downloadId);
	}

	@Override
	public List<DownloadData> getDownloadData(String url) {
		return mDownloadManager.getDownloadData(url);
	}

	@Override
	public List<DownloadData> getAllDownloadData() {
		return mDownloadManager.getAllDownloadData();
	}

	@Override
	public List<DownloadData> getAllDownloadData(String tag) {
		return mDownloadManager.getAllDownloadData(tag);
	}

}
