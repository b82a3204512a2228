/*
 * Appends a bar to the typed text as a cursor and builds two coloured versions once, in the
 * constructor. All typed text is in cursorTextColor. The hidden version makes the bar transparent,
 * and the shown version paints it in cursorTextColor as well.
 */
package com.ju.uilib.keyboard.bean;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ju.uilib.keyboard.impl.CursorString;

public class InputSpan implements CursorString {
    private Spannable hideSpan;
    private Spannable showSpan;

    /**
     * 设置有效文字的颜色
     */
    public InputSpan(String text, int cursorTextColor) {
        // The bar sits at index text.length(); for "abc" the string is "abc|" and the bar's span
        // runs from 3 to 4.
        hideSpan = new SpannableString(text + "|");
        showSpan = new SpannableString(text + "|");
        hideSpan.setSpan(new ForegroundColorSpan(cursorTextColor), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hideSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#00000000")), text.length(),
                text.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showSpan.setSpan(new ForegroundColorSpan(cursorTextColor), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showSpan.setSpan(new ForegroundColorSpan(cursorTextColor), text.length(), text.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public Spannable showCursor() {
        return showSpan;
    }

    @Override
    public Spannable hideCursor() {
        return hideSpan;
    }

}
