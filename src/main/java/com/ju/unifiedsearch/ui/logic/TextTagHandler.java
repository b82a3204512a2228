package com.ju.unifiedsearch.ui.logic;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.XMLReader;

/**
 * Colours the text the server marks with &lt;start&gt;...&lt;/start&gt;, the part of a title that
 * matches the keyword.
 */
public class TextTagHandler implements Html.TagHandler {
    private static final String TAG_START = "start";
    private static final int HIGHLIGHT_COLOR = 0xFF1888E8;

    private int mStartIndex = -1;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!TAG_START.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            mStartIndex = output.length();
        } else if (mStartIndex >= 0 && mStartIndex < output.length()) {
            output.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), mStartIndex, output.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mStartIndex = -1;
        }
    }
}
