/*
 * Lists paid on-demand titles in a six-column grid under a full-width header row, and routes a
 * click to a topic page or a playback detail page. onCreate builds the grid, reads launch extras
 * and starts one request. Its success callback merges the vips and medias of the response into
 * mMediaList, valid titles first, and refreshes ItemAdapter; a failure or a null response turns
 * the loading panel into an error message. mSelectPos is shared by the adapter, both view holders
 * and dispatchKeyEvent: focus listeners write it, binding uses it to restore focus and highlight,
 * key handling uses it to stop DOWN on the last row, and a title click reads the list entry at
 * mSelectPos - 1. Timing stamps taken at creation, at request start and at the response are sent
 * as log reports.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.specfic.TopicActivity;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.LogReportManager;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.recyclerview.HorRecyclerView;
import com.zalmevik.hicloud.edca.view.recyclerview.PaidHistoryGridLayoutManager;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 付费记录观看活动界面
 *
 */
public class PaidHistoryActivity extends BaseActivity {

    private static String TAG = "PaidHistoryActivity";
    /**
     * Event group tag for the timing reports: 001 at request start, 002 after the response and 003
     * after the list is built.
     */
    private static final String LOG_REPORT_TAG = "103";
    private static final String EXCEPTION_REPORT_TAG = "004";
    private ProgressBar mProgressBar;
    private LinearLayout mProgressLayout;
    private TextView mProgressText;
    private HorRecyclerView mRecycleView;
    private ItemAdapter mItemAdapter;
    private List<MediaInfo> mMediaList;
    /**
     * mSelectPos is an adapter position. 0 is the header button, and item k of mMediaList sits at
     * k + 1. mTotalCounts is the size of the last non-empty list. It stays 0 until one arrives,
     * which keeps the grid to the header alone.
     */
    private int mSelectPos, mTotalCounts;
    /**
     * Type code of the last clicked title, set in onClick. fetchPaidDtail declares a local of the
     * same name and does not touch this field.
     */
    private int mTypeCode;
    private String mSourceId;
    private int mSourceType;
    /**
     * Request address resolved from GetInItDataUtil for type 5003 just before the request is sent.
     */
    private String mHttp;

    /**
     * Launch context for the log parameters. When mThirdPackageName is non-empty, getLogMap
     * reports it instead of the row, column and group values.
     */
    private String mThirdPackageName;
    private String mSrcCode;
    private String mRowId;
    private String mColumnId;
    private String mLineTitle;

    /**
     * Built once per request. onFailed copies it into the exception report, so it must be set
     * before the request callback can run, as fetchPaidDtail does.
     */
    private Map<String, String> logMap;
    /**
     * Values from SystemClock.elapsedRealtime(), so their differences are durations in
     * milliseconds unaffected by wall-clock changes.
     */
    private long mCreateTime;
    private long mBeginHttpTime;
    private long mFinishHttpTime;

    /**
     * Builds the grid and starts loading. mSelectPos starts at 1 so that, once data arrives,
     * binding puts focus on the first title rather than the header button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreateTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.activity_paid_history);

        RelativeLayout mainLayout = findViewById(R.id.main_layout_background);
        mainLayout.setBackgroundResource(BaseApplication.sMainBg);
        mRecycleView = findViewById(R.id.paid_history_rv);
        mProgressLayout = findViewById(R.id.data_loading_layout);
        mProgressBar = findViewById(R.id.dataload_progress_bar);
        mProgressText = findViewById(R.id.dataload_progress_text);
        mItemAdapter = new ItemAdapter();
        // Six spans per row. With the lookup below, the header fills a whole row and each title
        // takes one span, giving six titles per row. For example, 8 titles lay out as the header,
        // a row of 6, then a row of 2.
        PaidHistoryGridLayoutManager manager = new PaidHistoryGridLayoutManager(PaidHistoryActivity.this, 6, LinearLayoutManager.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {  //设置RecyclerView在位置 N 时, 它占用多个 span

            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 6;
                }
                return 1;
            }

        });
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setAdapter(mItemAdapter);
        mSelectPos = 1;

        // Must run before fetchPaidDtail, because getLogMap reads the source fields set here.
        receiveIntentData();

        //网络请求
        fetchPaidDtail();
    }

    /**
     * 接收入口请求带来的数据
     */
    private void receiveIntentData() {
        mThirdPackageName = getIntent().getStringExtra("source_detail");

        mLineTitle = getIntent().getStringExtra("srcgroupid");
        mRowId = getIntent().getStringExtra("srcrowid"); // 首页的位置
        mColumnId = getIntent().getStringExtra("srccolumnid"); //栏目的位置

        // The value read from srceventcode is replaced at once by getSrcEventCode for the
        // third-party package. Only when that result is empty is the fixed code 232000 used.
        mSrcCode = getIntent().getStringExtra("srceventcode");
        mSrcCode = getSrcEventCode(mThirdPackageName);
        if (TextUtils.isEmpty(mSrcCode)) {
            mSrcCode = "232000";
        }
    }

    /**
     * Starts from the shared public parameters for mSrcCode and event 209004, then adds source
     * details. The branches are exclusive. A launch from another package carries only
     * srcpackagename. Otherwise row, column and group are sent with -1 in place of each empty
     * value, plus the current channel id.
     */
    private Map<String, String> getLogMap() {
        HashMap<String, String> params = HiSDKLogReport.getInstance(getApplication()).getSysPublicParam(mSrcCode, "209004");
        if (!TextUtils.isEmpty(mThirdPackageName)) {
            params.put("srcpackagename", mThirdPackageName);
        } else {
            params.put("srcrowid", TextUtils.isEmpty(mRowId) ? "-1" : mRowId);
            params.put("srccolumnid", TextUtils.isEmpty(mColumnId) ? "-1" : mColumnId);
            params.put("srcgroupid", TextUtils.isEmpty(mLineTitle) ? "-1" : mLineTitle);
            params.put("srctabid", BaseApplication.currentChannelID + "");
        }
        return params;
    }

    /**
     * 请求点播付费记录列表
     */
    private void fetchPaidDtail() {
        // The loading panel doubles as the error panel: onSuccess hides it, and
        // showErrorViewWithStr shows it again with a message.
        mProgressLayout.setVisibility(View.VISIBLE);
        // Local that shadows the field. It selects the request address, and 5003 is also the code
        // sent in failure reports.
        int mTypeCode = 5003;
        mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, mTypeCode);
        mBeginHttpTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime) + " 从进入页面到开始网络请求用时： " + String.valueOf(mBeginHttpTime - mCreateTime));
        // First timing report: milliseconds from onCreate to the start of the request.
        HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "001", "GetReadyToStartConnection", String.valueOf(mBeginHttpTime - mCreateTime), "");
        VodLog.i(TAG, "http==" + mHttp + "--typeCode==" + mTypeCode);
        logMap = getLogMap();
        // Nothing else in this class starts a request, so the list is loaded once per onCreate and
        // the callback below is the only writer of mMediaList.
        EduHttpDnsUtils.getInstance().getAllPaidMovies(logMap, mHttp, "", "0", "1000", "", BaseApplication.decviceID, String.valueOf(BaseApplication.getInstace().getUserId()), true, new IHttpCallback<SearchResult>() {
            @Override
            public void onSuccess(SearchResult response) {
                // Hidden for every response, including null; the null branch shows it again as an
                // error panel.
                mProgressLayout.setVisibility(View.GONE);
                mFinishHttpTime = SystemClock.elapsedRealtime();
                Log.i(TAG, "mFinishHttpTime : " + String.valueOf(mFinishHttpTime) + " 网络请求用时：  " + String.valueOf(mFinishHttpTime - mBeginHttpTime));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "002", "HttpConnection", String.valueOf(mFinishHttpTime - mBeginHttpTime), "");
                // A null response counts as invalid data rather than a network failure, so no
                // exception report is uploaded for it.
                if (response != null) {
                    mMediaList = new LinkedList<>();

                    // Titles are split by valid == 1 and rejoined with valid ones first. Each
                    // group keeps response order, with vips entries ahead of medias entries. For
                    // example, vips [A valid, B expired] and medias [C expired, D valid] yield A,
                    // D, B, C. Either array may be null; a missing one is skipped.
                    List<MediaInfo> expiredMediaList = new LinkedList<>();//存放过期的影片
                    List<MediaInfo> noExpiredMediaList = new LinkedList<>();//存放有效（valid=1）的影片

                    if (response.getVips() != null) {
                        for (SearchResult.VipsEntity vipsEntity : response.getVips()) {
                            if (vipsEntity.getValid() == 1) {//valid 1可用
                                noExpiredMediaList.add(vipsEntity.toMediaInfo());
                            } else {
                                expiredMediaList.add(vipsEntity.toMediaInfo());
                            }
                        }
                    }
                    if (response.getMedias() != null) {
                        for (MediaInfo mediaInfo : response.getMedias()) {
                            if (mediaInfo.getValid() == 1) {//valid 1可用
                                noExpiredMediaList.add(mediaInfo);
                            } else {
                                expiredMediaList.add(mediaInfo);
                            }
                        }
                    }
                    mMediaList.addAll(noExpiredMediaList);
                    mMediaList.addAll(expiredMediaList);
                    // An empty merge leaves mTotalCounts unchanged, so getItemCount still reports
                    // only the header, and the header binding puts focus on its button.
                    if (mMediaList != null && mMediaList.size() > 0) {
                        mSelectPos = 1;
                        mTotalCounts = mMediaList.size();
                    }
                    // Rebinding every row re-runs onBindViewHolder, which moves focus to the card
                    // at mSelectPos, here 1, the first title.
                    mItemAdapter.notifyDataSetChanged();
                } else {
                    showErrorView(getString(R.string.data_invalid));
                    long loadDataTime = SystemClock.elapsedRealtime();
                    Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) + " 加载数据用时：  " + String.valueOf(loadDataTime - mFinishHttpTime));
                    LogReportManager.LogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection", String.valueOf(loadDataTime - mFinishHttpTime));
                }
                // The load-time report is sent after either branch and is measured from
                // mFinishHttpTime.
                long loadDataTime = SystemClock.elapsedRealtime();
                Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) + " 加载数据用时：  " + String.valueOf(loadDataTime - mFinishHttpTime));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection", String.valueOf(loadDataTime - mFinishHttpTime), "");
            }

            @Override
            public void onFailed(NetworkError error) {
                // Exception report holds the request parameters plus action 0, code 5003 and the
                // error's class name, or an empty name when error is null.
                Map<String, String> paramsExc = new HashMap<String, String>();
                paramsExc.putAll(logMap);
                paramsExc.put("ActionType", "0");
                paramsExc.put("ExceptionCode", String.valueOf(5003));
                paramsExc.put("ExceptionMsg", error == null ? "" : error.getClass().getSimpleName());
                EduHttpDnsUtils.getInstance().upLoadErrorInfo(PaidHistoryActivity.this, paramsExc, true, null);
                VodLog.e(TAG, "getAllPaidMovies--onErrorResponse--error==" + error.toString());
                // Shows load_failed, or the no-connection text when the device is offline.
                showErrorView(getString(R.string.load_failed));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG, "001", "PaidHistory", "GetDataFailed", error.toString(), error.getMessage());
            }
        });
    }

    /**
     * Chooses the message: the given text when a network is available, otherwise net_no_connect
     * whatever text was passed.
     */
    private void showErrorView(String errorString) {
        if (AndroidUtils.isNetworkAvailable(getApplicationContext())) {
            showErrorViewWithStr(errorString);
        } else {
            showErrorViewWithStr(getString(R.string.net_no_connect));
        }
    }

    /**
     * Turns the loading panel into an error panel. The progress bar keeps its place, but its
     * indeterminate drawable becomes the no-network image, enlarged to dimen_600 by dimen_400, and
     * the text below carries the message.
     */
    private void showErrorViewWithStr(String errorString) {
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.ic_nonetwork));
        ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
        layoutParams.width = (int) getResources().getDimension(R.dimen.dimen_600);
        layoutParams.height = (int) getResources().getDimension(R.dimen.dimen_400);
        mProgressBar.setLayoutParams(layoutParams);
        mProgressText.setText(errorString);
    }

    /**
     * Only DOWN presses are filtered; UP, LEFT and RIGHT are logged and then handled by the
     * default dispatch. Returning true consumes the key, so focus cannot move down past the grid's
     * last row.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                VodLog.i("dispatchKeyEvent DOWN");
                if (mTotalCounts > 6) {
                    // Consumes DOWN only on the last partial row. With 14 titles the rows are
                    // positions 1-6, 7-12 and 13-14, and (14 / 6) * 6 = 12. At 13: 14 - 13 = 1 < 6
                    // and 13 > 12, so DOWN is consumed. At 9: 14 - 9 = 5, but 9 is not above 12,
                    // so focus may still move down to the last row.
                    if ((mTotalCounts - mSelectPos) < 6 && mSelectPos > (mTotalCounts / 6) * 6) {
                        return true;
                    }
                } else if (mTotalCounts <= 6) {
                    // With 6 or fewer items there is only one row. From the header DOWN is passed
                    // on so focus can reach the items; from any item it is swallowed.
                    if (mSelectPos == 0) {
                        return super.dispatchKeyEvent(event);
                    }
                    if ((mTotalCounts - mSelectPos) < 6) {
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                VodLog.i("dispatchKeyEvent UP");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                VodLog.i("dispatchKeyEvent LEFT");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                VodLog.i("dispatchKeyEvent RIGHT");
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Touch events reach the views only once the grid and its layout manager exist; before that
     * they are consumed and dropped.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //加入空指针的判断
        if (mRecycleView != null && mRecycleView.getLayoutManager() != null) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    /**
     * Position 0 is the header. Positions 1..mTotalCounts map to mMediaList indexes
     * 0..mTotalCounts-1.
     */
    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // Uses mTotalCounts rather than the list size. The two agree because onSuccess sets
            // both together whenever the merged list is non-empty.
            if (mMediaList != null && mMediaList.size() > 0) {
                return mTotalCounts + 1;
            }
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = null;
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == 0) {
                // Inflating with a null parent leaves the root without RecyclerView layout params.
                // The null branch below is therefore the usual path and supplies them.
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.paid_history_item_title, null);
                viewHolder = new PaidHistoryTitleViewHolder(view);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Only the height is fixed. Width stays wrap-content, and the span lookup gives
                // the header the full row.
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.custom_dp_180px);
                viewHolder.itemView.setLayoutParams(layoutParams);
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.paid_history_item, null);
                viewHolder = new PaidHistoryContentViewHolder(view);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Each title card gets a fixed size and fixed margins. It is made focusable in
                // touch mode too, because focus drives mSelectPos, the highlight and the click
                // target.
                layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.custom_dp_287px);
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.custom_dp_504px);

                int left = getResources().getDimensionPixelOffset(R.dimen.custom_dp_18px);
                int right = getResources().getDimensionPixelOffset(R.dimen.custom_dp_29px);
                int top = getResources().getDimensionPixelOffset(R.dimen.custom_dp_30px);
                int bottom = getResources().getDimensionPixelOffset(R.dimen.custom_dp_30px);
                layoutParams.setMargins(left, top, right, bottom);
                viewHolder.itemView.setLayoutParams(layoutParams);
                viewHolder.itemView.setFocusable(true);
                viewHolder.itemView.setFocusableInTouchMode(true);
            }
            return viewHolder;
        }

        /**
         * Binding restores focus and highlight from mSelectPos, so notifyDataSetChanged moves
         * focus back to the saved position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof PaidHistoryTitleViewHolder) {
                ((PaidHistoryTitleViewHolder) viewHolder).mTotalcountsTx.setText(mTotalCounts + getResources().getString(R.string.ge));
                // With no titles the header is the only row, so its button takes focus.
                if (getItemCount() <= 1) {
                    ((PaidHistoryTitleViewHolder) viewHolder).mBtn.requestFocus();
                }
            } else if (viewHolder instanceof PaidHistoryContentViewHolder) {
                if (position == mSelectPos) {
                    (((PaidHistoryContentViewHolder) viewHolder)).itemView.requestFocus();
                }
                boolean selected = position == mSelectPos;
                (((PaidHistoryContentViewHolder) viewHolder)).mDesc.setTextColor(getResources().getColor(selected ? R.color.specfic_rv_item_txt_color_focused : R.color.specfic_rv_item_txt_color_normal));
                (((PaidHistoryContentViewHolder) viewHolder)).mDesc.setBackgroundColor(getResources().getColor(selected ? R.color.specfic_rv_item_txt_back_focused : R.color.specfic_rv_item_txt_back_normal));
                // Always true for a title card, since only position 0 gets the header type; the
                // list index is position - 1.
                if (position >= 1) {
                    MediaInfo mediaInfo = mMediaList.get(position - 1);
                    (((PaidHistoryContentViewHolder) viewHolder)).mDesc.setText(mediaInfo.getTitle());
                    BaseApplication.loadImage(PaidHistoryActivity.this, (((PaidHistoryContentViewHolder) viewHolder)).mIcon, mediaInfo.getImage_icon_url(), R.drawable.default_netwoeking, R.drawable.default_netwoeking);
                    // valid == 1 hides the expired mark; any other value shows it.
                    if (mediaInfo.getValid() == 1) {
                        (((PaidHistoryContentViewHolder) viewHolder)).mMark.setVisibility(View.GONE);
                    } else {
                        (((PaidHistoryContentViewHolder) viewHolder)).mMark.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Header row: shows the title count and a button that opens the order list in a new task with
     * CLEAR_TOP.
     */
    private class PaidHistoryTitleViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener {

        private TextView mTotalcountsTx;
        private Button mBtn;

        public PaidHistoryTitleViewHolder(View itemView) {
            super(itemView);
            mBtn = (Button) itemView.findViewById(R.id.paid_history_button);
            mTotalcountsTx = (TextView) itemView.findViewById(R.id.paid_history_totalcounts);
            mBtn.setOnFocusChangeListener(this);
            mBtn.setOnClickListener(this);
        }

        /**
         * Focusing the button sets mSelectPos to 0, the value dispatchKeyEvent treats as the
         * header. Losing focus resets it to 1. When a title card takes focus, its own listener
         * writes its position.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.paid_history_button:
                    if (hasFocus) {
                        mBtn.requestFocus();
                        mSelectPos = 0;
                    } else {
                        mSelectPos = 1;
                    }
                    // Text color switches between two fixed ARGB values for the focused and
                    // unfocused states.
                    int color = hasFocus ? -620756993 : -2113929217;
                    mBtn.setTextColor(color);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(PaidHistoryActivity.this, OrdersListActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Title card. On focus it records its position in mSelectPos, highlights its caption and
     * scales up; a click opens the item at mSelectPos.
     */
    private class PaidHistoryContentViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener {

        private ImageView mIcon;
        private TextView mDesc;
        ImageView mMark;

        public PaidHistoryContentViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.paid_history_content_icon);
            mDesc = (TextView) itemView.findViewById(R.id.paid_history_content_desp);
            mMark = (ImageView) itemView.findViewById(R.id.expired_img);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // getAdapterPosition counts the header, so mSelectPos - 1 is this card's index in
            // mMediaList.
            if (hasFocus) {
                mSelectPos = getAdapterPosition();
                mDesc.requestFocus();
            }
            VodLog.i("onFocusChange mSelectPos= " + mSelectPos);
            mDesc.setBackgroundColor(getResources().getColor(hasFocus ? R.color.specfic_rv_item_txt_back_focused : R.color.specfic_rv_item_txt_back_normal));
            mDesc.setTextColor(getResources().getColor(hasFocus ? R.color.specfic_rv_item_txt_color_focused : R.color.specfic_rv_item_txt_color_normal));
            // Focused cards grow to 1.15 times over 150 ms and shrink back when focus leaves.
            ViewCompat.animate(v).scaleX(hasFocus ? 1.15f : 1).scaleY(hasFocus ? 1.15f : 1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(150).start();
        }

        @Override
        public void onClick(View v) {
            // The item is found through mSelectPos rather than this holder's position. It matches
            // only while this card holds focus, since gaining focus is what sets mSelectPos.
            mTypeCode = mMediaList.get(mSelectPos - 1).getTypeCode();
            VodLog.i("onClick -> TypeCode=" + mTypeCode);
            // Type 1008 opens a topic page with the item id and source type 5003. Every other type
            // opens the playback detail page with the media id, typeCode 1002 and original 3.
            switch (mTypeCode) {
                case 1008:
                    Intent i = new Intent(PaidHistoryActivity.this, TopicActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("typeCode", 1008);
                    i.putExtra("id", mMediaList.get(mSelectPos - 1).getId());
                    i.putExtra("source_id", "");
                    i.putExtra("source_type", 5003);
                    i.putExtra("source_detail", "");
                    startActivity(i);
                    break;
                default:
                    String mediaId = null;
                    String[] venderIdList = null;
                    String venderId = "0";
                    if (mMediaList.get(mSelectPos - 1) != null) {
                        mediaId = mMediaList.get(mSelectPos - 1).getId();
                        venderIdList = mMediaList.get(mSelectPos - 1).getVender_id();
                    }
                    if (venderIdList != null) {
                        if (venderIdList.length > 0) {
                            venderId = venderIdList[0];
                        }
                        if (venderId != null && venderId.isEmpty()) {
                        }
                    }
                    i = new Intent(PaidHistoryActivity.this, DetailPlayActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("mediaId", mediaId);
                    i.putExtra("typeCode", 1002);
                    i.putExtra("original", "3");
                    startActivity(i);
                    break;
            }
        }
    }
}
