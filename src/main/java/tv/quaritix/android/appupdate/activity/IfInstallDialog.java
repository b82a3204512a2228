/*
 * Shows a confirmation screen for installing a downloaded update and acts on the user's choice.
 * launch packs an action code and a serialized DownloadJob into the intent. onCreate reads them,
 * fills the version, name and icon views, and wires the buttons. Confirm with action 1 stores the
 * target version in the "upgrade" preferences and hands the APK to AppUpdateUtil.installApk.
 * Cancel can only be reached through the back key, because its button is hidden; it clears those
 * preferences and closes. The static UpgApplication.resumeCount is reset in onCreate and onDestroy
 * and raised in onResume, which lets the screen tell its first resume from a return after the
 * installer was shown.
 */
package tv.quaritix.android.appupdate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import tv.quaritix.android.appupdate.R;
import tv.quaritix.android.appupdate.ReportLog;
import tv.quaritix.android.appupdate.ReportLogUtil;
import tv.quaritix.android.appupdate.UpgApplication;
import tv.quaritix.android.appupdate.api.AppUpdateInternalApi;
import tv.quaritix.android.appupdate.api.impl.AppUpdateInternalApiImpl;
import tv.quaritix.android.appupdate.download.DownloadJob;
import tv.quaritix.android.appupdate.util.AppUpdateUtil;
import tv.quaritix.android.appupdate.util.ReportAppUpgradeEvent;

public class IfInstallDialog extends Activity {

    private static final String tag = "AppUpdate- IfInstallDialog";

    public final static String EXTRA_DOWNLOADJOB = "downloadJob";
    public final static String EXTRA_ACTION = "action";

    //所安装程序的名字
    private TextView mAppName;
    //所安装程序的图标
    private ImageView mAppIcon;
    //本地版本
    private TextView mLocalVersion;
    //新版本号
    private TextView mNewVersion;

    private ImageView mTipShowImg;

    private TextView desc;
    private Button btn_Confirm;
    private Button btn_Cannel;


    /**
     * Taken from ReportLogUtil in the constructor and may be null, so every report call below
     * checks it first.
     */
    public ReportLog reportlog;

    /**
     * Built in onCreate; finishApp calls through it, so finishApp must not run before onCreate.
     */
    private AppUpdateInternalApi mUpdateApi;

    public IfInstallDialog() {
        super();
        this.reportlog = ReportLogUtil.getInstance().getLogService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appupg_def_dialog_one);
        Log.i(tag, "=========================>TipDialog onCreate!");
        Intent intent = getIntent();
        // The job arrives as a Serializable extra put there by launch; it must be present, since
        // getFileName is called on it right away.
        final DownloadJob downloadJob = (DownloadJob) intent.getSerializableExtra(EXTRA_DOWNLOADJOB);
        UpgApplication.getInstance().getDialogBg();

        // Defaults to -1 when the extra is absent, which falls into the switch's default case and
        // makes confirm do nothing.
        final int action = intent.getIntExtra(EXTRA_ACTION, -1);

        Log.i(tag, "action=" + action);
        Log.i(tag, "getFileName=" + downloadJob.getFileName());
        desc = (TextView) findViewById(R.id.errordesc);
        mUpdateApi = new AppUpdateInternalApiImpl(this);

        btn_Confirm = (Button) findViewById(R.id.exit_ts);
        btn_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag, "OK!");
                // Only action 1 does any work; any other value just logs.
                switch (action) {
                    case 1:
                        Log.i(tag, "INSTALL!");
                        try {
                            // Directory and file name are joined with no separator, so the
                            // directory string must already end in one.
                            String apkPath = UpgApplication.getInstance().getFilePathInfo()
                                    .getFilePath() + downloadJob.getFileName();
                            Log.i(tag, "apkPath=" + apkPath);
                            boolean mandatory = false;
                            // An update flag of 2 is passed to installApk as the mandatory
                            // argument; any other flag passes false.
                            if (2 == downloadJob.getAppUpgradeReply().getUpdateFlag()) {
                                mandatory = true;
                            }
                            // Mode 0 is MODE_PRIVATE. The stored versionCode and diff style record
                            // a pending install; cancel and the later-resume path in onResume
                            // overwrite them with 0 and "0".
                            SharedPreferences sp = UpgApplication.getContext().getSharedPreferences(
                                    "upgrade", 0);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt("versionCode",downloadJob.getAppUpgradeReply().getVersionCode());
                            editor.putString("diff", ReportAppUpgradeEvent.updategStyle);
                            // commit writes synchronously, so the values are saved before the
                            // installer is started.
                            editor.commit();
                            AppUpdateUtil.installApk(IfInstallDialog.this, apkPath, mandatory, UpgApplication.isFenmevikApp(), UpgApplication.getActivity_path());

                        } catch (Exception e) {
                            Log.i(tag, e.toString());
                            if (reportlog != null) {
                                reportlog.report(15, UpgApplication.getInstance()
                                        .getOperationType(), 0, null, e.getMessage());
                            }
                            // Returning here skips the success report below, so report 15 is sent
                            // once per attempt: 0 with the exception message on failure, 1 on
                            // success.
                            return;
                        }
                        if (reportlog != null) {
                            reportlog.report(15, UpgApplication.getInstance().getOperationType(),
                                    1, null, null);
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        btn_Cannel = (Button) findViewById(R.id.continue_ts);
        btn_Cannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(tag, "CANCEL!");

                Log.i(tag,"TempUpg.downloadJob=" + UpgApplication.downloadJob);
                // Cancel first reports the cancel event, then clears the pending-install
                // preferences and reports result 0 with a text reason, and only then decides how
                // far to close.
                ReportAppUpgradeEvent.getReportAppUpgradeEvent().reportAppUpgradeEvent(ReportAppUpgradeEvent.UPGRAD_CANCEL);

                SharedPreferences sp = UpgApplication.getContext().getSharedPreferences(
                        "upgrade", 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("versionCode",0);
                editor.putString("diff", "0");
                editor.commit();
                if (reportlog != null) {
                    reportlog.report(15, UpgApplication.getInstance().getOperationType(), 0,
                            null, "取消安装");
                }
                if(UpgApplication.downloadJob != null){
                    Log.i(tag,"TempUpg.downloadJob.getAppUpgradeReply()=" + UpgApplication.downloadJob.getAppUpgradeReply());
                    Log.i(tag,"TempUpg.downloadJob.getAppUpgradeReply().getUpdateFlag()=" + UpgApplication.downloadJob.getAppUpgradeReply().getUpdateFlag());
                    // This reads the shared UpgApplication.downloadJob, not the job from this
                    // intent. With its flag at 2, cancel closes the whole app through finishApp;
                    // otherwise, or with no shared job, only this screen closes.
                    if(2 == UpgApplication.downloadJob.getAppUpgradeReply().getUpdateFlag()){
                        finishApp();
                    }else {
                        finish();
                    }
                }else {
                    finish();
                }
            }
        });
        // The cancel button stays hidden; dispatchKeyEvent clicks it on back, so the back key is
        // the only way to cancel.
        btn_Cannel.setVisibility(View.GONE);
        btn_Confirm.requestFocus();
        setBtnSelector();
        mLocalVersion = (TextView)findViewById(R.id.localversion);
        mNewVersion = (TextView)findViewById(R.id.newversion);
        mAppName = (TextView)findViewById(R.id.appname);
        mAppIcon = (ImageView)findViewById(R.id.appicon);
        mTipShowImg = (ImageView)findViewById(R.id.show_tip_img);

        // Each info view is filled only when its value exists; otherwise it is set to GONE so the
        // layout closes up around it.
        if(UpgApplication.getAppInternalInfo() != null && !TextUtils.isEmpty(UpgApplication.getAppInternalInfo().getLocalVersionName())){
            mLocalVersion.setText(UpgApplication.getAppInternalInfo().getLocalVersionName());
        }else{
            mLocalVersion.setVisibility(View.GONE);
        }
        //设置新版本信息
        if(downloadJob !=null && downloadJob.getAppUpgradeReply() != null && !TextUtils.isEmpty(downloadJob.getAppUpgradeReply().getVersionName())){
            mNewVersion.setText(downloadJob.getAppUpgradeReply().getVersionName());
        }else{
            mNewVersion.setVisibility(View.GONE);
        }
        //设置app名称
        if(UpgApplication.getAppInternalInfo() != null && !TextUtils.isEmpty(UpgApplication.getAppInternalInfo().getAppName())){
            mAppName.setText(UpgApplication.getAppInternalInfo().getAppName());
        }else{
            mAppName.setVisibility(View.GONE);
        }
        //设置app图标
        if(UpgApplication.getAppInternalInfo() != null &&  UpgApplication.getAppInternalInfo().getAppIconResid() != 0) {
            mAppIcon.setImageResource(UpgApplication.getAppInternalInfo().getAppIconResid());
        }else{
            mAppIcon.setVisibility(View.GONE);
        }

        // The tip image is chosen by the host package name; a package not in this list keeps the
        // layout's default image.
        if("com.zalmevik.vod".equals(UpgApplication.getContext().getPackageName()) || "com.fenmevik.tv.vod".equals(UpgApplication.getContext().getPackageName()) || "com.zalmevik.webcast".equals(UpgApplication.getContext().getPackageName())){
            mTipShowImg.setImageResource(R.drawable.succeed_jhk);
        }
        else if("com.zalmevik.tv.gamecenter".equals(UpgApplication.getContext().getPackageName())){
            mTipShowImg.setImageResource(R.drawable.succeed_jhw);
        }
        else if("com.zalmevik.store.tv".equals(UpgApplication.getContext().getPackageName())){
            mTipShowImg.setImageResource(R.drawable.succeed_jhy);
        }
        else if("com.zalmevik.hitv.shopping".equals(UpgApplication.getContext().getPackageName())){
            mTipShowImg.setImageResource(R.drawable.succeed_jxg);
        }
        //恢复标记
        UpgApplication.resumeCount=0;
        //上报UpgAPP选择升级事件
        ReportAppUpgradeEvent.getReportAppUpgradeEvent().reportAppUpgradeEvent(ReportAppUpgradeEvent.SELECT_UPGRAD);
    }

    /**
     * 根据不同应用设置不同的按钮颜色
     */
    public void setBtnSelector(){
        // Called from onCreate after both buttons are looked up. Both buttons get the same
        // selector drawable, chosen from the same package list as the tip image; a package outside
        // the list keeps the layout's backgrounds.
        Log.d("aaa", "setBtnSelector mContext.getPackageName()" + UpgApplication.getContext().getPackageName());
        if(btn_Cannel != null) {

            if ("com.zalmevik.vod".equals(this.getPackageName()) || "com.fenmevik.tv.vod".equals(UpgApplication.getContext().getPackageName()) || "com.zalmevik.webcast".equals(UpgApplication.getContext().getPackageName())) {
                btn_Cannel.setBackgroundDrawable(UpgApplication.getContext().getResources().getDrawable(R.drawable.update_jhk_btn_selector));
            } else if ("com.zalmevik.tv.gamecenter".equals(UpgApplication.getContext().getPackageName())) {
                btn_Cannel.setBackgroundDrawable(UpgApplication.getContext().getResources().getDrawable(R.drawable.update_jhw_btn_selector));
            } else if ("com.zalmevik.store.tv".equals(UpgApplication.getContext().getPackageName())) {
                btn_Cannel.setBackgroundDrawable(UpgApplication.getContext().getResources().getDrawable(R.drawable.update_jhy_btn_selector));
            } else if ("com.zalmevik.hitv.shopping".equals(UpgApplication.getContext().getPackageName())) {
                btn_Cannel.setBackgroundDrawable(UpgApplication.getContext().getResources().getDrawable(R.drawable.update_jxg_btn_selector));
            }
        }
        if(btn_Confirm != null){

            if("com.zalmevik.vod".equals(this.getPackageName()) || "com.fenmevik.tv.vod".equals(UpgApplication.getContext().getPackageName()) || "com.zalmevik.webcast".equals(UpgApplication.getContext().getPackageName())){
                btn_Confirm.setBackgroundDrawable(UpgApplication.getContext().getResources().getDrawable(R.drawable.update_jhk_btn_selector));
            }else if("com.zalmevik.tv.gamecenter".equals(UpgApplication.getContext().getPackageName())){
                btn_Confirm.setBackgroundDrawable(UpgApplication.getContext().getResources().getDrawable(R.drawable.update_jhw_btn_selector));
            }else if("com.zalmevik.store.tv".equals(UpgApplication.getContext().getPackageName())){
                btn_Confirm.setBackgroundDrawable(UpgApplication.getContext().getResources().getDrawable(R.drawable.update_jhy_btn_selector));
            }else if("com.zalmevik.hitv.shopping".equals(UpgApplication.getContext().getPackageName())){
                btn_Confirm.setBackgroundDrawable(UpgApplication.getContext().getResources().getDrawable(R.drawable.update_jxg_btn_selector));
            }
        }
    }

    public static void launch(Context ctx, int action, DownloadJob downloadJob) {
        Intent intent = new Intent(ctx, IfInstallDialog.class);
        // SINGLE_TOP reuses an instance already on top of the stack; onNewIntent is not
        // overridden, so such an instance keeps its original action and job.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_ACTION, action);
        // DownloadJob goes in as a Serializable, which matches the getSerializableExtra read in
        // onCreate.
        intent.putExtra(EXTRA_DOWNLOADJOB, downloadJob);
        ctx.startActivity(intent);
    }

    /**
     * Only logs the result; no request code is acted on.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(tag, "requestCode=" + requestCode);
        Log.i(tag, "resultCode=" + resultCode);
    }

    protected void onResume() {
        super.onResume();
        Log.i(tag, "TipDialog==============>onResume");
        // Worked trace: onCreate sets the count to 0, and the first onResume makes it 1, so
        // nothing happens. After installApk opens the installer and the user comes back here, the
        // count is 2, and the update is treated as failed.
        UpgApplication.resumeCount++;
        Log.i(tag,"TempUpg.resumeCount="+UpgApplication.resumeCount);
        if(UpgApplication.downloadJob != null){
            // On such a later resume, a shared job flag of 2 reports failure, clears the
            // preferences and closes the whole app. Any other flag does the same but closes only
            // this screen. With no shared job, nothing happens whatever the count.
            if(2 == UpgApplication.downloadJob.getAppUpgradeReply().getUpdateFlag() && UpgApplication.resumeCount !=1){
                ReportAppUpgradeEvent.getReportAppUpgradeEvent().reportAppUpgradeEvent(ReportAppUpgradeEvent.UPGRAD_FAILD);

                SharedPreferences sp = UpgApplication.getContext().getSharedPreferences(
                        "upgrade", 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("versionCode",0);
                editor.putString("diff","0");
                editor.commit();
                finishApp();
            } else if(UpgApplication.resumeCount !=1) {
                ReportAppUpgradeEvent.getReportAppUpgradeEvent().reportAppUpgradeEvent(ReportAppUpgradeEvent.UPGRAD_FAILD);
                SharedPreferences sp = UpgApplication.getContext().getSharedPreferences(
                        "upgrade", 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("versionCode",0);
                editor.putString("diff","0");
                editor.commit();
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting keeps a leftover count from making the next instance's first resume look like
        // a return.
        UpgApplication.resumeCount=0;
    }

    private void forbinHomeKey(){
        WindowManager mWindowManager = getWindowManager();
        WindowManager.LayoutParams mLockViewLayoutParams = new WindowManager.LayoutParams();
        mLockViewLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLockViewLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLockViewLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        mLockViewLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        View lock = View.inflate(this, R.layout.appupg_def_dialog_one, null);

        mWindowManager.addView(lock, mLockViewLayoutParams);
    }

    private void finishApp(){
        // Closes this activity first, then asks the update API to finish the host app.
        finish();
        mUpdateApi.finishApp();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key-down clicks the hidden cancel button; the event is still passed on to the
        // default handling afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            btn_Cannel.performClick();
        }
        return super.dispatchKeyEvent(event);
    }

}
