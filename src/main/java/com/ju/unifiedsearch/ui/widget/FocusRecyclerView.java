package com.ju.unifiedsearch.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * A RecyclerView that lets a held D-pad key move focus at most once per key scroll time, so the
 * list does not outrun its layout.
 */
public class FocusRecyclerView extends RecyclerView {
    private long mKeyScrollTime;
    private long mLastKeyTime;

    public FocusRecyclerView(Context context) {
        super(context);
    }

    public FocusRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setKeyScrollTime(int keyScrollTime) {
        mKeyScrollTime = keyScrollTime;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() > 0) {
            long now = SystemClock.uptimeMillis();
            if (now - mLastKeyTime < mKeyScrollTime) {
                return true;
            }
            mLastKeyTime = now;
        }
        return super.dispatchKeyEvent(event);
    }
}
