package com.zalmevik.hitv.carouselwidgit.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;
import com.zalmevik.hitv.carouselwidgit.view.CarouselChannelItemView;

import java.util.List;

/**
 * The carousel list: one channel tile (R.id.carousel_content in carousel_channel_item) per item.
 */
public class CarouselInfoListAdapter extends BaseAdapter {

    private final Context mContext;
    private List<CarouselInfo> mList;

    public CarouselInfoListAdapter(Context context, List<CarouselInfo> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<CarouselInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<CarouselInfo> getCarouselList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CarouselInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.carousel_channel_item, parent, false);
        }
        CarouselChannelItemView item = (CarouselChannelItemView) convertView.findViewById(R.id.carousel_content);
        item.initData(getItem(position), true);
        return convertView;
    }
}
