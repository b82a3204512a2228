package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of posters with header rows above it. Each header takes a whole row, so the adapter
 * positions of the items start at getHeaderViewCount() * getNumColumns(), as the screens count
 * them. When scaleable, the selected poster is drawn larger while the grid has the focus.
 */
public class HisenseGridView extends GridView {

    private static final float SCALE = 1.1f;

    private final List<Header> mHeaders = new ArrayList<Header>();
    private boolean mScaleable;

    public HisenseGridView(Context context) {
        super(context);
    }

    public HisenseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HisenseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a row above the items; call before setAdapter. */
    public void addHeaderView(View view, Object data, boolean isSelectable) {
        FrameLayout row = new FullWidthLayout(getContext());
        row.addView(view);
        mHeaders.add(new Header(row, data, isSelectable));
    }

    public int getHeaderViewCount() {
        return mHeaders.size();
    }

    public void setScaleable(boolean scaleable) {
        mScaleable = scaleable;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(mHeaders.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        scaleSelected();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        scaleSelected();
    }

    private void scaleSelected() {
        View selected = getSelectedView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float scale = mScaleable && hasFocus() && child == selected ? SCALE : 1f;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    private static class Header {
        final View view;
        final Object data;
        final boolean selectable;

        Header(View view, Object data, boolean selectable) {
            this.view = view;
            this.data = data;
            this.selectable = selectable;
        }
    }

    /** A header's row: measured as wide as the grid, whatever column it sits in. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HisenseGridView.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
        }
    }

    /** The headers, each filling its row with empty cells, then the items. */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return mHeaders.size() * Math.max(1, getNumColumns());
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            if (position < headerCells()) {
                return position % Math.max(1, getNumColumns()) == 0
                        ? mHeaders.get(position / Math.max(1, getNumColumns())).data : null;
            }
            return mAdapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCells()) {
                return position % Math.max(1, getNumColumns()) == 0
                        && mHeaders.get(position / Math.max(1, getNumColumns())).selectable;
            }
            return mAdapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return mAdapter.getView(position - headerCells(), convertView, parent);
            }
            int columns = Math.max(1, getNumColumns());
            Header header = mHeaders.get(position / columns);
            if (position % columns == 0) {
                return header.view;
            }
            // the rest of a header's row: empty, as tall as the header
            View filler = new View(parent.getContext());
            filler.setMinimumHeight(header.view.getHeight());
            filler.setVisibility(INVISIBLE);
            return filler;
        }
    }
}
