/*
 * Wraps the source remote service so callers can switch and query TV input sources,
 * picture-in-picture state, output rectangles and 3D modes, and can listen for source changes. The
 * constructor starts an asynchronous binding; once connected, the proxy is stored, a
 * ServiceObserver is registered with it, and onServiceBound is called. Each query method checks
 * the proxy with checkServiceBound, forwards the call, and on RemoteException logs and returns a
 * fixed default (false, 0, -1, null or "UNKNOWN"). Events from the service reach the nested
 * ServiceObserver, which fans them out to three listener lists kept here. disconnect unregisters
 * the observer before the base class tears down the binding.
 */
package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.common.IInputSourceChangeListener;
import com.fenmevik.tv.common.IInputSourcePIPChangeListener;
import com.fenmevik.tv.common.IPipWindowStateChangeListener;
import com.fenmevik.tv.common.VideoInfo;
import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.ISourceRemoteService;
import com.fenmevik.tv.service.ISourceServiceObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SourceManager extends BaseManager {

    private static final String TAG = SourceManager.class.getSimpleName();
    /**
     * Static and not final, so this one switch covers every instance; it only gates the connect
     * and disconnect logs, while the observer callbacks log unconditionally.
     */
    private static boolean DEBUG = false;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; every forwarding
     * method passes it to checkServiceBound first instead of dereferencing it directly.
     */
    private ISourceRemoteService mSourceRemoteService;
    /**
     * Created once per connection and kept so that disconnect can unregister the same binder
     * object it registered.
     */
    private ISourceServiceObserver mServiceObserver;
    /**
     * Copy-on-write lists because listeners are added and removed from caller threads while
     * ServiceObserver iterates them on binder threads; each loop walks a snapshot, so changing a
     * list during dispatch does not throw.
     */
    private List<IInputSourceChangeListener> mChangeListeners = new CopyOnWriteArrayList<IInputSourceChangeListener>();
    private List<IInputSourcePIPChangeListener> mPIPChangeListeners = new CopyOnWriteArrayList<IInputSourcePIPChangeListener>();
    private List<IPipWindowStateChangeListener> mPipWindowStateChangeListeners = new CopyOnWriteArrayList<IPipWindowStateChangeListener>();

    SourceManager(Context context) {
        super(context);
        // Both callbacks arrive asynchronously after binding, so any method called before
        // onServiceConnected falls through to its default return value.
        ServiceConnection sc = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                mSourceRemoteService = ISourceRemoteService.Stub.asInterface(service);
                if (DEBUG)
                    Log.d(TAG, "onServiceConnected... remote service: " + mSourceRemoteService);
                // A new observer is made on every connection, because one registered with an
                // earlier service instance is not known to the newly bound one.
                mServiceObserver = new ServiceObserver();
                try {
                    // If registration throws, the failure is only logged: the proxy stays set and
                    // onServiceBound still runs, but no change events will arrive.
                    mSourceRemoteService.registerObserver(mServiceObserver);
                } catch (RemoteException e) {
                    Log.e(TAG, "Failed to register source observer:", e);
                }
                // Called after the observer is registered, so by the time the bound hook runs,
                // events from the service can already reach the listeners.
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                // The unbound hook runs before the proxy is cleared, so it still sees the old
                // reference.
                onServiceUnbound();
                mSourceRemoteService = null;
                if (DEBUG)
                    Log.d(TAG, "onServiceDisconnected... remote service: " + mSourceRemoteService);
            }
        };
        // A false result is only logged; the manager stays usable but every method returns its
        // default until a connection appears.
        if (!createServiceBinding(sc, "com.fenmevik.tv.service", "com.fenmevik.tv.service.SourceService")) {
            Log.e(TAG, "Service binding FAILED.");
        }
    }

    /**
     * Only one remote service is involved here, so "all bound" reduces to the single proxy being
     * non-null.
     */
    protected boolean checkAllServicesBound() {
        return mSourceRemoteService != null;
    }

    /**
     * Unregisters only while a proxy exists; after a service disconnect the proxy is null and the
     * remote call is skipped.
     */
    public void disconnect() {
        if (mSourceRemoteService != null) {
            try {
                mSourceRemoteService.unregisterObserver(mServiceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "Failed to unregister source observer:", e);
            }
        }
        super.disconnect();
    }

    /**
     * Returns false both when the service rejects the change and when it is unbound or the call
     * fails.
     */
    public boolean setCurrentInputSource(int inputSource) {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.setCurrentInputSource(inputSource);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setCurrentInputSource():", e);
        }
        return false;
    }

    public boolean setStartupInputSource(int source) {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.setStartupInputSource(source);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setStartupInputSource():", e);
        }
        return false;
    }

    /**
     * 0 is returned both for an unbound service and for a remote failure, so callers cannot tell
     * those cases from a real 0 by the return value alone.
     */
    public int getStartupInputSource() {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.getStartupInputSource();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getStartupInputSource():", e);
        }
        return 0;
    }

    public int getCurrentInputSource() {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.getCurrentInputSource();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentInputSource():", e);
        }
        return 0;
    }

    public int getLastTunerInputSource() {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.getLastTunerInputSource();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentInputSource():", e);
        }
        return 0;
    }

    /**
     * Same defaults as the other int getters: 0 when unbound or on a remote exception.
     */
    public int getInputSourceStatus(int inputSource) {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.getInputSourceStatus(inputSource);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getInputSourceStatus():", e);
        }
        return 0;
    }
    
    public int getPipSourceStatus(){
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.getPipSourceStatus();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipSourceStatus():", e);
        }
        return 0;
    }

    /**
     * Uses -1 instead of 0 as the fallback; getSignalQuality does the same.
     */
    public int getSignalLevel(int inputSrc) {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.getSignalLevel(inputSrc);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getSignalLevel():", e);
        }
        return -1;
    }

    public boolean setOutputFullscreen() {
        try {
            if (checkServiceBound(mSourceRemoteService)) {
                return mSourceRemoteService.setOutputFullscreen();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage() + " in setOutputFullscreen()");
        }
        return false;
    }

    public int getSignalQuality(int inputSrc) {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.getSignalQuality(inputSrc);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage() + " in getSignalQuality()");
        }
        return -1;
    }

    public boolean is3DManualSwitchSupported() {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.is3DManualSwitchSupported();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in is3DManualSwitchSupported():", e);
        }
        return false;
    }

    public boolean isInCustomSource() {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.isInCustomSource();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isInCustomSource():", e);
        }
        return false;
    }

    /**
     * Boxes the service's int array into a new list: for example, [1, 3] becomes [1, 3] as
     * Integers, an empty array gives an empty list, and a null array, an unbound service or a
     * remote failure gives null.
     */
    public List<Integer> getSupported3DModes() {
        try {
            if (checkServiceBound(mSourceRemoteService)) {
                int[] supportedModes = mSourceRemoteService.getSupported3DModeList();
                if (supportedModes != null) {
                    List<Integer> m3DSupportedLists = new ArrayList<Integer>(supportedModes.length);
                    for (int mode : supportedModes)
                        m3DSupportedLists.add(mode);
                    return m3DSupportedLists;
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getSupported3DModes():", e);
        }
        return null;
    }

    public int get3DMode(int mode) {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.get3DMode(mode);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in get3DMode():", e);
        }
        return 0;
    }

    /**
     * Falls back to the literal "UNKNOWN" rather than null, so callers can display the result
     * without a null check.
     */
    public String getInputSourceName(int destPort) {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.getInputSourceName(destPort);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getInputSourceName():", e);
        }
        return "UNKNOWN";
    }

    /**
     * Converts the same way as getSupported3DModes: null array, unbound service or remote failure
     * yields null; otherwise a list with the same order and length.
     */
    public List<Integer> getInputSources() {
        try {
            if (checkServiceBound(mSourceRemoteService)) {
                int[] inputSourceArray = mSourceRemoteService.getInputSourceArray();
                if (inputSourceArray != null) {
                    List<Integer> inputSources = new ArrayList<Integer>(inputSourceArray.length);
                    for (int inputSource : inputSourceArray) {
                        inputSources.add(inputSource);
                    }
                    return inputSources;
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getInputSources():", e);
        }
        return null;
    }

    public VideoInfo getCurrentVideoInfo() {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.getCurrentVideoInfo();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentVideoInfo():", e);
        }
        return null;
    }

    public VideoInfo getPipVideoInfo() {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.getPipVideoInfo();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipVideoInfo():", e);
        }
        return null;
    }

    public Rect getScreenOutputRect() {
        try {
            if (checkServiceBound(mSourceRemoteService)) {
                return mSourceRemoteService.getScreenOutputRect();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getScreenOutputRect():", e);
        }
        return null;
    }

    public boolean setScreenOutputRect(Rect rect) {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.setScreenOutputRect(rect);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setScreenOutputRect():", e);
        }
        return false;
    }

    /**
     * The public name differs from the remote method, which is stopOutput.
     */
    public boolean stopScreenOutput() {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.stopOutput();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in stopOutput():", e);
        }
        return false;
    }

    public boolean setPipStatus(boolean enable) {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.setPipStatus(enable);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setPipStatus():", e);
        }
        return false;
    }

    public boolean isPipEnabled() {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.isPipEnabled();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isPipEnabled():", e);
        }
        return false;
    }

    public boolean setPipSource(int source) {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.setPipSource(source);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setPipSource():", e);
        }
        return false;
    }

    public int getPipSource() {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.getPipSource();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipSource():", e);
        }
        return 0;
    }

    /**
     * The rectangle is passed through unchanged; any checks on it are left to the service.
     */
    public boolean setPipScreenOutputRect(Rect rect) {
        try {
            if (checkServiceBound(mSourceRemoteService)) {
                return mSourceRemoteService.setPipScreenOutputRect(rect);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setPipScreenOutputRect():", e);
        }
        return false;
    }

    public Rect getPipScreenOutputRect() {
        try {
            if (checkServiceBound(mSourceRemoteService)) {
                return mSourceRemoteService.getPipScreenOutputRect();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipScreenOutputRect():", e);
        }
        return null;
    }

    /**
     * Fire-and-forget: there is no return value, so an unbound service or a failed call is visible
     * only in the log.
     */
    public void savePipWindowState(int pipWindowState) {
        try {
            if (checkServiceBound(mSourceRemoteService))
                mSourceRemoteService.savePipWindowState(pipWindowState);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in savePipDisplayState():", e);
        }
    }

    public int getPipWindowState() {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.getPipWindowState();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipWindowState():", e);
        }
        return 0;
    }
    
    /**
     * An empty array is refused locally with a warning and false, without any remote call.
     */
    public boolean lockAvailableSources(int[] sourceTypes) {
        if(sourceTypes.length < 1){
            Log.w(TAG,"lockAvailableSources(): invalid source type array");
            return false;
        }
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.lockAvailableSources(sourceTypes);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setCurrentInputSource():", e);
        }
        return false;
    }
    
    /**
     * Null and already-present listeners are ignored, so each listener appears at most once and is
     * notified once per event.
     */
    public void addListener(IInputSourceChangeListener listener) {
        if (listener != null && !mChangeListeners.contains(listener))
            mChangeListeners.add(listener);
    }

    /**
     * Removing a listener that was never added is a no-op.
     */
    public void removeListener(IInputSourceChangeListener listener) {
        if (listener != null && mChangeListeners.contains(listener))
            mChangeListeners.remove(listener);
    }

    public void addPIPListener(IInputSourcePIPChangeListener listener) {
        if (listener != null && !mPIPChangeListeners.contains(listener))
            mPIPChangeListeners.add(listener);
    }

    public void removePIPListener(IInputSourcePIPChangeListener listener) {
        if (listener != null && mPIPChangeListeners.contains(listener))
            mPIPChangeListeners.remove(listener);
    }
    
    public void addPIPWindowStateListener(IPipWindowStateChangeListener listener) {
        if (listener != null && !mPipWindowStateChangeListeners.contains(listener))
            mPipWindowStateChangeListeners.add(listener);
    }

    public void removePIPWindowStateListener(IPipWindowStateChangeListener listener) {
        if (listener != null && mPipWindowStateChangeListeners.contains(listener))
            mPipWindowStateChangeListeners.remove(listener);
    }

    /**
     * Runs on binder threads of this process, not on the main thread; each callback calls every
     * listener in its list synchronously, in the order they were added.
     */
    private class ServiceObserver extends ISourceServiceObserver.Stub {

        @Override
        public void onCurrentInputSourceChanged(int inputSource){
            Log.d(TAG, "get notify onInputSourceChanged: source: " + inputSource);
            // An input source change is delivered only to the IInputSourceChangeListener list; PIP
            // status and PIP window state changes go to their own lists below.
            for (IInputSourceChangeListener listener : mChangeListeners) {
                listener.onCurrentInputSourceChanged(inputSource);
            }
        }

        @Override
        public void onCurrentInputSourceStatusChanged(int inputSource, int status){
            Log.d(TAG, "get notify onInputSourceStatusChanged: source: " + inputSource + ", status: " + status);
            for (IInputSourceChangeListener listener : mChangeListeners) {
                listener.onCurrentInputSourceStatusChanged(inputSource, status);
            }
        }

        @Override
        public void onInputSourceSignalDetected(int inputSource, boolean isConnected)
                {
            Log.d(TAG, "get notify onInputSourceDetected: source: " + inputSource + ", isConnected: " + isConnected);
            for (IInputSourceChangeListener listener : mChangeListeners) {
                listener.onInputSourceSignalDetected(inputSource, isConnected);
            }
        }

        /**
         * Unlike the three input-source callbacks above, the PIP callbacks do not log before
         * dispatching.
         */
        @Override
        public void onPIPSourceStatusChanged(int status) throws RemoteException {
            for (IInputSourcePIPChangeListener listener : mPIPChangeListeners) {
                listener.onPIPSourceStatusChanged(status);
            }
        }
        
        @Override
        public void onPipWindowStateChanged(int pipWindowState) throws RemoteException{
            for(IPipWindowStateChangeListener listener : mPipWindowStateChangeListeners){
                listener.onPipWindowStateChanged(pipWindowState);
            }
        }
    }

    /**
     * Linear scan of the connected-sources array: with [2, 5] connected, source 5 returns true and
     * source 3 returns false; a null array, from an unbound service or a remote failure, also
     * gives false.
     */
    public boolean isSourceConnected(int source) {
        int arrConnectedSrcs[] = getConectedSourcesArray();
        if (arrConnectedSrcs != null) {
            for (int connectedSrc : arrConnectedSrcs) {
                if (connectedSrc == source) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the service's array as received, or null when unbound or on a remote exception;
     * isSourceConnected relies on that null check.
     */
    public int[] getConectedSourcesArray() {
        try {
            if (checkServiceBound(mSourceRemoteService))
                return mSourceRemoteService.getConectedSourcesArray();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getConectedSourcesArray():", e);
        }
        return null;
    }
}
