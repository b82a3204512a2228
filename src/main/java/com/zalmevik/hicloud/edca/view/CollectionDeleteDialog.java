/*
 * Voice-enabled dialog with two buttons whose clicks are passed to an OnDeleteListener. The
 * constructor inflates the layout and wires both buttons, so the chainable setters can be used
 * right after construction. show registers both button texts as local voice commands.
 * setBackGround, setBackGroundColor and listener each return the dialog, so calls can be chained.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.utils.Blur;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;
import com.ju.lib.voiceinteraction.ui.AbstractVoiceDialog;

public class CollectionDeleteDialog extends AbstractVoiceDialog{
    private static final String TAG = "CollectionDeleteDialog";
    private OnDeleteListener mListener;
    private Context mContext;
    LinearLayout mRoot;
    Button ok;
    Button cancle;

    public CollectionDeleteDialog (@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow ===>:");
    }

    private void initView() {
        setContentView(R.layout.collect_cancel_dialog);
        mRoot = (LinearLayout) findViewById(R.id.collect_dialog_bg);
        ok = (Button) findViewById(R.id.ok);
        cancle = (Button) findViewById(R.id.cancel);
        // The ok button takes the initial focus.
        ok.requestFocus();
        // ok calls deleteCuurent and cancle calls deleteAll. With no listener set, both clicks do
        // nothing, and neither handler dismisses the dialog itself.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.deleteCuurent();
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.deleteAll();
                }
            }
        });
    }

    @Override
    public void show() {
        Log.d(TAG, "show ===>:");
        super.show();
        // Voice commands are added only after super.show, and each one uses the button's text at
        // that moment.
        VoiceUtils.addLocalCmd(ok, ok.getText().toString(), mContext);
        VoiceUtils.addLocalCmd(cancle, cancle.getText().toString(), mContext);
    }


    /**
     * The argument goes to setBackgroundResource, so it must be a resource id, not a color value.
     */
    public CollectionDeleteDialog setBackGroundColor(int colorId) {
        mRoot.setBackgroundResource(colorId);
        return this;
    }

    /**
     * Blurs the given bitmap with the same Blur.doBlur call the channel dialog uses; a null bitmap
     * falls back to the play_history_backgroud_color resource.
     */
    public CollectionDeleteDialog setBackGround(Bitmap rootBitmap) {
        if (rootBitmap != null) {
            // setBackground needs API 16; older levels use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mRoot.setBackground(new BitmapDrawable(mContext.getResources(), Blur.doBlur(rootBitmap, 7, true)));
            } else {
                mRoot.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), Blur.doBlur(rootBitmap, 7, true)));
            }
        } else {
            mRoot.setBackgroundResource(R.color.play_history_backgroud_color);
        }
        return this;
    }

    public CollectionDeleteDialog listener(OnDeleteListener listener) {
        mListener = listener;
        return this;
    }
    public interface OnDeleteListener{
        void deleteCuurent();
        void deleteAll();
    }

}
