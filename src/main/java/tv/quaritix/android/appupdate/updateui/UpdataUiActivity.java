/*
 * Hosts the upgrade dialog and reports how the user left it. onCreate puts an UpdateSelectFragment
 * into the container, passing the intent's AppUpdateInfo as its arguments. Leaving by back press
 * or by any other destroy runs the same exit work once: clear Global.sIsUpgrading, report install
 * failure or user cancel, and call finishApp when updateFlag is 2. The static sIsBackPressed flag
 * records which path has already done that work.
 */
package tv.quaritix.android.appupdate.updateui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import tv.quaritix.android.appupdate.R;
import tv.quaritix.android.appupdate.bean.AppUpdateInfo;
import tv.quaritix.android.appupdate.global.ConstantUpg.IEventCode;
import tv.quaritix.android.appupdate.global.Global;
import tv.quaritix.android.appupdate.report.EventReporter;
import tv.quaritix.android.appupdate.utils.AppUpdateUtil;
import tv.quaritix.android.appupdate.utils.SUSLog;

public class UpdataUiActivity extends Activity {

    private static final String TAG = UpdataUiActivity.class.getSimpleName() + "Tag";
    private AppUpdateInfo mAppUpdateInfo;
    /**
     * Static, so it outlives a single instance; onCreate resets it before each new dialog.
     */
    private static boolean sIsBackPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SUSLog.d(TAG,"onCreate");
        sIsBackPressed = false;
        setContentView(R.layout.appupg_common_fragment);

        mAppUpdateInfo = (AppUpdateInfo) getIntent().getSerializableExtra(
                "AppUpdateInfo");
        // Without an AppUpdateInfo no fragment is added and the container stays empty.
        if (mAppUpdateInfo != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            UpdateSelectFragment updateSelectFragment = new UpdateSelectFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("AppUpdateInfo", mAppUpdateInfo);
            updateSelectFragment.setArguments(bundle);
            transaction.replace(R.id.container, updateSelectFragment, "updateSelectFragment");
            transaction.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SUSLog.d(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SUSLog.d(TAG,"onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SUSLog.d(TAG,"onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        SUSLog.d(TAG,"onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SUSLog.d(TAG, "onRestart");
    }

    @Override
    public void onBackPressed() {
        SUSLog.d(TAG, "onBackPressed()");
        //UI was exited by backPress, so onDestroy must not report again
        sIsBackPressed = true;

        // Cleared before reporting so the upgrade no longer counts as in progress once the dialog
        // is leaving.
        Global.sIsUpgrading = false;

        //report the install fail status
        if (Global.sIsInstall) {
            SharedPreferences sp = Global.sContext.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
            // A missing key also gives 0, so "absent" and "cleared" are handled the same way
            // below.
            int targetVerCode = sp.getInt("newversionCode", 0);

            //if not clear for some reason
            if (targetVerCode != 0) {
                // Install failure is reported with no sub code; Integer.MIN_VALUE makes
                // EventReporter leave subCode out.
                EventReporter.reportError(IEventCode.INSTALL_FAIL, Integer.MIN_VALUE);
            } else {
                SUSLog.d(TAG, "install by proxy, don't need to report install fail here");
            }
        } else {
            // Sub code 2 means the user had pressed upgrade before leaving, 1 means they never
            // did; this is sent only when the log level is above 1.
            EventReporter.reportInfo(IEventCode.USER_CANCEL_UPGRADE, UpdateSelectFragment.sIsUserConfirmedUpgrade ? 2 : 1);
        }

        // updateFlag 2 is the same value that makes UpdateSelectFragment hide the cancel button
        // and show forceintro.
        if ((mAppUpdateInfo != null) && (mAppUpdateInfo.getUpdateFlag() == 2)) {
            AppUpdateUtil.finishApp(this);
        }

        // super.onBackPressed finishes the activity, which leads to onDestroy, where
        // sIsBackPressed now skips a second report.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SUSLog.d(TAG, "onDestroy()");

        // Any destroy that did not come from the back key, such as a fragment's finish call, falls
        // into the else branch, which repeats the back-press logic so the exit is still reported
        // once.
        if (sIsBackPressed) {
            SUSLog.d(TAG, "ondestroy was triggered by backPress");
        } else {
            SUSLog.d(TAG, "ondestroy wasn't triggered by backPress, so we need to run old logic");
            Global.sIsUpgrading = false;
            //report the install fail status
            if (Global.sIsInstall) {
                SharedPreferences sp = Global.sContext.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
                int targetVerCode = sp.getInt("newversionCode", 0);

                //if not clear for some reason
                if (targetVerCode != 0) {
                    EventReporter.reportError(IEventCode.INSTALL_FAIL, Integer.MIN_VALUE);
                } else {
                    SUSLog.d(TAG, "install by proxy, don't need to report install fail here");
                }
            } else {
                EventReporter.reportInfo(IEventCode.USER_CANCEL_UPGRADE, UpdateSelectFragment.sIsUserConfirmedUpgrade ? 2 : 1);
            }

            if ((mAppUpdateInfo != null) && (mAppUpdateInfo.getUpdateFlag() == 2)) {
                AppUpdateUtil.finishApp(this);
            }
        }
    }
}
