/*
 * Keeps one process-wide list of download tasks, each wrapping a persisted record, and answers
 * every id, url and tag lookup from that list. On construction it starts a background sweep of
 * stray files and reloads saved records as task objects. It also registers a connectivity receiver
 * that restarts tasks which failed with a network error. Starting a download saves the record to
 * get its id, then creates, lists and starts the task. Removal takes the task out of the list,
 * notifies listeners and deletes the row.
 */
package com.ju.lib.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ju.lib.download.DownloadListener;
import com.ju.lib.download.database.DownloadDataBaseHelp;
import com.ju.lib.utils.log.LogUtil;
import com.ju.lib.utils.network.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager implements DownloadTaskListener {

	public static final int TASK_ID_INVALID = -1;
	private Context mContext;
	/**
	 * Singleton instance, created lazily under the class lock in getInstance.
	 */
	private static DownloadManager mDownloadManager = null;
	private ArrayList<DownloadTask> mDownloadTaskList = new ArrayList<DownloadTask>();
	private ArrayList<DownloadListener> mDownloadListenerList = new ArrayList<DownloadListener>();
	private DownloadDataBaseHelp mDownloadDataBaseHelp;
	private DownloadIntetnetReciver mNetReceiver = null;
	private String TAG = "DownloadManager";

	private DownloadManager(Context context) {
		// Holding the application context keeps the singleton from retaining whatever component
		// first called getInstance.
		mContext = context.getApplicationContext();
		mDownloadDataBaseHelp = DownloadDataBaseHelp.getInstance(mContext);
		initNetWorkReceiver();
		// The sweep thread's clearFileSpace calls getInstance, which waits for the class lock held
		// during this construction. So the sweep reads the task list only after the saved records
		// below are loaded.
		initDownloadData();
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (mDownloadManager == null) {
			mDownloadManager = new DownloadManager(context);
		}
		return mDownloadManager;
	}

	private void initDownloadData() {
		// 清理未确认下载文件
		clearSpace();
		ArrayList<DownloadData> downloaddata = mDownloadDataBaseHelp
				.getAllDownloadData();
		for (int i = 0; i < downloaddata.size(); i++) {
			// Restored tasks are created but not started here; they run after resumeDownload, or
			// after the network receiver if they failed with a network error.
			DownloadTask task = createTask(downloaddata.get(i));// 初始化后按唯一的
																// downloadID保存任务
			mDownloadTaskList.add(task);
		}
	}

	/**
	 * 开始任务
	 * 
	 * @param downloadData
	 * @return
	 */
	public long begindownload(DownloadData downloadData) {
		// 将数据结构保存,得到一个downloadId
		long taskId = mDownloadDataBaseHelp.saveData(downloadData);
		// The id assigned by the database becomes the task id returned to callers and matched by
		// every id lookup.
		downloadData.setmId(taskId);
		DownloadTask task = createTask(downloadData);
		// 将任务保存于缓存,后期管理
		mDownloadTaskList.add(task);
		// The task is added to the list before it starts, so id lookups made while it starts can
		// already find it.
		task.startTask();
		return taskId;
	}

	public void pauseDownload(long taskId) {
		DownloadTask task = getDownloadTaskByID(taskId);
		LogUtil.d(TAG, "task=" + task);
		if (task != null) {
			task.pauseTask();
		}
	}

	/**
	 * 重新开始
	 * 
	 * @param taskId
	 */
	public void resumeDownload(long taskId) {
		DownloadTask task = getDownloadTaskByID(taskId);
		if (task != null) {
			task.startTask();
		}
	}

	/**
	 * 将网络错误的任务重新设置为下载状态
	 */
	private void resumeNetworkExceptionTask() {
		LogUtil.d(" Network recover ,resumeNetworkExceptionTask");
		for (int i = 0; i < mDownloadTaskList.size(); i++) {
			DownloadTask task = mDownloadTaskList.get(i);
			// Only tasks that failed with the network error code are restarted; failures such as
			// md5 or space errors stay failed.
			if (task != null
					&& task.getDownloadData() != null
					&& task.getDownloadData().getmStatus() == DownloadData.TASK_STATUS_FAILED
					&& task.getDownloadData().getErrcode() == DownloadData.NETWORK_EXCEPTION) {
				resumeDownload(task.getDownloadData().getmId());
			}
		}
	}

	/**
	 * 取消下载
	 * 
	 * @param taskId
	 */
	public void removeDownload(long taskId) {
		// The task leaves the list before listeners are told, so lookups made from a listener no
		// longer find the removed id.
		DownloadTask task = removeDownloadTaskByID(taskId);// 取消任务
		if (task != null) {
			task.removeTask();
			onDownloadStatusChanaged(task.getDownloadData());
			mDownloadDataBaseHelp.deleteDownloadData(task.getDownloadData());
		}
	}

	public int getDownloadStatus(long taskId) {
		DownloadData downloadData = getDownloadData(taskId);
		// An unknown id yields 0, which is not one of the TASK_STATUS values.
		return downloadData != null ? downloadData.getmStatus() : 0;
	}

	public DownloadData getDownloadData(long taskid) {
		DownloadTask task = getDownloadTaskByID(taskid);
		return task != null ? task.getDownloadData() : null;
	}

	public List<DownloadData> getDownloadData(String url) {
		List<DownloadData> downloaddatas = new ArrayList<DownloadData>();
		if (mDownloadTaskList != null) {

			for (int i = 0; i < mDownloadTaskList.size(); i++) {
				DownloadTask task = mDownloadTaskList.get(i);

				if (task != null) {
					DownloadData data = task.getDownloadData();
					if (data != null && data.getmUrl() != null) {
						if (data.getmUrl().equals(url)) {
							downloaddatas.add(data);
						}
					}
				}
			}
		}
		return downloaddatas;
	}

	public List<DownloadData> getAllDownloadData() {
		List<DownloadData> downloaddata = new ArrayList<DownloadData>();
		if (mDownloadTaskList != null) {
			for (int i = 0; i < mDownloadTaskList.size(); i++) {
				if (mDownloadTaskList.get(i) != null
						&& mDownloadTaskList.get(i).getDownloadData() != null) {
					downloaddata.add(mDownloadTaskList.get(i).getDownloadData());
				}
			}
		}
		return downloaddata;
	}

	public List<DownloadData> getAllDownloadData(String tag) {
		List<DownloadData> downloaddata = new ArrayList<DownloadData>();
		if (mDownloadTaskList != null) {
			for (int i = 0; i < mDownloadTaskList.size(); i++) {
				if (mDownloadTaskList.get(i) != null) {
					DownloadData data = mDownloadTaskList.get(i)
							.getDownloadData();
					if (data != null && data.getTag() != null) {
						if (data.getTag().equals(tag)) {
							downloaddata.add(data);
						}
					}

				}
			}
		}
		return downloaddata;
	}

	public DownloadTask createTask(DownloadData downloadData) {
		DownloadTask downloadTask = new DownloadTask(downloadData, mContext);
		// Every task reports its status changes back to this manager, which forwards them to the
		// registered listeners.
		downloadTask.setmDownloadTaskListener(this);
		return downloadTask;
	}

	public DownloadTask getDownloadTaskByID(long id) {
		if (mDownloadTaskList != null) {
			for (int i = 0; i < mDownloadTaskList.size(); i++) {
				DownloadTask task = mDownloadTaskList.get(i);
				if (task != null && task.getDownloadData() != null) {
					// Returns the first task whose record id matches.
					if (task.getDownloadData().getmId() == id) {
						return task;

					}
				}
			}
		}
		return null;
	}

	public DownloadTask removeDownloadTaskByID(long taskID) {
		DownloadTask task = null;
		if (mDownloadTaskList != null) {
			for (int i = 0; i < mDownloadTaskList.size(); i++) {
				if (mDownloadTaskList.get(i) != null
						&& mDownloadTaskList.get(i).getDownloadData() != null) {
					if (mDownloadTaskList.get(i).getDownloadData().getmId() == taskID) {
						task = mDownloadTaskList.remove(i);
					}
				}
			}
		}
		return task;
	}

	public void addDownloadListener(DownloadListener listener) {
		synchronized (mDownloadListenerList) {
			mDownloadListenerList.add(listener);
		}
	}

	public void removeDownloadListener(DownloadListener listener) {
		synchronized (mDownloadListenerList) {
			mDownloadListenerList.remove(listener);
		}
	}

	@Override
	public synchronized void onDownloadStatusChanaged(DownloadData downloadData) {
		if (mDownloadListenerList != null) {
			ArrayList<DownloadListener> listeners;
			synchronized (mDownloadListenerList) {
				// Listeners are called on a snapshot, so a listener may add or remove listeners
				// during the callback without disturbing the iteration.
				listeners = new ArrayList<DownloadListener>(mDownloadListenerList);
			}
			LogUtil.d(TAG,
					"mDownloadListenerList.size():"
							+ listeners.size());
			for (int i = 0; i < listeners.size(); i++) {
				LogUtil.d(TAG, "onDownloadStatusChanged");
				if (listeners.get(i) != null) {
					listeners.get(i).onDownloadStatusChanged(
							downloadData);
				}
			}
		}
	}

	public void clearSpace() {
		// The sweep runs on its own thread because it lists directories and deletes files.
		new Thread(new Runnable() {

			@Override
			public void run() {
				ArrayList<String> extenalAvaPathList = DownloadSpaceUtil
						.getExtenalAvailablePath(mContext);

				for (int i = 0; extenalAvaPathList != null
						&& i < extenalAvaPathList.size(); i++) {
					// For a volume path such as /storage/sdcard1, the swept folder is
					// /storage/sdcard1/Android/data/ followed by the package name.
					String sdPath = extenalAvaPathList.get(i);
					// 拼接sd卡路径
					String sdFileFold = sdPath + "/Android/data/"
							+ mContext.getPackageName();
					DownloadSpaceUtil.clearFileSpace(mContext, sdFileFold);
				}
				File dataFiles = mContext.getFilesDir();
				// Internal storage is swept in the downloads folder under the app's files
				// directory.
				String dataFileFold = dataFiles.getAbsolutePath() + "/downloads";
				DownloadSpaceUtil.clearFileSpace(mContext, dataFileFold);
			}
		}).start();
	}

	private void initNetWorkReceiver() {
		mNetReceiver = new DownloadIntetnetReciver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mNetReceiver, mFilter);
	}

	public class DownloadIntetnetReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Only a broadcast that finds the network connected triggers the resume;
				// disconnect broadcasts do nothing.
				if (NetworkUtil.isNetConnect(mContext)) {
					resumeNetworkExceptionTask();
				}
			}
		}
	}

}
