/*
 * Full-screen dialog shown after a coupon or trial is received. The main constructor inflates the
 * layout, blurs an optional screen capture as the window background, finds the views and then
 * fills them through setCouponDescText. Type 2 shows a coupon message whose button opens the
 * coupon page. Other types show the trial days and end date with a button that closes the dialog.
 * Both buttons also finish the hosting activity.
 */
package com.zalmevik.hicloud.edca.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.tvui.utils.Blur;

public class ReceiveCouponsSuccessDialog extends Dialog
{
    private final String TAG = ReceiveCouponsSuccessDialog.class.getSimpleName();

    private TextView mTextViewDesc;

    private TextView mTextViewSubDesc;

    private Button mMyButton;

    private Context mContext;

    private ImageView mBgImg;

    private int mType;

    private int mDays;

    private String mLimitTime;

    /**
     * The same context cast to Activity; the constructor requires an Activity and would throw
     * ClassCastException otherwise.
     */
    private Activity mActivity;

    /**
     * This constructor inflates no layout and sets no fields, so setCouponDescText works only on
     * dialogs made by the other constructor.
     */
    public ReceiveCouponsSuccessDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public ReceiveCouponsSuccessDialog(Context context, Bitmap screenCapt, int type, int days, String limitTime)
    {
        super(context, R.style.qr_code_dialog);
        mContext = context;
        // The content view must be set before initView, which looks up the views inside it.
        setContentView(R.layout.activity_receive_success);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 设置dialog默认的大小

        mActivity = (Activity)context;

        // Blur failures, including OutOfMemoryError, are only printed, and the dialog keeps its
        // themed background.
        try
        {
            if(screenCapt != null)
            {
                // setBackground exists from API 16 on; older versions fall back to
                // setBackgroundDrawable with the same blurred bitmap.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    getWindow().getDecorView().setBackground(
                            new BitmapDrawable(mActivity.getResources(), Blur.doBlur(screenCapt, 2, true)));
                }
                else
                {
                    getWindow().getDecorView().setBackgroundDrawable(
                            new BitmapDrawable(mActivity.getResources(), Blur.doBlur(screenCapt, 2, true)));
                }
            }
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // initView runs before setCouponDescText, which needs the views it finds.
        initView();
        mType = type;
        mDays = days;
        mLimitTime = limitTime;
        setCouponDescText(mType, mDays, mLimitTime);
    }

    private void initView()
    {
        mTextViewDesc = (TextView)findViewById(R.id.success_desc_one_tv);
        mTextViewSubDesc = (TextView)findViewById(R.id.success_desc_two_tv);
        mMyButton = (Button)findViewById(R.id.success_taste_button);
        mBgImg = (ImageView)findViewById(R.id.success_bg_img);
        // Hidden by default; only the non-coupon branch shows it.
        mTextViewSubDesc.setVisibility(View.GONE);
    }

    /**
     * description 领取成功弹窗内容
     * 
     * @param type
     *            2：显示优惠券领取成功并跳转到优惠券页面；其他：显示体验天数和截止日期
     * @param days
     *            领取的天数
     * @param limitTime
     *            体验截止日期
     */
    public void setCouponDescText(int type, int days, String limitTime)
    {
        mType = type;
        mDays = days;
        mLimitTime = limitTime;

        // Calling this again replaces the click listener, so the button always follows the latest
        // type.
        if(mType == 2)
        {
            mTextViewDesc.setText(mContext.getResources().getString(R.string.receive_coupon_success_two));
            mMyButton.setText(mContext.getResources().getString(R.string.immdiate_check));
            mMyButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // If starting the coupon page throws, the exception skips dismiss and
                        // finish, and the dialog stays open.
                        AccountUtil.startCouponActivity((Activity)mContext, Constants.accountType);
                        dismiss();
                        mActivity.finish();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        else
        {
            // The format string receives the days and the end date in that order.
            String text = String.format(mContext.getResources().getString(R.string.receive_coupon_success), mDays,
                    mLimitTime);
            mTextViewDesc.setText(text);
            mTextViewSubDesc.setVisibility(View.VISIBLE);
            mMyButton.setText(mContext.getResources().getString(R.string.immdiate_experience));
            mMyButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dismiss();
                    mActivity.finish();
                }
            });
        }
    }

}
