package com.ju.uilib.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ju.uilib.focus.impl.AdjustForegroud;
import com.ju.uilib.focus.impl.ForegroudShape;

/**
 * The RelativeLayout twin of FocusFrameLayout: its focus highlight is painted over its children.
 * It draws in its own coordinates, so it uses AdjustForegroud.
 */
public class FocusRelativeLayout extends RelativeLayout {
    private ForegroudShape foregroudShape;

    public FocusRelativeLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public FocusRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        foregroudShape = new AdjustForegroud(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The shape draws after super so the highlight sits above every child.
        super.dispatchDraw(canvas);
        foregroudShape.onDraw(canvas);
    }
}
