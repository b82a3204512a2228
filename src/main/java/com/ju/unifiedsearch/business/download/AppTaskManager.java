/*
 * Tracks app download tasks and fans download events out to every request waiting on them.
 * buildNewTask creates a task and registers it by package name together with its first request,
 * addRequest attaches later requests for the same package, and setDownload links the task to a
 * download id. onProcess, onSuccess and onFailure then post callbacks to each request's handler;
 * the last two also drop the task from all three maps, and onDestory clears the maps outright.
 */
package com.ju.unifiedsearch.business.download;

import android.content.Context;

import com.ju.lib.download.core.DownloadData;
import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.IRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载任务管理
 */

public class AppTaskManager {
    /**
     * Requests waiting on each task; AppTask keeps Object's identity equals and hashCode, so
     * lookups must use the same instance that buildNewTask returned.
     */
    private HashMap<AppTask, List<IRequest>> mRequestMap;
    /**
     * Reverse index from download id to task, filled by setDownload so getDownloadTasksById can
     * find a task from its id alone.
     */
    private HashMap<Long, AppTask> mDownloadTasks;
    /**
     * Current task per package name; hasTask and isEmpty are answered from this map only.
     */
    private HashMap<String, AppTask> mAppTaskMap;
    public Context mContext;
    private static final String TAG = "AppTaskManager";
    /**
     * Upper bound of reported progress: a download whose downloaded size equals its total maps to
     * 99, not 100.
     */
    private static final int DOWNLOAD_FULL_PERCENTAGE = 99;

    public AppTaskManager(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        mRequestMap = new HashMap<>();
        mDownloadTasks = new HashMap<>();
        mAppTaskMap = new HashMap<>();
    }

    public void onDestory() {
        mDownloadTasks.clear();
        mAppTaskMap.clear();
        mRequestMap.clear();
    }

    /**
     * Starts a fresh request list holding only this request and records the task by package name;
     * the download id stays 0 until setDownload is called.
     */
    public AppTask buildNewTask(final String packageName, final String url, final IRequest iRequest) {
        final AppTask appTask = new AppTask(packageName, url);
        final List<IRequest> iRequests = new ArrayList<>();
        iRequests.add(iRequest);
        mRequestMap.put(appTask, iRequests);
        mAppTaskMap.put(packageName, appTask);
        return appTask;
    }


    public void setDownload(AppTask appTask, long downloadId) {
        appTask.setmDownloadId(downloadId);
        mDownloadTasks.put(downloadId, appTask);
    }

    public boolean hasTask(final String packname) {
        return mAppTaskMap.containsKey(packname);
    }

    public boolean isEmpty() {
        return mAppTaskMap.isEmpty();
    }



    /**
     * Removes the task from the package and request maps before posting, so hasTask already
     * returns false, then posts onSuccess to each waiting request; a BusinessLogicException from
     * one request is printed and the loop carries on with the rest.
     */
    public void onSuccess(final AppTask appTask) {
        mAppTaskMap.remove(appTask.getmPackageName());
        List<IRequest> iRequests = mRequestMap.remove(appTask);
        if (null != iRequests) {
            for (final IRequest iRequest : iRequests) {
                try {
                    iRequest.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                iRequest.getCallback().onSuccess(appTask, iRequest);
                            } catch (BusinessLogicException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (BusinessLogicException e) {
                    e.printStackTrace();
                }
            }
        }

        // Removed last, after the callbacks are queued; with no earlier setDownload this removes
        // key 0.
        mDownloadTasks.remove(appTask.getmDownloadId());
    }

    public void onFailure(final AppTask appTask, final int errorCode, final String errorMsg) {
        mAppTaskMap.remove(appTask.getmPackageName());
        List<IRequest> iRequests = mRequestMap.remove(appTask);
        if (null != iRequests) {
            for (final IRequest iRequest : iRequests) {
                try {
                    iRequest.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Each request gets a final progress update with the task's last
                                // percentage before the failure callback.
                                iRequest.getCallback().onProgress(appTask, iRequest);
                                iRequest.getCallback().onFailure(errorCode, errorMsg, iRequest);
                            } catch (BusinessLogicException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (BusinessLogicException e) {
                    e.printStackTrace();
                }
            }
        }

        mDownloadTasks.remove(appTask.getmDownloadId());
    }

    /**
     * Unlike success and failure, progress leaves the task registered in every map.
     */
    public void onProcess(final AppTask appTask, DownloadData downloadData) {
        List<IRequest> iRequests = mRequestMap.get(appTask);
        int pecentage = 0;
        // A zero total skips the division and reports 0; otherwise, for example, 50 of 200 gives
        // 99 * 50 / 200 = 24 after the int cast.
        if (0 != downloadData.getmTotalSize()) {
            pecentage =
                    (int) ((DOWNLOAD_FULL_PERCENTAGE * downloadData.getmDownloadedSize()) /
                            downloadData.getmTotalSize());
        }
        appTask.setmPercentage(pecentage);
        if (null != iRequests) {
            for (final IRequest iRequest : iRequests) {
                try {
                    iRequest.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                iRequest.getCallback().onProgress(appTask, iRequest);
                            } catch (BusinessLogicException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (BusinessLogicException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends to the request list of the task currently registered for the package, creating the
     * list if the map has none yet.
     */
    public void addRequest(final String packname, final IRequest iRequest) {
        final AppTask appTask = mAppTaskMap.get(packname);
        List<IRequest> list = mRequestMap.get(appTask);
        if (null == list) {
            list = new ArrayList<>();
            mRequestMap.put(appTask, list);
        }
        list.add(iRequest);
    }

    public AppTask getDownloadTasksById(long id) {
        return mDownloadTasks.get(id);
    }

    public AppTask getTaskByPackname(String packname) {
        return mAppTaskMap.get(packname);
    }

    public static class Status {
        public static final int DOWNLOADING = 0;

        public static final int DOWNLOAD_SUCCESSFUL = 1;

        public static final int DOWNLOAD_FAILED = 2;

        public static final int INSTALLING = 3;

        public static final int INSTALLED = 4;

        public static final int INSTALL_FAILED = 5;
    }

    /**
     * Inner, non-static class, so each task holds a reference to the manager that built it; its
     * constructor is package-private, so outside this package tasks come from buildNewTask.
     */
    public class AppTask {
        private String mPackageName;
        private long mDownloadId;
        private String mDownloadUrl;
        private int mStatus;
        /**
         * Set by onProcess from an int result although stored as a float.
         */
        private float mPercentage;

        AppTask(String packageName, String downloadUrl) {
            this.mPackageName = packageName;
            this.mDownloadUrl = downloadUrl;
        }

        public String getmPackageName() {
            return mPackageName;
        }

        public void setmPackageName(String mPackageName) {
            this.mPackageName = mPackageName;
        }

        public long getmDownloadId() {
            return mDownloadId;
        }

        void setmDownloadId(long mDownloadId) {
            this.mDownloadId = mDownloadId;
        }

        public String getmDownloadUrl() {
            return mDownloadUrl;
        }

        public void setmDownloadUrl(String mDownloadUrl) {
            this.mDownloadUrl = mDownloadUrl;
        }

        public int getmStatus() {
            return mStatus;
        }

        public void setmStatus(int mStatus) {
            this.mStatus = mStatus;
        }

        public float getmPercentage() {
            return mPercentage;
        }

        public void setmPercentage(float mPercentage) {
            this.mPercentage = mPercentage;
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("AppTask{");
            sb.append("mPackageName='").append(mPackageName).append('\'');
            sb.append(", mDownloadId=").append(mDownloadId);
            sb.append(", mDownloadUrl='").append(mDownloadUrl).append('\'');
            sb.append(", mStatus=").append(mStatus);
            sb.append(", mPercentage=").append(mPercentage);
            sb.append('}');
            return sb.toString();
        }
    }
}
