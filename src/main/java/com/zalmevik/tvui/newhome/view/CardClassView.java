/*
 * Binds one learning-record item to a card, which shows either a "more" shortcut tile or a course
 * tile. Type codes 3003, 6001 and 6002 give a shortcut tile with an icon and label. Other codes
 * give a course tile with either lesson progress or an expiry date, plus a title and a background.
 * Code 99001 adds a VIP layout with a remaining-days badge, and 1008 uses a fixed VIP image.
 * initView looks up all views once, and setClassData only changes their text and visibility. Each
 * branch therefore sets every view a previous item could have shown. Each branch also registers a
 * local voice command on this view.
 */
package com.zalmevik.tvui.newhome.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.JniUtils;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.JhxDateUtils;
import com.zalmevik.hicloud.edca.view.ProgressBar;
import com.zalmevik.tvui.newhome.bean.user.LearnRecordBean;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;

public class CardClassView extends RelativeLayout {
    private static final String TAG = "CardClassView";

    private final Context mContext;

    /**
     * Public fields, so callers can reach the image frame, title and days badge directly without
     * getters.
     */
    public FrameLayout mContentLayout;
    private RelativeLayout mClassNumLayout;
    private RelativeLayout mMorelayout;
    private RelativeLayout mExpirationDateRl;

    private ImageView mMoreIv;

    private TextView mMoreTitle;
    private TextView mMoreName;
    private TextView mExpirationTv;
    private ImageView mBg;
    private TextView mClassNum;
    private TextView mClassTime;
    public TextView mTitleName;
    public TextView mVIPLeftDays;

    private ProgressBar mSeekBar;

    private ImageView mDefaultVIPImg;

    public CardClassView(Context context) {
        this(context, null);
    }

    public CardClassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardClassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.myview_item_item, this);
        setClipToPadding(false);
        setClipChildren(false);

        mContentLayout = (FrameLayout) findViewById(R.id.layout_img_item);
        mClassNumLayout = (RelativeLayout)findViewById(R.id.myview_item_class_num);
        mBg = (ImageView)findViewById(R.id.background_item_item);
        mClassNum = (TextView)findViewById(R.id.myview_item_class);
        mClassTime = (TextView)findViewById(R.id.myview_item_time);
        mSeekBar = (ProgressBar)findViewById(R.id.myview_item_sb);
        mTitleName = (TextView)findViewById(R.id.tx_item_class_title);
        mExpirationDateRl = (RelativeLayout) findViewById(R.id.expiration_rl_myview_item_item);
        mExpirationTv = (TextView)findViewById(R.id.expiration_date_myview_item_item);
        mMorelayout = (RelativeLayout)findViewById(R.id.more_rl_item_item);
        mMoreIv = (ImageView)findViewById(R.id.moreIv_item_item);
        mMoreTitle = (TextView)findViewById(R.id.more_title_item_item);
        mMoreName = (TextView)findViewById(R.id.more_name_item_item);
        mDefaultVIPImg = (ImageView)findViewById(R.id.vip_default);
        mVIPLeftDays = (TextView)findViewById(R.id.vip_left_days);

        // setPadding takes raw pixels, so the top offset is 10 px whatever the screen density.
        int padding = 10;
        setPadding(0, padding, 0, 0);
    }

    /**
     * A null item leaves the card as it was. Otherwise the VIP image and days badge are hidden
     * first, because only the 99001 branch turns them back on.
     */
    public void setClassData(LearnRecordBean item) {

        if(item!=null) {
            mDefaultVIPImg.setVisibility(GONE);
            mVIPLeftDays.setVisibility(GONE);
            // These three codes are shortcut tiles rather than courses; each sets its own icon,
            // label and background and registers a fixed phrase as this tile's voice command.
            if (item.getTypeCode() == 3003
                    || item.getTypeCode() == 6001
                    || item.getTypeCode() == 6002) {

                if (item.getTypeCode() == 6001) {
                    mMoreIv.setImageResource(R.drawable.ic_myinterface_record);
                    mMoreTitle.setText(mContext.getResources().getString(R.string.myview_item_class_text2));
                    mMoreName.setText(mContext.getResources().getString(R.string.myview_item_class_text3));
                    Glide.with(mContext).load(R.drawable.bg_myinterface_news).into(mBg);
                    mMoreName.setVisibility(VISIBLE);
                    VoiceUtils.addLocalCmd(this, "全部学习记录", mContext);
                } else if (item.getTypeCode() == 3003) {
                    mMoreIv.setImageResource(R.drawable.ic_myinterface_collection);
                    mMoreTitle.setText(mContext.getResources().getString(R.string.myview_item_class_text4));
                    mMoreName.setVisibility(GONE);
                    Glide.with(mContext).load(R.drawable.bg_myinterface_news).into(mBg);
                    VoiceUtils.addLocalCmd(this, "全部收藏", mContext);
                } else {
                    mMoreIv.setImageResource(R.drawable.ic_myinterface_purchased_course);
                    mMoreTitle.setText(mContext.getResources().getString(R.string.myview_item_class_text2));
                    mMoreName.setText(mContext.getResources().getString(R.string.myclass_all_buy));
                    Glide.with(mContext).load(R.drawable.bg_myinterface_version).into(mBg);
                    mMoreName.setVisibility(VISIBLE);
                    VoiceUtils.addLocalCmd(this, "全部已购课程", mContext);
                }
                // Shortcut tiles show only the "more" block, so the progress row, title and expiry
                // row are hidden.
                mClassNumLayout.setVisibility(GONE);
                mTitleName.setVisibility(GONE);
                mExpirationDateRl.setVisibility(GONE);
                mMorelayout.setVisibility(VISIBLE);
            } else {
                mTitleName.setVisibility(VISIBLE);
                mTitleName.setText("");

                // With no current lesson, no progress is shown. The expiry row appears only when
                // the expiration date is positive.
                if (item.getCurrentClass() <= 0) {
                    if (item.getExpirationDate() > 0){
                        mExpirationTv.setText(getResources().getString(R.string.bought_valid_date) + JhxDateUtils.long2Date_YMD(item.getExpirationDate()));
                        mExpirationTv.setVisibility(VISIBLE);
                        mExpirationDateRl.setVisibility(VISIBLE);
                    }else {
                        mExpirationDateRl.setVisibility(GONE);
                    }
                    mClassNumLayout.setVisibility(GONE);
                    mMorelayout.setVisibility(GONE);
                }else {
                    // Fills the format string with the current and total lesson counts, for
                    // example 3 and 10.
                    mClassNum.setText(String.format(getResources().getString(R.string.myview_item_class_text1), item.getCurrentClass(), item.getTotalClass()));
                    mClassTime.setText(item.getStringTime());

                    // The cast to float comes before the division, so 30 / 120 gives 0.25 rather
                    // than the 0 that integer division would give.
                    float mPercentage = (float)item.getCurrentClassTime() / item.getCurrentClassTotalTime();
                    mSeekBar.init(R.color.color_01B8A6, mPercentage);

                    mClassNumLayout.setVisibility(VISIBLE);
                    mMorelayout.setVisibility(GONE);
                    mExpirationDateRl.setVisibility(GONE);
                }
                // Here the title line shows the validity date, when there is one, instead of the course title.
                if (item.getTypeCode() == 99001) {
                    // Without a positive expiration date, the code falls to the else branch, which
                    // shows the plain title and the local VIP image.
                    if (item.getExpirationDate() > 0){
                        long endTime = item.getExpirationDate();
                        mTitleName.setText(getResources().getString(R.string.bought_valid_date) + JhxDateUtils.long2Date_YMD(endTime));
                        // A non-empty background URL is loaded with the local VIP image as its
                        // error fallback, and the default VIP overlay stays hidden. An empty URL
                        // shows the local image and the overlay.
                        if (!TextUtils.isEmpty(item.getBgUrl())) {
                            mDefaultVIPImg.setVisibility(GONE);
                            Glide.with(mContext).load(item.getBgUrl()).error(R.drawable.bg_myinterface_vip).into(mBg);
                        } else {
                            mDefaultVIPImg.setVisibility(VISIBLE);
                            Glide.with(mContext).load(R.drawable.bg_myinterface_vip).into(mBg);
                        }
                        long netTime = JniUtils.getNetNowMillSecondTime();
                        // 剩余天数,不足一天按一天显示
                        double left_days = (endTime-(netTime/1000.0))/(3600.0 * 24);
                        int lefts;
                        // Example: a left_days of 0.3 or any negative value shows 1, and 2.2 is
                        // rounded up by ceil to 3.
                        if (left_days < 1) {
                            lefts = 1;
                        } else {
                            lefts = (int) Math.ceil(left_days);
                        }
                        // The count is wrapped in two big tags, so the number renders larger than
                        // the words around it in the badge.
                        Spanned vipDays = Html.fromHtml("<font color='#a7B3706'>剩余</font><font color='#a7B3706'><big><big>" + lefts + "</big></big></font><font color='#a7B3706'>天</font>");
                        mVIPLeftDays.setVisibility(VISIBLE);
                        mVIPLeftDays.setText(vipDays);
                        // The validity date now sits in the title line, so the separate expiry
                        // text is hidden.
                        mExpirationTv.setVisibility(GONE);
                    } else {
                        mTitleName.setText(item.getTitle());
                        mDefaultVIPImg.setVisibility(VISIBLE);
                        Glide.with(mContext).load(R.drawable.bg_myinterface_vip).into(mBg);
                    }
                }else if (item.getTypeCode() == 1008) {
                    // Type 1008 always uses a bundled VIP image and never loads a remote
                    // background.
                    mTitleName.setText(item.getTitle());
                    Glide.with(mContext).load(R.drawable.ic_myinterface_vip_default).into(mBg);
                } else{
                    mTitleName.setText(item.getTitle());
                    // All other course types load their remote background with default_netwoeking
                    // passed for both drawable arguments.
                    BaseApplication.loadImage(getContext(), mBg, item.getBgUrl(),
                            R.drawable.default_netwoeking, R.drawable.default_netwoeking);
                }
                // Every course tile registers its own title as a local voice command on this view.
                VoiceUtils.addLocalCmd(CardClassView.this, item.getTitle(), mContext);
            }
        }
    }
}
