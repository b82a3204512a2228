/*
 * Shows a TV settings screen. It fills in user id, device id and version text from BaseApplication
 * state, shows an on/off label for an ad-dialog preference kept in SharedPreferences, and opens
 * eye-protection, update-check and network-diagnosis actions. onCreate inflates the layout, then
 * initView looks up the views and calls initData, and then initListener attaches touch handling.
 * Remote-key presses go through onKeyDown, which picks an action from whichever row holds focus,
 * while touches go through onTouch. The ad-dialog flag is read and flipped through the same
 * preferences file and key, and each flip updates the label at once.
 */
package com.zalmevik.hicloud.edca.activity.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.BaseActivity;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.VodLog;

import tv.quaritix.android.appupdate.api.AppUpdateApi;
import tv.quaritix.android.appupdate.api.impl.AppUpdateApiImpl;

public class SettingActivity extends BaseActivity implements View.OnTouchListener {

    private TextView mDialogSwitch;
    private TextView mVersionInfoReminder;   //版本号
    private TextView mUserInfoReminder;      //用户信息
    private TextView mMashineInfoReminder;//机器信息
    private LinearLayout mDialogSettingLayout,mEyeshieldSettinLayout,mVersionInfoLayout,mCheckNetLayout;
    private RelativeLayout mVersionMessageRelativelayout;
    /**
     * A new Editor is taken from mSharedPreferences on every toggle; it is kept in this field but
     * not reused between calls.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Points at the "AdDialog" preferences file. initData sets it, and it must be set before
     * getDialogSwitchFlag or changeDialogSwitchFlag runs.
     */
    private SharedPreferences mSharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting);
        initView();
        initListener();
    }

    /**
     * Must run after setContentView, because every lookup targets the setting layout. It calls
     * initData last because initData writes into the views found here.
     */
    private void initView() {
        mDialogSettingLayout = (LinearLayout)findViewById(R.id.dialog_settig_layout);
        mEyeshieldSettinLayout=(LinearLayout)findViewById(R.id.eyeshield_setting_layout);
        mVersionInfoLayout=(LinearLayout)findViewById(R.id.version_info_layout);
        mDialogSwitch = (TextView) findViewById(R.id.dialog_switch);
        mVersionInfoReminder=(TextView)findViewById(R.id.version_info);
        mUserInfoReminder = (TextView)findViewById(R.id.user_info_reminder);
        mMashineInfoReminder = (TextView)findViewById(R.id.machine_info_reminder);
        mVersionMessageRelativelayout =(RelativeLayout)findViewById(R.id.version_message_relativelayout);
        mCheckNetLayout = (LinearLayout)findViewById(R.id.setting_net_check_layout);
        initData();

    }

    /**
     * Only the eyeshield and version rows get touch handling here; the ad-dialog row is driven by
     * keys alone.
     */
    private void initListener() {
        mEyeshieldSettinLayout.setOnTouchListener(this);
        mVersionInfoLayout.setOnTouchListener(this);
    }





    private void initData() {
        //版本信息初始化
        mSharedPreferences = getSharedPreferences("AdDialog", MODE_PRIVATE);
        // Runs after mSharedPreferences is opened on the line above, since it reads from that
        // file.
        getDialogSwitchFlag();
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();

        // If there is no sign-on info or no customer id, the user-info text keeps whatever the
        // layout defines.
        if (signonInfo != null && signonInfo.getCustomerId() != null) {
            mUserInfoReminder.setText(getResources().getString(R.string.user_info_reminder) + "  "
                    + signonInfo.getCustomerId());
        }

        mMashineInfoReminder.setText(getResources().getString(R.string.machine_info_reminder) + "  "
                + BaseApplication.decviceID);
        // The newer version is shown only when a recent version is known and differs from the
        // running one. For example, running "1.0" with recent "1.1" shows both versions and makes
        // the message row visible, while an equal or empty recent version hides that row.
        if (!TextUtils.isEmpty(BaseApplication.mRecentVersion)
                && !BaseApplication.mVersionno.equals(BaseApplication.mRecentVersion)){
            String recentVersionInfo = String.format(
                    getResources().getString(R.string.version_info_recent_version),
                    BaseApplication.mRecentVersion);
            mVersionInfoReminder.setText(BaseApplication.mVersionno + recentVersionInfo);

            this.mVersionMessageRelativelayout.setVisibility(View.VISIBLE);
        } else {
            mVersionInfoReminder.setText(BaseApplication.mVersionno
                    + getResources().getString(R.string.version_info_reminder));

            this.mVersionMessageRelativelayout.setVisibility(View.GONE);
        }

    }

    /**
     * Returns false, so the event is not consumed and normal touch and focus handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId() == R.id.eyeshield_setting_layout) {

            setEyeshield();
        }
        else if(v.getId() == R.id.version_info_layout) {
            checkVersion();
        }else if(v.getId() == R.id.setting_net_check_layout){
            checkNet();
        }
        return false;
    }

    private void setEyeshield(){
        Intent intent=new Intent(SettingActivity.this,EyeshieldSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Does nothing unless sign-on info with a non-empty token exists. isUpdateChecked is set to
     * true before the update request is made with that token and an empty second argument.
     */
    private void checkVersion() {

        if (BaseApplication.getInstace().getmSignonInfo() != null && !TextUtils.isEmpty(BaseApplication
                .getInstace().getmSignonInfo().getToken())) {
            AppUpdateApi updateApi = new AppUpdateApiImpl(this);
            BaseApplication.isUpdateChecked = true;
            updateApi.updateByButton(BaseApplication.getInstace().getmSignonInfo().getToken(),
                    "");
        }
    }

    private void getDialogSwitchFlag() {
        // A missing key defaults to true, so the open label shows until the flag is first turned
        // off.
        boolean b = mSharedPreferences.getBoolean("IfShowAdDialog", true);

        if(b) {
            mDialogSwitch.setText(R.string.person_center_open_txt);
        } else {
            mDialogSwitch.setText(R.string.person_center_close_txt);
        }
    }

    /**
     * Reads the stored value, writes its opposite with commit (which saves synchronously) and sets
     * the label to match, so each call flips true to false or false to true.
     */
    private void changeDialogSwitchFlag() {
        boolean b = mSharedPreferences.getBoolean("IfShowAdDialog", true);
        mEditor = mSharedPreferences.edit();
        if(b) {
            mEditor.putBoolean("IfShowAdDialog", false);
            mEditor.commit();
            mDialogSwitch.setText(R.string.person_center_close_txt);
        } else {
            mEditor.putBoolean("IfShowAdDialog", true);
            mEditor.commit();
            mDialogSwitch.setText(R.string.person_center_open_txt);
        }
    }

    /**
     * Left and right both flip the ad-dialog switch when its row is focused, since the switch has
     * only two states. Right and center/enter also run the action of the focused row.
     * super.onKeyDown is always called, so default key handling such as focus moves and back still
     * happens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if(mDialogSettingLayout.isFocused()) {
                changeDialogSwitchFlag();
            }
        }
        else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if(mDialogSettingLayout.isFocused()) {
                changeDialogSwitchFlag();
            }
            VodLog.d("设置，onKeyDown    RIGHT");
            if(mEyeshieldSettinLayout.isFocused()){
                VodLog.d("设置，onKeyDown    LEFT eyeshieldsetting");
                setEyeshield();
            }
            else if(mVersionInfoLayout.isFocused()){
                VodLog.d("设置，onKeyDown right updateLayout");
                checkVersion();
            }else if(mCheckNetLayout.isFocused()){
                checkNet();
            }

        }else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER){

            if(mEyeshieldSettinLayout.isFocused()){
                VodLog.d("设置，onKeyDown    LEFT eyeshieldsetting");
                setEyeshield();
            }
            else if(mVersionInfoLayout.isFocused()){
                VodLog.d("设置，onKeyDown right updateLayout");
                checkVersion();
            }else if(mDialogSettingLayout.isFocused()){
                changeDialogSwitchFlag();
            }else if(mCheckNetLayout.isFocused()){
                checkNet();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检测网络
     */
    private void checkNet(){
        // Opens the network-diagnosis screen as a new activity on top of settings.
        Intent intent=new Intent(SettingActivity.this,NetDiagnoseActivity.class);
        startActivity(intent);
    }
}
