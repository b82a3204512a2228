/*
 * A card for one item in a horizontal category row: a poster image, an optional "bought" corner
 * mark and a description line. setContentItem takes the row entity and a position, picks the item
 * at that position, decides whether it was paid for by matching the item ID against the paid-media
 * list, and then calls initView to lay out and fill the views. The first position gets a wider
 * poster than the others.
 */
package com.zalmevik.tvui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.sdk.domain.CategoryInfo;
import com.zalmevik.sdk.domain.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class CategoryHorizontalItemView extends LinearLayout {

    private ImageView posterIv;

    //角标
    private ImageView markCardIv;

    private FrameLayout posterFl;

    private TextView mDescTv;

    private RelativeLayout despLl;
    private TextView despOnPosterTv;
    private CategoryInfo.ChannelCategorysDatasEntity.DataEntity horizontalItem;
    private CategoryInfo.ChannelCategorysDatasEntity verticalItem;
    private int position;
    /**
     * Starts as an empty list. The constructor replaces it with the shared
     * BaseApplication.paidList reference when that list is non-empty at that moment.
     */
    private List<MediaInfo> mPaidList        = new ArrayList<MediaInfo>();
    /**
     * Set only by the loop in setContentItem; the isPayed argument of that method is not read.
     */
    private boolean isPayed;

    public ImageView getCornorIcon() {
        return markCardIv == null ? null : markCardIv;
    }

    public CategoryHorizontalItemView(Context context) {
        this(context, null);
    }

    public CategoryHorizontalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        if (BaseApplication.paidList != null && BaseApplication.paidList.size() > 0) {
            mPaidList = BaseApplication.paidList;
        }
        View rootView = LayoutInflater.from(context).inflate(R.layout.category_horizontal_item_view, this);
        posterIv = (ImageView) rootView.findViewById(R.id.iv_poster);
        markCardIv = (ImageView) rootView.findViewById(R.id.iv_mark_card);
        posterFl = (FrameLayout) rootView.findViewById(R.id.fl_poster);
        mDescTv = (TextView) rootView.findViewById(R.id.tv_desp_1);
        despLl = (RelativeLayout) rootView.findViewById(R.id.ll_desp);
        despOnPosterTv = (TextView) rootView.findViewById(R.id.tv_desp_on_poster);

    }

    /**
     * Does nothing until setContentItem has supplied horizontalItem.
     */
    private void initView() {
        if (horizontalItem == null) {
            return;
        }
        // Both texts are cleared first, so text from a previous item does not stay when the view
        // is filled again.
        mDescTv.setText("");
        despOnPosterTv.setText("");
        // For type code 9005 the description row is hidden. For every other type the name is shown
        // on up to two lines.
        if (horizontalItem.getTypeCode() == 9005) {
            if (despLl != null) {
                despLl.setVisibility(GONE);
            }
        } else {
            mDescTv.setSingleLine(false);
            mDescTv.setLines(2);
            mDescTv.setText(horizontalItem.getName());
        }

        int width = 0;
        // Example: position 0 uses the custom_dp_357px width and every later position uses
        // custom_dp_240px, both with a custom_dp_360px height.
        if (position == 0) {
            width = getResources().getDimensionPixelOffset(R.dimen.custom_dp_357px);
        } else {
            width = getResources().getDimensionPixelOffset(R.dimen.custom_dp_240px);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, getResources().getDimensionPixelOffset(R.dimen.custom_dp_360px));
        posterIv.setLayoutParams(layoutParams);
        // The overlay text is narrower than the poster by card_text_margin_left_right and sits at
        // its bottom centre, lifted by card_text_margin_bottom.
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(layoutParams.width - getResources().getDimensionPixelOffset(R.dimen.card_text_margin_left_right), FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams3.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.card_text_margin_bottom);
        despOnPosterTv.setLayoutParams(layoutParams3);
        BaseApplication.loadImage(getContext(), posterIv, horizontalItem.getIconUrl(), R.drawable.default_netwoeking, R.drawable.default_netwoeking);
        if (isPayed) {
            markCardIv.setVisibility(View.VISIBLE);
            markCardIv.setImageResource(R.drawable.mark_card_bought);
        } else {
            markCardIv.setVisibility(View.GONE);
        }
        setBackgroundResource(R.drawable.category_vertical_list_item_selector);
    }


    /**
     * position must be a valid index into verticalItem.getData(); otherwise the list lookup
     * throws.
     */
    public void setContentItem(CategoryInfo.ChannelCategorysDatasEntity verticalItem, int position, boolean isPayed, int itemId) {
        this.position = position;
        this.horizontalItem = verticalItem.getData().get(position);
        this.verticalItem = verticalItem;
        // The loop stops at the first entry whose ID matches. Example: with IDs ["5", "7"] and
        // itemId 7, the first entry sets false and the second sets true. With an empty list, or
        // only null entries, isPayed keeps its value from the previous call.
        for (int j = 0; j < mPaidList.size(); j++) {
            MediaInfo mediaData = mPaidList.get(j);
            if (mediaData != null) {
                if (String.valueOf(itemId).equals(mediaData.getId())) {
                    this.isPayed = true;
                    break;
                } else {
                    this.isPayed = false;
                }
            }
        }
        initView();
    }
}
