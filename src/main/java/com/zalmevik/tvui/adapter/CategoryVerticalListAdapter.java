/*
 * Turns a list of category rows into vertical list items. Each item holds a
 * CategoryVerticalItemView that receives the whole row list, its own position, the tile click
 * listener, the background-change handler and the current selection flag. Every item gets the same
 * fixed height, summed from dimension resources, and is drawn at 70% opacity. setListSelected
 * changes the flag that rows receive the next time they are bound.
 */
package com.zalmevik.tvui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.sdk.domain.CategoryInfo;
import com.zalmevik.tvui.listeners.OnHorizontalItemClickListener;
import com.zalmevik.tvui.utils.ViewHolder;
import com.zalmevik.tvui.view.CategoryVerticalItemView;

import java.util.ArrayList;
import java.util.List;

public class CategoryVerticalListAdapter extends BaseAdapter {

	private List<CategoryInfo.ChannelCategorysDatasEntity> items;

	private List<Integer> heights = new ArrayList<Integer>();

	private Context context;
	private Handler changeMainBgHandler;
	private OnHorizontalItemClickListener onHorizontalItemClickListener;
	private boolean isListSelected;

	public CategoryVerticalListAdapter(Context context,
	                                   List<CategoryInfo.ChannelCategorysDatasEntity> items,
	                                   OnHorizontalItemClickListener onHorizontalItemClickListener,
	                                   Handler changeMainBgHandler) {

		this.context = context;
		this.items = items;
		this.onHorizontalItemClickListener = onHorizontalItemClickListener;
		this.changeMainBgHandler = changeMainBgHandler;

		isListSelected = false;

		heights.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The id is the row entity's hashCode widened to long; hasStableIds is not overridden, so
		// the list does not rely on these ids staying fixed.
		return getItem(pos).hashCode();
	}

	@Override
	public View getView(final int pos, View v, ViewGroup p) {

		if (v == null) {

			// Inflated with no parent, so the layout params are set by hand further down.
			v = LayoutInflater.from(context).inflate(
					R.layout.category_vertical_list_item, null);

		}
		CategoryVerticalItemView pv = ViewHolder.get(v, R.id.pv_content);

		// Called on every bind, including recycled views, so the row content and selection state
		// follow pos and not whatever the view showed before.
		pv.initData(items, pos, onHorizontalItemClickListener, changeMainBgHandler,
				isListSelected);
		int imgHeight = context.getResources().getDimensionPixelOffset(R.dimen.custom_dp_360px);
		int titleHeight = context.getResources().getDimensionPixelOffset(R.dimen.horizontal_list_margin_top);
		int despHeight = context.getResources().getDimensionPixelOffset(R.dimen.horizontal_item_desp_height);
		int padingTop = context.getResources().getDimensionPixelSize(R.dimen.horizontal_item_padding_top);
		int padingBottom = context.getResources().getDimensionPixelSize(R.dimen.horizontal_item_padding_bottom);
		int shadowHeight = context.getResources().getDimensionPixelOffset(R.dimen.horizontal_item_shadow_height);
		// A width of -1 is MATCH_PARENT; the height adds image, title margin, description, top and
		// bottom padding and shadow, the same for every row.
		v.setLayoutParams(new AbsListView.LayoutParams(
				-1, imgHeight + titleHeight + despHeight + padingBottom + padingTop + shadowHeight));
		v.setAlpha(0.7f);

		return v;
	}

	/**
	 * Doesn't notify the adapter, so visible rows keep their old state until getView binds them
	 * again.
	 */
	public void setListSelected(boolean selected) {
		isListSelected = selected;
	}
}
