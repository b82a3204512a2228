/*
 * Shows a full-screen activity saying that the app being updated needs another app that is either
 * not installed or too old. launch starts it with a reason code and both app names as intent
 * extras. onCreate reads them, fills the name, version and icon views from UpgApplication's shared
 * state, and styles the tip image and button by package name. It then calls showInfo, which builds
 * the message and sends a report. The single button closes the activity.
 */
package tv.quaritix.android.appupdate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import tv.quaritix.android.appupdate.R;
import tv.quaritix.android.appupdate.ReportLog;
import tv.quaritix.android.appupdate.ReportLogUtil;
import tv.quaritix.android.appupdate.UpgApplication;

public class DependAppDialog extends Activity {

    private static final String tag = "DependAppDialog";
    /**
     * Intent extra keys written by launch and read back in onCreate.
     */
    public static final String EXTRA_REASON = "reason";
    public static final String EXTRA_APPNAME = "appname";
    public static final String EXTRA_DEPENDAPPNAME = "dependappname";
    public static final int DEPEND_APPNOTEXITS = -10;//当前应用依赖应用不存在
    public static final int DEPEND_APPVERSIONLOW = -20;//当前应用依赖应用版本过低
    private TextView desc;
    private ImageView mTipShowImg;
    private TextView mNewVersion;
    private TextView mLocalVersion;
    private ImageView mAppIcon;
    private TextView mAppName;
    private int dependreason;
    private String appname;
    private String dependAppName;
    private Button btn_Cannel;
    
    /**
     * Obtained once, when the activity object is built; it may be null, which showInfo checks
     * before reporting.
     */
    public ReportLog reportlog = ReportLogUtil.getInstance().getLogService();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appupg_depend_dialog_one);
        Log.i(tag,"=========================>DependAppDialog");
        
        Intent intent = getIntent();
        // A missing reason defaults to -1, which matches neither code, so showInfo leaves the
        // layout's own description text.
        dependreason = intent.getIntExtra(EXTRA_REASON, -1);
        appname = intent.getStringExtra(EXTRA_APPNAME);
        dependAppName = intent.getStringExtra(EXTRA_DEPENDAPPNAME);
        
        desc = (TextView) findViewById(R.id.errordesc);
        
        mAppName=(TextView) findViewById(R.id.appname);
        mLocalVersion=(TextView) findViewById(R.id.localversion);
        mNewVersion=(TextView) findViewById(R.id.newversion);
        
        mAppIcon = (ImageView) findViewById(R.id.appicon);
        mTipShowImg = (ImageView)findViewById(R.id.show_tip_img);
        
        mAppName.setText(appname);
        // Each optional field hides its view when the shared data is absent or empty, rather than
        // showing a placeholder. The new version name comes from the current download job's
        // upgrade reply.
        if(UpgApplication.getAppInternalInfo() != null && !TextUtils.isEmpty(UpgApplication.getAppInternalInfo().getLocalVersionName())){
            mLocalVersion.setText(UpgApplication.getAppInternalInfo().getLocalVersionName());
        }else{
            mLocalVersion.setVisibility(View.GONE);
        }
        
        if(UpgApplication.downloadJob != null && UpgApplication.downloadJob.getAppUpgradeReply() != null && 
                !TextUtils.isEmpty(UpgApplication.downloadJob.getAppUpgradeReply().getVersionName())){
            mNewVersion.setText(UpgApplication.downloadJob.getAppUpgradeReply().getVersionName());
        }else{
            mNewVersion.setVisibility(View.GONE);
        }
        
        // A resource id of 0 means there is no icon, so the view is hidden.
        if (UpgApplication.getAppInternalInfo() != null && UpgApplication.getAppInternalInfo().getAppIconResid() != 0) {
            mAppIcon.setImageResource(UpgApplication.getAppInternalInfo().getAppIconResid());
        }else{
            mAppIcon.setVisibility(View.GONE);
        }
        btn_Cannel=(Button)findViewById(R.id.continue_ts);
        // Cancelling only finishes the activity and sends no report of its own.
        btn_Cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // The tip image and button background follow the same package-name table as CustomDialog;
        // an unmatched package keeps the layout's defaults.
        if("com.zalmevik.vod".equals(UpgApplication.getContext().getPackageName()) || "com.fenmevik.tv.vod".equals(UpgApplication.getContext().getPackageName()) || "com.zalmevik.webcast".equals(UpgApplication.getContext().getPackageName())){
            mTipShowImg.setImageResource(R.drawable.tip_jhk);
        }else if("com.zalmevik.tv.gamecenter".equals(UpgApplication.getContext().getPackageName())){
            mTipShowImg.setImageResource(R.drawable.tip_jhw);
        }else if("com.zalmevik.store.tv".equals(UpgApplication.getContext().getPackageName())){
            mTipShowImg.setImageResource(R.drawable.tip_jhy);
        }else if("com.zalmevik.hitv.shopping".equals(UpgApplication.getContext().getPackageName())){
            mTipShowImg.setImageResource(R.drawable.tip_jxg);
        }
        
        if("com.zalmevik.vod".equals(UpgApplication.getContext().getPackageName()) || "com.fenmevik.tv.vod".equals(UpgApplication.getContext().getPackageName()) || "com.zalmevik.webcast".equals(UpgApplication.getContext().getPackageName())){
            btn_Cannel.setBackgroundDrawable(UpgApplication.getContext().getResources().getDrawable(R.drawable.update_jhk_btn_selector));
        }else if("com.zalmevik.tv.gamecenter".equals(UpgApplication.getContext().getPackageName())){
            btn_Cannel.setBackgroundDrawable(UpgApplication.getContext().getResources().getDrawable(R.drawable.update_jhw_btn_selector));
        }else if("com.zalmevik.store.tv".equals(UpgApplication.getContext().getPackageName())){
            btn_Cannel.setBackgroundDrawable(UpgApplication.getContext().getResources().getDrawable(R.drawable.update_jhy_btn_selector));
        }else if("com.zalmevik.hitv.shopping".equals(UpgApplication.getContext().getPackageName())){
            btn_Cannel.setBackgroundDrawable(UpgApplication.getContext().getResources().getDrawable(R.drawable.update_jxg_btn_selector));
        }
        showInfo();
    }
    
    
    /**
     * Builds an explicit intent whose extras onCreate reads back; the intent carries no flags, so
     * c is expected to be able to start an activity as it is.
     */
    public static void launch (Context c, int dependReason,String appName,String dependAppName){
        Intent i = new Intent(c, DependAppDialog.class);
        i.putExtra(EXTRA_REASON, dependReason);
        i.putExtra(EXTRA_APPNAME, appName);
        i.putExtra(EXTRA_DEPENDAPPNAME, dependAppName);
        c.startActivity(i);
    }
    
    /**
     * The text is the app name, the depend string, the needed app's name, a comma, that name
     * again, then the not-installed or version-too-low string. Whatever the reason, the text then
     * shown is reported with event 15 and the current operation type.
     */
    public void showInfo() {
        if (dependreason == DependAppDialog.DEPEND_APPNOTEXITS) {
            desc.setText(appname + getString(R.string.app_depend) + dependAppName + "," + dependAppName
                    + getString(R.string.app_notexits));
        } else if (dependreason == DependAppDialog.DEPEND_APPVERSIONLOW) {
            desc.setText(appname + getString(R.string.app_depend) + dependAppName + "," + dependAppName
                    + getString(R.string.app_versionlow));
        }
        if(reportlog!=null){
            reportlog.report(15,
                    UpgApplication.getInstance().getOperationType(),0,null,desc.getText().toString());
        }
    }
}
