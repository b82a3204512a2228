/*
 * Stand-in for the SkGarden player SDK (com.skplayer, not served): the answer of an authorisation
 * check.
 */
package com.skplayer.callback;

public interface OnCheckAuthCallback {
    void onSuccess(boolean isAuthed);

    void onFailed(String errCode);
}
