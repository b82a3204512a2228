/*
 * Shows short text messages as a styled toast at the top centre of the screen, through one shared
 * helper and one reused Toast. Each show call builds a fresh padded TextView from dimension
 * resources and swaps it into that Toast before showing it.
 */
package com.zalmevik.tvui.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ju.uilib.R;

public class ToastHelper {

    private Toast mToast;

    private ToastHelper(){}

    /**
     * The nested Factory class is initialised on the first obtain call, and JVM class
     * initialisation creates the single helper exactly once.
     */
    public static ToastHelper obtain(){
        return Factory.helper;
    }

    public void show(Context context, String string){
        // The Toast is built with the application context and reused. Later calls only swap in
        // a new view.
        if(mToast == null) {
            mToast = new Toast(context.getApplicationContext());
        }

        // A new TextView is built on every call, so the text and styling always come from the
        // current resources.
        TextView toast = new TextView(context.getApplicationContext());
        int padding2 = (int) context.getResources().getDimension(R.dimen.dimen_42);
        int padding3 = (int) context.getResources().getDimension(R.dimen.dimen_36);
        int YPadding = (int) context.getResources().getDimension(R.dimen.dimen_30);
        toast.setPadding(padding2, padding3, padding2, padding3);
        // The text size in pixels reuses the dimen_36 value that also sets the vertical padding.
        toast.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding3);
        toast.setTextColor(0xffffffff);
        toast.setIncludeFontPadding(false);
        toast.setBackgroundResource(com.zalmevik.hicloud.edca.R.drawable.toast_frame);
        toast.setText(string);
        mToast.setView(toast);
        // The toast is anchored at the top centre and pushed down by dimen_30 pixels.
        mToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,YPadding);
        mToast.show();
    }

    private static final class Factory{
        public static final ToastHelper helper = new ToastHelper();
    }

}
