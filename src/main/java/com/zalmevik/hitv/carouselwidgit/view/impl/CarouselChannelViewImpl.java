/*
 * Hosts the webcast SDK's player view inside a FrameLayout so it can play one carousel channel.
 * Control calls are forwarded to an IWebcastController, and the SDK's playback callbacks become
 * reporter and listener events. The constructors fetch the shared WebcastInstance, create a
 * controller and create a channel reporter. setActivity then swaps the player view in, and
 * startPlay records the log info, starts the player, switches channel and registers the callback
 * listener. A connectivity receiver lives from window attach to detach. It forwards network
 * changes to the controller only while playback is marked started.
 */
package com.zalmevik.hitv.carouselwidgit.view.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalmevik.android.ovp.vo.Channel;
import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselInternal;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselChannelInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogInfo;
import com.zalmevik.hitv.carouselwidgit.view.ICarouselController;
import com.zalmevik.hitv.carouselwidgit.view.ICarouselReporter;
import com.zalmevik.webcastSDK.WebcastInstance;
import com.zalmevik.webcastSDK.data.entity.LbLogInfo;
import com.zalmevik.webcastSDK.interfaces.IWebcastController;
import com.zalmevik.webcastSDK.interfaces.IWebcastListener;
import com.zalmevik.webcastSDK.utils.Config;
import com.zalmevik.webcastSDK.views.PlayerView;

import java.util.UUID;

public class CarouselChannelViewImpl extends FrameLayout implements
		ICarouselController {

	protected static final String TAG = "Carousel-"
			+ CarouselChannelViewImpl.class.getSimpleName();

	private PlayerView mPlayView;

	/**
	 * Bound to the looper of the thread that constructed this view, so every SDK callback posted
	 * here reaches listeners on that thread.
	 */
	private Handler mHandler = new Handler();

	private ICarouselInternal.OnFirstFrameListener mOnFirstFrameListener;

	private ICarouselInternal.OnProductJumpListener mOnProductJumpListener;

	private ICarouselReporter.OnCarouselPlayEventListener mOnCarouselPlayEventListener;

	private ICarouselInternal.OnCarouselPlayInfoChangeListener mOnCarouselPlayInfoChangeListener;

	private WebcastInstance mWebcastInstance;

	private IWebcastController mWebcastController;

	// 当前播放的日志信息
	private CarouselLogInfo mCarouselLogInfo;

	/**
	 * Created once in init and registered and unregistered with the attach and detach of this
	 * view.
	 */
	private NetReceiver mIntentReceiver;

	/**
	 * Guards against registering the receiver twice or unregistering one that was never
	 * registered.
	 */
	private boolean mAttached;

	private Context mContext;

	/**
	 * Set by startPlay and cleared by stopPlay; the receiver forwards network changes only while
	 * it is true.
	 */
	private boolean mIsPlayerStarted = false;

	/**
	 * Replaced in onStartPlay whenever the SDK says the log must be reported; otherwise the
	 * previous value stays in the log info.
	 */
	private String playActionUUID;

	/**
	 * elapsedRealtime of the latest attach; the receiver measures its two-second quiet window from
	 * here.
	 */
	private long mRegisterNetReceiverTime = 0L;

	public CarouselChannelViewImpl(Context context) {
		super(context);
		init(context);
	}

	public CarouselChannelViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CarouselChannelViewImpl(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The controller is created per view, while the WebcastInstance is obtained through
	 * getInstance and shared with whatever else uses it.
	 */
	private void init(Context context) {
		// The inflated layout is only placeholder content, because setActivity later removes every
		// child of this view.
		LayoutInflater.from(context).inflate(R.layout.carousel_display_channel,
				this);
		mContext = context;
		mIntentReceiver = new NetReceiver();
		mWebcastInstance = WebcastInstance.getInstance(mContext);
		mWebcastController = mWebcastInstance.createController();
		mOnCarouselPlayEventListener = new CarouselReporterChannelImpl(context);
	}

	@Override
	public void setActivity(Activity activity) {
		// mPlayView stays null until this runs, which is why requestVideoLayout and
		// setActivityStopped check it.
		mPlayView = (PlayerView) mWebcastInstance.getPlayerView(activity, this);
		ViewGroup parentView = (ViewGroup) mPlayView.getParent();
		// An Android view may have only one parent, so addView below would throw if the player
		// view were still in its previous container.
		if (parentView != null) {
			parentView.removeAllViews();
		}
		// Drops the inflated placeholder so the player view is the only child.
		removeAllViews();
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		addView(mPlayView, params);
		// Every newly attached player view starts in short-screen mode.
		mWebcastController.setShortScreen();
	}

	@Override
	public void setToken(String token) {
		Log.e(TAG, "setToken");
		mWebcastInstance.setToken(token);
	}

	@Override
	public void setSignonInfo(String subscriberId, String customerId) {
		mWebcastInstance.setSignonInfo(subscriberId, customerId);
	}

	@Override
	public void startPlay(CarouselInfo carouselInfo, CarouselLogInfo logInfo) {
		Log.d(TAG, "startPlay!");
		mIsPlayerStarted = true;
		// Callers must pass a CarouselChannelInfo; any other CarouselInfo throws
		// ClassCastException here.
		CarouselChannelInfo carouselChannelInfo = (CarouselChannelInfo) carouselInfo;
		// The SDK gets its own log object with the same event codes as the carousel log and the
		// full-screen flag off.
		LbLogInfo lbLogInfo = new LbLogInfo();
		lbLogInfo.setAll(false);
		lbLogInfo.setSrcEventCode("280000");
		lbLogInfo.setEventCode("275000");
		// The caller's object is kept and changed in place, not copied, so logInfo must not be
		// null.
		mCarouselLogInfo = logInfo;
		mCarouselLogInfo.setSrcEventCode("280000");
		mCarouselLogInfo.setEventCode("275000");

		// The channel id stored here is what onFirstFrameStart, onMovieStart and onPrepared
		// compare against before reporting a first frame.
		mCarouselLogInfo.setObjectId(carouselChannelInfo.getChannelId());
		mWebcastController.startPlayer();
		mWebcastController.switchChannel(carouselChannelInfo.getCategoryId(),
				carouselChannelInfo.getChannelId(), lbLogInfo);
		mWebcastInstance.setListener(mWebcastListener);
	}

	@Override
	public void stopPlay() {
		// Cleared before stopping so a connectivity broadcast arriving meanwhile is not forwarded
		// to a stopping player.
		mIsPlayerStarted = false;
		mWebcastController.stopPlayer();
		mWebcastController.releasePlayer();
	}

	@Override
	public void stopPlay(boolean onlyReportLogNotStop) {
		// With true, only the stop is reported: the player keeps running and mIsPlayerStarted
		// stays unchanged.
		if (onlyReportLogNotStop) {
			if (mOnCarouselPlayEventListener != null) {
				mOnCarouselPlayEventListener.onStopPlay();
			}
		} else {
			stopPlay();
		}
	}

	@Override
	public void setFullScreen() {
		mWebcastController.setFullScreen();
	}

	/**
	 * The requested size is ignored; the controller picks the short-screen layout itself.
	 */
	@Override
	public void setShortScreen(int viewWidth, int viewHeight) {
		mWebcastController.setShortScreen();
	}

	/**
	 * 将按键事件交给播放控制器处理
	 * 
	 * @param event
	 * @return
	 */
	@Override
	public boolean dispatchCarouselKeyEvent(KeyEvent event) {
		return mWebcastController.onDispatchKeyEvent(event);
	}

	/**
	 * 内存不足时通知播放SDK
	 */
	@Override
	public void lowMemory() {
		mWebcastInstance.onLowMemory();
	}

	@Override
	public void setOnFirstFrameListener(
			ICarouselInternal.OnFirstFrameListener onFirstFrameListener) {
		this.mOnFirstFrameListener = onFirstFrameListener;
	}

	@Override
	public void setOnProductJumpListener(
			ICarouselInternal.OnProductJumpListener onProductJumpListener) {
		this.mOnProductJumpListener = onProductJumpListener;
	}

	@Override
	public void jump() {

	}

	@Override
	public void setOnCarouselPlayInfoChangeListener(
			ICarouselInternal.OnCarouselPlayInfoChangeListener onCarouselPlayInfoChangeListener) {
		mOnCarouselPlayInfoChangeListener = onCarouselPlayInfoChangeListener;
	}

	@Override
	public void requestVideoLayout() {
		if (mPlayView != null) {
			mPlayView.requestVideoLayout();
		}
	}

	/**
	 * 回收视图占用的内存
	 */
	@Override
	public void removeVideoView() {
		mWebcastController.recycleBitmaps();
	}

	// 显示频道列表
	@Override
	public void showChannelListView() {
		mWebcastController.showChannelListView();
	}

	@Override
	public void switchVoiceChannel(String categoryId, String channelId,
			int actionType) {
		mWebcastController.switchVoiceChannel(categoryId, channelId,
				actionType);
	}

	@Override
	public void setActivityStopped(boolean isStopped) {
		if (mPlayView != null) {
			mPlayView.setActivityStopped(isStopped);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.d(TAG, "onAttachedToWindow.");
		// Refreshed on every attach, even when the receiver is already registered, so each
		// reattach restarts the quiet window.
		mRegisterNetReceiverTime = SystemClock.elapsedRealtime();
		if (!mAttached) {
			mAttached = true;
			// A failing registration is only logged, and mAttached stays true, so detach will
			// still attempt an unregister.
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				mContext.registerReceiver(mIntentReceiver, filter);
				Log.d(TAG, "registerReceiver.");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.d(TAG, "onDetachedFromWindow.");

		if (mAttached) {
			mAttached = false;
			try {
				mContext.unregisterReceiver(mIntentReceiver);
				Log.d(TAG, "unregisterReceiver.");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards connectivity changes to the controller, skipping those that arrive shortly after
	 * attach or while no playback is started.
	 */
	private class NetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			final String action = intent.getAction();
			Log.d(TAG, "NetReceiver action:" + action);

			boolean isValidAction;

			// Example: attached at 10000 ms, a broadcast at 11500 gives 1500 and is ignored; one
			// at 12500 gives 2500 and is forwarded. This skips the sticky connectivity broadcast
			// that Android delivers right at registration.
			long currentDiffTime = SystemClock.elapsedRealtime()
					- mRegisterNetReceiverTime;

			// 注册后2秒内收到的网络变化广播不处理
			if (currentDiffTime > 2000) {
				isValidAction = true;
			} else {
				isValidAction = false;
			}

			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

				Log.d(TAG, "isValidAction:" + isValidAction + ",isPlayerStarted:"
						+ mIsPlayerStarted);

				if (mWebcastController != null && mIsPlayerStarted
						&& isValidAction) {
					mWebcastController.onNetworkStatusChanged();
				}
			}
		}
	}

	/**
	 * Each callback logs and then posts its work to mHandler, so reporter and listeners run on the
	 * handler's thread, not the SDK's calling thread.
	 */
	private IWebcastListener mWebcastListener = new IWebcastListener() {

		@Override
		public void onFirstFrameStart(final String channelId) {
			Log.e(TAG, "onFirstFrameStart.");
			// The UI listener always hears about the first frame, but the reporter hears only when
			// the channel matches.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// 通知界面已经切换下一个频道
					if (mOnFirstFrameListener != null) {
						mOnFirstFrameListener.OnFirstFrame();
					}

					if (mCarouselLogInfo != null) {
						String id = mCarouselLogInfo.getObjectId();
						Log.d(TAG, "onFirstFrameStart id1:" + id + ",id2:"
								+ channelId);
						// Example: after startPlay for channel 12, a late first frame for 11 from
						// the previous channel still notifies the UI listener but is not reported.
						if (id != null && id.equals(channelId)) {
							mOnCarouselPlayEventListener.onFirstFrame();
						}
					}
				}

			});
		}

		@Override
		public void onMovieCompleted() {
			Log.e(TAG, "onMovieCompleted.");
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Completion reaches the reporter as onError with both values null.
					mOnCarouselPlayEventListener.onError(null, null);
				}
			});
		}

		@Override
		public void onJump() {
			Log.e(TAG, "onJump.");
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mOnCarouselPlayEventListener.onJump(null);

				}

			});

			// Unlike the reporter call above, this listener is invoked directly on the callback's
			// thread and receives a new, empty CarouselChannelInfo.
			if (mOnProductJumpListener != null) {
				mOnProductJumpListener.onJump(new CarouselChannelInfo());
			}

		}

		@Override
		public void onBufferStart() {
			Log.e(TAG, "onBufferStart.");
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mOnCarouselPlayEventListener.onBufferingStart();

				}
			});
		}

		@Override
		public void onBufferEnd() {
			Log.e(TAG, "onBufferEnd.");
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mOnCarouselPlayEventListener.onBufferingEnd();

				}
			});
		}

		@Override
		public void onFullScreen() {
			Log.e(TAG, "onFullScreen.");
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mOnCarouselPlayEventListener.onFullScreen(mCarouselLogInfo);
				}
			});
		}

		@Override
		public void onShortScreen() {
			Log.e(TAG, "onShortScreen.");
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mOnCarouselPlayEventListener.onShortScreen();

				}
			});
		}

		@Override
		public void onMovieStart(final String channelId) {
			Log.e(TAG, "onMovieStart.");
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (mOnFirstFrameListener != null) {
						mOnFirstFrameListener.OnFirstFrame();
					}
					String id = null;
					if (mCarouselLogInfo != null) {
						id = mCarouselLogInfo.getObjectId();
						Log.d(TAG, "onMovieStart id1:" + id + ",id2:" + channelId);
						if (id != null && id.equals(channelId)) {
							mOnCarouselPlayEventListener.onFirstFrame();
						}
					}

				}
			});
		}

		@Override
		public void onError(Config.Vendor vendor, final String what, final String extra) {
			Log.e(TAG, "onError,vendor:" + vendor + ",what:" + what
					+ ",extra:" + extra);
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mOnCarouselPlayEventListener.onError(what, extra);

				}
			});
		}


		@Override
		public void onLoadingTimeout() {
			Log.e(TAG, "onLoadingTimeout.");
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mOnCarouselPlayEventListener.onLoadingTimeout();
					
				}
			});
		}

		@Override
		public void onStartPlay(final LbLogInfo logInfo) {

			Log.d("Carousel-log_channel-", "onStartPlay");
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// A new UUID is made only when the SDK asks for the log to be reported;
					// otherwise the copy below is marked as a replay.
					if (logInfo != null) {
						boolean isReportLog = logInfo.isNeedReportLog();
						if (isReportLog) {
							// 需要上报日志时生成新的播放动作UUID
							playActionUUID = UUID.randomUUID().toString();
							mCarouselLogInfo.setPlayActionUUID(playActionUUID);
						}
					}

					// Reports a copy, so the SDK's values set below do not overwrite the stored
					// log info; this assumes startPlay has already set mCarouselLogInfo.
					CarouselLogInfo carouselLogInfo = new CarouselLogInfo(
							mCarouselLogInfo);

					carouselLogInfo.setEventCode(mCarouselLogInfo
							.getEventCode());
					Log.d(TAG,
							"===1Vendor channelId:"
									+ mCarouselLogInfo.getObjectId());
					carouselLogInfo.setObjectId(mCarouselLogInfo.getObjectId());

					if (logInfo != null) {
						Log.d("Carousel-log_channel-",
								"Lb srcEventCode:" + logInfo.getSrcEventCode()
										+ ",eventCode:"
										+ logInfo.getEventCode());
						String id = null;
						carouselLogInfo.setFullScreen(logInfo.isAll());
						carouselLogInfo
								.setReplayState(!logInfo.isNeedReportLog());
						// The vendor channel id from the SDK replaces the carousel channel id set
						// just above whenever the SDK supplied log info.
						id = logInfo.getVendorChannelId();
						Log.d(TAG, "===2Vendor channelId:" + id);
						carouselLogInfo.setObjectId(id);
						carouselLogInfo.setSrcEventCode(logInfo
								.getSrcEventCode());
					}

					mOnCarouselPlayEventListener.onStartPlay(carouselLogInfo);
				}
			});

		}
		
		@Override
		public void onStopPlay() {

			Log.e(TAG, "onStopPlay.");
			
			mHandler.post(new Runnable() {

				@Override
				public void run() {

					mOnCarouselPlayEventListener.onStopPlay();

				}
			});
		}

		@Override
		public void onViewInfo(int what, int extra) {
		}

		@Override
		public void onPrepared(final String channelId) {

			Log.e(TAG, "onPrepared.");
			mHandler.post(new Runnable() {

				@Override
				public void run() {

					if (mCarouselLogInfo != null) {
						String id = mCarouselLogInfo.getObjectId();
						Log.d(TAG, "onPrepared id1:" + id + ",id2:" + channelId);
						if (id != null && id.equals(channelId)) {
							mOnCarouselPlayEventListener.onFirstFrame();
						}
					}
				}
			});
		}

		@Override
		public void onCarouselRequestException() {
			mHandler.post(new Runnable() {

				@Override
				public void run() {

					mOnCarouselPlayEventListener.onCarouselRequestException();
				}
			});

		}

		@Override
		public void onInfo(Config.Vendor vendor, final int what, final int extra, final Channel channel) {
			Log.e(TAG, "onInfo,vendor:" + vendor + ",what:" + what
					+ ",extra:" + extra);
			// Info callbacks from any other vendor are only logged; the integer codes are passed
			// on as strings.
			if (vendor == Config.Vendor.HISENSE){    //只有hisense厂商才回调
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
				
						mOnCarouselPlayEventListener.onInfo(String.valueOf(what), String.valueOf(extra), channel);
						
					}
				});
			
			}
		}

		@Override
		public void onFullScreenLostFocus() {
			Log.e(TAG, "onFullScreenLostFocus.");
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Optional listener, so a callback arriving before one is set is dropped.
					if (mOnCarouselPlayInfoChangeListener != null) {
						mOnCarouselPlayInfoChangeListener
								.onFullScreenLostFocus();
					}

				}
			});

		}
	};

}
