/*
 * Decides whether TextViews, measured at their natural width, still fit into at most maxLine lines
 * of a given width, counting a margin after each one. Calls share the running line and width, so
 * reset must come before a new set.
 */
package com.ju.unifiedsearch.ui.logic;

import android.view.View;
import android.widget.TextView;

public class CalcLineUtil {

    private int line = 1;
    private int lineWidth;
    private int curWidth;
    private int margin;
    private int maxLine;

    public CalcLineUtil(int width, int margin, int maxLine) {
        lineWidth = width;
        this.margin = margin;
        this.maxLine = maxLine;
    }

    public void reset() {
        line = 1;
        curWidth = 0;
    }

    public boolean canAddTextView(TextView v) {
        boolean ret = false;
        if (v != null && line <= maxLine) {
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(measureSpec, measureSpec);
            int w = v.getMeasuredWidth();
            // Example: width 500, margin 20, curWidth 300 and a 200-wide view give 520, which is
            // not below 500, so the view moves to a fresh line and fits with curWidth 220. A view
            // whose width plus margin reaches the line width fits nowhere, and every later call
            // returns false until reset.
            if (curWidth + w + margin < lineWidth) {
                curWidth += w + margin;
                ret = true;
            } else {
                line ++;
                if (line <= maxLine) {
                    curWidth = 0;
                    ret = canAddTextView(v);
                }
            }
        }
        return ret;
    }
}
