package com.fenmevik.tv.common;

/**
 * Listener of the PIP source status.
 */
public interface IInputSourcePIPChangeListener {

    void onPIPSourceStatusChanged(int status);
}
