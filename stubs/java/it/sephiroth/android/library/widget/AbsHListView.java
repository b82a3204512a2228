/*
 * Replacement for the open-source HListView library's AbsHListView (not served by Maven Central):
 * the horizontal list's layout params, scroll listener and scrolling, as its callers use them.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

public abstract class AbsHListView extends AdapterView<ListAdapter> {

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final OverScroller mScroller;
    private OnScrollListener mOnScrollListener;
    protected Drawable mSelector;

    public AbsHListView(Context context) {
        this(context, null);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new OverScroller(context);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /** The highlight drawn behind the selected item. */
    public void setSelector(Drawable selector) {
        mSelector = selector;
        invalidate();
    }

    /** The widest the content can be scrolled. */
    protected abstract int getMaxScrollX();

    public void smoothScrollBy(int distance, int duration) {
        smoothScrollBy(distance, duration, false);
    }

    public void smoothScrollBy(int distance, int duration, boolean linear) {
        int target = Math.max(0, Math.min(getMaxScrollX(), getScrollX() + distance));
        mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, duration);
        reportScrollState(OnScrollListener.SCROLL_STATE_FLING);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
            if (mScroller.isFinished()) {
                reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            }
        }
    }

    /** Stops a running scroll where it is. */
    protected void abortScroll() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, getFirstVisiblePosition(), getChildCount(), getChildCount());
        }
    }

    private void reportScrollState(int state) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(this, state);
        }
    }
}
