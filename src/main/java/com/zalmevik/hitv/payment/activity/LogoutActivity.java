/*
 * Confirms and performs account logout. The OK button starts LogOutTask with the shared token and
 * device id and shows a progress bar. The task calls the account service up to three times off the
 * UI thread, then turns the reply into a handler message. On success, the token and customer info
 * are cleared, a logout broadcast is sent, the result Reply=0 is set, and the screen closes a
 * second later. On failure, a toast gives the reason and the screen stays open.
 */
package com.zalmevik.hitv.payment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.payment.HiTVWalletApplication;
import com.zalmevik.hitv.payment.R;
import com.zalmevik.hitv.payment.util.Utils;

import java.util.HashMap;

public class LogoutActivity extends BaseActivity {
	private Context context;
	private Button btn_ok;
	private Button btn_cancel;
	private ProgressBar progressBar;
	private LogOutTask mLogOutTask;
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_ERROR = 2;
	private static final int MSG_FINISH = 3;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SUCCESS:
					progressBar.setVisibility(View.INVISIBLE);
					Utils.showToast(context, (String) msg.obj);
					context.sendBroadcast(new Intent(
							"com.zalmevik.hitv.hicloud.account.LOGOUT"));
					//刷新界面
					Intent ret= new Intent();
					ret.putExtra("Reply", "0");
					setResult(Activity.RESULT_OK,ret);
					mHandler.sendEmptyMessageDelayed(MSG_FINISH, 1000);
					break;
				case MSG_ERROR:
					progressBar.setVisibility(View.INVISIBLE);
					Utils.showToast(context, (String) msg.obj);
					break;
				case MSG_FINISH:
					finish();
					break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.close_lock_confirm);
		context = LogoutActivity.this;
		TextView t1=(TextView) findViewById(R.id.pay_error_text);
		t1.setText(getResources().getString(R.string.exit_accout_confirm));
		btn_ok=(Button) findViewById(R.id.btn_goon);
		btn_cancel=(Button) findViewById(R.id.btn_cancel);
		btn_ok.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				 mLogOutTask=new LogOutTask();
				 mLogOutTask.execute(HiTVWalletApplication.mApp.getToken(),
				 HiTVWalletApplication.mApp.getDeviceId());
				//启动动画
				progressBar.setVisibility(View.VISIBLE);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				LogoutActivity.this.finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

	}
	public ReplyInfo logout(HashMap<String, String> params) {

		// This SDK info carries no token; the access token travels in the params map instead.
		HiSDKInfo info = new HiSDKInfo();
		HiCloudAccountService hi = HiCloudServiceFactory
				.getHiCloudAccountService(info);
		ReplyInfo ret=hi.logout(params);
		// a failure with error code 202010 is treated as a successful logout
		if(ret!=null&&ret.getReply()==1&&"202010".equals(ret.getError().getErrorCode())){
				ret.setReply(0);
		}
		return ret;
	}

	class LogOutTask extends AsyncTask<String, Object, ReplyInfo> {
		@Override
		protected ReplyInfo doInBackground(String... args) {
			ReplyInfo result = null;
			// Without a network, no call is made, and the null result is reported as a socket
			// timeout.
			if (false == HiTVWalletApplication.mApp.isNetworkAvailable()) {
				return result;
			}
			final int tryNum = 3;
			// A null or nonzero reply triggers another attempt; after three tries, the last
			// result, possibly a failure, is returned.
			for (int i=0; i<tryNum; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("accessToken", args[0]);
				map.put("deviceId", args[1]);
				result = logout(map);
				if (result != null && result.getReply()==0)
					break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(ReplyInfo result) {
			// The initial what is overwritten on every path, so only the branches below decide the
			// message type.
			Message msg = mHandler.obtainMessage(MSG_SUCCESS);
			if (null == result) {
				msg.what = MSG_ERROR;
				msg.obj = LogoutActivity.this.context.getString(R.string.sockettimeout);
			} else {
				if (result.getReply() != 0) {
					msg.what = MSG_ERROR;
					msg.obj = context.getString(R.string.logout_failed)+"\n"+result.getError().getErrorName();
				}else{
					msg.what = MSG_SUCCESS;
					msg.obj = context.getString(R.string.logout_succ);
					// setToken(null) also pushes the null token on to the payment service.
					HiTVWalletApplication.mApp.setToken(null);
					HiTVWalletApplication.mApp.setCustomerInfo(null);
				}
			}
			msg.sendToTarget();
		}	
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the progress bar shows, so the screen cannot be left while a
		// request is running.
		if (progressBar.getVisibility() != View.VISIBLE)
			finish();
	};
}
