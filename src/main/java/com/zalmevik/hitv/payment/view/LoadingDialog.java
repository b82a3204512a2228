package com.zalmevik.hitv.payment.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.zalmevik.hitv.payment.R;

/**
 * The spinner shown while the wallet waits for a server.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.mydialog);
		setContentView(new ProgressBar(context));
	}
}
