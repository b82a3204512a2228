/*
 * Fetches the coupons for one activity id, shows them as focusable cards in a horizontal list, and
 * lets the user claim them all with one button. onCreate reads the intent, builds the views, wires
 * the claim button, then starts the list request. The list response goes to initData, which either
 * shows the cards or falls back to the loading layout reused as an error view. The claim response
 * either opens a success dialog over a screenshot of the screen, or posts a toast message through
 * mHandler. mSelectedPosition is shared by the adapter and the view holders so that focus returns
 * to the last focused card whenever it is re-attached.
 */
package com.zalmevik.hicloud.edca.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.ExceptionReportManager;
import com.zalmevik.hicloud.edca.util.JhxDateUtils;
import com.zalmevik.hicloud.edca.view.ReceiveCouponsSuccessDialog;
import com.zalmevik.hicloud.edca.view.recyclerview.CouponsLayoutManager;
import com.zalmevik.hicloud.edca.view.recyclerview.CouponsRecyclerView;
import com.zalmevik.sdk.domain.Coupon;
import com.zalmevik.sdk.domain.CouponsEvents;
import com.zalmevik.sdk.domain.GetCouponsResultInfo;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一键领券
 *
 */
public class ReceiveCouponsByOneKey extends BaseActivity {
    private final String TAG = ReceiveCouponsByOneKey.class.getSimpleName();

    private static final String LOG_REPORT_TAG = "121";
    private static final String EXCEPTION_REPORT_TAG = "022";
    /**
     * What value for mHandler messages that carry a toast string in obj.
     */
    private final int MSG_SHOW_TOAST = 100;
    private RelativeLayout mRelativeLayout;
    /** 券Adapter */
    private CouponsAdapter mCouponsAdapter;
    private CouponsRecyclerView mCouponsRecyclerView;
    /**
     * Backing list for CouponsAdapter; initData replaces its whole contents before notifying the
     * adapter, so it holds only the latest response.
     */
    private List<Coupon> mCouponList = new ArrayList<Coupon>();
    /**
     * Activity id sent as a string to both the list request and the claim request; it stays 0 when
     * the intent carries none.
     */
    private int mId;
    /**
     * Index of the card that last gained focus; it is updated in onFocusChange and read in
     * onViewAttachedToWindow to restore focus.
     */
    private int mSelectedPosition = 0;
    private TextView mLoadingTv;
    private ProgressBar mProgressBar;
    private LinearLayout mLoadingLinearLayout;
    private FrameLayout mCouponOuterFl;
    private Button mCouponRuleBt;
    private Button mReceiveCouponBt;
    private ReceiveCouponsSuccessDialog mDialog;
    private long mCreateTime;
    /**
     * Screenshot handed to the success dialog; it is released in onDestroy.
     */
    private Bitmap mRootBitmap;
    private long mBeginHttpTime;
    private long mFinishHttpTime;
    private String mSourceId;
    private String mSourceMsg;
    private int mSourceType;
    private ImageView mImgBg;
    /**
     * Coupon kind from the intent. Value 1 skips the card list in initData and stores a tip after
     * a claim; 0 or a missing extra is treated as 2.
     */
    private int mCouponType = 2;

    /**
     * Reads the launch extras, then runs initView, initListener and getData in that order, because
     * the listener and the data callbacks use the views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreateTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.activity_one_key_receive_coupons);
        // Without an intent every source field gets an explicit default, so later code never sees
        // the extras' absent values.
        if (getIntent() != null) {
            mId = getIntent().getIntExtra("activity_id", 0);
            mCouponType = getIntent().getIntExtra("type", 2);
            mSourceId = getIntent().getStringExtra("source_id");
            mSourceMsg = getIntent().getStringExtra("source_detail");
            mSourceType = getIntent().getIntExtra("source_type", 0);
        } else {
            mId = 0;
            mSourceId = "";
            mSourceMsg = "";
            mSourceType = 0;
            mCouponType = 2;
        }
        // An explicit type of 0 in the intent is normalized to 2, the same default as a missing
        // extra.
        if (mCouponType == 0) {
            mCouponType = 2;
        }

        initView();
        initListener();
        getData();

    }

    /**
     * Wires the two buttons; only the claim button sends a request, and its callbacks decide
     * between the success dialog and a toast.
     */
    private void initListener() {
        mCouponRuleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mReceiveCouponBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Claims every coupon of activity mId at once; the id is turned into a string by
                // concatenating it with an empty string.
                EduHttpDnsUtils.getInstance().receiveCoupontsListByOneKey("" + mId, null, new IHttpCallback<GetCouponsResultInfo>() {
                    @Override
                    public void onSuccess(GetCouponsResultInfo response) {
                        if (null != mLoadingLinearLayout) {
                            mLoadingLinearLayout.setVisibility(View.GONE);
                        }
                        // Success with kind 1 stores a formatted tip built from response.getDays()
                        // on the application object before the dialog is shown.
                        if (response != null && response.isSuccess()) {
                            if (mCouponType == 1) {
                                String tipstr = String.format(ReceiveCouponsByOneKey.this.getResources().getString(R.string.coupon_tips_xianmian), response.getDays());
                                BaseApplication.getInstace().setmCouponTips(tipstr);

                            }
                            // The dialog needs a live activity, so it is skipped once the activity
                            // is finishing; it gets the screenshot, the kind, the days and the end
                            // date formatted as year-month-day.
                            if (!isFinishing()) {
                                mDialog = new ReceiveCouponsSuccessDialog(ReceiveCouponsByOneKey.this, getRootBitmap(), mCouponType, response.getDays(), Utils.formatTime2ymd(response.getEndTime()));
                                mDialog.show();
                            }

                        } else if (response != null && response.getErrorcode() == 35) {
                            // Toasts are not shown directly but are posted to mHandler with the
                            // text in obj.
                            Message msg = new Message();
                            msg.obj = getResources().getString(R.string.receive_already);
                            msg.what = MSG_SHOW_TOAST;
                            mHandler.sendMessage(msg);
                        } else if (response != null && (response.getErrorcode() == 30
                                || response.getErrorcode() == 31 || response.getErrorcode() == 38)) {
                            // Error codes 30, 31 and 38 all give the same expired message.
                            Message msg = new Message();
                            msg.obj = getResources().getString(R.string.coupon_expire);
                            msg.what = MSG_SHOW_TOAST;
                            mHandler.sendMessage(msg);
                        } else if (response != null && response.getErrorcode() == 35) {
                            Message msg = new Message();
                            msg.obj = getResources().getString(R.string.receive_not_fit);
                            msg.what = MSG_SHOW_TOAST;
                            mHandler.sendMessage(msg);
                        } else {
                            // Any other response, including a null one, gives the generic failure
                            // text.
                            Message msg = new Message();
                            msg.obj = getResources().getString(R.string.receive_failed_common);
                            msg.what = MSG_SHOW_TOAST;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailed(NetworkError error) {
                        // With a network, an empty message is sent; its obj is null, so
                        // handleMessage falls back to the generic failure text. Without a network,
                        // the loading layout becomes an error view instead.
                        if (AndroidUtils.isNetworkAvailable(getApplicationContext())) {
                            mHandler.sendEmptyMessage(MSG_SHOW_TOAST);
                        } else {
                            showErrorViewWithStr(getString(R.string.net_no_connect));
                        }

                        // Each failed claim is reported under the exception tag with its own code,
                        // separate from the list-load failure code used in getData.
                        ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "024", "Coupon",
                                "GetCouponDataFailed", error.toString(), error.getMessage());
                    }
                });
            }
        });
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity. It
     * handles only MSG_SHOW_TOAST.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_TOAST:
                    String str = (String) msg.obj;
                    // A null or empty text still shows a toast, using the generic failure string.
                    if (!TextUtils.isEmpty(str)) {
                        Toast.makeText(ReceiveCouponsByOneKey.this, str, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ReceiveCouponsByOneKey.this,
                                ReceiveCouponsByOneKey.this.getResources().getString(R.string.receive_failed_common),
                                Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * Looks up the views and configures the list; the coupon frame starts invisible until initData
     * decides what to show.
     */
    private void initView() {
        mCouponsRecyclerView = (CouponsRecyclerView) findViewById(R.id.coupons_recycler_view);
        mCouponsAdapter = new CouponsAdapter();
        // Custom child drawing order is enabled on the list, presumably so the custom view can
        // control the order in which overlapping cards are drawn.
        mCouponsRecyclerView.setChildrenDrawingOrderEnabled(true);
        mCouponsRecyclerView.setHasFixedSize(true);
        mCouponsRecyclerView.setLayoutManager(new CouponsLayoutManager(ReceiveCouponsByOneKey.this, RecyclerView.HORIZONTAL, false));
        mCouponsRecyclerView.setAdapter(mCouponsAdapter);
        // Padding is in raw pixels, not dimension resources, so it does not scale with screen
        // density.
        mCouponsRecyclerView.setPadding(90, 0, 90, 0);

        mCouponRuleBt = (Button) findViewById(R.id.btn_coupons_rule);
        mReceiveCouponBt = (Button) findViewById(R.id.btn_onekey_receive);

        mLoadingLinearLayout = (LinearLayout) findViewById(R.id.data_loading_layout);
        mLoadingLinearLayout.setBackgroundResource(BaseApplication.sMainBg);
        mProgressBar = (ProgressBar) findViewById(R.id.dataload_progress_bar);
        mLoadingTv = (TextView) findViewById(R.id.dataload_progress_text);

        mCouponOuterFl = (FrameLayout) findViewById(R.id.coupons_outer_layout);
        //先隐藏
        mCouponOuterFl.setVisibility(View.INVISIBLE);


        mRelativeLayout = (RelativeLayout) findViewById(R.id.recycler_layout);
        mImgBg = (ImageView) findViewById(R.id.coupons_bg_img);

    }

    /**
     * Requests the coupon list for mId; success goes to initData, and failure is reported and then
     * goes to initErrorData.
     */
    private void getData() {
        EduHttpDnsUtils.getInstance().getCoupontsListByOneKey("" + mId, null, new IHttpCallback<CouponsEvents>() {

            @Override
            public void onSuccess(CouponsEvents response) {
                Log.d(TAG, "onResponse !!!");
                initData(response);
            }

            @Override
            public void onFailed(NetworkError error) {
                ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "001", "Coupon",
                        "GetDataFailed", error.toString(), error.getMessage());
                initErrorData(error);
            }
        });
    }

    /**
     * Keeps the coupon frame hidden and shows the invalid-data message, or the no-network message
     * when the device is offline.
     */
    protected void initErrorData(NetworkError error) {

        if (error != null) {
            Log.d(TAG, "error message is:" + error.getMessage());
        }
        if (mCouponOuterFl != null) {
            mCouponOuterFl.setVisibility(View.INVISIBLE);
        }
        if (mLoadingTv != null) {
            showErrorView(getString(R.string.data_invalid));
        }
    }

    /**
     * Picks the text: the given message when a network is available, otherwise the no-network
     * string.
     */
    private void showErrorView(String errorString) {

        if (AndroidUtils.isNetworkAvailable(getApplicationContext())) {
            showErrorViewWithStr(errorString);
        } else {
            showErrorViewWithStr(getString(R.string.net_no_connect));
        }
    }

    /**
     * Turns the loading layout into an error view by making it visible, swapping the progress
     * drawable for an error image, and resizing the bar to the dimen_300 size.
     */
    private void showErrorViewWithStr(String errorString) {
        mLoadingLinearLayout.setVisibility(View.VISIBLE);
        mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.help_error_new));
        ViewGroup.LayoutParams params = mProgressBar.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.dimen_300);
        params.height = (int) getResources().getDimension(R.dimen.dimen_300);
        mProgressBar.setLayoutParams(params);
        mLoadingTv.setText(errorString);
    }


    /**
     * Decides between three outcomes: the poster-only view for kind 1, the card list when coupons
     * exist, and the error view for everything else.
     */
    private void initData(CouponsEvents response) {
        // The poster background is loaded whenever a URL is present, before and independent of the
        // success checks below.
        if (null != response && !isFinishing() && !TextUtils.isEmpty(response.getPosterUrl())) {
            BaseApplication.getInstace().loadImage(ReceiveCouponsByOneKey.this, mImgBg, response.getPosterUrl());
        }
        // Kind 1 needs only a successful flag and shows the frame with the list area hidden. Other
        // kinds need a non-empty coupon array, so a successful response with zero coupons still
        // shows the error view.
        if (mCouponType == 1) {
            if (null != response && response.getSuccess()) {
                if (null != mLoadingLinearLayout) {
                    mLoadingLinearLayout.setVisibility(View.GONE);
                }
                mCouponOuterFl.setVisibility(View.VISIBLE);
                mRelativeLayout.setVisibility(View.INVISIBLE);
            } else {
                Log.d(TAG, "response IS NULL ");
                if (mLoadingTv != null) {
                    showErrorView(getString(R.string.data_invalid));
                }
            }
        } else if (null != response && null != response.getCoupons() && response.getCoupons().length > 0) {
            if (null != mLoadingLinearLayout) {
                mLoadingLinearLayout.setVisibility(View.GONE);
            }
            mCouponOuterFl.setVisibility(View.VISIBLE);
            // The list is cleared and refilled in place so the adapter keeps reading the same list
            // object.
            mCouponList.clear();
            mCouponList.addAll(Arrays.asList(response.getCoupons()));
            // Keeps the remembered focus index in range. For example, a focus index of 5 with 3
            // new coupons is reset to 0, so onViewAttachedToWindow can still match a card.
            if (mCouponList.size() > 0 && mCouponList.size() <= mSelectedPosition) {
                mSelectedPosition = 0;
            }
            // The top offset is in raw pixels and is applied only on the card-list path.
            mRelativeLayout.setPadding(0, 200, 0, 0);
            mCouponsAdapter.notifyDataSetChanged();
        } else {
            Log.d(TAG, "response IS NULL or coupon size =0");
            if (mLoadingTv != null) {
                showErrorView(getString(R.string.data_invalid));
            }
        }
    }

    /**
     * Adapter
     */
    private class CouponsAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        /**
         * Inflates one card without a parent, so the layout params are built here if missing.
         * Negative side margins of 15 px make neighbouring cards overlap, with 40 px above and
         * below.
         */
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            int itemCount = mCouponList.size();
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_coupons_list_item, null);

            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            itemViewHolder.itemView.setFocusable(true);
            itemViewHolder.itemView.setFocusableInTouchMode(true);
            int margin = -15;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (params == null) {
                params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            params.setMargins(margin, 40, margin, 40);
            view.setLayoutParams(params);

            return itemViewHolder;
        }

        /**
         * Fills a card only for an in-range position and a non-null coupon. Otherwise the holder
         * keeps whatever a previous binding left in it.
         */
        @Override
        public void onBindViewHolder(final ItemViewHolder itemViewHolder, int position) {

            int itemCount = mCouponList.size();
            if (position >= 0 && position < itemCount) {

                Coupon model = mCouponList.get(position);
                if (null != model) {
                    //1 - 购物券
                    //2 - VOD券
                    //3 - 教育券
                    int type = 0;
                    // The coupon kind is found by matching package-name substrings in the string
                    // form of the related app start info. Null info leaves type 0, and unmatched
                    // info gives 3; both fall back to the edu placeholder.
                    if (null != model.getRelatedAppStartInfo()) {
                        String appInfo = model.getRelatedAppStartInfo().toString();
                        if (appInfo.contains("com.zalmevik.hitv.shopping")) {
                            type = 1;
                        } else if (appInfo.contains("com.zalmevik.vod") || appInfo.contains("com.fenmevik.tv.vod")) {
                            type = 2;
                        } else {
                            type = 3;
                        }
                    }

                    // Zero or a negative remaining count shows both the empty badge and the mask;
                    // any positive count hides them again for a recycled holder.
                    int remainCount = model.getRestCouponCount();
                    //个数为0时，显示已领完标记和遮罩
                    if (remainCount <= 0) {
                        itemViewHolder.mIvCouponsEmpty.setVisibility(View.VISIBLE);
                        itemViewHolder.mIvCouponsMask.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.mIvCouponsEmpty.setVisibility(View.GONE);
                        itemViewHolder.mIvCouponsMask.setVisibility(View.GONE);
                    }
                    itemViewHolder.mIsVertical = true;
                    String bgUrl = model.getCouponPicVertical();
                    // The placeholder depends on the kind. It is the error image when loading the
                    // vertical picture URL, and the whole image when there is no URL.
                    int resId = R.drawable.coupon_edu_normal;
                    switch (type) {
                        case 1:
                            resId = R.drawable.coupon_shopping_normal;
                            break;
                        case 2:
                            resId = R.drawable.coupon_vod_normal;
                            break;
                        default:
                            break;
                    }
                    showVerticalView(itemViewHolder, model);
                    if (!TextUtils.isEmpty(bgUrl)) {
                        BaseApplication.loadImage(ReceiveCouponsByOneKey.this, itemViewHolder.mIcon, bgUrl, 0, resId);
                    } else {
                        itemViewHolder.mIcon.setImageResource(resId);
                    }
                    itemViewHolder.mPirceCondition.setText(model.getCouponUseDesc());
                    itemViewHolder.mDesc2.setText(model.getCouponUseRangeDesc());

                    // The validity line is converted start date, connector string, then converted
                    // end date.
                    String connector = getResources().getString(R.string.coupons_connector);
                    if (null != itemViewHolder && null != itemViewHolder.mExpiryDate) {
                        itemViewHolder.mExpiryDate.setText(JhxDateUtils.converZone(model.getValidStartDate()) + connector
                                + JhxDateUtils.converZone(model.getValidEndDate()));
                    }
                    // The holder keeps its coupon and position so onFocusChange can report which
                    // card was focused.
                    setPriceView(itemViewHolder, model.getCouponValue());
                    itemViewHolder.mCoupon = model;
                    itemViewHolder.position = position;
                }
            }
        }

        /**
         * The action text shows the already-claimed string and color when getUseCanGrantNum() is
         * exactly 0, and the claim string otherwise, including for negative values.
         */
        private void showVerticalView(ItemViewHolder itemViewHolder, Coupon model) {
            if (null == itemViewHolder || null == itemViewHolder.mActionText) {
                return;
            }
            if (model.getUseCanGrantNum() == 0) {
                itemViewHolder.mActionText.setTextColor(getResources().getColor(R.color.textcolor4));
                itemViewHolder.mActionText.setText(R.string.coupons_have);
            } else {
                itemViewHolder.mActionText.setTextColor(getResources().getColor(R.color.textcolor2));
                itemViewHolder.mActionText.setText(R.string.coupons_get);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null.
            return null != mCouponList ? mCouponList.size() : 0;
        }

        /**
         * Each time a card is attached, focus is requested if its layout position equals
         * mSelectedPosition; this keeps focus on the same card after scrolling or a data refresh.
         */
        @Override
        public void onViewAttachedToWindow(ItemViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            if (holder.getLayoutPosition() == mSelectedPosition) {
                holder.itemView.requestFocus();
            }
        }

        /**
         * Writes the price digit by digit into the image children of the price layout, from the
         * last child backwards, ones digit first. Child 0 is never touched. With 4 children and a
         * price of 58, child 3 shows 8, child 2 shows 5, and child 1 is hidden. Digits beyond the
         * available slots are dropped.
         */
        private void setPriceView(ItemViewHolder itemViewHolder, int price) {
            int count = itemViewHolder.mPriceLayout.getChildCount();
            int integer = price;
            boolean have = true;
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    ImageView iw = (ImageView) itemViewHolder.mPriceLayout.getChildAt(count - i);
                    if (have) {
                        // 从个位上面开始显示
                        int remainder = integer % 10;
                        // A remainder from 0 to 9 makes the slot visible before its digit image is
                        // set.
                        if (remainder < 10 && remainder >= 0) {
                            iw.setVisibility(View.VISIBLE);
                        }
                        switch (remainder) {
                            case 0:
                                iw.setImageResource(R.drawable.coupon_0);
                                break;
                            case 1:
                                iw.setImageResource(R.drawable.coupon_1);
                                break;
                            case 2:
                                iw.setImageResource(R.drawable.coupon_2);
                                break;
                            case 3:
                                iw.setImageResource(R.drawable.coupon_3);
                                break;
                            case 4:
                                iw.setImageResource(R.drawable.coupon_4);
                                break;
                            case 5:
                                iw.setImageResource(R.drawable.coupon_5);
                                break;
                            case 6:
                                iw.setImageResource(R.drawable.coupon_6);
                                break;
                            case 7:
                                iw.setImageResource(R.drawable.coupon_7);
                                break;
                            case 8:
                                iw.setImageResource(R.drawable.coupon_8);
                                break;
                            case 9:
                                iw.setImageResource(R.drawable.coupon_9);
                                break;
                        }
                        // The loop stops writing digits once the quotient reaches 0. So a price of
                        // 0 still shows one 0 digit, and every remaining slot is hidden.
                        integer = integer / 10;
                        if (integer <= 0) {
                            have = false;
                        }
                    } else {
                        iw.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Holds the views of one card and acts as its focus listener. Focus updates the shared
     * mSelectedPosition, toggles the shadow, and scales the card.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
        int position;

        LinearLayout mPriceLayout;
        //VOD/购物/教育
        ImageView mIcon;
        ImageView mIvCouponsEmpty;
        ImageView mIvCouponsMask;
        //阴影
        ImageView mIconShadow;
        //领取按钮
        ImageView mActionImage;
        TextView mPirceCondition;
        TextView mDesc2;
        TextView mExpiryDate;
        TextView mActionText;

        /**
         * Coupon and flag set during binding; nothing in this class reads them back.
         */
        Coupon mCoupon;

        View mRootView;

        boolean mIsVertical;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mRootView = itemView;
            mPriceLayout = (LinearLayout) itemView.findViewById(R.id.price_layout);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mIconShadow = (ImageView) itemView.findViewById(R.id.iv_shadow);
            mPirceCondition = (TextView) itemView.findViewById(R.id.price_condition);
            mDesc2 = (TextView) itemView.findViewById(R.id.desc2);
            mExpiryDate = (TextView) itemView.findViewById(R.id.expiry_date);
            mActionImage = (ImageView) itemView.findViewById(R.id.action_img);
            mActionText = (TextView) itemView.findViewById(R.id.action_text);
            mIvCouponsEmpty = (ImageView) itemView.findViewById(R.id.iv_coupons_empty);
            mIvCouponsMask = (ImageView) itemView.findViewById(R.id.iv_mask);

            itemView.setOnFocusChangeListener(this);
        }

        /**
         * Gaining focus records this holder's position as the selected one and shows the shadow.
         * Losing focus hides the shadow. Both cases animate the scale, to 1.15 on focus or back to
         * 1.0.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mSelectedPosition = position;
                mIconShadow.setVisibility(View.VISIBLE);
            } else {
                mIconShadow.setVisibility(View.GONE);
            }
            //添加缩放动画
            float scale = hasFocus ? 1.15f : 1.0f;
            // The 15 ms duration makes the scale change almost immediate.
            ViewCompat.animate(v)
                    .scaleX(scale).scaleY(scale)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(15)
                    .start();
        }

    }


    /**
     * Releases the screenshot and dismisses a showing dialog before the superclass teardown; both
     * references are then cleared.
     */
    @Override
    protected void onDestroy() {
        if (null != mRootBitmap && !mRootBitmap.isRecycled()) {
            mRootBitmap.recycle();
        }
        mRootBitmap = null;
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 截取根视图的图像，低内存配置时不截取
     */
    private Bitmap getRootBitmap() {
        // On a low-memory configuration no new screenshot is taken, so the method returns whatever
        // mRootBitmap already holds, possibly null. Otherwise every call replaces the field with a
        // new capture.
        if (!Utils.isLowMemoryConfiguration()) {
            mRootBitmap = Utils.getRootBitmap(this);
        }
        return mRootBitmap;
    }

}
