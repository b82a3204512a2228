package com.ju.video.play.interfaces;

import com.ju.video.play.model.ErrorInfo;

/** A vendor error that can be told in the player's own terms. */
public interface IError {
    ErrorInfo translate();
}
