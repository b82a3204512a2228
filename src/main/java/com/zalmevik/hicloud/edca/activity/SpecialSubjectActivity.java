/*
 * Opens a topic screen whose grid is a SpecialSubjectView. onCreate records a start time, applies
 * the shared background and an optional logo, then reads the source and navigation extras from the
 * intent. It passes them, with an address looked up from GetInItDataUtil, to the view's
 * setSourceData and then init. The view reports back through a TopicInfoListener, and only the
 * item count is shown, next to a divider icon that becomes visible at that point.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.SpecialSubjectView;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class SpecialSubjectActivity extends BaseActivity {

    private ImageView mDividerIcon;
    private TextView mCountText;
    private SpecialSubjectView mSpecialSubjectView;

    private String mSourceId;
    private String mSourceDetail;
    private int mSourceType;
    private int mTypeCode;
    private String mActionParams;
    private String mHttp;

    private String mNavigationId;
    private String mPageIndex;
    private String mClassId;
    private String mTitle;
    private static final String TAG = "SpecialSubjectActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start timestamp is kept in a static BaseApplication field and is set before the
        // layout is inflated.
        BaseApplication.beginCreateSpecialSubjectTime = SystemClock
                .elapsedRealtime();
        setContentView(R.layout.special_subject);

        final FrameLayout mainLayout = (FrameLayout) findViewById(R.id.main_layout_background);
        mainLayout.setBackgroundResource(BaseApplication.sMainBg);
        mDividerIcon = (ImageView) findViewById(R.id.special_subject_divider);
        mCountText = (TextView) findViewById(R.id.special_subject_count);
        mSpecialSubjectView = (SpecialSubjectView) findViewById(R.id.special_subject_gridview);
        ImageView logo = (ImageView) findViewById(R.id.app_imageView);
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The logo URL comes from default shared preferences; when it is empty the ImageView keeps
        // its layout image, otherwise loadImage is called with R.drawable.logo_anim1 passed along.
        String applogo_image = sp.getString("applogo_image", "");
        if (StringUtils.isNotEmpty(applogo_image)) {
            BaseApplication.loadImage(this, logo, applogo_image,
                    R.drawable.logo_anim1);
        }

        mSourceId = getIntent().getStringExtra("source_id");
        mSourceType = getIntent().getIntExtra("source_type", 0);
        mSourceDetail = getIntent().getStringExtra("source_detail");
        mTypeCode = getIntent().getIntExtra("typeCode", 0);
        mActionParams = getIntent().getStringExtra("actionParams");

        // Missing navigation extras become empty strings, so init gets no null for these four;
        // source_id, source_detail and actionParams may still be null.
        mNavigationId = getIntent().getStringExtra("navigationId") != null ? getIntent()
                .getStringExtra("navigationId") : "";
        mPageIndex = getIntent().getStringExtra("pageIndex") != null ? getIntent()
                .getStringExtra("pageIndex") : "";
        mClassId = getIntent().getStringExtra("mediaId") != null ? getIntent()
                .getStringExtra("mediaId") : "";
        mTitle = getIntent().getStringExtra("title") != null ? getIntent()
                .getStringExtra("title") : "";
        // The same code, 2008, is passed both to getHttp here and to init below.
        mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, 2008);
        VodLog.i(TAG, "http==" + mHttp + "--typeCode==" + mTypeCode);
        HashMap<String, String> rankMap = new HashMap<String, String>();
        // setSourceData is called before init, and the rank map handed to init is empty.
        mSpecialSubjectView.setSourceData(mSourceId, mSourceType, mSourceDetail);
        mSpecialSubjectView.init(rankMap, 3, 2008, mTypeCode, mHttp,
                mNavigationId, mPageIndex, mClassId, mTitle);

        // showMediaCount makes the divider visible and fills the item_count string with the
        // reported count; showMessage is left empty.
        mSpecialSubjectView
                .setMediaInfoListener(new SpecialSubjectView.TopicInfoListener() {
                    @Override
                    public void showMediaCount(int count) {
                        mDividerIcon.setVisibility(View.VISIBLE);
                        mCountText.setText(getResources().getString(
                                R.string.item_count, count));
                    }

                    @Override
                    public void showMessage() {
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
