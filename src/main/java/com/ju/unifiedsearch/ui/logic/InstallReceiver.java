package com.ju.unifiedsearch.ui.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Passes package installs and removals to the app and game cards. SearchActivity registers the one
 * instance; the cards add listeners that live as long as they do.
 */
public class InstallReceiver extends BroadcastReceiver {

    private static final InstallReceiver INSTANCE = new InstallReceiver();

    private final Set<InstallListener> mListeners =
            Collections.newSetFromMap(new WeakHashMap<InstallListener, Boolean>());

    public static InstallReceiver getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(InstallListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String pkgName = intent.getData().getSchemeSpecificPart();
        ArrayList<InstallListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        boolean removed = Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction());
        for (InstallListener listener : listeners) {
            if (removed) {
                listener.notifyRemoved(pkgName);
            } else {
                listener.notifyInstalled(pkgName);
            }
        }
    }

    public interface InstallListener {
        void notifyInstalled(String pkgName);

        void notifyRemoved(String pkgName);
    }
}
