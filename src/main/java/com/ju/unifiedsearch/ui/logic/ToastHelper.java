/*
 * Shows a styled toast near the top centre of the screen through one shared instance. The instance
 * is created lazily by the holder class Factory when obtain is first called.
 */
package com.ju.unifiedsearch.ui.logic;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ju.unifiedsearch.ui.R;

public class ToastHelper {

	public static ToastHelper obtain() {
		return Factory.helper;
	}

	private ToastHelper() {}

	public void show(Context context, String msg) {
		Toast toast = new Toast(context);
		TextView toastView = new TextView(context);
		int hPadding = (int)context.getResources().getDimension(R.dimen.dimen_42);
		int vPadding = (int)context.getResources().getDimension(R.dimen.dimen_36);
		int top = (int)context.getResources().getDimension(R.dimen.dimen_30);
		toastView.setPadding(hPadding, vPadding, hPadding, vPadding);
		// The text size reuses the vertical padding in pixels, so the two dimensions change
		// together.
		toastView.setTextSize(TypedValue.COMPLEX_UNIT_PX, vPadding);
		toastView.setTextColor(Color.WHITE);
		toastView.setIncludeFontPadding(false);
		toastView.setBackgroundResource(R.drawable.unifiedsearch_toast_frame);
		toastView.setText(msg);

		toast.setView(toastView);
		// The dimen_30 value sets the offset from the top; no duration is set, so the Toast
		// default applies.
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, top);

		toast.show();
	}

	private static final class Factory {
		public static final ToastHelper helper = new ToastHelper();
	}
}
