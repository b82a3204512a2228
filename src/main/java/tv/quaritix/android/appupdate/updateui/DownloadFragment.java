/*
 * Shows the download progress dialog for one update and drives the download through
 * DownloadService. onCreateView reads AppUpdateInfo from the arguments, fills the views, registers
 * on EventBus and starts the first download. Each ProcessEvent stores its stage in downloadStage
 * and updates the views. The single button does whatever that stage calls for: cancel, resume,
 * retry or install. onPause and onDestroy write paused or cancelled stages back into
 * DownloadService, and destroying the fragment also finishes the host activity.
 */
package tv.quaritix.android.appupdate.updateui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.quaritix.android.appupdate.R;
import tv.quaritix.android.appupdate.bean.AppUpdateInfo;
import tv.quaritix.android.appupdate.global.ConstantUpg.DownloadStage;
import tv.quaritix.android.appupdate.global.ConstantUpg.IFeatureSwitch;
import tv.quaritix.android.appupdate.download.DownloadService;
import tv.quaritix.android.appupdate.download.ProcessEvent;
import tv.quaritix.android.appupdate.utils.AppUpdateUtil;
import tv.quaritix.android.appupdate.utils.CommonMethod;
import tv.quaritix.android.appupdate.utils.InstallProxyUtil;
import tv.quaritix.android.appupdate.utils.SUSLog;
import tv.quaritix.android.appupdate.views.CommonInfoBar;

public class DownloadFragment extends BaseFragment {

    private static final String TAG = "DownloadFragment";
    private Bundle mBundle;
    private AppUpdateInfo mAppUpdateInfo;
    private CommonInfoBar mProcessBar;
    private Handler mUIHandler;
    private TextView mRate;
    private TextView mDesc;
    private Button mButton;

    /**
     * Public field not read in this class.
     */
    public int newversionCode = 0;
    /**
     * Last stage seen from a ProcessEvent, or CANCELLED set in onDestroy; the click handler and
     * the posted redraws both read it on the main thread.
     */
    private int downloadStage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stays null when there are no arguments or no "AppUpdateInfo" entry, so the fragment then
        // has no view and starts no download.
        View v = null;
        mBundle = getArguments();
        if (mBundle != null) {
            mAppUpdateInfo = (AppUpdateInfo) mBundle.getSerializable("AppUpdateInfo");
            if (mAppUpdateInfo != null) {
                v = inflater.inflate(R.layout.appupg_downloading_dialog_one, container, false);

                TextView appname = (TextView) v.findViewById(R.id.appname);
                appname.setText(mAppUpdateInfo.getAppName());

                ImageView appicon = (ImageView) v.findViewById(R.id.appicon);
                appicon.setImageResource(mAppUpdateInfo.getAppIcon());

                TextView localversion = (TextView) v.findViewById(R.id.localversion);
                localversion.setText(mAppUpdateInfo.getLocalVersionName() == null ? "" : mAppUpdateInfo.getLocalVersionName());

                TextView newversion = (TextView) v.findViewById(R.id.newversion);
                newversion.setText(mAppUpdateInfo.getTargetVersionName() == null ? "" : mAppUpdateInfo.getTargetVersionName());

                mProcessBar = (CommonInfoBar) v.findViewById(R.id.scroll_bar);
                mRate = (TextView) v.findViewById(R.id.rate);
                mDesc = (TextView) v.findViewById(R.id.errordesc);
                mButton = (Button) v.findViewById(R.id.continue_ts);
                mButton.requestFocus();

                // Handler bound to the main looper; downloadListener uses it to defer progress
                // redraws.
                mUIHandler = new Handler(Looper.getMainLooper());

                CommonMethod.adaptBg(mButton);
                mButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SUSLog.d(TAG, "onClick downloadStage = " + downloadStage);
                        // Before any ProcessEvent arrives downloadStage is still 0 from field
                        // initialisation, so a click then takes whichever case matches 0.
                        switch (downloadStage) {
                            case DownloadStage.DOWNLOADINGDIFF:
                            case DownloadStage.DOWNLOADINGAPK:
                                SUSLog.d(TAG, "user cancel!");
                                // Cancelling means finishing the activity; the fragment's
                                // onDestroy then turns the live download stage into CANCELLED.
                                mActivity.finish();
                                break;
                            case DownloadStage.PAUSEDDIFF:
                                startDownload(mAppUpdateInfo);
                                break;
                            case DownloadStage.PAUSEDAPK:
                                //drop the diff package and download the full one
                            {
                                // attemptAppUpdateInfo is the same object as mAppUpdateInfo, not a
                                // copy, so the cleared diff URL, MD5 and size stay cleared for
                                // later retries, and startDownload sees them because it reads
                                // mAppUpdateInfo.
                                AppUpdateInfo attemptAppUpdateInfo = mAppUpdateInfo;
                                attemptAppUpdateInfo.setDiffDownwloadUrl(null);
                                attemptAppUpdateInfo.setDiffMD5(null);
                                attemptAppUpdateInfo.setDiffSize(0);
                                startDownload(attemptAppUpdateInfo);
                            }
                            break;
                            // The three error stages all retry with the stored info unchanged.
                            case DownloadStage.NET_ERROR:
                                //FALL DOWN CONTINUE
                            case DownloadStage.OUTSPACE:
                                //FALL DOWN CONTINUE
                            case DownloadStage.MD5_ERROR:
                                startDownload(mAppUpdateInfo);
                                break;
                            // Pressing the button after completion repeats the install that
                            // downloadListener already started when the COMPLETE event arrived.
                            case DownloadStage.COMPLETE: {
                                AppUpdateUtil.reportInstallbegin();

                                long switches = mAppUpdateInfo.getSwitches();
                                // True only when every bit of ONE_KEY_UPGRADE is set in switches;
                                // other bits are ignored. For example, if the flag were 0b100,
                                // switches 0b101 gives 0b100, so true.
                                boolean enableOneKeyUpgrade = (switches & IFeatureSwitch.ONE_KEY_UPGRADE) == IFeatureSwitch.ONE_KEY_UPGRADE;
                                SUSLog.d(TAG, "switches = " + switches + " enableOneKeyUpgrade = " + enableOneKeyUpgrade);
                                if (enableOneKeyUpgrade) {
                                    // The proxy service is tried first; only if it cannot be
                                    // started does the normal installApk path run, so one install
                                    // path is taken per click.
                                    if (InstallProxyUtil.installByProxyService(mActivity, mAppUpdateInfo.getDownloadApkPath(), mActivity.getPackageName())) {
                                        AppUpdateUtil.clearSp();
                                    } else {
                                        SUSLog.d(TAG, "fail to start ProxyService");
                                        AppUpdateUtil.installApk(mActivity, mAppUpdateInfo.getDownloadApkPath());
                                    }
                                } else {
                                    AppUpdateUtil.installApk(mActivity, mAppUpdateInfo.getDownloadApkPath());
                                }
                            }
                            break;
                        }
                    }
                });

                // greenrobot EventBus throws if the same subscriber registers twice, so the check
                // guards against a repeated onCreateView.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                startDownload(mAppUpdateInfo);// 第一次进来的时候启动下载服务
            }
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * MAIN delivers events on the main thread, so the views below can be changed directly without
     * the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadListener(ProcessEvent processEvent) {
        SUSLog.d(TAG, "downloadListener DownLoadedSize = "
                + processEvent.getDownLoadedSize() + " TotalSize = "
                + processEvent.getTotalSize());
        // Stored before the switch so the click handler and any redraw still queued see the newest
        // stage.
        downloadStage = processEvent.getStatus();
        switch (processEvent.getStatus()) {
            case DownloadStage.DOWNLOADINGDIFF:
                //FALL DOWN CONTINUE
            case DownloadStage.DOWNLOADINGAPK:
                // Stages 0 and 1 redraw through the handler, which defers the work to a later
                // main-loop turn. Other stages update the views immediately, so a redraw that
                // runs after the download has moved on is dropped.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadStage != DownloadStage.DOWNLOADINGDIFF && downloadStage != DownloadStage.DOWNLOADINGAPK) {
                            return;
                        }
                        mButton.setText(R.string.upg_cancel);
                        // processEvent is captured by the Runnable, so the values drawn are those
                        // of this event, not of a later one.
                        long totalSize = processEvent.getTotalSize();
                        long downloadedSize = processEvent.getDownLoadedSize();
                        String desc = processEvent.getDesc();
                        // Bytes are shown in MiB: 5,242,880 downloaded of 10,485,760 gives 5.0 and
                        // 10.0 before getDouble formats them, shown as "<5.0>M/<10.0>M".
                        String text = AppUpdateUtil.getDouble(downloadedSize / (1024 * 1024.0))
                                + "M/"
                                + AppUpdateUtil.getDouble(totalSize / (1024 * 1024.0)) + "M";
                        mRate.setText(text);
                        mDesc.setText(desc);
                        // CommonInfoBar reads total and curnum when it draws; postInvalidate asks
                        // for that redraw.
                        mProcessBar.total = totalSize;
                        mProcessBar.curnum = downloadedSize;
                        mProcessBar.postInvalidate();
                    }
                });
                break;
            case DownloadStage.PAUSEDDIFF:
                //FALL DOWN CONTINUE
            case DownloadStage.PAUSEDAPK:
                mButton.setText(R.string.upg_continue);
                break;
            // The install starts on its own when the download completes, using the same
            // proxy-then-fallback choice as the button.
            case DownloadStage.COMPLETE:// 下载完成
                mDesc.setText(R.string.upg_download_complete);
                mButton.setText(R.string.upg_tip);

                AppUpdateUtil.reportInstallbegin();

                long switches = mAppUpdateInfo.getSwitches();
                boolean enableOneKeyUpgrade = (switches & IFeatureSwitch.ONE_KEY_UPGRADE) == IFeatureSwitch.ONE_KEY_UPGRADE;
                SUSLog.d(TAG, "switches = " + switches + " enableOneKeyUpgrade = " + enableOneKeyUpgrade);
                if (enableOneKeyUpgrade) {
                    if (InstallProxyUtil.installByProxyService(mActivity, mAppUpdateInfo.getDownloadApkPath(), mActivity.getPackageName())) {
                        AppUpdateUtil.clearSp();
                        //when start ProxyService success,button was set to INVISIBLE
                        mButton.setVisibility(View.INVISIBLE);
                        SUSLog.d(TAG, "mButton was set to INVISIBLE");
                    } else {
                        SUSLog.d(TAG, "fail to start ProxyService");
                        AppUpdateUtil.installApk(mActivity, mAppUpdateInfo.getDownloadApkPath());
                    }
                } else {
                    AppUpdateUtil.installApk(mActivity, mAppUpdateInfo.getDownloadApkPath());
                }
                break;
            // Retry stages only change the text here; the actual retry happens when the button is
            // clicked.
            case DownloadStage.NET_ERROR:
                mButton.setText(R.string.upg_retry);
                mDesc.setText(R.string.upg_neterror_download);
                break;
            case DownloadStage.OUTSPACE:
                mButton.setText(R.string.upg_retry);
                mDesc.setText(R.string.upg_outofspace_retry);
                break;
            case DownloadStage.MD5_ERROR:
                mButton.setText(R.string.upg_agdown);
                mDesc.setText(R.string.upg_checksumerror);
                break;
            default:
                break;
        }
    }

    /**
     * @description 启动更新服务
     */
    private void startDownload(AppUpdateInfo appUpdateInfo) {
        SUSLog.d(TAG, "NewDownloadTask");
        DownloadService.NewDownloadTask(mActivity, mAppUpdateInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only active stages become paused, so on return the button shows continue and a click
        // resumes through startDownload. The second check cannot match after the first has fired,
        // because PAUSEDAPK is not DOWNLOADINGDIFF.
        if (DownloadService.getDownloadStage() == DownloadStage.DOWNLOADINGAPK) {
            DownloadService.setDownloadStage(DownloadStage.PAUSEDAPK);
        }
        if (DownloadService.getDownloadStage() == DownloadStage.DOWNLOADINGDIFF) {
            DownloadService.setDownloadStage(DownloadStage.PAUSEDDIFF);
        }
    }

    @Override
    public void onDestroy() {
        SUSLog.d(TAG, "onDestroy");
        super.onDestroy();
        // Unregistering stops further ProcessEvents reaching a destroyed fragment whose views are
        // gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Running or paused downloads become CANCELLED in the service; COMPLETE and error stages
        // are left as they are.
        if (DownloadService.getDownloadStage() == DownloadStage.DOWNLOADINGDIFF
                || DownloadService.getDownloadStage() == DownloadStage.DOWNLOADINGAPK
                || DownloadService.getDownloadStage() == DownloadStage.PAUSEDAPK
                || DownloadService.getDownloadStage() == DownloadStage.PAUSEDDIFF) {
            DownloadService.setDownloadStage(DownloadStage.CANCELLED);
            downloadStage = DownloadStage.CANCELLED;
        }
        // Destroying the fragment always closes the host activity as well, so the dialog never
        // stays open without this view.
        mActivity.finish();
    }
}
