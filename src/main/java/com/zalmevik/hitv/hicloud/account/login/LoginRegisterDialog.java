/*
 * Signs the user in for the configured app, and lets callers open registration, login or account
 * switching directly. With no special intent it shows a loading view and tries single sign-on in a
 * background task. If that fails, it tries a stored refresh token, and after that it shows a login
 * fragment. Every path reports back through onSignonResult, which sets the activity result, caches
 * the sign-on, stores the refresh token, broadcasts and binds the score. Screen changes go through
 * mHandler on the main thread, and onSaved makes them finish the activity instead of committing
 * once state has been saved.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.bean.SignonInfo;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.SDKUtil;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;

import java.util.HashMap;

public class LoginRegisterDialog extends Activity implements SignonListener{
	
	private static final String TAG = "LoginRegisterActivity";
	/**
	 * Message codes for mHandler; for MSG_REFRESH, MSG_LOGIN and MSG_CHANGE_ACCOUNT, arg1 becomes
	 * the fragment's "Type" argument and obj, when set, becomes its "AppCode".
	 */
	private static final int MSG_REFRESH = 0x01;
	private static final int MSG_LOGIN = 0x02;
	private static final int MSG_CHANGE_ACCOUNT = 0x03;
	private static final int MSG_SCORE_BIND_SUC = 0x08;
	private static final int MSG_SCORE_BIND_FAIL = 0x09;
	private LoginFragment login;
	private LoginTypeSelectFragment login1;
	private PhoneRegisterFragment phoneRegister;
	/**
	 * Holds the SSO task while it runs so onDestroy can cancel it.
	 */
	private SSOTask task;
	/**
	 * Filled from preferences in SSOTask.onPostExecute just before MSG_REFRESH is posted, then
	 * read by RefreshTokenTask.
	 */
	private String refreshToken;
	private String appKey;
	private String appSecret;
	/**
	 * True between onSaveInstanceState and the next onResume; a fragment commit in that window
	 * throws IllegalStateException, so the handler finishes instead.
	 */
	private boolean onSaved = false;
	private String loginType = null;
	private String loginName = null;
	private String backAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment);
		//注册activity
		AccountApplication.instance.addActivity(this);
		// Guarantees extras exist so the containsKey checks below never run on null.
		if (getIntent().getExtras() == null) {
			getIntent().putExtras(new Bundle());
		}
		Bundle extra = getIntent().getExtras();
		
		appKey = Global.getAppKey();
		appSecret = Global.getAppSecret();
		if(extra != null){
			loginType = extra.getString("loginType");
			loginName = extra.getString("loginName");
			backAction = extra.getString("BackAction");
		}
		// Sign-on needs both app credentials, so without either one the activity closes at once.
		if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)){
			this.finish();
			MyLog.d(TAG,"appKey或appSecret是空,finish activity");
			
			return;
		}
		
		FragmentManager fm = this.getFragmentManager();
		// Branches are checked in order: the register action wins, then an "sso" extra, then
		// "loginName", else single sign-on; an intent carrying both "sso" and "loginName" goes to
		// MSG_LOGIN with Type 1.
		if("com.zalmevik.hitv.hicloud.account.REGISTER".equals(getIntent().getAction())){
			//进入注册界面
			MyLog.d(TAG, "第三方直接调注册界面");
			FragmentTransaction transaction = fm.beginTransaction();
			phoneRegister = new PhoneRegisterFragment();
			phoneRegister.setArguments(extra);
			transaction.add(R.id.container, phoneRegister, "register_fragment");
			transaction.commit();
			phoneRegister.setSignonListener(LoginRegisterDialog.this);
		}else if(extra.containsKey("sso")){
			MyLog.d(TAG, "注销之后在弹出登陆页面");
			// Posted rather than run inline, so the fragment is committed on a later loop pass by
			// the same handler code the tasks use.
			Message msg = new Message();
			msg.what = MSG_LOGIN;
			msg.arg1 = 1;
			mHandler.sendMessage(msg);
		}else if(extra.containsKey("loginName")){
			MyLog.d(TAG, "切换用户直接显示登录界面");
			Message msg = new Message();
			msg.what = MSG_CHANGE_ACCOUNT;
			msg.arg1 = 2;
			mHandler.sendMessage(msg);
		}else{
			MyLog.d(TAG, "首次登陆或者第三方调用登陆界面");
			//先尝试单点登录
			Fragment fm2 = new SSOFragment();
			getFragmentManager().beginTransaction().replace(R.id.container,fm2).commit();
			task = new SSOTask();
			// Argument order must match the params[0..2] indexes read in SSOTask.doInBackground.
			task.execute(appKey,appSecret,Global.getDeviceId());
		}

		
		
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Stopping after state was saved means the activity is going to the background, so every
		// activity registered with AccountApplication is closed.
		if(onSaved){
			AccountApplication.instance.finishAll();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
	}
		
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		onSaved = true;		
	}		
	
	@Override
	protected void onResume() {
		super.onResume();
		onSaved = false;
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		MyLog.d(TAG, "onDestroy");
		// cancel(true) keeps onPostExecute from running, so no screen message is posted after
		// destruction.
		if(task!=null && task.getStatus() == AsyncTask.Status.RUNNING){
			task.cancel(true);
			task = null;
			
		}
		//结束所有的activity
		AccountApplication.instance.finishAll();
	}

	@Override
	public void onSignonResult(int result, Bundle bundle) {
		Intent intent = getIntent();
		if(bundle != null){
			intent.putExtras(bundle);
		}
		setResult(result, intent);
		if(result== Activity.RESULT_OK){
			SignonReplyInfo si = new SignonReplyInfo();
			si.setReply(bundle.getInt("Reply"));
			si.setToken(bundle.getString("Token"));
			si.setTokenExpireTime(bundle.getInt("ValidTime"));
			si.setLoginName(bundle.getString("Name"));
			si.setCustomerId(bundle.getInt("CustomerId"));
			si.setSubscriberId(bundle.getInt("SubscriberId"));
			si.setRefreshToken(bundle.getString("RefreshToken"));
			si.setRefreshTokenExpiredTime(bundle.getInt("RefreshTokenExpiredTime"));
			MyLog.i(TAG, "bundle.getStringName=="+bundle.getString("Name"));
			Global.setSignonInfo(new SignonInfo(si,bundle.getString("Name")));
			// Schedules the next automatic sign-on from the token's validity time.
			ResignonThread.getInstance().startAtDelayedTime(si.getTokenExpireTime());
		}
		
		
		if(backAction != null){
			MyLog.i(TAG, "回调backAction="+backAction);
			Intent i = new Intent(backAction);
			// The broadcast carries the caller's original extras merged with the result bundle.
			i.putExtras(intent.getExtras());
			sendBroadcast(i);
		}
		
		if(result==Activity.RESULT_OK){
			//存储refreshToken
			SharedPreferences sp = AccountApplication.mApp.getSharedPreferences("refreshToken",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(appKey, bundle.getString("RefreshToken"));
			editor.commit();
			
			MyLog.i(TAG, "result == Activity.RESULT_OK"+Activity.RESULT_OK);
			Global.setCustomerInfo(null);
			
			//客户进入注册或者登陆成功都发送
			Intent i = new Intent("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER");
			i.putExtra("Name", bundle.getString("Name"));
			sendBroadcast(i);

			// Score binding is a network call, so it runs off the main thread and reports through
			// mHandler: reply 0 shows the success toast, reply 1 with error code 212006 shows
			// nothing, any other non-null reply shows the failure toast, and a null reply shows
			// nothing.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					if(NetworkUtil.isNetWorkAvailable(AccountApplication.mApp)){
						ReplyInfo replyInfo = AccountApplication.mAccountService.bindScore();
						if(replyInfo != null){
							if(replyInfo.getReply() == 0){
								mHandler.sendEmptyMessage(MSG_SCORE_BIND_SUC);
							}else if (replyInfo.getReply() != 1 || replyInfo.getError() == null
									|| !"212006".equals(replyInfo.getError().getErrorCode())){
								//错误码212006时不提示
								mHandler.sendEmptyMessage(MSG_SCORE_BIND_FAIL);
							}
						
						}
					}
				}
			}){}.start();
			
			
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Both tasks call finish() right after onSignonResult, so the bind results usually
			// arrive while finishing and are let through; the screen messages are dropped once
			// finishing.
			if(!LoginRegisterDialog.this.isFinishing() || msg.what == MSG_SCORE_BIND_SUC || msg.what == MSG_SCORE_BIND_FAIL){
				switch (msg.what) {
				case MSG_REFRESH:
					int type = msg.arg1;
					String appCode = (String)msg.obj;
					// The type goes through as a string and is parsed back in doInBackground.
					new RefreshTokenTask().execute(new String[]{String.valueOf(type),appCode});
					break;
				case MSG_LOGIN:
					MyLog.d(TAG, "登录界面");
					if(onSaved){//界面已经关闭，直接finish activity
						finish();
						break;
					}
					FragmentManager fm = LoginRegisterDialog.this.getFragmentManager();
					FragmentTransaction transaction = fm.beginTransaction();
					// Devices that SDKUtil.isTV recognises by device id get the login type
					// selection screen, which also receives loginType and loginName; other devices
					// get the plain login fragment.
					if(SDKUtil.isTV(Global.getDeviceId())){
						login1 = new LoginTypeSelectFragment();
						Bundle bd = getIntent().getExtras();
						if(msg.obj != null){
							bd.putString("AppCode", (String)msg.obj);
						}
						bd.putInt("Type", msg.arg1);
						bd.putString("loginType", loginType);
						bd.putString("loginName", loginName);
						login1.setArguments(bd);
						transaction.replace(R.id.container, login1, "login_select_fragment");
						transaction.commit();
						login1.setSignonListener(LoginRegisterDialog.this);
					}else{
						login = new LoginFragment();
						Bundle bd = getIntent().getExtras();
						if(msg.obj != null){
							bd.putString("AppCode", (String)msg.obj);
						}
						bd.putInt("Type", msg.arg1);
						login.setArguments(bd);
						transaction.replace(R.id.container, login, "login_fragment");
						transaction.commit();
						login.setSignonListener(LoginRegisterDialog.this);
					}
					break;
				case MSG_CHANGE_ACCOUNT:
					MyLog.d(TAG, "切换账户");
					if(onSaved){//界面已经关闭，直接finish activity
						finish();
						break;
					}
					fm = LoginRegisterDialog.this.getFragmentManager();
					transaction = fm.beginTransaction();
					login = new LoginFragment();
					Bundle bd = getIntent().getExtras();
					if(msg.obj != null){
						bd.putString("AppCode", (String)msg.obj);
					}
					bd.putInt("Type", msg.arg1);
					login.setArguments(bd);

					transaction.replace(R.id.container, login, "login_fragment");
					transaction.commit();
					login.setSignonListener(LoginRegisterDialog.this);
					break;
				case MSG_SCORE_BIND_SUC:
					//绑定成功
					ViewUtil.showToast(AccountApplication.mApp,AccountApplication.mApp.getResources().getString(R.string.binding_success));
					break;
				case MSG_SCORE_BIND_FAIL:
					//绑定失败
					ViewUtil.showToast(AccountApplication.mApp,AccountApplication.mApp.getResources().getString(R.string.binding_failed));
					break;
				default:
					break;
				}
			}
		}
		
	};
	
	class RefreshTokenTask extends AsyncTask<String, Object, SignonReplyInfo>{
		/**
		 * Kept from the params so that a failed refresh can post MSG_LOGIN with the same type and
		 * app code.
		 */
		int type;
		String appCode;
		@Override
		protected SignonReplyInfo doInBackground(String... params) {
			type = Integer.parseInt(params[0]);
			appCode = params[1];
			// With no network it returns null, which onPostExecute treats as a failed refresh.
			if(!NetworkUtil.isNetWorkAvailable(LoginRegisterDialog.this)){
				return null;
			}else{
				return AccountApplication.mAccountService.refreshToken2(appKey, refreshToken);
			}
		}
		
		@Override
		protected void onPostExecute(SignonReplyInfo result) {
			// Reply 0 means the refresh succeeded; the bundle keys match those onSignonResult
			// reads.
			if(result != null && result.getReply() == 0){
				Bundle bd = new Bundle();
				bd.putInt("Reply", 0);
				bd.putString("Token", result.getToken());
				bd.putInt("ValidTime", result.getTokenExpireTime());
				bd.putString("Name", result.getLoginName());
				bd.putInt("SubscriberId", result.getSubscriberId());
				bd.putInt("CustomerId", result.getCustomerId());
				bd.putString("RefreshToken",result.getRefreshToken());
				bd.putInt("RefreshTokenExpiredTime", result.getRefreshTokenExpiredTime());
				onSignonResult(Activity.RESULT_OK,bd);
				finish();
				task = null;
			}else {
				//刷新失败，直接进入登录界面
				Message msg = mHandler.obtainMessage(MSG_LOGIN);
				msg.arg1 = type;
				msg.obj = appCode;
				msg.sendToTarget();
				task = null;
			}
		}
		
	}
	
	/**
	 * Shows only the loading view while SSOTask runs.
	 */
	class SSOFragment extends Fragment{

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			View mView = inflater.inflate(R.layout.account_loading_view,container, false);
			return mView;
		}
		
	}
	

	class SSOTask extends AsyncTask<String, Object, AppCodeSSO>{

		@Override
		protected AppCodeSSO doInBackground(String... params) {
			// With no network it returns null, which onPostExecute treats as a failed SSO and
			// moves on to the refresh or login path.
			if(!NetworkUtil.isNetWorkAvailable(LoginRegisterDialog.this)){
				return null;
			}else{
				HashMap<String, String> p = new HashMap<String, String>();
				p.put("appKey", params[0]);
				p.put("appSecret", params[1]);
				p.put("deviceId", params[2]);
				return AccountApplication.mAccountService.appAuthSSO(p);
			}
		}
		
		@Override
		protected void onPostExecute(AppCodeSSO result) {
			// Reply 2 means single sign-on already logged the user in; the bundle is rebuilt with
			// Reply 0 so onSignonResult sees an ordinary success.
			if(result != null && result.getReply() == 2){
				//登陆成功
				Bundle bd = new Bundle();
				bd.putInt("Reply", 0);
				bd.putString("Token", result.getToken());
				bd.putInt("ValidTime", result.getTokenExpireTime());
				bd.putString("Name", result.getLoginName());
				bd.putInt("SubscriberId", result.getSubscriberId());
				bd.putInt("CustomerId", result.getCustomerId());
				bd.putString("RefreshToken", result.getRefreshToken());
				bd.putInt("RefreshTokenExpiredTime", result.getRefreshTokenExpiredTime());
				onSignonResult(Activity.RESULT_OK,bd);
				finish();
				task = null;
			}else  {//登录失败，开始跳转页面
				//读取refreshToken查看
				SharedPreferences sp = AccountApplication.mApp.getSharedPreferences("refreshToken",Context.MODE_PRIVATE);
				refreshToken = sp.getString(appKey, null);
				// A stored token leads to a refresh attempt first. For example, SSO reply 0 with
				// code c and a saved token posts MSG_REFRESH with arg1 1 and obj c; if that
				// refresh fails, the login fragment gets Type 1 and AppCode c.
				if(refreshToken != null){//没有登陆
					Message msg = mHandler.obtainMessage(MSG_REFRESH);
					msg.arg1 = 1;
					// Only reply 0 carries an app code; a null result or any other reply sends no
					// AppCode.
					if(result != null && result.getReply() == 0){
						msg.obj = result.getCode();
					}
					msg.sendToTarget();
				}else{//直接进入登录界面
					Message msg = mHandler.obtainMessage(MSG_LOGIN);
					msg.arg1 = 1;
					if(result != null && result.getReply() == 0){
						msg.obj = result.getCode();
					}
					msg.sendToTarget();
				}
				task = null;
			}
			
		}
		
	}
	
}
