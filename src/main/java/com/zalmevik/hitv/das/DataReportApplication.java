/*
 * Keeps one Android Context in a static field for library code that has no Context of its own.
 */
package com.zalmevik.hitv.das;

import android.content.Context;

public class DataReportApplication {
	private static Context mContext; 
	public static Context getDataReporterContext() { 
		return mContext; 
	} 
	
	public static void setmContext(Context context)
	{
		mContext = context;
	}
}
