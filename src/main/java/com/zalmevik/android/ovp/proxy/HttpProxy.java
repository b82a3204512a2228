package com.zalmevik.android.ovp.proxy;

import android.content.Context;

import com.zalmevik.android.ovp.MediaItem;
import com.zalmevik.android.ovp.Playlist;
import com.zalmevik.android.ovp.util.Log;

/**
 * The local proxy the player reads from: one WebServer on the loopback address, serving the
 * session of the playlist being played.
 */
public class HttpProxy {

    /** Tried in order; the first free one is used. */
    private static final int[] PORTS = {19521, 19522, 19523, 19524, 19525, 19526, 19527, 19528};

    private static WebServer sServer;

    /**
     * Starts the server if it is not running, gives it a session for the playlist and points every
     * item at the server's port.
     */
    public static synchronized void start(Context context, Playlist playlist, int seekTo) {
        Log.trace();
        Session session = new Session(context, seekTo);
        session.setPlaylist(playlist);
        if (sServer == null) {
            sServer = new WebServer(PORTS);
            sServer.start();
        }
        sServer.setSession(session);
        int port = sServer.getAvailablePort();
        for (MediaItem item : playlist.toArrayList()) {
            item.setRequestPort(port);
        }
    }

    public static synchronized void stop(Context context) {
        Log.trace();
        if (sServer != null) {
            sServer.close();
            sServer = null;
        }
    }
}
