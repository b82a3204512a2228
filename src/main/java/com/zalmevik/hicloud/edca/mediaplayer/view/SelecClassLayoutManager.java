package com.zalmevik.hicloud.edca.mediaplayer.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.tvui.utils.Utils;

/**
 * Grid layout manager that keeps left and right focus moves inside the RecyclerView that holds the
 * focused view.
 */
public class SelecClassLayoutManager extends GridLayoutManager {
    /**
     * Creates a vertical GridLayoutManager
     *
     * @param context Current context, will be used to access resources.
     * @param spanCount The number of columns in the grid
     */
    public SelecClassLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * @param context Current context, will be used to access resources.
     * @param attrs Layout attributes.
     * @param defStyleAttr Style resource ID.
     * @param defStyleRes Default style resource ID.
     */
    public SelecClassLayoutManager(Context context, AttributeSet attrs,int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * @param context Current context, will be used to access resources.
     * @param spanCount The number of columns or rows in the grid
     * @param orientation Layout orientation. Should be {@link #HORIZONTAL} or {@link
     *                    #VERTICAL}.
     * @param reverseLayout   When set to true, layouts from end to start.
     *                        */
    public SelecClassLayoutManager(Context context, int spanCount, int orientation,
                             boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Left and right searches look only among views inside the focused view's parent RecyclerView.
     * When nothing is found, including when the parent is not a RecyclerView, focus stays put, so
     * it never leaves the list sideways. Up and down use the default search.
     */
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        if (direction== View.FOCUS_LEFT || direction== View.FOCUS_RIGHT){
            ViewGroup viewGroup = (ViewGroup) focused.getParent();
            View view = null;
            if (viewGroup instanceof RecyclerView){
                viewGroup= (RecyclerView) viewGroup;
                view = FocusFinder.getInstance().findNextFocus(viewGroup, focused, direction);
            }
            if (view != null){
                return  view;
            }else {
                // No neighbour in this direction: shake and keep focus where it is
                Utils.beginShakeHorAnimaiton(focused);
                return focused;
            }
        }
        return  super.onInterceptFocusSearch(focused, direction);
    }
}
