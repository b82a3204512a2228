/*
 * Shows a D-pad driven category page: a sliding side list of main-filter values next to a grid of
 * media items that a search service returns 36 at a time. onCreate reads type code, ids, title and
 * source fields from the Intent, resolves the request URL and calls downloadData. downloadData
 * splits the "filters" extra into one main filter and other filters, then either opens the side
 * pane or loads the grid at once. A side-list selection is debounced through downloadDataHandler
 * into downloadDataAfterFilter, which rebuilds the query suffix typeText, resets paging and calls
 * downloadAppData. Responses go to showMediaInfos for a first page or showMoreMediaInfos for a
 * later one, and dispatchKeyEvent moves focus between list, grid and search button and shows
 * appended pages.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.Dialog;
import android.content.Intent;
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
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.adapter.CategoryGridAdapter;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.ExceptionReportManager;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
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
 * 应用栏目和分类分类列表
 */
public class CategoryActivity extends BaseActivity {
	private static final String TAG = "CategoryActivity";
	/**
	 * Page size for every search request. Each successful non-empty response advances
	 * mDateStartPosition by this amount, so offsets run 0, 36, 72 and so on.
	 */
	private static final int COUNT_DATA_ROWS_70 = 3 * 12;
	/**
	 * 日志上报的Stage号
	 */
	private static final String LOG_REPORT_TAG = "124";

	/**
	 * 异常上报的Stage号
	 */
	private static final String EXCEPTION_REPORT_TAG = "025";

	/**
	 * Matched in onActivityResult, where the returned "FILTERS" extra replaces otherFilters and
	 * reloads the grid.
	 */
	private static final int REQUEST_CODE_FILTERS = 2000;
	private CategoryActivity mActivity;
	private HisenseGridView itemsGv;
	private TextView emptyTv;
	private TextView categoryNameTv;
	private ListView categoryNameLv;
	private ImageView arrowIv;
	/**
	 * The first cell whose is_main is "1". Its values feed the side list through CategoryAdapter.
	 * When it is null, the left-key branch that opens the side pane never runs.
	 */
	private FilterCell mainFilter;
	/**
	 * Secondary filters. A selected position of 0 means "all", and N > 0 picks values[N - 1].
	 * Selecting a side-list entry resets every one of them to 0.
	 */
	private ArrayList<FilterCell> otherFilters = new ArrayList<FilterCell>();
	private ImageView firstRunIv;
	private CategoryGridAdapter adapter;
	private SlidingPaneLayout slidngPanel;
	private ImageView gridBgIv;
	private TextView categoryCountTv;
	/**
	 * Guard that lets the grid's selection listener request the next page only once. It is cleared
	 * before the request and set again only when a rebuilt or refreshed adapter still holds fewer
	 * items than mTotalData.
	 */
	private boolean isGetMoreData;

	/**
	 * Human-readable filter summary such as "Name:value%%Name:value". It is rebuilt on every
	 * filter change and reported through Uploadlog and BaseApplication.mResourceMsg.
	 */
	private StringBuffer filterConditons;

	/**
	 * Lets onResume skip the adapter refresh on the first resume, which follows onCreate, and
	 * refresh only when the user comes back to this screen.
	 */
	private boolean mIsFirst = true;
	private int mTypeCode;
	private String mHttp;
	/**
	 * Query suffix of "&field=urlencodedValue" pairs passed to the search call. It stays null
	 * until downloadDataAfterFilter first sets it.
	 */
	private String typeText;
	private String mCategoryTitle;
	private String mTypeId;
	private String mClassId;
	private Dialog loadingDialog;
	private List<MediaInfo> mMediaList;
	private ArrayList<FilterCell> mFilterCell;
	private ImageButton mSearchBtn;
	private LinearLayout ll_header_filter_container;
	/**
	 * Grid cell whose name text was last recolored as selected, so the next selection or pane
	 * change can restore or reapply its color.
	 */
	private View lastSelectedGridItemView;
	/**
	 * Set when a later page has been appended to mMediaList but the adapter has not yet been
	 * notified. A right or down key on the focused grid notifies the adapter and clears it.
	 */
	private boolean hasMoreData;
	private View headerRl;
	/**
	 * Grid selection saved when the up key moves focus to the search button, and restored by the
	 * down key.
	 */
	private int positionBeforeSearch;
	/**
	 * 该资源位来源
	 */
	private String mSourceId;
	private int mSourceType;
	private String mSourceDetail;

	/**
	 * mTotalData is the total count from the first page of the current query. mDateStartPosition
	 * is the offset of the next page to request; it is reset to 0 only in downloadDataAfterFilter.
	 */
	private int mTotalData, mDateStartPosition;

	/**
	 * 上报时间
	 */
	private long mCreateTime;
	private long mBeginHttpTime;
	private long mFinishHttpTime;

	private FrameLayout mSearchIbOuterFl;

	/**
	 * Debounces side-list selections. Each selection removes any pending message 1000 and posts a
	 * new one 400 ms later, so scrolling quickly through entries issues one request for the entry
	 * the user stops on.
	 */
	private Handler downloadDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000) {
				downloadDataAfterFilter();
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Start point for the timing figures that downloadAppData reports under stage "001".
		mCreateTime = SystemClock.elapsedRealtime();
		mActivity = this;
		setContentView(R.layout.activity_category);

		firstRunIv = (ImageView) findViewById(R.id.iv_first_run);
		if (isFirstLoad()) {
			firstRunIv.setVisibility(View.VISIBLE);
		} else {
			firstRunIv.setVisibility(View.GONE);
		}
		slidngPanel = (SlidingPaneLayout) findViewById(R.id.slidepanel);
		gridBgIv = (ImageView) findViewById(R.id.iv_grid_bg);
		arrowIv = (ImageView) findViewById(R.id.iv_arrow);
		arrowIv.setImageResource(R.drawable.arrow_right_small);

		categoryNameLv = (ListView) findViewById(R.id.lv_categorys);
		categoryNameLv.setHorizontalScrollBarEnabled(false);
		categoryNameLv.setVerticalScrollBarEnabled(false);
		// Empty header and footer rows, each one list item high, let the first and last real
		// entries scroll to the middle of the screen. They also shift adapter positions by one,
		// which downloadDataAfterFilter accounts for.
		View categoryHeaderView = new View(this);
		View categoryFooterView = new View(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelOffset(
						R.dimen.category_list_item_height));
		categoryHeaderView.setLayoutParams(params);
		categoryFooterView.setLayoutParams(params);
		categoryNameLv.addHeaderView(categoryHeaderView, null, false);
		categoryNameLv.addFooterView(categoryFooterView, null, false);
		headerRl = LayoutInflater.from(this).inflate(
				R.layout.activity_category_header, null);
		mSearchIbOuterFl = (FrameLayout) headerRl.findViewById(R.id.search_fl);
		mSearchBtn = (ImageButton) headerRl.findViewById(R.id.ib_search);
		mSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GetInItDataUtil.targetSearchActivity(mActivity, 2001, 0);
			}
		});
		ll_header_filter_container = (LinearLayout) headerRl
				.findViewById(R.id.ll_header_filter_container);
		categoryNameTv = (TextView) headerRl
				.findViewById(R.id.tv_category_name);
		categoryCountTv = (TextView) headerRl
				.findViewById(R.id.tv_category_count);
		itemsGv = (HisenseGridView) findViewById(R.id.hgv_items);
		// The header row holds the title, count and search button. Click and focus code treats it
		// as taking getHeaderViewCount() * getNumColumns() grid positions before the first media
		// item.
		itemsGv.addHeaderView(headerRl, null, false);
		Utils.getScreenSize(this);
		categoryNameLv.setSelector(R.drawable.category_list_selector);
		categoryNameLv.setDivider(getResources().getDrawable(
				R.drawable.transparent));
		categoryNameLv.setDividerHeight(getResources()
				.getDimensionPixelOffset(R.dimen.category_list_divider_height));
		categoryNameLv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A new main-filter value resets every secondary filter to "all", so the debounced
				// load uses only the new main value.
				if (otherFilters != null) {
					for (int i = 0; i < otherFilters.size(); i++) {
						otherFilters.get(i).setSelectedPosition(0);
					}
				}
				// 将类型列表的选中项滚动到屏幕中间
				if (categoryNameLv.getSelectedView() != null) {
					Rect r = new Rect();
					categoryNameLv.getSelectedView().getGlobalVisibleRect(r);
					// Scrolls by the distance between the selected row's center and the screen's
					// center. For example, a row spanning 650 to 750 on a 1080-pixel screen has
					// center 700 against 540, so the list scrolls by 160 over 250 ms.
					if (((r.top + r.bottom) / 2) != (Utils.SCREEN_HEIGHT / 2)) {
						categoryNameLv.smoothScrollBy(((r.top + r.bottom) / 2)
								- (Utils.SCREEN_HEIGHT / 2),
								250);
					}
				}

				downloadDataHandler.removeMessages(1000);
				downloadDataHandler.sendEmptyMessageDelayed(1000,
						400L);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		itemsGv.setHorizontalSpacing(getResources().getDimensionPixelOffset(
				R.dimen.category_grid_horizontal_spacing));
		itemsGv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Row index of the selected item, with header rows excluded. With 6 columns and
				// one header row, position 14 gives 14 / 6 - 1 = 1.
				int row = position / itemsGv.getNumColumns()
						- itemsGv.getHeaderViewCount();
				// Restores the name color of the previously selected cell, then sets the
				// selected-state color on the new cell.
				if (lastSelectedGridItemView != null
						&& lastSelectedGridItemView
								.findViewById(R.id.tv_item_name) != null) {
					((TextView) lastSelectedGridItemView
							.findViewById(R.id.tv_item_name))
							.setTextColor(Color.parseColor("#81FFFFFF"));
				}
				lastSelectedGridItemView = view;
				if (lastSelectedGridItemView != null
						&& lastSelectedGridItemView
								.findViewById(R.id.tv_item_name) != null) {
					((TextView) lastSelectedGridItemView
							.findViewById(R.id.tv_item_name))
							.setTextColor(Color.parseColor("#DAFFFFFF"));
				}
				// Prefetches when the selection reaches the second-to-last full row. With 36 items
				// in 6 columns, totalRow is 6, so selecting an item in row 4 requests the next
				// page if fewer than mTotalData are loaded.
				int totalRow = adapter.getCount() / itemsGv.getNumColumns();
				if (isGetMoreData
						&& adapter.getCount() < mTotalData
						&& row == (totalRow - 2)) {
					// Cleared before the request so that further moves within the same row do not
					// send duplicate page requests.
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Converts the grid position into an index into the media list by removing the
				// header row's positions. With 6 columns and one header row, position 8 maps to
				// media index 2, and positions 0 to 5 are negative and only logged.
				int realPosition = position
						- itemsGv.getHeaderViewCount()
						* itemsGv.getNumColumns();
				if (realPosition < 0) {
					VodLog.e("clicked header.");
				} else {
					Uploadlog.uploadListBrowse(
							mActivity,
							1002,
							BaseApplication.mCurrentNavigationId,
							1001, mClassId, "7002",
							adapter.getMediaList().get(realPosition).getId(),
							realPosition + "");

					String mediaId = null;
					String[] venderIdList = null;
					// The first vendor id is used when present. A null or empty first entry falls
					// back to "0", which Long.valueOf below also needs in order to parse.
					String venderId = "0";
					if (adapter.getMediaList().get(realPosition) != null) {
						mediaId = adapter.getMediaList().get(realPosition)
								.getId();
						venderIdList = adapter.getMediaList().get(realPosition)
								.getVender_id();
						if (venderIdList != null) {
							if (venderIdList.length > 0) {
								venderId = venderIdList[0];
							}
							if (venderId == null || venderId.isEmpty()) {
								venderId = "0"; // 如果没取到，不写缺省，填0
							}
						}
					}
					Intent intent = new Intent(mActivity,
							DetailPlayActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("vendor", Long.valueOf(venderId));
					intent.putExtra("mediaId", mediaId);
					intent.putExtra("typeCode",
							mTypeCode);
					intent.putExtra("categoryId", mClassId);
					intent.putExtra("title", mCategoryTitle);
					intent.putExtra("source_id", mClassId);
					intent.putExtra("source_type",
							1001);
					intent.putExtra("source_detail", realPosition
							+ "");

					// A resource type of "7001", which downloadDataAfterFilter sets after a filter
					// change, is kept. Any other value is replaced with "1001" and the category id
					// plus the clicked index.
					if (!StringUtils.equalsIgnoreCase(
							BaseApplication.mResourceType,
							"7001")) {

						BaseApplication.mResourceType = "1001";
						BaseApplication.mResourceMsg = mClassId + ","
								+ realPosition;

					}

					Log.i(TAG, "*******position=" + position + "--venderId="
							+ venderId + "--mediaId=" + mediaId);
					startActivity(intent);
				}
			}
		});

		emptyTv = (TextView) findViewById(R.id.tv_empty);

		mSourceId = getIntent().getStringExtra("source_id");
		mSourceType = getIntent().getIntExtra("source_type", 0);
		mSourceDetail = getIntent().getStringExtra("source_detail");

		mCategoryTitle = getIntent().getStringExtra("title");
		categoryNameTv.setText(mCategoryTitle);

		// getExtras() is dereferenced directly, so this screen expects to be started with an
		// extras bundle.
		mTypeCode = getIntent().getExtras().getInt(
				"typeCode", 0);
		mTypeId = getIntent().getStringExtra("actionParams");
		mClassId = getIntent().getStringExtra("mediaId") != null ? getIntent()
				.getStringExtra("mediaId") : "";

		Log.i(TAG, "--typeCode==" + mTypeCode + "--mTypeId==" + mTypeId);

		mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, mTypeCode);
		Log.i(TAG, "http" + mHttp);
		// An empty URL for the given type code falls back to type 1001. BaseApplication.typeCode
		// then records the code actually used.
		if (TextUtils.isEmpty(mHttp)) {
			mTypeCode = 1001;
			mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, mTypeCode);
		}
		BaseApplication.typeCode = mTypeCode;
		HashMap<String, String> rankMap = new HashMap<String, String>();
		rankMap.put("typeId", mTypeId);
		loadingDialog = new Dialog(mActivity, R.style.fullscreen_loading_dialog);
		loadingDialog.setContentView(R.layout.category_loading_dialog);

		// The loading dialog must exist before this call, because downloadAppData shows it for a
		// first-page load.
		downloadData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mIsFirst && adapter != null) {
			VodLog.i(TAG, "come back and refresh");
			adapter.notifyDataSetChanged();
		}
		mIsFirst = false;
	}

	@Override
	public void onBackPressed() {
		// While the first load is still in progress and nothing is listed, back dismisses the
		// dialog and closes the screen. Otherwise the default back handling applies.
		if(loadingDialog.isShowing() && (mMediaList == null || mMediaList.size() == 0)){
			loadingDialog.dismiss();
			this.finish();
		} else {
			super.onBackPressed();
		}
	
	}

	/**
	 * Only the path without a main filter requests data directly. With a main filter the pane
	 * opens and the first load comes from the side list's selection through downloadDataHandler.
	 */
	private void downloadData() {
		mFilterCell = (ArrayList<FilterCell>) getIntent().getSerializableExtra(
				"filters");
		int length;
		VodLog.i(TAG, "mFilterCell=" + mFilterCell);
		if (mFilterCell == null) {
			slidngPanel.closePane();
			moveHeaderFilter(false);
			arrowIv.setVisibility(View.GONE);
			downloadAppData(false);
		} else {

			length = mFilterCell.size();
			mainFilter = null;
			otherFilters.clear();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					FilterCell cell = mFilterCell.get(i);
					System.out.println("mFilterCell " + cell.getField_name()
							+ " " + cell.getName() + " " + cell.getIs_main());
					// Only the first main cell is used. Any later cell marked as main is treated
					// as a secondary filter.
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
	 * isMore false means a fresh query: show the blocking dialog and replace the grid with the
	 * result. isMore true appends the next page silently. The request uses mDateStartPosition as
	 * offset and typeText as extra parameters.
	 */
	private void downloadAppData(boolean isMore) {
		if (!isFinishing()) {
			if (!isMore) {
				loadingDialog.show();
				emptyTv.setVisibility(View.GONE);
			}

			/*
			 * 统计影视分类总用时
			 */
			mBeginHttpTime = SystemClock.elapsedRealtime();
			Log.i(TAG,
					"mBeginHttpTime : "
							+ String.valueOf(mBeginHttpTime)
							+ " 从进入页面到开始网络请求用时： "
							+ String.valueOf(mBeginHttpTime - mCreateTime));
			LogReportManager.LogReport(LOG_REPORT_TAG, "001",
					"GetReadyToStartConnection",
					String.valueOf(mBeginHttpTime - mCreateTime));

			Map<String, String> logMap = EduHttpDnsUtils
					.getInstance()
					.setLogMap(mSourceId, mSourceType, mSourceDetail, mClassId,
							1001, "");
			EduHttpDnsUtils.getInstance().search(mHttp, mTypeId,
					mDateStartPosition+"", COUNT_DATA_ROWS_70+"",typeText,
					logMap, new IHttpCallback<SearchResult>() {
						@Override
						public void onSuccess(SearchResult response) {
							mFinishHttpTime = SystemClock.elapsedRealtime();
							Log.i(TAG,
									"mFinishHttpTime : "
											+ String.valueOf(mFinishHttpTime)
											+ " 网络请求用时：  "
											+ String.valueOf(mFinishHttpTime
													- mBeginHttpTime));
							LogReportManager.LogReport(
									LOG_REPORT_TAG,
									"002",
									"HttpConnection",
									String.valueOf(mFinishHttpTime
											- mBeginHttpTime));
							// Checked after the timing report so a response that arrives while the
							// screen is closing touches no views.
							if (isFinishing()) {
								return;
							}
							loadingDialog.dismiss();

							if (response != null
									&& response.getMedias() != null
									&& response.getMedias().length != 0) {
								mSearchIbOuterFl.setVisibility(View.VISIBLE);
								List<MediaInfo> mediaList = Arrays
										.asList(response.getMedias());
								// Only a first page updates mTotalData and rebuilds the adapter.
								// Later pages are appended by showMoreMediaInfos, and the offset
								// advances by a full page in both cases.
								if (!isMore) {
									mTotalData = response.getTotal();
									Log.d(TAG, "==========="+mTotalData);
									showMediaInfos(mediaList);
								} else {
									showMoreMediaInfos(mediaList, true);
								}
								mDateStartPosition += COUNT_DATA_ROWS_70;
							} else if (response == null
									|| response.getMedias() == null
									|| response.getMedias().length == 0) {
								VodLog.d(TAG,
										"category/api/search  response is null or medias size is 0, and is getmore:"
												+ isMore);
								// An empty later page is ignored. An empty first page clears the
								// grid, blanks the count, hides the search button and shows the
								// invalid-data message.
								if (!isMore) {
									showMediaInfos(null);
									categoryCountTv.setText("");
									mSearchIbOuterFl
											.setVisibility(View.INVISIBLE);
									showErrorView(getString(R.string.data_invalid));
								}
							}

							long loadDataTime = SystemClock.elapsedRealtime();
							Log.i(TAG,
									"loadDataTime : "
											+ String.valueOf(loadDataTime)
											+ " 加载数据用时：  "
											+ String.valueOf(loadDataTime
													- mFinishHttpTime));
							LogReportManager.LogReport(LOG_REPORT_TAG, "003",
									"InitDataAfterConnection",
									String.valueOf(loadDataTime
											- mFinishHttpTime));
						}

						@Override
						public void onFailed(NetworkError error) {
							// Copies the request's log fields and adds action type, exception code
							// and the error class name before uploading the failure.
							Map<String, String> errorMap = new HashMap<String, String>();
							errorMap.putAll(logMap);
							errorMap.put("ActionType", "0");
							errorMap.put("ExceptionCode", String.valueOf(1001));
							errorMap.put(
									"ExceptionMsg",
									error == null ? "" : error.getClass()
											.getSimpleName());

							EduHttpDnsUtils.getInstance().upLoadErrorInfo(
									CategoryActivity.this, errorMap, true, null);

							VodLog.e(
									TAG,
									"downloadAppInfo--影视分类--onErrorResponse--error=="
											+ String.valueOf(error));
							loadingDialog.dismiss();

							// A failed first page clears the grid and count. A failed later page
							// keeps the loaded items, and the error text is shown in both cases.
							if (!isMore) {
								mSearchIbOuterFl
										.setVisibility(View.INVISIBLE);
								showMediaInfos(null);
								categoryCountTv.setText("");
							}
							showErrorView(getString(R.string.load_failed));

							ExceptionReportManager.ExceptionReport(
									EXCEPTION_REPORT_TAG, "001",
									"ClassCategory", "GetDataFailed",
									String.valueOf(error),
									error == null ? null : error.getMessage());
						}
					});
		}
	}

	/**
	 * Appends a later page to mMediaList and marks it pending. The grid is refreshed on the next
	 * right or down key. The firstIn argument is not read.
	 */
	protected void showMoreMediaInfos(List<MediaInfo> mediaList,
			boolean firstIn) {
		if (mediaList != null && mediaList.size() > 0) {
			mMediaList.addAll(mediaList);
			hasMoreData = true;
		} else {
			hasMoreData = false;
		}

	}

	/**
	 * Rebuilds the grid from a first page. When the grid already held items it shows a transition:
	 * a snapshot of the old grid fades out while the new grid slides up from the bottom edge.
	 */
	protected void showMediaInfos(List<MediaInfo> mediaList) {

		if (mediaList != null && mediaList.size() > 0) {
			// The animation applies only when replacing existing items. The initial load and an
			// empty result set the adapter directly.
			boolean needAnim = adapter != null && adapter.getCount() > 0;
			emptyTv.setVisibility(View.GONE);
			mMediaList = new ArrayList<MediaInfo>();
			mMediaList.addAll(mediaList);
			adapter = new CategoryGridAdapter(mMediaList);
			adapter.setIsTopicPaid(getIntent().getIntExtra("isTopicPaid", 0));
			itemsGv.setScaleable(!slidngPanel.isOpen());
			if (needAnim && Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				gridBgIv.setImageDrawable(getResources().getDrawable(
						R.drawable.transparent));
				itemsGv.destroyDrawingCache();
				itemsGv.buildDrawingCache();
				// The drawing cache is rebuilt just before the copy, so the snapshot shows the
				// grid as it was before the new adapter is set.
				gridBgIv.setImageBitmap(itemsGv.getDrawingCache());

				ViewCompat.setY(itemsGv, 0.99f * Utils.SCREEN_HEIGHT);
				ViewCompat.animate(itemsGv)
						.translationY(0.0f)
						.setDuration(500L)
						.setListener(new ViewPropertyAnimatorListener() {
							@Override
							public void onAnimationStart(View arg0) {
								// The new adapter and count are applied when the slide begins, 300
								// ms after the start delay, so the old content stays visible
								// behind the snapshot until then.
								itemsGv.setAdapter(adapter);
								categoryCountTv.setText(getResources()
										.getString(R.string.item_count,
												mTotalData));
							}

							@Override
							public void onAnimationEnd(View arg0) {

							}

							@Override
							public void onAnimationCancel(View arg0) {

							}

						}).setStartDelay(300L).start();
				ViewCompat.setAlpha(gridBgIv, 0.9f);
				ViewCompat.animate(gridBgIv).alpha(0.0f).setDuration(350L)
						.start();
			} else {
				itemsGv.setAdapter(adapter);
				categoryCountTv.setText(getResources().getString(
						R.string.item_count, mTotalData));
			}
			// Re-arms prefetching only when the total reported by the server exceeds what this
			// page delivered.
			if (adapter.getCount() < mTotalData) {
				isGetMoreData = true;
			}
			// With the pane closed the grid takes focus on its first media cell, which comes after
			// the header row's positions. With the pane open the grid gives up focus to the side
			// list, unless the first-run overlay is still showing.
			if (!slidngPanel.isOpen()) {
				itemsGv.setScaleable(true);
				itemsGv.setFocusable(true);
				itemsGv.setSelection(itemsGv.getHeaderViewCount()
						* itemsGv.getNumColumns());

				itemsGv.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							itemsGv.onFocusChanged(true, View.FOCUS_BACKWARD, null);
						}

					}
				}, 150L);
			} else {
				itemsGv.setFocusable(false);
				itemsGv.setScaleable(false);
				categoryNameLv.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							itemsGv.clearFocus();
							if (firstRunIv.getVisibility() == View.GONE) {
								categoryNameLv.requestFocus();
							}
						}

					}
				}, 150L);
			}
		} else {
			// Empty or null input still installs a fresh empty adapter, so results from the
			// previous query do not stay on screen.
			mMediaList = new ArrayList<MediaInfo>();
			adapter = new CategoryGridAdapter(mMediaList);
			adapter.setIsTopicPaid(getIntent().getIntExtra("isTopicPaid", 0));
			itemsGv.setScaleable(slidngPanel.isOpen() ? false : true);
			itemsGv.setAdapter(adapter);
		}
	}

	/**
	 * When the network is unavailable, the no-connection message replaces the one passed in.
	 */
	private void showErrorView(String errorString) {
		if (AndroidUtils.isNetworkAvailable(getApplicationContext())) {
			showErrorViewWithStr(errorString);
		} else {
			showErrorViewWithStr(getString(R.string.net_no_connect));
		}
	}

	private void showErrorViewWithStr(String errorString) {
		emptyTv.setVisibility(View.VISIBLE);
		emptyTv.setText(errorString);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_FILTERS:
				// The returned list replaces otherFilters by reference, and its selected positions
				// drive the next downloadDataAfterFilter.
				otherFilters = (ArrayList<FilterCell>) data.getExtras()
						.getSerializable("FILTERS");
				downloadDataAfterFilter();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Builds the query from the current selections, updates the title, reports the filter summary
	 * and reloads from offset 0.
	 */
	private void downloadDataAfterFilter() {
		filterConditons = new StringBuffer();
		typeText = "";
		StringBuffer sbuf = new StringBuffer(mCategoryTitle);
		// Side-list position 0 is the spacer header and position 1 is "all", so values start at
		// position 2. Position 3 selects values[1], where [0] is the display text and [1] the
		// query value.
		int position = categoryNameLv.getSelectedItemPosition();
		if (position > 1) {
			String textUTF8 = "";
			try {
				textUTF8 = URLEncoder.encode(mainFilter.getValues()[position
						- 2][1], "utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// For a main filter with field "area" and query value "x", typeText becomes "&area=x".
			// The title gains the display text, separated by two spaces.
			typeText = typeText + "&" + mainFilter.getField_name() + "="
					+ textUTF8;
			filterConditons.append(mainFilter.getName()).append(":")
					.append(mainFilter.getValues()[position - 2][1]);

			sbuf.append("  ").append(
					mainFilter.getValues()[position - 2][0]);

		}

		String filter = null;
		String textUTF8;
		// Secondary filters add their display text to the title whenever one is selected. They add
		// to typeText and the summary only when the chosen value's query string is non-empty.
		for (int i = 0; i < otherFilters.size(); i++) {
			FilterCell cell = otherFilters.get(i);
			int selectedPosition = cell.getSelectedPosition();
			if (selectedPosition > 0) {
				sbuf.append("  ").append(
						cell.getValues()[selectedPosition - 1][0]);
				// 记录非“所有”之外的筛选条件
				if (!TextUtils.isEmpty(cell.getValues()[selectedPosition - 1][1])) {
					textUTF8 = "";
					try {
						textUTF8 = URLEncoder.encode(cell.getValues()[selectedPosition - 1][1], "utf8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					typeText = typeText + "&" + cell.getField_name() + "="
							+ textUTF8;

					// Entries after the first are prefixed with "%%", so the summary reads
					// "A:a%%B:b".
					if(filterConditons.length() == 0){
						filterConditons.append(cell.getName()).append(":")
								.append(cell.getValues()[selectedPosition - 1][1]);
					}else{
						filterConditons.append("%%").append(cell.getName()).append(":")
								.append(cell.getValues()[selectedPosition - 1][1]);
					}

				}
			}
		}

		categoryNameTv.setText(sbuf.toString());
		filter = filterConditons.toString();

		if (filter.startsWith("%%")) {
			filter = StringUtils.removeStart(filter, "%%");
		}

		BaseApplication.mResourceType = "7001";
		BaseApplication.mResourceMsg = mClassId + ","
				+ filter;
		Uploadlog.uploadFilterConditions(mActivity, filter, mTypeCode,
				mClassId);

		VodLog.i(TAG, "--createSpinnerView---listView.setOnItemClickListener---typeText--" + typeText);

		Log.d(TAG, "=============typeText:" + typeText);
		Log.d(TAG, "=============filter:" + filter);

		// Paging restarts for the new query. isGetMoreData stays false until showMediaInfos finds
		// that more items exist.
		mDateStartPosition = 0;
		isGetMoreData = false;
		downloadAppData(false);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are handled here. Up events and any unmatched key go to the default
		// dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// While the first-run overlay is visible it consumes every key. Enter or D-pad center
			// dismisses it.
			if (firstRunIv.getVisibility() == View.VISIBLE) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
					firstRunClicked(firstRunIv);
				}

				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (firstRunIv.getVisibility() == View.VISIBLE) {
					return true;
				}
				// Right from the side list closes the pane, slides the header back and hands focus
				// to the grid after 50 ms. It selects at least the first media cell so focus never
				// lands in the header row.
				if (slidngPanel.isOpen()) {
					itemsGv.setFocusable(true);
					slidngPanel.closePane();
					moveHeaderFilter(false);
					arrowIv.setImageResource(R.drawable.arrow_left_small);
					itemsGv.setScaleable(true);
					if (lastSelectedGridItemView != null
							&& lastSelectedGridItemView
									.findViewById(R.id.tv_item_name) != null) {
						((TextView) lastSelectedGridItemView
								.findViewById(R.id.tv_item_name))
								.setTextColor(Color.parseColor("#DAFFFFFF"));
					}
					itemsGv.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!isFinishing()) {
								itemsGv.requestFocus();
								itemsGv.setSelection(itemsGv
										.getSelectedItemPosition() < (itemsGv
										.getHeaderViewCount() * itemsGv
										.getNumColumns()) ? itemsGv
										.getHeaderViewCount()
										* itemsGv.getNumColumns() : itemsGv
										.getSelectedItemPosition());
							}

						}
					}, 50L);
					return true;
				}// 右移
				if (mSearchBtn.hasFocus()) {
					return true;
				}
				// At the last column, moves the selection to the next item so the right key
				// continues onto the next row. With 6 columns, position 11 moves to 12, unless it
				// is the last item.
				int selectedPosition = itemsGv.getSelectedItemPosition();
				if ((selectedPosition + 1) % itemsGv.getNumColumns() == 0
						&& selectedPosition < itemsGv.getCount() - 1) {
					itemsGv.setSelection(selectedPosition + 1);
				}
				// Shows a page that showMoreMediaInfos appended and re-arms prefetching if the
				// total is still not reached.
				if (itemsGv.hasFocus() && hasMoreData) {
					adapter.notifyDataSetChanged();
					if (adapter.getCount() < mTotalData) {
						isGetMoreData = true;
					}
					hasMoreData = false;
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
					&& !slidngPanel.isOpen() && mainFilter != null) {
				if (firstRunIv.getVisibility() == View.VISIBLE) {
					return true;
				}
				if (mSearchBtn.hasFocus()) {
					return true;
				}
				// 左移
				int selectedPosition = itemsGv.getSelectedItemPosition();
				// Left opens the side pane only from the grid's first column or from an empty
				// grid. Other left presses fall through to normal grid navigation.
				if (itemsGv.getCount() == 0
						|| selectedPosition % itemsGv.getNumColumns() == 0) {
					slidngPanel.openPane();
					moveHeaderFilter(true);
					if (lastSelectedGridItemView != null
							&& lastSelectedGridItemView
									.findViewById(R.id.tv_item_name) != null) {
						((TextView) lastSelectedGridItemView
								.findViewById(R.id.tv_item_name))
								.setTextColor(Color.parseColor("#81FFFFFF"));
					}
					arrowIv.setImageResource(R.drawable.arrow_right_small);
					categoryNameLv.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!isFinishing()) {
								categoryNameLv.requestFocus();
							}

						}
					}, 50L);
					itemsGv.setFocusable(false);
					itemsGv.setScaleable(false);
					return true;
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				// Down from the search button returns focus to the grid at the position saved when
				// the up key left it.
				if (mSearchBtn.hasFocus()) {
					mSearchBtn.clearFocus();
					itemsGv.setFocusable(true);
					itemsGv.setFocusableInTouchMode(true);
					itemsGv.requestFocus();
					itemsGv.setSelection(positionBeforeSearch);
					return true;
				} else if (itemsGv.hasFocus() && hasMoreData) {
					// 下移
					adapter.notifyDataSetChanged();
					if (adapter.getCount() < mTotalData) {
						isGetMoreData = true;
					}
					hasMoreData = false;
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				// Up from the first media row, with the pane closed, makes the grid unfocusable
				// and moves focus to the search button. The down branch above makes the grid
				// focusable again.
				int row = itemsGv.getSelectedItemPosition()
						/ itemsGv.getNumColumns() - itemsGv.getHeaderViewCount();
				// 上移
				if (row == 0 && !slidngPanel.isOpen()) {
					itemsGv.setFocusable(false);
					itemsGv.setFocusableInTouchMode(false);
					mSearchBtn.requestFocus();
					positionBeforeSearch = itemsGv.getSelectedItemPosition();
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private boolean isFirstLoad() {
		return false;
	}

	/**
	 * Fades the first-run overlay over 150 ms, then hides it. Key dispatch and the side-list focus
	 * step test for GONE, so keys stay blocked until the fade ends.
	 */
	public void firstRunClicked(View view) {

		ViewCompat.animate(firstRunIv).alpha(0.0f).setDuration(150L)
				.setListener(new ViewPropertyAnimatorListener() {
					@Override
					public void onAnimationStart(View arg0) {
					}

					@Override
					public void onAnimationEnd(View arg0) {
						firstRunIv.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationCancel(View arg0) {
					}
				}).start();

	}

	/**
	 * Supplies the side list from the main filter. Position 0 is a fixed "all" entry and position
	 * N shows values[N - 1][0], so getCount is the value count plus one.
	 */
	class CategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mainFilter == null ? 0 : mainFilter.getValues().length + 1;
		}

		@Override
		public Object getItem(int position) {
			return mainFilter == null ? null : mainFilter.getValues()[position
					- 1];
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
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelOffset(
							R.dimen.category_list_item_height));
			tv.setLayoutParams(params);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(R.color.color_e6ffffff));
			tv.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelOffset(
							R.dimen.filter_list_item_textsize));
			// Position 0 has no backing value and shows the "all" string. Every other row shows
			// the display text at index 0 of its value pair.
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
	 * Slides the header filter bar left by the custom_dp_300px dimension while the pane is open
	 * and back to 0 when closed, over 400 ms, keeping it aligned with the visible grid.
	 */
	private void moveHeaderFilter(boolean isPanelOpen) {
		if (ll_header_filter_container != null) {
			ViewCompat
					.animate(ll_header_filter_container)
					.translationX(
							isPanelOpen ? getResources()
									.getDimensionPixelOffset(
											R.dimen.custom_dp_300px)
									* -1 : 0.0f)
					.setInterpolator(new DecelerateInterpolator())
					.setDuration(400L).start();
		}

	}
}
