/*
 * Callback that receives the animated view on each animation update.
 */
package com.zalmevik.hitv.hicloud.account.support;

import android.view.View;

public interface ViewPropertyAnimatorUpdateListener {
	void onAnimationUpdate(View view);
}
