/*
 * Downloads a third-party app's APK by package name, installs it silently and reports each step to
 * the requests tracked by AppTaskManager. startDownload gets the download URL and either reuses a
 * matching HiDownloader record under mRootPath or begins a new download, storing the download id
 * on the AppTask. HiDownloader then calls onDownloadStatusChanged, which finds the task by that
 * id. On completion the file is checked (package name matches, chmod exits 0) before AppManager
 * installs it. After completion or failure the downloader record and the file are removed.
 * onCreate must run first, since it builds the downloader, the task manager and the root path.
 */
package com.ju.unifiedsearch.business.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.ju.lib.appmanager.AppManager;
import com.ju.lib.download.DownloadListener;
import com.ju.lib.download.DownloadPara;
import com.ju.lib.download.HiDownloader;
import com.ju.lib.download.core.DownloadData;
import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.base.SearchBaseModule;
import com.ju.unifiedsearch.business.common.Constants;
import com.ju.unifiedsearch.business.download.AppTaskManager.AppTask;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DownloadModule extends SearchBaseModule
    implements DownloadListener {
  private static final String TAG = "DownloadModule";
  /**
   * Subdirectory under the chosen root; the trailing slash makes mRootPath end with a separator,
   * e.g. "/data/data/pkg/files/downloadApk/".
   */
  private static final String DOWNLOAD_APK_FILE = "downloadApk/";

  /**
   * Exit code of the chmod process that counts as success.
   */
  private static final int MODIFY_SUCCESS = 0;

  private HiDownloader mHiDownloader;
  private Context mContext;

  private AppTaskManager mAppTaskManager;

  // 下载存储路径
  private String mRootPath;

  @Override
  public void onCreate(Context context) {
    super.onCreate(context);

    mContext = context;
    mHiDownloader = new HiDownloader(context.getApplicationContext());
    mAppTaskManager = new AppTaskManager(context);
    // Computed once; getDownloadData reuses only records whose folder string equals this value
    // exactly.
    mRootPath = getDownloadPath();
  }

  /**
   * 获取路径
   */
  private String getDownloadPath() {
    StringBuilder mDownloadPathBuilder = new StringBuilder();
    String flashDir = mContext.getFilesDir().getAbsolutePath();
    String sDCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    // Picks the internal files directory when it exists, otherwise external storage plus the
    // package name, otherwise the files directory again; e.g. an existing "/data/data/pkg/files"
    // yields "/data/data/pkg/files/downloadApk/".
    if (isFileExists(flashDir)) {
      mDownloadPathBuilder.append(flashDir);
    } else if (isFileExists(sDCardDir)) {
      mDownloadPathBuilder.append(sDCardDir).append(File.separator).append(mContext.getPackageName());
    } else {
      mDownloadPathBuilder.append(mContext.getFilesDir().getAbsolutePath());
    }
    mDownloadPathBuilder.append(File.separator).append(DOWNLOAD_APK_FILE);
    String mDownloadPath = mDownloadPathBuilder.toString();
    File downloadPath = new File(mDownloadPath);
    if (!downloadPath.exists()) {
      // mkdir creates only the last path level; permissions are changed only when the directory
      // did not exist before this call.
      downloadPath.mkdir();
      modifyAccess(mDownloadPath);
    }

    LogUtil.d(TAG, "getDownloadPath() DownLoadPath = ", mDownloadPathBuilder);
    return mDownloadPath;
  }

  private boolean isFileExists(String path) {
    boolean exists = false;

    LogUtil.d(TAG, "check path = " + path);

    if (!TextUtils.isEmpty(path)) {
      File file = new File(path);
      if (file.exists()) {
        exists = true;
      }
    }

    return exists;
  }

  /**
   * Runs chmod as a child process, 755 for a directory and 644 for a file, and returns its exit
   * code from waitFor; -999 is returned when exec throws or the wait is interrupted. The process
   * is destroyed in every case.
   */
  private int modifyAccess(String filePath) {
    int status = -999;
    Process p = null;
    try {
      // 修改为其他用户可读, 仅所有者可写
      LogUtil.d(TAG, "modifyAccess() filePath = " + filePath);
      String mode = new File(filePath).isDirectory() ? "755" : "644";
      p = Runtime.getRuntime().exec(new String[] {"chmod", mode, filePath});
      status = p.waitFor();
      LogUtil.d(TAG, "modifyAccess() status = ", status, " filePath = ", filePath);
    } catch (IOException | InterruptedException e) {
      LogUtil.e(TAG, "modifyAccess() Modify access error : " + e.getMessage());
    } finally {
      if (p != null) {
        p.destroy();
      }
    }

    return status;
  }

  /**
   * 开始下载
   */
  public void startDownload(IRequest iRequest) {
    // A request whose parameter is not a String gets no callback at all.
    if (!(iRequest.getParam() instanceof String)) {
      return;
    }

    String packageName = (String) iRequest.getParam();
    // The listener is attached only while the task manager reports no tasks.
    if (mAppTaskManager.isEmpty()) {
      mHiDownloader.addDownloadListener(this);
    }

    // 查询packageName是否存在下载列表中, 不存在则添加下载数据
    if (!mAppTaskManager.hasTask(packageName)) {
      // 获取下载地址
      ResponseAppInfo responseAppInfo = getCommoneModule().getThirdAppInfo(packageName);

      // 创建一个AppTask
      if (responseAppInfo == null) {
        // A task is still built without a URL so that onFailure can report APP_INFO_ERROR to this
        // request.
        AppTask appTask = mAppTaskManager.buildNewTask(packageName, null, iRequest);
        appTask.setmStatus(AppTaskManager.Status.DOWNLOAD_FAILED);
        mAppTaskManager.onFailure(appTask, Constants.ErrorCode.APP_INFO_ERROR,
                             " get download url error");
        return;
      }

      AppTask appTask = mAppTaskManager.buildNewTask(packageName,
                                                 responseAppInfo.getAppDownloadUrl(),
                                                 iRequest);

      DownloadData downloadData = this.getDownloadData(appTask.getmDownloadUrl());

      // 创建下载任务
      if (downloadData == null) {
        // New download into mRootPath, named and checked by the app info; the returned id is
        // stored on the task so later callbacks can find it through getDownloadTasksById.
        DownloadPara downloadPara = new DownloadPara(responseAppInfo.getAppDownloadUrl(),
                                                     mRootPath, responseAppInfo.getApkName(),
                                                     responseAppInfo.getMd5Key(), packageName);
        Long id = mHiDownloader.beginDownload(downloadPara);
        mAppTaskManager.setDownload(appTask, id);
      } else {
        // 已有下载记录
        Long id = downloadData.getmId();
        mAppTaskManager.setDownload(appTask, id);

        LogUtil.d(TAG, "startDownload() status = ", downloadData.getmStatus());
        // getDownloadData returns only completed, in-progress or paused records; a completed one
        // is checked and installed at once, and the other two are resumed.
        switch (downloadData.getmStatus()) {
          // 下载完成
          case DownloadData.TASK_STATUS_COMPLETED:
            onDownloadCompleted(appTask, downloadData);
            break;
          case DownloadData.TASK_STATUS_PROGRESS:
          case DownloadData.TASK_STATUS_PAUSE:
            mHiDownloader.resumeDownload(downloadData.getmId());
            break;
        }
      }
    } else {
      // The package already has a task, so this request joins it and no second download starts.
      mAppTaskManager.addRequest(packageName, iRequest);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    mHiDownloader.removeDownloadListener(this);
    mAppTaskManager.onDestory();
  }

  @Override
  public void onDownloadStatusChanged(DownloadData downloadData) {
    LogUtil.d(TAG, "onDownloadStatusChanged() downloadData total size = ",
              downloadData.getmTotalSize(),
              " cur size = ", downloadData.getmDownloadedSize());
    long id = downloadData.getmId();
    // Status callbacks whose id matches no task are ignored.
    AppTask appTask = mAppTaskManager.getDownloadTasksById(id);
    if (appTask != null) {
      onDownload(appTask, downloadData);
    }
  }

  private void onDownload(AppTask appTask, DownloadData downloadData) {
    // Statuses other than these three leave the task unchanged.
    switch (downloadData.getmStatus()) {
      // 下载进行中
      case DownloadData.TASK_STATUS_PROGRESS: {
        appTask.setmStatus(AppTaskManager.Status.DOWNLOADING);
        mAppTaskManager.onProcess(appTask, downloadData);
        break;
      }

      // 下载完成
      case DownloadData.TASK_STATUS_COMPLETED: {
        appTask.setmStatus(AppTaskManager.Status.DOWNLOAD_SUCCESSFUL);
        onDownloadCompleted(appTask, downloadData);
        break;
      }

      // 下载失败
      case DownloadData.TASK_STATUS_FAILED: {
        appTask.setmStatus(AppTaskManager.Status.DOWNLOAD_FAILED);
        mAppTaskManager.onFailure(appTask, downloadData.getErrcode(),
                                  "Download app failed");
        // Removing the failed record and any partial file means the next startDownload for this
        // package starts a fresh download.
        deleteDownloadTask(downloadData);

        break;
      }
    }
  }

  private void onDownloadCompleted(AppTask appTask, DownloadData downloadData) {
    if (checkFileBeforeInstall(appTask, downloadData)) {
      installApp(appTask, downloadData);
    }

    // Cleanup runs whether or not the check and install succeeded, so a later request downloads
    // the APK again.
    deleteDownloadTask(downloadData);
  }

  /**
   * Returns true only when the file exists, its archive package name equals the task's package and
   * chmod exits 0; a missing or mismatched file sets DOWNLOAD_FAILED, a chmod failure sets
   * INSTALL_FAILED, and each failure calls onFailure.
   */
  private boolean checkFileBeforeInstall(AppTask appTask, DownloadData downloadData) {
    boolean passed = false;

    File file = getDownloadFile(downloadData);
    if (!file.exists()) {
      LogUtil.d(TAG, "checkFileBeforeInstall() file not exist");

      appTask.setmStatus(AppTaskManager.Status.DOWNLOAD_FAILED);
      mAppTaskManager.onFailure(appTask, 100038, file.getAbsolutePath()
                                               + " file no exist");

    } else {
      String packageName = getPackageName(file.getAbsolutePath());
      // A null name (unparseable archive) or a different package, e.g. "com.b" for a task for
      // "com.a", fails the check.
      if (!TextUtils.isEmpty(packageName) && packageName.equals(appTask.getmPackageName())) {
        LogUtil.d(TAG, "checkFileBeforeInstall() filePath = ", file.getAbsolutePath());
        appTask.setmStatus(AppTaskManager.Status.INSTALLING);

        int status = modifyAccess(file.getAbsolutePath());
        if (status != MODIFY_SUCCESS) {
          LogUtil.e(TAG, "checkFileBeforeInstall() modifyAccess failed");
          appTask.setmStatus(AppTaskManager.Status.INSTALL_FAILED);
          mAppTaskManager.onFailure(appTask, Constants.ErrorCode.APP_SILENCE_INSTALL_FAILED,
                               "SilenceInstall failed");
        } else {
          passed = true;
        }
      } else {
        appTask.setmStatus(AppTaskManager.Status.DOWNLOAD_FAILED);
        mAppTaskManager.onFailure(appTask, 100038,
                             file.getAbsolutePath() + " file invalid");
      }
    }

    return passed;
  }

  private void installApp(AppTask appTask, DownloadData downloadData) {
    File file = getDownloadFile(downloadData);
    // The boolean result selects INSTALLED with onSuccess, or INSTALL_FAILED with onFailure.
    boolean installSuccess = AppManager.appSilenceInstall(file.getAbsolutePath());
    if (installSuccess) {
      appTask.setmStatus(AppTaskManager.Status.INSTALLED);
      mAppTaskManager.onSuccess(appTask);
    } else {
      appTask.setmStatus(AppTaskManager.Status.INSTALL_FAILED);
      mAppTaskManager.onFailure(appTask, Constants.ErrorCode.APP_SILENCE_INSTALL_FAILED,
                           "SilenceInstall failed");
    }
  }

  private DownloadData getDownloadData(String url) {
    DownloadData downloadData = null;
    List<DownloadData> downloadDatas = mHiDownloader.getDownloadData(url);

    if (downloadDatas != null && downloadDatas.size() != 0) {
      int size = downloadDatas.size();
      // Scans from the last entry back to the first, so the last matching entry wins; only records
      // in mRootPath count, completed ones only if their file still exists, other statuses are
      // skipped, and null means none fit.
      for (int i = size - 1; i >= 0; i--) {
        DownloadData downloadDataItem = downloadDatas.get(i);
        if (mRootPath.equals(downloadDataItem.getmFileFolder())) {
          switch (downloadDataItem.getmStatus()) {
            case DownloadData.TASK_STATUS_PROGRESS:
            case DownloadData.TASK_STATUS_PAUSE:
              return downloadDataItem;
            case DownloadData.TASK_STATUS_COMPLETED:
              if (getDownloadFile(downloadDataItem).exists()) {
                return downloadDataItem;
              }
              break;
          }
        }
      }
    }

    return downloadData;
  }

  private File getDownloadFile(DownloadData downloadData) {
    String filePath =
            downloadData.getmFileFolder() + "/" + downloadData.getmFileName();
    return new File(filePath);
  }

  public String getPackageName(String absPath) {
    String packageName;
    PackageManager pm = mContext.getPackageManager();
    // Parses the APK file without installing it; a null result, e.g. for a corrupt archive, makes
    // this method return null.
    PackageInfo pkgInfo = pm.getPackageArchiveInfo(absPath, PackageManager.GET_ACTIVITIES);
    if (pkgInfo != null) {
      ApplicationInfo appInfo = pkgInfo.applicationInfo;
      packageName = appInfo.packageName;
      LogUtil.i(TAG, "getPackageName() packageName = ", packageName);
    } else {
      packageName = null;
    }
    return packageName;
  }

  private void deleteDownloadTask(DownloadData downloadData) {
    // 删除Downalod任务
    mHiDownloader.removeDownload(downloadData.getmId());
    File file = getDownloadFile(downloadData);
    if (file.exists()) {
      boolean isDelete = file.delete();
      LogUtil.d(TAG, "onDownloadCompleted() isDelete = ", isDelete);
    }
  }
}
