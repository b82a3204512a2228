/*
 * A full-screen dialog that shows a fixed guide layout and closes on the first key press.
 */
package com.zalmevik.hitv.payment.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;

import com.zalmevik.hitv.payment.R;

/**
 * Guide dialog
 *
 */
public class GuideDialog extends Dialog{

	public GuideDialog(Context context) {
		super(context,R.style.mydialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guid_view);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key event with ACTION_DOWN dismisses the dialog and is reported as handled, whatever
		// the key code. Any other action falls through to Dialog's default handling.
		boolean result = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			this.dismiss();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
