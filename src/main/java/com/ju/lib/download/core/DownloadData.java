/*
 * Persistent record of one download, mapped to the DownloadData table through the datalayer
 * annotations. It holds the url, target folder and file name, expected md5, tag, save location,
 * sizes, status and error code. The integer constants are the values that the status, save mode
 * and error code fields take. The manager and the space checks read and write these fields through
 * plain getters and setters.
 */
package com.ju.lib.download.core;

import com.ju.lib.datalayer.database.annotation.Column;
import com.ju.lib.datalayer.database.annotation.PrimaryKey;
import com.ju.lib.datalayer.database.annotation.Table;
import com.ju.lib.datalayer.database.enums.AssignType;

@Table(value = "DownloadData")
public class DownloadData {

	/**
	 * Save-location values for mSaveMode; the space checks count the bytes still missing only for
	 * tasks whose mode is external or internal.
	 */
	public static final int SAVE_NULL = -1;
	public static final int SAVE_EXTERNAL_SDCARD = 1;
	public static final int SAVE_INTERNAL_DATA = 2;
	/******下载状态***********/
	public static final int TASK_STATUS_IDLE = 1;

	public static final int TASK_STATUS_STARTED = 2;

	public static final int TASK_STATUS_PROGRESS = 3;

	public static final int TASK_STATUS_COMPLETED = 4;

	public static final int TASK_STATUS_FAILED = 5;
	
	public static final int TASK_STATUS_PAUSE=6;
	
	public static final int TASK_STATUS_REMOVED=7; //已经被移除
	
	/******下载状态***********/
	
	/****失败原因****/
	
	public static final int NETWORK_EXCEPTION=-2; //网络异常
	
	/**
	 * Error codes stored in errcode when a task fails; the manager restarts failed tasks
	 * automatically only for the network code.
	 */
	public static final int SPACE_NOT_ENOUGTH=-1; //空间不足
	
	public static final int MD5_ERROR=-3; //MD5校验失败
	
	public static final int IO_EXCEPTION=-4; //IO异常
	
	public static final int OTHER_EXCEPTION=-5; //其他异常
	/****失败原因****/

	
	@Column(value = "mID")
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long mId = -1;

	@Column(value = "mUrl")
	private String mUrl = "";

	@Column(value = "md5")
	private String md5 = "";

	@Column(value = "mFileName")
	private String mFileName = "";

	@Column(value = "mFileFolder")
	private String mFileFolder = "";
	
	/**
	 * Starts as -1, the SAVE_NULL value, so a new record is counted by neither the external nor
	 * the internal space check.
	 */
	@Column(value = "mSaveMode")
	private int mSaveMode = -1;

	@Column(value = "mTotalSize")
	private long mTotalSize = 0;

	@Column(value = "mDownloadedSize")
	private long mDownloadedSize = 0;

	/**
	 * 0 matches none of the TASK_STATUS values, and it is also what the manager reports for an
	 * unknown id.
	 */
	@Column(value = "mStatus")
	private int mStatus = 0;

	@Column(value = "errcode")
	private int errcode = 0;

	@Column(value = "tag")
	private String tag = "";

	public long getmId() {
		return mId;
	}

	public String getmUrl() {
		return mUrl;
	}


	public String getmFileName() {
		return mFileName;
	}

	
	public String getmFileFolder() {
		return mFileFolder;
	}

	public long getmTotalSize() {
		return mTotalSize;
	}

	public long getmDownloadedSize() {
		return mDownloadedSize;
	}

	public int getmStatus() {
		return mStatus;
	}

	public String getMd5() {
		return md5;
	}

	public int getErrcode() {
		return errcode;
	}

	public String getTag() {
		return tag;
	}

	public void setmId(long mId) {
		this.mId = mId;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}


	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}


	public void setmFileFolder(String mFileFolder) {
		this.mFileFolder = mFileFolder;
	}

	public int getmSaveMode() {
		return mSaveMode;
	}

	public void setmSaveMode(int mSaveMode) {
		this.mSaveMode = mSaveMode;
	}

	public void setmTotalSize(long mTotalSize) {
		this.mTotalSize = mTotalSize;
	}

	public void setmDownloadedSize(long mDownloadedSize) {
		this.mDownloadedSize = mDownloadedSize;
	}

	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
