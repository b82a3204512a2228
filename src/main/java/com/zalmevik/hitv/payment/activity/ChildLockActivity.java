/*
 * Runs a child-lock settings screen. It turns a lock held on the server on or off, checks and
 * changes its four-digit password, and recovers the password by phone verification. Each step
 * calls showChildLockUI with a status constant, which swaps in the keypad layout and rebinds its
 * listeners. The confirm and resend buttons then act on that status by sending a request through
 * PaymentHttpHandler with mHandler and a what code. mHandler routes each reply to a handler
 * method, which may start the next request or screen. Failures are re-posted to mHandler as what
 * 3, and the fields status, enable, phone and password carry state between these asynchronous
 * steps.
 */
package com.zalmevik.hitv.payment.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.payment.HiTVWalletApplication;
import com.zalmevik.hitv.payment.R;
import com.zalmevik.hitv.payment.dao.PaymentHttpHandler;
import com.zalmevik.hitv.payment.util.ErrorcodeMap;
import com.zalmevik.hitv.payment.util.PayConst;
import com.zalmevik.hitv.payment.util.PayLog;
import com.zalmevik.hitv.payment.view.LoadingDialog;
import com.zalmevik.hitv.payment.view.LockSucDialog;
import com.zalmevik.hitv.payment.view.MyEditText;
import com.zalmevik.hitv.payment.view.PaySucDialog;
import com.zalmevik.hitv.paysdk.bean.ChildLockResult;
import com.zalmevik.hitv.paysdk.bean.FindChildLockResult;
import com.zalmevik.hitv.paysdk.bean.SaveChildLockResult;
import com.zalmevik.hitv.paysdk.security.EncryptUtils;
import com.zalmevik.hitv.paysdk.security.MD5Signature;

import java.util.HashMap;

public class ChildLockActivity extends BaseActivity {

	private String TAG = "ChildLockActivity";

	/**
	 * Screen states kept in status. MAIN is the lock on/off menu built by initUI. The others are
	 * keypad screens built by showChildLockUI, whose confirm and resend buttons act according to
	 * this value.
	 */
	private static final int MAIN = 0, OPENLOCK = 1, INPUTPHONE = 2,
			INPUTVERTIFY = 3, CLOSELOCK = 4, FINDPSW = 5, CHANGEPSW = 6,
			RESETPSW = 7;

	private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0,
			btn_c, btn_d, btn_vertify;
	private MyEditText input;
	private TextView title1, title2, title3, wrongText, tips, textLock;
	private ImageView icImage, lineImage;
	private LinearLayout imageLine, layoutLock, layoutPsw;
	/**
	 * Whether the server reports the lock as on. It is set by handlerLockInfo, flipped after a
	 * successful upload that is not a password change, and used by uploadChildLock to choose
	 * enableLock.
	 */
	private boolean enable;
	private int status;

	/**
	 * Seconds left on the resend countdown shown on btn_vertify. It starts at 60 and drops by one
	 * per DOWNTIME message.
	 */
	private int recLen;
	private final int DOWNTIME = 1;

	/**
	 * Lock password and phone number. Both are filled from the lock info reply, replaced by user
	 * entry on the open, change-password and phone screens, and sent AES-encrypted by
	 * uploadChildLock. The close and reset screens check typed digits against password locally.
	 */
	private String phone, password;

	private ChildLockResult mChildLock;

	/**
	 * what codes for server replies on mHandler. They start above 100, so they never equal the
	 * what 3 that carries error text.
	 */
	private static final int GET_LOCK_INFO = 101, UPLOAD_LOCK_INFO = 102,
			FIND_LOCK_INFO = 103, GET_CUSTOMERINFO = 104,
			UPDATE_MOBILE_NUM = 105, VERTIFY_MOBILE = 106,
			SEND_VERTIFY_CODE = 107;

	/**
	 * Alias of this activity, used by the anonymous listeners and handlers to reach its methods
	 * and fields.
	 */
	private ChildLockActivity mChildLockActivity;

	private LoadingDialog mLoadingDialog;

	/**
	 * Last customer record from GetCustomerInfo. The phone screen's confirm reads its
	 * mobile-verified flag, and that screen is reached only after handlerCustomerInfo has set it.
	 */
	private CustomerInfo mCustomerInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mChildLockActivity = this;
		initUI();
	}

	/**
	 * Resets to the MAIN menu. The lock info request is sent before setContentView, but its reply
	 * arrives later through mHandler, so textLock and layoutPsw exist by the time handlerLockInfo
	 * updates them. The enable check below reflects only the previous reply, or false before any
	 * reply.
	 */
	private void initUI() {
		status = MAIN;
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(mChildLockActivity);
		}
		mLoadingDialog.show();
		getLockInfo();

		setContentView(R.layout.lock_view);

		layoutLock = (LinearLayout) findViewById(R.id.layout_lock);
		layoutPsw = (LinearLayout) findViewById(R.id.layout_psw);
		textLock = (TextView) findViewById(R.id.text_lock);
		if (enable) {
			textLock.setText(getString(R.string.text_lock_close));
			layoutPsw.setVisibility(View.VISIBLE);
		} else {
			textLock.setText(getString(R.string.text_lock_open));
			layoutPsw.setVisibility(View.GONE);
		}

		// When the lock is on, a confirmation dialog leads to the close screen. When it is off,
		// the open flow starts by asking for a new password.
		layoutLock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (enable) {
					showCloseLockDialog();
				} else {
					showChildLockUI(OPENLOCK);
				}
			}
		});
		layoutPsw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showChildLockUI(RESETPSW);
			}
		});
	}

	/**
	 * Drops pending countdown ticks, so a new countdown does not run beside an old one and
	 * decrement recLen twice per second.
	 */
	private void clearHandler() {
		if (downTimeHandler != null) {
			downTimeHandler.removeMessages(DOWNTIME);
		}
	}

	/**
	 * Builds a keypad screen for the given status. The layout is inflated again each time, so
	 * every view reference and listener is bound again here. The parameter shadows the field,
	 * which is therefore assigned explicitly. Any loading dialog is dismissed and any running
	 * countdown is stopped first.
	 */
	protected void showChildLockUI(int status) {

		if (!mChildLockActivity.isFinishing()) {
			mLoadingDialog.dismiss();
		}
		clearHandler();

		mChildLockActivity.status = status;
		mChildLockActivity.setContentView(R.layout.setlock_view);

		btn1 = (Button) findViewById(R.id.button1);
		btn2 = (Button) findViewById(R.id.button2);
		btn3 = (Button) findViewById(R.id.button3);
		btn4 = (Button) findViewById(R.id.button4);
		btn5 = (Button) findViewById(R.id.button5);
		btn6 = (Button) findViewById(R.id.button6);
		btn7 = (Button) findViewById(R.id.button7);
		btn8 = (Button) findViewById(R.id.button8);
		btn9 = (Button) findViewById(R.id.button9);
		btn0 = (Button) findViewById(R.id.button0);
		btn_c = (Button) findViewById(R.id.button_confirm);
		btn_d = (Button) findViewById(R.id.button_del);

		title1 = (TextView) findViewById(R.id.setlock_title1);
		title2 = (TextView) findViewById(R.id.setlock_title2);
		title3 = (TextView) findViewById(R.id.setlock_title3);
		input = (MyEditText) findViewById(R.id.input);

		imageLine = (LinearLayout) findViewById(R.id.imageView);
		lineImage = (ImageView) findViewById(R.id.imageline);
		icImage = (ImageView) findViewById(R.id.image_ic_input);

		btn_vertify = (Button) findViewById(R.id.button_vertify);

		wrongText = (TextView) findViewById(R.id.wrong_text);

		tips = (TextView) findViewById(R.id.text_tips);
		// Each case sets the title lines, icon, hint, tip and confirm label. The two code-entry
		// screens show phone in the middle title.
		switch (status) {
		case OPENLOCK:
			title1.setText(getString(R.string.setlock_input_psw));
			title2.setText("");
			title3.setText("");

			icImage.setBackgroundResource(R.drawable.ic_input_passward);
			input.setHint(R.string.hint_psw);
			// Password screens get a four-character limit. The input view is new with each layout,
			// so the phone and code screens keep the layout's own filters.
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

			tips.setText(getString(R.string.setlock_tips1));
			btn_c.setText(getString(R.string.btn_sure));

			btn_vertify.setVisibility(View.GONE);
			break;

		case INPUTPHONE:
			title1.setText(getString(R.string.setlock_input_phone));
			title2.setText("");
			title3.setText("");

			icImage.setBackgroundResource(R.drawable.ic_input_tel);
			input.setHint(R.string.hint_phone);

			tips.setText(getString(R.string.setlock_tips2));

			btn_vertify.setVisibility(View.GONE);
			btn_c.setText(getString(R.string.btn_sure));
			break;

		case INPUTVERTIFY:
			title1.setText(getString(R.string.setlock_input_vertify1));
			title2.setText(phone);
			title3.setText(getString(R.string.setlock_input_vertify2));

			icImage.setBackgroundResource(R.drawable.ic_input_card);
			input.setHint(R.string.hint_vertify);

			tips.setText(getString(R.string.setlock_tips2));

			btn_c.setText(getString(R.string.btn_sure));

			btn_vertify.setVisibility(View.VISIBLE);
			break;

		case CLOSELOCK:
			title1.setText(getString(R.string.setlock_input_psw1));
			title2.setText("");
			title3.setText("");

			icImage.setBackgroundResource(R.drawable.ic_input_passward);
			input.setHint(R.string.hint_psw);
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

			tips.setText(getString(R.string.setlock_tips1));

			btn_c.setText(getString(R.string.btn_sure));

			btn_vertify.setVisibility(View.VISIBLE);
			// On the close and reset screens btn_vertify serves as a forgot-password button, shown
			// enabled and without a countdown.
			btn_vertify.setTextColor(Color.parseColor("#daffffff"));
			btn_vertify.setText(getString(R.string.btn_psw));

			break;

		case FINDPSW:
			title1.setText(getString(R.string.setlock_input_vertify1));
			title2.setText(phone);
			title3.setText(getString(R.string.setlock_input_vertify2));

			icImage.setBackgroundResource(R.drawable.ic_input_card);
			input.setHint(R.string.hint_vertify);

			tips.setText(getString(R.string.setlock_tips2));

			btn_c.setText(getString(R.string.btn_sure));

			btn_vertify.setVisibility(View.VISIBLE);

			break;

		case CHANGEPSW:
			title1.setText(getString(R.string.setlock_input_reset));
			title2.setText("");
			title3.setText("");

			icImage.setBackgroundResource(R.drawable.ic_input_passward);
			input.setHint(R.string.hint_psw);
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

			tips.setText(getString(R.string.setlock_tips1));

			btn_c.setText(getString(R.string.btn_sure));

			btn_vertify.setVisibility(View.GONE);
			break;

		case RESETPSW:
			title1.setText(getString(R.string.setlock_input_psw1));
			title2.setText("");
			title3.setText("");

			icImage.setBackgroundResource(R.drawable.ic_input_passward);
			input.setHint(R.string.hint_psw);
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

			tips.setText(getString(R.string.setlock_tips1));

			btn_c.setText(getString(R.string.btn_sure));

			btn_vertify.setVisibility(View.VISIBLE);
			btn_vertify.setTextColor(Color.parseColor("#daffffff"));
			btn_vertify.setText(getString(R.string.btn_psw));

			break;
		}
		// The code-entry screens (INPUTVERTIFY, FINDPSW) open with the resend button unfocusable
		// and dimmed, and start a 60-second countdown at one tick per 1000 ms.
		if (btn_vertify.getVisibility() == View.VISIBLE
				&& status != CLOSELOCK
				&& status != RESETPSW) {
			btn_vertify.setFocusable(false);
			btn_vertify.setTextColor(Color.parseColor("#30ffffff"));
			recLen = 60;
			btn_vertify.setText(getString(R.string.btn_reset, recLen));

			Message message = downTimeHandler.obtainMessage(DOWNTIME);

			downTimeHandler.sendMessageDelayed(message, 1000);

		}
		// On the close and reset screens the press starts a countdown and fetches customer info,
		// whose reply picks the recovery path. Elsewhere it requests a new code through
		// sendVertify, which posts its own first tick.
		btn_vertify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearHandler();

				btn_vertify.setFocusable(false);
				btn_vertify.setTextColor(Color.parseColor("#30ffffff"));
				recLen = 60;
				btn_vertify.setText(getString(R.string.btn_reset, recLen));

				if (status == CLOSELOCK
						|| status == RESETPSW) {
					Message message = downTimeHandler.obtainMessage(DOWNTIME);
					downTimeHandler.sendMessageDelayed(message, 1000);
					getCustomerInfo();
				} else {
					sendVertify();
				}
			}
		});

		// Dispatches on the current status. The open screen stores the typed password and fetches
		// customer info. The code screens send the code for checking. The close and reset screens
		// compare the typed digits with the stored password and clear the field on a mismatch.
		btn_c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (status) {
				case OPENLOCK:
					password = input.getTrimText();
					getCustomerInfo();
					break;

				case INPUTPHONE:
					if (input.getTrimText()
							.equals(phone)) {
						// When the number matches the one on record, the lock is uploaded at once
						// if the mobile is verified, and a code is requested otherwise. A
						// different number first updates the account's mobile.
						if (mCustomerInfo
								.isMobileVerified()) {
							uploadChildLock();
						} else {
							sendVertify();
						}
					} else {
						updateMobileNum();
					}
					break;

				case INPUTVERTIFY:
					vertifyMobile(input.getTrimText());
					break;

				case CLOSELOCK:
					if (input.getTrimText().equals(password)) {
						uploadChildLock();
					} else {
						input.setText("");
						wrongText.setText(R.string.error_wrong_psw);
					}
					break;

				case FINDPSW:
					vertifyMobile(input.getTrimText());
					break;

				case CHANGEPSW:
					// The new password replaces the stored one, and uploadChildLock keeps
					// enableLock at 1 for this status.
					password = input.getTrimText();
					uploadChildLock();
					break;

				case RESETPSW:
					if (input.getTrimText().equals(password)) {
						showChildLockUI(CHANGEPSW);
					} else {
						input.setText("");
						wrongText.setText(R.string.error_wrong_psw);
					}
					break;
				}
			}
		});

		// Confirm starts unfocusable and dimmed while the field is empty. The text watcher enables
		// it once input qualifies.
		input.requestFocus();
		if (TextUtils.isEmpty(input.getTrimText())) {
			btn_c.setFocusable(false);
			btn_c.setTextColor(Color.parseColor("#30ffffff"));
		}

		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each digit key appends to the trimmed text. On password screens the length
				// filter rejects a fifth digit.
				input.setText(input.getTrimText() + "1");
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "2");
			}
		});
		btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "3");
			}
		});
		btn4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "4");
			}
		});
		btn5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "5");
			}
		});
		btn6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "6");
			}
		});
		btn7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "7");
			}
		});
		btn8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "8");
			}
		});
		btn9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "9");
			}
		});
		btn0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "0");
			}
		});
		// TYPE_NULL keeps the soft keyboard from opening, so digits come from the on-screen
		// buttons.
		input.setInputType(InputType.TYPE_NULL);
		input.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					imageLine
							.setBackgroundResource(R.drawable.edit_focus);
					lineImage.setVisibility(View.GONE);
				} else {
					imageLine.setBackgroundResource(R.drawable.pay_transparent);
					lineImage.setVisibility(View.VISIBLE);
				}
			}
		});

		// Regroups the text with a space after every four characters and keeps the cursor in
		// place. It also updates password masking and the confirm button. Its own setText in
		// afterTextChanged re-enters this watcher, and the isChanged flag makes that nested pass
		// return early.
		input.addTextChangedListener(new TextWatcher() {

			private char[] tempChar;
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0; // 记录光标的位置
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// buffer receives the new text. beforeTextChanged has just emptied it.
				onTextLength = s.length();

				buffer.append(s.toString());
				// Returns early when the length did not change, or on the nested call caused by
				// afterTextChanged's setText. In the nested case isChanged is reset, so the nested
				// afterTextChanged does nothing and the outer pass finishes once.
				if (onTextLength == beforeTextLength
						|| isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;
				wrongText.setText("");

				// Password screens mask the digits and allow confirm only at four characters,
				// moving focus to it. Other screens show plain text and allow confirm once
				// anything is typed.
				if (status == OPENLOCK
						|| status == CLOSELOCK
						|| status == CHANGEPSW
						|| status == RESETPSW) {
					input.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					if (input.getTrimText() == null || input
							.getTrimText()
							.length() < 4) {
						btn_c.setFocusable(false);
						btn_c.setTextColor(Color.parseColor("#30ffffff"));
					} else {
						btn_c.setFocusable(true);
						btn_c.requestFocus();
						btn_c.setTextColor(Color.parseColor("#daffffff"));
					}
				} else {
					input.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					if (TextUtils.isEmpty(input.getTrimText())) {
						btn_c.setFocusable(false);
						btn_c.setTextColor(Color.parseColor("#30ffffff"));
					} else {
						btn_c.setFocusable(true);
						btn_c.setTextColor(Color.parseColor("#daffffff"));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Records the old length and its space count. afterTextChanged uses the count to
				// shift the cursor past newly inserted spaces.
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						konggeNumberB++;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Strips every space from buffer, then inserts one wherever index % 5 == 4. Eleven
				// digits 12345678901 get spaces at index 4 and then 9, giving 1234 5678 901 and
				// konggeNumberC 2. A four-digit password gets none.
				if (isChanged) {
					location = input.getSelectionEnd();
					int index = 0;
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					// regroup the characters with a space after every four
					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						if ((index % 5) == 4) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// When the new text has more spaces than before, the cursor moves right by the
					// difference. It is then clamped to the range 0 to the text length.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}
					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// This setText re-enters the watcher; the isChanged check in onTextChanged
					// stops the nested pass.
					input.setText(str);
					Editable etable = input.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}
			}
		});

		btn_d.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete removes the last character, and a long press clears the field.
				String text = input
						.getTrimText();
				if (text != null && text.length() > 0) {
					input.setText(text.substring(0, text.length() - 1));
				}
			}
		});

		btn_d.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				input.setText("");
				return true;
			}
		});
	}

	/**
	 * Back finishes the activity from the main menu. From any keypad screen it returns to the
	 * menu, which reloads lock info.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			switch (status) {
			case MAIN:
				mChildLockActivity.finish();
				break;
			default:
				initUI();
				break;
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Countdown for btn_vertify. Each DOWNTIME message lowers recLen by one, updates the label and
	 * reposts itself after 1000 ms until recLen reaches 0. From 60 that is sixty ticks. At 0 the
	 * button becomes focusable again, labelled for forgot-password on the close and reset screens
	 * and for resend elsewhere.
	 */
	final Handler downTimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNTIME:
				recLen--;
				btn_vertify.setText(getString(R.string.btn_reset, recLen));
				if (recLen > 0) {
					Message message = downTimeHandler.obtainMessage(DOWNTIME);
					downTimeHandler.sendMessageDelayed(message, 1000);
				} else {
					btn_vertify.setFocusable(true);
					btn_vertify.setTextColor(Color.parseColor("#daffffff"));
					if (status == RESETPSW || status == CLOSELOCK) {
						btn_vertify.setText(R.string.btn_psw);
					} else {
						btn_vertify.setText(R.string.btn_vertify);
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Forwards each server reply by its what code to the matching handler method. What 3 carries
	 * message text posted by those handlers: on the main menu it goes to showErrorDialog, and on
	 * keypad screens into wrongText.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_LOCK_INFO:
				if (!mChildLockActivity.isFinishing()) {
					mLoadingDialog.dismiss();
				}
				handlerLockInfo(msg);
				break;

			case UPLOAD_LOCK_INFO:
				handlerSetLockRestult(msg);
				break;

			case FIND_LOCK_INFO:
				handlerFindPwResult(msg);
				break;

			case GET_CUSTOMERINFO:
				handlerCustomerInfo(msg);
				break;

			case UPDATE_MOBILE_NUM:
				handlerUpdateMobileResult(msg);
				break;

			case VERTIFY_MOBILE:
				handlerVertifyMobileResult(msg);
				break;

			case SEND_VERTIFY_CODE:
				handlerSendVertifyResult(msg);
				break;
			case 3:
				if (!mChildLockActivity.isFinishing()) {
					mLoadingDialog.dismiss();
				}
				if (status == MAIN) {
					showErrorDialog(mChildLockActivity, msg.obj.toString());
				} else {
					wrongText.setText(msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Asks the account service to set the customer's mobile to the typed number. The reply goes to
	 * handlerUpdateMobileResult.
	 */
	protected void updateMobileNum() {
		if (!mChildLockActivity.isFinishing()) {
			mLoadingDialog.show();
		}

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mobilePhone", input.getTrimText());

		PaymentHttpHandler.getInstance().accountSendRequestWithIndex(
				mHandler,
				UPDATE_MOBILE_NUM,
				"UpdateCustomerInfo",
				param);
	}

	/**
	 * Shared reply pattern. A null object means no data, and the message posted depends on whether
	 * the network is available. An unexpected type is reported as a bad reply. A ReplyInfo error
	 * is mapped to a string through ErrorcodeMap. On success here, the typed number becomes phone
	 * and a code is requested.
	 */
	protected void handlerUpdateMobileResult(Message msg) {

		if (msg.obj == null) {
			PayLog.e(
					TAG,
					"HANDLER_UPDATE_MOBILE_RESULT return data =null");
			if (!mApp.isNetworkAvailable()) {
				mHandler.obtainMessage(3, "网络连接异常")
						.sendToTarget();
			} else {
				mHandler.obtainMessage(3, "服务器无数据返回")
						.sendToTarget();
			}
		} else if (msg.obj instanceof ReplyInfo) {
			ReplyInfo result = (ReplyInfo) msg.obj;
			if (result.getError() != null) {
				mHandler.obtainMessage(3, getString(ErrorcodeMap
						.getErrorcode(result.getError().getErrorCode())))
						.sendToTarget();
			} else {
				phone = input.getTrimText();
				sendVertify();
			}
		} else {
			PayLog.e(TAG,
					"HANDLER_UPDATE_MOBILE_RESULT return data instanceof error");
			mHandler.obtainMessage(3, "服务器返回异常")
					.sendToTarget();
		}
	}

	/**
	 * Sends the typed code for checking; handlerVertifyMobileResult picks the next step from
	 * status.
	 */
	protected void vertifyMobile(String checkcode) {
		if (!mChildLockActivity.isFinishing()) {
			mLoadingDialog.show();
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("checkCode", checkcode);

		PaymentHttpHandler.getInstance()
				.accountSendRequestWithIndex(mHandler, VERTIFY_MOBILE,
						"vertifyMobile", param);
	}

	/**
	 * Success resets the send counter. On INPUTVERTIFY the lock is uploaded. On FINDPSW the close
	 * screen is shown again and a FindChildLock request is sent.
	 */
	protected void handlerVertifyMobileResult(Message msg) {

		if (msg.obj == null) {
			PayLog.e(TAG,
					"HANDLER_VERTIFY_MOBILE_RESULT return data =null");
			if (!mApp.isNetworkAvailable()) {
				mHandler.obtainMessage(3, "网络连接异常")
						.sendToTarget();
			} else {
				mHandler.obtainMessage(3, "服务器无数据返回")
						.sendToTarget();
			}
		} else if (msg.obj instanceof ReplyInfo) {
			ReplyInfo result = (ReplyInfo) msg.obj;
			if (result.getError() != null) {
				mHandler.obtainMessage(3, getString(ErrorcodeMap
						.getErrorcode(result.getError().getErrorCode())))
						.sendToTarget();
			} else {
				mApp.sendNum = 0;
				if (status == INPUTVERTIFY) {
					uploadChildLock();
				} else if (status == FINDPSW) {
					showChildLockUI(CLOSELOCK);
					findLockPsw();
				}
			}
		} else {
			PayLog.e(TAG,
					"HANDLER_VERTIFY_MOBILE_RESULT return data instanceof error");
			mHandler.obtainMessage(3, "服务器返回异常")
					.sendToTarget();
		}

	}

	/**
	 * Counts send attempts in mApp.sendNum, which lives on the application object rather than this
	 * screen, and posts a countdown tick. From the third attempt on, no request goes out here.
	 * showRandomDialog instead has the user retype a random number and sends the request itself on
	 * a match. A successful code check sets the counter back to 0.
	 */
	protected void sendVertify() {
		mApp.sendNum++;
		Message message = downTimeHandler.obtainMessage(DOWNTIME);
		downTimeHandler.sendMessageDelayed(message, 1000);
		if (mApp.sendNum >= 3) {
			showRandomDialog();
		} else {
			if (!mChildLockActivity.isFinishing()) {
				mLoadingDialog.show();
			}
			HashMap<String, String> param = new HashMap<String, String>();
			PaymentHttpHandler.getInstance().accountSendRequestWithIndex(
					mHandler, SEND_VERTIFY_CODE,
					"vertifyMobileCode", param);
		}

	}

	/**
	 * A successful send opens the code-entry screen, which starts its own countdown.
	 */
	protected void handlerSendVertifyResult(Message msg) {
		if (msg.obj == null) {
			PayLog.e(TAG,
					"HANDLER_SEND_VERTIFY_RESULT return data =null");
			if (!mApp.isNetworkAvailable()) {
				mHandler.obtainMessage(3, "网络连接异常")
						.sendToTarget();
			} else {
				mHandler.obtainMessage(3, "服务器无数据返回")
						.sendToTarget();
			}
		} else if (msg.obj instanceof ReplyInfo) {
			ReplyInfo result = (ReplyInfo) msg.obj;
			if (result.getError() != null) {
				mHandler.obtainMessage(3, getString(ErrorcodeMap
						.getErrorcode(result.getError().getErrorCode())))
						.sendToTarget();
			} else {
				showChildLockUI(INPUTVERTIFY);
			}
		} else {
			PayLog.e(TAG,
					"HANDLER_SEND_VERTIFY_RESULT return data instanceof error");
			mHandler.obtainMessage(3, "服务器返回异常")
					.sendToTarget();
		}
	}

	/**
	 * Fetches the customer record; handlerCustomerInfo picks the next step from status.
	 */
	protected void getCustomerInfo() {
		if (!mChildLockActivity.isFinishing()) {
			mLoadingDialog.show();
		}

		HashMap<String, String> param = new HashMap<String, String>();
		PaymentHttpHandler.getInstance().accountSendRequestWithIndex(
				mHandler, GET_CUSTOMERINFO,
				"GetCustomerInfo", param);
	}

	/**
	 * A nonzero reply is an error. For OPENLOCK the phone screen is shown and prefilled with the
	 * account mobile; that call sets status to INPUTPHONE, so the recovery check below is skipped.
	 * For CLOSELOCK or RESETPSW, a verified mobile gets a notice in wrongText and a direct
	 * FindChildLock request. An unverified mobile leads to the FINDPSW code screen.
	 */
	protected void handlerCustomerInfo(Message msg) {
		if (!mChildLockActivity.isFinishing()) {
			mLoadingDialog.dismiss();
		}
		if (msg.obj == null) {
			PayLog.e(TAG,
					"HANDLER_GET_CUSTOMER_INFO_RESULT return data =null");
			if (!mApp.isNetworkAvailable()) {
				mHandler.obtainMessage(3, "网络连接异常")
						.sendToTarget();
			} else {
				mHandler.obtainMessage(3, "服务器无数据返回")
						.sendToTarget();
			}
		} else if (msg.obj instanceof CustomerInfo) {
			mCustomerInfo = (CustomerInfo) msg.obj;
			if (mCustomerInfo.getReply() != 0) {
				mHandler.obtainMessage(
						3,
						getString(ErrorcodeMap.getErrorcode(mCustomerInfo
								.getError().getErrorCode()))).sendToTarget();
			} else {

				// The record is stored on the application object before branching.
				mApp.setCustomerInfo(mCustomerInfo);
				if (status == OPENLOCK) {
					showChildLockUI(INPUTPHONE);

					if (mCustomerInfo.getMobilePhone() != null) {
						phone = mCustomerInfo.getMobilePhone();
						input.setText(phone);
					}
				}

				if (status == CLOSELOCK
						|| status == RESETPSW) {
					if (mCustomerInfo.isMobileVerified()) {
						wrongText.setText(getString(R.string.setlock_input_vertify1)
								+ mCustomerInfo.getMobilePhone());
						findLockPsw();
					} else {
						showChildLockUI(FINDPSW);
					}
				}
			}
		} else {
			PayLog.e(TAG,
					"HANDLER_GET_CUSTOMER_INFO_RESULT return data instanceof error");
			mHandler.obtainMessage(3, "服务器返回异常")
					.sendToTarget();
		}
	}

	/**
	 * Requests the lock state with an md5key built as the MD5 of the package name joined with
	 * PayConst.MD5key. FindChildLock and UploadChildLock send the same md5key.
	 */
	private void getLockInfo() {
		if (!mChildLockActivity.isFinishing()) {
			mLoadingDialog.show();
		}

		HashMap<String, String> param = new HashMap<String, String>();
		String paymentMD5 = MD5Signature.md5(getPackageName()
				+ PayConst.MD5key);
		param.put("md5key", paymentMD5);

		PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler,
				GET_LOCK_INFO, "GetChildLock", param);
	}

	/**
	 * Error code 212001 is treated like a disabled lock instead of being reported, while any other
	 * error's name is shown. When the lock is on, the server's password and phone are kept for the
	 * local checks and later uploads.
	 */
	private void handlerLockInfo(Message msg) {
		if (!mChildLockActivity.isFinishing()) {
			mLoadingDialog.dismiss();
		}
		if (msg.obj == null) {
			PayLog.e(TAG,
					"HANDLER_CHECK_LOCK_RESULT return data =null");
			if (!mApp.isNetworkAvailable()) {
				mHandler.obtainMessage(3, "网络连接异常")
						.sendToTarget();
			} else {
				mHandler.obtainMessage(3, "服务器无数据返回")
						.sendToTarget();
			}
		} else if (msg.obj instanceof ChildLockResult) {
			mChildLock = (ChildLockResult) msg.obj;
			if (mChildLock.getErrorInfo() != null) {
				if ("212001".equals(mChildLock.getErrorInfo().getErrorCode())) {
					textLock.setText(getString(R.string.text_lock_open));
					enable = false;
					layoutPsw.setVisibility(View.GONE);
				} else {
					mHandler.obtainMessage(
							3,
							mChildLock.getErrorInfo().getErrorName())
							.sendToTarget();
				}
			} else {
				PayLog.d(TAG,
						"mChildLock.getEnableLock()=="
								+ mChildLock.getEnableLock());

				if (mChildLock.getEnableLock() == 0) {
					textLock.setText(getString(R.string.text_lock_open));
					enable = false;
					layoutPsw.setVisibility(View.GONE);
				} else {
					textLock.setText(getString(R.string.text_lock_close));
					layoutPsw.setVisibility(View.VISIBLE);
					password = mChildLock.getPassword();
					phone = mChildLock.getLockPhone();
					enable = true;
				}
			}
		} else {
			PayLog.e(TAG,
					"HANDLER_CHECK_LOCK_RESULT return data instanceof error");
			mHandler.obtainMessage(3, "服务器返回异常")
					.sendToTarget();
		}
	}

	/**
	 * Sends the AES-encrypted phone to FindChildLock. On success, handlerFindPwResult writes a
	 * notice with that number into wrongText.
	 */
	protected void findLockPsw() {
		if (!mChildLockActivity.isFinishing()) {
			mLoadingDialog.show();
		}

		HashMap<String, String> param = new HashMap<String, String>();
		String paymentMD5 = MD5Signature.md5(getPackageName()
				+ PayConst.MD5key);
		param.put("md5key", paymentMD5);

		param.put("mobile", EncryptUtils.AESEncrypt(phone));

		PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler,
				FIND_LOCK_INFO, "FindChildLock", param);
	}

	private FindChildLockResult mFindChildLockResult;

	private void handlerFindPwResult(Message msg) {
		if (!mChildLockActivity.isFinishing()) {
			mLoadingDialog.dismiss();
		}
		if (msg.obj == null) {
			PayLog.e(TAG,
					"HANDLER_CHECK_FINDLOCK_RESULT return data =null");
			if (!HiTVWalletApplication.mApp
					.isNetworkAvailable()) {
				mHandler.obtainMessage(3, "网络连接异常")
						.sendToTarget();
			} else {
				mHandler.obtainMessage(3, "服务器无数据返回")
						.sendToTarget();
			}
		} else if (msg.obj instanceof FindChildLockResult) {
			mFindChildLockResult = (FindChildLockResult) msg.obj;
			if (mFindChildLockResult.getErrorInfo() != null) {
				PayLog.e(TAG,
						"HANDLER_CHECK_FINDLOCK_RESULT return data is Error");
				mHandler.obtainMessage(
						3,
						mFindChildLockResult.getErrorInfo().getErrorName())
						.sendToTarget();
			} else {
				wrongText.setText(getString(R.string.setlock_input_psw2)
						+ phone);
			}
		} else {
			PayLog.e(TAG,
					"HANDLER_CHECK_FINDLOCK_RESULT return data instanceof error");
			mHandler.obtainMessage(3, "服务器返回异常")
					.sendToTarget();
		}
	}

	/**
	 * enableLock is 1 for a password change and otherwise the opposite of enable. The same call
	 * therefore turns the lock on from the open flow and off from the close flow. The first put of
	 * 1 is overwritten by the branch that follows.
	 */
	protected void uploadChildLock() {
		if (!mChildLockActivity.isFinishing()) {
			mLoadingDialog.show();
		}
		HashMap<String, String> param = new HashMap<String, String>();
		String paymentMD5 = MD5Signature.md5(getPackageName()
				+ PayConst.MD5key);
		param.put("md5key", paymentMD5);
		param.put("enableLock", "1");
		if (status == CHANGEPSW) {
			param.put("enableLock", "1");
		} else {
			if (enable) {
				param.put("enableLock", "0");
			} else {
				param.put("enableLock", "1");
			}
		}
		param.put("lockPassword", EncryptUtils.AESEncrypt(password));
		param.put("mobile", EncryptUtils.AESEncrypt(phone));
		PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler,
				UPLOAD_LOCK_INFO, "UploadChildLock", param);
	}

	private SaveChildLockResult mSaveChildLockResult;

	/**
	 * On success, enable is flipped to match the new server state, except after a password change,
	 * where it stays true. Then either a lock-on dialog showing phone or a lock-off success dialog
	 * appears. Dismissing either returns to the menu through initUI, which fetches lock info
	 * again.
	 */
	private void handlerSetLockRestult(Message msg) {
		if (msg.obj == null) {
			if (!HiTVWalletApplication.mApp
					.isNetworkAvailable()) {
				mHandler.obtainMessage(3, "网络连接异常")
						.sendToTarget();
			} else {
				PayLog.e(TAG,
						"HANDLER_SETLOCK_CHECKRESULT return data =null");
				mHandler.obtainMessage(3, "服务器无数据返回")
						.sendToTarget();
			}
		} else if (msg.obj instanceof SaveChildLockResult) {
			mSaveChildLockResult = (SaveChildLockResult) msg.obj;
			if (mSaveChildLockResult.getErrorInfo() != null) {
				PayLog.e(TAG,
						"HANDLER_SETLOCK_CHECKRESULT return data is Error");
				mHandler.obtainMessage(
						3,
						mSaveChildLockResult.getErrorInfo().getErrorName())
						.sendToTarget();
			} else {
				if (status != CHANGEPSW) {
					enable = !enable;
				}
				if (enable) {
					LockSucDialog mDialog = new LockSucDialog(
							mChildLockActivity, phone);
					mDialog.show();
					mDialog.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							initUI();
						}
					});
				} else {
					PaySucDialog mDialog = new PaySucDialog(
							mChildLockActivity,
							getString(R.string.text_lock_close_suc), "");
					mDialog.show();
					mDialog.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							initUI();
						}
					});
				}

			}
		} else {
			PayLog.e(TAG,
					"HANDLER_SETLOCK_CHECKRESULT return data instanceof error");
			mHandler.obtainMessage(3, "服务器返回异常")
					.sendToTarget();
		}
	}

	/**
	 * Challenge used from the third code request on. A full-screen dialog reuses the keypad layout
	 * and shows a random number that must be typed back. It binds its own local views, so the
	 * activity's fields and screen are left as they were.
	 */
	private void showRandomDialog() {
		if (!mChildLockActivity.isFinishing()) {
			mLoadingDialog.dismiss();
		}
		final Dialog mDialog = new Dialog(mChildLockActivity, R.style.mydialog);
		mDialog.show();
		mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mDialog.setContentView(R.layout.setlock_view);

		TextView title1 = (TextView) mDialog.findViewById(R.id.setlock_title1);
		final TextView title2 = (TextView) mDialog
				.findViewById(R.id.setlock_title2);

		Button btn1 = (Button) mDialog.findViewById(R.id.button1);
		Button btn2 = (Button) mDialog.findViewById(R.id.button2);
		Button btn3 = (Button) mDialog.findViewById(R.id.button3);
		Button btn4 = (Button) mDialog.findViewById(R.id.button4);
		Button btn5 = (Button) mDialog.findViewById(R.id.button5);
		Button btn6 = (Button) mDialog.findViewById(R.id.button6);
		Button btn7 = (Button) mDialog.findViewById(R.id.button7);
		Button btn8 = (Button) mDialog.findViewById(R.id.button8);
		Button btn9 = (Button) mDialog.findViewById(R.id.button9);
		Button btn0 = (Button) mDialog.findViewById(R.id.button0);
		Button btn_c = (Button) mDialog.findViewById(R.id.button_confirm);
		Button btn_d = (Button) mDialog.findViewById(R.id.button_del);

		TextView wrongText = (TextView) mDialog.findViewById(R.id.wrong_text);
		final MyEditText input = (MyEditText) mDialog.findViewById(R.id.input);

		final LinearLayout imageLine = (LinearLayout) mDialog
				.findViewById(R.id.imageView);
		final ImageView lineImage = (ImageView) mDialog
				.findViewById(R.id.imageline);

		title1.setText(R.string.setlock_input_random);
		// (int)(Math.random() * 9000 + 1000) falls in 1000 to 9999, always four digits, which
		// matches the length filter set below. A random value of 0.5 gives 5500.
		title2.setText(String.valueOf((int) (Math.random() * 9000 + 1000)));
		input.setHint(R.string.hint_random);
		input.requestFocus();
		if (TextUtils.isEmpty(input.getTrimText())) {
			btn_c.setFocusable(false);
			btn_c.setTextColor(Color.parseColor("#30ffffff"));
		}

		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "1");
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "2");
			}
		});
		btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "3");
			}
		});
		btn4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "4");
			}
		});
		btn5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "5");
			}
		});
		btn6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "6");
			}
		});
		btn7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "7");
			}
		});
		btn8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "8");
			}
		});
		btn9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "9");
			}
		});
		btn0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(input.getTrimText() + "0");
			}
		});
		input.setInputType(InputType.TYPE_NULL);
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

		input.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					imageLine
							.setBackgroundResource(R.drawable.edit_focus);
					lineImage.setVisibility(View.GONE);
				} else {
					imageLine.setBackgroundResource(R.drawable.pay_transparent);
					lineImage.setVisibility(View.VISIBLE);
				}
			}
		});

		// Simpler than the keypad screen's watcher: there is no space grouping. It clears the
		// error and enables confirm, with focus, at four digits.
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				wrongText.setText("");
				if (input.getTrimText() == null || input
						.getTrimText()
						.length() < 4) {
					btn_c.setFocusable(false);
					btn_c.setTextColor(Color.parseColor("#30ffffff"));
				} else {
					btn_c.setFocusable(true);
					btn_c.requestFocus();
					btn_c.setTextColor(Color.parseColor("#daffffff"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btn_d.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input
						.getTrimText();
				if (text != null && text.length() > 0) {
					input.setText(text.substring(0, text.length() - 1));
				}
			}
		});

		btn_d.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				input.setText("");
				return true;
			}
		});
		// A match closes the dialog and sends the code request directly, leaving sendNum
		// unchanged. The reply then opens INPUTVERTIFY through handlerSendVertifyResult. A
		// mismatch clears the input, shows an error and draws a new number.
		btn_c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (input.getTrimText().equals(
						title2.getText()
								.toString())) {
					mDialog.dismiss();
					if (!mChildLockActivity.isFinishing()) {
						mLoadingDialog.show();
					}

					HashMap<String, String> param = new HashMap<String, String>();
					PaymentHttpHandler.getInstance().accountSendRequestWithIndex(
							mHandler, SEND_VERTIFY_CODE,
							"vertifyMobileCode", param);
				} else {
					input.setText("");
					wrongText.setText(R.string.error_wrong_random);
					title2.setText(String.valueOf((int) (Math.random() * 9000 + 1000)));
				}
			}
		});

	}

	/**
	 * Confirmation before disabling. Continue opens the close screen, which asks for the current
	 * password, and cancel only closes the dialog.
	 */
	protected void showCloseLockDialog() {
		if (!mChildLockActivity.isFinishing()) {
			mLoadingDialog.dismiss();
		}

		final Dialog mDialog = new Dialog(mChildLockActivity, R.style.mydialog);
		mDialog.setContentView(R.layout.close_lock_confirm);
		mDialog.show();
		mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		Button cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
		Button sure = (Button) mDialog.findViewById(R.id.btn_goon);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showChildLockUI(CLOSELOCK);
				mDialog.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}
}
