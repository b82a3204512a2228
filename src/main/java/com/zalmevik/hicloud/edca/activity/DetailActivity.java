package com.zalmevik.hicloud.edca.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.specfic.TopicActivity;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.PlayFinishEvent;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.GetDeviceConfig;
import com.zalmevik.hicloud.edca.util.HistoryUtil;
import com.zalmevik.hicloud.edca.util.JhxDateUtils;
import com.zalmevik.hicloud.edca.util.PayUtils;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VideoUtils;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.BuyDialogView;
import com.zalmevik.hicloud.edca.view.recyclerview.HorLayoutManager;
import com.zalmevik.hicloud.edca.view.recyclerview.HorRecyclerView;
import com.zalmevik.sdk.domain.DetailsPage;
import com.zalmevik.sdk.domain.Fee_detail;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.OrderCheckedBean;
import com.zalmevik.sdk.domain.PlayHistory;
import com.zalmevik.sdk.domain.Play_ways;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.domain.Videos;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.DbManager;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.zalmevik.tvui.utils.Blur;
import com.zalmevik.tvui.utils.Consts;
import com.zalmevik.tvui.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONException;

/**
 * Acts as the click and focus listener for every top-row button, so onClick and onFocusChange
 * switch on the view id; the related-row items use their own holder listeners instead.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener {
    /**
     * Focus events fed to dealFocusChange: the Button values come from this activity's
     * onFocusChange and the Item values from ItemViewHolder, and NoneGot doubles as the idle state
     * between a lost and a gained event.
     */
    public enum Focus {
        NoneGot,//注意，本功能没有NoneLost事件的捕获
        ButtonLost,
        ButtonGot,
        ItemLost,
        ItemGot
    }

    /**
     * Id of the episode whose play history is read or which is about to play; initPlayButton sets
     * it from the most recent history entry and the playMore* methods set it to the chosen
     * episode.
     */
    public String mCurVideoId;
    private final String TAG = "DetailActivity";
    private ImageView mFocusImageView;
    private ImageView mThumbnailStroke;
    /**
     * Counts paid-list refreshes made by mTask after a payment; onActivityResult resets it to 0
     * before the first post, and mTask stops retrying once it reaches 2.
     */
    private int refreshPaidDataTimes = 0;
    final String sourceTag = "DetailActivity";

    private ImageView mBackgroungImage;
    private TextView mTitleView;
    private Button mDisTextView;
    private FrameLayout mBuyContainer;
    private Button mBuyButton;
    private TextView mBuyDiscount;
    private TextView mSoldOut;
    private ProgressBar mProgressBar;
    private LinearLayout mProgressLayout;
    private TextView mProgressText;

    private Button mSelectClassBtn;    //选集
    private LinkedList<Play_ways> mPlayWays;

    private Button mSpecficBtn;
    private Button mPlayBtn;
    private TextView mTotalNumofCourse;
    private TextView mTotalNumofCourseWithPriceTextview;
    private TextView mPlayCountTv;
    private TextView right_bottom_available_date_tv;
    private ImageView mCouponTipIv;
    private TextView mPayTipTv, mPayTipTvWithPrice;

    /**
     * Static, so it is shared by every instance of this activity; onDestroy removes mTask from it
     * so a pending retry does not run against a finished page.
     */
    private static Handler mHandler = new Handler();
    /**
     * Retries the paid-list refresh after a payment that the local list does not yet show as paid.
     * Trace: onActivityResult posts it at 2000 ms; the first callback makes the count 1 and, if
     * still unpaid, reposts after 1 * 2000 ms; the second callback makes it 2 and either redraws
     * or logs that the maximum was reached.
     */
    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            RefreshPaidListUits.getInstance(DetailActivity.this)
                    .getPaidList(new RefreshPaidListUits.AfterFreshPaidListener() {
                        @Override
                        public void afterFreshPaidListener() {
                            VodLog.i(TAG, "RefreshPaidListUits.AfterFreshPaidListener");
                            refreshPaidDataTimes++;
                            // A positive result goes through refreshView, which redraws only if
                            // the shared paid-list timestamp is newer than paidListTime.
                            if (RefreshPaidListUits.isPaid(mDetailsResult.getId(), mDetailsResult.getVip_id())) {
                                VodLog.i(TAG, "mTask --- refreshPaidDataTimes = " + refreshPaidDataTimes);
                                refreshView();
                            } else if (refreshPaidDataTimes < 2) {
                                mHandler.removeCallbacks(mTask);
                                mHandler.postDelayed(mTask, refreshPaidDataTimes * 2000);
                            } else {
                                VodLog.i(TAG, "mTask --- maximum times. ");
                            }
                        }
                    });
        }
    };

    private FrameLayout mZambiaContain;
    private TextView mZambiaTv;
    private ImageView mZambiaIg;
    private ImageView mZambiaIcon;
    private Button mZambiaBtn;

    private Button mGiftButton;
    private boolean mHasGift;

    private AlertDialog mClassDialog;
    private AlertDialog mVipDialog;
    private BuyDialogView mToBuyDialog;
    private boolean isChase = false;
    private boolean isCollect = false;

    private Context mContext;
    private DbManager mDbManager;

    private Bitmap mRootBitmap;

    public DetailsPage mDetailsResult;

    private LinkedList<Videos> mVideosList;

    /**
     * Topic bundle id sent as the "id" extra to TopicActivity; it stays -1 until initTopicButton
     * picks either the bought bundle or the first one listed.
     */
    private int mVipId = -1;
    ItemAdapter mItemAdapter;
    int mSelectPos;

    /**
     * Id of the last top-row button that gained focus; D-pad up from the related row and Back with
     * the related mask shown return focus here, so it starts as the play button.
     */
    private int mLastFocusBtnId;
    /**
     * Last related item that held focus, target of D-pad down from the button row;
     * onBindViewHolder seeds it with item 0 on first entry.
     */
    private View mLastFocusItem;

    /**
     * Lets onResume skip its refresh on the resume that follows onCreate, since loading is already
     * under way then.
     */
    private boolean isFirstin;

    private LinearLayout mDetailInfoWithPrice;
    private LinearLayout mDetailInfoWithFree;
    private TextView mDetailDiscountTextView;
    private TextView mDetailPriceTextView;
    private TextView mRelateTitle;
    private LinearLayout mRelateLayout;

    private String mSourceId;
    private int mSourceType;
    private String mSourceDetail;
    private boolean mIsTopicBought;

    private String mId;
    private String mImageIconUrl;
    private String mMediaId;
    private String mCategory;
    private String[] mChildCategory;
    private String mTitle;
    private String mVideosId;
    private String summary;
    private String mStartTime;
    private String mHttp;
    private VoDHttpClient mClient = null;

    private long providerId;

    private int mTypeCode;
    private int mParentTypeCode;
    private String mCategaryTitle;
    private String mCategaryId;
    private int mPortalIndex;

    private long paidListTime;
    private boolean startTopic = false;
    LinkedList<DetailsPage.RelatedMediaEntity> mResourcesEntities;

    private boolean mIsSingle;
    private boolean mIsFree;
    private boolean mIsBought;
    private boolean mHasPrice;
    private boolean mIsTryWatch;
    private boolean mHasSpecial;
    private long mDefaultPlaySource;

    /**
     * Episode index picked on a phone and passed in the intent; -1 means none, and
     * onDetailsPageChanged plays it once and then resets it to -1.
     */
    private int mSelectedClassFromPhone;
    private int mSelectedClassPosFromPhone;
    private boolean mIsFirstIn;

    private VideoUtils mVideoUtils;

    /**
     * Registers on the bus before any loading so onPlayFinishEvent and onDetailsPageChanged can
     * receive posts; the matching unregister is in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BusProvider.getInstance().register(this);
        setContentView(R.layout.activity_play_detail);

        FrameLayout mainLayout = (FrameLayout) findViewById(R.id.main_layout_background);
        mainLayout.setBackgroundResource(BaseApplication.sMainBg);

        paidListTime = BaseApplication.paidListRefreshTime;

        mVideosList = new LinkedList<Videos>();
        mPlayWays = new LinkedList<Play_ways>();
        mClient = BaseApplication.mClient;
        mContext = this.getApplicationContext();
        mDbManager = BaseApplication.mDbManager;

        // Source fields describe how the user got here and go into the request log map; a
        // related-item click overwrites them with this page's media before reloading.
        mSourceId = getIntent().getStringExtra("source_id");
        mSourceType = getIntent().getIntExtra("source_type", 0);
        mSourceDetail = getIntent().getStringExtra("source_detail");

        mMediaId = getIntent().getStringExtra("mediaId");
        mTypeCode = getIntent().getIntExtra("typeCode", 0);

        mParentTypeCode = getIntent().getIntExtra("parentType", 0);
        // Null title and category id become empty strings because both are passed on to VideoUtils
        // when playback starts.
        mCategaryTitle = (getIntent().getStringExtra("title") != null) ? getIntent().getStringExtra("title") : "";
        mCategaryId = (getIntent().getStringExtra("categoryId") != null) ? getIntent().getStringExtra("categoryId") : "";
        mPortalIndex = getIntent().getIntExtra("mIndex", 0);
        // 0 means no vendor was given; requestData then falls back to
        // BaseApplication.VIDEOSOURCE_ID.
        mDefaultPlaySource = getIntent().getLongExtra("vendor", 0L);

        mSelectedClassFromPhone = getIntent().getIntExtra("mSelectedClassFromPhone", -1);
        mSelectedClassPosFromPhone = getIntent().getIntExtra("mSelectedClassPosFromPhone", 0);

        initEveryThingInside();
    }

    /**
     * Also called when a related item is clicked, so it must reset per-item state: the flags, the
     * cleared video and play-way lists, and a new start time, before rebinding views and
     * requesting the new media.
     */
    void initEveryThingInside() {
        mIsFirstIn = true;
        isFirstin = true;
        mVideosList.clear();
        mPlayWays.clear();
        // Milliseconds since the epoch as a string, sent as startTime with every startservice log
        // so the log entries of one visit share it.
        mStartTime = String.valueOf(System.currentTimeMillis());
        BaseApplication.startTimeDetail = mStartTime;

        initLayoutData();
        BaseApplication.pageIndex = mPortalIndex;
        BaseApplication.typeCode = mTypeCode;
        // Runs after initLayoutData because the request callbacks write to the progress views and
        // the rest of the layout.
        initLoadData();
    }

    /**
     * Clears startTopic on every return; on any resume after the first it redraws from the paid
     * list, which may have changed while a payment or topic screen was in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startTopic = false;
        if (!isFirstin && mDetailsResult != null) {
            VodLog.i(TAG, "onResume --- paidListTime = " + paidListTime
                    + ", BaseApplication.paidListRefreshTime = " + BaseApplication.paidListRefreshTime
                    + ", " + (paidListTime < BaseApplication.paidListRefreshTime));
            refreshView();
        }
        isFirstin = false;
    }

    private void refreshView(){
        // paidListTime is this page's copy of the shared refresh timestamp; with no newer refresh
        // nothing is redrawn, which keeps repeated resumes cheap.
        if (paidListTime < BaseApplication.paidListRefreshTime) {
            // initData comes first because every init* call after it reads the flags it
            // recomputes.
            initData();
            initPlayButton();
            initBuyButton();
            initTopicButton();
            initGiftButton();
            initCouponIcon();
            initPayTipView();
            initPeriodOfValidity();
            initPriceDetail();
            // Copy the timestamp only after redrawing, so the next call does nothing until the
            // paid list refreshes again.
            paidListTime = BaseApplication.paidListRefreshTime;
        }
    }

    /**
     * On low-memory devices no capture is taken and the previous value is returned, which is null
     * after onStop has recycled it; callers check for null before using it.
     */
    private Bitmap getRootBitmap() {
        if (!Utils.isLowMemoryConfiguration()) {
            mRootBitmap = Utils.getRootBitmap(this);
        }
        return mRootBitmap;
    }

    /**
     * Recycles the screen capture once the page is hidden; getRootBitmap takes a new one when a
     * dialog or the next screen needs it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (mRootBitmap != null) {
                mRootBitmap.recycle();
                mRootBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reacts only to events tagged with this page's sourceTag, which is the tag passed to
     * VideoUtils when playback starts here.
     */
    @Subscribe
    public void onPlayFinishEvent(PlayFinishEvent event) {
        if (event != null) {
            if (StringUtils.equalsIgnoreCase(sourceTag, event.getTag())) {
                // Value 1 offers a purchase for paid content; value 2 marks the play button as
                // "continue" after something was watched.
                switch (event.getValue()) {
                    case 1:
                        // 弹差价对话框
                        if (mDetailsResult.getIs_fee() != 0) {
                            // The limited-free end time is compared with the current time in
                            // seconds, so while a limited-free window is open no purchase dialog
                            // is shown.
                            if (!(mDetailsResult.getIs_limitFree() == 1 && mDetailsResult.getLimitFreeEndTime() >= System.currentTimeMillis() / 1000)) {
								/* 未购买 */
                                if (!mIsBought) {
                                    showWarningDialog();
                                }
                            }
                        }
                        break;
                    // Only the plain labels "播放" (play) and "试看" (trial) get the "继续" (continue)
                    // prefix; a label that already has it is left alone.
                    case 2:
                        String continueplay = "继续播放";
                        String continuelookon = "继续试看";
                        if ("播放".equals(mPlayBtn.getText().toString())) {
                            mPlayBtn.setText(continueplay);
                        } else if ("试看".equals(mPlayBtn.getText().toString())) {
                            mPlayBtn.setText(continuelookon);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Binds views and listeners and builds the related-row adapter and the dialogs; nothing here
     * depends on loaded data, so it runs before the request.
     */
    private void initLayoutData() {
        mProgressBar = (ProgressBar) findViewById(R.id.dataload_progress_bar);
        mProgressLayout = (LinearLayout) findViewById(R.id.data_loading_layout);
        mProgressText = (TextView) findViewById(R.id.dataload_progress_text);
        mProgressLayout.setBackgroundResource(BaseApplication.sMainBg);
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);

        mThumbnailStroke = (ImageView) this.findViewById(R.id.thumbnail_stroke);
        mFocusImageView = (ImageView) this.findViewById(R.id.focus_imageview);
        mBackgroungImage = (ImageView) this.findViewById(R.id.back_imageview);
        mBackgroungImage.setVisibility(View.GONE);
        mThumbnailStroke.setVisibility(View.GONE);

        mTitleView = (TextView) this.findViewById(R.id.title);

        mDisTextView = (Button) this.findViewById(R.id.detail);

        mBuyContainer = (FrameLayout) this.findViewById(R.id.buy_framelayout);
        mBuyContainer.setOnFocusChangeListener(this);
        mBuyContainer.setOnClickListener(this);

        mBuyDiscount = (TextView) this.findViewById(R.id.tv_buy_info);
        mBuyButton = (Button) this.findViewById(R.id.tv_btn_buy);
        mSoldOut = (TextView) this.findViewById(R.id.sold_out);
        mGiftButton = (Button) this.findViewById(R.id.gift_button);
        mGiftButton.setOnClickListener(this);
        mGiftButton.setOnFocusChangeListener(this);

        mCouponTipIv = (ImageView) this.findViewById(R.id.coupon_tip_icon);
        mPayTipTv = (TextView) this.findViewById(R.id.detail_pay_tip_tv);
        mPayTipTvWithPrice = (TextView) this.findViewById(R.id.detail_pay_tip_tv_with_price);

        mSelectClassBtn = (Button) this.findViewById(R.id.select_class_btn);
        mSelectClassBtn.setOnClickListener(this);
        mSelectClassBtn.setOnFocusChangeListener(this);

        mZambiaContain = (FrameLayout) this.findViewById(R.id.zambia_container);
        mZambiaContain.setOnClickListener(this);
        mZambiaContain.setOnFocusChangeListener(this);

        mZambiaTv = (TextView) this.findViewById(R.id.zambia_count);
        mZambiaIg = (ImageView) this.findViewById(R.id.zambia_ig);
        mZambiaBtn = (Button) this.findViewById(R.id.zambia_btn);
        mZambiaIcon = (ImageView) this.findViewById(R.id.zambia_icon);

        mPlayBtn = (Button) this.findViewById(R.id.play_button);
        mPlayBtn.setOnClickListener(this);
        mPlayBtn.setOnFocusChangeListener(this);

        mSpecficBtn = (Button) this.findViewById(R.id.specfic_btn);
        mSpecficBtn.setOnClickListener(this);
        mSpecficBtn.setOnFocusChangeListener(this);
        mRelateLayout = (LinearLayout) this.findViewById(R.id.relate_media_layout);
        mPlayCountTv = (TextView) this.findViewById(R.id.play_count_tv);
        right_bottom_available_date_tv = (TextView) this.findViewById(R.id.right_bottom_available_date_tv); // 右下角有效期标签
        right_bottom_available_date_tv.setVisibility(View.GONE);

        mDetailInfoWithFree = (LinearLayout) this.findViewById(R.id.detail_info_no_price);
        mDetailInfoWithPrice = (LinearLayout) this.findViewById(R.id.detail_info_with_price);
        mDetailDiscountTextView = (TextView) this.findViewById(R.id.detail_discount_text);
        mDetailPriceTextView = (TextView) this.findViewById(R.id.detail_price_text);
        mTotalNumofCourse = (TextView) this
                .findViewById(R.id.detail_total_course_value);
        mTotalNumofCourseWithPriceTextview = (TextView) this
                .findViewById(R.id.detail_total_course_value_with_price);


        // Wires the summary button, which stays unfocusable until showDes shortens a long summary.
        setSummaryListener();

        mRelateTitle = (TextView) this.findViewById(R.id.move_more_title);
        mRelateTitle.setText(getResources().getString(R.string.move_more));

        mResourcesEntities = new LinkedList<DetailsPage.RelatedMediaEntity>();
        mSelectPos = 0;
        mItemAdapter = new ItemAdapter();
        // Children drawing order is enabled so a focused item that scales up can be drawn over its
        // neighbours.
        HorRecyclerView mRvItems = (HorRecyclerView) this.findViewById(R.id.rv_items);
        mRvItems.setChildrenDrawingOrderEnabled(true);
        mRvItems.setHasFixedSize(true);
        mRvItems.setLayoutManager(new HorLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        mRvItems.setAdapter(mItemAdapter);

        // Default return target for D-pad up and Back until another button gains focus.
        mLastFocusBtnId = R.id.play_button;



        //低配不透明处理
        if (!GetDeviceConfig.isLowMemoryConfiguration()) {
            // On devices that are not low-memory the related-row mask gets a dark drawable;
            // dealFocusChange shows and hides that view.
            findViewById(R.id.iv_relate_media_background).setBackgroundResource(R.drawable.mask_black_detail_page);
        }

        // mToBuyDialog is the dialog showWarningDialog reuses for both the fee prompt and the
        // topic prompt.
        mToBuyDialog = new BuyDialogView(this);
        mClassDialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(R.string.fee_fail)
                .setNegativeButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                start2Buy();
                            }

                        })
                .setPositiveButton(R.string.cancel, null).setCancelable(true)
                .create();

        // Positive action opens TopicActivity for mVipId with the same extras as the topic button,
        // after logging action code 4.
        mVipDialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(Consts.BUY_DIALOAG)
                .setNegativeButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startservice(4);
                                Intent intent = new Intent(DetailActivity.this,
                                        TopicActivity.class);
                                intent.putExtra("parentType", "7002");
                                intent.putExtra("parentMsg", mId);
                                intent.putExtra("id", "" + mVipId);
                                intent.putExtra("source_id", mId);
                                intent.putExtra("source_type", 7002);
                                intent.putExtra("source_detail", "");
                                DetailActivity.this.startActivity(intent);
                            }

                        })
                .setPositiveButton(R.string.cancel, null).setCancelable(true)
                .create();
    }

    private void setSummaryListener() {
        // Not focusable at first; showDes makes it focusable only when the summary is cut and ends
        // in "查看全部" (view all).
        mDisTextView.setFocusable(false);
        mDisTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mFocusImageView.setBackgroundResource(R.drawable.gridview_item_pressed);
                // The full-screen summary opens only once the screen size is known; its background
                // is a blur of the current screen capture, if any.
                if (Utils.SCREEN_WIDTH > 0 && Utils.SCREEN_HEIGHT > 0) {
                    SummaryDialog summaryDialog = new SummaryDialog(DetailActivity.this, summary,
                            R.style.summary_dialog_fullscreen, getRootBitmap());
                    summaryDialog.show();
                }
            }
        });
        mDisTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setHoverView(v, "1");
                    mFocusImageView.setVisibility(View.VISIBLE);
                    ((TextView) v).setTextColor(mContext.getResources().getColor(
                            R.color.set_color));
                    mFocusImageView.setBackgroundResource(R.drawable.gridview_item_focused);
                } else {
                    mFocusImageView.setVisibility(View.GONE);
                    ((TextView) v).setTextColor(mContext.getResources().getColor(
                            R.color.set_color_seven));
                }
            }

        });
    }

    /**
     * Places a highlight over view v: type "1" sizes the focus frame around it, type "2" moves the
     * vote icon onto it for the vote animation.
     */
    private void setHoverView(View v, String type) {
        VodLog.i(TAG, "$$$$$$v=" + v);
        int[] locations = new int[2];
        v.getLocationInWindow(locations);

        if ("1".endsWith(type)) {
            // The frame is 40 px larger than the view and offset 21 px up and left; a 200 x 80
            // view at (100, 50) gets a 240 x 120 frame at (79, 29).
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                    v.getWidth() + 40, v.getHeight() + 40);
            params1.leftMargin = locations[0] - 21;
            params1.topMargin = locations[1] - 21;
            mFocusImageView.setLayoutParams(params1);
        } else if ("2".endsWith(type)) {
            // Reuses the icon's own layout params and only moves it to the vote image's window
            // position, keeping its size.
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mZambiaIcon.getLayoutParams();
            params2.leftMargin = locations[0];
            params2.topMargin = locations[1];
            mZambiaIcon.setVisibility(View.VISIBLE);
            mZambiaIcon.setLayoutParams(params2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_button:
                // A single item plays its first play way directly; a series plays the episode
                // chosen by the most recent history entry.
                if (mIsSingle) {
                    playSingleVideos();
                } else {
                    if (mId != null && mVideosList != null) {
                        playMoreVideos(HistoryUtil.getRecentHistory(mId, mVideosList));
                    }
                }
                break;
            case R.id.select_class_btn:
                if (mVideosList != null && Utils.SCREEN_WIDTH > 0 && Utils.SCREEN_HEIGHT > 0) {
                    ((BaseApplication) getApplication()).mVideosList = mVideosList;
                    // The episode list is handed over through a field on the application object
                    // rather than the intent.
                    Intent intent = new Intent(this, SetListActivity.class);
                    Bundle b = new Bundle();
                    b.putString("id", mId);
                    b.putString("title", mDetailsResult.getTitle());
                    b.putBoolean("is_paid", !mIsTryWatch);
                    b.putBoolean("is_free", mIsFree);
                    b.putBoolean("isTry", mIsTryWatch);
                    // priceState tells the episode list how the item is sold: 0 when it has fee
                    // details, 1 when it is sold only through topic bundles, 2 when neither
                    // applies.
                    int priceState = 0;
                    if (mDetailsResult != null && mDetailsResult.getFee_detail() != null && mDetailsResult.getFee_detail().size() > 0) {
                        priceState = 0;
                    } else if (mDetailsResult != null && mDetailsResult.getVip_id() != null && mDetailsResult.getVip_id().length > 0) {
                        priceState = 1;
                    } else {
                        priceState = 2;
                    }
                    b.putInt("priceState", priceState);
                    // getRootBitmap refreshes mRootBitmap, which is then put in the bundle; on
                    // low-memory devices it may be null and is then left out.
                    if (getRootBitmap() != null) {
                        b.putParcelable("bitmap", mRootBitmap);
                    }
                    intent.putExtras(b);
                    // Request code 4; onActivityResult reads the "watched" flag and result codes 1
                    // to 3 from this screen.
                    startActivityForResult(intent, 4);
                }
                break;
            case R.id.buy_framelayout:
                start2Buy();
                break;
            case R.id.specfic_btn:
                startservice(4);

                startTopic = true;
                // Pending requests are cancelled before leaving for the topic screen, so late
                // responses do not update this page.
                if (mClient != null) {
                    VodLog.d("cancel all request when click topic.");
                    mClient.cancelAll();
                }

                // NEW_TASK with CLEAR_TOP reuses an existing TopicActivity in the task instead of
                // stacking another one.
                Intent intent = new Intent(this, TopicActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("parentType", "7002");
                intent.putExtra("parentMsg", mId);
                intent.putExtra("id", "" + mVipId);
                intent.putExtra("source_id", mId);
                intent.putExtra("source_type", 7002);
                intent.putExtra("source_detail", "");

                startActivity(intent);
                break;

            case R.id.gift_button:
                String giftPosterUrl = null;
                // The gift poster URL may stay null when the page has no gifts; GiftDetailActivity
                // gets whatever is found.
                if (mDetailsResult.getGifts() != null) {
                    giftPosterUrl = mDetailsResult.getGifts().getGift_pic();
                }
                VodLog.i(TAG, "giftUrl=" + giftPosterUrl);

                Intent giftDetail = new Intent(this, GiftDetailActivity.class);
                giftDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                giftDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                giftDetail.putExtra("giftPicUrl", giftPosterUrl);
                startActivity(giftDetail);
                break;

            case R.id.zambia_container:
                // Votes are recorded in the local database, so each device can vote once per media
                // id; a second click only shows a toast.
                if (mDbManager.isVoted(mMediaId)) {
                    Toast.makeText(this, "已点过赞", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The count shown is bumped locally at once, before the server call, and both the
                // local record and the server vote are sent here.
                mZambiaTv.setText("" + ++mVoteCount);
                mDbManager.vote(mMediaId);
                mClient.voteMedia(mMediaId);
                Uploadlog.uploadMediaVote(this, mMediaId);

                Animation animation = AnimationUtils.loadAnimation(this, R.anim.zambia_up_out);
                setHoverView(mZambiaIg, "2");
                // Hides the floating icon after 1 s, once the upward animation started below has
                // had time to run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mZambiaIcon.setVisibility(View.GONE);

                    }
                }, 1000);
                mZambiaIcon.startAnimation(animation);

                break;

            default:
                break;
        }
    }

    /**
     * Opens the payment screen for this item; an empty fee list means it cannot be bought here, so
     * a sold-out toast is shown and nothing starts.
     */
    protected void start2Buy() {
        startservice(3);
        Intent intent = new Intent(this, DetailPayActivity.class);
        Bundle bundle = new Bundle();

        if (mDetailsResult != null) {
            if (mDetailsResult.getFee_detail() == null
                    || mDetailsResult.getFee_detail().size() <= 0) {
                Toast.makeText(mContext, R.string.sold_out, Toast.LENGTH_SHORT).show();
                return;
            }
            bundle.putString("source_id", mDetailsResult.getId());
            // 9009 marks the payment screen as opened from a detail page; the resource type "0"
            // matches the "0" used for the order check.
            bundle.putInt("source_type", 9009);
            bundle.putString("source_detail", "");

            bundle.putString("resourceid", mDetailsResult.getId());
            bundle.putString("resourcetype", "0");

            bundle.putString("category", mDetailsResult.getCategory());
            bundle.putString("title", mDetailsResult.getTitle());
            bundle.putString("summary", mDetailsResult.getSummary());
            // Fee options travel as a JSON string because the list is not put into the bundle as
            // objects.
            bundle.putString("fee_detail", new Gson().toJson(mDetailsResult.getFee_detail()));
            bundle.putInt("vip_id", mVipId);
            bundle.putBoolean("has_gift", mHasGift);
            if (mDetailsResult.getGifts() != null) {
                VodLog.i(TAG, "gift_amount=" + mDetailsResult.getGifts().getGift_amount());
                bundle.putInt("gift_amount", mDetailsResult.getGifts().getGift_amount());
            } else {
                bundle.putInt("gift_amount", 0);
            }
        }

        // The screen capture is attached only when the screen size is known; a low-memory device
        // may still add a null bitmap.
        if (Utils.SCREEN_WIDTH > 0 && Utils.SCREEN_HEIGHT > 0) {
            bundle.putParcelable("bitmap", getRootBitmap());
        }
        intent.putExtras(bundle);

        // Request code 1: a RESULT_OK from the payment screen sends onActivityResult into
        // refreshView or the mTask retry loop.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
    }

    /**
     * Entry point for a loaded page, reached from requestData, from checkOrderStatus or from the
     * bus; a missing page or a missing title shows the no-data text instead of the layout.
     */
    @Subscribe
    public void onDetailsPageChanged(DetailsPage result) {
        VodLog.d(result);

        if (result != null) {
            mDetailsResult = result;
            if (result.getTitle() == null) {
                mProgressBar.setVisibility(View.GONE);
                mProgressText.setText(R.string.no_data);
            } else {
                // Flags first: initMainView and the button setup below it read mIsSingle, mIsFree,
                // mIsBought and the rest.
                initData();
                BaseApplication.mPayType = "" + mDetailsResult.getIs_fee();

                if (result.getVideos() != null) {
                    mVideosList.clear();
                    // The episode list is replaced, not appended, because a related-item click
                    // reloads this activity with another media item.
                    Collections.addAll(mVideosList, result.getVideos());
                }

                if (result.getRelated_medias() != null) {
                    mResourcesEntities.clear();
                    mResourcesEntities.addAll(result.getRelated_medias());
                    mItemAdapter.notifyDataSetChanged();
                }

                mId = result.getId();

                // The first episode's id is kept for single-item playback and play-history
                // lookups.
                if (mVideosList.size() > 0 && mVideosList.get(0) != null) {
                    mVideosId = mVideosList.get(0).getId();
                }

                // providerId comes from the first play way of the first episode; startservice
                // sends it with every log.
                if (mVideosList.size() > 0 && mVideosList.get(0) != null) {
                    if (mVideosList.get(0).getPlay_ways() != null) {
                        if (mVideosList.get(0).getPlay_ways().length > 0) {
                            providerId = mVideosList.get(0).getPlay_ways()[0].getId();
                        }
                    }
                }
                initMainView(result);
                if (mVideosList.size() < 0) {
                    mProgressBar.setVisibility(View.GONE);
                    mProgressText.setText(R.string.no_data);
                }
                // The shared play-history record is created on first use and filled with this
                // item, so playback can save progress against it.
                if (BaseApplication.mPlayHistory == null) {
                    BaseApplication.mPlayHistory = new PlayHistory();
                }

                BaseApplication.mPlayHistory.setProgram_id(mId);
                BaseApplication.mPlayHistory.setmImageIconUrl(mImageIconUrl);
                BaseApplication.mPlayHistory.setTitle(mTitle);
                BaseApplication.mPlayHistory.setIs_fee(mDetailsResult.getIs_fee());

                // A phone-selected episode starts as soon as the page is ready, then is cleared so
                // a reload does not start it again.
                if (mSelectedClassFromPhone >= 0) {
                    playMoreVideosFromPhone(mSelectedClassFromPhone);
                    mSelectedClassFromPhone = -1;
                    mSelectedClassPosFromPhone = 0;
                }
            }
        } else {
            mProgressBar.setVisibility(View.GONE);
            mProgressText.setText(R.string.no_data);
        }
    }

    /**
     * Vote count shown on the vote button; onClick raises it locally after a successful vote.
     */
    private int mVoteCount;

    /**
     * Recomputes the item flags from mDetailsResult and the paid list; mIsTryWatch holds only for
     * an unbought paid series, which is what turns the play label into "试看" (trial).
     */
    private void initData() {
        if (mDetailsResult != null) {
            mHasSpecial = mDetailsResult.getVip_id() != null && mDetailsResult.getVip_id().length > 0;
            mHasPrice = mDetailsResult.getFee_detail() != null && mDetailsResult.getFee_detail().size() > 0;
            mIsSingle = mDetailsResult.getIs_series() == 0;//0表示单片！！！
            mIsFree = 1 != mDetailsResult.getIs_fee();
            // Index of the first listed topic bundle found in the paid list, or a negative value
            // when none is paid.
            mIsTopicBought = RefreshPaidListUits.getPaidVipIndex(mDetailsResult.getVip_id()) >= 0;

            // An order found by checkOrderStatus counts as bought even when the paid list does not
            // yet contain the item.
            mIsBought = mIsOrder || RefreshPaidListUits.isPaid(mDetailsResult.getId(), mDetailsResult.getVip_id());

            mIsTryWatch = !mIsSingle && !mIsFree && !mIsBought;
            mHasGift = mDetailsResult.getHas_gift() == 1;

            // mHasCoupon becomes true as soon as any fee option carries coupons; the early return
            // only ends initData, since nothing follows the loop.
            if (mHasPrice) {
                List<Fee_detail> fee_details = mDetailsResult.getFee_detail();
                for (Fee_detail fee_detail : fee_details) {
                    if (fee_detail.getCoupons() != null
                            && fee_detail.getCoupons().size() > 0) {
                        VodLog.i(TAG, "has coupon");
                        mHasCoupon = true;
                        return;
                    }
                    mHasCoupon = false;
                }
            } else {
                mHasCoupon = false;
            }
        }
    }

    /**
     * Builds the play label from two parts: "继续" (continue) when the stored progress for the
     * current episode is above 0, then "试看" (trial) or "播放" (play). A stored value of "35" gives
     * "继续播放"; a null or non-numeric value counts as 0.
     */
    void initPlayButton() {
        if (mDetailsResult != null && mVideosList!= null && mVideosList.size() > 0) {
            // HistoryUtil picks the index of the most recently watched episode, which is also the
            // one the play button starts.
            mCurVideoId = mVideosList.get(
                    HistoryUtil.getRecentHistory(mId, mVideosList)).getId();
            String percentage = BaseApplication.mDbManager
                    .getPlayHistory(mMediaId, mCurVideoId);
            Log.i(TAG, "percentage: " + percentage + " mId: " + mId
                    + " mMediaId: " + mMediaId + " mCurVideoId:" + mCurVideoId);
            StringBuilder stringBuilder = new StringBuilder();
            if (percentage != null && NumberUtils.toInt(percentage) > 0) {
                stringBuilder.append("继续");
            }
            if (mIsTryWatch) {
                stringBuilder.append("试看");
            } else {
                stringBuilder.append("播放");
            }
            mPlayBtn.setText(stringBuilder);
        }
    }

    /**
     * Only series show the episode-selection button.
     */
    void initSelectButton() {
        if (mDetailsResult != null && mDetailsResult.getIs_series() != 0) {
            mSelectClassBtn.setVisibility(View.VISIBLE);
        } else {
            mSelectClassBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Set by checkOrderStatus from the order-check response; it feeds mIsBought and suppresses
     * initPeriodOfValidity, whose label checkOrderStatus sets itself.
     */
    private boolean mIsOrder = false;

    /**
     * The buy area shows only for an unbought paid series: with fee options it shows the buy
     * button, with no options and no topic bundle it shows sold out, and with only topic bundles
     * it stays hidden so the topic button handles the purchase.
     */
    void initBuyButton() {
        if (mDetailsResult != null && !mIsSingle && !mIsFree && !mIsBought) {
            if (mHasPrice) {

                mBuyContainer.setVisibility(View.VISIBLE);
                mBuyButton.setVisibility(View.VISIBLE);
                mBuyDiscount.setVisibility(View.GONE);
                mSoldOut.setVisibility(View.GONE);

                mBuyButton.setText("立即购买");
                List<Fee_detail> fee_details = mDetailsResult.getFee_detail();
                int smallestPrice = fee_details.get(0).price.price;
                for (Fee_detail fee_detail : fee_details) {
                    if (smallestPrice > fee_detail.price.price) {
                        smallestPrice = fee_detail.price.price;
                    }
                }
            } else if (!mHasSpecial) {
                // Sold out keeps the container visible but, since the buy button is hidden, the
                // block below makes it neither focusable nor clickable.
                mBuyContainer.setVisibility(View.VISIBLE);
                mBuyButton.setVisibility(View.GONE);
                mBuyDiscount.setVisibility(View.GONE);
                mSoldOut.setVisibility(View.VISIBLE);
            } else {
                mBuyContainer.setVisibility(View.GONE);
                mBuyButton.setVisibility(View.GONE);
                mBuyDiscount.setVisibility(View.GONE);
                mSoldOut.setVisibility(View.GONE);
            }
        } else {
            mBuyContainer.setVisibility(View.GONE);
            mBuyButton.setVisibility(View.GONE);
            mBuyDiscount.setVisibility(View.GONE);
            mSoldOut.setVisibility(View.GONE);
        }
        // Focus and clicks follow the buy button's visibility, so D-pad navigation skips the
        // container when there is nothing to buy.
        if (mBuyButton.getVisibility() == View.VISIBLE) {
            mBuyContainer.setFocusable(true);
            mBuyContainer.setClickable(true);
        } else {
            mBuyContainer.setFocusable(false);
            mBuyContainer.setClickable(false);
        }
    }

    /**
     * Chooses the topic bundle and the topic button label. A bought bundle is preferred; otherwise
     * the first bundle is used, unless its first fee is 0, in which case the button is hidden and
     * nothing else runs.
     */
    void initTopicButton() {
        if (mHasSpecial) {
            int vipIndex = RefreshPaidListUits.getPaidVipIndex(mDetailsResult.getVip_id());
            VodLog.i(TAG, "vip list >> " + Arrays.toString(mDetailsResult.getVip_id()));
            if (vipIndex >= 0) {//说明vip已买
                mVipId = mDetailsResult.getVip_id()[vipIndex];
            } else {
                // A bundle with a zero fee is not offered through the topic button.
                if (mDetailsResult.getVip_fee() != null && mDetailsResult.getVip_fee().length > 0 && mDetailsResult.getVip_fee()[0].getFee() == 0) {
                    mSpecficBtn.setVisibility(View.GONE);
                    return;
                }
                mSpecficBtn.setText(R.string.buy_topic);
                mVipId = mDetailsResult.getVip_id()[0];
            }

            // Label order matters: a bought bundle wins; otherwise an item that plays without
            // buying gets the browse label, and an unpriced series gets the buy label. A priced,
            // unbought series hides it because the buy button covers that case.
            if (mIsTopicBought) {
                mSpecficBtn.setVisibility(View.VISIBLE);
                mSpecficBtn.setText("查看已购专区");
            } else if (mIsSingle || mIsFree || mIsBought) {
                mSpecficBtn.setVisibility(View.VISIBLE);
                mSpecficBtn.setText("查看优惠专区");
            } else if (!mHasPrice) {
                mSpecficBtn.setVisibility(View.VISIBLE);
                mSpecficBtn.setText("购买优惠专区");
            } else {
                mSpecficBtn.setVisibility(View.GONE);
            }
        } else {
            mSpecficBtn.setVisibility(View.GONE);
        }
    }

    private boolean mHasCoupon;

    /**
     * The gift button shows only for paid items that have a gift; clicking it opens the gift
     * poster.
     */
    private void initGiftButton() {
        if (!mIsFree && mHasGift) {
            mGiftButton.setVisibility(View.VISIBLE);
        } else {
            mGiftButton.setVisibility(View.GONE);
        }
    }

    /**
     * Needs initData first, since mHasCoupon is set there.
     */
    private void initCouponIcon() {
        if (!mIsFree && mHasCoupon) {
            mCouponTipIv.setBackgroundResource(R.drawable.give_coupon_tip);
            mCouponTipIv.setVisibility(View.VISIBLE);
        } else {
            mCouponTipIv.setVisibility(View.GONE);
        }
    }

    /**
     * Both tip texts follow the same rule as the gift button: visible only for paid items with a
     * gift.
     */
    private void initPayTipView() {
        if (!mHasGift || mIsFree) {
            mPayTipTv.setVisibility(View.GONE);
            mPayTipTvWithPrice.setVisibility(View.GONE);
        } else {
            mPayTipTv.setVisibility(View.VISIBLE);
            mPayTipTvWithPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the lower-right date label for a paid series that was not found through an order
     * check; single items always hide it.
     */
    private void initPeriodOfValidity() {
        if (!mIsOrder && !mIsFree) {
            long startTime = 0;
            long endTime = 0;

            boolean isPaid = mIsBought;
            if (mIsSingle) {
                right_bottom_available_date_tv.setVisibility(View.GONE);
            } else {
                // Dates come from the bought media record when there is one, otherwise from the
                // bought topic bundle; both stay 0 when neither is found.
                if (isPaid) {
                    MediaInfo mediaInfo = RefreshPaidListUits.getPaidMediaInfo(mDetailsResult.getId());
                    if (mediaInfo != null) {
                        startTime = mediaInfo.getStartTime();
                        endTime = mediaInfo.getEndTime();
                    } else {
                        SearchResult.VipsEntity vipsEntity = RefreshPaidListUits.getPaidVipInfo(mDetailsResult.getVip_id());
                        if (vipsEntity != null) {
                            startTime = vipsEntity.getStartTime();
                            endTime = vipsEntity.getEndTime();
                        }
                    }
                }

                // is_fee 0 hides the label; for paid items it shows the validity end when bought,
                // or else the limited-free or discount end date. A paid item with neither flag
                // becomes visible with whatever text it already had until the next block decides.
                if (mDetailsResult.getIs_fee() == 0) {
                    right_bottom_available_date_tv.setVisibility(View.GONE);
                } else {
                    if (mDetailsResult.getIs_limitFree() == 1) {
                        if (isPaid) {
                            right_bottom_available_date_tv.setText("有效期至" + JhxDateUtils.long2Date_YMD(endTime));
                        } else {
                            right_bottom_available_date_tv.setText("限免至"
                                    + JhxDateUtils.long2Date_YMD(mDetailsResult.getLimitFreeEndTime()));
                        }
                    } else if (mDetailsResult.getIs_discount() == 1) {
                        if (isPaid) {
                            right_bottom_available_date_tv.setText("有效期至" + JhxDateUtils.long2Date_YMD(endTime));
                        } else {
                            right_bottom_available_date_tv.setText("打折至"
                                    + JhxDateUtils.long2Date_YMD(mDetailsResult.getFee_detail()
                                    .get(0).discount.endTime));
                        }
                    }
                    right_bottom_available_date_tv.setVisibility(View.VISIBLE);
                }

                // Plain paid item, neither discounted nor limited-free: show the validity end only
                // when bought, otherwise hide the label.
                if (mDetailsResult.getIs_fee() == 1 && mDetailsResult.getIs_discount() == 0 && mDetailsResult.getIs_limitFree() == 0) {
                    if (isPaid) {
                        right_bottom_available_date_tv.setText("有效期至" + JhxDateUtils.long2Date_YMD(endTime));
                        right_bottom_available_date_tv.setVisibility(View.VISIBLE);
                    } else {
                        right_bottom_available_date_tv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Called only from refreshView; it always switches back to the no-price info block.
     */
    private void initPriceDetail() {
        VodLog.i("===initPriceDetail===");

        mDetailInfoWithPrice.setVisibility(View.GONE);
        mDetailInfoWithFree.setVisibility(View.VISIBLE);
    }

    /**
     * Request code 1 is the payment screen and 4 the episode list; request code 0 starts a
     * purchase on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode: " + requestCode + "  resultCode: " + resultCode);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    start2Buy();
                }
                break;
            // After a successful payment the local paid list may not list the item yet; if so,
            // mTask polls it up to two more times.
            case 1:
                if (resultCode == RESULT_OK) {
                    boolean ispaid = RefreshPaidListUits.isPaid(mDetailsResult.getId(), mDetailsResult.getVip_id());
                    VodLog.i(TAG, "pay success and refresh view. --- ispaid = " + ispaid);
                    if (ispaid) {
                        refreshView();
                    } else {
                        refreshPaidDataTimes = 0;
                        mHandler.removeCallbacks(mTask);
                        mHandler.postDelayed(mTask, 2000);
                    }
                }
                break;
            // Result codes from the episode list: 1 plays the episode stored in
            // BaseApplication.selsectPosition, 2 starts a purchase, 3 opens the topic screen.
            case 4:
                if (data != null && data.getBooleanExtra("watched", false)) {
                    VodLog.e("watched");
                    if ("播放".equals(mPlayBtn.getText().toString())) {
                        mPlayBtn.setText("继续播放");
                    } else if ("试看".equals(mPlayBtn.getText().toString())) {
                        mPlayBtn.setText("继续试看");
                    }
                }


                // The "watched" update runs first, so the label is already "continue" when
                // playback starts from here.
                if (resultCode == 1 && mDetailsResult != null) {
                    playMoreVideos(BaseApplication.selsectPosition);
                } else if (resultCode == 2) {
                    start2Buy();
                } else if (resultCode == 3) {
                    startservice(4);
                    Intent intent = new Intent(DetailActivity.this, TopicActivity.class);
                    intent.putExtra("parentType", "7002");
                    intent.putExtra("parentMsg", mId);
                    intent.putExtra("id", "" + mVipId);
                    intent.putExtra("source_id", mId);
                    intent.putExtra("source_type", 7002);
                    intent.putExtra("source_detail", "");
                    DetailActivity.this.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reuses one purchase dialog: with fee options its OK starts start2Buy, with only topic
     * bundles its OK opens the topic screen, and with neither a sold-out toast appears. A dialog
     * that is already showing is left alone, so repeated events do not stack dialogs.
     */
    private void showWarningDialog() {
        if (mDetailsResult != null && mDetailsResult.getFee_detail() != null && mDetailsResult.getFee_detail().size() > 0) {
            Log.i(TAG, "showWarningDialog --- mClassDialog is " + (mToBuyDialog == null ? "null" : (mToBuyDialog.isShowing() ? "showing" : "hiding")));
            if (mToBuyDialog != null && !mToBuyDialog.isShowing()) {
                // The positive action is set again on every call because the same dialog also
                // serves the topic case with a different action.
                mToBuyDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mToBuyDialog.dismiss();
                        start2Buy();
                    }
                });
                mToBuyDialog.setMessageText(R.string.fee_fail);
                mToBuyDialog.show();
            }
        } else if (mDetailsResult != null && mDetailsResult.getVip_id() != null && mDetailsResult.getVip_id().length > 0) {
            // Only topic bundles are on sale, so the dialog text and action point to the topic
            // screen.
            Log.i(TAG, "showWarningDialog --- mVipDialog is " + (mToBuyDialog == null ? "null" : (mToBuyDialog.isShowing() ? "showing" : "hiding")));
            if (mToBuyDialog != null) {
                if (!mToBuyDialog.isShowing()) {
                    mToBuyDialog.setMessageText(Consts.BUY_DIALOAG);
                    mToBuyDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startservice(4);
                            Intent intent = new Intent(DetailActivity.this, TopicActivity.class);
                            intent.putExtra("parentType", "7002");
                            intent.putExtra("parentMsg", mId);
                            intent.putExtra("id", "" + mVipId);
                            intent.putExtra("source_id", mId);
                            intent.putExtra("source_type", 7002);
                            intent.putExtra("source_detail", "");
                            DetailActivity.this.startActivity(intent);
                        }
                    });
                    mToBuyDialog.show();
                }
            }
        } else {
            Toast.makeText(mContext, R.string.sold_out, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Remembers the last focused top-row button, feeds the focus state machine, and dims or
     * brightens the buy and vote texts and the vote icon.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            int id = view.getId();
            if (id == R.id.play_button
                    || id == R.id.select_class_btn
                    || id == R.id.specfic_btn
                    || id == R.id.buy_framelayout
                    || id == R.id.zambia_container
                    || id == R.id.gift_button) {
                mLastFocusBtnId = id;
            }
            dealFocusChange(Focus.ButtonGot);
        } else {
            dealFocusChange(Focus.ButtonLost);
        }
        // ARGB white with more opacity for focus and less without it.
        int color = b ? 0xdaffffff : 0x81ffffff;
        switch (view.getId()) {
            case R.id.buy_framelayout:
                mBuyDiscount.setTextColor(color);
                mBuyButton.setTextColor(color);
                break;
            case R.id.zambia_container:
                mZambiaTv.setTextColor(color);
                mZambiaIg.setImageResource(b ? R.drawable.ic_zambia_focus : R.drawable.ic_zambia_normal);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the detail page. A result without error goes to checkOrderStatus for an unbought
     * paid series and straight to onDetailsPageChanged otherwise; a null result or a network error
     * is reported with code 1003 and shows the failure text.
     */
    private void requestData() throws JSONException {
        String vendor = String.valueOf(mDefaultPlaySource);
        String resolutionpolicy = BaseApplication.DEFINITION_ID;
        VodLog.i(TAG, "vendor1=" + vendor);
        // An intent vendor of 0 falls back to the application's default source; a missing
        // resolution policy defaults to "2".
        if (vendor == null || vendor.isEmpty() || "0".equals(vendor)) {
            vendor = String.valueOf(BaseApplication.VIDEOSOURCE_ID);
        }
        if (resolutionpolicy == null) {
            resolutionpolicy = "2";
        }

        VodLog.i(TAG, "vendor2=" + vendor + "resolutionpolicy=" + resolutionpolicy);

        // The log map goes with the request and is copied into any error report, so errors carry
        // the same source data.
        final Map<String, String> logMap = VoDHttpClient.setLogMap(mSourceId, mSourceType, mSourceDetail, mMediaId, 7002, "");
        mClient.detailsPage(null,
                null,
                null,
                null,
                mHttp,
                mMediaId,
                String.valueOf(mTypeCode),
                vendor,
                resolutionpolicy,
                logMap,
                new ApiCallback<DetailsPage>() {

                    @Override
                    public void onResponse(DetailsPage result) {
                        // A null response shows no data and is reported like a network failure.
                        if (result == null) {
                            Map<String, String> errorMap = new HashMap<String, String>();
                            errorMap.putAll(logMap);
                            errorMap.put("ActionType", "0");
                            errorMap.put("ExceptionCode", String.valueOf(1003));
                            errorMap.put("ExceptionMsg", "response is null.");
                            BaseApplication.mClient.uploadInfo(DetailActivity.this, errorMap, true, null);

                            mProgressBar.setVisibility(View.GONE);
                            mProgressText.setText(R.string.no_data);
                        } else if (StringUtils.isNotEmpty(result.error)) {
                            // Server error codes "1" to "4" pick a specific message; any other
                            // non-empty error shows the generic no-data text.
                            int message = R.string.no_data;
                            if(StringUtils.equals(result.error, "1")) {
                                message = R.string.course_dbnodata_tip;
                            } else if(StringUtils.equals(result.error, "2")) {
                                message = R.string.course_offline_tip;
                            } else if(StringUtils.equals(result.error, "3")) {
                                message = R.string.course_cannotplay_tip;
                            } else if(StringUtils.equals(result.error, "4")) {
                                message = R.string.course_solrnodata_tip;
                            }

                            mProgressBar.setVisibility(View.GONE);
                            mProgressText.setText(message);
                        } else {
                            if (result.getIs_series() != 0 && 1 == result.getIs_fee() &&
                                    !RefreshPaidListUits.isPaid(result.getId(), result.getVip_id())) {
                                SharedPreferences sp = PreferenceManager
                                        .getDefaultSharedPreferences(DetailActivity.this);
                                // needUpdatePaidList is true only when neither the all-free nor
                                // the super-account flag is set and a phone-selected episode is
                                // pending, so the paid list is refreshed before that episode
                                // plays.
                                if (sp.getInt(Constants.init_all_free_satus, 0) == 1
                                        || sp.getInt(Constants.init_super_account_flag, 0) == 1) {
                                    checkOrderStatus(result, false);
                                } else if (mSelectedClassFromPhone >= 0) {
                                    checkOrderStatus(result, true);
                                } else {
                                    checkOrderStatus(result, false);
                                }
                            } else {
                                onDetailsPageChanged(result);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError result) {
                        VodLog.e(TAG, "VolleyError:result=" + result);
                        mProgressBar.setVisibility(View.GONE);
                        mProgressText.setText(R.string.data_load_failed);
                        Map<String, String> errorMap = new HashMap<String, String>();
                        errorMap.putAll(logMap);
                        errorMap.put("ActionType", "0");
                        errorMap.put("ExceptionCode", String.valueOf(1003));
                        errorMap.put("ExceptionMsg", result.getMessage());
                        BaseApplication.mClient.uploadInfo(DetailActivity.this, errorMap, true, null);
                    }
                });
    }

    /**
     * Joins the child categories with " | " and falls back to the main category; ["a", "b", "c"]
     * gives "a | b | c".
     */
    private String setMoveCategory() {
        String category = null;
        if (mChildCategory != null) {
            for (int i = 0; i < mChildCategory.length; i++) {
                if (i == 0) {
                    String result = mChildCategory[i];
                    if (result != null && result.length() > 0) {
                        category = result;
                    }
                } else {
                    category = category + " | " + mChildCategory[i];
                }
            }
        }
        if (category == null && mCategory != null) {
            category = mCategory;
        }
        return category;
    }

    private String subString(String content, String reg) {
        String s = null;
        String result = null;
        if (content != null && content.length() > 0) {
            String[] temp = content.split(reg);
            if (temp != null && temp.length > 0) {
                for (int i = 0; i < temp.length; i++) {
                    if (i == 0) {
                        result = result + temp[i];
                    } else {
                        result = result + "  |  " + temp[i];
                    }
                }
                s = result;
            }
        }
        return s;
    }

    /**
     * Fills the layout from the page: texts, price block, episode count, play and vote counts,
     * summary and background image, then sets up every button. It needs initData to have run,
     * because the price block and the button setup read its flags.
     */
    private void initMainView(DetailsPage result) {
        mProgressLayout.setVisibility(View.GONE);

        summary = result.getSummary();
        mChildCategory = result.getChild_category();
        mTitle = result.getTitle();
        mCategory = result.getCategory();

        // The poster URL is preferred and the icon URL is used only when the poster URL is empty.
        mImageIconUrl = StringUtils.isEmpty(result.getImage_post_url()) ? result.getImage_icon_url() : result.getImage_post_url();

        // The price block shows only for an unbought paid series that has fee options; every other
        // case shows the plain info block.
        if (!mIsSingle && mHasPrice && !mIsBought && !mIsFree) {
            mDetailInfoWithPrice.setVisibility(View.VISIBLE);
            mDetailInfoWithFree.setVisibility(View.GONE);

            List<Fee_detail> fee_details = mDetailsResult.getFee_detail();
            // The first loop picks the option with the lowest floor price and takes its price,
            // discount price and description.
            int smallestPrice = fee_details.get(0).price.price;
            int discount = fee_details.get(0).discount.discountPrice;
            String desc = fee_details.get(0).price.desc;
            int floorPrice = fee_details.get(0).getFloorPrice();
            for (Fee_detail fee_detail : fee_details) {
                if (floorPrice > fee_detail.getFloorPrice()) {
                    floorPrice = fee_detail.getFloorPrice();
                    smallestPrice = fee_detail.price.price;
                    discount = fee_detail.discount.discountPrice;
                    desc = fee_detail.price.desc;
                }
            }
            // The second loop lets any undiscounted option whose price is below that floor price
            // replace the choice; a discount price of 0 means the option has no discount.
            for (Fee_detail fee_detail : fee_details) {
                if (fee_detail.discount.discountPrice == 0
                        && floorPrice > fee_detail.price.price) {
                    smallestPrice = fee_detail.price.price;
                    discount = fee_detail.discount.discountPrice;
                    desc = fee_detail.price.desc;
                }
            }
            // With no discount, a zero price or no description, only the plain price is shown;
            // otherwise the discounted price is shown large with the regular price struck through
            // beside it.
            if (smallestPrice == 0 || desc == null || discount == 0) {
                String price_temp = "￥" + PayUtils.formatMoneyNoChineseWord(smallestPrice) + "元/" + desc;
                int index_temp = price_temp.indexOf("元");
                // The larger size covers the characters from index 1, just after "￥", up to the
                // first "元", so only the amount is enlarged.
                SpannableString mSpannableString = new SpannableString(price_temp);
                mSpannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.custom_sp_42px)),
                        1, index_temp, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDetailPriceTextView.setText(mSpannableString);
            } else {
                String discount_temp = "￥" + PayUtils.formatMoneyNoChineseWord(discount) + "元/" + desc;
                int index = discount_temp.indexOf("元");
                SpannableString mSpannableString = new SpannableString(discount_temp);
                mSpannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.custom_sp_42px)), 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDetailDiscountTextView.setVisibility(View.VISIBLE);
                mDetailDiscountTextView.setText(mSpannableString);
                // The struck-through regular price is set only in this branch; the flag is applied
                // to the view's paint.
                mDetailPriceTextView.setText("￥" + PayUtils.formatMoneyNoChineseWord(smallestPrice) + "元/" + desc);
                //添加中划线
                mDetailPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            mDetailInfoWithFree.setVisibility(View.VISIBLE);
            mDetailInfoWithPrice.setVisibility(View.GONE);
        }
        if (result.getVideos() != null) {
            // With 12 of 20 episodes out this reads "共20集，已更新至12集" (20 in total, updated to 12);
            // when all are out, or more than the total, it shows only "共N集".
            String msg = result.getVideos().length >= result.getTotal() ?
                    "共" + result.getVideos().length + "集" :
                    "共" + result.getTotal() + "集，已更新至" + result.getVideos().length + "集";
            mTotalNumofCourseWithPriceTextview.setText(msg);
            mTotalNumofCourse.setText(msg);
        }

        // Counts under 100 show as they are; up to 10000 in thousands (千), above in ten-thousands
        // (万), with one decimal place and a trailing ".0" dropped.
        int time = result.getPlayCount();
        String playTimes;
        if (time < 100) {
            playTimes = time + "";
        } else if (time <= 10000) {
            // time / 100 is integer division before rounding: 1234 gives 12, then 1.2, so "1.2千";
            // 2000 gives 2.0, so "2千"; 567 gives 0.5, so "0.5千".
            playTimes = "" + ((double) (Math.round(time / 100))) / 10;
            if (playTimes.substring(playTimes.indexOf(".") + 1).equals("0")) {
                playTimes = playTimes.substring(0, playTimes.indexOf("."));
            }
            playTimes = playTimes + "千";
        } else {
            // Same for ten-thousands: 123456 gives 123, then 12.3, so "12.3万"; 50000 gives 5.0, so
            // "5万".
            playTimes = "" + ((double) (Math.round(time / 1000))) / 10;
            if (playTimes.substring(playTimes.indexOf(".") + 1).equals("0")) {
                playTimes = playTimes.substring(0, playTimes.indexOf("."));
            }
            playTimes = playTimes + "万";
        }

        // The count is wrapped in two nested big tags so it stands out between "观看" (watched) and
        // "次" (times).
        mPlayCountTv.setText(Html.fromHtml("观看<big><big>" + playTimes + "</big></big>次"));
        mZambiaTv.setText("" + result.getVoteCount());
        ((TextView) findViewById(R.id.detail_line_value)).setText(
                PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.init_phone_desc, "400-000-0000"));
        ((TextView) findViewById(R.id.detail_line_value_with_price)).setText(
                PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.init_phone_desc, "400-000-0000"));

        // mVoteCount is kept so a later vote click can raise the shown number without reloading.
        mVoteCount = result.getVoteCount();
        mZambiaTv.setText("" + mVoteCount);

        if (StringUtils.isEmpty(summary)) {
            mDisTextView.setText(R.string.no_content);
        } else {
            showDes(summary, mDisTextView);
        }
        mThumbnailStroke.setVisibility(View.VISIBLE);
        mBackgroungImage.setVisibility(View.VISIBLE);
        mTitleView.setText(mTitle);

        if (StringUtils.isNotEmpty(mImageIconUrl)) {
            BaseApplication.loadImage(this, mBackgroungImage, mImageIconUrl,
                    R.drawable.networkimage_default, R.drawable.networkimage_error);
        }

        // Stores the most recently watched episode index, which the episode list and its result
        // code 1 read from the application object.
        BaseApplication.selsectPosition = HistoryUtil.getRecentHistory(mId, mVideosList);

        // The same button setup as refreshView except for initPriceDetail, since the price block
        // was set above.
        initPlayButton();
        initSelectButton();
        initBuyButton();
        initTopicButton();
        initGiftButton();
        initCouponIcon();
        initPayTipView();
        initPeriodOfValidity();

    }

    /**
     * 显示简介，超过两行时截断并附加“查看全部”
     *
     * @param text
     * @param tv
     */
    private void showDes(String text, Button tv) {
        if (!TextUtils.isEmpty(text)) {
            // Every kind of line break is first replaced by a placeholder and then written back as
            // "\r\n", so the counting below only has to look for one break form.
            String LINE = "hiEnter";
            String s = StringUtils.replaceEach(text, new String[] { "\r\n",
                    "\n\r" }, new String[] { LINE, LINE });
            s = StringUtils.replaceEach(s, new String[] { "\r", "\n" },
                    new String[] { LINE, LINE });
            s = StringUtils.replaceEach(s, new String[] { LINE },
                    new String[] { "\r\n" });

            // 43 characters count as one line and two lines (86) are the limit. A break pads the
            // length up to the end of its line, so a short line counts as a full one.
            int textOneLine = 43;
            int textMax = textOneLine * 2;
            int padding = 0;
            int length = 0;
            int index = 0;
            int tempdex = 0;
            // 换行按占满整行计算长度
            while (length < textMax) {
                index = s.indexOf("\r\n", tempdex);
                if (index < 0 || index + padding > textMax) {
                    break;
                }
                // A segment shorter than one line is padded up to 43; one running into the second
                // or third line is padded up to 86 or 129.
                if (index - tempdex < textOneLine) {
                    padding += textOneLine - (index - tempdex);
                } else if (index - tempdex > textOneLine
                        && index - tempdex < textOneLine + 43) {
                    padding += textOneLine + 43 - (index - tempdex);
                } else if (index - tempdex > textOneLine + 43
                        && index - tempdex < textOneLine * 3) {
                    padding += textOneLine * 3 - (index - tempdex);
                }
                // Trace for 30 characters, a break, then 100 characters: index 30 adds padding 13,
                // length becomes 43, and the next search finds no break, so the loop ends.
                length = index + padding;
                tempdex = index + 2;
            }
            // The text is shown whole only if both the padded length and the raw length fit in 86;
            // the summary button then stays unfocusable.
            if (length <= textMax && s.length() <= textMax) {
                tv.setFocusable(false);
                tv.setText(s);
            } else {
                // Cuts to 86 minus the padding: 200 characters without breaks keep 86, and the 30
                // + break + 100 example keeps 73, before "查看全部" (view all) is appended.
                String localDes = s.substring(0, textOneLine * 2 - padding);
                tv.setText(getClickableSpan(localDes + " ... 查看全部", false));
                tv.setFocusable(true);
                // Focus goes to the play button so the now-focusable summary does not take first
                // focus.
                mPlayBtn.setFocusable(true);
                mPlayBtn.requestFocus();
            }
        }
    }

    /**
     * 给末尾四个字添加颜色和下划线
     *
     * @param srcText
     * @param hasfocus
     * @return
     */
    private SpannableString getClickableSpan(String srcText, boolean hasfocus) {
        SpannableString spanableInfo = new SpannableString(srcText);
        // Styles the last four characters, which are "查看全部" as showDes builds the text; the caller
        // passes false, so they come out white and underlined.
        int start = spanableInfo.length() - 4;
        int end = spanableInfo.length();
        if (hasfocus) {
            spanableInfo.setSpan(new ForegroundColorSpan(0xff00a9a7), start,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanableInfo.setSpan(new ForegroundColorSpan(Color.WHITE), start,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spanableInfo.setSpan(new UnderlineSpan(), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Asks the server whether an order exists for this media; whatever the answer, the page is
     * then shown through onDetailsPageChanged, so loading always continues. The "0" type matches
     * the resource type sent to the payment screen.
     */
    private void checkOrderStatus(final DetailsPage result, final boolean needUpdatePaidList) {
        mClient.checkOrder("" + mMediaId, "0", new ApiCallback<OrderCheckedBean>() {
            @Override
            public void onResponse(OrderCheckedBean response) {
                VodLog.d(response);
                // An empty success field marks a usable answer; isOrder 1 sets mIsOrder and shows
                // the order's end date in the validity label.
                if (TextUtils.isEmpty(response.success)) {
                    mIsOrder = (response.isOrder == 1);
                    if (mIsOrder) {
                        right_bottom_available_date_tv.setVisibility(View.VISIBLE);
                        right_bottom_available_date_tv.setText("有效期至" + JhxDateUtils.long2Date_YMD(response.endTime));
                    }
                }
                // Runs after mIsOrder is set, so initData counts the order as a purchase.
                onDetailsPageChanged(result);
                // The paid-list refresh starts only after the page is shown, without a listener.
                if(needUpdatePaidList){
                    RefreshPaidListUits.getInstance(DetailActivity.this)
                            .getPaidList(null);
                }
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                VodLog.i(TAG, "postOrder:VolleyError=" + arg0);
                // A failed check counts as no order, and the page is still shown.
                mIsOrder = false;
                onDetailsPageChanged(result);
            }
        });
    }

    /**
     * Unregisters from the bus and drops any pending mTask retry, since the shared handler would
     * otherwise still run it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);

        if (mHandler != null) {
            mHandler.removeCallbacks(mTask);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Any key press ends the first-entry state, so later rebinds in the related row may
            // take focus and highlight item 0.
            mIsFirstIn = false;
            // Left from the play button and right from the vote button are swallowed so focus does
            // not leave the row at its ends.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mPlayBtn.hasFocus()) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mZambiaContain.hasFocus()) {
                return true;
            } else if (mDisTextView.hasFocus() && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                return true;
            } else if ((mPlayBtn.hasFocus() || mSelectClassBtn.hasFocus()
                    || mBuyContainer.hasFocus() || mSpecficBtn.hasFocus()
                    || mZambiaContain.hasFocus() || mGiftButton.hasFocus())
                    && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && mLastFocusItem != null) {
                // D-pad down from any top-row button goes to the last focused related item instead
                // of the default focus search.
                mLastFocusItem.setFocusable(true);
                mLastFocusItem.requestFocus();
                return true;
            } else if ((mDisTextView.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                    || (findViewById(R.id.rv_items).hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
                Log.i(TAG, "mCurrentBtnId: " + mLastFocusBtnId);
                // Moving up from the related row, or down from the summary, returns to the
                // remembered button only if it is visible; otherwise default handling applies.
                if (findViewById(mLastFocusBtnId).getVisibility() == View.VISIBLE) {
                    findViewById(mLastFocusBtnId).setFocusable(true);
                    findViewById(mLastFocusBtnId).requestFocus();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // While the related-row mask is shown, Back returns focus to the buttons; only a
                // second Back logs action code 0 and finishes.
                if (findViewById(R.id.iv_relate_media_background).getVisibility() == View.VISIBLE) {
                    findViewById(mLastFocusBtnId).setFocusable(true);
                    findViewById(mLastFocusBtnId).requestFocus();
                    return true;
                } else {
                    startservice(0);
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends one page-action log; the codes used here are 0 for back, 3 for buy, 4 for the topic
     * screen and 5 for a related-item click.
     */
    protected void startservice(int isPlay) {
        HashMap<String, String> param1 = new HashMap<String, String>();
        param1.put("typeCode", String.valueOf(mTypeCode));
        param1.put("startTime", mStartTime);
        param1.put("isPlay", "" + isPlay);
        param1.put("mediaId", mMediaId);
        // A negative provider id is sent as an empty string; the default 0 is sent as "0".
        param1.put("providerId", providerId < 0 ? "" : "" + providerId);
        param1.put("entranceType", BaseApplication.mEntranceType);
        param1.put("entranceMsg", BaseApplication.mEntranceMsg);
        // isBuy is "1" only for a paid item that counts as bought, including by order check.
        if (mDetailsResult != null
                && mDetailsResult.getIs_fee() != 0 && mIsBought) {
            param1.put("isBuy", "1");
        } else {
            param1.put("isBuy", "0");
        }

        param1.put("paymentId", "");

        param1.put("resourceType", BaseApplication.mResourceType);
        param1.put("resourceMsg", BaseApplication.mResourceMsg);

        param1.put("versionno", BaseApplication.versioncode);
        param1.put("tvmodel", Build.MODEL);
        param1.put("tvtype", Build.TYPE);
        param1.put("system", "Android");

        Uploadlog.uploadUIDetailView(this, param1);
    }

    /**
     * The detail endpoint URL comes from the application's API mapping under key 1003; without
     * that entry the page shows the load-failed text and no request is made.
     */
    public void initLoadData() {

        try {
            mVideoUtils = new VideoUtils(DetailActivity.this);
            if (BaseApplication.apiMapping.get(String.valueOf(1003)) != null) {
                mHttp = BaseApplication.apiMapping.get(String.valueOf(1003)).getApi();
                VodLog.i(TAG, "http" + mHttp);
                try {
                    requestData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mProgressBar.setVisibility(View.GONE);
                mProgressText.setText(R.string.data_load_failed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last pending focus event; NoneGot means none is waiting.
     */
    Focus lastEvent = Focus.NoneGot;

    /**
     * Pairs a lost event with the following gained event to detect moves between the buttons and
     * the related row. While idle, only a lost event is recorded; the next event is compared with
     * it and the state goes back to NoneGot, whatever it was.
     */
    void dealFocusChange(Focus viewChangeType) {
        if (lastEvent == Focus.NoneGot) {
            if (viewChangeType == Focus.ButtonLost || viewChangeType == Focus.ItemLost) {
                lastEvent = viewChangeType;
            }
        } else {

            // Button to item: the related row shifts up and the dark mask appears behind it.
            if (lastEvent == Focus.ButtonLost && viewChangeType == Focus.ItemGot) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRelateLayout.getLayoutParams();
                params.topMargin = -72;
                params.bottomMargin = 100;
                mRelateLayout.setLayoutParams(params);
                findViewById(R.id.iv_relate_media_background).setVisibility(View.VISIBLE);
            } else if (lastEvent == Focus.ItemLost && viewChangeType == Focus.ButtonGot) {
                // Item to button: the row moves back down, the mask is hidden and the title drops
                // its position counter.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRelateLayout.getLayoutParams();
                params.topMargin = 36;
                params.bottomMargin = -36;
                mRelateLayout.setLayoutParams(params);
                findViewById(R.id.iv_relate_media_background).setVisibility(View.INVISIBLE);
                mRelateTitle.setText(getResources().getString(R.string.move_more));
            }
            // Item to item or button to button only resets the state, so the layout does not
            // change while moving within a row.
            lastEvent = Focus.NoneGot;
        }
    }

    /**
     * Holder for one related-media card; it feeds focus events to dealFocusChange and reloads the
     * page with the clicked item.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener {
        ImageView mIcon;
        ImageView mMark;
        TextView mDeccribe;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mMark = (ImageView) itemView.findViewById(R.id.iv_mark_card);
            mDeccribe = (TextView) itemView.findViewById(R.id.tv_desp_2);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                dealFocusChange(Focus.ItemGot);
                // Remembered as the D-pad down target from the button row.
                mLastFocusItem = view;
                // The title shows a 1-based position, for example "3/10" for the third of ten
                // items.
                mRelateTitle.setText(getResources().getString(R.string.move_more) + "   " + (getAdapterPosition() + 1) + "/" + mResourcesEntities.size());
            } else {
                dealFocusChange(Focus.ItemLost);
            }
            mDeccribe.setBackgroundColor(getResources().getColor(b ? R.color.specfic_rv_item_txt_back_focused : R.color.specfic_rv_item_txt_back_normal));
            mDeccribe.setTextColor(getResources().getColor(b ? R.color.specfic_rv_item_txt_color_focused : R.color.specfic_rv_item_txt_color_normal));

            // Scales the focused card to 115 percent; the margins set in onCreateViewHolder leave
            // room for this growth.
            ViewCompat.animate(view).scaleX(b ? 1.15f : 1f)
                    .scaleY(b ? 1.15f : 1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(15)
                    .start();
        }

        @Override
        public void onClick(View view) {
            // The clicked position is kept so that, after the reload, onBindViewHolder gives focus
            // back to the same slot.
            mSelectPos = getAdapterPosition();

            DetailsPage.RelatedMediaEntity resourcesEntity = mResourcesEntities.get(mSelectPos);

            startservice(5);
            BaseApplication.mResourceType = "7002";
            // The current media becomes the source of the next page, and the resource message
            // records it together with the clicked position.
            BaseApplication.mResourceMsg = mMediaId + "," + mSelectPos;
            mSourceId = mMediaId;
            mSourceType = 7002;
            mSourceDetail = "" + mSelectPos;

            // The related item is loaded as type 1002; portal index and vendor are read again from
            // the original intent.
            mMediaId = "" + resourcesEntity.getId();
            mTypeCode = 1002;
            mParentTypeCode = 1002;
            mCategaryTitle = "";
            mCategaryId = "";
            mPortalIndex = getIntent().getIntExtra("mIndex", 0);
            mDefaultPlaySource = getIntent().getLongExtra("vendor", 0);

            // Reloads the page in place with the new media id instead of starting a new activity.
            initEveryThingInside();
        }
    }

    /**
     * Adapter for the related-media row; it reads mResourcesEntities, which onDetailsPageChanged
     * replaces before calling notifyDataSetChanged.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        //要求:两端有间距，焦点放大
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.play_detail_recycle_adapter, null);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            itemViewHolder.itemView.setFocusable(true);
            itemViewHolder.itemView.setFocusableInTouchMode(true);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view
                    .getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
            view.setLayoutParams(layoutParams);

            // Scaling a card by 1.15 adds 7.5 percent of its size on each side, so the margin is
            // that share plus 1 px; a 200 px wide card gets 16 px.
            int marginW = (int)(view.getContext().getResources().getDimension(R.dimen.combo_detail_adapter_width) * 0.075) + 1;
            int marginH = (int)(view.getContext().getResources().getDimension(R.dimen.combo_detail_adapter_height) * 0.075) + 1;
            //焦点放大时：只跟增大的宽度有关，增大的高度并不影响间距，原因是增大的高度是以中点向上下两端扩展的
            if (i != 0) {
                layoutParams.setMargins(marginW, 24, marginW, 24);
            } else {//第一个的左边距为三倍
                layoutParams.setMargins(3 * marginW, 24, marginW, 24);
            }
            return itemViewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 gets its own view type, so the holder built with the triple left margin
            // is never reused for another position.
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
            // On first entry item 0 becomes the D-pad down target without taking focus.
            if (position == 0 && mIsFirstIn) {
                mLastFocusItem = itemViewHolder.itemView;
            }

            // After the first entry, item 0 is drawn with the focused colours when rebound.
            boolean b = position == 0 && !mIsFirstIn;
            itemViewHolder.mDeccribe.setBackgroundColor(getResources().getColor(b ? R.color.specfic_rv_item_txt_back_focused : R.color.specfic_rv_item_txt_back_normal));
            itemViewHolder.mDeccribe.setTextColor(getResources().getColor(b ? R.color.specfic_rv_item_txt_color_focused : R.color.specfic_rv_item_txt_color_normal));

            if (position >= 0 && position < mResourcesEntities.size()) {
                // After the first entry, the item at the last clicked position takes focus again
                // when rebound.
                if (position == mSelectPos && !mIsFirstIn) {//第一次进入界面加载时不设置焦点
                    itemViewHolder.itemView.requestFocus();
                }

                DetailsPage.RelatedMediaEntity resourcesEntity = mResourcesEntities.get(position);
                if (resourcesEntity != null) {
                    itemViewHolder.mDeccribe.setText(resourcesEntity
                            .getName());
                    String id = "" + resourcesEntity.getId();
                    VodLog.i(TAG, "RelatedMedia id=" + id);
                    int[] vipID = resourcesEntity.getVip_id();
                    // The mark shows on items already paid for, directly or through one of their
                    // topic bundles.
                    if (RefreshPaidListUits.isPaid(id, vipID)) {
                        itemViewHolder.mMark.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.mMark.setVisibility(View.INVISIBLE);
                    }
                    BaseApplication.loadImage(DetailActivity.this,
                            itemViewHolder.mIcon,
                            resourcesEntity.getIconUrl(),
                            R.drawable.networkimage_default,
                            R.drawable.networkimage_error);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mResourcesEntities.size();
        }
    }

    /**
     * Full-screen dialog showing the complete summary over a blurred copy of the screen capture,
     * or a plain black background when there is no capture.
     */
    class SummaryDialog extends Dialog {
        private TextView mContentTv;
        private String mContent;
        private Bitmap mBitmap;

        public SummaryDialog(Context context, String content, int theme, Bitmap bitmap) {
            super(context, theme);
            // The context must be an Activity, since it is cast to become the owner.
            setOwnerActivity((Activity) context);

            mContent = content;
            mBitmap = bitmap;
        }

        @Override
        @SuppressLint("NewApi")
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.summary_dialog_layout);
            mContentTv = (TextView) findViewById(R.id.summary_content);
            mContentTv.setText(mContent);

            if (mBitmap != null) {
                // API 16 added setBackground; older versions use the deprecated
                // setBackgroundDrawable with the same blurred drawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    findViewById(R.id.summary_main).setBackground(new BitmapDrawable(getResources(), Blur.doBlur(mBitmap, 7, true)));
                } else {
                    findViewById(R.id.summary_main).setBackgroundDrawable(new BitmapDrawable(getResources(), Blur.doBlur(mBitmap, 7, true)));
                }
            } else {
                findViewById(R.id.summary_main).setBackgroundResource(R.color.bg_color_black);
            }
        }
    }

    /**
     * Plays episode position of a series. An unbought paid item outside its limited-free window
     * either shows the purchase dialog or plays a trial list; a bought item plays the full list
     * marked as paid; a free or limited-free item plays the full list. Positions outside the list
     * do nothing.
     */
    private void playMoreVideos(int position) {
        if (mVideosList != null && position >= 0 && position < mVideosList.size()) {
            Videos videos = mVideosList.get(position);
            List<Play_ways> playWays = Arrays.asList(videos.getPlay_ways());
            mCurVideoId = videos.getId();
            if (mDetailsResult != null) {
                if (mDetailsResult.getIs_fee() != 0 && !(mDetailsResult.getIs_limitFree() == 1 && mDetailsResult.getLimitFreeEndTime() >= System.currentTimeMillis() / 1000)) {
                    if (!mIsBought) {
                        if (playWays.size() > 0) {
                            // A first play way that is paid (fee not -1) with zero free seconds
                            // has no trial, so the purchase dialog is shown instead of playing.
                            if (playWays.get(0).getFee() != -1 && playWays.get(0).getFeeSeconds() == 0) {
                                showWarningDialog();
                            } else {
                                // The trial list keeps episodes whose first play way is fully free
                                // (-1) or has free seconds; with A(0), B(-1) and C(30), choosing C
                                // gives [B, C] and index 1. An episode missing from the list
                                // leaves the index at 0.
                                List<Videos> tryVideos = new LinkedList<Videos>();
                                int startPosition = 0;
                                int choosenPosition = 0;
                                for (Videos temp : mVideosList) {
                                    if (temp.getPlay_ways() != null
                                            && (temp.getPlay_ways()[0].getFeeSeconds() == -1 || temp.getPlay_ways()[0].getFeeSeconds() > 0)) {
                                        tryVideos.add(temp);
                                        if (temp.getId().equalsIgnoreCase(videos.getId())) {
                                            choosenPosition = startPosition;
                                        }
                                        startPosition++;
                                    }
                                }
                                mVideoUtils.startPlayWays(tryVideos, choosenPosition,
                                        isCollect, BaseApplication.mDbManager.getPlayHistory(mMediaId,
                                                mCurVideoId), mTitle, mMediaId,
                                        mCurVideoId, mTypeCode, mCategaryId, mCategaryTitle, false, false, true,
                                        sourceTag, 7002);
                            }
                        }
                    } else {
                        // Bought: the full list starts at the chosen position, with the paid flag
                        // set for paid items.
                        mVideoUtils.startPlayWays(mVideosList, position,
                                isCollect, BaseApplication.mDbManager.getPlayHistory(mMediaId,
                                        mCurVideoId), mTitle, mMediaId,
                                mCurVideoId, mTypeCode, mCategaryId, mCategaryTitle, false, mDetailsResult.getIs_fee() == 1,
                                false, sourceTag, 7002);
                    }
                } else {
                    // Free or inside the limited-free window: the two flags mark a free item and a
                    // paid item that counts as bought.
                    mVideoUtils.startPlayWays(mVideosList, position,
                            isCollect, BaseApplication.mDbManager.getPlayHistory(mMediaId,
                                    mCurVideoId), mTitle, mMediaId,
                            mCurVideoId, mTypeCode, mCategaryId, mCategaryTitle,
                                    mDetailsResult.getIs_fee() == 0,
                                    (mDetailsResult.getIs_fee() == 1 && mIsBought),
                                    false, sourceTag, 7002);
                }

            }
        }
    }

    /**
     * Same choice of trial, paid or free playback as playMoreVideos, but the start position comes
     * from the phone selection instead of the stored history, and the source code is 9901.
     */
    private void playMoreVideosFromPhone(int position) {
        if (mVideosList != null && position >= 0 && position < mVideosList.size()) {
            Videos videos = mVideosList.get(position);
            List<Play_ways> playWays = Arrays.asList(videos.getPlay_ways());
            mCurVideoId = videos.getId();
            if (mDetailsResult != null) {
                if (mDetailsResult.getIs_fee() != 0 && !(mDetailsResult.getIs_limitFree() == 1 && mDetailsResult.getLimitFreeEndTime() >= System.currentTimeMillis() / 1000)) {
                    if (!mIsBought) {
                        if (playWays.size() > 0) {
                            if (playWays.get(0).getFee() != -1 && playWays.get(0).getFeeSeconds() == 0) {
                                showWarningDialog();
                            } else {
                                List<Videos> tryVideos = new LinkedList<Videos>();
                                int startPosition = 0;
                                int choosenPosition = 0;
                                for (Videos temp : mVideosList) {
                                    if (temp.getPlay_ways() != null
                                            && (temp.getPlay_ways()[0].getFeeSeconds() == -1 || temp.getPlay_ways()[0].getFeeSeconds() > 0)) {
                                        tryVideos.add(temp);
                                        if (temp.getId().equalsIgnoreCase(videos.getId())) {
                                            choosenPosition = startPosition;
                                        }
                                        startPosition++;
                                    }
                                }
                                // A negative phone position starts at "0"; otherwise the phone
                                // position is passed as a string.
                                mVideoUtils.startPlayWays(tryVideos, choosenPosition,
                                        isCollect, mSelectedClassPosFromPhone >= 0 ? "" + mSelectedClassPosFromPhone : "0", mTitle, mMediaId,
                                        mCurVideoId, mTypeCode, mCategaryId, mCategaryTitle, false, false, true,
                                        sourceTag, 9901);
                            }
                        }
                    } else {
                        mVideoUtils.startPlayWays(mVideosList, position,
                                isCollect, mSelectedClassPosFromPhone >= 0 ? "" + mSelectedClassPosFromPhone : "0", mTitle, mMediaId,
                                mCurVideoId, mTypeCode, mCategaryId, mCategaryTitle, false, mDetailsResult.getIs_fee() == 1,
                                false, sourceTag, 9901);
                    }
                } else {
                    mVideoUtils.startPlayWays(mVideosList, position,
                            isCollect, mSelectedClassPosFromPhone >= 0 ? "" + mSelectedClassPosFromPhone : "0", mTitle, mMediaId,
                            mCurVideoId, mTypeCode, mCategaryId, mCategaryTitle,
                            mDetailsResult.getIs_fee() == 0,
                            (mDetailsResult.getIs_fee() == 1 && mIsBought),
                            false, sourceTag, 9901);
                }

            }
        }
    }

    /**
     * Plays a single item from the first play way of its first video, using the stored progress
     * for that video.
     */
    private void playSingleVideos() {
        if (mVideosList == null || mVideosList.size() == 0) {
            return;
        }
        Videos videos = mVideosList.get(0);
        if (videos.getPlay_ways() != null) {
            // The play-way list is rebuilt on each click from the first video.
            mPlayWays.clear();
            for (Play_ways play_ways : videos.getPlay_ways()) {
                mPlayWays.add(play_ways);
            }
        }
        if (mPlayWays.size() > 0) {
            mVideoUtils.startFirstPlayWays(mPlayWays.get(0), isCollect,
                    BaseApplication.mDbManager.getPlayHistory(mMediaId, mVideosId),
                    mTitle, mTitle, mMediaId, mVideosId, mTypeCode, mCategaryId, mCategaryTitle, 0);
        } else {
            // With no play way, the loading layout comes back only to show the load-failed text,
            // with the spinner hidden.
            mProgressLayout.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mProgressText.setText(R.string.data_load_failed);
        }
    }
}
