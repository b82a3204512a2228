/*
 * A RelativeLayout that inflates the category header layout into itself and shows a title.
 * Vertical padding comes from a dimension resource.
 */
package com.zalmevik.tvui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;

public class CategoryHeaderView extends RelativeLayout {

    private TextView titleTv;

    public CategoryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated layout to this view, so the root that is
        // returned is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.category_header_view_layout, this);
        titleTv = (TextView) rootView.findViewById(R.id.tv_category_title);

        // header_view_padding_top sets both the top and the bottom padding; the left and right
        // padding are zero.
        this.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.header_view_padding_top), 0, getResources().getDimensionPixelOffset(R.dimen.header_view_padding_top));
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
