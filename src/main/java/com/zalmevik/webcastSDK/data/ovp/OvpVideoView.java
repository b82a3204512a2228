/*
 * Drives an OVPView as the SDK's play controller and turns the view's callbacks into IPlayListener
 * events. createPlayer must run first: it stores the context and listener, adds the view to the
 * layout and resets the first-frame state. setDataSource then starts playback with the device id
 * added to the URL. onInfo uses mIsBufferStarted and mFirstFrameStart so that the first frame is
 * reported whether rendering starts before or after buffering ends. Several controller methods
 * have empty bodies.
 */
package com.zalmevik.webcastSDK.data.ovp;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.zalmevik.android.ovp.IPlayerListener;
import com.zalmevik.android.ovp.OVPView;
import com.zalmevik.webcastSDK.data.entity.VideoInfo;
import com.zalmevik.webcastSDK.interfaces.IPlayController;
import com.zalmevik.webcastSDK.interfaces.IPlayListener;
import com.zalmevik.webcastSDK.utils.Config;

/**
 * OVP渠道播放器，用于视频播放
 *
 */
public class OvpVideoView implements IPlayController,IPlayerListener{

	private static final String TAG = "WebcastSDK-" + OvpVideoView.class.getSimpleName();

	private boolean mFirstFrameStart = false;

	private OvpVideoInfo mVideo = null;
	private Context mContext;
	private IPlayListener mListener;
	private OVPView mPlayer;

	/**
	 * Buffering state used for the first frame: -1 means no buffering seen yet, 1 buffering
	 * started, 2 a render start arrived while buffering, 3 buffering ended before any render
	 * start, 0 first frame already reported at buffering end.
	 */
	private int mIsBufferStarted = -1;
	
	public OVPView createPlayer(Context context, FrameLayout layout,
			FrameLayout.LayoutParams flParams, IPlayListener listener){
		mContext=context;
		mListener=listener;
		
		mPlayer = new OVPView(context);
		
	    mPlayer.setPlayerListener(this);
		// Index 0 places the player first among the layout's children, so it is drawn beneath
		// views already there.
		layout.addView(mPlayer,0,flParams);
		
		mFirstFrameStart = false;
		mIsBufferStarted = -1;
		return mPlayer;
	}
	


	@Override
	public void setDataSource(VideoInfo video, boolean adPlayed,
			int startPos) {
		
		Log.i(TAG, "setDataSource() is called.");
		
		try {
			mFirstFrameStart = false;

			// Any other VideoInfo subtype makes this cast throw, and the catch below reports it
			// through the same error callback as an empty URL.
			mVideo = (OvpVideoInfo) video;
			String playUrl = mVideo.getPlayURL();
			Log.i(TAG, "setDataSource(), playUrl = "+playUrl);
			if (TextUtils.isEmpty(playUrl)){
				mListener.onError(Config.Vendor.HISENSE, "-111", "设置播放地址出错，请检查传入参数...");
			}else{
				String deviceId = Config.getDeviceId(mContext);
				// The device id is sent as an accessID query parameter, so a URL ending in /live
				// becomes /live?accessID=<id>.
				playUrl += "?accessID="+deviceId;
				Log.i(TAG, "setDataSource(), ChannelId = " + mVideo.getChannelId() +"; ChannelName = " + mVideo.getChannelName() + "; URL ="+playUrl);
				mPlayer.start(playUrl);
			}
		} catch (Exception e) {
			mListener.onError(Config.Vendor.HISENSE, "-111", "设置播放地址出错，请检查传入参数...");
			Log.e(TAG, "Exception e="+e);
		}
	}

	@Override
	public void start() {
		if (mPlayer != null) {
		}
	}

	@Override
	public void start(int pos) {		
	}

	@Override
	public void seek(int pos) {
		if(mPlayer !=null){
		mPlayer.seekTo(pos);
		mPlayer.resume();
		}
	}

	@Override
	public void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public int getCurrentPosition() {
		return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getDuration() {
		return mPlayer != null ? mPlayer.getDuration() : 0;
	}

	@Override
	public boolean isPlaying() {
		return mPlayer != null? mPlayer.isPlaying(): false;
	}

	@Override
	public void setPlayListener(IPlayListener listener) {
	}

	@Override
	public void setDataSource(String url) {
	}

	@Override
	public int getAdDownCount() {
		return 0;
	}

	@Override
	public void setResolution(String res) {
		// Requires createPlayer() to have run first, as mPlayer is used without a null check.
		mPlayer.setDefinition(res);
	}

	@Override
	public void seekWhenPrepared(int headerTime) {
	}

	@Override
	public void preload(Context context, VideoInfo videoInfo, int position,
			FrameLayout layout) {
	}

	@Override
	public void changePreLoadToPlayer(FrameLayout container, Activity activity) {
	}

	@Override
	public void canclePreload() {
	}

	@Override
	public void setDisplaySize(Config.DisplaySize size) {
		Log.i(TAG, "setDisplaySize() is called. size = "+size);
	}

	@Override
	public void requestVideoLayout() {
		if (mPlayer != null) {
			Log.d(TAG, "requestVideoLayout.");
			mPlayer.requestVideoLayout();
		}
	}
	


	// 通知播放
	@Override
	public void onStarted() {
		// When Config.is5505Platform() holds, onStarted itself counts as the first frame, so a
		// later buffering-end event does not raise onFirstFrameStart.
		if (Config.is5505Platform()) {
		   mFirstFrameStart = true;
		}
		
		if (mListener !=null){
			mListener.onMovieStart();
		}
	}

	@Override
	public void onSeekComplete() {
		// Not use.
	}

	// 通知播放中信息
	@Override
	public boolean onInfo(int what, int extra) {
		
		Log.i(TAG, "onInfo(), what = "+ what+ ", extra = "+extra + ", mIsBufferStarted = "+mIsBufferStarted);
		
		if (mListener != null) {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				// Only the first buffering start moves the state from -1 to 1; later ones leave
				// the current state unchanged.
				if (mIsBufferStarted == -1) {
					mIsBufferStarted = 1;
				}
				mListener.onBufferStart();
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				
				if(!mFirstFrameStart && mListener != null){ //如果视频还没开始显示，收到缓冲结束回调了，则视频开始回调
					
					// Example: BUFFERING_START sets 1, then RENDERING_START sets 2 and is held
					// back, and this BUFFERING_END reports the first frame and sets 0. If
					// rendering has not started yet, state 3 is recorded instead.
					if (mIsBufferStarted ==2) {
						mIsBufferStarted = 0;
						mListener.onFirstFrameStart();
						mFirstFrameStart = true;
					} else {
						mIsBufferStarted = 3;
					}
					
				}
				mListener.onBufferEnd();
			} else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
				// While buffering is in progress the render event returns early, skipping both
				// onFirstFrameStart and the listener's onInfo; the first frame is then reported at
				// buffering end.
				if (mIsBufferStarted == 1) {
					mIsBufferStarted = 2;
					return false;
				}
				mListener.onFirstFrameStart();

			}

			mListener.onInfo(Config.Vendor.HISENSE, what, extra);
		}
		return false;
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
		// Not use.
	}
	

	@Override
	public boolean onError(int what, int extra) {
		if (mListener != null) {
			mListener.onError(Config.Vendor.HISENSE, String.valueOf(what),
					String.valueOf(extra));
		}
		return false;
	}

	@Override
	public void onCompletion() {
		if (mListener != null) {
			mListener.onMovieComplete();
		}
	}

}
