/*
 * Decides when to report buffering start and end to a Callback, from three sources: forced notices
 * from start and stop, the player's native buffering info events, and a position check that
 * compares how far playback advanced with how much uptime passed. Callers feed in player state, ad
 * state, position updates and info events. Every source goes through prepareNotify, which records
 * the reason and fires the callback only when the buffering flag or percent changes. Retry
 * counters debounce the position check so a single tick doesn't flip the state.
 */
package com.ju.video.play.adpter;

import android.media.MediaPlayer;
import android.os.SystemClock;

import com.ju.video.play.Constants;
import com.ju.video.util.Log;

public class BufferingChecker 
{
	private static final String TAG = BufferingChecker.class.getSimpleName();
	private static final String[] FEATURE_CODES = new String[] {
		"861003009000\\d{3}000000056",
		"861003009000\\d{3}000000059",
		"861003009000\\d{3}000000703",
		"861003009000\\d{3}000002601",
		"861003009000\\d{3}000000065",
	};
	// position advancing by less than this fraction of the elapsed time counts as buffering
	private static final float LOADING_THRESHOLD = 0.3f;
	/**
	 * Thresholds for the position check: the number of slow ticks that reports a start and the
	 * number of normal ticks that reports an end; setRetryCount overrides both per instance.
	 */
	private static final int MAX_RETRY_COUNT_START = 3;
	private static final int MAX_RETRY_COUNT_END = 3;
	private static final int REASON_INVALID = -1;
	private static final int REASON_FORCE = 1;
	private static final int REASON_NATIVE_MSG = 2;
	private static final int REASON_POS_CHECK = 3;
	/**
	 * Filled on the first call to ignorePositionNoChanged, then shared by every instance.
	 */
	private static Boolean sIgnorePositionNoChanged;
	
	public interface Callback {
		void onBuffering(boolean start, int percent);
	}
	
	protected Callback callback;
	protected int type;
	
	/**
	 * retryCountStart grows on slow ticks while not buffering, retryCountEnd on normal ticks while
	 * buffering; each increment zeroes the other counter.
	 */
	protected int retryCountStart;
	protected int retryCountEnd;
	protected boolean buffering;
	protected int bufferingPercent;
	protected int bufferingStartReason;
	protected int bufferingEndReason;
	/**
	 * Position and uptime of the previous update; isBuffering measures progress against this pair.
	 */
	protected long position;
	protected long systemTime;
	
	protected int playState;
	protected int adState;
	protected int maxRetryCountStart;
	protected int maxRetryCountEnd;
	
	public BufferingChecker() {
		playState = Constants.STATE_IDLE;
		adState = Constants.AD_STATE_COMPLETE;
		maxRetryCountStart = MAX_RETRY_COUNT_START;
		maxRetryCountEnd = MAX_RETRY_COUNT_END;
		resetState();
		resetPlayerState();
	}
		
	private void resetState() {
		retryCountStart = 0;
		retryCountEnd = 0;
		buffering = false;
		bufferingPercent = 0;
		bufferingStartReason = REASON_INVALID;
		bufferingEndReason = REASON_INVALID;
		position = 0;
		systemTime = SystemClock.uptimeMillis();
	}
	
	private void resetPlayerState() {
		playState = Constants.STATE_IDLE;
		adState = Constants.AD_STATE_COMPLETE;
	}
	
	public void setCallback(Callback callback) {
		this.callback = callback;
	}
	
	public void setRetryCount(int s, int e) {
		this.maxRetryCountStart = s;
		this.maxRetryCountEnd = e;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * resetState clears the buffering flag first, so prepareNotify sees a change and the forced
	 * start always reaches the callback.
	 */
	public void start() {
		resetState();
		Log.i(TAG, "##### start force buffering start.");
		prepareNotify(true, getDefaultPercent(true), REASON_FORCE);
	}
	
	/**
	 * Counters are kept; the end notice fires only if buffering was set or the percent differs
	 * from 100.
	 */
	public void stop() {
		Log.i(TAG, "##### stop force buffering end.");
		resetPlayerState();
		prepareNotify(false, getDefaultPercent(false), REASON_FORCE);
	}
	
	public void release() {
		callback = null;
	}
	
	public void onPlayerStateChanged(int state) {
		Log.v(TAG, "onPlayerStateChanged: " + state);
		playState = state;
		// STATE_PAUSED clears counters and the position and time baseline, so the next check measures
		// from the new baseline.
		if (state == Constants.STATE_PAUSED) {
			resetState();
		} else {
			checkPlayerState();
		}
	}
	
	/**
	 * Any ad state change may end a forced buffering period through checkPlayerState.
	 */
	public void onADStateChanged(int state) {
		Log.v(TAG, "onADStateChanged: " + state);
		adState = state;
		checkPlayerState();
	}
	
	/**
	 * The check must run before the new pair is stored, because isBuffering compares against the
	 * previous position and time.
	 */
	public void onPositionChanged(int duration, int position) {
		checkBuffering(position);
		this.position = position;
		this.systemTime = SystemClock.uptimeMillis();
	}
	
	public void onInfo(int what, int arg0) {
		Log.v(TAG, "onInfo: " + what + "  " + arg0);
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			Log.i(TAG, "##### onInfo check buffering start.");
			// Counters are set as if the position check had reached the same result, and the end
			// counter restarts so that check needs a full run of normal ticks to end it.
			retryCountStart = maxRetryCountStart;
			retryCountEnd = 0;
			prepareNotify(true, getDefaultPercent(true), REASON_NATIVE_MSG);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			Log.i(TAG, "##### onInfo check buffering end.");
			// A native end is honoured only while content or an ad is playing; otherwise it is
			// logged and dropped.
			if (playState == Constants.STATE_PLAYING 
					|| adState == Constants.AD_STATE_PLAYING) {
				retryCountEnd = maxRetryCountEnd;
				retryCountStart = 0;
				prepareNotify(false, getDefaultPercent(false), REASON_NATIVE_MSG);
			} else {
				Log.e(TAG, "ignore info buffering end when player is not playing.");
			}
		}
	}
	
	public void onBufferingUpdate(int percent) {
	}
	
	/**
	 * Ends a forced start as soon as content or an ad plays, but only while the position check is
	 * disabled; otherwise normal position ticks end it.
	 */
	protected void checkPlayerState() {
		if ((playState == Constants.STATE_PLAYING
				|| adState == Constants.AD_STATE_PLAYING)
				&& buffering 
				&& (bufferingStartReason == REASON_FORCE)
				&& disablePositionCheck()
				) {
			Log.i(TAG, "##### player state force buffering end.");
			prepareNotify(false, getDefaultPercent(false), REASON_FORCE);
		}
	}
	
	/**
	 * Start detection is skipped while disablePositionCheck holds, but end detection is not, so
	 * normal ticks can end buffering begun by any source. With the default of 3, the third normal
	 * tick after buffering began reports the end, even if slow ticks came between.
	 */
	protected void checkBuffering(int position) {
		if (isBuffering(position)) {
			if (!disablePositionCheck()) {
				Log.v(TAG, "position buffering start:  old=" + this.position + " " + systemTime + " new=" + position + " " + SystemClock.uptimeMillis());
				if (!buffering) {
					retryCountStart++;
					retryCountEnd = 0;
					if (retryCountStart >= maxRetryCountStart) {
						Log.i(TAG, "##### position check buffering start.");
						prepareNotify(true, getDefaultPercent(true), REASON_POS_CHECK);
					}
				}
			}
		} else {
			Log.v(TAG, "position buffering end:  old=" + this.position + " " + systemTime + " new=" + position + " " + SystemClock.uptimeMillis());
			if (buffering) {
				retryCountEnd++;
				retryCountStart = 0;
				if (retryCountEnd >= maxRetryCountEnd) {
					Log.i(TAG, "##### position check buffering end.");
					prepareNotify(false, getDefaultPercent(false), REASON_POS_CHECK);
				}
			}
		}
	}
	
	protected int getDefaultPercent(boolean start) {
		return start ? 0 : 100;
	}
	
	protected void prepareNotify(boolean buffering, int percent, int reason) {
		Log.v(TAG, "notify buffering: " + buffering + "  " + percent + " " + getReasonString(reason));
		if (buffering) {
			// The reason is stored even when no callback fires; checkPlayerState reads it to tell
			// a forced start apart. Example: a native start while already buffering at 0% sets the
			// reason to native and notifies nothing.
			bufferingStartReason = reason;
			bufferingEndReason = REASON_INVALID;
		} else {
			bufferingStartReason = REASON_INVALID;
			bufferingEndReason = reason;
		}
		
		if (this.buffering != buffering
				|| percent != bufferingPercent) {
			this.buffering = buffering;
			this.bufferingPercent = percent;
			notify(buffering, percent);
		}
	}
	
	private void notify(boolean buffering, int percent) {
		if (callback != null) {
			callback.onBuffering(buffering, percent);
		}
	}
	
	protected boolean isBuffering(int position) {
		// Example: 1000 ms since the last update gives 0.3 × 1000 = 300, so advancing 250 ms
		// counts as buffering and 400 ms does not; abs makes a backward jump count by its size.
		return (LOADING_THRESHOLD * (float) Math.abs(SystemClock.uptimeMillis() - this.systemTime))
				> (float) Math.abs(position - this.position);
	}
	
	protected boolean disablePositionCheck() {
		// Live media outside an ad skips position-based start detection.
		return (type == Constants.MEDIA_TYPE_LIVE && adState != Constants.AD_STATE_PLAYING)
				|| ignorePositionNoChanged()
				;
	}
	
	private static final String getReasonString(int reason) {
		String s;
		switch (reason) {
		case REASON_FORCE:
			s = "REASON_FORCE";
			break;
			
		case REASON_NATIVE_MSG:
			s = "REASON_NATIVE_MSG";
			break;
			
		case REASON_POS_CHECK:
			s = "REASON_POS_CHECK";
			break;
			
		default:
			s = "REASON_INVALID";
			break;
		}
		return s;
	}
	
	private static final boolean ignorePositionNoChanged() {
		if (sIgnorePositionNoChanged == null) {
			final String code = Adapter.getFeatureCode();
			
			for (String s : FEATURE_CODES) {
				if (Adapter.match(code, s)) {
					break;
				}
			}	// end for
			// the position check is ignored whether or not a feature code matched
			sIgnorePositionNoChanged = true;
		}
		return sIgnorePositionNoChanged;
	}
}
