package com.zalmevik.hicloud.edca.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The player's progress bar: played part, seek target and the trial limit. The player moves it
 * from the remote's keys.
 */
public class EduSeekBar extends SeekBar {

    public EduSeekBar(Context context) {
        super(context);
    }

    public EduSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EduSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
