/*
 * Shows a list of integer ids in a RecyclerView, one text cell per id, and keeps D-pad focus on
 * the cell that last had it. Each holder made in onCreateViewHolder is focusable and registers
 * itself as the click and focus listener. onFocusChange stores the focused adapter position in
 * mSelectPos and scales the cell. onBindViewHolder asks the cell at that position for focus again
 * when it is rebound, so focus comes back to the same item after recycling. mContext is taken from
 * the parent when a holder is created, and the click toast needs it.
 */
package com.zalmevik.hicloud.edca.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseVIPAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChoosenItemAdapter";
    private List<Integer> mVIPItemList = new ArrayList<>();
    private Context mContext;
    /**
     * Adapter position of the cell that last gained focus. It starts at 0, so the first item asks
     * for focus when bound until another cell is focused.
     */
    private int mSelectPos;

    public ChooseVIPAdapter(List<Integer> mItemList) {
        this.mVIPItemList = mItemList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // The layout is inflated without a parent, so the root normally has no layout params;
        // wrap-content params are supplied below in that case.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_vip_item, null);
        RecyclerView.ViewHolder viewHolder = new itemViewHolder(v);

        ViewGroup.LayoutParams layoutParams1 = viewHolder.itemView.getLayoutParams();
        RecyclerView.LayoutParams layoutParams =
            (RecyclerView.LayoutParams) layoutParams1;

        if (layoutParams == null) {
            layoutParams =
                new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }

        viewHolder.itemView.setLayoutParams(layoutParams);
        // Setting both flags lets the cell take focus from key navigation and from touch, which
        // drives the focus listener and its scale animation.
        viewHolder.itemView.setFocusable(true);
        viewHolder.itemView.setFocusableInTouchMode(true);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside the list are ignored rather than passed to get().
        if (position < 0 || position >= mVIPItemList.size()) {
            return;
        }

        // Rebinding the remembered position asks for focus again. For example, if mSelectPos is 3,
        // item 3 takes focus again when scrolling brings it back into view.
        if (position == mSelectPos) {
            holder.itemView.requestFocus();

        }

        if (holder instanceof itemViewHolder && mVIPItemList != null) {
            int vipId = mVIPItemList.get(position);
            ((itemViewHolder) holder).mItemNameTv.setText(String.valueOf(vipId));

        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mVIPItemList != null) {
            count = mVIPItemList.size();
        }
        return count;
    }

    private class itemViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener,View.OnClickListener {
        TextView mItemNameTv;
        ImageView mItemIcon;
        public itemViewHolder(View view) {
            super(view);
            mItemNameTv = (TextView) view.findViewById(R.id.vip_textView);
            mItemIcon = (ImageView) view.findViewById(R.id.vip_imageView);
            view.setOnClickListener(this);
            view.setOnFocusChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            Toast.makeText(mContext,"onClick",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                // Only gaining focus updates the remembered position. Losing focus leaves it as it
                // is, so the last focused item is kept.
                mSelectPos = getAdapterPosition();
            }
            // A focused cell grows to 115% over 150 ms with ease-in-out timing and shrinks back to
            // full size when it loses focus.
            ViewCompat
                .animate(view)
                .scaleX(hasFocus ? 1.15f : 1.0f)
                .scaleY(hasFocus ? 1.15f : 1.0f).setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(150).start();
            Log.v(TAG, hasFocus + "  onFocusChange   " + getAdapterPosition());
        }
    }

}
