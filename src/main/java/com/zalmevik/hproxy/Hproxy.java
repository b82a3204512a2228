/*
 * Thin Java front for a native proxy library, which is loaded once when the class initialises. The
 * short setUrl overloads fill in defaults before reaching the native call: media sequence -1, then
 * an empty URI path and verify type. setListener only forwards to the native listener
 * registration.
 */
package com.zalmevik.hproxy;

public class Hproxy {
    private static final String TAG = "HProxy";

    static {
        System.loadLibrary("hproxy");
    }

    public static final int DOWNLOAD_SUCCESS = 1;               //M3U8下载完成
    public static final int ERROR_CODE_M3U8_GET_SEQUENCE_NOT_EXIT = -10;//M3u8序列没获取到
    public static final int SEQUENCE_NOT_EXIT = -9910;  //媒体序号不存在错误码
    char[] local_url = new char[256];

    public String setUrl(String url, String key) {
        return setUrl(url, key, -1);
    }

    public String setUrl(String url, String key, long mediaSeq) {
        return setUrl(url, key, mediaSeq, "", "");
    }

    public void setListener(IErrorLister lister) {
        setErrorListener(lister);
    }

    public native int setErrorListener(IErrorLister lister);

    public native String setUrl(String url, String key, long mediaSeq, String URIPath, String VerityType);

    public native int startProxy();

    public native int stopProxy();

    public native boolean checkProxyStatus();
}
