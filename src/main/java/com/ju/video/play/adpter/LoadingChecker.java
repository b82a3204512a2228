/*
 * Watches playback for slow starts, long buffering and a poor network, and reports through
 * ILoadingCheckCallback. Delayed Handler messages act as timers: updateState arms a network check
 * and a loading timeout, buffering or a bitstream switch arms a buffering timeout, and
 * firstFrameStart, reset or certain states cancel them. Finished buffer periods are kept as
 * "start_duration" strings; checkBuffer sums them and asks for a lower Stream when the total or
 * the count grows too large. Periods ending soon after a seek or a switch are not recorded.
 */
package com.ju.video.play.adpter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.ju.video.play.interfaces.ILoadingCheckCallback;
import com.ju.video.play.model.Stream;
import com.ju.video.play.model.StreamInfo;
import com.ju.video.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class LoadingChecker {
	private static final String TAG = LoadingChecker.class.getSimpleName();

	// default check duration,
	public static final int LOADING_CHECK_INTERVAL = 90*1000;
	/**
	 * Records whose start lies more than this before the end of a new buffer period are pruned in
	 * addBufferRecord.
	 */
	private static final int BUFFER_CHECK_CYCLE_TIME = 3 * 60 * 1000;
	/**
	 * checkBuffer asks for a lower stream when the summed durations exceed this or the record
	 * count exceeds BUFFER_TIP_FREQUENCY.
	 */
	private static final int BUFFER_TIP_TIME = 40 * 1000;// 40s
	private static final int BUFFER_TIP_FREQUENCY = 6;
	private static final int MSG_CHECK_NETWORK = 1;
	private static final int MSG_NETWORK_ERROR = 2;
	private static final int MSG_CHECK_LOADING = 3;
	private static final int MSG_CHECK_BUFFERING = 4;
	/**
	 * Also the window after a seek or bitstream switch within which a finished buffer period is
	 * not recorded.
	 */
	public static final int NETWORK_CHECK_INTERVAL = 30 * 1000;
	private ILoadingCheckCallback mCallback;
	private Context mContext;
	private long mSeekStartTime;
	private long mBufferStartTime;
	private StreamInfo mStreams;
	private ArrayList<String> mBufferRecord = new ArrayList<String>();
	private long mResolutionChangeTime;

	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so every timeout and
	 * reset runs there. Each timeout calls back once, then reset cancels the other pending timers.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.i(TAG, " msg:" + msg.what);
			switch (msg.what) {
			case MSG_CHECK_NETWORK:
				doCheckNetWork();
				break;
			case MSG_NETWORK_ERROR:
				Log.i(TAG, "NetWork error msg received");
				if (mCallback != null) {
					mCallback.onNetworkNotOk();
					reset();
				}
				break;
			case MSG_CHECK_LOADING:
				Log.i(TAG, "loading timeout msg received");
				if (mCallback != null) {
					mCallback.onLoadingTimeout();
					reset();
				}
				break;
			case MSG_CHECK_BUFFERING:
				Log.i(TAG, "buffering time out msg received");
				if (mCallback != null) {
					mCallback.onBufferingTimeout();
					reset();
				}
				break;
			default:
				Log.w(TAG, "unknown action: " + msg.what);
				break;
			}
		}
	};

	public LoadingChecker(StreamInfo streams, ILoadingCheckCallback callback,
			Context context) {
		Log.i(TAG, " Loading checker:" + streams);

		mStreams = streams;
		mCallback = callback;
		mContext = context;

	}

	/**
	 * MSG_NETWORK_ERROR is not removed here, so a pending one still reaches the callback after
	 * reset.
	 */
	public void reset() {

		Log.i(TAG, " reset called");
		removeCheckBufferRecords();
		mSeekStartTime = 0;
		mResolutionChangeTime = 0;
		mBufferStartTime = 0;
		mHandler.removeMessages(MSG_CHECK_NETWORK);
		mHandler.removeMessages(MSG_CHECK_LOADING);
		mHandler.removeMessages(MSG_CHECK_BUFFERING);

	}

	public void updateSeekTime() {
		long seekStartTime = SystemClock.elapsedRealtime();
		Log.i(TAG, "seek start time=" + seekStartTime);
		mSeekStartTime = seekStartTime;
	}

	/**
	 * On start, earlier records are evaluated before this period exists, and the buffering timeout
	 * restarts at 90 s. On end, a start time of 0, as after removeCheckBufferRecords, means the
	 * period is not recorded.
	 */
	public void updateBufferState(boolean isBunffering) {
		if (isBunffering) {
			long startTime = SystemClock.elapsedRealtime();
			mBufferStartTime = startTime;
			Log.i(TAG, " buffer start, time=" + startTime);
			checkBuffer();
			mHandler.removeMessages(MSG_CHECK_BUFFERING);
			mHandler.sendEmptyMessageDelayed(MSG_CHECK_BUFFERING,
					LOADING_CHECK_INTERVAL);

		} else {

			long endTime = SystemClock.elapsedRealtime();
			Log.i(TAG, " buffer end, time=" + endTime);
			addBufferRecord(mBufferStartTime, endTime);
			mHandler.removeMessages(MSG_CHECK_BUFFERING);
		}

	}

	/**
	 * Clears the buffer history and restarts the buffering timeout; the stored time also makes
	 * addBufferRecord drop periods ending within 30 s.
	 */
	public void updateBitStreamSwitchedTime() {
		long startTime = SystemClock.elapsedRealtime();
		Log.i(TAG, " buffer start, time=" + startTime);
		mResolutionChangeTime = startTime;
		removeCheckBufferRecords();
		mHandler.removeMessages(MSG_CHECK_BUFFERING);
		mHandler.sendEmptyMessageDelayed(MSG_CHECK_BUFFERING,
				LOADING_CHECK_INTERVAL);

	}

	/**
	 * Example: records 1000_15000 and 2000_30000 sum to 45000 ms > 40000, so a lower stream is
	 * requested and the history cleared; seven short records also trigger it since 7 > 6.
	 */
	public void checkBuffer() {

		int len = mBufferRecord.size();
		long bufferTime = 0;
		Log.i(TAG, " buffer record size=" + len + ", " + mBufferRecord.toString());

		for (int i = 0; i < len; i++) {

			long time = Long.parseLong(mBufferRecord.get(i).split("_")[1]);

			bufferTime += time;

		}
		if (bufferTime > BUFFER_TIP_TIME
				|| (len > BUFFER_TIP_FREQUENCY)) {
			Log.i(TAG, " should down bitStream now for bufferinf so much");
			Stream lowerStream = getLowerStream();
			if (lowerStream == null) {
				Log.i(TAG, " this is the lowest stream, ignore");
				return;
			} else {
				mCallback.onDownBitStream(lowerStream);
				removeCheckBufferRecords();
			}
		}
	}

	/**
	 * Returns the first stream in iteration order whose weight is below the switched stream's;
	 * null when there are no streams or none is lower.
	 */
	private Stream getLowerStream() {
		if (mStreams != null) {

		} else {
			return null;
		}
		Stream currentStream = mStreams.getSwitched();
		Iterator<Stream> iterator = mStreams.iterator();
		while (iterator.hasNext()) {
			Stream stream = iterator.next();

			if (stream.weight < currentStream.weight) {
				Log.i(TAG, " found the lower stream:" + stream);
				return stream;
			}

		}

		return null;
	}

	public void removeCheckBufferRecords() {
		mBufferRecord.clear();

		mBufferStartTime = 0;
	}

	private void addBufferRecord(long startTime, long endTime) {

		if (startTime > 0) {
			Log.i(TAG, " startTime=" + startTime + " now =" + endTime
					+ " now-mSeekTime=" + (endTime - mSeekStartTime));
			int len = mBufferRecord.size();

			// Decrementing i and len after a removal keeps the loop on the element that shifted
			// into the freed slot.
			for (int i = 0; i < len; i++) {
				long bufferRecord = Long
						.parseLong(mBufferRecord.get(i).split("_")[0]);

				if (endTime - bufferRecord > BUFFER_CHECK_CYCLE_TIME) {
					mBufferRecord.remove(i);
					i--;
					len--;
				}

			}
			if (isValidRecord(endTime, mSeekStartTime, mResolutionChangeTime,
					startTime)) {
				mBufferRecord.add(String.valueOf(startTime) + "_"
						+ String.valueOf(endTime - startTime));
			}
		}

	}

	/**
	 * Example: a period ending 20 s after a seek fails, since 20000 < 30000; one lasting 80 ms
	 * fails the 100 ms floor. With seek and switch times at 0, both window checks pass once uptime
	 * exceeds 30 s.
	 */
	private boolean isValidRecord(long endTime, long seekStartTime,
			long resolutionChangeTime, long startTime) {
		if (endTime - seekStartTime < NETWORK_CHECK_INTERVAL) {

			Log.i(TAG, "this record occur by seeking, return false ");
			return false;
		} else if (endTime - resolutionChangeTime < NETWORK_CHECK_INTERVAL) {

			Log.i(TAG, "this record occur by resolution change, return false ");
			return false;
		} else if (endTime - startTime < 100) {
			Log.i(TAG, "buffer time <100ms, return false  ");
			return false;
		} else {
			Log.i(TAG, " valid record, return true");
			return true;
		}
	}

	/**
	 * States 3 and 2 replace any pending timers with a network check at 30 s and a loading timeout
	 * at 90 s; -1, 1, 12 and 5 cancel them; other values leave timers as they are.
	 */
	public void updateState(int state) {
		Log.i(TAG, "update state called, state=" + state);
		if (3 == state
				|| 2 == state) {
			Log.i(TAG, " send check network message after 30s");
			mHandler.removeMessages(MSG_CHECK_NETWORK);
			mHandler.removeMessages(MSG_CHECK_LOADING);
			mHandler.removeMessages(MSG_CHECK_BUFFERING);
			mHandler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK,
					NETWORK_CHECK_INTERVAL);
			mHandler.sendEmptyMessageDelayed(MSG_CHECK_LOADING,
					3 * NETWORK_CHECK_INTERVAL);

		} else if (-1 == state
				|| 1 == state
				|| 12 == state
				|| 5 == state) {

			Log.i(TAG, "state changed to error/idle/ad playing, remove check message");
			mHandler.removeMessages(MSG_CHECK_NETWORK);
			mHandler.removeMessages(MSG_CHECK_LOADING);
			mHandler.removeMessages(MSG_CHECK_BUFFERING);
		}
	}

	public void firstFrameStart() {
		Log.i(TAG, "first frame start, remove all message");
		mHandler.removeMessages(MSG_CHECK_NETWORK);
		mHandler.removeMessages(MSG_CHECK_LOADING);
		mHandler.removeMessages(MSG_CHECK_BUFFERING);

	}

	/**
	 * The result may arrive on any thread, so off the main looper it posts MSG_NETWORK_ERROR to
	 * mHandler instead of calling back directly.
	 */
	private void doCheckNetWork() {
		Log.i(TAG, "do network check called");
		NetworkChecker.doCheck(mContext, new NetworkChecker.checkEndListener() {

			@Override
			public void onResult(boolean isNetWorkOk) {
				if (isNetWorkOk) {
					Log.i(TAG, " network is ok,do nothing");

				} else {
					Log.i(TAG, "network is not ok, callback ");
					if (Looper.getMainLooper() == Looper.myLooper()) {
						if (mCallback != null) {
							mCallback.onNetworkNotOk();
							reset();
						}
					} else {
						Log.i(TAG, " not main thread, send msg");
						mHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
					}
				}
			}
		});

	}

}
