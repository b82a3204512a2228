/*
 * Shows a set of promotional images in a pager, with one dot per image and left and right arrows.
 * onCreate reads the endpoint base and an item id, then fetches the image list from base + "/" +
 * id. The request carries tracking fields that come from the intent. Once the data arrives,
 * initTips creates the dots and initViewPage attaches a page listener and an adapter that loads
 * each image with Glide. Pressing the centre key starts the app described by the current image's
 * jump_info, or shows a toast when that value is empty or not JSON. Timing checkpoints for setup,
 * the network call and building the views are sent to HiSDKLogReport.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.view.LoadingView;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.zalmevik.sdk.domain.ActivitysBean;
import com.zalmevik.sdk.domain.ActivitysBean.Img;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitysActivity extends BaseActivity {
    /**
     * Tag used for the three timing checkpoints "001" to "003"; EXCEPTION_REPORT_TAG marks failed
     * image loads.
     */
    private static final String LOG_REPORT_TAG = "166";
    private static final String EXCEPTION_REPORT_TAG = "071";
    private static final String TAG = "ActivitysActivity";
    /**
     * Index of the page whose dot is highlighted; onPageSelected reads it to reset the old dot
     * before moving to the new page.
     */
    private int mCurrentPage = 0;
    private LinearLayout mTipsBox;
    private ViewPager mHelpGuide;
    private ImageView[] mTips;
    private ImageView mPrevious;
    private ImageView mNext;
    private LoadingView mLoading;
    private Context mContext;
    private Toast mToast;
    private String mHttp;
    private String mId;
    /**
     * Timestamps from elapsedRealtime; each checkpoint reports the difference between two of them
     * in milliseconds.
     */
    private long mCreateTime;
    private long mBeginHttpTime;
    private long mFinishHttpTime;
    /**
     * Set in onSuccess and read by the adapter, the page listener and onKeyDown; it stays null
     * until a response arrives.
     */
    List<Img> mDatas;
    private String mLineTitle;
    private String mRowId;
    private String mColumnId;
    private String mSrcCode;
    private String mThirdPackageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before the layout is inflated, so checkpoint 001 also counts the time spent on
        // view setup.
        mCreateTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.activity_activity);
        initView();
        mHttp = GetInItDataUtil.getHttp(this, 10114);
        mId = getIntent().getStringExtra("activitys_id");
        // Must run before initData, because getLogMap reads the source fields set here.
        receiveIntentData();
        mContext = this;
        // No request is made when either the base address or the id is missing; an error view is
        // shown instead.
        if (TextUtils.isEmpty(mHttp) || TextUtils.isEmpty(mId)) {
            mLoading.showErrorView(getString(R.string.data_load_null));
        } else {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the shared toast so it does not stay on screen after the activity closes.
        if (mToast != null) {
            mToast.cancel();
        }
    }

    private void receiveIntentData() {
        mLineTitle = getIntent().getStringExtra("srcgroupid");
        mRowId = getIntent().getStringExtra("srcrowid");
        mColumnId = getIntent().getStringExtra("srccolumnid");
        mSrcCode = getIntent().getStringExtra("srceventcode");
        if (TextUtils.isEmpty(mSrcCode)) {
            // Source event code used when the intent provides none.
            mSrcCode = "232000";
        }
    }

    private void initView() {
        mHelpGuide = (ViewPager) findViewById(R.id.personal_help_guide);
        mTipsBox = (LinearLayout) findViewById(R.id.tipsBox);
        mPrevious = (ImageView) findViewById(R.id.previous);
        mNext = (ImageView) findViewById(R.id.next);
        mLoading = (LoadingView) findViewById(R.id.loading_view);

    }

    private void initData() {
        mBeginHttpTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime) + " 从进入页面到开始网络请求用时： " + String.valueOf(mBeginHttpTime - mCreateTime));
        HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "001", "GetReadyToStartConnection", String.valueOf(mBeginHttpTime - mCreateTime), ""); //记录点
        Map<String, String> logMap = getLogMap();
        // The path is the base address, a slash and the id, e.g. id "42" gives base + "/42".
        EduHttpDnsUtils.getActivitys(this, mHttp + "/" + mId, logMap, new IHttpCallback<ActivitysBean>() {
            @Override
            public void onSuccess(ActivitysBean response) {
                mFinishHttpTime = SystemClock.elapsedRealtime();
                Log.i(TAG, "mFinishHttpTime : " + String.valueOf(mFinishHttpTime) + " 网络请求用时：  " + String.valueOf(mFinishHttpTime - mBeginHttpTime));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "002", "HttpConnection", String.valueOf(mFinishHttpTime - mBeginHttpTime), ""); //记录点
                mLoading.setVisibility(View.GONE);
                Log.i(TAG, "get data success");
                if(response == null){
                    mLoading.showErrorView(getString(R.string.data_invalid));
                } else {
                    mDatas = response.getDatas();
                    if (mDatas == null || mDatas.size() <= 0) {
                        mLoading.showErrorView(getString(R.string.data_invalid));
                    } else {
                        // With several images the next arrow starts visible; with a single image
                        // both arrows are hidden because there is nowhere to move.
                        if (mDatas.size() > 1) {
                            mNext.setVisibility(View.VISIBLE);
                            mNext.setImageResource(R.drawable.arrow_right_pressed);
                        } else {
                            mPrevious.setVisibility(View.GONE);
                            mNext.setVisibility(View.GONE);
                        }
                        // The dots must exist before the pager is set up, because onPageSelected
                        // indexes mTips.
                        initTips();
                        initViewPage();
                    }
                }
                // Checkpoint 003 is recorded on every success path, including a null or empty
                // response, and measures the time from the response to the end of view setup.
                long loadDataTime = SystemClock.elapsedRealtime();
                Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) + " 加载数据用时：  " + String.valueOf(loadDataTime - mFinishHttpTime));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection", String.valueOf(loadDataTime - mFinishHttpTime), ""); //记录点
            }

            @Override
            public void onFailed(NetworkError error) {
                // A failed request shows the error view but records no timing checkpoint.
                mLoading.showErrorView(getString(R.string.data_invalid));
            }
        });
    }

    private void initTips() {
        if (mDatas == null || mDatas.size() < 1) {
            return;
        }
        // One dot per image, and only the first starts highlighted, which matches the pager
        // opening on page 0.
        mTips = new ImageView[mDatas.size()];
        for (int i = 0; i < mTips.length; i++) {
            ImageView img = new ImageView(this);
            mTips[i] = img;
            if (i == 0) {
                img.setBackgroundResource(R.drawable.dot_pressed);
            } else {
                img.setBackgroundResource(R.drawable.dot_normal);
            }
            // The dot size is given in pixels, since LayoutParams takes raw pixel values.
            LayoutParams lp = new LayoutParams(50, 50);
            mTipsBox.addView(img, lp);
        }
    }

    private void initViewPage() {
        mHelpGuide.addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example with three pages, moving from 0 to 1: dot 0 goes back to normal, dot 1
                // is highlighted, the previous arrow appears and the next arrow stays because page
                // 2 remains.
                mTips[mCurrentPage].setBackgroundResource(R.drawable.dot_normal);
                mCurrentPage = position;
                mTips[position].setBackgroundResource(R.drawable.dot_pressed);
                if (mCurrentPage == 0) {
                    mPrevious.setVisibility(View.GONE);
                } else {
                    if (mPrevious.getVisibility() == View.GONE) {
                        mPrevious.setVisibility(View.VISIBLE);
                    }
                    mPrevious.setImageResource(R.drawable.arrow_left_pressed);
                }
                // The last page hides the next arrow; any earlier page makes it visible again.
                if (mCurrentPage == mDatas.size() - 1) {
                    mNext.setVisibility(View.GONE);
                } else {
                    if (mNext.getVisibility() == View.GONE) {
                        mNext.setVisibility(View.VISIBLE);
                    }
                    mNext.setImageResource(R.drawable.arrow_right_pressed);
                }

            }
        });
        // 设置适配器
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the inflated view that instantiateItem returns, so an
                // identity check is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                return mDatas == null ? 0 : mDatas.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view when the pager drops it from its kept range.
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

                // Inflated without a parent; it is added to the container further down.
                View helpItem = LayoutInflater.from(ActivitysActivity.this).inflate(R.layout.activitys_view_item, null);
                final ImageView poster = (ImageView) helpItem.findViewById(R.id.iv_poster);
                final RelativeLayout errorLayout = (RelativeLayout) helpItem.findViewById(R.id.error_layout);
                final RelativeLayout pbLayout = (RelativeLayout) helpItem.findViewById(R.id.pb_layout);
                pbLayout.setBackgroundResource(BaseApplication.sMainBg);
                // The progress layout stays on screen until one of the Glide callbacks below hides
                // it.
                pbLayout.setVisibility(View.VISIBLE);
                Glide.with(ActivitysActivity.this)
                        .load(mDatas.get(position).getImage_url())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(new GlideDrawableImageViewTarget(poster) {

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                pbLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.GONE);
                                super.onResourceReady(resource, animation);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                pbLayout.setVisibility(View.GONE);
                                errorLayout.setBackgroundResource(BaseApplication.sMainBg);
                                errorLayout.setVisibility(View.VISIBLE);
                                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG, "002", "Help", "GetImageDataFailed", String.valueOf(e), e != null ? e.getMessage() : null);
                            }
                        });

                // Inserting at index 0 is harmless, because the ViewPager lays out pages by their
                // position and not by child order.
                container.addView(helpItem, 0);
                return helpItem;
            }

        };

        mHelpGuide.setAdapter(adapter);
    }

    /**
     * Builds the tracking fields sent with the request: the common system parameters plus row,
     * column and group ids, where empty values become "-1", along with the current channel id and
     * the item id.
     */
    private Map<String, String> getLogMap() {
        HiSDKLogReport instance = HiSDKLogReport.getInstance(this.getApplication());
        HashMap<String, String> logmap = instance.getSysPublicParam(mSrcCode, "235000");
        logmap.put("srcrowid", TextUtils.isEmpty(mRowId) ? "-1" : mRowId);
        logmap.put("srccolumnid", TextUtils.isEmpty(mColumnId) ? "-1" : mColumnId);
        logmap.put("srcgroupid", TextUtils.isEmpty(mLineTitle) ? "-1" : mLineTitle);
        logmap.put("srctabid", BaseApplication.currentChannelID + "");
        logmap.put("pictid", mId + "");
        return logmap;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER :
                // The centre key acts on whichever image the pager is showing at that moment.
                int currIndex = mHelpGuide.getCurrentItem();
                // Guards against keys pressed before the data arrives or while the index is beyond
                // the list.
                if (mDatas != null && mDatas.size() > currIndex) {
                    Img img = mDatas.get(currIndex);
                    String jump_info = img.getJump_info();
                    Log.d(TAG ,"onKeyDown jump_info===>:" + jump_info);
                    // A missing or non-JSON jump_info shows the toast instead of starting an app.
                    if (!TextUtils.isEmpty(jump_info)) {
                         if(isGoodJson(jump_info)){
                             StartAppUtil.startApp(this, jump_info);
                         }else{
                             showToast();
                         }
                    }else{
                        showToast();
                    }

                }
                break;
        }

        // The base class also receives every key, the centre key included.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false only when Gson throws JsonParseException while parsing the text, and true for
     * any other input that gets through.
     */
    public static boolean isGoodJson(String json) {
        boolean isGoodJson = true;
        try {
            new JsonParser().parse(json);
        } catch (JsonParseException e) {
            System.out.println("bad json: " + json);
            isGoodJson = false;
        }
        return isGoodJson;

    }
    /**
     * Reuses one toast, created the first time it is needed, and shows it near the top of the
     * screen, 30 pixels down.
     */
    private void showToast() {
        if(mToast == null) {
            mToast = Toast.makeText(mContext,"暂时无法跳转应用",Toast.LENGTH_SHORT) ;
        }
        mToast.setGravity(Gravity.TOP, 0, 30) ;
        mToast.show();
    }
}
