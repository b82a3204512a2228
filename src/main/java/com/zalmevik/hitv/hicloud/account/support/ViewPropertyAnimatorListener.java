/*
 * Callbacks that receive the animated view at an animation's start, end or cancel.
 */
package com.zalmevik.hitv.hicloud.account.support;

import android.view.View;

public interface ViewPropertyAnimatorListener {
	void onAnimationCancel(View view);
	void onAnimationEnd(View view);
	void onAnimationStart(View view);
}
