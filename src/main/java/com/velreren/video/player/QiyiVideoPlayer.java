/*
 * Public entry point of the player SDK. Static createVideoPlayer overloads fill in defaults, make
 * a VideoSurface, attach it to the caller's view group and call the private constructor. The
 * constructor sets global config, the user and TV API client, analytics and network monitoring,
 * then builds a PlaybackController that does the actual playback. Most instance methods log and
 * delegate to that controller. Caller IPlaybackInfo objects are converted to Video for the
 * controller, while the originals are kept in mPlaybackInfo so that EventDispatcher can return
 * them in error callbacks. releasePlayer can run only once per player.
 */
package com.velreren.video.player;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.velreren.common.DeviceInfo;
import com.velreren.common.SdkConfig;
import com.velreren.tvapi.TvApiConfig;
import com.velreren.tvapi.tv2.Tv2Api;
import com.velreren.user.manager.UserManager;
import com.velreren.user.passport.Passport;
import com.velreren.video.network.NetworkMonitor;
import com.velreren.video.network.PlayerListener;
import com.velreren.video.analytics.Analytics;
import com.velreren.video.analytics.AnalyticsHelper;
import com.velreren.video.player.playback.PlaybackController;
import com.velreren.video.player.playback.PlaybackFactory;
import com.velreren.video.player.data.AlbumVideoInfo;
import com.velreren.video.player.data.Definition;
import com.velreren.video.player.data.IPlaybackInfo;
import com.velreren.video.player.data.Video;
import com.velreren.video.player.player.PlayerFactory;
import com.velreren.video.player.player.VideoSurface;
import com.velreren.video.player.project.ui.ICountDownTimeProvider;
import com.velreren.video.utils.DeviceUtils;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.PlayerConfig;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;

public class QiyiVideoPlayer {

	// Constants
	private static final String TAG = "PlayerSdk/QiyiVideoPlayer";

	// Static Fields
	private static final String sPlatformCode = PlayerConfig.getPlatformCode();
	private static final String sAppVersion = PlayerConfig.appVersion;
	/**
	 * Raised by the factory under the class lock; nothing shown lowers it. The constructor
	 * publishes it to PlayerConfig, so the first player reports 1.
	 */
	private static volatile int sPlayerCount = 0;

	// Events 
	IVideoStateListener mStateListener;
	/**
	 * Package-private so EventDispatcher can read it and the listener above; it holds the caller's
	 * latest IPlaybackInfo.
	 */
	IPlaybackInfo mPlaybackInfo;

	private EventDispatcher mEventDispatcher;

	private PlaybackController mController = null;
	private Context mAppContext;
	private VideoSurface mVideoView;
	private boolean mWindowed = false;
	
	private String mOutsideAccount;

	// Network
	private PlayerListener.NetworkStateListener mNetworkListener;
	/**
	 * Process-wide monitor shared by all players; each player adds and removes only its own
	 * listener.
	 */
	private NetworkMonitor mNetworkMonitor = NetworkMonitor.getInstance();
	/**
	 * Guards against adding the network listener twice; releasePlayer resets it.
	 */
	private boolean mNetworkListenerRegistered = false;

	/**
	 * Set once by releasePlayer, which makes later releases do nothing.
	 */
	private boolean mReleased = false;

	//Screen Mode
	public static abstract class ScreenMode {
		public static final ScreenMode FULLSCREEN_MODE;
		public static final ScreenMode WINDOWED_MODE;

		/**
		 * Weak so that the static mode singletons do not keep a player alive. Each setPlayer call
		 * replaces it, so with two players both modes point at the player built most recently.
		 */
		protected WeakReference<QiyiVideoPlayer> mPlayerRef;

		final void setPlayer(QiyiVideoPlayer player){
			mPlayerRef = new WeakReference<QiyiVideoPlayer>(player);
		}
		
		public abstract boolean filterKeyEvents(KeyEvent event);
		public abstract void updateLayout();
		public abstract void updatePlayerStatus();
		
		/**
		 * Updates layout first, then player status.
		 */
		public void enter(){
			updateLayout();
			updatePlayerStatus();
		}

		static {
			FULLSCREEN_MODE = new ScreenMode() {
				@Override
				public final boolean filterKeyEvents(KeyEvent event) {
					// Returns true for every key event; the windowed mode returns false for every
					// event.
					return true;
				}

				@Override
				public final void updateLayout() {
					// The reference is null once the player is collected, or if setPlayer was
					// never called.
					QiyiVideoPlayer player = mPlayerRef.get();
					if (player == null) {
						return;
					}
				}

				@Override
				public final void updatePlayerStatus() {
					QiyiVideoPlayer player = mPlayerRef.get();
					if (player == null) {
						return;
					}
					PlaybackController controller = player.mController;
				}
			};
			WINDOWED_MODE = new ScreenMode() {
				@Override
				public final boolean filterKeyEvents(KeyEvent event) {
					return false;
				}

				@Override
				public final void updateLayout() {
					QiyiVideoPlayer player = mPlayerRef.get();
					if (player == null) {
						return;
					}
				}

				@Override
				public final void updatePlayerStatus() {
					QiyiVideoPlayer player = mPlayerRef.get();
					if (player == null) {
						return;
					}
					PlaybackController controller = player.mController;
				}
			};
		}
	}

	//Display Mode
	public static enum DisplayMode {
		/**
		 * 原始比例
		 */
		MODE_ORIGINAL,

		/**
		 * 拉伸铺满全屏
		 */
		MODE_STRETCH_TO_FIT,

		/**
		 * 自定义比例
		 */
		MODE_CUSTOM_RATIO
	}

	static {
		// Debug logging is switched on here for the whole SDK, so every later mIsDebug check
		// passes.
		LogUtils.setDebug(true);
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "initConfig");
		}

		// PlayerConfig must be initialised before getAppId is read; the same id then goes to
		// Passport and SdkConfig.
		PlayerConfig.init();
		String appId = PlayerConfig.getAppId();
		Passport.setAppId(appId);
        SdkConfig.setAppId(appId);
	}

	//Constructor
	private QiyiVideoPlayer(Context context,
			VideoSurface videoView, Bundle videoInfo, IVideoStateListener stateListener,
			ScreenMode initialScreenMode, String outsideAccount) {
		// Created first because it is handed to the PlaybackController below.
		mEventDispatcher = new EventDispatcher(this);

		// sPlayerCount has already been raised by the factory that called this constructor.
		PlayerConfig.setPlayerCount(sPlayerCount);
		
		mOutsideAccount = outsideAccount;
		
		// Keeps the application context, which lives as long as the process, instead of the
		// caller's context.
		mAppContext = context.getApplicationContext();

		// Setup NetworkMonitor
		NetworkMonitor.getInstance().init(context);
		mNetworkListener = new PlayerListener.NetworkStateListener() {
			@Override
			public final void onStateChanged(int oldState, int newState) {
				LogUtils.d(TAG, "network.onStateChanged: " + oldState + " -> " + newState);

				// Only states 1 and 2 do anything, and that is a debug log; every other state is
				// ignored.
				switch (newState) {
				case 0:
					break;

				case 1:
				case 2:
					if (LogUtils.mIsDebug) {
						LogUtils.d(TAG, "onNetWorkConnected()");
					}
					break;

				case 3:
					break;

				case 4:
					break;

				default:
					break;
				}
			}
		};
		
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "<init>: videoview=" + videoView
					+ ", bundle=" + videoInfo
					+ ", state listener=" + stateListener
					+ ", initial screen mode=" + initialScreenMode);
		}

		String defaultUid = null;
		Context context2 = mAppContext;
		
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, ">> initTVApi");
		}
		UserManager.init();
		// The default user id comes from the device MAC and UUID, and is then passed to both
		// PlayerConfig and Tv2Api.
		defaultUid = UserManager.getInstance().getDefaultUserId(DeviceUtils.getMacAddress(), DeviceUtils.getUuid(context2));
		PlayerConfig.setDefaultUserId(defaultUid);
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "initTVApi: default user id=" + defaultUid);
		}
		String domainName = PlayerConfig.getDomain(PlayerConfig.ServiceType.TVAPI);
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "initTVApi: domain name=" + domainName);
		}
		// The domain and secret are set before Tv2Api.init and connect.
		TvApiConfig.setDomain(domainName);
		Tv2Api.setSecret(PlayerConfig.getSecret());
		Tv2Api.setUserId(defaultUid);
		Tv2Api.init(DeviceUtils.getChannelId(context2), sPlatformCode, PlayerConfig.getSdkVersion());
		Tv2Api.connect();
		// StringUtils.isEmpty is true for both null and "", so the account id is set only when an
		// outside account was given.
		if(!StringUtils.isEmpty(mOutsideAccount)){
			Tv2Api.setAccountId(AccountManager.getInstance().getAccountId());
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "<< initTVApi");
		}
		

		Context context3 = mAppContext;
		Analytics.setAppId(PlayerConfig.getAppId());
		String sdkVersion = PlayerConfig.getSdkVersion();
		String platName = sPlatformCode;
		String appVersion = sAppVersion;
		String mac = DeviceInfo.getMac(context3);
		AnalyticsHelper.getInstance().init(context3, sdkVersion, platName, appVersion);
		AnalyticsHelper.getInstance().setMac(mac);

		PlayerConfig.load();
		PlayerConfig.setOutsideAccount(outsideAccount);
		// A null initial mode, which most factory overloads pass, counts as not windowed.
		mWindowed = (initialScreenMode == ScreenMode.WINDOWED_MODE);
		mStateListener = stateListener;

		//Save playback information into VideoInfo bundle.
		if (videoInfo != null) {
			// The caller's IPlaybackInfo under this key is kept, then replaced in the same bundle
			// by its Video form before the bundle reaches the controller. Any other object stored
			// under the key makes the cast throw.
			IPlaybackInfo playbackInfo = (IPlaybackInfo) videoInfo.get("tag_playback_info");
			if (playbackInfo != null ) {
				mPlaybackInfo = playbackInfo;
				videoInfo.putSerializable("tag_playback_info", toPlayerVideo(playbackInfo));
			}
		}

		mVideoView = videoView;
		boolean fullScreen = mWindowed;
		mController = new PlaybackController(mAppContext, videoView, videoInfo, mEventDispatcher, initialScreenMode);

		// The flag is still false here, so the listener is added once per player.
		if (!mNetworkListenerRegistered) {
			mNetworkMonitor.addListener(mNetworkListener);
			mNetworkListenerRegistered = true;
		}

		// Points both shared modes at this player, replacing any earlier player.
		ScreenMode.FULLSCREEN_MODE.setPlayer(this);
		ScreenMode.WINDOWED_MODE.setPlayer(this);
	}

	//Play new video for exist player.
	public void switchVideo(IPlaybackInfo videoInfo) {

		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "switchVideo(" + DeviceInfo.toLogString(videoInfo) + ")");
		}

		// Stored before the controller switches, so errors raised during the switch report the new
		// video.
		mPlaybackInfo = videoInfo;
		String apiKey = PlayerConfig.appKey;
		mController.switchVideo(toPlayerVideo(videoInfo));
	}

	
	/**
	 * Release current playback.
	 */
	public synchronized void releasePlayer() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "releasePlayer: isReleased=" + mReleased);
		}

		// A second call only logs.
		if (!mReleased) {

			mReleased = true;
			if (mVideoView != null) {
				// Detaches the surface from whatever parent the factory or the caller added it to.
				ViewGroup parent = (ViewGroup) mVideoView.getParent();
				if (parent != null) {
					parent.removeView(mVideoView);
				}
			}

			// Stops playback before releasing the controller's resources.
			mController.stop();
			mController.release();
			// Unregisters the listener so the shared monitor stops calling this released player.
			mNetworkMonitor.removeListener(mNetworkListener);
			mNetworkListenerRegistered = false;
		}
	}

	
	/**
	 * Get current playback position
	 * 
	 * @return current playback position.
	 */
	public int getCurrentPosition() {
		return mController.getCurrentPosition();
	}

	/**
	 * Get current playback video duration.
	 * 
	 * @return total duration.
	 */
	public int getDuration() {
		return mController.getDuration();
	}

	/**
	 * @return cache percent
	 */
	public int getCachePercent() {
		return mController.getCachePercent();
	}


	/**
	 * Get count down time provider for ad.
	 * @return count down time provider.
	 */
	public ICountDownTimeProvider getAdCountDownTimeProvider(){
		return mController.getAdCountDownTimeProvider();
	}

	
	/**
	 * Start playback from given seekPositionMs.
	 * @param seekPositionMs - seek position.
	 */
	public void start(int seekPositionMs) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "start(" + seekPositionMs + ")");
		}
		mController.start(seekPositionMs);
	}

	
	/**
	 * start playback from current position
	 */
	public void start() {
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "start()");
		}
		mController.start();
	}

	
	/**
	 * Stop Playing
	 */
	public void stop() {
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "stop()");
		}
		
		mController.stop();
	}

	/**
	 * Pause playback
	 */
	public void pause() {
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "pause()");
		}
		
		mController.pause();
	}


	/**
	 * Seek to given position.
	 * @param milliSec
	 */
	public void seekTo(int milliSec){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "seekTo(" + milliSec + ")");
		}
		mController.seekTo(milliSec);
	}	
	

	/**
	 * Seek to current playing position + delta time
	 * 
	 * @param deltaTime delta time.
	 */
	public void seek(int deltaTime) {
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "seek(" + deltaTime + ")");
		}
		
		// Relative seek from the controller's current position: at 30000 ms with a delta of -10000
		// this seeks to 20000. No clamping is done here.
		mController.seekTo(mController.getCurrentPosition() + deltaTime);
	}

	
	public void switchBitStream(Definition definition){
		
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "switchBitStream(" + definition + ")");
		}
		
		// Only the definition's value reaches the controller; a null definition throws
		// NullPointerException.
		mController.switchBitStream(definition.getValue());
	}

	
	/**
	 * Returns null for null input; otherwise copies the album, tv and video ids, the definition
	 * and the video source into a new AlbumVideoInfo.
	 */
	private static Video toPlayerVideo(IPlaybackInfo playbackInfo){
		if(playbackInfo == null)
			return null;
		Video info = new AlbumVideoInfo(playbackInfo.getAlbumId(), 
				playbackInfo.getTvId(), playbackInfo.getVid(), playbackInfo.getDefinition());
		info.setVideoSource(playbackInfo.getVideoSource());
		return info;
	}
	
	/**
	 * set video info
	 * @param videoInfo
	 */
	public void setVideo(IPlaybackInfo videoInfo) {
		// Rejects null before anything is stored, whereas switchVideo accepts null and passes null
		// on to the controller.
		if (videoInfo == null) {
			throw new IllegalArgumentException("setVideo: please provide a valid video!");
		}

		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "setVideo(" + DeviceInfo.toLogString(videoInfo) + ")");
		}

		mPlaybackInfo = videoInfo;
		mController.setVideo(toPlayerVideo(videoInfo));
	}

	/**
	 * isPlaying
	 * @return
	 */
	public boolean isPlaying() {
		return mController.isPlaying();
	}

	
	/**
	 * Convenience overload with no outside account. Every overload ends in the seven-argument
	 * version, and the class lock is re-entrant, so the nested call does not block.
	 */
	public synchronized static QiyiVideoPlayer createVideoPlayer(Context context,
			ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, 
			Bundle bundle, IVideoStateListener videoStateListener, ScreenMode initialScreenMode) {
		
		return createVideoPlayer(context, viewGroup, layoutParams, bundle, videoStateListener, initialScreenMode, null);
	}
	
	
	/**
	 * Defaults: null screen mode and no outside account.
	 */
	public synchronized static QiyiVideoPlayer createVideoPlayer(Context context,
			ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, 
			Bundle bundle, IVideoStateListener videoStateListener) {
		
		return createVideoPlayer(context, viewGroup, layoutParams, bundle, videoStateListener, null, null);
	}

	
	/**
	 * Defaults: no bundle, no screen mode and no outside account.
	 */
	public synchronized static QiyiVideoPlayer createVideoPlayer(Context context,
			ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, 
			IVideoStateListener videoStateListener) {
		
		return createVideoPlayer(context, viewGroup, layoutParams, null, videoStateListener, null, null);
	}
	
	public synchronized static QiyiVideoPlayer createVideoPlayer(Context context,
			ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, 
			Bundle bundle, IVideoStateListener videoStateListener, ScreenMode initialScreenMode,
			String outsideAccount) {
		
		// Raised before construction so the constructor can publish the new count.
		sPlayerCount++;
		
		VideoSurface videoView; 
		// Replaces the process-wide player factory on every create call.
		PlayerFactory.setFactory(new PlaybackFactory(context));
		videoView = new VideoSurface(context);
		// With a null view group the surface is created but not attached; with null layout params,
		// addView uses the group's default params.
		if(viewGroup != null){
			if(layoutParams != null){
				viewGroup.addView(videoView, layoutParams);
			} else {
				viewGroup.addView(videoView);
			}
		}
		return new QiyiVideoPlayer(context, videoView, bundle, videoStateListener, initialScreenMode, outsideAccount);
	}
	
	
	public synchronized static QiyiVideoPlayer createVideoPlayer(Context context,
			ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, 
			Bundle bundle, IVideoStateListener videoStateListener, String outsideAccount) {
		
		// Like the six-argument overload, but passes an outside account and leaves the screen mode
		// null.
		return createVideoPlayer(context, viewGroup, layoutParams, bundle, videoStateListener, null, outsideAccount);
	}
	
	
	public synchronized static QiyiVideoPlayer createVideoPlayer(Context context,
			ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, 
			IVideoStateListener videoStateListener, String outsideAccount) {
		
		// No bundle and no screen mode, but with an outside account.
		return createVideoPlayer(context, viewGroup, layoutParams, null, videoStateListener, null, outsideAccount);		
	}
	
	

	/**
	 * setDisplayMode
	 * @param mode
	 */
	public void setDisplayMode(DisplayMode mode) {
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "setDisplayMode(" + mode + ")");
		}
		
		// The mode is recorded in PlayerConfig and also applied to the current controller.
		PlayerConfig.setDisplayMode(mode);
		mController.setDisplayMode(mode);
	}

	
	/**
	 * Set aspect ratio if custom ratio mode is set.
	 * @param aspectRatio
	 */
	public void setCustomAspectRatio(float aspectRatio) {
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "setCustomAspectRatio(" + aspectRatio + ")");
		}
		
		// Zero and negative ratios such as 0 or -1.5 throw; 16/9f is accepted and stored in
		// PlayerConfig.
		if (aspectRatio <= 0) {
			throw new IllegalArgumentException("Please provide a valid aspect ratio!");
		}

		PlayerConfig.setAspectRatio(aspectRatio);
	}
		

	/**
	 * Inform account changed when player is in usage.
	 * @param account
	 */
	public void login(String account){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "login: account=" + account);
		}
		// Only updates the outside account in PlayerConfig; the TV API account id is set only in
		// the constructor.
		PlayerConfig.setOutsideAccount(account);
	}
}
