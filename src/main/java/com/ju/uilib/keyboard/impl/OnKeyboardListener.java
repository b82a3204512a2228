/*
 * Switches between the T9 and full layouts and asks whether T9 applies.
 */
package com.ju.uilib.keyboard.impl;

public interface OnKeyboardListener {
    void showT9();

    void showAll();

    boolean toUseT9();

}
