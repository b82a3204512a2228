/*
 * Shows a long, centered toast whose view is a plain TextView, with white 20sp text on the prompt
 * drawable and text taken from the given string resource.
 */
package com.zalmevik.hicloud.edca.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.R;

public class ToastShow {
	public static void showNotInServiceToast(int resId, Context mContext){
		TextView myMsg=new TextView(mContext);
		myMsg.setBackgroundResource(R.drawable.prompt);
		myMsg.setTextColor(Color.WHITE);
		myMsg.setTextSize(20);
		myMsg.setText(resId);
		// A Toast built this way has no view until setView, so the custom TextView is its whole
		// content.
		Toast myToast=new Toast(mContext);
		myToast.setView(myMsg);
		myToast.setDuration(Toast.LENGTH_LONG);
		myToast.setGravity(Gravity.CENTER, 0, 0);
		myToast.show();
	}
}
