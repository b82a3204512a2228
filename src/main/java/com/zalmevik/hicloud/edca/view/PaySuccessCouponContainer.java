/*
 * LinearLayout that, outside touch mode, draws its focused child last so it paints over its
 * siblings. It does this by swapping that child's slot with the final slot in the drawing order.
 * getChildDrawingOrder is only consulted once children drawing order is enabled, and the setter
 * override here only logs and delegates.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmevik.hicloud.edca.util.VodLog;

public class PaySuccessCouponContainer extends LinearLayout {


    public PaySuccessCouponContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public PaySuccessCouponContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PaySuccessCouponContainer(Context context) {
        super(context);
    }

    @Override
    public void setChildrenDrawingOrderEnabled(boolean enabled) {
        VodLog.i("setChildrenDrawingOrderEnabled");
        super.setChildrenDrawingOrderEnabled(enabled);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int positon) {
        VodLog.i("getChildDrawingOrder");
        int ret = -1;
        // The loop always ends on its first pass, so the breaks act as early exits from a single
        // block.
        while (true) {
            if (isInTouchMode()) {
                break;
            }
            View view = getChildAt(positon);
            if (view == null) {
                break;
            }
            if (view.hasFocus()) {
                // Swap example: with 4 children and child 1 focused, position 1 draws at slot 3
                // and position 3 draws child 1. Positions 0 and 2 fall back to the default order.
                ret = childCount - 1;
            } else if (positon == (childCount - 1)) {
                // If no child has focus, indexOfChild(null) returns -1, so the check below
                // restores the default order.
                ret = indexOfChild(getFocusedChild());
            }
            break;
        }
        // A negative result, from touch mode, a missing child or no focused child, means the
        // default order from the superclass is used.
        if (ret < 0) {
            ret = super.getChildDrawingOrder(childCount, positon);
        }
        VodLog.i("positon=" + ret);
        return ret;
    }
}
