package com.zalmevik.hitv.hicloud.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.bean.account.PicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The head pictures the customer may choose from, loaded from their URLs.
 */
public class HeadAdapter extends BaseAdapter {
    private final Context context;
    private List<PicInfo> list = new ArrayList<PicInfo>();

    public HeadAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<PicInfo> list) {
        this.list = list == null ? new ArrayList<PicInfo>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView head = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.head_grid_item_width);
        head.setLayoutParams(new AbsListView.LayoutParams(size, size));
        head.setBackgroundResource(R.drawable.head_fouces_selector);
        NetworkUtil.bitmapUtils.display(head, list.get(position).getPicUrl());
        return head;
    }
}
