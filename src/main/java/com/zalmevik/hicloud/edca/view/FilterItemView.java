/*
 * Builds a vertical filter column: a title above a list of choices taken from a FilterCell, with
 * the chosen row kept lined up under a fixed highlight image. setFilter binds the cell and a fresh
 * adapter whose entry 0 is an "all" row and whose entry k shows the first string of value k-1. The
 * ListView carries one empty header and five empty footers, each one row tall, so list position p
 * is adapter entry p-1, and the cell stores adapter entries. Key and selection listeners keep the
 * selection on real rows, scroll the selected row onto the image and enlarge its text;
 * setAsCurrent hides or shows the image.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.sdk.domain.FilterCell;

public class FilterItemView extends LinearLayout {
    private TextView titleTv;// 首行的筛选标签标题textview
    private ImageView selectedIv;// 选中项显示imageview
    private ListView filtersLv;
    private FilterAdapter adapter;
    private FilterCell filterCell;
    /**
     * Duration in milliseconds of the scroll that aligns the selected row with the highlight
     * image.
     */
    private static final int DURATION = 300;
    /**
     * Read by the delayed runnable when it runs, so a true then false within 250 ms leaves the
     * image visible.
     */
    private boolean isSelected;

    public FilterItemView(Context context) {
        this(context, null);
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView(context);
    }

    /**
     * The adapter reads filterCell, so this must run before the list shows rows. The stored entry
     * plus 1 skips the header, and the offset of one row height puts that row under the image; for
     * example, stored entry 2 becomes list position 3 placed one row below the list's top.
     */
    public void setFilter(FilterCell s) {
        filterCell = s;
        titleTv.setText(s.getName());
        adapter = new FilterAdapter();
        filtersLv.setAdapter(adapter);
        filtersLv.setSelectionFromTop(s.getSelectedPosition() + 1, getResources()
                .getDimensionPixelOffset(R.dimen.filter_list_item_height));
    }

    /**
     * The list is created in the constructor, so the null check only matters if that changes.
     */
    public void setFilterItemClickListener(AdapterView.OnItemClickListener listener) {
        if (filtersLv != null) {
            filtersLv.setOnItemClickListener(listener);
        }
    }

    /**
     * Example: list position 1 (the "all" row) gives 0; with nothing selected,
     * AdapterView.INVALID_POSITION (-1) gives -2.
     */
    public int getCurrentSelection() {
        if (filtersLv != null) {
            return filtersLv.getSelectedItemPosition() - 1;// 减一是去掉顶部的空行
        }
        return -1;
    }

    private void initView(Context context) {
        {
            titleTv = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            titleTv.setLayoutParams(lp);
            titleTv.setTextColor(getResources().getColor(R.color.filter_title_textcolor));
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(
                    R.dimen.filter_title_textsize));
            titleTv.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(titleTv);
        }
        {
            // Weight 1 lets the container take the height left under the title. The image is added
            // before the list, so the list draws over it.
            FrameLayout container = new FrameLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            container.setLayoutParams(lp);
            addView(container);

            selectedIv = new ImageView(context);
            FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelOffset(R.dimen.filter_list_item_height));
            // The image sits one row below the list's top. For example, a row height of 60 and a
            // list margin of 20 put it at 80, which is the list top 20 plus the 60-pixel header.
            slp.topMargin = getResources().getDimensionPixelOffset(R.dimen.filter_list_item_height)
                    + getResources().getDimensionPixelOffset(R.dimen.filter_list_margintop);
            selectedIv.setLayoutParams(slp);
            selectedIv.setBackgroundResource(R.drawable.filter_item_normal);
            selectedIv.setVisibility(View.VISIBLE);
            container.addView(selectedIv);

            filtersLv = new ListView(context);
            FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            llp.topMargin = getResources().getDimensionPixelOffset(R.dimen.filter_list_margintop);
            filtersLv.setLayoutParams(llp);
            filtersLv.setDivider(getResources().getDrawable(R.drawable.transparent));
            filtersLv.setDividerHeight(0);
            filtersLv.setSelector(R.drawable.transparent);
            filtersLv.setHorizontalScrollBarEnabled(false);
            filtersLv.setVerticalScrollBarEnabled(false);
            filtersLv.setCacheColorHint(getResources().getColor(R.color.transparent));

            AbsListView.LayoutParams viewlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.filter_list_item_height));
            View headerView = new View(getContext());
            headerView.setLayoutParams(viewlp);
            // The header is not selectable, so the first row that can be selected is the "all" row
            // at list position 1.
            filtersLv.addHeaderView(headerView, null, false);

            View footerView = new View(getContext());
            footerView.setLayoutParams(viewlp);
            // The five footers add blank rows below the data so the last real rows can still
            // scroll up to the image's line.
            filtersLv.addFooterView(footerView, null, false);
            View footerView1 = new View(getContext());
            footerView1.setLayoutParams(viewlp);
            filtersLv.addFooterView(footerView1, null, false);
            View footerView2 = new View(getContext());
            footerView2.setLayoutParams(viewlp);
            filtersLv.addFooterView(footerView2, null, false);
            View footerView3 = new View(getContext());
            footerView3.setLayoutParams(viewlp);
            filtersLv.addFooterView(footerView3, null, false);
            View footerView4 = new View(getContext());
            footerView4.setLayoutParams(viewlp);
            filtersLv.addFooterView(footerView4, null, false);
            container.addView(filtersLv);
            filtersLv.setCacheColorHint(getResources().getColor(R.color.transparent));
        }

        // Keeps the selection on real rows. UP at position 1 or less is consumed, and DOWN at the
        // last data row is consumed; for example, 4 values give a count of 1 + 5 + 5 = 11 and a
        // limit of 11 - 5 - 1 = 5, the list position of the last value.
        filtersLv.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (filtersLv.getSelectedItemPosition() <= 1) {
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (filtersLv.getSelectedItemPosition() >= filtersLv.getCount()
                                - filtersLv.getFooterViewsCount() - 1) {
                            return true;
                        }
                    }
                }
                return false;
            }

        });

        filtersLv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected row's top is scrolled to the image's top; for example, a row at 300
                // and the image at 240 scroll the list by 60.
                if (view != null) {
                    Rect vRect = new Rect();
                    view.getGlobalVisibleRect(vRect);
                    Rect ivRect = new Rect();
                    selectedIv.getGlobalVisibleRect(ivRect);
                    if (vRect.top != ivRect.top) {
                        filtersLv.smoothScrollBy(vRect.top - ivRect.top, DURATION);
                    }
                }
                // Stores the adapter entry, where 0 means "all", matching what setFilter reads
                // back.
                filterCell.setSelectedPosition(position - 1);// 减一是去掉顶部的空行

                // Only attached children are visited; the header and footers are plain Views and
                // are skipped by the instanceof check.
                for (int i = 0; i < filtersLv.getChildCount(); i++) {
                    if (filtersLv.getChildAt(i) != null && (filtersLv.getChildAt(i) instanceof TextView)) {
                        TextView tv = (TextView) filtersLv.getChildAt(i);
                        if (tv != filtersLv.getSelectedView()) {
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(
                                    R.dimen.filter_list_item_textsize_small));
                        } else {
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(
                                    R.dimen.filter_list_item_textsize));
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    public void setAsCurrent(boolean selected) {
        isSelected = selected;
        if (isSelected) {
            // The runnable checks isSelected again when it runs, so a later false during the 250
            // ms wait wins.
            selectedIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectedIv.setVisibility(isSelected ? View.GONE : View.VISIBLE);
                }
            }, 250);
        } else {
            selectedIv.setVisibility(View.VISIBLE);
        }
    }

    class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row for "all"; when values is null the list has no rows at all, not even
            // "all".
            return filterCell.getValues() == null ? 0 : filterCell.getValues().length + 1;// 这里加一是显示全部
        }

        @Override
        public Object getItem(int position) {
            // Adapter entry p maps to values[p-1], because entry 0 is the "all" row.
            return filterCell.getValues() == null ? null : filterCell.getValues()[position - 1];// 减一是去掉首行的全部
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewgroup) {
            // Layout, color and the small text size are reset on every bind, so a recycled row
            // does not keep the larger size of an earlier selection.
            if (convertView == null) {
                convertView = new TextView(getContext());
            }
            TextView tv = (TextView) convertView;
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelOffset(R.dimen.filter_list_item_height));
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            // A color state list, so the text color follows each row's state.
            tv.setTextColor(getResources().getColorStateList(R.drawable.filter_list_item_text_color));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(
                    R.dimen.filter_list_item_textsize_small));
            if (position == 0) {
                tv.setText(R.string.total);
            } else {
                // Each value is an array whose first element is the label shown.
                tv.setText(filterCell.getValues()[position - 1][0]);
            }
            return convertView;
        }

    }

    /**
     * Gives outside code the list itself, for example to request focus on it.
     */
    public ListView getFiltersLv() {
        return filtersLv;
    }

}
