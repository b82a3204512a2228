/*
 * Holds the date, title, right-button text and button-frame views of one order row.
 */
package com.zalmevik.hicloud.edca.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

class OrderViewHolder {
    TextView order_tv_date;
    TextView order_tv_title;
    TextView order_tvbtn_right;
    FrameLayout order_btn_border_layout;

}
