/*
 * Runs phone-number registration as a chain of fragments: the user types a number or enters it on
 * an on-screen keypad, a worker thread asks the server to text a code, the verify screen checks
 * that code, and the password screen registers the account. Each worker thread signs on and calls
 * the account service, then posts its result to the Handler of the fragment that started it, and
 * only that Handler touches views or changes fragments. The nested fragments are inner classes, so
 * they share this instance's mPhoneStr, credentials, service and arguments bundle. A counter on
 * the application instance tracks code requests, and past three it routes the user through a typed
 * random-number check.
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
 * Shows the phone entry screen and holds the state that the nested fragment classes read directly
 * through the enclosing instance, mainly mPhoneStr, appKey, appSecret, service and mArgs.
 */
@SuppressLint("NewApi")
public class PhoneRegisterFragment extends BaseFragment {

    /**
     * mHandler switches on these codes. The worker posts 0 with a string resource id in arg1, or 2
     * on success. MSG_INPUT carries a key index in arg1.
     */
    private static final int MSG_VALID_ERROR = 0;
    private static final int MSG_INPUT = 1;
    private static final int MSG_VALID_SUC = 2;

    private GridView mGradView;
    private KeyboardAdapter mKeyboardAdapter;
    /**
     * The handler treats these positions as fixed: 0 to 8 append "1" to "9", 9 is delete, 10
     * appends "0", and 11 is the request-code action. Reordering the array changes what each index
     * does.
     */
    private static String[] keys = new String[] { "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "X", "0", "获取验证码" };
    private RelativeLayout mInputArea;
    private EditText mEditText;
    private ImageView mCoin;
    /**
     * Holds the number being entered. The verify screen's prompt and its worker, the resend thread
     * and the registration worker all read it through the enclosing instance. It lives on the
     * fragment instance, so it survives the view being rebuilt.
     */
    private String mPhoneStr = "";
    private Button mAgreementButton;
    /**
     * Taken from getArguments() with no null check, so this fragment must be given an arguments
     * bundle before its view is created.
     */
    private Bundle mArgs;
    private AccountService service;
    /**
     * appKey and appSecret are only used for the fallback sign-on that every worker in this file
     * performs when no valid global sign-on exists.
     */
    private String appKey;
    private String appSecret;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater
                .inflate(R.layout.register_fragmet, container, false);
        // The same bundle is later extended with "mobile" and handed to the verify screen, and the
        // registration worker may remove "AppCode" from it.
        mArgs = getArguments();
        appKey=mArgs.getString("AppKey");
        appSecret=mArgs.getString("AppSecret");
        service = AccountApplication.mAccountService;
        mGradView = (GridView) v.findViewById(R.id.keyboard);
        // The adapter is given mHandler, and key presses reach the MSG_INPUT case with arg1 used
        // as an index into keys.
        mKeyboardAdapter = new KeyboardAdapter(mActivity, keys, mHandler);

        mGradView.setAdapter(mKeyboardAdapter);

        mInputArea = (RelativeLayout) v.findViewById(R.id.register_name);
        mEditText = (EditText) v.findViewById(R.id.register_edit);
        mCoin = (ImageView) v.findViewById(R.id.register_coin);
        mAgreementButton = (Button) v.findViewById(R.id.btn_regist_rule);

        // Caps direct typing at 11 characters, the longest number the request-code check accepts.
        mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                11) });
        // Restores the number already entered when the view is rebuilt, for example after popping
        // back from the agreement or random-code screen.
        mEditText.setText(mPhoneStr);
        mEditText.setSelection(mPhoneStr.length());
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            // Keeps mPhoneStr in step with direct typing, so the keypad and the keyboard edit the
            // same string.
            @Override
            public void afterTextChanged(Editable s) {
                mPhoneStr = s.toString();
            }
        });
        // Opens the agreement screen in the shared container and pushes it on the back stack, so
        // Back returns here with the number kept.
        mAgreementButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getFragmentManager()
                        .beginTransaction();
                ft.replace(R.id.container, new ProtocolFragment(),
                        "protocol_fragment").addToBackStack(null).commit();
            }
        });
        // Focus only changes styling: the focused and unfocused states swap the field background,
        // phone icon and text colour together.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    mInputArea
                            .setBackgroundResource(R.drawable.btn_default_focused);
                    mCoin.setImageResource(R.drawable.icon_phone_fouces);
                    mEditText.setTextColor(getResources().getColor(
                            R.color.color_daffffff));
                } else {
                    mInputArea
                            .setBackgroundResource(R.drawable.btn_default_pressed);
                    mCoin.setImageResource(R.drawable.icon_phone);
                    mEditText.setTextColor(getResources().getColor(
                            R.color.color_84ffffff));
                }
            }

        });
        mGradView.setFocusable(false);

        // Only on non-TV devices does the header image become a focusable back control that pops
        // the top back-stack entry immediately.
        if (!com.zalmevik.hitv.hicloud.account.util.SDKUtil.isTV(Global.getDeviceId())) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Built during field initialisation, so this Handler binds to the looper of the thread that
     * constructs the fragment. Worker threads post here so that every view change happens on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            // arg1 is a string resource id produced by ErrorcodeMap.getErrorcode, and it is
            // resolved to text here. Dismissing the loading dialog first clears the wait started
            // before the worker.
            case MSG_VALID_ERROR:
                dismissLoading();
                ViewUtil.showToast(
                        mActivity,
                        mActivity.getResources().getString(
                                Integer.valueOf(msg.arg1)));
                break;

            case MSG_INPUT: {
                // Indices 9 and 11 (and anything above 10) take the control branch. Digits at 0 to
                // 8 and 10 fall to the append branch below.
                if (msg.arg1 >= 9 && msg.arg1 != 10) {
                    // Delete reads the field rather than mPhoneStr, so typed edits count. For
                    // example, "138" becomes "13", and a single character becomes empty.
                    if (msg.arg1 == 9) {
                        mPhoneStr = mEditText.getText().toString();
                        // For an already empty field nothing is written back, so the field is left
                        // untouched.
                        if (SDKUtil.isEmpty(mPhoneStr)) {
                            mPhoneStr = "";
                        } else if (mPhoneStr.length() == 1) {
                            mPhoneStr = "";
                            mEditText.setText(mPhoneStr);
                        } else {
                            mPhoneStr = mPhoneStr.substring(0,
                                    mPhoneStr.length() - 1);
                            mEditText.setText(mPhoneStr);
                        }
                    } else if (msg.arg1 == 11) {
                        mPhoneStr = mEditText.getText().toString();
                        // Accepts 11 digits starting with 1, 10 starting with 0, or 8 not starting
                        // with 0. For example, "13800000000" passes, while "0380000" (7 digits)
                        // falls to the limit message.
                        if (mPhoneStr.length() > 0
                                && ((mPhoneStr.length() == 11 && mPhoneStr
                                        .startsWith("1"))
                                        || (mPhoneStr.length() == 10 && mPhoneStr
                                                .startsWith("0")) || (mPhoneStr
                                        .length() == 8 && !mPhoneStr
                                        .startsWith("0")))) {
                            // The counter is kept on the application instance, so it persists
                            // across fragment instances. Only a successful code check on the
                            // verify screen resets it to 0. Counting from 0, the fourth request
                            // makes it 4 and diverts to the random-code screen.
                            AccountApplication.instance.sendMsgTime++;
                            // after more than three requests the user has to confirm a random code first
                            if (AccountApplication.instance.sendMsgTime > 3) {
                                BaseFragment fr = new RandomCodeFragment();
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                ft.replace(R.id.container, fr, "random_fragment");
                                ft.addToBackStack("random_fragment");
                                ft.commit();
                            } else {
                                // The loading dialog stays up until the worker posts
                                // MSG_VALID_ERROR or MSG_VALID_SUC, and both dismiss it.
                                showLoading_noBack();
                                new GetVerifyCodeThread(mPhoneStr).start();
                            }

                        } else if (mPhoneStr.length() == 0) {
                            ViewUtil.showToast(
                                    mActivity,
                                    mActivity.getResources().getString(
                                            R.string.account_mobile_notnull));
                        } else {
                            ViewUtil.showToast(
                                    mActivity,
                                    mActivity.getResources().getString(
                                            R.string.account_phonerecharge_phonelimit));
                        }
                    }
                } else {
                    // Appends the pressed digit by index, for example arg1 10 appends keys[10],
                    // "0". setText then fires the watcher, which copies the text back into
                    // mPhoneStr.
                    if (mPhoneStr.length() <= 11) {
                        mPhoneStr = mPhoneStr + keys[msg.arg1];
                        mEditText.setText(mPhoneStr);
                    }
                }
            }
                break;
            case MSG_VALID_SUC:
                dismissLoading();
                // This local shadows the field but fetches the same arguments bundle. Adding
                // "mobile" lets the verify screen receive the number alongside the original
                // arguments.
                Bundle mArgs = getArguments();
                mArgs.putString("mobile", mPhoneStr);

                BaseFragment fr = new RegisterVerifyFragment();
                fr.setArguments(mArgs);
                // Passes the sign-on listener down the chain, so the registration worker on the
                // last screen can report to whoever listens here.
                fr.setSignonListener(mSignonListener);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.container, fr, "verify_fragment");
                ft.addToBackStack("verify_fragment");
                // The commit runs after an asynchronous result, possibly once state is saved, and
                // commitAllowingStateLoss avoids the exception a plain commit would throw then.
                ft.commitAllowingStateLoss();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Requests a text message code for msgCon on a background thread and reports only through
     * mHandler, with either MSG_VALID_ERROR carrying a resource id or MSG_VALID_SUC with no
     * payload.
     */
    private class GetVerifyCodeThread extends Thread {
        String msgCon;

        public GetVerifyCodeThread(String s) {
            msgCon = s;
        }
        @Override
        public void run() {
            SignonCall sc;
            Message message;
            ReplyInfo reply1 = null;
            Handler handler = mHandler;
            // Without a network it reports the timeout text's mapped error id and does no sign-on
            // or request.
            if (!NetworkUtil.isNetWorkAvailable(mActivity)){
                message = handler.obtainMessage(MSG_VALID_ERROR);
                String error=mActivity.getResources().getString(R.string.sockettimeout);
                message.arg1=ErrorcodeMap.getErrorcode(error);

                // Dropping a still-queued error before sending keeps more than one error toast
                // from appearing for the same attempt.
                handler.removeMessages(MSG_VALID_ERROR);
                handler.sendMessage(message);
                return;
            }

            // A global sign-on is reused only when its reply is 0. Otherwise the thread signs on
            // with the app key and secret and empty user fields. If that also fails, it posts the
            // timeout error.
            SignonInfo info = Global.getSignonInfo();
            if (info == null || info.getReply() != 0) {
                sc = new SignonCall(appKey, appSecret, "", "");
                info = sc.signon();
            }

            // The token from whichever sign-on succeeded authorises the code request.
            if (info != null && info.getReply() == 0)
                reply1 = service.sendMobileAuthCode(info.getToken(), msgCon);
            else {
                message = handler.obtainMessage(MSG_VALID_ERROR);
                String error=mActivity.getResources().getString(R.string.sockettimeout);
                message.arg1=ErrorcodeMap.getErrorcode(error);
                handler.removeMessages(MSG_VALID_ERROR);
                handler.sendMessage(message);
                return;
            }
            if (!isAdded() || Thread.interrupted()) {
                return; // fragment detached or thread interrupted
            }
            // A null reply after a successful sign-on is reported the same way as a network
            // timeout.
            if (reply1 == null) {
               message = handler.obtainMessage(MSG_VALID_ERROR);
               String error=mActivity.getResources().getString(R.string.sockettimeout);
               message.arg1=ErrorcodeMap.getErrorcode(error);
               handler.removeMessages(MSG_VALID_ERROR);
               handler.sendMessage(message);
                return;
            } else if ((reply1 != null) && (reply1.getReply() != 0)) {
                message = handler.obtainMessage(MSG_VALID_ERROR);
                String error=reply1.getError().getErrorCode();
                message.arg1=ErrorcodeMap.getErrorcode(error);
                handler.removeMessages(MSG_VALID_ERROR);
                handler.sendMessage(message);
            } else if ((reply1 != null) && (reply1.getReply() == 0)) {
                System.out.println("reply1 != null && reply1.getReply() == 0");
                 message = handler.obtainMessage(MSG_VALID_SUC);
                 handler.removeMessages(MSG_VALID_ERROR);
                 handler.sendMessage(message);
            }
        }
    }
    /**
     * Human check shown once the request counter passes three. It displays a random number that
     * must be typed back before a code request is allowed.
     */
    public class RandomCodeFragment extends BaseFragment {

        private EditText mEditText;
        private ImageView mCoin;
        /**
         * Mirrors the typed text through the watcher, so a rebuilt view can restore it.
         */
        private String mRandomCode = "";
        private RelativeLayout mInputArea;
        private TextView mRandomText;
        /**
         * The number on display, compared as a string against the input.
         */
        private String mRandomTextContent = "";
        private Button mNextButton;
        private TextView mTitle;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.randomcode_fragment, container, false);
            
            mTitle = (TextView) v.findViewById(R.id.random_code_title);
            mTitle.setText(R.string.main_register);
            mInputArea = (RelativeLayout) v.findViewById(R.id.random_code);
            mEditText = (EditText) v.findViewById(R.id.random_code_edit);
            mCoin = (ImageView) v.findViewById(R.id.random_code_coin);
            // The 11-character limit leaves room beyond the four digits shown, so longer input is
            // simply a mismatch.
            mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11)});
            mRandomText = (TextView) v.findViewById(R.id.textView2);
            // nextInt(9000) yields 0 to 8999, so adding 1000 gives 1000 to 9999, always four
            // digits. A fresh number is drawn every time the view is created.
            mRandomTextContent = String.valueOf(new Random().nextInt(9000) + 1000);
            mRandomText.setText(mRandomTextContent);
            mNextButton = (Button) v.findViewById(R.id.next);
            // Focuses the input at once, so a remote or keyboard can type without first moving
            // focus.
            mEditText.requestFocus();
            mEditText.setText(mRandomCode);
            mEditText.setSelection(mRandomCode.length());
            mEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mRandomCode = s.toString();
                }
            });
            mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mInputArea.setBackgroundResource(R.drawable.btn_default_focused);
                        mCoin.setImageResource(R.drawable.icon_verifycode_fouces);
                        mEditText.setTextColor(getResources().getColor(R.color.color_daffffff));
                    } else {
                        mInputArea
                                .setBackgroundResource(R.drawable.btn_default_pressed);
                        mCoin.setImageResource(R.drawable.icon_verifycode);
                        mEditText.setTextColor(getResources().getColor(
                                R.color.color_84ffffff));
                    }
                }

            });
            mNextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the field rather than relying only on the watcher, and requires an
                    // exact string match. For example, "4821" against "4821" passes and "482"
                    // shows the mismatch message.
                    mRandomCode = mEditText.getText().toString();
                    if (mRandomCode.equals(mRandomTextContent)) {
                        // Pops back to the phone screen before starting the request, and the
                        // worker posts its result to the phone screen's handler. The counter is
                        // not reset here, so later requests come back through this check until a
                        // code is verified.
                        mActivity.getFragmentManager().popBackStackImmediate();
                        new GetVerifyCodeThread(mPhoneStr).start();
                    } else if (mRandomCode.length() == 0) {
                        ViewUtil.showToast(
                                mActivity,
                                mActivity.getResources().getString(
                                        R.string.randomcode_notnull));
                    } else {
                        ViewUtil.showToast(
                                mActivity,
                                mActivity.getResources().getString(
                                        R.string.randomcode_errorl));
                    }
                }
            });

            if (!com.zalmevik.hitv.hicloud.account.util.SDKUtil.isTV(Global.getDeviceId())) {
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

    /**
     * Verification-code screen: it collects the texted code with a keypad, checks it on a worker,
     * and moves on to the password screen. A 60-second countdown gates resending. As an inner
     * class it reads the enclosing mPhoneStr, credentials and service.
     */
    class RegisterVerifyFragment extends BaseFragment {

        /**
         * These names shadow the enclosing constants inside this class, so this class's handler
         * sees 7 for success, not 2. MSG_FISNISH is used by the password screen's handler.
         */
        private static final int MSG_VALID_ERROR = 0;
        private static final int MSG_INPUT = 1;
        private static final int MSG_FISNISH = 5;
        private static final int MSG_VALID_SUC = 7;

        private static final int MSG_REGETVERIFYCOD_TIMER = 6;
        private GridView mGradView;
        private KeyboardAdapter mKeyboardAdapter;
        /**
         * Same index layout as keys, with position 11 acting as the next-step key that submits the
         * code.
         */
        private final String[] keys1 = new String[] { "1", "2", "3", "4", "5",
                "6", "7", "8", "9", "X", "0", "下一步" };

        /**
         * The code as entered. The registration worker reads it as authCode, so it must still hold
         * the verified code when the password screen submits.
         */
        private String verifyCode = "";
        private RelativeLayout mInputArea;
        private EditText mEditText;
        private ImageView mCoin;
        private Button mAgreementButton;
        private Button mReGetVerifycode;
        private TextView mVerifyCodeAttion;
        /**
         * Seconds left before resending is allowed. Only 0 lets the resend button act.
         */
        private int isCountDown = 60;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.register_verifycode_fragment,
                    container, false);
            mGradView = (GridView) v.findViewById(R.id.keyboard);
            // mHandler here is this class's own handler, which shadows the enclosing one, so
            // keypad input reaches the verify logic.
            mKeyboardAdapter = new KeyboardAdapter(mActivity, keys1, mHandler);

            mGradView.setAdapter(mKeyboardAdapter);

            mInputArea = (RelativeLayout) v.findViewById(R.id.register_name);
            mEditText = (EditText) v.findViewById(R.id.register_edit);
            mCoin = (ImageView) v.findViewById(R.id.register_coin);
            mAgreementButton = (Button) v.findViewById(R.id.btn_regist_rule);

            mReGetVerifycode = (Button) v.findViewById(R.id.reget_verifycode);
            mVerifyCodeAttion = (TextView) v.findViewById(R.id.textView1);
            // Formats the prompt with the number being verified, taken from the enclosing
            // fragment.
            mVerifyCodeAttion.setText(getString(
                    R.string.input_verifycode_attion, mPhoneStr));

            // Caps typed input at 6 characters.
            mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    6) });
            mEditText.setText(verifyCode);
            mEditText.setSelection(verifyCode.length());
            mEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                        int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    verifyCode = s.toString();
                }
            });
            mAgreementButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                   FragmentTransaction ft = getFragmentManager()
                            .beginTransaction();
                    ft.replace(R.id.container, new ProtocolFragment(),
                            "protocol_fragment").addToBackStack(null).commit();
                }
            });
            mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        mInputArea
                                .setBackgroundResource(R.drawable.btn_default_focused);
                        mCoin.setImageResource(R.drawable.icon_verifycode_fouces);
                        mEditText.setTextColor(getResources().getColor(
                                R.color.color_daffffff));
                    } else {
                        mInputArea
                                .setBackgroundResource(R.drawable.btn_default_pressed);
                        mCoin.setImageResource(R.drawable.icon_verifycode);
                        mEditText.setTextColor(getResources().getColor(
                                R.color.color_84ffffff));
                    }
                }

            });

            // Restarts the countdown each time the view is built. Removing any queued tick first
            // keeps a single tick chain, because two chains would count down twice per second.
            isCountDown = 60;
            mReGetVerifycode.setFocusable(false);
            mReGetVerifycode.setText(isCountDown + "s");
            mGradView.setFocusable(false);

            mHandler.removeMessages(MSG_REGETVERIFYCOD_TIMER);
            mHandler.sendEmptyMessageDelayed(MSG_REGETVERIFYCOD_TIMER, 1000);

            // Clicks during the countdown are ignored, since only isCountDown == 0 acts.
            mReGetVerifycode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isCountDown == 0) {
                        // Shares the application-wide counter with the phone screen. A fourth
                        // request, counting from 0, diverts to this class's random-code screen.
                        AccountApplication.instance.sendMsgTime++;
                        if (AccountApplication.instance.sendMsgTime > 3) {
                            BaseFragment fr = new RandomCodeFragment();
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.replace(R.id.container, fr, "random_fragment");
                            ft.addToBackStack("random_fragment");
                            ft.commit();
                        } else {
                            // Resends without a loading dialog, since the resend thread reports
                            // nothing. The countdown restarts from 60, and the earlier chain
                            // stopped when it reached 0, so only one chain runs.
                            new ReGetVerifyCodeThread(mPhoneStr).start();
                            isCountDown = 60;
                            mReGetVerifycode.setText(isCountDown + "s");
                            Message message = mHandler.obtainMessage(MSG_REGETVERIFYCOD_TIMER);
                            mHandler.sendMessageDelayed(message, 1000);
                            mReGetVerifycode.setFocusable(false);
                        }
                    }
                }
            });

            if (!com.zalmevik.hitv.hicloud.account.util.SDKUtil.isTV(Global.getDeviceId())) {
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

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        /**
         * Drops every message once the fragment is detached or the activity is finishing, so late
         * worker results and timer ticks do not touch views that are gone.
         */
        @SuppressLint("HandlerLeak")
        private Handler mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (!isAdded() || mActivity.isFinishing()) {
                    return;
                }
                switch (msg.what) {
                case MSG_VALID_ERROR:
                    dismissLoading();
                    ViewUtil.showToast(
                            mActivity,
                            mActivity.getResources().getString(
                                    Integer.valueOf(msg.arg1)));
                    break;
                case MSG_INPUT: {
                    // Uses the same index mapping as the phone screen: 9 deletes, 11 submits, and
                    // the other indices append a digit.
                    if (msg.arg1 >= 9 && msg.arg1 != 10) {
                        if (msg.arg1 == 9) {
                            verifyCode = mEditText.getText()
                                    .toString();
                            if (SDKUtil.isEmpty(verifyCode)) {
                                verifyCode = "";
                            } else if (verifyCode.length() == 1) {
                                verifyCode = "";
                                mEditText.setText(verifyCode);
                            } else {
                                verifyCode = verifyCode.substring(0,
                                        verifyCode.length() - 1);
                                mEditText.setText(verifyCode);
                            }
                        } else if (msg.arg1 == 11) {
                            verifyCode = mEditText.getText()
                                    .toString();
                            // Only an empty code is rejected locally. Any non-empty code up to six
                            // characters goes to the server check.
                            int len = verifyCode.length();
                            if (len == 0) {
                                 ViewUtil.showToast(
                                        mActivity,
                                        mActivity.getResources().getString(
                                                R.string.verify_code_null));
                            } else {
                                
                                // The loading dialog waits on verifyCodeThread, and both its error
                                // and success messages dismiss it.
                                showLoading_noBack();
                                new verifyCodeThread(verifyCode).start();
                            }
                        }
                    } else {
                        // keys here resolves to the enclosing static array, whose digits at
                        // indices 0 to 8 and 10 match keys1, so the appended digit is the same.
                        if (verifyCode.length() <= 6) {
                            verifyCode = verifyCode
                                    + keys[msg.arg1];
                            mEditText.setText(verifyCode);
                        }
                    }
                }
                    break;
                case MSG_VALID_SUC:
                {
                    // A verified code resets the request counter to 0, so the next three code
                    // requests skip the random-number check.
                    AccountApplication.instance.sendMsgTime=0;
                    dismissLoading();
                    BaseFragment fr = new RegisterPasswordFragment();
                    fr.setSignonListener(mSignonListener);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.container, fr, "password_fragment");
                    ft.addToBackStack("password_fragment");
                    ft.commitAllowingStateLoss();
                }
                    break;
                // Each tick runs one second after the last. Starting from 60, the first tick shows
                // "59s", and after 60 ticks the count reaches 0, the label switches to the
                // get-code text and the button becomes focusable.
                case MSG_REGETVERIFYCOD_TIMER:
                    isCountDown--;
                    if (isCountDown == 0) {
                        mReGetVerifycode.setFocusable(true);
                        mReGetVerifycode.setText(R.string.get_verifycode);
                        mHandler.removeMessages(MSG_REGETVERIFYCOD_TIMER);
                    } else {
                        mReGetVerifycode.setText(isCountDown + "s");
                        Message message = mHandler.obtainMessage(MSG_REGETVERIFYCOD_TIMER);
                        mHandler.sendMessageDelayed(message, 1000);
                    }
                    break;
                default:
                    break;
                }
            };
        };

        /**
         * Fire-and-forget resend: it posts no message, ignores the service reply and returns
         * silently when there is no network.
         */
        private class ReGetVerifyCodeThread extends Thread {
            String msgCon;

            public ReGetVerifyCodeThread(String s) {
                msgCon = s;
            }

            @Override
            public void run() {
                SignonCall sc;
                if (!NetworkUtil.isNetWorkAvailable(mActivity)) {
                    return;
                }

                SignonInfo info = Global.getSignonInfo();
                if (info == null || info.getReply() != 0) {
                    sc = new SignonCall(appKey, appSecret, "", "");
                    info = sc.signon();
                }

                if (info != null && info.getReply() == 0)
                    service.sendMobileAuthCode(info.getToken(), msgCon);

            }
        }

        /**
         * Checks the entered code (msgCon) for mPhoneStr on the server and posts either
         * MSG_VALID_ERROR with a resource id or MSG_VALID_SUC to this class's handler.
         */
        private class verifyCodeThread extends Thread {
            String msgCon;

            public verifyCodeThread(String s) {
                msgCon = s;
            }

            @Override
            public void run() {
                ReplyInfo reply = null;
                SignonCall sc;
                Message message;
                 Handler handler=mHandler;
                if (!NetworkUtil.isNetWorkAvailable(mActivity)) {
                    message = handler.obtainMessage(MSG_VALID_ERROR);
                    String error=mActivity.getResources().getString(R.string.sockettimeout);
                    message.arg1=ErrorcodeMap.getErrorcode(error);

                    handler.removeMessages(MSG_VALID_ERROR);
                    handler.sendMessage(message);
                    return;
                }

                SignonInfo info = Global.getSignonInfo();
                if (info == null || info.getReply() != 0) {
                    sc = new SignonCall(appKey, appSecret, "", "");
                    info = sc.signon();
                }

                // If both the global and the fallback sign-on fail, reply stays null and the
                // timeout error below is reported.
                if (info != null && info.getReply() == 0) {
                    reply = service.checkMobileAuthCode(info.getToken(),
                            mPhoneStr, msgCon);
                }
                // Thread.interrupted() also clears the thread's interrupt flag as it checks it.
                if (!isAdded() || Thread.interrupted()) {
                    return; // fragment detached or thread interrupted
                }

                if (reply == null) {
                    message = handler.obtainMessage(MSG_VALID_ERROR);
                    String error=mActivity.getResources().getString(R.string.sockettimeout);
                    message.arg1=ErrorcodeMap.getErrorcode(error);

                    handler.removeMessages(MSG_VALID_ERROR);
                    handler.sendMessage(message);
                } else if ((reply != null) && (reply.getReply() != 0)) {
                    message = handler.obtainMessage(MSG_VALID_ERROR);
                    String error=reply.getError().getErrorCode();
                    message.arg1=ErrorcodeMap.getErrorcode(error);
                    handler.removeMessages(MSG_VALID_ERROR);
                    handler.sendMessage(message);
                } else if ((reply != null) && (reply.getReply() == 0)) {
                     message = handler.obtainMessage(MSG_VALID_SUC);
                     handler.removeMessages(MSG_VALID_ERROR);
                     handler.sendMessage(message);
                }
                
            }
        }

        /**
         * Random-number check for the resend path. It behaves like the phone screen's version,
         * except that a correct entry resends and restarts this verify screen's countdown instead
         * of requesting a first code.
         */
        public class RandomCodeFragment extends BaseFragment {

            private EditText mEditText;
            private ImageView mCoin;
            private String mRandomCode = "";
            private RelativeLayout mInputArea;
            private TextView mRandomText;
            private String mRandomTextContent = "";
            private Button mNextButton;
            private TextView mTitle;

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
                View v = inflater.inflate(R.layout.randomcode_fragment, container, false);

                mTitle = (TextView) v.findViewById(R.id.random_code_title);
                mTitle.setText(R.string.main_register);
                mInputArea = (RelativeLayout) v.findViewById(R.id.random_code);
                mEditText = (EditText) v.findViewById(R.id.random_code_edit);
                mCoin = (ImageView) v.findViewById(R.id.random_code_coin);
                mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11)});
                mRandomText = (TextView) v.findViewById(R.id.textView2);
                // Draws from 1000 to 9999, anew on each view creation.
                mRandomTextContent = String.valueOf(new Random().nextInt(9000) + 1000);
                mRandomText.setText(mRandomTextContent);
                mNextButton = (Button) v.findViewById(R.id.next);
                mEditText.requestFocus();
                mEditText.setText(mRandomCode);
                mEditText.setSelection(mRandomCode.length());
                mEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        mRandomCode = s.toString();
                    }
                });
                mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mInputArea.setBackgroundResource(R.drawable.btn_default_focused);
                            mCoin.setImageResource(R.drawable.icon_verifycode_fouces);
                            mEditText.setTextColor(getResources().getColor(R.color.color_daffffff));
                        } else {
                            mInputArea
                                    .setBackgroundResource(R.drawable.btn_default_pressed);
                            mCoin.setImageResource(R.drawable.icon_verifycode);
                            mEditText.setTextColor(getResources().getColor(
                                    R.color.color_84ffffff));
                        }
                    }

                });
                mNextButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mRandomCode = mEditText.getText().toString();
                        // Matching is an exact string comparison against the displayed four-digit
                        // number.
                        if (mRandomCode.equals(mRandomTextContent)) {
                            // resend the code and restart the countdown of the verify screen
                            new ReGetVerifyCodeThread(mPhoneStr).start();
                            RegisterVerifyFragment.this.isCountDown = 60;
                            RegisterVerifyFragment.this.mReGetVerifycode.setText(
                                    RegisterVerifyFragment.this.isCountDown + "s");
                            // Clears any queued tick before scheduling a new one, so the enclosing
                            // countdown keeps a single one-second chain even if the old chain was
                            // still running.
                            RegisterVerifyFragment.this.mHandler.removeMessages(MSG_REGETVERIFYCOD_TIMER);
                            Message message = RegisterVerifyFragment.this.mHandler
                                    .obtainMessage(MSG_REGETVERIFYCOD_TIMER);
                            RegisterVerifyFragment.this.mHandler.sendMessageDelayed(message, 1000);
                            RegisterVerifyFragment.this.mReGetVerifycode.setFocusable(false);
                            // Popping comes after the enclosing fragment's views are updated, so
                            // the verify screen reappears already showing 60s and an unfocusable
                            // resend button.
                            mActivity.getFragmentManager().popBackStackImmediate();
                        } else if (mRandomCode.length() == 0) {
                            ViewUtil.showToast(
                                    mActivity,
                                    mActivity.getResources().getString(
                                            R.string.randomcode_notnull));
                        } else {
                            ViewUtil.showToast(
                                    mActivity,
                                    mActivity.getResources().getString(
                                            R.string.randomcode_errorl));
                        }
                    }
                });

                if (!com.zalmevik.hitv.hicloud.account.util.SDKUtil.isTV(Global.getDeviceId())) {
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

        /**
         * Last screen of the chain: it validates a new password and registers the account with the
         * number, the verified code and the device id. It reports the outcome to the sign-on
         * listener and finishes the activity two seconds after success.
         */
        public class RegisterPasswordFragment extends BaseFragment {

            /**
             * Codes 2 to 5 are distinct within this class's handler, which also receives
             * MSG_FISNISH (5) from the enclosing verify class.
             */
            private static final int MSG_REGISTER_ERROR = 3;
            private static final int MSG_REGISTER_SUC = 4;

            private static final int MSG_DISMISS = 2;
            private TextView mtitil;
            private RelativeLayout mInputNewArea;
            private EditText mNewPassword;
            private ImageView mNewCoin;
            private Button mDone;
            private String mNewPasswordText;

            @Override
            public View onCreateView(LayoutInflater inflater,
                    ViewGroup container, Bundle savedInstanceState) {
                View v = inflater.inflate(R.layout.resetpassword_fragment,
                        container, false);
                // Reuses the reset-password layout, retitled and relabelled here for setting the
                // new password.
                mtitil = (TextView) v.findViewById(R.id.resetpassword_title);
                mtitil.setText(R.string.set_password);
                mInputNewArea = (RelativeLayout) v
                        .findViewById(R.id.input_old_password);
                mDone = (Button) v.findViewById(R.id.next);
                mDone.setText(R.string.done);
                mNewPassword = (EditText) v.findViewById(R.id.old_password);
                // Styled as focused from the start because the field requests focus just below.
                mNewPassword.setTextColor(getResources().getColor(
                        R.color.color_daffffff));
                mNewPassword.requestFocus();
                mNewPassword.setHint(R.string.new_password_hint);
                mNewCoin = (ImageView) v.findViewById(R.id.imageView2);
                mNewCoin.setImageResource(R.drawable.icon_setpassword_fouces);
                mNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (hasFocus) {
                            mInputNewArea
                                    .setBackgroundResource(R.drawable.btn_default_focused);
                            mNewCoin.setImageResource(R.drawable.icon_setpassword_fouces);
                            mNewPassword.setTextColor(getResources().getColor(
                                    R.color.color_daffffff));
                        } else {
                            mInputNewArea
                                    .setBackgroundResource(R.drawable.btn_default_normal);
                            mNewCoin.setImageResource(R.drawable.icon_setpassword);
                            mNewPassword.setTextColor(getResources().getColor(
                                    R.color.color_84ffffff));
                        }
                    }
                });
                mDone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mNewPasswordText = mNewPassword.getText().toString();
                        // Accepts 6 to 15 characters inclusive. For example, "abc12" (5) shows
                        // passwordVal, and an empty field shows phone_passnull.
                        if (!SDKUtil.isEmpty(mNewPasswordText)) {
                            if (mNewPasswordText.length() <= 15
                                    && mNewPasswordText.length() >= 6) {

                                // The loading dialog ends with a success or failure state from the
                                // handler, never with a plain dismiss on success.
                                showLoading();
                                new verifyCodeThread(mNewPasswordText).start();
                            } else {
                                ViewUtil.showToast(
                                        mActivity,
                                        mActivity.getResources().getString(
                                                R.string.passwordVal));
                            }
                        } else {
                            ViewUtil.showToast(
                                    mActivity,
                                    mActivity.getResources().getString(
                                            R.string.phone_passnull));
                        }

                    }
                });
                if (!com.zalmevik.hitv.hicloud.account.util.SDKUtil.isTV(Global.getDeviceId())) {
                    ImageView back = (ImageView) v.findViewById(R.id.imageView1);
                    back.setFocusable(true);
                    back.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mActivity.getFragmentManager()
                                    .popBackStackImmediate();
                        }
                    });
                }
                return v;
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                if (mActivity != null && !mActivity.isFinishing()) {
                    // Pops the "register_fragment" entry and everything above it, so leaving this
                    // screen unwinds the whole registration flow. This is skipped while the
                    // activity is finishing.
                    mActivity.getFragmentManager().popBackStack("register_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }

            /**
             * Like the verify handler, it ignores messages once detached or while the activity
             * finishes.
             */
            @SuppressLint("HandlerLeak")
            private Handler mHandler = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    if (!isAdded() || mActivity.isFinishing()) {
                        return;
                    }
                    switch (msg.what) {
                    case MSG_DISMISS:
                        dismissLoading();
                        break;
                    
                    case MSG_REGISTER_SUC:
                        // Shows the success text, then finishes the whole activity two seconds
                        // later through MSG_FISNISH.
                        successLoading((String) msg.obj);
                        mHandler.sendEmptyMessageDelayed(MSG_FISNISH, 2 * 1000);
                        break;
                    case MSG_REGISTER_ERROR:
                        // Shows the failure text for two seconds, then dismisses the dialog so the
                        // user can try another password.
                        failedLoading((String) msg.obj);
                        mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 2 * 1000);
                        break;
                    case MSG_FISNISH:
                        mActivity.finish();
                        break;
                    default:
                        break;
                    }
                };
            };

            /**
             * Registers the account on a background thread using the password in msgCon. It posts
             * display text in msg.obj rather than a resource id, and it reports to the sign-on
             * listener.
             */
            private class verifyCodeThread extends Thread {
                String msgCon;

                public verifyCodeThread(String s) {
                    msgCon = s;
                }

                @Override
                public void run() {
                    Handler handler=mHandler;
                    // Sent to the listener as -1 on success and 1 on failure.
                    int callBackResult = -1;
                    SignonReplyInfo reply = null;
                    SignonCall sc;
                    // Collects the fields handed to the listener: Reply, and either
                    // ErrCode/ErrDesc or the token and account details.
                    Bundle mBundle = new Bundle();
                    
                    // With no network it posts the timeout text and returns before the listener
                    // call at the end.
                    if (!NetworkUtil.isNetWorkAvailable(mActivity)) {
                        
                        mBundle.putInt("Reply", 1);
                        Message message = handler.obtainMessage(
                                MSG_REGISTER_ERROR);
                        message.obj = mActivity.getResources().getString(
                                R.string.sockettimeout);
                        handler.removeMessages(MSG_REGISTER_ERROR);
                        handler.sendMessage(message);
                        return;
                    }

                    SignonInfo info = Global.getSignonInfo();
                    if (info == null || info.getReply() != 0) {
                        sc = new SignonCall(appKey, appSecret, "",
                                "");
                        info = sc.signon();
                    }

                    if (info != null && info.getReply() == 0) {
                        // A successful sign-on only gates this call. The token is not among the
                        // registration parameters.
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("mobilephone", mPhoneStr);
                        // verifyCode comes from the enclosing verify screen, so it is the code the
                        // server already accepted.
                        params.put("authCode", verifyCode);
                        params.put("password", this.msgCon);
                        params.put("deviceId", DeviceConfig.getDeviceId(mActivity));
                        reply = service.mobileAuthCodeRegist(params);
                    }
                    if (!isAdded() || Thread.interrupted()) {
                        return; // fragment detached or thread interrupted
                    }

                    // A null reply covers both a failed sign-on and a failed registration call,
                    // and both are reported as a timeout.
                    if (reply == null) {
                        Message message = handler.obtainMessage(
                                MSG_REGISTER_ERROR);
                        callBackResult = 1;
                        mBundle.putInt("Reply", 1);
                        message.obj = mActivity.getResources().getString(
                                R.string.sockettimeout);
                        handler.removeMessages(MSG_REGISTER_ERROR);
                        handler.sendMessage(message);
                    } else if ((reply != null) && (reply.getReply() != 0)) {
                        callBackResult = 1;
                        mBundle.putInt("Reply", 1);
                        mBundle.putString("ErrCode", reply.getError()
                                .getErrorCode());
                        mBundle.putString("ErrDesc", reply.getError()
                                .getErrorName());
                        
                        String error = reply.getError().getErrorCode();
                        // For this one error code the "AppCode" entry is removed from the phone
                        // screen's arguments bundle, which is shared with the verify screen.
                        if ("201035".equals(error)) {
                            mArgs.remove("AppCode");
                        }
                        
                        // Unlike the verify screens, this worker resolves the mapped resource id
                        // to text here and posts the string itself.
                        String reson = getResources().getString(ErrorcodeMap.getErrorcode(error));
                        Message message = handler
                                .obtainMessage(MSG_REGISTER_ERROR);
                        message.obj = reson;
                        handler.sendMessage(message);
                    } else if ((reply != null) && (reply.getReply() == 0)) {
                        callBackResult = -1;

                        // On success, Reply is the server's 0 and the bundle carries the token,
                        // expiry times and account ids.
                        mBundle.putInt("Reply", reply.getReply());
                        mBundle.putString("Token", reply.getToken());
                        mBundle.putInt("ValidTime",
                                reply.getTokenExpireTime());
                        mBundle.putString("Name", reply.getLoginName());
                        mBundle.putInt("SubscriberId", reply.getSubscriberId());
  
                        mBundle.putInt("CustomerId", reply.getCustomerId());
                        
                        mBundle.putString("RefreshToken", reply.getRefreshToken());
                        mBundle.putInt("RefreshTokenExpiredTime", reply
                                .getRefreshTokenExpiredTime());
                        
                        Message message = handler
                                .obtainMessage(MSG_REGISTER_SUC);
                        message.obj = getResources().getString(R.string.registerSuccess);
                        handler.sendMessage(message);
                    }
                    // The listener runs on this worker thread, after the handler message is
                    // posted. It is called on the null, error and success paths, but not on the
                    // no-network path.
                    if (mSignonListener != null)
                        mSignonListener.onSignonResult(callBackResult, mBundle);
                }
            }

        }
    }

}
