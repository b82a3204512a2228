package com.zalmevik.hicloud.edca.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    /** A toast shown for about {@code durationMs} milliseconds (long from 3500 ms on). */
    public static Toast makeText(Context context, String text, int durationMs) {
        return Toast.makeText(context, text, durationMs >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
