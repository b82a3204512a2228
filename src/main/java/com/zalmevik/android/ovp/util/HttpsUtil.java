package com.zalmevik.android.ovp.util;

import com.zalmevik.android.ovp.download.FileSegment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpsUtil {

    /**
     * Reads the whole body over https. The segment, if given, gets the bytes and their length, so
     * a finished https segment carries its data. Returns null when the request fails.
     */
    public static InputStream getHttpsInputStream(String url, FileSegment segment) {
        Log.i("getHttpsInputStream url=" + url);
        HttpsURLConnection conn = null;
        try {
            conn = (HttpsURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("Accept", "*/*");
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            byte[] data = out.toByteArray();
            if (segment != null) {
                segment.setFileLength(data.length);
                segment.setData(data);
            }
            return new ByteArrayInputStream(data);
        } catch (Exception e) {
            Log.e("https request failed, url:" + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
