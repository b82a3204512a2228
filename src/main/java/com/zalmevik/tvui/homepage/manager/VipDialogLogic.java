/*
 * Decides once per calendar day whether to show a membership-renewal dialog on the home page, and
 * otherwise lets a registered IShowAdCallBack show an ad instead. checkIfToGetVIPDialog gates on
 * the date of the last recorded show. getVIPAlertDialog then reloads the keys of dialogs already
 * shown, requests the user's member type, builds a CommonDialogView from the response and picks a
 * branch by member type. For types 2 and 4 the dialog waits for an experience-VIP post to succeed,
 * and type 1 shows it at once. Other types match the nearest subscription end time against day
 * windows from the server and skip windows already shown to this customer on this channel. The ad
 * callback fires when mIfNeedToGetAdDialog ends true or the member-type request fails, so
 * setShowAdCallBack must run before the response arrives.
 */
package com.zalmevik.tvui.homepage.manager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.MemberOrder;
import com.zalmevik.sdk.domain.ResponseResult;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.utils.Utils;
import com.zalmevik.tvui.view.CommonDialogView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 会员到期CommonDialog逻辑类 VipDialogLogic
 */
public class VipDialogLogic {
    private static final String TAG = VipDialogLogic.class.getSimpleName();
    /**
     * Used as the Context for both SharedPreferences files, the dialog, the bitmap capture and the
     * account and VIP-info helpers.
     */
    private Activity context;
    // 提示用户续费的Dialog
    private CommonDialogView mCommonDialog;
    /**
     * Set true whenever a branch decides not to show the renewal dialog and false when it does
     * show. It is read once at the end of the member-type callback to decide whether the ad
     * callback runs. It is never reset at the start of a request, so branches that don't touch it
     * keep the previous request's value.
     */
    private boolean mIfNeedToGetAdDialog = false;
    /**
     * Stays 0 when sign-on info is missing or has an error. It is still used as the first part of
     * every dedup key.
     */
    private int mCustomerId = 0;

    // 记录已经show过的会员到期dialog信息
    private List<String> mVIPDialogArray = new ArrayList<String>();
    /**
     * Both editors are created once in the constructor and reused, and each write is followed by
     * commit() so it is written synchronously.
     */
    private SharedPreferences.Editor mVIPDialogEditor; // 记录是否show过VIPdialog
    private SharedPreferences.Editor mLastTimeDialogEditor; // 记录上一次show会员dialog的时间，防止一天弹出2次
    private SharedPreferences mVIPDialogSP;
    private SharedPreferences mLastTimeShowDialogSP;
    /**
     * 86400. The day windows multiply this by the day counts from dialog_occasion, so end time
     * minus current time is taken to be in the same unit.
     */
    private final int ONE_DAY_SECONDS = 24 * 60 * 60;

    /**
     * Stays null on low-memory configurations unless an earlier call already captured it. It is
     * passed to CommonDialogView as is.
     */
    private Bitmap mRootBitmap;

    private IShowAdCallBack showAdCallBack;

    public VipDialogLogic(Activity context) {
        this.context = context;
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if (signonInfo != null && signonInfo.getError() == null) {
            this.mCustomerId = signonInfo.getCustomerId();
        } else {
            Log.e(TAG, "22 some one time ,to get 3A signoninfo,but return signon has Error!!!");
        }
        // Mode 0 is Context.MODE_PRIVATE. "vipDialogArray" holds the dedup keys and
        // "LastTimeShowDialog" holds the time of the last recorded show.
        mVIPDialogSP = context.getSharedPreferences("vipDialogArray", 0);
        mVIPDialogEditor = mVIPDialogSP.edit();
        mLastTimeShowDialogSP = context.getSharedPreferences("LastTimeShowDialog", 0);
        mLastTimeDialogEditor = mLastTimeShowDialogSP.edit();
    }

    /**
     * 检查是否需要调用续费展示dialog接口
     */
    public void checkIfToGetVIPDialog() {
        // The timestamp is written only by showVIPAlertDialog (for a real login) and by the
        // experience-VIP success path. A dialog shown on the member-type-1 path leaves it
        // unchanged, so that path can show again on a later check the same day.
        long mLastShowDialogTime = mLastTimeShowDialogSP.getLong("LastTimeShowDialog", 0);
        // A stored 0 means no dialog was ever shown. Otherwise the request runs only when the
        // stored date differs from today's, so at most once per calendar day.
        if (mLastShowDialogTime == 0
                || (mLastShowDialogTime > 0 && !getDayOfMonth(mLastShowDialogTime)
                        .equals(getDayOfMonth(System.currentTimeMillis())))) {
            getVIPAlertDialog();
        }
    }

    /**
     * 检查是否需要弹出VIP dialog
     */
    private void checkVIPDialogArrayAndShow(int channelId, String vipDialogStr, String dateInfo) {
        // The key is customer id, channel id and window label joined with no separator. For
        // example, customer 12, channel 5 and window "13" give "12513".
        String str = String.valueOf(mCustomerId) + String.valueOf(channelId) + dateInfo;
        Log.v(TAG, "dateInfo " + dateInfo + "  str " + str);
        // An empty stored string means nothing was ever recorded, so the dialog is shown even if
        // the in-memory list happens to match.
        if (!TextUtils.isEmpty(vipDialogStr) && ifContains(mVIPDialogArray, str)) {
            mIfNeedToGetAdDialog = true;
        } else {
            showVIPAlertDialog(channelId);
            addVIPDialogInfoToArray(str);
        }
    }

    /**
     * 显示VIP到期dialog
     */
    private void showVIPAlertDialog(int channelId) {
        // mCommonDialog must already be built by the member-type callback. This method is reached
        // only from there, after the assignment.
        mCommonDialog.mChannelId = channelId;
        Log.v(TAG, "main memberInfo mChannelId " + channelId);
        mCommonDialog.show();
        mIfNeedToGetAdDialog = false;
        if (BaseApplication.getInstace().isRealLogin(context)) {
            // Records the show time only for a real login. A dialog shown to a user who is not
            // logged in leaves the once-per-day gate open.
            mLastTimeDialogEditor.putLong("LastTimeShowDialog", System.currentTimeMillis());
            mLastTimeDialogEditor.commit();
        } else {
            Log.v(TAG, "用户未登录");
        }
    }

    /**
     * 将展示过的续费会员信息依次添加到数组中
     */
    private void addVIPDialogInfoToArray(String str) {
        mVIPDialogArray.add(str);
        // Stored as List.toString(), for example "[12513, 12537]". getVIPAlertDialog parses that
        // form back.
        mVIPDialogEditor.putString("vipDialogArray", mVIPDialogArray.toString());
        mVIPDialogEditor.commit();
    }

    /**
     * 调接口获取会员到期dialog
     */
    private void getVIPAlertDialog() {
        // Captured as final so the nested callbacks compare against the list as it stood when this
        // request began.
        final String vipDialogStr = mVIPDialogSP.getString("vipDialogArray", "");
        Log.d(TAG, "local vipDialogStr id list is : " + vipDialogStr);
        // Clearing first keeps repeated calls from piling up duplicate entries in memory.
        mVIPDialogArray.clear();
        if (!TextUtils.isEmpty(vipDialogStr)) {
            // Strips the enclosing brackets of the toString form. Every item after the first keeps
            // a leading space, which ifContains removes with trim().
            String str = vipDialogStr.substring(1, vipDialogStr.length() - 1);
            String[] arr = str.split(",");
            for (String spo : arr) {
                mVIPDialogArray.add(spo);
            }
        }

        // 埋点，获取接口时间
        final long beginHttpTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(beginHttpTime));

        // The request is asynchronous. Everything below runs later in the callback, and
        // mCommonDialog stays null until a non-null response arrives.
        EduHttpDnsUtils.getInstance().getUserType(new IHttpCallback<MemberOrder>() {
            @Override
            public void onSuccess(MemberOrder response) {
                long finishHttpTime = SystemClock.elapsedRealtime();
                Log.i(TAG,
                        "finishHttpTime : " + String.valueOf(finishHttpTime) + " 网络请求用时：  "
                                + String.valueOf(finishHttpTime - beginHttpTime));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(
                        "162", "002", "HttpConnection",
                        String.valueOf(finishHttpTime - beginHttpTime), "");

                if (response != null) {
                    Log.i(TAG,
                            "getUserType  response : " + response.getMemberType() + " "
                                    + response.getDiagInfo());
                    getRootBitmap();
                    // A new dialog is built on every successful response and replaces any earlier
                    // one without cancelling it.
                    mCommonDialog =
                            new CommonDialogView(context, R.style.ad_dialog, mRootBitmap);
                    mCommonDialog.mMemberType = response.getMemberType();
                    mCommonDialog.mDiagInfo = response.getDiagInfo();
                    mCommonDialog.mActivityId = response.getActivityId();
                    mCommonDialog.mPostUrl = response.getPostUrl();
                    mCommonDialog.mExperienceDays = response.getExperienceDays();
                    mCommonDialog.mIsActivity = response.getIsActivity();
                    // The login button hands off to the account screen and does nothing else here.
                    mCommonDialog.setCommonDialogListener(new CommonDialogView.OnCommonDialogClickListener() {
                        @Override
                        public void onGoToLoginClick(View v) {
                            GetInItDataUtil.gotoAccount(context);
                        }
                    });

                    // Member types 2 and 4 first post an experience-VIP grant using the response's
                    // days, type and activity id. The dialog is shown only if that post reports
                    // success.
                    if (response.getMemberType() == 2 || response.getMemberType() == 4) {

                        final long beginHttpTime1 = SystemClock.elapsedRealtime();
                        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(beginHttpTime1));

                        EduHttpDnsUtils.getInstance().postExperienceVIP(
                                response.getExperienceDays(), response.getMemberType(),
                                response.getActivityId(), new IHttpCallback<ResponseResult>() {
                                    @Override
                                    public void onFailed(NetworkError error) {
                                        VodLog.i("postExperienceVIP request error.");

                                        HiSDKLogReport.getInstance(
                                                BaseApplication.getInstace()).exceptionLogReport(
                                                "002", "133", "MainPage",
                                                "GetExpericeVipFailed", error.toString(),
                                                error.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(ResponseResult response) {

                                        long finishHttpTime = SystemClock.elapsedRealtime();
                                        Log.i(TAG, "finishHttpTime : " + String.valueOf(finishHttpTime)
                                                + " 网络请求用时：  "
                                                + String.valueOf(finishHttpTime - beginHttpTime1));
                                        HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                                .processLogReport("163",
                                                        "002", "HttpConnection",
                                                        String.valueOf(finishHttpTime - beginHttpTime1),
                                                        "");

                                        if (response.getSuccess()) {
                                            VodLog.i("postExperienceVIP request Success.");
                                            // This path records the show time regardless of login
                                            // state, then refreshes VIP info because the grant
                                            // changed it.
                                            mCommonDialog.show();
                                            mIfNeedToGetAdDialog = false;
                                            mLastTimeDialogEditor.putLong("LastTimeShowDialog",
                                                    System.currentTimeMillis());
                                            mLastTimeDialogEditor.commit();

                                            GetInItDataUtil.requestVipInfo(context);
                                        } else {
                                            VodLog.i("postExperienceVIP request fail.Error Message: "
                                                    + response.getMessage());
                                        }
                                    }
                                });
                    } else if (response.getMemberType() == 1) {
                        // Shows without storing a timestamp or a dedup key.
                        mCommonDialog.show();
                        mIfNeedToGetAdDialog = false;
                    } else {
                        MemberOrder.VIPInfo vipInfo = null;
                        List<String> dialogOccasion = new ArrayList<String>();
                        if (response.getDialog_occasion() != null) {
                            // With the leading 0 added, an occasion string "1,3,7" becomes [0, 1,
                            // 3, 7]. Adjacent pairs then form the windows (0,1], (1,3] and (3,7].
                            // An entry that is not an integer makes parseInt throw below.
                            dialogOccasion.add("0"); // 服务器返回的触发时机不包含0，为了做判断，先给数组添加一个0元素
                            if (response.getDialog_occasion().contains(",")) {
                                List<String> occasion = Arrays.asList(response.getDialog_occasion()
                                        .split(","));
                                for (String temp : occasion) {
                                    dialogOccasion.add(temp);
                                }
                            } else {
                                dialogOccasion.add(response.getDialog_occasion());
                            }
                            // The parsed list, including the added 0, is published on
                            // BaseApplication. This happens only when the server sent
                            // dialog_occasion.
                            BaseApplication.mDialogOccasion = dialogOccasion;
                        }
                        for (String occa : dialogOccasion) {
                            Log.v(TAG, "dialogOccasion " + occa);
                        }

                        if (response.getVipInfo() != null && response.getVipInfo().size() > 0) {
                            // The first entry is the default. It is kept if no entry passes the
                            // end-time filter in whichever loop runs next.
                            vipInfo = response.getVipInfo().get(0);
                            long currentTime = response.getCurrentTime();
                            // With no dialog_occasion, dialogOccasion holds only nothing, so no
                            // dialog is shown and mIfNeedToGetAdDialog is left as it was.
                            if (dialogOccasion.size() > 1) {
                                // The sign of the first server value picks the mode: positive
                                // means counting down to expiry, and zero or negative means
                                // counting days since expiry.
                                if (Integer.parseInt(dialogOccasion.get(1)) > 0) {
                                    long minTime = Long.MAX_VALUE;
                                    for (MemberOrder.VIPInfo info : response.getVipInfo()) {
                                        long mEndTime = info.getEndTime();
                                        // Picks the entry with the earliest end time that is still
                                        // in the future.
                                        if (mEndTime - currentTime > 0 && mEndTime < minTime) {
                                            minTime = mEndTime;
                                            vipInfo = info;
                                            Log.v(TAG, "未过期 vipInfo getChannelId "
                                                    + vipInfo.getChannelId() + " getEndTime "
                                                    + vipInfo.getEndTime());
                                        }
                                    }
                                    Log.v(TAG, "min vipInfo getChannelId "
                                            + vipInfo.getChannelId() + " getEndTime "
                                            + vipInfo.getEndTime());

                                    long t = vipInfo.getEndTime() - currentTime;
                                    // Worked example with [0, 1, 3, 7] and t of 2 days. At i=1 the
                                    // window is (0, 86400], and t is 172800, which is not inside,
                                    // so the ad flag is set. At i=2 the window is (86400, 259200],
                                    // which holds t, so it checks key "13" and stops. If no window
                                    // matches, the flag stays true.
                                    for (int i = 1; i < dialogOccasion.size(); i++) {
                                        int smallDay = Integer.parseInt(dialogOccasion.get(i - 1));
                                        int largeDay = Integer.parseInt(dialogOccasion.get(i));
                                        Log.v(TAG, "smallDay " + smallDay + "  " + largeDay + "  "
                                                + largeDay);
                                        if (t > ONE_DAY_SECONDS * smallDay
                                                && t <= ONE_DAY_SECONDS * largeDay) {
                                            checkVIPDialogArrayAndShow(vipInfo.getChannelId(),
                                                    vipDialogStr, dialogOccasion.get(i - 1)
                                                            + dialogOccasion.get(i));
                                            break;
                                        } else {
                                            mIfNeedToGetAdDialog = true;
                                        }
                                    }

                                } else { // 已经过期
                                    long maxTime = 0;
                                    // Picks the most recent end time that is already past. Because
                                    // maxTime starts at 0, an end time of 0 or below can never be
                                    // picked.
                                    for (MemberOrder.VIPInfo info : response.getVipInfo()) {
                                        long mEndTime = info.getEndTime();
                                        if (mEndTime - currentTime < 0 && mEndTime > maxTime) {
                                            maxTime = mEndTime;
                                            vipInfo = info;
                                            Log.v(TAG, "已过期 vipInfo getChannelId "
                                                    + vipInfo.getChannelId() + " getEndTime "
                                                    + vipInfo.getEndTime());
                                        }
                                    }
                                    Log.v(TAG, "max vipInfo getChannelId "
                                            + vipInfo.getChannelId() + " getEndTime "
                                            + vipInfo.getEndTime());

                                    long t = vipInfo.getEndTime() - response.getCurrentTime();
                                    boolean isShowVIPDialog = false;
                                    // The pairs run from less negative to more negative, so
                                    // windows look back from expiry. For every i the loop keeps
                                    // going after a match, so it can check more than one window.
                                    // The last entry instead gives an open-ended "more than that
                                    // many days ago" test.
                                    for (int i = 1; i < dialogOccasion.size(); i++) {
                                        if (i < dialogOccasion.size() - 1) {
                                            int smallDay =
                                                    Integer.parseInt(dialogOccasion.get(i + 1));
                                            int largeDay = Integer.parseInt(dialogOccasion.get(i));
                                            Log.v(TAG, "smallDay " + smallDay + "  " + largeDay
                                                    + "  " + largeDay);
                                            // Worked example with [0, -1, -3, -7] and t of -2 days
                                            // (-172800). At i=1 the window is (-259200, -86400],
                                            // which holds t, so it checks key "-1-3". At i=2 the
                                            // window is (-604800, -259200], which does not. At
                                            // i=3, t < -604800 fails. So there is one check.
                                            if (t > ONE_DAY_SECONDS * smallDay
                                                    && t <= ONE_DAY_SECONDS * largeDay) {
                                                isShowVIPDialog = true;
                                                checkVIPDialogArrayAndShow(vipInfo.getChannelId(),
                                                        vipDialogStr, dialogOccasion.get(i)
                                                                + dialogOccasion.get(i + 1));

                                            }
                                        } else {
                                            int day = Integer.valueOf(dialogOccasion.get(i));
                                            if (t < ONE_DAY_SECONDS * day) {
                                                isShowVIPDialog = true;
                                                checkVIPDialogArrayAndShow(vipInfo.getChannelId(),
                                                        vipDialogStr, dialogOccasion.get(i));
                                            }
                                            Log.v(TAG, "day " + day);
                                        }
                                    }
                                    // The ad is requested only when no window matched. A matched
                                    // window that was already shown also sets the flag inside
                                    // checkVIPDialogArrayAndShow.
                                    if (!isShowVIPDialog) {
                                        mIfNeedToGetAdDialog = true;
                                    }
                                }
                            }
                        }
                    }
                    // The type-1 path and a shown dialog leave the flag false, so no ad follows
                    // them.
                    if (mIfNeedToGetAdDialog && showAdCallBack != null) {
                        showAdCallBack.showAd();
                    }
                } else {
                    VodLog.i(TAG, "getUserType request fail.");
                    // A null response shows the ad unconditionally, without checking
                    // mIfNeedToGetAdDialog.
                    if (showAdCallBack != null) {
                        showAdCallBack.showAd();
                    }
                }
            }

            @Override
            public void onFailed(NetworkError error) {
                VodLog.i(TAG, "getUserType request error.");
                if (showAdCallBack != null) {
                    showAdCallBack.showAd();
                }

                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(
                        "002", "134", "MainPage", "GetUserTypeFailed", error.toString(),
                        error.getMessage());
            }
        });
    }

    private Bitmap getRootBitmap() {
        // On low-memory configurations no capture is taken, so mRootBitmap keeps whatever value it
        // already had.
        if (!Utils.isLowMemoryConfiguration()) {
            mRootBitmap = Utils.getRootBitmap(context);
        } else {
            Log.i(TAG, "this is LowMemoryConfiguration ");
        }
        return mRootBitmap;
    }

    /**
     * Holds only the last callback set. A null callback silences every ad request.
     */
    public void setShowAdCallBack(IShowAdCallBack showAdCallBack) {
        this.showAdCallBack = showAdCallBack;
    }

    /**
     * The comparison trims each stored entry so that items after the first in the "[a, b]" form
     * still match. Blank entries never match.
     */
    private boolean ifContains(List<String> arr, String targetValue) {
        for (String s : arr) {
            if (!TextUtils.isEmpty(s) && s.trim().equals(targetValue)) {
                return true;
            }
        }
        return false;
    }

    private String getDayOfMonth(long time) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        // Month is zero-based, so January 5, 2024 gives "2024-0-5".
        return String.valueOf(mCalendar.get(Calendar.YEAR)) + "-"
                + String.valueOf(mCalendar.get(Calendar.MONTH)) + "-"
                + String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH));
    }

    public interface IShowAdCallBack {
        void showAd();
    }

    /**
     * Safe to call before any response arrives, since the dialog may still be null. A response
     * that arrives afterwards still builds and shows a new dialog.
     */
    public void destroy() {
        if (mCommonDialog != null) {
            mCommonDialog.cancel(); // 关闭与之相关的窗口
        }
        mCommonDialog = null;
    }
}
