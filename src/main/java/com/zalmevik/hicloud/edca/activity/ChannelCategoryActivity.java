/*
 * Shows one category's media as a paged grid, with an optional side list of main-filter values and
 * a menu leading to further filters or search. onCreate wires the views and listeners, then
 * downloadData either sends the first request or opens the side panel and leaves loading to the
 * list's selection listener. Each request goes through downloadAppData, whose callback either
 * replaces the whole list through showMediaInfos or appends a page through showMoreMediaInfos. The
 * shared fields mMediaList, mDateStartPosition, mTotalData, isGetMoreData and hasMoreData carry
 * paging state between those callbacks, the grid's selection listener and dispatchKeyEvent. Filter
 * changes from the side list or from FilterActivity rebuild the query in downloadDataAfterFilter
 * and restart paging at offset 0.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.adapter.CategoryGridAdapter;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.LogReportManager;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.HisenseGridView;
import com.zalmevik.sdk.domain.FilterCell;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 分类视频列表页
 *
 */
public class ChannelCategoryActivity extends BaseActivity {

    private static final String TAG = "ChannelCategoryActivity";
    /**
     * Request code for FilterActivity; onActivityResult only reloads when the result carries this
     * code and RESULT_OK.
     */
    private final static int REQUEST_CODE_FILTERS = 2000;
    private HisenseGridView itemsGv;
    private CategoryGridAdapter adapter;
    private ImageView firstRunIv;
    private Dialog loadingDialog;
    private SlidingPaneLayout slidngPanel;
    private ImageView arrowIv;
    private ListView categoryNameLv;
    private TextView categoryNameTv;
    /**
     * The first filter cell whose is_main is "1"; its values fill the side list, and null means
     * the side panel stays closed and left-key opening is disabled.
     */
    private FilterCell mainFilter;
    /**
     * Every filter cell other than the main one; handed to FilterActivity and read back with each
     * cell's selected position.
     */
    private ArrayList<FilterCell> otherFilters = new ArrayList<FilterCell>();
    private Dialog categoryMenuDialog;
    /**
     * Query fragment of "&field=encodedValue" pairs built by downloadDataAfterFilter; paging
     * parameters are appended after it on each request.
     */
    private String typeText = "";
    /**
     * Total item count reported with the first page of the current query; compared against the
     * adapter count to decide whether more pages exist.
     */
    private int mTotalData;
    private StringBuffer filterConditons;
    private ChannelCategoryActivity mActivity;
    private TextView categoryCountTv;
    private TextView categoryCurrentTv;
    private TextView categoryTitleTv;
    private View headerRl;
    private ArrayList<FilterCell> mFilterCell;
    private String mSourceId;
    private String mSourceDetail;
    private int mSourceType;
    private String mClassId;
    private String mCategoryTitle;
    private String mCategoryName;
    private int mTypeCode;
    /**
     * Gate for loading the next page: cleared when a page request starts so only one is in flight,
     * and set again once a page is shown or a page request fails.
     */
    private boolean isGetMoreData;
    /**
     * Offset sent as "start" in the next request; it grows by the page size after each non-empty
     * page and is reset to 0 when filters change.
     */
    private int mDateStartPosition;
    private ImageView gridBgIv;
    private String mHttp;
    /**
     * True when a page has been appended to mMediaList but the adapter has not been told yet; the
     * down and right key handlers flush it.
     */
    private boolean hasMoreData;
    /**
     * Grid item view whose name text is currently highlighted, so its colour can be dimmed when
     * another item is selected or the panel opens.
     */
    private View lastSelectedGridItemView;
    /**
     * The list behind the current adapter; a new instance is made on every full reload, and
     * downloadAppData compares references to drop a page meant for an older list.
     */
    private List<MediaInfo> mMediaList;
    private LinearLayout ll_header_filter_container;
    private long mCreateTime;
    private long mBeginHttpTime;
    private long mFinishHttpTime;
    private TextView emptyTv;
    /**
     * Page size sent as "rows" in every request and added to mDateStartPosition after each
     * non-empty page.
     */
    private static final int COUNT_DATA_ROWS_70 = 36;
    private String mBrandId;

	private static final String EXCEPTION_REPORT_TAG = "007";
	private static final String LOG_REPORT_TAG = "106";



    /**
     * Builds the side list and grid, registers selection, click and focus behaviour, reads the
     * category extras from the intent, picks the request host and then starts loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Start time used by downloadAppData to report how long it took from creation to the first
		// request.
		mCreateTime = SystemClock.elapsedRealtime();

        mActivity = this;
        setContentView(R.layout.activity_category);
        firstRunIv = (ImageView) findViewById(R.id.iv_first_run);
        firstRunIv.setVisibility(View.GONE);

        slidngPanel = (SlidingPaneLayout) findViewById(R.id.slidepanel);
        gridBgIv = (ImageView) findViewById(R.id.iv_grid_bg);
        arrowIv = (ImageView) findViewById(R.id.iv_arrow);
        arrowIv.setImageResource(R.drawable.arrow_right_small);
        categoryNameLv = (ListView) findViewById(R.id.lv_categorys);
        categoryNameLv.setHorizontalScrollBarEnabled(false);
        categoryNameLv.setVerticalScrollBarEnabled(false);
        // Empty, non-selectable header and footer rows one item tall pad the side list, so the
        // adapter's "total" entry sits at list position 1 and value k at position k + 2.
        View categoryHeaderView = new View(this);
        View categoryFooterView = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.category_list_item_height));
        categoryHeaderView.setLayoutParams(params);
        categoryFooterView.setLayoutParams(params);
        categoryNameLv.addHeaderView(categoryHeaderView, null, false);
        categoryNameLv.addFooterView(categoryFooterView, null, false);

        headerRl = LayoutInflater.from(this).inflate(R.layout.activity_channel_category_header, null);
        ll_header_filter_container = (LinearLayout) headerRl.findViewById(R.id.ll_header_filter_container);
        categoryNameTv = (TextView) headerRl.findViewById(R.id.tv_category_name);
        categoryCountTv = (TextView) headerRl.findViewById(R.id.tv_category_count);
        categoryCurrentTv = (TextView) headerRl.findViewById(R.id.tv_category_current);
        categoryTitleTv = (TextView) headerRl.findViewById(R.id.title);
        itemsGv = (HisenseGridView) findViewById(R.id.hgv_items);
        // The header occupies whole grid rows, so data items start at headerCount * numColumns;
        // the click, selection and key handlers all subtract that offset.
        itemsGv.addHeaderView(headerRl, null, false);
        Utils.getScreenSize(this);
        categoryNameLv.setSelector(R.drawable.category_list_selector);
        categoryNameLv.setDivider(getResources().getDrawable(R.drawable.transparent));
        categoryNameLv.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.category_list_divider_height));
        // Choosing a main-filter value resets the other filters, keeps the selected row centred
        // and schedules a reload.
        categoryNameLv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A new main value starts from no secondary filter, since downloadDataAfterFilter
                // only uses cells whose selected position is above 0.
                if (otherFilters != null) {
                    for (int i = 0; i < otherFilters.size(); i++) {
                        otherFilters.get(i).setSelectedPosition(0);
                    }
                }
                // Scrolls by the distance between the row's centre and the screen centre; e.g. a
                // row spanning 660 to 740 on a 1080-high screen has centre 700 and scrolls by 700
                // - 540 = 160 over 250 ms.
                if (categoryNameLv.getSelectedView() != null) {
                    Rect r = new Rect();
                    categoryNameLv.getSelectedView().getGlobalVisibleRect(r);

                    if ((r.top + r.bottom) / 2 != Utils.SCREEN_HEIGHT / 2) {
                        categoryNameLv.smoothScrollBy((r.top + r.bottom) / 2 - Utils.SCREEN_HEIGHT / 2, 250);
                    }
                }
                // Debounce: each selection cancels the pending message and posts a new one a
                // second later, so fast scrolling through values sends a single request once the
                // list rests.
                downloadDataHandler.removeMessages(1000);
                downloadDataHandler.sendEmptyMessageDelayed(1000, 1000);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        itemsGv.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.category_grid_horizontal_spacing));
        itemsGv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Counter shown to the user, treating the header as one full row; e.g. with 6
                // columns position 6 is the first item and shows 1.
                categoryCurrentTv.setText(String.valueOf(position - itemsGv.getNumColumns() + 1));
                // Data row of the selected item; e.g. with 6 columns and one header row, position
                // 30 gives 30 / 6 - 1 = 4.
                int row = position / itemsGv.getNumColumns() - itemsGv.getHeaderViewCount();

                // Dims the previous item's name and brightens the newly selected one, so exactly
                // one highlighted name is tracked through lastSelectedGridItemView.
                if (lastSelectedGridItemView != null) {
                    if (lastSelectedGridItemView.findViewById(R.id.tv_item_name) != null)
                        ((TextView) lastSelectedGridItemView.findViewById(R.id.tv_item_name)).setTextColor(Color
                                .parseColor("#81FFFFFF"));
                }

                lastSelectedGridItemView = view;
                if (lastSelectedGridItemView != null) {
                    if (lastSelectedGridItemView.findViewById(R.id.tv_item_name) != null)
                        ((TextView) lastSelectedGridItemView.findViewById(R.id.tv_item_name)).setTextColor(Color
                                .parseColor("#DAFFFFFF"));
                }
                // Prefetch: when the selection reaches the second-to-last loaded row and more
                // items exist, the next page is requested; with 36 loaded items and 6 columns
                // totalRow is 6 and row 4 triggers it.
                int totalRow = adapter.getCount() / itemsGv.getNumColumns();
                if (isGetMoreData && adapter.getCount() < mTotalData && row == totalRow - 2) {
                    isGetMoreData = false;
                    downloadAppData(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        itemsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Converts the grid position to an index in the media list; clicks on the header
                // rows give a negative value and are ignored.
                int realPosition = position - itemsGv.getHeaderViewCount() * itemsGv.getNumColumns();
                if (realPosition < 0) {
                    VodLog.e("clicked header.");
                    return;
                }

                Uploadlog.uploadListBrowse(mActivity, 1002,
                        BaseApplication.mCurrentNavigationId, 1001, mClassId, "9005", adapter
                                .getMediaList().get(realPosition).getId(), "" + realPosition);

                // Vendor id is the first entry of the item's vendor list, or "0" when the list is
                // absent, empty or holds an empty or null first entry.
                String mediaId = null;
                String[] venderIdList = null;
                String venderId = "0";
                if (adapter.getMediaList().get(realPosition) != null) {
                    mediaId = adapter.getMediaList().get(realPosition).getId();
                    venderIdList = adapter.getMediaList().get(realPosition).getVender_id();
                }
                if (venderIdList != null) {
                    if (venderIdList.length > 0) {
                        venderId = venderIdList[0];
                    }
                    if (venderId == null || venderId.isEmpty()) {
                        venderId = "0";
                    }
                }
                Intent intent = new Intent(mActivity, DetailPlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.putExtra("vendor", Long.valueOf(venderId));
                intent.putExtra("mediaId", mediaId);
                intent.putExtra("typeCode", mTypeCode);
                intent.putExtra("categoryId", mClassId);
                intent.putExtra("title", mCategoryTitle);
                intent.putExtra("source_id", mClassId + "," + mBrandId);
                intent.putExtra("source_type", 9005);
                intent.putExtra("source_detail", "" + realPosition);

                // Once a filter has set the resource type to "7001" it is kept, so clicks after
                // filtering keep the filter text in mResourceMsg instead of the click position.
                if (!StringUtils.equalsIgnoreCase(BaseApplication.mResourceType, "7001")) {
                    BaseApplication.mResourceType = "1001";
                    BaseApplication.mResourceMsg = mClassId + "," + position;
                }
                Log.i(TAG, "*******position=" + position + "--venderId=" + venderId + "--mediaId=" + mediaId);
                startActivity(intent);
            }
        });
        emptyTv = (TextView) findViewById(R.id.tv_empty);

        // Source fields are forwarded unchanged into the request log map in downloadAppData.
        mSourceId = getIntent().getStringExtra("source_id");
        mSourceType = getIntent().getIntExtra("source_type", 0);
        mSourceDetail = getIntent().getStringExtra("source_detail");

        mCategoryTitle = getIntent().getStringExtra("title");
        mCategoryName = getIntent().getStringExtra("name");
        categoryNameTv.setText(mCategoryName);
        categoryTitleTv.setText(mCategoryTitle);
        mTypeCode = getIntent().getExtras().getInt("typeCode", 0);
        // Category id used in every request and in the detail intent; an empty string when the
        // intent lacks "mediaId".
        mClassId = (getIntent().getStringExtra("mediaId") != null) ? getIntent().getStringExtra("mediaId") : "";
        mBrandId = getIntent().getStringExtra("brandId");
        Log.i(TAG, "--typeCode==" + mTypeCode);


        // Request host is chosen by type code, falling back to the host for type code 1001 when
        // none is found.
        mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, mTypeCode);
        Log.i(TAG, "http" + mHttp);
        if (TextUtils.isEmpty(mHttp)) {
            mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, 1001);
        }
        BaseApplication.typeCode = mTypeCode;
        // Full-screen dialog shown during full reloads; page loads do not show it.
        loadingDialog = new Dialog(mActivity, R.style.fullscreen_loading_dialog);
        loadingDialog.setContentView(R.layout.category_loading_dialog);
        downloadData();
    }

    private boolean mIsFirst = true;

    /**
     * Skips the resume that directly follows onCreate and redraws the grid on every later resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsFirst && adapter != null) {
            VodLog.i(TAG, "come back and refresh");
            adapter.notifyDataSetChanged();
        }
        mIsFirst = false;
    }

    /**
     * While the first load is still showing the dialog and no items exist, back closes the dialog
     * and finishes the activity in one press.
     */
    @Override
    public void onBackPressed() {
        if (loadingDialog.isShowing() && (mMediaList == null || mMediaList.size() == 0)) {
            loadingDialog.dismiss();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Splits the "filters" extra into mainFilter and otherFilters; without a main filter the panel
     * closes and the first page is requested at once, otherwise the panel opens and no request is
     * sent here, leaving loading to the side list's selection listener.
     */
    private void downloadData() {
        mFilterCell = (ArrayList<FilterCell>) getIntent().getSerializableExtra("filters");
        VodLog.i(TAG, "mFilterCell=" + mFilterCell);
        if (mFilterCell == null) {
            slidngPanel.closePane();
            moveHeaderFilter(false);
            arrowIv.setVisibility(View.GONE);
            downloadAppData(false);
        } else {
            int length = mFilterCell.size();
            mainFilter = null;
            otherFilters.clear();
            if (length > 0) {
                FilterCell cell;
                for (int i = 0; i < length; i++) {
                    cell = mFilterCell.get(i);
                    System.out.println("mFilterCell " + cell.getField_name() + " " + cell.getName() + " "
                            + cell.getIs_main());
                    // Only the first main cell becomes mainFilter; any later cell marked main goes
                    // into otherFilters with the rest.
                    if ("1".equals(cell.getIs_main()) && mainFilter == null) {
                        mainFilter = cell;
                        categoryNameLv.setAdapter(new CategoryAdapter());
                    } else {
                        otherFilters.add(cell);
                    }
                }

                if (mainFilter != null) {
                    slidngPanel.openPane();
                    moveHeaderFilter(true);
                    arrowIv.setImageResource(R.drawable.arrow_right_small);
                } else {
                    slidngPanel.closePane();
                    moveHeaderFilter(false);
                    arrowIv.setVisibility(View.GONE);
                    downloadAppData(false);
                }
            } else {
                slidngPanel.closePane();
                moveHeaderFilter(false);
                arrowIv.setVisibility(View.GONE);
                downloadAppData(false);
            }
        }

    }

    /**
     * Requests one page for the current query; isMore false means a full reload that replaces the
     * grid, true means appending the next page. Returns without a request once the activity is
     * finishing.
     */
    private void downloadAppData(final boolean isMore) {
        if(isFinishing()) {
            return;
        }

        if (!isMore) {
            loadingDialog.show();
        }

        // Begin, finish and load times are logged and reported in three steps so the
        // creation-to-request, network and display durations can be compared.
        mBeginHttpTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime) + " 从进入页面到开始网络请求用时： "
                + String.valueOf(mBeginHttpTime - mCreateTime));
        LogReportManager.LogReport(LOG_REPORT_TAG, "001", "GetReadyToStartConnection", String.valueOf(mBeginHttpTime
                - mCreateTime));

        // Captures which list this request belongs to; a page only counts if mMediaList is still
        // this same instance when the answer arrives.
        final List<MediaInfo> requestList = mMediaList;
        Map<String, String> logMap = EduHttpDnsUtils.getInstance().setLogMap(mSourceId, mSourceType, mSourceDetail,
                mBrandId, 9005, "");

        // Query is typeText plus paging, e.g. "&genre=x&start=36&rows=36" for the second page of a
        // filtered category.
        EduHttpDnsUtils.getInstance().getCategoryBrand(this, mClassId, mBrandId,
                typeText + "&start=" + mDateStartPosition + "&rows=" + COUNT_DATA_ROWS_70, logMap,
                new IHttpCallback<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult searchResult) {
                        mFinishHttpTime = SystemClock.elapsedRealtime();
                        Log.i(TAG, "getCategoryBrand() mFinishHttpTime : " + String.valueOf(mFinishHttpTime)
                                + " 网络请求用时：  " + String.valueOf(mFinishHttpTime - mBeginHttpTime));
                        LogReportManager.LogReport(LOG_REPORT_TAG, "002", "HttpConnection", String
                                .valueOf(mFinishHttpTime - mBeginHttpTime));
                        // After the activity starts finishing, the response updates no views, but
                        // the timing report below still runs.
                        if (!isFinishing()) {
                            loadingDialog.dismiss();
                            if (searchResult != null && searchResult.getMedias() != null
                                    && searchResult.getMedias().length != 0) {
                                List<MediaInfo> mediaInfoList = Arrays.asList(searchResult.getMedias());
                                if (!isMore) {
                                    mTotalData = searchResult.getTotal();
                                    Log.d(TAG, "===========" + mTotalData);
                                    showMediaInfos(mediaInfoList, true);

                                } else if (requestList == mMediaList) {
                                    showMoreMediaInfos(mediaInfoList, true);
                                }

                                // Advances the offset only after a non-empty page, so an empty
                                // answer leaves the next request at the same start.
                                mDateStartPosition = mDateStartPosition + COUNT_DATA_ROWS_70;
                            } else {// 影视分类 data is null
                                // An empty answer on a full reload shows the empty state and
                                // clears the count; on a page load it changes nothing visible.
                                if (!isMore) {
                                    showMediaInfos(null, true);
                                    categoryCountTv.setText("");
                                }
                                if (searchResult != null && (searchResult.getMedias() == null
                                        || searchResult.getMedias().length == 0)) {
                                    VodLog.d(TAG, "has error!!!!,response.getMedias() is null or size =0");
                                }
                                VodLog.i(TAG, "--downloadAppInfo--response--影视分类 data is null--");
                            }
                        }

                        long loadDataTime = SystemClock.elapsedRealtime();
                        Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) + " 加载数据用时：  "
                                + String.valueOf(loadDataTime - mFinishHttpTime));
                        LogReportManager.LogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection", String
                                .valueOf(loadDataTime - mFinishHttpTime));
                    }

                    // Reports the failure with the request's log fields plus action type and
                    // exception code, then restores the UI: a full reload shows the empty state,
                    // while a failed page re-opens the paging gate so the next page can be tried
                    // again.
                    @Override
                    public void onFailed(NetworkError error) {
                        Map<String, String> errorMap = new HashMap<>();
                        errorMap.putAll(logMap);
                        errorMap.put("ActionType", "0");
                        errorMap.put("ExceptionCode", String.valueOf(9005));
                        errorMap.put("ExceptionMsg", error == null ? "" : error.getClass().getSimpleName());
                        EduHttpDnsUtils.getInstance().upLoadErrorInfo(ChannelCategoryActivity.this, errorMap, true,
                                null);
                        VodLog.e(TAG, "getCategoryBrand() --onErrorResponse--error==" + error.toString());
                        HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(
                                EXCEPTION_REPORT_TAG, "001", "ChannelCategory", "GetDataFailed", error.toString(),
                                error.getMessage());

                        loadingDialog.dismiss();
                        if (!isMore) {
                            showMediaInfos(null, true);
                            categoryCountTv.setText("");
                        } else if (requestList == mMediaList) {
                            isGetMoreData = true;
                        }
                    }
                });
    }

    /**
     * Appends a page to mMediaList without touching the adapter; hasMoreData records that
     * dispatchKeyEvent still has to notify the adapter, and an empty page clears it.
     */
    protected void showMoreMediaInfos(List<MediaInfo> searchResult, boolean dbReturn) {
        if (searchResult != null && searchResult.size() > 0) {
            mMediaList.addAll(searchResult);
            hasMoreData = true;
        } else {
            hasMoreData = false;
        }
    }

    /**
     * Replaces the grid contents with a fresh list and adapter, or shows the empty state when the
     * list is null or empty, and then moves focus according to whether the side panel is open.
     */
    protected void showMediaInfos(List<MediaInfo> searchResult, boolean dbReturn) {
        if (searchResult != null && searchResult.size() > 0) {
            // Animation is only used when the grid already showed items, so the first load appears
            // at once.
            boolean needAnim = (adapter != null && adapter.getCount() > 0) ? true : false;
            emptyTv.setVisibility(View.GONE);
            mMediaList = new ArrayList<MediaInfo>();
            mMediaList.addAll(searchResult);
            adapter = new CategoryGridAdapter(mMediaList);
            adapter.setIsTopicPaid(getIntent().getIntExtra("isTopicPaid", 0));
            itemsGv.setScaleable(!slidngPanel.isOpen());
            // Transition: a snapshot of the old grid is kept in gridBgIv, the grid is moved to 99%
            // of screen height and slides back up over 500 ms after a 300 ms delay, while the
            // snapshot fades out.
            if (needAnim && Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                gridBgIv.setImageDrawable(getResources().getDrawable(R.drawable.transparent));
                itemsGv.destroyDrawingCache();
                itemsGv.buildDrawingCache();
                gridBgIv.setImageBitmap(itemsGv.getDrawingCache());
                ViewCompat.setY(itemsGv, Utils.SCREEN_HEIGHT * 0.99f);
                ViewCompat.animate(itemsGv).translationY(0).setDuration(500)
                        .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        // The new adapter and count are set when the slide starts, so the old
                        // items stay visible only through the snapshot.
                        itemsGv.setAdapter(adapter);
                        categoryCountTv.setText(getResources().getString(R.string.item_count, mTotalData));
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).setStartDelay(300).start();

                // Snapshot fades from 0.9 to fully transparent over 350 ms.
                ViewCompat.setAlpha(gridBgIv, 0.9f);
                ViewCompat.animate(gridBgIv).alpha(0).setDuration(350).start();
            } else {
                itemsGv.setAdapter(adapter);
                categoryCountTv.setText(getResources().getString(R.string.item_count, mTotalData));
            }
            // Arms paging when the first page holds fewer items than the reported total.
            if (adapter.getCount() < mTotalData) {
                isGetMoreData = true;
            }

            // With the panel closed the grid takes focus on its first data item; the 150 ms delay
            // lets the new adapter lay out before the focused look is applied.
            if (!slidngPanel.isOpen()) {
                itemsGv.setScaleable(true);
                itemsGv.setFocusable(true);
                itemsGv.setSelection(itemsGv.getHeaderViewCount() * itemsGv.getNumColumns());
                itemsGv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isFinishing()) {
                            return;
                        }

                        itemsGv.onFocusChanged(true, itemsGv.getHeaderViewCount() * itemsGv.getNumColumns(), null);
                    }
                }, 150);
            } else {
                // With the panel open the grid cannot take focus; the side list gets it after 150
                // ms unless the first-run image is showing.
                itemsGv.setFocusable(false);
                itemsGv.setScaleable(false);
                categoryNameLv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isFinishing()) {
                            return;
                        }

                        itemsGv.clearFocus();
                        if (firstRunIv.getVisibility() == View.GONE)
                            categoryNameLv.requestFocus();
                    }
                }, 150);
            }

        } else {
            // Empty state still installs an empty list and adapter, so later key handlers that
            // read the adapter find one.
            mMediaList = new ArrayList<MediaInfo>();
            adapter = new CategoryGridAdapter(mMediaList);
            adapter.setIsTopicPaid(getIntent().getIntExtra("isTopicPaid", 0));
            itemsGv.setScaleable(slidngPanel.isOpen() ? false : true);
            itemsGv.setAdapter(adapter);

            emptyTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the menu dialog on the first call and reuses it; each call only updates the filter
     * entry's visibility and initial focus before showing it.
     */
    private void showMenus() {
        if (categoryMenuDialog == null) {
            final View menuView = LayoutInflater.from(this).inflate(R.layout.category_menu_layout, null);
            categoryMenuDialog = new Dialog(mActivity, R.style.fullscreen_dialog);
            categoryMenuDialog.setContentView(menuView);
            // The menu key closes the open menu; returning false lets the event continue through
            // normal dispatch.
            categoryMenuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
                        categoryMenuDialog.dismiss();
                    }
                    return false;
                }
            });
            // Focused menu entries are drawn larger and brighter, 42 px instead of 36 px, and the
            // menu column is slid as the existing note describes.
            menuView.findViewById(R.id.btn_menu_screen).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    TextView tv = (TextView) menuView.findViewById(R.id.tv_menu_screen);
                    tv.setTextColor(hasFocus ? Color.parseColor("#DAFFFFFF") : Color.parseColor("#81FFFFFF"));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, hasFocus ? 42 : 36);
                    Rect r = new Rect();
                    v.getGlobalVisibleRect(r);
                    // Moves the menu container so the focused button's vertical center lands at y
                    // 540.
                    if ((r.top + r.bottom) / 2 != 540) {
                        ViewCompat
                                .animate(menuView.findViewById(R.id.ll_menus_container))
                                .translationYBy(540 - (r.top + r.bottom) / 2)
                                .setInterpolator(new AccelerateInterpolator()).setDuration(250).start();
                    }
                }
            });
            menuView.findViewById(R.id.btn_menu_search).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    TextView tv = (TextView) menuView.findViewById(R.id.tv_menu_search);
                    tv.setTextColor(hasFocus ? Color.parseColor("#DAFFFFFF") : Color.parseColor("#81FFFFFF"));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, hasFocus ? 42 : 36);
                    Rect r = new Rect();
                    v.getGlobalVisibleRect(r);
                    if ((r.top + r.bottom) / 2 != 540) {
                        ViewCompat
                                .animate(menuView.findViewById(R.id.ll_menus_container))
                                .translationYBy(540 - (r.top + r.bottom) / 2)
                                .setInterpolator(new AccelerateInterpolator()).setDuration(250).start();
                    }
                }
            });
            // Opens FilterActivity with the secondary filters; its result arrives in
            // onActivityResult with REQUEST_CODE_FILTERS.
            menuView.findViewById(R.id.btn_menu_screen).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryMenuDialog.dismiss();
                    Intent intent = new Intent(mActivity, FilterActivity.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("FILTERS", otherFilters);
                    intent.putExtras(extras);
                    startActivityForResult(intent, REQUEST_CODE_FILTERS);
                }
            });
            menuView.findViewById(R.id.btn_menu_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetInItDataUtil.targetSearchActivity(mActivity, 2001, 0);
                    categoryMenuDialog.dismiss();
                }
            });
        }
        // The filter entry is hidden when no secondary filters exist, and onShow only focuses it
        // when it is visible.
        categoryMenuDialog.findViewById(R.id.ll_menu_screen_container).setVisibility(
                otherFilters.size() == 0 ? View.GONE : View.VISIBLE);
        categoryMenuDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (categoryMenuDialog.findViewById(R.id.ll_menu_screen_container).getVisibility() != View.GONE) {
                    categoryMenuDialog.findViewById(R.id.btn_menu_screen).requestFocus();
                }
            }
        });
        categoryMenuDialog.show();
    }

    /**
     * A confirmed filter screen replaces otherFilters with the returned cells, whose selected
     * positions drive the reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FILTERS) {
            otherFilters = (ArrayList<FilterCell>) data.getExtras().getSerializable("FILTERS");
            downloadDataAfterFilter();
        }
    }

    /**
     * Rebuilds typeText, the visible title and the recorded filter text from the side-list
     * selection and each secondary filter, then restarts paging from offset 0 with a full reload.
     */
    private void downloadDataAfterFilter() {

        filterConditons = new StringBuffer();
        typeText = "";
        // Title starts from the category title and gains each chosen label separated by two
        // spaces.
        StringBuffer sbuf = new StringBuffer(mCategoryTitle);
        int position = categoryNameLv.getSelectedItemPosition();
        // Side-list positions 0 and 1 are the padding header and the "total" entry, so only
        // positions above 1 select a main value, at index position - 2; e.g. position 3 uses
        // values[1].
        if (position > 1) {
            String textUTF8 = "";
            try {
                // Each value pair holds the label at index 0 and the query value at index 1; only
                // the query value is URL-encoded into typeText.
                textUTF8 = URLEncoder.encode(mainFilter.getValues()[position - 2][1], "utf8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            typeText += "&" + mainFilter.getField_name() + "=" + textUTF8;
            filterConditons.append(mainFilter.getName()).append(":").append(mainFilter.getValues()[position - 2][1]);
            sbuf.append("  ").append(mainFilter.getValues()[position - 2][0]);
        }
        // A secondary cell's selected position 0 means no choice; position p uses values[p - 1].
        for (int i = 0; i < otherFilters.size(); i++) {
            FilterCell cell = otherFilters.get(i);
            int selectedPosition = cell.getSelectedPosition();

            if (selectedPosition > 0) {

                sbuf.append("  ").append(cell.getValues()[selectedPosition - 1][0]);

                // A chosen entry with an empty query value changes only the title, not the query
                // or the recorded filter text.
                if (!TextUtils.isEmpty(cell.getValues()[selectedPosition - 1][1])) {
                    String textUTF8 = "";
                    try {
                        textUTF8 = URLEncoder.encode(cell.getValues()[selectedPosition - 1][1], "utf8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    typeText += "&" + cell.getField_name() + "=" + textUTF8;
                    // Conditions are joined as "name:value%%name:value", with no separator before
                    // the first one.
                    if (filterConditons.length() == 0) {
                        filterConditons.append(cell.getName()).append(":")
                                .append(cell.getValues()[selectedPosition - 1][1]);
                    } else {
                        filterConditons.append("%%").append(cell.getName()).append(":")
                                .append(cell.getValues()[selectedPosition - 1][1]);
                    }
                }

            }

        }
        categoryNameTv.setText(sbuf.toString());

        String filter = filterConditons.toString();
        if (filter.startsWith("%%")) {
            filter = StringUtils.removeStart(filter, "%%");
        }
        // Marks the resource as filtered so the grid click handler keeps this filter text instead
        // of overwriting it.
        BaseApplication.mResourceType = "7001";
        BaseApplication.mResourceMsg = mClassId + "," + filter;

        Uploadlog.uploadFilterConditions(mActivity, filter, mTypeCode, mClassId);
        VodLog.i(TAG, "--createSpinnerView---listView.setOnItemClickListener---typeText--" + typeText);
        Log.d(TAG, "=============typeText:" + typeText);
        Log.d(TAG, "=============filter:" + filter);
        // Closing the paging gate here means it reopens only once showMediaInfos has shown the new
        // first page.
        mDateStartPosition = 0;
        isGetMoreData = false;
        downloadAppData(false);
    }

    /**
     * Handles TV remote navigation between the side panel and the grid, flushes appended pages to
     * the adapter and keeps focus out of the grid header.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the first-run image is visible every key press is consumed; centre or enter
            // starts its fade, and keys stay consumed until the fade ends and the image is gone.
            if (firstRunIv.getVisibility() == View.VISIBLE) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    firstRunClicked(firstRunIv);
                }
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (firstRunIv.getVisibility() == View.VISIBLE) {
                    return true;
                }
                // Right from the open panel closes it, slides the header back, re-highlights the
                // last item and after 50 ms focuses the grid, moving a selection that lies in the
                // header rows to the first data item.
                if (slidngPanel.isOpen()) {
                    itemsGv.setFocusable(true);
                    slidngPanel.closePane();
                    moveHeaderFilter(false);
                    arrowIv.setImageResource(R.drawable.arrow_left_small);
                    itemsGv.setScaleable(true);
                    if (lastSelectedGridItemView != null) {
                        if (lastSelectedGridItemView.findViewById(R.id.tv_item_name) != null)
                            ((TextView) lastSelectedGridItemView.findViewById(R.id.tv_item_name))
                                    .setTextColor(Color.parseColor("#DAFFFFFF"));
                    }
                    itemsGv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isFinishing()) {
                                return;
                            }

                            itemsGv.requestFocus();
                            itemsGv.setSelection(itemsGv.getSelectedItemPosition() < itemsGv.getHeaderViewCount()
                                    * itemsGv.getNumColumns() ? itemsGv.getHeaderViewCount() * itemsGv.getNumColumns()
                                    : itemsGv.getSelectedItemPosition());
                        }
                    }, 50);
                    return true;
                } else {
                    // In the last column, right moves the selection to the first item of the next
                    // row, as long as a next item exists.
                    int selectedPosition = itemsGv.getSelectedItemPosition();
                    if (((selectedPosition + 1) % itemsGv.getNumColumns() == 0)
                            && selectedPosition < (itemsGv.getCount() - 1)) {
                        itemsGv.setSelection(selectedPosition + 1);
                    }
                    // A right key on the focused grid shows any page appended since the last flush
                    // and re-arms paging if the total is not reached yet.
                    if (itemsGv.hasFocus()) {
                        if (hasMoreData) {
                            adapter.notifyDataSetChanged();
                            if (adapter.getCount() < mTotalData) {
                                isGetMoreData = true;
                            }
                            hasMoreData = false;
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && !slidngPanel.isOpen() && mainFilter != null) {
                if (firstRunIv.getVisibility() == View.VISIBLE) {
                    return true;
                }
                // Left opens the panel only from the first column or an empty grid; otherwise the
                // key moves within the grid as usual.
                int selectedPosition = itemsGv.getSelectedItemPosition();
                // Opening the panel dims the grid's highlighted name, focuses the side list after
                // 50 ms and makes the grid unfocusable.
                if (itemsGv.getCount() == 0 || selectedPosition % itemsGv.getNumColumns() == 0) {
                    slidngPanel.openPane();
                    moveHeaderFilter(true);
                    if (lastSelectedGridItemView != null) {
                        if (lastSelectedGridItemView.findViewById(R.id.tv_item_name) != null)
                            ((TextView) lastSelectedGridItemView.findViewById(R.id.tv_item_name))
                                    .setTextColor(Color.parseColor("#81FFFFFF"));
                    }
                    arrowIv.setImageResource(R.drawable.arrow_right_small);
                    categoryNameLv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isFinishing()) {
                                return;
                            }

                            categoryNameLv.requestFocus();
                        }
                    }, 50);
                    itemsGv.setFocusable(false);
                    itemsGv.setScaleable(false);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                // menu key gets the default handling
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // A down key on the focused grid flushes any appended page, in the same way as the
                // right key.
                if (itemsGv.hasFocus()) {
                    if (hasMoreData) {
                        adapter.notifyDataSetChanged();
                        if (adapter.getCount() < mTotalData) {
                            isGetMoreData = true;
                        }
                        hasMoreData = false;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Up from the first data row is consumed while the panel is closed, so the
                // selection never moves into the header rows.
                int row = itemsGv.getSelectedItemPosition() / itemsGv.getNumColumns() - itemsGv.getHeaderViewCount();
                if (row == 0 && !slidngPanel.isOpen()) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Message 1000 runs downloadDataAfterFilter; it is the only code posted, by the side list's
     * selection listener.
     */
    private Handler downloadDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    downloadDataAfterFilter();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Feeds the side list: adapter position 0 is the "total" entry and position p shows the label
     * of mainFilter's values[p - 1].
     */
    class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One more than the number of values, to hold the leading "total" entry; 0 while no
            // main filter exists.
            return mainFilter == null ? 0 : mainFilter.getValues().length + 1;
        }

        @Override
        public Object getItem(int position) {
            return mainFilter == null ? null : mainFilter.getValues()[position - 1];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new TextView(mActivity);
            }
            TextView tv = (TextView) convertView;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.category_list_item_height));
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColorStateList(R.drawable.filter_list_item_text_color));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.filter_list_item_textsize));
            // The label comes from index 0 of the value pair; the query value at index 1 is only
            // read by downloadDataAfterFilter.
            if (position == 0) {
                tv.setText(R.string.total);
            } else {
                tv.setText(mainFilter.getValues()[position - 1][0]);
            }

            convertView.setBackgroundResource(R.drawable.category_list_selector);

            return convertView;
        }

    }

    /**
     * Returns the stored "FIRST_RUN" flag, true when it was never written, and stores false, so
     * within this preferences file only the first call returns true.
     */
    private boolean isFirstLoad() {
        SharedPreferences sp = getSharedPreferences("FIRST_LOAD", MODE_PRIVATE);
        boolean isForstLoad = sp.getBoolean("FIRST_RUN", true);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("FIRST_RUN", false);
        editor.commit();
        return isForstLoad;
    }

    /**
     * Fades the first-run image out over 150 ms and hides it when the fade ends.
     */
    public void firstRunClicked(View view) {
        ViewCompat.animate(firstRunIv).alpha(0).setDuration(150).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
            }

            @Override
            public void onAnimationEnd(View view) {
                firstRunIv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(View view) {
            }
        }).start();
    }

    /**
     * Slides the header filter row left by custom_dp_300px while the panel is open and back to 0
     * when it closes, over 400 ms.
     */
    private void moveHeaderFilter(boolean isPanelOpen) {
        if (ll_header_filter_container == null) {
            return;
        }
        ViewCompat
                .animate(ll_header_filter_container)
                .translationX(
                        isPanelOpen ? (-1 * getResources().getDimensionPixelOffset(R.dimen.custom_dp_300px)) : 0)
                .setInterpolator(new DecelerateInterpolator()).setDuration(400).start();
    }
}
