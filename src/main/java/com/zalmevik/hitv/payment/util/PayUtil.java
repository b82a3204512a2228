/*
 * Static helpers used across the payment screens: reading an Android system property, showing a
 * centered short toast, building multicolored text from string-array resources, and decoding a
 * reduced-size bitmap from a raw resource.
 */
package com.zalmevik.hitv.payment.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class PayUtil {
	
	/**
	 * Reaches the non-public SystemProperties.get(String) through reflection; any failure, such as
	 * the class or method not being found, prints the stack trace and returns "".
	 */
	public static final String getProp(String propName) {		
		String value = "";
		try{
			Class<?> pm;
			pm = Class.forName("android.os.SystemProperties");

			Method method = pm.getMethod("get", String.class);			
			value = (String) method.invoke(null, propName);
			
			}catch(Exception e){
				 e.printStackTrace();
				}
        return value;
	}

	@SuppressLint("ShowToast")
	public static void ToastUI(Context mContext, Activity mActivity, int textID) {
		// If the activity is already finishing, no toast is shown at all.
		if(mActivity.isFinishing()){
			return;
		}
		Toast mToast  = Toast.makeText(mContext, textID, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
	
	@SuppressLint("ShowToast")
	public static void ToastUI(Context mContext, Activity mActivity, String str) {
		if(mActivity.isFinishing()){
			return;
		}
		Toast mToast  = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();

	}
	
	
	/**
	 * The array named by id holds "r,g,b" entries and the array named by ids holds text pieces;
	 * piece j gets color j. For example colors {"255,0,0","0,0,255"} with pieces {"Pay ","now"}
	 * color offsets 0 to 4 red and 4 to 7 blue. The color array must not be longer than the text
	 * array, and each entry needs three comma-separated integers.
	 */
	public static SpannableStringBuilder setTextViewColor(Context context,int id ,int ids){
		String[] color = context.getResources().getStringArray(id);
		String[] str= context.getResources().getStringArray(ids);
		StringBuffer strBuffer = new StringBuffer();
		for(int i=0;i<str.length;i++){
			strBuffer.append(str[i]);
		}
		SpannableStringBuilder spannable = new SpannableStringBuilder(strBuffer);
		
		int begin=0;
		for(int j=0;j<color.length;j++){
			String colorrgb = color[j];
			String[] ss = colorrgb.split(",");
			int r = Integer.parseInt(ss[0]);
			int g = Integer.parseInt(ss[1]);
			int b = Integer.parseInt(ss[2]);
			int thiscolor = Color.rgb(r, g, b);
			int textlength = str[j].length();
			// SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the end of a piece take that piece's
			// color.
			spannable.setSpan(new ForegroundColorSpan(thiscolor), begin, begin+textlength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			begin += textlength;
		}
		
		return spannable;
	
	}
	
	/**
	 * Decodes the image at half width and half height, so an 800x600 image becomes 400x300, in
	 * RGB_565 format with 2 bytes per pixel and no alpha; the finally block closes the stream
	 * whether decoding succeeds or throws.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
           BitmapFactory.Options opt = new BitmapFactory.Options();
           opt.inPreferredConfig = Bitmap.Config.RGB_565;
           opt.inPurgeable = true;
           opt.inInputShareable = true;
           opt.inSampleSize = 2;
           InputStream is = context.getResources().openRawResource(resId);
           try {
               return BitmapFactory.decodeStream(is, null, opt);
           } finally {
               try {
                   is.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
    }
}
