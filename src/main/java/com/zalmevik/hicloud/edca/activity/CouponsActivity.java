/*
 * Shows a horizontal, focus-driven list of coupons and lets a signed-in user claim one.
 * mCouponList is shared by CouponsAdapter and every ItemViewHolder. The adapter picks a wide
 * horizontal card when the list holds one or two coupons and a vertical card otherwise. It then
 * binds the picture, texts, validity dates and digit images for the coupon value. Clicking a card
 * checks the sign-on state, starts a login flow when the user is not signed in, and otherwise
 * checks stock and the per-user quota before requesting the coupon. The request callback writes
 * the returned coupon back into the list and the holder, and refreshView redraws the claimed or
 * sold-out state in place.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hicloud.edca.util.JhxDateUtils;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.view.recyclerview.CouponsLayoutManager;
import com.zalmevik.hicloud.edca.view.recyclerview.CouponsRecyclerView;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.sdk.domain.Coupon;
import com.zalmevik.sdk.domain.CouponsEvents;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.util.ArrayList;
import java.util.List;
import com.zalmevik.hitv.hishopping.account.AccountConst;

public class CouponsActivity extends BaseActivity {

    private static final String TAG = "CouponsActivity";

    private CouponsRecyclerView mRecyclerView;

    private CouponsAdapter mCouponsAdapter;

    private RelativeLayout mLayout;

    private ImageView mBgImageView;

    /**
     * Identifier read from the "activity_id" intent extra. It may be null when the extra is
     * missing.
     */
    private String mActivityId;

    /**
     * Adapter position of the card that last gained focus. onViewAttachedToWindow uses it to give
     * focus back to that card.
     */
    private int mSelectedPosition = 0;
    
    /**
     * When true, the next holder attached at mSelectedPosition takes focus, and the flag is
     * cleared so this happens only once.
     */
    private boolean isRefresh=false;

    /**
     * Backing data for the adapter. The card layout choice depends on its size: one or two entries
     * give horizontal cards, three or more give vertical ones.
     */
    private List<Coupon> mCouponList;

    private LinearLayout mProgressLayout;

    private ProgressBar mDataloadProgressBar;

    private TextView mDataloadProgressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_layout);
        mActivityId = getIntent().getStringExtra("activity_id");
        mCouponList = new ArrayList<>();
        mRecyclerView = (CouponsRecyclerView) findViewById(R.id.coupons_recycler_view);
        mLayout = (RelativeLayout) findViewById(R.id.recycler_layout);
        mBgImageView = (ImageView) findViewById(R.id.bg_imageview);
        mCouponsAdapter = new CouponsAdapter();

        // Makes the ViewGroup consult getChildDrawingOrder, so the recycler view can decide which
        // child is drawn on top. This matters because cards overlap through negative margins and
        // scale up on focus.
        mRecyclerView.setChildrenDrawingOrderEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new CouponsLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mCouponsAdapter);
        // Ninety pixels of side padding keep the first and last cards clear of the screen edges,
        // so they have room to grow to 1.15x when focused.
        mRecyclerView.setPadding(90, 0, 90, 0);

        mProgressLayout = (LinearLayout) findViewById(R.id.data_loading_layout);
        mDataloadProgressBar = (ProgressBar) findViewById(R.id.dataload_progress_bar);
        mDataloadProgressText = (TextView) findViewById(R.id.dataload_progress_text);
        // The loading and error panel uses the application-wide main background.
        mProgressLayout.setBackgroundResource(BaseApplication.sMainBg);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Calls refreshList with isFirst true each time the activity becomes visible again, for
        // example after returning from a login screen.
        refreshList(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing Glide's memory cache is wrapped in try/catch so that a failure there cannot
        // interrupt activity teardown.
        try {
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshList(boolean isFirst) {
    }

    /**
     * When the network is down, the given message is replaced with the generic no-connection
     * string. When a network is available, errorString is shown unchanged.
     */
    private void showErrorView(String errorString) {
        if(AndroidUtils.isNetworkAvailable(getApplicationContext())){
            showErrorViewWithStr(errorString);
        }else{
            showErrorViewWithStr(getString(R.string.net_no_connect));
        }
    }
    
    /**
     * Reuses the loading panel as the error view: the progress bar's indeterminate drawable is
     * swapped for an error image and resized to dimen_300 square, with the message underneath.
     */
    private void showErrorViewWithStr(String errorString){
        mProgressLayout.setVisibility(View.VISIBLE);
        mDataloadProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.help_error_new));

        ViewGroup.LayoutParams params = mDataloadProgressBar.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.dimen_300);
        params.height = (int) getResources().getDimension(R.dimen.dimen_300);
        mDataloadProgressBar.setLayoutParams(params);
        mDataloadProgressText.setText(errorString);
    }

    /**
     * Shows a toast with a custom layout, centred vertically and shifted 378 pixels down. The text
     * comes from the string resource res.
     */
    private void showToast(int res) {
        final View layout = LayoutInflater.from(this).inflate(R.layout.toast, null);
        TextView mTextToast = (TextView) layout.findViewById(R.id.text_toast);
        mTextToast.setText(res);
        Toast myToast = new Toast(this);
        myToast.setDuration(800);
        myToast.setGravity(Gravity.CENTER_VERTICAL, 0, 378);
        myToast.setView(layout);
        myToast.show();
    }

    /**
     * Holds one card's views plus the Coupon and adapter position last bound to it. It also
     * handles focus (scale and shadow) and clicks (sign-on check and claim) for that card.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener {

        View mRootView;

        LinearLayout mPriceLayout;

        ImageView mIcon;

        ImageView mIconShadow;

        TextView mPirceCondition;

        TextView mDesc2;

        TextView mExpiryDate;

        TextView mActionText;

        ImageView mActionImage;

        ImageView mIvCouponsEmpty;
        
        ImageView mIvCouponsMask;

        Coupon mCoupon;

        /**
         * Adapter position set in onBindViewHolder. It is copied into mSelectedPosition on focus
         * and into requestedPosition when a claim starts.
         */
        int position;

        /**
         * Set by onBindViewHolder. It tells refreshView whether to update the vertical card's
         * action text or the horizontal card's action image.
         */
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
            mActionText = (TextView) itemView.findViewById(R.id.action_text);
            mActionImage = (ImageView) itemView.findViewById(R.id.action_img);
            mIvCouponsEmpty=(ImageView)itemView.findViewById(R.id.iv_coupons_empty);
            mIvCouponsMask=(ImageView)itemView.findViewById(R.id.iv_mask);
            itemView.setOnFocusChangeListener(this);

            itemView.setOnClickListener(this);
        }

        /**
         * Focus grows the card to 1.15x and shows its shadow. Losing focus returns it to 1.0x and
         * hides the shadow. The 15 ms duration makes the change almost immediate.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mSelectedPosition = position;
                mIconShadow.setVisibility(View.VISIBLE);
            } else {
                mIconShadow.setVisibility(View.GONE);
            }
            ViewCompat.animate(v).scaleX(hasFocus ? 1.15f : 1.f).scaleY(hasFocus ? 1.15f : 1.f)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(15).start();
        }

        @Override
        public void onClick(View v) {
            // For account type TYPE_HITV, the click is ignored unless the "ACCOUNT" asset check passes.
            if(Constants.accountType==AccountConst.TYPE_HITV&&!FileInstallUntils.checkoutAssestFiles(CouponsActivity.this,"ACCOUNT")){
                return;
            }

            // Sign-on flag 0 means signed in. Null info or flags 1 and 2 start a login. Any other
            // flag value does nothing.
            SignonInfo signonInfo=BaseApplication.getInstace().getmSignonInfo();
            // Not signed in (no info, flag 1 or 2): start the login flow
            if(signonInfo==null||signonInfo.getSignonFlag()==2||signonInfo.getSignonFlag()==1){
                // Account type TYPE_HITV logs the click and opens the account sign-on action. Other types
                // go through AccountUtil with request code 11.
                if(Constants.accountType == AccountConst.TYPE_HITV){
                    Uploadlog.uploadUILogin(CouponsActivity.this,String.valueOf(mCoupon.getCouponBatchId()) ,"2");
                    Intent intent = new Intent("com.zalmevik.hitv.hicloud.account.SIGNON")
                            .putExtra("AppKey", "YOUR_APP_KEY")
                            .putExtra("AppSecret", "YOUR_APP_SECRET");
                    startActivity(intent);
                }else{
                    AccountUtil.startLoginActivity(CouponsActivity.this, Constants.accountType, 11);
                }
            }else if(signonInfo.getSignonFlag()==0){
                // Claim rules: no stock left (rest count 0 or less) shows the sold-out toast, and
                // a grant quota of 0 shows the already-claimed toast. Only a coupon with stock and
                // remaining quota is logged and requested.
                if (mCoupon!= null) {
                    if(mCoupon.getRestCouponCount()<=0){
                        showToast(R.string.coupons_coupon_empty);
                    } else if(mCoupon.getUseCanGrantNum()==0){
                        showToast(R.string.coupons_coupon_have);
                    } else{
                        Uploadlog.uploadCouponsGet(CouponsActivity.this,String.valueOf(mCoupon.getCouponBatchId()));
                        receiveCoupons();
                    }
                } else {
                    showToast(R.string.coupons_coupon_empty);
                }
            }
        }

        /**
         * Sends the claim for mCoupon's batch id and reports the result with a toast. The success
         * branch takes the first coupon in the response. The branch with no coupons treats error
         * code 3001 as already claimed and 3002 as sold out, and every other outcome shows the
         * generic load toast.
         */
        private void receiveCoupons() {
            // The callback writes into this holder's mCoupon and mCouponList[position] while they
            // still hold the requested coupon, so a later rebind shows the claimed state.
            final Coupon requested = mCoupon;
            final int requestedPosition = position;
            EduHttpDnsUtils.getInstance().getCoupons(mCoupon.getCouponBatchId(), new IHttpCallback<CouponsEvents>() {
                @Override
                public void onSuccess(CouponsEvents response) {
                    if (response != null) {
                        if(response.getCoupons()!=null&&response.getCoupons().length>0){
                            Coupon model = response.getCoupons()[0];
                            if (model != null) {
                                // The list entry is replaced only if the slot still holds the
                                // exact object that was requested. This stops a late response from
                                // overwriting a coupon that has since moved or been replaced in
                                // the list.
                                if (requestedPosition >= 0 && requestedPosition < mCouponList.size()
                                        && mCouponList.get(requestedPosition) == requested) {
                                    mCouponList.set(requestedPosition, model);
                                }
                                // The holder may have been rebound to another coupon while the
                                // request was running. The view is redrawn only if it still shows
                                // the requested one.
                                if (mCoupon == requested) {
                                    mCoupon = model;
                                    refreshView(model, mIsVertical);
                                }
                                showToast(R.string.coupons_coupon_get_success);
                            } else {
                                showToast(R.string.coupons_coupon_load);
                            }
                        }else{
                            if(!response.getSuccess()){
                                switch (response.getErrorcode()) {
                                    // 3001: the server says this user already holds the coupon.
                                    // Setting the quota to 0 makes refreshView show the claimed
                                    // text or icon, and a later click shows the already-claimed
                                    // toast.
                                    case 3001:
                                        showToast(R.string.coupons_coupon_have);
                                        mCoupon.setUseCanGrantNum(0);
                                        refreshView(mCoupon, mIsVertical);
                                        break;
                                    // 3002: the server says the stock is gone. Setting the rest
                                    // count to 0 makes refreshView show the empty and mask
                                    // overlays.
                                    case 3002:
                                        showToast(R.string.coupons_coupon_empty);
                                        mCoupon.setRestCouponCount(0);
                                        refreshView(mCoupon, mIsVertical);
                                        break;
                                    default:
                                        showToast(R.string.coupons_coupon_load);
                                        break;
                                }
                            }else{
                                showToast(R.string.coupons_coupon_load);
                            }
                        }
                    } else {
                        showToast(R.string.coupons_coupon_load);
                    }
                }

                @Override
                public void onFailed(NetworkError error) {
                    showToast(R.string.coupons_coupon_load);
                }
            });
        }

        /**
         * Redraws only the parts a claim can change: the claim action (text on vertical cards,
         * image on horizontal ones) and the sold-out overlays. This mirrors the rules
         * onBindViewHolder uses.
         */
        private void refreshView(Coupon model, boolean isVertical) {
            if (isVertical) {
                if(model.getUseCanGrantNum()==0){
                    mActionText.setTextColor(getResources().getColor(R.color.textcolor4));
                    mActionText.setText(R.string.coupons_have);
                }else{
                    mActionText.setTextColor(getResources().getColor(R.color.textcolor2));
                    mActionText.setText(R.string.coupons_get);
                }
            } else {
                if(model.getUseCanGrantNum()==0){
                    mActionImage.setImageResource(R.drawable.ic_coupon_have);
                }else{
                    mActionImage.setImageResource(R.drawable.ic_coupons_for);
                }
            }
            if(model.getRestCouponCount()<=0){
                mIvCouponsEmpty.setVisibility(View.VISIBLE);
                mIvCouponsMask.setVisibility(View.VISIBLE);
            }else{
                mIvCouponsEmpty.setVisibility(View.GONE);
                mIvCouponsMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates and binds coupon cards from mCouponList. Both the layout and the picture orientation
     * follow the list size when each method runs.
     */
    private class CouponsAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final int count = mCouponList.size();
            View itemView;
            int layoutMargin;
            // One or two coupons use the wide horizontal card with a -12 px margin. Three or more
            // use the vertical card with -15 px. The negative margins make neighbouring cards
            // overlap.
            if (count == 1) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupons_list_item_horizontal,
                        null);
                layoutMargin=-12;
            } else if (count == 2) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupons_list_item_horizontal,
                        null);
                layoutMargin=-12;
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupons_list_item, null);
                layoutMargin=-15;
            }
            ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
            itemViewHolder.itemView.setFocusable(true);
            itemViewHolder.itemView.setFocusableInTouchMode(true);
            // Views inflated with a null parent carry no layout params, so new WRAP_CONTENT params
            // are created. Margins are set on that same object after it is attached, so they still
            // apply at the next layout pass.
            RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams)itemView.getLayoutParams();
            if(layoutParams==null){
                layoutParams=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
            itemView.setLayoutParams(layoutParams);
            layoutParams.setMargins(layoutMargin, 40, layoutMargin, 40);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            final int count = mCouponList.size();
            // Positions outside the list and null entries are skipped, which leaves the holder
            // showing whatever it showed before.
            if (position < 0 || position >= count) {
                return;
            }
            Coupon model = mCouponList.get(position);
            if(model==null){
                return;
            }

            // 1:商城 2:点播 3:教育
            int type = 0;
            // The related app start info decides the placeholder family. Text naming the shopping
            // package gives 1, either vod package gives 2, and any other text gives 3. A coupon
            // with no start info stays at 0, which the switches below also send to the default
            // branch.
            if (model.getRelatedAppStartInfo() != null) {
                String appInfo = model.getRelatedAppStartInfo().toString();
                if (appInfo.contains("com.zalmevik.hitv.shopping")) {
                    type = 1;
                } else if (appInfo.contains("com.zalmevik.vod") || appInfo.contains("com.fenmevik.tv.vod")) {
                    type = 2;
                } else {
                    type = 3;
                }
            }
            if(model.getRestCouponCount()<=0){
                holder.mIvCouponsEmpty.setVisibility(View.VISIBLE);
                holder.mIvCouponsMask.setVisibility(View.VISIBLE);
            }else{
                holder.mIvCouponsEmpty.setVisibility(View.GONE);
                holder.mIvCouponsMask.setVisibility(View.GONE);
            }

            String url;
            int placeholderId = 0;
            // The same size rule as onCreateViewHolder: for one or two coupons, the horizontal
            // picture and the horizontal placeholder family are used.
            if (count == 1 || count == 2) { // 横屏
                holder.mIsVertical = false;
                url = model.getCouponPicHorizontal();
                switch (type) {
                case 1:
                    placeholderId = R.drawable.coupons_shopping_horizontal_normal;
                    break;
                case 2:
                    placeholderId = R.drawable.coupons_vod_horizontal_normal;
                    break;
                default:
                    placeholderId = R.drawable.coupons_edu_horizontal_normal;
                    break;
                }
                showHorizontalView(holder, model);
            } else {
                holder.mIsVertical = true;
                url = model.getCouponPicVertical();
                switch (type) {
                case 1:
                    placeholderId = R.drawable.coupon_shopping_normal;
                    break;
                case 2:
                    placeholderId = R.drawable.coupon_vod_normal;
                    break;
                default:
                    placeholderId = R.drawable.coupon_edu_normal;
                    break;
                }
                showVerticalView(holder, model);

            }
            // An empty URL shows the placeholder directly. Otherwise the image is loaded with the
            // placeholder as the fallback.
            if (TextUtils.isEmpty(url)) {
                holder.mIcon.setImageResource(placeholderId);
            } else {
                BaseApplication.loadImage(CouponsActivity.this,  holder.mIcon, url, 0, placeholderId);
            }
            
            holder.mPirceCondition.setText(model.getCouponUseDesc());
            holder.mDesc2.setText(model.getCouponUseRangeDesc());
            String mConnector=getResources().getString(R.string.coupons_connector);
            Log.d(TAG,"coupon starttime:"+model.getValidStartDate()+"coupon endtime:"+model.getValidEndDate());
            // Validity is shown as the converted start date, the connector string, then the
            // converted end date.
            holder.mExpiryDate.setText(JhxDateUtils.converZone(model.getValidStartDate())+mConnector+JhxDateUtils.converZone(model.getValidEndDate()));
            setPriceView(holder, model.getCouponValue());
            // Stores the bound coupon and position last, so that clicks, focus and claim callbacks
            // use the data just bound.
            holder.mCoupon = model;
            holder.position = position;
        }

        private void showHorizontalView(ItemViewHolder holder, Coupon model) {
            if(model.getUseCanGrantNum()==0){
                holder.mActionImage.setImageResource(R.drawable.ic_coupon_have);
            }else{
                holder.mActionImage.setImageResource(R.drawable.ic_coupons_for);
                
            }
        }

        private void showVerticalView(ItemViewHolder holder, Coupon model) {
            if(model.getUseCanGrantNum()==0){
                holder.mActionText.setTextColor(getResources().getColor(R.color.textcolor4));
                holder.mActionText.setText(R.string.coupons_have);
            }else{
                holder.mActionText.setTextColor(getResources().getColor(R.color.textcolor2));
                holder.mActionText.setText(R.string.coupons_get);
            }
        }

        @Override
        public int getItemCount() {
            return mCouponList.size();
        }

        /**
         * Gives focus back to the previously focused card when it reattaches after a refresh.
         * Clearing isRefresh stops later reattachments from taking focus again.
         */
        @Override
        public void onViewAttachedToWindow(ItemViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (holder.getLayoutPosition() == mSelectedPosition&&isRefresh) {
                holder.itemView.requestFocus();
                isRefresh=false;
            }
        }

        /**
         * Writes the price as digit images into mPriceLayout's children, from the last child
         * backwards, least significant digit first. Child 0 is never touched. Example: with 4
         * children and price 25, child 3 shows 5 and child 2 shows 2, then left reaches 0 and
         * child 1 is hidden. A price of 0 shows a single 0. Digits beyond the available slots are
         * not shown, so 1234 with 4 children shows 234.
         */
        private void setPriceView(ItemViewHolder holder, int price) {
            int childCount = holder.mPriceLayout.getChildCount();
            int left = price;
            int remainder = 0;
            boolean isShowPrice = true;
            for (int j = 0; j < childCount; j++) {
                if (j > 0) {
                    ImageView imageView = (ImageView) holder.mPriceLayout.getChildAt(childCount - j);
                    if (isShowPrice) {
                        remainder = (left % 10);
                        // For a non-negative price the remainder is always 0 to 9, so the slot is
                        // shown. A negative remainder leaves the slot's visibility and image
                        // unchanged.
                        if (remainder < 10 && remainder >= 0) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                        switch (remainder) {
                        case 0:
                            imageView.setImageResource(R.drawable.coupon_0);
                            break;
                        case 1:
                            imageView.setImageResource(R.drawable.coupon_1);
                            break;
                        case 2:
                            imageView.setImageResource(R.drawable.coupon_2);
                            break;
                        case 3:
                            imageView.setImageResource(R.drawable.coupon_3);
                            break;
                        case 4:
                            imageView.setImageResource(R.drawable.coupon_4);
                            break;
                        case 5:
                            imageView.setImageResource(R.drawable.coupon_5);
                            break;
                        case 6:
                            imageView.setImageResource(R.drawable.coupon_6);
                            break;
                        case 7:
                            imageView.setImageResource(R.drawable.coupon_7);
                            break;
                        case 8:
                            imageView.setImageResource(R.drawable.coupon_8);
                            break;
                        case 9:
                            imageView.setImageResource(R.drawable.coupon_9);
                            break;
                        }
                        // Once every digit has been written, isShowPrice turns false and the
                        // remaining slots to the left are hidden by the else branch.
                        left = left / 10;
                        if (left <= 0) {
                            isShowPrice = false;
                        }
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
                
            }
        }
    }
}
