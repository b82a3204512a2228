/* Stand-in for the SkGarden player SDK (com.skplayer, not served): the answer of a registration. */
package com.skplayer.callback;

public interface OnInitCallback {
    void onSuccess(String skId);

    void onFailed(String errCode);
}
