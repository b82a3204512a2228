/*
 * Shows one entry of a settings page. The inflated layout holds three alternative sections: a
 * content block with logo, title, status and an optional badge; a network block with logo and
 * title; and a block with two id text fields. setData chooses the section from the bean's id,
 * hides the other two, and fills texts and drawables. Before that, addVoiceTag registers voice
 * phrases on this view, read from string arrays, for ids 1, 4, 6 and 7.
 */
package com.zalmevik.tvui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.newhome.bean.user.SettingBean;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 设置页面的View
 *
 */

public class SettingCardView extends RelativeLayout {
    /**
     * Used both for inflation and for reading the string arrays in addVoiceTag.
     */
    private final Context mContext;
    public FrameLayout mFrameLayout;
    public ImageView mLogoImg;
    public ImageView mNewImg;
    public TextView mTitleTx;
    public TextView mStatusTx;
    public RelativeLayout mContentLayout;
    public RelativeLayout mNetWorkLayout;
    public ImageView mNetLogoImg;
    public TextView mNetTitleTx;
    public RelativeLayout mIdInfoLayout;
    public TextView mCustomerId;
    public TextView mDiverId;


    public SettingCardView(Context context) {
        this(context, null);
    }

    public SettingCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Children may draw outside the bounds and padding, and the card is offered focus before
        // its children.
        setClipChildren(false);
        setClipToPadding(false);
        setDescendantFocusability(RelativeLayout.FOCUS_BEFORE_DESCENDANTS);
        LayoutInflater.from(mContext).inflate(R.layout.item_account_setting, this, true);

        mFrameLayout = (FrameLayout) findViewById(R.id.base_layout_item_setting);
        mLogoImg = (ImageView) findViewById(R.id.iv_item_setting);
        mNewImg = (ImageView) findViewById(R.id.iv1_item_setting);
        mTitleTx = (TextView) findViewById(R.id.title_item_setting);
        mStatusTx = (TextView) findViewById(R.id.explain_item_setting);
        mContentLayout = (RelativeLayout) findViewById(R.id.layout_item_setting);
        mNetWorkLayout = (RelativeLayout) findViewById(R.id.layout_item_network);
        mNetLogoImg = (ImageView) findViewById(R.id.logo_item_network);
        mNetTitleTx = (TextView) findViewById(R.id.title_item_network);
        mIdInfoLayout = (RelativeLayout) findViewById(R.id.layout_item_idinfo);
        mCustomerId = (TextView) findViewById(R.id.myview_idinfo_customer);
        mDiverId = (TextView) findViewById(R.id.myview_idinfo_diver);
        // Adds 10 raw pixels of top padding. Because clipToPadding is off, children can still draw
        // into that padding.
        setPadding(0, 10, 0, 0);

    }

    /**
     * A null bean returns at once and leaves the card as it was. Each case from 1 to 7 sets the
     * visibility of all three sections, so a card reused for a different id shows only the new
     * section.
     */
    public void setData(SettingBean settingBean) {
        if (null == settingBean) {
            return;
        }
        // Voice commands are registered on every call, before the switch. Ids 2, 3 and 5 register
        // none.
        addVoiceTag(settingBean.getId());
        switch (settingBean.getId()){
            // 分辨率单独设置
            case 1:
                // Cases 1, 2 and 3 differ only in the background and logo drawables. Each shows
                // the content block with name as title and status as explanation, and hides the
                // badge.
                mContentLayout.setVisibility(View.VISIBLE);
                mNetWorkLayout.setVisibility(View.GONE);
                mIdInfoLayout.setVisibility(View.GONE);
                mNewImg.setVisibility(View.GONE);
                mTitleTx.setText(settingBean.getName());
                mStatusTx.setText(settingBean.getStatus());
                mContentLayout.setBackgroundResource(R.drawable.bg_myinterface_elephone);
                mLogoImg.setImageResource(R.drawable.ic_myinterface_definition);
                break;
            // 护眼
            case 2:
                mContentLayout.setVisibility(View.VISIBLE);
                mNetWorkLayout.setVisibility(View.GONE);
                mIdInfoLayout.setVisibility(View.GONE);
                mNewImg.setVisibility(View.GONE);
                mTitleTx.setText(settingBean.getName());
                mStatusTx.setText(settingBean.getStatus());
                mContentLayout.setBackgroundResource(R.drawable.bg_myinterface_protecteyes);
                mLogoImg.setImageResource(R.drawable.ic_myinterface_protecteyes);
                break;
            // 资讯
            case 3:
                mContentLayout.setVisibility(View.VISIBLE);
                mNetWorkLayout.setVisibility(View.GONE);
                mIdInfoLayout.setVisibility(View.GONE);
                mNewImg.setVisibility(View.GONE);
                mTitleTx.setText(settingBean.getName());
                mStatusTx.setText(settingBean.getStatus());
                mContentLayout.setBackgroundResource(R.drawable.bg_myinterface_news);
                mLogoImg.setImageResource(R.drawable.ic_myinterface_news);
                break;
            // 网络状态
            case 4:
                // The network block shows only the name; the bean's status is not displayed here.
                mContentLayout.setVisibility(View.GONE);
                mNetWorkLayout.setVisibility(View.VISIBLE);
                mIdInfoLayout.setVisibility(View.GONE);
                mNetWorkLayout.setBackgroundResource(R.drawable.bg_myinterface_version);
                mNetLogoImg.setImageResource(R.drawable.ic_myinterfacews_network);
                mNetTitleTx.setText(settingBean.getName());
                break;
            // Same layout as case 4, with different background and logo drawables.
            case 5:
                mContentLayout.setVisibility(View.GONE);
                mNetWorkLayout.setVisibility(View.VISIBLE);
                mIdInfoLayout.setVisibility(View.GONE);
                mNetWorkLayout.setBackgroundResource(R.drawable.bg_myinterface_e);
                mNetLogoImg.setImageResource(R.drawable.ic_myinterface_elephone);
                mNetTitleTx.setText(settingBean.getName());
                break;
            //系统版本号
            case 6:
                mContentLayout.setVisibility(View.VISIBLE);
                mNetWorkLayout.setVisibility(View.GONE);
                mIdInfoLayout.setVisibility(View.GONE);
                // Only id 6 shows the badge. isShowNewIv picks which drawable goes into it, set as
                // the badge's background rather than its image.
                mNewImg.setVisibility(View.VISIBLE);
                if (settingBean.isShowNewIv()) {
                    mNewImg.setBackgroundResource(R.drawable.ic_myinterface_version_news);
                } else {
                    mNewImg.setBackgroundResource(R.drawable.ic_myinterface_version_update);
                }
                mTitleTx.setText(settingBean.getName());
                mStatusTx.setText(settingBean.getStatus());
                mContentLayout.setBackgroundResource(R.drawable.bg_myinterface_elephone);
                mLogoImg.setImageResource(R.drawable.ic_myinterface_version);
                break;
            // Shows the id block: the bean's name goes into mCustomerId and its status into
            // mDiverId. mNewImg is not touched here.
            case 7:
                mContentLayout.setVisibility(View.GONE);
                mNetWorkLayout.setVisibility(View.GONE);
                mIdInfoLayout.setVisibility(View.VISIBLE);
                mCustomerId.setText(settingBean.getName());
                mDiverId.setText(settingBean.getStatus());
                break;
            // Any id outside 1 to 7 changes no views, so the card keeps what an earlier call set.
            default:
                break;

        }
    }

    /**
     * 为各个My界面各个条目添加语音
     */
    private void addVoiceTag(int id) {
        // Each handled id reads its own string array and registers the phrases on this view
        // through VoiceUtils.addLocalCmd. Other ids register nothing.
        if (mContext != null) {
            switch (id) {
                case 1:
                    String[] sDefinitions = mContext.getResources().getStringArray(R.array.user_center_set_defination);
                    // Arrays.asList returns a fixed-size view of the array, so it is copied into a
                    // new resizable ArrayList before being passed on.
                    VoiceUtils.addLocalCmd(this, new ArrayList<String>(Arrays.asList(sDefinitions)), mContext);
                    break;
                case 4:
                    String[] sWifis = mContext.getResources().getStringArray(R.array.user_center_net_status);
                    VoiceUtils.addLocalCmd(this, new ArrayList<String>(Arrays.asList(sWifis)), mContext);
                    break;
                case 6:
                    String[] sVersions = mContext.getResources().getStringArray(R.array.user_center_sys_version);
                    VoiceUtils.addLocalCmd(this, new ArrayList<String>(Arrays.asList(sVersions)), mContext);
                    break;
                case 7:
                    String[] sDevices = mContext.getResources().getStringArray(R.array.user_center_device_id);
                    VoiceUtils.addLocalCmd(this, new ArrayList<String>(Arrays.asList(sDevices)), mContext);
                    break;
            }
        }
    }
}
