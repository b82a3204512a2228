/*
 * Reports input edits: a string added, a deletion, or clearing everything.
 */
package com.ju.uilib.keyboard.impl;

public interface OnInputChangeListener {
    void onAdd(String num);

    void onDel();

    void onClear();
}
