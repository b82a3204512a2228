/*
 * Builds two coloured versions of a fixed search hint whose first character is a bar standing for
 * a cursor. Both paint the hint text in normalTextColor. The hidden version makes the bar fully
 * transparent and the shown version paints it in cursorTextColor, so switching between them makes
 * the bar appear and disappear.
 */
package com.ju.uilib.keyboard.bean;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ju.uilib.keyboard.impl.CursorString;

public class DefaultSpan implements CursorString {
    private Spannable hideSpan;
    private Spannable showSpan;

    public DefaultSpan(int normalTextColor, int cursorTextColor) {
        // The sample is 13 characters, the bar plus 12 of hint, so the span from 1 to 13 covers
        // all the hint text.
        String sample = "|输入影片名、演员或导演名";
        hideSpan = new SpannableString(sample);
        showSpan = new SpannableString(sample);
        hideSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#00000000")), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hideSpan.setSpan(new ForegroundColorSpan(normalTextColor), 1, 13,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showSpan.setSpan(new ForegroundColorSpan(cursorTextColor), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showSpan.setSpan(new ForegroundColorSpan(normalTextColor), 1, 13,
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
