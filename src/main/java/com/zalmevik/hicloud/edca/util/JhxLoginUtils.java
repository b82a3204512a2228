/*
 * Obtains a sign-on token from the account service selected by Constants.accountType and publishes
 * it to BaseApplication and the event bus. getSignOnInfo queries the account. On success it caches
 * the result and posts a SignonInfoEvent. On failure, or on the offline flag 3, it calls
 * retrySignOnInfoDelay, which posts a delayed message to SignOnHandler on a dedicated
 * HandlerThread. That handler calls getSignOnInfo again under the same lock, and the delay grows
 * with the retry count. A success with a flag other than 3 resets the count and tears the thread
 * down. tokenStatus carries the current state to readers on other threads.
 */
package com.zalmevik.hicloud.edca.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitv.hishopping.account.AccountConst;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.hitv.hishopping.account.ShoppingSignonInfo;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用多点登录帐号获取token工具类(移植多点登录)
 * 
 */
public class JhxLoginUtils {
	
	/**
	 * 网络异常,或者异常
	 */
	public static final int TOKEN_STATE_NET_UNAVAILABLE = 1;
	/**
	 * 服务端返回状态: 未登录
	 */
	public static final int TOKEN_STATE_NOT_SIGNON = 0;
	/**
	 * 登录失败Login Failed
	 */
	public static final int TOKEN_STATE_SIGNON_FAILEDD = 2;
	/**
	 * 正在登录LoginIng.
	 */
	public static final int TOKEN_STATE_SIGNONING = 3;
	/**
	 * 登录成功
	 */
	public static final int TOKEN_STATE_SIGNON_SUCCESS = 4;
	/**
	 * 正在重试状态
	 */
	public static final int TOKEN_STATE_SIGNON_RETRY = 5;

	private static final String TAG = JhxLoginUtils.class.getSimpleName();
	private Context mContext;
	private static final int LOGIN_STATUS_LOGINED = 0; // 已经登录
	private static final int LOGIN_STATUS_FAILED = 1; // 登录失败
	private static final int LOGIN_STATUS_ANONYMOUS = 2;// 匿名登录
	private static final int LOGIN_STATUS_CANCELED = -1; // 请求被取消

	/**
	 * This is the lazily created single instance returned by getInstance.
	 */
	private static JhxLoginUtils loginUtils = null;
	private AccountUtil mAccount;

	/**
	 * This counts the retries scheduled since the last success with a flag other than 3. It is
	 * incremented before each delay lookup and reset to 0 in onSignOnSuccess.
	 */
	private int count = 0; // token重试的次数

	final Uri signOnURI = Uri
			.parse("content://com.zalmevik.hitv.hicloud.account-YOUR_APP_KEY/signon/");	
	private static final String THREAD_NAME_SIGN_INFO_TASK = "sign_info_task";
	/**
	 * Both the handler and the thread are created on demand by retrySignOnInfoDelay and cleared by
	 * cancleSigonInfoTask.
	 */
	private SignOnHandler mSigonHandler;
	private HandlerThread mHandlerThread;
	final String signOnSelection = "AppKey =YOUR_APP_KEY AND AppSecret=YOUR_APP_SECRET";

	/**
	 * It is written inside synchronized code but read without a lock by getTokenStatus, so it is
	 * volatile.
	 */
	private volatile int tokenStatus = TOKEN_STATE_NOT_SIGNON;
	private String deviceId = "";
	private String loginName = "";

	private JhxLoginUtils() {
		super();

		// An account type not listed here leaves mAccount null. getSignOnInfo then returns null,
		// get3ASignonInfo returns null, and isModifySignonInfo returns false.
		switch (Constants.accountType) {
		case AccountConst.TYPE_HITV: // 9U
			mAccount = AccountUtil.getInstance(Constants.accountType,
					BaseApplication.getInstace(),  null,
							null, null, "YOUR_APP_KEY",
					"YOUR_APP_SECRET");
			break;
		case AccountConst.TYPE_NGB:// ak47
			// loginName is still its initial empty string at this point, so the device id is
			// always fetched for this type.
			if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(deviceId)) {
				deviceId = DeviceConfig.getDangBeiDeviceID(BaseApplication
						.getInstace());
			}
			mAccount = AccountUtil.getInstance(Constants.accountType,
					BaseApplication.getInstace(), deviceId, "api.tvvendor.example",
					loginName, "YOUR_APP_KEY",
					"YOUR_APP_SECRET");
			break;
		case AccountConst.TYPE_WANGSU: // 10G
			
			String result = DeviceConfig.getDangBeiDeviceID(BaseApplication
					.getInstace());
			Log.d("JXLoginUtils", "result is " + result);
			deviceId = result;
			// The device id and the account domain both come from the application, and no login
			// name is passed.
			mAccount = AccountUtil.getInstance(Constants.accountType,
					BaseApplication.getInstace(), result, BaseApplication.getmAccountDomain(),
					null, "YOUR_APP_KEY",
					"YOUR_APP_SECRET");
			break;
		default:
			break;

		}

	}

	/**
	 * The instance is built on the first call, so the account type in effect at that moment fixes
	 * mAccount for the lifetime of the process.
	 */
	public static JhxLoginUtils getInstance() {
		if (loginUtils == null) {
			loginUtils = new JhxLoginUtils();
		}
		return loginUtils;
	}

	public int getTokenStatus() {

		return tokenStatus;
	}

	/**
	 * This returns null while a retry is pending, when there is no context or network, or when no
	 * account exists. Otherwise it returns a SignonInfo, even after a failed reply.
	 */
	public synchronized SignonInfo getSignOnInfo(Context context) {

		SignonInfo singinfo = null;
		Log.d(TAG, "getSignOnInfo(): token status:" + tokenStatus);
		// Callers get null until the scheduled retry runs. The handler resets the status first, so
		// its own call gets past this check.
		if (tokenStatus == TOKEN_STATE_SIGNON_RETRY) {
			Log.d(TAG, "token is retry status,return null");
			return singinfo;
		} else if (null == context
				|| !AndroidUtils.isNetworkAvailable(context)) {
			Log.d(TAG, "getSignOnInfo(): return with TOKEN_STATE_NET_UNAVAILABLE");
			tokenStatus = TOKEN_STATE_NET_UNAVAILABLE;
			return singinfo;
		}

		mContext = context.getApplicationContext();

		if (null != mAccount) {
			Log.d(TAG, "to accout apk, to get token");
			// The status is set before the blocking account call, so concurrent readers can see
			// that a sign-on is in progress.
			tokenStatus = TOKEN_STATE_SIGNONING;
			singinfo = new SignonInfo();
			ShoppingSignonInfo result = mAccount
					.getSignonInfo(Constants.accountType);
			// Only a non-null result whose reply is 0 counts as success.
			if (result != null && result.getReply() == 0) {
				singinfo.setName(result.getName());
				singinfo.setProxy(result.getProxy());
				singinfo.setSignonFlag(result.getSignonFlag());
				Log.d(TAG, "signon success!!!!!!!!!!!!!!!! and signon flag is:"+result.getSignonFlag());
				if (singinfo.getSignonFlag()==0){
					BaseApplication.getInstace().setCheckAccount(false);
					Log.d(TAG, "EntryActivity Real name registration");
				}else{
					Log.d(TAG, "EntryActivity Anonymous  name registration");
				}
				// This runs before the offline substitution below. For flag 3, listeners first
				// receive the fresh result, and then the cache is replaced with the stored copy.
				onSignOnSuccess(singinfo);
				if (result.getSignonFlag() != 3) {
					// kept for the offline case below
					mContext.getSharedPreferences("edu", Context.MODE_PRIVATE).edit()
							.putString("signon", new Gson().toJson(singinfo)).apply();
				}
				//离线情况
				if(result.getSignonFlag() == 3){
					Log.d(TAG, "accout apk return offline status,token is:"+result.getToken()+"subcriberid is:"+result.getSubscriberId()+"costomid is:"+result.getCustomerId());
					
					SharedPreferences eduSharedPreferences = mContext
							.getSharedPreferences("edu", Context.MODE_PRIVATE);
					String objectStr = eduSharedPreferences
							.getString("signon", "");
					// An empty string means no online sign-on was ever saved, so the fresh offline
					// result is returned as is.
					if(!TextUtils.isEmpty(objectStr)){
						Log.d(TAG, "accout apk return offline status,the local signon is:"+objectStr);
						SignonInfo signoninfo = new SignonInfo();
						Gson gson = new Gson();
						signoninfo = gson.fromJson(objectStr,SignonInfo.class);
						
						
						if(signoninfo!=null){
							// The restored copy is re-marked as offline, so callers can tell it is
							// not a live sign-on.
							signoninfo.setSignonFlag(3);
							refreshAppCacheSignonInfo(signoninfo);
						}
						singinfo= signoninfo;
						
					}
				}

				if (singinfo.getSubscriberId() == 0) {
					Log.d(TAG, "-------------server return the subcriberid is 0!!!!!!");

				}

			} else {
				// Even on failure, the returned object is non-null and carries whatever fields the
				// result supplied.
				if (result != null) {
					singinfo.setName(result.getName());
					singinfo.setProxy(result.getProxy());
					singinfo.setSignonFlag(result.getSignonFlag());

				}
				Log.d(TAG,"signon failed,result ==null or has errorinfo~~~~~~~~~~~~~~~~~~~~~~~,so retry");
				onSignOnFailed(singinfo);

			}
		} else {
			Log
					.d(TAG,
							"getSignOnInfo(): return with mAccount == null");
		}
		return singinfo;

	}

	/**
	 * The retry is scheduled first, which increments count. So count equal to 1 marks the first
	 * failure since the last reset, and only then are the customer info cleared and a null event
	 * posted.
	 */
	private void onSignOnFailed(SignonInfo signoninfo) {
		tokenStatus = TOKEN_STATE_SIGNON_FAILEDD;
		retrySignOnInfoDelay();
		refreshAppCacheSignonInfo(signoninfo);
		if (count==1){
			BaseApplication.getInstace().setmCustomerInfo(null);
			BusProvider
					.getInstance()
					.post(new SignonInfoEvent(BaseApplication.getInstace().getmCustomerInfo()));
		}
	}

	/**
	 * Flag 3 (offline) keeps retrying with growing delays. Any other flag marks success, zeroes
	 * count and stops the retry thread.
	 */
	private void onSignOnSuccess(SignonInfo signoninfo) {
		int flag = signoninfo.getSignonFlag();

		Log.d(TAG, "onSignOnSuccess(): flag = " + flag);
		BaseApplication.getInstace().setUserId(signoninfo.getSubscriberId());
		notifySignonInfo(signoninfo);
		
		BaseApplication.getInstace().signInfoChangeMessage();
		// ----------------------依据登录状态决定是否重试--------------------------------------
		if (flag != 3) {
			tokenStatus = TOKEN_STATE_SIGNON_SUCCESS;
			count = 0;
			cancleSigonInfoTask();
		} else {
			Log.d(TAG, "signon offline status~~~~~~~~~~~~~~~~~~~~~~~,so retry");
			// 登录-离线
			retrySignOnInfoDelay();// 重试
		}
		BaseApplication.getInstace().refreshCustomerInfo();
	}

	/**
	 * 通知面板刷新登录信息
	 * 
	 * @param signoninfo
	 */
	private void notifySignonInfo(SignonInfo signoninfo) {
		// The cache is updated before the event is posted, so subscribers that read
		// BaseApplication see the new value.
		refreshAppCacheSignonInfo(signoninfo);
		BusProvider
		.getInstance().post(
				new SignonInfoEvent(signoninfo));
	}
	
	/**
	 * 
	 * refresh value in memory when sign on info is changed
	 * 
	 * @param signoninfo
	 */
	private void refreshAppCacheSignonInfo(SignonInfo signoninfo) {
		BaseApplication.getInstace().setmSignonInfo(signoninfo);
	}

	/**
	 * 获取用户信息的方法.
	 */
	public SignonInfo get3ASignonInfo() {
		SignonInfo singinfo = null;
		if (null != mAccount) {
			singinfo = new SignonInfo();
			ShoppingSignonInfo result = mAccount.get3ASignonInfo();
			if (result != null) {
				singinfo.setName(result.getName());
				singinfo.setProxy(result.getProxy());
				singinfo.setSignonFlag(result.getSignonFlag());
				BaseApplication.getInstace().setUserId(singinfo.getSubscriberId());
				if (singinfo.getSubscriberId() == 0) {
					Log.d(TAG, "server return the subcriberid is 0!!!!!!");

				}
				refreshAppCacheSignonInfo(singinfo);
			}

		}
		return singinfo;
	}

	/**
	 * 标识登录信息是否被修改
	 * 
	 * @return
	 */
	public boolean isModifySignonInfo() {
		if (null != mAccount) {
			return AccountUtil.isModify;
		}

		return false;
	}

	public String getLoginName() {
		return loginName;
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	
	/**
	 * 上传token出错的信息
	 */
	public void uploadTokenError(Context context, String msg) {
		// The caller's message is sent with the fixed action type and exception code shown.
		Map<String, String> parames = new HashMap<String, String>();
		parames.put("ActionType", "0");
		parames.put("ExceptionCode", "9914");
		parames.put("ExceptionMsg", msg);

		EduHttpDnsUtils.getInstance().upLoadErrorInfo(context, parames, true, null);
	}

	/**
	 * 取消重试获取token的任务
	 */
	public synchronized void cancleSigonInfoTask() {
		if (null != mSigonHandler) {
			mSigonHandler.removeCallbacksAndMessages(null);
			mSigonHandler = null;
		}
		if (null != mHandlerThread) {
			mHandlerThread.quit();
			mHandlerThread = null;
		}
	}

	/**
	 * This class is static and holds an explicit reference to the utility, so it can reach its
	 * fields and lock.
	 */
	private static class SignOnHandler extends Handler {
		private static final int MSG_SIGNON_RETRY = 1;

		private JhxLoginUtils outter;

		SignOnHandler(Looper looper, JhxLoginUtils outter) {
			super(looper);
			this.outter = outter;
		}

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == MSG_SIGNON_RETRY) {
				// Extra queued retry messages are dropped, so one message leads to a single
				// sign-on attempt.
				this.removeMessages(MSG_SIGNON_RETRY);

				// This is the same lock the synchronized methods use, so the retry cannot
				// interleave with a caller's sign-on.
				synchronized (outter) {
				// The status is cleared from the retry state, or getSignOnInfo would return
				// immediately.
				outter.tokenStatus = TOKEN_STATE_NOT_SIGNON;
				boolean isAppRunFront = (CommonUtils
						.isAppVisible(BaseApplication.mContext) || !CommonUtils
						.isApplicationBroughtToBackground(BaseApplication.mContext)) ? true
						: false;
						Log.d(TAG,"msg MSG_SIGNON_RETRY,retry get token,retry times: now = " + outter.count + ", isAppRunFront = "+ isAppRunFront);
				if (isAppRunFront) {
					outter.getSignOnInfo(BaseApplication.mContext);
				} else {
					Log.d(TAG,"retry get token ,JHX app is in backgroud, so delay");
					// In the background the retry is only postponed. Since count keeps rising, the
					// next delay is longer.
					outter.retrySignOnInfoDelay();
				}
				}

			}
		}

		/**
		 * 延迟time毫秒后再去获取token
		 * 
		 * @param time
		 */
		private void retrySignOnInfoDelay(long time) {
			 sendEmptyMessageDelayed(MSG_SIGNON_RETRY, time);
		}
	}

	/**
	 * 根据retry次数得到相应的延迟时间
	 */
	private long getRetryDelayTime(int times) {
		// Delays are in milliseconds: 1 gives 3000, 2 gives 6000, 3 gives 12000, 4 gives 24000,
		// and 5 or more gives 360000. A value of 0 or less gives a non-positive delay, which the
		// caller skips.
		long delay_time;
		if (times <= 2) {
			delay_time = times * 3000;
		} else if (times == 3) {
			delay_time = 12 * 1000;
		} else if (times == 4) {
			delay_time = 24 * 1000;
		} else {
			delay_time = 6 * 60 * 1000;
		}
		Log.d(TAG,
				"retry get token, next count = " + times + ", delay time is: "
						+ delay_time + " s");
		return delay_time;
	}

	/**
	 * This marks the retry state, bumps count, builds the handler and thread if they are missing,
	 * and posts one delayed retry message.
	 */
	private synchronized void retrySignOnInfoDelay() {
		tokenStatus = TOKEN_STATE_SIGNON_RETRY;
		Log.d(TAG,"retrySignOnInfoDelay(): count now = " + count+ ", token status: TOKEN_STATE_SIGNON_RETRY");
		count++;
		long delay_time = getRetryDelayTime(count);
		if (delay_time > 0) {
			if (null == mSigonHandler) {
				// A new thread is started if there is none or the old one has quit.
				if (null == mHandlerThread || !mHandlerThread.isAlive()
						|| mHandlerThread.isInterrupted()) {
					mHandlerThread = new HandlerThread(THREAD_NAME_SIGN_INFO_TASK);
					mHandlerThread.start();
				}

				// getLooper waits until the started thread has prepared its looper, so the handler
				// always gets a valid looper.
				Looper threadLooper = mHandlerThread.getLooper();
				mSigonHandler = new SignOnHandler(threadLooper, this);
			}

			mSigonHandler.retrySignOnInfoDelay(delay_time);
		}
	}

}
