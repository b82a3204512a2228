/*
 * A list adapter for the channel sub-tabs of a figure, one text row per Channel. getView recycles
 * a ViewHolder from the row's tag and binds only the channel name. Selected and unselected styling
 * is applied separately by callers through the holder's handleSelected and handleUnSelected, so
 * rebinding a row does not reset its style.
 */
package com.zalmevik.tvui.homepage.lib.homepage.tabview;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.newhome.view.tabview.Channel;

import java.util.List;

public class SubTabAdapter extends BaseAdapter {
    private List<Channel> sublist;

    /**
     * Replaces the whole list reference and refreshes; null is allowed and shows no rows.
     */
    public void setData(List<Channel> list) {
        sublist = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sublist == null ? 0 : sublist.size();
    }

    @Override
    public Object getItem(int position) {
        return sublist == null ? null : sublist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The row is inflated without a parent, so its wrap-width, dimen_132-high params are
            // set by hand.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_sub_adpter_view, null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                    (int) dp2px(com.ju.uilib.R.dimen.dimen_132, convertView));
            convertView.setLayoutParams(params);
            holder = new ViewHolder();
            holder.initView(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.updateView(position);
        return convertView;
    }

    public class ViewHolder {
        private TextView nameTv;

        public void initView(View view) {
            nameTv = (TextView) view.findViewById(R.id.channel_name_tv);
            view.setTag(this);
        }

        public void updateView(int pos) {
            // Positions past the end are skipped, leaving the recycled row's earlier text in
            // place.
            final Channel channl = pos < getCount() ? sublist.get(pos) : null;
            if (channl != null) {
                nameTv.setText(channl.getChannel_name());
            }
        }

        /**
         * isLeftFocus chooses the tab_sub_focused2 background; otherwise it uses tab_sub_focus,
         * which is also what handleUnSelected sets, so the two states then differ only in text
         * size and color.
         */
        public void handleSelected(boolean isLeftFocus) {
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(com.ju.uilib.R.dimen.dimen_36, nameTv)); //设置字体大小
            nameTv.setTextColor(nameTv.getResources().getColor(R.color.FFFFFFFF));
            if (isLeftFocus) {
                nameTv.setBackgroundResource(R.drawable.tab_sub_focused2);
            } else {
                nameTv.setBackgroundResource(R.drawable.tab_sub_focus);
            }
        }

        /**
         * Restores the dimen_30 text size and E6FFFFFF color.
         */
        public void handleUnSelected() {
            nameTv.setBackgroundResource(R.drawable.tab_sub_focus);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(com.ju.uilib.R.dimen.dimen_30, nameTv)); //设置字体大小
            nameTv.setTextColor(nameTv.getResources().getColor(R.color.E6FFFFFF));
        }
    }

    private float dp2px(int resourceId, View view) {
        return view.getResources().getDimension(resourceId);
    }
}
