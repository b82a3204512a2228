/*
 * Provides an abstract base for managers that bind to remote TV services, track those bindings,
 * and tell registered state listeners when the services become usable or go away. Bindings made
 * through createServiceBinding are recorded in a list that disconnect later unbinds and clears.
 * Listener notification is gated by the subclass's checkAllServicesBound, and the configuration
 * service counts as bound only once it reports all its options loaded; the nested observer re-runs
 * that check when loading finishes. The typed get and set helpers wrap values in ConfigValue, can
 * look up the current input source first, and turn remote failures into default results instead of
 * exceptions.
 */
package com.fenmevik.tv.internal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.IManagerStateListener;
import com.fenmevik.tv.TvManager;
import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.service.IConfigurationRemoteService;
import com.fenmevik.tv.service.IConfigurationServiceObserver;
import com.fenmevik.tv.service.ISourceRemoteService;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Subclasses decide readiness through checkAllServicesBound and pass their own remote service
 * stubs into the protected helpers; those stubs may be null, which the helpers treat as not bound.
 */
public abstract class BaseManager {
    private static final String TAG = BaseManager.class.getSimpleName();
    /**
     * Not final, so verbose logging can be switched at runtime; while false, none of the debug log
     * strings are built.
     */
    private static boolean DEBUG = false;

    /**
     * Every bind and unbind in this class goes through this Context.
     */
    protected Context mContext;
    /**
     * Registered listeners, never null and never duplicated; the list object itself is the lock
     * for every read and change.
     */
    private final ArrayList<IManagerStateListener> mStateListeners = new ArrayList<IManagerStateListener>();
    /**
     * Holds only connections whose bind call returned true, guarded by synchronizing on the list
     * itself.
     */
    private ArrayList<ServiceConnection> mConnections = new ArrayList<ServiceConnection>();

    /*
     * The inner class used to detect when the configuration options of the
     * service have finished loading.
     */
    public class ConfigurationServiceObserver extends IConfigurationServiceObserver.Stub {
        /**
         * Invoked through the binder by the configuration service once its options are loaded;
         * re-running onServiceBound lets listeners learn of availability now that
         * checkServiceBound can pass for that service.
         */
        @Override
        public void notifyConfigOptionsLoaded() throws RemoteException {
            Log.d(TAG, "Loading of configuration options is complete - ready to use.");
            onServiceBound();
        }
    }

    /**
     * We shouldn't try to get away with not passing in the context - if that
     * were to occur we'd have no way to bind the services we plan to avail
     * ourselves of.
     */
    protected BaseManager() {
        // Always throws, so a subclass constructor that calls super() without arguments fails at
        // construction time.
        throw new IllegalStateException(
                "Cannot instantiate using the default c-tor, use the parametrized one instead!");
    }

    /**
     * Constructor - Context instance is used to bind to necessary services in this package.
     *
     * @param context the Context instance to use
     */
    protected BaseManager(Context context) {
        // The context is stored as given; a null here surfaces later as a NullPointerException in
        // createServiceBinding or disconnect.
        mContext = context;
    }

    /**
     * Binds to the explicit component packageName/className as the calling process's user;
     * BIND_AUTO_CREATE starts the service if it is not running. Only a bind that returns true is
     * recorded, so disconnect only unbinds connections that were actually bound.
     */
    protected boolean createServiceBinding(final ServiceConnection connection,
            final String packageName, final String className) {
        final Intent i = new Intent();
        i.setClassName(packageName, className);

        // A true result means the bind request was accepted; the ServiceConnection callbacks
        // arrive later and asynchronously.
        final boolean connectedFlag = mContext.bindServiceAsUser(i, connection,
                Context.BIND_AUTO_CREATE | Context.BIND_ADJUST_WITH_ACTIVITY,
                android.os.Process.myUserHandle());
        if (connectedFlag) {
            synchronized (mConnections) {
                mConnections.add(connection);
            }
        }
        return connectedFlag;
    }

    /**
     * Method used to disconnect from the bound service.
     */
    public void disconnect() {
        // Holding the lock for the whole loop keeps createServiceBinding from adding a connection
        // mid-iteration.
        synchronized (mConnections) {
            Iterator<ServiceConnection> ci = mConnections.iterator();
            while (ci.hasNext()) {
                ServiceConnection sc = ci.next();
                mContext.unbindService(sc);
            }
            // Clearing after the loop makes isConnected report false and lets later bindings start
            // from an empty list.
            mConnections.clear();
        }
        // Called after the lock is released, so TvManager's handling never runs while mConnections
        // is held.
        TvManager.managerWasDisconnected(this);
    }

    /**
     * Determine whether or not any service connection is currently held.
     *
     * @return boolean value indicating whether or not there is at least one
     *         bound service connection
     *
     */
    public boolean isConnected() {
        // True as soon as any bind call succeeded, even before the connection callback or the
        // subclass's readiness check, so it does not mean the services are usable yet.
        synchronized (mConnections) {
            return !mConnections.isEmpty();
        }
    }

    /**
     * Assign a listener used to detect when this library has made its
     * connections and the services are available for use.
     *
     * @param listener the IManagerStateListener that will be notified when
     *            services are available or unavailable
     * @return boolean value representing success or failure
     */
    public boolean addManagerStateListener(final IManagerStateListener listener) {
        boolean success = false;

        // A null listener is logged with a stack trace and reported as false rather than thrown.
        if (listener == null) {
            Log.e(TAG, "addManagerStateListener", new RuntimeException("Null listener"));
        } else {
            synchronized (mStateListeners) {
                // Duplicates are rejected, so adding the same listener twice returns false and it
                // is notified once per event.
                if (!mStateListeners.contains(listener)) {
                    if (DEBUG) {
                        Log.d(TAG, "addManagerStateListener: adding listener " + listener);
                    }
                    // If listener is added after services binding
                    if (checkAllServicesBound()) {
                        try {
                            // This callback runs while the list lock is held and before the
                            // listener is stored, so a callback that removes itself finds nothing
                            // to remove and is still added afterwards.
                            listener.onServiceAvailable();
                        } catch (Throwable e) {
                            Log.e(TAG,
                                    "addManagerStateListener: error occured during onServiceAvailable notification.",
                                    e);
                        }
                    }

                    // ArrayList.add returns true here, so success means the listener was non-null
                    // and new.
                    success = mStateListeners.add(listener);
                }
            }
        }

        return success;
    }

    /**
     * Remove the indicated listener from the set of listeners that are currently
     * registered
     *
     * @param listener the IManagerStateListener instance to remove
     * @return boolean value indicating success or failure of the operation
     */
    public boolean removeManagerStateListener(final IManagerStateListener listener) {
        // Unknown listeners return false; since additions reject null, a null argument never
        // matches either.
        synchronized (mStateListeners) {
            boolean success = false;

            if (mStateListeners.contains(listener)) {
                if (DEBUG) {
                    Log.d(TAG, "removeManagerStateListener: removing listener " + listener);
                }
                success = mStateListeners.remove(listener);
            }

            return success;
        }
    }

    /**
     * Reports whether every service the subclass needs is ready; addManagerStateListener calls it
     * while holding the listener lock, and onServiceBound uses it to decide whether to notify at
     * all.
     */
    protected abstract boolean checkAllServicesBound();

    /**
     * Does nothing until the subclass reports all services ready, so it can be called after each
     * single service connects; each call made once everything is ready notifies every listener
     * again.
     */
    protected void onServiceBound() {
        if (checkAllServicesBound()) {
            synchronized (mStateListeners) {
                if (DEBUG) {
                    Log.d(TAG,
                            "onServiceBound: notifying " + mStateListeners.size() + " listeners");
                }
                // The copy is taken and the callbacks run while the lock is held; since the lock
                // is reentrant, a callback on this thread can still add or remove listeners, while
                // other threads wait until notification ends.
                if (0 != mStateListeners.size()) {
                    // In order to prevent possible
                    // ConcurrentModificationException in case onServiceBound
                    // will be invoked recursively
                    ArrayList<IManagerStateListener> listeners = new ArrayList<IManagerStateListener>(
                            mStateListeners);
                    for (IManagerStateListener msl : listeners) {
                        if (DEBUG) {
                            Log.d(TAG, "onServiceBound: notifying " + msl);
                        }
                        try {
                            msl.onServiceAvailable();
                        } catch (Throwable e) {
                            Log.e(TAG,
                                    "onServiceBound: error occured during onServiceAvailable notification.",
                                    e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike onServiceBound there is no readiness check: every registered listener is told
     * onServiceUnavailable each time this runs.
     */
    protected void onServiceUnbound() {
        synchronized (mStateListeners) {
            if (DEBUG) {
                Log.d(TAG, "onServiceUnbound: notifying " + mStateListeners.size() + " listeners");
            }
            if (0 != mStateListeners.size()) {
                // In order to prevent possible
                // ConcurrentModificationException in case onServiceUnbound will
                // be invoked recursively
                ArrayList<IManagerStateListener> listeners = new ArrayList<IManagerStateListener>(
                        mStateListeners);

                for (IManagerStateListener msl : listeners) {
                    if (DEBUG) {
                        Log.d(TAG, "onServiceBound: onServiceUnbound " + msl);
                    }
                    try {
                        msl.onServiceUnavailable();
                    } catch (Throwable e) {
                        Log.e(TAG,
                                "onServiceUnbound: error occured during onServiceUnavailable notification.",
                                e);
                    }
                }
            }
        }
    }

    /**
     * Null gives false; for the configuration service it also asks the service whether all options
     * are loaded, a remote call whose RemoteException propagates to the caller. Any other non-null
     * service passes.
     */
    protected boolean checkServiceBound(IInterface service) throws RemoteException {
        boolean isBound = null != service;
        if (service instanceof IConfigurationRemoteService) {
            IConfigurationRemoteService crs = (IConfigurationRemoteService) service;
            // The configuration service is only usable once all its options are loaded
            isBound &= crs.checkAllConfigOptionsLoaded();
        }
        if (DEBUG) {
            Log.d(TAG, "checkServiceBound - "
                    + (isBound ? "passed..." : "failed! Cannot make call on null service."));
        }
        return isBound;
    }

    /**
     * Resolves the current input source from the source service, then delegates to the overload
     * taking a source; a null source service or a RemoteException gives false, and the
     * configuration service is not contacted.
     */
    protected boolean setConfigurationIntValue(IConfigurationRemoteService configurationRemoteService,
            ISourceRemoteService sourceRemoteService, int configOption, int value) {
        try {
            if (checkServiceBound(sourceRemoteService)) {
                int currInputSource = sourceRemoteService.getCurrentInputSource();

                return setConfigurationIntValue(configurationRemoteService, currInputSource,
                        configOption, value);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setConfigurationIntValue failed!:", e);
        }

        return false;
    }

    /**
     * Wraps the int in a ConfigValue and hands it to setConfiguration, which decides whether a
     * remote call happens.
     */
    protected boolean setConfigurationIntValue(IConfigurationRemoteService configurationRemoteService,
            int source, int configOption, int value) {
        ConfigValue cv = new ConfigValue(value);
        return setConfiguration(configurationRemoteService, source, configOption, cv);
    }

    /**
     * Same lookup-then-delegate path as the int setter; an unreachable or null source service
     * yields false.
     */
    protected boolean setConfigurationBooleanValue(IConfigurationRemoteService configurationRemoteService,
            ISourceRemoteService sourceRemoteService, int configOption, boolean value) {
        try {
            if (checkServiceBound(sourceRemoteService)) {
                int currInputSource = sourceRemoteService.getCurrentInputSource();

                return setConfigurationBooleanValue(configurationRemoteService, currInputSource,
                        configOption, value);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setConfigurationBooleanValue failed!:", e);
        }

        return false;
    }

    /**
     * Boolean counterpart of the int wrapper; the value travels inside a ConfigValue.
     */
    protected boolean setConfigurationBooleanValue(IConfigurationRemoteService configurationRemoteService,
            int source, int configOption, boolean value) {
        ConfigValue cv = new ConfigValue(value);
        return setConfiguration(configurationRemoteService, source, configOption, cv);
    }

    /**
     * Current-source variant for int arrays; returns false if the input source cannot be read.
     */
    protected boolean setConfigurationIntArrayValue(IConfigurationRemoteService configurationRemoteService,
            ISourceRemoteService sourceRemoteService, int configOption, int[] value) {
        try {
            if (checkServiceBound(sourceRemoteService)) {
                int currInputSource = sourceRemoteService.getCurrentInputSource();

                return setConfigurationIntArrayValue(configurationRemoteService, currInputSource,
                        configOption, value);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setConfigurationIntArrayValue failed!:", e);
        }

        return false;
    }

    /**
     * Wraps the int array in a ConfigValue for setConfiguration.
     */
    protected boolean setConfigurationIntArrayValue(IConfigurationRemoteService configurationRemoteService,
            int source, int configOption, int[] value) {
        ConfigValue cv = new ConfigValue(value);
        return setConfiguration(configurationRemoteService, source, configOption, cv);
    }

    /**
     * Current-source variant for byte arrays; returns false if the input source cannot be read.
     */
    protected boolean setConfigurationByteArrayValue(IConfigurationRemoteService configurationRemoteService,
            ISourceRemoteService sourceRemoteService, int configOption, byte[] value) {
        try {
            if (checkServiceBound(sourceRemoteService)) {
                int currInputSource = sourceRemoteService.getCurrentInputSource();

                return setConfigurationByteArrayValue(configurationRemoteService, currInputSource,
                        configOption, value);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setConfigurationByteArrayValue failed!:", e);
        }

        return false;
    }

    /**
     * Wraps the byte array in a ConfigValue for setConfiguration.
     */
    protected boolean setConfigurationByteArrayValue(IConfigurationRemoteService configurationRemoteService,
            int source, int configOption, byte[] value) {
        ConfigValue cv = new ConfigValue(value);
        return setConfiguration(configurationRemoteService, source, configOption, cv);
    }

    /**
     * Current-source variant for strings; returns false if the input source cannot be read.
     */
    protected boolean setConfigurationStringValue(IConfigurationRemoteService configurationRemoteService,
            ISourceRemoteService sourceRemoteService, int configOption, String value) {
        try {
            if (checkServiceBound(sourceRemoteService)) {
                int currInputSource = sourceRemoteService.getCurrentInputSource();

                return setConfigurationStringValue(configurationRemoteService, currInputSource,
                        configOption, value);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setConfigurationStringValue failed!:", e);
        }

        return false;
    }

    /**
     * Wraps the string in a ConfigValue for setConfiguration.
     */
    protected boolean setConfigurationStringValue(IConfigurationRemoteService configurationRemoteService,
            int source, int configOption, String value) {
        ConfigValue cv = new ConfigValue(value);
        return setConfiguration(configurationRemoteService, source, configOption, cv);
    }

    /**
     * Returns false without calling the service when it is null or has not finished loading its
     * options; otherwise the outcome depends on the source check below.
     */
    protected boolean setConfiguration(IConfigurationRemoteService configurationRemoteService,
            int source, int configOption, ConfigValue cv) {
        // Starts empty so the error log stays valid even if checkServiceBound throws before the
        // parameters are formatted.
        String params = "";
        try {
            // The parameter text is built only after the check passes; for source 2 and option 26
            // it contains inputSource[2], configuration-option key[1a], and toHexString prints a
            // negative option in two's-complement form, so -1 shows as ffffffff.
            if (checkServiceBound(configurationRemoteService)) {
                // inputSource key type value
                params = "with Parameters: " + "inputSource[" + source + "], "
                        + "configuration-option key[" + Integer.toHexString(configOption) + "], "
                        + "configValue[" + (null == cv ? "null" : cv.toString()) + "]";
                if (DEBUG) {
                    Log.d(TAG, "setConfiguration " + params);
                }
                // A negative source returns true without calling setConfig; for other sources the
                // service's own result is returned.
                return source >= 0 ? configurationRemoteService.setConfig(source, configOption, cv)
                        : true;
            }
        } catch (RemoteException e) {
            // params is still empty here when the RemoteException came from
            // checkAllConfigOptionsLoaded.
            Log.e(TAG, "setConfiguration failed!" + params, e);
        }

        return false;
    }

    /**
     * Returns -1 when the source service is null or its call fails, the same value the source
     * overload returns when nothing is read.
     */
    protected int getConfigurationIntValue(IConfigurationRemoteService configurationRemoteService,
            ISourceRemoteService sourceRemoteService, int configOption) {
        try {
            if (checkServiceBound(sourceRemoteService)) {
                int currInputSource = sourceRemoteService.getCurrentInputSource();

                return getConfigurationIntValue(configurationRemoteService, currInputSource,
                        configOption);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getConfigurationIntValue failed!:", e);
        }

        return -1;
    }

    /**
     * Requests type code 1 and unwraps the int; a null ConfigValue, from an unbound service, a
     * negative source, a remote failure or a null reply, becomes -1.
     */
    protected int getConfigurationIntValue(IConfigurationRemoteService configurationRemoteService,
            int source, int configOption) {
        ConfigValue cv = getConfiguration(configurationRemoteService, source, configOption, 1);
        return cv != null ? cv.getIntValue() : -1;
    }

    /**
     * Current-source variant for int arrays; null when the input source cannot be read.
     */
    protected int[] getConfigurationIntArrayValue(IConfigurationRemoteService configurationRemoteService,
            ISourceRemoteService sourceRemoteService, int configOption) {
        try {
            if (checkServiceBound(sourceRemoteService)) {
                int currInputSource = sourceRemoteService.getCurrentInputSource();

                return getConfigurationIntArrayValue(configurationRemoteService, currInputSource,
                        configOption);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getConfigurationIntArrayValue failed!:", e);
        }

        return null;
    }

    /**
     * Requests type code 8; null propagates when no ConfigValue is returned.
     */
    protected int[] getConfigurationIntArrayValue(IConfigurationRemoteService configurationRemoteService,
            int source, int configOption) {
        ConfigValue cv = getConfiguration(configurationRemoteService, source, configOption, 8);
        return cv != null ? cv.getIntArrayValue() : null;
    }

    /**
     * Current-source variant for byte arrays; null when the input source cannot be read.
     */
    protected byte[] getConfigurationByteArrayValue(IConfigurationRemoteService configurationRemoteService,
            ISourceRemoteService sourceRemoteService, int configOption) {
        try {
            if (checkServiceBound(sourceRemoteService)) {
                int currInputSource = sourceRemoteService.getCurrentInputSource();

                return getConfigurationByteArrayValue(configurationRemoteService, currInputSource,
                        configOption);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getConfigurationByteArrayValue failed!:", e);
        }

        return null;
    }

    /**
     * Requests type code 16; null propagates when no ConfigValue is returned.
     */
    protected byte[] getConfigurationByteArrayValue(IConfigurationRemoteService configurationRemoteService,
            int source, int configOption) {
        ConfigValue cv = getConfiguration(configurationRemoteService, source, configOption, 16);
        return cv != null ? cv.getByteArrayValue() : null;
    }

    /**
     * Current-source variant for booleans; false when the input source cannot be read, the same as
     * a stored false.
     */
    protected boolean getConfigurationBooleanValue(IConfigurationRemoteService configurationRemoteService,
            ISourceRemoteService sourceRemoteService, int configOption) {
        try {
            if (checkServiceBound(sourceRemoteService)) {
                int currInputSource = sourceRemoteService.getCurrentInputSource();

                return getConfigurationBooleanValue(configurationRemoteService, currInputSource,
                        configOption);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getConfigurationBooleanValue failed!:", e);
        }

        return false;
    }

    /**
     * Requests type code 64; a missing ConfigValue reads as false.
     */
    protected boolean getConfigurationBooleanValue(IConfigurationRemoteService configurationRemoteService,
            int source, int configOption) {
        ConfigValue cv = getConfiguration(configurationRemoteService, source, configOption, 64);
        return cv != null ? cv.getBooleanValue() : false;
    }

    /**
     * Current-source variant for strings; null when the input source cannot be read.
     */
    protected String getConfigurationStringValue(IConfigurationRemoteService configurationRemoteService,
            ISourceRemoteService sourceRemoteService, int configOption) {
        try {
            if (checkServiceBound(sourceRemoteService)) {
                int currInputSource = sourceRemoteService.getCurrentInputSource();

                return getConfigurationStringValue(configurationRemoteService, currInputSource,
                        configOption);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getConfigurationStringValue failed!:", e);
        }

        return null;
    }

    /**
     * Requests type code 32; null propagates when no ConfigValue is returned.
     */
    protected String getConfigurationStringValue(IConfigurationRemoteService configurationRemoteService,
            int source, int configOption) {
        ConfigValue cv = getConfiguration(configurationRemoteService, source, configOption, 32);
        return cv != null ? cv.getStringValue() : null;
    }

    /**
     * Never throws a RemoteException to the caller: a null or not-yet-loaded service, a remote
     * failure or a negative source all yield null, which each typed getter maps to its default.
     */
    protected ConfigValue getConfiguration(IConfigurationRemoteService configurationRemoteService,
            int source, int configOption, int configType) {
        String params = "";
        ConfigValue cv = null;
        try {
            if (checkServiceBound(configurationRemoteService)) {
                // inputSource key type
                params = "with Parameters: " + "inputSource[" + source + "], "
                        + "configuration-option key["
                        + Integer.toHexString(configOption) + "],"
                        + "configuration-type type[" + configType + "]";
                if (DEBUG) {
                    Log.d(TAG, "getConfiguration " + params);
                }
                // A negative source skips the remote call and leaves cv null, whereas
                // setConfiguration returns true for the same source.
                if (source >= 0) {
                    cv = configurationRemoteService.getConfig(source, configOption, configType);
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getConfiguration failed!" + params, e);
        }
        return cv;
    }
}
