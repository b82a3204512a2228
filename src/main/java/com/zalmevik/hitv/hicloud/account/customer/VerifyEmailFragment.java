/*
 * Shows a screen telling the user that an email was sent to the address passed under the "email"
 * argument. The screen closes itself by popping the fragment back stack.
 */
package com.zalmevik.hitv.hicloud.account.customer;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.SDKUtil;

@SuppressLint("NewApi")
public class VerifyEmailFragment extends Fragment {
	public VerifyEmailFragment() {
	}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			// With no arguments, email stays null and the formatted message shows the text "null"
			// where the address would be.
			String email = null;
			if(getArguments() != null){
				email = getArguments().getString("email");
			}
			
			View mView = inflater.inflate(R.layout.verify_email_fragment, container, false);
			Button bn = (Button)mView.findViewById(R.id.btn_back);
			TextView textView1 = (TextView)mView.findViewById(R.id.textView1);
			textView1.setText(getString(R.string.emailsend1,email));
			// Pops immediately so the previous fragment returns within this click.
			bn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyLog.d("VerifyEmail", v.getClass().getName());
					getFragmentManager().popBackStackImmediate();
				}
			});
			mView.requestFocus();
			// On TV devices the image is neither focusable nor clickable, so there the button is
			// the only way back.
			if (!SDKUtil.isTV(Global.getDeviceId())) {
				ImageView back = (ImageView)mView.findViewById(R.id.imageView1);
				back.setFocusable(true);
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getFragmentManager().popBackStackImmediate();
					}
				});
			}
			return mView;
		}
	
}
