/*
 * Base highlight shape whose defaults never ask to draw and paint nothing.
 */
package com.ju.uilib.focus.impl;

import android.graphics.Canvas;

public abstract class ForegroudShape {

    public boolean needDraw(){
        return false;
    }

    public void onDraw(Canvas canvas){
    }
}
