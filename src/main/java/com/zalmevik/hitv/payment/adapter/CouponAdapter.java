/*
 * Builds coupon rows from a list of CouponReply. Each row shows a background loaded from the
 * item's land URL and a check box drawn on or off from the item's checked flag. It also shows the
 * coupon value as up to three digit images, plus texts for use range, description and validity
 * period. getView splits the value into digits and passes each digit to initView, which picks that
 * digit's coin drawable. The list is set only in the constructor.
 */
package com.zalmevik.hitv.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.payment.R;
import com.zalmevik.hitv.payment.util.Utils;
import com.zalmevik.hitv.paysdk.bean.CouponReply;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private Context context;
    private List<CouponReply> items;
    private CouponReply item;

    public CouponAdapter(Context context, List<CouponReply> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // With a null list the incoming convertView is returned unchanged.
        if (items != null) {
            item = items.get(position);
            LayoutInflater songInflater = LayoutInflater.from(context);
            convertView = songInflater.inflate(
                    R.layout.coupon_item_view, null);

            ImageView checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
            ImageView background = (ImageView) convertView.findViewById(R.id.coupon_background);
            ImageView image1 = (ImageView) convertView.findViewById(R.id.imageView1);
            ImageView image2 = (ImageView) convertView.findViewById(R.id.imageView2);
            ImageView image3 = (ImageView) convertView.findViewById(R.id.imageView3);
            TextView useRangeView = (TextView) convertView.findViewById(R.id.coupon_use_desc1);
            TextView desc = (TextView) convertView.findViewById(R.id.coupon_desc);
            TextView time = (TextView) convertView.findViewById(R.id.coupon_time);


            Utils.bitmapUtils1.display(background, item.getLandUrl());
            // The box is drawn from the item's flag each time the row is built, so it shows
            // whatever the flag holds at that moment.
            if (item.isChecked()) {
                checkbox.setImageResource(R.drawable.btn_check_on);
            } else {
                checkbox.setImageResource(R.drawable.btn_check_off);
            }

            // The value is split into ones, tens and hundreds, drawn right to left into image3,
            // image2 and image1. For example, 25 gives bit 5, ten 2 and hun 0. Only the last three
            // digits are drawn, so 1234 shows as 234.
            int coinNum = item.getCouponValue();
            int bit = coinNum % 10;
            initView(bit, image3);
            int ten = (coinNum / (10)) % 10;
            initView(ten, image2);
            int hun = (coinNum / (100)) % 10;
            initView(hun, image1);

            // Leading zeros are hidden. For 25 only image1 goes, and for 5 both image1 and image2
            // go. For 105 all three stay, because the hundreds digit is non-zero and the tens
            // check is never reached.
            if (hun == 0) {
                image1.setVisibility(View.GONE);
                if (ten == 0) {
                    image2.setVisibility(View.GONE);
                }
            }
            String useRangeDesc = item.getCouponUseRangeDesc();
            useRangeView.setText(useRangeDesc);
            desc.setText(item.getCouponUseDesc());
            // The validity period is shown as the start and end strings exactly as the item
            // returns them, joined by the 至 character.
            time.setText(item.getValidStartDate() + "至" + item.getValidEndDate());
        }

        return convertView;
    }

    /**
     * Sets the coin drawable for a single digit 0 to 9 as the view's background. Any other value
     * leaves the background unchanged.
     */
    private void initView(int num, ImageView view) {
        switch (num) {
            case 0:
                view.setBackgroundResource(R.drawable.coin_0);
                break;

            case 1:
                view.setBackgroundResource(R.drawable.coin_1);
                break;

            case 2:
                view.setBackgroundResource(R.drawable.coin_2);
                break;

            case 3:
                view.setBackgroundResource(R.drawable.coin_3);
                break;

            case 4:
                view.setBackgroundResource(R.drawable.coin_4);
                break;

            case 5:
                view.setBackgroundResource(R.drawable.coin_5);
                break;

            case 6:
                view.setBackgroundResource(R.drawable.coin_6);
                break;

            case 7:
                view.setBackgroundResource(R.drawable.coin_7);
                break;

            case 8:
                view.setBackgroundResource(R.drawable.coin_8);
                break;

            case 9:
                view.setBackgroundResource(R.drawable.coin_9);
                break;
        }
    }

}
