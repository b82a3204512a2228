/*
 * Runs tasks one at a time, in order, on one background thread; syncExecute queues a task and
 * blocks the caller until it ends or the timeout passes.
 */
package com.zalmevik.android.ovp.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Executor {

	private ExecutorService mExecutor = null;
	private Object mObject = new Object();

	public Executor() {
		mExecutor = Executors.newSingleThreadExecutor();
	}

	public void syncExecute(final Runnable r, int timeout) {
		final boolean[] done = new boolean[1];
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					r.run();
				} finally {
					synchronized (mObject) {
						done[0] = true;
						mObject.notifyAll();
					}
				}
			}
		});

		synchronized (mObject) {
			try {
				long deadline = System.currentTimeMillis() + timeout;
				while (!done[0]) {
					// Timeout 0 means wait(0), blocking until the task ends; otherwise the caller
					// returns at the deadline even if the task has not run.
					long remaining = timeout == 0 ? 0 : deadline - System.currentTimeMillis();
					if (timeout != 0 && remaining <= 0) {
						break;
					}
					mObject.wait(remaining);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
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
