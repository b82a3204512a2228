package com.ju.video.play.interfaces;

import com.ju.video.play.model.Stream;

/** Timeouts found by LoadingChecker. */
public interface ILoadingCheckCallback {
    void onNetworkNotOk();
    void onLoadingTimeout();
    void onBufferingTimeout();
    void onDownBitStream(Stream stream);
}
