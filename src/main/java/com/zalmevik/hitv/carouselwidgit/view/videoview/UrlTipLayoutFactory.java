package com.zalmevik.hitv.carouselwidgit.view.videoview;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hitv.carouselwidgit.R;

/**
 * Makes the tip shown over the carousel video: a plain message (ILayoutModule.TYPE_TEXT) or a
 * message with a network-settings button (TYPE_TEXT_AND_BUTTON), in full or small screen size.
 */
public class UrlTipLayoutFactory {

    public static ILayoutModule getView(Context context, int type, boolean isFull) {
        if (type == ILayoutModule.TYPE_TEXT_AND_BUTTON) {
            return new NetStateLayoutModule(context, isFull);
        }
        return new TextLayoutModule(context, isFull);
    }

    /** A message alone; the center key is left to the video. */
    private static class TextLayoutModule extends RelativeLayout implements ILayoutModule {
        private final TextView mTextView;

        TextLayoutModule(Context context, boolean isFull) {
            super(context);
            LayoutInflater.from(context).inflate(layoutId(isFull), this);
            mTextView = (TextView) findViewById(R.id.textview);
        }

        private static int layoutId(boolean isFull) {
            return isFull ? R.layout.carousel_module_text_layout_full : R.layout.carousel_module_text_layout_small;
        }

        private void resize(boolean isFull) {
            TextView from = (TextView) LayoutInflater.from(getContext()).inflate(layoutId(isFull), null)
                    .findViewById(R.id.textview);
            mTextView.setLayoutParams(from.getLayoutParams());
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, from.getTextSize());
        }

        @Override
        public void onFullScreen() {
            resize(true);
        }

        @Override
        public void onSmallScreen() {
            resize(false);
        }

        @Override
        public void setText(String s) {
            mTextView.setText(s);
        }

        @Override
        public boolean doKeyCenterAction() {
            return false;
        }
    }
}
