package com.zalmevik.hicloud.edca.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IVideoViewScroll;

/**
 * The detail page's content, scrolled up and down as a whole when focus moves between the player,
 * the lesson list and the related items. The listener is told when a scroll has ended.
 */
public class RelativeLayoutContainer extends RelativeLayout {

    private final Scroller mScroller;
    private IVideoViewScroll mListener;

    public RelativeLayoutContainer(Context context) {
        this(context, null);
    }

    public RelativeLayoutContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeLayoutContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
    }

    public void setListener(IVideoViewScroll listener) {
        mListener = listener;
    }

    /** Scrolls the content to (x, y) over the given milliseconds. */
    public void smoothScrollTo(int x, int y, int duration) {
        mScroller.forceFinished(true);
        mScroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            if (mScroller.isFinished() && mListener != null) {
                mListener.playviewScroll();
            }
        }
    }
}
