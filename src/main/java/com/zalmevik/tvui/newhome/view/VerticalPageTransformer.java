/*
 * Cross-fades ViewPager pages in place: shifting each page by its width times -position cancels
 * the pager's horizontal scroll, and alpha falls with distance.
 */
package com.zalmevik.tvui.newhome.view;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public  class VerticalPageTransformer implements ViewPager.PageTransformer {
    private static final String TAG = VerticalPageTransformer.class.getSimpleName();
    @Override
    public void transformPage(View page, float position) {

        Log.i(TAG, "transformPage " + page + ", pos= " + position);
        int pageWidth = page.getWidth();
        page.getHeight();

        if (position < -1) { // [-Infinity,-1)

            page.setAlpha(0);

        } else if (position <= 1) { // [-1,1]
            // Example: position 0.5 gives alpha 0.5 and a shift of minus half the width.
            page.setAlpha(1 - Math.abs(position));
            page.setTranslationX(pageWidth * -position);
        } else { // (1,+Infinity]
            page.setAlpha(0);
        }
    }
}
