/*
 * Opens an HTTP input stream for a URL, optionally resuming a download segment from the bytes it
 * already holds. The URL is resolved once through Utils.getRedirectUrl, then up to three attempts
 * are made, each with 1-second timeouts. Error responses and exhausted attempts are reported to
 * ChannelControl as a Channel; the caller gets the open stream, or null after three failures.
 */
package com.zalmevik.android.ovp.util;

import com.zalmevik.android.ovp.control.ChannelControl;
import com.zalmevik.android.ovp.download.FileSegment;
import com.zalmevik.android.ovp.vo.Channel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    public static InputStream getHttpInputStream(String url, FileSegment segment) {
        Log.i("getHttpInputStream" + " url=" + url);
        InputStream inputStream = null;
        int tryCount = 3;
        HttpURLConnection conn = null;
        int responseCode = -1;
        // Redirects are resolved once before the loop, so every retry reuses the same final URL.
        String encryptUrl = Utils.getRedirectUrl(url);
        URL strUrl = null;
        String ip = null;
        Log.i("getHttpInputStream" + " encryptUrl=" + encryptUrl);
        while (tryCount > 0) {
            try {
                strUrl = new URL(encryptUrl);
                // The resolved IP is only used in the error reports below; an unresolvable host
                // yields an empty string.
                ip = Utils.getInetAddress(strUrl.getHost());

                // A connection from a failed attempt is dropped before a fresh one is opened.
                if (conn != null) {
                    Log.i("retry , destory conn and recreate.");
                    conn.disconnect();
                    conn = null;
                }

                conn = (HttpURLConnection) strUrl.openConnection();

                final int CONN_TIMEOUT = 1000;
                final int READ_TIMEOUT = 1000;
                conn.setConnectTimeout(CONN_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);

                if (null != segment) {
                    Log.i("getHttpInputStream(), complete bytes:" + segment.getCompleteSize());
                    // Asks for bytes from the completed offset to the end, e.g. 1000 bytes held
                    // gives bytes=1000-.
                    conn.setRequestProperty("RANGE", "bytes=" + segment.getCompleteSize() + "-");
                }

                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Accept-Encoding", "identity");

                // Getting the response code sends the request, so connect and read timeouts
                // surface here as exceptions.
                Log.i("getResponseCode=" + conn.getResponseCode());

                if (null != segment) {
                    int contentLength = conn.getContentLength();
                    Log.i("getHttpInputStream(), getContentLength, bytes:" + contentLength + ", URL: " + strUrl);
                    // Content length covers only the requested remainder, e.g. 1000 bytes done
                    // plus 4000 returned gives 5000. A server that ignores the range answers 200
                    // with the whole file, whose length is the file length.
                    if (contentLength >= 0) {
                        segment.setFileLength(contentLength + (conn.getResponseCode() == 200 ? 0 : segment.getCompleteSize()));
                    }
                }

                responseCode = conn.getResponseCode();
                if ((responseCode / 100) == 2) {
                    inputStream = conn.getInputStream();
                    // On such a 200 the bytes the segment already holds are read past, so the
                    // stream carries only the remainder.
                    long held = null != segment && responseCode == 200 ? segment.getCompleteSize() : 0;
                    while (held > 0 && inputStream.read() >= 0) {
                        held--;
                    }
                } else {
                    Log.e("[jdoe] Http return err response : " + responseCode);

                    Channel c = new Channel();
                    Log.i("URL: " + strUrl + " IP: " + ip);
                    c.setHostIp(ip);

                    // M3U8 segments report M3U8_REQUEST_FAILED; everything else, including a
                    // request without a segment, reports 1006.
                    if (null != segment && segment.getType() == FileSegment.FILE_TYPE_M3U8) {
                        c.setErrorCode(Channel.M3U8_REQUEST_FAILED);
                        c.setUrl(encryptUrl);
                    } else {
                        c.setErrorCode(1006);
                        c.setUrl(encryptUrl);
                    }
                    c.setHttpResponseCode(responseCode);
                    ChannelControl.getInstance().notificationChannelInfo(c);
                    // HttpURLConnection.getInputStream throws an IOException for status 400 and
                    // above, which sends control to the catch and counts as a failed attempt.
                    inputStream = conn.getInputStream();
                }
                break;
            } catch (Exception e) {
                Log.e("[jdoe] maybe connect server timeout,", e);
                // Every exception, from URL parsing to stream reading, uses up one of the three
                // attempts.
                tryCount--;
                if (tryCount > 0) {
                    Log.i("[jdoe] try connect again, remain count " + tryCount);
                    continue;
                }

                // Once all attempts are spent, the connection is closed, a 1004 error with the
                // last stored response code (-1 if none) is reported, and the loop ends with a
                // null stream.
                Log.e("connect server timeout, ", e);
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }
                Channel c = new Channel();
                c.setErrorCode(1004);
                Log.i("URL: " + strUrl + " IP: " + ip);
                c.setHostIp(ip);
                c.setUrl(encryptUrl);
                c.setHttpResponseCode(responseCode);
                ChannelControl.getInstance().notificationChannelInfo(c);
            }
        }

        return inputStream;
    }
}
