package com.ju.video.play.interfaces;

import com.ju.video.play.model.Stream;

/** Choice of the stream (definition) a player plays. */
public interface IStreamController {
    void streamSetCallback(IStreamCallback cbk);
    void streamSwitch(Stream stream);
}
