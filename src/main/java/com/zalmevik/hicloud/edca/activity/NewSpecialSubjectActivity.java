/*
 * Shows a topic's media items as a grid of posters under a header cell, driven entirely by intent
 * extras and two network calls. onCreate looks up the views, reads the extras and requests the
 * topic details; handleResult then picks one of two layouts. When the topic's is_new flag is 2, a
 * left category menu appears and each selection reloads a paged four-column grid through a 400 ms
 * delayed handler message. Otherwise the topic's own media list fills a five-column grid,
 * optionally with an ad background and ad-backed posters. Shared fields such as mIsNew, mColumns,
 * mSelectedPos, mRightSelectedView, mLeftMedia and mRightMedia connect the binding, focus, key and
 * click handlers.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.ToastHelper;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.LoadingView;
import com.zalmevik.hicloud.edca.view.recyclerview.CollectDecoration;
import com.zalmevik.hicloud.edca.view.recyclerview.CollectLayoutManager;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.domain.TopicDetail;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.newhome.view.FirstLineRecyclerView;
import com.zalmevik.tvui.newhome.view.tabview.RestoreLastFocusListView;
import com.zalmevik.tvui.utils.Utils;
import com.zalmevik.tvui.view.EduImageView;
import com.ju.lib.adhelper.admanager.AdHelper;
import com.ju.lib.adhelper.admanager.AdUtils;
import com.ju.lib.adhelper.admanager.IAdHelper;
import com.ju.lib.adhelper.admanager.bean.AdContentInfo;
import com.ju.lib.adhelper.admanager.bean.AdContentRequestParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import com.zalmevik.hitv.hishopping.account.AccountConst;

/**
 * Activity behind the topic grid. Its handlers run on the main thread and share the mutable fields
 * declared below, so a change to one field's meaning has to be followed through every listener
 * that reads it.
 */
public class NewSpecialSubjectActivity extends BaseActivity {

    public static final String TAG = NewSpecialSubjectActivity.class.getSimpleName();

    /**
     * Category tag attached to each timing record this screen sends through processLogReport; the
     * step code passed alongside it tells the phases apart.
     */
    private static final String LOG_REPORT_TAG = "113";
    /**
     * Tag for the exception report sent when the topic-details request fails; the next constant
     * serves the category search failure instead.
     */
    private static final String EXCEPTION_REPORT_TAG = "014";
    private static final String EXCEPTION_REPORT_TWO_TAG = "070";

    /**
     * Replaced by a fresh adapter on every full load, so the key listener and scroll listener
     * always read counts from the adapter now attached.
     */
    ItemAdapter mItemAdapter;
    private LoadingView mLoadingView;
    private String mMediaId;
    private EduImageView mBgPoster;
    private FirstLineRecyclerView mRecyclerView;
    private NewSpecialSubjectActivity mContext;
    /**
     * Column count of the right grid: 5 for the plain layout and 4 when a left menu is shown. It
     * feeds both the span lookup and the edge checks in the poster key listener.
     */
    private int mColumns = 5;
    /**
     * Adapter position of the focused poster. It starts at 1 because position 0 is the header, so
     * the first poster bound in the plain layout grabs focus.
     */
    private int mSelectedPos = 1;
    /**
     * Last focused view in the right grid, either a poster or a header button. It is cleared on
     * each menu selection so DPAD right then lands on the first poster of the new content.
     */
    private View mRightSelectedView;
    private String mHttp, mSrcCode;
    private String mLineTitle, mRowId, mColumnId;
    private LinearLayout mLeftContainer;
    private RestoreLastFocusListView mListView;
    private MediaInfo mLeftMedia, mRightMedia;
    private View mLastSelectedMenuItem;
    /**
     * Stays -1 until the left menu reports its first selection.
     */
    private int mLeftSelectedPosition = -1;
    /**
     * The only message what the handler acts on; it triggers a full reload of the right grid.
     */
    private static final int UPDATE_CONTENT = 0;
    private String mNavigationid, mPageindex, mSourceDetail, mSourceId;
    private int mSourceType;
    private EduImageView mLeftUpArrow, mLeftDownArrow;
    private boolean mIsNew;
    private TopicDetail mTopicDetail;
    /**
     * Total item count reported by the server, -1 until a result arrives. It bounds paging and
     * fills the header's lesson count in the menu layout.
     */
    private int mTotalCount = -1;
    private boolean isShowCardBtn = false;
    private long mCreateTime;
    private long mBeginHttpTime;
    private long mFinishHttpTime;
    private boolean isFirst = true;
    private int mTypeCode;
    /**
     * Offset of the next page to request; 0 for a fresh load and advanced by mDataCountRows after
     * each successful response.
     */
    private int mDataStartPosition = 0;
    private int mDataCountRows = 40;
    /**
     * False while the right grid is being reloaded, which keeps DPAD right inside the left menu
     * until new content is shown.
     */
    private boolean canMoveRight = false;
    private String mThirdPackageName = "";
    /**
     * Set from the isfromAd extra; only then are the background ad and per-poster ad requests
     * made.
     */
    private boolean isAdTopic = false;

    //广告相关
    private AdContentInfo mTopicPosterInfo;//广告内容
    /**
     * Loaded poster ads, kept to one entry per policy id so each policy is reported at most once
     * per matching view on resume.
     */
    private List<AdContentInfo> adContentInfos = new ArrayList<>();//推荐位广告内容
    /**
     * Maps an ad policy id to the poster view currently showing it; reportAdLog uses these views
     * to check what is still on screen.
     */
    private HashMap<String, View> mHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Baseline for the first timing record, which measures the time from creation to the start
        // of the topic request.
        mCreateTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.activity_new_special_subjec);
        mContext = this;
        // Must run before initIntentData, which may show the error view or start the request and
        // therefore needs the views already looked up.
        initUI();
        initIntentData();
    }

    private void initUI() {
        mRecyclerView = (FirstLineRecyclerView) findViewById(R.id.recyclerview_subject_new);

        mListView = (RestoreLastFocusListView) findViewById(R.id.listview_new_special_subject);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mBgPoster = (EduImageView) findViewById(R.id.special_subject_bg_poster);
        mLeftContainer = (LinearLayout) findViewById(R.id.left_container);
        mLeftUpArrow = (EduImageView) findViewById(R.id.special_up_arr);
        mLeftDownArrow = (EduImageView) findViewById(R.id.special_down_arr);

    }

    /**
     * Wires the left category menu. The medias array must be the one given to the menu's adapter,
     * because a selected list position is used directly as an index into it.
     */
    private void initListener(final MediaInfo[] medias) {
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position,
                    long survey) {
                // New content is about to load, so moving right is blocked until
                // updateRightContent succeeds and sets the flag again.
                canMoveRight = false;
                showLeftMenuArrowImg();
                // Restores the unfocused text style on the previously selected row before
                // highlighting the new one.
                if (mLastSelectedMenuItem != null) {
                    TextView lastTextView = (TextView) mLastSelectedMenuItem.findViewById(R.id.special_subject_left_textview);
                    lastTextView.setBackgroundDrawable(null);
                    lastTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_36));
                    lastTextView.setTextColor(Color.parseColor("#E6FFFFFF"));
                    Utils.mkTextMarqueeRepeat(lastTextView, false);
                }
                if (view != null) {
                    TextView currentTextView = (TextView) view.findViewById(R.id.special_subject_left_textview);
                    currentTextView.setBackgroundResource(R.drawable.btn_list_tap_focused);
                    currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_40));
                    currentTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
                    Utils.mkTextMarqueeRepeat(currentTextView, true);
                }
                mLastSelectedMenuItem = view;
                mLeftSelectedPosition = position;
                // Drops the remembered right-side focus because that view belongs to the content
                // being replaced.
                mRightSelectedView = null;
                mLeftMedia = medias[position];
                // Debounces the reload: moving through three categories within 400 ms removes the
                // earlier pending messages, so only the last selection triggers a request.
                mHandler.removeMessages(UPDATE_CONTENT);
                mHandler.sendEmptyMessageDelayed(UPDATE_CONTENT, 400);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // When the menu loses focus, the selected row switches to a residual style and a different
        // text color, so the category shown on the right stays visible.
        mListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mLastSelectedMenuItem != null) {
                        TextView currentTextView = (TextView) mLastSelectedMenuItem.findViewById(R.id.special_subject_left_textview);
                        currentTextView.setBackgroundResource(R.drawable.btn_list_tap_focused);
                        currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_40));
                        currentTextView.setTextColor(getResources().getColor(R.color.FFFFFFFF));
                    }
                } else {
                    if (mLastSelectedMenuItem != null) {
                        TextView currentTextView = (TextView) mLastSelectedMenuItem.findViewById(R.id.special_subject_left_textview);
                        currentTextView.setBackgroundResource(R.drawable.btn_list_tap_residualfocus);
                        currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_40));
                        currentTextView.setTextColor(getResources().getColor(R.color.I9D28C));
                    }
                }
            }
        });


        // Keeps the up and down arrows in step with the visible range as the list scrolls.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                showLeftMenuArrowImg();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // Consumes every DPAD_RIGHT key-down, even when canMoveRight is false, so the default
        // focus search never moves focus out of the menu on its own.
        mListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handle = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (canMoveRight) {
                            //判断是否已经有选择的焦点view ，如果有移动到上次选中的位置，如果没有，移动到项目一纵向第一个位置
                            if (mRightSelectedView != null) {
                                mRightSelectedView.requestFocus();
                            } else {
                                // Child index 1 skips the header cell, which is the first child
                                // while the freshly loaded grid sits at the top.
                                View view = mRecyclerView.getChildAt(1);
                                if (view != null) {
                                    view.requestFocus();
                                } else {
                                    // With no poster laid out yet, focus stays in the menu.
                                    mListView.requestFocus();
                                }
                            }
                        }
                        handle = true;
                        break;
                    default:
                        break;
                    }
                }

                return handle;
            }
        });

    }

    /**
     * Hides the up arrow when the first row is visible and the down arrow when the last row is
     * visible. For 10 rows with rows 0 to 6 shown, up is hidden and down is shown.
     */
    private void showLeftMenuArrowImg() {

        int firstVisibPos = mListView.getFirstVisiblePosition();
        int lastVisibPos = mListView.getLastVisiblePosition();
        // Needs the menu adapter to be set already; it is only reached from the menu's listeners
        // and the post in handleResult, all of which run after setAdapter.
        int totalCount = mListView.getAdapter().getCount();
        VodLog.d(TAG, "firstVisiblePosition:" + firstVisibPos + "---lastVisiblePosition:" + lastVisibPos +
                "----count" + totalCount);
        mLeftUpArrow.setVisibility(firstVisibPos == 0 ? View.INVISIBLE : View.VISIBLE);
        mLeftDownArrow.setVisibility(lastVisibPos == totalCount - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Reads the launch extras, derives the source code used in log parameters, and starts the
     * topic request when an endpoint is configured.
     */
    private void initIntentData() {
        mTypeCode = getIntent().getIntExtra("typeCode", 0);
        // A missing classId becomes an empty string, so later string calls and log parameters
        // never see null.
        mMediaId = getIntent().getStringExtra("classId")!=null? getIntent().getStringExtra("classId"):"";
        mThirdPackageName = getIntent().getStringExtra("srcpackagename");
        isAdTopic = getIntent().getBooleanExtra("isfromAd", false);
        // A launch naming a source package gets one of two fixed source codes, chosen by whether
        // it matches one particular package; other launches take the code passed in srceventcode.
        if (!TextUtils.isEmpty(mThirdPackageName)) {
            Log.d(TAG, "第三方跳转：" + mThirdPackageName);
            if ("com.keylab.speech.core.vidaa".equals(mThirdPackageName)) {
                mSrcCode = "233000";
            } else {
                mSrcCode = "231000";//其他第三方跳转
            }
        } else {
            Log.d(TAG, "非第三方跳转");
            mSrcCode = getIntent().getStringExtra("srceventcode");
        }
        // Checked after the branch above, so a launch from this app's own package overrides either
        // third-party code. A null package name simply fails this comparison.
        if (getPackageName().equals(mThirdPackageName)) {//自身
            mSrcCode = "234000";
        }
        // Covers a non-third-party launch that carried no srceventcode extra.
        if (TextUtils.isEmpty(mSrcCode)) {
            mSrcCode = "232000";
        }
        mLineTitle = getIntent().getStringExtra("srcgroupid");
        mRowId = getIntent().getStringExtra("srcrowid");
        mColumnId = getIntent().getStringExtra("srccolumnid");
        // Endpoint lookup keyed by 2005; a null result means nothing can be fetched, so the error
        // view is shown and no request is sent.
        mHttp = GetInItDataUtil.getHttp(mContext, 2005);
        if (mHttp != null) {
            Log.i(TAG, "http" + mHttp);
            requestData();
        } else {
            mLoadingView.showErrorView(getString(R.string.data_load_null));
        }

    }

    /**
     * Asks the ad helper for a topic-level ad for this topic. On success with a non-empty
     * background URL it loads the image into the background, reports one exposure and keeps the
     * info so onResume can report it again. A failure or thrown exception leaves the background
     * unchanged.
     */
    private void requestAdBgUrl(String background) {
        AdContentRequestParam param = new AdContentRequestParam();
        param.setAdCode("ad_topic");
        param.setObjectId(mMediaId);
        param.setCodeType(5);
        try {
            AdHelper.getInstance(mContext).getAdContent(param, new IAdHelper.OnLoadingListener() {
                @Override
                public void onResourceReady(final AdContentInfo adInfo) {
                    Log.d(TAG, "getAdContent====================>getBgUrl=" + adInfo.getBgUrl());
                    // The callback can arrive after the user has left, so nothing is loaded into
                    // the views once the activity is finishing.
                    if (mContext != null && !mContext.isFinishing() && !TextUtils.isEmpty(adInfo.getBgUrl())) {
                        Glide.with(mContext).load(adInfo.getBgUrl()).into(mBgPoster);
                        try {
                            AdHelper.getInstance(mContext).reportLog(adInfo.trans2AdReportParam(AdContentInfo.AdLogType.AD_LOG_SHOW));//背景曝光
                        } catch (Exception e) {
                            Log.d(TAG, "report adlog catch exception:" + (e == null ? "" : e.getMessage()));
                        }
                        mTopicPosterInfo = adInfo;
                    }
                }

                @Override
                public void onLoadFailed() {
                    Log.d(TAG, "getAdContent====================>onLoadFailed");
                    if (mContext != null && !mContext.isFinishing()) {
                    }
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "AdHelper.getInstance(mContext).getAdContent  catch exception:" + (e == null ? "" : e.getMessage()));
        }
    }

    /**
     * Starts the topic-details request under the loading view and records timing around it.
     * Success passes a non-null result to handleResult; failure shows the error view and sends an
     * exception report.
     */
    private void requestData() {
        mLoadingView.showLoading();
        mBeginHttpTime = SystemClock.elapsedRealtime();
        // Reported value is the time from onCreate to this call; for example, created at 1000 ms
        // and begun at 1250 ms gives "250".
        HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "001", "GetReadyToStartConnection", String.valueOf((mBeginHttpTime - mCreateTime)), "");
        Map<String, String> logMap = getLogMap();
        logMap.put("topicid", mMediaId);
        EduHttpDnsUtils.getInstance()
                .getTopicDetails(mMediaId, mHttp, logMap, new IHttpCallback<TopicDetail>() {

                    @Override
                    public void onSuccess(TopicDetail result) {
                        mFinishHttpTime = SystemClock.elapsedRealtime();
                        HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "002", "HttpConnection", String.valueOf((mFinishHttpTime - mBeginHttpTime)), "");
                        VodLog.d(TAG, TAG +  "-----tab request success");

                        if (result != null) {
                            handleResult(result);
                        } else {
                            VodLog.d(TAG, TAG +  "-----tab request is null");
                            mLoadingView.showErrorView(getString(R.string.data_invalid));
                        }
                        // Measures how long handleResult took, from the response time to just
                        // after it returns, and reports it as step 003.
                        long loadDateTime = SystemClock.elapsedRealtime();
                        Log.i(TAG, "loadDataTime : " + String
                                .valueOf(loadDateTime) + " 加载数据用时：  " + String.valueOf((loadDateTime - mFinishHttpTime)));
                        HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection", String.valueOf((loadDateTime - mFinishHttpTime)), "");
                    }

                    @Override
                    public void onFailed(NetworkError result) {
                        Log.d(TAG, "onFailed net error===");
                        mLoadingView.showErrorView(getString(R.string.data_invalid));
                        HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG, "001", "SpecficTopic", "GetDataFailed", result.toString(), result.getMessage());
                    }
                });

    }

    /**
     * Chooses the layout from the topic. An empty or missing media list falls through to
     * showAdOrLoading. is_new equal to 2 builds the menu layout, whose right grid stays empty
     * until the first menu selection loads it; any other value fills the five-column grid from the
     * topic's own media.
     */
    private void handleResult(TopicDetail result) {
        mTopicDetail = result;
        MediaInfo[] medias = result.getMedias();
        if (medias != null && medias.length > 0) {
            // Controls the card button in both header layouts and whether DPAD up may leave the
            // first poster row.
            isShowCardBtn = (mTopicDetail.getIs_pointCard() == 1) ? true : false;
            if (2 == mTopicDetail.getIs_new()) {
                mColumns = 4;
                mIsNew = true;
                mLeftContainer.setVisibility(View.VISIBLE);
                //初始化左侧目录
                LeftMenuAdapter adapter = new LeftMenuAdapter(medias);
                mListView.setAdapter(adapter);
                initListener(medias);

                // Posted so that it runs after the list has been laid out, when
                // getLastVisiblePosition is meaningful. The selection of row 0 fires the selection
                // listener, which schedules the first load of the right grid.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {

                        mListView.requestFocus();
                        mListView.setSelection(0);
                        mLeftDownArrow.setVisibility(mListView.getLastVisiblePosition() ==
                                mListView.getAdapter().getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
                    }
                });
                //初始化右侧内容
                initRecyclerView();
            } else {
                mColumns = 5;
                mIsNew = false;
                initRecyclerView();
                // The plain layout has all its data already, so the loading view is hidden at
                // once.
                mLoadingView.setVisibility(View.GONE);
                mTotalCount = result.getTotal();
                mItemAdapter = new ItemAdapter(result.getMedias());
                mRecyclerView.setAdapter(mItemAdapter);
                Log.d(TAG, "handleResult,old ,isAdTopic:"+ isAdTopic);
                // The ad background is only requested for ad topics, and not while the activity is
                // closing.
                if (isAdTopic && !isFinishing()) {
                    requestAdBgUrl(result.getBackground());
                }

            }
            //如果数据为空，显示背景图，加载失败显示通用加载失败
        } else {
            showAdOrLoading();
        }
    }

    /**
     * Used when the topic has no media. An empty background URL shows the error view; otherwise
     * the background image is loaded and, if it cannot be loaded, the error view is shown.
     */
    private void showAdOrLoading() {
        Log.d(TAG, "handleResult background url===>:" + mTopicDetail.getBackground());
        if (TextUtils.isEmpty(mTopicDetail.getBackground())) {
            mLoadingView.showErrorView(getString(R.string.data_invalid));
        } else {
            Glide.with(mContext).load(mTopicDetail.getBackground())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target,
                                                   boolean isFirstResource) {
                            mLoadingView.showErrorView(getString(R.string.data_invalid));
                            // Returning false lets the image library continue its normal handling,
                            // so the target still gets its error or loaded resource.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s,
                                                       Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                       boolean isFirstResource) {
                            mLoadingView.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(mBgPoster);
        }
    }

    /**
     * View type of the header, which is always adapter position 0.
     */
    private static final int HEAD = 0;

    /**
     * Grid adapter whose position 0 is the header and whose positions 1..n map to list index
     * position - 1. With 3 medias the count is 4 and position 2 shows list index 1. The linked
     * list lets later pages be appended in place.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private static final int NORMAL = 1;
        private LinkedList<MediaInfo> mMediasList = new LinkedList<>();

        public ItemAdapter(MediaInfo[] medias) {
            if (medias != null) {
                mMediasList.addAll(Arrays.asList(medias));
            }
        }

        /**
         * The header layout is picked from mIsNew at creation time. Poster cells are made
         * focusable so D-pad focus can land on them.
         */
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder viewHolder = null;
            if (viewType == HEAD) {
                if (mIsNew) {
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.new_special_subject_head_item, null);
                    viewHolder = new ItemViewHolder(view, viewType);
                } else {
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.special_subject_head_item, null);
                    viewHolder = new ItemViewHolder(view, viewType);
                }

            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_special_subject_poster_item, null);
                viewHolder = new ItemViewHolder(view, viewType);
                viewHolder.itemView.setFocusable(true);
            }

            return viewHolder;
        }

        private String key ;
        /**
         * When a poster leaves the window, its map entry is removed only if it still points at
         * this holder's poster; if another view has since been registered under the same policy
         * id, that newer entry is kept.
         */
        @Override
        public void onViewDetachedFromWindow(ItemViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            Object bean = holder.itemView.getTag(AdUtils.VIEW_AD_BEAN_TAG);
            String key = bean instanceof AdContentInfo ? ((AdContentInfo) bean).getPolicyId() : null;
            if (mHashMap != null && !TextUtils.isEmpty(key) && mHashMap.get(key) == holder.mPoster) {
                mHashMap.remove(key);
            }
        }

        /**
         * Happens when this adapter is replaced by setAdapter during a full reload, so no views of
         * the old grid remain in the map.
         */
        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            if (mHashMap != null) {
                mHashMap.clear();
            }
        }

        /**
         * Binds the header from the topic data, or a poster from its media item or from an ad for
         * that item. In the plain layout it also returns focus to the cell at mSelectedPos
         * whenever that cell is bound.
         */
        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            Log.d(TAG, "adtest onBindViewHolder===>:"+position);

            MediaInfo info = null;
            key = "";
            if (position > 0) {
                info = mMediasList.get(position - 1);
            }
            // The menu layout shows the selected category's title and the server total; the plain
            // layout counts its own items. For 12 posters getItemCount is 13 and the label reads
            // 12.
            if (position == HEAD) {
                if (mIsNew) {
                    // mLeftMedia is set by the menu selection before any load, so it is non-null
                    // whenever this header is bound in the menu layout.
                    holder.mNewCardBtn.setVisibility(isShowCardBtn ? View.VISIBLE : View.INVISIBLE);
                    holder.mNewHeadTitle.setText(mLeftMedia.getTitle());
                    holder.mClassCount.setText("共" + mTotalCount + "课");
                    Log.d(TAG, "NewSubJect HEAD poster url:" + mTopicDetail.getTopic_list_pic_new());
                    Log.d(TAG, "NewSubJect HEAD poster url:" + mTopicDetail.getBackground());
                    BaseApplication.getInstace().loadImage(mContext, holder.mHeadPoster,
                            mTopicDetail.getTopic_list_pic_new());
                } else {
                    holder.mCardBtn.setVisibility(isShowCardBtn ? View.VISIBLE : View.INVISIBLE);
                    Log.d(TAG, "NewOld HEAD poster url:" + mTopicDetail.getBackground());
                    Log.d(TAG, "NewOld HEAD poster url:" + mTopicDetail.getTopic_list_pic_new());

                    if (getItemCount() > 1) {
                        holder.mOldTile.setVisibility(View.VISIBLE);
                        holder.mOldTile.setText("共" + (getItemCount() - 1) + "课");
                    } else {
                        holder.mOldTile.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // Records which position this holder is bound to, so the asynchronous ad callbacks
                // below can tell whether the holder has been rebound since the request.
                holder.position = position;
                if (info != null) {
                    // Ad topics ask for an ad for each poster that has an object id. A placeholder
                    // is shown first, and the tag is cleared so a click during the request falls
                    // back to the media item.
                    if (isAdTopic && !TextUtils.isEmpty(info.getObjectId())) {
                        //广告
                        Glide.with(mContext).load(R.drawable.poster_load).into(holder.mPoster);
                        AdContentRequestParam param = new AdContentRequestParam();
                        param.setAdCode("ad_recmd");
                        param.setObjectId(info.getObjectId());
                        param.setTopicId(mMediaId);
                        param.setAspectratio("330:186");
                        param.setCodeType(4);
                        holder.itemView.setTag(AdUtils.VIEW_AD_BEAN_TAG, null);
                        final MediaInfo finalInfo = info;
                        final int boundPosition = position;
                        try {
                            AdHelper.getInstance(mContext).getAdContent(param, new IAdHelper.OnLoadingListener() {
                                @Override
                                public void onResourceReady(AdContentInfo adInfo) {
                                    Log.d(TAG, "getAdContent====================>getBgUrl=" + adInfo.getBgUrl());
                                    // Drops a stale answer: a holder requested at position 3 and
                                    // rebound to 9 before the reply has position 9, which no
                                    // longer equals 3.
                                    if (holder.position != boundPosition) {
                                        return;
                                    }
                                    // onClick reads this tag to perform the ad click, and
                                    // onViewDetachedFromWindow reads it to find the policy id.
                                    holder.itemView.setTag(AdUtils.VIEW_AD_BEAN_TAG, adInfo);//推荐位内容,用于点击
                                    holder.mMark.setVisibility(View.GONE);
                                    holder.mTitle.setText(adInfo.getText() + " ");
                                    Glide.with(mContext).load(adInfo.getAdUrl()).placeholder(R.drawable.poster_load)
                                            .error(R.drawable.poster_load).into(holder.mPoster);

                                    try {
                                        AdHelper.getInstance(mContext).reportLog(adInfo.trans2AdReportParam(AdContentInfo.AdLogType.AD_LOG_SHOW));//推荐位曝光
                                    } catch (Exception e) {
                                        Log.d(TAG, "report adlog catch exception:" + (e == null ? "" : e.getMessage()));
                                    }
                                    // Walking backwards keeps the remaining indexes valid while
                                    // entries are removed, and leaves at most one entry per policy
                                    // id before the new info is appended.
                                    for (int i = adContentInfos.size() - 1; i >= 0; i--) {
                                        AdContentInfo old = adContentInfos.get(i);
                                        if (old != null && TextUtils.equals(old.getPolicyId(), adInfo.getPolicyId())) {
                                            adContentInfos.remove(i);
                                        }
                                    }
                                    adContentInfos.add(adInfo);//保存广告信息
                                    key = adInfo.getPolicyId();
                                    //保存位置信息
                                    mHashMap.put(adInfo.getPolicyId(), holder.mPoster);
                                }

                                @Override
                                public void onLoadFailed() {
                                    Log.d(TAG, "getAdContent====================>onLoadFailed");
                                    if (holder.position != boundPosition) {
                                        return;
                                    }
                                    // A failed ad request renders the plain media item exactly as
                                    // the non-ad branch below does.
                                    holder.itemView.setTag(AdUtils.VIEW_AD_BEAN_TAG, null);

                                    if (!TextUtils.isEmpty(finalInfo.getMark())) {
                                        holder.mMark.setVisibility(View.VISIBLE);
                                        Glide.with(mContext)
                                                .load(finalInfo.getMark()).into(holder.mMark);
                                    } else {
                                        holder.mMark.setVisibility(View.GONE);
                                    }
                                    holder.mTitle.setText(finalInfo.getTitle() + " ");
                                    Glide.with(mContext)
                                            .load(finalInfo.getImage_icon_url_new()).placeholder(R.drawable.poster_load)
                                            .error(R.drawable.poster_load)
                                            .into(holder.mPoster);
                                }
                            });
                        } catch (Exception e) {
                            Log.d(TAG, "get adcontent catch exception:" + (e == null ? "" : e.getMessage()));
                        }
                    } else {
                        holder.itemView.setTag(AdUtils.VIEW_AD_BEAN_TAG, null);//防止上一个View的数据被带到下个控件
                        if (!TextUtils.isEmpty(info.getMark())) {
                            holder.mMark.setVisibility(View.VISIBLE);
                            Glide.with(mContext)
                                    .load(info.getMark()).into(holder.mMark);
                        } else {
                            holder.mMark.setVisibility(View.GONE);
                        }
                        holder.mTitle.setText(info.getTitle() + " ");
                        Glide.with(mContext)
                                .load(info.getImage_icon_url_new()).placeholder(R.drawable.poster_load)
                                .error(R.drawable.poster_load)
                                .into(holder.mPoster);
                    }
                    Log.d(TAG, "onbind ===>:"+holder.hashCode());
                }
            }
            // Only in the plain layout. This gives the first poster focus on the first bind, and
            // restores focus when the focused cell is rebound after scrolling.
            if (position == mSelectedPos && !mIsNew) {
                holder.itemView.requestFocus();
            }
        }



        @Override
        public void onViewRecycled(ItemViewHolder holder) {
            super.onViewRecycled(holder);
            Log.d(TAG, "onViewRecycled ===>:"+holder.hashCode());
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header; every other position is a poster.
            return (position == 0) ? HEAD : NORMAL;
        }

        @Override
        public int getItemCount() {
            // One more than the list size for the header, so the count is never 0, even with no
            // media.
            return mMediasList.size() + 1;
        }

        /**
         * Takes a 0-based list index, unlike getMediaInfo, which takes an adapter position.
         * getMediaId(0) and getMediaInfo(1) refer to the same first item.
         */
        public String getMediaId(int position) {
            if (position < 0 || position >= mMediasList.size()) {
                return null;
            }
            MediaInfo info = mMediasList.get(position);
            if (info != null) {
                return info.getId();
            } else {
                return null;
            }
        }

        /**
         * Returns null for the header at position 0 and for any position past the last poster.
         */
        public MediaInfo getMediaInfo(int altPosition) {
            if (altPosition < 1 || altPosition > mMediasList.size()) {
                return null;
            }
            return mMediasList.get(altPosition - 1);
        }
    }

    /**
     * Holder for both cell kinds. Header holders only attach listeners to the card button; poster
     * holders handle their own focus, click and D-pad edges.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements
            View.OnFocusChangeListener, View.OnClickListener {
        int position;
        EduImageView mHeadPoster, mPoster;
        TextView mTitle;
        ImageView mMark;
        FrameLayout mBorder;
        RelativeLayout mCardContainer;
        TextView mOldTile;
        TextView mNewHeadTitle, mCardBtn, mNewCardBtn, mCardDesc, mClassCount;

        /**
         * The type argument is the view type from onCreateViewHolder, so HEAD selects the header
         * lookups.
         */
        public ItemViewHolder(final View itemView, int type) {
            super(itemView);
            // Only the views of the matching layout are looked up, so the others stay null.
            if (type == HEAD) {
                if (mIsNew) {
                    mHeadPoster = (EduImageView) itemView.findViewById(R.id.special_subject_head_poster);
                    mNewHeadTitle = (TextView) itemView.findViewById(R.id.head_title);
                    mClassCount = (TextView) itemView.findViewById(R.id.total_class_count);
                    mNewCardBtn = (TextView) itemView.findViewById(R.id.new_special_head_card);

                    mNewCardBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exChangedCardClicked();
                        }
                    });

                    mNewCardBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                // Remembering the header button lets DPAD right from the menu
                                // return to it.
                                mRightSelectedView = v;
                                mNewCardBtn.setTextColor(getResources().getColor(R.color.FFFFFFFF));
                            } else {
                                mNewCardBtn.setTextColor(getResources().getColor(R.color.E6FFFFFF));
                            }
                        }
                    });

                } else {
                    mCardContainer = (RelativeLayout) itemView.findViewById(R.id.old_head_card_container);
                    mCardBtn = (TextView) itemView.findViewById(R.id.special_head_card);
                    mCardDesc = (TextView) itemView.findViewById(R.id.card_desc);
                    mOldTile = (TextView) itemView.findViewById(R.id.size_old);

                    mCardBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exChangedCardClicked();
                        }
                    });

                    mCardBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                mRightSelectedView = v;
                                mCardBtn.setTextColor(getResources().getColor(R.color.FFFFFFFF));
                            } else {
                                mCardBtn.setTextColor(getResources().getColor(R.color.E6FFFFFF));
                            }
                        }
                    });
                }

            } else {
                mPoster = (EduImageView) itemView.findViewById(R.id.iv_poster);
                mMark = (ImageView) itemView.findViewById(R.id.special_mark);
                mTitle = (TextView) itemView.findViewById(R.id.tv_title);
                mBorder = (FrameLayout)itemView.findViewById(R.id.rl_special_subject_border);
                // The holder itself is the focus and click listener for poster cells.
                itemView.setOnFocusChangeListener(this);
                itemView.setOnClickListener(this);
                // At a grid edge it plays a shake animation and consumes the key rather than
                // letting focus leave. It reads mSelectedPos, which is this cell's own position
                // while it is focused.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean handle = false;

                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // num is the poster count and residual is the number of posters in
                                // the last row. With 12 posters and 5 columns, residual is 2 and
                                // positions 11 and 12 shake; with 10 posters, residual is 0 and
                                // positions 6 to 10 shake.
                                int num = mItemAdapter.getItemCount() - 1;
                                int residual = num % mColumns;
                                if (residual != 0) {
                                    if (mSelectedPos > num - residual) {
                                        Utils.beginShakeVerAnimation(itemView);
                                        handle = true;
                                        break;
                                    }
                                } else {
                                    if (mSelectedPos > num - mColumns) {
                                        Utils.beginShakeVerAnimation(itemView);
                                        handle = true;
                                        break;
                                    }
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // Without a card button the header has nothing focusable, so
                                // positions 1..mColumns, the first row, shake. With the button
                                // shown, up is allowed to reach it.
                                if (!isShowCardBtn && mSelectedPos <= mColumns) {
                                    Utils.beginShakeVerAnimation(itemView);
                                    handle = true;
                                    break;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // Posters start at position 1 under a full-width header, so a
                                // position divisible by the column count is the last in its row: 4
                                // and 8 with 4 columns. The last poster also shakes.
                                int altPos = mSelectedPos % mColumns;
                                if (altPos == 0) {
                                    Utils.beginShakeHorAnimaiton(itemView);
                                    handle = true;
                                    break;
                                }
                                int totalCount = mItemAdapter.getItemCount();
                                if (mSelectedPos == totalCount - 1) {
                                    Utils.beginShakeHorAnimaiton(itemView);
                                    handle = true;
                                    break;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                // In the plain layout, positions with remainder 1 (1, 6 and 11
                                // with 5 columns) start a row and shake. In the menu layout left
                                // is left alone so focus can return to the menu.
                                if (!mIsNew) {
                                    int altPosNew = mSelectedPos % mColumns;
                                    if (altPosNew == 1) {
                                        Utils.beginShakeHorAnimaiton(v);
                                        handle = true;
                                        break;
                                    }
                                }
                                break;
                            default:
                                break;

                            }
                        }
                        return handle;
                    }
                });
            }
        }

        /**
         * On focus it records the position, media and view used by onClick, the key listener and
         * the menu's DPAD right handling, and starts the title marquee; on blur it reverts the
         * border, size and ellipsis.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mSelectedPos = getAdapterPosition();
                mRightMedia = mItemAdapter.getMediaInfo(mSelectedPos);
                mRightSelectedView = v;
                mTitle.setSelected(true);
                mTitle.setSingleLine(true);
                mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // A repeat limit of -1 makes the marquee scroll indefinitely.
                mTitle.setMarqueeRepeatLimit(-1);
                mRecyclerView.invalidate();
                VodLog.d(TAG, "==========mSelectedPos " + getPosition());
                mBorder.setBackgroundResource(R.drawable.focus_back_new);
                Utils.setViewBigger(v);
            } else {
                mBorder.setBackgroundResource(R.drawable.normal_back_new);
                Utils.setViewSmall(v);
                mTitle.setSingleLine(true);
                mTitle.setEllipsize(TextUtils.TruncateAt.END);
            }
            VodLog.e(hasFocus+"  onFocusChange   "+getPosition());
        }

        /**
         * An ad-tagged poster first checks the network (showing a toast and stopping if it is
         * unavailable), then tries the ad click. If the ad click did not report success, it falls
         * through to the media item, which is taken from mRightMedia as set on focus.
         */
        @Override
        public void onClick(View v) {
            VodLog.e("onClick"+getLayoutPosition());
            Object eventBean = v.getTag(AdUtils.VIEW_AD_BEAN_TAG);
            if (eventBean != null && eventBean instanceof AdContentInfo) {
                boolean success = false;
                if (!AndroidUtils.isNetworkAvailable(mContext)) {// 网络不可用
                    ToastHelper.makeText(
                            mContext,
                            mContext.getResources().getString(
                                    R.string.net_no_connect), 2000)
                            .show();
                    return;
                } else {
                    AdContentInfo info = (AdContentInfo) eventBean;
                    try {
                        success = AdHelper.getInstance(mContext).performAdClick(info);
                        GetInItDataUtil.uploadAdClickLog(info);
                    } catch (Exception e) {
                        Log.d(TAG, "performAdClick Catch exception :" + (e == null ? "" : e.getMessage()));
                    }
                }
                if (success) {
                    return;
                }
            }
            // Gson turns a null object into the string "null", which is not empty, so the separate
            // null check is what decides between launching the related app and opening the detail
            // screen.
            String other = new Gson().toJson(mRightMedia.getRelatedAppStartInfo());
            if (mRightMedia.getRelatedAppStartInfo() != null && !TextUtils.isEmpty(other)) {
                //走其他应用活动方式跳转
                Log.d(TAG, other + "---typecode" + mRightMedia.getTypeCode());
                StartAppUtil.startApp(mContext, other, false);

            } else {
                //正常跳转
                Intent intent = new Intent(mContext, DetailPlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The menu layout sends the selected category id as its source, while the plain
                // layout sends this topic's id.
                if (mIsNew) {
                    intent.putExtra("srceventcode", "219001");
                    if(null!=mLeftMedia){
                        intent.putExtra("srccategoryid", mLeftMedia.getId());
                    }
                } else {
                    intent.putExtra("srceventcode", "219000");
                    intent.putExtra("srctopicid", mMediaId);
                }
                intent.putExtra("mediaId", mRightMedia.getId());
                intent.putExtra("typeCode", mRightMedia.getType_code());
                intent.putExtra("original", "0");
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Created with the activity on the main thread, so UPDATE_CONTENT is handled there and the
     * reload may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_CONTENT:
                updateRightContent(false);
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * addMore false resets the offset and, on success, replaces the adapter; addMore true appends
     * the next page until the offset reaches the total. With a total of 95 and 40 rows, offsets 0,
     * 40 and 80 load, then 120 stops paging.
     */
    private void updateRightContent(final boolean addMore) {
        if (!addMore) {
            mLoadingView.showLoading();
            mDataStartPosition = 0;
        } else {
            // mTotalCount is still -1 before any result, so offset 0 is not below it and no append
            // is attempted.
            if(mDataStartPosition>=mTotalCount){
                return;
            }
        }
        if (mLeftMedia != null) {
            String MediaId = mLeftMedia.getId();
            int typeCode = mLeftMedia.getType_code();
            // The endpoint comes from the selected category's type code; a null endpoint shows the
            // error view instead of requesting.
            String http = GetInItDataUtil.getHttp(mContext, typeCode);
            if (http != null) {
                VodLog.d(TAG, "二级Http：" + http + "---MediaId：" + MediaId);
                Map<String, String> logMap = getSubLogMap();
                logMap.put("categoryid", MediaId);
                Log.d(TAG, "updateRightContent ===>:"+logMap.toString());
                mBeginHttpTime = SystemClock.elapsedRealtime();
                EduHttpDnsUtils.getInstance().search(http, "/" + MediaId, ""+mDataStartPosition,
                        ""+mDataCountRows, null, logMap, new IHttpCallback<SearchResult>() {
                            @Override
                            public void onSuccess(SearchResult searchResult) {
                                mFinishHttpTime = SystemClock.elapsedRealtime();
                                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "091", "TimeToSubTopic", String.valueOf((mFinishHttpTime - mBeginHttpTime)), "");
                                // The offset moves forward on every successful response, before
                                // the finishing and content checks.
                                mDataStartPosition += mDataCountRows;//下次自动加载的起始页位置

                                if (!isFinishing()) {
                                    if (searchResult != null) {
                                        VodLog.d(TAG, TAG + "sub request success");
                                        // The total is refreshed from each page, so the stop
                                        // condition follows the latest server count.
                                        mTotalCount = searchResult.getTotal();
                                        MediaInfo[] medias = searchResult.getMedias();
                                        if (medias != null && medias.length > 0) {
                                            if (!addMore) {
                                                mLoadingView.setVisibility(View.GONE);
                                                mItemAdapter = new ItemAdapter(medias);
                                                mRecyclerView.setAdapter(mItemAdapter);
                                            } else {
                                                // startIndex + 1 accounts for the header: with 40
                                                // posters already shown, the new rows start at
                                                // adapter position 41.
                                                int startIndex = mItemAdapter.mMediasList.size();
                                                mItemAdapter.mMediasList.addAll(Arrays.asList(medias));
                                                //刷新追加
                                                mItemAdapter.notifyItemRangeInserted(startIndex + 1, medias.length);
                                                // After appending, the focused poster is scrolled
                                                // back toward the middle of the grid.
                                                recyclerSmoothScroll2Center();
                                            }
                                            // The right grid now has content, so DPAD right from
                                            // the menu may move into it.
                                            canMoveRight = true;

                                        } else {
                                            VodLog.d(TAG, "-----medias is null");
                                            mLoadingView.showErrorView(getString(R.string.data_load_null));
                                        }
                                    } else {
                                        VodLog.d(TAG, "-----searchResult is null");
                                        mLoadingView.showErrorView(getString(R.string.data_load_null));
                                    }
                                } else {
                                    VodLog.d(TAG, "-----activity is finishing");
                                }
                            }

                            @Override
                            public void onFailed(NetworkError volleyError) {
                                Log.w(TAG, TAG + "------sub request FAILED");
                                mLoadingView.showErrorView(getString(R.string.data_invalid));
                                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TWO_TAG, "001", "SpecficTopicCategory", "GetDataFailed", volleyError.toString(), volleyError.getMessage());
                            }
                        });
            } else {
                mLoadingView.showErrorView(getString(R.string.data_load_null));
            }

        }
    }

    //计算屏幕中心位置与当前子view中心位置的距离并滚动
    private void recyclerSmoothScroll2Center() {
        // Posted so it runs after the inserted rows are laid out. It scrolls so the focused view's
        // center moves to half the grid height plus dimen_100; if that offset were 100 px with an
        // 800 px grid, a view with top 700 and height 200 would scroll by 300.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int recyclerHeight = mRecyclerView.getHeight();
                if (mRightSelectedView != null) {
                    Rect rec = new Rect();
                    mRightSelectedView.getGlobalVisibleRect(rec);
                    int dimen = recyclerHeight / 2 + getResources()
                            .getDimensionPixelOffset(R.dimen.dimen_100);
                    int childTop = rec.top;
                    int childCenter = childTop + rec.height() / 2;
                    int moveF = childCenter - dimen;
                    if (moveF != 0) {
                        mRecyclerView.smoothScrollBy(0, moveF);
                    }
                }
            }
        });
    }


    /**
     * Adapter for the left menu that holds its own list of the category items; the item id is
     * simply the position.
     */
    class LeftMenuAdapter extends BaseAdapter {
        public List<MediaInfo> mMediasList = new ArrayList<>();

        LeftMenuAdapter(MediaInfo[] medias) {
            if (medias != null) {
                mMediasList.addAll(Arrays.asList(medias));
            }
        }

        @Override
        public int getCount() {
            return mMediasList.size();

        }

        @Override
        public Object getItem(int position) {
            return mMediasList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            // A recycled row keeps its holder in the view tag, so only new rows are inflated and
            // looked up.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = View.inflate(mContext, R.layout.special_subject_left_list_item, null);
                holder.leftItem = (TextView) convertView.findViewById(R.id.special_subject_left_textview);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            MediaInfo typeInfo = mMediasList.get(position);
            holder.leftItem.setText(typeInfo.getTitle());

            return convertView;
        }

        class ItemHolder {
            TextView leftItem;

        }
    }

    /**
     * Casts the grid's layout params to the FrameLayout kind, so the grid must sit directly in a
     * FrameLayout. The plain layout gets side margins on both sides; the menu layout only a right
     * margin, with the menu on its left.
     */
    private void setRecyclerViewParams() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        if (!mIsNew) {
            params.setMargins(getResources().getDimensionPixelOffset(R.dimen.dimen_50), 0,
                    getResources().getDimensionPixelOffset(R.dimen.dimen_50), 0);
        } else {
            params.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_30), 0);
        }
        mRecyclerView.setLayoutParams(params);
        mRecyclerView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dimen_25), 0,
                getResources().getDimensionPixelOffset(R.dimen.dimen_25), 0);
    }

    private void initRecyclerView() {
        setRecyclerViewParams();
        //给绘制子view的时候使用
        int itemheight;
        if (mIsNew) {
            // Row height passed to the layout manager together with the column count, short in the
            // menu layout and tall in the plain layout.
            itemheight = getResources().getDimensionPixelOffset(R.dimen.dimen_100);
        } else {
            itemheight = getResources().getDimensionPixelOffset(R.dimen.dimen_280);
        }

        CollectLayoutManager gridLayoutManager = new CollectLayoutManager(this, mColumns,
                itemheight);
        gridLayoutManager.setRecycler(mRecyclerView);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header fills a whole row, so posters begin a new row at position 1. The
                // modulo edge checks in the key listener rely on this.
                return (position == 0) ? mColumns : 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);

        CollectDecoration mDecoration = new CollectDecoration(false);
        mRecyclerView.addItemDecoration(mDecoration);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.d(TAG, "onScrollStateChanged scrollstate===>:"+newState);
                // Paging only runs in the menu layout, when scrolling settles with the last
                // adapter position visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mIsNew) {
                    GridLayoutManager gridLayoutManager1 = (GridLayoutManager) mRecyclerView
                            .getLayoutManager();
                    int lastItemPosition = gridLayoutManager1.findLastVisibleItemPosition();
                    //找到当前最后一个子item
                    if (lastItemPosition == (mItemAdapter.getItemCount() - 1)) {
                        //分页加载
                        updateRightContent(true);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.d(TAG, "onScrolled dx：：dy===>:"+dx+"：："+dy);
                super.onScrolled(recyclerView, dx, dy);
                // In the plain layout the background fades according to where the header sits.
                if (!mIsNew) {
                    mkBackgroudAlpha(recyclerView);
                }
            }
        });

    }

    /**
     * Full opacity while the header is at the very top, and 0.35 once it has moved. When the
     * header is no longer laid out, nothing changes and the last alpha stays.
     */
    private void mkBackgroudAlpha(RecyclerView recyclerView) {

        GridLayoutManager gridLayoutManager1 = (GridLayoutManager) recyclerView.getLayoutManager();
        View childAt = gridLayoutManager1.findViewByPosition(0);
        if (childAt != null) {
            int top = childAt.getTop();
            Log.d(TAG, "onScrolled header top===>:"+top);
            if (top == 0) {
                startAlphaAnimation(mBgPoster, 1f);

            } else {
                // 透明度动画
                startAlphaAnimation(mBgPoster, 0.35f);
            }
        } else {
            Log.d(TAG, "onScrolled header is null");
        }

    }

    //透明度渐变动画
    private void startAlphaAnimation(View view, float offsetAlpha) {
        // A one-second fade toward the given alpha; a null view is ignored.
        if (view != null)
            ViewCompat
                    .animate(view)
                    .alpha(offsetAlpha)
                    .setDuration(1000)
                    .start();

    }


    /**
     * The first resume follows onCreate, when ad exposures are reported as the ads load; later
     * resumes, such as on returning from a detail screen, report the ads that are still visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //第一次不上报
        if(!isFirst) {
            reportAdLog();
        }
        isFirst = false;
    }


    /**
     * Reports the topic background ad if one was loaded, then each poster ad whose policy id has a
     * mapped view that isOnScreen accepts. Exceptions from the ad helper are logged per report, so
     * one failure does not stop the others.
     */
    private void reportAdLog() {
        Log.d(TAG, "resume reportAdLog()");
        //上报一级专题广告曝光
        if (mTopicPosterInfo != null) {
            try {
                AdHelper.getInstance(mContext).reportLog(mTopicPosterInfo.trans2AdReportParam(AdContentInfo.AdLogType.AD_LOG_SHOW));
            } catch (Exception e) {
                Log.d(TAG, "report1 adlog catch exception:" + (e == null ? "" : e.getMessage()));
            }

        }
        if (mHashMap != null) {
            for (Map.Entry<String, View> value : mHashMap.entrySet()) {
                String key = value.getKey();
                Log.d(TAG, "hashmap key==== policyid:"+key);
                View view = value.getValue();
                if (adContentInfos != null) {

                    int size = adContentInfos.size();
                    for (int i = 0; i < size; i++) {
                        AdContentInfo info = adContentInfos.get(i);
                        if (info != null) {
                            Log.d(TAG, "ad info OBJECTID:"+info.getObjectId());
                            String policyid = info.getPolicyId();
                            Log.d(TAG, "ad info policyid:"+ policyid);
                            if (!TextUtils.isEmpty(policyid) && !TextUtils.isEmpty(key)) {
                                if (policyid.equals(key) && view!= null){
                                    if (isOnScreen(view)) {
                                        try {
                                            AdHelper.getInstance(mContext).reportLog(info.trans2AdReportParam(AdContentInfo.AdLogType.AD_LOG_SHOW));
                                        } catch (Exception e) {
                                            Log.d(TAG, "report adlog catch exception:" + (e == null ? "" : e.getMessage()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "resume reportAdLog(),adcontents is empty");
                }

            }
        } else {
            Log.d(TAG, "resume reportAdLog(), hashmap is empty");
        }
    }

    /**
     * Intersection test against a screen size taken from dimension resources, with inclusive
     * edges. A view at x = -100 that is 330 wide ends at 230, which is at least 0, so it counts as
     * visible.
     */
    private boolean isOnScreen(View view) {
        if(view!=null) {

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int width = view.getWidth();
            int height = view.getHeight();
            int screenWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_1920);
            int screenHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_1080);
            if (location[0] + width >= 0 && location[1] + height >= 0 && location[0] <= screenWidth && location[1] <= screenHeight) {//可以看见
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Public log parameters built from the derived source code. A third-party launch adds its
     * package name (except when it is this app's own package); other launches add row, column and
     * group ids, with -1 for missing values, plus the current channel.
     */
    private Map<String, String> getLogMap() {
        HashMap<String, String> logMap = HiSDKLogReport.getInstance(getApplication()).
                getSysPublicParam(mSrcCode, "219000");

        if (!TextUtils.isEmpty(mThirdPackageName)) {
            if (!getPackageName().equals(mThirdPackageName)) {
                logMap.put("srcpackagename", mThirdPackageName);
            }
        } else {
            logMap.put("srcrowid", TextUtils.isEmpty(mRowId) ? "-1" : mRowId);
            logMap.put("srccolumnid", TextUtils.isEmpty(mColumnId) ? "-1" : mColumnId);
            logMap.put("srcgroupid", TextUtils.isEmpty(mLineTitle) ? "-1" : mLineTitle);
            logMap.put("srctabid", "" + BaseApplication.currentChannelID);
        }
        return logMap;

    }

    /**
     * Log parameters for category searches, with fixed source codes and this topic's id.
     */
    private Map<String, String> getSubLogMap() {
        HashMap<String, String> logMap = HiSDKLogReport.getInstance(getApplication()).
                getSysPublicParam("219000", "219001");
        logMap.put("srctopicid", mMediaId);
        return logMap;
    }

    /**
     * Sends the business log for the card button before deciding where to go, so the click is
     * logged even when the login check below stops without opening anything.
     */
    private void exChangedCardClicked() {
        Map<String, String> logMap = new HashMap<>();
        logMap.put("srctopicid", mMediaId);
        HiSDKLogReport.getInstance(getApplication()).
                businessLogReport("219000", "214000", logMap);
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if (signonInfo != null) {
            Log.d(TAG, "exChangedCardClicked signon flag:" + signonInfo.getSignonFlag());
        }
        // A missing signon, or flag 1 or 2, goes to login. For account type TYPE_HITV, login also requires
        // the asset check to pass, or nothing happens.
        if (signonInfo == null || signonInfo.getSignonFlag() == 2
                || signonInfo.getSignonFlag() == 1) {
            Log.d(TAG, "signon ==null or signon failed or LOGIN_ANONIMY");
            if (Constants.accountType == AccountConst.TYPE_HITV) {
                if (!FileInstallUntils.checkoutAssestFiles(this, "ACCOUNT")) {
                    Log.d(TAG, "!FileInstallUntils.checkoutAssestFiles,return");
                    return;
                }
            }
            AccountUtil.startLoginActivity(this, Constants.accountType, 0);

        } else {
            Log.d(TAG, "go to CardEditActivity");
            // A signed-in user goes to the card edit screen with empty source fields; CLEAR_TOP
            // removes any instance of that screen left above it.
            Intent intent = new Intent(this, CardEditActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("source_id", "");
            intent.putExtra("source_type", 0);
            intent.putExtra("source_detail", "");
            startActivity(intent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EduHttpDnsUtils.getInstance().callCancel(TAG);
    }
}
