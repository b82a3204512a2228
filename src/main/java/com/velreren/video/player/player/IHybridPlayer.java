package com.velreren.video.player.player;

import android.content.Context;
import android.view.SurfaceHolder;

import com.velreren.video.listener.PlayerListener;
import com.velreren.video.player.QiyiVideoPlayer;
import com.velreren.video.player.data.Video;
import com.velreren.video.player.data.auth.AuthChecker;
import com.velreren.video.player.error.ErrorInfo2;
import com.velreren.video.player.preprocess.result.PreprocessResult;
import com.velreren.video.player.player.surface.SurfaceSizeChangedListener;
import com.velreren.video.utils.LogUtils;

/**
 * 将要提供给客户的播放器接口;<br/>
 * 将不再分为基本的播放器接口和扩展功能的播放器接口;
 * 
 */
public interface IHybridPlayer {

	/** 强制广告的播放器信息 */
	int PLAYER_INFO_FORCE_AD = 920;

	/** 支持获取播放器buffer百分比 */
	int FEATURE_BUFFER_PERCENT = 0x01;
	
	/**
	 * Get the player type
	 * @return The player type
	 */
	int getType();

	/**
	 * 播放器是否支持某个功能; <br/>
	 * Judging by this method to determine the type of support for player<br/>
	 * 
	 * @param featuresFlag 功能标识符
	 * @return 是否支持该功能
	 */
	boolean isSupport(int featuresFlag);

	/**
	 * 设置播放的视频数据对象
	 * 
	 * @param video
	 */
	void setVideo(Video video);

	/**
	 * 获取播放的视频数据对象
	 */
	Video getVideo();

	/**
	 * 设置被支持的播放和显示模式
	 * 
	 * @param profile
	 */
	void setProfile(IHybridProfile profile);

	/** 准备播放 */
	void prepareAsync();
	
	/**
	 * 开始播放
	 */
	void start();

	/**
	 * 暂停播放
	 */
	void pause();

	/**
	 * 停止播放
	 */
	void stop();

	/** 释放播放资源 */
	void release();

	/**
	 * 跳转到指定的播放位置
	 */
	void seekTo(int msec);

	/**
	 * Get the index position to stop <br/>
	 */
	int getStoppedPosition();

	/**
	 * 是否处于播放状态
	 */
	boolean isInPlaybackState();

	/**
	 * 获取当前的播放位置.
	 * 
	 * @return 播放位置
	 */
	int getCurrentPosition();

	/**
	 * Get the total duration of video
	 */
	int getDuration();

	/**
	 * 是否正在播放
	 * 
	 */
	boolean isPlaying();

	/**
	 * 是否已暂停
	 */
	boolean isPaused();

	/**
	 * 将Player连接到surface下觉得视频是否可以显示
	 * 
	 * @param sh - 渲染视频的界面
	 */
	void setDisplay(SurfaceHolder sh);

	/**
	 * 设置显示的模式. <br/>
	 * 
	 * @param mode 显示的模式
	 */
	void changeDisplayMode(QiyiVideoPlayer.DisplayMode mode);

	/**
	 * Set the location of the display and size<br/>
	 * The parameter to pass is a coordinate with the absolute value instead of relative <br/>
	 * 
	 * @param location The top left of the relative to the screen(x, y) coordinates <br/>
	 * @param displaySize The size of display area
	 */
	void setDisplayRect(int[] location, int[] displaySize);

	/**
	 * 是否正在切换码流
	 * 
	 * @return 如果码流切换进行中返回true
	 */
	boolean isSwitchingBitStream();

	/**
	 * 在给定的码流类型设置播放的码流
	 * 
	 * @param bitStream 码流类型
	 */
	void switchBitStream(int bitStream);

	/**
	 * 获取缓冲视频的百分比
	 * 
	 * @return 缓冲视频百分比
	 */
	int getBufferPercent();

	/**
	 * 获取广告是否显示
	 * 
	 * @return 如果广告显示中返回true
	 */
	boolean isAdPlaying();

	/**
	 * 获取广告的剩余时间
	 */
	int getAdCountDown();

	/**
	 * 获取当前视频Buffer的大小百分比
	 * 
	 * @return 当前视频Buffer大小的百分比
	 */
	int getCachePercent();

	/**
	 * 是否支持跳片头尾.
	 * 
	 * @param skip - 是否开启跳片头尾. 
	 */
	void setSkipHeadAndTail(boolean skip);

	/**
	 * 是否支持跳广告.
	 * 
	 * @param skip - 是否开启跳广告. 
	 */
	void setSkipAd(boolean skip);

	/**
	 * 获取下一个视频
	 * 
	 * @return 下一个视频的数据
	 */
	Video getNextVideo();

	/**
	 * 设置下一个视频
	 * 
	 * @param video 下一个视频的数据
	 */
	void setNextVideo(Video video);

	// ----------------------- OnStateChanged Listener -----------------------
	/**
	 * The callback that everything that occurs during the state changed through the listener to execute
	 */
	interface StateChangedListener {
		/**
		 * Called when the player has finished loading and is ready to begin playback.<br/>
		 */
		void onPrepared(IHybridPlayer player);

		/**
		 * Called when the media file starts buffering.
		 */
		void onStartBuffering(IHybridPlayer player);

		/**
		 * Called when the player's playing state is changed.
		 * 
		 * @param isPlaying playing state
		 */
		void onPlayingChanged(IHybridPlayer player, boolean isPlaying);

		/**
		 * Indicate that playback has completed.
		 */
		void onCompletion(IHybridPlayer player);

		/**
		 * Indicate that an error has occurred.
		 * 
		 * @param videoInfo - the video data
		 * @param error - error info
		 * @return true if the method handled the error, false if it didn't
		 */
		boolean onError(IHybridPlayer player, Video videoInfo, ErrorInfo2 error);

		/**
		 * Start playback
		 */
		void onStart(IHybridPlayer player);

		/**
		 * Pause playback
		 */
		void onPause(IHybridPlayer player);

		/**
		 * Resume to Start playback
		 */
		void onResume(IHybridPlayer player);

		/**
		 * Stop playback
		 */
		void onStop(IHybridPlayer player);

		/**
		 * Release the player
		 */
		void onRelease(IHybridPlayer player);
	}

	/**
	 * 设置状态变化的监听器
	 * 
	 * @see StateChangedListener for parameter details
	 */
	void setOnStateChangedListener(StateChangedListener listener);

	/**
	 * 视频尺寸变化的监听器
	 */
	interface VideoSizeChangedListener {
		/**
		 * 当视频尺寸变化的时候被呼叫. 
		 * 
		 * @param videoWidth:  视频返回的宽
		 * @param videoHeight: 视频返回的高
		 */
		void onVideoSizeChanged(IHybridPlayer player, int videoWidth, int videoHeight);
	}

	// ----------------------- OnVideoSizeChanged Listener -----------------------

	/**
	 * Set the trace when get video WIDTH and HEIGHT
	 * 
	 * @see VideoSizeChangedListener for parameter details
	 */
	void setOnVideoSizeChangedListener(
			VideoSizeChangedListener listener);

	/**
	 * 设置监控内部缓冲开始/结束。
	 */
	interface BufferChangedListener {
		/**
		 * Marks the start of an internal buffering period; onBufferEnd marks its end.
		 */
		void onBufferStart(IHybridPlayer player);

		void onBufferEnd(IHybridPlayer player);
	}

	// ----------------------- OnBufferChanged Listener -----------------------

	/**
	 * 设置缓冲监听器
	 * 
	 * @see BufferChangedListener for parameter details
	 */
	void setOnBufferChangedListener(BufferChangedListener listener);

	/**
	 * 码流变化的监听器
	 */
	interface BitStreamChangedListener {
		/**
		 * 码流改变时被呼叫.
		 * 
		 * @param bitStreamNew 新的码流
		 * @param bitStreamOld 原来的码流
		 */
		void onBitStreamChanged(IHybridPlayer player, int bitStreamNew, int bitStreamOld);
		
		/**
		 * Gets only the new stream, unlike onBitStreamChanged, which also passes the old one.
		 */
		void onBitStreamSwitched(IHybridPlayer player, int newBitstream);
	}

	/**
	 * 设置码流变化的监听器.
	 * 
	 * @see BitStreamChangedListener for parameter details
	 */
	void setOnBitStreamChangedListener(BitStreamChangedListener listener);

	/**
	 * Positions reached while seeking go to onSeekChanged, and the final position goes to
	 * onSeekFinished.
	 */
	interface SeekChangedListener {
		/**
		 * Called when progress changed during seeking
		 * 
		 * @param progress The current progress position the player is seeking
		 */
		void onSeekChanged(IHybridPlayer player, int progress);

		/**
		 * Called when seek completed
		 * 
		 * @param progress The position to seek
		 */
		void onSeekFinished(IHybridPlayer player, int progress);
	}

	/**
	 * Set the trace when seeking progress changed
	 * 
	 * @see SeekChangedListener for parameter details
	 */
	void setOnSeekChangedListener(SeekChangedListener listener);

	/**
	 * 播放下一个视频时被调用
	 */
	interface PlayNextListener {
		void onPlayNext(IHybridPlayer player, Video nextPlayVideo);
	}

	/**
	 * Set the trace when play next video</br>
	 * 
	 * @see PlayNextListener for parameter details
	 */
	void setOnPlayNextListener(PlayNextListener listener);

	interface CacheUpdateListener {
		void onCacheUpdate(IHybridPlayer player, int percent);
	}

	/**
	 * 在缓冲区更新的时候被调用
	 * 
	 * @see CacheUpdateListener
	 */
	void setOnCacheUpdateListener(CacheUpdateListener listener);

	// ----------------------- Preprocess Callback -----------------------
	interface PreprocessListener {
		/**
		 * onPreprocess marks the start for a video, and onPreprocessDone delivers its
		 * PreprocessResult.
		 */
		void onPreprocess(IHybridPlayer player, Video video);

		void onPreprocessDone(IHybridPlayer player, Video video,
				PreprocessResult result);
	}

	/**
	 * 设置预处理callback回调
	 * 
	 * @param callback 预处理回调
	 */
	void setPreprocessCallback(PrepareSyncCallback callback);

	/**
	 * 设置预处理监听器
	 * 
	 * @see PreprocessListener for parameter details
	 */
	void setOnPreprocessListener(PreprocessListener listener);

	/**
	 * Info and subtitle updates take the same PlayerListener type, so one object can serve both
	 * setters.
	 */
	void setOnInfoListener(PlayerListener listener);

	void setOnSubtitleUpdateListener(PlayerListener listener);

	void setOnSurfaceSizeChangedListener(SurfaceSizeChangedListener listener);

	/**
	 * Used to preprocess video data; <br/>
	 * maps the authentication result to a preprocess result.
	 */
	final class PrepareSyncCallback {

		/**
		 * Used only to construct an AuthChecker on each preprocess2 call.
		 */
		private Context context;

		public PrepareSyncCallback(Context context) {
			this.context = context;
		}

		/**
		 * Maps the auth check result to a preprocess result. Success, cancelled and unknown-error
		 * codes get a fresh result carrying only the new code. Timed-out also keeps the data and
		 * platform code. Any other code returns the auth result object itself.
		 */
		public final PreprocessResult preprocess2(IHybridPlayer player, Video video) {
			// The flag check skips building the log string when debug logging is off.
			if (LogUtils.mIsDebug) {
				LogUtils.d("MyPrepareSyncCallback", ">> preprocess(" + player + ", " + video + ")");
			}

			// A new checker is built on every call, so no checker state carries over between
			// videos.
			AuthChecker ac = new AuthChecker(context);
			PreprocessResult acode, pcode;
			
			
			// The check runs on the calling thread, and preprocess2 returns only after it does.
			// Any exception it throws propagates to the caller.
			acode = ac.check(video);
			
			// Calling equals on the literal means a null code raises no exception and falls
			// through to the final branch.
			if ("auth_success".equals(acode.getCode())) {
				pcode = new PreprocessResult("psc_success");
			} else if ("auth_cancelled".equals(acode.getCode())) {
				pcode = new PreprocessResult("psc_cancelled");
			} else if ("auth_unknown_error".equals(acode.getCode())) {
				pcode = new PreprocessResult("psc_unknown_error");
			} else if ("auth_timedout".equals(acode.getCode())) {
				// Only the timed-out case copies the data and platform code into the mapped
				// result.
				pcode = new PreprocessResult("psc_timedout", acode.getData(), acode.getPlatformCode());
			} else {
				// Unrecognised or null codes pass through unchanged, so callers may receive auth
				// codes as well as psc codes.
				pcode = acode;
			}
			
			if (LogUtils.mIsDebug) {
				LogUtils.d("MyPrepareSyncCallback", 
						"<< preprocess(" + video + ") acode=" + acode + ", pcode=" + pcode);
			}

			return pcode;
		}
	}

	/**
	 * Set the AD fetcher </br>
	 * 
	 * @param fetcher
	 * @see AdFetcher
	 */
	void setAdFetcher(AdFetcher fetcher);

	/**
	 * 广告数据获取接口
	 */
	interface AdFetcher {

		/**
		 * All seven arguments are strings, and the ad data comes back as a string.
		 */
		String fetchAd(String statlog, String ifl, String title,
				String directDuration, String coutLogs, String amuid,
				String csid);
	}
}
