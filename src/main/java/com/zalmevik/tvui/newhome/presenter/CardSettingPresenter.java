/*
 * Shows SettingBean items as SettingCardView cards, with the bean id choosing each card's
 * behaviour. Binding fills the card and attaches focus, key and click listeners that capture that
 * id. Clicks on ids 1–7 open a settings dialog or the help screen, or start an update check. Each
 * of these except id 4 first sends a business log through upLog. mContext comes from
 * onCreateViewHolder and is used by every listener and helper, and unbinding removes the card's
 * voice commands.
 */
package com.zalmevik.tvui.newhome.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.HelpActivity;
import com.zalmevik.hicloud.edca.activity.setting.SettingDialog;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.leanback.widget.Presenter;
import com.zalmevik.tvui.newhome.bean.user.SettingBean;
import com.zalmevik.tvui.newhome.fragment.usercenter.UserCenterFragment;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.view.SettingCardView;
import com.zalmevik.tvui.utils.Utils;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;

import java.util.HashMap;
import java.util.Map;

import tv.quaritix.android.appupdate.api.AppUpdateApi;
import tv.quaritix.android.appupdate.api.impl.AppUpdateApiImpl;

/**
 * 设置行presenter类
 */
public class CardSettingPresenter extends Presenter {
    /**
     * Taken from the parent on holder creation and later used for dialogs, resources, activity
     * starts and the update check.
     */
    private Context mContext;

    /**
     * Called when Left is pressed on the card with id 1; may be null.
     */
    private final OnLeftKeyListener mOnLeftKeyListener;

    @SuppressWarnings("unused")
    private LayoutInflater mLayoutInflater;

    public CardSettingPresenter(OnLeftKeyListener listener){
        mOnLeftKeyListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        mContext = parent.getContext();
        SettingCardView itemView = new SettingCardView(mContext);
        itemView.setFocusable(true);
		
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        final SettingCardView  settingCardView =  (SettingCardView) viewHolder.view;
        final SettingBean bean = (SettingBean)item;
        settingCardView.setData(bean);
        final int id = bean.getId();
        // Id 7 uses setViewSecondBigger below API 18 (JELLY_BEAN_MR2) and setViewBigger otherwise.
        // Every other id always uses setViewBigger. Both text fields marquee without end while
        // selected.
        settingCardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
					if(id == 7) {
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            Utils.setViewSecondBigger(v);
                        } else {
                            Utils.setViewBigger(v);
                        }
                    } else {
                        Utils.setViewBigger(v);
                    }
                    settingCardView.mCustomerId.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    settingCardView.mCustomerId.setMarqueeRepeatLimit(-1);
                    settingCardView.mCustomerId.setSingleLine(true);
                    settingCardView.mCustomerId.setSelected(true);
                    settingCardView.mDiverId.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    settingCardView.mDiverId.setMarqueeRepeatLimit(-1);
                    settingCardView.mDiverId.setSingleLine(true);
                    settingCardView.mDiverId.setSelected(true);
                    settingCardView.mFrameLayout.setBackgroundDrawable(mContext.getResources()
                            .getDrawable(R.drawable.focus_back_new));
                } else {
                    // Losing focus restores the normal frame and deselects both text fields, which
                    // stops their marquee.
                    settingCardView.mFrameLayout.setBackgroundDrawable(mContext.getResources()
                            .getDrawable(R.drawable.normal_back_new));
                    settingCardView.mCustomerId.setSelected(false);
                    settingCardView.mDiverId.setSelected(false);
                    Utils.setViewSmall(v);
                }
            }
        });
        settingCardView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    // Down shakes every card but is not consumed, so the checks below still run
                    // and default navigation still follows.
                    if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                        Utils.beginShakeVerAnimation(v);
                    }
                }

                // Left on id 1 clears focus and hands control to the listener; the key is consumed
                // only when a listener exists.
                if(id == 1){
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                            v.clearFocus();
                            if(null != mOnLeftKeyListener){
                                mOnLeftKeyListener.onLeftKeyHandle();
                                return true;
                            }
                        }
                    }
                }else if(id == 7){
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        // Right on id 7 shakes the card, yet the method still returns false, so
                        // default handling still runs after the shake.
                        if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            v.startAnimation(Utils.getShakeAnimation(mContext));
                        }
                    }
                }
                return false;
            }
        });
        settingCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The id picks the action; ids outside 1–7 do nothing on click.
                switch (id) {
                    case 1:
                        upLog(bean,"232000","220000");
                        new SettingDialog(mContext).getDialogDefinitionView(R.layout.dialog_definition_window);// 清晰度弹框
                        break;
                    case 2:
                        upLog(bean,"232000","221000");
                        new SettingDialog(mContext).getDialogEyeRemindView(R.layout.eyeshield_setting);// 眼保健提醒弹框
                        break;
                    case 3:
                        upLog(bean,"232000","222000");
                        new SettingDialog(mContext).getDialogMessageWindowView(R.layout.dialog_message);// 消息弹框
                        break;
                    case 4:
                        // Ids 4 and 5 set this shared static flag on UserCenterFragment before
                        // opening their screens.
                        UserCenterFragment.IsonClickHelpOrNet = true;
                        SettingDialog settingDialog = new SettingDialog(mContext);
                        settingDialog.getDialogNetDiagnoseView();// 网络诊断弹框
                        break;
                    case 5:
                        upLog(bean,"232000","226000");
                        UserCenterFragment.IsonClickHelpOrNet = true;
                        Intent intent_agent = new Intent(mContext, HelpActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the start work even when mContext is not an
                        // Activity; CLEAR_TOP reuses an existing help screen in the task.
                        intent_agent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent_agent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent_agent);
                        break;
                    case 6:
                        upLog(bean,"232000","224000");
                        checkVersion();//查询版本号
                        break;
                    case 7:
                        upLog(bean,"232000","225000");
                        new SettingDialog(mContext).getDialogDeviceInfoView(R.layout.dialog_device_info);// 设备信息弹框
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Builds the report fields: the current channel id, the user-centre row number minus one
     * (rowNum 3 gives "2"), and the bean's column and row. It then sends them with the caller's
     * two event codes.
     */
    private void upLog(SettingBean settingBean,String srcEventCode,String EventCode){
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("srctabid",""+ BaseApplication.currentChannelID);// 当前频道 id
        maps.put("srcgroupid",""+(UserCenterFragment.rowNum- 1));// 当前频道下的行号
        maps.put("srccolumnid",settingBean.getColumnid());// 当前频道下的列号
        maps.put("srcrowid",settingBean.getRowid());
        HiSDKLogReport.getInstance(BaseApplication.getInstace())
                .businessLogReport(srcEventCode,EventCode,maps);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Removes any voice commands registered on the card view.
        VoiceUtils.removeLocalCmd(viewHolder.view, mContext);
    }

    /**
     * Runs the update check only when sign-on info exists with a non-empty token; otherwise the
     * click only sends its log. The shared isUpdateChecked flag is set before the update call is
     * made.
     */
    private void checkVersion() {
        if (BaseApplication.getInstace().getmSignonInfo() != null
                && !TextUtils.isEmpty(BaseApplication.getInstace().getmSignonInfo().getToken())) {
            AppUpdateApi appUpdateApi = new AppUpdateApiImpl(mContext);
            BaseApplication.isUpdateChecked = true;
            appUpdateApi.updateByButton(BaseApplication.getInstace().getmSignonInfo().getToken(), "");
        }
    }

}
