package com.ju.uilib.focus.impl;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ju.uilib.R;

/**
 * Highlight placed from the view's left, top, right and bottom, which are positions in its parent.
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
            // Bounds grow 36 left and right, 21 up and 34 down; left 50, top 20, right 250, bottom
            // 120 gives (14, -1, 286, 154).
            forgroundDrawable.setBounds(view.getLeft() - 36,
                    view.getTop() - 21,
                    view.getRight() + 36,
                    view.getBottom() + 34
            );
            forgroundDrawable.draw(canvas);
        }
    }
}
