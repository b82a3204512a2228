/*
 * Builds transaction history rows from RecordInfo. Each row shows the icon of the app whose
 * package the record names and a timestamp shortened against the current date. It also shows the
 * app and goods names, a signed price and the remaining balance text. setData replaces the list
 * and triggers a redraw. Icons come from the package manager reached through
 * HiTVWalletApplication.mContext, not the adapter's own context.
 */
package com.zalmevik.hitv.payment.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.payment.HiTVWalletApplication;
import com.zalmevik.hitv.payment.R;
import com.zalmevik.hitv.paysdk.bean.RecordInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class RecordAdapter extends BaseAdapter {

    private Context context;
    private List<RecordInfo> items;
    private RecordInfo item;

    public RecordAdapter(Context context, List<RecordInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setData(List<RecordInfo> items) {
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
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // With a null list the incoming convertView is returned unchanged.
        if (items != null) {
            item = items.get(position);
            LayoutInflater songInflater = LayoutInflater.from(context);
            convertView = songInflater.inflate(
                    R.layout.record_item_view, null);

            ImageView image = (ImageView) convertView.findViewById(R.id.image_package);
            TextView time = (TextView) convertView.findViewById(R.id.text_time);
            TextView name = (TextView) convertView.findViewById(R.id.text_package);
            TextView price = (TextView) convertView.findViewById(R.id.text_price);
            TextView remain = (TextView) convertView.findViewById(R.id.text_remain);

            // If the named package is not installed, getApplicationInfo throws
            // NameNotFoundException. The exception is printed and the icon view keeps its layout
            // default.
            PackageManager pm = HiTVWalletApplication.mContext.getPackageManager();
            try {
                ApplicationInfo app = pm.getApplicationInfo(item.getPackageName(), 0);
                if (app != null) {
                    image.setBackgroundDrawable(app.loadIcon(pm));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String year = "", date = "", hour = "";
            try {
                // Record times are parsed as fourteen-digit 24-hour strings in GMT. The formatters
                // below use the device's default time zone, so the shown values and the same-year
                // and same-day checks are all in local time.
                SimpleDateFormat sf1 = new SimpleDateFormat("yyyyMMddHHmmss");
                sf1.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date orderTime = sf1.parse(item.getTime());
                Log.d("test", "orderdate is " + orderTime.toString());

                Date currentTime = new Date();
                Log.d("test", "currentdate is " + currentTime.toString());
                // The year pattern keeps its trailing hyphen, so year and date join into
                // yyyy-MM-dd.
                SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-");
                String currentYear = sf2.format(currentTime);
                year = sf2.format(orderTime);
                SimpleDateFormat sf3 = new SimpleDateFormat("MM-dd");
                String currentDate = sf3.format(currentTime);
                date = sf3.format(orderTime);
                SimpleDateFormat sf4 = new SimpleDateFormat("HH:mm");
                hour = sf4.format(orderTime);
                // Records from the current year drop the year, and records from today also replace
                // the month-day with 今天. Other dates this year show as MM-dd HH:mm, and older ones
                // as yyyy-MM-dd HH:mm.
                if (year.equals(currentYear)) {
                    year = "";
                    if (date.equals(currentDate)) {
                        date = "今天";
                    }
                }


            } catch (ParseException e) {
                e.printStackTrace();
            }

            // If parsing failed, all three parts are empty and the text is only the two spaces.
            time.setText(year + date + "  " + hour);
            name.setText(item.getAppName() + "-" + item.getGoodsName());


            // Type "1" puts a minus sign before the price and type "2" a plus sign. Any other type
            // leaves the price view's layout text untouched.
            if ("1".equals(item.getTranstype())) {
                price.setText("-" + item.getGoodsPrice());
            } else if ("2".equals(item.getTranstype())) {
                price.setText("+" + item.getGoodsPrice());
            }

            remain.setText(item.getRemainingNum());

        }

        return convertView;
    }

}
