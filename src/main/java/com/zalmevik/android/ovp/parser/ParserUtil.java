package com.zalmevik.android.ovp.parser;

import android.text.TextUtils;

import com.zalmevik.android.ovp.util.HttpUtil;
import com.zalmevik.android.ovp.util.HttpsUtil;
import com.zalmevik.android.ovp.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ParserUtil {
	
	public static String getUtil(String httpsUrl) {
		String strResp = null;
		if (TextUtils.isEmpty(httpsUrl)) {
			Log.e("error, httpsUrl is null.");
			return strResp;
		}
		InputStream inStream = null;
		if (httpsUrl.startsWith("https://")) {
			Log.i("httpsUtil");
			inStream = HttpsUtil.getHttpsInputStream(httpsUrl, null);
		} else if (httpsUrl.startsWith("http://")) {
			Log.i("httpUtil");
			inStream = HttpUtil.getHttpInputStream(httpsUrl, null);
		}
		if (inStream == null) {
			Log.e("error, input stream is null.");
			return strResp;
		}
		// The reader decodes with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
		StringBuffer strBuf = new StringBuffer();
		String line = null;
		try {
			// readLine drops line breaks, so lines are joined with no separator. On a read error
			// null is returned.
			while ((line = reader.readLine()) != null) {
				strBuf.append(line);
			}
		} catch (IOException e) {
			Log.i("--8--" + e);
			e.printStackTrace();
			return strResp;
		} finally {
			// Closing the underlying stream in finally releases it on both the success path and
			// the read-error path.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					Log.e("", e);
				}
			}
		}
		Log.i(strBuf.toString());
		strResp = strBuf.toString();

		return strResp;
	}
    


}
