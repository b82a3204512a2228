/*
 * Binds MediaInfo items to fixed-size category grid cells that show a poster, a title and an
 * optional paid badge. Cells are reused through a ViewHolder stored in the view tag. Each bind
 * resets the corner badge and then decides it from isTopicPaid. The constructor's list is used
 * directly, and getMediaList returns that same list.
 */
package com.zalmevik.hicloud.edca.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.sdk.domain.MediaInfo;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {

    private List<MediaInfo> mediaList;
    private int isTopicPaid;

    public CategoryGridAdapter(List<MediaInfo> mediaList) {
        this.mediaList = mediaList;
        isTopicPaid = 0;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the MediaInfo at that position.
        return mediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.category_grid_item_view,
                    null);
            holder = new ViewHolder();
            holder.posterIv = (ImageView) convertView.findViewById(R.id.iv_poster);
            holder.cornerIv = (ImageView) convertView.findViewById(R.id.iv_corner);
            holder.itemNameTv = (TextView) convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MediaInfo mediaInfo = mediaList.get(position);
        BaseApplication.loadImage(parent.getContext(), holder.posterIv,
                mediaInfo.getImage_icon_url(), R.drawable.default_netwoeking,
                R.drawable.default_netwoeking);
        holder.itemNameTv.setText(mediaInfo.getTitle());
        // The alpha byte makes the title semi-transparent white.
        holder.itemNameTv.setTextColor(Color.parseColor("#81FFFFFF"));
        // Reset on each bind so a recycled cell does not keep a paid badge. Only modes 0 and 2 can
        // turn it back on, and mode 1 or any other value leaves it hidden.
        holder.cornerIv.setVisibility(View.INVISIBLE);

        switch (isTopicPaid) {
            case 0:
            case 2:
                if (RefreshPaidListUits.isPaid(mediaInfo)) {
                    holder.cornerIv.setVisibility(View.VISIBLE);
                    holder.cornerIv.setBackgroundResource(R.drawable.lefttop_paid);
                }
                break;
        }

        // The width is the item width plus shadow on both sides: if the dimens resolve to 240 and
        // 45 pixels, the cell is 240 + 90 = 330 wide and 531 high. The params are set on every
        // bind because the inflate call passed a null parent, so no layout params came from the
        // XML.
        int itemWidth = parent.getResources().getDimensionPixelOffset(R.dimen.custom_dp_240px);
        int shadowSize = parent.getResources().getDimensionPixelOffset(R.dimen.custom_dp_45px) * 2;
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemWidth + shadowSize,
                parent.getResources().getDimensionPixelOffset(R.dimen.custom_dp_531px));
        convertView.setLayoutParams(param);
        return convertView;
    }

    /**
     * Read on the next getView, so call notifyDataSetChanged for cells already on screen.
     */
    public void setIsTopicPaid(int isTopicPaid) {
        this.isTopicPaid = isTopicPaid;
    }

    public List<MediaInfo> getMediaList() {
        return mediaList;
    }

    /**
     * Caches the child views of one cell and is stored as that cell view's tag.
     */
    class ViewHolder {
        ImageView posterIv, cornerIv;
        TextView itemNameTv;
    }

}
