package com.ju.unifiedsearch.ui.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ju.unifiedsearch.business.common.Constants;

/**
 * A TextView that scrolls its text only when the text is wider than the view.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts the marquee when the text does not fit; otherwise leaves it ellipsized.
     */
    public void startMarqueeIfNeed() {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (getText() != null && getPaint().measureText(getText().toString()) > available) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(Constants.MARQUEE_FOREVER);
            setSelected(true);
        }
    }

    public void stopMarquee() {
        setSelected(false);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
