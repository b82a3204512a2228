/*
 * Shows and edits a signed-in customer's nickname, mobile phone, email and head picture. The
 * activity hosts a single container, and on first creation it places AccountInfoFragment there.
 * The fragment loads customer info on worker threads and saves edits through
 * AccountApplication.mAccountService. The workers post results as message codes to the fragment's
 * Handler, which updates views on its own thread. The handler also shows toasts and loading
 * states, and moves to the email, mobile, random-code and head-picture screens by replacing the
 * container and adding to the back stack. Before each such move the fragment copies the typed
 * field text into string fields, so the rebuilt view can refill the fields on return.
 * HeadSelectFragment passes its pick back by writing headTag and mHeadurl on its target fragment.
 * After more than three mobile code requests, the application-wide sendMsgTime counter sends the
 * user through RandomCodeFragment first.
 */
package com.zalmevik.hitv.hicloud.account.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.activity.BaseFragment;
import com.zalmevik.hitv.hicloud.account.adapter.HeadAdapter;
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.SDKUtil;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.PicList;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.HashMap;
import java.util.Random;

/**
 * Activity that only hosts the fragment container and answers the menu-key shortcut; all form
 * logic lives in AccountInfoFragment.
 */
@SuppressLint({"NewApi"})
public class SelfServiceAccount extends Activity {
    private static final String TAG = "SelfServiceAccount";
    // Menu presses counted since the last reveal. It lives as long as the activity instance and
    // returns to 0 each time the login name is shown.
    private int pressMenuTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment);
        AccountApplication.instance.addActivity(this);
        // Created again from its saved state, the framework has already restored the screens.
        if (savedInstanceState != null) {
            return;
        }
        // Runs only on a fresh start. The fragment goes into R.id.container, the same container
        // every later screen replaces.
        AccountInfoFragment fm = new AccountInfoFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, fm).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing the menu key three times shows the login name
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU && Global.getCustomerInfo() != null) {
            // Every such press is consumed while customer info exists. The counter is not reset
            // between presses, so any three presses show the name, and then it restarts at 0.
            this.pressMenuTime++;
            if (this.pressMenuTime >= 3) {
                ViewUtil.showToast(this, Global.getCustomerInfo().getLoginName());
                this.pressMenuTime = 0;
                return true;
            }
            return true;
        }
        // Other keys, key-up events, and menu presses before any customer info is stored in Global
        // all get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Form screen for the account. It is static, so the framework can rebuild it without an outer
    // activity reference. The view starts unfocusable and is enabled only after customer info
    // arrives. The three string fields keep typed text while the user visits other screens.
    public static class AccountInfoFragment extends BaseFragment {
        private static final int MESSAGE_ADD_PIC = 8;
        /**
         * Posted after a mobile code request succeeds. Senders put epoch seconds plus 60 in arg1;
         * for example, at 1000 s arg1 is 1060.
         */
        private static final int MESSAGE_CODE_SENT = 12;
        private static final int MESSAGE_DISMISS = 3;
        private static final int MESSAGE_EMAILERRO = 6;
        /**
         * Value 11 is the same code the handler matches with the literal 11 and the workers set
         * with msg.what = 11.
         */
        private static final int MESSAGE_EMAIL_VERIFIED = 11;
        private static final int MESSAGE_ERROR = 1;
        /**
         * Carries an error string in obj. The handler shows it through failedLoading and posts
         * MESSAGE_DISMISS 2000 ms later.
         */
        private static final int MESSAGE_ERROR_INFO = 13;
        private static final int MESSAGE_FINISH = 4;
        private static final int MESSAGE_MOBILEERRO = 9;
        private static final int MESSAGE_NICKERRO = 5;
        private static final int MESSAGE_SAVED = 10;
        /**
         * Posted by the confirm dialog, with the verification type in arg1 and the edited text in
         * obj. The handler first saves all fields, then asks for verification.
         */
        private static final int MESSAGE_SAVE_VERIFY = 14;
        private static final int MESSAGE_SUCCESS = 2;
        private static final int MESSAGE_UPDATE = 0;
        private static final int MESSAGE_UPDATE_PIC = 7;
        /**
         * Verification types passed as type and arg1.
         */
        private static final int TYPE_EMAIL = 2;
        /**
         * Only TYPE_EMAIL is tested for. Any other type value, including TYPE_MOBIL, takes the
         * mobile branch in verifyData and in the MESSAGE_SAVE_VERIFY worker.
         */
        private static final int TYPE_MOBIL = 1;
        /**
         * Picture id to send as customerPicId. init copies it onto mHead's tag, and the save
         * workers read it back from there.
         */
        private String headTag;
        private Button mCancel;
        /**
         * Null until init's worker gets a reply. It is written on that worker and read on the
         * handler thread and by the listeners. Most handlers do nothing while it is null.
         */
        private CustomerInfo mCustomerInfo;
        /**
         * Built on first use and then reused for every confirmSave; only its content view is new
         * each time.
         */
        private AlertDialog mDialog;
        private RelativeLayout mEmailArea;
        private ImageView mEmailCoin;
        private EditText mEmailEdit;
        /**
         * mNickNameStr, mPhoneStr and mEmailStr hold the last copied field text. When non-empty,
         * updateView prefers them over the server values.
         */
        private String mEmailStr;
        private Button mEmailVerify;
        private ImageView mHead;
        /**
         * Rounded head bitmap shown in mHead. onDestroy recycles it.
         */
        private Bitmap mHeadBitmap;
        private ImageButton mHeadImageFouces;
        /**
         * Empty means show the server's picture. Non-empty means HeadSelectFragment picked one
         * that is not yet saved. MESSAGE_SUCCESS clears it so the next init takes the saved
         * picture from the server.
         */
        private String mHeadurl;
        private LayoutInflater mInflater;
        private RelativeLayout mNickNameArea;
        private ImageView mNickNameCoin;
        private EditText mNickNameEdit;
        private String mNickNameStr;
        private RelativeLayout mPhoneArea;
        private ImageView mPhoneCoin;
        private EditText mPhoneEidt;
        private String mPhoneStr;
        private Button mPhoneVerify;
        private Button mSave;
        private ProgressBar progressBar;
        private View v;
        @SuppressLint({"HandlerLeak"})
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_UPDATE:
                        // Data is now present, so the fields that were made unfocusable in
                        // onCreateView can take focus, starting with the nickname.
                        AccountInfoFragment.this.setFocusable(true);
                        AccountInfoFragment.this.mNickNameEdit.requestFocus();
                        // The progress bar keeps its layout space.
                        AccountInfoFragment.this.progressBar.setVisibility(View.INVISIBLE);
                        AccountInfoFragment.this.updateView();
                        return;
                    // Used by init for network or load failures. Only a toast is shown, and the
                    // fields stay unfocusable because MESSAGE_UPDATE never came.
                    case MESSAGE_ERROR:
                        AccountInfoFragment.this.progressBar.setVisibility(View.INVISIBLE);
                        ViewUtil.showToast(AccountInfoFragment.this.mActivity, (String) msg.obj);
                        return;
                    case MESSAGE_SUCCESS:
                        // After a save, the broadcast carries the signon name so listeners can
                        // refresh the picture. init then re-reads the server record, and the
                        // loading state closes 2000 ms later.
                        AccountInfoFragment.this.successLoading((String) msg.obj);
                        // init picks between the server picture and a picked one by whether
                        // mHeadurl is empty. Clearing it makes the reload adopt the picture id and
                        // URL just saved.
                        AccountInfoFragment.this.mHeadurl = null;
                        Intent i = new Intent("com.zalmevik.hitv.hicloud.account.UPDATE_PIC");
                        i.putExtra("Name", Global.getSignonInfo().getName());
                        AccountInfoFragment.this.mActivity.sendBroadcast(i);
                        // The reload keeps the fields as typed, because the string fields are
                        // non-empty and updateView prefers them to the fresh server values.
                        AccountInfoFragment.this.init();
                        AccountInfoFragment.this.mHandler.sendEmptyMessageDelayed(MESSAGE_DISMISS, 2000L);
                        return;
                    case MESSAGE_DISMISS:
                        AccountInfoFragment.this.dismissLoading();
                        return;
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    // Codes 4, 5, 6, 8, 9, 10 and any unknown code are ignored.
                    default:
                        return;
                    case MESSAGE_UPDATE_PIC:
                        // Loads the URL into mHead through the shared bitmap loader. On either
                        // outcome the progress bar is hidden.
                        NetworkUtil.bitmapUtils.display(AccountInfoFragment.this.mHead, (String) msg.obj, new BitmapLoadCallBack<ImageView>() {
                            @Override
                            public void onLoadCompleted(ImageView arg0, String arg1, Bitmap arg2, BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
                                AccountInfoFragment.this.progressBar.setVisibility(View.INVISIBLE);
                                AccountInfoFragment.this.mHeadBitmap = arg2;
                                // Only the rounded copy is stored, so onDestroy recycles the
                                // bitmap that is actually displayed.
                                AccountInfoFragment.this.mHeadBitmap = ViewUtil.toRoundCorner(AccountInfoFragment.this.mHeadBitmap);
                                AccountInfoFragment.this.mHead.setImageBitmap(AccountInfoFragment.this.mHeadBitmap);
                            }

                            @Override
                            public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
                                AccountInfoFragment.this.progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                        return;
                    case 11:
                        AccountInfoFragment.this.dismissLoading();
                        // The fields are copied before the view is torn down, so they can be
                        // refilled when the back stack returns to this fragment.
                        AccountInfoFragment.this.mNickNameStr = AccountInfoFragment.this.mNickNameEdit.getText().toString().trim();
                        AccountInfoFragment.this.mPhoneStr = AccountInfoFragment.this.mPhoneEidt.getText().toString().trim();
                        AccountInfoFragment.this.mEmailStr = AccountInfoFragment.this.mEmailEdit.getText().toString().trim();
                        Fragment fm = new VerifyEmailFragment();
                        Bundle bd = new Bundle();
                        bd.putString("email", AccountInfoFragment.this.mEmailStr);
                        fm.setArguments(bd);
                        // The handler can run after the activity saved its state.
                        // commitAllowingStateLoss avoids the IllegalStateException that commit()
                        // would throw then.
                        AccountInfoFragment.this.getFragmentManager().beginTransaction().replace(R.id.container, fm).addToBackStack(null).commitAllowingStateLoss();
                        return;
                    case MESSAGE_CODE_SENT:
                        AccountInfoFragment.this.dismissLoading();
                        AccountInfoFragment.this.mNickNameStr = AccountInfoFragment.this.mNickNameEdit.getText().toString().trim();
                        AccountInfoFragment.this.mPhoneStr = AccountInfoFragment.this.mPhoneEidt.getText().toString().trim();
                        AccountInfoFragment.this.mEmailStr = AccountInfoFragment.this.mEmailEdit.getText().toString().trim();
                        // Same as the email case, but it opens the mobile verification screen and
                        // passes the phone number as the "phone" argument.
                        Fragment fp = new VerifyMobileFragment();
                        Bundle bp = new Bundle();
                        bp.putString("phone", AccountInfoFragment.this.mPhoneStr);
                        fp.setArguments(bp);
                        AccountInfoFragment.this.getFragmentManager().beginTransaction().replace(R.id.container, fp).addToBackStack(null).commitAllowingStateLoss();
                        return;
                    case MESSAGE_ERROR_INFO:
                        AccountInfoFragment.this.failedLoading((String) msg.obj);
                        AccountInfoFragment.this.mHandler.sendEmptyMessageDelayed(MESSAGE_DISMISS, 2000L);
                        return;
                    case MESSAGE_SAVE_VERIFY:
                        // Runs on the handler thread. The worker below first saves every field,
                        // the same as the save button, and then requests the verification named by
                        // type.
                        AccountInfoFragment.this.showLoading();
                        final int type = msg.arg1;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // With no network the result stays null and is reported as a
                                // socket timeout.
                                ReplyInfo result = null;
                                if (NetworkUtil.isNetWorkAvailable(AccountInfoFragment.this.mActivity)) {
                                    AccountInfoFragment.this.mNickNameStr = AccountInfoFragment.this.mNickNameEdit.getText().toString().trim();
                                    AccountInfoFragment.this.mPhoneStr = AccountInfoFragment.this.mPhoneEidt.getText().toString().trim();
                                    AccountInfoFragment.this.mEmailStr = AccountInfoFragment.this.mEmailEdit.getText().toString().trim();
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("accessToken", Global.getToken());
                                    params.put("nickName", AccountInfoFragment.this.mNickNameEdit.getText().toString().trim());
                                    params.put("mobilePhone", AccountInfoFragment.this.mPhoneEidt.getText().toString().trim());
                                    params.put("email", AccountInfoFragment.this.mEmailEdit.getText().toString().trim());
                                    params.put("idType", "1");
                                    // A picture id goes out only when mHead's tag is a String. If
                                    // init set the tag from a null picture id, the key is left
                                    // out.
                                    if (AccountInfoFragment.this.mHead.getTag() != null && (AccountInfoFragment.this.mHead.getTag() instanceof String)) {
                                        params.put("customerPicId", (String) AccountInfoFragment.this.mHead.getTag());
                                    }
                                    result = AccountApplication.mAccountService.updateCustomerInfo(params);
                                }
                                Message msg2 = AccountInfoFragment.this.mHandler.obtainMessage();
                                if (result == null) {
                                    msg2.what = MESSAGE_ERROR_INFO;
                                    msg2.obj = AccountInfoFragment.this.mActivity.getResources().getString(R.string.sockettimeout);
                                } else if (result.getReply() != 0) {
                                    msg2.what = MESSAGE_ERROR_INFO;
                                    String error = AccountInfoFragment.this.mActivity.getResources().getString(ErrorcodeMap.getErrorcode(result.getError().getErrorCode()));
                                    msg2.obj = error;
                                    MyLog.e("SelfServiceAccount", ">>更新用户信息错误:" + result.getError().getErrorCode());
                                } else {
                                    MyLog.e("SelfServiceAccount", "msg.arg1==" + msg2.arg1);
                                    ReplyInfo reply = null;
                                    // This verification call does not increment sendMsgTime. Only
                                    // verifyData counts mobile requests.
                                    if (type == TYPE_EMAIL) {
                                        reply = AccountApplication.mAccountService.verifyEmail();
                                    } else {
                                        reply = AccountApplication.mAccountService.verifyMobileCode();
                                    }
                                    // A null verify reply is reported with the "waiting" string,
                                    // not the timeout one.
                                    if (reply == null) {
                                        msg2.what = MESSAGE_ERROR_INFO;
                                        msg2.obj = AccountInfoFragment.this.mActivity.getResources().getString(R.string.waiting);
                                    } else if (reply.getReply() == 1) {
                                        msg2.what = MESSAGE_ERROR_INFO;
                                        msg2.obj = AccountInfoFragment.this.mActivity.getResources().getString(ErrorcodeMap.getErrorcode(reply.getError().getErrorCode()));
                                    } else {
                                        if (type == TYPE_EMAIL) {
                                            msg2.what = 11;
                                        } else {
                                            msg2.what = MESSAGE_CODE_SENT;
                                            // Epoch seconds cast to int, plus 60. For example,
                                            // 5000 s gives arg1 = 5060.
                                            msg2.arg1 = ((int) (System.currentTimeMillis() / 1000)) + 60;
                                        }
                                    }
                                }
                                msg2.sendToTarget();
                            }
                        }).start();
                        return;
                }
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Binds every view, sets up the focus styling and listeners, disables focus, then
            // starts the load. It runs again each time the back stack returns here, so init runs
            // on every return.
            this.v = inflater.inflate(R.layout.selfaccount_fragment, container, false);
            this.mInflater = inflater;
            this.progressBar = (ProgressBar) this.v.findViewById(R.id.progressBar);
            this.mNickNameEdit = (EditText) this.v.findViewById(R.id.nickname_edit);
            this.mPhoneEidt = (EditText) this.v.findViewById(R.id.phone_edit);
            this.mEmailEdit = (EditText) this.v.findViewById(R.id.email_edit);
            this.mNickNameCoin = (ImageView) this.v.findViewById(R.id.nickname_coin);
            this.mPhoneCoin = (ImageView) this.v.findViewById(R.id.phone_coin);
            this.mEmailCoin = (ImageView) this.v.findViewById(R.id.email_coin);
            this.mNickNameArea = (RelativeLayout) this.v.findViewById(R.id.nickname);
            this.mPhoneArea = (RelativeLayout) this.v.findViewById(R.id.phone);
            this.mEmailArea = (RelativeLayout) this.v.findViewById(R.id.email);
            this.mPhoneVerify = (Button) this.v.findViewById(R.id.phone_verify);
            this.mEmailVerify = (Button) this.v.findViewById(R.id.email_verify);
            this.mSave = (Button) this.v.findViewById(R.id.btn_save);
            this.mCancel = (Button) this.v.findViewById(R.id.btn_cancel);
            this.mHead = (ImageView) this.v.findViewById(R.id.head);
            this.mHeadImageFouces = (ImageButton) this.v.findViewById(R.id.head_fouces);
            // While a field is focused it gets brighter text, a framed area and a highlighted
            // icon. On blur the background resource is set to 0, which removes it. The phone and
            // email fields use the same pattern.
            this.mNickNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        AccountInfoFragment.this.mNickNameEdit.setTextColor(AccountInfoFragment.this.mActivity.getResources().getColor(R.color.color_daffffff));
                        AccountInfoFragment.this.mNickNameArea.setBackgroundResource(R.drawable.btn_default_focused);
                        AccountInfoFragment.this.mNickNameCoin.setImageResource(R.drawable.icon_nickname_fouces);
                        return;
                    }
                    AccountInfoFragment.this.mNickNameEdit.setTextColor(AccountInfoFragment.this.mActivity.getResources().getColor(R.color.color_84ffffff));
                    AccountInfoFragment.this.mNickNameArea.setBackgroundResource(0);
                    AccountInfoFragment.this.mNickNameCoin.setImageResource(R.drawable.icon_nickname);
                }
            });
            this.mPhoneEidt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        AccountInfoFragment.this.mPhoneEidt.setTextColor(AccountInfoFragment.this.mActivity.getResources().getColor(R.color.color_daffffff));
                        AccountInfoFragment.this.mPhoneArea.setBackgroundResource(R.drawable.btn_default_focused);
                        AccountInfoFragment.this.mPhoneCoin.setImageResource(R.drawable.icon_phone_fouces);
                        return;
                    }
                    AccountInfoFragment.this.mPhoneEidt.setTextColor(AccountInfoFragment.this.mActivity.getResources().getColor(R.color.color_84ffffff));
                    AccountInfoFragment.this.mPhoneArea.setBackgroundResource(0);
                    AccountInfoFragment.this.mPhoneCoin.setImageResource(R.drawable.icon_phone);
                }
            });
            this.mPhoneEidt.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The untrimmed text is kept. Once customer info exists, each edit re-checks
                    // the button; for example, changing a verified "123" to "1234" turns the
                    // "verified" label back into a verify button.
                    AccountInfoFragment.this.mPhoneStr = s.toString();
                    if (AccountInfoFragment.this.mCustomerInfo != null) {
                        AccountInfoFragment.this.setVerifyBnStatus(AccountInfoFragment.this.mPhoneVerify, AccountInfoFragment.this.mPhoneEidt, AccountInfoFragment.this.mCustomerInfo.getMobilePhone(), AccountInfoFragment.this.mCustomerInfo.isMobileVerified());
                    }
                }
            });
            this.mEmailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        AccountInfoFragment.this.mEmailEdit.setTextColor(AccountInfoFragment.this.mActivity.getResources().getColor(R.color.color_daffffff));
                        AccountInfoFragment.this.mEmailArea.setBackgroundResource(R.drawable.btn_default_focused);
                        AccountInfoFragment.this.mEmailCoin.setImageResource(R.drawable.icon_email_fouces);
                        return;
                    }
                    AccountInfoFragment.this.mEmailEdit.setTextColor(AccountInfoFragment.this.mActivity.getResources().getColor(R.color.color_84ffffff));
                    AccountInfoFragment.this.mEmailArea.setBackgroundResource(0);
                    AccountInfoFragment.this.mEmailCoin.setImageResource(R.drawable.icon_email);
                }
            });
            this.mEmailEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same as the phone watcher, but checked against the stored email and its
                    // verified flag.
                    AccountInfoFragment.this.mEmailStr = s.toString();
                    if (AccountInfoFragment.this.mCustomerInfo != null) {
                        AccountInfoFragment.this.setVerifyBnStatus(AccountInfoFragment.this.mEmailVerify, AccountInfoFragment.this.mEmailEdit, AccountInfoFragment.this.mCustomerInfo.getEmail(), AccountInfoFragment.this.mCustomerInfo.isEmailVerified());
                    }
                }
            });
            this.mHeadImageFouces.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are copied first, because replacing the fragment destroys this
                    // view and updateView refills it from these strings.
                    AccountInfoFragment.this.mNickNameStr = AccountInfoFragment.this.mNickNameEdit.getText().toString().trim();
                    AccountInfoFragment.this.mPhoneStr = AccountInfoFragment.this.mPhoneEidt.getText().toString().trim();
                    AccountInfoFragment.this.mEmailStr = AccountInfoFragment.this.mEmailEdit.getText().toString().trim();
                    Fragment fm = new HeadSelectFragment();
                    // The target link lets HeadSelectFragment write headTag and mHeadurl straight
                    // into this instance.
                    fm.setTargetFragment(AccountInfoFragment.this, 0);
                    AccountInfoFragment.this.getFragmentManager().beginTransaction().replace(R.id.container, fm).addToBackStack(null).commit();
                }
            });
            this.mHeadImageFouces.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        AccountInfoFragment.this.mHeadImageFouces.setBackgroundResource(R.drawable.head_fouces_selector);
                    } else {
                        AccountInfoFragment.this.mHeadImageFouces.setBackgroundResource(0);
                    }
                }
            });
            this.mSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The worker calls the service without checking the network first. A null
                    // reply is reported as a socket timeout through MESSAGE_ERROR_INFO.
                    AccountInfoFragment.this.showLoading();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AccountInfoFragment.this.mNickNameStr = AccountInfoFragment.this.mNickNameEdit.getText().toString().trim();
                            AccountInfoFragment.this.mPhoneStr = AccountInfoFragment.this.mPhoneEidt.getText().toString().trim();
                            AccountInfoFragment.this.mEmailStr = AccountInfoFragment.this.mEmailEdit.getText().toString().trim();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("accessToken", Global.getToken());
                            params.put("nickName", AccountInfoFragment.this.mNickNameEdit.getText().toString().trim());
                            params.put("mobilePhone", AccountInfoFragment.this.mPhoneEidt.getText().toString().trim());
                            params.put("email", AccountInfoFragment.this.mEmailEdit.getText().toString().trim());
                            params.put("idType", "1");
                            if (AccountInfoFragment.this.mHead.getTag() != null && (AccountInfoFragment.this.mHead.getTag() instanceof String)) {
                                params.put("customerPicId", (String) AccountInfoFragment.this.mHead.getTag());
                            }
                            ReplyInfo result = AccountApplication.mAccountService.updateCustomerInfo(params);
                            Message msg = AccountInfoFragment.this.mHandler.obtainMessage();
                            if (result == null) {
                                msg.what = MESSAGE_ERROR_INFO;
                                msg.obj = AccountInfoFragment.this.mActivity.getResources().getString(R.string.sockettimeout);
                            } else if (result.getReply() != 0) {
                                msg.what = MESSAGE_ERROR_INFO;
                                String error = AccountInfoFragment.this.mActivity.getResources().getString(ErrorcodeMap.getErrorcode(result.getError().getErrorCode()));
                                msg.obj = error;
                                MyLog.e("SelfServiceAccount", ">>更新用户信息错误:" + result.getError().getErrorCode());
                            } else {
                                // On success, obj carries the success text for successLoading, and
                                // MESSAGE_SUCCESS then reloads the record.
                                msg.obj = AccountInfoFragment.this.mActivity.getResources().getString(R.string.account_succ);
                                msg.what = MESSAGE_SUCCESS;
                            }
                            AccountInfoFragment.this.mHandler.sendMessage(msg);
                        }
                    }).start();
                }
            });
            this.mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountInfoFragment.this.mActivity.finish();
                }
            });
            this.mPhoneVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This text is not trimmed. A trailing space makes it differ from the stored
                    // number, so the confirm-and-save path runs instead of a direct code request.
                    AccountInfoFragment.this.mPhoneStr = AccountInfoFragment.this.mPhoneEidt.getText().toString();
                    // After several SMS requests, ask for a random code first
                    if (AccountApplication.instance.sendMsgTime > 3) {
                        BaseFragment fr = new RandomCodeFragment();
                        fr.setTargetFragment(AccountInfoFragment.this, 0);
                        FragmentTransaction ft = AccountInfoFragment.this.getFragmentManager().beginTransaction();
                        ft.replace(R.id.container, fr, "random_fragment");
                        ft.addToBackStack("random_fragment");
                        ft.commit();
                    } else if (AccountInfoFragment.this.mCustomerInfo != null) {
                        // If the number is unchanged, a code is requested at once. If it was
                        // edited, the user must first confirm saving the new number.
                        if (AccountInfoFragment.this.mPhoneStr.equals(AccountInfoFragment.this.mCustomerInfo.getMobilePhone())) {
                            AccountInfoFragment.this.verifyData(TYPE_MOBIL, AccountInfoFragment.this.mPhoneStr);
                        } else {
                            AccountInfoFragment.this.confirmSave(TYPE_MOBIL, AccountInfoFragment.this.mPhoneStr);
                        }
                    }
                }
            });
            this.mEmailVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Email uses the same unchanged-or-save rule as phone, but it never goes
                    // through a random code check.
                    AccountInfoFragment.this.mEmailStr = AccountInfoFragment.this.mEmailEdit.getText().toString();
                    if (AccountInfoFragment.this.mCustomerInfo != null) {
                        if (AccountInfoFragment.this.mEmailStr.equals(AccountInfoFragment.this.mCustomerInfo.getEmail())) {
                            AccountInfoFragment.this.verifyData(TYPE_EMAIL, AccountInfoFragment.this.mEmailStr);
                        } else {
                            AccountInfoFragment.this.confirmSave(TYPE_EMAIL, AccountInfoFragment.this.mEmailStr);
                        }
                    }
                }
            });
            // The fields stay unfocusable until MESSAGE_UPDATE arrives.
            setFocusable(false);
            init();
            // Devices that SDKUtil.isTV reports as non-TV get a focusable back image that closes
            // the activity.
            if (!SDKUtil.isTV(Global.getDeviceId())) {
                ImageView back = (ImageView) this.v.findViewById(R.id.imageView1);
                back.setFocusable(true);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountInfoFragment.this.mActivity.finish();
                    }
                });
            }
            return this.v;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Recycled only once and only if still live; the field is then set to null so it is
            // not touched again.
            if (this.mHeadBitmap != null && !this.mHeadBitmap.isRecycled()) {
                this.mHeadBitmap.recycle();
                this.mHeadBitmap = null;
            }
        }

        /**
         * Turns focus on or off together for every input and button on the form.
         */
        private void setFocusable(boolean b) {
            this.mNickNameEdit.setFocusable(b);
            this.mPhoneEidt.setFocusable(b);
            this.mEmailEdit.setFocusable(b);
            this.mPhoneVerify.setFocusable(b);
            this.mEmailVerify.setFocusable(b);
            this.mSave.setFocusable(b);
            this.mCancel.setFocusable(b);
            this.mHeadImageFouces.setFocusable(b);
        }

        private void init() {
            // The first check fails fast on the calling thread with MESSAGE_ERROR. The worker
            // checks again.
            if (!NetworkUtil.isNetWorkAvailable(this.mActivity)) {
                Message msg = this.mHandler.obtainMessage(MESSAGE_ERROR);
                msg.obj = this.mActivity.getResources().getString(R.string.sockettimeout);
                this.mHandler.sendMessage(msg);
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // If the network drops between the two checks, mCustomerInfo keeps any earlier
                    // value. A record loaded before is then shown again as though it were fresh.
                    if (NetworkUtil.isNetWorkAvailable(AccountInfoFragment.this.mActivity)) {
                        AccountInfoFragment.this.mCustomerInfo = AccountApplication.mAccountService.getCustomerInfo(Global.getToken());
                    }
                    // Reply 0 means success. The record is also stored in Global, which the
                    // activity's menu-key shortcut reads.
                    if (AccountInfoFragment.this.mCustomerInfo != null && AccountInfoFragment.this.mCustomerInfo.getReply() == 0) {
                        Global.setCustomerInfo(AccountInfoFragment.this.mCustomerInfo);
                        AccountInfoFragment.this.mHandler.sendEmptyMessage(MESSAGE_UPDATE);
                        // No picked picture: the server's picture id becomes the tag, and its URL
                        // is loaded if there is one. With no server URL, mHead is left as it was.
                        if (com.zalmevik.hitv.hicloud.util.SDKUtil.isEmpty(AccountInfoFragment.this.mHeadurl)) {
                            AccountInfoFragment.this.headTag = AccountInfoFragment.this.mCustomerInfo.getPicId();
                            AccountInfoFragment.this.mHeadurl = AccountInfoFragment.this.mCustomerInfo.getPicUrl();
                            AccountInfoFragment.this.mHead.setTag(AccountInfoFragment.this.headTag);
                            if (!com.zalmevik.hitv.hicloud.util.SDKUtil.isEmpty(AccountInfoFragment.this.mCustomerInfo.getPicUrl())) {
                                String url = AccountInfoFragment.this.mCustomerInfo.getPicUrl();
                                Message msg = AccountInfoFragment.this.mHandler.obtainMessage(MESSAGE_UPDATE_PIC);
                                msg.obj = url;
                                AccountInfoFragment.this.mHandler.sendMessage(msg);
                            }
                        } else {
                            // A head picture was picked in HeadSelectFragment
                            AccountInfoFragment.this.mHead.setTag(AccountInfoFragment.this.headTag);
                            Message msg = AccountInfoFragment.this.mHandler.obtainMessage(MESSAGE_UPDATE_PIC);
                            msg.obj = AccountInfoFragment.this.mHeadurl;
                            AccountInfoFragment.this.mHandler.sendMessage(msg);
                        }
                    } else {
                        // Failure. A null record means the call got no reply, so the timeout text
                        // is shown; otherwise the error code is mapped and logged with its name.
                        Message msg = AccountInfoFragment.this.mHandler.obtainMessage(MESSAGE_ERROR);
                        if (AccountInfoFragment.this.mCustomerInfo == null) {
                            msg.obj = AccountInfoFragment.this.mActivity.getResources().getString(R.string.sockettimeout);
                        } else {
                            msg.obj = AccountInfoFragment.this.mActivity.getResources().getString(ErrorcodeMap.getErrorcode(AccountInfoFragment.this.mCustomerInfo.getError().getErrorCode()));
                            MyLog.e("SelfServiceAccount", "获取用户信息失败>>>" + AccountInfoFragment.this.mCustomerInfo.getError().getErrorCode() + ":" + AccountInfoFragment.this.mCustomerInfo.getError().getErrorName());
                        }
                        AccountInfoFragment.this.mHandler.sendMessage(msg);
                    }
                }
            }).start();
        }

        /**
         * Each field takes its copied string when non-empty, else the server value, with null
         * becoming "". The cursor is placed at the end. For example, a nickname typed as "Ann"
         * before picking a picture survives even if the server still holds another name. setText
         * also fires the phone and email watchers.
         */
        private void updateView() {
            if (this.mCustomerInfo != null) {
                if (com.zalmevik.hitv.hicloud.util.SDKUtil.isEmpty(this.mNickNameStr)) {
                    this.mNickNameStr = this.mCustomerInfo.getNickName() == null ? "" : this.mCustomerInfo.getNickName();
                }
                this.mNickNameEdit.setText(this.mNickNameStr);
                this.mNickNameEdit.setSelection(this.mNickNameStr.length());
                if (com.zalmevik.hitv.hicloud.util.SDKUtil.isEmpty(this.mPhoneStr)) {
                    this.mPhoneStr = this.mCustomerInfo.getMobilePhone() == null ? "" : this.mCustomerInfo.getMobilePhone();
                }
                this.mPhoneEidt.setText(this.mPhoneStr);
                this.mPhoneEidt.setSelection(this.mPhoneStr.length());
                // Phone and email text is reset to the dim color; the nickname keeps whatever
                // color focus gave it.
                this.mPhoneEidt.setTextColor(this.mActivity.getResources().getColor(R.color.color_84ffffff));
                if (com.zalmevik.hitv.hicloud.util.SDKUtil.isEmpty(this.mEmailStr)) {
                    this.mEmailStr = this.mCustomerInfo.getEmail() == null ? "" : this.mCustomerInfo.getEmail();
                }
                this.mEmailEdit.setText(this.mEmailStr);
                this.mEmailEdit.setSelection(this.mEmailStr.length());
                this.mEmailEdit.setTextColor(this.mActivity.getResources().getColor(R.color.color_84ffffff));
                setVerifyBnStatus(this.mPhoneVerify, this.mPhoneEidt, this.mCustomerInfo.getMobilePhone(), this.mCustomerInfo.isMobileVerified());
                setVerifyBnStatus(this.mEmailVerify, this.mEmailEdit, this.mCustomerInfo.getEmail(), this.mCustomerInfo.isEmailVerified());
            }
        }

        /**
         * Empty field: the button is hidden but keeps its space. Text equal to
         * the stored value and verified: a plain "verified" label that cannot take focus.
         * Otherwise: a focusable verify button.
         */
        private void setVerifyBnStatus(Button bn, EditText et, String info, boolean isVerified) {
            if (com.zalmevik.hitv.hicloud.util.SDKUtil.isEmpty(et.getText().toString())) {
                bn.setVisibility(View.INVISIBLE);
            } else if (et.getText().toString().equals(info) && isVerified) {
                bn.setVisibility(View.VISIBLE);
                bn.setBackgroundResource(0);
                bn.setText(R.string.btn_verified);
                bn.setFocusable(false);
            } else {
                bn.setVisibility(View.VISIBLE);
                bn.setBackgroundResource(R.drawable.common_account_btn_selector);
                bn.setText(R.string.btn_verify);
                bn.setFocusable(true);
            }
        }

        /**
         * Requests a code for data that is already saved. type selects email or mobile, and txt
         * travels in obj of the success message.
         */
        private void verifyData(final int type, final String txt) {
            showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ReplyInfo reply = null;
                    if (NetworkUtil.isNetWorkAvailable(AccountInfoFragment.this.mActivity)) {
                        if (type == TYPE_EMAIL) {
                            reply = AccountApplication.mAccountService.verifyEmail();
                        } else {
                            // Counted before the call, whatever its outcome, and only when the
                            // network is available. RandomCodeFragment is triggered from this
                            // value.
                            AccountApplication.instance.sendMsgTime++;
                            reply = AccountApplication.mAccountService.verifyMobileCode();
                        }
                    }
                    Message msg = AccountInfoFragment.this.mHandler.obtainMessage();
                    if (reply == null) {
                        msg.what = MESSAGE_ERROR_INFO;
                        msg.obj = AccountInfoFragment.this.mActivity.getResources().getString(R.string.waiting);
                    } else if (reply.getReply() == 1) {
                        msg.what = MESSAGE_ERROR_INFO;
                        msg.obj = AccountInfoFragment.this.mActivity.getResources().getString(ErrorcodeMap.getErrorcode(reply.getError().getErrorCode()));
                    } else {
                        if (type == TYPE_EMAIL) {
                            msg.what = 11;
                        } else {
                            msg.what = MESSAGE_CODE_SENT;
                            msg.arg1 = ((int) (System.currentTimeMillis() / 1000)) + 60;
                        }
                        msg.obj = txt;
                    }
                    msg.sendToTarget();
                }
            }).start();
        }

        private void confirmSave(final int type, final String txt) {
            // The message text is the change string with txt substituted for its format argument.
            String origin = getString(type == TYPE_MOBIL ? R.string.mobilechange : R.string.emailchange, txt);
            if (this.mDialog == null) {
                this.mDialog = new AlertDialog.Builder(this.mActivity).create();
            }
            View v = this.mInflater.inflate(R.layout.exit_dialog_view, (ViewGroup) null);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView title2 = (TextView) v.findViewById(R.id.title2);
            title2.setVisibility(View.INVISIBLE);
            title.setText(origin);
            // show is skipped while the activity is finishing, but the window is still sized and
            // its content set.
            if (!this.mActivity.isFinishing()) {
                this.mDialog.show();
            }
            // The dialog fills the screen. The content is set after show() so the custom view
            // replaces the layout the AlertDialog installs when shown.
            this.mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The dialog fills the screen with the freshly inflated exit_dialog_view, with its
            // second title hidden.
            this.mDialog.getWindow().setContentView(v);
            v.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    AccountInfoFragment.this.mDialog.dismiss();
                    // Confirming hands the type and text to the handler as MESSAGE_SAVE_VERIFY, so
                    // the save and the verify request run as one sequence.
                    Message msg = AccountInfoFragment.this.mHandler.obtainMessage(MESSAGE_SAVE_VERIFY);
                    msg.arg1 = type;
                    msg.obj = txt;
                    AccountInfoFragment.this.mHandler.sendMessage(msg);
                }
            });
            // The confirm button takes the first focus; cancel only dismisses the dialog.
            v.findViewById(R.id.btn_confirm).requestFocus();
            v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    AccountInfoFragment.this.mDialog.dismiss();
                }
            });
        }

        /**
         * Shows a random number that must be typed back before another mobile code is requested.
         * On a match it returns to AccountInfoFragment, its target fragment, and continues as a
         * verify click would. Static, so the framework can create it again with its activity.
         */
        public static class RandomCodeFragment extends BaseFragment {
            private ImageView mCoin;
            private EditText mEditText;
            private RelativeLayout mInputArea;
            private Button mNextButton;
            private TextView mRandomText;
            private TextView mTitle;
            /**
             * Typed text kept in the instance. onCreateView puts it back into the field when the
             * view is rebuilt.
             */
            private String mRandomCode = "";
            private String mRandomTextContent = "";

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View v = inflater.inflate(R.layout.randomcode_fragment, container, false);
                this.mTitle = (TextView) v.findViewById(R.id.random_code_title);
                this.mTitle.setText(R.string.verify_mobile);
                this.mInputArea = (RelativeLayout) v.findViewById(R.id.random_code);
                this.mEditText = (EditText) v.findViewById(R.id.random_code_edit);
                this.mCoin = (ImageView) v.findViewById(R.id.random_code_coin);
                // The input is capped at 11 characters, while the shown code always has 4 digits.
                this.mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                this.mRandomText = (TextView) v.findViewById(R.id.textView2);
                // nextInt(9000) gives 0 to 8999, so adding 1000 yields 1000 to 9999. A new code is
                // drawn each time the view is created.
                this.mRandomTextContent = String.valueOf(new Random().nextInt(9000) + 1000);
                this.mRandomText.setText(this.mRandomTextContent);
                this.mNextButton = (Button) v.findViewById(R.id.next);
                this.mEditText.requestFocus();
                this.mEditText.setText(this.mRandomCode);
                this.mEditText.setSelection(this.mRandomCode.length());
                this.mEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        RandomCodeFragment.this.mRandomCode = s.toString();
                    }
                });
                this.mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v2, boolean hasFocus) {
                        if (hasFocus) {
                            RandomCodeFragment.this.mInputArea.setBackgroundResource(R.drawable.btn_default_focused);
                            RandomCodeFragment.this.mCoin.setImageResource(R.drawable.icon_verifycode_fouces);
                            RandomCodeFragment.this.mEditText.setTextColor(RandomCodeFragment.this.getResources().getColor(R.color.color_daffffff));
                            return;
                        }
                        // When the field loses focus it shows the pressed background, not an empty
                        // one.
                        RandomCodeFragment.this.mInputArea.setBackgroundResource(R.drawable.btn_default_pressed);
                        RandomCodeFragment.this.mCoin.setImageResource(R.drawable.icon_verifycode);
                        RandomCodeFragment.this.mEditText.setTextColor(RandomCodeFragment.this.getResources().getColor(R.color.color_84ffffff));
                    }
                });
                this.mNextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        RandomCodeFragment.this.mRandomCode = RandomCodeFragment.this.mEditText.getText().toString();
                        // The match is an exact string comparison. For a code of 1234, " 1234" or
                        // "01234" fails.
                        if (RandomCodeFragment.this.mRandomCode.equals(RandomCodeFragment.this.mRandomTextContent)) {
                            // The target is read before popping. popBackStackImmediate brings
                            // AccountInfoFragment back synchronously, so its fields exist when the
                            // calls below run.
                            AccountInfoFragment info = (AccountInfoFragment) getTargetFragment();
                            RandomCodeFragment.this.mActivity.getFragmentManager().popBackStackImmediate();
                            // Created again with the activity, it has no customer info until its
                            // load ends; as with the verify click, nothing more happens then.
                            if (info.mCustomerInfo == null) {
                                return;
                            }
                            if (info.mPhoneStr.equals(info.mCustomerInfo.getMobilePhone())) {
                                // This calls verifyData directly, so the sendMsgTime check is
                                // skipped this once. The counter still grows, and the next verify
                                // click asks for a random code again.
                                info.verifyData(TYPE_MOBIL, info.mPhoneStr);
                                return;
                            } else {
                                info.confirmSave(TYPE_MOBIL, info.mPhoneStr);
                                return;
                            }
                        }
                        // A wrong code keeps the screen open. Empty input and a mismatch show
                        // different toasts.
                        if (RandomCodeFragment.this.mRandomCode.length() == 0) {
                            ViewUtil.showToast(RandomCodeFragment.this.mActivity, RandomCodeFragment.this.mActivity.getResources().getString(R.string.randomcode_notnull));
                        } else {
                            ViewUtil.showToast(RandomCodeFragment.this.mActivity, RandomCodeFragment.this.mActivity.getResources().getString(R.string.randomcode_errorl));
                        }
                    }
                });
                if (!SDKUtil.isTV(Global.getDeviceId())) {
                    ImageView back = (ImageView) v.findViewById(R.id.imageView1);
                    back.setFocusable(true);
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            // Back only pops to the form; no code is requested.
                            RandomCodeFragment.this.mActivity.getFragmentManager().popBackStackImmediate();
                        }
                    });
                }
                return v;
            }
        }

        // Static, so the framework can create it again with its activity. The pick goes to its
        // target fragment, AccountInfoFragment.
        @SuppressLint({"NewApi"})
        public static class HeadSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener {
            private static final int MESSAGE_ADD_PIC = 8;
            // gv shows hd, which is filled from picList once the list loads.
            private GridView gv;
            private HeadAdapter hd;
            private PicList picList;
            // Bound to the Looper of the thread that constructs this fragment, so adapter updates
            // happen there.
            @SuppressLint({"HandlerLeak"})
            private Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MESSAGE_ADD_PIC:
                            // The adapter gets the list object that onItemClick indexes, so a grid
                            // position maps straight to its picture.
                            HeadSelectFragment.this.hd.setList(HeadSelectFragment.this.picList.getPicInfoList());
                            HeadSelectFragment.this.hd.notifyDataSetChanged();
                            return;
                        default:
                            return;
                    }
                }
            };

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View v = inflater.inflate(R.layout.head_select_view, container, false);
                this.gv = (GridView) v.findViewById(R.id.pics_grid);
                this.hd = new HeadAdapter(this.mActivity);
                this.gv.setAdapter(this.hd);
                this.gv.setOnItemClickListener(this);
                this.gv.setSelection(0);
                // The list is fetched off the view thread. With no network there is no fetch, and
                // the grid stays empty.
                new Thread() {
                    @Override
                    public void run() {
                        if (NetworkUtil.isNetWorkAvailable(HeadSelectFragment.this.mActivity)) {
                            HeadSelectFragment.this.getPicList();
                        }
                    }
                }.start();
                if (!SDKUtil.isTV(Global.getDeviceId())) {
                    ImageView back = (ImageView) v.findViewById(R.id.imageView1);
                    back.setFocusable(true);
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            HeadSelectFragment.this.mActivity.getFragmentManager().popBackStackImmediate();
                        }
                    });
                }
                return v;
            }

            private void getPicList() {
                // picList is set even on failure. The handler is told only when the reply is 0, so
                // a failed load leaves the grid empty.
                this.picList = AccountApplication.mAccountService.getCustomerPicList(Global.getToken());
                if (this.picList != null && this.picList.getReply() == 0) {
                    this.mHandler.sendEmptyMessage(MESSAGE_ADD_PIC);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps count only after a successful load.
                if (this.picList != null && this.picList.getReply() == 0) {
                    AccountInfoFragment info = (AccountInfoFragment) getTargetFragment();
                    // The pick is written into the target, and its recreated view runs init, which
                    // sees a non-empty mHeadurl and shows this picture. The id reaches the server
                    // only when the form is saved.
                    info.headTag = this.picList.getPicInfoList().get(position).getPicId();
                    info.mHeadurl = this.picList.getPicInfoList().get(position).getPicUrl();
                    getFragmentManager().popBackStackImmediate();
                }
            }
        }
    }
}
