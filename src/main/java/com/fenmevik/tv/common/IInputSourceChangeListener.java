package com.fenmevik.tv.common;

/**
 * Listener of input source changes.
 */
public interface IInputSourceChangeListener {

    void onCurrentInputSourceChanged(int inputSource);

    void onCurrentInputSourceStatusChanged(int inputSource, int status);

    void onInputSourceSignalDetected(int inputSource, boolean isConnected);
}
