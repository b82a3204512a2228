/*
 * Installs a process-wide uncaught-exception handler that logs the crash's stack trace and calls
 * cannelAll on EduHttpDnsUtils. It then starts UploadlogService with the trace and a GaiException
 * flag as Intent extras, and finally hands the exception to whatever default handler was installed
 * before it. init must run with a Context before any crash, because startReposrtService builds and
 * starts the Intent from mContext.
 */
package com.zalmevik.hicloud.edca.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.service.UploadlogService;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	public static final boolean DEBUG = true;

	private static CrashHandler INSTANCE;
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	/**
	 * Creates the single instance on first call; every later call returns that same object.
	 */
	public static CrashHandler getInstance() {
		if (INSTANCE == null)
			INSTANCE = new CrashHandler();
		return INSTANCE;
	}

	public void init(Context ctx) {
		mContext = ctx;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping the store when the current handler is already this keeps a repeated init call
		// from saving this as its own delegate, which would make uncaughtException call itself
		// without end.
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
		String error = Log.getStackTraceString(ex);
		Log.e(TAG, "uncaughtException--- thread = " + thread.getName() + ", error = " + error);
		EduHttpDnsUtils.getInstance().cannelAll();
		// The check is a text match on the whole trace, so it also fires when that
		// NoClassDefFoundError shows up as a nested cause rather than the top exception.
		if (!TextUtils.isEmpty(error) && error.contains("java.lang.NoClassDefFoundError: libcore/io/GaiException")) {
			startReposrtService(error, true);
		} else {
			startReposrtService(error, false);
		}
		} finally {
			// Running inside finally means the earlier handler is still reached if logging,
			// cancelling or starting the service throws; with no earlier handler the crash ends
			// here.
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
		}
	}

	/**
	 * Get error message
	 *
	 * @param ex Exception
	 * @return Error info, for example: java.lang.xxxxxxException
	 *     at Test.onStart(Test.java:29)
	 */
	private String getErrorMessage(Throwable ex) {
		String result = "";
		StringWriter sw = null;
		PrintWriter pw = null;
		try {
			sw = new StringWriter();
			pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			result = sw.toString();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (pw != null) {
				try {
					pw.close();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
			if (sw != null) {
				try {
					sw.close();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
		return result;
	}

	private boolean handleException(Throwable ex) {
		if (ex == null)
			return true;
		return false;
	}

	/**
	 * Extras go under fixed keys, and the receiving service has to look them up by these exact
	 * names; "version" is always the literal "1.1", whatever the installed app version is.
	 */
	private void startReposrtService(String errMsg, boolean gaiException) {
		Bundle bunlder = new Bundle();
		bunlder.putInt("scenetype", UploadlogService.APP_ERROR); //场景编号
		bunlder.putInt("userid", BaseApplication.getInstace().getUserId());
		bunlder.putString("version", "1.1");
		bunlder.putString("errmsg", errMsg);
		bunlder.putBoolean("GaiException", gaiException);
		Intent in = new Intent(mContext, UploadlogService.class);
		in.putExtras(bunlder);
		mContext.startService(in);
	}

}
