/*
 * Shows one topic's list of media items on a focus-driven screen and sends each click to a
 * matching next screen. onCreate reads the topic id and source extras and looks up a base address
 * for code 2005. initData then fetches the topic detail; its success callback stores it in
 * mTopicDetail, builds ItemAdapter, and lets initRecyclerView size and orient the list before the
 * adapter is attached. When an item gains focus it updates mSelectedPos and the shared header
 * (rating, title, summary), and a click picks the target activity from the item's type code. Load
 * timings and failures go to the report helpers, and onResume rebinds items when the paid list has
 * been refreshed elsewhere.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.specfic.TopicActivity;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.LogReportManager;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.recyclerview.HorRecyclerView;
import com.zalmevik.hicloud.edca.view.recyclerview.SpecficTopicHorLayoutManager;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.TopicDetail;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.utils.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SpecficTopicActivity extends BaseActivity {

	/**
	 * Also used as the tag for cancelling network calls in onDestroy.
	 */
	private final String TAG = SpecficTopicActivity.class.getSimpleName();

	private ImageView mWordImage;

	private int mTypeCode;
	private String mMediaId;
	private String mSourceId;
	private int mSourceType;
	private String mSourceDetail;

	private Context mContext;

	private LinearLayout mProgressLayout;

	private ProgressBar mProgressBar;

	private TextView mProgressText;

	private HorRecyclerView mRvItems;

	ItemAdapter mItemAdapter;

	private TopicDetail mTopicDetail;

	private TextView mTopicNameTv;
	private TextView mTopicDespTv;

	private LinearLayout mTopicDespLl;
	/**
	 * Adapter position of the last focused item. It starts at 0, so the first bound item requests
	 * focus, and onFocusChange updates it.
	 */
	private int mSelectedPos;
	/**
	 * Copy of BaseApplication.paidListRefreshTime taken in onCreate. onResume compares against it
	 * to decide whether the paid marks need rebinding.
	 */
	private long refreshPaidTime;
	/**
	 * Base address returned for code 2005. When it is null, no request is made and the page only
	 * shows the empty-data text.
	 */
	private String mHttp;

	/**
	 * Report tag for the three load-timing entries, 001 to 003, sent from initData.
	 */
	private static final String LOG_REPORT_TAG = "113";
	private static final String EXCEPTION_REPORT_TAG = "014";
	/**
	 * Elapsed-realtime stamps used to report three intervals: create to request start, the request
	 * itself, and the time spent building the list after the response.
	 */
	private long mCreateTime;
	private long mBeginHttpTime;
	private long mFinishHttpTime;
	/**
	 * Set by initRecyclerView before the adapter is attached, and read by onCreateViewHolder for
	 * the first item's margins; defaults to true.
	 */
	private boolean horizontalMode = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCreateTime=SystemClock.elapsedRealtime();
		setContentView(R.layout.specfic_topic_preview);

		mContext = this;

		mProgressLayout = ((LinearLayout) findViewById(R.id.data_loading_layout));
		mProgressBar = ((ProgressBar) findViewById(R.id.dataload_progress_bar));
		mProgressText = ((TextView) findViewById(R.id.dataload_progress_text));

		// The loading layout is visible from the start, and showLoader hides it once data arrives.
		mProgressLayout.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);

		mWordImage = (ImageView) findViewById(R.id.word_fram);
		mTopicDespLl = (LinearLayout) findViewById(R.id.ll_topic_desp);
		// Stays hidden until initRecyclerView decides whether the topic uses the description
		// panel.
		mTopicDespLl.setVisibility(View.GONE);
		mTopicDespTv = (TextView) findViewById(R.id.tv_topic_desp);

		mTopicNameTv = (TextView) findViewById(R.id.tv_topic_name);

		refreshPaidTime = BaseApplication.paidListRefreshTime;
		mSelectedPos = 0;
		mRvItems = (HorRecyclerView) findViewById(R.id.rv_topic_items);
		mRvItems.setChildrenDrawingOrderEnabled(true);
		mRvItems.setHasFixedSize(true);

		mTypeCode = getIntent().getIntExtra("typeCode", 0);
		// classId falls back to an empty string, so the request id and the source_id passed to
		// later screens are never null.
		mMediaId = getIntent().getStringExtra("classId") != null ? getIntent()
				.getStringExtra("classId") : "";

		mSourceId = getIntent().getStringExtra("source_id");
		mSourceType = getIntent().getIntExtra("source_type", 0);
		mSourceDetail = getIntent().getStringExtra("source_detail");

		Log.i(TAG, "typeCode" + mTypeCode);
		mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext,
				2005);
		if (null != mHttp) {
			Log.i(TAG, "http" + mHttp);
			initData();
		} else {
			showLoader(false, getString(R.string.data_load_null));
		}
	}

	/**
	 * Shows the loading text, reports the setup delay, and requests the topic detail for mMediaId;
	 * the callback runs the rest of the setup. logMap is built once here and reused by the failure
	 * path.
	 */
	private void initData() {
		showLoader(true, getString(R.string.data_loading));
		mBeginHttpTime=SystemClock.elapsedRealtime();
		Log.i(TAG, "mBeginHttpTime : "+String.valueOf(mBeginHttpTime)+" 从进入页面到开始网络请求用时： "+String.valueOf(mBeginHttpTime-mCreateTime));
		LogReportManager.LogReport(LOG_REPORT_TAG,"001","GetReadyToStartConnection",String.valueOf(mBeginHttpTime-mCreateTime));
		final Map<String, String> logMap = EduHttpDnsUtils.getInstance().
				setLogMap(mSourceId,
						mSourceType, mSourceDetail, mMediaId, 2005,"");
		EduHttpDnsUtils.getInstance().getTopicDetails(mMediaId, mHttp, logMap, new IHttpCallback<TopicDetail>() {

			@Override
			public void onSuccess(TopicDetail result) {
				mFinishHttpTime=SystemClock.elapsedRealtime();
				Log.i(TAG, "mFinishHttpTime : "+String.valueOf(mFinishHttpTime)+" 网络请求用时：  "+String.valueOf(mFinishHttpTime-mBeginHttpTime));
				LogReportManager.LogReport(LOG_REPORT_TAG,"002","HttpConnection",String.valueOf(mFinishHttpTime-mBeginHttpTime));
				if (null != result) {
					// Skips the background image when the activity is finishing or no URL is
					// given.
					if (!isFinishing()
							&& !TextUtils.isEmpty(result.getBackground())) {
						BaseApplication.loadImage(
								SpecficTopicActivity.this,
								mWordImage,
								result.getBackground(),
								BaseApplication.sMainBg,
								BaseApplication.sMainBg);
					}
					showLoader(false, null);
					// mTopicDetail must be set before ItemAdapter is created, because
					// onCreateViewHolder reads its item width and height.
					mTopicDetail = result;

					MediaInfo[] mediaInfos = result.getMedias();
					if (mediaInfos != null && mediaInfos.length > 0) {
							mItemAdapter = new ItemAdapter(mediaInfos);
							// initRecyclerView runs before setAdapter so that the layout manager
							// and horizontalMode are ready when the first holders are created. It
							// also ends the touch block in dispatchTouchEvent.
							initRecyclerView();
							mRvItems.setAdapter(mItemAdapter);
					} else {
						showErrorView(getString(R.string.data_invalid));
					}

				} else {
					// Empty text hides the progress bar but keeps the loading layout visible for
					// the error message.
					showLoader(false, "");
					showErrorView(getString(R.string.data_invalid));
				}
				// Reported on both the valid and the invalid branch, measured from the end of the
				// network call.
				long loadDataTime=SystemClock.elapsedRealtime();
				Log.i(TAG, "loadDataTime : "+String.valueOf(loadDataTime)+" 加载数据用时：  "+String.valueOf(loadDataTime-mFinishHttpTime));
				LogReportManager.LogReport(LOG_REPORT_TAG,"003","InitDataAfterConnection",String.valueOf(loadDataTime-mFinishHttpTime));
			}

			@Override
			public void onFailed(NetworkError error) {
				VodLog.e("VolleyError result=" + error);
				showErrorView(getString(R.string.load_failed));
				// Copies logMap into a new map so the added exception fields do not change the
				// shared map.
				Map<String, String> mapTemp=new HashMap<String, String>();
				mapTemp.putAll(logMap);
				mapTemp.put("ActionType","0");
				mapTemp.put("ExceptionCode",String.valueOf(2005));
				// Only the error's class name is sent here; the full error text goes to the
				// exception report below.
				mapTemp.put("ExceptionMsg",(null==error)?"":error.getClass().getSimpleName());
				EduHttpDnsUtils.getInstance().upLoadErrorInfo(SpecficTopicActivity.this,mapTemp,true,null);
				HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG, "001","SpecficTopic","GetDataFailed",String.valueOf(error),(null==error)?null:error.getMessage());

			}
		});
	}

	/**
	 * Backs the list with a copy of the topic's MediaInfo array. A null array gives an empty list
	 * and zero items.
	 */
	class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

		private LinkedList<MediaInfo> mMediasList = new LinkedList<MediaInfo>();

		public ItemAdapter(MediaInfo[] mediasArr) {
			if (null != mediasArr) {
				mMediasList.addAll(Arrays.asList(mediasArr));
			}

		}

		/**
		 * The int argument is the view type, not the position. getItemViewType returns 0 only for
		 * position 0, so only the first item's holder gets the wider leading margin.
		 */
		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

			// Inflating with a null parent leaves the item without layout params, so the branch
			// below normally creates WRAP_CONTENT ones.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.specfic_detail_adapter_new, null);
			ItemViewHolder holder = new ItemViewHolder(view);

			holder.itemView.setFocusable(true);
			holder.itemView.setFocusableInTouchMode(true);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView
					.getLayoutParams();
			if (null == params) {
				params = new RecyclerView.LayoutParams(
						RecyclerView.LayoutParams.WRAP_CONTENT,
						RecyclerView.LayoutParams.WRAP_CONTENT);
			}
			holder.itemView.setLayoutParams(params);
			// Each gap gets +1 after truncation. For example, if custom_dp_344px resolved to 344
			// px, 344 * 0.075 = 25.8 truncates to 25, giving a vertical gap of 26.
			int space_horizontal = (int) holder.itemView.getContext()
					.getResources().getDimension(R.dimen.custom_dp_19px)+1;
			int space_vertical = (int) (holder.itemView.getContext()
					.getResources().getDimension(R.dimen.custom_dp_344px)
					* 0.075)+1;

			// For the first item, the start margin doubles in horizontal mode and the top margin
			// doubles in vertical mode, which insets the list on its leading edge.
			if (i == 0) {
				params.setMargins(horizontalMode ? space_horizontal * 2
						: space_horizontal, horizontalMode ? space_vertical
						: (2 * space_vertical), space_horizontal,
						space_vertical);
			} else {
				params.setMargins(space_horizontal, space_vertical,
						space_horizontal, space_vertical);
			}

			// A zero width or height from the server falls back to 217 x 327 design pixels before
			// screen scaling.
			int width = computePx(mTopicDetail.getWidth()==0?217:mTopicDetail.getWidth());
			int height = computePx(mTopicDetail.getHeight()==0?327:mTopicDetail.getHeight());


			RelativeLayout.LayoutParams paramsIcon = (RelativeLayout.LayoutParams) holder.mIcon
					.getLayoutParams();

			if (paramsIcon == null) {
				paramsIcon = new RelativeLayout.LayoutParams(width, height);
				holder.mIcon.setLayoutParams(paramsIcon);
			} else {
				paramsIcon.width = width;
				paramsIcon.height = height;
			}
			// The title text gets the icon's width, so long titles wrap under the image.
			RelativeLayout.LayoutParams deCribelayoutParams = (RelativeLayout.LayoutParams) holder.mDeccribe
					.getLayoutParams();
			if (deCribelayoutParams == null) {
				deCribelayoutParams = new RelativeLayout.LayoutParams(width,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.mDeccribe.setLayoutParams(deCribelayoutParams);
			} else {
				deCribelayoutParams.width = width;
			}

			return holder;
		}

		@Override
		public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
			if (i >= 0 && i < mMediasList.size()) {
				if (i == mSelectedPos) {
					itemViewHolder.itemView.requestFocus();
				}
				boolean focused = i == mSelectedPos;
				// The bound position is later sent as source_detail in the click intents.
				itemViewHolder.position = i;
				itemViewHolder.mDeccribe
						.setBackgroundColor(focused ? getResources().getColor(
								R.color.specfic_rv_item_txt_back_focused)
								: getResources()
										.getColor(
												R.color.specfic_rv_item_txt_back_normal));

				itemViewHolder.mDeccribe.setTextColor(focused ? getResources()
						.getColor(R.color.specfic_rv_item_txt_color_focused)
						: getResources().getColor(
								R.color.specfic_rv_item_txt_color_normal));

				MediaInfo mediaInfo = mMediasList.get(i);
				if (null != mediaInfo) {
					itemViewHolder.mDeccribe.setText(mediaInfo.getTitle());

					// INVISIBLE rather than GONE keeps the mark's space in the layout.
					if (RefreshPaidListUits.isPaid(mediaInfo)) {
						itemViewHolder.mMark.setVisibility(View.VISIBLE);
					} else {
						itemViewHolder.mMark.setVisibility(View.INVISIBLE);
					}
					BaseApplication.loadImage(SpecficTopicActivity.this,
							itemViewHolder.mIcon, mediaInfo.getImage_icon_url(),
							R.drawable.default_netwoeking,
							R.drawable.default_netwoeking);
					mediaInfo.setChange(false);
				}
			}
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? 0 : 1;
		}

		@Override
		public int getItemCount() {
			return mMediasList.size();
		}

		/**
		 * Returns null for an out-of-range index or a null entry.
		 */
		public String getMediaId(int i) {
			if (i >= 0 && i < mMediasList.size()) {
				MediaInfo mediaInfo = mMediasList.get(i);
				if (null != mediaInfo)
					return mediaInfo.getId();
			}
			return null;
		}

		/**
		 * Returns null when the position is out of range.
		 */
		public MediaInfo getMediaInfo(int position) {
			if (position >= 0 && position < mMediasList.size()) {
				return mMediasList.get(position);
			}
			return null;
		}
	}

	/**
	 * Each holder listens to its own item's focus and clicks. The listeners read and write the
	 * activity's mSelectedPos, mItemAdapter and mTopicDetail.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder implements
			View.OnFocusChangeListener, View.OnClickListener {

		ImageView mIcon;
		ImageView mMark;
		TextView mDeccribe;
		int position;

		public ItemViewHolder(View itemView) {
			super(itemView);

			mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
			mMark = (ImageView) itemView.findViewById(R.id.iv_mark_card);
			mDeccribe = (TextView) itemView.findViewById(R.id.tv_desp);

			itemView.setOnFocusChangeListener(this);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			mDeccribe
					.setBackgroundColor(hasFocus ? getResources().getColor(
							R.color.specfic_rv_item_txt_back_focused)
							: getResources().getColor(
									R.color.specfic_rv_item_txt_back_normal));

			mDeccribe
					.setTextColor(hasFocus ? getResources()
							.getColor(
									R.color.specfic_rv_item_txt_color_focused)
							: getResources().getColor(
									R.color.specfic_rv_item_txt_color_normal));

			// A focused item grows to 115% over 150 ms and shrinks back when focus leaves.
			ViewCompat.animate(v).scaleX(hasFocus ? 1.15f : 1.0f)
					.scaleY(hasFocus ? 1.15f : 1.0f)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.setDuration(150).start();
			VodLog.e(hasFocus + "  onFocusChange   " + getPosition());
			// Only gaining focus changes the selection; the header then shows the focused item's
			// rating, title and summary.
			if (hasFocus) {
				mSelectedPos = getPosition();
				Log.e(TAG, "==========mSelectedPos " + mSelectedPos);
				MediaInfo mediaInfo = mItemAdapter.getMediaInfo(mSelectedPos);
				if (null != mediaInfo) {
					showRates(mediaInfo.getRate());
					mTopicNameTv.setText(mediaInfo.getTitle());
					mTopicDespTv.setText("" + mediaInfo.getSummary());
				}
			}
		}

		@Override
		public void onClick(View v) {
			VodLog.e("onClick" + getPosition());
			int typeCode = mItemAdapter.getMediaInfo(getPosition())
					.getType_code();
			VodLog.e(TAG, "=========typeCode:" + typeCode);

			// When the topic's is_new is 0, this branch wins for every type code. The later
			// branches are only reached for topics whose is_new is not 0.
			if (typeCode == 1003 || typeCode == 1002
					|| (mTopicDetail.getIs_new()==0) || (typeCode == 0)) {
				Intent intent = new Intent(mContext, DetailPlayActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String mediaId = mItemAdapter.getMediaId(getPosition());
				intent.putExtra("mediaId", mediaId);
				intent.putExtra("typeCode", mTypeCode);
				intent.putExtra("categoryId", mMediaId);
				intent.putExtra("title",
						mItemAdapter.getMediaInfo(getPosition()).getTitle());

				// Next screens get this topic's id as source_id, source_type 2005, and the bound
				// position as source_detail.
				intent.putExtra("source_id", mMediaId);
				intent.putExtra("source_type", 2005);
				intent.putExtra("source_detail",
						String.valueOf(this.position));

				// Only this branch records the resource type and message on BaseApplication.
				BaseApplication.mResourceType = "2005";
				BaseApplication.mResourceMsg = mMediaId;

				Log.i(TAG, "*******position=" + mediaId);
				mContext.startActivity(intent);
			} else if (typeCode == 2008) {

				Intent intent1 = new Intent(mContext,
						SpecialSubjectActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent1.putExtra(
						"typeCode",
						typeCode);
				intent1.putExtra("mediaId",
						mItemAdapter.getMediaId(getPosition()));
				intent1.putExtra("navigationId",
						BaseApplication.mNavigationId + "");
				intent1.putExtra("pageIndex",
						BaseApplication.mainUIY
								+ "");
				intent1.putExtra("title",
						mItemAdapter.getMediaInfo(getPosition()).getTitle());
				intent1.putExtra("source_id", mMediaId);
				intent1.putExtra("source_type",
						2005);
				intent1.putExtra("source_detail",
						String.valueOf(this.position));

				mContext.startActivity(intent1);

			} else if (typeCode == 1001) {
				Intent intent = new Intent(mContext, CategoryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putInt("typeCode",
						typeCode);
				bundle.putString("mediaId",
						mItemAdapter.getMediaId(getPosition()));
				// actionParams is the media id with a leading slash.
				bundle.putString("actionParams",
						"/"
								+ mItemAdapter.getMediaId(getPosition()));
				bundle.putString("title",
						mItemAdapter.getMediaInfo(getPosition()).getTitle());
				bundle.putSerializable("filters",
						mItemAdapter.getMediaInfo(getPosition()).getFilters());
				intent.putExtra("source_id", mMediaId);
				intent.putExtra("source_type",
						2005);
				intent.putExtra("source_detail",
						String.valueOf(this.position));

				intent.putExtras(bundle);
				mContext.startActivity(intent);
				
			}else if(typeCode == 1008){
				//合集
				Intent intent = new Intent(mContext, TopicActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The target gets the fixed type code 1008 and the item's id under the key id, not
				// mediaId.
				intent.putExtra("typeCode", 1008);
				intent.putExtra("id", mItemAdapter.getMediaInfo(getPosition()).getId());
				intent.putExtra("source_id", mMediaId);
				intent.putExtra("source_type",
						2005);
				intent.putExtra("source_detail",String.valueOf(this.position));
				mContext.startActivity(intent);
				
			} else if (typeCode == 1004) {
				// 启动应用
				Object startupInfo = mItemAdapter
						.getMediaInfo(getPosition())
						.getRelatedAppStartInfo();
				if (startupInfo != null) {
					VodLog.e(TAG, "start thirdpaty application");
					// The start info object is passed on in its Gson JSON form.
					Gson gson = new Gson();
					StartAppUtil.startApp(mContext,
							gson.toJson(startupInfo));
				} else {
					VodLog.e(TAG, "no start comand found");
				}
			}

		}
	}

	/**
	 * Consumes every touch event while the list has no layout manager. That lasts until a
	 * successful load with at least one media has run initRecyclerView.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (null == mRvItems || mRvItems.getLayoutManager() == null) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Sizes, places and orients the list and the description panel from mTopicDetail. All server
	 * values are in 1920-wide design pixels and pass through computePx.
	 */
	private void initRecyclerView() {

		if (null != mTopicDetail) {

			// An orient of 0 means horizontal. An is_new of 0 forces horizontal and hides the
			// description panel.
			horizontalMode = mTopicDetail.getOrient() == 0;
			if (mTopicDetail.getIs_new() == 0) {
				horizontalMode = true;
				mTopicDespLl.setVisibility(View.GONE);
			} else {
				mTopicDespLl.setVisibility(View.VISIBLE);
			}

			int width = computePx(mTopicDetail.getList_width());
			int height = computePx(mTopicDetail.getList_height());

			// In horizontal mode the height wraps content and the width is list_width, or the full
			// design width 1920 when is_new is 0. In vertical mode the width wraps and the height
			// fills the parent, so list_height is never used here.
			if (horizontalMode) {
				if(mTopicDetail.getIs_new() == 0){
					width = computePx(1920);
				}
				height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			} else {
				width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				height = RelativeLayout.LayoutParams.MATCH_PARENT;
			}

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					width, height);

			layoutParams.leftMargin = computePx(mTopicDetail.getHorizontal());
			layoutParams.topMargin = computePx(mTopicDetail.getVertical());
			// When is_new is 0 the server offsets are ignored: the list starts at the left edge,
			// 600 design px down (400 px on a 1280-wide screen).
			if(mTopicDetail.getIs_new() == 0){
				layoutParams.leftMargin = 0;
				layoutParams.topMargin = computePx(600);
			}
			mRvItems.setLayoutParams(layoutParams);
			// Setting the layout manager here also ends the touch block in dispatchTouchEvent.
			mRvItems.setLayoutManager(new SpecficTopicHorLayoutManager(this, horizontalMode ? RecyclerView.HORIZONTAL
					: RecyclerView.VERTICAL, false));

			RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(
							R.dimen.custom_dp_960px),
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			descLayoutParams.leftMargin = computePx(mTopicDetail.getS_x());
			descLayoutParams.topMargin = computePx(mTopicDetail.getS_y());

			mTopicDespLl.setLayoutParams(descLayoutParams);

		}
	}

	/**
	 * The rate is on a 0 to 10 scale over five stars worth two points each, so an odd value ends
	 * in a half star. For 7, stars 0 to 2 are full, star 3 is half and star 4 is empty. Values
	 * over 10 show five full stars, and values of 0 or less show none.
	 */
	private void showRates(int rate) {
		Log.e(TAG, "=======rate " + rate);
		final ImageView rateIv0 = (ImageView) findViewById(R.id.iv_rate_0);
		final ImageView rateIv1 = (ImageView) findViewById(R.id.iv_rate_1);
		final ImageView rateIv2 = (ImageView) findViewById(R.id.iv_rate_2);
		final ImageView rateIv3 = (ImageView) findViewById(R.id.iv_rate_3);
		final ImageView rateIv4 = (ImageView) findViewById(R.id.iv_rate_4);

		// All stars are reset first, so a lower rate on the next focused item does not leave old
		// fills behind.
		rateIv0.setImageResource(R.drawable.ic_rate_empty);
		rateIv1.setImageResource(R.drawable.ic_rate_empty);
		rateIv2.setImageResource(R.drawable.ic_rate_empty);
		rateIv3.setImageResource(R.drawable.ic_rate_empty);
		rateIv4.setImageResource(R.drawable.ic_rate_empty);
		if (rate == 0) {
			rateIv0.setImageResource(R.drawable.ic_rate_empty);
		}
		if (rate > 0) {
			rateIv0.setImageResource(R.drawable.ic_rate_harf);
		}
		if (rate > 1) {
			rateIv0.setImageResource(R.drawable.ic_rate_fill);
		}
		if (rate > 2) {
			rateIv1.setImageResource(R.drawable.ic_rate_harf);
		}
		if (rate > 3) {
			rateIv1.setImageResource(R.drawable.ic_rate_fill);
		}
		if (rate > 4) {
			rateIv2.setImageResource(R.drawable.ic_rate_harf);
		}
		if (rate > 5) {
			rateIv2.setImageResource(R.drawable.ic_rate_fill);
		}
		if (rate > 6) {
			rateIv3.setImageResource(R.drawable.ic_rate_harf);
		}
		if (rate > 7) {
			rateIv3.setImageResource(R.drawable.ic_rate_fill);
		}
		if (rate > 8) {
			rateIv4.setImageResource(R.drawable.ic_rate_harf);
		}
		if (rate > 9) {
			rateIv4.setImageResource(R.drawable.ic_rate_fill);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		VodLog.i(TAG, " in onResume ");
		// Rebinds items only when the paid list was refreshed after this page last checked, so the
		// paid marks follow purchases made elsewhere.
		if (refreshPaidTime < BaseApplication.paidListRefreshTime) {
			refreshPaidTime = BaseApplication.paidListRefreshTime;
			if (null != mItemAdapter) {
				mItemAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Glide failures during teardown are caught, so the cancel call below still runs.
			Glide.clear(mWordImage);
			Glide.get(this).clearMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cancels network calls registered under this class's tag.
		EduHttpDnsUtils.getInstance().callCancel(TAG);
	}

	/**
	 * There are three cases. Show makes the loading layout visible, without setting the text. Hide
	 * with null text hides the layout completely. Hide with any other text, empty included, keeps
	 * the layout, hides only the spinner and shows the text.
	 */
	private void showLoader(boolean show, String text) {
		if (show) {
			findViewById(R.id.data_loading_layout).setVisibility(View.VISIBLE);
		} else if (text == null) {
			findViewById(R.id.data_loading_layout)
					.setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.dataload_progress_bar).setVisibility(
					View.INVISIBLE);
			mProgressText.setText(text);
		}
	}

	/**
	 * Replaces the given message with the no-connection text when the network is unavailable.
	 */
	private void showErrorView(String text) {
		if(AndroidUtils.isNetworkAvailable(getApplicationContext())){
			showErrorViewWithStr(text);
		}else{
			showErrorViewWithStr(getString(R.string.net_no_connect));

		}

	}

	/**
	 * Reuses the loading area for errors by swapping the progress bar's indeterminate drawable for
	 * an error image sized to dimen_300.
	 */
	private void showErrorViewWithStr(String text) {
		mProgressLayout.setVisibility(View.VISIBLE);
		mProgressBar.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.help_error_new));
		ViewGroup.LayoutParams plp = mProgressBar.getLayoutParams();
		plp.width = (int) getResources().getDimension(R.dimen.dimen_300);
		plp.height = (int) getResources().getDimension(R.dimen.dimen_300);
		mProgressBar.setLayoutParams(plp);
		mProgressText.setText(text);
	}

	/**
	 * Scales a size designed for a 1920-wide screen to the current width, truncating the result.
	 * For example, 217 on a 1280-wide screen gives 144.
	 */
	private int computePx(int px) {
		return (int) (1.0f * px * Utils.SCREEN_WIDTH / 1920f);

	}
}
