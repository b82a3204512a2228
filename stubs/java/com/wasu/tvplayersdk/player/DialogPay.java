/*
 * Stand-in for the Wasu (HUASHU) TV player SDK (com.wasu, not served): its pay dialog. Billing is
 * not rebuilt: showing it answers unpaid (status 1).
 */
package com.wasu.tvplayersdk.player;

import android.content.Context;

public class DialogPay {
    public interface PayStatusListener {
        void onPay(int status);
    }

    private PayStatusListener listener;

    public DialogPay(Context context) {
    }

    public void setPayInfo(PayInfo payInfo, PayStatusListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onPay(1);
        }
    }
}
