/*
 * Coupon card: a LinearLayout that inflates a coupon layout and fills it from a coupon in
 * initData. The first entry of the coupon's product range chooses which background drawable goes
 * with the horizontal picture. The coupon value is drawn as digit images filled from the right,
 * and the range description is shown as text. getPriceItem maps each digit's position, counted
 * from the right, to one of three image views. This code only ever makes those views visible, so
 * their starting visibility comes from the layout.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.Fee_detail;

public class PayDetailCouponView extends LinearLayout {

    private LayoutInflater mInflater;
    private Context mContext;
    private View mRootView;

    private ImageView mBackGroundImg;
    private ImageView mCouponPrice1;
    private ImageView mCouponPrice2;
    private ImageView mCouponPrice3;
    private TextView mCouponDesc;

    public PayDetailCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayDetailCouponView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // With a null parent, the layout_ attributes on the inflated root are not applied. The
        // WRAP_CONTENT params passed to addView below set its size instead.
        mRootView = mInflater.inflate(R.layout.pay_detail_coupon_item, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mBackGroundImg = (ImageView) mRootView.findViewById(R.id.coupon__detailpay_background);
        mCouponPrice1 = (ImageView) mRootView.findViewById(R.id.imageView1_detailpay);
        mCouponPrice2 = (ImageView) mRootView.findViewById(R.id.imageView2_detailpay);
        mCouponPrice3 = (ImageView) mRootView.findViewById(R.id.imageView3_detailpay);
        mCouponDesc = (TextView) mRootView.findViewById(R.id.coupon_detailpay_desc);
        addView(mRootView, params);
    }


    public void initData(Fee_detail.Coupon coupon) {
        // The range array must be non-null and have at least one entry, otherwise indexing it
        // fails before anything is set.
        String[] bkg_img = coupon.getCouponUseProductRange();
        VodLog.i("initData bkg: " + bkg_img[0]);

        // Matching ignores case. A value other than these three leaves the background image
        // unchanged.
        if (bkg_img[0].equalsIgnoreCase("HIEDU")) {
            // Each category passes the same horizontal picture with a different drawable resource.
            BaseApplication.loadImage(mContext, mBackGroundImg, coupon.getCouponPicHorizontal(), R.drawable.coupons_edu_horizontal_normal);
        } else if (bkg_img[0].equalsIgnoreCase("HIVOD")) {
            VodLog.i("initData HIVOD");
            BaseApplication.loadImage(mContext, mBackGroundImg, coupon.getCouponPicHorizontal(), R.drawable.coupons_vod_horizontal_normal);
        } else if (bkg_img[0].equalsIgnoreCase("HSHOP")) {
            BaseApplication.loadImage(mContext, mBackGroundImg, coupon.getCouponPicHorizontal(), R.drawable.coupons_shopping_horizontal_normal);
        }

        // Digits are taken from the least significant end, with i counting positions from the
        // right. For example, a value of 50 gives "50", so i=0 sends '0' to mCouponPrice3 and i=1
        // sends '5' to mCouponPrice2, and mCouponPrice1 is not touched. For values of 1000 or
        // more, positions 3 and up match no case in getPriceItem, so the leading digits are not
        // shown.
        int price = coupon.getCouponValue();
        String priceStr = String.valueOf(price);
        int strLen = priceStr.length();
        for (int i = 0; i < strLen; i++) {
            String digit = String.valueOf(priceStr.charAt(strLen - i - 1));
            getPriceItem(digit, i);
        }
        VodLog.i("initData = " + coupon.getCouponUseRangeDesc());
        // The description is set after the digits and does not depend on them.
        mCouponDesc.setText(coupon.getCouponUseRangeDesc());
    }

    /**
     * Position 0 (units) goes to mCouponPrice3, position 1 (tens) to mCouponPrice2, and position 2
     * (hundreds) to mCouponPrice1, so the number reads left to right as mCouponPrice1,
     * mCouponPrice2, mCouponPrice3. The view is made visible before the digit is checked. A
     * character other than 0 to 9 leaves the view visible with its old background, and any other
     * position changes nothing.
     */
    private void getPriceItem(String digit, int pos) {
        switch (pos) {
            // Units digit: the image furthest right.
            case 0:
                mCouponPrice3.setVisibility(View.VISIBLE);
                if (digit.equalsIgnoreCase("1")) {
                    mCouponPrice3.setBackgroundResource(R.drawable.coupon_1);
                } else if (digit.equalsIgnoreCase("2")) {
                    mCouponPrice3.setBackgroundResource(R.drawable.coupon_2);
                } else if (digit.equalsIgnoreCase("3")) {
                    mCouponPrice3.setBackgroundResource(R.drawable.coupon_3);
                } else if (digit.equalsIgnoreCase("4")) {
                    mCouponPrice3.setBackgroundResource(R.drawable.coupon_4);
                } else if (digit.equalsIgnoreCase("5")) {
                    mCouponPrice3.setBackgroundResource(R.drawable.coupon_5);
                } else if (digit.equalsIgnoreCase("6")) {
                    mCouponPrice3.setBackgroundResource(R.drawable.coupon_6);
                } else if (digit.equalsIgnoreCase("7")) {
                    mCouponPrice3.setBackgroundResource(R.drawable.coupon_7);
                } else if (digit.equalsIgnoreCase("8")) {
                    mCouponPrice3.setBackgroundResource(R.drawable.coupon_8);
                } else if (digit.equalsIgnoreCase("9")) {
                    mCouponPrice3.setBackgroundResource(R.drawable.coupon_9);
                } else if (digit.equalsIgnoreCase("0")) {
                    mCouponPrice3.setBackgroundResource(R.drawable.coupon_0);
                }
                break;
            // Tens digit: the middle image.
            case 1:
                mCouponPrice2.setVisibility(View.VISIBLE);
                if (digit.equalsIgnoreCase("1")) {
                    mCouponPrice2.setBackgroundResource(R.drawable.coupon_1);
                } else if (digit.equalsIgnoreCase("2")) {
                    mCouponPrice2.setBackgroundResource(R.drawable.coupon_2);
                } else if (digit.equalsIgnoreCase("3")) {
                    mCouponPrice2.setBackgroundResource(R.drawable.coupon_3);
                } else if (digit.equalsIgnoreCase("4")) {
                    mCouponPrice2.setBackgroundResource(R.drawable.coupon_4);
                } else if (digit.equalsIgnoreCase("5")) {
                    mCouponPrice2.setBackgroundResource(R.drawable.coupon_5);
                } else if (digit.equalsIgnoreCase("6")) {
                    mCouponPrice2.setBackgroundResource(R.drawable.coupon_6);
                } else if (digit.equalsIgnoreCase("7")) {
                    mCouponPrice2.setBackgroundResource(R.drawable.coupon_7);
                } else if (digit.equalsIgnoreCase("8")) {
                    mCouponPrice2.setBackgroundResource(R.drawable.coupon_8);
                } else if (digit.equalsIgnoreCase("9")) {
                    mCouponPrice2.setBackgroundResource(R.drawable.coupon_9);
                } else if (digit.equalsIgnoreCase("0")) {
                    mCouponPrice2.setBackgroundResource(R.drawable.coupon_0);
                }
                break;
            // Hundreds digit: the image furthest left.
            case 2:
                mCouponPrice1.setVisibility(View.VISIBLE);
                if (digit.equalsIgnoreCase("1")) {
                    mCouponPrice1.setBackgroundResource(R.drawable.coupon_1);
                } else if (digit.equalsIgnoreCase("2")) {
                    mCouponPrice1.setBackgroundResource(R.drawable.coupon_2);
                } else if (digit.equalsIgnoreCase("3")) {
                    mCouponPrice1.setBackgroundResource(R.drawable.coupon_3);
                } else if (digit.equalsIgnoreCase("4")) {
                    mCouponPrice1.setBackgroundResource(R.drawable.coupon_4);
                } else if (digit.equalsIgnoreCase("5")) {
                    mCouponPrice1.setBackgroundResource(R.drawable.coupon_5);
                } else if (digit.equalsIgnoreCase("6")) {
                    mCouponPrice1.setBackgroundResource(R.drawable.coupon_6);
                } else if (digit.equalsIgnoreCase("7")) {
                    mCouponPrice1.setBackgroundResource(R.drawable.coupon_7);
                } else if (digit.equalsIgnoreCase("8")) {
                    mCouponPrice1.setBackgroundResource(R.drawable.coupon_8);
                } else if (digit.equalsIgnoreCase("9")) {
                    mCouponPrice1.setBackgroundResource(R.drawable.coupon_9);
                } else if (digit.equalsIgnoreCase("0")) {
                    mCouponPrice1.setBackgroundResource(R.drawable.coupon_0);
                }
                break;

        }
    }
}
