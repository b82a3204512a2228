/*
 * Receives every status change of a download, with its shared data.
 */
package com.ju.lib.download.core;

public interface DownloadTaskListener {

    public void onDownloadStatusChanaged(DownloadData data);
}
