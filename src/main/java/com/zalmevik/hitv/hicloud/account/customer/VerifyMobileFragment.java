/*
 * Lets the user enter a mobile verification code and sends it, together with the stored access
 * token, to the account service on a background thread. The button click checks the code length
 * and shows the loading view. The worker thread then posts MSG_SUCCESS or MSG_ERROR to mHandler.
 * mHandler updates the loading view and schedules MSG_DISMISS, which closes the screen. The screen
 * reuses the reset-password layout and relabels its title, hint, icon and button for verification.
 */
package com.zalmevik.hitv.hicloud.account.customer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.SDKUtil;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

import java.util.HashMap;

@SuppressLint("NewApi")
public class VerifyMobileFragment extends BaseFragment {
	private TextView mTitle;
	private TextView mTextView1;
	private RelativeLayout mInputArea;
	private ImageView mCoin;
	private Button mBn;
	private EditText mEditText;
	
	/**
	 * Message codes passed from the worker thread to mHandler; each case in handleMessage matches
	 * one of these.
	 */
	private static final int MSG_DISMISS = 1;
	private static final int MSG_FINISH = 2;
	private static final int MSG_SUCCESS = 4;
	
	private static final int MSG_ERROR = 5;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both outcomes schedule this 2000 ms later, so the result text stays visible for 2 s
			// before the screen closes. A screen the user already left is not popped again.
			case MSG_DISMISS:
				dismissLoading();
				if (isAdded()) {
					getFragmentManager().popBackStackImmediate();
				}
				break;
			case MSG_ERROR:
				failedLoading((String) msg.obj);
				mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 2000);
				break;
			case MSG_SUCCESS:
				// Only a successful verification clears sendMsgTime; errors leave it unchanged.
				AccountApplication.instance.sendMsgTime = 0;
				successLoading((String) msg.obj);
				mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 2000);
				break;
			}
		}
	};

	public VerifyMobileFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The ids still carry password names, but here they hold the verification-code input, its
		// icon and the submit button.
		View v = inflater.inflate(R.layout.resetpassword_fragment, container, false);
		mTitle = (TextView) v.findViewById(R.id.resetpassword_title);
		mTextView1 = (TextView) v.findViewById(R.id.textView1);
		mInputArea = (RelativeLayout) v.findViewById(R.id.input_old_password);
		mCoin = (ImageView) v.findViewById(R.id.imageView2);
		mBn = (Button) v.findViewById(R.id.next);
		mEditText = (EditText) v.findViewById(R.id.old_password);
		mTitle.setText(R.string.verify_mobile);
		mTextView1.setText(R.string.mobile_verifycode);
		// The focused icon is set up front because mEditText requests focus just below.
		mCoin.setImageResource(R.drawable.icon_verifycode_fouces);
		mEditText.setHint(R.string.mobile_verifycode);
		mBn.setText(R.string.btn_verify);
		
		mEditText.requestFocus();
		// Switches background, icon and text colour between the focused and unfocused looks, so
		// the input area shows which state it is in.
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mInputArea.setBackgroundResource(R.drawable.btn_default_pressed);
					mCoin.setImageResource(R.drawable.icon_verifycode_fouces);
					mEditText.setTextColor(getResources().getColor(R.color.color_daffffff));
				}else {
					mInputArea.setBackgroundResource(R.drawable.btn_default_normal);
					mCoin.setImageResource(R.drawable.icon_verifycode);
					mEditText.setTextColor(getResources().getColor(R.color.color_84ffffff));
				}
			}
		});
		
		mBn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Codes shorter than six characters never reach the server: "12345" gets the error
				// toast, while "123456" or anything longer is sent.
				if (mEditText.getText().toString().length() == 0) {
					ViewUtil.showToast(mActivity,  mActivity.getResources().getString(R.string.verify_code_null));
				} else if (mEditText.getText().toString().length() < 6) {
					ViewUtil.showToast(mActivity,  mActivity.getResources().getString(R.string.verifycodeerror));
				} else {
					showLoading();
					// The request runs off the main thread because Android rejects network calls
					// on the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// reply stays null both when no network is available and when the
							// service returns null, and both cases show the socket-timeout
							// message.
							ReplyInfo reply = null;
							if (NetworkUtil.isNetWorkAvailable(mActivity)) {
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("accessToken", Global.getToken());
								params.put("checkCode", mEditText.getText().toString());
								reply = AccountApplication.mAccountService.verifyMobile(params);
							}
							Message msg = mHandler.obtainMessage();
							if (reply == null) {
								msg.what = MSG_ERROR;
								msg.obj = mActivity.getResources().getString(R.string.sockettimeout);
							} else if (reply.getReply() != 0) {
								msg.what = MSG_ERROR;
								msg.obj = mActivity.getResources().getString(
										ErrorcodeMap.getErrorcode(reply.getError().getErrorCode()));
							} else {
								msg.what = MSG_SUCCESS;
								msg.obj = mActivity.getResources().getString(R.string.mobileverified);
							}
							msg.sendToTarget();
						}
					}).start();
				}
			}
		});
		
		// On non-TV devices the image acts as a back button that pops this screen through the
		// activity's fragment manager.
		if (!SDKUtil.isTV(Global.getDeviceId())) {
			ImageView back = (ImageView) v.findViewById(R.id.imageView1);
			back.setFocusable(true);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.getFragmentManager().popBackStackImmediate();
				}
			});
		}
		return v;
	}
}
