/*
 * Changes the account password in two steps inside one activity. ResetPasswdFragment takes the
 * current password, and CheckPasswordTask verifies it with the account service off the main
 * thread. On success, the handler swaps in InputNewPasswordFragment, which checks the new
 * password's length and runs ResetPasswordTask to call modifyPassword with the token and both
 * passwords. Each task reports back through its own fragment's Handler. A failed first step leaves
 * the user on the same screen with a toast, while the second step shows its result and finishes
 * the activity two seconds later either way. On devices that SDKUtil.isTV rejects, a back image
 * cancels any running task and finishes the activity.
 */
package com.zalmevik.hitv.hicloud.account.password;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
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
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class ResetPasswdFragment extends BaseFragment
    {

        // Message codes passed from CheckPasswordTask.onPostExecute to this fragment's mHandler.
        private static final int MSG_SUCCESS = 0;
        private static final int MSG_ERROR = 1;
        private static final int MSG_DISMISS = 2;

        // Kept so the back image and onDestroy can cancel a check that is still running.
        private CheckPasswordTask mCheckPasswordTask;
        private EditText mOldPassword;
        private String mOldPasswordText;
        private ImageView mCoin;
        private Button mNext;
        private RelativeLayout mInputArea;
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.resetpassword_fragment,
                    container, false);
            TextView text = (TextView) v.findViewById(R.id.textView2);
            // Only this first step makes textView2 visible; the second step inflates the same
            // layout and leaves it as the layout sets it.
            text.setVisibility(View.VISIBLE);
            mInputArea = (RelativeLayout) v.findViewById(R.id.input_old_password);
            mNext = (Button) v.findViewById(R.id.next);
            mOldPassword = (EditText) v.findViewById(R.id.old_password);
            // The starting color is the same as the focused color set by the listener below.
            mOldPassword.setTextColor(getResources().getColor(R.color.color_daffffff));
            mCoin = (ImageView) v.findViewById(R.id.imageView2);
            // Focus swaps the background, icon and text color together; focused uses
            // color_daffffff and unfocused uses color_84ffffff.
            mOldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mInputArea.setBackgroundResource(R.drawable.btn_default_focused);
                        mCoin.setImageResource(R.drawable.icon_input_password_fouces);
                        mOldPassword
                                .setTextColor(getResources().getColor(R.color.color_daffffff));
                    } else {
                        mInputArea.setBackgroundResource(R.drawable.btn_default_normal);
                        mCoin.setImageResource(R.drawable.icon_input_password);
                        mOldPassword
                                .setTextColor(getResources().getColor(R.color.color_84ffffff));
                    }
                }
            });
            mNext.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Kept in a field rather than only passed to the task, because
                    // InputNewPasswordFragment gets it again for modifyPassword.
                    mOldPasswordText = mOldPassword.getText().toString();
                    // This SDKUtil is the one from the hicloud.util package, not the account.util
                    // one used for isTV; an empty entry shows a toast and starts no task.
                    if(SDKUtil.isEmpty(mOldPasswordText))
                    {
                        ViewUtil.showToast(mActivity, mActivity.getResources().getString(R.string.phone_passnull));
                        return;
                    }
                    // Both handler outcomes call dismissLoading, so this loading view always ends
                    // when the task reports.
                    showLoading_noBack();
                    mCheckPasswordTask = new CheckPasswordTask();
                    // Token first, then old password, matching params[0] and params[1] in
                    // doInBackground.
                    mCheckPasswordTask.execute(Global.getToken(), mOldPasswordText);
                }
            });
            // The back image gets a click listener only when isTV returns false for this device
            // id; otherwise no listener is set here.
            if(!com.zalmevik.hitv.hicloud.account.util.SDKUtil.isTV(Global.getDeviceId()))
            {
                ImageView back = (ImageView) v.findViewById(R.id.imageView1);
                back.setFocusable(true);
                back.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancelling first means onPostExecute does not run for that task, so no
                        // message arrives after the activity is finishing.
                        if (mCheckPasswordTask != null && mCheckPasswordTask.getStatus() == AsyncTask.Status.RUNNING) {
                            mCheckPasswordTask.cancel(true);
                            mCheckPasswordTask = null;
                        }
                        mActivity.finish();
                    }
                });
            }
            return v;
        }
        
        @Override
        public void onDestroy() {
            super.onDestroy();
            // Same cancel rule as the back image, applied when the fragment is torn down.
            if (mCheckPasswordTask != null && mCheckPasswordTask.getStatus() == AsyncTask.Status.RUNNING) {
                mCheckPasswordTask.cancel(true);
                mCheckPasswordTask = null;
            }
        }
        
        class CheckPasswordTask extends AsyncTask<String, Object, ReplyInfo> {

            @Override
            protected ReplyInfo doInBackground(String... params) {
                String token = params[0];
                String oldpasswd = params[1];

                ReplyInfo result = null;
                // With no network the service is skipped and null leads to the socket timeout
                // toast.
                if (NetworkUtil.isNetWorkAvailable(mActivity)) {
                    result = AccountApplication.mAccountService.checkPassword(token, oldpasswd);
                } else {
                    result = null;
                }
                return result;
            }

            @Override
            protected void onPostExecute(ReplyInfo result) {
                // Initial code only; both branches below overwrite what and obj.
                Message msg = mHandler.obtainMessage(MSG_SUCCESS);
                if (result == null) {
                    msg.what = MSG_ERROR;
                    msg.obj = mActivity.getResources().getString(R.string.sockettimeout);
                } else {
                    if (result.getReply() != 0) {
                        msg.what = MSG_ERROR;
                        // In this step the error text is only the mapped error string, with no
                        // prefix.
                        msg.obj = mActivity.getResources().getString(ErrorcodeMap.getErrorcode(result.getError()
                                        .getErrorCode()));
                    } else {
                        msg.what = MSG_SUCCESS;
                        msg.obj = mActivity.getResources().getString(R.string.resetpassword_succ);
                    }
                }

                msg.sendToTarget();
            }

        }

        @SuppressLint("HandlerLeak")
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                FragmentTransaction transaction;
                switch (msg.what) {
                case MSG_SUCCESS:
                    dismissLoading();
                    // The old password goes into the arguments Bundle under "oldPassword", the
                    // same key InputNewPasswordFragment reads when it calls ResetPasswordTask.
                    InputNewPasswordFragment next = new InputNewPasswordFragment();
                    Bundle bd = new Bundle();
                    bd.putString("oldPassword", mOldPasswordText);
                    next.setArguments(bd);
                    transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, next,
                            "input_newpasswd_fragment").commitAllowingStateLoss();
                    break;
                case MSG_ERROR:
                    // On error the user stays on this step with the typed text intact and can
                    // press Next again.
                    dismissLoading();
                    ViewUtil.showToast(mActivity,(String) msg.obj);
                    break;
                case MSG_DISMISS:
                    mActivity.finish();
                    break;
                default:
                    break;
                }
            }

        };

        // Second step, shown only after the old password is accepted. It takes the old password
        // captured on Next from its arguments, so the framework can create it again, and sends the
        // old and new passwords together to modifyPassword.
        public static class InputNewPasswordFragment extends BaseFragment
        {
            /**
             * Its own message codes and handler, separate from the outer fragment's even though
             * the values are the same.
             */
            private static final int MSG_SUCCESS = 0;
            private static final int MSG_ERROR = 1;
            private static final int MSG_DISMISS = 2;

            private EditText mNewPassword;
            private String mNewPasswordText;
            private Button mDone;
            private ResetPasswordTask mResetPasswordTask;
            private ImageView mNewCoin;
            private RelativeLayout mInputNewArea;
            
            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
                View v = inflater.inflate(R.layout.resetpassword_fragment,
                        container, false);
                // Reuses the first step's layout: the title, button label and hint change, and the
                // views keep their input_old_password and old_password ids.
                TextView title = (TextView) v.findViewById(R.id.textView1);
                title.setText(R.string.set_new_password);
                mInputNewArea = (RelativeLayout) v.findViewById(R.id.input_old_password);
                
                mDone = (Button) v.findViewById(R.id.next);
                mDone.setText(R.string.done);
                mNewPassword = (EditText) v.findViewById(R.id.old_password);
                mNewPassword.setTextColor(getResources().getColor(R.color.color_daffffff));
                // Focus starts in the new password field, so the focused background and icon apply
                // from the start.
                mNewPassword.requestFocus();
                mNewPassword.setHint(R.string.new_password_hint);
                mNewCoin = (ImageView) v.findViewById(R.id.imageView2);
                mNewCoin.setImageResource(R.drawable.icon_setpassword_fouces);
                mNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mInputNewArea.setBackgroundResource(R.drawable.btn_default_focused);
                            mNewCoin.setImageResource(R.drawable.icon_setpassword_fouces);
                            mNewPassword
                                    .setTextColor(getResources().getColor(R.color.color_daffffff));
                        } else {
                            mInputNewArea.setBackgroundResource(R.drawable.btn_default_normal);
                            mNewCoin.setImageResource(R.drawable.icon_setpassword);
                            mNewPassword
                                    .setTextColor(getResources().getColor(R.color.color_84ffffff));
                        }
                    }
                });

                mDone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	mNewPasswordText = mNewPassword.getText().toString();
                    	// Checked before the length rule, so an empty entry gets phone_passnull
                    	// rather than passwordVal.
                    	if(SDKUtil.isEmpty(mNewPasswordText))
                        {
                            ViewUtil.showToast(mActivity, mActivity.getResources().getString(R.string.phone_passnull));
                            return;
                        }
                    	// Accepted lengths are 6 to 15 inclusive: 5 characters fails, 6 and 15
                    	// pass, 16 fails, each failure shows passwordVal and starts no task.
                    	if(mNewPasswordText.length()>15 || mNewPasswordText.length() < 6)
                    	{
                    		ViewUtil.showToast(mActivity, mActivity.getResources().getString(R.string.passwordVal));
                            return;
                    	}
                        showLoading();
                        mResetPasswordTask = new ResetPasswordTask();
                        // Token, old password from the arguments, then new password, matching
                        // params[0] to params[2] in doInBackground.
                        mResetPasswordTask.execute(Global.getToken(), getArguments().getString("oldPassword"),
                                        mNewPasswordText);
                    }
                });

                if(!com.zalmevik.hitv.hicloud.account.util.SDKUtil.isTV(Global.getDeviceId()))
                {
                    ImageView back = (ImageView) v.findViewById(R.id.imageView1);
                    back.setFocusable(true);
                    back.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            
                            // Cancelling first stops onPostExecute from posting a result after the
                            // activity is finishing.
                            if(mResetPasswordTask!=null && mResetPasswordTask.getStatus()==AsyncTask.Status.RUNNING)
                            {
                                mResetPasswordTask.cancel(true);
                                mResetPasswordTask = null;
                            }
                            mActivity.finish();
                        }
                    });
                }
                return v;
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                // Cancels a running reset, then finishes the activity, so tearing this fragment
                // down ends the whole password flow.
                if (mResetPasswordTask != null && mResetPasswordTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mResetPasswordTask.cancel(true);
                    mResetPasswordTask = null;
                }
                mActivity.finish();
            }

            class ResetPasswordTask extends AsyncTask<String, Object, ReplyInfo> {

                @Override
                protected ReplyInfo doInBackground(String... params) {
                    String token = params[0];
                    String oldPassword = params[1];
                    String newPassword = params[2];

                    ReplyInfo result = null;
                    // Without a network null is returned and shown as the socket timeout text.
                    if (NetworkUtil.isNetWorkAvailable(mActivity)) {
                        result = AccountApplication.mAccountService.modifyPassword(token,
                                oldPassword, newPassword);
                    } else {
                        result = null;
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(ReplyInfo result) {
                    Message msg = mHandler.obtainMessage(MSG_SUCCESS);
                    if (result == null) {
                        msg.what = MSG_ERROR;
                        msg.obj = mActivity.getResources().getString(R.string.sockettimeout);
                    } else {
                        if (result.getReply() != 0) {
                            msg.what = MSG_ERROR;
                            // Failure text is resetpassword_failed followed directly by the mapped
                            // error string, with no separator between them.
                            msg.obj = mActivity.getResources().getString(R.string.resetpassword_failed)
                                    + mActivity.getResources().
                                    getString(ErrorcodeMap.getErrorcode(result
                                            .getError().getErrorCode()));
                        } else {
                            msg.what = MSG_SUCCESS;
                            msg.obj = mActivity.getResources().getString(R.string.resetpassword_succ);
                        }
                    }

                    msg.sendToTarget();
                }

            }

            @SuppressLint("HandlerLeak")
            private Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case MSG_SUCCESS:
                        // Both outcomes show their text and then finish the activity after 2000
                        // ms.
                        successLoading((String) msg.obj);
                        mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 2000);
                        break;
                    case MSG_ERROR:
                        failedLoading((String) msg.obj);
                        mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 2000);
                        break;
                    case MSG_DISMISS:
                        // Finishes without setting a result code, unlike the logout dialog.
                        mActivity.finish();
                        break;
                    default:
                        break;
                    }
                }

            };
        }
    }
