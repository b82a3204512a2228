/*
 * Builds one card for a list of search results. It inflates a layout into this RelativeLayout and
 * exposes the card's image container, poster, mark image, title and subtitle views as public
 * fields, which callers fill directly. Every constructor chains to the three-argument one, which
 * stores the context and calls initView once.
 */
package com.zalmevik.tvui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;

/**
 * description : 搜索条目view
 */

public class SearchCardItemView extends RelativeLayout {
    private final Context mContext;
    public FrameLayout mImgContainer;
    public ImageView mPostImg;
    public ImageView mMarkImg;
    public TextView mTitleTx;
    public TextView mSubTitleTX;

    public SearchCardItemView(Context context) {
        this(context, null);
    }

    public SearchCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchCardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        initView();
    }

    private void initView() {
        // Turning off clipping lets the children draw outside this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
        // With FOCUS_BEFORE_DESCENDANTS, this card is offered focus before any of its children.
        setDescendantFocusability(RelativeLayout.FOCUS_BEFORE_DESCENDANTS);
        // Passing attachToRoot true makes the inflated views children of this card. That is why
        // the findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.item_home_search_layout, this, true);

        mImgContainer = (FrameLayout) findViewById(R.id.layout_img_container);
        mPostImg = (ImageView) findViewById(R.id.img_item_poster);
        mMarkImg = (ImageView) findViewById(R.id.img_item_mark);
        mTitleTx = (TextView) findViewById(R.id.tx_item_title);
        mSubTitleTX = (TextView) findViewById(R.id.tx_item_subtitle);
    }
}
