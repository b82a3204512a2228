package com.zalmevik.sdk.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered screens that a lesson was played to its end (reported by the player
 * through EduProvider).
 */
public class PlayListenerManager {

    public interface EduPlayListener {
        void onCompletePlay(String mediaId, int position);
    }

    private static final List<EduPlayListener> sListeners = new CopyOnWriteArrayList<EduPlayListener>();

    public static void registerListener(EduPlayListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregisterListener(EduPlayListener listener) {
        sListeners.remove(listener);
    }

    public static void onCompletePlay(String mediaId, int position) {
        for (EduPlayListener listener : sListeners) {
            listener.onCompletePlay(mediaId, position);
        }
    }
}
