/*
 * Runs a TV course detail page: it reads the launch intent, fetches the course details, decides
 * whether the viewer may watch, fills the page, and hands the chosen episode to an embedded player
 * container that switches between a small window and full screen. A viewer may watch because the
 * course is free, free for a limited time, bought as a lesson, covered by a bought VIP channel, or
 * ordered. Data flows from onAfterResume through initIntentDate and requestData into
 * DetailsPageDP, which may call checkOrderStatus first, and ends in onDetailsPageChanged. There
 * initVipData runs before initMainView, so the purchase flags and bought icon are settled before
 * the title and course list are drawn. Many fields are shared state read by callbacks from the
 * player, the course and related-media views, event-bus events, voice commands and two broadcast
 * receivers; mEndStatus, mIsFullScreenPlayed and isReleased decide whether playback may resume.
 */
package com.zalmevik.hicloud.edca.mediaplayer.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.JniUtils;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.BaseActivity;
import com.zalmevik.hicloud.edca.activity.VipAllActivity;
import com.zalmevik.hicloud.edca.activity.VipRenewalsActivity;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.BoughtVipOrLessonEvent;
import com.zalmevik.hicloud.edca.eventbus.event.ChannelEvent;
import com.zalmevik.hicloud.edca.eventbus.event.CollectionChangeEvent;
import com.zalmevik.hicloud.edca.eventbus.event.GetFreeExperienceEvent;
import com.zalmevik.hicloud.edca.eventbus.event.HistoryChangeEvent;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IDetailPageListener;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IVideoViewScroll;
import com.zalmevik.hicloud.edca.mediaplayer.util.StatusManager;
import com.zalmevik.hicloud.edca.mediaplayer.video.VideoInfo;
import com.zalmevik.hicloud.edca.mediaplayer.view.BuyVipDialog;
import com.zalmevik.hicloud.edca.mediaplayer.view.DetailCourseSelectorView;
import com.zalmevik.hicloud.edca.mediaplayer.view.DetailVideoPlayerContainer;
import com.zalmevik.hicloud.edca.mediaplayer.view.GuideBuyDialog;
import com.zalmevik.hicloud.edca.mediaplayer.view.RelativeLayoutContainer;
import com.zalmevik.hicloud.edca.mediaplayer.view.RelativeMediasView;
import com.zalmevik.hicloud.edca.mediaplayer.view.SummaryDialog;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.ExceptionReportManager;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.HistoryUtil;
import com.zalmevik.hicloud.edca.util.JhxDateUtils;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VideoUtils;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.voice.PlayControlEntity;
import com.zalmevik.hitv.hicloud.util.CheckTVType;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.sdk.domain.BasicInfo;
import com.zalmevik.sdk.domain.DetailCollectionStatus;
import com.zalmevik.sdk.domain.DetailsPage;
import com.zalmevik.sdk.domain.LimitFreeInfo;
import com.zalmevik.sdk.domain.OrderCheckedBean;
import com.zalmevik.sdk.domain.PlayHistory;
import com.zalmevik.sdk.domain.Play_ways;
import com.zalmevik.sdk.domain.VideoQuestion;
import com.zalmevik.sdk.domain.Videos;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.DbManager;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.utils.Utils;
import com.zalmevik.tvui.view.EduImageView;
import com.zalmevik.tvui.view.dialog.CommonLoadingDialog;
import com.ju.lib.voiceinteraction.logic.VoiceInteractionLogic;
import com.ju.lib.voiceinteraction.logic.VoiceMessage;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailPlayActivity extends BaseActivity implements IDetailPageListener, IVideoViewScroll {
	private static final String TAG = DetailPlayActivity.class.getSimpleName();

	public static final String API = "API";
	public static final String DETAILS_RESULT = "DETAILS_RESULT";
	/**
	 * Default event code for reporting, used by managerLogMap and getRequestDetailLogMap when the
	 * intent or log map carries no eventcode.
	 */
	public static final String EVENT_CODE = "207000";
	public static final String ORDER_CHECKED = "ORDER_CHECKED";
	public static final String PAID_LIST = "PAID_LIST";
	public static final String PAID_VIDEO_SET = "PAID_VIDEO_SET";
	public static final String PAID_VIP_SET = "PAID_VIP_SET";

	/**
	 * VOICE CODE
	 */
	private static final String TAG1 = "eduvoice";
	/**
	 * Static so the question data outlives this instance; getTestData sets it only when the
	 * response has a non-null video list, and it is never cleared here.
	 */
	public static VideoQuestion sVideoQuestion;
	private boolean isDisplayTestQR;

	/**
	 * Static media id of the course on screen, read through the class name by turnToOneVipBuyPage
	 * and used by every request in this page; a second detail page opening overwrites it for all
	 * instances.
	 */
	public static String mMediaId;
	public static String PAID_LIST_REFRESH_TIME = "PAID_LIST_REFRESH_TIME";
	private static final String EXCEPTION_REPORT_TAG = "011";
	private static final String LOG_REPORT_TAG = "110";

	/**
	 * What value of Message.what mHandler handles: it hides the full-screen tip text, and is
	 * posted six seconds after the poster frame gains focus.
	 */
	private final int MSG_DIMISS_TIPS = 100;

	/**
	 * Title length kept when the bought icon is visible; longer titles are cut to this many
	 * characters plus "...".
	 */
	private final int TITLE_MAX_LENGTH = 16;

	/**
	 * Seek step in milliseconds, used by voice and broadcast seeks when the request gives no
	 * positive number of seconds.
	 */
	private final int DEFAULT_SEEK_TIME = 30 * 1000;
	private Dialog mRemindDialog = null;
	private Toast mTimeToaste = null;
	/**
	 * UI相关
	 */
	private ImageView mLikedImageView;

	private TextView mCourseCountTv;

	private boolean isActivityResume;
	private LinearLayout mFullScreenWatchll;

	private EduImageView mPosterIv;
	private ImageView mBoughtIconIv;
	private TextView mPosterTipTv;
	private TextView mFullTipsTv;

	private ImageView mLikeImg;
	private TextView mLikeTextView;

	private LinearLayout mCollectionll;
	private ImageView mCollectionIv;
	private TextView mCollectionTv;

	private int mLastFocusBtnId;
	private View mLastFocusItem;
	private View mLastView;

	private TextView mTitleTv;

	private TextView mHotLineTv;

	private TextView mDescTv;
	private View mDescBg; // 简介item背景框

	private TextView mWatchCountTv;

	public String mCategaryId;
	public String mCategaryTitle;
	private LinearLayout mBuyVipll;

	private DetailCourseSelectorView mCourseView;
	private FrameLayout mFullPosterFl;
	private RelativeLayout mOuterLayout;

	private DetailVideoPlayerContainer mPlayerContainerView;

	private LinearLayout mLikeLayout;

	private TextView mBuyVipTv;

	private ImageView mBuyVipImg;

	/**
	 * 网络相关
	 */
	private String mHttp;

	private RelativeMediasView mRelativeMedias;

	private long mCreateTime;
	private long mBeginHttpTime;
	private long mFinishHttpTime;

	private RelativeLayoutContainer mScrollLayout;
	private FrameLayout mPlayerFrameLayout;
	/**
	 * Static reporting parameters built by managerLogMap from the launch intent and merged into
	 * request, collection and VIP-dialog log maps; null until the first intent is parsed.
	 */
	public static Map<String, String> sLogMap;
	/**
	 * 各种UI对话框
	 */
	private BuyVipDialog mBuyVipDialog;
	private CommonLoadingDialog mLoadingDialog;
	private GuideBuyDialog mGuideBuyDialog;
	private SummaryDialog mSummaryDialog;
	/**
	 * 播放器相关
	 */
	private VideoUtils mVideoUtils;
	private List<Integer> mBoughtVipList;

	private String mStartTime;
	private VoiceInteractionLogic mVoiceLogic;
	private PlayControlEntity playControl;
	/**
	 * data存储相关
	 */
	private LinkedList<Videos> mVideosList;

	private LinkedList<Play_ways> mPlayWays;

	LinkedList<DetailsPage.RelatedMediaEntity> mResourcesEntities;

	private int mTotal;
	private long mDefaultPlaySource;
	private long providerId;

	private DbManager mDbManager;
	private Bitmap mRootBitmap;
	public String mCurVideoId;
	public String mImageIconUrl;
	private String mCategory;
	private String[] mChildCategory;
	private String mTitle;
	private String ary;
	private String algid;
	private String mSourceId;

	private int mSourceType;
	private int mTypeCode;
	private int mParentTypeCode;
	private DetailsPage mDetailsResult;
	private OrderCheckedBean mOrderCheckedBean;
	private int mVoteCount;
	private int mPortalIndex;
	/**
	 * One-based episode index from the "index" extra; onDetailsPageChanged decrements it, so the
	 * default -1 becomes -2 and falls through to play-history selection.
	 */
	private int mSearchIndex = -1;
	private boolean isClickCollect = false;
	/**
	 * Episode chosen on a phone; -1 means none. Any value of zero or more sends the page straight
	 * into full-screen play of that episode, after which it is reset to -1.
	 */
	private int mSelectedClassFromPhone = -1;
	private int mSelectedClassPosFromPhone = 0;
	private TextView mLimitTv;
	/**
	 * flags
	 */
	private boolean mUserCollected;
	private boolean mIsLimitFree;
	/**
	 * Lets onResume skip its resume-playback logic on the first resume after creation, when no
	 * data or player exists yet.
	 */
	private boolean mIsFirstIn = true;
	private boolean mIsLessonBuy;
	private boolean mIsSingle;
	private boolean mIsFree;
	private boolean mIsOrder = false;
	private boolean mIsBoughtVip = false;
	/**
	 * Recomputed by setBoughtStatusIconVisible as the OR of the order, lesson, VIP, free and
	 * limited-free flags; some event handlers also set it to true directly.
	 */
	private boolean mIsBought; // flag用以标记当前用户已经可以观看，有可能是购买的，有可能是获赠的，有可能是免费的
	private boolean mIsFullScreenPlayed;
	private boolean mIsbelong;
	private boolean isCollect = false;
	/**
	 * Page end state set by poster and scroll logic: 1 after a try-watch end or init tip, 2 after
	 * a playback or network error, 3 when the episode cannot be tried at all, 4 while the page is
	 * scrolled away from the player, 0 otherwise. Values 1, 3 and 4 stop onResume from restarting
	 * playback.
	 */
	private int mEndStatus;
	/**
	 * Class name plus media id once initIntentDate runs; tryWatchEnd compares the player's tag
	 * against it and ignores callbacks whose tag differs.
	 */
	private String sourceTag = DetailPlayActivity.class.getSimpleName();

	private int mVipId = -1;
	private boolean startTopic = false;

	private int mFromChannelId = -1;
	/**
	 * VIP channel id that start2Buy opens directly; -1 means none. It is set when a bought,
	 * expired or belonging channel matches the channel this page was opened from.
	 */
	private int mTurnToVipId = -1;
	/**
	 * Channel passed to GuideBuyDialog; set only when no VIP is bought and the source channel is
	 * among the course's channel ids.
	 */
	private int mGuideDialogId = -1;

	/**
	 * True after the player was released by the silo receiver or by setRetryFlag; onResume and the
	 * silo receiver clear it when they restart playback.
	 */
	private boolean isReleased = false;
	private HiSDKLogReport mReportUtils = HiSDKLogReport.getInstance(BaseApplication.getInstace());
	private boolean mIsSoldOut = false;
	/**
	 * Current playback quality string, seeded from the app default and updated by syncQuality;
	 * passed to continuePlay when playback restarts.
	 */
	private String mCurrentQuality = "" + BaseApplication.sDefaultVideoQuality;

	/**
	 * End time, in the same seconds as JniUtils.getNowInSeconds, of the first active limited-free
	 * window; shown as a date next to the limited-free icon.
	 */
	private int mLimitFreeEndTime = 0;
	/**
	 * Playback position from the "trailerPts" extra, passed unchanged to the player container in
	 * playVideos.
	 */
	private int trailerPlayedPts;
	private BooslinkPlayControlReceiver booslinkPlayControlReceiver = new BooslinkPlayControlReceiver();

	/**
	 * Bound to the main looper so posted UI work runs on the UI thread even when posted from a
	 * network callback; onStop clears all its pending messages and runnables.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DIMISS_TIPS:
				mFullTipsTv.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives the external play-control broadcast registered in onResume and unregistered in
	 * onPause, forwarding its "action" string and "paral" integer (default 0) to playControl.
	 */
	public class BooslinkPlayControlReceiver extends BroadcastReceiver {
		private String receiverAction = "com.booslink.playControl";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (receiverAction.equals(intent.getAction())) {
				String action = intent.getStringExtra("action");
				int paral = intent.getIntExtra("paral", 0);
				playControl(action, paral);
			}
		}
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return super.onCreatePanelMenu(featureId, menu);
	}

	@Override
	public Intent getIntent() {
		return super.getIntent();
	}

	public boolean ismIsLimitFree() {
		return mIsLimitFree;
	}

	/**
	 * Unregisters the play-control receiver on every pause to pair with its registration in
	 * onResume; when the activity is finishing it also saves play history, shows the poster and
	 * releases the player.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "---------------------------onpause");
		isActivityResume = false;
		Log.i("boosLink", " boosLink begin to  unregister");
		if (booslinkPlayControlReceiver != null) {
			Log.i("boosLink", " boosLink  is unregister");
			try {
				// Wrapped in try because unregisterReceiver throws when the receiver is not
				// registered, for example if onResume never ran.
				unregisterReceiver(booslinkPlayControlReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			if (isFinishing() && mPlayerContainerView != null) {
				Log.d(TAG, "---------------------------onpause，release player");
				initPlayHistroy();
				// The poster is drawn only from the small window and only when the course is not
				// sold out, so a finishing page does not flash it over a full-screen video.
				if (!mIsFullScreenPlayed && !onSoldOutReturn(false)) {
					onShowPoster(true, 5);
				}
				mPlayerContainerView.releasePlayer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the views and player helper, registers on the event bus and the silo receiver, and
	 * defers data loading to onAfterResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "---------------------------oncreate");
		isActivityResume = false;
		mCreateTime = SystemClock.elapsedRealtime();
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_detail_layout);
		BaseApplication.getInstace().addDetailActivity(this);
		BaseApplication.getInstace().managerDetailActivity();
		initUI();
		BusProvider.getInstance().register(this);
		/**
		 * 初始化播放器
		 */

		mVideoUtils = new VideoUtils(this);
		mVideoUtils.setIDetailPageListener(this);
		VideoInfo.sResolution = "" + BaseApplication.sDefaultVideoQuality;
		Log.d(TAG, "---------------------------oncreate,VideoInfo.sResolution:" + VideoInfo.sResolution);
		// Posting through the decor view and then the main handler delays onAfterResume until
		// after the window is attached, so the loading dialog shows over a created window.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onAfterResume();
					}
				});
			}
		});
		registerSiloChangeReceiver();
	}

	/**
	 * Listens for the two system silo broadcasts handled by mReceiver; a registration failure is
	 * logged and reported instead of stopping the page.
	 */
	private void registerSiloChangeReceiver() {
		IntentFilter intentf = new IntentFilter();
		intentf.addAction("com.fenmevik.tv.systemui.SILO_CHANGED");
		intentf.addAction("com.fenmevik.tv.policy.SILO_SWITCH_EVENT");
		
		try {
			registerReceiver(mReceiver, intentf);
		}catch (Exception e){
			Log.w(TAG," register receiver exception:"+e.getMessage());
			ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "102", "PlayPage", "GetFreeSecondFailed", e.toString(), e.getMessage());

		}
	}

	/**
	 * Drops this page from the application's list of detail activities after the default back
	 * handling; failures there are only printed.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			BaseApplication.getInstace().removeDetailActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the eye-care reminder dialog and toast once each, filling their images and title from
	 * default shared preferences and falling back to bundled drawables when the stored values are
	 * empty.
	 */
	private void initRemindDialog() {
		if (mRemindDialog == null) {
			mRemindDialog = new Dialog(this, R.style.dialog_fullscreen_transparent);
			Window win = mRemindDialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
			View view = LayoutInflater.from(this).inflate(R.layout.play_activity_dialog_layout, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.protect_eye_middle_img2);
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			String careReminndDialog = sp.getString("careRemindImageDialog", "");
			VodLog.e(careReminndDialog);
			BaseApplication.loadImage(this, imageView, careReminndDialog, R.drawable.protect_eyes_dialog);
			ImageView imgViewTitle = (ImageView) view.findViewById(R.id.protect_eye_title_img);
			String careRemindTitleImage = sp.getString("careRemindTitleImageDialog", "");
			BaseApplication.loadImage(this, imgViewTitle, careRemindTitleImage,
					R.drawable.protect_eye_title_img);
			TextView protect_eye_title = (TextView) view.findViewById(R.id.protect_eye_title_text);
			String careRemindTitle = sp.getString("careRemindTitleDialog", "");
			if (StringUtils.isNotEmpty(careRemindTitle)) {
				protect_eye_title.setText(careRemindTitle);
			}
			mRemindDialog.setContentView(view);
			mRemindDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
					// Back, center and enter close the dialog and resume playback; the container
					// is then told the reminder was handled.
					if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
							&& (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
									|| keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || keyEvent
									.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						mRemindDialog.dismiss();

						if (mPlayerContainerView != null) {
							mPlayerContainerView.play();
							mPlayerContainerView.managerShowRemindDialogMsg();
						}
					}
					// Returning true for every key keeps the full-screen dialog modal: keys other
					// than the three above do nothing while it is shown.
					return true;
				}
			});
		}
		// The toast variant sits at the top centre, 10 pixels down, and uses the long duration.
		if (mTimeToaste == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.play_activity_toast_layout, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.care_image);
			String careReminndUrl = PreferenceManager.getDefaultSharedPreferences(this).getString("careRemindImageToast", "");
			BaseApplication.loadImage(this, imageView, careReminndUrl, R.drawable.protect_eyes_toast);
			mTimeToaste = new Toast(this);
			mTimeToaste.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 10);
			mTimeToaste.setDuration(Toast.LENGTH_LONG);
			mTimeToaste.setView(view);
		}
	}

	/**
	 * The "remind_type" preference chooses the form: 0 (also the default) shows the full-screen
	 * dialog, any other value shows the toast; nothing shows if initRemindDialog has not run yet.
	 */
	private void showRemindingDialog() {
		Log.d(TAG, "to show remind dialog");
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		int remindFromType = sp.getInt("remind_type", 0);
		if (remindFromType == 0) {
			if (mRemindDialog != null) {
				mRemindDialog.show();
			} else {
				Log.d(TAG, "mRemindDialog IS NULL,so not show");
			}
		} else {
			if (mTimeToaste != null) {
				mTimeToaste.show();
			} else {
				Log.d(TAG, "mTimeToaste IS NULL,so not show");
			}
		}
	}

	/**
	 * Copies the launch extras into fields and then starts loading. Missing strings become null or
	 * "" as coded, missing numbers take the defaults given here, and the source channel comes from
	 * the application rather than the intent.
	 */
	private void initIntentDate(Intent intent) {
		paidListTime = BaseApplication.paidListRefreshTime;
		mVideosList = new LinkedList<Videos>();
		mPlayWays = new LinkedList<Play_ways>();
		mDbManager = BaseApplication.mDbManager;
		mSourceId = intent.getStringExtra("source_id");
		mSourceType = intent.getIntExtra("source_type", 0);
		mMediaId = intent.getStringExtra("mediaId");
		trailerPlayedPts=intent.getIntExtra("trailerPts", 0);
		Log.d(TAG, "media id is: " + mMediaId+"  trailerPts:"+trailerPlayedPts);
		// Appending the media id makes the tag unique per course, so try-watch callbacks meant for
		// another course's player are ignored.
		sourceTag = sourceTag + mMediaId;
		Log.d(TAG, "sourcetag  is: " + sourceTag);
		mTypeCode = intent.getIntExtra("typeCode", 0);
		mParentTypeCode = intent.getIntExtra("parentType", 0);
		mCategaryTitle = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "";
		mCategaryId = intent.getStringExtra("categoryId") != null ? intent.getStringExtra("categoryId") : "";
		mFromChannelId = BaseApplication.currentChannelID;
		mPortalIndex = intent.getIntExtra("mIndex", 0);
		// A non-numeric "index" extra leaves mSearchIndex at -1, which later selects the episode
		// from play history.
		String tmp = intent.getStringExtra("index");
		if (!TextUtils.isEmpty(tmp)) {
			try {
				mSearchIndex = Integer.parseInt(tmp);
			} catch (Exception e) {
				mSearchIndex = -1;
				e.printStackTrace();
			}
		}

		// A vendor of 0 means "not given"; requestData then substitutes the application's default
		// video source.
		mDefaultPlaySource = intent.getLongExtra("vendor", 0);
		mSelectedClassFromPhone = intent.getIntExtra("mSelectedClassFromPhone", -1);
		mSelectedClassPosFromPhone = intent.getIntExtra("mSelectedClassPosFromPhone", 0);
		Log.d(TAG, "devtrace  oncreate mFromChannelId================" + mFromChannelId
				+ "   mSelectedClassFromPhone:" + mSelectedClassFromPhone
				+ "   mSelectedClassPosFromPhone:" + mSelectedClassPosFromPhone);
		managerLogMap(intent);
		initEveryThingInside();
	}

	// 解析埋点
	private void managerLogMap(Intent intent) {
		// Rebuilds the static sLogMap for each intent, copying only non-empty source fields. algid
		// defaults to "-1", srctabid is always the current channel id, and eventcode falls back to
		// EVENT_CODE.
		if (intent != null) {
			Log.d(TAG, "managerLogMap~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			sLogMap = new HashMap<String, String>();
			String srcoriginal = intent.getStringExtra("srcoriginal");
			String original = intent.getStringExtra("original");
			String srcmediaid = intent.getStringExtra("srcmediaid");
			String srceventcode = intent.getStringExtra("srceventcode");
			String srcsubjectid = intent.getStringExtra("srcsubjectid");
			String srctopicid = intent.getStringExtra("srctopicid");
			String srccategoryid = intent.getStringExtra("srccategoryid");
			String srccolumnid = intent.getStringExtra("srccolumnid");
			String srcchannelcategoryid = intent.getStringExtra("srcchannelcategoryid");
			String srcpackagename = intent.getStringExtra("srcpackagename");
			String srctabid = intent.getStringExtra("srctabid");
			String srcgroupid = intent.getStringExtra("srcgroupid");
			String srcrowid = intent.getStringExtra("srcrowid");
			String eventcode = intent.getStringExtra("eventcode");
			String algid = intent.getStringExtra("algid");
			sLogMap.put("algid", TextUtils.isEmpty(algid) ? "-1" : algid);
			if (!TextUtils.isEmpty(original)) {
				sLogMap.put("original", original);
			}
			if (!TextUtils.isEmpty(srcoriginal)) {
				sLogMap.put("srcoriginal", srcoriginal);
			}
			if (!TextUtils.isEmpty(srcmediaid)) {
				sLogMap.put("srcmediaid", srcmediaid);
			}
			if (!TextUtils.isEmpty(srceventcode)) {
				sLogMap.put("srceventcode", srceventcode);
			}

			// 判断是否是从后台第三方进入详情页
			if (!TextUtils.isEmpty(srcpackagename)) {
				// A non-empty source package marks an entry from another app: a missing
				// srceventcode is then derived from the package name, and original is forced to
				// "0", overriding any value put above.
				if (TextUtils.isEmpty(srceventcode)) {
					// 如果srceventcode为空，就根据srcpackagename获取srceventcode
					srceventcode = getSrcEventCode(srcpackagename);
				}
				sLogMap.put("srceventcode", srceventcode);
				// 第三方进入时original为0
				sLogMap.put("original", "0");
				original = "0";
			}

			if (!TextUtils.isEmpty(srcsubjectid)) {
				sLogMap.put("srcsubjectid", srcsubjectid);
			}
			if (!TextUtils.isEmpty(srctopicid)) {
				sLogMap.put("srctopicid", srctopicid);
			}
			if (!TextUtils.isEmpty(srccategoryid)) {
				sLogMap.put("srccategoryid", srccategoryid);
			}
			if (!TextUtils.isEmpty(srccolumnid)) {
				sLogMap.put("srccolumnid", srccolumnid);
			}
			String s = "" + BaseApplication.currentChannelID;
			sLogMap.put("srctabid", "" + BaseApplication.currentChannelID);
			if (!TextUtils.isEmpty(srcchannelcategoryid)) {
				sLogMap.put("srcchannelcategoryid", srcchannelcategoryid);
			}
			if (!TextUtils.isEmpty(srcpackagename)) {
				sLogMap.put("srcpackagename", srcpackagename);
			}

			if (!TextUtils.isEmpty(srcgroupid)) {
				sLogMap.put("srcgroupid", srcgroupid);
			}

			if (!TextUtils.isEmpty(srcrowid)) {
				sLogMap.put("srcrowid", srcrowid);
			}

			sLogMap.put("eventcode", TextUtils.isEmpty(eventcode) ? EVENT_CODE
					: eventcode);
			Log.d(TAG, "original: " + original + "    srcoriginal: " + srcoriginal + "   srcmediaid: "
					+ srcmediaid + "   srceventcode:" + srceventcode + "   srcsubjectid:" + srcsubjectid);
			Log.d(TAG, "srctopicid:" + srctopicid + "    srccategoryid:" + srccategoryid
					+ "     srccolumnid:" + srccolumnid + "  srcchannelcategoryid:" + srcchannelcategoryid);

			Log.d(TAG, "srcpackagename:" + srcpackagename + "   srcgroupid:" + srcgroupid + "   srcrowid:"
					+ srcrowid + "   eventcode:" + eventcode);
		}
	}

	/**
	 * Clears episode and play-way lists so a reload starts empty, and records the start time, page
	 * index and type code in shared application fields before requesting data.
	 */
	private void initEveryThingInside() {
		mVideosList.clear();
		mPlayWays.clear();
		mStartTime = String.valueOf(System.currentTimeMillis());
		// 供页面结束参数使用
		BaseApplication.startTimeDetail = mStartTime;
		BaseApplication.pageIndex = mPortalIndex;
		BaseApplication.typeCode = mTypeCode;
		getDetailDataFromNet();

	}

	/**
	 * Picks the purchase target in priority order. An explicit mTurnToVipId comes first, then the
	 * source channel when the course belongs to it, then the course's own channel ids. One channel
	 * id opens that VIP page, several open a chooser dialog, and none opens the page listing all
	 * VIPs.
	 */
	private void start2Buy() {
		Log.d(TAG, "devtrace,start2Buy(),mTurnToVipId:" + mTurnToVipId + "  mFromChannelId:"
				+ mFromChannelId);
		if (mTurnToVipId != -1) {
			Log.d(TAG, "devtrace,start2Buy(),user has bought a vip ,so to buy again");
			turnToOneVipBuyPage(mTurnToVipId);
		} else {
			if (mIsbelong) {
				turnToOneVipBuyPage(mFromChannelId);
			} else {
				// Reached only when neither earlier rule applies; mDetailsResult is dereferenced,
				// so this path expects details to have loaded.
				List<Integer> list = mDetailsResult.getChannel_ids();
				if (list != null && list.size() > 0) {
					if (list.size() == 1) {
						Log.d(TAG, "devtrace,start2Buy(),detail belongs just one vip ,so turn to buy，list.get(0)"
								+ String.valueOf(list.get(0)));
						turnToOneVipBuyPage(list.get(0));
					} else {
						Log.d(TAG, "devtrace,start2Buy(),this detail belong some vips,so show dailog ");
						turnChooseVipBuyDialog(list);

					}
				} else {
					Log.d(TAG, "devtrace,start2Buy(),this detail not belongs to any vip  ");
					turnToAllVipBuyPage();
				}
			}
		}
	}

	/**
	 * Opens the renewal page for one VIP channel with reporting extras: the current media id when
	 * present, the fixed source event code, the original value from sLogMap, and a fixed event
	 * code for the click.
	 */
	private void turnToOneVipBuyPage(int id) {
		Intent intent = new Intent(this, VipRenewalsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("toviprenewals", id);

		String srcmediaid = "";
		if (!TextUtils.isEmpty(DetailPlayActivity.mMediaId)) {
			intent.putExtra("srcmediaid", DetailPlayActivity.mMediaId);
		}
		String srceventcode = "207000";
		if (!TextUtils.isEmpty(srceventcode)) {
			intent.putExtra("srceventcode", srceventcode);
		}
		String srcoriginal = "";
		// sLogMap is null before any intent was parsed; original then stays empty and the
		// srcoriginal extra is omitted.
		if (DetailPlayActivity.sLogMap != null) {
			srcoriginal = DetailPlayActivity.sLogMap.get("original");
		}
		if (!TextUtils.isEmpty(srcoriginal)) {
			intent.putExtra("srcoriginal", srcoriginal);
		}
		// 点购买按钮，跳转到vip续费一级页面，需要上报
		intent.putExtra("eventcode", "209012");
		Log.d(TAG, "turnToOneVipBuyPage，reportlog,  to one vip price page,srcmediaid:" + srcmediaid+ "   srcoriginal:" + srcoriginal + "  srcmediaid: " + srcmediaid);

		startActivity(intent);
	}

	private void turnToAllVipBuyPage() {
		Intent intent = new Intent(this, VipAllActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * The dialog is created on the first call with that call's list and reused afterwards, so
	 * later calls show the first list; a choose-dialog event is reported on every show.
	 */
	private void turnChooseVipBuyDialog(List<Integer> list) {
		if (mBuyVipDialog == null) {
			mBuyVipDialog = new BuyVipDialog(this, 0, getRootBitmap(), list, this);
		}
		mBuyVipDialog.show();
		reportToVipChooseDialog();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Requests the course details with the vendor and resolution policy, falling back to the
	 * application's video source and the policy "2" when unset. Timing from page creation to
	 * request start is logged and reported.
	 */
	private void requestData() throws JSONException {
		String vendor = String.valueOf(mDefaultPlaySource);
		String resolutionpolicy = (BaseApplication.DEFINITION_ID);
		Log.i(TAG, "vendor1=" + vendor);
		// String.valueOf on a long never yields null or "", so in practice only the value "0"
		// triggers the fallback.
		if (vendor == null || vendor.isEmpty() || "0".equals(vendor)) {
			vendor = String.valueOf(BaseApplication.VIDEOSOURCE_ID);
		}
		if (resolutionpolicy == null) {
			resolutionpolicy = "2";
		}
		Log.i(TAG, "vendor2=" + vendor + "resolutionpolicy=" + resolutionpolicy);
		mBeginHttpTime = SystemClock.elapsedRealtime();// 开始网络请求
		Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime) + " 从进入页面到开始网络请求用时： "
				+ String.valueOf(mBeginHttpTime - mCreateTime));
		mReportUtils.processLogReport(LOG_REPORT_TAG, "001", "GetReadyToStartConnection",
				String.valueOf(mBeginHttpTime - mCreateTime), "");
		EduHttpDnsUtils.getInstance().detailsPage(null, null, null, null, mHttp, mMediaId,
				String.valueOf(mTypeCode), vendor, resolutionpolicy, getRequestDetailLogMap(),
				new IHttpCallback<DetailsPage>() {
					@Override
					public void onSuccess(DetailsPage response) {
						mFinishHttpTime = SystemClock.elapsedRealtime();// 结束网络请求
						Log.i(TAG, "mFinishHttpTime : " + String.valueOf(mFinishHttpTime) + " 网络请求用时："
								+ String.valueOf(mFinishHttpTime - mBeginHttpTime));

						// Only the timing report is posted to the main handler; DetailsPageDP is
						// called directly on the callback's thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mReportUtils.processLogReport(LOG_REPORT_TAG, "002", "HttpConnection",
										String.valueOf(mFinishHttpTime - mBeginHttpTime), "");
							}
						});
						DetailsPageDP(response);
					}

					@Override
					public void onFailed(NetworkError result) {
						Log.e(TAG, "NetworkError:result=" + result);
						// On failure the loading dialog turns into an error view, and the failure
						// is uploaded with action type 0 and code 1003 and reported to the
						// exception log.
						showErrorView(getString(R.string.load_failed));
						Map<String, String> errorMap = new HashMap<String, String>();
						errorMap.put("ActionType", "0");
						errorMap.put("ExceptionCode", String.valueOf(1003));
						errorMap.put("ExceptionMsg",
								result == null ? "" : result.getClass().getSimpleName());
						EduHttpDnsUtils.getInstance().upLoadErrorInfo(DetailPlayActivity.this, errorMap,
								true, null);
						mReportUtils.exceptionExtraLogReport(EXCEPTION_REPORT_TAG, "001",
								"ClassDetail", "GetDataFailed", result == null ? "" : result.toString(),
								result == null ? "" : result.getMessage(), mMediaId, "", "", "");
					}

				});

	}

	/**
	 * Shows the given message when the network is up and the no-connection message otherwise, so
	 * an offline failure never shows a generic load error.
	 */
	private void showErrorView(String errorString) {
		if (AndroidUtils.isNetworkAvailable(getApplicationContext())) {
			showErrorViewWithStr(errorString);
		} else {
			showErrorViewWithStr(getString(R.string.net_no_connect));
		}
	}

	/**
	 * Reuses the loading dialog as the error view by enlarging its progress area to the 600 by 400
	 * dimensions and swapping in the no-network drawable; nothing shows if the dialog does not
	 * exist yet.
	 */
	private void showErrorViewWithStr(String errorString) {
		if (mLoadingDialog != null) {
			ViewGroup.LayoutParams params = mLoadingDialog.getProgressBar().getLayoutParams();
			params.width = (int) getResources().getDimension(R.dimen.dimen_600);
			params.height = (int) getResources().getDimension(R.dimen.dimen_400);
			mLoadingDialog
					.setIndeterminateDrawable(getResources().getDrawable(R.drawable.ic_nonetwork), params)
					.setText(errorString).show();
		}
	}

	// 网络请求相关
	private void getDetailDataFromNet() {
		try {
			// Looks up the request host for key 1003; an empty host shows the load-failed error
			// instead of sending a request, and any exception is only printed.
			mHttp = GetInItDataUtil.getHttp(BaseApplication.getInstace(), 1003);
			Log.i(TAG, "http" + mHttp);
			// 请求网络：传递值 IP,mediaId
			if (!TextUtils.isEmpty(mHttp)) {
				try {
					requestData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showErrorView(getString(R.string.load_failed));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Routes the details response. A null response shows "no data", and a non-empty error field
	 * maps codes "1" to "4" to specific messages with "no data" for others. A limited-free,
	 * non-series or non-fee course shows directly; a paid series first goes through the purchase
	 * and order checks.
	 */
	private void DetailsPageDP(DetailsPage result) {

		Log.d(TAG, "detailpage result is:" + result);
		if (result == null) {
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("ActionType", "0");
			errorMap.put("ExceptionCode", String.valueOf(1003));
			errorMap.put("ExceptionMsg", "response is null.");
			EduHttpDnsUtils.getInstance().upLoadErrorInfo(this, errorMap, true, null);
			if (mLoadingDialog != null) {
				mLoadingDialog.setProgressHint(View.GONE);
				mLoadingDialog.setText(R.string.no_data);
			}
		} else {
			// Example: error "2" sets the course-offline text on the loading dialog and reports it
			// with code 160; error "9" keeps the default no-data text and an empty message string.
			if (StringUtils.isNotEmpty(result.error)) {
				int message = R.string.no_data;
				String mesageStr = "";
				if (StringUtils.equals(result.error, "1")) {
					message = R.string.course_dbnodata_tip;
					mesageStr = getResources().getString(R.string.course_dbnodata_tip);

				} else if (StringUtils.equals(result.error, "2")) {
					message = R.string.course_offline_tip;
					mesageStr = getResources().getString(R.string.course_offline_tip);
				} else if (StringUtils.equals(result.error, "3")) {
					message = R.string.course_cannotplay_tip;
					mesageStr = getResources().getString(R.string.course_cannotplay_tip);
				} else if (StringUtils.equals(result.error, "4")) {
					message = R.string.course_solrnodata_tip;
					mesageStr = getResources().getString(R.string.course_solrnodata_tip);
				}
				if (mLoadingDialog != null) {
					mLoadingDialog.setProgressHint(View.GONE);
					mLoadingDialog.setText(message);
				}
				HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionExtraLogReport(
						EXCEPTION_REPORT_TAG, "160", "ClassDetail", "MediaStatusError", result.error,
						mesageStr, mMediaId, "", "", "");
			} else {

				// Runs before the branch below so that mIsLimitFree and mLimitFreeEndTime are
				// known when deciding whether an order check is needed.
				checkIsLimitFree(result);

				if (mIsLimitFree) {
					onDetailsPageChanged(result);
				} else if (result.getIs_series() != 0 && 1 == result.getIs_fee()) {
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
					// When the all-free or super-account preference is 1, checkOrderStatus is
					// still called, but without refreshing the paid list.
					if (sp.getInt("all_free_satus", 0) == 1
							|| sp.getInt("init_super_account_flag", 0) == 1) {
						checkOrderStatus(result, false);
					} else if (mSelectedClassFromPhone >= 0) {
						checkOrderStatus(result, true);
					} else {
						// When a bought lesson or VIP already allows play, the order request is
						// skipped; otherwise checkOrderStatus decides whether to set mIsOrder
						// before showing the page.
						if (checkIsCanPlay(result)) {
							onDetailsPageChanged(result);
						} else {
							checkOrderStatus(result, false);
						}
					}
				} else {
					onDetailsPageChanged(result);
				}
			}
		}

	}

	/**
	 * Returns true when the lesson is in the paid list or any VIP the user bought is among the
	 * course's channel ids; a match also sets mIsBoughtVip and stops both loops through the
	 * labelled break. Stores the result as mDetailsResult as a side effect.
	 */
	private boolean checkIsCanPlay(DetailsPage result) {
		if (result != null) {
			mDetailsResult = result;
			mIsLessonBuy = RefreshPaidListUits.isPaid(mDetailsResult.getId(), mDetailsResult.getVip_id());
			Log.d(TAG, "checkIsCanPlay, lesson is bought==>" + mIsLessonBuy);
			if (mIsLessonBuy) {
				return true;
			} else {
				mBoughtVipList = BaseApplication.sBoughtVipList;
				List<Integer> list = mDetailsResult.getChannel_ids();
				Log.d(TAG, "checkIsCanPlay,detail belongs list is ============="
						+ CommonUtils.objectToJson(list));
				Log.d(TAG, "checkIsCanPlay,the user bought vip list is  ============="
						+ CommonUtils.objectToJson(mBoughtVipList));
				if (mBoughtVipList != null && mBoughtVipList.size() > 0) {
					if (list != null && list.size() > 0) {
						CommonUtils.objectToJson(list);
						Log.d(TAG, "checkIsCanPlay,some vips has bought buy user,bought vips size:" + mBoughtVipList.size());
						outer:
						for (int i = 0; i < mBoughtVipList.size(); i++) {
							int vipid = mBoughtVipList.get(i);
							for (int j = 0; j < list.size(); j++) {
								if (vipid == list.get(j)) {
									mIsBoughtVip = true;
									Log.d(TAG, "checkIsCanPlay,this detail belongs channelids has bought,id is:"
											+ vipid);
									break outer;
								}
							}
						}
					}
				}
				Log.d(TAG, "checkIsCanPlay, this detail belongs channelids has bought?==>" + mIsBoughtVip);
				if (mIsBoughtVip) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sets mIsLimitFree and mLimitFreeEndTime from the first parsed window whose start is before
	 * and end after the current time, both strictly. Example: windows 100 to 200 and 300 to 400 at
	 * time 350 select the second, with end time 400. When no window matches, the flags keep their
	 * previous values.
	 */
	private void checkIsLimitFree(DetailsPage result) {
		if (result != null) {
			String freeStr = result.getLimit_free();
			long currenttime = JniUtils.getNowInSeconds();
			Log.d(TAG, "checkIsLimitFree,freeStr : " + freeStr + "  currenttime:" + currenttime);
			if (!TextUtils.isEmpty(freeStr)) {

				List<LimitFreeInfo> limitInfos = transformLimitFreeInfoList(freeStr);
				if (limitInfos != null && limitInfos.size() > 0) {
					for (int i = 0; i < limitInfos.size(); i++) {
						LimitFreeInfo info = limitInfos.get(i);
						if (info != null) {
							Log.d(TAG, "LimitFreeInfo is ====>" + info.toString());
							if (currenttime < info.getEndTime() && info.getStartTime() < currenttime) {
								mIsLimitFree = true;
								mLimitFreeEndTime = info.getEndTime();
								break;
							}
						}
					}
				} else {
					Log.w(TAG, " checkIsLimitFree, limit_free string transformLimitFreeInfoList size is zero");
				}
			} else {
				Log.w(TAG, " checkIsLimitFree, limit_free string is empty");
			}
			Log.d(TAG, " checkIsLimitFree, mIsLimitFree ==>" + mIsLimitFree + "  mLimitFreeEndTime: "
					+ mLimitFreeEndTime);
		}
	}

	/**
	 * Splits the limit string on ';' and keeps each non-empty segment that parses into a window;
	 * an empty or unparseable string gives an empty list, never null.
	 */
	private List<LimitFreeInfo> transformLimitFreeInfoList(String limitstr) {
		Log.d(TAG, "transformLimitFreeInfoList,limitstr:==========>" + limitstr);
		List<LimitFreeInfo> list = new ArrayList<>();
		if (!TextUtils.isEmpty(limitstr)) {
			String[] freeArray = limitstr.split("\\;");
			if (freeArray != null) {
				int tmp = freeArray.length;
				if (tmp > 0) {
					for (int i = 0; i < tmp; i++) {
						String s = freeArray[i];
						if (!TextUtils.isEmpty(s)) {
							LimitFreeInfo info = transfromLimitFreeInfo(s);
							if (info != null) {
								list.add(info);
							}
						}
					}
				}
			}
		} else {
			Log.w(TAG, "transformLimitFreeInfoList,limitstr is empty");
		}
		return list;
	}

	/**
	 * Parses one "start|platform|end" segment; any other count of fields gives null. A non-empty
	 * platform list is split on ',' and yields a window only when it contains "11"; an empty
	 * platform field yields a window with an empty platform.
	 */
	private LimitFreeInfo transfromLimitFreeInfo(String freeStr) {
		Log.d(TAG, "transfromLimitFreeInfo,freestr:==========>" + freeStr);
		LimitFreeInfo info = null;
		String[] freeArray = freeStr.split("\\|");
		Log.d(TAG, "transfromLimitFreeInfo, freeArray==>" + freeArray);
		if (freeArray != null && freeArray.length == 3) {
			String endTime = freeArray[2];
			String platform = freeArray[1];
			String startTime = freeArray[0];
			Log.d(TAG, "limit free start time===>" + freeArray[0]);
			Log.d(TAG, "limit free end time===>" + freeArray[2]);
			Log.d(TAG, "limit free platform===>" + freeArray[1]);
			if (!TextUtils.isEmpty(platform)) {
				String[] platformArray = platform.split("\\,");
				if (platformArray != null && platformArray.length > 0) {
					// The first "11" token ends the loop whether or not the times were non-empty;
					// a number format failure inside the loop is caught and the next token is
					// tried.
					for (String s : platformArray) {
						try {
							if ("11".equals(s)) {
								if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startTime)) {
									int starttime = Integer.parseInt(startTime);
									int endtime = Integer.parseInt(endTime);
									info = new LimitFreeInfo();
									info.setEndTime(endtime);
									info.setStartTime(starttime);
									info.setPlatForm(s);
								}
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// Example: "100||200" has an empty platform and produces a window from 100 to 200
				// with platform "".
				if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(endTime)
						&& !TextUtils.isEmpty(startTime)) {
					int starttime = Integer.parseInt(startTime);
					int endtime = Integer.parseInt(endTime);
					info = new LimitFreeInfo();
					info.setEndTime(endtime);
					info.setStartTime(starttime);
					info.setPlatForm("");
				}
			}
		} else {
			Log.w(TAG, " checkIsLimitFree, limit_free string split has error");
		}
		return info;
	}

	/**
	 * Asks the server whether the media is ordered, then shows the page whether the request
	 * succeeds or fails. A failure forces mIsOrder to false and reports the error;
	 * needUpdatePaidList also refreshes the paid list after a success.
	 */
	private void checkOrderStatus(final DetailsPage result, final boolean needUpdatePaidList) {
		final long checkOrderTime = SystemClock.elapsedRealtime();
		EduHttpDnsUtils.getInstance().checkOrder(mMediaId + "", "0", new IHttpCallback<OrderCheckedBean>() {
			@Override
			public void onSuccess(OrderCheckedBean response) {
				Log.i(TAG,
						"checkOrderTime : " + String.valueOf(SystemClock.elapsedRealtime())
								+ "  检查课程是否已购用时：  "
								+ String.valueOf(SystemClock.elapsedRealtime() - checkOrderTime));
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mReportUtils.processLogReport("110", "072", "HttpDetailCheckOrder",
								String.valueOf(SystemClock.elapsedRealtime() - checkOrderTime), "");
					}
				});
				// The order flag is read only when the response's success field is empty;
				// mOrderCheckedBean is kept only when the order value is 1.
				if (TextUtils.isEmpty(response.success)) {
					mIsOrder = response.isOrder == 1 ? true : false;
					if (mIsOrder) {
						mOrderCheckedBean = response;
					}
				}
				onDetailsPageChanged(result);
				if (needUpdatePaidList) {
					RefreshPaidListUits.getInstance(DetailPlayActivity.this).getPaidList(null);
				}

			}

			@Override
			public void onFailed(NetworkError error) {
				Log.i(TAG, "postOrder:VolleyError=" + error);
				mIsOrder = false;
				onDetailsPageChanged(result);
				HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(
						EXCEPTION_REPORT_TAG, "021", "ClassDetail", "GetClassCheckFailed",
						error.toString(), error.getMessage());
			}
		});
	}

	/**
	 * Applies a details response to the page: stores it, loads question data when all three
	 * display switches allow, fills the episode list and provider id, computes purchase state,
	 * builds the views and player, then chooses and plays an episode. A null title or response
	 * leaves the no-data text showing.
	 */
	private void onDetailsPageChanged(DetailsPage result) {

		Log.d(TAG, "mSourceType:" + mSourceType + "    getIntent().getIntExtra(Constants.PLAYFLAG, 0):"
				+ getIntent().getIntExtra("com.fenmevik.UiInterpreter.EXTRA_DETAIL_VIEW_TRIGGER", 0));

		if (result != null) {
			mDetailsResult = result;
			mRelativeMedias.setmAlgid(result.getAlgid());
			int display = result.getQuestion_display();
			Log.d(TAG, "devtrace,sIsConfigQuestionDisplay: " + BaseApplication.sIsConfigQuestionDisplay
					+ "sIsQuestionDisplay:" + BaseApplication.sIsChannelQuestionDisplay
					+ "  detail display:" + (display == 1));
			// Question data is requested only when both application-level switches and the
			// course's own question_display value of 1 allow it.
			if (BaseApplication.sIsConfigQuestionDisplay && BaseApplication.sIsChannelQuestionDisplay && display == 1) {
				isDisplayTestQR = true;
				getTestData();
			}
			if (result.getTitle() == null) {
				if (mLoadingDialog != null) {
					mLoadingDialog.setProgressHint(View.GONE);
					mLoadingDialog.setText(R.string.no_data);
				}
				return;
			}
			if (result.getVideos() != null) {
				mVideosList.clear();
				Collections.addAll(mVideosList, result.getVideos());
			}
			mTitle = result.getTitle();
			// The provider id comes from the first play way of the first episode, and is left
			// unchanged when the first episode has no play ways.
			if (mVideosList != null && mVideosList.size() > 0 && mVideosList.get(0) != null
					&& mVideosList.get(0).getPlay_ways() != null && mVideosList.get(0).getPlay_ways().length > 0)
				providerId = mVideosList.get(0).getPlay_ways()[0].getId();

			// Purchase flags and the VIP button text must be set before initMainView, because
			// setTitleShow there reads the bought icon's visibility.
			initVipData();
			BaseApplication.mPayType = "" + mDetailsResult.getIs_fee();
			// initMainView also creates the player container, so the full-screen switch below and
			// playVideos can only run after it.
			initMainView(result);

			// 与播放器设置状态统一
			if (mSourceType == 1004
					&& getIntent().getIntExtra("com.fenmevik.UiInterpreter.EXTRA_DETAIL_VIEW_TRIGGER", 0) == 1) {
				mPosterIv.setVisibility(View.INVISIBLE);
				setFullScreenPlay(true);
			}
			initPlayHistroy();
			// A phone selection wins over search index and history; it starts full-screen play and
			// is cleared so a later reload does not replay it.
			if (mSelectedClassFromPhone >= 0) {
				mPosterIv.setVisibility(View.INVISIBLE);
				mPlayerContainerView.setIsAutoFlag(true);
				setFullScreenPlay(true);
				// 内部有滚动UI得操作
				playVideos(mSelectedClassFromPhone);
				mSelectedClassFromPhone = -1;
				mSelectedClassPosFromPhone = 0;
			} else {
				Log.d(TAG, " play  video ,mid:" + mMediaId + " msearchindex: " + mSearchIndex);
				// Turns the one-based search index into a zero-based one. Example: index "3" plays
				// episode 2, and the default -1 becomes -2, which selects the most recent history
				// entry.
				mSearchIndex--;

				if (mMediaId != null && mVideosList != null) {
					if (mSearchIndex >= 0) {
						// 内部有滚动UI得操作
						playVideos(mSearchIndex);
					} else {
						playVideos(HistoryUtil.getRecentHistory(mMediaId, mVideosList));
					}
				}
			}

		} else {
			if (mLoadingDialog != null) {
				mLoadingDialog.setProgressHint(View.GONE);
				mLoadingDialog.setText(R.string.no_data);
			}
		}

		long loadDataTime = SystemClock.elapsedRealtime();
		Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) + " 加载数据用时：  "
				+ String.valueOf(loadDataTime - mFinishHttpTime));
		HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "003",
				"InitDataAfterConnection", String.valueOf(loadDataTime - mFinishHttpTime), "");

		// The root bitmap used as the dialogs' background is captured 500 ms later, once the page
		// has been drawn with its data.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				initRootBitmap();

			}
		}, 500);

	}

	/**
	 * <p>
	 * Title: initPlayHistroy
	 * </p>
	 * 功能：初始化播放记录
	 */
	private void initPlayHistroy() {
		// Fills the shared PlayHistory with this course's id, icon, title and fee flag; it runs
		// when details arrive and again before the player is released on pause or stop, and leaves
		// the record unchanged while details are missing.
		if (BaseApplication.mPlayHistory == null) {
			BaseApplication.mPlayHistory = new PlayHistory();
		}
		if (mDetailsResult != null) {
			BaseApplication.mPlayHistory.setProgram_id(mMediaId);
			String url = "";
			if (mDetailsResult != null) {
				url = mDetailsResult.getImage_icon_url_new();
			}
			BaseApplication.mPlayHistory.setmImageIconUrl(url);
			BaseApplication.mPlayHistory.setTitle(mTitle);
			BaseApplication.mPlayHistory.setIs_fee(mDetailsResult.getIs_fee());
		}
	}

	/**
	 * Fetches question data for the current media; failures are only logged and reported, so the
	 * page plays without questions.
	 */
	private void getTestData() {
		EduHttpDnsUtils.getInstance().getQuestionInfo(this, mMediaId, new IHttpCallback<VideoQuestion>() {

			@Override
			public void onFailed(NetworkError volleyError) {
				Log.w(TAG, " devtrace,getTestData()  has error");
				HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(
						EXCEPTION_REPORT_TAG, "127", "ClassDetail", "GetQuestionsFailed",
						volleyError.toString(), volleyError.getMessage());

			}

			@Override
			public void onSuccess(VideoQuestion question) {
				if (question != null && question.getVideos() != null) {
					sVideoQuestion = question;
					Log.d(TAG, "devtrace,get test data success,mVideoQuestion size:"
							+ sVideoQuestion.getVideos().size());
				} else {
					Log.w(TAG, " devtrace,getTestData()  return null!!");
				}
			}
		});
	}

	// 初始化单课数据
	private void initMainView(DetailsPage result) {
		// Fills the detail views from the response and reveals the scroll layout that initUI hid,
		// after closing the loading dialog. The views filled are title, counts, description,
		// poster, like and collection state, course list, related media and player.
		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}
		mScrollLayout.setVisibility(View.VISIBLE);

		ary = result.getSummary();
		mChildCategory = result.getChild_category();
		mTitle = result.getTitle();
		mCategory = result.getCategory();
		mImageIconUrl = StringUtils.isEmpty(result.getImage_post_url_new()) ? result.getImage_icon_url_new()
				: result.getImage_post_url_new();
		Log.d(TAG, "url--" + mImageIconUrl);
		if (result.getVideos() != null) {
			// The count shown is the larger of the server total and the episodes received.
			// Example: total 20 with 12 episodes uses the "total and received" format with 20 and
			// 12, and mTotal becomes 20.
			if (result.getVideos() != null && result.getVideos().length >= result.getTotal()) {
				mTotal = result.getVideos().length;
			} else {
				mTotal = result.getTotal();
			}
			if (result.getVideos() != null && result.getVideos().length >= result.getTotal()) {
				mCourseCountTv.setText(String.format(getResources().getString(R.string.detail_total_course_two),
						result.getVideos().length));
			} else {
				mCourseCountTv.setText(String.format(getResources().getString(R.string.detail_total_course_one), result.getTotal(), result.getVideos().length));
			}
		}
		// Runs after initVipData has set the bought icon, so the title is shortened only when that
		// icon is visible.
		setTitleShow();
		float time = result.getPlayCount();
		initWatchCountView(time);

		mHotLineTv.setText(String.format(getResources().getString(R.string.detail_hot_line_one),
				PreferenceManager.getDefaultSharedPreferences(this).getString("phone_desc", "400-000-0000")));

		initVoteCout(result.getVoteCount()); // 初始化点赞数量

		if (StringUtils.isEmpty(ary)) {
			mDescTv.setText(R.string.no_content);
		} else {
			showDes(ary, mDescTv);
		}

		// 播放预览页面或者播放界面
		if (mSourceType == 1004
				&& getIntent().getIntExtra("com.fenmevik.UiInterpreter.EXTRA_DETAIL_VIEW_TRIGGER", 0) == 1) {
			Log.d(TAG, "from third app---------- ,and turn to full screen!!!,so set poster invisible");
			mPosterIv.setVisibility(View.INVISIBLE);
		} else if (mSelectedClassFromPhone >= 0) {
			Log.d(TAG, "from phone--------- ,and turn to full screen!!!,so set poster invisible");
			mPosterIv.setVisibility(View.INVISIBLE);
		} else {
			// 点击主页进入，加载海报
			if (!isFinishing()) {
				if (StringUtils.isNotEmpty(mImageIconUrl)) {
					Glide.with(this).load(mImageIconUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.detail_poster_default).error(R.drawable.detail_poster_default).into(mPosterIv);
				}
			}
		}
		managerCollectionBtnDrawable();
		// The like icon reflects the local vote database rather than the server count.
		if (mDbManager.isVoted(mMediaId)) {
			mLikeImg.setImageResource(R.drawable.icon_good_selected);
		} else {
			mLikeImg.setImageResource(R.drawable.icon_good_noselected);
		}

		// Records the history-based episode position in shared application state before the course
		// list is built.
		BaseApplication.selsectPosition = HistoryUtil.getRecentHistory(mMediaId, mVideosList);
		initCourseViewVisible(result);
		initListener();
		if (result.getRelated_medias() != null && result.getRelated_medias().size() > 0) {
			mRelativeMedias.setVisibility(View.VISIBLE);
			mRelativeMedias.setData(result.getRelated_medias());
		} else {
			mRelativeMedias.setVisibility(View.INVISIBLE);
		}

		initPlayerLayout();
		mFullScreenWatchll.requestFocus();
		// A sold-out course greys out the buy button and makes it unfocusable.
		if (mIsSoldOut) {
			mBuyVipImg.setImageResource(R.drawable.icon_shoppingcart_notoptional);
			mBuyVipTv.setTextColor(getResources().getColor(R.color.color_4dffffff));
			mBuyVipll.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_notoptional));
			mBuyVipll.setFocusable(false);
		} else {
			mBuyVipll.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_normal));
		}
	}

	/**
	 * Stores the vote count and shows it raw below 10000; from 10000 up to 10000000 it shows
	 * tenths of ten-thousands. Example: 12345 gives 12345 / 1000 = 12, then 1.2, shown as "1.2";
	 * 20000 gives 2.0, shown as "2".
	 */
	private void initVoteCout(int voteCount) {
		mVoteCount = voteCount;
		if (voteCount >= 10000) {
			if (voteCount >= 10000000) {
				String playTimes = "" + Math.round(voteCount / 10000000) / 10.00;
				if (playTimes.substring(playTimes.indexOf(".") + 1).equals("0")) {
					playTimes = playTimes.substring(0, playTimes.indexOf("."));
				}
				mLikeTextView.setText(String.format(getResources().getString(R.string.looking_count_more_one),
						playTimes));
			} else {
				// Integer division happens before rounding, so the value is truncated to whole
				// thousands first; a trailing ".0" is then stripped.
				String playTimes = "" + Math.round(voteCount / 1000) / 10.00;
				if (playTimes.substring(playTimes.indexOf(".") + 1).equals("0")) {
					playTimes = playTimes.substring(0, playTimes.indexOf("."));
				}
				mLikeTextView.setText(String.format(getResources().getString(R.string.looking_count_more),
						playTimes));
			}
		} else {
			mLikeTextView.setText(mVoteCount + "");
		}
	}

	/**
	 * Creates a new player container filling the frame and starts in the small window;
	 * mPlayerContainerView is null until this runs, which is why many callbacks check it.
	 */
	private void initPlayerLayout() {
		mPlayerContainerView = new DetailVideoPlayerContainer(this);
		mPlayerContainerView.setIDetailPageListener(this);
		mPlayerFrameLayout.addView(mPlayerContainerView, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		setFullScreenPlay(false);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.i(TAG, "devtrace,dispatchKeyEvent:get currnet focus:" + getCurrentFocus() + "event kecode"
				+ event.getKeyCode());
		// In full screen every key goes to the player container, so page focus and shortcuts are
		// bypassed until the page returns to the small window.
		if (mIsFullScreenPlayed && mPlayerContainerView != null) {
			return mPlayerContainerView.dispatchKeyEvent(event);
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	// 内嵌自家应用权益时，弹出领取免费体验内容的对话框，用于监听对话框点击事件
	@Subscribe
	public void onGetFreeExperience(GetFreeExperienceEvent event) {
		// A successful free-experience claim marks the course as ordered, and on the first such
		// event refreshes the course list and player with the bought state.
		Log.d(TAG, "onGetFreeExperience=========event: " + CommonUtils.objectToJson(event));
		if (event != null && event.isSuccess() && mDetailsResult != null) {
			mIsOrder = true;
			if (!mIsBought) {
				mIsBought = true;
				if (mCourseView != null && mDetailsResult.getVideos() != null) {
					mCourseView.refreshData(isBought());
				}
				if (mPlayerContainerView != null) {
					mPlayerContainerView.setBoughtStatus(isBought());
				}
			}
		}
	}

	@Subscribe
	public void onBoughtEventListener(BoughtVipOrLessonEvent boughtevent) {
		// Type 2 re-checks the lesson in the paid list and type 1 re-checks bought VIPs; then the
		// bought icon and title are refreshed for all event types.
		Log.d(TAG, "onBoughtEventListenerinvalid------------------");
		if (boughtevent != null) {
			if (boughtevent.getmType() == 2) {
				if (mDetailsResult != null) {
					mIsLessonBuy = RefreshPaidListUits.isPaid(mDetailsResult.getId(),
							mDetailsResult.getVip_id());
					Log.d(TAG, "onBoughtEventListenerinvalid mIsFree:" + mIsFree + "     lesson is bought:"
							+ mIsLessonBuy);
				}
			} else if (boughtevent.getmType() == 1) {
				checkVipBoughtStatus();
			} else {
				Log.d(TAG, "onBoughtEventListener,other invalid bought event type");
			}
			setBoughtStatusIconVisible();
			setTitleShow();
		}
	}

	/**
	 * Truncation rewrites mTitle itself; repeated calls keep the same text, because a 16-character
	 * prefix of the shortened title plus "..." gives the same string.
	 */
	private void setTitleShow() {
		if (!TextUtils.isEmpty(mTitle)) {
			if (mTitle.length() > TITLE_MAX_LENGTH && mBoughtIconIv != null && mBoughtIconIv.getVisibility() == View.VISIBLE) {
				String s = mTitle.substring(0, TITLE_MAX_LENGTH);
				mTitle = s + "...";
			}
		}
		mTitleTv.setText(mTitle);
	}

	/**
	 * Recomputes mIsBought and picks the badge. A paid course shows the purchased badge when a
	 * lesson or VIP is bought, else the limited-free badge with its end date, else none; a free
	 * course shows limited-free or free. Sold-out replaces any of these.
	 */
	private void setBoughtStatusIconVisible() {
		Log.d(TAG, "setBoughtStatusIconVisible,mIsFree:" + mIsFree + "     lesson is bought:" + mIsLessonBuy
				+ "   mIsorder:" + mIsOrder + "  mISlimitfree:" + mIsLimitFree);
		Log.d(TAG, "setBoughtStatusIconVisible,mIsBoughtVip  ====  " + mIsBoughtVip + " msoldout :"
				+ mIsSoldOut);
		mIsBought = mIsOrder || mIsLessonBuy || mIsBoughtVip || mIsFree || mIsLimitFree;
		if (!mIsFree) {
			if (mIsBoughtVip || mIsLessonBuy) {
				mBoughtIconIv.setVisibility(View.VISIBLE);
				mBoughtIconIv.setImageResource(R.drawable.ic_purchase);
			} else if (mIsLimitFree) {
				Log.d(TAG, "limit free, limit end time is ===>" + mLimitFreeEndTime
						+ "  current time is ===> " + JniUtils.getNowInSeconds());
				mBoughtIconIv.setVisibility(View.VISIBLE);
				mBoughtIconIv.setImageResource(R.drawable.ic_free_limit);
				String s = JhxDateUtils.long2Date_YMD(mLimitFreeEndTime);
				mLimitTv.setText(String.format(getResources().getString(R.string.detail_limit_free), s));
			} else {
				mBoughtIconIv.setVisibility(View.GONE);
			}
		} else {
			if (mIsLimitFree) {
				Log.d(TAG, "limit free, limit end time is ===>" + mLimitFreeEndTime
						+ "  current time is ===> " + JniUtils.getNowInSeconds());
				mBoughtIconIv.setVisibility(View.VISIBLE);
				mBoughtIconIv.setImageResource(R.drawable.ic_free_limit);
				String s = JhxDateUtils.long2Date_YMD(mLimitFreeEndTime);
				mLimitTv.setText(String.format(getResources().getString(R.string.detail_limit_free), s));
			} else {
				mBoughtIconIv.setVisibility(View.VISIBLE);
				mBoughtIconIv.setImageResource(R.drawable.ic_free);
			}
		}
		// Checked last so the sold-out badge overrides every other state.
		if (mIsSoldOut) {
			mBoughtIconIv.setVisibility(View.VISIBLE);
			mBoughtIconIv.setImageResource(R.drawable.ic_sellout);
		}
	}

	/**
	 * Sets mIsBoughtVip when any VIP in the shared bought list appears among the course's channel
	 * ids; it never clears the flag.
	 */
	private void checkVipBoughtStatus() {
		if (mDetailsResult != null) {
			List<Integer> viplist = BaseApplication.sBoughtVipList;
			List<Integer> list = mDetailsResult.getChannel_ids();
			if (viplist != null && viplist.size() > 0) {
				if (list != null && list.size() > 0) {
					CommonUtils.objectToJson(list);
					Log.d(TAG, "some vips has bought buy user,bought vips size:" + viplist.size());
					for (int i = 0; i < viplist.size(); i++) {
						int vipid = viplist.get(i);
						for (int j = 0; j < list.size(); j++) {
							if (vipid == list.get(j)) {
								mIsBoughtVip = true;
								Log.d(TAG, "this detail belongs channelids has bought,id is:" + vipid);
								return;
							}
						}
					}
				}
			}
		}
	}

	@Subscribe
	public void onBuyVipListener(ChannelEvent channel) {
		// When a newly bought channel is one of this course's channels, this updates the shared
		// bought list, the flags and the button to "buy again". It also refreshes the course list
		// and player, and returns the page to the poster.
		if (channel != null && mDetailsResult != null) {
			int id = channel.getId();
			List<Integer> channelIds = mDetailsResult.getChannel_ids();
			if (channelIds != null && channelIds.size() > 0) {
				for (int i = 0; i < channelIds.size(); i++) {
					int tmp = channelIds.get(i);
					if (tmp == id) {
						Log.d(TAG,
								"devtrace,onBuyVipListener,this detail is bought success!!!!,the bought id is:"
										+ id);

						// Called before the flags below because it resets mTurnToVipId to -1; the
						// following line then sets it to the bought channel.
						managerBoughtVipdata(tmp);

						mIsBought = true;
						mIsBoughtVip = true;
						// Clears any end state, so a try-watch or no-trial state no longer blocks
						// play or diverts the full-screen button to purchase.
						mEndStatus = 0;

						mTurnToVipId = tmp;
						String s = BaseApplication.getInstace().getVipName(mTurnToVipId);
						Log.d(TAG, "BUY VIP " + s + "  success,change btn text");
						mBuyVipTv.setText(String.format(getResources().getString(R.string.buy_vip_again),
								s == null ? "" : s));
						if (mCourseView != null && mDetailsResult.getVideos() != null) {
							List<Videos> list = Arrays.asList(mDetailsResult.getVideos());
							mCourseView.setData(list, isBought(), true);
						}
						if (mPlayerContainerView != null) {
							mPlayerContainerView.setBoughtStatus(isBought());
						}
						onShowPoster(true, 1);
						break;
					}
				}
			} else {
				Log.d(TAG, "devtrace,onBuyVipListener,DATA has error ,detail belongs channel_ids is null");
			}
		} else {
			Log.d(TAG, "devtrace,onBuyVipListener,DATA has error ,detail is null channel is null");
		}
	}

	// 设置全屏或小窗播放
	private void setFullScreenPlay(boolean fullscreen) {
		// Records the mode first because dispatchKeyEvent and many callbacks read
		// mIsFullScreenPlayed; both branches dereference the player container, so it must already
		// exist.
		mIsFullScreenPlayed = fullscreen;
		if (fullscreen) {
			Log.d(TAG, "setFullScreenPlay(boolean fullscreen),full sceen played");
			mPosterIv.setVisibility(View.INVISIBLE);
			mPosterTipTv.setText("");
			setFullScreenLayout();
			mPlayerContainerView.setmIsFullScreen(true);
		} else {
			Log.d(TAG, "setFullScreenPlay(boolean fullscreen),not full screen played");
			setShotScreenLayout();
			mPlayerContainerView.setmIsFullScreen(false);
		}
	}

	/**
	 * The small window is 720 by 405 at a 90 by 90 offset, using dimension resources; the
	 * container is centred inside the frame.
	 */
	private void setShotScreenLayout() {
		int width = getResources().getDimensionPixelSize(R.dimen.dimen_720);
		int height = getResources().getDimensionPixelSize(R.dimen.dimen_405);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
		rl.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_90);
		rl.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_90);
		mPlayerFrameLayout.setLayoutParams(rl);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(width, height);
		fl.gravity = Gravity.CENTER;
		mPlayerContainerView.setLayoutParams(fl);
	}

	/**
	 * Full screen is 1920 by 1080 at the origin; any pending full-screen tip is hidden.
	 */
	private void setFullScreenLayout() {
		int width = getResources().getDimensionPixelSize(R.dimen.dimen_1920);
		int height = getResources().getDimensionPixelSize(R.dimen.dimen_1080);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
		rl.topMargin = 0;
		rl.leftMargin = 0;
		mPlayerFrameLayout.setLayoutParams(rl);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(width, height);
		fl.gravity = Gravity.CENTER;
		mPlayerContainerView.setLayoutParams(fl);

		mFullTipsTv.setVisibility(View.INVISIBLE);
	}

	private Bitmap getRootBitmap() {
		return mRootBitmap;

	}

	/**
	 * Skipped on low-memory configurations, leaving the bitmap null for the dialogs that use it.
	 */
	private void initRootBitmap() {
		if (!Utils.isLowMemoryConfiguration()) {
			mRootBitmap = Utils.getRootBitmap(this);

		}
	}

	/**
	 * Attaches focus, click and key listeners to the description, poster frame, like, full-screen,
	 * buy and collection controls. Most focus handlers scroll the page back to the top and resume
	 * a paused video.
	 */
	private void initListener() {
		mDescTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					managerLayoutUI();
					mDescTv.setTextColor(getResources().getColor(R.color.color_daffffff));
					mDescBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_frame_focused));
				} else {
					mDescTv.setTextColor(getResources().getColor(R.color.color_b3ffffff));
					mDescBg.setBackgroundDrawable(null);
				}
			}
		});
		mDescTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "DESCTV=====================");
				// The click opens the summary only while the view has focus; showDes makes the
				// view focusable only when the text was shortened.
				if (v.hasFocus()) {
					showSummaryDialog();
				}
			}
		});

		mFullPosterFl.setFocusable(true);
		mFullPosterFl.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mFullPosterFl.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_focus_poster));
					// Removing a pending hide message before posting a new one restarts the
					// six-second timer each time the poster gains focus.
					mHandler.removeMessages(MSG_DIMISS_TIPS);
					if (!mIsFullScreenPlayed) {
						mFullTipsTv.setVisibility(View.VISIBLE);
						managerLayoutUI();
						iFPauseToPlay();
					}
					Message msg = new Message();
					msg.what = MSG_DIMISS_TIPS;
					msg.obj = false;
					mHandler.sendMessageDelayed(msg, 6000);
				} else {
					mFullPosterFl.setBackgroundDrawable(null);
					mFullTipsTv.setVisibility(View.INVISIBLE);
				}
			}
		});

		mFullPosterFl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mFullPosterFl.hasFocus()) {
					mLastView = mFullPosterFl;
					// A sold-out course shows a toast and does nothing else; in end state 3 the
					// click goes to purchase instead of full-screen play.
					if (!onSoldOutReturn(true)) {
						if (mEndStatus == 3) {
							start2Buy();
						} else {
							mEndStatus = 0;
							mPosterIv.setVisibility(View.INVISIBLE);
							mPosterTipTv.setText("");
							setFullScreenPlay(true);
						}
						reportWindowFullScreenLog("229005");
					}
				}
			}
		});
		mFullPosterFl.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Right moves focus to the full-screen button and left is consumed, so focus
					// cannot leave the poster to the left.
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
						mFullScreenWatchll.requestFocus();
						return true;
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						return true;
					}
				}
				return false;
			}
		});
		// 点赞焦点处理
		mLikeLayout.setFocusable(true);
		mLikeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mLikeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_focused));
					managerLayoutUI();
					iFPauseToPlay();
				} else {
					mLikeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_normal));
				}
			}
		});

		mFullScreenWatchll.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {			
					managerLayoutUI();
					iFPauseToPlay();
				}
			}
		});

		mFullScreenWatchll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLastView = mFullScreenWatchll;
				if (!onSoldOutReturn(true)) {

					if (mEndStatus == 3) {
						start2Buy();
					} else {
						mEndStatus = 0;
						mPosterIv.setVisibility(View.INVISIBLE);
						mPosterTipTv.setText("");
						setFullScreenPlay(true);
					}
					reportWindowFullScreenLog("229003");
				}
			}
		});

		mBuyVipll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start2Buy();
			}
		});

		mBuyVipll.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					managerLayoutUI();
					iFPauseToPlay();
					mBuyVipll.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_focused));
				} else {
					if (mIsSoldOut) {
						mBuyVipll.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_notoptional));
					} else {
						mBuyVipll.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_normal));
					}
				}
			}
		});

		mCollectionll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				managerCollectedClickStatus();
			}
		});

		mLikeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				managerLikeStatus();
			}

		});

		mLikeLayout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consuming right stops focus moving past the like button.
				if (KeyEvent.ACTION_DOWN == event.getAction()) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						return true;
					}
				}
				return false;
			}

		});
	}

	/**
	 * Sold out blocks viewing unless the lesson itself was bought; a VIP or an order does not lift
	 * the block. The toast appears only when isshow is true.
	 */
	private boolean onSoldOutReturn(boolean isshow) {
		boolean isSoldOut = false;
		Log.d(TAG, "mIsSoldOut:" + mIsSoldOut + "  mIsOrder:" + mIsOrder);
		if (mIsSoldOut && !mIsLessonBuy) {
			if (isshow) {
				showToast(getResources().getString(R.string.detail_sold_out_not_watch), false);
			}
			isSoldOut = true;
		}
		return isSoldOut;
	}

	/**
	 * The dialog is built once with the summary text and root bitmap of the first call, then
	 * reused.
	 */
	private void showSummaryDialog() {
		if (mSummaryDialog == null) {
			mSummaryDialog = new SummaryDialog(this, 0, ary, getRootBitmap(), this);
		}
		mSummaryDialog.show();
	}

	private Toast mToast;

	/**
	 * Reuses one application-context toast, replacing its view on every call; the text box is
	 * sized from the text length.
	 */
	private void showToast(String text, boolean isLong) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int width = 1000;
		if (!TextUtils.isEmpty(text)) {
			// Width is 36 pixels per character plus 84. Example: 10 characters give 444 pixels;
			// null or empty text uses 1000.
			width = text.length() * 36 + 21 * 4;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, 130);
		View toastView = inflater.inflate(R.layout.toast, null);
		TextView tv = (TextView) toastView.findViewById(R.id.text_toast);
		tv.setLayoutParams(params);
		tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.toast_frame));
		tv.setPadding(21 * 2, 20 * 2, 21 * 2, 20 * 2);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
		tv.setText(text);
		if (mToast == null) {
			mToast = new Toast(BaseApplication.mContext);
		}
		if (isLong) {
			mToast.setDuration(Toast.LENGTH_LONG);
		} else {
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.setGravity(Gravity.CENTER_VERTICAL, 0, -201 * 2);
		mToast.setView(toastView);
		mToast.show();
	}

	/**
	 * Fetches whether the user collected this course and sets the collection icon and label; a
	 * failure shows the "collect" state.
	 */
	private void managerCollectionBtnDrawable() {
		Log.d(TAG, "managerCollectionBtnDrawable---------------");

		EduHttpDnsUtils.getInstance().getDetailCollectionStatus(mMediaId,
				new IHttpCallback<DetailCollectionStatus>() {

					@Override
					public void onSuccess(DetailCollectionStatus status) {
						Log.d(TAG, "getDetailCollectionStatus,onSuccess");
						if (status != null && status.isUser_collected()) {
							Log.d(TAG, "!!!!!,user collected this lesson!!!!");
							mUserCollected = status.isUser_collected();
						} else {
							mUserCollected = false;
						}
						if (mUserCollected) {
							mCollectionIv.setImageResource(R.drawable.icon_collection_selected);
							mCollectionTv.setText(getResources()
									.getString(R.string.detail_already_collect));
						} else {
							mCollectionTv.setText(getResources()
									.getString(R.string.collect));
							mCollectionIv
									.setImageResource(R.drawable.icon_collection_noselected);
						}
					}

					@Override
					public void onFailed(NetworkError error) {
						Log.d(TAG, "getDetailCollectionStatus,onFailed");
						if (error != null) {
							Log.w(TAG, "get collection status failed,faile message:"
									+ error.getMessage());
						}
						mCollectionTv.setText(getResources().getString(
								R.string.collect));
						mCollectionIv
								.setImageResource(R.drawable.icon_collection_noselected);
					}
				});
	}

	/**
	 * A like is counted once per media through the local vote database. A new like increments the
	 * shown count, records the vote locally and on the server, and plays a rising icon that is
	 * hidden after one second.
	 */
	private void managerLikeStatus() {
		if (mDbManager.isVoted(mMediaId)) {
			showToast(getResources().getString(R.string.detail_liked), false);
		} else {

			mVoteCount++;
			initVoteCout(mVoteCount);
			mDbManager.vote(mMediaId);
			EduHttpDnsUtils.getInstance().voteMedia(mMediaId);
			Uploadlog.uploadMediaVote(this, mMediaId);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.zambia_up_out);
			setHoverView(mLikeImg);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mLikedImageView.setVisibility(View.GONE);
				}
			}, 1 * 1000);
			mLikedImageView.startAnimation(animation);
			mLikeImg.setImageResource(R.drawable.icon_good_selected);
		}

	}

	/**
	 * Without a real login this records the intent to collect and opens login with request code
	 * 11; onSignInfoChanged calls this method again after sign-in. With a login it toggles the
	 * collection on the server.
	 */
	private void managerCollectedClickStatus() {
		Log.d(TAG, "colleced status is:" + mUserCollected);
		if (BaseApplication.getInstace().isRealLoginInEntry(getmContext())) {
			if (mDetailsResult != null) {
				final long httpBegintime = SystemClock.elapsedRealtime();
				if (mUserCollected) {
					List<Integer> list = new ArrayList<Integer>();
					// The media id must be numeric, because Integer.valueOf and Integer.parseInt
					// are applied to it.
					list.add(Integer.valueOf(mMediaId));
					EduHttpDnsUtils.getInstance().cancelCollectedCourse(this, list,
							new IHttpCallback<BasicInfo>() {

								@Override
								protected Object clone() throws CloneNotSupportedException {
									return super.clone();
								}

								@Override
								public void onSuccess(BasicInfo basicinfo) {
									if (basicinfo.isSuccess()) {
										final long finishtime = SystemClock.elapsedRealtime();
										mReportUtils.processLogReport("110", "071",
												"HttpDetailCancleCollection", "" + (finishtime - httpBegintime), "");
										BusProvider.getInstance().post(new CollectionChangeEvent());
										mUserCollected = false;
										mCollectionIv
												.setImageResource(R.drawable.icon_collection_noselected);
										mCollectionTv.setText(getResources().getString(
												R.string.collect));
										showToast(
												getResources()
														.getString(
																R.string.detail_cancle_collected_success),
												false);
									} else {
										showToast(getResources().getString(
												R.string.detail_cancle_collected_failed), false);
									}
								}

								@Override
								public void onFailed(NetworkError volleyError) {
									showToast(getResources().getString(
											R.string.detail_cancle_collected_failed), false);
									HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionExtraLogReport(EXCEPTION_REPORT_TAG, "128", "ClassDetail", "SetCancelCollectionsFailed", volleyError.toString(), volleyError.getMessage(),mMediaId, "", "", "");
								}
							});
				} else {
					HashMap<String, String> collectionLogMap = getCollectionLogMap();
					EduHttpDnsUtils.getInstance().collectCourse(DetailPlayActivity.this,
							Integer.parseInt(mMediaId), new IHttpCallback<BasicInfo>() {
								@Override
								public void onFailed(NetworkError volleyError) {
									showToast(getResources().getString(R.string.detail_collect_failed), false);
									HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionExtraLogReport(EXCEPTION_REPORT_TAG, "129", "ClassDetail", "SetCollectionsFailed", volleyError.toString(), volleyError.getMessage(), mMediaId, "", "", "");
								}

								@Override
								public void onSuccess(BasicInfo info) {
									final long finishtime = SystemClock.elapsedRealtime();
									mReportUtils.processLogReport(LOG_REPORT_TAG, "070", "HttpDetailCollection", "" + (finishtime - httpBegintime), "");
									if (info.isSuccess()) {
										BusProvider.getInstance().post(new CollectionChangeEvent());
										mUserCollected = true;
										Glide.with(getApplicationContext()).load(R.drawable.icon_collection_selected).into(mCollectionIv);
										mCollectionTv.setText(getResources().getString(R.string.detail_already_collect));
										showToast(getResources().getString(R.string.detail_collect_success), false);
									} else if (31 == info.getErrorcode()) {
										mUserCollected = true;
										Glide.with(getApplicationContext()).load(R.drawable.icon_collection_selected).into(mCollectionIv);
										mCollectionTv.setText(getResources().getString(R.string.detail_already_collect));
										showToast(getResources().getString(R.string.detail_collect_already_exist),false);
									} else {
										showToast(getResources().getString(R.string.detail_collect_failed),false);
									}
								}
							}, collectionLogMap == null ? new HashMap<>() : collectionLogMap);
				}
			}
		} else {
			isClickCollect = true;
			AccountUtil.startLoginActivity(this, Constants.accountType, 11);
		}
	}

	@Subscribe
	public void onSignInfoChanged(SignonInfoEvent event) {
		// Re-runs the pending collect only when the event carries sign-on info and the stored
		// sign-on flag is 0; the pending flag is cleared first, so it retries once.
		SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
		if (event.getSignonInfo() != null && signonInfo != null && signonInfo.getSignonFlag() == 0) {
			if (isClickCollect) {
				isClickCollect = false;
				managerCollectedClickStatus();
			}
		}

	}

	/**
	 * Places the overlay like icon at the target view's window position; the overlay's layout
	 * params must be RelativeLayout params for the cast.
	 */
	private void setHoverView(View v) {
		int[] locations = new int[2];
		v.getLocationInWindow(locations);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mLikedImageView
				.getLayoutParams();
		params2.leftMargin = locations[0];
		params2.topMargin = locations[1];
		mLikedImageView.setVisibility(View.VISIBLE);
		mLikedImageView.setLayoutParams(params2);
	}

	/**
	 * Formats the play count for display: below 100 as the float text such as "56.0", up to 10000
	 * in thousands, and above that in ten-thousands. Example: 2345 gives round(23.45) = 23, so
	 * "2.3千"; 5000 gives 5.0, shown as "5千"; 123456 gives 12.3, shown as "12.3万".
	 */
	private void initWatchCountView(float time) {
		String playTimes = "";
		if (time < 100) {
			playTimes = time + "";
		} else if (time <= 10000) {
			playTimes = "" + Math.round(time / 100) / 10.00;
			if (playTimes.substring(playTimes.indexOf(".") + 1).equals("0")) {
				playTimes = playTimes.substring(0, playTimes.indexOf("."));
			}
			playTimes = playTimes + "千";
		} else {
			playTimes = "" + Math.round(time / 1000) / 10.00;
			if (playTimes.substring(playTimes.indexOf(".") + 1).equals("0")) {
				playTimes = playTimes.substring(0, playTimes.indexOf("."));
			}
			playTimes = playTimes + "万";
		}

		mWatchCountTv.setText(playTimes);
	}

	/**
	 * Shows the course selector only when there is at least one episode, passing the current
	 * bought state so items can show it.
	 */
	private void initCourseViewVisible(DetailsPage result) {
		if (result != null && result.getVideos() != null && result.getVideos().length > 0) {
			Log.d(TAG, "devtrace initCourseViewVisible");
			mCourseView.setVisibility(View.VISIBLE);
			List<Videos> list = Arrays.asList(result.getVideos());
			mCourseView.setData(list, isBought(), true);
		} else {
			mCourseView.setVisibility(View.GONE);
		}
	}

	private boolean isBought() {
		return mIsBought;
	}

	// 详情页换行符控制
	private void showDes(String text, TextView tv) {
		// Normalises every line break to "\r\n", then estimates how much of a two-line,
		// 29-character box each line uses. When the text would overflow it is cut and the
		// check-all label is appended as a styled span, and the view becomes focusable so it can
		// open the full summary.
		if (!TextUtils.isEmpty(text)) {
			String lineStr = "hiEnter";
			String s = StringUtils.replaceEach(text, new String[] { "\r\n", "\n\r" }, new String[] {
					lineStr, lineStr });
			s = StringUtils.replaceEach(s, new String[] { "\r", "\n" }, new String[] { lineStr, lineStr });
			s = StringUtils.replaceEach(s, new String[] { lineStr }, new String[] { "\r\n" });
			int textOneLine = 29;
			int textMax = textOneLine * 2;
			boolean isNeedToCompute = true;
			int minus = 0;
			int length = 0;
			int head = 0;
			// For each line, the unused part of its 29-character row goes into minus, and length
			// is the padded end. Example: "abc\r\n..." has tail 3, so minus = 29 - 3 = 26, length
			// = 29, and the next line starts at 5.
			while (isNeedToCompute && length < textMax) {
				int tail = s.indexOf("\r\n", head);
				if (tail >= 0 && (tail + minus) <= textMax) {
					if (tail - head < textOneLine) {
						minus = minus + textOneLine - (tail - head);
					} else if (tail - head > textOneLine && tail - head < 58) {
						minus = minus + 58 - (tail - head);
					} else if (tail - head > 58 && tail - head < 87) {
						minus = minus + 87 - (tail - head);
					}
					length = tail + minus;
					head = tail + 2;
				} else {
					isNeedToCompute = false;
				}

			}

			// The cut point 58 - minus leaves room for the padding counted from short lines; text
			// within the limit is shown whole and made unfocusable.
			if (length > textMax || s.length() > textMax) {
				String localDes = s.substring(0, 58 - minus);
				tv.setText(getClickableSpan(localDes + getResources().getString(R.string.check_all), false));
				tv.setFocusable(true);
			} else {
				tv.setFocusable(false);
				tv.setText(s);
			}
		}
	}

	/**
	 * Colours and underlines the final four characters of the text, teal when focused and white
	 * otherwise.
	 */
	private SpannableString getClickableSpan(String srcText, boolean hasfocus) {
		SpannableString spanableInfo = new SpannableString(srcText);
		int start = spanableInfo.length() - 4;
		int end = spanableInfo.length();
		if (hasfocus) {
			spanableInfo.setSpan(new ForegroundColorSpan(0xFF00A9A7), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置文本的前景色为青色
		} else {
			spanableInfo.setSpan(new ForegroundColorSpan(0xFFFFFFFF), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置文本的前景色为白色
		}
		spanableInfo.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置下划线
		return spanableInfo;

	}

	/**
	 * Binds views and their listeners to this page, hides the content until data arrives, and sets
	 * the default poster and last-focused control. The outer layout is fixed at 1920 by 1800
	 * pixels.
	 */
	private void initUI() {

		mLimitTv = (TextView) findViewById(R.id.detail_limit_free_time);
		mDescBg = findViewById(R.id.detail_desc_bg);
		mBoughtIconIv = (ImageView) findViewById(R.id.detail_bought_icon);
		mPosterTipTv = (TextView) findViewById(R.id.detail_poster_tv);
		mPosterTipTv.setText("");
		mPosterTipTv.setFocusable(false);
		mBoughtIconIv.setVisibility(View.GONE);
		mDescBg.setBackgroundDrawable(null);
		mPlayerFrameLayout = (FrameLayout) findViewById(R.id.player_container);
		mFullPosterFl = (FrameLayout) findViewById(R.id.detail_poster_fl);
		mFullPosterFl.setBackgroundDrawable(null);
		mFullTipsTv = (TextView) findViewById(R.id.detail_full_tips_tv);
		mFullTipsTv.setVisibility(View.INVISIBLE);
		mOuterLayout = (RelativeLayout) findViewById(R.id.detail_outer_layout);
		mPosterIv = (EduImageView) findViewById(R.id.detail_poster_iv);
		mTitleTv = (TextView) findViewById(R.id.detail_title_tv);
		mWatchCountTv = (TextView) findViewById(R.id.detail_watch_count_tv);

		mCourseCountTv = (TextView) findViewById(R.id.detail_course_count_tv);
		mHotLineTv = (TextView) findViewById(R.id.detail_hot_line_title_tv);
		mDescTv = (TextView) findViewById(R.id.detail_desc_tv);
		mScrollLayout = (RelativeLayoutContainer) findViewById(R.id.detail_main_content_layout);
		mScrollLayout.setListener(this);
		mCourseView = (DetailCourseSelectorView) findViewById(R.id.detail_course_layout);
		mFullScreenWatchll = (LinearLayout) findViewById(R.id.detail_full_ll);
		mBuyVipll = (LinearLayout) findViewById(R.id.detail_buy_vip_ll);
		mBuyVipTv = (TextView) findViewById(R.id.detail_buy_vip_tv);
		mBuyVipTv.setText(String.format(getResources().getString(R.string.buy_vip), ""));
		mBuyVipImg = (ImageView) findViewById(R.id.detail_buy_vip_iv);
		mCollectionll = (LinearLayout) findViewById(R.id.detail_collection_ll);
		mCollectionIv = (ImageView) findViewById(R.id.detail_collection_iv);
		mCollectionTv = (TextView) findViewById(R.id.detail_collection_tv);
		mLikeLayout = (LinearLayout) findViewById(R.id.detail_like_outer_ll);
		mLikeImg = (ImageView) findViewById(R.id.detail_like_icon_iv);
		mLikeTextView = (TextView) findViewById(R.id.detail_like_count_tv);
		mLikedImageView = (ImageView) findViewById(R.id.zambia_icon);
		mRelativeMedias = (RelativeMediasView) findViewById(R.id.detail_relative_layout);
		mResourcesEntities = new LinkedList<DetailsPage.RelatedMediaEntity>();
		// 整体UI处理
		mOuterLayout.setLayoutParams(new FrameLayout.LayoutParams(1920, 1800));

		mRelativeMedias.setIDetailPageListener(this);
		mCourseView.setIDetailPageListener(this);
		mScrollLayout.setVisibility(View.GONE);
		mOuterLayout.setBackgroundResource(BaseApplication.sMainBg);
		mPosterIv.setImageResource(R.drawable.detail_poster_default);
		mLastView = mFullScreenWatchll;
		initLoaclKeyWord();
	}

	/**
	 * Registers local voice phrases for the buy and collect controls and voice tags for the
	 * full-screen and like controls. The fifth buy phrase is built from the button's current text,
	 * which is why it is called again after the button label changes.
	 */
	private void initLoaclKeyWord() {
		ArrayList<String> viplist = new ArrayList<String>();
		viplist.add("购买VIP");
		viplist.add("购买会员");
		viplist.add("开通会员");
		viplist.add("开通VIP");
		viplist.add(mBuyVipTv.getText().toString() + "vip");
		VoiceUtils.addLocalCmd(mBuyVipll, viplist, this);
		VoiceUtils.setVoiceTag(mFullScreenWatchll, "");

		ArrayList<String> list = new ArrayList<String>();
		list.add("收藏");
		list.add("取消收藏");
		VoiceUtils.addLocalCmd(mCollectionll, list, this);
		VoiceUtils.setVoiceTag(mLikeLayout, "点赞");
	}

	/**
	 * When no VIP is bought and the page was opened from one of the course's channels, this points
	 * purchase at that channel and labels the button with its name; then it refreshes the bought
	 * badge.
	 */
	private void managerBoughtStatus() {
		// 购买看全部按钮展示逻辑处理
		if (mDetailsResult != null) {
			Log.d(TAG, "managerBoughtStatus----------------------------------");
			List<Integer> channel_ids = mDetailsResult.getChannel_ids();
			if (!mIsBoughtVip && channel_ids != null && !channel_ids.isEmpty()) {
				for (int j = 0; j < channel_ids.size(); j++) {
					if (mFromChannelId == channel_ids.get(j)) {
						mTurnToVipId = mFromChannelId;
						String s = BaseApplication.getInstace().getVipName(mTurnToVipId);
						if (!TextUtils.isEmpty(s)) {
							mBuyVipTv.setText(String.format(getResources().getString(R.string.buy_vip), s));
						}
					}
				}
			}
			Log.d(TAG, "this detail belongs to a bought vip ,true or false:" + mIsBoughtVip);
			Log.d(TAG, "devtrace,mIsFree:" + mIsFree
					+ "  RefreshPaidListUits.isPaid(mDetailsResult.getId(), mDetailsResult.getVip_id()):"
					+ RefreshPaidListUits.isPaid(mDetailsResult.getId(), mDetailsResult.getVip_id())
					+ "  mIsBoughtVip" + mIsBoughtVip + "  mIsOrder" + mIsOrder);
			setBoughtStatusIconVisible();
		}
	}

	/**
	 * Recomputes VIP purchase state against the course's channel ids, adding id to the shared
	 * bought list first when it is not negative. A bought or expired VIP that equals the source
	 * channel becomes mTurnToVipId with a "buy again" label; otherwise the label names the source
	 * channel when the course belongs to it, or is blank.
	 */
	private void managerBoughtVipdata(int id) {
		Log.d(TAG, "managerBoughtVipdata,ID :" + id);
		mTurnToVipId = -1;
		if (mDetailsResult != null) {
			// 处理未过期的
			if (id > -1) {
				// The id is appended without a duplicate check, so the same channel can appear
				// more than once in the shared list.
				if (BaseApplication.sBoughtVipList == null) {
					BaseApplication.sBoughtVipList = new ArrayList<Integer>();
				}
				BaseApplication.sBoughtVipList.add(id);
			}
			mBoughtVipList = BaseApplication.sBoughtVipList;
			List<Integer> list = mDetailsResult.getChannel_ids();
			Log.d(TAG, "detail belongs list is ============="
					+ CommonUtils.objectToJson(list));
			Log.d(TAG, "the user bought vip list is  ============="
					+ CommonUtils.objectToJson(mBoughtVipList));
			// Recomputed from scratch on each call by the loops below.
			mIsbelong = false;
			if (mBoughtVipList != null && mBoughtVipList.size() > 0) {
				if (list != null && list.size() > 0) {
					CommonUtils.objectToJson(list);
					Log.d(TAG, "some vips has bought buy user,bought vips size:"
							+ mBoughtVipList.size());
					boughtLoop:
					for (int i = 0; i < mBoughtVipList.size(); i++) {
						int vipid = mBoughtVipList.get(i);
						for (int j = 0; j < list.size(); j++) {
							if (mFromChannelId == list.get(j)) {
								mIsbelong = true;
							}
							if (vipid == list.get(j)) {
								mIsBoughtVip = true;
								Log.d(TAG,
										"this detail belongs channelids has bought,id is:"
												+ vipid);
								// Matching the source channel itself takes priority: it sets the
								// renewal target and label and leaves both loops.
								if (mFromChannelId == vipid) {
									// 如果包括自己，取自己
									mTurnToVipId = vipid;
									String s = BaseApplication.getInstace()
											.getVipName(mTurnToVipId);
									Log.d(TAG,
											"this detail belongs to a bought vip ,the vipid is fromchannelid ,the vip id is:"
													+ mTurnToVipId
													+ "//////and vip name is:"
													+ s
													+ "  ///// mFromChannelId:"
													+ mFromChannelId);

									mBuyVipTv.setText(String.format(getResources()
											.getString(R.string.buy_vip_again), s == null ? ""
											: s));
									initLoaclKeyWord();
									break boughtLoop;
								}
							}
						}
						// Runs after every outer iteration without a source-channel match, so the
						// label keeps the result of the last bought VIP checked.
						if (mTurnToVipId == -1) {
							if (mIsbelong) {
								String s = BaseApplication.getInstace().getVipName(
										mFromChannelId);
								if (!TextUtils.isEmpty(s)) {
									mBuyVipTv.setText(String.format(
											getResources().getString(R.string.buy_vip), s));
								}
							} else {
								mBuyVipTv.setText(String.format(
										getResources().getString(R.string.buy_vip), ""));
							}
						}
					}
				}
			} else {
				Log.d(TAG, "user bought vip list is null");
				// With no bought VIPs, only channel membership is checked; a match also sets the
				// guide dialog's channel.
				if (list != null) {
					for (int j = 0; j < list.size(); j++) {
						if (mFromChannelId == list.get(j)) {
							mGuideDialogId = mFromChannelId;
							mIsbelong = true;
							String s = BaseApplication.getInstace().getVipName(mFromChannelId);
							if (!TextUtils.isEmpty(s)) {
								mBuyVipTv.setText(String.format(
										getResources().getString(R.string.buy_vip), s));
							}
						}
					}
				}
			}

			// 处理过期的
			List<Integer> overTimeList = BaseApplication.sOverTimeBoughtVipList;
			// Expired VIPs can set the renewal target and label like bought ones, but never set
			// mIsBoughtVip.
			if (overTimeList != null && overTimeList.size() > 0) {
				if (list != null && list.size() > 0) {
					Log.d(TAG, "overtime vips size:" + overTimeList.size());
					overTimeLoop:
					for (int i = 0; i < overTimeList.size(); i++) {
						int vipid = overTimeList.get(i);
						for (int j = 0; j < list.size(); j++) {
							if (mFromChannelId == list.get(j)) {
								mIsbelong = true;
							}
							if (vipid == list.get(j)) {
								Log.d(TAG,
										"this detail belongs overtime channelids ,id is:"
												+ vipid);
								if (mFromChannelId == vipid) {
									// 如果包括自己，取自己
									mTurnToVipId = vipid;
									String s = BaseApplication.getInstace()
											.getVipName(mTurnToVipId);
									Log.d(TAG,
											"this detail belongs to a overtime vip ,the overtime vipid is fromchannelid ,the vip id is:"
													+ mTurnToVipId
													+ "//////and vip name is:"
													+ s
													+ "  ///// mFromChannelId:"
													+ mFromChannelId);
									mBuyVipTv.setText(String.format(getResources()
											.getString(R.string.buy_vip_again), s == null ? ""
											: s));
									initLoaclKeyWord();
									break overTimeLoop;
								}
							}
						}

						if (mTurnToVipId == -1) {
							if (mIsbelong) {
								String s = BaseApplication.getInstace().getVipName(
										mFromChannelId);
								if (!TextUtils.isEmpty(s)) {
									mBuyVipTv.setText(String.format(
											getResources().getString(R.string.buy_vip), s));
								}
							} else {
								mBuyVipTv.setText(String.format(
										getResources().getString(R.string.buy_vip), ""));
							}
						}
					}
				}
			} else {
				Log.d(TAG, "user overtime bought vip list is null");
			}
			managerBoughtStatus();
		}
	}

	/**
	 * Derives the sold-out, single-lesson, free and lesson-bought flags from the details, then the
	 * VIP state. Sold out means vender_online is -1, single means is_series is 0, and any is_fee
	 * other than 1 counts as free.
	 */
	private void initVipData() {
		if (mDetailsResult != null) {
			mIsSoldOut = (mDetailsResult.getVender_online() == -1);
			Log.d(TAG, "mIsSoldOut:" + mIsSoldOut);
			mIsSingle = mDetailsResult.getIs_series() == 0; // 0为单课
			mIsFree = (1 != mDetailsResult.getIs_fee());
			mIsLessonBuy = RefreshPaidListUits.isPaid(mDetailsResult.getId(),
					mDetailsResult.getVip_id());
			Log.d(TAG, "mIsFree==>" + mIsFree + "     lesson is bought==>"
					+ mIsLessonBuy + "     mIsLimitFree==>" + mIsLimitFree
					+ "   mLimitFreeEndTime==>" + mLimitFreeEndTime);
			managerBoughtVipdata(-1);
		}
	}

	// 播放器UI Callback

	@Override
	public void playviewScroll() {
		// Waits 500 ms, giving the scroll animation time to move, before asking the player
		// container to lay out again.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Log.d(TAG, "devtrace ,requestlayout,playviewScroll-------DELAY 500MS-------");
				if (mPlayerContainerView != null) {
					mPlayerContainerView.playViewRequestLayut();
				}
			}
		}, 500);
	}

	public String getmCurrentQuality() {
		return mCurrentQuality;
	}

	public void setmCurrentQuality(String mCurrentQuality) {
		this.mCurrentQuality = mCurrentQuality;
	}

	/**
	 * Hands the selected episode to the player unless the course is sold out; the course list
	 * scrolls to the index in both cases.
	 */
	private void playVideos(int index) {
		Log.d(TAG, "devtrace playMoreVideos,index:" + index);
		if (!onSoldOutReturn(false)) {
			mPlayerContainerView.setData(mDetailsResult, index, isBought(), sourceTag, this,
					isDisplayTestQR, trailerPlayedPts);
		}
		// 底部选集滚动到当前试看位置
		scrollCourseView(index);
	}

	/**
	 * Shows the guide-to-buy dialog, type 1 when free-experience days are positive and 0
	 * otherwise; an existing dialog only has its type and channel updated.
	 */
	private void showWarningDialog() {
		try {
			int type = 0;
			if (BaseApplication.sFreeExperienceDays > 0) {
				type = 1;
			}
			if (mGuideBuyDialog == null) {
				mGuideBuyDialog = new GuideBuyDialog(this, 0, mGuideDialogId, this, getRootBitmap(),
						type);
			} else {
				mGuideBuyDialog.setmType(type, mGuideDialogId);
			}
			mGuideBuyDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 非全屏时滚动处理
	@Override
	public void scrollUI(int status) {
		// Scroll status 2 and 1 move the page down to fixed offsets, larger when there are more
		// than two episodes, and hide the player; any other status scrolls to the top and shows it
		// again. All scrolls take 500 ms.
		Log.d(TAG, "SCROLL!!!!!!!!!!!!!!!!!!!!STATUS: " + status);
		if (status == 2) {
			if (mDetailsResult != null && mDetailsResult.getVideos() != null) {
				int count = mDetailsResult.getVideos().length;
				managerPlayerVisible(false);
				if (count > 2) {
					mScrollLayout.smoothScrollTo(0, 531, 500);
				} else {
					mScrollLayout.smoothScrollTo(0, 351, 500);
				}
			}
		} else if (status == 1) {
			if (mDetailsResult != null && mDetailsResult.getVideos() != null) {
				int count = mDetailsResult.getVideos().length;
				managerPlayerVisible(false);
				if (count > 2) {
					mScrollLayout.smoothScrollTo(0, 221, 500);
				} else {
					mScrollLayout.smoothScrollTo(0, 41, 500);
				}
			}
		} else {
			mScrollLayout.smoothScrollTo(0, 0, 500);
			managerPlayerVisible(true);
		}
	}

	/**
	 * Hiding pauses playback, shows the upcoming poster and turns end state 0 or 2 into 4. Showing
	 * restores that state and, 500 ms later, resumes or restarts playback on short-screen devices,
	 * or shows the course poster elsewhere. Sold-out courses are left untouched.
	 */
	private void managerPlayerVisible(boolean visible) {
		Log.d(TAG, "managerPlayerVisible,mEndStatus:" + mEndStatus + "StatusManager.getStatus():"
				+ StatusManager.getStatus() + "  visible:" + visible);
		if (!onSoldOutReturn(false)) {
			if (visible) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mEndStatus != 1 && mEndStatus != 3) {
							if (CommonUtils.suportShortScreen()) {
								onShowPoster(false, 1);
								if (StatusManager.getStatus() == StatusManager.Status.PAUSE) {
									mPlayerContainerView.play();
								} else if (StatusManager.getStatus() == StatusManager.Status.END
										|| StatusManager.getStatus() == StatusManager.Status.IDLE
										|| StatusManager.getStatus() == StatusManager.Status.UNKOWN) {
									mPlayerContainerView.continuePlay(mCurrentQuality);
								}
							} else {
								onShowPoster(true, 1);
							}
						}
					}
				}, 500);
				// The restore happens at once, before the delayed runnable runs, so the runnable
				// sees 0 or 2 instead of 4.
				if (mEndStatus == 4) {
					if (StatusManager.getStatus() == StatusManager.Status.ERROR) {
						mEndStatus = 2;
					} else {
						mEndStatus = 0;
					}
				}
			} else {
				// Only playing, ad or paused states are paused; pausing an already paused player
				// is harmless.
				if (StatusManager.getStatus() == StatusManager.Status.PLAYING
						|| StatusManager.getStatus() == StatusManager.Status.PLAY_AD
						|| StatusManager.getStatus() == StatusManager.Status.PAUSE) {
					mPlayerContainerView.pause();
				}
				onShowPoster(true, 5);
				if (mEndStatus == 0 || mEndStatus == 2) {
					mEndStatus = 4;
				}
			}
		}
	}

	/**
	 * 底部组件UI交互
	 */
	@Override
	public void onItemClick(View v, List<Videos> videos, int position, boolean isActivity) {
		// Plays a tapped episode. Bought courses and episodes that allow a trial switch to it in
		// full screen. An unbought episode whose first play way is paid with zero free seconds
		// sets end state 3, shows the no-trial poster, releases the player and starts purchase.
		Log.d(TAG, "onItemClick------------------------");
		Log.d(TAG, "mIsBought:" + mIsBought + "  mvipbought:" + mIsBoughtVip + "  misorder:" + mIsOrder);
		if (!onSoldOutReturn(true)) {

			mEndStatus = 0;
			if (videos != null && position >= 0 && position < videos.size()) {
				if (isBought()) {

					if (isActivity) {
						mLastView = mCourseView;
					}
					setFullScreenPlay(true);
					if (mPlayerContainerView != null) {
						managerLayoutUI();
						mPlayerContainerView.switchCourse(videos.get(position), position, isActivity);
					}
					mPosterIv.setVisibility(View.INVISIBLE);
					mPosterTipTv.setText("");
				} else {
					Videos video = videos.get(position);
					if (video != null && video.getPlay_ways() != null && video.getPlay_ways().length > 0) {
						Play_ways way = video.getPlay_ways()[0];
						if (way != null) {
							// Only the first play way of the episode decides whether a trial is
							// allowed.
							if (way.getFee() == 1 && way.getFeeSeconds() == 0) {
								if (isActivity) {
									mLastView = mCourseView;
								}
								Log.d(TAG, "Fee ==1,not buy ,cannot trywatch,freeseconds = 0");// 不能试看，不能播放
								if (!this.isFinishing()) {
									mEndStatus = 3;
									onShowPoster(true, 4);
									if (mPlayerContainerView != null) {
										mPlayerContainerView.releasePlayer();
										mPlayerContainerView.setmTryWatchOrErrorReTry(true);
										mPlayerContainerView.scrollAllCourseView(position);
									}
									start2Buy();
								}
							} else { // 可以试看或者可以播放
								Log.d(TAG, "Fee ==1,not buy ,can trywatch 60s or all lesson");
								if (isActivity) {
									mLastView = mCourseView;
								}
								setFullScreenPlay(true);
								if (mPlayerContainerView != null) {
									managerLayoutUI();
									mPlayerContainerView.switchCourse(videos.get(position), position,
											isActivity);
								}
								mPosterIv.setVisibility(View.INVISIBLE);
								mPosterTipTv.setText("");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns to the small window first, then shows or hides the poster. Types 2 and 6 set end
	 * state 1, type 3 sets 2 with a network or player error tip, type 4 sets 3, type 5 shows the
	 * upcoming background, and other types load the course poster.
	 */
	@Override
	public void onShowPoster(boolean show, int type) {
		Log.d(TAG, "onShowPoster, show:" + show + "  type:" + type + "  mIsFullScreenPlayed:"
				+ mIsFullScreenPlayed);
		try {
			if (mIsFullScreenPlayed) {
				setFullScreenPlay(false);
			}
			if (!mIsFullScreenPlayed) {
				if (show) {
					mPosterIv.setVisibility(View.VISIBLE);
					mPosterTipTv.setVisibility(View.VISIBLE);
					if (type == 2) {
						mEndStatus = 1;
						Glide.with(this).load(R.drawable.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(mPosterIv);
						mPosterTipTv.setText(getString(R.string.detail_tip_limit));
					} else if (type == 3) {
						mEndStatus = 2;
						Glide.with(this).load(R.drawable.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(mPosterIv);
						if (!AndroidUtils.isNetworkAvailable(BaseApplication.getInstace())) {
							mPosterTipTv.setText(getResources().getString(R.string.detail_tip_net_error));
						} else {
							mPosterTipTv.setText(getResources().getString(R.string.detail_tip_player_error));
						}
					} else if (type == 4) {
						mEndStatus = 3;
						Glide.with(this).load(R.drawable.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(mPosterIv);
						mPosterTipTv.setText(getString(R.string.detail_tip_limit_zero));
					} else if (type == 5) {
						Glide.with(this).load(R.drawable.bg_upcoming).diskCacheStrategy(DiskCacheStrategy.ALL).into(mPosterIv);
						mPosterTipTv.setText("");
					} else if (type == 6) {
						mEndStatus = 1;
						Glide.with(this).load(R.drawable.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(mPosterIv);
						mPosterTipTv.setText(getResources().getString(R.string.detail_init_player_tips));
					} else {
						if (!isFinishing()) {
							if (StringUtils.isNotEmpty(mImageIconUrl)) {
								Log.d(TAG, "onShowPoster ,TO down load poster");
								Glide.with(this).load(mImageIconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(mPosterIv);
							}
						}
						mPosterTipTv.setText("");
					}
				} else {
					mPosterIv.setVisibility(View.INVISIBLE);
					mPosterTipTv.setText("");
				}
			} else {
				mPosterIv.setVisibility(View.INVISIBLE);
				mPosterTipTv.setText("");
			}
		} catch (Exception e) {
			Log.d(TAG, "onShowPoster, catch exception");
			e.printStackTrace();
		}
	}

	// UI Callback

	@Override
	public void pauseToPlay() {
		Log.d(TAG, "-----pauseToPlay()-------------------");
		if (mPlayerContainerView != null) {
			mPlayerContainerView.play();
		}
	}

	@Override
	public void pausePlayer() {
		Log.d(TAG, "-------pausePlayer()");
		if (mPlayerContainerView != null) {
			mPlayerContainerView.pause();
		}
	}

	/**
	 * Scrolls the course selector to pos when it is visible, and gives focus back to its item when
	 * the small window is showing and the course list was the last control used.
	 */
	@Override
	public void scrollCourseView(int pos) {
		Log.d(TAG, "scrollCourseView,POS:" + pos);
		if (mCourseView != null && mCourseView.getVisibility() == View.VISIBLE) {
			mCourseView.scrollRecylerView(pos);
			// ADD FOR PAUSE PAGE
			if (!mIsFullScreenPlayed && mLastView != null && mLastView.equals(mCourseView)) {
				Log.d(TAG, "scrollCourseView,mLastView.equals(mCourseView),mCourseView.setItemFocus()");
				mCourseView.setItemFocus();
			}
		}
	}

	@Override
	public void startToBuyVip() {
		start2Buy();
	}

	/**
	 * Restores focus to whichever of the full-screen button, poster frame or course list was
	 * recorded last; other views are ignored.
	 */
	@Override
	public void setLastFocus() {
		if (mLastView != null) {
			Log.d(TAG, "mLastView == mFullScreenWatchll:" + (mLastView == mFullScreenWatchll)
					+ "     mLastView == mFullPosterFl:" + (mLastView == mFullPosterFl)
					+ "     mLastView == mCourseView:" + (mLastView == mCourseView));
			if (mLastView == mFullScreenWatchll) {
				mFullScreenWatchll.requestFocus();
			} else if (mLastView == mFullPosterFl) {
				mFullPosterFl.requestFocus();
			} else if (mLastView == mCourseView) {
				mCourseView.setItemFocus();
			}
		}
	}

	/**
	 * Handles the end of a trial only for this page's player, found by comparing tags without
	 * case. It sets end state 1, shows the poster of the given type, and releases the player 100
	 * ms later. When the whole trial ended it also restores focus and, for paid courses, shows the
	 * buy guide.
	 */
	@Override
	public void tryWatchEnd(String tag, boolean isFullend, int type) {
		if (!TextUtils.isEmpty(tag)) {
			mEndStatus = 1;
			if (StringUtils.equalsIgnoreCase(sourceTag, tag)) {
				onShowPoster(true, type);
				Log.d(TAG, "devtrace tryWatchEnd  call back,is_fee: " + mDetailsResult.getIs_fee());
				if (mPlayerContainerView != null) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPlayerContainerView.releasePlayer();
						}
					}, 100);
				}
				if (isFullend) {
					setLastFocus();
					if (mDetailsResult.getIs_fee() != 0 && !this.isFinishing()) {
						showWarningDialog();
					}
				}
			}
		}
	}

	/**
	 * In end state 4 the page is scrolled away, so playback is paused instead of hiding the
	 * poster. Otherwise the poster is hidden, and the video is paused while the buy or summary
	 * dialog is open.
	 */
	@Override
	public void dismissPoster() {
		Log.d(TAG, "dismissPoster,mEndStatus: " + mEndStatus + " play status:" + StatusManager.getStatus());
		if (mEndStatus == 4) {
			if (mPlayerContainerView != null) {
				mPlayerContainerView.pause();
			}
		} else {
			if (mPosterIv != null) {
				mPosterIv.setVisibility(View.INVISIBLE);
				mPosterTipTv.setText("");
				if ((mBuyVipDialog != null && mBuyVipDialog.isShowing())
						|| (mSummaryDialog != null && mSummaryDialog.isShowing())) {
					Log.d(TAG, "dismissPoster,mBuyVipDialog or mSummaryDialog is Showing,so pause video");
					if (mPlayerContainerView != null) {
						mPlayerContainerView.pause();
					}
				}
			}
		}

	}

	// UI Callback end
	@Override
	public void showRemindDialog() {
		showRemindingDialog();
	}

	/**
	 * Announces a history change when the player allows it, recycles the root bitmap, destroys the
	 * player, closes and drops every dialog, and unregisters from the bus and the silo receiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "---------------------------ondestroy");
		isActivityResume = false;
		if (mPlayerContainerView != null && mPlayerContainerView.sendHistroyChangeEventEnable()) {
			HistoryChangeEvent event = new HistoryChangeEvent();
			BusProvider.getInstance().post(event);
		}
		if (mRootBitmap != null) {
			if (!mRootBitmap.isRecycled()) {
				mRootBitmap.recycle();
			}
			mRootBitmap = null;
		}
		if (mPlayerContainerView != null) {
			mPlayerContainerView.onDestroy();
		}
		if (mBuyVipDialog != null) {
			mBuyVipDialog.dismiss();
			mBuyVipDialog = null;
		}

		if (mGuideBuyDialog != null) {
			mGuideBuyDialog.dismiss();
			mGuideBuyDialog = null;
		}

		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog.recyleBitmap();
			mLoadingDialog = null;
		}

		if (mSummaryDialog != null) {
			mSummaryDialog.dismiss();
			mSummaryDialog = null;
		}
		// Unregistering here pairs with the registration in onCreate, so events stop reaching the
		// destroyed page.
		BusProvider.getInstance().unregister(this);
		mTimeToaste = null;
		mRemindDialog = null;
		try {
		unregisterReceiver(mReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private long paidListTime;

	/**
	 * Clears all pending handler work, closes reminders and the summary dialog, saves history and
	 * releases the player. Devices without short-screen playback then show the upcoming poster.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		isActivityResume = false;
		try {
			// Passing null removes every pending message and runnable, including delayed playback
			// resumes and the tip-hiding message.
			mHandler.removeCallbacksAndMessages(null);
			if (mTimeToaste != null) {
				mTimeToaste.cancel();
			}
			if (mRemindDialog != null) {
				mRemindDialog.dismiss();
			}
			if (mPlayerContainerView != null) {
				initPlayHistroy();
				Log.d(TAG, "---------------------------onstop,release player!!!");
				mPlayerContainerView.releasePlayer();
			}
			if (mSummaryDialog != null) {
				mSummaryDialog.dismiss();
				mSummaryDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!CommonUtils.suportShortScreen()) {
			onShowPoster(true, 5);
		}
		Log.d(TAG, "---------------------------onstop,isReleased:" + isReleased);
	}

	/**
	 * After the first resume, this restarts a released player unless the end state is 1, 3 or 4 or
	 * the course is sold out. Short-screen devices continue playback; others load the poster. The
	 * play-control receiver is registered on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "---------------------------onresume");
		StatusManager.Status s = StatusManager.getStatus();
		isActivityResume = true;
		if (!mIsFirstIn) {
			Log.d(TAG, "---------------------------onresume,from other app,silo or others,isbought:" + mIsBought + "   mEndStatus:" + mEndStatus + " isReleased:"
							+ isReleased);
			if (mEndStatus == 1 || mEndStatus == 3 || mEndStatus == 4) {
				Log.d(TAG,	"---------------------------onresume,from other app,silo or others,endstatus is limit ,so not try to play");
				return;
			}
			// Only a release marked by isReleased is resumed here, and the flag is cleared at once
			// so a second resume does not restart again.
			if (mPlayerContainerView != null && isReleased) {
				isReleased = false;
				if (!onSoldOutReturn(false)) {
					if (CommonUtils.suportShortScreen()) {
						mPosterIv.setVisibility(View.INVISIBLE);
						mPosterTipTv.setText("");
						Log.d(TAG, "---------------------------onresume，continuePlay");
						if ((s == StatusManager.Status.ERROR || s == StatusManager.Status.END)
								&& mEndStatus == 2) {
							mPlayerContainerView.continuePlay(mCurrentQuality);
						} else {
							mPlayerContainerView.continuePlay(mCurrentQuality);
						}
					} else {
						if (!isFinishing()) {
							if (StringUtils.isNotEmpty(mImageIconUrl)) {
								Log.d(TAG, "onShowPoster ,TO down load poster");

								Glide.with(this).load(mImageIconUrl)
										.error(R.drawable.bg_upcoming).diskCacheStrategy(DiskCacheStrategy.ALL).into(mPosterIv);
							}
						}
					}
				}
			}
		}
		mIsFirstIn = false;

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.booslink.playControl");
		registerReceiver(booslinkPlayControlReceiver, iFilter);
		Log.i("boosLink", " boosLink is register");
	}

	/**
	 * Shows the loading dialog, which later turns into the error or no-data view, then parses the
	 * intent, which starts the details request, and prepares the reminder dialog.
	 */
	private void onAfterResume() {
		mLoadingDialog = new CommonLoadingDialog(this);
		mLoadingDialog.show();
		initIntentDate(getIntent());
		initRemindDialog();
	}

	/**
	 * Returns the source media id and the original value from sLogMap under the keys srcmediaid
	 * and srcoriginal, using "" when either is missing; the map is empty when sLogMap is null.
	 */
	@Override
	public HashMap<String, String> getDetailSRCLogMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		if (sLogMap != null) {
			String srcoriginal = sLogMap.get("original");
			String srcmediaid = sLogMap.get("srcmediaid");
			if (srcmediaid == null) {
				srcmediaid = "";
			}
			map.put("srcmediaid", srcmediaid);
			if (srcoriginal == null) {
				srcoriginal = "";
			}
			map.put("srcoriginal", srcoriginal);
		} else {
			Log.d(TAG, "getDetailSRCLogMap has error ,slogmap is null");
		}
		return map;
	}

	/**
	 * Ignores empty values so the last known quality is kept for continuePlay.
	 */
	@Override
	public void syncQuality(String res) {
		Log.d(TAG, "syncQuality,res:" + res + " mCurrentQuality: " + mCurrentQuality);
		if (!TextUtils.isEmpty(res)) {
			mCurrentQuality = res;
		}
	}

	/**
	 * Dismisses the buy dialog after 200 ms.
	 */
	@Override
	public void delayDismissBuyVipDialog() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mBuyVipDialog != null) {
					mBuyVipDialog.dismiss();
				}
			}
		}, 200);
	}

	@Override
	public boolean isActivityResume() {
		return isActivityResume;
	}

	@Override
	public boolean focus2RelativeMedias() {
		boolean can = false;
		if (mRelativeMedias != null) {
			can = mRelativeMedias.canRequestFocus();
		}
		return can;
	}

	/**
	 * Marks the player as released so onResume or the silo receiver restarts it.
	 */
	@Override
	public void setRetryFlag() {
		Log.d(TAG, "setRetryFlag,set isReleased true");
		isReleased = true;
	}

	@Override
	public void dismissCourseView() {
		Log.d(TAG, "key , dismissCourseView---------");
		if (mPlayerContainerView != null) {
			mPlayerContainerView.disMissCourseView();
		}
	}

	// 返回全屏 点击全屏
	private void reportWindowFullScreenLog(String eventcode) {
		if (mPlayerContainerView != null) {
			mPlayerContainerView.reportWindowFullScreenLog(eventcode);
		}
	}

	private void reportToVipChooseDialog() {
		if (sLogMap != null) {
			Map<String, String> map = getDetailSRCLogMap();
			String eventCode = "209013";// 购买选择开通VIP弹窗
			String srceventcode = "207000";
			HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(srceventcode,
					eventCode, map);

		} else {
			Log.d(TAG, "reportToVipChooseDialog has error ,slogmap is null");
		}

	}

	/**
	 * Builds the detail request's log map: the media id, then all of sLogMap, then the system
	 * public parameters. Later putAll calls win on key clashes. An empty map is returned when
	 * sLogMap is null.
	 */
	private HashMap<String, String> getRequestDetailLogMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		if (sLogMap != null) {
			String srceventcode = sLogMap.get("srceventcode");
			String eventcode = sLogMap.get("eventcode");
			if (TextUtils.isEmpty(eventcode)) {
				eventcode = EVENT_CODE;
			}
			if (TextUtils.isEmpty(srceventcode)) {
				Log.d(TAG, "getRequestDetailLogMap,srceventcode ==NULL");
			}
			map.put("mediaid", mMediaId);
			map.putAll(sLogMap);
			Log.d(TAG, "map===1111111111111=====" + CommonUtils.objectToJson(map));
			map.putAll(HiSDKLogReport.getInstance(BaseApplication.getInstace()).getSysPublicParam(
					srceventcode, eventcode));
			Log.d(TAG, "map=====22222222222======" + CommonUtils.objectToJson(map));
		} else {
			Log.d(TAG, "getRequestDetailLogMap has error ,slogmap is null");
		}
		return map;
	}

	/**
	 * Same layering as getRequestDetailLogMap but with fixed source and event codes.
	 */
	private HashMap<String, String> getCollectionLogMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		if (sLogMap != null) {
			String srceventcode = "207000";
			String eventcode = "208003";
			map.put("mediaid", mMediaId);
			map.putAll(sLogMap);
			map.putAll(HiSDKLogReport.getInstance(BaseApplication.getInstace()).getSysPublicParam(
					srceventcode, eventcode));
		} else {
			Log.d(TAG, "getRequestDetailLogMap has error ,slogmap is null");
		}
		return map;
	}

	@Override
	public void cancelMessage() {
		super.cancelMessage();
	}

	@Override
	public String getVoiceEventKey() {
		return "";
	}

	/**
	 * Lists the voice phrases this page responds to; respondVoiceEventAction and respondPLayAction
	 * compare keywords against the same resources.
	 */
	@Override
	public List<String> getVoiceEventKeyList() {
		List<String> list = new ArrayList<String>();
		list.add(getString(R.string.see_all));
		list.add(getResources().getString(R.string.previous_lesson));
		list.add(getResources().getString(R.string.previous_lesson_one));
		list.add(getResources().getString(R.string.next_lesson));
		list.add(getResources().getString(R.string.next_lesson_one));
		list.add(getResources().getString(R.string.change_definition));
		list.add(getResources().getString(R.string.change_definition_one));
		list.add(getResources().getString(R.string.return_short_screen_one));
		list.add(getResources().getString(R.string.return_short_screen_two));
		list.add(getResources().getString(R.string.return_short_screen_three));
		list.add(getResources().getString(R.string.return_short_screen));
		list.add(getResources().getString(R.string.quality_very_highit));
		list.add(getResources().getString(R.string.quality_high_definition));
		list.add(getResources().getString(R.string.quality_standard_definition));
		list.add(getResources().getString(R.string.quality_1080p));
		list.add(getResources().getString(R.string.quality_4k));
		list.add(getResources().getString(R.string.back_to_window));
		list.add(getResources().getString(R.string.full_screen_play));
		return list;
	}

	/**
	 * Seeks back by the spoken seconds, or 30 s when none are positive, on the given main-thread
	 * handler. The log records the seconds used. Example: 15 s seeks back 15000 ms.
	 */
	@Override
	public boolean respondBackwardAction(VoiceMessage message, Handler mainThreadHandler) {
		StatusManager.Status s = StatusManager.getStatus();
		if (message != null) {
			final int paratime = message.getmParaTime();
			Log.d(TAG1, "respondBackwardAction,message is =========>" + message.toString() + "   StatusManager.Status is ===>" + s + "  paratime:" + paratime);
			if (mainThreadHandler != null) {
				mainThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mPlayerContainerView != null) {
							if (paratime > 0) {
								uploadPlayLog("229016", paratime + "", null, null);
								mPlayerContainerView.voiceSeek(false, paratime * 1000);

							} else {
								uploadPlayLog("229016", 30 + "", null, null);
								mPlayerContainerView.voiceSeek(false, DEFAULT_SEEK_TIME);
							}
						}

					}
				});

			}
		}
		// The base class still gets the message after the seek is posted.
		return super.respondBackwardAction(message, mainThreadHandler);
	}

	@Override
	public boolean respondForwardAction(VoiceMessage message, Handler mainThreadHandler) {
		StatusManager.Status s = StatusManager.getStatus();
		if (message != null) {
			final int paratime = message.getmParaTime();
			Log.d(TAG1, "respondForwardAction,message is =========>" + message.toString() + "   StatusManager.Status is ===>" + s + "  paratime:" + paratime);
			if (mainThreadHandler != null) {
				mainThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mPlayerContainerView != null) {
							if (paratime > 0) {
								uploadPlayLog("229015", paratime + "", null, null);
								mPlayerContainerView.voiceSeek(true, paratime * 1000);
							} else {
								uploadPlayLog("229015", 30 + "", null, null);
								mPlayerContainerView.voiceSeek(true, DEFAULT_SEEK_TIME);
							}
						}

					}
				});
			}
		}
		return super.respondForwardAction(message, mainThreadHandler);
	}

	/**
	 * Moves to the next episode, entering full screen first only when the next index is in range;
	 * returns true even when the message or handler is missing.
	 */
	@Override
	public boolean respondNextEpisodeAction(VoiceMessage message, Handler mainThreadHandler) {
		StatusManager.Status s = StatusManager.getStatus();
		if (message != null) {
			Log.d(TAG1, "respondNextEpisodeAction ,message is =========>" + message.toString() + "   StatusManager.Status is ===>" + s);
			managerLayoutUI();// 播放后收起信息栏

			uploadPlayLog("229019", null, null, null);
			if (mainThreadHandler != null) {
				mainThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mPlayerContainerView != null) {
							// The index is read when the runnable runs, so it reflects the episode
							// playing at that moment.
							if (!mIsFullScreenPlayed && hasNextVideo(mPlayerContainerView.getCurrentVideoIndex() + 1)) {
								setFullScreenPlay(true);
							}
							mPlayerContainerView.studyNextVideo(true);
						}
					} // end of run
				});// end of post message
			}// end of message handler not null
		}// end of message not null
		return true;
	}

	/**
	 * Same as the next-episode handler but for the previous index.
	 */
	@Override
	public boolean respondPreviousEpisodeAction(VoiceMessage message, Handler mainThreadHandler) {
		StatusManager.Status s = StatusManager.getStatus();
		if (message != null) {
			Log.d(TAG1, "respondPreviousEpisodeAction ,message is =========>" + message.toString() + "   StatusManager.Status is ===>" + s);
			managerLayoutUI(); // 播放后收起信息栏
			uploadPlayLog("229018", null, null, null);
			if (mainThreadHandler != null) {
				mainThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mPlayerContainerView != null) {
							if (!mIsFullScreenPlayed && hasNextVideo(mPlayerContainerView.getCurrentVideoIndex() - 1)) {
								setFullScreenPlay(true);
							}
							mPlayerContainerView.studyPreviousVideo();
						}
					}// end of run
				});// end of post messages
			}// end of handler not null
		}// end of message not nulll
		return true;
	}

	/**
	 * Triggers the buy button only for the four listed purchase phrases with the purchase action,
	 * and only in the small window; other messages return false.
	 */
	@Override
	public boolean respondPurchaseAction(VoiceMessage message, Handler mainThreadHandler) {
		if (message != null) {
			String keyWord = message.getmKeyword();
			String action = message.getmAction();
			if (!TextUtils.isEmpty(keyWord) && "购买".equals(action) && !mIsFullScreenPlayed) {
				if (keyWord.equals("购买VIP") || keyWord.equals("开通会员") || keyWord.equals("开通VIP")
						|| keyWord.equals("购买会员")) {
					mBuyVipll.requestFocus();
					mBuyVipll.performClick();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Jumps to the spoken position in seconds, converted to milliseconds.
	 */
	@Override
	public boolean respondSkipAction(final VoiceMessage message, Handler mainThreadHandler) {
		StatusManager.getStatus();
		if (message != null) {
			Log.d(TAG1, "respondSkipAction  message is =========>" + message.toString());
			if (mainThreadHandler != null) {
				mainThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mPlayerContainerView != null) {
							uploadPlayLog("229017", null, message.getmParaTime() + "", null);
							mPlayerContainerView.voiceSeekPosition(message.getmParaTime() * 1000);
						}

					}
				});
			}
		}
		return true;
	}

	/**
	 * The status is captured when the command arrives; the player is paused only if it was playing
	 * then.
	 */
	@Override
	public boolean respondPauseAction(VoiceMessage message, Handler mainThreadHandler) {
		final StatusManager.Status s = StatusManager.getStatus();
		if (message != null) {
			Log.d(TAG1, "respondPauseAction  message is =========>" + message.toString() + "   StatusManager.Status is ===>" + s);
			uploadPlayLog("229004", null, null, null);
			if (mainThreadHandler != null) {
				mainThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mPlayerContainerView != null) {
							if (StatusManager.Status.PLAYING == s) {
								mPlayerContainerView.pause();
							}
						}
					}
				});
			}
		}
		return true;
	}

	/**
	 * The check-all phrase opens the summary when the description is focusable. Otherwise the
	 * action depends on the status captured now: paused with an episode number plays that episode,
	 * paused without one resumes, and playing, buffering, seeking or preparing switch to the
	 * spoken episode. End, error or unknown switch with the final flag true.
	 */
	@Override
	public boolean respondPLayAction(final VoiceMessage message, Handler mainThreadHandler) {
		if (message != null) {
			if (getString(R.string.see_all).equals(message.getmKeyword())) {
				if (mDescTv.isFocusable()) {
					mDescTv.requestFocus();
					mDescTv.performClick();
				}
			} else {
				final StatusManager.Status s = StatusManager.getStatus();
				Log.d(TAG1, "respondPLayAction message is =========>" + message.toString() + "   StatusManager.Status is ===>" + s);
				if (mainThreadHandler != null) {
					mainThreadHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mPlayerContainerView != null) {
								if (StatusManager.Status.PAUSE == s) {
									if ((message.getmEpisodeIndex() - 1) >= 0) {
										int tmpindex = getVoiceIndex(message);
										Log.d(TAG1, "111getVoiceIndex is :" + tmpindex);
										if (hasNextVideo(tmpindex)) {
											setFullScreenPlay(true);
										}
										uploadPlayLog("229020", null, null, tmpindex + "");
										managerLayoutUI();
										mPlayerContainerView.studyVideoByVoiceWithIndex(tmpindex,
												message.getmParaTime() * 1000,false);
									} else {
										uploadPlayLog("229012", null, null, null);
										managerLayoutUI();
										dismissPoster();
										mPlayerContainerView.pauseToPlay();
										setLastFocus();
									}
								} else if (StatusManager.Status.PLAYING == s
										|| StatusManager.Status.BUFFERING == s
										|| StatusManager.Status.SEEKING == s
										|| StatusManager.Status.PREPARING == s) {
									int tmpindex = getVoiceIndex(message);
									Log.d(TAG1, "111getVoiceIndex is :" + tmpindex);
									if (hasNextVideo(tmpindex)) {
										setFullScreenPlay(true);
									}
									uploadPlayLog("229020", null, null, tmpindex + "");
									managerLayoutUI();
									mPlayerContainerView.studyVideoByVoiceWithIndex(tmpindex,
											message.getmParaTime() * 1000,false);
								} else {
									if (StatusManager.Status.END == s || StatusManager.Status.ERROR == s
											|| StatusManager.Status.UNKOWN == s) {
										int tmpindex = getVoiceIndex(message);
										Log.d(TAG1, "222getVoiceIndex is :" + tmpindex);
										if (hasNextVideo(tmpindex)) {
											setFullScreenPlay(true);
										}
										uploadPlayLog("229020", null, null, tmpindex + "");
										managerLayoutUI();
										mPlayerContainerView.studyVideoByVoiceWithIndex(tmpindex,
												message.getmParaTime() * 1000,true);
									}
								}
							}
						}
					});
				}
			}
		}
		return true;
	}

	// 获取语音的集数
	private int getVoiceIndex(VoiceMessage message) {
		// Turns the spoken one-based episode into a zero-based index. Example: episode 3 gives 2.
		// Without one, the "offset" field of the extra JSON is used the same way, so "5" gives 4
		// and "0" gives -1. Any failure falls back to 0.
		if (message != null) {
			int index = message.getmEpisodeIndex() - 1;

			if (index >= 0) {
				return index;
			} else {
				String param = message.getmExtraParams();
				try {
					JSONObject obj = new JSONObject(param);
					String indexStr = obj.getString("offset");
					if (!TextUtils.isEmpty(indexStr)) {
						index = Integer.parseInt(indexStr) - 1;
						return index;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	@Override
	public boolean respondReturnAction(VoiceMessage message, Handler mainThreadHandler) {
		if (message != null) {
			Log.d(TAG1, "respondReturnAction message is =========>" + message.toString());
		}
		return true;
	}

	/**
	 * Dispatches general voice keywords on the main thread: definition, check all, previous or
	 * next lesson, back to window, quality names and full-screen play; unknown keywords do
	 * nothing.
	 */
	@Override
	public boolean respondVoiceEventAction(VoiceMessage message, Handler mainThreadHandler) {
		if (message != null) {
			Log.d(TAG1, "respondVoiceEventAction message is =========>" + message.toString());
		}
		if (message == null || mainThreadHandler == null) {
			return true;
		}
		final String keyWord = message.getmKeyword();
		mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getResources().getString(R.string.change_definition_one).equals(keyWord)
						|| getResources().getString(R.string.change_definition).equals(keyWord)) {
					Log.d(TAG1, "get keyword :change definition-----------------------");
					if (mPlayerContainerView != null) {
						if (mIsFullScreenPlayed) {
							mPlayerContainerView.showDefinitionView();
						} else {
							showToast(
									getResources().getString(R.string.set_definition_permission),
									false);
						}
					}
				} else if (getString(R.string.see_all).equals(keyWord)) {
					if (mDescTv.isFocusable()) {
						mDescTv.requestFocus();
						mDescTv.performClick();
					}
				} else if (getResources().getString(R.string.previous_lesson_one).equals(keyWord)
						|| getResources().getString(R.string.previous_lesson).equals(keyWord)) {
					Log.d(TAG1, "get keyword :study previous video-------------------");
					managerLayoutUI();// 播放后收起信息栏
					uploadPlayLog("229018", null, null, null);
					if (mPlayerContainerView != null) {
						if (!mIsFullScreenPlayed
								&& hasNextVideo(mPlayerContainerView.getCurrentVideoIndex() - 1)) {
							setFullScreenPlay(true);
						}
						mPlayerContainerView.studyPreviousVideo();
					}
				} else if (getResources().getString(R.string.next_lesson_one).equals(keyWord)
						|| getResources().getString(R.string.next_lesson).equals(keyWord)) {
					Log.d(TAG1, "get keyword :study next video--------------------");
					managerLayoutUI();// 播放后收起信息栏
					uploadPlayLog("229019", null, null, null);
					if (mPlayerContainerView != null) {
						if (!mIsFullScreenPlayed
								&& hasNextVideo(mPlayerContainerView.getCurrentVideoIndex() + 1)) {
							setFullScreenPlay(true);
						}
						mPlayerContainerView.studyNextVideo(true);
					}
				} else if (getResources().getString(R.string.return_short_screen).equals(keyWord)
						|| getResources().getString(R.string.return_short_screen_one).equals(keyWord)
						|| getResources().getString(R.string.return_short_screen_two).equals(keyWord)
						|| getResources().getString(R.string.return_short_screen_three).equals(keyWord)
						|| getResources().getString(R.string.back_to_window).equals(keyWord)) {
					uploadPlayLog("229014", null, null, null);
					Log.d(TAG1, "get keyword :change short screen--------------------");
					setFullScreenPlay(false);
					setLastFocus();
				} else if (getResources().getString(R.string.quality_4k).equals(keyWord)
						|| getResources().getString(R.string.quality_1080p).equals(keyWord)
						|| getResources().getString(R.string.quality_high_definition).equals(keyWord)
						|| getResources().getString(R.string.quality_standard_definition).equals(keyWord)
						|| getResources().getString(R.string.quality_very_highit).equals(keyWord)) {
					// The spoken quality name is turned into the player's quality value before the
					// change is requested.
					String quality = CommonUtils.getIntegerQualityByDefinitionName(keyWord);
					Log.d(TAG1, "get keyword :set definiation-------------------keyWord:" + keyWord
							+ "   quality: " + quality);
					if (mPlayerContainerView != null) {
						mPlayerContainerView.resolutionChangedByVoice(quality);
					}
				} else if (getResources().getString(R.string.full_screen_play).equals(keyWord)) {
					if (!mIsFullScreenPlayed) {
						mFullScreenWatchll.requestFocus();
						mFullScreenWatchll.performClick();
						uploadPlayLog("229003", null, null, null);
					}
				}
			}
		});
		return true;
	}

	/**
	 * True only for an index inside the episode array, from 0 to length minus 1; used to decide
	 * whether to enter full screen before a switch.
	 */
	private boolean hasNextVideo(int index) {
		if (mDetailsResult != null && mDetailsResult.getVideos() != null
				&& mDetailsResult.getVideos().length > 0
				&& index < mDetailsResult.getVideos().length
				&& index >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Without a player container the video and vendor ids are reported as "-1". Empty interval,
	 * locatetime and episode values are left out, and the channel and
	 * limit-free fields are added only for 229003, 229004 and 229012.
	 */
	private void uploadPlayLog(String eventCode, String interval, String locatetime, String episode) {
		Map<String, String> logMap = new HashMap<String, String>();
		VideoInfo videoInfo = mPlayerContainerView != null ? mPlayerContainerView.getmVideoInfo() : null;
		if (!TextUtils.isEmpty(interval)) {
			logMap.put("interval", interval);
		}
		if (!TextUtils.isEmpty(locatetime)) {
			logMap.put("locatetime", locatetime);
		}
		if (!TextUtils.isEmpty(episode)) {
			logMap.put("episode", episode);
		}
		if (eventCode.equals("229003")
				|| eventCode.equals("229004")
				|| eventCode.equals("229012") ){
			logMap.put("channelid", ""+BaseApplication.currentChannelID);
			logMap.put("isfreetime", mIsLimitFree ? "1" : "0");
		}

		logMap.put("videoid", videoInfo != null ? videoInfo.getEpisodeId() : "-1");
		logMap.put("srcpackagename", "com.keylab.speech.core.vidaa");
		logMap.put("vendorid", videoInfo != null ? videoInfo.getVendorId() : "-1");
		logMap.put("mediaid", mMediaId);
		HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(
				"233000", eventCode, logMap);
	}

	// 语音搜索展开区域处理
	private void managerLayoutUI() {
		// Scrolls to the top so the player is visible again, and restores end state 4 to 2 after a
		// player error or to 0 otherwise.
		mScrollLayout.smoothScrollTo(0, 0, 500);
		if (mEndStatus == 4) {
			if (StatusManager.getStatus() == StatusManager.Status.ERROR) {
				mEndStatus = 2;
			} else {
				mEndStatus = 0;
			}
		}
	}

	// 视频暂停时恢复播放，焦点移到底部或简介时调用
	private void iFPauseToPlay() {
		// Resumes only a paused video and hides the poster first; other states are left alone.
		if (StatusManager.getStatus() == StatusManager.Status.PAUSE) {
			if (mPlayerContainerView != null) {
				mPosterIv.setVisibility(View.INVISIBLE);
				mPosterTipTv.setText("");
				mPlayerContainerView.pauseToPlay();
			}
		}
	}

	// 处理外部播放控制广播
	private void playControl(String action, int paral) {
		// Maps the broadcast action codes to player actions. "0" and "7" click the full-screen
		// button, "1" pauses only while playing, "2" and "3" seek forward and back, and "4" and
		// "5" go to the next episode. "6" opens the definition view in full screen, "8" returns to
		// the small window, and a null or unknown code does nothing.
		Log.i("boosLink", "actionName is :" + action);
		if (action == null) {
			return;
		}
		// For "2" and "3" paral is in seconds; zero or less falls back to the 30 s step.
		switch (action) {
		case "0":
			if (!mIsFullScreenPlayed) {
				mFullScreenWatchll.requestFocus();
				mFullScreenWatchll.performClick();
				uploadPlayLog("229003", null, null, null);
			} else {
				mFullScreenWatchll.performClick();
			}
			break;
		case "1":
			if (mPlayerContainerView != null && StatusManager.Status.PLAYING == StatusManager.getStatus()) {
				mPlayerContainerView.pause();
			}
			break;
		case "2":
			if (mPlayerContainerView != null) {
				if (paral > 0) {
					uploadPlayLog("229015", paral + "", null, null);
					mPlayerContainerView.voiceSeek(true, paral * 1000);
				} else {
					uploadPlayLog("229015", 30 + "", null, null);
					mPlayerContainerView.voiceSeek(true, DEFAULT_SEEK_TIME);
				}
			}
			break;
		case "3":
			if (mPlayerContainerView != null) {
				if (paral > 0) {
					uploadPlayLog("229016", paral + "", null, null);
					mPlayerContainerView.voiceSeek(false, paral * 1000);
				} else {
					uploadPlayLog("229016", 30 + "", null, null);
					mPlayerContainerView.voiceSeek(false, DEFAULT_SEEK_TIME);
				}
			}
			break;
		case "4":
			Log.d(TAG1, "get keyword :study next video--------------------");
			managerLayoutUI();
			uploadPlayLog("229019", null, null, null);
			if (mPlayerContainerView != null) {
				if (!mIsFullScreenPlayed && hasNextVideo(mPlayerContainerView.getCurrentVideoIndex() + 1)) {
					setFullScreenPlay(true);
				}
				mPlayerContainerView.studyNextVideo(true);
			}
			break;
		case "5":
			managerLayoutUI();
			uploadPlayLog("229019", null, null, null);
			if (mPlayerContainerView != null) {
				if (!mIsFullScreenPlayed && hasNextVideo(mPlayerContainerView.getCurrentVideoIndex() + 1)) {
					setFullScreenPlay(true);
				}
				mPlayerContainerView.studyNextVideo(true);
			}
			break;
		case "6":
			if (mPlayerContainerView != null) {
				if (mIsFullScreenPlayed) {
					mPlayerContainerView.showDefinitionView();
				} else {
					showToast(getResources().getString(R.string.set_definition_permission), false);
				}
			}
			break;
		case "7":
			if (!mIsFullScreenPlayed) {
				mFullScreenWatchll.requestFocus();
				mFullScreenWatchll.performClick();
				uploadPlayLog("229003", null, null, null);
			}
			break;
		case "8":
			setFullScreenPlay(false);
			setLastFocus();
			break;
		default:
			break;
		}
	}

	/**
	 * Reacts to silo changes on the device models that CheckTVType reports (the OTA check alone
	 * does not qualify). Switching to one of the two named silos restarts a released player on
	 * short-screen devices when the page is resumed and no end state blocks it; any other silo
	 * releases the player and marks isReleased.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent!=null){
				Log.i(TAG,"silo receiver,DetailPlayActivity mreceiver:"+intent.getAction());
			}

			boolean isVidda1 = CheckTVType.isVidda1();
			boolean isVidda2 = CheckTVType.isVidda2();
			boolean isVidda3 = CheckTVType.isVidda3();
			boolean isVidda35= CheckTVType.isVidda35();
			boolean isVidda3ota = CheckTVType.isVidda3OTA();

			Log.d(TAG, "silo receiver,"+"VIDDA 1: " + isVidda1);
			Log.d(TAG, "silo receiver,"+"VIDDA 2: " + isVidda2);
			Log.d(TAG, "silo receiver,"+"VIDDA 3: " + isVidda3);
			Log.d(TAG, "silo receiver,"+"VIDDA 3OTA: " + isVidda3ota);
			Log.d(TAG, "silo receiver,"+"VIDDA 3.5 :" + isVidda35);

			if (intent.getAction().equals("com.fenmevik.tv.systemui.SILO_CHANGED") || intent.getAction().equals("com.fenmevik.tv.policy.SILO_SWITCH_EVENT")) {
				if (isVidda1 || isVidda2 || isVidda3 || isVidda35) {
					try {
						String currentSiloNamme =null;
						try {
							if (isVidda3ota) {
								currentSiloNamme = intent.getStringExtra("fenmevik_current_silo");
							} else {
								currentSiloNamme = intent.getStringExtra("fenmevik_current_silo");
							}
						}catch (Exception e){
							e.printStackTrace();
							Log.d(TAG, "get silo name fialed");
						}
						Log.d(TAG, "currentSiloNamme  :" + currentSiloNamme);

						if (!TextUtils.isEmpty(currentSiloNamme)){
							if ("Education".equals(currentSiloNamme) || "AppCenter".equals(currentSiloNamme)) {
								Log.d(TAG, "---------------------------silo receiver,from other app,silo ,isbought:"+ mIsBought + "   mEndStatus:" + mEndStatus+" isReleased:"+isReleased);
								// End states 1 to 4 leave playback stopped; here an error state
								// also blocks the restart.
								if (mEndStatus == 1 || mEndStatus == 2 || mEndStatus == 3 || mEndStatus == 4) {
									Log.d(TAG, "---------------------------silo receiver,from other app,silo,endstatus is limit or error ,so not try to play");

								}else{
									Log.i(TAG,"isActivityResume:"+ isActivityResume);
									// Restarts only when this page is resumed and was released by
									// an earlier silo switch, clearing the flag first.
									if(isActivityResume && isReleased){
										isReleased = false;
										if (!onSoldOutReturn(false) && CommonUtils.suportShortScreen()){
											mPosterIv.setVisibility(View.INVISIBLE);
											mPosterTipTv.setText("");
											Log.d(TAG, "---------------------------silo receiver，continuePlay");
											mPlayerContainerView.continuePlay(mCurrentQuality);
										}
									}
								}
							} else {
								try {
								if (mPlayerContainerView != null) {
									isReleased = true;
									Log.d(TAG, "---------------------------silo receiver，release player");
										mPlayerContainerView.releasePlayer();
								}
								}catch (Exception e) {
									Log.d(TAG, "---------------------------silo receiver，release player,catch exception");
									e.printStackTrace();
								}
							}
						} else {
							Log.w(TAG,"---------------------------silo name get has error");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					catch (NoClassDefFoundError error) {
					    Log.d(TAG, "onReceive ===>: error.toString()");
					    error.printStackTrace();
				    }
				}
			}
		}
	};


}
