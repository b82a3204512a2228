/*
 * Shows the upgrade prompt: app name, icon, local and target versions, and the update description
 * from the AppUpdateInfo argument. Confirm marks the user as agreeing, reports it, then either
 * installs an APK already on disk or swaps this fragment for a DownloadFragment that gets the same
 * arguments. Cancel finishes the host activity, and UpdataUiActivity's exit handling then reports
 * the cancel. When updateFlag is 2 the cancel button is removed and the forced-update notice is
 * shown.
 */
package tv.quaritix.android.appupdate.updateui;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import tv.quaritix.android.appupdate.R;
import tv.quaritix.android.appupdate.bean.AppUpdateInfo;
import tv.quaritix.android.appupdate.global.ConstantUpg.IEventCode;
import tv.quaritix.android.appupdate.global.ConstantUpg.IFeatureSwitch;
import tv.quaritix.android.appupdate.global.Global;
import tv.quaritix.android.appupdate.report.EventReporter;
import tv.quaritix.android.appupdate.utils.AppUpdateUtil;
import tv.quaritix.android.appupdate.utils.CommonMethod;
import tv.quaritix.android.appupdate.utils.InstallProxyUtil;
import tv.quaritix.android.appupdate.utils.SUSLog;

public class UpdateSelectFragment extends BaseFragment {

    private static final String TAG = "UpdateSelectFragment";
    private Bundle mBundle;
    private AppUpdateInfo mAppUpdateInfo;

    /**
     * Public and static so UpdataUiActivity can read it when choosing the cancel report's sub code
     * (2 if set, 1 if not).
     */
    public static boolean sIsUserConfirmedUpgrade = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        SUSLog.d(TAG,"onCreateView");
        // Reset only on a fresh creation; on a restore the earlier confirmation and install state
        // are kept, so a later cancel report still reflects them.
        if (savedInstanceState == null) {
            sIsUserConfirmedUpgrade = false;
            Global.sIsInstall = false;
        }
        mBundle = getArguments();
        if (mBundle != null) {
            mAppUpdateInfo = (AppUpdateInfo) mBundle.getSerializable("AppUpdateInfo");
            if (mAppUpdateInfo != null) {
                // As in DownloadFragment, a missing bundle or AppUpdateInfo leaves v null and no
                // buttons are wired up.
                v = inflater.inflate(R.layout.appupg_notice_dialog_one, container, false);
                TextView appname = (TextView) v.findViewById(R.id.appname);
                appname.setText(mAppUpdateInfo.getAppName());

                ImageView appicon = (ImageView) v.findViewById(R.id.appicon);
                appicon.setImageResource(mAppUpdateInfo.getAppIcon());

                TextView localversion = (TextView) v.findViewById(R.id.localversion);
                localversion.setText(mAppUpdateInfo.getLocalVersionName() == null ? "" : mAppUpdateInfo.getLocalVersionName());

                TextView newversion = (TextView) v.findViewById(R.id.newversion);
                newversion.setText(mAppUpdateInfo.getTargetVersionName() == null ? "" : mAppUpdateInfo.getTargetVersionName());

                TextView updateDesc = (TextView) v.findViewById(R.id.errordesc);
                updateDesc.setText(mAppUpdateInfo.getUpdateDesc() == null ? "" : mAppUpdateInfo.getUpdateDesc());

                TextView forceintro = (TextView) v.findViewById(R.id.forceintro);
                Button confirmBtn = (Button) v.findViewById(R.id.continue_ts);
                confirmBtn.requestFocus();
                confirmBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SUSLog.d(TAG,"user click upgrade button");
                        // Set before anything else in the handler, so a later exit by back or
                        // destroy reports sub code 2.
                        sIsUserConfirmedUpgrade = true;
                        // Sent only when Global.sLogLevel is above 1.
                        EventReporter.reportInfo(IEventCode.USER_CONFIRM_UPGRADE,1);
                        if (AppUpdateUtil.isFileExists(mAppUpdateInfo.getDownloadApkPath())) {//文件已存在，直接安装，跳到安装界面但是不关闭自己
                            // The install path here is the same as DownloadFragment's COMPLETE
                            // handling: the proxy service when ONE_KEY_UPGRADE is set, with
                            // installApk as the fallback. The prompt stays on screen.
                            AppUpdateUtil.reportInstallbegin();

                            long switches = mAppUpdateInfo.getSwitches();
                            boolean enableOneKeyUpgrade = (switches & IFeatureSwitch.ONE_KEY_UPGRADE) == IFeatureSwitch.ONE_KEY_UPGRADE;
                            SUSLog.d(TAG, "switches = " + switches + " enableOneKeyUpgrade = " + enableOneKeyUpgrade);
                            if (enableOneKeyUpgrade) {
                                if (InstallProxyUtil.installByProxyService(mActivity, mAppUpdateInfo.getDownloadApkPath(), mActivity.getPackageName())) {
                                    AppUpdateUtil.clearSp();
                                } else {
                                    SUSLog.d(TAG, "fail to start ProxyService");
                                    AppUpdateUtil.installApk(mActivity, mAppUpdateInfo.getDownloadApkPath());
                                }
                            } else {
                                AppUpdateUtil.installApk(mActivity, mAppUpdateInfo.getDownloadApkPath());
                            }
                        } else {//文件不存在，则跳到下载界面
                            // The fragment manager of the host activity is used because the new
                            // fragment replaces this one in the activity's container.
                            FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
                            DownloadFragment downloadFragment = new DownloadFragment();
                            // The same Bundle is passed on, so DownloadFragment reads the same
                            // "AppUpdateInfo" entry.
                            downloadFragment.setArguments(mBundle);
                            transaction.replace(R.id.container, downloadFragment, "downloadFragment");
                            transaction.commit();
                        }
                    }
                });
                Button cancelBtn = (Button) v.findViewById(R.id.exit_ts);
                cancelBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SUSLog.d(TAG,"user click cancel");
                        // Finishing here leads to UpdataUiActivity.onDestroy, which does the
                        // cancel reporting since the back key was not used.
                        mActivity.finish();
                    }
                });
                // Flag 2 leaves confirm as the only choice; UpdataUiActivity also calls finishApp
                // for this flag when the dialog exits.
                if (mAppUpdateInfo.getUpdateFlag() == 2) {
                    forceintro.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.GONE);
                } else {
                    // INVISIBLE keeps the notice's space in the layout, while the cancel button
                    // above uses GONE and is removed from it.
                    forceintro.setVisibility(View.INVISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                }

                CommonMethod.adaptBg(confirmBtn);
                CommonMethod.adaptBg(cancelBtn);
            }
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
