/*
 * Help screen that fetches a list of image URLs and pages through them in a ViewPager, with one
 * dot per image and previous and next arrows. mImages is filled in the success callback and then
 * read by initTips, the adapter and the page listener, and mCurrentPage records which dot is
 * highlighted. Three timing phases go to HiSDKLogReport under tag "115": from creation to the
 * request, the request itself, and setup after the response. Failures go under "016". A null
 * response, an empty list or a failed request shows the error layout instead. Its message is
 * data_invalid or load_failed when the network is up, and net_no_connect when it is down.
 */
package com.zalmevik.hicloud.edca.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.PersonalHelp;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

public class HelpActivity extends BaseActivity {
    private ViewPager mHelpGuide;
    private LinearLayout errorLoadingLayout;
    /**
     * Image URLs, one per page; filled only after a successful, non-empty response.
     */
    private String[] mImages;

    /**
     * One dot view per image; built only when there is more than one image.
     */
    private ImageView[] mTips;
    private LinearLayout mTipsBox;
    private ImageView mPrevious, mNext;
    private static final String TAG = "HelpActivity";
    /**
     * Page whose dot is currently drawn as pressed; the page listener resets it before
     * highlighting the new page.
     */
    private int mCurrentPage=0;

    /**
     * Timestamps come from SystemClock.elapsedRealtime, so the phase differences do not shift if
     * the wall clock changes.
     */
    private long mCreateTime;
    private long mBeginHttpTime;
    private long mFinishHttpTime;
    private static final String LOG_REPORT_TAG = "115";
    private static final String EXCEPTION_REPORT_TAG = "016";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreateTime= SystemClock.elapsedRealtime();
        setContentView(R.layout.personal_help);
        initView();
        initData();

    }

    private void initView() {
        mHelpGuide = (ViewPager) findViewById(R.id.personal_help_guide);
        mTipsBox = (LinearLayout) findViewById(R.id.tipsBox);

        mPrevious = (ImageView) findViewById(R.id.previous);
        mNext = (ImageView) findViewById(R.id.next);

    }

    private void initData() {
        mBeginHttpTime= SystemClock.elapsedRealtime();
        // Phase 001 is the milliseconds from onCreate to the request start; for example, create at
        // 1000 and request at 1040 reports "40".
        Log.i(TAG,"mBeginHttpTime : "+String.valueOf(mBeginHttpTime)+" 从进入页面到开始网络请求用时： "+ String.valueOf(mBeginHttpTime-mCreateTime));
        HiSDKLogReport.getInstance(BaseApplication.getInstace())
                .processLogReport(LOG_REPORT_TAG, "001", "GetReadyToStartConnection",
                        String.valueOf(mBeginHttpTime-mCreateTime), "");
        EduHttpDnsUtils.getInstance().getHelpGuide(this, new IHttpCallback<PersonalHelp>() {
            @Override
            public void onSuccess(PersonalHelp response) {
                // Phase 002 is request duration: mFinishHttpTime minus mBeginHttpTime.
                mFinishHttpTime= SystemClock.elapsedRealtime();
                Log.i(TAG, "mFinishHttpTime : "+String.valueOf(mFinishHttpTime)+" 网络请求用时：  "+   String.valueOf(mFinishHttpTime-mBeginHttpTime));
                HiSDKLogReport.getInstance(BaseApplication.getInstace())
                        .processLogReport(LOG_REPORT_TAG, "002", "HttpConnection",
                                String.valueOf(mFinishHttpTime-mBeginHttpTime), "");
                Log.i(TAG, "get data success");
                if (response == null) {
                    // The error text depends on connectivity at the time the response arrives, not
                    // at the time of the request.
                    if(AndroidUtils.isNetworkAvailable(HelpActivity.this)) {
                        setDefaultDrawable(true,getString(R.string.data_invalid));
                    }else{
                        setDefaultDrawable(true,getString(R.string.net_no_connect));
                    }
                } else {
                    mImages = response.getInfo();
                    if(mImages == null || mImages.length == 0){
                        if(AndroidUtils.isNetworkAvailable(HelpActivity.this)) {
                            setDefaultDrawable(true,getString(R.string.data_invalid));
                        }else{
                            setDefaultDrawable(true,getString(R.string.net_no_connect));
                        }
                        // Returning here skips the phase 003 report, so it is logged only when
                        // pages are built.
                        return;
                    }
                    Log.i(TAG, "get data success" + mImages.length);
                    // Passing null text leaves the error text unchanged, because
                    // TextUtils.isEmpty(null) is true; only the layout is hidden.
                    setDefaultDrawable(false,null);
                    // With two or more images the dots and the next arrow appear and the previous
                    // arrow keeps its layout state; with one image both arrows are hidden and no
                    // dots are made.
                    if(mImages.length>1){
                        initTips(mImages.length);
                        mNext.setVisibility(View.VISIBLE);
                        mNext.setImageResource(R.drawable.arrow_right_pressed);
                    }else{
                        mPrevious.setVisibility(View.GONE);
                        mNext.setVisibility(View.GONE);
                    }
                    initViewPage();
                    // Phase 003 measures dot, arrow and pager setup after the response.
                    long loadDataTime= SystemClock.elapsedRealtime();
                    Log.i(TAG, "loadDataTime : "+String.valueOf(loadDataTime)+" 加载数据用时：  "+   String.valueOf(loadDataTime-mFinishHttpTime));
                    HiSDKLogReport.getInstance(BaseApplication.getInstace())
                            .processLogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection",
                                    String.valueOf(loadDataTime-mFinishHttpTime), "");
                }
            }

            @Override
            public void onFailed(NetworkError error) {
                VodLog.i("get help info error"+error.getMessage());
                if(AndroidUtils.isNetworkAvailable(HelpActivity.this)) {
                    setDefaultDrawable(true,getString(R.string.load_failed));
                }else{
                    setDefaultDrawable(true,getString(R.string.net_no_connect));
                }
                // Failures are reported under tag "016" with sub-code "001"; image load failures
                // use "002".
                HiSDKLogReport.getInstance(BaseApplication.getInstace())
                        .exceptionLogReport(EXCEPTION_REPORT_TAG, "001", "Help",
                                "GetDataFailed", error.toString(), error.getMessage());
            }
        });
    }

    /**
     * The dot count is taken from mImages.length; the first dot starts pressed to match page 0.
     */
    private void initTips(int length) {
        mTips = new ImageView[mImages.length];
        for (int i = 0; i < mTips.length; i++) {
            ImageView img = new ImageView(this);
            mTips[i] = img;
            if (i == 0) {
                img.setBackgroundResource(R.drawable.dot_pressed);
            } else {
                img.setBackgroundResource(R.drawable.dot_normal);
            }
            // Each dot is 50 by 50 pixels and is appended to mTipsBox, so each successful load
            // adds a new set.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(50, 50);
            mTipsBox.addView(img, lp);

        }
    }

    /**
     * Looks up the error views on every call; empty or null text keeps the text already shown, and
     * isShow alone decides visibility.
     */
    private void setDefaultDrawable(boolean isShow,String showText) {
        RelativeLayout errorLayout = (RelativeLayout) findViewById(R.id.person_nodata_layout);
        TextView mErrorText = (TextView) findViewById(R.id.error_text);
        if(!TextUtils.isEmpty(showText)){
            mErrorText.setText(showText);
        }

        if (isShow) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    private void initViewPage() {

        mHelpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Un-highlights the old dot before recording the new page, so exactly one dot
                // stays pressed.
                mTips[mCurrentPage].setBackgroundResource(R.drawable.dot_normal);
                mCurrentPage = position;
                mTips[position].setBackgroundResource(R.drawable.dot_pressed);
                // Arrows follow the ends of the list; with 3 images, selecting page 2 shows
                // previous and hides next, and selecting page 0 hides previous.
                if(mCurrentPage==0){
                    mPrevious.setVisibility(View.GONE);
                }else{
                    if(mPrevious.getVisibility()==View.GONE){
                        mPrevious.setVisibility(View.VISIBLE);
                    }
                    mPrevious.setImageResource(R.drawable.arrow_left_pressed);
                }
                if(mCurrentPage==mImages.length-1){
                    mNext.setVisibility(View.GONE);
                }else{
                    if(mNext.getVisibility()==View.GONE){
                        mNext.setVisibility(View.VISIBLE);
                    }
                    mNext.setImageResource(R.drawable.arrow_right_pressed);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the inflated view itself as the page key, so identity
                // comparison is enough.
                return view == object;
            }

            public int getCount() {
                return mImages.length;
            }

            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Pages that leave the ViewPager's kept range are removed here and inflated again
                // by instantiateItem when they come back.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return super.getPageTitle(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View helpItem = LayoutInflater.from(HelpActivity.this).inflate(R.layout.help_view_item, null);
                final ImageView poster = (ImageView) helpItem.findViewById(R.id.iv_poster);
                final RelativeLayout errorLayout = (RelativeLayout) helpItem.findViewById(R.id.error_layout);
                final RelativeLayout pbLayout=(RelativeLayout) helpItem.findViewById(R.id.pb_layout);
                // The progress layout covers the page with the main background until Glide reports
                // success or failure.
                pbLayout.setBackgroundResource( BaseApplication.sMainBg);
                pbLayout.setVisibility(View.VISIBLE);
                Glide.with(HelpActivity.this)
                        .load(mImages[position])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(new GlideDrawableImageViewTarget(poster){
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                pbLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.GONE);
                                // The superclass call is what actually sets the drawable on
                                // poster.
                                super.onResourceReady(resource, animation);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                pbLayout.setVisibility(View.GONE);
                                errorLayout.setBackgroundResource( BaseApplication.sMainBg);
                                errorLayout.setVisibility(View.VISIBLE);
                                HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                        .exceptionLogReport(EXCEPTION_REPORT_TAG, "002", "Help",
                                                "GetImageDataFailed", String.valueOf(e), e == null ? null : e.getMessage());
                            }
                        });
                // Adds the page to the container before returning it, as PagerAdapter requires of
                // views used as page keys.
                container.addView(helpItem, 0);
                return helpItem;
            }
        };

        mHelpGuide.setAdapter(mPagerAdapter);

    }
}
