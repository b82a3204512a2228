/*
 * Shows course results for a search word passed in the launching intent, in a grid topped by a
 * 30-pixel header view. onCreate resolves the request address and either starts the search or
 * shows the empty state. downloadAppInfo sends one paged request, and its callback fills the grid
 * through showMediaInfos for the first page or appends through showMoreMediaInfos for later pages.
 * Paging follows focus: selecting an item two rows from the end requests the next page, and the
 * next D-pad down press refreshes the adapter. Clicking an item opens the detail player with its
 * media and vendor ids.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.adapter.CategoryGridAdapter;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.HisenseGridView;
import com.zalmevik.sdk.domain.GetResult;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.SearchDataCache;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VoiceSearchActivity extends BaseActivity {

    private int typeCode;
    private String http;
    /**
     * Gate for the next-page request: set when the grid holds fewer items than mTotalData, cleared
     * as soon as a page is requested, so only one request is in flight per arming.
     */
    private boolean isGetMoreData;
    /**
     * Set when a later page has been appended to mMediaList but the adapter has not yet been told;
     * dispatchKeyEvent consumes it on the next D-pad down press.
     */
    private boolean hasMoreData;
    private List<MediaInfo> mMediaList;
    /**
     * Page size sent with each request and the stride by which mDateStartPosition advances after
     * each page that returns media.
     */
    private final static int COUNT_DATA_ROWS_70 = 36;
    private TextView searchResultTv;
    private Dialog loadingDialog;
    private HisenseGridView itemsGv;
    private TextView emptyTv;
    /**
     * Total result count from the first page, capped at 210; paging stops once the adapter count
     * reaches it.
     */
    protected int mTotalData;
    /**
     * Offset sent with each request: 0 for the first page, then 36, 72 and so on.
     */
    private int mDateStartPosition;
    public boolean isFullBroad = true;

    private String mSearchText;
    private CategoryGridAdapter adapter;
    private IHttpCallback mApiCallback;
    protected List<SearchDataCache> mSearchDataCache;
    /**
     * Timestamp id regenerated for every request and passed along with it.
     */
    private String mSearch_id;
    private String mPreSearchText;
    private int mKeyMode = 0;

    /**
     * Item view that last had the highlighted name color, so it can be dimmed when selection
     * moves.
     */
    private View lastSelectedGridItemView;
    private final String TAG = "VoiceSearchActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_search);
        searchResultTv = (TextView) findViewById(R.id.tv_search_result);
        // view是一个高度为30的view
        View view = new View(this);
        // Spacer of 30 pixels added above the grid as its header row; position math below
        // subtracts it out.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
        itemsGv = (HisenseGridView) findViewById(R.id.hgv_items);
        itemsGv.addHeaderView(view, null, false);
        Utils.getScreenSize(this);
        loadingDialog = new Dialog(this, R.style.fullscreen_loading_dialog);
        loadingDialog.setContentView(R.layout.category_loading_dialog);
        itemsGv.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.category_grid_horizontal_spacing));
        itemsGv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //position不是相对位置，需要用下面的方式换算成相对位置
                int row = position / itemsGv.getNumColumns() - itemsGv.getHeaderViewCount();
                //获取上一个item
                if (lastSelectedGridItemView != null && lastSelectedGridItemView.findViewById(R.id.tv_item_name) != null) {
                    ((TextView) lastSelectedGridItemView.findViewById(R.id.tv_item_name)).setTextColor(Color.parseColor("#81FFFFFF"));
                }
                // Remember the new view so the next selection can restore its dimmer text color.
                lastSelectedGridItemView = view;
                if (lastSelectedGridItemView != null && lastSelectedGridItemView.findViewById(R.id.tv_item_name) != null) {
                    ((TextView) lastSelectedGridItemView.findViewById(R.id.tv_item_name)).setTextColor(Color.parseColor("#DAFFFFFF"));
                }
                //减2是从第一行开始计算，并预留第二行可以实现下拉功能，即离最后每隔一行可下拉
                int totalRow = adapter.getCount() / itemsGv.getNumColumns();
                // With 36 items in 4 columns, totalRow is 9, so the next page is requested when
                // row 7 is selected and the grid still holds fewer items than mTotalData.
                if (isGetMoreData && (adapter.getCount() < mTotalData) && (row == totalRow - 2)) {
                    isGetMoreData = false;
                    downloadAppInfo(mSearchText, mKeyMode, true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        itemsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点中的view是header的点击事件
                int newPostion = position - itemsGv.getHeaderViewCount() * itemsGv.getNumColumns();
                if (newPostion < 0) {
                    VodLog.e("clicked header.");
                    return;
                }
                String mediaId = null;
                String[] venderIdList = null;
                String venderId = "0";
                if (adapter.getMediaList().get(newPostion) != null) {
                    mediaId = adapter.getMediaList().get(newPostion).getId();
                    venderIdList = adapter.getMediaList().get(newPostion).getVender_id();
                }
                // Uses the first vendor id, falling back to "0" when the list is empty or the
                // first entry is null or empty, because it is parsed with Long.valueOf below.
                if (venderIdList != null) {
                    if (venderIdList.length > 0)
                        venderId = venderIdList[0];
                    if (venderId == null || venderId.isEmpty())
                        venderId = "0";
                }
                Intent mIntent = new Intent(VoiceSearchActivity.this, DetailPlayActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("vendor", Long.valueOf(venderId));
                mIntent.putExtra("mediaId", mediaId);
                // The shared resource type is overwritten with "1001" unless it already equals
                // "7001", compared without case.
                if (!StringUtils.equalsIgnoreCase(BaseApplication.mResourceType, "7001")) {
                    BaseApplication.mResourceType = "1001";
                }
                //搜索没有category
                mIntent.putExtra("source_id", "");
                mIntent.putExtra("source_type", 1001);
                mIntent.putExtra("source_detail", String.valueOf(newPostion));
                Log.i(TAG, "*******position=" + position + "--venderId=" + venderId +
                        "--mediaId=" + mediaId);
                VoiceSearchActivity.this.startActivity(mIntent);
            }
        });
        typeCode = 2009;
        emptyTv = (TextView) findViewById(R.id.tv_empty);
        // Request address looked up by type code; if it is null, downloadAppInfo returns before
        // sending anything.
        http = GetInItDataUtil.getHttp(BaseApplication.mContext, typeCode);
        Log.i(TAG, "typeCode" + typeCode + " apiurl:" + http);


        Log.e(TAG, "============"+getIntent().getStringExtra("searchword"));
        // A non-empty search word starts the search; otherwise the grid is set to its empty state
        // right away.
        if(StringUtils.isNotEmpty(getIntent().getStringExtra("searchword"))) {
            search(getIntent().getStringExtra("searchword"));
        }else{

            showMediaInfos(null,true);
        }
    }
    private void search(String searchText) {
        VodLog.i("search()" + searchText);
        mSearchText = searchText;
        // Repeating the previous text sends no request; on the first call mPreSearchText is null,
        // so the request always goes out.
        if (!mSearchText.equals(mPreSearchText)) {
            downloadAppInfo(mSearchText, mKeyMode, false);
            mPreSearchText=mSearchText;
        }
    }

    private void downloadAppInfo(final String searchText, int keyMode, final boolean isMore) {
        if (http == null) {
            VodLog.i(TAG, "--mHttp---" + http);
            return;
        } else {
            // Only a first-page load shows the loading dialog; both callbacks dismiss it.
            if (!isMore) {
                loadingDialog.show();
            }

            VodLog.i(TAG, "--downloadAppInfo---");
            // Publishes the current search text on the shared application field before the request
            // is sent.
            BaseApplication.searchKey = searchText;
            mApiCallback = null;
            if (mApiCallback == null) {
                mApiCallback = new IHttpCallback<GetResult>() {
                    @Override
                    public void onSuccess(GetResult getResult) {
                        // 数据解析
                        loadingDialog.dismiss();

                        if (getResult != null) {
                            // Keywords of at least three characters are uploaded together with the
                            // count of returned media.
                            if (searchText.length() >= 3 && getResult.getMedias() != null)
                                Uploadlog.uploadSearchKeywords(VoiceSearchActivity.this, searchText, "", getResult.getMedias().length);
                            searchResultTv.setText("根据“" + mPreSearchText + "”为您搜索到" + getResult.getTotal() + "个课程");
                            VodLog.i(TAG, "--downloadAppInfo-getResult-response--search_key==" + mSearch_id + "--response.getTotal()==" + getResult.getTotal());


                            if (mSearch_id != null) {
                                if (getResult.GetMedias() != null) {
                                    //显示列表
                                    List<MediaInfo> medias = Arrays.asList(getResult.GetMedias());
                                    Log.e("VoiceSearchActivity", "===========" + isMore);
                                    if (!isMore) {
                                        // Total is taken only from the first page; for example a
                                        // total of 500 becomes 210, so pages of 36 keep loading
                                        // until the grid holds 216 items.
                                        mTotalData = getResult.getTotal();
                                        if (mTotalData > 210) {
                                            mTotalData = 210;
                                        }
                                        VodLog.i(TAG, "--downloadAppInfo--getResult--response-2222222222-totalData=" + mTotalData);

                                        SearchDataCache searchData = new SearchDataCache();
                                        searchData.setMediaList(medias);
                                        searchData.setCategoryId("");
                                        searchData.setTotalData(mTotalData);

                                        if (mSearchDataCache != null) {
                                            mSearchDataCache.add(searchData);
                                        }
                                        showMediaInfos(medias, true);
                                    } else {
                                        // A later page only appends to the list; the grid shows it
                                        // after the next D-pad down press.
                                        showMoreMediaInfos(medias, true);
                                    }
                                    // Advances the offset only when media came back, so an empty
                                    // or failed page leaves the next request at the same offset.
                                    mDateStartPosition = mDateStartPosition + COUNT_DATA_ROWS_70;
                                } else {
                                    //返回数据为空,显示失败
                                    if (!isMore) {
                                        showMediaInfos(null, true);
                                        searchResultTv.setText("根据“" + mPreSearchText + "”为您搜索到" + 0 + "个课程");
                                    }
                                    VodLog.i(TAG, "--downloadAppInfo-getResult--response--搜索结果  data is null--");
                                }

                            } else {//返回数据与传输数据不同
                                //显示失败
                                if (!isMore) {
                                    showMediaInfos(null, true);
                                    searchResultTv.setText("根据“" + mPreSearchText + "”为您搜索到" + 0 + "个课程");
                                }
                                VodLog.i(TAG, "--downloadAppInfo-getResult--response--搜索结果  返回数据不是最后输入的字串，不用此数据--");
                            }
                        } else {
                            if (!isMore) {
                                showMediaInfos(null, true);
                                searchResultTv.setText("根据“" + mPreSearchText + "”为您搜索到" + 0 + "个课程");
                            }
                            VodLog.i(TAG, "--downloadAppInfo-getResult--response==null--");
                        }
                    }

                    @Override
                    public void onFailed(NetworkError networkError) {
                        loadingDialog.dismiss();
                        //显示失败
                        if (!isMore) {
                            showMediaInfos(null, true);
                            searchResultTv.setText("根据“" + mPreSearchText + "”为您搜索到" + 0 + "个课程");
                        }

                        VodLog.e(TAG, "--downloadAppInfo-getResult--onErrorResponse--搜索结果--error==" + networkError.toString());

                    }
                };
            }


            if (!isMore) {
                if (mSearchDataCache != null && mSearchDataCache.size() > 0) {
                    for (int n = 0; n < mSearchDataCache.size(); n++) {
                        if (mSearchDataCache.get(n) != null) {
                            SearchDataCache searchData = mSearchDataCache.get(n);
                            mTotalData = searchData.getTotalData();
                            VodLog.i(TAG, "--downloadAppInfo--getResult--mCategoryId=" + null + "--searchData==" + searchData + "--mTotalData==" + mTotalData + "--getCategoryId==" + searchData.getCategoryId() + "--getMediaList==" + searchData.getMediaList().size());
                        }
                    }

                }
            }

            VodLog.i(TAG, "--downloadAppInfo--getResult--response-11111111-");
            // Fresh id per request, built from the current time in milliseconds.
            mSearch_id = System.currentTimeMillis() + "";
            VodLog.i(TAG, "--downloadAppInfo-getResult--response--params.get(keyCode)==" + searchText + "--search_id==" + mSearch_id);
            // Requests count items starting at mDateStartPosition; the callback built above
            // receives the result.
            EduHttpDnsUtils.getInstance().getHotResult("2", searchText, mDateStartPosition + "",
                    COUNT_DATA_ROWS_70 + "", "-1", mSearch_id, GetInItDataUtil.getHttp(this, 2009),
                    BaseApplication.decviceID, String.valueOf(BaseApplication.getInstace().getUserId()), mApiCallback, true);
        }
    }

    /**
     * Appends to mMediaList, the list the adapter was built from, and flags hasMoreData; an empty
     * or null page clears the flag instead, so no refresh follows.
     */
    protected void showMoreMediaInfos(List<MediaInfo> mediaList, boolean success) {
        if (mediaList != null && mediaList.size() > 0) {
            mMediaList.addAll(mediaList);
            hasMoreData = true;
        } else {
            hasMoreData = false;
        }
    }

    /**
     * 显示音视频详细列表
     */
    protected void showMediaInfos(List<MediaInfo> mediaList, boolean success) {

        // A non-empty list replaces both the list and the adapter; any earlier items are dropped.
        if (mediaList != null && mediaList.size() > 0) {

            emptyTv.setVisibility(View.GONE);
            mMediaList = new ArrayList<MediaInfo>();
            mMediaList.addAll(mediaList);

            adapter = new CategoryGridAdapter(mMediaList);
            adapter.setIsTopicPaid(getIntent().getIntExtra("isTopicPaid", 0));
            itemsGv.setScaleable(true);
            itemsGv.setAdapter(adapter);
            // Arms paging only when the first page is smaller than the capped total.
            if (adapter.getCount() < mTotalData) {
                isGetMoreData = true;
            }

            itemsGv.setScaleable(true);
            itemsGv.setFocusable(true);
            // Selects the first item after the header row, e.g. position 4 with one header and 4
            // columns.
            itemsGv.setSelection(itemsGv.getHeaderViewCount() * itemsGv.getNumColumns());
            //延时150ms后再让列表获取focus
            itemsGv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //界面已经finish时不再进行onFocusChanged
                    if(!isFinishing())
                        itemsGv.onFocusChanged(true, View.FOCUS_DOWN, null);
                }
            }, 150);
        } else {
            // Empty result: an empty adapter with scaling off, and the empty-state text shown.
            mMediaList = new ArrayList<MediaInfo>();

            adapter = new CategoryGridAdapter(mMediaList);
            adapter.setIsTopicPaid(getIntent().getIntExtra("isTopicPaid", 0));

            itemsGv.setScaleable(false);
            itemsGv.setAdapter(adapter);
            emptyTv.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Refreshes the adapter with the appended items, re-arms paging while the count is
                // still below mTotalData, and clears the pending flag so the refresh happens once
                // per page.
                if (itemsGv.hasFocus() && hasMoreData) {
                    adapter.notifyDataSetChanged();
                    if (adapter.getCount() < mTotalData) {
                        isGetMoreData = true;
                    }
                    hasMoreData = false;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Item index after the header; any value below the column count means the first
                // item row is selected.
                int newPostion = itemsGv.getSelectedItemPosition() - itemsGv.getHeaderViewCount() * itemsGv.getNumColumns();

                if (newPostion < itemsGv.getNumColumns()) {
                    // Returning true without calling super stops the up key here while the first
                    // row is selected.
                    return true;
                }
            }
        }

        // All other keys and actions, and the down key after any refresh, go on to the default
        // dispatch.
        return super.dispatchKeyEvent(event);
    }

}
