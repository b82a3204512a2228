/*
 * Supplies one text in two styled forms, with the cursor visible and hidden.
 */
package com.ju.uilib.keyboard.impl;

import android.text.Spannable;

public interface CursorString {
    Spannable showCursor();

    Spannable hideCursor();
}
