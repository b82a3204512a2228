/*
 * Callback through which the download manager reports a task's changed download record.
 */
package com.ju.lib.download;

import com.ju.lib.download.core.DownloadData;

public interface DownloadListener {
	void onDownloadStatusChanged(DownloadData preData);
}
