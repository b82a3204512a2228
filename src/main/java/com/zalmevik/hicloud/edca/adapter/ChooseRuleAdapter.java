/*
 * Adapts a list of definition entries into staggered tiles, each showing a name image and a
 * picture loaded from the entry's URLs. getView reuses recycled views through ViewHolder and loads
 * both images via BaseApplication.loadImage with bundled fallback drawables. It also sets layout
 * params whose margins depend on whether the position is even or odd. The list is held by
 * reference, so its size and contents are read afresh on every adapter call.
 */
package com.zalmevik.hicloud.edca.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.FigureDefinition;

import java.util.List;

public class ChooseRuleAdapter extends BaseAdapter {

    private List<FigureDefinition.DefinitionEntity> mList;


    /**
     * Stores the given list directly; a null list would make getCount throw.
     */
    public ChooseRuleAdapter(List<FigureDefinition.DefinitionEntity> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_rule, null);
            holder = new ViewHolder();
            holder.nameIv = (ImageView) convertView.findViewById(R.id.iv_rule_name);
            holder.picIv = (ImageView) convertView.findViewById(R.id.iv_rule_pic);
            holder.picFl = (FrameLayout) convertView.findViewById(R.id.fl_rul_pic);
            holder.leafIv = (ImageView) convertView.findViewById(R.id.iv_rule_leaf);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VodLog.i("url: " + mList.get(position).getUnSelectUrl());
        BaseApplication.loadImage(parent.getContext(), holder.nameIv, mList.get(position).getUnSelectUrl(), R.drawable.ic_rule_xueqian_name);
        BaseApplication.loadImage(parent.getContext(), holder.picIv, mList.get(position).getPostUrl(), R.drawable.ic_rule_xueqian_pic);
        // Alternate the vertical offsets so neighbouring items are staggered
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
         // The negative bottom margin pushes the picture frame past the bottom edge, by
         // custom_dp_56px on even positions and custom_dp_174px on odd ones.
         flp.bottomMargin = parent.getResources().getDimensionPixelOffset(position % 2 == 0 ? R.dimen.custom_dp_56px : R.dimen.custom_dp_174px) * -1;
        holder.picFl.setLayoutParams(flp);
        // The name image gets a fixed size from two dimensions and sits bottom-centred. It is
        // raised by custom_dp_484px on even positions and custom_dp_366px on odd ones, so even
        // tiles sit higher in both name and picture.
        flp = new FrameLayout.LayoutParams(parent.getResources().getDimensionPixelOffset(R.dimen.custom_dp_152px), parent.getResources().getDimensionPixelOffset(R.dimen.custom_dp_55px), Gravity.BOTTOM | Gravity.CENTER);
        flp.bottomMargin = parent.getResources().getDimensionPixelOffset(position % 2 == 0 ? R.dimen.custom_dp_484px : R.dimen.custom_dp_366px);
        holder.nameIv.setLayoutParams(flp);
        // Every tile's leaf image is drawn at half opacity.
        holder.leafIv.setAlpha(0.5f);
        return convertView;
    }

    class ViewHolder {
        ImageView nameIv;
        ImageView picIv;
        ImageView leafIv;
        FrameLayout picFl;

    }
}
