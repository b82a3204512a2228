/*
 * Image view that paints a focus highlight over its image, using the same shape classes as
 * FocusFrameLayout. init installs a DefaultForegroud from every constructor, and the shape can be
 * swapped or set to null to stop drawing.
 */
package com.ju.uilib.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ju.uilib.focus.impl.AdjustForegroud;
import com.ju.uilib.focus.impl.DefaultForegroud;
import com.ju.uilib.focus.impl.ForegroudShape;

public class FocusImageView extends AppCompatImageView {
    private ForegroudShape foregroudShape;

    public FocusImageView(Context context) {
        super(context);
        init();
    }

    public FocusImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Drawing after super.onDraw layers the highlight over the image content.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(foregroudShape != null){
            foregroudShape.onDraw(canvas);
        }
    }

    private void init(){
        foregroudShape = new DefaultForegroud(this);
    }

    public void useAdjustForegroudShape(){
        AdjustForegroud adjustForegroud = new AdjustForegroud(this);
        setForegroudShape(adjustForegroud);
    }

    /**
     * The shape is only stored; it is used from the next onDraw call.
     */
    public void setForegroudShape(ForegroudShape foregroudShape) {
        this.foregroudShape = foregroudShape;
    }
}
