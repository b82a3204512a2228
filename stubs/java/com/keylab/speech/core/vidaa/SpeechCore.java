/*
 * Stand-in for the TV's speech core (package com.keylab.speech.core.vidaa, bound by the action
 * com.zalmevik.speech.core.STARTSERVICE), a device service: its binder keeps the app's listener
 * and hands it a recognised phrase as the core's language understanding would.
 */
package com.keylab.speech.core.vidaa;

import android.os.RemoteException;

import com.zalmevik.keylab.speech.uicmd.IAPPListener;
import com.zalmevik.keylab.speech.uicmd.IAiCoreServices;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechCore extends IAiCoreServices.Stub {
    private volatile IAPPListener mListener;

    @Override
    public void setListener(IAPPListener listener) {
        mListener = listener;
    }

    /**
     * Sends a spoken title (no action word) and returns the app's answer: the command it matched,
     * or "fail". Called on a binder thread, never the app's main thread.
     */
    public String say(String title) throws RemoteException, JSONException {
        JSONObject slots = new JSONObject();
        slots.put("title", title);
        return mListener.onNLUResult(slots.toString(), title);
    }
}
