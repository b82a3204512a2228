/*
 * Shows a focusable grid of media posters for a remote-controlled screen. It loads items in pages
 * and opens a detail or topic screen when one is clicked. init stores the request settings;
 * initLayout then resets paging state and builds a new adapter, initAdapter wires the selection,
 * focus, click, scroll and key listeners, and downloadAppInfo sends the request chosen by the data
 * type. First pages go to showMediaInfos and later pages to showMoreMediaInfos; both append to
 * mMediaList and hand it to the adapter. The scroll listener asks for the next page near the end
 * of the data, and search results are kept per category, with stale replies dropped by comparing
 * search ids.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.specfic.TopicActivity;
import com.zalmevik.hicloud.edca.adapter.BaseGridViewAdapter;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.GetDeviceConfig;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.GetResult;
import com.zalmevik.sdk.domain.Initialize;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.PopularBoard;
import com.zalmevik.sdk.domain.SearchDataCache;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds the grid, a custom scroll bar and a loading panel, all taken from R.layout.base_gridview.
 * The owner must call one of the init overloads before anything else, because the adapter, the
 * listeners and the paging state are all set up there.
 */
public class BaseGridView extends FrameLayout {

    /**
     * Constant's
     */
    private final static String TAG = "BaseGridView";
    private static final int COUNT_DATA_ROWS_14 = 14;
    /**
     * Page size sent as the count in every paged request. mDateStartPosition also moves by this
     * amount after each page or cached hit, so with 35 the offsets run 0, 35, 70 and so on.
     */
    private static final int COUNT_DATA_ROWS_70 = 35;

    private Context mContext;
    private LayoutInflater mInflater;
    private BaseGridViewAdapter mAdapter;
    public GridView mGridView;
    /**
     * Every item shown so far. Each page is appended here and the whole list is handed to the
     * adapter again, so its size is the grid's item count.
     */
    private List<MediaInfo> mMediaList;
    /**
     * Items supplied by the caller for data type 3003. They are shown all at once, with paging
     * off.
     */
    private List<MediaInfo> mUserLocalMedia;
    /**
     * First pages of search results, one entry per category id for the current keyword. initLayout
     * resets it only when the keyword changes, so switching category under the same keyword reuses
     * an entry instead of sending a request.
     */
    private List<SearchDataCache> mSearchDataCache;

    private LinearLayout mProgressLayout;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private ScrollBarView mScrollBar;
    /**
     * Copy of mMediaList.size() taken after each append. The key listener uses it to stop at the
     * last item, and the scroll bar uses it to count rows.
     */
    private int mMediaCount = 0;
    private HashMap<String, String> mParams;
    /**
     * Items per row and the divisor in all the row arithmetic, so the value passed to init must be
     * at least 1.
     */
    private int mColumnNum = 1;
    private int mDataType;
    private String mTitle;
    private int mTypeCode;
    private String mCategoryId;
    private String mHttp;
    /**
     * Total reported by the server, capped at 210 for search, and -1 until a response arrives. It
     * is compared with the adapter count to decide whether another page exists.
     */
    private int mTotalData = -1;
    private MediaInfoListener mMediaInfoListener;
    /**
     * Server offset of the next page. initLayout sets it back to zero, and it moves on by one page
     * size after each page that comes back.
     */
    private int mDateStartPosition;
    private String mSearchKey;
    /**
     * Gate for loading more items. It is raised when the last page shown left the adapter below
     * mTotalData, and the scroll listener clears it just before it requests the next page.
     */
    private boolean isGetMoreData;
    /**
     * True while the grid holds focus. Item selection restyles the selected item only while this
     * is set, so selection changes without focus leave items in the default style.
     */
    private boolean hasFocusFlag;
    /**
     * Views of the last highlighted item, kept so that the next selection or a focus loss can put
     * them back to the default style.
     */
    private TextView previousName, selesctCurrentName, previousSubhead, selsectCurrentSubhead;
    private ImageView previousSubheadIcon, selectCurSubheadIcon;
    private FrameLayout previousPoster, posterLayout;

    /**
     * Id of the newest search request, built from the current time in milliseconds. A search reply
     * is used only if it echoes this value.
     */
    private String mSearch_id;

    /**
     * Inflates the layout into this frame and looks up the child views by id. Nothing is fetched
     * until init runs.
     */
    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.base_gridview, this);
        mGridView = (GridView) findViewById(R.id.base_gridview);
        mScrollBar = (ScrollBarView) findViewById(R.id.scrollbar_view);
        mScrollBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.scrollview_focus), mContext.getResources()
                .getDrawable(R.drawable.scroolview_bg));

        mProgressLayout = (LinearLayout) findViewById(R.id.data_loading_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.dataload_progress_bar);
        mProgressText = (TextView) findViewById(R.id.dataload_progress_text);
    }

    /**
     * Stores the request settings, then resets state, rebinds the adapter and fetches the first
     * page; calling it again on the same view starts over with an empty list. params must carry
     * the keys that the chosen data type reads: keyCode and isFullKey for 2009, typeId and
     * typeText for 1002 and 5003, hot_type for 2004.
     */
    public void init(HashMap<String, String> params, int column, int dataType, String http, int typeCode, String categoryId, String title,
                     List<MediaInfo> userLocalMedia) {
        VodLog.i(TAG, "--init-----");
        this.mUserLocalMedia = userLocalMedia;
        this.mParams = params;
        this.mColumnNum = column;
        this.mDataType = dataType;
        this.mTypeCode = typeCode;
        this.mCategoryId = categoryId;
        this.mTitle = title;
        this.mHttp = http;
        initLayout();
        initAdapter();
        downloadAppInfo(mParams, false/* 第一次获取，不是加载更多 */);
    }

    /**
     * Same as the other init, plus a paid flag that is handed to the new adapter.
     */
    public void init(HashMap<String, String> params, int column, int dataType, String http, int typeCode, String categoryId, String title,
                     List<MediaInfo> userLocalMedia, int isTopicPaid) {
        VodLog.i(TAG, "--init-----");
        this.mUserLocalMedia = userLocalMedia;
        this.mParams = params;
        this.mColumnNum = column;
        this.mDataType = dataType;
        this.mTypeCode = typeCode;
        this.mCategoryId = categoryId;
        this.mTitle = title;
        this.mHttp = http;
        initLayout();
        // initLayout has just replaced mAdapter, so the flag is set on the new adapter. This has
        // to happen before initAdapter binds that adapter to the grid.
        if (mAdapter != null){
            mAdapter.setIsTopicPaid(isTopicPaid);
        }
        initAdapter();
        downloadAppInfo(mParams, false/* 第一次获取，不是加载更多 */);
    }

    @SuppressWarnings("deprecation")
    private void initLayout() {
        VodLog.i(TAG, "--initLayout-----");
        mDateStartPosition = 0;
        mMediaCount = 0;
        isGetMoreData = false;
        mSearch_id = null;
        hasFocusFlag = false;
        mMediaList = new ArrayList<MediaInfo>();
        mAdapter = new BaseGridViewAdapter(mContext);

        mProgressLayout.setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mScrollBar.setVisibility(GONE);
        mProgressText.setText(R.string.data_loading);

        // The search cache survives only when keyCode equals the key stored by the last search.
        // downloadAppInfo updates BaseApplication.searchKey only after this runs, so the
        // comparison is against the previous keyword. With no params the cache is left as it is.
        if (mDataType == 2009) {
            if (mParams != null) {
                String keycode = mParams.get("keyCode");
                VodLog.i(TAG, "--initLayout--keycode==" + keycode + "--mSearchKey==" + mSearchKey + "BaseApplication.searchKey=" + BaseApplication.searchKey);
                if (keycode != null && !keycode.equals(BaseApplication.searchKey)) {
                    mSearchDataCache = new ArrayList<SearchDataCache>();
                    // 初始化，清除缓存的元素
                }
            }

            mAdapter.searchHighLight(true);
        } else {
            mAdapter.searchHighLight(false);
        }

        if (mDataType == 2004) {
            mAdapter.displayRank(true);
        } else {
            mAdapter.displayRank(false);
        }
        if (mDataType == 2002) {
            mAdapter.displaySubhead(1);
        } else if (mDataType == 2003 || mDataType == 3002) {
            mAdapter.displaySubhead(2);
        } else {
            mAdapter.displaySubhead(0);
        }
    }

    /**
     * Binds the adapter and installs the listeners without fetching anything, so it relies on
     * initLayout having built mAdapter first.
     */
    public void initAdapter() {
        VodLog.i(TAG, "--initAdapter-----");
        mGridView.setNumColumns(mColumnNum);
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // On each selection change, the last highlighted views go back to the default colour,
            // end ellipsis, default play icon and no poster background. The new item's views are
            // then looked up. Only while the grid has focus do they get the focus colour, an
            // endless marquee, the focus icon and a focused poster background, and only then are
            // they remembered as previous.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 设置失去焦点的属性
                if (previousName != null) {
                    previousName.setTextColor(mContext.getResources().getColor(R.color.media_text_default));
                    previousName.setEllipsize(TextUtils.TruncateAt.END);
                }
                if (previousSubhead != null) {
                    previousSubhead.setTextColor(mContext.getResources().getColor(R.color.media_text_default));
                    previousSubhead.setEllipsize(TextUtils.TruncateAt.END);
                }
                if (previousSubheadIcon != null) {
                    previousSubheadIcon.setImageResource(R.drawable.play_icon_default);
                }
                if (previousPoster != null) {
                    previousPoster.setBackgroundDrawable(null);
                }
                // 设置当前item视图；用于获取该视图的TextView从而设置跑马灯效果
                if (view != null) {
                    selesctCurrentName = (TextView) view.findViewById(R.id.media_name_text);
                    selsectCurrentSubhead = (TextView) view.findViewById(R.id.media_subhead_text);
                    selectCurSubheadIcon = (ImageView) view.findViewById(R.id.media_subhead_icon);
                    posterLayout = (FrameLayout) view.findViewById(R.id.poster_layout);
                }
                VodLog.i(TAG, "initAdapter--setOnItemSelectedListener--currentView==" + selesctCurrentName + "--mPreviousView==" + previousName);

                if (hasFocusFlag) {
                    if (selesctCurrentName != null) {
                        selesctCurrentName.setTextColor(mContext.getResources().getColor(R.color.media_text_focus));
                        selesctCurrentName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        // A repeat limit of -1 makes the marquee scroll indefinitely.
                        selesctCurrentName.setMarqueeRepeatLimit(-1);
                        previousName = selesctCurrentName;
                    }
                    // 移动选择字体颜色
                    if (selsectCurrentSubhead != null) {
                        selsectCurrentSubhead.setTextColor(mContext.getResources().getColor(R.color.media_text_focus));
                        selsectCurrentSubhead.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        selsectCurrentSubhead.setMarqueeRepeatLimit(-1);
                        previousSubhead = selsectCurrentSubhead;
                    }
                    if (selectCurSubheadIcon != null) {
                        selectCurSubheadIcon.setImageResource(R.drawable.play_icon_focus);
                        previousSubheadIcon = selectCurSubheadIcon;
                    }
                    if (posterLayout != null) {
                        posterLayout.setBackgroundResource(R.drawable.gridview_item_focused);
                        previousPoster = posterLayout;
                    }
                }
                // 滚动条
                if (mMediaCount % mColumnNum == 0) {
                    mScrollBar.setProgress(position / mColumnNum, mMediaCount / mColumnNum);
                } else {
                    mScrollBar.setProgress(position / mColumnNum, mMediaCount / mColumnNum + 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        mGridView.setOnFocusChangeListener(new OnFocusChangeListener() {
            // First clears the grid's selection through reflection. Gaining focus sets the flag
            // and highlights the name of the selected view, if there is one. Losing focus clears
            // the flag, restores the last name's default style and removes the poster background.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setGridViewNoSelected();
                if (hasFocus) {
                    hasFocusFlag = true;

                    if (mGridView.getSelectedView() != null) {
                        TextView currentName = (TextView) mGridView.getSelectedView().findViewById(R.id.media_name_text);
                        // 移动选择字体颜色
                        if (currentName != null) {
                            currentName.setTextColor(mContext.getResources().getColor(R.color.media_text_focus));
                            currentName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            currentName.setMarqueeRepeatLimit(-1);
                            previousName = currentName;
                        }
                    }
                } else {
                    hasFocusFlag = false;
                    // 原选择字体颜色
                    if (previousName != null) {
                        previousName.setTextColor(mContext.getResources().getColor(R.color.media_text_default));
                        previousName.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    if (posterLayout != null) {
                        posterLayout.setBackgroundDrawable(null);
                    }
                }
                VodLog.i(TAG, "initAdapter--setOnFocusChangeListener--isFocus==" + hasFocus + "--hasFocusFlag==" + hasFocusFlag);
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Logs the browse, then routes by the clicked item's type code. 1008 opens the topic
            // screen with the item id; any other code opens the detail player with vendor, media
            // id, and this view's own type code, category and title. Both intents carry the values
            // from setSourceData and the position as source_detail.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uploadlog.uploadListBrowse(mContext, 1002, BaseApplication.mCurrentNavigationId, 1001,
                        mCategoryId, "7002", mAdapter.getMediaInfo(position).getId(), "" + position);
                switch (mAdapter.getMediaInfo(position).getTypeCode()) {
                    case 1008:
                        Intent intent = new Intent(mContext, TopicActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("typeCode", 1008);
                        intent.putExtra("id", mAdapter.getMediaInfo(position).getId());
                        intent.putExtra("source_id", mSourceId);
                        intent.putExtra("source_type", mSourceType);
                        intent.putExtra("source_detail", "" + position);
                        mContext.startActivity(intent);

                        break;
                    default:
                        // The vendor is "0" when the item, its vendor array, the first entry or
                        // that entry's text is missing. The chosen text must be numeric, because
                        // Long.valueOf parses it.
                        String mediaId = null;
                        String venderId = "0";
                        String[] vender_id = null;
                        if (mAdapter.getMediaInfo(position) != null) {
                            mediaId = mAdapter.getMediaInfo(position).getId();
                            vender_id = mAdapter.getMediaInfo(position).getVender_id();
                        }
                        if (vender_id != null) {
                            if (vender_id.length > 0) {
                                venderId = vender_id[0];
                            }
                            if (venderId == null || venderId.isEmpty()) {
                                venderId = "0";
                            }
                        }
                        Intent intent2 = new Intent(mContext, DetailPlayActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent2.putExtra("vendor", Long.valueOf(venderId));
                        intent2.putExtra("mediaId", mediaId);
                        intent2.putExtra("typeCode", mTypeCode);
                        intent2.putExtra("categoryId", mCategoryId);
                        intent2.putExtra("title", mTitle);
                        intent2.putExtra("source_id", mSourceId);
                        intent2.putExtra("source_type", mSourceType);
                        intent2.putExtra("source_detail", "" + position);
                        // Records in shared BaseApplication fields where playback came from.
                        // Search types 2001 and 2009 store "2009" with the keyword (empty if none)
                        // and the position, for example "abc,4". Other types store "1001" with
                        // category and position, unless the type is already "7001" (ignoring
                        // case), in which case the old type and message are kept.
                        switch (mDataType) {
                            case 2001:
                            case 2009:
                                BaseApplication.mResourceType = "2009";
                                BaseApplication.mResourceMsg = (BaseApplication.searchKey == null ? "" : BaseApplication.searchKey) + "," + position;
                                break;
                            default:
                                if (!StringUtils.equalsIgnoreCase(BaseApplication.mResourceType, "7001")) {
                                    BaseApplication.mResourceType = "1001";
                                    BaseApplication.mResourceMsg = mCategoryId + "," + position;
                                }
                                break;
                        }
                        Log.i(TAG, "*******position=" + position + "--venderId=" + venderId + "--mediaId=" + mediaId);
                        mContext.startActivity(intent2);
                        break;
                }
            }
        });

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem表示在当前屏幕显示的第一个item的position
                // visibleItemCount表示在可以显示的item数
                // totalItemCount表示在这次ListView中items的总数。
                int currentPosition = mGridView.getSelectedItemPosition();
                if (isGetMoreData && currentPosition <= (totalItemCount - mColumnNum) && currentPosition > (totalItemCount - mColumnNum * 2)) {
                    VodLog.i(TAG, "--visibleItemCount--setOnScrollListener--");
                    isGetMoreData = false;
                    downloadAppInfo(mParams, true/* 加载更多 */);
                }
                VodLog.i(TAG, "--visibleItemCount==" + visibleItemCount + "--totalItemCount==" + totalItemCount + "--currentPosition==" + currentPosition);

            }
        });

        // Adjusts right and left presses at row edges so that selection wraps between rows. It
        // returns true when it handles the key and false to leave the key to the grid or its
        // parent.
        mGridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    int currentPosition = mGridView.getSelectedItemPosition();
                    // On the last item the press is swallowed and the selection stays, so focus
                    // does not leave the grid to the right.
                    if (currentPosition + 1 == mMediaCount) {
                        mGridView.setSelection(currentPosition);
                        return true;
                    }
                    // In the last column the selection jumps to the next item, which is the first
                    // of the next row; with 5 columns, position 4 goes to 5.
                    if ((currentPosition + 1) % mColumnNum == 0) {// 数据是对齐
                        mGridView.setSelection(currentPosition + 1);
                        return true;
                    }

                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Search types 2001 and 2009 leave left presses unhandled, and so does
                    // position 0, so focus can move out of the grid to the left.
                    if (mDataType == 2009 || mDataType == 2001) {
                        return false;
                    }
                    int currentPosition = mGridView.getSelectedItemPosition();
                    if (currentPosition == 0) {
                        return false;
                    }
                    // In the first column the selection moves back to the last item of the
                    // previous row; with 5 columns, position 5 goes to 4.
                    if (currentPosition % mColumnNum == 0) {// 数据是对齐
                        mGridView.setSelection(currentPosition - 1);
                        return true;
                    }
                }

                return false;
            }
        });
    }

    // 通过反射调用setSelectionInt(-1)，使GridView不显示选中项
    public void setGridViewNoSelected() {
        // Scans the methods GridView itself declares and invokes each one named setSelectionInt on
        // mGridView with -1. If none matches, nothing happens, and the reflection exceptions
        // caught below are only logged.
        VodLog.i(TAG, " --- setGridViewNoSelected methods ");
        try {
            @SuppressWarnings("rawtypes")
            Class gridViewClass = Class.forName("android.widget.GridView");
            Method[] flds = gridViewClass.getDeclaredMethods();
            for (Method f : flds) {
                VodLog.i(TAG, " --- scan methods: [" + f.getName() + "]");
                if ("setSelectionInt".equals(f.getName())) {
                    VodLog.i(TAG, " --- get the method now change it");
                    f.setAccessible(true);
                    f.invoke(mGridView, -1);
                }
            }
        } catch (ClassNotFoundException e) {
            VodLog.i(TAG, "ClassNotFoundException" + e.getMessage());
        } catch (IllegalArgumentException e) {
            VodLog.i(TAG, "IllegalArgumentException" + e.getMessage());
        } catch (IllegalAccessException e) {
            VodLog.i(TAG, "IllegalAccessException" + e.getMessage());
        } catch (InvocationTargetException e) {
            VodLog.i(TAG, "InvocationTargetException" + e.getMessage());
        }
    }

    /**
     * 从服务器获得下载数据
     *
     * @param params 请求参数
     * @param getResultState 是否为加载更多
     */

    private void downloadAppInfo(final HashMap<String, String> params, final boolean getResultState) {

        // Without a base address no request is made: the spinner and text are hidden and the grid
        // stays empty.
        if (mHttp == null) {
            VodLog.i(TAG, "--mHttp---" + mHttp);
            mProgressBar.setVisibility(GONE);
            mProgressText.setVisibility(GONE);
            return;
        }
        VodLog.i(TAG, "--downloadAppInfo---");
        // Each data type uses its own request and response shape. Success paths feed
        // showMediaInfos for a first page or showMoreMediaInfos for a later one, and empty or
        // failed paths mostly stop the spinner and show a message. getResultState is true only for
        // the follow-up pages that the scroll listener requests.
        switch (mDataType) {
            case 2001://搜索首页
                // Clearing the shared key makes the next search's initLayout treat any keyword as
                // new and drop the cache. The first page is shown with paging off, so no further
                // requests follow.
                BaseApplication.searchKey = null;
                EduHttpDnsUtils.getInstance().initializeSearch(String.valueOf(BaseApplication.getInstace().getUserId()),
                        GetDeviceConfig.getCurrentTimeZone(), BaseApplication.decviceID, BaseApplication.macAddress, null, "0", mHttp, new IHttpCallback<Initialize>() {
                            @Override
                            public void onSuccess(Initialize response) {

                                if (response != null && response.getMedias() != null && response.getMedias().length != 0) {
                                    VodLog.i(TAG, "downloadAppInfo--搜索首页--onResponse==" + response);
                                    List<MediaInfo> mediaList = Arrays.asList(response.getMedias());
                                    mTotalData = response.getTotal();
                                    showMediaInfos(mediaList, false);

                                } else {
                                    mProgressBar.setVisibility(GONE);
                                    mProgressText.setText(R.string.data_load_null);
                                    VodLog.i(TAG, "downloadAppInfo--搜索首页--onResponse is null==" + response);
                                }

                            }

                            @Override
                            public void onFailed(NetworkError error) {
                                mProgressBar.setVisibility(GONE);
                                mProgressText.setText(R.string.data_load_failed);
                                VodLog.e(TAG, "downloadAppInfo--搜索首页--onErrorResponse--error==" + error.toString());
                            }
                        });
                break;
            case 2004:// 排行榜
                // Runs only when a popular board is held. hot_type must be present, since
                // equalsIgnoreCase is called on it; "0" to "4" pick the movie, TV, entertainment,
                // anime or other list. An empty pick shows the no-data text and leaves the switch.
                if (mPopularBoard != null) {
                    VodLog.i(TAG, "--downloadAppInfo--mPopularBoard != null---");
                    String index = params.get("hot_type");
                    if (index.equalsIgnoreCase("0")) {
                        if (mPopularBoard.getMovie() == null || mPopularBoard.getMovie().length == 0) {
                            mProgressBar.setVisibility(GONE);
                            mProgressText.setText(R.string.data_load_null);
                            break;
                        } else {
                            Arrays.asList(mPopularBoard.getMovie());
                        }

                    } else if (index.equalsIgnoreCase("1")) {
                        if (mPopularBoard.getTv() == null || mPopularBoard.getTv().length == 0) {
                            mProgressBar.setVisibility(GONE);
                            mProgressText.setText(R.string.data_load_null);
                            break;
                        } else {
                            Arrays.asList(mPopularBoard.getTv());
                        }
                    } else if (index.equalsIgnoreCase("2")) {
                        if (mPopularBoard.getEntertainment() == null || mPopularBoard.getEntertainment().length == 0) {
                            mProgressBar.setVisibility(GONE);
                            mProgressText.setText(R.string.data_load_null);
                            break;
                        } else {
                            Arrays.asList(mPopularBoard.getEntertainment());
                        }
                    } else if (index.equalsIgnoreCase("3")) {
                        if (mPopularBoard.getAnime() == null || mPopularBoard.getAnime().length == 0) {
                            mProgressBar.setVisibility(GONE);
                            mProgressText.setText(R.string.data_load_null);
                            break;
                        } else {
                            Arrays.asList(mPopularBoard.getAnime());
                        }
                    } else if (index.equalsIgnoreCase("4")) {
                        if (mPopularBoard.getOther() == null || mPopularBoard.getOther().length == 0) {
                            mProgressBar.setVisibility(GONE);
                            mProgressText.setText(R.string.data_load_null);
                            break;
                        } else {
                            Arrays.asList(mPopularBoard.getOther());
                        }
                    }
                    // Reached when the picked list is non-empty or hot_type matches none of the
                    // five values; the listener is then told to show its message.
                    if(mMediaInfoListener!=null){
                        mMediaInfoListener.showMessage();
                    }
                }
                break;
            case 3003:
                // Local items are shown at once with paging off, and the listener gets their
                // count. An empty or missing list reports 0 to the listener and sets the
                // collect-failed text.
                if (mUserLocalMedia != null && mUserLocalMedia.size() > 0) {
                    List<MediaInfo> list = mUserLocalMedia;
                    mTotalData = list.size();
                    VodLog.i(TAG, "mTotalData=" + mTotalData + "---mMediaInfoListener=" + mMediaInfoListener);
                    if (mMediaInfoListener != null) {
                        VodLog.i(TAG, "mMediaInfoListener=" + mMediaInfoListener);
                        mMediaInfoListener.showMediaCount(mTotalData);
                    }
                    showMediaInfos(list, false);
                } else {
                    if (mMediaInfoListener != null) {
                        mMediaInfoListener.showMediaCount(0);
                    }
                    mProgressBar.setVisibility(GONE);
                    if (mDataType == 3002) {
                        mProgressText.setText(R.string.chaseplay_failed);
                    } else if (mDataType == 3003) {
                        mProgressText.setText(R.string.collect_failed);
                    } else {
                        mProgressText.setText(R.string.data_load_null);
                    }
                }
                break;
            case 2009:// 搜索结果
                // Stores the keyword app-wide, so that initLayout can tell a new keyword from a
                // category switch and the click handler can record it.
                BaseApplication.searchKey = params.get("keyCode");
                // On a first load, a cached page for this category is shown instead of sending a
                // request. mTotalData is taken from each non-null entry scanned, so it ends at the
                // matching entry's total. Advancing the offset by one page keeps the next
                // load-more request at the right server offset.
                if (!getResultState && mSearchDataCache != null && mSearchDataCache.size() > 0) {
                    for (int i = 0; i < mSearchDataCache.size(); i++) {
                        if (mSearchDataCache.get(i) != null) {
                            SearchDataCache searchData = mSearchDataCache.get(i);
                            mTotalData = searchData.getTotalData();
                            VodLog.i(TAG, "--downloadAppInfo--getResult--mCategoryId=" + mCategoryId + "--searchData==" + searchData + "--mTotalData==" + mTotalData
                                    + "--getCategoryId==" + searchData.getCategoryId() + "--getMediaList==" + searchData.getMediaList().size());
                            if (mCategoryId != null && mCategoryId.equals(searchData.getCategoryId())) {
                                List<MediaInfo> mediaList = searchData.getMediaList();
                                if (mMediaInfoListener != null) {
                                    mMediaInfoListener.showMediaCount(mTotalData);
                                }
                                if (mTotalData > 0) {
                                    showMediaInfos(mediaList, true);
                                } else {
                                    mProgressBar.setVisibility(GONE);
                                    mProgressText.setVisibility(GONE);
                                }
                                mDateStartPosition = mDateStartPosition + COUNT_DATA_ROWS_70;// 当前memeda中的数据
                                return;
                            }
                        }
                    }
                }
                VodLog.i(TAG, "--downloadAppInfo--getResult--response-11111111-");
                // A new id for each request. A reply carrying an older id is not shown: only the
                // spinner is hidden and the no-data text is set.
                mSearch_id = System.currentTimeMillis() + "";// 设置唯一识别码
                VodLog.i(TAG, "--downloadAppInfo-getResult--response--params.get(keyCode)==" + params.get("keyCode") + "--search_id==" + mSearch_id);

                EduHttpDnsUtils.getInstance().getResult(
                        params.get("isFullKey"),
                        params.get("keyCode"),
                        mDateStartPosition + "",
                        COUNT_DATA_ROWS_70 + "",
                        mCategoryId, mSearch_id, mHttp, BaseApplication.decviceID, String.valueOf(BaseApplication.getInstace().getUserId()),
                        new IHttpCallback<GetResult>() {
                            @Override
                            public void onSuccess(GetResult response) {
                                if (response != null) {
                                    String search_key = response.getSearch_id();
                                    // Keywords of three or more characters are logged together
                                    // with the number of results returned.
                                    if (params.get("keyCode").length() >= 3 && response.getMedias() != null) {
                                        Uploadlog.uploadSearchKeywords(getContext(), params.get("keyCode"), mCategoryId, response.getMedias().length);
                                    }
                                    VodLog.i(TAG, "--downloadAppInfo-getResult-response--search_key==" + mSearch_id + "--response.getTotal()==" + response.getTotal());

                                    if (mSearch_id != null && mSearch_id.equals(search_key)) {
                                        if (response.GetMedias() != null) {
                                            List<MediaInfo> mediaList = Arrays.asList(response.GetMedias());
                                            if (!getResultState) {
                                                mTotalData = response.getTotal();
                                                // The total is capped at 210, so paging stops once
                                                // the adapter holds 210 items, which is six pages of
                                                // 35.
                                                if (mTotalData > 210) {// 最大可显示数据数量
                                                    mTotalData = 210;
                                                }
                                                VodLog.i(TAG, "--downloadAppInfo--getResult--response-2222222222-");
                                                // Only first pages go into the cache, one entry per
                                                // category. Later pages are not stored, so a cached
                                                // hit restores just the first page.
                                                SearchDataCache searchData = new SearchDataCache();
                                                searchData.setMediaList(mediaList);
                                                searchData.setCategoryId(mCategoryId);
                                                searchData.setTotalData(mTotalData);
                                                if (mSearchDataCache == null) {
                                                    mSearchDataCache = new ArrayList<SearchDataCache>();
                                                }
                                                mSearchDataCache.add(searchData);
                                                if (mMediaInfoListener != null) {
                                                    mMediaInfoListener.showMediaCount(mTotalData);
                                                }
                                                if (mTotalData > 0) {
                                                    showMediaInfos(mediaList, true);
                                                } else {
                                                    mProgressBar.setVisibility(GONE);
                                                    mProgressText.setVisibility(GONE);
                                                }
                                            } else {
                                                showMoreMediaInfos(mediaList, true);
                                            }
                                            mDateStartPosition = mDateStartPosition + COUNT_DATA_ROWS_70;// 当前memeda中的数据
                                        } else {
                                            VodLog.i(TAG, "--downloadAppInfo-getResult--response--搜索结果  data is null--");
                                            mProgressBar.setVisibility(GONE);
                                            mProgressText.setText(R.string.data_load_null);
                                        }
                                    } else {
                                        VodLog.i(TAG, "--downloadAppInfo-getResult--response--搜索结果  返回数据不是最后输入的字符串，不用此数据--");
                                        mProgressBar.setVisibility(GONE);
                                        mProgressText.setText(R.string.data_load_null);
                                    }

                                } else {
                                    VodLog.i(TAG, "--downloadAppInfo-getResult--response==null--");
                                    mProgressBar.setVisibility(GONE);
                                    mProgressText.setText(R.string.data_load_failed);
                                }
                            }

                            @Override
                            public void onFailed(NetworkError error) {
                                VodLog.e(TAG, "--downloadAppInfo-getResult--onErrorResponse--搜索结果--error==" + error.toString());
                                mProgressBar.setVisibility(GONE);
                                mProgressText.setText(R.string.data_load_failed);
                            }
                        });
                break;
            case 2006: {
                String tz = GetDeviceConfig.getCurrentTimeZone();
                VodLog.i(TAG, "--downloadAppInfo--response--猜你喜欢--tz==" + tz + "BaseApplication.macAddress" + BaseApplication.macAddress);
            }
            break;
            case 1002:// 影像分类
                // The log map is built before the call and reused on failure, so setSourceData
                // must run before init for it to carry the source values.
                Map<String, String> logMap = EduHttpDnsUtils.getInstance().setLogMap(mSourceId, mSourceType, "",
                        params.get("typeId"), 1001, "");

                EduHttpDnsUtils.getInstance().search(mHttp, params.get("typeId"),
                        mDateStartPosition + "", COUNT_DATA_ROWS_70 + "", params.get("typeText"), logMap,
                        new IHttpCallback<SearchResult>() {
                            @Override
                            public void onSuccess(SearchResult response) {
                                // An empty page counts as no data even when loading more: the
                                // listener is told 0 and the no-data text is set.
                                if (response != null && response.getMedias() != null && response.getMedias().length != 0) {
                                    VodLog.i(TAG, "--downloadAppInfo--response--影视分类--ok--");
                                    List<MediaInfo> mediaList = Arrays.asList(response.getMedias());
                                    VodLog.i(TAG, "--downloadAppInfo--response--影视分类--mediaList.size()==" + mediaList.size() + "--response.getTotal()==" + response.getTotal());
                                    if (!getResultState) {
                                        mTotalData = response.getTotal();
                                        showMediaInfos(mediaList, true);
                                        if (mMediaInfoListener != null) {
                                            mMediaInfoListener.showMediaCount(mTotalData);
                                        }
                                    } else {
                                        showMoreMediaInfos(mediaList, true);
                                    }

                                    mDateStartPosition = mDateStartPosition + COUNT_DATA_ROWS_70;// 当前memeda中的数据
                                } else {
                                    VodLog.i(TAG, "--downloadAppInfo--response--response is null or response.getMedias() is null or size =0");
                                    if (mMediaInfoListener != null) {
                                        mMediaInfoListener.showMediaCount(0);
                                    }
                                    mProgressBar.setVisibility(GONE);
                                    mProgressText.setText(R.string.data_load_null);

                                }
                            }

                            @Override
                            public void onFailed(NetworkError error) {
                                if (error != null) {
                                    VodLog.e(TAG, "downloadAppInfo--影视分类--onErrorResponse--error==" + error.toString());
                                }
                                // Failure details are uploaded: the log map plus ActionType "0",
                                // this view's type code, and the error's class name, or empty text
                                // when error is null.
                                Map<String, String> errorMap = new HashMap<>();
                                errorMap.putAll(logMap);
                                errorMap.put("ActionType", "0");
                                errorMap.put("ExceptionCode", String.valueOf(mTypeCode));
                                errorMap.put("ExceptionMsg", error == null ? "" : error.getClass().getSimpleName());
                                EduHttpDnsUtils.getInstance().upLoadErrorInfo(mContext, errorMap, true, null);
                                // A failed later page leaves the shown items in place.
                                // isGetMoreData stays cleared, so scrolling requests no further
                                // page until init runs again.
                                if (!getResultState) {
                                    mProgressBar.setVisibility(GONE);
                                    mProgressText.setText(R.string.data_load_failed);
                                }
                            }
                        });
                break;

            case 5003:// 影像分类
                EduHttpDnsUtils.getInstance().getAllPaidMovies(null, mHttp, params.get("typeId"),
                        mDateStartPosition + "", COUNT_DATA_ROWS_70 + "", params.get("typeText"),
                        BaseApplication.decviceID,
                        String.valueOf(BaseApplication.getInstace().getUserId()), true,
                        new IHttpCallback<SearchResult>() {
                            @Override
                            public void onSuccess(SearchResult response) {
                                if (response != null) {
                                    VodLog.i(TAG, "--downloadAppInfo--response--影视分类--ok--");
                                    // VIP entries come first, converted to MediaInfo, followed by
                                    // the regular media. On a first load, a response with both
                                    // lists missing still counts as success; it reaches
                                    // showMediaInfos empty, which sets the no-data text.
                                    List<MediaInfo> mediaList = new LinkedList<>();
                                    if (response.getVips() != null) {
                                        for (SearchResult.VipsEntity vipsEntity : response.getVips()) {//VIP影片作为第一个位置
                                            mediaList.add(vipsEntity.toMediaInfo());
                                        }
                                    }
                                    if (response.getMedias() != null) {
                                        for (MediaInfo mediaInfo : response.getMedias()) {
                                            mediaList.add(mediaInfo);
                                        }
                                    }
                                    VodLog.i(TAG, "--downloadAppInfo--response--影视分类--mediaList.size()==" + mediaList.size() + "--response.getTotal()==" + response.getTotal());
                                    if (!getResultState) {
                                        mTotalData = response.getTotal();
                                        showMediaInfos(mediaList, true);
                                        if (mMediaInfoListener != null) {
                                            mMediaInfoListener.showMediaCount(mTotalData);
                                        }
                                    } else {
                                        showMoreMediaInfos(mediaList, true);
                                    }

                                    mDateStartPosition = mDateStartPosition + COUNT_DATA_ROWS_70;// 当前memeda中的数据
                                } else {
                                    VodLog.i(TAG, "--downloadAppInfo--response--影视分类 data is null--");
                                    if (mMediaInfoListener != null) {
                                        mMediaInfoListener.showMediaCount(0);
                                    }
                                    mProgressBar.setVisibility(GONE);
                                    mProgressText.setText(R.string.data_load_null);
                                }
                            }

                            @Override
                            public void onFailed(NetworkError error) {
                                VodLog.e(TAG, "downloadAppInfo--影视分类--onErrorResponse--error==" + error.toString());
                                if (!getResultState) {
                                    mProgressBar.setVisibility(GONE);
                                    mProgressText.setText(R.string.data_load_failed);
                                }
                            }
                        });

                break;
        }
    }

    /***
     *
     * @param mList 数据显示
     * @param getResultState 是否需要分页加载
     */
    private void showMediaInfos(List<MediaInfo> mList, boolean getResultState) {
        // Appends a first page and refreshes the adapter, turns paging on when asked and the
        // adapter still holds fewer than mTotalData items, then swaps the loading panel for the
        // grid. With 5 columns, 11 items show the scroll bar, 10 or fewer leave it invisible, and
        // type 3001 never shows it. If the list is still empty, the no-data text is shown.
        if (mList != null && mList.size() != 0) {
            VodLog.i(TAG, "--showMediaInfos-----mediaList--" + mList.size() + "--mMediaList--" + mMediaList.size());
            mMediaList.addAll(mList);
            mMediaCount = mMediaList.size();
            mAdapter.setDataInfo(mMediaList);// 刷新数据
        }
        // isGetMoreData is raised only here and in showMoreMediaInfos; it is lowered in initLayout
        // and by the scroll listener.
        if (getResultState && mAdapter.getCount() < mTotalData) {
            isGetMoreData = true;
        }
        VodLog.i(TAG, "--showMediaInfos-----mediaList--" + isGetMoreData);
        if (mMediaCount != 0) {
            if (mMediaCount > mColumnNum * 2 && mDataType != 3001) {
                mScrollBar.setVisibility(VISIBLE);// 数据大于2行时
            } else {
                mScrollBar.setVisibility(INVISIBLE);
            }
            mProgressLayout.setVisibility(GONE);
        } else {
            mScrollBar.setVisibility(INVISIBLE);
            mProgressBar.setVisibility(GONE);
            mProgressText.setText(R.string.data_load_null);
        }
    }

    /***
     *
     * @param mList 显示更多数据
     * @param getResultState 是否需要分页加载
     */
    private void showMoreMediaInfos(List<MediaInfo> mList, boolean getResultState) {
        // Appends a later page and turns paging back on if the total is still ahead. Unlike the
        // first page, it leaves the panels alone and only recomputes the scroll bar for the
        // current selection, using the same rounded-up row count as onItemSelected.
        VodLog.i(TAG, "--more---mediaList--" + mList.size() + "--mMediaList--" + mMediaList.size());
        if (mList != null && mList.size() != 0) {
            Log.i(TAG, "--more---mediaList--" + mList.size());
            mMediaList.addAll(mList);
            mMediaCount = mMediaList.size();
            mAdapter.setDataInfo(mMediaList);// 刷新数据
        }
        if (getResultState && mAdapter.getCount() < mTotalData) {
            isGetMoreData = true;
        }
        int currentPosition = mGridView.getSelectedItemPosition();
        if (mMediaCount % mColumnNum == 0) {
            mScrollBar.setProgress(currentPosition / mColumnNum, mMediaCount / mColumnNum);
        } else {
            mScrollBar.setProgress(currentPosition / mColumnNum, mMediaCount / mColumnNum + 1);
        }
    }

    private PopularBoard mPopularBoard;

    public void showFirstFocus() {
        VodLog.i(TAG, "-7-zyl---showFirstFocus--");
        // Waits 500 ms so the adapter can lay out its children, then focuses the grid and selects
        // the first item if any children exist. With none yet, nothing happens and there is no
        // retry.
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
     * Shared by all instances and used only for the delayed first focus.
     */
    private static Handler mHandler = new Handler() {
    };

    public int getFocusPosition() {
        // Returns -1, AdapterView's INVALID_POSITION, when nothing is selected.
        int currentPosition = mGridView.getSelectedItemPosition();
        return currentPosition;
    }

    public void setMediaInfoListener(MediaInfoListener listener) {
        this.mMediaInfoListener = listener;
    }

    public void refreshGridView() {
        // Redraws the items and has the adapter refresh its collect and history state; does
        // nothing before init.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mAdapter.refreshCollectAndHistory();
        }
    }

    //获取GridView
    public GridView getGridView(){
        return mGridView;
    }

    public void onDestroy(){
        // Clears Glide's in-memory image cache for the whole app, not just this grid; Glide
        // expects this call on the main thread.
        Glide.get(mContext).clearMemory();
    }

    public void notifyDataSetChanged(){
        // Redraws the items without refetching; does nothing before init.
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callback for the owner. showMediaCount receives the total item count, or 0 when there is
     * nothing to show, and showMessage is called on the popular-board path.
     */
    public interface MediaInfoListener {
        void showMediaCount(long size);

        void showMessage();
    }

    private String mSourceId;
    private int mSourceType;

    /**
     * The stored values travel as the source_id and source_type extras on clicks and go into the
     * 1002 log map. Call this before init so that the first request sees them.
     */
    public void setSourceData(String source_id, int source_type) {
        this.mSourceId = source_id;
        this.mSourceType = source_type;
    }
}
