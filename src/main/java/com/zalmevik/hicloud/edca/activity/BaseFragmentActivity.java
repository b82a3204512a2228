/*
 * Base activity for the app's fragment screens. On creation it either sends the user to the
 * clear-cache explanation screen or sets up shared state: a receiver that closes the activity on
 * request, screen size stored once in BaseApplication statics, and a one-time update check on a
 * worker thread. On each resume, if the stored sign-on info is missing or incomplete, a worker
 * thread fetches a new one. On success it loads the customer info and hands it to the handler,
 * which posts it to the event bus on the main thread. HOME saves session timing and MENU opens
 * channel selection, whose result is rebroadcast before MainActivity is opened.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.hicloud.edca.util.JhxLoginUtils;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.tvui.MainActivity;

import tv.quaritix.android.appupdate.api.AppUpdateApi;
import tv.quaritix.android.appupdate.api.impl.AppUpdateApiImpl;

public class BaseFragmentActivity extends FragmentActivity {
	private Context mContext;
	private SharedPreferences.Editor mEditor;
	/**
	 * Created with the default looper of the thread building the activity, normally the main
	 * thread. The resume worker sends message 1000 only after storing the customer info, so the
	 * bus event is posted off the worker thread and carries the fresh data.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000: {
				Log.d("BaseFragmentActivity", "jhx BaseFragmentActivity,flag is 0,so to fresh account head picview");
				BusProvider
						.getInstance()
						.post(new SignonInfoEvent(BaseApplication.getInstace().getmCustomerInfo()));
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
		mContext = this;
		SharedPreferences sp = getSharedPreferences("isdanger", 0);
		// While the isdanger key exists, every subclass opens the explanation screen and finishes
		// without registering the receiver or checking for updates.
		if (null != sp && sp.contains("isdanger")) {
			// 启动结果界面
			Intent i = new Intent();
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setClass(this, ClearCacheExplainActivity.class);
			startActivity(i);
			finish();
		} else {
			registerFinishSelfReceiver();
			// Runs only while either static is still zero, so the first activity created in the
			// process records width, height and density for all later screens.
			if (0 == BaseApplication.height || 0 == BaseApplication.width) {
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				int width = metric.widthPixels; // 屏幕宽度（像素）
				int height = metric.heightPixels; // 屏幕高度（像素）
				float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5 / 2.0）
				int densityDpi = metric.densityDpi; // 屏幕密度（120 / 160 / 240 / 320）
				BaseApplication.height = height;
				BaseApplication.width = width;
				BaseApplication.density = metric.density;
			}
			checkUpdate();
		}
	}

	/**
	 * Does nothing once BaseApplication.isUpdateChecked is true; otherwise the token check and
	 * update call run off the main thread.
	 */
	protected void checkUpdate() {
		if (!BaseApplication.isUpdateChecked) {
			new Thread(mRunnable).start();
		}
	}

	protected Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Without a non-empty token the flag stays false, so the next activity created tries
			// again. The flag is set before update() so later activities do not start a second
			// check.
			if (null != BaseApplication.getInstace().getmSignonInfo()
					&& !TextUtils.isEmpty((BaseApplication.getInstace().getmSignonInfo().getToken()))) {
				AppUpdateApi updateApi = new AppUpdateApiImpl(BaseFragmentActivity.this);
				BaseApplication.isUpdateChecked = true;
				updateApi.update(BaseApplication.getInstace().getmSignonInfo().getToken(),
						BaseApplication.getmUpdateDomain());
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			long endTime = System.currentTimeMillis();
			// The preference is created lazily here when no other code has set it, so the null
			// check below only fails if this call returns null.
			if (BaseApplication.mPreference == null)
				BaseApplication.mPreference = mContext.getSharedPreferences("SETTING_PREF", Context.MODE_PRIVATE);
			if (BaseApplication.mPreference != null) {
				mEditor = BaseApplication.mPreference.edit();
				// && binds tighter than ||: save when the same session runs longer than the stored
				// duration, or when a newer session started. Example: stored STARTTIME 100,
				// DURATION 50, startTime 100, now 200 gives elapsed 100 > 50, so DURATION becomes
				// 100.
				if (BaseApplication.startTime == BaseApplication.mPreference.getLong(
						"STARTTIME", 0)
						&& (endTime - BaseApplication.startTime) > BaseApplication.mPreference.getLong(
								"DURATION", 0)
						|| BaseApplication.startTime > BaseApplication.mPreference.getLong(
								"STARTTIME", 0)) {
					mEditor.putLong("STARTTIME", BaseApplication.startTime);
					mEditor.putLong("DURATION", (endTime - BaseApplication.startTime));
					mEditor.commit();
				}
			}
		}
		// Request code 1002 routes the result to onActivityResult below. super.onKeyDown still
		// runs for HOME and MENU.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent();
			intent.setClass(this, RoleChannelSelectActivity.class);
			intent.putExtra("ChannelSelectFroMenu", true);
			startActivityForResult(intent, 1002);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1002:
			VodLog.i("onActivityResult----resultCode=" + resultCode);
			switch (resultCode) {
			// Result 10021 carries the chosen channel; channel_id and last_id become 0 when
			// absent. The broadcast tags the source as 1002, then MainActivity is started.
			case 10021:{
				VodLog.i("switch channelId=" + data.getIntExtra("channel_id", 0));
				Intent intent = new Intent();
				intent.setAction("com.zalmevik.hicloud.edca.mobile.lastchannelId");
				intent.putExtra("channel_id", data.getIntExtra("channel_id", 0));
				intent.putExtra("last_id", data.getIntExtra("last_id", 0));
				intent.putExtra("source_type", 1002);
				sendBroadcast(intent);
				Intent intent1 = new Intent();
				intent1.setClass(this, MainActivity.class);
				startActivity(intent1);
			}
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * Either registered action closes this activity. The update action is suffixed with the
	 * package name, so only broadcasts built for this app match it.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		try {
			// When onCreate took the isdanger branch the receiver was never registered, so
			// unregisterReceiver throws IllegalArgumentException; the catch absorbs it so
			// super.onDestroy still runs.
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void registerFinishSelfReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalmevik.hicloud.update.finishapp" + getPackageName());
		intentFilter.addAction("com.zalmevik.hicloud.check.account" + ".finishapp");
		registerReceiver(mReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A refresh is needed when there is no sign-on, it holds an error, or either customer or
		// subscriber id is zero.
		if (BaseApplication.getInstace().getmSignonInfo() == null
				|| BaseApplication.getInstace().getmSignonInfo().getError() != null
				|| BaseApplication.getInstace().getmSignonInfo().getCustomerId().intValue() == 0
				|| BaseApplication.getInstace().getmSignonInfo().getSubscriberId().intValue() == 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					SignonInfo signon = JhxLoginUtils.getInstance().getSignOnInfo(BaseFragmentActivity.this);
					// Reply 0 means success and the sign-on is stored at once. Customer info is
					// fetched with its token only when the sign-on flag is 0.
					if (null != signon && signon.getReply() == 0) {
						BaseApplication.getInstace().setmSignonInfo(signon);
						if (signon.getSignonFlag() == 0) {
							HiSDKInfo sdkInfo = new HiSDKInfo();
							sdkInfo.setToken(signon.getToken());
							HiCloudAccountService service = HiCloudServiceFactory
									.getHiCloudAccountService(sdkInfo);
							CustomerInfo customerInfoTemp = service.getCustomerInfo();
							if (null != customerInfoTemp && 0 == customerInfoTemp.getReply()) {
								Log.i("BaseFragmentActivity", "CustomerInfo --- PHONE = "
										+ customerInfoTemp.getMobilePhone());
								BaseApplication.getInstace().setmCustomerInfo(customerInfoTemp);
								mHandler.sendEmptyMessage(1000);
							} else if (null != customerInfoTemp) {
								Log.i(
										"BaseFragmentActivity",
										"customerInfoTemp.getReply() = " + customerInfoTemp.getReply() + ", error = "
												+ (customerInfoTemp.getError() == null ? "" : customerInfoTemp.getError()
												.getErrorName()));
							} else {
								Log.i("BaseFragmentActivity", "customerInfoTemp is null.");
							}
						}
					} else if (null != signon && signon.getReply() == 1 && null != signon.getError()) {
						String msg = "BaseFragmentActivity:edu, get token failed,the error code is:"
								+ signon.getError().getErrorCode() + ", the error desc is:"
								+ signon.getError().getErrorName();
						Log.e("BaseFragmentActivity", msg);
						JhxLoginUtils.getInstance().uploadTokenError(BaseFragmentActivity.this, msg);
					} else {
						Log.e("BaseFragmentActivity", "BaseFragmentActivity:edu, get token failed,maybe timeout");
						JhxLoginUtils
								.getInstance()
								.uploadTokenError(BaseFragmentActivity.this,
										"BaseFragmentActivity:edu, get token failed,maybe timeout");
					}
				}
			}).start();
		}
		// The account check runs only once per process, as tracked by isCheckAccount, and only for
		// a real login.
		if (!BaseApplication.getInstace().isCheckAccount() && BaseApplication.getInstace().isRealLogin(this)) {
			BaseApplication.getInstace().checkAccount(this);
		}
	}
}
