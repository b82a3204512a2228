/*
 * Shows a two-pane category browser: a left list of sub-categories fetched from the server and a
 * right grid of media posters for the selected one. onCreate binds views, configures the grid and
 * reads the launch extras, then starts the request. On success, handleResult inserts a search
 * entry at index 0, installs the list listeners and adapter, and selects a default row. Selecting
 * row 0 shows a search fragment, and any other row rebuilds ItemAdapter from that row's medias.
 * The grid keeps a header at position 0, so grid positions are one ahead of media indexes.
 * Focusing a poster records its media in shared fields, and a click uses them to open
 * DetailPlayActivity.
 */
package com.zalmevik.hicloud.edca.activity.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.BaseActivity;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.LoadingView;
import com.zalmevik.hicloud.edca.view.recyclerview.CollectDecoration;
import com.zalmevik.hicloud.edca.view.recyclerview.CollectLayoutManager;
import com.zalmevik.sdk.domain.CategoryListInfo;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.newhome.fragment.search.SecCategorySearchFragment;
import com.zalmevik.tvui.newhome.view.FirstLineRecyclerView;
import com.zalmevik.tvui.newhome.view.header.view.CommonHeader;
import com.zalmevik.tvui.newhome.view.tabview.RestoreLastFocusListView;
import com.zalmevik.tvui.utils.Utils;
import com.zalmevik.tvui.view.EduImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NewCategoryActivity extends BaseActivity {
    private static final String LOG_REPORT_TAG = "105";
    private static final String EXCEPTION_REPORT_TAG = "006";
    /**
     * Last poster that had focus in the grid; DPAD_RIGHT on the left list returns focus here, and
     * it is cleared whenever the left selection changes so that stale views from the old adapter
     * are never targeted.
     */
    private View mRightSelectedView;
    ItemAdapter mItemAdapter;
    /**
     * Span count of the grid; the header item spans all of these columns and each poster takes
     * one.
     */
    private int mColumns = 4;
    private RestoreLastFocusListView mListView;
    private Context mContext;
    /**
     * Row view currently styled as selected in the left list, kept so its style can be reset on
     * the next selection and switched between focused and residual styles on focus change.
     */
    private View mLastSelectedMenuItem;
    public static final String TAG = NewCategoryActivity.class.getSimpleName();
    private FirstLineRecyclerView mRecyclerView;
    private CategoryListInfo mResponse;
    private LoadingView mLoadingView;
    private String mRowId;
    private String mGroupId;
    private String mHttp;
    private long mBeginHttpTime;  //开始请求网络的时刻
    private long mFinishHttpTime;  //返回网络请求回来的时刻
    private long mCreateTime;
    private String mId;
    private String mSubId;
    private String mColumnId;
    private String mSrcCode;
    private String mSourceId;
    private int mSourceType;
    private String mSourceDetail;
    private String mThirdPackageName;
    private EduImageView mLeftUpArrow;
    private EduImageView mLeftDownArrow;
    /**
     * Grid position of the focused poster, with 1 meaning the first poster because position 0 is
     * the header.
     */
    private int mSelectedPos = 1;
    private CategoryListInfo.CategoryListDetail mLeftMedia;
    private CategoryListInfo.MediasDetail mRightMedia;
    /**
     * Number of medias in the selected category, shown in the header; -1 until a non-search row is
     * selected, and 0 when that row has no media list.
     */
    private int mTotalCount = -1;
    private FrameLayout mContainer;
    private SecCategorySearchFragment mSecSearchFragment;
    /**
     * Guards the one-time creation of the search fragment so that reselecting row 0 only toggles
     * visibility instead of adding another fragment.
     */
    private boolean mIsFirstIn = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start time used to report how long it took from creation to the start of the network
        // request.
        mCreateTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.activity_new_category);
        mContext = this;
        // Views must be bound before initIntentData, which may show the error view at once or
        // start the request that fills the list and grid.
        initUI();
        initRecyclerView();
        initIntentData();

    }

    private void initUI() {
        mRecyclerView = (FirstLineRecyclerView) findViewById(R.id.recyclerview_subject_new);
        mListView = (RestoreLastFocusListView) findViewById(R.id.listview_new_special_subject);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mLeftUpArrow = (EduImageView) findViewById(R.id.special_up_arr);
        mLeftDownArrow = (EduImageView) findViewById(R.id.special_down_arr);
        mContainer = (FrameLayout) findViewById(R.id.search_fragment_container);
    }

    /**
     * Installs all left-list listeners over the given list, which includes the inserted search
     * entry at index 0, so every position passed to the callbacks indexes that list directly.
     */
    private void initListener(List<CategoryListInfo.CategoryListDetail> leftList) {
        Log.d(TAG, "initListener ===>:do");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the search entry reacts to a click: it reports the event with the subject
                // id and opens the search screen; other rows act on selection alone.
                if (position == 0) {
                    Map<String, String> extraLog = new HashMap<>();
                    extraLog.put("srcsubjectid", mId);
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("210000", "234000", extraLog);
                    CommonUtils.startSearchActivity(mContext);
                    Log.v(TAG, "onItemClick position==0");
                }
            }
        });

        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected ===>:" + position);
                showLeftMenuArrowImg();
                // Restores the previously selected row to the plain style (smaller text,
                // translucent white, no marquee) before the new row gets the focused style, so
                // only one row looks selected.
                if (mLastSelectedMenuItem != null) {
                    TextView leftItem = (TextView) mLastSelectedMenuItem.findViewById(R.id.special_subject_left_textview);
                    leftItem.setBackgroundDrawable(null);
                    leftItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_36));
                    leftItem.setTextColor(Color.parseColor("#E6FFFFFF"));
                    Utils.mkTextMarqueeRepeat(leftItem, false);
                }
                if (view != null) {
                    TextView leftItem = (TextView) view.findViewById(R.id.special_subject_left_textview);
                    leftItem.setBackgroundResource(R.drawable.btn_list_tap_focused);
                    leftItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_40));
                    leftItem.setTextColor(Color.parseColor("#FFFFFFFF"));
                    Utils.mkTextMarqueeRepeat(leftItem, true);
                }
                mLastSelectedMenuItem = view;
                // The old poster view belongs to the previous adapter, so it is dropped and
                // DPAD_RIGHT falls back to the first grid child.
                mRightSelectedView = null;
                mLeftMedia = leftList.get(position);
                // Row 0 is the search entry: the grid is hidden and the fragment container is
                // shown, with the fragment added only on the first visit.
                if (position == 0) {
                    mContainer.setVisibility(View.VISIBLE);
                    if (mIsFirstIn) {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        mSecSearchFragment = SecCategorySearchFragment.newInstance();
                        fragmentTransaction.add(R.id.search_fragment_container, mSecSearchFragment);
                        fragmentTransaction.commit();
                        mIsFirstIn = false;
                    }
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mContainer.setVisibility(View.GONE);
                    // Looks up the medias at the same position in the response's second-class
                    // list; a null list gives a count of 0, and ItemAdapter then substitutes an
                    // empty list so only the header is shown.
                    List<CategoryListInfo.MediasDetail> medias = mResponse.getSecond_class_list().get(position).getMedias();
                    if (medias != null) {
                        mTotalCount = medias.size();
                    } else {
                        mTotalCount = 0;
                    }
                    mItemAdapter = new ItemAdapter(medias);
                    mRecyclerView.setAdapter(mItemAdapter);
                    Map<String,String> map = new HashMap<>();
                    map.put("channelcategoryid", mLeftMedia.getId()+"");
                    map.put("srceventcode", "210000");
                    map.put("srcsubjectid", mId);
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("210000", "209003", map);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the list regains focus the selected row gets the focused background again;
                // when focus leaves, it keeps a residual background and a different color so the
                // current category stays visible while the user is in the grid.
                if (hasFocus) {
                    if (mLastSelectedMenuItem != null) {
                        TextView leftItem = (TextView) mLastSelectedMenuItem.findViewById(R.id.special_subject_left_textview);
                        leftItem.setBackgroundResource(R.drawable.btn_list_tap_focused);
                        leftItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_40));
                        leftItem.setTextColor(getResources().getColor(R.color.FFFFFFFF));
                    }
                } else if (mLastSelectedMenuItem != null) {
                    TextView leftItem = (TextView) mLastSelectedMenuItem.findViewById(R.id.special_subject_left_textview);
                    leftItem.setBackgroundResource(R.drawable.btn_list_tap_residualfocus);
                    leftItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_40));
                    leftItem.setTextColor(getResources().getColor(R.color.I9D28C));
                }
            }
        });
        // The arrows are refreshed whenever the scroll state changes, because scrolling changes
        // which rows are visible.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                showLeftMenuArrowImg();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of DPAD_RIGHT is handled, and it is always consumed so the list
                // itself never moves focus on its own.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // From the search entry, focus goes into the fragment; otherwise it goes
                        // to the last focused poster, or to grid child 1, which is the first
                        // poster when the grid is at the top because child 0 is the header.
                        if (mListView.getSelectedItemPosition() == 0) {
                            if (mSecSearchFragment != null) {
                                mSecSearchFragment.setFocus();
                            }
                        } else if (mRightSelectedView != null) {
                            mRightSelectedView.requestFocus();
                        } else {
                            View view = mRecyclerView.getChildAt(1);
                            if (view != null) {
                                view.requestFocus();
                            } else {
                                // An empty grid has no child 1, so focus is requested back on the
                                // list and stays on the left side.
                                mListView.requestFocus();
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows the up arrow only when rows are hidden above and the down arrow only when rows are
     * hidden below; for example, with 8 rows and rows 0 to 5 visible, the up arrow is invisible
     * and the down arrow is visible. It needs the list adapter to be set.
     */
    private void showLeftMenuArrowImg() {
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        int count = mListView.getAdapter().getCount();
        VodLog.d(TAG, "firstVisiblePosition:" + firstVisiblePosition + "---lastVisiblePosition:" + lastVisiblePosition + "----count" + count);
        mLeftUpArrow.setVisibility(firstVisiblePosition == 0 ? View.INVISIBLE : View.VISIBLE);
        mLeftDownArrow.setVisibility(lastVisiblePosition != count - 1 ? View.VISIBLE : View.INVISIBLE);
    }


    private void initIntentData() {
        Log.d(TAG, "initIntentData ===>:do");
        // Reads the launch extras that identify the category to load, the sub-category to
        // preselect and the source to report in logs.
        mId = getIntent().getStringExtra("category_info_id");
        mSubId = getIntent().getStringExtra("subject_id");
        mSourceId = getIntent().getStringExtra("source_id");

        mThirdPackageName = getIntent().getStringExtra("srcpackagename");
        mSrcCode = getSrcEventCode(mThirdPackageName);
        // When no event code is derived from the calling package, the default code is used so that
        // later logs and reportVoiceLog always have a non-null value.
        if (TextUtils.isEmpty(mSrcCode)) {
            mSrcCode = "232000";
        }

        mSourceType = getIntent().getIntExtra("source_type", 0);
        mSourceDetail = getIntent().getStringExtra("source_detail");

        mGroupId = getIntent().getStringExtra("srcgroupid");
        mRowId = getIntent().getStringExtra("srcrowid");
        mColumnId = getIntent().getStringExtra("srccolumnid");
        String channelName = getIntent().getStringExtra("ChannelName");
        String category = getIntent().getStringExtra("CategoryName");
        if (channelName == null) {
            channelName = "";
        }
        if (category == null) {
            category = "";
        }
        String mSubject = String.format(getResources().getString(R.string.category_class_text), channelName, category);
        mHttp = GetInItDataUtil.getHttp(mContext, 11006);
        // Without a request address nothing is fetched and the loading view shows the empty-data
        // error instead.
        if (mHttp != null) {
            Log.i(TAG, "http" + mHttp);
            requestData();
        } else {
            mLoadingView.showErrorView(getString(R.string.data_load_null));
        }
    }

    private void requestData() {
        mLoadingView.showLoading();
        mBeginHttpTime = SystemClock.elapsedRealtime();//开始请求网络
        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime) + " 从进入页面到开始网络请求用时： " + String.valueOf(mBeginHttpTime - mCreateTime));
        // Reports the delay between onCreate and the start of the request; together with the two
        // reports in onSuccess it splits page load time into wait, network and data-binding
        // phases.
        HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport("105", "001", "GetReadyToStartConnection", String.valueOf(mBeginHttpTime - mCreateTime), "");

        // Request parameters start from the shared public log parameters and add the source row,
        // column, group, tab and subject ids.
        Map<String,String> map = HiSDKLogReport.getInstance(BaseApplication.getInstace()).getSysPublicParam(mSrcCode, "210000");
        map.put("srcrowid", mRowId);
        map.put("srccolumnid", mColumnId);
        map.put("srcgroupid", mGroupId);
        map.put("srctabid", BaseApplication.currentChannelID + "");
        map.put("subjectid", mId);
        EduHttpDnsUtils.getInstance().getCategoryInfo(this, mId, map, new IHttpCallback<CategoryListInfo>() {
            @Override
            public void onFailed(NetworkError error) {
                // A failed request leaves the lists empty, shows the invalid-data message and
                // reports the error with its text.
                mLoadingView.showErrorView(getString(R.string.data_invalid));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("006", "001", "SecCategory", "GetDataFailed", error.toString(), error.getMessage());
            }

            @Override
            public void onSuccess(CategoryListInfo response) {
                mLoadingView.setVisibility(View.GONE);
                mFinishHttpTime = SystemClock.elapsedRealtime();//返回请求网络结果
                Log.i(TAG, "getCategoryInfo onSuccess, mFinishHttpTime : " + String.valueOf(mFinishHttpTime) + " 网络请求用时：  " + String.valueOf(mFinishHttpTime - mBeginHttpTime));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport("105", "002", "HttpConnection", String.valueOf(mFinishHttpTime - mBeginHttpTime), "");
                handleResult(response);
                // Time after handleResult measures how long binding the response took, reported
                // separately from the network time.
                long loadDataTime = SystemClock.elapsedRealtime();//加载数据完毕
                Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) + " 加载数据用时：  " + String.valueOf(loadDataTime - mFinishHttpTime));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport("105", "003", "InitDataAfterConnection", String.valueOf(loadDataTime - mFinishHttpTime), "");

                // After the first successful load the source fields are replaced with fixed
                // values, so anything that reads them later sees this page as the source rather
                // than the launch extras.
                mSourceId = "";
                mSourceType = 9004;
                mSourceDetail = "";
            }
        });
    }

    /**
     * Validates the response, builds the left list and schedules the default selection; a null
     * response or an empty second-class list shows the invalid-data error and installs nothing.
     */
    private void handleResult(CategoryListInfo response) {
        mResponse = response;
        Log.d(TAG, "handleResult ===>:do");
        if (mResponse == null || mResponse.getSecond_class_list() == null || mResponse.getSecond_class_list().size() < 1) {
            Log.d(TAG, "handleResult ===>:data error return");
            mLoadingView.showErrorView(getString(R.string.data_invalid));
            return;
        }
        List<CategoryListInfo.CategoryListDetail> leftList = mResponse.getSecond_class_list();
        // The synthetic search entry is inserted at index 0 of the response list, so server
        // categories move to positions 1 and up; the listeners, the adapter and the default
        // position all rely on this shift.
        CategoryListInfo.CategoryListDetail searchMedia = new CategoryListInfo.CategoryListDetail();
        searchMedia.setName("搜索");
        leftList.add(0, searchMedia);
        Log.d(TAG, "handleResult ===>:" + leftList.size());
        // Listeners are installed before the adapter so that the selection made in the posted
        // runnable already triggers onItemSelected and fills the grid.
        initListener(leftList);
        int pos = getDefaultSeletPosition(leftList);
        final LeftMenuAdapter adapter = new LeftMenuAdapter(leftList);
        mListView.setAdapter(adapter);
        // Posted so it runs after the adapter has laid out its rows; the top of child 1 is used as
        // the offset for setSelectionFromTop, or 0 when no row is attached yet.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.requestFocus();
                View firstChildView = mListView.getChildAt(1);
                int top = firstChildView == null ? 0 : firstChildView.getTop();
                mListView.setSelectionFromTop(pos, top);
            }
        });
        Log.d(TAG, "handleResult ===>:done");
    }

    /**
     * Returns the index of the row whose id, as a string, equals the requested sub-category id, or
     * 1 (the first server category) when the id is empty or not found. For example, if mSubId is
     * "57" and the row at index 3 has id 57, it returns 3 and reports the voice log.
     */
    private int getDefaultSeletPosition(List<CategoryListInfo.CategoryListDetail> leftList) {
        int pos = 1;
        boolean isSelected = false;
        if (!TextUtils.isEmpty(mSubId)) {
            for (int i = 0; i < leftList.size(); i++) {
                CategoryListInfo.CategoryListDetail detail = leftList.get(i);
                if (mSubId.equals(detail.getId()+"")) {
                    pos = i;
                    isSelected = true;
                    break;
                }
            }
        }
        if (isSelected) {
            reportVoiceLog();//语音上报
        }
        return pos;
    }

    //语音上报
    private void reportVoiceLog() {
        // Only launches with event code 233000 are reported, and only when getDefaultSeletPosition
        // found a matching sub-category.
        if (mSrcCode.equals("233000")) {
            Map<String, String> extraLog = new HashMap<>();
            extraLog.put("channelcategoryid", mSubId+"");
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("233000", "209003", extraLog);
        }
    }

    /**
     * Casts the grid's layout params to RelativeLayout params, so the grid's parent in the layout
     * must be a RelativeLayout; adds a right margin and equal side padding.
     */
    private void setRecyclerViewParams() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        layoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_30), 0);
        mRecyclerView.setLayoutParams(layoutParams);
        mRecyclerView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dimen_25), 0,
                getResources().getDimensionPixelOffset(R.dimen.dimen_25), 0);
    }

    private void initRecyclerView() {
        setRecyclerViewParams();
        int spaceHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_100);
        CollectLayoutManager layoutManager = new CollectLayoutManager(this, mColumns, spaceHeight);
        layoutManager.setRecycler(mRecyclerView);
        layoutManager.setOrientation(CollectLayoutManager.VERTICAL);
        // The lookup's argument is the item position: position 0 is the header and spans all 4
        // columns, so positions 1 to 4 form the first poster row, 5 to 8 the next, and so on.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int spanSize) {
                return spanSize == 0 ? mColumns : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new CollectDecoration(false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One holder type serves both views; header holders bind the count text and the header widget,
     * and poster holders bind poster, mark, title and border and act as their own focus, click and
     * key listener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener {
        TextView mTitle;
        TextView mClassCount;
        EduImageView mPoster;
        FrameLayout mBorder;
        ImageView mMark;
        CommonHeader mHeader;
        int position;

        public ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            // Header holders get no focus, click or key listeners, so only posters take part in
            // grid navigation.
            if (viewType == ItemAdapter.HEAD) {
                mClassCount = (TextView) itemView.findViewById(R.id.total_class_count);
                mHeader = (CommonHeader) itemView.findViewById(R.id.category_header);
                mHeader.setCommonHeadListener(new CommonHeader.OnCommonHeadClickListener() {
                    @Override
                    public void onPersonIconClick(View view) {
                        GetInItDataUtil.gotoAccount(mContext);
                    }
                });
            } else {
                mPoster = (EduImageView) itemView.findViewById(R.id.iv_poster);
                mMark = (ImageView) itemView.findViewById(R.id.special_mark);
                mTitle = (TextView) itemView.findViewById(R.id.tv_title);
                mBorder = (FrameLayout) itemView.findViewById(R.id.rl_special_subject_border);
                itemView.setOnFocusChangeListener(this);
                itemView.setOnClickListener(this);
                itemView.setOnKeyListener(this);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // The adapter position includes the header, so getMediaInfo subtracts one;
                // focusing position 3 records the media at index 2.
                mSelectedPos = getAdapterPosition();
                mRightMedia = mItemAdapter.getMediaInfo(mSelectedPos);
                mRightSelectedView = v;
                // The focused title scrolls as a repeating marquee, and losing focus returns it to
                // a single line ending in an ellipsis.
                mTitle.setSelected(true);
                mTitle.setSingleLine(true);
                mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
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
            VodLog.e(hasFocus + "  onFocusChange   " + getPosition());
        }

        @Override
        public void onClick(View v) {
            // The media id comes from the focus handler, not from this holder's bound item, and is
            // null when no poster has gained focus.
            String id = null;
            if (mRightMedia != null) {
                id = String.valueOf(mRightMedia.getId());
            }
            String[] vendorList = null;
            String vendor = "0";
            if (false) {
                if (vendorList.length > 0) {
                    vendor = vendorList[0];
                }
                if (vendor == null || vendor.isEmpty()) {
                    vendor = "0";
                }
            }
            Intent intent = new Intent(mContext, DetailPlayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("vendor", Long.valueOf(vendor));
            intent.putExtra("mediaId", id);
            intent.putExtra("original", "0");
            int channelCategoryId = 0;
            if (mLeftMedia != null){
                channelCategoryId = mLeftMedia.getId();
            }
            // When no category is selected or its id is 0, the detail page is told the click came
            // from this subject; otherwise it gets the category event code and category id.
            if (StringUtils.equals(channelCategoryId+"", "0")) {
                intent.putExtra("srceventcode", "210000");
                intent.putExtra("srcsubjectid", mId);
            } else {
                intent.putExtra("srceventcode", "209003");
                intent.putExtra("srcchannelcategoryid", ""+channelCategoryId);
            }

            intent.putExtra("source_id", "");
            intent.putExtra("source_type", 2009);
            // The layout position, counted from the header at 0, is passed as the source detail,
            // so the first poster reports 1.
            intent.putExtra("source_detail", getLayoutPosition() + "");
            mContext.startActivity(intent);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Key-down events go to handleKeyDown with the grid, and its result decides
                // whether the key is consumed; other actions pass through.
                return handleKeyDown(itemView, keyCode, mRecyclerView, true);
            }
            return false;
        }
    }

    /**
     * Backs the left list; a null list is replaced by an empty one so getCount returns 0 instead
     * of failing.
     */
    class LeftMenuAdapter extends BaseAdapter {
        public List<CategoryListInfo.CategoryListDetail> mMenuList;

        LeftMenuAdapter(List<CategoryListInfo.CategoryListDetail> menuList) {
            Log.d(TAG, "LeftMenuAdapter ===>:" + menuList);
            mMenuList = menuList;
            if (mMenuList == null) {
                mMenuList = new ArrayList<CategoryListInfo.CategoryListDetail>();
            }
        }

        @Override
        public int getCount() {
            return mMenuList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMenuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.d(TAG, "getView ===>:" + position);
            ItemHolder holder;
            // Standard view reuse: a new row is inflated only when none is recycled, and its text
            // view is cached in the tag.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = View.inflate(mContext, R.layout.new_category_left_list_item, null);
                holder.leftItem = (TextView) convertView.findViewById(R.id.special_subject_left_textview);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            CategoryListInfo.CategoryListDetail bean = mMenuList.get(position);
            holder.leftItem.setText(bean.getName());
            return convertView;
        }

        class ItemHolder {
            TextView leftItem;
        }
    }

    /**
     * Grid adapter for one category; positions are one ahead of media indexes because of the
     * header at position 0.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private static final int HEAD = 0;
        private static final int NORMAL = 1;
        private List<CategoryListInfo.MediasDetail> mMedias;


        public ItemAdapter(List<CategoryListInfo.MediasDetail> medias) {
            mMedias = medias;
            if (mMedias == null) {
                mMedias = new ArrayList<CategoryListInfo.MediasDetail>();
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            ItemViewHolder holder = null;
            // View type HEAD inflates the header layout; others inflate a poster layout and are
            // made focusable so the remote can move between them.
            if (i == HEAD) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_category_head_item, null);
                holder = new ItemViewHolder(view, i);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_category_poster_item, null);
                holder = new ItemViewHolder(view, i);
                holder.itemView.setFocusable(true);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            CategoryListInfo.MediasDetail media = null;
            // Position p above 0 binds media p-1, so with 5 medias positions 1 to 5 map to indexes
            // 0 to 4.
            if (position > 0) {
                media = mMedias.get(position - 1);
            }
            // HEAD is 0, so this branch is the header at position 0; it shows the selected
            // category's name and the count set in onItemSelected.
            if (position == HEAD) {
                holder.mHeader.setLogoTextInfo(mLeftMedia.getName());
                holder.mHeader.onTabStatusChanged(40000);
                holder.mClassCount.setText("共"+mTotalCount+"课");
            } else {
                holder.position = position;
                if (media != null) {
                    // The corner mark is shown and loaded only when the media gives a non-empty
                    // mark address; otherwise it is hidden so recycled views do not keep an old
                    // mark.
                    if (!TextUtils.isEmpty(media.getMark())) {
                        holder.mMark.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(media.getMark()).into(holder.mMark);
                    } else {
                        holder.mMark.setVisibility(View.GONE);
                    }
                    holder.mTitle.setText(media.getTitle() + " ");
                    BaseApplication.loadImage(mContext, holder.mPoster, media.getImage_icon_url(), R.drawable.default_carousel, R.drawable.default_carousel);
                }
            }
        }

        @Override
        public void onViewRecycled(ItemViewHolder holder) {
            super.onViewRecycled(holder);
            Log.d(TAG, "onViewRecycled ===>:" + holder.hashCode());
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? HEAD : NORMAL;
        }

        @Override
        public int getItemCount() {
            // One extra item for the header, so an empty category still shows one item.
            return mMedias.size() + 1;
        }

        /**
         * Takes a zero-based media index (0 to size-1) without the header offset, and returns null
         * when the index is outside that range or the media is null.
         */
        public String getMediaId(int mSelectedPos) {
            if (mSelectedPos >= 0 && mSelectedPos < mMedias.size()) {
                CategoryListInfo.MediasDetail media = mMedias.get(mSelectedPos);
                if (media != null) {
                    return String.valueOf(media.getId());
                }
            }
            return null;
        }

        /**
         * Takes a grid position (1 to size) and subtracts the header offset; the header position 0
         * and positions past the end return null.
         */
        public CategoryListInfo.MediasDetail getMediaInfo(int mSelectedPos) {
            if (mSelectedPos >= 1 && mSelectedPos <= mMedias.size()) {
                return mMedias.get(mSelectedPos - 1);
            }
            return null;
        }
    }



}
