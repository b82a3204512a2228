package com.fenmevik.tv.dtv;

/**
 * Listener of CI notifications.
 */
public interface ICiListener {

    void ciNotification(String notification);
}
