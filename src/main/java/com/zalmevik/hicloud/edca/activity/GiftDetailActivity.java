/*
 * Full-screen gift picture built in code instead of from a layout file. The URL comes from the
 * "giftPicUrl" intent extra and is loaded through BaseApplication.loadImage, with
 * default_netwoeking passed for both drawable arguments. A null or empty URL sets that same
 * drawable as the view's background instead. onStop drops the view and URL references.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;

import org.apache.commons.lang3.StringUtils;

public class GiftDetailActivity extends BaseActivity {

    private ImageView mGiftDetailIv;
    private String mGiftPicUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ImageView is the whole content view; CENTER_CROP fills the screen and crops any
        // overflow.
        mGiftDetailIv = new ImageView(this);
        mGiftDetailIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mGiftDetailIv, params);
        Intent intent = getIntent();
        mGiftPicUrl = intent.getStringExtra("giftPicUrl");
        // StringUtils.isNotEmpty is false for both null and "", so both cases fall to the
        // placeholder branch.
        if (StringUtils.isNotEmpty(mGiftPicUrl)) {
            BaseApplication.loadImage(this, mGiftDetailIv, mGiftPicUrl, R.drawable.default_netwoeking, R.drawable.default_netwoeking);
        }else{
            mGiftDetailIv.setBackgroundResource(R.drawable.default_netwoeking);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Nothing here reads these fields after onCreate, so clearing them only drops the
        // activity's own references; the view stays attached as the content view.
        mGiftDetailIv = null;
        mGiftPicUrl=null;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
