/*
 * Shows the user's purchase records as a selectable list grouped along a month time axis. onCreate
 * wires the list, adapter and loading panel, reads the source-tracking extras and starts one
 * trades request. The callback copies the trades into mTradesDetails, marks which rows open a
 * month group or the "earlier" group, and refreshes the adapter, which fills each row from those
 * fields. Selection changes restyle the old and new rows. Three timing stages go to both log
 * reporters, and failures turn the loading panel into an empty-state image with a message that
 * depends on network and sign-on state.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.adapter.OrderBean;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.JhxDateUtils;
import com.zalmevik.hicloud.edca.util.LogReportManager;
import com.zalmevik.hicloud.edca.util.PayUtils;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 *
 */

public class OrdersListActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private final String TAG = OrdersListActivity.class.getSimpleName();

    /**
     * Despite its name, this is a ListView whose adapter reads mTradesDetails directly.
     */
    private ListView mRecyclerView;
    /**
     * The row view that was last given the focused style, so the next selection can restore it to
     * the normal style.
     */
    private View lastView;
    private BaseAdapter mAdapter;
    /**
     * Timestamps from SystemClock.elapsedRealtime in milliseconds; only their differences are
     * reported, so wall-clock changes do not affect them.
     */
    private long mCreateTime, mBeginHttpTime, mFinishHttpTime;
    /**
     * Shared between the network callback, which refills it, and OrderAdapter, which reads it by
     * position; it is cleared and refilled only when a non-empty trade list arrives.
     */
    private ArrayList<OrderBean.TradesDetail> mTradesDetails = new ArrayList<OrderBean.TradesDetail>();
    /**
     * Captured once when the activity is built and used by getView to choose between a month title
     * and the "earlier" title.
     */
    private int mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * First argument to every timing report in getOrders; the stage code after it ("001" to "003")
     * identifies the step.
     */
    private static final String LOG_REPORT_TAG = "103";
    private static final String EXCEPTION_REPORT_TAG = "005";
    private String mThirdPackageName;// 第三方包名
    private String mLineTitle;
    private String mRowId;
    private String mColumnId;
    private String mSrcCode;
    private Context mContext;
    private LinearLayout mLoadingLayout;
    private TextView mLoadingText;
    private ProgressBar mLoadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order here matters: the views must be bound before showLoadingView, and
        // receiveIntentData must run before getOrders because getLogMap reads the fields it sets.
        super.onCreate(savedInstanceState);
        mCreateTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.activity_order_list);
        mContext = this;
        ((TextView)findViewById(R.id.tv_setting_title)).setText(R.string.bottom_btn_record);
        mRecyclerView = (ListView) findViewById(R.id.order_list_view);
        mAdapter = new OrderAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemSelectedListener(this);
        mLoadingLayout = (LinearLayout) findViewById(R.id.order_history_data_loading_layout);
        mLoadingText = (TextView) findViewById(R.id.order_history_dataload_progress_text);
        mLoadingBar = (ProgressBar) findViewById(R.id.order_history_dataload_progress_bar);
        showLoadingView();
        receiveIntentData();
        getOrders();
    }

    private void receiveIntentData()
    {
        mThirdPackageName = getIntent().getStringExtra("srcpackagename");
        mLineTitle = getIntent().getStringExtra("srcgroupid");
        mRowId = getIntent().getStringExtra("srcrowid");
        mColumnId = getIntent().getStringExtra("srccolumnid");
        mSrcCode = getIntent().getStringExtra("srceventcode");
        // The event code from the intent is replaced by the result of getSrcEventCode for the
        // caller's package name, and "232000" is used when that result is empty.
        mSrcCode = getSrcEventCode(mThirdPackageName);
        if(TextUtils.isEmpty(mSrcCode))mSrcCode = "232000";
    }

    /**
     *
     * 日志打点添加sys_public_param
     *
     */
    private Map<String, String> getLogMap()
    {
        // Starts from the shared public parameters for this source code and page code "209004" and
        // adds the source fields. With a caller package name only that name is added; otherwise
        // row, column and group fall back to "-1" when empty, and the current channel id is added
        // as the tab.
        HashMap<String, String> param = HiSDKLogReport.getInstance(getApplication()).getSysPublicParam(mSrcCode, "209004");
        if(!TextUtils.isEmpty(mThirdPackageName)){
            param.put("srcpackagename", mThirdPackageName);
        }else{
            param.put("srcrowid", TextUtils.isEmpty(mRowId)?"-1":mRowId);
            param.put("srccolumnid", TextUtils.isEmpty(mColumnId)?"-1":mColumnId);
            param.put("srcgroupid", TextUtils.isEmpty(mLineTitle)?"-1":mLineTitle);
            param.put("srctabid", "" + BaseApplication.currentChannelID);
        }

        return param;
    }

    private void showLoadingView() {
        // The null checks let these helpers be called before the layout is bound without throwing.
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void dismissLoadingView() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    private void getOrders() {
        // The first stage reports the time from onCreate to the start of the request; "002" and
        // "003" in the callback report the request itself and the processing that follows it.
        mBeginHttpTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime) + " 从进入页面到开始网络请求用时： " + String.valueOf(mBeginHttpTime - mCreateTime));
        LogReportManager.LogReport(LOG_REPORT_TAG, "001", "GetReadyToStartConnection", String.valueOf(mBeginHttpTime - mCreateTime));
        HiSDKLogReport.getInstance(BaseApplication.getInstace())
                .processLogReport(LOG_REPORT_TAG, "001", "GetReadyToStartConnection", String.valueOf(mBeginHttpTime - mCreateTime), "");
        // The arguments 0 and 100 are passed through unchanged to getTrades, together with the
        // endpoint that GetInItDataUtil resolves for code 5012.
        EduHttpDnsUtils.getInstance().getTrades(GetInItDataUtil.getHttp(mContext, 5012), getLogMap(), 0, 100,
                new IHttpCallback<OrderBean>() {
                    @Override
                    public void onSuccess(OrderBean response) {
                        mFinishHttpTime = SystemClock.elapsedRealtime();
                        Log.i(TAG, "mFinishHttpTime : " + String.valueOf(mFinishHttpTime) + " 网络请求用时：  " + String.valueOf(mFinishHttpTime - mBeginHttpTime));
                        LogReportManager.LogReport(LOG_REPORT_TAG, "002", "HttpConnection", String.valueOf(mFinishHttpTime - mBeginHttpTime));
                        HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                .processLogReport(LOG_REPORT_TAG, "002", "HttpConnection", String.valueOf(mFinishHttpTime - mBeginHttpTime), "");
                        // A non-empty message in the response is treated as a server-side failure
                        // even if trades are present.
                        if (!TextUtils.isEmpty(response.message)) {
                            showErrorView(getString(R.string.get_orderInfo_fail));
                        } else {
                            if(response.trades != null) {
                                if (response.trades.size() > 0) {
                                    // The list is replaced only when the response has at least one
                                    // trade, so an empty response keeps whatever was shown before.
                                    mTradesDetails.clear();
                                    mTradesDetails.addAll(response.trades);
                                    if (mTradesDetails != null && mTradesDetails.size() > 0) {
                                        // Item type 1 shows the time axis header, 0 hides it
                                        Calendar cal = Calendar.getInstance();
                                        int currentYear = cal.get(Calendar.YEAR);
                                        int tempMonth;
                                        // Index of the first trade from a previous year; -1 means
                                        // none has been seen yet.
                                        int index = -1;
                                        // Item 0 seeds the month tracker. createdTime is in
                                        // seconds and is multiplied by 1000 as a long to avoid int
                                        // overflow.
                                        cal.setTimeInMillis(mTradesDetails.get(0).createdTime * 1000L);
                                        tempMonth = cal.get(Calendar.MONTH) + 1;
                                        for (int i = 0; i < mTradesDetails.size(); i++) {
                                            OrderBean.TradesDetail detail = mTradesDetails.get(i);
                                            cal.setTimeInMillis(detail.createdTime * 1000L);
                                            int year = cal.get(Calendar.YEAR);
                                            int month = cal.get(Calendar.MONTH) + 1;
                                            if (year == currentYear) {
                                                // A current-year row opens a month group when it is
                                                // first or its month is lower than the last header
                                                // month. For example, months 5, 5, 3 give types 1,
                                                // 0, 1.
                                                if (i == 0 || month < tempMonth) {
                                                    detail.setItemType(1);
                                                    tempMonth = month;
                                                } else {
                                                    detail.setItemType(0);
                                                }
                                            } else if (year < currentYear) {
                                                // Only the first previous-year row gets a header,
                                                // for the single "earlier" group; all later
                                                // previous-year rows get type 0. Rows dated after
                                                // the current year are left with whatever type they
                                                // already had.
                                                if (index < 0) {
                                                    detail.setItemType(1);
                                                    index = i;
                                                }
                                                if (i > index) {
                                                    detail.setItemType(0);
                                                }
                                            }

                                        }
                                    }
                                } else {
                                    showErrorView(getString(R.string.data_invalid));
                                }
                                // Runs for both a filled and an empty trade list, so the adapter
                                // redraws and the loading panel is hidden in either case.
                                mAdapter.notifyDataSetChanged();
                                dismissLoadingView();
                                long loadDataTime = SystemClock.elapsedRealtime();
                                Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) + " 加载数据用时：  " + String.valueOf(loadDataTime - mFinishHttpTime));
                                LogReportManager.LogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection", String.valueOf(loadDataTime - mFinishHttpTime));
                                HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                        .processLogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection", String.valueOf(loadDataTime - mFinishHttpTime), "");
                            } else {
                                // A null trade list shows the invalid-data message, and the
                                // loading panel stays visible so that the message can be seen.
                                showErrorView(getString(R.string.data_invalid));
                            }
                        }
                    }

                    @Override
                    public void onFailed(NetworkError error) {
                        // A failed request shows the load-failed message and sends an exception
                        // report with the error's text and message.
                        VodLog.i(TAG, "postOrder:VolleyError=" + error);
                        showErrorView(getString(R.string.load_failed));
                        HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG, "001", "OrderList", "GetDataFailed", error.toString(), error.getMessage());
                    }
                });
    }

    private void showErrorView(String errorString) {
        // When there is no network, the no-connection text replaces whatever message the caller
        // supplied.
        if (AndroidUtils.isNetworkAvailable(getApplicationContext())) {
            showErrorViewWithStr(errorString);
        } else {
            showErrorViewWithStr(getString(R.string.net_no_connect));
        }
    }

    private void showErrorViewWithStr(String errorString) {
        // The progress bar's indeterminate drawable is swapped for the no-data image and resized
        // to dimen_600 by dimen_400, so the spinner area becomes the empty-state picture.
        mLoadingBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.ic_nodata));
        ViewGroup.LayoutParams params = mLoadingBar.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.dimen_600);
        params.height = (int) getResources().getDimension(R.dimen.dimen_400);
        mLoadingBar.setLayoutParams(params);
        try {
            VodLog.i(TAG, " == getSignonFlag == showResultTextView");
            SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
            // Sign-on flags 1 and 2, or no sign-on info at all, show the log-in prompt instead of
            // the error. Flag 0 shows the given message, and any other flag leaves the text
            // unchanged.
            if (signonInfo == null || signonInfo.getSignonFlag() == 2
                    || signonInfo.getSignonFlag() == 1) {
                mLoadingText.setText(R.string.check_after_login);
            } else if (signonInfo.getSignonFlag() == 0) {
                mLoadingText.setText(errorString);
            }
        } catch (Exception e) {
            // Any exception while reading sign-on state is only printed, leaving the image in
            // place with whatever text was there before.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Restores the previously selected row first, so at most one row carries the focused
        // style.
        if (lastView != null) {
            statusChange(lastView, false);
        }
        statusChange(view, true);
        lastView = view;
        // Scrolls the selected row to two row heights below the top of the list over 500 ms, which
        // keeps some earlier rows in view.
        mRecyclerView.smoothScrollToPositionFromTop(position, view.getHeight() * 2, 500);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void statusChange(View view, boolean isFocus) {
        // Reads the holder that getView stored as the view's tag. A view without one is ignored.
        ItemViewHolder itemViewHolder = (ItemViewHolder) view.getTag();
        if (itemViewHolder != null) {
            if (isFocus) {
                itemViewHolder.mOrderInfoLayout.setBackgroundResource(R.drawable.btn_newfocused);
                itemViewHolder.mBuyDateTv.setTextColor(getResources().getColor(R.color.exit_dailog_text_focus));
                itemViewHolder.mLimitTimeTv.setTextColor(getResources().getColor(R.color.exit_dailog_text_focus));
                itemViewHolder.mTitleTv.setTextColor(getResources().getColor(R.color.exit_dailog_text_focus));
                itemViewHolder.mOrderIdTv.setTextColor(getResources().getColor(R.color.exit_dailog_text_focus));
                itemViewHolder.mPriceTv.setTextColor(getResources().getColor(R.color.exit_dailog_text_focus));
            } else {
                itemViewHolder.mOrderInfoLayout.setBackgroundResource(R.drawable.order_item_normal);
                itemViewHolder.mBuyDateTv.setTextColor(getResources().getColor(R.color.exit_dialog_text_normal));
                itemViewHolder.mLimitTimeTv.setTextColor(getResources().getColor(R.color.exit_dialog_text_normal));
                itemViewHolder.mTitleTv.setTextColor(getResources().getColor(R.color.exit_dialog_text_normal));
                itemViewHolder.mOrderIdTv.setTextColor(getResources().getColor(R.color.exit_dialog_text_normal));
                itemViewHolder.mPriceTv.setTextColor(getResources().getColor(R.color.exit_dialog_text_normal));
            }
        }
    }

    class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 for an empty list, so the list shows no rows until the callback fills
            // mTradesDetails.
            if (mTradesDetails != null && mTradesDetails.size() > 0) {
                return mTradesDetails.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is type 0, and getView uses that only to size the axis line. The
            // month headers come from the trade's own item type instead.
            return position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder;
            // Recycled rows reuse their holder from the tag, so only newly inflated rows pay for
            // the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_item, null);
                itemViewHolder = new ItemViewHolder(convertView);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) convertView.findViewById(R.id.time_axis_iv).getLayoutParams();
            // The first row's axis line is 30 units high with a 20-unit top margin, and every
            // other row's line is 65 units high with no top margin. Both branches set every field,
            // because a recycled view may carry the other branch's values.
            if (getItemViewType(position) == 0) {
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_30);
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_20);
                layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_20);
                convertView.findViewById(R.id.time_axis_iv).setLayoutParams(layoutParams);
            } else {
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_65);
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_20);
                layoutParams.topMargin = 0;
                convertView.findViewById(R.id.time_axis_iv).setLayoutParams(layoutParams);
            }
            // The bounds check prevents an IndexOutOfBounds error if the list is asked for a row
            // outside the current data.
            if(position >= 0 && position < mTradesDetails.size()) {
                OrderBean.TradesDetail trades = mTradesDetails.get(position);
                // Type 1, set in the network callback, shows the time-axis header above this row,
                // while type 0 hides it so that rows in the same month share one header.
                if (trades.getItemType() == 1) {
                    itemViewHolder.mTimeAxisLayout.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.mTimeAxisLayout.setVisibility(View.GONE);
                }
                // The timestamps are passed to JhxDateUtils as decimal strings of the raw seconds
                // values.
                itemViewHolder.mBuyDateTv.setText(JhxDateUtils.long2Date_YMDHM_noChinese("" + trades.createdTime));
                String limitTime = JhxDateUtils.long2Date_YMD_noChinese("" + trades.startTime)
                        + "至"
                        + JhxDateUtils.long2Date_YMD_noChinese("" + trades.endTime);
                itemViewHolder.mLimitTimeTv.setText("有效期限:" + limitTime);
                itemViewHolder.mTitleTv.setText("《" + trades.resourceName + "》");
                itemViewHolder.mOrderIdTv.setText("订单编号:" + trades.orderId);
                String price = "￥" + PayUtils.formatMoneyNoChineseWord(trades.fee);
                SpannableString spannable = new SpannableString(price);
                // The currency sign, at index 0, is drawn at custom_sp_26px and the rest at
                // custom_sp_36px. If the fee is formatted as "12.00", the text "￥12.00" gets spans
                // 0 to 1 and 1 to 6.
                spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.custom_sp_26px)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.custom_sp_36px)), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemViewHolder.mPriceTv.setText(spannable);

                Calendar cal = Calendar.getInstance();
                // Calendar.MONTH is zero-based, hence the +1. For example, a March trade gives
                // month 3 and the title "3月".
                cal.setTimeInMillis(trades.createdTime * 1000L);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                // A trade from before the activity's creation year is titled "更早" ("earlier"); any
                // other trade gets its month number.
                if (year < mCurrentYear) {
                    itemViewHolder.mTimeTitleTv.setText("更早");
                } else {
                    itemViewHolder.mTimeTitleTv.setText(month + "月");
                }
            }
            return convertView;
        }
    }

    /**
     * Holds the row's subviews so getView and statusChange can update them without repeated
     * lookups; it is stored as the row view's tag.
     */
    private class ItemViewHolder {

        RelativeLayout mTimeAxisLayout;
        TextView mTimeTitleTv;
        ImageView mTimeDotIv;
        LinearLayout mOrderInfoLayout;
        TextView mBuyDateTv;
        TextView mLimitTimeTv;
        TextView mTitleTv;
        TextView mOrderIdTv;
        TextView mPriceTv;

        /**
         * The IDs must exist in order_list_item, because each lookup is cast to a concrete type
         * and the fields are used without null checks.
         */
        public ItemViewHolder(View itemView) {
            mTimeAxisLayout = (RelativeLayout) itemView.findViewById(R.id.time_axis_layout);
            mTimeTitleTv = (TextView) itemView.findViewById(R.id.time_title_tv);
            mTimeDotIv = (ImageView) itemView.findViewById(R.id.time_dot_iv);
            mOrderInfoLayout = (LinearLayout) itemView.findViewById(R.id.order_info_layout);
            mBuyDateTv = (TextView) itemView.findViewById(R.id.buy_date_tv);
            mLimitTimeTv = (TextView) itemView.findViewById(R.id.limittime_tv);
            mTitleTv = (TextView) itemView.findViewById(R.id.title_tv);
            mOrderIdTv = (TextView) itemView.findViewById(R.id.order_id_tv);
            mPriceTv = (TextView) itemView.findViewById(R.id.price_tv);
        }
    }

}
