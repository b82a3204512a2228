/*
 * Adapts UrlVideoView to the PlayerWrapper contract for plain URL playback. doPrepareEnv builds
 * one view that is both display and player and hooks listeners that turn MediaPlayer events into
 * base-class state calls; doReleaseEnv detaches them and releases the view. _prepare picks a
 * definition, announces the stream switch and hands the URL to the view, and
 * handlePreparedInternal completes that switch once prepared. Transport calls forward to the view
 * and report the new state at once, while ad operations are unsupported.
 */
package com.ju.video.vendor.url;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import com.ju.video.play.Constants;
import com.ju.video.play.PlayerWrapper;
import com.ju.video.play.adpter.Adapter;
import com.ju.video.play.interfaces.IError;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.Stream;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;

public class UrlPlayerWrapper<S, M, V, P, E extends IError> extends PlayerWrapper<String, MediaInfo, UrlVideoView, UrlVideoView, UrlError> {

	private static final String TAG = UrlPlayerWrapper.class.getSimpleName();
	/**
	 * Patterns that notSupportHttps checks against Adapter.getFeatureCode(); a device matching any
	 * of them has its URLs downgraded from https to http in setPlayUrl.
	 */
	private static final String[] K370_FEATURE_CODES = {
		"861003009000\\d{3}000000056",
		"861003009000\\d{3}000000703",
		"86100300900000300000060b",
		"86100300900000400000060a"
	};

	public UrlPlayerWrapper(Context context, FrameLayout vp) {
		super(context, vp);
	}

	@Override
	public String getLicense() {
		return "URL";
	}
	
	@Override
	protected void doPrepareEnv() {
		// The same view is both mView and mPlayer, and MediaPlayer events reach this wrapper only
		// through the listeners set here.
		UrlVideoView video = new UrlVideoView(mContext);
		mView = video;
		mPlayer = video;
		video.setPrepareListener(mPrepareListener);
		video.setCompleteListener(mCompleteListener);
		video.setErrorListener(mErrorListener);
		video.setSeekListener(mSeekListener);
		video.setBufferingListener(mBufferingListener);
		video.setInfoListener(mInfoListener);
		video.setVideoSizeListener(mVideoSizeListener);
	}

	@Override
	protected void doReleaseEnv() {
		UrlVideoView video = mPlayer;
		// Listeners are cleared before release so that late callbacks from the view are not
		// forwarded to this wrapper.
		video.setPrepareListener(null);
		video.setCompleteListener(null);
		video.setErrorListener(null);
		video.setSeekListener(null);
		video.setBufferingListener(null);
		video.setInfoListener(null);
		video.setVideoSizeListener(null);
		video.release();
		mPlayer = null;
		mView = null;
	}
	
	@Override
	protected void handlePreparedInternal() {
		// Reports the switch announced in _prepare as finished before the base class handles the
		// prepared state.
		onStreamSwitched(mStreamInfo.getSwitching());
		super.handlePreparedInternal();
	}
	
	private MediaPlayer.OnPreparedListener mPrepareListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			onStateChanged(Constants.STATE_PREPARED, 0);
		}
	};
	private MediaPlayer.OnCompletionListener mCompleteListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			onStateChanged(Constants.STATE_COMPLETE, 0);
		}
	};
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Log.d(TAG, "Error: " + what + "," + extra);
			// The raw codes become a UrlError through newError and fixError and are reported as
			// STATE_ERROR; UrlVideoView ignores this return value and answers MediaPlayer itself.
			onStateChanged(Constants.STATE_ERROR, fixError(newError(what, extra)));
			return true;
		}
	};

	/** The error of this player's licence. */
	protected UrlError newError(int what, int extra) {
		return new UrlError(what, extra);
	}
	private MediaPlayer.OnSeekCompleteListener mSeekListener = new MediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			onSeekStateChanged(false);
		}
	};
	private MediaPlayer.OnBufferingUpdateListener mBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			mBufferingChecker.onBufferingUpdate(percent);
		}
	};
	private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// MEDIA_INFO_VIDEO_RENDERING_START bypasses the buffering checker, which gets every
			// other code.
			if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) { // render first display frame ok
				onFirstFrameStart();
			} else {
				mBufferingChecker.onInfo(what, extra);
			}
			return true;
		}
	};
	private MediaPlayer.OnVideoSizeChangedListener mVideoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			UrlPlayerWrapper.this.onVideoSizeChanged(width, height);
		}
	};

	@Override
	protected MediaInfo fixMedia(MediaInfo m) {
		return m;
	}
	
	@Override
	protected String fixStream(Stream stream) {
		// Converts between Stream and definition string: this overload yields the definition's
		// string form, and the next one builds a Stream from such a string plus the VIP flag.
		return String.valueOf(stream.definition);
	}
	
	@Override
	protected Stream fixStream(boolean vip, String stream) {
		return new Stream(stream, vip);
	}

	@Override
	protected void _refresh() {
		mPlayer.refresh();
	}

	@Override
	protected void _prepare(MediaInfo media) {
		// The target stream is matched against the definitions keyed in media.urls; null means
		// none fit, so playback fails with STATE_ERROR and code -3 without touching the view.
		String definition = Tools.findBestDefinition(mTargetInfo.stream, media.urls.keySet());
		if (definition == null) {
			onStateChanged(Constants.STATE_ERROR, -3);
		} else {
			// The definition list is published and the switch announced before the URL reaches the
			// view, so both are in place before any prepare callback.
			doOnStreamListUpdated(media.isVip, media.getDefinitions());
			Stream s = fixStream(media.isVip, definition);
			onStreamSwitching(s);
			setPlayUrl(media.findUrl(definition));
		}
	}

	@Override
	protected void _start() {
		// State is reported right after the call rather than from a MediaPlayer callback; pause,
		// stop and release below do the same.
		mPlayer.start();
		onStateChanged(Constants.STATE_PLAYING, 0);
	}

	@Override
	protected void _pause() {
		mPlayer.pause();
		onStateChanged(Constants.STATE_PAUSED, 0);
	}
	
	@Override
	protected void _stop() {
		mPlayer.stop();
		onStateChanged(Constants.STATE_IDLE, 0);
	}
	
	@Override
	protected void _release() {
		mPlayer.release();
		onStateChanged(Constants.STATE_IDLE, 0);
	}

	@Override
	protected void _seek(int msec) {
		// The view may hold the seek until prepared; the seeking flag set here stays on until
		// onSeekComplete, which for a held seek comes only after preparation.
		mPlayer.seek(msec);
		onSeekStateChanged(true);
	}

	@Override
	protected int _getPosition() {
		return mPlayer.getPosition();
	}

	@Override
	protected int _getDuration() {
		return mPlayer.getDuration();
	}

	@Override
	protected void _streamSwitch(String stream) {
		// The stream argument is unused; switching goes through commonSwitchStream with the target
		// and current player info.
		commonSwitchStream(this, mTargetInfo, mPlayerInfo);
	}

	@Override
	protected boolean _adSkip() {
		// Each ad operation is unsupported: boolean ones log and return false, position and
		// duration log and return -1, and _adSupport returns false.
		Log.i(TAG, "url player is no support for ad skip.");
		return false;
	}

	@Override
	protected boolean _adEnter() {
		Log.i(TAG, "url player is no support for ad enter.");
		return false;
	}

	@Override
	protected boolean _adExit() {
		Log.i(TAG, "url player is no support for ad exit.");
		return false;
	}

	@Override
	protected boolean _adPauseCancel() {
		Log.i(TAG, "url player is no support for pause ad cancel.");
		return false;
	}
	
	@Override
	protected boolean _adIsPauseShown() {
		Log.i(TAG, "url player is no support for is pause ad shown.");
		return false;
	}

	@Override
	protected int _adPosition() {
		Log.i(TAG, "url player is no support for get ad retain time.");
		return -1;
	}

	@Override
	protected int _adDuration() {
		Log.i(TAG, "url player is no support for get ad total time.");
		return -1;
	}

	@Override
	protected boolean _adSupport() {
		return false;
	}

	protected void setPlayUrl(String url) {
		String s = url;
		// A null URL passes through unchanged; on matching devices only the first "https" in the
		// string becomes "http".
		if (s != null && notSupportHttps()) {
			s = url.replaceFirst("https", "http");
		}
		mPlayer.setUrl(s);
	}

	public static final boolean notSupportHttps() {
		String code = Adapter.getFeatureCode();
		boolean result = false;
		for (String pattern : K370_FEATURE_CODES) {
			if (Adapter.match(code, pattern)) {
				return true;
			}
		}
		return result;
	}
	
}
