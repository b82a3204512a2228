/*
 * A simple list adapter that shows each Figure's name in one text row and logs each adapter call.
 * update swaps the list and refreshes. getView reuses the holder stored in the row's tag.
 */
package com.zalmevik.tvui.homepage.lib.homepage.tabview;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.newhome.view.tabview.Figure;

import java.util.List;

public class TabListViewAdapter extends BaseAdapter {
    private static final String TAG = "TabListViewAdapter";
    private List<Figure> mList = null;

    public TabListViewAdapter() {
        Log.d(TAG, "TabListViewAdapter() mList : " + mList);
    }

    /**
     * notifyDataSetChanged runs even when the same list instance is passed, so changes made to
     * that list in place are still redrawn.
     */
    public void update(List<Figure> list) {
        if (mList != list) {
            mList = list;
        }
        Log.d(TAG, "update() mList : " + mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // This count is only logged; the returned value is computed again with the same rule,
        // giving 0 for a null list.
        int count = mList == null ? 0 : mList.size();
        Log.d(TAG, "getCount() count : " + count);
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        Log.d(TAG, "getItem(" + i + ")");
        // Always null, whatever the list holds.
        return null;
    }

    @Override
    public long getItemId(int i) {
        Log.d(TAG, "getObjectId() i : " + i);
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Log.d(TAG, "getView(" + i + ")" + "  : " + String.valueOf(mList.get(i)));
        ViewHolder holder;
        if (view == null) {
            // Inflating against the parent with attachToRoot false keeps the layout's own root
            // params without adding the row to the parent.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_view_item, viewGroup, false);
            holder = new ViewHolder();
            holder.mContentView = (TextView) view.findViewById(R.id.tab_name_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Assumes a non-null list holding an entry at i, which the list view only asks for when i
        // is below getCount.
        holder.mContentView.setText(mList.get(i).getFigure_name());
        return view;
    }

    class ViewHolder {
        private TextView mContentView;
    }
}
