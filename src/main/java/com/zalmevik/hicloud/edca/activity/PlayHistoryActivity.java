/*
 * Shows the stored play history as a grid grouped under day and week headings, and lets the user
 * open an entry or delete one or all of them. A worker thread reads the history from DbManager and
 * may ask a server for newer titles and images by program id. It then sorts the entries into
 * buckets against local midnight and posts a flat list of title, header and body models to
 * mHandler. The adapter, the span lookup and the delete code all read mPlayHistoryItemList, which
 * is assigned in the MSG_REFRESH_DATA handler and cleared by the delete paths. mSelectPos is one
 * index into that list and links focus, the timeline dots, deletion and item clicks. Deleting goes
 * through CollectionDeleteDialog, opened by the menu key or the voice keyword, and renumbers the
 * remaining items so each group again starts with a large item.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.eventbus.BaseBusActivity;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.HistoryChangeEvent;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.ExceptionReportManager;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.LogReportManager;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.CollectionDeleteDialog;
import com.zalmevik.hicloud.edca.view.recyclerview.HorRecyclerView;
import com.zalmevik.sdk.domain.HistoryMediaInfo;
import com.zalmevik.sdk.domain.HistoryMediaInfoList;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.history.DatabaseHelper;
import com.zalmevik.sdk.history.HistoryModel;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.DbManager;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.ju.lib.voiceinteraction.logic.VoiceMessage;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 所有播放过节目
 */

public class PlayHistoryActivity extends BaseBusActivity {

    private final String TAG = "PlayHistoryActivity";

    /**
     * 24 * 3600 * 1000 = 86,400,000 ms; getHistoryList subtracts whole multiples of it from local
     * midnight to draw every bucket boundary.
     */
    private static final long ONEDAY = 24 * 3600 * 1000;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private RelativeLayout mDataEmptyShow;
    private LinearLayout mProgressLayout;
    /**
     * Raw history entries, replaced by whatever list getDBdata last received; worker threads write
     * it and packageData and the server callbacks read it.
     */
    private List<MediaInfo> mPlayHistoryList;
    private HorRecyclerView mRecyclerView;
    private ItemAdapter mItemAdapter;
    /**
     * The list the adapter shows; index 0 is the title row and index 1 the first header. The
     * MSG_REFRESH_DATA handler assigns it, and the delete paths clear it and set it to null.
     */
    private List<HistoryModel> mPlayHistoryItemList;
    /**
     * Built off the main thread by initHistoryItemList and createItems, then passed as msg.obj, so
     * this same object becomes mPlayHistoryItemList once the handler runs.
     */
    private List<HistoryModel> mNewItemList;
    private Context mContext;
    private String mSourceId;
    private int mSourceType;
    private String mSourceDetail;
    private int mTypeCode;
    private String mActionParams;
    private String mHttp;

    public static final int TODAY_TIME_TYPE = 101;
    public static final int YESTERDAY_TIME_TYPE = 102;
    public static final int BEFOREYESTERDAY_TIME_TYPE = 103;
    public static final int THISWEEK_TIME_TYPE = 104;
    public static final int LASTWEEK_TIME_TYPE = 105;
    public static final int EARLIERLIST_TIME_TYPE = 106;
    /**
     * Time-type codes are stored on header and body models and used as keys of timeIvs.
     * VOICE_DELETE_MSG shares mHandler's message codes with MSG_REFRESH_DATA (1) and
     * MSG_SHOW_EMPTY (2) and does not collide with them.
     */
    public static final int VOICE_DELETE_MSG = 107;

    public static final int ITEM_TYPE_TITLE = 0;
    public static final int ITEM_TYPE_TIME = 1;
    public static final int ITEM_TYPE_BODY_1 = 2;
    public static final int ITEM_TYPE_BODY_2 = 3;
    /**
     * Items per grid row. createItems and deleteCurrentHisotry both make every fourth body item,
     * counted within its group, a large ITEM_TYPE_BODY_1.
     */
    public static final int ROWS = 4;

    /**
     * Bucket lists are rebuilt from scratch on each getHistoryList pass, and initHistoryItemList
     * reads them in this order to build the sections.
     */
    private List<MediaInfo> mTodayList;
    private List<MediaInfo> mYesterdayyList;
    private List<MediaInfo> mBeforeYesterdayList;
    private List<MediaInfo> mThisWeek;
    private List<MediaInfo> mLastWeek;
    private List<MediaInfo> mEarlierList;
    private static final int MSG_REFRESH_DATA = 1;
    private static final int MSG_SHOW_EMPTY = 2;
    private static final String LOG_REPORT_TAG = "102";
    private static final String EXCEPTION_REPORT_TAG = "003";
    /**
     * Timing fields are written by the loading thread and by the server callbacks, and they feed
     * only the log reports.
     */
    private long mBeginHttpTime;
    private long mFinishHttpTime;
    /**
     * Timeline icon, moved by the scroll listener so it follows the first header or sticks to the
     * top.
     */
    private ImageView mTimeAxisIv;
    /**
     * mTimeLast, mTimeDelay and mTimeSpace hold the key-throttle state of contrilScrollSpeed
     * between key presses.
     */
    private long mTimeLast;
    private long mTimeDelay;
    private long mTimeSpace;
    private static final long TIME_SPEED = 60; // 操作间隔控制在60ms内的为快速操作

    /**
     * Start point of every elapsed-time figure logged later, since it is set first in initView.
     */
    private long mCreateTime;

    /**
     * Index in mPlayHistoryItemList of the selected body item. It starts at 2 because the title is
     * at 0 and the first header at 1, so the first body item always sits at 2.
     */
    private int mSelectPos = 2;
    /**
     * Grid span units. Title and header rows return all 1880, a large item 560 and a small one
     * 430. One row is 560 + 3 * 430 = 1850, which fits. The next group of four starts with another
     * 560, and 1850 + 560 > 1880, so it wraps to a new row.
     */
    private int mSpanCount = 1880;
    /**
     * createItems sets it to the size of the group it built last, modulo 4. For example, 6 items
     * leave 2.
     */
    private int mLastRowInt = 0; // 数据最后一行剩余的item

    /**
     * Taken from BaseApplication; when it is null the loading thread does nothing, so neither the
     * list nor the empty view appears.
     */
    private DbManager mDbManager;
    /**
     * Static, so it is shared by every instance of this activity; onRestart reads it only for its
     * log line.
     */
    private static String mFirstMediaId = null;

    /**
     * initView must run before the loading thread starts, because the thread's results reach the
     * views and adapter through mHandler, and initView creates them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myplayhistory);
        initView();
        mGetPlayhistoryDataRunable(); // 在子线程中处理所有逻辑，然后发送消息给主线程进行展示页面UI
    }

    /**
     * 初始化view
     */
    private void initView() {
        mCreateTime = SystemClock.elapsedRealtime();
        mContext = this;
        // mDb is the helper the two delete paths use to remove rows; reading goes through
        // mDbManager instead.
        mDb = new DatabaseHelper(this);
        mDbManager = BaseApplication.mDbManager;
        mPlayHistoryList = new ArrayList<MediaInfo>();
        // Defaults to 0 when the intent has no typeCode; the value is passed on to
        // DetailPlayActivity on click.
        mTypeCode = getIntent().getIntExtra("typeCode", 0);
        mActionParams = getIntent().getStringExtra("actionParams");
        mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, mTypeCode);
        VodLog.i(TAG, "-onCreate-http==" + mHttp + "--typeCode==" + mTypeCode);
        mDataEmptyShow = (RelativeLayout) findViewById(R.id.data_empty_rl);
        mProgressLayout = (LinearLayout) findViewById(R.id.data_loading_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.dataload_progress_bar);
        mProgressText = (TextView) findViewById(R.id.dataload_progress_text);
        mTimeAxisIv = (ImageView) findViewById(R.id.history_line_icon);
        mItemAdapter = new ItemAdapter();
        mRecyclerView = (HorRecyclerView) findViewById(R.id.listview);
        mRecyclerView.setChildrenDrawingOrderEnabled(true);
        // Grid of mSpanCount spans; the span lookup below decides how many spans each position
        // takes.
        PlayHistoryLayoutManager linearLayoutManager = new PlayHistoryLayoutManager(mContext, mSpanCount);
        linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Log.d(TAG, "getSpanSize ===>:" + position);
                // Positions outside the list, for example while the list is null or has just
                // shrunk, are measured as a large body item.
                int itemType = ITEM_TYPE_BODY_1;
                if ((mPlayHistoryItemList != null) &&
                        (position < mPlayHistoryItemList.size())) {
                    itemType = mPlayHistoryItemList.get(position).getItemType();
                }
                // Example: a small body item takes 430 spans and a large one 560. A title or
                // header gets the full 1880, so it always fills its own row.
                return itemType == ITEM_TYPE_BODY_2 ? 430 : itemType == ITEM_TYPE_BODY_1 ? 560 : mSpanCount;
            }
        });
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mItemAdapter);
        initListener();
    }

    private void initListener() {
        // On each scroll, the timeline icon is repositioned from the first visible position.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView == null || (PlayHistoryLayoutManager) recyclerView.getLayoutManager() == null) {
                    return;
                }
                VodLog.i(TAG, "onScrolled");
                int firstPos =
                        ((PlayHistoryLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Past position 1 both the title and the first header have scrolled away, so the
                // icon is pinned to the top with a zero top margin.
                if (firstPos > 1) {
                    FrameLayout.LayoutParams layoutParmas = (FrameLayout.LayoutParams) mTimeAxisIv.getLayoutParams();
                    layoutParmas.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_105);
                    layoutParmas.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_0);
                    layoutParmas.topMargin = 0;
                    mTimeAxisIv.setLayoutParams(layoutParmas);
                } else {
                    // getChildAt counts attached views, not adapter positions, so child 1 is the
                    // first header only while the title row is still attached.
                    View view = ((PlayHistoryLayoutManager) recyclerView.getLayoutManager()).getChildAt(1);
                    if (view == null) return;
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    Log.e(TAG, "rect.top == " + rect.top + "-----rect.bottom == " + rect.bottom);
                    int mTimeAxisIvTop;
                    // A header whose bottom lies below 220 px puts the icon dimen_30 above its
                    // top. Otherwise the icon goes to the middle: bottom + (top - bottom) / 2. For
                    // top 100 and bottom 200 that gives 150.
                    if (rect.bottom > 220) {
                        mTimeAxisIvTop = rect.top - getResources().getDimensionPixelOffset(R.dimen.dimen_30);
                    } else {
                        mTimeAxisIvTop = rect.bottom + (rect.top - rect.bottom) / 2;
                    }
                    FrameLayout.LayoutParams layoutParmas = (FrameLayout.LayoutParams) mTimeAxisIv.getLayoutParams();
                    layoutParmas.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_105);
                    layoutParmas.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_0);
                    // The global screen coordinate is used directly as the icon's top margin.
                    layoutParmas.topMargin = mTimeAxisIvTop;
                    mTimeAxisIv.setLayoutParams(layoutParmas);
                }
            }
        });
    }

    /**
     * 加载历史记录：
     * 在子线程中处理所有逻辑，然后发送消息给主线程进行展示页面UI
     */
    private void mGetPlayhistoryDataRunable() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no DbManager nothing is loaded and no message is sent.
                if (mDbManager != null) {
                    /**----------发送秒表日志-----始--*/
                    mBeginHttpTime = SystemClock.elapsedRealtime();
                    Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime) + " 从进入页面到开始读取数据库数据用时： " + String.valueOf(mBeginHttpTime - mCreateTime));
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "001", "GetReadyToStartConnection", String.valueOf(mBeginHttpTime - mCreateTime), "");
                    mBeginHttpTime = SystemClock.elapsedRealtime();
                    // getPlayHistory runs on this worker thread, so a slow database read does not
                    // block the main thread.
                    List<MediaInfo> playHistory = mDbManager.getPlayHistory();
                    mFinishHttpTime = SystemClock.elapsedRealtime();
                    mBeginHttpTime = SystemClock.elapsedRealtime();
                    Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime) + " 读取数据库数据用时： " + String.valueOf(mBeginHttpTime - mCreateTime));
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "061", "FinishLoadDataFromDB", String.valueOf(mFinishHttpTime - mBeginHttpTime), "");
                    // A null or empty result goes to getDBdata, which posts MSG_SHOW_EMPTY.
                    if (playHistory != null && playHistory.size() > 0) {
                        String apiurl = GetInItDataUtil.getHttp(BaseApplication.mContext, 10113);
                        Log.d(TAG, "Constants.mediaType.DATA_HISTORY_MEDIA_INFO,apiurl:" + apiurl);
                        if (!TextUtils.isEmpty(apiurl)) {
                            String mediaIds = getPlayHistoryMadiaIds(playHistory);
                            // Stored before the request because both server callbacks read
                            // mPlayHistoryList, either to merge into it or to fall back to it.
                            mPlayHistoryList = playHistory;
                            // Returns once the request is issued; its callbacks carry on with
                            // packageData or getDBdata.
                            getServerMediaURL(mediaIds);
                            Log.i(TAG, "playHistory size" + playHistory.size());
                        } else {
                            // Without a configured address the database titles and images are
                            // shown unchanged.
                            getDBdata(playHistory);
                        }
                    } else {
                        Log.i(TAG, "playHistory 为空 size");
                        getDBdata(playHistory);
                    }
                }
            }
        }).start();
    }

    /**
     * Joins the program ids with commas and drops the last character. For ids "a" and "b" this
     * gives "a,b," and then "a,b". A null id is appended as the text null.
     */
    private String getPlayHistoryMadiaIds(List<MediaInfo> playHistoryList) {
        String mediaIds = "";
        for (MediaInfo info : playHistoryList) {
            mediaIds += info.getProgram_id() + ",";
        }
        mediaIds = CommonUtils.deleteLastChar(mediaIds);
        return mediaIds;
    }

    /**
     * 根据播放记录的节目id从服务器查询节目信息
     */
    private void getServerMediaURL(final String mediaIds) {
        /**----------发送秒表日志-----始--*/
        mBeginHttpTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime) + " 从进入页面到开始网络请求用时： " + String.valueOf(mBeginHttpTime - mCreateTime));
        HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "001", "GetReadyToStartConnection", String.valueOf(mBeginHttpTime - mCreateTime), "");
        // Sends the comma-separated ids with null as the middle argument; the typed callback
        // receives a HistoryMediaInfoList.
        EduHttpDnsUtils.getInstance().getHistoryMediaInfoList(PlayHistoryActivity.this, mediaIds, null, new IHttpCallback<HistoryMediaInfoList>() {
            @Override
            public void onSuccess(HistoryMediaInfoList response) {
                /**----------发送秒表日志-----始--*/
                mFinishHttpTime = SystemClock.elapsedRealtime();
                Log.i(TAG, "mFinishHttpTime : " + String.valueOf(mFinishHttpTime) + " 网络请求用时：  " + String.valueOf(mFinishHttpTime - mBeginHttpTime));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "002", "HttpConnection", String.valueOf(mFinishHttpTime - mBeginHttpTime), "");
                Log.i(TAG, "PlayHistoryActivity+ get data success");
                // A null response leaves the database entries as they are.
                if (response == null) {
                    getDBdata(mPlayHistoryList);
                } else {
                    // Merges server titles and images into mPlayHistoryList, then buckets them;
                    // the timing after it covers that work.
                    packageData(response.getHistoryMediaInfos());
                    /**----------发送秒表日志-----始--*/
                    long loadDataTime = SystemClock.elapsedRealtime();
                    Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) + " 加载数据用时：  " + String.valueOf(loadDataTime - mFinishHttpTime));
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection", String.valueOf(loadDataTime - mFinishHttpTime), "");
                    /**----------发送秒表日志-----末尾--*/
                }
            }

            @Override
            public void onFailed(NetworkError error) {
                VodLog.i(TAG, "get PlayHistorylist info error" + error.getMessage());
                // Falls back to the list stored before the request, so a network failure still
                // shows the database entries.
                getDBdata(mPlayHistoryList);
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("003", "001", "Help", "GetDataFailed", error.toString(), error.getMessage());
            }
        });
    }

    /**
     * 获取 映射的信息里面 id 对应得 Title 跟 imageurl
     *
     * @param historyMediaInfoListArray
     */
    private void packageData(HistoryMediaInfo[] historyMediaInfoListArray) {

        // Server records are matched to entries by program id, the id the request asked for.
        // Entries without a match keep their database title and image.
        Map<String, HistoryMediaInfo> historyMediaInfoMap = packageHistoryMap(historyMediaInfoListArray);
        // Entries are changed in place, so the merged titles and images are what createItems later
        // copies into the models.
        for (MediaInfo mediaInfo : mPlayHistoryList) {
            if (mediaInfo != null) {
                if (mediaInfo.getProgram_id() != null) {
                    HistoryMediaInfo historyMediaInfo = historyMediaInfoMap.get(mediaInfo.getProgram_id());
                    if (historyMediaInfo != null) {
                        mediaInfo.setProgram_id(historyMediaInfo.getId());
                        mediaInfo.setTitle(historyMediaInfo.getTitle());
                        // The server's post_url replaces the icon URL that createItems hands to
                        // the image loader.
                        mediaInfo.setImage_icon_url(historyMediaInfo.getPost_url());
                    }
                }
                getDBdata(mPlayHistoryList);
            }
        }
    }


    /**
     * 把网络数据重新封装成Map
     *
     * @param HistoryMediaInfoArray
     * @return
     */
    private Map<String, HistoryMediaInfo> packageHistoryMap(HistoryMediaInfo[] HistoryMediaInfoArray) {
        Map<String, HistoryMediaInfo> historyMediaMap = new HashMap<>();
        if (HistoryMediaInfoArray != null) {
            for (HistoryMediaInfo historyMediaInfo : HistoryMediaInfoArray) {
                historyMediaMap.put(historyMediaInfo.getId(), historyMediaInfo);
            }
        }
        return historyMediaMap;
    }

    /**
     * Lights the dot of the header whose time type matches the selected body item and resets all
     * other dots. It needs mSelectPos inside the list; otherwise it does nothing.
     */
    private void timeAxisIvFoucse() {
        if ((timeIvs != null) && (mPlayHistoryItemList != null)
                && (mSelectPos < mPlayHistoryItemList.size()) && (mPlayHistoryItemList.get(mSelectPos) != null)) {
            Set<Integer> set = timeIvs.keySet();
            for (Integer integer : set) {
                // The Integer key is unboxed for ==, so this compares the time-type values, not
                // the objects.
                if (integer == mPlayHistoryItemList.get(mSelectPos).getCurrentTimeType()) {
                    ImageView imageView = timeIvs.get(integer);
                    if (imageView != null) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_point_focused));
                    }
                } else {
                    ImageView imageView = timeIvs.get(integer);
                    if (imageView != null) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_point_normal));
                    }
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if ((mPlayHistoryItemList != null) && (mPlayHistoryItemList.size() > 0)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<MediaInfo> lastPlayHistoryList = mDbManager.getPlayHistory();

                    // The log line calls size() and get(0) on lists that may be null or empty; the
                    // catch keeps such a failure from stopping the reload below.
                    try {
                        VodLog.i(TAG, "--onRestart-lastPlayHistoryList.size()--"
                                + lastPlayHistoryList.size() + "--mPlayHistoryList.size()==" + mPlayHistoryList.size()
                                + "mFirstMediaId=" + mFirstMediaId
                                + "lastPlayHistoryList.get(0).getProgram_id()="
                                + lastPlayHistoryList.get(0).getProgram_id());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Shows the loading view again until the reload posts MSG_REFRESH_DATA or
                    // MSG_SHOW_EMPTY.
                    mDataEmptyShow.setVisibility(View.GONE);
                    mProgressLayout.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressText.setText(R.string.data_loading);
                    getDBdata(lastPlayHistoryList);
                }
            }, 2000);

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (contrilScrollSpeed(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only ACTION_DOWN is throttled. Example with repeats every 50 ms after a pause: the first
     * press passes and resets mTimeSpace to 0. The next press is consumed and mTimeSpace becomes
     * 50. The one after is consumed too, making it 100. At 100, above 60, the next press passes
     * and resets the count. So one held-key repeat in three gets through.
     */
    private boolean contrilScrollSpeed(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long nowTime = SystemClock.elapsedRealtime();
            mTimeDelay = nowTime - mTimeLast;
            mTimeLast = nowTime;
            if ((mTimeSpace <= TIME_SPEED) && (mTimeDelay <= TIME_SPEED)) {
                mTimeSpace += mTimeDelay; // 允许快速操作大约60ms
                return true;
            }
            mTimeSpace = 0;
            Log.i(TAG, "dispatchKeyEvent ACTION_DOWN now ");
        }
        return false;
    }

    /**
     * Created in initView; both delete paths remove rows through it.
     */
    private DatabaseHelper mDb;

    /**
     * 从数据库中获取数据
     */
    private void getDBdata(List<MediaInfo> playHistory) {
        mPlayHistoryList = playHistory;
        if ((mPlayHistoryList == null) || (mPlayHistoryList.size() == 0)) { // 判断播放历史是否为空
            mHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
        } else {
            long startTime = SystemClock.elapsedRealtime();
            if ((mPlayHistoryList != null) && (mPlayHistoryList.size() > 0)) {
                VodLog.i(TAG, "--getDBdata--mPlayHistoryList.size()==" + mPlayHistoryList.size());
                // 如果能联网网络时间与本地时间都获取一下
                getCurrentTime();
            } else {
                mHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
            }
            /**----------发送秒表日志-----始--*/
            long endTime = SystemClock.elapsedRealtime();
            Log.i(TAG, "loadDataTime : " + String.valueOf(startTime) + " 加载数据用时： " + String.valueOf(endTime - startTime));
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection", String.valueOf(endTime - startTime), "");
            /**----------发送秒表日志-----末尾--*/
        }
    }

    /**
     * The device clock is trusted only if it is later than the last time saved in vod_preferences.
     * If it is not, for example after the clock was set back, the current time is fetched from the
     * network instead. On first use the saved value defaults to 0, so the local clock is used.
     */
    private void getCurrentTime() {
        long currentTime = System.currentTimeMillis();
        long lastTime = mContext.getSharedPreferences("vod_preferences", Context.MODE_PRIVATE).getLong("lasttime", 0);
        VodLog.i(TAG, "-getCurrentTime-getDBdata---currentTime==" + currentTime + "--" + new Date(currentTime)
                + "--lastTime==" + lastTime + "--" + new Date(lastTime));

        if (currentTime <= lastTime) { // 时间错误 联网获取网络时间
            // A separate thread is needed because this can run on the main thread, and Android
            // does not allow network access there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getNetworkTime();
                }
            }).start();
        } else {
            getHistoryList(currentTime);
        }
    }

    /**
     * Saves currentTime as the new lasttime, then sorts each entry into today, yesterday, the day
     * before, this week, last week or earlier. All bounds are measured back from local midnight,
     * with weeks starting on Monday. commit writes the preferences synchronously before the
     * bucketing starts.
     */
    private void getHistoryList(long currentTime) {
        SharedPreferences writeData = mContext.getSharedPreferences("vod_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = writeData.edit();
        editor.putLong("lasttime", currentTime);
        editor.commit();

        // dayTime is local midnight of currentTime, which may be the network time passed in by
        // getNetworkTime.
        long dayTime = getMill(currentTime);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date currDate = new Date(currentTime);
        String pTime = format.format(currDate);

        // The weekday is read from the formatted and reparsed date of currentTime. If parsing
        // failed, the calendar would keep the device's current time.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        VodLog.i(TAG, "-getHistoryList-getDBdata--currentTime==" + currentTime + "--format==" + format.toString()
                + "--curDate==" + currDate.toString() + "--pTime==" + pTime + "--week==" + week);

        if ((mPlayHistoryList == null) || (mPlayHistoryList.size() == 0)) { // 判断播放历史是否为空
            mHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
        } else {
            VodLog.i(TAG, "-getHistoryList-getDBdata--mPlayHistoryList.size()==" + mPlayHistoryList.size());
            mTodayList = new ArrayList<MediaInfo>();
            mYesterdayyList = new ArrayList<MediaInfo>();
            mBeforeYesterdayList = new ArrayList<MediaInfo>();
            mThisWeek = new ArrayList<MediaInfo>();
            mLastWeek = new ArrayList<MediaInfo>();
            mEarlierList = new ArrayList<MediaInfo>();

            // Each entry's timestamp is parsed and compared as epoch milliseconds against
            // currentTime and dayTime.
            for (MediaInfo playHistory : mPlayHistoryList) {
                long historyTime = Long.parseLong(playHistory.getTimestamp());
                VodLog.i(TAG, "historyTime=" + historyTime + "dayTime=" + dayTime);
                // Entries stamped at or after currentTime are logged and left out of every bucket,
                // so they are not shown.
                if (historyTime >= currentTime) {// 播放历史大于当前时间数据异常情况
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());
                    String str = formatter.format(curDate);
                    VodLog.i(TAG,
                            "-getHistoryList-historyTime is error, and time is == " + str + "--id is == "
                                    + playHistory.getId());

                } else if ((historyTime >= dayTime) && (historyTime < currentTime)) {// 今天
                    // Today is [midnight, currentTime); yesterday is the 24 hours before midnight.
                    mTodayList.add(playHistory);
                } else if ((historyTime < dayTime) && (historyTime >= (dayTime - ONEDAY))) { // 昨天
                    mYesterdayyList.add(playHistory);
                } else if ((historyTime < (dayTime - ONEDAY))) {
                    // 前天
                    if ((historyTime) >= (dayTime - 2 * ONEDAY)) {
                        // Day before yesterday is [midnight - 2 days, midnight - 1 day). Only
                        // older entries reach the weekday checks.
                        mBeforeYesterdayList.add(playHistory);
                    } else {
                        // 一周从周一开始计算
                        if (week == Calendar.MONDAY) { // 周一
                            // Monday: the three day buckets already cover Monday back to Saturday,
                            // so this week adds nothing. Last week is [midnight - 7 days, midnight
                            // - 2 days), which is the previous Monday to Friday.
                            if ((historyTime) >= (dayTime - 7 * ONEDAY)) {
                                mLastWeek.add(playHistory);
                            } else {
                                if ((historyTime) < (dayTime - 7 * ONEDAY)) {
                                    mEarlierList.add(playHistory);
                                }
                            }
                        } else if (week == Calendar.TUESDAY) { // 周二
                            // Tuesday: yesterday and the day before are Monday and Sunday. Last
                            // week reaches back 8 days, to the previous Monday.
                            if ((historyTime) >= (dayTime - 8 * ONEDAY)) {
                                mLastWeek.add(playHistory);
                            } else {
                                if ((historyTime) < (dayTime - 8 * ONEDAY)) {
                                    mEarlierList.add(playHistory);
                                }
                            }
                        } else if (week == Calendar.WEDNESDAY) { // 周三
                            // Wednesday: the three day buckets cover Wednesday back to Monday.
                            // Last week is [midnight - 9 days, midnight - 2 days), the full
                            // previous Monday to Sunday.
                            if ((historyTime) >= (dayTime - 9 * ONEDAY)) {
                                mLastWeek.add(playHistory);
                            } else {
                                if ((historyTime) < (dayTime - 9 * ONEDAY)) {
                                    mEarlierList.add(playHistory);
                                }
                            }
                        } else if (week == Calendar.THURSDAY) { // 周四
                            // Thursday: this week is [midnight - 3 days, midnight - 2 days), which
                            // is just Monday. Last week runs back 10 days, to the previous Monday.
                            if ((historyTime) >= (dayTime - 3 * ONEDAY)) {
                                mThisWeek.add(playHistory);
                            } else if ((historyTime) >= (dayTime - 10 * ONEDAY)) {
                                mLastWeek.add(playHistory);
                            } else {
                                if ((historyTime) < (dayTime - 10 * ONEDAY)) {
                                    mEarlierList.add(playHistory);
                                }
                            }
                        } else if (week == Calendar.FRIDAY) { // 周五
                            // Friday: this week spans Monday and Tuesday, [midnight - 4 days,
                            // midnight - 2 days), and last week reaches 11 days back.
                            if ((historyTime) >= (dayTime - 4 * ONEDAY)) {
                                mThisWeek.add(playHistory);
                            } else if ((historyTime) >= (dayTime - 11 * ONEDAY)) {
                                mLastWeek.add(playHistory);
                            } else {
                                if ((historyTime) < (dayTime - 11 * ONEDAY)) {
                                    mEarlierList.add(playHistory);
                                }
                            }
                        } else if (week == Calendar.SATURDAY) { // 周六
                            // Saturday: this week spans Monday through Wednesday. Last week starts
                            // 12 days back, at the previous Monday.
                            if ((historyTime) >= (dayTime - 5 * ONEDAY)) {
                                mThisWeek.add(playHistory);
                            } else if ((historyTime) >= (dayTime - 12 * ONEDAY)) {
                                mLastWeek.add(playHistory);
                            } else {
                                if ((historyTime) < (dayTime - 12 * ONEDAY)) {
                                    mEarlierList.add(playHistory);
                                }
                            }
                        } else if (week == Calendar.SUNDAY) { // 周日
                            // Sunday: this week spans Monday through Thursday, 6 days back. Last
                            // week starts 13 days back, at the previous Monday.
                            if ((historyTime) >= (dayTime - 6 * ONEDAY)) {
                                mThisWeek.add(playHistory);
                            } else if ((historyTime) >= (dayTime - 13 * ONEDAY)) {
                                mLastWeek.add(playHistory);
                            } else {
                                if ((historyTime) < (dayTime - 13 * ONEDAY)) {
                                    mEarlierList.add(playHistory);
                                }
                            }
                        } else {
                            VodLog.i(TAG, "-getHistoryList-getDBdata--week is error, week==" + week + "--historyTime=="
                                    + historyTime);
                        }
                    }
                }
            }
            // initHistoryItemList always adds the title row, so when this point is reached the
            // list is non-empty and is posted.
            initHistoryItemList();
            if ((mNewItemList != null) && (mNewItemList.size() > 0)) {
                // The handler adopts this very list as mPlayHistoryItemList, and the next pass
                // builds a new one instead of changing it.
                mHandler.obtainMessage(MSG_REFRESH_DATA, mNewItemList).sendToTarget();
            }
        }
    }

    /**
     * Builds title, then header plus bodies for each non-empty bucket, from today through earlier.
     * This puts the first header at index 1 and the first body at index 2, which both the scroll
     * listener and the default mSelectPos rely on.
     */
    private void initHistoryItemList() {
        mNewItemList = new ArrayList<>();
        HistoryModel historyModel = new HistoryModel();
        historyModel.setItemType(ITEM_TYPE_TITLE);
        mNewItemList.add(historyModel);
        if ((mTodayList != null) && (mTodayList.size() != 0)) {
            createItems(mTodayList, mContext.getString(R.string.time_today), TODAY_TIME_TYPE);
        }

        if ((mYesterdayyList != null) && (mYesterdayyList.size() != 0)) {
            createItems(mYesterdayyList, mContext.getString(R.string.time_yesterday), YESTERDAY_TIME_TYPE);
        }

        if ((mBeforeYesterdayList != null) && (mBeforeYesterdayList.size() != 0)) {
            createItems(mBeforeYesterdayList, mContext.getString(R.string.time_beforeyesterday), BEFOREYESTERDAY_TIME_TYPE);
        }
        if ((mThisWeek != null) && (mThisWeek.size() != 0)) {

            createItems(mThisWeek, mContext.getString(R.string.time_thisweek), THISWEEK_TIME_TYPE);
        }
        if ((mLastWeek != null) && (mLastWeek.size() != 0)) {
            createItems(mLastWeek, mContext.getString(R.string.time_lastweek), LASTWEEK_TIME_TYPE);
        }
        if ((mEarlierList != null) && (mEarlierList.size() != 0)) {
            createItems(mEarlierList, mContext.getString(R.string.time_EarlierList), EARLIERLIST_TIME_TYPE);
        }
        /**----------发送秒表日志-----始--*/
        long finishLoadDataFromDB = SystemClock.elapsedRealtime();
        Log.i(TAG, "finishLoadDataFromDB : " + String.valueOf(finishLoadDataFromDB) + " 从数据库加载完数据用时： " + String.valueOf(finishLoadDataFromDB - mCreateTime));
        LogReportManager.LogReport(LOG_REPORT_TAG, "061", "FinishLoadDataFromDB", String.valueOf(finishLoadDataFromDB - mCreateTime));
        VodLog.i(TAG, "initHistoryItemList --- mLastRowInt = " + mLastRowInt);
    }

    /**
     * 根据数据与 时间轴创建历史数据
     *
     * @param infoList
     * @param timeDay
     */
    private void createItems(List<MediaInfo> infoList, String timeDay, int currentTimeType) {
        if (timeDay != null) {
            HistoryModel historyModel = new HistoryModel();
            historyModel.setItemType(ITEM_TYPE_TIME);
            historyModel.setCurrentTimeType(currentTimeType);
            historyModel.setTitle(timeDay);
            mNewItemList.add(historyModel);
        }
        int totalData = infoList.size();
        for (int i = 0; i < totalData; i++) {
            MediaInfo info = infoList.get(i);
            HistoryModel historyModel = new HistoryModel();
            if (i % 4 == 0) { // 每行第一个item为较大的item
                historyModel.setItemType(ITEM_TYPE_BODY_1);
            } else {
                historyModel.setItemType(ITEM_TYPE_BODY_2);
            }
            // Each body item carries its bucket's heading text followed by a fixed suffix, and the
            // bind step shows it as the watched time.
            historyModel.setStringTime(timeDay + "看过");
            historyModel.setCurrentClass(info.getCurrent());
            historyModel.setTotalClass(info.getTotal());
            // NumberUtils.toInt returns 0 for a null or non-numeric position, so bad data shows an
            // empty progress bar instead of throwing.
            historyModel.setCurrentClassTime(NumberUtils.toInt(info.getPosition()));
            historyModel.setCurrentClassTotalTime(info.getTime_length());
            historyModel.setTitle(info.getTitle());
            historyModel.setImageUrl(info.getImage_icon_url());
            historyModel.setProgrameId(info.getProgram_id());
            historyModel.setCurrentTimeType(currentTimeType);
            mNewItemList.add(historyModel);
        }
        // Overwritten by every group, so after initHistoryItemList it holds the remainder of the
        // last group only.
        mLastRowInt = totalData % 4;
    }

    /**
     * 获取当天零点的时间毫秒数
     *
     * @param time a time of the day, such as the network time
     * @return
     */
    private static long getMill(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 从网络获取当前时间，并按该时间划分播放历史
     */
    private void getNetworkTime() {
        Log.i(TAG, "-getNetworkTime==");
        URLConnection uc = null;
        try {
            URL url = new URL("http://www.baidu.com");

            uc = url.openConnection();
            uc.connect();
            // getDate makes the request if connect has not already done so, and returns the header
            // value in epoch milliseconds.
            long urlTime = uc.getDate();
            Date date = new Date(urlTime);
            Log.i(TAG, "-getNetworkTime-urlTime==" + urlTime + "--date==" + date);
            // getDate gives the Date header in ms, or 0 when the header is absent. With 0, nothing
            // is bucketed and the empty view is shown.
            if (urlTime != 0) {
                getHistoryList(urlTime);
            } else {
                mHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
            }

        } catch (MalformedURLException e) {
            ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "003", "PlayHistory", "GetNetworkTimeFailed",
                    e.toString(), e.getMessage());
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
        } catch (IOException e) {
            ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "003", "PlayHistory", "GetNetworkTimeFailed",
                    e.toString(), e.getMessage());
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
        } finally {
            // An http address opens an HttpURLConnection, and disconnect releases it on success
            // and failure alike.
            if (uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (mPlayHistoryItemList == null || mPlayHistoryItemList.size() < 1) {
                    return true;
                } else {
                    mHandler.sendEmptyMessage(VOICE_DELETE_MSG);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getVoiceEventKey() {
        return getResources().getString(R.string.delete);
    }

    @Override
    public boolean respondVoiceEventAction(final VoiceMessage message, final Handler mainThreadHandler) {
        final String keyWord = message.getmKeyword();
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getResources().getString(R.string.delete).equals(keyWord)) {
                    Log.d(TAG, "respondVoiceEventAction ===>:success receive");
                    mHandler.sendEmptyMessage(VOICE_DELETE_MSG);
                }
            }
        });
        return true;
    }

    /**
     * Created on the first delete request and reused after that.
     */
    private CollectionDeleteDialog mSettingDialog;

    /**
     * Maps each time type to the dot ImageView of its bound header. onBindViewHolder fills it, and
     * deleteCurrentHisotry replaces it with an empty map so the rebind after a delete registers
     * fresh views.
     */
    private Map<Integer, ImageView> timeIvs = new HashMap<>();

    /**
     * Grid manager with TV focus rules. Up and down moves search the whole list geometrically. A
     * failed up or down search keeps focus where it is. A focused child is scrolled toward the
     * center.
     */
    public class PlayHistoryLayoutManager extends GridLayoutManager {

        public View mSelectedView = null;

        public PlayHistoryLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public View onInterceptFocusSearch(View focused, int direction) {
            VodLog.i(TAG, "onInterceptFocusSearch");
            View result = null;
            if ((direction == View.FOCUS_UP) || (direction == View.FOCUS_DOWN)) {
                if (mRecyclerView != null) {
                    // FocusFinder picks the nearest focusable view in the pressed direction across
                    // the whole RecyclerView, not the next item in adapter order.
                    result = FocusFinder.getInstance().findNextFocus(mRecyclerView, focused, direction);
                }
                if (result != null) {
                    return result;
                }
            }
            result = super.onInterceptFocusSearch(focused, direction);
            return result;
        }

        @Override
        public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
            VodLog.i(TAG, "onInterceptFocusSearch---focusDirection=" + focusDirection);
            // Returning the focused view itself for up and down keeps focus inside the list at its
            // top and bottom edges.
            return ((focusDirection == View.FOCUS_DOWN) || (focusDirection == View.FOCUS_UP)) ? focused : super.onFocusSearchFailed(focused,
                    focusDirection, recycler, state);
        }

        /**
         * Scrolls so the child's center meets the parent's center. Example: width 1920 gives
         * center 960; a child at left 1200 with a 410 px rect gives center 1405, so dx is 445. It
         * returns true only when it scrolled.
         */
        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                                     boolean focusedChildVisible) {
            VodLog.i(TAG, "requestChilcRectangleOnScreen---child=" + child);
            if (child != null) {
                mSelectedView = child;
                int parentCenter = getWidth() / 2;
                int childLeft = child.getLeft() + rect.left;
                int childCenter = childLeft + rect.width() / 2;

                int parentHeightCenter = getHeight() / 2;
                int childTop = child.getTop() + rect.top;
                int childHeightCenter = childTop + rect.height() / 2;

                int dy = childHeightCenter - parentHeightCenter;
                int dx = childCenter - parentCenter;

                if (dx != 0) {
                    if (dy == 0) {
                        parent.smoothScrollBy(dx, 0);
                    } else {
                        parent.smoothScrollBy(dx, dy);
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
            return super.onRequestChildFocus(parent, state, child, focused);
        }
    }

    /**
     * The dialog's two buttons route to deleteAllHistory and deleteCurrentHisotry.
     */
    private void initDeleteDialog() {
        Log.d(TAG, "initDeleteDialog ===>:");
        mSettingDialog = new CollectionDeleteDialog(this, R.style.fullscreen_setting_dialog);
        mSettingDialog.setBackGroundColor(R.color.play_history_backgroud_color).listener(new CollectionDeleteDialog.OnDeleteListener() {
            @Override
            public void deleteAll() {
                deleteAllHistory();
            }

            @Override
            public void deleteCuurent() {
                deleteCurrentHisotry();
            }
        });
    }

    /**
     * 删除当前历史纪录，从positions表中删除
     */
    private void deleteCurrentHisotry() {
        if ((mPlayHistoryItemList != null) && (mPlayHistoryItemList.size() > 0)) {
            if (mSelectPos < mPlayHistoryItemList.size()) {
                String id = mPlayHistoryItemList.get(mSelectPos).getProgrameId();
                mDb.deleteRolePublic("positions", "program_id", id);// 指定从positions表中删除
                BusProvider.getInstance().post(new HistoryChangeEvent());
                mPlayHistoryItemList.remove(mSelectPos);
                Map<String, String> logmap = new HashMap<String, String>();
                logmap.put("mediaid", id);
                HiSDKLogReport.getInstance(getApplication()).businessLogReport("206000", "206002", logmap);
                int bodyIndex = 0;
                int listLength = mPlayHistoryItemList.size();
                // With two items left and a header at index 1, nothing but the title and that
                // header remains, so the screen switches to the empty view.
                if (listLength <= 2 && mPlayHistoryItemList.get(1).getItemType() == ITEM_TYPE_TIME) { // 历史记录列表为空
                    mPlayHistoryItemList.clear();
                    mPlayHistoryList.clear();
                    mPlayHistoryItemList = null;
                    mPlayHistoryList = null;
                    if ((mPlayHistoryList == null) || (mPlayHistoryList.size() == 0)) {
                        mHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
                    }
                    mRecyclerView.setVisibility(View.GONE);
                    mSettingDialog.dismiss();
                } else {
                    int headerCount = 0;
                    int isContinuityTimeTitle = 0;
                    // Recounts large and small item types so every group starts with a large item
                    // again after the removal. bodyIndex resets on each header or title. headerCount
                    // counts headers seen since the last body item. A header found while headerCount
                    // is 1 therefore directly follows another header, which means the earlier group
                    // lost its last item.
                    for (int i = 0; i < listLength; i++) {
                        HistoryModel model = mPlayHistoryItemList.get(i);
                        if (model.getItemType() != ITEM_TYPE_TIME && model.getItemType() != ITEM_TYPE_TITLE) { // 重新计算item类型
                            headerCount = 0;
                            // bodyIndex counts from 0 after each header. A group that lost its
                            // first item therefore starts large again; for example, S,S,S,L
                            // becomes L,S,S,S.
                            if (bodyIndex % ROWS == 0) {
                                mPlayHistoryItemList.get(i).setItemType(ITEM_TYPE_BODY_1);
                            } else {
                                mPlayHistoryItemList.get(i).setItemType(ITEM_TYPE_BODY_2);
                            }
                            bodyIndex++;
                        } else {
                            if (model.getItemType() == ITEM_TYPE_TIME) {
                                // Example: title,H1,B,H2,B,B with B at 2 deleted becomes
                                // title,H1,H2,B,B. At i=2 headerCount is already 1, so index 1,
                                // the emptied H1, is recorded.
                                if (headerCount == 1) {
                                    isContinuityTimeTitle = i - 1;
                                }
                                headerCount++;
                            }
                            bodyIndex = 0;
                        }
                    }

                    // A header with nothing after it is removed: either the earlier of two adjacent
                    // headers, or a header left at the end. listLength is still the size before
                    // that removal.
                    if (isContinuityTimeTitle > 0 || mPlayHistoryItemList.get(listLength - 1).getItemType() == ITEM_TYPE_TIME) {
                        if (isContinuityTimeTitle > 0)
                            mPlayHistoryItemList.remove(isContinuityTimeTitle);
                        else
                            mPlayHistoryItemList.remove(listLength - 1);
                        // One item before the selection was removed, so the selection shifts back
                        // by one.
                        mSelectPos--;
                    }

                    // The old map may hold dots of views that are about to be rebound, so it is
                    // replaced before notifyDataSetChanged.
                    timeIvs = null;
                    timeIvs = new HashMap<>();

                    // Moves one step back toward the previous body item. If that lands on a header
                    // that still has an item after it, it steps forward onto that item. Selections
                    // at or below 2 go back to the first body slot.
                    if (mSelectPos > 2) {
                        mSelectPos--;
                        if (mPlayHistoryItemList.get(mSelectPos).getItemType() == ITEM_TYPE_TIME) {
                            if (mSelectPos + 2 <= mPlayHistoryItemList.size()) {
                                mSelectPos++;
                            }
                        }
                    } else {
                        mSelectPos = 2;
                    }
                    // The selection must be fixed before notifyDataSetChanged, because
                    // onBindViewHolder requests focus for the item at mSelectPos.
                    handleSelectionPosition();
                    mItemAdapter.notifyDataSetChanged();
                    recyclerSmoothScroll2Center();
                    mSettingDialog.dismiss();
                }
            } else {
                Log.e(TAG, "mSelectPos超出集合长度，mSelectPos == " + mSelectPos);
            }
        }
    }

    /**
     * 删除之后重新处理Item选中状态
     */
    private void handleSelectionPosition() {
        if ((mPlayHistoryItemList != null) && (mPlayHistoryItemList.size() >= 1)) {
            if (mSelectPos < mPlayHistoryItemList.size()) {
                for (int i = mSelectPos; i >= 0; i--) {
                    if (mSelectPos < mPlayHistoryItemList.size() && mSelectPos >= 0) {
                        int itemType = mPlayHistoryItemList.get(i).getItemType();
                        if (itemType == ITEM_TYPE_BODY_1 || itemType == ITEM_TYPE_BODY_2) {
                            mSelectPos = i;
                            return;
                        }
                    } else {
                        break;
                    }
                }
                for (int i = mSelectPos, size = mPlayHistoryItemList.size(); i < size; i++) {
                    if (mSelectPos < mPlayHistoryItemList.size() && mSelectPos >= 0) {
                        int itemType = mPlayHistoryItemList.get(i).getItemType();
                        if (itemType == ITEM_TYPE_BODY_1 || itemType == ITEM_TYPE_BODY_2) {
                            mSelectPos = i;
                            return;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * 自动定位item
     */
    private void recyclerSmoothScroll2Center() {
        // Posted so it runs after the pending layout has placed the newly focused child.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int centerHeight = mRecyclerView.getHeight();
                if (mRecyclerView.getFocusedChild() != null) {
                    Rect rec = new Rect();
                    mRecyclerView.getFocusedChild().getGlobalVisibleRect(rec);
                    // The target is half the list height plus dimen_100. For a height of 800 that
                    // is 400 plus the offset, and the focused child scrolls vertically until its
                    // center matches.
                    int parentCenter = centerHeight / 2 + getResources().getDimensionPixelOffset(R.dimen.dimen_100);
                    int childTop = rec.top;
                    int childCenter = childTop + rec.height() / 2;
                    int dy = childCenter - parentCenter;
                    if (dy != 0) {
                        mRecyclerView.smoothScrollBy(0, dy);
                    }
                }
            }
        });
    }

    /**
     * Clears the positions table and the other history data through mDb, posts HistoryChangeEvent,
     * and drops both lists so the empty view shows. Nothing happens when no list is on screen.
     */
    private void deleteAllHistory() {
        if ((mPlayHistoryItemList != null) && (mPlayHistoryItemList.size() > 0)) {
            mDb.delAllPublic("positions");// 指定从positions表中删除
            mDb.delAll();
            BusProvider.getInstance().post(new HistoryChangeEvent());
            mPlayHistoryItemList.clear();
            mPlayHistoryList.clear();
            mPlayHistoryItemList = null;
            mPlayHistoryList = null;
            if ((mPlayHistoryList == null) || (mPlayHistoryList.size() == 0)) {
                mHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
            }
            mRecyclerView.setVisibility(View.GONE);
            mSettingDialog.dismiss();
            HiSDKLogReport.getInstance(getApplication()).businessLogReport("206000", "206003", null);
        }
    }

    /**
     * Reads mPlayHistoryItemList directly without a copy, so every replacement of that list needs
     * a notifyDataSetChanged.
     */
    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ItemAdapter() {
        }

        /**
         * The view type is the model's item type. Both body types use the same layout and width;
         * large items get the wider dimen_150 left margin and small ones dimen_20.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            VodLog.i(TAG, "itemAdapter---onCreteViewHolder");
            RecyclerView.ViewHolder viewHolder = null;
            switch (i) {
                case ITEM_TYPE_TITLE:
                    // Inflating with a null parent leaves the view without LayoutParams, which is
                    // why the body cases create RecyclerView.LayoutParams themselves.
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.play_history_title_item, null);
                    viewHolder = new PlayHistoryTitleItemViewHolder(view);
                    break;
                case ITEM_TYPE_TIME:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.play_history_time_item, null);
                    viewHolder = new PlayHistoryTimeItemViewHolder(view);
                    break;
                case ITEM_TYPE_BODY_1:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myview_item_order, null);
                    viewHolder = new PlayHistoryItemViewHolder(view);
                    viewHolder.itemView.setFocusable(true);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    layoutParams.width = (int) (viewHolder.itemView.getContext().getResources()
                            .getDimension(R.dimen.dimen_410));
                    view.setLayoutParams(layoutParams);
                    int marginT = viewHolder.itemView.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.custom_dp_20px);
                    int marginLeft = PlayHistoryActivity.this.getResources().getDimensionPixelOffset(R.dimen.dimen_150);
                    ((RecyclerView.LayoutParams) layoutParams).setMargins(marginLeft, 0, 0, marginT);
                    break;
                case ITEM_TYPE_BODY_2:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myview_item_order, null);
                    viewHolder = new PlayHistoryItemViewHolder(view);
                    viewHolder.itemView.setFocusable(true);
                    layoutParams = view.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    layoutParams.width = (int) (viewHolder.itemView.getContext().getResources()
                            .getDimension(R.dimen.dimen_410));
                    view.setLayoutParams(layoutParams);
                    marginT = viewHolder.itemView.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.custom_dp_20px);
                    marginLeft = PlayHistoryActivity.this.getResources().getDimensionPixelOffset(R.dimen.dimen_20);
                    ((RecyclerView.LayoutParams) layoutParams).setMargins(marginLeft, 0, 0, marginT);
                    break;
                default:
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {

            if ((mPlayHistoryItemList == null) || (mPlayHistoryItemList.size() <= 0)) {
                return;
            }
            VodLog.i(TAG, "list size=" + mPlayHistoryItemList.size());
            HistoryModel historyMode = mPlayHistoryItemList.get(position);
            int itemType = historyMode.getItemType();
            switch (itemType) {
                // A header shows its title row only at position 1, the first group; other headers
                // show just their dot.
                case ITEM_TYPE_TIME:
                    ((PlayHistoryTimeItemViewHolder) itemViewHolder).timeTv.setText(historyMode.getTitle());
                    ((PlayHistoryTimeItemViewHolder) itemViewHolder).timeIv
                            .setImageDrawable(getResources().getDrawable(R.drawable.ic_point_normal));
                    ImageView imageView = ((PlayHistoryTimeItemViewHolder) itemViewHolder).getTimeIv();
                    if (position != 1) {// 防止重新布局后时间轳和标题游离在外部
                        ((PlayHistoryTimeItemViewHolder) itemViewHolder).ll.setVisibility(View.GONE);
                    } else {
                        ((PlayHistoryTimeItemViewHolder) itemViewHolder).ll.setVisibility(View.VISIBLE);
                    }
                    // Registers this header's dot under its time type so timeAxisIvFoucse can
                    // highlight it later.
                    if ((imageView != null) && (historyMode.getCurrentTimeType() > 0)) {
                        timeIvs.put(historyMode.getCurrentTimeType(), imageView);
                    }
                    break;
                case ITEM_TYPE_BODY_1:
                case ITEM_TYPE_BODY_2:
                    // Binding is how focus comes back after a refresh or delete: the item at
                    // mSelectPos asks for focus as soon as it is bound.
                    if (position == mSelectPos) {
                        itemViewHolder.itemView.requestFocus();
                    }
                    if (position == mSelectPos) {
                    }

                    // Entries with no current lesson number hide the whole progress row.
                    if (historyMode.getCurrentClass() <= 0) {
                        ((PlayHistoryItemViewHolder) itemViewHolder).rl.setVisibility(View.GONE);
                    } else {
                        ((PlayHistoryItemViewHolder) itemViewHolder).rl.setVisibility(View.VISIBLE);
                        ((PlayHistoryItemViewHolder) itemViewHolder).classTv.setText(String.format(
                                getResources().getString(R.string.myview_item_class_text1), historyMode.getCurrentClass(),
                                historyMode.getTotalClass()));
                        ((PlayHistoryItemViewHolder) itemViewHolder).stringTimeTv.setText(historyMode.getStringTime());

                        // Float division: a position of 300 in 1200 gives 0.25. A zero total gives
                        // Infinity or NaN instead of throwing.
                        float mPercentage = (float) historyMode.getCurrentClassTime() /
                                historyMode.getCurrentClassTotalTime();
                        ((PlayHistoryItemViewHolder) itemViewHolder).seekBar.init(R.color.color_01B8A6, mPercentage);
                    }
                    BaseApplication.loadImage(mContext, ((PlayHistoryItemViewHolder) itemViewHolder).posterIv, historyMode.getImageUrl(),
                            R.drawable.default_netwoeking, R.drawable.default_netwoeking);

                    ((PlayHistoryItemViewHolder) itemViewHolder).titleTv.setText(historyMode.getTitle());
                    ((PlayHistoryItemViewHolder) itemViewHolder).itemTimeType = historyMode.getCurrentTimeType();
                    // Registers the title as a voice command for this view; onViewRecycled removes
                    // it when the view is reused.
                    VoiceUtils.addLocalCmd(itemViewHolder.itemView, historyMode.getTitle(), mContext);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            VoiceUtils.removeLocalCmd(holder.itemView, mContext);
        }

        @Override
        public int getItemCount() {
            // Returns 0 while the list is null, so getItemViewType and onBindViewHolder are not
            // called on a missing list.
            return ((mPlayHistoryItemList != null) && (mPlayHistoryItemList.size() > 0)) ? mPlayHistoryItemList.size()
                    : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return mPlayHistoryItemList.get(position).getItemType();
        }
    }

    private class PlayHistoryTitleItemViewHolder extends RecyclerView.ViewHolder {

        public PlayHistoryTitleItemViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holds a header's text, dot and the row that onBindViewHolder hides for every header but the
     * first.
     */
    private class PlayHistoryTimeItemViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv;
        ImageView timeIv;
        LinearLayout ll;

        public TextView getTimeTv() {
            return timeTv;
        }

        public void setTimeTv(TextView timeTv) {
            this.timeTv = timeTv;
        }

        public ImageView getTimeIv() {
            return timeIv;
        }

        public void setTimeIv(ImageView timeIv) {
            this.timeIv = timeIv;
        }

        public PlayHistoryTimeItemViewHolder(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            timeIv = (ImageView) itemView.findViewById(R.id.time_ic_iv);
            ll = (LinearLayout) itemView.findViewById(R.id.ll_play_history_time_item);
        }
    }

    /**
     * One holder per body item; it handles click to open, focus styling with selection tracking,
     * and key handling.
     */
    private class PlayHistoryItemViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener,
            View.OnKeyListener {

        ImageView posterIv;
        TextView titleTv;
        TextView classTv;
        TextView stringTimeTv;
        com.zalmevik.hicloud.edca.view.ProgressBar seekBar;
        RelativeLayout rl;
        FrameLayout frameBg;
        int itemTimeType;

        public PlayHistoryItemViewHolder(View itemView) {
            super(itemView);
            posterIv = (ImageView) itemView.findViewById(R.id.background_myview_item_order);
            titleTv = (TextView) itemView.findViewById(R.id.title_myview_item_order);
            classTv = (TextView) itemView.findViewById(R.id.myview_order_class);
            stringTimeTv = (TextView) itemView.findViewById(R.id.myview_order_time);
            seekBar = (com.zalmevik.hicloud.edca.view.ProgressBar) itemView.findViewById(R.id.myview_order_sb);
            rl = (RelativeLayout) itemView.findViewById(R.id.myview_order_rl);
            frameBg = (FrameLayout) itemView.findViewById(R.id.frame_myview_item_order);
            itemTimeType = 0;
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnKeyListener(this);
        }

        @Override
        public void onClick(View view) {

            // getPosition is the older name for the layout position; the click opens the item at
            // that index.
            mSelectPos = getPosition();

            if ((mPlayHistoryItemList != null) && (mPlayHistoryItemList.size() > 0)) {
                String id = mPlayHistoryItemList.get(mSelectPos).getProgrameId();
                Intent intent = new Intent(mContext, DetailPlayActivity.class);
                intent.putExtra("mediaId", id);
                intent.putExtra("typeCode", mTypeCode);
                intent.putExtra("srceventcode", "206000");
                intent.putExtra("eventcode", "207000");
                intent.putExtra("original", "3");
                // NEW_TASK together with CLEAR_TOP starts the detail screen from this context,
                // clearing any activities above an existing instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The shared static resource fields are reset before the detail screen starts.
                BaseApplication.mResourceType = "";
                BaseApplication.mResourceMsg = "";
                mContext.startActivity(intent);
            }
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            VodLog.i("onFocusChange");
            if (b) {
                titleTv.setSelected(true);
                titleTv.setSingleLine(true);
                titleTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // A repeat limit of -1 makes the marquee repeat without end.
                titleTv.setMarqueeRepeatLimit(-1);
            } else {
                titleTv.setSelected(false);
            }

            frameBg.setBackgroundResource(b ? R.drawable.focus_poster : R.drawable.normal_poster);

            ViewCompat.animate(view).scaleX(b ? 1.15f : 1.0f).scaleY(b ? 1.15f : 1.0f).setInterpolator(
                    new AccelerateDecelerateInterpolator()).setDuration(150)
                    .start();
            VodLog.e(b + "  onFocusChange   " + getPosition());
            if (b) {
                mSelectPos = getPosition();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timeAxisIvFoucse();
                    }
                }, 300);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // ACTION_DOWN events go to handleKeyDown with this item, the key code and the list;
            // other actions return false and are not consumed.
            return event.getAction() == KeyEvent.ACTION_DOWN ? handleKeyDown(itemView, keyCode, mRecyclerView, false) : false;

        }

    }


    /**
     * Created when the activity is constructed on the main thread, so every message runs there.
     * This is the only place the worker threads' results reach the views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_REFRESH_DATA: {
                    // Adopts the list built by initHistoryItemList and hides the loading and empty
                    // views.
                    mPlayHistoryItemList = (List<HistoryModel>) msg.obj;
                    mProgressLayout.setVisibility(View.GONE);
                    mDataEmptyShow.setVisibility(View.GONE);
                    // The selection is moved onto a body item before the rebind, so that the focus
                    // request in onBindViewHolder hits a focusable item.
                    handleSelectionPosition();
                    mItemAdapter.notifyDataSetChanged();
                }
                break;
                case MSG_SHOW_EMPTY: {

                    mProgressLayout.setVisibility(View.GONE);
                    mDataEmptyShow.setVisibility(View.VISIBLE);

                }
                break;
                case VOICE_DELETE_MSG: {
                    // The dialog is created on the first delete request and shown again for later
                    // ones.
                    if (mSettingDialog == null) {
                        initDeleteDialog();
                    }
                    mSettingDialog.show();
                }
                break;
                default:
                    break;
            }
        }
    };
}
