package com.ju.uilib.focus.impl;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ju.uilib.R;

/**
 * Highlight placed from the view's own width and height, in the view's local coordinates.
 */
public class DefaultForegroud extends ForegroudShape {
    private View view;
    private Drawable forgroundDrawable;

    public DefaultForegroud(View view) {
        this.view = view;
        forgroundDrawable = view.getResources().getDrawable(R.drawable.new_focus_poster11);
    }

    @Override
    public boolean needDraw() {
        return view.isSelected() || view.isFocused();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(forgroundDrawable != null && needDraw()){
            // Bounds grow 36 left and right, 21 up and 34 down; width 200, height 100
            // gives (-36, -21, 236, 134).
            forgroundDrawable.setBounds(-36,
                    -21,
                    view.getWidth() + 36,
                    view.getHeight() + 34
            );
            forgroundDrawable.draw(canvas);
        }
    }
}
