/*
 * Base screen for the wallet: onCreate fetches the shared HiTVWalletApplication and registers the
 * activity, and onDestroy unregisters it. The window background is PayConst.screenCaptBmp, a
 * blurred screenshot that takeScreenShot stores for the next screen, or a plain color when none
 * exists. Subclasses also get a full-screen error dialog, and they are finished whenever their
 * state is saved.
 */
package com.zalmevik.hitv.payment.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hitv.payment.HiTVWalletApplication;
import com.zalmevik.hitv.payment.R;
import com.zalmevik.tvui.utils.Blur;
import com.zalmevik.hitv.payment.util.PayConst;

/**
 * Each subclass registers itself so finishAll can close it, and leaves the list when destroyed.
 * The first one creates the wallet's HiTVWalletApplication.
 */
public class BaseActivity extends Activity{
	protected HiTVWalletApplication mApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes the current PayConst keys, which only take effect if this call creates the first
		// instance.
		mApp = HiTVWalletApplication.getInstance(getApplicationContext(), PayConst.AppKey, PayConst.AppSecret);
		mApp.addActivity(BaseActivity.this);

		if (PayConst.screenCaptBmp != null) {
			getWindow().setBackgroundDrawable(
					new BitmapDrawable(getResources(),PayConst.screenCaptBmp));
		} else {
			getWindow().setBackgroundDrawableResource(R.color.pay_vbackground); 
		}
	}		
	
	@Override
	protected void onDestroy() {
		mApp.removeActivity(BaseActivity.this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override         
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("text", "BaseActivity onsave !!!!!!!!!!!!!");
		// Finishing right after the state is saved means the screen closes rather than being kept
		// for later restoration.
		finish();
	}
	
	/**
	 * The passed activity only supplies the dialog's context; cancelling the dialog finishes this
	 * activity, which need not be the one passed.
	 */
	protected void showErrorDialog(final BaseActivity activity,String msg){
		final Dialog mDialog =new Dialog(activity,R.style.mydialog);	
		mDialog.show();
		Window w = mDialog.getWindow();
	    w.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mDialog.setContentView(R.layout.pay_error);
		TextView text=(TextView) mDialog.findViewById(R.id.pay_error_text);
		Button btnok=(Button) mDialog.findViewById(R.id.pay_error_button);
		// With the button hidden, cancelling (back) is the only way shown here to close the
		// dialog.
		btnok.setVisibility(View.GONE);
		text.setText(msg);			
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {					
			@Override
			public void onCancel(DialogInterface dialog) {						
				mDialog.dismiss();
				finish();
			}
		});
	}

	protected void takeScreenShot(){
		 try { 
			 View view = getWindow().getDecorView(); 
			 int width = view.getWidth(); 
			 int height = view.getHeight(); 
			 Bitmap mScreenBitmap = null; 
			 mScreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565); 
			 Canvas c = new Canvas(mScreenBitmap); 
			 view.draw(c); 

			 // Quarter size keeps the blur cheap: a 1920x1080 window becomes a 480x270 thumbnail,
			 // and the full bitmap is recycled right after.
			 Bitmap scaledBitmap = ThumbnailUtils.extractThumbnail(mScreenBitmap, 
					 mScreenBitmap.getWidth()/4, mScreenBitmap.getHeight()/4);
			 mScreenBitmap.recycle();
			 view.destroyDrawingCache();
			 PayConst.screenCaptBmp = Blur.doBlur(scaledBitmap, 32, true); 
		 } catch (OutOfMemoryError e) { 
			 e.printStackTrace(); 
			 // Clearing the capture makes later screens fall back to the plain background color.
			 PayConst.screenCaptBmp = null;
		 }         
	}
}
