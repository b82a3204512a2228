/*
 * Shows a confirm or cancel dialog for signing out of the account. Confirm reports a logout event
 * through ExceptionReport, then runs LogOutTask off the main thread, and that task calls the
 * account service's logout up to three times. onPostExecute turns the reply into a message for
 * mHandler on the main thread. The handler shows success or failure text, broadcasts a logout
 * intent on success, and two seconds later finishes the activity. Cancel finishes the activity at
 * once with RESULT_CANCELED, and onDestroy cancels a task that is still running.
 */
package com.zalmevik.hitv.hicloud.account.logout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.activity.BaseFragment;
import com.zalmevik.hitv.hicloud.account.exceptionreport.ExceptionReport;
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.login.ResignonThread;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

import java.util.HashMap;

@SuppressLint("NewApi") public class LogoutFragment extends BaseFragment
    {

        /**
         * Message codes shared by LogOutTask.onPostExecute and mHandler; MSG_DISMISS is posted
         * only by the handler itself, 2000 ms after a result is shown.
         */
        private static final int MSG_SUCCESS = 0;
        private static final int MSG_ERROR = 1;
        private static final int MSG_DISMISS = 2;
        public static final String TAG = "LogoutActivity";

        private Button mOK;
        private Button mCancel;
        /**
         * Kept in a field so onDestroy can cancel a logout that is still in flight.
         */
        private LogOutTask mLogOutTask;
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View v = inflater
                    .inflate(R.layout.exit_dialog_view, container, false);

            mOK = (Button) v.findViewById(R.id.btn_confirm);
            mCancel = (Button) v.findViewById(R.id.btn_cancel);
            mOK.requestFocus();

            mOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The loading view stays up until the handler replaces it with successLoading
                    // or failedLoading.
                    showLoading();
                    //上传登出日志
                    try
                    {
                        String extPara="";
                        // Query-style report string; the timestamp is in whole seconds, so 12345
                        // ms becomes 12, and codeLine is the line number of this call site as
                        // returned by getLineInfo.
                        String exception = "deviceId=" + Global.getDeviceId() + "&appkey="
                                + Global.getAppKey() +"&timeStamp="+System.currentTimeMillis()/1000
                                +"&errorPOS=24"
                                +"&errorCode=&logoutType=1&extPara="+extPara+"&codeLine="+getLineInfo();
                        MyLog.d(TAG, "Exception="+exception);
                        // Any failure while building or sending the report is printed and
                        // swallowed, so the logout request still goes out.
                        ExceptionReport.getExceptionReport().reportException(exception);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // A new task is created on each click because an AsyncTask instance can run
                    // only once; the argument order matches params[0] and params[1] in
                    // doInBackground.
                    mLogOutTask = new LogOutTask();
                    mLogOutTask.execute(Global.getToken(),Global.getDeviceId());
                }
            });

            mCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mActivity.setResult(Activity.RESULT_CANCELED);
                    mActivity.finish();
                }
            });

            return v;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Only a RUNNING task is cancelled; a task that has already finished has already
            // posted its message.
            if (mLogOutTask != null && mLogOutTask.getStatus() == AsyncTask.Status.RUNNING) {
                mLogOutTask.cancel(true);
                mLogOutTask = null;
            }
        }

        class LogOutTask extends AsyncTask<String, Object, ReplyInfo> {

            @Override
            protected ReplyInfo doInBackground(String... params) {
                ReplyInfo result = null;
                // Without a network the service is not called and null is returned, which
                // onPostExecute shows as the socket timeout text.
                if (NetworkUtil.isNetWorkAvailable(mActivity)) {
                    // Up to three attempts, stopping early on reply 0; if all fail, the last
                    // attempt's result (null or a nonzero reply) is what gets returned.
                    for(int i=0;i<3;i++) {
                        HashMap<String, String> map = new HashMap<String, String>();

                        map.put("accessToken", params[0]);
                        map.put("deviceId", params[1]);
                        result = AccountApplication.mAccountService.logout(map);
                        if(result!=null && result.getReply()==0 ) {
                            break;
                        }
                    }
                } else {
                    result = null;
                }
                return result;
            }

            @Override
            protected void onPostExecute(ReplyInfo result) {
                // The code passed here is only a starting value; every branch below sets what and
                // obj.
                Message msg = mHandler.obtainMessage(MSG_SUCCESS);
                if (result == null) {
                    msg.what = MSG_ERROR;
                    msg.obj = getString(R.string.sockettimeout);
                } else {
                    if (result.getReply() != 0) {
                        msg.what = MSG_ERROR;
                        // Failure text is logout_failed, a newline, then the string resource that
                        // ErrorcodeMap maps the server error code to.
                        msg.obj = getString(R.string.logout_failed)+ "\n"
                                + getString(ErrorcodeMap.getErrorcode(result
                                        .getError().getErrorCode()));
                    } else {
                        msg.what = MSG_SUCCESS;
                        msg.obj = getString(R.string.logout_succ);
                        //退出登录，清掉refreshToken
                        {
                            // Local session data is cleared and the token refresher stopped only
                            // when the server accepted the logout, so a failed logout leaves the
                            // session in place.
                            SharedPreferences sp = AccountApplication.mApp.getSharedPreferences("refreshToken", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.clear();
                            editor.commit();
                            Global.setSignonInfo(null);
                            Global.setCustomerInfo(null);
                            ResignonThread.getInstance().stopRefreshToken();
                        }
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
                    successLoading((String) msg.obj);
                    //退出登录 发送广播
                    mActivity.sendBroadcast(new Intent("com.zalmevik.hitv.hicloud.account.LOGOUT"));
                    // The 2000 ms delay keeps the result text on screen before the activity
                    // closes.
                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 2000);
                    break;
                case MSG_ERROR:
                    failedLoading((String) msg.obj);
                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 2000);
                    break;
                case MSG_DISMISS:
                    // Both success and failure reach this case, so the caller gets RESULT_OK in
                    // either case.
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                    break;
                default:
                    break;
                }
            }

        };
        /**
         * Index 0 of the stack trace is getLineInfo itself and index 1 is its caller, so this
         * returns the caller's line number, or a negative value when the trace carries no line
         * information.
         */
        public static int getLineInfo() {
            StackTraceElement ste = new Throwable().getStackTrace()[1];
            return ste.getLineNumber();
        }
    }
