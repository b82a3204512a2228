/*
 * Lists Channel entries in a RecyclerView, with each cell showing the channel name and an icon
 * loaded through the application's image loader. The list passed to the constructor is held by
 * reference and read on every bind. mContext is set from the parent when a holder is created, and
 * onBindViewHolder passes it to the image loader, so binding relies on a holder having been
 * created first. Cells are made non-focusable, so the list displays items without taking key
 * focus.
 */
package com.zalmevik.hicloud.edca.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.newhome.view.tabview.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChoosenItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChoosenItemAdapter";
    private List<Channel> mChoosenItemList = new ArrayList<>();
    private Context mContext;
    private String mImageUrl;

    public ChoosenItemAdapter(List<Channel> mItemList, String mImageUrl) {
        this.mChoosenItemList = mItemList;
        this.mImageUrl = mImageUrl;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // The layout is inflated without a parent, so its layout params are normally null and are
        // replaced below by wrap-content params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_list_item, null);
        RecyclerView.ViewHolder viewHolder = new itemViewHolder(v);

        ViewGroup.LayoutParams layoutParams1 = viewHolder.itemView.getLayoutParams();
        RecyclerView.LayoutParams layoutParams =
            (RecyclerView.LayoutParams) layoutParams1;

        if (layoutParams == null) {
            layoutParams =
                new RecyclerView.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }

        viewHolder.itemView.setLayoutParams(layoutParams);
        // A non-focusable cell is passed over by D-pad focus navigation and never receives focus
        // events.
        viewHolder.itemView.setFocusable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof itemViewHolder && mChoosenItemList != null) {
            ((itemViewHolder) holder).mItemNameTv.setText(mChoosenItemList.get(position).getChannel_name());
            Log.v(TAG, "getIcon_interest_tag " + mChoosenItemList.get(position).getIcon_interest_tag());
            // The icon is loaded from the channel's icon_interest_tag value, the same value logged
            // on the line above.
            BaseApplication.getInstace().loadImage(mContext, ((itemViewHolder) holder).mItemIcon, mChoosenItemList.get(position).getIcon_interest_tag());
            View v = holder.itemView;
            holder.itemView.getLayoutParams();
            Log.v(TAG,"mChoosenItemList.size()="+mChoosenItemList.size()+" position "+position);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null list gives a count of zero, so nothing is bound.
        if (mChoosenItemList != null) {
            Log.v(TAG,"mChoosenItemList.size()="+mChoosenItemList.size());
            count = mChoosenItemList.size();
        }
        return count;
    }

    private class itemViewHolder extends RecyclerView.ViewHolder {
        TextView mItemNameTv;
        ImageView mItemIcon;
        LinearLayout mItemLayout;
        public itemViewHolder(View view) {
            super(view);
            mItemNameTv = (TextView) view.findViewById(R.id.title_textView);
            mItemIcon = (ImageView) view.findViewById(R.id.item_imageView);
            mItemLayout = (LinearLayout)view.findViewById(R.id.item_layout);
        }
    }

}
