/*
 * Frame layout that clips everything its children draw to its own bounds, inset by a shadow width
 * on every side, which leaves that border free. The width comes from the first HisenseListView
 * styleable attribute, with item_shadow_width as the default.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmevik.hicloud.edca.R;

public class CircleCornerHListItemView extends FrameLayout{

    private int shadowWidth;

    public CircleCornerHListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // canvas.clipPath is not supported under hardware acceleration before API 18, so on these
        // levels the view draws in a software layer.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.HisenseListView);

        try {
            shadowWidth = typedArray.getDimensionPixelSize(0, this.getResources().getDimensionPixelOffset(R.dimen.item_shadow_width));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try
        {
            Path mPath = new Path();
            float shadow = shadowWidth;
            // Both corner radii are 0, so the clip is a plain rectangle. For a 200x100 view with
            // shadowWidth 10, children show only inside (10,10)-(190,90).
            mPath.addRoundRect(new RectF(shadow, shadow, this.getWidth()-shadow, this.getHeight()-shadow), 0, 0, Path.Direction.CCW);
            canvas.clipPath(mPath);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
        } catch (Exception e)
        {
            // If clipping fails, the error is printed and the children are drawn unclipped.
            e.printStackTrace();
        }

        super.dispatchDraw(canvas);
    }

    public void setCurrentItem(boolean atCurrent){
    }

}
