/*
 * Frame layout that paints a focus highlight over its children whenever the current shape decides
 * to. Every constructor installs a DefaultForegroud through init; useAdjustForegroudShape or
 * setForegroudShape replace it, and a null shape turns the highlight off.
 */
package com.ju.uilib.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ju.uilib.focus.impl.AdjustForegroud;
import com.ju.uilib.focus.impl.DefaultForegroud;
import com.ju.uilib.focus.impl.ForegroudShape;

public class FocusFrameLayout extends FrameLayout{
    /**
     * Shape consulted on each draw pass; null means nothing is painted over the children.
     */
    private ForegroudShape foregroudShape;

    public FocusFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public FocusFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        foregroudShape = new DefaultForegroud(this);
    }

    public void useAdjustForegroudShape(){
        AdjustForegroud adjustForegroud = new AdjustForegroud(this);
        setForegroudShape(adjustForegroud);
    }

    /**
     * The shape is only stored; it is used from the next draw pass on.
     */
    public void setForegroudShape(ForegroudShape foregroudShape) {
        this.foregroudShape = foregroudShape;
    }

    /**
     * Painting after super.dispatchDraw puts the highlight above every child; painting it first
     * would let the children cover it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(foregroudShape != null){
            foregroudShape.onDraw(canvas);
        }
    }
}
