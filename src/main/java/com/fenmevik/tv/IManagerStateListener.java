package com.fenmevik.tv;

/**
 * Listener notified when the TV services behind a manager become available
 * or unavailable.
 */
public interface IManagerStateListener {

    /**
     * Called when all the services of the manager are bound and ready for use.
     */
    void onServiceAvailable();

    /**
     * Called when the services of the manager are no longer available.
     */
    void onServiceUnavailable();
}
