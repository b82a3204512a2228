/*
 * Reads a text file from the app's assets as UTF-8 and joins its lines into one string, returning
 * null if opening or reading fails.
 */
package com.ju.lib.utils.file;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Assets {
	public static String getFromAssets(@NonNull Context context, String fileName ) {
		StringBuffer sb = new StringBuffer();

		InputStreamReader isr = null;
		BufferedReader br = null;
		String result = null;
		try {
			isr = new InputStreamReader(context.getResources().getAssets().open(fileName), "UTF-8");
			br = new BufferedReader(isr);

			// readLine drops line terminators, so an asset holding "a\nb" comes back as "ab".
			while ((result = br.readLine()) != null) {
				sb.append(result);
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The readers are closed on both the success and the failure path.
			try {
				if (br != null) {
					br.close();
				}

				if(isr != null) {
					isr.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
