/*
 * Shows one topic zone: a cover image over a horizontal row of tiles fetched by the id passed in
 * the intent, along with the zone's purchase state. Each onResume rebuilds the tile list and calls
 * fetchVipData. For a fee zone, checkOrder then runs, and initPaidView either puts a price tile
 * (type TopicNotBuy) at the front of the list or shows the expiry line. Clicking a tile branches
 * on its type code to open a category, player, gift dialog, nested zone or payment screen. Payment
 * results return through onActivityResult, which rereads the paid list or schedules mTask to poll
 * it again.
 */
package com.zalmevik.hicloud.edca.activity.specfic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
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

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.CategoryActivity;
import com.zalmevik.hicloud.edca.activity.DetailPayActivity;
import com.zalmevik.hicloud.edca.activity.combo.PictureSwitcherDialog;
import com.zalmevik.hicloud.edca.eventbus.BaseBusActivity;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.ExceptionReportManager;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.JhxDateUtils;
import com.zalmevik.hicloud.edca.util.LogReportManager;
import com.zalmevik.hicloud.edca.util.PayUtils;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.recyclerview.HorLayoutManager;
import com.zalmevik.hicloud.edca.view.recyclerview.HorRecyclerView;
import com.zalmevik.sdk.domain.ComboGift;
import com.zalmevik.sdk.domain.Fee_detail;
import com.zalmevik.sdk.domain.FilterCell;
import com.zalmevik.sdk.domain.OrderCheckedBean;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.domain.VipDetail;
import com.zalmevik.sdk.domain.VipTilesEntity;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 专区页面
 */
public class TopicActivity extends BaseBusActivity {
    /**
     * TAG is used for logcat; the two numeric tags are the first argument of every
     * LogReportManager and exception report sent from this screen.
     */
    private static final String TAG = "TopicActivity";
    private static final String LOG_REPORT_TAG = "112";
    private static final String EXCEPTION_REPORT_TAG = "013";

    /**
     * Request code for DetailPayActivity; its result is handled in the TopicGoBuy branch of
     * onActivityResult.
     */
    static final int TopicGoBuy = 9008;
    /**
     * Serves two roles: it is the type code of the synthetic price tile built in initPaidView, and
     * the request code used when launching DetailPlayActivity.
     */
    static final int TopicNotBuy = 9009;

    private ProgressBar mDataloadProgressBar;
    private TextView mDataloadProgressText;
    private LinearLayout mProgressLayout;

    ImageView mMainImg;
    HorRecyclerView mRvItems;
    VipDetail mVipDetail;

    private String mId;

    /**
     * Set when the price tile is clicked; nothing in this class reads it afterwards.
     */
    boolean buyPressed;

    /**
     * Counts mTask runs since the last payment result; onActivityResult resets it to 0 before the
     * first post.
     */
    private int refreshPaidDataTimes = 0;

    /**
     * Static, so a single Handler is shared by every instance of this screen. That is why
     * onDestroy must remove mTask, or a pending post would keep the destroyed activity reachable.
     */
    private static Handler mHandler = new Handler();

    private String mEventCode;
    private String mSrcEventCode;
    private String mSrcTabId;
    private String mSrcGroupId;
    private String mSrcColumnId;
    private String mSrcRowId;
    private String mLogVipId;

    private long mCreateTime;
    private long mBeginHttpTime;
    private long mFinishHttpTime;

    /**
     * Polls the server's paid list after a payment, because the purchase may not show up at once.
     * Trace: onActivityResult posts it after 2000 ms. The first run increments the count to 1 and,
     * if still unpaid, reposts after 1 × 2000 ms. The second run brings the count to 2, fails the
     * < 2 test and stops. So there are at most two polls before the code gives up.
     */
    private Runnable mTask = new Runnable() {

        @Override
        public void run() {
            RefreshPaidListUits.getInstance(TopicActivity.this).getPaidList(new RefreshPaidListUits.AfterFreshPaidListener() {

                @Override
                public void afterFreshPaidListener() {
                    VodLog.i(TAG, "RefreshPaidListUits.AfterFreshPaidListener");
                    refreshPaidDataTimes++;
                    // The check happens inside the callback so that it sees the list the refresh
                    // just fetched.
                    if (RefreshPaidListUits.isVipPaid(mId)) {
                        VodLog.i(TAG, "mTask --- refreshPaidDataTimes = " + refreshPaidDataTimes);
                        refreshPaidView();
                    } else {
                        if (refreshPaidDataTimes < 2) {
                            // Removing before posting keeps a single pending copy of the task,
                            // even if onActivityResult already queued one.
                            mHandler.removeCallbacks(mTask);
                            mHandler.postDelayed(mTask, refreshPaidDataTimes * 2000);
                        } else {
                            VodLog.i(TAG, "mTask --- maximum times. ");
                        }
                    }
                }
            });
        }
    };

    ImageView mBougntImage;
    TextView mBougntText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity);
        mMainImg = (ImageView) findViewById(R.id.main_img);
        mBoughtLayout = (LinearLayout) findViewById(R.id.specfic_has_buy_layout);
        mBougntImage = (ImageView) findViewById(R.id.iv_topic_bought);
        mBougntText = (TextView) findViewById(R.id.tv_topic_bought);

        // Must run before the Uploadlog call below and before onResume, because it fills mId and
        // the log fields those use.
        receiveDate();

        mParentType = getIntent().getStringExtra("parentType");
        mParentMsg = getIntent().getStringExtra("parentMsg");
        Uploadlog.uploadInTopic(this, mId, mParentType, mParentMsg);
        mSourceId = getIntent().getStringExtra("source_id");


        // The source id, type and detail are stored here but not read anywhere else in this class.
        mSourceType = getIntent().getIntExtra("source_type", 0);
        mSourceDetail = getIntent().getStringExtra("source_detail");

        // Start with the first tile focused. onBindViewHolder requests focus for whichever
        // position equals mSelectPos.
        mSelectPos = 0;
        buyPressed = false;

        mProgressLayout = (LinearLayout) findViewById(R.id.data_loading_layout);
        mDataloadProgressBar = (ProgressBar) findViewById(R.id.dataload_progress_bar);
        mDataloadProgressText = (TextView) findViewById(R.id.dataload_progress_text);
        mProgressLayout.setBackgroundResource(BaseApplication.sMainBg);

        // The adapter reads mResourcesEntities, which stays null until onResume. getItemCount
        // guards against that and reports 0 items.
        mItemAdapter = new ItemAdapter();

        mRvItems = (HorRecyclerView) findViewById(R.id.rv_items);

        // Presumably lets HorRecyclerView choose the drawing order so that a scaled-up focused
        // tile is drawn over its neighbours.
        mRvItems.setChildrenDrawingOrderEnabled(true);
        mRvItems.setHasFixedSize(true);
        mRvItems.setLayoutManager(new HorLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));

        mRvItems.setAdapter(mItemAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume. A cancelled child screen therefore sets
        // isResultCancel first, and the existing tiles are kept without a reload.
        if (!isResultCancel) {
            // A fresh list on each reload stops the price tile and the server tiles from piling up
            // in duplicate when the screen resumes again.
            mResourcesEntities = new LinkedList<VipTilesEntity>();
            fetchVipData();

        }
        // Cleared so that only the resume right after a cancelled result skips the reload.
        isResultCancel = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start point of the "GetReadyToStartConnection" timing, measured up to the request in
        // fetchVipData.
        mCreateTime = SystemClock.elapsedRealtime();
    }

    /**
     * Requests the zone detail and fills mResourcesEntities from it, then either hands off to
     * checkOrder (fee zones) or refreshes the row at once. Three timings are reported along the
     * way: onStart to request (001), request duration (002), and processing after the response
     * (003).
     */
    void fetchVipData() {

        // An id of "-1" is rejected without a request; any other value, including null, is sent.
        if(!("-1".equals(mId))){
            mProgressLayout.setVisibility(View.VISIBLE);

            mBeginHttpTime = SystemClock.elapsedRealtime();
            Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime) + " 从进入页面到开始网络请求用时： " + String.valueOf(mBeginHttpTime - mCreateTime));
            LogReportManager.LogReport(LOG_REPORT_TAG, "001", "GetReadyToStartConnection", String.valueOf(mBeginHttpTime - mCreateTime));
            HashMap<String, String> logmap = new HashMap<String, String>();
            // The empty map is replaced by HiSDK public parameters only when both event codes came
            // with the intent; see getlogHashMap.
            final Map <String, String> logMap = getlogHashMap(logmap);
            EduHttpDnsUtils.getInstance().getVIPDetail(GetInItDataUtil.getHttp(this, 1008),
                    mId, logMap, new IHttpCallback<VipDetail>() {

                        @Override
                        public void onSuccess(VipDetail vip) {
                            mFinishHttpTime = SystemClock.elapsedRealtime();
                            Log.i(TAG, "mFinishHttpTime : " + String.valueOf(mFinishHttpTime) + " 网络请求用时：  " + String.valueOf(mFinishHttpTime - mBeginHttpTime));
                            LogReportManager.LogReport(LOG_REPORT_TAG, "002", "HttpConnection", String.valueOf(mFinishHttpTime - mBeginHttpTime));

                            // The loading overlay is hidden before the null check; a null detail
                            // then shows the error text through showErrorView.
                            mProgressLayout.setVisibility(View.GONE);
                            mVipDetail = vip;
                            if (vip != null) {
                                mProgressLayout.setVisibility(View.GONE);
                                if (!isFinishing()) {
                                    if (!TextUtils.isEmpty(vip.getPicUrl()))
                                        BaseApplication.loadImage(TopicActivity.this, mMainImg, vip.getPicUrl(),
                                                BaseApplication.sMainBg, BaseApplication.sMainBg);
                                }
                                if (vip.getTiles() != null) {
                                    // The server tiles are appended after whatever is already in
                                    // the list. initPaidView can later insert the price tile in
                                    // front of them.
                                    mResourcesEntities.addAll(vip.getTiles());
                                    Log.d(TAG, "response.getIsFee() is:" + vip.getIsFee());
                                    // Only fee zones need the order check, which goes on to call
                                    // initPaidView. Free zones skip it, are treated as unpaid and
                                    // render right away.
                                    if (vip.getIsFee() == 1) {
                                        checkOrder();
                                    } else {
                                        mIsPaid = false;
                                        mBoughtLayout.setVisibility(View.INVISIBLE);
                                        mItemAdapter.notifyDataSetChanged();
                                        // Restores the scroll position when a tile past the fourth
                                        // was selected. For example, coming back with index 5
                                        // focused scrolls the row by half its own width.
                                        if (mSelectPos > 3) {
                                            mRvItems.smoothScrollBy(mRvItems.getWidth() / 2, 0);
                                            VodLog.i(TAG, "TopicActivity--onResponse()--smoothScrollBy()");
                                        }
                                    }
                                } else {
                                    showMessage("专区信息不存在");
                                }
                            } else {
                                showErrorView(getString(R.string.data_invalid));
                            }
                            long loadDataTime = SystemClock.elapsedRealtime();
                            Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) + " 加载数据用时：  " + String.valueOf(loadDataTime - mFinishHttpTime));
                            LogReportManager.LogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection", String.valueOf(loadDataTime - mFinishHttpTime));

                        }

                        @Override
                        public void onFailed(NetworkError error) {
                            VodLog.i("getVIPDetail:VolleyError=" + error);
                            showErrorView(getString(R.string.load_failed));
                            // The error report copies the request's log parameters and adds
                            // ActionType "0", the 1008 request code and the error's class name (an
                            // empty string when the error is null).
                            Map<String, String> errorMap = new HashMap<String, String>();
                            errorMap.putAll(logMap);
                            errorMap.put("ActionType","0");
                            errorMap.put("ExceptionCode",String.valueOf(1008));
                            errorMap.put("ExceptionMsg",error == null?"":error.getClass().getSimpleName());
                            EduHttpDnsUtils.getInstance().upLoadErrorInfo(TopicActivity.this,errorMap,true,null);

                            HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG, "001", "Topic", "GetDataFailed", error.toString(), error.getMessage());
                        }
                    });
        }else{
            VodLog.i("VIP INFO ERROR --- ID IS -1");
            showErrorView(getString(R.string.load_failed));
        }
    }

    /**
     * Chooses the message: the caller's text when a network is available, otherwise the
     * no-connection string.
     */
    private void showErrorView(String errorString){
        if (AndroidUtils.isNetworkAvailable(getApplicationContext())) {
            showErrorViewWithStr(errorString);
        } else {
            showErrorViewWithStr(getString(R.string.net_no_connect));
        }

    }

    /**
     * Replaces the spinner with a static error image enlarged to dimen_300 square and sets the
     * text under it. The overlay itself is left visible.
     */
    private void showErrorViewWithStr(String errorString){
        mDataloadProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.help_error_new));
        ViewGroup.LayoutParams params = mDataloadProgressBar.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.dimen_300);
        params.height = (int) getResources().getDimension(R.dimen.dimen_300);
        mDataloadProgressBar.setLayoutParams(params);
        mDataloadProgressText.setText(errorString);

    }
    /**
     * Asks the server whether this zone has been ordered, passing mId with resource type "2".
     * isOrder == 1 counts as paid, and the response's endTime is passed to initPaidView. A failed
     * check only hides the overlay and logs, so the tiles are not redrawn.
     */
    private void checkOrder() {
        if (mVipDetail != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
            EduHttpDnsUtils.getInstance().checkOrder(
                    mId,"2",
                    new IHttpCallback<OrderCheckedBean>() {

                        @Override
                        public void onSuccess(OrderCheckedBean response) {
                            mProgressLayout.setVisibility(View.GONE);
                            mIsPaid = response.isOrder == 1;
                            Log.d(TAG, "mIsPaid is:" + mIsPaid);
                            initPaidView(response.endTime);
                        }

                        @Override
                        public void onFailed(NetworkError error) {
                            VodLog.i("checkOrder:VolleyError=" + error);
                            mProgressLayout.setVisibility(View.GONE);
                            HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG, "026", "Topic", "CheckIfPaidFailed", error.toString(), error.getMessage());
                        }
                    });
        }
    }

    /**
     * Used after a payment once the locally cached paid list confirms the zone. The expiry comes
     * from that list; it is 0 when the zone entry is missing. When the zone is not paid, the
     * method does nothing.
     */
    private void refreshPaidView() {
        // 专区已购列表和已购图标修改
        mIsPaid = RefreshPaidListUits.isVipPaid(mId);

        if (mIsPaid) {

            SearchResult.VipsEntity ve = RefreshPaidListUits.getVipZonePaid(mId);
            long time = 0;
            if (ve != null) {
                time = ve.getEndTime();
            }

            setPeriodOfValidity(time);

            mItemAdapter.notifyDataSetChanged();

            if (mSelectPos > 3) {
                mRvItems.smoothScrollBy(mRvItems.getWidth() / 2, 0);
                VodLog.i(TAG, "TopicActivity--refreshPaidView()--smoothScrollBy()");
            }
        }
    }

    /**
     * An unpaid zone gets a price tile at index 0, priced from the fee option with the lowest
     * floor price. A paid zone shows the expiry line instead. Both paths then redraw the row.
     */
    private void initPaidView(long endTime) {
        if (!mIsPaid) {
            mBoughtLayout.setVisibility(View.INVISIBLE);
            List<Fee_detail> fees = mVipDetail.getFee_detail();
            if (fees != null && fees.size() > 0) {
                int minPrice = fees.get(0).getFloorPrice();
                // Strict > keeps the first of any tied minimum. For example, floor prices [30, 10,
                // 10] give minPos 1.
                int minPos = 0;
                for (int i = 0; i < fees.size(); i++) {
                    int price = fees.get(i).getFloorPrice();
                    if (minPrice > price) {
                        minPrice = price;
                        minPos = i;
                    }
                }
                Fee_detail feedet = fees.get(minPos);
                // A positive discount price takes precedence over the regular price. The title has
                // the form "<formatted price>元/<desc>".
                if (feedet.discount != null && feedet.discount.discountPrice > 0) {
                    mPriceEntity = new VipTilesEntity();
                    // The tile image comes from a shared preference. An empty value leaves the
                    // adapter's topic_buy_default placeholder in place.
                    String topic_buy_image = PreferenceManager.getDefaultSharedPreferences(this).getString("topic_buy_image", "");
                    mPriceEntity.setImage_url(topic_buy_image);
                    mPriceEntity.setType_code(TopicNotBuy);
                    mPriceEntity.setTitle(PayUtils.formatMoneyNoChineseWord(feedet.discount.discountPrice) + "元/" + feedet.discount.desc);
                    // addFirst puts the price tile at index 0. onBindViewHolder and
                    // setPeriodOfValidity both rely on that when they recognize it.
                    mResourcesEntities.addFirst(mPriceEntity);
                } else {
                    mPriceEntity = new VipTilesEntity();
                    String topic_buy_image = PreferenceManager.getDefaultSharedPreferences(this).getString("topic_buy_image", "");
                    mPriceEntity.setImage_url(topic_buy_image);
                    mPriceEntity.setType_code(TopicNotBuy);
                    mPriceEntity.setTitle(PayUtils.formatMoneyNoChineseWord(feedet.price.price) + "元/" + feedet.price.desc);
                    mResourcesEntities.addFirst(mPriceEntity);
                }
            }
        } else {
            setPeriodOfValidity(endTime);
        }
        mItemAdapter.notifyDataSetChanged();
        if (mSelectPos > 3) {
            mRvItems.smoothScrollBy(mRvItems.getWidth() / 2, 0);
            VodLog.i(TAG, "TopicActivity--initPaidView()--smoothScrollBy()");
        }
    }

    /**
     * Switches the view to the purchased state: it shows the bought badge and the expiry text, and
     * drops the price tile.
     */
    private void setPeriodOfValidity(long endTime) {
        mBoughtLayout.setVisibility(View.VISIBLE);

        String topic_bought_image = PreferenceManager.getDefaultSharedPreferences(this).getString("topic_bought_image", "");
        // The custom badge image is loaded only when the preference holds a URL; otherwise the
        // layout's own image stays.
        if (StringUtils.isNotEmpty(topic_bought_image)) {
            BaseApplication.loadImage(TopicActivity.this, mBougntImage, topic_bought_image, R.drawable.ic_purchased);
        }

        mBougntText.setText("有效期至" + JhxDateUtils.long2Date_YMD(endTime));
        // Only a leading TopicNotBuy tile is removed; an empty list or other tiles are left
        // untouched.
        if (!mResourcesEntities.isEmpty() && mResourcesEntities.getFirst() != null && mResourcesEntities.getFirst().getType_code() == TopicNotBuy) {
            mResourcesEntities.removeFirst();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        VodLog.i("onActivityResult----requestCode=" + requestCode);
        // Recorded for onResume, which then keeps the current tiles rather than refetching them.
        if (resultCode == RESULT_CANCELED) {
            isResultCancel = true;
        }

        switch (requestCode) {

            case TopicNotBuy:
                // The player returned with result 1: the selection goes back to the first tile for
                // the next bind.
                if (resultCode == 1) {
                    mSelectPos = 0;
                }

                break;

            case 1:
                // Request code 1 carries a payment result in extras. Only "TRADE_SUCCESS" or
                // "SUCCESS" leads to a paid-state refresh.
                if (resultCode == RESULT_OK) {
                    Uploadlog.uploadTopicVip(this, mId, mPriceidForLog, mOrderIdForLog, 3, mParentType, mParentMsg);
                    VodLog.i("onActivityResult----resultCode=" + resultCode);
                    String payResult = data.getStringExtra("payResult");
                    String platformId = data.getStringExtra("platformId");
                    String trade_no = data.getStringExtra("trade_no");
                    VodLog.i("onActivityResult----payResult=" + payResult + ", platformId = " + platformId + ", trade_no=" + trade_no);
                    if (payResult != null && (payResult.equals("TRADE_SUCCESS") || payResult.equals("SUCCESS"))) {
                        // If the cached paid list already has the zone, redraw now; otherwise poll
                        // through mTask, starting after 2000 ms.
                        boolean ispaid=RefreshPaidListUits.isVipPaid(mId);
                        VodLog.i(TAG, "pay success and refresh view. --- requestCode = " + requestCode+", ispaid = "+ispaid);

                        if(ispaid){
                            refreshPaidView();
                        }else{
                            refreshPaidDataTimes = 0;
                            mHandler.removeCallbacks(mTask);
                            mHandler.postDelayed(mTask, 2000);
                        }
                    }
                }

                // The log values belong to one payment attempt and are cleared whether or not the
                // payment succeeded.
                mPriceidForLog = 0;
                mOrderIdForLog = null;

                break;

            case TopicGoBuy:
                // DetailPayActivity's success shows up as RESULT_OK or 1001, and both are handled
                // the same way.
                if (resultCode == RESULT_OK || resultCode == 1001) {
                    boolean ispaid= RefreshPaidListUits.isVipPaid(mId);
                    VodLog.i(TAG, "pay success and refresh view. --- requestCode = " + requestCode+",  ispaid = "+ispaid);

                    if(ispaid){
                        refreshPaidView();
                    }else{
                        refreshPaidDataTimes = 0;
                        mHandler.removeCallbacks(mTask);
                        mHandler.postDelayed(mTask, 2000);
                    }
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Pending polls must be dropped here because the static handler outlives this
            // activity.
            mHandler.removeCallbacks(mTask);
        }
        resoureRelease();
        System.gc();
    }

    /**
     * Clears the view references held in fields. After this, dispatchTouchEvent sees mRvItems as
     * null and consumes every touch.
     */
    public void resoureRelease() {
        if (mBougntImage != null) {
            mBougntImage = null;
        }

        if (mMainImg != null) {
            mMainImg = null;
        }

        if (mRvItems != null) {
            mRvItems = null;
        }
    }

    /**
     * Scales a length designed for a 1920-px-wide screen to the current width. For example, 216 on
     * a 1280-px screen gives 216 × 1280 / 1920 = 144.
     */
    private int computePx(int px) {
        return (int) (1f * px * Utils.SCREEN_WIDTH / 1920);
    }

    ItemAdapter mItemAdapter;
    LinkedList<VipTilesEntity> mResourcesEntities;

    /**
     * Binds mResourcesEntities to the tile row. It also remembers the last view bound at each
     * position so that selectPos can move focus to it.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        /**
         * Keyed by adapter position and overwritten on each bind, so an entry can point to a view
         * that was since recycled for another position.
         */
        HashMap<Integer, View> itemViews = new HashMap<Integer, View>();

        public void selectPos(int pos) {
            // Out-of-range positions, and positions with no bound view yet, are ignored.
            if (pos >= 0 && pos < getItemCount()) {
                if (itemViews.get(pos) != null) {
                    itemViews.get(pos).requestFocus();
                }
            }
        }

        public ItemAdapter() {

        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(
                    viewGroup.getContext()).inflate(
                    R.layout.specfic_detail_adapter, null);
            ItemViewHolder holder = new ItemViewHolder(view);
            holder.itemView.setFocusable(true);
            holder.itemView.setFocusableInTouchMode(true);
            // 配置提前创建好,不用NotifyUI
            RecyclerView.LayoutParams llp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (llp == null) {
                llp = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            holder.itemView.setLayoutParams(llp);
            // 在最后设置左右边距
            int h = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.custom_dp_19px);
            // Horizontal margin is the 19px dimension plus 1. If that dimension resolves to 19 px,
            // b is 20, and the first tile's left margin is 40.
            int b = 1 + h;
            // Vertical margin is 7.5% of the 344px dimension plus 1, truncated. For 344 px: 344 ×
            // 0.075 = 25.8, plus 1 is 26.8, giving 26.
            int c = (int) (1 + holder.itemView.getContext().getResources().getDimension(R.dimen.custom_dp_344px) * 0.075);
            if (i == 0) {
                llp.setMargins(b * 2, c, b, c);
            } else {
                llp.setMargins(b, c, b, c);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
            // Guards against positions that no longer exist in the list, for example while it is
            // being rebuilt.
            if (i < 0 || i >= mResourcesEntities.size())
                return;
            VipTilesEntity entity = mResourcesEntities.get(i);
            if (entity != null) {
                // Tiles with no width from the server default to 216 design px, scaled by
                // computePx. Height is a fixed dimension.
                int iconwidth = computePx(entity.getWidth() == 0 ? 216
                        : entity.getWidth());

                int iconheight = getResources().getDimensionPixelOffset(R.dimen.custom_dp_324px);

                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) itemViewHolder.mIcon.getLayoutParams();
                if (rlp == null) {
                    rlp = new RelativeLayout.LayoutParams(iconwidth,
                            iconheight);
                    itemViewHolder.mIcon.setLayoutParams(rlp);
                } else {
                    rlp.width = iconwidth;
                    rlp.height = iconheight;
                }
                RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams) itemViewHolder.mDeccribe.getLayoutParams();
                if (rlp2 == null) {
                    rlp2 = new RelativeLayout.LayoutParams(iconwidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemViewHolder.mDeccribe.setLayoutParams(rlp2);
                } else {
                    rlp2.width = iconwidth;
                }

                // Rebinding gives focus back to the saved selection, which restores focus after
                // notifyDataSetChanged.
                if (i == mSelectPos) {
                    itemViewHolder.itemView.requestFocus();
                }
                boolean sel = i == mSelectPos;
                itemViewHolder.mDeccribe
                        .setTextColor(getResources()
                                .getColor(sel ? R.color.specfic_rv_item_txt_color_focused
                                        : R.color.specfic_rv_item_txt_color_normal));
                itemViewHolder.mDeccribe
                        .setBackgroundColor(getResources()
                                .getColor(sel ? R.color.specfic_rv_item_txt_back_focused
                                        : R.color.specfic_rv_item_txt_back_normal));
                // Records this view for selectPos, replacing whatever was bound at this position
                // before.
                itemViews.put(i, itemViewHolder.itemView);
                // 保存解析对象
                itemViewHolder.entity = entity;
                Log.d(TAG, "adaper onBindViewHolder,mIsPaid:" + mIsPaid + "\n resourcesEntity.getIs_fee()" +
                        ":" + entity.getIs_fee() + "\n resourcesEntity.getType_code()" + entity.getType_code()
                        + "\n itemViewHolder.mMark visibility is:" +
                        itemViewHolder.mMark.getVisibility());
                //图片icon初始化、标题

                if (entity != null) {
                    itemViewHolder.mDeccribe.setText(entity.getTitle());
                    // The purchased mark appears only when the whole zone is unpaid but this tile
                    // is a fee item. Type 1008 tiles are checked as zones by their own id; all
                    // other types use isPaid with the tile id and its vip id.
                    if (!mIsPaid && entity.getIs_fee() == 1) {
                        switch (entity.getType_code()) {
                            case 1008:
                                if (RefreshPaidListUits.isVipPaid(entity.getId() + "")) {
                                    itemViewHolder.mMark.setVisibility(View.VISIBLE);
                                } else {
                                    itemViewHolder.mMark.setVisibility(View.INVISIBLE);
                                }
                                break;
                            default:
                                if (RefreshPaidListUits.isPaid(entity.getId() + "",
                                        entity.getVip_id())) {
                                    itemViewHolder.mMark.setVisibility(View.VISIBLE);
                                } else {
                                    itemViewHolder.mMark.setVisibility(View.INVISIBLE);
                                }
                                break;
                        }
                    } else {
                        itemViewHolder.mMark.setVisibility(View.INVISIBLE);
                    }

                    //id0是购买图
                    if (i==0 && mResourcesEntities.get(0).getType_code() == TopicNotBuy) {
                        BaseApplication.loadImage(TopicActivity.this, itemViewHolder.mIcon,
                                entity.getImage_url(), R.drawable.topic_buy_default, R.drawable.topic_buy_default);
                    } else {
                        BaseApplication.loadImage(TopicActivity.this, itemViewHolder.mIcon,
                                entity.getImage_url(), R.drawable.default_netwoeking, R.drawable.default_netwoeking);
                    }

                }

            }
        }

        @Override
        public void onViewRecycled(ItemViewHolder holder) {
            if (holder != null && holder.mIcon != null) {
                // Drops the bitmap from recycled tiles so that an old image cannot show while a
                // new one loads.
                holder.mIcon.setImageDrawable(null);

            }
            super.onViewRecycled(holder);

        }

        @Override
        public int getItemCount() {
            // Returns 0 both before onResume creates the list and while it is empty.
            return (mResourcesEntities != null && mResourcesEntities.size() > 0) ? mResourcesEntities
                    .size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 gets its own type, so onCreateViewHolder can give it the wider left
            // margin.
            return (position == 0) ? 0 : 1;
        }
    }

    /**
     * Holds a tile's views and handles focus and click for it. Focus changes update mSelectPos,
     * which the adapter and onActivityResult use to restore the selection.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements
            View.OnFocusChangeListener, View.OnClickListener {
        /**
         * The entity from the most recent bind; onClick uses it only for the source_detail index.
         */
        VipTilesEntity entity;
        ImageView mIcon;
        ImageView mMark;
        TextView mPrice;
        TextView mDeccribe;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mMark = (ImageView) itemView.findViewById(R.id.iv_mark_card);
            mDeccribe = (TextView) itemView.findViewById(R.id.tv_desp);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            mDeccribe
                    .setBackgroundColor(getResources()
                            .getColor(b ? R.color.specfic_rv_item_txt_back_focused
                                    : R.color.specfic_rv_item_txt_back_normal));
            mDeccribe
                    .setTextColor(getResources()
                            .getColor(b ? R.color.specfic_rv_item_txt_color_focused
                                    : R.color.specfic_rv_item_txt_color_normal));
            // A focused tile is scaled to 115% over 150 ms, and the scale is eased back to 100%
            // when focus leaves.
            ViewCompat.animate(view).scaleX(b ? 1.15f : 1.0f).scaleY(b ? 1.15f : 1.0f)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(150).start();
            VodLog.e(b + "  onFocusChange   " + getPosition());
            if (b) {
                // Only gaining focus updates the selection; losing focus leaves it as it was.
                mSelectPos = getPosition();
            }
        }

        @Override
        public void onClick(View v) {
            mSelectPos = getPosition();

            // The entity is read from the list at the adapter position, not from the holder's
            // cached entity field.
            final VipTilesEntity entity1 = mResourcesEntities.get(mSelectPos);

            //upload
            Uploadlog.uploadTopicClick(TopicActivity.this, mId, mSelectPos, entity1.getType_code(),
                    entity1.getId(), mParentType, mParentMsg);
            // Dispatches on the tile's type code. Codes other than those listed do nothing.
            switch (entity1.getType_code()) {
                case 1001:
                    Intent intent = new Intent(TopicActivity.this, CategoryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    //与专区已购的不同
                    bundle.putInt("isTopicPaid", mIsPaid ? 1 : 2);// 专区已购状态
                    bundle.putInt("typeCode", entity1.getType_code());
                    bundle.putString("mediaId", entity1.getId() + "");
                    bundle.putString("actionParams", "/" + entity1.getId());
                    bundle.putString("title", entity1.getTitle());

                    intent.putExtra("source_id", mId);
                    intent.putExtra("source_type", 1008);
                    intent.putExtra("source_detail", entity == null?"":""+entity.getIndex());

                    // The filters array is copied into an ArrayList so that it can go into the
                    // bundle as a Serializable; a null array becomes an empty list.
                    ArrayList<FilterCell> cellList;
                    if(entity1.getFilters() ==null){
                        cellList = new ArrayList<FilterCell>();
                    }else{
                        List<FilterCell> list = Arrays.asList(entity1.getFilters());
                        cellList = new ArrayList<FilterCell>(list);
                    }
                    bundle.putSerializable("filters", cellList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                case 1002:

                    Intent intent2 = new Intent(TopicActivity.this, DetailPlayActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtra("parentType", 1008);
                    intent2.putExtra("typeCode", entity1.getType_code());
                    intent2.putExtra("mediaId", entity1.getId() + "");
                    intent2.putExtra("source_id", mId);
                    intent2.putExtra("source_type", 1008);
                    intent2.putExtra("source_detail", entity == null?"":""+entity.getIndex());
                    // Writes the source into static fields of BaseApplication for other screens to
                    // read.
                    BaseApplication.mResourceType = "1008";
                    BaseApplication.mResourceMsg = mId;
                    // Started for result under TopicNotBuy; a result code of 1 resets the
                    // selection in onActivityResult.
                    startActivityForResult(intent2, TopicNotBuy);
                    break;
                case 1007:
                    // The progress dialog is cancelled in both callbacks. On success the gift
                    // pictures open in a switcher dialog, and a null response shows nothing.
                    showProgress("从服务器取回赠品信息中。。。");
                    EduHttpDnsUtils.getInstance().getComboGiftDetail(
                            GetInItDataUtil.getHttp(TopicActivity.this, 1007),
                            entity1.getId(), new IHttpCallback<ComboGift>() {
                                @Override
                                public void onSuccess(ComboGift response) {
                                    cancelProgress();
                                    if (response != null) {
                                        PictureSwitcherDialog d = new PictureSwitcherDialog(TopicActivity.this, response.getPicUrl());
                                        d.show();
                                    }
                                }

                                @Override
                                public void onFailed(NetworkError error) {
                                    cancelProgress();
                                    VodLog.i("getComboGiftDetail:VolleyError=" + error);
                                    showMessage("从服务器取回赠品信息失败，请重试。");
                                    ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "032", "Topic", "GetGiftDetailFailed", error.toString(), error.getMessage());

                                }
                            });
                    break;

                case 1008:

                    // Opens another instance of this screen for the nested zone, with this zone
                    // recorded as its parent.
                    Intent intent3 = new Intent(TopicActivity.this, TopicActivity.class);
                    intent3.putExtra("parentType", "1008");
                    intent3.putExtra("parentMsg", mId);
                    intent3.putExtra("id", entity1.getId() + "");
                    intent3.putExtra("source_id", mId);
                    intent3.putExtra("source_type", 1008);
                    intent3.putExtra("source_detail", entity == null?"":""+entity.getIndex());
                    startActivity(intent3);

                    break;

                case TopicNotBuy:
                    // 去购买
                    buyPressed = true;

                    intent = new Intent(TopicActivity.this, DetailPayActivity.class);

                    bundle = new Bundle();
                    bundle.putString("parentType", mParentType);
                    bundle.putString("parentMsg", mParentMsg);
                    // The payment screen gets everything from mVipDetail, which is only set after
                    // a successful detail fetch. The fee options are serialized to JSON with Gson.
                    bundle.putString("resourceid", "" + mVipDetail.getId());
                    bundle.putString("resourcetype", "2");
                    bundle.putString("category", mVipDetail.getName());
                    bundle.putString("title", mVipDetail.getName());
                    bundle.putString("summary", mVipDetail.getDesc());
                    bundle.putString("fee_detail", new Gson().toJson(mVipDetail.getFee_detail()));
                    bundle.putBoolean("has_gift",mVipDetail.getHasObject()==1);
                    bundle.putInt("gift_amount",mVipDetail.getObjectPrice());
                    VodLog.i("hasGift="+mVipDetail.getHasObject()+",objectPrice="+mVipDetail.getObjectPrice());
                    // A screenshot of the current screen goes along as a background bitmap, except
                    // on low-memory configurations or when no bitmap is available.
                    if (!Utils.isLowMemoryConfiguration()) {
                        Bitmap rbmp = Utils.getRootBitmap(TopicActivity.this);
                        if (rbmp != null) {
                            bundle.putParcelable("bitmap", rbmp);
                        }
                    }
                    intent.putExtras(bundle);

                    // The result comes back in the TopicGoBuy branch of onActivityResult.
                    startActivityForResult(intent, TopicGoBuy);
                    overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
                    break;

                default:
                    break;
            }
        }
    }

    String mParentType;
    String mParentMsg;
    private String mSourceId;
    private int mSourceType;
    private String mSourceDetail;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are consumed and dropped until the row has a layout manager, and again after
        // onDestroy clears mRvItems.
        if (mRvItems != null && mRvItems.getLayoutManager() != null)
            return super.dispatchTouchEvent(ev);
        else
            return true;
    }

    /**
     * Position of the selected tile. It is set by focus and click, reset to 0 on create or when
     * the player returns 1, and read to restore focus and scroll.
     */
    int mSelectPos;

    //开通状态
    private boolean mIsPaid;

    // 已购文案
    LinearLayout mBoughtLayout;
    /**
     * The synthetic price tile most recently inserted by initPaidView.
     */
    VipTilesEntity mPriceEntity;

    /**
     * Payment log values; onActivityResult sends them for request code 1 and then clears them.
     */
    int mPriceidForLog;
    String mOrderIdForLog;

    /**
     * Set by a cancelled child result and cleared in the next onResume.
     */
    private boolean isResultCancel;

    private String mSrcOriginal;
    private String mSrcPackageName;

    private String mSrcVideoId;
    private String mSrcMediaId;
    private String mSrcDuration;

    /**
     * Builds the request log parameters. Only when both the source and the current event codes are
     * present is the argument replaced by HiSDK's public parameters, with each non-empty source id
     * added. Otherwise the given map is returned unchanged.
     */
    private HashMap<String, String> getlogHashMap(HashMap<String, String> logmap) {
        if (!TextUtils.isEmpty(mSrcEventCode) && !TextUtils.isEmpty(mEventCode)) {
            logmap = HiSDKLogReport.getInstance(getApplication()).getSysPublicParam(mSrcEventCode, mEventCode);
            if (!TextUtils.isEmpty(mLogVipId)) {
                logmap.put("vipid", mLogVipId);
            }
            if (!TextUtils.isEmpty(mSrcTabId)) {
                logmap.put("srctabid", mSrcTabId);
            }
            if (!TextUtils.isEmpty(mSrcGroupId)) {
                logmap.put("srcgroupid", mSrcGroupId);
            }
            if (!TextUtils.isEmpty(mSrcColumnId)) {
                logmap.put("srccolumnid", mSrcColumnId);
            }
            if (!TextUtils.isEmpty(mSrcRowId)) {
                logmap.put("srcrowid", mSrcRowId);
            }
        }
        return logmap;
    }


    /**
     * 解析传入的数据
     */
    private void receiveDate() {
        // Reads the zone id and the event and source fields that getlogHashMap uses. The zone id
        // also serves as the vip id in logs.
        if (getIntent() != null) {
            mId = getIntent().getStringExtra("id");
            mLogVipId = mId;

            Log.v(TAG, "mSrcRowId ==" + mSrcRowId);
            mSrcEventCode = getIntent().getStringExtra("srceventcode");
            Log.v(TAG, "mSrcEventCode ==" + mSrcEventCode);
            mEventCode = getIntent().getStringExtra("eventcode");
            Log.v(TAG, "mEventCode ==" + mEventCode);
            mSrcTabId = getIntent().getStringExtra("srctabid");
            Log.v(TAG, "mSrcTabId ==" + mSrcTabId);
            mSrcGroupId = getIntent().getStringExtra("srcgroupid");
            Log.v(TAG, "mSrcGroupId ==" + mSrcGroupId);
            mSrcColumnId = getIntent().getStringExtra("srccolumnid");
            Log.v(TAG, "mSrcColumnId ==" + mSrcColumnId);
            mSrcRowId = getIntent().getStringExtra("srcrowid");
            Log.v(TAG, "mSrcRowId ==" + mSrcRowId);
        }
    }

}
