/*
 * Shows the price options of one course or area and carries the user from choosing a row to a
 * finished payment. onCreate reads the resource and fee list from the intent and fills a
 * RecyclerView through PaymentInfoItemAdapter; focusing a row updates the validity date and the
 * coupon or ad panel. Clicking a row stores mClickPos and either opens PayWithGoodsActivity or
 * calls startBuy, which posts an order; postAndGetOrderDetail then opens DangBeiPayActivity
 * (request 0) or fetches coupons and opens the payment app (request 1). When a sign-on event
 * arrives while a click is pending, the account and order checks run first, so checkAndGoBuy can
 * finish the page if the item is already bought. onActivityResult refreshes the paid list before
 * returning the result and finishing.
 */
package com.zalmevik.hicloud.edca.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.specfic.TopicActivity;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.hicloud.edca.util.CheckTVType;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.ExceptionReportManager;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.LogReportManager;
import com.zalmevik.hicloud.edca.util.MD5Signature;
import com.zalmevik.hicloud.edca.util.PayUtils;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.PayDetailCouponView;
import com.zalmevik.sdk.domain.Fee_detail;
import com.zalmevik.sdk.domain.GetCanConsumeCoupon;
import com.zalmevik.sdk.domain.OrderCheckedBean;
import com.zalmevik.sdk.domain.OrderPostBean;
import com.zalmevik.sdk.domain.VipDetail;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.utils.Blur;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 商品详情页，显示商品详情和订购信息
 */
public class DetailPayActivity extends BaseActivity {

    /**
     * Keys of the intent extras read in onCreate. FEE_DETAIL must hold a JSON array of Fee_detail,
     * or be absent for an empty list; TITLE, SUMMARY and FEE_DETAIL are read through getExtras(),
     * so the intent must carry extras.
     */
    public static final String HAS_GIFT = "has_gift";
    public static final String GIFT_AMOUNT = "gift_amount";
    public static final String FEE_DETAIL = "fee_detail";
    public static final String RESOURCEID = "resourceid";
    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";
    public static final String CATEGORY = "category";
    public static final String RESOURCETYPE = "resourcetype";
    /**
     * Result code set just before finishing when the order check reports the resource as already
     * bought (isOrder == 1); a completed payment instead returns the payment page's own result
     * code with its data.
     */
    public static final int LOGIN_BOUGHT = 1001;

    public static final String VIP_ID = "vip_id";
    /**
     * Tag passed with every LogReportManager call and EXCEPTION_REPORT_TAG with every
     * ExceptionReportManager call here; each call adds its own sub-code.
     */
    private static final String LOG_REPORT_TAG = "119";
    private static final String EXCEPTION_REPORT_TAG = "020";

    private static final String TAG = "DetailPayActivity";
    /**
     * Static so that showToast can change the text of a toast already on screen instead of queuing
     * another one; it is built on the application context.
     */
    private static Toast mOffLineToast;
    Bitmap bitmap;
    String mResourceId;
    String mResourceType;
    String mTitle;
    int mPriceidForLog;
    String mOrderIdForLog;
    int mVipID;
    /**
     * Row whose purchase is pending: set by a row click and -1 when nothing is pending.
     * onSignInfoChanged only continues a purchase while it is at least 0, and startBuy resets it
     * after posting an order, so one click yields at most one order.
     */
    int mClickPos;

    String mParentType;
    String mParentMsg;
    private String mSourceId;// 源ID
    private int mSourceType;// 源类型
    private String mSourceDetail;// 源描述
    PaymentInfoItemAdapter mAdapter;
    /**
     * Written on the main thread and read by the polling thread started in onSignInfoChanged, so
     * they are volatile. mWaitingResume keeps a second poller from starting, and mDestroyed ends
     * the poll once the page is destroyed.
     */
    private volatile boolean mIsOnResume;
    private volatile boolean mWaitingResume;
    private volatile boolean mDestroyed;
    //优惠券相关
    private LinearLayout mTotalCoupon;

    private Boolean mHaveCoupon;
    /**
     * Coupon count of the focused row. onFocusChange sets it before calling addCoupon, which draws
     * exactly this many coupons from the list.
     */
    private int mCouponNum;
    private TextView mCouponTitle;
    private LinearLayout mCouponAndTitleLayout;
    private LinearLayout mAdDefaultLayout;
    private ImageView mAdDefaultImg;

    /**
     * Ad image URL last loaded into the ad area. Setting it to null forces the image to reload the
     * next time a row without coupons takes focus.
     */
    String mCurrentAD;

    private TextView validity;
    /**
     * Filled from the order response in postAndGetOrderDetail, then read by gotoPaymentApkOrLib
     * for the payment intent and by onActivityResult for GetCouponByPayActivity.
     */
    private String mOrderId = null;
    private String mOrderDesc;
    private Context mContext;

    //实物商品
    private Boolean mHaveGoods = false;
    /**
     * Price threshold for the gift: a clicked row whose price.price is at least this value goes to
     * PayWithGoodsActivity, a cheaper row orders directly. It is only read while mHaveGoods is
     * true.
     */
    private int mGiftAcount;

    private int mOrderFee;
    private String mPhoneNum;
    int selectedPriceId;

    private int mSelectedItem;
    private int mTotalItem;
    /**
     * Row that last took focus. It starts at 0 so onBindViewHolder gives the first row focus, and
     * the entry button's arrow keys send focus back to this row.
     */
    int mSelectedPos;
    private long mBeginHttpTime;
    private long mFinishHttpTime;
    private long mCreateTime;
    private Button mButtonEntry;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start of the load timer; the gap to the end of onCreate is reported as
        // "InitDataAfterConnection".
        mCreateTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.detail_pay_layout);
        // Registered before any request starts so sign-on events reach onSignInfoChanged;
        // onDestroy unregisters it.
        BusProvider.getInstance().register(this);
        mIsResumeCheck = false;


        mContext = this;
        mSelectedPos = 0;
        mClickPos = -1;

        mResourceId = getIntent().getStringExtra(RESOURCEID);
        mResourceType = getIntent().getStringExtra(RESOURCETYPE);
        mSourceId = getIntent().getStringExtra("source_id");
        mSourceType = getIntent().getIntExtra("source_type", 0);
        mSourceDetail = getIntent().getStringExtra("source_detail");
        VodLog.i("onCreate-mResourceType=" + mResourceType + ",mResourceId=" + mResourceId);
        mTitle = getIntent().getExtras().getString(TITLE);
        VodLog.i("onCreate-mTitle=" + mTitle);
        // -1 means the intent carries no VIP area id; for resource type "0" this decides below
        // whether the area details are fetched or the title and entry button are hidden.
        mVipID = getIntent().getIntExtra(VIP_ID, -1);
        VodLog.i("onCreate-mVipId=" + mVipID);
        mParentType = getIntent().getStringExtra("parentType");
        mParentMsg = getIntent().getStringExtra("parentMsg");
        VodLog.i("onCreate-mParentType=" + mParentType + ",mParentMsg=" + mParentMsg);

        mHaveGoods = getIntent().getBooleanExtra(HAS_GIFT, false);
        if (mHaveGoods) {
            mGiftAcount = getIntent().getIntExtra(GIFT_AMOUNT, 0);
            VodLog.i("give soft price amount=" + mGiftAcount);
        } else {
            VodLog.i("no gift to give");
        }

        mButtonEntry = (Button) findViewById(R.id.btn_entry);
        mButtonEntry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same white at two alpha levels: brighter while the entry button has focus,
                // dimmer otherwise.
                int color = hasFocus ? 0xDAFFFFFF : 0x81FFFFFF;
                mButtonEntry.setTextColor(color);
            }
        });

        mButtonEntry.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Up, down and left on the entry button move focus back to the last focused price
                // row and consume the key; other keys, including right and OK, keep their default
                // handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            mAdapter.selectPos(mSelectedPos);
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        mTotalCoupon = (LinearLayout) findViewById(R.id.total_coupon);
        mCouponTitle = (TextView) findViewById(R.id.coupon_title);

        mCouponAndTitleLayout = (LinearLayout) findViewById(R.id.coupon_and_title);

        mAdDefaultLayout = (LinearLayout) findViewById(R.id.pay_detail_ad_layout);
        mAdDefaultImg = (ImageView) findViewById(R.id.pay_detail_ad_img);
        validity = (TextView) findViewById(R.id.validity);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.getString("detailPayAdDefault", "");

        // Resource type "0" is laid out as a course and "2" as an area; any other type keeps the
        // layout as inflated, with only the title, summary and price list filled in below.
        if (StringUtils.equalsIgnoreCase(mResourceType, "0")) {
            if (mVipID >= 0) {
                // The same log map is sent with the request and copied into the error report, so a
                // failure report carries the request's source fields.
                final Map<String, String> parmsLog = EduHttpDnsUtils.getInstance().setLogMap(mSourceId,
                        mSourceType, mSourceDetail, mVipID + "", 1008, "");
                EduHttpDnsUtils.getInstance().getVIPDetail(GetInItDataUtil.getHttp(DetailPayActivity.this, 1008), mVipID + "", parmsLog, new IHttpCallback<VipDetail>() {
                    @Override
                    public void onFailed(NetworkError error) {
                        VodLog.i("getVIPDetail:VolleyError=" + error);
                        showMessage("从服务器取回专区信息失败，请重试。");
                        Map<String, String> errInfo = new HashMap<>();
                        errInfo.putAll(parmsLog);
                        errInfo.put("ActionType", "0");
                        errInfo.put("ExceptionCode", String.valueOf(1008));
                        errInfo.put("ExceptionMsg", error == null ? "" : error.getClass().getSimpleName());
                        EduHttpDnsUtils.getInstance().upLoadErrorInfo(DetailPayActivity.this, errInfo, true, null);

                        ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "001", "PayDetail", "GetDataFailed", error.toString(), error.getMessage());
                    }

                    @Override
                    public void onSuccess(VipDetail response) {

                        // The callback arrives after onCreate has returned, so the server's name
                        // and description replace the title and summary set from the intent
                        // further down.
                        VodLog.i("onResponse,name: " + response.getName() + ", desc: " + response.getDesc());

                        TextView t = ((TextView) findViewById(R.id.title));
                        t.setText(response.getName());

                        TextView s = ((TextView) findViewById(R.id.summary));
                        s.setText(response.getDesc());
                    }
                });
            } else {
                // With no area id there is nothing to enter, so the entry button is hidden and the
                // summary gets 7 lines to fill the freed space.
                VodLog.i("mVipID < 0");
                findViewById(R.id.title).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_summary_tip).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.summary)).setLines(7);
                findViewById(R.id.btn_entry).setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.tv_price_tip)).setText("购买该课程:");
        } else if (StringUtils.equalsIgnoreCase(mResourceType, "2")) {
            VodLog.i("mResourceType=2");
            findViewById(R.id.title).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_summary_tip).setVisibility(View.GONE);
            findViewById(R.id.btn_entry).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.summary)).setLines(7);
            ((TextView) findViewById(R.id.tv_price_tip)).setText("购买该专区:");
        }

        // An empty or missing title leaves the header and title as the layout defines them.
        if (!StringUtils.isEmpty(mTitle)) {
            ((TextView) findViewById(R.id.detail_pay_goback)).setText(mTitle);
            ((TextView) findViewById(R.id.title)).setText(mTitle);
        }
        ((TextView) findViewById(R.id.summary)).setText(getIntent().getExtras().getString(SUMMARY));


        // A passed bitmap is blurred (radius 7) and used as the page background; onDestroy
        // recycles it.
        bitmap = (Bitmap) getIntent().getExtras().getParcelable("bitmap");
        if (bitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                findViewById(R.id.main_layout).setBackground(new BitmapDrawable(getResources(), Blur.doBlur(bitmap, 7, true)));
            } else {
                findViewById(R.id.main_layout).setBackgroundDrawable(new BitmapDrawable(getResources(), Blur.doBlur(bitmap, 7, true)));
            }
        } else {
            // Without a bitmap the background is chosen by TV model: a plain blue colour on the
            // two models checked here, the default drawable on all others.
            if (CheckTVType.isK220() || CheckTVType.isK3100()) {
                findViewById(R.id.main_layout).setBackgroundResource(R.color.background_color_blue);
            } else {
                findViewById(R.id.main_layout).setBackgroundResource(R.drawable.main_bg);
            }
        }

        RecyclerView mItemList = (RecyclerView) findViewById(R.id.dialog_vip_listview);
        mItemList.setHasFixedSize(true);
        mItemList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The fee list is parsed with Gson into a LinkedList; a missing extra leaves the list
        // empty, so the RecyclerView shows no rows and no row can be clicked.
        String feeDetail = getIntent().getExtras().getString(FEE_DETAIL);
        LinkedList<Fee_detail> fee_detail = new LinkedList<>();
        if (feeDetail != null) {
            Gson gson = new Gson();
            List<Fee_detail> temp = gson.fromJson(feeDetail, new TypeToken<List<Fee_detail>>() {
            }.getType());
            fee_detail.addAll(temp);
        }
        mTotalItem = fee_detail.size();
        VodLog.i("mTotalItem = " + mTotalItem);
        mAdapter = new PaymentInfoItemAdapter(fee_detail, this);
        mItemList.setAdapter(mAdapter);
        // Load time is measured from mCreateTime up to the adapter being set, not up to the first
        // drawn frame.
        long loadDataTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) + " 读取数据用时：  " + String.valueOf(loadDataTime - mCreateTime));
        LogReportManager.LogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection", String.valueOf(loadDataTime - mCreateTime));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsOnResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsOnResume = false;
    }


    /**
     * Draws the coupons of the focused row as one horizontal strip inside mTotalCoupon, replacing
     * the previous strip. It relies on mCouponNum being set to the list size first; a count of 0
     * hides the coupon area and adds an empty strip.
     */
    private void addCoupon(List<Fee_detail.Coupon> couponArrayList) {

        VodLog.i("addCoupon");
        if (mCouponNum == 0) {
            mCouponAndTitleLayout.setVisibility(View.INVISIBLE);
        } else {
            mCouponAndTitleLayout.setVisibility((View.VISIBLE));
        }

        LinearLayout totalLinearLayout = new LinearLayout(mContext);
        totalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Each coupon and the strip itself get the same right margin taken from the custom_dp_4px
        // dimension.
        int marginRight = getResources().getDimensionPixelOffset(R.dimen.custom_dp_4px);
        for (int i = 0; i < mCouponNum; i++) {

            VodLog.i("i=" + i);
            PayDetailCouponView couponIv = new PayDetailCouponView(mContext);
            couponIv.initData(couponArrayList.get(i));
            // Coupons are display only: leaving them unfocusable keeps D-pad focus moving between
            // the price rows.
            couponIv.setFocusable(false);
            LinearLayout.LayoutParams lLParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lLParams.setMargins(0, 0, marginRight, 0);
            totalLinearLayout.addView(couponIv, lLParams);
        }
        LinearLayout.LayoutParams lLParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lLParams.setMargins(0, 0, marginRight, 0);
        // Cleared first so repeated focus changes never stack several strips.
        mTotalCoupon.removeAllViews();
        mTotalCoupon.addView(totalLinearLayout, lLParams);
    }

    /**
     * Otto bus handler for sign-on changes. It continues a purchase only when a row click is
     * pending (mClickPos >= 0), the event and the stored SignonInfo are non-null and the sign-on
     * flag is 0.
     */
    @Subscribe
    public void onSignInfoChanged(SignonInfoEvent event) {
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if (event.getSignonInfo() != null && mClickPos >= 0 && signonInfo != null && signonInfo.getSignonFlag() == 0) {
            // Once the application reports the account as checked, the account check is skipped
            // and the order check runs at once.
            if (!BaseApplication.getInstace().isCheckAccount()) {
                if (mIsOnResume) {
                    checkAccount();
                } else if (!mWaitingResume) {
                    mWaitingResume = true;
                    // 等待页面回到前台后再检查账号
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean waitResume = true;
                            while (waitResume && !mDestroyed) {
                                if (mIsOnResume) {
                                    waitResume = false;
                                    mHanler.sendEmptyMessage(1000);
                                } else {
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Cleared on both exits, so a later event while paused can start a new
                            // poller.
                            mWaitingResume = false;
                        }
                    }).start();
                }
            } else {
                checkAndGoBuy();
            }
        }
    }


    /**
     * Runs the application's account check only when isRealLogin is true; if it returns false, or
     * the account is reported unavailable, the purchase stops here and mClickPos stays set.
     */
    private void checkAccount() {
        if (BaseApplication.getInstace().isRealLogin(this)) {
            BaseApplication.getInstace().checkAccount(this, new BaseApplication.OnCheckAccountListener() {
                @Override
                public void onCheck(boolean available) {
                    if (available) {
                        checkAndGoBuy();
                    }
                }
            });
        }
    }

    /**
     * Asks the server whether this resource is already ordered before posting a new order, so a
     * user who just signed in to an account that owns it is sent back with LOGIN_BOUGHT instead of
     * paying twice.
     */
    private void checkAndGoBuy() {
        showProgress("检查购买状态");
        final long checkOrderTime = SystemClock.elapsedRealtime();
        EduHttpDnsUtils.getInstance().checkOrder(mResourceId, mResourceType, new IHttpCallback<OrderCheckedBean>() {

            @Override
            public void onSuccess(OrderCheckedBean response) {
                Log.i(TAG, "checkOrderTime : " + String.valueOf(SystemClock.elapsedRealtime()) + " 检查购买状态用时：  " + String.valueOf(SystemClock.elapsedRealtime() - checkOrderTime));
                LogReportManager.LogReport(LOG_REPORT_TAG, "064", "HttpConnectionOfCheckOrderStatus", String.valueOf(SystemClock.elapsedRealtime() - checkOrderTime));

                cancelProgress();
                if (response.isOrder == 1) {
                    setResult(LOGIN_BOUGHT);
                    finish();
                } else {
                    startBuy();
                }

            }

            @Override
            public void onFailed(NetworkError error) {
                ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "026", "PayDetail", "CheckIfPaidFailed", error.toString(), error.getMessage());
                VodLog.i("checkOrder:VolleyError=" + error);
                // On failure the progress is closed and nothing else happens; the user has to
                // click the row again.
                cancelProgress();
            }
        });
    }

    /**
     * Opens the area page for the VIP id from the intent, tagging the launch with this resource as
     * parent; with no id (-1) the call does nothing.
     */
    public void enterTopicClicked(View view) {
        if (getIntent().getIntExtra(VIP_ID, -1) >= 0) {
            Intent intent = new Intent(this, TopicActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("parentType", "7002");
            intent.putExtra("parentMsg", mResourceId);
            intent.putExtra("id", "" + getIntent().getIntExtra(VIP_ID, -1));
            intent.putExtra("source_id", mSourceId);
            intent.putExtra("source_type", 9009);
            intent.putExtra("source_detail", "");
            startActivity(intent);
        }
    }

    /**
     * Created with the activity on the main thread, so message 1000 from the polling thread makes
     * checkAccount run on the main thread.
     */
    private final Handler mHanler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    checkAccount();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Set after super.onDestroy so a waiting poll thread stops without posting.
        mDestroyed = true;
        BusProvider.getInstance().unregister(this);
        try {
            // The bitmap came from the intent and is only used for the blurred background, so it
            // is freed here; a failure while recycling is only printed.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the order request for the row in mClickPos and posts it. It refuses with a toast when
     * the stored SignonInfo is missing or its customer id is 0 or 5989126, and does nothing when
     * mClickPos is out of range, for example -1 after an earlier order.
     */
    private void startBuy() {

        if (BaseApplication.getInstace().getmSignonInfo() == null || BaseApplication.getInstace().getmSignonInfo().getCustomerId() == 0 || BaseApplication.getInstace().getmSignonInfo().getCustomerId() == 5989126) {
            Toast.makeText(this, "账号信息出现异常，请重新登陆后重试。", Toast.LENGTH_SHORT).show();
        } else {
            VodLog.i("startBuy");
            int position = mClickPos;
            if (position >= 0 && position < mAdapter.getItemCount()) {
                String desc = mAdapter.getItem(position).price.desc;
                VodLog.i("startBuy -price.desc=" + desc);
                Map<String, String> params = new HashMap<String, String>();
                params.put("resourceId", mResourceId);
                params.put("resourceType", mResourceType);
                params.put("orderType", "11");
                params.put("priceId", mAdapter.getItem(position).price.priceId + "");
                params.put("discountId", mAdapter.getItem(position).discount.discountId + "");

                // The fee is the discount price when it is above 0, otherwise the list price; for
                // discountPrice 1990 and price 2990 the request carries fee "1990".
                if (mAdapter.getItem(position).discount.discountPrice > 0) {
                    params.put("fee", mAdapter.getItem(position).discount.discountPrice + "");
                } else {
                    params.put("fee", mAdapter.getItem(position).price.price + "");
                }
                // customerName falls back to an empty string when there is no customer info or no
                // mobile phone.
                String customerNameTemp = "";
                if (BaseApplication.getInstace().getmCustomerInfo() != null
                        && !TextUtils.isEmpty(BaseApplication.getInstace().getmCustomerInfo().getMobilePhone())) {
                    customerNameTemp = BaseApplication.getInstace().getmCustomerInfo().getMobilePhone();
                }
                Log.i(TAG, "customerNameTemp --- " + (BaseApplication.getInstace().getmCustomerInfo() == null ? "CustomerInfo is null"
                        : (TextUtils.isEmpty(BaseApplication.getInstace().getmCustomerInfo().getMobilePhone()) ? "phone is null" : BaseApplication.getInstace().getmCustomerInfo().getMobilePhone())
                        + ", customerNameTemp = " + customerNameTemp));
                params.put("customerName", customerNameTemp);
                // The phone parameter is added only when mPhoneNum is non-null.
                if (mPhoneNum != null) {
                    params.put("phone", mPhoneNum);
                }
                selectedPriceId = mAdapter.getItem(position).price.priceId;
                // The VIP purchase log is uploaded only for resource type "0"; type "2" logs
                // through Uploadlog.uploadTopicVip in the row click and in onActivityResult.
                if (StringUtils.equalsIgnoreCase("0", mResourceType)) {
                    Uploadlog.uploadUIVipBuy(this, 3, mResourceId, mAdapter.getItem(position).price.priceId, mAdapter.getItem(position).discount.discountId + "",
                            BaseApplication.getInstace().getmSignonInfo() == null ? "" :
                                    (!StringUtils.isEmpty(BaseApplication.getInstace().getmSignonInfo().getName()) ? BaseApplication.getInstace().getmSignonInfo().getName() : ""));
                }

                postAndGetOrderDetail(params, desc);

                // Reset right after posting, before the response arrives, so a later sign-on event
                // cannot post the same order again.
                mClickPos = -1;//充值后 重置
            }
        }
    }

    /**
     * Posts the order and, once the server returns an order id, stores the order fields and starts
     * payment: account type 1 goes through getCanConsumeCoupon and openPayDialog, every other type
     * opens DangBeiPayActivity with request code 0. A response without an order id shows nothing.
     */
    private void postAndGetOrderDetail(final Map<String, String> params, final String desc) {
        VodLog.i("postAndGetOrderDetail");
        String mHttp_port_url = GetInItDataUtil.getHttp(this, 5014);
        final long postOrderTime = SystemClock.elapsedRealtime();
        EduHttpDnsUtils.getInstance().postOrder(mHttp_port_url, params, new IHttpCallback<OrderPostBean>() {
            @Override
            public void onSuccess(OrderPostBean response) {
                Log.i(TAG, "postOrderTime : " + String.valueOf(SystemClock.elapsedRealtime()) + " 提交订单用时：  " + String.valueOf(SystemClock.elapsedRealtime() - postOrderTime));
                LogReportManager.LogReport(LOG_REPORT_TAG, "065", "HttpConnectionOfPostOrder", String.valueOf(SystemClock.elapsedRealtime() - postOrderTime));

                VodLog.i(" getOder:: " + response.toString());
                if (response.orderId != null) {
                    Log.i("WWWW", response.toString());
                    mOrderId = response.orderId;
                    mOrderIdForLog = response.orderId;
                    mOrderFee = response.fee;
                    mOrderDesc = desc;
                    // Account type 1 pays in the payment app, after the usable coupons are known.
                    if (Constants.accountType == 1) {
                        getCanConsumeCoupon(mOrderId);
                        return;
                    }
                    Intent it = new Intent();
                    it.setClass(DetailPayActivity.this, DangBeiPayActivity.class);
                    it.putExtra("PID", params.get("resourceId"));
                    it.putExtra("Pname", desc);
                    // The fee arrives in cents and is passed as yuan: a fee of 1990 gives "19.9"
                    // and 2000 gives "20"; dividing by 100 always ends, so BigDecimal never throws
                    // here.
                    it.putExtra("Pprice", "" + BigDecimal.valueOf(response.fee).divide(BigDecimal.valueOf(100L)));
                    it.putExtra("Pdesc", desc);
                    it.putExtra("Pchannel", BaseApplication.getDistributeId());
                    it.putExtra("order", response.orderId);
                    it.putExtra("extra", "1");
                    startActivityForResult(it, 0);
                }


            }

            @Override
            public void onFailed(NetworkError arg0) {
                // Failures are uploaded with code 5004 and the user is asked to retry; mClickPos
                // was already reset, so retrying means clicking the row again.
                VodLog.i("postOrder:VolleyError=" + arg0);
                //错误上报

                Map<String, String> errInfo = new HashMap<String, String>();
                errInfo.put("ActionType", "0");
                errInfo.put("ExceptionCode", String.valueOf(5004));
                errInfo.put("ExceptionMsg", "Get order error. " + (arg0 == null ? "" : arg0.getClass().getSimpleName()));
                EduHttpDnsUtils.getInstance().upLoadErrorInfo(DetailPayActivity.this, errInfo, true, null);
                Toast.makeText(DetailPayActivity.this, "从服务器取回订单信息失败，请重试。", Toast.LENGTH_SHORT).show();
                ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "027", "PayDetail", "PostOrderFailed", arg0.toString(), arg0.getMessage());
            }

        });
    }

    /**
     * Starts the payment app for the stored order, passing the usable coupons. A null response, or
     * one without a coupon list, sends no coupon extra. Account type 1 needs the package check to
     * pass, otherwise the market page for the payment app opens; other account types go straight
     * to gotoPaymentApkOrLib.
     */
    protected void openPayDialog(GetCanConsumeCoupon response) {
        VodLog.i("order_pay", " == openPayDialog ==");
        String notifyUrl = GetInItDataUtil.getHttp(BaseApplication.mContext, 5001);
        Log.i(TAG, "http" + notifyUrl);

        Gson gson = new Gson();
        String couponlist = gson.toJson(response);
        VodLog.i("openPayDialog response=" + couponlist);
        if (response != null && response.getCoupons() != null) {
            int size = response.getCoupons().size();
            VodLog.i("openPayDialog coupon size:" + size);

            // Keeps only the text after the first colon of the Gson output, dropping the opening
            // brace and the first field name.
            int index_fenhao = couponlist.indexOf(":");
            VodLog.i("index_fenhao=" + index_fenhao);
            couponlist = couponlist.substring(index_fenhao + 1);
            VodLog.i("openPayDialog parse to payment couponlist=" + couponlist);
        } else {
            couponlist = null;
            VodLog.e("openPayDialog coupons is null");
        }


        // Without a notify URL from GetInItDataUtil (code 5001) no payment starts, only a toast.
        if (notifyUrl == null) {
            Toast.makeText(this, "支付回调url出现问题，请重试", Toast.LENGTH_SHORT).show();
        } else {
            if (Constants.accountType == 1
                    && PayUtils.checkPackageInfo(this, getPackageName())) {
                gotoPaymentApkOrLib(notifyUrl, couponlist);
            } else {
                if (1 == Constants.accountType) {
                    VodLog.d("order_pay", "本地没安装该应用,无法启动应用，进入Detail下载");
                    Intent it = new Intent("android.intent.action.VIEW");
                    it.setData(Uri
                            .parse("himarket://details?id=com.zalmevik.hitv.payment"));
                    startActivity(it);
                } else {
                    gotoPaymentApkOrLib(notifyUrl, couponlist);
                }
            }

        }

    }

    /**
     * The payment intent comes from PayUtils with the stored order id, fee and description;
     * request code 1 routes its result to the success branch of onActivityResult.
     */
    private void gotoPaymentApkOrLib(String notifyUrl, String couponlist) {
        Intent intent = PayUtils.paymentIntent(this, notifyUrl, "" + mOrderId, mOrderFee, mOrderDesc);
        if (couponlist != null) {
            intent.putExtra("couponList", couponlist);
        }
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            showNeedUpdateDialog();
        }
    }

    /**
     * Reuses the login dialog layout as an upgrade prompt: the order fields are hidden, the order
     * id field holds the message, and OK opens the market page while cancel only closes the
     * dialog.
     */
    private void showNeedUpdateDialog() {
        final Dialog updatePaymentApp = new Dialog(this, R.style.edu_setting_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_needlogindialog_layout, null);
        updatePaymentApp.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        ((TextView) view.findViewById(R.id.title)).setText("提示");
        ((TextView) view.findViewById(R.id.orderinfo_tv_orderid)).setText("支付软件版本过低，是否升级？");
        ((TextView) view.findViewById(R.id.orderinfo_tv_type)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.orderinfo_tv_limittime)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.orderinfo_tv_price)).setVisibility(View.GONE);

        ((TextView) view.findViewById(R.id.order_btn_ok)).setText("去升级");
        (((TextView) view.findViewById(R.id.order_btn_cancel))).setText("暂不升级");
        view.findViewById(R.id.order_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePaymentApp.dismiss();
            }
        });

        view.findViewById(R.id.order_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去升级
                updatePaymentApp.dismiss();
                sendNeedUpDateIntent();

            }
        });

        updatePaymentApp.show();
    }

    /**
     * Opens the payment app's market detail page through an ACTION_VIEW intent.
     */
    protected void sendNeedUpDateIntent() {
        Intent it = new Intent("android.intent.action.VIEW");
        it.setData(Uri
                .parse("himarket://details?id=com.zalmevik.hitv.payment"));
        startActivity(it);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VodLog.i("onActivityResult----requestCode=" + requestCode + ", resultCode=" + resultCode);
        // DangBei's pay page (request code 0) reports a payment with back == 1; it goes on as a
        // payment app success does.
        if (requestCode == 0 && data != null && data.getIntExtra("back", 0) == 1) {
            // requestCode is reassigned here, so only resultCode and data may be captured by the
            // callback below; both must stay unassigned.
            requestCode = 1;
            data.putExtra("payResult", "SUCCESS");
        }
        switch (requestCode) {
            // Success requires payResult "TRADE_SUCCESS" or "SUCCESS"; anything else leaves the
            // page open with no result set.
            case 1:
                if (resultCode == RESULT_OK) {
                    // The area purchase log uses mPriceidForLog, which the row click only sets for
                    // resource type "2".
                    if (StringUtils.equalsIgnoreCase("2", mResourceType)) {
                        Uploadlog.uploadTopicVip(this, mResourceId, mPriceidForLog,
                                mOrderIdForLog, 3, mParentType, mParentMsg);
                    }
                    VodLog.i("onActivityResult----resultCode=" + resultCode);
                    String payResult = data.getStringExtra("payResult");
                    String platformId = data.getStringExtra("platformId");
                    String trade_no = data.getStringExtra("trade_no");
                    VodLog.i("onActivityResult----payResult=" + payResult + ", platformId = " + platformId + ", trade_no=" + trade_no);
                    if (payResult != null && (payResult.equals("TRADE_SUCCESS") ||
                            payResult.equals("SUCCESS"))) {
                        // The paid list is refreshed before the result is set and the page
                        // finishes, so the caller sees the new purchase as soon as it returns.
                        RefreshPaidListUits.getInstance(this).getPaidList(new RefreshPaidListUits.AfterFreshPaidListener() {
                            @Override
                            public void afterFreshPaidListener() {
                                VodLog.i(TAG, "afterFreshPaidListener --- resultCode = " + resultCode);
                                DetailPayActivity.this.setResult(resultCode, data);
                                SharedPreferences mySharedPreferences = getSharedPreferences("ifPaySuccess",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = mySharedPreferences.edit();

                                // Records in the "ifPaySuccess" preferences that a payment
                                // succeeded; commit writes synchronously before this page
                                // finishes.
                                editor.putBoolean("PaySuccess", true);
                                editor.commit();

                                VodLog.i("onActivityResult -start GetCouponByPayActivity");
                                // Opens the post-payment coupon page for this order with
                                // onlyFinish set, then closes this page.
                                Intent intent = new Intent(DetailPayActivity.this, GetCouponByPayActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("order_id", mOrderId);
                                intent.putExtra("onlyFinish", true);
                                startActivity(intent);

                                finish();
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取可用优惠券，然后打开支付对话框
     */
    private void getCanConsumeCoupon(String orderId) {
        // Coupons are looked up for the order just posted; a failed lookup still opens payment,
        // only without a coupon list.
        String mHttp_port_url = GetInItDataUtil.getHttp(this, 8004);
        VodLog.i("getCanConsumeCoupon url: " + mHttp_port_url);

        String[] name = new String[1];
        name[0] = null;

        final long getConsumeCouponTime = SystemClock.elapsedRealtime();
        EduHttpDnsUtils.getInstance().getCanConsumeCouponList(mHttp_port_url, orderId, new IHttpCallback<GetCanConsumeCoupon>() {

            @Override
            public void onSuccess(GetCanConsumeCoupon response) {
                Log.i(TAG, "getConsumeCouponTime : " + String.valueOf(SystemClock.elapsedRealtime()) + " 获取可用优惠券用时：  " + String.valueOf(SystemClock.elapsedRealtime() - getConsumeCouponTime));
                LogReportManager.LogReport(LOG_REPORT_TAG, "066", "HttpConnectionOfCheckConsumeCoupon", String.valueOf(SystemClock.elapsedRealtime() - getConsumeCouponTime));

                VodLog.i("getCanConsumeCoupon-onResponse");
                openPayDialog(response);
            }

            @Override
            public void onFailed(NetworkError error) {
                VodLog.i("getCanConsumeCoupon fail:VolleyError=" + error);
                ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "028", "PayDetail", "GetConsumeCouponFailed", error.toString(), error.getMessage());
                GetCanConsumeCoupon response = new GetCanConsumeCoupon();
                openPayDialog(null);
                Map<String, String> errInfo = new HashMap<String, String>();
                errInfo.put("ActionType", "0");
                errInfo.put("ExceptionCode", String.valueOf(9004));
                errInfo.put("ExceptionMsg", error.getMessage());
                EduHttpDnsUtils.getInstance().upLoadErrorInfo(DetailPayActivity.this, errInfo, true, null);

            }
        });
    }

    private String getEffectiveTime(int addDays) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Estimates the current time as the last network time plus the elapsed time since it was
        // taken, which does not depend on the device clock; addDays 30 then gives the date 30 days
        // from that time as yyyy-MM-dd.
        long nowTime = BaseApplication.sNetWorkTime + SystemClock.elapsedRealtime() - BaseApplication.sElapsedRealtime;
        Calendar now = new GregorianCalendar();
        now.setTimeInMillis(nowTime);
        //add days
        now.add(Calendar.DATE, addDays);
        Date date = now.getTime();
        String time = sdf.format(date);

        return time;
    }

    /**
     * One price row. A click starts the purchase for its position, and focus updates the shared
     * selection, the validity line and the coupon or ad panel.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener {

        TextView tvDiscount;
        TextView tvPrice;

        int days;
        int priceLeftMargin;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvDiscount = (TextView) itemView.findViewById(R.id.discount);
            tvPrice = (TextView) itemView.findViewById(R.id.price);
            // The inflated left margin of the price is saved so that a rebind with a discount can
            // restore it after a rebind without one set a smaller margin.
            priceLeftMargin = ((LinearLayout.LayoutParams) tvPrice.getLayoutParams()).leftMargin;
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
        }

        @Override
        public void onClick(View v) {

            // Stored in the activity, not the holder, so a purchase interrupted by sign-in can
            // resume through onSignInfoChanged.
            mClickPos = getAdapterPosition();


            if (StringUtils.equalsIgnoreCase("2", mResourceType)) {
                mPriceidForLog = mAdapter.getItem(mClickPos).price.priceId;
                Uploadlog.uploadTopicVip(DetailPayActivity.this, mResourceId, mPriceidForLog,
                        null, 1, mParentType, mParentMsg);
            }


            String pamentId = String.valueOf(mAdapter.getItem(mClickPos).price.priceId);
            // For account type 1 the purchase only starts when
            // FileInstallUntils.checkoutAssestFiles finds "HIPAY"; other account types skip that
            // check.
            if (Constants.accountType != 1 || FileInstallUntils.checkoutAssestFiles(DetailPayActivity.this, "HIPAY")) {
                SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
                // Sign-on flag 3 only shows the offline-purchase toast. Otherwise isRealLogin
                // decides; if it returns false this click ends here with mClickPos kept set.
                if (signonInfo != null && signonInfo.getSignonFlag() == 3) {
                    showToast(getResources().getString(R.string.off_line_buy_tips));
                } else if (BaseApplication.getInstace().isRealLogin(DetailPayActivity.this, pamentId, "1")) {
                    //有实物商品
                    if (mHaveGoods) {
                        VodLog.i("have goods. turn to write telephone");
                        int price = mAdapter.getItem(mClickPos).price.price;

                        VodLog.i("you select price=" + price);
                        // Gift rule: with mGiftAcount 5000 a row priced 9900 opens
                        // PayWithGoodsActivity and a row priced 3000 orders directly.
                        if (price >= mGiftAcount) {
                            Intent intent = new Intent(DetailPayActivity.this, PayWithGoodsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            int position = mClickPos;
                            // The goods page gets the same fields startBuy would post, including
                            // the discount-or-list fee, so it can place the order itself.
                            if (mAdapter != null && position >= 0 && position < mAdapter.getItemCount()) {
                                String desc = mAdapter.getItem(position).price.desc;
                                intent.putExtra("desc", desc);
                                intent.putExtra("resourceId", mResourceId);
                                intent.putExtra("resourceType", mResourceType);
                                intent.putExtra("priceId", mAdapter.getItem(position).price.priceId + "");
                                intent.putExtra("discountId", mAdapter.getItem(position).discount.discountId + "");
                                intent.putExtra("title", mTitle);
                                intent.putExtra("priceidForLog", mPriceidForLog);
                                intent.putExtra("parentType", mParentType);
                                intent.putExtra("parentMsg", mParentMsg);


                                if (mAdapter.getItem(position).discount.discountPrice > 0) {
                                    intent.putExtra("fee", mAdapter.getItem(position).discount.discountPrice + "");
                                } else {
                                    intent.putExtra("fee", mAdapter.getItem(position).price.price + "");
                                }
                                selectedPriceId = mAdapter.getItem(position).price.priceId;
                                intent.putExtra("selectedPriceId", selectedPriceId);
                                String customerNameTemp = "";
                                if (BaseApplication.getInstace().getmCustomerInfo() != null
                                        && !TextUtils.isEmpty(BaseApplication.getInstace().getmCustomerInfo().getMobilePhone())) {
                                    customerNameTemp = BaseApplication.getInstace().getmCustomerInfo().getMobilePhone();
                                }
                                intent.putExtra("customerName", customerNameTemp);
                            }
                            // The goods page starts even if the position check fails, then without
                            // the order fields.
                            startActivity(intent);
                        } else {
                            VodLog.i("price < GiftAcount,no gift");
                            startBuy();
                        }

                        //没有实物商品的情况
                    } else {
                        VodLog.i("do not have goods");
                        startBuy();
                    }
                }
            }

        }


        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            VodLog.i("onFocusChange");
            if (hasFocus) {


                // Focus is the only place mSelectedPos changes, so the entry button's arrow keys
                // return to the row seen last.
                mSelectedPos = getAdapterPosition();
                // Rows with 0 days leave the validity line showing whatever the previous row put
                // there.
                if (days > 0) {
                    validity.setText(getResources().getString(R.string.bought_valid_date) + getEffectiveTime(days));
                }
                VodLog.i("onFocusChange----pos=" + mSelectedPos);

                v.setBackgroundResource(R.drawable.filter_item_selected);

                tvPrice.setTextColor(getResources().getColor(R.color.filter_item_textcolor_selected));
                tvDiscount.setTextColor(getResources().getColor(R.color.filter_item_textcolor_selected));


                // A row with coupons hides the ad and draws its coupons; a row without them hides
                // the coupons and shows the default ad.
                List<Fee_detail.Coupon> coupons = mAdapter.getItem(mSelectedPos).getCoupons();
                if (coupons != null && coupons.size() > 0) {
                    mHaveCoupon = true;
                    mAdDefaultLayout.setVisibility(View.INVISIBLE);
                    mCouponAndTitleLayout.setVisibility(View.VISIBLE);
                    mCouponNum = coupons.size();
                    VodLog.i("onFocusChange-coupons is not null,position " + mSelectedPos + ", mCouponNum=" + mCouponNum);

                    addCoupon(coupons);
                    mCurrentAD = null;// 有优惠券，刷新defaultAD
                } else {
                    // Reset here because addCoupon is skipped in this branch and mCouponNum would
                    // otherwise keep the previous row's count.
                    mCouponNum = 0;
                    mTotalCoupon.removeAllViews();
                    mCouponAndTitleLayout.setVisibility(View.INVISIBLE);
                    VodLog.i("onFocusChange -position " + mSelectedPos + " have no coupon; show ad default");
                    mAdDefaultLayout.setVisibility(View.VISIBLE);

                    ImageView item = (ImageView) findViewById(R.id.pay_detail_ad_img);
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                    String tmp = sp.getString("detailPayAdDefault", "");
                    // The ad URL is reread from default preferences on each focus, but the image
                    // only reloads when it differs from mCurrentAD.
                    if (!StringUtils.equalsIgnoreCase(mCurrentAD, tmp)) {
                        mCurrentAD = tmp;
                        BaseApplication.loadImage(mContext, item, mCurrentAD, R.drawable.pay_detail_ad_default);
                    }
                }

            } else {
                v.setBackgroundResource(R.drawable.filter_item_normal);
                tvPrice.setTextColor(getResources().getColor(R.color.filter_item_textcolor_normal));
                tvDiscount.setTextColor(getResources().getColor(R.color.filter_item_textcolor_normal));
            }

        }
    }

    /**
     * Binds the fee list to price rows and remembers each row's view by position, so the entry
     * button can give focus back to a row through selectPos.
     */
    class PaymentInfoItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private Context mContext;
        private List<Fee_detail> feeDetails = new ArrayList<>();
        /**
         * Position to last bound view; filled by onBindViewHolder and read only by selectPos.
         */
        HashMap<Integer, View> itemViews;

        public PaymentInfoItemAdapter(List<Fee_detail> feeDetails, Context context) {
            this.feeDetails = feeDetails;
            mContext = context;
            itemViews = new HashMap<>();
        }

        /**
         * Focuses the view last bound at the position; an out-of-range position or one never bound
         * does nothing.
         */
        public void selectPos(int position) {
            if (position >= 0 && position < getItemCount()) {
                if (itemViews.get(position) != null) {
                    itemViews.get(position).requestFocus();
                }
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout params may be null and are created below
            // when they are.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_listview_item, null);
            ItemViewHolder holder = new ItemViewHolder(itemView);
            holder.itemView.setFocusable(true);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if(params==null){
               params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
            // Every row gets a fixed width from custom_dp_620px, whatever its content.
            params.width = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.custom_dp_620px);
            itemView.setLayoutParams(params);
            int topMarge = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.custom_dp_22px);
            // View type 0 is only the first row, which gets no top margin; all later rows are
            // spaced by custom_dp_22px.
            if(viewType == 0){
                params.setMargins(0, 0, 0, 0);
            }else {
                params.setMargins(0, topMarge, 0, 0);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            VodLog.i("onBindViewHolder");
            // Positions outside the list are ignored and leave the holder as it was.
            if (position < 0 || position >= feeDetails.size()) {
                return;
            }

            Fee_detail fee_detail = feeDetails.get(position);
            Fee_detail.Price price = fee_detail.price;
            Fee_detail.Discount discount = fee_detail.discount;
            // Stored so onFocusChange can show the validity date without looking up the item
            // again.
            holder.days = fee_detail.price.days;

            // Only the row matching mSelectedPos asks for focus; at start that is row 0.
            if (position == mSelectedPos) {
                //默认第一个item具备焦点
                holder.itemView.requestFocus();
            }

            boolean hasFocus = position == mSelectedPos;
            holder.itemView.setBackgroundResource(hasFocus ? R.drawable.filter_item_selected : R.drawable.filter_item_normal);
            itemViews.put(position, holder.itemView);

            //布局
            if (discount.discountPrice > 0) {
                // With a discount the discount text is shown large and the list price is struck
                // through. The size span covers every character before the first "元", which is the
                // formatted amount, so the currency unit and period stay at normal size.
                String txt = PayUtils.formatMoneyNoChineseWord(discount.discountPrice) + "元/" + discount.desc;
                SpannableString spannableString = new SpannableString(txt);
                spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.custom_dp_42px)),
                        0, txt.indexOf("元"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvDiscount.setText(spannableString);
                holder.tvPrice.setText(PayUtils.formatMoneyNoChineseWord(price.price) + "元/" + price.desc);
                holder.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvDiscount.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvPrice.getLayoutParams();
                layoutParams.leftMargin = holder.priceLeftMargin;
                holder.tvPrice.setLayoutParams(layoutParams);
            } else {
                holder.tvDiscount.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvPrice.getLayoutParams();
                // Without a discount the price moves to the custom_dp_20px margin to take the
                // hidden discount's place.
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.custom_dp_20px);
                holder.tvPrice.setLayoutParams(layoutParams);

                String txt = PayUtils.formatMoneyNoChineseWord(price.price) + "元/" + price.desc;
                SpannableString spannableString = new SpannableString(txt);
                spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.custom_dp_42px)),
                        0, txt.indexOf("元"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvPrice.setText(spannableString);
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Two view types only so onCreateViewHolder can drop the top margin of the first row.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return feeDetails.size();
        }

        /**
         * Throws for a position outside the list; callers check the range or pass a position taken
         * from a bound holder.
         */
        public Fee_detail getItem(int position) {
            Fee_detail vipItem;
            vipItem = feeDetails.get(position);
            return vipItem;
        }
    }

    /**
     * Shows the text in the shared static toast, replacing the text and duration of the current
     * one instead of stacking toasts.
     */
    public void showToast(String txt) {
        if (mOffLineToast == null) {
            mOffLineToast = Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT);
        } else {
            mOffLineToast.setText(txt);
            mOffLineToast.setDuration(Toast.LENGTH_SHORT);
        }
        mOffLineToast.show();
    }

    public void cancelToast() {
        if (mOffLineToast != null) {
            mOffLineToast.cancel();
        }
    }


    /**
     * Cancels the shared toast before leaving so it does not stay on screen over the previous
     * page.
     */
    @Override
    public void onBackPressed() {
        cancelToast();
        super.onBackPressed();
    }

}
