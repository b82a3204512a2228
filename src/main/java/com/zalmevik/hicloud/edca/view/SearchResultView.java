/*
 * Shows search results as a focusable poster grid, with a loading or failed indicator over it.
 * Call init after the layout constructor: it stores the query and display settings, resets paging
 * state, makes a new adapter, wires the grid listeners and starts the first request. Requests run
 * only for data type 2009, in pages of COUNT_DATA_ROWS starting at mDateStartPosition, and the
 * callback fills mMediaList and the adapter. Selecting near the end of the loaded rows fetches the
 * next page, which is appended to mMediaList and handed to the adapter on the next down key.
 * Clicks open a topic or a detail player screen.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.specfic.TopicActivity;
import com.zalmevik.hicloud.edca.adapter.SearchResultAdapter;
import com.zalmevik.hicloud.edca.fragments.SearchKeyBoardFragment;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.ExceptionReportManager;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.GetResult;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.SearchDataCache;
import com.zalmevik.sdk.domain.SearchSort;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.DbManager;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.listeners.SearchResultListener;
import com.zalmevik.tvui.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Paging state (mDateStartPosition, mTotalData, isGetMoreData, hasMoreData, mMediaList) is written
 * by the request callback and read by the grid listeners, so both sides must keep it consistent.
 */
public class SearchResultView extends FrameLayout {
	private MediaInfoListener mMediaInfoListener;
    private SearchResultListener mCommonSearchListener;
	
	private Context mContext;
	
	/**
	 * Item view last enlarged; it is shrunk and restyled when the selection moves or the grid
	 * loses focus.
	 */
	private View lastSelectedView = null;
	private TextView selesctCurrentName;
	/**
	 * Title text view that is currently marqueeing; it is set back to normal colour with end
	 * ellipsis before another title takes over.
	 */
	private TextView mPreviousName;
	private int mPreviousPosition;
	/**
	 * Column count of the grid, set by init and used in every row calculation for selection,
	 * scrolling, paging and key handling.
	 */
	private int mColumnNum = 3;
	/**
	 * Request base URL; when it is null, downloadAppInfo only hides the loading layout and sends
	 * nothing.
	 */
	private String mHttp;
	/**
	 * Number of items held in mMediaList, updated after each append and used by the right and down
	 * key checks.
	 */
	private int mMediaCount = 0;
	private final static String TAG = "SearchResultView";
	private static final String LOG_REPORT_TAG="116";
	private static final String EXCEPTION_REPORT_TAG="017";
	/**
	 * Item count requested per page, and the step by which mDateStartPosition advances after each
	 * request is sent.
	 */
	private static final int COUNT_DATA_ROWS = 36;
	/**
	 * Total hits reported for the current query. It stays -1 until a first page or a cached entry
	 * is read, and it is the bound the paging checks compare against.
	 */
	private int mTotalData = -1;
	/**
	 * Only 2009 sends search requests; 2009 and 2001 also change left-key handling and the source
	 * recorded on click.
	 */
	private int mDataType;
	private LayoutInflater mInflater;
	
	private boolean isHotWordSearch;
	private String mSearchKey;

	private ArrayList<Integer> mCategoryIds = new ArrayList<Integer>();
	private String mCategoryId;
	private String mTitle;
	private int mTypeCode;
	/**
	 * Query parameters from init. keyCode is the search text, isFullKey is sent to the regular
	 * search, and the same map is reused for follow-up pages.
	 */
	private HashMap<String, String> mParams;
	private String mSearch_id;
	private SearchResultAdapter mAdapter;


	private DbManager mDbManager;
	/**
	 * Every item loaded for the current query across all pages; initLayout recreates it for each
	 * new query.
	 */
	private List<MediaInfo> mMediaList;
	private IHttpCallback mApiCallback;

	/**
	 * Offset of the next page to request; initLayout resets it to 0 and each sent request advances
	 * it by COUNT_DATA_ROWS.
	 */
	private int mDateStartPosition;
	/**
	 * True while the server has more results and no next-page request is pending; cleared just
	 * before the next page is fetched.
	 */
	private boolean isGetMoreData;
	private LinearLayout mProgressLayout;
	private SearchKeyBoardFragment mSearchKeyBoardFragment;
	/**
	 * Set when a later page has been appended to mMediaList but not yet given to the adapter; the
	 * down key pushes it and clears the flag.
	 */
	private boolean hasMoreData;
	/**
	 * Gate for needHoldKeyEvent: each finished selection sets it, and the first vertical key after
	 * that selection consumes it.
	 */
	private boolean isDoneItemSelected = true;
	public GridView mGridView;
	/**
	 * Whether the grid holds focus; the selection listener applies the marquee title only while
	 * this is true.
	 */
	private  boolean hasFocusFlag;
	private TextView mProgressText;
	private ProgressBar mProgressBar;
	private List<MediaInfo> mUserLocalMedia;
	
	/**
	 * Cached first pages per category for the current keyword; a match on mCategoryId replays that
	 * page instead of sending a request.
	 */
	private List<SearchDataCache> mSearchDataCache;

	/**
	 * Inflates search_gridview into this layout and looks up the grid and loading views; no data
	 * loads until init is called.
	 */
	public SearchResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.search_gridview, this);
		mGridView = (GridView) findViewById(R.id.base_gridview);
		// A negative horizontal spacing makes neighbouring cells overlap by 20 pixels.
		mGridView.setHorizontalSpacing(-20);
		mGridView.setVerticalSpacing(3);

		mDbManager = BaseApplication.mDbManager;
		mSearchKeyBoardFragment = SearchKeyBoardFragment.newInstance();
		// data loading layout
		mProgressLayout = (LinearLayout) findViewById(R.id.data_loading_layout);
		mProgressBar = (ProgressBar) findViewById(R.id.dataload_progress_bar);
		mProgressText = (TextView) findViewById(R.id.dataload_progress_text);
	}

	/**
	 * Stores the query and display settings and starts loading. params must hold a keyCode entry.
	 * Order matters here: initLayout creates the list and adapter, initAdapter attaches that
	 * adapter, and downloadAppInfo fills it. isUpdateTitle lets the first response update category
	 * titles, and isFirstValue is passed only to the hot-word request.
	 */
	public void init(HashMap<String,String> params,
			int columnNum, 
			int dataType, 
			String httpUrl, 
			int typeCode,
			String categoryId, 
			String title, 
			List<MediaInfo> localMedia,
			boolean isUpdateTitle,
			boolean isFirstValue
			){

		VodLog.i(TAG, "--init-----");
		mUserLocalMedia = localMedia;
		this.mParams = params;
		mColumnNum = columnNum;
		mDataType = dataType;
		mTypeCode = typeCode;
		mCategoryId = categoryId;
		mTitle = title;
		mHttp = httpUrl;
		// Published before initLayout runs, so initLayout compares the key against this same
		// value.
		BaseApplication.searchKey = mParams.get("keyCode");
		initLayout();
		initAdapter();
		downloadAppInfo(mParams, false, isUpdateTitle, isFirstValue);
		mGridView.setFocusable(false);
	}

	/**
	 * Loads one page of results. With ismore false it checks the cache, takes the total from the
	 * response, caches the page and shows it. With ismore true it only appends. When mHttp is null
	 * it just hides the loading layout, and data types other than 2009 do nothing.
	 */
	private void downloadAppInfo(final HashMap<String, String> params, final boolean ismore,final boolean isUpdateTitle, boolean isFirstValue) {
		if (mHttp == null) {
		    VodLog.i(TAG, "--mHttp---"+mHttp);
			mProgressLayout.setVisibility(View.GONE);
		} else {
			VodLog.i(TAG, "--downloadAppInfo---");
			Log.i(TAG, "--mDataType---"+mDataType);
			switch (mDataType) {
				case 2009:
					// A new callback is built for every request, so it captures this call's
					// ismore, isUpdateTitle and start time.
					mApiCallback = null;
				    // Taken just before the request is sent, so the first timing reported in
				    // onSuccess measures the network round trip.
				    long startSearchTime = SystemClock.elapsedRealtime();
					if (mApiCallback == null) {
					    Log.i(TAG, "--mApiCallback == null---");
						mApiCallback = new IHttpCallback<GetResult>() {
							@Override
							public void onSuccess(GetResult response) {
							    Log.i(TAG, "searchTime : " + String.valueOf(SystemClock.elapsedRealtime()) + " 搜索数据用时：  " + String.valueOf(SystemClock.elapsedRealtime() - startSearchTime));
							    HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                .processLogReport(LOG_REPORT_TAG, "041", "HttpConnectionOfSearch"
                                , String.valueOf(SystemClock.elapsedRealtime() - startSearchTime), "");
							    
							    // A second timer that covers only handling the response here; it
							    // is reported as InitDataAfterSearch.
							    long startTime = SystemClock.elapsedRealtime();
								if (response != null) {
									response.getSearch_id();
									// Keywords shorter than three characters are not uploaded to
									// the keyword log.
									if (params.get("keyCode").length() >= 3 && response.getMedias() != null) {
										Uploadlog.uploadSearchKeywords(getContext(), params.get("keyCode"), mCategoryId, response.getMedias().length);
									}
									List<SearchSort> searchSorts = new ArrayList<SearchSort>();
									searchSorts = response.getResort();
									// setCommonSearchListener must have been called before a
									// response with sort data arrives on a title-updating load.
									// Page loads pass false, so titles are not rebuilt for them.
									if (searchSorts != null && isUpdateTitle) {
										mCommonSearchListener.updateSearchTitle(searchSorts);
									}
									VodLog.i(TAG, "--downloadAppInfo-getResult-response--search_key=="+mSearch_id+"--response.getTotal()=="+response.getTotal());
									if (response.GetMedias() != null) {
										List<MediaInfo> dataList = Arrays.asList(response.GetMedias());
										if (!ismore) {
										    mTotalData = response.getTotal();
											VodLog.i(TAG, "--downloadAppInfo--getResult--response-2222222222-totalData="+mTotalData);
											// The page is stored under the current category so a
											// later first load of that category can skip the
											// request. It is added only when a cache list exists.
											SearchDataCache cacheData = new SearchDataCache();
											cacheData.setMediaList(dataList);
											cacheData.setCategoryId(mCategoryId);
											cacheData.setTotalData(mTotalData);
											if (mSearchDataCache != null) {
												mSearchDataCache.add(cacheData);
											}
											if (mMediaInfoListener != null) {
												mMediaInfoListener.showMediaCount(mTotalData);
											}
											// A total of zero hides the loading layout without
											// filling the grid; the listener has already been told
											// the count.
											if (mTotalData > 0) {
											    showMediaInfos(dataList, true);
											} else {
											    mProgressLayout.setVisibility(View.GONE);
											}
										} else {
											// Later pages are only appended to mMediaList; the
											// adapter gets them on the next down key.
											showMoreMediaInfos(dataList, true);
										}
									} else {
										// A response without a media array is shown as an empty
										// result: the spinner is hidden, the no-data text is set
										// and the count reported is 0.
										VodLog.i(TAG, "--downloadAppInfo-getResult--response--搜索结果  data is null--");
										mProgressBar.setVisibility(View.GONE);
										mProgressText.setText(R.string.data_load_null);
										if (mMediaInfoListener != null) {
		                                    mMediaInfoListener.showMediaCount(0);
		                                }
									}
								}else{
									VodLog.i(TAG, "--downloadAppInfo-getResult--response==null--");
									// A null response gets the same display as a network failure:
									// the no-network image replaces the spinner, sized from
									// dimen_600 and dimen_400.
									mProgressBar.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.ic_nonetwork));
									ViewGroup.LayoutParams lp = mProgressBar.getLayoutParams();
									lp.width = (int) mContext.getResources().getDimension(R.dimen.dimen_600);
									lp.height = (int) mContext.getResources().getDimension(R.dimen.dimen_400);
									
									mProgressBar.setLayoutParams(lp);
									mProgressText.setText(R.string.data_load_failed);
									if (mMediaInfoListener != null) {
		                                mMediaInfoListener.showMediaCount(0);
		                            }
								}
								Log.i(TAG, "loadSearchDataTime : " + String.valueOf(SystemClock.elapsedRealtime())
								    + " 加载搜索数据用时：  "
                                    + String.valueOf(SystemClock.elapsedRealtime() - startTime)); 
								HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                    .processLogReport(LOG_REPORT_TAG, "042", "InitDataAfterSearch"
                                    , String.valueOf(SystemClock.elapsedRealtime() - startTime), ""); 
								
							}

							@Override
							public void onFailed(NetworkError error) {
								// Shows the failure state and reports the error to both report
								// services. The exception manager report is sent only when a media
								// listener is set.
								VodLog.e(TAG, "--downloadAppInfo-getResult--onErrorResponse--搜索结果--error==" + error.toString());
								mProgressBar.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.ic_nonetwork));
								ViewGroup.LayoutParams lp = mProgressBar.getLayoutParams();
								lp.width = (int) mContext.getResources().getDimension(R.dimen.dimen_600);
								lp.height = (int) mContext.getResources().getDimension(R.dimen.dimen_400);
								
								mProgressBar.setLayoutParams(lp);
								mProgressText.setText(R.string.data_load_failed);
								if (mMediaInfoListener != null) {
								    mMediaInfoListener.showMediaCount(0);
							        ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "001", "Search", "GetDataFailed", error.toString(), error.getMessage());
	                            }
							    HiSDKLogReport.getInstance(BaseApplication.getInstace()).
	                            exceptionLogReport(EXCEPTION_REPORT_TAG, "001",
                                    "Search", "GetDataFailed", error.toString(), error.getMessage());
							}
						};
					}
					// Only first pages use the cache. Entries are scanned in insertion order and
					// the first whose category id matches is replayed without a request.
					// mTotalData is assigned from every non-null entry scanned, so on a miss it
					// holds the last such entry's total.
					if (!ismore && mSearchDataCache != null && mSearchDataCache.size() > 0) {
						for (int i = 0; i < mSearchDataCache.size(); i++) {
							if (mSearchDataCache.get(i) != null) {
								SearchDataCache cacheData = mSearchDataCache.get(i);
								mTotalData = cacheData.getTotalData();
								VodLog.i(TAG, "--downloadAppInfo--getResult--mCategoryId="+mCategoryId+"--searchData=="+cacheData+"--mTotalData=="+mTotalData+"--getCategoryId=="+cacheData.getCategoryId()+"--getMediaList=="+cacheData.getMediaList().size());
								// A null mCategoryId never matches, so such searches always go to
								// the network.
								if (mCategoryId != null 
										&& mCategoryId.equals(cacheData.getCategoryId())) {
									List<MediaInfo> infos = cacheData.getMediaList();
									if (mMediaInfoListener != null) {
										mMediaInfoListener.showMediaCount(mTotalData);
									}
									if (mTotalData > 0) {
										showMediaInfos(infos, true);
									} else {
										mProgressLayout.setVisibility(View.GONE);
									}
									// cached result found, no request needed
									return;
								}
							}
						}
					}
					VodLog.i(TAG, "--downloadAppInfo--getResult--response-11111111-");
					// Each network request gets a new search id, made from the current wall-clock
					// milliseconds.
					mSearch_id = "" + System.currentTimeMillis();
					VodLog.i(TAG, "--downloadAppInfo-getResult--response--params.get(keyCode)=="+params.get("keyCode")+"--search_id=="+mSearch_id);
					VodLog.i(TAG, "--downloadAppInfo--"+",isHotWordSearch=");
					// A key with any character in the blocks isContainChinese checks goes to the
					// hot-word endpoint; all other keys go to the regular result endpoint.
					isHotWordSearch = isContainChinese(params.get("keyCode"));
					VodLog.i(TAG, "--downloadAppInfo--"+",isHotWordSearch="+isHotWordSearch);
					Log.v(TAG, "--downloadAppInfo--"+",sSearchKeyFigureId="+BaseApplication.sSearchKeyFigureId);
					Log.v(TAG,"--mDateStartPosition--"+mDateStartPosition);
					mSearchDataCache = null;
					if(isHotWordSearch){
						EduHttpDnsUtils.getInstance().getHotResult("2",
								params.get("keyCode"), "" + mDateStartPosition,
								"" + COUNT_DATA_ROWS,
								mCategoryId, 
								mSearch_id, 
								mHttp,
								BaseApplication.sSearchKeyFigureId, 
								String.valueOf(BaseApplication.getInstace().getUserId()),
								mApiCallback,
								isFirstValue);
					}else{
						// The regular search sends the isFullKey parameter and the device id,
						// where the hot-word search sends a fixed "2" and the key figure id.
						EduHttpDnsUtils.getInstance().getResult(params.get("isFullKey"),
								params.get("keyCode"), "" + mDateStartPosition,
								"" + COUNT_DATA_ROWS,
								mCategoryId, 
								mSearch_id, 
								mHttp, 
								BaseApplication.decviceID, 
								String.valueOf(BaseApplication.getInstace().getUserId()),
								mApiCallback);
					}
					// The offset advances as soon as the request is sent, before its result
					// arrives, so successive pages start at 0, 36, 72 and so on.
					mDateStartPosition += COUNT_DATA_ROWS;
					break;
				default:
					break;
			}
		}

	}
	/**
	 * 判断输入的字符串是否含有中文
	 */
	private boolean isContainChinese(String key){
		// Stops at the first character whose Unicode block is CJK ideographs, CJK symbols, general
		// punctuation or half/full-width forms. For example "math" gives false, "数学" gives true,
		// and a single full-width letter also gives true.
		boolean isContainChinese = false;

		char[] ch = key.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			char c = ch[i];
			Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
			if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
					|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
					|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
					|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
					|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS){
				isContainChinese = true;
				break;
			}

		}
		return isContainChinese;
	}
	/**
	 * Appends a later page to mMediaList without touching the adapter and sets hasMoreData so the
	 * next down key hands over the longer list. The paging check uses the adapter count, which
	 * does not yet include this page.
	 */
	private void showMoreMediaInfos(final List<MediaInfo> mediaList,
			final boolean isNeedPaging) {
		VodLog.i(TAG, "--more---mediaList--"+mediaList.size()+"--mMediaList--"+mMediaList.size());
		if (mediaList != null && mediaList.size() != 0) {
			Log.i(TAG, "--more---mediaList--"+mediaList.size());
			mMediaList.addAll(mediaList);
			mMediaCount = mMediaList.size();
			hasMoreData = true;
		}
		if (isNeedPaging) {
			if(mAdapter.getCount() < mTotalData){
                isGetMoreData = true;
            }
		}
	}	
	
	/**
	 * Appends a first page, gives the whole list to the adapter, and re-enables paging while the
	 * adapter holds fewer items than the server total. For example, a total of 100 with 36 shown
	 * sets isGetMoreData. If nothing is loaded, the failure image and text are shown rather than
	 * the no-data text.
	 */
	private void showMediaInfos(final List<MediaInfo> mediaList,
			final boolean isNeedPaging) {
		if (mediaList != null && mediaList.size() != 0) {
			VodLog.i(TAG, "--showMediaInfos-----mediaList--"+mediaList.size()+"--mMediaList--"+mMediaList.size());
			mMediaList.addAll(mediaList);
			mMediaCount = mMediaList.size();
			mAdapter.setDataInfo(mMediaList);
		}
		
		if (isNeedPaging) {
			if (mAdapter.getCount() < mTotalData) {
				isGetMoreData = true;
			}
		}
		VodLog.i(TAG, "--showMediaInfos-----mediaList--"+isGetMoreData);
		if (mMediaCount != 0) {
			mProgressLayout.setVisibility(View.GONE);
		} else {
			mProgressBar.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.ic_nonetwork));
			ViewGroup.LayoutParams lp = mProgressBar.getLayoutParams();
			lp.width = (int) mContext.getResources().getDimension(R.dimen.dimen_600);
			lp.height = (int) mContext.getResources().getDimension(R.dimen.dimen_400);
			
			mProgressBar.setLayoutParams(lp);
			mProgressText.setText(R.string.data_load_failed);
		}
	}


	/**
	 * Attaches the adapter built in initLayout and installs the selection, focus, click and key
	 * listeners, which together handle highlighting, scrolling, paging and launching.
	 */
	private void initAdapter() {
		VodLog.i(TAG, "--initAdapter-----");
		mGridView.setNumColumns(mColumnNum);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                Log.d(TAG, "onItemSelected ===>:" + position);
                // Acts only while the grid has focus. It enlarges and highlights the new cell,
                // restores the previous one, scrolls, moves the marquee title and may fetch the
                // next page.
                if (mGridView.hasFocus()) {
                    Utils.setViewBigger(view);
                    if (view != null && view.findViewById(R.id.iv_poster_frame) != null) {
                        ((RelativeLayout) view.findViewById(R.id.iv_poster_frame)).setBackgroundResource(R.drawable.focus_back_new);
                    }
                    if (view != null && view.findViewById(R.id.tv_desp) != null) {
                        ((TextView) view.findViewById(R.id.tv_desp)).setTextColor(getResources().getColor(R.color.focus_text));
                    }
                    
                    if (lastSelectedView != null) {
                        Utils.setViewSmall(lastSelectedView);
                        if (lastSelectedView.findViewById(R.id.iv_poster_frame) != null) {
                            ((RelativeLayout) lastSelectedView.findViewById(R.id.iv_poster_frame)).setBackgroundResource(R.drawable.normal_back_new);
                        }
                        if (view != null && view.findViewById(R.id.tv_desp) != null) {
                            ((TextView) view.findViewById(R.id.tv_desp)).setTextColor(getResources().getColor(R.color.normal));
                        }
                    }
                    // Selecting in the second row scrolls back to the top. Any other row scrolls
                    // so that its first item sits dimen_300 from the top. With 3 columns, position
                    // 4 is in row 1 and scrolls to 0; position 7 scrolls to item 6.
                    if (position / mColumnNum == 1) {
                        mGridView.smoothScrollToPositionFromTop(0, getResources().getDimensionPixelOffset(R.dimen.dimen_20));
                    } else {
                        if (view != null) {
                            mGridView.smoothScrollToPositionFromTop(position - position % mColumnNum, getResources().getDimensionPixelOffset(R.dimen.dimen_300));
                        } else {
                            Log.i(TAG, "view==null");
                        }
                    }
                   
                    
                    // Recorded so the next selection or a focus loss can shrink this cell back.
                    lastSelectedView = view;
                    mPreviousPosition = position;
                    // Marks the selection as finished, so needHoldKeyEvent lets the next vertical
                    // key through.
                    isDoneItemSelected = true;
                    
                    // The title that was marqueeing goes back to normal colour and end ellipsis
                    // before the new one is styled.
                    if (mPreviousName != null) {
                        mPreviousName.setTextColor(mContext.getResources().getColor(R.color.normal));
                        mPreviousName.setSingleLine(true);
                        mPreviousName.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    if (view != null) {
                        selesctCurrentName = (TextView) view.findViewById(R.id.tv_desp);
                    }
                    VodLog.i(TAG, "initAdapter--setOnItemSelectedListener--currentView=="+selesctCurrentName+"--mPreviousView=="+mPreviousName);
                    // The marquee style is applied only while the grid holds focus; otherwise the
                    // new title keeps its plain style.
                    if (hasFocusFlag && selesctCurrentName != null) {
                        selesctCurrentName.setTextColor(mContext.getResources().getColor(R.color.focus_text));
                        selesctCurrentName.setSingleLine(true);
                        selesctCurrentName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        selesctCurrentName.setMarqueeRepeatLimit(-1);
                        mPreviousName = selesctCurrentName;
                    }
                    
                  //读取更多数据时,需计算行数,更多数据是跟第二方未显示行有关,根据该行来计算
                    int currentRows = position / mGridView.getNumColumns();
                    // Example: 36 items in 3 columns make 12 rows, so selecting any of positions
                    // 30 to 32 (row 10) requests the next page.
                    int countRows = (mAdapter.getCount()) / mGridView.getNumColumns();
                    //判断当前已加载数据还未读完时就取读取数据
                    if (isGetMoreData && mAdapter.getCount() < mTotalData) {
                        if (currentRows == countRows - 2)
                        {
                            VodLog.i(TAG, "----setOnItemSelectedListener--download data--position=" + position);
                            // Cleared before the request, so other selections in that row do not
                            // send duplicate page requests; the shown page sets it again if more
                            // remain.
                            isGetMoreData = false;
                            downloadAppInfo(mParams, true, false,false);       
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
		// On gaining focus, styles the current selection as focused and remembers it. On losing
		// focus, restores the normal styles of the last cell and its title.
		mGridView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    hasFocusFlag = true;
                    if (mGridView.getSelectedView() != null) {
                        // Remembered so the shrink on focus loss targets the cell that was
                        // enlarged here.
                        lastSelectedView = mGridView.getSelectedView();
                        TextView  currentName = (TextView) mGridView.getSelectedView().findViewById(R.id.tv_desp);
                        if (currentName != null) {
                            currentName.setTextColor(mContext.getResources().getColor(R.color.focus_text));
                            currentName.setSingleLine(true);
                            currentName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            currentName.setMarqueeRepeatLimit(-1);
                            mPreviousName = currentName;
                        }
                        Utils.setViewBigger(mGridView.getSelectedView());
                        if (mGridView.getSelectedView().findViewById(R.id.iv_poster_frame) != null) {
                            ((RelativeLayout) mGridView.getSelectedView().findViewById(R.id.iv_poster_frame)).setBackgroundResource(R.drawable.focus_back_new);
                        }
                        if (mGridView.getSelectedView().findViewById(R.id.tv_desp) != null) {
                            ((TextView) mGridView.getSelectedView().findViewById(R.id.tv_desp)).setTextColor(getResources().getColor(R.color.focus_text));
                        }
                    }
                } else {
                    hasFocusFlag = false;
                    if (mPreviousName != null) {
                        mPreviousName.setTextColor(mContext.getResources().getColor(R.color.normal));
                        mPreviousName.setSingleLine(true);
                        mPreviousName.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    
                    if (lastSelectedView != null) {
                        Utils.setViewSmall(lastSelectedView);
                        if (lastSelectedView.findViewById(R.id.iv_poster_frame) != null) {
                            ((RelativeLayout) lastSelectedView.findViewById(R.id.iv_poster_frame)).setBackgroundResource(R.drawable.normal_back_new);
                        }
                        if (lastSelectedView.findViewById(R.id.tv_desp) != null) {
                            ((TextView) lastSelectedView.findViewById(R.id.tv_desp)).setTextColor(getResources().getColor(R.color.color_e6ffffff));
                        }
                        
                      
                       
                    }
                    // The title is set to the raw dimen_28 pixel size.
                    if (view != null && view.findViewById(R.id.tv_desp) != null) {
                        ((TextView) view.findViewById(R.id.tv_desp)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.dimen_28));
                    }
                   
                }
                VodLog.i(TAG, "initAdapter--setOnFocusChangeListener--isFocus=="+isFocus+"--hasFocusFlag=="+hasFocusFlag);
            }
        });
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                
                // Positions without media are ignored. Otherwise it records the title in search
                // history, uploads a browse log, and opens TopicActivity for type 1008 or
                // DetailPlayActivity for any other type, passing the search key and position as
                // the source.
                int pos = position;
                
                String searchKey = "";
                if (mParams != null && mParams.containsKey("keyCode")) {
                	searchKey = mParams.get("keyCode");
                }
                if (mAdapter.getMediaInfo(pos) != null) {
                    Log.v(TAG, " searchKeyWord   " + BaseApplication.searchKey);
                    mCommonSearchListener.updateHistory(mAdapter.getMediaInfo(pos).getTitle());
                    Uploadlog.uploadListBrowse(mContext, 1002, BaseApplication.mCurrentNavigationId,
                            1001, mCategoryId, "7002",  mAdapter.getMediaInfo(pos).getId(), "" + pos);
                    switch (mAdapter.getMediaInfo(pos).getTypeCode()) {
                            case 1008:
                                // The topic screen starts in a new task and clears activities
                                // above an existing instance.
                                final Intent intent = new Intent(mContext, TopicActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("typeCode", 1008);
                                intent.putExtra("id", mAdapter.getMediaInfo(pos).getId());
                                intent.putExtra("source_id", searchKey);
                                intent.putExtra("source_type", 2009);
                                intent.putExtra("source_detail", "" + pos);
                                mContext.startActivity(intent);
                                break;
                            default:
                                // The vendor defaults to "0", only the first vendor id is used,
                                // and a null or empty first id also falls back to "0". The value
                                // must be numeric, because Long.valueOf throws on other text.
                                String vendorStr = "0";
                                String mediaId = null;
                                String[] vendorId = null;
                                if (mAdapter.getMediaInfo(pos) != null) {
                                    mediaId = mAdapter.getMediaInfo(pos).getId();
                                    vendorId = mAdapter.getMediaInfo(pos).getVender_id();
                                }

                                if (vendorId != null) {
                                    if(vendorId.length > 0) {
                                        vendorStr = vendorId[0];
                                    }
                                    if (vendorStr == null || vendorStr.isEmpty()) {
                                        vendorStr = "0";
                                    }
                                }
                                final Intent intent1 = new Intent(mContext, DetailPlayActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent1.putExtra("vendor", Long.valueOf(vendorStr));
                                intent1.putExtra("mediaId", mediaId);
                                intent1.putExtra("typeCode", mTypeCode);
                                intent1.putExtra("categoryId", mCategoryId);
                                intent1.putExtra("title", mTitle);
                                intent1.putExtra("original", "2");
                                intent1.putExtra("srceventcode", "202000");
                                intent1.putExtra("source_id", searchKey);
                                intent1.putExtra("source_type", 2009);
                                intent1.putExtra("source_detail", "" + pos);
                                
                                // Search data types 2001 and 2009 record the source as "2009" with
                                // the key and position, for example "math,4". Other types record
                                // "1001" with the category id, unless the current source type is
                                // "7001", which is kept.
                                switch (mDataType) {
                                    case 2001:
                                    case 2009:
                                        BaseApplication.mResourceType = "2009";
                                        BaseApplication.mResourceMsg = (BaseApplication.searchKey == null ? "" : BaseApplication.searchKey) + ","
                                                                                                    + pos;
                                        break;
                                    default:
                                        if (!StringUtils.equalsIgnoreCase(BaseApplication.mResourceType, "7001")) {
                                            BaseApplication.mResourceType = "1001";
                                            BaseApplication.mResourceMsg = mCategoryId + "," + pos;
                                        }
                                        break;
                                }
                                Log.i(TAG, "*******position=" + pos + "--venderId=" + vendorStr+ "--mediaId=" + mediaId);
                                mContext.startActivity(intent1);
                                break;
                    }
                }
                
            }
        });
		mGridView.setOnKeyListener(new OnKeyListener() {
            
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles key-down events only. Returning true consumes the key so the grid does
                // not move; returning false leaves the key to the grid or its parents.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int currentPosition = mGridView.getSelectedItemPosition();
                    Log.i(TAG, "currentPosition="+currentPosition);
                    switch(keyCode){
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // From the top row the up key is left unhandled, so focus can leave
                            // the grid upward.
                            if (currentPosition < mColumnNum) {
                                return false;
                            }
                            // Up and down are consumed until the previous move's selection
                            // callback has run, so each vertical move finishes before the next one
                            // starts.
                            if (needHoldKeyEvent()) {
                                return true;
                            }
                            
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                          //当焦点落在可能需要读更多数据的最后一行,不在进行下焦点,下读取后续数据
                            if (hasMoreData) {
                                mAdapter.setDataInfo(mMediaList);
                                hasMoreData = false;
                            }
                           
                            Log.i(TAG, "mMediaCount "+mMediaCount+" mColumnNum "+mColumnNum);
                            if ((currentPosition - mColumnNum) / mColumnNum == mMediaCount / mColumnNum) {
                                mGridView.getChildAt(currentPosition - mGridView.getFirstVisiblePosition()).startAnimation(
                                        Utils.getVerticalShakeAnimation(mContext));
                                return true;
                            }
                            Log.d(TAG, "onKey ===>:" + mAdapter.getCount() + ":::::" + currentPosition);
                            // The key is consumed when no item sits directly below. Example with
                            // 10 items in 3 columns: position 7 needs 3 + 7 < 10 and is blocked,
                            // while position 6 can move to 9.
                            if (mAdapter.getCount() <= (mColumnNum + currentPosition) || needHoldKeyEvent())
                            {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // For search data types, left is always passed on unhandled.
                            if (mDataType == 2009 || 2001 == mDataType) {
                                return  false; 
                            }
                            if (currentPosition == 0) {
                                return false;
                            }
                            // For other types, left from a first-column cell wraps to the last
                            // cell of the previous row.
                            if ((currentPosition % mColumnNum) == 0) {
                                mGridView.setSelection(currentPosition - 1);
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right shakes the cell and is consumed at column index 2, which is
                            // the last column with the default three columns, or on the last
                            // loaded item.
                            if (currentPosition % mColumnNum == 2 || currentPosition + 1 == mMediaCount) {
                                mGridView.getChildAt(currentPosition - mGridView.getFirstVisiblePosition()).startAnimation(
                                            Utils.getShakeAnimation(mContext));
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
               
                return false;
            }
            
        });
	}
	
	
	/**
	 * Returns false once per finished selection and clears the gate; every later call returns true
	 * until onItemSelected sets isDoneItemSelected again.
	 */
	private boolean needHoldKeyEvent() {
	    Log.d(TAG, "needHoldKeyEvent ===>isDoneItemSelected" + isDoneItemSelected);
	    if (isDoneItemSelected) {
            isDoneItemSelected = false;
            return false;
        } else {
            return true;
        }
	}
    
    public void setCommonSearchListener(SearchResultListener listener){
    	mCommonSearchListener = listener;
    }

	
	/**
	 * Looks up GridView's declared setSelectionInt by reflection and calls it on the grid with -1,
	 * so no item is selected. Reflection failures are only logged.
	 */
	private void setGridViewNoSelected() {
		VodLog.i(TAG, " --- setGridViewNoSelected methods ");
		try {
			Class c = Class.forName("android.widget.GridView");
			Method[] flds = c.getDeclaredMethods();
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
	 * Key-throttling state: the time of the last key-down, the gap to the one before it, and the
	 * gaps added up since the last key that was let through.
	 */
	private long mTimeLast;
    private long mTimeDelay;
    private long mTimeSpace;
    private static final long TIME_SPEED = 120;
	/**
	 * Drops fast key-downs: while each gap is at most TIME_SPEED ms and the running sum has not
	 * passed it, events are swallowed. With repeats every 50 ms, the downs at 50, 100 and 150 ms
	 * are dropped (sum 150), and the one at 200 ms passes and resets the sum. Other key actions
	 * always pass.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            final long timeCurr = SystemClock.elapsedRealtime();
            mTimeDelay = timeCurr - mTimeLast;
            mTimeLast = timeCurr;
            if (mTimeSpace <= TIME_SPEED && mTimeDelay <= TIME_SPEED) {
                mTimeSpace += mTimeDelay;
                return true;
            }
            mTimeSpace = 0;
            Log.i(TAG, "dispatchKeyEvent ACTION_DOWN now ");
        }
        return super.dispatchKeyEvent(event);
    }
	
	
	
	/**
	 * Resets paging, selection and list state for a new query, creates a new adapter and shows the
	 * loading indicator. For data type 2009, match highlighting is on when params exist, and a new
	 * cache list is created only when the key differs from BaseApplication.searchKey.
	 */
	private void initLayout() {
		VodLog.i(TAG, "--initLayout-----");
		mDateStartPosition = 0;
		mMediaCount = 0;
		isGetMoreData = false;
		mSearch_id = null;
		hasFocusFlag = false;
		mMediaList = new ArrayList<MediaInfo>();

		mAdapter = new SearchResultAdapter(mContext);

		mProgressLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressText.setVisibility(View.VISIBLE);
        mProgressText.setText(R.string.data_loading);
		if (mDataType == 2009) {
			if (mParams != null) {
				String keycode = mParams.get("keyCode");
				VodLog.i(TAG, "--initLayout--keycode=="+keycode+"--mSearchKey=="+mSearchKey+"BaseApplication.searchKey="+BaseApplication.searchKey);
				if (keycode != null) {
					if (!keycode.equals(BaseApplication.searchKey)) {
						mSearchDataCache = new ArrayList<SearchDataCache>();
					}
				}
				mAdapter.searchHighLight(true);
			} else {
				mAdapter.searchHighLight(false);
			}
		}
				
	}
	
	/**
	 * Redraws the items and asks the adapter to refresh collect and history state; does nothing
	 * before init.
	 */
	public void refreshGridView() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
			mAdapter.refreshCollectAndHistory();
		}
	}
	
	public void showFirstFocus() {
	    VodLog.i(TAG, "-7-xyz---showFirstFocus--");
   	    // Posts the focus request 10 ms later on the static handler, and focuses the grid only if
   	    // it has child views laid out by then.
   	    mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mGridView.getChildCount() > 0) {
					mGridView.requestFocus();
					mGridView.setSelection(0);
				}
			}
		}, 10);
	}
	
	public void showSelectedFocus(final int position) {
	    Log.d(TAG, "showSelectedFocus ===>position:" + position);
   	        // Focuses the grid and selects the given position at once; nothing happens if the grid
   	        // has no child views yet.
   	        if (mGridView.getChildCount() > 0) {
                mGridView.requestFocus();
                mGridView.setSelection(position);
            }
	}
	
	public void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Shared by all instances. The no-argument constructor ties it to the looper of the thread
	 * that initializes this class.
	 */
	private static Handler mHandler = new Handler() {
    };
    public void onDestroy(){
    	
    }
	public void setMediaInfoListener(MediaInfoListener listener){
		mMediaInfoListener = listener;
	}
	/**
	 * Receives result counts: the server total for a first page or cached entry, and 0 for empty
	 * or failed loads. This view never calls showMessage.
	 */
	public interface MediaInfoListener{
		public void showMessage();
		public void showMediaCount(long totalCount);
	}
}
