/*
 * Shows a grid of topic entries that is loaded one page at a time over HTTP, with a scroll bar and
 * a loading or error area, inside a FrameLayout. The host calls init, which resets the paging
 * state, attaches the adapter and grid listeners, and requests the first page. Later pages are
 * requested by the scroll listener once the selection reaches the second-to-last row. Each
 * non-empty response is appended to mTopicList, which backs the adapter. The request callback and
 * the grid listeners share mDateStartPosition, isGetMoreData, mMediaCount and mTotal, and these
 * decide when the next page is fetched and how the scroll bar and key navigation behave.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.NewSpecialSubjectActivity;
import com.zalmevik.hicloud.edca.adapter.SpecialSubjectAdapter;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.LogReportManager;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.Topiclist;
import com.zalmevik.sdk.domain.TopiclistResult;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialSubjectView extends FrameLayout {

    /**
     * Callback for the host. showMediaCount receives the total that the first page's response
     * reports.
     */
    public interface TopicInfoListener {
        public void showMediaCount(int total);

        public void showMessage();
    }

    private static final String LOG_REPORT_TAG = "114";
    private static final String EXCEPTION_REPORT_TAG = "015";
    private static final String TAG = "SpecialSubjectView";
    private GridView mGridView;
    private ScrollBarView mScrollBar;
    private SpecialSubjectAdapter mAdapter;
    /**
     * Columns per grid row. The selection, key and scroll handlers divide by it or take it as a
     * modulus, so init must be given a positive value.
     */
    private int mColumnNum = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Page size. Every request asks for 15 rows, and mDateStartPosition advances by 15 after each
     * non-empty response.
     */
    private static final int COUNT_DATA_ROWS = 15;// 一次请求15条
    private List<Topiclist> mTopicList;
    private HashMap<String, String> mParams;
    private int mDataType;
    /**
     * Total item count from the first page's response. It stays -1 until that response arrives, so
     * the adapter-count check cannot enable paging before then.
     */
    private int mTotal = -1;
    /**
     * Offset sent as the start position of the next request. initLayout resets it to 0.
     */
    private int mDateStartPosition;// 请求列表ID开始的位置
    private TopicInfoListener mTopicInfoListener;
    /**
     * Paging gate. showDataInfo and showMoreDataInfo set it when the adapter holds fewer items
     * than mTotal. The scroll listener clears it before it issues a request, so scrolling starts
     * at most one page request until the response re-enables it.
     */
    private boolean isGetMoreData;
    /**
     * Item count used for the scroll bar's row total and for the right-key limit. After the first
     * page it equals that page's size. After later pages it equals the size of the whole list.
     */
    private int mMediaCount = 0;
    private LinearLayout mProgressLayout;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    /**
     * Source values come from setSourceData and go into the log map of each request, so they must
     * be set before init to be included in the first one.
     */
    private String mSourceId;// 为了log日志的统计
    private int mSourceType;
    private String mSourceDetail;
    private long mBeginHttpTime;
    private long mFinishHttpTime;
    private String mHttp;
    private int mTypeCode;
    private String mNavigation;
    private String mIndex;
    private String mClassId;
    private String mTitle;

    /**
     * Inflates the layout into this view and looks up the grid, the scroll bar and the loading
     * widgets. The scroll bar gets separate drawables for its thumb and its background.
     */
    public SpecialSubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.special_subject_view, this);
        mGridView = (GridView) findViewById(R.id.special_gridview);
        mScrollBar = (ScrollBarView) findViewById(R.id.scrollbar_view);
        mScrollBar.setProgressDrawable(
                mContext.getResources().getDrawable(R.drawable.scrollview_focus),
                mContext.getResources().getDrawable(R.drawable.scroolview_bg));

        mProgressLayout = (LinearLayout) findViewById(R.id.data_loading_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.dataload_progress_bar);
        mProgressText = (TextView) findViewById(R.id.dataload_progress_text);
    }

    /**
     * Stores the configuration and starts loading. The order matters: initLayout creates the
     * adapter and the empty list, initAdapter attaches them to the grid, and only then is the
     * first page (isMore false) requested. The request uses mHttp as its address.
     */
    public void init(HashMap<String, String> params, int column, int type, int typeCode,
            String http, String navigation, String index, String classId,
            String title) {
        this.mColumnNum = column;
        this.mParams = params;
        this.mDataType = type;
        this.mTypeCode = typeCode;
        this.mHttp = http;
        this.mNavigation = navigation;
        this.mIndex = index;
        this.mClassId = classId;
        this.mTitle = title;
        initLayout();
        initAdapter();
        downloadAppInfo(mParams, false);
    }

    /**
     * Resets the paging state, so calling init again starts at offset 0 with a new empty list. It
     * also shows the loading spinner and text until a response arrives.
     */
    private void initLayout() {
        mAdapter = new SpecialSubjectAdapter(mContext);
        mDateStartPosition = 0;
        isGetMoreData = false;
        mTopicList = new ArrayList<Topiclist>();

        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressText.setText(R.string.data_loading);
    }

    /**
     * Sets the column count, attaches the adapter, and registers the selection, click, key and
     * scroll handlers that drive the scroll bar, navigation and paging.
     */
    public void initAdapter() {
        mGridView.setNumColumns(mColumnNum);
        mGridView.setAdapter(mAdapter);
        VodLog.i(TAG, "--mGridView.setAdapter(mAdapter)-----");

        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The row total is the ceiling of mMediaCount / mColumnNum. For example, 15 items
                // in 4 columns gives 3 + 1 = 4 rows, and selecting position 9 reports row 2.
                if (mMediaCount % mColumnNum == 0) {
                    mScrollBar.setProgress(position / mColumnNum, mMediaCount / mColumnNum);
                } else {
                    mScrollBar.setProgress(position / mColumnNum, (mMediaCount / mColumnNum) + 1);
                }

                VodLog.i(TAG, "--mMediaCount-----" + mMediaCount);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the topic screen for the clicked item. The adapter's media id is passed
                // both as mediaId and as classId, and the resource, type and source type are fixed
                // at 2008.
                Intent intent = new Intent(mContext, NewSpecialSubjectActivity.class);
                long mediaId = mAdapter.getMediaId(position);
                intent.putExtra("resourceType", 2008);
                intent.putExtra("typeCode", 2008);
                intent.putExtra("mediaId", String.valueOf(mediaId));
                // The topic id is only added when the position falls inside the loaded list.
                if (mTopicList != null && position >= 0 && position < mTopicList.size()) {
                    intent.putExtra("navigationid", "" + mTopicList.get(position).getTopicId());
                }
                intent.putExtra("pageindex", mIndex);
                intent.putExtra("classId",String.valueOf(mediaId));
                intent.putExtra("title",mTitle);
                intent.putExtra("source_id", "");
                intent.putExtra("source_type", 2008);
                intent.putExtra("source_detail", "" + position);
                mContext.startActivity(intent);
            }
        });

        mGridView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Right key: on the last loaded item the selection stays put and the key is
                // consumed. On the last column of a row the selection wraps to the next row's
                // first item. For example, with 4 columns, position 3 gives (3 + 1) % 4 == 0, so
                // item 4 is selected.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    int curPosition = mGridView.getSelectedItemPosition();
                    if (curPosition + 1 == mMediaCount) {
                        mGridView.setSelection(curPosition);
                        return true;
                    } else {
                        if ((curPosition + 1) % mColumnNum == 0) {
                            mGridView.setSelection(curPosition + 1);
                            return true;
                        }
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left key: at position 0 the key is not consumed, so focus can leave the
                    // grid. On the first column of a row the selection wraps to the previous row's
                    // last item, so with 4 columns position 4 moves to 3.
                    int curPosition = mGridView.getSelectedItemPosition();
                    if (curPosition == 0) {
                        return false;
                    } else {
                        if (curPosition % mColumnNum == 0) {
                            mGridView.setSelection(curPosition - 1);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // firstVisibleItem: 表示在当前屏幕显示的第一个listItem在整个列表中的位置（下标）
                // visibleItemCount：表示在现时屏幕可以见到的ListItem(部分显示的ListItem也算)总数
                // totalItemCount:表示ListView的ListItem总数
                int curPosition = mGridView.getSelectedItemPosition();

                // Paging example: with 15 items in 3 columns, only selections 9 to 11 (the
                // second-to-last row) trigger the next request.
                VodLog.i(TAG, "--visibleItemCount--setOnScrollListener--" + "--curPosition==" + curPosition
                        + "--firstVisibleItem==" + firstVisibleItem + "--visibleItemCount=="
                        + visibleItemCount + "--totalItemCount==" + totalItemCount + "--mColumnNum=="
                        + mColumnNum);
                // 选中位置进入倒数第二行时加载下一页
                if (isGetMoreData && curPosition >= (totalItemCount - mColumnNum * 2)
                        && curPosition < (totalItemCount - mColumnNum)) {
                    VodLog.i(TAG, "--visibleItemCount--setOnScrollListener--");
                    // Clearing the gate first keeps further onScroll callbacks from sending
                    // duplicate requests while this one is pending.
                    isGetMoreData = false;
                    downloadAppInfo(mParams, true);
                }
            }
        });
    }

    private void downloadAppInfo(HashMap<String, String> params, final boolean isMore) {
        VodLog.i(TAG, "--downloadAppInfo---");
        // Only data type 2008 sends a request. Any other type leaves the loading indicator
        // showing.
        switch (mDataType) {
            case 2008:
                // Time from the moment BaseApplication recorded the screen's creation to the start
                // of the request, reported as step 001.
                mBeginHttpTime = SystemClock.elapsedRealtime();
                Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime)
                        + " 从进入页面到开始网络请求用时： " + String.valueOf(mBeginHttpTime - BaseApplication.beginCreateSpecialSubjectTime));
                LogReportManager.LogReport(LOG_REPORT_TAG, "001",
                        "GetReadyToStartConnection",
                        String.valueOf(mBeginHttpTime - BaseApplication.beginCreateSpecialSubjectTime));
                // The log map built from the source values is sent with the request and reused by
                // onFailed for the error upload.
                final Map<String, String> logMap = EduHttpDnsUtils.getInstance().
                        setLogMap(mSourceId, mSourceType, mSourceDetail, "", 2008, "");

                // The start offset and the page size are sent as strings, so the server returns
                // items from mDateStartPosition to mDateStartPosition + 14.
                EduHttpDnsUtils.getInstance().getTopiclist(mHttp, ""
                        + mDateStartPosition, "" + COUNT_DATA_ROWS, logMap, new IHttpCallback<TopiclistResult>() {
                        @Override
                        public void onSuccess(TopiclistResult response) {
                            mFinishHttpTime = SystemClock.elapsedRealtime();
                            Log.i(TAG, "mFinishHttpTime : " + String.valueOf(mFinishHttpTime)
                                    + " 网络请求用时：  " + String.valueOf(mFinishHttpTime - mBeginHttpTime));
                            LogReportManager.LogReport(LOG_REPORT_TAG, "002",
                                    "HttpConnection",
                                    String.valueOf(mFinishHttpTime - mBeginHttpTime));
                            // A null or empty topic array counts as invalid data, even for a later
                            // page. It shows the error view and leaves the offset unchanged.
                            if (response != null && response.getTopicList() != null
                                    && response.getTopicList().length != 0) {
                                VodLog.i(TAG, "--downloadAppInfo--专区--response==" + response.toString());
                                List<Topiclist> topicList = Arrays.asList(response.getTopicList());
                                // The first page sets mTotal and notifies the listener before
                                // showDataInfo runs, so the paging check compares against the new
                                // total.
                                if (!isMore) {
                                    mTotal = response.getTotal();
                                    if (mTopicInfoListener != null) {
                                        mTopicInfoListener.showMediaCount(mTotal);
                                    }
                                    showDataInfo(topicList);
                                } else {
                                    showMoreDataInfo(topicList);
                                }
                                // The offset moves only after a non-empty response, so a failed
                                // page is requested again from the same position.
                                mDateStartPosition += COUNT_DATA_ROWS;
                            } else {
                                VodLog.i(TAG, "--downloadAppInfo--response--专区 data is null--");
                                showErrorView(mContext.getString(R.string.data_invalid));
                            }
                            // Time spent applying the response after the request finished,
                            // reported as step 003.
                            long loadDataTime = SystemClock.elapsedRealtime();
                            Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime)
                                    + " 加载数据用时：  " + String.valueOf(loadDataTime - mFinishHttpTime));
                            LogReportManager.LogReport(LOG_REPORT_TAG, "003",
                                    "InitDataAfterConnection",
                                    String.valueOf(loadDataTime - mFinishHttpTime));
                        }

                        @Override
                        public void onFailed(NetworkError error) {
                            // A copy is made so the action and exception fields are not added to
                            // the map shared with the request.
                            Map<String, String> params = new HashMap<String, String>();
                            params.putAll(logMap);
                            params.put("ActionType", "0");
                            params.put("ExceptionCode", String.valueOf(2008));
                            params.put("ExceptionMsg", error == null ? "" : error.getClass().getSimpleName());
                            EduHttpDnsUtils.getInstance().upLoadErrorInfo(mContext, params, true, null);
                            VodLog.i(TAG, "--downloadAppInfo--onErrorResponse--error==" + error.toString());
                            showErrorView(mContext.getString(R.string.load_failed));
                            HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(SpecialSubjectView.EXCEPTION_REPORT_TAG,
                                    "001", "SpecficList",
                                    "GetDataFailed",
                                    error.toString(), error.getMessage());
                        }
                    }
            );
            break;
            default:
                break;
        }
    }

    /**
     * Uses the given message when a network is available. Otherwise it shows the no-connection
     * text instead.
     */
    private void showErrorView(String errorString) {
        if (AndroidUtils.isNetworkAvailable(mContext.getApplicationContext())) {
            showErrorViewWithStr(errorString);
        } else {
            showErrorViewWithStr(mContext.getString(R.string.net_no_connect));
        }
    }

    /**
     * Turns the progress bar into an error icon by swapping its indeterminate drawable and
     * resizing it to a dimen_300 square. The progress layout stays visible with the message below
     * the icon.
     */
    private void showErrorViewWithStr(String errorString) {
        mProgressBar.setIndeterminateDrawable(
                mContext.getResources().getDrawable(R.drawable.help_error_new));
        ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
        layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.dimen_300);
        layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.dimen_300);
        mProgressBar.setLayoutParams(layoutParams);
        mProgressText.setText(errorString);
    }

    /**
     * Applies the first page. mMediaCount becomes the page size. For example, 15 items out of a
     * total of 40 turn paging on. The scroll bar appears only for more than 9 items. If nothing
     * was added, the spinner is hidden and a load-failure text is shown.
     */
    private void showDataInfo(List<Topiclist> mediaList) {
        Log.i(TAG, "--showDataInfo--");
        if (mediaList != null && mediaList.size() != 0) {
            mMediaCount = mediaList.size();
            mTopicList.addAll(mediaList);
            mAdapter.setDataInfo(mTopicList);
        }

        if (mAdapter.getCount() < mTotal) {
            isGetMoreData = true;
        }

        if (mMediaCount != 0) {
            if (mMediaCount > 9) {
                mScrollBar.setVisibility(View.VISIBLE);
            } else {
                mScrollBar.setVisibility(View.INVISIBLE);
            }
            mProgressLayout.setVisibility(View.GONE);
        } else {
            mScrollBar.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mProgressText.setText(R.string.data_load_failed);
        }
    }

    /**
     * Appends a later page and recalculates the scroll bar from the current selection over the
     * whole list. For example, 30 items in 4 columns gives 7 + 1 = 8 rows.
     */
    private void showMoreDataInfo(List<Topiclist> mediaList) {
        Log.i(TAG, "--showMoreDataInfo--");
        if (mediaList != null && mediaList.size() != 0) {
            Log.i(TAG, "--more---mediaList--" + mediaList.size());
            mTopicList.addAll(mediaList);
            mMediaCount = mTopicList.size();
            mAdapter.setDataInfo(mTopicList);
        }

        if (mAdapter.getCount() < mTotal) {
            isGetMoreData = true;
        }
        // The selection does not move when data is appended, so the scroll bar is redrawn at the
        // same position against the larger row total.
        int curPosition = mGridView.getSelectedItemPosition();
        if (mMediaCount % mColumnNum == 0) {
            mScrollBar.setProgress(curPosition / mColumnNum, mMediaCount / mColumnNum);
        } else {
            mScrollBar.setProgress(curPosition / mColumnNum, (mMediaCount / mColumnNum) + 1);
        }
    }

    /**
     * After 500 ms, focuses the grid and selects the first item. This only happens if the grid
     * already has child views, so it does nothing when data is still loading.
     */
    public void showFirstFocus() {
        VodLog.i(TAG, "-7-xyz---showFirstFocus--");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mGridView.getChildCount() != 0) {
                    mGridView.requestFocus();
                    mGridView.setSelection(0);
                }
            }
        }, 500);
    }

    /**
     * Static and shared by every instance. Its no-argument constructor binds it to the Looper of
     * the thread that initializes this class.
     */
    private static Handler mHandler = new Handler() {
    };

    /**
     * Registers the receiver of the total count. It must be set before the first response arrives
     * to be notified.
     */
    public void setMediaInfoListener(TopicInfoListener topicInfoListener) {
        this.mTopicInfoListener = topicInfoListener;
    }

    /**
     * Stores the source values that are added to each request's log map and to any failure upload.
     */
    public void setSourceData(String sourceId, int sourceType, String sourceDetail) {
        this.mSourceId = sourceId;
        this.mSourceType = sourceType;
        this.mSourceDetail = sourceDetail;
    }
}
