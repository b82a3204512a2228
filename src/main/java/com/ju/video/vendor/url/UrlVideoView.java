/*
 * A SurfaceView that owns one MediaPlayer and plays the URL given to setUrl. Opening needs both a
 * URL and a created surface, so setUrl and surfaceCreated each try _openVideo, and
 * surfaceDestroyed releases the player. The view registers itself for all MediaPlayer callbacks,
 * drops those from any player but the current one and forwards the rest to the owner's listeners.
 * Seeks before preparation are held until onPrepared, and refresh re-applies the display after
 * layout or scroll changes.
 */
package com.ju.video.vendor.url;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import com.ju.video.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UrlVideoView extends SurfaceView
		implements MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnSeekCompleteListener {

	private static final String TAG = UrlVideoView.class.getSimpleName();

	// Cached methods
	private static Method UPDATE_WINDOW;
	static {
		try {
			// SurfaceView's updateWindow(boolean, boolean) is looked up once by reflection and
			// made accessible; if lookup fails UPDATE_WINDOW stays null and _updateWindow skips
			// the call.
			Class clazz = Class.forName("android.view.SurfaceView");
			UPDATE_WINDOW = clazz.getDeclaredMethod(
					"updateWindow", boolean.class, boolean.class);
			UPDATE_WINDOW.setAccessible(true);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private String mUrl;
	private int mVideoWidth;
	private int mVideoHeight;
	private int mSurfaceWidth;
	private int mSurfaceHeight;

	public UrlVideoView(Context context) {
		super(context, null, 0);
		_init();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// While attached, every scroll change of the view tree triggers refresh; the listener is
		// removed on detach.
		getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
	}

	private MediaPlayer.OnPreparedListener mPrepareListener;
	private MediaPlayer.OnCompletionListener mCompleteListener;
	private MediaPlayer.OnErrorListener mErrorListener;
	private MediaPlayer.OnInfoListener mInfoListener;
	private MediaPlayer.OnSeekCompleteListener mSeekListener;
	private MediaPlayer.OnBufferingUpdateListener mBufferingListener;
	private MediaPlayer.OnVideoSizeChangedListener mVideoSizeListener;

	public void setPrepareListener(MediaPlayer.OnPreparedListener l) {
		mPrepareListener = l;
	}
	public void setCompleteListener(MediaPlayer.OnCompletionListener l) {
		mCompleteListener = l;
	}
	public void setErrorListener(MediaPlayer.OnErrorListener l) {
		mErrorListener = l;
	}
	public void setSeekListener(MediaPlayer.OnSeekCompleteListener l) {
		mSeekListener = l;
	}
	public void setBufferingListener(MediaPlayer.OnBufferingUpdateListener l) {
		mBufferingListener = l;
	}
	public void setVideoSizeListener(MediaPlayer.OnVideoSizeChangedListener l) {
		mVideoSizeListener = l;
	}
	public void setInfoListener(MediaPlayer.OnInfoListener l) {
		mInfoListener = l;
	}
	
	private Runnable mRefreshTask = new Runnable() {
		public void run() {
			try {
				_updateWindow();
				_setDisplay();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	};
	public void refresh() {
		Log.v(TAG, "@@@@@@@@ refresh @@@@@@@@ refresh @@@@@@@@ refresh");
		requestLayout();
		// Removing the pending task first collapses bursts: several refresh calls within 200 ms
		// run the task once, 200 ms after the last call.
		removeCallbacks(mRefreshTask);
		postDelayed(mRefreshTask, 200);
	}
	
	public void setUrl(String url) {
		// If the surface does not exist yet, _openVideo does nothing and surfaceCreated opens this
		// URL later.
		mUrl = url;
		_openVideo();
		requestLayout();
		invalidate();
	}

	public void start() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}
	
	public void pause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
		}
	}
	
	public void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}
	}
	
	public void release() {
		if (mMediaPlayer != null) {
			// Video size is reset to -1 so _checkSize fails and no display is set until a new
			// player reports its size; unlike _release this does not call stop first.
			mVideoWidth = -1;
			mVideoHeight = -1;
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private int mSeekWhenPrepared;
	private boolean mPrepared;
	/**
	 * Until the player is prepared the position is kept for onPrepared; 0 means no pending seek, so a seek to
	 * 0 before preparing is not deferred.
	 */
	public void seek(int msec) {
		if (mMediaPlayer != null && mPrepared) {
			mMediaPlayer.seekTo(msec);
			// Clearing the pending position keeps it from being applied again when a later player
			// prepares.
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = msec;
		}
	}
	
	public int getVideoWidth() {
		return mVideoWidth;
	}
	 
	public int getVideoHeight() {
		return mVideoHeight;
	}

	public int getDuration() {
		return mMediaPlayer != null ? mMediaPlayer.getDuration() : -1;
	}

	public int getPosition() {
		return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
	}
	
	// private implements

	private SurfaceHolder mSurfaceHolder = null;
	private MediaPlayer mMediaPlayer = null;

	private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			Log.i(TAG, "@@@@@ surfaceChanged: " + holder + " " + w + " " + h);
			// The new surface size is stored and the display re-applied, which _setDisplay does
			// only once view and video sizes are both positive.
			mSurfaceHolder = holder;
			mSurfaceWidth = w;
			mSurfaceHeight = h;
			_setDisplay();
		}
		public void surfaceCreated(SurfaceHolder holder) {
			Log.i(TAG, "@@@@@ surfaceCreated: " + holder);
			mSurfaceHolder = holder;
			// A created surface is the second condition for opening, so the URL stored earlier, if
			// any, starts here.
			_openVideo();
		}
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.i(TAG, "@@@@@ surfaceDestroyed: " + holder);
			// The player is stopped and released together with its surface; a new surface reopens
			// the stored URL through surfaceCreated.
			mSurfaceHolder = null;
			mSurfaceWidth = -1;
			mSurfaceHeight = -1;
			_release();
		}
	};
	
	private ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
		public void onScrollChanged() {
			Log.i(TAG, "@@@@@ onScrollChanged");
			refresh();
		}
	};

	private void _openVideo() {
		if (mUrl != null && mSurfaceHolder != null) {
			// The previous player is released and mPrepared cleared first, so callbacks from the
			// old player fail the identity checks and seeks wait for the new one to prepare.
			_release();
			mPrepared = false;
			MediaPlayer mp = null;
			try {
				mp = new MediaPlayer();
				this.mMediaPlayer = mp;
				// listener.
				mp.setOnPreparedListener(this);
				mp.setOnCompletionListener(this);
				mp.setOnErrorListener(this);
				mp.setOnBufferingUpdateListener(this);
				mp.setOnSeekCompleteListener(this);
				mp.setOnVideoSizeChangedListener(this);
				mp.setOnInfoListener(this);
				// data source and async prepare.
				mp.setDataSource(mUrl);
				mp.setDisplay(mSurfaceHolder);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.setScreenOnWhilePlaying(true);
				// Preparation is asynchronous; onPrepared signals readiness and applies any
				// pending seek.
				mp.prepareAsync();
			} catch (Exception ex) {
				Log.w(TAG, "Unable to open content: " + mUrl, ex);
				// If construction itself throws, mp and mMediaPlayer are both null, so the
				// identity check in onError still passes and the error reaches the owner's
				// listener.
				onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				return;
			}
		}
	}
	public void onPrepared(MediaPlayer mp) {
		if (mp == mMediaPlayer) {
			mPrepared = true;
			if (mPrepareListener != null) {
				mPrepareListener.onPrepared(mp);
			}
			// The owner hears of preparation before the pending seek runs; seek now sees mPrepared
			// true and calls seekTo directly.
			int seekToPosition = mSeekWhenPrepared;
			if (seekToPosition != 0) {
				seek(seekToPosition);
			}
		}
	}
	public void onCompletion(MediaPlayer mp) {
		if (mp == mMediaPlayer) {
			if (mCompleteListener != null) {
				mCompleteListener.onCompletion(mp);
			}
		}
	}
	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
		if (mp == mMediaPlayer) {
			if (mErrorListener != null) {
				mErrorListener.onError(mp, framework_err, impl_err);
			}
		}
		// Returning true tells MediaPlayer the error is handled, so it does not also call
		// onCompletion.
		return true;
	}
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mp == mMediaPlayer) {
			if (mBufferingListener != null) {
				mBufferingListener.onBufferingUpdate(mp, percent);
			}
		}
	}
	public void onSeekComplete(MediaPlayer mp) {
		if (mp == mMediaPlayer) {
			if (mSeekListener != null) {
				mSeekListener.onSeekComplete(mp);
			}
		}
	}
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (mp == mMediaPlayer) {
			// _checkSize needs the stored video size before _setDisplay will act, so it is set
			// before the display is re-applied.
			mVideoWidth = width;
			mVideoHeight = height;
			_setDisplay();
			if (mVideoSizeListener != null) {
				mVideoSizeListener.onVideoSizeChanged(mp, width, height);
			}
		}
	}
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (mp == mMediaPlayer) {
			if (mInfoListener != null) {
				mInfoListener.onInfo(mp, what, extra);
			}
		}
		return true;
	}

	private void _init() {
		getHolder().addCallback(mSHCallback);
		setFocusable(false);
		setFocusableInTouchMode(false);
	}

	private boolean _checkSize() {
		// True only when view and video both have positive sizes; the -1 set by a player release
		// counts as unknown.
		return getWidth() > 0 && getHeight() > 0 && mVideoWidth > 0 && mVideoHeight > 0;
	}

	private void _updateWindow() {
		Log.i(TAG, "@@@@@ _updateWindow: "
			  + " view-size=" + getWidth() + "x" + getHeight()
			  + "   video-size=" + getVideoWidth() + "x" + getVideoHeight());
		if (_checkSize() && UPDATE_WINDOW != null) {
			try {
				UPDATE_WINDOW.invoke(this, true, true);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	private void _setDisplay() {
		Log.i(TAG, "@@@@@ _setDisplay: "
			  + " view-size=" + getWidth() + "x" + getHeight()
			  + "   video-size=" + getVideoWidth() + "x" + getVideoHeight());
		if (_checkSize()) {
			try {
				// Rebinds the current surface to the player; an IllegalStateException from a
				// player in the wrong state is logged and ignored.
				if (mMediaPlayer != null && mSurfaceHolder != null) {
					mMediaPlayer.setDisplay(mSurfaceHolder);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	// stop and release the MediaPlayer.
	private void _release() {
		if (mMediaPlayer != null) {
			mVideoWidth = -1;
			mVideoHeight = -1;
			// stop and release are guarded separately so a failing stop still lets release run.
			try {
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			try {
				mMediaPlayer.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mMediaPlayer = null;
		}
	}
	
}
