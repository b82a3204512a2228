/*
 * Builds a focusable search bar by inflating its layout into this RelativeLayout. The constructors
 * chain to the three-argument form, which runs initView once and exposes the bar image, tip text
 * and icon as public fields. setSearchBg later swaps the bar image's background.
 */
package com.zalmevik.tvui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;

/**
 * description : 搜索框View
 */

public class SearchLineView extends RelativeLayout {
    private final Context mContext;

    public ImageView mSearchImage;
    public TextView mSearchTextTip;
    public ImageView mSearchIconImage;

    public SearchLineView(Context context) {
        this(context, null);
    }

    public SearchLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // With a non-null root and no attach flag, inflate attaches the layout to this view.
        LayoutInflater.from(mContext).inflate(R.layout.search_line_view, this);
        // The whole bar takes focus as one view.
        setFocusable(true);
        mSearchImage = (ImageView) findViewById(R.id.home_search_imageview);
        mSearchTextTip = (TextView) findViewById(R.id.search_tip_text);
        mSearchIconImage = (ImageView) findViewById(R.id.img_search_icon);
    }

    /**
     * If the bar image was not found at inflation, this method changes nothing.
     */
    public void setSearchBg(int resourceId) {
        if (mSearchImage != null) {
            mSearchImage.setBackgroundResource(resourceId);
        }
    }
}
