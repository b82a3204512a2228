/*
 * Collects a phone number through a twelve-key on-screen pad, then runs a purchase. When the done
 * key is pressed, it posts an order built from the launching intent's extras, fetches the coupons
 * usable on that order, and passes order id, fee, title and coupon JSON to an external payment
 * activity. Data moves from the keypad buffer into mPhoneNum, from the order response into
 * mOrderId and mOrderFee, and from those into the payment intent, so payment can only start after
 * the order call returns an id. A success result for request code 1 refreshes the paid list,
 * stores a success flag and opens GetCouponByPayActivity. Pressing back returns the typed digits
 * with result code 2.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.ExceptionReportManager;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.LogReportManager;
import com.zalmevik.hicloud.edca.util.PayUtils;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.GetCanConsumeCoupon;
import com.zalmevik.sdk.domain.OrderPostBean;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 输入手机号界面
 */
public class PayWithGoodsActivity extends BaseActivity {

    private static final String TAG = "PayWithGoodsActivity";
    /**
     * Passed as the first argument of every LogReportManager.LogReport call here.
     */
    private static final String LOG_REPORT_TAG = "123";
    /**
     * Passed as the first argument of both ExceptionReportManager.ExceptionReport calls here.
     */
    private static final String EXCEPTION_REPORT_TAG = "024";
    private RelativeLayout mTotalRelativeLayout;
    private RelativeLayout mRLLayout123;
    private EditText mEditText;
    private Context mContext;
    /**
     * Digits typed so far. The keypad listener appends or removes one character per click, and the
     * done key reads it whole.
     */
    private StringBuffer mStringBuffer = new StringBuffer();
    /**
     * Rebuilt from the buffer on every edit, so the size and colour spans always cover exactly the
     * current text.
     */
    private SpannableString mSpannableString = new SpannableString("");
    /**
     * Set only from an order response with a non-null orderId. It is read when building the
     * payment intent and when opening GetCouponByPayActivity.
     */
    private String mOrderId = null;
    /**
     * Fee from the same order response, handed to PayUtils.paymentIntent as an int.
     */
    private int mOrderFee;
    /**
     * Copy of the buffer taken when done is pressed. startBuy adds the "phone" parameter only when
     * this is non-null.
     */
    private String mPhoneNum;
    private long mBeginHttpTime;
    private long mFinishHttpTime;
    private long mCreateTime;
    /**
     * Read in onCreate from the RESOURCEID and RESOURCETYPE keys and used only for the
     * post-payment topic log.
     */
    String mResourceId;
    String mResourceType;
    public static final String RESOURCEID = "resourceid";
    public static final String RESOURCETYPE = "resourcetype";
    /**
     * Filled in startBuy from the "selectedPriceId" extra, defaulting to 0. It is reused in the
     * order-create log in openPayDialog.
     */
    int mSelectedPriceId;
    /**
     * Filled only when an order succeeds for resourceType "2", so onActivityResult can log stage 3
     * for the same order.
     */
    String mOrderIdForLog;
    int mPriceidForLog;
    String mParentType;
    String mParentMsg;
    private TextView mPromptTextView;

    /**
     * 数字键盘点击事件的处理
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Each key carries its index 0 to 11 as its tag, set in addData. Tag 10 deletes, tag 11
        // submits, and every other tag appends the key's visible text.
        @Override
        public void onClick(View view) {
            TextView btnItem = (TextView) view;
            // Unboxing assumes an Integer tag, which addData sets on all twelve keys that share
            // this listener.
            int tag = ((Integer) btnItem.getTag()).intValue();
            VodLog.i("mOnClickListener -tag=" + tag);
            switch (tag) {
                case 10: // 删除按钮
                    VodLog.i("mOnClickListener -delete StringBuffer length=" + mStringBuffer.length());
                    // The guard turns delete on an empty buffer into a no-op instead of an index
                    // error.
                    if (mStringBuffer.length() > 0) {
                        mStringBuffer.deleteCharAt(mStringBuffer.length() - 1);
                    }
                    // The spannable is rebuilt rather than edited so the spans run from 0 to the
                    // new length. With an empty buffer they cover 0 to 0.
                    mSpannableString = new SpannableString(mStringBuffer.toString());

                    mSpannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.custom_sp_60px)), 0, mStringBuffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
                    mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.search_input_color)), 0, mStringBuffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mEditText.setText(mSpannableString);
                    break;
                case 11: // 完成按钮
                    VodLog.i("mOnClickListener -wancheng");
                    // The whole buffer is taken as typed; no length or format check happens before
                    // startBuy.
                    mPhoneNum = mStringBuffer.toString();
                    startBuy();
                    break;
                default:
                    // For tags 0 to 9 the visible text is a digit. For example, tag 9 shows "0",
                    // so "0" is appended.
                    mStringBuffer.append(btnItem.getText());
                    mSpannableString = new SpannableString(mStringBuffer.toString());
                    mSpannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.custom_sp_60px)), 0, mStringBuffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
                    mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.search_input_color)), 0, mStringBuffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mEditText.setText(mSpannableString);
                    // Sets the EditText's own text size after setting the text. The 60px
                    // AbsoluteSizeSpan still governs the spanned digits. The delete path skips
                    // this call.
                    mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.custom_sp_40px));
                    break;
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VodLog.i("PayWithGoodsActivity.onCreate");
        // Records the creation time on the elapsed-realtime clock.
        mCreateTime = SystemClock.elapsedRealtime();

        mContext = this;
        setContentView(R.layout.pay_with_goods);

        mTotalRelativeLayout = (RelativeLayout) findViewById(R.id.order_confirm_enter_phone);
        mEditText = (EditText) findViewById(R.id.order_confirm_enter_et);
        // The EditText is made unfocusable, so focus moves between the focusable keypad keys that
        // supply the input.
        mEditText.setFocusable(false);

        mResourceId = getIntent().getStringExtra(RESOURCEID);
        mResourceType = getIntent().getStringExtra(RESOURCETYPE);
        // addData needs mTotalRelativeLayout, looked up above, as the parent of the keypad.
        addData();
    }


    private void addData() {

        // Inner container that holds the twelve keys. Each key is positioned by its margins alone.
        mRLLayout123 = new RelativeLayout(mContext);// 总的父容器
        int commonPhoneNumSpacing = getResources().getDimensionPixelOffset(R.dimen.custom_dp_22px);
        int commonPhoneNumWidth = getResources().getDimensionPixelOffset(R.dimen.custom_dp_186px);
        int commonPhoneNumHeight = getResources().getDimensionPixelOffset(R.dimen.custom_dp_84px);

        for (int i = 0; i < 12; i++) {
            // Integer division and remainder give a 4-row by 3-column grid. For example, i = 7
            // gives row 2, column 1.
            int row = i / 3;
            int column = i % 3;

            TextView textView = new TextView(mContext);
            switch (i) {
                case 10: // 删除按钮小图标显示
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
                    ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
                    // The single character is only a carrier for the image span, so the delete key
                    // shows the icon instead of text.
                    SpannableString spannableString = new SpannableString("X");
                    spannableString.setSpan(imageSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                    break;
                case 11: // 完成按钮显示
                    textView.setText(R.string.phone_ok);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.custom_sp_36px));
                    break;
                default:
                    // Indices 0 to 8 show 1 to 9 and index 9 shows 0. This puts 0 at bottom left,
                    // delete at bottom middle and done at bottom right.
                    textView.setText(Integer.toString((i == 9) ? 0 : (i + 1)));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.custom_sp_60px));
                    break;
            }
            // The index tag is what the shared click listener switches on.
            textView.setTag(i);
            textView.setTextColor(getResources().getColor(R.color.detail_one_stage_first_title));
            textView.setBackgroundResource(R.drawable.pay_with_goods_selector);

            textView.setGravity(Gravity.CENTER);
            textView.setFocusable(true);
            textView.setOnClickListener(mOnClickListener);

            // Each key is placed at ((spacing + width) × column, (spacing + height) × row). For
            // example, i = 5 lands at column 2, row 1, which is (2 × (spacing + width), spacing +
            // height).
            int leftMargin = (commonPhoneNumSpacing + commonPhoneNumWidth) * column;
            int topMargin = (commonPhoneNumSpacing + commonPhoneNumHeight) * row;
            RelativeLayout.LayoutParams lpTvItem = new RelativeLayout.LayoutParams(commonPhoneNumWidth, commonPhoneNumHeight);
            lpTvItem.setMargins(leftMargin, topMargin, 0, 0);

            mRLLayout123.addView(textView, lpTvItem);
        }

        // The inner container wraps its content, so its size follows the farthest key's margins
        // plus its size.
        RelativeLayout.LayoutParams lp132 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTotalRelativeLayout.addView(mRLLayout123, lp132);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 监听KeyDown事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back hands the typed digits to the caller with ifHasValidPhone false and result code 2,
        // then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(PayWithGoodsActivity.this, DetailPayActivity.class);
            String phoneNum = mStringBuffer.toString();
            intent.putExtra("phoneNum", phoneNum);

            intent.putExtra("ifHasValidPhone", false);
            PayWithGoodsActivity.this.setResult(2, intent);

            PayWithGoodsActivity.this.finish();
        }
        // The super call still runs for back as well as for every other key.
        return super.onKeyDown(keyCode, event);
    }

    /*获取订单信息*/
    private void startBuy() {
        // Stops with an account toast when there is no sign-on info, or when the customer id is 0
        // or equals one fixed value.
        if (BaseApplication.getInstace().getmSignonInfo() == null || BaseApplication.getInstace().getmSignonInfo().getCustomerId().intValue() == 0 || BaseApplication.getInstace().getmSignonInfo().getCustomerId().intValue() == 5989126) {
            Toast.makeText(PayWithGoodsActivity.this, R.string.accout_exception, Toast.LENGTH_SHORT).show();
            return;
        }
        VodLog.i("startBuy");
        // Every order parameter comes straight from the launching intent's string extras. HashMap
        // accepts null, so an absent extra becomes a null value.
        Map<String, String> params = new HashMap<String, String>();

        params.put("resourceId", getIntent().getStringExtra("resourceId"));
        params.put("resourceType", getIntent().getStringExtra("resourceType"));
        // Order type is always "11" for this screen.
        params.put("orderType", "11");
        params.put("priceId", getIntent().getStringExtra("priceId"));
        params.put("discountId", getIntent().getStringExtra("discountId"));
        params.put("fee", getIntent().getStringExtra("fee"));
        params.put("customerName", getIntent().getStringExtra("customerName"));
        if (mPhoneNum != null) {
            params.put("phone", mPhoneNum);
        }
        mSelectedPriceId = getIntent().getIntExtra("selectedPriceId", 0);
        // The vip-buy UI log fires only when resourceType is "0", ignoring case. The name argument
        // falls back to an empty string when sign-on info or its name is missing.
        if (StringUtils.equalsIgnoreCase("0", getIntent().getStringExtra("resourceType"))) {
            Uploadlog.uploadUIVipBuy(this, 3, getIntent().getStringExtra("resourceId"), mSelectedPriceId,
                    "" + getIntent().getStringExtra("discountId"),
                    BaseApplication.getInstace().getmSignonInfo() == null ? "" : (!TextUtils.isEmpty(BaseApplication.getInstace().getmSignonInfo().getName()) ? BaseApplication.getInstace().getmSignonInfo().getName() : ""));
        }
        // The order request is the only next step. The coupon lookup and payment follow from its
        // success callback.
        postAndGetOrderDetail(params, getIntent().getStringExtra("desc"));
    }

    /**
     * 提交订单，成功后获取可用优惠券
     */
    private void postAndGetOrderDetail(Map<String, String> params, String desc) {
        VodLog.i("postAndGetOrderDetail");
        // The order endpoint URL is looked up from GetInItDataUtil by code 5014.
        String mHttp = GetInItDataUtil.getHttp(this, 5014);
        EduHttpDnsUtils.getInstance().postOrder(mHttp, params, new IHttpCallback<OrderPostBean>() {
            // Captured when the callback object is built, just before postOrder sends. Differences
            // in onSuccess therefore measure the order round trip in elapsed-realtime
            // milliseconds.
            long postOrderTime = SystemClock.elapsedRealtime();

            @Override
            public void onSuccess(OrderPostBean response) {
                Log.i(TAG, "postOrderTime : " + String.valueOf(SystemClock.elapsedRealtime()) + " 提交订单用时：  " + String.valueOf(SystemClock.elapsedRealtime() - postOrderTime));
                LogReportManager.LogReport(LOG_REPORT_TAG, "065", "HttpConnectionOfPostOrder", String.valueOf(SystemClock.elapsedRealtime() - postOrderTime));

                // A null response ends the flow silently, with no toast and no coupon request.
                if (null != response) {
                    VodLog.i(" getOder:: " + response.toString());
                    // Only a non-null orderId leads on to getCanConsumeCoupon and then
                    // openPayDialog.
                    if (null != response.orderId) {
                        mOrderId = response.orderId;
                        mOrderFee = response.fee;
                        getCanConsumeCoupon(mOrderId);
                        // The topic log state is saved only for resourceType "2". The same fields
                        // are read again after payment.
                        if (StringUtils.equalsIgnoreCase("2", getIntent().getStringExtra("resourceType"))) {
                            mOrderIdForLog = response.orderId;
                            mPriceidForLog = getIntent().getIntExtra("priceidForLog", 0);
                            mParentType = getIntent().getStringExtra("parentType");
                            mParentMsg = getIntent().getStringExtra("parentMsg");
                            Uploadlog.uploadTopicVip(PayWithGoodsActivity.this, getIntent().getStringExtra("resourceId"), mPriceidForLog, mOrderIdForLog, 2, mParentType, mParentMsg);
                        }
                    } else {
                        // A missing order id is reported with code 5004 and the response text.
                        // Error "3" shows the account toast; any other value shows the generic
                        // order failure toast.
                        Map<String, String> logMap = new HashMap<>();
                        logMap.put("ActionType", "0");
                        logMap.put("ExceptionCode", String.valueOf(5004));
                        logMap.put("ExceptionMsg", "orderId is null. " + response.toString());
                        EduHttpDnsUtils.getInstance().upLoadErrorInfo(PayWithGoodsActivity.this, logMap, true, null);
                        if (StringUtils.equals(response.error, "3")) {
                            Toast.makeText(PayWithGoodsActivity.this, R.string.accout_exception, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PayWithGoodsActivity.this, R.string.get_order_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailed(NetworkError error) {
                // A transport failure is reported with the same code 5004. The message carries the
                // error's simple class name, or nothing when the error is null.
                VodLog.i("postOrder:VolleyError=" + error);
                Map<String, String> logMap = new HashMap<>();
                logMap.put("ActionType", "0");
                logMap.put("ExceptionCode", String.valueOf(5004));
                logMap.put("ExceptionMsg", "Get order error. " + (null == error ? "" : error.getClass().getSimpleName()));
                EduHttpDnsUtils.getInstance().upLoadErrorInfo(PayWithGoodsActivity.this, logMap, true, null);
                Toast.makeText(PayWithGoodsActivity.this, R.string.get_orderInfo_fail, Toast.LENGTH_SHORT).show();
                ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "027", "PayWithGoods", "PostOrderFailed", error.toString(), error.getMessage());
            }
        });

    }

    /**
     * 支付平台返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; it matches the startActivityForResult call in
        // openPayDialog.
        super.onActivityResult(requestCode, resultCode, data);
        VodLog.i("onActivityResult----requestCode=" + requestCode + ", resultCode=" + resultCode);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Uses the resource fields loaded in onCreate and the log fields stored when
                    // the order succeeded.
                    if (StringUtils.equalsIgnoreCase("2", mResourceType)) {
                        Uploadlog.uploadTopicVip(PayWithGoodsActivity.this, mResourceId, mPriceidForLog, mOrderIdForLog, 3, mParentType, mParentMsg);
                    }
                    VodLog.i("onActivityResult----resultCode=" + resultCode);
                    String payResult = data.getStringExtra("payResult");
                    String platformId = data.getStringExtra("platformId");
                    String trade_no = data.getStringExtra("trade_no");
                    VodLog.i("onActivityResult----payResult=" + payResult + ", platformId = " + platformId + ", trade_no=" + trade_no);
                    // Success means "TRADE_SUCCESS" or "SUCCESS". Any other value, including null,
                    // leaves the screen open with nothing more done.
                    if (payResult != null && (payResult.equals("TRADE_SUCCESS") || payResult.equals("SUCCESS"))) {
                        /*首先调刷可见列表接口*/
                        RefreshPaidListUits.getInstance(PayWithGoodsActivity.this).getPaidList(new RefreshPaidListUits.AfterFreshPaidListener() {
                            @Override
                            public void afterFreshPaidListener() {

                                VodLog.i("PayWithGoodsActivity", "afterFreshPaidListener --- resultCode = " + resultCode);
                                // Returns RESULT_OK with the payment extras to whoever started
                                // this activity before it finishes.
                                setResult(resultCode, data);

                                // Stores PaySuccess = true in the private "ifPaySuccess"
                                // preferences. commit writes synchronously before the next
                                // activity starts.
                                SharedPreferences mySharedPreferences = getSharedPreferences("ifPaySuccess", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor = mySharedPreferences.edit();
                                editor.putBoolean("PaySuccess", true);
                                editor.commit();

                                VodLog.i("onActivityResult -start GetCouponByPayActivity");
                                Intent intent = new Intent(PayWithGoodsActivity.this, GetCouponByPayActivity.class);
                                // Opens the coupon screen for the paid order with onlyFinish
                                // false, then finishes this activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("order_id", mOrderId);
                                intent.putExtra("onlyFinish", false);
                                startActivity(intent);
                                PayWithGoodsActivity.this.finish();
                            }
                        });

                    }
                }
                break;
        }
    }

    //获取可用优惠券列表
    private void getCanConsumeCoupon(String orderId) {
        // The coupon endpoint URL is looked up by code 8004 and queried for the order just
        // created.
        String mHttp = GetInItDataUtil.getHttp(this, 8004);
        VodLog.i("getCanConsumeCoupon url: " + mHttp);
        EduHttpDnsUtils.getInstance().getCanConsumeCouponList(mHttp, orderId, new IHttpCallback<GetCanConsumeCoupon>() {

            @Override
            public void onSuccess(GetCanConsumeCoupon response) {
                VodLog.i("getCanConsumeCoupon-onResponse");
                // The payment dialog opens whatever the response holds; openPayDialog handles a
                // missing coupon list.
                openPayDialog(response);

            }

            @Override
            public void onFailed(NetworkError error) {
                VodLog.i("getCanConsumeCoupon fail:VolleyError=" + error);
                GetCanConsumeCoupon response = new GetCanConsumeCoupon();
                // A failed coupon lookup still opens payment, only without a coupon list.
                openPayDialog(null);
                ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "028", "PayWithGoods", "GetConsumeCouponFailed", error.toString(), error.getMessage());
            }
        });


    }

    //显示支付选择弹窗
    protected void openPayDialog(GetCanConsumeCoupon response) {

        VodLog.i("order_pay", " == openPayDialog ==");

        // The payment notify URL comes from code 5001 via the application context. When it is
        // null, a toast is shown and no payment starts.
        String notifyUrl = GetInItDataUtil.getHttp(BaseApplication.mContext, 5001);
        //generate coupon list for payment
        String couponlist = null;
        // A coupon list is built only when both the response and its coupon collection are
        // non-null.
        if (response != null && response.getCoupons() != null) {
            Gson gson = new Gson();
            // Gson serialises the whole response, and the text up to and including the first colon
            // is cut. For example, {"a":[x]} is passed on as [x]}.
            couponlist = gson.toJson(response);
            VodLog.i("openPayDialog response=" + couponlist);
            int size = response.getCoupons().size();
            VodLog.i("openPayDialog coupon size:" + size);

            int index_fenhao = couponlist.indexOf(":");
            VodLog.i("index_fenhao=" + index_fenhao);
            couponlist = couponlist.substring(index_fenhao + 1);
            VodLog.i("openPayDialog parse to payment couponlist=" + couponlist);
        } else {
            VodLog.e("openPayDialog coupons is null");
        }

        if (notifyUrl == null) {
            Toast.makeText(this, R.string.pay_callback_error, Toast.LENGTH_SHORT).show();
        } else if (PayUtils.checkPackageInfo(this, getPackageName())) {

            // Builds the payment intent from the order id as text, the order fee and the caller's
            // "title" extra, and marks it as a card payment.
            Intent intent = PayUtils.paymentIntent(this, notifyUrl, "" + mOrderId, mOrderFee, getIntent().getStringExtra("title"));
            intent.putExtra("isCardPay", true);
            if (couponlist != null) {
                VodLog.i("openPayDialog -add couponlist to intent");
                intent.putExtra("couponList", couponlist);
            }

            try {
                VodLog.d("BaseApplication.subscriberId:" + BaseApplication.getInstace().getUserId());
                // Request code 1 routes the payment result back to onActivityResult.
                startActivityForResult(intent, 1);
                // The order-create log fires only after the launch succeeds, and only for
                // resourceType "0".
                if (StringUtils.equalsIgnoreCase("0", getIntent().getStringExtra("resourceType"))) {
                    Uploadlog.uploadUIOrderCreate(PayWithGoodsActivity.this, mOrderId, 1, getIntent().getStringExtra("resourceId"), "" + mSelectedPriceId);
                }
            } catch (ActivityNotFoundException e) {
                VodLog.d("order_pay", "出现异常，进入市场升级");
                showNeedUpdateDialog();
            }
        } else {
            VodLog.d("order_pay", "本地没安装该应用,无法启动应用，进入Detail下载");
            // Opens the market details page for the payment package through an ACTION_VIEW intent.
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse("himarket://details?id=com.zalmevik.hitv.payment"));
            startActivity(it);
        }

    }

    /**
     * 应用更新需提示框
     */
    private void showNeedUpdateDialog() {
        // Reuses the login dialog layout: it relabels the title, message and both buttons and
        // hides the three order detail rows.
        final Dialog updatePaymentApp = new Dialog(this, R.style.edu_setting_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_needlogindialog_layout, null);
        updatePaymentApp.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        ((TextView) view.findViewById(R.id.title)).setText(R.string.net_tip);
        ((TextView) view.findViewById(R.id.orderinfo_tv_orderid)).setText(R.string.need_to_update);
        ((TextView) view.findViewById(R.id.orderinfo_tv_type)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.orderinfo_tv_limittime)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.orderinfo_tv_price)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.order_btn_ok)).setText(R.string.go_to_update);
        ((TextView) view.findViewById(R.id.order_btn_cancel)).setText(R.string.do_not_update);

        view.findViewById(R.id.order_btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog and leaves this screen as it was.
                updatePaymentApp.dismiss();
            }
        });
        view.findViewById(R.id.order_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm closes the dialog, then opens the market page to update the payment app.
                updatePaymentApp.dismiss();
                sendNeedUpDateIntent();
            }
        });
        updatePaymentApp.show();
    }

    /**
     * 发送跳转Market升级的Intent
     */
    protected void sendNeedUpDateIntent() {
        // Opens the same market URI as the not-installed branch in openPayDialog.
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse("himarket://details?id=com.zalmevik.hitv.payment"));
        startActivity(it);
    }
}
