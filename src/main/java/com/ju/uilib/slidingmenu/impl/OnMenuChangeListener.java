/*
 * Callback interface that receives a new left margin as an int.
 */
package com.ju.uilib.slidingmenu.impl;

public interface OnMenuChangeListener {
    void onLeftChange(int leftMargin);
}
