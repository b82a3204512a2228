/*
 * Downloads an app update on a background worker and, when it verifies, hands it to silent install
 * or leaves it for later install. It first tries a diff: it downloads the patch, checks its MD5,
 * patches the installed package's APK into the target path and checks the result's MD5. If that
 * does not end in a completed, cancelled, paused or out-of-space stage, it falls back to the full
 * APK. Each download gets up to three attempts through a ranged HTTP download that resumes partial
 * files. A static stage value is shared with other code, which can set it to pause or cancel the
 * read loop; progress and the final stage are posted on EventBus.
 */
package tv.quaritix.android.appupdate.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalmevik.smartupdate.bspatch.PatchHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

import tv.quaritix.android.appupdate.R;
import tv.quaritix.android.appupdate.bean.AppUpdateInfo;
import tv.quaritix.android.appupdate.global.ConstantUpg.DownloadStage;
import tv.quaritix.android.appupdate.global.ConstantUpg.DownloadType;
import tv.quaritix.android.appupdate.global.ConstantUpg.IDownloadResultCode;
import tv.quaritix.android.appupdate.global.ConstantUpg.IEventCode;
import tv.quaritix.android.appupdate.global.ConstantUpg.InstallMod;
import tv.quaritix.android.appupdate.global.ConstantUpg.UpdategStyle;
import tv.quaritix.android.appupdate.global.Global;
import tv.quaritix.android.appupdate.install.SilenceInstallService;
import tv.quaritix.android.appupdate.report.EventReporter;
import tv.quaritix.android.appupdate.utils.AppUpdateUtil;
import tv.quaritix.android.appupdate.utils.SUSLog;

/**
 * IntentService runs onHandleIntent for queued intents one at a time on its own worker thread, so
 * the static stage below is read there while other threads may change it.
 */
public class DownloadService extends IntentService
{

	private static final String TAG = "DownloadService";

	/**
	 * Copied from the update info in onHandleIntent and written to preferences by storeSp.
	 */
	private int newversionCode = 0;

	private AppUpdateInfo mAppUpdateInfo;

	private static final int SOCKET_CONNECT_TIMEOUT = 6000;
	private static final int SOCKET_READ_TIMEOUT = 8000;

	/**
	 * Static so that the public accessors let other components read the stage and change it
	 * mid-download; the read loop in downloadFile stops once it is no longer a downloading stage.
	 */
	private static int downloadStage;

	/**
	 * Used both as the read buffer size and as how many bytes are re-requested when a partial file
	 * is resumed.
	 */
	private static final int MAX_BUFFER_SIZE = 8 * 1024;
	

	/**
	 * Set while the diff path fails and read by downloadFile to pick the message shown during the
	 * fallback full download.
	 */
	private static int diffFailReason = 0;

	private interface IDiffFailReason {
		static final int DIFF_DOWNLOAD_FAIL = 1;
		static final int DIFF_CHECK_FAIL = 2;
		static final int DIFF_PATCH_FAIL = 3;
	}
 
	/**
	 * The name is passed to IntentService for its worker thread.
	 */
	public DownloadService()
	{
		super("DownloadService");
	}

	/**
	 * The extra key must match the one onHandleIntent reads; AppUpdateInfo travels as a
	 * Serializable extra.
	 */
	public static void NewDownloadTask(Context context, AppUpdateInfo appUpdateInfo)
	{
		SUSLog.d(TAG, "NewDownloadTask context = " + context + " appUpdateInfo = " + appUpdateInfo);
		Intent newIntent = new Intent(context, DownloadService.class);
		newIntent.putExtra("AppUpdateInfo", appUpdateInfo);
		context.startService(newIntent);
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		SUSLog.d(TAG, "in DownloadService");
		// Stays -1 only if no download is attempted; each attempt overwrites it with
		// downloadFile's result, 0 meaning success.
		int errorCode = -1;

		if (intent != null)
		{
			mAppUpdateInfo = (AppUpdateInfo) intent.getSerializableExtra("AppUpdateInfo");
			if (mAppUpdateInfo == null)
			{
				SUSLog.d(TAG, "Warning! mAppUpdateInfo is null");
				return;
			}

			// Without a diff URL the upgrade is marked as non-diff before any download starts.
			if(TextUtils.isEmpty(mAppUpdateInfo.getDiffDownwloadUrl())) {
				Global.setIsDiffUpgrade(false);
			}
			
			newversionCode = mAppUpdateInfo.getTargetVersionCode();
			if (null != mAppUpdateInfo)
			{
				// Fills in the download and temp paths on the info object; every path getter used
				// below depends on this running first.
				AppUpdateUtil.initDownloadPath(this, mAppUpdateInfo);
				String targetPackageName = mAppUpdateInfo.getPackageName();

				// An APK already at the final path skips downloading and is only checked against
				// its MD5 in the else branch.
				if (!AppUpdateUtil.isFileExists(mAppUpdateInfo.getDownloadApkPath()))
				{
					(new File(mAppUpdateInfo.getDownloadApkPath())).delete();

					// The diff route needs both a URL and a positive size; otherwise only the full
					// APK is fetched.
					if (!TextUtils.isEmpty(mAppUpdateInfo.getDiffDownwloadUrl())
							&& mAppUpdateInfo.getDiffSize() > 0)
					{
						EventReporter.reportInfo(IEventCode.DOWNLOAD_DIFF_BEGIN, Integer.MIN_VALUE);
						
						// diff
						for (int loop = 0; loop < 3; loop++) {
							// Reset before each attempt because a failed attempt leaves NET_ERROR,
							// and downloadFile only reads while the stage is a downloading one.
							setDownloadStage(DownloadStage.DOWNLOADINGDIFF);
							errorCode = downloadFile(
									mAppUpdateInfo.getDownloadDiffTempPath(),
									mAppUpdateInfo.getDiffDownwloadUrl(),
									mAppUpdateInfo.getDiffSize(),
									DownloadType.DIFFDOWNLOAD);
							// Still DOWNLOADINGDIFF means the attempt was not stopped by an error,
							// pause, cancel or lack of space; the break below ends retries
							// whatever the checks find.
							if (DownloadStage.DOWNLOADINGDIFF == getDownloadStage()) {
								EventReporter.reportInfo(IEventCode.DOWNLOAD_DIFF_SUCCESS, Integer.MIN_VALUE);
										
								// check diff md5
								if (AppUpdateUtil.checkMd5(
										mAppUpdateInfo.getDownloadDiffTempPath(),
										mAppUpdateInfo.getDiffMD5())) {
									if (mAppUpdateInfo.getDiffMD5() != null) {
										EventReporter.reportInfo(IEventCode.CHECK_DIFF_SUCCESS, Integer.MIN_VALUE);
									}

									// do diff
									int diffCode = PatchHelper.getInstance(this).patchFile(
											PatchHelper.getInstance(this).getApkFilePath(targetPackageName),
											mAppUpdateInfo.getDownloadApkPath(),
											mAppUpdateInfo.getDownloadDiffTempPath());

									// A nonzero patch result is only reported; the target MD5
									// check below decides whether the diff route succeeded.
									if (diffCode != 0)
									{
										EventReporter.reportInfo(IEventCode.DIFF_PATCH_FAIL, diffCode);
									}

									// check target apk md5
									if (AppUpdateUtil.checkMd5(mAppUpdateInfo.getDownloadApkPath(),
											mAppUpdateInfo.getApkMD5()))
									{
										if (mAppUpdateInfo.getApkMD5() != null)
										{
											EventReporter.reportInfo(IEventCode.CHECK_APK_SUCCESS, Integer.MIN_VALUE);
										}
										setDownloadStage(DownloadStage.COMPLETE);
										
										AppUpdateUtil.chmodFile(mAppUpdateInfo.getDownloadApkPath());
										storeSp(UpdategStyle.DIFF);
									}
									else // patched apk md5 check fail
									{
										EventReporter.reportError(IEventCode.CHECK_APK_FAIL, Integer.MIN_VALUE);
										// The stage stays DOWNLOADINGDIFF, so the fallback full
										// download below still runs.
										diffFailReason = IDiffFailReason.DIFF_PATCH_FAIL;
										(new File(mAppUpdateInfo.getDownloadApkPath()))
												.delete();
									}
								}
								else
								{
									EventReporter.reportError(IEventCode.CHECK_DIFF_FAIL, Integer.MIN_VALUE);
									
									// Also leaves the stage at DOWNLOADINGDIFF, which triggers the
									// fallback.
									diffFailReason = IDiffFailReason.DIFF_CHECK_FAIL;
								}
								
								SUSLog.d(TAG, "delete diff file:" + mAppUpdateInfo.getDownloadDiffTempPath());
								(new File(mAppUpdateInfo.getDownloadDiffTempPath())).delete();

								break;
							} else if (DownloadStage.CANCELLED == getDownloadStage()
									|| DownloadStage.PAUSEDDIFF == getDownloadStage()
									|| DownloadStage.OUTSPACE == getDownloadStage()) {
								SUSLog.d(TAG, "getDownloadStage() = " + getDownloadStage());
								break;
							}
						}

						// Uses the last attempt's result; a successful download followed by a
						// failed MD5 check leaves 0 here and keeps the earlier check or patch
						// reason.
						if (errorCode != 0) {
							EventReporter.reportError(IEventCode.DOWNLOAD_DIFF_FAIL, errorCode);
							diffFailReason = IDiffFailReason.DIFF_DOWNLOAD_FAIL;
						}

						// Any other stage, such as NET_ERROR after three failed attempts or
						// DOWNLOADINGDIFF after a failed check, falls back to the full APK.
						if ((getDownloadStage() != DownloadStage.COMPLETE)
								&& (getDownloadStage() != DownloadStage.CANCELLED)
								&& (getDownloadStage() != DownloadStage.PAUSEDDIFF)
								&& (getDownloadStage() != DownloadStage.OUTSPACE))
						{
							// The upgrade is no longer counted as a diff upgrade once the fallback
							// starts.
							Global.setIsDiffUpgrade(false);
							EventReporter.reportInfo(IEventCode.DOWNLOAD_APK_BEGIN, Integer.MIN_VALUE);
							for (int loop = 0; loop < 3; loop++)
							{
								setDownloadStage(DownloadStage.DOWNLOADINGAPK);
								// DIFFTOCOMPDOWNLOAD makes downloadFile show a message chosen from
								// diffFailReason.
								errorCode = downloadFile(
										mAppUpdateInfo.getDownloadApkTempPath(),
										mAppUpdateInfo.getApkDownloadUrl(),
										mAppUpdateInfo.getApkSize(),
										DownloadType.DIFFTOCOMPDOWNLOAD);
								if (DownloadStage.DOWNLOADINGAPK == getDownloadStage())
								{
									// The APK is written to a temp path and moved to the final
									// path only after a complete download, so the final path is
									// never a partial file.
									EventReporter.reportInfo(IEventCode.DOWNLOAD_APK_SUCCESS, Integer.MIN_VALUE);
									(new File(mAppUpdateInfo.getDownloadApkTempPath()))
											.renameTo(new File(mAppUpdateInfo.getDownloadApkPath()));

									// check target apk md5
									if (AppUpdateUtil.checkMd5(mAppUpdateInfo.getDownloadApkPath(),
											mAppUpdateInfo.getApkMD5()))
									{
										if (mAppUpdateInfo.getApkMD5() != null)
										{
											EventReporter.reportInfo(IEventCode.CHECK_APK_SUCCESS, Integer.MIN_VALUE);
										}
										// Records COMPLETE as the report type, unlike the diff
										// route which records DIFF.
										storeSp(UpdategStyle.COMPLETE);

										AppUpdateUtil.chmodFile(mAppUpdateInfo.getDownloadApkPath());
										setDownloadStage(DownloadStage.COMPLETE);
									}
									else // apk md5 check fail
									{
										// MD5_ERROR and clearing sIsUpgrading end this upgrade;
										// the bad file is removed so the next run downloads again.
										setDownloadStage(DownloadStage.MD5_ERROR);
										Global.sIsUpgrading = false;
										EventReporter.reportError(IEventCode.CHECK_APK_FAIL, Integer.MIN_VALUE);
										(new File(mAppUpdateInfo.getDownloadApkPath())).delete();
									}

									break;
								}
								else
								{
									if (DownloadStage.CANCELLED == getDownloadStage()
											|| DownloadStage.PAUSEDAPK == getDownloadStage()
											|| DownloadStage.OUTSPACE == getDownloadStage())
									{
										SUSLog.d(TAG, "getDownloadStage() = " + getDownloadStage());
										break;
									}
								}
							}

							if (errorCode != 0)
							{
								EventReporter.reportError(IEventCode.DOWNLOAD_APK_FAIL, errorCode);
							}
							// Posts the final stage with no progress or text so listeners see how
							// the download ended.
							progressEvent(0, 0, null);
						}
						else
						{
							progressEvent(0, 0, null);
						}
					}
					else
					{
						EventReporter.reportInfo(IEventCode.DOWNLOAD_APK_BEGIN, Integer.MIN_VALUE);
						// Same retry pattern as the fallback, but with COMPDOWNLOAD so the plain
						// downloading message is shown.
						for (int loop = 0; loop < 3; loop++)
						{
							setDownloadStage(DownloadStage.DOWNLOADINGAPK);
							errorCode = downloadFile(
									mAppUpdateInfo.getDownloadApkTempPath(),
									mAppUpdateInfo.getApkDownloadUrl(),
									mAppUpdateInfo.getApkSize(),
									DownloadType.COMPDOWNLOAD);
							if (DownloadStage.DOWNLOADINGAPK == getDownloadStage())
							{
								EventReporter.reportInfo(IEventCode.DOWNLOAD_APK_SUCCESS, Integer.MIN_VALUE);
								(new File(mAppUpdateInfo.getDownloadApkTempPath()))
										.renameTo(new File(mAppUpdateInfo.getDownloadApkPath()));

								// check target apk md5
								if (AppUpdateUtil.checkMd5(mAppUpdateInfo.getDownloadApkPath(),
										mAppUpdateInfo.getApkMD5()))
								{
									if (mAppUpdateInfo.getApkMD5() != null)
									{
										EventReporter.reportInfo(IEventCode.CHECK_APK_SUCCESS, Integer.MIN_VALUE);
									}
									storeSp(UpdategStyle.COMPLETE);

									AppUpdateUtil.chmodFile(mAppUpdateInfo.getDownloadApkPath());
									setDownloadStage(DownloadStage.COMPLETE);
								}
								else // apk md5 check fail
								{
									setDownloadStage(DownloadStage.MD5_ERROR);
									Global.sIsUpgrading = false;
									EventReporter.reportError(IEventCode.CHECK_APK_FAIL, Integer.MIN_VALUE);
									(new File(mAppUpdateInfo.getDownloadApkPath())).delete();
								}

								break;
							}
							else
							{
								if (DownloadStage.CANCELLED == getDownloadStage()
										|| DownloadStage.PAUSEDAPK == getDownloadStage()
										  || DownloadStage.OUTSPACE == getDownloadStage())
								{
									SUSLog.d(TAG, "getDownloadStage() = " + getDownloadStage());
									break;
								}
							}
						}

						if (errorCode != 0)
						{
							EventReporter.reportError(IEventCode.DOWNLOAD_APK_FAIL, errorCode);
						}
						progressEvent(0, 0, null);
					}
				}
				else
				{
					// Counts as verified when no MD5 is given, so a present file with a null MD5
					// is accepted as is.
					boolean apkVerified = true;
					if (mAppUpdateInfo.getApkMD5() != null)
					{
						if (AppUpdateUtil.checkMd5(mAppUpdateInfo.getDownloadApkPath(),
								mAppUpdateInfo.getApkMD5()))
						{
							EventReporter.reportInfo(IEventCode.CHECK_APK_SUCCESS, Integer.MIN_VALUE);
						}
						else
						{
							EventReporter.reportError(IEventCode.CHECK_APK_FAIL, Integer.MIN_VALUE);
							apkVerified = false;
						}
					}
					if (apkVerified)
					{
						setDownloadStage(DownloadStage.COMPLETE);
					}
					else // existing apk md5 check fail
					{
						setDownloadStage(DownloadStage.MD5_ERROR);
						Global.sIsUpgrading = false;
						(new File(mAppUpdateInfo.getDownloadApkPath())).delete();
					}
					progressEvent(0, 0, null);
				}

				// a network error or a full disk ends this upgrade, as a checksum error does
				if (getDownloadStage() == DownloadStage.NET_ERROR || getDownloadStage() == DownloadStage.OUTSPACE)
				{
					Global.sIsUpgrading = false;
				}

				// Silent install starts only for a completed download whose install method is
				// SILENT; other methods leave the file in place.
				if ((mAppUpdateInfo.getInstallMethod() == InstallMod.SILENT)
						&& (getDownloadStage() == DownloadStage.COMPLETE))
				{
					SilenceInstallService.NewSilenceInstallTask(this,
							mAppUpdateInfo.getDownloadApkPath());
				}
			}
		}

	}

	/**
	 * Returns 0 on success or an IDownloadResultCode; failure stages are set here so the caller's
	 * retry loop can decide what to do next.
	 */
	private int downloadFile(String downloadTempFilePath, String downloadUrl, long fileSize, int fileType)
	{
		SUSLog.d(TAG, "downloadFile downloadTempFilePath = " + downloadTempFilePath
				+ " downloadUrl = " + downloadUrl + " apkSize = " + fileSize + " diffFlag = " + fileType);

		URL url;
		HttpURLConnection connection = null;
		RandomAccessFile fos = null;
		InputStream bis = null;
		long process = 0;
		int errorCode = 0;

		File tmpFile = new File(downloadTempFilePath);

		try
		{
			try
			{
				url = new URL(downloadUrl);
			}
			catch (MalformedURLException e)
			{
				SUSLog.d(TAG, "MalformedURLException occurred");
				e.printStackTrace();
				errorCode = IDownloadResultCode.MALFORMED_URL_EXCEPTION;
				return errorCode;
			}
			connection = (HttpURLConnection) url.openConnection();
			if (connection == null) {
				SUSLog.d(TAG, "connection is null");
				errorCode = IDownloadResultCode.OPENCONNECT_FAIL;
				return errorCode;
			}
			
			// Connect timeout is 6 s and read timeout 8 s, so a stalled server ends the attempt
			// with an IOException.
			connection.setConnectTimeout(SOCKET_CONNECT_TIMEOUT);
			connection.setReadTimeout(SOCKET_READ_TIMEOUT);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept-Language", "zh-CN");
			connection.setRequestProperty("Referer", url.toString());
			connection.setRequestProperty("Charset", "UTF-8");

			// resume one buffer before the end of the partial file
			if (tmpFile.exists())
			{
				long localDownloadSize = tmpFile.length();
				if (localDownloadSize > MAX_BUFFER_SIZE)
				{
					process = localDownloadSize - MAX_BUFFER_SIZE;
				}
				else
				{
					process = 0;
				}
			}

			// Example: fileSize 50000 and process 11808 send "bytes=11808-49999".
			connection.setRequestProperty("Range", "bytes=" + process + "-" + (fileSize - 1));
			if (DownloadType.DIFFDOWNLOAD == fileType)
			{
				progressEvent(process, fileSize, getResources().getString(R.string.upg_download_diff));
			}
			else if (DownloadType.DIFFTOCOMPDOWNLOAD == fileType)
			{
				SUSLog.d(TAG, "diffFailReason = " + diffFailReason);
				// Checked in this order, so any value other than the download or check reason,
				// including 0, shows the patch-failure message.
				if (diffFailReason == IDiffFailReason.DIFF_DOWNLOAD_FAIL) {
					progressEvent(process, fileSize, getResources().getString(R.string.upg_download_diff_download_fail_and_complete));
				} else if (diffFailReason == IDiffFailReason.DIFF_CHECK_FAIL) {
					progressEvent(process, fileSize, getResources().getString(R.string.upg_download_diff_check_fail_and_complete));
				} else {
					progressEvent(process, fileSize, getResources().getString(R.string.upg_download_diff_patch_fail_and_complete));
				}
			}
			else
			{
				progressEvent(process, fileSize, getResources().getString(R.string.upg_downloading));
			}

			connection.connect();

			SUSLog.d(TAG, "connection.connect()");

			int responseCode = connection.getResponseCode();

			SUSLog.d(TAG, "responseCode=" + responseCode);

			// Any status other than 200 or 206 sets NET_ERROR, which makes the caller try again.
			if ((responseCode == HttpURLConnection.HTTP_OK) || (responseCode == HttpURLConnection.HTTP_PARTIAL))
			{
				if (responseCode == HttpURLConnection.HTTP_OK)
				{
					// A 200 reply carries the whole file, so writing restarts at offset 0 instead
					// of the resume offset.
					process = 0;
				}
				// Mode "rw" keeps bytes already on disk, so seeking to process overwrites only the
				// overlap and appends the rest.
				fos = new RandomAccessFile(tmpFile, "rw");
				fos.seek(process);
			}
			else
			{
				setDownloadStage(DownloadStage.NET_ERROR);
				errorCode = IDownloadResultCode.RESPONSE_INCORRECT;
				return errorCode;
			}

			bis = connection.getInputStream();
			if (bis == null)
			{
				SUSLog.d(TAG, "stream is null");
				errorCode = IDownloadResultCode.GET_INPUTSTREAM_FAIL;
				return errorCode;
			}

			byte[] buffer = new byte[MAX_BUFFER_SIZE];

			long startTime = System.currentTimeMillis();
			long lastTime = startTime;
			// Checked before every read, so a pause or cancel set elsewhere takes effect within
			// one buffer.
			while (((DownloadStage.DOWNLOADINGDIFF == getDownloadStage()) || 
					(DownloadStage.DOWNLOADINGAPK == getDownloadStage()))
					&& DownloadStage.CANCELLED != getDownloadStage() 
					&& DownloadStage.PAUSEDAPK != getDownloadStage()
					&& DownloadStage.PAUSEDDIFF != getDownloadStage())
			{
				int size = bis.read(buffer);
				// End of stream counts as a finished download; the byte count is not compared with
				// fileSize.
				if (size == -1)
				{
					progressEvent(process, fileSize, getResources().getString(R.string.upg_download_complete));
					break;
				}
				fos.write(buffer, 0, size);
				process += size;
				startTime = System.currentTimeMillis();
				// Progress is posted at most about once every 1.3 s to limit event traffic.
				if ((startTime - lastTime) > 1300)
				{
					lastTime = startTime;
					SUSLog.d(TAG, "Update UI downloadedSize = " + process);
					if (DownloadType.DIFFDOWNLOAD == fileType)
					{
						progressEvent(process, fileSize, getResources().getString(R.string.upg_download_diff));
					}
					else if (DownloadType.DIFFTOCOMPDOWNLOAD == fileType)
					{
						SUSLog.d(TAG, "diffFailReason = " + diffFailReason);
						if (diffFailReason == IDiffFailReason.DIFF_DOWNLOAD_FAIL) {
							progressEvent(process, fileSize, getResources().getString(R.string.upg_download_diff_download_fail_and_complete));
						} else if (diffFailReason == IDiffFailReason.DIFF_CHECK_FAIL) {
							progressEvent(process, fileSize, getResources().getString(R.string.upg_download_diff_check_fail_and_complete));
						} else {
							progressEvent(process, fileSize, getResources().getString(R.string.upg_download_diff_patch_fail_and_complete));
						}
					}
					else
					{
						progressEvent(process, fileSize, getResources().getString(R.string.upg_downloading));
					}
				}

				// Free space is checked after each buffer; OUTSPACE ends the loop and the caller
				// stops retrying.
				if (!AppUpdateUtil.isFlashEnoughForDownload(fileSize))
				{
					setDownloadStage(DownloadStage.OUTSPACE);
					break;
				}
			}

			// a cancelled download is reported with its own code
			if (DownloadStage.CANCELLED == getDownloadStage()
					|| DownloadStage.PAUSEDAPK == getDownloadStage()
					|| DownloadStage.PAUSEDDIFF == getDownloadStage())
			{
				// Pause stages get the same USER_CANCEL code as a cancel.
				errorCode = IDownloadResultCode.USER_CANCEL;
			}

		} catch (MalformedURLException e) {
			errorCode = IDownloadResultCode.MALFORMED_URL_EXCEPTION;
			e.printStackTrace();
			setDownloadStage(DownloadStage.NET_ERROR);
		} catch (IOException e) {
			// NET_ERROR lets the caller's loop retry, up to three attempts in total.
			errorCode = IDownloadResultCode.IO_EXCEPTION_DURING_DOWNLOAD;
			e.printStackTrace();
			setDownloadStage(DownloadStage.NET_ERROR);
		} catch (Exception ex) {
			SUSLog.d(TAG, "except IOException");
			// The stage is left as it was, so the caller's stage check decides what happens next.
			errorCode = IDownloadResultCode.NON_IO_EXCEPTION_DURING_DOWNLOAD;
			ex.printStackTrace();
		} finally {
			// The file, connection and stream are each released independently so one close failing
			// does not skip the others.
			if (null != fos) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (null != connection) {
				connection.disconnect();
			}

			if (null != bis) {
				try {
					bis.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return errorCode;
	}

	private void progressEvent(long progress, long totalSize, String desc)
	{
		// Nothing is posted once the stage is CANCELLED, including the final event from
		// onHandleIntent.
		if (DownloadStage.CANCELLED != getDownloadStage())
		{
			ProcessEvent pe = new ProcessEvent(this);
			pe.setStatus(getDownloadStage());
			pe.setDownLoadedSize(progress);
			pe.setTotalSize(totalSize);
			pe.setDesc(desc);
			EventBus.getDefault().post(pe);
		}
	}

	/**
	 * Saves the target version code, the report type and the final APK path to the private
	 * "upgrade" preferences; commit writes synchronously before returning.
	 */
	private void storeSp(String reportType) {
		SUSLog.d(TAG, "in storeSp");
		SharedPreferences preferences = this.getSharedPreferences(
				"upgrade", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("newversionCode", newversionCode);
		editor.putString("reportType", reportType);
		editor.putString(
				"downloadPath",
				mAppUpdateInfo.getDownloadApkPath());
		editor.commit();
	}

	public static int getDownloadStage()
	{
		return downloadStage;
	}

	/**
	 * Other components use this to pause or cancel; onHandleIntent also sets it before each
	 * attempt, which overwrites an earlier value.
	 */
	public static void setDownloadStage(int downloadStauts)
	{
		downloadStage = downloadStauts;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		SUSLog.d(TAG, "DownloadService.onDestroy");
	}
}
