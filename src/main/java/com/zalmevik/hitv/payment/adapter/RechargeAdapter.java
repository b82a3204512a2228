/*
 * Builds rows for a list of ProductInfo recharge offers. Each row shows the coin amount as digit
 * images, the price and description text, the offer period and an optional bonus digit. getView
 * parses the numeric and time strings itself and uses initView to turn each digit into a coin
 * drawable. The list is set only in the constructor.
 */
package com.zalmevik.hitv.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.payment.R;
import com.zalmevik.hitv.paysdk.bean.ProductInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {

    private Context context;
    private List<ProductInfo> items;
    private ProductInfo item;

    public RechargeAdapter(Context context, List<ProductInfo> items) {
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


        if (items != null) {
            item = items.get(position);
            LayoutInflater songInflater = LayoutInflater.from(context);
            convertView = songInflater.inflate(
                    R.layout.recharge_item_view, null);

            ImageView image1 = (ImageView) convertView.findViewById(R.id.imageView1);
            ImageView image2 = (ImageView) convertView.findViewById(R.id.imageView2);
            ImageView image3 = (ImageView) convertView.findViewById(R.id.imageView3);
            ImageView image4 = (ImageView) convertView.findViewById(R.id.imageView4);
            ImageView image5 = (ImageView) convertView.findViewById(R.id.imageView5);
            ImageView image6 = (ImageView) convertView.findViewById(R.id.imageView6);
            TextView price = (TextView) convertView.findViewById(R.id.text_price);
            TextView desc = (TextView) convertView.findViewById(R.id.text_desc);
            TextView time = (TextView) convertView.findViewById(R.id.text_time);

            // A null entry leaves the freshly inflated row with all its layout defaults.
            if (item != null) {
                // getCoinNum is a string parsed with Integer.valueOf, so a non-numeric value
                // throws NumberFormatException out of getView. The digits are laid out right to
                // left into image3, image2 and image1, and only the last three are drawn.
                int coinNum = Integer.valueOf(item.getCoinNum());
                int bit = coinNum % 10;
                initView(bit, image3);
                int ten = (coinNum / (10)) % 10;
                initView(ten, image2);
                int hun = (coinNum / (100)) % 10;
                initView(hun, image1);

                // If only the hundreds digit is zero, just image1 is hidden. The tens image is
                // hidden too when both digits are zero, so 300 shows three images, 30 shows two
                // and 3 shows one.
                if (hun == 0) {
                    image1.setVisibility(View.GONE);
                    if (ten == 0) {
                        image2.setVisibility(View.GONE);
                    }
                }


                price.setText(item.getCoinPrice());
                desc.setText(item.getDesc());

                // Both strings stay empty unless both times parse, because formatting starts only
                // after the second parse. On a ParseException the line shows just its prefix and a
                // lone hyphen.
                String start = "", end = "";
                try {
                    // The start and end times are read as fourteen digits of year, month, day,
                    // hour, minute and second. They are shown again as a two-digit year, month and
                    // day separated by dots.
                    SimpleDateFormat sf1 = new SimpleDateFormat("yyyyMMddhhmmss");
                    Date date = sf1.parse(item.getStarttime());
                    Date date2 = sf1.parse(item.getEndtime());
                    SimpleDateFormat sf2 = new SimpleDateFormat("yy.MM.dd");
                    start = sf2.format(date);
                    end = sf2.format(date2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                time.setText("活动仅限" + start + "-" + end);
                // A bonus is shown only when addNum is non-empty and not "0". It is drawn into
                // image6 alone, so image4 and image5 keep what the layout gives them. A bonus
                // above 9 leaves image6's background unchanged, because initView has no case for
                // it.
                if (!TextUtils.isEmpty(item.getAddNum()) && !"0".equals(item.getAddNum())) {
                    initView(Integer.valueOf(item.getAddNum()), image6);

                } else {
                    // With no bonus, all three bonus images are hidden.
                    image4.setVisibility(View.GONE);
                    image5.setVisibility(View.GONE);
                    image6.setVisibility(View.GONE);
                }


            }


        }

        return convertView;
    }

    /**
     * Sets the coin drawable for a single digit 0 to 9 as the view's background. Any other value
     * leaves the view as it was.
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
