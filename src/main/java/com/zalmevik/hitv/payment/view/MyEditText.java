/*
 * An EditText that displays its text in groups of four characters separated by spaces, and can
 * hand back that text with the spaces removed.
 */
package com.zalmevik.hitv.payment.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText{

	public MyEditText(Context context) {
		super(context);
	}
	public MyEditText(Context context, AttributeSet attr) {
		super(context, attr);
	}
	/**
	 * Strips every space, including any the user typed, so "1234 5678" gives "12345678".
	 */
	public String getTrimText(){
		Editable edit = getText();		
		String str = edit.toString().replace(" ", "");			
		return str;
	}
	@Override
	public void setText(CharSequence text, BufferType type) {
		
		// groups the digits in blocks of four separated by a space
		String t = text == null ? "" : text.toString().replace(" ", "");
		// A space goes before each nonzero multiple of 4, so "123456789" becomes "1234 5678 9".
		// The caller's BufferType is ignored in favour of EDITABLE.
		String str = "";
		for (int i = 0; i < t.length(); i++) {		
		if(i != 0 && i%4 == 0){
			str+=" ";
		}
		str+=t.charAt(i);
			 
		}
		super.setText(str, BufferType.EDITABLE);
	}


}
