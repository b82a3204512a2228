/*
 * Mutable holder of the HTTP settings that HttpManager.setup turns into a stack: the two timeouts
 * (5000 each by default), the disk cache, HTTP DNS with its device id and GSLB cache folder, the
 * backoff retry policy and the log switch. Setters return this for chaining, and setCache and
 * setHttpDns validate their input before storing anything. The constructors are package-private,
 * so callers get instances through HttpManager.obtainHttpConfig. The copy constructor copies field
 * by field, so the File and BackoffRetry references are shared with the source.
 */
package com.ju.lib.datacommunication.network.http;

import android.text.TextUtils;

import com.ju.lib.datacommunication.network.http.core.HttpStack;
import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.File;

public class HttpConfig {
    private static final String TAG = "HTTP.CONFIG";
    private long mReadTimeOut = 5000;
    private long mConnectTimeOut = 5000;
    /**
     * A size of 0 means no cache, and HttpManager only sets up a cache when this is above 0.
     */
    private long mCacheSize = 0;
    private File mCacheDirectory;

    private boolean mHttpDnsFlag = false;
    private File mGslbCacheDirectory;

    private HttpStack.BackoffRetry mBackoffRetry;

    private String mDeviceId ="";

    private boolean mEnableLog = true;

    HttpConfig() {
    }

    /**
     * HttpManager uses this to snapshot a config, so later setter calls on the caller's object do
     * not change the stored copy.
     */
    HttpConfig(HttpConfig config) {
        this.mReadTimeOut = config.mReadTimeOut;
        this.mConnectTimeOut = config.mConnectTimeOut;
        this.mCacheSize = config.mCacheSize;
        this.mCacheDirectory = config.mCacheDirectory;
        this.mHttpDnsFlag = config.mHttpDnsFlag;
        this.mDeviceId = config.mDeviceId;
        this.mGslbCacheDirectory = config.mGslbCacheDirectory;
        this.mBackoffRetry = config.mBackoffRetry;
        this.mEnableLog  = config.mEnableLog;
    }

    public boolean isEnableLog() {
        return mEnableLog;
    }

    public HttpConfig setEnableLog(boolean enableLog) {
        this.mEnableLog = enableLog;
        return this;
    }

    public long getReadTimeOut() {
        return mReadTimeOut;
    }

    public HttpConfig setReadTimeOut(long readTimeOut) {
        this.mReadTimeOut = readTimeOut;
        return this;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    public File getCacheDirectory() {
        return mCacheDirectory;
    }

    /**
     * A positive size needs a usable folder, which is created if it is missing. A size of 0 or
     * less clears the folder but still stores the size. For example, setCache(null, 0) is
     * accepted, while setCache(null, 10) throws.
     */
    public HttpConfig setCache(File directory, long cacheSize) {
        if (cacheSize > 0) {
            if (directory == null) {
                throw new IllegalArgumentException("Directory is null! ");
            }

            if (directory.exists()) {
                if (!directory.isDirectory()) {
                    throw new IllegalArgumentException("Directory is not a folder! ");
                }
            } else {
                // On failure the exception is thrown before any field is assigned, so the previous
                // cache settings stay in place.
                if (!directory.mkdirs()) { //创建文件夹失败
                    throw new IllegalArgumentException("Directory can not create! ");
                }
            }
            this.mCacheDirectory = directory;
        } else {
            this.mCacheDirectory = null;
        }


        this.mCacheSize = cacheSize;

        return this;
    }

    public long getConnectTimeOut() {
        return mConnectTimeOut;
    }

    public HttpConfig setConnectTimeOut(long connectTimeOut) {
        this.mConnectTimeOut = connectTimeOut;
        return this;
    }


    public boolean isHttpDnsFlag() {
        return mHttpDnsFlag;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public File getGslbCacheDirectory() {
        return mGslbCacheDirectory;
    }

    /**
     * Enabling needs a non-empty device id, while disabling resets the id to "". The GSLB folder
     * is stored either way, even when HTTP DNS is off.
     */
    public HttpConfig setHttpDns(boolean httpdnsFlag, String deviceId, File gslbCacheDirectory) {
        if (httpdnsFlag) {
            if (TextUtils.isEmpty(deviceId)) {
                throw new IllegalArgumentException("Http dns need a real devicdId! ");
            }
            HttpLog.d(TAG, "deviceId = " + deviceId);

            mDeviceId = deviceId;

            if (gslbCacheDirectory != null) {
                // The result of mkdirs is ignored, so the folder may still not exist afterwards.
                gslbCacheDirectory.mkdirs();
            }
        }else {
            mDeviceId = "";
        }

        // These fields are assigned only after validation, so a throw above leaves the earlier
        // HTTP DNS state unchanged.
        mGslbCacheDirectory = gslbCacheDirectory;
        mHttpDnsFlag = httpdnsFlag;
        return this;
    }

    public HttpConfig setBackoffRetry(HttpStack.BackoffRetry backoffRetry) {
        this.mBackoffRetry = backoffRetry;
        return this;
    }

    public HttpStack.BackoffRetry getBackoffRetry() {
        return mBackoffRetry;
    }
}
