package com.fenmevik.tv.common;

/**
 * Listener of the PIP window state.
 */
public interface IPipWindowStateChangeListener {

    void onPipWindowStateChanged(int pipWindowState);
}
