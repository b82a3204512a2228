/*
 * Shows one coupon as a horizontal card inside a LinearLayout. The constructors inflate the card
 * layout and look up its child views once; initData then fills them from a coupon. It sets the
 * background by product range, draws the value as up to three digit images, and sets the
 * description texts and the validity period. If the coupon carries app start info, initData stores
 * it as JSON for getAppStartInfo, so that getter only returns data after initData has run.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.Fee_detail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PaySuccessCouponView extends LinearLayout
{

    /**
     * Receives the coupon picture, or the range's default drawable, in initData.
     */
    private ImageView mBackGroundImg;

    private Context mContext;

    private LayoutInflater mInflater;

    private View mRootView;

    /**
     * Digit images from left to right, hundreds to ones; getPriceItem fills them from the
     * rightmost digit.
     */
    private ImageView mCouponPrice1, mCouponPrice2, mCouponPrice3;

    private TextView mCouponDesc;

    private TextView mCouponPriceCondition;

    private ImageView mCouponToUse;

    private TextView mCouponValidityPeriod;

    private ImageView mBackImgFocus;

    /**
     * JSON of the coupon's related app start info; it stays null until initData sees a non-null
     * value.
     */
    private String mStartParam;

    public PaySuccessCouponView(Context context)
    {
        super(context);
        // Both constructors share init, so the card is built whether the view is made in code or
        // inflated from XML.
        init(context);
    }

    public PaySuccessCouponView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Inflated with a null parent and then added with explicit WRAP_CONTENT params, so the
        // layout's own root params are not applied.
        mRootView = mInflater.inflate(R.layout.edu_coupon_item_view, null);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mBackGroundImg = (ImageView)mRootView.findViewById(R.id.coupon_background);

        mCouponPrice1 = (ImageView)mRootView.findViewById(R.id.imageView1);
        mCouponPrice2 = (ImageView)mRootView.findViewById(R.id.imageView2);
        mCouponPrice3 = (ImageView)mRootView.findViewById(R.id.imageView3);

        mCouponDesc = (TextView)mRootView.findViewById(R.id.coupon_use_desc);
        mCouponPriceCondition = (TextView)mRootView.findViewById(R.id.coupon_desc);
        mCouponToUse = (ImageView)mRootView.findViewById(R.id.coupon_to_use);
        mCouponValidityPeriod = (TextView)mRootView.findViewById(R.id.coupon_time);

        // Attaches the card last, after every child reference has been resolved from mRootView.
        addView(mRootView, linearParams);
    }

    /**
     * Fills the card from one coupon; it must be called after construction and before
     * getAppStartInfo is used.
     */
    public void initData(Fee_detail.Coupon coupon)
    {

        // The first range entry alone picks the background, so the array needs at least one
        // element; an empty array throws at the index.
        String[] couponRanges = coupon.getCouponUseProductRange();
        VodLog.i("initData bkg: " + couponRanges[0]);
        // Ranges are matched case-insensitively; a first range other than these three leaves the
        // background unchanged.
        if(couponRanges[0].equalsIgnoreCase("HIEDU"))
        {
            BaseApplication.loadImage(mContext, mBackGroundImg, coupon.getCouponPicHorizontal(),
                    R.drawable.coupons_edu_horizontal_normal);
        }
        else if(couponRanges[0].equalsIgnoreCase("HIVOD"))
        {
            VodLog.i("initData HIVOD");
            BaseApplication.loadImage(mContext, mBackGroundImg, coupon.getCouponPicHorizontal(),
                    R.drawable.coupons_vod_horizontal_normal);
        }
        else if(couponRanges[0].equalsIgnoreCase("HSHOP"))
        {
            BaseApplication.loadImage(mContext, mBackGroundImg, coupon.getCouponPicHorizontal(),
                    R.drawable.coupons_shopping_horizontal_normal);
        }

        String digit;
        int price;
        int strLen;
        // The value is drawn digit by digit, e.g. 25 gives "25" with strLen 2.
        price = coupon.getCouponValue();
        String priceText = String.valueOf(price);
        strLen = priceText.length();

        // Walks from the last character, so i is the place value: for 25, i=0 draws '5' into
        // mCouponPrice3 and i=1 draws '2' into mCouponPrice2.
        for (int i = 0; i < strLen; i++)
        {
            digit = String.valueOf(priceText.charAt(strLen - i - 1));
            // Only positions 0 to 2 are handled, so a fourth digit from the right is dropped;
            // mCouponPrice1 is never touched for values under 100.
            getPriceItem(digit, i);
        }

        mCouponDesc.setText(coupon.getCouponUseRangeDesc());

        mCouponPriceCondition.setText(coupon.getCouponUseDesc());

        StringBuffer mStringBuffer = new StringBuffer();

        // Builds "start" + separator string + "end"; a date that fails to parse becomes an empty
        // string and the separator still appears.
        mStringBuffer.append(converZone(coupon.getValidStartDate()))
                .append(getResources().getString(R.string.coupon_item_validityperiod))
                .append(converZone(coupon.getValidEndDate()));

        mCouponValidityPeriod.setText(mStringBuffer);

        Object object = coupon.getRelatedAppStartInfo();
        // Without start info the field keeps whatever an earlier initData call stored.
        if(object != null)
        {
            Gson gson = new Gson();
            // The object is serialized with default Gson settings, so the string mirrors its
            // fields.
            mStartParam = gson.toJson(object);
        }
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" as GMT and prints only the date in GMT+08:00. A GMT time of
     * 16:00 or later therefore shows the next day's date, e.g. 17:30 GMT becomes 01:30 of the
     * following day. On a ParseException the stack trace is printed and an empty string is returned.
     */
    private String converZone(String optString)
    {
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date time = null;
        try
        {
            time = sf1.parse(optString);
        }
        catch(ParseException e)
        {
            e.printStackTrace();
            return "";
        }

        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd");
        sf2.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return sf2.format(time);
    }

    /**
     * Maps one digit character to its drawable; pos 0 is the ones place (mCouponPrice3), 1 the
     * tens (mCouponPrice2), 2 the hundreds (mCouponPrice1).
     */
    private void getPriceItem(String digit, int pos)
    {
        switch (pos)
        {
        case 0:
            // The view is made visible before matching, so a character with no matching drawable,
            // such as '-', leaves a visible view with its previous background.
            mCouponPrice3.setVisibility(View.VISIBLE);
            if(digit.equalsIgnoreCase("1"))
                mCouponPrice3.setBackgroundResource(R.drawable.coupon_1);
            else if(digit.equalsIgnoreCase("2"))
                mCouponPrice3.setBackgroundResource(R.drawable.coupon_2);
            else if(digit.equalsIgnoreCase("3"))
                mCouponPrice3.setBackgroundResource(R.drawable.coupon_3);
            else if(digit.equalsIgnoreCase("4"))
                mCouponPrice3.setBackgroundResource(R.drawable.coupon_4);
            else if(digit.equalsIgnoreCase("5"))
                mCouponPrice3.setBackgroundResource(R.drawable.coupon_5);
            else if(digit.equalsIgnoreCase("6"))
                mCouponPrice3.setBackgroundResource(R.drawable.coupon_6);
            else if(digit.equalsIgnoreCase("7"))
                mCouponPrice3.setBackgroundResource(R.drawable.coupon_7);
            else if(digit.equalsIgnoreCase("8"))
                mCouponPrice3.setBackgroundResource(R.drawable.coupon_8);
            else if(digit.equalsIgnoreCase("9"))
                mCouponPrice3.setBackgroundResource(R.drawable.coupon_9);
            else if(digit.equalsIgnoreCase("0"))
                mCouponPrice3.setBackgroundResource(R.drawable.coupon_0);
            break;
        case 1:
            mCouponPrice2.setVisibility(View.VISIBLE);
            if(digit.equalsIgnoreCase("1"))
                mCouponPrice2.setBackgroundResource(R.drawable.coupon_1);
            else if(digit.equalsIgnoreCase("2"))
                mCouponPrice2.setBackgroundResource(R.drawable.coupon_2);
            else if(digit.equalsIgnoreCase("3"))
                mCouponPrice2.setBackgroundResource(R.drawable.coupon_3);
            else if(digit.equalsIgnoreCase("4"))
                mCouponPrice2.setBackgroundResource(R.drawable.coupon_4);
            else if(digit.equalsIgnoreCase("5"))
                mCouponPrice2.setBackgroundResource(R.drawable.coupon_5);
            else if(digit.equalsIgnoreCase("6"))
                mCouponPrice2.setBackgroundResource(R.drawable.coupon_6);
            else if(digit.equalsIgnoreCase("7"))
                mCouponPrice2.setBackgroundResource(R.drawable.coupon_7);
            else if(digit.equalsIgnoreCase("8"))
                mCouponPrice2.setBackgroundResource(R.drawable.coupon_8);
            else if(digit.equalsIgnoreCase("9"))
                mCouponPrice2.setBackgroundResource(R.drawable.coupon_9);
            else if(digit.equalsIgnoreCase("0"))
                mCouponPrice2.setBackgroundResource(R.drawable.coupon_0);
            break;
        case 2:
            mCouponPrice1.setVisibility(View.VISIBLE);
            if(digit.equalsIgnoreCase("1"))
                mCouponPrice1.setBackgroundResource(R.drawable.coupon_1);
            else if(digit.equalsIgnoreCase("2"))
                mCouponPrice1.setBackgroundResource(R.drawable.coupon_2);
            else if(digit.equalsIgnoreCase("3"))
                mCouponPrice1.setBackgroundResource(R.drawable.coupon_3);
            else if(digit.equalsIgnoreCase("4"))
                mCouponPrice1.setBackgroundResource(R.drawable.coupon_4);
            else if(digit.equalsIgnoreCase("5"))
                mCouponPrice1.setBackgroundResource(R.drawable.coupon_5);
            else if(digit.equalsIgnoreCase("6"))
                mCouponPrice1.setBackgroundResource(R.drawable.coupon_6);
            else if(digit.equalsIgnoreCase("7"))
                mCouponPrice1.setBackgroundResource(R.drawable.coupon_7);
            else if(digit.equalsIgnoreCase("8"))
                mCouponPrice1.setBackgroundResource(R.drawable.coupon_8);
            else if(digit.equalsIgnoreCase("9"))
                mCouponPrice1.setBackgroundResource(R.drawable.coupon_9);
            else if(digit.equalsIgnoreCase("0"))
                mCouponPrice1.setBackgroundResource(R.drawable.coupon_0);
            break;
        }

    }

    /**
     * Returns the stored JSON, or null and a log line when initData found no start info.
     */
    public String getAppStartInfo()
    {
        String mStartParam;
        if(this.mStartParam != null)
        {
            mStartParam = this.mStartParam;
        }
        else
        {
            VodLog.i("getAppStartInfo -> StartParam is null");
            mStartParam = null;
        }

        return mStartParam;
    }
}
