/*
 * Supplies the unified keyboard layout to KeyboardLayout and adds key handling for the clear-all
 * and delete buttons ahead of the base class's onKey. Directional, center or menu presses on those
 * buttons hide a visible introduction panel, and UP on them shakes and is consumed. Every other
 * key-down falls through to the superclass.
 */
package com.ju.uilib.keyboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.ju.uilib.R;

public class UnifiedKeyboardView extends KeyboardLayout {
    /**
     * Must be set through setIntroduceLayout before keys reach the clear-all or delete buttons,
     * since onKey reads its visibility there.
     */
    FrameLayout introduceLayout;

    public FrameLayout getIntroduceLayout() {
        return introduceLayout;
    }

    public void setIntroduceLayout(FrameLayout introduceLayout) {
        this.introduceLayout = introduceLayout;
    }

    public UnifiedKeyboardView(Context context) {
        super(context);
    }

    public UnifiedKeyboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnifiedKeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.unified_keyboard_view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean response = false;

        // Key-up and other actions are reported as unhandled and never reach the superclass.
        if(event.getAction()!=KeyEvent.ACTION_DOWN){
            return response;
        }
        if (v.getId() == R.id.clear_all || v.getId() == R.id.delete_button) {
            if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent
                    .KEYCODE_DPAD_RIGHT ||event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent
                    .KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent
                    .KEYCODE_MENU) && introduceLayout
                    .getVisibility() == View.VISIBLE) {
                // Uses GONE rather than INVISIBLE, so the panel also stops taking layout space.
                introduceLayout.setVisibility(View.GONE);
            }
            // UP on these buttons returns early, so the superclass never sees it.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim
                        .shake_y);
                v.startAnimation(shake);
                return true;
            }
        }

        response = super.onKey(v, keyCode, event);
        return response;
    }
}
