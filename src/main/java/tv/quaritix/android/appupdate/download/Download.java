/*
 * Downloads an app update package into a folder under a versioned file name, trying a diff patch
 * first and falling back to the full package. run() returns at once if the final file already
 * exists. Otherwise, when the job has a diff reply with a positive size and a URL, it downloads
 * the diff to its own .tmp file, checks its MD5 and patches the installed APK into the final file,
 * returning if that file's MD5 matches. If not, it resumes the full package into another .tmp file
 * with a Range request, checks the MD5 and renames the file into place. The status field is shared
 * with pause() and cancel() to stop the read loops; failures set errorCode and broadcast it one
 * second later through a TimerTask.
 */
package tv.quaritix.android.appupdate.download;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.zalmevik.smartupdate.bspatch.PatchHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import tv.quaritix.android.appupdate.UpgApplication;
import tv.quaritix.android.appupdate.util.AppUpdateUtil;
import tv.quaritix.android.appupdate.util.Md5;
import tv.quaritix.android.appupdate.util.ReportAppUpgradeEvent;

public class Download implements Runnable {

	/**
	 * Used three ways: as the read block size, as the amount re-fetched when resuming, and as a
	 * factor in the free-space margin in checkSpace.
	 */
	private static final int MAX_BUFFER_SIZE = 1024; // size of download
														// buffer

	public static final String STATUSES[] = { "Downloading", "Paused",
			"Complete", "Cancelled", "Error" };
	/**
	 * These codes are also indexes into STATUSES, e.g. COMPLETE = 2 gives "Complete".
	 */
	public static final int DOWNLOADING = 0;
	public static final int PAUSED = 1;
	public static final int COMPLETE = 2;
	public static final int CANCELLED = 3;
	public static final int ERROR = 4;

	private URL url; // download URL
	private long size; // size of download in bytes

	/**
	 * Copied from the job at construction; run reads the diff size from the job itself, so
	 * setDiffSize does not change which path run takes.
	 */
	private long diffSize;

	/**
	 * Write offset in whichever .tmp file is active. It is reset for each phase and sets the start
	 * of the Range header for the full package.
	 */
	private long downloaded; // number of bytes downloaded
	/**
	 * Both read loops go on only while this is DOWNLOADING, so pause, cancel or checkSpace stop a
	 * transfer after its current block.
	 */
	private int status; // current status of download
	private int versionCode;
	private DownloadJob downloadJob;
	private String downloadPath;
	private static final String tag = "AppUpdate- Download";
	/**
	 * Static, so it holds the task from the latest constructor call or the latest scheduled
	 * failure across all instances.
	 */
	public static  TimerTask mTask;
    private Context mContext;
    /**
     * Stays -1 until a failure. 2 means the failure came before or during a read; 0 means a read
     * had succeeded in that step. checkSpace reports 1 through its own broadcast.
     */
    private int errorCode = -1;
    private boolean isSient = false;// 是否静默下载
    /**
     * Set to 2 in the diff phase and 1 in the full phase, and set back to 0 in each phase's
     * finally block.
     */
    private int downloadStyle = 0; //0 为未在下载，1为下载完整包，2为下载差分包

	/**
	 * Takes the version code, total size and diff size from the job. It also replaces the shared
	 * mTask.
	 */
	public Download(Context context,String downloadPath, URL url, DownloadJob downloadJob) {
		this.downloadPath = downloadPath;
		this.url = url;
		this.versionCode = downloadJob.getAppUpgradeReply().getVersionCode();
		this.downloadJob = downloadJob;
		size = downloadJob.getTotalSize();
		diffSize = downloadJob.getmDiffSize();
		downloaded = 0;
		status = DOWNLOADING;
		this.mContext = context;

		mTask = newErrorTask();
	}

	public String getUrl() {
		return url.toString();
	}

	/**
	 * 获取文件总大下
	 * 
	 * @return long
	 */
	public long getSize() {
		return size;
	}

	/**
	 * 获取已下载的文件大小
	 * 
	 * @return long
	 */
	public long getDownloaded() {
		return downloaded;
	}

	/**
	 * 获取下载进度百分比
	 * 
	 * @return float
	 */
	public float getProgress() {
		// Example: 512 of 2048 bytes gives 25.0. With size 0, float division gives NaN or
		// Infinity, not an exception.
		return ((float) downloaded / size) * 100;
	}

	/**
	 * 获得下载状态
	 * 
	 * @return int
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * 暂停下载
	 * 
	 */
	public void pause() {
		// Only sets the flag. The loop exits, the partial .tmp file stays on disk, and a later run
		// resumes from its length.
		status = PAUSED;
		stateChanged();
	}

	/**
	 * 继续下载
	 * 
	 */
	public void resume() {
		// Starts a fresh thread that runs the whole of run() again, including the check for a
		// finished file and the diff attempt.
		status = DOWNLOADING;
		stateChanged();
		download();
	}

	/**
	 * 取消下载
	 * 
	 */
	public void cancel() {
		status = CANCELLED;
		stateChanged();
	}

	/**
	 * 下载发生错误
	 * 
	 */
	private void error(String errorMsg) throws Exception {
		// Throws after marking ERROR, so the caller's catch(Exception) in run sets errorCode and
		// schedules the failure broadcast.
		status = ERROR;
		stateChanged();

		throw new Exception(errorMsg);
	}

	/**
	 * 开始或继续下载
	 * 
	 */
	private void download() {

		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * 获取URL地址中的文件名称
	 * 
	 */
	private String getFileName(URL url) {
		// Used only in log messages: downloadPath plus the last path segment of the URL.
		String fileName = url.getFile();
		return downloadPath + fileName.substring(fileName.lastIndexOf("/") + 1);
	}

	private String getDownloadFileTmpPath() {
		// Example: a URL ending in "app.apk" with versionCode 12 gives downloadPath +
		// "app_12.apk.tmp"; a segment with no dot gives "app_12.tmp".
		String img_name = url.toString().substring(
				url.toString().lastIndexOf("/") + 1, url.toString().length());
		String newFileName;
		if (img_name.lastIndexOf(".") == -1) {
			newFileName = img_name + "_" + versionCode;
		} else {
			String img_preName = img_name.substring(0,
					img_name.lastIndexOf("."));
			String img_lastName = img_name.substring(
					img_name.lastIndexOf(".") + 1, img_name.length());
			newFileName = img_preName + "_" + versionCode + "." + img_lastName;
		}
		return downloadPath + newFileName + ".tmp";
	}

	private String getDownloadDiffFileTmpPath() {
		// Same scheme with "_diff_" inserted, e.g. "app_diff_12.apk.tmp", so the diff and full
		// partial files never share a name.
		String img_name = url.toString().substring(
				url.toString().lastIndexOf("/") + 1, url.toString().length());
		String newFileName;
		if (img_name.lastIndexOf(".") == -1) {
			newFileName = img_name + "_diff_" + versionCode;
		} else {
			String img_preName = img_name.substring(0,
					img_name.lastIndexOf("."));
			String img_lastName = img_name.substring(
					img_name.lastIndexOf(".") + 1, img_name.length());
			newFileName = img_preName + "_diff_" + versionCode + "."
					+ img_lastName;
		}
		return downloadPath + newFileName + ".tmp";
	}

	private String getDownloadFilePath() {
		// Same name as the full .tmp file minus ".tmp". The rename after a verified download and
		// the patch output both land here, and run checks this path first to skip finished work.
		String img_name = url.toString().substring(
				url.toString().lastIndexOf("/") + 1, url.toString().length());
		String newFileName;
		if (img_name.lastIndexOf(".") == -1) {
			newFileName = img_name + "_" + versionCode;
		} else {
			String img_preName = img_name.substring(0,
					img_name.lastIndexOf("."));
			String img_lastName = img_name.substring(
					img_name.lastIndexOf(".") + 1, img_name.length());
			newFileName = img_preName + "_" + versionCode + "." + img_lastName;
		}
		return downloadPath + newFileName;
	}
	
	/**
	 * Records the silent flag and then runs the download on the caller's own thread, unlike
	 * resume().
	 */
	public void run(boolean isSient){
	    this.setSient(isSient);
	    run();
	}

	// Download file.
	@Override
	public void run() {
		// Shared by both phases. Each catch block reads it to tell whether the last read finished.
		int readFlag = 0;
		File downloadPathFile = new File(downloadPath);
		if (!downloadPathFile.exists()) {
			downloadPathFile.mkdirs();
		}
		String downloadFilePath = getDownloadFilePath();
		File downloadFile = new File(downloadFilePath);
		String downloadFileTmpPath = getDownloadFileTmpPath();
		File downloadTmpFile = new File(downloadFileTmpPath);
		String downloadDiffFileTmpPath = getDownloadDiffFileTmpPath();
		File downloadTmpDiffFile = new File(downloadDiffFileTmpPath);
		
		// A file at the final path counts as already verified, so nothing is fetched.
		if (downloadFile.exists()) {
			print("!!!!!!DownloadFile(Path:" + downloadFilePath
					+ ") From URL(" + url
					+ ") download Finished last time... return Directly!");
		} else {
            RandomAccessFile file = null;
            InputStream stream = null;
            HttpURLConnection conn = null;
			//1.先判断是否有差分包，判断是否需要提供差分包。
			if(downloadJob.getAppDiffUpgradeReply()!=null && downloadJob.getmDiffSize()>0 &&!SDKUtil.isEmpty(downloadJob.getAppDiffUpgradeReply().getDownloadUrl())) {
				ReportAppUpgradeEvent.getReportAppUpgradeEvent()
				.reportAppUpgradeEvent(ReportAppUpgradeEvent.START_DOWNLOAD);
				try {
					URL difUrl = new URL(downloadJob.getAppDiffUpgradeReply().getDownloadUrl());
					conn = (HttpURLConnection) difUrl.openConnection();
					// Timeouts are 6 seconds to connect and 8 seconds per read.
					conn.setConnectTimeout(1000 * 6);// 设置超时时间
					conn.setReadTimeout(1000 * 8);// 读取超时
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Accept-Language", "zh-CN");
					conn.setRequestProperty("Referer", url.toString());
					conn.setRequestProperty("Charset", "UTF-8");
					conn.connect();
					print("diff start connect:");
					int responseCode = conn.getResponseCode();
					System.out.println("responseCode=" + responseCode);
					print("diff responseCode from connect url is:" + responseCode);
					// Any code other than 200 or 206 throws into catch(Exception), which sets
					// errorCode 2; run then falls through to the full download.
					if (conn.getResponseCode() != 200
							&& conn.getResponseCode() != 206) {
						throw new Exception("diff ResponseCode from server connect Error");
					}
					this.setDownloadStyle(2);
					// The diff is always fetched from offset 0 with no Range header, so an
					// interrupted diff restarts.
					downloaded = 0;
					file = new RandomAccessFile(downloadTmpDiffFile, "rw");
					file.seek(downloaded);
					stream = conn.getInputStream();
					// Unlike the full loop, this loop is not capped by a size and reads until the
					// stream ends.
					while (status == DOWNLOADING) {
						byte buffer[] = new byte[MAX_BUFFER_SIZE];
						if (status == CANCELLED) {
							break;
						}
						readFlag = 0; // 读取标志，1 表示已读到数据
						int read = stream.read(buffer);
						if (read == -1) {
							break;
						} else {
							readFlag = 1;
						}
						file.write(buffer, 0, read);

						downloaded += read;

						checkSpace();
					}
					// Cancelling here returns before the full download; the finally block still
					// closes the file, stream and connection.
					if (status == CANCELLED) {
						ReportAppUpgradeEvent
								.getReportAppUpgradeEvent()
								.reportAppUpgradeEvent(
										ReportAppUpgradeEvent.CANCEL_DOWNLOAD);
						file.close();
						return;
					} else {
						if (status == DOWNLOADING) {
                            print(getFileName(url) + "...Download diff Task Finished....."
                                    + difUrl.toString());
                            file.close();
                            print("Md5.md5sum(downloadDiffFileTmpPath)=" + Md5.md5sum(downloadDiffFileTmpPath));
                            print("downloadJob.getAppDiffUpgradeReply().getCheckSum()"+ downloadJob.getAppDiffUpgradeReply().getCheckSum());
                            // On a checksum mismatch the diff .tmp file is deleted and an event is
                            // reported, then the full download runs.
                            if (!Md5.md5sum(downloadDiffFileTmpPath).equals(
                                    downloadJob.getAppDiffUpgradeReply().getCheckSum())){
                                downloadTmpDiffFile.delete();
                                ReportAppUpgradeEvent.getReportAppUpgradeEvent().reportAppUpgradeEvent(ReportAppUpgradeEvent.DIFF_ERROR);
                            } else {
									PatchHelper pathHelper = PatchHelper
											.getInstance(UpgApplication.getContext());
									// Builds the final file from the currently installed APK of
									// this app's own package plus the downloaded diff.
									pathHelper.patchFile(pathHelper.getApkFilePath(UpgApplication.getContext().getPackageName()),
                                            downloadFilePath, downloadDiffFileTmpPath);
                                    print("downloadFilePath="+downloadFilePath);
									
								print("Md5.md5sum(downloadFilePath)"
										+ Md5.md5sum(downloadFilePath));
                                print("downloadJob.getAppUpgradeReply().getCheckSum()="+downloadJob.getAppUpgradeReply().getCheckSum());
									// Success is decided by the full package's checksum, not the
									// diff's. A match ends run, so the full download is skipped.
									if(Md5.md5sum(downloadFilePath).equals(downloadJob.getAppUpgradeReply().getCheckSum())){
										status = COMPLETE;
										stateChanged();
										return;
									}else{
                                        ReportAppUpgradeEvent.getReportAppUpgradeEvent()
                                        .reportAppUpgradeEvent(ReportAppUpgradeEvent.DIFF_ERROR);

										// Removing the bad patched file matters because its mere
										// existence would make the next run skip downloading.
										downloadFile.delete();
										downloadTmpDiffFile.delete();
									}
								}
                        }
					}
				} catch (IOException e) {
					// Here errorCode is only recorded, with no broadcast, because the full
					// download follows.
					if(readFlag == 0){
						errorCode = 2;//差分包下载错误
					}else if(readFlag == 1){
						//存在磁盘层面
						errorCode = 0;
					}
					print("IOException Happened in downloading diff process: " + e.getMessage());
				}catch(Exception e){
					print("Exception Happened in downloading diff process: " + e.getMessage());
					errorCode = 2;//差分包下载错误
				}finally {
					this.setDownloadStyle(0);
					if (file != null) {
						try {
							file.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (stream != null) {
						try {
							stream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
			// To resume, the offset backs off one buffer. Example: 10,240 bytes on disk gives a
			// restart at 9,216, and the last block is written again. A file under 1,024 bytes
			// restarts at 0.
			if (downloadTmpFile.exists()) {
				long lastDownloadSize = downloadTmpFile.length();
				print("!!!!!!Tmp File(Path:" + downloadFileTmpPath
						+ ") is exist, last download's action hasn't finished. BorkenPoint:"
						+ lastDownloadSize);
				downloaded = lastDownloadSize - MAX_BUFFER_SIZE;
				if (downloaded < 0) {
					downloaded = 0;
				}
			} else {
				print("!!!!!!Tmp File(Path:" + downloadFileTmpPath
						+ ") is not exist, it is a new download action.");
				downloaded = 0;
			}
			// Saves the full-package style "1" under key "diff" in the "upgrade" preferences.
			// commit() writes it before the request starts.
			ReportAppUpgradeEvent.updategStyle = "1";
			SharedPreferences diffPreferences = UpgApplication.getContext().getSharedPreferences("upgrade", 0);
			SharedPreferences.Editor diffEditor = diffPreferences.edit();
			diffEditor.putString("diff", ReportAppUpgradeEvent.updategStyle);
			diffEditor.commit();
			ReportAppUpgradeEvent.getReportAppUpgradeEvent()
					.reportAppUpgradeEvent(ReportAppUpgradeEvent.START_DOWNLOAD);
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(1000 * 6);// 设置超时时间
				conn.setReadTimeout(1000 * 8);// 读取超时
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept-Language", "zh-CN");
				conn.setRequestProperty("Referer", url.toString());
				conn.setRequestProperty("Charset", "UTF-8");
				// Example: downloaded 9,216 and size 20,000 give "bytes=9216-19999".
				conn.setRequestProperty("Range", "bytes=" + downloaded + "-"
						+ (size - 1));
				conn.connect();
				print("start connect:");
				int responseCode = conn.getResponseCode();
				System.out.println("responseCode=" + responseCode);
				print("responseCode from connect url is:" + responseCode);
				if (conn.getResponseCode() != 200
						&& conn.getResponseCode() != 206) {
					error("ResponseCode from server connect Error");
				}
				// A 200 means the whole body is coming, not a range, so writing must start at
				// offset 0 to keep the file aligned.
				if (responseCode == 200) {
					downloaded = 0;
				}
				setDownloadStyle(1);
				file = new RandomAccessFile(downloadFileTmpPath, "rw");
				file.seek(downloaded);
				stream = conn.getInputStream();
				while (status == DOWNLOADING) {
					byte buffer[];
					// Stops at size even if the server sends more. The last buffer shrinks to fit,
					// e.g. 300 bytes left gives a 300-byte read. With size 0 the loop ends at
					// once.
					if (size - downloaded <= 0) {
						break;
					}
					if (size - downloaded > MAX_BUFFER_SIZE) {
						buffer = new byte[MAX_BUFFER_SIZE];
					} else {
						buffer = new byte[(int) (size - downloaded)];
					}
					if (status == CANCELLED) {
						break;
					}
					readFlag = 0; // 读取标志，1 表示已读到数据
					int read = stream.read(buffer);
					if (read == -1) {
						break;
					} else {
						readFlag = 1;
					}
					file.write(buffer, 0, read);

					downloaded += read;

					checkSpace();
				}
				if (status == CANCELLED) {
					ReportAppUpgradeEvent
							.getReportAppUpgradeEvent()
							.reportAppUpgradeEvent(
									ReportAppUpgradeEvent.CANCEL_DOWNLOAD);
					file.close();
				} else {
					if (status == DOWNLOADING) {
						print(getFileName(url) + "...Download Task Finished....."
								+ url.toString());
						file.close();
						// A mismatch deletes the .tmp file so the next attempt starts fresh, then
						// throws through error().
						if (!Md5.md5sum(downloadFileTmpPath).equals(
								downloadJob.getAppUpgradeReply().getCheckSum())) {
							downloadTmpFile.delete();
							error("Checksum of downloaded file does not match");
						}
						// downloaded is set to size so getProgress reports 100. The rename to the
						// final path is what lets later runs return early.
						status = COMPLETE;
						stateChanged();
						downloaded = size;
						File tmpFile = new File(downloadFileTmpPath);
						tmpFile.renameTo(new File(getDownloadFilePath()));
					}
				}
			} catch (IOException e) {
				// This phase also marks ERROR and schedules the delayed broadcast, since no
				// fallback remains.
				if(readFlag == 0){
					errorCode = 2;//全量包下载错误
				}else if(readFlag == 1){
					//存在磁盘层面
					errorCode = 0;
				}
				if (status != ERROR) {
					status = ERROR;
					stateChanged();
				}
                print("IOException Happened in downloading process: "+e.getMessage());
                try {
                        // Each failure creates a new Timer and task. The broadcast carries this
                        // package name and errorCode one second later.
                        new Timer().schedule(mTask = newErrorTask(), 1000*1);
				}catch (Exception e1){
					
				}
			}catch(Exception e){
				if (status != ERROR) {
					status = ERROR;
					stateChanged();
				}
				print("Exception Happened in downloading process: "+e.getMessage());
				errorCode = 2;//全量下载错误
                try {
                        new Timer().schedule(mTask = newErrorTask(), 1000*1);
				} catch (Exception e1) {

				}

			}finally {
				this.setDownloadStyle(0);
				if (file != null) {
					try {
						file.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	private TimerTask newErrorTask() {
		return new TimerTask() {

			@Override
			public void run() {
				Intent i = new Intent();
				i.setAction("com.zalmevik.hicloud.update.startdownload"+mContext.getPackageName());
				i.putExtra("packagename", mContext.getPackageName());
				i.putExtra("error",errorCode);
				mContext.sendBroadcast(i);
			}
		};
	}

	private void checkSpace() {
		// The margin is 50 × 1024 × 1024 = 52,428,800 bytes added to the full size, even during
		// the diff phase.
		if (!isEnoughForDownload(size+50* MAX_BUFFER_SIZE * MAX_BUFFER_SIZE)){
			Intent i = new Intent();
			i.setAction("com.zalmevik.hicloud.update.startdownload"+mContext.getPackageName());
			i.putExtra("packagename", mContext.getPackageName());
			i.putExtra("error",1); //磁盘空间不足
			mContext.sendBroadcast(i);
			// Only the flag changes, with no exception, so the loop just stops. The status stays
			// ERROR, so a later full-package loop in the same run reads nothing either.
			status = ERROR;
		}
	}
	
	//检测是否空间足够
	private boolean isEnoughForDownload(long size){
		boolean flag = false;
		// Disk type 1 checks flash and 2 checks the SD card. Any other value returns false, so
		// checkSpace reports too little space.
		int diskType = UpgApplication.getInstance().getFilePathInfo().getDiskType();
		switch (diskType) {
		case 1:
			flag = AppUpdateUtil.isFlashEnoughForDownload(size);
			break;
		case 2:
			flag = AppUpdateUtil.isSDCardEnoughForDownload(size);
			break;

		default:
			break;
		}
		return flag;
	}

	/**
	 * 通知状态改变
	 */
	private void stateChanged() {
		// Only logs the numeric status. No listener is notified here.
		print("---------DownloadTask's Status change to " + status);
	}

	public static void main(String[] args) {
	}

	public void print(String msg) {
		Log.i(tag, msg);
	}

    /**
     * Stored by run(boolean) and exposed here; the download steps in this class do not consult it.
     */
    public boolean isSient() {
        return isSient;
    }

    public void setSient(boolean isSient) {
        this.isSient = isSient;
    }

	/**
	 * Lets other code see which phase is active: 0 idle, 1 full, 2 diff.
	 */
	public int getDownloadStyle() {
		return downloadStyle;
	}

	public void setDownloadStyle(int downloadStyle) {
		this.downloadStyle = downloadStyle;
	}

	public long getDiffSize() {
		return diffSize;
	}

	public void setDiffSize(long diffSize) {
		this.diffSize = diffSize;
	}

	public DownloadJob getDownloadJob() {
		return downloadJob;
	}

	public void setDownloadJob(DownloadJob downloadJob) {
		this.downloadJob = downloadJob;
	}
}
