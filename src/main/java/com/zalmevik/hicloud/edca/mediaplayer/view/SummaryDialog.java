/*
 * Shows a full-screen dialog with a text summary over a blurred copy of a given bitmap, and pauses
 * playback while the dialog is visible. The five-argument constructor builds the view, and the
 * show and dismiss overrides call the listener to pause and then resume the player.
 */
package com.zalmevik.hicloud.edca.mediaplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IDetailPageListener;
import com.zalmevik.tvui.utils.Blur;

public class SummaryDialog extends Dialog {

    private TextView mContentTv;
    private String mContent;
    private Context mContext;
    private Bitmap mBitmap;
    private IDetailPageListener mListener;

    /**
     * This constructor sets no content view and no listener, so show and dismiss do not touch the
     * player.
     */
    public SummaryDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * themeResId is not used; the qr_code_dialog style is always applied.
     */
    public SummaryDialog(@NonNull Context context, @StyleRes int themeResId, String content, Bitmap bitmap,IDetailPageListener mListener) {
        super(context, R.style.qr_code_dialog);
        setContentView(R.layout.summary_dialog_layout);
        mContent = content;
        mBitmap = bitmap;
        mContext = context;
        this.mListener = mListener;
        mContentTv = (TextView) findViewById(R.id.summary_content);
        mContentTv.setText(mContent);
        Window window = getWindow();
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        // Without a bitmap the layout keeps its own background. setBackground exists only from API
        // 16, so older versions use setBackgroundDrawable.
        if (mBitmap != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                findViewById(R.id.summary_main).setBackground(new BitmapDrawable(mContext.getResources(), Blur.doBlur(mBitmap, 7,true)));
            } else {
                findViewById(R.id.summary_main).setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), Blur.doBlur(mBitmap, 7, true)));
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (mListener != null){
            mListener.pausePlayer();
        }
    }

    @Override
    public void dismiss() {
        // Resumes the player after the dialog is gone, including when the back key cancels it,
        // since cancel goes through dismiss.
        super.dismiss();
        if (mListener != null){
            mListener.pauseToPlay();
        }
    }
}
