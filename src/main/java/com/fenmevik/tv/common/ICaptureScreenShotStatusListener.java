package com.fenmevik.tv.common;

/**
 * Listener of the screenshot capture status.
 */
public interface ICaptureScreenShotStatusListener {

    void onCaptureScreenShotStatusChanged(int status);
}
