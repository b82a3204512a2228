/*
 * Builds one list row per PayConst.CardType. getView inflates card_item_view and a switch on the
 * card type picks that row's background drawable, icon and title string. setData replaces the list
 * and asks the attached view to redraw. getCount, getItem and getItemId read the same list by
 * position.
 */
package com.zalmevik.hitv.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hitv.payment.R;
import com.zalmevik.hitv.payment.util.PayConst;

import java.util.List;

public class CardAdapter extends BaseAdapter {

    private Context context;
    private List<PayConst.CardType> items;
    /**
     * Set to the item of the row being built in getView and read only inside that call, so it
     * carries nothing from one row to the next.
     */
    private PayConst.CardType item;


    public CardAdapter(Context context, List<PayConst.CardType> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged, so the attached view asks getCount and
     * getView again against the new list.
     */
    public void setData(List<PayConst.CardType> items) {
        this.items = items;
        notifyDataSetChanged();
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
        // The id is the item's hashCode, so two positions holding the same card type report the
        // same id.
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // With a null list no row is built, and the incoming convertView is returned unchanged.
        if (items != null) {
            item = items.get(position);
            LayoutInflater songInflater = LayoutInflater.from(context);
            // A fresh row is inflated on every call and convertView is not reused. Each row
            // therefore starts from the layout's own defaults before the switch below changes it.
            convertView = songInflater.inflate(
                    R.layout.card_item_view, null);

            RelativeLayout back = (RelativeLayout) convertView.findViewById(R.id.card_layout);
            ImageView image = (ImageView) convertView.findViewById(R.id.card_image);
            TextView coupon = (TextView) convertView.findViewById(R.id.card_coupon);
            TextView text = (TextView) convertView.findViewById(R.id.card_text);

            // Each case sets the row background, the icon and the title, and every case except
            // coin also hides the coupon text. A type with no case here keeps the layout defaults
            // for all four views.
            switch (item) {
                case recharge:
                    back.setBackgroundResource(R.drawable.card_recharge_bg);
                    image.setBackgroundResource(R.drawable.ic_card_recharge);
                    coupon.setVisibility(View.GONE);
                    text.setText(R.string.title_recharge);
                    break;

                case record:
                    back.setBackgroundResource(R.drawable.card_record_bg);
                    image.setBackgroundResource(R.drawable.ic_card_record);
                    coupon.setVisibility(View.GONE);
                    text.setText(R.string.title_record);
                    break;

                case lock:
                    back.setBackgroundResource(R.drawable.card_lock_bg);
                    image.setBackgroundResource(R.drawable.ic_card_lock);
                    coupon.setVisibility(View.GONE);
                    text.setText(R.string.title_lock);
                    break;

                case help:
                    back.setBackgroundResource(R.drawable.card_help_bg);
                    image.setBackgroundResource(R.drawable.ic_card_help);
                    coupon.setVisibility(View.GONE);
                    text.setText(R.string.title_help);
                    break;

                // The coupon view's visibility is not touched in this case, so it stays as the
                // layout declares it.
                case coin:
                    back.setBackgroundResource(R.drawable.card_coin_bg);
                    image.setBackgroundResource(R.drawable.ic_card_coin);
                    text.setText(R.string.title_coin);
                    break;

                case ali:
                    back.setBackgroundResource(R.drawable.card_ali_bg);
                    image.setBackgroundResource(R.drawable.ic_card_pay);
                    coupon.setVisibility(View.GONE);
                    text.setText(R.string.title_ali);
                    break;

                case wechat:
                    back.setBackgroundResource(R.drawable.card_wechat_bg);
                    image.setBackgroundResource(R.drawable.ic_card_wechat);
                    coupon.setVisibility(View.GONE);
                    text.setText(R.string.title_wechat);
                    break;

                case point:
                    back.setBackgroundResource(R.drawable.card_point_bg);
                    image.setBackgroundResource(R.drawable.ic_card_point);
                    coupon.setVisibility(View.GONE);
                    text.setText(R.string.title_point);
                    break;

                case remit:
                    back.setBackgroundResource(R.drawable.card_transfer_bg);
                    image.setBackgroundResource(R.drawable.ic_card_transfer);
                    coupon.setVisibility(View.GONE);
                    text.setText(R.string.title_remit);
                    break;
            }
        }

        // Returns the inflated and filled row, or the caller's own convertView when the list is
        // null.
        return convertView;
    }
}
