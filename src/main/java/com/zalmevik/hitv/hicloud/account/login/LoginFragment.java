/*
 * Runs a sign-on form: it checks the typed login name and password, then signs on in the
 * background with LogonTask and reports the outcome. The arguments bundle supplies AppKey,
 * AppSecret, AppCode, Type and an optional loginName. The same bundle is handed to the register
 * and find-password screens. LogonTask returns a SignonInfo or null. onPostExecute turns that into
 * a result Bundle for the inherited mSignonListener and posts messages to mHandler. mHandler then
 * steps the inherited loading display through success, where the activity is finished, or through
 * failure, where the display is dismissed, with 2000 ms delays between steps.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.activity.BaseFragment;
import com.zalmevik.hitv.hicloud.account.bean.SignonInfo;
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.global.SignonCall;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.StringUtils;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.util.HashMap;

@SuppressLint("NewApi")
public class LoginFragment extends BaseFragment{

	private static final String TAG = "LoginFragment";
	private RelativeLayout mLoginNameArea, mPasswordArea;
	private EditText mLoginNameEidt, mPasswordEidt;
	private ImageView mLoginNameCoin, mPasswordCoin;
	private Button mLoginBn, mRegisteBn, mForgetpassBn,mScroreRuleBn;
	private TextView mScoreAttention;
	/**
	 * mLoginNameStr holds the trimmed name from the last click. appKey and appSecret are only used
	 * to build a SignonCall.
	 */
	private String mLoginNameStr, mPasswordStr, appKey, appSecret;
	private LogonTask logonTask;
	private Bundle mBundle;
	/**
	 * A value of 1 selects the score_introdu text; any other value, including the default 0,
	 * selects the change-user text.
	 */
	private int loginType = 0;
	/**
	 * These are msg.what codes handled by mHandler.
	 */
	private static final int MSG_FINISH = 0;
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_ERROR = 2;
	private static final int MSG_DISMISS_PROGRESS = 5;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.login_fragment, container, false);
		// getArguments() is dereferenced without a null check, so arguments must be set before the
		// view is created. The kept bundle is reused by the click handlers.
		mBundle = getArguments();
		// A "loginName" argument (change of account) is filled in.
		String loginName = getArguments().getString("loginName");

		appKey = mBundle.getString("AppKey");
		appSecret = mBundle.getString("AppSecret");
		loginType = mBundle.getInt("Type");

		mLoginNameArea = (RelativeLayout) v.findViewById(R.id.login_name);
		mPasswordArea = (RelativeLayout) v.findViewById(R.id.password);
		mLoginNameEidt = (EditText) v.findViewById(R.id.login_edit);
		mPasswordEidt = (EditText) v.findViewById(R.id.password_edit);
		mLoginNameCoin = (ImageView) v.findViewById(R.id.login_coin);
		mPasswordCoin = (ImageView) v.findViewById(R.id.password_coin);
		mLoginBn = (Button) v.findViewById(R.id.btn_login);
		mRegisteBn = (Button) v.findViewById(R.id.btn_regist);
		mForgetpassBn = (Button) v.findViewById(R.id.btn_forget_password);
		mScroreRuleBn = (Button) v.findViewById(R.id.btn_scrore_rull);
		mScoreAttention = (TextView) v.findViewById(R.id.register_price);
		
		if(loginType == 1)
		{
			mScoreAttention.setText(R.string.score_introdu);
		}
		else
		{
			mScoreAttention.setText(R.string.score_introdu_changeuser);
		}


		// With no name given, the name field gets focus. Otherwise the name is prefilled with the
		// cursor at its end, and the password field gets focus. Focused styling is applied by hand
		// here because the focus listeners are registered only afterwards.
		mLoginNameStr = loginName;
		if(SDKUtil.isEmpty(mLoginNameStr))
		{
			mLoginNameEidt.requestFocus();
			mLoginNameEidt.setTextColor(mActivity.getResources().getColor(R.color.color_daffffff));
			mLoginNameArea.setBackgroundResource(R.drawable.btn_default_focused);
			mLoginNameCoin.setImageResource(R.drawable.icon_nickname_fouces);
		}
		else
		{
			mLoginNameEidt.setText(mLoginNameStr);
			mLoginNameEidt.setSelection(mLoginNameStr.length());

			mPasswordEidt.requestFocus();
			mPasswordEidt.setTextColor(mActivity.getResources().getColor(R.color.color_daffffff));
			mPasswordArea.setBackgroundResource(R.drawable.btn_default_focused);
			mPasswordCoin.setImageResource(R.drawable.icon_input_password_fouces);
		}

		// 获取焦点时，改变样式显示
		mLoginNameEidt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mLoginNameEidt.setTextColor(mActivity.getResources().getColor(R.color.color_daffffff));
					mLoginNameArea.setBackgroundResource(R.drawable.btn_default_focused);
					mLoginNameCoin.setImageResource(R.drawable.icon_nickname_fouces);
				}else{
					mLoginNameEidt.setTextColor(mActivity.getResources().getColor(R.color.color_84ffffff));
					// Resource id 0 clears the background, leaving the unfocused look.
					mLoginNameArea.setBackgroundResource(0);
					mLoginNameCoin.setImageResource(R.drawable.icon_nickname);
				}
			}
		});

		mPasswordEidt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mPasswordEidt.setTextColor(mActivity.getResources().getColor(R.color.color_daffffff));
					mPasswordArea.setBackgroundResource(R.drawable.btn_default_focused);
					mPasswordCoin.setImageResource(R.drawable.icon_input_password_fouces);
				}else{
					mPasswordEidt.setTextColor(mActivity.getResources().getColor(R.color.color_84ffffff));
					mPasswordArea.setBackgroundResource(0);
					mPasswordCoin.setImageResource(R.drawable.icon_input_password);
				}
			}
		});

		mLoginBn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The name is trimmed, so a name typed with surrounding spaces is checked and sent
				// without them.
				mLoginNameStr = mLoginNameEidt.getText().toString().trim();

				// When the arguments carry a "loginName" (change of account), entering the name of
				// the account already signed on is refused.
				if(!SDKUtil.isEmpty(mBundle.getString("loginName"))&& mLoginNameStr.equals(Global.getSignonInfo().getName()))
				{
					ViewUtil.showToast(mActivity,
							mActivity.getResources().getString(R.string.loginnameDuplicate));
					return;
				}


				// Names must be 3 to 40 characters and pass StringUtils.isAlphaNumber. For
				// example, "ab" fails on length 2 before the character check runs.
				if (TextUtils.isEmpty(mLoginNameStr) || mLoginNameStr.length()<3
						|| mLoginNameStr.length()>40 || !StringUtils.isAlphaNumber(mLoginNameStr)) {
					ViewUtil.showToast(mActivity,
							mActivity.getResources().getString(R.string.loginnameVal));
					return;
				}

				mPasswordStr = mPasswordEidt.getText().toString().trim();

				// Passwords must be 6 to 15 characters. A 16-character password is refused even if
				// isAlphaNumber accepts it.
				if (TextUtils.isEmpty(mPasswordStr) || mPasswordStr.length()<6
						|| mPasswordStr.length()>15 ||!StringUtils.isAlphaNumber(mPasswordStr)) {
					ViewUtil.showToast(mActivity,
							mActivity.getResources().getString(R.string.passwordVal));
					return;
				}

				// The loading display stays up until mHandler replaces it with a success or
				// failure message.
				showLoading();
				logonTask = new LogonTask();
				// The argument order matches params[0..2] in doInBackground. A null AppCode makes
				// the task sign on through SignonCall instead of the account service.
				logonTask.execute(mLoginNameStr, mPasswordStr,mBundle.getString("AppCode"));
			}

		});

		mRegisteBn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				// The register screen gets the same arguments and listener, so a sign-on finished
				// there reaches the same caller.
				PhoneRegisterFragment fragment = new PhoneRegisterFragment();
				
				fragment.setArguments(mBundle);
				fragment.setSignonListener(mSignonListener);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container, fragment, "register_fragment");
				transaction.addToBackStack("register_fragment");
				transaction.commit();
			}
		});

		mForgetpassBn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the arguments are passed here; no listener is set on this fragment.
				FindPasswordFragment mFindPasswordFragment = new FindPasswordFragment();
				mFindPasswordFragment.setArguments(mBundle);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container, mFindPasswordFragment, "findPasswd_fragment");
				transaction.addToBackStack("findPasswd_fragment");
				transaction.commit();
			}
		});

		mScroreRuleBn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.container,new ScoreRuleFragment(),"scoreRule_fragment").addToBackStack(null).commit();
			}
		});
		
		// On non-TV devices the back image is made focusable and closes the whole activity.
		if(!com.zalmevik.hitv.hicloud.account.util.SDKUtil.isTV(Global.getDeviceId())){
			
			ImageView back = (ImageView) v.findViewById(R.id.imageView1);
			back.setFocusable(true);
			
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mActivity.finish();
				}
			});
			
		}
		
		
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a running task is cancelled. After cancel, AsyncTask skips onPostExecute, so
		// neither the listener nor mHandler is reached.
		if (logonTask != null && logonTask.getStatus() == AsyncTask.Status.RUNNING) {
			logonTask.cancel(true);
			logonTask = null;
		}
	}


	class LogonTask extends AsyncTask<Object, Integer, SignonInfo> {

		private String loginName;
		private String password;
		private String appCode;

		@Override
		protected SignonInfo doInBackground(Object... params) {

			// A missing network returns null, which onPostExecute reports with the socket-timeout
			// text.
			if (!NetworkUtil.isNetWorkAvailable(mActivity)) {
				return null;
			}

			loginName = (String) params[0];
			password = (String) params[1];
			appCode = (String)params[2];
			
			// With an app code, the account service is tried first. A reply of 1 carrying error
			// code "202017" falls back to SignonCall with appKey and appSecret. Any other reply is
			// wrapped as it is.
			if (appCode != null) {
				
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("appCode", appCode);
				paramMap.put("deviceId", Global.getDeviceId());
				paramMap.put("loginName", loginName);
				paramMap.put("password", password);

				SignonReplyInfo reply = AccountApplication.mAccountService
						.signon(paramMap);

				if (reply == null) {
					return null;
				} 
				else {
					// getError() is assumed non-null whenever reply is 1.
					if(reply.getReply()==1&& reply.getError().getErrorCode().equals("202017"))
					{
						return new SignonCall(appKey, appSecret, loginName,password).signon();
					}
					else
					{
						return new SignonInfo(reply, loginName);
					}
				}

			} else {
				return new SignonCall(appKey, appSecret, loginName, password)
				.signon();
			}
		}

		@Override
		protected void onPostExecute(SignonInfo result) {

			// This local bundle hides the arguments field. It carries only the result fields given
			// to the listener.
			Bundle mBundle = new Bundle();

			// A null result shows an error but does not call mSignonListener.
			if (result == null) {
				mBundle.putInt("Reply", 1);
				MyLog.d(TAG, ">>登录失败, 返回null");
				mHandler.obtainMessage(MSG_ERROR, mActivity.getResources().getString(R.string.sockettimeout)).
						sendToTarget();
			} else {

				int callBackResult;
				String error;
				// Reply 0 means success. The listener still receives -1 as its result code, while
				// the bundle holds Reply 0.
				if (result.getReply() == 0) {
					callBackResult=-1;
					mBundle.putInt("Reply", result.getReply());			// 登录成功返回给界面0
					mBundle.putString("Token", result.getToken());
					mBundle.putInt("ValidTime", result.getTokenExpireTime());
					mBundle.putString("Name", loginName);
					mBundle.putInt("CustomerId", result.getCustomerId());
					mBundle.putInt("SubscriberId", result.getSubscriberId());
					mBundle.putString("RefreshToken", result.getRefreshToken());
					mBundle.putInt("RefreshTokenExpiredTime", result.getRefreshTokenExpiredTime());

					// Storing the result globally is what the change-account duplicate check in
					// the login click compares against.
					Global.setSignonInfo(result);
					// The success message appears after 2000 ms, and MSG_FINISH follows 2000 ms
					// later, so the activity closes about 4 s after the reply.
					mHandler.sendEmptyMessageDelayed(MSG_SUCCESS, 2000);
				}
				else {
					callBackResult=1;
					mBundle.putInt("Reply", 1);
					mBundle.putString("ErrCode", result.getError().getErrorCode());
					mBundle.putString("ErrDesc", result.getError().getErrorName());
					
					// Clearing loginName leaves no name from a failed attempt on the task.
					loginName=null;
					MyLog.e(TAG, ">>登录失败:" + result.getError().getErrorName()+Global.getDeviceId());
					// The toast text is the loginFailed prefix followed by the string ErrorcodeMap
					// maps the server error code to.
					error = mActivity.getResources().getString(R.string.loginFailed) + 
							mActivity.getResources().getString(ErrorcodeMap.getErrorcode(result.getError().getErrorCode()));	//错误提示
					mHandler.obtainMessage(MSG_ERROR, error).sendToTarget();
				}
				if(mSignonListener != null)
				{
					mSignonListener.onSignonResult(callBackResult, mBundle);
				}
			}

			super.onPostExecute(result);
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Delayed messages can arrive after the fragment is detached or the activity is
			// closing. They are dropped here so no UI is touched.
			if(!LoginFragment.this.isAdded()||LoginFragment.this.mActivity.isFinishing())
			{
				return;
			}
			switch (msg.what) {
			case MSG_FINISH:
				// Whether or not an entry is popped, the activity ends up finished, because the
				// null check below finishes it again.
				if(LoginFragment.this.mActivity.getFragmentManager().popBackStackImmediate())
				{
					LoginFragment.this.mActivity.finish();
				}
				if (mActivity != null) {
					mActivity.finish();
				}
				break;

			case MSG_SUCCESS:
				successLoading(mActivity.getResources().getString(R.string.loginSuccess));
				mHandler.sendEmptyMessageDelayed(MSG_FINISH, 2000);

				break;

			case MSG_ERROR:
				// For MSG_ERROR, obj is always the message text built in onPostExecute.
				String error = (String)msg.obj;
				failedLoading(error);
				// The failure message stays visible for 2000 ms before the loading display is
				// dismissed, leaving the form usable again.
				mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS, 2000);
				break;

			case MSG_DISMISS_PROGRESS:
				dismissLoading();
				break;

			default:
				break;
			}

		};
	};

}
