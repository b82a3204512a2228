/*
 * EditText that shows digits in groups of four separated by spaces. getTrimText returns the
 * content with all spaces removed.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTrimText() {
        Editable edit = getText();
        return edit.toString().replace(" ", "");
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        String grouped = "";
        // Existing spaces are removed first, so setting already-grouped text does not double them.
        // For example, "123456789" becomes "1234 5678 9". The buffer type passed in is ignored,
        // and EDITABLE is always used.
        String digits = text.toString().replace(" ", "");
        for (int i = 0; i < digits.length(); i++) {
            if ((i != 0) && ((i % 4) == 0)) {
                grouped += " ";
            }
            grouped = grouped + digits.charAt(i);
        }
        super.setText(grouped, TextView.BufferType.EDITABLE);
    }
}
