/*
 * Runs a third-party OAuth login inside an embedded WebView. onCreateView reads AppKey, AppSecret
 * and thirdPlatformId from the arguments and starts GetUriTask, which signs on if needed, fetches
 * the provider's login address and posts GET_URI_SUCCESS. The handler then sets the zoom and loads
 * that address. When the page moves to a URL containing "callback", its query string is kept and
 * THIRD_SIGNON starts a worker thread. That thread trades an app code and the query string for
 * tokens, writes them into the argument bundle, reports to the signon listener and finishes the
 * activity one second later. Failures become THIRD_SIGNON_ERROR toasts; uri, callbackParams and
 * mBundle are shared between the task, the thread and the handler.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.activity.BaseFragment;
import com.zalmevik.hitv.hicloud.account.bean.SignonInfo;
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.global.SignonCall;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.SDKUtil;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeReply;
import com.zalmevik.hitv.hicloud.bean.account.GetUriReply;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.account.ThirdAccountOauthLoginReplay;

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends BaseFragment {

	/**
	 * Sent as callBackPath in the getUri request.
	 */
	public static final String CALLBACK = "weibo4android://OAuthSettingActivity";
	private ProgressBar bar;
	private WebView mWebView;
	/**
	 * Written by GetUriTask on its background thread and read by the handler on GET_URI_SUCCESS;
	 * it stays null until a sign-on succeeds and getUri is called.
	 */
	private GetUriReply uri = null;
	private Bundle mBundle;
	private GetUriTask mGetUriTask;
	private String appKey;
	private String appSecret;
	private String thirdPlatformId;
	private String thirdCode = null;
	/**
	 * The part of the callback URL after the first "?"; it is set in shouldOverrideUrlLoading and
	 * read by the THIRD_SIGNON worker thread.
	 */
	private String callbackParams;
	

	private static final int GET_URI_SUCCESS = 1;
	private static final int THIRD_SIGNON = 2;
	private static final int THIRD_SIGNON_ERROR = 3;
	private static final int MSG_LOGIN_SUCCESS = 4;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment. All view
	 * work and toasts happen here, while the task and the worker thread only post messages.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_URI_SUCCESS:
				// The zoom follows the screen density. 320 dpi gives FAR at 200 percent. 240 dpi
				// gives FAR at 300 percent on isSpecialTV devices and 200 percent on others. 160
				// dpi gives MEDIUM with no initial scale, and any other density gives CLOSE.
				DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		        int scale = dm.densityDpi;
		        System.out.println("scale="+scale);
		        if(scale == 320){
		        mWebView.getSettings().setDefaultZoom( WebSettings.ZoomDensity.FAR);
				mWebView.setInitialScale(200);
		        }else if(scale == 240){
		        	mWebView.getSettings().setDefaultZoom( WebSettings.ZoomDensity.FAR);
		        	if(AccountApplication.isSpecialTV()){
		        		mWebView.setInitialScale(300);
		        	}else {
		        		mWebView.setInitialScale(200);
		        	}
		        }else if(scale == 160){
			mWebView.getSettings().setDefaultZoom( WebSettings.ZoomDensity.MEDIUM);	
		        }else{
		        mWebView.getSettings().setDefaultZoom( WebSettings.ZoomDensity.CLOSE);	
		        }
				mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				// This is only reached after onPostExecute saw reply 0, so uri is set.
				mWebView.loadUrl(uri.getUri());
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						MyLog.d("WebViewFragment", "url==" + url);
						if (url != null && url.contains("callback")) {
							callbackParams = url
									.substring(url.indexOf("?") + 1, url.length());
							MyLog.d("WebViewFragment", "callbackParams==" + callbackParams);
							if(!SDKUtil.isEmpty(callbackParams)){
								mHandler.sendEmptyMessage(THIRD_SIGNON);
							}
						}
						// Only the callback is kept from the WebView. The provider's other pages
						// (its redirects and links on the way to the callback) load as usual.
						return url != null && url.contains("callback");
					}
					@Override  
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
					        // Refuse pages whose certificate cannot be verified
					        handler.cancel();
					     }  

					@Override
					public void onPageFinished(WebView view, String url) {
						bar.setVisibility(View.INVISIBLE);
						MyLog.d("WebViewFragment", "url==" + url);
					}

				});
				break;
			case THIRD_SIGNON:
				// The network calls run on a separate thread, since Android refuses network access
				// on the main thread; results come back only through mHandler.
				Thread t =new  Thread(new Runnable() {
					@Override
					public void run() {
						ThirdAccountOauthLoginReplay result = null;
						// Without a network, result stays null and the user gets the sockettimeout
						// toast.
						if (NetworkUtil.isNetWorkAvailable(mActivity)) {
							AppCodeReply code = AccountApplication.mAccountService.appAuth(appKey, appSecret);
							// Only app-auth reply 0 moves on to the OAuth login; any other reply
							// ends the thread without posting a message.
							if(code !=null && code.getReply() == 0){
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("appCode", code.getCode());
								params.put("deviceId", Global.getDeviceId());
								params.put("thirdPlatformId", thirdPlatformId);
								params.put("callbackParams", callbackParams);
								
								result = AccountApplication.mAccountService.thirdAccountOauthLogin(params);
							}else {
								return;
							}
						}
						if (result == null) {
							Message msg = new Message();
							msg.obj = mActivity.getResources().getString(
									R.string.sockettimeout);
							msg.what = THIRD_SIGNON_ERROR;
							mHandler.sendMessage(msg);
						} else if (result.getReply() != 0) {
							Message msg = new Message();
							msg.obj = mActivity.getResources().getString(
									ErrorcodeMap.getErrorcode(result.getError()
											.getErrorCode()));
							msg.what = THIRD_SIGNON_ERROR;
							mHandler.sendMessage(msg);
						} else {
							SignonReplyInfo reply = result.getSignonReplyInfo();
							if (reply != null && reply.getReply() == 0) {
								// The listener gets -1 as the result code, together with the
								// bundle.
								int callBackResult = -1;
								// mBundle is the fragment's argument bundle, so the token fields
								// are written next to AppKey and the other inputs.
								mBundle.putInt("Reply", reply.getReply());
								mBundle.putString("Token", reply.getToken());
								mBundle.putInt("ValidTime", reply.getTokenExpireTime());
								mBundle.putString("Name", reply.getLoginName());
								mBundle.putInt("SubscriberId", reply.getSubscriberId());
								mBundle.putInt("CustomerId", reply.getCustomerId());
								mBundle.putString("RefreshToken", reply.getRefreshToken());
								mBundle.putInt("RefreshTokenExpiredTime", reply.getRefreshTokenExpiredTime());
								// The activity is finished only when a listener exists, and then
								// 1000 ms after it was called.
								if (null != mSignonListener) {
									mSignonListener.onSignonResult(callBackResult, mBundle);
									mHandler.sendEmptyMessageDelayed(MSG_LOGIN_SUCCESS, 1000);
								}
							}
						}
					}
				});
				t.start();
				break;
			case THIRD_SIGNON_ERROR:
				ViewUtil.showToast(mActivity, (String) msg.obj);
				break;
			case MSG_LOGIN_SUCCESS:
				  mActivity.finish();
				  break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.web_view, container, false);
		// The arguments must be set before the fragment is shown, or the getString calls below
		// fail on null.
		mBundle = getArguments();
		appKey = mBundle.getString("AppKey");
		appSecret = mBundle.getString("AppSecret");
		thirdPlatformId = mBundle.getString("thirdPlatformId");
		// onPostExecute runs on the main thread and cannot start before this method returns, so
		// mWebView is assigned before GET_URI_SUCCESS can use it.
		mGetUriTask = new GetUriTask();
		mGetUriTask.execute();
		bar = (ProgressBar) v.findViewById(R.id.progressBar);
		mWebView = (WebView) v.findViewById(R.id.webView1);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		// Only a RUNNING task is cancelled; a pending or finished one is left as it is.
		if (mGetUriTask != null
				&& mGetUriTask.getStatus() == AsyncTask.Status.RUNNING) {
			mGetUriTask.cancel(true);
			mGetUriTask = null;
		}
		// Dropping a queued GET_URI_SUCCESS stops the handler from reaching mWebView after it was
		// set to null above.
		mHandler.removeMessages(GET_URI_SUCCESS);
		// Pops this fragment only while the activity is still running and the fragment manager is
		// not already removing it.
		if (mActivity != null && !mActivity.isFinishing() && !isRemoving()) {
			getFragmentManager().popBackStackImmediate();
		}
	}

	class GetUriTask extends AsyncTask<String, Object, GetUriReply> {
		@Override
		protected GetUriReply doInBackground(String... params) {
			// A null return makes onPostExecute show the sockettimeout toast.
			if (!NetworkUtil.isNetWorkAvailable(mActivity)) {
				return null;
			}
			SignonInfo signon = Global.getSignonInfo();
			// No stored sign-on, or reply 1, triggers a fresh SignonCall with the app key and
			// secret and two empty strings.
			if (signon == null || signon.getReply() == 1) {// 未登陆
				if (NetworkUtil.isNetWorkAvailable(mActivity)) {
					SignonCall sc = new SignonCall(appKey, appSecret, "", "");
					signon = sc.signon();
				}
			}
			// Only a sign-on with reply 0 requests the address; otherwise the current uri field is
			// returned, which is null before any success.
			if (signon != null && signon.getReply() == 0) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("accessToken", signon.getToken());
				map.put("mblogId", thirdPlatformId);
				map.put("callBackPath", CALLBACK);
				uri = AccountApplication.mAccountService.getUri(map);
			}
			return uri;
		}

		@Override
		protected void onPostExecute(GetUriReply result) {
			if (result == null) {
				Message msg = new Message();
				msg.obj = mActivity.getResources().getString(
						R.string.sockettimeout);
				msg.what = THIRD_SIGNON_ERROR;
				mHandler.sendMessage(msg);
			} else {
				// A non-zero reply is shown as the mapped error text; reply 0 hands over to the
				// handler, which reads the uri field.
				if (result.getReply() != 0) {
					Message msg = new Message();
					msg.obj = mActivity.getResources().getString(
							ErrorcodeMap.getErrorcode(result.getError()
									.getErrorCode()));
					msg.what = THIRD_SIGNON_ERROR;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(GET_URI_SUCCESS);
				}
			}
		}

	}
}
