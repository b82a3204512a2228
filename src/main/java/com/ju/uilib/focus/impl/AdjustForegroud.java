/*
 * Draws a highlight drawable around its view while the view is focused or selected, reaching past
 * the view's edges.
 */
package com.ju.uilib.focus.impl;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ju.uilib.R;

public class AdjustForegroud extends ForegroudShape {
    private View view;
    private Drawable forgroundDrawable;
    public AdjustForegroud(View view) {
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
            // Bounds grow 37 left and right, 21 up and 34 down; width 200, height 100 gives (-37,
            // -21, 237, 134).
            forgroundDrawable.setBounds(-37, -21, view.getWidth() + 37, view.getHeight() + 34);
            forgroundDrawable.draw(canvas);
        }
    }
}
