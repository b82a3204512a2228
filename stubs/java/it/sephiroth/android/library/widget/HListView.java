/*
 * Replacement for the open-source HListView library's HListView (not served by Maven Central): a
 * horizontal list of an adapter's items, with header and footer views and dividers, that the
 * remote's left and right keys move the selection along and the centre key clicks. The lists it
 * shows are short, so it keeps a view for every item instead of recycling them.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HListView extends AbsHListView {

    private static class FixedView {
        final View view;
        final Object data;
        final boolean selectable;

        FixedView(View view, Object data, boolean selectable) {
            this.view = view;
            this.data = data;
            this.selectable = selectable;
        }
    }

    private final List<FixedView> mHeaders = new ArrayList<FixedView>();
    private final List<FixedView> mFooters = new ArrayList<FixedView>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };
    private ListAdapter mUserAdapter;
    private Items mItems;
    private Drawable mDivider;
    private int mDividerWidth;
    private int mSelectedPosition = INVALID_POSITION;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWillNotDraw(false);
    }

    public void addHeaderView(View view) {
        addHeaderView(view, null, true);
    }

    public void addHeaderView(View view, Object data, boolean isSelectable) {
        mHeaders.add(new FixedView(view, data, isSelectable));
        rebuild();
    }

    public void addFooterView(View view) {
        addFooterView(view, null, true);
    }

    public void addFooterView(View view, Object data, boolean isSelectable) {
        mFooters.add(new FixedView(view, data, isSelectable));
        rebuild();
    }

    public void setDivider(Drawable divider) {
        mDivider = divider;
        if (divider != null && mDividerWidth == 0) {
            mDividerWidth = Math.max(0, divider.getIntrinsicWidth());
        }
        requestLayout();
    }

    public void setDividerWidth(int dividerWidth) {
        mDividerWidth = dividerWidth;
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return mHeaders.isEmpty() && mFooters.isEmpty() ? mUserAdapter : mItems;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mUserAdapter != null) {
            mUserAdapter.unregisterDataSetObserver(mObserver);
        }
        mUserAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mSelectedPosition = INVALID_POSITION;
        scrollTo(0, 0);
        rebuild();
    }

    /** Headers, the adapter's items and footers, in order. */
    public int getCount() {
        return mItems == null ? 0 : mItems.getCount();
    }

    /** Makes a view for every position again. */
    private void rebuild() {
        mItems = new Items();
        removeAllViewsInLayout();
        for (int i = 0; i < mItems.getCount(); i++) {
            View child = mItems.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            addViewInLayout(child, -1, params, true);
        }
        if (mSelectedPosition >= getCount()) {
            mSelectedPosition = INVALID_POSITION;
        }
        if (mSelectedPosition == INVALID_POSITION && hasFocus()) {
            // focused before its items came: the first one is selected, as the remote needs one
            setSelection(nextSelectable(-1, 1));
        }
        updateSelectedState();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int contentWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(widthSpec, heightSpec);
            contentWidth += child.getMeasuredWidth() + (i > 0 ? mDividerWidth : 0);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mDividerWidth;
        }
        ensureVisible(getSelectedView());
    }

    @Override
    protected int getMaxScrollX() {
        if (getChildCount() == 0) {
            return 0;
        }
        int right = getChildAt(getChildCount() - 1).getRight() + getPaddingRight();
        return Math.max(0, right - getWidth());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View selected = getSelectedView();
        if (mSelector != null && selected != null && hasFocus()) {
            mSelector.setBounds(selected.getLeft(), selected.getTop(), selected.getRight(), selected.getBottom());
            mSelector.draw(canvas);
        }
        if (mDivider != null && mDividerWidth > 0) {
            for (int i = 1; i < getChildCount(); i++) {
                View child = getChildAt(i);
                mDivider.setBounds(child.getLeft() - mDividerWidth, child.getTop(), child.getLeft(), child.getBottom());
                mDivider.draw(canvas);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public View getSelectedView() {
        return mSelectedPosition >= 0 && mSelectedPosition < getChildCount() ? getChildAt(mSelectedPosition) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    @Override
    public long getSelectedItemId() {
        return mSelectedPosition == INVALID_POSITION ? INVALID_POSITION : mItems.getItemId(mSelectedPosition);
    }

    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= getCount()) {
            return;
        }
        mSelectedPosition = position;
        updateSelectedState();
        ensureVisible(getSelectedView());
        invalidate();
        fireSelection(position);
    }

    /** Selects position and scrolls it to x pixels from the list's left edge. */
    public void setSelectionFromLeft(int position, int x) {
        setSelection(position);
        View selected = getSelectedView();
        if (selected != null) {
            abortScroll();
            scrollTo(Math.max(0, Math.min(getMaxScrollX(), selected.getLeft() - x)), 0);
        }
    }

    private void updateSelectedState() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == mSelectedPosition && hasFocus());
        }
    }

    private void ensureVisible(View child) {
        if (child == null || getWidth() == 0) {
            return;
        }
        int left = getScrollX() + getPaddingLeft();
        int right = getScrollX() + getWidth() - getPaddingRight();
        if (child.getRight() > right) {
            scrollBy(child.getRight() - right, 0);
        } else if (child.getLeft() < left) {
            scrollBy(child.getLeft() - left, 0);
        }
    }

    /** The next selectable position from position in direction (1 or -1), or INVALID_POSITION. */
    private int nextSelectable(int position, int direction) {
        for (int p = position + direction; p >= 0 && p < getCount(); p += direction) {
            if (mItems.isEnabled(p)) {
                return p;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && (mSelectedPosition == INVALID_POSITION || !mItems.isEnabled(mSelectedPosition))) {
            int first = nextSelectable(-1, 1);
            if (first != INVALID_POSITION) {
                setSelection(first);
            }
        }
        updateSelectedState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                int next = nextSelectable(mSelectedPosition, keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
                if (next == INVALID_POSITION) {
                    return false;
                }
                setSelection(next);
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && mSelectedPosition != INVALID_POSITION) {
            performItemClick(getSelectedView(), mSelectedPosition, mItems.getItemId(mSelectedPosition));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX() + getScrollX();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x >= child.getLeft() && x < child.getRight() && mItems.isEnabled(i)) {
                    setSelection(i);
                    performItemClick(child, i, mItems.getItemId(i));
                    return true;
                }
            }
        }
        return true;
    }

    /** The headers, the adapter's items and the footers as one adapter. */
    private class Items extends BaseAdapter {
        private final int headers = mHeaders.size();
        private final int items = mUserAdapter == null ? 0 : mUserAdapter.getCount();

        @Override
        public int getCount() {
            return headers + items + mFooters.size();
        }

        @Override
        public Object getItem(int position) {
            if (position < headers) {
                return mHeaders.get(position).data;
            }
            if (position < headers + items) {
                return mUserAdapter.getItem(position - headers);
            }
            return mFooters.get(position - headers - items).data;
        }

        @Override
        public long getItemId(int position) {
            return position >= headers && position < headers + items ? mUserAdapter.getItemId(position - headers) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headers) {
                return mHeaders.get(position).selectable;
            }
            if (position < headers + items) {
                return mUserAdapter.isEnabled(position - headers);
            }
            return mFooters.get(position - headers - items).selectable;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headers) {
                return mHeaders.get(position).view;
            }
            if (position < headers + items) {
                return mUserAdapter.getView(position - headers, convertView, parent);
            }
            return mFooters.get(position - headers - items).view;
        }
    }
}
