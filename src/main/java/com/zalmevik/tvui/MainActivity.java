/*
 * Builds and runs the main screen of a TV video app: rows of poster tiles built from server master
 * views, plus a watch-history row read from the local database and a purchased row loaded from the
 * server. onCreate restores app-wide state from a saved bundle, builds verticalItems with
 * fetchVerticalItems and hands them to VerticalListView. Later refreshes come from four places: a
 * daily timer that sets isRefreshData for onResume to act on, a channel-change broadcast that
 * calls refreshMain, sign-on events that call refreshPaidList, and refreshHistoryRow. First-run
 * guide images and the exit dialog are driven by dispatchKeyEvent, and the handler carries results
 * from background threads back to the UI.
 */
package com.zalmevik.tvui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.BaseFragmentActivity;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hicloud.edca.util.GetDeviceConfig;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hitv.das.DataReportReceiver;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.sdk.domain.Category_ids;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.domain.Fee;
import com.zalmevik.sdk.domain.FilterCell;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.MasterViewNew;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.Pics;
import com.zalmevik.sdk.domain.TilesNew;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.DbManager;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.zalmevik.tvui.bean.HorizontalItem;
import com.zalmevik.tvui.bean.VerticalItem;
import com.zalmevik.tvui.listeners.OnHorizontalItemClickListener;
import com.zalmevik.tvui.utils.Blur;
import com.zalmevik.tvui.utils.HorizontalItemType;
import com.zalmevik.tvui.utils.Utils;
import com.zalmevik.tvui.view.FooterView;
import com.zalmevik.tvui.view.VerticalListView;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements FooterView.LoginListener so the footer can ask this activity to open the sign-on
 * screen through login().
 */
public class MainActivity extends BaseFragmentActivity implements FooterView.LoginListener {


	/**
	 * Row list view; it is given the shared verticalItems list and redrawn with refreshView after
	 * each rebuild.
	 */
	private VerticalListView mainPlv;
	private DbManager mDbManager;
	/**
	 * Play history read from the local database; fetchVerticalItems calls size() on it, so it must
	 * be loaded before the rows are built.
	 */
	private List<MediaInfo> mPlayHistoryList;
	private ImageView mCourseGuideIv;
	// 播放历史、已购数据所在行
	private int historyRowPos = -1;
	private int paidRowPos = -1;
	/**
	 * Default titles that fetchVerticalItems replaces with the server titles; they are also used
	 * to find these rows in verticalItems by title.
	 */
	private String historyRowTitle = "观看历史";
	private String paidRowTitle = "已购";
	private Bitmap mGuideBitmap;
	private SharedPreferences.Editor mRoleGuideEditor;

	/**
	 * Static flag that is true from onCreate until onDestroy, so other code can tell whether this
	 * screen exists.
	 */
	public static boolean isrunning = false;
	private Dialog loadingDialog;

	private SharedPreferences.Editor mEditor;

	private ArrayList<FilterCell> filters;

	private Dialog mExitDialog;
	private Bitmap mRootBitmap;
	private ImageView  mBgImageView;

	/**
	 * Message codes that the handler switches on.
	 */
	private static final int MSG_DISMISS_LOADING_DIALOG = 1001;
	private static final int MSG_REFRESH_COUPONS_DOT = 1000;
	private ImageView mMobileGuideIv;
	private DataReportReceiver mDataReportReceiver;

	protected static final String TAG = "MainActivity";

	private static final String GUIDE_2_7_7 = "GUIDE_2_7_7";
	/**
	 * Static, and filled in place by fetchVerticalItems, so the list view and click listener keep
	 * seeing the same list object after each rebuild.
	 */
	public static List<VerticalItem> verticalItems;
	/**
	 * Time of the last purchased-list refresh this screen applied; onResume refetches while it is
	 * behind BaseApplication.paidListRefreshTime.
	 */
	private long paidListTime;
	private ChangeRuleReceiver mChangeRuleReceiver;
	private ArrayList<Category_ids> mCategoryIds;
	/**
	 * Timer period in milliseconds: 86,400,000 ms = 24 × 60 × 60 × 1000, so the refresh task first
	 * runs one day after onCreate and then once a day.
	 */
	private static final long TIMER_DELAY = 86400000l ;

	private final Timer timer = new Timer();
	private TimerTask task ;
	/**
	 * Set by the timer task after new master views are stored; onResume clears it and rebuilds the
	 * rows, so the rebuild happens on the UI thread the next time the screen is resumed.
	 */
	private boolean isRefreshData = false;
	/**
	 * Runs on a worker thread started by refreshCouponsCount, because getCouponCount is called
	 * synchronously. The count goes to the handler, so the coupon dot is updated on the thread
	 * that owns the views.
	 */
	private Runnable refreshCouponsCountRunnable = new Runnable() {

		@Override
		public void run() {
			HiSDKInfo sdkInfo = new HiSDKInfo();
			HiCloudAccountService hiCloudAccountService = HiCloudServiceFactory
					.getHiCloudAccountService(sdkInfo);
			HashMap<String, String> params = new HashMap<>();
			// The token and customer id are read from the current sign-on info;
			// refreshCouponsCount starts this only when that info exists with flag 0.
			params.put("accessToken", BaseApplication.getInstace()
					.getmSignonInfo().getToken());
			params.put("customerid",
					BaseApplication.getInstace().getmSignonInfo()
							.getCustomerId() + "");
			int newCount = hiCloudAccountService.getCouponCount(
					MainActivity.this, params);
			Message msg = new Message();
			msg.what = MSG_REFRESH_COUPONS_DOT;
			Bundle data = new Bundle();
			data.putInt("new_coupons_count", newCount);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	};


	/**
	 * Created during construction on the main thread, so messages from worker threads and delayed
	 * messages are handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_REFRESH_COUPONS_DOT:
					Bundle data = msg.getData();
					mainPlv.setCouponsDotVisible(data
							.getInt("new_coupons_count"));
					break;
				case MSG_DISMISS_LOADING_DIALOG:
					// The dialog may already have been closed by the back key or by the error path
					// of refreshMain, so this dismisses it only while it is showing.
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					break;
				default:
					break;
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores app-wide statics before the rows are built, because fetchVerticalItems reads
		// BaseApplication.masterViewTitleNew.
		if (savedInstanceState != null) {
			reductionData(savedInstanceState);
		}

		setContentView(R.layout.activity_main);

		// Registers with the event bus so singonInfoChanged receives sign-on events; onDestroy
		// unregisters.
		BusProvider.getInstance().register(this);

		// -1 is below any non-negative paidListRefreshTime, so the first onResume loads the
		// purchased list.
		paidListTime = -1;
		isrunning = true;
		mBgImageView = (ImageView) findViewById(R.id.main_layout_background);

		mBgImageView.setBackgroundResource(BaseApplication.sMainBg);
		mDbManager = BaseApplication.mDbManager;
		mPlayHistoryList = mDbManager.getPlayHistory();

		mCourseGuideIv = (ImageView) findViewById(R.id.course_guide_iv);
		mMobileGuideIv = (ImageView) findViewById(R.id.mobile_guide_iv);

		SharedPreferences guidePreferences = this.getSharedPreferences(
				GUIDE_2_7_7, Context.MODE_PRIVATE);
		// The flag is true until the user has clicked through both guide images; dispatchKeyEvent
		// then writes false.
		boolean isFirstRun = guidePreferences.getBoolean("isFirstRun", true);
		VodLog.i(TAG, "isFirstRun=" + isFirstRun);
		mRoleGuideEditor = guidePreferences.edit();
		if (isFirstRun) {
			mGuideBitmap = Utils.getImageFromResource(R.drawable.course_guide,
					this);
			if (mGuideBitmap != null && !mGuideBitmap.isRecycled()) {
				mCourseGuideIv.setImageBitmap(mGuideBitmap);
			}
			mCourseGuideIv.setVisibility(View.VISIBLE);
		} else {
			mCourseGuideIv.setVisibility(View.GONE);
		}

		// The list must exist before fetchVerticalItems clears and fills it, and before it is
		// handed to the list view.
		verticalItems = new ArrayList<VerticalItem>();
		fetchVerticalItems(); // 为verticalItems赋值
		mainPlv = (VerticalListView) findViewById(R.id.mvl);
		mainPlv.setItems(verticalItems, new OnHorizontalItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parentView, View view,
									int verticalPosition, int horizontalPosition) {
				// Clicks do nothing until master views have loaded.
				if (BaseApplication.masterViewTitleNew != null
						&& BaseApplication.masterViewTitleNew.size() > 0) {
					// The click gives positions in the displayed rows, which index verticalItems
					// directly rather than the master-view list.
					VerticalItem vItem = verticalItems.get(verticalPosition);
					int nId = vItem.getNavigationId();
					HorizontalItem hItem = vItem.getHorizontalItems().get(
							horizontalPosition);
					FacetNew facet = hItem.getFacet();

					GetInItDataUtil.targetNewUIActivityByTypeCode(
							MainActivity.this, facet, horizontalPosition,
							vItem.getIndex(), hItem.getIndex(), nId);

					// The click log uses the clicked row's navigation id and the item's facet,
					// which is the first facet of its tile.
					if (facet != null) {
						Uploadlog.uploadColumnClick(MainActivity.this,
								nId, verticalPosition,
								horizontalPosition,
								facet.getTypeCode(),
								facet.getId());
					}
				}
			}
		});
		// The first draw uses whatever master views are available at creation; refreshMain and
		// onResume rebuild later.
		mainPlv.refreshView();

		loadMainImage();

		loadingDialog = new Dialog(MainActivity.this,
				R.style.fullscreen_loading_dialog);
		loadingDialog.setContentView(R.layout.category_loading_dialog);
		FrameLayout mLayout = (FrameLayout) loadingDialog
				.findViewById(R.id.loading_layout);
		// The loading dialog uses the same background resource as the main screen, so showing it
		// does not change the look.
		mLayout.setBackgroundResource(BaseApplication.sMainBg);

		mChangeRuleReceiver = new ChangeRuleReceiver();
		IntentFilter filter = new IntentFilter();
		// Channel-change broadcasts go to ChangeRuleReceiver, which reloads the rows through
		// refreshMain; onDestroy unregisters it.
		filter.addAction("com.zalmevik.hicloud.edca.mobile.lastchannelId");
		registerReceiver(mChangeRuleReceiver, filter);

		// The task must be created before it is scheduled, since timer.schedule needs a non-null
		// TimerTask.
		initRefreshTask();
		timer.schedule(task, TIMER_DELAY, TIMER_DELAY);
		initDialog();
	}

	/**
	 * Builds the exit dialog once; dispatchKeyEvent shows it when the back key is pressed.
	 */
	private void initDialog() {
		// 按返回键时自定义弹出框
		View view = LayoutInflater.from(MainActivity.this)
				.inflate(R.layout.exit_dialog, null);
		mExitDialog = new Dialog(this, R.style.fullscreen_loading_dialog);
		mExitDialog.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		RelativeLayout dialogLayout = (RelativeLayout) view.findViewById(R.id.exit_dialog_bg);
		// Uses a blurred capture of the screen as the dialog background, with a plain black
		// background when no capture is taken on low-memory devices.
		getRootBitmap();
		if (null != mRootBitmap) {
			if (Build.VERSION.SDK_INT >= 16) {
				dialogLayout.setBackground(new BitmapDrawable(getResources(),
						Blur.doBlur(mRootBitmap, 7, true)));
			} else {
				dialogLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), Blur.doBlur(mRootBitmap, 7, true)));
			}
		} else {
			dialogLayout.setBackgroundResource(R.color.bg_color_black);
		}

		Button ok = (Button) view.findViewById(R.id.ok);
		Button cancle = (Button) view.findViewById(R.id.cancel);
		// OK gets focus first, so pressing Enter on the remote confirms the exit.
		ok.requestFocus();
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mExitDialog.dismiss();
				long endTime = System.currentTimeMillis();
				// Loads the settings preferences if no other code has loaded them yet.
				if(BaseApplication.mPreference == null){
					BaseApplication.mPreference = getSharedPreferences(
							"SETTING_PREF", Context.MODE_PRIVATE);
				}
				if (BaseApplication.mPreference != null) {
					mEditor = BaseApplication.mPreference.edit();
					// Records session length before finishing. It overwrites the stored pair only
					// when this session is the stored one and has run longer, or when this session
					// started later. Example: stored STARTTIME 1000 and DURATION 500, startTime
					// 1000, endTime 2000 gives 1000 > 500, so DURATION becomes 1000.
					if ((BaseApplication.startTime == BaseApplication.mPreference
							.getLong("STARTTIME", 0) && endTime
							- BaseApplication.startTime > BaseApplication.mPreference
							.getLong("DURATION", 0))
							|| BaseApplication.startTime > BaseApplication.mPreference
							.getLong("STARTTIME", 0)) {
						mEditor.putLong("STARTTIME",
								BaseApplication.startTime);
						mEditor.putLong("DURATION",
								endTime - BaseApplication.startTime);
						mEditor.commit();
					}
				}
				finish();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mExitDialog.dismiss();
			}
		});
	}

	/**
	 * Reverses onSaveInstanceState key by key, so each key here must match the one written there.
	 * Keys that are missing come back as 0 or null.
	 */
	private void reductionData(Bundle savedInstanceState) {
		BaseApplication.masterViewTitleNew = (List<MasterViewNew>) savedInstanceState
				.getSerializable("STORE_KEY");
		BaseApplication.getInstace().setmSignonInfo(
				(SignonInfo) savedInstanceState
						.getSerializable("SAVE_SIGN_INFO"));
		BaseApplication.getInstace().setmCustomerInfo(
				(CustomerInfo) savedInstanceState
						.getSerializable("SAVE_CUSTOM_INFO"));
		BaseApplication.sMainBg = savedInstanceState
				.getInt("SAVE_MAIN_BG");
		BaseApplication.currentChannelID = savedInstanceState
				.getInt("SAVE_CURRENT_CHANNEL_ID");
		BaseApplication.currentMainBGUrl = savedInstanceState
				.getString("SAVE_CURRENT_BG_URL");
		BaseApplication.currentChannelUrl = savedInstanceState
				.getString("SAVE_CURRENT_CHANNEL_URL");
		BaseApplication.mVersionno = savedInstanceState
				.getString("SAVE_VERSION_NO");
		BaseApplication.mOperator = savedInstanceState
				.getString("SAVE_OPERATOR");
		BaseApplication.startTime = savedInstanceState
				.getLong("SAVE_APP_START_TIME");
		BaseApplication.getInstace().setUserId(
				savedInstanceState.getInt("SAVE_USER_ID")); // 设置最新的mUserid
		BaseApplication.DEFINITION_ID = savedInstanceState
				.getString("SAVE_DEFINITION_ID");
		BaseApplication.DEFINITION = savedInstanceState
				.getString("SAVE_DEFINITION");
		BaseApplication.VIDEOSOURCE_POSITION = savedInstanceState
				.getInt("SAVE_VIDEOSOURCE_POSITION");
		BaseApplication.DEFINITION_POSITION = savedInstanceState
				.getInt("SAVE_DEFINITION_POSITION");
		BaseApplication.VIDEOSOURCE_ID = savedInstanceState
				.getInt("SAVE_VIDEOSOURCE_ID");
		BaseApplication.venderMappingNew = (Map) savedInstanceState
				.getSerializable("SAVE_VENDER_MAPPING");
		BaseApplication.mSearchFilters = (ArrayList) savedInstanceState
				.getSerializable("SAVE_SEARCH_FILTER");
		BaseApplication.apiMapping = (Map) savedInstanceState
				.getSerializable("SAVE_API_MAPPING");
		RefreshPaidListUits.paidVideoSet = (HashMap) savedInstanceState
				.getSerializable("SAVE_PAID_VIDEO_SET");
		RefreshPaidListUits.paidVipSet = (HashMap) savedInstanceState
				.getSerializable("SAVE_PAID_VIP_SET");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("STORE_KEY",
				(Serializable) BaseApplication.masterViewTitleNew);
		outState.putSerializable("SAVE_SIGN_INFO", BaseApplication
				.getInstace().getmSignonInfo());
		outState.putSerializable("SAVE_CUSTOM_INFO", BaseApplication
				.getInstace().getmCustomerInfo());
		outState.putInt("SAVE_MAIN_BG", BaseApplication.sMainBg);
		outState.putInt("SAVE_CURRENT_CHANNEL_ID",
				BaseApplication.currentChannelID);
		outState.putString("SAVE_CURRENT_BG_URL",
				BaseApplication.currentMainBGUrl);
		outState.putString("SAVE_CURRENT_CHANNEL_URL",
				BaseApplication.currentChannelUrl);
		outState.putString("SAVE_VERSION_NO",
				BaseApplication.mVersionno);
		outState.putString("SAVE_OPERATOR", BaseApplication.mOperator);
		outState.putLong("SAVE_APP_START_TIME",
				BaseApplication.startTime);
		outState.putInt("SAVE_USER_ID", BaseApplication.getInstace()
				.getUserId());
		outState.putString("SAVE_DEFINITION_ID",
				BaseApplication.DEFINITION_ID);
		outState.putString("SAVE_DEFINITION",
				BaseApplication.DEFINITION);
		outState.putInt("SAVE_VIDEOSOURCE_POSITION",
				BaseApplication.VIDEOSOURCE_POSITION);
		outState.putInt("SAVE_DEFINITION_POSITION",
				BaseApplication.DEFINITION_POSITION);
		outState.putInt("SAVE_VIDEOSOURCE_ID",
				BaseApplication.VIDEOSOURCE_ID);
		outState.putSerializable("SAVE_VENDER_MAPPING",
				(Serializable) BaseApplication.venderMappingNew);
		outState.putSerializable("SAVE_SEARCH_FILTER",
				BaseApplication.mSearchFilters);
		outState.putSerializable("SAVE_API_MAPPING",
				(Serializable) BaseApplication.apiMapping);
		outState.putSerializable("SAVE_PAID_VIDEO_SET",
				RefreshPaidListUits.paidVideoSet);
		outState.putSerializable("SAVE_PAID_VIP_SET",
				RefreshPaidListUits.paidVipSet);
	}

	/**
	 * Builds the daily task. It runs on the Timer thread, starts mRunnable on another thread and
	 * requests fresh init data for the current channel.
	 */
	private void initRefreshTask() {
		task = new TimerTask() {
			@Override
			public void run() {
				VodLog.i(TAG, "timer running...");
				new Thread(mRunnable).start();
				final String doMainName = PreferenceManager
						.getDefaultSharedPreferences(MainActivity.this)
						.getString(Constants.init_domainName, "");
				final String objectId = GetInItDataUtil.getDomainNameId(doMainName);

				// Needs both a saved domain name and a positive channel id; otherwise it only logs
				// them.
				if (StringUtils.isNotEmpty(doMainName)
						&& BaseApplication.currentChannelID > 0) {
					// The request key is the domain name plus the channel, e.g. domain "abc" and
					// channel 12 give "abc_12".
					String newDomainName = doMainName+ "_"
							+ BaseApplication.currentChannelID;
					final Map<String, String> logMap = VoDHttpClient.setLogMap(
							"", 0, "", objectId,
							1002, "");
					((BaseApplication) getApplication()).getClient()
							.getNewUiInitData(newDomainName,logMap,
									new ApiCallback<InitializationNew>() {

										@Override
										public void onErrorResponse(
												VolleyError result) {
											VodLog.d(result);
											// Copies the request log fields and adds the failure
											// type, code 1002 and the Volley message before
											// uploading them.
											Map<String, String> errorMap = new HashMap<String, String>();
											errorMap.putAll(logMap);
											errorMap.put("ActionType", "0");
											errorMap.put("ExceptionCode",
													String.valueOf(1002));
											errorMap.put("ExceptionMsg",
													result.getMessage());

											BaseApplication.mClient.uploadInfo(
													MainActivity.this, errorMap,
													true, null);
										}

										@Override
										public void onResponse(
												InitializationNew result) {
											// Keeps the current rows unless the response has at
											// least one master view.
											if (null != result
													&& null != result.getMasterViews()
													&& result.getMasterViews().length > 0) {
												((BaseApplication) MainActivity.this.getApplication())
														.saveInitDatas(result);
												Gson gson = new Gson();
												gson.toJson(result);

												BaseApplication.masterViewTitleNew =
														new ArrayList<MasterViewNew>(
																Arrays.asList(result
																		.getMasterViews()));
												VodLog.d(TAG,
														"result.getMasterViews() != null");


												// The rows are not rebuilt here; onResume sees this
												// flag and does the rebuild on the next resume.
												isRefreshData = true;
											}
										}
									});
				} else {
					VodLog.i("doMainName:" + doMainName
							+ ",current Channel ID:"
							+ BaseApplication.currentChannelID);
				}

			}
		};


	}


	@Override
	protected void onStart() {
		super.onStart();
		// The connectivity receiver is registered in onStart and unregistered in onStop, so the
		// two calls stay paired each time the screen becomes visible.
		IntentFilter ifilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		mDataReportReceiver = new DataReportReceiver();
		registerReceiver(mDataReportReceiver, ifilter);

	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mDataReportReceiver);
	}

	/**
	 * 返回观看历史所处的行
	 * @return 观看历史所在行，没有时返回-1
	 */
	int getHistoryRow() {

		// The purchased row is never added from master views, so it only shifts history when it
		// has been inserted later. Example: master views [A, Paid, B, History] give historyRowPos
		// 3 and paidRowPos 1; with no purchased row in verticalItems the rows are [A, B, History],
		// so this returns 2.
		int historyRow = -1;
		if (historyRowPos < 0){
			return historyRow;
		} else {
			// When history comes before purchased in the master views, the purchased row cannot
			// shift it, so the master index is used as is.
			if (historyRowPos < paidRowPos) {
				historyRow = historyRowPos;
				return historyRow;
			} else {
				if (verticalItems == null) {
					return historyRow;
				}

				for (VerticalItem verticalItem : verticalItems) {
					// A row with the purchased title means that row has been inserted ahead of
					// history, so the master index still matches.
					if (verticalItem.getTitle().equals(paidRowTitle)) {// 已购排在历史观看之前
						historyRow = historyRowPos;
						return historyRow;
					}
				}
				historyRow = historyRowPos - 1;

			}
		}

		return historyRow;
	}

	/**
	 * 返回已购所处的行
	 * @return 已购所在行，没有时返回-1
	 */
	int getPaidRow() {

		// Mirror of getHistoryRow: the history row is present only when play history is non-empty,
		// so the purchased index moves down by one when it follows history and no history row is
		// shown.
		int paidRow = -1;
		if (paidRowPos < 0) {
			return paidRow;
		} else {
			if (paidRowPos < historyRowPos) {
				paidRow = paidRowPos;
				return paidRow;
			} else {
				if (verticalItems == null) {
					return paidRow;
				}
				for (VerticalItem verticalItem : verticalItems) {
					if (verticalItem.getTitle().equals(historyRowTitle)) {// 历史观看排在已购之前
						paidRow = paidRowPos;
						return paidRow;
					}
				}
				paidRow = paidRowPos - 1;

			}
		}
		return paidRow;
	}

	@Override
	protected void checkUpdate() {
		VodLog.d(
				"checkUpdate----"
						+ BaseApplication.getInstace().IS_FROM_THIRD_PARTNER);
		// Skips the update check while a third-party launch with a vodParam is pending;
		// disposeExtraData runs the check later if it cannot dispatch that launch.
		if (!BaseApplication.getInstace().IS_FROM_THIRD_PARTNER
				|| StringUtils.isEmpty(getIntent().getStringExtra("vodParam"))) {
			super.checkUpdate();
		}
	}

	private void refreshCouponsCount() {
		SignonInfo mSignonInfo = BaseApplication.getInstace().getmSignonInfo();
		// Only signed-on users with flag 0 query coupons; the network call runs on its own thread.
		if (mSignonInfo != null && mSignonInfo.getSignonFlag() == 0) {
			new Thread(refreshCouponsCountRunnable).start();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that the disposeExtraData call in onResume reads the
		// extras of the newest launch.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches only when the app's purchased-list timestamp has moved past the one this
		// screen last applied.
		if (paidListTime < BaseApplication.paidListRefreshTime) {
			refreshPaidList();
		}

		if (isRefreshData){
			isRefreshData = false;
			// Saved scroll positions refer to the old rows, so they are cleared before the rows
			// are rebuilt.
			Utils.storedPositions.clear();
			fetchVerticalItems(); // 为verticalItems赋值
			mainPlv.refreshView();
			loadMainImage();
		}
		// Handles third-party launch extras on every resume; the IS_FROM_THIRD_PARTNER flag makes
		// sure they are handled once.
		disposeExtraData(getIntent());
	}

	/**
	 * Rebuilds verticalItems from the master views in order. A history row (navigation 3001) is
	 * added only when play history is non-empty. The purchased row (5002) only records its index
	 * and title, because refreshPaidList inserts it. Any other master view becomes a row only if
	 * it has tiles.
	 */
	private void fetchVerticalItems() {
		verticalItems.clear();

		if (BaseApplication.masterViewTitleNew != null
				&& BaseApplication.masterViewTitleNew.size() > 0) {
			MasterViewNew masterView = null;
			VerticalItem verticalItem = null;

			for (int i = 0; i < BaseApplication.masterViewTitleNew.size(); i++) {
				masterView = BaseApplication.masterViewTitleNew.get(i);

				if (masterView.getNavigationId() == 3001) { // 播放历史
					historyRowPos = i;
					historyRowTitle = masterView.getTitle();
					// Leaving the history row out when it is empty is why getHistoryRow and
					// getPaidRow must adjust indexes.
					if (mPlayHistoryList.size() > 0 && historyRowPos >= 0) {
						verticalItem = new VerticalItem();
						verticalItem.setTitle(masterView.getTitle());
						verticalItem.setImageHeight(masterView.getHeight());
						verticalItem.setIndex(masterView.getIndex());
						verticalItem.setNavigationId(masterView
								.getNavigationId());
						verticalItem.setHorizontalItems(fetchHorizontalItems(
								mediaInfo2Fact(mPlayHistoryList, 6001).getTiles()));
						verticalItems.add(verticalItem);
					}
				} else if (masterView.getNavigationId() == 5002) { // 已购
					paidRowPos = i;
					paidRowTitle = masterView.getTitle();
				} else if (masterView.getTiles().length > 0) {
					verticalItem = new VerticalItem();
					verticalItem.setTitle(masterView.getTitle());
					// 配置的行高为240时使用配置高度，否则使用返回的高度
					if (240 == getResources().getDimensionPixelOffset(R.dimen.master_view_height)){
						verticalItem.setImageHeight(getResources()
								.getDimensionPixelOffset(
										R.dimen.master_view_height));
					}else{
						verticalItem.setImageHeight(masterView.getHeight());
					}
					verticalItem.setIndex(masterView.getIndex());
					verticalItem.setNavigationId(masterView.getNavigationId());
					verticalItem.setHorizontalItems(fetchHorizontalItems(masterView
							.getTiles()));
					verticalItems.add(verticalItem);
				}
			}
		}
	}

	/**
	 * Wraps local media records in a master view with one tile per record and one facet per tile,
	 * so history and purchased rows can go through fetchHorizontalItems. Returns null for a null
	 * or empty list, so callers must check the size first.
	 */
	private MasterViewNew mediaInfo2Fact(List<MediaInfo> srcList, int typeCode){
		MasterViewNew mvn = null;
		if (null != srcList && srcList.size() > 0){
			mvn = new MasterViewNew();

			List<TilesNew> tileList= new ArrayList<TilesNew>();

			for (MediaInfo mediaInfo: srcList){
				TilesNew tile = new TilesNew();
				FacetNew[] facetNew = new FacetNew[1];

				FacetNew factNew = new FacetNew();
				// For history (6001) the facet id is the program id and paid items get an empty
				// Fee, which makes fetchHorizontalItems add the charge corner mark; other type
				// codes use the media id.
				if (typeCode == 6001) {
					if (mediaInfo.getIs_fee() == 1){
						factNew.setFee(new Fee());
					}
					factNew.setId(mediaInfo.getProgram_id());
				}else{
					factNew.setId(mediaInfo.getId());
				}
				Pics[] backgroundImages = new Pics[1];
				backgroundImages[0] = new Pics();
				backgroundImages[0].setMediaId(mediaInfo.getId());
				backgroundImages[0].setUrl(mediaInfo.getImage_icon_url());
				factNew.setBackgroundImages(backgroundImages);

				factNew.setTitle(mediaInfo.getTitle());
				factNew.setTypeCode(typeCode);
				factNew.setRelatedAppStartInfo(mediaInfo.getRelatedAppStartInfo());

				facetNew[0] = factNew;


				tile.setFacets(facetNew);
				// Every local tile is given a fixed width of 270.
				tile.setWidth(270);

				tileList.add(tile);

			}
			Log.d("MainActivity", "zzzzzzzzzzzzzzzzzz"+ tileList.size());
			TilesNew[] tiles = tileList.toArray(new TilesNew[tileList.size()]);
			mvn.setTiles(tiles);
			// The title comes from the recorded row titles, so that row lookup by title finds
			// these rows: 6001 gives the history title, 6002 the purchased title.
			if (typeCode == 6001){
				mvn.setTitle(historyRowTitle);
			}else if (typeCode == 6002){
				mvn.setTitle(paidRowTitle);
			}
			mvn.setHeight(getResources().getDimensionPixelOffset(R.dimen.master_view_height));
		}

		return mvn;
	}

	/**
	 * Builds history items straight from mPlayHistoryList with text under the poster, the icon URL
	 * as poster and the charge mark on paid media.
	 */
	private List<HorizontalItem> fetchHistoryItems(int historyItemWidth) {
		List<HorizontalItem> contentItems = new ArrayList<HorizontalItem>();
		HorizontalItem horizontalItem;
		if (mPlayHistoryList != null && mPlayHistoryList.size() > 0) {
			MediaInfo mediaInfo;
			for (int i = 0; i < mPlayHistoryList.size(); i++) {
				mediaInfo = mPlayHistoryList.get(i);
				horizontalItem = new HorizontalItem();
				horizontalItem.setId(mediaInfo.getId());
				horizontalItem
						.setHorizontalItemType(HorizontalItemType.TYPE_TEXT_BELOW_POSTER_IMAGE);
				horizontalItem.setImageWidth(historyItemWidth);
				horizontalItem.setMainTitle(mediaInfo.getTitle());
				horizontalItem.setSubTitle("");

				VodLog.d(TAG, "0000000000=" + mediaInfo.getImage_post_url());
				horizontalItem.setPosterUrl(mediaInfo.getImage_icon_url());

				if (mediaInfo.getIs_fee() == 1) {
					horizontalItem.setCornorResId(R.drawable.mark_card_charge);
				}

				contentItems.add(horizontalItem);
			}
		}
		return contentItems;
	}

	/**
	 * Same as fetchHistoryItems, but for BaseApplication.paidList, and every item gets the charge
	 * mark.
	 */
	private List<HorizontalItem> fetchPaidItems(int paidWidth) {
		List<HorizontalItem> contentItems = new ArrayList<HorizontalItem>();
		HorizontalItem horizontalItem;
		if (BaseApplication.paidList != null
				&& BaseApplication.paidList.size() > 0) {
			MediaInfo mediaInfo;
			for (int i = 0; i < BaseApplication.paidList.size(); i++) {
				mediaInfo = BaseApplication.paidList.get(i);
				horizontalItem = new HorizontalItem();
				horizontalItem.setId(mediaInfo.getId());
				horizontalItem
						.setHorizontalItemType(HorizontalItemType.TYPE_TEXT_BELOW_POSTER_IMAGE);
				horizontalItem.setImageWidth(paidWidth);
				horizontalItem.setMainTitle(mediaInfo.getTitle());
				horizontalItem.setSubTitle("");
				horizontalItem.setPosterUrl(mediaInfo.getImage_icon_url());

				horizontalItem.setCornorResId(R.drawable.mark_card_charge);

				contentItems.add(horizontalItem);
			}
		}
		return contentItems;
	}

	/**
	 * Turns tiles into row items using only the first facet of each tile; tiles with no facets are
	 * skipped, and a null or empty array gives an empty list.
	 */
	private List<HorizontalItem> fetchHorizontalItems(TilesNew[] tiles) {
		List<HorizontalItem> contentItems = new ArrayList<HorizontalItem>();

		HorizontalItem horizontalItem;
		FacetNew facet;
		TilesNew tile;
		if (tiles != null && tiles.length > 0) {
			for (int j = 0; j < tiles.length; j++) {
				tile = tiles[j];
				if (tile.getFacets().length > 0) {
					facet = tile.getFacets()[0];
					horizontalItem = new HorizontalItem();
					horizontalItem.setIndex(tile.getIndex());
					horizontalItem.setId(facet.getId());
					switch (facet.getTypeCode()) {
						// These type codes always show the poster with no text; for any other
						// code, text is shown below the poster only when the facet has a title.
						case 1001:
						case 2002:
						case 2004:
						case 2006:
						case 2008:
						case 3001:
						case 5002:
						case 9004:
							horizontalItem
									.setHorizontalItemType(HorizontalItemType.TYPE_NO_TEXT);
							break;
						default:
							if (StringUtils.isEmpty(facet.getTitle())){
								horizontalItem
										.setHorizontalItemType(HorizontalItemType.TYPE_NO_TEXT);
							}else{
								horizontalItem
										.setHorizontalItemType(HorizontalItemType.TYPE_TEXT_BELOW_POSTER_IMAGE);
							}

							break;
					}

					//因为master布局的图片大小暂时与之前规范的大小不同，所以此处设定图片宽度做特殊处理
					if (180 == getResources().getDimension(R.dimen.master_view_width)){
						horizontalItem.setImageWidth((int)(tile
								.getWidth() / 1.5));
					}else{
						horizontalItem.setImageWidth((int)(tile
								.getWidth()));
					}

					horizontalItem.setMainTitle(facet.getTitle());
					horizontalItem.setSubTitle(facet.getSecondary_title());
					// Assumes each facet has at least one background image; the first one becomes
					// the poster.
					horizontalItem.setPosterUrl(facet.getBackgroundImages()[0]
							.getUrl());
					horizontalItem.setFact(facet);
					// A facet with any fee object gets the charge corner mark.
					if (facet.getFee() != null) {
						horizontalItem.setCornorResId(R.drawable.mark_card_charge);
					}
					contentItems.add(horizontalItem);
				}
			}
		}
		return contentItems;
	}



	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles only key-down events, so one press advances the guide by a single step.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// 首次运行时按键依次关闭引导图
			if (mCourseGuideIv.getVisibility() == View.VISIBLE) {
				// The first key swaps the course guide for the mobile guide and is consumed, so it
				// does not also move focus.
				VodLog.i(TAG,
						"isFirstRun,onKey,set mcourseguide gone and to show mMobileGuideIv ");
				mCourseGuideIv.setVisibility(View.GONE);
				Utils.recycleImageView(mCourseGuideIv);
				mGuideBitmap = Utils.getImageFromResource(
						R.drawable.mobile_guide, this);
				if (mGuideBitmap != null && !mGuideBitmap.isRecycled()) {
					mMobileGuideIv.setImageBitmap(mGuideBitmap);
				}
				mMobileGuideIv.setVisibility(View.VISIBLE);
				return true;
			} else if (mMobileGuideIv.getVisibility() == View.VISIBLE) {
				mMobileGuideIv.setVisibility(View.GONE);
				Utils.recycleImageView(mMobileGuideIv);
				// The second key hides the mobile guide, stores that the guide is finished and
				// frees the bitmap, so the guide does not show on later launches.
				mRoleGuideEditor.putBoolean("isFirstRun", false);
				mRoleGuideEditor.commit();
				if (mGuideBitmap != null) {
					mGuideBitmap.recycle();
				}
				mGuideBitmap = null;
				return true;
			}

			// Back closes a visible loading dialog and asks for exit confirmation instead of
			// finishing directly.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				mExitDialog.show();
				return true;

			}
		}

		return super.dispatchKeyEvent(event);
	}

	public void showLoginDialog() {

		// Opens the account sign-on screen with the app key and secret, but only when the account
		// asset check passes; request code 0 is not handled in onActivityResult.
		if (FileInstallUntils.checkoutAssestFiles(MainActivity.this, "ACCOUNT")) {
			Intent intent = new Intent(
					"com.zalmevik.hitv.hicloud.account.SIGNON").putExtra(
					"AppKey", Constants.APPKEY).putExtra("AppSecret",
					Constants.APPSECRET);
			startActivityForResult(intent, 0);
		}

	}

	@Override
	public void login() {
		showLoginDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears app-wide flags and cancels the daily timer so no refresh runs after the screen is
		// gone.
		BaseApplication.isUpdateChecked = false;
		isrunning = false;
		unregisterReceiver(mChangeRuleReceiver);
		BusProvider.getInstance().unregister(this);
		if(timer!=null){
			timer.cancel();
		}
		//手动释放内存
		 try {
		 // Frees the background image and Glide memory, then kills this process, so nothing in the
		 // process outlives this screen.
		 Utils.recycleImageView(mBgImageView);
			Glide.clear(mBgImageView);
		 Glide.get(MainActivity.this).clearMemory();
		 android.os.Process.killProcess(android.os.Process.myPid());
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
	}

	/**
	 * 监听事件登录状态变化
	 *
	 * @param event
	 */
	@Subscribe
	public void singonInfoChanged(SignonInfoEvent event) {
		// After a sign-on change, the current channel is posted again and the purchased row and
		// login icon are refreshed for the new account.
		VoDHttpClient.getClient(MainActivity.this).postSelectChannel(MainActivity.this, BaseApplication.currentChannelID);
		refreshPaidList();
		mainPlv.refreshIcon();
	}
	void refreshHistoryRow() {
		// Reloads history from the database and rebuilds only that row; nothing changes when
		// history is empty.
		mPlayHistoryList = mDbManager.getPlayHistory();
			if (mPlayHistoryList.size() > 0){
				VodLog.d(TAG, "00000000000111");
				MasterViewNew masterViewNew = mediaInfo2Fact(mPlayHistoryList, 6001);
				VerticalItem verticalItem = new VerticalItem();
				verticalItem.setTitle(masterViewNew.getTitle());
				verticalItem.setImageHeight(masterViewNew.getHeight());
				verticalItem.setIndex(masterViewNew.getIndex());
				verticalItem.setNavigationId(masterViewNew.getNavigationId());
				verticalItem.setHorizontalItems(fetchHorizontalItems(masterViewNew.getTiles()));

				if (null != verticalItems && verticalItems.size() >0){
					int historyRow = getHistoryRow();
					// A row index equal to the list size means the history row goes at the end, so
					// it is always inserted there.
					if (historyRow >=0){
						if (historyRow < verticalItems.size()){
							// 判断之前更新的是否是观看历史所在行，如果是就直接替换，如果不是则插入到其前面，在verticalView中操作
							mainPlv.updateOneRow4history(verticalItem, getHistoryRow(),
									!verticalItems.get(historyRow).getTitle()
											.equals(historyRowTitle));
						}else if (historyRow == verticalItems.size()){

							mainPlv.updateOneRow4history(verticalItem, getHistoryRow(),true);
						}
					}
				}
			}

	}

	void refreshPaidList() {
		SignonInfo mSignonInfo = BaseApplication.getInstace().getmSignonInfo();
		// Leaves the screen unchanged when there is no valid signed-on customer and subscriber.
		if (mSignonInfo == null || mSignonInfo.getError()!=null || mSignonInfo.getCustomerId()==0|| mSignonInfo.getSubscriberId()==0 ){
			Log.i(TAG,"refreshPaidList: sign on info exception!");
			return;
		}
		RefreshPaidListUits.getInstance(MainActivity.this).getPaidList(new RefreshPaidListUits.AfterFreshPaidListener() {
			@Override
			public void afterFreshPaidListener() {

				// Recording the time stops onResume from refetching until paidListRefreshTime
				// changes.
				paidListTime = BaseApplication.paidListRefreshTime;

				// 已购数据为空时删除已购所在行
				if (BaseApplication.paidList == null
						|| BaseApplication.paidList
						.size() <= 0) {
					// Removes the first row with the purchased title, if any, when the account has
					// no purchases.
					for (int i = 0; i < verticalItems.size(); i++) {
						if (verticalItems.get(i).getTitle()
								.equals(paidRowTitle)) {
							mainPlv.deleteOneRow(i);
							break;
						}
					}
				} else {
					MasterViewNew masterViewNew = mediaInfo2Fact(BaseApplication.paidList, 6002);
					VerticalItem verticalItem = new VerticalItem();
					verticalItem.setTitle(masterViewNew.getTitle());
					verticalItem.setImageHeight(masterViewNew.getHeight());
					verticalItem.setIndex(masterViewNew.getIndex());
					verticalItem.setNavigationId(masterViewNew.getNavigationId());
					verticalItem.setHorizontalItems(fetchHorizontalItems(
							masterViewNew.getTiles()));

					if (null !=verticalItems && verticalItems.size() >0){
						int paidRow = getPaidRow();
						if (paidRow >=0){
							if (paidRow < verticalItems.size()){
								// 判断之前更新的是否是已购所在行，如果是就直接替换，如果不是则插入到其前面，在verticalView中操作
								mainPlv.updateOneRow4history(verticalItem, paidRow,
										!verticalItems.get(paidRow).getTitle()
												.equals(paidRowTitle));
							}else if (paidRow == verticalItems.size()){
								mainPlv.updateOneRow4history(verticalItem, paidRow,true);
							}
						}
					}



				}
				// Redraws every row, since deleting or inserting a row shifts the rows after it.
				mainPlv.updateAllRow();
			}
		});
	}


	@Override
	protected void onPause() {
		super.onPause();
		//手动释放内存
		try {
			// Images are reloaded on return, so Glide's memory cache is cleared while the screen
			// is paused.
			Glide.get(MainActivity.this).clearMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void disposeExtraData(Intent intent) {
		String vodParam = intent.getStringExtra("vodParam");
		String resourcePackage = intent.getStringExtra("resourcePackage");
		VodLog.i(TAG, "disposeExtraData--vodParam==" + vodParam);
		boolean isNew = BaseApplication.getInstace().IS_FROM_THIRD_PARTNER;
		VodLog.i(TAG, "disposeExtraData--isNew==" + isNew);
		// Dispatches a third-party request only once; the flag is cleared first, and the update
		// check runs only when no target screen was opened.
		if (!TextUtils.isEmpty(vodParam) && isNew) {
			BaseApplication.getInstace().IS_FROM_THIRD_PARTNER = false;
			boolean isTarget = GetInItDataUtil
					.dispatchActivity(this, vodParam, resourcePackage);
			if (!isTarget) {
				super.checkUpdate();
			}
		}
	}



	private Bitmap getRootBitmap() {
		// No screen capture on low-memory devices; mRootBitmap then keeps its earlier value, which
		// is null on the first call.
		if (!Utils.isLowMemoryConfiguration()) {
			mRootBitmap = Utils.getRootBitmap(this);
		}
		return mRootBitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1002:
				VodLog.i("onActivityResult----resultCode=" + resultCode);
				break;
			default:
				break;
		}
	}



	/**
	 * Reloads the rows for the current channel while the loading dialog is shown. lastChannelId
	 * and typeCode only go into the request log, while the request itself uses
	 * BaseApplication.currentChannelID.
	 */
	public void refreshMain(int lastChannelId, int typeCode) {

		if (loadingDialog != null) {
			loadingDialog.show();
		}
		final String doMainName = PreferenceManager
				.getDefaultSharedPreferences(this)
				.getString(Constants.init_domainName, "");
		final String objectId = GetInItDataUtil.getDomainNameId(doMainName);

		if (StringUtils.isNotEmpty(doMainName)
				&& BaseApplication.currentChannelID > 0) {
			String newDomainName = doMainName + "_"
					+ BaseApplication.currentChannelID;
			// Reports the role choice before the request.
			Uploadlog.uploadRoleChoose(this, 0, 2);
			final Map<String, String> logMap = VoDHttpClient.setLogMap(
					String.valueOf(lastChannelId), typeCode,
					"", objectId, 1002, "");
			((BaseApplication) getApplication()).getClient()
					.getNewUiInitData(newDomainName, logMap,
							new ApiCallback<InitializationNew>() {

								@Override
								public void onErrorResponse(VolleyError result) {
									VodLog.d(result);
									loadingDialog.dismiss();
									Map<String, String> errorMap = new HashMap<String, String>();
									errorMap.putAll(logMap);
									errorMap.put("ActionType", "0");
									errorMap.put("ExceptionCode",
											String.valueOf(1002));
									errorMap.put("ExceptionMsg",
											result.getMessage());
									BaseApplication.mClient.uploadInfo(
											MainActivity.this, errorMap,
											true, null);
								}

								@Override
								public void onResponse(
										InitializationNew result) {
									// On a usable response the master views are stored, the rows
									// rebuilt and the background reloaded; the dialog stays up for
									// another 2000 ms while the new rows draw.
									if (null != result
											&& null != result
											.getMasterViews()
											&& result.getMasterViews().length > 0) {

										((BaseApplication) MainActivity.this
												.getApplication())
												.saveInitDatas(result);
										Gson gson = new Gson();
										gson.toJson(result);
										BaseApplication.masterViewTitleNew = new ArrayList<MasterViewNew>(
												Arrays.asList(result.getMasterViews()));
										VodLog.d(TAG,
												"result.getMasterViews() != null");

											fetchVerticalItems(); // 为verticalItems赋值
										mainPlv.refreshView();
										loadMainImage();

										handler.sendEmptyMessageDelayed(
												MSG_DISMISS_LOADING_DIALOG,
												2000);
									} else {
										// An empty response or a missing domain name or channel
										// closes the dialog at once and keeps the old rows.
										handler.sendEmptyMessage(MSG_DISMISS_LOADING_DIALOG);
									}
								}
							});
		} else {
			handler.sendEmptyMessage(MSG_DISMISS_LOADING_DIALOG);
			VodLog.i("doMainName:" + doMainName + ",current Channel ID:"
					+ BaseApplication.currentChannelID);
		}

	}

	private void loadMainImage(){
		// Loads the remote background only when the device has enough memory, a URL is set and the
		// screen is not finishing; a failed load leaves the current background.
		if (!GetDeviceConfig.isLowMemoryConfiguration() && StringUtils.isNotEmpty(BaseApplication.currentMainBGUrl)&& !isFinishing()) {
			Glide.with(MainActivity.this).load(BaseApplication.currentMainBGUrl)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(new GlideDrawableImageViewTarget(mBgImageView) {
						@Override
						public void onResourceReady(GlideDrawable arg0,
													GlideAnimation<? super GlideDrawable> arg1) {
							super.onResourceReady(arg0, arg1);
							Log.d(TAG, "load background pic success!!!");
							mBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
							mBgImageView.setImageDrawable(arg0);
						}
						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
						}
					});

		}
	}

	/**
	 * 切换选中频道规则后接收广播
	 *
	 */
	class ChangeRuleReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if ("com.zalmevik.hicloud.edca.mobile.lastchannelId"
					.equalsIgnoreCase(intent.getAction())) {
				// A missing channel_id gives -1, which skips the reload; the update check depends
				// only on is_check_version.
				int channelId = intent.getIntExtra("channel_id", -1);
				int lastId = intent.getIntExtra("last_id", 0);
				int sourceType = intent.getIntExtra("source_type", 0);
				boolean isCheck = intent.getBooleanExtra("is_check_version",
						false);
				if (channelId >= 0) {
					refreshMain(lastId, sourceType);

				}
				if (isCheck) {
					MainActivity.super.checkUpdate();
				}
			}
		}
	}

}
