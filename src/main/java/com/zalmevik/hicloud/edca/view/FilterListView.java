/*
 * Builds a horizontally scrolling strip of filter columns, one FilterItemView per FilterCell,
 * separated by thin divider views. Each column's list shares one highlight image: when a list
 * gains focus, its listener slides the highlight over the focused row and scrolls the strip if
 * that row is near an edge. A click on any row hands the current filter list back to the hosting
 * Activity as its result and closes it. setFilters must run first, since it creates the highlight,
 * the column views and the stored list that the listeners and getCurrentSelections read.
 */
package com.zalmevik.hicloud.edca.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.sdk.domain.FilterCell;

import java.util.ArrayList;

public class FilterListView extends HorizontalScrollView {
	/*
	 * 过滤条目视图
	 */
	private ArrayList<FilterItemView> filterItemViews;
	/*
	 * 当前选中的过滤条目	
	 */
	private ImageView selectedIv;
	/*
	 * 当前过滤数据
	 */
	private ArrayList<FilterCell> filters;

	public FilterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}
	/*
	 * 设置过滤数据
	 */
	public void setFilters(ArrayList<FilterCell> filters){
		// The old strip is dropped before the null check, so a null or empty list leaves the view
		// empty.
		removeAllViews();
		this.filters = filters;
		if(filters == null || filters.size() == 0){
			return;
		}
		/*
		 * 初始化视图列表
		 */
		if (filterItemViews == null) {
			filterItemViews = new ArrayList<FilterItemView>();
		} else {
			filterItemViews.clear();
		}
		 // Content width is both outer margins plus n item widths plus a margin pair per gap; e.g.
		 // outer margin 40, item 200, item margin 10, n = 3 gives 80 + 600 + 40 + 2 = 722, then
		 // raised to 1920.
		 int filterListWidth = getResources().getDimensionPixelOffset(R.dimen.filter_list_margin_leftright)*2;
		 filterListWidth += getResources().getDimensionPixelOffset(R.dimen.filter_item_width) * filters.size();
		 filterListWidth += getResources().getDimensionPixelOffset(R.dimen.filter_item_margin_leftright)*2*(filters.size()-1);
		 // Adds one pixel per gap for the 1-pixel-wide divider view placed between neighbouring
		 // items.
		 filterListWidth+=filters.size()-1;
		 if(filterListWidth < 1920){
			 filterListWidth = 1920;
		 }
		 FrameLayout containerFl = new FrameLayout(getContext());
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(filterListWidth,LayoutParams.MATCH_PARENT);
         addView(containerFl, params);//添加测滑栏容器
		 
		/*
		 * 添加当前选中项
		 */
		selectedIv = new ImageView(getContext());
		// The highlight is added before the item row, so the FrameLayout draws it beneath the
		// items.
		FrameLayout.LayoutParams selectedParams = new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.filter_item_width),getResources().getDimensionPixelOffset(R.dimen.filter_list_item_height));
		selectedParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.filter_list_selectediv_marginleft);
		selectedParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.filter_list_selectediv_margintop);
		selectedIv.setLayoutParams(selectedParams);
		selectedIv.setBackgroundResource(R.drawable.filter_item_selected);
		containerFl.addView(selectedIv);
		 //创建横向滑栏
    	LinearLayout listContainerLl = new LinearLayout(getContext());
    	FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(filterListWidth,getResources().getDimensionPixelOffset(R.dimen.filter_item_height));
    	params2.topMargin = getResources().getDimensionPixelOffset(R.dimen.filter_item_margin_top);
    	listContainerLl.setLayoutParams(params2);
    	listContainerLl.setGravity(Gravity.LEFT);
    	containerFl.addView(listContainerLl);
		for(int i = 0;i < filters.size();i++){
			//添加过滤条目视图
			final FilterItemView itemView = new FilterItemView(getContext());
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.filter_item_width),getResources().getDimensionPixelOffset(R.dimen.filter_item_height));
			// Only the first column gets a leading margin; spacing between columns comes from the
			// divider margins.
			if(i == 0){
				params1.leftMargin = getResources().getDimensionPixelOffset(R.dimen.filter_list_margin_leftright);
			}
			itemView.setLayoutParams(params1);
			itemView.setFilter(filters.get(i));
			// On focus, the highlight is moved by the difference between the focused row's and its
			// own on-screen rectangles, so each move is relative to where the highlight already
			// is.
			itemView.getFiltersLv().setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean focusState) {
					itemView.setAsCurrent(focusState);
					if(focusState){
						View current = itemView.getFiltersLv().getSelectedView();
						if(current != null){
							Rect currentRect = new Rect();
							current.getGlobalVisibleRect(currentRect);
							Rect selectRect = new Rect();
							selectedIv.getGlobalVisibleRect(selectRect);
							int widthOfView = currentRect.right-currentRect.left;
							ViewPropertyAnimatorCompat anim = ViewCompat.animate(selectedIv).translationXBy(currentRect.left - selectRect.left).translationYBy(currentRect.top - selectRect.top).setDuration(250);
							// Near either edge the strip scrolls by one row width and the slide
							// waits 50 ms; e.g. rows 200 wide and a row whose left is at 150
							// scroll the strip by -200.
							if(currentRect.left < widthOfView){
								smoothScrollBy(widthOfView * -1, 0);
								anim.setStartDelay(50);
							}else if(currentRect.right > 1920 - widthOfView){
								smoothScrollBy(widthOfView,0);
								anim.setStartDelay(50);
							}else{
								anim.setStartDelay(0);
							}
							anim.start();
						}
					}
				}
			});
			itemView.setFilterItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Any row click ends the screen with the whole current filter list, not just
					// the clicked row.
					getCurrentSelections();
				}
			});
			filterItemViews.add(itemView);
			listContainerLl.addView(itemView);
			// A divider follows every item except the last, so n items get n - 1 dividers, which
			// matches the width sum above.
			if(i<filters.size()-1){
				View v = new View(getContext());
				LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(1, getResources().getDimensionPixelOffset(R.dimen.filter_split_height));
				viewparams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.filter_item_margin_leftright);
				viewparams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.filter_item_margin_leftright);
				viewparams.gravity = Gravity.CENTER_VERTICAL;
				v.setBackgroundColor(Color.parseColor("#26FFFFFF"));
				v.setLayoutParams(viewparams);
				listContainerLl.addView(v);
			}
		}
		
	}
	/*
	 * 获取当前已选的过滤项目,并输出返回给调用Activity
	 */
	public void getCurrentSelections(){
		// The context must be an Activity or the cast throws ClassCastException; the result holds
		// the list under the "FILTERS" key and the Activity finishes at once.
		Activity act = (Activity) getContext();
		Intent intent= new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FILTERS", filters);
        intent.putExtras(bundle); 
		act.setResult(Activity.RESULT_OK, intent);
		act.finish();
	}
}
