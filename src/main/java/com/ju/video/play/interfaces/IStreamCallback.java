package com.ju.video.play.interfaces;

import com.ju.video.play.model.Stream;

import java.util.List;

/** Stream list and stream switch events. */
public interface IStreamCallback {
    void onStreamInfoUpdated(IStreamController controller, boolean vip, List<Stream> streams);
    void onStreamSwitching(IStreamController controller, Stream stream);
    void onStreamSwitched(IStreamController controller, Stream stream);
}
