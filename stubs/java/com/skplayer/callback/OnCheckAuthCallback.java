package com.skplayer.callback;

/** Stand-in for the SkGarden player SDK (com.skplayer, not served): the answer of an authorisation check. */
public interface OnCheckAuthCallback {
    void onSuccess(boolean isAuthed);

    void onFailed(String errCode);
}
