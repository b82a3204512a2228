package com.fenmevik.tv.internal;

/**
 * Listener of the factory clean of applications.
 */
public interface IFactoryCleanAppsListener {

    void notifyProgress(int progress);

    void notifyCompleted();

    void notifyError(String packageName, int errorCode);
}
