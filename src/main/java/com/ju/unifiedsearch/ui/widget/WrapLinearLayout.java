package com.ju.unifiedsearch.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when one is full, with the given
 * gaps. Children past the maximum number of lines are not shown.
 */
public class WrapLinearLayout extends ViewGroup {
    private int mHorizontalSpace;
    private int mVerticalSpace;
    private int mMaxLine = Integer.MAX_VALUE;

    public WrapLinearLayout(Context context) {
        super(context);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontal_Space(int horizontalSpace) {
        mHorizontalSpace = horizontalSpace;
        requestLayout();
    }

    public void setVertical_Space(int verticalSpace) {
        mVerticalSpace = verticalSpace;
        requestLayout();
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        requestLayout();
    }

    /**
     * Index of the child among this layout's children, or -1.
     */
    public int getChildPosition(View child) {
        return indexOfChild(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            if (lineWidth > 0 && lineWidth + mHorizontalSpace + childWidth > maxWidth - getPaddingLeft() - getPaddingRight()) {
                if (lines == mMaxLine) {
                    break;
                }
                lines++;
                height += lineHeight + mVerticalSpace;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mHorizontalSpace : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            width = Math.max(width, lineWidth);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        width += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + childWidth > right) {
                if (lines == mMaxLine) {
                    hideFrom(i);
                    return;
                }
                lines++;
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth + mHorizontalSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private void hideFrom(int index) {
        for (int i = index; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, 0, 0);
        }
    }
}
