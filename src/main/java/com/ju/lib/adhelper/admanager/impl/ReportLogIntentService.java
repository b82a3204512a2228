/*
 * Passes an AdReportParam carried in an intent to the AdProviderImpl instance, picking the
 * error-log or normal-log report by the param's isErrorLog flag. Anything else is only logged.
 */
package com.ju.lib.adhelper.admanager.impl;

import android.content.Intent;

import com.ju.lib.adhelper.admanager.bean.AdReportParam;
import com.ju.video.util.Log;

import java.io.Serializable;

public class ReportLogIntentService extends AdBaseIntentService {

	private static final String TAG = "ReportLogIntentService";

	@Override
	protected void onHandleIntent1(Intent intent) {
		Serializable param = intent.getSerializableExtra("request_param");
		// The instanceof test alone already rejects null, so both null and non-report params end
		// in the else branch.
		if (param != null && param instanceof AdReportParam) {
			if (((AdReportParam)param).isErrorLog()) {
				AdProviderImpl.getInstance(getBaseContext()).reprotErrorLog((AdReportParam)param);
			} else {
				AdProviderImpl.getInstance(getBaseContext()).reportLog((AdReportParam)param);
			}
		} else {
			Log.d(TAG, "onHandleIntent1 ===>:param null or Illegal param");
		}
	}
}
