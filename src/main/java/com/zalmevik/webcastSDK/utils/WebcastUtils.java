/*
 * Offers two static helpers: one compares activities by simple class name, the other fetches an
 * image URL and reads only its pixel size.
 */
package com.zalmevik.webcastSDK.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebcastUtils {

    private static final String TAG = "WebcastSDK-" + WebcastUtils.class.getSimpleName();

    /**
     * Returns true only when both are non-null and their simple class names match. Two instances
     * of one class count as the same, and so do classes with equal simple names in different
     * packages.
     */
    public static boolean isSame(Activity a1, Activity a2) {
        boolean isSame = false;

        if (a1 != null && a2 != null) {
            String c1 = a1.getClass().getSimpleName();
            String c2 = a2.getClass().getSimpleName();
            isSame = c1.equals(c2);
        }
        return isSame;
    }
    
    /**
     * Does a blocking HTTP read, so it belongs off the main thread; on any exception it logs and
     * returns {0, 0}.
     */
    public static int[] getImageSize(String file){
    	URL m_url;
    	HttpURLConnection con = null;
    	int[] result = new int[2];
    	try {
			m_url = new URL(file);
			con = (HttpURLConnection) m_url.openConnection();
			InputStream in = con.getInputStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Fills outWidth and outHeight without allocating pixels; if the stream can't be
			// decoded, both stay -1.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			int width = options.outWidth;
			int height = options.outHeight;

			result[0] = width;
			result[1] = height;
			Log.d(TAG, "Image width:" + width + ",height:" + height);
		} catch (Exception e) {
			Log.d(TAG, "getImageSize exception...");
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
    	return result;
    }
}
