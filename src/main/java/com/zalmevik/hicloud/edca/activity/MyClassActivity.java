/*
 * Shows the list returned by getAllPaidMovies as a focusable four-column grid of member entries,
 * topics and media. onCreate reads the source extras and looks up a request address for code 5013.
 * Only when that address is non-null does it call requestMyclassData, which sends getLogMap's
 * report parameters with the request. On success, initClasses flattens the SearchResult into
 * mClassList, and initRecyclerView then builds the grid or refreshes it, and onRestart repeats the
 * request without the loading view. CollectAdapter and CollectHolder share mClassList and
 * mSelectPosition: focus records the position, binding puts focus back on it, and a click routes
 * by type code.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.JniUtils;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.specfic.TopicActivity;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.JhxDateUtils;
import com.zalmevik.hicloud.edca.view.LoadingView;
import com.zalmevik.hicloud.edca.view.recyclerview.CollectDecoration;
import com.zalmevik.hicloud.edca.view.recyclerview.CollectLayoutManager;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.newhome.view.FirstLineRecyclerView;
import com.zalmevik.tvui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyClassActivity extends BaseActivity {

    /**
     * Also passed to getAllPaidMovies as the request tag.
     */
    private static final String TAG = MyClassActivity.class.getSimpleName();
    /**
     * Layout position of the last focused item; initRecyclerView clamps it to the list end and
     * onBindViewHolder gives that row focus again.
     */
    private int mSelectPosition = 0;
    private LoadingView mLoadingView;
    private FirstLineRecyclerView mRecyclerView;
    private List<MediaInfo> mClassList;
    private CollectAdapter mCollectAdapter;
    private Context mContext;
    /**
     * Request address; when it is null no request is sent and onCreate shows the error view
     * instead.
     */
    private String mHttp;
    private long mFinishHttpTime;
    private long mBeginHttpTime;
    private long mCreateTime;
    /**
     * After receiveIntentData this holds getSrcEventCode's result, or "232000" when that is empty.
     */
    private String mSrcCode = "";
    private static final String LOG_REPORT_TAG = "150";// 上报bihavior value
    private String mRowId;
    private String mColumnId;
    private String mGroupId;
    private String mThirdPackageName;

    /**
     * Column count handed to CollectLayoutManager.
     */
    private int mColumns = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("voiceTime", "myclass onCreate ===>:");
        mCreateTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.activity_my_class_detail);
        mContext = this;
        // These extras are read again in receiveIntentData, which replaces mSrcCode with
        // getSrcEventCode's result.
        mSrcCode = getIntent().getStringExtra("srceventcode");
        mRowId = getIntent().getStringExtra("srcrowid");
        mColumnId = getIntent().getStringExtra("srccolumnid");
        mGroupId = getIntent().getStringExtra("srcgroupid");
        mRecyclerView = (FirstLineRecyclerView) findViewById(R.id.collection_recyclerview);
        mLoadingView = (LoadingView) findViewById(R.id.collection_loading);
        // A null result here leads to the error view below.
        mHttp = GetInItDataUtil.getHttp(mContext, 5013);
        mClassList = new ArrayList<>();
        receiveIntentData();

        // Only null is checked, so an empty address still sends a request.
        if (mHttp != null) {
            Log.d(TAG, "http" + mHttp);
            // true shows the loading view while the first load runs.
            requestMyclassData(true);
        } else {
            mLoadingView.showErrorView(getString(R.string.data_load_null));
        }
    }

    /**
     * Re-reads the source extras and settles mSrcCode, which getLogMap uses as the event code.
     */
    private void receiveIntentData() {
        if (getIntent() != null) {
            mThirdPackageName = getIntent().getStringExtra("srcpackagename");
            mGroupId = getIntent().getStringExtra("srcgroupid");
            mRowId = getIntent().getStringExtra("srcrowid");
            mColumnId = getIntent().getStringExtra("srccolumnid");
            mSrcCode = getIntent().getStringExtra("srceventcode");
            // Overwrites the extra read just above, so the srceventcode extra never reaches the
            // report.
            mSrcCode = getSrcEventCode(mThirdPackageName);
            if (TextUtils.isEmpty(mSrcCode)) {
                mSrcCode = "232000";
            }
        }
    }

    /**
     * Starts from getSysPublicParam(mSrcCode, "209021"), then adds either the caller's package
     * name alone or the row, column and group ids plus the current channel id. For example, with
     * no package name and a null mRowId, srcrowid is sent as "-1".
     */
    private Map<String, String> getLogMap() {
        HashMap<String, String> logMap = HiSDKLogReport
                .getInstance(getApplication()).getSysPublicParam(mSrcCode, "209021");

        if(!TextUtils.isEmpty(mThirdPackageName)) {
            logMap.put("srcpackagename", mThirdPackageName);
        } else {
            logMap.put("srcrowid", TextUtils.isEmpty(mRowId) ? "-1" : mRowId);
            logMap.put("srccolumnid", TextUtils.isEmpty(mColumnId) ? "-1" : mColumnId);
            logMap.put("srcgroupid", TextUtils.isEmpty(mGroupId) ? "-1" : mGroupId);
            logMap.put("srctabid", BaseApplication.currentChannelID + "");
        }
        return logMap;
    }

    @Override
    protected void onRestart() { // 页面刷新
        super.onRestart();
        // false skips the loading view, so the existing grid stays on screen while the list
        // reloads each time the activity comes back.
        requestMyclassData(false);
    }

    /**
     * All view updates happen inside the callback; a failure leaves mClassList and any adapter as
     * they were and only shows the error view.
     */
    private void requestMyclassData(boolean isFirst) {
        Log.d("voiceTime", "requestMyclassData start ===>:");
        if (isFirst) {
            mLoadingView.showLoading();
        }

        EduHttpDnsUtils
                .getInstance()
                .getAllPaidMovies(
                        getLogMap(),
                        TAG,
                        "",
                        "",
                        "0",
                        "1000",
                        "",
                        BaseApplication.decviceID,
                        String.valueOf(BaseApplication.getInstace().getUserId()),
                        false,
                        new IHttpCallback<SearchResult>() {
                            @Override
                            public void onSuccess(SearchResult response) {
                                Log.d("voiceTime", "requestMyclassData success ===>:");
                                mLoadingView.setVisibility(View.GONE);
                                if (response != null) {
                                    initClasses(response);
                                    Log.d(TAG, "class :return not null");
                                    // mClassList is created in onCreate, so this comes down to the
                                    // size check after initClasses refilled it.
                                    if (mClassList != null && mClassList.size() > 0) {
                                        initRecyclerView();
                                    } else {
                                        Log.d(TAG, "class :return null or size <1");
                                        // initClasses has already cleared the list, so notifying
                                        // drops the rows left from an earlier load before the
                                        // empty message shows.
                                        if (mCollectAdapter != null) {
                                            mCollectAdapter.notifyDataSetChanged();
                                        }
                                        mLoadingView.showEmptyWithStr(getString(R.string.data_class_none));
                                    }
                                } else {
                                    Log.d(TAG, "class :return  null");
                                    mLoadingView.showEmptyWithStr(getString(R.string.data_class_none));
                                }
                            }
                            @Override
                            public void onFailed(NetworkError error) {
                                Log.d(TAG, "class :connect  failed");
                                mLoadingView.showErrorView(getString(R.string.data_invalid));
                            }
                        });

    }

    /**
     * Rebuilds mClassList in this order: valid member entries tagged 99001 (invalid members are
     * dropped), then valid VIP topics tagged 1008 and valid medias, then invalid topics and
     * medias. For example, members [valid M1, invalid M2], vips [invalid V1] and medias [valid A]
     * give [M1, A, V1]. Medias keep their own type code.
     */
    private void initClasses(SearchResult response) {
        // Clearing first means nothing from a previous load survives, whether the response is full
        // or empty.
        mClassList.clear();
        List<MediaInfo> unvalidList = new ArrayList<>();
        List<MediaInfo> validList = new ArrayList<>();

        SearchResult.VipsEntity[] vipsEntities = response.getMembers();
        if (vipsEntities != null && vipsEntities.length > 0) {
            for (SearchResult.VipsEntity vips : vipsEntities) {
                if (vips != null && vips.getValid() == 1) {
                    MediaInfo mediaInfo = vips.toMediaInfo();
                    mediaInfo.setTypeCode(99001);
                    mClassList.add(mediaInfo);
                }
            }
        }

        if (response.getVips() != null) {
            for (SearchResult.VipsEntity vipsEntity : response.getVips()) {
                if (vipsEntity != null) {
                    MediaInfo vipTopic = vipsEntity.toMediaInfo();
                    vipTopic.setTypeCode(1008);
                    if (vipsEntity.getValid() == 1) {
                        validList.add(vipTopic);
                    } else {
                        unvalidList.add(vipTopic);
                    }
                }
            }
        }

        if (response.getMedias() != null) {
            for (MediaInfo mediaInfo : response.getMedias()) {
                // Medias are split by validity like topics, so all valid items come before invalid
                // ones after the members.
                if (mediaInfo.getValid() == 1) {
                    validList.add(mediaInfo);
                } else {
                    unvalidList.add(mediaInfo);
                }
            }
        }
        mClassList.addAll(validList);
        mClassList.addAll(unvalidList);
    }

    /**
     * Safe to call on each successful load: the grid is set up once and refreshed afterwards.
     */
    private void initRecyclerView() {
        if (mClassList == null || mClassList.size() < 1) {
            return;
        }
        // After a reload shrinks the list, e.g. a saved position 7 with 5 items becomes 4, so
        // onBindViewHolder still has a row to focus.
        if (mSelectPosition > mClassList.size() - 1) {
            mSelectPosition = mClassList.size() - 1;
        }
        // Layout manager, decoration and adapter are created only on the first call, so the
        // decoration is never added twice; later calls only notify.
        if (mCollectAdapter == null) {
            CollectLayoutManager layoutManager = new CollectLayoutManager(mContext, mColumns,
                    getResources().getDimensionPixelOffset(R.dimen.dimen_10));
            layoutManager.setRecycler(mRecyclerView);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(new CollectDecoration(true));
            mCollectAdapter = new CollectAdapter();
            mRecyclerView.setAdapter(mCollectAdapter);
        } else {
            mCollectAdapter.notifyDataSetChanged();
        }
        Log.d("voiceTime", "myclass initRecyclerView ===>:");
    }

    /**
     * Binds one grid cell and attaches its key, focus and click handling, all reading the
     * activity's shared list and position.
     */
    class CollectHolder extends RecyclerView.ViewHolder {
        private View mItem;
        private ImageView mPoster;
        private TextView mOutTitle;
        private TextView mLeftDaysTx;
        private TextView mValidDate;
        private ImageView mMark;
        private FrameLayout mPosterBg;
        private LinearLayout mDefaultShow;
        private LinearLayout mVipLeftDaysContainer;

        public CollectHolder(View itemView) {
            super(itemView);
            mItem = itemView;
            mPoster = (ImageView) mItem.findViewById(R.id.iv_icon);
            mOutTitle = (TextView) mItem.findViewById(R.id.tv_desp);
            mLeftDaysTx = (TextView) mItem.findViewById(R.id.days_myview_vip);
            mValidDate = (TextView) mItem.findViewById(R.id.tx_item_subtitle);
            mMark = (ImageView) mItem.findViewById(R.id.iv_mark_card);
            mPosterBg = (FrameLayout) mItem.findViewById(R.id.fl_collect_focus_bg);
            mDefaultShow = (LinearLayout) mItem.findViewById(R.id.ll_name_myview_vip);
            mVipLeftDaysContainer = (LinearLayout) mItem.findViewById(R.id.myclass_vip_text);
            mItem.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down goes to handleKeyDown; key-up returns false and is left
                    // unhandled.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return handleKeyDown(mItem, keyCode, mRecyclerView, false);
                    }
                    return false;
                }
            });

            mItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // Saved so a later rebind can give focus back to this cell.
                        mSelectPosition = getLayoutPosition();
                        mPosterBg.setBackgroundResource(R.drawable.focus_back_new);
                        mOutTitle.setSelected(true);
                        mOutTitle.setSingleLine(true);
                        mOutTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        // Selected state and a -1 repeat limit keep the focused title scrolling in
                        // a marquee with no end.
                        mOutTitle.setMarqueeRepeatLimit(-1);
                        mRecyclerView.invalidate();
                        Utils.setViewBigger(mItem);
                    } else {
                        // Unfocused cells go back to the normal background and size, and long
                        // titles are cut with an ellipsis.
                        mPosterBg.setBackgroundResource(R.drawable.normal_back_new);
                        Utils.setViewSmall(mItem);
                        mOutTitle.setSingleLine(true);
                        mOutTitle.setEllipsize(TextUtils.TruncateAt.END);
                    }

                }
            });

            mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position indexes mClassList, so the item opened is the one shown
                    // in this cell.
                    MediaInfo mediaInfo = mClassList.get(getLayoutPosition());
                    String id = mediaInfo.getId();
                    int typeCode = mediaInfo.getTypeCode();
                    switch (typeCode) {
                        case 99001:
                            // When the parsed id isn't positive, the branch below opens the
                            // buy-all page instead.
                            int vipId = Utils.parseString2Int(id);
                            if (vipId > 0) {
                                GetInItDataUtil.gotoBuySingleVip(mContext, vipId);
                            } else {
                                GetInItDataUtil.gotoBuyAllVip(mContext);//获取不到vipId，跳转全站VIP。
                            }
                            break;
                        case 1008: //跳转专题列表
                            Intent intent = new Intent(mContext, TopicActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("typeCode", 1008);
                            intent.putExtra("id", id);
                            mContext.startActivity(intent);
                            break;
                        // Items that are neither members nor topics open the player with the media
                        // id and fixed source values "208000" and "3".
                        default:
                            Intent intent2 = new Intent(mContext,
                                    DetailPlayActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent2.putExtra("mediaId", ""+ id);
                            intent2.putExtra("srceventcode", "208000");
                            intent2.putExtra("original", "3");
                            mContext.startActivity(intent2);
                            break;
                    }
                }
            });

        }
    }

    /**
     * Builds cells from mClassList; the item count follows the list's size.
     */
    class CollectAdapter extends RecyclerView.Adapter<CollectHolder> {

        @Override
        public CollectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.myclass_content_item, null);
            return new CollectHolder(view);
        }

        @Override
        public void onBindViewHolder(CollectHolder collectHolder, int i) {
            //类型：1、普通视频就显示截止日期；2、VIP按钮显示剩余天数；3、专题VIP显示截止日期
            MediaInfo mediaInfo = mClassList.get(i);
            // Built for every row; for member rows (99001) it also stays as the title, because
            // outTitle is replaced with the item title only in the else branch.
            String validDate = getResources().getString(R.string.bought_valid_date) + JhxDateUtils.long2Date_YMD(mediaInfo.getEndTime());
            String outTitle = validDate;
            if (mediaInfo.getTypeCode() == 99001) {
                collectHolder.mVipLeftDaysContainer.setVisibility(View.VISIBLE);
                // The end time is compared in seconds, so this millisecond time is divided by 1e3
                // below.
                long currentTimeMillis = JniUtils.getNetNowMillSecondTime();
                //每隔24小时当作一天（天，只能为整数），最小一天，开始一天，剩余不足一天，给出一天的；
                double endTime = (mediaInfo.getEndTime() - (currentTimeMillis / 1e3)) / (24 * 60 * 60);
                // Rounds up and never goes below one: 1.5 days left shows 2, 0.3 days shows 1, and
                // an already passed end time also shows 1.
                int days = (int) (endTime < 1 ? 1 : Math.ceil(endTime));
                collectHolder.mLeftDaysTx.setText(days + "");
                // The default name block shows only when there is no new icon URL.
                if (TextUtils.isEmpty(mediaInfo.getImage_icon_url_new())) {
                    collectHolder.mDefaultShow.setVisibility(View.VISIBLE);
                } else {
                    collectHolder.mDefaultShow.setVisibility(View.GONE);
                }
                collectHolder.mValidDate.setVisibility(View.GONE);
            } else {
                collectHolder.mDefaultShow.setVisibility(View.GONE);
                collectHolder.mVipLeftDaysContainer.setVisibility(View.GONE);
                collectHolder.mValidDate.setVisibility(View.VISIBLE);
                collectHolder.mValidDate.setText(validDate);
                outTitle = mediaInfo.getTitle();
            }
            // Member and media rows load the new icon URL, falling back to the older one, each
            // with its own placeholder; topic rows always show a local default image.
            if (mediaInfo.getTypeCode() == 99001) {
                BaseApplication.loadImage(mContext, collectHolder.mPoster,
                        TextUtils.isEmpty( (mediaInfo.getImage_icon_url_new() )) ? mediaInfo.getImage_icon_url() : mediaInfo.getImage_icon_url_new(),
                        R.drawable.bg_myinterface_vip, R.drawable.bg_myinterface_vip);
            } else if (mediaInfo.getTypeCode() == 1008) {//使用默认
                Glide.with(mContext).load(R.drawable.ic_myinterface_vip_default).into(collectHolder.mPoster);
            } else {
                BaseApplication.loadImage(mContext, collectHolder.mPoster,
                        TextUtils.isEmpty( (mediaInfo.getImage_icon_url_new() )) ? mediaInfo.getImage_icon_url() : mediaInfo.getImage_icon_url_new(),
                        R.drawable.default_carousel, R.drawable.default_carousel);
            }
            collectHolder.mOutTitle.setText(outTitle);
            // After notifyDataSetChanged, e.g. on restart, this gives focus back to the cell that
            // had it before.
            if (i == mSelectPosition) {
                collectHolder.itemView.requestFocus();
            }
        }

        @Override
        public int getItemCount() {
            return mClassList == null ? 0 : mClassList.size();
        }
    }

}
