package com.ju.unifiedsearch.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ju.unifiedsearch.ui.R;

/**
 * Shows a QR code under a title (phone search or feedback); after a phone has sent a search it
 * shows the success state instead.
 */
public class CodeDialog extends Dialog {
    private View mCodeLayout;
    private View mSuccessLayout;
    private ImageView mCodeView;
    private TextView mTitleView;

    public CodeDialog(Context context, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unifiedsearch_qrcode_dialog);
        mCodeLayout = findViewById(R.id.code_layout);
        mSuccessLayout = findViewById(R.id.success_layout);
        mCodeView = (ImageView) findViewById(R.id.code_image_view);
        mTitleView = (TextView) findViewById(R.id.title_view);
        mTitleView.setText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setBitmap(Bitmap bitmap) {
        mCodeView.setImageBitmap(bitmap);
    }

    public void showCode() {
        mCodeLayout.setVisibility(View.VISIBLE);
        mSuccessLayout.setVisibility(View.GONE);
        show();
    }

    public void showSuccess() {
        mCodeLayout.setVisibility(View.GONE);
        mSuccessLayout.setVisibility(View.VISIBLE);
    }
}
