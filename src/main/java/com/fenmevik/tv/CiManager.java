/*
 * Binds to a remote CI service through BaseManager, then forwards text commands to it and relays
 * its notifications to local listeners. When the connection arrives, the callback stores the
 * remote proxy and registers a binder observer. That observer fans each message out to every
 * ICiListener in mListeners. ciCommand returns null until onServiceConnected has stored the proxy,
 * and again after onServiceDisconnected clears it. The nested emulator implements the same remote
 * interface locally, parsing space-separated commands for a single simulated slot and answering
 * with "OK" or "ERR" strings.
 */
package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.dtv.ICiListener;
import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.ICiRemoteService;
import com.fenmevik.tv.service.ICiServiceObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Generically manages CI-related helper operations
 *
 */
public final class CiManager extends BaseManager {
    // debug properties
    private static final String TAG = CiManager.class.getSimpleName();
    /**
     * Not final, so it can be changed at runtime; it gates only the verbose connection logs, while
     * error logs are written regardless.
     */
    private static boolean DEBUG = false;

    // access to the CiService
    private static final boolean USE_CI_SERVICE_EMULATOR = false;
    /**
     * Stays null until onServiceConnected runs and is reset to null on disconnection;
     * checkAllServicesBound and ciCommand both depend on this to tell whether the service is
     * usable.
     */
    private ICiRemoteService mCiRemoteService;
    /**
     * Kept in a field so disconnect can unregister the exact binder object that was registered on
     * connection.
     */
    private ICiServiceObserver mServiceObserver;
    /**
     * Copy-on-write because ServiceObserver iterates it on a binder thread while addListener and
     * removeListener may change it from other threads; each loop walks a snapshot, so a concurrent
     * change does not throw ConcurrentModificationException.
     */
    private List<ICiListener> mListeners;

    /**
     * Class constructor
     *
     * @param context
     *            Android context
     */
    CiManager(Context context) {
        super(context);
        // The list is created before binding starts, so an early notification never finds a null
        // list.
        this.mListeners = new CopyOnWriteArrayList<ICiListener>();
        ServiceConnection sc = new ServiceConnection() {

            @Override
            public void onServiceConnected( ComponentName className, IBinder service ) {

                // asInterface wraps the raw binder in a proxy, or returns the local object when
                // the service runs in the same process.
                mCiRemoteService = ICiRemoteService.Stub.asInterface( service );
                if (DEBUG) Log.d( TAG, "onServiceConnected... remote service: " + mCiRemoteService );

                // A new observer is created for each connection; if registration fails, the
                // failure is only logged and onServiceBound still runs, so commands can work while
                // no notifications arrive.
                mServiceObserver = new ServiceObserver();
                try {
                    mCiRemoteService.registerObserver(mServiceObserver);
                } catch (RemoteException e) {
                    Log.e(TAG, "registerObserver failed!:", e);
                }

                // call the super class method to perform proper notifications...
                onServiceBound();
            }

            // Listeners are notified through onServiceUnbound while the proxy is still set; the
            // field is cleared only afterwards.
            @Override
            public void onServiceDisconnected( ComponentName className ) {
                // call the super class method to perform proper notifications...
                onServiceUnbound();

                // clear out the service object
                mCiRemoteService = null;
                if (DEBUG) Log.d( TAG, "onServiceDisconnected... remote service: " + mCiRemoteService );
            }
        };

        // This only starts the binding; the remote becomes usable once onServiceConnected runs.
        // The constructor is package-private, so instances are created within com.fenmevik.tv.
        if (!createServiceBinding(sc, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.CiService")) {
            // Both outcomes are logged at error level; a failed bind leaves mCiRemoteService null,
            // so ciCommand then returns null.
            Log.e(TAG, "Service binding FAILED.");
        } else {
            Log.e(TAG, "Service binding SUCCEEDED.");
        }
    }

    /**
     * ciNotification arrives on a binder thread, not the main thread, so each listener's
     * ciNotification runs on that same thread, one listener after another.
     */
    private class ServiceObserver extends ICiServiceObserver.Stub {
        @Override
        public void ciNotification(String message) {
            Log.d(TAG, "Notifying (" + mListeners.size() + ") CI observers on " +
                    Thread.currentThread().getName());
            for (ICiListener listener : mListeners) {
                listener.ciNotification(message);
            }
        }
    }

    @Override
    protected boolean checkAllServicesBound() {
        // Only the CI remote is tracked here, so "all bound" means just that mCiRemoteService is
        // non-null.
        return (mCiRemoteService != null); // check all service instances
    }

    // ==================================================================================
    //               *  *  *  *  *  *  JTV CI Manager API  *  *  *  *  *  *
    // ==================================================================================

    @Override
    public void disconnect() {

        // Unregistration is attempted only while connected; onServiceConnected sets
        // mServiceObserver before any call here can see a non-null remote.
        if (mCiRemoteService != null) {
            // unregister the callback with our remote service
            try {
                mCiRemoteService.unregisterObserver(mServiceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }

        // call the super class method to perform general cleanup
        super.disconnect();
    }

    /**
     * Add a listener to receive notifications from the CI service
     *
     * @param listener
     *            the listener to be added.
     */
    public void addListener(ICiListener listener) {
        // Null listeners are ignored, and the contains check keeps each listener in the list once,
        // so it gets one call per notification.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Remove a listener to stop receiving notifications from the CI service
     *
     * @param listener
     *            the listener to be removed.
     */
    public void removeListener(ICiListener listener) {
        // Removing a listener that was never added, or passing null, does nothing.
        if (listener != null && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * Execute a CI command
     *
     * @param cmd
     *            the CI command
     * @return the command result
     */
    public String ciCommand(String cmd) {
        // Null is the result both when the service is not bound and when the remote call throws,
        // so callers cannot tell these cases from the response text.
        String retVal = null;
        try {
            if( checkServiceBound( mCiRemoteService ) ) {
                retVal = mCiRemoteService.ciCommand(cmd);
            }
        } catch( RemoteException e ) {
            Log.e( TAG, "Remote Exception caught in ciCommand():", e );
        }
        return retVal;
    }

    /**
     * Answers CI commands in-process for one slot (slot 0), reporting an active CAM named "CAM
     * Emulator" and pushing notifications to registered observers.
     */
    private class CiRemoteServiceEmulator extends ICiRemoteService.Stub {
        private final String TAG = CiRemoteServiceEmulator.class.getSimpleName();
        private final boolean DEBUG_OBSERVERS = false;

        private Context mContext = null;  // an android context
        /**
         * RemoteCallbackList keeps the registered observers and handles the begin/finish broadcast
         * protocol used in notifyObservers.
         */
        private final RemoteCallbackList<ICiServiceObserver> mObservers = new RemoteCallbackList<ICiServiceObserver>();
        private final int mSlotCount = 1;
        private final int mAppId = 0;
        private boolean mSlotActive = true;
        private final String mAppName = "CAM Emulator";

        @Override
        public String ciCommand(String cmd) {
            List<String> words = tokenizeArgs(cmd);
            String resp = "INV_ARG";
            // An empty or all-space command, or an unknown first word, returns "INV_ARG" without
            // the "ERR " prefix that the handlers use.
            if (words.size() > 0) {
                if (words.get(0).equals("get")) {
                    resp = handleGetCommands(words);
                } else if (words.get(0).equals("mmi")) {
                    resp = handleMmiCommands(words);
                } else if (words.get(0).equals("hc")) {
                    resp = handleHcCommands(words);
                } else if (words.get(0).equals("set")) {
                    resp = handleSetCommands(words);
                }
            }

            return resp;
        }

        @Override
        public void registerObserver(ICiServiceObserver observer) throws RemoteException {
            if (observer != null) {
                mObservers.register(observer);
            }
        }

        @Override
        public void unregisterObserver(ICiServiceObserver observer) throws RemoteException {
            if (observer != null) {
                mObservers.unregister(observer);
            }
        }

        private void notifyObservers(String notification) {
            // beginBroadcast returns the number of observers to walk and must be paired with
            // finishBroadcast; an observer whose call throws RemoteException is logged, and the
            // loop continues with the rest.
            int numOfObservers = mObservers.beginBroadcast();
            for (int i = 0; i < numOfObservers; i++) {
                try {
                    ICiServiceObserver observer = mObservers.getBroadcastItem(i);
                    observer.ciNotification(notification);
                } catch (RemoteException e) {
                    Log.e(TAG, "Error notifying CI observers " + e.toString());
                }
            }
            mObservers.finishBroadcast();
        }

        /*
         * Splits a string into tokens, preserving quoted strings as a single
         * token.
         */
        private List<String> tokenizeArgs(String arg) {
            // Example: `mmi  enter "a b"` yields [mmi, enter, "a b"]. Spaces between tokens are
            // skipped by the outer loop, a space inside quotes is kept, and the quote characters
            // stay in the token. An unclosed quote makes the rest of the string one token, and an
            // empty input gives an empty list.
            List<String> argList = new ArrayList<String>();

            StringBuilder buf = new StringBuilder();
            boolean inQuotes = false;
            int i = 0;

            while (i < arg.length()) {
                char c = arg.charAt(i);
                if (c == ' ') {
                    i++;
                    continue;
                }
                while (i < arg.length()) {
                    c = arg.charAt(i++);
                    if (!inQuotes && c == ' ') {
                        argList.add(buf.toString());
                        buf.setLength(0);
                        break;
                    }

                    if (c == '\"') {
                        if (!inQuotes) {
                            inQuotes = true;
                        } else {
                            inQuotes = false;
                        }
                    }
                    buf.append(c);
                }
            }
            if (buf.length() > 0)
                argList.add(buf.toString());

            return argList;
        }

        /*
         * Formats a value as a quoted, optionally labelled token of a CI API response.
         */
        private String escapeUTF16String(String prefix, String value) {
            // Example: ("title", "Test Menu") gives ` title="Test Menu" ` with a leading and a
            // trailing space; a null prefix drops the label and the equals sign, and the value is
            // inserted as-is.
            StringBuilder buf = new StringBuilder(value.length() + 10);
            buf.append(' ');
            if (prefix != null) {
                buf.append(prefix);
                buf.append('=');
            }
            buf.append('"');
            buf.append(value);
            buf.append('"');
            buf.append(' ');
            return buf.toString();
        }

        private String handleGetCommands(List<String> args) {
            int slot;
            // "get slot count" gives "OK 1", "get slot info 0" gives "OK 1 0", and "get appname 0"
            // gives `OK  "CAM Emulator" ` (two spaces, since the formatted value starts with one).
            if (args.size() < 2) {
                return "ERR INV_ARG";
            }

            if (args.get(1).equals("slot")) {
                if (args.size() < 3) {
                    return "ERR INV_ARG";
                }

                if (args.get(2).equals("count")) {
                    return "OK " + mSlotCount;
                }

                if (args.get(2).equals("info")) {
                    if (args.size() < 4) {
                        return "ERR INV_ARG";
                    }

                    try {
                        slot = Integer.parseInt(args.get(3));
                    } catch (NumberFormatException e) {
                        return "ERR INV_ARG";
                    }

                    // With mSlotCount of 1, "get slot info 1" fails this check and returns ERR
                    // INV_ARG.
                    if (slot >= mSlotCount) {
                        return "ERR INV_ARG";
                    }

                    // The first number reflects mSlotActive (1 or 0); the second is fixed at 0.
                    return "OK " + (mSlotActive ? 1 : 0) + " " + 0;
                }
            }

            if (args.get(1).equals("appname")) {
                if (args.size() < 3) {
                    return "ERR INV_ARG";
                }

                try {
                    slot = Integer.parseInt(args.get(2));
                } catch (NumberFormatException e) {
                    return "ERR INV_ARG";
                }

                if (slot >= mSlotCount) {
                    return "ERR INV_ARG";
                }

                return "OK " + escapeUTF16String(null, mAppName);
            }

            return "ERR INV_ARG";
        }

        private String handleMmiCommands(List<String> args) {
            if (args.size() < 2) {
                return "ERR INV_ARG";
            }

            if (args.get(1).equals("enter")) {
                if (args.size() < 3) {
                    return "ERR INV_ARG";
                }

                if (args.get(2).equals("menu")) {
                    if (args.size() < 4) {
                        return "ERR INV_ARG";
                    }

                    // Only "mmi enter menu <slot>" is handled; any other mmi command returns ERR
                    // UNIMPLEMENTED, while missing words or a bad or out-of-range slot return ERR
                    // INV_ARG.
                    int slot, sid;
                    try {
                        slot = Integer.parseInt(args.get(3));
                        if (slot >= mSlotCount) {
                            return "ERR INV_ARG";
                        }
                        sid = slot;
                    } catch (NumberFormatException e) {
                        return "ERR INV_ARG";
                    }

                    // alert another thread with a simulated request for the
                    // menu
                    new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException ignored) {
                            }
                            // Simulated MMI Menu request for API testing only
                            notifyObservers("mmi menu slot=" + sid + " id=" + 42
                                    + " choice_nb=5 " + escapeUTF16String("title", "Test Menu")
                                    + escapeUTF16String("subtitle", "choices")
                                    + escapeUTF16String("bottom", "make a choice")
                                    + escapeUTF16String("menu[0]", "First choice")
                                    + escapeUTF16String("menu[1]", "Second choice")
                                    + escapeUTF16String("menu[2]", "Third choice")
                                    + escapeUTF16String("menu[3]", "Fourth choice")
                                    + escapeUTF16String("menu[4]", "Fifth choice"));
                        }
                    }.start();

                    return "OK";
                }
            }

            return "ERR UNIMPLEMENTED";
        }

        /**
         * Every hc command gets ERR UNIMPLEMENTED, whatever its arguments.
         */
        private String handleHcCommands(List<String> args) {
            return "ERR UNIMPLEMENTED";
        }

        /**
         * Every set command gets ERR UNIMPLEMENTED, so the emulator has no way to change
         * mSlotActive.
         */
        private String handleSetCommands(List<String> args) {
            return "ERR UNIMPLEMENTED";
        }
    }
}
