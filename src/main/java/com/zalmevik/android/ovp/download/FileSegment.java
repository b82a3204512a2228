package com.zalmevik.android.ovp.download;

import java.io.Serializable;

/**
 * @ClassName: FileSegment
 * @Description: file segment. download file segment by segment, include complete to download segment which is
 *               downloaded and file which is downloading.
 */
public class FileSegment implements Serializable {
    /**
     * Segments are serialized into the disk cache. Keeping this value fixed lets entries written
     * earlier still be read. A mismatch makes reading fail, and NetFileManager treats that as a
     * miss.
     */
    private static final long serialVersionUID = -8194660466383173032L;
    /**
     * Status values run from 0 to 3, and a new segment starts at 0 (processing).
     */
    public static final int STATUS_DOWNLOAD_PROCESSING = 0;
    public static final int STATUS_DOWNLOAD_PAUSEED = 1;
    public static final int STATUS_DOWNLOAD_SUCCESSFUL = 2;
    public static final int STATUS_DOWNLOAD_FAILURE = 3;

    /**
     * Type defaults to video. Only m3u8 segments are kept out of the memory cache.
     */
    public static final int FILE_TYPE_M3U8 = 0;
    public static final int FILE_TYPE_VIDEO = 1;

    private long mFileLength = 0;
    private long mCompleteSize = 0;
    private String mMd5 = null;
    private int mStatus = STATUS_DOWNLOAD_PROCESSING;
    private String mUrl = null;
    /**
     * The streams are transient, so a segment read back from the disk cache always has null input
     * and output and needs a new pipe.
     */
    private transient PipedInputStream mInput = null; // 输入
    private transient PipedOutputStream mOutput = null; // 输出
    private byte[] mData = null;
    private int mType = FILE_TYPE_VIDEO;
    /**
     * The default 2 is a non-ad source, and 1 marks ads.
     */
    private int mPlaySource = 2;
    private String mCdnKey;

    /**
     * A segment of its own with this one's url, bytes, length and status, and no pipe yet, so
     * each reader of a cached or preloaded segment can be given a pipe of its own.
     */
    public FileSegment copy() {
        FileSegment copy = new FileSegment();
        copy.setUrl(mUrl);
        copy.setData(mData);
        copy.setFileLength(mFileLength);
        copy.setStatus(mStatus);
        return copy;
    }

    /**
     * @return the completeSize
     */
    public long getCompleteSize() {
        return mCompleteSize;
    }

    /**
     * @param completeSize
     *            the completeSize to set
     */
    public void setCompleteSize(long completeSize) {
        mCompleteSize = completeSize;
    }

    /**
     * @return the md5
     */
    public String getMd5() {
        return mMd5;
    }

    /**
     * @param md5
     *            the md5 to set
     */
    public void setMd5(String md5) {
        mMd5 = md5;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * @param url
     *            the url to set
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * @return the mData
     */
    public byte[] getData() {
        return mData;
    }

    /**
     * @param data
     *            the mData to set
     */
    public void setData(byte[] data) {
        mData = data;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public long getFileLength() {
        return mFileLength;
    }

    public void setFileLength(long fileLength) {
        this.mFileLength = fileLength;
    }

    public void setCdnKey(String cdnKey) {
        this.mCdnKey = cdnKey;
    }

    public String getCdnKey() {
        return this.mCdnKey;
    }

    /**
     * @return the output
     */
    public PipedOutputStream getOutput() {
        return mOutput;
    }

    /**
     * @param output
     *            the output to set
     */
    public void setOutput(PipedOutputStream output) {
        mOutput = output;
    }

    /**
     * @return the mInput
     */
    public PipedInputStream getInput() {
        return mInput;
    }

    /**
     * @param input
     *            the input to set
     */
    public void setInput(PipedInputStream input) {
        mInput = input;
    }

    public int getPlaySource() {

        return mPlaySource;
    }

    /**
     * @param playSource
     *            the playSource to set
     */
    public void setPlaySource(int playSource) {
        this.mPlaySource = playSource;
    }
}
