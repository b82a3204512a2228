package com.ju.lib.datacommunication.network.http.core;

import java.io.File;
import java.net.UnknownHostException;
import java.util.List;

/**
 * What runs the requests of a HiHttpClient.
 */
public abstract class HttpStack {

    public abstract HiResponse execute(HiRequest request) throws HttpException;

    public abstract void enqueue(HiRequest request, ICallback callback);

    public abstract void cancel(HiRequest request);

    public abstract void cancelAll();

    public abstract List<HiRequest> getRunningRequests();

    /**
     * Ties a running request to the handle that stops it.
     */
    protected static void setCancelable(HiRequest request, Cancelable cancelable) {
        request.setCancelable(cancelable);
    }

    protected static Cancelable getCancelable(HiRequest request) {
        return request.getCancelable();
    }

    public interface Cancelable {
        void cancel();
    }

    /**
     * Host lookup in place of the system's.
     */
    public interface Dns {
        /**
         * @return the host's addresses, or null when this lookup does not know it
         */
        HostInfo parse(String hostname) throws UnknownHostException;
    }

    /**
     * How long to wait before the next try of a failed request.
     */
    public interface BackoffRetry {
        long getRetryDelay(int retryCount);
    }

    public static class HttpStackConfig {
        private long mConnectTimeOut;
        private long mReadTimeOut;
        private boolean mEnableLog;
        private boolean mEnableRetry;
        private BackoffRetry mBackoffRetry;
        private File mCacheDirectory;
        private long mCacheSize;
        private Dns mDns;

        public long getConnectTimeOut() {
            return mConnectTimeOut;
        }

        public void setConnectTimeOut(long connectTimeOut) {
            mConnectTimeOut = connectTimeOut;
        }

        public long getReadTimeOut() {
            return mReadTimeOut;
        }

        public void setReadTimeOut(long readTimeOut) {
            mReadTimeOut = readTimeOut;
        }

        public boolean isEnableLog() {
            return mEnableLog;
        }

        public void setEnableLog(boolean enableLog) {
            mEnableLog = enableLog;
        }

        public boolean isEnableRetry() {
            return mEnableRetry;
        }

        public void setEnableRetry(boolean enableRetry) {
            mEnableRetry = enableRetry;
        }

        public BackoffRetry getBackoffRetry() {
            return mBackoffRetry;
        }

        public void setBackoffRetry(BackoffRetry backoffRetry) {
            mBackoffRetry = backoffRetry;
        }

        public File getCacheDirectory() {
            return mCacheDirectory;
        }

        public long getCacheSize() {
            return mCacheSize;
        }

        public void setCache(File directory, long size) {
            mCacheDirectory = directory;
            mCacheSize = size;
        }

        public Dns getDns() {
            return mDns;
        }

        public void setDns(Dns dns) {
            mDns = dns;
        }
    }
}
