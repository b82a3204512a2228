package com.zalmevik.hitv.hicloud.account.support;

import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

/**
 * The account module's entry to the support library's view animations.
 */
public class ViewCompat {

    public static ViewPropertyAnimatorCompat animate(View view) {
        return android.support.v4.view.ViewCompat.animate(view);
    }
}
