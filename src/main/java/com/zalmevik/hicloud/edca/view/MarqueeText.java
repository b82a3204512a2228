package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line title that scrolls (marquee) while its item has the focus: it reports itself focused
 * so that the marquee the owner sets runs without the text view holding the real focus.
 */
public class MarqueeText extends TextView {

    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return getEllipsize() == android.text.TextUtils.TruncateAt.MARQUEE;
    }
}
