/*
 * A dialog in the ad_dialog style that shows an ad image with either a two-button row or a single
 * cancel button. The constructor sets the layout and looks up the views, so the setters can be
 * called right after creation. Callers fill mAdImageView and mAdIdString directly and wire the
 * buttons through setNegativeButton and setPositiveButton.
 */
package com.zalmevik.tvui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevik.hicloud.edca.R;

public class AdDialogView extends Dialog {
	private Button mCancel;
	private Button mOK;
	/**
	 * Public so callers can load the ad image and keep the ad's ID on the dialog.
	 */
	public  ImageView mAdImageView;
	public  String mAdIdString;
	private LinearLayout mTwoButtonLinear;
	private LinearLayout mOneButtonLinear;
	private Button mOnlyCancel;

	public AdDialogView(Context context) {
		super(context,R.style.ad_dialog);
		setContentView(R.layout.dialog_ad);
		initView();
	}

	public void initView() {

		mAdImageView    = (ImageView) findViewById(R.id.imageView_ad);
		mOK             = (Button) findViewById(R.id.showDetailButton);
		mCancel         = (Button) findViewById(R.id.closeButton);
		mOnlyCancel     = (Button) findViewById(R.id.onlyCancelButton);
		mTwoButtonLinear = (LinearLayout) findViewById(R.id.twoButtonLinear);
		mOneButtonLinear = (LinearLayout) findViewById(R.id.oneButtonLinear);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	/**
	 * A resourceId of 0 leaves both cancel buttons untouched. Otherwise the text and listener go
	 * to both cancel buttons, so whichever row is visible behaves the same.
	 */
	public void setNegativeButton(int resourceId ,
			View.OnClickListener negativeButtonListener) {
		
		if (resourceId!= 0) {
			mCancel.setText(resourceId);
			mCancel.setOnClickListener(negativeButtonListener);
			mOnlyCancel.setText(resourceId);
			mOnlyCancel.setOnClickListener(negativeButtonListener);
		}
	}
	
	public void setPositiveButton(String resourceId ,
			View.OnClickListener positiveButtonListener) {
		
		// Empty or null text switches to the one-button row. Nothing in this class makes the
		// two-button row visible again afterwards.
		if (!TextUtils.isEmpty(resourceId)) {
			mOK.setText(resourceId);
			mOK.setOnClickListener(positiveButtonListener);
		} else {
			mTwoButtonLinear.setVisibility(View.GONE);
			mOneButtonLinear.setVisibility(View.VISIBLE);
		}
	}

}
