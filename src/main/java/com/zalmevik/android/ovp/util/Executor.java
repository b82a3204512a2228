package com.zalmevik.android.ovp.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Executor {

	private ExecutorService mExecutor = null;
	private Object mObject = new Object();

	public Executor() {
		mExecutor = Executors.newSingleThreadExecutor();
	}

	/**
	 * Runs r on the single worker thread and blocks until it signals completion or timeout ms
	 * pass; a timeout of 0 waits without limit.
	 */
	public void syncExecute(final Runnable r, int timeout) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				r.run();
				synchronized (mObject) {
					mObject.notify();
				}
			}
		});

		synchronized (mObject) {
			try {
				mObject.wait(timeout);
			} catch (InterruptedException e) {
			}
		}
	}

	public void asyncExecute(Runnable r) {
		mExecutor.execute(r);
	}

	public void shutdownNow() {
		mExecutor.shutdownNow();
	}
}
