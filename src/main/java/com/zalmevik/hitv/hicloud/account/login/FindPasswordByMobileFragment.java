/*
 * Runs a password reset over an on-screen numeric keypad in three steps: enter a phone number,
 * enter the SMS code sent to it, then submit a new password. Each step is a fragment whose Handler
 * receives both keypad input and results posted by a worker thread. Every worker thread reuses the
 * sign-on from Global when its reply is 0, or signs on again with appKey and appSecret, before
 * calling AccountService. A successful result replaces the fragment in R.id.container and adds it
 * to the back stack. The nested fragments and threads all read the outer mPhoneStr, and
 * AccountApplication.instance.sendMsgTime counts SMS sends so that a fourth send first asks for a
 * random code.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.activity.BaseFragment;
import com.zalmevik.hitv.hicloud.account.adapter.KeyboardAdapter;
import com.zalmevik.hitv.hicloud.account.bean.SignonInfo;
import com.zalmevik.hitv.hicloud.account.global.AccountService;
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.global.SignonCall;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.util.HashMap;
import java.util.Random;

/**
 * Find password by mobile phone fragment
 * 
 */
@SuppressLint("NewApi")
public class FindPasswordByMobileFragment extends BaseFragment {

	private TextView mTitle;
	private EditText mEditText;
	private GridView mGradView;
	private KeyboardAdapter mKeyboardAdapter;
	private Button mAgreementButton;
	private RelativeLayout mInputArea;
	private ImageView mCoin;

	private static final int MSG_INPUT = 1;

	private static final int MSG_VALID_ERROR = 0;

	private static final int MSG_VALID_SUC = 2;
	/**
	 * The phone number being entered. Keypad input and the TextWatcher both keep it in step with
	 * mEditText. The code-check and reset threads in the nested fragments later read it.
	 */
	private String mPhoneStr = "";
	private TextView textView1;

	/**
	 * Keypad labels by index: indices 0 to 8 are digits 1 to 9, index 9 deletes, index 10 is "0",
	 * and index 11 submits. The handler reads msg.arg1 as an index into this array.
	 */
	private static String[] keys = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "X", "0", "获取验证码" };

	/**
	 * Holds AppKey and AppSecret for sign-on. It is the same Bundle that getArguments returns, so
	 * the "mobile" entry added on success and the "AppCode" removal in the reset thread both
	 * change this object.
	 */
	private Bundle mArgs;

	private AccountService service;

	private String appKey;
	private String appSecret;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// For errors, arg1 holds a string resource id that ErrorcodeMap produced on the worker
			// thread.
			case MSG_VALID_ERROR:
				dismissLoading();
				ViewUtil.showToast(mActivity,
						mActivity.getResources().getString(msg.arg1));
				break;
			case MSG_INPUT:
				// True only for index 9 (delete) and index 11 (submit). Every other index,
				// including 10 ("0"), falls to the append branch below.
				if (msg.arg1 >= 9 && msg.arg1 != 10) {
					if (msg.arg1 == 9) {
						mPhoneStr = mEditText.getText().toString();
						if (!(SDKUtil.isEmpty(mPhoneStr))) {
							if (mPhoneStr.length() == 1) {
								mPhoneStr = "";
								mEditText.setText(mPhoneStr);

							} else {
								// Drops the last character, so "1381" becomes "138".
								mPhoneStr = mPhoneStr.substring(0,
										mPhoneStr.length() - 1);
								mEditText.setText(mPhoneStr);

							}
						} else {
							mPhoneStr = "";
						}

					} else if (msg.arg1 == 11) {
						mPhoneStr = mEditText.getText().toString();
						// Three formats are accepted: 11 digits starting with 1, 10 digits
						// starting with 0, or 8 digits not starting with 0. For example,
						// "13800001111" passes, and a 4-digit entry gets the phone-limit toast.
						if (mPhoneStr.length() > 0
								&& ((mPhoneStr.length() == 11 && mPhoneStr
										.startsWith("1"))
										|| (mPhoneStr.length() == 10 && mPhoneStr
												.startsWith("0")) || (mPhoneStr
										.length() == 8 && !mPhoneStr
										.startsWith("0")))) {

							// The counter is app-wide and is raised before each send. When it
							// reaches 4, the random-code check is shown instead.
							// RegisterVerifyFragment resets it to 0 after a successful code check.
							AccountApplication.instance.sendMsgTime++;
							if (AccountApplication.instance.sendMsgTime > 3) {
								BaseFragment fr = new RandomCodeFragment();
								FragmentTransaction ft = getFragmentManager()
										.beginTransaction();
								ft.replace(R.id.container, fr, "random_fragment");
								ft.addToBackStack("random_fragment");
								ft.commit();
							} else {
								// The loading view stays up until this handler receives
								// MSG_VALID_ERROR or MSG_VALID_SUC, and both of those dismiss it.
								showLoading_noBack();
								/**
								 * 手机号发送验证码
								 */
								new GetVerifyCodeThread(mPhoneStr).start();
							}

						} else {
							if (mPhoneStr.length() == 0) {
								ViewUtil.showToast(mActivity, mActivity
										.getResources().getString(
												R.string.account_mobile_notnull));

							} else {
								ViewUtil.showToast(
										mActivity,
										mActivity
												.getResources()
												.getString(
														R.string.account_phonerecharge_phonelimit));
							}
						}
					}
				} else {
					// A digit is appended only while the stored string has at most 11 characters.
					// The field's LengthFilter(11) also caps what is shown, and afterTextChanged
					// copies the shown text back into mPhoneStr.
					if (mPhoneStr.length() <= 11) {
						mPhoneStr += keys[msg.arg1];
						mEditText.setText(mPhoneStr);
					}
				}
				break;

			case MSG_VALID_SUC:
				/**
				 * get verify code success
				 */
				dismissLoading();
				// This local shadows the field but refers to the same argument Bundle. The next
				// fragment therefore receives this fragment's bundle with the mobile number added.
				Bundle mArgs = getArguments();
				mArgs.putString("mobile", mPhoneStr);
				BaseFragment fr = new RegisterVerifyFragment();
				fr.setArguments(mArgs);
				fr.setSignonListener(mSignonListener);
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.container, fr, "verify_fragment");
				ft.addToBackStack("verify_fragment");
				// This runs from a message posted by a background thread, possibly after the
				// activity has saved its state. A plain commit would throw IllegalStateException
				// in that case.
				ft.commitAllowingStateLoss();
				break;

			default:
				break;
			}
		};

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the registration layout. The rule and agreement views are hidden so that only the
		// title, the phone field and the keypad remain.
		View v = inflater.inflate(R.layout.register_fragmet, container, false);
		mArgs = getArguments();

		// These keys feed every SignonCall made by the worker threads below, including those in
		// the nested fragments.
		appKey = mArgs.getString("AppKey");
		appSecret = mArgs.getString("AppSecret");
		service = AccountApplication.mAccountService;
		mTitle = (TextView) v.findViewById(R.id.register_title);
		View regist_rule = v.findViewById(R.id.btn_regist_rule);
		regist_rule.setVisibility(View.INVISIBLE);
		View regist_agree = v.findViewById(R.id.register_agree);
		regist_agree.setVisibility(View.INVISIBLE);
		mTitle.setText(R.string.password_findpasswd1);
        textView1 = (TextView) v.findViewById(R.id.textView1);
        textView1.setText(R.string.input_phone);
		mGradView = (GridView) v.findViewById(R.id.keyboard);
		// The adapter receives this fragment's handler, so key presses arrive as MSG_INPUT
		// messages.
		mKeyboardAdapter = new KeyboardAdapter(mActivity, keys, mHandler);
		mGradView.setAdapter(mKeyboardAdapter);
		mInputArea = (RelativeLayout) v.findViewById(R.id.register_name);
		mEditText = (EditText) v.findViewById(R.id.register_edit);
		mCoin = (ImageView) v.findViewById(R.id.register_coin);
		mAgreementButton = (Button) v.findViewById(R.id.btn_regist_rule);
		mEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		// mPhoneStr lives on the fragment instance, so a view rebuilt when returning from the back
		// stack shows the number typed earlier, with the cursor at its end.
		mEditText.setText(mPhoneStr);
		mEditText.setSelection(mPhoneStr.length());
		mEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Keeps mPhoneStr equal to the field after keypad setText calls and after direct
			// typing, so the submit branch always reads what is shown.
			public void afterTextChanged(Editable s) {
				mPhoneStr = s.toString();

			}
		});
		mAgreementButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.replace(R.id.container, new ProtocolFragment(), "protocol_fragment")
						.addToBackStack(null).commit();
			}
		});
		
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mInputArea.setBackgroundResource(R.drawable.btn_default_focused);
					mCoin.setImageResource(R.drawable.icon_phone_fouces);
					mEditText.setTextColor(getResources().getColor(R.color.color_daffffff));
				} else {
					mInputArea.setBackgroundResource(R.drawable.btn_default_pressed);
					mCoin.setImageResource(R.drawable.icon_phone);
					mEditText.setTextColor(getResources().getColor(R.color.color_84ffffff));
				}
			}
		});
		// The grid itself takes no focus.
		mGradView.setFocusable(false);
		// The back image gets a click handler only when SDKUtil.isTV returns false for the device
		// id. Its click pops the top back-stack entry immediately.
		if(!com.zalmevik.hitv.hicloud.account.util.SDKUtil.isTV(Global.getDeviceId())){
			final ImageView back = (ImageView) v.findViewById(R.id.imageView1);
			back.setFocusable(true);
			back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mActivity.getFragmentManager().popBackStackImmediate();
				}
			});
		}
		
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shown on the fourth SMS request. The user must retype a displayed random number, and only on
	 * a match is the SMS actually requested. As an inner class, it sends with the outer fragment's
	 * mPhoneStr.
	 */
	public class RandomCodeFragment extends BaseFragment {

		private TextView mTitle;
		private EditText mEditText;
		private Button mNextButton;
		private String mRandomCode = "";
		private RelativeLayout mInputArea;
		private ImageView mCoin;
		private TextView mRandomText;
		private String mRandomTextContent = "";

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.randomcode_fragment,
					container, false);
			mTitle = (TextView) v.findViewById(R.id.random_code_title);
			mTitle.setText(R.string.main_findpass);
			mInputArea = (RelativeLayout) v.findViewById(R.id.random_code);
			mEditText = (EditText) v.findViewById(R.id.random_code_edit);
			mCoin = (ImageView) v.findViewById(R.id.random_code_coin);
			mEditText
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							11) });
			mRandomText = (TextView) v.findViewById(R.id.textView2);
			// nextInt(9000) returns 0 to 8999, so the shown code always has four digits, from 1000
			// to 9999. For example, 4321 + 1000 = 5321.
			mRandomTextContent = String.valueOf(new Random()
					.nextInt(9000) + 1000);
			mRandomText.setText(mRandomTextContent);
			mNextButton = (Button) v.findViewById(R.id.next);
			mEditText.requestFocus();
			mEditText.setText(mRandomCode);
			mEditText.setSelection(mRandomCode.length());
			mEditText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void afterTextChanged(Editable s) {
					mRandomCode = s.toString();

				}
			});
			
			mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						mInputArea.setBackgroundResource(R.drawable.btn_default_focused);
						mCoin.setImageResource(R.drawable.icon_verifycode_fouces);
						mEditText.setTextColor(getResources().getColor(R.color.color_daffffff));
					} else {
						mInputArea.setBackgroundResource(R.drawable.btn_default_pressed);
						mCoin.setImageResource(R.drawable.icon_verifycode);
						mEditText.setTextColor(getResources().getColor(R.color.color_84ffffff));
					}
				}
			});
			
			mNextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mRandomCode = mEditText.getText().toString();
					// The comparison is an exact string match. A correct entry pops this fragment
					// first, so the resulting success or error is handled by the phone-entry
					// fragment's handler.
					if (mRandomCode.equals(mRandomTextContent)) {
						mActivity.getFragmentManager().popBackStackImmediate();
						/**
						 * 手机号发送验证码
						 */
						new GetVerifyCodeThread(mPhoneStr).start();
					} else {
						// An empty entry and a wrong entry get different toasts. The displayed
						// number is kept, so the user can retry.
						if (mRandomCode.length() == 0) {
							ViewUtil.showToast(mActivity, mActivity.getResources()
									.getString(R.string.randomcode_notnull));

						} else {
							ViewUtil.showToast(
									mActivity,
									mActivity.getResources().getString(
											R.string.randomcode_errorl));
						}
					}
				}
			});
			
			if(!com.zalmevik.hitv.hicloud.account.util.SDKUtil.isTV(Global.getDeviceId())){
				final ImageView back = (ImageView) v.findViewById(R.id.imageView1);
				back.setFocusable(true);
				back.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.getFragmentManager().popBackStackImmediate();
					}
				});
			}
			
			return v;
		}
	}

	/**
	 * Requests an SMS verification code for the given phone number.
	 */
	private class GetVerifyCodeThread extends Thread {
		String msgCon;

		public GetVerifyCodeThread(String msgCon) {
			super();
			this.msgCon = msgCon;
		}

		/**
		 * Every outcome is posted to the outer fragment's handler. If sign-on fails, the timeout
		 * message is posted.
		 */
		@Override
		public void run() {

			// Messages go to the outer fragment's handler, which runs on that fragment's thread,
			// so views are never touched here.
			Handler handler = mHandler;
			if (!NetworkUtil.isNetWorkAvailable(mActivity)) {
				Message message = handler.obtainMessage(MSG_VALID_ERROR);
				String errorCode = mActivity.getResources().getString(
						R.string.sockettimeout);
				// Converts the error text into a string resource id that the handler shows in a
				// toast.
				message.arg1 = ErrorcodeMap.getErrorcode(errorCode);
				// Clears any error still queued, so only the latest error toast is shown.
				handler.removeMessages(MSG_VALID_ERROR);
				handler.sendMessage(message);
				return;
			}

			// A cached sign-on whose reply is 0 is reused. Otherwise a fresh blocking sign-on is
			// made on this thread.
			SignonInfo info = Global.getSignonInfo();
			if (info == null || info.getReply() != 0) {
				info = new SignonCall(appKey, appSecret, "", "").signon();
			}

			if (info == null || info.getReply() != 0) {
				Message message = handler.obtainMessage(MSG_VALID_ERROR);
				String errorCode = mActivity.getResources().getString(
						R.string.sockettimeout);
				message.arg1 = ErrorcodeMap.getErrorcode(errorCode);
				handler.removeMessages(MSG_VALID_ERROR);
				handler.sendMessage(message);
				return;
			}

			if (info != null && info.getReply() == 0) {
				// A blocking network call that returns null when no reply is available. Null is
				// reported as the socket-timeout message.
				ReplyInfo reply = service.sendMobileAuthCode(info.getToken(), msgCon);

				// If the fragment was detached or the thread interrupted while waiting, nothing is
				// posted.
				if (!isAdded() || Thread.interrupted()) {
					return;
				}
				if (reply == null) {
					Message message = handler.obtainMessage(MSG_VALID_ERROR);
					String errorCode = mActivity.getResources().getString(
							R.string.sockettimeout);
					message.arg1 = ErrorcodeMap.getErrorcode(errorCode);
					handler.removeMessages(MSG_VALID_ERROR);
					handler.sendMessage(message);
				} else if (reply != null && reply.getReply() != 0) {
					Message message = handler.obtainMessage(MSG_VALID_ERROR);
					// The server's error code is mapped to a string resource id for the toast.
					String errorCode = reply.getError().getErrorCode();
					message.arg1 = ErrorcodeMap.getErrorcode(errorCode);
					handler.removeMessages(MSG_VALID_ERROR);
					handler.sendMessage(message);
				} else if (reply != null && reply.getReply() == 0) {
					/**
					 * get verify code success
					 */

					Message message = handler.obtainMessage(MSG_VALID_SUC);
					handler.removeMessages(MSG_VALID_ERROR);
					handler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * Second step: the user types the SMS code, up to 6 digits, and submits it to be checked. A
	 * 60-second countdown controls when the code may be resent. A successful check resets the send
	 * counter and opens RegisterPasswordFragment.
	 */
	public class RegisterVerifyFragment extends BaseFragment {

		private TextView mTitle;
		private EditText mEditText;
		private GridView mGradView;
		private Button mReGetVerifycode;
		private KeyboardAdapter mKeyboardAdapter;
		/**
		 * Labels shown on the grid. Appended digits come from the outer keys array, whose first
		 * eleven entries match these.
		 */
		private final String[] keys1 = { "1", "2", "3", "4", "5", "6", "7",
				"8", "9", "X", "0", "下一步"};
		private String verifyCode = "";
		private Button mAgreementButton;
		private RelativeLayout mInputArea;
		private ImageView mCoin;

		/**
		 * These constants shadow the outer ones inside this class. MSG_VALID_SUC is 7 here, not 2.
		 */
		private static final int MSG_INPUT = 1;
		private static final int MSG_FISNISH = 5;
		private static final int MSG_VALID_ERROR = 0;
		private static final int MSG_VALID_SUC = 7;
		private static final int MSG_REGETVERIFYCOD_TIMER = 6;
		// 短信验证码按钮读秒数
		private int isCountDown = 60;
		/**
		 * Shows the instruction text formatted with the outer mPhoneStr.
		 */
		private TextView mVerifyCodeAttion;

		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!isAdded() || mActivity.isFinishing()) {
					return;
				}
				switch (msg.what) {
				case MSG_VALID_ERROR:
					dismissLoading();
					ViewUtil.showToast(mActivity,
							mActivity.getResources().getString(msg.arg1));
					break;
				case MSG_INPUT:
					if (msg.arg1 >= 9 && msg.arg1 != 10) {
						if (msg.arg1 == 9) {
							verifyCode = mEditText.getText().toString();
							if (!(SDKUtil.isEmpty(verifyCode))) {
								if (verifyCode.length() == 1) {
									verifyCode = "";
									mEditText.setText(verifyCode);

								} else {
									verifyCode = verifyCode.substring(0,
											verifyCode.length() - 1);
									mEditText.setText(verifyCode);

								}
							} else {
								verifyCode = "";
							}
						} else if (msg.arg1 == 11) {
							// Any non-empty code is sent for checking. Only the server decides
							// whether it is valid.
							verifyCode = mEditText.getText().toString();
							int len = verifyCode.length();
							if (len == 0) {
								ViewUtil.showToast(mActivity, mActivity
										.getResources().getString(
												R.string.verify_code_null));
							} else {

								showLoading_noBack();

								new verifyCodeThread(verifyCode).start();

							}

						}

					} else {
						// Appends while at most 6 characters are stored. LengthFilter(6) and the
						// TextWatcher hold the shown and stored text to 6.
						if (verifyCode.length() <= 6) {
							verifyCode += keys[msg.arg1];
							mEditText.setText(verifyCode);
						}
					}
					break;
				case MSG_VALID_SUC:
					// A verified code ends the resend limit, so the next flow starts counting from
					// zero.
					AccountApplication.instance.sendMsgTime = 0;
					dismissLoading();
					BaseFragment fr = new RegisterPasswordFragment();
					fr.setSignonListener(mSignonListener);
					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					ft.replace(R.id.container, fr, "password_fragment");
					ft.addToBackStack("password_fragment");
					ft.commitAllowingStateLoss();
					break;
				// Each tick subtracts one and schedules the next tick 1 s later. Starting from 60,
				// the button shows 59s, 58s and so on, and on the 60th tick it shows the resend
				// label again and becomes focusable.
				case MSG_REGETVERIFYCOD_TIMER:
					isCountDown -= 1;
					if (isCountDown == 0) {
						mReGetVerifycode.setFocusable(true);
						mReGetVerifycode.setText(R.string.get_verifycode);
						mHandler.removeMessages(MSG_REGETVERIFYCOD_TIMER);
					} else {
						mReGetVerifycode.setText(isCountDown + "s");
						Message message = mHandler
								.obtainMessage(MSG_REGETVERIFYCOD_TIMER);
						mHandler.sendMessageDelayed(message, 1000);
					}
					break;

				default:
					break;
				}
			};

		};

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.register_verifycode_fragment,
					container, false);
			mGradView = (GridView) v.findViewById(R.id.keyboard);
			mKeyboardAdapter = new KeyboardAdapter(mActivity, keys1, mHandler);
			mGradView.setAdapter(mKeyboardAdapter);
			View regist_rule = v.findViewById(R.id.btn_regist_rule);
			regist_rule.setVisibility(View.INVISIBLE);
			View regist_agree = v.findViewById(R.id.register_agree);
			regist_agree.setVisibility(View.INVISIBLE);
			mTitle = (TextView) v.findViewById(R.id.register_title);
			mTitle.setText(R.string.password_findpasswd1);
			mInputArea = (RelativeLayout) v.findViewById(R.id.register_name);
			mEditText = (EditText) v.findViewById(R.id.register_edit);
			mCoin = (ImageView) v.findViewById(R.id.register_coin);
			mAgreementButton = (Button) v.findViewById(R.id.btn_regist_rule);
			mReGetVerifycode = (Button) v.findViewById(R.id.reget_verifycode);
			mVerifyCodeAttion = (TextView) v.findViewById(R.id.textView1);
			// Formats the instruction with the phone number from the first step.
			mVerifyCodeAttion.setText(getString(R.string.input_verifycode_attion, mPhoneStr));
			mEditText
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							6) });
			mEditText.setText(verifyCode);
			mEditText.setSelection(verifyCode.length());
			mEditText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void afterTextChanged(Editable s) {
					verifyCode = s.toString();

				}
			});
			mAgreementButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					ft.replace(R.id.container, new ProtocolFragment(), "protocol_fragment")
							.addToBackStack(null).commit();
				}
			});
			
			mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						mInputArea.setBackgroundResource(R.drawable.btn_default_focused);
						mCoin.setImageResource(R.drawable.icon_verifycode_fouces);
						mEditText.setTextColor(getResources().getColor(R.color.color_daffffff));
					} else {
						mInputArea.setBackgroundResource(R.drawable.btn_default_pressed);
						mCoin.setImageResource(R.drawable.icon_verifycode);
						mEditText.setTextColor(getResources().getColor(R.color.color_84ffffff));
					}
				}
			});
			// 开始读秒
			isCountDown = 60;
			mReGetVerifycode.setFocusable(false);
			mReGetVerifycode.setText(isCountDown + "s");
			mGradView.setFocusable(false);
			mHandler.removeMessages(MSG_REGETVERIFYCOD_TIMER);
			mHandler.sendEmptyMessageDelayed(MSG_REGETVERIFYCOD_TIMER, 1000);
			mReGetVerifycode.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks do nothing while the countdown is above 0.
					if (isCountDown == 0) {

						// Shares the app-wide counter with the first step. Once it exceeds 3, a
						// random-code check is shown before any resend.
						AccountApplication.instance.sendMsgTime++;
						if (AccountApplication.instance.sendMsgTime > 3) {
							BaseFragment fr = new RandomCodeFragment();
							FragmentTransaction ft = getFragmentManager()
									.beginTransaction();
							ft.replace(R.id.container, fr, "random_fragment");
							ft.addToBackStack("random_fragment");
							ft.commit();
						} else {
							// The resend runs without waiting for a result, and the countdown
							// restarts at once from 60.
							new ReGetVerifyCodeThread(mPhoneStr).start();
							isCountDown = 60;
							mReGetVerifycode.setText(isCountDown + "s");
							Message message = mHandler
							.obtainMessage(MSG_REGETVERIFYCOD_TIMER);
							mHandler.sendMessageDelayed(message, 1000);
							mReGetVerifycode.setFocusable(false);
						}
						
					}

				}
			});
			if(!com.zalmevik.hitv.hicloud.account.util.SDKUtil.isTV(Global.getDeviceId())){
				final ImageView back = (ImageView) v.findViewById(R.id.imageView1);
				back.setFocusable(true);
				back.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.getFragmentManager().popBackStackImmediate();
					}
				});
			}
			
			return v;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();

		}

		/**
		 * Random-code gate for resending from the code-entry step. On a match, it resends through
		 * ReGetVerifyCodeThread and restarts the enclosing fragment's countdown. It uses the
		 * enclosing fragment's fields and handler directly.
		 */
		public class RandomCodeFragment extends BaseFragment {

			private TextView mTitle;
			private EditText mEditText;
			private Button mNextButton;
			private String mRandomCode = "";
			private RelativeLayout mInputArea;
			private ImageView mCoin;
			private TextView mRandomText;
			private String mRandomTextContent = "";

			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {
				View v = inflater.inflate(R.layout.randomcode_fragment,
						container, false);
				mTitle = (TextView) v.findViewById(R.id.random_code_title);
				mTitle.setText(R.string.main_findpass);
				mInputArea = (RelativeLayout) v.findViewById(R.id.random_code);
				mEditText = (EditText) v.findViewById(R.id.random_code_edit);
				mCoin = (ImageView) v.findViewById(R.id.random_code_coin);
				mEditText
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								11) });
				mRandomText = (TextView) v.findViewById(R.id.textView2);
				// Same range as in the first step: four digits from 1000 to 9999.
				mRandomTextContent = String.valueOf(new Random()
						.nextInt(9000) + 1000);
				mRandomText.setText(mRandomTextContent);
				mNextButton = (Button) v.findViewById(R.id.next);
				mEditText.requestFocus();
				mEditText.setText(mRandomCode);
				mEditText.setSelection(mRandomCode.length());
				mEditText.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					public void afterTextChanged(Editable s) {
						mRandomCode = s.toString();

					}
				});
				
				mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							mInputArea.setBackgroundResource(R.drawable.btn_default_focused);
							mCoin.setImageResource(R.drawable.icon_verifycode_fouces);
							mEditText.setTextColor(getResources().getColor(R.color.color_daffffff));
						} else {
							mInputArea.setBackgroundResource(R.drawable.btn_default_pressed);
							mCoin.setImageResource(R.drawable.icon_verifycode);
							mEditText.setTextColor(getResources().getColor(R.color.color_84ffffff));
						}
					}
				});
				
				mNextButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mRandomCode = mEditText.getText().toString();
						if (mRandomCode.equals(mRandomTextContent)) {
							// 重发短信验证码并重新开始读秒
							new ReGetVerifyCodeThread(mPhoneStr).start();
							RegisterVerifyFragment.this.isCountDown = 60;
							RegisterVerifyFragment.this.mReGetVerifycode
									.setText(RegisterVerifyFragment.this.isCountDown + "s");
							// Pending ticks are removed before one new tick is queued, so exactly
							// one countdown chain runs on the enclosing fragment's handler.
							RegisterVerifyFragment.this.mHandler
									.removeMessages(MSG_REGETVERIFYCOD_TIMER);
							Message message = RegisterVerifyFragment.this.mHandler
									.obtainMessage(MSG_REGETVERIFYCOD_TIMER);
							RegisterVerifyFragment.this.mHandler.sendMessageDelayed(message, 1000);
							RegisterVerifyFragment.this.mReGetVerifycode.setFocusable(false);
							// Popping last returns the user to the code-entry view, where the
							// restarted countdown is already showing 60s.
							mActivity.getFragmentManager().popBackStackImmediate();
						} else {
							if (mRandomCode.length() == 0) {
								ViewUtil.showToast(mActivity, mActivity.getResources()
										.getString(R.string.randomcode_notnull));

							} else {
								ViewUtil.showToast(
										mActivity,
										mActivity.getResources().getString(
												R.string.randomcode_errorl));
							}
						}
					}
				});
				
				if(!com.zalmevik.hitv.hicloud.account.util.SDKUtil.isTV(Global.getDeviceId())){
					final ImageView back = (ImageView) v.findViewById(R.id.imageView1);
					back.setFocusable(true);
					back.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mActivity.getFragmentManager().popBackStackImmediate();
						}
					});
				}
				
				
				return v;
			}
		}

		/**
		 * Checks the SMS verification code.
		 */
		private class verifyCodeThread extends Thread {
			String msgCon;

			public verifyCodeThread(String msgCon) {
				super();
				this.msgCon = msgCon;
			}

			@Override
			public void run() {
				Handler handler = mHandler;
				if (!NetworkUtil.isNetWorkAvailable(mActivity)) {
					Message message = handler.obtainMessage(MSG_VALID_ERROR);
					String errorCode = mActivity.getResources().getString(
							R.string.sockettimeout);
					message.arg1 = ErrorcodeMap.getErrorcode(errorCode);
					handler.removeMessages(MSG_VALID_ERROR);
					handler.sendMessage(message);
					return;
				}

				// Stays null if sign-on fails, so that case is reported as the socket-timeout
				// message below.
				ReplyInfo reply = null;
				SignonInfo info = Global.getSignonInfo();
				if (info == null || info.getReply() != 0) {
					info = new SignonCall(appKey, appSecret, "", "").signon();
				}

				if (info != null && info.getReply() == 0) {
					reply = service.checkMobileAuthCode(info.getToken(),
							mPhoneStr, msgCon);
				}

				// No message is posted once the fragment is detached or the thread is interrupted.
				if (!isAdded() || Thread.interrupted()) {
					return;
				}
				if (reply == null) {
					Message message = handler.obtainMessage(MSG_VALID_ERROR);
					String errorCode = mActivity.getResources().getString(
							R.string.sockettimeout);
					message.arg1 = ErrorcodeMap.getErrorcode(errorCode);
					handler.removeMessages(MSG_VALID_ERROR);
					handler.sendMessage(message);
				} else if (reply != null && reply.getReply() != 0) {
					Message message = handler.obtainMessage(MSG_VALID_ERROR);
					String errorCode = reply.getError().getErrorCode();
					message.arg1 = ErrorcodeMap.getErrorcode(errorCode);
					handler.removeMessages(MSG_VALID_ERROR);
					handler.sendMessage(message);

				} else if (reply != null && reply.getReply() == 0) {
					// Leads to MSG_VALID_SUC, value 7 in this class, which resets the send counter
					// and opens the password step.
					Message message = handler.obtainMessage(MSG_VALID_SUC);
					handler.removeMessages(MSG_VALID_ERROR);
					handler.sendMessage(message);

				}
			}
		}

		/**
		 * Final step: takes a new password and submits it with the phone number and the verified
		 * SMS code. On success it shows a success view for 2 s and then pops itself. Its onDestroy
		 * unwinds the back stack.
		 */
		public class RegisterPasswordFragment extends BaseFragment {

			private TextView mTitle;
			private EditText mNewPassword;
			private Button mDone;
			private RelativeLayout mInputNewArea;
			private ImageView mNewCoin;
			private String mNewPasswordText;

			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {
				// The reset-password layout's old-password field and area are reused here as the
				// new-password input.
				View v = inflater.inflate(R.layout.resetpassword_fragment,
						container, false);
				mInputNewArea = (RelativeLayout) v
						.findViewById(R.id.input_old_password);
				mDone = (Button) v.findViewById(R.id.next);
				mDone.setText(R.string.done);
				mTitle = (TextView) v.findViewById(R.id.resetpassword_title);
				mTitle.setText(R.string.password_findpasswd1);
				mNewPassword = (EditText) v
						.findViewById(R.id.old_password);
				mNewPassword.setTextColor(getResources().getColor(R.color.color_daffffff));
				mNewPassword.requestFocus();
				mNewPassword
						.setHint(R.string.new_password_hint);
				mNewCoin = (ImageView) v.findViewById(R.id.imageView2);
				// Focus is requested above, so the focused icon and colour are set up front to
				// match.
				mNewCoin.setImageResource(R.drawable.icon_setpassword_fouces);
				
				mNewPassword.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							mInputNewArea.setBackgroundResource(R.drawable.btn_default_focused);
							mNewCoin.setImageResource(R.drawable.icon_setpassword_fouces);
							mNewPassword.setTextColor(getResources().getColor(R.color.color_daffffff));
						} else {
							mInputNewArea.setBackgroundResource(R.drawable.btn_default_normal);
							mNewCoin.setImageResource(R.drawable.icon_setpassword);
							mNewPassword.setTextColor(getResources().getColor(R.color.color_84ffffff));
						}
					}
				});
				
				mDone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty entry gets its own toast. Otherwise the length must be 6 to 15
						// characters, so a 5-character password is rejected before any request.
						mNewPasswordText = mNewPassword.getText().toString();
						if (!(SDKUtil.isEmpty(mNewPasswordText))) {
							if (mNewPasswordText.length() > 15
									|| mNewPasswordText.length() < 6) {
								ViewUtil.showToast(mActivity, mActivity.getResources()
										.getString(R.string.passwordVal));

								return;
							}
							showLoading();

							// This name resolves to the verifyCodeThread declared inside
							// RegisterPasswordFragment, which resets the password. It does not
							// resolve to the code-check thread of the enclosing fragment.
							new verifyCodeThread(mNewPasswordText)
									.start();
						} else {
							ViewUtil.showToast(mActivity, mActivity.getResources()
									.getString(R.string.phone_passnull));
						}
					}
				});
				if(!com.zalmevik.hitv.hicloud.account.util.SDKUtil.isTV(Global.getDeviceId())){
					final ImageView back = (ImageView) v.findViewById(R.id.imageView1);
					back.setFocusable(true);
					back.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mActivity.getFragmentManager().popBackStackImmediate();
						}
					});
				}
				
				return v;
			}

			@SuppressLint("HandlerLeak")
			private Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (!isAdded() || mActivity.isFinishing()) {
						return;
					}
					switch (msg.what) {
					case MSG_REGISTER_ERROR:
						failedLoading((String) msg.obj);

						mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 2 * 1000);
						break;
					case MSG_REGISTER_SUC:
						successLoading((String) msg.obj);
						mHandler.sendEmptyMessageDelayed(MSG_FISNISH, 2 * 1000);
						break;
					case MSG_DISMISS:
						dismissLoading();
						break;
					case MSG_FISNISH:
						dismissLoading();
						getFragmentManager().popBackStackImmediate();
						break;
					default:
						break;
					}
				}
			};

			private static final int MSG_REGISTER_SUC = 4;
			private static final int MSG_REGISTER_ERROR = 3;
			private static final int MSG_FISNISH = 5;
			private static final int MSG_DISMISS = 2;

			/**
			 * Resets the password with the verified SMS code.
			 */
			private class verifyCodeThread extends Thread {
				String msgCon;

				public verifyCodeThread(String msgCon) {
					super();
					this.msgCon = msgCon;
				}

				@Override
				public void run() {
					Handler handler = mHandler;
					if (!NetworkUtil.isNetWorkAvailable(mActivity)) {
						Message message = handler.obtainMessage(MSG_REGISTER_ERROR);
						message.obj = mActivity.getResources().getString(
								R.string.sockettimeout);
						handler.removeMessages(MSG_REGISTER_ERROR);
						handler.sendMessage(message);
						return;
					}

					SignonInfo info = Global.getSignonInfo();
					if (info == null || info.getReply() != 0) {
						info = new SignonCall(appKey, appSecret, "", "").signon();
					}

					SignonReplyInfo reply = null;
					if (info != null && info.getReply() == 0) {

						HashMap<String, String> params = new HashMap<String, String>();
						params.put("mobilephone", mPhoneStr);
						// verifyCode is the enclosing RegisterVerifyFragment's field, which holds
						// the code already accepted in the previous step.
						params.put("authCode",verifyCode);
						params.put("password", msgCon);
						params.put("deviceId", DeviceConfig.getDeviceId(mActivity));
						reply = service.mobileAuthCodeRegist(params);
					}

					if (!isAdded() || Thread.interrupted()) {
						return;
					}

					if (reply == null) {
						Message message = handler.obtainMessage(MSG_REGISTER_ERROR);
						message.obj = mActivity.getResources().getString(
								R.string.sockettimeout);
						handler.removeMessages(MSG_REGISTER_ERROR);
						handler.sendMessage(message);
					} else if (reply != null && reply.getReply() != 0) {
						String errorCode = reply.getError().getErrorCode();
						// For this one server error code, the "AppCode" entry is removed from the
						// shared argument Bundle.
						if ("201035".equals(errorCode)) {
							FindPasswordByMobileFragment.this.mArgs.remove("AppCode");
						}
						Message message = handler.obtainMessage(MSG_REGISTER_ERROR);

						// The server code becomes display text here, not an id, because this
						// handler passes msg.obj straight to failedLoading.
						String failedReason = getResources().getString(
								ErrorcodeMap.getErrorcode(errorCode));

						message.obj = failedReason;
						handler.sendMessage(message);
					} else if (reply != null && reply.getReply() == 0) {
						Message message = handler.obtainMessage(MSG_REGISTER_SUC);
						message.obj = getResources().getString(
								R.string.resetpassword_succ);
						handler.sendMessage(message);
					}
				}
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				// Unless the activity is finishing, pops all back-stack entries down to and
				// including the one named "findPasswd_fragment", if such an entry exists.
				if(mActivity != null && !mActivity.isFinishing()){
					mActivity.getFragmentManager().popBackStack("findPasswd_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}

		/**
		 * 重发短信验证码
		 * 
		 */
		private class ReGetVerifyCodeThread extends Thread {
			String msgCon;

			public ReGetVerifyCodeThread(String msgCon) {
				super();
				this.msgCon = msgCon;
			}

			@Override
			public void run() {
				if (NetworkUtil.isNetWorkAvailable(mActivity)) {
					SignonInfo info = Global.getSignonInfo();
					if (info == null || info.getReply() != 0) {
						info = new SignonCall(appKey, appSecret, "", "").signon();
					}

					if (info != null && info.getReply() == 0) {
						service.sendMobileAuthCode(info.getToken(), msgCon);
					}
				}
			}
		}

	}
}
