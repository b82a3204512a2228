/*
 * Scales a view up to 1.1 or back to 1.0 over 250 ms through ViewCompat animations. Both methods
 * ignore a null view.
 */
package com.zalmevik.hicloud.edca.util;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

public class AnimUtils {

	public static final int ANIM_DURATION = 250;

	public static void setViewBigger(View v) {
		if (v == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			ViewCompat.animate(v).scaleX(1.1f).scaleY(1.1f).setDuration(ANIM_DURATION).start();
		} else {
			// Below Lollipop, the parent's layout and redraw are also requested after the scale
			// starts; this does not run when the view has no parent.
			ViewCompat.animate(v).scaleX(1.1f).scaleY(1.1f).setDuration(ANIM_DURATION).start();
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.requestLayout();
				parent.invalidate();
				VodLog.e("sloven", "item invalidate");
			}
		}
	}

	public static void setViewSmaller(View v) {
		if (v == null) {
			return;
		}
		ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).setDuration(ANIM_DURATION).start();
	}
}
