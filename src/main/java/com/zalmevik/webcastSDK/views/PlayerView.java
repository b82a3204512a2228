/*
 * Hosts a live-channel video player inside a FrameLayout and drives every overlay around it:
 * loading spinner with download speed, switching backdrop, channel-info banner, header,
 * network/offline/playing-error panels, channel list, logo watermark and timed promotional
 * templates. Two handlers split the work: UIHandler runs on the main looper and changes views,
 * while NonUIHandler runs on a private HandlerThread for saving channels, log capture, retry
 * timers and schedule fetches. A channel change arrives through the ICarouselListener, becomes
 * MSG_CHANGE_ANOTHER_CHANNEL, then MSG_HANDLE_START_TO_PLAY, and startToPlay creates the
 * IPlayController. The IPlayListener callbacks then move mCurPlayState, and handlePlayingState
 * turns each state into show, hide and cancel messages. initView has to run once the view ids
 * exist, before any screen-size, key or overlay method, because those use the views it looks up.
 */
package com.zalmevik.webcastSDK.views;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.android.ovp.control.ChannelControl;
import com.zalmevik.android.ovp.vo.Channel;
import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.utils.Utils;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.zalmevik.webcastSDK.IWebcastInternal;
import com.zalmevik.webcastSDK.WebcastManager;
import com.zalmevik.webcastSDK.data.entity.CategoryInfo;
import com.zalmevik.webcastSDK.data.entity.ChannelInfo;
import com.zalmevik.webcastSDK.data.entity.LbLogInfo;
import com.zalmevik.webcastSDK.data.entity.PlayerInfo;
import com.zalmevik.webcastSDK.data.entity.ProductInfo;
import com.zalmevik.webcastSDK.data.entity.ProgramInfo;
import com.zalmevik.webcastSDK.data.entity.VideoInfo;
import com.zalmevik.webcastSDK.data.hicloud.HiCloudSourcePlugin;
import com.zalmevik.webcastSDK.data.uploadLog.LogService;
import com.zalmevik.webcastSDK.interfaces.ICarouselListener;
import com.zalmevik.webcastSDK.interfaces.IPlayController;
import com.zalmevik.webcastSDK.interfaces.IPlayListener;
import com.zalmevik.webcastSDK.interfaces.IWebcastListener;
import com.zalmevik.webcastSDK.utils.Config;
import com.zalmevik.webcastSDK.utils.LogCons;
import com.zalmevik.webcastSDK.utils.LogoInfo;
import com.zalmevik.webcastSDK.utils.Messages;
import com.zalmevik.webcastSDK.utils.WebcastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be inflated from a layout holding the ids that initView looks up; the constructor only
 * builds handlers and registers listeners, so calling any other public method before initView
 * dereferences null view fields.
 */
public class PlayerView extends FrameLayout {
	private static final String TAG = "WebcastSDK-" + PlayerView.class.getSimpleName();
	/**
	 * Template kinds matched against ProgramInfo.mTemplateType in MSG_SHOW_POSID_TEMPLATE; any
	 * other value shows nothing.
	 */
	private static final int POSID_TEMPLATE_TEXT = 1;
	private static final int POSID_TEMPLATE_TEXT_IMAGE = 2;
	private static final int POSID_TEMPLATE_IMAGE_INTRODUCE = 3;

	private Context mContext;
	private Activity mParentActivity;
	private LayoutInflater mInflater;
	/**
	 * Written only by setFullScreen and setShortScreen; it gates the header, the posid templates,
	 * the error-panel buttons and which button takes focus.
	 */
	private boolean mIsViewFullScreen;
	/**
	 * Keeps start and stop requests to the log service alternating: startFTPlog acts only while
	 * false and stopFTPlog only while true, so repeated errors in one play send one stop.
	 */
	private boolean mLogcatingFlag = false;
	/**
	 * Current play state read by handlePlayingState; it is written from the player callbacks and
	 * from main-thread code, and the buffering callbacks only act from specific states.
	 */
	private Config.PlayState mCurPlayState = Config.PlayState.UNKNOWN;
	private UIHandler mUIHandler;
	private NonUIHandler mNonUIHandler;
	private WebcastManager mWebcastManager;

	private IPlayController mPlayer;
	/**
	 * mPrePlayerInfo feeds setLbLogInfo with the channel watched before; a replay (reload)
	 * advances only mCurrPlayerInfo, so a channel never becomes its own previous entry.
	 */
	private PlayerInfo mCurrPlayerInfo,mPrePlayerInfo;

	/* Views of PlayingError Layout */
	private FrameLayout mVideoContainer;
	private TextView mHeader_Title, mHeader_ChannelNum, mProgram_Title, mProgram_Time;
	private ImageView mCoverImageLayout, mLoadingTimeoutIcon, mPlayingErrorIcon;
	private TextView mLoading_Speed, mLoading_Title, mLoadingOKKeyTip;
	private ProgressBar mRoundBar;
    private Button mChannelOfflineNextChannel, mChannelOfflineReload, mPlayingErrorNextChannel, mPlayingErrorReload;
	private TextView mLoadingTimeoutTitle, mPlayingErrorTitle, mSwitchChannelTitle;
	private RelativeLayout mLoadingLayout, mChannelOfflineLayout, mSwitchImageLayout, mSwitchChannelInfoLayout;
	private LinearLayout mLoadingTimeoutButtonLayout, mPlayingErrorButtonLayout;
	private RelativeLayout mPlayingErrorLayout;
	/* Views of Network Layout */
	private LinearLayout mNetWorkErrorRoot;
	private TextView mError_NetworkOff;
	private Button mError_NetworkSet;
	/* Views of the Posid Template Layout */
	private View mProductInfoView, mPosidTemplateText, mPosidTemplateImageText, mPosidTemplateImageIntro;
	private LinearLayout mPosidTemplateGradient, mPosidTemplateGradientText;
	private ProgramInfo mProgramInfo;
	private boolean mIsProductInfoShown;
	private LinearLayout mCarouselTitleRight;
	private RelativeLayout mPosidImageIntro, mPosidImageText;
	/* Views of CarouselView */
	private FrameLayout mRootView;
	private ChannelsLayout mChannelsView;
	private View mHeaderView;
	/* Views of watermark */
	private FrameLayout mLogoInfoView;
	private LogoInfo mLogoInfo;
	private FrameLayout mPosidTemplateView;

	/**
	 * Padding in pixels around the logo: subtracted from both margins and added twice to the width
	 * and the height of the watermark frame.
	 */
	private int WATER_MASK_OFFSET = 17;
	/**
	 * Previous and current samples of received kilobytes and wall time in ms; each
	 * showNetworkSpeed call computes the rate since the previous call and then shifts current into
	 * last.
	 */
	private long mNetSpeed_CurTime, mNetSpeed_LastTotalBytes, mNetSpeed_LastTime,
			mNetSpeed_CurToalBytes;
	/**
	 * Records whether the accepted channel up/down press was an auto-repeat (repeat count above
	 * 0).
	 */
	private boolean mKeyContinousFlag;
	/**
	 * Time of the last retry scheduled by MSG_REPLAY_CHANNEL_AGAIN; 0 means none yet, which makes
	 * the first retry immediate. Reset to 0 on the first frame and on resumed playing.
	 */
	private long mRetryAgainTimeMs = 0;

	/**
	 * Counts deferred startToPlay attempts while an SDK or play id is missing; capped at 250 and
	 * reset on a successful start and on each channel change.
	 */
	private int mStartPlayCount = 0;
	/**
	 * Incremented once per play on the first error; cleared on the first frame, on the Reload
	 * button and when switching to a different channel id.
	 */
	private int mRetryPlayCount = 0;
	/**
	 * Passed as msg.obj of MSG_REPLAY_CHANNEL_ALWAYS: the NEED value also reports a loading
	 * timeout and stops log capture before reloading, while the handler re-arms itself with the
	 * NO_NEED value.
	 */
	private static final int REPLAY_NO_NEED_REPORT_LOG = 0;
	private static final int REPLAY_NEED_REPORT_LOG = 1;
	/*
	 * mIsM3U8StopUpdate flag is used for: the "M3U8 not updated" info is
	 * reported only once per play.
	 */
	private boolean mIsOnError = false;
	/**
	 * mIsOnError and mIsOnMovieComplete latch the first error or completion of a play so only one
	 * replay is scheduled; startToPlay clears both for each new play.
	 */
	private boolean mIsOnMovieComplete = false;
	private boolean mIsM3U8StopUpdate = false;
	/**
	 * Starts true; with mIsOutStopPlay it decides whether a network change may restart playback
	 * while the webcast is not visible to the user.
	 */
	private boolean mIsActivityStopped = true;

	// Whether playing was stopped by releasePlayer().
	private boolean mIsOutStopPlay = true;

	private IWebcastInternal mWebcastInstance;
	private IWebcastListener mWebcastListener;

	/**
	 * Time of the last accepted previous-channel key, used to drop presses closer than
	 * Config.TIMEOUT_CONTINOUS_KEY_VALID.
	 */
	private long mNextKey_LastTime;
	/**
	 * Time of the last accepted next-channel key, with the same spacing rule as mNextKey_LastTime.
	 */
	private long mPreviousKey_LastTime;
	/**
	 * Last toast shown; showToast cancels it before creating the next one so toasts replace rather
	 * than queue.
	 */
	private Toast mToast;
	/**
	 * Channel id the view is switching to; showSwitchingChannelInfoView shows its banner only when
	 * there is no current channel or the current channel has this id.
	 */
	private String mWaitingSwitchChannelID;
	/* the times of fetching system time while no current program is found, limited by FETCH_SYSTEM_TIME_MAX_COUNTS */
	private static final int FETCH_SYSTEM_TIME_MAX_COUNTS = 10;
	/**
	 * Counts server-time requests made when no program matches the clock; limited to
	 * FETCH_SYSTEM_TIME_MAX_COUNTS and reset on the first frame, on resumed playing and on stop.
	 */
	private int mFetchSysTimeCount = 0;

	/**
	 * Registered on the ChannelControl singleton in init; it forwards only channels carrying an
	 * error code, with what fixed at 1 and the HISENSE vendor.
	 */
	private ChannelControl.Callback mChannelControlCallback = new ChannelControl.Callback() {
		@Override
		public void onInfo(Channel channel) {
			if (channel != null) {
				// PlayerView only handle exception message of channel.status.
				int what = 1;
				int extra = channel.getErrorCode();
				// An error code of -1 means the channel has nothing to report, so nothing is
				// forwarded.
				if (extra != -1) {
					Log.i(TAG, "ChannelControlCallback what:" + what + ",extra:" + extra);
					if (mWebcastListener != null) {
						mWebcastListener.onInfo(Config.Vendor.HISENSE, what, extra, channel);
					}
				}
			}
		}
	};

	/**
	 * Registered with WebcastManager in init; only channel changes, channel-list visibility,
	 * network status, silo changes and offline notices act here, the other callbacks are empty.
	 */
	private ICarouselListener mCarouselListener = new ICarouselListener() {
		@Override
		public void changeAnotherChannel(VideoInfo info, int delay, LbLogInfo logInfo) {
			Log.i(TAG, new StringBuilder().append("changeAnotherChannel(), info = ").append((info != null) ? info.toString() : "NULL").toString());
			if (!mWebcastManager.isPlayerProvisioned()) {
				Log.e(TAG, "changeAnotherChannel(), Player is not provisioned, please call startPlayer() first.");
			} else {
				// logInfo is dereferenced whenever info is non-null, so callers must pass a
				// non-null log info with a video.
				if (info != null) {
					logInfo.setChannelId(info.getChannelId());					
				}
				PlayerInfo playerInfo = new PlayerInfo();
				playerInfo.setLbLogInfo(logInfo);
				playerInfo.setVideoInfo(info);
				Messages.sendMessage(mUIHandler, mUIHandler.obtainMessage(UIHandler.MSG_SWITCH_CHANNELINFO_VIEW_SHOW, info), true);
				// Offline requests never reach handleChangeAnotherChannel; the network error panel
				// is shown instead.
				if (Config.isNetworkConnected(mContext)) {
					Messages.sendMessageDelayed(mUIHandler, mUIHandler.obtainMessage(UIHandler.MSG_CHANGE_ANOTHER_CHANNEL,
							delay, 0, playerInfo), 20, true);
				} else {
					Messages.sendMessage(mUIHandler, UIHandler.MSG_NETWROK_DISCONNECTED, true);
				}
			}
		}

		@Override
		public void reloadCurrentChannel(VideoInfo info) {
			
		}

		@Override
		public void notifyProductInfo(String channelId, ArrayList<ProductInfo> productInfos) {
			
		}

		@Override
		public void notifyPlayingProgram(ArrayList<ChannelInfo> channels){
			
		}

		@Override
		public void notifyShowChannelsView(boolean visible, String pkgName) {
			if (visible) {
				Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_SHOW, true);
				Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_HIDE, Config.TIMEOUT_CHANNELS_VIEW, true);
			} else {
				Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_HIDE, true);
			}
		}

		@Override
		public void notifyNetworkStatus(boolean connected) {
			Log.e(TAG, "ICarouselListener, notifyNetworkStatus(), isConnected = " + connected);
			if ((!Config.isWebcastVisibleForUser(mContext, mParentActivity))) {
				Log.i(TAG, "webcast is invisible to user,activity stopped:" + mIsActivityStopped + ",isOutStopPlay:" + mIsOutStopPlay);
				if (mIsActivityStopped || mIsOutStopPlay) {
					return;
				}
			}
			if (connected) {
				// Posted because setChannel changes views and this callback may arrive off the
				// main thread.
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						Messages.removeMessage(mUIHandler, UIHandler.MSG_NETWROK_DISCONNECTED);
						Messages.sendMessage(mUIHandler, UIHandler.MSG_NETWROK_CONNECTED, true);
						String categoryId = mWebcastManager.getSavedCategoryId();
						String channelId = mWebcastManager.getSavedChannelId();
						Log.d(TAG, "Default categoryId:" + categoryId + ",channelId:" + channelId);
						// Reuses the current play's log info so reporting continues for the same
						// session; a fresh one is built only before anything has played.
						LbLogInfo logInfo = null;
						if(mCurrPlayerInfo!=null){
							logInfo = mCurrPlayerInfo.getLbLogInfo();
						}
						if(logInfo==null){
							logInfo = new LbLogInfo();
							logInfo.setAll(mIsViewFullScreen);
							logInfo.setSrcEventCode("280000");
							logInfo.setChannelId(channelId);
						}
						setChannel(categoryId,channelId, true, 0, logInfo);
					}
				});
			} else {
				// UNKNOWN keeps onBufferStart from entering FRAME_PAUSED and makes showLoadingView
				// use the opaque background.
				mCurPlayState = Config.PlayState.UNKNOWN;
				Messages.removeMessage(mUIHandler, UIHandler.MSG_NETWROK_CONNECTED);
				Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_NETWROK_DISCONNECTED, 10000, true);
			}
		}

		@Override
		public void refreshLayoutAllChannels(){
			
		}

		@Override
		public void refreshLayoutProgramSchedules(){
		
		}

		@Override
		public void refreshLayoutPlayingPrograms() {

		}

	    @Override
	    public void notifySiloChanged() {
	    	Log.e(TAG,"notifySiloChanged.");
	    	if(Config.isWebcastVisibleForUser(mContext, mParentActivity)){
				Log.e(TAG, "notifySiloChanged(), try to double release Player now.");
	    		mUIHandler.postAtFrontOfQueue(new Runnable() {
	    			@Override
	    			public void run() {
	    				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_INSERT_HISTORY_CHANNEL);
	    				releasePlayerInternal();
	    			}
	    		});
	    	}
	    }

		@Override
		public void notifyChannelOffline(String channelId) {
			Messages.sendMessage(mUIHandler, mUIHandler.obtainMessage(UIHandler.MSG_CHANNEL_OFFLINE_SHOW, 0, 0, channelId), true);
		}
	};

	/**
	 * Player callbacks. Which callback counts as the first frame depends on vendor: QIYI goes
	 * PREPARED in onPrepared and FIRST_FRAME_SHOWN in onMovieStart; TENCENT on the 5505 platform
	 * uses onPrepared; HISENSE on 5505 or K681 uses onMovieStart; onFirstFrameStart sets
	 * FIRST_FRAME_SHOWN for every vendor except QIYI.
	 */
	private IPlayListener mPlayListener = new IPlayListener() {
		@Override
		public void onPrepared() {
			Log.i(TAG, "IPlayListener(), onPrepared is called.");
			// For QIYI the PLAYER_DATA_PREPARED state calls mPlayer.start(); other vendors reach
			// that state directly in startToPlay.
			if (mCurrPlayerInfo.getVideoInfo().getVendor() == Config.Vendor.QIYI) {
				mCurPlayState = Config.PlayState.PLAYER_DATA_PREPARED;
				handlePlayingState();
			}
			String channelId = mCurrPlayerInfo.getVideoInfo().getChannelId();
			Log.i(TAG, "onPrepared." + channelId);
			// On the 5505 platform TENCENT treats onPrepared as the first frame: it shows the
			// logo, notifies the listener, saves the channel after 1 s and records history after
			// Config.INSERT_HISTORY_DELAY.
			if (Config.is5505Platform() && mCurrPlayerInfo.getVideoInfo().getVendor() == Config.Vendor.TENCENT) {
				mCurPlayState = Config.PlayState.FIRST_FRAME_SHOWN;
				handlePlayingState();
				if (mLogoInfo != null && mLogoInfo.getIsShow()) {
					Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNEL_LOGO_VIEW_SHOW, false);
				}
				if (mWebcastListener != null) {
					mWebcastListener.onPrepared(channelId);
				}
				Messages.sendMessageDelayed(mNonUIHandler, NonUIHandler.MSG_SAVE_CHANNEL_ID, 1000, true);
				mWebcastManager.saveInsertChannelInfo();
				Messages.sendMessageDelayed(mNonUIHandler,mNonUIHandler.obtainMessage(NonUIHandler.MSG_INSERT_HISTORY_CHANNEL, null), Config.INSERT_HISTORY_DELAY, true);
			}
		}

		@Override
		public void onPlayLimitedExceed() {
			Log.i(TAG, "IPlayListener(), onPlayLimitedExceed is called.");
		}

		@Override
		public void onPlayLimitedPayed() {
			Log.i(TAG, "IPlayListener(), onPlayLimitedPayed is called.");
		}

		@Override
		public void onPlayLimitedPreView(Integer remainTime) {
			Log.i(TAG, "IPlayListener(), onPlayLimitedPreView is called.");
		}

		@Override
		public void actionNotSupport(String extra) {
			Log.i(TAG, "IPlayListener(), actionNotSupport is called with action = " + extra);
		}

		@Override
		public void onPayResult(String result) {
			Log.i(TAG, "IPlayListener(), onPayResult is called.");
		}

		@Override
		public void onMovieStart() {
			Log.i(TAG, "IPlayListener(), onMovieStart is called.");
			if (mCurrPlayerInfo.getVideoInfo().getVendor() == Config.Vendor.QIYI) {
				Log.e(TAG, "IPlayListener(), onMovieStart is called.  mCurPlayState = " + mCurPlayState);
				// QIYI is promoted only from PLAYER_DATA_PREPARED; the pending delayed state
				// message from buffering is removed so it cannot run after this state.
				if (mCurPlayState == Config.PlayState.PLAYER_DATA_PREPARED) {
					mCurPlayState = Config.PlayState.FIRST_FRAME_SHOWN;
					Messages.removeMessage(mUIHandler, UIHandler.MSG_HANDLE_PLAYING_STATE);
					handlePlayingState();
					mRetryPlayCount = 0;
				}
			}
			
			// HISENSE replaces the switching banner with the header and hides the header again
			// after 5 s.
			if(mCurrPlayerInfo.getVideoInfo().getVendor() == Config.Vendor.HISENSE ){
				if (Config.is5505Platform() || Config.isK681()) {
					mCurPlayState = Config.PlayState.FIRST_FRAME_SHOWN;
					handlePlayingState();
				}
				Messages.sendMessage(mUIHandler,UIHandler.MSG_SWITCH_CHANNELINFO_VIEW_HIDE,true);
				Messages.sendMessage(mUIHandler,UIHandler.MSG_HEADER_VIEW_SHOW,true);
				Messages.sendMessageDelayed(mUIHandler,UIHandler.MSG_HEADER_VIEW_HIDE_ANIM,5000,true);
			}

			String channelId = mCurrPlayerInfo.getVideoInfo().getChannelId();
			Log.i(TAG, "onMovieStart(): " + channelId);
			// The listener's onMovieStart and the history insert happen here only for QIYI and for
			// HISENSE on 5505 or K681; other cases do this in onFirstFrameStart or onPrepared.
			if (Config.Vendor.QIYI.equals(mCurrPlayerInfo.getVideoInfo().getVendor())
				|| (Config.Vendor.HISENSE.equals(mCurrPlayerInfo.getVideoInfo().getVendor()) && 
					(Config.is5505Platform() || Config.isK681()) ) ) {
				if (mWebcastListener != null) {
					mWebcastListener.onMovieStart(channelId);
				}
				mWebcastManager.saveInsertChannelInfo();
				Messages.sendMessageDelayed(mNonUIHandler, mNonUIHandler.obtainMessage(NonUIHandler.MSG_INSERT_HISTORY_CHANNEL, null), Config.INSERT_HISTORY_DELAY, true);
			}
				
			// The channel is saved as the default 1 s after each movie start, whatever the vendor.
			Messages.sendMessageDelayed(mNonUIHandler, NonUIHandler.MSG_SAVE_CHANNEL_ID, 1000, true);
			// Post a new task to request the latest layoutParams to PlayController.
			mUIHandler.post(new Runnable(){
				@Override
				public void run() {
					requestVideoLayout();
				}
			});
		}

		@Override
		public void onMovieComplete() {
			Log.i(TAG, "onMovieComplete flag:" + mIsOnMovieComplete);
			if (mIsOnMovieComplete || mIsOnError) {
				// Do nothing.
			} else {
				if (mWebcastListener != null) {
					mWebcastListener.onMovieCompleted();
				}
				// Removing before sending leaves at most one pending replay request.
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_AGAIN);
				Messages.sendMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_AGAIN, true);
				mIsOnMovieComplete = true;
			}
		}

		@Override
		public void onFirstFrameStart() {
			Log.i(TAG, "IPlayListener(), onFirstFrameStart is called.");
			if (mCurrPlayerInfo.getVideoInfo().getVendor() != Config.Vendor.QIYI) {
				mCurPlayState = Config.PlayState.FIRST_FRAME_SHOWN;
				handlePlayingState();
			}
			String channelId = mCurrPlayerInfo.getVideoInfo().getChannelId();
			Log.i(TAG, "onFirstFrameStart(): " + channelId);
			if (Config.Vendor.TENCENT.equals(mCurrPlayerInfo.getVideoInfo().getVendor())
				|| (Config.Vendor.HISENSE.equals(mCurrPlayerInfo.getVideoInfo().getVendor()) && 
						!(Config.is5505Platform() || Config.isK681())) ) {
				if (mLogoInfo != null && mLogoInfo.getIsShow()) {
					Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNEL_LOGO_VIEW_SHOW, false);
				}
				if (mWebcastListener != null) {
					mWebcastListener.onFirstFrameStart(channelId);
				}
				mWebcastManager.saveInsertChannelInfo();
				Messages.sendMessageDelayed(mNonUIHandler,
						mNonUIHandler.obtainMessage(NonUIHandler.MSG_INSERT_HISTORY_CHANNEL, null), Config.INSERT_HISTORY_DELAY, true);
			}
			Messages.sendMessageDelayed(mNonUIHandler, NonUIHandler.MSG_SAVE_CHANNEL_ID, 1000, true);
		}

		@Override
		public boolean onError(Config.Vendor vendor, String what, String extra) {
			Log.e(TAG, "onError vendor:" + vendor + ",what:" + what + "，extra:" + extra + ",retry:" + mRetryPlayCount + ",mIsOnError:" + mIsOnError);
			if (!mIsOnError) {
				mRetryPlayCount++;
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_AGAIN);
				Messages.sendMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_AGAIN, true);
				if (mWebcastListener != null) {
					mWebcastListener.onError(vendor, what, extra);
				}
				Messages.sendMessage(mNonUIHandler, mNonUIHandler.obtainMessage(NonUIHandler.MSG_CATCH_FTP_LOG_STOP, vendor + "_" + what), true);
				// the error's tip on the player's error view until the retry plays again
				String tip = Config.Vendor.QIYI.equals(vendor) ? Config.getQiyiErrorTip(mContext, what)
						: Config.getPlayErrorTip(mContext, what != null && what.matches("-?\\d+") ? Integer.parseInt(what) : 0, extra);
				Messages.sendMessage(mUIHandler, mUIHandler.obtainMessage(UIHandler.MSG_PLAYING_ERROR_VIEW_SHOW, tip), true);
				mIsOnError = true;
			}
			return false;
		}

		@Override
		public void onBufferStart() {
			Log.i(TAG, "IPlayListener(), onBufferStart is called.");
			if (!Config.isNetworkConnected(mContext)) {
				Messages.removeMessage(mUIHandler, UIHandler.MSG_NETWROK_CONNECTED);
				Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_NETWROK_DISCONNECTED, 1000, true);
			} else {
				if (mCurPlayState == Config.PlayState.FRAME_PLAYING || mCurPlayState == Config.PlayState.FIRST_FRAME_SHOWN) {
					mCurPlayState = Config.PlayState.FRAME_PAUSED;
					Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_HANDLE_PLAYING_STATE, 1000, true);
				}
				if (mWebcastListener != null) {
					mWebcastListener.onBufferStart();
				}
			}
		}

		@Override
		public void onBufferEnd() {
			Log.i(TAG, "IPlayListener(), onBufferEnd is called,mCurPlayState:" + mCurPlayState);
			// Only a pause that started in onBufferStart resumes; the delayed pause handling and
			// the 60 s replay watchdog it armed are both removed.
			if (mCurPlayState == Config.PlayState.FRAME_PAUSED) {
				mCurPlayState = Config.PlayState.FRAME_PLAYING;
				Messages.removeMessage(mUIHandler, UIHandler.MSG_HANDLE_PLAYING_STATE);
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
				handlePlayingState();
			}
			if (mWebcastListener != null) {
				mWebcastListener.onBufferEnd();
			}
		}

		@Override
		public void onInfo(Config.Vendor vendor, int what, int extra) {
			Log.i(TAG, "onInfo,vendor:" + vendor + ",what:" + what + ",extra:" + extra);
			switch (vendor) {
				case HISENSE:
					// For HISENSE, what 1 with extra -8000, -8001 or 1001, and MEDIA_INFO_BAD_INTERLEAVING,
					// are the only info codes that are forwarded.
					if (what == 1) {
						switch (extra) {
							case -8001:
							case -8000:
								if (mCurrPlayerInfo != null) {
									Messages.sendMessage(mNonUIHandler, mNonUIHandler.obtainMessage(NonUIHandler.MSG_CATCH_FTP_LOG_STOP, 
										(mCurrPlayerInfo.getVideoInfo() != null ? mCurrPlayerInfo.getVideoInfo().getVendor() : "") + "_PlayingError"), true);
								}
								if (mWebcastListener != null) {
									mWebcastListener.onInfo(vendor, what, extra, null);
								}
								break;
						case 1001:
							// Reported once per play; startToPlay clears mIsM3U8StopUpdate for the
							// next play.
							if (!mIsM3U8StopUpdate) {
								if (mCurrPlayerInfo != null) {
									Messages.sendMessage(mNonUIHandler, mNonUIHandler.obtainMessage(NonUIHandler.MSG_CATCH_FTP_LOG_STOP, 
										(mCurrPlayerInfo.getVideoInfo() != null ? mCurrPlayerInfo.getVideoInfo().getVendor(): "") + "_NotUpdateM3U8"), true);
								}
								if (mWebcastListener != null) {
									mWebcastListener.onInfo(vendor, what, extra, null);
								}
								mIsM3U8StopUpdate = true;
							}
							break;
						}
					} else if (what == MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING) {
						if (mCurrPlayerInfo != null) {
							Messages.sendMessage(mNonUIHandler, mNonUIHandler.obtainMessage(NonUIHandler.MSG_CATCH_FTP_LOG_STOP, 
								(mCurrPlayerInfo.getVideoInfo() != null ? mCurrPlayerInfo.getVideoInfo().getVendor() : "") + "_PlayingError"), true);
						}
						if (mWebcastListener != null) {
							mWebcastListener.onInfo(vendor, what, extra, null);
						}
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onAdStart() {
			Log.i(TAG, "IPlayListener(), onAdStart is called.");
		}

		@Override
		public void onAdEnd() {
			Log.i(TAG, "IPlayListener(), onAdEnd is called.");
		}

		@Override
		public void onAuthCompleted(String playURL) {
			Log.i(TAG, "IPlayListener(), onAuthCompleted is called with playUrl = " + playURL);
		}

		@Override
		public void onLogoInfo(LogoInfo logoInfo) {
			Log.i(TAG, "IPlayListener(), onLogoInfo");
			if (logoInfo != null) {
				mLogoInfo = logoInfo;
				Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNEL_LOGO_VIEW_NEW, false);
			}
		}

		@Override
		public void updateLogo(int videoWidth, int videoHeight) {
			Log.i(TAG, "IPlayListener(), updateLogo");
			if (mLogoInfo != null && (videoWidth != 0 && videoHeight != 0)) {
				mLogoInfo.setVideoWidth(videoWidth);
				mLogoInfo.setVideoHeight(videoHeight);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNEL_LOGO_VIEW_NEW, false);
			}
		}
	};

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PlayerView(Context context) {
		this(context, null);
	}

	/**
	 * Creates the main-thread handler and a started HandlerThread whose looper backs NonUIHandler,
	 * then registers this view's callbacks with the ChannelControl and WebcastManager singletons.
	 */
	private void init(Context context) {
		mContext = context;
		mUIHandler = new UIHandler(Looper.getMainLooper());
		HandlerThread ht = new HandlerThread(TAG);
		ht.start();
		mNonUIHandler = new NonUIHandler(ht.getLooper());
		mWebcastManager = WebcastManager.getInstance(mContext);
		ChannelControl.getInstance().setCallback(mChannelControlCallback);
		mWebcastManager.addListener(mCarouselListener);
		Log.d(TAG, "init completed.");
	}

	public void setWebcastListener(IWebcastListener listener) {
		mWebcastListener = listener;
	}

	public void setWebcastInstance(IWebcastInternal webcastInstance) {
		mWebcastInstance = webcastInstance;
    }

	/**
	 * Inflates the small-screen layout only as a source of layout params and text sizes for the
	 * live views, then reruns the cover image so it is resized, and hides the channel list,
	 * template and header before telling the player and listener.
	 */
	public void setShortScreen() {
		Log.e(TAG, "setShortScreen()");
		mIsViewFullScreen = false;
		View rootView = mInflater.inflate(R.layout.webcast_small_screen_layout, null);
		setViewsLayoutParams(rootView);

		// Hide then show restarts CoverImageSizeTask with the new mIsViewFullScreen, which picks
		// the new target width.
		if (isCoverImageViewShowing()) {
			hideCoverImageView();
			showCoverImageView();
		}
		if (isChannelsViewShowing()) {
			Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_HIDE, true);
		}
		Messages.sendMessage(mUIHandler, UIHandler.MSG_HIDE_POSID_TEMPLATE, true);
		Messages.removeMessage(mUIHandler, UIHandler.MSG_SHOW_POSID_TEMPLATE);
		if (mHeaderView != null && mHeaderView.getVisibility() == View.VISIBLE) {
			Messages.sendMessage(mUIHandler, UIHandler.MSG_HEADER_VIEW_HIDE, true);
		}
		// The TENCENT watermark is recomputed because the container size changes with the screen
		// mode.
		if (mCurrPlayerInfo != null && mCurrPlayerInfo.getVideoInfo() != null
			&& mCurrPlayerInfo.getVideoInfo().getVendor() == Config.Vendor.TENCENT) {
			if (mLogoInfo != null && mLogoInfo.getIsShow()) {
				Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNEL_LOGO_VIEW_NEW, false);
			}
		}
		if (mPlayer != null) {
			mPlayer.setDisplaySize(Config.DisplaySize.SHORT_SCREEN);
		}
		if (mWebcastListener != null) {
			mWebcastListener.onShortScreen();
		}
	}

	/**
	 * Same layout-param copy as setShortScreen with the full-screen layout; product info is
	 * fetched only when no loading, offline, error or network panel is on screen.
	 */
	public void setFullScreen() {
		Log.e(TAG, "setFullScreen() is invoked.");
		mIsViewFullScreen = true;
		View rootView = mInflater.inflate(R.layout.webcast_full_screen_layout, null);
		setViewsLayoutParams(rootView);
		if (isCoverImageViewShowing()) {
			hideCoverImageView();
			showCoverImageView();
		}
		
		if (mPlayer != null) {
			mPlayer.setDisplaySize(Config.DisplaySize.FULL_SCREEN);
		}
		if (mCurrPlayerInfo != null && mCurrPlayerInfo.getVideoInfo() != null
			&& mCurrPlayerInfo.getVideoInfo().getVendor() == Config.Vendor.TENCENT) {
			if (mLogoInfo != null && mLogoInfo.getIsShow()) {
				Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNEL_LOGO_VIEW_NEW, false);
			}
		}

		if (!isChannelOfflineViewShowing() && !isLoadingViewShowing() && !isPlayingErrorViewShowing() && mNetWorkErrorRoot.getVisibility() == View.GONE) {
			Messages.sendMessage(mNonUIHandler, NonUIHandler.MSG_FETCH_PRODUCT_INFO, true);
		}
		// In full screen the offline panel needs its buttons visible and focused so the remote can
		// reach Next Channel.
		if (isChannelOfflineViewShowing()) {
			Log.d(TAG, "Offline button request focus.");
			mLoadingTimeoutButtonLayout.setVisibility(View.VISIBLE);
			mChannelOfflineNextChannel.requestFocus();
		}
		if (mWebcastListener != null) {
			mWebcastListener.onFullScreen();
		}
	}

	/**
	 * Empty ids do nothing; offline shows the network panel unless it is already visible.
	 * Otherwise it shows the switching backdrop, enters PLAYER_SWITCH_CHANNEL and records the
	 * target id, and the release plus the manager call run later on the main thread.
	 */
	public void setChannel(String categoryId, String channelId, boolean force, int delay, LbLogInfo logInfo) {
		Log.i(TAG, "switchChannel, categoryId:" + categoryId + ",channelId:" + channelId + ",delay:" + delay);
		if (TextUtils.isEmpty(channelId)) {
			Log.e(TAG, "CHANNELID IS STILL INVALID,DO NOTHING!");
		} else if (!Config.isNetworkConnected(mContext)) {
			Log.i(TAG, "switchChannel(), network offline.");
			if (mNetWorkErrorRoot != null && mNetWorkErrorRoot.getVisibility() == View.GONE) {
				Messages.sendMessage(mUIHandler, UIHandler.MSG_NETWROK_DISCONNECTED, true);
			}
		} else {
			if (isChannelOfflineViewShowing()) {
				Log.i(TAG, "switchChannel(), hide loading timeout view.");
				hideLoadingTimeoutView();
			}
			showSwitchImageView();
			hideSwitchingChannelInfoView();
			mWaitingSwitchChannelID = channelId;
			mCurPlayState = Config.PlayState.PLAYER_SWITCH_CHANNEL;
			handlePlayingState();
			// Posted, so this method returns before the player is released and
			// WebcastManager.setChannel is called.
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					releasePlayerInternal();
					mWebcastManager.setChannel(categoryId, channelId, force, delay, logInfo);
				}
			}, 0);
		}
	}

	/**
	 * Full stop requested from outside: notifies onStopPlay, releases, marks mIsOutStopPlay and
	 * clears every pending message on both handlers before entering PLAYER_STOPPED, so the hide
	 * messages that state queues survive the clear.
	 */
	public void releasePlayer() {
		Log.d(TAG, "releasePlayer to report log.");
		if (mWebcastListener != null) {
			mWebcastListener.onStopPlay();
		}
		releasePlayerInternal();

		mIsOutStopPlay = true;
		mUIHandler.removeCallbacksAndMessages(null);
		mNonUIHandler.removeCallbacksAndMessages(null);
		mCurPlayState = Config.PlayState.PLAYER_STOPPED;
		handlePlayingState();
	}

	/**
	 * Stops and releases the controller and resets the video info's player; mPlayer keeps its
	 * reference, and the message queues are left untouched.
	 */
	private void releasePlayerInternal() {
		Log.d(TAG, "releasePlayerInternal.");

		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
		}
		if (mCurrPlayerInfo != null && mCurrPlayerInfo.getVideoInfo() != null) {
			mCurrPlayerInfo.getVideoInfo().resetPlayer();
		}
	}

	/**
	 * Returns true when the key is consumed. Only ACTION_DOWN is examined; error and offline
	 * panels get normal dispatch so their buttons take focus keys, the channel list gets keys
	 * while shown, and otherwise OK, up/down, channel keys, back and left are mapped to actions.
	 */
	public boolean onDispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		Log.i(TAG, "dispatchKeyEvent(), keyCode=" + event.getKeyCode() + "; action=" + event.getAction());
		int keyCode = event.getKeyCode();

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isChannelOfflineViewShowing() || isPlayingErrorViewShowing()) {
				result = super.dispatchKeyEvent(event);
			} else if (!Config.isNetworkConnected(mContext)) {
				Messages.sendMessage(mUIHandler, UIHandler.MSG_NETWROK_DISCONNECTED, true);
				result = super.dispatchKeyEvent(event);
			} else if (isChannelsViewShowing()) {
				// Back in full screen closes the list; any other key re-arms the hide timer and is
				// passed to the list.
				if (keyCode == KeyEvent.KEYCODE_BACK && mIsViewFullScreen) {
					Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_HIDE, true);
				} else {
					Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_HIDE, Config.TIMEOUT_CHANNELS_VIEW, true);
					result = mChannelsView.handleKeyEvent(event, keyCode);
					Log.d(TAG, "result=" + result);
				}
			} else {
				// ENTER opens the list on any press, DPAD_CENTER only on the first press, so
				// holding center does not reopen it.
				if (keyCode == KeyEvent.KEYCODE_ENTER || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getRepeatCount() == 0)) {
					Log.i(TAG, "show carousel channels now.");
					if (mChannelOfflineLayout != null) {
						if (isChannelOfflineViewShowing()) {
							Log.i(TAG, "loading channel failed | loading layout is showing.");
						} else {
							Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_SHOW, true);
							Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_HIDE, Config.TIMEOUT_CHANNELS_VIEW, true);
						}
					} else {
						Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_SHOW, true);
						Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_HIDE, Config.TIMEOUT_CHANNELS_VIEW, true);
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
					long cur = System.currentTimeMillis();
					// Presses closer than Config.TIMEOUT_CONTINOUS_KEY_VALID are dropped: a second
					// press arriving too soon after the accepted one changes nothing and leaves
					// the timestamp as it was.
					if (cur - mPreviousKey_LastTime >= Config.TIMEOUT_CONTINOUS_KEY_VALID) {
						LbLogInfo srcFuncInfo = new LbLogInfo();
						srcFuncInfo.setAll(true);
						srcFuncInfo.setNeedReportLog(true);
						srcFuncInfo.setSrcEventCode(LogCons.EventCode.CHANNEL_FULL_SCREEN);
						mPreviousKey_LastTime = cur;
						mKeyContinousFlag = event.getRepeatCount()>0?true:false;
						mWebcastManager.setPreviousChannel(srcFuncInfo);
						// A manual channel change cancels the 60 s reload watchdog and any pending
						// retry so they cannot restart the old channel.
						Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
						Messages.removeMessage(mUIHandler, UIHandler.MSG_RETRY_PLAY_CHANNEL);
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
					long cur = System.currentTimeMillis();
					if (cur - mNextKey_LastTime >= Config.TIMEOUT_CONTINOUS_KEY_VALID) {
						LbLogInfo srcFuncInfo = new LbLogInfo();
						srcFuncInfo.setAll(true);
						srcFuncInfo.setNeedReportLog(true);
						srcFuncInfo.setSrcEventCode(LogCons.EventCode.CHANNEL_FULL_SCREEN);
						mNextKey_LastTime = cur;
						mKeyContinousFlag = event.getRepeatCount()>0?true:false;
						mWebcastManager.setNextChannel(srcFuncInfo);
						Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
						Messages.removeMessage(mUIHandler, UIHandler.MSG_RETRY_PLAY_CHANNEL);
					}
				} else if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (isChannelsViewShowing()) {
						Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_HIDE, true);
					} else {
						// Returning false lets the hosting activity handle back.
						result = false;
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (isPosidTemplateShowing()) {
						handleProductDetailAction();
					}
				} else {
					result = super.dispatchKeyEvent(event);
				}
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * Reads the cover image's pixel size off the main thread, then sizes the ImageView to the
	 * target width keeping the aspect ratio. With a 1920 px target and a 1280x200 image the ratio
	 * is 1.5, so the view becomes 1920x300.
	 */
	private class CoverImageSizeTask extends AsyncTask<String, Void, int[]> {

		ImageView imageView = null;
		boolean isFullScreen = false;
		String imageUrl = null;
		
		public CoverImageSizeTask(ImageView imageView,boolean isFullScreen){
			this.imageView = imageView;
			this.isFullScreen = isFullScreen;
		}

		@Override
		protected int[] doInBackground(String... params) {
			imageUrl = params[0];
			// An empty URL returns {0, 0}, which onPostExecute treats as invalid and hides the
			// view.
			int[] size = new int[2];
			if(!TextUtils.isEmpty(imageUrl)){
				size = WebcastUtils.getImageSize(imageUrl);
			}
			return size;
		}

		@Override
		protected void onPostExecute(int[] size) {
			super.onPostExecute(size);

			int width = size[0];
			int height = size[1];

			if (width != 0 && height != 0) {
				int FULL_SCREEN_WIDTH = Utils.SCREEN_WIDTH;
				// The small-screen target width is taken from Utils.SCREEN_HEIGHT.
				int SHORT_SCREEN_WIDTH = Utils.SCREEN_HEIGHT;
				int viewWidth = FULL_SCREEN_WIDTH;
				if (!isFullScreen)
					viewWidth = SHORT_SCREEN_WIDTH;
				float ratioW = viewWidth * 1f / width;
				Log.d(TAG, "Width:" + width + ",height:" + height + ",ratiow:" + ratioW);
				int viewHeight = (int) (height * ratioW);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				params.width = viewWidth;
				params.height = viewHeight;
				imageView.setLayoutParams(params);
				Utils.displayImage(mContext, imageView, imageUrl, 0, viewWidth, viewHeight);
				imageView.setVisibility(View.VISIBLE);
			} else {
				Log.d(TAG, "Invalid image size.");
				imageView.setVisibility(View.GONE);
			}
		}
	}
	
	private CoverImageSizeTask mImageSizeTask;
	
	/**
	 * Keeps the activity for visibility checks and looks up every overlay view by id. The template
	 * layouts are inflated detached and are added to mPosidTemplateView only when a template is
	 * shown.
	 */
	public void initView(Activity activity,View parentView) {
		Log.e(TAG, "initView() is invoked.");
		mParentActivity = activity;
		mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mVideoContainer = (FrameLayout) findViewById(R.id.view_container);
		mVideoContainer.setBackgroundColor(Color.BLACK);
		mPosidTemplateView = (FrameLayout) findViewById(R.id.posid_template);
		mRootView = (FrameLayout)findViewById(R.id.rootView);
		mHeaderView = findViewById(R.id.header);
		mHeader_Title = (TextView) findViewById(R.id.title);
		mProgram_Title = (TextView) findViewById(R.id.program_title);
		mHeader_ChannelNum = (TextView) findViewById(R.id.top_content_channelId);
		mProgram_Time = (TextView) findViewById(R.id.program_time);

		mLoading_Speed = (TextView) findViewById(R.id.text_speed);
		mLoading_Title = (TextView) findViewById(R.id.text_loading);
		mLoadingOKKeyTip = (TextView)findViewById(R.id.text_ok_tip);
		mRoundBar = (ProgressBar) findViewById(R.id.progress_bar);

		mNetWorkErrorRoot = (LinearLayout) findViewById(R.id.error_network_root);
		mCarouselTitleRight = (LinearLayout) findViewById(R.id.carousel_title_right);
		mError_NetworkOff = (TextView) findViewById(R.id.error_network_disconnected);
		mError_NetworkSet = (Button) findViewById(R.id.error_network_gosetting);

		mLoadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		mCoverImageLayout = (ImageView) findViewById(R.id.cover_image_layout);
		mSwitchImageLayout = (RelativeLayout) findViewById(R.id.switch_image_layout);
		mPlayingErrorLayout = (RelativeLayout) findViewById(R.id.playing_error_layout);
		mPlayingErrorIcon = (ImageView) findViewById(R.id.playing_error_image);
		mPlayingErrorTitle = (TextView) findViewById(R.id.playing_error_msg_text);
		mPlayingErrorButtonLayout = (LinearLayout) findViewById(R.id.playing_error_btn_layout);
		mPlayingErrorNextChannel = (Button) findViewById(R.id.playing_error_btn_next_channel);
		mPlayingErrorReload = (Button) findViewById(R.id.playing_error_btn_reload);
		mSwitchChannelInfoLayout = (RelativeLayout) findViewById(R.id.switching_channel_info);
		mSwitchChannelTitle = (TextView) findViewById(R.id.switching_channel_info_text);

		mLogoInfoView = (FrameLayout) findViewById(R.id.logo_info_watermask);
		mLoadingTimeoutIcon = (ImageView) findViewById(R.id.loading_timeout_image);
		mLoadingTimeoutTitle = (TextView) findViewById(R.id.loading_timeout_text);
		mLoadingTimeoutButtonLayout = (LinearLayout) findViewById(R.id.loading_timeout_button_layout);
		mChannelOfflineNextChannel = (Button) findViewById(R.id.loading_timeout_btn_next_channel);
		mChannelOfflineReload = (Button) findViewById(R.id.loading_timeout_btn_reload);

		/* Initialize Posid Template View */
		mProductInfoView = mInflater.inflate(R.layout.webcast_product_info_view, null);
		mPosidTemplateText = mInflater.inflate(R.layout.webcast_player_featured_first_text, null);
		mPosidTemplateImageText = mInflater.inflate(R.layout.webcast_player_layout_featured_first, null);
		mPosidTemplateImageIntro = mInflater.inflate(R.layout.webcast_player_featured_first_imagetext, null);
		mPosidTemplateGradient = (LinearLayout) mPosidTemplateImageText.findViewById(R.id.gradual_change_layout);
		mPosidTemplateGradientText = (LinearLayout) mPosidTemplateText.findViewById(R.id.gradual_change_layout_text);
		mPosidImageIntro = (RelativeLayout) mPosidTemplateImageIntro.findViewById(R.id.imagetext2_layout);
		mPosidImageText = (RelativeLayout) mPosidTemplateImageText.findViewById(R.id.imagetext1_layout);
	}

	/**
	 * Maps mCurPlayState to queued UI and background messages. START, FRAME_PAUSED and
	 * PLAYER_SWITCH_CHANNEL arm a 60 s MSG_REPLAY_CHANNEL_ALWAYS watchdog; FIRST_FRAME_SHOWN,
	 * FRAME_PLAYING, PLAYER_STOPPED and PLAYER_ERROR cancel it.
	 */
	private void handlePlayingState() {
		Log.i(TAG, "handlePlayingState(),  mCurPlayState = " + mCurPlayState);
		switch (mCurPlayState) {
			case PLAYER_START: {
				Messages.sendMessage(mUIHandler, UIHandler.MSG_LOADING_VIEW_SHOW, false);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_SWITCH_IMAGE_VIEW_SHOW, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_SWITCH_CHANNELINFO_VIEW_SHOW, true);
				Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_NETWORK_SPEED_SHOW, 500, true);
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
				Messages.sendMessageDelayed(mNonUIHandler, mNonUIHandler.obtainMessage(NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS, 
					REPLAY_NEED_REPORT_LOG), 60 * 1000, true);
				break;
			}
			case PLAYER_DATA_PREPARED: {
				// Requires mPlayer to be set; startToPlay creates it before moving to this state.
				mPlayer.start();
				hideNetworkSettingTip();
				break;
			}
			case FIRST_FRAME_SHOWN: {
				mRetryPlayCount = 0;
				mRetryAgainTimeMs = 0;
				mFetchSysTimeCount = 0;
				hideNetworkSettingTip();
				// Overlays drop after 500 ms, or 800 ms on PX530, giving the first frame time to
				// appear under them.
				long delay = 500;
				if (Config.isK681()) {
					delay = 500;
				} else if (Config.isPX530()) {
					delay = 800;
				}
				Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_LOADING_VIEW_HIDE, delay, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_HEADER_VIEW_SHOW, true);
				Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_LOADING_VIEW_TIMEOUT_HIDE, delay, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_COVER_IMAGE_VIEW_SHOW, true);
				Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_SWITCH_IMAGE_VIEW_HIDE, delay, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_PLAYING_ERROR_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_SWITCH_CHANNELINFO_VIEW_HIDE, true);
				Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_HEADER_VIEW_HIDE_ANIM, 5000, true);
				// First frame restarts the product-info timer and, when a channel id is known, the
				// periodic program-schedule refresh.
				Messages.sendMessage(mNonUIHandler, NonUIHandler.MSG_FETCH_PRODUCT_INFO, true);

				Messages.removeMessage(mUIHandler, UIHandler.MSG_SWITCH_IMAGE_VIEW_SHOW);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_LOADING_VIEW_SHOW);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_NETWORK_SPEED_SHOW);
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_PERIODIC_FETCH_PROGRAM_INFO);
				if(mCurrPlayerInfo!=null && mCurrPlayerInfo.getLbLogInfo()!=null){
					Messages.sendMessage(mNonUIHandler, mNonUIHandler.obtainMessage(NonUIHandler.MSG_PERIODIC_FETCH_PROGRAM_INFO, mCurrPlayerInfo.getLbLogInfo().getChannelId()), true);
				}
				break;
			}
			case FRAME_PLAYING: {
				mRetryAgainTimeMs = 0;
				mFetchSysTimeCount = 0;
				hideNetworkSettingTip();

				Messages.sendMessage(mUIHandler, UIHandler.MSG_LOADING_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_COVER_IMAGE_VIEW_SHOW, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_LOADING_VIEW_TIMEOUT_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_PLAYING_ERROR_VIEW_HIDE, true);
				Messages.sendMessage(mNonUIHandler, NonUIHandler.MSG_FETCH_PRODUCT_INFO, true);
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);

				Messages.removeMessage(mUIHandler, UIHandler.MSG_SWITCH_IMAGE_VIEW_SHOW);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_NETWORK_SPEED_SHOW);
				// QIYI shows the header on resumed playing as well, hiding it after 5 s.
				if (mCurrPlayerInfo != null && mCurrPlayerInfo.getVideoInfo() != null
					&& Config.Vendor.QIYI == mCurrPlayerInfo.getVideoInfo().getVendor()) {
					Messages.sendMessage(mUIHandler, UIHandler.MSG_HEADER_VIEW_SHOW, true);
					Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_HEADER_VIEW_HIDE_ANIM, 5000, true);
				}
				break;
			}
			case FRAME_PAUSED: {
				Messages.removeMessage(mUIHandler, UIHandler.MSG_SHOW_POSID_TEMPLATE);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_HIDE_POSID_TEMPLATE, true);
				// The loading view shown during a pause is transparent, because showLoadingView
				// picks the opaque background only for UNKNOWN, START, STOPPED and PREPARED.
				Messages.sendMessage(mUIHandler, UIHandler.MSG_LOADING_VIEW_SHOW, false);
				Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_NETWORK_SPEED_SHOW, 500, true);
				Log.d(TAG, "Frame_paused");
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
				Messages.sendMessageDelayed(mNonUIHandler,mNonUIHandler.obtainMessage(NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS, REPLAY_NEED_REPORT_LOG), 60 * 1000, true);
				break;
			}
			case PLAYER_STOPPED: {
				mFetchSysTimeCount = 0;
				
				Messages.removeMessage(mUIHandler, UIHandler.MSG_SHOW_POSID_TEMPLATE);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_HIDE_POSID_TEMPLATE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_LOADING_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNEL_LOGO_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_COVER_IMAGE_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_SWITCH_CHANNELINFO_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNEL_LOGO_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_HEADER_VIEW_HIDE, true);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_NETWORK_SPEED_SHOW);
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);

				Messages.removeMessage(mUIHandler, UIHandler.MSG_HEADER_VIEW_SHOW);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_COVER_IMAGE_VIEW_SHOW);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_HEADER_VIEW_HIDE_ANIM);
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_PERIODIC_FETCH_PROGRAM_INFO);
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_FETCH_PRODUCT_INFO);
				break;
			}
			case PLAYER_SWITCH_CHANNEL: {
				// A switch cancels retries, header and cover work of the old channel before
				// showing the loading and switching overlays for the new one.
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_RETRY_PLAY_CHANNEL);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_HEADER_VIEW_SHOW);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_HEADER_VIEW_HIDE_ANIM);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_COVER_IMAGE_VIEW_SHOW);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_PLAYING_ERROR_VIEW_SHOW);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_SWITCH_CHANNELINFO_VIEW_HIDE);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_SHOW_POSID_TEMPLATE);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_HIDE_POSID_TEMPLATE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_LOADING_VIEW_SHOW, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_HEADER_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_COVER_IMAGE_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_SWITCH_IMAGE_VIEW_SHOW, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_SWITCH_CHANNELINFO_VIEW_SHOW, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_PLAYING_ERROR_VIEW_HIDE, true);
				Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_NETWORK_SPEED_SHOW, 500, true);
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
				Messages.sendMessageDelayed(mNonUIHandler, mNonUIHandler.obtainMessage(NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS, 
							REPLAY_NEED_REPORT_LOG), 60 * 1000, true);
				break;
			}
			case PLAYER_ERROR: {
				Messages.removeMessage(mUIHandler, UIHandler.MSG_HEADER_VIEW_SHOW);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_SHOW);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_HEADER_VIEW_HIDE_ANIM);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_COVER_IMAGE_VIEW_SHOW);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_SWITCH_IMAGE_VIEW_SHOW);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_SWITCH_CHANNELINFO_VIEW_SHOW);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_NETWORK_SPEED_SHOW);
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_LOADING_VIEW_SHOW);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_HANDLE_START_TO_PLAY);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_SHOW_POSID_TEMPLATE);

				Messages.sendMessage(mUIHandler, UIHandler.MSG_HIDE_POSID_TEMPLATE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNEL_LOGO_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_HEADER_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_LOADING_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_LOADING_VIEW_TIMEOUT_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_COVER_IMAGE_VIEW_HIDE, true);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_SWITCH_CHANNELINFO_VIEW_HIDE, true);
				break;
			}
			default: {
				Log.i(TAG, "handlePlayingState(), unknown play state with mCurPlayState = " + mCurPlayState);
			}
		}
	}

	/**
	 * While the QIYI or TENCENT SDK is not initialised, or the TENCENT play id is missing, it
	 * re-posts itself every 200 ms and counts the attempt; after 250 attempts (about 50 s) it
	 * gives up. Once ready it clears the per-play latches, builds the controller, sets the data
	 * source, rotates current and previous info, and starts playback for vendors other than QIYI.
	 */
	private void startToPlay(PlayerInfo playerInfo) {
		Log.d(TAG, "startToPlay.");
		if ((playerInfo == null) || (playerInfo.getVideoInfo() == null)) {
			Log.e(TAG, "startToPlay(), video info is NULL.");
		} else if (mStartPlayCount >= 250) {
			Log.e(TAG, "startToPlay(), try to Start Play count is larger than 250 times.");
		} else if (playerInfo.getVideoInfo().getVendor() == Config.Vendor.QIYI && !mWebcastInstance.isSdkInited(Config.SdkType.QIYI)) {
			// Logs only every fifth attempt: counts 0, 5, 10 and so on.
			if (mStartPlayCount % 5 == 0) {
				Log.e(TAG, "startToPlay(), QIYI SDK is not inited.");
			}
			mWebcastInstance.initQiyiSdk();
			mStartPlayCount++;
			Messages.sendMessageDelayed(mUIHandler, mUIHandler.obtainMessage(UIHandler.MSG_HANDLE_START_TO_PLAY, playerInfo), 200, true);
		} else if (playerInfo.getVideoInfo().getVendor() == Config.Vendor.TENCENT && !mWebcastInstance.isSdkInited(Config.SdkType.TENCENT)) {
			if (mStartPlayCount % 5 == 0) {
				Log.e(TAG, "startToPlay(), Tencent SDK is not inited.");
			}
			mStartPlayCount++;
            Messages.sendMessageDelayed(mUIHandler, mUIHandler.obtainMessage(UIHandler.MSG_HANDLE_START_TO_PLAY, playerInfo), 200, true);
		} else {
			if (playerInfo.getVideoInfo().getVendor() == Config.Vendor.TENCENT) {
				String playId = mWebcastManager.getTencentPlayId();
				if (TextUtils.isEmpty(playId)) {
					Log.e(TAG, "startToPlay(), Tencent PlayID is not obtained from HiCloud Server.");
					// System parameters are requested once, 300 ms after the first attempt, and
					// the loop keeps waiting for the play id.
					if (mStartPlayCount == 0) {
						Messages.sendMessageDelayed(mNonUIHandler, NonUIHandler.MSG_FETCH_SYSTEM_PARAMETERS_DATA, 300, true);
					}
					mStartPlayCount++;
					Messages.sendMessageDelayed(mUIHandler, mUIHandler.obtainMessage(UIHandler.MSG_HANDLE_START_TO_PLAY, playerInfo), 200, true);
					return;
				}
				Log.e(TAG, "startToPlay(), Tencent PlayID = " + playId);
			}
			if (!mWebcastManager.isPlayerProvisioned()) {
				Log.e(TAG, "startToPlay(), Player is not provisioned, please call startPlayer() first.");
			} else {
				mIsOnError = false;
				mIsOnMovieComplete = false;
				mIsM3U8StopUpdate = false;
				mIsOutStopPlay = false;
				mStartPlayCount = 0;
				mPlayer = playerInfo.getVideoInfo().getPlayer(mVideoContainer, mParentActivity, mPlayListener);
				mPlayer.setDataSource(playerInfo.getVideoInfo(), true, 0);
				boolean isReplay = isReplayState(playerInfo.getLbLogInfo());
				// On the very first play both references point to the same info, so setLbLogInfo
				// always gets a non-null previous entry.
				if (mPrePlayerInfo == null && mCurrPlayerInfo == null) {
					Log.d(TAG,"=First enter lb to play.");
					mCurrPlayerInfo = playerInfo;
					mPrePlayerInfo = mCurrPlayerInfo;
				} else {
					// A reload has isNeedReportLog false, so the previous entry stays the channel
					// watched before rather than the reloaded one.
					if (!isReplay) {
						mPrePlayerInfo = mCurrPlayerInfo;
					}
					mCurrPlayerInfo = playerInfo;
				}
				if(mWebcastListener!=null){
					// Assumes the log info is non-null whenever a listener is set; it gets the
					// screen mode and the vendor channel id before onStartPlay.
					playerInfo.getLbLogInfo().setAll(mIsViewFullScreen);
					String vendorChannelId = playerInfo.getVideoInfo().getVendorChannelId();
					playerInfo.getLbLogInfo().setVendorChannelId(vendorChannelId);
					Log.d(TAG,"=====Vendor channelId:"+vendorChannelId);
					mWebcastListener.onStartPlay(playerInfo.getLbLogInfo());
				}
				mWebcastManager.setLbLogInfo(mPrePlayerInfo.getLbLogInfo(), mCurrPlayerInfo.getLbLogInfo());
				
				if(mPrePlayerInfo.getLbLogInfo()!=null){
					Log.d(TAG,"=Previous channelId:"+mPrePlayerInfo.getLbLogInfo().getChannelId());
				}
				if(mCurrPlayerInfo!=null && mCurrPlayerInfo.getLbLogInfo()!=null){
					Log.d(TAG,"=Current channelId:"+mCurrPlayerInfo.getLbLogInfo().getChannelId());
				}
				// QIYI waits for onPrepared instead; for others PLAYER_DATA_PREPARED immediately
				// calls mPlayer.start().
				if (mCurrPlayerInfo != null && mCurrPlayerInfo.getVideoInfo().getVendor() != Config.Vendor.QIYI) {
					mCurPlayState = Config.PlayState.PLAYER_DATA_PREPARED;
					handlePlayingState();
				}
				Messages.sendMessage(mNonUIHandler, NonUIHandler.MSG_CATCH_FTP_LOG_START, true);
			}
		}
	}

	/**
	 * Hides the logo, cancels the history insert and watchdog, shows the switching backdrop,
	 * releases the old player on the next pass of the main loop, then enters PLAYER_SWITCH_CHANNEL
	 * and schedules MSG_HANDLE_START_TO_PLAY after the given delay, replacing any pending start.
	 */
	private void handleChangeAnotherChannel(PlayerInfo playerInfo, int delay) {
		Log.i(TAG, "handleChangeAnotherChannel() is called, delay= " + delay);
		Messages.sendMessage(mUIHandler, mUIHandler.obtainMessage(UIHandler.MSG_CHANNEL_LOGO_VIEW_HIDE), true);
		Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_INSERT_HISTORY_CHANNEL);
		Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
		showSwitchImageView();
		mUIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				releasePlayerInternal();
			}
		}, 0);

		// The retry count is cleared only for a different channel id (case-insensitive), so
		// repeated failures on one channel keep counting.
		if ((mCurrPlayerInfo != null && mCurrPlayerInfo.getVideoInfo() != null)
			&& (playerInfo.getVideoInfo() != null && !mCurrPlayerInfo.getVideoInfo().getChannelId().equalsIgnoreCase(playerInfo.getVideoInfo().getChannelId()))) {
			mRetryPlayCount = 0;
		}
		if (playerInfo.getVideoInfo() != null) {
			mWaitingSwitchChannelID = playerInfo.getVideoInfo().getChannelId();
		}
		mStartPlayCount = 0;
		mCurPlayState = Config.PlayState.PLAYER_SWITCH_CHANNEL;
		handlePlayingState();
		Messages.removeMessage(mUIHandler, UIHandler.MSG_HANDLE_START_TO_PLAY);
		Messages.sendMessageDelayed(mUIHandler, mUIHandler.obtainMessage(UIHandler.MSG_HANDLE_START_TO_PLAY, playerInfo), delay, true);
	}

	/**
	 * Returns early if already visible. Initial states get the opaque background (a solid color
	 * when memory is low) so nothing stale shows; other states clear it so the paused frame stays
	 * visible behind the spinner.
	 */
	private void showLoadingView() {
		Log.i(TAG, "showLoadingView() is invoked.");
		if (isLoadingViewShowing()) {
			Log.i(TAG, "showLoadingView(), had been shown, return");
			return;
		}

		if ((mCurPlayState == Config.PlayState.UNKNOWN) || (mCurPlayState == Config.PlayState.PLAYER_START)
			|| (mCurPlayState == Config.PlayState.PLAYER_STOPPED) || (mCurPlayState == Config.PlayState.PLAYER_DATA_PREPARED)) {
			if (Config.isLowMemoryConfiguration()) {
				mLoadingLayout.setBackgroundColor(Color.parseColor("#FF1A2F3E"));
			} else {
				Drawable drawable = getResources().getDrawable(R.drawable.webcast_loading_backgroud);
				mLoadingLayout.setBackgroundDrawable(drawable);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mLoadingLayout.setBackground(null);
			} else {
				mLoadingLayout.setBackgroundDrawable(null);
			}
		}
		mLoadingLayout.setVisibility(View.VISIBLE);
		mLoading_Speed.setVisibility(View.VISIBLE);
		mRoundBar.bringToFront();
		mRoundBar.show();
	}

	private void hideLoadingView() {
		Log.i(TAG, "hideLoadingView() is invoked.");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mLoadingLayout.setBackground(null);
		} else {
			mLoadingLayout.setBackgroundDrawable(null);
		}
		mLoadingLayout.setVisibility(View.GONE);
		mLoading_Title.setVisibility(View.GONE);
		mLoading_Speed.setVisibility(View.GONE);
		mRoundBar.dismiss();
	}

	private boolean isLoadingViewShowing() {
		return (mLoadingLayout != null) && (mLoadingLayout.getVisibility() == View.VISIBLE);
	}

	/**
	 * Rate in KB/s from the kilobyte delta over the ms delta: 600 KB received in 500 ms gives
	 * 1200, shown as Math.round(120.0) / 100 = "1.2MB/s". Values of 0 or less show "0KB/s". The
	 * finally block reschedules every 500 ms even after an exception, so the loop stops only when
	 * MSG_NETWORK_SPEED_SHOW is removed.
	 */
	private void showNetworkSpeed() {
		try {
			mNetSpeed_CurTime = System.currentTimeMillis();
			mNetSpeed_CurToalBytes = getAllNetworkBytes();
			long speedKB = (mNetSpeed_CurToalBytes - mNetSpeed_LastTotalBytes) * 1000 / (mNetSpeed_CurTime - mNetSpeed_LastTime);
			if (speedKB >= 1000) {
				float speedMB = Math.round(speedKB / 10.0f) / 100.0f;
				mLoading_Speed.setText(speedMB + "MB/s");
			} else if (speedKB > 0 && speedKB < 1000) {
				mLoading_Speed.setText(speedKB + "KB/s");
			} else {
				Log.i(TAG, "showNetworkSpeed(), Player speedKB = " + speedKB);
				mLoading_Speed.setText("0KB/s");
			}
			if (!mLoading_Speed.isShown()) {
				mLoading_Speed.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e(TAG, "showNetworkSpeed(), exception = " + e);
		} finally {
			mNetSpeed_LastTime = mNetSpeed_CurTime;
			mNetSpeed_LastTotalBytes = mNetSpeed_CurToalBytes;
			Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_NETWORK_SPEED_SHOW, 500, true);
		}
	}

	/**
	 * Returns total received kilobytes. Normally TrafficStats, with a negative result clamped to
	 * 0; on K681 it parses the interface statistics file, and any read or parse failure leaves the
	 * result at 0.
	 */
	private long getAllNetworkBytes() {
        long result = 0;
		if (!Config.isK681()) {
			result = TrafficStats.getTotalRxBytes();
			if (result < 0) result = 0;
			result = result / 1024;
		} else {
			File file = new File("/proc/net/xt_qtaguid/iface_stat_all");
			if (!file.exists() || file.isDirectory()) {
                Log.i(TAG, "file not exist or is directory");
			} else {
				try {
					FileInputStream fis = new FileInputStream(file);
					BufferedReader br = new BufferedReader(new FileReader(file));
					StringBuffer buffer = new StringBuffer();
					String str = null;
					while ((str = br.readLine()) != null) {
						buffer.append(str);
					}
					br.close();
					fis.close();
					if (buffer != null) {
						String bufferStr = buffer.toString();
						ConnectivityManager connectMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo ethInfo = connectMgr.getActiveNetworkInfo();
						if (bufferStr != null) {
							// Lines are joined without separators; the text from the interface
							// name onward is split on spaces and the seventh token is taken as
							// bytes, using the wlan0 entry when the active network is Wi-Fi and
							// the eth0 entry otherwise.
							String temp = bufferStr.substring(bufferStr.indexOf("eth0"));
						 
							Log.i(TAG, "ethInfo.getType()=="+ethInfo.getType());
							if (ethInfo.getType() == ConnectivityManager.TYPE_WIFI) {
								temp = bufferStr.substring(bufferStr.indexOf("wlan0"));
							}
							String[] ret = temp.split(" ");
							Log.i(TAG, "file not exist or is directory speed=" + ret[6]);
							result = Long.parseLong(ret[6])/1024;
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "read file error when calc download speed: ");
				}
			}
		}
		return result;
	}

	/**
	 * Inflates a fresh ChannelsLayout on every show and adds it to mRootView, telling the manager
	 * the list is visible; with no category data it shows a toast instead.
	 */
	private void showChannelsView() {
		if (isChannelsViewShowing()) {
			Log.e(TAG, "showChannelsView() is called, but it's showing now.");
		} else {
			ArrayList<CategoryInfo> categorys = mWebcastManager.getCategorysData();
			if(categorys==null || categorys.size()==0){
				Log.e(TAG, "showChannelsView() is called, but has no EPG data.");
				showToast(mContext.getResources().getString(R.string.carousel_error_load_channels), false);
			}else{
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mChannelsView = (ChannelsLayout) inflater.inflate(R.layout.webcast_channels_view, null);
				mChannelsView.initData();
				mChannelsView.initView(mRootView, mChannelsView);
				mChannelsView.setIsNeedRefreshChannelList(true);
				mChannelsView.setFocusable(true);
				mChannelsView.requestFocus();
				mChannelsView.setWebcastListener(mWebcastListener);
				mRootView.addView(mChannelsView);
				mWebcastManager.setChannelsViewVisible(true);
			}
		}
	}

	/**
	 * Removes and drops the list so the next show inflates a new one, and tells the listener
	 * full-screen focus moved away.
	 */
	private void hideChannelsView() {
		Log.i(TAG, "dismissChannelsView() is called, dismiss it now.");
		if (mChannelsView != null) {
			if (mWebcastListener != null) {
				mWebcastListener.onFullScreenLostFocus();
			}
			mChannelsView.setIsNeedRefreshChannelList(true);
			mWebcastManager.setChannelsViewVisible(false);
			mRootView.removeView(mChannelsView);
			mChannelsView = null;
		}
	}

	/**
	 * The list counts as showing only while it is still attached under mRootView, looked up by its
	 * id.
	 */
	private boolean isChannelsViewShowing() {
		return (mChannelsView != null) && (mRootView.findViewById(mChannelsView.getId()) != null);
	}

	/**
	 * Full screen only, and only when the header is hidden. Program times come from
	 * Config.getShortTime; if either is empty, the time text keeps its earlier value.
	 */
	private void showHeaderView() {
		if (!mIsViewFullScreen) {
			Log.i(TAG, "showHeaderView(), small screen need not display header view.");
			return;
		}
		if (mHeaderView == null || mHeaderView.getVisibility() != View.VISIBLE) {
			if (mHeaderView != null) {
				mHeaderView.setVisibility(View.VISIBLE);
			}
			mCarouselTitleRight.setVisibility(View.VISIBLE);
			if (mCurrPlayerInfo == null) {
				Log.d(TAG,"mCurrPlayerInfo = null");
			} else {
				mHeader_Title.setText((TextUtils.isEmpty(mCurrPlayerInfo.getVideoInfo().getChannelName())) ? "" : mCurrPlayerInfo.getVideoInfo().getChannelName());
				mHeader_Title.setVisibility(View.VISIBLE);
				mHeader_ChannelNum.setText((TextUtils.isEmpty(mCurrPlayerInfo.getVideoInfo().getChannelNum())) ? "" : mCurrPlayerInfo.getVideoInfo().getChannelNum());
				ProgramInfo info = mWebcastManager.getPlayingProgramInfo(mCurrPlayerInfo.getVideoInfo().getChannelId());
				if(info==null){
					Log.e(TAG,"showHeaderView(), playing ProgramInfo is Null.");
					mProgram_Title.setText("");
					mProgram_Time.setText("");
				}else{
					mProgram_Title.setText(info.mProgramName);
					String start = Config.getShortTime(info.mStartTime);
					String end = Config.getShortTime(info.mEndTime);
					if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
						mProgram_Time.setText(start + " - " + end);
					}
				}
			}
		}
	}

	/**
	 * Sets the header INVISIBLE, so it keeps its layout space.
	 */
	private void hideHeaderViewAnimation() {
		mHeaderView.setVisibility(View.INVISIBLE);
	}

	private void hideHeaderView() {
		mHeaderView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the offline panel over the loading and error panels, hides Reload, wires Next Channel
	 * and focuses it in full screen. It then stops playback, notifies onStopPlay and stops log
	 * capture tagged _loadingTimeout.
	 */
	private void showChannelOffLineView(String channelId) {
		mChannelOfflineLayout = (RelativeLayout) findViewById(R.id.loading_timeout_layout);
		mLoadingLayout.setVisibility(View.GONE);
		mPlayingErrorLayout.setVisibility(View.GONE);
		mChannelOfflineLayout.setVisibility(View.VISIBLE);
		mChannelOfflineReload.setVisibility(View.GONE);
		if (mChannelOfflineNextChannel != null) {
			mChannelOfflineNextChannel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(TAG, " showChannelOffLineView(), the Button of NextChannel is clicked.");
					hideLoadingTimeoutView();
					if (mWebcastListener != null) {
						mWebcastListener.onFullScreenLostFocus();
					}
					handleNextChannelButton();
				}
			});
		}
		if (mIsViewFullScreen) {
			mLoadingTimeoutButtonLayout.setVisibility(View.VISIBLE);
			mChannelOfflineNextChannel.requestFocus();
		} else {
			mLoadingTimeoutButtonLayout.setVisibility(View.GONE);
		}
		// Stop playing and report log information.
		if (mWebcastListener != null) {
			mWebcastListener.onStopPlay();
		}
		releasePlayerInternal();
		
		if (mCurrPlayerInfo != null) {
			Messages.sendMessage(mNonUIHandler, mNonUIHandler.obtainMessage(NonUIHandler.MSG_CATCH_FTP_LOG_STOP, 
				(mCurrPlayerInfo.getVideoInfo() != null
				? mCurrPlayerInfo.getVideoInfo().getVendor() : "") + "_loadingTimeout"), true);
		}
	}

	private void hideLoadingTimeoutView() {
		if (mChannelOfflineLayout != null) {
			mChannelOfflineLayout.setVisibility(View.GONE);
		}
	}

	private boolean isChannelOfflineViewShowing() {
		return (mChannelOfflineLayout != null) && (mChannelOfflineLayout.getVisibility() == View.VISIBLE);
	}

	/**
	 * Closes the channel list first; if the panel is already visible the new error is dropped, so
	 * the first error's text stays. Empty text falls back to the cannot-load string. Reload clears
	 * the retry count; the player is released and log capture stopped tagged _PlayingError.
	 */
	private void showPlayingErrorView(String errorString) {
		Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_HIDE, true);
		if (isPlayingErrorViewShowing()) {
			Log.e(TAG, "showPlayingErrorView(), PlayingError view has already showing, ignore new Error = " + errorString);
			return;
		}
		
		mPlayingErrorLayout = (RelativeLayout) findViewById(R.id.playing_error_layout);
		String s = TextUtils.isEmpty(errorString) ? getResources().getString(R.string.loading_timeout_error_cannot_load) : errorString;
		mPlayingErrorTitle.setText(s);
		mPlayingErrorLayout.setVisibility(View.VISIBLE);
		mPlayingErrorNextChannel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "showPlayingErrorView(), the Button of NextChannel is clicked.");
				hidePlayingErrorView();
				handleNextChannelButton();
			}
		});
		if (mIsViewFullScreen) {
			mPlayingErrorButtonLayout.setVisibility(View.VISIBLE);
			mPlayingErrorReload.requestFocus();
		} else {
			mPlayingErrorButtonLayout.setVisibility(View.GONE);
		}
		mPlayingErrorReload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "showPlayingErrorView(), the Button of Reload is clicked.");
				mRetryPlayCount = 0;
				hidePlayingErrorView();
				handleReloadChannelButton();
			}
		});
		Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_INSERT_HISTORY_CHANNEL);
		releasePlayerInternal();
		if (mCurrPlayerInfo != null) {
			Messages.sendMessage(mNonUIHandler, mNonUIHandler.obtainMessage(NonUIHandler.MSG_CATCH_FTP_LOG_STOP,
				(mCurrPlayerInfo.getVideoInfo() != null
				? mCurrPlayerInfo.getVideoInfo().getVendor() : "") + "_PlayingError"), true);
		}
	}

	private void hidePlayingErrorView() {
		if (mPlayingErrorLayout != null) {
			mPlayingErrorLayout.setVisibility(View.GONE);
		}
	}

	private boolean isPlayingErrorViewShowing() {
		return (mPlayingErrorLayout != null) && (mPlayingErrorLayout.getVisibility() == View.VISIBLE);
	}

	/**
	 * Cancels an unfinished size task so a result for an earlier channel or screen mode cannot
	 * resize the view after the new one starts.
	 */
	private void showCoverImageView() {
		Log.i(TAG, "showCoverImageView()");
		if (mCurrPlayerInfo == null || mCurrPlayerInfo.getVideoInfo() == null)
			return;
		String imageUrl = mCurrPlayerInfo.getVideoInfo().getCoverImageURL();
		Log.d(TAG,"Cover image url:" +imageUrl);
		if(mImageSizeTask!=null && mImageSizeTask.getStatus()!=AsyncTask.Status.FINISHED){
			mImageSizeTask.cancel(true);
			mImageSizeTask = null;
		}
		mImageSizeTask = new CoverImageSizeTask(mCoverImageLayout,mIsViewFullScreen);
		mImageSizeTask.execute(imageUrl);
	}

	private void hideCoverImageView() {
		Log.i(TAG, "hideCoverImageView()");
		if (mCoverImageLayout != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mCoverImageLayout.setBackground(null);
			} else {
				mCoverImageLayout.setBackgroundDrawable(null);
			}
			mCoverImageLayout.setVisibility(View.GONE);
		}
	}

	private boolean isCoverImageViewShowing() {
		return (mCoverImageLayout != null) && (mCoverImageLayout.getVisibility() == View.VISIBLE);
	}

	/**
	 * K220 always uses the solid color; other devices use the manager's switch-channel bitmap and
	 * fall back to the same color when it is null.
	 */
	private void showSwitchImageView() {
		Log.d(TAG, "showSwitchImageView.");
		if (Config.isK220()) {
			//K220 force to show blue image.
			mSwitchImageLayout.setBackgroundColor(Color.parseColor("#FF1A2F3E"));
		} else {
			Bitmap bmp = mWebcastManager.getSwitchChannelImage();
			if (bmp != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					mSwitchImageLayout.setBackground(new BitmapDrawable(bmp));
				} else {
					mSwitchImageLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
				}
			} else {
				Log.i(TAG, "showSwitchImageView bitmap=null setBackgroundColor");
				mSwitchImageLayout.setBackgroundColor(Color.parseColor("#FF1A2F3E"));
			}
		}
		mSwitchImageLayout.setVisibility(View.VISIBLE);
	}

	private void hideSwitchImageView() {
		Log.d(TAG, "hideSwitchImageView");
		if (mSwitchImageLayout != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mSwitchImageLayout.setBackground(null);
			} else {
				mSwitchImageLayout.setBackgroundDrawable(null);
			}
			mSwitchImageLayout.setVisibility(View.GONE);
		}
	}

	private boolean isSwitchImageViewShowing() {
		return (mSwitchImageLayout != null) && (mSwitchImageLayout.getVisibility() == View.VISIBLE);
	}

	/**
	 * Skips the banner when a current channel exists whose id differs from
	 * mWaitingSwitchChannelID. Text is "number name" from the given info, or from the current
	 * channel when info is null.
	 */
	private void showSwitchingChannelInfoView(VideoInfo info) {
		Log.d(TAG, "showSwitchingChannelInfoView");
		if (mCurrPlayerInfo != null && mCurrPlayerInfo.getVideoInfo() != null &&
				!mCurrPlayerInfo.getVideoInfo().getChannelId().equals(mWaitingSwitchChannelID)) {
			Log.i(TAG, "showSwitchingChannelInfoView(), current VideoInfo is not info with ChannelID = " + mWaitingSwitchChannelID);
		} else {
			Messages.sendMessage(mUIHandler, UIHandler.MSG_HEADER_VIEW_HIDE, true);
			TextView infoView = (TextView) findViewById(R.id.switching_channel_info_text);
			if(info != null){
				infoView.setText(info.getChannelNum() + " " + info.getChannelName());		
			}else{
				if(mCurrPlayerInfo!=null && mCurrPlayerInfo.getVideoInfo()!=null){
					infoView.setText(mCurrPlayerInfo.getVideoInfo().getChannelNum()+" "+mCurrPlayerInfo.getVideoInfo().getChannelName());
				}
			}
			infoView.invalidate();
			mSwitchChannelInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideSwitchingChannelInfoView() {
		Log.d(TAG, "hideSwitchingChannelInfoView");
		if (mSwitchChannelInfoLayout != null) {
			mSwitchChannelInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the network panel and removes any template. The settings button is shown and focused
	 * only in full screen, and on click opens a settings screen chosen by platform.
	 */
	private void handleNetworkDisconnected() {
		mNetWorkErrorRoot.setVisibility(View.VISIBLE);
		mError_NetworkOff.setVisibility(View.VISIBLE);
		mError_NetworkSet.setVisibility(View.VISIBLE);
		removeShowPosidTemplate();
		if (mIsViewFullScreen) {
			mError_NetworkSet.setVisibility(View.VISIBLE);
			mError_NetworkSet.requestFocus();
		} else {
			mError_NetworkSet.setVisibility(View.GONE);
		}
		mError_NetworkSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Config.isVidaa4()) {
					ComponentName cn = new ComponentName("com.android.tv.settings","com.zalmevik.systemsettings.ConnectitySettingsActivity");
					Intent intent = new Intent();
					intent.setComponent(cn);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mContext.startActivity(intent);
				} else if (Config.isVidaa5()) {
					Intent intent = new Intent("android.settings.NETWORK_SETTINGS");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mContext.startActivity(intent);
				} else if (Config.isVISION()) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setAction("com.zalmevik.settings.action.TV_SETTINGS");
					PackageManager packageManager = mContext.getPackageManager();
					// On VISION the custom settings action is tried first, then ACTION_SETTINGS,
					// then ACTION_WIFI_SETTINGS, using the first one that resolves to an activity;
					// if none resolves nothing opens.
					List<ResolveInfo> apps = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
					if (apps != null && apps.size()>0) {
						mContext.startActivity(intent);
				   }
					else {
						intent.setAction(android.provider.Settings.ACTION_SETTINGS);
						apps = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
					
						if (apps != null && apps.size() > 0) {
							mContext.startActivity(intent);
						}
						else {
							intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
							apps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
							if (apps != null && apps.size() > 0) {
								Log.i(TAG , "K610 start settings by the ACTION_WIFI_SETTINGS");
								mContext.startActivity(intent);
							}
						}
						
					}
				} else {
					Intent intent = new Intent();
					intent.setAction(android.provider.Settings.ACTION_SETTINGS);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mContext.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Hides the network panel, then shows the loading view with speed and arms the 60 s watchdog
	 * unless loading is already visible, so a reconnect that never plays still triggers a reload.
	 */
	private void handleNetworkConnected() {
		if (mNetWorkErrorRoot.getVisibility() == View.VISIBLE) {
			if (mIsViewFullScreen && mWebcastListener != null) {
				mWebcastListener.onFullScreenLostFocus();
			}
			mNetWorkErrorRoot.setVisibility(View.GONE);
			mError_NetworkOff.setVisibility(View.GONE);
			mError_NetworkSet.setVisibility(View.GONE);
		}
		if (!isLoadingViewShowing()) {
			Messages.sendMessage(mUIHandler, UIHandler.MSG_LOADING_VIEW_SHOW, false);
			Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_NETWORK_SPEED_SHOW, 500, true);
			Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
			Messages.sendMessageDelayed(
				mNonUIHandler,
				mNonUIHandler.obtainMessage(NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS, REPLAY_NEED_REPORT_LOG), 60 * 1000, true);
		}
	}

	private void hideNetworkSettingTip() {
		if (mNetWorkErrorRoot.getVisibility() == View.VISIBLE) {
			if (mIsViewFullScreen && mWebcastListener != null) {
				mWebcastListener.onFullScreenLostFocus();
			}
			mNetWorkErrorRoot.setVisibility(View.GONE);
			mError_NetworkOff.setVisibility(View.GONE);
			mError_NetworkSet.setVisibility(View.GONE);
		}
	}

	/**
	 * Shown only while connected; it sits centered vertically, 378 px down.
	 */
	private void showToast(String context, boolean isMoreTime) {
		if (Config.isNetworkConnected(mContext)) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.webcast_player_toast, null);
			TextView t = (TextView) v.findViewById(R.id.text_toast);
			t.setText(context);

			if (mToast != null) {
				mToast.cancel();
				mToast = null;
			}
			mToast = new Toast(mContext);
			mToast.setDuration(isMoreTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 378);
			mToast.setView(v);
			mToast.show();
		}
	}

	/**
	 * Places the watermark over the logo's spot in the video, scaled to the view and shifted by
	 * letterbox bars. With a 1920x1080 view and a 1920x800 video the top bar is (1080-800)/2 =
	 * 140; a 100x50 logo at x 40, y 30 gives left 1920-(0+40+100)-17 = 1763, top 140+30-17 = 153,
	 * size 134x84. A logo larger than a third of either view dimension is not placed.
	 */
	private void stickLicenseWaterMaskView() {
		if (mLogoInfo == null || !mLogoInfo.getIsShow()) {
			Log.d(TAG, "stickLicenseWaterMaskView(), isShow false.");
			mLogoInfoView.setVisibility(View.INVISIBLE);
			return;
		}

		int logHeight, logWidth, logPosX, logPosY;
		logHeight = logWidth = -1;
		float vTensile, hTensile;
		vTensile = hTensile = 1.0f;

		int topBlackMargin, leftBlackMargin;
		topBlackMargin = leftBlackMargin = 0;
		int logX, logY;
		logX = logY = -1;

		// Step 1: General Judgement.
		if ((mLogoInfo.getLogoHeight() <= 0) 
				|| (mLogoInfo.getLogoWidth() <= 0)) {
			return;
		}

		// Step 2: Calculate logView's vertical postion and horizontal position.
		ViewGroup.LayoutParams containerParams = null;
		// The parent's params are used when the container has a parent; MATCH_PARENT is replaced
		// by the display size because the ratios below need pixels.
		if (mVideoContainer.getParent() != null) {
			containerParams = ((View)mVideoContainer.getParent()).getLayoutParams();
		} else {
			containerParams = mVideoContainer.getLayoutParams();
		}

		if (containerParams == null) {
			Log.e(TAG, "stickLicenseWaterMaskView(), params == null.");
			return;
		}

		Log.i(TAG, "stickLicenseWaterMaskView(), videoViewWidth:" + containerParams.width + ", videoViewHeight:" + containerParams.height);
		// For MATCH_PARENT, the display metrics give the real pixel size used in the ratios below.
		int videoViewWidth = containerParams.width;
		int videoViewHeight = containerParams.height;

		// for full screen mode, custom view dimension effect layout params.
		if (videoViewWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
			videoViewWidth =  getResources().getDisplayMetrics().widthPixels;
		}

		if (videoViewHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
			videoViewHeight = getResources().getDisplayMetrics().heightPixels;
		}

		int mVideoHeight = mLogoInfo.getVideoHeight();
		int mVideoWidth = mLogoInfo.getVideoWidth();
		
		// Without a known video size the logo keeps -1 sizes and positions, so placement uses raw
		// view values.
		if ((mVideoHeight > 0) && (mVideoWidth > 0)) {
			if (mVideoWidth * videoViewHeight > videoViewWidth * mVideoHeight) {
				// black bars on the top and bottom, adjust height
				int realHeight = videoViewWidth * mVideoHeight / mVideoWidth;
				topBlackMargin = (videoViewHeight - realHeight) / 2;

				logHeight = mLogoInfo.getLogoHeight() * videoViewWidth / mVideoWidth;
				logWidth = mLogoInfo.getLogoWidth() * videoViewWidth / mVideoWidth;
				logX = mLogoInfo.getXaxis() * videoViewWidth / mVideoWidth;
				logY = mLogoInfo.getYaxis() * videoViewWidth / mVideoWidth;
			} else if (mVideoWidth * videoViewHeight < videoViewWidth * mVideoHeight) {
				// black bars on the left and right, adjust width
				int realWidth = videoViewHeight * mVideoWidth / mVideoHeight;
				leftBlackMargin = (videoViewWidth - realWidth) / 2;

				logHeight = mLogoInfo.getLogoHeight() * videoViewHeight / mVideoHeight;
				logWidth = mLogoInfo.getLogoWidth() * videoViewHeight / mVideoHeight;
				logX = mLogoInfo.getXaxis() * videoViewHeight / mVideoHeight;
				logY = mLogoInfo.getYaxis() * videoViewHeight / mVideoHeight;
			} else {
				// Equal aspect ratios make both scale factors equal, so mixing them gives the same
				// result.
				logHeight = mLogoInfo.getLogoHeight() * videoViewWidth / mVideoWidth;
				logWidth = mLogoInfo.getLogoWidth() * videoViewHeight / mVideoHeight;
				logX = mLogoInfo.getXaxis() * videoViewHeight / mVideoHeight;
				logY = mLogoInfo.getYaxis() * videoViewWidth / mVideoWidth;
			}
		}

		// The logo x is measured from the video's right edge: the left margin puts the logo's
		// right side logX pixels inside the video.
		logPosX = videoViewWidth - (leftBlackMargin + logX + logWidth);
		logPosY = topBlackMargin + logY; 

		if ((logPosX - WATER_MASK_OFFSET) > 0) {
			logPosX -= WATER_MASK_OFFSET;
		} else {
			logPosX = 0;
		}

		if ((logPosY - WATER_MASK_OFFSET) > 0) {
			logPosY -= WATER_MASK_OFFSET;
		} else {
			logPosY = 0;
		}
		
		if (((videoViewHeight / 3) < logHeight) 
				|| ((videoViewWidth / 3) < logWidth)) {
			return;
		}

		Log.i(TAG, "stickLicenseWaterMaskView(), logHeight =" + logHeight + ", logWidth=" + logWidth + ", logPosX =" + logPosX + ", logPosY =" + logPosY);

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) (logWidth * hTensile) + WATER_MASK_OFFSET * 2, (int) (logHeight * vTensile) + WATER_MASK_OFFSET * 2);
		param.setMargins(logPosX, logPosY, 0, 0);
		mLogoInfoView.setLayoutParams(param);
		mLogoInfoView.requestLayout();
	}

	/**
	 * Also clears mLogoInfo, so the watermark stays hidden until a new onLogoInfo arrives.
	 */
	private void hideChannelLogoView() {
		Log.i(TAG, "hideChannelLogoView is called.");
		if (mLogoInfoView != null) {
			mLogoInfoView.setVisibility(View.GONE);
		}
		mLogoInfo = null;
	}

	private void showChannelLogoView() {
		Log.i(TAG, "showChannelLogoView is called.");
		if (mLogoInfoView != null) {
			mLogoInfoView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asks LogService to begin capture; the flag keeps one start per play.
	 */
	private void startFTPlog() {
		Log.d(TAG, "startFTPlog mLogcatingFlag = " + mLogcatingFlag);
		if (mLogcatingFlag == false) {
			Intent i = new Intent(mContext, LogService.class);
			Bundle bundle = new Bundle();
			bundle.putString("taskName", "startFtpLog");
			i.putExtras(bundle);
			mContext.startService(i);
			mLogcatingFlag = true;
		}
	}

	/**
	 * Asks LogService to stop and upload, with the error tag as errCode; only the first stop after
	 * a start does anything.
	 */
	private void stopFTPlog(String type) {
		Log.d(TAG, "startFTPlog mLogcatingFlag = " + mLogcatingFlag);
		if (mLogcatingFlag == true) {
			Intent i = new Intent(mContext, LogService.class);
			Bundle bundle = new Bundle();
			bundle.putString("taskName", "stopFtpLog");
			bundle.putString("errCode", type);
			bundle.putBoolean("upLoad", true);
			i.putExtras(bundle);
			mContext.startService(i);
			mLogcatingFlag = false;
		}
	}

	/**
	 * rootView is a detached template inflated for the target mode: each live view copies its
	 * layout params and pixel text size, so both layouts must contain every id read here.
	 * Afterwards button visibility and focus follow the mode, focusing whichever panel is visible.
	 */
	private void setViewsLayoutParams(View rootView) {
		TextView text = (TextView) rootView.findViewById(R.id.text_loading);
		mLoading_Title.setLayoutParams(text.getLayoutParams());
		mLoading_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize());

		View progressBar = rootView.findViewById(R.id.progress_bar);
		mRoundBar.setLayoutParams(progressBar.getLayoutParams());

		TextView speed = (TextView) rootView.findViewById(R.id.text_speed);
		mLoading_Speed.setLayoutParams(speed.getLayoutParams());
		mLoading_Speed.setTextSize(TypedValue.COMPLEX_UNIT_PX, speed.getTextSize());
		
		TextView okTip = (TextView) rootView.findViewById(R.id.text_ok_tip);
		mLoadingOKKeyTip.setLayoutParams(okTip.getLayoutParams());
		mLoadingOKKeyTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, okTip.getTextSize());		

		TextView err = (TextView) rootView.findViewById(R.id.error_network_disconnected);
		mError_NetworkOff.setLayoutParams(err.getLayoutParams());
		mError_NetworkOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, err.getTextSize());

		Button goSettingButton = (Button) rootView.findViewById(R.id.error_network_gosetting);
		mError_NetworkSet.setLayoutParams(goSettingButton.getLayoutParams());
		mError_NetworkSet.setTextSize(TypedValue.COMPLEX_UNIT_PX, goSettingButton.getTextSize());

		View img = rootView.findViewById(R.id.loading_timeout_image);
		mLoadingTimeoutIcon.setLayoutParams(img.getLayoutParams());

		TextView loadingTimeoutText = (TextView) rootView.findViewById(R.id.loading_timeout_text);
		mLoadingTimeoutTitle.setLayoutParams(loadingTimeoutText.getLayoutParams());
		mLoadingTimeoutTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadingTimeoutText.getTextSize());

		View loadingTimeoutButtonLayout = rootView.findViewById(R.id.loading_timeout_button_layout);
		mLoadingTimeoutButtonLayout.setLayoutParams(loadingTimeoutButtonLayout.getLayoutParams());

		Button loadingTimeoutNextChannel = (Button) rootView.findViewById(R.id.loading_timeout_btn_next_channel);
		mChannelOfflineNextChannel.setLayoutParams(loadingTimeoutNextChannel.getLayoutParams());
		mChannelOfflineNextChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadingTimeoutNextChannel.getTextSize());

		Button loadingTimeoutReload = (Button) rootView.findViewById(R.id.loading_timeout_btn_reload);
		mChannelOfflineReload.setLayoutParams(loadingTimeoutReload.getLayoutParams());
		mChannelOfflineReload.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadingTimeoutReload.getTextSize());

		mPlayingErrorIcon.setLayoutParams(rootView.findViewById(R.id.playing_error_image).getLayoutParams());
		TextView playingErrorTitle = (TextView) rootView.findViewById(R.id.playing_error_msg_text);
		mPlayingErrorTitle.setLayoutParams(playingErrorTitle.getLayoutParams());
		mPlayingErrorTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,playingErrorTitle.getTextSize());
		mPlayingErrorButtonLayout.setLayoutParams(rootView.findViewById(R.id.playing_error_btn_layout).getLayoutParams());
		Button playingErrorNextChannel = (Button) rootView.findViewById(R.id.playing_error_btn_next_channel);
		mPlayingErrorNextChannel.setLayoutParams(playingErrorNextChannel.getLayoutParams());
		mPlayingErrorNextChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,playingErrorNextChannel.getTextSize());
		Button playingErrorReload = (Button) rootView.findViewById(R.id.playing_error_btn_reload);
		mPlayingErrorReload.setLayoutParams(playingErrorReload.getLayoutParams());
		mPlayingErrorReload.setTextSize(TypedValue.COMPLEX_UNIT_PX,playingErrorReload.getTextSize());
		

		TextView chInfo = (TextView) rootView.findViewById(R.id.switching_channel_info_text);
		mSwitchChannelTitle.setLayoutParams(chInfo.getLayoutParams());
		mSwitchChannelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,chInfo.getTextSize());

		if (!mIsViewFullScreen) {
			mError_NetworkSet.setVisibility(View.GONE);
			mLoadingTimeoutButtonLayout.setVisibility(View.GONE);
			mPlayingErrorButtonLayout.setVisibility(View.GONE);	
			mLoadingOKKeyTip.setVisibility(View.GONE);	
		} else {
			mLoadingOKKeyTip.setVisibility(View.VISIBLE);
			mError_NetworkSet.setVisibility(View.VISIBLE);
			if (mNetWorkErrorRoot.getVisibility() == View.VISIBLE) {
				mError_NetworkSet.requestFocus();
			}
			mLoadingTimeoutButtonLayout.setVisibility(View.VISIBLE);
			if (isChannelOfflineViewShowing()) {
				mChannelOfflineReload.requestFocus();
			}
			mPlayingErrorButtonLayout.setVisibility(View.VISIBLE);
			if (isPlayingErrorViewShowing()) {
				mPlayingErrorReload.requestFocus();
			}
		}
	}

	/**
	 * Offline shows the network panel once; otherwise enters PLAYER_SWITCH_CHANNEL and asks the
	 * manager for the next channel, reusing the current log info or building one for a full-screen
	 * channel event.
	 */
	private void handleNextChannelButton() {
		if (!Config.isNetworkConnected(mContext)) {
			if (mNetWorkErrorRoot != null && mNetWorkErrorRoot.getVisibility() == View.GONE) {
				Messages.sendMessage(mUIHandler, UIHandler.MSG_NETWROK_DISCONNECTED, true);
			}
		} else {
			mCurPlayState = Config.PlayState.PLAYER_SWITCH_CHANNEL;
			handlePlayingState();
			LbLogInfo info = null;
			if(mCurrPlayerInfo!=null){
				info = mCurrPlayerInfo.getLbLogInfo();
			}
			if(info==null){
				info = new LbLogInfo();
				info.setAll(true);
				info.setNeedReportLog(true);
				info.setSrcEventCode(LogCons.EventCode.CHANNEL_FULL_SCREEN);
			}
			mWebcastManager.setNextChannel(info);
		}
	}
	
	/**
	 * Reloads the current channel through setDefaultChannel after setting isNeedReportLog false,
	 * which makes startToPlay treat it as a replay. It needs a current play with a non-null log
	 * info; with none it only switches state.
	 */
	private void handleReloadChannelButton() {
		if (!Config.isNetworkConnected(mContext)) {
			if (mNetWorkErrorRoot != null && mNetWorkErrorRoot.getVisibility() == View.GONE) {
						Messages.sendMessage(mUIHandler, UIHandler.MSG_NETWROK_DISCONNECTED, true);
					}
		} else {
			mCurPlayState = Config.PlayState.PLAYER_SWITCH_CHANNEL;
			handlePlayingState();
			if(mCurrPlayerInfo!=null){
				LbLogInfo info = mCurrPlayerInfo.getLbLogInfo();
				info.setNeedReportLog(false);
				mWebcastManager.setDefaultChannel(info);
			}
		}
	}

	public void onUncaughtException() {
	}

	/**
	 * Times are ms strings. The template window is [start+60 s, end-60 s). Before it, it retries
	 * at the window start; after it, at 2 min minus the time left, i.e. 60 s past the end: with 30
	 * s left the delay is 90 s. Inside it, a template is shown if enabled and a switch URL exists,
	 * then hidden at the window end and refetched 60 s after the end.
	 */
	private void handleFetchProductInfoData() {
		Log.i(TAG, "handleFetchProductInfoData() is called.");
		if(mCurrPlayerInfo == null){
			Log.d(TAG,"mCurrPlayerInfo = null");
			return;
		}
		ProgramInfo programInfo = getCurrentProgramInfo();
		if(programInfo == null){
			Log.e(TAG, "handleFetchProductInfoData(), ignore to fetch ProgramInfo which is NULL.");
		}
		else{
		mProgramInfo = programInfo;	
		long curTime =  mWebcastManager.getCurrentTime();
		long s = Long.parseLong(programInfo.mStartTime);
		long e = Long.parseLong(programInfo.mEndTime);
		long ss = s + 60 * 1000;
		long se = e - 60 * 1000;
		int templateShow = programInfo.mTemplateShow;
		String contentId = programInfo.mContentId+"";
		String appendUrl = "?";

		String confirmAddr = programInfo.mConfirmAddr+appendUrl;
		int confirmFlag = programInfo.mConfirmFlag;
		String url = isSwitchableProgram(programInfo);
		Log.i(TAG, "handleFetchProductInfoData(), contentId: " + contentId 
				+ " confirmAddr: "+confirmAddr
				+ " templateShow: " + templateShow
				+ " s: " + s + " e: " + e
				+ " isSwitchableProgram: " + (!TextUtils.isEmpty(url)));

		if (curTime < ss || curTime >= se) {
			long delay;
			if ((ss - curTime) > 0) {
				delay = ss - curTime;
			} else {
				delay = 2 * 60 * 1000 - (e - curTime);
			}
			Log.e(TAG, "handleFetchProductInfoData(), delay to show ProductInfoView. delay = " + delay);
			Messages.sendMessageDelayed(mNonUIHandler, NonUIHandler.MSG_FETCH_PRODUCT_INFO, delay, true);
		} else { // (curTime >= ss && curTime < se)
			if (templateShow == 1 && !TextUtils.isEmpty(url)) {

				// A confirm flag of 0 shows the template after 100 ms; 1 asks the server first
				// through fetchConfirmShowInfo.
				if (confirmFlag == 0) { 
					Messages.sendMessageDelayed(mUIHandler, mUIHandler.obtainMessage(UIHandler.MSG_SHOW_POSID_TEMPLATE, programInfo), 100, true);
				} else if(confirmFlag == 1) {
					new fetchConfirmShowInfo().execute(contentId, confirmAddr);
				}else {
					Log.e(TAG, "handleFetchProductInfoData(), invalid param templateShow :" + templateShow);
				}
			}
			Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_HIDE_POSID_TEMPLATE, se - curTime, true);
			Messages.sendMessageDelayed(mNonUIHandler, NonUIHandler.MSG_FETCH_PRODUCT_INFO, e - curTime + 60 * 1000, true);
		}
   }
	}
	
	/**
	 * Any child in the template container counts as shown; the show methods and
	 * removeShowPosidTemplate keep it at zero or one child.
	 */
	private boolean isPosidTemplateShowing() {
		boolean isShown = false;
		if (mPosidTemplateView.getChildCount() > 0) {
			Log.d(TAG,"isPosidTemplateShowing, count: "+ mPosidTemplateView.getChildCount());
			isShown = true;
		}
		return isShown;
	}

	/**
	 * Hides the image and gradient parts too, so a later show starts hidden until its image loads.
	 */
	private void removeShowPosidTemplate() {
		Log.d(TAG, "removeShowPosidTemplate()");
		mPosidImageIntro.setVisibility(View.GONE);
		mPosidImageText.setVisibility(View.GONE);
		mPosidTemplateGradient.setVisibility(View.GONE);
		mPosidTemplateGradientText.setVisibility(View.GONE);
		mPosidTemplateView.removeAllViews();
	}

	/**
	 * Full screen only; replaces any shown template with the text one and its gradient.
	 */
	private void showPosidTemplateText(String templateTips) {
        Log.d(TAG, "show posid template text, mIsViewFullScreen: "
				+ mIsViewFullScreen);
		if (mIsViewFullScreen && mPosidTemplateText != null) {
			mPosidTemplateView.removeAllViews();
			mPosidTemplateGradientText.setVisibility(View.VISIBLE);
			TextView tips = (TextView) mPosidTemplateText.findViewById(R.id.posid_text_right);
			tips.setText(templateTips);
			mPosidTemplateView.addView(mPosidTemplateText);
		}
	}

	/**
	 * Full screen only; the image block and gradient stay hidden until Config.displayImage reports
	 * success through the listener.
	 */
	private void showPosidTemplateImageText(String templateTips, String templatepictureurl) {

		Log.d(TAG, "show posid template image-text, mIsViewFullScreen: "
				+ mIsViewFullScreen);

		if (mIsViewFullScreen && mPosidTemplateImageText != null) {
			mPosidTemplateView.removeAllViews();
			setPosidViewVisibleGone();
			TextView tips = (TextView) mPosidTemplateImageText.findViewById(R.id.imagetext_text_right);
			tips.setText(templateTips);
			ImageView templateIcon = (ImageView) mPosidTemplateImageText.findViewById(R.id.imagetext_image1);
			templateIcon.setBackgroundResource(R.drawable.webcast_posid_template_shape); 
			Config.displayImage(mContext, templateIcon, templatepictureurl,
					R.drawable.carousel_default_image,Config.IMAGE_TEXT_WIDTH,Config.IMAGE_TEXT_HEIGHT,
					new onPosidTemplateShowListener() {

						@Override
						public void onSucess() {
							Log.d(TAG, "janedoe onSuccess.");
							mPosidImageText.setVisibility(View.VISIBLE);
							mPosidTemplateGradient.setVisibility(View.VISIBLE);
						}

						@Override
						public void onFail() {
							Log.d(TAG, "onFail.");
						}
					});
			mPosidTemplateView.addView(mPosidTemplateImageText);
		}
	}

	/**
	 * Full screen only; the image block stays hidden until its image loads.
	 */
	private void showPosidTemplateImageIntro(String templateTips,
			String templatetitle, String templateIntro,
			String templatepictureurl) {

		Log.d(TAG, "show posid template image-intro, mIsViewFullScreen: "
				+ mIsViewFullScreen);

		if (mIsViewFullScreen && mPosidTemplateImageIntro != null) {
			mPosidTemplateView.removeAllViews();
			setPosidViewVisibleGone();
			TextView tips = (TextView) mPosidTemplateImageIntro.findViewById(R.id.imagetext_text_right);
			tips.setText(templateTips);
			TextView title = (TextView) mPosidTemplateImageIntro.findViewById(R.id.imageIntro_text_title);
			title.setText(templatetitle);
			TextView introduce = (TextView) mPosidTemplateImageIntro.findViewById(R.id.imageIntro_text_Intro);
			introduce.setText(templateIntro);
			ImageView templateIcon = (ImageView) mPosidTemplateImageIntro.findViewById(R.id.imagetext1_image1);
			Config.displayImage(mContext, templateIcon, templatepictureurl,
					R.drawable.carousel_default_image,Config.IMAGE_INTRO_WIDTH,Config.IMAGE_INTRO_HEIGHT,
					new onPosidTemplateShowListener() {

						@Override
						public void onSucess() {
							Log.d(TAG, "showPosidTemplateImageIntro(), onSuccess.");
							mPosidImageIntro.setVisibility(View.VISIBLE);
						}

						@Override
						public void onFail() {
							Log.d(TAG, "onFail.");
						}
					});
			mPosidTemplateView.addView(mPosidTemplateImageIntro);
		}
	}

	private void setPosidViewVisibleGone() {
		if(mPosidImageIntro.getVisibility()!=View.GONE){
			mPosidImageIntro.setVisibility(View.GONE);
		}
		if(mPosidImageText.getVisibility()!=View.GONE){
			mPosidImageText.setVisibility(View.GONE);
		}
		if(mPosidTemplateGradient.getVisibility()!=View.GONE){
			mPosidTemplateGradient.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Callback passed to Config.displayImage; the image-based templates make their image parts
	 * visible only in onSucess.
	 */
	public interface onPosidTemplateShowListener {
		void onSucess();
		void onFail();
	}

	/**
	 * Looks up the program airing now from the channel schedule and, if it has a switch URL,
	 * launches that URL through StartAppUtil and tells the listener onJump.
	 */
	private void handleProductDetailAction() {
		if (mCurrPlayerInfo != null && mCurrPlayerInfo.getVideoInfo() != null
			&& mWebcastManager != null) {
			ArrayList<ProgramInfo> curTVPrsList = mWebcastManager.getProgramsData(mCurrPlayerInfo.getVideoInfo().getChannelId());
			ProgramInfo programInfo =getCurrentProgramInfoFromSchedules(curTVPrsList);
			if(programInfo == null){
				Log.e(TAG,"handleProductDetailAction(), ignore current Action as ProgramInfo is NULL.");
			}else{
				String url = isSwitchableProgram(programInfo);
				if(!TextUtils.isEmpty(url)){
					Log.e(TAG,"handleProductDetailAction(), switch to external Activity with URL = " + url);
					StartAppUtil.startApp(mContext, url);
					if (mWebcastListener != null) {
						mWebcastListener.onJump();
					}
				}
			}
		}
	}

	/**
	 * THIRD_SPECIAL channels return null without any schedule lookup. An empty schedule schedules
	 * another product-info fetch after 60 s and returns null.
	 */
	private ProgramInfo getCurrentProgramInfo() {
		ProgramInfo currentProgramInfo = null;
		VideoInfo currentVideoInfo = mCurrPlayerInfo.getVideoInfo();
		Config.Vendor vendor = currentVideoInfo.getChannelVendor();
        ArrayList<ProgramInfo> curTVPrsList = null;
		if (vendor == Config.Vendor.THIRD_SPECIAL) {
            Log.d(TAG, "THIRD_SPECIAL no need to request program data.");
		} else {
            curTVPrsList = mWebcastManager.getProgramsData(currentVideoInfo.getChannelId());
            if(curTVPrsList == null || curTVPrsList.size() == 0) {
                // No program data yet, try to fetch the product info again after 60s.
                Messages.sendMessageDelayed(mNonUIHandler, NonUIHandler.MSG_FETCH_PRODUCT_INFO, 60 * 1000, true);
                Log.d(TAG,"programs is null");
            } else {  
                currentProgramInfo = getCurrentProgramInfoFromSchedules(curTVPrsList);
            }
		}
		return currentProgramInfo;
	}

	/**
	 * Returns the first program whose inclusive range [start, end] holds the manager's current
	 * time. If none matches, the clock is assumed wrong: server time is requested and the product
	 * fetch retried in 60 s, at most FETCH_SYSTEM_TIME_MAX_COUNTS times until the count is reset.
	 */
	private ProgramInfo getCurrentProgramInfoFromSchedules(ArrayList<ProgramInfo> programs) {
		ProgramInfo res = null;
		if (programs == null || programs.size() == 0){
			Log.e(TAG,"getCurrentProgramInfoFromSchedules(), programs is NULL.");
		}else{
			long curTime =  mWebcastManager.getCurrentTime();
			Log.d(TAG, "curr Time: " + curTime);
			for (ProgramInfo programInfo : programs) {
				long s = Long.parseLong(programInfo.mStartTime);
				long e = Long.parseLong(programInfo.mEndTime);
				if (curTime <= e && curTime >= s) { //current time is in the duration of [s, e]
					if (curTime >= s && curTime <= e) {
						Log.i(TAG, "getCurrentProgramInfoFromSchedules(), current programInfo = " + programInfo);
						res = programInfo;
						break;
					}
				}
			}
			if(res == null && mFetchSysTimeCount < FETCH_SYSTEM_TIME_MAX_COUNTS){
				Log.e(TAG, "get wrong server time. try counts: "+mFetchSysTimeCount);
				Messages.sendMessage(mUIHandler, UIHandler.MSG_FETCH_SERVER_TIME, true);
				Messages.sendMessageDelayed(mNonUIHandler, NonUIHandler.MSG_FETCH_PRODUCT_INFO, 60 * 1000, true);
				mFetchSysTimeCount++;
			}
		}
		return res;
	}

	/**
	 * Returns the first non-empty URL whose vendor is ANONYMOUS or equals the device license; null
	 * when nothing qualifies.
	 */
	private String isSwitchableProgram(ProgramInfo programInfo) {
		String res = null;
		if (programInfo == null || programInfo.mSwitchInfos == null 
				|| programInfo.mSwitchInfos.size() == 0) {
			return res;
		}
		//Get determinative switch info with vendor.
		for(ProgramInfo.SwitchInfo switchInfo : programInfo.mSwitchInfos) {
			if (!TextUtils.isEmpty(switchInfo.mUrl) 
					&& ((switchInfo.mVendor == Config.Vendor.ANONYMOUS) 
							|| (switchInfo.mVendor == mWebcastManager.getDeviceLicense()))) {
				res = switchInfo.mUrl;
				break;
			}
		}
		return res;
	}

	/**
	 * Main-thread handler for all view changes. Every message is first reported to the listener as
	 * onViewInfo with Config.PREFIX_PLAYER_VIEW_INFO plus its what. NonUIHandler reuses some of
	 * these numbers, so each removal must target the handler that owns the message.
	 */
	private class UIHandler extends Handler {
		public static final int MSG_CHANNELS_VIEW_SHOW = 1;
		public static final int MSG_CHANNELS_VIEW_HIDE = 2;
		public static final int MSG_LOADING_VIEW_SHOW = 3;
		public static final int MSG_LOADING_VIEW_HIDE = 4;
		public static final int MSG_CHANNEL_OFFLINE_SHOW = 5;
		public static final int MSG_LOADING_VIEW_TIMEOUT_HIDE = 6;
		public static final int MSG_NETWORK_SPEED_SHOW = 7;
		public static final int MSG_HEADER_VIEW_SHOW = 8;
		public static final int MSG_HEADER_VIEW_HIDE_ANIM = 9;
		public static final int MSG_HEADER_VIEW_HIDE = 10;
		public static final int MSG_NETWROK_DISCONNECTED = 11;
		public static final int MSG_HANDLE_START_TO_PLAY = 12;
		public static final int MSG_NETWROK_CONNECTED = 13;
		public static final int MSG_COVER_IMAGE_VIEW_SHOW = 14;
		public static final int MSG_COVER_IMAGE_VIEW_HIDE = 15;
		public static final int MSG_SWITCH_IMAGE_VIEW_SHOW = 16;
		public static final int MSG_SWITCH_IMAGE_VIEW_HIDE = 17;
		public static final int MSG_HANDLE_PLAYING_STATE = 18;
		public static final int MSG_PLAYING_ERROR_VIEW_SHOW = 19;
		public static final int MSG_PLAYING_ERROR_VIEW_HIDE = 20;
		public static final int MSG_CHANGE_ANOTHER_CHANNEL = 21;
		public static final int MSG_CHANNEL_LOGO_VIEW_HIDE = 22;
		public static final int MSG_CHANNEL_LOGO_VIEW_SHOW = 23;
		public static final int MSG_CHANNEL_LOGO_VIEW_NEW = 24;
		public static final int MSG_SWITCH_CHANNELINFO_VIEW_SHOW = 25;
		public static final int MSG_SWITCH_CHANNELINFO_VIEW_HIDE = 26;
		public static final int MSG_SYSTEM_TOAST_SHOW = 27;
		public static final int MSG_RETRY_PLAY_CHANNEL = 30;
		public static final int MSG_FORCE_TO_UPDATE_HICLOUD_DATA = 31;

		public static final int MSG_SHOW_POSID_TEMPLATE = 32;
		public static final int MSG_HIDE_POSID_TEMPLATE = 33;
		public static final int MSG_ADD_POSID_TEMPLATE_VIEW = 34;
		public static final int MSG_FETCH_SERVER_TIME = 35;

		private UIHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mWebcastListener != null) {
                mWebcastListener.onViewInfo(Config.PREFIX_PLAYER_VIEW_INFO + msg.what, 0);
			}
			switch (msg.what) {
			case MSG_HEADER_VIEW_SHOW:
				showHeaderView();
				break;
			case MSG_HEADER_VIEW_HIDE_ANIM:
				hideHeaderViewAnimation();
				break;
			case MSG_HEADER_VIEW_HIDE:
				hideHeaderView();
				break;
			case MSG_CHANNELS_VIEW_SHOW:
				showChannelsView();
				break;
			case MSG_CHANNELS_VIEW_HIDE:
				if (isChannelsViewShowing()) {
					hideChannelsView();
				}
				break;
			case MSG_LOADING_VIEW_SHOW:
				showLoadingView();
				break;
			case MSG_LOADING_VIEW_HIDE:
				hideLoadingView();
				break;
			case MSG_LOADING_VIEW_TIMEOUT_HIDE:
				Messages.removeMessage(mUIHandler, UIHandler.MSG_NETWORK_SPEED_SHOW);
				hideLoadingView();
				hideLoadingTimeoutView();
				break;
			case MSG_NETWORK_SPEED_SHOW:
				showNetworkSpeed();
				break;

			case MSG_CHANNEL_OFFLINE_SHOW:
				Messages.removeMessage(mUIHandler, UIHandler.MSG_HANDLE_START_TO_PLAY);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_NETWORK_SPEED_SHOW);
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
				hideChannelsView();
				hideLoadingView();
				// String.valueOf turns a null id into "null".
				showChannelOffLineView(String.valueOf(msg.obj));
				break;
			case MSG_FORCE_TO_UPDATE_HICLOUD_DATA:
				Log.d(TAG, "release player internal");
				releasePlayerInternal();
				Log.d(TAG,"force fetch all hicloud data");
				mWebcastManager.forceToFetchAllHiCloudData();
				break;
			case MSG_PLAYING_ERROR_VIEW_SHOW:
				String error = (String) msg.obj;
				showPlayingErrorView(error);
				break;
			case MSG_PLAYING_ERROR_VIEW_HIDE:
				hidePlayingErrorView();
				break;
			case MSG_HANDLE_START_TO_PLAY:
				PlayerInfo playerInfo = (PlayerInfo) msg.obj;
				startToPlay(playerInfo);
				break;
			case MSG_CHANGE_ANOTHER_CHANNEL:
				PlayerInfo info = (PlayerInfo) msg.obj;
				handleChangeAnotherChannel(info, msg.arg1);
				break;
			case MSG_NETWROK_CONNECTED:
				hideLoadingTimeoutView();
				hidePlayingErrorView();
				handleNetworkConnected();
				break;
			case MSG_NETWROK_DISCONNECTED:
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_NETWORK_SPEED_SHOW);
				hideLoadingView();
				hideLoadingTimeoutView();
				hidePlayingErrorView();
				handleNetworkDisconnected();
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_INSERT_HISTORY_CHANNEL);
				releasePlayerInternal();
				break;
			case MSG_COVER_IMAGE_VIEW_SHOW:
				showCoverImageView();
				break;
			case MSG_COVER_IMAGE_VIEW_HIDE:
				if (isCoverImageViewShowing()) {
					hideCoverImageView();
				}
				break;
			case MSG_SHOW_POSID_TEMPLATE:
				ProgramInfo popularProgramInfo = (ProgramInfo)msg.obj;
				if(popularProgramInfo==null){
					Log.d(TAG,"MSG_SHOW_POSID_TEMPLATE programInfo == null");
					break;
				}
				switch(popularProgramInfo.mTemplateType) {
				case POSID_TEMPLATE_TEXT:
					showPosidTemplateText(popularProgramInfo.mTemplateTips);
					break;
				case POSID_TEMPLATE_TEXT_IMAGE:
					showPosidTemplateImageText(popularProgramInfo.mTemplateTips, popularProgramInfo.mTemplatePictureUrl);
					break;
				case POSID_TEMPLATE_IMAGE_INTRODUCE:
					showPosidTemplateImageIntro(popularProgramInfo.mTemplateTips, popularProgramInfo.mTemplateTitle,
												popularProgramInfo.mTemplateIntro, popularProgramInfo.mTemplatePictureUrl);
					break;
				}
				break;
			case MSG_HIDE_POSID_TEMPLATE:
				Log.d(TAG,"receive MSG_HIDE_POSID_TEMPLATE");
				removeShowPosidTemplate();
				break;
			case MSG_SWITCH_IMAGE_VIEW_SHOW:
				showSwitchImageView();
				break;
			case MSG_SWITCH_IMAGE_VIEW_HIDE:
				if (isSwitchImageViewShowing()) {
					hideSwitchImageView();
				}
				break;

			case MSG_HANDLE_PLAYING_STATE:
				handlePlayingState();
				break;
				
			case MSG_CHANNEL_LOGO_VIEW_SHOW:
				showChannelLogoView();
				break;
				
			case MSG_ADD_POSID_TEMPLATE_VIEW:
				// Removing before adding moves the template container to the top of mRootView's
				// children.
				mRootView.removeView(mPosidTemplateView);
				mRootView.addView(mPosidTemplateView);
				break;
			case MSG_CHANNEL_LOGO_VIEW_HIDE:
				hideChannelLogoView();
				break;
			case MSG_CHANNEL_LOGO_VIEW_NEW:
				stickLicenseWaterMaskView();
				break;
			case MSG_SWITCH_CHANNELINFO_VIEW_SHOW:
				VideoInfo itemInfo = (VideoInfo) msg.obj;
				showSwitchingChannelInfoView(itemInfo);
				break;
			case MSG_SWITCH_CHANNELINFO_VIEW_HIDE:
				hideSwitchingChannelInfoView();
				break;
			case MSG_SYSTEM_TOAST_SHOW:
				String errorInfo = (String) msg.obj;
				showToast(errorInfo, true);
				break;
			case MSG_RETRY_PLAY_CHANNEL:
				handleReloadChannelButton();
				break;
			case MSG_FETCH_SERVER_TIME:
				Log.d(TAG, "MSG_FETCH_SERVER_TIME.");
				mWebcastManager.fetchSystemServerTime();
				break;
			default:
				Log.i(TAG, "UIHandler(), unknown msg.what = " + msg.what);
				break;
			}
		}
	}

	/**
	 * Runs on the HandlerThread made in init; work that touches views is posted back to
	 * mUIHandler.
	 */
	private class NonUIHandler extends Handler {
		public static final int MSG_SAVE_CHANNEL_ID = 1;
		public static final int MSG_FETCH_SYSTEM_PARAMETERS_DATA = 3;

		// catch logcat
		public static final int MSG_CATCH_FTP_LOG_START = 4;
		public static final int MSG_CATCH_FTP_LOG_STOP = 5;

		public static final int MSG_FETCH_PRODUCT_INFO = 6;
		public static final int MSG_INSERT_HISTORY_CHANNEL = 8;
		public static final int MSG_REPLAY_CHANNEL_AGAIN = 9;
		public static final int MSG_REPLAY_CHANNEL_ALWAYS = 10;
		
		public static final int MSG_PERIODIC_FETCH_PROGRAM_INFO = 11;

		private NonUIHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SAVE_CHANNEL_ID:
				// Assumes a current play exists; this message is sent only from player callbacks
				// that follow startToPlay.
				VideoInfo info = mCurrPlayerInfo.getVideoInfo();
				if(info!=null){
					String categoryId = info.getCategoryId();
					String channelId = info.getChannelId();
					mWebcastManager.saveDefaultChannel(categoryId, channelId);
				}
				break;
			case MSG_FETCH_PRODUCT_INFO:
				if (mCurrPlayerInfo != null) {
					handleFetchProductInfoData();
				}
				break;
			case MSG_CATCH_FTP_LOG_STOP:
				String type = (String) msg.obj;
				stopFTPlog(type);
				break;
			case MSG_CATCH_FTP_LOG_START:
				startFTPlog();
				break;
			case MSG_INSERT_HISTORY_CHANNEL:
				Log.i(TAG, "NonUIHandler(), MSG_INSERT_HISTORY_CHANNEL");
				mWebcastManager.insertHistoryChannel();
				break;
			case MSG_FETCH_SYSTEM_PARAMETERS_DATA:
				mWebcastManager.fetchSystemParametersData();
				break;
			// 60 s watchdog while loading. When not visible it releases the player; otherwise it
			// reports a loading timeout once if asked, reloads on the main thread and re-arms
			// itself without reporting, repeating every 60 s until a playing, stopped or error
			// state cancels it.
			case MSG_REPLAY_CHANNEL_ALWAYS:
				Log.d(TAG, "Handle replay msg,report log flag:" + msg.obj);
				if(!Config.isWebcastVisibleForUser(mContext, mParentActivity)){
					Log.d(TAG, "It is in another activity,cannot replay,need to stop...");
					mUIHandler.post(new Runnable(){
						@Override
						public void run() {
							releasePlayer();
						}
					});
					break;
				}
				// msg.obj holds a boxed Integer, one of the REPLAY_ constants.
				if ((Integer)msg.obj == REPLAY_NEED_REPORT_LOG) {
					if (mWebcastListener != null) {
						mWebcastListener.onLoadingTimeout();
					}
					if (mCurrPlayerInfo != null) {
						Messages.sendMessage(
								mNonUIHandler,
								mNonUIHandler.obtainMessage(NonUIHandler.MSG_CATCH_FTP_LOG_STOP,
								(mCurrPlayerInfo.getVideoInfo() != null ? mCurrPlayerInfo.getVideoInfo().getVendor() : "") + "_loadingTimeExceed60S"), true);
					}
				}
				mUIHandler.post(new Runnable(){
					@Override
					public void run() {
						handleReloadChannelButton();
						Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
						Messages.sendMessageDelayed(
							mNonUIHandler,
							mNonUIHandler.obtainMessage(NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS, REPLAY_NO_NEED_REPORT_LOG), 60 * 1000, true);
					}
				});
				break;
			// Spaces retries at least 60 s apart: with the last retry 20 s ago the reload runs in
			// 40 s; more than 60 s since, or no retry yet (time 0), runs it at once. Not visible
			// releases the player instead.
			case MSG_REPLAY_CHANNEL_AGAIN:
				Log.i(TAG, "To replay default channel.");
				Messages.removeMessage(mNonUIHandler, NonUIHandler.MSG_REPLAY_CHANNEL_ALWAYS);
				Messages.removeMessage(mUIHandler, UIHandler.MSG_RETRY_PLAY_CHANNEL);
				if(!Config.isWebcastVisibleForUser(mContext, mParentActivity)){
					Log.d(TAG, "It is in another activity,cannot replay,need to stop.");
					mUIHandler.post(new Runnable(){
						@Override
						public void run() {
							releasePlayer();
						}
					});
					break;
				}
				Log.i(TAG, "Play error, delay to send replay message.");
				final long retryTimeCurr = System.currentTimeMillis();
				final long replayDelay = 60 * 1000 - (retryTimeCurr - mRetryAgainTimeMs);
				Log.d(TAG,"retryTimeCurr= " + retryTimeCurr + " mRetryAgainTimeMs= " + mRetryAgainTimeMs
						+ ",delayReplay:"+replayDelay);
				if (retryTimeCurr - mRetryAgainTimeMs > 60 * 1000) {
					Messages.sendMessage(mUIHandler, UIHandler.MSG_RETRY_PLAY_CHANNEL, true);
				} else {
					Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_RETRY_PLAY_CHANNEL, replayDelay, true);
				}
				mRetryAgainTimeMs = retryTimeCurr;
				break;
			// msg.obj carries the channel id; a null id skips the refresh.
			case MSG_PERIODIC_FETCH_PROGRAM_INFO:
				Log.d(TAG, "MSG_PERIODIC_FETCH_PROGRAM_INFO channelId:"+msg.obj);
				if(msg.obj == null){
					Log.d(TAG,"Invalid paramters. ");
					break;
				}
				String channelId = (String)msg.obj;
				mWebcastManager.updateProgramScheduleInfos(channelId);
				break;
			default:
				Log.i(TAG, "NonUIHandler(), unknown msg.what = " + msg.what);
				break;
			}
	    }
	}

	/**
	 * A log info that does not need reporting marks a reload of the same channel; null is not a
	 * replay.
	 */
	public boolean isReplayState(LbLogInfo info) {
		return info != null && !info.isNeedReportLog();
	}
	
	/**
	 * Background check whether a template may be shown: params are content id and confirm address.
	 * True only when the reply parses as JSON with resultCode 0 and show 1; missing keys keep -1
	 * and 0, so an empty or unparsable reply gives false.
	 */
	private class fetchConfirmShowInfo extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			int resultCode = -1;
			int show = 0;
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("contentId", params[0]);
			Log.d(TAG," contentId: " + params[0] + " confirmAddr: " +params[1]);
			// Get the confirm show info from HiSDK.
			String res =  HiCloudSourcePlugin.getInstance(mContext).confirmShow(params[1], hashMap);
			Log.d(TAG, " get confirm info from HiSDK res: "+ res);
			JSONObject o1 = null;
			if (!TextUtils.isEmpty(res)) {
				try {
					o1 = new JSONObject(res);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (o1 != null) {
					resultCode = o1.has("resultCode") ? o1.optInt("resultCode") : resultCode;
					show = o1.has("show") ? o1.optInt("show") : show;
				}
			}
			return (resultCode == 0 && show == 1) ? true : false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// Shows mProgramInfo as it is when the task finishes, which handleFetchProductInfoData
			// set just before starting the task.
			if (result && mProgramInfo != null) {
				Messages.sendMessageDelayed(mUIHandler,
						mUIHandler.obtainMessage(UIHandler.MSG_SHOW_POSID_TEMPLATE, mProgramInfo), 100, true);
			}
		}
	}
	
	/**
	 * Safe to call before any play; it forwards only when a controller has been created.
	 */
	public void requestVideoLayout(){
		if(mPlayer!=null){
			mPlayer.requestVideoLayout();
		}
	}
	
	public void setActivityStopped(boolean isStopped) {
		mIsActivityStopped = isStopped;
	}
	
	/**
	 * Same rule as the OK key: opens the list with its hide timer unless the offline panel exists
	 * and is visible.
	 */
	public void showChannellistView() {
		Log.i(TAG,"Voice to show channel list view.");
		if (mChannelOfflineLayout != null)
			if (isChannelOfflineViewShowing()) {
				Log.i(TAG, "loading channel failed | loading layout is showing.");
			} else {
				Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_SHOW, true);
				Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_HIDE, Config.TIMEOUT_CHANNELS_VIEW, true);
			}
		else {
			Messages.sendMessage(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_SHOW, true);
			Messages.sendMessageDelayed(mUIHandler, UIHandler.MSG_CHANNELS_VIEW_HIDE, Config.TIMEOUT_CHANNELS_VIEW, true);

		}
	}
	
	/**
	 * Hides the channel list and forces a switch, reusing the current log info or building one
	 * with the screen mode, event code "280000" and the target channel id.
	 */
	public void switchVoiceChannel(String categoryId,String channelId,int actionType) {
		LbLogInfo logInfo = null;
		if(mCurrPlayerInfo!=null){
			logInfo = mCurrPlayerInfo.getLbLogInfo();
		}
		if(logInfo==null){
			logInfo = new LbLogInfo();
			logInfo.setAll(mIsViewFullScreen);
			logInfo.setSrcEventCode("280000");
			logInfo.setChannelId(channelId);
		}
		hideChannelsView();
		setChannel(categoryId, channelId, true, 0, logInfo);
	}
}
