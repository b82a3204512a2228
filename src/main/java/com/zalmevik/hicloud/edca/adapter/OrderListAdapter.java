/*
 * Shows purchase orders in a ListView, one row per TradesDetail. Each row shows the creation time
 * formatted by JhxDateUtils.long2Date_YMDHM and the name of the purchased resource. Rows are
 * reused through an OrderViewHolder stored in the view tag. The list given to the constructor is
 * held by reference and must not be null, because getCount reads its size directly.
 * selectedPosition is only stored by setSelectedPosition; getView does not read it.
 */
package com.zalmevik.hicloud.edca.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.adapter.OrderBean.TradesDetail;
import com.zalmevik.hicloud.edca.util.JhxDateUtils;
import com.zalmevik.hicloud.edca.util.VodLog;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private List<TradesDetail> mOrderList = new ArrayList<TradesDetail>();
    private String TAG = "OrderListAdapterxx";
    private Context mContext;
    /**
     * Starts at -1, which is below any valid row.
     */
    private int selectedPosition = -1;//选中的位置


    public OrderListAdapter(List<TradesDetail> mOrderList, Context mContext) {
        super();
        this.mOrderList = mOrderList;
        this.mContext = mContext;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TradesDetail mTradesDetail = mOrderList.get(position);
        // When a view is recycled, this new holder is replaced by the one taken from the tag.
        OrderViewHolder holder = new OrderViewHolder();
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.orderlist_item_layout, null);
            holder.order_tv_date = (TextView) convertView.findViewById(R.id.order_tv_date);
            holder.order_tv_title = (TextView) convertView.findViewById(R.id.order_tv_title);
            holder.order_tvbtn_right = (TextView) convertView.findViewById(R.id.order_tvbtn_right);
            holder.order_btn_border_layout = (FrameLayout) convertView.findViewById(R.id.order_btn_border_layout);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        // Any exception while filling the row is printed, and the row is still returned, possibly
        // showing old text from a recycled view.
        try {

            holder.order_tv_date.setText(JhxDateUtils.long2Date_YMDHM(mTradesDetail.createdTime));
            // The title reads 购买: (purchase) followed by the resource name in quotes.
            holder.order_tv_title.setText("购买: \"" + mTradesDetail.resourceName + "\"");

            // The button frame's selection and focus state are read only for the log lines below.
            boolean isSelected = holder.order_btn_border_layout.isSelected();
            boolean hasFocus = holder.order_btn_border_layout.hasFocus();


            VodLog.i(TAG, "$$$$$$v holder.order_tvbtn_right.isSelected() [" + position + "]=" + holder.order_btn_border_layout.isSelected());
            VodLog.i(TAG, "$$$$$$v holder.order_tvbtn_right.hasFocus(); [" + position + "]=" + holder.order_btn_border_layout.hasFocus());


        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * Shows the order's toString text as a short toast. getView does not call it.
     */
    protected void showOrderDetailDialog(TradesDetail orderDetail) {//订单详情
        Toast.makeText(mContext,orderDetail.toString(),Toast.LENGTH_SHORT).show();
    }

}
