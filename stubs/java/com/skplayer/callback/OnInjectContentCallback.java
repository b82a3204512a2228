/*
 * Stand-in for the SkGarden player SDK (com.skplayer, not served): the answer of a play-url
 * request.
 */
package com.skplayer.callback;

public interface OnInjectContentCallback {
    void onSuccess(String url);

    void onFailed(String errCode);
}
